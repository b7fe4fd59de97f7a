/*
 * Lists the photos and videos in the device's remote DCIM directory over FTP, shows them in a grid
 * panel, and downloads them on tap, in batches, or as preview thumbnails. doRefresh clears the
 * panel and runs showDirFiles on a worker thread. That thread connects, turns the listing into
 * sorted records through getRecordList, posts them to the panel on the UI thread and then starts
 * initPreviewThread. Tapping an image or video downloads that one file on its own thread and
 * passes the result to openRecord, which finds it in the temp-path table and starts a viewer
 * activity. The batch and preview download callbacks share the progress dialog and the
 * lastRefreshTime redraw throttle.
 */
package com.mitezo.uti260t.record;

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
import com.mitezo.uti260t.R;
import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.config.Config_DeviceType;
import com.mitezo.uti260t.config.ModuleConfig;
import com.mitezo.uti260t.video.VideoPlayActy;
import com.mitezo.uti260t.video.VideoPlayActy_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;

public class Folder_Remote_Ftp extends BaseWidget {

    /**
     * The selection, refresh and download methods below all work on the data this panel holds.
     */
    GridPanel mBaseListPanel;
    /**
     * Outer listener set through setListener; this class forwards only onItemModify to it, so
     * selection changes reach the host while taps are handled here.
     */
    GridPanel.MyCallback callback;
    /**
     * Remote listing root; it is also put in front of each file name to form remoteUrl_big, so it
     * has to end with a slash.
     */
    static String DIR_remote_DCIM = "SDCARD/DCIM/";//图片 + 视频文件
    /**
     * Thumbnail directory, relative to the FTP login directory, put in front of the derived
     * thumbnail names.
     */
    static String DIR_remote_thumb = "thumb/";//缩略图目录

