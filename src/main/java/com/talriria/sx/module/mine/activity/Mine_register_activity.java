/*
 * Registers a new account with a phone number, an SMS code and a password entered twice. Tapping
 * get-code checks the number with Utils.isMobile and asks Home for a code; a
 * Dadan_result_info_bean event with result 0 starts a 60-second countdown on the button. Tapping
 * register checks the inputs in order, stops at the first failure with a snackbar, and otherwise
 * calls Home.Register. A TestBean_register event with position 0 closes the screen. EventBus
 * registration starts in init and ends in onDestroy, which also cancels the timer.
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
import com.talriria.sx.module.home.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;
import sx.talriria.com.bluefroglib.base.bean.Dadan_result_info_bean;
import sx.talriria.com.bluefroglib.module.home.manage.Home;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean_register;

public class Mine_register_activity extends Lvbh_activity_base implements View.OnClickListener {
    private TextView title_tv,get_code_btn_tv,new_register_tv,noew_register_tv;
    private LinearLayout setting_back_btn_IG;
    private EditText edit_account_input,edit_pwd_input,edit_config_pwd_input,edit_tuxing_code_input,
                 edit_ipone_code;
    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        setting_back_btn_IG = findViewById(R.id.setting_back_btn_IG);
        title_tv = findViewById(R.id.title_tv);
        get_code_btn_tv = findViewById(R.id.get_code_btn_tv);
        new_register_tv = findViewById(R.id.new_register_tv);

        edit_account_input = findViewById(R.id.edit_account_input);
        edit_pwd_input = findViewById(R.id.edit_pwd_input);
        edit_config_pwd_input = findViewById(R.id.edit_config_pwd_input);
        edit_tuxing_code_input = findViewById(R.id.edit_tuxing_code_input);
        edit_ipone_code = findViewById(R.id.edit_ipone_code);


    }
    @Override
    protected void doLoading() {

    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected int setLayout() {
        return R.layout.mine_register_activity;
    }

    @Override
    protected void registerEvent() {
        setting_back_btn_IG.setOnClickListener(this);
        new_register_tv.setOnClickListener(this);
        get_code_btn_tv.setOnClickListener(this);
        title_tv.setText("注册");
    }

    @Override
    public void onClick(View v) {
        // All four fields are read and trimmed on every click, including back, so each branch sees
        // values without surrounding spaces.
        String account = edit_account_input.getText().toString().trim(); //手机号
        String phonecode = edit_ipone_code.getText().toString().trim();  //验证
        String password = edit_pwd_input.getText().toString().trim(); //密码
        String confirm_password = edit_config_pwd_input.getText().toString().trim();
        boolean isMobile = Utils.isMobile(account);//true是正确的手机号

        switch (v.getId()) {
            case R.id.get_code_btn_tv:
                // A code is requested only for a number Utils.isMobile accepts; otherwise a
                // snackbar is shown and nothing is sent.
                if (isMobile){
                    Home.getInstance(this).getvcode(account);
                }else {
                    TSnackbar.make(findViewById(android.R.id.content), "手机号输入有误.", TSnackbar.LENGTH_LONG).show();
                    return;
                }

                break;

            case R.id.new_register_tv:
                if (!isMobile){
                    TSnackbar.make(findViewById(android.R.id.content), "手机号输入有误.", TSnackbar.LENGTH_LONG).show();
                    return;
                }else{
                    // Checks run in a fixed order: number, both passwords filled, passwords equal,
                    // code filled. For example, "abc" and "abd" pass the empty check and stop at
                    // the mismatch message before the code is looked at.
                    if (TextUtils.isEmpty(password)||TextUtils.isEmpty(confirm_password)){
                        TSnackbar.make(findViewById(android.R.id.content), "请输入密码.", TSnackbar.LENGTH_LONG).show();
                        return;
                    }
                    if (!password.equals(confirm_password)){
                        TSnackbar.make(findViewById(android.R.id.content), "两次输入的密码不一致.", TSnackbar.LENGTH_LONG).show();
                        return;
                    }
                    if (TextUtils.isEmpty(phonecode)){
                        TSnackbar.make(findViewById(android.R.id.content), "请输入验证码.", TSnackbar.LENGTH_LONG).show();
                        return;
                    }

                    // Reached only when every check above has passed; the result comes back as a
                    // TestBean_register event.
                    Home.getInstance(this).Register(account,phonecode,password);
                }


                break;
            case R.id.setting_back_btn_IG:
                finish();
                break;
        }
    }



    /**
     * Counts down 60 s in 1 s steps, keeping the button unclickable while it runs; onFinish
     * restores the label and clickability. Integer division truncates, so 45300 ms remaining shows
     * as "45秒".
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            get_code_btn_tv.setText(millisUntilFinished / 1000 + "秒");
            get_code_btn_tv.setClickable(false);
        }

        @Override
        public void onFinish() {
            get_code_btn_tv.setClickable(true);
            get_code_btn_tv.setText("发送验证码");
        }
    };

    @Subscribe
    public void onEvent(Dadan_result_info_bean event) {
        // A result of 0 means the code request succeeded, and only then does the countdown start;
        // both branches show the server's message.
        if (event.result==0){
            timer.start();
            TSnackbar.make(findViewById(android.R.id.content), event.msg, TSnackbar.LENGTH_LONG).show();

        }
        else{
            TSnackbar.make(findViewById(android.R.id.content), event.msg, TSnackbar.LENGTH_LONG).show();
        }

    }
    @Subscribe
    public void onEventMainThread(TestBean_register event) {
        // Position 0 means registration succeeded, so the screen closes after the message; other
        // positions leave the form open for another try.
        if (event.getPosition()==0){
            TSnackbar.make(findViewById(android.R.id.content), event.getContent(), TSnackbar.LENGTH_LONG).show();
            finish();
        }
        else{
            TSnackbar.make(findViewById(android.R.id.content), event.getContent(), TSnackbar.LENGTH_LONG).show();
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the button after the activity is destroyed.
        timer.cancel();
        //注销事件
        EventBus.getDefault().unregister(this);
    }
}
