/*
 * Downloads the thumbnail of each record in the list over FTP, one at a time on whatever thread
 * runs it, and stores each file in its own new temp subdirectory. For each thumbnail that
 * downloads, it sets the record's imgPath_small and reports it through onFinish_One. When the loop
 * ends or setup fails, it calls onFinish_All once, unless onDestroy was called. Other threads
 * drive the loop through the volatile flags: stop() and start() pause and resume it, and onDestroy
 * ends it before the next item.
 */
package com.mitezo.uti260bj.record;

import android.content.Context;
import android.text.TextUtils;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.common.util.UIDUtil;
import com.mitezo.uti260bj.bean.RecordBean;
import com.mitezo.uti260bj.config.Config_DeviceType;
import com.mitezo.uti260bj.config.ModuleConfig;

import java.io.File;
import java.util.List;

/**
 * Desc    : 下载线程 —— 远程预览缩略图
 */
public class DownloadImgThread_Preview implements Runnable {
    Context mContext;

    List<RecordBean> recordList;
    DownloadCallBack mDownloadCallBack;
    volatile boolean exit = false;
    /**
     * While set, run polls every 100 ms without advancing the index, so the item it was on is
     * retried after start().
     */
    volatile boolean onStop;

    public void onDestroy() {
        exit = true;
    }

    public void stop() {
        onStop = true;
    }

    public void start() {
        onStop = false;
    }

    public DownloadImgThread_Preview(Context mContext, List<RecordBean> recordList_Remote, DownloadCallBack mDownloadCallBack) {
        this.mContext = mContext;
        this.recordList = recordList_Remote;
        this.mDownloadCallBack = mDownloadCallBack;
    }


    @Override
    public void run() {
        boolean finished = false;
        try {
            FtpHelper helper;
            int dType = ModuleConfig.get_DeviceType(mContext);
            helper = new FtpHelper();
            // One FTP session is opened here and serves every item in the list.
            helper.init(Config_DeviceType.getAddressByType(dType), 21, "root", "FTP_PASSWORD");

            // The list size is read again on each pass, and the index only advances after an item
            // has been attempted.
            for (int i = 0; !exit && recordList != null && recordList.size() > i; ) {
                if (onStop) {
                    Thread.sleep(100);
                    continue;
                }
                try {
                    RecordBean mRecordBean_remote = recordList.get(i);

                    if (!TextUtils.isEmpty(mRecordBean_remote.remoteUrl_small)) {
                        // A fresh UUID directory per thumbnail keeps files that share a name from
                        // overwriting each other.
                        String thumbDir = ModuleConfig.getTempPath(mContext) + File.separator + UIDUtil.getUUID();
                        String thumbPath = thumbDir + File.separator + localFileName(mRecordBean_remote.name_remote);

                        FileUtil.createDir(thumbDir);
                        // When a download fails, imgPath_small keeps its old value and no per-item
                        // callback is made.
                        if (helper.ftpDownload(mRecordBean_remote.remoteUrl_small, thumbPath)) {
                            mRecordBean_remote.imgPath_small = thumbPath;
                            if (mDownloadCallBack != null) {
                                mDownloadCallBack.onFinish_One(mRecordBean_remote);
                            }
                        }
                    }
                    Thread.sleep(50);

                    //每15个休眠100ms
                    if ((i % 15) == 14) {
                        // Indexes 14, 29, 44 and so on get this extra pause on top of the 50 ms
                        // one, giving 150 ms after every fifteenth item.
                        Thread.sleep(100);
                    }
                } catch (Exception ignore) {
                    // A failure on one item, including an interrupted sleep, is printed and the
                    // loop goes on to the next index.
                    ignore.printStackTrace();
                }
                i++;
            }
            if (!exit && mDownloadCallBack != null) {
                // The flag tells the finally block that onFinish_All has already run, so it does
                // not fire twice.
                finished = true;
                mDownloadCallBack.onFinish_All(null);
            }
            helper.ftpDisconnect();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        } finally {
            // 结束回调的异常不向外抛出
            try {
                // This covers failures in setup or the loop before the normal finish call was
                // reached.
                if (!finished && !exit && mDownloadCallBack != null) {
                    mDownloadCallBack.onFinish_All(null);
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Keeps only the last path segment, so "/a/b/img.jpg" becomes "img.jpg"; a null name returns
     * null.
     */
    private static String localFileName(String remoteName) {
        return remoteName == null ? null : new File(remoteName).getName();
    }

    public interface DownloadCallBack {
        /**
         * 下载单个完成
         *
         * @param mRecordBean_remote 预览对象
         */
        void onFinish_One(RecordBean mRecordBean_remote);

        /**
         * 下载完成
         *
         * @param mRecordBean_remote 预览对象
         */
        void onFinish_All(RecordBean mRecordBean_remote);
    }
}
