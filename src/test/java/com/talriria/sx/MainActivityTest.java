package com.talriria.sx;

import android.app.Dialog;
import android.provider.Settings;

import com.talriria.sx.module.mine.activity.Mine_login_activity;
import com.talriria.sx.module.webviewdemo.WebViewActivity;
import com.talriria.sx.utils.PicDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static host.App.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The app starts as the launcher does and the home tab shows the server's columns and first news items. */
    @Test
    public void homeTabShowsTheServersColumnsAndNews() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        until("home column", () -> shows(activity, "推荐") && shows(activity, "趣图"));
        until("first news", () -> shows(activity, "城市夜跑成新风尚"));
    }

    /** The terms dialog shows on the first start only and its button closes it. */
    @Test
    public void termsShowOnTheFirstStartOnly() {
        start(MainActivity.class, null);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms instanceof PicDialog && terms.isShowing());
        terms.findViewById(R.id.tv_sure).performClick();
        assertFalse(terms.isShowing());
        start(MainActivity.class, null);
        assertSame(terms, ShadowDialog.getLatestDialog());
    }

    /** The floating red packet: login for a guest; logged in, its page with the user's session, device id and uid. */
    @Test
    public void redPacketOpensItsPageForTheUser() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        MainActivity guest = start(MainActivity.class, null);
        until("switches", () -> "1".equals(pref("is_show_floatad")));
        guest.findViewById(R.id.animation_iv).performClick();
        opened(Mine_login_activity.class);

        loggedInUser("pw1234");
        MainActivity main = start(MainActivity.class, null);
        settle(1000);
        main.findViewById(R.id.animation_iv).performClick();
        String link = opened(WebViewActivity.class).getIntent().getStringExtra("link");
        assertTrue(link, link.contains("ssid=" + pref("ssid")) && link.contains("oaid=a1b2c3") && link.endsWith("user_id=" + pref("uid")));
    }
}
