/*
 * Robolectric tests of what MainActivity does when it starts: the home columns and news from
 * Backend, the one-time terms dialog, the device ids kept in preferences, and the floating red
 * packet's link. They start activities and read stored values through the host.App helpers, and
 * some set Backend settings or ANDROID_ID first.
 */
package com.talriria.sx;

import android.app.Dialog;
import android.content.ContentResolver;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.talriria.sx.module.mine.activity.Mine_login_activity;
import com.talriria.sx.module.webviewdemo.WebViewActivity;
import com.talriria.sx.utils.PicDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import sx.talriria.com.bluefroglib.base.utils.SharedPHelper;

import static host.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The app starts as the launcher does and the home tab shows the server's columns and first news items. */
    @Test
    public void homeTabShowsTheServersColumnsAndNews() {
        // Builds the activity through create, start and resume, as a launch from the launcher
        // would.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        until("home column", () -> shows(activity, "推荐") && shows(activity, "趣图"));
        until("first news", () -> shows(activity, "城市夜跑成新风尚"));
    }

    /** The terms dialog shows on the first start only and either button closes it. */
    @Test
    public void termsShowOnTheFirstStartOnly() {
        // Runs once for each button; clearing "tang" each time makes the next start count as the
        // first.
        for (int button : new int[]{R.id.tv_sure, R.id.tv_cancel}) {
            SharedPHelper.cleanData(RuntimeEnvironment.getApplication(), "tang");
            start(MainActivity.class, null);
            Dialog terms = ShadowDialog.getLatestDialog();
            assertTrue(terms instanceof PicDialog && terms.isShowing());
            terms.findViewById(button).performClick();
            assertFalse(terms.isShowing());
            // The second start must create no dialog, so the latest dialog is still the one that
            // was just closed.
            start(MainActivity.class, null);
            assertSame(terms, ShadowDialog.getLatestDialog());
        }
    }

    /** The identifier SDK's device id is kept as "oaid", and as "idfa" (Android 10 on) unless one is kept already. */
    @Test
    public void deviceIdIsKept() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The test sets ANDROID_ID and expects the stored ids to equal it.
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "d4e5f6");
        start(MainActivity.class, null);
        assertEquals("d4e5f6 d4e5f6", pref("oaid") + " " + pref("idfa"));
        // With a new id, oaid is replaced but idfa keeps the first value.
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "0a0b0c");
        start(MainActivity.class, null);
        assertEquals("0a0b0c d4e5f6", pref("oaid") + " " + pref("idfa"));
    }

    /** The floating red packet: the server's picture; login for a guest; logged in, its page with the user's session, device id and uid. */
    @Test
    public void redPacketOpensItsPageForTheUser() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The switch as an earlier start stored it: the picture follows the switch stored when the red packet answers.
        SharedPHelper.saveValue(RuntimeEnvironment.getApplication(), "is_show_floatad", "1");
        MainActivity guest = start(MainActivity.class, null);
        until("float image", () -> !(((ImageView) guest.findViewById(R.id.animation_iv)).getDrawable() instanceof ColorDrawable));
        // For a guest, the tap leads to the login screen.
        guest.findViewById(R.id.animation_iv).performClick();
        opened(Mine_login_activity.class);

        loggedInUser("pw1234");
        MainActivity main = start(MainActivity.class, null);
        // Gives the red packet's work time to finish before the tap.
        settle(1000);
        main.findViewById(R.id.animation_iv).performClick();
        WebViewActivity page = opened(WebViewActivity.class);
        String link = page.getIntent().getStringExtra("link");
        // The link must carry the stored session and the device id and end with the stored uid,
        // all filled into the server's url template.
        assertTrue(link, link.contains("ssid=" + pref("ssid")) && link.contains("oaid=a1b2c3") && link.endsWith("user_id=" + pref("uid")));
        // The WebView must load exactly that link.
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.dadan_webview_wv)).getLastLoadedUrl());
    }

    /** A red packet link that takes no session still gets the device id and uid filled in. */
    @Test
    public void redPacketLinkWithoutSessionPlaceholder() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        loggedInUser("pw1234");
        // A url template without {ssid} or {imei}; the other placeholders must still be replaced,
        // so {oaid} becomes a1b2c3.
        Backend.setting("url", Backend.HOST + "/redpage?oaid={oaid}&user_id={user_id}");
        try {
            MainActivity main = start(MainActivity.class, null);
            settle(1000);
            main.findViewById(R.id.animation_iv).performClick();
            assertEquals(Backend.HOST + "/redpage?oaid=a1b2c3&user_id=" + pref("uid"), opened(WebViewActivity.class).getIntent().getStringExtra("link"));
        } finally {
            // Restores the default template with all four placeholders, even when the test fails,
            // so later tests see the usual link.
            Backend.setting("url", Backend.HOST + "/redpage?ssid={ssid}&oaid={oaid}&imei={imei}&user_id={user_id}");
        }
    }
}
