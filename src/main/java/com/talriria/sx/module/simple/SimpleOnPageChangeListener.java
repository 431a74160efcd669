package com.talriria.sx.module.simple;

import android.support.v4.view.ViewPager;

/**
 * des:空实现的翻页监听，按需重写
 */
public class SimpleOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
}
