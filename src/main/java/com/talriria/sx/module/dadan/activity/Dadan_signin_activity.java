/*
 * Shows a monthly sign-in calendar where the user signs in for today or makes up a missed day of
 * the current month. init registers for EventBus events and asks Home for the sign-in records. The
 * Dadan_Signin_bean_info reply is filtered to the current month and turned into a date-to-status
 * map for the calendar. Only after that reply does the sign-in button get its click handler. A
 * Dadan_signToday_bean event shows its message and requests the records again, so the calendar is
 * redrawn after each sign-in result.
 */
package com.talriria.sx.module.dadan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talriria.sx.R;
import com.talriria.sx.module.home.utils.IntentUtil;
import com.talriria.sx.module.mine.activity.Dadan_webview;
import com.talriria.sx.rili.ZWCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;
import sx.talriria.com.bluefroglib.base.utils.SharedPHelper;
import sx.talriria.com.bluefroglib.module.home.bean.Dadan_Signin_bean_info;
import sx.talriria.com.bluefroglib.module.home.bean.Dadan_signToday_bean;
import sx.talriria.com.bluefroglib.module.home.manage.Home;

/**
 * 签到
 */

public class Dadan_signin_activity extends Lvbh_activity_base implements View.OnClickListener {

    private ZWCalendarView calendarView;
    private TextView show, show2, title_tv, signin_shuoming_tv, Signin_tv, mine_more_monery_tv;
    /**
     * Keys are year, zero-padded month and zero-padded day joined by dashes. Values are the status
     * codes handed to the calendar: "1" signed, "3" not signed, "2" for entries whose ext is coin.
     */
    HashMap<String, String> sign = new HashMap<>();
    /**
     * Reply entries whose month equals the current month, collected by the list event handler and
     * then turned into keys of sign.
     */
    List<Dadan_Signin_bean_info.ListBean> data_list = new ArrayList<>();
    List<Dadan_signToday_bean> data_list_today = new ArrayList<>();
    /**
     * Holds the date key being built in the list handler before it is written into sign.
     */
    String riqi = "";
    private RadioGroup radioGroup;
    private RadioButton mine_game_tv, all_game_tv;
    private View all_game_vw, mine_game_vw;
    private LinearLayout setting_back_btn_IG;

    @Override
    protected int setLayout() {
        return R.layout.dadan_signin_activity;
    }

