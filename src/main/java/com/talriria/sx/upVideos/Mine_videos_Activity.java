/*
 * Reuses the picture-publishing screen as it is, and only sets kind to "video" before init reads
 * it.
 */
package com.talriria.sx.upVideos;

import com.talriria.sx.upimage.WxDemoActivity;

/**
 * des:发布视频，选一个视频，以 Base64 上传（页面同发布图片）
 */
public class Mine_videos_Activity extends WxDemoActivity {

    @Override
    protected void getIntentData() {
        kind = "video";
    }
}
