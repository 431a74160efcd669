/*
 * Presents a menu screen of six content buttons plus a back button, inflated from
 * home_dadanhao_activity. init looks up the views and sets the title. registerEvent then attaches
 * this activity as the click listener, and onClick routes taps by view id: the topic button opens
 * Dadan_edit_fabu_activity and the back button closes the screen.
 */
package com.talriria.sx.module.home.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talriria.sx.R;
import com.talriria.sx.module.dadan.Dadan_edit_fabu_activity;
import com.talriria.sx.module.home.utils.IntentUtil;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;

public class Home_Dadanhao_activity extends Lvbh_activity_base implements View.OnClickListener {

    private LinearLayout setting_back_btn_IG,title;
    private TextView title_tv;
    /**
     * These fields are assigned in init and stay null until then, so registerEvent must run after
     * init or setOnClickListener throws NullPointerException.
     */
    private RelativeLayout RG_duanzi_btn, RG_wenda_btn,RG_photos_btn,RG_videos_btn,RG_huati_btn,RG_laoke_btn;
    @Override
    protected int setLayout() {
        return R.layout.home_dadanhao_activity;
    }

    @Override
    protected void doLoading() {

    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void init() {
        title = findViewById(R.id.title);
        title_tv = findViewById(R.id.title_tv);
        setting_back_btn_IG = findViewById(R.id.setting_back_btn_IG);
        title_tv.setText("大胆号");
        title_tv.setTextColor(getColor(R.color.black_40));
        RG_huati_btn = findViewById(R.id.RG_huati_btn);
        RG_photos_btn = findViewById(R.id.RG_photos_btn);
        RG_videos_btn = findViewById(R.id.RG_videos_btn);
        RG_duanzi_btn = findViewById(R.id.RG_duanzi_btn);
        RG_wenda_btn = findViewById(R.id.RG_wenda_btn);
        RG_laoke_btn = findViewById(R.id.RG_laoke_btn);

    }

    @Override
    protected void registerEvent() {
        RG_laoke_btn.setOnClickListener(this);
        RG_huati_btn.setOnClickListener(this);
        RG_photos_btn.setOnClickListener(this);
        RG_videos_btn.setOnClickListener(this);
        RG_duanzi_btn.setOnClickListener(this);
        RG_wenda_btn.setOnClickListener(this);
        setting_back_btn_IG.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, so a new button needs both a listener in
        // registerEvent and a case here before a tap does anything.
        switch (v.getId()) {
            case R.id.RG_huati_btn://话题
                IntentUtil.gotoActivity(this, Dadan_edit_fabu_activity.class, false);
                break;
            case R.id.setting_back_btn_IG:
                finish();
                break;
        }
    }

}
