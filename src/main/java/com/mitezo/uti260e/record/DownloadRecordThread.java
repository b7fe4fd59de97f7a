/*
 * Walks a list of remote records in order and downloads each image or video record in full. It
 * runs a single-record downloader inline on the current thread, always with local saving and the
 * cover store type. Each success is forwarded as onFinish_One, and other file types are skipped.
 * onFinish_All(null) is sent once from the finally block, whether the list was empty or null, exit
 * was set, or an exception escaped.
 */
package com.mitezo.uti260e.record;

import android.content.Context;
import android.util.Log;

import com.mitezo.uti260e.bean.RecordBean;

import java.util.List;

public class DownloadRecordThread implements Runnable {
    Context mContext;
    List<RecordBean> recordList_Remote;
    DownloadCallBack mDownloadCallBack;
    /**
     * Checked only between records, because each download runs to completion inside the loop
     * before the flag is read again.
     */
    volatile boolean exit = false;

    public DownloadRecordThread(Context context, List<RecordBean> recordList, DownloadCallBack callBack) {
        mContext = context;
        this.recordList_Remote = recordList;
        mDownloadCallBack = callBack;
    }

    public void onDestroy() {
        exit = true;
    }

    @Override
    public void run() {
        try {

            int i = 0;
            while (!exit) {
                // all records handled
                if (recordList_Remote == null || recordList_Remote.size() <= i) {
                    Log.d("onFinish", ">>>>>>>>>listener_downLoad finish>>>>>>>>" + i);
                    break;
                }
                try {
                    RecordBean bean = recordList_Remote.get(i);
                    Log.d("onFinish", ">>>>>>>>>listener_downLoad recordList_Remote>>>>>>>>" + i + "fileType" + bean.fileType);
                    if (bean.fileType == RecordBean.TYPE_IMG) {
                        // Calls run() directly rather than starting a thread, so downloads happen
                        // one after another and each callback fires before the next record begins.
                        new DownloadRecordThread_One(mContext, bean, true, Folder_Remote.DL_type_cover
                                , new DownloadRecordThread_One.DownloadRecordCallBack() {
                            @Override
                            public void onFinish(boolean success, RecordBean recordBean) {
                                if (success && mDownloadCallBack != null)
                                    mDownloadCallBack.onFinish_One(recordBean);
                            }
                        }).run();
                    } else if (bean.fileType == RecordBean.TYPE_VIDEO)
                        new DownloadRecordThread_One_Video(mContext, bean, true, Folder_Remote.DL_type_cover,
                                new DownloadRecordThread_One_Video.DownloadRecordCallBack() {
                                    @Override
                                    public void onFinish(boolean success, RecordBean recordBean) {
                                        if (success && mDownloadCallBack != null)
                                            mDownloadCallBack.onFinish_One(recordBean);
                                    }
                                }).run();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failing record is logged and the index still advances, so the rest of the list
                // is still processed.
                i++;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mDownloadCallBack != null)
                    mDownloadCallBack.onFinish_All(null);
            } catch (Exception e) {

            }
        }

    }

    public interface DownloadCallBack {
        void onFinish_One(RecordBean recordBean);

        void onFinish_All(RecordBean recordBean);
    }

}
