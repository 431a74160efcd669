/*
 * A LinearLayoutManager with default vertical settings, built from a context only.
 */
package com.talriria.sx.module.home.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * des:评论列表用的线性布局管理器
 */
public class MyLayoutManager extends LinearLayoutManager {

    public MyLayoutManager(Context context) {
        super(context);
    }
}
