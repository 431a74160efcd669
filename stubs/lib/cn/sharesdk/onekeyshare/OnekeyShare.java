// Stand-in for the ShareSDK OnekeyShare library (not served by any registry): offers the platforms in a plain list and
// hands the chosen content to Android's share chooser.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {
    private static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ", "QZone"};
    private final Platform.ShareParams params = new Platform.ShareParams();
    private ShareContentCustomizeCallback customizeCallback;

    /**
     * des:授权不走客户端单点登录；这里没有客户端登录，无需处理
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void show(final Context context) {
        new AlertDialog.Builder(context).setItems(PLATFORMS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                share(context, new Platform(PLATFORMS[which]));
            }
        }).show();
    }

    /**
     * Only title, text and link reach the chooser as plain text; the image set through setImageUrl
     * or setImagePath is never sent, while ShareSDK shares to the platform itself with the image.
     */
    private void share(Context context, Platform platform) {
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        // 微信（好友、朋友圈）分享url，其他平台分享titleUrl
        String link = platform.getName().startsWith("Wechat") ? params.getUrl() : params.getTitleUrl();
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{params.getTitle(), params.getText(), TextUtils.isEmpty(link) ? params.getUrl() : link}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.getTitle()).putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, platform.getName());
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
