// Stand-in for the MSA device-identifier SDK (not served by any registry): the OAID given is this device's ANDROID_ID.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    /**
     * des:回调listener，返回0表示成功
     */
    public static int InitSdk(Context context, boolean isLog, IIdentifierListener listener) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The listener always hears support at once, inside InitSdk.
        listener.OnSupport(true, () -> androidId);
        return 0;
    }
}
