/*
 * Tests registration. fill completes and submits the form, askCode requests an SMS code, and
 * smsCode, shared with the password reset tests, asks for a code and returns the one the backend
 * issued. The first test registers a new number and logs in with it on the login screen it started
 * from. The second runs the local checks, the server's refusals of a wrong code and a taken
 * number, and the end of the code button's countdown.
 */
package com.talriria.sx.module.mine.activity;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.talriria.sx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.Backend;
import host.App;

import static com.talriria.sx.module.mine.activity.Mine_login_activityTest.snack;
import static host.App.pref;
import static host.App.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Mine_register_activityTest {

    /**
     * Every field is written on each call, so each check below sees only the values passed.
     */
    private static void fill(Mine_register_activity reg, String phone, String pwd, String pwd2, String code) {
        ((EditText) reg.findViewById(R.id.edit_account_input)).setText(phone);
        ((EditText) reg.findViewById(R.id.edit_pwd_input)).setText(pwd);
        ((EditText) reg.findViewById(R.id.edit_config_pwd_input)).setText(pwd2);
        ((EditText) reg.findViewById(R.id.edit_ipone_code)).setText(code);
        reg.findViewById(R.id.new_register_tv).performClick();
    }

    private static void askCode(Mine_register_activity reg, String phone) {
        ((EditText) reg.findViewById(R.id.edit_account_input)).setText(phone);
        reg.findViewById(R.id.get_code_btn_tv).performClick();
    }

    /** Asks for a code once earlier snackbars are gone and returns it when the screen says it was sent. */
    static String smsCode(Activity screen, Runnable ask, String phone) {
        // Idling four seconds on the main looper lets earlier snackbars go, so the 验证码已发送 snackbar
        // matched next comes from this request and not an older one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ask.run();
        until("code sent", () -> "验证码已发送".equals(snack(screen)));
        // The code is read from Backend for that phone only after the screen confirms it was sent.
        return Backend.smsCode(phone);
    }

    /** From login, "注册" opens the form; an SMS code and two equal passwords register, and the new user can log in. */
    @Test
    public void registersWithSmsCodeThenLogsIn() {
        Mine_login_activity login = App.start(Mine_login_activity.class, null);
        login.findViewById(R.id.mine_register_btn).performClick();
        Mine_register_activity reg = App.opened(Mine_register_activity.class);
        String phone = App.newPhone();
        String code = smsCode(reg, () -> askCode(reg, phone), phone);
        TextView button = reg.findViewById(R.id.get_code_btn_tv);
        // Right after sending, the button counts down with text ending in 秒 and cannot be clicked.
        assertTrue(button.getText().toString().endsWith("秒"));
        assertFalse(button.isClickable());
        fill(reg, phone, "newpw1", "newpw1", code);
        until("register closes", reg::isFinishing);
        assertEquals("注册成功", snack(reg));
        // The original login screen stayed open under the register form, so typing into it logs in
        // with the new password.
        Mine_login_activityTest.type(login, phone, "newpw1");
        until("login closes", login::isFinishing);
        assertTrue(pref("ssid") != null);
    }

    /** The form's checks in order, the server's refusals of a wrong code and a taken number, and the end of the countdown. */
    @Test
    public void checksAndRefusalsKeepTheFormOpen() {
        String taken = App.loggedInUser("taken1");
        Mine_register_activity reg = App.start(Mine_register_activity.class, null);
        String phone = App.newPhone();
        // A five-digit number fails the local check and no code is issued: after settling, the
        // backend holds none for it.
        askCode(reg, "12345");
        assertEquals("手机号输入有误.", snack(reg));
        App.settle(300);
        assertNull(Backend.smsCode("12345"));
        fill(reg, phone, "", "", "1");
        assertEquals("请输入密码.", snack(reg));
        // Replacing the first digit with 2 keeps the length but fails the phone check.
        fill(reg, "2" + phone.substring(1), "a1", "a1", "1");
        assertEquals("手机号输入有误.", snack(reg));
        fill(reg, phone, "a1", "a2", "1");
        assertEquals("两次输入的密码不一致.", snack(reg));
        fill(reg, phone, "a1", "a1", "");
        assertEquals("请输入验证码.", snack(reg));
        // x plus a real code is wrong while the number is valid and new, so only the code is
        // refused.
        fill(reg, phone, "a1", "a1", "x" + smsCode(reg, () -> askCode(reg, phone), phone));
        until("wrong code refused", () -> "验证码错误".equals(snack(reg)));
        // The taken number gets a real code, so the refusal can only be because the number is
        // already registered.
        fill(reg, taken, "a1", "a1", smsCode(reg, () -> askCode(reg, taken), taken));
        until("taken number refused", () -> "该手机号已注册".equals(snack(reg)));
        assertFalse(reg.isFinishing());

        // Idling 61 seconds lets the countdown run out, after which the button shows its original
        // text and is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TextView button = reg.findViewById(R.id.get_code_btn_tv);
        assertEquals("发送验证码", button.getText().toString());
        assertTrue(button.isClickable());
    }
}
