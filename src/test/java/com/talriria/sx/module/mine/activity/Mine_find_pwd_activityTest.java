/*
 * Tests the password reset screen reached from login. ask requests an SMS code for a number, and
 * reset fills number, new password and code, then submits. smsCode from the register tests wraps
 * ask so the code is taken only once the screen reports it sent, and snack from the login tests
 * reads the newest snackbar. The first test checks that after a reset only the new password logs
 * in; the second walks the form's local checks and two server refusals.
 */
package com.talriria.sx.module.mine.activity;

import android.widget.EditText;

import com.talriria.sx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.App;
import sx.talriria.com.bluefroglib.base.utils.SharedPHelper;

import static com.talriria.sx.module.mine.activity.Mine_login_activityTest.snack;
import static com.talriria.sx.module.mine.activity.Mine_register_activityTest.smsCode;
import static host.App.pref;
import static host.App.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class Mine_find_pwd_activityTest {

    /**
     * Only the phone field is set here; the password and code fields keep whatever reset last put
     * in them.
     */
    private static void ask(Mine_find_pwd_activity find, String phone) {
        ((EditText) find.findViewById(R.id.forgot_ipone_ed)).setText(phone);
        find.findViewById(R.id.get_for_code).performClick();
    }

    /**
     * All three fields are written on every call, so each check in the second test starts from
     * exactly the values given.
     */
    private static void reset(Mine_find_pwd_activity find, String phone, String pwd, String code) {
        ((EditText) find.findViewById(R.id.forgot_ipone_ed)).setText(phone);
        ((EditText) find.findViewById(R.id.forgot_pwd_ed)).setText(pwd);
        ((EditText) find.findViewById(R.id.forgot_code_ed)).setText(code);
        find.findViewById(R.id.for_pwd_btn_tv).performClick();
    }

    /** From login, "忘记密码？" resets the password with an SMS code and opens login, where only the new password works. */
    @Test
    public void resetsPasswordThenOnlyTheNewOneLogsIn() {
        String phone = App.loggedInUser("oldpw1");
        // Clearing the stored ssid leaves no session, so the ssid asserted at the end can only
        // come from the final login.
        SharedPHelper.cleanData(RuntimeEnvironment.getApplication(), "ssid");
        Mine_login_activity login = App.start(Mine_login_activity.class, null);
        login.findViewById(R.id.forgot_pwd_tv).performClick();
        Mine_find_pwd_activity find = App.opened(Mine_find_pwd_activity.class);
        // smsCode runs ask for this phone and returns the code the backend issued for it, so the
        // reset carries a valid code.
        reset(find, phone, "newpw2", smsCode(find, () -> ask(find, phone), phone));
        until("reset opens login", find::isFinishing);
        assertEquals("密码修改成功", snack(find));
        // The reset opens a fresh login screen, and both password attempts are typed there rather
        // than into the first one.
        Mine_login_activity again = App.opened(Mine_login_activity.class);
        Mine_login_activityTest.type(again, phone, "oldpw1");
        until("old password refused", () -> "密码错误".equals(snack(again)));
        Mine_login_activityTest.type(again, phone, "newpw2");
        until("login closes", again::isFinishing);
        assertFalse(pref("ssid").isEmpty());
    }

    /** The form's checks in order and the server's refusals of an unknown number and a wrong code. */
    @Test
    public void checksAndRefusalsKeepTheFormOpen() {
        String phone = App.loggedInUser("oldpw3");
        Mine_find_pwd_activity find = App.start(Mine_find_pwd_activity.class, null);
        // Each call below breaks one field at a time, so each snackbar names that field. These
        // local checks are asserted at once, unlike the server refusals that follow, which are
        // waited for.
        ask(find, "99");
        assertEquals("手机号输入有误.", snack(find));
        reset(find, phone, "", "1");
        assertEquals("请输入密码.", snack(find));
        reset(find, "99", "p1", "1");
        assertEquals("手机号输入有误.", snack(find));
        reset(find, phone, "p1", "");
        assertEquals("请输入验证码.", snack(find));
        // A fresh number still gets a real code, so the refusal can only come from the number not
        // being registered.
        String unknown = App.newPhone();
        reset(find, unknown, "p1", smsCode(find, () -> ask(find, unknown), unknown));
        until("unknown number refused", () -> "该手机号未注册".equals(snack(find)));
        // Prefixing x to a real code makes it wrong while the number stays registered, so only the
        // code is refused.
        reset(find, phone, "p1", "x" + smsCode(find, () -> ask(find, phone), phone));
        until("wrong code refused", () -> "验证码错误".equals(snack(find)));
        assertFalse(find.isFinishing());
    }
}
