/*
 * Downloads every RecordBean of a list in order, handing images to DownloadRecordThread_One and
 * videos to DownloadRecordThread_One_Video. Each helper's run is called directly, so the downloads
 * happen one after another on the thread running this object, and each has finished before the
 * index advances. Items whose download succeeded are passed to onFinish_One. onFinish_All(null) is
 * sent once from the finally block, whether the list ran out, onDestroy stopped the loop or an
 * exception escaped.
 */
package com.mitezo.uti260v.record;

import android.content.Context;
import android.util.Log;

import com.mitezo.uti260v.bean.RecordBean;

import java.util.List;

/**
 * 循环下载recordList_Remote列表中的文件，当全部下载完成时会调用回调函数
 */
public class DownloadRecordThread implements Runnable{

	Context mContext;
	List<RecordBean> recordList_Remote;
	volatile boolean exit = false;
	/**
	 * Read when each item's helper is created, so a value set through setStoreType before run
	 * applies to every item.
	 */
	int storeType = -1;
	
	public DownloadRecordThread(Context mContext,List<RecordBean> recordList_Remote,DownloadCallBack mDownloadCallBack) {
		super();
		this.mContext = mContext;
		this.recordList_Remote = recordList_Remote;
		this.mDownloadCallBack = mDownloadCallBack;
		
		this.storeType = Folder_Remote.DL_type_cover;
	}

	public void onDestroy(){
		exit = true;
	}
	
	public void setStoreType(int storeType){
		this.storeType = storeType;
	}

	DownloadCallBack mDownloadCallBack;
	public interface DownloadCallBack{
		public void onFinish_One(RecordBean record);
		public void onFinish_All(RecordBean record);//当recordList_Remote中的文件全部下载完成时，会回调该方法
	}
	@Override
	public void run() {
		try
		{
			int j = 0;
			while(!exit)
			{
				// The size is re-read on each pass, so entries appended during the run are still
				// downloaded; the loop stops once j reaches it.
				if(recordList_Remote != null && recordList_Remote.size()>j)
				{
					try
					{
						RecordBean fileInfo = recordList_Remote.get(j);// 得到文件信息
						Log.d("onFinish", ">>>>>>>>>listener_downLoad recordList_Remote>>>>>>>>" + j + "fileType" + fileInfo.fileType);
						// Entries whose fileType is neither image nor video are skipped but still
						// counted by j.
						if(fileInfo.fileType == RecordBean.TYPE_IMG){
							DownloadRecordThread_One mDownloadThread = new DownloadRecordThread_One(mContext,fileInfo,true,storeType, new DownloadRecordThread_One.DownloadRecordCallBack() {
								@Override
								public void onFinish(boolean result,RecordBean recordBean) {
									if(result){
										if(mDownloadCallBack!=null){
											mDownloadCallBack.onFinish_One(recordBean);
										}
									}
								}
							});
							// Calling run rather than starting a thread makes the item complete
							// before the next one begins.
							mDownloadThread.run();
							
						}else if(fileInfo.fileType == RecordBean.TYPE_VIDEO){
							DownloadRecordThread_One_Video mDownloadThread = new DownloadRecordThread_One_Video(mContext,fileInfo,true,storeType, new DownloadRecordThread_One_Video.DownloadRecordCallBack() {
								@Override
								public void onFinish(boolean result,RecordBean recordBean) {
									if(result){
										if(mDownloadCallBack!=null){
											mDownloadCallBack.onFinish_One(recordBean);
										}
									}
								}
							});
							mDownloadThread.run();
						}
						
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					
					// Also reached after a caught exception, so one failing item does not stop the
					// rest.
					j++;
					
				}else{
					Log.d("onFinish", ">>>>>>>>>listener_downLoad finish>>>>>>>>" + j);
					
					break;
				}
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}finally{
			try{
				// Runs however the loop ended, giving callers a single end signal.
				if(mDownloadCallBack!=null)
					mDownloadCallBack.onFinish_All(null);
			}catch (Exception e){}
		}
	}
	
}
