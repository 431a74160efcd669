/*
 * Finds the AppInstallReceiver that Robolectric registered from the manifest and seeds
 * DownloadUtils.PACKAGE_MAP with two packages, one mapped to a real file. It then hands the
 * receiver an added intent and a removed intent, and checks that the file is gone, the latest
 * toast names the deletion, and both mappings are dropped.
 */
package com.talriria.sx.module.webviewdemo;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;

import static host.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppInstallReceiverTest {

    /**
     * The manifest's receiver: an installed download's APK is deleted; an uninstall only drops the mapping. (Robolectric
     * drops the filter's package scheme, so the registered receiver is handed the system's intents directly.)
     */
    @Test
    public void installedAppsDownloadIsDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BroadcastReceiver receiver = null;
        // Keeps the last matching receiver; when none is registered, receiver stays null and the
        // first onReceive call throws, failing the test.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof AppInstallReceiver) {
                receiver = wrapper.getBroadcastReceiver();
            }
        }
        File apk = new File(app.getCacheDir(), "ad.apk");
        // An empty file is enough, since the test only checks whether the file still exists.
        new FileOutputStream(apk).close();
        DownloadUtils.PACKAGE_MAP.put("com.example.ad", apk.getPath());
        // This mapping points at a path that is never created, so the removal can only drop the
        // map entry.
        DownloadUtils.PACKAGE_MAP.put("com.example.gone", apk.getPath() + ".x");
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.ad")));
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")));
        assertFalse(apk.exists());
        assertEquals("安装包已删除", toast());
        assertFalse(DownloadUtils.PACKAGE_MAP.containsKey("com.example.ad") || DownloadUtils.PACKAGE_MAP.containsKey("com.example.gone"));
    }
}
