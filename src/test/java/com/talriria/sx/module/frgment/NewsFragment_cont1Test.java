package com.talriria.sx.module.frgment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talriria.sx.MainActivity;
import com.talriria.sx.R;
import com.talriria.sx.module.home.activity.Home_news_details;
import com.talriria.sx.module.home.activity.PhotoBrowserActivity;
import com.talriria.sx.module.mine.activity.Dadan_webview;
import com.talriria.sx.module.mine.activity.Mine_pinlun_actity1;
import com.talriria.sx.utils.MyApplication;
import com.talriria.sx.utils.Welcome_ad_webview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import changs.irecyclerview.IRecyclerView;
import changs.irecyclerview.footer.LoadMoreFooterView;
import host.App;
import sx.talriria.com.bluefroglib.module.home.manage.Home;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean_pinlun_bean;

import static host.App.row;
import static host.App.shows;
import static host.App.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsFragment_cont1Test {
    private static final String FIRST = "城市夜跑成新风尚，年轻人下班后结伴出发";

    /** The home list: first page under the banner, more loaded to the last page, then a pull reloads page one. */
    @Test
    public void pagesLoadToTheEndAndPullRefreshes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until("first page", () -> shows(main, FIRST) && shows(main, "春天去哪儿看花"));
        IRecyclerView list = (IRecyclerView) row(main.getWindow().getDecorView(), FIRST).getParent();
        LoadMoreFooterView footer = (LoadMoreFooterView) list.getLoadMoreFooterView();
        list.scrollBy(0, 100000);
        assertEquals(LoadMoreFooterView.Status.LOADING, footer.getStatus());
        until("second page", () -> footer.getStatus() == LoadMoreFooterView.Status.GONE);
        list.scrollBy(0, 100000);
        until("the end", () -> shows(main, "高考志愿怎么填") && shows(main, "没有更多了"));
        list.scrollBy(0, -100000);
        App.loggedInUser("pw1234");
        String count = comments(list);
        App.Events events = new App.Events();
        Home.getInstance(main).comment("2", "早餐地图很实用", "con");
        events.await(TestBean_pinlun_bean.class);
        App.pull(list);
        String more = (Integer.parseInt(count.replace("评论", "")) + 1) + "评论";
        until("reloaded", () -> !list.isRefreshing() && more.equals(comments(list)));
        assertEquals(LoadMoreFooterView.Status.GONE, footer.getStatus());
    }

    /** A tap opens each row as its type says: details, gallery, web page, browser; a video row keeps taps to itself. */
    @Test
    @Config(qualifiers = "h2600dp")
    public void tapOpensByType() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until("first page", () -> shows(main, FIRST) && shows(main, "家常菜的十个小窍门"));
        View root = main.getWindow().getDecorView();
        row(root, FIRST).performClick();
        Intent details = App.opened(Home_news_details.class).getIntent();
        assertEquals("1", details.getStringExtra("id"));
        assertEquals("夜跑团每周三次，路线沿河而行。", details.getStringExtra("des"));
        assertEquals("http://service.example/api/img/e57373.png", details.getStringExtra("pic"));
        row(root, "航拍：云海中的古村落").performClick();
        assertEquals("4", App.opened(Home_news_details.class).getIntent().getStringExtra("id"));
        row(root, "新用户领取阅读红包").performClick();
        assertEquals("http://service.example/api/article?id=8", App.opened(Dadan_webview.class).getIntent().getStringExtra("link"));
        View video = row(root, "三分钟学会手冲咖啡");
        video.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        video.findViewById(R.id.msg_tv).performClick();
        assertEquals("5", App.opened(Mine_pinlun_actity1.class).getIntent().getStringExtra("id"));
        ViewGroup grid = row(root, "一组图看懂秋天的颜色").findViewById(R.id.dadan_gridView_item);
        grid.getChildAt(1).findViewById(R.id.item_image).performClick();
        assertEquals("http://service.example/api/img/e64a19.png", App.opened(PhotoBrowserActivity.class).getIntent().getStringExtra("curImageUrl"));
        ((View) App.text(root, "春天去哪儿看花").getParent()).performClick();
        assertEquals("http://service.example/api/article?id=17", App.opened(Dadan_webview.class).getIntent().getStringExtra("link"));
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(1).select();
        until("second category", () -> shows(main, "夏日冷饮第二杯半价"));
        row(root, "夏日冷饮第二杯半价").performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://service.example/api/ad?slot=1058", browser.getAction() + " " + browser.getDataString());
    }

    /** Every fifth row is an ad: the own ad (tap opens its page) for advertiser "2", the SDK's after a switch to "1". */
    @Test
    @Config(qualifiers = "h2600dp")
    public void adRowsOfEitherAdvertiser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until("own ad row", () -> shows(main, "周末特价水果") && shows(main, FIRST));
        ViewGroup ad = row(main.getWindow().getDecorView(), "周末特价水果").findViewById(R.id.mRecyclerView);
        ad.getChildAt(0).findViewById(R.id.item_image).performClick();
        App.opened(Welcome_ad_webview.class);
        MyApplication.advertiser = "1";
        IRecyclerView list = (IRecyclerView) row(main.getWindow().getDecorView(), FIRST).getParent();
        App.pull(list);
        until("SDK ad row", () -> {
            View row = list.getLayoutManager().findViewByPosition(5 + 2);
            return !shows(main, "周末特价水果") && row != null && ((ViewGroup) row.findViewById(R.id.express_container)).getChildCount() > 0;
        });
    }

    private static String comments(IRecyclerView list) {
        return ((TextView) row(list, "菜市场里的早餐地图").findViewById(R.id.news_text_pingluntv)).getText().toString();
    }
}
