/*
 * Exercises the withdrawal screen Mine_Tixian_Activity against the test backend. One user collects
 * 30 元 from ten invites, binds WeChat through the screen's dialog and withdraws it. Another user
 * runs into the amount, method and balance checks. The static helpers drive the backend through
 * the Home instance and wait on App.Events for the bean each call produces, and each Events object
 * is created before its call. The server has one WeChat account, so freeWechat runs before any
 * binding.
 */
package com.talriria.sx.module.mine.activity;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talriria.sx.R;
import com.talriria.sx.module.dadan.activity.Dadan_task_activityTest;
import com.talriria.sx.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import host.App;
import sx.talriria.com.bluefroglib.base.utils.SharedPHelper;
import sx.talriria.com.bluefroglib.module.home.bean.Band_WX_bean;
import sx.talriria.com.bluefroglib.module.home.manage.Home;
import sx.talriria.com.bluefroglib.module.mine.bean.Mine_yaoqingma_bean;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean_login;

import static host.App.pref;
import static host.App.shows;
import static host.App.toast;
import static host.App.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Mine_Tixian_ActivityTest {

    /**
     * Every helper reaches the backend through Home.getInstance with the test application.
     */
    static Home home() {
        return Home.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Requests the current user's info and blocks until the TestBean_login arrives. The Events
     * object is made before the request, so it is already listening when the answer is posted.
     */
    static TestBean_login.InfoBean info() {
        App.Events events = new App.Events();
        home().getUseinfo();
        return events.await(TestBean_login.class).info;
    }

    /** Logs in as the user again (after other logins). */
    static void login(String phone, String pwd) {
        // Clearing ssid first means the wait below can only end on the new login's session, not
        // the old one. The password is sent through Mine_login_activity.md5.
        SharedPHelper.cleanData(RuntimeEnvironment.getApplication(), "ssid");
        home().Login(phone, Mine_login_activity.md5(pwd));
        until("login", () -> pref("ssid") != null);
    }

    /** The server's one WeChat account may be bound by another test's user: its owner unbinds it. */
    static void freeWechat() {
        // WXLogin("free") signs in as the account's owner, again detected by ssid returning. The
        // unbind answer is awaited, so the account is free before the next bind.
        SharedPHelper.cleanData(RuntimeEnvironment.getApplication(), "ssid");
        home().WXLogin("free");
        until("WeChat owner", () -> pref("ssid") != null);
        App.Events events = new App.Events();
        home().HOME_UnBandWX();
        events.await(Band_WX_bean.class);
    }

    /** Withdraw without WeChat bound: the dialog's OK sends SendAuth; WeChat's answer binds and the info reloads. */
    static void bindByTheDialog(Mine_Tixian_Activity tixian) throws Exception {
        // The withdraw button gets its listener only once the user info has loaded, so the test
        // waits for that before tapping.
        App.installWechat();
        until("user info", () -> tixian.findViewById(R.id.mine_chongzhi_btn).hasOnClickListeners());
        tixian.findViewById(R.id.mine_chongzhi_btn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(App.text(ask.getWindow().getDecorView(), "你还未绑定微信是否绑定?") != null);
        ask.findViewById(R.id.ok).performClick();
        // The dialog's OK starts an activity whose request carries the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", shadowOf(tixian).getNextStartedActivity().getStringExtra("_wxapi_sendauth_req_scope"));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "bind-code";
        // Listening starts before WeChat's answer. The answer's code binds the account and then
        // reloads the user info, which is the TestBean_login awaited last.
        App.Events events = new App.Events();
        App.wechatAnswers(resp, WXEntryActivity.class);
        until("bound", () -> "绑定成功".equals(toast()));
        events.await(TestBean_login.class);
    }

    /**
     * Fills in the amount, sets the agreement box and taps withdraw. Callers then read the toast
     * to see which check answered.
     */
    static void cash(Mine_Tixian_Activity tixian, String amount, boolean ticked) {
        ((EditText) tixian.findViewById(R.id.input_code_ed)).setText(amount);
        ((CheckBox) tixian.findViewById(R.id.register_agreen_CB)).setChecked(ticked);
        tixian.findViewById(R.id.mine_chongzhi_btn).performClick();
    }

    /** From the task centre with 30 元 from ten friends' invites: WeChat is bound through the dialog, then 30 is withdrawn. */
    @Test
    public void withdrawsAfterBindingWechat() throws Exception {
        String phone = App.loggedInUser("cash01");
        TestBean_login.InfoBean me = info();
        // Ten new users each submit the invite code and must get result 0. The balance then
        // expected is 30.00, so each invite is worth 3.00.
        for (int i = 0; i < 10; i++) {
            App.loggedInUser("friend");
            App.Events events = new App.Events();
            home().Mine_submit_code(me.invite_code);
            assertEquals(0, events.await(Mine_yaoqingma_bean.class).result);
        }
        // Freeing WeChat logs in as its owner, so the cash01 user must log in again afterwards.
        freeWechat();
        login(phone, "cash01");
        Dadan_task_activityTest.open().findViewById(R.id.mine_tixian_tv).performClick();
        Mine_Tixian_Activity tixian = App.opened(Mine_Tixian_Activity.class);
        assertTrue(shows(tixian, "零钱:30.00元"));
        bindByTheDialog(tixian);
        cash(tixian, "30", true);
        until("withdrawn", () -> "提现申请成功,将转入您的微信".equals(toast()));
        // The backend log records the withdrawal against this user's uid and the bound openid, and
        // the balance falls from 30.00 to 0.00.
        assertTrue(Backend.log().contains("WITHDRAW uid " + me.uid + " 30.00 to o_standin_wechat_0001"));
        assertEquals("0.00", info().coin);
    }

    /** A cancelled auth sends nothing; once bound: amount and method checks, and more than the balance is refused. */
    @Test
    public void checksAndRefusals() throws Exception {
        freeWechat();
        App.loggedInUser("cash02");
        // The screen is started directly with coin "0.00". A valid 60 therefore passes the amount
        // and method checks and is refused only for the balance.
        Mine_Tixian_Activity tixian = App.start(Mine_Tixian_Activity.class, App.extras("coin", "0.00"));
        until("user info", () -> tixian.findViewById(R.id.mine_chongzhi_btn).hasOnClickListeners());
        tixian.findViewById(R.id.mine_chongzhi_btn).performClick();
        // Cancel closes the dialog without sending auth. The next OK does send auth, and WeChat's
        // errCode -2 answer leaves the dialog closed and the openid still empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        tixian.findViewById(R.id.mine_chongzhi_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        SendAuth.Resp cancel = new SendAuth.Resp();
        cancel.errCode = -2;
        App.wechatAnswers(cancel, WXEntryActivity.class);
        App.settle(300);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", info().openid);

        bindByTheDialog(tixian);
        // An empty amount and 45 both fail the multiple-of-30 rule (45 = 30 + 15). 60 passes that
        // rule, and with the box unticked the method check fails instead.
        cash(tixian, "", true);
        assertEquals("请输入30的整数", toast());
        cash(tixian, "45", true);
        assertEquals("请输入30的整数", toast());
        cash(tixian, "60", false);
        assertEquals("请选择提现方式", toast());
        cash(tixian, "60", true);
        until("refused", () -> "零钱不足".equals(toast()));
    }
}
