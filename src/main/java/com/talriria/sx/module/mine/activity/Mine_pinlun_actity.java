/*
 * Shows a paged list of comments for the id passed in the starting intent and lets the user like
 * or unlike each one. doLoading asks Home for a page of 10, and the answer comes back as a
 * Mine_pinlun_bean EventBus event, so the activity registers in onCreate and unregisters in
 * onDestroy. Each successful page is merged into dataList, and initData then rebuilds the
 * RecyclerView around a fresh inner adapter that reads dataList directly and adds one footer row.
 * The scroll listener and the event handler share page, totlePage and isLoading to request and
 * account for the next page.
 */
package com.talriria.sx.module.mine.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import sx.talriria.com.bluefroglib.base.utils.LogUtils;
import sx.talriria.com.bluefroglib.module.home.manage.Home;
import sx.talriria.com.bluefroglib.module.mine.bean.Mine_pinlun_bean;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean_pinlun_bean;

public class Mine_pinlun_actity extends Lvbh_activity_base implements View.OnClickListener {
    private RecyclerView mine_pinlun_recyclerview;
    private Mine_pinlun_Adapter adapter = null;
    private SwipeRefreshLayout mRefreshLayout;
    private int lastVisibleItem;
    MyLayoutManager manager;
    private ImageView setting_back_btn_IG;
    private List<Mine_pinlun_bean.ListBean> dataList;
    /**
     * Next page to request, starting at 1; the scroll listener raises it before a request and the
     * failure branch lowers it again.
     */
    int page = 1;
    /**
     * True while a next-page request is outstanding, so further scrolls to the bottom send
     * nothing; either kind of answer clears it.
     */
    boolean isLoading = false;
    /**
     * Overwritten by totalpg on every successful answer, and the scroll listener that reads it is
     * only attached after such an answer.
     */
    int totlePage = 2;
    Mine_pinlun_bean mine_pinlun_bean;
    public EditText ed_input_compare;
    /**
     * Comment target sent with every get_comment call, filled from the intent extra "id".
     */
    String id = "";
    /**
     * Kept in a field so the delayed runnable inside sendBack can reach the dialog that was shown;
     * each tap on the input replaces it.
     */
    KeyMapDailog dialog;

    @Override
    protected int setLayout() {
        return R.layout.mine_pinlun_actity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering here lets the activity receive the page, toast and like events handled below
        // until onDestroy unregisters it.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        dataList = new ArrayList<>();
    }

    @Override
    protected void getIntentData() {
        // The starting intent must carry an extras bundle, since getExtras is dereferenced without
        // a null check.
        id = getIntent().getExtras().getString("id");
    }

    @Override
    protected void init() {
        setting_back_btn_IG = findViewById(R.id.setting_back_btn_IG);
        ed_input_compare = findViewById(R.id.ed_input_compare);
    }

