/*
 * Downloads one remote video and its thumbnail over FTP into a record store under the temp path,
 * and can then copy the result into the local record store. run() works through the stages in
 * order: a size check, the video download, the thumbnail download, writing a RecordTable entry
 * with video, thumbnail and extension JSON, and finally the local copy chosen by storeType. The
 * success field carries the result from stage to stage, and a false stage skips the ones after it.
 * The finally block disconnects the FTP helper and, when a callback is set, reports success
 * together with the bean passed in.
 */
package com.mitezo.uti260e.record;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.bean.RecordBean;
import com.mitezo.uti260e.config.Config_DeviceType;
import com.mitezo.uti260e.config.ModuleConfig;

import java.io.File;

/**
 * run() does blocking FTP and file I/O itself; the class starts no thread of its own.
 */
public class DownloadRecordThread_One_Video implements Runnable{

    /**
     * Receives the final success flag and the same RecordBean the constructor was given.
     */
    public interface DownloadRecordCallBack{
        void onFinish(boolean isSuccess, RecordBean currentBean);
    }

    Context mContext;

    RecordBean mRecordBean_remote;
    DownloadRecordCallBack mDownloadCallBack;
    boolean exit = false;
    /**
     * Result shared by every stage of run() and handed to the callback in the finally block.
     */
    boolean success = false;
    /**
     * When false, the record stays only in the temp store and the remote bean's downLoaded flag is
     * left untouched.
     */
    boolean saveToLocal = true;
    /**
     * Folder_Remote.DL_type_cover overwrites a local record with the same id; any other value
     * keeps an existing local record and saves a new one beside it.
     */
    int storeType = Folder_Remote.DL_type_cover;

    public DownloadRecordThread_One_Video(Context context, RecordBean recordBean, boolean copyToTarget, int target, DownloadRecordCallBack callback){
        super();
        mContext = context;
        mRecordBean_remote = recordBean;
        mDownloadCallBack = callback;
        saveToLocal = copyToTarget;
        storeType = target;
    }

