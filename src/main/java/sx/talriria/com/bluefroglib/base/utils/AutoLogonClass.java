/*
 * Restores a saved login and provides an MD5 hex helper. getLogin reads a phone number and a
 * password from the private account preferences. Only when both are non-empty does it hash the
 * password with md5 and pass both to Home's Login; otherwise it does nothing.
 */
package sx.talriria.com.bluefroglib.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import sx.talriria.com.bluefroglib.module.home.manage.Home;

public class AutoLogonClass {
    Context context;

    public AutoLogonClass(Context context) {
        this.context = context;
    }

    public void getLogin() {
        SharedPreferences pre = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        String iphone = pre.getString("iphone", null);
        String pwd = pre.getString("pwd", null);
        if (!TextUtils.isEmpty(iphone) && !TextUtils.isEmpty(pwd)) {
            Home.getInstance(context).Login(iphone, md5(pwd));
        }
    }

    /**
     * md5加密
     */
    public static String md5(String string) {
        // Null or empty input returns an empty string without hashing.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // b & 0xff maps the signed byte into 0 to 255, so byte -1 gives ff rather than a
                // negative value.
                String temp = Integer.toHexString(b & 0xff);
                // Pads one-digit values, so 0x0a gives a and then 0a. Every byte then adds two
                // characters, and a non-empty input always yields 32 characters.
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
