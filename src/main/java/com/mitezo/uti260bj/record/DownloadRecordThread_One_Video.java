/*
 * Downloads one remote video and its first-frame image over FTP into temp files, then registers
 * them as a new record in a RecordTable rooted at the temp path. When saveToLocal is set, it also
 * puts that record into the table rooted at the local path. run() does the whole sequence and
 * reports through DownloadRecordCallBack.onFinish from its finally block, so the callback is
 * called once per run whether the steps finish, return early or throw. The success field carries
 * the outcome from step to step, and most later steps run only while it is still true.
 */
package com.mitezo.uti260bj.record;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.bean.RecordBean;
import com.mitezo.uti260bj.config.Config_DeviceType;
import com.mitezo.uti260bj.config.ModuleConfig;

import java.io.File;

public class DownloadRecordThread_One_Video implements Runnable {

    Context mContext;
    RecordBean mRecordBean_remote;
    boolean exit = false;
    DownloadRecordCallBack mDownloadCallBack;
    /**
     * Outcome of the latest step. It starts false, so an early return after the size check reports
     * failure to the callback.
     */
    boolean success = false;
    /**
     * When false, the record stays only in the temp table and downLoaded on the remote bean is
     * left untouched.
     */
    boolean saveToLocal = true;
    /**
     * Only compared with Folder_Remote.DL_type_cover. Any other value takes the branch that first
     * looks for an existing record in the local table.
     */
    int storeType = Folder_Remote.DL_type_cover;

    public DownloadRecordThread_One_Video(Context context, RecordBean recordBean_remote, boolean saveToLocal, int storeType, DownloadRecordCallBack downloadCallBack) {
        this.mContext = context;
        this.mRecordBean_remote = recordBean_remote;
        this.mDownloadCallBack = downloadCallBack;
        this.saveToLocal = saveToLocal;
        this.storeType = storeType;
    }

