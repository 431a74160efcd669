package com.talriria.sx.module.home.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import host.App;
import sx.talriria.com.bluefroglib.module.home.bean.Home_tab_bean;
import sx.talriria.com.bluefroglib.module.home.manage.Home;

import static host.App.extras;
import static host.App.row;
import static host.App.shows;
import static host.App.toast;
import static host.App.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoBrowserActivityTest {

    /** From a picture row: the tapped picture opens with "n/total" and its caption, swipes on, favourite, comment, share, tap closes. */
    @Test
    @Config(qualifiers = "h2600dp")
    public void swipeFavouriteCommentShare() {
        App.loggedInUser("pw1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until("picture row", () -> shows(main, "一组图看懂秋天的颜色"));
        ViewGroup grid = row(main.getWindow().getDecorView(), "一组图看懂秋天的颜色").findViewById(R.id.dadan_gridView_item);
        grid.getChildAt(1).findViewById(R.id.item_image).performClick();
        PhotoBrowserActivity gallery = App.opened(PhotoBrowserActivity.class);
        TextView order = gallery.findViewById(R.id.photoOrderTv);
        assertEquals("2/3\t\t枫叶", order.getText().toString());
        ViewPager pager = gallery.findViewById(R.id.pager);
        swipeTo(pager, 2);
        assertEquals("3/3\t\t芦苇", order.getText().toString());
        assertTrue(order.isShown());
        swipeTo(pager, 3);
        assertFalse(order.isShown());
        swipeTo(pager, 2);
        assertTrue(order.isShown());
        gallery.findViewById(R.id.favorite_img_ln).performClick();
        until("favourite", () -> "收藏成功!".equals(toast()));
        gallery.findViewById(R.id.favorite_img_ln).performClick();
        until("cancel", () -> "取消成功!".equals(toast()));
        gallery.findViewById(R.id.ed_input_compare).performClick();
        App.sendComment(gallery, "秋天真美");
        until("comment", () -> "评论成功".equals(toast()));
        gallery.findViewById(R.id.msg_tv).performClick();
        assertEquals("3", App.opened(Mine_pinlun_actity1.class).getIntent().getStringExtra("id"));
        gallery.findViewById(R.id.share_link_btn).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("一组图看懂秋天的颜色"));
        ((ViewGroup) pager).getChildAt(0).performClick();
        assertTrue(gallery.isFinishing());
    }

    /** The article's picture tap (its JS bridge) opens the gallery on the first picture without the bottom bar. */
    @Test
    public void fromArticlePictures() throws Exception {
        appStarted();
        Home_news_details details = App.start(Home_news_details.class, extras("link", "http://service.example/api/article?id=3",
                "cv", "0", "id", "3"));
        Object bridge = shadowOf((WebView) details.findViewById(R.id.webView)).getJavascriptInterface("imageListener");
        Method openImage = bridge.getClass().getMethod("openImage", String.class);
        openImage.setAccessible(true);
        openImage.invoke(bridge, "http://service.example/api/img/fbc02d.png,http://service.example/api/img/e64a19.png");
        PhotoBrowserActivity gallery = App.opened(PhotoBrowserActivity.class);
        assertEquals(3, ((ViewPager) gallery.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(0, ((ViewPager) gallery.findViewById(R.id.pager)).getCurrentItem());
        assertFalse(gallery.findViewById(R.id.vies_xianshi).isShown());
    }

    /** A closed gallery no longer takes the app's events. */
    @Test
    public void closedGalleryStopsListening() {
        appStarted();
        ActivityController<PhotoBrowserActivity> controller = Robolectric.buildActivity(PhotoBrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoBrowserActivity.class).putExtra("imageUrls",
                        new String[]{"http://service.example/api/img/fbc02d.png"})).setup();
        PhotoBrowserActivity gallery = controller.get();
        assertTrue(EventBus.getDefault().isRegistered(gallery));
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(gallery));
    }

    /** What the app's start leaves behind: the server's settings (ad switches) saved by getInitDate. */
    private static void appStarted() {
        App.Events events = new App.Events();
        Home.getInstance(RuntimeEnvironment.getApplication()).getInitDate();
        events.await(Home_tab_bean.class);
    }

    private static void swipeTo(ViewPager pager, int page) {
        pager.setCurrentItem(page);
        App.settle(300);
    }
}
