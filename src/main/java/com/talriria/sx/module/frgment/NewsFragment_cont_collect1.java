/*
 * Shows a paged, pull-to-refresh list of favorites, fetching the article list when type is 0 and
 * the video list otherwise, ten items per page. load() sends a request through Home tagged with
 * this fragment's hashCode. The result comes back as an EventBus Home_title_news_bean, which the
 * handler accepts only when its host matches that tag. page is shared state: refresh and first
 * visibility reset it to 1 so results replace the list, load-more raises it so results are
 * appended, and a failed load-more steps it back. Registration happens in initView and is undone
 * in onDestroyView.
 */
package com.talriria.sx.module.frgment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import changs.irecyclerview.IRecyclerView;
import changs.irecyclerview.OnLoadMoreListener;
import changs.irecyclerview.OnRefreshListener;
import changs.irecyclerview.footer.LoadMoreFooterView;

import com.talriria.sx.R;
import com.talriria.sx.module.home.activity.Home_news_details;
import com.talriria.sx.module.home.adapter.ArticleAdapter1;
import com.talriria.sx.module.home.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sx.talriria.com.bluefroglib.base.fragment.BaseFragment;
import sx.talriria.com.bluefroglib.module.home.bean.Home_title_news_bean;
import sx.talriria.com.bluefroglib.module.home.manage.Home;

public class NewsFragment_cont_collect1 extends BaseFragment{
    private static final String TAG_TYPE = "type";
    /**
     * Set through newInstance's argument: 0 selects the article favorites call in load, and any
     * other value selects the video call.
     */
    private int type=0;


    private IRecyclerView rccView;
    private final List<Home_title_news_bean.ListBean> dataList = new ArrayList<>();
    private ArticleAdapter1 adapter;
    private Handler handler = new Handler();
    /**
     * Page number of the request in flight or the last one sent, starting at 1.
     */
    private int page = 1;

    private LoadMoreFooterView loadMoreFooterView;

    public static NewsFragment_cont_collect1 newInstance(int type) {
        NewsFragment_cont_collect1 fragment = new NewsFragment_cont_collect1();
        Bundle bundle = new Bundle();
        bundle.putInt(TAG_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt(TAG_TYPE);
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        EventBus.getDefault().register(this);
        rccView =(IRecyclerView)inflater.inflate(R.layout.news_fragment1, container, false);



        rccView.setLayoutManager(new LinearLayoutManager(getContext()));
        Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
        float screenWidth=display.getWidth();
        adapter = new ArticleAdapter1(getActivity(),dataList,screenWidth);
        adapter.setOnItemClickListener(new ArticleAdapter1.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only items whose type is neither "pic" nor "video" open the details screen. The
                // first entries of des and pic are passed along, so such items need at least one
                // of each.
                if(!dataList.get(position).type.equals("pic") && !dataList.get(position).type.equals("video")){
                    Bundle bundle =new Bundle();
                    bundle.putString("link",dataList.get(position).link);
                    bundle.putString("cv",dataList.get(position).cv);
                    bundle.putString("title",dataList.get(position).title);
                    bundle.putString("des",dataList.get(position).des.get(0));
                    bundle.putString("pic",dataList.get(position).pic.get(0));
                    bundle.putString("id",dataList.get(position).id);
                    IntentUtil.gotoActivity(getActivity(),Home_news_details.class,bundle,false);
                }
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
        loadMoreFooterView=(LoadMoreFooterView)rccView.getLoadMoreFooterView();
        rccView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Skips load-more while the footer says it cannot load, or while the list is
                // empty, so the first page always comes from refresh or from onUserVisible.
                if (!loadMoreFooterView.canLoadMore() || dataList.size() == 0) {
                    return;
                }
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // page is raised before load so the request asks for the next page.
                page++;
                load();
            }
        });

        return rccView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    @Subscribe
    public void onEventMainThread(final Home_title_news_bean home_title_news_bean) {
        // Results meant for other instances carry a different host tag and are left to them.
        if(home_title_news_bean.host!= hashCode()){
            return;
        }

        // The result is applied 800 milliseconds later on the handler's thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Picks the footer status: success with items hides the footer, success with an
                // empty list marks the end, and any nonzero result shows an error.
                loadDone(home_title_news_bean.result == 0 ? home_title_news_bean.list.size() != 0 ? LoadMoreFooterView.Status.GONE : LoadMoreFooterView.Status.THE_END : LoadMoreFooterView.Status.ERROR);
                if (home_title_news_bean.result != 0) {
                    // A failed load-more gives its page back, so the retry asks for it again.
                    if (page > 1) {
                        page--;
                    }
                    return;
                }
                // A first-page result replaces the list, and later pages are appended to it.
                if (page == 1) {
                    dataList.clear();
                }
                dataList.addAll(home_title_news_bean.list);
                adapter.notifyDataSetChanged();
            }
        }, 800);
    }

    private void load() {
        if (type==0){
            Home.getInstance(getContext()).getfavoList(page,10,hashCode());
        }else{
            Home.getInstance(getContext()).getvideosfavoList(page,10,hashCode());
        }

    }

    private void loadDone(LoadMoreFooterView.Status status) {
        // Runs for every response, so the spinner started by a refresh or by onUserVisible always
        // stops.
        rccView.setRefreshing(false);
        loadMoreFooterView.setStatus(status);
    }


    @Override
    public void onUserVisible(boolean isFirstVisible) {
        // This loads when first visible, or when the list is empty and no refresh is running. page
        // starts again at 1 here, so the new view's list is replaced, not appended to.
        if (isFirstVisible||(dataList.size()==0&&!rccView.isRefreshing())) {
            page = 1;
            load();
            // The spinner turns on after the request is sent, and loadDone turns it off when the
            // delayed result is applied. While it is on, the isRefreshing test above keeps an
            // empty list from starting a second load.
            rccView.setRefreshing(true);


        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in initView, so each new view registers once.
        EventBus.getDefault().unregister(this);
    }



}
