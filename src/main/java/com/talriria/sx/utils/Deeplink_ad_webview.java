package com.talriria.sx.utils;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talriria.sx.MainActivity;
import com.talriria.sx.R;
import com.talriria.sx.module.home.utils.IntentUtil;

import java.util.List;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;

public class Deeplink_ad_webview extends Lvbh_activity_base implements View.OnClickListener {
    WebView deeplink_webview;
    /**
     * URL that init loads; it is null unless the intent carried a non-null "link" string extra.
     */
    public String link;

    private TextView title_tv;
    private LinearLayout setting_back_btn_IG,mLinearLayout;
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);

        }
    };

    @Override
    protected int setLayout() {
        return R.layout.deeplink_webview;
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
    }

    @Override
    protected void getIntentData() {
        Bundle bundle = getIntent().getExtras();

        // link stays null when the intent has no extras or no "link" extra.
        if (bundle != null && bundle.getString("link") != null) {
            link = bundle.getString("link");
        }
        /**
         * 获取外部浏览器传过来的参数
         **/
        getDataFromBrowser();
    }

    /**
     * 获取外部浏览器传过来的参数
     **/
    private void getDataFromBrowser() {
        // A start without a data Uri makes data null, and the resulting exception is caught and
        // printed, so a plain intent still goes on to init.
        Uri data = getIntent().getData();
        try {
            String scheme = data.getScheme();
            String host = data.getHost();
            List<String> pathSegments = data.getPathSegments();
            // get(0) throws when the Uri has no path segments, and that is caught here as well;
            // the parsed parts are only held in locals.
            String params = pathSegments.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void init() {
        deeplink_webview = findViewById(R.id.deeplink_webview);

        WebSettings webSettings = deeplink_webview.getSettings();
        // The WebView uses this encoding for pages that declare none.
        webSettings.setDefaultTextEncodingName("utf-8");

        deeplink_webview.loadUrl(link);

        deeplink_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
                // will:// 链接由应用自己处理，不在 webview 中加载
                if (url.startsWith("will://")) {
                    Uri uri = Uri.parse(url);
                    Log.e("---------scheme: ", uri.getScheme() + "host: " + uri.getHost() + "Id: " + (uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0)));
                    Toast.makeText(Deeplink_ad_webview.this, "打开新的页面", Toast.LENGTH_LONG).show();
                    return true;
                }
                // Every other URL gets the default WebViewClient handling.
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });

        title_tv= findViewById(R.id.title_tv);
        setting_back_btn_IG= findViewById(R.id.setting_back_btn_IG);
    }

    @Override
    protected void registerEvent() {
        // Taps on the title also reach onClick, but no branch there matches its id, so they do
        // nothing.
        title_tv.setOnClickListener(this);
        setting_back_btn_IG.setOnClickListener(this);

    }

    @Override
    protected void doLoading() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back button is handled, and it leaves for MainActivity through IntentUtil.
        if (id == R.id.setting_back_btn_IG) { // 返回
            IntentUtil.gotoActivity(this, MainActivity.class,true);
        }


    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

}
