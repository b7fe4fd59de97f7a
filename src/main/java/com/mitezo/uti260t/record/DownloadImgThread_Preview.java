/*
 * Downloads the small image of each record in a list over FTP into the temp path, one item at a
 * time, and reports each success and the end of the list through DownloadCallBack. A single FTP
 * connection to the device-type address serves the whole list. stop and start pause and resume
 * between items, while onDestroy ends the loop and suppresses onFinish_All.
 */
package com.mitezo.uti260t.record;

import android.content.Context;
import android.text.TextUtils;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.common.util.UIDUtil;
import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.config.Config_DeviceType;
import com.mitezo.uti260t.config.ModuleConfig;

import java.io.File;
import java.util.List;

/**
 * 预下载中方图线程（指小图至record的temp路径）
 */
public class DownloadImgThread_Preview implements Runnable {
	volatile boolean exit=false;
	volatile boolean onStop;
	Context mContext;
	List<RecordBean> recordList;
	DownloadCallBack mDownloadCallBack;

	public DownloadImgThread_Preview(Context context, List<RecordBean> recordList, DownloadCallBack downloadCallBack) {
		mContext=context;
		this.recordList=recordList;
		mDownloadCallBack=downloadCallBack;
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

		// 1连接FTP
		boolean finishedAll = false;
		try {
			int deviceType = ModuleConfig.get_DeviceType(mContext);
			FtpHelper helper = new FtpHelper();
			helper.setNetwork(ModuleConfig.myNetwork);
			helper.init(Config_DeviceType.getAddressByType(deviceType),
					21, "root",
					"<ftp_password>");
			int i = 0;

			// 2读取list并逐个下载
			while (!exit && recordList != null && recordList.size() > i) {
				// While paused, i is not advanced, so the same item waits through each 100 ms
				// sleep; setting exit still ends the loop.
				if(onStop) {
					Thread.sleep(100);
					continue;
				}

				try {
					RecordBean bean = recordList.get(i);
					if (!TextUtils.isEmpty(bean.remoteUrl_small)) {
						// Each image gets its own UUID-named directory, so remote names that share
						// a file name do not overwrite each other.
						String outPath = ModuleConfig.getTempPath(mContext) + File.separator + UIDUtil.getUUID();
						String outFile = outPath + File.separator + new File(bean.name_remote).getName();
						FileUtil.createDir(outPath);
						if (helper.ftpDownload(bean.remoteUrl_small, outFile)) {
							bean.imgPath_small = outFile;
							if (mDownloadCallBack != null) mDownloadCallBack.onFinish_One(bean);
						}
					}
					Thread.sleep(50);
					// Throttling: 50 ms after every item plus 100 ms more after every fifteenth (i
					// = 14, 29, 44 ...).
					if(i%15==14) {
						Thread.sleep(100);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				i++;
			}

			// 2关闭FTP
			if(!exit&&mDownloadCallBack!=null){
				// Set before the call so the finally block does not report completion a second
				// time, even if the callback throws.
				finishedAll = true;
				mDownloadCallBack.onFinish_All(null);
			}
            helper.ftpDisconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				// Reached with finishedAll still false when connecting or looping threw first, so
				// listeners still hear the end unless the thread was destroyed.
				if (!finishedAll&&!exit&&mDownloadCallBack!=null){
					mDownloadCallBack.onFinish_All(null);
				}
			}catch (Exception e){}
		}
	}

	/**
	 * onFinish_One receives the bean with imgPath_small filled in; onFinish_All is passed null.
	 */
	public static interface DownloadCallBack{
		void onFinish_One(RecordBean recordBean);
		void onFinish_All(RecordBean recordBean);
	}
}
