/*
 * Invitation screen: fetches and shows a QR code image with promotional text, and offers to share
 * an invite link, submit an invitation code and open the invite rules page. init registers for
 * EventBus and then sends the QR code request. Its Code_bean reply carries an image address that
 * Glide loads into the image view. All four wired views route clicks through onClick, and
 * Mine_yaoqingma_bean events carry a message that is shown when it is non-empty.
 */
package com.talriria.sx.module.mine.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.talriria.sx.R;
import com.talriria.sx.module.home.utils.IntentUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;
import sx.talriria.com.bluefroglib.base.utils.SB;
import sx.talriria.com.bluefroglib.base.utils.SharedPHelper;
import sx.talriria.com.bluefroglib.module.home.manage.Home;
import sx.talriria.com.bluefroglib.module.mine.bean.Code_bean;
import sx.talriria.com.bluefroglib.module.mine.bean.Mine_yaoqingma_bean;

public class Mine_erweima_share_activity extends Lvbh_activity_base implements View.OnClickListener {

    private ImageView mine_share_code_ig;
    private ImageView back_image;
    private TextView btn_yaoqing_tv;
    private TextView mine_share_tv_01;
    private TextView mine_share_tv_02;
    private TextView mine_share_tv_03;
    private EditText input_code_ed;
    private TextView submit_code_tv,mine_yaoqing_tv;
    private String token;

    @Override
    protected int setLayout() {
        return R.layout.mine_erweima_share_activity;
    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void registerEvent() {

    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        Home.getInstance(this).HOME_HOME_GETQRCODE();
        mine_share_code_ig=findViewById(R.id.mine_share_code_ig);
        mine_share_tv_01=findViewById(R.id.mine_share_tv_01);
        mine_share_tv_02=findViewById(R.id.mine_share_tv_02);
        mine_share_tv_03=findViewById(R.id.mine_share_tv_03);
        btn_yaoqing_tv=findViewById(R.id.btn_yaoqing_tv);
        input_code_ed=findViewById(R.id.input_code_ed);
        submit_code_tv=findViewById(R.id.submit_code_tv);
        back_image=findViewById(R.id.back_image);
        mine_yaoqing_tv=findViewById(R.id.mine_yaoqing_tv);
        back_image.setOnClickListener(this);
        submit_code_tv.setOnClickListener(this);
        btn_yaoqing_tv.setOnClickListener(this);
        mine_yaoqing_tv.setOnClickListener(this);
        // Html.fromHtml renders the font tags, so the highlighted phrase in each line shows in
        // red.
        mine_share_tv_01.setText(Html.fromHtml("邀请好友赚 “<font color='#ff0000'>3元</font>” 现金奖励"));
        mine_share_tv_02.setText(Html.fromHtml("您的好友邀请成功,你还可以获得<font color='#ff0000'>额外现金奖励</font>"));
        mine_share_tv_03.setText(Html.fromHtml("您的好友还可以为您<font color='#ff0000'>赚钱</font>"));

    }
    @Subscribe
    public void onEventMainThread(Mine_yaoqingma_bean bean){
        if (!TextUtils.isEmpty(bean.msg)){
            SB.showShortMessage(this, bean.msg);
        }
    }
    @Subscribe
    public void onEventMainThread(Code_bean bean){
        // code holds the image address; an empty value leaves the image view unchanged.
        // DiskCacheStrategy.ALL keeps both the fetched data and the decoded image in the disk
        // cache.
        if (!TextUtils.isEmpty(bean.code)){
            Glide.with(this)
                    .load(bean.code)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mine_share_code_ig);
        }

    }
    @Override
    protected void doLoading() {

    }
    @Override
    protected void onDestroy() {
        // Pairs with the registration in init; without it, EventBus would keep a reference to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_image:
                finish();
                break;
            case R.id.btn_yaoqing_tv:
                // The invite link carries the stored "ssid" value as its query, and showShare then
                // appends the share flag to it.
                showShare("邀请赚大钱","http://api.example/img/40.png","","https://api.example/api/invite_money?ssid="+ SharedPHelper.getValue(this,"ssid"));
                break;
            case R.id.submit_code_tv:
                String code=input_code_ed.getText().toString().trim();
                // Input that is blank after trimming sends nothing and shows a prompt instead.
                if (!TextUtils.isEmpty(code)){
                    Home.getInstance(this).Mine_submit_code(code);

                }else{
                    SB.showShortMessage(this,"请输入邀请码");
                }
                break;
            case R.id.mine_yaoqing_tv:
                Bundle bundle=new Bundle();
                // The rules page address is passed to Dadan_webview under the "link" key.
                bundle.putString("link","http://api.example/api/invite_rule");
                IntentUtil.gotoActivity(this,Dadan_webview.class,bundle,false);
                break;
        }
    }

    public void showShare(String title, final String imgUrl, String content, String url){
        // The flag is appended with "&", so the url must already contain a query string, as the
        // invite link does.
        url=url+"&share=1";
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、qq、QQ空间等平台使用
        oks.setTitle(title);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(content);
        //网络图片的url
        oks.setImageUrl(imgUrl);
        // url在微信、Facebook等平台中使用
        oks.setUrl(url);
        // The title link and the main link are the same address.
        oks.setTitleUrl(url);
        // 按平台自定义分享内容
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

                // The four named platforms each get the image address set again on their own share
                // parameters; all other platforms keep what the builder set.
                if ("QZone".equals(platform.getName())) {
                    paramsToShare.setImageUrl(imgUrl);
                }

                if ("QQ".equals(platform.getName())) {
                    paramsToShare.setImageUrl(imgUrl);
                }

                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setImageUrl(imgUrl);
                }
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setImageUrl(imgUrl);
                }
            }
        });
        // 启动分享GUI
        oks.show(this);
    }


}
