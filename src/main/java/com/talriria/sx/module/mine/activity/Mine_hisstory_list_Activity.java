package com.talriria.sx.module.mine.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.talriria.sx.R;
import com.talriria.sx.module.mine.fragment.Mine_DaDanFragment_cont;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;

/**
 * des:历史记录，用户自己发布的内容，按分类分页
 */
public class Mine_hisstory_list_Activity extends Lvbh_activity_base {

    private static final String[] CATES = {"pic", "video", "joke", "topic", "question", "chat"};
    private static final String[] TITLES = {"图片", "视频", "段子", "话题", "问答", "唠嗑"};
    private LinearLayout setting_back_btn_IG;

    @Override
    protected int setLayout() {
        return R.layout.mine_hisstory_list_activity;
    }

    @Override
    protected void getIntentData() {
    }

    @Override
    protected void init() {
        setting_back_btn_IG = (LinearLayout) findViewById(R.id.setting_back_btn_IG);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return Mine_DaDanFragment_cont.newInstance(CATES[position]);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tab)).setupWithViewPager(viewPager);
    }

    @Override
    protected void registerEvent() {
        setting_back_btn_IG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void doLoading() {
    }
}
