/*
 * Downloads full record files one by one, in list order, on the thread that runs it. Each image
 * record goes to DownloadRecordThread_One and each video record to DownloadRecordThread_One_Video,
 * whose run() is called directly here, so items never overlap. Only successful items reach
 * onFinish_One, and onFinish_All follows once when the loop ends.
 */
package com.mitezo.uti320v.record;

import android.content.Context;
import android.util.Log;

import com.mitezo.uti320v.bean.RecordBean;

import java.util.List;

/**后台线程持续下载文件*/
public class DownloadRecordThread implements Runnable{

	volatile boolean exit=false;
	/**
	 * Read into each per-item download as it is built, so setStoreType must be called before run
	 * for it to apply to every item.
	 */
	int storeType = Folder_Remote.DL_type_cover;
	
	Context mContext;
	List<RecordBean> recordList_Remote;
	DownloadCallBack mDownloadCallBack;
	
	public DownloadRecordThread(Context mContext,
			List<RecordBean> recordList,
			DownloadCallBack mDownloadCallBack) {
		super();
		this.mContext = mContext;
		this.recordList_Remote = recordList;
		this.mDownloadCallBack = mDownloadCallBack;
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
			int index=0;
			
			// exit is checked only between items, so onDestroy lets the current download finish
			// first.
			while(!exit){
				if(recordList_Remote==null || recordList_Remote.size()<=index){
					Log.d("onFinish", ">>>>>>>>>listener_downLoad finish>>>>>>>>"+index);
					break;
				}
				try {
					RecordBean bean=recordList_Remote.get(index);
					Log.d("onFinish", ">>>>>>>>>listener_downLoad recordList_Remote>>>>>>>>"+index+"fileType"+bean.fileType);

					// Records whose fileType is neither image nor video are skipped without any
					// callback.
					if(bean.fileType==RecordBean.TYPE_IMG){
						DownloadRecordThread_One thread=new DownloadRecordThread_One(mContext,bean,true,storeType,new DownloadRecordThread_One.DownloadRecordCallBack() {
							@Override
							public void onFinish(boolean isSuccess, RecordBean bean) {
								if(!isSuccess)return;
								if(mDownloadCallBack!=null)mDownloadCallBack.onFinish_One(bean);
							}
						});
						// Calling run() instead of starting a new thread makes this item finish
						// before the next one begins.
						thread.run();
					}else if(bean.fileType==RecordBean.TYPE_VIDEO){
						DownloadRecordThread_One_Video thread=new DownloadRecordThread_One_Video(mContext,bean,true,storeType,new DownloadRecordThread_One_Video.DownloadRecordCallBack() {
							@Override
							public void onFinish(boolean isSuccess, RecordBean bean) {
								if(!isSuccess)return;
								if(mDownloadCallBack!=null)mDownloadCallBack.onFinish_One(bean);
							}
						});
						thread.run();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				index++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				// Sent in finally, so it also fires after onDestroy, a null list or an error.
				if(mDownloadCallBack!=null)mDownloadCallBack.onFinish_All(null);
			} catch (Exception e2) {
			}
		}
	}

	public interface DownloadCallBack{
		public void onFinish_One(RecordBean bean);
		public void onFinish_All(RecordBean bean);
	}
}
