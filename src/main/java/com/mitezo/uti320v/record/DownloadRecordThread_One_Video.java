/*
 * Downloads one remote video and its thumbnail over FTP from the device address picked by the
 * configured device type. It files them as a fresh record in the temp-path RecordTable and, if
 * asked, copies that record into the local-path table. run() checks the remote size first, then
 * downloads the raw file and then the thumbnail, and each later step runs only while the shared
 * success flag is still true. The FTP connection is closed in every case, and the callback
 * receives the final success value together with the same RecordBean passed to the constructor.
 */
package com.mitezo.uti320v.record;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.uti320v.bean.Bmp_ExtInf;
import com.mitezo.uti320v.bean.RecordBean;
import com.mitezo.uti320v.config.Config_DeviceType;
import com.mitezo.uti320v.config.ModuleConfig;

import java.io.File;

public class DownloadRecordThread_One_Video implements Runnable {

    /**
     * Called once at the end of run(), on the thread that ran it, after the FTP connection has
     * been closed.
     */
    public interface DownloadRecordCallBack {
        void onFinish(boolean success, RecordBean recordBean);
    }

    Context mContext;
    DownloadRecordCallBack mDownloadCallBack;
    RecordBean mRecordBean_remote;
    boolean exit = false;
    /**
     * Written by each step of run() and reported through the callback; it starts false, so an
     * early return after the size check reports failure.
     */
    boolean success = false;
    boolean saveToLocal = true;
    /**
     * Compared only with Folder_Remote.DL_type_cover: that value copies the temp record directory
     * over the local one, and any other value keeps an existing local record and saves a second
     * one beside it.
     */
    int storeType = Folder_Remote.DL_type_cover;

    public DownloadRecordThread_One_Video(Context context, RecordBean reportBean, boolean saveToLocal, int storeType, DownloadRecordCallBack downloadCallBack) {
        mContext = context;
        mRecordBean_remote = reportBean;
        mDownloadCallBack = downloadCallBack;
        this.saveToLocal = saveToLocal;
        this.storeType = storeType;
    }

