/*
 * Tests the login screen and holds helpers that other screens' tests reuse. type fills and submits
 * the form, snack reads the newest snackbar, auth builds a WeChat auth answer and wechatRequest
 * takes the intent the app sent to WeChat. The tests log in by password from the main screen's
 * centre button and from a WeChat answer delivered through WXEntryActivity. They also check that
 * local checks, a wrong password and a cancelled WeChat answer all leave the screen open with no
 * ssid stored.
 */
package com.talriria.sx.module.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talriria.sx.MainActivity;
import com.talriria.sx.R;
import com.talriria.sx.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.App;
import sx.talriria.com.bluefroglib.base.utils.SharedPHelper;

import static host.App.pref;
import static host.App.shows;
import static host.App.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Mine_login_activityTest {

    /**
     * Both fields are set on every call, so a later call fully replaces an earlier attempt's
     * input.
     */
    static void type(Mine_login_activity login, String phone, String pwd) {
        ((EditText) login.findViewById(R.id.login_account_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText(pwd);
        login.findViewById(R.id.login_btn_tv).performClick();
    }

    /** Logged out, the centre button opens login; the right password logs in, closes it and the Mine tab shows the user. */
    @Test
    public void logsInFromTheCentreButton() {
        String phone = App.loggedInUser("pass01");
        // Clearing ssid logs out the user just created, so the centre button leads to login.
        SharedPHelper.cleanData(RuntimeEnvironment.getApplication(), "ssid");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_edit_LN).performClick();
        Mine_login_activity login = App.opened(Mine_login_activity.class);
        type(login, phone, "pass01");
        until("login closes", login::isFinishing);
        assertTrue(shows(login, "登录成功"));
        assertTrue(pref("ssid") != null);
        // The main screen is paused and resumed before the Mine tab is checked, as when coming
        // back from the login screen.
        main.pause().resume();
        main.get().findViewById(R.id.tab_mine_LN).performClick();
        // The name is 用户 plus the phone from its eighth character on, e.g. 12345678901 shows as
        // 用户8901. A new user's coin balance shows as 0.
        until("Mine tab shows the user", () -> shows(main.get(), "用户" + phone.substring(7)) && shows(main.get(), "大胆币:0"));
    }

    /** The WeChat button asks WeChat for an auth code; WeChat's answer logs in with it through WXLogin. */
    @Test
    public void wechatAnswerLogsIn() throws Exception {
        App.installWechat();
        Mine_login_activity login = App.start(Mine_login_activity.class, null);
        login.findViewById(R.id.btn_weixin_tv).performClick();
        // The request bundle is turned back into a SendAuth.Req to read its scope, which must ask
        // for user info.
        assertEquals("snsapi_userinfo", new SendAuth.Req(wechatRequest(login)).scope);
        // The answer reaches the app through WXEntryActivity, the way a reply from WeChat would.
        App.wechatAnswers(auth("wx-code-1"), WXEntryActivity.class);
        until("login closes", login::isFinishing);
        assertTrue(shows(login, "登录成功"));
        assertTrue(pref("ssid") != null);
    }

    /** The text of the newest snackbar (the last view in the content frame). */
    static String snack(Activity activity) {
        // Relies on the newest snackbar being the last child of the content frame.
        ViewGroup content = activity.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        // If the last child is not a TextView the result is null, so a comparison with a message
        // fails rather than matching some other view.
        return last instanceof TextView ? ((TextView) last).getText().toString() : null;
    }

    static SendAuth.Resp auth(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // Only the code is set; errCode keeps its default unless the caller changes it, as the
        // cancel case does.
        resp.code = code;
        return resp;
    }

    /** The request the app sent to WeChat. */
    static Bundle wechatRequest(Activity activity) {
        // Takes the next started intent not yet taken, so each call uses up one started activity.
        // The package check ensures it is the one sent to WeChat.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        return sent.getExtras();
    }

    /** Own checks, the server's refusal of a wrong password, a cancelled WeChat auth, the password eye. */
    @Test
    public void refusalsKeepTheScreenOpen() {
        String phone = App.loggedInUser("right1");
        SharedPHelper.cleanData(RuntimeEnvironment.getApplication(), "ssid");
        Mine_login_activity login = App.start(Mine_login_activity.class, null);
        // A seven-digit number fails the local phone check before any request, so the snackbar is
        // there at once.
        type(login, "1234567", "right1");
        assertEquals("手机号输入有误.", snack(login));
        type(login, phone, "");
        assertEquals("密码不能为空.", snack(login));
        type(login, phone, "wrong1");
        until("server refusal", () -> "密码错误".equals(snack(login)));
        // A cancelled answer with no code must neither close the screen nor store an ssid. The
        // settle call gives any handling of it time to run before the checks.
        SendAuth.Resp cancelled = auth(null);
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        App.wechatAnswers(cancelled, WXEntryActivity.class);
        App.settle(500);
        assertFalse(login.isFinishing());
        assertNull(pref("ssid"));

        EditText pwd = login.findViewById(R.id.login_password_edit);
        // Hidden means the text class with the password variation. The eye button switches to the
        // visible-password variation alone and back.
        int hidden = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        assertEquals(hidden, pwd.getInputType());
        login.findViewById(R.id.pwd_qiehuan_ig).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        login.findViewById(R.id.pwd_qiehuan_ig).performClick();
        assertEquals(hidden, pwd.getInputType());
    }
}
