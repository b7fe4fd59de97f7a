/*
 * Downloads the small preview image of each record in a list over FTP on a background runnable,
 * and reports each saved image and then the end of the pass through a callback. One FTP connection
 * is opened for the configured device type's address on port 21 and reused for every record. Other
 * threads steer the loop only through the two volatile flags: stop and start pause and resume it,
 * and onDestroy ends it.
 */
package com.mitezo.uti260e.record;

import android.content.Context;
import android.text.TextUtils;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.common.util.UIDUtil;
import com.mitezo.uti260e.bean.RecordBean;
import com.mitezo.uti260e.config.Config_DeviceType;
import com.mitezo.uti260e.config.ModuleConfig;

import java.io.File;
import java.util.List;

public class DownloadImgThread_Preview implements Runnable {
    Context mContext;
    List<RecordBean> recordList;
    DownloadCallBack mDownloadCallBack;
    volatile boolean exit = false;
    volatile boolean onStop;

    public DownloadImgThread_Preview(Context context, List<RecordBean> recordList, DownloadCallBack callBack) {
        mContext = context;
        this.recordList = recordList;
        mDownloadCallBack = callBack;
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

    public void setDeviceBean() {

    }

    @Override
    public void run() {
        // Marks that onFinish_All was already sent at the end of the list; if the loop ends
        // through exit or an exception it stays false, and the finally block sends that single
        // call instead.
        boolean notified = false;
        try {
            int type = ModuleConfig.get_DeviceType(mContext);
            FtpHelper ftpHelper = new FtpHelper();
            ftpHelper.init(Config_DeviceType.getAddressByType(type), 21, "root", "<ftp-password>");
            int i = 0;
            while (!exit) {
                // all records handled
                if (recordList == null || recordList.size() <= i) {
                    notified = true;
                    if (mDownloadCallBack != null)
                        mDownloadCallBack.onFinish_All(null);
                    break;
                }
                // While paused the index does not advance, so start resumes at the same record,
                // and exit is still checked every 100 ms.
                if (onStop) {
                    Thread.sleep(100);
                    continue;
                }
                try {
                    RecordBean bean = recordList.get(i);
                    String fileName = localFileName(bean.name_remote);
                    // Records with no small-image URL, or whose name reduces to empty, "." or
                    // "..", are skipped but still paced and counted.
                    if (!TextUtils.isEmpty(bean.remoteUrl_small) && !fileName.isEmpty()
                            && !".".equals(fileName) && !"..".equals(fileName)) {
                        // Each image gets its own UUID-named directory under the temp path, so
                        // records that share a file name do not overwrite one another.
                        String dirRoot = ModuleConfig.getTempPath(mContext) + File.separator + UIDUtil.getUUID();
                        String imgPath = dirRoot + File.separator + fileName;
                        FileUtil.createDir(dirRoot);
                        if (ftpHelper.ftpDownload(bean.remoteUrl_small, imgPath)) {
                            bean.imgPath_small = imgPath;
                            if (mDownloadCallBack != null)
                                mDownloadCallBack.onFinish_One(bean);
                        }
                    }
                    Thread.sleep(50);
                    // Adds 100 ms after every fifteenth record, at indexes 14, 29, 44 and so on,
                    // on top of the 50 ms per record.
                    if (i % 15 == 14)
                        Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after a failed record too, so an exception only skips that one record.
                i++;
            }
            ftpHelper.ftpDisconnect();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mDownloadCallBack != null && !notified)
                    mDownloadCallBack.onFinish_All(null);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Keeps only the last path component, so "a/b/c.jpg" becomes "c.jpg"; a null name becomes
     * "null" through String.valueOf.
     */
    private static String localFileName(String remoteName) {
        return new File(String.valueOf(remoteName)).getName();
    }

    public interface DownloadCallBack {
        void onFinish_One(RecordBean recordBean);

        void onFinish_All(RecordBean recordBean);
    }
}
