package com.talriria.sx;

import android.view.KeyEvent;
import android.widget.TextView;

import com.talriria.sx.module.dadan.activity.Dadan_task_activity;
import com.talriria.sx.module.mine.activity.Mine_login_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.App;

import static host.App.shows;
import static host.App.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /** Home, News and Video each show their own column, Mine the Mine screen; only the tapped tab is marked. */
    @Test
    public void eachTabShowsItsOwnScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until("home", () -> shows(main, "推荐"));
        int[] tabs = {R.id.tab_news_LN, R.id.tab_video_LN, R.id.tab_mine_LN, R.id.tab_wifi_connect_LN};
        int[] labels = {R.id.tab_new_id, R.id.tab_video_id, R.id.tab_mine_id, R.id.tab_wifi_connect_id};
        String[] shown = {"要闻", "热门", "我的收藏", "推荐"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            String now = shown[i], before = shown[(i + 3) % 4];
            until(now, () -> shows(main, now) && !shows(main, before));
            for (int label : labels) {
                int color = ((TextView) main.findViewById(label)).getCurrentTextColor();
                assertEquals(label == labels[i], color == main.getResources().getColor(R.color.orange));
            }
        }
    }

    /** The centre button opens login for a guest and the task centre once logged in. */
    @Test
    public void centreButtonNeedsLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_edit_LN).performClick();
        App.opened(Mine_login_activity.class);
        App.loggedInUser("pw1234");
        main.findViewById(R.id.tab_edit_LN).performClick();
        App.opened(Dadan_task_activity.class);
    }

    /** Back once hints; a second back within 2 s exits, one after 2 s hints again. */
    @Test
    public void backTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", App.toast());
        App.settle(2100);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
