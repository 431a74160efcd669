/*
 * Claims touch gestures from its parent unless the finger moves more horizontally than vertically
 * between two events. dispatchTouchEvent keeps the previous event's position in mLastXIntercept
 * and mLastYIntercept and compares each move with it. Each event then goes on to RecyclerView's
 * own handling.
 */
package com.talriria.sx.module.home.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @ fileName MyRecyclerViewNewsCount
 */

public class MyRecyclerViewNewsCount extends RecyclerView {

    public MyRecyclerViewNewsCount(Context context) {
        super(context);
    }

    public MyRecyclerViewNewsCount(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerViewNewsCount(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Position of the previous event in view coordinates. It is updated after every event, so
     * deltas are measured per event, not from the press point.
     */
    private int mLastXIntercept = 0;
    private int mLastYIntercept = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Truncating to int means a move under one pixel between events counts as zero.
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        // Masking strips the pointer-index bits, so the action type is compared alone even with
        // more than one finger down.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN://事件开始

                //开始之后不允许父控件拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);

                break;

            case MotionEvent.ACTION_MOVE://正在滑动

                //水平方向的滑动距离大于竖直方向时允许父View拦截事件，否则不允许
                int deltaX = x - mLastXIntercept;
                int deltaY = y - mLastYIntercept;
                // Going from (100, 50) to (110, 53) gives deltas 10 and 3, so the parent may
                // intercept. A tie such as 5 and 5 keeps the claim.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {

                    //是否允许父View对事件进行拦截
                    getParent().requestDisallowInterceptTouchEvent(false);

                } else {

                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP://一次swipe执行完毕
                // The lift also sets the claim, as a press does.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }

        mLastXIntercept = x;
        mLastYIntercept = y;
        return super.dispatchTouchEvent(ev);
    }
}
