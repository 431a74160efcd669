/*
 * Reuses MyGridView's full-height measuring unchanged and adds only the XML-inflation constructor.
 */
package com.talriria.sx.module.home.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.talriria.sx.module.dadan.MyGridView;

/**
 * des:不滚动的GridView，高度撑开显示全部条目，嵌套在滚动布局里用
 */
public class Home_fragment_gridView extends MyGridView {

    public Home_fragment_gridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
