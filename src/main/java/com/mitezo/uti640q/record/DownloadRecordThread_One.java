/*
 * Downloads one remote image over its own FTP connection and stores it as a local record. The full
 * image is fetched first, then the thumbnail, both into the temp directory. Next the table entry
 * is replaced: any old record with the same uId is deleted, then the new record, photo and
 * thumbnail are saved. Extension data is parsed from the full image and saved as JSON. The
 * connection is closed in finally, and the combined result is then reported once through onFinish.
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
import com.mitezo.uti640q.socket.parser.DataParser_ImgFile;

import java.io.File;

/**
 * 远程文件下载 操作
 * 包含 在线文件的 下载 到本地操作
 */
public class DownloadRecordThread_One implements Runnable {
    Context mContext;
    RecordBean mRecordBean_remote;
    DownloadRecordCallBack mDownloadCallBack;
    boolean exit = false;
    /**
     * Holds the result of the most recent step, since each step overwrites it. Its final value is
     * what onFinish receives.
     */
    boolean success = false;

    public interface DownloadRecordCallBack {
        void onFinish(boolean success, RecordBean mRecordBean_remote);
    }

    public DownloadRecordThread_One(Context mContext, RecordBean mRecordBean_remote, DownloadRecordCallBack mDownloadCallBack) {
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
            // The temp directory has to exist before ftpDownload writes into it.
            FileUtil.createDir(ModuleConfig.getTempPath(mContext));
            {
                // Names are the current milliseconds, "_", then the last segment of name_remote,
                // for example "<millis>_IR_1.jpg".
                String downLoadFilePath_url_img = ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_" + new File(mRecordBean_remote.name_remote).getName();
                success = ftpHelper.ftpDownload(mRecordBean_remote.remoteUrl_big, downLoadFilePath_url_img);

                {
                    String downLoadFilePath_url_img_thumb = "";
                    // The thumbnail is fetched only after the full image succeeds. Otherwise its
                    // path stays "" and nothing is stored.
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
                        // The uId is derived from name_remote alone, so downloading the same
                        // remote file again gives the same uId. deleteRecord below then replaces
                        // the earlier entry instead of adding a duplicate.
                        recordBean.uId = MD5Util.getMD5String(recordBean.name_remote, MD5Util.yanma1);
                        recordBean.fileType = RecordBean.TYPE_IMG;
                        // Both times are the moment of download as a millisecond string, not times
                        // taken from the remote record.
                        recordBean.modifyTime = System.currentTimeMillis() + "";
                        recordBean.captureTime = System.currentTimeMillis() + "";

                        mRecordTable.deleteRecord(mContext, recordBean.uId);
                        success = mRecordTable.saveRecord(recordBean);
                        if (success) {
                            success = mRecordTable.saveRecordPhoto(recordBean.uId, downLoadFilePath_url_img);
                            // The thumbnail is stored only if the photo was stored.
                            success = success && mRecordTable.saveRecordPhoto_thumb(recordBean.uId, downLoadFilePath_url_img_thumb);
                            // Keeps the storage result, because success is overwritten next by the
                            // parse result.
                            boolean photoSaved = success;
                            DataParser_ImgFile mDataParser_ImgFile = new DataParser_ImgFile(null);
                            // Parses the bytes of the downloaded full image, not the thumbnail.
                            success = mDataParser_ImgFile.parserDataM_Out(FileUtil.readFileToBytes(downLoadFilePath_url_img));
                            Bmp_ExtInf mBmp_ValueInfo = Handle_getPhotoFile.getBmp_ExtInfo_ByParser(mDataParser_ImgFile);
                            // Ext data is saved when parsing succeeds, or when no info came back,
                            // in which case Gson writes "null". If the parse fails but info is
                            // non-null, nothing is saved and success stays false.
                            if (success || mBmp_ValueInfo == null) {
                                String extData = new Gson().toJson(mBmp_ValueInfo);
                                success = mRecordTable.saveRecordExtData(recordBean.uId, extData);
                            }
                            // The result is true only if both the photo store and the ext-data
                            // step succeeded.
                            success = success && photoSaved;
                            // The full-image and thumbnail temp files are deleted here, after
                            // they have been stored and parsed.
                            FileUtil.delFile(new File(downLoadFilePath_url_img));
                            FileUtil.delFile(new File(downLoadFilePath_url_img_thumb));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception makes the reported result false, whatever step was reached.
            success = false;
            e.printStackTrace();
        } finally {
            // Runs on every path, so the connection is closed before the callback fires.
            if (ftpHelper != null) ftpHelper.ftpDisconnect();
        }

        // Called once per run on the calling thread, after a failure as well as a success.
        if (mDownloadCallBack != null) {
            mDownloadCallBack.onFinish(success, mRecordBean_remote);
        }
    }
}
