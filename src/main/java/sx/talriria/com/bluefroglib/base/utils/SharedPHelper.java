/*
 * Stores string values in one private preferences file, share_dadan, under keys the caller
 * chooses. saveValue writes a value, getValue reads it back or returns null when the key is
 * absent, and cleanData removes one key.
 */
package sx.talriria.com.bluefroglib.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * des:用sharedpreferences来存储键值数据。
 */

public class SharedPHelper {
    public static final String shared_customerurl = "share_dadan";

    @SuppressLint("CommitPrefEdits")
    public static void saveValue(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(
                shared_customerurl, Context.MODE_PRIVATE);
        // An empty key or a null value is ignored without notice; an empty string value is still
        // saved.
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        // commit writes synchronously, and its boolean result is discarded.
        edit.commit();
    }

    public static String getValue(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(
                shared_customerurl, Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }

    public static void cleanData(Context context, String key){
        SharedPreferences sp = context.getSharedPreferences(
                shared_customerurl, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.remove(key);
        edit.commit();
    }
}
