/*
 * Exercises the feed activity: reaching it from the main screen, its tabs for each kind of post,
 * paging of the joke tab, row actions and the favourite round trip to the server. Several tests
 * change server state first through Home, by logging in or publishing, and only then open the feed
 * so its lists reflect it. Rows are found by a text they show, and a list is that row's parent.
 * The footer helper reads the load-more footer's status, which is how paging progress is seen. An
 * App.Events created just before a request lets a test await that request's answer bean before
 * going on.
 */
package com.talriria.sx.module.dadan;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.talriria.sx.MainActivity;
import com.talriria.sx.R;
import com.talriria.sx.module.dadan.photoview.PhotoActivity;
import com.talriria.sx.module.mine.activity.Mine_pinlun_actity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import changs.irecyclerview.IRecyclerView;
import changs.irecyclerview.footer.LoadMoreFooterView;
import changs.irecyclerview.footer.LoadMoreFooterView.Status;
import host.App;
import sx.talriria.com.bluefroglib.base.bean.Dadan_result_info_bean;
import sx.talriria.com.bluefroglib.module.home.manage.Home;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean;

import static host.App.shows;
import static host.App.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DaDan_list_ActivityTest {

    /** The home tab's "大胆号" button opens the feed; each tab shows the server's posts of its kind. */
    @Test
    public void dadanButtonOpensTheFeedWithEachTabsPosts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until("大胆号 button", () -> shows(main, "大胆号"));
        // App.text finds the view in the window's tree that shows this text.
        App.text(main.getWindow().getDecorView(), "大胆号").performClick();
        DaDan_list_Activity feed = App.opened(DaDan_list_Activity.class);
        until("picture posts", () -> shows(feed, "养了三年的多肉终于开花了") && shows(feed, "下班路上的晚霞"));
        // Tab index 1 is the video kind.
        App.tab(feed, 1);
        until("video post", () -> shows(feed, "它每天都来等我"));
    }

    /** Load more appends the next page; an empty page ends it. Back from a far tab the list starts again at the first page. */
    @Test
    public void jokeTabLoadsMorePagesUntilTheEnd() {
        DaDan_list_Activity feed = App.start(DaDan_list_Activity.class, null);
        App.tab(feed, 2);
        until("first page", () -> shows(feed, "朋友问我为什么总是笑"));
        // The row's parent is the IRecyclerView that holds it; scrolling and footer checks go
        // through it.
        IRecyclerView list = (IRecyclerView) row(feed, "朋友问我为什么总是笑").getParent();
        // The first refresh must be over and the footer hidden before scrolling, or the scroll
        // would not start load-more.
        until("first page shown", () -> footer(list) == Status.GONE && !list.isRefreshing());
        assertFalse(shows(feed, "我问同事借钱"));
        // Scrolling far past the last row starts load-more, and the footer must be LOADING at
        // once, before the second page arrives.
        list.scrollBy(0, 10000);
        assertEquals(Status.LOADING, footer(list));
        until("second page", () -> shows(feed, "我问同事借钱"));
        ViewPager pager = feed.findViewById(R.id.viewPager);
        // Jumping three pages away and back, beyond ViewPager's default one-page offscreen limit,
        // lets the pager drop the joke page so returning builds it anew.
        pager.setCurrentItem(5, false);
        App.settle(300);
        pager.setCurrentItem(2, false);
        until("first page again", () -> shows(feed, "朋友问我为什么总是笑"));
        IRecyclerView back = (IRecyclerView) row(feed, "朋友问我为什么总是笑").getParent();
        until("reloaded", () -> !back.isRefreshing());
        // The rebuilt list holds only the first page's count, so the second page appended earlier
        // was not kept.
        assertEquals(5 + 3, back.getAdapter().getItemCount());
        // The first scroll loads one more page and the footer goes back to GONE; the second gets
        // an empty page and the footer must stay at THE_END.
        for (Status status : new Status[]{Status.GONE, Status.THE_END}) {
            back.scrollBy(0, 10000);
            until("next page", () -> footer(back) == status);
        }
    }

    /** A picture opens the viewer at it; the comment count opens the comments; share sends text and link. */
    @Test
    public void rowsOpenPicturesCommentsAndShare() {
        DaDan_list_Activity feed = App.start(DaDan_list_Activity.class, null);
        until("picture posts", () -> shows(feed, "养了三年的多肉终于开花了"));
        View row = row(feed, "养了三年的多肉终于开花了");
        GridView grid = row.findViewById(R.id.dadan_gridView_item);
        // Position 1 is the second of the post's three pictures, so the viewer must open at "2/3".
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        PhotoActivity photo = App.opened(PhotoActivity.class);
        assertTrue(shows(photo, "2/3"));

        // The comment count opens the comments screen with the post's id "1" and type "no".
        row.findViewById(R.id.dadan_cv_tv).performClick();
        Intent comments = App.opened(Mine_pinlun_actity1.class).getIntent();
        assertEquals("1 no", comments.getStringExtra("id") + " " + comments.getStringExtra("type"));

        App.tab(feed, 2);
        until("joke posts", () -> shows(feed, "朋友问我为什么总是笑"));
        row(feed, "朋友问我为什么总是笑").findViewById(R.id.share_num_tv).performClick();
        // Item 0 of the share dialog starts a chooser; the text to share sits in the wrapped
        // EXTRA_INTENT and must hold the title and the link with post id 9.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("朋友问我为什么总是笑") && text.contains("/post?id=9"));
    }

    /** A long text offers "显示全部" to expand and "收起" to fold; a short one no toggle. */
    @Test
    public void longTextExpandsAndCollapses() {
        App.loggedInUser("123456");
        // The seven-line joke is published before the feed opens, so the joke tab's first page
        // already contains it.
        Home.getInstance(RuntimeEnvironment.getApplication()).fabu_dadan("joke", "", "一\n二\n三\n四\n五\n六\n七行的段子", new ArrayList<String>(), "");
        DaDan_list_Activity feed = App.start(DaDan_list_Activity.class, null);
        App.tab(feed, 2);
        until("long joke", () -> shows(feed, "七行的段子"));
        View row = row(feed, "七行的段子");
        TextView joke = row.findViewById(R.id.jokes_tv);
        TextView toggle = row.findViewById(R.id.showAllTv);
        // The toggle is only set up once the text is laid out, hence the wait.
        until("toggle", () -> toggle.getVisibility() == View.VISIBLE);
        assertEquals("显示全部", toggle.getText().toString());
        toggle.performClick();
        App.settle(200);
        assertEquals("收起", toggle.getText().toString());
        // Expanded, all 7 lines show; folded back it is limited to 5.
        assertEquals(7, joke.getLineCount());
        toggle.performClick();
        App.settle(200);
        assertEquals("显示全部", toggle.getText().toString());
        assertEquals(5, joke.getLineCount());
        // A short joke's toggle stays GONE.
        assertEquals(View.GONE, row(feed, "朋友问我为什么总是笑").findViewById(R.id.showAllTv).getVisibility());

        // Created before publishing so that the awaited bean is this post's answer; only then is
        // the pull sure to bring it back.
        App.Events posted = new App.Events();
        Home.getInstance(RuntimeEnvironment.getApplication()).fabu_dadan("joke", "", "刷新后的短段子", new ArrayList<String>(), "");
        posted.await(Dadan_result_info_bean.class);
        IRecyclerView list = (IRecyclerView) row.getParent();
        App.pull(list);
        until("refreshed", () -> shows(feed, "刷新后的短段子") && !list.isRefreshing());
        App.settle(300);
        // After the refresh, rows are bound again and each toggle is worked out anew: GONE for the
        // new short joke, still VISIBLE for the long one.
        assertEquals(View.GONE, row(feed, "刷新后的短段子").findViewById(R.id.showAllTv).getVisibility());
        assertEquals(View.VISIBLE, row(feed, "七行的段子").findViewById(R.id.showAllTv).getVisibility());
    }

    /** A favourite reaches the server (a later feed shows it) and is cancelled from there. */
    @Test
    public void favouriteAndCancelReachTheServer() {
        App.loggedInUser("123456");
        DaDan_list_Activity feed = App.start(DaDan_list_Activity.class, null);
        until("picture posts", () -> shows(feed, "下班路上的晚霞"));
        // The count is read first and only compared relatively, because it lives on the server and
        // other runs may have changed it.
        int before = favourites(feed);
        App.Events events = new App.Events();
        row(feed, "下班路上的晚霞").findViewById(R.id.dadan_collect_ig).performClick();
        // The count rises as soon as the icon is tapped, before the server's answer arrives.
        assertEquals(before + 1, favourites(feed));
        assertEquals("收藏成功!", events.await(TestBean.class).getContent());

        // A new feed instance reads its counts from the server, which shows the favourite was
        // stored; tapping it again cancels it.
        DaDan_list_Activity again = App.start(DaDan_list_Activity.class, null);
        until("picture posts", () -> shows(again, "下班路上的晚霞"));
        assertEquals(before + 1, favourites(again));
        events = new App.Events();
        row(again, "下班路上的晚霞").findViewById(R.id.dadan_collect_ig).performClick();
        assertEquals(before, favourites(again));
        assertEquals("取消成功!", events.await(TestBean.class).getContent());
    }

    /**
     * Parses the shown favourite count of the "下班路上的晚霞" row; any text that is not a plain integer
     * throws NumberFormatException.
     */
    private static int favourites(Activity feed) {
        return Integer.parseInt(((TextView) row(feed, "下班路上的晚霞").findViewById(R.id.dadan_fv_tv)).getText().toString());
    }

    /**
     * Searches the whole window, so the row is found whichever tab or list shows it.
     */
    static View row(Activity activity, String text) {
        return App.row(activity.getWindow().getDecorView(), text);
    }

    /**
     * Throws ClassCastException if the list's load-more footer is not a LoadMoreFooterView.
     */
    private static Status footer(IRecyclerView list) {
        return ((LoadMoreFooterView) list.getLoadMoreFooterView()).getStatus();
    }
}
