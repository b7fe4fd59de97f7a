/*
 * Downloads one recorded video and its small companion file from the device over FTP into the temp
 * folder, then registers them as a new local record through RecordTable in the temp root. When
 * saveToLocal is set, the record directory is copied into the local root, and storeType chooses
 * between overwriting and writing a fresh record. The caller receives the outcome through
 * DownloadRecordCallBack.onFinish, which the finally block calls exactly once per run, on the
 * thread that executes run, whether the steps succeed, fail or throw.
 */
package com.mitezo.uti320e.record;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.bean.RecordBean;
import com.mitezo.uti320e.config.Config_DeviceType;
import com.mitezo.uti320e.config.ModuleConfig;

import java.io.File;

public class DownloadRecordThread_One_Video implements Runnable {
  RecordBean mRecordBean_remote;
  DownloadRecordCallBack mDownloadCallBack;
  Context mContext;
  boolean exit = false;
  boolean success = false;
  boolean saveToLocal = true;
  /**
   * Chooses how the local copy is written when saveToLocal is true: DL_type_cover copies the whole
   * temp record directory over the local one, and any other value keeps an existing local record
   * and saves a new one instead.
   */
  int storeType = Folder_Remote.DL_type_cover;

  public interface DownloadRecordCallBack {
    void onFinish(boolean success, RecordBean mRecordBean);
  }

  public DownloadRecordThread_One_Video(Context mContext, RecordBean mRecord,
      boolean saveToLocal, int storeType, DownloadRecordCallBack mDownloadCallBack) {
    this.mContext = mContext;
    this.mRecordBean_remote = mRecord;
    this.mDownloadCallBack = mDownloadCallBack;
    this.saveToLocal = saveToLocal;
    this.storeType = storeType;
  }

