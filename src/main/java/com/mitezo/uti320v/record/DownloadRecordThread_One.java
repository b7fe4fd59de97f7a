/*
 * Fetches one remote image record over FTP and stores it as a record, first in the temp record
 * table and then optionally in the local one. run() checks the remote size and downloads the full
 * image and its thumbnail to temp files. It then writes a record with photo, thumbnail and extra
 * data parsed from the image, and copies or re-saves it into local storage according to storeType.
 * The temp image files are deleted, the FTP link is closed, and the callback receives the final
 * success flag with the remote bean.
 */
package com.mitezo.uti320v.record;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.mitezo.common.util.ExtStorageUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.uti320v.bean.Bmp_ExtInf;
import com.mitezo.uti320v.bean.RecordBean;
import com.mitezo.uti320v.config.Config_DeviceType;
import com.mitezo.uti320v.config.ModuleConfig;
import com.mitezo.uti320v.socket.parser.DataParser_ImgFile;

import java.io.File;

public class DownloadRecordThread_One implements Runnable {

    boolean exit = false;
    /**
     * Final outcome passed to the callback; it stays false if the size check fails and run returns
     * early.
     */
    boolean success = false;
    Context mContext;
    RecordBean mRecordBean_remote;
    DownloadRecordCallBack mDownloadCallBack;
    //是否保存到本地
    boolean saveToLocal = true;
    /**
     * Folder_Remote.DL_type_cover overwrites the local copy of the record; any other value keeps
     * an existing local record and adds the image as a new one.
     */
    int storeType = Folder_Remote.DL_type_cover;

    public DownloadRecordThread_One(Context mContext,
                                    RecordBean recordBean_remote, boolean saveToLocal, int storeType, DownloadRecordCallBack callBack) {
        super();
        this.mContext = mContext;
        this.mRecordBean_remote = recordBean_remote;
        this.mDownloadCallBack = callBack;
        this.saveToLocal = saveToLocal;
        this.storeType = storeType;
    }

