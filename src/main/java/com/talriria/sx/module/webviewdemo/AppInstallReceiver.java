/*
 * Deletes a downloaded installer once its package is installed, looking up the file path by
 * package name in DownloadUtils.PACKAGE_MAP. It drops the map entry on install or on removal.
 */
package com.talriria.sx.module.webviewdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;

public class AppInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Concatenating with an empty string turns a null data string into "null", so replace
        // never meets null.
        String dataString = "" + intent.getDataString();
        // 去掉 "package:" 前缀得到包名
        String packageName = dataString.replace("package:", "");
        // App的安装
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // For example, "package:x.y" becomes "x.y" before the lookup.
            if (!TextUtils.isEmpty(packageName) && DownloadUtils.PACKAGE_MAP.containsKey(packageName)) {
                // 存在映射关系
                String path = DownloadUtils.PACKAGE_MAP.get(packageName);
                // A key that maps to null returns here, so its entry stays in the map.
                if (path == null) {
                    return;
                }
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                    ToastUtils.showShort(context, "安装包已删除");
                }
                // 删除
                DownloadUtils.PACKAGE_MAP.remove(packageName);
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {  // App卸载
            // 存在映射关系
            if (!TextUtils.isEmpty(packageName) && DownloadUtils.PACKAGE_MAP.containsKey(packageName)) {
                DownloadUtils.PACKAGE_MAP.remove(packageName);
            }
        }
    }
}
