/*
 * Lists the photo and video files held on a connected device in a grid, one page of thumbnails at
 * a time, and downloads files on click or in a batch. doRefresh clears the grid and the temp
 * folder, opens the socket service if needed and asks for page 0. Each reply is turned into
 * thumbnail files and RecordBeans, which are posted to the grid on the UI thread. The page counter
 * and the noMoreData flag are shared by refresh, the grid's next-page callback and the reply
 * handler. Downloads reuse the same socket service, and a disconnect drops it so the next request
 * opens a new one.
 */
package com.mitezo.uti260v.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.BaseActivity;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.util.UIDUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.config.Config_DeviceType;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.language.LangHelp;
import com.mitezo.uti260v.socket.BaseSocketService;
import com.mitezo.uti260v.socket.ServiceListener;
import com.mitezo.uti260v.socket.SocketListener;
import com.mitezo.uti260v.socket.parser.CmdParser;
import com.mitezo.uti260v.socket.parser.DataParser_Page;
import com.mitezo.uti260v.socket.request.ReqDirRunnable;
import com.mitezo.uti260v.socket.request.ReqFileRunnable;
import com.mitezo.uti260v.socket.request.ReqFileRunnable_bat;
import com.mitezo.uti260v.socket.v2.RequestParam_V2;
import com.mitezo.uti260v.socket.v2.Request_V2;
import com.mitezo.uti260v.socket.v2.SocketService_V2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A widget that wraps a GridPanel and links its refresh, next-page and item-click callbacks to
 * socket requests to the device.
 */
public class Folder_Remote extends BaseWidget {

    /**
     * Container from the inflated layout that holds the grid's root view, filled to match the
     * parent.
     */
    LinearLayout lay_contend;

    /**
     * Grid that owns the list data and the selection state; most public methods here only pass
     * calls on to it.
     */
    GridPanel mBaseListPanel;

    /**
     * Null until startService creates it and null again after stopService_v2 or a disconnect;
     * request paths test it before use.
     */
    BaseSocketService mBaseSocketService = null;

    /**
     * Last item passed to onItemClick, kept even when a later null item returns early.
     */
    RecordBean fileObj_click;
    /**
     * Random id from 1 to 100 made on each click and sent as the first argument of the download
     * command.
     */
    int clickId;

    //刷新
    int Dir = 0, Page = 0, PFMax = 25;

    /**
     * Made once at the thumbnail size given by DataParser_Page and reused for every thumbnail:
     * each item overwrites its pixels and is saved before the next item.
     */
    Bitmap bitmap;
    /**
     * Values callers can pass as DL_type to downLoad_Bat, where they go into each download
     * command.
     */
    public static int DL_type_cover = 110, DL_type_new = 112;

    public Folder_Remote(Context mContext, Activity mActivity) {
        super(mContext, mActivity);

        // Needs mBaseListPanel to exist already, so the base constructor must have built the view
        // by the time this runs.
        bindClick();
    }

