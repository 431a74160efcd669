/*
 * Robolectric tests of the main screen's mine tab for logged-in and logged-out users. They cover
 * the profile it shows, renaming, a new head from the camera or the gallery, and where each row
 * leads. mineTab opens the tab, rename fills the rename dialog, headPopup uses the popup the head
 * view shows, photo writes a test image, and opens checks the screen a row starts. Camera and
 * gallery results are handed back to the activity by hand, the picture then passes through
 * ClipImageActivity, and the new head image is read back through its URL.
 */
package com.talriria.sx.module.frgment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talriria.sx.MainActivity;
import com.talriria.sx.R;
import com.talriria.sx.module.dadan.activity.Dadan_task_activity;
import com.talriria.sx.module.mine.activity.Dadan_webview;
import com.talriria.sx.module.mine.activity.Mine_collect_actity1;
import com.talriria.sx.module.mine.activity.Mine_erweima_share_activity;
import com.talriria.sx.module.mine.activity.Mine_hisstory_list_Activity;
import com.talriria.sx.module.mine.activity.Mine_login_activity;
import com.talriria.sx.module.mine.activity.Mine_news_center_webview;
import com.talriria.sx.module.mine.activity.Mine_setting_activity;
import com.talriria.sx.module.mine.view.ClipImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import host.App;
import sx.talriria.com.bluefroglib.base.utils.SharedPHelper;
import sx.talriria.com.bluefroglib.module.home.manage.Home;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean_login;

