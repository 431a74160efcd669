/*
 * Logging wrapper around android.util.Log, gated by the public isDebug flag. Every overload goes
 * through println and uses the fixed tag talriria when the caller gives none. getTag and
 * getMethodTag build tags from an object's class and from the calling method. They store their
 * results in shared static fields that each call overwrites.
 */
package sx.talriria.com.bluefroglib.base.utils;

import android.util.Log;

/**
 * des:日志打印工具类
 */

public class LogUtils {

  private static final String TAG = "talriria";
  public static boolean isDebug = true;// 是否打印日志
  public static final String  mark = "talriria";
  public static  String  clazz;
  public static  String  tagMark;

  public static String getTag(Object obj) {
    clazz = (obj.getClass().getName());
      return mark+"_"+clazz;
  }

  public static String getMethodTag(Object obj) {

    clazz = getTag(obj);
    // Index 0 is getMethodTag itself, so index 1 is its caller.
    StackTraceElement stacks[] = new Throwable().fillInStackTrace().getStackTrace();

    // 调用者的方法名
    String methodName = stacks[1].getMethodName();
     // clazz already carries the prefix, so a call from method bar yields talriria_talriria_<class
     // name> /bar().
     tagMark = mark+"_"+clazz+" /"+ methodName+"()";

      return tagMark;
  }

  public static void i(String msg) {
    println(Log.INFO, TAG, msg);
  }

  public static void d(String msg) {
    println(Log.DEBUG, TAG, msg);
  }

  public static void e(String msg) {
    println(Log.ERROR, TAG, msg);
  }

  public static void v(String msg) {
    println(Log.VERBOSE, TAG, msg);
  }



  public static void i(String tag, String msg) {
    println(Log.INFO, tag, msg);
  }

  public static void d(String tag, String msg) {
    println(Log.DEBUG, tag, msg);
  }

  public static void e(String tag, String msg) {
    println(Log.ERROR, tag, msg);
  }

  public static void v(String tag, String msg) {
    println(Log.VERBOSE, tag, msg);
  }




  private static void println(int priority, String tag, String msg) {
    if (isDebug) {
      // A null message is logged as the text null.
      Log.println(priority, tag, msg == null ? "null" : msg);
    }
  }
}
