/*
 * Drives a ViewPager carousel with one radio button per page and advances it on a timer.
 * setupViewPager builds the buttons, links page selection and button checks both ways, and starts
 * run, which reposts itself every DELAY_MILLIS while the view is attached. Any page scroll stamps
 * lastOptTime, which holds off the next automatic advance.
 */
package com.talriria.sx.module.home.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 类名称：LoopRadioGroup<br>
 * 类描述：配合ViewPager实现广告轮播<br>
 */

public class LoopRadioGroup extends RadioGroup implements Runnable {
    //延迟时间
    public static final int DELAY_MILLIS = 2500;
    private ViewPager viewPager;
    private boolean attachedToWindow;
    /**
     * Time of the last page scroll; run skips an advance unless more than 2000 ms have passed
     * since it.
     */
    private long lastOptTime;

    public LoopRadioGroup(Context context) {
        super(context);
    }

    public LoopRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置viewpager
     *
     * @param viewPager
     */
    public void setupViewPager(final ViewPager viewPager, RbFactory factory) {
        // Binds only once. The pager is stored before the empty-adapter check, so a call with an
        // empty adapter also makes later calls return here.
        if (this.viewPager != null)
            return;
        this.viewPager = viewPager;
        int count = viewPager.getAdapter().getCount();
        if (count == 0)
            return;
        for (int i = 0; i < count; i++) {
            RadioButton rb = factory.create(this, i);
            // Each button id equals its page index, which lets the checked-change listener use
            // checkedId directly as a page position.
            rb.setId(i);
            addView(rb);
        }
        ((RadioButton) getChildAt(viewPager.getCurrentItem())).setChecked(true);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                lastOptTime = System.currentTimeMillis();
            }
        });
        setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // A check made by onPageSelected already matches the current item and returns, so
                // the two listeners do not trigger each other in a loop.
                int position = viewPager.getCurrentItem();
                // 当前vp的当前位置就是点击的rb
                if (checkedId == position) {
                    return;
                } else {
                    // 设置vp的当前位置
                    viewPager.setCurrentItem(checkedId, true);
                }
            }
        });



        //延迟切换
        run();
    }

    @Override
    public void run() {
        // The repost comes before the advance test, so the loop keeps ticking even when a recent
        // scroll skips this advance. Example: with 3 pages on page 2, the advance goes to (2+1)%3
        // = 0.
        if (attachedToWindow && viewPager != null && viewPager.getVisibility() == VISIBLE && viewPager.getAdapter().getCount() != 0) {
            //延时切换
            postDelayed(this, DELAY_MILLIS);
            //要切换的条件：1.屏幕显示2.数量不为0 3.从最后一次操作到现在不少于2秒
            if (System.currentTimeMillis() - lastOptTime > DELAY_MILLIS - 500) {
                //激活下一个
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % viewPager.getAdapter().getCount());
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        if (viewPager != null)
            postDelayed(this, DELAY_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        // Dropping the pending callback ends the loop; onAttachedToWindow restarts it only if a
        // pager is bound.
        removeCallbacks(this);
    }

    /**
     * 工厂类
     */
    public interface RbFactory {
        RadioButton create(RadioGroup rg, int index);
    }
}
