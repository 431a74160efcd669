/*
 * Shows an ad page in a WebView with JavaScript enabled. getIntentData reads the "link" extra, and
 * init loads it and attaches two clients: one keeps all navigation inside the WebView and the
 * other mirrors loading progress on a progress bar. The back button finishes the activity.
 */
package com.talriria.sx.module.home.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.talriria.sx.R;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;

public class Home_details_ad_activity extends Lvbh_activity_base implements View.OnClickListener {

    WebView home_ad_webview;
    LinearLayout setting_back_btn_IG;

    /**
     * Starts empty but is replaced in getIntentData, and getString returns null when the "link"
     * key is absent.
     */
    public String link="";
    private ProgressBar bar;
    @Override
    protected void getIntentData() {
        // getExtras() returns null when the launching intent carries no extras, so starting this
        // screen without a bundle throws NullPointerException here.
        link = getIntent().getExtras().getString("link");
    }

    @Override
    protected int setLayout() {
        return R.layout.home_details_ad_activity;
    }

    @Override
    protected void doLoading() {

    }

    @Override
    protected void init() {
        bar = findViewById(R.id.myProgressBar);
        home_ad_webview = findViewById(R.id.home_ad_webview);
        setting_back_btn_IG = findViewById(R.id.setting_back_btn_IG);

        home_ad_webview.getSettings().setJavaScriptEnabled(true);
        home_ad_webview.loadUrl(link);
        home_ad_webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
        home_ad_webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again if hidden and sets its
                // progress, so a redirect that restarts loading makes the bar reappear.
                if (newProgress == 100) {
                    bar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void registerEvent() {
        setting_back_btn_IG.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_back_btn_IG:
                finish();
                break;
        }
    }
}
