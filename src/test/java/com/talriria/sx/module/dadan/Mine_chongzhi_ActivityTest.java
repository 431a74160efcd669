/*
 * Tests the top-up screen, reached through the task centre helpers open and shown. Payment is
 * checked at both ends. The intent the WeChat SDK starts must carry a prepay id that the backend
 * logged as an order for this uid and goods. Gold is only added after Backend.markPaid, never when
 * the client merely gets a PayResp.
 */
package com.talriria.sx.module.dadan;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.talriria.sx.R;
import com.talriria.sx.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import host.App;

import static com.talriria.sx.module.dadan.activity.Dadan_task_activityTest.open;
import static com.talriria.sx.module.dadan.activity.Dadan_task_activityTest.shown;
import static host.App.shows;
import static host.App.toast;
import static host.App.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Mine_chongzhi_ActivityTest {

    /** From the task centre: paying a package orders it and sends WeChat the PayReq; gold comes only once the order is paid. */
    @Test
    public void payOrdersThePackageAndSendsThePayReq() throws Exception {
        // WeChat counts as installed here, so the SDK hands the PayReq on as an activity start
        // that the test can catch.
        App.installWechat();
        App.loggedInUser("pay01");
        open().findViewById(R.id.dadan_chongzhi_tv).performClick();
        Mine_chongzhi_Activity pay = App.opened(Mine_chongzhi_Activity.class);
        assertTrue(shows(pay, "我的大胆币:0"));
        until("packages", () -> shows(pay, "3000大胆币") && shows(pay, "30元"));
        ((View) App.text(pay.findViewById(R.id.chongzhi_gw), "3000大胆币").getParent()).performClick();
        ((CheckBox) pay.findViewById(R.id.register_agreen_CB)).setChecked(true);
        // A package and the pay method are both chosen before pay is tapped.
        pay.findViewById(R.id.mine_chongzhi_btn).performClick();

        // The order request comes first and the start follows, so the test polls with peek, which
        // leaves the intent queued, and then takes it.
        until("PayReq sent", () -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent req = shadowOf(pay).getNextStartedActivity();
        assertEquals("com.tencent.mm.plugin.base.stub.WXPayEntryActivity", req.getComponent().getClassName());
        String prepay = req.getStringExtra("_wxapi_payreq_prepayid");
        // The backend's log line ties this prepay id to the user's uid and to goods 2, the package
        // chosen above.
        assertTrue(Backend.log().contains("ORDER " + prepay + " uid " + App.pref("uid") + " goods 2"));
        assertEquals("1900000001", req.getStringExtra("_wxapi_payreq_partnerid"));

        // A PayResp sent to the pay entry activity must not add any gold by itself.
        App.wechatAnswers(new PayResp(), WXPayEntryActivity.class);
        App.settle(500);
        assertEquals("0", shown(open(), R.id.dadan_coin_tv));
        assertTrue(Backend.markPaid(prepay));
        // markPaid returns true for the known order, and a fresh task screen then shows the 3000
        // gold.
        assertEquals("3000", shown(open(), R.id.dadan_coin_tv));
    }

    /** Pay needs a method ticked and a package chosen; nothing is ordered without them. */
    @Test
    public void payNeedsMethodAndPackage() {
        App.loggedInUser("pay02");
        // Opened directly, with a "gold" extra of "0".
        Mine_chongzhi_Activity pay = App.start(Mine_chongzhi_Activity.class, App.extras("gold", "0"));
        until("packages", () -> shows(pay, "600大胆币"));
        // The checks run in order: the pay method first, then the package.
        pay.findViewById(R.id.mine_chongzhi_btn).performClick();
        assertEquals("请选择支付方式", toast());
        ((CheckBox) pay.findViewById(R.id.register_agreen_CB)).setChecked(true);
        pay.findViewById(R.id.mine_chongzhi_btn).performClick();
        assertEquals("请选择套餐", toast());
        App.settle(300);
        // The backend log must hold no order for this uid.
        assertFalse(Backend.log().toString().contains(" uid " + App.pref("uid") + " goods"));
    }
}
