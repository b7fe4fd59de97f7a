/*
 * Downloads one image record's full-size and thumbnail files from the device FTP server into the
 * temp directory, then stores them as a record in a temp-path RecordTable together with extension
 * data parsed from the full image. It can then copy the record into the local store. The store
 * type chooses between overwriting the local record directory and, when a record with the same id
 * already exists locally, creating a fresh local record instead. The success field is reused
 * across steps, and its final value is reported once through the callback in the finally block
 * after the FTP connection is closed. A run that returns early at the size check still reaches
 * that block, with success still false.
 */
package com.mitezo.uti320e.record;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.mitezo.common.util.ExtStorageUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.bean.RecordBean;
import com.mitezo.uti320e.config.Config_DeviceType;
import com.mitezo.uti320e.config.ModuleConfig;
import com.mitezo.uti320e.socket.parser.DataParser_ImgFile;

import java.io.File;
import java.io.IOException;

/***************************
 **   下载设备图片记录到本地
***************************/
public class DownloadRecordThread_One implements Runnable {

    Context mContext;
    RecordBean mRecordBean_remote;
    /**
     * Reassigned after each step; only its value when run exits reaches the callback.
     */
    boolean success = false;
    boolean exit = false;
    DownloadRecordCallBack mDownloadCallBack;
    boolean saveToLocal = true;

    /**
     * Folder_Remote.DL_type_cover overwrites the local copy; any other value takes the only-new
     * branch.
     */
    int storeType = Folder_Remote.DL_type_cover;


