/*
 * Shows a tabbed pager of content categories. A fixed JSON string is parsed into category entries,
 * and each entry becomes one page built by DaDanFragment_cont from its cate key, with its name as
 * the tab label. init builds the pager and binds the TabLayout to it. registerEvent wires the back
 * button and relies on init having already looked up back_imageView.
 */
package com.talriria.sx.module.dadan;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.talriria.sx.R;
import com.talriria.sx.module.dadan.bean.Dadan_title_bean;
import com.talriria.sx.module.dadan.fragment.DaDanFragment_cont;
import com.talriria.sx.module.home.utils.Utils;

import java.util.List;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;

/**
 * 大胆列表
 */

public class DaDan_list_Activity extends Lvbh_activity_base {

    private ImageView back_imageView;
    /**
     * Six category entries, each with a cate key handed to the page fragment and a name shown as
     * the tab title; the array order is the tab order.
     */
    String title_string = "{\"cate\":[{\"cate\":\"pic\",\"name\":\"图片\"},\n" +
            "{\"cate\":\"video\",\"name\":\"视频\"},\n" +
            "{\"cate\":\"joke\",\"name\":\"段子\"},\n" +
            "{\"cate\":\"topic\",\"name\":\"话题\"},\n" +
            "{\"cate\":\"question\",\"name\":\"问答\"},\n" +
            "{\"cate\":\"chat\",\"name\":\"唠嗑\"}]}\n" +
            "     ";

    @Override
    protected int setLayout() {
        return R.layout.dadan_list_activity;
    }

    @Override
    protected void getIntentData() {

    }


    TabLayout tabLayout = null;

    @Override
    protected void init() {
        back_imageView = findViewById(R.id.back_imageView);
        // Parsed again on every init; cateist is final so the adapter's anonymous methods can read
        // it.
        final Dadan_title_bean dadan_title_bean = JSON.parseObject(title_string, Dadan_title_bean.class);
        final List<Dadan_title_bean.CateBean> cateist = dadan_title_bean.cate;
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The pager position equals the list index, so position 0 builds the page for the
                // first entry's cate key.
                return DaDanFragment_cont.newInstance(cateist.get(position).cate);
            }

            @Override
            public int getCount() {
                return cateist.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return cateist.get(position).name;
            }
        });
        // 将 TabLayout 与 ViewPager 绑定在一起
        tabLayout = findViewById(R.id.tab);
        Utils.reflex(tabLayout);
        // Runs after the adapter is set, so the tabs are created from the adapter's getCount and
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void doLoading() {

    }

    @Override
    protected void registerEvent() {

        back_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
