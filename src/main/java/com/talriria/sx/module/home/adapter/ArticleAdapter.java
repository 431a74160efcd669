/*
 * Feeds a RecyclerView with a list of news rows followed by one trailing footer row.
 * getItemViewType maps each row's type string to one of four layouts and the last position to the
 * footer. onCreateViewHolder inflates the matching layout, and onBindViewHolder hands each holder
 * to a bind method for its layout. Each bind method stores the row position as the item view's
 * tag, which onClick reads back to report taps to the registered OnItemClickListener. The footer's
 * look follows footer_state, which callers change through changeMoreStatus. Picture and video rows
 * can also open a photo browser, a comment screen or a share sheet, and toggle a favorite flag on
 * the row itself.
 */
package com.talriria.sx.module.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.talriria.sx.R;
import com.talriria.sx.module.home.activity.PhotoBrowserActivity;
import com.talriria.sx.module.home.utils.IntentUtil;
import com.talriria.sx.module.mine.activity.Mine_pinlun_actity;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

import sx.talriria.com.bluefroglib.base.utils.LogUtils;
import sx.talriria.com.bluefroglib.module.home.bean.Home_title_news_bean;
import sx.talriria.com.bluefroglib.module.home.manage.Home;

/**
 * Acts as its own View.OnClickListener, so every content row view shares one click handler; the
 * footer view gets no listener at all.
 */
