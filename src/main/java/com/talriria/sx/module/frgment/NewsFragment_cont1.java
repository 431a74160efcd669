/*
 * Shows one category's article list in a pull-to-refresh, load-more recycler view, with a looping
 * banner header built from the first successful response. Page requests go through Home tagged
 * with this fragment's hashCode, and results come back as EventBus events that onEvent filters by
 * that tag, then merges into dataList after an 800 ms delay. At init a separate ad request fills
 * home_csj_ad_bean, which the banner builder reads only if it has already arrived; an SDK express
 * ad can instead be rendered into a container page. Registration with EventBus in initView is
 * undone in onDestroyView, which also drops pending delayed posts.
 */
package com.talriria.sx.module.frgment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import changs.irecyclerview.IRecyclerView;
import changs.irecyclerview.OnLoadMoreListener;
import changs.irecyclerview.OnPullMoreListener;
import changs.irecyclerview.OnRefreshListener;
import changs.irecyclerview.footer.LoadMoreFooterView;

import com.talriria.sx.Ad.DislikeDialog;
import com.talriria.sx.Ad.TTAdManagerHolder;
import com.talriria.sx.Ad.TToast;
import com.talriria.sx.R;
import com.talriria.sx.module.home.activity.Home_news_details;
import com.talriria.sx.module.home.adapter.ArticleAdapter1;
import com.talriria.sx.module.home.utils.IntentUtil;
import com.talriria.sx.module.home.view.LoopRadioGroup;
import com.talriria.sx.module.home.view.ScrollLinearLayout;
import com.talriria.sx.module.mine.activity.Dadan_webview;
import com.talriria.sx.module.simple.SimplePagerAdapter;
import com.talriria.sx.module.webviewdemo.DownloadUtils;
import com.talriria.sx.utils.Constant;
import com.talriria.sx.utils.MyApplication;
import com.talriria.sx.utils.WXLaunchMiniUtil;
import com.talriria.sx.utils.Welcome_ad_webview;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sx.talriria.com.bluefroglib.base.fragment.BaseFragment;
import sx.talriria.com.bluefroglib.base.https.NetworkCallBack;
import sx.talriria.com.bluefroglib.base.utils.SharedPHelper;
import sx.talriria.com.bluefroglib.module.home.bean.Fenghuang_ad_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Home_title_news_bean;
import sx.talriria.com.bluefroglib.module.home.manage.Home;

public class NewsFragment_cont1 extends BaseFragment {
    /**
     * Root view of the fragment; the layout's root is inflated and cast straight to IRecyclerView.
     */
    private IRecyclerView rccView;
    /**
     * Backing list shared by reference with the adapter, so it is only ever cleared and refilled,
     * never replaced.
     */
    private final List<Home_title_news_bean.ListBean> dataList = new ArrayList<>();
    private ArticleAdapter1 adapter;
    /**
     * One-based page number sent with every load; load-more increments it before requesting, and a
     * failed response decrements it so the same page is asked for again.
     */
    private int page = 1;
    /**
     * Header view built once, on the first successful event that carries a non-null banner list;
     * later refreshes reuse it instead of rebuilding it.
     */
    private ViewGroup bannerView;
    /**
     * Runs the 800 ms delayed merge in onEvent; its queue is cleared in onDestroyView.
     */
    private Handler handler = new Handler();
    private LoadMoreFooterView loadMoreFooterView;
    private LayoutInflater inflater;
    private static final String TAG = "NewsFragment_cont1";
    private static final String TAG_CATE = "tag_cate";
    /**
     * Category read from the arguments in onAttach and sent with every page request.
     */
    private String cate;
    private TTAdNative mTTAdNative;
    /**
     * Most recently loaded express ad, kept so onDestroyView can destroy it.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Display width in pixels, handed to the adapter.
     */
    float expressViewWidth;
    public boolean tag = false;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        this.inflater = inflater;
        rccView = (IRecyclerView) inflater.inflate(R.layout.news_fragment1, container, false);
        init();
        EventBus.getDefault().register(this);
        return rccView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Stores the category in the arguments; the fragment must be created this way because onAttach
     * calls getString on getArguments() without a null check.
     */
    public static NewsFragment_cont1 newInstance(String cate) {
        Bundle args = new Bundle();
        args.putString(TAG_CATE, cate);
        NewsFragment_cont1 fragment = new NewsFragment_cont1();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        cate = getArguments().getString(TAG_CATE);
    }

