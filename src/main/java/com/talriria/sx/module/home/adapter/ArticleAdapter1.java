/*
 * Feeds a RecyclerView with a news list whose rows are news, picture-gallery, video or big-picture
 * items, plus one ad row after every five items when the news-ad preference is on. getItemCount,
 * getItemViewType and item together map adapter rows to dataList indices, and onBindViewHolder
 * passes each holder to a setFloor method that fills it from the mapped entry. Ad rows come from
 * one of two sources chosen by MyApplication.advertiser: an express ad loaded through the ad SDK
 * into a FrameLayout, or an ad fetched through Home.getCSJAd and shown by the nested
 * RecyclerviewAdapter, which reports show and click tracking URLs through UpInfo. State shared
 * across rows includes the last loaded express ad, the last fetched ad bean and the footer mode
 * set by changeMoreStatus.
 */
package com.talriria.sx.module.home.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.talriria.sx.Ad.DislikeDialog;
import com.talriria.sx.Ad.TTAdManagerHolder;
import com.talriria.sx.R;
import com.talriria.sx.module.dadan.MyGridView;
import com.talriria.sx.module.home.activity.PhotoBrowserActivity;
import com.talriria.sx.module.home.utils.IntentUtil;
import com.talriria.sx.module.mine.activity.Dadan_webview;
import com.talriria.sx.module.mine.activity.Mine_pinlun_actity1;
import com.talriria.sx.module.webviewdemo.DownloadUtils;
import com.talriria.sx.utils.MyApplication;
import com.talriria.sx.utils.Welcome_ad_webview;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.facebook.drawee.view.SimpleDraweeView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

import sx.talriria.com.bluefroglib.base.https.NetworkCallBack;
import sx.talriria.com.bluefroglib.base.utils.SharedPHelper;
import sx.talriria.com.bluefroglib.module.home.bean.Fenghuang_ad_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Home_title_news_bean;
import sx.talriria.com.bluefroglib.module.home.manage.Home;

