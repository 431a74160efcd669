/*
 * Shows a Toast with the given text; the two-argument form passes Toast.LENGTH_SHORT to the
 * three-argument form.
 */
package com.talriria.sx.Ad;

import android.content.Context;
import android.widget.Toast;

/**
 * des:广告回调里的提示
 */
public class TToast {

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
