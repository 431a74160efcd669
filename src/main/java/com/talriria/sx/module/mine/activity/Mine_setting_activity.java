/*
 * Settings screen whose rows depend on the login state stored under the "ssid" preference: with a
 * value it requests user info and shows the logout and WeChat-bind rows, without one it hides
 * them. Clicks go through onClick or dedicated listeners to logout, account cancellation, web
 * pages, cache clearing and WeChat binding. Replies arrive as EventBus events, so init registers
 * the activity and onDestroy unregisters it. A TestBean_login event decides whether the bind row
 * binds or unbinds, and a WeiXin event carrying a code sends the bind request and opens the
 * loading dialog that the Band_WX_bean event closes.
 */
package com.talriria.sx.module.mine.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tu.loadingdialog.LoadingDailog;
import com.talriria.sx.R;
import com.talriria.sx.module.home.utils.IntentUtil;
import com.talriria.sx.utils.Constant;
import com.talriria.sx.utils.DataCleanManager;
import com.talriria.sx.utils.WeiXin;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;
import sx.talriria.com.bluefroglib.base.bean.Dadan_result_info_bean;
import sx.talriria.com.bluefroglib.base.https.NetworkCallBack;
import sx.talriria.com.bluefroglib.base.utils.SharedPHelper;
import sx.talriria.com.bluefroglib.module.home.bean.Band_WX_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Home_delete_Account_bean;
import sx.talriria.com.bluefroglib.module.home.manage.Home;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean_login;

/**
 * 设置界面
 */

public class Mine_setting_activity extends Lvbh_activity_base implements View.OnClickListener {
    private LinearLayout setting_back_btn_IG;
    private TextView zhuxiaoaccount_tv;
    private LinearLayout clean_ca_tv;
    private LinearLayout bangding_wx_ln;
    private LinearLayout out_ln_xianshi;
    private TextView setting_version_tv, bangding_wx_tv;
    private TextView about_us_tv;
    private TextView clean_ca_tv_xianshi;
    private TextView shangwuhezuo_tv;
    private TextView title_tv;
    private TextView out_tv_btn;
    private IWXAPI wxAPI;
    /**
     * Sent as the "type" bundle extra to Mine_news_center_webview: about_us_tv sends about and
     * shangwuhezuo_tv sends hezuo.
     */
    public static String about = "about";
    public static String hezuo = "hezuo";
    /**
     * Loading dialog for a pending WeChat bind; null until a WeiXin event with a code arrives,
     * then dismissed by the Band_WX_bean handler or onDestroy.
     */
    LoadingDailog dialog = null;

    @Override
    protected void getIntentData() {

    }

    @Override
    protected int setLayout() {
        return R.layout.mine_setting_activity;
    }

