/*
 * Walks a list of remote records in order and, for each image or video record, runs the matching
 * single-record downloader synchronously on the current thread, forwarding only successful results
 * to onFinish_One. Records of any other file type are skipped. The loop ends at the end of the
 * list, on a null list, or once onDestroy sets exit, and in each of these cases the finally block
 * makes one onFinish_All(null) call if a callback was given.
 */
package com.mitezo.uti320e.record;

import android.content.Context;
import android.util.Log;

import com.mitezo.uti320e.bean.RecordBean;

import java.util.List;

public class DownloadRecordThread implements Runnable {

    Context mContext;
    List<RecordBean> recordList_Remote;
    /**
     * Set by onDestroy from another thread; checked before each record, so a download already in
     * progress finishes first.
     */
    volatile boolean exit = false;
    DownloadCallBack mDownloadCallBack;

    public interface DownloadCallBack{
        void onFinish_One(RecordBean mRecordBean);
        void onFinish_All(RecordBean mRecordBean);
    }

    public DownloadRecordThread(Context context, List<RecordBean> recordList_Remote, DownloadCallBack downloadCallBack){
        this.mContext = context;
        this.recordList_Remote = recordList_Remote;
        this.mDownloadCallBack = downloadCallBack;
    }

    public void onDestroy(){
        exit = true;
    }

    @Override
    public void run() {
        try{

            // The downloaders are invoked through run() directly, not on new threads, so each
            // record completes before the next index is read.
            for(int i=0;; i++ ){
                if(exit){
                    break;
                }
                // A null list or reaching its end ends the loop; the finally block reports onFinish_All(null).
                if(null==recordList_Remote||recordList_Remote.size()<=i){
                    Log.d("onFinish",">>>>>>>>>listener_downLoad finish>>>>>>>>" + i);
                    break;
                }
                try{
                    RecordBean mRecordBean_remote = recordList_Remote.get(i);
                    Log.d("onFinish",">>>>>>>>>listener_downLoad recordList_Remote>>>>>>>>"+i +"fileType"+ mRecordBean_remote.fileType);
                    if(mRecordBean_remote.fileType==RecordBean.TYPE_IMG){
                        // Every record is downloaded with saveToLocal true and the cover store
                        // type, so an existing local copy with the same id is overwritten.
                        new DownloadRecordThread_One(mContext, mRecordBean_remote, true, Folder_Remote.DL_type_cover, new DownloadRecordThread_One.DownloadRecordCallBack() {
                            @Override
                            public void onFinish(boolean result, RecordBean mRecordBean) {
                                if(result && mDownloadCallBack!=null){
                                    mDownloadCallBack.onFinish_One(mRecordBean);
                                }
                            }
                        }).run();
                    }else if(mRecordBean_remote.fileType==RecordBean.TYPE_VIDEO){
                        new DownloadRecordThread_One_Video(mContext, mRecordBean_remote, true, Folder_Remote.DL_type_cover, new DownloadRecordThread_One_Video.DownloadRecordCallBack() {
                            @Override
                            public void onFinish(boolean result, RecordBean mRecordBean) {
                                if(result && mDownloadCallBack!=null){
                                    mDownloadCallBack.onFinish_One(mRecordBean);
                                }
                            }
                        }).run();
                    }
                }catch (Exception e){
                    // One record's failure is logged and the loop continues with the next index.
                    e.printStackTrace();
                }

            }


        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                // Fires regardless of how the loop ended; an exception thrown by the callback
                // itself is swallowed.
                if(mDownloadCallBack!=null){
                    mDownloadCallBack.onFinish_All(null);
                }
            }catch (Exception e){

            }
        }
    }

}
