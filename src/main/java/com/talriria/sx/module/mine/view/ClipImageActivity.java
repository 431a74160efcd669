/*
 * Avatar crop screen. init decodes the bitmap from the intent's data Uri and shows it under a
 * frame as tall as the screen is wide. Back and cancel return RESULT_CANCELED. OK cuts the centred
 * square of the full bitmap, writes it as a PNG to the cache directory and returns its file Uri.
 * The square is taken from the bitmap itself, not from what the frame shows on screen.
 */
package com.talriria.sx.module.mine.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talriria.sx.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;

/**
 * des:裁剪头像，取图片中间的正方形存为 PNG，以 file:// Uri 返回
 */
public class ClipImageActivity extends Lvbh_activity_base implements View.OnClickListener {

    private LinearLayout setting_back_btn_IG;
    private ImageView clip_image_iv;
    private View clip_frame_view;
    private TextView clip_cancel_tv;
    private TextView clip_ok_tv;
    private Uri uri;
    private Bitmap bitmap;

    @Override
    protected int setLayout() {
        return R.layout.clipimageactivity;
    }

    @Override
    protected void getIntentData() {
        uri = getIntent().getData();
    }

    @Override
    protected void init() {
        setting_back_btn_IG = (LinearLayout) findViewById(R.id.setting_back_btn_IG);
        clip_image_iv = (ImageView) findViewById(R.id.clip_image_iv);
        clip_frame_view = findViewById(R.id.clip_frame_view);
        clip_cancel_tv = (TextView) findViewById(R.id.clip_cancel_tv);
        clip_ok_tv = (TextView) findViewById(R.id.clip_ok_tv);
        // Sets the frame's height to the screen width in pixels.
        clip_frame_view.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;
        try {
            // openInputStream throws FileNotFoundException, a kind of IOException, when the Uri
            // cannot be opened. The error is then printed and bitmap stays null.
            InputStream in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        clip_image_iv.setImageBitmap(bitmap);
    }

    @Override
    protected void registerEvent() {
        setting_back_btn_IG.setOnClickListener(this);
        clip_cancel_tv.setOnClickListener(this);
        clip_ok_tv.setOnClickListener(this);
    }

    @Override
    protected void doLoading() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_back_btn_IG:
            case R.id.clip_cancel_tv:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.clip_ok_tv:
                clip();
                break;
        }
    }

    private void clip() {
        try {
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // For example, a 1080x1920 bitmap gives size 1080 and a crop starting at (0, 420),
            // which is the middle square.
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
            // Uses the external app cache when available and the internal cache otherwise; the
            // timestamp gives each crop its own file.
            File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
            File file = new File(dir, "clip_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // If writing fails, no result is set, so after finish the caller receives the default
            // RESULT_CANCELED.
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();
    }
}
