/*
 * Downloads one remote image record over FTP and stores it as a record in the temp-path
 * RecordTable. When saveToLocal is set, it also copies the record into the local-path table and
 * the system media store. run checks the size of the remote full-size file, downloads the
 * full-size image and then the thumbnail into the temp path, and saves the record, photo,
 * thumbnail and parsed extension data. It then deletes the temp image files. The success field
 * carries the outcome of each step and is reported once through onFinish(success, bean) from the
 * finally block, after the FTP connection is closed.
 */
package com.mitezo.uti384h.record;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.mitezo.common.util.ExtStorageUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.config.Config_DeviceType;
import com.mitezo.uti384h.config.ModuleConfig;
import com.mitezo.uti384h.socket.parser.DataParser_ImgFile;
import com.mitezo.uti384h.socket.parser.ImgDataParser_Base;
import com.mitezo.uti384h.socket.parser_jx003.DataParser_ImgFile_jx003;

import java.io.File;

public class DownloadRecordThread_One implements Runnable {
    Context mContext;
    RecordBean mRecordBean_remote;
    DownloadRecordCallBack mDownloadCallBack;
    boolean exit = false;
    /**
     * This is the result reported to the callback. It is overwritten step by step, so its final
     * value reflects the latest save or check in the chain.
     */
    boolean success=false;//标识是否下载本地成功
    boolean saveToLocal=true;
    /**
     * Either Folder_Remote.DL_type_cover, which copies the record directory over any local one, or
     * another value, which keeps an existing local record and adds a new one beside it.
     */
    int storeType= Folder_Remote.DL_type_cover;

    public interface DownloadRecordCallBack {
        void onFinish(boolean success, RecordBean recordBean);
    }

    /**
     * 下载遥控设备的文件
     * @param downloadCallBack
     * @param storeType 存储类别/默认覆盖保存
     */
    public DownloadRecordThread_One(Context mContext, RecordBean recordBean, boolean saveToLocal, int storeType, DownloadRecordCallBack downloadCallBack){
        this.mContext=mContext;
        this.mRecordBean_remote=recordBean;
        this.mDownloadCallBack=downloadCallBack;
        this.saveToLocal=saveToLocal;
        this.storeType=storeType;
    }

