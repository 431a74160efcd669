/*
 * Pager adapter over a caller-owned list of ready-made views. Each page's key is the view itself,
 * added to the pager when shown and removed when dropped.
 */
package com.talriria.sx.module.simple;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * des:以View列表为页面的ViewPager适配器
 */
public class SimplePagerAdapter extends PagerAdapter {

    private final List<? extends View> views;

    public SimplePagerAdapter(List<? extends View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view is reused across visits, so it must have no other parent when it is added.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
