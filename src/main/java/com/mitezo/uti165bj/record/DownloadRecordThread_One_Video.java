/*
 * Downloads one remote video and its thumbnail over FTP into the temp folder, registers them as a
 * record in a RecordTable rooted at that temp path, and can then copy the record into the local
 * folder. run() first checks the remote video size, then downloads the video and the thumbnail,
 * then writes the record row, the video, the thumbnail and the Gson ext data. Each of those writes
 * depends on the success of the step before it. The FTP connection is closed in the finally block
 * before DownloadRecordCallBack.onFinish is called, so the callback fires whether run ends early,
 * fails or throws.
 */
package com.mitezo.uti165bj.record;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.bean.RecordBean;
import com.mitezo.uti165bj.config.Config_DeviceType;
import com.mitezo.uti165bj.config.ModuleConfig;

import java.io.File;

public class DownloadRecordThread_One_Video implements Runnable {
    RecordBean mRecordBean_remote;
    Context mContext;
    boolean exit = false;
    /**
     * Holds the result of the latest step and is what onFinish reports; it stays false when the
     * size check stops the run.
     */
    boolean success = false;
    DownloadRecordCallBack mDownloadCallBack;
    boolean saveToLocal = true;
    /**
     * Folder_Remote.DL_type_cover copies the temp record directory over the local one; any other
     * value stores a second local record when the uId already exists locally.
     */
    int storeType = Folder_Remote.DL_type_cover;

    //如果保存到本地，会生成一个新的记录对象，保存在本地图片列表中。
    //如果不保存到本地，只会缓存图片，可停留在remote列表中查看。
    public DownloadRecordThread_One_Video(Context mContext, RecordBean remote, boolean saveToLocal, int storeType, DownloadRecordCallBack callBack) {
        this.mContext = mContext;
        this.mRecordBean_remote = remote;
        this.mDownloadCallBack = callBack;
        this.saveToLocal = saveToLocal;
        this.storeType = storeType;
    }

