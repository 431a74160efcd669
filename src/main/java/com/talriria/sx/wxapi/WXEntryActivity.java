/*
 * Receives WeChat SDK callbacks. handleIntent passes the incoming Intent to onReq or onResp, and
 * onResp posts a WeiXin event for auth, share or pay responses. Every path ends with finish, so
 * the Activity only acts as a relay. WXPayEntryActivity extends it, so pay callbacks take the same
 * route.
 */
package com.talriria.sx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talriria.sx.utils.Constant;
import com.talriria.sx.utils.WeiXin;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * des:微信回调，把微信的应答转成 WeiXin 事件：1 授权（带 code），2 分享，3 支付
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false);
        // false means the Intent was not a callback the SDK could handle, so the Activity closes
        // at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new Intent rather than the one that
        // started the Activity.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                // The cast is done only in the auth branch, where the response is a SendAuth.Resp
                // carrying the authorization code.
                EventBus.getDefault().post(new WeiXin(1, resp.errCode, ((SendAuth.Resp) resp).code));
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                EventBus.getDefault().post(new WeiXin(2, resp.errCode, null));
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                EventBus.getDefault().post(new WeiXin(3, resp.errCode, null));
                break;
        }
        // Other response types post no event but still close the Activity.
        finish();
    }
}
