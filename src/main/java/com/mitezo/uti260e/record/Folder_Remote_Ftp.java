/*
 * Lists a remote camera folder over FTP, shows its images and videos in a GridPanel, and opens or
 * downloads them. doRefresh clears the panel and calls showDirFiles, which connects on a
 * background thread and turns the FTPFile array into sorted RecordBean items through getRecordList
 * and sortFileList. It then posts them to the panel and starts the preview-thumbnail thread.
 * Tapping an item downloads that one file on its own thread and, on success, openRecord looks the
 * record up and starts the matching viewer activity. The download callbacks share lastRefreshTime
 * to throttle grid redraws, while their counters feed the progress dialog text.
 */
package com.mitezo.uti260e.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.BaseActivity;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.common.util.MD5Util;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.bean.RecordBean;
import com.mitezo.uti260e.config.Config_DeviceType;
import com.mitezo.uti260e.config.ModuleConfig;
import com.mitezo.uti260e.video.VideoPlayActy;
import com.mitezo.uti260e.video.VideoPlayActy_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;

public class Folder_Remote_Ftp extends BaseWidget {
    GridPanel mBaseListPanel;
    /**
     * Time of the last grid redraw in ms; both download flows compare against it, so redraws
     * happen at most once per 1000 ms during batch downloads and once per 2000 ms during preview
     * downloads.
     */
    long lastRefreshTime=System.currentTimeMillis();
    int downloadCount_all=0;
    /**
     * Relative remote listing root; getRecordList also prefixes every file's remoteUrl_big with
     * it, while DIR_remote_thumb names the folder used for remoteUrl_small.
     */
    static   String DIR_remote_DCIM="SDCARD/DCIM/";
    static   String DIR_remote_thumb="thumb/";
    public Folder_Remote_Ftp(Context mContext, Activity aty) {
        super(mContext, aty);
    }

    @Override
    protected void updateTheme() {

    }

