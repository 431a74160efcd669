/*
 * Inflates its layout once and keeps it in mContentView, so later initView calls reuse the same
 * view tree. initView takes mContext from the host activity and then calls setData, which looks up
 * the grid view inside that layout.
 */
package com.talriria.sx.module.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.talriria.sx.R;
import com.talriria.sx.module.home.utils.Home_fragment_gridView;

import sx.talriria.com.bluefroglib.base.fragment.BaseFragment;

/**
 * 首页
 */

public class Home_child_fragment extends BaseFragment {

    private View mContentView;//呈现布局

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View initView(LayoutInflater inflater) {
        // Set again on each initView, so it refers to the current host activity.
        mContext = getActivity();
        // Once inflated, the cached view is returned again, and setData runs on the same view each
        // time.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment1, null, false);
        }
        setData();
        return mContentView;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        //isVisible()是用于判断当前Fragment是否处于可见状态。
        isVisible();

    }

    /**
     * Needs mContentView to be set first, since it looks up R.id.gridView inside it.
     */
    public void setData() {
        //上部gridView

        Home_fragment_gridView homeNewTuijianMeunGridView = mContentView.findViewById(R.id.gridView);


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isVisible() == true) {
            isResumed();
            // 处于最前端
        }
    }
}
