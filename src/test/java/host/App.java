/*
 * Shared helpers for the Robolectric tests. until and settle drive the paused main looper in 100
 * ms steps with short real sleeps, so server answers from background threads can arrive and their
 * posted UI work can run. text, shows and row find views by what they display, and Events records
 * EventBus posts so a test can wait for a typed answer. loggedInUser chains those waits through
 * SMS code, registration and login. installWechat and wechatAnswers make the WeChat SDK see an
 * installed, answering WeChat.
 */
package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talriria.sx.R;
import com.talriria.sx.module.mine.activity.Mine_login_activity;

import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import backend.Backend;
import sx.talriria.com.bluefroglib.base.utils.SharedPHelper;
import sx.talriria.com.bluefroglib.module.home.manage.Home;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean_register;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: time passing on the main looper while the server answers, views by text, a fresh logged-in user. */
public final class App {
    /**
     * The counter is shared by every test in the class loader and is seeded from the clock, so a
     * run likely starts at a different number than an earlier run; seed 12345678 makes the first
     * phone "13912345679".
     */
    private static final AtomicLong PHONES = new AtomicLong(System.nanoTime() % 100000000L);

    private App() {
    }

    /** Runs the main looper (answers, delayed posts) until the condition holds; fails after 15 s. */
    public static void until(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time, because the awaited answers come from
        // real background threads.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // The condition is checked before any idling, so a condition that already holds
            // returns at once; past the deadline the assertion fails with the awaited item's name.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle(100);
        }
    }

    /** Lets the given time pass on the main looper while the server answers in the background. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // do-while, so even a zero or negative duration runs one step.
        do {
            idle(100);
        } while (System.currentTimeMillis() < end);
    }

    private static void idle(long millis) {
        // idleFor advances the looper clock 100 ms and runs whatever falls due; the 20 ms real
        // sleep then gives background threads time. Looper time therefore runs roughly five times
        // faster than the wall clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that sleep cleared, so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }

    public static <T extends Activity> T start(Class<T> type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setup() takes the Activity through create, start, resume and visible, so its views exist
        // when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Bundle extras(String... keysAndValues) {
        Bundle bundle = new Bundle();
        // Arguments come in key/value pairs: extras("id", "7", "t", "x") puts two strings, while
        // an odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return bundle;
    }

    /** The first shown TextView whose text contains the given text, or null. */
    public static TextView text(View root, String text) {
        // A hidden or gone view ends the search for its whole subtree, because children are
        // reached only through this recursion.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matching uses contains, so a part of a text also matches, and the search is depth-first
        // in child order.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean shows(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text) != null;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String pref(String key) {
        return SharedPHelper.getValue(RuntimeEnvironment.getApplication(), key);
    }

    /** Collects every EventBus event posted while registered. */
    public static class Events {
        /**
         * Events are added in the order they are delivered, so last scans from the end to find the
         * newest.
         */
        public final List<Object> list = new ArrayList<>();

        public Events() {
            // Registering in the constructor means an instance must be created before the call
            // whose answer it should catch.
            EventBus.getDefault().register(this);
        }

        /**
         * EventBus delivers by type hierarchy by default, so a parameter of type Object receives
         * every event posted.
         */
        @Subscribe
        public void onEvent(Object event) {
            list.add(event);
        }

        public <T> T await(Class<T> type) {
            // Returns the newest event of the type, not the first, and unregisters only once one
            // has arrived.
            until(type.getSimpleName(), () -> last(type) != null);
            EventBus.getDefault().unregister(this);
            return last(type);
        }

        private <T> T last(Class<T> type) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (type.isInstance(list.get(i))) {
                    return type.cast(list.get(i));
                }
            }
            return null;
        }
    }

    /** A phone number that no other test uses. */
    public static String newPhone() {
        // The modulo keeps the suffix at eight digits, so the counter wraps from 99999999 back to
        // "13900000000".
        return "139" + String.format("%08d", PHONES.incrementAndGet() % 100000000L);
    }

    /** Registers a new user on the server with an SMS code and logs in as the app does; returns the phone. */
    public static String loggedInUser(String password) {
        String phone = newPhone();
        Home home = Home.getInstance(RuntimeEnvironment.getApplication());
        home.getvcode(phone);
        // The server records the SMS code in the background, so the code is read only after
        // Backend reports one for this phone.
        until("SMS code", () -> Backend.smsCode(phone) != null);
        // Created before Register so that the registration answer is caught; a position of 0 is
        // required to continue.
        Events events = new Events();
        home.Register(phone, Backend.smsCode(phone), password);
        assertTrue(events.await(TestBean_register.class).getPosition() == 0);
        // Clearing ssid first means the wait below can only be satisfied by the session this login
        // stores.
        SharedPHelper.cleanData(RuntimeEnvironment.getApplication(), "ssid");
        // The password goes through md5 so the server receives the same value the login screen
        // would send.
        home.Login(phone, Mine_login_activity.md5(password));
        until("login", () -> pref("ssid") != null);
        return phone;
    }

    /** Puts WeChat on the device as its SDK checks it (package com.tencent.mm signed with the SDK's known certificate, naming its pay entry). */
    public static void installWechat() throws ReflectiveOperationException {
        // The SDK's private certificate constant is read by reflection, so the fake package
        // carries exactly the signature the SDK compares against.
        java.lang.reflect.Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) cert.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** Plays WeChat answering the app: starts the callback Activity with the response as the WeChat SDK sends it. */
    public static void wechatAnswers(BaseResp resp, Class<? extends Activity> entry) {
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields under the SDK's own keys, which the entry Activity
        // reads back.
        resp.toBundle(bundle);
        // The extra keys name the token, the sending package, the SDK version and a checksum from
        // the SDK's own call, so the entry Activity takes the intent as coming from WeChat.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_checksum", b.a(null, Build.SDK_INT, "com.tencent.mm"));
        // Setting up the entry Activity is what delivers the response, just as WeChat starting it
        // would.
        Robolectric.buildActivity(entry, intent).setup();
    }

    /** The screen the app started last, which must be of the given class, created from the app's Intent as Android does. */
    public static <T extends Activity> T opened(Class<T> type) {
        // Takes the next recorded start off Robolectric's list, so a second call checks a
        // different intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + ", started " + intent,
                intent != null && intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName()));
        // Building from the captured intent passes the app's extras on to the new screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list row (a direct child of a RecyclerView) that shows the text, or null. */
    public static View row(View root, String text) {
        View view = text(root, text);
        // Climbs the parents until one is a RecyclerView; the result is null when no text matches
        // or no such ancestor exists, because the top of the tree has a parent that is not a View.
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** A user's pull on a list: finger down near its top, dragged 300 px down, released. */
    public static void pull(View list) {
        // Each pair is an action and a y position, with x fixed at 50: the drag goes 20 → 170 →
        // 320. In IRecyclerView each move grows the header by half of dy, so it reaches 75 and
        // then 150 px, past the 120 px threshold at density 2 (60 dp × 2), and UP then starts a
        // refresh.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 170}, {MotionEvent.ACTION_MOVE, 320}, {MotionEvent.ACTION_UP, 320}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
        }
    }

    /** Types the text into the comment box (KeyMapDailog) the screen has opened and taps send. */
    public static void sendComment(FragmentActivity activity, String text) {
        // The comment box is found as the fragment tagged "dialog", which the screen may add only
        // after a posted step.
        until("comment box", () -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        Dialog box = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        ((TextView) box.findViewById(R.id.dialog_keymap_et)).setText(text);
        box.findViewById(R.id.dialog_keymap_send).performClick();
    }

    /** Taps the tab at the index in the screen's TabLayout R.id.tab. */
    public static void tab(Activity activity, int index) {
        ((android.support.design.widget.TabLayout) activity.findViewById(com.talriria.sx.R.id.tab)).getTabAt(index).select();
    }
}
