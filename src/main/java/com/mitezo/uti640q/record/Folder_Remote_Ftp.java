/*
 * Lists the device's FTP DCIM folder on a worker thread and shows the supported files in a
 * GridPanel. The flow is setDeviceBean, then showDirFiles, which connects, lists the folder,
 * converts and sorts the entries through getRecordList, and disconnects. It then posts to the UI
 * thread to append the entries and start the preview download thread over the panel's own data
 * list. The selection methods pass straight through to the panel, so initView must have run before
 * they are called. downLoad_Bat runs a batch download behind a progress dialog, and
 * lastRefreshTime spaces out grid refreshes from both download callbacks.
 */
package com.mitezo.uti640q.record;

import android.app.Activity;
import android.content.Context;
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
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.bean.RecordBean;
import com.mitezo.uti640q.config.Config_DeviceType;
import com.mitezo.uti640q.config.ModuleConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;

public class Folder_Remote_Ftp extends BaseWidget {

    /**
     * Folder listed by default and the prefix of every remoteUrl_big; it is a relative path with a
     * trailing slash, so a file name can be appended directly.
     */
    static String DIR_remote_DCIM = "SDCARD/DCIM/";
    /**
     * Prefix of thumbnail paths: "a.jpg" gets "thumb/a.jpg" and "b.avi" gets "thumb/b-avi.jpg".
     */
    static String DIR_remote_thumb = "thumb/";


    /**
     * Created in initView; the selection and download methods dereference it without a null check,
     * except where their catch blocks absorb the failure.
     */
    GridPanel mBaseListPanel;

    /**
     * Compared against by both download callbacks to limit how often the grid is redrawn; only the
     * batch-download callback sets it after a redraw.
     */
    long lastRefreshTime=System.currentTimeMillis();

    public Folder_Remote_Ftp(Context context, Activity activity) {
        super(context, activity);
    }

