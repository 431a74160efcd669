/*
 * Robolectric tests drive the daily-task screen's publish panel from start to end. openPanel finds
 * the "发布内容" task row and opens the panel, and touch fires one of the panel's buttons. Each kind
 * of post is then sent through its upload screen and looked for in the history screen. pick
 * answers the upload screen's file request by hand, using files written into the app cache. A user
 * is logged in with App.loggedInUser before the panel opens, and the third test logs out midway to
 * reach the login gate and the server's refusal.
 */
package com.talriria.sx.module.dadan.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.talriria.sx.MainActivity;
import com.talriria.sx.R;
import com.talriria.sx.module.mine.activity.Mine_hisstory_list_Activity;
import com.talriria.sx.module.mine.activity.Mine_login_activity;
import com.talriria.sx.upVideos.Mine_videos_Activity;
import com.talriria.sx.upimage.WxDemoActivity;
import com.talriria.sx.uptopic_joke_question__chat.Dadan_up_topic_chat_joke_question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import host.App;
import sx.talriria.com.bluefroglib.module.home.manage.Home;

import static host.App.shows;
import static host.App.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishPanelTest {

    /** The centre tab's task screen opens the panel; a joke sent from it waits for review in the history. */
    @Test
    public void jokeFromThePanelShowsInHistoryWaitingForReview() {
        // The returned phone is appended to the joke, so the history search at the end matches
        // this run's post and no other.
        String phone = App.loggedInUser("123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The centre tab starts the task screen, which App.opened returns; openPanel waits for its
        // task list before touching anything.
        main.findViewById(R.id.tab_edit_LN).performClick();
        Dadan_task_activity tasks = openPanel(App.opened(Dadan_task_activity.class));
        // The panel's buttons are hit with a raw down/up touch pair rather than performClick; see
        // touch.
        touch(tasks, R.id.posted_joke);
        Dadan_up_topic_chat_joke_question up = App.opened(Dadan_up_topic_chat_joke_question.class);
        ((EditText) up.findViewById(R.id.up_content_ed)).setText("面板发的段子" + phone);
        up.findViewById(R.id.up_fabu_tv).performClick();
        // A finishing upload screen marks a successful send, and the toast then carries the
        // server's "waiting for review" text.
        until("published", up::isFinishing);
        assertEquals("发布成功,等待审核", App.toast());

        Mine_hisstory_list_Activity history = App.start(Mine_hisstory_list_Activity.class, null);
        // Tab index 2 of the history screen is where the own joke is expected, shown together with
        // its review status.
        App.tab(history, 2);
        until("own joke", () -> shows(history, "面板发的段子" + phone));
        assertTrue(shows(history, "等待审核"));
    }

    /** Pictures and video each ask for files, then send them; the two picked pictures show as thumbnails, and both posts in the history. */
    @Test
    public void picturesAndVideoAskForAFileThenReachTheServer() throws IOException {
        App.loggedInUser("123456");
        // Here the task screen is started directly rather than from the main tab.
        Dadan_task_activity tasks = openPanel(App.start(Dadan_task_activity.class, null));
        touch(tasks, R.id.posted_photos);
        WxDemoActivity photos = App.opened(WxDemoActivity.class);
        // Publishing before choosing anything is refused with "请选择图片" (choose pictures), and the
        // screen stays open.
        photos.findViewById(R.id.wx_fabu_tv).performClick();
        assertEquals("请选择图片", App.toast());
        // Two names make pick answer with a two-item ClipData, so the wait needs two thumbnail
        // children, each holding a drawable.
        pick(photos, R.id.wx_choose_tv, "a.png", "d.png");
        ViewGroup thumbnails = photos.findViewById(R.id.wx_pics_ll);
        until("thumbnails", () -> thumbnails.getChildCount() == 2
                && ((ImageView) thumbnails.getChildAt(0)).getDrawable() != null && ((ImageView) thumbnails.getChildAt(1)).getDrawable() != null);
        photos.findViewById(R.id.wx_fabu_tv).performClick();
        until("pictures published", photos::isFinishing);

        // The same task screen is used again after the pictures screen finished, so its panel is
        // still open.
        touch(tasks, R.id.posted_videos);
        Mine_videos_Activity video = App.opened(Mine_videos_Activity.class);
        video.findViewById(R.id.wx_fabu_tv).performClick();
        assertEquals("请选择视频", App.toast());
        // One name makes pick answer through the intent's data rather than a clip.
        pick(video, R.id.wx_choose_tv, "b.mp4");
        video.findViewById(R.id.wx_fabu_tv).performClick();
        until("video published", video::isFinishing);
        assertEquals("发布成功,等待审核", App.toast());

        Mine_hisstory_list_Activity history = App.start(Mine_hisstory_list_Activity.class, null);
        // Without a tab switch the history shows the pictures grid; tab index 1 holds the video
        // player row.
        until("own pictures", () -> history.findViewById(R.id.dadan_gridView_item) != null && shows(history, "等待审核"));
        App.tab(history, 1);
        until("own video", () -> history.findViewById(R.id.player_list_video) != null);
    }

    /** Empty content is refused; logged out, the panel opens login and the server refuses a picture post. */
    @Test
    public void emptyContentIsRefusedAndLoggedOutPanelOpensLogin() throws IOException {
        App.loggedInUser("123456");
        Dadan_task_activity tasks = openPanel(App.start(Dadan_task_activity.class, null));
        touch(tasks, R.id.posted_question);
        Dadan_up_topic_chat_joke_question up = App.opened(Dadan_up_topic_chat_joke_question.class);
        // The question button opens the same upload screen as the joke, in a mode where the title
        // field is visible.
        assertTrue(shows(up, "问答"));
        assertEquals(View.VISIBLE, up.findViewById(R.id.up_title_ed).getVisibility());
        // Nothing was typed, so the send is refused with "内容不能为空" (content can't be empty).
        up.findViewById(R.id.up_fabu_tv).performClick();
        assertEquals("内容不能为空", App.toast());

        Home.getInstance(tasks).get_out();
        // Logging out is checked only through the stored ssid preference becoming null.
        until("logged out", () -> App.pref("ssid") == null);
        // Logged out, the topic button opens the login screen instead of an upload screen.
        touch(tasks, R.id.posted_topic);
        App.opened(Mine_login_activity.class);
        touch(tasks, R.id.posted_photos);
        WxDemoActivity photos = App.opened(WxDemoActivity.class);
        // The picture screen still opens while logged out; only the server's "请先登录" answer refuses
        // the post, and the screen must not finish.
        pick(photos, R.id.wx_choose_tv, "c.png");
        photos.findViewById(R.id.wx_fabu_tv).performClick();
        until("refused", () -> "请先登录".equals(App.toast()));
        assertFalse(photos.isFinishing());
    }

    private static Dadan_task_activity openPanel(Dadan_task_activity tasks) {
        // The task list arrives after the screen starts, so the row text is waited for before it
        // is searched.
        until("daily tasks", () -> shows(tasks, "发布内容"));
        View row = App.text(tasks.getWindow().getDecorView(), "发布内容");
        // Climbs from the text view through its parents to the first ancestor holding a do-task
        // button, which is that task's row, so the click lands on the button beside "发布内容".
        while (row.findViewById(R.id.mine_do_task_tv) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.mine_do_task_tv).performClick();
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.panel).getVisibility());
        return tasks;
    }

    private static void touch(Activity activity, int id) {
        // Both events share one timestamp and land at (1,1) inside the view; dispatchTouchEvent
        // reaches touch-driven handlers, which performClick would bypass.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
            activity.findViewById(id).dispatchTouchEvent(event);
            // Obtained events come from a pool and are handed back after each dispatch.
            event.recycle();
        }
    }

    /** The picker's answer: one file as its data, several as its clip; a .png is a real picture. */
    private static void pick(Activity activity, int chooseId, String... names) throws IOException {
        activity.findViewById(chooseId).performClick();
        // The click must have started an activity for result; its intent lets receiveResult route
        // the answer back to that same request.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent answer = new Intent();
        for (String name : names) {
            // Files go to the app's cache directory and are overwritten on each call.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            if (name.endsWith(".png")) {
                // A .png is written as a real 8x8 RGB image so that it decodes as a picture; any
                // other name gets three bytes of content.
                ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
            } else {
                Files.write(file.toPath(), new byte[]{1, 2, 3});
            }
            // Example: "b.mp4" alone sets only the data; "a.png", "d.png" creates the clip from
            // a.png, adds d.png as a second item, and leaves the data unset.
            if (names.length == 1) {
                answer.setData(Uri.fromFile(file));
            } else if (answer.getClipData() == null) {
                answer.setClipData(ClipData.newRawUri(name, Uri.fromFile(file)));
            } else {
                answer.getClipData().addItem(new ClipData.Item(Uri.fromFile(file)));
            }
        }
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, answer);
    }
}
