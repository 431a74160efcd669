/*
 * Withdrawal screen: shows the balance passed in the intent and lets the user withdraw a multiple
 * of 30 to a linked WeChat account. init requests user info, and the TestBean_login reply decides
 * what the withdraw button does: it either prompts to bind WeChat or validates and submits the
 * amount. Binding runs from WeChat auth to a WeiXin event carrying the code, then a bind request
 * and a Band_WX_bean reply. That reply requests user info again, so after a successful bind the
 * button is rewired to withdraw.
 */
package com.talriria.sx.module.mine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tu.loadingdialog.LoadingDailog;
import com.talriria.sx.R;
import com.talriria.sx.utils.Constant;
import com.talriria.sx.utils.CustomDialog;
import com.talriria.sx.utils.WeiXin;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;
import sx.talriria.com.bluefroglib.module.home.bean.Band_WX_bean;
import sx.talriria.com.bluefroglib.module.home.manage.Home;
import sx.talriria.com.bluefroglib.module.mine.bean.Mine_Tixian_bean;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean_login;

public class Mine_Tixian_Activity extends Lvbh_activity_base {

    private EditText input_code_ed;
    private TextView mine_chongzhi_btn;
    private CheckBox register_agreen_CB;
    private TextView mine_tixian_tv;
    /**
     * Balance text taken from the "coin" intent extra; it stays null when the extra is absent.
     */
    String coin;
    @Override
    protected int setLayout() {
        return R.layout.mine_tixian_activity;
    }

    @Override
    protected void getIntentData() {
        Bundle bundle=getIntent().getExtras();
        if(bundle.getString("coin")!=null){
            coin=bundle.getString("coin");
        }

    }

    private IWXAPI wxAPI;

    @Subscribe
    public void onEvent(Mine_Tixian_bean bean){
        // Reply to the cash request. It closes the loading dialog shown on submit and toasts the
        // server message.
        if (dialog!=null){
            dialog.dismiss();
        }
        Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void registerEvent() {

    }

    @Override
    protected void init() {
        // Registration comes before the user-info request so that its TestBean_login reply has a
        // subscriber; onDestroy unregisters.
        EventBus.getDefault().register(this);
        Home.getInstance(this).getUseinfo();
        register_agreen_CB= findViewById(R.id.register_agreen_CB);
        mine_chongzhi_btn=findViewById(R.id.mine_chongzhi_btn);
        input_code_ed=findViewById(R.id.input_code_ed);
        mine_tixian_tv=findViewById(R.id.mine_tixian_tv);
        mine_tixian_tv.setText("零钱:"+coin+"元");
    }


    @Subscribe
    public void onEvent(TestBean_login bean_login) {
        if (bean_login.result == 0) {
            // An empty openid, or one that is a single space, counts as not bound to WeChat.
            if (TextUtils.isEmpty(bean_login.info.openid)|| bean_login.info.openid.equals(" ")){
                // Every user-info reply replaces the click listener, so the button always follows
                // the latest binding state.
                mine_chongzhi_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickDialogIos();
                    }
                });

            }else {
                mine_chongzhi_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String code = input_code_ed.getText().toString().trim();
                        if (TextUtils.isEmpty(code)) {
                            Toast.makeText(Mine_Tixian_Activity.this, "请输入30的整数", Toast.LENGTH_SHORT).show();
                        } else {
                            // The amount must be an exact multiple of 30. For 60, 60 % 30 = 0 and
                            // the request proceeds; 45 leaves 15 and is rejected.
                            double amount = Double.parseDouble(code);
                            if ((amount%30)!=0){
                                Toast.makeText(Mine_Tixian_Activity.this, "请输入30的整数", Toast.LENGTH_SHORT).show();
                            }else {
                                // An unchecked withdrawal-method box stops the flow before any
                                // request is sent.
                                if (!register_agreen_CB.isChecked()) {
                                    Toast.makeText(Mine_Tixian_Activity.this, "请选择提现方式", Toast.LENGTH_SHORT).show();

                                } else {
                                    // The request is sent first and the loading dialog is shown
                                    // afterwards; the Mine_Tixian_bean reply closes it.
                                    Home.getInstance(Mine_Tixian_Activity.this).getCash(code);
                                    LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(Mine_Tixian_Activity.this)
                                            .setMessage("加载中...")
                                            .setCancelable(true)
                                            .setCancelOutside(true);
                                    dialog = loadBuilder.create();
                                    dialog.show();
                                }
                            }


                        }

                    }
                });


            }
        }

    }
    public void clickDialogIos() {
        final CustomDialog customDialog = new CustomDialog(this, R.style.customDialog, R.layout.customdialog_layout);
        customDialog.show();

        //获取界面中dialog中布局的控件
        TextView quxiao = customDialog.findViewById(R.id.cancel);

        TextView queding = customDialog.findViewById(R.id.ok);

        TextView content = customDialog.findViewById(R.id.dialog_txt_tv);
        content.setTextColor(Color.parseColor("#37363b"));
        content.setText("你还未绑定微信是否绑定?");

        queding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                // Confirming starts WeChat authorization; its result comes back later as a WeiXin
                // event.
                login();
            }
        });

        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }
    @Override
    protected void doLoading() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Shared by the withdrawal and binding flows; each reply dismisses whichever dialog is
     * current.
     */
    LoadingDailog dialog = null;
    @Subscribe
    public void onEventMainThread(WeiXin weixin){
        // A bind starts only for type 1 with a non-empty auth code; all other WeiXin events are
        // ignored here.
        if (weixin.getType() == 1){
            if (!TextUtils.isEmpty(weixin.getCode())){
                Home.getInstance(this).HOME_BandWX(weixin.getCode());
                LoadingDailog.Builder loadBuilder=new LoadingDailog.Builder(this)
                        .setMessage("绑定中...")
                        .setCancelable(true)
                        .setCancelOutside(true);
                dialog=loadBuilder.create();
                dialog.show();
            }
        }
    }
    public void login(){

        // Creates and registers the WeChat API on every call, then sends an auth request with the
        // user-info scope and the current time in milliseconds as state.
        wxAPI = WXAPIFactory.createWXAPI(this,Constant.WECHAT_APPID,true);
        // 将应用的appId注册到微信
        wxAPI.registerApp(Constant.WECHAT_APPID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope="snsapi_userinfo";
        req.state= String.valueOf(System.currentTimeMillis());
        //授权登录
        wxAPI.sendReq(req);
    }
    @Subscribe
    public void onEvent(Band_WX_bean bean){
        if (dialog!=null){
            dialog.dismiss();
        }
        // Requests user info again so the TestBean_login handler rebinds the button to match the
        // new binding state.
        Home.getInstance(this).getUseinfo();
        if (!TextUtils.isEmpty(bean.msg)){
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show();
        }

    }
}
