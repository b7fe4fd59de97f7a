/*
 * Downloads one remote image record over FTP, stores it as a record in the temp RecordTable and,
 * when saveToLocal is set, moves it into the local record store and the system media store. run
 * checks the big image's size, downloads it and then the small one to timestamped temp files,
 * saves the record, both photos and the parsed extension data, and then deletes the temp files.
 * The success field gathers the outcome of each step, and the outer finally reports it with the
 * original remote bean to the callback once, whether run returns early, completes or throws.
 */
package com.mitezo.uti260t.record;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.mitezo.common.util.ExtStorageUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.config.Config_DeviceType;
import com.mitezo.uti260t.config.ModuleConfig;
import com.mitezo.uti260t.socket.parser.DataParser_ImgFile;

import java.io.File;

/**
 * 单个影像文件下载线程
 */
public class DownloadRecordThread_One implements Runnable {
	boolean exit=false;
	Context mContext;
	RecordBean mRecordBean_remote;
	DownloadRecordCallBack mDownloadCallBack;
	/**
	 * Result handed to the callback; it starts false, so a return after a failed size check
	 * reports failure.
	 */
	boolean success=false;
	boolean saveToLocal =true;
	/**
	 * DL_type_cover copies the record over the same uId locally; any other value adds a new local
	 * record when one with that uId already exists.
	 */
	int storeType =Folder_Remote.DL_type_cover;

	public DownloadRecordThread_One(Context context, RecordBean recordBean_remote, boolean saveToLocal,
									int storeType, DownloadRecordCallBack downloadCallBack) {
		mContext = context;
		mRecordBean_remote = recordBean_remote;
		mDownloadCallBack = downloadCallBack;
		this.saveToLocal =saveToLocal;
		this.storeType =storeType;
	}