    @Override
    protected View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout._260v_folder_remote_main, null);
        lay_contend = view.findViewById(R.id.lay_contend);

        // Passes a null callback here; the real callback is set later by bindClick.
        mBaseListPanel = new GridPanel(mContext, mActivity, null);
        lay_contend.addView(mBaseListPanel.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    protected void updateTheme() {

    }

    public void setDeviceBean() {
    }


    /**
     * These selection helpers catch any exception from the grid and return false or null instead
     * of throwing.
     */
    public boolean isSelectMode() {
        try {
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
        return null;
    }

    /**
     * Unlike its neighbours this one has no try/catch, so a failure from the grid reaches the
     * caller.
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
    public boolean checkAllSelected(){
        try {
            return mBaseListPanel.checkAllSelected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }


    public void notifyDataSetChanged() {

    }


    /**
     * Order matters: the service is started, then the grid is emptied, then state is reset and
     * page 0 is requested.
     */
    public void doRefresh() {
        startService();

        mBaseListPanel.cleanData();
        doRefresh_remote();
    }

    /**
     * Closes the socket and nulls the field so the next refresh opens a new connection.
     */
    public void onDestroy() {
        stopService_v2();
    }

    //-----------------------------------------------------------------------------------------
    //逻辑处理
    //-----------------------------------------------------------------------------------------
    private void doRefresh_remote() {
        // Resets paging: Dir stays 0, Page is the next page index to ask for, and PFMax (25) is
        // both the page size asked for and the limit for a full page.
        noMoreData = false;
        Page = 0;

        // Deletes the whole directory from ModuleConfig.getTempPath, which also holds downloaded
        // files and the path given to RecordTable.
        cleanTempData_small(); //清理缩略图

        doRequest_remote(Page);
    }

    /**
     * Set once a reply is missing, fails, or has fewer than PFMax items; it stops onRequest_Next
     * until a refresh clears it.
     */
    boolean noMoreData;

    /**
     * The dialog is switched inside a Runnable posted to the root view, so it changes on the UI
     * thread whatever thread calls this. mActivity must be a BaseActivity, and nothing happens
     * when it is null.
     */
    private void showLoading(boolean isShow, String msg) {
        try {
            LangHelp.getValueByKey(mContext, 2, LangKey_Com.loadingTips);
            final boolean toShow = isShow;
            final String tips = msg;
            if (mActivity != null) {
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        if (toShow) {
                            ((BaseActivity) mActivity).showProgressDialog(true, tips);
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

    GridPanel.MyCallback myCallback = new GridPanel.MyCallback() {
        @Override
        public void onItemClick(final RecordBean fileObj) {
            fileObj_click = fileObj;

            // Math.random() is in [0,1), so the cast gives 1 to 100, for example 0.374 gives 38.
            clickId = (int) (Math.random() * 100 + 1);
            // The click is recorded before this null check, so fileObj_click can end up null.
            if (fileObj == null) return;
            int id = clickId;
            downLoadFile(id, fileObj.name_remote);
        }

        @Override
        public void onRequest_Refresh() {
            doRefresh();
        }

        @Override
        public void onRequest_Next() {
            Log.e("onFinish", ">>>>>>>>> onRequest_Next>>>>>>>> noMoreData:" + noMoreData);
            // Page has already been increased by each good reply, so after pages 0 and 1 have
            // loaded this asks for page 2.
            if (noMoreData) {
                return;
            }

            doRequest_remote(Page);
        }
    };


    //刷新一页
    private void doRequest_remote(int page) {
        try {
            startService();

            // If the service could not be made, returns before the loading dialog is shown, so the
            // grid gets no stop call from this path.
            if (mBaseSocketService == null) return;
            String loadingTips = LangHelp.getValueByKey(mContext, 0, LangKey_Com.loadingTips);
            showLoading(true, loadingTips);

            RequestParam_V2 mReqParam = new RequestParam_V2();
            // Builds the directory command from a fixed first value, the folder Dir, the page
            // index and the page size PFMax.
            mReqParam.reqCmd = CmdParser.genCmd_getPhotoDir(112, Dir, page, PFMax);
            mReqParam.waitTime = 100;

            Request_V2 request = new Request_V2();
            request.mReqParam = mReqParam;
            request.mReqCallback = null;
            request.mBaseRunnable = new ReqDirRunnable(null, null, mReqParam.reqCmd, 0, new ServiceListener() {
                @Override
                public void onFinish(String cmd, boolean success, byte[] data) {
                    Log.d("onFinish", ">>>>>>>>>onFinish>>>>>>>>" + success);

                    List<DataParser_Page.SmallImg> smallImgList = null;
                    if (success) {
                        // Only a good reply is parsed; on failure a null list goes to
                        // handle_getPhotoDir, which then sets noMoreData and shows the error
                        // toast.
                        smallImgList = DataParser_Page.parserData(data);
                    }

                    handle_getPhotoDir(success, smallImgList);

                    // Runs after each reply, good or bad, to hide the dialog and end the grid's
                    // loading state.
                    handle_onFinish_request();
                }

                @Override
                public void onFinish_file(String cmd, boolean success, String filePath) {

                }

                @Override
                public void onReqError() {
                    // Only shows the connection toast; the loading dialog is not hidden here.
                    String loadingTips = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                    showReqErrorDialog(loadingTips);
                }
            });

            mBaseSocketService.doRequest(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void handle_onFinish_request() {
        // Posted to the UI thread because the reply callback may run on the socket thread.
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
     * Turns one page reply into saved thumbnails and RecordBeans. With PFMax 25, a reply of 25
     * items leaves noMoreData false so scrolling asks for more, while 12 items or a failure sets
     * it true.
     */
    private void handle_getPhotoDir(boolean success, List<DataParser_Page.SmallImg> dataList) {
        try {
            List<RecordBean> data_New = new ArrayList<RecordBean>();

            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(DataParser_Page.width, DataParser_Page.height, Bitmap.Config.ARGB_8888);
            }
            if (success) {
                if (dataList != null) {
                    // Page only moves forward on a good reply, so a failed page is asked for again
                    // on the next refresh rather than skipped.
                    Page++;

                    for (DataParser_Page.SmallImg item : dataList) {
                        String tempPath = ModuleConfig.getTempPath(mContext);
                        FileUtil.createDir(tempPath);

                        // The trimmed name is used for the MD5 uId and name_remote, but the
                        // untrimmed name builds the thumbnail path.
                        String name_remote = item.name.trim();//缩略图文件名,唯一
                        String uId = MD5Util.getMD5String(name_remote, MD5Util.yanma1);

                        //保存缩略图bmp
                        String imgPath = tempPath + File.separator + UIDUtil.getUUID();
                        // Each thumbnail gets its own UUID subfolder, so two items with the same
                        // file name never overwrite each other.
                        String imgPath_small = imgPath + File.separator + item.name;
                        // Skips any item whose name resolves outside its UUID folder, for example
                        // one holding "../", so no file is written elsewhere.
                        if (!isInsideDir(imgPath, imgPath_small)) {
                            Log.e("onFinish", ">>>>>>>>>onResult_getPhotoDir skip name:" + name_remote);
                            continue;
                        }
                        FileUtil.createDir(imgPath);

                        // Copies the item's pixel array into the shared bitmap row by row using
                        // the bitmap's own width as the stride, so the array must hold at least
                        // width × height values.
                        bitmap.setPixels(item.pixes, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                        FileUtil.saveBitmap(bitmap, imgPath_small);


                        RecordBean bean = new RecordBean();
                        bean.isRemoteFile = true;
                        bean.fileType = RecordBean.TYPE_IMG;

                        bean.name_remote = name_remote;
                        bean.uId = uId;
                        // Both times are set to the moment of parsing, so every item on a page
                        // gets nearly the same time.
                        bean.captureTime = System.currentTimeMillis() + "";
                        bean.modifyTime = System.currentTimeMillis() + "";
                        bean.imgPath_small = imgPath_small;

                        Log.d("onFinish", ">>>>>>>>>onResult_getPhotoDir >>>>>>>> name_remote:" + name_remote + "&uId:" + uId);

                        data_New.add(bean);
                    }
                }
            }
            if (!success || dataList == null || dataList.size() < PFMax) {
                Log.e("onFinish", ">>>>>>>>>onResult_getPhotoDir noMoreData>>>>>>>> success:" + success);
                noMoreData = true;
            }

            if (data_New.size() > 0) {
                // Items are added on the UI thread; an empty page adds nothing and posts no
                // Runnable.
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        mBaseListPanel.addData(data_New);
                    }
                });
            }


            if (!success) {
                String loadingTips = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                showReqErrorDialog(loadingTips);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves both paths to canonical form, following "..", ".", and links, then checks that the
     * file path starts with the folder path plus a separator.
     */
    private static boolean isInsideDir(String dirPath, String filePath) {
        try {
            String base = new File(dirPath).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            // The added separator stops a sibling being counted as inside: for the folder /t/ab,
            // the file /t/abc/x starts with "/t/ab" but not with "/t/ab/".
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, so the item is skipped.
            return false;
        }
    }

    private void cleanTempData_small() {
        String tempPath = ModuleConfig.getTempPath(mContext);
        File file = new File(tempPath);
        FileUtil.delFile(file);
    }

    // Sorts by modifyTime, newest first
    private static void sortFileList(List<RecordBean> list) {
        try {
            // Compares the string forms of modifyTime with the arguments swapped, giving
            // descending order; the comparison is by characters, not by number.
            Collections.sort(list, new Comparator() {
                public int compare(Object o1, Object o2) {
                    if (o1 instanceof RecordBean && o2 instanceof RecordBean) {
                        RecordBean fruit1 = (RecordBean) o1;
                        RecordBean fruit2 = (RecordBean) o2;

                        return (fruit2.modifyTime + "").compareTo(fruit1.modifyTime + "");
                    } else {
                        // A non-RecordBean element throws here; the catch below only prints it and
                        // leaves the list as far as the sort got.
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-----------------------------------------------------------------------------------------
    //连接数据
    //-----------------------------------------------------------------------------------------
    private void startService() {
        // The host comes from the stored device type; the port is fixed at 9528.
        String serverAddress = Config_DeviceType.getAddressByType(ModuleConfig.get_DeviceType(mContext));
        int port = 9528;

        startService_v2(serverAddress, port);
    }

    private void startService_v2(String serverAddress, int port) {
        try {
            // Does nothing while a service exists, so repeated refreshes and page requests reuse
            // one connection.
            if (mBaseSocketService == null) {
                initSocketMgr();
                if (mBaseSocketService != null) {
                    mBaseSocketService.startService(serverAddress, port, mSocketListener_v2);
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

    /**
     * Nulling the field after stopping is what lets startService_v2 build a new service next time.
     */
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
     * Posts a UI reset: ends the grid's loading state, hides the dialog and shows the connection
     * toast.
     */
    private void handle_onDisconnect() {
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                mBaseListPanel.onRequest_Stop();
                showLoading(false, "");

                String loadingTips = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                showReqErrorDialog(loadingTips);
            }
        });
    }

    SocketListener mSocketListener_v2 = new SocketListener() {
        @Override
        public void onConnected() {
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onConnected() _v2 !!>>>>>>>>>>>>>>");

        }

        @Override
        public void onDisconnect() {
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onDisconnect() _v2 !!>>>>>>>>>>>>>>");

            // Drops the service before telling the UI, so any request made after this point opens
            // a new connection.
            stopService_v2();
            handle_onDisconnect();
        }


        @Override
        public void onReceivedData(boolean success, RequestParam_V2 mReqParam, byte[] data) {

            Log.d("onReceivedData", "<<<<<<<<<<<<<<<<<<onReceivedData  _v2>>>>>>>>>>>>>>success:");
        }


    };


    //-----------------------------------------------------------------------------------------
    //其他处理
    //-----------------------------------------------------------------------------------------
    private void showReqErrorDialog(final String tips) {
        // Posted so the toast is shown on the UI thread even when called from a socket callback.
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShortMsg(mContext, tips);
            }
        });
    }


    /**
     * Called from the constructor, so every grid callback goes to myCallback from the start.
     */
    private void bindClick() {
        mBaseListPanel.setMyCallback(myCallback);
    }

    /**
     * Fetches one file into a UUID-named temp file, then passes it to the photo or video handler
     * by its file name.
     */
    private void downLoadFile(int itemClickId, String name_remote) {
        RequestParam_V2 mReqParam = new RequestParam_V2();
        mReqParam.reqCmd = CmdParser.genCmd_getPhotoFile(itemClickId, name_remote);
        mReqParam.waitTime = 100;
        String tempPath = ModuleConfig.getTempPath(mContext);
        String fileName = UIDUtil.getUUID();
        String tempFilePath = tempPath + File.separator + fileName;

        Request_V2 request = new Request_V2();
        request.mReqParam = mReqParam;
        request.mReqCallback = null;


        request.mBaseRunnable = new ReqFileRunnable(null, null, mReqParam.reqCmd, tempFilePath, new ServiceListener() {
            @Override
            public void onFinish(String cmd, boolean success, byte[] data) {


            }

            @Override
            public void onFinish_file(String cmd, boolean success, String filePath) {
                Log.w("onFinish", ">>>>>>>>>onFinish>>>>>>>>" + success);

                try {
                    // On failure only a toast is shown here; the finally block still hides the
                    // loading dialog.
                    if (!success) {
                        String loadingTips = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                        showReqErrorDialog(loadingTips);

                        return;
                    }

                    // The remote name is read back from the command rather than from the click,
                    // and its suffix picks the handler.
                    String fileName_remote = CmdParser.parserCmd_getPhotoFile(cmd).trim();
                    if (fileName_remote.endsWith(RecordHelper.Suffix_JPG)) {
                        byte[] imgData = FileUtil.readFileToBytes(filePath);
                        // The single-item path passes false as the last argument, while the batch
                        // path passes true.
                        Handle_getPhotoFile handle_getPhotoFile = new Handle_getPhotoFile(mContext, null, ModuleConfig.get_DeviceType(mContext), false);
                        boolean isSuccess = handle_getPhotoFile.handle_getPhotoFile(cmd, true, imgData);
                        if (isSuccess) {
                            String fileUID_remote = handle_getPhotoFile.getFileUID_remote();

                            String tempPath = ModuleConfig.getTempPath(mContext);
                            // The stored record is looked up by the UID the handler gives back and
                            // opened; a failed lookup gives null, which openRecord ignores.
                            RecordBean recordBean = new RecordTable(tempPath).queryRecord(fileUID_remote);

                            openRecord(recordBean);
                        }
                    } else {
                        Handle_getVideoFile handle_giles_new = new Handle_getVideoFile(mContext, ModuleConfig.get_DeviceType(mContext), true);
                        handle_giles_new.handle_getVideoFile(cmd, success, filePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including the early return and exceptions, so the dialog
                    // is always hidden.
                    handle_onFinish_request();
                }

            }

            @Override
            public void onReqError() {

            }

        });
        // Video files get a wait time of 2000 in place of the 100 set on the request parameters.
        int fileType = RecordHelper.checkFileType(name_remote);
        if (fileType == RecordBean.TYPE_VIDEO) {
            request.mBaseRunnable.setWaitTime(2000);
        }

        // With no service, no request is sent and the disconnect reset and toast are shown
        // instead.
        if (mBaseSocketService != null) {
            showLoading(true, "");
            mBaseSocketService.doRequest(request);
        } else {
            handle_onDisconnect();
        }


    }


    /**
     * Opens the file browser only for image records; null records and other types do nothing.
     */
    private void openRecord(final RecordBean recordBeanNew) {
        getRoot().post(new Runnable() {
            @Override
            public void run() {

                if (recordBeanNew != null) {
                    if (recordBeanNew.fileType == RecordBean.TYPE_IMG) {
                        Intent intent = new Intent(mContext, FileBrowserActy.class);
                        intent.putExtra("RecordBean", recordBeanNew);
                        intent.setFlags(0);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }


    /**
     * Batch progress counters: the total is set from the command list and the done count rises
     * only for files that succeed.
     */
    int downloadCount_all = 0, downloadCount = 0;

    public void downLoad_Bat(List<RecordBean> selectedList, int DL_type) {

        // Only the done count is reset here; the total is replaced just below.
        downloadCount = 0;

        //需要下载的文件
        List<String> cmds = new ArrayList<>();
        for (RecordBean recordBean : selectedList) {
            String cmd = CmdParser.genCmd_getPhotoFile(DL_type, recordBean.name_remote);
            cmds.add(cmd);
            Log.d("onFinish", ">>>>>>>>>need reqFileRunnable file>>>>>>>>" + recordBean.name_remote);
        }
        // An empty selection sets the total to 0 and returns without a dialog or request; a null
        // list throws from the loop.
        downloadCount_all = cmds.size();
        if (cmds.size() > 0) {
            String loadingTips = LangHelp.getValueByKey(mContext, 0, LangKey_Com.loadingTips);
            showLoading(true, loadingTips);

            RequestParam_V2 mReqParam = new RequestParam_V2();
            Request_V2 request = new Request_V2();
            // One request carries all commands, and its runnable reports each file through
            // onFinish_file and then once more with an empty cmd.
            ReqFileRunnable_bat runnable = new ReqFileRunnable_bat(mContext);
            request.mBaseRunnable = runnable;
            request.mReqParam = mReqParam;
            runnable.setCmds(cmds, new ServiceListener() {
                @Override
                public void onFinish(String cmd, boolean success, byte[] data) {

                }

                @Override
                public void onFinish_file(String cmd, boolean success, String filePath) {
                    Log.d("onFinish_file", ">>>>onFinish_file >>>" + cmd + "_" + filePath);

                    // An empty cmd marks the end of the batch
                    if(TextUtils.isEmpty(cmd)){
                        handle_onFinish_request();
                        return;
                    }

                    // Failed files are not counted, so with five files and one failure the dialog
                    // ends at 4/5 before the last call hides it.
                    if (success) {
                        String fileName_remote = CmdParser.parserCmd_getPhotoFile(cmd).trim();
                        Log.d("onFinish_file", ">>>>fileName_remote >>>" + fileName_remote);
                        if (fileName_remote.endsWith(RecordHelper.Suffix_JPG)) {
                            byte[] imgData = FileUtil.readFileToBytes(filePath);
                            Handle_getPhotoFile handle_getPhotoFile = new Handle_getPhotoFile(mContext, null, ModuleConfig.get_DeviceType(mContext), true);
                            boolean isSuccess = handle_getPhotoFile.handle_getPhotoFile(cmd, true, imgData);

                            Log.d("onFinish_file", ">>>>success_handle >>>" + isSuccess);
                        } else {
                            Handle_getVideoFile handle_giles_new = new Handle_getVideoFile(mContext, ModuleConfig.get_DeviceType(mContext), true);
                            handle_giles_new.handle_getVideoFile(cmd, success, filePath);
                        }

                        downloadCount += 1;
                        // Called from the download callback; showLoading posts to the UI thread,
                        // so updating the dialog from here is fine.
                        showLoading(true, downloadCount + "/" + downloadCount_all);
                    }
                }

                @Override
                public void onReqError() {

                }

            });
            // Without a service the batch is not sent, and the dialog that was just shown is
            // hidden by the disconnect reset.
            if (mBaseSocketService != null) {
                mBaseSocketService.doRequest(request);
            } else {
                handle_onDisconnect();
            }
        }


    }


}
