/*
 * Lists image and video files from a camera's FTP server in a grid, fetches their thumbnails and
 * opens a chosen file once it has been downloaded. doRefresh clears the GridPanel and starts a
 * background listing of DIR_remote_DCIM. getRecordList turns the FTPFile entries into sorted
 * RecordBean items, which are posted to the UI thread before the thumbnail thread starts on the
 * panel's data. An item click downloads that record and hands it to openRecord, which reads it
 * back from the temp-path RecordTable and starts a viewer activity. Progress dialogs are shown
 * before each background job and hidden from its callbacks, and lastRefreshTime is shared by the
 * batch and thumbnail callbacks to space out grid redraws.
 */
package com.mitezo.uti320e.record;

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
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.bean.RecordBean;
import com.mitezo.uti320e.config.Config_DeviceType;
import com.mitezo.uti320e.config.ModuleConfig;
import com.mitezo.uti320e.video.VideoPlayActy;
import com.mitezo.uti320e.video.VideoPlayActy_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

/**
 * 类描述：扫描远程文件夹中文件
 */
public class Folder_Remote_Ftp extends BaseWidget {

    /**
     * Holds the listed records, the selection state and the redraws. It is created in initView, so
     * doRefresh and the selection methods below need initView to have run first.
     */
    GridPanel mBaseListPanel;

    public Folder_Remote_Ftp(Context context, Activity acty) {
        super(context, acty);
    }

    /**
     * Relative path with no leading slash. It is the default listing directory and also the prefix
     * of every full-size path built in getRecordList; thumbnails are looked up by file name under
     * DIR_remote_thumb.
     */
    static String DIR_remote_DCIM = "SDCARD/DCIM/";
    static String DIR_remote_thumb = "thumb/";

