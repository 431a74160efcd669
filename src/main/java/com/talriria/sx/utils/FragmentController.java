/*
 * Keeps one process-wide controller that holds the four tab fragments, all added hidden to the
 * container in one transaction when it is built. showFragment shows the chosen index and hides
 * only the one shown before it, setting user-visible hints alongside. The static instance outlives
 * its Activity until onDestroy clears it or getInstance is called with isReload true.
 */
package com.talriria.sx.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talriria.sx.module.frgment.HomeFragment1;
import com.talriria.sx.module.frgment.MineFragment;
import com.talriria.sx.module.frgment.NewsFragment1;
import com.talriria.sx.module.frgment.VideoFragment1;

import java.util.ArrayList;
import java.util.List;

/**
 * des:首页四个Tab（0 首页，1 新闻，2 视频，3 我的）的切换，四个Fragment各加一次，用show/hide切换
 */
public class FragmentController {

    private static FragmentController controller;
    private final FragmentManager fm;
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * -1 means no tab is shown yet, so the first showFragment call goes ahead for any index.
     */
    private int current = -1;

    /**
     * @param isReload true：为这个Activity重新建立（丢掉上一个Activity留下的实例）；false：已有实例时直接复用
     */
    public static FragmentController getInstance(FragmentActivity activity, int containerId, boolean isReload) {
        if (isReload || controller == null) {
            controller = new FragmentController(activity, containerId);
        }
        return controller;
    }

    private FragmentController(FragmentActivity activity, int containerId) {
        fm = activity.getSupportFragmentManager();
        fragments.add(new HomeFragment1());
        fragments.add(new NewsFragment1());
        fragments.add(new VideoFragment1());
        fragments.add(new MineFragment());
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fragments) {
            // 先都标为不可见，显示哪个再置为可见
            fragment.setUserVisibleHint(false);
            ft.add(containerId, fragment).hide(fragment);
        }
        // commit is asynchronous; the add and hide run later on the main thread.
        ft.commit();
    }

    public void showFragment(int position) {
        // Selecting the tab already shown skips the transaction and the hint callbacks.
        if (position == current) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == position) {
                ft.show(fragment);
                fragment.setUserVisibleHint(true);
            } else if (i == current) {
                ft.hide(fragment);
                fragment.setUserVisibleHint(false);
            }
        }
        ft.commit();
        current = position;
    }

    public static void onDestroy() {
        controller = null;
    }
}
