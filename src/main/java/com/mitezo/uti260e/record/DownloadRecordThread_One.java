/*
 * Downloads one remote image record, its full image and its thumbnail, over FTP into the temp
 * directory, stores it as a record in a temp RecordTable, and can also copy it into the local
 * record store. The full image is fetched only when its remote size passes checkFileSize_Remote,
 * and the thumbnail only after that succeeds. The full image's bytes are then parsed for extra
 * data, which is saved as JSON and may replace the capture time. The outcome builds up in the
 * success field, which the finally block passes with the original remote bean to the callback
 * after closing the connection.
 */
package com.mitezo.uti260e.record;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.mitezo.common.util.ExtStorageUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.bean.RecordBean;
import com.mitezo.uti260e.config.Config_DeviceType;
import com.mitezo.uti260e.config.ModuleConfig;
import com.mitezo.uti260e.socket.parser.DataParser_ImgFile;

import java.io.File;

public class DownloadRecordThread_One implements Runnable {
    Context mContext;
    RecordBean mRecordBean_remote;
    boolean exit = false;
    /**
     * Carries the result through every step and is what the callback reports; any exception resets
     * it to false.
     */
    boolean success = false;
    boolean saveToLocal = true;
    DownloadRecordCallBack mDownloadCallBack;
    int storeType = Folder_Remote.DL_type_cover; // 覆盖/另存

    public DownloadRecordThread_One(Context context, RecordBean recordBean, boolean saveToLocal, int storeType, DownloadRecordCallBack callBack) {
        mContext = context;
        this.mRecordBean_remote = recordBean;
        mDownloadCallBack = callBack;
        this.saveToLocal = saveToLocal;
        this.storeType = storeType;
    }

