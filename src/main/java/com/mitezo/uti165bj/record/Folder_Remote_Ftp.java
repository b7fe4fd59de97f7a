/*
 * Shows the files of the device's remote DCIM folder, fetched over FTP, as a grid, and lets the
 * user open, select and batch-download them. A refresh clears the grid and lists the folder on a
 * worker thread. It turns each kept entry into a RecordBean, sorts the list newest first and posts
 * it to the UI thread, which then sets up the thumbnail preview thread. Clicking an image or video
 * downloads that one record on its own thread behind a progress dialog and, on success, opens it
 * from the temp-path record table. The batch and preview callbacks share the progress dialog, the
 * panel and lastRefreshTime, and they post back through the root view before touching the panel.
 */
package com.mitezo.uti165bj.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.BaseActivity;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.common.util.MD5Util;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.bean.RecordBean;
import com.mitezo.uti165bj.config.Config_DeviceType;
import com.mitezo.uti165bj.config.ModuleConfig;
import com.mitezo.uti165bj.video.VideoPlayActy;
import com.mitezo.uti165bj.video.VideoPlayActy_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;

public class Folder_Remote_Ftp extends BaseWidget{
    /**
     * Folder that is listed; it also prefixes each kept file's big URL, so "a.jpg" gets
     * "SDCARD/DCIM/a.jpg".
     */
    static String DIR_remote_DCIM = "SDCARD/DCIM/";
    /**
     * Thumbnail prefix, joined with the file name alone, so "a.jpg" gets "thumb/a.jpg".
     */
    static String DIR_remote_thumb = "thumb/";

    /**
     * Created only in initView; callers must run initView before any method that uses the panel.
     */
    GridPanel mBaseListPanel;

    /**
     * Time of the last grid redraw triggered by a download callback; the batch and preview
     * callbacks share it to throttle redraws to one per 1 s or 2 s.
     */
    long lastRefreshTime = System.currentTimeMillis();
    public Folder_Remote_Ftp(Context context, Activity activity) {
        super(context, activity);
    }



