/*
 * Lists the remote camera's DCIM folder over FTP, shows the supported files in a GridPanel, and
 * handles their download and opening. showDirFiles does the listing on a background thread and
 * then posts the result to the UI thread. There it adds the result to the panel and starts one
 * preview thread that fetches thumbnails into the temp path. Tapping an item downloads that one
 * record with a progress dialog and then opens a viewer or player. Download callbacks always hop
 * to the UI thread before touching the panel or counters. Batch and preview progress share
 * lastRefreshTime to throttle grid redraws.
 */
package com.mitezo.uti260bj.record;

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
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.bean.RecordBean;
import com.mitezo.uti260bj.config.Config_DeviceType;
import com.mitezo.uti260bj.config.ModuleConfig;
import com.mitezo.uti260bj.video.VideoPlayActy;
import com.mitezo.uti260bj.video.VideoPlayActy_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;

public class Folder_Remote_Ftp extends BaseWidget {
    /**
     * Remote folder that is listed, and the prefix for each file's full-size path; thumbnails live
     * under DIR_remote_thumb with derived names.
     */
    static String DIR_remote_DCIM = "SDCARD/DCIM/";
    static String DIR_remote_thumb = "thumb/";
    GridPanel mBaseListPanel;
    /**
     * Shared by both download callbacks so that grid redraws are throttled: at most one per second
     * for batch downloads and one per two seconds for previews.
     */
    long lastRefreshTime = System.currentTimeMillis();
    int downloadCount_all = 0;


    public Folder_Remote_Ftp(Context mContext, Activity mActivity) {
        super(mContext, mActivity);
    }

