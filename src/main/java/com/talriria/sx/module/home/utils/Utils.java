/*
 * Static helpers. One narrows TabLayout tabs to their text width through reflection, one checks a
 * mobile number pattern, and one writes a bitmap as a PNG to external storage.
 */
package com.talriria.sx.module.home.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * des:首页用到的小工具
 */
public class Utils {

    /**
     * 反射取TabLayout的每个Tab，宽度收成文字宽度并留出左右间距，指示线随之变短
     */
    public static void reflex(final TabLayout tabLayout) {
        // Posting runs the work on a later pass of the UI thread, after the tabs added before this
        // call are in place.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both fields are looked up by name, on TabLayout and on each tab view's
                    // class. If either is missing, the exception is printed and the tabs keep
                    // their default size.
                    Field stripField = TabLayout.class.getDeclaredField("slidingTabIndicator");
                    stripField.setAccessible(true);
                    LinearLayout strip = (LinearLayout) stripField.get(tabLayout);
                    // 10dp converted to pixels, for example 30px at density 3, is placed on each
                    // side of every tab.
                    int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                            tabLayout.getResources().getDisplayMetrics());
                    for (int i = 0; i < strip.getChildCount(); i++) {
                        View tabView = strip.getChildAt(i);
                        Field textField = tabView.getClass().getDeclaredField("textView");
                        textField.setAccessible(true);
                        TextView textView = (TextView) textField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        // measure(0, 0) passes an UNSPECIFIED spec both ways, which gives the
                        // text's natural width now that the tab padding is cleared.
                        textView.measure(0, 0);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = textView.getMeasuredWidth();
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        tabView.setLayoutParams(params);
                    }
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 是否为大陆手机号（1开头、第二位3-9的11位）
     */
    public static boolean isMobile(String mobile) {
        // matches needs the whole string to fit. An 11-digit string starting 13 passes; one
        // starting 12 fails on its second digit. A null argument throws NullPointerException.
        return mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 保存为 外部存储根目录/name.png
     */
    public static void saveMyBitmap(String name, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + name + ".png")) {
            // PNG ignores the quality value of 100. try-with-resources closes the stream, and an
            // IOException is only printed, so callers cannot tell that a save failed.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
