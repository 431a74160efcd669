/*
 * Enqueues an APK download with the system DownloadManager, saved in the public Downloads folder
 * as packageName.apk. It records the url-to-package and package-to-path mappings in the shared
 * static maps. It then registers a DownloadChangeObserver on this download's row.
 */
package com.talriria.sx.module.webviewdemo;

import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import sx.talriria.com.bluefroglib.module.home.bean.Fenghuang_ad_bean;

/**
 * des:用系统DownloadManager下载广告安装包，进度经DownloadChangeObserver发给handler
 */
public class DownloadUtils {

    /**
     * 包名 -> 安装包路径，安装完成后AppInstallReceiver据此删除安装包
     */
    public static Map<String, String> PACKAGE_MAP = new HashMap<>();
    /**
     * 下载地址 -> 包名，下载成功后由DownloadChangeObserver移除
     */
    public static Map<String, String> URL_MAP = new HashMap<>();

    public static void startDownload(Fenghuang_ad_bean ad, String flag, Context context, String url,
                                     String packageName, Handler handler) {
        String fileName = packageName + ".apk";
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The path stored in PACKAGE_MAP is rebuilt from the same directory and file name, so the
        // two agree.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        if (ad.data.title != null) {
            request.setTitle(ad.data.title);
        }
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns the id that the observer and its content URI use to track this download.
        long downloadId = downloadManager.enqueue(request);

        URL_MAP.put(url, packageName);
        PACKAGE_MAP.put(packageName, new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), fileName).getAbsolutePath());

        DownloadChangeObserver observer = new DownloadChangeObserver(context, handler);
        observer.setDownloadId((int) downloadId);
        // Watching the my_downloads URI with this id, with descendants set to true, makes the
        // observer fire on each change to this download's row.
        context.getContentResolver().registerContentObserver(
                ContentUris.withAppendedId(Uri.parse("content://downloads/my_downloads"), downloadId), true, observer);
    }
}
