/*
 * Downloads the small preview image of each record in a list from the device's FTP server, one
 * record at a time, reporting each successful download through onFinish_One and the end of the
 * pass through onFinish_All. A single FTP session opened in run serves the whole list. stop and
 * start toggle a pause that holds the loop on the current record, and onDestroy ends the loop
 * before the next record. The notified flag keeps onFinish_All to one call, made either when the
 * list is exhausted or from the finally block after an exit or failure.
 */
package com.mitezo.uti320e.record;

import android.content.Context;
import android.text.TextUtils;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.common.util.UIDUtil;
import com.mitezo.uti320e.bean.RecordBean;
import com.mitezo.uti320e.config.Config_DeviceType;
import com.mitezo.uti320e.config.ModuleConfig;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DownloadImgThread_Preview implements Runnable {

    Context mContext;
    List<RecordBean> recordList;
    /**
     * Written by onDestroy from another thread and read by the run loop; volatile so the loop sees
     * the change without locking.
     */
    volatile boolean exit = false;
    DownloadCallBack mDownloadCallBack;

    public interface DownloadCallBack {
        void onFinish_All(RecordBean mRecordBean);
        void onFinish_One(RecordBean mRecordBean);
    }


    public DownloadImgThread_Preview(Context context, List<RecordBean> recordList, DownloadCallBack downloadCallBack){
        this.mContext = context;
        this.recordList = recordList;
        this.mDownloadCallBack = downloadCallBack;
    }

    public void onDestroy(){
        exit = true;
    }

    /**
     * Pause flag set by stop and cleared by start; volatile for the same cross-thread reason as
     * exit.
     */
    volatile boolean onStop;

    public void setDeviceBean(){

    }

    public void stop(){
        onStop = true;
    }

    public void start(){
        onStop = false;
    }


    @Override
    public void run() {
        // Set just before the end-of-list onFinish_All so the finally block does not report
        // completion a second time.
        boolean notified = false;
        try{

            int device_type = ModuleConfig.get_DeviceType(mContext);

            FtpHelper mFtpHelper = new FtpHelper();
            mFtpHelper.init(Config_DeviceType.getAddressByType(device_type),21,"root","<ftp-password>");

            // The index advances only at the bottom of the body, so a paused iteration that hits
            // continue retries the same record.
            for(int i=0;; ){
                if(exit)break;

                if(null==recordList||recordList.size()<=i){
                    notified = true;
                    if(mDownloadCallBack!=null){
                        mDownloadCallBack.onFinish_All(null);
                    }
                    break;
                }

                // paused: wait without advancing to the next record
                if(onStop){
                    Thread.sleep(100);
                    continue;
                }

                try{
                    RecordBean mRecordBean_remote = recordList.get(i);
                    if(!TextUtils.isEmpty(mRecordBean_remote.remoteUrl_small)){
                        // Each record gets its own UUID-named directory, so two records with the
                        // same name_remote cannot overwrite each other's cached file.
                        String cacheRoot =  ModuleConfig.getTempPath(mContext) + File.separator + UIDUtil.getUUID();
                        String cacheFilePath =  resolveInDir(cacheRoot, mRecordBean_remote.name_remote);
                        FileUtil.createDir(cacheRoot);
                        boolean result = mFtpHelper.ftpDownload(mRecordBean_remote.remoteUrl_small, cacheFilePath);
                        // A failed download leaves imgPath_small untouched and sends no callback.
                        if(result){
                            mRecordBean_remote.imgPath_small = cacheFilePath;
                            if(mDownloadCallBack!=null){
                                mDownloadCallBack.onFinish_One(mRecordBean_remote);
                            }
                        }
                    }
                    Thread.sleep(50);
                    // Indices 14, 29, 44 and so on, that is after every fifteenth record, wait 150
                    // ms in total instead of 50.
                    if(i%15==14){
                        Thread.sleep(100);//每15条额外暂停
                    }
                }catch (Exception e){
                    // A failure on one record is only logged; the index still advances and the
                    // loop moves on.
                    e.printStackTrace();
                }
                i++;
            }

            mFtpHelper.ftpDisconnect();

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                if(mDownloadCallBack!=null && !notified){
                    mDownloadCallBack.onFinish_All(null);
                }
            }catch (Exception e){
            }
        }
    }

    /**
     * Canonicalizes both paths and requires the target's parent to be dir itself, so "a.jpg"
     * passes while "../a.jpg" or "sub/a.jpg" throws IOException. The returned path joins the
     * original, non-canonical dir with name.
     */
    private static String resolveInDir(String dir, String name) throws IOException {
        File base = new File(dir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        if (!base.equals(target.getParentFile())) {
            throw new IOException("Invalid file name: " + name);
        }
        return dir + File.separator + name;
    }



}
