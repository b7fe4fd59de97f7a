/*
 * Downloads one source image over FTP, stores it as a local record, and reports the outcome. run
 * connects to mDeviceBean.address, steps to the parent directory and then into SourceImage, and
 * downloads name_remote to a timestamped temp file. It then builds a local RecordBean and calls
 * deleteRecord with its uId before saveRecord on a RecordTable at the local path. After that it
 * saves the photo, adds the file to the media store and deletes the temp copy. The callback
 * receives the success flag and the remote bean.
 */
package com.mitezo.uti384g.record;

import android.content.Context;

import com.mitezo.common.bean.DeviceBean;
import com.mitezo.common.util.ExtStorageUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.common.util.MD5Util;
import com.mitezo.uti384g.bean.RecordBean;
import com.mitezo.uti384g.common.ModuleConfig_384G;
import com.mitezo.uti384g.config.Config_DeviceType;

import java.io.File;
import java.io.IOException;

public class DownloadRecordThread_One implements Runnable {

    Context mContext;
    RecordBean mRecordBean_remote;
    boolean exit = false;
    DownloadRecordCallBack mDownloadCallBack;
    /**
     * Stays false unless the download and the database save succeed and the later steps return
     * without throwing. It is read after finally.
     */
    boolean success = false;
    DeviceBean mDeviceBean;

    public DownloadRecordThread_One(Context context, RecordBean mRecordBean, DeviceBean mDeviceBean_, DownloadRecordCallBack mDownloadCallBack_) {
        this.mContext = context;
        this.mRecordBean_remote = mRecordBean;
        this.mDownloadCallBack = mDownloadCallBack_;
        this.mDeviceBean = mDeviceBean_;
    }

    @Override
    public void run() {
        FtpHelper ftpHelper = null;
        try {
            ftpHelper = new FtpHelper();
            if (ftpHelper.init(mDeviceBean.address, Config_DeviceType.port_ftp, Config_DeviceType.user_ftp, Config_DeviceType.pwd_ftp)) {
                goToDir_SourceImage(ftpHelper);

                FileUtil.createDir(ModuleConfig_384G.getTempPath(mContext));
                // The millisecond prefix keeps repeated downloads of the same file from sharing a
                // temp name, for example <temp>/<millis>_a.jpg. The folder is created first so the
                // canonical path check can resolve it.
                String localName = ModuleConfig_384G.getTempPath(mContext) + File.separator + System.currentTimeMillis() + "_" + mRecordBean_remote.name_remote;
                // The containment check short-circuits the download, so a remote name resolving
                // outside the temp folder counts as a failed download.
                boolean downSucc = isInsideDir(ModuleConfig_384G.getTempPath(mContext), localName)
                        && ftpHelper.ftpDownload(mRecordBean_remote.name_remote, localName);
                if (downSucc) {
                    RecordTable mRecordTable = new RecordTable(ModuleConfig_384G.getLocalPath(mContext));
                    RecordBean mRecordBean_local = new RecordBean();
                    mRecordBean_local.isRemoteFile = false;
                    mRecordBean_local.name_remote = "" + mRecordBean_remote.name_remote;//名称
                    // uId depends only on the file name, so the same name always yields the same
                    // uId, and deleteRecord is called with it before saveRecord.
                    mRecordBean_local.uId = MD5Util.getMD5String(mRecordBean_local.name_remote, MD5Util.yanma1);
                    mRecordBean_local.fileType = RecordBean.TYPE_IMG;
                    mRecordBean_local.modifyTime = "" + System.currentTimeMillis();
                    // captureTime is parsed from the file name, while modifyTime is the time of
                    // this save.
                    mRecordBean_local.captureTime = "" + RecordHelper.parserFileNameToTime(mRecordBean_local.name_remote);
                    mRecordBean_local.deviceType = mDeviceBean.type;
                    mRecordTable.deleteRecord(mContext, mRecordBean_local.uId);//删除

                    boolean b = mRecordTable.saveRecord(mRecordBean_local);//保存数据库
                    if (b) {//先存数据库成功
                        mRecordTable.saveRecordPhoto(mRecordBean_local.uId, localName);//保存图片
                        //保放到系统库里
                        ExtStorageUtil.saveFileToMediaStore(mContext, localName);
                        // The temp file is removed only after it has been handed to both
                        // saveRecordPhoto and the media store. Their results are not checked
                        // before success is set.
                        FileUtil.delFile(new File(localName));//删除临时文件
                        success = true;
                    }
                }
            } else {
                // connection failed: disconnect only, no callback
                return;
            }

        } catch (Exception e) {
            // Any exception marks the download failed, but the callback below still runs.
            e.printStackTrace();
            success = false;
        } finally {
            try {
                if (ftpHelper != null) {
                    ftpHelper.ftpDisconnect();
                }
            } catch (Exception e) {
            }

        }
        // Reached after normal completion or an exception. The bean passed is the remote one, not
        // the new local record.
        if (mDownloadCallBack != null) {
            mDownloadCallBack.onFinish(success, mRecordBean_remote);
        }
    }

    /**
     * Errors changing to the parent are swallowed, so goToChildDir is still attempted from
     * wherever the session is.
     */
    private void goToDir_Parent(FtpHelper ftpHelper) {
        try {
            ftpHelper.changeToParentDirectory();
        } catch (Exception e) {

        }
    }

    private void goToDir_SourceImage(FtpHelper ftpHelper) {
        goToDir_Parent(ftpHelper);
        ftpHelper.goToChildDir("SourceImage");
    }

    /**
     * The target must resolve strictly below dir, and an IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Called at most once per run, on the thread executing run.
     */
    public interface DownloadRecordCallBack {
        public void onFinish(boolean isSuccess, RecordBean mRecordBean);//下载完了
    }

}
