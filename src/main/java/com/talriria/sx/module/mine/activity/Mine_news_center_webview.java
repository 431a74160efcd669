/*
 * Shows a web page chosen by the "type" intent extra, inside a WebView managed by AgentWeb.
 * getIntentData must set type before init runs, because init uses it both to pick the title and to
 * build the page address. The back key first walks back through the WebView's history and only
 * then leaves the screen. onDestroy unregisters EventBus and forwards the destroy event to
 * AgentWeb's lifecycle.
 */
package com.talriria.sx.module.mine.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talriria.sx.R;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean;

public class Mine_news_center_webview extends Lvbh_activity_base implements View.OnClickListener {


    /**
     * Built in init and used again in onDestroy to release the web view's lifecycle.
     */
    protected AgentWeb mAgentWeb;

    /**
     * Kept so onKeyDown can check and walk the browsing history.
     */
    WebView mWebView;

    private TextView title_tv;
    private LinearLayout setting_back_btn_IG;
    public String type;
    private LinearLayout mLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

    }

    @Override
    protected void init() {
        title_tv = findViewById(R.id.title_tv);
        setting_back_btn_IG= findViewById(R.id.setting_back_btn_IG);


        // Four known keys each set a title; any other value leaves the layout's title text.
        if (type.equals("fedbk")) {
            title_tv.setText("意见反馈");
        }
        if (type.equals("help")) {
            title_tv.setText("帮助中心");
        }
        if (type.equals("about")) {
            title_tv.setText("关于我们");
        }
        if (type.equals("hezuo")) {
            title_tv.setText("商务合作");
        }

        mLinearLayout = this.findViewById(R.id.container);
        // The WebView fills the container and shows a default progress bar. On a load error it
        // shows an error layout, and -1 makes a tap anywhere on it reload. Pages that open other
        // apps trigger a prompt first, and unknown schemes are intercepted. The type is appended
        // to a fixed base address, so "help" loads the address ending in help.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件。
                .useDefaultIndicator()// 使用默认进度条
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1) //参数1是错误显示的布局，参数2点击刷新控件ID -1表示点击整个布局都刷新
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格安全检查
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()//创建AgentWeb。
                .ready()//设置 WebSettings。
                .go("http://app.example/api/" + type); //WebView载入该url地址的页面并显示。
        mWebView = mAgentWeb.getWebCreator().getWebView();

    }

    @Override
    protected void getIntentData() {
        // Only a non-null "type" extra overwrites the field.
        Bundle bundle = getIntent().getExtras();
        if (bundle.getString("type") != null) {
            type = bundle.getString("type");
        }
        if (type.equals("fedbk")){

        }
        if (type.equals("help")){

        }
        if (type.equals("about")){

        }
        if (type.equals("hezuo")){

        }

    }

    private String versionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String name = null;
        try {
            // Flag 0 asks for the basic package info; if the package lookup throws, name stays
            // null.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    @Override
    protected void registerEvent() {
        title_tv.setOnClickListener(this);
        setting_back_btn_IG.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history while it can go back; only when it cannot does
        // the default handling close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onEventMainThread(TestBean mBean) {
        int position = mBean.getPosition();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_back_btn_IG:
                finish();
                break;
        }
    }

    @Override
    protected void doLoading() {

    }

    @Override
    protected int setLayout() {
        return R.layout.mine_news_center_webview;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Called after unregistering, so AgentWeb releases the web view when the activity is
        // destroyed.
        mAgentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu show.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
}
