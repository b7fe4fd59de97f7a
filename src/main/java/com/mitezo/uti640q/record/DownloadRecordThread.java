/*
 * Downloads a list of remote records one after another and hands each record to a single-file
 * downloader chosen by its type. Image records go to DownloadRecordThread_One and video records to
 * DownloadRecordThread_One_Video. Each is run on the current thread, and only successful downloads
 * are forwarded to onFinish_One. Records of any other type are skipped. onFinish_All(null) is
 * called from the finally block after the loop ends, including when onDestroy() stopped it early.
 */
package com.mitezo.uti640q.record;

import android.content.Context;
import android.util.Log;

import com.mitezo.uti640q.bean.RecordBean;

import java.util.List;

/**
 * 远程文件下载 操作
 * 包含 在线文件的 下载 到本地操作
 */
public class DownloadRecordThread implements Runnable {
    Context mContext;
    List<RecordBean> recordList_Remote;
    DownloadCallBack mDownloadCallBack;
    /**
     * Checked only between records, so a download that is already running finishes before the loop
     * stops.
     */
    volatile boolean exit = false;

    public interface DownloadCallBack {
        void onFinish_One(RecordBean mRecordBean);

        void onFinish_All(RecordBean mRecordBean);
    }

    public DownloadRecordThread(Context mContext, List<RecordBean> recordList_Remote, DownloadCallBack mDownloadCallBack) {
        this.mContext = mContext;
        this.recordList_Remote = recordList_Remote;
        this.mDownloadCallBack = mDownloadCallBack;
    }

    public void onDestroy() {
        exit = true;
    }

    @Override
    public void run() {
        try {
            int index = 0;
            // The size is re-read each pass, so a null or empty list ends the loop at once and the
            // final callback still fires.
            while (!exit && recordList_Remote != null && recordList_Remote.size() > index) {
                try {
                    RecordBean mRecordBean_remote = recordList_Remote.get(index);
                    Log.d("onFinish", ">>>>>>>>>listener_downLoad recordList_Remote>>>>>>>>" + index + "fileType" + mRecordBean_remote.fileType);

                    // Only TYPE_IMG and TYPE_VIDEO are handled. Other records give no callback and
                    // are passed over.
                    if (mRecordBean_remote.fileType == RecordBean.TYPE_IMG) {
                        //从remote跳转到本地
                        DownloadRecordThread_One mDownloadRecordThread_one = new DownloadRecordThread_One(mContext, mRecordBean_remote, new DownloadRecordThread_One.DownloadRecordCallBack() {
                            @Override
                            public void onFinish(boolean success, RecordBean mRecordBean_remote) {
                                // A failed download gives no per-record callback, so the caller
                                // learns of it only by its absence.
                                if (success) {
                                    if (mDownloadCallBack != null) {
                                        mDownloadCallBack.onFinish_One(mRecordBean_remote);
                                    }
                                }
                            }
                        });
                        // run() is called directly rather than on a new thread. This keeps the
                        // downloads serial, and each record's callback fires before index moves
                        // on.
                        mDownloadRecordThread_one.run();
                    } else if (mRecordBean_remote.fileType == RecordBean.TYPE_VIDEO) {
                        //从remote跳转到本地
                        DownloadRecordThread_One_Video mDownloadRecordThread_one = new DownloadRecordThread_One_Video(mContext, mRecordBean_remote, new DownloadRecordThread_One_Video.DownloadRecordCallBack() {
                            @Override
                            public void onFinish(boolean success, RecordBean mRecordBean_remote) {
                                if (success) {
                                    if (mDownloadCallBack != null) {
                                        mDownloadCallBack.onFinish_One(mRecordBean_remote);
                                    }
                                }
                            }
                        });
                        mDownloadRecordThread_one.run();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                index++;
            }
            // Only the log depends on exit. The finally block below reports completion either way.
            if (!exit) {
                Log.d("onFinish", ">>>>>>>>>listener_downLoad finish>>>>>>>>" + index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs on every exit path, stopped or not, and any exception thrown by the
                // callback is swallowed.
                if (mDownloadCallBack != null) {
                    mDownloadCallBack.onFinish_All(null);
                }
            } catch (Exception e) {
            }
        }
    }
}
