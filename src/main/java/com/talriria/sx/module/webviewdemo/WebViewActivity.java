package com.talriria.sx.module.webviewdemo;

import com.talriria.sx.module.mine.activity.Dadan_webview;

/**
 * des:红包网页，与 Dadan_webview 相同（参数 "link"）
 */
public class WebViewActivity extends Dadan_webview {
}
