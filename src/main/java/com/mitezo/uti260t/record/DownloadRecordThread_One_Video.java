/*
 * Downloads one remote recording's video and thumbnail over FTP into the temp folder, registers
 * them as a new local record there, and optionally copies or re-saves that record into the local
 * library folder. The size check runs first, then the video, then the thumbnail, then record
 * creation; each step runs only when the previous one succeeded. The `success` field carries the
 * running result. It is always handed to the callback from the finally block, together with the
 * original remote bean, after the FTP connection is closed.
 */
package com.mitezo.uti260t.record;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.config.Config_DeviceType;
import com.mitezo.uti260t.config.ModuleConfig;

import java.io.File;

/*
 * 通过FTP下载单个远程视频及其缩略图
 * */
public class DownloadRecordThread_One_Video implements Runnable {
    Context mContext;
    DownloadRecordCallBack mDownloadCallBack;
    /**
     * The remote record being fetched; it is also the object passed back to the callback, and its
     * downLoaded flag is set when saving to the local library.
     */
    RecordBean mRecordBean_remote;
    boolean saveToLocal;
    /**
     * Compared with Folder_Remote.DL_type_cover: that value copies the whole record folder over
     * the local one, and any other value saves only when no local record with that id exists.
     */
    int storeType;
    boolean exit = false;
    /**
     * Stays false on an early return or an exception, so the callback reports failure in those
     * cases.
     */
    boolean success = false;

    public interface DownloadRecordCallBack {
        void onFinish(boolean success, RecordBean finfo);
    }

    public DownloadRecordThread_One_Video(Context c, RecordBean info,
                                          boolean saveToLocal, int storeType, DownloadRecordCallBack callBack) {
        this.saveToLocal = true;
        this.storeType = Folder_Remote.DL_type_cover;
        this.mContext = c;
        this.mRecordBean_remote = info;
        this.mDownloadCallBack = callBack;
        this.saveToLocal = saveToLocal;
        this.storeType = storeType;
    }

