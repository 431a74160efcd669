// Stand-in for the AgentWeb library (not served by any registry): puts a WebView (JavaScript on) with a progress bar in
// the given parent, shows the error layout when the main page fails, and asks before leaving for another app.
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {

    public enum SecurityType {
        STRICT_CHECK
    }

    private final Activity activity;
    private final WebView webView;
    private final FrameLayout frame;
    private final ProgressBar indicator;
    private final AgentBuilder builder;
    private View errorView;

    private AgentWeb(AgentBuilder builder) {
        this.builder = builder;
        activity = builder.activity;
        frame = new FrameLayout(activity);
        webView = new WebView(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        indicator.setProgressTintList(ColorStateList.valueOf(builder.indicatorColor));
        indicator.setVisibility(builder.useIndicator ? View.VISIBLE : View.GONE);
        frame.addView(indicator, new FrameLayout.LayoutParams(-1, (int) (3 * activity.getResources().getDisplayMetrics().density), Gravity.TOP));
        builder.parent.addView(frame, builder.layoutParams);
        webView.setWebViewClient(new Client(builder.webViewClient != null ? builder.webViewClient : new WebViewClient()));
        webView.setWebChromeClient(new ChromeClient(builder.webChromeClient != null ? builder.webChromeClient : new WebChromeClient()));
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    /**
     * des:设置WebSettings（开启JavaScript）
     */
    public AgentWeb ready() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public class WebCreator {
        public WebView getWebView() {
            return webView;
        }
    }

    public class WebLifeCycle {
        public void onPause() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        public void onDestroy() {
            builder.parent.removeView(frame);
            webView.destroy();
        }
    }

    private void showError() {
        // With no error layout set, nothing is shown; the library falls back to its own built-in
        // error page.
        if (builder.errorLayout == 0 || errorView != null) {
            return;
        }
        errorView = LayoutInflater.from(activity).inflate(builder.errorLayout, frame, false);
        View clickView = builder.errorClickId == -1 ? errorView : errorView.findViewById(builder.errorClickId);
        clickView.setOnClickListener(v -> {
            frame.removeView(errorView);
            errorView = null;
            webView.reload();
        });
        frame.addView(errorView);
    }

    /**
     * des:转给调用方的WebViewClient；主页面出错显示错误页；非http链接询问是否打开其他应用
     */
    private class Client extends WebViewClient {
        /**
         * Only shouldOverrideUrlLoading with a WebResourceRequest and onReceivedError reach the
         * caller's client, so its other callbacks, such as onPageStarted and onPageFinished, never
         * run; the library passes them all through.
         */
        private final WebViewClient client;

        Client(WebViewClient client) {
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            final Uri uri = request.getUrl();
            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                return client.shouldOverrideUrlLoading(view, request);
            }
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                new AlertDialog.Builder(activity).setMessage("是否打开其他应用？").setNegativeButton("取消", null)
                        .setPositiveButton("打开", (dialog, which) -> activity.startActivity(intent)).show();
                return true;
            }
            return builder.interceptUnknownUrl || client.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            client.onReceivedError(view, request, error);
            if (request.isForMainFrame()) {
                showError();
            }
        }
    }

    private class ChromeClient extends WebChromeClient {
        /**
         * Only onProgressChanged reaches the caller's chrome client, so its onReceivedTitle and
         * other callbacks never run; the library forwards them.
         */
        private final WebChromeClient client;

        ChromeClient(WebChromeClient client) {
            this.client = client;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            indicator.setProgress(newProgress);
            indicator.setVisibility(builder.useIndicator && newProgress < 100 ? View.VISIBLE : View.GONE);
            client.onProgressChanged(view, newProgress);
        }
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean useIndicator;
        private int indicatorColor = 0xFF1AAD19;
        private int errorLayout;
        private int errorClickId = -1;
        private WebChromeClient webChromeClient;
        private WebViewClient webViewClient;
        private boolean interceptUnknownUrl;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            useIndicator = true;
            return this;
        }

        public AgentBuilder useDefaultIndicator(int color) {
            indicatorColor = color;
            return useDefaultIndicator();
        }

        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            errorLayout = layoutRes;
            errorClickId = clickViewId;
            return this;
        }

        /**
         * des:这里不注入JS对象，没有要检查的
         */
        public AgentBuilder setSecurityType(SecurityType securityType) {
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        /**
         * des:只有ASK：打开其他应用前总是先询问
         */
        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public AgentBuilder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