    @Override
    public void run() {
        FtpHelper mHelper = null;
        try {
            int deviceType = ModuleConfig.get_DeviceType(mContext);

            mHelper = new FtpHelper();
            int port = 21;

            String ip = Config_DeviceType.getAddressByType(deviceType);

            // Uses the standard FTP control port, with a host looked up from the configured device
            // type.
            mHelper.init(ip, port, "root", "FTP_PASSWORD");

            String sourcePath = "";
            String smallPicPath = "";
            FileUtil.createDir(ModuleConfig.getTempPath(mContext));
            String localName = new File(mRecordBean_remote.name_remote).getName();
            // Prefixing the current millis keeps repeated downloads apart; for example, a
            // name_remote of dir/a.avi becomes <temp>/<millis>_a.avi.
            sourcePath = ModuleConfig.getTempPath(mContext) + File.separator +System.currentTimeMillis()+ "_" + localName;

            success = checkFileSize_Remote(mHelper,mRecordBean_remote.remoteUrl_big );
            if (success){
                success = mHelper.ftpDownload(mRecordBean_remote.remoteUrl_big, sourcePath);
            }

            if (success) {
                // The thumbnail gets the same base name with its own timestamp prefix.
                smallPicPath = ModuleConfig.getTempPath(mContext) + File.separator +System.currentTimeMillis()+ "_" + localName;
                success = mHelper.ftpDownload(mRecordBean_remote.remoteUrl_small, smallPicPath);
            }

            if (success) {
                Bmp_ExtInf mBmp_ExtInf = null;

                RecordTable table = new RecordTable(ModuleConfig.getTempPath(mContext));
                RecordBean recordBean = new RecordBean();
                recordBean.deviceType = deviceType;
                recordBean.isRemoteFile = false;
                recordBean.name_remote = mRecordBean_remote.name_remote+"";
                // The id comes from the remote name, so downloading the same file again maps to
                // the same id; the delete below clears the old entry first.
                recordBean.uId = RecordTable.genRecordId(recordBean.name_remote);
                recordBean.fileType = mRecordBean_remote.fileType;
                recordBean.sufFIX =mRecordBean_remote.sufFIX;
                recordBean.modifyTime = System.currentTimeMillis() + "";
                recordBean.captureTime = System.currentTimeMillis() + "";

                table.deleteRecord(mContext, recordBean.uId);

                success = table.saveRecord(recordBean);
                if (success) {

                    success = table.saveRecord_Video_avi(recordBean.uId, sourcePath);
                    // Using &= means a failed thumbnail save fails the stage even when the video
                    // save succeeded.
                    success &= table.saveRecordPhoto_thumb(recordBean.uId, smallPicPath);

                    String extJsonString_ = "";
                    mBmp_ExtInf = new Bmp_ExtInf();

                    if (success) {
                        // A freshly constructed Bmp_ExtInf is serialised, so the stored JSON holds
                        // only its default field values.
                        extJsonString_ = new Gson().toJson(mBmp_ExtInf);
                        success = table.saveRecordExtData(recordBean.uId, extJsonString_);
                    }
                    if (saveToLocal) {
                        String remoteName = recordBean.name_remote;
                        String recordId = recordBean.uId;
                        if(storeType == Folder_Remote.DL_type_cover) {
                            // Copies the whole temp record folder to the folder with the same id
                            // under the local path, replacing any existing record there.
                            success &= FileUtil.copyDir(table.getRecordRootDir(recordId),
                                    new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(recordId), 2048);
                        }else {
                            String forderPath = ModuleConfig.getLocalPath(mContext);
                            RecordTable recordTable = new RecordTable(forderPath);
                            // If no local record has this id, the folder is copied as in cover
                            // mode; otherwise a new video record is created so the existing one is
                            // kept.
                            RecordBean bean = recordTable.queryRecord(recordId);
                            if(bean==null) {
                                success &= FileUtil.copyDir(table.getRecordRootDir(recordId),
                                        new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(recordId), 2048);
                            }else{
                                RecordBean newBean = RecordHelper.newRecord_Video(deviceType);
                                newBean.fileType = recordBean.fileType;
                                newBean.isRemoteFile = false;
                                newBean.deviceType = recordBean.deviceType;
                                newBean.captureTime = recordBean.captureTime;
                                newBean.modifyTime = recordBean.modifyTime;
                                newBean.sufFIX = recordBean.sufFIX;

                                // Clears anything already stored under the new id before saving
                                // metadata, video, thumbnail and extension data.
                                recordTable.deleteRecord(mContext, newBean.uId);
                                success &= recordTable.saveRecord(newBean);
                                success &= recordTable.saveRecord_Video_avi(newBean.uId, sourcePath);
                                success &= recordTable.saveRecordPhoto_thumb(newBean.uId, smallPicPath);
                                success &= recordTable.saveRecordExtData(newBean.uId, extJsonString_);
                            }
                        }
                        // Reflects the whole pipeline, including the local copy.
                        mRecordBean_remote.downLoaded = success;
                    }
                    // Removes the downloaded video file from the temp folder once the tables have
                    // been given its path.
                    FileUtil.delFile(new File(sourcePath));
                }
            }

        } catch (Exception e) {
            // Any exception in a stage reports failure; the finally block still runs.
            success = false;
            e.printStackTrace();
        } finally {
            if (mHelper!=null){
                try {
                    mHelper.ftpDisconnect();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if(mDownloadCallBack!=null) {
                mDownloadCallBack.onFinish(success, mRecordBean_remote);
            }

        }
    }

    /**
     * Accepts a file only when 0 < size < 500*1024*1000 = 512,000,000 bytes. For example, a size
     * of 600,000,000 or a size of 0 returns false, and so does any exception raised while reading
     * the size.
     */
    private boolean checkFileSize_Remote(FtpHelper ftpHelper, String remoteUrl){
        try {
            long size = ftpHelper.getFileSize(remoteUrl);
            if (size <= 0){
                return false;
            }
            // reject remote files that are too large to download
            if (size >= 500 * 1024 * 1000) {
                Log.i("TAG", ">>>>>>>>>>>>FTPFile size = " + size + "?" + 500 * 1024 * 1000);
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
