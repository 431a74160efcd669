/*
 * Builds a video home screen once an EventBus Home_top_column event with index 2 arrives. The
 * screen has a paged header of icon shortcuts, a dot indicator that follows the header, and a tab
 * strip of NewsFragment_cont1 pages, one per category. initView inflates the layout, keeps the
 * inflater and registers for events; onDestroyView unregisters. The handler returns early when the
 * header pager already holds pages, so a repeated event does not build the screen twice. A
 * shortcut whose link contains "yd_apk_download" goes to the system's view handler, and any other
 * shortcut opens in Dadan_webview.
 */
package com.talriria.sx.module.frgment;

import android.content.Intent;
import android.net.Uri;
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

public class VideoFragment1 extends BaseFragment implements ScrollLinearLayout.ScrollLinearLayoutOpt {

    private View rootView;
    /**
     * Kept because the event handler inflates header pages and dots after initView returns.
     */
    private LayoutInflater inflater;
    private ScrollLinearLayout scrollLL;
    private LinearLayout toubu_yinchang_ln;
    public TextView dadan_btn;
    @Override
    public View initView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public View initView(LayoutInflater inflater, final ViewGroup container) {
        this.inflater = inflater;
        rootView=inflater.inflate(R.layout.fragment_home_layout1, container, false);
        scrollLL=rootView.findViewById(R.id.scrollLL);
        // Registering here, paired with the unregister in onDestroyView, means rootView is always
        // set before the handler reads it.
        EventBus.getDefault().register(this);
        toubu_yinchang_ln=rootView.findViewById(R.id.toubu_yinchang_ln);
        dadan_btn=rootView.findViewById(R.id.dadan_btn);
        dadan_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.gotoActivity(getActivity(), DaDan_list_Activity.class,false);
            }
        });
        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {



    }

    @Subscribe
    public void onEventMainThread(final Home_top_column home_top_column) {
        // Events with any index other than 2 are ignored.
        if(home_top_column.index!=2){
            return;
        }

        final ViewPager pager=rootView.findViewById(R.id.viewpager_head_top);

        // A pager that already holds page views means this view was built from an earlier event.
        if(pager.getChildCount()>0){
            return;
        }
        final List<Home_top_column.TopBean> topList=home_top_column.top;
        final List<Home_top_column.CateBean> cateList = home_top_column.cate;

        // The header is enabled only when there is at least one shortcut.
        scrollLL.enableHeader(topList.size()>0);
        final List<View> pagers =new ArrayList<>();
        /**
         * 添加头部滚动view
         */
        ViewGroup view = null;
        for (int i=0;i<topList.size();i++) {
            //这里的代码不要被吓到，viewpage的原理就是不断地创建view 然后添加到适配器里面去
            //简单来说，就是将需要显示的view添加到适配器的数据里面做为数据
            final Home_top_column.TopBean topBean = topList.get(i);
            // Five shortcuts share one page. A head_top_page is inflated whenever i is a multiple
            // of 5, and its slots 0 to 4 are filled in turn. For 7 shortcuts, pages start at i 0
            // and 5, and the second page fills only slots 0 and 1.
            final int index = i%5;

            if (index==0) {
                view = (ViewGroup)inflater.inflate(R.layout.head_top_page, pager, false);
                pagers.add(view);
            }

            if (view!=null) {
                final View childAt = view.getChildAt(index);
                ImageView item_image=childAt.findViewById(R.id.item_image);
                TextView head_meun_text=childAt.findViewById(R.id.head_meun_text);
                head_meun_text.setText(topBean.name);
                Glide.with(MyApplication.context)
                        .load(topBean.icon)
                        .into(item_image);
                childAt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle=new Bundle();
                        // Links with this marker are handed to the system as a browsable
                        // ACTION_VIEW intent instead of loading in the in-app webview.
                        if(topBean.link.contains("yd_apk_download")){
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(topBean.link);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setData(content_url);
                            startActivity(intent);
                        }else{
                            // The webview reads the target address from the "link" extra.
                            bundle.putString("link",topBean.link);
                            IntentUtil.gotoActivity(getActivity(), Dadan_webview.class,bundle,false);
                        }

                    }
                });

            }
        }
        pager.setAdapter(new SimplePagerAdapter(pagers));

        final RadioGroup points=rootView.findViewById(R.id.points);
        // Adds one dot per header page. Each dot's id is its page index, and only the first dot
        // starts checked.
        for(int i=0;i<pagers.size();i++){
            RadioButton radioButton =(RadioButton)inflater.inflate(R.layout.head_top_point,points, false);
            radioButton.setId(i);
            radioButton.setChecked(i==0);
            points.addView(radioButton);
        }




        // Checks the dot at the selected position, which matches the page because the dots were
        // added in page order.
        pager.addOnPageChangeListener(new SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) points.getChildAt(position)).setChecked(true);
            }
        });

        ViewPager tabPager = rootView.findViewById(R.id.viewPager);
        tabPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;

                fragment = new NewsFragment_cont1();

                // The returned page is built from the id of the category at this position.
                fragment = NewsFragment_cont1.newInstance(cateList.get(position).id);
                return fragment;
            }



            @Override
            public int getCount() {
                // When the last category has the same name as the text dadan_btn shows, it is left
                // out of the tabs and reached through the button instead; 4 categories ending in
                // that name give 3 tabs.
                if(cateList.get(cateList.size()-1).name.equals("大胆号")){
                    return cateList.size()-1;
                }
                return cateList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Runs whenever the tab strip asks for a title, for example while
                // setupWithViewPager fills the tabs. The button's visibility is set here by the
                // same last-category test that getCount uses.
                if(cateList.get(cateList.size()-1).name.equals("大胆号")){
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
        tabLayout.setupWithViewPager(tabPager);

    }

    @Override
    public boolean showHeader() {
        // Answers the ScrollLinearLayoutOpt query by delegating to scrollLL.
        return scrollLL.showHeader();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }



}
