/*
 * Downloads full-size images for a list of remote records one after another, on whatever thread
 * executes run. For each image record it builds a DownloadRecordThread_One and calls its run
 * directly. As a result, every file opens its own FTP connection and finishes before the next one
 * begins. Successful files are reported through onFinish_One, and onFinish_All is sent from
 * finally whenever the loop stops and a callback is set.
 */
package com.mitezo.uti384g.record;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.bean.DeviceBean;
import com.mitezo.uti384g.bean.RecordBean;

import java.util.List;

public class DownloadRecordThread implements Runnable {

    Context mContext;
    List<RecordBean> recordList_Remote;
    /**
     * Set by onDestroy from another thread. It is checked only between records, so a download
     * already in progress completes first.
     */
    volatile boolean exit = false;
    DownloadCallBack mDownloadCallBack;
    DeviceBean mDeviceBean;


    public DownloadRecordThread(Context context, List<RecordBean> recordList, DeviceBean mDeviceBean_, DownloadCallBack mDownloadCallBack_) {
        this.mContext = context;
        this.recordList_Remote = recordList;
        this.mDownloadCallBack = mDownloadCallBack_;
        this.mDeviceBean = mDeviceBean_;
    }

    public void onDestroy() {
        exit = true;
    }

    @Override
    public void run() {


        try {
            int i = 0;
            while (true) {
                if (exit) {
                    break;
                }
                // A null list ends the loop at once, still followed by onFinish_All from finally.
                if (recordList_Remote == null || recordList_Remote.size() <= i) {
                    Log.d("onFinish", ">>>>>>>>>listener_downLoad finish>>>>>>>>" + i);
                    break;
                }
                try {
                    RecordBean mRecordBean = recordList_Remote.get(i);
                    Log.d("onFinish", ">>>>>>>>>listener_downLoad recordList_Remote>>>>>>>>" + i + "fileType" + mRecordBean.fileType);
                    if (mRecordBean.fileType == RecordBean.TYPE_IMG) {
                        // run is called directly rather than starting a thread, so the work is
                        // synchronous. Results with success false are not forwarded, and non-image
                        // records are skipped. The bean handed back is the remote record given to
                        // the worker.
                        new DownloadRecordThread_One(mContext, mRecordBean, mDeviceBean, new DownloadRecordThread_One.DownloadRecordCallBack() {
                            @Override
                            public void onFinish(boolean success, RecordBean mRecordBean_local) {
                                if (success) {
                                    if (mDownloadCallBack != null) {
                                        mDownloadCallBack.onFinish_One(mRecordBean_local);
                                    }
                                }
                            }
                        }).run();
                    }
                } catch (Exception e) {
                    // One failing record is printed and skipped, and the index still advances.
                    e.printStackTrace();
                }
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mDownloadCallBack != null) {
                    mDownloadCallBack.onFinish_All(null);
                }
            } catch (Exception e) {
            }
        }

    }


    public interface DownloadCallBack {
        public void onFinish_One(RecordBean mRecordBean);//下载完了

        public void onFinish_All(RecordBean mRecordBean);//下载完了
    }
}
