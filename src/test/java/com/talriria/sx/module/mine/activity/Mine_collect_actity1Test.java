package com.talriria.sx.module.mine.activity;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.talriria.sx.MainActivity;
import com.talriria.sx.R;
import com.talriria.sx.module.home.activity.Home_news_details;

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
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean;

import static host.App.row;
import static host.App.shows;
import static host.App.toast;
import static host.App.until;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class Mine_collect_actity1Test {

    /** Favourites made on an article and a video row show under 我的收藏; a tap opens the article, whose cancel takes it off. */
    @Test
    @Config(qualifiers = "h2600dp")
    public void favouritesShowAndLeave() {
        App.loggedInUser("pw1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until("list", () -> shows(main, "菜市场里的早餐地图") && shows(main, "三分钟学会手冲咖啡"));
        View root = main.getWindow().getDecorView();
        App.Events events = new App.Events();
        row(root, "三分钟学会手冲咖啡").findViewById(R.id.favorite_img).performClick();
        assertEquals("收藏成功!", events.await(TestBean.class).getContent());
        events = new App.Events();
        row(root, "菜市场里的早餐地图").performClick();
        Home_news_details details = App.opened(Home_news_details.class);
        assertEquals("0", events.await(TestBean.class).getContent());
        details.findViewById(R.id.favorite_img_ln).performClick();
        until("favourite", () -> "收藏成功!".equals(toast()));
        main.findViewById(R.id.tab_mine_LN).performClick();
        main.findViewById(R.id.mine_collection_tv).performClick();
        Mine_collect_actity1 favourites = App.opened(Mine_collect_actity1.class);
        until("news favourite", () -> shows(favourites, "菜市场里的早餐地图"));
        ((TabLayout) favourites.findViewById(R.id.tab)).getTabAt(1).select();
        until("video favourite", () -> shows(favourites, "三分钟学会手冲咖啡"));
        ((TabLayout) favourites.findViewById(R.id.tab)).getTabAt(0).select();
        View item = row(favourites.getWindow().getDecorView(), "菜市场里的早餐地图");
        events = new App.Events();
        item.performClick();
        Home_news_details opened = App.opened(Home_news_details.class);
        assertEquals("2", opened.id);
        assertEquals("1", events.await(TestBean.class).getContent());
        opened.findViewById(R.id.favorite_img_ln).performClick();
        until("cancelled", () -> "取消成功!".equals(toast()));
        App.pull((View) item.getParent());
        until("gone", () -> !shows(favourites, "菜市场里的早餐地图"));
    }

    /** Twelve favourites: a page of ten, the rest by loading more, then the end. */
    @Test
    public void loadMoreToTheEnd() {
        App.loggedInUser("pw1234");
        Home home = Home.getInstance(RuntimeEnvironment.getApplication());
        for (String id : new String[]{"1", "2", "3", "4", "6", "7", "8", "9", "10", "11", "12", "13"}) {
            App.Events events = new App.Events();
            home.addfavo(id, "con");
            events.await(TestBean.class);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine_LN).performClick();
        main.findViewById(R.id.mine_collection_tv).performClick();
        Mine_collect_actity1 favourites = App.opened(Mine_collect_actity1.class);
        until("first page", () -> shows(favourites, "猫咪的一天"));
        IRecyclerView list = (IRecyclerView) row(favourites.getWindow().getDecorView(), "猫咪的一天").getParent();
        LoadMoreFooterView footer = (LoadMoreFooterView) list.getLoadMoreFooterView();
        list.scrollBy(0, 100000);
        until("second page", () -> footer.getStatus() == LoadMoreFooterView.Status.GONE && list.getAdapter().getItemCount() == 15);
        list.scrollBy(0, 100000);
        until("the end", () -> shows(favourites, "城市夜跑成新风尚") && shows(favourites, "没有更多了"));
    }

    /** A guest reaches the list from the Mine tab; the server's refusal shows as the failed footer. */
    @Test
    public void guestSeesTheFailure() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine_LN).performClick();
        main.findViewById(R.id.mine_collection_tv).performClick();
        Mine_collect_actity1 favourites = App.opened(Mine_collect_actity1.class);
        until("failed", () -> shows(favourites, "加载失败，点击重试"));
    }
}