    @Override
    public void run() {
        FtpHelper ftp = null;
        try {
            int deviceType = ModuleConfig.get_DeviceType(mContext);
            ftp = new FtpHelper();
            // Connects on the standard FTP port 21 to the address configured for the current
            // device type.
            ftp.init(Config_DeviceType.getAddressByType(deviceType), 21, "root", "FTP_PASSWORD");

            // The temp directory must exist before ftpDownload writes the downloaded files into
            // it.
            FileUtil.createDir(ModuleConfig.getTempPath(mContext));
            String name_remote = mRecordBean_remote.name_remote;// 当前视频的文件名
            // The millisecond prefix keeps temp files from different runs apart when they share
            // the same remote name, e.g. "1700000000000_clip.avi".
            String imgPath_Raw_temp = ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_" + name_remote;  //视频
            String imgPath_Icon_temp = "";  //缩略图

            //视频文件比较大，检查文件大小，远程文件大小无效时不下载
            {
                // The size is read from the video URL. A non-positive size or an exception returns
                // here, and the finally block still reports success as false.
                boolean is_allow_download = checkFileSize_Remote(ftp, mRecordBean_remote.remoteUrl_big);
                if (!is_allow_download) {
                    return;
                }
            }

            //下载视频
            success = ftp.ftpDownload(mRecordBean_remote.remoteUrl_big, imgPath_Raw_temp);

            //下载缩略图
            if (success) {
                imgPath_Icon_temp = ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_" + name_remote;  //缩略图
                success = ftp.ftpDownload(mRecordBean_remote.remoteUrl_small, imgPath_Icon_temp);

            }
            if (success) {
                RecordTable mRecordTable_Temp = new RecordTable(ModuleConfig.getTempPath(mContext));
                RecordBean recordBean_local = new RecordBean();
                recordBean_local.deviceType = deviceType;
                recordBean_local.isRemoteFile = false;
                recordBean_local.name_remote = "" + mRecordBean_remote.name_remote;
                // The uId is derived from the remote name, so the same video maps to the same
                // record id; the deleteRecord just below clears any earlier temp record with that
                // id before the new row is saved.
                recordBean_local.uId = RecordTable.genRecordId(recordBean_local.name_remote);
                recordBean_local.fileType = mRecordBean_remote.fileType;
                recordBean_local.sufFIX = mRecordBean_remote.sufFIX;
                recordBean_local.modifyTime = "" + System.currentTimeMillis();
                recordBean_local.captureTime = "" + System.currentTimeMillis();
                mRecordTable_Temp.deleteRecord(mContext, recordBean_local.uId);
                success = mRecordTable_Temp.saveRecord(recordBean_local);

                //写入视频
                if (success) {
                    // Only an exact avi suffix takes the avi path; every other suffix is written
                    // through the mp4 method.
                    if (RecordHelper.SUFFIX_avi.equals(recordBean_local.sufFIX)) {
                        success = mRecordTable_Temp.saveRecord_Video_avi(recordBean_local.uId, imgPath_Raw_temp);
                    } else {
                        success = mRecordTable_Temp.saveRecord_Video_mp4(recordBean_local.uId, imgPath_Raw_temp);
                    }

                    //写入缩略图
                    success = success && mRecordTable_Temp.saveRecordPhoto_thumb(recordBean_local.uId, imgPath_Icon_temp);

                    //写入设备信息
                    Bmp_ExtInf info = new Bmp_ExtInf();
                    // Stays empty when an earlier write failed, and that empty string is what the
                    // repeat branch below stores as ext data.
                    String info_str = "";
                    if (success) {
                        info_str = new Gson().toJson(info);
                        success = mRecordTable_Temp.saveRecordExtData(recordBean_local.uId, info_str);
                    }

                    //拷贝到本地
                    if (saveToLocal) {
                        String uId = recordBean_local.uId;
                        if (storeType == Folder_Remote.DL_type_cover) {
                            String PATH_TEMP_SRC = mRecordTable_Temp.getRecordRootDir(uId);
                            String PATH_DST = new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(uId);
                            // Copies the whole temp record directory of this uId into the matching
                            // directory under the local path, using a 2048-byte buffer.
                            FileUtil.copyDir(PATH_TEMP_SRC, PATH_DST, 2048);
                        } else {  //重复拷贝,就新建一个对象保存。
                            RecordTable mRecordTable_Save = new RecordTable(ModuleConfig.getLocalPath(mContext));
                            // A null result means the local folder has no record with this uId
                            // yet, so a plain directory copy is enough.
                            RecordBean mRecordBean_query = mRecordTable_Save.queryRecord(uId);
                            if (mRecordBean_query == null) {
                                String PATH_TEMP_SRC = mRecordTable_Temp.getRecordRootDir(uId);
                                String PATH_DST = new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(uId);
                                FileUtil.copyDir(PATH_TEMP_SRC, PATH_DST, 2048);


                            } else {
                                //设置一下存储属性
                                RecordBean mRecordBean_repeat = RecordHelper.newRecord_Video(deviceType);
                                mRecordBean_repeat.fileType = recordBean_local.fileType;
                                mRecordBean_repeat.isRemoteFile = false;
                                mRecordBean_repeat.deviceType = recordBean_local.deviceType;
                                mRecordBean_repeat.captureTime = recordBean_local.captureTime;
                                mRecordBean_repeat.modifyTime = recordBean_local.modifyTime;
                                mRecordBean_repeat.sufFIX = recordBean_local.sufFIX;
                                mRecordTable_Save.deleteRecord(mContext, mRecordBean_repeat.uId);
                                mRecordTable_Save.saveRecord(mRecordBean_repeat);
                                //复制文件
                                mRecordTable_Save.saveRecordPhoto_thumb(mRecordBean_repeat.uId, imgPath_Icon_temp);
                                mRecordTable_Save.saveRecordExtData(mRecordBean_repeat.uId, info_str);
                                if (RecordHelper.SUFFIX_avi.equals(recordBean_local.sufFIX)) {
                                    success = mRecordTable_Save.saveRecord_Video_avi(mRecordBean_repeat.uId, imgPath_Raw_temp);
                                } else {
                                    success = mRecordTable_Save.saveRecord_Video_mp4(mRecordBean_repeat.uId, imgPath_Raw_temp);
                                }
                            }
                        }
                        // downLoaded is updated only on the save-to-local path.
                        mRecordBean_remote.downLoaded = success;
                    }

                    //删除temp视频
                    FileUtil.delFile(new File(imgPath_Raw_temp));
                }
            }
        } catch (Exception ex) {
            success = false;
            ex.printStackTrace();
        } finally {
            if (ftp != null) {
                try {
                    ftp.ftpDisconnect();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Runs on whichever thread executes run(), so a callback that touches views must post
            // to the UI thread itself.
            if (mDownloadCallBack != null) {
                mDownloadCallBack.onFinish(success, mRecordBean_remote);
            }
        }
    }

    /**
     * 检查远程文件的大小，判断是否可以下载。
     */
    private boolean checkFileSize_Remote(FtpHelper ftp, String remoteUrl_BigImg) {
        try {
            long size = ftp.getFileSize(remoteUrl_BigImg);
            if (size <= 0) {
                return false;
            }
            // A size at or above 512000000 is only logged; any positive size still returns true.
            if (size < 512000000) {
            } else {
                Log.i("TAG", ">>>>>>>>>>>>FTPFile size = " + size + "?" + 512000000);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public interface DownloadRecordCallBack {
        void onFinish(boolean success, RecordBean mRecordBean_remote);
    }

}
