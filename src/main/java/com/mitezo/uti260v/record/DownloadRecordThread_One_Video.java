/*
 * Copies one remote video record from the device into the app's record storage, in the same steps
 * as the image version. It fetches the video and its thumbnail over FTP into the temp folder, then
 * builds a record in a temp RecordTable keyed by genRecordId of the remote name, keeping the
 * remote fileType and sufFIX. The video is stored through saveRecord_Video_avi, with an empty
 * Bmp_ExtInf as extension data. With saveToLocal the record is copied or duplicated into the local
 * table, with no media store step. The success flag is reported once through
 * DownloadRecordCallBack after the FTP connection closes.
 */
package com.mitezo.uti260v.record;

import android.content.Context;

import com.google.gson.Gson;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.uti260v.bean.Bmp_ExtInf;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.config.Config_DeviceType;
import com.mitezo.uti260v.config.ModuleConfig;

import java.io.File;

public class DownloadRecordThread_One_Video implements Runnable{

	Context mContext;
	RecordBean mRecordBean_remote;
	boolean exit = false;
	boolean success = false;
	boolean saveToLocal = true;
	/**
	 * Folder_Remote.DL_type_cover overwrites a local record with the same uId; any other value
	 * keeps the existing one and saves a new record.
	 */
	int storeType = Folder_Remote.DL_type_cover;

	public DownloadRecordThread_One_Video(Context mContext,RecordBean mRecordBean_remote,boolean saveToLocal,int storeType,DownloadRecordCallBack mDownloadCallBack) {
		super();
		this.mContext = mContext;
		this.mRecordBean_remote = mRecordBean_remote;
		this.mDownloadCallBack = mDownloadCallBack;
		this.saveToLocal = saveToLocal;
		this.storeType = storeType;
		
	}
	
	DownloadRecordCallBack mDownloadCallBack;
	public interface DownloadRecordCallBack{
		public void onFinish(boolean result,RecordBean recordBean);
	}
	
	private static String fileNameOf(String name){
		return name == null ? null : new File(name).getName();
	}
	
	@Override
	public void run() {
		FtpHelper ftpHelper = null;
		try
		{
			int deviceType = ModuleConfig.get_DeviceType(mContext);
			String hostName = Config_DeviceType.getAddressByType(deviceType);
			ftpHelper = new FtpHelper();
			ftpHelper.init(hostName, 21, "root", "<ftp_password>");

			FileUtil.createDir(ModuleConfig.getTempPath(mContext));
			String tempFilePath = ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_" + fileNameOf(mRecordBean_remote.name_remote);
			success = ftpHelper.ftpDownload(mRecordBean_remote.remoteUrl_big, tempFilePath);

			String tempFilePath_thum = "";
			if(success){
				// The thumbnail is only tried once the video arrived, and its result becomes
				// success.
				tempFilePath_thum = ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_" + fileNameOf(mRecordBean_remote.name_remote);
				success = ftpHelper.ftpDownload(mRecordBean_remote.remoteUrl_small, tempFilePath_thum);
			}
			
			if(success){
				RecordTable recordTable_Temp = new RecordTable(ModuleConfig.getTempPath(mContext));
				RecordBean newRecord = new RecordBean();
				newRecord.deviceType = ModuleConfig.get_DeviceType(mContext);
				// Unlike the image version, the temp record is marked as not remote.
				newRecord.isRemoteFile = false;
				newRecord.name_remote = "" + mRecordBean_remote.name_remote;
				newRecord.uId = RecordTable.genRecordId(newRecord.name_remote);
				newRecord.fileType = mRecordBean_remote.fileType;
				newRecord.sufFIX = mRecordBean_remote.sufFIX;
				
				newRecord.modifyTime = "" + System.currentTimeMillis();
				newRecord.captureTime = "" + System.currentTimeMillis();
				
				// Clearing an earlier temp record with the same uId makes a repeated download
				// replace it.
				recordTable_Temp.deleteRecord(mContext, newRecord.uId);
				success = recordTable_Temp.saveRecord(newRecord);
				if(success){
					success = recordTable_Temp.saveRecord_Video_avi(newRecord.uId, tempFilePath);
					// The thumbnail is stored only when the video was stored.
					success = success && recordTable_Temp.saveRecordPhoto_thumb(newRecord.uId, tempFilePath_thum);
					
					/**保存扩展数据*/
					String extDataInfo = "";
					// Videos carry no parsed extension data, so a default Bmp_ExtInf is serialised
					// to give the record an extension entry.
					Bmp_ExtInf bmp_ExtInf = new Bmp_ExtInf();
					if(success){
						extDataInfo = new Gson().toJson(bmp_ExtInf);
						success = recordTable_Temp.saveRecordExtData(newRecord.uId, extDataInfo);
					}
					
					if(saveToLocal){
						String name_remote = newRecord.name_remote;
						String uId = newRecord.uId;
						if(storeType == Folder_Remote.DL_type_cover){
							FileUtil.copyDir(recordTable_Temp.getRecordRootDir(uId), new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(uId),2048);//由临时文件夹拷贝到主文件夹
						}else{
							String localPath = ModuleConfig.getLocalPath(mContext);
							RecordTable recordTable_Local = new RecordTable(localPath);
							RecordBean recordBean_Exist = recordTable_Local.queryRecord(uId);
							// No local record with this uId, so the temp record folder is copied
							// unchanged.
							if(recordBean_Exist==null){
								FileUtil.copyDir(recordTable_Temp.getRecordRootDir(uId), new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(uId),2048);//由临时文件夹拷贝到主文件夹
							}else{
								// A matching local record exists, so the files go into a fresh
								// video record and the existing one is kept.
								RecordBean newRecordBean = RecordHelper.newRecord_Video(ModuleConfig.get_DeviceType(mContext));
								newRecordBean.fileType = newRecord.fileType;
								newRecordBean.isRemoteFile = false;
								newRecordBean.deviceType = newRecord.deviceType;
								newRecordBean.captureTime = newRecord.captureTime;
								newRecordBean.modifyTime = newRecord.modifyTime;
								newRecordBean.sufFIX = newRecord.sufFIX;
								
								recordTable_Local.deleteRecord(mContext, newRecordBean.uId);
								recordTable_Local.saveRecord(newRecordBean);
								recordTable_Local.saveRecord_Video_avi(newRecordBean.uId, tempFilePath);
								recordTable_Local.saveRecordPhoto_thumb(newRecordBean.uId, tempFilePath_thum);
								recordTable_Local.saveRecordExtData(newRecordBean.uId, extDataInfo);
							}
						}
						// Set only under saveToLocal; local copy results do not change it.
						mRecordBean_remote.downLoaded = success;
					}
					// Must follow the copies and saves above, which read this temp file.
					FileUtil.delFile(new File(tempFilePath));//删除临时文件
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			success = false;
		}finally{
			if(ftpHelper!=null){
				try
				{
					ftpHelper.ftpDisconnect();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		
		// Runs after the finally block has closed the connection, reporting false when an
		// exception occurred.
		if(mDownloadCallBack!=null)
			mDownloadCallBack.onFinish(success,mRecordBean_remote);
	}
}