    @Override
    public void run() {
        FtpHelper remoteHelper = null;
        try {
            int deviceType = ModuleConfig.get_DeviceType(mContext);
            remoteHelper = new FtpHelper();
            remoteHelper.init(Config_DeviceType.getAddressByType(deviceType), 21, "root", "<ftp-password>");
            FileUtil.createDir(ModuleConfig.getTempPath(mContext));

            // 远程下载到临时目录
            long timenow = System.currentTimeMillis();
            String localName = new File(mRecordBean_remote.name_remote).getName();
            // The millisecond prefix keeps repeated downloads of the same remote name apart in the
            // temp folder.
            String tempBigFilePath = ModuleConfig.getTempPath(mContext) + File.separator + timenow + "_" + localName;
            String tempSmallFilePath = "";
            // An empty, oversized or unreadable remote file stops here; finally still disconnects
            // and reports failure.
            if (!checkFileSize_Remote(remoteHelper, mRecordBean_remote.remoteUrl_big))
                return;
            success = remoteHelper.ftpDownload(mRecordBean_remote.remoteUrl_big, tempBigFilePath);
            if (success) {
                tempSmallFilePath = ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_" + localName;
                success = remoteHelper.ftpDownload(mRecordBean_remote.remoteUrl_small, tempSmallFilePath);
            }
            if (success) {
                RecordTable recordTable = new RecordTable(ModuleConfig.getTempPath(mContext));
                RecordBean mRecordBean = new RecordBean();
                mRecordBean.deviceType = deviceType;
                mRecordBean.isRemoteFile = true;
                mRecordBean.name_remote = mRecordBean_remote.name_remote + "";
                // The id is derived from the remote name, so a later download of the same file
                // maps to the same record; the old one is deleted first so it is replaced.
                mRecordBean.uId = RecordTable.genRecordId(mRecordBean.name_remote);
                mRecordBean.fileType = RecordBean.TYPE_IMG;
                mRecordBean.modifyTime = System.currentTimeMillis() + "";
                mRecordBean.captureTime = System.currentTimeMillis() + "";

                recordTable.deleteRecord(mContext, mRecordBean.uId);
                //保存记录
                success = recordTable.saveRecord(mRecordBean);
                if (success) {
                    //拷贝大图，小图
                    success = recordTable.saveRecordPhoto(mRecordBean.uId, tempBigFilePath);
                    if (success) {
                        success = recordTable.saveRecordPhoto_thumb(mRecordBean.uId, tempSmallFilePath);
                    }
                    // Kept aside because success is reused for the parse and extra-data steps
                    // below and combined again afterwards.
                    boolean photoSaved = success;

                    String extData = "";
                    DataParser_ImgFile bmp = new DataParser_ImgFile(null);
                    success = bmp.parserDataM_Out(FileUtil.readFileToBytes(tempBigFilePath));
                    Bmp_ExtInf bmp_ExtInf = Handle_getPhotoFile.getBmp_ExtInfo_ByParser(bmp);
                    // Extra data is saved when parsing worked, or when no info came back, in which
                    // case Gson writes JSON null. If parsing failed but info was still returned,
                    // nothing is saved and success stays false, so the whole download counts as
                    // failed.
                    if (success || bmp_ExtInf == null) {
                        extData = new Gson().toJson(bmp_ExtInf);
                        success = recordTable.saveRecordExtData(mRecordBean.uId, extData);

                        // A positive creation time from the image replaces the download time as
                        // captureTime, and the record is saved again to keep it.
                        if (bmp_ExtInf != null && bmp_ExtInf.uCreatedTime > 0) {
                            mRecordBean.captureTime = bmp_ExtInf.uCreatedTime + "";
                            success = recordTable.saveRecord(mRecordBean);
                        }
                    }
                    // Example: photo and thumbnail saved but the extra-data save fails gives
                    // false; all steps succeeding gives true.
                    success = success && photoSaved;

                    String file_name = new File(mRecordBean.name_remote).getName();
                    String file_id = mRecordBean.uId;
                    if (saveToLocal) {
                        if (storeType == Folder_Remote.DL_type_cover) {
                            //覆盖
                            FileUtil.copyDir(
                                    recordTable.getRecordRootDir(file_id),
                                    new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(file_id),
                                    2048);
                        } else {
                            //先判断本地是否已经存在
                            RecordTable recordTable_lasted = new RecordTable(ModuleConfig.getLocalPath(mContext));
                            // A null result means no local record has this id yet, so the temp
                            // record folder can be copied as is.
                            RecordBean recordBean = recordTable_lasted.queryRecord(file_id);
                            if (recordBean == null) {
                                //不存在
                                FileUtil.copyDir(
                                        recordTable.getRecordRootDir(file_id),
                                        new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(file_id),
                                        2048);
                            } else {
                                //已经存在了
                                RecordBean bmp_record = RecordHelper.newRecord(deviceType);
                                // The existing local record is left untouched; the image,
                                // thumbnail and extra data are saved under the uId of the record
                                // built by RecordHelper.newRecord instead.
                                bmp_record.fileType = mRecordBean.fileType;
                                bmp_record.isRemoteFile = false;
                                bmp_record.deviceType = mRecordBean.deviceType;
                                bmp_record.captureTime = mRecordBean.captureTime;
                                bmp_record.modifyTime = mRecordBean.modifyTime;

                                recordTable_lasted.deleteRecord(mContext, bmp_record.uId);
                                recordTable_lasted.saveRecord(bmp_record);

                                recordTable_lasted.saveRecordPhoto(bmp_record.uId, tempBigFilePath);
                                recordTable_lasted.saveRecordPhoto_thumb(bmp_record.uId, tempSmallFilePath);
                                recordTable_lasted.saveRecordExtData(bmp_record.uId, extData);
                            }
                        }

                        // downLoaded is only updated when saving locally; with saveToLocal false
                        // the bean keeps its earlier value.
                        mRecordBean_remote.downLoaded = success;

                        ExtStorageUtil.saveFileToMediaStore(mContext, tempBigFilePath);

                    }
                    // Temp image files are removed whether or not saveToLocal is set.
                    FileUtil.delFile(new File(tempBigFilePath));
                    FileUtil.delFile(new File(tempSmallFilePath));
                }
            }
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        } finally {
            try {
                if (remoteHelper != null) remoteHelper.ftpDisconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs on every path, including the early return and exceptions, so callers get one
            // onFinish per run.
            if (mDownloadCallBack != null) mDownloadCallBack.onFinish(success, mRecordBean_remote);
        }
    }

    /**
     * Accepts only files larger than 0 and below 5,120,000 bytes; a size lookup that throws also
     * counts as rejected.
     */
    private boolean checkFileSize_Remote(FtpHelper mFtpHelper, String remoteUrl){
        try {
            long fileSize = mFtpHelper.getFileSize(remoteUrl);
            if(fileSize<=0)return false;
            if(fileSize>= 5120000){
                Log.i("TAG", ">>>>>>>>>>>>FTPFile size = "+fileSize+","+5*1024*1000);
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public interface DownloadRecordCallBack {
        public void onFinish(boolean success, RecordBean bean);
    }
}