	@Override
	public void run() {
		try {
			// 1按既定规则下载bmp
			// 2若成功，生成RecordBean至local路径（但不同步userInfo）
			// 3Callback通知
			FtpHelper helper = null;
			try {
				int deviceType = ModuleConfig.get_DeviceType(mContext);
				helper = new FtpHelper();
				helper.setNetwork(ModuleConfig.myNetwork);
				helper.init(Config_DeviceType.getAddressByType(deviceType), 21, "root", "<ftp_password>");
				FileUtil.createDir(ModuleConfig.getTempPath(mContext));

				//下载中图
				String outFile_temp = ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_" + new File(mRecordBean_remote.name_remote).getName();
				// A file that is missing, empty or too large is not downloaded; the return still
				// passes through both finally blocks, disconnecting and reporting false.
				if(checkFileSize_Remote(helper, mRecordBean_remote.remoteUrl_big)) {
					success = helper.ftpDownload(mRecordBean_remote.remoteUrl_big, outFile_temp);
				}else{
					return;
				}
				String extDataJson="";

				//下载缩略图
				String outFile_thumb="";
				if(success){
					outFile_thumb = ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_" + new File(mRecordBean_remote.name_remote).getName();
					success = helper.ftpDownload(mRecordBean_remote.remoteUrl_small, outFile_thumb);
				}

				//保存影像文件和相关信息文件RecordBean
				if (success) {
					RecordTable recordTable = new RecordTable(ModuleConfig.getTempPath(mContext));
					RecordBean recordBean = new RecordBean();
					recordBean.deviceType = deviceType;
					recordBean.isRemoteFile = true;
					recordBean.name_remote = mRecordBean_remote.name_remote + "";
					// The uId is derived from the remote name, so downloading the same file again
					// reuses it; the delete below clears the earlier copy before the new save.
					recordBean.uId = RecordTable.genRecordId(recordBean.name_remote);
					recordBean.fileType = RecordBean.TYPE_IMG;
					recordBean.modifyTime = System.currentTimeMillis() + "";
					recordBean.captureTime = System.currentTimeMillis() + "";
					recordTable.deleteRecord(mContext, recordBean.uId);
					success = recordTable.saveRecord(recordBean);
					if (success) {
						success = recordTable.saveRecordPhoto(recordBean.uId, outFile_temp);
						if (success) success = recordTable.saveRecordPhoto_thumb(recordBean.uId, outFile_thumb);
						boolean photoSaved = success;

						//获取影像信息
						DataParser_ImgFile imgFileParser = new DataParser_ImgFile(null);
						// Here success takes the parse result; the photo saves are combined in
						// below. Ext data is saved when parsing succeeded, or when no info was
						// extracted, in which case the null is serialised.
						success=imgFileParser.parserDataM_Out(FileUtil.readFileToBytes(outFile_temp));
						Bmp_ExtInf bmp_ExtInf = Handle_getPhotoFile.getBmp_ExtInfo_ByParser(imgFileParser);
						if(success||bmp_ExtInf==null){
							extDataJson= new Gson().toJson(bmp_ExtInf);
							success=recordTable.saveRecordExtData(recordBean.uId,extDataJson);
							// The capture time is replaced by the image's own creation time only
							// when the parsed value is positive, and the record is saved again to
							// keep it.
							if(bmp_ExtInf!=null&&bmp_ExtInf.uCreatedTime>0){//更改捕获时间为影像获取时间
								recordBean.captureTime=bmp_ExtInf.uCreatedTime+"";
								success=recordTable.saveRecord(recordBean);
							}
						}
						success = success && photoSaved;

						//3转移至local路径
						if(saveToLocal){
							String uId_src = recordBean.uId;
							String uId_last = recordBean.name_remote;
							// Copies the whole temp record directory to the directory for the same
							// uId under the local path.
							if(storeType==Folder_Remote.DL_type_cover){//覆盖模式
								String orgDir=recordTable.getRecordRootDir(uId_src);
								String descDir=new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(uId_src);
								FileUtil.copyDir(orgDir,descDir,2048);
							}else{//并行模式，trunk+1
								String path = ModuleConfig.getLocalPath(mContext);
								//不存在trunk栈
								RecordTable recordTable_local = new RecordTable(path);
								// Copies the directory only when the local store has no record
								// with this uId; otherwise a fresh record from
								// RecordHelper.newRecord gets the same files and metadata, so both
								// versions are kept.
								if (recordTable_local.queryRecord(uId_src) == null) {
									String orgDir = recordTable.getRecordRootDir(uId_src);
									String descDir = new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(uId_src);
									FileUtil.copyDir(orgDir, descDir, 2048);
								} else {//存在trunk栈
									RecordBean recordBean_local = RecordHelper.newRecord(deviceType);
									recordBean_local.fileType = recordBean.fileType;
									recordBean_local.isRemoteFile = false;
									recordBean_local.deviceType = recordBean.deviceType;
									recordBean_local.captureTime = recordBean.captureTime;
									recordBean_local.modifyTime = recordBean.modifyTime;
									recordTable_local.deleteRecord(mContext, recordBean_local.uId);
									recordTable_local.saveRecord(recordBean_local);
									recordTable_local.saveRecordPhoto(recordBean_local.uId, outFile_temp);
									recordTable_local.saveRecordPhoto_thumb(recordBean_local.uId, outFile_thumb);
									recordTable_local.saveRecordExtData(recordBean_local.uId,extDataJson);
								}
							}
							// Only set when saveToLocal is true; it carries the combined photo and
							// ext-data result.
							mRecordBean_remote.downLoaded=success;

							//保存至系统相册
							String filePath = outFile_temp;
							ExtStorageUtil.saveFileToMediaStore(mContext,filePath);
						}

						// The temp files are deleted last because the non-cover local save and the
						// media-store save above read them.
						FileUtil.delFile(new File(outFile_temp));
						FileUtil.delFile(new File(outFile_thumb));
					}
					return;
				}
			}catch (Exception e){
				success=false;
				e.printStackTrace();
			}finally {
				try {
					if (helper!=null)helper.ftpDisconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} finally {
			if (mDownloadCallBack!=null)
				mDownloadCallBack.onFinish(success,mRecordBean_remote);
		}
	}


	/**
	 * 检查文件大小
	 */
	private boolean checkFileSize_Remote(FtpHelper ftpHelper,String path) {
		try {
			// Only sizes strictly between 0 and maxSize pass: 4,000,000 bytes is accepted,
			// 5,120,000 is rejected, and 0 or less counts as missing.
			final long maxSize = 5120000;//限制下载的文件大小
			long fileSize=ftpHelper.getFileSize(path);
			if(fileSize<=0){
				return false;
			}else if(fileSize<maxSize){
				return true;
			}else{
				Log.i("TAG", ">>>>>>>>>>>>FTPFile size = " + fileSize + "," + maxSize);
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Receives the final success flag and the remote bean given to the constructor, not the newly
	 * built record.
	 */
	public static interface DownloadRecordCallBack{
		void onFinish(boolean isSuccess,RecordBean recordBean);
	}
}
