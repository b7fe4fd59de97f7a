/*
 * Downloads one remote image record over FTP, namely the big file and its thumbnail, into the temp
 * path. It then builds a temp record for it in a RecordTable rooted there and parses the image's
 * extension data into JSON. When saveToLocal is set, the record is then copied into the local
 * store. In cover mode, or when the id is free locally, the temp record directory is copied.
 * Otherwise a new local record is created. Files that are empty, of unknown size or too large are
 * not downloaded. The combined outcome in success is reported through onFinish exactly once, after
 * the FTP session is closed.
 */
package com.mitezo.uti260bj.record;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.mitezo.common.util.ExtStorageUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.bean.RecordBean;
import com.mitezo.uti260bj.config.Config_DeviceType;
import com.mitezo.uti260bj.config.ModuleConfig;
import com.mitezo.uti260bj.socket.parser.DataParser_ImgFile;

import java.io.File;

/**
 * Desc    : 下载线程
 */
public class DownloadRecordThread_One implements Runnable {
    Context mContext;

    RecordBean mRecordBean_remote;
    DownloadRecordCallBack mDownloadCallBack;
    boolean exit = false;
    /**
     * Shared by every step of run, and the value it holds at the end is what the callback reports.
     */
    boolean success = false;
    int storeType = Folder_Remote.DL_type_cover;//保存方式：覆盖或重命名
    boolean saveToLocal = true;

    public DownloadRecordThread_One(Context mContext, RecordBean mRecordBean_remote, boolean isSaveToLocal, int storeType, DownloadRecordCallBack downloadCallBack) {
        this.mContext = mContext;
        this.mRecordBean_remote = mRecordBean_remote;
        mDownloadCallBack = downloadCallBack;
        saveToLocal = isSaveToLocal;
        this.storeType = storeType;
    }