    @Override
    protected View initView() {
        View mRoot = LayoutInflater.from(mContext).inflate(R.layout._260e_folder_remote_main, null);
        LinearLayout lay_contend=mRoot.findViewById(R.id.lay_contend);
        // GridAdapter calls onItemClick only outside select mode; in select mode a tap toggles the
        // selection there instead.
        mBaseListPanel=new GridPanel(mContext, mActivity, new GridPanel.MyCallback() {
            @Override
            public void onItemClick(RecordBean bean) {

                // Images and videos use separate single-file downloaders, both with
                // Folder_Remote.DL_type_cover and false; any other fileType does nothing on tap.
                if (bean.fileType== RecordBean.TYPE_IMG){
                    DownloadRecordThread_One mDownLoadThread=new DownloadRecordThread_One(mContext,bean,false, Folder_Remote.DL_type_cover, new DownloadRecordThread_One.DownloadRecordCallBack() {
                        @Override
                        public void onFinish(boolean isSuc, RecordBean record) {

                            ((BaseActivity)mActivity).showProgressDialog(false,"");
                            // The dialog is closed before the result is checked, so a failed
                            // download only closes it and opens nothing.
                            if (isSuc){
                                openRecord(record);
                            }
                        }

                    });
                    ((BaseActivity)mActivity).showProgressDialog(true,"");
                    // The dialog is shown before the thread starts, so the close in onFinish
                    // always comes after it.
                    new Thread(mDownLoadThread).start();
                }else if (bean.fileType== RecordBean.TYPE_VIDEO){
                    DownloadRecordThread_One_Video mDownLoadThread=new DownloadRecordThread_One_Video(mContext,bean,false, Folder_Remote.DL_type_cover, new DownloadRecordThread_One_Video.DownloadRecordCallBack() {
                        @Override
                        public void onFinish(boolean isSuc, RecordBean record) {

                            ((BaseActivity)mActivity).showProgressDialog(false,"");
                            if (isSuc){
                                if (isSuc){
                                    openRecord(record);
                                }
                            }
                        }

                    });
                    ((BaseActivity)mActivity).showProgressDialog(true,"");
                    new Thread(mDownLoadThread).start();

                }



            }

            @Override
            public void onRequest_Refresh() {

                // A refresh request here only stops the panel's refresh state; the listing itself
                // is reloaded by doRefresh.
                mBaseListPanel.onRequest_Stop();

            }

            @Override
            public void onRequest_Next() {
            }
        });
        lay_contend.addView(mBaseListPanel.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return mRoot;
    }

    /**
     * Stops the preview thread if one was ever created; any failure is printed and ignored.
     */
    public void onDestroy() {

        try {
            if (mDownloadImgThread_Preview!=null)
                mDownloadImgThread_Preview.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private void showDirFiles_Default() {
        showDirFiles( DIR_remote_DCIM);
    }
    /**
     * Loads one remote directory on a new thread. The connection is closed in the inner finally
     * even when listing fails, and the dialog is closed in the outer finally. A failed connect
     * therefore still posts an empty list to the panel and runs initPreviewThread.
     */
    private void showDirFiles(final String dir) {

        ((BaseActivity)mActivity).showProgressDialog(true," ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<RecordBean> recordList_All=new ArrayList<>();

                try {
                    int deviceType = ModuleConfig.get_DeviceType(mContext);
                    FtpHelper mFtpHelper=new FtpHelper();
                    // The host comes from the configured device type; port 21 is the standard FTP
                    // control port.
                    mFtpHelper.init(Config_DeviceType.getAddressByType(deviceType),21,"root","YOUR_FTP_PASSWORD");
                    try {
                        // The listing holds files and folders alike; getRecordList keeps only the
                        // image and video files and sorts them.
                        FTPFile[] files =  mFtpHelper.getFtpClient().listFiles(dir);
                        recordList_All.addAll(getRecordList(files));
                    } finally {
                        mFtpHelper.ftpDisconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally
                {
                    ((BaseActivity)mActivity).showProgressDialog(false," ");
                }

                try {
                    // The panel update and the preview start are posted to the root view's queue,
                    // so they run on the view's thread after the network work is done.
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            mBaseListPanel.addData(recordList_All);
                            //添加预览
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
     * Maps each FTPFile to a RecordBean marked remote, with uId as the MD5 of its name and
     * modifyTime from the server timestamp in ms. Only names ending in .jpg, .JPG or .avi are
     * added; directories and other files are built and then dropped. An entry that throws is
     * skipped by the per-file catch. A null array gives an empty, still sorted list.
     */
    static private List<RecordBean> getRecordList( FTPFile[] files) {
        List<RecordBean> recordList = new ArrayList<>();

        if (files != null) {
            for (final FTPFile file : files) {
                try {
                    final RecordBean record = new RecordBean();
                    record.name_remote = file.getName();
                    record.uId = MD5Util.getMD5String(record.name_remote, MD5Util.yanma1);
                    record.isRemoteFile=true;
                    record.captureTime = "" + System.currentTimeMillis();
                    record.modifyTime = "" + System.currentTimeMillis();
                    // Replaces the placeholder times above with the server's timestamp, in
                    // milliseconds since the epoch.
                    record.modifyTime = "" + file.getTimestamp().getTime().getTime();
                    if (file.getType() == FTPFile.DIRECTORY_TYPE) {
                        record.fileType= RecordBean.TYPE_FOLDER;
                    } else {
                        String name_remote = record.name_remote;

                        // The full-size path is always built on DIR_remote_DCIM, whatever dir was
                        // listed.
                        record.remoteUrl_big =DIR_remote_DCIM+ name_remote;
                        if (name_remote.endsWith(".jpg") || name_remote.endsWith(".JPG")) {
                            record.fileType= RecordBean.TYPE_IMG;
                            record.remoteUrl_small=DIR_remote_thumb+name_remote;
                            recordList.add(record);
                        }else  if (name_remote.endsWith(".avi")){
                            record.fileType= RecordBean.TYPE_VIDEO;
                            record.sufFIX=RecordHelper.SUFFIX_avi;
                            // The thumbnail name is the text before the first dot plus -avi.jpg:
                            // MOV_0001.avi gives thumb/MOV_0001-avi.jpg.
                            String name_thumb=name_remote.split("\\.")[0];
                            record.remoteUrl_small=DIR_remote_thumb+name_thumb+"-avi.jpg";
                            recordList.add(record);
                        }else {
                            record.fileType = RecordBean.TYPE_UNDEFINE;
                        }
                    }
                    Log.d("getDir", ">>>>>>>>>getFile>>>>>>>>" + record.name_remote+"_"+file.getSize()+"_"+file.isValid());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // 使用Collections.sort()方法对列表进行排序
        sortFileList(recordList);

        return recordList;
    }
    /*
    按 modifyTime+name_remote 从大到小排序
     */
    static private void sortFileList(List<RecordBean> recordList) {
        // Sorts in place, newest first: the key is the modifyTime text followed by the name,
        // compared in reverse. With keys 1200a.jpg and 1100b.jpg, tag2.compareTo(tag1) puts
        // 1200a.jpg first; equal times fall back to descending names.
        try {
            Collections.sort(recordList, new Comparator<Object>() {
                public int compare(Object o1, Object o2) {

                    // The comparator is typed over Object, so this guard rejects anything that is
                    // not a RecordBean; the exception ends up in the outer catch.
                    if (!(o1 instanceof RecordBean) || !(o2 instanceof RecordBean)) {
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }
                    RecordBean bean1 = (RecordBean) o1;
                    RecordBean bean2= (RecordBean) o2;
                    String tag1 = bean1.modifyTime+bean1.name_remote;
                    String tag2 = bean2.modifyTime+bean2.name_remote;

                    return tag2.compareTo(tag1);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These selection helpers forward to the panel and swallow failures, returning false or null,
     * so callers get a default when the panel is not built yet.
     */
    public boolean isSelectMode(){
        boolean isSel_mode=false;
        try {
            isSel_mode=mBaseListPanel.isSelectMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  isSel_mode;
    }
    public void setSelectMode(boolean isSelect){
        try {
            mBaseListPanel.setSelectMode(isSelect);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    public List<RecordBean> getSelectedList(){
        List<RecordBean> selList_back=null;
        try {
            selList_back= mBaseListPanel.getSelectedList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selList_back;
    }

    /**
     * Unlike the neighbouring helpers this one has no try, so a missing panel throws to the
     * caller.
     */
    public void setAllSelect(){
        mBaseListPanel.setAllSelected();
        mBaseListPanel.notifyDataChange();
    }

    public void cleanSelectStatus(){
        try {
            mBaseListPanel.cleanSelectStatus();
            mBaseListPanel.notifyDataChange();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public boolean checkAllSelected() {
        boolean isAll=false;
        try {
           isAll= mBaseListPanel.checkAllSelected();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isAll;
    }

    /**
     * Empties the panel first, so the reloaded listing replaces the old rows instead of being
     * added after them.
     */
    public void doRefresh() {

        mBaseListPanel.cleanData();
        showDirFiles_Default();
    }
    int downloadCount=0;
    /**
     * Downloads the given records on one background thread. Each finished file is counted on the
     * view's thread, marked downLoaded and shown as done/total, for example 3/10; the final
     * callback closes the dialog and redraws. If mActivity is null, nothing starts.
     */
    public void downLoad_Bat(List<RecordBean> list,int fileType){
        downloadCount=0;
        Log.d("onFinish", ">>>>>>>>>listener_downLoad >>>>>>>>！");
        DownloadRecordThread mDownLoadThread=new DownloadRecordThread(mContext,list, new DownloadRecordThread.DownloadCallBack() {
            @Override
            public void onFinish_One(RecordBean record) {
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            downloadCount++;
                            record.downLoaded=true;

                            ((BaseActivity)mActivity).updateProgressDialog(downloadCount+"/"+list.size());
                            // Throttle: if the last redraw was 1000 ms ago or less, the grid waits
                            // for a later file or for the redraw in onFinish_All.
                            if(System.currentTimeMillis()-lastRefreshTime>1000){
                                mBaseListPanel.notifyDataChange();
                                lastRefreshTime=System.currentTimeMillis();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onFinish_All(RecordBean record) {
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseActivity)mActivity).showProgressDialog(false,"");
                        mBaseListPanel.notifyDataChange();
                    }
                });

            }
        });
        if (mActivity!=null){
            ((BaseActivity)mActivity).showProgressDialog(true," ");
            new Thread(mDownLoadThread).start();
        }

    }

    DownloadImgThread_Preview mDownloadImgThread_Preview;
    int downloadCount_preview;
    /**
     * Clears the temp folder, then starts the thumbnail downloader over the panel's datas list.
     * Only the first call creates and starts it. On later refreshes mDownloadImgThread_Preview is
     * already set, so only the temp folder and the counter are reset.
     */
    private void initPreviewThread() {
        //清空缓存
        FileUtil.delFile(new File(ModuleConfig.getTempPath(mContext)));
        //缩略图
        downloadCount_preview=0;
        if (mDownloadImgThread_Preview==null){
            // Passes mBaseListPanel.datas itself, without making a copy here.
            mDownloadImgThread_Preview=new DownloadImgThread_Preview(mContext, mBaseListPanel.datas, new DownloadImgThread_Preview.DownloadCallBack() {
                @Override
                public void onFinish_One(RecordBean record) {

                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            downloadCount_preview++;
                            // The total shown is the size of the thread's recordList, for example
                            // 5/40.
                            List<RecordBean> recordList = mDownloadImgThread_Preview.recordList;
                            ((BaseActivity)mActivity).updateProgressDialog(downloadCount_preview+"/"+recordList.size());
                            // Redraws here are spaced by more than 2000 ms; onFinish_All always
                            // ends with a redraw.
                            if(System.currentTimeMillis()-lastRefreshTime>2000){
                                mBaseListPanel.notifyDataChange();
                                lastRefreshTime=System.currentTimeMillis();
                            }
                        }
                    });

                }

                @Override
                public void onFinish_All(RecordBean record) {
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mActivity!=null)
                                    ((BaseActivity)mActivity).showProgressDialog(false,"xx");
                                mBaseListPanel.notifyDataChange();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
            if (mActivity!=null){
                ((BaseActivity)mActivity).showProgressDialog(true," ");
                new Thread(mDownloadImgThread_Preview).start();
            }

        }


    }
    /**
     * Looks the tapped record up in the temp-path RecordTable by the id genRecordId builds from
     * the remote name, marks it remote, and posts the launch. A null lookup opens nothing. Images
     * go to FileBrowserActy. A video goes to VideoPlayActy when the suffix from getPrefix_End ends
     * with SUFFIX_mp4, and to VideoPlayActy_2 otherwise.
     */
    private void openRecord(RecordBean record) {
        try {


                String uId = RecordTable.genRecordId(record.name_remote);
                RecordTable mRecordTable=new RecordTable(ModuleConfig.getTempPath(mContext));
                RecordBean bean_Param=mRecordTable.queryRecord(uId);
                if (bean_Param!=null)
                    bean_Param.isRemoteFile=true;

            getRoot().post(new Runnable() {
                @Override
                public void run() {
                    if ( bean_Param!=null){
                        if (bean_Param.fileType== RecordBean.TYPE_IMG){
                            Intent gotoBrowser=new Intent(mContext,FileBrowserActy.class);
                            gotoBrowser.putExtra("RecordBean", bean_Param);
                            // setFlags(0) clears every flag on the Intent; the activity is started
                            // through mContext, not mActivity.
                            gotoBrowser.setFlags(0);
                            mContext.startActivity(gotoBrowser);
                        }
                       else if (bean_Param.fileType== RecordBean.TYPE_VIDEO){
                            String suf_FIX = RecordHelper.getPrefix_End(bean_Param.videoPath);
                            if (suf_FIX.endsWith(RecordHelper.SUFFIX_mp4)){
                                Intent gotoBrowser=new Intent(mContext,VideoPlayActy.class);
                                gotoBrowser.putExtra("RecordBean", bean_Param);
                                gotoBrowser.setFlags(0);
                                mContext.startActivity(gotoBrowser);
                            }else {
                                Intent gotoBrowser=new Intent(mContext,VideoPlayActy_2.class);
                                gotoBrowser.putExtra("RecordBean", bean_Param);
                                gotoBrowser.setFlags(0);
                                mContext.startActivity(gotoBrowser);
                            }

                        }
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
