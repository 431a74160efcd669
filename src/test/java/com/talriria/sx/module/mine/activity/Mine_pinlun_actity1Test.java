/*
 * Tests the comments screens. comment posts n comments on an article through Home.comment as a
 * freshly logged-in user, waiting for each reply, and then a screen is opened with that article
 * id. The tests cover posting and liking from an article's page, each row keeping its own like
 * state, and paging with load more and pull-to-refresh. They also check the older
 * Mine_pinlun_actity screen's paging after a failed page. Failing is an EventBus subscriber that
 * marks a page reply as failed, and swipeUp feeds a touch drag to a list.
 */
package com.talriria.sx.module.mine.activity;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talriria.sx.R;
import com.talriria.sx.module.home.activity.Home_news_details;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import changs.irecyclerview.IRecyclerView;
import changs.irecyclerview.footer.LoadMoreFooterView;
import sx.talriria.com.bluefroglib.module.home.manage.Home;
import sx.talriria.com.bluefroglib.module.mine.bean.Mine_pinlun_bean;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean_pinlun_bean;

import static changs.irecyclerview.footer.LoadMoreFooterView.Status.*;
import static host.App.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class Mine_pinlun_actity1Test {

    /** From an article's count: a posted comment is listed; like (+1 floats, count 1) and unlike it. */
    @Test
    public void postLikeAndUnlike() {
        loggedInUser("pw1234");
        start(Home_news_details.class, extras("link", "http://service.example/api/article?id=10", "cv", "0", "id", "10"))
                .findViewById(R.id.msg_tv).performClick();
        Mine_pinlun_actity1 comments = opened(Mine_pinlun_actity1.class);
        comments.findViewById(R.id.ed_input_compare).performClick();
        sendComment(comments, "先放盐");
        until("posted and listed", () -> "评论成功".equals(toast()) && shows(comments, "先放盐"));
        View mine = row(comments.getWindow().getDecorView(), "先放盐");
        TextView count = mine.findViewById(R.id.dianzang_tv);
        // An unliked comment shows 赞 instead of a count. One like turns it into 1 at once, before
        // the server's toast is waited for.
        assertEquals("赞", count.getText().toString());
        mine.findViewById(R.id.dianzang_img).performClick();
        assertTrue(shows(comments, "+1"));
        assertEquals("1", count.getText().toString());
        until("liked", () -> "点赞成功".equals(toast()));
        mine.findViewById(R.id.dianzang_img).performClick();
        assertEquals("赞", count.getText().toString());
        until("unliked", () -> "已取消点赞".equals(toast()));
    }

    /** Each comment keeps its own like: like A, like B, then A's tap unlikes A, and B's unlikes B; binding adds no view to the window. */
    @Test
    public void likesFollowTheirRow() {
        comment("13", 2);
        Mine_pinlun_actity1 comments = start(Mine_pinlun_actity1.class, extras("id", "13", "type", "con"));
        until("list", () -> shows(comments, "评论1") && shows(comments, "评论2"));
        // One child in the content frame shows that binding the rows added no view to the window.
        assertEquals(1, ((ViewGroup) comments.findViewById(android.R.id.content)).getChildCount());
        View a = row(comments.getWindow().getDecorView(), "评论1");
        View b = row(comments.getWindow().getDecorView(), "评论2");
        // Each entry is the row, the expected toast and the expected count. Liking A and then B
        // gives 1 on each, and tapping each again unlikes only that row, so the like state follows
        // the row.
        for (String[] tap : new String[][]{{"a", "点赞成功", "1"}, {"b", "点赞成功", "1"}, {"a", "已取消点赞", "赞"}, {"b", "已取消点赞", "赞"}}) {
            View comment = tap[0].equals("a") ? a : b;
            comment.findViewById(R.id.dianzang_img).performClick();
            until(tap[1], () -> tap[1].equals(toast()));
            // Resetting toasts stops the next until from matching this tap's toast, since
            // consecutive taps can share the same text.
            ShadowToast.reset();
            assertEquals(tap[2], ((TextView) comment.findViewById(R.id.dianzang_tv)).getText().toString());
        }
    }

    /** Eleven comments: ten, one more by loading more, the end; a pull brings back page one. */
    @Test
    public void loadMoreAndRefresh() {
        // Eleven comments with ten per page: the first page runs from 评论11 down to 评论2, and load
        // more brings 评论1.
        comment("12", 11);
        Mine_pinlun_actity1 comments = start(Mine_pinlun_actity1.class, extras("id", "12", "type", "con"));
        until("first page", () -> shows(comments, "评论11"));
        IRecyclerView list = (IRecyclerView) row(comments.getWindow().getDecorView(), "评论11").getParent();
        LoadMoreFooterView footer = (LoadMoreFooterView) list.getLoadMoreFooterView();
        list.scrollBy(0, 100000);
        // The footer is already LOADING right after the scroll, before the page arrives.
        assertEquals(LOADING, footer.getStatus());
        until("second page", () -> footer.getStatus() == GONE);
        list.scrollBy(0, 100000);
        // The second load finds nothing more, so 评论1 is shown and the footer becomes THE_END.
        until("the end", () -> shows(comments, "评论1") && footer.getStatus() == THE_END);
        list.scrollBy(0, -100000);
        pull(list);
        // After the pull only page one remains: ten comments plus the three other items the
        // adapter counts.
        until("page one again", () -> !list.isRefreshing() && list.getAdapter().getItemCount() == 10 + 3);
    }

    /** The older comments screen: rows bind adding no view, each row likes by its own state, a failed next page is asked again and appended. */
    @Test
    public void olderScreenLoads() {
        comment("11", 11);
        Mine_pinlun_actity old = start(Mine_pinlun_actity.class, extras("id", "11"));
        until("list", () -> shows(old, "评论11"));
        // One child in the content frame shows that binding the rows added no view to the window.
        assertEquals(1, ((ViewGroup) old.findViewById(android.R.id.content)).getChildCount());
        // The two newest rows are liked one after the other, and each shows 1 right after its own
        // tap, so one row's like does not depend on the other's.
        for (String text : new String[]{"评论11", "评论10"}) {
            View comment = row(old.getWindow().getDecorView(), text);
            comment.findViewById(R.id.dianzang_img).performClick();
            assertEquals("1", ((TextView) comment.findViewById(R.id.dianzang_tv)).getText().toString());
        }
        // Failing is registered with priority 1, so EventBus hands it the next page before the
        // screen's own subscriber and the screen sees that page as failed. It is removed once the
        // reply is awaited, so the following swipe's page arrives intact.
        Failing failing = new Failing();
        EventBus.getDefault().register(failing);
        Events events = new Events();
        RecyclerView list = old.findViewById(R.id.mine_pinlun_recyclerview);
        list.scrollBy(0, 100000);
        swipeUp(list);
        events.await(Mine_pinlun_bean.class);
        EventBus.getDefault().unregister(failing);
        list.scrollBy(0, 100000);
        swipeUp(list);
        // Eleven comments plus one other adapter item, so the failed page was asked for again and
        // appended rather than lost.
        until("next page appended", () -> list.getAdapter().getItemCount() == 11 + 1);
    }

    /** The server failing a comments page: its reply comes with a failure result. */
    public static class Failing {
        @Subscribe(priority = 1)
        public void onEvent(Mine_pinlun_bean bean) {
            // Setting result to -1 marks the reply as failed for every subscriber that runs later.
            bean.result = -1;
        }
    }

    /** A user's swipe up on a list: finger down near its bottom, dragged 300 px up, released. */
    private static void swipeUp(View list) {
        // Each pair is an action and a y value: down at 320, moves to 170 and 20, up at 20, all at
        // x 50, so the finger travels 300 px upward.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 320}, {MotionEvent.ACTION_MOVE, 170}, {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_UP, 20}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
        }
    }

    /** A new user posts the comments "评论1".."评论n" on the article. */
    private static void comment(String id, int n) {
        loggedInUser("pw1234");
        for (int i = 1; i <= n; i++) {
            // The collector is created before the call so the reply cannot arrive before it
            // listens. Awaiting each reply stores the comments one at a time in numbered order.
            Events events = new Events();
            Home.getInstance(RuntimeEnvironment.getApplication()).comment(id, "评论" + i, "con");
            events.await(TestBean_pinlun_bean.class);
        }
    }
}
