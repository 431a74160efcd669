/*
 * Tracks one DownloadManager download. Each content change queries the row for downloadId and
 * posts its status, percent progress and URI to the handler. Once the download succeeds, the URI
 * is dropped from DownloadUtils.URL_MAP. setDownloadId must be called before changes arrive,
 * because the id is 0 until then.
 */
package com.talriria.sx.module.webviewdemo;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

/**
 * 下载文件改变监听者
 */
public class DownloadChangeObserver extends ContentObserver {
    // 下载id
    private int downloadId;

    private DownloadManager downloadManager;
    
    private int currentLength;
    private int totalLength;
    private String downloadUrl;
    private int status;

    private Handler handler;
    private Context context;

    /**
     * Creates a content observer.
     *
     */
    public DownloadChangeObserver(Context context, Handler handler) {
        // Passing the handler to super runs onChange on that handler's thread.
        super(handler);
        this.handler = handler;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        // 使用downloadManager查询下载中的文件，获得正在下载文件
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            // When there is no row for the id, nothing is posted.
            if (cursor != null && cursor.moveToFirst()) {
                // 以下为下载的参数
                currentLength = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                // The total size stays unknown, at -1, until the server reports it, and the
                // progress guard below then keeps progress at 0.
                totalLength = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                downloadUrl = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
                status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                // 这个是用来动态通知更新下载进度的
                if (handler != null) {
                    Message message = new Message();
                    // A what of 1 marks a progress message: arg1 is the status, arg2 the percent
                    // and obj the URI.
                    message.what = 1;
                    int progress = 0;
                    if (totalLength > 0) {
                        // The float math avoids integer truncation to 0; for example, 512 of 2048
                        // bytes gives 0.25 × 100 = 25.
                        progress = (int) (currentLength * 1.0f / totalLength * 100);
                    }
                    message.arg1 = status;
                    message.arg2 = progress;
                    message.obj = downloadUrl;
                    handler.sendMessage(message);
                }
                // The URL_MAP entry is removed only on success, so paused or failed downloads keep
                // theirs.
                if (status == DownloadManager.STATUS_SUCCESSFUL) {  // 下载成功
                    if (DownloadUtils.URL_MAP.containsKey(downloadUrl)) {
                        // 删除映射关系
                        DownloadUtils.URL_MAP.remove(downloadUrl);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including when the query throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }
}
