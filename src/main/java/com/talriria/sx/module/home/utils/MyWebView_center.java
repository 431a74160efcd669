/*
 * Adds no behaviour to WebView. Its three constructors only forward to the matching WebView
 * constructors, so it can be built in code or inflated from XML.
 */
package com.talriria.sx.module.home.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * @ fileName MyWebView_center
 */

public class MyWebView_center extends WebView
{
    public MyWebView_center(Context context) {
        super(context);
    }

    public MyWebView_center(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView_center(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
