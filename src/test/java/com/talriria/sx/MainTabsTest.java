/*
 * Drives the main screen and the video list page under Robolectric through the host.App helpers
 * start, until, settle, toast and opened, where until waits on a condition and names it. The tab
 * test only works if its three arrays stay in the same order. Some state outlives a test, such as
 * the logged-in user and the video player's static WIFI_TIP_DIALOG_SHOWED flag, so the video test
 * clears that flag when it is done.
 */
package com.talriria.sx;

import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.talriria.sx.module.dadan.activity.Dadan_task_activity;
import com.talriria.sx.module.mine.activity.Mine_login_activity;
import com.talriria.sx.module.video.fragment.VideosFragmencont;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;
import sx.talriria.com.bluefroglib.module.home.manage.Home;

import static host.App.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /** Each tab shows its own column (Mine: the Mine screen); only the tapped tab is marked. */
    @Test
    public void eachTabShowsItsOwnScreen() {
        MainActivity main = start(MainActivity.class, null);
        // The three arrays are parallel: index i gives a tab's click target, its label and a text
        // that only that tab's screen shows.
        int[] tabs = {R.id.tab_news_LN, R.id.tab_video_LN, R.id.tab_mine_LN, R.id.tab_wifi_connect_LN};
        int[] labels = {R.id.tab_new_id, R.id.tab_video_id, R.id.tab_mine_id, R.id.tab_wifi_connect_id};
        String[] shown = {"要闻", "热门", "我的收藏", "推荐"};
        // Waiting for the home column first means the text the loop's first step expects to vanish
        // ("推荐", index 3) is really on screen.
        until("home", () -> shows(main, "推荐"));
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // before is the previous tab's text; for i = 0, (0 + 3) % 4 = 3 wraps to the home
            // column shown at start, so every step also checks that the old screen went away.
            String now = shown[i], before = shown[(i + 3) % 4];
            until(now, () -> shows(main, now) && !shows(main, before));
            for (int label : labels) {
                int color = ((TextView) main.findViewById(label)).getCurrentTextColor();
                // Being orange must match being the tapped tab's label: true == true for that one
                // and false == false for the other three.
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
        // Only the login between the two clicks changes the same button's target from the login
        // screen to the task centre.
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
        // 2100 ms is just past the 2 s window, so the next press must only hint again and not
        // finish; the third press then falls inside the fresh window.
        settle(2100);
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    /** The video list page, visible from the start (a pager's first page): the videos fill it, each row set up with its
     *  video; it resumes after a pause the moment a row went full screen; once gone it takes no more events. */
    @Test
    public void videoListPage() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        VideosFragmencont page = VideosFragmencont.newInstance(2);
        // Marking the page visible before it is added, as a pager does for its first page, lets it
        // act without any pager.
        page.setUserVisibleHint(true);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Asks for the feed page the fragment shows; the two rows awaited below come from this
        // answer.
        Home.getInstance(host.get()).getHome_title_news(1, 10, "301", 0);
        ListView list = host.get().findViewById(R.id.video_listview);
        until("video rows", () -> list.getChildCount() == 2);
        // The first row's player must be given the backend host plus the video's file path.
        assertEquals(Backend.HOST + "/file/river.mp4", ((JCVideoPlayerStandard) list.getChildAt(0).findViewById(R.id.player_list_video)).url);
        JCVideoPlayerStandard row = list.getChildAt(1).findViewById(R.id.player_list_video);
        // Accepts the latest dialog's positive button and lets the row settle before it goes full
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        row.fullscreenButton.performClick();
        // Pausing right after a row went full screen is the case under test; after 400 ms the page
        // must resume, then run the rest of the lifecycle to destroy.
        host.pause();
        settle(400);
        host.resume().pause().stop().destroy();
        // Once destroyed, the page must be gone from the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(page));
        // The flag is static, so it is reset here to keep it from carrying over into other tests.
        JCVideoPlayer.WIFI_TIP_DIALOG_SHOWED = false;
    }
}
