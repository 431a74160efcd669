/*
 * Lets a GridView take the full height of all its rows, for use inside a scrolling parent.
 */
package com.talriria.sx.module.dadan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * des:列表条目里的九宫格，不滚动，高度撑开显示全部图片
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 fits in the 30-bit MeasureSpec size field; AT_MOST lets the grid grow to
        // its content.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