    @Override
    protected void registerEvent() {
        setting_back_btn_IG.setOnClickListener(this);
        // With focus disabled a tap reaches the click listener below and opens the input dialog
        // instead of raising the keyboard on this field.
        ed_input_compare.setFocusable(false);
        ed_input_compare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog = new KeyMapDailog("", new KeyMapDailog.SendBackListener() {
                    @Override
                    public void sendBack(String inputText) {
                        // After a send, the dialog hides its progress and closes 2000 ms later.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                dialog.hideProgressdialog();
                                dialog.dismiss();
                            }
                        }, 2000);
                    }
                });
                dialog.show(getSupportFragmentManager(), "dialog");
            }
        });
    }

    @Override
    protected void doLoading() {
        // Asks for the current page, 10 comments per page; the result is delivered to
        // onEventMainThread as an event.
        Home.getInstance(this).get_comment(page, 10, id, "con");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_back_btn_IG:
                finish();
                break;
        }
    }

    @Subscribe
    public void onEvent(TestBean_pinlun_bean testBean) {
        // Only position 1 is handled: its content is shown as a long toast and every row is
        // redrawn.
        if (testBean.getPosition() == 1) {
            Toast.makeText(Mine_pinlun_actity.this, testBean.getContent(), Toast.LENGTH_LONG).show();
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMainThread(Mine_pinlun_bean mine_pinlun_bean) {
        // A result of 0 is the success case; any other value leaves dataList untouched.
        if (mine_pinlun_bean.result == 0) {
            // Page 1 replaces the list and later pages are appended to it; totlePage is updated
            // from the same response.
            if (page == 1) {
                dataList.clear();
            }
            dataList.addAll(mine_pinlun_bean.list);
            totlePage = mine_pinlun_bean.totalpg;
            isLoading = false;
            // initData runs after every successful page, so the list view gets a new adapter that
            // reads the enlarged dataList.
            initData();
        } else {
            LogUtils.e("Mine_pinlun_actity fail");
            isLoading = false;
            // A failed next page is asked again on the next scroll to the bottom.
            if (page > 1) {
                // Only later pages are rolled back; page can pass 1 only through the scroll
                // listener that initData attaches, so the adapter already exists here.
                page--;
                adapter.changeMoreStatus(Mine_pinlun_Adapter.LOADING_NO);
            }
        }
    }

    public void initData() {
        mine_pinlun_recyclerview = findViewById(R.id.mine_pinlun_recyclerview);
        mRefreshLayout = findViewById(R.id.layout_swipe_refresh);
        //进度条背景颜色
        mRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //刷新小圆圈颜色
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // 出现小圆圈的位置与activity顶部的距离
        mRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        manager = new MyLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mine_pinlun_recyclerview.setLayoutManager(manager);
        // 设置item动画
        mine_pinlun_recyclerview.setItemAnimator(new DefaultItemAnimator());
        adapter = new Mine_pinlun_Adapter();
        mine_pinlun_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mine_pinlun_recyclerview.setHasFixedSize(false);
        mine_pinlun_recyclerview.setAdapter(adapter);//设置适配器
        adapter.notifyDataSetChanged();

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down sends no request: it redraws the rows already held, or hides the
                // footer when there are none, then stops the spinner.
                if (dataList.size() > 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.changeMoreStatus(Mine_pinlun_Adapter.LOADING_NO);
                }
                mRefreshLayout.setRefreshing(false);
            }
        });

        // The footer starts hidden; it shows a spinner only once a next page is requested.
        adapter.changeMoreStatus(Mine_pinlun_Adapter.LOADING_NO);
        mine_pinlun_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils.e("newState: " + newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The footer counts as an item, so with 10 comments getItemCount is 11 and the
                // bottom is reached when position 10 is the last visible one (10 + 1 == 11).
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();

                // 判断是否已停止滚动并滚动到底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItemPosition + 1) == totalItemCount) {
                    //加载更多功能的代码
                    if (!isLoading) {
                        // With page 1 and totlePage 3, page becomes 2 and page 2 is requested;
                        // once page equals totlePage the footer switches to the finished text
                        // instead.
                        if (page < totlePage) {
                            isLoading = true;
                            adapter.changeMoreStatus(Mine_pinlun_Adapter.LOADING_MORE);
                            page++;
                            Home.getInstance(getApplication()).get_comment(page, 10, id, "con");
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.changeMoreStatus(Mine_pinlun_Adapter.NO_MORE);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The value is only logged here.
                lastVisibleItem = manager.findLastVisibleItemPosition();
                LogUtils.e("===lastVisibleItem=" + lastVisibleItem);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(TestBean testBean) {
        switch (testBean.getPosition()) {
            case 5:

                T.showShort(Mine_pinlun_actity.this, testBean.getContent());
                break;
            case 6:
                T.showShort(Mine_pinlun_actity.this, testBean.getContent());
                break;
            case 7:
                T.showShort(Mine_pinlun_actity.this, testBean.getContent());
                break;
        }
    }

    class Mine_pinlun_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Scratch values shared by all rows; each bind and each click reloads them from the row
         * they touch.
         */
        boolean IsCollect = false;
        int zan = 0;
        private static final int TYPE_ONE = 0x01;
        private static final int TYPE_FOOTER = 0x02;

        // 正在加载
        public static final int LOADING_MORE = 1;
        // 没有加载更多
        public static final int LOADING_NO = 0;

        /**
         * Not read anywhere in this adapter; the footer is driven by footer_state.
         */
        public int load_more_status = -1;

         static final int NO_MORE = 2;

        /**
         * Starts at 1, the LOADING_MORE value, but initData sets LOADING_NO right after attaching
         * the adapter.
         */
        int footer_state = 1;

        /**
         * Stores the footer mode and redraws every row, since the footer position moves with the
         * list size.
         */
        public void changeMoreStatus(int status) {
            footer_state = status;
             LogUtils.e("footer_state" + footer_state);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //这里加载两种布局
            if (viewType == TYPE_ONE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_pinlun_item, parent, false);
                return new OneViewHolder(view);
            } else if (viewType == TYPE_FOOTER) {
                // Inflated against the parent, the footer keeps its layout's 48dp height, so it
                // still counts as visible at the bottom while its views are hidden.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_load_more_layout, parent, false);
                return new FootViewHolder(view);
            }
            // Not reached, because getItemViewType returns only TYPE_ONE or TYPE_FOOTER.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof OneViewHolder) {
                setFloorOne((OneViewHolder) holder, position);
            } else if (holder instanceof FootViewHolder) {
                FootViewHolder foot = (FootViewHolder) holder;
                // The footer sits at position 0 only when dataList is empty; its views are
                // blanked, then the footer_state switch below still applies.
                if(position==0){
                    foot.mProgressBar.setVisibility(View.GONE);
                    foot.tv_line1.setVisibility(View.GONE);
                    foot.tv_line2.setVisibility(View.GONE);
                    foot.tv_state.setText("");
                }
                switch (footer_state) {
                    case LOADING_MORE:
                        foot.mProgressBar.setVisibility(View.VISIBLE);
                        foot.tv_line1.setVisibility(View.GONE);
                        foot.tv_line2.setVisibility(View.GONE);
                        foot.tv_state.setText("正在加载...");
                        foot.tv_state.setVisibility(View.VISIBLE);
                        break;
                    case LOADING_NO:
                        foot.mProgressBar.setVisibility(View.GONE);
                        foot.tv_line1.setVisibility(View.GONE);
                        foot.tv_line2.setVisibility(View.GONE);
                        foot.tv_state.setVisibility(View.GONE);
                        break;
                    // This case leaves tv_line1 and tv_line2 as they were and recolors the status
                    // text.
                    case NO_MORE:
                        foot.mProgressBar.setVisibility(View.GONE);
                        foot.tv_state.setText("数据加载完毕!!!");
                        foot.tv_state.setVisibility(View.VISIBLE);
                        foot.tv_state.setTextColor(Color.parseColor( "#ff00ff"));
                        break;
                }
            }
        }

        //评论条目布局
        private void setFloorOne(final OneViewHolder holder, final int position) {
            // Every bind builds a new floating "+1" text for this row's like animation; it is
            // attached to the window only when a like plays it.
            FloatingText translateFloatingText = new FloatingText.FloatingTextBuilder(Mine_pinlun_actity.this)
                    .textColor(Color.RED)
                    .textSize(40)
                    .textContent("+1")
                    .build();
            holder.simpleDraweeView.setImageURI(Uri.parse(dataList.get(position).head));
            holder.name_tv.setText(dataList.get(position).name);
            // A count of "0" is shown as the 赞 label instead of a number; any other string is
            // shown as is.
            if (dataList.get(position).zan.equals("0")) {
                holder.dianzang_tv.setText("赞");
            } else {
                holder.dianzang_tv.setText(dataList.get(position).zan);
            }
            holder.dizhi_tv.setText(dataList.get(position).timeline);
            holder.pinlun_cont_tv.setText(dataList.get(position).con);

            // iszan 1 means the current user has liked this comment, shown by the a2x icon;
            // otherwise a2u.
            if (dataList.get(position).iszan == 1) {
                holder.dianzang_img.setImageResource(R.mipmap.a2x);
                IsCollect = true;
            } else {
                holder.dianzang_img.setImageResource(R.mipmap.a2u);
                IsCollect = false;
            }
            // zan must hold an integer string, or parseInt throws. It and IsCollect are adapter
            // fields; a click first takes them from its own row and writes them back to it.
            zan = Integer.parseInt(dataList.get(position).zan);
            holder.dianzang_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reading the row again on each click keeps repeated taps consistent: with zan
                    // "3" and iszan 1 a click cancels, shows 2 and stores "2" and 0, and the next
                    // click likes again, showing 3.
                    zan = Integer.parseInt(dataList.get(position).zan);
                    IsCollect = dataList.get(position).iszan == 1;
                    if (IsCollect) {
                        zan--;
                        // The server call is made first and the row is updated at once, without
                        // waiting for its answer.
                        Home.getInstance(Mine_pinlun_actity.this).CancelDianzan(dataList.get(position).id);
                        holder.dianzang_img.setImageResource(R.mipmap.a2u);
                        if (zan != 0) {
                            holder.dianzang_tv.setText(zan + "");
                        } else {
                            holder.dianzang_tv.setText("赞");
                        }
                        IsCollect = false;
                    } else {
                        zan++;
                        Home.getInstance(Mine_pinlun_actity.this).getDianzan(dataList.get(position).id);
                        // Only a like plays the floating "+1"; cancelling changes the icon and
                        // count alone.
                        translateFloatingText.attach2Window();
                        translateFloatingText.startFloating(holder.dianzang_img);
                        if (zan != 0) {
                            holder.dianzang_tv.setText(zan + "");
                        } else {
                            holder.dianzang_tv.setText("赞");
                        }
                        holder.dianzang_img.setImageResource(R.mipmap.a2x);
                        IsCollect = true;

                    }
                    // Writing back into dataList is what keeps the new state when the row is
                    // rebound after scrolling or a redraw.
                    dataList.get(position).zan = zan + "";
                    dataList.get(position).iszan = IsCollect ? 1 : 0;
                }
            });
            holder.itemView.setTag(position);
        }

        public class OneViewHolder extends RecyclerView.ViewHolder {
            public SimpleDraweeView simpleDraweeView;
            public ImageView dianzang_img;
            public TextView name_tv;
            public TextView dizhi_tv;
            public TextView dianzang_tv;
            public TextView pinlun_cont_tv;

            public OneViewHolder(View view) {
                super(view);
                name_tv = view.findViewById(R.id.name_tv);
                dizhi_tv = view.findViewById(R.id.dizhi_tv);
                dianzang_tv = view.findViewById(R.id.dianzang_tv);
                dianzang_img = view.findViewById(R.id.dianzang_img);
                pinlun_cont_tv = view.findViewById(R.id.pinlun_cont_tv);
                simpleDraweeView = view.findViewById(R.id.touxiang);
            }
        }

        public class FootViewHolder extends RecyclerView.ViewHolder {
            private ProgressBar mProgressBar;
            private TextView tv_state, tv_line1, tv_line2;

            public FootViewHolder(View view) {
                super(view);
                mProgressBar = view.findViewById(R.id.progressbar);
                tv_state = view.findViewById(R.id.foot_view_item_tv);
                tv_line1 = view.findViewById(R.id.tv_line1);
                tv_line2 = view.findViewById(R.id.tv_line2);
            }
        }

        @Override
        public int getItemCount() {
            // The extra item is the footer, so 3 comments give 4 items, and even an empty list has
            // one row.
            return dataList != null ? dataList.size() + 1 : 0;//加1是底部FootView
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is always the footer; with 4 items, positions 0 to 2 are comments
            // and position 3 is the footer.
            if (position + 1 == getItemCount()) {
                //最后一个item设置为footerView;
                return TYPE_FOOTER;
            } else {
                return TYPE_ONE;
            }

        }

    }
}
