/*
 * Browses records held on a connected device and downloads them through a socket service.
 * Thumbnails arrive page by page and are saved as temporary images, then added to a GridPanel. A
 * tap downloads and opens one file, and downLoad_Bat fetches a whole selection. A single
 * BaseSocketService is created lazily by startService and set back to null whenever it is stopped
 * or the link drops, so the next request builds a fresh one. The fields Page and noMoreData carry
 * the paging state between requests. doRefresh must run first: it connects, clears the panel,
 * resets paging and wipes the temp folder before asking for page 0.
 */
package com.mitezo.uti260e.record;

import android.annotation.SuppressLint;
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
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.bean.RecordBean;
import com.mitezo.uti260e.config.Config_DeviceType;
import com.mitezo.uti260e.config.ModuleConfig;
import com.mitezo.uti260e.language.LangHelp;
import com.mitezo.uti260e.socket.BaseSocketService;
import com.mitezo.uti260e.socket.ServiceListener;
import com.mitezo.uti260e.socket.SocketListener;
import com.mitezo.uti260e.socket.parser.CmdParser;
import com.mitezo.uti260e.socket.parser.DataParser_Page;
import com.mitezo.uti260e.socket.request.ReqDirRunnable;
import com.mitezo.uti260e.socket.request.ReqFileRunnable;
import com.mitezo.uti260e.socket.request.ReqFileRunnable_bat;
import com.mitezo.uti260e.socket.v2.RequestParam_V2;
import com.mitezo.uti260e.socket.v2.Request_V2;
import com.mitezo.uti260e.socket.v2.SocketService_V2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Folder_Remote extends BaseWidget {

    LinearLayout lay_contend;
    GridPanel mBaseListPanel;

    /**
     * bindClick dereferences mBaseListPanel, so the panel that initView builds must already exist
     * here. myCallback is a field initializer, so it is already assigned by the time this
     * constructor body runs.
     */
    public Folder_Remote(Context context, Activity mActivity) {
        super(context, mActivity);
        bindClick();
    }

    /**
     * The order matters here. The connection is ensured first, then the grid is emptied, and then
     * paging restarts from page 0 against a freshly emptied temp folder.
     */
    public void doRefresh() {
        startService();
        mBaseListPanel.cleanData();
        doRefresh_remote();
    }

    public boolean isSelectMode() {
        try {
            return mBaseListPanel.isSelectMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setSelectMode(boolean bSelectMode) {
        try {
            mBaseListPanel.setSelectMode(bSelectMode);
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
        @SuppressLint("InflateParams")
        View mv = LayoutInflater.from(mContext).inflate(R.layout._260e_folder_remote_main, null);
        lay_contend = mv.findViewById(R.id.lay_contend);

        // The panel gets a null callback here; myCallback is attached afterwards by bindClick in
        // the constructor.
        mBaseListPanel = new GridPanel(mContext, mActivity, null);

        lay_contend.addView(mBaseListPanel.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return mv;
    }

    @Override
    protected void updateTheme() {
    }

    /**
     * Stops and drops the socket service. A later request creates a new one through startService.
     */
    public void onDestroy() {
        stopService_v2();
    }

    /**
     * Resets paging so onRequest_Next works again. It also deletes the whole temp folder, which
     * holds the saved thumbnails as well as any files downloaded earlier.
     */
    private void doRefresh_remote() {
        noMoreData = false;
        Page = 0;
        cleanTempData_small();
        doRequest_remote(Page);
    }

    /**
     * The dialog is changed on the UI thread through post, because callers include socket
     * callbacks. Nothing is shown when there is no Activity, and the Activity is cast to
     * BaseActivity.
     */
    private void showLoading(final boolean bShow, final String tips) {
        try {
            LangHelp.getValueByKey(mContext, 2, LangKey_Com.loadingTips);

            if (mActivity != null) {
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        if (bShow) {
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

    private void bindClick() {

        mBaseListPanel.setMyCallback(myCallback);
    }

    /**
     * Routes the panel's events: a tap starts a download, pull-to-refresh reconnects and reloads,
     * and reaching the end of the list requests the next page.
     */
    GridPanel.MyCallback myCallback = new GridPanel.MyCallback() {
        @Override
        public void onItemClick(RecordBean fileObj) {

            fileObj_click = fileObj;
            // Picks a request id from 1 to 100. Math.random() lies in [0,1), so 1 + r*100 lies in
            // [1,101) and truncates to 1..100. For example, r = 0.505 gives 51.5, which becomes
            // 51. fileObj_click is stored even when the tapped item is null.
            clickId = (int) (1 + Math.random() * (100 - 1 + 1));

            if (fileObj == null) {
                return;
            }

            downLoadFile(clickId, fileObj.name_remote);
        }

        @Override
        public void onRequest_Refresh() {

            // A service that exists but has lost its connection is stopped and set to null first.
            // That way the startService inside doRefresh builds a new one instead of reusing the
            // dead one.
            if (mBaseSocketService != null) {
                if (!mBaseSocketService.isConnected()) {
                    onDestroy();
                }
            }

            doRefresh();
        }

        @Override
        public void onRequest_Next() {
            Log.e("onFinish", ">>>>>>>>> onRequest_Next>>>>>>>> noMoreData:" + noMoreData);

            if (noMoreData) return;

            // Page has already been advanced by handle_getPhotoDir after the last successful page,
            // so this asks for the next unseen page. Once a short page has set noMoreData, no more
            // requests are sent.
            doRequest_remote(Page);
        }
    };

    private static void sortFileList(List<RecordBean> ps) {
        try {
            Collections.sort(ps, new Comparator() {
                public int compare(Object object1, Object object2) {
                    if (object1 instanceof RecordBean && object2 instanceof RecordBean) {
                        RecordBean p1 = (RecordBean) object1;
                        RecordBean p2 = (RecordBean) object2;

                        return (p2.modifyTime + "").compareTo(p1.modifyTime + "");
                    } else {
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    BaseSocketService mBaseSocketService = null;
    public static int DL_type_cover = 110;
    public static int DL_type_new = 112;

    private void startService() {
        // The device address is looked up from the stored device type. The port is fixed at 9528.
        String sever = Config_DeviceType.getAddressByType(ModuleConfig.get_DeviceType(mContext));
        startService_v2(sever, 9528);
    }

    private void startService_v2(String address, int port) {
        try {
            // An existing service is reused whatever address and port are passed. The arguments
            // only take effect when no service exists yet.
            if (mBaseSocketService == null) {
                initSocketMgr();

                if (mBaseSocketService != null) {
                    mBaseSocketService.startService(address, port, mSocketListener_v2);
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

    private void stopService_v2() {
        try {
            if (mBaseSocketService != null) {
                // Nulling the field after stopping is what lets startService create a new service
                // on the next request.
                mBaseSocketService.stopService();
                mBaseSocketService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connection events only. onReceivedData just logs, because reply data reaches this class
     * through the ServiceListener attached to each request.
     */
    SocketListener mSocketListener_v2 = new SocketListener() {
        @Override
        public void onConnected() {

            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onConnected() _v2 !!>>>>>>>>>>>>>>");

        }

        @Override
        public void onDisconnect() {

            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onDisconnect() _v2 !!>>>>>>>>>>>>>>");

            // The service is dropped before the UI cleanup is posted, so any request made
            // afterwards reconnects.
            Folder_Remote.this.stopService_v2();
            handle_onDisconnect();
        }

        @Override
        public void onReceivedData(boolean success, RequestParam_V2 requestParam_v2, byte[] result) {

            Log.d("onReceivedData", "<<<<<<<<<<<<<<<<<<onReceivedData  _v2>>>>>>>>>>>>>>success:");
        }
    };

    /**
     * Posted to the UI thread. It stops the panel's refresh indicator, closes the loading dialog
     * and shows the connection-error text.
     */
    private void handle_onDisconnect() {

        Folder_Remote.this.getRoot().post(new Runnable() {
            @Override
            public void run() {
                mBaseListPanel.onRequest_Stop();
                showLoading(false, "");

                String tips = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                showReqErrorDialog(tips);

            }
        });
    }

    //////////////////////////////////////     req, handle data //////////////////////////////////////

    int Dir = 0;
    /**
     * Page is the index of the next page to request. PFMax is the page size, and it is also the
     * threshold that decides the last page. noMoreData blocks further next-page requests until
     * doRefresh_remote clears it.
     */
    int Page = 0;
    int PFMax = 25;
    boolean noMoreData;
    private void doRequest_remote(int page_req) {
        try {

            // Ensures the service exists. If it could not be created, the request is dropped and
            // no loading dialog is shown.
            startService();

            if (mBaseSocketService == null) {
                return;
            }

            showLoading(true, LangHelp.getValueByKey(mContext, 0, LangKey_Com.loadingTips));

            RequestParam_V2 flagParam = new RequestParam_V2();
            // Asks for one page of PFMax entries starting at page_req in directory Dir.
            flagParam.reqCmd = CmdParser.genCmd_getPhotoDir(112, Dir, page_req, PFMax);
            flagParam.waitTime = 500;

            Request_V2 request = new Request_V2();
            request.mReqParam = flagParam;
            request.mReqCallback = null;
            request.mBaseRunnable = new ReqDirRunnable(null, null, flagParam.reqCmd, 0, new ServiceListener() {
                @Override
                public void onFinish(String cmd, boolean bSuccess, byte[] data) {
                    Log.d("onFinish", ">>>>>>>>>onFinish>>>>>>>>" + bSuccess);

                    List<DataParser_Page.SmallImg> smallImgs = null;
                    if (bSuccess) {
                        // Thumbnail bytes are parsed only on success. On failure, null is passed
                        // on, and handle_getPhotoDir shows the error text.
                        smallImgs = DataParser_Page.parserData(data);
                    }

                    handle_getPhotoDir(bSuccess, smallImgs);
                    // Runs after every reply, successful or not, so the loading dialog closes and
                    // the panel's indicator stops.
                    handle_onFinish_request();
                }

                @Override
                public void onReqError() {
                    LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                }

                @Override
                public void onFinish_file(String cmd, boolean success, String filePath) {

                }
            });
            request.mBaseRunnable.setWaitTime(500);

            mBaseSocketService.doRequest(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the temp folder and everything below it. Both thumbnails and single downloads are
     * written there.
     */
    private void cleanTempData_small() {
        String path_tempFile = ModuleConfig.getTempPath(mContext);
        FileUtil.delFile(new File(path_tempFile));
    }

    /**
     * A single bitmap sized to DataParser_Page.width by height is reused for every thumbnail. It
     * is allocated on the first page and kept afterwards.
     */
    Bitmap bitmap;

    /**
     * Turns one page of thumbnails into beans. Each image's pixels are copied into the shared
     * bitmap and saved to a file before the next image overwrites them. The beans are then
     * appended to the panel on the UI thread, and on failure the connection-error text is shown.
     */
    private void handle_getPhotoDir(boolean success, List<DataParser_Page.SmallImg> smallImgs) {

        try {
            final List<RecordBean> data_New = new ArrayList<>();

            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(DataParser_Page.width, DataParser_Page.height, Bitmap.Config.ARGB_8888);//创建空bitmap
            }

            if (success && smallImgs != null) {
                // Page moves forward only after a successful, non-null reply, so a failed page is
                // asked for again on the next request.
                Page++;//更新这个page , 以便下次翻页获取
                for (DataParser_Page.SmallImg img : smallImgs) {
                    String path_tempFile = ModuleConfig.getTempPath(mContext);
                    FileUtil.createDir(path_tempFile);

                    String name_remote = img.name.trim();
                    // uId is an MD5 of the trimmed remote name, so the same remote file always
                    // maps to the same uId.
                    String uId = MD5Util.getMD5String(name_remote, MD5Util.yanma1);

                    // Each thumbnail gets its own UUID subfolder, so two remote names with the
                    // same file name part do not overwrite each other.
                    String dir_temp = path_tempFile + File.separator + UIDUtil.getUUID();
                    String imgPath = dir_temp + File.separator + new File(img.name).getName();

                    FileUtil.createDir(dir_temp);
                    bitmap.setPixels(img.pixes, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    FileUtil.saveBitmap(bitmap, imgPath);

                    RecordBean bean = new RecordBean();
                    bean.isRemoteFile = true;
                    bean.fileType = RecordBean.TYPE_IMG;
                    bean.name_remote = name_remote;
                    bean.uId = uId;
                    // Both times are set to the moment of arrival, not to any time from the
                    // device.
                    bean.captureTime = System.currentTimeMillis() + "";
                    bean.modifyTime = System.currentTimeMillis() + "";
                    bean.imgPath_small = imgPath;

                    Log.d("onFinish", ">>>>>>>>>onResult_getPhotoDir >>>>>>>> name_remote:" + name_remote + "&uId:" + uId);
                    data_New.add(bean);
                }
            }

            // A successful page shorter than PFMax is the last one. For example, 7 entries when 25
            // were asked for sets noMoreData.
            if (success && smallImgs.size() < PFMax) {//返回个数少于PFMax , 说明已是最后一页
                Log.e("onFinish", ">>>>>>>>>onResult_getPhotoDir noMoreData>>>>>>>> success:" + success);
                noMoreData = true;
            }

            // An empty page adds nothing. The copy into the panel happens on the UI thread.
            if (data_New.size() > 0) {
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        mBaseListPanel.addData(data_New);
                    }
                });
            }

            if (!success) {
                String tips = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                showReqErrorDialog(tips);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the name, this shows a short toast, posted to the UI thread.
     */
    private void showReqErrorDialog(final String tips) {

        getRoot().post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShortMsg(mContext, tips);
            }
        });
    }

    int clickId;
    RecordBean fileObj_click;

    /**
     * Downloads one file into a fresh UUID path under the temp folder. A JPG is processed and then
     * opened in FileBrowserActy. Any other file is handed to the video handler.
     */
    private void downLoadFile(int id, String fileName) {

        RequestParam_V2 flagParam = new RequestParam_V2();
        flagParam.reqCmd = CmdParser.genCmd_getPhotoFile(id, fileName);
        flagParam.waitTime = 500;

        String tempPath_newFloder = ModuleConfig.getTempPath(mContext) + File.separator + UIDUtil.getUUID();
        String localFilePath = tempPath_newFloder;

        Request_V2 request = new Request_V2();
        request.mReqParam = flagParam;
        request.mReqCallback = null;
        // Whatever the outcome, the finally block always closes the loading dialog and stops the
        // panel.
        request.mBaseRunnable = new ReqFileRunnable(null, null, flagParam.reqCmd, localFilePath, new ServiceListener() {
            @Override
            public void onFinish_file(String cmd, boolean bSuccess, String localFilePath) {
                Log.w("onFinish", ">>>>>>>>>onFinish>>>>>>>>" + bSuccess);

                try {

                    if (!bSuccess) {
                        String tips = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                        showReqErrorDialog(tips);

                    } else {
                        int productId = ModuleConfig.get_DeviceType(mContext);
                        // The remote file name is recovered from the echoed command rather than
                        // from fileName. It is trimmed before the suffix test.
                        String fileName_remote = CmdParser.parserCmd_getPhotoFile(cmd);
                        fileName_remote = fileName_remote.trim();

                        if (fileName_remote.endsWith(RecordHelper.Suffix_JPG)) {

                            byte[] data = FileUtil.readFileToBytes(localFilePath);
                            Handle_getPhotoFile mHandle_getPhotoFile = new Handle_getPhotoFile(mContext, null, productId, false);
                            if (mHandle_getPhotoFile.handle_getPhotoFile(cmd, true, data)) {

                                String fileUID_remote = mHandle_getPhotoFile.getFileUID_remote();
                                //从临时文件夹中 , 读取该图片对应的 record bean. 供显示图片详情使用
                                RecordBean tempBean = new RecordTable(ModuleConfig.getTempPath(mContext)).queryRecord(fileUID_remote);
                                openRecord(tempBean);
                            }

                        } else {
                            new Handle_getVideoFile(mContext, productId, true).handle_getVideoFile(cmd, bSuccess, localFilePath);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    handle_onFinish_request();
                }
            }

            @Override
            public void onFinish(String cmd, boolean bSuccess, byte[] data) {
            }

            @Override
            public void onReqError() {

            }
        });

        // Videos get a 2000 ms wait and everything else 500 ms, chosen by the file type of the
        // requested name.
        int type = RecordHelper.checkFileType(fileName);
        if (type == RecordBean.TYPE_VIDEO) {
            request.mBaseRunnable.setWaitTime(2 * 1000);
        } else {
            request.mBaseRunnable.setWaitTime(500);
        }

        // Without a service, the disconnect handling shows the error text instead. The loading
        // dialog is not opened in that case.
        if (mBaseSocketService != null) {
            showLoading(true, "");
            mBaseSocketService.doRequest(request);

        } else {
            handle_onDisconnect();
        }
    }

    private void handle_onFinish_request() {

        Folder_Remote.this.getRoot().post(new Runnable() {
            @Override
            public void run() {
                showLoading(false, "...");

                mBaseListPanel.notifyDataChange();
                mBaseListPanel.onRequest_Stop();
            }
        });
    }

    private void openRecord(RecordBean recordBeanNew) {

        // Posted to the UI thread. Only a non-null image record opens the viewer; other types are
        // ignored.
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

    public void notifyDataSetChanged() {

    }

    public void setDeviceBean() {

    }

    /**
     * Sends all selected files as one batch request. There is one command per bean, and here the
     * first argument of each command is productId. An empty list sends nothing and shows no
     * dialog.
     */
    public void downLoad_Bat(List<RecordBean> downloadFileList, int productId) {

        downloadCount = 0;

        List<String> cmds = new ArrayList<>();
        for (RecordBean bean : downloadFileList) {
            String cmd_getFile = CmdParser.genCmd_getPhotoFile(productId, bean.name_remote);
            cmds.add(cmd_getFile);

            Log.d("onFinish", ">>>>>>>>>need reqFileRunnable file>>>>>>>>" + bean.name_remote);
        }
        // The total used in the progress text. downloadCount is reset above, so each batch counts
        // from 0.
        downloadCount_all = cmds.size();

        if (cmds.size() > 0) {
            showLoading(true, LangHelp.getValueByKey(mContext, 0, LangKey_Com.loadingTips));

            RequestParam_V2 flagParam = new RequestParam_V2();

            Request_V2 request = new Request_V2();

            ReqFileRunnable_bat batDownload = new ReqFileRunnable_bat(mContext);
            request.mBaseRunnable = batDownload;
            request.mReqParam  = flagParam;

            batDownload.setCmds(cmds, new ServiceListener() {
                @Override
                public void onFinish(String cmd, boolean success, byte[] data) {
                }

                @Override
                public void onFinish_file(String cmd, boolean bSuccess, String localFilePath) {

                    Log.d("onFinish_file", ">>>>onFinish_file >>>" + cmd + "_" + localFilePath);

                    int productId = ModuleConfig.get_DeviceType(mContext);

                    // An empty cmd is treated as the end of the batch. It closes the loading
                    // dialog and stops the panel.
                    if (TextUtils.isEmpty(cmd)) {
                        handle_onFinish_request();
                        return;
                    }

                    // Only successful files are processed and counted, so after failures the text
                    // can stop below the total.
                    if (bSuccess) {
                        String fileName_remote = CmdParser.parserCmd_getPhotoFile(cmd);
                        fileName_remote = fileName_remote.trim();

                        Log.d("onFinish_file", ">>>>fileName_remote >>>" + fileName_remote);

                        if (fileName_remote.endsWith(RecordHelper.Suffix_JPG)) {

                            byte[] data = FileUtil.readFileToBytes(localFilePath);

                            boolean success_handle = new Handle_getPhotoFile(mContext, null, productId, true)
                                    .handle_getPhotoFile(cmd, true, data);

                            Log.d("onFinish_file", ">>>>success_handle >>>" + success_handle);

                        } else {
                            new Handle_getVideoFile(mContext, productId, true).handle_getVideoFile(cmd, bSuccess, localFilePath);
                        }

                        downloadCount++;
                        // Reuses the loading dialog as a progress display. For example, after the
                        // third success out of ten it shows "3/10".
                        showLoading(true,downloadCount + "/" + downloadCount_all);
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

    /**
     * Progress counters for downLoad_Bat. Both are set only there and advanced from its per-file
     * callback.
     */
    int downloadCount_all = 0;
    int downloadCount = 0;
}
