/*
 * Checks Dadan_webview under Robolectric. The title from the WebChromeClient shows in the bar. The
 * back button steps back through WebView history while there is an earlier page, and finishes the
 * activity once there is none.
 */
package com.talriria.sx.module.mine.activity;

import android.webkit.WebView;

import com.talriria.sx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static host.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Dadan_webviewTest {

    /** The page's title shows in the bar; back walks back through the pages followed before it leaves. */
    @Test
    public void titleAndBackThroughHistory() {
        String link = "http://service.example/api/article?id=1";
        Dadan_webview page = start(Dadan_webview.class, extras("link", link));
        WebView web = page.findViewById(R.id.dadan_webview_wv);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "城市夜跑");
        assertTrue(shows(page, "城市夜跑"));
        // Two history entries allow one step back. The first back calls goBack once and the page
        // stays open; the second finds nothing earlier, and the activity finishes.
        shadowOf(web).pushEntryToHistory(link);
        shadowOf(web).pushEntryToHistory("http://service.example/api/article?id=2");
        page.findViewById(R.id.setting_back_btn_IG).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.setting_back_btn_IG).performClick();
        assertTrue(page.isFinishing());
    }
}
