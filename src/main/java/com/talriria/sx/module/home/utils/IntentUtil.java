/*
 * Helpers that start activities and the browser. Each builds an explicit or ACTION_VIEW intent and
 * starts it from the given context; the activity forms can then finish the caller. A non-activity
 * context gets FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from
 * outside an activity context.
 */
package com.talriria.sx.module.home.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.talriria.sx.R;

/**
 * des:页面跳转工具类，finish为true时关闭当前Activity
 */
public class IntentUtil {

    public static void gotoActivity(Context context, Class<?> cls, boolean finish) {
        gotoActivity(context, cls, null, finish);
    }

    public static void gotoActivity(Context context, Class<?> cls, Bundle bundle, boolean finish) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // finish is ignored when the context is not an Activity, since there is then no calling
        // screen to close.
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 新页面从底部进入
     */
    public static void gotoActivityFromButton(Activity activity, Class<?> cls, boolean finish) {
        activity.startActivity(new Intent(activity, cls));
        // overridePendingTransition must come right after startActivity to apply to this
        // transition; these bottom-entry forms pass no extras.
        activity.overridePendingTransition(R.anim.enter_enter_from_botton, R.anim.enter_exit_from_top);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * 与TitleView返回时相同的切换动画
     */
    public static void gotoActivityFromButton2(Activity activity, Class<?> cls, boolean finish) {
        activity.startActivity(new Intent(activity, cls));
        activity.overridePendingTransition(R.anim.exit_enter, R.anim.exit_exit);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * 用系统浏览器打开网址
     */
    public static void openBrowser(Context context, String url) {
        // url must parse to a URI that some app can view, or startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
