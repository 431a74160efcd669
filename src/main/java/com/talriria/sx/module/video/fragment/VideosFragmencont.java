/*
 * Shows a tab page of videos in a ListView whose data arrives as a Home_title_news_bean posted on
 * EventBus. A successful event replaces the list and rebuilds the adapter. Event registration
 * follows page visibility: initView registers when the page is already visible, setUserVisibleHint
 * registers once the view exists and unregisters otherwise, and onDestroyView unregisters. A
 * scroll listener records the first visible position and the visible count, which autoPlayVideo
 * reads to find a fully visible player. Pausing the fragment releases every player.
 */
package com.talriria.sx.module.video.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.talriria.sx.R;
import com.talriria.sx.module.video.adapter.VideoAdapter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sx.talriria.com.bluefroglib.base.fragment.BaseFragment;
import sx.talriria.com.bluefroglib.base.utils.LogUtils;
import sx.talriria.com.bluefroglib.module.home.bean.Home_title_news_bean;

public class VideosFragmencont extends BaseFragment {
    /**
     * This is the key under which newInstance stores the tab type and from which onCreate reads it
     * back.
     */
    public static String TABLAYOUT_FRAGMENT = "tab_fragment2";
    private ListView listView;
    private View mContentView;
    private int type;
    private ArrayList<String> datas;
    private String videoUrl = "http://gslb.miaopai.com/stream/ed5HCfnhovu3tyIQAiv60Q__.mp4";
    private JCVideoPlayerStandard currPlayer;
    //滚动的时候判断的item
    private int firstVisible;
    /**
     * This is the number of rows visible when the first visible position last changed, and it
     * bounds the child scan in autoPlayVideo.
     */
    private int visibleCount;
    private List<Home_title_news_bean.ListBean> dataList = new ArrayList<>();
    private AbsListView.OnScrollListener onScrollListener;
    private VideoAdapter adapter;
    boolean isinitview=false;

    /**
     * The type is stored as a Serializable Integer, which onCreate casts back, so both sides must
     * use the same key.
     */
    public static VideosFragmencont newInstance(int type) {
        VideosFragmencont fragment = new VideosFragmencont();
        Bundle args = new Bundle();
        args.putSerializable(TABLAYOUT_FRAGMENT, type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = (Integer) getArguments().getSerializable(TABLAYOUT_FRAGMENT);
            LogUtils.e("传值的数据", type + "");
        }
    }

    @Override
    public View initView(LayoutInflater layoutInflater) {
        mContext=getActivity();
        // The inflated view is kept, so a repeated initView reuses it instead of inflating again.
        if (mContentView == null) {
            mContentView = layoutInflater.inflate(R.layout.videosfragmencont, null, false);
        }
        initDatas();
        // setUserVisibleHint registers for events only after this flag is set; a page visible before
        // then registers here.
        isinitview=true;
        if (getUserVisibleHint()) {
            EventBus.getDefault().register(this);
        }
        return mContentView;
    }

    /**
     * 初始化显示数据
     */
    private void initDatas() {
        listView = mContentView.findViewById(R.id.video_listview);
        // A new adapter is built around the current dataList each time, because the event handler
        // swaps the list reference and an older adapter would keep showing the previous list.
        adapter = new VideoAdapter(mContext, dataList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        initListener();
    }

    private void initListener() {
        onScrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The counts are updated only when the first visible position moves, so
                // visibleCount can lag when just the number of visible rows changes.
                if (firstVisible == firstVisibleItem) {
                    return; //如果第一显示的View没有变，则不去刷新
                }
                firstVisible = firstVisibleItem;
                visibleCount = visibleItemCount;
            }
        };

        listView.setOnScrollListener(onScrollListener);
    }

    /**
     * 自动播放第一个完全可见的视频
     */
    private void autoPlayVideo(AbsListView view) {

        // getChildAt indexes only the rows on screen, so index 0 is the first visible row.
        for (int i = 0; i < visibleCount; i++) {
            if (view != null && view.getChildAt(i) != null && view.getChildAt(i).findViewById(R.id.player_list_video) != null) {
                currPlayer = view.getChildAt(i).findViewById(R.id.player_list_video);
                Rect rect = new Rect();
                currPlayer.getLocalVisibleRect(rect);
                int videoheight = currPlayer.getHeight();
                // A local visible rect running from 0 to the full height means no part is clipped;
                // for example, a 300-pixel player passes only with a rect of 0..300.
                if (rect.top == 0 && rect.bottom == videoheight) {
                    // Only idle or errored players are started, and the return ends the scan at
                    // the first fully visible player either way.
                    if (currPlayer.currentState == JCVideoPlayer.CURRENT_STATE_NORMAL
                            || currPlayer.currentState == JCVideoPlayer.CURRENT_STATE_ERROR) {
                        currPlayer.startButton.performClick();
                    }
                    return;
                }
            }
        }
        //如果都没有，则暂停所有player
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A player left in full screen is taken back out of it (the library's back press).
        if (JCVideoPlayer.backPress()) {
            return;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // All playback stops when the page leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Subscribe
    public void onEventMainThread(Home_title_news_bean bean) {
        // A result of 0 marks success; any other value only logs and keeps the current list.
        if (bean.result == 0) {
            LogUtils.e("NewsFragment_cont" + bean.list.toString());
            dataList=bean.list;
            LogUtils.e("收到数据",bean.toString());
            initDatas();
        } else {
            LogUtils.e("NewsFragment_cont fail");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Until initView sets the flag, becoming visible does not register, and initView registers
        // instead.
        if (isVisibleToUser&&isinitview) {
            EventBus.getDefault().register(this);
        }else{
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
