/*
 * Tests the history list. Posts are published directly through Home.fabu_dadan, then the list is
 * opened and checked tab by tab. The second test pages through six jokes, then removes the session
 * and pulls to refresh to reach the error footer. publish blocks until the publish result arrives,
 * so the posts exist before any screen opens, and footer reads the load-more footer's status.
 */
package com.talriria.sx.module.mine.activity;

import com.talriria.sx.MainActivity;
import com.talriria.sx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import changs.irecyclerview.IRecyclerView;
import changs.irecyclerview.footer.LoadMoreFooterView;
import changs.irecyclerview.footer.LoadMoreFooterView.Status;
import host.App;
import sx.talriria.com.bluefroglib.base.bean.Dadan_result_info_bean;
import sx.talriria.com.bluefroglib.base.utils.SharedPHelper;
import sx.talriria.com.bluefroglib.module.home.manage.Home;

import static host.App.shows;
import static host.App.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Mine_hisstory_list_ActivityTest {

    /** The Mine tab's 历史记录 opens the own posts by tab; an empty tab shows the end. */
    @Test
    public void mineTabHistoryShowsOwnPostsByTab() {
        String phone = App.loggedInUser("123456");
        // The chat post carries the phone in its text, so the row found later is this user's own.
        publish("chat", "我的唠嗑" + phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine_LN).performClick();
        until("mine tab", () -> main.findViewById(R.id.mine_histstory_tv) != null);
        main.findViewById(R.id.mine_histstory_tv).performClick();
        Mine_hisstory_list_Activity history = App.opened(Mine_hisstory_list_Activity.class);
        // The first tab holds nothing of this user's, so only the end marker appears.
        until("no own pictures", () -> shows(history, "没有更多了"));
        // On tab 5 the own chat post is listed with its pending-review label, and the text
        // asserted absent is not this user's post.
        App.tab(history, 5);
        until("own chat", () -> shows(history, "我的唠嗑" + phone));
        assertTrue(shows(history, "等待审核"));
        assertFalse(shows(history, "今天加班到九点"));
    }

    /** Load more goes past the first page; a refused refresh shows the error footer. */
    @Test
    public void loadsMoreAfterTheFirstPage() {
        App.loggedInUser("123456");
        // Six posts are enough to spill past the first page: the newest, 6, shows first and 1 only
        // after loading more.
        for (int i = 1; i <= 6; i++) {
            publish("joke", "历史段子" + i);
        }
        Mine_hisstory_list_Activity history = App.start(Mine_hisstory_list_Activity.class, null);
        App.tab(history, 2);
        until("first page", () -> shows(history, "历史段子6"));
        // A row's parent is the list itself, so the list is found through a visible post instead
        // of by id.
        IRecyclerView list = (IRecyclerView) App.row(history.getWindow().getDecorView(), "历史段子6").getParent();
        // Waiting until the footer is gone and the refresh is over makes sure the first load
        // finished before the scroll asks for more.
        until("first page shown", () -> footer(list) == Status.GONE && !list.isRefreshing());
        assertFalse(shows(history, "历史段子1"));
        list.scrollBy(0, 10000);
        until("second page", () -> shows(history, "历史段子1"));
        // A second scroll past the end asks for a page with nothing left, which sets the THE_END
        // footer.
        list.scrollBy(0, 10000);
        until("the end", () -> footer(list) == Status.THE_END);

        // Removing ssid leaves no session for the next request, so the pulled refresh is refused
        // and the footer turns ERROR.
        SharedPHelper.cleanData(RuntimeEnvironment.getApplication(), "ssid");
        list.scrollToPosition(0);
        // The list is back at the top and settled before the pull, so the drag starts a refresh.
        App.settle(200);
        App.pull(list);
        until("refused", () -> footer(list) == Status.ERROR);
    }

    private static void publish(String cate, String text) {
        // The collector is created before the publish call so the result event cannot arrive
        // before it listens.
        App.Events events = new App.Events();
        Home.getInstance(RuntimeEnvironment.getApplication()).fabu_dadan(cate, "", text, new ArrayList<String>(), "");
        // The test goes on only when the publish result is 0.
        assertEquals(0, events.await(Dadan_result_info_bean.class).result);
    }

    private static Status footer(IRecyclerView list) {
        return ((LoadMoreFooterView) list.getLoadMoreFooterView()).getStatus();
    }
}
