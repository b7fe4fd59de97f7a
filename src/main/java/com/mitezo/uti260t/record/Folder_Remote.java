/*
 * Lists a remote device's photos and videos in a GridPanel, page by page, and downloads the chosen
 * files over a socket connection. doRefresh opens the connection if needed, clears the panel and
 * the temp folder, then asks for page 0. Each page reply is decoded into thumbnails, saved under
 * the temp path and added to the panel on the UI thread; the panel then asks for further pages
 * until a short page sets noMoreData. A tap downloads one file, and downLoad_Bat sends many in one
 * batched request; both hand the results to the photo or video handlers. The connection
 * (mBaseSocketService) and the paging state (Page, noMoreData) are shared by all requests, and UI
 * work from request callbacks is posted to the root view.
 */
package com.mitezo.uti260t.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.BaseActivity;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.util.UIDUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260t.R;
import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.config.Config_DeviceType;
import com.mitezo.uti260t.config.ModuleConfig;
import com.mitezo.uti260t.language.LangHelp;
import com.mitezo.uti260t.socket.BaseSocketService;
import com.mitezo.uti260t.socket.ServiceListener;
import com.mitezo.uti260t.socket.SocketListener;
import com.mitezo.uti260t.socket.parser.CmdParser;
import com.mitezo.uti260t.socket.parser.DataParser_Page;
import com.mitezo.uti260t.socket.request.ReqDirRunnable;
import com.mitezo.uti260t.socket.request.ReqFileRunnable;
import com.mitezo.uti260t.socket.request.ReqFileRunnable_bat;
import com.mitezo.uti260t.socket.v2.RequestParam_V2;
import com.mitezo.uti260t.socket.v2.Request_V2;
import com.mitezo.uti260t.socket.v2.SocketService_V2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Folder_Remote extends BaseWidget {
    public static int DL_type_cover = 110;//cover
    public static int DL_type_new = 112;//no cover

    /**
     * Container from the inflated layout that hosts the GridPanel's root view.
     */
    LinearLayout lay_contend;
    GridPanel mBaseListPanel;

    /**
     * Set once a page reply fails or holds fewer than PFMax items; onRequest_Next then stops
     * asking, and doRefresh_remote clears it.
     */
    boolean noMoreData;
    /**
     * Shared connection for every request here; null means not started or already stopped, so the
     * next startService creates a fresh one.
     */
    BaseSocketService mBaseSocketService = null;

    /**
     * Folder index sent with every listing command; nothing here changes it from 0.
     */
    int Dir = 0;
    /**
     * Index of the next page to ask for; it goes up only after a reply that was parsed.
     */
    int Page = 0;
    /**
     * Page size sent to the device, and also the threshold for deciding the list is complete.
     */
    int PFMax = 25;
    RecordBean fileObj_click;
    int clickId;
    /**
     * One ARGB_8888 bitmap reused for every thumbnail; each entry overwrites its pixels and is
     * saved before the next one.
     */
    Bitmap bitmap;

    /**
     * The panel callback is bound here, so initView must already have created mBaseListPanel
     * through the base widget.
     */
    public Folder_Remote(Context context, Activity activity) {
        super(context, activity);
        bindClick();
    }

    /**
     * Routes panel events: taps start a single download, pull-to-refresh restarts paging, and
     * scrolling to the end asks for the next page.
     */
    GridPanel.MyCallback myCallback = new GridPanel.MyCallback() {

        @Override
        public void onItemModify(RecordBean record, int id) {
        }

        @Override
        public void onItemClick(RecordBean ficbean) {
            fileObj_click = ficbean;
            // Math.random() * 100 + 1 cast to int gives an id from 1 to 100, which downLoadFile
            // puts into the file command.
            clickId = (int) (Math.random() * (100 - 1 + 1) + 1);
            if (ficbean == null) {
                return;
            }
            // Downloads by the device-side name kept in the record, not by any local path.
            downLoadFile(clickId, ficbean.name_remote);
        }

        @Override
        public void onRequest_Refresh() {
            doRefresh();
        }

        @Override
        public void onRequest_Next() {
            Log.e("onFinish", ">>>>>>>>> onRequest_Next>>>>>>>> noMoreData:" + noMoreData);

            if (noMoreData)//已结束
            {
                return;
            }
            // Page already points past the last page that arrived, so this asks for the next
            // unfetched page.
            doRequest_remote(Page);
        }
    };

    ///选择文件
    public boolean isSelectMode() {
        // The selection wrappers catch any exception and return a default (false or null), for
        // example when the panel does not exist.
        try {
            return mBaseListPanel.isSelectMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setSelectMode(boolean select) {
        try {
            mBaseListPanel.setSelectMode(select);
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

    public void setAllSelect() {
        // The panel is told to redraw after selection changes, because setting the selection does
        // not do it here.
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

    @Override
    protected View initView() {
        // Inflated with a null parent, so the layout's root parameters are not applied; the panel
        // is then added to fill lay_contend.
        View root = LayoutInflater.from(mContext).inflate(R.layout._260t_folder_remote_main, null);

        lay_contend = root.findViewById(R.id.lay_contend);
        mBaseListPanel = new GridPanel(mContext, mActivity, null);

        lay_contend.addView(mBaseListPanel.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return root;
    }

    public void onDestroy() {
        // Closes the connection; a later refresh would open a new one.
        stopService_v2();
    }

    /**
     * The connection is started before the panel is cleared and the first page is requested, so
     * page 0 has a service to go to.
     */
    public void doRefresh() {
        startService();
        mBaseListPanel.cleanData();
        doRefresh_remote();

    }

    private void doRefresh_remote() {
        noMoreData = false;
        Page = 0;
        // Deletes the whole temp folder, including earlier thumbnails, before they are listed
        // again.
        cleanTempData_small();
        doRequest_remote(Page);
    }

    /**
     * Wraps the progress dialog; the text falls back to the language table's loading tips when
     * tips is empty, and the dialog call is posted because request callbacks may not run on the UI
     * thread.
     */
    private void showLoading(final boolean toShow, final String tips) {
        try {
            String loadTips = LangHelp.getValueByKey(mContext, 2, LangKey_Com.loadingTips);

            if (!TextUtils.isEmpty(tips)) {
                loadTips = tips;

            }
            final String dialogTips = loadTips;
            if (mActivity != null) {

                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        if (toShow) {
                            ((BaseActivity) mActivity).showProgressDialog(true, dialogTips);
                        } else {
                            ((BaseActivity) mActivity).showProgressDialog(false, "");
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindClick() {
        mBaseListPanel.setMyCallback(myCallback);
    }

    private static void sortFileList(List<RecordBean> list) {
        try {
            Collections.sort(list, new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {
                    if (o1 instanceof RecordBean && o2 instanceof RecordBean) {
                        // 按修改时间倒序排列
                        RecordBean file1 = (RecordBean) o1;
                        RecordBean file2 = (RecordBean) o2;
                        return ("" + file2.modifyTime).compareTo("" + file1.modifyTime);
                    } else {
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void startService() {
        // The device address comes from the configured device type; the port is fixed at 9528.
        int deviceType = ModuleConfig.get_DeviceType(mContext);
        String ipAddress = Config_DeviceType.getAddressByType(deviceType);
        startService_v2(ipAddress, 9528);
    }

    private void startService_v2(String ipAddress, int port) {
        try {
            // Starts only when no service exists, so repeated calls while connected reuse the same
            // connection.
            if (mBaseSocketService == null) {
                initSocketMgr();
                if (mBaseSocketService != null) {
                    mBaseSocketService.startService(ipAddress, port, mSocketListener_v2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initSocketMgr() {
        try {
            if (mBaseSocketService == null) {
                mBaseSocketService = new SocketService_V2(mContext);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    SocketListener mSocketListener_v2 = new SocketListener() {
        @Override
        public void onConnected() {
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onConnected() _v2 !!>>>>>>>>>>>>>>");
        }

        @Override
        public void onDisconnect() {
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onDisconnect() _v2 !!>>>>>>>>>>>>>>");
            // The service is stopped and nulled first, so the next request rebuilds the
            // connection, and then the UI is reset and told.
            stopService_v2();
            handle_onDisconnect();
        }

        @Override
        public void onReceivedData(boolean success, RequestParam_V2 requestParam, byte[] resultBuff) {
            Log.d("onReceivedData", "<<<<<<<<<<<<<<<<<<onReceivedData  _v2>>>>>>>>>>>>>>success:");
        }
    };

    private void stopService_v2() {
        try {
            if (mBaseSocketService != null) {
                mBaseSocketService.stopService();
                mBaseSocketService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the UI thread: stops the panel's refresh or load-more state, hides the dialog and shows
     * the connection tips as a toast.
     */
    private void handle_onDisconnect() {
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                mBaseListPanel.onRequest_Stop();
                showLoading(false, "");
                String contipText = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                showReqErrorDialog(contipText);
            }
        });
    }

    private void doRequest_remote(int page) {
        try {
            // Makes sure a connection exists; if creation failed, the request is dropped without
            // any message.
            startService();

            if (mBaseSocketService == null) {
                return;
            }

            showLoading(true, LangHelp.getValueByKey(mContext, 0, LangKey_Com.loadingTips));

            RequestParam_V2 requestParam = new RequestParam_V2();
            // Listing command for folder Dir, the given page and PFMax items; the first argument
            // 112 has the same value as DL_type_new.
            requestParam.reqCmd = CmdParser.genCmd_getPhotoDir(112, Dir, page, PFMax);
            requestParam.waitTime = 100;

            Request_V2 request = new Request_V2();
            request.mReqParam = requestParam;
            request.mReqCallback = null;
            request.mBaseRunnable = new ReqDirRunnable(null, null, requestParam.reqCmd, 0, new ServiceListener() {

                @Override
                public void onFinish(String reqCmd, boolean success, byte[] resultBuff) {
                    Log.d("onFinish", ">>>>>>>>>onFinish>>>>>>>>" + success);

                    List<DataParser_Page.SmallImg> list = null;
                    if (success) {//有数据读
                        // The reply is parsed only on success; a failure passes a null list, which
                        // handle_getPhotoDir treats as the end of the list plus an error toast.
                        list = DataParser_Page.parserData(resultBuff);
                    }
                    handle_getPhotoDir(success, list);

                    // Runs after the page is handled, so the dialog is hidden and the panel's
                    // loading state ends whether or not the reply was good.
                    handle_onFinish_request();
                }

                @Override
                public void onFinish_file(String reqCmd, boolean success, String resultfile) {

                }

                @Override
                public void onReqError() {
                    // Request errors only show the connection toast here; the dialog is hidden by
                    // the other callbacks.
                    String contipText = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                    showReqErrorDialog(contipText);
                }

            });
            request.mBaseRunnable.setWaitTime(100);
            mBaseSocketService.doRequest(request);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void cleanTempData_small() {
        //小图目录
        String smallPath = ModuleConfig.getTempPath(mContext);
        FileUtil.delFile(new File(smallPath));
    }

    /**
     * Turns one decoded page into RecordBeans, updates the paging state, and queues the new items
     * for the panel.
     */
    private void handle_getPhotoDir(boolean success, List<DataParser_Page.SmallImg> filelist) {

        try {
            List<RecordBean> data_New = new ArrayList<>();


            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(DataParser_Page.width, DataParser_Page.height, Bitmap.Config.ARGB_8888);
            }

            // Page moves on for any successful non-null reply, even an empty one, which will then
            // also set noMoreData.
            if (success && filelist != null) {//有数据读
                Page++;

                for (DataParser_Page.SmallImg objSmallImg : filelist) {
                    //小图目录
                    String smallPath = ModuleConfig.getTempPath(mContext);
                    FileUtil.createDir(smallPath);

                    String filename_remote = objSmallImg.name.trim();
                    // The uId is the MD5 of the trimmed remote name keyed with MD5Util.yanma1, so
                    // the same remote file always gets the same uId; RecordTable lookups use uIds
                    // as well.
                    String uId = MD5Util.getMD5String(filename_remote, MD5Util.yanma1);

                    // Each thumbnail gets its own UUID folder, and the file inside keeps the
                    // untrimmed remote name.
                    String smallFilePath = smallPath + File.separator + UIDUtil.getUUID();
                    String savePath = smallFilePath + File.separator + objSmallImg.name;
                    // The name must resolve inside its own folder; for example "a.jpg" gives
                    // <uuid>/a.jpg and is kept, while "../a.jpg" resolves to the temp root and is
                    // skipped. An IOException here ends the whole page in the catch below.
                    if (!isInsideDir(new File(smallFilePath), new File(savePath))) {
                        Log.e("onFinish", ">>>>>>>>>onResult_getPhotoDir skip name_remote:" + filename_remote);
                        continue;
                    }
                    FileUtil.createDir(smallFilePath);

                    // Copies the decoded pixel array into the shared bitmap with stride equal to
                    // its width; the array must hold width * height values.
                    bitmap.setPixels(objSmallImg.pixes, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());//使得所有像素数据生效
                    FileUtil.saveBitmap(bitmap, savePath);

                    RecordBean fileObj = new RecordBean();
                    fileObj.isRemoteFile = true;
                    fileObj.fileType = RecordBean.TYPE_IMG;
                    fileObj.name_remote = filename_remote;
                    fileObj.uId = uId;
                    // Both times are when the list was read on the phone, not when the file was
                    // made on the device.
                    fileObj.captureTime = "" + System.currentTimeMillis();
                    fileObj.modifyTime = "" + System.currentTimeMillis();
                    fileObj.imgPath_small = savePath;
                    data_New.add(fileObj);
                    Log.d("onFinish", ">>>>>>>>>onResult_getPhotoDir >>>>>>>> name_remote:" + filename_remote + "&uId:" + uId);
                }
            }

            // A short page ends paging; for example 25 items keep noMoreData false, while 10 items
            // set it.
            if (!success || filelist == null || filelist.size() < PFMax) {
                Log.e("onFinish", ">>>>>>>>>onResult_getPhotoDir noMoreData>>>>>>>> success:" + success);
                noMoreData = true;
            }


            if (data_New.size() > 0) {
                // data_New is local, so the posted Runnable safely adds this page's items on the
                // UI thread.
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        mBaseListPanel.addData(data_New);
                    }
                });
            }

            if (!success) {
                String contipText = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                showReqErrorDialog(contipText);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first; the added
     * separator stops a sibling like /tmp/ab from matching a base of /tmp/a.
     */
    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.startsWith(basePath + File.separator);
    }

    private void showReqErrorDialog(final String contipText) {
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShortMsg(mContext, contipText);
            }
        });
    }

    /**
     * Downloads one remote file into a temp file named by a UUID, then handles it as a photo or a
     * video. This uses the current connection and does not start one.
     */
    private void downLoadFile(int id, String fileName_remote) {
        RequestParam_V2 requestParam = new RequestParam_V2();
        requestParam.reqCmd = CmdParser.genCmd_getPhotoFile(id, fileName_remote);
        requestParam.waitTime = 100;

        String saveTempPath = ModuleConfig.getTempPath(mContext);
        String localTempFile = saveTempPath + File.separator + UIDUtil.getUUID();

        Request_V2 request = new Request_V2();
        request.mReqParam = requestParam;
        request.mReqCallback = null;
        request.mBaseRunnable = new ReqFileRunnable(null, null, requestParam.reqCmd, localTempFile, new ServiceListener() {
            @Override
            public void onFinish(String remotePath, boolean success, byte[] resultBuff) {

            }

            @Override
            public void onFinish_file(String reqCmd_remote, boolean success, String localTempFile) {
                Log.w("onFinish", ">>>>>>>>>onFinish>>>>>>>>" + success);

                try {
                    if (!success) {
                        String contipText = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                        showReqErrorDialog(contipText);
                    } else {//文件下载成功 ，处理文件
                        // The remote name is read back from the command echoed in the callback,
                        // not from the method argument.
                        String fileName_remote = CmdParser.parserCmd_getPhotoFile(reqCmd_remote).trim();
                        if (fileName_remote.trim().endsWith(RecordHelper.Suffix_JPG)) {//照片
                            byte[] imgbuff = FileUtil.readFileToBytes(localTempFile);

                            int deviceType = ModuleConfig.get_DeviceType(mContext);
                            //删除下载的临时文件,将文件保存至指定目录,转成可浏览的模式
                            Handle_getPhotoFile handle_getPhotoFile = new Handle_getPhotoFile(mContext, null, deviceType, false);
                            boolean writeSuccess_handle = handle_getPhotoFile.handle_getPhotoFile(reqCmd_remote, true, imgbuff);
                            if (writeSuccess_handle) {
                                //跳转文件浏览器,打开该文件
                                String fileUID_remote = handle_getPhotoFile.getFileUID_remote();
                                //临时目录的记录表
                                String tempPath = ModuleConfig.getTempPath(mContext);
                                // The handled photo is looked up in the temp folder's record table
                                // by the uid the handler reports, and that record is opened.
                                RecordTable recordTable = new RecordTable(tempPath);
                                RecordBean recordBeanNew = recordTable.queryRecord(fileUID_remote);
                                //打开文件
                                openRecord(recordBeanNew);
                            }
                        } else {//视频文件
                            int deviceType = ModuleConfig.get_DeviceType(mContext);
                            //删除下载的临时文件,将文件保存至指定目录,转成可浏览的模式
                            Handle_getVideoFile handle_getVideoFile = new Handle_getVideoFile(mContext, deviceType, true);
                            handle_getVideoFile.handle_getVideoFile(reqCmd_remote, success, localTempFile);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In finally so the dialog is hidden and the panel redrawn even when handling
                    // throws.
                    handle_onFinish_request();
                }
            }

            @Override
            public void onReqError() {
            }
        });

        // Videos get a 2000 wait time instead of 100, since writing large files takes longer.
        if (RecordHelper.checkFileType(fileName_remote) == RecordBean.TYPE_VIDEO) {
            request.mBaseRunnable.setWaitTime(2000);// 文件太大,写文件耗时会久一点
        }


        if (mBaseSocketService != null) {
            showLoading(true, "");
            mBaseSocketService.doRequest(request);
        } else {
            // With no connection the disconnect path runs, so the user sees the connection toast
            // instead of a dialog that never closes.
            handle_onDisconnect();
        }
    }

    private void handle_onFinish_request() {
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                showLoading(false, "...");
                mBaseListPanel.notifyDataChange();
                mBaseListPanel.onRequest_Stop();
            }
        });
    }

    /**
     * Opens only image records in FileBrowserActy; a null record or any other type does nothing.
     */
    private void openRecord(final RecordBean recordBeanNew) {
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                if (recordBeanNew != null) {
                    if (recordBeanNew.fileType == RecordBean.TYPE_IMG) {//图片
                        Intent intent = new Intent(mContext, FileBrowserActy.class);
                        intent.putExtra("RecordBean", recordBeanNew);
                        intent.setFlags(0);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void updateTheme() {

    }

    public void notifyDataSetChanged() {
    }

    public void setDeviceBean() {
    }

    /**
     * Progress for the current batch: downloadCount_all is the number of commands sent, and
     * downloadCount counts the successful files.
     */
    int downloadCount_all = 0;
    int downloadCount = 0;

    /**
     * Sends one command per record in a single batched request; downLoad_type is placed in each
     * command, for example DL_type_cover (110) or DL_type_new (112). An empty list sends nothing
     * and shows no dialog.
     */
    public void downLoad_Bat(List<RecordBean> list, int downLoad_type) {
        downloadCount = 0;
        List<String> cmds = new ArrayList<>();
        for (RecordBean recordBean : list) {
            String cmd = CmdParser.genCmd_getPhotoFile(downLoad_type, recordBean.name_remote);
            cmds.add(cmd);
            Log.d("onFinish", ">>>>>>>>>need reqFileRunnable file>>>>>>>>" + recordBean.name_remote);

        }
        downloadCount_all = cmds.size();

        if (cmds.size() > 0) {
            showLoading(true, LangHelp.getValueByKey(mContext, 0, LangKey_Com.loadingTips));
            RequestParam_V2 requestParam = new RequestParam_V2();
            Request_V2 request = new Request_V2();
            ReqFileRunnable_bat runnable_bat = new ReqFileRunnable_bat(mContext);
            request.mBaseRunnable = runnable_bat;
            request.mReqParam = requestParam;

            runnable_bat.setCmds(cmds, new ServiceListener() {

                @Override
                public void onFinish(String reqCmd, boolean success, byte[] resultBuff) {

                }

                @Override
                public void onFinish_file(String reqCmd, boolean success, String resultfile) {
                    Log.d("onFinish_file", ">>>>onFinish_file >>>" + reqCmd + "_" + resultfile);
                    // An empty command marks the end of the batch, which hides the dialog and ends
                    // the panel's loading state.
                    if (TextUtils.isEmpty(reqCmd)) {
                        handle_onFinish_request();
                        return;
                    }

                    if (success) {
                        String fileName_remote = CmdParser.parserCmd_getPhotoFile(reqCmd).trim();
                        Log.d("onFinish_file", ">>>>fileName_remote >>>" + fileName_remote);
                        int deviceType_current = ModuleConfig.get_DeviceType(mContext);
                        //文件下载成功 ，处理文件
                        if (fileName_remote.trim().endsWith(RecordHelper.Suffix_JPG)) {//照片

                            byte[] imgbuff = FileUtil.readFileToBytes(resultfile);
                            // Handled directly in the callback; the result is only logged and no
                            // browser is opened for batch items.
                            Handle_getPhotoFile handle_getPhotoFile = new Handle_getPhotoFile(mContext, null, deviceType_current, true);
                            boolean success_handle = handle_getPhotoFile.handle_getPhotoFile(reqCmd, true, imgbuff);
                            Log.d("onFinish_file", ">>>>success_handle >>>" + success_handle);
                        } else {//视频文件
                            Handle_getVideoFile handle_getVideoFile = new Handle_getVideoFile(mContext, deviceType_current, true);
                            handle_getVideoFile.handle_getVideoFile(reqCmd, success, resultfile);
                        }

                        // Only successful files are counted, so with 10 requested and 2 failed the
                        // last text is "8/10".
                        downloadCount++;
                        showLoading(true, downloadCount + "/" + downloadCount_all);

                    }
                }

                @Override
                public void onReqError() {
                }
            });

            if (mBaseSocketService != null) {
                mBaseSocketService.doRequest(request);
            } else {
                handle_onDisconnect();
            }
        }

    }

}
