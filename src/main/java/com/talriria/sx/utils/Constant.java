/*
 * Holds public, non-final static strings for the WeChat app id, key and secret.
 */
package com.talriria.sx.utils;

public class Constant {
	public static String WECHAT_APPID = "YOUR_WECHAT_APPID";
	public static String WECHAT_KEY = "YOUR_WECHAT_KEY";
	public static String WECHAT_SECRET = "YOUR_WECHAT_SECRET";
}
