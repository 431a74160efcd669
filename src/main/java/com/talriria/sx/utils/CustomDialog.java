/*
 * A Dialog whose theme and content layout are both fixed by the constructor, with the layout set
 * right after the superclass call.
 */
package com.talriria.sx.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * des:按给定主题和布局显示的对话框
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}
