package com.talriria.sx.module.home.activity;

import android.app.AlertDialog;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import host.App;
import sx.talriria.com.bluefroglib.module.home.manage.Home;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean;

import static host.App.extras;
import static host.App.row;
import static host.App.shows;
import static host.App.toast;
import static host.App.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Home_news_detailsTest {
    private static final String LINK = "http://service.example/api/article?id=7";

    /** From the list: the article loads, favourite and cancel, a comment, the count opens comments, the reading reward. */
    @Test
    public void readFavouriteCommentAndGetTheReward() {
        App.loggedInUser("pw1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until("list", () -> shows(main, "城市夜跑成新风尚"));
        row(main.getWindow().getDecorView(), "城市夜跑成新风尚").performClick();
        Home_news_details details = App.opened(Home_news_details.class);
        WebView web = details.findViewById(R.id.webView);
        assertEquals("http://service.example/api/article?id=1", shadowOf(web).getLastLoadedUrl());
        pageLoads(details);
        assertEquals(View.VISIBLE, details.findViewById(R.id.progress_bar_1).getVisibility());
        details.findViewById(R.id.favorite_img_ln).performClick();
        until("added", () -> "收藏成功!".equals(toast()));
        details.findViewById(R.id.favorite_img_ln).performClick();
        until("cancelled", () -> "取消成功!".equals(toast()));
        details.findViewById(R.id.ed_input_compare).performClick();
        App.sendComment(details, "夜跑要注意安全");
        until("comment sent", () -> "评论成功".equals(toast()));
        details.findViewById(R.id.msg_tv).performClick();
        assertEquals("1", App.opened(Mine_pinlun_actity1.class).getIntent().getStringExtra("id"));
        until("red packet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.signin_go_choujiang_tv).performClick();
        until("reward", () -> "阅读红包,获得10大胆币".equals(toast()));
        until("ring done", () -> details.findViewById(R.id.progress_bar_1).getVisibility() == View.GONE);
    }

    /** An article favourited before shows so, and one tap cancels it on the server. */
    @Test
    public void favouriteStateComesFromTheServer() {
        App.loggedInUser("pw1234");
        App.Events events = new App.Events();
        Home.getInstance(RuntimeEnvironment.getApplication()).addfavo("7", "con");
        events.await(TestBean.class);
        Home_news_details details = open();
        until("state", () -> details.IsCollect);
        details.findViewById(R.id.favorite_img_ln).performClick();
        until("cancelled", () -> "取消成功!".equals(toast()));
        Home_news_details again = open();
        App.settle(1000);
        assertTrue(!again.IsCollect);
    }

    /** A guest reads without the ring or red packet, and the server's refusal of favourite and comment is shown. */
    @Test
    public void guestIsRefused() {
        Home_news_details details = open();
        pageLoads(details);
        assertEquals(View.GONE, details.findViewById(R.id.progress_bar_1).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertNull(ShadowDialog.getLatestDialog());
        details.findViewById(R.id.favorite_img_ln).performClick();
        until("refused", () -> "请先登录".equals(toast()));
        ShadowToast.reset();
        details.findViewById(R.id.ed_input_compare).performClick();
        App.sendComment(details, "路过");
        until("comment refused", () -> "请先登录".equals(toast()));
    }

    /** Share offers the platforms and hands the article to the chooser; WeChat's success report earns the share reward. */
    @Test
    public void shareAndWechatReward() {
        App.loggedInUser("pw1234");
        Home_news_details details = open();
        details.findViewById(R.id.share_link_btn).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("周末去哪儿：五条近郊徒步路线\n难度从易到难排列。\n" + LINK + "&share=1", send.getStringExtra(Intent.EXTRA_TEXT));
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        App.wechatAnswers(resp, WXEntryActivity.class);
        until("share reward", () -> "分享文章,获得10大胆币".equals(toast()));
    }

    /** In-page links: "comment" opens the comments, a link with cv a new article screen with its id and count. */
    @Test
    public void pageLinks() {
        Home_news_details details = open();
        WebView web = details.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://service.example/api/comment?id=7");
        Mine_pinlun_actity1 comments = App.opened(Mine_pinlun_actity1.class);
        assertEquals("7", comments.getIntent().getStringExtra("id"));
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://service.example/api/article?id=9&cv=3");
        Home_news_details next = App.opened(Home_news_details.class);
        assertEquals("9", next.id);
        assertEquals("3", next.cv);
        assertTrue(details.isFinishing());
    }

    private static Home_news_details open() {
        return App.start(Home_news_details.class, extras("link", LINK, "cv", "0", "title", "周末去哪儿：五条近郊徒步路线",
                "des", "难度从易到难排列。", "pic", "http://service.example/api/img/9ccc65.png", "id", "7"));
    }

    /** The WebView finishes the page as a device's would (Robolectric's loads nothing). */
    private static void pageLoads(Home_news_details details) {
        WebView web = details.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        shadow.getWebViewClient().onPageStarted(web, shadow.getLastLoadedUrl(), null);
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
    }
}
