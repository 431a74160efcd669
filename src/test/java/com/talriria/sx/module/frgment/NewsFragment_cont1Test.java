/*
 * Robolectric tests of the news feed in the main screen's first column and of the video column.
 * They cover paging and pull refresh, where the ad row goes, favourites on video rows, leaving
 * mid-load, and which screen a tap opens for each item type. The feed comes from a server whose
 * addresses start with API and whose switches Backend.setting can change. Two tests instead bind
 * ArticleAdapter and ArticleAdapter1 directly to a bare list in a plain Activity.
 */
package com.talriria.sx.module.frgment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.talriria.sx.MainActivity;
import com.talriria.sx.R;
import com.talriria.sx.module.home.activity.Home_news_details;
import com.talriria.sx.module.home.activity.PhotoBrowserActivity;
import com.talriria.sx.module.home.adapter.ArticleAdapter;
import com.talriria.sx.module.home.adapter.ArticleAdapter1;
import com.talriria.sx.module.mine.activity.Dadan_webview;
import com.talriria.sx.utils.Constant;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import backend.Backend;
import changs.irecyclerview.IRecyclerView;
import changs.irecyclerview.footer.LoadMoreFooterView;
import sx.talriria.com.bluefroglib.module.home.bean.Home_title_news_bean;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean;