    @Override
    public void run() {

        FtpHelper ftp = null;
        try {
            int deviceType = ModuleConfig.get_DeviceType(mContext);

            ftp = new FtpHelper();
            // Port 21 is the standard FTP control port, and the host is looked up from the
            // configured device type.
            ftp.init(Config_DeviceType.getAddressByType(deviceType), 21, "root", "FTP_PASSWORD");

            FileUtil.createDir(ModuleConfig.getTempPath(mContext));

            // The current-millis prefix keeps repeated downloads of the same remote name from
            // writing to one temp file.
            String tempPath_Original = ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_" + mRecordBean_remote.name_remote;

            // A size of zero or less, or a failed size query, ends the run here; finally still
            // disconnects and reports false.
            if (!checkFileSize_Remote(ftp, mRecordBean_remote.remoteUrl_big)) {
                return;
            }

            success = ftp.ftpDownload(mRecordBean_remote.remoteUrl_big, tempPath_Original);

            String tempPath_thumb = "";
            if (success) {
                tempPath_thumb = ModuleConfig.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_" + mRecordBean_remote.name_remote;
                // Fetched only after the video arrived, and built with the same millis prefix
                // scheme as the video path.
                success = ftp.ftpDownload(mRecordBean_remote.remoteUrl_small, tempPath_thumb);//视频第一帧图片
            }

            if (success) {
                RecordTable recordTable = new RecordTable(ModuleConfig.getTempPath(mContext));
                RecordBean recordBean_Video = new RecordBean();
                recordBean_Video.deviceType = deviceType;
                recordBean_Video.isRemoteFile = false;

                //文件名一致？
                recordBean_Video.name_remote = mRecordBean_remote.name_remote + "";
                // The record id is derived from the remote file name, and any record already
                // stored under that id is deleted just below before the new one is saved.
                recordBean_Video.uId = RecordTable.genRecordId(recordBean_Video.name_remote);
                recordBean_Video.fileType = mRecordBean_remote.fileType;
                recordBean_Video.sufFIX = mRecordBean_remote.sufFIX;//对一个文件

                recordBean_Video.modifyTime = "" + System.currentTimeMillis();
                recordBean_Video.captureTime = "" + System.currentTimeMillis();


                //删掉数据库旧数据
                recordTable.deleteRecord(mContext, recordBean_Video.uId);
                success = recordTable.saveRecord(recordBean_Video);//保存进数据库


                if (success) {

                    // Any suffix other than SUFFIX_avi is stored through the mp4 method.
                    if (RecordHelper.SUFFIX_avi.equals(recordBean_Video.sufFIX)) {
                        success = recordTable.saveRecord_Video_avi(recordBean_Video.uId, tempPath_Original);
                    } else {
                        success = recordTable.saveRecord_Video_mp4(recordBean_Video.uId, tempPath_Original);
                    }

                    // The && skips saving the thumbnail when the video could not be stored.
                    success = success && recordTable.saveRecordPhoto_thumb(recordBean_Video.uId, tempPath_thumb);

                    Bmp_ExtInf bmp_extInf = new Bmp_ExtInf();

                    String str_extData = "";

                    if (success) {
                        // A default Bmp_ExtInf is serialized with Gson and stored as the record's
                        // extension data. The same string is reused for the local copy below.
                        str_extData = new Gson().toJson(bmp_extInf);
                        success = recordTable.saveRecordExtData(recordBean_Video.uId, str_extData);
                    }
                    // This block runs even if the thumbnail or extension-data step failed. Only
                    // the video save in the non-cover branch assigns success again.
                    if (saveToLocal) {

                        String srcUId = recordBean_Video.name_remote;
                        String destUid = recordBean_Video.uId;

                        // Cover mode copies the whole temp record directory onto the local
                        // directory for the same id, using a 2048 buffer.
                        if (storeType == Folder_Remote.DL_type_cover) {
                            String srcPath = recordTable.getRecordRootDir(destUid);
                            String destPath = new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(destUid);
                            FileUtil.copyDir(srcPath, destPath, 2048);
                        } else {
                            String destRootPath = ModuleConfig.getLocalPath(mContext);
                            RecordTable destTable = new RecordTable(destRootPath);
                            RecordBean record_destTable = destTable.queryRecord(destUid);
                            // With no local record under this id, it does the same directory copy
                            // as cover mode.
                            if (record_destTable == null) {

                                String srcPath = recordTable.getRecordRootDir(destUid);
                                String destPath = new RecordTable(ModuleConfig.getLocalPath(mContext)).getRecordRootDir(destUid);
                                FileUtil.copyDir(srcPath, destPath, 2048);
                            } else {
                                // A local record already exists, so a new record from
                                // RecordHelper.newRecord_Video is filled with this download's
                                // metadata. Its files are written from the temp paths rather than
                                // copied from the temp table's directory.
                                RecordBean destRecordBean_video = RecordHelper.newRecord_Video(deviceType);
                                destRecordBean_video.fileType = recordBean_Video.fileType;
                                destRecordBean_video.isRemoteFile = false;

                                destRecordBean_video.deviceType = recordBean_Video.deviceType;
                                destRecordBean_video.captureTime = recordBean_Video.captureTime;
                                destRecordBean_video.modifyTime = recordBean_Video.modifyTime;
                                destRecordBean_video.sufFIX = recordBean_Video.sufFIX;

                                destTable.deleteRecord(mContext, destRecordBean_video.uId);

                                destTable.saveRecord(destRecordBean_video);
                                destTable.saveRecordPhoto_thumb(destRecordBean_video.uId, tempPath_thumb);
                                destTable.saveRecordExtData(destRecordBean_video.uId, str_extData);

                                if (RecordHelper.SUFFIX_avi.equals(recordBean_Video.sufFIX)) {
                                    success = destTable.saveRecord_Video_avi(destRecordBean_video.uId, tempPath_Original);
                                } else {
                                    success = destTable.saveRecord_Video_mp4(destRecordBean_video.uId, tempPath_Original);
                                }

                            }
                        }

                        // In the cover branch this reflects the earlier temp-table steps, because
                        // copyDir does not change success.
                        mRecordBean_remote.downLoaded = success;
                    }
                    // Only the original video temp file is removed once its content has been
                    // stored.
                    FileUtil.delFile(new File(tempPath_Original));
                }
            }
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        } finally {
            // Disconnect errors are caught on their own so that the callback below still runs.
            if (ftp != null) {
                try {
                    ftp.ftpDisconnect();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (mDownloadCallBack != null) {
                // Runs on whatever thread executes run(), which need not be the UI thread.
                mDownloadCallBack.onFinish(success, mRecordBean_remote);
            }
        }
    }


    /**
     * 视频大小检测
     */
    private boolean checkFileSize_Remote(FtpHelper ftp, String url) {

        try {
            long file_Video = ftp.getFileSize(url);

            // A size of zero or less counts as a missing or unreadable file.
            if (file_Video <= 0) {
                return false;

            }
            // The limit is 500 * 1024 * 1000 = 512,000,000 bytes. A larger file is only logged and
            // still returns true.
            if (file_Video >= 500 * 1024 * 1000) {
                Log.i("TAG", ">>>>>>>>>>>>FTPFile size = " + file_Video + "?" + 500 * 1024 * 1000);
            }


        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the size query rejects the file.
            return false;
        }
        return true;
    }

    /**
     * Receives the final success flag together with the same remote bean passed to the
     * constructor.
     */
    public interface DownloadRecordCallBack {
        void onFinish(boolean suc, RecordBean recordBean);
    }

}
