/*
 * Tabbed collection screen. A FragmentPagerAdapter builds each page through page(position) and
 * takes its count and tab labels from titles. setupWithViewPager then turns those labels into
 * TabLayout tabs. titles and page are the points a subclass overrides to reuse the whole screen
 * with other pages.
 */
package com.talriria.sx.module.mine.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.talriria.sx.R;
import com.talriria.sx.module.frgment.NewsFragment_cont_collect1;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;

/**
 * des:我的收藏，新闻（type 0）与视频（type 1）两页；历史记录（Mine_hisstory_list_Activity）沿用本页
 */
public class Mine_collect_actity1 extends Lvbh_activity_base {

    /**
     * It is not final and is read at call time, so replacing it before the adapter is first
     * queried changes the page count and the labels together.
     */
    protected String[] titles = {"新闻", "视频"};
    private LinearLayout setting_back_btn_IG;

    @Override
    protected int setLayout() {
        return R.layout.mine_collect_actity1;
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
                // The pager asks for a fragment only when it holds none for that position, so page
                // is not called again for pages it still has.
                return page(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tab)).setupWithViewPager(viewPager);
    }

    protected Fragment page(int position) {
        return NewsFragment_cont_collect1.newInstance(position);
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