  public void run() {
    FtpHelper mFtpHelper = null;
    try {
      int deviceType = ModuleConfig.get_DeviceType(mContext);
      mFtpHelper = new FtpHelper();
      mFtpHelper.init(Config_DeviceType.getAddressByType(deviceType), 21, "root", "FTP_PASSWORD_PLACEHOLDER");
      FileUtil.createDir(ModuleConfig.getTempPath(mContext));
      String localTempPath_big =
          ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_"
              + localFileName(mRecordBean_remote.name_remote);
      // Returning here still passes through finally, so the FTP session is closed and onFinish
      // reports success as false.
      if (!checkFileSize_Remote(mFtpHelper, mRecordBean_remote.remoteUrl_big)) return;
      success = mFtpHelper.ftpDownload(mRecordBean_remote.remoteUrl_big, localTempPath_big);

      // 下载小文件
      String localTempPath_small = "";
      if (success) {
        // The small file gets its own timestamped name in the same temp folder, built from the
        // same remote name as the big file.
        localTempPath_small =
            ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_"
                + localFileName(mRecordBean_remote.name_remote);
        success =
            mFtpHelper.ftpDownload(mRecordBean_remote.remoteUrl_small, localTempPath_small);
      }

      if (success) {
        RecordTable mRecordTable_temp = new RecordTable(ModuleConfig.getTempPath(mContext));
        RecordBean mRecordBean_pub = new RecordBean();
        mRecordBean_pub.deviceType = deviceType;
        mRecordBean_pub.isRemoteFile = false;
        mRecordBean_pub.name_remote = localFileName(mRecordBean_remote.name_remote);
        mRecordBean_pub.uId = RecordTable.genRecordId(mRecordBean_pub.name_remote);
        mRecordBean_pub.fileType = mRecordBean_remote.fileType;
        mRecordBean_pub.sufFIX = mRecordBean_remote.sufFIX;
        mRecordBean_pub.modifyTime = System.currentTimeMillis() + "";
        mRecordBean_pub.captureTime = System.currentTimeMillis() + "";
        // Any earlier temp record with the same uId is removed first, so saveRecord starts from an
        // empty slot.
        mRecordTable_temp.deleteRecord(mContext, mRecordBean_pub.uId);
        success = mRecordTable_temp.saveRecord(mRecordBean_pub);
        if (success){
          success =
            mRecordTable_temp.saveRecord_Video_avi(mRecordBean_pub.uId, localTempPath_big);
          // The short-circuit skips the thumbnail save once the video save has failed.
          success = success && mRecordTable_temp.saveRecordPhoto_thumb(mRecordBean_pub.uId, localTempPath_small);
          Bmp_ExtInf mBmp_ExtInf = new Bmp_ExtInf();
          String extData = "";
          if (success) {
            extData = new Gson().toJson(mBmp_ExtInf);
            success = mRecordTable_temp.saveRecordExtData(mRecordBean_pub.uId, extData);
          }
          if (saveToLocal){
            //  存储到本地目录
            String name_remote = mRecordBean_pub.name_remote;
            String uId = mRecordBean_pub.uId;
            if (storeType == Folder_Remote.DL_type_cover) {
              FileUtil.copyDir(
                  mRecordTable_temp.getRecordRootDir(uId),
                  new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(uId), 2 * 1024);
            } else {
              String localPath = ModuleConfig.getLocalPath(mContext);
              RecordTable mRecordTable = new RecordTable(localPath);
              // If no local record has this uId, the temp directory is copied as is. If one
              // exists, the downloaded files are saved under the record returned by
              // RecordHelper.newRecord_Video, and that record's uId is the one deleted and then
              // saved.
              if (mRecordTable.queryRecord(uId) == null) {
                // 如果不存在
                FileUtil.copyDir(
                    mRecordTable_temp.getRecordRootDir(uId),
                    new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(uId), 2 * 1024);
              } else {
                RecordBean mRecordTemp = RecordHelper.newRecord_Video(deviceType);
                mRecordTemp.fileType = mRecordBean_pub.fileType;
                mRecordTemp.isRemoteFile = false;
                mRecordTemp.deviceType = mRecordBean_pub.deviceType;
                mRecordTemp.captureTime = mRecordBean_pub.captureTime;
                mRecordTemp.modifyTime = mRecordBean_pub.modifyTime;
                mRecordTemp.sufFIX = mRecordBean_pub.sufFIX;
                //  删除原始记录和文件
                mRecordTable.deleteRecord(mContext, mRecordTemp.uId);
                mRecordTable.saveRecord(mRecordTemp);
                mRecordTable.saveRecord_Video_avi(mRecordTemp.uId, localTempPath_big);
                mRecordTable.saveRecordPhoto_thumb(mRecordTemp.uId, localTempPath_small);
                mRecordTable.saveRecordExtData(mRecordTemp.uId, extData);
              }
            }
            // downLoaded is only updated on the remote bean when saveToLocal is true.
            mRecordBean_remote.downLoaded = success;
          }
          //  删除原始文件
          FileUtil.delFile(new File(localTempPath_big));
        }
      }
    } catch (Exception e) {
      success = false;
      e.printStackTrace();
    } finally {
      if (mFtpHelper != null) try {
        mFtpHelper.ftpDisconnect();
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (mDownloadCallBack != null) mDownloadCallBack.onFinish(success, mRecordBean_remote);
    }
  }

  private static String localFileName(String name) {
    // Keeps only the last path segment, so "/mnt/rec/abc.avi" becomes "abc.avi". Appending ""
    // turns a null name into the string "null" rather than throwing.
    return new File(name + "").getName();
  }

  /**
   * Accepts the file only if its reported size is above 0 and below 512000000 bytes. For example,
   * 600000000 is logged and rejected, and 0 or a negative size is also rejected. An exception
   * while reading the size returns false as well.
   */
  private boolean checkFileSize_Remote(FtpHelper mFtpHelper, String remotePath) {
    try {
      long maxSize_byte = 512000000;
      long remote_FileSize = mFtpHelper.getFileSize(remotePath);
      if (remote_FileSize <= 0) return false; // catch error or empty file
      if (remote_FileSize >= maxSize_byte) {
        Log.i("TAG", ">>>>>>>>>>>>FTPFile size = " + remote_FileSize + "?" + maxSize_byte);
        return false;
      }
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
}
