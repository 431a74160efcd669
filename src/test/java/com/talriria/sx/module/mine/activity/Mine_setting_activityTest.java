/*
 * Tests the settings screen. It covers opening it from the Mine tab, the version and cache size,
 * clearing the cache, the about and cooperation pages, logout, deleting the account only after a
 * confirm dialog, and WeChat binding. wxButton reads the bind row's label, which switches between
 * 微信绑定 and 微信解绑 with the bound state. The WeChat test uses the login tests' wechatRequest and auth
 * helpers and WXEntryActivity to feed answers back, and opened from the web page tests checks each
 * page.
 */
package com.talriria.sx.module.mine.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.talriria.sx.MainActivity;
import com.talriria.sx.R;
import com.talriria.sx.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import host.App;
import sx.talriria.com.bluefroglib.module.home.manage.Home;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean_login;

import static com.talriria.sx.module.mine.activity.Mine_login_activityTest.auth;
import static com.talriria.sx.module.mine.activity.Mine_login_activityTest.snack;
import static com.talriria.sx.module.mine.activity.Mine_login_activityTest.wechatRequest;
import static com.talriria.sx.module.mine.activity.Mine_news_center_webviewTest.opened;
import static host.App.pref;
import static host.App.toast;
import static host.App.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Mine_setting_activityTest {

    private static String wxButton(Mine_setting_activity set) {
        return ((TextView) set.findViewById(R.id.bangding_wx_tv)).getText().toString();
    }

    /** From the Mine tab: version and cache size, clearing the cache, the about and cooperation pages, and logging out. */
    @Test
    public void showsVersionAndCacheOpensPagesAndLogsOut() throws Exception {
        App.loggedInUser("setpw1");
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp");
        // A 2048-byte file in the cache directory guarantees at least 2.0 shown: a label of 2.0KB
        // parses to 2.0 once KB is removed.
        Files.write(cached.toPath(), new byte[2048]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine_LN).performClick();
        main.findViewById(R.id.mine_setting_tv).performClick();
        Mine_setting_activity set = App.opened(Mine_setting_activity.class);
        assertEquals("v1.0", ((TextView) set.findViewById(R.id.setting_version_tv)).getText().toString());
        TextView cache = set.findViewById(R.id.clean_ca_tv_xianshi);
        assertTrue(Double.parseDouble(cache.getText().toString().replace("KB", "")) >= 2.0);
        set.findViewById(R.id.clean_ca_tv).performClick();
        // After clearing, the size label is empty and the seeded file is gone.
        assertEquals("", cache.getText().toString());
        assertFalse(cached.exists());

        set.findViewById(R.id.about_us_tv).performClick();
        opened("关于我们", "about");
        set.findViewById(R.id.shangwuhezuo_tv).performClick();
        opened("商务合作", "hezuo");

        // Logout removes ssid, closes settings and opens login.
        set.findViewById(R.id.out_tv_btn).performClick();
        assertNull(pref("ssid"));
        assertTrue(set.isFinishing());
        App.opened(Mine_login_activity.class);
    }

    /** Logged out, the account rows hide and "注销账号" opens login; logged in, it deletes the account after its confirm dialog. */
    @Test
    public void deletesTheAccountOnlyAfterConfirming() {
        // Started with no logged-in user, the logout and WeChat rows are hidden, and account
        // deletion goes to login without a confirm dialog.
        Mine_setting_activity guest = App.start(Mine_setting_activity.class, null);
        assertEquals(View.GONE, guest.findViewById(R.id.out_ln_xianshi).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.bangding_wx_ln).getVisibility());
        guest.findViewById(R.id.zhuxiaoaccount_tv).performClick();
        App.opened(Mine_login_activity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        String phone = App.loggedInUser("delpw1");
        Mine_setting_activity set = App.start(Mine_setting_activity.class, null);
        set.findViewById(R.id.zhuxiaoaccount_tv).performClick();
        // The negative button cancels: the screen stays and the session remains.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.settle(500);
        assertFalse(set.isFinishing());
        assertTrue(pref("ssid") != null);
        set.findViewById(R.id.zhuxiaoaccount_tv).performClick();
        // Only the positive button deletes. The screen closes, ssid is removed and login then
        // reports the old number as unregistered.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until("account deleted", set::isFinishing);
        assertEquals("账号已注销", toast());
        assertNull(pref("ssid"));
        Mine_login_activity login = App.opened(Mine_login_activity.class);
        Mine_login_activityTest.type(login, phone, "delpw1");
        until("deleted account refused", () -> "该手机号未注册".equals(snack(login)));
    }

    /** Unbind, then bind through WeChat's auth answer (a cancelled auth sends nothing and shows no spinner), each with the server's message and the refreshed row; a WeChat bound elsewhere is refused. */
    @Test
    public void bindsAndUnbindsWechat() throws Exception {
        App.installWechat();
        // Logging in through WeChat leaves that account bound, so the row starts as 微信解绑.
        Home.getInstance(RuntimeEnvironment.getApplication()).WXLogin("wx-owner");
        until("WeChat login", () -> pref("ssid") != null);
        ActivityController<Mine_setting_activity> owner = Robolectric.buildActivity(Mine_setting_activity.class).setup();
        Mine_setting_activity set = owner.get();
        until("bound", () -> "微信解绑".equals(wxButton(set)));
        set.findViewById(R.id.bangding_wx_tv).performClick();
        until("unbound", () -> "微信绑定".equals(wxButton(set)));
        assertEquals("解绑成功", toast());
        set.findViewById(R.id.bangding_wx_tv).performClick();
        // wechatRequest takes the intent sent to WeChat, so each bind attempt is read fresh. An
        // answer with no code must not show the loading dialog.
        wechatRequest(set);
        App.wechatAnswers(auth(null), WXEntryActivity.class);
        assertFalse(ShadowDialog.getLatestDialog() instanceof LoadingDailog && ShadowDialog.getLatestDialog().isShowing());
        set.findViewById(R.id.bangding_wx_tv).performClick();
        wechatRequest(set);
        App.wechatAnswers(auth("wx-bind"), WXEntryActivity.class);
        until("bound again", () -> "微信解绑".equals(wxButton(set)));
        assertEquals("绑定成功", toast());
        // The first screen is destroyed before the second user's part, so two settings screens are
        // not open at once.
        owner.pause().stop().destroy();

        App.loggedInUser("wxpw01");
        // The collector is created before starting the screen, and the bind is tapped only after
        // the TestBean_login reply has arrived.
        App.Events info = new App.Events();
        Mine_setting_activity other = App.start(Mine_setting_activity.class, null);
        info.await(TestBean_login.class);
        other.findViewById(R.id.bangding_wx_tv).performClick();
        wechatRequest(other);
        // The code already bound to the first account is refused here, and after settling the
        // label is still 微信绑定.
        App.wechatAnswers(auth("wx-bind"), WXEntryActivity.class);
        until("refused", () -> "该微信已绑定其他账号".equals(toast()));
        App.settle(300);
        assertEquals("微信绑定", wxButton(other));
    }
}
