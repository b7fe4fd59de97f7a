/*
 * Downloads one remote video recording over FTP and stores it as a local record, reporting the
 * result through a callback when done. run() first checks the remote size, then fetches the large
 * file and the small file into the temp folder and registers them under a new RecordTable entry
 * there. If local saving is requested, the entry is copied into the local folder, either
 * overwriting by uId or, when that uId already exists locally and overwrite mode is off, saved as
 * a separate local record. Whatever happens, the FTP connection is closed and onFinish is called
 * from this worker thread.
 */
package com.mitezo.uti384h.record;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.config.Config_DeviceType;
import com.mitezo.uti384h.config.ModuleConfig;

import java.io.File;

public class DownloadRecordThread_One_Video implements Runnable {

    boolean exit = false;
    Context mContext;
    RecordBean mRecordBean_remote;
    /**
     * Result shared between the try body and the finally block, so the callback always reports the
     * last value reached; it stays false when run() returns early.
     */
    boolean success = false;


    DownloadRecordCallBack mDownloadCallBack;

    boolean saveToLocal = true;

    /**
     * Folder_Remote.DL_type_cover makes local saving overwrite the record directory with the same
     * uId; any other value keeps an existing local record and adds a new one.
     */
    int storeType = Folder_Remote.DL_type_cover;


    public DownloadRecordThread_One_Video(Context context, RecordBean record, boolean isSave, int storeType, DownloadRecordCallBack back) {
        this.mContext = context;
        this.mRecordBean_remote = record;
        this.mDownloadCallBack = back;
        this.saveToLocal = isSave;
        this.storeType = storeType;
    }

    public interface DownloadRecordCallBack {
        void onFinish(boolean success, RecordBean mRecordBean);

    }

