/*
 * Robolectric tests that start MainActivity against Backend and follow each kind of ad end to end:
 * what is shown, what Backend logs as a report, and which page, download or app a tap leads to.
 * Each test first sets Backend's switches or the ad it serves, and serveTheUsualAds restores them
 * afterwards so later tests start from the usual ads. Helpers from host.App start activities, wait
 * with until and find rows by their text. pings counts only the report lines made since the test
 * began.
 */
package com.talriria.sx.Ad;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talriria.sx.MainActivity;
import com.talriria.sx.R;
import com.talriria.sx.module.home.activity.PhotoBrowserActivity;
import com.talriria.sx.module.webviewdemo.DownloadUtils;
import com.talriria.sx.utils.Welcome_ad_webview;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.List;

import backend.Backend;
import sx.talriria.com.bluefroglib.module.home.manage.Home;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean_login;

import static host.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The ads of the news header, the feed and the gallery, as the server's switches choose them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2600dp")
public class AdsTest {
    /**
     * Base of the ad links Backend serves; each slot's link is API + "ad?slot=" + slot, as the
     * asserts compare.
     */
    private static final String API = "http://service.example/api/";
    /**
     * Title of the first news row, used to find the feed's RecyclerView as that row's parent.
     */
    private static final String FIRST = "城市夜跑成新风尚";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test and puts back the settings the tests change: server ads, video ads
     * off, float ad on, and slot 1058 as a plain type "0" ad with no deeplink.
     */
    @After
    public void serveTheUsualAds() {
        Backend.setting("advertiser", "2");
        Backend.setting("is_show_videoad", "0");
        Backend.setting("is_show_floatad", "1");
        Backend.serveAd("1058", "0", "");
    }