    @Override
    protected View initView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout._260bj_folder_remote_main, null);
        LinearLayout lay_contend = root.findViewById(R.id.lay_contend);
        // The panel owns the item list; this callback turns taps into single-record downloads. A
        // pull-to-refresh only ends the panel's refresh state, and reloading happens through
        // doRefresh.
        mBaseListPanel = new GridPanel(mContext, mActivity, new GridPanel.MyCallback() {
            @Override
            public void onItemClick(RecordBean recordBean) {

                // Images and videos use separate download runnables. Any other file type, such as
                // a folder, does nothing on tap.
                if (recordBean.fileType == RecordBean.TYPE_IMG) {

                    DownloadRecordThread_One downloadRecordThread_one = new DownloadRecordThread_One(mContext, recordBean
                            , false, Folder_Remote.DL_type_cover, new DownloadRecordThread_One.DownloadRecordCallBack() {
                        // Runs on the download thread, so the dialog is hidden here and openRecord
                        // posts the activity start to the UI thread.
                        @Override
                        public void onFinish(boolean success, RecordBean recordBean) {
                            ((BaseActivity) mActivity).showProgressDialog(false, "");
                            if (success) {
                                openRecord(recordBean);
                            }

                        }
                    });
                    ((BaseActivity) mActivity).showProgressDialog(true, "");
                    new Thread(downloadRecordThread_one).start();
                } else if (recordBean.fileType == RecordBean.TYPE_VIDEO) {
                    DownloadRecordThread_One_Video downloadRecordThread_one_video = new DownloadRecordThread_One_Video(mContext, recordBean
                            , false, Folder_Remote.DL_type_cover, new DownloadRecordThread_One_Video.DownloadRecordCallBack() {
                        @Override
                        public void onFinish(boolean success, RecordBean recordBean) {
                            ((BaseActivity) mActivity).showProgressDialog(false, "");
                            if (success && success) {
                                openRecord(recordBean);
                            }

                        }
                    });
                    ((BaseActivity) mActivity).showProgressDialog(true, "");
                    new Thread(downloadRecordThread_one_video).start();
                }
            }

            @Override
            public void onRequest_Refresh() {
                mBaseListPanel.onRequest_Stop();
            }

            @Override
            public void onRequest_Next() {

            }
        });
        lay_contend.addView(mBaseListPanel.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return root;
    }


    @Override
    protected void updateTheme() {

    }


    /**
     * Stops the preview thumbnail download if one was ever started; errors are only logged.
     */
    public void onDestroy() {
        try {
            if (mDownloadImgThread_Preview != null) {
                mDownloadImgThread_Preview.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDirFiles_Default() {
        String dirName = DIR_remote_DCIM;
        showDirFiles(dirName);
    }


    /**
     * Shows a progress dialog, then does the FTP work off the UI thread. The connection is closed
     * in finally, so it is released even if listing fails. In that case an empty list is still
     * posted, and the preview step still runs.
     */
    private void showDirFiles(String dirName) {
        ((BaseActivity) mActivity).showProgressDialog(true, " ");
        new Thread(new Runnable() {
            @Override
            public void run() {

                List<RecordBean> recordList_All = new ArrayList<>();
                FtpHelper mHelper = null;
                try {
                    mHelper = new FtpHelper();

                    // The FTP host depends on the configured device type; the port and user are
                    // fixed.
                    int DeviceType = ModuleConfig.get_DeviceType(mContext);

                    String host = Config_DeviceType.getAddressByType(DeviceType);
                    int port = 21;
                    String name = "root";
                    String pwd = "<FTP_PASSWORD>";
                    mHelper.init(host, port, name, pwd);
                    FTPFile[] files = mHelper.getFtpClient().listFiles(dirName);

                    List<RecordBean> recordList = getRecordList(files);
                    recordList_All.addAll(recordList);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (mHelper != null) {
                        try {
                            mHelper.ftpDisconnect();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ((BaseActivity) mActivity).showProgressDialog(false, " ");
                }
                try {
                    // Adding data and starting the preview must happen on the UI thread, after the
                    // panel holds the new items, because the preview thread reads the panel's own
                    // list.
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            mBaseListPanel.addData(recordList_All);
                            initPreviewThread();//初始化预览数据，批量下载小图
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();


    }

    /**
     * Converts an FTP listing into beans; a null array yields an empty list. Only names matching
     * the JPG, AVI or MP4 suffix are added. Folders and other files are built but dropped. A
     * failure on one entry skips only that entry.
     */
    private static List<RecordBean> getRecordList(FTPFile[] files) {

        List<RecordBean> mRecordList = new ArrayList<>();
        if (files != null) {
            for (FTPFile mFile : files) {
                try {
                    RecordBean mRecordBean = new RecordBean();
                    String name_remote = mFile.getName();
                    mRecordBean.name_remote = name_remote;
                    // uId is the MD5 of the remote name; GridAdapter uses it to look up whether
                    // the file was already downloaded.
                    mRecordBean.uId = MD5Util.getMD5String(mRecordBean.name_remote, MD5Util.yanma1);
                    mRecordBean.isRemoteFile = true;
                    mRecordBean.captureTime = System.currentTimeMillis() + "";
                    mRecordBean.modifyTime = System.currentTimeMillis() + "";
                    // Replaces the placeholder time with the server timestamp in milliseconds; it
                    // stays a string and is used for sorting.
                    mRecordBean.modifyTime = mFile.getTimestamp().getTime().getTime() + "";
                    // Type 1 is the directory type in the FTP listing.
                    if (mFile.getType() == 1) {
                        mRecordBean.fileType = RecordBean.TYPE_FOLDER;

                    } else {

                        mRecordBean.remoteUrl_big = DIR_remote_DCIM + name_remote;
                        mRecordBean.fileType = RecordHelper.checkFileType(name_remote);
                        mRecordBean.sufFIX = RecordHelper.getPrefix_End(name_remote);
                        if (name_remote.endsWith(RecordHelper.Suffix_JPG) ) {
                            mRecordBean.remoteUrl_small = DIR_remote_thumb + name_remote;
                            mRecordList.add(mRecordBean);
                        }else if(name_remote.endsWith(RecordHelper.SUFFIX_avi)){

                            // The thumbnail name uses the text before the first dot. For example,
                            // "clip.avi" becomes "thumb/clip-avi.jpg", and "a.b.avi" becomes
                            // "thumb/a-avi.jpg".
                            mRecordBean.remoteUrl_small =DIR_remote_thumb+name_remote.split("\\.")[0]+"-avi.jpg";
                            mRecordList.add(mRecordBean);
                        }else if(name_remote.endsWith(RecordHelper.SUFFIX_mp4)){

                            mRecordBean.remoteUrl_small =DIR_remote_thumb+name_remote.split("\\.")[0]+"-mp4.jpg";
                            mRecordList.add(mRecordBean);
                        } else {
                            mRecordBean.fileType = RecordBean.TYPE_UNDEFINE;
                        }


                    }


                    Log.d("getDir", ">>>>>>>>>getFile>>>>>>>>" + mRecordBean.name_remote + "_" + mFile.getSize()
                            + "_" + mFile.isValid());


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }

        // Sorted after filtering so the panel receives newest-first order.
        sortFileList(mRecordList);
        return mRecordList;
    }

    private static void sortFileList(List<RecordBean> mRecordList) {
        try {
            // Sorts in descending order by comparing the strings modifyTime+name with the operands
            // swapped. Because the comparison is on text, it matches time order only when the
            // timestamps have the same number of digits. Equal times fall back to the name in
            // reverse order.
            Collections.sort(mRecordList, new Comparator() {
                @Override
                public int compare(Object o, Object o1) {
                    if (o instanceof RecordBean && o1 instanceof RecordBean) {
                        RecordBean mD_File = (RecordBean) o;
                        RecordBean mD_File1 = (RecordBean) o1;
                        return (mD_File1.modifyTime + mD_File1.name_remote).compareTo(mD_File.modifyTime + mD_File.name_remote);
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
     * 控制面板
     */
    public boolean isSelectMode() {
        try {
            return mBaseListPanel.isSelectMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The selection helpers below delegate to the panel and only log failures. getSelectedList
     * then returns null, and the boolean queries return false.
     */
    public void setSelectMode(boolean isSelectMode) {
        try {
            mBaseListPanel.setSelectMode(isSelectMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<RecordBean> getSelectedList() {
        try {
            return mBaseListPanel.getSelectedList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the other helpers, this one lets an exception from the panel propagate.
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
     * Empties the grid before reloading so that the new listing is not appended to the old one.
     */
    public void doRefresh() {
        mBaseListPanel.cleanData();
        showDirFiles_Default();
    }


    int downloadCount = 0;

    /**
     * Downloads the given records with a progress dialog that counts "done/total". downloadCount
     * is reset here and only incremented on the UI thread. For example, after 3 of 10 files the
     * dialog shows "3/10". If mActivity is null, the thread is never started.
     */
    public void downLoad_Bat(final List<RecordBean> list, int storeType) {
        downloadCount = 0;
        Log.d("onFinish", ">>>>>>>>>listener_downLoad >>>>>>>>！");
        DownloadRecordThread.DownloadCallBack downloadCallBack = new DownloadRecordThread.DownloadCallBack() {
            @Override
            public void onFinish_One(RecordBean recordBean) {
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            downloadCount++;
                            // Marks the bean as downloaded so the grid can reflect it on the next
                            // redraw, which may be delayed by the one-second throttle.
                            recordBean.downLoaded = true;
                            ((BaseActivity) mActivity).updateProgressDialog(downloadCount + "/" + list.size());

                            if (System.currentTimeMillis() - lastRefreshTime > 1000) {
                                mBaseListPanel.notifyDataChange();
                                lastRefreshTime = System.currentTimeMillis();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


            }

            // A final unthrottled redraw makes sure the last completions appear even if the
            // throttle skipped them.
            @Override
            public void onFinish_All(RecordBean recordBean) {
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseActivity) mActivity).showProgressDialog(false, "");
                        mBaseListPanel.notifyDataChange();
                    }
                });

            }
        };


        DownloadRecordThread downloadRecordThread = new DownloadRecordThread(mContext, list, downloadCallBack);
        downloadRecordThread.setStoreType(storeType);
        if (mActivity != null) {
            ((BaseActivity) mActivity).showProgressDialog(true, " ");
            new Thread(downloadRecordThread).start();
        }


    }


    /**********
     * 批量下载缩略图数据
     **************/

    DownloadImgThread_Preview mDownloadImgThread_Preview;

    /**
     * Clears the temp folder and the preview counter on every call. The thumbnail thread is
     * created and started only the first time; later calls keep the existing runnable. It was
     * given the panel's data list itself, so it sees items added later through that same list.
     */
    private void initPreviewThread() {
        String tempPath = ModuleConfig.getTempPath(mContext);
        File tempPathFile = new File(tempPath);
        FileUtil.delFile(tempPathFile);

        downloadCount_preview = 0;
        if (mDownloadImgThread_Preview == null) {
            DownloadImgThread_Preview.DownloadCallBack downloadCallBack = new DownloadImgThread_Preview.DownloadCallBack() {
                @Override
                public void onFinish_One(RecordBean recordBean) {
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            downloadCount_preview++;
                            // The total comes from the runnable's list, so the dialog reads, for
                            // example, "4/12" while thumbnails arrive.
                            List<RecordBean> datas = mDownloadImgThread_Preview.recordList;
                            ((BaseActivity) mActivity).updateProgressDialog(downloadCount_preview + "/" + datas.size());

                            // Preview redraws are throttled to one every two seconds.
                            if (System.currentTimeMillis() - lastRefreshTime > 2000) {

                                mBaseListPanel.notifyDataChange();
                                lastRefreshTime = System.currentTimeMillis();
                            }

                        }
                    });
                }

                @Override
                public void onFinish_All(RecordBean recordBean) {
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mActivity != null) {
                                    ((BaseActivity) mActivity).showProgressDialog(false, "xx");
                                }

                                mBaseListPanel.notifyDataChange();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            };

            mDownloadImgThread_Preview = new DownloadImgThread_Preview(mContext, mBaseListPanel.datas, downloadCallBack);
            if (mActivity != null) {
                ((BaseActivity) mActivity).showProgressDialog(true, " ");
                new Thread(mDownloadImgThread_Preview).start();
            }


        }

    }


    int downloadCount_preview;

    /**
     * Looks up the downloaded record in the temp-path RecordTable by the id derived from the
     * remote name. If there is no row, nothing opens. Images open in FileBrowserActy. Videos whose
     * path ends in the MP4 suffix open in VideoPlayActy, and other videos open in VideoPlayActy_2.
     */
    private void openRecord(RecordBean recordBean) {
        try {
            String key = RecordTable.genRecordId(recordBean.name_remote);
            RecordTable RecordTable = new RecordTable(ModuleConfig.getTempPath(mContext));
            RecordBean bean_Param = RecordTable.queryRecord(key);
            if (bean_Param != null) {
                // Flags the record as remote before it is passed on to the viewer.
                bean_Param.isRemoteFile = true;
            }
            // Called from a download thread, so the activity start is posted to the UI thread.
            getRoot().post(new Runnable() {
                @Override
                public void run() {
                    if (bean_Param != null) {

                        if (bean_Param.fileType == RecordBean.TYPE_IMG) {
                            Intent intent = new Intent(mContext, FileBrowserActy.class);
                            intent.putExtra("RecordBean", bean_Param);
                            intent.setFlags(0);
                            mContext.startActivity(intent);
                        } else if (bean_Param.fileType == RecordBean.TYPE_VIDEO) {
                            String suffix = RecordHelper.getPrefix_End(bean_Param.videoPath);
                            if (suffix.endsWith(RecordHelper.SUFFIX_mp4)) {
                                Intent intent = new Intent(mContext, VideoPlayActy.class);
                                intent.putExtra("RecordBean", bean_Param);
                                intent.setFlags(0);
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext, VideoPlayActy_2.class);
                                intent.putExtra("RecordBean", bean_Param);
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


}
