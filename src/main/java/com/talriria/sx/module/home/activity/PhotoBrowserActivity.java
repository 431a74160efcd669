/*
 * A full-screen, swipeable image browser with collect, share and comment controls and an optional
 * ad page. getIntentData reads the link, title, id, caption text, per-image captions and image
 * URLs from the launching intent and sizes the load-tracking array. init then builds the pager,
 * whose last page is an extra page that plays a preloaded reward video or reveals an ad layout,
 * depending on the stored is_show_videoad value. Glide callbacks record which pages have loaded in
 * initialedPositions, and that record decides whether the centre spinner shows. Collect state and
 * comment results come back as EventBus events after Home requests; the activity registers in
 * getIntentData and unregisters in onDestroy.
 */
package com.talriria.sx.module.home.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.talriria.sx.R;
import com.talriria.sx.Ad.TTAdManagerHolder;
import com.talriria.sx.Ad.TToast;
import com.talriria.sx.module.home.utils.IntentUtil;
import com.talriria.sx.module.home.utils.KeyMapDailog;
import com.talriria.sx.module.home.utils.Utils;
import com.talriria.sx.module.mine.activity.Mine_pinlun_actity1;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.maning.updatelibrary.InstallUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;
import sx.talriria.com.bluefroglib.base.utils.LogUtils;
import sx.talriria.com.bluefroglib.base.utils.SharedPHelper;
import sx.talriria.com.bluefroglib.module.home.manage.Home;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean_pinlun_bean;

/**
 * init needs getIntentData to have run first, because it indexes imageUrls, des and
 * initialedPositions, which getIntentData fills.
 */
public class PhotoBrowserActivity extends Lvbh_activity_base implements View.OnClickListener {

    private ViewPager mPager;
    private ImageView crossIv;

    private ImageView centerIv;

    /**
     * URL of the image the user tapped; returnClickedPosition matches it against imageUrls to
     * choose the starting page.
     */
    private String curImageUrl = "";

    private TextView photoOrderTv;

    /**
     * Stays empty when the extra is missing, so imageUrls.length is 0; des holds one caption per
     * image, indexed in step with imageUrls.
     */
    private String[] imageUrls = new String[]{};
    private String[] des = new String[]{};


    /**
     * Remains -1 until init picks the start page; the Glide callbacks compare against it so that
     * only the visible page changes the centre icon.
     */
    private int curPosition = -1;

    /**
     * Entry i equals i once image i has loaded and its view still exists, and -1 otherwise; with
     * three images where only page 2 has loaded it reads [-1, -1, 2].
     */
    private int[] initialedPositions = null;
    public ImageButton favorite_img, share_link_btn;
    /**
     * Mirrors the server's collect state; a click flips it at once and the events below correct it
     * from the reply.
     */
    boolean IsCollect = false;
    public String link = "", title = "", cv = "", id = "", type = "";
    public TextView msg_tv;

    public EditText ed_input_compare;

    public LinearLayout favorite_img_ln;
    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mttRewardVideoAd;
    private String apkDownloadPath;
    private ProgressBar bar;
    LinearLayout vies_xianshi;
    RelativeLayout add_videos_ra;
    TextView countTime_tv;
    VideoView player_list_video;
    int app_video_time;

    LinearLayout photo_line;
    @Override
    protected void getIntentData() {
        // Registered before init calls Checkcollect, so the reply event can reach onEvent.
        EventBus.getDefault().register(this);
        Bundle extras = getIntent().getExtras();
        // The caption-related extras are read only when a link is present; otherwise des stays
        // empty and cv stays "".
        if (extras.getString("link") != null) {
            link = extras.getString("link");
            title = extras.getString("title");
            id = extras.getString("id");
            cv = extras.getString("cv");
            des = extras.getStringArray("des");
            curImageUrl = extras.getString("curImageUrl");
        }

        if (extras.getStringArray("imageUrls") != null) {
            imageUrls = extras.getStringArray("imageUrls");
        }

        // Holds one slot per image and none for the extra ad page, which is why occupyOnePosition
        // and releaseOnePosition ignore index imageUrls.length.
        initialedPositions = new int[imageUrls.length];

    }

