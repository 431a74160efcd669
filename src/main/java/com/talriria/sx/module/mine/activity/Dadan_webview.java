/*
 * Web page screen. init sets up a JavaScript-enabled WebView whose chrome client copies each page
 * title into the title bar, and doLoading loads the link read from the intent. The title-bar back
 * button and the system back key both go through onBackPressed.
 */
package com.talriria.sx.module.mine.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talriria.sx.R;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;

/**
 * des:通用网页，打开参数 "link" 的地址，标题栏显示网页标题；返回时先退回网页历史
 */
public class Dadan_webview extends Lvbh_activity_base implements View.OnClickListener {

    private TextView title_tv;
    private LinearLayout setting_back_btn_IG;
    private WebView webView;
    /**
     * Set only from the "link" extra and read in doLoading.
     */
    public String link;

    @Override
    protected int setLayout() {
        return R.layout.dadan_webview;
    }

    @Override
    protected void getIntentData() {
        link = getIntent().getStringExtra("link");
    }

    @Override
    protected void init() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        setting_back_btn_IG = (LinearLayout) findViewById(R.id.setting_back_btn_IG);
        webView = (WebView) findViewById(R.id.dadan_webview_wv);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                title_tv.setText(title);
            }
        });
    }

    @Override
    protected void registerEvent() {
        setting_back_btn_IG.setOnClickListener(this);
    }

    @Override
    protected void doLoading() {
        webView.loadUrl(link);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.setting_back_btn_IG) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Once the history is used up, back falls through to the normal activity back behaviour.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
