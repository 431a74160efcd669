/*
 * Login screen that offers phone-and-password login, WeChat authorization, and links to
 * registration and password reset. For password login, the typed password is MD5-hashed before
 * Home.Login is called, and a loading dialog stays up until a TestBean_login event arrives. That
 * event closes the screen on success. For WeChat, login() sends a SendAuth request, and a later
 * WeiXin event of type 1 hands its code to Home.WXLogin. Both result paths depend on the EventBus
 * registration, which spans init to onDestroy.
 */
package com.talriria.sx.module.mine.activity;

import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.androidadvance.topsnackbar.TSnackbar;
import com.talriria.sx.R;
import com.talriria.sx.module.home.utils.IntentUtil;
import com.talriria.sx.module.home.utils.Utils;
import com.talriria.sx.utils.Constant;
import com.talriria.sx.utils.WeiXin;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;
import sx.talriria.com.bluefroglib.module.home.manage.Home;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean_login;

public class Mine_login_activity extends Lvbh_activity_base implements View.OnClickListener {


    String url = "res:///" + R.drawable.brand_big_bg1;

    private SimpleDraweeView image_head;

    private ImageView setting_back_btn_IG;
    private EditText login_account_edit;
    private EditText login_password_edit;
    private TextView login_btn_tv;
    private TextView forgot_pwd_tv;
    private TextView mine_register_btn;
    private ImageView pwd_qiehuan_ig;
    private TextView btn_weixin_tv;
    private String accountString;
    private String pwdString;
    /**
     * Created again on every login() call.
     */
    private IWXAPI wxAPI;

    /**
     * Holds the dialog from the latest login attempt, so that the result handler and onDestroy can
     * dismiss it.
     */
    LoadingDailog dialog = null;



    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        image_head = findViewById(R.id.image_head);

        setting_back_btn_IG = findViewById(R.id.setting_back_btn_IG);
        login_account_edit = findViewById(R.id.login_account_edit);
        login_password_edit = findViewById(R.id.login_password_edit);
        login_btn_tv = findViewById(R.id.login_btn_tv);
        forgot_pwd_tv = findViewById(R.id.forgot_pwd_tv);
        mine_register_btn = findViewById(R.id.mine_register_btn);
        pwd_qiehuan_ig = findViewById(R.id.pwd_qiehuan_ig);
        btn_weixin_tv = findViewById(R.id.btn_weixin_tv);


        // These fields keep the text as it is when init runs; onClick reads the edits again into
        // locals, so login uses what is typed at click time.
        accountString = login_account_edit.getText().toString().trim();
        pwdString = login_password_edit.getText().toString().trim();


