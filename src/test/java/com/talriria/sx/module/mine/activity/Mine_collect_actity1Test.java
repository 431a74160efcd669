/*
 * Checks the 我的收藏 screen Mine_collect_actity1, opened from the Mine tab, against the test backend.
 * Favourites made from the list and from the article page show under their tabs, and a cancelled
 * one is gone after a refresh. The list loads its items page by page through a load-more footer,
 * and paging is read from the adapter's count. That count is ten favourites a page, plus an ad row
 * after every five, plus three further items. addFavourites sends its requests one after another.
 */
package com.talriria.sx.module.mine.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.talriria.sx.MainActivity;
import com.talriria.sx.R;
import com.talriria.sx.module.home.activity.Home_news_details;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import changs.irecyclerview.IRecyclerView;
import changs.irecyclerview.footer.LoadMoreFooterView;
import sx.talriria.com.bluefroglib.base.utils.SharedPHelper;
import sx.talriria.com.bluefroglib.module.home.manage.Home;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean;

import static host.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Mine_collect_actity1Test {

    /** Article and video favourites show under 我的收藏; a tap opens the article, whose cancel takes it off. */
    @Test
    @Config(qualifiers = "h2600dp")
    public void favouritesShowAndLeave() {
        loggedInUser("pw1234");
        MainActivity main = start(MainActivity.class, null);
        until("list", () -> shows(main, "三分钟学会手冲咖啡"));
        Events events = new Events();
        // The row's own favourite icon sends the request, and the answer's content is checked
        // instead of a toast.
        row(main.getWindow().getDecorView(), "三分钟学会手冲咖啡").findViewById(R.id.favorite_img).performClick();
        assertEquals("收藏成功!", events.await(TestBean.class).getContent());
        row(main.getWindow().getDecorView(), "菜市场里的早餐地图").performClick();
        favourite(opened(Home_news_details.class), false, "收藏成功!");
        // The article favourite shows on tab 0 and the video favourite on tab 1.
        Mine_collect_actity1 favourites = open(main);
        until("news favourite", () -> shows(favourites, "菜市场里的早餐地图"));
        tab(favourites, 1);
        until("video favourite", () -> shows(favourites, "三分钟学会手冲咖啡"));
        tab(favourites, 0);
        View item = row(favourites.getWindow().getDecorView(), "菜市场里的早餐地图");
        item.performClick();
        Home_news_details details = opened(Home_news_details.class);
        // The row opens article "2", the same article that the cancel below takes off.
        assertEquals("2", details.id);
        favourite(details, true, "取消成功!");
        // Pulling the list refreshes it from the server, and the refreshed list no longer has the
        // cancelled article.
        pull((View) item.getParent());
        until("gone", () -> !shows(favourites, "菜市场里的早餐地图"));
    }

    /** Twelve favourites: ten, the rest by loading more (an ad row after every five), then the end. */
    @Test
    public void loadMoreToTheEnd() {
        loggedInUser("pw1234");
        // Twelve ids, skipping 5, so one page of ten leaves two for load-more.
        addFavourites("1 2 3 4 6 7 8 9 10 11 12 13");
        Mine_collect_actity1 favourites = open(start(MainActivity.class, null));
        until("first page", () -> shows(favourites, "猫咪的一天"));
        IRecyclerView list = (IRecyclerView) row(favourites.getWindow().getDecorView(), "猫咪的一天").getParent();
        LoadMoreFooterView footer = (LoadMoreFooterView) list.getLoadMoreFooterView();
        list.scrollBy(0, 100000);
        // After loading more, 12 favourites plus 2 ad rows (after the fifth and tenth) plus 3
        // further items give 17. One more scroll reaches the last article and the end text.
        until("second page", () -> footer.getStatus() == LoadMoreFooterView.Status.GONE && list.getAdapter().getItemCount() == 12 + 2 + 3);
        list.scrollBy(0, 100000);
        until("the end", () -> shows(favourites, "城市夜跑成新风尚") && shows(favourites, "没有更多了"));
    }

    /** A failed load-more's retry asks for that page again; a rebuilt view (as a pager does for a far tab) starts again at page one. */
    @Test
    public void retryAndRebuildKeepThePages() {
        loggedInUser("pw1234");
        addFavourites("1 2 3 4 6 7 8 9 10 11 12");
        Mine_collect_actity1 favourites = open(start(MainActivity.class, null));
        until("first page", () -> shows(favourites, "高考志愿怎么填"));
        IRecyclerView list = (IRecyclerView) row(favourites.getWindow().getDecorView(), "高考志愿怎么填").getParent();
        LoadMoreFooterView footer = (LoadMoreFooterView) list.getLoadMoreFooterView();
        // Without ssid the next page request fails as a guest's would. The ssid is restored before
        // the retry so that the retry succeeds.
        String ssid = pref("ssid");
        SharedPHelper.cleanData(RuntimeEnvironment.getApplication(), "ssid");
        list.scrollBy(0, 100000);
        until("failed", () -> footer.getStatus() == LoadMoreFooterView.Status.ERROR);
        SharedPHelper.saveValue(RuntimeEnvironment.getApplication(), "ssid", ssid);
        footer.performClick();
        until("retried", () -> footer.getStatus() != LoadMoreFooterView.Status.LOADING);
        // Eleven favourites plus two ad rows plus three further items: the retry fetched page two
        // once, and page one was not added twice.
        assertEquals(11 + 2 + 3, list.getAdapter().getItemCount());
        FragmentManager fm = favourites.getSupportFragmentManager();
        Fragment page = fm.getFragments().get(0);
        // Detaching and reattaching the fragment rebuilds its view. The new list refreshes and
        // holds page one only, 10 + 2 + 3 items.
        fm.beginTransaction().detach(page).commitNow();
        fm.beginTransaction().attach(page).commitNow();
        IRecyclerView rebuilt = (IRecyclerView) page.getView();
        until("page one", () -> !rebuilt.isRefreshing());
        assertEquals(10 + 2 + 3, rebuilt.getAdapter().getItemCount());
    }

    /** A guest's list shows the server's refusal as the failed footer. */
    @Test
    public void guestSeesTheFailure() {
        Mine_collect_actity1 favourites = open(start(MainActivity.class, null));
        // With no user logged in, the server refuses the list and the footer shows its retry text.
        until("failed", () -> shows(favourites, "加载失败，点击重试"));
    }

    /** The Mine tab's 我的收藏 row. */
    private static Mine_collect_actity1 open(MainActivity main) {
        // The Mine tab must be selected first, because the collection row sits on that tab.
        main.findViewById(R.id.tab_mine_LN).performClick();
        main.findViewById(R.id.mine_collection_tv).performClick();
        return opened(Mine_collect_actity1.class);
    }

    /** Taps the article's favourite button once its state has come; waits for the server's message. */
    private static void favourite(Home_news_details details, boolean favourited, String message) {
        View icon = details.findViewById(R.id.favorite_img);
        // The test waits for the a_4 icon only when the article should already be favourited, so
        // the tap cancels rather than adds. For a new favourite it taps at once.
        until("state", () -> !favourited || shadowOf(icon.getBackground()).getCreatedFromResId() == R.mipmap.a_4);
        details.findViewById(R.id.favorite_img_ln).performClick();
        until(message, () -> message.equals(toast()));
    }

    /** The logged-in user favourites the articles with these ids, one after the other. */
    private static void addFavourites(String ids) {
        // Ids are separated by single spaces. Each answer is awaited before the next request, so
        // the favourites are stored in the listed order.
        for (String id : ids.split(" ")) {
            Events events = new Events();
            Home.getInstance(RuntimeEnvironment.getApplication()).addfavo(id, "con");
            events.await(TestBean.class);
        }
    }
}
