/*
 * Shows the image and video recordings in the camera's remote DCIM folder over FTP in a grid, and
 * lets the user open, select and batch-download them. doRefresh clears the GridPanel. A background
 * thread then lists SDCARD/DCIM/ through FtpHelper, turns the entries into RecordBean objects
 * sorted by name descending, and posts them to the UI thread, where they are added to the panel
 * and a thumbnail preview thread is started. Tapping an item hands it to a one-item download
 * thread whose callback may open a viewer activity. The batch and preview callbacks share
 * lastRefreshTime, which limits how often the grid is redrawn, and onDestroy stops the preview
 * thread.
 */
package com.mitezo.uti260v.record;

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
import com.mitezo.common.util.TimeUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.config.Config_DeviceType;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.video.VideoPlayActy;
import com.mitezo.uti260v.video.VideoPlayActy_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;

public class Folder_Remote_Ftp extends BaseWidget {

    /**
     * The grid that holds the listed records; it is created in initView, so every other method
     * here expects initView to have run first.
     */
    GridPanel mBaseListPanel;

    public Folder_Remote_Ftp(Context context, Activity activity) {
        super(context, activity);
    }

    @Override
    protected View initView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout._260v_folder_remote_main, null);
        LinearLayout lay = root.findViewById(R.id.lay_contend);
        // Item taps are dispatched by type: images go to DownloadRecordThread_One and videos to
        // DownloadRecordThread_One_Video, both with Folder_Remote.DL_type_cover, each on its own
        // thread while a progress dialog is shown. Taps on any other type do nothing.
        mBaseListPanel = new GridPanel(mContext, mActivity, new GridPanel.MyCallback() {
            @Override
            public void onItemClick(RecordBean recordBean) {
                if (recordBean.fileType == RecordBean.TYPE_IMG) {
                    DownloadRecordThread_One downloadRecordThread_one = new DownloadRecordThread_One(mContext, recordBean, false, Folder_Remote.DL_type_cover, new DownloadRecordThread_One.DownloadRecordCallBack() {
                        @Override
                        public void onFinish(boolean downError, RecordBean recordBean) {
                            ((BaseActivity) mActivity).showProgressDialog(false, "");
                            // The record is opened only when the callback reports downError as
                            // true; the dialog is dismissed in either case.
                            if (downError) {
                                openRecord(recordBean);
                            }
                        }
                    });
                    ((BaseActivity) mActivity).showProgressDialog(true, "");
                    new Thread(downloadRecordThread_one).start();
                } else if (recordBean.fileType == RecordBean.TYPE_VIDEO) {
                    DownloadRecordThread_One_Video downloadRecordThread_one = new DownloadRecordThread_One_Video(mContext, recordBean, false, Folder_Remote.DL_type_cover, new DownloadRecordThread_One_Video.DownloadRecordCallBack() {
                        @Override
                        public void onFinish(boolean downError, RecordBean recordBean) {
                            ((BaseActivity) mActivity).showProgressDialog(false, "");
                            if (downError) {
                                if (downError) {
                                    openRecord(recordBean);
                                }
                            }
                        }
                    });
                    ((BaseActivity) mActivity).showProgressDialog(true, "");
                    new Thread(downloadRecordThread_one).start();
                }
            }

            // A refresh request from the panel only calls onRequest_Stop; reloading the listing is
            // done through doRefresh.
            @Override
            public void onRequest_Refresh() {
                mBaseListPanel.onRequest_Stop();
            }

            // Left empty, so a request for a next page loads nothing more.
            @Override
            public void onRequest_Next() {

            }
        });
        lay.addView(mBaseListPanel.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return root;
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * Clears the grid before listing again, so entries from the last listing are not shown beside
     * the new ones.
     */
    public void doRefresh() {
        mBaseListPanel.cleanData();
        showDirFiles_Default();
    }

    /**
     * Only the preview thread is stopped here; item and batch download threads are not tracked by
     * this class.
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

    ///////////////////////////////////////////////////////////////////////////
    // private method
    ///////////////////////////////////////////////////////////////////////////
    static String DIR_remote_DCIM = "SDCARD/DCIM/";
    /**
     * Thumbnail paths are built relative to this folder, not under DIR_remote_DCIM.
     */
    static String DIR_remote_thumb = "thumb/";

    private void showDirFiles_Default() {
        showDirFiles(DIR_remote_DCIM);
    }

    /**
     * Shared by the batch and preview progress callbacks to limit grid redraws; it starts at
     * construction time, so the first redraw waits for the interval to pass.
     */
    long lastRefreshTime = System.currentTimeMillis();

    /**
     * Runs the FTP listing off the UI thread. The helper is disconnected in the inner finally even
     * when listing fails, and the dialog is hidden in the outer finally, so a failed connection or
     * listing still posts an empty list to the grid.
     */
    private void showDirFiles(final String dir) {
        ((BaseActivity) mActivity).showProgressDialog(true, " ");

        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<RecordBean> recordList_All = new ArrayList<>();
                try {
                    int deviceType = ModuleConfig.get_DeviceType(mContext);
                    FtpHelper ftpHelper = new FtpHelper();
                    // Connects to the address chosen for the configured device type, on FTP port
                    // 21.
                    ftpHelper.init(Config_DeviceType.getAddressByType(deviceType), 21, "root", "<FTP_PASSWORD>");
                    try {
                        FTPFile[] files = ftpHelper.getFtpClient().listFiles(dir);
                        List<RecordBean> recordList = getRecordList(files);
                        recordList_All.addAll(recordList);
                    } finally {
                        ftpHelper.ftpDisconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    ((BaseActivity) mActivity).showProgressDialog(false, " ");
                }
                try {
                    // getRoot().post runs the update on the UI thread, where the panel data may
                    // change; initPreviewThread must run after addData because the preview thread
                    // is built from mBaseListPanel.datas.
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
     * Builds one RecordBean per FTP entry and fills in its remote paths. Only names ending in
     * .jpg, .JPG or .avi are added to the returned list; folders and other files are built but
     * dropped. An entry whose conversion throws is skipped while the rest are still processed, and
     * a null array yields an empty list.
     */
    private static List<RecordBean> getRecordList(FTPFile[] files) {
        List<RecordBean> recordList = new ArrayList<>();
        if (files != null) {
            for (FTPFile file : files) {
                try {

                    RecordBean recordBean = new RecordBean();
                    recordBean.name_remote = file.getName();
                    // uId is the MD5 of the remote name; GridAdapter later uses it to look up
                    // whether the file has been downloaded.
                    recordBean.uId = MD5Util.getMD5String(recordBean.name_remote, MD5Util.yanma1);
                    recordBean.isRemoteFile = true;
                    recordBean.captureTime = "" + System.currentTimeMillis();
                    recordBean.modifyTime = "" + System.currentTimeMillis();
                    // modifyTime ends up as the server timestamp in milliseconds, while
                    // captureTime keeps the time of the listing.
                    recordBean.modifyTime = "" + file.getTimestamp().getTime().getTime();
                    Log.d("xx", ">>>>>>>>>>ftp modifyTime:" + recordBean.modifyTime + "," + TimeUtil.long2String(Long.parseLong(recordBean.modifyTime), TimeUtil.FM_yyyyMMddHHmmss));
                    // Type 1 is FTPFile.DIRECTORY_TYPE in Apache Commons Net.
                    if (file.getType() == 1) {
                        recordBean.fileType = RecordBean.TYPE_FOLDER;
                    } else {
                        String fileName = recordBean.name_remote;
                        recordBean.remoteUrl_big = DIR_remote_DCIM + fileName;
                        // Example: IMG001.jpg gives remoteUrl_big SDCARD/DCIM/IMG001.jpg,
                        // thumbnail thumb/IMG001.jpg and audio SDCARD/DCIM/IMG001mic.wav. The
                        // split keeps only the text before the first dot, and only the lowercase
                        // .avi extension counts as video.
                        if (fileName.endsWith(".jpg") || fileName.endsWith(".JPG")) {
                            recordBean.fileType = RecordBean.TYPE_IMG;
                            recordBean.remoteUrl_small = DIR_remote_thumb + fileName;
                            recordBean.remoteUrl_audio = DIR_remote_DCIM + fileName.split("\\.")[0] + "mic.wav";
                            recordList.add(recordBean);
                        } else if (fileName.endsWith(".avi")) {
                            recordBean.fileType = RecordBean.TYPE_VIDEO;
                            recordBean.sufFIX = RecordHelper.SUFFIX_avi;
                            // Example: VID07.avi gives the thumbnail path thumb/VID07-avi.jpg.
                            recordBean.remoteUrl_small = DIR_remote_thumb + fileName.split("\\.")[0] + "-avi.jpg";
                            recordList.add(recordBean);
                        } else {
                            recordBean.fileType = RecordBean.TYPE_UNDEFINE;
                        }
                    }

                    Log.d("getDir", ">>>>>>>>>getFile>>>>>>>>" + recordBean.name_remote + "_" + file.getSize() + "_" + file.isValid());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        sortFileList(recordList);
        return recordList;
    }

    /**
     * Sorts in place by name_remote in descending order, e.g. IMG002.jpg before IMG001.jpg. If the
     * comparison throws, the exception is caught and the list is returned with no guaranteed
     * order.
     */
    private static void sortFileList(List<RecordBean> recordList) {
        try {
            //利用java中的Collections类按名称进行倒序排序
            Collections.sort(recordList, new Comparator() {
                @Override
                public int compare(Object object1, Object object2) {
                    if (object1 instanceof RecordBean && object2 instanceof RecordBean) {
                        RecordBean obj1 = (RecordBean) object1;
                        RecordBean obj2 = (RecordBean) object2;
                        return obj2.name_remote.compareTo(obj1.name_remote);
                    } else {
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // 外部控制
    ///////////////////////////////////////////////////////////////////////////
    public boolean isSelectMode() {
        // The selection methods below forward to the panel; on an exception they log it and return
        // false or null, so callers of getSelectedList must handle null.
        try {
            return mBaseListPanel.isSelectMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setSelectMode(boolean selectMode) {
        try {
            mBaseListPanel.setSelectMode(selectMode);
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
     * Unlike the other selection methods, this one has no try block, so an exception from the
     * panel reaches the caller.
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


    // 一键下载
    int downloadCount_all = 0;
    int downloadCount = 0;

    /**
     * Downloads the given records on a background thread with the given store type and shows an
     * n/total counter, e.g. 3/10 after the third item. The counter is reset at each call and
     * updated on the UI thread, and each finished bean is marked downLoaded. Nothing is started
     * when mActivity is null.
     */
    public void downLoad_Bat(final List<RecordBean> list, int storeType) {
        downloadCount = 0;
        Log.d("onFinish", ">>>>>>>>>listener_downLoad >>>>>>>>！");
        DownloadRecordThread downloadRecordThread_Detail = new DownloadRecordThread(mContext, list, new DownloadRecordThread.DownloadCallBack() {
            @Override
            public void onFinish_One(RecordBean recordBean) {
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            downloadCount++;
                            recordBean.downLoaded = true;
                            ((BaseActivity) mActivity).updateProgressDialog("" + downloadCount + "/" + list.size());
                            // Redraws at most about once a second, so many fast completions do not
                            // rebuild the grid each time; onFinish_All redraws regardless, so the
                            // last items still show.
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
            public void onFinish_All(RecordBean recordBean) {
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseActivity) mActivity).showProgressDialog(false, "");
                        mBaseListPanel.notifyDataChange();
                    }
                });
            }
        });
        downloadRecordThread_Detail.setStoreType(storeType);
        if (mActivity != null) {
            ((BaseActivity) mActivity).showProgressDialog(true, " ");
            new Thread(downloadRecordThread_Detail).start();
        }
    }

    //////////////////////////////////////////////////////////////////
    //////////////////////预览图下载线程////////////////////////////////
    //////////////////////////////////////////////////////////////////

    DownloadImgThread_Preview mDownloadImgThread_Preview;
    int downloadCount_preview;

    /**
     * Stops any running preview thread and passes the temp path to FileUtil.delFile. It then
     * resets the preview counter and starts a fresh thread over the current grid data.
     */
    private void initPreviewThread() {

        if (mDownloadImgThread_Preview != null) {
            mDownloadImgThread_Preview.onDestroy();
            mDownloadImgThread_Preview = null;
        }
        FileUtil.delFile(new File(ModuleConfig.getTempPath(mContext)));

        downloadCount_preview = 0;
        // Each call stops any earlier preview thread, then creates and starts a new one.
        if (mDownloadImgThread_Preview == null) {
            mDownloadImgThread_Preview = new DownloadImgThread_Preview(mContext, mBaseListPanel.datas, new DownloadImgThread_Preview.DownloadCallBack() {
                @Override
                public void onFinish_One(RecordBean recordBean) {
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            downloadCount_preview++;
                            // The total comes from the thread's recordList, so the counter reads
                            // e.g. 5/20 against the list the thread holds; here redraws are
                            // limited to about every two seconds.
                            List<RecordBean> datas = mDownloadImgThread_Preview.recordList;
                            ((BaseActivity) mActivity).updateProgressDialog("" + downloadCount_preview + "/" + datas.size());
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
            });
            // When mActivity is null, the thread is built but never started.
            if (mActivity != null) {
                ((BaseActivity) mActivity).showProgressDialog(true, " ");

                new Thread(mDownloadImgThread_Preview).start();
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Utils
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 打开文件
     *
     * @param recordBean
     */
    private void openRecord(final RecordBean recordBean) {
        // Reads the record saved by the download step from the RecordTable under the temp path,
        // keyed by genRecordId of the remote name. The record is flagged as remote before it is
        // handed to a viewer, and nothing opens if no record is found.
        try {
            String uniqueId = RecordTable.genRecordId(recordBean.name_remote);
            final RecordBean bean_Param = new RecordTable(ModuleConfig.getTempPath(mContext)).queryRecord(uniqueId);
            if (bean_Param != null)
                bean_Param.isRemoteFile = true;
            getRoot().post(new Runnable() {
                @Override
                public void run() {
                    if (bean_Param != null) {
                        // Images open in FileBrowserActy. For videos, the suffix of videoPath
                        // picks the player: mp4 goes to VideoPlayActy and anything else to
                        // VideoPlayActy_2. Other types open nothing.
                        if (bean_Param.fileType == RecordBean.TYPE_IMG) {
                            Intent intent = new Intent(mContext, FileBrowserActy.class);
                            intent.putExtra("RecordBean", bean_Param);
                            intent.setFlags(0);
                            mContext.startActivity(intent);

                        } else if (bean_Param.fileType == RecordBean.TYPE_VIDEO) {
                            String sufFIX = RecordHelper.getPrefix_End(bean_Param.videoPath);
                            if (sufFIX.endsWith(RecordHelper.SUFFIX_mp4)) {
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
