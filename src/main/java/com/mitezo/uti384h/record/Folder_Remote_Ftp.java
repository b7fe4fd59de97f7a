/*
 * Lists a remote directory over FTP, shows the entries as thumbnails in a grid panel, and opens or
 * downloads them on request. showDirFiles runs on a worker thread: it opens an FtpHelper session,
 * lists the directory, and turns the entries into sorted RecordBeans with getRecordList. It then
 * posts the list to the GridPanel on the UI thread, where initPreviewThread starts the preview
 * download the first time it runs. Tapping an image or video starts a single-record download
 * thread and opens the record when that download succeeds. downLoad_Bat runs a batch download
 * whose callbacks post progress to the UI, and the counters and lastRefreshTime are shared so list
 * redraws stay throttled.
 */
package com.mitezo.uti384h.record;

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
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.config.Config_DeviceType;
import com.mitezo.uti384h.config.ModuleConfig;
import com.mitezo.uti384h.video.VideoPlayActy;
import com.mitezo.uti384h.video.VideoPlayActy_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;

public class Folder_Remote_Ftp extends BaseWidget {
    /**
     * Created in initView, so every UI accessor below depends on initView having run first.
     */
    GridPanel mBaseListPanel;
    /**
     * Time of the last throttled list redraw, shared by the batch and preview download callbacks.
     */
    long lastRefreshTime = System.currentTimeMillis();

    public Folder_Remote_Ftp(Context context, Activity activity) {
        super(context, activity);
    }

