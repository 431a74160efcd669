/*
 * Collects telephony identifiers per SIM slot and for the whole device, plus the Android ID and a
 * stored "oaid" value, into one JSON string. Each getter returns an empty string when its call
 * throws, as with a missing method, a missing permission or no telephony service. getDeviceIds
 * skips empty results. The slot-indexed getters and getImei reach TelephonyManager through
 * reflection, so a method absent on a device becomes a caught exception.
 */
package com.talriria.sx.module.webviewdemo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.HashSet;

import org.json.JSONObject;

import sx.talriria.com.bluefroglib.base.utils.SharedPHelper;

public class DeviceIdUtils {
    /**
     * Looks up getDeviceId(int) by reflection and calls it for the given slot. Any failure,
     * including NoSuchMethodException, yields "", but a null result is passed through.
     */
    public static String getDeviceId(Context context, int index) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method method = tm.getClass().getMethod("getDeviceId", int.class);
            return (String) method.invoke(tm, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getImei(Context context, int index) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method method = tm.getClass().getMethod("getImei", int.class);
            return (String) method.invoke(tm, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method method = tm.getClass().getMethod("getImei");
            return (String) method.invoke(tm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAndroidId(Context context) {
        try {
            // ANDROID_ID is read through Settings.System.
            return Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDeviceIds(Context context) {
        try {
            String deviceId1 = getDeviceId(context, 0);
            String deviceId2 = getDeviceId(context, 1);
            String imei1 = getImei(context, 0);
            String imei2 = getImei(context, 1);
            String deviceId3 = getDeviceId(context);
            String imei3 = getImei(context);
            // The set drops repeats, since several getters can return the same number.
            HashSet<String> ids = new HashSet<>();
            if (!TextUtils.isEmpty(deviceId1)) {
                ids.add(deviceId1);
            }
            if (!TextUtils.isEmpty(deviceId2)) {
                ids.add(deviceId2);
            }
            if (!TextUtils.isEmpty(imei1)) {
                ids.add(imei1);
            }
            if (!TextUtils.isEmpty(imei2)) {
                ids.add(imei2);
            }
            if (!TextUtils.isEmpty(deviceId3)) {
                ids.add(deviceId3);
            }
            if (!TextUtils.isEmpty(imei3)) {
                ids.add(imei3);
            }
            int count = 0;
            JSONObject jsonObject = new JSONObject();
            // Keys follow HashSet iteration order, not call order; for example, two distinct
            // values get keys "1" and "2" in whichever order the set yields them.
            for (String s : ids) {
                count++;
                jsonObject.put(String.valueOf(count), s);
            }
            String androidId = getAndroidId(context);
            if (!TextUtils.isEmpty(androidId)) {
                // The Android ID and the OAID use the fixed keys "6" and "7" instead of the
                // running count.
                jsonObject.put("6", androidId);
            }
            // The OAID is read from SharedPHelper under "oaid" and is included only if a value was
            // stored there.
            String oaid = SharedPHelper.getValue(context, "oaid");
            if (!TextUtils.isEmpty(oaid)) {
                jsonObject.put("7", oaid);
            }
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