    @Override
    public void run() {
        FtpHelper mFtpHelper = null;
        String thumbDst = "";
        try {
            int mdeviceType = ModuleConfig.get_DeviceType(mContext);
            mFtpHelper = new FtpHelper();
            mFtpHelper.setNetwork(ModuleConfig.myNetwork);
            // Connects to the device address chosen by device type, on FTP port 21.
            mFtpHelper.init(Config_DeviceType.getAddressByType(mdeviceType), 21, "root", "<FTP_PASSWORD>");
            FileUtil.createDir(ModuleConfig.getTempPath(mContext));
            String localName = localFileName(mRecordBean_remote.name_remote);
            // The millisecond prefix separates repeated downloads of the same name inside the temp
            // folder.
            String videoDst = ModuleConfig.getTempPath(mContext)
                    + File.separator + System.currentTimeMillis() + "_" + localName;
            // A missing or zero-length remote file ends the run here; the finally block still
            // disconnects and reports false.
            boolean checkFileSize_remote = checkFileSize_Remote(mFtpHelper, mRecordBean_remote.remoteUrl_big);
            if (!checkFileSize_remote) {
                return;
            }
            success = mFtpHelper.ftpDownload(mRecordBean_remote.remoteUrl_big, videoDst);
            if (success) {
                thumbDst = ModuleConfig.getTempPath(mContext)
                        + File.separator + System.currentTimeMillis() + "_" + localName;
                success = mFtpHelper.ftpDownload(mRecordBean_remote.remoteUrl_small, thumbDst);
            }
            if (success) {
                // 保存
                RecordTable mRecordTable = new RecordTable(ModuleConfig.getTempPath(mContext));
                RecordBean mRecordBean_new = new RecordBean();
                mRecordBean_new.deviceType = mdeviceType;
                mRecordBean_new.isRemoteFile = false;
                mRecordBean_new.name_remote = mRecordBean_remote.name_remote + "";
                mRecordBean_new.uId = RecordTable.genRecordId(mRecordBean_new.name_remote);
                mRecordBean_new.fileType = mRecordBean_remote.fileType;
                mRecordBean_new.sufFIX = mRecordBean_remote.sufFIX;
                mRecordBean_new.modifyTime = System.currentTimeMillis() + "";
                mRecordBean_new.captureTime = System.currentTimeMillis() + "";
                // The id comes from the remote name, so deleting first makes a repeat download of
                // the same file replace the earlier temp record rather than sit beside it.
                mRecordTable.deleteRecord(mContext, mRecordBean_new.uId);
                success = mRecordTable.saveRecord(mRecordBean_new);
                if (success) {
                    success = mRecordTable.saveRecord_Video_avi(mRecordBean_new.uId, videoDst);
                    // The thumbnail is saved even when the video save failed, because `&& success`
                    // is evaluated after the call; success stays true only if both saves worked.
                    success = mRecordTable.saveRecordPhoto_thumb(mRecordBean_new.uId, thumbDst) && success;
                    String thermalDataJson = "";
                    Bmp_ExtInf mBmp_ExtInf = new Bmp_ExtInf();
                    if (success) {
                        // The extra data is a default Bmp_ExtInf serialized to JSON, since a
                        // downloaded video carries no thermal data of its own.
                        thermalDataJson = (new Gson()).toJson(mBmp_ExtInf);
                        success = mRecordTable.saveRecordExtData(mRecordBean_new.uId, thermalDataJson);
                    }

                    // save to local
                    String uId = mRecordBean_new.uId;
                    String name = mRecordBean_new.name_remote;
                    if (saveToLocal) {
                        if (storeType == Folder_Remote.DL_type_cover) {
                            RecordTable mRecordTable_dst = new RecordTable(ModuleConfig.getLocalPath(mContext));
                            String dst = mRecordTable_dst.getRecordRootDir(uId);
                            FileUtil.copyDir(mRecordTable.getRecordRootDir(uId), dst, 2048);
                        } else {
                            // 查看本地是否存在文件，不存在就save
                            String dest = ModuleConfig.getLocalPath(mContext);
                            RecordTable dstTRecordTable = new RecordTable(dest);
                            RecordBean queryRecord = dstTRecordTable.queryRecord(uId);
                            if (queryRecord == null) {
                                // 本地没有，存本地
                                RecordTable mRecordTable_dst = new RecordTable(ModuleConfig.getLocalPath(mContext));
                                String dst = mRecordTable_dst.getRecordRootDir(uId);
                                String src = mRecordTable.getRecordRootDir(uId);
                                FileUtil.copyDir(src, dst, 2048);
                            } else {
                                // 已经存在本地了，更新
                                RecordBean recordBeanNew = RecordHelper.newRecord_Video(mdeviceType);
                                recordBeanNew.fileType = mRecordBean_new.fileType;
                                recordBeanNew.isRemoteFile = false;
                                recordBeanNew.deviceType = mRecordBean_new.deviceType;
                                recordBeanNew.captureTime = mRecordBean_new.captureTime;
                                recordBeanNew.modifyTime = mRecordBean_new.modifyTime;
                                recordBeanNew.sufFIX = mRecordBean_new.sufFIX;
                                dstTRecordTable.deleteRecord(mContext, recordBeanNew.uId);
                                dstTRecordTable.saveRecord(recordBeanNew);
                                dstTRecordTable.saveRecord_Video_avi(recordBeanNew.uId, videoDst);
                                dstTRecordTable.saveRecordPhoto_thumb(recordBeanNew.uId, thumbDst);
                                dstTRecordTable.saveRecordExtData(recordBeanNew.uId, thermalDataJson);
                            }
                        }
                        // Set only when saving to the local library was requested; otherwise
                        // downLoaded is left untouched.
                        mRecordBean_remote.downLoaded = success;
                    }
                    // The temp video is removed only after the record saves have copied it.
                    FileUtil.delFile(new File(videoDst));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            if (mFtpHelper != null) {
                try {
                    mFtpHelper.ftpDisconnect();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            if (mDownloadCallBack != null) {
                mDownloadCallBack.onFinish(success, mRecordBean_remote);
            }
        }
    }

    /**
     * Keeps only the last path segment after turning backslashes into slashes, e.g.
     * "DCIM\\rec\\v01.avi" gives "v01.avi". An empty name, "." or ".." becomes "file", so the temp
     * path cannot point outside the temp folder.
     */
    private static String localFileName(String remoteName) {
        String name = new File(String.valueOf(remoteName).replace('\\', '/')).getName();
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            name = "file";
        }
        return name;
    }

    /**
     * Returns false when the size is zero or negative, or when the size query throws. Files of
     * 512,000,000 bytes or more are only logged and still count as valid.
     */
    private boolean checkFileSize_Remote(FtpHelper mFtpHelper, String path) {
        try {
            long length = mFtpHelper.getFileSize(path);
            if (length <= 0) {
                return false;
            }
            // 超过512MB只记录日志，仍然下载
            if (length >= 512 * 1000 * 1000) {
                Log.i("TAG", ">>>>>>>>>>>>FTPFile size = " + length + "?" + 512*1000*1000);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
