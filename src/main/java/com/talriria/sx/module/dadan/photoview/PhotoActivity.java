/*
 * Full-screen image viewer: the intent supplies the URL array and the starting position. A
 * ViewPager shows one zoomable PhotoView per URL, each loaded by Glide, and a text view shows the
 * current page as position over total. Tapping any image finishes the activity. The counter is set
 * once for the starting page in init and is then updated by the page-change listener added in
 * registerEvent.
 */
package com.talriria.sx.module.dadan.photoview;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.talriria.sx.R;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;

/**
 * des:大图浏览，参数 "imgUrls" 图片地址、"index" 当前位置；点击图片关闭
 */
public class PhotoActivity extends Lvbh_activity_base {

    private ViewPager photo_viewPager;
    private TextView photo_index_tv;
    private String[] imgUrls;
    private int index;

    @Override
    protected int setLayout() {
        return R.layout.photoactivity;
    }

    @Override
    protected void getIntentData() {
        // imgUrls has to be present, since getCount and the counter both read its length.
        imgUrls = getIntent().getStringArrayExtra("imgUrls");
        index = getIntent().getIntExtra("index", 0);
    }

    @Override
    protected void init() {
        photo_viewPager = (ViewPager) findViewById(R.id.photo_viewPager);
        photo_index_tv = (TextView) findViewById(R.id.photo_index_tv);
        // One click listener is shared by all pages, so a tap on any image closes the viewer.
        final View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        photo_viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgUrls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its PhotoView itself, so an identity comparison
                // matches views to pages.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(PhotoActivity.this);
                photoView.enable();
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                photoView.setOnClickListener(close);
                // Glide fills the view once the image has loaded, while the view is added to the
                // pager straight away.
                Glide.with(PhotoActivity.this).load(imgUrls[position]).into(photoView);
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        photo_viewPager.setCurrentItem(index);
        showIndex(index);
    }

    @Override
    protected void registerEvent() {
        photo_viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    @Override
    protected void doLoading() {
    }

    private void showIndex(int position) {
        // position is zero-based, so with five URLs the first page reads 1/5 and index 2 reads
        // 3/5.
        photo_index_tv.setText((position + 1) + "/" + imgUrls.length);
    }
}
