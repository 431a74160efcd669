/*
 * Tests the task centre and provides helpers the other dadan tests use. open starts the screen and
 * waits for the task names, the balance labels and the top-up button's listener, which only appear
 * after the server answers, so callers can tap at once. row finds a button by its task's name,
 * next takes the next started activity and checks its class, and shown reads a TextView. Claims
 * depend on server-side progress: each test logs in its own user, does the task through Home, and
 * awaits the answer bean before claiming.
 */
package com.talriria.sx.module.dadan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.talriria.sx.MainActivity;
import com.talriria.sx.R;
import com.talriria.sx.module.mine.activity.Dadan_webview;
import com.talriria.sx.module.mine.activity.Mine_erweima_share_activity;
import com.talriria.sx.utils.MonthBillView;
import com.talriria.sx.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import host.App;
import sx.talriria.com.bluefroglib.base.bean.Dadan_result_info_bean;
import sx.talriria.com.bluefroglib.module.home.manage.Home;
import sx.talriria.com.bluefroglib.module.mine.bean.Mine_lingquTask_bean;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean;

import static host.App.pref;
import static host.App.shows;
import static host.App.toast;
import static host.App.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Dadan_task_activityTest {

    public static Dadan_task_activity open() {
        Dadan_task_activity task = App.start(Dadan_task_activity.class, null);
        // The listener check matters because the top-up test taps dadan_chongzhi_tv as soon as
        // open returns.
        until("tasks and balances", () -> shows(task, "阅读文章") && shows(task, "昨日收益")
                && task.findViewById(R.id.dadan_chongzhi_tv).hasOnClickListeners());
        return task;
    }

    /** The view with the id in the task row named so. */
    public static View row(Activity activity, String name, int id) {
        // The view showing the name sits two levels below the row's root, so its grandparent is
        // the row; the id is then looked up inside that row only.
        return ((View) App.text(activity.getWindow().getDecorView(), name).getParent().getParent()).findViewById(id);
    }

    public static Intent next(Activity activity, Class<?> type) {
        // getNextStartedActivity removes the intent from the queue, so each call sees the next
        // start; with none started, next is null and the class check throws.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    public static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** From the centre tab button: tasks, balances, notice and chart; a daily row's claim is refused until its task is done, then pays and the balance grows. */
    @Test
    public void centreButtonOpensTasksAndADailyRowClaimsItsOwnReward() {
        App.loggedInUser("task01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_edit_LN).performClick();
        Dadan_task_activity task = App.opened(Dadan_task_activity.class);
        until("tasks", () -> shows(task, "邀请好友") && shows(task, "阅读文章") && shows(task, "每天签到领大胆币"));
        assertEquals("0", shown(task, R.id.dadan_coin_tv));
        assertEquals("0.00", shown(task, R.id.dadan_lingqian_tv));
        // Claiming before the article is read must be refused.
        row(task, "阅读文章", R.id.mytask_lingqu_tv).performClick();
        until("refused", () -> "任务未完成".equals(toast()));
        App.Events read = new App.Events();
        // Reports article "1" as read now; awaiting the Mine_lingquTask_bean makes sure the server
        // has recorded it before the claim.
        Home.getInstance(task).getRead("1", System.currentTimeMillis());
        read.await(Mine_lingquTask_bean.class);
        row(task, "阅读文章", R.id.mytask_lingqu_tv).performClick();
        until("claim answer", () -> "领取成功,获得10大胆币".equals(toast()));

        Dadan_task_activity again = open();
        // A fresh screen shows the balance from the server, and the week chart's highest value
        // must equal it.
        until("balance", () -> "20".equals(shown(again, R.id.dadan_coin_tv)));
        MonthBillView chart = again.findViewById(R.id.month_bill_view);
        until("chart of this week", () -> chart.getVisibility() == View.VISIBLE && chart.mMaxBillValue == 20);
    }

    /** The chart, at its own height (wrap content) and a red series shorter than the blue, draws alike each time and inside that height. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chartDrawsAlikeWithinItsHeight() {
        MonthBillView chart = new MonthBillView(RuntimeEnvironment.getApplication());
        chart.setMonthArray(new String[]{"05-01", "05-02", "05-03"});
        chart.setBillValues(new double[]{10, 30, 20});
        // The red series has one value against three days, the shorter case.
        chart.setBillValues1(new double[]{0.5});
        // The width is fixed at 700 and the height UNSPECIFIED, so the view picks its own height
        // (wrap content).
        chart.measure(MeasureSpec.makeMeasureSpec(700, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = chart.getMeasuredHeight();
        chart.layout(0, 0, 700, height);
        // The bitmaps are twice the view's height, so anything drawn below that height lands in
        // the lower half.
        Bitmap first = Bitmap.createBitmap(700, height * 2, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(700, height * 2, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(first));
        chart.draw(new Canvas(second));
        // Two draws must give identical pixels, so drawing keeps no state that shifts the next
        // result.
        assertTrue(first.sameAs(second));
        // The lower half must equal a freshly created blank bitmap, which proves nothing was drawn
        // below the measured height.
        assertTrue(Bitmap.createBitmap(first, 0, height, 700, height).sameAs(Bitmap.createBitmap(700, height, Bitmap.Config.ARGB_8888)));
    }

    /** A task is paid once it is done, and once; the buttons open the invite page, the question page, the publish panel, the rules, the news tab. */
    @Test
    public void claimOnceAndButtonsGoWhereTheCodeSends() {
        App.loggedInUser("task02");
        Dadan_task_activity task = open();
        row(task, "发布内容", R.id.mytask_lingqu_tv).performClick();
        until("not done", () -> "任务未完成".equals(toast()));
        App.Events posted = new App.Events();
        // Publishing a joke is what completes the "发布内容" task.
        Home.getInstance(task).fabu_dadan("joke", "", "任务里的段子", new ArrayList<String>(), "");
        posted.await(Dadan_result_info_bean.class);
        row(task, "发布内容", R.id.mytask_lingqu_tv).performClick();
        until("claimed", () -> "领取成功,获得20大胆币".equals(toast()));
        // A second claim of the same task must be refused.
        row(task, "发布内容", R.id.mytask_lingqu_tv).performClick();
        until("refused", () -> "已经领取过了".equals(toast()));

        row(task, "邀请好友", R.id.mine_do_task_tv).performClick();
        // The invite page receives the user's ssid as its "token".
        assertEquals(pref("ssid"), next(task, Mine_erweima_share_activity.class).getStringExtra("token"));
        row(task, "回答问题", R.id.mine_do_task_tv).performClick();
        assertEquals("http://news.example/toutiao/api/question?uid=" + pref("uid"), next(task, Dadan_webview.class).getStringExtra("link"));
        row(task, "发布内容", R.id.mine_do_task_tv).performClick();
        // The publish button opens the panel inside this screen, not a new activity.
        assertEquals(View.VISIBLE, task.findViewById(R.id.panel).getVisibility());
        task.findViewById(R.id.dadan_shuoming_tv).performClick();
        assertEquals("https://news.example/api/coin_rule?ssid=" + pref("ssid"), next(task, Dadan_webview.class).getStringExtra("link"));

        App.Events events = new App.Events();
        row(task, "阅读文章", R.id.mine_do_task_tv).performClick();
        // The read-articles button finishes the task screen and posts a TestBean whose position is
        // 110, which brings up the news tab.
        assertTrue(task.isFinishing());
        assertEquals(110, events.await(TestBean.class).getPosition());
    }

    /** Sharing the app shares the link with the user's id; only a successful WeChat share answer earns the reward. */
    @Test
    public void shareTaskSharesTheUsersLinkAndWechatSuccessRewards() {
        App.loggedInUser("task03");
        Dadan_task_activity task = open();
        row(task, "分享APP", R.id.mine_do_task_tv).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = shadowOf(task).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://news.example/?f=1&uid=" + pref("uid") + "&share=1"));

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // In the WeChat SDK errCode -2 is the user-cancel code and 0 means success, so only the
        // second answer may pay.
        resp.errCode = -2;
        App.wechatAnswers(resp, WXEntryActivity.class);
        App.settle(500);
        // No reward toast may follow a cancelled share.
        assertNull(toast());
        resp.errCode = 0;
        App.wechatAnswers(resp, WXEntryActivity.class);
        until("share reward", () -> "分享APP,获得20大胆币".equals(toast()));
    }
}
