// Stand-in for the ad SDK (not served by any registry): its entry point. The ads it gives are plain local views
// ("广告" on light grey); loads answer asynchronously on the main looper as the SDK does.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.dislike.TTDislikeDialogAbstract;

import java.util.Collections;
import java.util.List;

public final class TTAdSdk {
    private static final TTAdManager AD_MANAGER = AdNative::new;

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    private static class AdNative implements TTAdNative {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Context context;

        AdNative(Context context) {
            this.context = context;
        }

        @Override
        public void loadBannerExpressAd(final AdSlot adSlot, final NativeExpressAdListener listener) {
            loadNativeExpressAd(adSlot, listener);
        }

        @Override
        public void loadNativeExpressAd(final AdSlot adSlot, final NativeExpressAdListener listener) {
            // Always exactly one ad, never onError, whatever adCount or codeId ask; the SDK can
            // fail or return several.
            handler.post(() -> listener.onNativeExpressAdLoad(Collections.singletonList(new ExpressAd(context, adSlot))));
        }

        @Override
        public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
            handler.post(() -> {
                listener.onRewardVideoAdLoad(new RewardAd(adSlot));
                listener.onRewardVideoCached();
            });
        }
    }

    private static class ExpressAd implements TTNativeExpressAd {
        private final Context context;
        private final AdSlot slot;
        private ExpressAdInteractionListener listener;
        private TTDislikeDialogAbstract dislikeDialog;
        private Activity dislikeActivity;
        private TTAdDislike.DislikeInteractionCallback dislikeCallback;
        private TextView view;

        ExpressAd(Context context, AdSlot slot) {
            this.context = context;
            this.slot = slot;
        }

        /**
         * des:按广告位尺寸(dp)生成广告视图，点击回调onAdClicked，长按选择不喜欢
         */
        @Override
        public void render() {
            float density = context.getResources().getDisplayMetrics().density;
            int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
            view = new TextView(context);
            view.setText("广告");
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(0xFFEEEEEE);
            // An accepted height of 0, which the SDK takes as auto height, gives a view 0 px high
            // here.
            view.setLayoutParams(new ViewGroup.LayoutParams(Math.min(maxWidth, (int) (slot.expressViewAcceptedWidth * density)),
                    (int) (slot.expressViewAcceptedHeight * density)));
            view.setOnClickListener(v -> listener.onAdClicked(v, getInteractionType()));
            view.setOnLongClickListener(v -> {
                showDislike();
                return true;
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    listener.onAdShow(v, getInteractionType());
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            // The SDK renders asynchronously; here onRenderSuccess runs within render(), so
            // setExpressInteractionListener must come first.
            listener.onRenderSuccess(view, slot.expressViewAcceptedWidth, slot.expressViewAcceptedHeight);
        }

        private void showDislike() {
            if (dislikeDialog != null) {
                dislikeDialog.show();
            } else if (dislikeCallback != null) {
                final String reason = "不感兴趣";
                new AlertDialog.Builder(dislikeActivity)
                        .setItems(new String[]{reason}, (dialog, which) -> dislikeCallback.onSelected(which, reason))
                        .setOnCancelListener(dialog -> dislikeCallback.onCancel())
                        .show();
            }
        }

        @Override
        public void destroy() {
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view = null;
        }

        /**
         * des:落地页广告（非下载类）
         */
        @Override
        public int getInteractionType() {
            return 3;
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * des:这里没有下载类广告，下载回调不会发生
         */
        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public List<FilterWord> getFilterWords() {
            // Always empty, whereas the SDK gives its own reasons.
            return Collections.emptyList();
        }

        @Override
        public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
            dislikeDialog = dialog;
        }

        @Override
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
            dislikeActivity = activity;
            dislikeCallback = callback;
        }
    }

    private static class RewardAd implements TTRewardVideoAd {
        private final AdSlot slot;
        private RewardAdInteractionListener listener;

        RewardAd(AdSlot slot) {
            this.slot = slot;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * des:这里没有下载类广告，下载回调不会发生
         */
        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        /**
         * des:弹出“广告”对话框；关闭即算看完，发放广告位上的奖励
         */
        @Override
        public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes ritScenes, String customScene) {
            // ritScenes and customScene are ignored; there is no video, and closing always grants
            // the reward as verified.
            new AlertDialog.Builder(activity).setMessage("广告").setCancelable(false)
                    .setPositiveButton("关闭", (dialog, which) -> {
                        listener.onVideoComplete();
                        listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
                        listener.onAdClose();
                    })
                    .show();
            listener.onAdShow();
        }
    }
}
