/*
 * An activity that shows one web page inside an AgentWeb view added to a container layout; the
 * page address arrives as the "link" extra. getIntentData stores the address, and init builds the
 * AgentWeb and starts loading it. registerEvent wires the title and the back button, using views
 * that init looked up. The activity forwards pause, resume and destroy to AgentWeb's web lifecycle
 * so the page follows the activity's state.
 */
package com.talriria.sx.utils;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talriria.sx.MainActivity;
import com.talriria.sx.R;
import com.talriria.sx.module.home.utils.IntentUtil;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;

public class Welcome_ad_webview extends  Lvbh_activity_base implements View.OnClickListener{
    /**
     * Stays null when the extras carry no "link" string; init passes it to go() unchanged.
     */
    public String link;
    WebView webView;

    private LinearLayout setting_back_btn_IG;
    private TextView title_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    protected void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        // Only a non-null value replaces link, so a missing key leaves the field as it was.
        if(bundle.getString("link") != null){
            link = bundle.getString("link");
        }
    }

    @Override
    protected void init(){
        // These views come from the layout returned by setLayout; the builder below uses
        // mLinearLayout as the parent for the web view.
        mLinearLayout = findViewById(R.id.container);
        title_tv = findViewById(R.id.title_tv);
        setting_back_btn_IG = findViewById(R.id.setting_back_btn_IG);
        // The MATCH_PARENT layout params make the WebView fill the container.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(Color.parseColor("#f73e30"))//设置进度条颜色
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)//严格模式 SecurityType.STRICT_CHECK  校验网站安全问题
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他页面时，弹窗质询用户前往其他应用 AskOpen
                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .createAgentWeb()//创建AgentWeb
                .ready()
                .go(link);
        mAgentWeb.getWebCreator().getWebView();




    }
    private LinearLayout mLinearLayout;
    protected AgentWeb mAgentWeb;
    @Override
    protected int setLayout() {
        return R.layout.mine_news_center_webview;
    }

    @Override
    protected void doLoading() {
    }

    @Override
    protected void registerEvent() {
        title_tv.setOnClickListener(this);
        setting_back_btn_IG.setOnClickListener(this);
    }
    /**
     * Hands every navigation to the default WebViewClient behaviour, so no URL is intercepted
     * here; AgentWeb receives this client through setWebViewClient in init.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            return super.shouldOverrideUrlLoading(view, request);
        }

    };

    /**
     * Only passes progress updates on to the base class; the coloured bar comes from
     * useDefaultIndicator in init.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };


    @Override
    public void onClick(View v) {
        // Only the back button has a case. Taps on title_tv, which registerEvent also routes here,
        // match no case and do nothing.
        switch (v.getId()){
            case R.id.setting_back_btn_IG:
                IntentUtil.gotoActivity(Welcome_ad_webview.this, MainActivity.class, true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The AgentWeb lifecycle is torn down after the activity's own onDestroy; like onPause and
        // onResume, this needs mAgentWeb to have been set by init.
        mAgentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    protected void onPause() {
        // The web view pauses before the activity's own onPause, and onResume resumes it before
        // super.onResume.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }
}