    @Override
    public void run() {
        FtpHelper helper_remote = null;
        try {
            int dType = ModuleConfig.get_DeviceType(mContext);
            helper_remote = new FtpHelper();
            helper_remote.init(Config_DeviceType.getAddressByType(dType), 21, "root", "FTP_PASSWORD");
            // The temp directory has to exist before the download paths inside it are written.
            FileUtil.createDir(ModuleConfig.getTempPath(mContext));

            //大图
            String localFile_Big = ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_" + localFileName(mRecordBean_remote.name_remote);
            //略缩图
            String localFile_Small = "";

            //判断文件大小
            if (checkFileSize_Remote(helper_remote, mRecordBean_remote.remoteUrl_big)) {
                // The thumbnail is only fetched after the big file succeeds, so one failure skips
                // both.
                success = helper_remote.ftpDownload(mRecordBean_remote.remoteUrl_big, localFile_Big);
                if (success) {
                    // A timestamp prefix goes in front of the remote file name to tell repeated
                    // downloads of the same name apart.
                    localFile_Small = ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_" + localFileName(mRecordBean_remote.name_remote);
                    success = helper_remote.ftpDownload(mRecordBean_remote.remoteUrl_small, localFile_Small);
                }

                if (success) {
                    // This table lives under the temp path and is separate from the local store
                    // used further down.
                    RecordTable table_temp = new RecordTable(ModuleConfig.getTempPath(mContext));
                    //保存临时
                    RecordBean mRecordBean_temp = new RecordBean();
                    mRecordBean_temp.deviceType = dType;
                    mRecordBean_temp.isRemoteFile = true;
                    mRecordBean_temp.name_remote = "" + mRecordBean_remote.name_remote;
                    // The record id is derived from the remote name, and later steps key every
                    // save on this id.
                    mRecordBean_temp.uId = RecordTable.genRecordId(mRecordBean_temp.name_remote);
                    mRecordBean_temp.fileType = RecordBean.TYPE_IMG;
                    mRecordBean_temp.modifyTime = System.currentTimeMillis() + "";
                    mRecordBean_temp.captureTime = System.currentTimeMillis() + "";
                    //-----------------------------------------------------------------
                    //删除临时记录
                    table_temp.deleteRecord(mContext, mRecordBean_temp.uId);
                    // success is reassigned at each step below. Its final value is the result of
                    // the last step that ran, and false if the photo or thumbnail was not saved.
                    if (success = table_temp.saveRecord(mRecordBean_temp)) {
                        if (success = table_temp.saveRecordPhoto(mRecordBean_temp.uId, localFile_Big)) {
                            success = table_temp.saveRecordPhoto_thumb(mRecordBean_temp.uId, localFile_Small);
                        }
                        // Keeps the photo and thumbnail result, because the parse and extension
                        // steps below overwrite success.
                        boolean photoSaved = success;
                        //解析文件
                        DataParser_ImgFile mDataParser_ImgFile = new DataParser_ImgFile(null);
                        ////保存扩展数据
                        String extraStr = "";
                        success = mDataParser_ImgFile.parserDataM_Out(FileUtil.readFileToBytes(localFile_Big));
                        Bmp_ExtInf mBmp_ExtInf = Handle_getPhotoFile.getBmp_ExtInfo_ByParser(mDataParser_ImgFile);
                        // Extension data is saved when parsing succeeds, or when no extension
                        // object was built; in that case Gson writes the text "null".
                        if (success || mBmp_ExtInf == null) {
                            extraStr = new Gson().toJson(mBmp_ExtInf);
                            success = table_temp.saveRecordExtData(mRecordBean_temp.uId, extraStr);
                            // When the image carries a positive creation time, it replaces the
                            // capture time and the record is saved again.
                            if (mBmp_ExtInf != null && mBmp_ExtInf.uCreatedTime > 0) {
                                mRecordBean_temp.captureTime = mBmp_ExtInf.uCreatedTime + "";
                                success = table_temp.saveRecord(mRecordBean_temp);
                            }
                        }

                        // For example, when both photos are saved but saving the extension data
                        // fails, this gives true && false, which is false.
                        success = success && photoSaved;
                        if (saveToLocal) {
                            //保存本地
                            String nameInLocal = mRecordBean_temp.name_remote;
                            String idInLocal = mRecordBean_temp.uId;

                            // In cover mode, the whole temp record directory is copied onto the
                            // local directory of the same id.
                            if (storeType == Folder_Remote.DL_type_cover) {
                                FileUtil.copyDir(table_temp.getRecordRootDir(idInLocal),
                                        new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(idInLocal), 2048);
                            } else {
                                RecordTable localRecordTable = new RecordTable(ModuleConfig.getLocalPath(mContext));
                                //本地没有这个ID则直接复制，否则新建一条本地记录
                                if (localRecordTable.queryRecord(idInLocal) == null) {
                                    FileUtil.copyDir(table_temp.getRecordRootDir(idInLocal),
                                            new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(idInLocal), 2048);
                                } else {
                                    //新建本地记录
                                    RecordBean mRecordBean_local = RecordHelper.newRecord(dType);
                                    mRecordBean_local.fileType = mRecordBean_temp.fileType;
                                    mRecordBean_local.isRemoteFile = false;
                                    mRecordBean_local.deviceType = mRecordBean_temp.deviceType;
                                    mRecordBean_local.captureTime = mRecordBean_temp.captureTime;
                                    mRecordBean_local.modifyTime = mRecordBean_temp.modifyTime;
                                    localRecordTable.deleteRecord(mContext, mRecordBean_local.uId);
                                    localRecordTable.saveRecord(mRecordBean_local);
                                    // The files are saved from the downloaded temp files, so this
                                    // has to happen before they are deleted below.
                                    localRecordTable.saveRecordPhoto(mRecordBean_local.uId, localFile_Big);
                                    localRecordTable.saveRecordPhoto_thumb(mRecordBean_local.uId, localFile_Small);
                                    localRecordTable.saveRecordExtData(mRecordBean_local.uId, extraStr);
                                }
                            }
                            // Only set when saving locally, and it reflects the download and temp
                            // saves, not the results of the copy.
                            mRecordBean_remote.downLoaded = success;

                            //通知相册更新
                            ExtStorageUtil.saveFileToMediaStore(mContext, localFile_Big);
                        }

                    }
                }
                // The downloaded big file and thumbnail are removed from the temp path.
                new File(localFile_Big).delete();
                // When the big download failed this path is still empty, so nothing is removed.
                new File(localFile_Small).delete();
            }

        } catch (Exception ignore) {
            // Any exception during the run is reported as a failure.
            success = false;
            ignore.printStackTrace();
        } finally {
            if (helper_remote != null) {
                try {
                    // The session is closed before the callback, and a failure to close is only
                    // printed.
                    helper_remote.ftpDisconnect();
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
     * Returns true only for sizes above zero and below 5 * 1024 * 1000 = 5,120,000 bytes. For
     * example, 5,119,999 passes, while 5,120,000, 0 and any error return false.
     */
    private boolean checkFileSize_Remote(FtpHelper mFtpHelper_remote, String remoteImgPath_big) {
        try {
            long remoteSize = mFtpHelper_remote.getFileSize(remoteImgPath_big);
            if (remoteSize <= 0) {
                return false;
            } else if (remoteSize >= 5 * 1024 * 1000) {
                Log.i("TAG", ">>>>>>>>>>>>FTPFile size = " + remoteSize + "," + 5 * 1024 * 1000);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private static String localFileName(String remoteName) {
        // Keeps only the last path segment, so "/a/b/img.jpg" becomes "img.jpg"; a null name
        // returns null.
        return remoteName == null ? null : new File(remoteName).getName();
    }

    public interface DownloadRecordCallBack {
        void onFinish(boolean success, RecordBean mRecordBean_remote);
    }
}
