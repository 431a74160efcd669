/*
 * Tracks its own vertical scroll offset and decides when its parent may take over a touch gesture.
 * A scroll listener added by every constructor sums each dy into scrolledY. dispatchTouchEvent
 * compares the drag from the press point, together with that offset, to decide whether to release
 * the gesture. setScrollEnable(true) makes each press first claim the gesture from the parent.
 */
package com.talriria.sx.module.home.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @ fileName RecyclerViewInScrolls
 * @ describe(描述)  滑动显示上拉状态悬浮按钮
 */

public class RecyclerViewInScrolls  extends RecyclerView {
    /**
     * False by default, so ACTION_DOWN leaves the parent free to intercept until
     * setScrollEnable(true) is called.
     */
    private boolean enable = false;

    public RecyclerViewInScrolls(Context context) {
        super(context);
        init();
    }

    public RecyclerViewInScrolls(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerViewInScrolls(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private float downX;
    private float downY;

    /**
     * Running sum of vertical scroll deltas since construction or the last setScrolledY; a value
     * of 0 is treated as being at the top.
     */
    private int scrolledY;

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when content scrolls toward the end, so scrolledY grows as the
                // list moves away from the top.
                scrolledY += dy;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //按下的时候阻止父View滑动拦截
                if(enable)
                    getParent().requestDisallowInterceptTouchEvent(true);
                // Raw screen coordinates keep the drag delta steady even if this view moves during
                // the gesture.
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                //在RecyclerView 滑动到顶部继续下拉操作，事件反还给父view
                float moveX = event.getRawX();
                float moveY = event.getRawY();
                float diffX = moveX - downX;
                float diffY = moveY - downY;
                // Releases the gesture when the drag is mostly horizontal, or when the list is at
                // the top and the finger moves down. && binds tighter than ||, so the second test
                // is one condition. A move of (30, 10) from the press point releases because it is
                // horizontal.
                if (Math.abs(diffX) > Math.abs(diffY) || getScrolledY() == 0 && diffY > 0) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Every event still reaches RecyclerView's own handling, whatever was asked of the parent.
        return super.dispatchTouchEvent(event);
    }

    public int getScrolledY() {
        return scrolledY;
    }

    /**
     * Replaces the tracked offset; later scroll deltas are added to this value.
     */
    public void setScrolledY(int scrolledY) {
        this.scrolledY = scrolledY;
    }

    public void setScrollEnable(boolean enable) {
        this.enable = enable;
    }
}