    @Override
    protected void init() {
        // Registered before the requests started below, so their replies can reach the @Subscribe
        // handlers; onDestroy undoes this.
        EventBus.getDefault().register(this);
        setting_back_btn_IG = findViewById(R.id.setting_back_btn_IG);
        out_ln_xianshi = findViewById(R.id.out_ln_xianshi);
        clean_ca_tv = findViewById(R.id.clean_ca_tv);
        setting_version_tv = findViewById(R.id.setting_version_tv);
        clean_ca_tv_xianshi = findViewById(R.id.clean_ca_tv_xianshi);
        shangwuhezuo_tv = findViewById(R.id.shangwuhezuo_tv);
        about_us_tv = findViewById(R.id.about_us_tv);
        title_tv = findViewById(R.id.title_tv);
        out_tv_btn = findViewById(R.id.out_tv_btn);
        bangding_wx_tv = findViewById(R.id.bangding_wx_tv);
        bangding_wx_ln = findViewById(R.id.bangding_wx_ln);
        zhuxiaoaccount_tv = findViewById(R.id.zhuxiaoaccount_tv);
        // versionName returns null if the package lookup fails, so this label would read "vnull".
        setting_version_tv.setText("v" + versionName(this));
        // Cancelling an account needs a login: with a stored ssid the confirmation dialog opens,
        // otherwise the login screen is opened instead.
        zhuxiaoaccount_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(SharedPHelper.getValue(Mine_setting_activity.this, "ssid"))) {
                    showNormalDialog();
                } else {
                    IntentUtil.gotoActivityFromButton(Mine_setting_activity.this, Mine_login_activity.class, false);
                }
            }
        });

        // Only the app cache directory is measured; a failure while measuring is printed and
        // leaves the label as the layout set it.
        try {
            String cacheSize = DataCleanManager.getCacheSize(getApplicationContext().getCacheDir());
            if (cacheSize.length() > 0) {
                clean_ca_tv_xianshi.setText(cacheSize);
            } else {
                clean_ca_tv_xianshi.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bind row's text and click action are set by the TestBean_login handler; the
        // user-info request is sent here only when logged in, and both login-only rows stay hidden
        // otherwise.
        if (!TextUtils.isEmpty(SharedPHelper.getValue(this, "ssid"))) {
            Home.getInstance(this).getUseinfo();
            out_ln_xianshi.setVisibility(View.VISIBLE);
            bangding_wx_ln.setVisibility(View.VISIBLE);
        } else {
            out_ln_xianshi.setVisibility(View.GONE);
            bangding_wx_ln.setVisibility(View.GONE);
        }
        title_tv.setText("设置");
    }

    /**
     * Confirmation before cancelling the account. Only the positive button calls getLogout; a
     * result of 0 clears the stored ssid and opens the login screen, and the server's message is
     * shown for any result. onError is empty, so a failed request leaves the screen unchanged.
     */
    private void showNormalDialog() {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(Mine_setting_activity.this);
        normalDialog.setTitle("温馨提示");
        normalDialog.setMessage("注销后，将无法继续登录，是否注销？");
        normalDialog.setPositiveButton("继续",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        Home.getInstance(Mine_setting_activity.this).getLogout(new NetworkCallBack<Home_delete_Account_bean>() {
                            @Override
                            public void onSuccess(Home_delete_Account_bean bean) {
                                if (bean.result == 0) {

                                    SharedPHelper.cleanData(Mine_setting_activity.this, "ssid");
                                    IntentUtil.gotoActivity(Mine_setting_activity.this, Mine_login_activity.class, true);
                                }
                                Toast.makeText(Mine_setting_activity.this, bean.msg, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onError(String msg) {

                            }


                        });

                    }

                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // 显示
        normalDialog.show();
    }


    @Override
    protected void doLoading() {

    }

    /**
     * bangding_wx_tv gets this activity as listener here, but onClick has no case for its id, so
     * it acts only once the TestBean_login handler sets its own listener.
     */
    @Override
    protected void registerEvent() {
        setting_back_btn_IG.setOnClickListener(this);
        clean_ca_tv.setOnClickListener(this);
        setting_version_tv.setOnClickListener(this);
        shangwuhezuo_tv.setOnClickListener(this);
        about_us_tv.setOnClickListener(this);
        out_tv_btn.setOnClickListener(this);
        bangding_wx_tv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // One bundle per click; only the two web-page cases fill it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.setting_back_btn_IG:
                finish();
                break;
            // get_out is called even without a stored ssid; the local ssid is cleared and the
            // login screen opened only when one exists.
            case R.id.out_tv_btn:
                Home.getInstance(this).get_out();
                if (!TextUtils.isEmpty(SharedPHelper.getValue(this, "ssid"))) {
                    SharedPHelper.cleanData(this, "ssid");
                    IntentUtil.gotoActivity(this, Mine_login_activity.class, true);
                }
                break;
            case R.id.about_us_tv:
                bundle.putString("type", about);
                IntentUtil.gotoActivity(Mine_setting_activity.this, Mine_news_center_webview.class, bundle, false);
                break;
            case R.id.shangwuhezuo_tv:
                bundle.putString("type", hezuo);
                IntentUtil.gotoActivity(Mine_setting_activity.this, Mine_news_center_webview.class, bundle, false);
                break;
            // The label is blanked first, then Fresco's image caches and the internal cache are
            // emptied; the size is not measured again afterwards.
            case R.id.clean_ca_tv:
                clean_ca_tv_xianshi.setText("");
                clearCache();
                DataCleanManager.cleanInternalCache(getApplicationContext());
                break;
            default:
                break;

        }
    }

    /**
     * 获取版本名
     *
     * @param context
     * @return
     */
    private String versionName(Context context) {
        // Looks up this app's own package with no extra flags and returns its versionName.
        PackageManager manager = context.getPackageManager();
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Empties Fresco's in-memory and on-disk image caches; the caller clears the app cache
        // directory separately.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearMemoryCaches();
        imagePipeline.clearDiskCaches();
        imagePipeline.clearCaches();
    }

    /**
     * Result 0 shows the server's message; any other result shows a fixed failure text.
     */
    @Subscribe
    public void onEvent(Dadan_result_info_bean exitRequest) {
        if (exitRequest.result == 0) {
            Toast.makeText(this, exitRequest.msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "退出失败!", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * 绑定
     *
     * @param band_wx_bean
     */
    @Subscribe
    public void onEvent(Band_WX_bean band_wx_bean) {
        // The dialog is dismissed whatever the outcome, then user info is asked for again so the
        // TestBean_login handler can switch the row between bind and unbind; an empty message
        // shows no toast.
        if (dialog != null) {
            dialog.dismiss();
        }
        Home.getInstance(Mine_setting_activity.this).getUseinfo();
        if (!TextUtils.isEmpty(band_wx_bean.msg))
            Toast.makeText(this, band_wx_bean.msg, Toast.LENGTH_SHORT).show();

    }

    /**
     * Only a reply with result 0 changes the row. An openid that is null, empty or a single space
     * counts as unbound, and the row then starts WeChat login; any other openid makes it call the
     * unbind request. Each reply replaces the previous listener.
     */
    @Subscribe
    public void onEvent(TestBean_login bean_login) {
        if (bean_login.result == 0) {
            if (TextUtils.isEmpty(bean_login.info.openid) || bean_login.info.openid.equals(" ")) {
                bangding_wx_tv.setText("微信绑定");
                bangding_wx_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        login();
                    }
                });
            } else {
                bangding_wx_tv.setText("微信解绑");
                bangding_wx_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // 解绑接口

                        Home.getInstance(Mine_setting_activity.this).HOME_UnBandWX();

                    }
                });
            }
        }


    }


    @Override
    protected void onDestroy() {
        // Unregistering first stops bus events from reaching the views or dialog during teardown;
        // the dialog is dismissed so it does not outlive the window.
        EventBus.getDefault().unregister(this);
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(WeiXin event) {
        // Only type 1 is handled here. The loading dialog is shown while a bind request is sent.
        if (event.getType() == 1) {
            // An empty code sends nothing and shows no dialog. Each bind creates a new dialog in
            // the field, so only the latest one is dismissed by the bind reply.
            if (!TextUtils.isEmpty(event.getCode())) {
                Home.getInstance(Mine_setting_activity.this).HOME_BandWX(event.getCode());
                dialog = new LoadingDailog.Builder(Mine_setting_activity.this)
                        .setMessage("绑定中...")
                        .setCancelable(true)
                        .setCancelOutside(true)
                        .create();
                dialog.show();
            }


        }


    }

    /**
     * weixindengru
     */
    public void login() {
        // Creates and registers the WeChat API with the app id from Constant, then sends an
        // authorization request for the user-info scope, with the current time in milliseconds as
        // state. Nothing is returned here; the reply is delivered outside this method.
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, true);
        wxAPI.registerApp(Constant.WECHAT_APPID);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        wxAPI.sendReq(req);
    }
}
