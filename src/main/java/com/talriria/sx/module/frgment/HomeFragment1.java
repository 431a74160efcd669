/*
 * Builds a home fragment whose header shows paged grids of shortcut icons with indicator dots and
 * whose body is a tab bar over a pager of news lists, both filled from a Home_top_column event
 * delivered through EventBus. initView inflates the layout, keeps the inflater, registers for
 * events and wires the fixed button to DaDan_list_Activity, so onEvent can only run after it.
 * onEvent builds the header pages, the dots and the tabbed pager, and onDestroyView unregisters.
 * showHeader, required by ScrollLinearLayoutOpt, forwards to the scroll layout.
 */
package com.talriria.sx.module.frgment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talriria.sx.R;
import com.talriria.sx.module.dadan.DaDan_list_Activity;
import com.talriria.sx.module.home.utils.IntentUtil;
import com.talriria.sx.module.home.utils.Utils;
import com.talriria.sx.module.home.view.ScrollLinearLayout;
import com.talriria.sx.module.mine.activity.Dadan_webview;
import com.talriria.sx.module.simple.SimpleOnPageChangeListener;
import com.talriria.sx.module.simple.SimplePagerAdapter;
import com.talriria.sx.utils.MyApplication;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sx.talriria.com.bluefroglib.base.fragment.BaseFragment;
import sx.talriria.com.bluefroglib.module.home.bean.Home_top_column;

public class HomeFragment1 extends BaseFragment implements ScrollLinearLayout.ScrollLinearLayoutOpt {

    private View rootView;
    private ScrollLinearLayout scrollLL;
    private LinearLayout toubu_yinchang_ln;
    public TextView dadan_btn;
    /**
     * Kept from initView so onEvent can inflate header pages and indicator dots later.
     */
    private LayoutInflater inflater;

    /**
     * The one-argument overload returns null; the two-argument overload below builds the real
     * view.
     */
    @Override
    public View initView(LayoutInflater inflater) {
        return null;
    }



    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_home_layout1, container, false);
        scrollLL = rootView.findViewById(R.id.scrollLL);
        // Paired with the unregister in onDestroyView, so events are received only while this view
        // exists.
        EventBus.getDefault().register(this);
        toubu_yinchang_ln = rootView.findViewById(R.id.toubu_yinchang_ln);
        dadan_btn = rootView.findViewById(R.id.dadan_btn);

        dadan_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.gotoActivity(getActivity(), DaDan_list_Activity.class, false);
            }
        });
        return rootView;
    }

    @Override
    public void initData(Bundle bundle) {

    }


    @Subscribe
    public void onEvent(Home_top_column item) {
        // Only events whose index is 0 are handled; any other index is ignored.
        if (item.index != 0) return;
        final ViewPager colum_top = rootView.findViewById(R.id.viewpager_head_top);
        // Header pages already inside the pager mean an earlier event built everything, so a
        // repeated event returns here instead of adding a second set of dots and adapters.
        if(colum_top.getChildCount()>0){
            return;
        }
        final List<Home_top_column.TopBean> topList = item.top;
        final List<Home_top_column.CateBean> cateList = item.cate;
        // The header is enabled only when there is at least one shortcut item.
        scrollLL.enableHeader(topList.size() > 0);

        List<ViewGroup> pageList = new ArrayList<>();
        ViewGroup group = null;
        for (int i = 0; i < topList.size(); i++) {
            final Home_top_column.TopBean topBean = topList.get(i);
            // Each page holds five items: item i goes to page i / 5, slot i % 5. For example, 12
            // items give 3 pages, filling 5, 5 and 2 slots. The head_top_page layout therefore
            // needs at least five children, and unused slots keep their layout defaults.
            int index = i % 5;
            if (index == 0) {
                //新页
                group = (ViewGroup) inflater.inflate(R.layout.head_top_page, colum_top, false);
                pageList.add(group);
            }
            if (group != null) {
                View itemView = group.getChildAt(index);
                ImageView imageView = itemView.findViewById(R.id.item_image);
                TextView text = itemView.findViewById(R.id.head_meun_text);
                text.setText(topBean.name);
                Glide.with(MyApplication.context).load(topBean.icon).into(imageView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // A tap passes the item's link under the key "link" to Dadan_webview.
                        bundle.putString("link", topBean.link);
                        IntentUtil.gotoActivity(getActivity(), Dadan_webview.class, bundle, false);
                    }
                });
            }
        }
        colum_top.setAdapter(new SimplePagerAdapter(pageList));
        final RadioGroup points = rootView.findViewById(R.id.points);
        for (int i = 0; i < pageList.size(); i++) {
            //设置页指示标识
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.head_top_point, points, false);
            // Each dot's id equals its page index and dot 0 starts checked. The listener below
            // checks the dot at the selected position, so the indicator follows swipes.
            radioButton.setId(i);
            radioButton.setChecked(i == 0);
            points.addView(radioButton);
        }
        colum_top.addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) points.getChildAt(position)).setChecked(true);
            }
        });


        final ViewPager pager = rootView.findViewById(R.id.viewPager);
        final ViewPager.OnPageChangeListener l = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        pager.setOnPageChangeListener(l);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each tab gets a news fragment built from the id of the category at that
                // position.
                return NewsFragment_cont1.newInstance(cateList.get(position).id);
            }

            @Override
            public int getCount() {
                // When the last category is named "大胆号", it is left out of the tabs. For example,
                // 6 categories ending with that name give 5 tabs.
                if(cateList.get(cateList.size() - 1).name.equals("大胆号")){
                    return cateList.size() - 1;
                }else{
                    return cateList.size() ;
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Asking for a title also sets the fixed button. It is shown with that name when
                // the last category has it, and hidden otherwise.
                if(cateList.get(cateList.size() - 1).name.equals("大胆号")){
                    dadan_btn.setVisibility(View.VISIBLE);
                    dadan_btn.setText("大胆号");
                }else{
                    dadan_btn.setVisibility(View.GONE);
                }
                return cateList.get(position).name;
            }
        });
        TabLayout tabLayout = rootView.findViewById(R.id.tab);
        Utils.reflex(tabLayout);
        // The tabs are created from the adapter's count and page titles, so the button state is
        // set here too.
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void stop() {

    }


    /**
     * The answer comes from the scroll layout's own header state.
     */
    @Override
    public boolean showHeader() {
        return scrollLL.showHeader();
    }
}