    @Override
    protected View initView() {

        // Inflated with no parent, so the root's layout params are not applied; the grid added
        // below therefore gets explicit MATCH_PARENT sizes.
        View view = LayoutInflater.from(mContext).inflate(R.layout._640q_folder_remote_main, null);

        LinearLayout lay_contend = view.findViewById(R.id.lay_contend);
        // Pull-to-refresh only stops the spinner. GridPanel sets isRequesting before calling
        // onRequest_Refresh, and onRequest_Stop clears it again; without that, every later swipe
        // would be refused with the "wait loading" toast.
        mBaseListPanel = new GridPanel(mContext, mActivity,new GridPanel.MyCallback() {

            @Override
            public void onRequest_Refresh() {
                mBaseListPanel.onRequest_Stop();
            }

            @Override
            public void onRequest_Next() {

            }

            @Override
            public void onItemClick(RecordBean fileObj) {

            }
        });
        // Adds the panel's root, which GridPanel builds as a SwipeRefreshLayout wrapping the grid.
        lay_contend.addView(mBaseListPanel.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return view;
    }

    @Override
    protected void updateTheme() {


    }
    /**
     * Loads the default folder. Results are appended with addData, so a second call adds the
     * listing again after the entries already shown.
     */
    public void setDeviceBean() {

        showDirFiles_Default();


    }
    /**
     * Stops the preview thread if it was started; any exception is only logged.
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



    public void doRefresh() {

    }

    private void showDirFiles_Default() {

        showDirFiles(DIR_remote_DCIM);
    }

    /**
     * Network work runs on a new thread because Android forbids network I/O on the main thread. A
     * new FtpHelper is made on every call, so no connection is shared between calls.
     */
    private void showDirFiles(final String dir) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    int deviceType = ModuleConfig.get_DeviceType(mContext);
                    FtpHelper mFtpHelper=new FtpHelper();

                    // Port 21 is the standard FTP control port; the host comes from the configured
                    // device type.
                    mFtpHelper.init(Config_DeviceType.getAddressByType(deviceType),21,"root","<ftp-password>");

                   List<RecordBean > recordList_All=new ArrayList<>();
                    // The finally block disconnects even when listing or conversion throws. The
                    // exception then reaches the outer catch and is only logged, and nothing is
                    // posted, so the grid stays as it was.
                    try {
                        FTPFile[] ftpfiles = mFtpHelper.getFtpClient().listFiles(dir);

                        List<RecordBean> list=Folder_Remote_Ftp.getRecordList(ftpfiles);
                        recordList_All.addAll(list);
                    } finally {
                        mFtpHelper.ftpDisconnect();
                    }

                    // Returns to the UI thread through the root view, because adapter changes and
                    // dialogs must happen on the main thread.
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            mBaseListPanel.addData(recordList_All);

                            // This runs after addData because the preview thread is built over
                            // mBaseListPanel.datas, the same list object that addData has just
                            // filled.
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
     * Keeps only non-directory entries whose names end in ".jpg", ".JPG" or ".avi". Folders and
     * other files get a type but are not added. A null array yields an empty list, and an
     * exception on one entry skips only that entry.
     */
    private static List<RecordBean> getRecordList(FTPFile[] ftpfiles) {
        List<RecordBean> list_getFileList = new ArrayList<>();
        try {
            if (ftpfiles != null) {
                for (int i = 0; i < ftpfiles.length; i++) {
                    try {
                        FTPFile item = ftpfiles[i];
                        RecordBean fileObj = new RecordBean();

                        fileObj.name_remote = item.getName();
                        // The uId is derived from the remote name alone; GridAdapter.checkDownload
                        // uses it to look up this file in RecordTable.
                        fileObj.uId = MD5Util.getMD5String(fileObj.name_remote, MD5Util.yanma1);
                        fileObj.isRemoteFile=true;
                        // The capture time is the moment of listing, not the file's own time.
                        fileObj.captureTime = "" + System.currentTimeMillis();
                        fileObj.modifyTime = "" + System.currentTimeMillis();
                        // Overwrites the value above with the server timestamp in milliseconds; if
                        // this call fails, the inner catch skips the entry.
                        fileObj.modifyTime = "" + item.getTimestamp().getTime().getTime();
                        if (item.getType() != FTPFile.DIRECTORY_TYPE) {


                            String name = fileObj.name_remote;
                            // Always built from DIR_remote_DCIM, whatever folder showDirFiles was
                            // given.
                            fileObj.remoteUrl_big=DIR_remote_DCIM+name;
                            // The case check is exact, so a name such as "a.Jpg" falls through to
                            // TYPE_UNDEFINE and is dropped.
                            if (name.endsWith(".jpg") || name.endsWith(".JPG")) {
                                fileObj.fileType = RecordBean.TYPE_IMG;


                                fileObj.remoteUrl_small=DIR_remote_thumb+name;

                                list_getFileList.add(fileObj);

                            }  else if (name.endsWith(".avi")) {
                                fileObj.fileType = RecordBean.TYPE_VIDEO;

                                fileObj.sufFIX=RecordHelper.SUFFIX_avi;

                                // The dot is escaped because split takes a regex. split[0] is the
                                // text before the first dot, so "clip.2.avi" gives
                                // "thumb/clip-avi.jpg".
                                String[] split = name.split("\\.");

                                fileObj.remoteUrl_small=DIR_remote_thumb+split[0]+"-avi.jpg";

                                list_getFileList.add(fileObj);

                            } else {
                                fileObj.fileType = RecordBean.TYPE_UNDEFINE;
                            }
                        } else {
                            fileObj.fileType = RecordBean.TYPE_FOLDER;
                        }
                        Log.d("getDir", ">>>>>>>>>getFile>>>>>>>>" + fileObj.name_remote + "_" + item.getSize() + "_" + item.isValid());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            sortFileList(list_getFileList);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return list_getFileList;
    }


    /**
     * Sorts in place in descending order of the string modifyTime followed by the name. For
     * example, "2000b.jpg" sorts before "1000a.jpg". Any exception is logged and the list is
     * returned as it stands.
     */
    private static void sortFileList(List<RecordBean> datas) {
        try {
            Collections.sort(datas, new Comparator() {
                @Override
                public int compare(Object arg0, Object arg1) {
                    // Uses a raw Comparator, so the element type is checked by hand before
                    // casting.
                    if (!(arg0 instanceof RecordBean) || !(arg1 instanceof RecordBean)) {
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }

                    RecordBean fileA = (RecordBean) arg0;
                    RecordBean fileB = (RecordBean) arg1;

                    String date0 = fileA.modifyTime + fileA.name_remote;
                    String date1 = fileB.modifyTime + fileB.name_remote;

                    // The arguments are compared in reverse order to get descending order; equal
                    // times fall back to reverse order by name.
                    return date1.compareTo(date0);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false if the panel is missing or throws.
     */
    public boolean isSelectMode() {
        boolean isSelectMode = false;
        try {

            isSelectMode = mBaseListPanel.isSelectMode();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSelectMode;
    }

    public void setSelectMode(boolean isSelectMode) {

        try {

            mBaseListPanel.setSelectMode(isSelectMode);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the adapter's own list_selected, not a copy, so later taps and clears change the
     * returned list; it is null only if the call fails.
     */
    public List<RecordBean> getSelectedList() {

        List<RecordBean> list = null;

        try {
            list = mBaseListPanel.getSelectedList();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Unlike the other wrappers, this has no catch, so it throws if the panel is missing.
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

        boolean isAllSelected=false;

        try {
            isAllSelected=mBaseListPanel.checkAllSelected();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isAllSelected;
    }


    /**
     * Created once in initPreviewThread; later listings reuse it and do not start it again.
     */
    DownloadImgThread_Preview mDownloadImgThread_Preview;



    int downloadCount_all=0;
    /**
     * Counts the files finished in the current batch; it is reset by downLoad_Bat and only changed
     * on the UI thread.
     */
    int downloadCount=0;

    /**
     * Shows a progress dialog and runs a DownloadRecordThread on a new thread. Each finished file
     * is posted to the UI thread, which marks it downloaded and updates the dialog text, for
     * example "3/10". The mode argument is not read here.
     */
    public void downLoad_Bat(final List<RecordBean> list,int mode) {
        downloadCount=0;
        Log.d("onFinish", ">>>>>>>>>listener_downLoad >>>>>>>>！");

        DownloadRecordThread mDownloadRecordThread =new DownloadRecordThread(mContext,
                list,new DownloadRecordThread.DownloadCallBack(){
            @Override
            public void onFinish_One(final  RecordBean fileObj) {

                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            downloadCount++;

                            fileObj.downLoaded=true;

                            ((BaseActivity)mActivity).updateProgressDialog(downloadCount+"/"+list.size());

                            // The grid is redrawn at most once per second during a batch; files
                            // finished in between appear at the next redraw or in onFinish_All.
                            if(System.currentTimeMillis()-lastRefreshTime>1000)
                            {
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
            public void onFinish_All(final RecordBean fileObj) {

                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseActivity)mActivity).showProgressDialog(false, "");

                        // This final redraw shows any files whose per-file redraw was skipped by
                        // the one-second limit.
                        mBaseListPanel.notifyDataChange();

                    }
                });
            }
        });

        // With no activity, nothing starts and no dialog is shown; the callbacks cast mActivity to
        // BaseActivity, so the host must be one.
        if(mActivity!=null)
        {
            ((BaseActivity)mActivity).showProgressDialog(true, " ");

            new Thread(mDownloadRecordThread).start();

        }


    }

    /**
     * Deletes the temp folder, then builds and starts the preview thread only on the first call,
     * and only when an activity is present, since it shows the progress dialog.
     */
    private void initPreviewThread() {

        // The delete runs on every call, even when the preview thread already exists.
        FileUtil.delFile(new File(ModuleConfig.getTempPath(mContext)));

        if (mDownloadImgThread_Preview == null) {

            mDownloadImgThread_Preview = new DownloadImgThread_Preview(mContext,
                    mBaseListPanel.datas, new DownloadImgThread_Preview.DownloadCallBack() {
                @Override
                public void onFinish_One(final RecordBean fileObj) {

                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            // The limit here is two seconds, and lastRefreshTime is not reset in
                            // this callback. Once two seconds have passed since the last batch
                            // redraw, every finished preview redraws the grid.
                            if(System.currentTimeMillis()-lastRefreshTime>2000)
                            {
                                mBaseListPanel.notifyDataChange();


                            }
                        }
                    });
                }

                @Override
                public void onFinish_All(final RecordBean fileObj) {
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mActivity != null) {
                                ((BaseActivity) mActivity).showProgressDialog(false, "xx");
                            }

                            mBaseListPanel.notifyDataChange();

                        }
                    });
                }
            });
            // The thread is only created when mActivity is present, because its callback and this
            // dialog call cast mActivity to BaseActivity.
            if (mActivity != null) {
                ((BaseActivity) mActivity).showProgressDialog(true, " ");
                new Thread(mDownloadImgThread_Preview).start();
            }

        }


    }



}
