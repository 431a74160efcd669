/*
 * Tests the sign-in calendar. mark reads the activity's sign map for a day of this month, and
 * expected gives the mark that day should have. tapDay turns a date into touches on the calendar
 * view, which it takes to be a grid of seven columns starting on Sunday, under one header row and
 * with seven rows in all. A horizontal dx makes the touch a swipe to another month. Results depend
 * on today's date, so making up a past day is skipped on the 1st and the future-day check on a
 * month's last day.
 */
package com.talriria.sx.module.dadan.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.talriria.sx.R;
import com.talriria.sx.module.mine.activity.Dadan_webview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import host.App;

import static host.App.toast;
import static host.App.until;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class Dadan_signin_activityTest {
    /**
     * Every day the tests name is built from this one date, so month and day agree across calls.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /** The calendar's mark of a day this month: "1" signed, "3" not signed; a coin day (every 7th) keeps "2". */
    static String mark(Dadan_signin_activity signin, int day) {
        // LocalDate.toString gives yyyy-MM-dd, the key format of the map; the lookup returns null
        // until the marks have loaded.
        return signin.sign.get(TODAY.withDayOfMonth(day).toString());
    }

    static String expected(int day, boolean signed) {
        // For example, day 14 gives "2" whether signed or not, day 15 signed gives "1", and day 15
        // unsigned gives "3".
        return day % 7 == 0 ? "2" : signed ? "1" : "3";
    }

    static void tapDay(View calendar, int day) {
        tapDay(calendar, TODAY.withDayOfMonth(day), 0);
    }

    /** A tap on the day's cell of its month as shown, or with dx a swipe from there to the next (dx < 0) or last month. */
    static void tapDay(View calendar, LocalDate date, float dx) {
        float w = calendar.getWidth() / 7f, h = calendar.getHeight() / 7f;
        // getValue runs from 1 for Monday to 7 for Sunday, and % 7 maps Sunday to column 0. If the
        // 1st falls on a Wednesday (3), day 10 lands in cell 3 + 10 - 1 = 12.
        int cell = date.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + date.getDayOfMonth() - 1;
        // The + 1 row skips the header row, and the half-cell offsets aim at the centre; cell 12
        // gives x = 5w + w/2 and y = 2h + h/2.
        float x = w * (cell % 7) + w / 2, y = h * (cell / 7 + 1) + h / 2;
        long t = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger lifts 50 ms later at x + dx; a dx of 0 makes it a plain tap.
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    static Dadan_signin_activity open() {
        Dadan_task_activityTest.open().findViewById(R.id.qiandao_btn_tv).performClick();
        Dadan_signin_activity signin = App.opened(Dadan_signin_activity.class);
        // Waiting for today's mark ensures the month's marks have arrived before any test reads
        // them.
        until("calendar marks", () -> mark(signin, TODAY.getDayOfMonth()) != null);
        return signin;
    }

    /** From the task centre: signing today shows the server's message, marks the day and adds the reward. */
    @Test
    public void signsTodayFromTheTaskCentre() {
        App.loggedInUser("sign01");
        Dadan_signin_activity signin = open();
        int day = TODAY.getDayOfMonth();
        assertEquals(expected(day, false), mark(signin, day));
        signin.findViewById(R.id.Signin_tv).performClick();
        until("signed", () -> toast() != null && toast().startsWith("签到成功,获得"));
        until("today marked", () -> expected(day, true).equals(mark(signin, day)));
        Dadan_task_activity task = Dadan_task_activityTest.open();
        // On a coin day the reward goes to the change balance as 0.30 instead of 10 coins.
        until("reward in the balance", () -> day % 7 == 0 ? "0.30".equals(Dadan_task_activityTest.shown(task, R.id.dadan_lingqian_tv))
                : "10".equals(Dadan_task_activityTest.shown(task, R.id.dadan_coin_tv)));
        signin.findViewById(R.id.mine_more_monery_tv).performClick();
        // The "more money" link must carry the user's ssid.
        assertEquals("https://api.app.example/api/more_money?ssid=" + App.pref("ssid"),
                Dadan_task_activityTest.next(signin, Dadan_webview.class).getStringExtra("link"));
    }

    /** A second sign-in today is refused; a past unsigned day is made up by a tap; today, later days and other months' days are not. */
    @Test
    public void signOnceADayAndMakeUpPastDays() {
        App.loggedInUser("sign02");
        Dadan_signin_activity signin = open();
        View calendar = signin.findViewById(R.id.calendarView);
        int day = TODAY.getDayOfMonth();
        signin.findViewById(R.id.Signin_tv).performClick();
        until("signed", () -> expected(day, true).equals(mark(signin, day)));
        signin.findViewById(R.id.Signin_tv).performClick();
        until("refused", () -> "今天已经签到过了".equals(toast()));

        // Tapping today after signing meets the same refusal as the sign button.
        tapDay(calendar, day);
        App.settle(300);
        assertEquals("今天已经签到过了", toast());
        if (day > 1) {
            assertEquals(expected(day - 1, false), mark(signin, day - 1));
            LocalDate last = TODAY.minusMonths(1);
            // A rightward swipe from today's cell moves to last month; tapping the same day number
            // there is refused. The day is clamped to that month's length, so the 31st becomes the
            // 30th after a 30-day month.
            tapDay(calendar, TODAY, calendar.getWidth() / 2f);
            tapDay(calendar, last.withDayOfMonth(Math.min(day - 1, last.lengthOfMonth())), 0);
            App.settle(300);
            assertEquals("今天已经签到过了", toast());
            // A leftward swipe from last month's cell returns to this month, so yesterday's cell
            // can be tapped.
            tapDay(calendar, last, -calendar.getWidth() / 2f);
            tapDay(calendar, day - 1);
            until("made up", () -> toast().startsWith("补签成功,获得") && expected(day - 1, true).equals(mark(signin, day - 1)));
        }
        // Skipped on the month's last day, when no later day exists.
        if (day < TODAY.lengthOfMonth()) {
            tapDay(calendar, day + 1);
            until("future refused", () -> "只能补签本月今天以前的日期".equals(toast()));
        }
    }
}
