/*
 * Lists thumbnails of files held on a remote device and downloads chosen files over a socket
 * service. A refresh starts the service, clears the grid and the local temp folder, then asks for
 * the directory listing one page at a time. Each reply's thumbnails are saved as local image files
 * and added to the GridPanel as RecordBean entries, while Page and noMoreData decide whether the
 * grid's "next" request sends another page request. Clicking an item downloads that one file and
 * opens images in FileBrowserActy, and downLoad_Bat fetches a whole selection in one batched
 * request. UI work triggered from socket callbacks is posted onto the root view, and a disconnect
 * stops the service and shows a connection toast.
 */
package com.mitezo.uti165bj.record;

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
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.bean.RecordBean;
import com.mitezo.uti165bj.config.Config_DeviceType;
import com.mitezo.uti165bj.config.ModuleConfig;
import com.mitezo.uti165bj.language.LangHelp;
import com.mitezo.uti165bj.socket.BaseSocketService;
import com.mitezo.uti165bj.socket.ServiceListener;
import com.mitezo.uti165bj.socket.SocketListener;
import com.mitezo.uti165bj.socket.parser.CmdParser;
import com.mitezo.uti165bj.socket.parser.DataParser_Page;
import com.mitezo.uti165bj.socket.request.ReqDirRunnable;
import com.mitezo.uti165bj.socket.request.ReqFileRunnable;
import com.mitezo.uti165bj.socket.request.ReqFileRunnable_bat;
import com.mitezo.uti165bj.socket.v2.RequestParam_V2;
import com.mitezo.uti165bj.socket.v2.Request_V2;
import com.mitezo.uti165bj.socket.v2.SocketService_V2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Folder_Remote extends BaseWidget {

    /**
     * bindClick dereferences mBaseListPanel, which is only assigned in initView, so the view must
     * already be built by the time the base constructor returns.
     */
    public Folder_Remote(Context mContext, Activity activity) {
        super(mContext, activity);
        bindClick();
    }

    static public int DL_type_cover = 110;
    static public int DL_type_new = 112;

    LinearLayout lay_contend;
    GridPanel mBaseListPanel;

    BaseSocketService mBaseSocketService = null;
    /**
     * Directory index sent with every listing request; nothing here changes it from 0.
     */
    int Dir = 0;
    /**
     * Index of the next listing page to request: reset to 0 by doRefresh_remote and advanced in
     * handle_getPhotoDir only after a successful, parsed reply.
     */
    int Page = 0;
    /**
     * Page size sent with each listing request; a reply with fewer entries than this is taken as
     * the last page.
     */
    int PFMax = 25;
    /**
     * Once set, onRequest_Next sends nothing until doRefresh_remote clears it.
     */
    boolean noMoreData;

    @Override
    protected View initView() {
        // The layout is inflated with no parent, and the grid panel is added to lay_contend so
        // that it fills it in both directions.
        View root = LayoutInflater.from(mContext).inflate(R.layout._165bj_folder_remote_main, null);
        lay_contend = root.findViewById(R.id.lay_contend);
        mBaseListPanel = new GridPanel(mContext, mActivity, null);
        lay_contend.addView(mBaseListPanel.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        return root;
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * Drops the socket service so that the next startService call creates a fresh one.
     */
    public void onDestroy() {
        stopService_v2();
    }

    public void notifyDataSetChanged() {

    }

    public void setDeviceBean() {
    }

    /**
     * The service is started before the grid is cleared so that doRequest_remote finds a
     * connection to send on.
     */
    public void doRefresh() {
        startService();
        mBaseListPanel.cleanData();//清除所有数据，
        doRefresh_remote();
    }

    /**
     * Paging state is reset before page 0 is requested; otherwise the request would continue from
     * the old page index or stay blocked by noMoreData.
     */
    private void doRefresh_remote() {
        noMoreData = false;
        Page = 0;
        // Hands the whole temp root to FileUtil.delFile; downLoadFile and the listing's thumbnail
        // folders write into the same root.
        cleanTempData_small();
        doRequest_remote(Page);
    }

    /**
     * Posting to the root view lets socket worker threads call this; nothing happens when there is
     * no activity, and the activity must be a BaseActivity for the cast to work.
     */
    private void showLoading(final boolean toShow, final String tips) {
        try {
            String laodinTips = LangHelp.getValueByKey(mContext, 2, LangKey_Com.loadingTips);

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


    /**
     * Handed to the grid in bindClick; the grid reports item clicks, pull-to-refresh and requests
     * for the next page through it.
     */
    protected GridPanel.MyCallback myCallback = new GridPanel.MyCallback() {

        @Override
        public void onItemClick(RecordBean recordBean) {
            fileObj_click = recordBean;
            // Math.random() * 100 lies in [0, 100), so after adding 1 and truncating, the id is an
            // integer from 1 to 100; it becomes the first argument of the file command.
            clickId = (int) (Math.random() * 100 + 1);
            if (recordBean == null) return;

            downLoadFile(clickId, recordBean.name_remote);
        }

        @Override
        public void onRequest_Refresh() {

            doRefresh();
        }

        @Override
        public void onRequest_Next() {
            Log.e("onFinish", ">>>>>>>>> onRequest_Next>>>>>>>> noMoreData:" + noMoreData);
            // Page already points past the last page received, because handle_getPhotoDir advances
            // it on success.
            if (!noMoreData) {
                doRequest_remote(Page);
            }
        }
    };

    /**
     * This wrapper and the selection wrappers below it (except setAllSelect) swallow panel
     * exceptions, so callers get false, null or no effect rather than a crash.
     */
    public boolean isSelectMode() {
        try {
            return mBaseListPanel.isSelectMode();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setSelectMode(boolean selectMode) {
        try {
            mBaseListPanel.setSelectMode(selectMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the panel throws, so callers must handle a null list.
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
            return false;
        }
    }

    private void bindClick() {
        mBaseListPanel.setMyCallback(myCallback);
    }

    /**
     * Orders newest first by comparing modifyTime as strings, second element against first; for
     * example, "1700" sorts before "1600". Failures are only logged, leaving the list partly or
     * wholly unsorted.
     */
    private static void sortFileList(List<RecordBean> files) {
        try {
            //根据修改时间 递减，，最新拍摄的期前。
            Collections.sort(files, new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {
                    if (!(o1 instanceof RecordBean) || !(o2 instanceof RecordBean)) {
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }
                    RecordBean file1 = (RecordBean) o1;
                    RecordBean file2 = (RecordBean) o2;
                    return ("" + file2.modifyTime).compareTo("" + file1.modifyTime);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*v2*/
    private void startService() {
        // The server address is chosen by the configured device type; the port is fixed at 9528.
        startService_v2(Config_DeviceType.getAddressByType(ModuleConfig.get_DeviceType(mContext)),
                9528);
    }

    /**
     * Does nothing while a service already exists, so repeated refreshes and page requests reuse
     * one connection and one listener.
     */
    private void startService_v2(String serverIp, int serverPort) {
        try {
            if (mBaseSocketService == null) {
                initSocketMgr();
                if (mBaseSocketService != null) {
                    mBaseSocketService.startService(serverIp, serverPort, mSocketListener_v2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSocketMgr() {
        try {
            if (mBaseSocketService == null)
                mBaseSocketService = new SocketService_V2(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the field is what lets startService build a new service after a disconnect or
     * destroy.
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

    SocketListener mSocketListener_v2 = new SocketListener() {

        @Override
        public void onConnected() {
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onConnected() _v2 !!>>>>>>>>>>>>>>");
        }

        /*
         *	服务断开
         */
        @Override
        public void onDisconnect() {
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onDisconnect() _v2 !!>>>>>>>>>>>>>>");
            // The service is dropped before the UI is told, so any later refresh or page request
            // reconnects instead of using the dead service.
            stopService_v2();
            handle_onDisconnect();
        }

        @Override
        public void onReceivedData(boolean isSuc, RequestParam_V2 param, byte[] data) {
            Log.d("onReceivedData", "<<<<<<<<<<<<<<<<<<onReceivedData  _v2>>>>>>>>>>>>>>success:");
        }

    };

    private void handle_onDisconnect() {

        // Posted because the disconnect arrives on the socket side; it ends the grid's loading
        // state, hides the progress dialog and shows the connection toast.
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                mBaseListPanel.onRequest_Stop();
                showLoading(false, "");
                String contip = LangHelp.getValueByKey(mContext, 0,
                        LangKey_Com.com_conTips);
                showReqErrorDialog(contip);
            }
        });
    }

    /**
     * Sends one directory-page request: the parsed reply goes to handle_getPhotoDir, then
     * handle_onFinish_request closes the loading state.
     */
    private void doRequest_remote(final int page) {
        try {
            startService();

            // If the service could not be created, the method returns without showing loading or
            // sending anything.
            if (mBaseSocketService == null) return;

            showLoading(true, LangHelp.getValueByKey(mContext, 0, LangKey_Com.loadingTips));

            RequestParam_V2 reqParam = new RequestParam_V2();
            {
                // The command carries the fixed value 112, the directory index, the requested page
                // and the page size.
                reqParam.reqCmd = CmdParser.genCmd_getPhotoDir(112, Dir, page, PFMax);
                reqParam.waitTime = 100;
            }

            Request_V2 request = new Request_V2();
            {
                request.mReqParam = reqParam;
                request.mReqCallback = null;
                request.mBaseRunnable = new ReqDirRunnable(null, null, reqParam.reqCmd, 0, new ServiceListener() {

                    @Override
                    public void onFinish(String request, boolean success, byte[] data) {
                        Log.d("onFinish", ">>>>>>>>>onFinish>>>>>>>>" + success);
                        List<DataParser_Page.SmallImg> list = null;
                        // The reply is parsed only on success; on failure handle_getPhotoDir
                        // receives null and marks the end of data.
                        if (success) list = DataParser_Page.parserData(data);
                        handle_getPhotoDir(success, list);

                        handle_onFinish_request();
                    }

                    @Override
                    public void onFinish_file(String request, boolean success, String filePath) {
                    }

                    @Override
                    public void onReqError() {
                        String contip = LangHelp.getValueByKey(mContext, 0,
                                LangKey_Com.com_conTips);
                        // A request error shows only the connection toast.
                        showReqErrorDialog(contip);
                    }

                });
                request.mBaseRunnable.setWaitTime(100);
            }

            mBaseSocketService.doRequest(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cleanTempData_small() {
        String thumbRoot = ModuleConfig.getTempPath(mContext);
        FileUtil.delFile(new File(thumbRoot));
    }

    /**
     * One bitmap sized to the parser's thumbnail dimensions is created lazily and reused for every
     * thumbnail on every page; each entry overwrites its pixels before saving.
     */
    Bitmap bitmap;

    /**
     * Turns one page of thumbnails into RecordBeans. The page counter advances for any successful
     * non-null list, even an empty one.
     */
    private void handle_getPhotoDir(boolean success, List<DataParser_Page.SmallImg> list) {
        try {
            final List<RecordBean> data_New = new ArrayList<RecordBean>();

            if (bitmap == null) bitmap = Bitmap.createBitmap(DataParser_Page.width, DataParser_Page.height, Bitmap.Config.ARGB_8888);

            if (success && list != null) {
                Page++;
                for (DataParser_Page.SmallImg img : list) {
                    //handleSmallImg
                    String thumbRoot = ModuleConfig.getTempPath(mContext);
                    FileUtil.createDir(thumbRoot);

                    String remoteName = img.name.trim();
                    String localName = new File(img.name).getName();
                    // Names whose last path part is empty, "." or ".." are skipped, so every saved
                    // file stays inside its own folder; skipped entries still count toward the
                    // page-size check below.
                    if (localName.isEmpty() || ".".equals(localName) || "..".equals(localName)) {
                        continue;
                    }
                    // The bean's uId is derived from the trimmed remote name alone, so the same
                    // remote file gets the same uId on every refresh.
                    String md5int = MD5Util.getMD5String(remoteName, MD5Util.yanma1);
                    String nameTep = UIDUtil.getUUID();
                    // Each thumbnail gets its own random subfolder, so two remote files with the
                    // same base name in different directories do not overwrite each other.
                    String floder = thumbRoot + File.separator + nameTep;
                    String fileName = floder + File.separator + localName;
                    FileUtil.createDir(floder);

                    // Copies the whole width times height area with a row stride equal to the
                    // width, so img.pixes must hold at least width times height values.
                    bitmap.setPixels(img.pixes, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    FileUtil.saveBitmap(bitmap, fileName);
                    //add2Temp
                    RecordBean bean = new RecordBean();
                    bean.isRemoteFile = true;
                    bean.fileType = RecordBean.TYPE_IMG;
                    bean.name_remote = remoteName;
                    bean.uId = md5int;
                    // Capture and modify times are set to the moment of listing, not to times
                    // reported by the device.
                    bean.captureTime = System.currentTimeMillis() + "";
                    bean.modifyTime = System.currentTimeMillis() + "";
                    bean.imgPath_small = fileName;

                    Log.d("onFinish", ">>>>>>>>>onResult_getPhotoDir >>>>>>>> name_remote:" + remoteName + "&uId:" + md5int);
                    data_New.add(bean);
                }
            }

            // With PFMax 25, a successful page of 25 entries allows another request, while 12
            // entries, a null list or a failure stops paging.
            if (!success || list == null || list.size() < PFMax) {
                Log.e("onFinish", ">>>>>>>>>onResult_getPhotoDir noMoreData>>>>>>>> success:" + success);
                noMoreData = true;
            }

            if (data_New.size() > 0) {
                // Adding is posted to the UI thread because this method runs from the socket
                // callback.
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        mBaseListPanel.addData(data_New);
                    }
                });
            }

            if (!success) {
                //disConnect!
                String contip = LangHelp.getValueByKey(mContext, 0,
                        LangKey_Com.com_conTips);
                showReqErrorDialog(contip);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the name, this shows a short toast, posted so it can be called from socket threads.
     */
    private void showReqErrorDialog(final String contip) {
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShortMsg(mContext, contip);
            }
        });
    }

    /**
     * Id and bean of the most recent grid click; onItemClick sets both before it checks the bean
     * for null.
     */
    int clickId;

    RecordBean fileObj_click;

    /**
     * Downloads one remote file into a random, extension-less path under the temp root. This
     * method does not start the service, so with no service it goes straight to the disconnect
     * handling.
     */
    private void downLoadFile(int clickId_new, String name_remote) {
        RequestParam_V2 reqParam = new RequestParam_V2();
        {
            reqParam.reqCmd = CmdParser.genCmd_getPhotoFile(clickId_new, name_remote);
            reqParam.waitTime = 100;
        }

        String tempRoot = ModuleConfig.getTempPath(mContext);
        String filePath = tempRoot + File.separator + UIDUtil.getUUID();

        Request_V2 request = new Request_V2();
        {
            request.mReqParam = reqParam;
            request.mReqCallback = null;
            request.mBaseRunnable = new ReqFileRunnable(null, null, reqParam.reqCmd, filePath, new ServiceListener() {

                @Override
                public void onFinish(String request, boolean success, byte[] data) {
                }

                @Override
                public void onReqError() {
                }

                @Override
                public void onFinish_file(String request, boolean success, String filePath) {
                    Log.w("onFinish", ">>>>>>>>>onFinish>>>>>>>>" + success);
                    try {
                        if (!success) {
                            String contip = LangHelp.getValueByKey(mContext, 0,
                                    LangKey_Com.com_conTips);
                            showReqErrorDialog(contip);
                        } else {
                            // The remote name is read back from the request command, and its
                            // suffix picks the handler: JPG files go to the photo handler,
                            // everything else to the video handler.
                            String fileName_remote = CmdParser.parserCmd_getPhotoFile(request).trim();
                            if (fileName_remote.endsWith(RecordHelper.Suffix_JPG)) {
                                byte[] fileData = FileUtil.readFileToBytes(filePath);

                                int dType = ModuleConfig.get_DeviceType(mContext);
                                // The photo handler is built with false as its last flag here,
                                // while the batch download passes true.
                                Handle_getPhotoFile handle = new Handle_getPhotoFile(mContext, null, dType, false);
                                boolean suc_handle = handle.handle_getPhotoFile(request, true, fileData);

                                if (suc_handle) {
                                    String file_uId = handle.getFileUID_remote();
                                    // After a successful photo handling, the record is looked up
                                    // by the handler's uId in the table under the temp path and
                                    // then opened.
                                    RecordBean recordBeanNew = new RecordTable(ModuleConfig.getTempPath(mContext)).queryRecord(file_uId);
                                    openRecord(recordBeanNew);
                                }
                            } else {
                                int dType = ModuleConfig.get_DeviceType(mContext);
                                new Handle_getVideoFile(mContext, dType, true).handle_getVideoFile(request, success, filePath);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // In the finally block, the loading state closes on success, failure and
                        // exceptions alike.
                        handle_onFinish_request();
                    }
                }
            });
            int flitType = RecordHelper.checkFileType(name_remote);
            // Video files get a wait time of 2000 instead of the 100 set on the command.
            if (flitType == RecordBean.TYPE_VIDEO) {
                request.mBaseRunnable.setWaitTime(2000);
            }
        }

        if (mBaseSocketService != null) {
            showLoading(true, "");
            mBaseSocketService.doRequest(request);
        } else {
            handle_onDisconnect();
        }
    }

    /**
     * Posted so socket callbacks can call it; hides the dialog, refreshes the grid and ends the
     * grid's pending refresh or next-page state.
     */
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
     * Opens only image records in FileBrowserActy, passing the bean as the "RecordBean" extra; a
     * null record or other file types do nothing.
     */
    private void openRecord(final RecordBean recordBeanNew) {

        getRoot().post(new Runnable() {
            @Override
            public void run() {
                if (recordBeanNew != null) {
                    if (recordBeanNew.fileType == RecordBean.TYPE_IMG) {
                        Intent TO_video = new Intent(mContext, FileBrowserActy.class);
                        TO_video.putExtra("RecordBean", recordBeanNew);
                        TO_video.setFlags(0);
                        mContext.startActivity(TO_video);
                    }
                }
            }
        });
    }

    //downcount_all totalNum
    int downloadCount_all = 0;
    int downloadCount = 0;

    /**
     * Builds one file command per selected bean, with dlType as the first command argument, and
     * sends them all through a single ReqFileRunnable_bat. An empty selection sends nothing and
     * shows no loading.
     */
    public void downLoad_Bat(List<RecordBean> selectList, int dlType) {

        List<String> cmdName = new ArrayList<String>();
        for (RecordBean bean : selectList) {
            String cmd = CmdParser.genCmd_getPhotoFile(dlType, bean.name_remote);
            cmdName.add(cmd);
            Log.d("onFinish", ">>>>>>>>>need reqFileRunnable file>>>>>>>>" + bean.name_remote);
        }

        downloadCount_all = cmdName.size();
        downloadCount = 0;

        if (cmdName.size() > 0) {
            String contip = LangHelp.getValueByKey(mContext, 0,
                    LangKey_Com.loadingTips);

            showLoading(true, contip);
            RequestParam_V2 reqParam = new RequestParam_V2();
            Request_V2 request = new Request_V2();
            {
                ReqFileRunnable_bat fileRunnable_bat = new ReqFileRunnable_bat(mContext);
                request.mBaseRunnable = fileRunnable_bat;
                request.mReqParam = reqParam;

                fileRunnable_bat.setCmds(cmdName, new ServiceListener() {

                    @Override
                    public void onFinish(String request, boolean success, byte[] data) {

                    }

                    @Override
                    public void onFinish_file(String request, boolean success, String filePath) {
                        Log.d("onFinish_file", ">>>>onFinish_file >>>" + request + "_" + filePath);
                        // An empty request string is treated as the end of the batch and closes
                        // the loading state.
                        if (TextUtils.isEmpty(request)) {
                            handle_onFinish_request();
                            return;
                        }
                        // Only successful files are counted; for example, 10 commands with 2
                        // failures end with the text showing 8/10.
                        if (success) {
                            String fileName_remote = CmdParser.parserCmd_getPhotoFile(request).trim();
                            Log.d("onFinish_file", ">>>>fileName_remote >>>" + fileName_remote);
                            int dType = ModuleConfig.get_DeviceType(mContext);
                            if (fileName_remote.endsWith(RecordHelper.Suffix_JPG)) {
                                byte[] fileData = FileUtil.readFileToBytes(filePath);
                                Handle_getPhotoFile handle = new Handle_getPhotoFile(mContext, null, dType, true);
                                boolean suc_handle = handle.handle_getPhotoFile(request, true, fileData);

                                Log.d("onFinish_file", ">>>>success_handle >>>" + suc_handle);
                            } else {
                                new Handle_getVideoFile(mContext, dType, true).handle_getVideoFile(request, success, filePath);
                            }
                            downloadCount++;
                            showLoading(true, downloadCount + "/" + downloadCount_all);
                        }
                    }

                    @Override
                    public void onReqError() {

                    }
                });

            }

            // As in downLoadFile, the service is not started here; without one the disconnect
            // handling runs.
            if (mBaseSocketService != null) {
                mBaseSocketService.doRequest(request);
            } else {
                handle_onDisconnect();
            }
        }
    }
}