    /**
     * Inflates the layout and adds the grid to the content zone, filling it (-1 is MATCH_PARENT
     * for both width and height). Image and video clicks take the same path: show a progress
     * dialog, download the one record on a new thread, hide the dialog in the callback, and open
     * the record only if the download succeeded.
     */
    protected View initView() {
        View root = LayoutInflater.from(mContext).inflate(com.mitezo.uti165bj.R.layout._165bj_folder_remote_main, null);
        LinearLayout zone_content = root.findViewById(com.mitezo.uti165bj.R.id.lay_contend);
        mBaseListPanel = new GridPanel(mContext, mActivity, new GridPanel.MyCallback() {
            @Override
            public void onItemClick(RecordBean recordBean) {
                // Only images and videos react to a click; a folder or a record of any other type
                // does nothing.
                if(recordBean.fileType == RecordBean.TYPE_IMG){

                    //下载
                    DownloadRecordThread_One downloadThread = new DownloadRecordThread_One(mContext, recordBean,false, Folder_Remote.DL_type_cover, new DownloadRecordThread_One.DownloadRecordCallBack() {
                        @Override
                        public void onFinish(boolean result, RecordBean rb) {
                            ((BaseActivity)mActivity).showProgressDialog(false,"");
                            if(result){
                                openRecord(rb);
                            }
                        }
                    });
                    ((BaseActivity)mActivity).showProgressDialog(true,"");
                    // The dialog is shown before the thread starts, so the hide in the callback
                    // cannot run ahead of the show and leave the dialog stuck on screen.
                    new Thread(downloadThread).start();

                }else if(recordBean.fileType == RecordBean.TYPE_VIDEO){

                    //下载
                    DownloadRecordThread_One_Video downloadThread = new DownloadRecordThread_One_Video(mContext, recordBean,false, Folder_Remote.DL_type_cover, new DownloadRecordThread_One_Video.DownloadRecordCallBack() {
                        @Override
                        public void onFinish(boolean result, RecordBean rb) {
                            ((BaseActivity)mActivity).showProgressDialog(false,"");
                            if(result){
                                if(result){
                                    openRecord(rb);
                                }
                            }
                        }
                    });
                    ((BaseActivity)mActivity).showProgressDialog(true,"");
                    new Thread(downloadThread).start();

                }

            }

            @Override
            public void onRequest_Refresh() {
                // A refresh request only calls onRequest_Stop on the panel; reloading the listing
                // is done by doRefresh.
                mBaseListPanel.onRequest_Stop();
            }

            // The whole folder arrives in one listing, so a request for the next page has nothing
            // to load and is ignored.
            @Override
            public void onRequest_Next() {
            }
        });
        zone_content.addView(mBaseListPanel.getRoot(), -1, -1);

        return root;
    }
    /**
     * Stops the preview thread if one was created; the item-click and batch download threads keep
     * no reference here and are not stopped.
     */
    public void onDestroy() {
        try{
            if(mDownloadImgThread_Preview != null){
                mDownloadImgThread_Preview.onDestroy();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * The only caller of showDirFiles, so the listing is always of the DCIM folder.
     */
    private void showDirFiles_Default() {

        showDirFiles(DIR_remote_DCIM);
    }
    /**
     * Connects on a new thread to port 21 at the address chosen by the configured device type and
     * lists dir. The finally block disconnects and hides the dialog even when the listing fails.
     * On a failure the list stays empty, but that empty list is still posted to the grid.
     */
    private void showDirFiles(String dir) {
        ((BaseActivity)mActivity).showProgressDialog(true," ");

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<RecordBean> recordList_All = new ArrayList<>();
                FtpHelper ftpHelper = null;
                try {
                    int deviceType = ModuleConfig.get_DeviceType(mContext);
                    ftpHelper = new FtpHelper();
                    ftpHelper.init(Config_DeviceType.getAddressByType(deviceType), 21, "root", "<ftp-password>");
                    FTPFile[] ftpFiles = ftpHelper.getFtpClient().listFiles(dir);
                    recordList_All.addAll(getRecordList(ftpFiles));
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(ftpHelper != null){
                        try {
                            ftpHelper.ftpDisconnect();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ((BaseActivity)mActivity).showProgressDialog(false," ");
                }
                // Runs after the finally block, so the dialog is already hidden. The grid update
                // and preview setup are posted to the UI thread because they touch views.
                try {
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            mBaseListPanel.addData(recordList_All);
                            initPreviewThread();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }
    /**
     * Maps FTP entries to RecordBeans and keeps only files ending in the JPG, AVI or MP4 suffixes.
     * Directories and other files get a type but are never added. Each uId is an MD5 of the name,
     * so the same remote name always maps to the same local record. An entry that throws, such as
     * one with no timestamp, is skipped and the loop continues. A null array gives an empty list.
     */
    static private List<RecordBean> getRecordList(FTPFile[] ftpFiles) {
        List<RecordBean> recordList_All = new ArrayList<>();
        if(ftpFiles != null){
            for (FTPFile fileItem: ftpFiles) {
                try {
                    RecordBean recordBean = new RecordBean();

                    recordBean.name_remote = fileItem.getName();
                    recordBean.uId = MD5Util.getMD5String(recordBean.name_remote, MD5Util.yanma1);
                    recordBean.isRemoteFile = true;
                    recordBean.captureTime = System.currentTimeMillis() + "";
                    recordBean.modifyTime = System.currentTimeMillis() + "";
                    // modifyTime ends up as the server timestamp in epoch milliseconds, as a
                    // string, replacing the value set on the line above; captureTime keeps the
                    // listing time.
                    recordBean.modifyTime =  fileItem.getTimestamp().getTime().getTime() + "";
                    if (fileItem.getType() == FTPFile.DIRECTORY_TYPE) {
                        recordBean.fileType = RecordBean.TYPE_FOLDER;
                    } else {
                        String fileName = recordBean.name_remote;
                        // The big URL always uses DIR_remote_DCIM, because this method is not told
                        // which folder was listed.
                        recordBean.remoteUrl_big = DIR_remote_DCIM + fileName;
                        recordBean.fileType = RecordHelper.checkFileType(fileName);
                        recordBean.sufFIX = RecordHelper.getPrefix_End(fileName);
                        if (fileName.endsWith(RecordHelper.Suffix_JPG)) {
                            recordBean.remoteUrl_small = DIR_remote_thumb + fileName;
                            recordList_All.add(recordBean);
                        } else if (fileName.endsWith(RecordHelper.SUFFIX_avi)) {
                            // The thumbnail name drops everything from the first dot and adds
                            // "-avi.jpg": "clip.avi" becomes "thumb/clip-avi.jpg", and "a.b.avi"
                            // becomes "thumb/a-avi.jpg".
                            recordBean.remoteUrl_small = DIR_remote_thumb + fileName.split("\\.")[0] + "-avi.jpg";
                            recordList_All.add(recordBean);
                        } else if (fileName.endsWith(RecordHelper.SUFFIX_mp4)) {
                            // Same rule as AVI with "-mp4.jpg": "clip.mp4" becomes
                            // "thumb/clip-mp4.jpg".
                            recordBean.remoteUrl_small = DIR_remote_thumb + fileName.split("\\.")[0] + "-mp4.jpg";
                            recordList_All.add(recordBean);
                        } else {
                            // Any other suffix is typed as undefined and left out of the returned
                            // list.
                            recordBean.fileType = RecordBean.TYPE_UNDEFINE;
                        }
                    }
                    Log.d("getDir", ">>>>>>>>>getFile>>>>>>>>" + recordBean.name_remote + "_" + fileItem.getSize() + "_"+fileItem.isValid());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        sortFileList(recordList_All);
        return recordList_All;
    }
    /**
     * Sorts newest first by comparing the string modifyTime + name in reverse order. For example,
     * "2000b" comes before "1000a", and with equal times "2000b" comes before "2000a". A failure
     * during the sort is caught and only printed.
     */
    private static void sortFileList(List<RecordBean> recordList_All) {
        try {
            Collections.sort(recordList_All, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    if (o1 instanceof RecordBean && o2 instanceof RecordBean) {
                        RecordBean fileInfo1 = (RecordBean) o1;
                        RecordBean fileInfo2 = (RecordBean) o2;
                        return (fileInfo2.modifyTime + fileInfo2.name_remote).compareTo(fileInfo1.modifyTime + fileInfo1.name_remote);
                    } else {
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns false when the panel is not yet created or its call throws.
     */
    public boolean isSelectMode() {
        try {
            return mBaseListPanel.isSelectMode();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setSelectMode(boolean isSelectMode) {
        try {
            mBaseListPanel.setSelectMode(isSelectMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, not an empty list, when the panel call fails.
     */
    public List<RecordBean> getSelectedList() {
        try {
            return mBaseListPanel.getSelectedList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Marks every record in the panel as selected, then redraws so the check boxes show it.
     */
    public void setAllSelect() {
        mBaseListPanel.setAllSelected();
        mBaseListPanel.notifyDataChange();
    }

    public void cleanSelectStatus() {
        try {
            mBaseListPanel.cleanSelectStatus();
            mBaseListPanel.notifyDataChange();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean checkAllSelected() {
        try {
            return mBaseListPanel.checkAllSelected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Clears the grid first, then lists the DCIM folder again in the background; the new records
     * are added when the listing returns.
     */
    public void doRefresh() {
        mBaseListPanel.cleanData();
        showDirFiles_Default();
    }

    /**
     * Downloads the given records on one background thread into the given store type. Each
     * finished record is counted and flagged as downloaded on the UI thread. The dialog text then
     * shows count/total, such as "3/10", and the grid redraws at most once per second. The final
     * callback hides the dialog and redraws once more, so the last items also show their state.
     * Nothing starts if mActivity is null.
     */
    public void downLoad_Bat(List<RecordBean> datas, int storeType) {
        // Reset for each batch so the count/total text starts at 0.
        downloadCount = 0;
        Log.d("onFinish", ">>>>>>>>>listener_downLoad >>>>>>>>！");
        DownloadRecordThread downloadThread = new DownloadRecordThread(mContext,datas, new DownloadRecordThread.DownloadCallBack() {
            @Override
            public void onFinish_One(RecordBean recordBean) {
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            downloadCount++;
                            recordBean.downLoaded = true;
                            ((BaseActivity)mActivity).updateProgressDialog(downloadCount + "/" + datas.size());
                            if(System.currentTimeMillis() - lastRefreshTime > 1000){
                                mBaseListPanel.notifyDataChange();
                                lastRefreshTime = System.currentTimeMillis();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            @Override
            public void onFinish_All(RecordBean downLoadedRecordBean) {
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseActivity)mActivity).showProgressDialog(false,"");
                        mBaseListPanel.notifyDataChange();
                    }
                });
            }
        });
        downloadThread.setStoreType(storeType);
        if(mActivity != null){
            ((BaseActivity)mActivity).showProgressDialog(true," ");
            new Thread(downloadThread).start();
        }
    }
    /**
     * Created only on the first initPreviewThread call; later listings keep this thread and do not
     * start another.
     */
    DownloadImgThread_Preview mDownloadImgThread_Preview;
    int downloadCount_all = 0;
    int downloadCount = 0;
    /**
     * Preview items finished so far; reset on every initPreviewThread call.
     */
    int downloadCount_preview;

    /**
     * Empties the temp folder on every call, then, on the first call only, builds the preview
     * thread over the panel's current data list and starts it behind a dialog. Each finished item
     * raises the counter and shows count/total, where total is the size of the thread's own
     * recordList, and the grid redraws at most every 2 s. The last callback hides the dialog and
     * redraws.
     */
    private void initPreviewThread() {
        //清空临时缓存目录
        FileUtil.delFile(new File(ModuleConfig.getTempPath(mContext)));

        downloadCount_preview = 0;
        if(mDownloadImgThread_Preview == null){
            mDownloadImgThread_Preview = new DownloadImgThread_Preview(mContext, mBaseListPanel.datas, new DownloadImgThread_Preview.DownloadCallBack() {
                @Override
                public void onFinish_One(RecordBean recordBean) {
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            downloadCount_preview++;
                            List<RecordBean> recordList = mDownloadImgThread_Preview.recordList;
                            ((BaseActivity)mActivity).updateProgressDialog(downloadCount_preview + "/" + recordList.size());
                            if(System.currentTimeMillis() - lastRefreshTime > 2000){
                                mBaseListPanel.notifyDataChange();
                                lastRefreshTime = System.currentTimeMillis();
                            }
                        }
                    });

                }

                @Override
                public void onFinish_All(RecordBean downLoadedRecordBean) {
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if(mActivity != null){
                                    ((BaseActivity)mActivity).showProgressDialog(false,"xx");
                                }
                                mBaseListPanel.notifyDataChange();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
            if(mActivity != null){
                ((BaseActivity)mActivity).showProgressDialog(true," ");
                new Thread(mDownloadImgThread_Preview).start();
            }
        }
    }

    /**
     * Looks the record up in the table under the temp path by the id derived from its remote name.
     * If nothing is found, nothing opens.
     */
    private void openRecord(RecordBean temp) {
        try {
            // The lookup key comes from the remote name alone, so the record must have been stored
            // under that same name.
            String uid = RecordTable.genRecordId(temp.name_remote);
            RecordTable recordTable = new RecordTable(ModuleConfig.getTempPath(mContext));
            RecordBean temp2 = recordTable.queryRecord(uid);
            RecordBean recordBean_Param = temp2;
            // The flag is set on the copy read back from the table, because that copy, not the
            // clicked bean, is sent to the next screen.
            if(recordBean_Param != null)
                recordBean_Param.isRemoteFile = true;
            //跳转到文件编辑
            getRoot().post(new Runnable() {
                @Override
                public void run() {
                    //跳转到文件编辑
                    if(recordBean_Param != null){
                        // Images open in the file browser. Videos pick a player by the suffix of
                        // videoPath: mp4 goes to VideoPlayActy and anything else to
                        // VideoPlayActy_2.
                        if(recordBean_Param.fileType == RecordBean.TYPE_IMG){
                            Intent intent = new Intent(mContext, FileBrowserActy.class);
                            intent.putExtra("RecordBean", recordBean_Param);
                            intent.setFlags(0);
                            mContext.startActivity(intent);
                        }else if(recordBean_Param.fileType == RecordBean.TYPE_VIDEO){
                            if(RecordHelper.getPrefix_End(recordBean_Param.videoPath).endsWith(RecordHelper.SUFFIX_mp4)){
                                //mp4 视频
                                Intent intent = new Intent(mContext, VideoPlayActy.class);
                                intent.putExtra("RecordBean", recordBean_Param);
                                intent.setFlags(0);
                                mContext.startActivity(intent);
                            }else{
                                //AVI 视频
                                Intent intent = new Intent(mContext, VideoPlayActy_2.class);
                                intent.putExtra("RecordBean", recordBean_Param);
                                intent.setFlags(0);
                                mContext.startActivity(intent);
                            }

                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No view here depends on the theme, so there is nothing to update.
     */
    @Override
    protected void updateTheme() {

    }
}
