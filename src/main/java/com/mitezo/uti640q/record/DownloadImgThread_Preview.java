/*
 * Downloads the small remote thumbnail of each record in the list over one shared FTP connection
 * and reports each saved local copy. Each record's file goes into its own temporary folder, and
 * its path is written into the record before onFinish_One is called. stop() and start() pause and
 * resume the loop without losing its place. onDestroy() ends the loop between records and
 * suppresses the final onFinish_All(null). Otherwise onFinish_All(null) is called once after the
 * last record.
 */
package com.mitezo.uti640q.record;

import android.content.Context;
import android.text.TextUtils;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.common.util.UIDUtil;
import com.mitezo.uti640q.bean.RecordBean;
import com.mitezo.uti640q.config.Config_DeviceType;
import com.mitezo.uti640q.config.ModuleConfig;

import java.io.File;
import java.util.List;

/**
 * 图片列表 直接下载本地缩略图预览
 */
public class DownloadImgThread_Preview implements Runnable {
    Context mContext;
    List<RecordBean> recordList;
    DownloadCallBack mDownloadCallBack;
    /**
     * Set by onDestroy() from another thread and read at each loop pass, so it is volatile. It
     * also blocks both onFinish_All calls.
     */
    volatile boolean exit = false;
    /**
     * While true, the loop sleeps 100 ms per pass without advancing index, so resuming continues
     * from the same record.
     */
    volatile boolean onStop;

    public interface DownloadCallBack {
        void onFinish_One(RecordBean mRecordBean);

        void onFinish_All(RecordBean mRecordBean);
    }

    public DownloadImgThread_Preview(Context mContext, List<RecordBean> recordList, DownloadCallBack mDownloadCallBack) {
        this.mContext = mContext;
        this.recordList = recordList;
        this.mDownloadCallBack = mDownloadCallBack;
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
        // Becomes true just before the normal onFinish_All call, so the finally block does not
        // call it a second time.
        boolean finished = false;
        try {
            int mDeviceType = ModuleConfig.get_DeviceType(mContext);
            // One connection is set up once and reused for every record, then disconnected after
            // the loop.
            FtpHelper ftpHelper = new FtpHelper();
            String server = Config_DeviceType.getAddressByType(mDeviceType);
            int port = 21;
            String user = "root";
            String password = "<ftp-password>";
            ftpHelper.init(server, port, user, password);
            int index = 0;
            // The size is re-read on every pass, so records appended while running are still
            // picked up. A null or empty list goes straight to the final callback.
            while (!exit && recordList != null && recordList.size() > index) {
                if (onStop) {
                    // This sleep is outside the per-record try, so an interrupt here ends run()
                    // through the outer catch.
                    Thread.sleep(100);
                    continue;
                }
                try {
                    RecordBean mRecordBean_remote = recordList.get(index);
                    // Records without a thumbnail URL are skipped but still take the delay and
                    // advance index.
                    if (!TextUtils.isEmpty(mRecordBean_remote.remoteUrl_small)) {
                        // A fresh UUID folder per record keeps two records with the same file name
                        // from overwriting each other. For example, name_remote "x/IR_1.jpg" gives
                        // tempPath/<uuid>/IR_1.jpg.
                        String tempPath = ModuleConfig.getTempPath(mContext) + File.separator + UIDUtil.getUUID();
                        String downLoadFilePath_url_img = tempPath + File.separator + new File(mRecordBean_remote.name_remote).getName();

                        FileUtil.createDir(tempPath);
                        boolean result_img = ftpHelper.ftpDownload(mRecordBean_remote.remoteUrl_small, downLoadFilePath_url_img);

                        if (result_img) {
                            //从remote跳转到本地，返回的是缩略图
                            mRecordBean_remote.imgPath_small = downLoadFilePath_url_img;
                            if (mDownloadCallBack != null) {
                                mDownloadCallBack.onFinish_One(mRecordBean_remote);
                            }
                        }
                    }
                    Thread.sleep(50);//加点延时
                    // index % 15 == 14 holds at indexes 14, 29, 44…, so every 15th record adds 100
                    // ms. Fifteen records therefore sleep at least 15 × 50 + 100 = 850 ms.
                    if (index % 15 == 14) {//每15个再加点延时
                        Thread.sleep(100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                index++;
            }

            if (!exit) {
                if (mDownloadCallBack != null) {
                    finished = true;
                    mDownloadCallBack.onFinish_All(null);
                }
            }
            ftpHelper.ftpDisconnect();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs after an exception, so onFinish_All(null) is reached once on every path
            // but exit. Exceptions from the callback here are swallowed.
            try {
                if (!finished && !exit && mDownloadCallBack != null) {
                    mDownloadCallBack.onFinish_All(null);
                }
            } catch (Exception e) {
            }
        }
    }
}
