/*
 * Downloads a list of remote records one after another, handing each image to
 * DownloadRecordThread_One and each video to DownloadRecordThread_One_Video and running them
 * synchronously on this thread. Only successful items reach onFinish_One. onFinish_All is called
 * from the finally block once the loop stops, including after onDestroy.
 */
package com.mitezo.uti260t.record;

import android.content.Context;
import android.util.Log;

import com.mitezo.uti260t.bean.RecordBean;

import java.util.List;

public class DownloadRecordThread implements Runnable {
	volatile boolean exit=false;
	Context mContext;
	List<RecordBean> recordList_Remote;
	DownloadCallBack mDownloadCallBack;
	/**
	 * Passed to each per-item downloader when it is created, so setStoreType must be called before
	 * run.
	 */
	int storeType=Folder_Remote.DL_type_cover;

	public DownloadRecordThread(Context context, List<RecordBean> recordList_Remote, DownloadCallBack downloadCallBack) {
		mContext=context;
		this.recordList_Remote=recordList_Remote;
		mDownloadCallBack=downloadCallBack;
	}

	public void onDestroy(){
		exit=true;
	}

	public void setStoreType(int storeType) {
		this.storeType = storeType;
	}

	@Override
	public void run() {

		try {
			int i = 0;

			// 读取list并逐个下载
			while (!exit && recordList_Remote != null && recordList_Remote.size() > i) {
				try {
					RecordBean bean = recordList_Remote.get(i);
					Log.d("onFinish",">>>>>>>>>listener_downLoad recordList_Remote>>>>>>>>"+i+"fileType"+bean.fileType);
					// Calling run() rather than starting a thread makes each download finish
					// before the next item begins; records of any other fileType are skipped.
					if (bean.fileType== RecordBean.TYPE_IMG) {//同步执行，逐个下载
						new DownloadRecordThread_One(mContext, bean, true, storeType, new DownloadRecordThread_One.DownloadRecordCallBack() {
							@Override
							public void onFinish(boolean isSuccess, RecordBean recordBean) {
								if (isSuccess) if (mDownloadCallBack != null) mDownloadCallBack.onFinish_One(recordBean);
							}
						}).run();
					} else if (bean.fileType== RecordBean.TYPE_VIDEO){
						new DownloadRecordThread_One_Video(mContext, bean, true, storeType, new DownloadRecordThread_One_Video.DownloadRecordCallBack() {
							@Override
							public void onFinish(boolean isSuccess, RecordBean recordBean) {
								if (isSuccess) if (mDownloadCallBack != null) mDownloadCallBack.onFinish_One(recordBean);
							}
						}).run();
					}
				} catch (Exception e) {
					 e.printStackTrace();
				}
				i++;
			}

			if(!exit){
				Log.d("onFinish",">>>>>>>>>listener_downLoad finish>>>>>>>>"+i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				if (mDownloadCallBack!=null){
					mDownloadCallBack.onFinish_All(null);
				}
			}catch (Exception e){}
		}
	}

	public static interface DownloadCallBack{
		void onFinish_One(RecordBean recordBean);
		void onFinish_All(RecordBean recordBean);
	}
}
