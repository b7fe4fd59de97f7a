/*
 * Downloads every image and video record in a list, in order, by running a single-record
 * downloader for each on the calling thread, and forwards per-record success and the end of the
 * run to a callback. Each DownloadRecordThread_One or DownloadRecordThread_One_Video is created
 * with local saving enabled and the current store type. It returns only when its record is done,
 * so downloads never overlap. onDestroy() stops the walk before the next record, and onFinish_All
 * is called from the finally block on every exit path.
 */
package com.mitezo.uti165bj.record;

import android.content.Context;
import android.util.Log;

import com.mitezo.uti165bj.bean.RecordBean;

import java.util.List;

/**
 * 1、顺序下载列表中的全部，不进行比较是否存在
 */
public class DownloadRecordThread implements Runnable {
    Context mContext;
    DownloadCallBack mDownloadCallBack;
    List<RecordBean> recordList_Remote;
    volatile boolean exit = false;
    /**
     * Handed to every per-record downloader; setStoreType() must be called before run() to take
     * effect, otherwise cover mode is used.
     */
    int storeType = Folder_Remote.DL_type_cover;

    public DownloadRecordThread(Context context, List<RecordBean> recordList_Remote,
            DownloadCallBack downloadCallBack) {
        mContext = context;
        this.recordList_Remote = recordList_Remote;
        mDownloadCallBack = downloadCallBack;
    }

    public void onDestroy() {
        exit = true;
    }
    
    public void setStoreType(int type) {
        storeType = type;
    }
    
    @Override
    public void run() {
        try {
            int i = 0;
            while (!exit) {
                if (recordList_Remote != null && recordList_Remote.size() > i) {
                    RecordBean recordBean = null;
                    try {
                        recordBean = recordList_Remote.get(i);
                        Log.d("onFinish", ">>>>>>>>>listener_downLoad recordList_Remote>>>>>>>>" + i + "fileType"+recordBean.fileType);
                        // Records of any other file type are skipped without a callback.
                        if(recordBean.fileType==RecordBean.TYPE_IMG){
                           // run() is called directly rather than on a new thread, so this loop
                           // waits for the record to finish. onFinish_One is forwarded only on
                           // success and receives the bean from the list.
                           new DownloadRecordThread_One(mContext, recordBean,true,storeType, new DownloadRecordThread_One.DownloadRecordCallBack() {
                                @Override
                                public void onFinish(boolean success, RecordBean recordBean) {
                                    if (success && mDownloadCallBack != null) {
                                        mDownloadCallBack.onFinish_One(recordBean);
                                    }
                                }
                            }).run();                   
                        }else if(recordBean.fileType==RecordBean.TYPE_VIDEO){
                            new DownloadRecordThread_One_Video(mContext, recordBean,true,storeType, new DownloadRecordThread_One_Video.DownloadRecordCallBack() {
                                @Override
                                public void onFinish(boolean success, RecordBean recordBean) {
                                    if (success && mDownloadCallBack != null) {
                                        mDownloadCallBack.onFinish_One(recordBean);
                                    }
                                }
                            }).run();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    i++;
                } else {
                    Log.d("onFinish", ">>>>>>>>>listener_downLoad finish>>>>>>>>" + i);
                    break;
                }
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
        public void onFinish_All(RecordBean recordBean);

        public void onFinish_One(RecordBean recordBean);
    }
}
