/*
 * Lists a remote device's photo and video directory over FTP and shows it as a selectable grid,
 * downloading thumbnails in the background and, on tap, the full file before opening it. A refresh
 * clears the panel and starts a thread that connects to the address for the configured device
 * type, lists the directory, turns entries into sorted RecordBean items and posts them to the UI
 * thread. Once the items are in the panel, a preview thread fetches thumbnails for the panel's
 * data. Batch downloads run on their own thread. Both kinds of download report each finished item
 * through callbacks posted to the view, which update a progress dialog and limit grid redraws
 * using the shared lastRefreshTime.
 */
package com.mitezo.uti320v.record;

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
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.bean.RecordBean;
import com.mitezo.uti320v.config.Config_DeviceType;
import com.mitezo.uti320v.config.ModuleConfig;
import com.mitezo.uti320v.video.VideoPlayActy;
import com.mitezo.uti320v.video.VideoPlayActy_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;

/**
 * The widget owning the grid panel and every FTP listing and download started from it. initView
 * must have built baseListPanel before other methods run; setAllSelect and doRefresh have no
 * try/catch and would throw a NullPointerException otherwise.
 */
public class Folder_Remote_Ftp extends BaseWidget {

    /**
     * Time of the last grid redraw caused by a download callback. It is shared by the batch and
     * preview callbacks, which compare it against 1000 ms and 2000 ms, so their combined redraws
     * stay throttled.
     */
    long lastRefreshTime = System.currentTimeMillis();
    int downloadCount_all = 0;//计数器，多批任务用
    /**
     * Items finished in the current batch; reset to 0 by downLoad_Bat and shown as "done/total" in
     * the progress dialog.
     */
    int downloadCount;//计数器
    /**
     * Thumbnails finished by the preview thread; reset to 0 each time initPreviewThread runs.
     */
    int downloadCount_preview;//计数器

    /**
     * Holds the listed records; every selection, refresh and redraw call in this class goes
     * through it.
     */
    GridPanel baseListPanel;

    public Folder_Remote_Ftp(Context context, Activity activity) {
        super(context, activity);
    }