    @Override
    protected void init() {
        photoOrderTv = findViewById(R.id.photoOrderTv);
        vies_xianshi = findViewById(R.id.vies_xianshi);
        centerIv = findViewById(R.id.centerIv);
        crossIv = findViewById(R.id.crossIv);
        crossIv.setOnClickListener(this);
        mPager = findViewById(R.id.pager);
        photo_line = findViewById(R.id.photo_line);
        add_videos_ra = findViewById(R.id.add_videos_ra);
        player_list_video = findViewById(R.id.player_list_video);
        countTime_tv = findViewById(R.id.countTime_tv);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getApplicationContext());
        // Preloads the reward video so it can be ready by the time the user swipes onto the extra
        // page.
        if (SharedPHelper.getValue(PhotoBrowserActivity.this, "is_show_videoad").equals("1")) {      // 是否展示视频广告
            loadAd("936013346", 1);
        }

        // Asks for the current collect state; the answer arrives as a TestBean with position 3 in
        // onEvent.
        Home.getInstance(this).Checkcollect(id);
        // A first URL containing "gif" is downloaded in the background and saved as a still for
        // sharing; until that finishes, externalStorageDirectory stays null and the share button
        // does nothing.
        if (imageUrls[0].contains("gif")) {
            new GetImageCacheTask(this).execute(imageUrls[0]);
        }
        // Fills every slot with -1 so that no page counts as loaded before Glide reports it.
        initInitialedPositions();
        // A 15 dp gap between pages, converted to pixels; at density 3 it is 45 px.
        mPager.setPageMargin((int) (15 * getResources().getDisplayMetrics().density));
        mPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                // One page more than there are images; with 3 images the pager has 4 pages and
                // index 3 is the ad page.
                return imageUrls.length + 1;
            }


            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public Object instantiateItem(ViewGroup container, final int position) {

                if (position == imageUrls.length) {
                    // The ad page gets no view; onPageSelected shows its ad once the user reaches it.
                } else if (imageUrls[position] == null || "".equals(imageUrls[position])) {
                    // An empty or null URL produces no view for that page.
                    return null;
                } else {
                    // Building any image page restores the counter and hides the ad layout that
                    // the ad page may have shown.
                    photoOrderTv.setVisibility(View.VISIBLE);
                    add_videos_ra.setVisibility(View.GONE);
                    PhotoView view = new PhotoView(PhotoBrowserActivity.this);
                    view.enable();

                    // Glide decodes at the source size and bypasses its memory cache; the listener
                    // runs for every page, but only the current page drives the centre icon.
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // the image url maybe invalid
                    Glide.with(PhotoBrowserActivity.this).load(imageUrls[position]).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).skipMemoryCache(true).fitCenter()
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                                    if (position == curPosition) {

                                        hideLoadingAnimation();
                                        showErrorLoading();
                                    }
                                    // Returning false lets Glide still hand the failure to the
                                    // target. The error icon is shown only when the failed page is
                                    // the current one.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                                    // Marks the page as loaded, so that selecting it again while
                                    // its view still exists hides the spinner at once.
                                    occupyOnePosition(position);
                                    if (position == curPosition) {

                                        hideLoadingAnimation();
                                    }
                                    return false;
                                }
                            })
                            .into(view);
                    container.addView(view);
                    // Tapping an image closes the browser.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    return view;
                }

                return null;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Clears the loaded mark because the view is discarded; when the page is rebuilt
                // it loads again and the spinner shows until Glide calls back.
                releaseOnePosition(position);
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so identity comparison
                // is enough.
                return view == object;
            }
        });

        // Falls back to page 0 when the tapped URL is absent or null.
        curPosition = returnClickedPosition() == -1 ? 0 : returnClickedPosition();
        mPager.setCurrentItem(curPosition);
        mPager.setTag(curPosition);

        // Nothing has normally loaded yet at this point, so the spinner usually starts visible.
        if (initialedPositions[curPosition] != curPosition) {
            showLoadingAnimation();
        }
        if (cv != null && !cv.equals("")) {
            vies_xianshi.setVisibility(View.VISIBLE);
            // Counter plus caption; position 0 of 5 with caption "x" gives "1/5\t\tx". des must
            // hold at least curPosition+1 entries whenever cv is set.
            photoOrderTv.setText((curPosition + 1) + "/" + imageUrls.length + "\t\t" + des[curPosition]);
        } else {
            vies_xianshi.setVisibility(View.GONE);
        }
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Selecting the ad page hides the counter, shows the ad and leaves curPosition, the
                // counter text and the pager tag on the last image.
                if (position != imageUrls.length) {
                    // The loaded check decides between the spinner and a clean view for the newly
                    // selected page.
                    if (initialedPositions[position] != position) {
                        showLoadingAnimation();
                    } else {
                        hideLoadingAnimation();
                    }

                    curPosition = position;
                    if (cv != null && !cv.equals("")) {
                        vies_xianshi.setVisibility(View.VISIBLE);
                        photoOrderTv.setText((position + 1) + "/" + imageUrls.length + "\t\t" + des[position]);
                    } else {
                        vies_xianshi.setVisibility(View.GONE);
                    }
                    mPager.setTag(position);
                    photoOrderTv.setVisibility(View.VISIBLE);
                } else {
                    photoOrderTv.setVisibility(View.GONE);
                    // Setting "1": plays the reward video preloaded by loadAd.
                    if (SharedPHelper.getValue(PhotoBrowserActivity.this, "is_show_videoad").equals("1")) {      // 是否展示视频广告

                        add_videos_ra.setVisibility(View.GONE);
                        if (mttRewardVideoAd != null) {
                            mttRewardVideoAd.showRewardVideoAd(PhotoBrowserActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                            // Cleared after showing, so the same reward ad plays only once even if
                            // the ad page is selected again.
                            mttRewardVideoAd = null;
                        }
                    }
                    // Setting "2": hides photo_line and shows the ad layout add_videos_ra; getSpAd
                    // only reads the display metrics.
                    if (SharedPHelper.getValue(PhotoBrowserActivity.this, "is_show_videoad").equals("2")) {      // 是否展示广告
                        getSpAd();
                        photo_line.setVisibility(View.GONE);
                        add_videos_ra.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });


        favorite_img = findViewById(R.id.favorite_img);
        share_link_btn = findViewById(R.id.share_link_btn);
        favorite_img_ln = findViewById(R.id.favorite_img_ln);
        msg_tv = findViewById(R.id.msg_tv);
        msg_tv.setOnClickListener(this);
        share_link_btn.setOnClickListener(this);
        ed_input_compare = findViewById(R.id.ed_input_compare);
        favorite_img_ln.setOnClickListener(this);
        msg_tv.setText(cv);
        // Not focusable, so the field acts as a button; the text is typed in KeyMapDailog instead.
        ed_input_compare.setFocusable(false);
        ed_input_compare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new KeyMapDailog("", new KeyMapDailog.SendBackListener() {
                    @Override
                    public void sendBack(final String inputText) {
                        // Waits 2000 ms, then posts the comment and closes the dialog; the result
                        // comes back as a TestBean_pinlun_bean with position 1.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                dialog.hideProgressdialog();
                                Home.getInstance(PhotoBrowserActivity.this).comment(id, inputText, "con");
                                dialog.dismiss();
                            }
                        }, 2000);
                    }
                });
                dialog.show(getSupportFragmentManager(), "dialog");
            }
        });
    }

    /**
     * Kept as a field so the delayed runnable reaches the dialog that was shown; each tap replaces
     * it with a new one.
     */
    KeyMapDailog dialog;

    /**
     * Returns the first index whose URL equals curImageUrl, or -1 if there is none; for ["a","b"]
     * and "b" it returns 1.
     */
    private int returnClickedPosition() {
        if (imageUrls == null || curImageUrl == null) {
            return -1;
        }
        LogUtils.e(imageUrls[0]);
        LogUtils.e(curImageUrl);
        for (int i = 0; i < imageUrls.length; i++) {
            if (curImageUrl.equals(imageUrls[i])) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.crossIv:
                finish();

                break;

            case R.id.favorite_img_ln:
                // The icon and the flag change before the server answers; onEventMainThread later
                // sets IsCollect from the reply text.
                if (IsCollect) {
                    Home.getInstance(this).Cancelcollect(id, "con");
                    favorite_img.setBackground(getResources().getDrawable(R.mipmap.collect_image));
                    IsCollect = false;
                } else {
                    Home.getInstance(this).addfavo(id, "con");
                    favorite_img.setBackground(getResources().getDrawable(R.mipmap.a_4));
                    IsCollect = true;
                }

                break;
            case R.id.msg_tv:
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("type", "con");
                IntentUtil.gotoActivity(PhotoBrowserActivity.this, Mine_pinlun_actity1.class, bundle, false);
                break;
            case R.id.share_link_btn:
                // For a GIF the saved local still is shared; otherwise the first image's remote
                // URL is. Either way the first caption is the share content.
                if (imageUrls[0].contains("gif")) {
                    if (externalStorageDirectory != null)
                        showShare(title, externalStorageDirectory.getAbsolutePath() + "/2.png", des[0], link);
                } else {
                    showShare(title, imageUrls[0], des[0], link);
                }

                break;
        }

    }

    @Subscribe
    public void onEventMainThread(TestBean event) {
        // Position 4 carries the collect or cancel reply; text containing the cancel-success
        // marker means not collected, and any other text means collected. The icon is left as the
        // click set it.
        if (event.getPosition() == 4) {
            Toast.makeText(this, event.getContent(), Toast.LENGTH_LONG).show();

            if (event.getContent().contains("取消成功!")) {
                IsCollect = false;
            } else {
                IsCollect = true;
            }
        }
    }

    @Subscribe
    public void onEvent(TestBean_pinlun_bean event) {
        // Position 1 carries the comment result, which is only shown as a toast.
        if (event.getPosition() == 1) {
            Toast.makeText(this, event.getContent(), Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe
    public void onEvent(TestBean event) {
        // Position 3 answers Checkcollect: "0" means not collected and anything else means
        // collected; the icon is revealed only now.
        if (event.getPosition() == 3) {

            favorite_img.setVisibility(View.VISIBLE);
            if (event.getContent().equals("0")) {
                IsCollect = false;
                favorite_img.setBackground(getResources().getDrawable(R.mipmap.collect_image));
            } else {
                IsCollect = true;
                favorite_img.setBackground(getResources().getDrawable(R.mipmap.a_4));
            }

        }
    }

    @Override
    protected void doLoading() {

    }


    @Override
    protected void registerEvent() {

    }


    @Override
    protected int setLayout() {
        return R.layout.activity_photo_browser;
    }

    /**
     * Cancels any running animator before starting a new one, so only one rotation runs: a full
     * turn every 2000 ms, repeated without end.
     */
    private void showLoadingAnimation() {

        centerIv.setVisibility(View.VISIBLE);
        centerIv.setImageResource(R.mipmap.loading);

        releaseResource();
        anim = ObjectAnimator.ofFloat(centerIv, "rotation", 0f, 360f);
        anim.setDuration(2000);
        anim.setRepeatCount(ObjectAnimator.INFINITE);
        anim.start();

    }

    /**
     * Cancels the rotation and hides the centre icon.
     */
    private void hideLoadingAnimation() {
        releaseResource();
        centerIv.setVisibility(View.GONE);
    }

    /**
     * Replaces the spinner with the error icon and stops the rotation.
     */
    private void showErrorLoading() {
        centerIv.setVisibility(View.VISIBLE);
        releaseResource();
        centerIv.setImageResource(R.mipmap.load_error);
    }

    private ObjectAnimator anim;

    private void releaseResource() {
        if (anim != null)
            anim.cancel();
    }


    /**
     * Ignores the ad page index, which has no slot in initialedPositions.
     */
    private void occupyOnePosition(int position) {
        if (position == imageUrls.length) {
            return;
        }

        initialedPositions[position] = position;
    }

    private void releaseOnePosition(int position) {
        if (position == imageUrls.length) {
            return;
        }
        initialedPositions[position] = -1;
    }

    private void initInitialedPositions() {
        for (int i = 0; i < initialedPositions.length; i++) {
            initialedPositions[i] = -1;
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the endlessly repeating animator before the activity goes away.
        releaseResource();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Appends "&share=1" to the link, so "…?id=7" becomes "…?id=7&share=1". It sets a local image
     * path when the first image is a GIF, and an image URL otherwise.
     */
    public void showShare(String title, final String imgUrl, String content, String linkUrl) {

        String shareUrl = linkUrl + "&share=1";
        OnekeyShare oks = new OnekeyShare();

        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setText("");

        // The choice depends on imageUrls[0], not on imgUrl, which matches the caller's own check.
        if (imageUrls[0].contains("gif")) {
            oks.setImagePath(imgUrl);
        } else {
            oks.setImageUrl(imgUrl);
        }

        oks.setUrl(shareUrl);
        oks.setTitleUrl(shareUrl);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For these four named platforms the title link is replaced by the image URL or
                // path.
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

        oks.show(PhotoBrowserActivity.this);

    }


    /**
     * Builds an ad slot carrying the stored uid and a reward of one unit. A successful load is
     * stored in mttRewardVideoAd for onPageSelected to show, and a verified reward calls
     * Home.reson_jiangli.
     */
    private void loadAd(String codeId, int orientation) {
        String userId = SharedPHelper.getValue(PhotoBrowserActivity.this, "uid");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID(userId)//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation)
                .build();

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {


            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Stays null until a load succeeds; after an error the ad page shows no video.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        if (rewardVerify) {//奖励校验成功
                            Home.getInstance(PhotoBrowserActivity.this).reson_jiangli();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Resets the flag so that the next active download shows its toast again.
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Shows the in-progress toast once per download rather than on every
                        // progress callback.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            TToast.show(PhotoBrowserActivity.this, "下载中，点击下载区域暂停", Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        TToast.show(PhotoBrowserActivity.this, "下载暂停，点击下载区域继续", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        TToast.show(PhotoBrowserActivity.this, "下载失败，点击下载区域重新下载", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        TToast.show(PhotoBrowserActivity.this, "下载完成，点击下载区域重新下载", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        TToast.show(PhotoBrowserActivity.this, "安装完成，点击下载区域打开", Toast.LENGTH_LONG);
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {


            }
        });
    }

    public void getSpAd() {
        DisplayMetrics dm = new DisplayMetrics();//屏幕相关的类
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        //屏幕宽度
        int screenWidth = dm.widthPixels;
        //屏幕高度
        int screenHeight = dm.heightPixels;
        //屏幕密度
        float density = dm.density;
        //屏幕dpi（像素密度）
        int densityDpi = dm.densityDpi;
    }

    private boolean mHasShowDownloadActive = false;


    /**
     * Downloads the first image through Glide off the main thread and saves it as a still bitmap;
     * share_link_btn uses the result.
     */
    class GetImageCacheTask extends AsyncTask<String, Void, File> {
        private final Context context;

        /**
         * Instantiates a new get image cache task.
         *
         * @param context the context
         */
        public GetImageCacheTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... params) {
            // 加载图片[下载]
            String url = params[0];
            try {
                // get() blocks until the download completes, which is why it runs in
                // doInBackground; any failure returns null.
                return Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            // A failed download leaves externalStorageDirectory null, so sharing a GIF stays
            // disabled.
            if (file == null) {
                return;
            }

            String path = file.getPath();
            // BitmapFactory decodes only the first frame of a GIF.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            // 保存图片
            Utils.saveMyBitmap("2", bitmap);
            // Set only after saving, so a non-null value means the still is available; share
            // builds the path "/2.png" under this directory.
            externalStorageDirectory = Environment.getExternalStorageDirectory();
        }

    }


    /**
     * On each tick, shows the whole seconds that remain; 4500 ms left shows "4秒".
     */
    class TimeCount extends CountDownTimer {// 倒计时

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            countTime_tv.setText((millisUntilFinished / 1000) + "秒");
        }
    }

    File externalStorageDirectory = null;

    private InstallUtils.DownloadCallBack downloadCallBack;


    boolean isDown = false;

    /**
     * Forwards the URL to Home.UpInfo.
     */
    public void UpInfo(String url) {

        Home.getInstance(this).UpInfo(url);
    }
}
