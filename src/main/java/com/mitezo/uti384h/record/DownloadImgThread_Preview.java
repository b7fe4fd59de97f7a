/*
 * Downloads the small preview image of each record in a list over FTP, one item at a time on the
 * thread that calls run. Each success is reported through onFinish_One, and the end of the run
 * through onFinish_All. run walks the list by index. stop and start toggle a pause that holds the
 * index in place, and onDestroy ends the loop before the next item. Each download goes into its
 * own UUID-named folder under the temp path, and the local file path is written back into the
 * bean's imgPath_small. onFinish_All(null) is sent once per run: inside the loop when the index
 * passes the list end, otherwise from the finally block.
 */
package com.mitezo.uti384h.record;

import android.content.Context;
import android.text.TextUtils;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.common.util.UIDUtil;
import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.config.Config_DeviceType;
import com.mitezo.uti384h.config.ModuleConfig;

import java.io.File;
import java.util.List;

/**
 *  onFinish_One 下载一个完成,onFinish_All 全部完成
 *
 */
public class DownloadImgThread_Preview implements Runnable {
    Context mContext;
    /**下载列表：翻页预览图-小图*/
    List<RecordBean> recordList;
    DownloadCallBack mDownloadCallBack;
    /**
     * Set by onDestroy from another thread. It is volatile so the loop sees the change at its next
     * check, after the current item has finished.
     */
    volatile boolean exit = false;
    public interface DownloadCallBack {
        void onFinish_One(RecordBean recordBean);
        void onFinish_All(RecordBean recordBean);
    }

    /**
     * 下载图片
     * @param list_Remote
     * @param downloadCallBack
     */
    public DownloadImgThread_Preview(Context mContext, List<RecordBean> list_Remote, DownloadCallBack downloadCallBack){
        this.mContext=mContext;
        this.recordList=list_Remote;
        this.mDownloadCallBack=downloadCallBack;
    }

    public void onDestroy(){
        exit=true;
    }
    /**
     * While this is true, run sleeps 100 ms per turn without advancing the index, so resuming
     * through start continues with the same item.
     */
    volatile boolean onStop;
    public void stop(){
        onStop=true;
    }
    public void start(){
        onStop=false;
    }

    @Override
    public void run() {
        // Records that onFinish_All was already sent at the list end, so the finally block does
        // not send it a second time.
        boolean notified = false;
        try {

                        int deviceType = ModuleConfig.get_DeviceType(mContext);
                        FtpHelper mFtpHelper = new FtpHelper();
                        mFtpHelper.init(Config_DeviceType.getAddressByType(deviceType), 21, "root", "YOUR_FTP_PASSWORD");
                        int i = 0;
                        while (!exit) {
                            // A null list ends the run at once, so onFinish_All fires even when
                            // there is nothing to download.
                            if(recordList == null || recordList.size() <= i) {
                                notified = true;
                                if(mDownloadCallBack != null) {
                                    mDownloadCallBack.onFinish_All(null);
                                }
                                break;  //下载结束，退出本次循环
                            }
                            if(onStop){
                                Thread.sleep(100);
                                continue;
                            }
                            try {
                                RecordBean recordBean = recordList.get(i);
    if(!TextUtils.isEmpty(recordBean.remoteUrl_small)) {
        // A fresh UUID folder for each item keeps files with the same base name from overwriting
        // each other.
        String tempFolder = ModuleConfig.getTempPath(mContext) + File.separator + UIDUtil.getUUID();
        String localImgFile = tempFolder + File.separator + localFileName(recordBean.name_remote);
        FileUtil.createDir(tempFolder);
        boolean downLoadOk = mFtpHelper.ftpDownload(recordBean.remoteUrl_small, localImgFile);
        // A failed download leaves imgPath_small unchanged and sends no callback; the loop just
        // moves on to the next item.
        if (downLoadOk) {
            recordBean.imgPath_small = localImgFile;
            if (mDownloadCallBack != null) {
                mDownloadCallBack.onFinish_One(recordBean);
            }
        }
    }
                                // Throttles the loop: 50 ms after every item, plus 100 ms more
                                // when i%15==14, that is after items 14, 29, 44 and so on.
                                Thread.sleep(50);
                                if(i%15==14){
                                    Thread.sleep(100);
                                }
                            } catch (Exception e) {
                                // A failure on one item is only logged, so one bad entry does not
                                // stop the remaining downloads.
                                e.printStackTrace();
                            }

                            i++;
                        }//end while
                        mFtpHelper.ftpDisconnect();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(mDownloadCallBack != null && !notified) {
                    mDownloadCallBack.onFinish_All(null);
                }
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Keeps only the last path component, so "/a/b/IMG.BMP" gives "IMG.BMP"; null is returned
     * unchanged.
     */
    private static String localFileName(String name) {
        if (name == null) {
            return null;
        }
        return new File(name).getName();
    }
}