    public interface DownloadRecordCallBack{
        void onFinish(boolean success, RecordBean mRecordBean);
    }
    public DownloadRecordThread_One(Context context, RecordBean mRecordBean_remote, boolean saveToLocal, int storeType, DownloadRecordCallBack downloadCallBack) {
        this.mContext = context;
        this.mRecordBean_remote = mRecordBean_remote;
        this.mDownloadCallBack = downloadCallBack;
        this.saveToLocal = saveToLocal;
        this.storeType = storeType;
    }
    @Override
    public void run() {
        // Declared outside the try so the finally block can disconnect even if init or a later
        // step throws.
        FtpHelper mFtpHelper = null;
        try{

            int device_type = ModuleConfig.get_DeviceType(mContext);
            mFtpHelper = new FtpHelper();

            mFtpHelper.init(Config_DeviceType.getAddressByType(device_type),21,"root","<ftp-password>");

            FileUtil.createDir(ModuleConfig.getTempPath(mContext));//创建缓存路径
            // The millisecond prefix keeps repeated downloads of the same remote name apart;
            // resolveInDir throws if name_remote contains path separators or "..".
            String bigFileName =  resolveInDir(ModuleConfig.getTempPath(mContext), System.currentTimeMillis() + "_" + mRecordBean_remote.name_remote);
            String smallFileName =  "";

            // Only the full-size file's size is checked; the thumbnail is not.
            if(!checkFileSize_Remote(mFtpHelper, mRecordBean_remote.remoteUrl_big)){
                return;
            }

            boolean bigSuccess = mFtpHelper.ftpDownload(mRecordBean_remote.remoteUrl_big, bigFileName);
            success = bigSuccess;
            // The thumbnail is fetched only after the full image succeeds, so success ends up true
            // only when both downloads worked.
            if(bigSuccess){
                smallFileName = resolveInDir(ModuleConfig.getTempPath(mContext), System.currentTimeMillis() + "_" + mRecordBean_remote.name_remote);
                success = mFtpHelper.ftpDownload(mRecordBean_remote.remoteUrl_small, smallFileName);
            }


            if(success){

                RecordTable record = new RecordTable(ModuleConfig.getTempPath(mContext));

                //保存数据库数据
                RecordBean mRecordBean_local = new RecordBean();
                mRecordBean_local.deviceType = device_type;
                mRecordBean_local.isRemoteFile = true;
                mRecordBean_local.name_remote = "" + mRecordBean_remote.name_remote;
                // The id is derived from the remote name, so downloading the same remote file
                // again yields the same uId, and the delete below replaces the earlier temp entry.
                mRecordBean_local.uId = RecordTable.genRecordId(mRecordBean_local.name_remote);
                mRecordBean_local.fileType = RecordBean.TYPE_IMG;
                mRecordBean_local.modifyTime = "" + System.currentTimeMillis();
                mRecordBean_local.captureTime = "" + System.currentTimeMillis();
                record.deleteRecord(mContext, mRecordBean_local.uId);
                success = record.saveRecord(mRecordBean_local);

                if(success){
                    //保存图片
                    success = record.saveRecordPhoto(mRecordBean_local.uId,  bigFileName);
                    if(success){
                        success = record.saveRecordPhoto_thumb(mRecordBean_local.uId, smallFileName);
                    }
                    // Kept aside because success is overwritten by the parsing steps and combined
                    // again further down.
                    boolean photoSaved = success;

                    //解析扩展信息
                    DataParser_ImgFile dataParser_imgFile = new DataParser_ImgFile(null);
                    byte[] bytesM = FileUtil.readFileToBytes(bigFileName);
                    success = dataParser_imgFile.parserDataM_Out(bytesM);
                    Bmp_ExtInf extInf_OLD = Handle_getPhotoFile.getBmp_ExtInfo_ByParser(dataParser_imgFile);
                    String json = "";
                    // Extension data is saved when parsing succeeds or when no extension object
                    // was produced; Gson writes a null object as "null". If parsing fails but an
                    // object still comes back, json stays empty and nothing is saved.
                    if(success||extInf_OLD==null){
                        json = new Gson().toJson(extInf_OLD);
                        success = record.saveRecordExtData(mRecordBean_local.uId, json);
                        // A positive creation time from the image replaces the download time as
                        // captureTime, and the record is saved again.
                        if(extInf_OLD!=null&&extInf_OLD.uCreatedTime>0L){//更新拍摄时间
                            mRecordBean_local.captureTime = "" + extInf_OLD.uCreatedTime;
                            success = record.saveRecord(mRecordBean_local);
                        }

                    }
                    // Example: photos saved but parsing failed with a non-null extension object
                    // gives false && true, so the run reports failure.
                    success = success && photoSaved;

                    if(saveToLocal){
                        //保存到本地
                        String uId = mRecordBean_local.uId;
                        String name_remote = mRecordBean_local.name_remote;

                        // Copies the whole temp record directory into the directory for the same
                        // uId under the local path, with a 2048 buffer.
                        if(storeType==Folder_Remote.DL_type_cover){
                            //同名覆盖,不验证
                            String dirRoot = record.getRecordRootDir(uId);
                            String dirRoot_Dst = new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(uId);
                            FileUtil.copyDir(dirRoot, dirRoot_Dst, 2048);
                        }else{//only_new
                            String localPath = ModuleConfig.getLocalPath(mContext);
                            RecordTable mRecordTable_local = new RecordTable(localPath);
                            // When the local store has no record with this uId, the directory is
                            // copied as in the cover case.
                            if(mRecordTable_local.queryRecord(uId)==null){
                                //本地不存在,直接复制
                                String dirRoot = record.getRecordRootDir(uId);
                                String dirRoot_Dst = new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(uId);
                                FileUtil.copyDir(dirRoot, dirRoot_Dst, 2048);
                            }else{
                                //本地已存在,重新生成记录
                                RecordBean recordBean = RecordHelper.newRecord( device_type);
                                recordBean.fileType = mRecordBean_local.fileType;
                                recordBean.isRemoteFile = false;
                                recordBean.deviceType = mRecordBean_local.deviceType;

                                recordBean.captureTime = mRecordBean_local.captureTime;
                                recordBean.modifyTime = mRecordBean_local.modifyTime;

                                mRecordTable_local.deleteRecord(mContext,recordBean.uId);
                                mRecordTable_local.saveRecord(recordBean);

                                mRecordTable_local.saveRecordPhoto(recordBean.uId, bigFileName);
                                mRecordTable_local.saveRecordPhoto_thumb(recordBean.uId, smallFileName);
                                mRecordTable_local.saveRecordExtData(recordBean.uId, json);
                            }
                        }



                        // Set only when saving to the local store; otherwise downLoaded is left
                        // unchanged.
                        mRecordBean_remote.downLoaded = success;
                        ExtStorageUtil.saveFileToMediaStore(mContext, bigFileName);

                    }
                    // Both temp images are deleted once they have been copied into the record
                    // stores.
                    FileUtil.delFile(new File(bigFileName));
                    FileUtil.delFile(new File(smallFileName));
                }
            }

        }catch (Exception e){
            // Any exception, including a rejected file name from resolveInDir, reports failure.
            success = false;
            e.printStackTrace();
        }finally {


            if(null!=mFtpHelper){//关闭连接
                try{
                    mFtpHelper.ftpDisconnect();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Called on every path through run, including the early return after the size check.
            if(null!=mDownloadCallBack){
                mDownloadCallBack.onFinish(success, mRecordBean_remote);
            }
        }
    }



    private static String resolveInDir(String dir, String name) throws IOException {
        File base = new File(dir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        if (!base.equals(target.getParentFile())) {
            throw new IOException("Invalid file name: " + name);
        }
        return dir + File.separator + name;
    }

    /**
     * 检查远程文件大小是否在有效范围内
     */
    private boolean checkFileSize_Remote(FtpHelper mFtpHelper, String fileName){
        boolean pass = true;
        try {
            long fileZise_GD = 5120 * 1000;// 文件大小上限
            long fileSize = mFtpHelper.getFileSize(fileName);
            if (fileSize <= 0) {
                pass = false;
            } else if (fileSize >= fileZise_GD) {
                pass = false;
                Log.i("TAG", ">>>>>>>>>>>>FTPFile size = " + fileSize + ","+fileZise_GD);
            }
        }catch (Exception e){
            e.printStackTrace();
            pass = false;
        }
        return pass;
    }

}
