/*
 * Downloads the small preview image of each record over FTP, one at a time in list order, on the
 * thread that runs it. run() walks recordList by index and saves each file under its own new temp
 * subfolder. It then stores the local path in imgPath_small and reports the bean through
 * onFinish_One. stop() and start() pause and resume the walk, and onDestroy() ends it.
 * onFinish_All is reported once whether the list ran out, exit was set or setup threw.
 */
package com.mitezo.uti320v.record;

import android.content.Context;
import android.text.TextUtils;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.common.util.UIDUtil;
import com.mitezo.uti320v.bean.RecordBean;
import com.mitezo.uti320v.config.Config_DeviceType;
import com.mitezo.uti320v.config.ModuleConfig;

import java.io.File;
import java.util.List;

//预览图
public class DownloadImgThread_Preview implements Runnable{

	volatile boolean onStop;
	volatile boolean exit=false;
	
	Context mContext;
	List<RecordBean> recordList;
	DownloadCallBack mDownloadCallBack;
	
	public DownloadImgThread_Preview(Context mContext,
			List<RecordBean> recordList,
			DownloadCallBack mDownloadCallBack) {
		super();
		this.mContext = mContext;
		this.recordList = recordList;
		this.mDownloadCallBack = mDownloadCallBack;
	}
	
	public void onDestroy(){
		exit=true;
	}
	
	public void stop(){
		onStop=true;
	}
	
	public void start(){
		onStop=false;
	}

	@Override
	public void run() {
		// Set when onFinish_All is sent at the end of the list, so the finally block does not send
		// it a second time.
		boolean notified = false;
		try {
			int deviceType=ModuleConfig.get_DeviceType(mContext);
			FtpHelper helper=new FtpHelper();
			helper.init(Config_DeviceType.getAddressByType(deviceType),21, "root", "<ftp-password>");
			int index=0;
			
			while(!exit){
				if(recordList==null || recordList.size()<=index){
					notified = true;
					if(mDownloadCallBack!=null)mDownloadCallBack.onFinish_All(null);
					break;
				}
				
				// While paused, the loop polls every 100 ms without advancing index; exit is
				// checked first, so onDestroy still ends a paused run.
				if(onStop){
					Thread.sleep(100);
					continue;
				}
				
				try {
					RecordBean bean=recordList.get(index);

					if(!TextUtils.isEmpty(bean.remoteUrl_small)){
						// A fresh UUID folder per item keeps two records with the same remote file
						// name from overwriting each other.
						String dir = ModuleConfig.getTempPath(mContext)+File.separator+UIDUtil.getUUID();
						String savePath = dir+File.separator+new File(bean.name_remote).getName();
						FileUtil.createDir(dir);
						boolean result =helper.ftpDownload(bean.remoteUrl_small, savePath);
						if(result){
							bean.imgPath_small=savePath;
							if(mDownloadCallBack!=null)mDownloadCallBack.onFinish_One(bean);
						}
					}
					Thread.sleep(50);
					// Adds an extra 100 ms after every fifteenth item: index 14, 29, 44 and so on.
					if(index%15==14)Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				index++;
			}
			helper.ftpDisconnect();

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(mDownloadCallBack!=null && !notified)mDownloadCallBack.onFinish_All(null);
			} catch (Exception e2) {
			}
		}
	}

	public interface DownloadCallBack{
		public void onFinish_One(RecordBean bean);
		public void onFinish_All(RecordBean bean);
	}
}
