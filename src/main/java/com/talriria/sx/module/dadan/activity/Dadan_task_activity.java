/*
 * Runs a task-and-earnings screen. init registers with EventBus and asks Home for tasks, income
 * and user info, and the @Subscribe handlers fill the views when those result beans arrive. Task
 * beans feed a two-row outer adapter. Each of its rows hosts an inner adapter over the first
 * stored bean's new-user or daily task list, and tapping a reward label asks Home to claim that
 * task id. Income beans feed the chart, the notice marquee and the ad link. User-info beans set
 * the balances and the lingqian and uid fields that later clicks read. A posting panel is opened
 * by daily-task buttons, animated in and out, and its buttons route on touch to posting screens or
 * to login.
 */
package com.talriria.sx.module.dadan.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.talriria.sx.R;
import com.talriria.sx.module.dadan.Mine_chongzhi_Activity;
import com.talriria.sx.module.home.utils.IntentUtil;
import com.talriria.sx.module.home.utils.system.NeListView;
import com.talriria.sx.module.mine.activity.Dadan_webview;
import com.talriria.sx.module.mine.activity.Mine_Tixian_Activity;
import com.talriria.sx.module.mine.activity.Mine_erweima_share_activity;
import com.talriria.sx.module.mine.activity.Mine_login_activity;
import com.talriria.sx.upVideos.Mine_videos_Activity;
import com.talriria.sx.upimage.WxDemoActivity;
import com.talriria.sx.uptopic_joke_question__chat.Dadan_up_topic_chat_joke_question;
import com.talriria.sx.utils.CustomProgressBar;
import com.talriria.sx.utils.MarqueeView;
import com.talriria.sx.utils.MonthBillView;
import com.talriria.sx.utils.WeiXin;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;
import sx.talriria.com.bluefroglib.base.utils.SharedPHelper;
import sx.talriria.com.bluefroglib.module.home.bean.DaDan_MyTask_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Dadan_Income_bean;
import sx.talriria.com.bluefroglib.module.home.manage.Home;
import sx.talriria.com.bluefroglib.module.mine.bean.Mine_lingquTask_bean;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean_login;

/**
 * Acts as click listener for the back, sign-in, withdrawal and panel-close views, and as touch
 * listener for the six panel posting buttons.
 */
public class Dadan_task_activity extends Lvbh_activity_base implements View.OnClickListener, View.OnTouchListener {

    /**
     * Bound to the mine_ig_tz_ln view; its click listener is set only by the income handler, so it
     * does nothing before a successful income event.
     */
    private LinearLayout dadan_ad_ig;
    private MarqueeView marqueeView_id;
    private ImageView setting_back_btn_IG;
    /**
     * yestodayIncome_tv and dadan_yestodayGold_tv are written only by the income handler;
     * qiandao_btn_tv and mine_tixian_tv route through onClick.
     */
    private TextView qiandao_btn_tv,mine_tixian_tv, yestodayIncome_tv, dadan_yestodayGold_tv;
    private NeListView my_task_listview;

    /**
     * 收益走势图
     */
    private MonthBillView mMonthBillView;

    private TextView dadan_coin_tv,dadan_chongzhi_tv, dadan_lingqian_tv, dadan_shuoming_tv, wenzi_tv;
    private ScrollView socrr;

    @Override
    protected int setLayout() {
        return R.layout.dadan_task_activity;
    }

    /**
     * Grows by one bean for every successful task event, but both adapters only ever read element
     * 0, so later beans are kept without being shown.
     */
    List<DaDan_MyTask_bean> dataList = new ArrayList<>();
    /**
     * Only appended to by the income handler and never read; the chart arrays are rebuilt from
     * each bean directly.
     */
    List<Dadan_Income_bean> dataList_incom = new ArrayList<>();

    @Override
    protected void getIntentData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void registerEvent() {

    }