    @Override
    protected View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout._320v_folder_remote_main, null);
        LinearLayout lay_contend = (LinearLayout) view.findViewById(R.id.lay_contend);

        // A refresh request from the panel only calls onRequest_Stop and does not list the
        // directory again; listing again goes through doRefresh.
        baseListPanel = new GridPanel(mContext, mActivity, new GridPanel.MyCallback() {
            @Override
            public void onRequest_Refresh() {
                baseListPanel.onRequest_Stop();
            }

            @Override
            public void onRequest_Next() {

            }

            // Reached only outside select mode (GridAdapter handles clicks in select mode itself).
            // Images and videos are downloaded one at a time on a new thread behind a progress
            // dialog; folders and other types do nothing.
            @Override
            public void onItemClick(RecordBean bean) {
                {
                    if (bean.fileType == RecordBean.TYPE_IMG) {

                        DownloadRecordThread_One downLoad_Images = new DownloadRecordThread_One(mContext, bean,
                                false, Folder_Remote.DL_type_cover, new DownloadRecordThread_One.DownloadRecordCallBack() {
                            @Override
                            public void onFinish(boolean needUpDate, RecordBean bean_back) {
                                ((BaseActivity) mActivity).showProgressDialog(false, "");
                                // The dialog is hidden either way, but the record opens only when
                                // the download callback reports needUpDate.
                                if (needUpDate) {
                                    openRecord(bean_back);
                                }
                            }
                        });
                        ((BaseActivity) mActivity).showProgressDialog(true, "");
                        // The dialog is shown before the thread starts, so onFinish, which hides
                        // it, cannot run before the dialog appears.
                        Thread thread = new Thread(downLoad_Images);
                        thread.start();

                    } else if (bean.fileType == RecordBean.TYPE_VIDEO) {

                        // Same flow as for images, using the video download class with the same
                        // store type.
                        DownloadRecordThread_One_Video downLoad_Video = new DownloadRecordThread_One_Video(mContext, bean,
                                false, Folder_Remote.DL_type_cover, new DownloadRecordThread_One_Video.DownloadRecordCallBack() {
                            @Override
                            public void onFinish(boolean needUpDate, RecordBean bean_back) {
                                ((BaseActivity) mActivity).showProgressDialog(false, "");
                                if (needUpDate) {
                                    if (needUpDate) {
                                        openRecord(bean_back);
                                    }
                                }
                            }
                        });
                        ((BaseActivity) mActivity).showProgressDialog(true, "");
                        Thread thread = new Thread(downLoad_Video);
                        thread.start();
                    }
                }
            }
        });
        lay_contend.addView(baseListPanel.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        return view;
    }

    /**
     * Only the preview thread is kept in a field, so it is the only thread told to stop here.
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

    @Override
    protected void updateTheme() {
    }


    /*
    直接读远程，获取List 变成本地显示方式
     */
    static String DIR_remote_DCIM = "SDCARD/DCIM/";
    /**
     * Relative thumbnail directory: an image thumbnail has the same file name, and a video
     * thumbnail uses the base name plus "-avi.jpg". Full-size files are under DIR_remote_DCIM.
     */
    static String DIR_remote_thumb = "thumb/";


    private void showDirFiles_Default() {
        showDirFiles(DIR_remote_DCIM);
    }

    /**
     * Lists dir on a new thread and hands the result to the panel on the UI thread. If connecting,
     * listing or converting fails, the exception is printed and an empty list is still added, and
     * the preview thread is still started.
     */
    private void showDirFiles(final String dir) {
        ((BaseActivity) mActivity).showProgressDialog(true, " ");
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Declared outside the try so the posted runnable can read it; it stays empty when
                // the FTP work throws.
                final List<RecordBean> recordList_All = new ArrayList<>();

                try {
                    // The host address comes from the device type saved in ModuleConfig; the
                    // connection uses port 21.
                    int deviceType = ModuleConfig.get_DeviceType(mContext);
                    String ipAdress = Config_DeviceType.getAddressByType(deviceType);
                    final FtpHelper mFtpHelppr = new FtpHelper();
                    mFtpHelppr.init(ipAdress, 21, "root", "<FTP_PASSWORD>");

                    try {
                        FTPFile[] ftpFiles = mFtpHelppr.getFtpClient().listFiles(dir);

                        recordList_All.addAll(getRecordList(ftpFiles));
                    } finally {
                        // Disconnecting in finally closes the session whether listing or
                        // conversion succeeds or throws.
                        mFtpHelppr.ftpDisconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    ((BaseActivity) mActivity).showProgressDialog(false, " ");
                }

                try {
                    // Posted because addData and the preview thread setup touch views. The preview
                    // thread reads baseListPanel.datas, so the data must be added before
                    // initPreviewThread.
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            baseListPanel.addData(recordList_All);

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
     * Builds one RecordBean per FTP entry, but only files ending ".jpg", ".JPG" or ".avi" are
     * returned. Folders and other files are built and then dropped. Each entry has its own try, so
     * an entry that throws is skipped and the rest still load. The result is sorted newest first.
     */
    private static List<RecordBean> getRecordList(FTPFile[] ftpFiles) {
        List<RecordBean> recordList = new ArrayList<>();

        //获取文件列表
        if (ftpFiles != null) {
            for (FTPFile file : ftpFiles) {
                try {
                    RecordBean bean = new RecordBean();
                    bean.name_remote = file.getName();
                    // GridAdapter.checkDownload looks this MD5 key up in the local record table to
                    // decide whether to show the downloaded mark.
                    bean.uId = MD5Util.getMD5String(bean.name_remote, MD5Util.yanma1);

                    bean.isRemoteFile = true;
                    bean.captureTime = System.currentTimeMillis() + "";
                    bean.modifyTime = System.currentTimeMillis() + "";

                    // Server time in epoch milliseconds as a decimal string, which sortFileList
                    // compares as text. If getTimestamp returns null this line throws and the
                    // catch skips the whole entry.
                    bean.modifyTime = file.getTimestamp().getTime().getTime() + "";//暂不处理时区

                    // Folders are typed but never added, so the grid never shows them.
                    if (file.getType() == FTPFile.DIRECTORY_TYPE) {
                        bean.fileType = RecordBean.TYPE_FOLDER;

                    } else {

                        String name = bean.name_remote;
                        // Always built from DIR_remote_DCIM, the directory the default refresh
                        // lists.
                        bean.remoteUrl_big = DIR_remote_DCIM + name;
                        // The match is case-sensitive: "a.jpg" and "a.JPG" are images, but "a.Jpg"
                        // falls through to TYPE_UNDEFINE and is dropped.
                        if (name.endsWith(".jpg") || name.endsWith(".JPG")) {
                            bean.fileType = RecordBean.TYPE_IMG;

                            bean.remoteUrl_small = DIR_remote_thumb + name;

                            recordList.add(bean);
                        } else if (name.endsWith(".avi")) {
                            // The ".avi" check is case-sensitive too. GridAdapter hides the video
                            // type icon when sufFIX equals ".avi".
                            bean.fileType = RecordBean.TYPE_VIDEO;
                            bean.sufFIX = RecordHelper.SUFFIX_avi;

                            // Takes the text before the first dot: "clip.avi" gives
                            // "thumb/clip-avi.jpg", and "a.b.avi" gives "thumb/a-avi.jpg".
                            String small = name.split("\\.")[0];
                            bean.remoteUrl_small = DIR_remote_thumb + small + "-avi.jpg";

                            recordList.add(bean);
                        } else {
                            //其他类型
                            bean.fileType = RecordBean.TYPE_UNDEFINE;
                        }


                    }

                    Log.d("getDir", ">>>>>>>>>getFile>>>>>>>>" + bean.name_remote + "_" + file.getSize() + "_" + file.isValid());

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        //排序
        sortFileList(recordList);

        return recordList;
    }

    //按时间排序
    private static void sortFileList(List<RecordBean> recordList) {

        // Sorts descending on the string modifyTime + name_remote. For example "2000b.jpg" sorts
        // before "1000a.jpg", and equal times fall back to descending names. Text order matches
        // time order only while the timestamps have the same number of digits.
        Comparator comparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                if (!(o1 instanceof RecordBean && o2 instanceof RecordBean)) {
                    throw new ClassCastException("不能转换为 RecordBean 类型");
                }
                RecordBean cr1 = (RecordBean) o1;
                RecordBean cr2 = (RecordBean) o2;

                //按时间：降序
                return (cr2.modifyTime + cr2.name_remote).compareTo(cr1.modifyTime + cr1.name_remote);
            }
        };

        try {
            // If sorting throws, the exception is printed and the list is returned as it stands.
            Collections.sort(recordList, comparator);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Returns false when the panel call throws, for example before initView has run.
     */
    public boolean isSelectMode() {
        try {
            return baseListPanel.isSelectMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setSelectMode(boolean enable) {
        try {
            baseListPanel.setSelectMode(enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null when the panel call throws, so callers must handle null as well as an empty
     * list.
     */
    public List<RecordBean> getSelectedList() {
        try {
            return baseListPanel.getSelectedList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Marks every record selected, then redraws so the checkboxes show it.
     */
    public void setAllSelect() {
        baseListPanel.setAllSelected();
        baseListPanel.notifyDataChange();
    }

    public void cleanSelectStatus() {
        try {
            baseListPanel.cleanSelectStatus();
            baseListPanel.notifyDataChange();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the panel call throws.
     */
    public boolean checkAllSelected() {
        try {
            return baseListPanel.checkAllSelected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Empties the grid right away; the new list appears only after the background listing posts it
     * back.
     */
    public void doRefresh() {
        baseListPanel.cleanData();
        showDirFiles_Default();
    }

    /**
     * Downloads list on one background thread. Each finished item is posted to the UI thread,
     * marked downloaded and counted in the dialog, for example "3/10". onFinish_All hides the
     * dialog and always redraws. DL_type is passed to setStoreType; the single-item download uses
     * Folder_Remote.DL_type_cover.
     */
    public void downLoad_Bat(final List<RecordBean> list, int DL_type) {
        downloadCount = 0;
        Log.d("onFinish", ">>>>>>>>>listener_downLoad >>>>>>>>！");

        DownloadRecordThread downLoad = new DownloadRecordThread(mContext, list, new DownloadRecordThread.DownloadCallBack() {
            @Override
            public void onFinish_One(RecordBean bean) {
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            {

                                // Runs on the UI thread, so the counter and the dialog text are
                                // changed from one thread only.
                                downloadCount++;

                                bean.downLoaded = true;

                                ((BaseActivity) mActivity).updateProgressDialog(downloadCount + "/" + list.size());

                                // At most one redraw per second. With items finishing 400 ms
                                // apart, about every third item redraws, and the redraw in
                                // onFinish_All shows the last marks.
                                if (System.currentTimeMillis() - lastRefreshTime > 1000) {
                                    baseListPanel.notifyDataChange();
                                    lastRefreshTime = System.currentTimeMillis();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFinish_All(final RecordBean bean) {
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        {
                            ((BaseActivity) mActivity).showProgressDialog(false, "");

                            baseListPanel.notifyDataChange();
                        }
                    }
                });
            }
        });
        downLoad.setStoreType(DL_type);

        // When mActivity is null, neither the dialog nor the thread is started, so nothing is
        // downloaded.
        if (mActivity != null) {
            ((BaseActivity) mActivity).showProgressDialog(true, " ");
            Thread thread = new Thread(downLoad);
            thread.start();
        }
    }


    //////////////////////          预览图 下载线程        //////////////////////
    DownloadImgThread_Preview mDownloadImgThread_Preview;

    /**
     * Runs after each listing. It clears the temp directory and resets the counter every time, but
     * creates and starts the preview thread only while the field is null, so later calls do not
     * start another thread.
     */
    private void initPreviewThread() {
        FileUtil.delFile(new File(ModuleConfig.getTempPath(mContext)));//清空Temp 缓存目录

        downloadCount_preview = 0;

        if (mDownloadImgThread_Preview == null) {
            // The thread gets the panel's own datas list rather than the list passed to addData.
            mDownloadImgThread_Preview = new DownloadImgThread_Preview(mContext, baseListPanel.datas, new DownloadImgThread_Preview.DownloadCallBack() {
                @Override
                public void onFinish_One(RecordBean bean) {

                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            //当前下载进度
                            downloadCount_preview++;
                            // The total in the dialog comes from the thread's recordList, not from
                            // the panel.
                            List<RecordBean> busList = mDownloadImgThread_Preview.recordList;
                            ((BaseActivity) mActivity).updateProgressDialog(downloadCount_preview + "/" + busList.size());

                            // Redraws at most every 2 seconds; onFinish_All redraws once more at
                            // the end.
                            if (System.currentTimeMillis() - lastRefreshTime > 2000) {
                                baseListPanel.notifyDataChange();
                                lastRefreshTime = System.currentTimeMillis();
                            }
                        }
                    });
                }

                @Override
                public void onFinish_All(RecordBean bean) {
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                if (mActivity != null) {
                                    ((BaseActivity) mActivity).showProgressDialog(false, "xx");
                                }

                                //刷新Grid/List 内嵌的 数据
                                baseListPanel.notifyDataChange();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
            // When mActivity is null, the thread object is kept in the field but never started.
            if (mActivity != null) {
                ((BaseActivity) mActivity).showProgressDialog(true, " ");
                Thread thread = new Thread(mDownloadImgThread_Preview);
                thread.start();
            }
        }
    }

    //////////////////////          预览图 下载线程        //////////////////////

    private void openRecord(RecordBean bean) {
        // Finds the downloaded record in the record table under the temp path, using an id from
        // genRecordId(name_remote), and flags it as remote. The lookup runs on the calling
        // download thread, and starting the activity is posted to the UI thread. When no record is
        // found, nothing opens.
        try {
            String recordId = RecordTable.genRecordId(bean.name_remote);

            String localPath = ModuleConfig.getTempPath(mContext);//客户端 基本路径
            final RecordBean bean_Param = new RecordTable(localPath).queryRecord(recordId);//补充字段
            if (bean_Param != null)
                bean_Param.isRemoteFile = true;


            getRoot().post(new Runnable() {
                @Override
                public void run() {

                    {
                        if (bean_Param != null) {

                            //打开播放器
                            if (bean_Param.fileType == RecordBean.TYPE_IMG) {

                                Intent mIntent = new Intent(mContext, FileBrowserActy.class);
                                mIntent.putExtra("RecordBean", bean_Param);//设置或获取数据
                                mIntent.setFlags(0);
                                mContext.startActivity(mIntent);//内部进行后续操作

                            } else if (bean_Param.fileType == RecordBean.TYPE_VIDEO) {

                                // Files whose videoPath ends in the mp4 suffix open in
                                // VideoPlayActy; every other suffix opens in VideoPlayActy_2.
                                String suffix = RecordHelper.getPrefix_End(bean_Param.videoPath);
                                if (suffix.endsWith(RecordHelper.SUFFIX_mp4)) {
                                    Intent mIntent = new Intent(mContext, VideoPlayActy.class);
                                    mIntent.putExtra("RecordBean", bean_Param);//设置或获取数据
                                    mIntent.setFlags(0);

                                    mContext.startActivity(mIntent);//内部进行后续操作
                                } else {
                                    Intent mIntent = new Intent(mContext, VideoPlayActy_2.class);
                                    mIntent.putExtra("RecordBean", bean_Param);//设置或获取数据
                                    mIntent.setFlags(0);

                                    mContext.startActivity(mIntent);//内部进行后续操作
                                }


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
