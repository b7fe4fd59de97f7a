/*
 * Downloads every record in a list one after another by running a single-file downloader on this
 * same thread. Image entries go through DownloadRecordThread_One and video entries through
 * DownloadRecordThread_One_Video, both in cover mode with saveToLocal set, and entries of any
 * other file type are skipped. Each successful download is forwarded as onFinish_One; failures are
 * not reported per item. onFinish_All(null) is sent from the finally block once the loop ends for
 * any reason. onDestroy stops the loop only between entries, because each download runs to
 * completion before the flag is checked again.
 */
package com.mitezo.uti384h.record;

import android.content.Context;
import android.util.Log;

import com.mitezo.uti384h.bean.RecordBean;

import java.util.List;

public class DownloadRecordThread implements Runnable {
    Context mContext;
    List<RecordBean> recordList_Remote;
    DownloadCallBack mDownloadCallBack;
    /**
     * It is volatile so that a call to onDestroy from another thread is seen at the next loop
     * check.
     */
    volatile boolean exit = false;

    public interface DownloadCallBack {
        void onFinish_One(RecordBean recordBean);
        void onFinish_All(RecordBean recordBean);
    }

    /**
     * 下载遥控设备的文件
     * @param list_Remote
     * @param downloadCallBack
     */
    public DownloadRecordThread(Context mContext, List<RecordBean> list_Remote, DownloadCallBack downloadCallBack){
        this.mContext=mContext;
        this.recordList_Remote=list_Remote;
        this.mDownloadCallBack=downloadCallBack;
    }

    public void onDestroy(){
        exit=true;
    }

    @Override
    public void run() {
        try {

                        int i = 0;
                        while (!exit) {
                            // Reaching the list end, or having a null list, is the normal way out
                            // of the loop; onFinish_All is left to the finally block.
                            if(recordList_Remote == null || recordList_Remote.size() <= i) {
                                Log.d("onFinish", ">>>>>>>>>listener_downLoad finish>>>>>>>>" + i);
                                break;  //下载结束，退出本次循环

                            }
                            try {
                                RecordBean recordBean = recordList_Remote.get(i);
                                Log.d("onFinish", ">>>>>>>>>listener_downLoad recordList_Remote>>>>>>>>"+i+"fileType"+recordBean.fileType);
                                if(recordBean.fileType == RecordBean.TYPE_IMG){
                                    DownloadRecordThread_One downloadRecordThread_One = new DownloadRecordThread_One(mContext, recordBean, true, Folder_Remote.DL_type_cover, new DownloadRecordThread_One.DownloadRecordCallBack() {
                                        @Override
                                        public void onFinish(boolean isSuccess, RecordBean recordBean) {
                                            if(isSuccess && mDownloadCallBack != null) {
                                                mDownloadCallBack.onFinish_One(recordBean);
                                            }
                                        }
                                    });
                                    // run is called directly rather than on a new thread, so
                                    // downloads happen strictly in list order and this call blocks
                                    // until the item's callback has fired.
                                    downloadRecordThread_One.run();
                                } else if(recordBean.fileType == RecordBean.TYPE_VIDEO){
                                    DownloadRecordThread_One_Video downloadRecordThread_One = new DownloadRecordThread_One_Video(mContext, recordBean, true, Folder_Remote.DL_type_cover, new DownloadRecordThread_One_Video.DownloadRecordCallBack() {
                                        @Override
                                        public void onFinish(boolean isSuccess, RecordBean recordBean) {
                                            if(isSuccess && mDownloadCallBack != null) {
                                                mDownloadCallBack.onFinish_One(recordBean);
                                            }
                                        }
                                    });
                                    downloadRecordThread_One.run();
                                }
                            }catch (Exception e){
                                // An exception from one entry is logged and the index still
                                // advances, so the rest of the list is still attempted.
                                e.printStackTrace();
                            }
                            i++;
                        }//end while
                    } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Reached after the list end, after onDestroy or after an unexpected exception, so
                // a registered listener gets one onFinish_All per run, and any exception it throws
                // is swallowed.
                if(mDownloadCallBack != null) {
                    mDownloadCallBack.onFinish_All(null);
                }
            } catch (Exception e1) {
            }

        }
    }
}