    /** The server's ads: the header slide and the feed row report their show; a tap reports the click and opens the ad's page, whose back leads home. */
    @Test
    public void serverAdsReportAndOpenTheirPage() {
        // Log size before the start, so pings counts only this test's reports.
        int before = Backend.log().size();
        MainActivity main = start(MainActivity.class, null);
        until("ads", () -> shows(main, "大胆商城新人礼包") && shows(main, "周末特价水果"));
        // The header slide must report exactly one show, while the feed ad may be bound and
        // reported more than once, hence > 0.
        until("shows reported", () -> pings(before, "show slot 1057") == 1 && pings(before, "show slot 1058") > 0);
        ((View) text(main.getWindow().getDecorView(), "大胆商城新人礼包").getParent()).performClick();
        // Opening the ad closes the home screen, which is why going back has to start MainActivity
        // again.
        assertTrue(main.isFinishing());
        Welcome_ad_webview page = opened(Welcome_ad_webview.class);
        // The page's WebView is the first child of the container's first child, and it must have
        // loaded the header slot's link.
        assertEquals(API + "ad?slot=1057", shadowOf((WebView) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.container)).getChildAt(0)).getChildAt(0)).getLastLoadedUrl());
        page.findViewById(R.id.setting_back_btn_IG).performClick();
        assertTrue(page.isFinishing());
        // Back from the ad page starts a new MainActivity instead of returning to the finished
        // one.
        MainActivity again = opened(MainActivity.class);
        until("feed ad", () -> shows(again, "周末特价水果"));
        feedAd(again).performClick();
        assertEquals(API + "ad?slot=1058", opened(Welcome_ad_webview.class).getIntent().getStringExtra("link"));
        // Each click must be reported exactly once, for both slots.
        until("clicks reported", () -> pings(before, "click slot 1057") == 1 && pings(before, "click slot 1058") == 1);
    }

    /** Each feed ad row keeps its own ad: a tap on the first and on the second reports two ads. */
    @Test
    public void eachFeedAdRowKeepsItsAd() {
        int before = Backend.log().size();
        MainActivity main = start(MainActivity.class, null);
        until("first page", () -> shows(main, "家常菜的十个小窍门"));
        RecyclerView list = (RecyclerView) row(main.getWindow().getDecorView(), FIRST).getParent();
        // Adapter positions 7 and 13, where the feed is expected to place its ad rows. The tall
        // screen from @Config keeps both rows laid out, so findViewHolderForAdapterPosition finds
        // them without scrolling.
        for (int position : new int[]{5 + 2, 11 + 2}) {
            until("ad row", () -> list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_image) != null);
            list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_image).performClick();
        }
        until("clicks", () -> pings(before, "click slot 1058") == 2);
        List<String> log = Backend.log();
        // Two distinct click lines for slot 1058 mean two different ads were reported; if both
        // rows had shared one ad, their lines would be equal and count as one.
        assertEquals(2, log.subList(before, log.size()).stream().filter(line -> line.startsWith("AD click slot 1058 ")).distinct().count());
    }

    /** With the float ad switched off, the red packet keeps its plain look instead of the server's picture. */
    @Test
    public void floatAdFollowsItsSwitch() {
        Backend.setting("is_show_floatad", "0");
        MainActivity main = start(MainActivity.class, null);
        // Waits until the new switch is stored, then gives the red packet time to answer before
        // checking that it still shows its plain ColorDrawable.
        until("switches", () -> "0".equals(pref("is_show_floatad")));
        settle(2000);
        assertTrue(((ImageView) main.findViewById(R.id.animation_iv)).getDrawable() instanceof ColorDrawable);
    }

    /** A download ad asks for storage first; allowed, the system downloads its app and the row follows the download to its end. */
    @Test
    public void downloadAdDownloadsItsApp() {
        // Type "1" makes slot 1058 a download ad.
        Backend.serveAd("1058", "1", "");
        MainActivity main = start(MainActivity.class, null);
        until("feed ad", () -> shows(main, "周末特价水果"));
        feedAd(main).performClick();
        // The first tap only asks for storage permission, so no download may be queued yet.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        DownloadManager manager = (DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        assertEquals(0, downloads.getRequestCount());

        // With the permission granted, a second tap starts the download.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        feedAd(main).performClick();
        assertEquals("开始下载..", toast());
        assertEquals(1, downloads.getRequestCount());
        // Reads the id of the only queued download through a DownloadManager query.
        Cursor cursor = manager.query(new DownloadManager.Query());
        cursor.moveToFirst();
        long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = downloads.getRequest(id);
        assertEquals(API + "ad?slot=1058", shadowOf(request).getUri().toString());
        assertEquals("周末特价水果", shadowOf(request).getTitle());
        // The target file kept for this package ends in the package name plus ".apk".
        assertTrue(DownloadUtils.PACKAGE_MAP.get(app.getPackageName()).endsWith("/" + app.getPackageName() + ".apk"));
        // Progress is signalled on this download's content URI. The test sets a status on the
        // shadow request and sends the same notifyChange the system would send.
        Uri uri = ContentUris.withAppendedId(Uri.parse("content://downloads/my_downloads"), id);
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        app.getContentResolver().notifyChange(uri, null);
        settle(200);
        // The link stays in URL_MAP while the download runs and is removed after success, which
        // shows the row followed both changes.
        assertTrue(DownloadUtils.URL_MAP.containsKey(API + "ad?slot=1058"));
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.getContentResolver().notifyChange(uri, null);
        settle(200);
        assertFalse(DownloadUtils.URL_MAP.containsKey(API + "ad?slot=1058"));
    }

    /** A deeplink ad opens its app when installed, else its link in the browser, reporting which happened. */
    @Test
    public void deeplinkAdOpensItsAppOrItsLink() {
        int before = Backend.log().size();
        // Type "2" with a deeplink, so slot 1058 first tries the app that the deeplink's package
        // names.
        Backend.serveAd("1058", "2", "shop://com.example.shop/sale");
        MainActivity main = start(MainActivity.class, null);
        until("feed ad", () -> shows(main, "周末特价水果"));
        feedAd(main).performClick();
        // No app answers yet, so the tap falls back to viewing the ad link.
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + API + "ad?slot=1058", browser.getAction() + " " + browser.getDataString());

        ResolveInfo shop = new ResolveInfo();
        shop.activityInfo = new ActivityInfo();
        shop.activityInfo.packageName = "com.example.shop";
        shop.activityInfo.name = "com.example.shop.Main";
        // Registering a launcher activity for the package makes the package manager treat the app
        // as installed.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.shop"), shop);
        feedAd(main).performClick();
        assertEquals("com.example.shop", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // One fallback and one successful open must each be reported exactly once.
        until("reports", () -> pings(before, "open_app_false slot 1058") == 1 && pings(before, "open_app_success slot 1058") == 1);
    }

    /** The ad SDK's banner and feed ads: shown in their place, a tap and a "dislike" run the code's listeners. */
    @Test
    public void sdkAdsShowAndGoWhenDisliked() {
        // Advertiser "1" switches to the SDK's ads.
        Backend.setting("advertiser", "1");
        MainActivity main = start(MainActivity.class, null);
        until("first page", () -> shows(main, FIRST) && shows(main, "春天去哪儿看花"));
        View slide = text(main.getWindow().getDecorView(), "春天去哪儿看花");
        // Climbs from the slide's title to the view that is a direct child of the ViewPager.
        while (!(slide.getParent() instanceof ViewPager)) {
            slide = (View) slide.getParent();
        }
        ViewPager banner = (ViewPager) slide.getParent();
        // The last banner page is where the SDK ad is expected to load into express_container.
        banner.setCurrentItem(banner.getAdapter().getCount() - 1);
        FrameLayout container = main.findViewById(R.id.express_container);
        until("banner ad", () -> container.getChildCount() == 1);
        container.getChildAt(0).performClick();
        assertEquals("广告被点击", toast());
        container.getChildAt(0).performLongClick();
        // Choosing the first dislike option must toast and then remove the ad from its container.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("点击 不感兴趣", toast());
        assertEquals(0, container.getChildCount());

        RecyclerView list = (RecyclerView) row(main.getWindow().getDecorView(), FIRST).getParent();
        // The SDK feed ad is expected in its own express_container, in the row at adapter position
        // 7.
        ViewGroup feed = list.findViewHolderForAdapterPosition(5 + 2).itemView.findViewById(R.id.express_container);
        until("feed ad", () -> feed.getChildCount() == 1);
        feed.getChildAt(0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(0, feed.getChildCount());
    }

    /** With video ads on, the gallery's last page (not the last photo) plays the reward video; watched to the end, the server pays its reward. */
    @Test
    public void rewardVideoPaysTheUser() {
        Backend.setting("is_show_videoad", "1");
        // The reward is checked on this user's gold through getUseinfo, so the test needs a stored
        // session.
        loggedInUser("pw1234");
        MainActivity main = start(MainActivity.class, null);
        until("picture row", () -> shows(main, "一组图看懂秋天的颜色"));
        ViewGroup grid = row(main.getWindow().getDecorView(), "一组图看懂秋天的颜色").findViewById(R.id.dadan_gridView_item);
        // Opens the gallery from the row's first picture.
        grid.getChildAt(0).findViewById(R.id.item_image).performClick();
        PhotoBrowserActivity gallery = opened(PhotoBrowserActivity.class);
        settle(300);
        ((ViewPager) gallery.findViewById(R.id.pager)).setCurrentItem(2);
        settle(300);
        // Index 2 is the last photo and must not bring up the ad dialog; index 3, the page after
        // it, must.
        assertNull("no ad on the last photo", ShadowAlertDialog.getLatestAlertDialog());
        ((ViewPager) gallery.findViewById(R.id.pager)).setCurrentItem(3);
        settle(300);
        assertEquals("广告", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Accepting the dialog plays the reward video.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Events is created before getUseinfo, so it is already listening when Home posts the
        // TestBean_login.
        Events events = new Events();
        settle(500);
        // Asks the server for the user's info through Home; the answer arrives as a TestBean_login
        // event.
        Home.getInstance(app).getUseinfo();
        assertEquals("30", events.await(TestBean_login.class).info.gold);
    }

    /**
     * Counts the log lines from index from onward that start with "AD " + what + " ". For example,
     * "show slot 1057" matches "AD show slot 1057 …", and the trailing space keeps it from also
     * matching a slot 10570.
     */
    private static int pings(int from, String what) {
        List<String> log = Backend.log();
        int count = 0;
        for (String line : log.subList(from, log.size())) {
            count += line.startsWith("AD " + what + " ") ? 1 : 0;
        }
        return count;
    }

    /** The picture of the server's ad in the feed (the row after the first five). */
    private static View feedAd(MainActivity main) {
        // Finds the ad row by its title and returns its picture, the view that a tap opens the ad
        // from.
        return row(main.getWindow().getDecorView(), "周末特价水果").findViewById(R.id.item_image);
    }
}
