/*
 * Shows an article in a WebView and links it to native features. Tapping an image opens a photo
 * browser through a JavaScript bridge, and links are routed to a comment list or to a new instance
 * of this screen. A bottom bar, shown only when the intent carried a "cv" extra, offers
 * commenting, favoriting and sharing through the Home singleton. The @Subscribe methods react to
 * EventBus events such as favorite state and share results, so the register call in getIntentData
 * is paired with the unregister in onDestroy. When a stored "ssid" exists, a one-second Handler
 * countdown drives a ring progress bar and pops a dialog that reports the read.
 */
package com.talriria.sx.module.home.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.talriria.sx.R;
import com.talriria.sx.module.home.utils.IntentUtil;
import com.talriria.sx.module.home.utils.KeyMapDailog;
import com.talriria.sx.module.mine.activity.Mine_pinlun_actity1;
import com.talriria.sx.utils.CustomDialog;
import com.talriria.sx.utils.RingProgressBar;
import com.talriria.sx.utils.WeiXin;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;
import sx.talriria.com.bluefroglib.base.utils.SharedPHelper;
import sx.talriria.com.bluefroglib.module.home.manage.Home;
import sx.talriria.com.bluefroglib.module.mine.bean.Mine_lingquTask_bean;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean_pinlun_bean;

/**
 * 文章详情
 */
public class Home_news_details extends Lvbh_activity_base implements View.OnClickListener {

    /**
     * Matches a whole img tag from "<img" to a closing ">"; getAllImageUrlFromHtml collects these
     * matches before URLs are pulled out of them.
     */
    private static final String IMAGE_URL_TAG = "<img.*src=(.*?)[^>]*?>";
    /**
     * Matches from "http:" lazily up to the first double quote, '>' or whitespace run; that
     * terminator is part of the match and is trimmed off in getAllImageUrlFormSrcObject. URLs
     * starting with "https:" do not match.
     */
    private static final String IMAGE_URL_CONTENT = "http:\"?(.*?)(\"|>|\\s+)";
    public static String HtmlString = "";
    LinearLayout bottom_visiblit;
    /**
     * Favorite flag: set from TestBean events with position 3 and flipped by the favorite button,
     * where it chooses between Cancelcollect and addfavo.
     */
    boolean IsCollect = false;
    public EditText ed_input_compare;
    private WebView contentWebView = null;
    private String[] imageUrls = null;

    /**
     * Filled from the intent extras. title is later replaced by the loaded page's title in
     * onPageFinished, so sharing and forwarded links use the page title.
     */
    public String link = "";
    public String title = "";
    public String des = "";
    public String pic = "";
    public String cv = "";
    public String id = "";
    KeyMapDailog dialog;
    public boolean tag =false;
    public TextView msg_tv;
    public ImageButton share_link_btn;
    private ProgressBar bar;
    private RingProgressBar progressBar1;
    public ImageButton favorite_img;
    public LinearLayout favorite_img_ln,setting_back_btn_IG;
    /**
     * Registers with EventBus first so events posted while the screen loads are caught. Only
     * "link" is always read; title, des, pic, id and cv are copied only when a cv extra exists,
     * otherwise they keep their empty defaults, so id stays "" for plain links. A launch without
     * extras throws NullPointerException because getExtras() returns null.
     */
    @Override
    protected void getIntentData() {
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        link = bundle.getString("link");

        if (bundle.getString("cv")!=null){
            title = bundle.getString("title");
            des = bundle.getString("des");
            pic = bundle.getString("pic");
            id = bundle.getString("id");
            cv = bundle.getString("cv");
        }
    }
    @Override
    protected int setLayout() {
        return R.layout.home_news_details;
    }

    @Override
    protected void doLoading() {

    }