    @Override
    public void run() {
        FtpHelper ftpHelper = null;
        try {
            int deviceType = ModuleConfig.get_DeviceType(mContext);
            ftpHelper = new FtpHelper();
            ftpHelper.init(Config_DeviceType.getAddressByType(deviceType), 21, "root", "FTP_PASSWORD_PLACEHOLDER");
            FileUtil.createDir(ModuleConfig.getTempPath(mContext));
            // The temp name is "<millis>_<base name>", e.g. "<millis>_c.avi" for a remote name
            // "dir/c.avi", so repeated downloads of the same name get different temp files.
            String path_big = ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_" + localFileName(mRecordBean_remote.name_remote);
            // The size is checked before any download, so zero-length, unreadable or oversized
            // files cost no transfer; the finally block still disconnects and reports false.
            if (!checkFileSize_Remote(ftpHelper, mRecordBean_remote.remoteUrl_big)) {
                //skip empty, unreadable or oversized remote files
                return;
            }
            success = ftpHelper.ftpDownload(mRecordBean_remote.remoteUrl_big, path_big);
            String path_small = "";
            if (success) {
                path_small = ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_" + localFileName(mRecordBean_remote.name_remote);
                // The small file is fetched only when the large one succeeded, so the later steps
                // can rely on both temp files being present.
                success = ftpHelper.ftpDownload(mRecordBean_remote.remoteUrl_small, path_small);
            }
            if (success) {
                //开始存数据库
                String extData = "";
                RecordTable mTable = new RecordTable(ModuleConfig.getTempPath(mContext));
                RecordBean newRecord = new RecordBean();
                newRecord.deviceType = deviceType;
                newRecord.isRemoteFile = false;
                newRecord.name_remote = "" + mRecordBean_remote.name_remote;
                // uId is derived from the remote name, and the deleteRecord below clears any
                // existing temp entry under that uId before saveRecord writes the new one.
                newRecord.uId = RecordTable.genRecordId(newRecord.name_remote);
                newRecord.fileType = mRecordBean_remote.fileType;

                newRecord.sufFIX = mRecordBean_remote.sufFIX;
                newRecord.modifyTime = "" + System.currentTimeMillis();
                newRecord.captureTime = "" + System.currentTimeMillis();

                mTable.deleteRecord(mContext, newRecord.uId);
                success = mTable.saveRecord(newRecord);
                if (success) {
                    success = mTable.saveRecord_Video_avi(newRecord.uId, path_big);
                    // With &&, the thumbnail is saved only when the video was saved, and success
                    // stays false if either step fails.
                    success = success && mTable.saveRecordPhoto_thumb(newRecord.uId, path_small);
                    //保存ExtInf
                    Bmp_ExtInf extInf = new Bmp_ExtInf();
                    if (success) {
                        Gson gson = new Gson();
                        extData = gson.toJson(extInf);
                        // The extra data is an empty Bmp_ExtInf serialised with Gson; it is reused
                        // below when the record is duplicated locally.
                        success = mTable.saveRecordExtData(newRecord.uId, extData);
                    }
                    if (saveToLocal) {
                        String name_remote = newRecord.name_remote;
                        String uId = newRecord.uId;
                        RecordTable localTable;
                        if (storeType == Folder_Remote.DL_type_cover) {
                            //覆盖
                            FileUtil.copyDir(
                                    mTable.getRecordRootDir(uId),
                                    new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(uId),
                                    1024 * 2);
                        } else {
                            //判断Local是否已有该记录
                            String localPath = ModuleConfig.getLocalPath(mContext);
                            localTable = new RecordTable(localPath);
                            RecordBean localBean = localTable.queryRecord(uId);
                            // No local record under this uId, so the temp record directory is
                            // copied over unchanged with a 2048-byte buffer.
                            if (localBean == null) {
                                //If local has no the record,copy temp to local
                                FileUtil.copyDir(
                                        mTable.getRecordRootDir(uId),
                                        new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(uId),
                                        1024 * 2);
                            } else {
                                //If local already has the record,save it as a new local record
                                RecordBean recordBean = RecordHelper.newRecord_Video(deviceType);
                                recordBean.fileType = newRecord.fileType;
                                recordBean.isRemoteFile = false;
                                recordBean.deviceType = newRecord.deviceType;
                                recordBean.captureTime = newRecord.captureTime;
                                recordBean.modifyTime = newRecord.modifyTime;
                                recordBean.sufFIX = newRecord.sufFIX;



                                localTable.deleteRecord(mContext, recordBean.uId);
                                localTable.saveRecord(recordBean);

                                localTable.saveRecord_Video_avi(recordBean.uId, path_big);

                                localTable.saveRecordPhoto_thumb(recordBean.uId, path_small);

                                localTable.saveRecordExtData(recordBean.uId, extData);

                            }
                        }
                        // Marks the caller's bean with the combined outcome; this happens only
                        // when local saving was requested.
                        mRecordBean_remote.downLoaded = success;
                    }
                    // Runs last because the duplicate-record branch above still reads path_big.
                    FileUtil.delFile(new File(path_big));
                }
            }
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        } finally {
            if (ftpHelper != null) {
                try {
                    ftpHelper.ftpDisconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mDownloadCallBack != null) {
                // Always receives the original remote bean, not the new local record.
                mDownloadCallBack.onFinish(success, mRecordBean_remote);
            }
        }
    }



    private static String localFileName(String name) {
        // String.valueOf turns a null name into "null"; getName keeps only the last path part,
        // e.g. "a/b/c.avi" becomes "c.avi".
        return new File(String.valueOf(name)).getName();
    }

    private boolean checkFileSize_Remote(FtpHelper ftpHelper, String remoteUrl_big) {
        try {
            long fileSize = ftpHelper.getFileSize(remoteUrl_big);
            if (fileSize<=0) {
                return false;
            }
            // 1024 * 500 * 1000 = 512000000, which fits in an int before it is widened to long.
            long temp = 1024 * 500 * 1000;
            if (fileSize >= temp) {
                //if the file is 512000000 bytes or more,ignore it
                Log.i("TAG", ">>>>>>>>>>>>FTPFile size = " + fileSize + "?" + temp);
                return false;
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
