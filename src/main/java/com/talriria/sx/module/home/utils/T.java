/*
 * Static helpers that show toasts at once, or from any thread by posting a message to a Handler on
 * the main looper. Every display path checks isShow except showToast. The thread variants store
 * the context in the shared static mContext and send the text in a Bundle under "TEXT".
 * handleMessage reads mContext when it runs, so it uses whichever context was stored last.
 */
package com.talriria.sx.module.home.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * @ fileName Toast工具类
 */
public class T {

    /**
     * Last context passed to showToast or a thread variant; baseHandler reads it when it displays
     * a queued message.
     */
    private static Context mContext;
    public static final int SHOW_TOAST = 0x00;

    /**
     * Global switch: false silences every helper except showToast, including queued thread
     * messages, because those pass through showShort.
     */
    public static boolean isShow = true;

    /**
     * Handler 提示用户消息的类 *
     */
    public static Handler baseHandler = new Handler(Looper.getMainLooper()) {
        // Bound to the main looper, so toasts posted from any thread appear on the main thread.
        public void handleMessage(Message msg) {
            // Only SHOW_TOAST messages are shown; any other what value is ignored.
            switch (msg.what) {
                case SHOW_TOAST:
                    // The text comes from the message's Bundle, but mContext is read now, not when
                    // the message was sent.
                    T.showShort(mContext, msg.getData().getString("TEXT"));
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 私有构造函数
     */
    private T() {
        /*
         * 不可实例化
         */
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    /**
     * 短时间显示Toast
     *
     * @param message
     */
    public static void showShort(Context context, CharSequence message) {
        if (isShow)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
    /**
     * 短时间显示Toast
     *
     * @param message
     */
    public static void showShort(Context context, int message) {
        // The resource id is resolved through the context's resources, so an unknown id throws
        // Resources.NotFoundException before any toast is made.
        if (isShow)
            Toast.makeText(context, context.getResources().getString(message),
                    Toast.LENGTH_SHORT).show();
    }
    /**
     * 长时间显示Toast
     *
     * @param message
     */
    public static void showLong(Context context, int message) {
        if (isShow)
            Toast.makeText(context, context.getResources().getString(message),
                    Toast.LENGTH_LONG).show();
    }
    /**
     * 自定义显示Toast时间
     *
     * @param message
     * @param duration
     */
    public static void show(Context context, CharSequence message, int duration) {
        // duration goes straight to Toast, which accepts LENGTH_SHORT or LENGTH_LONG.
        if (isShow)
            Toast.makeText(context, message, duration).show();
    }
    /**
     * 自定义显示Toast时间
     *
     * @param message
     * @param duration
     */
    public static void show(Context context, int message, int duration) {
        if (isShow)
            Toast.makeText(context, context.getResources().getString(message),
                    duration).show();
    }
    /**
     * @param context
     * @param message 资源里面的值 *
     */
    public static void showToast(Context context, int message) {
        mContext = context;
        // getText can return styled text, but joining it with "" turns it into a plain String.
        Toast.makeText(context, context.getResources().getText(message) + "",
                Toast.LENGTH_SHORT).show();
    }
    /**
     * 在线程中toast方法
     *
     * @param message
     */
    public static void showToastInThread(Context ctx, int message) {
        mContext = ctx;
        // obtainMessage hands out a pooled Message with what already set to SHOW_TOAST.
        Message msg = baseHandler.obtainMessage(SHOW_TOAST);
        Bundle mbundle = new Bundle();
        // The string is resolved on the calling thread; only the finished text crosses to the main
        // thread.
        mbundle.putString("TEXT", ctx.getResources().getString(message));
        msg.setData(mbundle);
        // This only queues the message; the toast appears when the main looper handles it,
        // possibly after this method returns.
        baseHandler.sendMessage(msg);
    }
    /**
     * 在线程中toast方法
     *
     * @param string
     */
    public static void showToastInThread(Context ctx, String string) {
        mContext = ctx;
        Message msg = baseHandler.obtainMessage(SHOW_TOAST);
        Bundle mbundle = new Bundle();
        mbundle.putString("TEXT", string);
        msg.setData(mbundle);
        baseHandler.sendMessage(msg);
    }
}