public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private final Context context;
    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder; TYPE_FOOTER is
     * used only for the last position.
     */
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    private static final int TYPE_FOUR = 4;
    private static final int TYPE_FOOTER = 5;

    /**
     * Footer states passed to changeMoreStatus; each of the three has its own case in the footer
     * switch of onBindViewHolder.
     */
    public static final int LOADING_NO = 0;  //初始化状态
    public static final int LOADING_MORE = 1;  //正在加载
    static final int NO_MORE = 2;              //加载完毕没有更多

    private int load_more_status = -1;        //当前刷新状态

    private OnItemClickListener mOnItemClickListener = null;

    /**
     * Starts as LOADING_MORE, so the footer shows the spinner and loading text until
     * changeMoreStatus sets another state.
     */
    int footer_state = LOADING_MORE;
    /**
     * One field shared by all rows, overwritten by each video-row bind and each favorite tap, so
     * it holds the value from whichever row touched it last.
     */
    boolean IsCollect = false;
    /**
     * Holds the caller's list by reference, so rows the caller adds appear here once a notify call
     * rebinds the view.
     */
    private List<Home_title_news_bean.ListBean> dataList;

    /**
     * The context is used later to load images with Glide, start activities, read drawables and
     * show the share sheet.
     */
    public ArticleAdapter(Context context, List<Home_title_news_bean.ListBean> mDatas) {
        this.context = context;
        this.dataList = mDatas;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only if viewType is none of the five ids, and getItemViewType returns only
        // those five.
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == TYPE_ONE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_news_content_type_news, parent, false);
            holder = new OneViewHolder(view);
            // onClick depends on the position tag that the bind step sets on this same view.
            view.setOnClickListener(this);


        } else if (viewType == TYPE_TWO) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_news_content_type_pic, parent, false);
            holder = new TwoViewHolder(view);
            view.setOnClickListener(this);
        } else if (viewType == TYPE_THREE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_news_content_type_video, parent, false);
            holder = new ThreeViewHolder(view);
            if (holder != null && parent.getTag() != null) {
                ((ThreeViewHolder)view.getTag()).player_list_video.release();
            }
            view.setOnClickListener(this);
        } else if (viewType == TYPE_FOUR) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_news_content_type_big_pic, parent, false);
            holder = new FourViewHolder(view);
            view.setOnClickListener(this);



        }
        //底部加载更多
        else if (viewType == TYPE_FOOTER) {
            // Inflated without a parent and given no click listener, so taps on the footer never
            // reach OnItemClickListener.
            view = View.inflate(parent.getContext(), R.layout.recycler_load_more_layout, null);
            holder = new FootViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onClick(View view) {
        // Reads the position stored as the view's tag at bind time; the int cast needs that tag to
        // be an Integer, which every content bind method sets.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(view, (int)view.getTag());
        }
    }

    /**
     * Receives the tapped row view and the position it was last bound to.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    /**
     * 定义方法，设置Adapter接口回调监听
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        // Passing null turns item clicks off, since onClick checks for it.
        mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Dispatches on the holder class built in onCreateViewHolder rather than calling
        // getItemViewType again.
        if (holder instanceof OneViewHolder) {
            setFloorOne((OneViewHolder) holder,position );

        } else if (holder instanceof TwoViewHolder) {
            setFloorTwo((TwoViewHolder) holder,position );

        }
        else if (holder instanceof ThreeViewHolder) {
            setFloorThree((ThreeViewHolder) holder,position );




        }
        else if (holder instanceof FourViewHolder) {
            setFloorfour((FourViewHolder) holder,position);


        }
        else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // The footer sits at position 0 only when the list is empty; its views are cleared
            // here and then set again by the state switch below.
            switch (position) {
                case 0:
                    footViewHolder.mProgressBar.setVisibility(View.GONE);
                    footViewHolder.tv_line1.setVisibility(View.GONE);
                    footViewHolder.tv_line2.setVisibility(View.GONE);
                    footViewHolder.tv_state.setText("");
                    break;
            }
            // Values other than the three states leave the footer views as they were last set.
            switch (footer_state) {
                case LOADING_MORE:
                    footViewHolder.mProgressBar.setVisibility(View.VISIBLE);
                    footViewHolder.tv_line1.setVisibility(View.GONE);
                    footViewHolder.tv_line2.setVisibility(View.GONE);
                    footViewHolder.tv_state.setVisibility(View.VISIBLE);
                    footViewHolder.tv_state.setText("正在加载...");
                    break;
                case LOADING_NO:
                    footViewHolder.mProgressBar.setVisibility(View.GONE);
                    footViewHolder.tv_line1.setVisibility(View.GONE);
                    footViewHolder.tv_line2.setVisibility(View.GONE);
                    footViewHolder.tv_state.setVisibility(View.GONE);
                    break;
                // Changes only the spinner and text here; the two divider lines keep whatever
                // visibility they had before.
                case NO_MORE:
                    footViewHolder.mProgressBar.setVisibility(View.GONE);
                    footViewHolder.tv_state.setVisibility(View.VISIBLE);
                    footViewHolder.tv_state.setText("数据加载完毕!!!");
                    footViewHolder.tv_state.setTextColor(Color.parseColor("#ff00ff"));
                    break;
            }
        }
    }

    /**
     * 图文单一类型布局适配
     * @param holder
     */
    private void setFloorOne(final OneViewHolder holder,int position) {

        // cv is shown with a 评论 suffix, so a cv of "12" reads 12评论.
        holder.news_text.setText(dataList.get(position).title);
        holder.news_text_pingluntv.setText(dataList.get(position).cv+"评论");
        holder.news_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
holder.news_text_laiyuan.setText(dataList.get(position).source);
        // pic must be non-null; an empty list hides the image so a recycled view does not keep the
        // previous row's picture.
        if (dataList.get(position).pic.size()>0){
            holder.news_image.setImageURI(Uri.parse(dataList.get(position).pic.get(0)));
            holder.news_image.setVisibility(View.VISIBLE);
        }else {
            holder.news_image.setVisibility(View.GONE);
        }
        //将position保存在tag里
        holder.itemView.setTag(position);

    }

    /**
     * 图集多种类型布局适配
     * @param holder
     */
    private void setFloorTwo(final TwoViewHolder holder, final int position) {
holder.news_title_text.setText(dataList.get(position).title);
holder.news_ping_tv.setText(dataList.get(position).cv+"评论");
holder.news_laiyuan_tv.setText(dataList.get(position).source);
holder.news_title_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Reads pic indexes 0, 1 and 2, so rows of type pic need at least three image URLs.
        Glide.with(context).load(Uri.parse(dataList.get(position).pic.get(0))).fitCenter().into(holder.simpleDraweeView_01);
        Glide.with(context).load(Uri.parse(dataList.get(position).pic.get(1))).fitCenter().into(holder.simpleDraweeView_02);
        Glide.with(context).load(Uri.parse(dataList.get(position).pic.get(2))).fitCenter().into(holder.simpleDraweeView_03);
        // Each thumbnail passes its own index so the browser opens at that image; position is
        // final so the listeners can capture it.
        holder.simpleDraweeView_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntenPhotoActivity( position,0);
            }
        });
        holder.simpleDraweeView_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntenPhotoActivity( position,1);
            }
        });
        holder.simpleDraweeView_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntenPhotoActivity( position,2);
            }
        });


        holder.itemView.setTag(position);
    }

    /**
     * Builds parallel arrays of image URLs and descriptions for the photo browser. des must have
     * at least as many entries as pic. picIndex is the tapped thumbnail index (0 to 2), so with 5
     * pics a tap on the second thumbnail opens at pic[1] while all 5 are passed.
     */
    public void IntenPhotoActivity(int position,int picIndex){
        int size=dataList.get(position).pic.size();
        String[] pic = new String[size];
        String[] des = new String[size];
        for (int i=0;i<size;i++){
            pic[i] = dataList.get(position).pic.get(i);
            des[i] = dataList.get(position).des.get(i);
        }
        Bundle bundleTab = new Bundle();
        bundleTab.putString("link",dataList.get(position).link);
        bundleTab.putString("cv",dataList.get(position).cv);
        bundleTab.putString("title",dataList.get(position).title);
        bundleTab.putString("id",dataList.get(position).id);
        bundleTab.putString("curImageUrl", dataList.get(position).pic.get(picIndex));
        bundleTab.putStringArray("des",des);
        bundleTab.putStringArray("imageUrls",pic);
        IntentUtil.gotoActivity(context, PhotoBrowserActivity.class, bundleTab, false);
    }

    /**
     * 视频单一类型布局适配
     * @param holder
     */
    private void setFloorThree(final ThreeViewHolder holder, final int position) {
        // The thumbnail is loaded once the player takes the link. The row needs at least
        // one pic here and for sharing below, where the title stands in for a missing des.
        holder.player_list_video.setUp(
                dataList.get(position).link, JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL,
                dataList.get(position).title);
        {
            // Loads the URL string straight into the player's thumbnail view, center-cropped to
            // fill it.
            Glide.with(context)
                    .load(dataList.get(position).pic.get(0))
                    .centerCrop()
                    .into(holder.player_list_video.thumbImageView);

        }
        // Sets the icon from the row's own isfavo on every bind, so a recycled view never keeps
        // the previous row's icon.
        if (dataList.get(position).isfavo==0){
            IsCollect=false;
            LogUtils.e( "IsCollect"+IsCollect);
            holder.favorite_img.setBackground(context.getDrawable(R.mipmap.ic_toolbar_favorite));
        }else {
            IsCollect=true;
            holder.favorite_img.setBackground(context.getDrawable(R.mipmap.ic_toolbar_favorite_sel));
            LogUtils.e( "IsCollect"+IsCollect);
        }
          // A new listener is attached on every bind, replacing the one left from the row this
          // view showed before.
          holder.favorite_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The toggle branches on the row's isfavo, not on the adapter-wide IsCollect
                // field. The icon and isfavo flip right after the Home call, without waiting for
                // its result.
                if (dataList.get(position).isfavo!=0){
                    Home.getInstance(context).Cancelcollect(dataList.get(position).id);
                    holder.favorite_img.setBackground(context.getDrawable(R.mipmap.ic_toolbar_favorite));
                    dataList.get(position).isfavo=0;
              IsCollect=false;
                    LogUtils.e( "IsCollect"+IsCollect);
                }else {
                    Home.getInstance(context).addfavo(dataList.get(position).id);
                    holder.favorite_img.setBackground(context.getDrawable(R.mipmap.ic_toolbar_favorite_sel));
                    dataList.get(position).isfavo=1;
                    IsCollect=true;
                    LogUtils.e( "IsCollect"+IsCollect);
                }

            }
        });

        // Shows cv without the 评论 suffix the other layouts add; tapping it opens the comment
        // screen with only this row's id in the bundle.
        holder.msg_tv.setText(dataList.get(position).cv);
        holder.msg_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundleTab = new Bundle();
                bundleTab.putString("id",dataList.get(position).id);
                IntentUtil.gotoActivity(context,Mine_pinlun_actity.class,bundleTab,false);
            }
        });
        holder.news_video_laiyuan.setText(dataList.get(position).source);
        holder.share_link_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> des = dataList.get(position).des;
                // Shares the first image and the row link, which showShare extends with a share
                // flag before passing it on.
                showShare(dataList.get(position).title,dataList.get(position).pic.get(0),des == null || des.isEmpty() ? dataList.get(position).title : des.get(0),dataList.get(position).link);
            }
        });
        // 将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
    }

    /**
     * 图片大图布局适配
     * @param holder
     */
    private void setFloorfour(final FourViewHolder holder, final int position) {
        // Title and source follow the same pattern as the news layout, but the image here is never
        // hidden.
        holder.big_pic_text.setText(dataList.get(position).title);
        holder.big_pic_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
       holder.big_pic_laiyuan.setText(dataList.get(position).source);
        // Reads pic index 0, so every row shown with this layout, unknown types included, needs at
        // least one image; ic_launcher shows while it loads.
        Glide.with( context ).load(Uri.parse(dataList.get(position).pic.get(0))).placeholder(R.mipmap.ic_launcher).crossFade() .into(holder.big_pic_image);



        // 将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows and no footer; an empty list gives 1, the footer alone at
        // position 0.
        return dataList != null ? dataList.size() + 1 : 0;
    }


    @Override
    public int getItemViewType(int position) {


        // The footer always takes the last position, so with 10 items positions 0 to 9 map by
        // their type string and position 10 is the footer. Type strings other than the four listed
        // show as a big picture.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            // A switch on a String calls hashCode on it, so a row whose type is null throws here.
            switch (dataList.get(position).type) {
                case "news":
                    return TYPE_ONE;
                case "pic":
                    return TYPE_TWO;
                case "video":
                    return TYPE_THREE;
                case "big_pic":
                    return TYPE_FOUR;
            }

            return TYPE_FOUR;
        }


    }
    /**
     * 上拉加载更多状态变化
     *
     * @param status
     */
    public void changeMoreStatus(int status) {
        // Rebinds every row, not just the footer, so the footer picks up the new state in the next
        // layout pass.
        footer_state = status;
        notifyDataSetChanged();
    }
    /**
     * Holds the news layout's views, looked up once when the holder is created so each bind can
     * reuse them.
     */
    public class OneViewHolder extends RecyclerView.ViewHolder {

        public TextView news_text;
        public TextView news_text_pingluntv;
        public TextView news_text_laiyuan;


        public SimpleDraweeView news_image;

        public OneViewHolder(View itemView) {
            super(itemView);
            news_text = itemView.findViewById(R.id.news_text);
            news_text_pingluntv = itemView.findViewById(R.id.news_text_pingluntv);
            news_text_laiyuan = itemView.findViewById(R.id.news_text_laiyuan);


            news_image = itemView.findViewById(R.id.news_image);


        }
    }

    /**
     * Holds the pic layout's views; the three image slots are plain ImageViews that Glide fills.
     */
    public class TwoViewHolder extends RecyclerView.ViewHolder {

        public TextView news_title_text;
        public TextView news_laiyuan_tv;
        public TextView news_ping_tv;


        public ImageView simpleDraweeView_01;
        public ImageView simpleDraweeView_02;
        public ImageView simpleDraweeView_03;
        public TwoViewHolder(View itemView) {
            super(itemView);
            news_title_text = itemView.findViewById(R.id.news_title_text);
            news_laiyuan_tv = itemView.findViewById(R.id.news_laiyuan_tv);
            news_ping_tv = itemView.findViewById(R.id.news_ping_tv);

            simpleDraweeView_01 = itemView.findViewById(R.id.simpleDraweeView_01);
            simpleDraweeView_02 = itemView.findViewById(R.id.simpleDraweeView_02);
            simpleDraweeView_03 = itemView.findViewById(R.id.simpleDraweeView_03);


        }
    }

    /**
     * Holds the video layout's views: the player, the favorite and share buttons, the text that
     * opens comments and the source text.
     */
    public class ThreeViewHolder extends RecyclerView.ViewHolder {

        public  JCVideoPlayerStandard player_list_video ;
        public ImageButton favorite_img ;
        public ImageButton share_link_btn ;
        public TextView msg_tv ;
        public TextView news_video_laiyuan ;

        public ThreeViewHolder(View itemView) {
            super(itemView);
            player_list_video = itemView.findViewById(R.id.player_list_video);
            favorite_img = itemView.findViewById(R.id.favorite_img);
            share_link_btn = itemView.findViewById(R.id.share_link_btn);
            msg_tv = itemView.findViewById(R.id.msg_tv);
            news_video_laiyuan = itemView.findViewById(R.id.news_video_laiyuan);


        }
    }



    /**
     * Holds the big picture layout's views, which also serve rows with unknown type strings.
     */
    public class FourViewHolder extends RecyclerView.ViewHolder {

        public TextView big_pic_text ;
        public TextView big_pic_laiyuan ;
        public ImageView big_pic_image ;

        public FourViewHolder(View itemView) {
            super(itemView);
            big_pic_text = itemView.findViewById(R.id.big_pic_text);
            big_pic_laiyuan = itemView.findViewById(R.id.big_pic_laiyuan);
            big_pic_image = itemView.findViewById(R.id.big_pic_image);


        }
    }
    // Footer viewHolder
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * Private, yet onBindViewHolder can still set these because the holder class is nested in
         * the adapter.
         */
        private ProgressBar mProgressBar;
        private TextView tv_state;
        private TextView tv_line1;
        private TextView tv_line2;

        public FootViewHolder(View itemView) {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.progressbar);
            tv_state = itemView.findViewById(R.id.foot_view_item_tv);
            tv_line1 = itemView.findViewById(R.id.tv_line1);
            tv_line2 = itemView.findViewById(R.id.tv_line2);
        }
    }


    public void showShare(String title,String imgUrl,String content,String link) {
        // Appends the flag with an ampersand, so the link is expected to already carry a query: a
        // link ending in ?id=7 becomes ?id=7&share=1.
        link +="&share=1";
        // A fresh OnekeyShare is built on each call, configured step by step, and shown at the
        // end.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        //分享标题


        oks.setTitle(title);
        //分享文本
        oks.setText(content);
        //分享网络图片URL
        oks.setImageUrl(imgUrl);
        //分享地址
        oks.setUrl(link);
        //设置title的URL
        oks.setTitleUrl(link);
        //按平台调整分享内容
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            // For QZone, QQ, Wechat and WechatMoments the title URL becomes the image URL; every
            // other platform keeps the extended link set above.
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                //这些平台的title的URL改为图片地址
                if ("QZone".equals(platform.getName())) {
                    paramsToShare.setTitleUrl(imgUrl);
                }
                if ("QQ".equals(platform.getName())) {
                    paramsToShare.setTitleUrl(imgUrl);
                }
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setTitleUrl(imgUrl);
                }
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setTitleUrl(imgUrl);
                }
            }
        });
        // Opens the share sheet with the adapter's context once every field above is set.
        oks.show(context);

    }
}