import static host.App.pref;
import static host.App.shows;
import static host.App.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private static MainActivity mineTab() {
        // Fully set up, then the mine tab is reached by clicking its tab view as a user would.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_mine_LN).performClick();
        // Settles before returning so the tab switch has taken effect.
        App.settle(0);
        return activity;
    }

    private static MainActivity mineTabWithInfo() {
        MainActivity activity = mineTab();
        // The invite-code prefix is the text awaited as the sign that the user info has arrived.
        until("user info", () -> shows(activity, "我的邀请码:DD"));
        return activity;
    }

    /** The uri of the image the head view shows (Fresco's controller names its request). */
    private static String head(Activity activity) {
        String controller = String.valueOf(((SimpleDraweeView) activity.findViewById(R.id.user_SV)).getController());
        // Keeps only the part between "ImageRequest{uri=" and the next comma; if the pattern
        // doesn't match, the whole controller string comes back and any uri comparison fails.
        return controller.replaceAll(".*ImageRequest\\{uri=([^,]*),.*", "$1");
    }

    private static void rename(Activity activity, String name) {
        activity.findViewById(R.id.mine_name_tv).performClick();
        // The newest dialog is the rename prompt, and its custom view is the EditText that takes
        // the name.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Taps the head, then the button of the popup it shows. */
    private static void headPopup(Activity activity, int button) {
        activity.findViewById(R.id.user_SV).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Clicking a popup button must also dismiss the popup.
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(button).performClick();
        assertFalse(popup.isShowing());
    }

    /** A 60x40 photo of one colour, as a camera or the gallery holds it. */
    private static File photo(File file) throws IOException {
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // Solid rgb(200,40,40), which reads as 0xC82828 when the uploaded head is checked.
        photo.eraseColor(Color.rgb(200, 40, 40));
        try (OutputStream out = new FileOutputStream(file)) {
            // Written as a JPEG at quality 95.
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Clicks the row and checks the screen it starts is that one and is declared; returns the intent. */
    private static Intent opens(Activity activity, int row, Class<?> screen) {
        activity.findViewById(row).performClick();
        // Takes the next started intent off the queue, so consecutive calls each check their own
        // row.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Resolving through the package manager shows the screen is declared in the manifest.
        assertNotNull(activity.getPackageManager().resolveActivity(intent, 0));
        return intent;
    }

    /** Logged in, the tab shows the user's head, name, gold, coin and invite code and saves the uid; tab switches keep working. */
    @Test
    public void loggedInTabShowsUserInfo() {
        String phone = App.loggedInUser("mine01");
        // Read before it is cleared, so the later assertion shows the tab wrote the uid back.
        String uid = pref("uid");
        SharedPHelper.cleanData(RuntimeEnvironment.getApplication(), "uid");
        MainActivity activity = mineTab();
        // The name shown is "用户" followed by the phone from index 7 on.
        until("user info", () -> shows(activity, "用户" + phone.substring(7)));
        // The invite code is "DD" plus 1000 plus the uid, e.g. uid 7 gives DD1007; gold and coin
        // start at zero.
        assertTrue(shows(activity, "我的邀请码:DD" + (1000 + Integer.parseInt(uid))) && shows(activity, "大胆币:0") && shows(activity, "零钱:0.00"));
        assertEquals("http://service.example/api/img/90caf9.png", head(activity));
        assertEquals(uid, pref("uid"));
        // Switching away and back twice must leave the info showing.
        for (int tab : new int[]{R.id.tab_news_LN, R.id.tab_mine_LN, R.id.tab_video_LN, R.id.tab_mine_LN}) {
            activity.findViewById(tab).performClick();
        }
        App.settle(0);
        assertTrue(shows(activity, "我的邀请码:DD"));
    }

    /** Tapping the name asks for a new one; the server keeps it and its message shows with the name. */
    @Test
    public void renameGoesToTheServer() {
        String phone = App.loggedInUser("mine02");
        MainActivity activity = mineTabWithInfo();
        // The new name is unique per user, built from the phone's tail.
        String name = "大胆" + phone.substring(7);
        rename(activity, name);
        until("server's message", () -> shows(activity, "修改成功"));
        assertEquals(name, ((TextView) activity.findViewById(R.id.mine_name_tv)).getText().toString());
        // The dialog closes once the server answers.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        App.Events events = new App.Events();
        // Asks the server for the profile again; the awaited TestBean_login must hold the new
        // name, so the server saved it.
        Home.getInstance(activity).getUseinfo();
        assertEquals(name, events.await(TestBean_login.class).info.name);
    }

    /** Head from the camera: popup, photo, clip to a square, Base64 upload; the server's picture becomes the head. */
    @Test
    public void cameraPhotoBecomesTheHead() throws Exception {
        App.loggedInUser("mine03");
        // With write-storage granted the camera button goes straight to capture;
        // refusalsAndCancelsLeaveTheHead covers the case where it is not granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = mineTabWithInfo();
        headPopup(activity, R.id.btn_camera);
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is told to write into a fileProvider uri, so the test writes the photo itself
        // at that uri's path under external storage, as the camera would.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.talriria.sx.fileProvider", output.getAuthority());
        photo(new File(Environment.getExternalStorageDirectory(), output.getPath()));
        // No data intent comes back, because the result lives in the output file.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // A good capture makes the tab start ClipImageActivity for result.
        IntentForResult clip = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ClipImageActivity.class.getName(), clip.intent.getComponent().getClassName());
        // The clip screen is built from the very intent the tab sent, confirmed, and its result
        // code and intent are passed back to the tab.
        ClipImageActivity clipper = Robolectric.buildActivity(ClipImageActivity.class, clip.intent).setup().get();
        clipper.findViewById(R.id.clip_ok_tv).performClick();
        shadowOf(activity).receiveResult(clip.intent, shadowOf(clipper).getResultCode(), shadowOf(clipper).getResultIntent());
        until("server's message", () -> shows(activity, "修改成功"));
        // The head now points at the server's copy, fetched over its URL.
        BufferedImage uploaded = ImageIO.read(new URL(head(activity)));
        // The 60x40 photo clipped to a square gives 40x40, the length of the shorter side.
        assertEquals(40, uploaded.getWidth());
        assertEquals(40, uploaded.getHeight());
        // Alpha is masked off; 0xC82828 is rgb(200,40,40) from photo (0xC8 = 200, 0x28 = 40), read
        // at the centre (20,20).
        assertEquals(0xC82828, uploaded.getRGB(20, 20) & 0xFFFFFF);
    }

    /** Logged in, each row opens its screen or page with the extras it gives. */
    @Test
    public void rowsOpenTheirScreens() {
        App.loggedInUser("mine04");
        String ssid = pref("ssid");
        MainActivity activity = mineTab();
        // The collection screen gets no extras at all.
        assertNull(opens(activity, R.id.mine_collection_tv, Mine_collect_actity1.class).getExtras());
        // The invite and shop pages carry the user's ssid, and invite also adds shoutu=1.
        assertEquals("https://api.example/api/invite_rule?ssid=" + ssid + "&shoutu=1",
                opens(activity, R.id.mine_shoutu_ln, Dadan_webview.class).getStringExtra("link"));
        assertEquals("https://api.example/api/shop?ssid=" + ssid, opens(activity, R.id.mine_shop_ln, Dadan_webview.class).getStringExtra("link"));
        opens(activity, R.id.mine_wallet_ln, Dadan_task_activity.class);
        opens(activity, R.id.mine_yaoqingcode_ln, Mine_erweima_share_activity.class);
        opens(activity, R.id.mine_histstory_tv, Mine_hisstory_list_Activity.class);
        opens(activity, R.id.mine_setting_tv, Mine_setting_activity.class);
        // Both help rows open the same screen and differ only in the type extra.
        assertEquals("fedbk", opens(activity, R.id.mine_opinion_tv, Mine_news_center_webview.class).getStringExtra("type"));
        assertEquals("help", opens(activity, R.id.mine_service_tv, Mine_news_center_webview.class).getStringExtra("type"));
    }

    /** Logged out, the tab shows the guest from get_my_info, no gold or coin, and the login-gated parts open login. */
    @Test
    public void loggedOutShowsGuestAndGatesOpenLogin() {
        // No loggedInUser call is made, so the tab runs as a guest.
        MainActivity activity = mineTab();
        until("guest head", () -> head(activity).equals("http://service.example/api/img/9e9e9e.png"));
        assertTrue(shows(activity, "游客") && shows(activity, "花点时间,陪大胆一起越变越好"));
        // Gold and coin views are gone rather than showing zero.
        assertEquals(View.GONE, activity.findViewById(R.id.mine_dadan_bi_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mine_dadan_lingqian_tv).getVisibility());
        // Each of these opens login while logged out; opens consumes each start, so they are
        // checked one by one.
        for (int gated : new int[]{R.id.mine_name_tv, R.id.user_SV, R.id.mine_shoutu_ln, R.id.mine_shop_ln, R.id.mine_wallet_ln,
                R.id.mine_yaoqingcode_ln, R.id.mine_histstory_tv}) {
            opens(activity, gated, Mine_login_activity.class);
        }
    }

    /** A refused rename shows the server's message; the head popup's cancel, a missing permission, a cancelled pick or clip upload nothing. */
    @Test
    public void refusalsAndCancelsLeaveTheHead() throws Exception {
        App.loggedInUser("mine06");
        MainActivity activity = mineTabWithInfo();
        String before = head(activity);
        // An empty name still reaches the server, which refuses it with its own message, and the
        // dialog closes either way.
        rename(activity, "");
        until("server's refusal", () -> shows(activity, "没有要修改的内容"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.user_SV).performClick();
        // The open popup dims the window to alpha 0.5, and its cancel button restores 1.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_cancel).performClick();
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0);

        headPopup(activity, R.id.btn_camera);
        // Write-storage was never granted here, so the camera button asks for it; the only started
        // intent is the permission request, with no capture after it.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Read-storage is granted, and the gallery button then starts a chooser wrapping an
        // ACTION_PICK intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        headPopup(activity, R.id.btn_photo);
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, ((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // A cancelled pick starts no clip screen.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        headPopup(activity, R.id.btn_photo);
        picker = shadowOf(activity).getNextStartedActivityForResult();
        Uri picked = Uri.fromFile(photo(new File(activity.getCacheDir(), "gallery.jpg")));
        // A picked file goes straight to the clip screen as its data.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        IntentForResult clip = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(picked, clip.intent.getData());
        ClipImageActivity clipper = Robolectric.buildActivity(ClipImageActivity.class, clip.intent).setup().get();
        clipper.findViewById(R.id.clip_cancel_tv).performClick();
        // Remembered to show that the cancelled clip opens no new dialog.
        Dialog last = ShadowDialog.getLatestDialog();
        shadowOf(activity).receiveResult(clip.intent, shadowOf(clipper).getResultCode(), shadowOf(clipper).getResultIntent());
        assertSame(last, ShadowDialog.getLatestDialog());
        // After the cancelled clip the head keeps its old image.
        App.settle(300);
        assertEquals(before, head(activity));
    }
}
