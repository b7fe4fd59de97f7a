/*
 * Downloads one remote video and its thumbnail over its own FTP connection and stores them as a
 * local record. The flow matches the image downloader, with differences in the stored data. The
 * video is saved with saveRecord_Video_avi, and the type and suffix are copied from the remote
 * record. The ext data is a default Bmp_ExtInf rather than one parsed from the file. The
 * connection is closed in finally, and the outcome is then reported once through onFinish.
 */
package com.mitezo.uti640q.record;

import android.content.Context;

import com.google.gson.Gson;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.common.util.MD5Util;
import com.mitezo.uti640q.bean.Bmp_ExtInf;
import com.mitezo.uti640q.bean.RecordBean;
import com.mitezo.uti640q.config.Config_DeviceType;
import com.mitezo.uti640q.config.ModuleConfig;

import java.io.File;

public class DownloadRecordThread_One_Video implements Runnable {
    Context mContext;
    RecordBean mRecordBean_remote;
    DownloadRecordCallBack mDownloadCallBack;
    boolean exit = false;
    /**
     * Overwritten by each step in turn. Its last value is what the callback receives.
     */
    boolean success = false;

    public interface DownloadRecordCallBack {
        void onFinish(boolean success, RecordBean mRecordBean_remote);
    }

    public DownloadRecordThread_One_Video(Context mContext, RecordBean mRecordBean_remote, DownloadRecordCallBack mDownloadCallBack) {
        this.mContext = mContext;
        this.mRecordBean_remote = mRecordBean_remote;
        this.mDownloadCallBack = mDownloadCallBack;
    }

    @Override
    public void run() {
        FtpHelper ftpHelper = null;
        try {
            int mDeviceType = ModuleConfig.get_DeviceType(mContext);
            ftpHelper = new FtpHelper();
            String server = Config_DeviceType.getAddressByType(mDeviceType);
            int port = 21;
            String user = "root";
            String password = "<ftp-password>";
            ftpHelper.init(server, port, user, password);
            // The temp directory has to exist before the downloads write into it.
            FileUtil.createDir(ModuleConfig.getTempPath(mContext));
            {
                String downLoadFilePath_url_img = ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_" + new File(mRecordBean_remote.name_remote).getName();
                // remoteUrl_big is the video file itself, and its temp name is the current
                // milliseconds plus the remote file name.
                success = ftpHelper.ftpDownload(mRecordBean_remote.remoteUrl_big, downLoadFilePath_url_img);
                String downLoadFilePath_url_img_thumb = "";
                // The thumbnail is fetched only when the video arrived. Otherwise its path stays
                // "".
                if (success) {
                    downLoadFilePath_url_img_thumb = ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_" + new File(mRecordBean_remote.name_remote).getName();
                    success = ftpHelper.ftpDownload(mRecordBean_remote.remoteUrl_small, downLoadFilePath_url_img_thumb);
                }
                if (success) {
                    RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(mContext));
                    RecordBean recordBean = new RecordBean();
                    recordBean.deviceType = mDeviceType;
                    recordBean.isRemoteFile = false;
                    recordBean.name_remote = mRecordBean_remote.name_remote + "";
                    // Hashing name_remote gives the same uId for the same remote file, so
                    // deleteRecord below replaces an earlier copy instead of duplicating it.
                    recordBean.uId = MD5Util.getMD5String(recordBean.name_remote, MD5Util.yanma1);
                    // Type and suffix come from the remote record rather than being fixed, so the
                    // local entry keeps the remote values.
                    recordBean.fileType = mRecordBean_remote.fileType;
                    recordBean.sufFIX = mRecordBean_remote.sufFIX;
                    // Both times are the download moment in milliseconds as a string.
                    recordBean.modifyTime = System.currentTimeMillis() + "";
                    recordBean.captureTime = System.currentTimeMillis() + "";
                    mRecordTable.deleteRecord(mContext, recordBean.uId);
                    success = mRecordTable.saveRecord(recordBean);
                    if (success) {
                        success = mRecordTable.saveRecord_Video_avi(recordBean.uId, downLoadFilePath_url_img);
                        // The thumbnail is stored only if the video was stored.
                        success = success && mRecordTable.saveRecordPhoto_thumb(recordBean.uId, downLoadFilePath_url_img_thumb);
                        // No data is read from the video, so the ext data is just the JSON of a
                        // default-constructed object.
                        Bmp_ExtInf mBmp_ValueInfo = new Bmp_ExtInf();
                        if (success) {
                            String extData = new Gson().toJson(mBmp_ValueInfo);
                            // Reached only when both stores succeeded, so the final result is the
                            // ext-data save result.
                            success = mRecordTable.saveRecordExtData(recordBean.uId, extData);
                        }
                        // The temp video file is removed after the store attempts, whatever their
                        // result.
                        FileUtil.delFile(new File(downLoadFilePath_url_img));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception makes the reported result false.
            success = false;
            e.printStackTrace();
        } finally {
            // Runs on every path, so the connection is closed before the callback.
            if (ftpHelper != null) ftpHelper.ftpDisconnect();
        }

        // Called once per run on the calling thread, after success or failure.
        if (mDownloadCallBack != null) {
            mDownloadCallBack.onFinish(success, mRecordBean_remote);
        }
    }
}
