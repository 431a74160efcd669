package com.talriria.sx;

import android.webkit.WebView;

import com.talriria.sx.module.home.activity.Home_details_ad_activity;
import com.talriria.sx.module.home.activity.Home_news_details_yuansheng;
import com.talriria.sx.utils.Deeplink_ad_webview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static host.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The manifest's screens that no other screen starts open with a "link" and load it. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedActivitiesTest {

    @Test
    public void adPagesLoadTheirLink() {
        String link = "http://service.example/api/ad?slot=1058";
        WebView ad = start(Home_details_ad_activity.class, extras("link", link)).findViewById(R.id.home_ad_webview);
        WebView deeplink = start(Deeplink_ad_webview.class, extras("link", link)).findViewById(R.id.deeplink_webview);
        assertEquals(link, shadowOf(ad).getLastLoadedUrl());
        assertEquals(link, shadowOf(deeplink).getLastLoadedUrl());
        assertFalse(start(Home_news_details_yuansheng.class, null).isFinishing());
    }
}
