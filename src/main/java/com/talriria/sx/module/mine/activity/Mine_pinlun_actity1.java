/*
 * Shows a paged list of comments for the item whose id and type arrive in the launching intent,
 * and lets the user post a new comment and like or unlike each one. Requests go through
 * Home.getInstance(...), and replies are handled here as EventBus events. A Mine_pinlun_bean page
 * fills dataList. A TestBean_pinlun_bean with position 1 reports a posted comment and reloads page
 * one. TestBean positions 5 to 7 show a short message. The page field links requests to replies:
 * refresh sets it to 1, load-more increments it, and the reply handler clears dataList only when
 * page is 1.
 */
package com.talriria.sx.module.mine.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import changs.irecyclerview.IRecyclerView;
import changs.irecyclerview.OnLoadMoreListener;
import changs.irecyclerview.OnRefreshListener;
import changs.irecyclerview.footer.LoadMoreFooterView;

import com.talriria.sx.R;
import com.talriria.sx.module.home.utils.KeyMapDailog;
import com.talriria.sx.module.home.utils.MyLayoutManager;
import com.talriria.sx.module.home.utils.T;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ufreedom.uikit.FloatingText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;
import sx.talriria.com.bluefroglib.module.home.manage.Home;
import sx.talriria.com.bluefroglib.module.mine.bean.Mine_pinlun_bean;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean_pinlun_bean;

public class Mine_pinlun_actity1 extends Lvbh_activity_base implements View.OnClickListener{

    private IRecyclerView rccView;
    /**
     * Backing list shared by the adapter and the reply handler; replaced on page-1 replies and
     * appended to on later pages.
     */
    private List<Mine_pinlun_bean.ListBean> dataList;
    private Mine_pinlun_Adapter adapter = null;
    private LoadMoreFooterView loadMoreFooterView;
    private Handler handler = new Handler();
    /**
     * Page number of the latest request; the reply handler reads it to choose between replacing
     * and appending.
     */
    private int page = 1;
    private int lastVisibleItem;
    private String type="";

    boolean isLoading = false;   //是否正在加载中
    int totlePage =2;  // 页数

    String id="";
     Mine_pinlun_bean mine_pinlun_bean;
    public EditText ed_input_compare;
    private LinearLayout setting_back_btn_IG;

    KeyMapDailog dialog;

    MyLayoutManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化注册事件，页面销毁要注销事件
        EventBus.getDefault().register(this);
        dataList = new ArrayList<>();

    }
    @Override
    protected void getIntentData() {

        Bundle bu =  this.getIntent().getExtras();
        id=  bu.getString("id");
        type=  bu.getString("type");
        // The launching intent must carry extras, because bu is used directly; the first page of
        // 10 comments is requested as soon as id and type are read.
        Home.getInstance(this).get_comment(1,10,id,type);
    }

    @Override
    protected void init() {

        setting_back_btn_IG = findViewById(R.id.setting_back_btn_IG);
        ed_input_compare = findViewById(R.id.ed_input_compare);
        rccView = findViewById(R.id.rccView);

        rccView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new Mine_pinlun_Adapter();
        rccView.setIAdapter(adapter);
        rccView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes the reply handler clear the list before adding, so a
                // refresh replaces rows instead of duplicating them.
                page = 1;
                load();
            }
        });


        loadMoreFooterView = (LoadMoreFooterView) rccView.getLoadMoreFooterView();
        rccView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With an empty list this listener does nothing, so paging starts only after a
                // non-empty page has arrived.
                if(loadMoreFooterView.canLoadMore()&& dataList.size() != 0)
                {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    page++;
                    load();

                }
            }
        });


    }
    @Override
    protected void registerEvent() {
        setting_back_btn_IG.setOnClickListener(this);
        // Not focusable, so a tap reaches the click listener below and opens the input dialog
        // instead of editing this field.
        ed_input_compare.setFocusable(false);
        ed_input_compare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog= new KeyMapDailog("", new KeyMapDailog.SendBackListener() {
                    @Override
                    public void sendBack(final String inputText) {

                        // After the delay the dialog's progress indicator is hidden, the comment
                        // is sent for the same id and type, and the dialog is dismissed; the
                        // outcome comes back as a TestBean_pinlun_bean event.
                        new Handler().postDelayed(new Runnable() {

                            public void run() {
                                dialog.hideProgressdialog();

                                Home.getInstance(Mine_pinlun_actity1.this).comment(id,inputText,type);

                                dialog.dismiss();
                            }
                        }, 2000L); // 2000L表示只有2秒中
                    }
                });
                dialog.show(Mine_pinlun_actity1.this.getSupportFragmentManager(), "dialog");
            }


        });
    }

    @Override
    protected int setLayout() {
        return R.layout.mine_pinlun_actity1;
    }

    /**
     * Requests the current page at 10 items per page for the same id and type; both refresh and
     * load-more go through here.
     */
    private void load() {
        Home.getInstance(this).get_comment(page,10,id,type);
    }

    @Override
    protected void doLoading() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_back_btn_IG:
                finish();

            default:
                break;
        }

    }


    /**
     * Position 1 means a comment was posted. Page one is requested again so the new comment
     * appears. The notifyDataSetChanged here only redraws the current rows, because the fresh list
     * arrives later through onEventMainThread.
     */
    @Subscribe
    public void onEvent(TestBean_pinlun_bean event) {
        switch (event.getPosition()) {
            case 1://评论成功
                Toast.makeText(Mine_pinlun_actity1.this, event.getContent(), Toast.LENGTH_LONG).show();
                page = 1;
                Home.getInstance(Mine_pinlun_actity1.this).get_comment(1,10,id,type);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Stops the pull-to-refresh spinner and sets the footer status; every reply path calls it
     * before touching the list.
     */
    private void loadDone(LoadMoreFooterView.Status status)
    {
        rccView.setRefreshing(false);
        loadMoreFooterView.setStatus(status);
    }

    @Subscribe
    public void onEventMainThread(final Mine_pinlun_bean event) {

        // The reply is applied 800 ms later through the activity's handler, which was created on
        // the main thread, so the list and adapter are changed there.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //服务器错误
                if (event.result != 0) {
                    loadDone(LoadMoreFooterView.Status.ERROR);
                    return;
                }
                //服务器正常返回
                //结果成功，但是已经到达最后一页了，没有更多了。
                loadDone(event.list.size() != 0 ? LoadMoreFooterView.Status.GONE : LoadMoreFooterView.Status.THE_END);

                //第一页时替换旧数据
                if (page == 1)
                {
                    dataList.clear();
                }
                //正常数据
                dataList.addAll(event.list);
                adapter.notifyDataSetChanged();

            }
        }, 800);

    }

    /**
     * Binds dataList rows to mine_pinlun_item views using a single view type.
     */
    class Mine_pinlun_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_ONE = 1;
        /**
         * These fields hold the like state of the most recently tapped comment; each tap also writes
         * iszan and zan back to its row. lastZanId, the id of the comment tapped last, starts at "-2"
         * so a first tap normally takes the reset branch.
         */
        boolean IsCollect = false;
        boolean Isdianzan = false;
        int zan_zan = 0;
        String lastZanId = "-2";


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_pinlun_item,parent, false);
            return new OneViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof OneViewHolder)
            {
                setFloorOne((OneViewHolder) holder, position);
            }
        }

        private void setFloorOne(final OneViewHolder holder, final int position)
        {

            // A fresh "+1" floater is built on every bind. It is attached and played only when a
            // like is added.
            final FloatingText translateFloatingText=new FloatingText.FloatingTextBuilder(Mine_pinlun_actity1.this)
                    .textColor(Color.RED)
                    .textSize(40)
                    .textContent("+1")
                    .build();


            holder.simpleDraweeView.setImageURI(Uri.parse(dataList.get(position).head));
            holder.name_tv.setText(dataList.get(position).name);

            // A zan of "0" shows the placeholder label instead of a count.
            if (dataList.get(position).zan.equals("0")){
                holder.dianzang_tv.setText("赞");
            }else{
                holder.dianzang_tv.setText(dataList.get(position).zan+"");
            }

            holder.dizhi_tv.setText(dataList.get(position).timeline);
            holder.pinlun_cont_tv.setText(dataList.get(position).con);




            // An iszan of 1 marks a comment the user has liked and picks icon a2x; any other value
            // picks a2u.
            if (dataList.get(position).iszan==1){
                holder.dianzang_img.setImageResource(R.mipmap.a2x);
            }
            else{
                holder.dianzang_img.setImageResource(R.mipmap.a2u);
            }


            holder.dianzang_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // zan must be a decimal integer string: the row's count, written back on each tap.
                    int  zan=  Integer.parseInt(dataList.get(position).zan);


                    // 点击了另一条评论时，重新按该条的点赞状态计数
                    if (!lastZanId.equals(dataList.get(position).id)){

                        // For a newly tapped comment the saved state is rebuilt from the row:
                        // IsCollect copies its iszan, and Isdianzan false makes the next branch
                        // start from the row's zan.
                        zan_zan =0;
                        Isdianzan =false;
                        if (dataList.get(position).iszan==0){

                            IsCollect=false;
                        }
                        else{
                            IsCollect=true;
                        }
                    }


                    // Unlike path. Example: row zan "5" and iszan 1 on a first tap gives Isdianzan
                    // false, so zan_zan = 5 - 1 = 4, the label shows 4, and the row becomes iszan
                    // 0 with zan "4".
                    if (IsCollect){
                        if(Isdianzan)
                        {
                            zan_zan--;
                        }else
                        {
                            zan_zan=zan-1;
                        }
                        Home.getInstance(Mine_pinlun_actity1.this).CancelDianzan(dataList.get(position).id);
                        holder.dianzang_img.setImageResource(R.mipmap.a2u);
                        // With no like left the label shows the placeholder instead of a number.
                        if (zan_zan>0){
                            holder.dianzang_tv.setText(zan_zan+"");
                        }else{
                            holder.dianzang_tv.setText("赞");
                        }


                        // With Isdianzan true, further taps on the same comment step zan_zan by
                        // one instead of re-reading zan.
                        Isdianzan = true;
                        IsCollect=false;
                        dataList.get(position).iszan = 0;
                        dataList.get(position).zan = zan_zan + "";
                    }
                    else
                    {
                        // Like path. Continuing the example, a second tap on the same comment
                        // finds Isdianzan true, so zan_zan goes from 4 to 5 and the row is stored
                        // as iszan 1 with zan "5".
                        if(Isdianzan)
                        {
                            zan_zan++;
                        }else
                        {
                            zan_zan=zan+1;
                        }


                        Home.getInstance(Mine_pinlun_actity1.this).getDianzan(dataList.get(position).id);
                        // Plays the "+1" floater built at bind time, anchored on the like icon.
                        translateFloatingText.attach2Window();
                        translateFloatingText.startFloating(holder.dianzang_img);
                        holder.dianzang_tv.setText(""+zan_zan);

                        holder.dianzang_img.setImageResource(R.mipmap.a2x);

                        IsCollect=true;
                        Isdianzan = true;
                        dataList.get(position).iszan = 1;
                        dataList.get(position).zan = zan_zan + "";
                    }


                    // Ties the saved state to this comment. Tapping a different comment restarts
                    // from that comment's own iszan and zan.
                    lastZanId =dataList.get(position).id;
                }



            });

            holder.itemView.setTag(position);

        }


        @Override
        public int getItemCount() {
            return dataList != null ? dataList.size() : 0;
        }

        /**
         * Looks up the row's views once for each inflated layout; the avatar is the touxiang view.
         */
        public class OneViewHolder extends RecyclerView.ViewHolder
        {
            public TextView name_tv;//名字
            public TextView dizhi_tv;
            public TextView dianzang_tv;//电赞
            public ImageView dianzang_img;
            public TextView pinlun_cont_tv;

            public SimpleDraweeView simpleDraweeView;

            public OneViewHolder(View itemView) {
                super(itemView);

                name_tv = itemView.findViewById(R.id.name_tv);
                dizhi_tv = itemView.findViewById(R.id.dizhi_tv);
                dianzang_tv = itemView.findViewById(R.id.dianzang_tv);
                dianzang_img = itemView.findViewById(R.id.dianzang_img);
                pinlun_cont_tv = itemView.findViewById(R.id.pinlun_cont_tv);
                simpleDraweeView = itemView.findViewById(R.id.touxiang);

            }
        }
    }
    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from delivering replies to this activity after it is
        // destroyed.
        super.onDestroy();
        //注销事件
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(TestBean event) {
        // Positions 5, 6 and 7 all show the event's text; any other position is ignored.
        switch (event.getPosition()) {
            case 5:
                T.showShort(Mine_pinlun_actity1.this,event.getContent());


                break;
            case 6:
                T.showShort(Mine_pinlun_actity1.this,event.getContent());
                break;
            case 7:
                T.showShort(Mine_pinlun_actity1.this,event.getContent());

                break;

            default:
                break;
        }
    }

}