public class ArticleAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private final Context context;
    /**
     * Last ad response accepted by getFHAD; every successful request overwrites it, so it
     * describes whichever server-ad row answered last.
     */
    Fenghuang_ad_bean home_csj_ad_bean;
    public static final int LOADING_MORE = 1;
    public static final int LOADING_NO = 0;
    private int load_more_status = -1;
    // +++++++++头布局和尾布局 +++++++++//
    static final int NO_MORE = 2;
    private static final int TYPE_ONE = 1, TYPE_TWO = 2, TYPE_THREE = 3, TYPE_FOUR = 4, TYPE_FIVE = 5, TYPE_SIX = 6;
    private List<Home_title_news_bean.ListBean> dataList;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Footer mode read by the footer branch of onBindViewHolder (LOADING_NO, LOADING_MORE or
     * NO_MORE); changed through changeMoreStatus.
     */
    int footer_state = LOADING_MORE;
    public int currentPosition = -1;
    /** 新闻广告开关,建列表时读一次,行数和行的类型都按它算 */
    private final boolean newsAd;

    public ArticleAdapter1(Context context, List<Home_title_news_bean.ListBean> dataList, float expressViewWidth) {
        this.context = context;
        // equals is called on the literal, so a null stored value simply reads as off; any value
        // other than exactly "1" gives a list without ad rows.
        this.newsAd = "1".equals(SharedPHelper.getValue(context, "is_show_newsad"));
        this.dataList = dataList;
        this.expressViewWidth = expressViewWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == TYPE_ONE) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_news_content_type_news, parent, false);
            return new OneViewHolder(view);
        } else if (type == TYPE_TWO) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_news_content_type_pic, parent, false);
            return new TwoViewHolder(view);
        } else if (type == TYPE_THREE) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_news_content_type_video, parent, false);
            return new ThreeViewHolder(view);
        } else if (type == TYPE_FOUR) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_news_content_type_big_pic, parent, false);
            return new FourViewHolder(view);
        } else if (type == TYPE_FIVE) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_native_express, parent, false);
            return new FiveViewHolder(view);
        } else if (type == TYPE_SIX) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_news_content_ad_six, parent, false);
            return new SIXViewHolder(view);
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    /**
     * Receives the clicked view and the dataList index of the row, which differs from the adapter
     * position once ad rows are interleaved.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Stores a row index in the public currentPosition field for callers to read.
     */
    public void setPlayPosition(int playPosition) {
        currentPosition = playPosition;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only content rows (types 1–4) are remapped from adapter position to dataList index; ad
        // rows keep the raw adapter position, which getFHAD uses as its staleness tag.
        if (getItemViewType(position) < TYPE_FIVE) {
            position = item(position);
            // A new ItemListener per bind captures the current data index, so a recycled view
            // reports the item it now shows.
            holder.itemView.setOnClickListener(new ItemListener(position));
        }
        if (holder instanceof OneViewHolder) {
            setFloorOne((OneViewHolder) holder, position);
        } else if (holder instanceof TwoViewHolder) {
            setFloorTwo((TwoViewHolder) holder, position);


        } else if (holder instanceof ThreeViewHolder) {
            setFloorThree((ThreeViewHolder) holder, position);

        } else if (holder instanceof FourViewHolder) {
            setFloorfour((FourViewHolder) holder, position);
        } else if (holder instanceof FiveViewHolder) {
            // The preference is read again here, apart from the cached newsAd flag, so an ad row
            // is left unfilled if the stored value no longer reads "1".
            if (SharedPHelper.getValue(context, "is_show_newsad").equals("1")) {
                setFloorfive((FiveViewHolder) holder, position);
            }


        } else if (holder instanceof SIXViewHolder) {
            if (SharedPHelper.getValue(context, "is_show_newsad").equals("1")) {
                // The server ad is requested anew on every bind of this row.
                getFHAD("1058", (SIXViewHolder) holder, position);
            }

        } else if (holder instanceof FootViewHolder) {
            final FootViewHolder viewHolder = (FootViewHolder) holder;
            // When the footer sits at position 0, its widgets are cleared first; the switch below
            // then sets them again according to footer_state.
            if (position == 0) {
                viewHolder.mProgressBar.setVisibility(View.GONE);
                viewHolder.tv_line1.setVisibility(View.GONE);
                viewHolder.tv_line2.setVisibility(View.GONE);
                viewHolder.tv_state.setText("");
            }
            switch (footer_state) {
                //当上拉刷新时有新内容时
                case LOADING_NO:
                    viewHolder.mProgressBar.setVisibility(View.GONE);
                    viewHolder.tv_line1.setVisibility(View.GONE);
                    viewHolder.tv_line2.setVisibility(View.GONE);
                    viewHolder.tv_state.setVisibility(View.GONE);
                    break;
                // 当滑到底部时自动加载
                case LOADING_MORE:
                    viewHolder.mProgressBar.setVisibility(View.VISIBLE);
                    viewHolder.tv_line1.setVisibility(View.GONE);
                    viewHolder.tv_line2.setVisibility(View.GONE);
                    viewHolder.tv_state.setVisibility(View.VISIBLE);
                    viewHolder.tv_state.setText("正在加载...");
                    break;
                // 当上拉刷新时，无新内容时
                case NO_MORE:
                    viewHolder.mProgressBar.setVisibility(View.GONE);
                    viewHolder.tv_state.setVisibility(View.VISIBLE);
                    viewHolder.tv_state.setText("数据加载完毕!!!");
                    // Only NO_MORE recolours the text, and it leaves the two line views as they
                    // were.
                    viewHolder.tv_state.setTextColor(Color.parseColor("#ff00ff"));
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Fills a plain news row; position is already a dataList index. The thumbnail uses only the
     * first picture and is hidden when the picture list is empty, so a recycled view keeps no
     * stale image.
     */
    private void setFloorOne(OneViewHolder holder, int position) {
        //标题
        holder.news_text.setText(dataList.get(position).title);
        //评论数
        holder.news_text_pingluntv.setText(dataList.get(position).cv + "评论");
        if (dataList.get(position).pic.size() > 0) {
            holder.news_image.setVisibility(View.VISIBLE);
            // Disk caching is turned off, so each bind fetches the image again unless Glide's
            // memory cache still holds it.
            Glide.with(context).load(Uri.parse(dataList.get(position).pic.get(0))).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.moren_170).into(holder.news_image);
        } else {
            holder.news_image.setVisibility(View.GONE);
        }

        // The data index stored here is the tag that onClick later reads.
        holder.itemView.setTag(position);
    }

    /**
     * Gallery row: a fresh grid adapter is built on every bind and holds the row index, so its
     * cells read their pictures straight from dataList.
     */
    private void setFloorTwo(TwoViewHolder holder, int position) {
        holder.dadan_gridView_item.setAdapter(new MyAdpter_GrideView_left(position));
        //标题
        holder.news_title_text.setText(dataList.get(position).title);
        //评论数
        if (!dataList.get(position).type.equals("ad_zk")) {
            holder.news_ping_tv.setText(dataList.get(position).cv + "评论");
            holder.news_ping_tv.setVisibility(View.VISIBLE);
        } else {
            holder.news_ping_tv.setVisibility(View.GONE);
        }
        //来源
        holder.news_laiyuan_tv.setText(dataList.get(position).source);
        holder.itemView.setTag(position);
    }

    /*须要传进来,home_csj_ad_bean*/
    private void setSIX(SIXViewHolder holder, int position, final Fenghuang_ad_bean home_csj_ad_bean) {

        GridLayoutManager manager = new GridLayoutManager(context, 3);

        manager.setOrientation(GridLayoutManager.HORIZONTAL);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (home_csj_ad_bean.data.imgs.size() > 2) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        RecyclerviewAdapter adapter = new RecyclerviewAdapter(home_csj_ad_bean);
        holder.mRecyclerView.setLayoutManager(manager);


        holder.mRecyclerView.setAdapter(adapter);

        //标题
        holder.news_title_text.setText(home_csj_ad_bean.data.title);
        holder.itemView.setTag(position);
    }


    /**
     * Grid adapter for one gallery row; rowPosition is the dataList index, and every cell indexes
     * into that entry's pic list.
     */
    class MyAdpter_GrideView_left extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private int rowPosition;

        public MyAdpter_GrideView_left(int rowPosition) {
            mInflater = LayoutInflater.from(context);
            this.rowPosition = rowPosition;
        }

        @Override
        public int getCount() {
            return dataList.get(rowPosition).pic.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder;
            // A recycled cell brings back the ViewHolder2 stored in its tag, which is set at the
            // end of every call to this method.
            if (convertView == null) {
                holder = new ViewHolder2();
                convertView = mInflater.inflate(R.layout.myadpter_grideview_left, null);
                holder.item_image = convertView.findViewById(R.id.item_image);
                holder.gif_tv = convertView.findViewById(R.id.gif_tv);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            // Alpha 100 out of 255 makes the label's background partly transparent over the
            // picture.
            holder.gif_tv.getBackground().setAlpha(100);
            // The bitmap bypasses the memory cache; the placeholder shows while loading and the
            // error image if the load fails.
            Glide.with(context)
                    .load(dataList.get(rowPosition).pic.get(position))
                    .asBitmap()
                    .skipMemoryCache(true)
                    .placeholder(R.mipmap.moren_170)
                    .error(R.mipmap.internnet)
                    .into(holder.item_image);


            /*图库跳转*/
            holder.item_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For "ad_zk" entries a tap follows the link: adType "1" opens the external
                    // browser, anything else opens Dadan_webview, and an empty link then does
                    // nothing. Other entries open the photo browser at the tapped picture.
                    if (dataList.get(rowPosition).type.equals("ad_zk")) {
                        if (dataList.get(rowPosition).adType != null && dataList.get(rowPosition).adType.equals("1")) {
                            //用外部浏览器打开
                            IntentUtil.openBrowser(context, dataList.get(rowPosition).link);
                        } else {
                            //跳转内部h5
                            if (!TextUtils.isEmpty(dataList.get(rowPosition).link)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("link", dataList.get(rowPosition).link);
                                IntentUtil.gotoActivity(context, Dadan_webview.class, bundle, false);
                            }
                        }
                    } else {
                        IntenPhotoActivity(rowPosition, position);
                    }

                }
            });
            convertView.setTag(holder);
            return convertView;
        }
    }

    /**
     * Builds parallel arrays of picture URLs and descriptions for the photo browser and passes the
     * tapped picture's URL as curImageUrl. Nothing opens when des is null, and des must hold at
     * least as many entries as pic because des.get(a) is read for every picture index. Example:
     * three pictures with picIndex 1 send imageUrls and des of length 3 and curImageUrl equal to
     * pic.get(1).
     */
    public void IntenPhotoActivity(int position, int picIndex) {//position是图集位置,picIndex是图集中当前图片的位置
        String[] imageUrls = new String[dataList.get(position).pic.size()];
        String[] des = new String[dataList.get(position).pic.size()];
        if (dataList.get(position).des == null) {
            return;
        }
        for (int a = 0; a < dataList.get(position).pic.size(); a++) {
            imageUrls[a] = dataList.get(position).pic.get(a);
            des[a] = dataList.get(position).des.get(a);
        }
        Bundle bundle = new Bundle();
        bundle.putString("link", dataList.get(position).link);
        bundle.putString("cv", dataList.get(position).cv);
        bundle.putString("title", dataList.get(position).title);
        bundle.putString("id", dataList.get(position).id);
        bundle.putString("curImageUrl", dataList.get(position).pic.get(picIndex));
        bundle.putStringArray("des", des);
        bundle.putStringArray("imageUrls", imageUrls);
        IntentUtil.gotoActivity(context, PhotoBrowserActivity.class, bundle, false);
    }

    /**
     * Video row: the player gets the entry's link and title and uses the first picture as its
     * thumbnail, so pic must not be empty. The handlers below capture position, the dataList
     * index, and read dataList when clicked.
     */
    private void setFloorThree(final ThreeViewHolder holder, final int position) {
        holder.player_list_video.setUp(dataList.get(position).link, JCVideoPlayerStandard.SCREEN_LAYOUT_LIST
                , dataList.get(position).title);

        Glide.with(context).load(dataList.get(position).pic.get(0)).into(holder.player_list_video.thumbImageView);
        //收藏
        if (dataList.get(position).isfavo == 0) {
            holder.favorite_img.setImageResource(R.mipmap.collect_image);
        } else {
            holder.favorite_img.setImageResource(R.mipmap.a_4);
        }

        holder.favorite_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle updates the icon and the stored isfavo at once, without waiting for
                // the Home request; a later rebind shows the value stored here.
                if (dataList.get(position).isfavo != 0) {
                    Home.getInstance(context).Cancelcollect(dataList.get(position).id, "con");
                    holder.favorite_img.setImageResource(R.mipmap.collect_image);
                    dataList.get(position).isfavo = 0;
                } else {
                    Home.getInstance(context).addfavo(dataList.get(position).id, "con");
                    holder.favorite_img.setImageResource(R.mipmap.a_4);
                    dataList.get(position).isfavo = 1;
                }
            }
        });
        holder.msg_tv.setText(dataList.get(position).cv);
        holder.msg_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", dataList.get(position).id);
                // The comments screen receives the entry id with type "con", the same type the
                // favourite calls send.
                bundle.putString("type", "con");
                IntentUtil.gotoActivity(context, Mine_pinlun_actity1.class, bundle, false);
            }
        });
        holder.news_video_laiyuan.setText(dataList.get(position).source);
        holder.share_link_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The share text falls back to the title when des is null or empty; otherwise the
                // first description is used.
                List<String> des = dataList.get(position).des;
                showShare(dataList.get(position).title, dataList.get(position).pic.get(0), des == null || des.isEmpty() ? dataList.get(position).title : des.get(0), dataList.get(position).link);
            }
        });

        holder.itemView.setTag(position);
    }

    /**
     * Big-picture row, also used for any type getItemViewType does not recognise; it loads
     * pic.get(0), so the entry needs at least one picture.
     */
    private void setFloorfour(FourViewHolder holder, int position) {

        holder.big_pic_text.setText(dataList.get(position).title);
        holder.big_pic_laiyuan.setText(dataList.get(position).source);
        Glide.with(context)
                .load(Uri.parse(dataList.get(position).pic.get(0)))
                .crossFade()
                .placeholder(R.mipmap.moren_750_365)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.big_pic_image);
        holder.itemView.setTag(position);
    }

    /**
     * Fills a big-picture holder in exactly the same way as setFloorfour.
     */
    private void setFloorfour_ad_feng(FourViewHolder holder, int position) {

        holder.big_pic_text.setText(dataList.get(position).title);

        holder.big_pic_laiyuan.setText(dataList.get(position).source);
        Glide.with(context)
                .load(Uri.parse(dataList.get(position).pic.get(0)))
                .crossFade()
                .placeholder(R.mipmap.moren_750_365)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.big_pic_image);
        holder.itemView.setTag(position);
    }


    /**
     * Express-ad row: the ad loader is created while no express ad has been loaded yet and reused
     * afterwards, then a new ad is requested into this row's container on every bind.
     */
    private void setFloorfive(FiveViewHolder holder, int position) {

        if (mTTAd == null) {
            mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        }


        loadExpressAd("936013561", holder.express_container);

    }


    @Override
    public int getItemCount() {
        // With ads on, one ad row is added per full five items: 12 items give 12 + 12/5 = 14 rows,
        // while 4 items give 4 rows and no ad.
        return newsAd ? dataList.size() + dataList.size() / 5 : dataList.size();
    }

    /** 第position行显示的新闻在dataList中的位置(开启新闻广告时每5条后是一条广告) */
    private int item(int position) {
        // Every block of six rows holds five items, so row 7 maps to 7 - 7/6 = 6 and row 13 to 13
        // - 2 = 11, the last item of a 12-item list; ad rows such as 5 or 11 are never passed
        // here.
        return newsAd ? position - position / 6 : position;
    }

    @Override
    public int getItemViewType(int position) {

        //开启新闻广告时每5条插入一条广告
        if (newsAd) {
            // Rows 5, 11, 17 and so on are ads; MyApplication.advertiser "1" selects the SDK
            // express ad (TYPE_FIVE) and any other value the server-fetched ad (TYPE_SIX).
            if (position % 6 == 5) {
                if (MyApplication.advertiser.equals("1")) {
                    return TYPE_FIVE;
                } else {
                    return TYPE_SIX;
                }

            } else {
                // Other rows take the type of their mapped item; unknown types fall back to the
                // big-picture layout.
                switch (dataList.get(item(position)).type) {
                    case "news":
                        return TYPE_ONE;
                    case "pic":
                        return TYPE_TWO;
                    case "video":
                        return TYPE_THREE;
                    case "big_pic":
                        return TYPE_FOUR;
                    default:
                        //默认为大图
                        return TYPE_FOUR;
                }
            }
        } else {
            // Without ads, rows and items match one to one.
            switch (dataList.get(position).type) {
                case "news":
                    return TYPE_ONE;
                case "pic":
                    return TYPE_TWO;
                case "video":
                    return TYPE_THREE;
                case "big_pic":
                    return TYPE_FOUR;
                default:
                    //默认为大图
                    return TYPE_FOUR;
            }

        }
    }

    /**
     * Holder for the loading footer; its views are driven by footer_state in onBindViewHolder.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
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


    /**
     * Sets the footer mode and rebinds every row, so ad rows request new ads and row images load
     * again as well.
     */
    public void changeMoreStatus(int status) {
        footer_state = status;
        notifyDataSetChanged();
    }

    /**
     * 显示分享
     */
    public void showShare(String title, String imgUrl, String content, String url) {
        url = url + "&share=1";
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(title);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(content);
        // imageUrl网络图片地址
        oks.setImageUrl(imgUrl);
        // url微信朋友圈和facebook等网站需要这个字段
        oks.setUrl(url);
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(url);

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For QZone, QQ, Wechat and WechatMoments the title link is replaced with the
                // image URL; other platforms keep the link with "&share=1".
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
        // 启动分享GUI
        oks.show(context);
    }

    private String getDeeplinkPackage(String deeplink) {
        String packageName = "";
        if (deeplink.contains("/")) {
            String[] parts = deeplink.split("/");
            if (parts[2] != null) {
                packageName = parts[2];
            }
        } else {
            packageName = "";
        }

        return packageName;
    }

    /**
     * Hands one tracking URL to Home for reporting; used for every show, click and app-open event
     * of the server ad.
     */
    public void UpInfo(String url) {
        Home.getInstance(context).UpInfo(url);

    }

    /**
     * Requests one server ad sized by the screen's pixel width, pixel height and density dpi, and
     * binds it asynchronously. The holder is tagged with the row position before the request; when
     * the response arrives the row is filled only if the tag still equals that position, so a
     * holder recycled to another row in the meantime is not overwritten.
     */
    public void getFHAD(String adId, final SIXViewHolder holder, final int position) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        float density = metrics.density;
        int densityDpi = metrics.densityDpi;
        holder.itemView.setTag(position);
        Home.getInstance(context).getCSJAd(adId, heightPixels, densityDpi, widthPixels, new NetworkCallBack<Fenghuang_ad_bean>() {
            @Override
            public void onSuccess(Fenghuang_ad_bean bean) {
                // Only code 0 with message "OK" is accepted; other responses and errors leave the
                // row as it was.
                if (bean.code == 0 && bean.msg.equals("OK")) {
                    home_csj_ad_bean = bean;
                    // getTag returns the boxed Integer set above and equals boxes position, so
                    // this compares values rather than references.
                    if (home_csj_ad_bean != null && holder.itemView.getTag().equals(position)) {
                        setSIX(holder, position, bean);
                    }
                }
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * Loader for express ads, created in setFloorfive.
     */
    private TTAdNative mTTAdNative;
    /**
     * Accepted width for express ads, passed from the constructor to every AdSlot.
     */
    float expressViewWidth;

    /**
     * Most recently loaded express ad; all express rows share it, so each load replaces the
     * previous reference.
     */
    private TTNativeExpressAd mTTAd;

    /**
     * Shows the server ad's first image and turns a tap into the action chosen by
     * interaction_type; getItemCount returns 1.
     */
    class RecyclerviewAdapter extends RecyclerView.Adapter<RecyclerviewAdapter.ViewHolder> {
        private final Fenghuang_ad_bean home_csj_ad_bean;

        public RecyclerviewAdapter(Fenghuang_ad_bean home_csj_ad_bean) {
            this.home_csj_ad_bean = home_csj_ad_bean;
        }

        @Override
        public RecyclerviewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.myadpter_recyclerview_item, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerviewAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

            Glide.with(context).load(home_csj_ad_bean.data.imgs.get(position)).asBitmap()
                    .skipMemoryCache(true)
                    .placeholder(R.mipmap.moren_170)
                    .error(R.mipmap.internnet)
                    .into(holder.item_image);

            //展示
            for (int a = 0; a < home_csj_ad_bean.data.event.show.size(); a++) {
                UpInfo(home_csj_ad_bean.data.event.show.get(a));
            }

            holder.item_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // interaction_type 0 opens clk in Welcome_ad_webview, 1 downloads from clk
                    // through DownloadUtils, and 2 opens the app named by the deeplink; the click
                    // URLs are reported before each action starts.
                    int interaction_type = home_csj_ad_bean.data.interaction_type;
                    //链接
                    if (interaction_type == 0 && !TextUtils.isEmpty(home_csj_ad_bean.data.clk)) {
                        for (int a = 0; a < home_csj_ad_bean.data.event.click.size(); a++) {
                            UpInfo(home_csj_ad_bean.data.event.click.get(a));
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("link", home_csj_ad_bean.data.clk);
                        IntentUtil.gotoActivity(context, Welcome_ad_webview.class, bundle, true);
                    }

                    //0 链接 1 下载 2 应用
                    //下载
                    if (interaction_type == 1) {
                        //权限判断
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The write-storage permission must already be granted before the
                            // download starts; otherwise it is requested with request code 596 and
                            // this tap does nothing more, which requires context to be an
                            // Activity.
                            if (context.checkSelfPermission(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED) {

                                for (int a = 0; a < home_csj_ad_bean.data.event.click.size(); a++) {
                                    UpInfo(home_csj_ad_bean.data.event.click.get(a));
                                }


                                if (!TextUtils.isEmpty(home_csj_ad_bean.data.clk)) {
                                    Toast.makeText(context, "开始下载..", Toast.LENGTH_SHORT).show();
                                    // Download progress messages go to handler_apk_dwon.
                                    DownloadUtils.startDownload(home_csj_ad_bean, "0", context, home_csj_ad_bean.data.clk, context.getPackageName(), handler_apk_dwon);
                                }
                            } else {
                                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 596);
                            }
                        }

                    }

                    //跳转
                    if (interaction_type == 2 ) {
                        // Opening an app needs a non-empty deeplink; the click URLs are reported
                        // before the attempt.
                        if (!TextUtils.isEmpty(home_csj_ad_bean.data.deeplink)){
                            for (int a = 0; a < home_csj_ad_bean.data.event.click.size(); a++) {
                            UpInfo(home_csj_ad_bean.data.event.click.get(a));
                        }

                        // Any exception while resolving the package or starting the app falls back
                        // to opening clk with ACTION_VIEW and reporting the open_app_false URLs
                        // instead of open_app_success.
                        try {
                            if (home_csj_ad_bean.code == 0) {
                                String deeplink = home_csj_ad_bean.data.deeplink;
                                String packageName = getDeeplinkPackage(deeplink);
                                Intent intent = context.getApplicationContext().getPackageManager().getLaunchIntentForPackage(packageName);
                                context.startActivity(intent);
                                for (int a = 0; a < home_csj_ad_bean.data.event.open_app_success.size(); a++) {
                                    UpInfo(home_csj_ad_bean.data.event.open_app_success.get(a));
                                }
                            }
                        } catch (Exception e) {
                            String clk = home_csj_ad_bean.data.clk;
                            //打开链接
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(clk));
                            context.startActivity(intent);
                            for (int a = 0; a < home_csj_ad_bean.data.event.open_app_false.size(); a++) {
                                UpInfo(home_csj_ad_bean.data.event.open_app_false.get(a));
                            }
                        }
                        }

                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return 1;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView item_image;

            public ViewHolder(View itemView) {
                super(itemView);

                item_image = itemView.findViewById(R.id.item_image);
            }
        }


    }

    /**
     * Clears the container, then asks for one express ad of the configured width and height 250
     * with deep links supported. On error the container stays empty; on success the first ad
     * becomes mTTAd, gets its listeners and is rendered, and its view is added only in
     * onRenderSuccess.
     */
    private void loadExpressAd(String codeId, final FrameLayout mExpressContainer) {


        mExpressContainer.removeAllViews();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, 250)
                .setImageAcceptedSize(640, 320)
                .build();

        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd, mExpressContainer);
                // startTime marks the render request so onRenderSuccess can log how long rendering
                // took; the field is shared, so overlapping loads measure from the latest request.
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    private boolean mHasShowDownloadActive = false;
    private long startTime = 0;

    /**
     * Wires the ad's callbacks; only a successful render changes the UI. Dislike handling uses the
     * default style, and download callbacks are attached only for download-type ads.
     */
    private void bindAdListener(TTNativeExpressAd ad, final FrameLayout mExpressContainer) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高 单位 dp
                long elapsed = System.currentTimeMillis() - startTime;
                Log.e("ExpressView", "render suc:" +
                        elapsed);
                // Removing first means the container holds only the latest rendered view.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false, mExpressContainer);

        // 下载类广告
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The flag is set on the first active-download callback and is never reset in this
                // class.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    /**
     * express  dislike
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle, final FrameLayout mExpressContainer) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(context, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainer.removeAllViews();

                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
            }
        });
    }


    /**
     * Receives download messages: for what 1 it reads arg1 as progress, arg2 as a task id and obj
     * as the file path, without using them further. Returning false lets the Handler's own
     * handleMessage run too. Built without a Looper argument, it runs on the thread that
     * constructed the adapter.
     */
    private Handler handler_apk_dwon = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 1:


                    int progress = msg.arg1; //进度
                    int task_id = msg.arg2;
                    if (msg.obj != null) {
                        String fileAbsoluteDir = msg.obj.toString();  //下载文件的完整目录

                    }
                    break;
            }
            return false;
        }
    });


    /**
     * 显示布局一的viewHolder
     */
    public class OneViewHolder extends RecyclerView.ViewHolder {

        public TextView news_text, news_text_pingluntv;
        public SimpleDraweeView news_image;

        public OneViewHolder(View itemView) {
            super(itemView);
            news_text = itemView.findViewById(R.id.news_text);
            news_text_pingluntv = itemView.findViewById(R.id.news_text_pingluntv);
            news_image = itemView.findViewById(R.id.news_image);
        }
    }

    /**
     * 显示布局二的viewHolder
     */
    public class TwoViewHolder extends RecyclerView.ViewHolder {
        public TextView news_title_text, news_ping_tv, news_laiyuan_tv;

        public MyGridView dadan_gridView_item;

        public TwoViewHolder(View itemView) {
            super(itemView);
            dadan_gridView_item = itemView.findViewById(R.id.dadan_gridView_item);
            news_title_text = itemView.findViewById(R.id.news_title_text);

            news_laiyuan_tv = itemView.findViewById(R.id.news_laiyuan_tv);
            news_ping_tv = itemView.findViewById(R.id.news_ping_tv);
        }
    }

    /**
     * Holder for video rows; setFloorThree attaches click handlers to the favourite, comment and
     * share views.
     */
    public class ThreeViewHolder extends RecyclerView.ViewHolder {

        public JCVideoPlayerStandard player_list_video;
        public ImageButton share_link_btn;//分享
        public ImageView favorite_img;//收藏
        public ImageView ivBg;//背景
        public TextView news_video_laiyuan;//来源
        public TextView msg_tv;//评论数

        public ThreeViewHolder(View itemView) {
            super(itemView);
            player_list_video = itemView.findViewById(R.id.player_list_video);
            favorite_img = itemView.findViewById(R.id.favorite_img);

            share_link_btn = itemView.findViewById(R.id.share_link_btn);
            msg_tv = itemView.findViewById(R.id.msg_tv);
            news_video_laiyuan = itemView.findViewById(R.id.news_video_laiyuan);
        }
    }


    public class FourViewHolder extends RecyclerView.ViewHolder {
        public TextView big_pic_text, big_pic_laiyuan;

        public ImageView big_pic_image;


        public FourViewHolder(View itemView) {
            super(itemView);
            big_pic_text = itemView.findViewById(R.id.big_pic_text);


            big_pic_laiyuan = itemView.findViewById(R.id.big_pic_laiyuan);
            big_pic_image = itemView.findViewById(R.id.big_pic_image);

        }
    }

    /**
     * Holds the FrameLayout that loadExpressAd clears and fills with the rendered ad.
     */
    public class FiveViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout express_container;

        public FiveViewHolder(View itemView) {
            super(itemView);
            express_container = itemView.findViewById(R.id.express_container);
        }
    }

    /**
     * Holds the nested list and title that setSIX fills after getFHAD's response.
     */
    public class SIXViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView mRecyclerView;
        public TextView news_title_text;

        public SIXViewHolder(View itemView) {
            super(itemView);
            mRecyclerView = itemView.findViewById(R.id.mRecyclerView);
            news_title_text = itemView.findViewById(R.id.news_title_text);
        }
    }

    /**
     * Views of one gallery cell, kept in the cell's tag so a recycled cell can reuse them.
     */
    static class ViewHolder2 {
        public ImageView item_image;
        public TextView gif_tv;
    }

    /**
     * Reports the dataList index captured at bind time rather than the adapter position, so with
     * ad rows the listener gets the item's index in the data list.
     */
    private class ItemListener implements View.OnClickListener {

        private int position;

        public ItemListener(int position) {
            this.position = position;
        }

        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }

        }
    }


}