    @Override
    public void run() {
        int type;
        FtpHelper ftpHelper = null;
        try {
            type = ModuleConfig.get_DeviceType(mContext);
            ftpHelper = new FtpHelper();
            ftpHelper.init(Config_DeviceType.getAddressByType(type), 21, "root", "<ftp-password>");
            FileUtil.createDir(ModuleConfig.getTempPath(mContext));
            // Prefixing the current time in milliseconds keeps downloads of the same remote name
            // apart in the shared temp directory.
            String imgPath = ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_" + localFileName(mRecordBean_remote.name_remote);
            String imgPath_small = "";
            if (checkFileSize_Remote(ftpHelper, mRecordBean_remote.remoteUrl_big))
                success = ftpHelper.ftpDownload(mRecordBean_remote.remoteUrl_big, imgPath);
            if (success) {
                imgPath_small = ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_" + localFileName(mRecordBean_remote.name_remote);
                success = ftpHelper.ftpDownload(mRecordBean_remote.remoteUrl_small, imgPath_small);
            }
            if (success) {
                RecordTable recordTable_temp = new RecordTable(ModuleConfig.getTempPath(mContext));
                RecordBean localBean = new RecordBean();
                localBean.deviceType = type;
                localBean.isRemoteFile = true;
                localBean.name_remote = "" + mRecordBean_remote.name_remote;
                localBean.uId = RecordTable.genRecordId(localBean.name_remote);
                localBean.fileType = RecordBean.TYPE_IMG;
                localBean.modifyTime = "" + System.currentTimeMillis();
                localBean.captureTime = "" + System.currentTimeMillis();
                // Deleting any record already stored under this id before saving means a repeat
                // download with the same id replaces it rather than adding beside it.
                recordTable_temp.deleteRecord(mContext, localBean.uId);
                success = recordTable_temp.saveRecord(localBean);
                if (success) {
                    success = recordTable_temp.saveRecordPhoto(localBean.uId, imgPath);
                    if (success)
                        success = recordTable_temp.saveRecordPhoto_thumb(localBean.uId, imgPath_small);
                    boolean photoSaved = success;
                    String json = "";
                    DataParser_ImgFile parser = new DataParser_ImgFile(null);
                    // success is reassigned from the parse result; the outcome of the photo saves
                    // above is kept in photoSaved and combined afterwards.
                    success = parser.parserDataM_Out(FileUtil.readFileToBytes(imgPath));
                    Bmp_ExtInf bmpInfo = Handle_getPhotoFile.getBmp_ExtInfo_ByParser(parser);
                    // Extra data is written when parsing succeeded, or when no Bmp_ExtInf came
                    // back, in which case Gson writes the JSON literal null; if parsing fails but
                    // still yields an object, nothing is saved, json stays empty and the combined
                    // result below is false.
                    if (success || bmpInfo == null) {
                        json = new Gson().toJson(bmpInfo);
                        success = recordTable_temp.saveRecordExtData(localBean.uId, json);
                        // A positive created time from the image replaces the download time as
                        // capture time, and the record is saved again to keep it.
                        if (bmpInfo != null && bmpInfo.uCreatedTime > 0) {
                            localBean.captureTime = "" + bmpInfo.uCreatedTime;
                            success = recordTable_temp.saveRecord(localBean);
                        }
                    }
                    // Example: parse and extra-data save succeed but the thumbnail save failed, so
                    // photoSaved is false and the reported result is false.
                    success = success && photoSaved;
                    if (saveToLocal) {
                        // 目标目录
                        String target_id = localBean.name_remote;
                        String uid = localBean.uId;
                        // Cover copies the temp record directory onto the local record directory
                        // with the same id.
                        if (storeType == Folder_Remote.DL_type_cover) // 覆盖
                            FileUtil.copyDir(recordTable_temp.getRecordRootDir(uid),
                                    new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(uid), 2048);
                        else { // 另存
                            RecordTable recordTable2 = new RecordTable(ModuleConfig.getLocalPath(mContext));
                            // Save-as copies the temp record only when the local store has no
                            // record with this id; otherwise the files go under a fresh record
                            // from RecordHelper.newRecord, leaving the existing one in place.
                            RecordBean recordBean_temp = recordTable2.queryRecord(uid);
                            if (recordBean_temp == null) {
                                FileUtil.copyDir(recordTable_temp.getRecordRootDir(uid),
                                        new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(uid), 2048);
                            } else {
                                RecordBean bean = RecordHelper.newRecord(type);
                                bean.fileType = localBean.fileType;
                                bean.isRemoteFile = false;
                                bean.deviceType = localBean.deviceType;
                                bean.captureTime = localBean.captureTime;
                                bean.modifyTime = localBean.modifyTime;
                                recordTable2.deleteRecord(mContext, bean.uId);
                                recordTable2.saveRecord(bean);
                                recordTable2.saveRecordPhoto(bean.uId, imgPath);
                                recordTable2.saveRecordPhoto_thumb(bean.uId, imgPath_small);
                                recordTable2.saveRecordExtData(bean.uId, json);
                            }
                        }
                        // Set only on this path, so with saveToLocal false the remote bean's
                        // downLoaded flag is left as it was.
                        mRecordBean_remote.downLoaded = success;
                        ExtStorageUtil.saveFileToMediaStore(mContext, imgPath);
                    }
                    // The downloaded temp files are removed whether or not local saving ran; the
                    // temp record table entry is not deleted here.
                    FileUtil.delFile(new File(imgPath));
                    FileUtil.delFile(new File(imgPath_small));
                }

            }
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        } finally {
            // Disconnecting in finally closes the connection even when a step throws, and a failed
            // disconnect is caught so the callback still runs.
            if (ftpHelper != null)
                try {
                    ftpHelper.ftpDisconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            if (mDownloadCallBack != null)
                mDownloadCallBack.onFinish(success, mRecordBean_remote);
        }
    }

    /**
     * Accepts sizes from 1 up to 5,119,999 bytes: 4,000,000 returns true, while 0, a negative
     * size, 5,120,000 or a lookup exception return false, and only the oversize case is logged.
     */
    private boolean checkFileSize_Remote(FtpHelper ftpHelper, String remoteUrl_big) {
        try {
            long fileSize = ftpHelper.getFileSize(remoteUrl_big);
            if (fileSize <= 0)
                return false;
            if (fileSize < 5120000)
                return true;
            Log.i("TAG", ">>>>>>>>>>>>FTPFile size = " + fileSize + "," + 5120000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Keeps only the last path component of the remote name for building the temp file names; a
     * null name becomes "null".
     */
    private static String localFileName(String remoteName) {
        return new File(String.valueOf(remoteName)).getName();
    }

    public interface DownloadRecordCallBack {
        void onFinish(boolean success, RecordBean recordBean);
    }
}
