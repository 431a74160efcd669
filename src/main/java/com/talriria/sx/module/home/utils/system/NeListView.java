/*
 * Lets a ListView take the full height of all its items, for use inside a scrolling parent.
 */
package com.talriria.sx.module.home.utils.system;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * des:不滚动的ListView，高度撑开显示全部条目，嵌套在滚动布局里用
 */
public class NeListView extends ListView {

    public NeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 fits in the 30-bit MeasureSpec size field; AT_MOST lets the list grow to
        // its content.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
