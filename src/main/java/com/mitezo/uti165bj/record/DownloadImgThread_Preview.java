/*
 * Downloads the small preview image of each record in a list over FTP into temp storage, one
 * record at a time, and reports each finished file and the end of the run through a callback.
 * run() opens one FtpHelper connection to the address of the configured device type and walks the
 * list by index. Other threads can pause and resume it between records with stop() and start(),
 * and end it with onDestroy().
 */
package com.mitezo.uti165bj.record;

import android.content.Context;
import android.text.TextUtils;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.common.util.UIDUtil;
import com.mitezo.uti165bj.bean.RecordBean;
import com.mitezo.uti165bj.config.Config_DeviceType;
import com.mitezo.uti165bj.config.ModuleConfig;

import java.io.File;
import java.util.List;

/**
 * 1、不保存到本地记录列表中，只是显示到相册预览中 2、自动分配下载的存储位置
 */
public class DownloadImgThread_Preview implements Runnable {
    Context mContext;
    DownloadCallBack mDownloadCallBack;
    List<RecordBean> recordList;
    /**
     * Volatile so that onDestroy() and stop() called from another thread are seen by the loop in
     * run() without locking.
     */
    volatile boolean exit = false;
    volatile boolean onStop;

    public DownloadImgThread_Preview(Context context, List<RecordBean> recordList,
            DownloadCallBack downloadCallBack) {
        mContext = context;
        this.recordList = recordList;
        mDownloadCallBack = downloadCallBack;
    }

    public void onDestroy() {
        exit = true;
    }

    public void stop() {
        onStop = true;
    }

    public void start() {
        onStop = false;
    }

    @Override
    public void run() {
        // Set only when the index passes the end of the list, so the finally block calls
        // onFinish_All exactly when the normal path did not, whether the run ended through
        // onDestroy() or an exception.
        boolean finishedAll = false;
        try {
            int deviceType = ModuleConfig.get_DeviceType(mContext);
            FtpHelper ftpHelper = new FtpHelper();
            String ip_address = Config_DeviceType.getAddressByType(deviceType);
            int ip_port = 21;
            String ip_user = "root";
            String ip_pass = "<ftp-password>";
            ftpHelper.init(ip_address, ip_port, ip_user, ip_pass);
            int i = 0;
            while (!exit) {
                if (recordList != null && recordList.size() > i) {
                    RecordBean recordBean = null;
                    if (onStop) {
                        // paused: wait without advancing to the next record
                        Thread.sleep(100);
                        continue;
                    }
                    try {
                        recordBean = recordList.get(i);
                        if (!TextUtils.isEmpty(recordBean.remoteUrl_small)) {
                            // Each image gets its own fresh UUID subfolder, so records whose names
                            // share a last path segment do not overwrite each other.
                            String imgDir = ModuleConfig.getTempPath(mContext) + File.separator + UIDUtil.getUUID();
                            String imgPath = imgDir + File.separator + localFileName(recordBean.name_remote);
                            FileUtil.createDir(imgDir);
                            if (ftpHelper.ftpDownload(recordBean.remoteUrl_small, imgPath)) {
                                recordBean.imgPath_small = imgPath;
                                if (mDownloadCallBack != null) {
                                    mDownloadCallBack.onFinish_One(recordBean);
                                }
                            }
                        }
                        // Throttles requests: 50 ms after every record, plus another 100 ms after
                        // each fifteenth, when i is 14, 29, 44 and so on.
                        Thread.sleep(50);
                        if (i % 15 == 14) {
                            Thread.sleep(100);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Advanced even after an exception, so a failing record is skipped rather than
                    // retried forever.
                    i++;
                } else {
                    finishedAll = true;
                    if (mDownloadCallBack != null) {
                        mDownloadCallBack.onFinish_All(null);
                    }
                    break;
                }
            }
            ftpHelper.ftpDisconnect();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mDownloadCallBack != null && !finishedAll) {
                    mDownloadCallBack.onFinish_All(null);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Keeps only the last path segment, e.g. "/DCIM/a.jpg" gives "a.jpg"; a null name becomes the
     * file name "null".
     */
    private static String localFileName(String remoteName) {
        return new File(String.valueOf(remoteName)).getName();
    }

    public interface DownloadCallBack {
        public void onFinish_All(RecordBean recordBean);

        public void onFinish_One(RecordBean recordBean);
    }
}
