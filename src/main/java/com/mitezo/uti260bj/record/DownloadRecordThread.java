/*
 * Downloads full image and video records from a remote list in order. It hands each image to
 * DownloadRecordThread_One and each video to DownloadRecordThread_One_Video, and calls their run()
 * directly, so each download finishes on this thread before the next one starts. Items of any
 * other file type are skipped. Only successful items are forwarded to onFinish_One. onFinish_All
 * fires from the finally block on every exit path, including after onDestroy.
 */
package com.mitezo.uti260bj.record;

import android.content.Context;
import android.util.Log;

import com.mitezo.uti260bj.bean.RecordBean;

import java.util.List;

/**
 * Desc    : 下载线程 —— 文件测量记录
 */
public class DownloadRecordThread implements Runnable {
    Context mContext;

    List<RecordBean> recordList_Remote;
    DownloadCallBack mDownloadCallBack;
    /**
     * Checked only between items, so a download that is already running is not cut short.
     */
    volatile boolean exit = false;
    /**
     * Read each time a per-item worker is created, so it is passed on to every image and video
     * download.
     */
    int storeType = Folder_Remote.DL_type_cover;//保存方式：覆盖或重命名

    public void onDestroy() {
        exit = true;
    }

    public DownloadRecordThread(Context mContext, List<RecordBean> recordList_Remote, DownloadCallBack downloadCallBack) {
        this.mContext = mContext;
        this.recordList_Remote = recordList_Remote;
        mDownloadCallBack = downloadCallBack;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    @Override
    public void run() {
        try {
            int i = 0;
            // The list size is read again before every item, and the loop stops early only when
            // exit is set.
            for (; !exit && recordList_Remote != null && recordList_Remote.size() > i; ) {
                try {
                    RecordBean mRecordBean_remote = recordList_Remote.get(i);

                    // Logs the index and file type of each record before it is dispatched.
                    Log.d("onFinish", ">>>>>>>>>listener_downLoad recordList_Remote>>>>>>>>" + i + "fileType" + mRecordBean_remote.fileType);

                    if (mRecordBean_remote.fileType == RecordBean.TYPE_IMG) {
                        // run() is called directly rather than on a new thread, which makes the
                        // loop wait for this image to finish.
                        new DownloadRecordThread_One(mContext, mRecordBean_remote, true, storeType,
                                new DownloadRecordThread_One.DownloadRecordCallBack() {
                                    @Override
                                    public void onFinish(boolean success, RecordBean mRecordBean_remote) {
                                        // Failed items produce no per-item callback; the caller
                                        // only sees the successes.
                                        if (success && mDownloadCallBack != null) {
                                            mDownloadCallBack.onFinish_One(mRecordBean_remote);
                                        }
                                    }
                                }).run();
                    } else if (mRecordBean_remote.fileType == RecordBean.TYPE_VIDEO) {
                        // Handled the same way as images, through the video worker and its own
                        // callback type.
                        new DownloadRecordThread_One_Video(mContext, mRecordBean_remote, true, storeType,
                                new DownloadRecordThread_One_Video.DownloadRecordCallBack() {
                                    @Override
                                    public void onFinish(boolean success, RecordBean mRecordBean_remote) {
                                        if (success && mDownloadCallBack != null) {
                                            mDownloadCallBack.onFinish_One(mRecordBean_remote);
                                        }
                                    }
                                }).run();
                    }
                } catch (Exception e1) {
                    // An exception on one record is printed, and the loop carries on with the next
                    // index.
                    e1.printStackTrace();
                }
                i++;
            }

            if (!exit) {
                Log.d("onFinish", ">>>>>>>>>listener_downLoad finish>>>>>>>>" + i);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        } finally {
            // 结束回调的异常不向外抛出
            try {
                // Unlike the preview thread, this fires even when exit was set, so callers always
                // get one completion signal.
                if (mDownloadCallBack != null) {
                    mDownloadCallBack.onFinish_All(null);
                }
            } catch (Exception e) {
            }
        }
    }

    public interface DownloadCallBack {
        /**
         * 下载单个完成
         *
         * @param mRecordBean_remote 预览对象
         */
        void onFinish_One(RecordBean mRecordBean_remote);

        /**
         * 下载完成
         *
         * @param mRecordBean_remote 预览对象
         */
        void onFinish_All(RecordBean mRecordBean_remote);
    }
}
