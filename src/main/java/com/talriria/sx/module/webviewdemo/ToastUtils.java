/*
 * Shows a Toast with the given text for Toast.LENGTH_SHORT.
 */
package com.talriria.sx.module.webviewdemo;

import android.content.Context;
import android.widget.Toast;

/**
 * des:短提示
 */
public class ToastUtils {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
