/*
 * Paged list fragment that asks Home for pages of items, tagging each request with its own
 * hashCode, and shows matching EventBus replies in an IRecyclerView. Pull-to-refresh resets the
 * page to 1, load-more increments it, and the first showing or an empty list triggers a load.
 * Matching replies are applied after an 800 ms delay: page 1 replaces the items, later pages
 * append, and a failed later page steps the page back. The category comes from the arguments set
 * by newInstance and is read in onAttach.
 */
package com.talriria.sx.module.mine.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import changs.irecyclerview.IRecyclerView;
import changs.irecyclerview.OnLoadMoreListener;
import changs.irecyclerview.OnRefreshListener;
import changs.irecyclerview.footer.LoadMoreFooterView;
import changs.irecyclerview.footer.LoadMoreFooterView.Status;

import com.talriria.sx.R;
import com.talriria.sx.module.dadan.adapter.DaDanArticleAdapter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sx.talriria.com.bluefroglib.base.fragment.BaseFragment;
import sx.talriria.com.bluefroglib.module.home.bean.Dadan_list_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Home_title_news_bean;
import sx.talriria.com.bluefroglib.module.home.manage.Home;

public class Mine_DaDanFragment_cont extends BaseFragment {
    private static final String TAG_CATE = "tag_cate";
    private static final String TAG = "NewsFragment_cont1";
    private IRecyclerView rccView;
    /**
     * Items shown so far; replaced by page-1 replies and extended by later pages.
     */
    private List<Dadan_list_bean.ListBean> dataList = new ArrayList<>();
    private DaDanArticleAdapter adapter;
    private String cate;
    /**
     * Page of the request in flight or last loaded, starting at 1; the reply handler reads it to
     * choose between replace and append.
     */
    private int page = 1;
    private LoadMoreFooterView loadMoreFooterView;
    private LayoutInflater inflater;
    private ViewGroup bannerView;
    private Handler handler = new Handler();
    final List<Home_title_news_bean.Banner> banner_list = null;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        this.inflater = inflater;
        // The inflated root is the IRecyclerView itself, and init needs it, so init runs before
        // bus registration and the return.
        rccView = (IRecyclerView) inflater.inflate(R.layout.news_fragment1, container, false);
        init();
        EventBus.getDefault().register(this);
        return rccView;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }


    public static Mine_DaDanFragment_cont newInstance(String cate) {
        Bundle args = new Bundle();
        args.putString(TAG_CATE, cate);
        Mine_DaDanFragment_cont fragment = new Mine_DaDanFragment_cont();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // newInstance sets the arguments read here; load sends cate with every request.
        cate = getArguments().getString(TAG_CATE);
    }

    private void init() {
        rccView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DaDanArticleAdapter(getActivity(), dataList);
        adapter.setOnItemClickListener(new DaDanArticleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        rccView.setIAdapter(adapter);
        rccView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                load();
            }
        });

        loadMoreFooterView = (LoadMoreFooterView) rccView.getLoadMoreFooterView();
        rccView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more is ignored when the footer reports it cannot load or when nothing has
                // been loaded yet, so the first page only comes from refresh or onUserVisible.
                if (loadMoreFooterView.canLoadMore() && dataList.size() != 0) {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    page++;
                    load();
                }
            }
        });
    }

    @Subscribe
    public void onEvent(final Dadan_list_bean dadan_list_bean) {

        // load passes this hashCode with each request; comparing it to host drops replies meant
        // for other instances.
        if (hashCode() == dadan_list_bean.host) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Result 0 with items gives GONE (more can load), result 0 with no items gives
                    // THE_END, and any non-zero result gives ERROR.
                    loadDone(dadan_list_bean.result == 0 ? (dadan_list_bean.list == null || dadan_list_bean.list.size() == 0 ? Status.THE_END : Status.GONE) : Status.ERROR);
                    // A failed next page is asked again by the next load-more.
                    if (dadan_list_bean.result != 0 && page > 1) {
                        page--;
                    }
                    // An empty page returns before the clear, so an empty refresh keeps the old
                    // items in place.
                    if (dadan_list_bean.list == null || dadan_list_bean.list.size() == 0) {
                        return;
                    }
                    // page is read when this runs, 800 ms after the reply, not when the request
                    // was sent.
                    if (page == 1) {
                        dataList.clear();
                    }
                    dataList.addAll(dadan_list_bean.list);
                    adapter.notifyDataSetChanged();
                }
            }, 800);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        JCVideoPlayer.releaseAllVideos();
    }

    private void load() {
        Home.getInstance(getActivity()).gethisory(page, cate, this.hashCode());
    }


    private void loadDone(Status status) {
        rccView.setRefreshing(false);
        loadMoreFooterView.setStatus(status);
    }

    @Override
    public void onUserVisible(boolean isFirstVisible) {
        // Loads on the first showing, or on a later showing when the list is still empty and no
        // refresh is running; setRefreshing shows the spinner that loadDone hides.
        if (isFirstVisible || (dataList.size() == 0 && !rccView.isRefreshing())) {
            load();
            rccView.setRefreshing(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(adapter);
    }
}
