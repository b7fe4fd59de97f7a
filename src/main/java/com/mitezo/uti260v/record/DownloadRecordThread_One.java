/*
 * Copies one remote image record from the device into the app's record storage. Over FTP it
 * fetches the full image, its thumbnail and an audio file into the temp folder. It then builds a
 * record keyed by RecordTable.genRecordId of the remote name in a temp RecordTable, attaches the
 * files and the extension data parsed from the image bytes, and optionally copies the result into
 * the local table and the media store. The success flag carries each step's outcome and is
 * reported once through DownloadRecordCallBack after the FTP connection is closed; any exception
 * turns it false.
 */
package com.mitezo.uti260v.record;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.mitezo.common.util.ExtStorageUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.uti260v.bean.Bmp_ExtInf;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.config.Config_DeviceType;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.socket.parser.DataParser_ImgFile;

import java.io.File;

/**
 * 下载单个文件到相册
 * */
public class DownloadRecordThread_One implements Runnable{

	Context mContext;
	RecordBean mRecordBean_remote;
	boolean exit = false;
	boolean success = false;
	/**
	 * When false the record is built only in the temp table, and the temp files are deleted
	 * without any copy to local storage.
	 */
	boolean saveToLocal = true;
	/**
	 * Folder_Remote.DL_type_cover overwrites a local record with the same uId; any other value
	 * keeps an existing local record and stores the download as a new one.
	 */
	int storeType = Folder_Remote.DL_type_cover;

	public DownloadRecordThread_One(Context mContext,RecordBean mRecordBean_remote,boolean saveToLocal,int storeType,DownloadRecordCallBack mDownloadCallBack) {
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
			// The millisecond prefix keeps repeated downloads of the same remote name apart inside
			// the shared temp folder.
			String tempFilePath = ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_" + fileNameOf(mRecordBean_remote.name_remote);
			success = ftpHelper.ftpDownload(mRecordBean_remote.remoteUrl_big, tempFilePath);

			String tempFilePath_thum = "";
			String extDataInfo = "";
			if(success){
				tempFilePath_thum = ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_" + fileNameOf(mRecordBean_remote.name_remote);
				// The thumbnail is only tried when the full image arrived, and its result becomes
				// the overall success.
				success = ftpHelper.ftpDownload(mRecordBean_remote.remoteUrl_small, tempFilePath_thum);
				
				/**下载音频*/
				String tempFilePath_audio = ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_" + fileNameOf(mRecordBean_remote.name_remote) + "_m4a";
				// The audio result never feeds success, so a missing audio file does not fail the
				// download.
				boolean downLoad_Audio = ftpHelper.ftpDownload(mRecordBean_remote.remoteUrl_audio, tempFilePath_audio);
				if(downLoad_Audio && FileUtil.checkFileExit(tempFilePath_audio)){
					long fileLen = new File(tempFilePath_audio).length();
				}
				Log.d("", ">>>>>>>>>hasAudio:false_" + mRecordBean_remote.remoteUrl_audio);
			}
			if(success){
				RecordTable recordTable_Temp = new RecordTable(ModuleConfig.getTempPath(mContext));
				RecordBean newRecord = new RecordBean();
				newRecord.deviceType = ModuleConfig.get_DeviceType(mContext);
				newRecord.isRemoteFile = true;
				newRecord.name_remote = "" + mRecordBean_remote.name_remote;
				newRecord.uId = RecordTable.genRecordId(newRecord.name_remote);
				newRecord.fileType = RecordBean.TYPE_IMG;

				newRecord.modifyTime = "" + System.currentTimeMillis();
				newRecord.captureTime = "" + System.currentTimeMillis();

				// Removing any earlier temp record with the same uId first makes a repeated
				// download replace it instead of mixing with old files.
				recordTable_Temp.deleteRecord(mContext, newRecord.uId);
				success = recordTable_Temp.saveRecord(newRecord);
				if(success){
					success = recordTable_Temp.saveRecordPhoto(newRecord.uId, tempFilePath);
					if(success)
						success = recordTable_Temp.saveRecordPhoto_thumb(newRecord.uId, tempFilePath_thum);

					/**保存扩展数据*/
					DataParser_ImgFile mDataParser_ImgFile = new DataParser_ImgFile(null);
					byte[] file_device = FileUtil.readFileToBytes(tempFilePath);
					// The parse is placed first in the && so it runs even when a photo save
					// failed; a failure of either makes success false.
					success = mDataParser_ImgFile.parserDataM_Out(file_device) && success;
					Bmp_ExtInf bmp_ExtInf = Handle_getPhotoFile.getBmp_ExtInfo_ByParser(mDataParser_ImgFile);
					if(success && bmp_ExtInf != null){
						extDataInfo = new Gson().toJson(bmp_ExtInf);
						success = recordTable_Temp.saveRecordExtData(newRecord.uId, extDataInfo);
						// A positive creation time from the image's extension data replaces the
						// download time as captureTime, and the record is saved again to persist
						// it.
						if(bmp_ExtInf != null && bmp_ExtInf.uCreatedTime>0){
							newRecord.captureTime = "" + bmp_ExtInf.uCreatedTime;
							success = recordTable_Temp.saveRecord(newRecord);
						}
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
							// No local record with this uId yet, so the temp record folder is
							// copied as is.
							if(recordBean_Exist==null){
								FileUtil.copyDir(recordTable_Temp.getRecordRootDir(uId), new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(uId),2048);//由临时文件夹拷贝到主文件夹
							}else{
								// A local record with this uId exists, so the files go into a
								// fresh record from RecordHelper and the existing one stays
								// untouched.
								RecordBean newRecordBean = RecordHelper.newRecord(ModuleConfig.get_DeviceType(mContext));
								newRecordBean.fileType = newRecord.fileType;
								newRecordBean.isRemoteFile = false;
								newRecordBean.deviceType = newRecord.deviceType;
								newRecordBean.captureTime = newRecord.captureTime;
								newRecordBean.modifyTime = newRecord.modifyTime;
								
								recordTable_Local.deleteRecord(mContext, newRecordBean.uId);
								recordTable_Local.saveRecord(newRecordBean);
								recordTable_Local.saveRecordPhoto(newRecordBean.uId, tempFilePath);
								recordTable_Local.saveRecordPhoto_thumb(newRecordBean.uId, tempFilePath_thum);
								recordTable_Local.saveRecordExtData(newRecordBean.uId, extDataInfo);
							}
						}
						// Set only when saveToLocal is true; it reflects the outcome up to the
						// extension data step, since the local copy results are not checked.
						mRecordBean_remote.downLoaded = success;

						ExtStorageUtil.saveFileToMediaStore(mContext, tempFilePath);//存入BMP文件
					}
					// Must stay after the copies and saves above, because they read these temp
					// files.
					FileUtil.delFile(new File(tempFilePath));//删除临时文件
					FileUtil.delFile(new File(tempFilePath_thum));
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
		
		// Outside the try, so it runs after the disconnect and reports false when an exception
		// occurred.
		if(mDownloadCallBack!=null)
			mDownloadCallBack.onFinish(success,mRecordBean_remote);
	}

}