    @Override
    public void run() {
        FtpHelper mFtpHelper = null;
        try {
            int CurDeviceType = ModuleConfig.get_DeviceType(mContext);
            mFtpHelper = new FtpHelper();
            mFtpHelper.init(Config_DeviceType.getAddressByType(CurDeviceType), 21, "root", "FTP_PASSWORD");
            FileUtil.createDir(ModuleConfig.getTempPath(mContext));
            // Only the last path segment of the remote name is kept; the "" prefix turns a null
            // name into the text "null" instead of throwing.
            String localName = new File("" + mRecordBean_remote.name_remote).getName();
            // The millisecond prefix keeps repeated downloads of the same name apart in the temp
            // folder; the thumbnail path below gets its own timestamp and uses the same name.
            String path_Raw = ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_" + localName;
            String path_Thumb = "";

            // A zero, negative or unreadable remote size ends run() here; the finally block still
            // disconnects and reports success as false.
            if (!checkFileSize_Remote(mFtpHelper, mRecordBean_remote.remoteUrl_big)) {
                return;
            }

            success = mFtpHelper.ftpDownload(mRecordBean_remote.remoteUrl_big, path_Raw);

            if (success) {
                path_Thumb = ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_" + localName;
                success = mFtpHelper.ftpDownload(mRecordBean_remote.remoteUrl_small, path_Thumb);
            }

            if (success) {

                String videoFrom = "";
                RecordTable table = new RecordTable(ModuleConfig.getTempPath(mContext));
                RecordBean record_temp = new RecordBean();
                record_temp.deviceType = CurDeviceType;
                record_temp.isRemoteFile = false;

                record_temp.name_remote = "" + mRecordBean_remote.name_remote;
                // The id is derived from the remote name, so downloading the same file again gives
                // the same uId, and the deleteRecord call below clears the earlier temp copy
                // before saving.
                record_temp.uId = RecordTable.genRecordId(record_temp.name_remote);
                record_temp.fileType = mRecordBean_remote.fileType;
                record_temp.sufFIX = mRecordBean_remote.sufFIX;
                record_temp.modifyTime = "" + System.currentTimeMillis();
                record_temp.captureTime = "" + System.currentTimeMillis();

                table.deleteRecord(mContext, record_temp.uId);
                success = table.saveRecord(record_temp);
                if (success) {
                    success = table.saveRecord_Video_avi(record_temp.uId, path_Raw);
                    // Because of &&, the thumbnail is not saved when the video save failed, and
                    // success stays false.
                    success = success && table.saveRecordPhoto_thumb(record_temp.uId, path_Thumb);

                    // The extra-info object is saved as constructed, serialised to JSON by Gson;
                    // videoFrom stays empty when an earlier save failed.
                    Bmp_ExtInf mExtInf = new Bmp_ExtInf();
                    if (success) {
                        videoFrom = new Gson().toJson(mExtInf);
                        success = table.saveRecordExtData(record_temp.uId, videoFrom);
                    }
                    //copy to local

                    if (saveToLocal) {

                        String uId_remote = record_temp.name_remote;
                        String uId_local = record_temp.uId;
                        if (storeType == Folder_Remote.DL_type_cover) {
                            // The whole record directory for this uId under the temp root is
                            // copied to the same uId directory under the local root.
                            FileUtil.copyDir(table.getRecordRootDir(uId_local), new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(uId_local), 2 * 1024);
                        } else {
                            String desPath = ModuleConfig.getLocalPath(mContext);
                            RecordTable desTable = new RecordTable(desPath);
                            RecordBean desRecord = desTable.queryRecord(uId_local);
                            // A null result means the local table has no record with this uId, so
                            // a plain directory copy is enough.
                            if (desRecord == null) {
                                FileUtil.copyDir(table.getRecordRootDir(uId_local), new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(uId_local), 2 * 1024);
                            } else {
                                // already present locally: store as a new record
                                RecordBean record_local = RecordHelper.newRecord_Video(CurDeviceType);
                                record_local.fileType = record_temp.fileType;
                                record_local.isRemoteFile = false;
                                record_local.deviceType = record_temp.deviceType;
                                record_local.captureTime = record_temp.captureTime;
                                record_local.modifyTime = record_temp.modifyTime;
                                record_local.sufFIX = record_temp.sufFIX;

                                // A record from RecordHelper.newRecord_Video carries its own uId,
                                // so the existing local record is kept; the results of these saves
                                // are not checked and do not change success.
                                desTable.deleteRecord(mContext, record_local.uId);
                                desTable.saveRecord(record_local);
                                desTable.saveRecord_Video_avi(record_local.uId, path_Raw);
                                desTable.saveRecordPhoto_thumb(record_local.uId, path_Thumb);
                                desTable.saveRecordExtData(record_local.uId, videoFrom);
                            }
                        }
                        // Set only when saveToLocal is true, and it reflects success after the
                        // ext-data step, not the outcome of the local copy.
                        mRecordBean_remote.downLoaded = success;
                    }

                    // Only the raw video temp file is removed; the temp record and the thumbnail
                    // temp file stay in place.
                    FileUtil.delFile(new File(path_Raw));//删temp

                }

            }
        } catch (Exception e) {
            // Any exception, including one from FileUtil or the table, reaches the callback as a
            // failure.
            success = false;
            e.printStackTrace();
        } finally {

            if (mFtpHelper != null) {
                try {
                    mFtpHelper.ftpDisconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (mDownloadCallBack != null) {
                mDownloadCallBack.onFinish(success, mRecordBean_remote);
            }
        }
    }

    /**
     * Returns true for any positive size; sizes of 512000000 bytes or more are only logged and
     * still pass, and an exception from getFileSize yields false.
     */
    private boolean checkFileSize_Remote(FtpHelper mFtpHelper, String remoteFileName) {
        boolean result = false;
        try {
            long fileSize = mFtpHelper.getFileSize(remoteFileName);
            if (fileSize > 0) {
                if (fileSize >= 512000000) {
                    Log.i("TAG", ">>>>>>>>>>>>FTPFile size = " + fileSize + "?" + 512000000);
                }

                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


}