    @Override
    public void run() {
        FtpHelper mFtpHelper = null;
        try {
            //开启下载工具
                    int deviceType = ModuleConfig.get_DeviceType(mContext);
                    mFtpHelper = new FtpHelper();
                    mFtpHelper.init(Config_DeviceType.getAddressByType(deviceType), 21, "root", "YOUR_FTP_PASSWORD");
                    // The temp folder must exist before both downloads write into it.
                    FileUtil.createDir(ModuleConfig.getTempPath(mContext));

                    // Putting the current milliseconds in front of the remote base name gives each
                    // temp download its own name within the shared temp folder.
                    String localImgFile = ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis()+"_"+localFileName(mRecordBean_remote.name_remote);

                    // Only files whose reported size passes checkFileSize_Remote are fetched.
                    // Otherwise success stays false and the callback reports a failure without
                    // touching the tables.
                    if(checkFileSize_Remote(mFtpHelper, mRecordBean_remote.remoteUrl_big)){
                        //如果下载大图失败，则不下载小图
                        success = mFtpHelper.ftpDownload(mRecordBean_remote.remoteUrl_big, localImgFile);
                        String jsonExt = "";
                        String localImgFile_thumb="";
                        // The thumbnail is fetched only after the full-size image succeeded, so a
                        // failed full-size download skips the thumbnail.
                        if(success) {
                            localImgFile_thumb = ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis()+"_"+localFileName(mRecordBean_remote.name_remote);
                            success = mFtpHelper.ftpDownload(mRecordBean_remote.remoteUrl_small, localImgFile_thumb);
                        }
                        //保存图像文件到存储卡，数据库
                        if (success) {
                                // This table is rooted at the temp path. The record lives there
                                // first and is copied to the local path only when saveToLocal is
                                // set.
                                RecordTable recordTable = new RecordTable(ModuleConfig.getTempPath(mContext));
                                RecordBean tempRecordBean = new RecordBean();
                                tempRecordBean.deviceType=deviceType;
                                tempRecordBean.isRemoteFile = true;
                                tempRecordBean.name_remote = "" + mRecordBean_remote.name_remote;
                                // The uId is derived from the remote name, so downloading the same
                                // remote file again maps to the same record, which deleteRecord
                                // clears before saveRecord writes it fresh.
                                tempRecordBean.uId = RecordTable.genRecordId(tempRecordBean.name_remote);
                                tempRecordBean.fileType = RecordBean.TYPE_IMG;
                                // Both times start as the moment of download; captureTime is
                                // replaced below if the image yields a creation time.
                                tempRecordBean.modifyTime = "" + System.currentTimeMillis();
                                tempRecordBean.captureTime = "" + System.currentTimeMillis();

                                //保存或者更新基本信息
                                recordTable.deleteRecord(mContext, tempRecordBean.uId);
                                success = recordTable.saveRecord(tempRecordBean);

                                //保存图片
                                if (success) {
                                    success = recordTable.saveRecordPhoto(tempRecordBean.uId, localImgFile);
                                    if (success) {
                                        success = recordTable.saveRecordPhoto_thumb(tempRecordBean.uId, localImgFile_thumb);
                                    }
                                    // Kept apart because success is reused for the parse and
                                    // extension-data steps, and the photo result is combined back
                                    // in later.
                                    boolean photoSaved = success;

                                    //解析图片文件获取拍摄时间
                                    Bmp_ExtInf bmp_ExtInf = null;
                                    // Device type 110 selects DataParser_ImgFile_jx003, and every
                                    // other type uses DataParser_ImgFile. The parser reads the
                                    // bytes of the downloaded full-size file.
                                    ImgDataParser_Base imgDataParser = new DataParser_ImgFile(null);
                                    if(deviceType == 110){
                                        imgDataParser = new DataParser_ImgFile_jx003(null);
                                    }
                                    success = imgDataParser.parserDataM_Out(FileUtil.readFileToBytes(localImgFile));
                                    bmp_ExtInf = Handle_getPhotoFile.getBmp_ExtInfo_ByParser(imgDataParser);
                                    // Extension data is written when parsing succeeded or when no
                                    // info object was built; in the second case Gson serializes
                                    // null to the text "null".
                                    if(success || bmp_ExtInf == null) {
                                        jsonExt = new Gson().toJson(bmp_ExtInf);
                                        success = recordTable.saveRecordExtData(tempRecordBean.uId, jsonExt);
                                        // A positive creation time from the image becomes
                                        // captureTime, and the record is saved again with it.
                                        if(bmp_ExtInf != null && bmp_ExtInf.uCreatedTime > 0) {
                                            tempRecordBean.captureTime = "" + bmp_ExtInf.uCreatedTime;
                                            success = recordTable.saveRecord(tempRecordBean);
                                        }
                                    }
                                    // Overall success needs both the photo saves and the parse or
                                    // extension-data result, so a saved photo with a failed parse
                                    // still reports failure.
                                    success = success && photoSaved;

                                    // 保存一份到本地文件夹下
                                    if(saveToLocal) {
                                        String uId = tempRecordBean.uId;
                                        String oldFolderName = tempRecordBean.name_remote;
                                        // Cover mode copies the whole temp record directory onto
                                        // the local directory with the same uId.
                                        if(storeType == Folder_Remote.DL_type_cover) {
                                            //覆盖保存：直接复制记录目录到本地
                                            FileUtil.copyDir(recordTable.getRecordRootDir(uId), new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(uId), 2 * 1024);
                                        }
                                        else{
                                            //该操作用于查询uId对应的记录是否在本地存在
                                            String localPath = ModuleConfig.getLocalPath(mContext);
                                            RecordTable localRecordTable = new RecordTable(localPath);
                                            // The uId is not yet used locally, so the directory is
                                            // copied as it is.
                                            if(localRecordTable.queryRecord(uId) == null) {
                                                FileUtil.copyDir(recordTable.getRecordRootDir(uId), new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(uId), 2 * 1024);
                                            }else {
                                                //已存在则另存为一条新记录
                                                RecordBean tempRecordBean_local = RecordHelper.newRecord(deviceType);
                                                tempRecordBean_local.fileType=tempRecordBean.fileType;
                                                tempRecordBean_local.isRemoteFile = false;
                                                tempRecordBean_local.deviceType = tempRecordBean.deviceType;
                                                tempRecordBean_local.captureTime = tempRecordBean.captureTime;
                                                tempRecordBean_local.modifyTime = tempRecordBean.modifyTime;

                                                localRecordTable.deleteRecord(mContext, tempRecordBean_local.uId);
                                                localRecordTable.saveRecord(tempRecordBean_local);
                                                localRecordTable.saveRecordPhoto(tempRecordBean_local.uId, localImgFile);
                                                localRecordTable.saveRecordPhoto_thumb(tempRecordBean_local.uId, localImgFile_thumb);
                                                localRecordTable.saveRecordExtData(tempRecordBean_local.uId, jsonExt);//保存扩展数据  时间参数
                                            }
                                        }

                                        // downLoaded is set only on the saveToLocal path; with
                                        // saveToLocal false, the bean's flag is left as it was.
                                        mRecordBean_remote.downLoaded = success;
                                        //保存到系统相册
                                        ExtStorageUtil.saveFileToMediaStore(mContext, localImgFile);
                                    }
                                    // The full-size and thumbnail temp images are removed here.
                                    FileUtil.delFile(new File(localImgFile));
                                    // Deletion comes last because the table saves, the local copy
                                    // and the media-store copy above still read these temp paths.
                                    FileUtil.delFile(new File(localImgFile_thumb));
                                }
                            }
                        }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one from FtpHelper.init or a download, turns the result
            // into a failure.
            success = false;
        } finally {
            if(mFtpHelper != null) {
                try {
                    // Disconnect failures are only logged, so the callback below still runs.
                    mFtpHelper.ftpDisconnect();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if(mDownloadCallBack != null) {
                // Called once per run with the bean that was passed in, whose downLoaded flag may
                // have been updated above.
                mDownloadCallBack.onFinish(success, mRecordBean_remote);
            }
        }
    }

    /**
     * Keeps only the last path component, so "/a/b/IMG.BMP" becomes "IMG.BMP"; null stays null.
     */
    private static String localFileName(String name) {
        if (name == null) {
            return null;
        }
        return new File(name).getName();
    }

    /**
     *  查看远程文件的大小
     * @param helper
     * @param url
     * @return
     */
    private boolean checkFileSize_Remote(FtpHelper helper, String url) {
        // Returns true only for a reported size from 1 byte up to 5,119,999 bytes. A zero or
        // negative size, or an exception from getFileSize, gives false.
        try {
            long fileSize=helper.getFileSize(url);
            if(fileSize<=0){
                return false;
            }
            // 5*1000*1024 is 5,120,000 bytes, so a 6,000,000-byte file, for example, is skipped.
            if(fileSize>=5*1000*1024) {
                //如果文件大于指定大小,则忽略
                Log.i("TAG", ">>>>>>>>>>>>FTPFile size = " + fileSize + "," + 5 * 1000 * 1024);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
