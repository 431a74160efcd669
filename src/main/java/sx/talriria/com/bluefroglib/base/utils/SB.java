/*
 * Shows a message as a short Android Toast on the given context.
 */
package sx.talriria.com.bluefroglib.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * des:短消息提示工具类
 */
public class SB {

    public static void showShortMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
