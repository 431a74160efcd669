/*
 * Runs the app's four-tab home screen. Tab clicks and a bus event switch fragments through
 * FragmentController and recolor the tab bar, and a fetched column list drives the content request
 * for each tab. Each resume fetches a floating banner on a worker thread, fills its link from
 * stored identifiers, and shows the image when a stored flag is "1"; tapping the banner opens that
 * link, or the login screen when no ssid is stored. OnSupport stores the device OAID from the
 * identifier SDK. An APK download-and-install flow reports each stage to tracking URLs taken from
 * the held ad bean.
 */
package com.talriria.sx;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talriria.sx.module.dadan.activity.Dadan_task_activity;
import com.talriria.sx.module.home.bean.Home_Red_Bean;
import com.talriria.sx.module.home.utils.IntentUtil;
import com.talriria.sx.module.mine.activity.Mine_login_activity;
import com.talriria.sx.module.webviewdemo.WebViewActivity;
import com.talriria.sx.utils.ConfirmCallBack;
import com.talriria.sx.utils.FragmentController;
import com.talriria.sx.utils.MyApplication;
import com.talriria.sx.utils.PermissionUtils;
import com.talriria.sx.utils.PicDialog;
import com.bumptech.glide.Glide;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.facebook.drawee.view.SimpleDraweeView;
import com.maning.updatelibrary.InstallUtils;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sx.talriria.com.bluefroglib.base.utils.LogUtils;
import sx.talriria.com.bluefroglib.base.utils.SB;
import sx.talriria.com.bluefroglib.base.utils.SharedPHelper;
import sx.talriria.com.bluefroglib.module.home.bean.Fenghuang_ad_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Home_tab_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Home_top_column;
import sx.talriria.com.bluefroglib.module.home.manage.Home;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean;