    @Override
    protected View initView() {
        // The panel's root view is added to lay_contend so that it fills it in both directions.
        View v = LayoutInflater.from(mContext).inflate(R.layout._320e_folder_remote_main, null);
        LinearLayout lay_contend = (LinearLayout) v.findViewById(R.id.lay_contend);
        GridPanel.MyCallback myCallback = new GridPanel.MyCallback() {
            @Override
            public void onItemClick(RecordBean fileBean) {
                // Images and videos use separate single-file download threads, both called with
                // false and Folder_Remote.DL_type_cover. A click on any other file type does
                // nothing.
                if (fileBean.fileType == RecordBean.TYPE_IMG) {
                    DownloadRecordThread_One mDownloadRecordThread = new DownloadRecordThread_One(mContext, fileBean, false, Folder_Remote.DL_type_cover, new DownloadRecordThread_One.DownloadRecordCallBack() {
                        @Override
                        public void onFinish(boolean isSuccess, RecordBean fileBeanX) {
                            ((BaseActivity) mActivity).showProgressDialog(false, "");
                            if (isSuccess) {
                                openRecord(fileBeanX);
                            }
                        }
                    });
                    ((BaseActivity) mActivity).showProgressDialog(true, "");
                    new Thread(mDownloadRecordThread).start();
                } else if (fileBean.fileType == RecordBean.TYPE_VIDEO) {
                    DownloadRecordThread_One_Video mDownloadRecordThread = new DownloadRecordThread_One_Video(mContext, fileBean, false, Folder_Remote.DL_type_cover, new DownloadRecordThread_One_Video.DownloadRecordCallBack() {
                        @Override
                        public void onFinish(boolean isSuccess, RecordBean fileBeanX) {
                            ((BaseActivity) mActivity).showProgressDialog(false, "");
                            if (isSuccess) {
                                if (isSuccess) {
                                    openRecord(fileBeanX);
                                }
                            }
                        }
                    });
                    ((BaseActivity) mActivity).showProgressDialog(true, "");
                    new Thread(mDownloadRecordThread).start();
                }
            }

            @Override
            public void onRequest_Refresh() {
                // A pull-to-refresh request only stops the panel's indicator through
                // onRequest_Stop; no FTP listing is made here, since reloading goes through
                // doRefresh.
                mBaseListPanel.onRequest_Stop();
            }

            @Override
            public void onRequest_Next() {

            }
        };
        mBaseListPanel = new GridPanel(mContext, mActivity, myCallback);
        lay_contend.addView(mBaseListPanel.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return v;
    }


    /**
     * The panel is cleared first because showDirFiles only adds the new listing; without this,
     * each refresh would stack a second copy of the files.
     */
    public void doRefresh() {
        mBaseListPanel.cleanData();
        showDirFiles_Default();
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        // Only the thumbnail thread is stopped here; batch and single-file download threads are
        // not kept in fields, so they are not reached.
        try {
            if (mDownloadImgThread_Preview != null) {
                mDownloadImgThread_Preview.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//    --------------------------------------FTP 相关-----------------------------------------------------------------------


    private void showDirFiles_Default() {
        showDirFiles(DIR_remote_DCIM);
    }


    /**
     * 从FTP服务器显示相关文件
     */
    private void showDirFiles(String remoteDir) {
        ((BaseActivity) mActivity).showProgressDialog(true, " ");
        // Network work runs off the main thread, because Android throws
        // NetworkOnMainThreadException for socket use on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<RecordBean> recordList_All = new ArrayList<>();
                try {
                    // The FTP host comes from the configured device type, while port 21 and the
                    // user "root" are fixed.
                    int currType = ModuleConfig.get_DeviceType(mContext);
                    String ipAddress = Config_DeviceType.getAddressByType(currType);
                    FtpHelper mFtpHelper = new FtpHelper();
                    mFtpHelper.init(ipAddress, 21, "root", "YOUR_FTP_PASSWORD");
                    FTPClient ftpClient = mFtpHelper.getFtpClient();
                    try {
                        FTPFile[] ftpFiles = ftpClient.listFiles(remoteDir);
                        List<RecordBean> recordList = getRecordList(ftpFiles);
                        recordList_All.addAll(recordList);
                    } finally {
                        // Disconnecting in finally closes the session even when listFiles or
                        // parsing throws.
                        mFtpHelper.ftpDisconnect();
                    }
                } catch (Exception e) {
                    // On any failure recordList_All stays empty, but the post below still runs, so
                    // the panel gets an empty list and the thumbnail step still starts.
                    e.printStackTrace();
                } finally {
                    ((BaseActivity) mActivity).showProgressDialog(false, " ");
                }

                try {
                    // The panel's data and the thumbnail thread are set up on the UI thread, and
                    // only after the list is filled, because the thumbnail thread is given
                    // mBaseListPanel.datas itself.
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
     * 解析出 相关文件
     *
     * @param ftpFiles
     * @return
     */
    private static List<RecordBean> getRecordList(FTPFile[] ftpFiles) {
        // Only names ending in .jpg, .JPG or .avi are added. Folders and other files are typed but
        // dropped, and each entry has its own try, so one failing entry skips only itself.
        List<RecordBean> recordList = new ArrayList<>();
        if (ftpFiles != null) {
            for (FTPFile file : ftpFiles) {
                try {
                    RecordBean mRecordBean = new RecordBean();
                    mRecordBean.name_remote = file.getName();
                    // uId is the MD5 of the remote name; GridAdapter.checkDownload uses it as the
                    // local RecordTable key.
                    mRecordBean.uId = MD5Util.getMD5String(mRecordBean.name_remote, MD5Util.yanma1);
                    mRecordBean.isRemoteFile = true;
                    mRecordBean.captureTime = "" + System.currentTimeMillis();
                    mRecordBean.modifyTime = "" + System.currentTimeMillis();
                    // The server timestamp replaces the modifyTime set just above, as epoch
                    // milliseconds. If getTimestamp returns null, the NullPointerException drops
                    // this entry.
                    mRecordBean.modifyTime = "" + file.getTimestamp().getTime().getTime();
                    if (file.getType() == FTPFile.DIRECTORY_TYPE) {
                        mRecordBean.fileType = RecordBean.TYPE_FOLDER;
                    } else {
                        String name = mRecordBean.name_remote;
                        // Full-size paths always use DIR_remote_DCIM, whatever directory was
                        // passed to showDirFiles.
                        mRecordBean.remoteUrl_big = DIR_remote_DCIM + name;
                        if (name.endsWith(".jpg") || name.endsWith(".JPG")) {
                            mRecordBean.fileType = RecordBean.TYPE_IMG;
                            mRecordBean.remoteUrl_small = DIR_remote_thumb + name;
                            recordList.add(mRecordBean);
                        } else if (name.endsWith(".avi")) {
                            mRecordBean.fileType = RecordBean.TYPE_VIDEO;
                            mRecordBean.sufFIX = RecordHelper.SUFFIX_avi;
                            // The thumbnail name uses the text before the first dot. For example,
                            // "clip.avi" gives "thumb/clip-avi.jpg", and "a.b.avi" gives
                            // "thumb/a-avi.jpg".
                            mRecordBean.remoteUrl_small = DIR_remote_thumb + name.split("\\.")[0] + "-avi.jpg";
                            recordList.add(mRecordBean);
                        } else {
                            mRecordBean.fileType = RecordBean.TYPE_UNDEFINE;
                        }
                    }
                    Log.d("getDir", ">>>>>>>>>getFile>>>>>>>>"
                            + mRecordBean.name_remote + "_" + file.getSize() + "_" + file.isValid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Sorting here means the panel receives the list newest first.
        sortFileList(recordList);
        return recordList;
    }


    /**
     * 排序
     *
     * @param list
     */
    private static void sortFileList(List<RecordBean> list) {
        try {
            Collections.sort(list, new Comparator<Object>() {
                @Override
                public int compare(Object e1, Object e2) {
                    if (e1 instanceof RecordBean && e2 instanceof RecordBean) {
                        RecordBean f1 = (RecordBean) e1;
                        RecordBean f2 = (RecordBean) e2;
                        // The operands are swapped to give descending order of modifyTime plus
                        // name, compared as text. With f1 = "1000a.jpg" and f2 = "2000b.jpg", s1 =
                        // "2000b.jpg" is greater than s2, so f1 goes after f2. Equal-length
                        // millisecond stamps order the same way as their numbers.
                        String s1 = f2.modifyTime + f2.name_remote;
                        String s2 = f1.modifyTime + f1.name_remote;
                        return s1.compareTo(s2);
                    } else {
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }
                }
            });
        } catch (Exception e) {
            // A failed sort is only logged, and the list is returned as it stands.
            e.printStackTrace();
        }
    }

    //----------------------------------------外部高层接口-------------------------------------------

    /**
     * 是否选择模式
     *
     * @return
     */
    public boolean isSelectMode() {
        try {
            // Returns false when the panel does not exist yet.
            return mBaseListPanel.isSelectMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置编辑模式
     *
     * @param isSelectMode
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
        // A failure yields null rather than an empty list, so callers must check for null.
        return null;
    }

    public void setAllSelect() {
        // Not wrapped in a try, so this throws NullPointerException if it is called before
        // initView.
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
     * Shared by the batch and thumbnail callbacks, so a redraw from either one delays the next
     * redraw of the other.
     */
    long lastRefreshTime = System.currentTimeMillis();
    int downloadCount_all = 0;
    int downloadCount = 0;

    /**
     * 批量下载
     *
     * @param downList
     */
    public void downLoad_Bat(final List<RecordBean> downList, final int type) {
        // The count restarts for each batch. The type argument is not passed on to
        // DownloadRecordThread.
        downloadCount = 0;
        Log.d("onFinish", ">>>>>>>>>listener_downLoad >>>>>>>>！");
        DownloadRecordThread mDownloadRecordThread = new DownloadRecordThread(
                mContext, downList, new DownloadRecordThread.DownloadCallBack() {
            @Override
            public void onFinish_One(final RecordBean record) {
                // Each completion is applied on the UI thread, so downloadCount and the beans
                // change only there. After 3 of 10 files the dialog reads "3/10".
                getRoot().post(new Runnable() { //在主线程中执行
                    @Override
                    public void run() {
                        try {
                            downloadCount++;
                            record.downLoaded = true;
                            ((BaseActivity) mActivity).updateProgressDialog(downloadCount + "/" + downList.size());
                            // The grid is redrawn at most once a second. A file that finishes 600
                            // ms after the last redraw updates only the counter, and onFinish_All
                            // makes the final redraw.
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

            @Override
            public void onFinish_All(final RecordBean record) {
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseActivity) mActivity).showProgressDialog(false, "");
                        mBaseListPanel.notifyDataChange();
                    }
                });
            }
        });
        // With no Activity, the thread is never started and no dialog is shown.
        if (mActivity != null) {
            ((BaseActivity) mActivity).showProgressDialog(true, " ");
            new Thread(mDownloadRecordThread).start();
        }
    }


    /**
     * 下载本文件夹所有的缩略图
     */
    DownloadImgThread_Preview mDownloadImgThread_Preview;
    int downloadCount_preview;



    /**
     * 初始化缩略图线程
     */
    private void initPreviewThread() {
        // Deletes the temp-path folder before a new round of thumbnails.
        FileUtil.delFile(new File(ModuleConfig.getTempPath(mContext)));
        downloadCount_preview = 0;
        // The thread is built and started only on the first listing. On later calls only the temp
        // deletion and the counter reset run, because mDownloadImgThread_Preview is already set.
        if (mDownloadImgThread_Preview == null) {
            mDownloadImgThread_Preview = new DownloadImgThread_Preview(
                    mContext, mBaseListPanel.datas, new DownloadImgThread_Preview.DownloadCallBack() {
                @Override
                public void onFinish_One(RecordBean record) {
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            downloadCount_preview++;
                            List<RecordBean> recordList = mDownloadImgThread_Preview.recordList;
                            ((BaseActivity) mActivity).updateProgressDialog(downloadCount_preview + "/" + recordList.size());
                            // Thumbnail redraws are spaced at least 2000 ms apart, which is looser
                            // than the batch download's 1000 ms.
                            if (System.currentTimeMillis() - lastRefreshTime > 2000) {
                                mBaseListPanel.notifyDataChange();
                                lastRefreshTime = System.currentTimeMillis();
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
            });
            if (mActivity != null) {
                ((BaseActivity) mActivity).showProgressDialog(true, " ");
                new Thread(mDownloadImgThread_Preview).start();
            }
        }
    }


    /**
     * 打开图片或者视频
     *
     * @param fileBean
     */
    private void openRecord(RecordBean fileBean) {
        try {
            // The record to open is read back from the temp-path RecordTable under
            // RecordTable.genRecordId(name_remote), not taken from the clicked bean. If nothing is
            // found, nothing opens.
            String recordId = RecordTable.genRecordId(fileBean.name_remote);
            RecordTable sqlHelper = new RecordTable(ModuleConfig.getTempPath(mContext));
            final RecordBean bean = sqlHelper.queryRecord(recordId);
            if (bean != null)
                bean.isRemoteFile = true;
            // mp4 用 VideoPlayActy 播放，其他格式用 VideoPlayActy_2
            getRoot().post(new Runnable() {
                @Override
                public void run() {
                    if (bean != null) {
                        if (bean.fileType == RecordBean.TYPE_IMG) {
                            Intent intent = new Intent(mContext, FileBrowserActy.class);
                            intent.putExtra("RecordBean", bean);
                            intent.setFlags(0);
                            mContext.startActivity(intent);
                        } else if (bean.fileType == RecordBean.TYPE_VIDEO) {
                            // The choice depends on the suffix of the stored videoPath, not on
                            // sufFIX: an mp4 file goes to VideoPlayActy, and an avi file from this
                            // listing goes to VideoPlayActy_2.
                            if (RecordHelper.getPrefix_End(bean.videoPath).endsWith(RecordHelper.SUFFIX_mp4)) {
                                Intent intent = new Intent(mContext, VideoPlayActy.class);
                                intent.putExtra("RecordBean", bean);
                                intent.setFlags(0);
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext, VideoPlayActy_2.class);
                                intent.putExtra("RecordBean", bean);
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

    @Override
    protected void updateTheme() {

    }

}
