/*
 * Password-reset screen: it checks the phone number, new password and verification code typed by
 * the user, then asks Home either to send a code or to submit the reset. Replies come back over
 * EventBus to the two onEvent overloads, so the subscription opened in init and closed in
 * onDestroy must span every request. A successful code request starts a 60-second countdown that
 * disables the send-code button. A successful reset moves on to the login screen.
 */
package com.talriria.sx.module.mine.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.talriria.sx.R;
import com.talriria.sx.module.home.utils.IntentUtil;
import com.talriria.sx.module.home.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;
import sx.talriria.com.bluefroglib.base.bean.Dadan_forgot_info_bean;
import sx.talriria.com.bluefroglib.base.bean.Dadan_result_info_bean;
import sx.talriria.com.bluefroglib.module.home.manage.Home;

public class Mine_find_pwd_activity extends Lvbh_activity_base implements View.OnClickListener {

    private TextView title_tv;
    private LinearLayout setting_back_btn_IG;


    private EditText forgot_ipone_ed;
    private EditText forgot_pwd_ed;
    private EditText forgot_code_ed;
    private TextView for_pwd_btn_tv;
    private TextView get_for_code;


    @Override
    protected void init() {
        // Registering before any click can fire a request means the result beans published after
        // Home's calls reach this activity; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        title_tv = findViewById(R.id.title_tv);
        setting_back_btn_IG = findViewById(R.id.setting_back_btn_IG);

        forgot_ipone_ed = findViewById(R.id.forgot_ipone_ed);
        forgot_pwd_ed = findViewById(R.id.forgot_pwd_ed);
        forgot_code_ed = findViewById(R.id.forgot_code_ed);
        for_pwd_btn_tv = findViewById(R.id.for_pwd_btn_tv);
        get_for_code = findViewById(R.id.get_for_code);

        // Only the title text is set here; the other views keep their layout state.
        title_tv.setText("忘记密码");

    }

    @Override
    protected void registerEvent() {
        // All three views share onClick, which dispatches on the view id.
        setting_back_btn_IG.setOnClickListener(this);
        for_pwd_btn_tv.setOnClickListener(this);
        get_for_code.setOnClickListener(this);
    }

    @Override
    protected void doLoading() {
    }

    @Override
    protected int setLayout() {
        return R.layout.mine_find_pwd_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void getIntentData() {

    }

    @Override
    public void onClick(View view) {
        // The fields are read on every click, including back; trim makes input of only spaces
        // count as empty for TextUtils.isEmpty.
        String ipone = forgot_ipone_ed.getText().toString().trim();
        String pwd = forgot_pwd_ed.getText().toString().trim();
        String code = forgot_code_ed.getText().toString().trim();

        // Computed once and used by both the reset and the send-code branches.
        boolean isMobile = Utils.isMobile(forgot_ipone_ed.getText().toString().trim());

        switch (view.getId()) {
            case R.id.setting_back_btn_IG:
                finish();
                break;
            case R.id.for_pwd_btn_tv:
                // Checks run in the order phone, password, code; the first failure shows one
                // snackbar and returns, so no request is sent.
                if (!isMobile) {
                    TSnackbar snackbar = TSnackbar
                            .make(findViewById(android.R.id.content), "手机号输入有误.", TSnackbar.LENGTH_LONG);
                    snackbar.show();
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    TSnackbar snackbar = TSnackbar
                            .make(findViewById(android.R.id.content), "请输入密码.", TSnackbar.LENGTH_LONG);
                    snackbar.show();
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    TSnackbar snackbar = TSnackbar
                            .make(findViewById(android.R.id.content), "请输入验证码.", TSnackbar.LENGTH_LONG);
                    snackbar.show();
                    return;
                }
                // Sends the trimmed values; the reply arrives as a Dadan_forgot_info_bean.
                Home.getInstance(this).for_get_pwd(ipone, code, pwd);

                break;

            case R.id.get_for_code:
                // A code request needs only a valid phone number.
                if (!isMobile) {
                    TSnackbar snackbar = TSnackbar
                            .make(findViewById(android.R.id.content), "手机号输入有误.", TSnackbar.LENGTH_LONG);
                    snackbar.show();
                } else {
                    Home.getInstance(this).getvcode(ipone);
                }
                break;
        }

    }

    @Subscribe
    public void onEvent(Dadan_result_info_bean mBean) {
        // Only result 0 counts as success and starts the countdown; in both cases the server's msg
        // is shown as it was received.
        if (mBean.result == 0) {
            timer.start();
            TSnackbar snackbar = TSnackbar
                    .make(findViewById(android.R.id.content), mBean.msg, TSnackbar.LENGTH_LONG);
            snackbar.show();
        } else {
            TSnackbar snackbar = TSnackbar
                    .make(findViewById(android.R.id.content), mBean.msg, TSnackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

    @Subscribe
    public void onEvent(Dadan_forgot_info_bean mBean) {
        // On result 0 the message is shown and the login screen opens; on any other result the
        // user stays here to retry.
        if (mBean.result == 0) {
            TSnackbar snackbar = TSnackbar
                    .make(findViewById(android.R.id.content), mBean.msg, TSnackbar.LENGTH_LONG);
            snackbar.show();
            IntentUtil.gotoActivity(Mine_find_pwd_activity.this, Mine_login_activity.class, true);
        } else {
            TSnackbar snackbar = TSnackbar
                    .make(findViewById(android.R.id.content), mBean.msg, TSnackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

    /**
     * Runs for 60000 ms in 1000 ms steps; onTick gets the milliseconds left, so with 45000 ms left
     * integer division shows "45秒".
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {//第一个参数为倒计时总时长，第二个参数为时间间隔
        @Override
        public void onTick(long l) {
            get_for_code.setText(l / 1000+"秒");
            // Set on every tick, so the code button stays disabled until onFinish re-enables it.
            get_for_code.setClickable(false);
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its label, ready for a new request.
            get_for_code.setClickable(true);
            get_for_code.setText("发送验证码");
        }
    };

}