import static changs.irecyclerview.footer.LoadMoreFooterView.Status.*;
import static host.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsFragment_cont1Test {
    /**
     * Base of every address the server's answers point at.
     */
    private static final String API = "http://service.example/api/";
    /**
     * Title of page one's first item, used to find the list and its first row.
     */
    private static final String FIRST = "城市夜跑成新风尚，年轻人下班后结伴出发";

    /** Page one under the banner (an ad row after every five items), more loaded to the end, a pull brings back page one. */
    @Test
    public void pagesLoadToTheEndAndPullRefreshes() {
        MainActivity main = start(MainActivity.class, null);
        until("first page", () -> shows(main, FIRST) && shows(main, "春天去哪儿看花"));
        // The row's parent is the feed's IRecyclerView.
        IRecyclerView list = (IRecyclerView) row(main.getWindow().getDecorView(), FIRST).getParent();
        LoadMoreFooterView footer = (LoadMoreFooterView) list.getLoadMoreFooterView();
        // Scrolling far past the end sets the footer loading at once; it turns GONE when the next
        // page arrives.
        list.scrollBy(0, 100000);
        assertEquals(LOADING, footer.getStatus());
        until("second page", () -> footer.getStatus() == GONE);
        list.scrollBy(0, 100000);
        // After the last page the footer shows "没有更多了" (no more).
        until("the end", () -> shows(main, "地铁新线路试运行") && shows(main, "高考志愿怎么填") && shows(main, "没有更多了"));
        // Back at the top before pulling.
        list.scrollBy(0, -100000);
        pull(list);
        // Refreshed, the list holds page one again: 10 items, 2 ad rows (one after each five), and
        // 3 more rows that the ad-free count of 10 + 3 also has.
        until("page one again", () -> !list.isRefreshing() && footer.getStatus() == GONE && list.getAdapter().getItemCount() == 10 + 2 + 3);
    }

    /** The news ad comes between the fifth and sixth items and a tap on it opens no article; with the switch off no ad row comes. */
    @Test
    @Config(qualifiers = "h2600dp")
    public void newsAdComesBetweenTheItems() {
        // The tall-screen qualifier lets the list lay out enough rows at once for the ad and its
        // neighbours to be children.
        MainActivity main = start(MainActivity.class, null);
        String sixth = "社区图书角开张，居民捐书三百册";
        until("first page", () -> shows(main, sixth) && shows(main, "周末特价水果"));
        View root = main.getWindow().getDecorView();
        View ad = row(root, "周末特价水果");
        RecyclerView list = (RecyclerView) ad.getParent();
        // The ad's child index is one past the fifth item's and one before the sixth's.
        assertEquals(list.indexOfChild(row(root, "三分钟学会手冲咖啡")) + 1, list.indexOfChild(ad));
        assertEquals(list.indexOfChild(ad) + 1, list.indexOfChild(row(root, sixth)));
        ad.performClick();
        // A tap on the ad starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The switch is set on the server, so it is restored in finally for the tests that follow,
        // even if an assertion fails.
        Backend.setting("is_show_newsad", "0");
        try {
            MainActivity plain = start(MainActivity.class, null);
            until("first page", () -> shows(plain, sixth) && shows(plain, "家常菜的十个小窍门"));
            // 10 + 3 is the same page with no ad rows.
            assertEquals(10 + 3, ((RecyclerView) row(plain.getWindow().getDecorView(), sixth).getParent()).getAdapter().getItemCount());
        } finally {
            Backend.setting("is_show_newsad", "1");
        }
    }

    /** Each video row's star follows its own favourite: after a refresh the starred one's tap cancels, and the next stars it again. */
    @Test
    public void videoStarFollowsItsRow() {
        loggedInUser("pw1234");
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.tab_video_LN).performClick();
        String first = "航拍黄河入海口";
        until("videos", () -> shows(main, first) && shows(main, "街头篮球高光集锦"));
        // Each star call waits for the server's message for that tap.
        star(main, first, "收藏成功!");
        IRecyclerView list = (IRecyclerView) row(main.getWindow().getDecorView(), first).getParent();
        pull(list);
        // The refresh rebinds the rows; the next tap must cancel, so the star is read from the
        // refreshed data, and the tap after it stars again.
        settle(500);
        until("refreshed", () -> !list.isRefreshing());
        star(main, first, "取消成功!");
        star(main, first, "收藏成功!");
    }

    private static void star(MainActivity main, String title, String message) {
        // Created before the click, so the awaited TestBean is this tap's answer.
        Events events = new Events();
        row(main.getWindow().getDecorView(), title).findViewById(R.id.favorite_img).performClick();
        assertEquals(message, events.await(TestBean.class).getContent());
    }

    /** Leaving while a page's answer waits its 800 ms to be shown. */
    @Test
    public void leavingWhileAPageWaits() {
        // Created before the activity is built, so the first page's answer is caught.
        Events events = new Events();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        until("a page with its banner", () -> events.list.stream().anyMatch(e -> e instanceof Home_title_news_bean && ((Home_title_news_bean) e).banner != null));
        // Stops collecting before the activity is torn down.
        EventBus.getDefault().unregister(events);
        // Destroyed while the page waits its 800 ms; the 1000 ms settle then lets the delayed
        // display run after destroy, and the test only requires that nothing throws.
        main.pause().stop().destroy();
        settle(1000);
    }

    /** Rows bound alone: the older adapter shows an unknown type as a big picture and stars the tapped video by its own state; a video without description shares. */
    @Test
    @Config(qualifiers = "h2600dp")
    public void adapterRowsAlone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // fastjson accepts the single-quoted, unquoted-key form. a is a starred video with a
        // description, b a video without one, and the third an ad_zk.
        List<Home_title_news_bean.ListBean> items = JSON.parseArray("[{type:'video',isfavo:1,pic:['p'],des:['d'],link:'l',title:'a'},"
                + "{type:'video',pic:['p'],des:[],link:'l',title:'b'},{type:'ad_zk',pic:['p']}]", Home_title_news_bean.ListBean.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new ArticleAdapter(activity, items));
        activity.setContentView(list);
        settle(100);
        list.getChildAt(0).findViewById(R.id.favorite_img).performClick();
        // The tap flips item a's own isfavo from 1 to 0.
        assertEquals(0, items.get(0).isfavo);
        // ArticleAdapter1 takes the same items, with 480 passed as given.
        list.setAdapter(new ArticleAdapter1(activity, items, 480));
        settle(100);
        list.getChildAt(1).findViewById(R.id.share_link_btn).performClick();
        // The share button of b, the video without a description, opens an alert dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** A tap opens as the type says: details, gallery, web page (ad_zk, banner), browser (ad link), WeChat mini program; video rows keep it. */
    @Test
    @Config(qualifiers = "h2600dp")
    public void tapOpensByType() throws ReflectiveOperationException {
        // The tall-screen qualifier keeps every tapped row laid out at once.
        MainActivity main = start(MainActivity.class, null);
        until("first page", () -> shows(main, FIRST) && shows(main, "家常菜的十个小窍门"));
        View root = main.getWindow().getDecorView();
        row(root, FIRST).performClick();
        Intent details = opened(Home_news_details.class).getIntent();
        // The three extras are joined with spaces to check them in one assertion: id 1, the
        // description, then the picture.
        assertEquals("1 夜跑团每周三次，路线沿河而行。 " + API + "img/e57373.png",
                details.getStringExtra("id") + " " + details.getStringExtra("des") + " " + details.getStringExtra("pic"));
        row(root, "新用户领取阅读红包").performClick();
        // The ad_zk row loads its link in the web view itself.
        assertEquals(API + "article?id=8", shadowOf((WebView) opened(Dadan_webview.class).findViewById(R.id.dadan_webview_wv)).getLastLoadedUrl());
        row(root, "三分钟学会手冲咖啡").performClick();
        // A video row keeps the tap, so nothing starts.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ViewGroup grid = row(root, "一组图看懂秋天的颜色").findViewById(R.id.dadan_gridView_item);
        // The grid's second picture opens the photo browser on that picture's url.
        grid.getChildAt(1).findViewById(R.id.item_image).performClick();
        assertEquals(API + "img/e64a19.png", opened(PhotoBrowserActivity.class).getIntent().getStringExtra("curImageUrl"));
        ((View) text(root, "春天去哪儿看花").getParent()).performClick();
        assertEquals(API + "article?id=17", opened(Dadan_webview.class).getIntent().getStringExtra("link"));
        tab(main, 1);
        until("second category", () -> shows(main, "夏日冷饮第二杯半价"));
        row(root, "夏日冷饮第二杯半价").performClick();
        // The ad link in the second category starts an ACTION_VIEW intent with its URL.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + API + "ad?slot=1058", browser.getAction() + " " + browser.getDataString());
        // WeChat is installed before the mini-program row is tapped.
        installWechat();
        // A one-slot array, because the anonymous cursor can only capture effectively final
        // locals.
        String[][] wechat = new String[1][];
        // The cursor answers queries to WeChat's launch provider; setQuery records the selection
        // args, and close does nothing.
        shadowOf(main.getContentResolver()).setCursor(Uri.parse("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram"), new BaseCursor() {
            @Override
            public void setQuery(Uri uri, String[] projection, String selection, String[] args, String order) {
                wechat[0] = args;
            }

            @Override
            public void close() {
            }
        });
        row(root, "每日签到抽好礼").performClick();
        // The query's first four selection args are the app id, the program's username, the path
        // with its query, and "0".
        assertEquals(Arrays.asList(Constant.WECHAT_APPID, "gh_5a1d0c3e7b21", "pages/sign/index?from=feed", "0"), Arrays.asList(wechat[0]).subList(0, 4));
    }
}
