/*
 * Collapsible header layout: child 0 is a header that an upward drag scrolls out of view, child 1
 * then stays on top, and child 2 is sized to fill the rest. Layout is stretched by the header
 * height, and scrolling the whole view by up to topHeight hides the header. Drags move the scroll
 * directly, and a release snaps to fully shown or fully hidden through a Scroller that
 * computeScroll advances frame by frame. All of this applies only while child 0 is VISIBLE.
 */
package com.talriria.sx.module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollLinearLayout extends LinearLayout {

    private static final String TAG = "ScrollLinearLayout";
    private Scroller scroller;
    private int topHeight = 0;
    private boolean isMeasured = false;
    /**
     * True when the last snap targeted offset 0 (header shown); it is set when an animation
     * starts, not when it ends.
     */
    private boolean showing = true;
    private View bottomView;

    public ScrollLinearLayout(Context context) {
        this(context, null);
    }

    public ScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    private void smoothScrollTo(int destX, int destY) {
        // A new snap is ignored while one is running, so the caller's target is dropped in that
        // case.
        if (!scroller.isFinished())
            return;
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        // startScroll takes distances, so the y delta is target minus current offset. destX is
        // passed as the x distance, which is zero for every caller here.
        scroller.startScroll(scrollX, getScrollY(), destX, destY - scrollY);
        invalidate();
        if (destY == 0)
            showing = true;
        else if (destY == topHeight)
            showing = false;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    int lastY, lastX;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll())
            return super.onInterceptTouchEvent(ev);
        boolean intercept = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that lands mid-animation stops the snap where it is and claims the
                // gesture, so the drag continues from that offset.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    intercept = true;
                } else {
                    intercept = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // lastX and lastY hold the previous event's position and are updated at the end of
                // every call, so dx and dy are per-event deltas.
                float dx = ev.getX() - lastX;
                float dy = ev.getY() - lastY;
                //纵向上滑且头部显示时拦截
                if (Math.abs(dx) < Math.abs(dy) && dy < 0 && showing)
                    intercept = true;
                else
                    intercept = false;
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        lastX = (int) ev.getX();
        lastY = (int) ev.getY();
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll())
            return super.onTouchEvent(event);
        int scrollY = getScrollY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Snaps to the nearer end. With topHeight 400, an offset of 150 is under 200 and
                // returns to 0, while 250 goes on to 400.
                if (Math.abs(scrollY) < topHeight / 2)
                    smoothScrollTo(0, 0);
                else
                    smoothScrollTo(0, topHeight);
                break;
            case MotionEvent.ACTION_MOVE:
                int delY = (int) (event.getY() - lastY);
                lastY = (int) event.getY();
                // The drag follows the finger only while the offset is in [0, topHeight). A finger
                // moving up gives a negative delY and scrolls the content up.
                if (scrollY < topHeight && scrollY >= 0)
                    scrollBy(0, -delY);
                break;
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (canScroll())
            super.onLayout(changed, l, t, r, b + topHeight);
        else
            super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (canScroll()) {
            if (!isMeasured) {
                isMeasured = true;
                // Header height and bottom child are captured on the first scrollable measure
                // only, so later changes to the header size are not picked up.
                topHeight = getChildAt(0).getMeasuredHeight();
                bottomView = getChildAt(2);
            }
            // The bottom child gets exactly the view height minus child 1. Once the header is
            // hidden, child 1 and child 2 together fill the view.
            bottomView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getChildAt(1).getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    private boolean canScroll() {
        return getChildAt(0).getVisibility() == VISIBLE;
    }

    public void enableHeader(boolean enable) {
        getChildAt(0).setVisibility(enable ? VISIBLE : GONE);
    }


    public interface ScrollLinearLayoutOpt {
        /**
         * 显示广告布局，外部点击事件通过此接口回调
         *
         * @return 返回true表示成功 返回false 表示动画中或者广告栏不存在 或者已显示
         */
        public boolean showHeader();
    }

    /**
     * 显示广告布局，外部点击事件通过此接口回调
     *
     * @return 返回true表示成功 返回false 表示动画中或者广告栏不存在 或者已显示
     */
    public boolean showHeader() {
        // Animates back to offset 0 only when the header is hidden, no snap is running and the
        // header child is visible.
        if (!showing && scroller.isFinished() && canScroll()) {
            smoothScrollTo(0, 0);
            return true;
        }
        return false;
    }

}
