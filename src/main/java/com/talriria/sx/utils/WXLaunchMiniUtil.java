/*
 * The caller fills the public fields and then calls sendReq, which creates an IWXAPI for appId and
 * sends a launch-mini-program request. miniprogramType must hold a decimal integer string, because
 * Integer.parseInt throws otherwise, including on null.
 */
package com.talriria.sx.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * des:拉起微信小程序
 */
public class WXLaunchMiniUtil {

    private final Context context;
    public String appId;            // 应用AppId
    public String userName;         // 小程序原始id
    public String path;             // 拉起小程序的页面路径，空则为首页
    public String miniprogramType;  // "0" 正式版，"1" 开发版，"2" 体验版

    public WXLaunchMiniUtil(Context context) {
        this.context = context;
    }

    public void sendReq() {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = Integer.parseInt(miniprogramType);
        api.sendReq(req);
    }
}
