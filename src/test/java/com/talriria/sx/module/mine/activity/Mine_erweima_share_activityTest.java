/*
 * Robolectric tests for the Mine_erweima_share_activity screen. One user's invite code is read,
 * then a second user opens the screen from the task list, submits that code and the first user's
 * balance is checked. The second test uses the same submit helper for the refusals, then the share
 * dialog and the rules link. Dadan_task_activityTest supplies the row lookup and next-screen
 * helpers.
 */
package com.talriria.sx.module.mine.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.talriria.sx.R;
import com.talriria.sx.module.dadan.activity.Dadan_task_activityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import host.App;

import static host.App.pref;
import static host.App.toast;
import static host.App.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Mine_erweima_share_activityTest {

    /**
     * Types the code and clicks submit, and the caller reads the answer through toast(). The
     * empty-code check is asserted at once, while answers that come from the server are waited for
     * with until.
     */
    static void submit(Mine_erweima_share_activity invite, String code) {
        ((EditText) invite.findViewById(R.id.input_code_ed)).setText(code);
        invite.findViewById(R.id.submit_code_tv).performClick();
    }

    /** From the invite task: the QR code shows, and a friend's code is accepted with the server's message and rewards the friend. */
    @Test
    public void showsTheQrCodeAndTakesAFriendsCode() {
        // The friend is logged in first only to read its invite code. Logging in inv002 afterwards
        // makes the submitter a different user, so the code is not the submitter's own.
        String friend = App.loggedInUser("inv001");
        String code = Mine_Tixian_ActivityTest.info().invite_code;
        App.loggedInUser("inv002");
        Dadan_task_activityTest.row(Dadan_task_activityTest.open(), "邀请好友", R.id.mine_do_task_tv).performClick();
        Mine_erweima_share_activity invite = App.opened(Mine_erweima_share_activity.class);
        ImageView qr = invite.findViewById(R.id.mine_share_code_ig);
        // The QR image is filled in later, so the test waits for a drawable before submitting.
        until("QR code", () -> qr.getDrawable() != null);
        submit(invite, code);
        until("accepted", () -> "提交成功,好友获得3.00元奖励".equals(toast()));
        // info() is read after logging back in as the friend, so the coin value checked is the
        // friend's, matching the 3.00 in the accepted message.
        Mine_Tixian_ActivityTest.login(friend, "inv001");
        assertEquals("3.00", Mine_Tixian_ActivityTest.info().coin);
    }

    /** Empty, unknown and own codes are refused; sharing to WeChat or QQ sends the invite link, the rules page opens. */
    @Test
    public void refusesBadCodesAndOpensShareAndRules() {
        App.loggedInUser("inv003");
        String own = Mine_Tixian_ActivityTest.info().invite_code;
        Mine_erweima_share_activity invite = App.start(Mine_erweima_share_activity.class, null);
        submit(invite, "");
        assertEquals("请输入邀请码", toast());
        submit(invite, "DD0");
        until("unknown", () -> "邀请码不存在".equals(toast()));
        submit(invite, own);
        until("own", () -> "不能填写自己的邀请码".equals(toast()));

        // Items 0 and 2 of the share dialog are the two targets tried. The started intent wraps
        // the send intent in EXTRA_INTENT, and its text must end with the invite link built from
        // the current ssid.
        for (int platform : new int[]{0, 2}) {
            invite.findViewById(R.id.btn_yaoqing_tv).performClick();
            shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(platform);
            Intent send = shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://api.example/api/invite_money?ssid=" + pref("ssid") + "&share=1"));
        }
        invite.findViewById(R.id.mine_yaoqing_tv).performClick();
        assertEquals("http://api.example/api/invite_rule", Dadan_task_activityTest.next(invite, Dadan_webview.class).getStringExtra("link"));
    }
}
