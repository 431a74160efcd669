package com.talriria.sx.upVideos;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talriria.sx.R;
import com.talriria.sx.upimage.WxDemoActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;
import java.util.ArrayList;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;
import sx.talriria.com.bluefroglib.base.bean.Dadan_result_info_bean;
import sx.talriria.com.bluefroglib.module.home.manage.Home;

/**
 * des:发布视频，选一个视频，以 Base64 上传
 */
public class Mine_videos_Activity extends Lvbh_activity_base implements View.OnClickListener {

    private static final int REQUEST_VIDEO = 101;
    private LinearLayout setting_back_btn_IG;
    private EditText video_content_ed;
    private TextView video_choose_tv;
    private TextView video_name_tv;
    private TextView video_fabu_tv;
    private Uri videoUri;

    @Override
    protected int setLayout() {
        return R.layout.mine_videos_activity;
    }

    @Override
    protected void getIntentData() {
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        setting_back_btn_IG = (LinearLayout) findViewById(R.id.setting_back_btn_IG);
        video_content_ed = (EditText) findViewById(R.id.video_content_ed);
        video_choose_tv = (TextView) findViewById(R.id.video_choose_tv);
        video_name_tv = (TextView) findViewById(R.id.video_name_tv);
        video_fabu_tv = (TextView) findViewById(R.id.video_fabu_tv);
    }

    @Override
    protected void registerEvent() {
        setting_back_btn_IG.setOnClickListener(this);
        video_choose_tv.setOnClickListener(this);
        video_fabu_tv.setOnClickListener(this);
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
            case R.id.video_choose_tv:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                startActivityForResult(intent, REQUEST_VIDEO);
                break;
            case R.id.video_fabu_tv:
                if (videoUri == null) {
                    Toast.makeText(this, "请选择视频", Toast.LENGTH_SHORT).show();
                    return;
                }
                String video;
                try {
                    video = Base64.encodeToString(WxDemoActivity.readBytes(getContentResolver(), videoUri), Base64.NO_WRAP);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                Home.getInstance(this).fabu_dadan("video", "", video_content_ed.getText().toString().trim(), new ArrayList<String>(), video);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_VIDEO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        videoUri = data.getData();
        String name = videoUri.getLastPathSegment();
        Cursor cursor = getContentResolver().query(videoUri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        video_name_tv.setText(name);
    }

    @Subscribe
    public void onEvent(Dadan_result_info_bean mBean) {
        Toast.makeText(this, mBean.msg, Toast.LENGTH_SHORT).show();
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