    /**
     * Starts the image-ad request first so it has the most time to finish before the first page's
     * event builds the banner.
     */
    private void init() {
        getFHAD("1057");
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getActivity());
        rccView.setLayoutManager(new LinearLayoutManager(getContext()));

        WindowManager wm = getActivity().getWindow().getWindowManager();
        // Display width in pixels, used by the adapter to size items.
        expressViewWidth = wm.getDefaultDisplay().getWidth();

        adapter = new ArticleAdapter1(getActivity(), dataList,expressViewWidth);
        // Routes taps: pic and video items do nothing here; adType "1" opens link in a browser;
        // otherwise ad_zk opens a non-empty link in Dadan_webview, ad_mini_program launches a mini
        // program, and any other item with a non-null adType opens Home_news_details. An ad_zk
        // item with a non-null adType other than "1" reaches both the ad_zk branch and the details
        // branch.
        adapter.setOnItemClickListener(new ArticleAdapter1.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // type is dereferenced directly, so every item must carry a non-null type.
                if (!dataList.get(position).type.equals("pic")) {
                    if (!dataList.get(position).type.equals("video")) {


                        if ((dataList.get(position).adType != null) && (dataList.get(position).adType.equals("1"))) {
                            IntentUtil.openBrowser(getActivity(), dataList.get(position).link);

                        } else {
                            if (dataList.get(position).type.equals("ad_zk")) {
                                if ((dataList.get(position).adType != null) && (dataList.get(position).adType.equals("1"))) {
                                    IntentUtil.openBrowser(MyApplication.context, dataList.get(position).link);
                                } else {
                                    if (!TextUtils.isEmpty(dataList.get(position).link)) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("link", dataList.get(position).link);
                                        IntentUtil.gotoActivity(MyApplication.context, Dadan_webview.class, bundle, false);
                                    }

                                }
                            }

                            if (dataList.get(position).type.equals("ad_mini_program")) {


                                // Target mini program comes from the item's original_id and its
                                // start page from home.
                                WXLaunchMiniUtil launchMiniUtil = new WXLaunchMiniUtil(getActivity());
                                launchMiniUtil.appId = Constant.WECHAT_APPID; // 填应用AppId
                                launchMiniUtil.userName = dataList.get(position).original_id;// 填小程序原始id
                                launchMiniUtil.path = dataList.get(position).home;//拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                                launchMiniUtil.miniprogramType = "0";// 可选打开 开发版，体验版和正式版
                                launchMiniUtil.sendReq();


                            } else if (dataList.get(position).adType != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("link", dataList.get(position).link);
                                bundle.putString("cv", dataList.get(position).cv);
                                bundle.putString("title", dataList.get(position).title);
                                // des and pic must be non-null lists; only their first entries are
                                // forwarded.
                                if (dataList.get(position).des.size() > 0) {
                                    bundle.putString("des", dataList.get(position).des.get(0));
                                }
                                if (dataList.get(position).pic.size() > 0) {
                                    bundle.putString("pic", dataList.get(position).pic.get(0));
                                }

                                bundle.putString("id", dataList.get(position).id);
                                IntentUtil.gotoActivity(getActivity(), Home_news_details.class, bundle, false);
                            }
                        }

                    }
                }
            }
        });
        rccView.setIAdapter(adapter);
        // Resetting to page 1 makes onEvent clear the list before adding, so a refresh replaces
        // rather than appends.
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
                // Asks for the next page only when the footer allows it and at least one item
                // exists, so load-more cannot request page 2 before page 1 has arrived.
                if (loadMoreFooterView.canLoadMore() && dataList.size() != 0) {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    page++;
                    load();
                }
            }
        });

        rccView.setOnPullMoreListener(new OnPullMoreListener() {
            @Override
            public boolean pullMore() {
                // The parent fragment must implement ScrollLinearLayoutOpt, otherwise this cast
                // throws ClassCastException; the header-showing decision is left to the parent.
                ScrollLinearLayout.ScrollLinearLayoutOpt parent = (ScrollLinearLayout.ScrollLinearLayoutOpt) getParentFragment();
                return parent.showHeader();
            }
        });

    }

    private String getDeeplinkPackage(String deeplink) {

        String packageName = "";
        if (deeplink.contains("/")) {
            packageName = deeplink;
            String[] parts = packageName.split("/");

            if (parts[2] != null) packageName = parts[2];

        }


        return packageName;
    }


    /**
     * Reports one tracking URL through Home; used for both impression and click URLs of the image
     * ad.
     */
    public void UpInfo(String url) {
        Home.getInstance(getActivity()).UpInfo(url);
    }

    @Subscribe
    public void onEvent(final Home_title_news_bean result) {
        if (hashCode() != result.host) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Success with items hides the footer, success with an empty list marks THE_END,
                // any nonzero result marks ERROR; loadDone also stops the refresh spinner.
                loadDone(result.result == 0 ? (result.list.size() != 0 ? LoadMoreFooterView.Status.GONE : LoadMoreFooterView.Status.THE_END) : LoadMoreFooterView.Status.ERROR);
                if (result.result != 0) {
                    // Page 1 is never decremented, so a failed refresh is retried as page 1.
                    if (page > 1) {
                        page--;
                    }
                    return;
                }
                // Page 1 replaces the list; later pages append.
                if (page == 1) {
                    dataList.clear();
                }
                dataList.addAll(result.list);
                adapter.notifyDataSetChanged();

                List<Home_title_news_bean.Banner> banner_list = result.banner;
                // A null banner list leaves bannerView null, so a later event that does carry
                // banners can still build the header.
                if (bannerView == null && banner_list != null) {
                    bannerView = (ViewGroup) inflater.inflate(R.layout.home_news_content_type_ad_lunbo, rccView, false);
                    List list = new ArrayList(banner_list.size());

                    View ll_expressContainer = inflater.inflate(R.layout.activity_native_express, bannerView, false);
                    FrameLayout mExpressContainer = ll_expressContainer.findViewById(R.id.express_container);
                    // The stored flag is compared with equals, so it must be non-null; only "1"
                    // enables an ad page.
                    String is_show_bannerad = SharedPHelper.getValue(getActivity(), "is_show_bannerad");
                    if (is_show_bannerad.equals("1")) {
                        // With the flag on, advertiser "1" renders an SDK express ad into a
                        // container appended as the last page; any other advertiser puts a page
                        // built from home_csj_ad_bean first, only if that request has already
                        // finished.
                        if (MyApplication.advertiser.equals("1")) {
                            loadExpressAd("YOUR_AD_CODE_ID", mExpressContainer);

                        } else {
                            if (home_csj_ad_bean != null) {
                                View ll = inflater.inflate(R.layout.home_news_content_type_lunbo_ad_item, bannerView, false);
                                ImageView ivThumb = ll.findViewById(R.id.image);
                                TextView tvTitle = ll.findViewById(R.id.title);

                                // imgs must hold at least one entry; an empty first image leaves
                                // the page without title, image or click handling.
                                if (!TextUtils.isEmpty(home_csj_ad_bean.data.imgs.get(0))) {
                                    tvTitle.setText("" + home_csj_ad_bean.data.title);
                                    Glide.with(MyApplication.context)
                                            .load(home_csj_ad_bean.data.imgs.get(0))
                                            .placeholder(R.mipmap.moren_750_365)
                                            .into(ivThumb);

                                    // Impression URLs are reported as soon as the page is built,
                                    // not when it scrolls into view.
                                    for (int i = 0; i < home_csj_ad_bean.data.event.show.size(); i++) {
                                        UpInfo(home_csj_ad_bean.data.event.show.get(i));
                                    }

                                    // interaction_type selects the click action: 0 opens clk in
                                    // Welcome_ad_webview, 1 downloads clk on API 23 and up, 2
                                    // launches the app named by the deeplink. Every path that acts
                                    // first reports the click URLs.
                                    int interaction_type = home_csj_ad_bean.data.interaction_type;
                                    ll.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            if (interaction_type==0 ){
                                                if (!TextUtils.isEmpty(home_csj_ad_bean.data.clk)) {
                                                    for (int j = 0; j < home_csj_ad_bean.data.event.click.size(); j++) {
                                                        UpInfo(home_csj_ad_bean.data.event.click.get(j));
                                                    }
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("link", home_csj_ad_bean.data.clk);
                                                    IntentUtil.gotoActivity(getActivity(), Welcome_ad_webview.class, bundle, true);
                                                }
                                            }

                                            // Below API 23 a type 1 tap does nothing.
                                            if (interaction_type==1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                if ( getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                                    for (int j = 0; j < home_csj_ad_bean.data.event.click.size(); j++) {
                                                        UpInfo(home_csj_ad_bean.data.event.click.get(j));
                                                    }
                                                    if (!TextUtils.isEmpty(home_csj_ad_bean.data.clk )){
                                                        Toast.makeText(getActivity(), "开始下载..", Toast.LENGTH_SHORT).show();
                                                        DownloadUtils.startDownload(home_csj_ad_bean,"0",getActivity(),home_csj_ad_bean.data.clk,getActivity().getPackageName(),handler_apk_dwon);
                                                    }
                                                } else {
                                                    // Request code 596; this tap does not download, a
                                                    // later tap after permission is granted does.
                                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 596);
                                                }
                                            }

                                            if (interaction_type==2){
                                                if ( !TextUtils.isEmpty(home_csj_ad_bean.data.deeplink)) {
                                                    for (int j = 0; j < home_csj_ad_bean.data.event.click.size(); j++) {
                                                        UpInfo(home_csj_ad_bean.data.event.click.get(j));
                                                    }
                                                    try {
                                                        String deeplink=home_csj_ad_bean.data.deeplink;
                                                        String packageName=getDeeplinkPackage(deeplink);
                                                        // getLaunchIntentForPackage returns null for a
                                                        // package that is not installed; that failure, like
                                                        // one from getDeeplinkPackage, lands in the catch.
                                                        Intent launchIntent = getActivity().getApplicationContext().getPackageManager().getLaunchIntentForPackage(packageName);
                                                        startActivity(launchIntent);

                                                    }catch (Exception e){
                                                        // Fall back to opening the click link in a browser
                                                        String clk = home_csj_ad_bean.data.clk;
                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                        Uri content_url = Uri.parse(clk);
                                                        intent.setData(content_url);
                                                        startActivity(intent);
                                                    }
                                                }
                                            }


                                        }
                                    });

                                }
                                // Added even when the first image is empty, in which case the page
                                // shows only the layout's defaults.
                                list.add(ll);
                            }
                        }
                    }
                    // One page per server banner, in response order, after the optional image-ad
                    // page.
                    for (final Home_title_news_bean.Banner b : banner_list) {
                        View ll = inflater.inflate(R.layout.home_news_content_type_lunbo_ad_item, bannerView, false);
                        ImageView ivThumb = ll.findViewById(R.id.image);
                        TextView tvTitle = ll.findViewById(R.id.title);
                        tvTitle.setText(b.name);
                        Glide.with(MyApplication.context)
                                .load(b.img)
                                .placeholder(R.mipmap.moren_750_365)
                                .into(ivThumb);
                        ll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String link = b.link;
                                Bundle bundle = new Bundle();

                                // Links containing "yd_apk_download" go to an external browser as
                                // a browsable VIEW intent; all others open inside Dadan_webview.
                                if (link.contains("yd_apk_download")){
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse(link);
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);//设置是浏览器类型
                                    intent.setData(content_url);
                                    startActivity(intent);
                                }else {
                                    bundle.putString("link", link);
                                    IntentUtil.gotoActivity(getActivity(), Dadan_webview.class, bundle, false);
                                }

                            }
                        });
                        list.add(ll);
                    }
                    if (is_show_bannerad.equals("1")) {
                        if (MyApplication.advertiser.equals("1")) {
                            list.add(ll_expressContainer);
                        }
                    }
                    // Pages are placed in order: image ad, server banners, then the express ad
                    // container.
                    ViewPager viewPager = bannerView.findViewById(R.id.viewPager);
                    viewPager.setAdapter(new SimplePagerAdapter(list));
                    LoopRadioGroup points = bannerView.findViewById(R.id.points);

                    // LoopRadioGroup gets one indicator per page, each inflated from
                    // head_top_point.
                    points.setupViewPager(viewPager, new LoopRadioGroup.RbFactory() {
                        @Override
                        public RadioButton create(RadioGroup rg, int index) {
                            return (RadioButton) inflater.inflate(R.layout.head_top_point, rg, false);
                        }
                    });

                }
                // Runs after every successful event, so the header is attached as soon as a
                // non-empty banner exists.
                ensureHeadView();
            }
        }, 800);
    }

    /**
     * Adds the banner only when no header is present and its pager has at least one page. It
     * detaches the banner from any earlier parent first, since addView throws
     * IllegalStateException for a view that already has one.
     */
    private void ensureHeadView() {
        if (rccView.getHeaderContainer().getChildCount() == 0) {
            if (bannerView != null && bannerView.findViewById(R.id.viewPager) != null && ((ViewPager) bannerView.findViewById(R.id.viewPager)).getAdapter().getCount() > 0) {
                if (bannerView.getParent() != null) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                }
                rccView.addHeaderView(bannerView);
            }
        }
    }

    /**
     * Written by the getFHAD callback and read when the banner is built; stays null until a
     * response with code 0 and msg "OK" arrives.
     */
    Fenghuang_ad_bean home_csj_ad_bean;

    /**
     * Sends the screen's pixel height, density dpi and pixel width with the ad id so the server
     * can size the ad; the callback only stores the result.
     */
    public void getFHAD(String adId) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        int mWidth = dm.widthPixels;
        int mHeight = dm.heightPixels;
        float mDensity = dm.density;
        int mDensityDpi = dm.densityDpi;

        Home.getInstance(getActivity()).getCSJAd(adId, mHeight, mDensityDpi, mWidth, new NetworkCallBack<Fenghuang_ad_bean>() {
            @Override
            public void onSuccess(Fenghuang_ad_bean result) {
                // Any other code or message leaves home_csj_ad_bean untouched, so the banner is
                // built without the image-ad page.
                if (result.code == 0) {
                    // 请求成功
                    if (result.msg.equals("OK")) {
                        home_csj_ad_bean = result;

                    }
                }
            }

            @Override
            public void onError(String e) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ensureHeadView();
        JCVideoPlayer.releaseAllVideos();
    }

    private void load() {
        // Requests ten items for the current page and category, tagging the request with hashCode
        // so onEvent can match the reply.
        Home.getInstance(getActivity()).getHome_title_news(page, 10, cate, hashCode());
    }

    private void loadDone(LoadMoreFooterView.Status status) {
        // Ends both the pull-to-refresh spinner and the footer's loading state in one place.
        rccView.setRefreshing(false);
        loadMoreFooterView.setStatus(status);
    }

    @Override
    public void onUserVisible(boolean isFirstVisible) {
        // The && binds first: loads on first visibility, or on a later visibility while the list
        // is still empty and no refresh is running. Page is reset so the reply replaces the list.
        if (isFirstVisible || dataList.size() == 0 && !rccView.isRefreshing()) {
            page = 1;
            load();
            rccView.setRefreshing(true);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering pairs with initView; removing callbacks drops any pending onEvent merge so
        // it cannot touch the destroyed views.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    /**
     * Asks the SDK for one banner express ad with deep links allowed, 350 by 350 express size and
     * 640 by 320 images. Errors leave the container empty; a loaded ad is bound and rendered, and
     * onRenderSuccess puts its view into the container.
     */
    private void loadExpressAd(String codeId, final FrameLayout mExpressContainer) {
        mExpressContainer.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, 350)
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first returned ad is used.
                mTTAd = ads.get(0);
                bindAdListener(mTTAd, mExpressContainer);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }
    /**
     * Set on the first download-progress callback and never reset.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Render success swaps the rendered view into the container, render failure only shows a
     * toast; the dislike flow uses the SDK's default style, and a download listener is attached
     * only to download-type ads.
     */
    private void bindAdListener(TTNativeExpressAd ad, final FrameLayout mExpressContainer) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                TToast.show(mContext, "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                TToast.show(mContext, msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        bindDislike(ad, false,mExpressContainer);
        // Ads that are not download-type get no download listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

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
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    /**
     * With customStyle, a DislikeDialog is built from the ad's filter words and nothing is bound
     * when there are none; otherwise the SDK's own dislike callback is used. A dislike choice from
     * either path empties the container, removing the ad page's content.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle, final FrameLayout mExpressContainer) {
        if (customStyle) {

            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(getActivity(), words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    TToast.show(mContext, "点击 " + filterWord.getName());

                    mExpressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        } else {
            ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    TToast.show(mContext, "点击 " + value);

                    mExpressContainer.removeAllViews();
                }

                @Override
                public void onCancel() {
                    TToast.show(mContext, "点击取消 ");
                }
            });
        }
    }

    final List<Home_title_news_bean.Banner> banner_list = null;

    /**
     * Passed to DownloadUtils.startDownload; messages with what 1 carry two ints in arg1 and arg2,
     * and every message returns false, leaving it unconsumed.
     */
    private Handler handler_apk_dwon= new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                int down = msg.arg1;
                int totol = msg.arg2;
                if (msg.obj==null)return false;
                msg.obj.toString();
            }
            return false;
        }
    });
    /**
     * Set just before render() is called on the express ad.
     */
    private long startTime = 0;

    @Override
    public View initView(LayoutInflater inflater) {
        return null;
    }
}