    @Override
    protected View initView() {
        View mView = LayoutInflater.from(mContext).inflate(R.layout._260t_folder_remote_main, null);
        //初始化list
        mBaseListPanel = new GridPanel(mContext, mActivity, new GridPanel.MyCallback() {
            @Override
            public void onItemClick(RecordBean record) {
                // Images and videos use separate single-file downloaders with the same cover
                // download type; a record of any other type does nothing when tapped.
                if (record.fileType == RecordBean.TYPE_IMG) {
                    //监听下载
                    DownloadRecordThread_One mDownloadRecordThread_One = new DownloadRecordThread_One(mContext, record, false,
                            Folder_Remote.DL_type_cover,
                            new DownloadRecordThread_One.DownloadRecordCallBack() {
                                @Override
                                public void onFinish(boolean success, RecordBean fileObjSub) {
                                    ((BaseActivity) (mActivity)).showProgressDialog(false, "");
                                    if (success) {
                                        // openRecord receives the record the downloader returns,
                                        // not the tapped one, and looks it up again by its remote
                                        // name.
                                        openRecord(fileObjSub);
                                    }
                                }
                            });
                    ((BaseActivity) mActivity).showProgressDialog(true, "");
                    new Thread(mDownloadRecordThread_One).start();
                } else if (record.fileType == RecordBean.TYPE_VIDEO) {
                    //监听下载
                    DownloadRecordThread_One_Video mDownloadRecordThread_One_Video = new DownloadRecordThread_One_Video(mContext, record, false,
                            Folder_Remote.DL_type_cover, new DownloadRecordThread_One_Video.DownloadRecordCallBack() {
                        @Override
                        public void onFinish(boolean success, RecordBean fileObjSub) {
                            ((BaseActivity) mActivity).showProgressDialog(false, "");
                            if (success) {
                                if (success) {
                                    openRecord(fileObjSub);
                                }
                            }
                        }
                    });
                    ((BaseActivity) mActivity).showProgressDialog(true, "");
                    new Thread(mDownloadRecordThread_One_Video).start();
                }
            }

            @Override
            public void onItemModify(RecordBean data, int position) {
                if (callback != null) {
                    callback.onItemModify(data, position);
                }
            }

            @Override
            public void onRequest_Next() {
                //监听 请求更多..
            }

            @Override
            public void onRequest_Refresh() {
                // A refresh request throws away the current items and lists the DCIM directory
                // again.
                doRefresh();
            }
        });
        LinearLayout lay_contend = mView.findViewById(R.id.lay_contend);
        View v_listContent = mBaseListPanel.getRoot();
        // The panel's root view is added to the container so that it fills both width and height.
        lay_contend.addView(v_listContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return mView;
    }

    /**
     * Stops the preview thumbnail downloader if one exists; batch and single-file downloads
     * started here are not tracked and keep running.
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

    //初始化目录
    private void showDirFiles_Default() {
        showDirFiles(DIR_remote_DCIM);
    }

    /**
     * The listing runs on a new thread because Android forbids network calls on the UI thread.
     */
    private void showDirFiles(String dir) {
        ((BaseActivity) mActivity).showProgressDialog(true, " ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Declared outside the try, so a failed connect or listing still posts an empty
                // list and the panel's loading state is still stopped.
                List<RecordBean> list_all = new ArrayList<>();
                FtpHelper ftpHelper = null;
                try {
                    // The server address comes from the configured device type; port 21 is the
                    // standard FTP control port.
                    int deviceType = ModuleConfig.get_DeviceType(mContext);
                    ftpHelper = new FtpHelper();
                    ftpHelper.setNetwork(ModuleConfig.myNetwork);
                    ftpHelper.init(Config_DeviceType.getAddressByType(deviceType), 21, "root", "FTP_PASSWORD");
                    // getRecordList drops folders and unsupported file types, so only images and
                    // videos reach list_all.
                    List<RecordBean> list = getRecordList(ftpHelper.getFtpClient().listFiles(dir));
                    list_all.addAll(list);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Disconnecting in finally closes the session whether the listing succeeded or
                    // threw.
                    try {
                        if (ftpHelper != null) {
                            ftpHelper.ftpDisconnect();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((BaseActivity) mActivity).showProgressDialog(false, " ");
                }
                try {
                    // addData and the start of the preview thread are posted to the view, so they
                    // run on the UI thread once the listing is complete.
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            mBaseListPanel.addData(list_all);
                            mBaseListPanel.onRequest_Stop();
                            // Runs after addData, because initPreviewThread hands
                            // mBaseListPanel.datas to the downloader and needs the new items to be
                            // there.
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
     * Builds a record for each entry but adds only .jpg/.JPG images and .avi videos, then sorts
     * newest first; a null array gives an empty list.
     */
    private static List<RecordBean> getRecordList(FTPFile[] files) {
        List<RecordBean> list = new ArrayList<>();
        String name_remote;
        if (files != null) {
            for (FTPFile file : files) {
                try {
                    RecordBean record = new RecordBean();
                    record.name_remote = file.getName(); //export_20210526133207_1b1_big.jpg
                    // uId depends only on the remote file name, so the same name maps to the same
                    // id on every listing; GridAdapter.checkDownload looks up the local table by
                    // this id.
                    record.uId = MD5Util.getMD5String(record.name_remote, MD5Util.yanma1);
                    record.isRemoteFile = true;
                    record.captureTime = "" + System.currentTimeMillis();
                    record.modifyTime = "" + System.currentTimeMillis();
                    // modifyTime ends up as the server timestamp in epoch milliseconds, which is
                    // the sort key; if that call throws, the catch below drops the entry.
                    record.modifyTime = "" + file.getTimestamp().getTime().getTime();
                    if (file.getType() == FTPFile.DIRECTORY_TYPE) {
                        record.fileType = RecordBean.TYPE_FOLDER;
                    } else {
                        name_remote = record.name_remote;
                        // Built from the DCIM root, not from the dir argument that showDirFiles
                        // listed.
                        record.remoteUrl_big = DIR_remote_DCIM + name_remote;
                        // The image test accepts both cases of the extension, while videos match
                        // only lowercase .avi.
                        if (name_remote.endsWith(".jpg") || name_remote.endsWith(".JPG")) {
                            record.fileType = RecordBean.TYPE_IMG; //图片
                            String md5Name = name_remote;
                            // An image thumbnail keeps the image's own name, e.g. a.jpg gives
                            // thumb/a.jpg.
                            record.remoteUrl_small = DIR_remote_thumb + md5Name;
                            list.add(record);
                        } else if (name_remote.endsWith(".avi")) {
                            //视频文件
                            record.fileType = RecordBean.TYPE_VIDEO; //视频
                            record.sufFIX = RecordHelper.SUFFIX_avi;
                            // Everything before the first dot is kept, e.g. clip.avi gives
                            // thumb/clip-avi.jpg, and a.b.avi gives thumb/a-avi.jpg.
                            String[] name_split = name_remote.split("\\.");
                            String name_small = name_split[0] + "-" + "avi" + ".jpg";
                            record.remoteUrl_small = DIR_remote_thumb + name_small;//thumb/export_20210526133207_1b1_big-avi.jpg
                            list.add(record);
                        } else {
                            record.fileType = RecordBean.TYPE_UNDEFINE;
                        }
                    }
                    Log.d("getDir", ">>>>>>>>>getFile>>>>>>>>" + record.name_remote + "_" + file.getSize() + "_" + file.isValid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        sortFileList(list);
        return list;
    }

    //排序规则
    private static void sortFileList(List<RecordBean> fileList) {
        try {
            Collections.sort(fileList,
                    new Comparator() {
                        @Override
                        public int compare(Object o, Object o1) {
                            if (!(o instanceof RecordBean) || !(o1 instanceof RecordBean)) {
                                throw new ClassCastException("不能转换为 RecordBean 类型");
                            }
                            RecordBean t1 = (RecordBean) o;
                            RecordBean t2 = (RecordBean) o1;
                            // Descending string comparison of modifyTime followed by name, so
                            // entries with equal times are ordered by name in reverse. String
                            // order matches time order only while the timestamps have the same
                            // number of digits.
                            return (t2.modifyTime + t2.name_remote).compareTo(t1.modifyTime + t1.name_remote);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //能否触发长按
    public boolean isSelectMode() {
        // Returns false when the panel is not built yet or the call throws.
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

    /**
     * Returns null, not an empty list, when the panel call fails, so callers must check for it.
     */
    public List<RecordBean> getSelectedList() {
        try {
            return mBaseListPanel.getSelectedList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setAllSelect() {
        // Not wrapped in a try like its neighbours, so an exception here reaches the caller.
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
     * Shared redraw throttle for the batch and preview download callbacks; it starts at
     * construction time.
     */
    long lastRefreshTime = System.currentTimeMillis();
    int downloadCount_all = 0;

    public void doRefresh() {
        // The old items are cleared first so that addData in showDirFiles does not append to them.
        mBaseListPanel.cleanData();
        showDirFiles_Default();
    }

    /**
     * Number of finished files in the current batch; it is reset on each call and only changed
     * inside posted runnables on the UI thread.
     */
    int downloadCount = 0;

    //批量下载所选文件
    public void downLoad_Bat(List<RecordBean> listSelected, int dlType) {
        // Downloads the selected records on a worker thread. Each finished file marks its record
        // downloaded and updates the dialog text, e.g. 3/10.
        downloadCount = 0;
        Log.d("onFinish", ">>>>>>>>>listener_downLoad >>>>>>>>！");
        DownloadRecordThread downloadRecordThread = new DownloadRecordThread(mContext, listSelected, new DownloadRecordThread.DownloadCallBack() {
            @Override
            public void onFinish_One(RecordBean fileRecord) {
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            downloadCount++;
                            fileRecord.downLoaded = true;
                            ((BaseActivity) mActivity).updateProgressDialog(downloadCount + "/" + listSelected.size());
                            // Redraws the grid at most about once a second, so a large batch does
                            // not rebind every cell for each file.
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
            public void onFinish_All(RecordBean fileRecord) {
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseActivity) mActivity).showProgressDialog(false, "");
                        // The final redraw shows files that the throttle skipped.
                        mBaseListPanel.notifyDataChange();
                    }
                });
            }
        });
        // dlType is passed on unchanged as the store type; Folder_Remote.DL_type_cover is one
        // value callers use.
        downloadRecordThread.setStoreType(dlType);
        // Without an activity nothing starts, so no callback fires.
        if (mActivity != null) {
            ((BaseActivity) mActivity).showProgressDialog(true, " ");
            new Thread(downloadRecordThread).start();
        }
    }

    @Override
    protected void updateTheme() {
    }

    /**
     * Only one preview downloader is kept; initPreviewThread destroys the previous one before
     * creating another.
     */
    DownloadImgThread_Preview mDownloadImgThread_Preview;
    int downloadCount_preview;

    /**
     * Restarts the thumbnail download for the current panel items: it stops the old thread,
     * deletes the temp directory, resets the counter, then hands mBaseListPanel.datas to a new
     * downloader. The deleted directory is the same path whose RecordTable openRecord opens.
     */
    private void initPreviewThread() {
        if (mDownloadImgThread_Preview != null) {
            mDownloadImgThread_Preview.onDestroy();
            mDownloadImgThread_Preview = null;
        }
        FileUtil.delFile(new File(ModuleConfig.getTempPath(mContext)));//预览模式中清除缓存文件
        downloadCount_preview = 0;
        if (mDownloadImgThread_Preview == null) {
            mDownloadImgThread_Preview = new DownloadImgThread_Preview(mContext, mBaseListPanel.datas, new DownloadImgThread_Preview.DownloadCallBack() {
                @Override
                public void onFinish_One(RecordBean fileRecord) {
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            downloadCount_preview++;
                            // The dialog total is the size of the downloader's own recordList,
                            // e.g. 4/20.
                            List<RecordBean> list = mDownloadImgThread_Preview.recordList;
                            ((BaseActivity) mActivity).updateProgressDialog(downloadCount_preview + "/" + list.size());
                            // This path uses a two-second throttle, and it shares lastRefreshTime
                            // with the batch path.
                            if (System.currentTimeMillis() - lastRefreshTime > 2000) {
                                mBaseListPanel.notifyDataChange();
                                lastRefreshTime = System.currentTimeMillis();
                            }
                        }
                    });
                }

                @Override
                public void onFinish_All(RecordBean fileRecord) {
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
     * Looks the record up in the temp-path RecordTable by its name-derived id. A null result
     * opens nothing.
     */
    private void openRecord(RecordBean record) {
        try {
            //如果已经在 完整文件内，则转跳
            String uId = RecordTable.genRecordId(record.name_remote);
            RecordTable recordTable = new RecordTable(ModuleConfig.getTempPath(mContext));
            RecordBean bean_Param = recordTable.queryRecord(uId);
            if (bean_Param != null)
                bean_Param.isRemoteFile = true;
            // Activities are started inside a post, so the launch runs on the UI thread even when
            // openRecord is called from a download callback.
            getRoot().post(new Runnable() {
                @Override
                public void run() {
                    //开始 预览
                    if (bean_Param != null) {
                        if (bean_Param.fileType == RecordBean.TYPE_IMG) {
                            //FileBrowserActy 图片模式
                            Intent intent_Browser = new Intent(mContext, FileBrowserActy.class);
                            intent_Browser.putExtra("RecordBean", bean_Param);
                            intent_Browser.setFlags(0);
                            mContext.startActivity(intent_Browser);
                        } else if (bean_Param.fileType == RecordBean.TYPE_VIDEO) {
                            //视频模式
                            if (RecordHelper.getPrefix_End(bean_Param.videoPath).endsWith(RecordHelper.SUFFIX_mp4)) {
                                //VideoPlayActy 播放模式
                                Intent intent_Video = new Intent(mContext, VideoPlayActy.class);
                                intent_Video.putExtra("RecordBean", bean_Param);
                                intent_Video.setFlags(0);
                                mContext.startActivity(intent_Video);
                            } else {
                                Intent intent_Video_2 = new Intent(mContext, VideoPlayActy_2.class);
                                intent_Video_2.putExtra("RecordBean", bean_Param);
                                intent_Video_2.setFlags(0);
                                mContext.startActivity(intent_Video_2);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Folder_Remote_Ftp(Context context, Activity activity) {
        super(context, activity);
    }

    /**
     * Of this listener, this class only ever calls onItemModify.
     */
    public void setListener(GridPanel.MyCallback callback) {
        this.callback = callback;
    }

}
