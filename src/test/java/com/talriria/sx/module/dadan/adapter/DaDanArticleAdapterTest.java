/*
 * Robolectric tests of the feed's row adapter, as seen on the joke tab of DaDan_list_Activity.
 * Posts are created directly through Home, and rows are then found by their text so their status,
 * delete, head and favourite controls can be clicked. An App.Events is created before a call whose
 * server answer is needed, and await returns that answer bean by class. feedJokes opens a feed on
 * the joke tab and returns once the given post shows; the last test binds the adapter alone to a
 * bare RecyclerView.
 */
package com.talriria.sx.module.dadan.adapter;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talriria.sx.R;
import com.talriria.sx.module.dadan.DaDan_list_Activity;
import com.talriria.sx.module.mine.activity.Mine_hisstory_list_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import changs.irecyclerview.IRecyclerView;
import host.App;
import sx.talriria.com.bluefroglib.module.home.bean.Dadan_list_bean;
import sx.talriria.com.bluefroglib.base.bean.Dadan_result_info_bean;
import sx.talriria.com.bluefroglib.module.home.manage.Home;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean;

import static host.App.shows;
import static host.App.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DaDanArticleAdapterTest {

    /**
     * An own post shows its status and opens history; delete asks, then leaves the list and the server with the
     * server's message; deleting it again from an older screen shows the server's refusal.
     */
    @Test
    public void ownPostShowsStatusAndDeletesAfterConfirm() {
        // loggedInUser's return value makes the text unique to this run's user.
        String text = "要删除的段子" + App.loggedInUser("123456");
        Home.getInstance(RuntimeEnvironment.getApplication()).fabu_dadan("joke", "", text, new ArrayList<String>(), "");
        // Two feeds are opened: the newer one deletes the post, and the older keeps its stale row
        // for the second delete at the end.
        DaDan_list_Activity older = feedJokes(text);
        DaDan_list_Activity feed = feedJokes(text);
        View own = App.row(feed.getWindow().getDecorView(), text);
        assertNotNull(App.text(own, "等待审核"));
        // A post by someone else has its delete and review-status views gone.
        View other = App.row(feed.getWindow().getDecorView(), "朋友问我为什么总是笑");
        assertEquals(View.GONE, other.findViewById(R.id.delete_tv).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.shenhe_status_tv).getVisibility());
        own.findViewById(R.id.head_imag).performClick();
        App.opened(Mine_hisstory_list_Activity.class);

        own.findViewById(R.id.delete_tv).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(App.text(ask.getWindow().getDecorView(), "确定删除?"));
        // The negative button dismisses the confirm without deleting, so the row must still show.
        ask.findViewById(R.id.dialog2_negative).performClick();
        assertTrue(shows(feed, text));
        own.findViewById(R.id.delete_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog2_positive).performClick();
        until("server's answer", () -> "删除成功".equals(App.toast()));
        // Lets the list rebind after the server's answer before the row's absence is checked.
        App.settle(500);
        assertNull(App.row(feed.getWindow().getDecorView(), text));
        // Created before gethisory so it catches that answer; an empty list shows the server
        // dropped the post, not only the screen.
        App.Events events = new App.Events();
        Home.getInstance(RuntimeEnvironment.getApplication()).gethisory(1, "joke", 0);
        assertEquals(0, events.await(Dadan_list_bean.class).list.size());

        // The older screen was never refreshed, so it still holds the row, and the server answers
        // "内容不存在" (doesn't exist).
        App.row(older.getWindow().getDecorView(), text).findViewById(R.id.delete_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog2_positive).performClick();
        until("server's refusal", () -> "内容不存在".equals(App.toast()));
    }

    /** Each post keeps its own favourite: star A, star B, then A's tap cancels A and takes its count back; B's tap after a pull binds the rows anew cancels B. */
    @Test
    public void favouriteFollowsItsRow() {
        String user = App.loggedInUser("123456");
        String a = "收藏甲" + user, b = "收藏乙" + user;
        for (String text : new String[]{a, b}) {
            App.Events posted = new App.Events();
            Home.getInstance(RuntimeEnvironment.getApplication()).fabu_dadan("joke", "", text, new ArrayList<String>(), "");
            // Waiting for each post's answer makes both posts exist before the feed loads.
            posted.await(Dadan_result_info_bean.class);
        }
        DaDan_list_Activity feed = feedJokes(a);
        // Each entry is {row text, server message, count shown after the tap}, and an empty entry
        // pulls the list to refresh. Trace: A stars to 1, B stars to 1, A cancels to 0, B cancels
        // to 0, B stars to 1, then the pull, after which B's tap must cancel to 0 from the rebound
        // state.
        for (String[] tap : new String[][]{{a, "收藏成功!", "1"}, {b, "收藏成功!", "1"}, {a, "取消成功!", "0"}, {b, "取消成功!", "0"}, {b, "收藏成功!", "1"}, {}, {b, "取消成功!", "0"}}) {
            if (tap.length == 0) {
                // The row's parent is the IRecyclerView itself.
                IRecyclerView list = (IRecyclerView) App.row(feed.getWindow().getDecorView(), a).getParent();
                App.pull(list);
                until("rows bound anew", () -> !list.isRefreshing());
                App.settle(300);
                continue;
            }
            View post = App.row(feed.getWindow().getDecorView(), tap[0]);
            App.Events events = new App.Events();
            post.findViewById(R.id.dadan_collect_ig).performClick();
            // Made before the click, so the awaited answer belongs to this tap.
            assertEquals(tap[1], events.await(TestBean.class).getContent());
            assertEquals(tap[2], ((TextView) post.findViewById(R.id.dadan_fv_tv)).getText().toString());
        }
    }

    /** A post of a kind this app doesn't know takes an empty row; the list still lays out. */
    @Test
    public void unknownKindTakesAnEmptyRow() {
        DaDan_list_Activity feed = App.start(DaDan_list_Activity.class, null);
        RecyclerView list = new RecyclerView(feed);
        list.setLayoutManager(new LinearLayoutManager(feed));
        // cate "live" is the kind the adapter is expected not to know; fastjson parses it into a
        // ListBean.
        list.setAdapter(new DaDanArticleAdapter(feed, Collections.singletonList(
                JSON.parseObject("{\"id\":\"1\",\"cate\":\"live\",\"msg\":\"直播\"}", Dadan_list_bean.ListBean.class))));
        feed.setContentView(list);
        App.settle(200);
        // One child means a row view was created and laid out for the unknown item.
        assertEquals(1, list.getChildCount());
    }

    private static DaDan_list_Activity feedJokes(String text) {
        DaDan_list_Activity feed = App.start(DaDan_list_Activity.class, null);
        // Tab index 2 is where the own joke is expected.
        App.tab(feed, 2);
        until("own joke", () -> shows(feed, text));
        // A further settle after the text appears, before the rows are searched.
        App.settle(1000);
        return feed;
    }
}
