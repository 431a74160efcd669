/*
 * Lets the user pick several images, or a single video, from the system content picker and shows a
 * thumbnail for each one. On publish it reads every chosen Uri fully into memory, Base64-encodes
 * it and passes the result to Home.getInstance(this).fabu_dadan. The kind field decides the picker
 * MIME type, multi-select, the button texts and which fabu_dadan argument carries the data.
 * Subclasses set kind in getIntentData, which runs before init. Picked Uris pile up in picUris
 * through onActivityResult and addPic. The screen listens on EventBus from init to onDestroy and
 * closes when a Dadan_result_info_bean with result 0 arrives.
 */
package com.talriria.sx.upimage;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talriria.sx.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;
import sx.talriria.com.bluefroglib.base.bean.Dadan_result_info_bean;
import sx.talriria.com.bluefroglib.module.home.manage.Home;

/**
 * des:发布图片，从相册选图（可多选），图片以 Base64 上传；视频发布（Mine_videos_Activity）沿用本页，kind 为 "video"
 */
public class WxDemoActivity extends Lvbh_activity_base implements View.OnClickListener {

    private static final int REQUEST_PICK = 101;
    /**
     * Compared only with "pic" and "video", and the shown code never changes it after
     * getIntentData.
     */
    protected String kind = "pic";
    private LinearLayout setting_back_btn_IG;
    private EditText wx_content_ed;
    private TextView wx_choose_tv;
    private LinearLayout wx_pics_ll;
    private TextView wx_fabu_tv;
    /**
     * Uris in the order they were picked; for video this holds at most one entry, because addPic
     * clears it before adding.
     */
    private final List<Uri> picUris = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.wxdemoactivity;
    }

    @Override
    protected void getIntentData() {
    }

    @Override
    protected void init() {
        // Registered here and unregistered in onDestroy, so onEvent gets publish results only
        // while this screen exists.
        EventBus.getDefault().register(this);
        setting_back_btn_IG = (LinearLayout) findViewById(R.id.setting_back_btn_IG);
        wx_content_ed = (EditText) findViewById(R.id.wx_content_ed);
        wx_choose_tv = (TextView) findViewById(R.id.wx_choose_tv);
        wx_pics_ll = (LinearLayout) findViewById(R.id.wx_pics_ll);
        wx_fabu_tv = (TextView) findViewById(R.id.wx_fabu_tv);
        // kind already holds its final value here, because the base class calls getIntentData
        // before init.
        if (kind.equals("video")) {
            ((TextView) findViewById(R.id.title_tv)).setText("发布视频");
            wx_choose_tv.setText("选择视频");
        }
    }

    @Override
    protected void registerEvent() {
        setting_back_btn_IG.setOnClickListener(this);
        wx_choose_tv.setOnClickListener(this);
        wx_fabu_tv.setOnClickListener(this);
    }

    @Override
    protected void doLoading() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_back_btn_IG:
                finish();
                break;
            case R.id.wx_choose_tv:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType(kind.equals("pic") ? "image/*" : "video/*");
                // Multi-select is asked for pictures only; onActivityResult accepts either a
                // ClipData list or a single data Uri, so both result shapes work.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, kind.equals("pic"));
                startActivityForResult(intent, REQUEST_PICK);
                break;
            case R.id.wx_fabu_tv:
                // Nothing is encoded or sent until at least one item has been picked.
                if (picUris.isEmpty()) {
                    Toast.makeText(this, kind.equals("pic") ? "请选择图片" : "请选择视频", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<String> pics = new ArrayList<>();
                try {
                    for (Uri uri : picUris) {
                        // NO_WRAP gives one unbroken string with no inserted line breaks, and each
                        // file is read whole before encoding.
                        pics.add(Base64.encodeToString(readBytes(getContentResolver(), uri), Base64.NO_WRAP));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                String content = wx_content_ed.getText().toString().trim();
                if (kind.equals("pic")) {
                    Home.getInstance(this).fabu_dadan(kind, "", content, pics, "");
                } else {
                    // A video goes as one string in the last argument with an empty list; pics has
                    // exactly one entry here, since addPic keeps only one video.
                    Home.getInstance(this).fabu_dadan(kind, "", content, new ArrayList<String>(), pics.get(0));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker and a result with no Intent.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null) {
            return;
        }
        // A ClipData result wins over getData, so a multi-item result adds every item in order.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                addPic(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            addPic(data.getData());
        }
    }

    private void addPic(Uri uri) {
        if (kind.equals("video")) {
            // A new video replaces the earlier one and its thumbnail instead of adding to them.
            picUris.clear();
            wx_pics_ll.removeAllViews();
        }
        picUris.add(uri);
        // 80dp turned into pixels: at density 3 the thumbnail is 240px square with a 24px right
        // margin.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = size / 10;
        wx_pics_ll.addView(imageView, params);
        Glide.with(this).load(uri).centerCrop().into(imageView);
    }

    /**
     * des:读出 Uri 对应文件的全部字节
     */
    private static byte[] readBytes(ContentResolver resolver, Uri uri) throws IOException {
        // Copies the stream in 8 KB chunks until read returns -1, so the whole file ends up in one
        // byte array.
        InputStream in = resolver.openInputStream(uri);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Subscribe
    public void onEvent(Dadan_result_info_bean mBean) {
        Toast.makeText(this, mBean.msg, Toast.LENGTH_SHORT).show();
        // Result 0 closes the screen; any other result only shows msg and leaves the picks in
        // place for another try.
        if (mBean.result == 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
