/*
 * Publishes a text post whose kind comes from the "type" Intent extra: "joke", "chat", "question"
 * or "topic". The extra sets the page title and decides whether the title field is shown. The
 * publish button sends the trimmed title and content through Home.getInstance(this).fabu_dadan,
 * with an empty picture list and an empty video string. It listens on EventBus between init and
 * onDestroy and finishes when the result bean reports result 0.
 */
package com.talriria.sx.uptopic_joke_question__chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talriria.sx.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;
import sx.talriria.com.bluefroglib.base.bean.Dadan_result_info_bean;
import sx.talriria.com.bluefroglib.module.home.manage.Home;

/**
 * des:发布段子(joke)/唠嗑(chat)/问答(question)/话题(topic)，参数 "type"；问答与话题带标题
 */
public class Dadan_up_topic_chat_joke_question extends Lvbh_activity_base implements View.OnClickListener {

    private TextView title_tv;
    private LinearLayout setting_back_btn_IG;
    private EditText up_title_ed;
    private EditText up_content_ed;
    private TextView up_fabu_tv;
    /**
     * Must be present in the Intent, because init calls equals on it right away; it is also passed
     * unchanged as the first fabu_dadan argument.
     */
    private String type;

    @Override
    protected int setLayout() {
        return R.layout.dadan_up_topic_chat_joke_question;
    }

    @Override
    protected void getIntentData() {
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        setting_back_btn_IG = (LinearLayout) findViewById(R.id.setting_back_btn_IG);
        up_title_ed = (EditText) findViewById(R.id.up_title_ed);
        up_content_ed = (EditText) findViewById(R.id.up_content_ed);
        up_fabu_tv = (TextView) findViewById(R.id.up_fabu_tv);
        // An unknown type keeps the layout's default title text, but it is still sent as the post
        // type.
        if (type.equals("joke")) {
            title_tv.setText("段子");
        } else if (type.equals("chat")) {
            title_tv.setText("唠嗑");
        } else if (type.equals("question")) {
            title_tv.setText("问答");
        } else if (type.equals("topic")) {
            title_tv.setText("话题");
        }
        if (type.equals("joke") || type.equals("chat")) {
            // Only joke and chat hide the title field; the hidden field is still read in onClick
            // and its trimmed text is sent, which is normally empty.
            up_title_ed.setVisibility(View.GONE);
        }
    }

    @Override
    protected void registerEvent() {
        setting_back_btn_IG.setOnClickListener(this);
        up_fabu_tv.setOnClickListener(this);
    }

    @Override
    protected void doLoading() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_back_btn_IG:
                finish();
                break;
            case R.id.up_fabu_tv:
                String content = up_content_ed.getText().toString().trim();
                // Trimming first means whitespace-only content is rejected; the title is never
                // checked, even for question and topic.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                Home.getInstance(this).fabu_dadan(type, up_title_ed.getText().toString().trim(), content, new ArrayList<String>(), "");
                break;
        }
    }

    @Subscribe
    public void onEvent(Dadan_result_info_bean mBean) {
        Toast.makeText(this, mBean.msg, Toast.LENGTH_SHORT).show();
        // Only result 0 closes the screen, so on failure the typed text stays and the user can
        // retry.
        if (mBean.result == 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
