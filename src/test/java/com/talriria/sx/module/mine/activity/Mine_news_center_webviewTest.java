/*
 * Tests the web page screen used for feedback, help and similar pages. opened checks the newest
 * such screen's title and the URL its WebView last loaded, built from a type string, and the
 * settings tests reuse it. The second test seeds two history entries in the shadow WebView and
 * presses back twice.
 */
package com.talriria.sx.module.mine.activity;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.talriria.sx.MainActivity;
import com.talriria.sx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.App;

import static host.App.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Mine_news_center_webviewTest {

    /** Opens the page the Activity was started for and checks its title and address. */
    static void opened(String title, String type) {
        Mine_news_center_webview page = App.opened(Mine_news_center_webview.class);
        assertEquals(title, ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("http://app.example/api/" + type, shadowOf(page.mWebView).getLastLoadedUrl());
    }

    /** The Mine tab's "意见反馈" and "帮助中心" rows open their pages with their titles. */
    @Test
    public void mineTabOpensFeedbackAndHelp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine_LN).performClick();
        until("Mine tab", () -> App.shows(main, "意见反馈"));
        main.findViewById(R.id.mine_opinion_tv).performClick();
        opened("意见反馈", "fedbk");
        main.findViewById(R.id.mine_service_tv).performClick();
        opened("帮助中心", "help");
    }

    /**
     * Both down and up are sent, as a real key press does, and the screen's reaction is checked
     * only after the full press.
     */
    private static void back(Mine_news_center_webview page) {
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Back steps through the pages opened inside, then closes the screen. */
    @Test
    public void backStepsThroughThePageHistory() {
        Mine_news_center_webview page = App.start(Mine_news_center_webview.class, App.extras("type", "help"));
        WebView web = page.mWebView;
        // Two entries let the WebView go back once. The first back steps to the earlier page,
        // recorded as one goBack call, and leaves the screen open; the second, with no earlier
        // page left, closes it.
        shadowOf(web).pushEntryToHistory("http://app.example/api/help");
        shadowOf(web).pushEntryToHistory("http://app.example/api/help/2");
        back(page);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        back(page);
        assertTrue(page.isFinishing());
    }
}
