/*
 * Downloads one image record over FTP and stores it in the temp record table with its photo,
 * thumbnail and parsed image info, then optionally copies it into the local record table. run()
 * first rejects the remote large image by size, then downloads the large and then the small image
 * into the temp folder. It builds a fresh RecordBean keyed by an id made from the remote name,
 * parses the large image for extension info, and copies the record into local storage according to
 * storeType. The outcome is kept in success and reported once through onFinish from the finally
 * block, together with the original remote bean.
 */
package com.mitezo.uti165bj.record;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.mitezo.common.util.ExtStorageUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.bean.RecordBean;
import com.mitezo.uti165bj.config.Config_DeviceType;
import com.mitezo.uti165bj.config.ModuleConfig;
import com.mitezo.uti165bj.socket.parser.DataParser_ImgFile;

import java.io.File;

/**
 * 下载单条记录，支持选择是否保存到本地
 */
public class DownloadRecordThread_One implements Runnable {
    Context mContext;
    DownloadRecordCallBack mDownloadCallBack;
    RecordBean mRecordBean_remote;
    boolean exit = false;
    /**
     * Reported to the callback; it stays false if the size check or either download fails, and any
     * exception resets it to false.
     */
    boolean success = false; // 是否执行完成
    boolean saveToLocal = true; // 是否保存到本地目录中
    // 下载的存储方式
    int storeType = Folder_Remote.DL_type_cover; 
    
    public DownloadRecordThread_One(Context context, RecordBean recordBean, boolean isNeedSave, int type,
            DownloadRecordCallBack downloadCallBack) {
        mContext = context;
        this.mRecordBean_remote = recordBean;
        this.mDownloadCallBack = downloadCallBack;
        saveToLocal = isNeedSave;
        storeType = type;
    }

