/*
 * Returns the SDK's shared TTAdManager from TTAdSdk.getAdManager and keeps no state of its own.
 */
package com.talriria.sx.Ad;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * des:穿山甲广告管理对象的入口
 */
public class TTAdManagerHolder {

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
