/*
 * Shows one category's paged article list in a pull-to-refresh recycler view. The category comes
 * from arguments set by newInstance and read in onAttach. Refresh, load-more and becoming visible
 * all call load, which asks Home for the current page tagged with this fragment's hash code. The
 * Dadan_list_bean reply arrives over EventBus and is dropped unless its host matches that tag.
 * After 800 ms it replaces or extends dataList and sets the footer state. page is shared by the
 * listeners and the reply handler, and the handler rolls it back when a request fails.
 */
package com.talriria.sx.module.dadan.fragment;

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

public class DaDanFragment_cont extends BaseFragment {
    private static final String TAG = "NewsFragment_cont1";

    private IRecyclerView rccView;

    private DaDanArticleAdapter adapter;
    /**
     * The adapter is built over this same list, so clear and addAll change what it shows before
     * notifyDataSetChanged is called.
     */
    private final List<Dadan_list_bean.ListBean> dataList = new ArrayList<>();
    private static final String TAG_CATE = "tag_cate";

    /**
     * One-based page number of the most recent request; reset to 1 by refresh and visibility,
     * raised by load-more.
     */
    private int page = 1;
    private String cate;

    private Handler handler = new Handler();
    private LayoutInflater inflater;
    private ViewGroup bannerView;
    final List<Home_title_news_bean.Banner> banner_list = null;
    private LoadMoreFooterView loadMoreFooterView;


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        this.inflater = inflater;
        rccView = (IRecyclerView) inflater.inflate(R.layout.news_fragment1, container, false);
        init();
        // Paired with the unregister in onDestroyView, so replies only reach a fragment whose view
        // exists.
        EventBus.getDefault().register(this);
        return rccView;
    }

    /**
     * 创建当前Fragment
     */
    public static DaDanFragment_cont newInstance(String cate) {
        Bundle args = new Bundle();
        args.putString(TAG_CATE, cate);
        DaDanFragment_cont fragment = new DaDanFragment_cont();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment not created through newInstance has no arguments, and getArguments returns
        // null here.
        this.cate = getArguments().getString(TAG_CATE);
    }


    private void init() {

        rccView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DaDanArticleAdapter(getActivity(), dataList);
        adapter.setOnItemClickListener(new DaDanArticleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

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

                // No further page is requested while the footer cannot load more, such as after
                // THE_END, or while the list is still empty.
                if (loadMoreFooterView.canLoadMore() && dataList.size() != 0) {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    page++;
                    load();
                }
            }
        });
    }


    private void load() {
        // The hash code travels with the request and comes back as host, so sibling fragments for
        // other categories can tell their replies apart.
        Home.getInstance(getActivity()).getDadan(page, cate, DaDanFragment_cont.this.hashCode());
    }

    @Subscribe
    public void onEvent(final Dadan_list_bean dadan_list_bean) {
        if (this.hashCode() != dadan_list_bean.host) return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With result 0, a non-empty page hides the footer and an empty page marks the
                // end; any other result shows the error state. For example, page 4 returning no
                // items sets THE_END, so later load-more calls are skipped.
                loadDone(dadan_list_bean.result == 0 ?
                        (dadan_list_bean.list.size() != 0 ? LoadMoreFooterView.Status.GONE : LoadMoreFooterView.Status.THE_END) :
                        LoadMoreFooterView.Status.ERROR);

                if (dadan_list_bean.result != 0) {
                    // Undoing the increment means a failed page 3 leaves page at 2, so the next
                    // load-more asks for page 3 again. A failed first page stays at 1.
                    if (page > 1) page--;
                    return;
                }

                // The first page replaces the list, so a refresh does not duplicate items; later
                // pages are appended.
                if (page == 1) dataList.clear();
                dataList.addAll(dadan_list_bean.list);
                adapter.notifyDataSetChanged();


            }
        }, 800);
    }

    private void loadDone(LoadMoreFooterView.Status status) {
        rccView.setRefreshing(false);//结束下拉刷新
        loadMoreFooterView.setStatus(status);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(adapter);
    }

    @Override
    public View initView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public void initData(Bundle state) {

    }

    @Override
    public void onUserVisible(boolean isVisible) {
        // Becoming visible always reloads page 1. A hidden fragment reloads only when it has no
        // data and no refresh is already running.
        if (isVisible || (dataList.size() == 0 && !rccView.isRefreshing())) {
            page = 1;
            load();
            rccView.setRefreshing(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any video left playing is stopped whenever this fragment resumes.
        JCVideoPlayer.releaseAllVideos();
    }
}
