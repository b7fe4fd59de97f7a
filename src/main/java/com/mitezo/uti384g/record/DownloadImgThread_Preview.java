/*
 * Fetches thumbnail images for a list of records over FTP, one record at a time, on whatever
 * thread executes run. run connects to mDeviceBean.address, steps to the parent directory and then
 * into ThumbnailImage, and downloads a THUMB_-prefixed copy of each image record into its own
 * folder under the temp path. Each success sets imgPath_small and calls onFinish_One. onFinish_All
 * is sent from the loop when the list is exhausted, otherwise from finally. setDeviceBean must be
 * called before run, and other threads steer the task through stop/start (pause) and onDestroy
 * (end).
 */
package com.mitezo.uti384g.record;

import android.content.Context;

import com.mitezo.common.bean.DeviceBean;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.common.util.UIDUtil;
import com.mitezo.uti384g.bean.RecordBean;
import com.mitezo.uti384g.common.ModuleConfig_384G;
import com.mitezo.uti384g.config.Config_DeviceType;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 批量下载预览图用
 */
public class DownloadImgThread_Preview implements Runnable {
    Context mContext;
    /**
     * Set by onDestroy from another thread and volatile so the loop sees it on its next check. It
     * ends the run before the list is finished.
     */
    volatile boolean exit = false;
    DeviceBean mDeviceBean;
    List<RecordBean> recordList;
    String TAG_THUMB = "THUMB_";
    DownloadCallBack mDownloadCallBack;
    /**
     * Pause flag: while it is true, the loop waits in 100 ms steps without advancing its index.
     */
    private volatile boolean onStop;

    public DownloadImgThread_Preview(Context context, List<RecordBean> recordList, DownloadCallBack mDownloadCallBack) {
        this.mContext = context;
        this.recordList = recordList;
        this.mDownloadCallBack = mDownloadCallBack;
    }

    public void setDeviceBean(DeviceBean device) {
        mDeviceBean = device;
    }

    public void onDestroy() {
        exit = true;
    }

    public void stop() {
        this.onStop = true;
    }

    public void start() {
        this.onStop = false;
    }

    @Override
    public void run() {

        FtpHelper ftpHelper = null;
        // Records that onFinish_All was already sent, so finally does not send it a second time.
        boolean notified = false;
        try {
            Thread.sleep(100);
            ftpHelper = new FtpHelper();
            // If the connection fails nothing is downloaded, and finally still sends onFinish_All
            // because notified is false.
            if (ftpHelper.init(mDeviceBean.address, Config_DeviceType.port_ftp, Config_DeviceType.user_ftp, Config_DeviceType.pwd_ftp)) {
                goToDir_ThumbnailImage(ftpHelper);

                int i = 0;
                while (true) {
                    // exit is checked before the end-of-list test, so a destroyed task reports
                    // onFinish_All from finally instead.
                    if (exit) {
                        break;
                    }
                    // onFinish_All is sent here, and the finally block then skips it.
                    if (recordList == null || recordList.size() <= i) {
                        notified = true;
                        if (mDownloadCallBack != null) {
                            mDownloadCallBack.onFinish_All(null);
                        }
                        break;
                    }
                    // While paused, the same index is retried after each sleep, so no record is
                    // skipped.
                    if (onStop) {
                        Thread.sleep(100);
                        continue;
                    }
                    try {
                        RecordBean mRecordBean = recordList.get(i);
                        if (mRecordBean.fileType == RecordBean.TYPE_IMG) {
                            String rName = TAG_THUMB + mRecordBean.name_remote;
                            String picTempDir = ModuleConfig_384G.getTempPath(mContext);
                            // A fresh UUID folder per record keeps two records with the same
                            // remote name from overwriting each other. For example, a.jpg is
                            // fetched as THUMB_a.jpg and saved to <temp>/<uuid>/THUMB_a.jpg.
                            String uid = UIDUtil.getUUID();
                            String sPath = picTempDir + File.separator + uid;
                            String lName = sPath + File.separator + rName;
                            FileUtil.createDir(sPath);
                            // The path check runs first and short-circuits, so a name that
                            // resolves outside the new folder is never downloaded and counts as a
                            // failure.
                            boolean success = isInsideDir(sPath, lName) && ftpHelper.ftpDownload(rName, lName);
                            // A failure leaves the record unchanged and sends no callback. The
                            // loop just moves on.
                            if (success) {
                                mRecordBean.imgPath_small = lName;
                                if (mDownloadCallBack != null) {
                                    mDownloadCallBack.onFinish_One(mRecordBean);
                                }
                            }
                        }
                        Thread.sleep(10);
                    } catch (Exception e) {
                        // A failure on one record is printed, and the index still advances so the
                        // batch continues.
                        e.printStackTrace();
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (ftpHelper != null) {
                    ftpHelper.ftpDisconnect();
                }
                if (mDownloadCallBack != null && !notified) {
                    mDownloadCallBack.onFinish_All(null);
                }
            } catch (Exception e) {
            }
        }

    }

    private void goToDir_Parent(FtpHelper fttHelper) {
        fttHelper.changeToParentDirectory();
    }

    /**
     * Resolves both paths with getCanonicalPath and requires the target to lie below dir.
     * Appending a separator means /t/a rejects /t/ab/x, and /t/a/../b/x resolves to /t/b/x and is
     * rejected too. A resolution error counts as outside.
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
     * Steps to the parent first, so ThumbnailImage is looked up as a sibling of the session's
     * starting directory.
     */
    private void goToDir_ThumbnailImage(FtpHelper ftpHelper) {
        goToDir_Parent(ftpHelper);
        ftpHelper.goToChildDir("ThumbnailImage");
    }

    /**
     * onFinish_One can fire many times per run. Both methods are called on the thread that
     * executes run.
     */
    public interface DownloadCallBack {
        public void onFinish_One(RecordBean mRecordBean);//下载完了

        public void onFinish_All(RecordBean mRecordBean);//下载完了
    }
}