        image_head.setImageURI(Uri.parse(url));
    }

    @Override
    protected void registerEvent() {
        mine_register_btn.setOnClickListener(this);
        setting_back_btn_IG.setOnClickListener(this);
        login_btn_tv.setOnClickListener(this);
        pwd_qiehuan_ig.setOnClickListener(this);
        forgot_pwd_tv.setOnClickListener(this);
        btn_weixin_tv.setOnClickListener(this);
    }

    @Override
    protected void doLoading() {

    }

    @Override
    protected int setLayout() {
        return R.layout.mine_login_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void getIntentData() {

    }

    @Override
    public void onClick(View view) {
        // These locals shadow the fields of the same name.
        String accountString = login_account_edit.getText().toString().trim();
        String pwsString = login_password_edit.getText().toString().trim();

        switch (view.getId()) {
            case R.id.mine_register_btn:
                IntentUtil.gotoActivityFromButton2(Mine_login_activity.this, Mine_register_activity.class, false);

                break;

            case R.id.setting_back_btn_IG:
                finish();

                break;

            case R.id.forgot_pwd_tv:
                IntentUtil.gotoActivity(Mine_login_activity.this, Mine_find_pwd_activity.class, false);
                break;

            case R.id.pwd_qiehuan_ig:
                pwdShow();
                break;

            case R.id.btn_weixin_tv:
                login();
                break;

            case R.id.login_btn_tv:
                // The phone number is checked before the password; each failure shows one snackbar
                // and returns before any dialog or request.
                boolean isMobile = Utils.isMobile(accountString);
                if (!isMobile) {
                    TSnackbar snackbar = TSnackbar
                            .make(findViewById(android.R.id.content), "手机号输入有误.", TSnackbar.LENGTH_LONG);
                    snackbar.show();
                    return;
                }
                if (TextUtils.isEmpty(pwsString)){
                    TSnackbar snackbar = TSnackbar
                            .make(findViewById(android.R.id.content), "密码不能为空.", TSnackbar.LENGTH_LONG);
                    snackbar.show();
                    return;
                }
                // A new dialog is built for each attempt; it can be dismissed by back or by
                // tapping outside it.
                dialog = new LoadingDailog.Builder(this)
                        .setMessage("登录中...")
                        .setCancelable(true)
                        .setCancelOutside(true).create();
                dialog.show();

                // Only the MD5 hex of the trimmed password is sent; the reply arrives as
                // TestBean_login.
                Home.getInstance(this).Login(accountString, md5(pwsString));
                break;


        }

    }

    //密码显示与否
    public void pwdShow() {
        // Toggles visibility: an exact match with the hidden-password flags switches to visible.
        // The visible type set here no longer matches, so the next click takes the else branch,
        // and clicks keep alternating.
        if (login_password_edit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            //设置密码可视
            login_password_edit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // setInputType can move the cursor, so it is put back at the end of the text.
            login_password_edit.setSelection(login_password_edit.getText().length());
        } else {
            //设置为密文
            login_password_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            //这样设置光标才不会跑到第一位
            login_password_edit.setSelection(login_password_edit.getText().length());
        }
    }

    @Subscribe
    public void onEventMainThread(WeiXin weiXin) {
        // Type 1 carries an authorization code, and an empty code is ignored; types 2 and 3 only
        // log the error code.
        if (weiXin.getType() == 1) {
            if (!TextUtils.isEmpty(weiXin.getCode())) {
                Home.getInstance(this).WXLogin(weiXin.getCode());
            }
        } else if (weiXin.getType() == 2) {
            switch (weiXin.getErrCode()) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Log.i("ansen", "微信分享被拒绝.....");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Log.i("ansen", "微信分享取消.....");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    Log.i("ansen", "微信分享成功.....");
                    break;
                default:
                    break;
            }
        } else if (weiXin.getType() == 3) {
            switch (weiXin.getErrCode()) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    Log.i("ansen", "微信支付成功.....");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Creates the API with the app id, registers that id, then sends a userinfo-scope
     * authorization request; the code from the reply is what the type-1 branch above forwards.
     */
    public void login() {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID,
                true);

        //将应用的appid注册到微信
        wxAPI.registerApp(Constant.WECHAT_APPID);
        SendAuth.Req req = new SendAuth.Req();

        //应用的作用域，获取个人信息
        req.scope = "snsapi_userinfo";
        // The current time in milliseconds gives each request a different state value, which is
        // returned with the response.
        req.state = String.valueOf(System.currentTimeMillis());
        wxAPI.sendReq(req);//向微信发起授权请求

    }

    @Subscribe
    public void onEventMainThread(TestBean_login mBean) {
        // The dialog is dismissed whatever the result is.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // On result 0 the server message is shown and the screen finishes; on any other result it
        // stays open to allow another try.
        if (mBean.result == 0) {
            TSnackbar snackbar = TSnackbar
                    .make(findViewById(android.R.id.content), mBean.msg, TSnackbar.LENGTH_LONG);
            snackbar.show();
            finish();



        } else {
            TSnackbar snackbar = TSnackbar
                    .make(findViewById(android.R.id.content), mBean.msg, TSnackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

    /*
     * MD5 摘要，返回小写十六进制字符串
     */
    public static String md5(String string) {
        // TextUtils.isEmpty is true for null as well as "", so both give "" without hashing.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which on Android is UTF-8.
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // b & 0xff turns a signed byte such as -1 into 255, giving "ff"; 10 gives "a",
                // which is padded to "0a", so 16 digest bytes always make 32 characters.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, in which case "" is returned.
        return "";
    }

}
