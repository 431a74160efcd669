package com.talriria.sx.module.mine.activity;

import android.view.View;
import android.widget.TextView;

import com.talriria.sx.R;
import com.talriria.sx.module.home.activity.Home_news_details;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import changs.irecyclerview.IRecyclerView;
import changs.irecyclerview.footer.LoadMoreFooterView;
import host.App;
import sx.talriria.com.bluefroglib.module.home.manage.Home;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean_pinlun_bean;

import static host.App.extras;
import static host.App.row;
import static host.App.shows;
import static host.App.toast;
import static host.App.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Mine_pinlun_actity1Test {

    /** From an article's count: post a comment, it shows in the list; like it (+1 floats, count 1) and unlike it. */
    @Test
    public void postLikeAndUnlike() {
        App.loggedInUser("pw1234");
        Home_news_details details = App.start(Home_news_details.class, extras("link", "http://service.example/api/article?id=10",
                "cv", "0", "id", "10"));
        details.findViewById(R.id.msg_tv).performClick();
        Mine_pinlun_actity1 comments = App.opened(Mine_pinlun_actity1.class);
        comments.findViewById(R.id.ed_input_compare).performClick();
        App.sendComment(comments, "先放盐");
        until("posted", () -> "评论成功".equals(toast()));
        until("in the list", () -> shows(comments, "先放盐"));
        View mine = row(comments.getWindow().getDecorView(), "先放盐");
        TextView count = mine.findViewById(R.id.dianzang_tv);
        assertEquals("赞", count.getText().toString());
        mine.findViewById(R.id.dianzang_img).performClick();
        assertTrue(shows(comments, "+1"));
        assertEquals("1", count.getText().toString());
        until("liked", () -> "点赞成功".equals(toast()));
        mine.findViewById(R.id.dianzang_img).performClick();
        assertEquals("赞", count.getText().toString());
        until("unliked", () -> "已取消点赞".equals(toast()));
    }

    /** Eleven comments: ten, then one more by loading more, then the end; a pull reloads the first page. */
    @Test
    public void loadMoreAndRefresh() {
        App.loggedInUser("pw1234");
        Home home = Home.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 11; i++) {
            App.Events events = new App.Events();
            home.comment("12", "第" + i + "条", "con");
            events.await(TestBean_pinlun_bean.class);
        }
        Mine_pinlun_actity1 comments = App.start(Mine_pinlun_actity1.class, extras("id", "12", "type", "con"));
        until("first page", () -> shows(comments, "第11条"));
        IRecyclerView list = (IRecyclerView) row(comments.getWindow().getDecorView(), "第11条").getParent();
        LoadMoreFooterView footer = (LoadMoreFooterView) list.getLoadMoreFooterView();
        assertEquals(11, list.getAdapter().getItemCount() - 3 + 1);
        list.scrollBy(0, 100000);
        assertEquals(LoadMoreFooterView.Status.LOADING, footer.getStatus());
        until("second page", () -> footer.getStatus() == LoadMoreFooterView.Status.GONE);
        list.scrollBy(0, 100000);
        until("the end", () -> shows(comments, "第1条") && footer.getStatus() == LoadMoreFooterView.Status.THE_END);
        list.scrollBy(0, -100000);
        App.pull(list);
        until("refreshed", () -> !list.isRefreshing() && list.getAdapter().getItemCount() == 13);
        assertEquals(LoadMoreFooterView.Status.GONE, footer.getStatus());
    }

    /** A guest's comment and like are refused by the server, and the refusal is shown. */
    @Test
    public void guestIsRefused() {
        Mine_pinlun_actity1 comments = App.start(Mine_pinlun_actity1.class, extras("id", "1", "type", "con"));
        until("list", () -> shows(comments, "坚持就是胜利"));
        comments.findViewById(R.id.ed_input_compare).performClick();
        App.sendComment(comments, "游客来了");
        until("comment refused", () -> "请先登录".equals(toast()));
        org.robolectric.shadows.ShadowToast.reset();
        row(comments.getWindow().getDecorView(), "坚持就是胜利").findViewById(R.id.dianzang_img).performClick();
        until("like refused", () -> "请先登录".equals(toast()));
    }

    /** The older comments screen opens and loads the article's comments too. */
    @Test
    public void olderScreenLoads() {
        App.loggedInUser("pw1234");
        App.Events events = new App.Events();
        Home.getInstance(RuntimeEnvironment.getApplication()).comment("11", "地铁终于通了", "con");
        events.await(TestBean_pinlun_bean.class);
        Mine_pinlun_actity old = App.start(Mine_pinlun_actity.class, extras("id", "11"));
        until("list", () -> shows(old, "地铁终于通了"));
    }
}