    @Override
    protected void init() {
        // Asks for the favorite state of id; the icon itself changes only when a TestBean with
        // position 3 arrives.
        Home.getInstance(this).Checkcollect(id);
        progressBar1 = findViewById(R.id.progress_bar_1);
        contentWebView = findViewById(R.id.webView);
        bottom_visiblit = findViewById(R.id.bottom_visiblit);
        setting_back_btn_IG = findViewById(R.id.setting_back_btn_IG);
        setting_back_btn_IG.setOnClickListener(this);
        // bottom_visiblit is shown only for a non-empty cv, and plain links forwarded by
        // shouldOverrideUrlLoading carry no cv, so they hide it.
        if (cv==null||cv.equals("")){
            bottom_visiblit.setVisibility(View.GONE);
        }else{
            bottom_visiblit.setVisibility(View.VISIBLE);
        }

        //更改支持JS
        bar = findViewById(R.id.myProgressBar);
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.loadUrl(link);
        // The page reaches MJavascriptInterface as window.imageListener, which is the name the
        // script injected by addImageClickListener calls.
        contentWebView.addJavascriptInterface(new MJavascriptInterface(), "imageListener");
        contentWebView.setWebViewClient(new MyWebViewClient());

        favorite_img = findViewById(R.id.favorite_img);
        favorite_img_ln = findViewById(R.id.favorite_img_ln);
        share_link_btn = findViewById(R.id.share_link_btn);
        msg_tv = findViewById(R.id.msg_tv);
        msg_tv.setOnClickListener(this);
        share_link_btn.setOnClickListener(this);
        ed_input_compare = findViewById(R.id.ed_input_compare);
        favorite_img_ln.setOnClickListener(this);
        contentWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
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
        msg_tv.setText(cv);
        // Making the EditText unfocusable keeps the soft keyboard from opening on it; taps go to
        // the click listener below, which opens KeyMapDailog for the actual input.
        ed_input_compare.setFocusable(false);
        ed_input_compare.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // A new dialog is created on each tap and kept in the field so the delayed
                // runnable can reach it. After sendBack, the comment is submitted only after 2000
                // ms: the dialog's progress is hidden first and the dialog is dismissed last. The
                // type "con" matches the one used for favorites and the comment list.
                dialog = new KeyMapDailog("", new KeyMapDailog.SendBackListener() {
                    @Override
                    public void sendBack(final String inputText) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                dialog.hideProgressdialog();
                                Home.getInstance(Home_news_details.this).comment(id,inputText,"con");
                                dialog.dismiss();
                            }
                        }, 2000);
                    }
                });
                dialog.show(getSupportFragmentManager(), "dialog");
            }
        });
    }

    @Override
    protected void registerEvent() {

    }

    @Subscribe
    public void onEventMainThread(TestBean testBean) {
        if (testBean.getPosition() == 4) {
            Toast.makeText(this, testBean.getContent(), Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe
    public void onEvent(TestBean_pinlun_bean testBean_pinlun_bean) {
        if (testBean_pinlun_bean.getPosition() == 1) {
            Toast.makeText(this, testBean_pinlun_bean.getContent(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Position 3 carries favorite state: content "0" means not favorited and any other value means
     * favorited. The content must be non-null because equals is called on it.
     */
    @Subscribe
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onEvent(TestBean testBean) {
        if (testBean.getPosition()==3){
            if (testBean.getContent().equals("0")){
                IsCollect=false;
                favorite_img.setBackground(getResources().getDrawable(R.mipmap.collect_image));
            }else {
                IsCollect=true;
                favorite_img.setBackground(getResources().getDrawable(R.mipmap.a_4));
            }
        }
    }

    /**
     * Type 2 is a share result, and only errCode 0 reports the share through HOME_Sharearticle; -2
     * and -4 are only logged and other codes are ignored. Type 3 is only logged on success.
     */
    @Subscribe
    public void onEventMainThread(WeiXin messageEvent) {
        if (messageEvent.getType() == 2) {
            switch (messageEvent.getErrCode()) {
                case 0: // 成功
                    Log.e("ansen", "微信分享成功.....");
                    Home.getInstance(this).HOME_Sharearticle();
                    break;
                case -2: // 用户取消
                    Log.i("ansen", "微信分享取消.....");
                    break;
                case -4: // 被拒绝
                    Log.i("ansen", "微信分享被拒绝.....");
                    break;
            }
        } else if (messageEvent.getType() == 3) {
            if (messageEvent.getErrCode() == 0) {
                Log.i("ansen", "微信支付成功.....");
            }
        }
    }

    /**
     * Shows the msg of every Mine_lingquTask_bean, with no position filter.
     */
    @Subscribe
    public void onEvent(Mine_lingquTask_bean task_bean) {
        Toast.makeText(this, task_bean.msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the read dialog if clickDialogIos ever built one.
        if (redDialog!=null) {
            redDialog.dismiss();
        }
        // Glide's clearDiskCache must not run on the main thread, so it runs on a plain background
        // thread, while clearMemory below runs on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(Home_news_details.this).clearDiskCache();
            }
        }).start();
        Glide.get(this).clearMemory();// 清理内存缓存  可以在UI主线程中进行
        // Stops the countdown so the runnable cannot touch progressBar1 or open a dialog after the
        // activity is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
        // Pairs with the register call in getIntentData.
        EventBus.getDefault().unregister(this);
    }

    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void getSource(String html) {
            Log.e("html=", html);
        }
    }

    // 这里是js调用Android代码所有方法所在地
    final class MJavascriptInterface {

        @JavascriptInterface
        public void openImage(String img) {
            String[] imgs;
            //为了防止图片地址中有“,”符
            if (img.contains(".gif")){
                imgs = img.split(",http");
                for (int i=0;i<imgs.length;i++){
                    if (!imgs[i].contains("http")) {
                        imgs[i] = "http" + imgs[i].replace(",", "");
                    }
                }
            }else{
                imgs = img.split(",");
            }
            Bundle bundle = new Bundle();
            //你要传递额数据
            bundle.putStringArray("imageUrls", imgs);
            IntentUtil.gotoActivity(Home_news_details.this,PhotoBrowserActivity.class,bundle,false);
        }

    }
    /**
     * Read from SharedPHelper at every page start; when it is non-empty at page finish, the
     * countdown runs.
     */
    String	ssid = "";
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            addImageClickListener(view);//待网页加载完全后设置图片点击的监听方法
            title = view.getTitle();
            if (!TextUtils.isEmpty(ssid)) {
                handler.post(runnable);
                progressBar1.setVisibility(View.VISIBLE);
            } else {
                progressBar1.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Reading ssid before the page completes means onPageFinished sees the currently
            // stored value.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
            ssid = SharedPHelper.getValue(Home_news_details.this, "ssid");
        }

        /**
         * The script skips images whose src contains a filter fragment or whose width is 100 px or
         * less, and appends each kept src plus a comma to imgUrl. Every handler closes over the
         * same imgUrl, so clicking any image passes the full list of kept images, not only the
         * clicked one. It runs after load because images not yet in the DOM would get no handler.
         */
        private void addImageClickListener(WebView webView) {
            //这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
            webView.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); " +
                    "var imgUrl = \"\";" +
                    "var filter = [\"img//EventHead.png\",\"img//kong.png\",\"hdtz//button.png\"];" +
                    "var isShow = true;" +
                    "for(var i=0;i<objs.length;i++){isShow = true;" +
                    "for(var j=0;j<filter.length;j++){" +
                    "if(objs[i].src.indexOf(filter[j])>=0) {isShow = false; break;}}" +
                    "if(isShow && objs[i].width>100){" +
                    "imgUrl += objs[i].src + ',';" +
                    "isShow = true;" +
                    "    objs[i].onclick=function()  " +
                    "     {  " +
                    "         window.imageListener.openImage(imgUrl);" +
                    "    }" +
                    "}" +
                    "}" +
                    "})()");
        }

        private void addAllClickListener(WebView webView) {
            webView.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('img')[0].innerHTML+'</head>');");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Bundle bundle = new Bundle();

            if (url.contains("comment") && url.split("\\=").length > 1){
                String[] parts = url.split("\\=");
                bundle.putString("id", parts[1]);
                bundle.putString("type","con");
                IntentUtil.gotoActivity(Home_news_details.this, Mine_pinlun_actity1.class, bundle,false);
            }else if (url.contains("cv") && url.split("\\=").length > 2){
                String[] params = url.split("\\=");
                bundle.putString("link",url);
                bundle.putString("cv",params[2]);
                bundle.putString("title",title);
                bundle.putString("des",des);
                bundle.putString("pic",pic);
                String[] idParts = params[1].split("\\&");
                bundle.putString("id", idParts[0]);
                IntentUtil.gotoActivity(Home_news_details.this, Home_news_details.class, bundle,true);
            } else {
                bundle.putString("link", url);
                IntentUtil.gotoActivity(Home_news_details.this, Home_news_details.class, bundle,true);
            }
            return true;
        }
    }

    private List<String> listImgSrc = new ArrayList<String>();

    /**
     * Collects every full img tag matched by IMAGE_URL_TAG, then fills imageUrls from those tags
     * as a side effect; the return value is the tags, not the URLs.
     */
    private List<String> getAllImageUrlFromHtml(String html) {
        Matcher matcher = Pattern.compile(IMAGE_URL_TAG).matcher(html);
        List<String> listImgUrl = new ArrayList<String>();
        while (matcher.find()) {
            listImgUrl.add(matcher.group());
        }
        getAllImageUrlFormSrcObject(listImgUrl);
        return listImgUrl;
    }

    private String[] getAllImageUrlFormSrcObject(List<String> listImgTag) {
        for (String imgTag : listImgTag) {
            Matcher matcher = Pattern.compile(IMAGE_URL_CONTENT).matcher(imgTag);
            while (matcher.find()) {
                listImgSrc.add(matcher.group().substring(0, matcher.group().length() - 1));
            }
        }

        imageUrls = new String[listImgSrc.size()];

        for (int i = 0; i < imageUrls.length; i++) {
            imageUrls[i] = listImgSrc.get(i);
        }

        return imageUrls;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.favorite_img_ln:
                if (IsCollect) {
                    Home.getInstance(this).Cancelcollect(id,"con");
                    favorite_img.setBackground(getResources().getDrawable(R.mipmap.collect_image));
                    IsCollect = false;
                } else {
                    Home.getInstance(this).addfavo(id,"con");
                    favorite_img.setBackground(getResources().getDrawable(R.mipmap.a_4));
                    IsCollect = true;
                }
                break;
            case R.id.msg_tv:
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("type","con");
                IntentUtil.gotoActivity(Home_news_details.this, Mine_pinlun_actity1.class, bundle,false);
                break;
            case R.id.share_link_btn:
                showShare(title,pic,des,link);
                break;
            case R.id.setting_back_btn_IG:
                finish();
                break;
        }
    }

    CustomDialog redDialog = null;
    /**
     * Created when the activity is constructed, so runnables posted to it run on the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Never reset, so once it passes 15, a later post from onPageFinished hides the ring on its
     * first run.
     */
    private int progress = 1;
    /**
     * Ticks once per second, and the first run, posted at once, moves progress from 1 to 2.
     * Progress reaches 13 on the 12th run, about 11 s in, which opens the dialog. The 15th run
     * sets 16, and the next run, about 15 s in, sees progress above 15, hides the ring and stops
     * rescheduling.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (progress > 15) {
                // 进度超过15时
                progressBar1.setVisibility(View.GONE);
                // 将计时器清空
                handler.removeCallbacks(this);
            } else {
                progress++; // 让进度一直++
                progressBar1.setProgress(progress); // 将进度赋给自定义View

                // 在每隔一秒钟进度++后，都将再次启动计时器，也就是再次调用此run()方法
                handler.postDelayed(this, 1000);

                if (progress == 13) {
                    clickDialogIos();
                }

            }

        }
    };

    /**
     * The dialog is not cancelable, so back and outside taps leave it open; it closes only through
     * its button or in onDestroy. The isFinishing check keeps a window from being shown for an
     * activity that is closing. The button sends getRead with id and the current time in
     * milliseconds.
     */
    public void clickDialogIos() {
        redDialog = new CustomDialog(this, R.style.customDialog, R.layout.home_red_details);
        redDialog.setCancelable(false);
        if (!isFinishing()) {
            redDialog.show();

            TextView signin_go_choujiang_tv = redDialog
                    .findViewById(R.id.signin_go_choujiang_tv);

            signin_go_choujiang_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    long time = new Date().getTime();

                    Home.getInstance(Home_news_details.this).getRead(id,time);

                    redDialog.dismiss();
                }
            });
        }
    }
    /**
     * "&share=1" is appended to the link, which extends a query string the link already has. Both
     * the share URL and the title URL use it, but the callback replaces the title URL with the
     * picture URL for the four platform names it checks. picUrl can be read inside the callback
     * because the parameter is never reassigned.
     */
    public void showShare(String title, String picUrl, String content, String linkUrl) {
       final String shareUrl = linkUrl + "&share=1";
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(title);
        // text是分享文本
        oks.setText(content);
        // 设置分享图片
        oks.setImageUrl(picUrl);
        oks.setUrl(shareUrl);
        oks.setTitleUrl(shareUrl);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if ("QZone".equals(platform.getName())) {
                    paramsToShare.setTitleUrl(picUrl);
                }
                if ("QQ".equals(platform.getName())) {
                    paramsToShare.setTitleUrl(picUrl);
                }
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setTitleUrl(picUrl);
                }

                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setTitleUrl(picUrl);
                }
            }
        });
        // 启动分享界面
        oks.show(this);

    }

}