    @Override
    protected void init() {
        // Registering before the three Home requests means a result event posted while those calls
        // run can already reach the handlers below; onDestroy undoes this registration.
        EventBus.getDefault().register(this);
        Home.getInstance(this).getTask();
        Home.getInstance(this).getIncome();
        Home.getInstance(this).getUseinfo();
        mine_tixian_tv = findViewById(R.id.mine_tixian_tv);
        qiandao_btn_tv = findViewById(R.id.qiandao_btn_tv);
        setting_back_btn_IG = findViewById(R.id.setting_back_btn_IG);
        yestodayIncome_tv = findViewById(R.id.yestodayIncome_tv);
        //昨日收入大胆币
        dadan_yestodayGold_tv = findViewById(R.id.dadan_yestodayGold_tv);
        //广告轮播
        marqueeView_id = findViewById(R.id.marqueeView_id);
        //任务列表
        my_task_listview = findViewById(R.id.my_task_listview);
        //广告栏
        dadan_ad_ig = findViewById(R.id.mine_ig_tz_ln);
        //奖励说明
        dadan_shuoming_tv = findViewById(R.id.dadan_shuoming_tv);
        //零钱
        dadan_lingqian_tv = findViewById(R.id.dadan_lingqian_tv);
        //总蛋币
        dadan_coin_tv = findViewById(R.id.dadan_coin_tv);
        //充值
        dadan_chongzhi_tv = findViewById(R.id.dadan_chongzhi_tv);
        socrr = findViewById(R.id.socrr);
        qiandao_btn_tv.setOnClickListener(this);
        mine_tixian_tv.setOnClickListener(this);
        // Opens the reward-rules web page with the stored ssid appended, and only when that ssid
        // is non-empty; otherwise the click does nothing.
        dadan_shuoming_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ssid = SharedPHelper.getValue(Dadan_task_activity.this, "ssid");
                if (!TextUtils.isEmpty(ssid)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("link", "https://news.example/api/coin_rule?ssid=" + ssid);
                    IntentUtil.gotoActivity(Dadan_task_activity.this, Dadan_webview.class, bundle, false);
                }
            }
        });

        // Must run after the lookups above, because initView attaches this activity as listener to
        // setting_back_btn_IG, which is bound here.
        initView();
    }




    /**
     * Binds the posting panel. The close view gets a click listener, while the six posting buttons
     * get touch listeners so onTouch reacts on press. initAnimation runs last and must precede any
     * openPanelView or closePanelView call, which use its animations.
     */
    public void initView() {

        mPanelView = findViewById(R.id.panel);
        mCloseButton = findViewById(R.id.close);
        mIdeaButton = findViewById(R.id.posted_joke);
        mPhotoButton = findViewById(R.id.posted_photos);
        mWeiboButton = findViewById(R.id.posted_videos);
        mLbsButton = findViewById(R.id.posted_laoke);
        mReviewButton = findViewById(R.id.posted_question);
        mMoreButton = findViewById(R.id.posted_topic);
        wenzi_tv = findViewById(R.id.wenzi_tv);
        mCloseButton.setOnClickListener(this);
        mIdeaButton.setOnTouchListener(this);
        mPhotoButton.setOnTouchListener(this);
        mWeiboButton.setOnTouchListener(this);
        mLbsButton.setOnTouchListener(this);
        mReviewButton.setOnTouchListener(this);
        mMoreButton.setOnTouchListener(this);


        setting_back_btn_IG.setOnClickListener(this);
        initAnimation();
    }

    /**
     * Accepts only result 0. Each accepted event appends the bean and builds and sets a fresh
     * outer adapter over the whole list; after two successful events dataList holds two beans, yet
     * every row still reads index 0.
     */
    @Subscribe
    public void onEvent(DaDan_MyTask_bean taskBean) {
        if (taskBean.result == 0) {
            dataList.add(taskBean);
            aapter = new Dadan_task_Aapter(this, dataList);
            my_task_listview.setAdapter(aapter);
            aapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the message of any claim response as a toast, whatever its result code.
     */
    @Subscribe
    public void onEvent(Mine_lingquTask_bean lingquBean) {
        Toast.makeText(this, lingquBean.msg, Toast.LENGTH_SHORT).show();
    }

    Dadan_task_Aapter aapter;

    /**
     * On result 0 shows gold and coin, keeps coin in lingqian for withdrawal and uid for a
     * new-user web task link. The recharge listener is replaced on every success and captures this
     * bean so its gold value goes along; until then recharge has no listener set here.
     */
    @Subscribe
    public void onEventMainThread(final TestBean_login testBean) {
        if (testBean.result == 0) {
            dadan_coin_tv.setText(testBean.info.gold);
            dadan_lingqian_tv.setText(testBean.info.coin);
            lingqian = testBean.info.coin;
            uid = testBean.info.uid;
            dadan_chongzhi_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("gold", testBean.info.gold);
                    IntentUtil.gotoActivity(Dadan_task_activity.this, Mine_chongzhi_Activity.class, bundle, false);

                }
            });
        }
    }

    /**
     * Chart data, all three rebuilt on each income event with the length of the gold list.
     */
    private double[] mBillValues = null;
    private double[] mBillValues1 = null;
    private String[] mMonthArray = null;
    /**
     * Both start empty; withdrawal stays disabled and the question link carries an empty uid until
     * a successful user-info event fills them.
     */
    String lingqian = "";
    String uid = "";

    /**
     * On result 0 turns the gold and coin series into chart arrays, then updates the marquee,
     * yesterday's income texts and the ad link.
     */
    @Subscribe
    public void onEvent(final Dadan_Income_bean bean) {
        if (bean.result == 0) {
            dataList_incom.add(bean);
            mMonthArray = new String[bean.list.gold.size()];
            mBillValues = new double[bean.list.gold.size()];
            mBillValues1 = new double[bean.list.gold.size()];
            // Index i reads gold.get(i) for dates and values but coin.get(i) for the second
            // series, so the coin list must hold at least as many entries as the gold list: with 7
            // gold entries, a 6-entry coin list throws at i = 6.
            for (int i = 0; i < bean.list.gold.size(); i++) {
                mMonthArray[i] = bean.list.gold.get(i).date;
            }
            for (int i = 0; i < bean.list.gold.size(); i++) {
                mBillValues[i] = bean.list.gold.get(i).value;
            }
            for (int i = 0; i < bean.list.gold.size(); i++) {
                mBillValues1[i] = bean.list.coin.get(i).value;
            }

            // The chart is looked up here and only shown after all three arrays are set, so it
            // never draws with the null initial arrays.
            mMonthBillView = this.findViewById(R.id.month_bill_view);
            mMonthBillView.setMonthArray(mMonthArray);
            mMonthBillView.setBillValues(mBillValues);
            mMonthBillView.setBillValues1(mBillValues1);
            mMonthBillView.postInvalidate();
            mMonthBillView.setVisibility(View.VISIBLE);
            // An empty notice leaves the marquee's previous content in place.
            if (!TextUtils.isEmpty(bean.notice)) {
                marqueeView_id.setContent(bean.notice);
            }


            yestodayIncome_tv.setText("昨日收益:" + "\t" + bean.yestodayGold + "\t\t" + "大胆币" + "\t\t" + bean.yestodayCoin + "元零钱");
            dadan_yestodayGold_tv.setText(bean.yestodayGold + "");
            // The listener captures this bean, so the most recent income event decides the ad
            // target; an empty adlink makes the click do nothing.
            dadan_ad_ig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(bean.adlink)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("link", bean.adlink);
                        IntentUtil.gotoActivity(Dadan_task_activity.this, Dadan_webview.class, bundle, false);
                    }
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init so the finished activity stops receiving posted
        // beans.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void doLoading() {

    }


    /**
     * Withdrawal proceeds only once lingqian is non-empty, which needs a successful user-info
     * event, and passes that coin value along.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                closePanelView();
                break;
            case R.id.mine_tixian_tv:
                if (!TextUtils.isEmpty(lingqian)) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("coin", lingqian);
                    IntentUtil.gotoActivity(Dadan_task_activity.this, Mine_Tixian_Activity.class, bundle1, false);
                }
                break;
            case R.id.setting_back_btn_IG:
                finish();
                break;
            case R.id.qiandao_btn_tv:
                IntentUtil.gotoActivity(Dadan_task_activity.this, Dadan_signin_activity.class, false);
                break;
        }
    }


    /**
     * Always reports two rows, 0 and 1, whatever the size of dataList. Each row gets a new inner
     * adapter over the same list with its own row index as section.
     */
    class Dadan_task_Aapter extends BaseAdapter {
        private CustomProgressBar mProgressBar2;
        private LayoutInflater layoutInflater;
        private List<DaDan_MyTask_bean> dataList;
        Context context;

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row view is reused, but its children are looked up again on every call.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.dadan_task_aapter, null);
            }
            NeListView mytasklistview_adapter = view.findViewById(R.id.mytasklistview_adapter);
            ImageView new_task_IG = view.findViewById(R.id.new_task_IG);
            TextView new_task_tv = view.findViewById(R.id.new_task_tv);
            mProgressBar2 = view.findViewById(R.id.cpb_progresbar2);
            mProgressBar2.setOnAnimationEndListener(new CustomProgressBar.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                }
            });

            // The row index picks the section title and icon; there are only two rows, so no other
            // case is reached.
            switch (i) {
                case 0:
                    new_task_tv.setText("新手任务");
                    new_task_IG.setImageResource(R.mipmap.newtask);
                    break;
                case 1:
                    new_task_tv.setText("日常任务");
                    new_task_IG.setImageResource(R.mipmap.richangtask);
                    break;
            }

            mProgressBar2.setProgressDesc("完成");
            mProgressBar2.setMaxProgress(100);
            mProgressBar2.setProgressColor(Color.parseColor("#ff464d"));
            // Every row animates the same fixed progress of 10 out of the maximum 100 set above;
            // the 4000 is passed straight to CustomProgressBar.
            mProgressBar2.setCurProgress(10, 4000);

            // The section index i tells the inner adapter whether to read the new-user or the
            // daily list.
            mytasklistview_adapter.setAdapter(new Dadan_task_item_Adpter(context, dataList, i));

            return view;
        }

        public Dadan_task_Aapter(Context context, List<DaDan_MyTask_bean> dataList) {
            layoutInflater = LayoutInflater.from(context);
            this.dataList = dataList;
            this.context = context;
        }

    }


    /**
     * Shows one section of the first stored task bean: section 0 reads list.newX, section 1 reads
     * list.day, and any other section shows no rows.
     */
    class Dadan_task_item_Adpter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private List<DaDan_MyTask_bean> dataList;
        private int position;
        private Context mContext;

        public Dadan_task_item_Adpter(Context context, List<DaDan_MyTask_bean> dataList, int position) {
            layoutInflater = LayoutInflater.from(context);
            this.dataList = dataList;
            this.position = position;
            this.mContext = context;
        }


        @Override
        public int getCount() {
            if (position == 0) {
                // Reads element 0, which exists because the outer adapter is only set after a bean
                // has been appended.
                return dataList.get(0).list.newX.size();
            } else if (position == 1) {
                return dataList.get(0).list.day.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = layoutInflater.inflate(R.layout.dadan_task_item_adpter, null);
            }
            TextView mytask_tv = view.findViewById(R.id.mytask_tv);
            TextView mytask_lingqu_tv = view.findViewById(R.id.mytask_lingqu_tv);
            TextView mytask_des_tv = view.findViewById(R.id.mytask_des_tv);
            TextView mine_do_task_tv = view.findViewById(R.id.mine_do_task_tv);

            if (position == 0) {
                mytask_tv.setText(dataList.get(0).list.newX.get(i).name);
                if (!TextUtils.isEmpty(dataList.get(0).list.newX.get(i).des)) {
                    mytask_des_tv.setText(dataList.get(0).list.newX.get(i).des);
                    mytask_des_tv.setVisibility(View.VISIBLE);
                } else {
                    mytask_des_tv.setVisibility(View.GONE);
                }
                // The first two new-user tasks show a coin reward and open the QR share screen
                // with ssid as token, only if ssid is non-empty. Later ones show a gold reward and
                // open the question page with the uid field, which stays empty until user info
                // arrives.
                if (i == 0||i==1) {
                    mytask_lingqu_tv.setText("领取" + dataList.get(0).list.newX.get(i).coin + "零钱");
                    mine_do_task_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String ssid = SharedPHelper.getValue(Dadan_task_activity.this, "ssid");
                            if (!TextUtils.isEmpty(ssid)) {

                                Bundle bundle = new Bundle();
                                bundle.putString("token", ssid);
                                IntentUtil.gotoActivity(mContext, Mine_erweima_share_activity.class, bundle, false);

                            }
                        }
                    });
                } else {
                    mytask_lingqu_tv.setText("领取" + dataList.get(0).list.newX.get(i).gold + "大胆币");
                    mine_do_task_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("link", "http://news.example/toutiao/api/question?uid=" + uid);
                            IntentUtil.gotoActivity(mContext, Dadan_webview.class, bundle, false);

                        }
                    });
                }
            } else if (position == 1) {
                mytask_tv.setText(dataList.get(0).list.day.get(i).name);
                if (!TextUtils.isEmpty(dataList.get(0).list.day.get(i).des)) {
                    mytask_des_tv.setText(dataList.get(0).list.day.get(i).des);
                    mytask_des_tv.setVisibility(View.VISIBLE);
                } else {
                    mytask_des_tv.setVisibility(View.GONE);
                }
                // In the daily section only row 1 shows a coin reward; every other row shows gold.
                if (i == 1) {
                    mytask_lingqu_tv.setText("领取" + dataList.get(0).list.day.get(i).coin + "零钱");
                } else {
                    mytask_lingqu_tv.setText("领取" + dataList.get(0).list.day.get(i).gold + "大胆币");
                }

                // Row 0 and any row past 2 open the posting panel, row 1 starts a share, and row 2
                // finishes this screen and posts a TestBean built with 110 on EventBus.
                mine_do_task_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (i) {
                            case 0:
                                openPanelView();
                                break;
                            case 1:
                                //分享
                                String url = "http://news.example/?f=1&uid=" + SharedPHelper.getValue(Dadan_task_activity.this, "uid");
                                // The uid here comes from SharedPHelper, not from the uid field
                                // set by the user-info handler.
                                showShare("http://news.example/img/40.png", url);
                                break;
                            case 2:
                                finish();
                                EventBus.getDefault().post(new TestBean(110));

                                break;
                            default:
                                openPanelView();
                                break;
                        }
                    }
                });


            }
            // Every row gets this claim listener; section 0 claims the id from list.newX and
            // section 1 the id from list.day at the same index i.
            mytask_lingqu_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //此处为领取任务
                    Home.getInstance(mContext).getGETTASKAWDD(position == 0 ? dataList.get(0).list.newX.get(i).id : dataList.get(0).list.day.get(i).id);
                }
            });

            return view;
        }
    }



    /**
     * Appends "&share=1" before both the link and the title link are set, so a link ending "uid=7"
     * is shared as ending "uid=7&share=1". The image url is copied into a final local so the
     * callback below can use it.
     */
    public void showShare(String urlimage,String url) {
        final String imag=urlimage;
        url +="&share=1";
        final String urlshare=url;

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // Leaves the title empty and uses the fixed text below as the share body.
        oks.setTitle("");
        // text是分享文本
        oks.setText("大胆好玩的头条");

        oks.setImageUrl(imag);
        oks.setUrl(urlshare);
        oks.setTitleUrl(urlshare);

        // 以下平台的标题链接改为图片地址
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For these four platform names the title link is swapped to the image url; every
                // other platform keeps the share link.
                if("QZone".equals(platform.getName())){
                    paramsToShare.setTitleUrl(imag);
                }
                if("QQ".equals(platform.getName())){
                    paramsToShare.setTitleUrl(imag);
                }
                if("Wechat".equals(platform.getName())){
                    paramsToShare.setTitleUrl(imag);
                }
                if("WechatMoments".equals(platform.getName())){
                    paramsToShare.setTitleUrl(imag);
                }
            }
        });


        // 启动分享GUI
        oks.show(this);
    }
    /**
     * Posting panel views and the animations that show, hide and press them; all are bound in
     * initView and initAnimation.
     */
    private View mPanelView;
    private View mCloseButton;
    private View mIdeaButton;
    private View mPhotoButton;
    private View mWeiboButton;
    private View mLbsButton;
    private View mReviewButton;
    private View mMoreButton;
    private Animation mCloseRotateAnimation;
    private Animation mButtonInAnimation;
    private Animation mButtonOutAnimation;
    private Animation mButtonScaleLargeAnimation;
    private Animation mButtonScaleSmallAnimation;

    /**
     * Loads the five animations. Only the exit animation has a listener, and it hides the panel
     * when the exit ends, so the buttons stay visible while they animate out.
     */
    private void initAnimation() {
        mButtonInAnimation = AnimationUtils.loadAnimation(this, R.anim.button_in);
        mButtonOutAnimation = AnimationUtils.loadAnimation(this, R.anim.button_out);
        mButtonScaleLargeAnimation = AnimationUtils.loadAnimation(this, R.anim.button_scale_to_large);
        mButtonScaleSmallAnimation = AnimationUtils.loadAnimation(this, R.anim.button_scale_to_small);
        mCloseRotateAnimation = AnimationUtils.loadAnimation(this, R.anim.close_rotate);
        mButtonOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPanelView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Makes the panel visible before starting the entry animations so they can be seen; the close
     * view rotates while the buttons and label come in.
     */
    private void openPanelView() {
        mPanelView.setVisibility(View.VISIBLE);
        mIdeaButton.startAnimation(mButtonInAnimation);
        mPhotoButton.startAnimation(mButtonInAnimation);
        mWeiboButton.startAnimation(mButtonInAnimation);
        mLbsButton.startAnimation(mButtonInAnimation);
        mReviewButton.startAnimation(mButtonInAnimation);
        mMoreButton.startAnimation(mButtonInAnimation);
        wenzi_tv.startAnimation(mButtonInAnimation);
        mCloseButton.startAnimation(mCloseRotateAnimation);
    }

    /**
     * Does not hide the panel itself, leaving that to the exit animation's end listener; the close
     * view gets no animation here.
     */
    private void closePanelView() {
        mIdeaButton.startAnimation(mButtonOutAnimation);
        mPhotoButton.startAnimation(mButtonOutAnimation);
        mWeiboButton.startAnimation(mButtonOutAnimation);
        mLbsButton.startAnimation(mButtonOutAnimation);
        mReviewButton.startAnimation(mButtonOutAnimation);
        mMoreButton.startAnimation(mButtonOutAnimation);
        wenzi_tv.startAnimation(mButtonOutAnimation);
    }

    /**
     * The video player gets first use of back. Otherwise the panel exit is started and the
     * activity then finishes through super, even when the panel was never open.
     */
    @Override
    public void onBackPressed() {
        if (JCVideoPlayer.backPress()) {
            return;
        }
        closePanelView();
        super.onBackPressed();

    }

    /**
     * Acts on ACTION_DOWN rather than on release, and returns true for every event, so these
     * buttons' own clicks never fire.
     */
    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                final String ssid = SharedPHelper.getValue(this, "ssid");
                v.startAnimation(mButtonScaleLargeAnimation);
                Bundle bundle=new Bundle();
                switch (v.getId()) {
                    case R.id.posted_joke:
                        closePanelView();
                        // Only a null ssid sends the user to login, so an empty stored ssid still
                        // opens the posting screen; the photo and video buttons skip this check.
                        if (ssid!= null) {
                            bundle.putString("type", "joke");
                            IntentUtil.gotoActivity(Dadan_task_activity.this,Dadan_up_topic_chat_joke_question.class,bundle,false);
                        } else {
                            IntentUtil.gotoActivityFromButton2(this, Mine_login_activity.class, false);

                        }
                        break;
                    case R.id.posted_photos:
                        closePanelView();
                        IntentUtil.gotoActivity(Dadan_task_activity.this,WxDemoActivity.class,false);
                        break;
                    case R.id.posted_videos:
                        Bundle bundle1=new Bundle();
                        bundle1.putString("videos_url", "1");
                        closePanelView();
                        IntentUtil.gotoActivity(Dadan_task_activity.this,Mine_videos_Activity.class,bundle1,false);
                        break;
                    case R.id.posted_laoke:
                        closePanelView();
                        if (ssid!= null) {
                            bundle.putString("type", "chat");
                            IntentUtil.gotoActivity(Dadan_task_activity.this,Dadan_up_topic_chat_joke_question.class,bundle,false);
                        } else {
                            IntentUtil.gotoActivityFromButton2(this, Mine_login_activity.class, false);

                        }
                        break;
                    case R.id.posted_question:
                        closePanelView();

                        if (ssid!= null) {
                            bundle.putString("type", "question");
                            closePanelView();
                            IntentUtil.gotoActivity(Dadan_task_activity.this,Dadan_up_topic_chat_joke_question.class,bundle,false);
                        } else {
                            IntentUtil.gotoActivityFromButton2(this, Mine_login_activity.class, false);

                        }
                        break;
                    case R.id.posted_topic:
                        closePanelView();
                        if (ssid!= null) {
                            bundle.putString("type", "topic");
                            IntentUtil.gotoActivity(Dadan_task_activity.this,Dadan_up_topic_chat_joke_question.class,bundle,false);
                        } else {
                            IntentUtil.gotoActivityFromButton2(this, Mine_login_activity.class, false);

                        }
                        break;

                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release or cancel, the press scale is reversed and the view's animation
                // cleared after 150 ms, leaving it at normal size.
                v.startAnimation(mButtonScaleSmallAnimation);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.clearAnimation();
                    }
                }, 150);
                break;
        }
        return true;
    }

    /**
     * For type 2 (share) only ERR_OK reports the share to Home; denial and cancel are just logged.
     * For type 3 (payment) only success is logged, and other types are ignored.
     */
    @Subscribe
    public void onEventMainThread(WeiXin weiXin) {
        if (weiXin.getType() == 2) {  //微信分享
            //分享回调
            switch (weiXin.getErrCode()) {
                case BaseResp.ErrCode.ERR_OK:  //分享成功回调
                    Log.e("ansen", "微信分享成功.....");
                    Home.getInstance(this).HOME_SHAREAPP();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED: //分享被拒绝回调
                    Log.i("ansen", "微信分享被拒绝.....");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL: //分享取消回调
                    Log.i("ansen", "微信分享取消.....");
                    break;
            }
        } else if (weiXin.getType() == 3) {  //微信支付
            switch (weiXin.getErrCode()) {
                case BaseResp.ErrCode.ERR_OK:  //支付成功回调
                    Log.i("ansen", "微信支付成功.....");
                    break;
            }
        }
    }


}