    @Override
    protected View initView() {
        View mRoor = LayoutInflater.from(mContext).inflate(R.layout._384h_folder_remote_main, null);
        LinearLayout mMainLay = mRoor.findViewById(R.id.lay_contend);
        // A refresh request only stops the panel's refresh state and paging does nothing, so the
        // whole directory arrives in one addData call.
        mBaseListPanel = new GridPanel(mContext, mActivity, new GridPanel.MyCallback() {
            @Override
            public void onRequest_Refresh() {
                mBaseListPanel.onRequest_Stop();
            }

            @Override
            public void onRequest_Next() {

            }

            @Override
            public void onItemClick(RecordBean bean) {
                if (bean.fileType == RecordBean.TYPE_IMG) {
                    // Images are fetched in Folder_Remote.DL_type_cover mode; the dialog shown
                    // below stays up until onFinish, and only a successful download opens the
                    // record.
                    DownloadRecordThread_One mDownloadRecordThread_One = new DownloadRecordThread_One(mContext, bean, false, Folder_Remote.DL_type_cover, new DownloadRecordThread_One.DownloadRecordCallBack() {
                        @Override
                        public void onFinish(boolean isSuccess, RecordBean bean) {
                            ((BaseActivity) mActivity).showProgressDialog(false, "");
                            if (isSuccess) {
                                openRecord(bean);
                            }
                        }
                    });
                    ((BaseActivity) mActivity).showProgressDialog(true, "");
                    // The transfer runs on its own thread so the UI thread is not blocked while
                    // the file downloads.
                    new Thread(mDownloadRecordThread_One).start();
                } else if (bean.fileType == RecordBean.TYPE_VIDEO) {
                    // Videos follow the same dialog and open-on-success flow, using the video
                    // download thread.
                    DownloadRecordThread_One_Video mDownloadRecordThread_One = new DownloadRecordThread_One_Video(mContext, bean, false, Folder_Remote.DL_type_cover, new DownloadRecordThread_One_Video.DownloadRecordCallBack() {
                        @Override
                        public void onFinish(boolean isSuccess, RecordBean bean) {
                            ((BaseActivity) mActivity).showProgressDialog(false, "");
                            if (isSuccess && isSuccess) {
                                openRecord(bean);
                            }
                        }
                    });
                    ((BaseActivity) mActivity).showProgressDialog(true, "");
                    new Thread(mDownloadRecordThread_One).start();
                }
            }
        });
        mMainLay.addView(mBaseListPanel.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        return mRoor;
    }

    @Override
    protected void updateTheme() {


    }

    /**
     * Stops the preview thread only if one was created; any exception is logged so teardown
     * continues.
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
        // A refresh always lists DIR_remote_DCIM.
        showDirFiles(DIR_remote_DCIM);
    }

    /**
     * A new FTP session is opened on each call. A failure anywhere leaves recordList_All empty, so
     * an empty list is still posted to the grid.
     */
    private void showDirFiles(String dir) {
        ((BaseActivity) mActivity).showProgressDialog(true, " ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<RecordBean> recordList_All = new ArrayList<>();
                try {
                    // The server address is chosen from the configured device type; 21 is the
                    // standard FTP control port.
                    int type = ModuleConfig.get_DeviceType(mContext);
                    FtpHelper mFtpHelper = new FtpHelper();
                    mFtpHelper.init(Config_DeviceType.getAddressByType(type), 21, "root", "<FTP_PASSWORD>");
                    try {
                        // The path is relative to the FTP login directory, e.g. "SDCARD/DCIM/".
                        FTPFile[] mfiles = mFtpHelper.getFtpClient().listFiles(dir);
                        recordList_All.addAll(getRecordList(mfiles));
                    } finally {
                        // Disconnecting in finally closes the session even when listFiles throws.
                        mFtpHelper.ftpDisconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    ((BaseActivity) mActivity).showProgressDialog(false, " ");
                }
                try {
                    //ftp请求还在子线程，view刷新切换到UI线程
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            // The preview thread is started only after addData, because it is
                            // built from mBaseListPanel.datas.
                            mBaseListPanel.addData(recordList_All);
                            //启动预览图下载线程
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
     * Full-size files are read from DIR_remote_DCIM and thumbnails from DIR_remote_thumb; both are
     * relative paths, and the thumbnail path is not inside DCIM.
     */
    static String DIR_remote_DCIM = "SDCARD/DCIM/";
    static String DIR_remote_thumb = "thumb/";

    /**
     * Returns only .jpg/.JPG and .avi entries, sorted newest first. Folders and other files get a
     * type set but are never added. uId is an MD5 of the remote name, so the same file name gives
     * the same id on every refresh.
     */
    private static List<RecordBean> getRecordList(FTPFile files[]) {
        List<RecordBean> recordList_All = new ArrayList<>();
        if (files != null) {
            for (FTPFile f : files) {
                // Each entry has its own try, so an exception on one entry skips only that entry.
                try {
                    RecordBean mRecord = new RecordBean();
                    mRecord.name_remote = f.getName();
                    mRecord.uId = MD5Util.getMD5String(mRecord.name_remote, MD5Util.yanma1);

                    mRecord.isRemoteFile = true;
                    mRecord.captureTime = "" + System.currentTimeMillis();
                    mRecord.modifyTime = "" + System.currentTimeMillis();
                    // The server timestamp, stored as a millisecond string, replaces the earlier
                    // values and becomes the sort key.
                    mRecord.modifyTime = "" + f.getTimestamp().getTime().getTime();
                    if (f.getType() == FTPFile.DIRECTORY_TYPE) {
                        mRecord.fileType = RecordBean.TYPE_FOLDER;
                    } else {
                        String fileName = mRecord.name_remote;
                        mRecord.remoteUrl_big = DIR_remote_DCIM + fileName;
                        // The suffix check is case-sensitive: ".jpg" and ".JPG" match, but ".Jpg"
                        // or ".AVI" fall through to TYPE_UNDEFINE.
                        if (fileName.endsWith(".jpg")|| fileName.endsWith(".JPG")) {//图片文件
                            mRecord.fileType = RecordBean.TYPE_IMG;
                            mRecord.remoteUrl_small = DIR_remote_thumb + fileName;
                            recordList_All.add(mRecord);
                        } else if (fileName.endsWith(".avi")) {//视频文件
                            mRecord.fileType = RecordBean.TYPE_VIDEO;
                            mRecord.sufFIX = RecordHelper.SUFFIX_avi;
                            // The text before the first dot gets "-avi.jpg" appended: "clip01.avi"
                            // gives "thumb/clip01-avi.jpg", and "a.b.avi" gives "thumb/a-avi.jpg".
                            mRecord.remoteUrl_small = DIR_remote_thumb + fileName.split("\\.")[0] + "-avi.jpg";
                            recordList_All.add(mRecord);
                        } else {
                            mRecord.fileType = RecordBean.TYPE_UNDEFINE;
                        }
                    }
                    Log.d("getDir", ">>>>>>>>>getFile>>>>>>>>" + mRecord.name_remote + "_" + f.getSize() + "_" + f.isValid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        sortFileList(recordList_All);
        return recordList_All;
    }

    /**
     * 按修改时间和名称倒序排序
     *
     * @param recordList_All
     */
    private static void sortFileList(List<RecordBean> recordList_All) {
        try {
            Comparator comparator = new Comparator() {
                public int compare(Object o1, Object o2) {
                    if (o1 instanceof RecordBean && o2 instanceof RecordBean) {
                        RecordBean mRecord1 = (RecordBean) o1;
                        RecordBean mRecord2 = (RecordBean) o2;
                        // The keys are modifyTime plus name, compared as strings with o2 first, so
                        // the order is descending and lexicographic. "1700000000000b.jpg" sorts
                        // before "1690000000000a.jpg", and equal times fall back to the name in
                        // descending order.
                        return (mRecord2.modifyTime + mRecord2.name_remote).compareTo(mRecord1.modifyTime + mRecord1.name_remote);
                    }
                    throw new ClassCastException("不能转换为 RecordBean 类型");
                }
            };
            // If sorting throws, the list keeps the server's order.
            Collections.sort(recordList_All, comparator);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /******************************************************UI接口****************************************************************************/
    public boolean isSelectMode() {
        try {
            // Returns false when the panel does not exist yet or its call throws.
            return mBaseListPanel.isSelectMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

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
        // Returns null rather than an empty list when the panel call fails, so callers must check
        // for null.
        return null;
    }

    public void setAllSelect() {
        // There is no try here, so this throws if it is called before initView.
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
        boolean isAllSelected;
        try {
            isAllSelected = mBaseListPanel.checkAllSelected();
        } catch (Exception e) {
            e.printStackTrace();
            isAllSelected = false;
        }
        return isAllSelected;
    }

    public void doRefresh() {
        // The grid is emptied before relisting, so a refresh does not show the old entries.
        mBaseListPanel.cleanData();
        showDirFiles_Default();
    }

    /**
     * Runs the whole list on one worker thread. Each callback is posted to the UI thread, so
     * downloadCount and the downLoaded flags change only there. Progress reads like "3/10", and
     * redraws happen at most once per second.
     */
    public void downLoad_Bat(List<RecordBean> list, int type) {
        downloadCount = 0;
        Log.d("onFinish", ">>>>>>>>>listener_downLoad >>>>>>>>！");
        DownloadRecordThread mDownloadRecordThread = new DownloadRecordThread(mContext, list, new DownloadRecordThread.DownloadCallBack() {

            @Override
            public void onFinish_One(RecordBean record) {
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            downloadCount++;
                            record.downLoaded = true;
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

            @Override
            public void onFinish_All(RecordBean record) {
                // The final callback closes the dialog and always redraws, so the last state is
                // shown even if a throttled redraw was skipped.
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseActivity) mActivity).showProgressDialog(false, "");
                        mBaseListPanel.notifyDataChange();
                    }
                });
            }
        });
        // Without an activity the dialog cannot be shown, so the download is not started at all.
        if (mActivity != null) {
            ((BaseActivity) mActivity).showProgressDialog(true, " ");
            new Thread(mDownloadRecordThread).start();
        }
    }

    /*************************************************下载线程计数初始化*******************************************************************/
    int downloadCount_all = 0;
    /**
     * Reset by downLoad_Bat and incremented once per finished record.
     */
    int downloadCount = 0;
    DownloadImgThread_Preview mDownloadImgThread_Preview;
    /**
     * Reset by initPreviewThread and incremented per finished preview; it shows progress against
     * the preview thread's recordList size.
     */
    int downloadCount_preview;

    /**
     * Empties the temp directory and resets the preview counter on every call. The preview thread
     * is created and started only while mDownloadImgThread_Preview is null, and the field is never
     * cleared, so later calls do not start a new thread.
     */
    private void initPreviewThread() {
        FileUtil.delFile(new File(ModuleConfig.getTempPath(mContext)));
        downloadCount_preview = 0;
        if (mDownloadImgThread_Preview == null) {
            mDownloadImgThread_Preview = new DownloadImgThread_Preview(mContext, mBaseListPanel.datas, new DownloadImgThread_Preview.DownloadCallBack() {
                @Override
                public void onFinish_One(RecordBean record) {
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            downloadCount_preview++;
                            List<RecordBean> tempRecords = mDownloadImgThread_Preview.recordList;
                            ((BaseActivity) mActivity).updateProgressDialog(downloadCount_preview + "/" + tempRecords.size());
                            // Preview redraws are throttled to once per 2 s and share
                            // lastRefreshTime with the batch download.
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
                            // Closes the dialog and redraws the grid once every preview has
                            // finished.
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
     * Looks up the downloaded record in the temp-path RecordTable by an id made from the remote
     * name; nothing opens if no record is found. The lookup runs on the calling thread, and only
     * the Activity start is posted to the UI thread.
     */
    private void openRecord(RecordBean bean) {
        try {
            String recordId = RecordTable.genRecordId(bean.name_remote);
            RecordTable mRecordTable = new RecordTable(ModuleConfig.getTempPath(mContext));
            RecordBean bean_Param = mRecordTable.queryRecord(recordId);
            if (bean_Param != null)
                bean_Param.isRemoteFile = true;
            getRoot().post(new Runnable() {
                @Override
                public void run() {
                    if (bean_Param != null) {
                        if (bean_Param.fileType == RecordBean.TYPE_IMG) {
                            Intent intent = new Intent(mContext, FileBrowserActy.class);
                            intent.putExtra("RecordBean", (bean_Param));
                            intent.setFlags(0);
                            mContext.startActivity(intent);
                        } else if (bean_Param.fileType == RecordBean.TYPE_VIDEO) {
                            String suf = RecordHelper.getPrefix_End(bean_Param.videoPath);
                            // A video whose local path ends in the mp4 suffix goes to
                            // VideoPlayActy; any other suffix goes to VideoPlayActy_2.
                            if (suf.endsWith(RecordHelper.SUFFIX_mp4)) {
                                Intent intent = new Intent(mContext, VideoPlayActy.class);
                                intent.putExtra("RecordBean", (bean_Param));
                                intent.setFlags(0);
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext, VideoPlayActy_2.class);
                                intent.putExtra("RecordBean", (bean_Param));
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
