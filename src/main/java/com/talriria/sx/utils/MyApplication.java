/*
 * Sets instance and context in onCreate, so both are null until the Application is created. It
 * also initialises Http and Fresco once per process, before any Activity starts.
 */
package com.talriria.sx.utils;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import sx.talriria.com.bluefroglib.base.https.Http;

/**
 * des:应用入口，初始化网络请求和Fresco，保存全局的context和广告状态
 */
public class MyApplication extends Application {
    public static Context context;
    public static MyApplication instance;
    /**
     * des:下载广告apk中
     */
    public static boolean isDownAPP = false;
    /**
     * des:广告商，"1"为穿山甲，其余为自有广告；由getInitDate更新
     */
    public static String advertiser = "0";
    /**
     * des:正在播放的视频
     */
    public JCVideoPlayer VideoPlaying;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        Http.init(this);
        Fresco.initialize(this);
    }
}
