/*
 * Checks PhotoBrowserActivity, the pager opened from a picture row's grid. It covers the counter
 * and caption as pages change, the favourite, comment and share buttons, closing on a tap, and the
 * activity's EventBus registration from setup to destroy. The first test runs on a 2600dp-high
 * screen and waits for the picture row to appear in the main list. The second builds the gallery
 * directly with one image URL.
 */
package com.talriria.sx.module.home.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talriria.sx.MainActivity;
import com.talriria.sx.R;
import com.talriria.sx.module.mine.activity.Mine_pinlun_actity1;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static host.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoBrowserActivityTest {

    /** From a picture row: "n/total" and caption follow swipes (not on the ad page); favourite, comments, share; tap closes. */
    @Test
    @Config(qualifiers = "h2600dp")
    public void swipeFavouriteCommentShare() {
        loggedInUser("pw1234");
        MainActivity main = start(MainActivity.class, null);
        until("picture row", () -> shows(main, "一组图看懂秋天的颜色"));
        ViewGroup grid = row(main.getWindow().getDecorView(), "一组图看懂秋天的颜色").findViewById(R.id.dadan_gridView_item);
        // Tapping the second grid image opens the gallery at index 1. That is why the counter
        // reads "2/3" followed by two tabs and that picture's caption.
        grid.getChildAt(1).findViewById(R.id.item_image).performClick();
        PhotoBrowserActivity gallery = opened(PhotoBrowserActivity.class);
        TextView order = gallery.findViewById(R.id.photoOrderTv);
        assertEquals("2/3\t\t枫叶", order.getText().toString());
        ViewPager pager = gallery.findViewById(R.id.pager);
        // Indexes 0 to 2 are the three pictures and index 3 is the ad page. The counter shows at
        // index 2, hides at 3, and shows again on going back. settle gives the pager time to
        // finish each scroll before the check.
        for (int page : new int[]{2, 3, 2}) {
            pager.setCurrentItem(page);
            settle(300);
            assertEquals(page == 2, order.isShown());
        }
        // Back at index 2, the counter shows the third picture's position and caption.
        assertEquals("3/3\t\t芦苇", order.getText().toString());
        gallery.findViewById(R.id.favorite_img_ln).performClick();
        until("favourite", () -> "收藏成功!".equals(toast()));
        gallery.findViewById(R.id.msg_tv).performClick();
        assertEquals("3", opened(Mine_pinlun_actity1.class).getIntent().getStringExtra("id"));
        gallery.findViewById(R.id.share_link_btn).performClick();
        // Item 2 of the share list sends text that begins with the row's title.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("一组图看懂秋天的颜色"));
        ((ViewGroup) pager).getChildAt(0).performClick();
        // A tap on the pager's first child view finishes the gallery.
        assertTrue(gallery.isFinishing());
    }

    /** A closed gallery no longer takes the app's events. */
    @Test
    public void closedGalleryStopsListening() {
        start(MainActivity.class, null);
        // The gallery is built only after MainActivity has stored is_show_videoad, so the app's
        // settings have arrived first.
        until("settings", () -> pref("is_show_videoad") != null);
        ActivityController<PhotoBrowserActivity> gallery = Robolectric.buildActivity(PhotoBrowserActivity.class,
                new Intent().putExtra("imageUrls", new String[]{"http://service.example/api/img/fbc02d.png"})).setup();
        // The gallery registers during setup and unregisters on destroy. If it stayed registered,
        // a destroyed activity would keep receiving EventBus posts.
        assertTrue(EventBus.getDefault().isRegistered(gallery.get()));
        gallery.destroy();
        assertFalse(EventBus.getDefault().isRegistered(gallery.get()));
    }
}
