/*
 * Opens screens directly with a "link" extra and reads, through Robolectric's WebView shadow, the
 * last URL each one loaded. The deep-link tests first resolve a browsable VIEW intent through the
 * package manager, which checks the manifest's intent filter. They then launch the resolved
 * component with that same intent. The client checks call shouldOverrideUrlLoading directly and
 * read the toast to see which branch ran.
 */
package com.talriria.sx;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Browser;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talriria.sx.module.home.activity.Home_details_ad_activity;
import com.talriria.sx.module.home.activity.Home_news_details_yuansheng;
import com.talriria.sx.utils.Deeplink_ad_webview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static host.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The manifest's screens that no other screen starts open with a "link" and load it; the deep-link one from a browser. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedActivitiesTest {

    @Test
    public void adPagesLoadTheirLink() {
        String link = "http://service.example/api/ad?slot=1058";
        // extras builds the launch extras; the ad page must load exactly the link it was given.
        WebView ad = start(Home_details_ad_activity.class, extras("link", link)).findViewById(R.id.home_ad_webview);
        assertEquals(link, shadowOf(ad).getLastLoadedUrl());
        // Even started with no extras, the news details screen must not finish itself.
        assertFalse(start(Home_news_details_yuansheng.class, null).isFinishing());
    }

    /** A browser's will:// link opens the deep-link page with its "link"; inside it will:// links stay in the app, http ones load. */
    @Test
    public void willLinkOpensTheDeepLinkPage() {
        String link = "http://service.example/api/ad?slot=1058";
        // The BROWSABLE category and EXTRA_APPLICATION_ID make this look like the intent a browser
        // sends for a tapped link; MATCH_DEFAULT_ONLY below also needs the filter to carry the
        // DEFAULT category.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("will://ad/1058")).addCategory(Intent.CATEGORY_BROWSABLE)
                .putExtra(Browser.EXTRA_APPLICATION_ID, "com.android.browser").putExtra("link", link);
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        assertEquals(Deeplink_ad_webview.class.getName(), target.name);
        // setClassName pins the component that was resolved, so the page gets the same data and
        // extras the browser intent had.
        WebView page = Robolectric.buildActivity(Deeplink_ad_webview.class, view.setClassName(target.packageName, target.name))
                .setup().get().findViewById(R.id.deeplink_webview);
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        WebViewClient client = shadowOf(page).getWebViewClient();
        // false means the WebView loads the http address itself, and no toast may appear.
        assertFalse(client.shouldOverrideUrlLoading(page, "http://service.example/api/ad?slot=1057"));
        assertNull(toast());
        assertTrue(client.shouldOverrideUrlLoading(page, "will://ad/1057"));
        assertEquals("打开新的页面", toast());
    }

    /** A will:// link that comes with no extras opens the deep-link page; a will:// link with no path inside it stays in the app. */
    @Test
    public void willLinkWithoutExtrasOrPath() {
        // An explicit intent without the browser extras or "link" still has to start the page and
        // install its client.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("will://ad/1058")).setClass(RuntimeEnvironment.getApplication(), Deeplink_ad_webview.class);
        WebView page = Robolectric.buildActivity(Deeplink_ad_webview.class, view).setup().get().findViewById(R.id.deeplink_webview);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "will://ad"));
        assertEquals("打开新的页面", toast());
    }
}