/**
 * Implements IIdentifierListener so that OnSupport receives the identifier supplier after
 * MdidSdkHelper.InitSdk is called in onCreate.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, IIdentifierListener {
    /**
     * Supplies the data.event URL lists that the download and install callbacks report, and the
     * name used by startInstall. Both read it without a null check, so it must be set before a
     * download starts.
     */
    Fenghuang_ad_bean home_csj_ad_bean;
    private LinearLayout tab_wifi_connect_LN, tab_mine_LN, tab_new_LN, tab_video_LN, tab_edit_LN;
    private ImageView tab_wifi_connect_IG, tab_mine_IG, tab_new_IG, tab_video_IG;
    private TextView tab_wifi_connect_id, tab_mine_id, tab_new_id, tab_video_id;
    private FragmentController mController;
    /**
     * Column list from the last accepted Home_tab_bean event. It stays null until then, and while
     * it is null tab clicks switch fragments without requesting column content. Entries 0 to 2
     * belong to the first three tabs.
     */
    private List<Home_tab_bean.CollistBean> collistBeanList;
    Home_top_column home_top__bean = null;
    private ImageView animation_iv;
    /**
     * Built in initCallBack during onCreate and handed to InstallUtils by startInstall.
     */
    private InstallUtils.DownloadCallBack downloadCallBack;
    /**
     * Re-read from preferences on each click that needs it, so it always holds the latest stored
     * value; getLink uses a local variable of the same name instead.
     */
    String ssid = "";
    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the data request below lets any event posted in response reach
        // onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);
        // Must run before setHomeBtnColor, which writes to the tab views and to animation_iv.
        initView();
        // Tab 0 is shown first and the bar colored to match; every tab switch pairs showFragment
        // with setHomeBtnColor the same way.
        mController = FragmentController.getInstance(this, R.id.content, true);
        mController.showFragment(0);
        setHomeBtnColor(0);
        //获取内容接口
        Home.getInstance(this).getInitDate();
        // An empty "tang" value means the dialog has never been shown; saving any non-empty value
        // afterwards limits it to one showing.
        if (TextUtils.isEmpty(SharedPHelper.getValue(this, "tang"))) {
            showWindow();
            SharedPHelper.saveValue(this, "tang", "hehe");
        }
        // Must precede any startInstall call, since that passes downloadCallBack to the
        // downloader.
        initCallBack();
        // The identifier lookup finishes asynchronously and delivers its result to OnSupport.
        MdidSdkHelper.InitSdk(getApplicationContext(), true, this);
    }

    /**
     * Written on getLink's worker thread and read on the main thread when the banner is tapped. It
     * is left unchanged when no ssid is stored.
     */
    String redPage_Link;

    /**
     * GETs the banner config (5-second connect and read timeouts), parses it with fastjson into
     * Home_Red_Bean, and fills the placeholders in its url. The network call blocks, so it runs on
     * a new thread, and only the image load moves to the UI thread. onResume calls it, so a fresh
     * request is made every time the activity returns to the front.
     */
    public void getLink() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                Home_Red_Bean bean;
                BufferedReader reader = null;
                try {
                    // The "idfa" value is read as imei; on Android 10 and later OnSupport fills
                    // that key with the OAID.
                    String ssid = SharedPHelper.getValue(MainActivity.this, "ssid");
                    String imei = SharedPHelper.getValue(MainActivity.this, "idfa");

                    URL url = new URL("https://app-server.example/api/Redpackge");
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(5 * 1000);
                    connection.setReadTimeout(5 * 1000);
                    InputStream in = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    // readLine strips line breaks, so the body is joined into one line before
                    // parsing.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);//对返回数据的读取
                    }
                    bean = JSON.parseObject(response.toString(), Home_Red_Bean.class);

                    // The finally block still closes the reader and the connection after this
                    // early return.
                    if (bean == null) {
                        return;
                    } else {
                        String red_link = "";
                        String ssidUrl = bean.url;
                        String oaid = SharedPHelper.getValue(MyApplication.context, "oaid");
                        String user_id = SharedPHelper.getValue(MainActivity.this, "uid");
                        // A link is built only when an ssid is stored. Example on API 29 with url
                        // "a?s={ssid}&o={oaid}&u={user_id}", ssid "s1", oaid "o1" and uid "7":
                        // each replacement in turn gives "a?s=s1&o=o1&u=7".
                        if (!TextUtils.isEmpty(ssid)) {//如果有ssid，拼接ssid
                            if (bean.url.contains("{ssid}")) {
                                ssidUrl = bean.url.replace("{ssid}", ssid);
                            }
                            try {
                                // Build.VERSION.SDK is the API level as a string. If it fails to
                                // parse, red_link stays "" and redPage_Link becomes empty, so
                                // tapping the banner does nothing.
                                int systemVersion = Integer.valueOf(Build.VERSION.SDK);
                                if (systemVersion == Build.VERSION_CODES.Q || systemVersion > Build.VERSION_CODES.Q) {
                                    // The placeholder checks look at the raw bean.url, while each
                                    // replacement works on the partly filled string. When the url
                                    // has {oaid} but no OAID is stored, the link becomes "" rather
                                    // than keeping the raw placeholder.
                                    String oaidUrl = bean.url.contains("{oaid}") ? "" : ssidUrl;
                                    if (bean.url.contains("{oaid}") && !TextUtils.isEmpty(oaid)) {
                                        oaidUrl = ssidUrl.replace("{oaid}", oaid);
                                    }
                                    red_link = oaidUrl;
                                    // user_id is filled in only when the link so far is non-empty.
                                    if (bean.url.contains("{user_id}") && !TextUtils.isEmpty(oaidUrl)) {
                                        red_link = oaidUrl.replace("{user_id}", user_id);
                                    }
                                } else {
                                    // Below API 29 the {imei} placeholder takes the stored "idfa"
                                    // value, and {oaid} is left as it is.
                                    String imeiUrl = ssidUrl;
                                    if (bean.url.contains("{imei}")) {
                                        imeiUrl = ssidUrl.replace("{imei}", imei);
                                    }
                                    red_link = imeiUrl;
                                    if (bean.url.contains("{user_id}")) {
                                        red_link = imeiUrl.replace("{user_id}", user_id);
                                    }
                                }
                            } catch (NumberFormatException e) {

                            }
                            redPage_Link = red_link;
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Glide loads into a view, so the load is posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The same "is_show_floatad" flag gates the banner's click
                                        // handler in onResume.
                                        if ("1".equals(SharedPHelper.getValue(MainActivity.this, "is_show_floatad"))) {
                                            Glide.with(MyApplication.context).load(bean.img).into(animation_iv);
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (final ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including the parse-null return and the caught
                    // exceptions.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }


    private void initAnimationView() {

        // Bound here because setHomeBtnColor toggles its visibility and onResume attaches its
        // click listener.
        animation_iv = findViewById(R.id.animation_iv);
    }

    /**
     * Binds the tab bar views and routes clicks to onClick. The mine icon has its own listener, so
     * tapping it acts the same as tapping its container.
     */
    public void initView() {
        tab_mine_id = findViewById(R.id.tab_mine_id);
        tab_new_id = findViewById(R.id.tab_new_id);
        tab_video_id = findViewById(R.id.tab_video_id);
        tab_wifi_connect_id = findViewById(R.id.tab_wifi_connect_id);
        tab_wifi_connect_IG = findViewById(R.id.tab_wifi_connect_IG);
        tab_mine_IG = findViewById(R.id.tab_mine_IG);
        tab_new_IG = findViewById(R.id.tab_news_IG);
        tab_video_IG = findViewById(R.id.tab_video_IG);
        tab_wifi_connect_LN = findViewById(R.id.tab_wifi_connect_LN);
        tab_mine_LN = findViewById(R.id.tab_mine_LN);
        tab_new_LN = findViewById(R.id.tab_news_LN);
        tab_video_LN = findViewById(R.id.tab_video_LN);
        tab_edit_LN = findViewById(R.id.tab_edit_LN);
        tab_wifi_connect_LN.setOnClickListener(this);
        tab_mine_LN.setOnClickListener(this);
        tab_new_LN.setOnClickListener(this);
        tab_video_LN.setOnClickListener(this);
        tab_mine_IG.setOnClickListener(this);
        tab_edit_LN.setOnClickListener(this);
        initAnimationView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The banner listener below reads redPage_Link only when the banner is tapped, so it uses
        // whatever the latest getLink produced.
        getLink();
        animation_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored unless the flag is "1". With an ssid stored, WebViewActivity
                // opens with the link under key "link", but only once a non-empty link exists.
                // With no ssid, the login screen opens.
                if (SharedPHelper.getValue(MainActivity.this, "is_show_floatad").equals("1")) {
                    ssid = SharedPHelper.getValue(MainActivity.this,"ssid");
                    if (!TextUtils.isEmpty(ssid)) {
                        if (!TextUtils.isEmpty(redPage_Link)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("link", redPage_Link);
                            IntentUtil.gotoActivity(MainActivity.this, WebViewActivity.class, bundle, false);
                            return;
                        }
                    } else {
                        IntentUtil.gotoActivity(MainActivity.this, Mine_login_activity.class, false);
                    }
                }
            }
        });
    }


    @Subscribe
    public void onEvent(TestBean event) {
        // Only position 110 is handled, and it returns to the home tab; other positions are
        // ignored.
        switch (event.getPosition()) {
            case 110:
                mController.showFragment(0);
                setHomeBtnColor(0);
                break;
        }
    }

    /**
     * Highlights one tab in orange and grays the other three. Positions 0 to 3 are the wifi, news,
     * video and mine tabs. The floating banner is visible only on tab 0, and any other position
     * leaves the bar unchanged.
     */
    public void setHomeBtnColor(int position) {
        switch (position) {
            case 0:
                tab_wifi_connect_id.setTextColor(getResources().getColor(R.color.orange));
                tab_wifi_connect_IG.setImageResource(R.mipmap.meitu);
                tab_new_id.setTextColor(getResources().getColor(R.color.main_text_theam));
                tab_new_IG.setImageResource(R.mipmap.news_hui);
                tab_video_id.setTextColor(getResources().getColor(R.color.main_text_theam));
                tab_video_IG.setImageResource(R.mipmap.videos_hui);
                tab_mine_id.setTextColor(getResources().getColor(R.color.main_text_theam));
                tab_mine_IG.setImageResource(R.mipmap.mine);
                animation_iv.setVisibility(View.VISIBLE);
                break;
            case 1:
                tab_wifi_connect_id.setTextColor(getResources().getColor(R.color.main_text_theam));
                tab_wifi_connect_IG.setImageResource(R.mipmap.meitu_hui);
                tab_new_id.setTextColor(getResources().getColor(R.color.orange));
                tab_new_IG.setImageResource(R.mipmap.news_l);
                tab_video_id.setTextColor(getResources().getColor(R.color.main_text_theam));
                tab_video_IG.setImageResource(R.mipmap.videos_hui);
                tab_mine_id.setTextColor(getResources().getColor(R.color.main_text_theam));
                tab_mine_IG.setImageResource(R.mipmap.mine);
                animation_iv.setVisibility(View.GONE);
                break;
            case 2:
                tab_wifi_connect_id.setTextColor(getResources().getColor(R.color.main_text_theam));
                tab_wifi_connect_IG.setImageResource(R.mipmap.meitu_hui);
                tab_new_id.setTextColor(getResources().getColor(R.color.main_text_theam));
                tab_new_IG.setImageResource(R.mipmap.news_hui);
                tab_video_id.setTextColor(getResources().getColor(R.color.orange));
                tab_video_IG.setImageResource(R.mipmap.video_l);
                tab_mine_id.setTextColor(getResources().getColor(R.color.main_text_theam));
                tab_mine_IG.setImageResource(R.mipmap.mine);
                animation_iv.setVisibility(View.GONE);
                break;
            case 3:
                tab_wifi_connect_id.setTextColor(getResources().getColor(R.color.main_text_theam));
                tab_wifi_connect_IG.setImageResource(R.mipmap.meitu_hui);
                tab_new_id.setTextColor(getResources().getColor(R.color.main_text_theam));
                tab_new_IG.setImageResource(R.mipmap.news_hui);
                tab_video_id.setTextColor(getResources().getColor(R.color.main_text_theam));
                tab_video_IG.setImageResource(R.mipmap.videos_hui);
                tab_mine_id.setTextColor(getResources().getColor(R.color.orange));
                tab_mine_IG.setImageResource(R.mipmap.mine_l);
                animation_iv.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // For tabs 0 to 2, the collistBeanList entry with the same index supplies the column id,
        // so the list needs at least three entries. Any playing video is released on every tab
        // switch.
        switch (v.getId()) {
            case R.id.tab_wifi_connect_LN:
                setHomeBtnColor(0);
                mController.showFragment(0);
                if (null != collistBeanList) {
                    Home.getInstance(this).getColumn(collistBeanList.get(0).id, 0);
                }
                JCVideoPlayer.releaseAllVideos();
                break;
            case R.id.tab_news_LN:
                setHomeBtnColor(1);
                mController.showFragment(1);
                if (null != collistBeanList) {
                    Home.getInstance(this).getColumn(collistBeanList.get(1).id, 1);
                }
                JCVideoPlayer.releaseAllVideos();
                break;
            case R.id.tab_video_LN:
                setHomeBtnColor(2);
                mController.showFragment(2);
                if (null != collistBeanList) {
                    Home.getInstance(this).getColumn(collistBeanList.get(2).id, 2);
                }
                JCVideoPlayer.releaseAllVideos();
                break;
            case R.id.tab_mine_LN:
            case R.id.tab_mine_IG:
                setHomeBtnColor(3);
                mController.showFragment(3);
                JCVideoPlayer.releaseAllVideos();
                break;
            // Opens the task screen when an ssid is stored and the login screen otherwise, reading
            // the ssid fresh from preferences.
            case R.id.tab_edit_LN:
                ssid = SharedPHelper.getValue(this, "ssid");
                if (!TextUtils.isEmpty(ssid)) {
                    IntentUtil.gotoActivityFromButton(this, Dadan_task_activity.class, false);
                } else {
                    IntentUtil.gotoActivityFromButton(this, Mine_login_activity.class, false);
                }
                break;
        }
    }

    /**
     * Loads a fixed remote image into the given view.
     */
    private void rotate(SimpleDraweeView mainNewsIgEmpty) {
        mainNewsIgEmpty.setImageURI(Uri.parse("http://app-server.example//upload//20180515//201851521549901.jpg"));
    }

    /**
     * Time of the last back press that showed the exit hint. Its start value of 0 makes the first
     * press always show the hint.
     */
    private long exitTime = 0;

    // 连续按两次返回键就退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//复写 返回键

            // A repeat count of 0 ignores auto-repeats from a held key. Example: a press at 10000
            // ms shows the hint; a second press at 11500 ms is 1500 ms later, within 2000, so the
            // activity finishes; a press at 12500 ms would show the hint again and reset the time.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    SB.showShortMessage(this, getString(R.string.double_click_exit));
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            }
            // The back key is consumed here whether or not the activity finishes.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onEventMainThread(Home_tab_bean event) {
        // Accepts only result 0 with a non-empty start_ad list, then loads the first column so the
        // default tab has content. On failure it logs and keeps the previous list.
        if (event.result == 0 && event.start_ad.size() > 0) {
            collistBeanList = event.collist;
            //初始化默认显示页面
            Home.getInstance(this).getColumn(event.collist.get(0).id, 0);
        } else {
            LogUtils.e("NewsFragment_cont fail");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so that no more events reach this destroyed
        // activity.
        EventBus.getDefault().unregister(this);

        if (MyApplication.instance.VideoPlaying != null) {
            JCVideoPlayer.releaseAllVideos();
        }
        // Static teardown that matches the getInstance call in onCreate.
        FragmentController.onDestroy();
    }



    /**
     * Without storage read permission, it asks for that permission with request code 100 and does
     * not start a download on this call. Otherwise it downloads clickUrl to a folder on external
     * storage, using an ad-specific file name when the bean's clk is non-empty and "update.apk"
     * when it is empty.
     */
    public void startInstall(String clickUrl) {
        if (!PermissionUtils.isGrantSDCardReadPermission(MainActivity.this)) {
            PermissionUtils.requestSDCardReadPermission(MainActivity.this, 100);
        } else {
            String apkPath = "";
            if (!TextUtils.isEmpty(home_csj_ad_bean.data.clk)) {
                String apkName = home_csj_ad_bean.data +"fenghuang";
                apkPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/talriria/" + apkName + ".apk";
            } else {
                apkPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/talriria/" + "update.apk";
            }
            InstallUtils.with(MainActivity.this)
                    .setApkUrl(clickUrl)
                    .setApkPath(apkPath)
                    .setCallBack(downloadCallBack)
                    .startDownload();
        }
    }




    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Stops playback so video does not keep running while the activity is in the background.
        JCVideoPlayer.releaseAllVideos();//视频进入后台，释放占用的资源。
    }

    @Override
    public void onBackPressed() {
        // Lets the video player handle back first, for example to leave full screen, before the
        // activity does.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Shows the one-time image dialog; both of its buttons just dismiss it.
     */
    private void showWindow() {
        PicDialog picDialog = new PicDialog(MainActivity.this, R.style.MyDialog);
        picDialog.setIv_window();
        picDialog.setConfirmCallBack(new ConfirmCallBack() {
            @Override
            public void confirm() {
                picDialog.cancel();
            }

            @Override
            public void cancel() {
                picDialog.cancel();
            }
        });
        picDialog.show();

    }

    /**
     * Forwards a tracking URL to Home for reporting.
     */
    public void UpInfo(String url) {
        Home.getInstance(this).UpInfo(url);
    }

    /**
     * Kept in a field so the permission callbacks, which may run after a trip to system settings,
     * can still install the downloaded file.
     */
    private String apkDownloadPath;

    /**
     * Each download stage reports every URL in its list from home_csj_ad_bean.data.event:
     * start_down on start, down_done on completion, and open_app_false on failure or cancel. An
     * empty list reports nothing.
     */
    private void initCallBack() {
        downloadCallBack = new InstallUtils.DownloadCallBack() {

            @Override
            public void onStart() {
                MyApplication.isDownAPP = false;
                Toast.makeText(MainActivity.this, "开始下载...", Toast.LENGTH_SHORT).show();
                for (int i = 0; i < home_csj_ad_bean.data.event.start_down.size(); i++) {
                    UpInfo(home_csj_ad_bean.data.event.start_down.get(i));
                }
            }

            @Override
            public void onComplete(String path) {
                MyApplication.isDownAPP = false;
                for (int i = 0; i < home_csj_ad_bean.data.event.down_done.size(); i++) {
                    UpInfo(home_csj_ad_bean.data.event.down_done.get(i));
                }
                apkDownloadPath = path;
                // Installing needs the unknown-sources install permission. If it is denied, a
                // dialog offers the settings screen, and a grant made there installs the same
                // file.
                InstallUtils.checkInstallPermission(MainActivity.this, new InstallUtils.InstallPermissionCallBack() {
                    @Override
                    public void onGranted() {
                        installApk(apkDownloadPath);
                    }

                    @Override
                    public void onDenied() {
                        MyApplication.isDownAPP = false;
                        AlertDialog openAppDetDialog = new AlertDialog.Builder(MainActivity.this)
                                .setTitle("温馨提示")
                                .setMessage("必须授权才能安装APK，请设置允许安装")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        InstallUtils.openInstallPermissionSetting(MainActivity.this, new InstallUtils.InstallPermissionCallBack() {
                                            @Override
                                            public void onGranted() {
                                                installApk(apkDownloadPath);
                                            }

                                            @Override
                                            public void onDenied() {
                                                Toast.makeText(MainActivity.this, "不允许安装咋搞？强制更新就退出应用程序吧！", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }).create();
                        openAppDetDialog.show();
                    }
                });
            }

            @Override
            public void onLoading(long total, long current) {
            }

            @Override
            public void onFail(Exception e) {
                for (int i = 0; i < home_csj_ad_bean.data.event.open_app_false.size(); i++) {
                    UpInfo(home_csj_ad_bean.data.event.open_app_false.get(i));
                }
            }

            @Override
            public void cancle() {
                for (int i = 0; i < home_csj_ad_bean.data.event.open_app_false.size(); i++) {
                    UpInfo(home_csj_ad_bean.data.event.open_app_false.get(i));
                }
            }
        };
    }

    /**
     * Passes the file to the system installer; once that succeeds, each start_install URL is
     * reported. Failures are not reported.
     */
    private void installApk(String path) {
        InstallUtils.installAPK(this, path, new InstallUtils.InstallCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(MainActivity.this, "正在安装程序", Toast.LENGTH_SHORT).show();
                for (int i = 0; i < home_csj_ad_bean.data.event.start_install.size(); i++) {
                    UpInfo(home_csj_ad_bean.data.event.start_install.get(i));
                }
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }


    @Override
    public void OnSupport(boolean b, final IdSupplier idSupplier) {
        // A null supplier is ignored, and nothing is stored.
        if (idSupplier == null) {
            return;
        }
        final String finalOaid = idSupplier.getOAID();   //获取OAID
        // Saves the OAID on the UI thread, replacing any earlier value.
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharedPHelper.saveValue(MainActivity.this, "oaid", finalOaid);
            }
        });

        try {
            int systemVersion = Integer.valueOf(Build.VERSION.SDK);
            // On API 29 and later the OAID is copied to "idfa" only when that key is empty, so the
            // first value written stays. getLink later reads this key as imei.
            if (systemVersion == Build.VERSION_CODES.Q || systemVersion > Build.VERSION_CODES.Q) {          //Android10及以上版本
                String idfa = SharedPHelper.getValue(this, "idfa");
                if (!TextUtils.isEmpty(finalOaid) && TextUtils.isEmpty(idfa)) {
                    SharedPHelper.saveValue(this, "idfa", finalOaid);     // 保存 Idfa
                }
            }
        } catch (NumberFormatException e) {

        }
    }
}
