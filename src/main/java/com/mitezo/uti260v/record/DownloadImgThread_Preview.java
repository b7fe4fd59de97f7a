/*
 * Fetches the small preview image of each RecordBean in a shared list from the device over FTP,
 * one entry at a time on the thread running this object, and reports each stored file through
 * DownloadCallBack. run walks the list by index and re-reads its size on every pass, so entries
 * appended while it runs are fetched too. It ends once the index reaches the size or onDestroy is
 * called. stop and start pause and resume the walk without losing the position, and
 * onFinish_All(null) is delivered once at the end, even when setup throws.
 */
package com.mitezo.uti260v.record;

import android.content.Context;
import android.text.TextUtils;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.common.util.UIDUtil;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.config.Config_DeviceType;
import com.mitezo.uti260v.config.ModuleConfig;

import java.io.File;
import java.util.List;

/**
 * 预览 图片，下载小图
 * 
 */
public class DownloadImgThread_Preview implements Runnable{
	
	
	Context mContext;
	List<RecordBean> recordList;
	/**
	 * Checked at the top of every pass, including while paused, so onDestroy ends the run after
	 * the current download or pause sleep.
	 */
	volatile boolean exit = false;
	
	public DownloadImgThread_Preview(Context mContext,List<RecordBean> recordList, DownloadCallBack mDownloadCallBack) {
		super();
		this.mContext = mContext;
		this.recordList = recordList;
		this.mDownloadCallBack = mDownloadCallBack;
	}
	
	
	public void onDestroy(){
		exit = true;
	}
	
	DownloadCallBack mDownloadCallBack;
	public interface DownloadCallBack{
		public void onFinish_One(RecordBean record);
		public void onFinish_All(RecordBean record);
	}
	
	private static String fileNameOf(String name){
		return name == null ? null : new File(name).getName();
	}
	
	/**
	 * While true each pass sleeps 100 ms and returns to the loop test without advancing j, so
	 * start resumes at the same entry.
	 */
	volatile boolean onStop;
	public void stop(){
		this.onStop = true;
	}
	public void start(){
		this.onStop = false;
	}
	
	@Override
	public void run() {
		// Set before the in-loop onFinish_All so the finally block does not send it a second time;
		// it stays false when onDestroy or an exception ends the run.
		boolean finishNotified = false;
		try
		{
			int deviceType = ModuleConfig.get_DeviceType(mContext);
			String hostName = Config_DeviceType.getAddressByType(deviceType);
			FtpHelper ftpHelper = new FtpHelper();
			ftpHelper.init(hostName, 21, "root", "<ftp_password>");

			int j = 0;
			while(!exit)
			{
				if(recordList != null && recordList.size()>j)
				{
					if(onStop)
					{
						Thread.sleep(100);
						continue;
					}
					try
					{
						RecordBean fileInfo = recordList.get(j);// 得到文件信息
						if(!TextUtils.isEmpty(fileInfo.remoteUrl_small)){

							// Each image gets its own random subfolder, so two remote files with
							// the same base name cannot overwrite each other.
							String tempPath = ModuleConfig.getTempPath(mContext) + File.separator + UIDUtil.getUUID();
							String tempFilePath = tempPath + File.separator + fileNameOf(fileInfo.name_remote);
							FileUtil.createDir(tempPath);

							boolean result = ftpHelper.ftpDownload(fileInfo.remoteUrl_small, tempFilePath);
							if(result){
								fileInfo.imgPath_small = tempFilePath;
								
								if(mDownloadCallBack!=null)
									mDownloadCallBack.onFinish_One(fileInfo);
							}
						}

						java.lang.Thread.sleep(50);
						// 每下载15个多停顿一下
						if(j%15 == 14)
							java.lang.Thread.sleep(100);
					}
					catch (Exception e)
					{
						// A failing entry is only logged; j still advances, so the next entry is
						// tried.
						e.printStackTrace();
					}

					j++;
					
				}else{
					finishNotified = true;
					if(mDownloadCallBack!=null)
						mDownloadCallBack.onFinish_All(null);
					break;
				}
			}
			ftpHelper.ftpDisconnect();

		} catch (Exception e)
		{
			e.printStackTrace();
		}finally{
			try{
				if(!finishNotified && mDownloadCallBack!=null)
					mDownloadCallBack.onFinish_All(null);
			}catch (Exception e){}
		}
	}
}