    @Override
    protected void doLoading() {

    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void registerEvent() {

    }

    @Override
    protected void init() {
        // Registering before the request means this subscriber is already in place when the
        // sign-in reply is posted, whenever that happens.
        EventBus.getDefault().register(this);
        Home.getInstance(this).getSignin();
        calendarView = findViewById(R.id.calendarView);
        show = findViewById(R.id.tv_calendar_show);
        Signin_tv = findViewById(R.id.Signin_tv);
        title_tv = findViewById(R.id.title_tv);
        mine_more_monery_tv = findViewById(R.id.mine_more_monery_tv);
        setting_back_btn_IG = findViewById(R.id.setting_back_btn_IG);
        signin_shuoming_tv = findViewById(R.id.signin_shuoming_tv);
        signin_shuoming_tv.setOnClickListener(this);
        mine_more_monery_tv.setOnClickListener(this);
        radioGroup = findViewById(R.id.radioGroup);
        mine_game_tv = findViewById(R.id.mine_game_tv);
        all_game_tv = findViewById(R.id.all_game_tv);
        all_game_vw = findViewById(R.id.all_game_vw);
        mine_game_vw = findViewById(R.id.mine_game_vw);
        // Switching tabs recolors both labels and their underline views. The chosen tab gets
        // orange text and an orange underline; the other gets bg_black_88 text and a white
        // underline.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.all_game_tv://所有游戏
                        all_game_tv.setChecked(false);
                        all_game_tv.setTextColor(getResources().getColor(R.color.orange));
                        mine_game_tv.setTextColor(getResources().getColor(R.color.bg_black_88));
                        all_game_vw.setBackgroundColor(getResources().getColor(R.color.orange));
                        mine_game_vw.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    case R.id.mine_game_tv://我的游戏
                        mine_game_tv.setChecked(false);
                        all_game_tv.setChecked(false);
                        all_game_tv.setTextColor(getResources().getColor(R.color.bg_black_88));
                        mine_game_tv.setTextColor(getResources().getColor(R.color.orange));
                        all_game_vw.setBackgroundColor(getResources().getColor(R.color.white));
                        mine_game_vw.setBackgroundColor(getResources().getColor(R.color.orange));
                        break;
                }
            }
        });
        title_tv.setText("签到得币，兑好礼");
        setting_back_btn_IG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        calendarView.setSelectListener(new ZWCalendarView.SelectListener() {
            @Override
            public void change(int year, int month) {
                // The month appears as the listener passes it, unpadded; month 3 shows as "3 月".
                show.setText(String.format("%s 年 %s 月", year, month));
            }

            @Override
            public void select(int startYear, int month, int day, int ext) {

                Calendar now = Calendar.getInstance(Locale.CHINA);
                int nowDay = now.get(Calendar.DATE);
                // Calendar months are zero-based, so one is added to match the listener's month. A
                // makeup request goes out only for a day in the current year and month that is not
                // today. If today is the 12th, tapping the 5th calls getSignin_Bu(5); tapping the
                // 12th or any day of another month does nothing.
                if (nowDay != day && startYear == now.get(Calendar.YEAR) && month == now.get(Calendar.MONTH) + 1) {
                    //补签操作
                    Home.getInstance(Dadan_signin_activity.this).getSignin_Bu(day);
                }
            }
        });

    }

    @Subscribe
    public void onEvent(Dadan_signToday_bean dadan_signToday_bean) {
        // The reply's message is shown, then the records are fetched again so the calendar
        // reflects the new state.
        Toast.makeText(this, dadan_signToday_bean.msg, Toast.LENGTH_SHORT).show();
        Home.getInstance(this).getSignin();
    }

    @Subscribe
    public void onEvent(Dadan_Signin_bean_info dadan_Signin_bean_info) {
        // Replies with any other result are ignored, which leaves the calendar and the sign-in
        // button as they were.
        if (dadan_Signin_bean_info.result == 0) {
            Calendar c = Calendar.getInstance(Locale.CHINA);
            int todayDay = c.get(Calendar.DAY_OF_MONTH);//当前日
            int todayYear = c.get(Calendar.YEAR);//当前年

            long date = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = sdf.format(new Date(date));
            /**
             * 需要查询返回的数据
             * */
            riqi = todayYear + "-" + (c.get(Calendar.MONTH) + 1) + "-" + "" + todayDay;
            String yue = (c.get(Calendar.MONTH) + 1) + "";
            // Months 1 through 9 get a leading zero, so 3 becomes "03" and 10 stays "10". That is
            // the form the entries' month field is compared against below.
            if (Integer.parseInt(yue) < 9 || Integer.parseInt(yue) == 9) {
                yue = "0" + (c.get(Calendar.MONTH) + 1) + "";
            }

            for (int i = 0; i < dadan_Signin_bean_info.list.size(); i++) {
                // Entries with a null or empty month are skipped before equals is called on them.
                if (!TextUtils.isEmpty(dadan_Signin_bean_info.list.get(i).month)) {
                    if (dadan_Signin_bean_info.list.get(i).month.equals(String.valueOf(yue))) {
                        data_list.add(dadan_Signin_bean_info.list.get(i));
                    }
                }
            }

            for (int i = 0; i < data_list.size(); i++) {

                // Days below 10 are padded, so day 5 gives "05" and day 12 gives "12". Writes
                // later in the loop body overwrite earlier ones for the same key. An entry with
                // sign 1 and ext coin therefore ends as "2", not "1".
                if (data_list.get(i).sign == 1) {
                    riqi = todayYear + "-" + (String.valueOf(yue)) + "-" + (data_list.get(i).day < 10 ? "0" + data_list.get(i).day : "" + data_list.get(i).day);
                    sign.put(riqi, "1");
                }
                if (data_list.get(i).sign == 0) {
                    riqi = todayYear + "-" + (String.valueOf(yue)) + "-" + (data_list.get(i).day < 10 ? "0" + data_list.get(i).day : "" + data_list.get(i).day);
                    sign.put(riqi, "3");
                }
                if (data_list.get(i).ext.equals("coin")) {
                    riqi = todayYear + "-" + (String.valueOf(yue)) + "-" + (data_list.get(i).day < 10 ? "0" + data_list.get(i).day : "" + data_list.get(i).day);
                    sign.put(riqi, "2");
                }
            }
            // The calendar gets the whole map, including keys added by earlier replies, since sign
            // is only ever added to.
            calendarView.setSignRecords(sign);
            // The listener is attached only here. Until a successful records reply arrives,
            // tapping the sign-in text does nothing; each later reply replaces the listener with
            // an identical one.
            Signin_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Home.getInstance(Dadan_signin_activity.this).getSignin_today();

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Both text links open Dadan_webview with the page address in the "link" extra. The
        // more-money address ends with the ssid value read from SharedPHelper.
        Bundle b = new Bundle();
        switch (v.getId()) {
            case R.id.mine_more_monery_tv:
                b.putString("link", "https://api.app.example/api/more_money?ssid=" + SharedPHelper.getValue(this, "ssid"));
                IntentUtil.gotoActivity(this, Dadan_webview.class, b, false);
                break;
            case R.id.signin_shuoming_tv:
                b.putString("link", "http://api.app.example/api/sign_rule");
                IntentUtil.gotoActivity(this, Dadan_webview.class, b, false);
                break;
            case R.id.setting_back_btn_IG:
                finish();
                break;

        }
    }
}