    @Override
    public void run() {
        FtpHelper ftpHelper = null;
        Bmp_ExtInf bmp_Ext = null;
        String extData = "";
        try {
            int deviceType = ModuleConfig.get_DeviceType(mContext);
            ftpHelper = new FtpHelper();
            String ip_address = Config_DeviceType.getAddressByType(deviceType);
            int ip_port = 21;
            String ip_user = "root";
            String ip_pass = "<ftp-password>";
            ftpHelper.init(ip_address, ip_port, ip_user, ip_pass);

            FileUtil.createDir(ModuleConfig.getTempPath(mContext));
            // Temp names are the current millis plus the remote file's last path segment, e.g.
            // 12345_a.jpg.
            String imgPath_Big = ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_"
                    + localFileName(mRecordBean_remote.name_remote);
            String imgPath_Small = "";

            // 先下载高清图片，检查是否可以识别
            if (!checkFileSize_Remote(ftpHelper, mRecordBean_remote.remoteUrl_big)) {
                // Returning here still runs the finally block, which disconnects and reports
                // onFinish(false).
                return;
            }
            success = ftpHelper.ftpDownload(mRecordBean_remote.remoteUrl_big, imgPath_Big);
            if(success){
                // 下载成功，再下载低清图片
                imgPath_Small = ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_"
                        + localFileName(mRecordBean_remote.name_remote);
                success = ftpHelper.ftpDownload(mRecordBean_remote.remoteUrl_small, imgPath_Small);
            }
                            
            if (success) {
                // 下载成功，检查是否能读取到大图片信息
                RecordTable recordTableRoot = new RecordTable(ModuleConfig.getTempPath(mContext));
                RecordBean recordBean = new RecordBean();
                recordBean.deviceType = deviceType;
                recordBean.isRemoteFile = true;
                recordBean.name_remote = mRecordBean_remote.name_remote + "";
                recordBean.uId = RecordTable.genRecordId(recordBean.name_remote);
                recordBean.fileType = RecordBean.TYPE_IMG;
                recordBean.modifyTime = System.currentTimeMillis() + "";
                recordBean.captureTime = System.currentTimeMillis() + "";
                // The id comes only from the remote name, so any existing temp record with that id
                // is deleted first and the new one replaces it.
                recordTableRoot.deleteRecord(mContext, recordBean.uId);

                success = recordTableRoot.saveRecord(recordBean);
                if (success) {
                    // 拷贝图片文件
                    success = recordTableRoot.saveRecordPhoto(recordBean.uId, imgPath_Big);
                    if (success) {
                        success = recordTableRoot.saveRecordPhoto_thumb(recordBean.uId, imgPath_Small);
                    }
                    // Keeps the result of the photo copies, because success is reused for the
                    // parse and ext-data steps and is combined with this value at the end.
                    boolean photoSaved = success;

                    // 1.2 解析图像信息
                    DataParser_ImgFile imgFileParser = new DataParser_ImgFile(null);
                    byte[] fileData = FileUtil.readFileToBytes(imgPath_Big);
                    success = imgFileParser.parserDataM_Out(fileData);
                    // bmp_Ext is assigned only when parsing succeeds, so it is null after a failed
                    // parse.
                    Bmp_ExtInf parsedExt = Handle_getPhotoFile.getBmp_ExtInfo_ByParser(imgFileParser);
                    if (!success) {
                        // 解析不成功，标记解析失败
                        recordBean.success_parserOK = false;
                    } else {
                        bmp_Ext = parsedExt;
                    }
                    // 将解析结果存储为json文件
                    if (success || bmp_Ext == null) {
                        Gson gson = new Gson();
                        extData = gson.toJson(bmp_Ext);
                        success = recordTableRoot.saveRecordExtData(recordBean.uId, extData);
                        // A positive creation time read from the image replaces the download time
                        // as the capture time, and the record is saved again to persist it.
                        if (bmp_Ext != null && bmp_Ext.uCreatedTime > 0) {
                            recordBean.captureTime = bmp_Ext.uCreatedTime + "";
                            success = recordTableRoot.saveRecord(recordBean);
                        }
                    }
                    // The final result needs both the stored photos and the last ext-data or
                    // record save to have succeeded.
                    success = success && photoSaved;
                    
                    if(saveToLocal){
                        // 保存到本地路径
                        String recordName = recordBean.name_remote;
                        String recordId = recordBean.uId;

                        // In cover mode the whole temp record folder is copied onto the local
                        // record folder with the same id.
                        if (storeType == Folder_Remote.DL_type_cover) {
                            // 覆盖下载逻辑：直接覆盖文件夹
                            FileUtil.copyDir(recordTableRoot.getRecordRootDir(recordId), 
                                    new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(recordId),
                                    2048);
                        } else {
                            // 补充下载文件逻辑：检查本地文件，有则另存为新记录，没有则拷贝保存。
                            String deviceRecordLocalPath = ModuleConfig.getLocalPath(mContext);// 设备本地目录
                            RecordTable recordTable = new RecordTable(deviceRecordLocalPath);
                            RecordBean reBean = recordTable.queryRecord(recordId);
                            // In any other mode, an id not yet in the local table is copied the
                            // same way as in cover mode. An id already present is saved as a
                            // separate new local record built from the temp images and ext data.
                            if (reBean == null) {
                                FileUtil.copyDir(recordTableRoot.getRecordRootDir(recordId), 
                                        new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(recordId),
                                        2048);
                            } else {
                                RecordBean reBean_Copy = RecordHelper.newRecord(deviceType);
                                reBean_Copy.fileType = recordBean.fileType;
                                reBean_Copy.isRemoteFile = false;
                                reBean_Copy.deviceType = recordBean.deviceType;
                                reBean_Copy.captureTime = recordBean.captureTime;
                                reBean_Copy.modifyTime = recordBean.modifyTime;
                                reBean_Copy.success_parserOK = recordBean.success_parserOK;
                                // The results of these local writes are not checked and do not
                                // change success.
                                recordTable.deleteRecord(mContext, reBean_Copy.uId);
                                recordTable.saveRecord(reBean_Copy);    
                                recordTable.saveRecordPhoto(reBean_Copy.uId, imgPath_Big);
                                recordTable.saveRecordPhoto_thumb(reBean_Copy.uId, imgPath_Small);
                                recordTable.saveRecordExtData(reBean_Copy.uId, extData);
                            }
                        }
                        // 标记下载状态
                        mRecordBean_remote.downLoaded = success;
                        // Must run before the temp images are deleted below, because it is given
                        // the temp path of the large image.
                        ExtStorageUtil.saveFileToMediaStore(mContext, imgPath_Big);
                    }
                    
                    
                    // 最后删除本地图片文件
                    FileUtil.delFile(new File(imgPath_Big));
                    FileUtil.delFile(new File(imgPath_Small));
                }
            }
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }finally{
            if (ftpHelper != null) {
                try {
                    ftpHelper.ftpDisconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reports the caller's remote bean, not the rebuilt one, so the caller sees its own
            // object with downLoaded updated when it was saved locally.
            if (mDownloadCallBack != null) {
                mDownloadCallBack.onFinish(success, mRecordBean_remote);
            }
        }
    }

    private static String localFileName(String remoteName) {
        return new File(String.valueOf(remoteName)).getName();
    }

    /**
     * Accepts the remote file only when its reported size is positive and below 5120000. Zero, a
     * negative value, a too-large value or a failed query all return false, and only the too-large
     * case is logged.
     */
    private boolean checkFileSize_Remote(FtpHelper ftpHelper, String ftpFilePath) {
        try {
            long filesize = ftpHelper.getFileSize(ftpFilePath);
            if (filesize <= 0) {
                return false;
            }
            long max_value = 5120000L;
            if (filesize >= max_value) {
                Log.i("TAG", ">>>>>>>>>>>>FTPFile size = " + filesize + "," + max_value);
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;    
    }

    public interface DownloadRecordCallBack {
        public void onFinish(boolean success, RecordBean recordBean);
    }
}
