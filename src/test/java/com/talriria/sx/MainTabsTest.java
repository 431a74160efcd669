package com.talriria.sx;

import android.view.KeyEvent;
import android.widget.TextView;

import com.talriria.sx.module.dadan.activity.Dadan_task_activity;
import com.talriria.sx.module.mine.activity.Mine_login_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static host.App.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /** Each tab shows its own column (Mine: the Mine screen); only the tapped tab is marked. */
    @Test
    public void eachTabShowsItsOwnScreen() {
        MainActivity main = start(MainActivity.class, null);
        int[] tabs = {R.id.tab_news_LN, R.id.tab_video_LN, R.id.tab_mine_LN, R.id.tab_wifi_connect_LN};
        int[] labels = {R.id.tab_new_id, R.id.tab_video_id, R.id.tab_mine_id, R.id.tab_wifi_connect_id};
        String[] shown = {"要闻", "热门", "我的收藏", "推荐"};
        until("home", () -> shows(main, "推荐"));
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

    /** The centre button: login for a guest, the task centre when logged in. */
    @Test
    public void centreButtonNeedsLogin() {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.tab_edit_LN).performClick();
        opened(Mine_login_activity.class);
        loggedInUser("pw1234");
        main.findViewById(R.id.tab_edit_LN).performClick();
        opened(Dadan_task_activity.class);
    }

    /** Back hints; a second back within 2 s exits, one after 2 s hints again. */
    @Test
    public void backTwiceExits() {
        MainActivity main = start(MainActivity.class, null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", toast());
        settle(2100);
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }
}
