/*
 * Follows an article through Home_news_details against the test backend. It covers favouriting and
 * unfavouriting, commenting, the reading ring and its red-packet reward, sharing and the WeChat
 * share reward, a guest's refusals, and how the page's WebViewClient routes links. Robolectric's
 * WebView loads nothing, so every test first calls pageLoads to replay the page's start and finish
 * callbacks. Every later server answer is waited for with until, which keeps checking its
 * condition until the condition holds.
 */
package com.talriria.sx.module.home.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.talriria.sx.MainActivity;
import com.talriria.sx.R;
import com.talriria.sx.module.mine.activity.Mine_pinlun_actity1;
import com.talriria.sx.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static host.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Home_news_detailsTest {

    /** From the list: favourite, cancel, comment, count opens comments; reading reward; share and its reward. */
    @Test
    public void readFavouriteCommentRewardAndShare() {
        loggedInUser("pw1234");
        MainActivity main = start(MainActivity.class, null);
        until("list", () -> shows(main, "城市夜跑成新风尚"));
        row(main.getWindow().getDecorView(), "城市夜跑成新风尚").performClick();
        Home_news_details details = opened(Home_news_details.class);
        // The activity loads the row's link. Id 1 in that address is the id that the comments
        // screen receives further down.
        assertEquals("http://service.example/api/article?id=1", pageLoads(details));
        assertEquals(View.VISIBLE, details.findViewById(R.id.progress_bar_1).getVisibility());
        // One button toggles the state: the first tap favourites and the second cancels. Each
        // tap's toast is awaited before the next tap, so the two requests never overlap.
        for (String message : new String[]{"收藏成功!", "取消成功!"}) {
            details.findViewById(R.id.favorite_img_ln).performClick();
            until(message, () -> message.equals(toast()));
        }
        details.findViewById(R.id.ed_input_compare).performClick();
        sendComment(details, "夜跑要注意安全");
        until("comment sent", () -> "评论成功".equals(toast()));
        details.findViewById(R.id.msg_tv).performClick();
        assertEquals("1", opened(Mine_pinlun_actity1.class).getIntent().getStringExtra("id"));
        // The red packet does not appear at once, so the test keeps checking for it. After the
        // reward the progress ring goes from VISIBLE to GONE.
        until("red packet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.signin_go_choujiang_tv).performClick();
        until("reward", () -> "阅读红包,获得10大胆币".equals(toast()));
        until("ring done", () -> details.findViewById(R.id.progress_bar_1).getVisibility() == View.GONE);
        details.findViewById(R.id.share_link_btn).performClick();
        // Item 0 of the share list starts a chooser. The third line of the wrapped intent's text
        // is the article address with &share=1 appended.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://service.example/api/article?id=1&share=1", send.getStringExtra(Intent.EXTRA_TEXT).split("\n")[2]);
        // A default SendMessageToWX.Resp delivered through WXEntryActivity is treated as a
        // finished share and earns the share reward.
        wechatAnswers(new SendMessageToWX.Resp(), WXEntryActivity.class);
        until("share reward", () -> "分享文章,获得10大胆币".equals(toast()));
    }

    /** A guest gets no ring or red packet; the server's refusal of a favourite is shown. */
    @Test
    public void guestIsRefused() {
        // There is no logged-in user and cv is "0". The ring stays GONE, and even after 16 idle
        // seconds no red-packet dialog has been shown.
        Home_news_details details = start(Home_news_details.class, extras("link", "http://service.example/api/article?id=7", "cv", "0", "id", "7"));
        pageLoads(details);
        assertEquals(View.GONE, details.findViewById(R.id.progress_bar_1).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertNull(ShadowDialog.getLatestDialog());
        details.findViewById(R.id.favorite_img_ln).performClick();
        until("refused", () -> "请先登录".equals(toast()));
    }

    /** Links with too few '=' for their "comment" or "cv" reading open as pages. */
    @Test
    public void linksWithTooFewPartsOpenAsPages() {
        // "/comments" has no '=' and "cv?id=2" has only one. Each is expected to come back
        // unchanged as the link extra of a newly opened Home_news_details.
        Home_news_details details = start(Home_news_details.class, extras("link", "http://service.example/api/article?id=1", "cv", "2", "id", "1"));
        pageLoads(details);
        WebView web = details.findViewById(R.id.webView);
        for (String url : new String[]{"http://service.example/comments", "http://service.example/cv?id=2"}) {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
            assertEquals(url, opened(Home_news_details.class).getIntent().getStringExtra("link"));
        }
    }

    /** The WebView finishes its page (Robolectric's loads nothing); gives its address. */
    private static String pageLoads(Home_news_details details) {
        // Takes the last URL the activity asked the WebView to load and passes it to onPageStarted
        // and then onPageFinished, the order a real load would follow. The returned URL lets
        // callers check which address the activity chose.
        WebView web = details.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        shadow.getWebViewClient().onPageStarted(web, url, null);
        shadow.getWebViewClient().onPageFinished(web, url);
        return url;
    }
}
