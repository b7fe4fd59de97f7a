/*
 * Browses records held on a connected device, page by page in a GridPanel, and downloads one or
 * many of them over a socket service. Refreshing or paging starts the service when none is running
 * and requests page Page; each reply's thumbnails are saved under the temp path and appended to
 * the panel, with Page advanced and noMoreData set on a short page. A tap sends a single-file
 * request whose result goes to the photo or video handler and is then opened; downLoad_Bat sends
 * one batched request. Panel, dialog and toast updates from socket callbacks are posted to the
 * root view.
 */
package com.mitezo.uti384h.record;

import android.app.Activity;
import android.content.Context;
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
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.config.Config_DeviceType;
import com.mitezo.uti384h.config.ModuleConfig;
import com.mitezo.uti384h.language.LangHelp;
import com.mitezo.uti384h.socket.BaseSocketService;
import com.mitezo.uti384h.socket.ServiceListener;
import com.mitezo.uti384h.socket.SocketListener;
import com.mitezo.uti384h.socket.parser.CmdParser;
import com.mitezo.uti384h.socket.parser.DataParser_Page;
import com.mitezo.uti384h.socket.request.ReqDirRunnable;
import com.mitezo.uti384h.socket.request.ReqFileRunnable;
import com.mitezo.uti384h.socket.request.ReqFileRunnable_bat;
import com.mitezo.uti384h.socket.v2.RequestParam_V2;
import com.mitezo.uti384h.socket.v2.Request_V2;
import com.mitezo.uti384h.socket.v2.SocketService_V2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * remote dir.
 */
public class Folder_Remote extends BaseWidget {

    /**
     * Built in initView and given myCallback by bindClick in the constructor.
     */
    GridPanel mBaseListPanel;
    LinearLayout lay_contend;
    /**
     * One reusable buffer sized DataParser_Page.width by DataParser_Page.height; each thumbnail's
     * pixels overwrite it before it is saved, so thumbnails are written one at a time.
     */
    Bitmap bitmap;
    /**
     * Null means no connection: startService_v2 creates and starts a service only while this is
     * null, and stopService_v2 sets it back to null, so the next request reconnects.
     */
    BaseSocketService mBaseSocketService = null;
    /**
     * Directory index sent with every page request; nothing in this class changes it from 0.
     */
    int Dir = 0;
    /**
     * Index of the next page to request: reset to 0 on refresh and advanced only after a page
     * reply parses successfully.
     */
    int Page = 0;
    /**
     * Page size sent to the device and also the end-of-list threshold: a page with fewer than 25
     * entries sets noMoreData.
     */
    int PFMax = 25;
    /**
     * Random id per tap: Math.random()*100 lies in [0,100), so adding 1 and truncating gives 1 to
     * 100; it is embedded in the file command.
     */
    int clickId;
    RecordBean fileObj_click;
    /**
     * Set once a page fails or comes back short; it blocks onRequest_Next until doRefresh_remote
     * clears it.
     */
    boolean noMoreData;

    public Folder_Remote(Context context, Activity activity) {
        super(context, activity);

        // Needs mBaseListPanel already built by initView; myCallback is a field initializer, and
        // those run after super() returns, so it is assigned before this line.
        bindClick();
    }

    @Override
    protected View initView() {

        View root = LayoutInflater.from(mContext).inflate(R.layout._384h_folder_remote_main, null);

        lay_contend = root.findViewById(R.id.lay_contend);

        mBaseListPanel = new GridPanel(mContext, mActivity, null);

        lay_contend.addView(mBaseListPanel.getRoot(), -1, -1);

        return root;
    }

    @Override
    protected void updateTheme() {
    }

    public void notifyDataSetChanged() {
    }

    public void onDestroy() {
        // Stops and drops the socket service; a later refresh would open a new one.
        stopService_v2();
    }

    // -- handle--
    public void doRefresh() {
        // Connects first so the page request has a service to use; cleanData empties the grid
        // before page 0 is loaded again.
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

    public void setSelectMode(boolean toSelect) {
        try {
            mBaseListPanel.setSelectMode(toSelect);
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

    private void doRefresh_remote() {
        noMoreData = false;
        // -init para
        Page = 0;
        // Passes the whole temp folder to FileUtil.delFile; the same folder also receives
        // downloaded files and holds the RecordTable read by downLoadFile.
        cleanTempData_small();
        // req dirlist
        doRequest_remote(Page);
    }

    /**
     * Posts the dialog change to the UI thread, so socket callbacks may call it; an empty tips
     * falls back to the localized loading text, and the text is ignored when hiding. It casts
     * mActivity to BaseActivity and does nothing when mActivity is null.
     */
    private void showLoading(final boolean toShow, final String tips) {

        try {
            //-tips
            String defaultTips = LangHelp.getValueByKey(mContext, 2, LangKey_Com.loadingTips);
            final String tipsFinal = TextUtils.isEmpty(tips) ? defaultTips : tips;

            if (mActivity != null) {
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        if (toShow) {
                            ((BaseActivity) mActivity).showProgressDialog(true, tipsFinal);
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

    GridPanel.MyCallback myCallback = new GridPanel.MyCallback() {
        @Override
        public void onItemClick(RecordBean fileObj) {

            fileObj_click = fileObj;
            // Set before the null check, so even a null tap replaces clickId and fileObj_click.
            clickId = (int) (Math.random() * 100 + 1);

            if (fileObj == null)
                return;
            downLoadFile(clickId, fileObj.name_remote);
        }

        @Override
        public void onRequest_Refresh() {
            doRefresh();
        }

        @Override
        public void onRequest_Next() {
            Log.e("onFinish", ">>>>>>>>> onRequest_Next>>>>>>>>" + " noMoreData:" + noMoreData);

            // Once a page has come back short or failed, further scroll-end requests are dropped
            // until a refresh.
            if (noMoreData)
                return;

            // Page already points past the last successful page, since handle_getPhotoDir advances
            // it.
            doRequest_remote(Page);

        }
    };

    /**
     * 按修改时间倒序排序
     */
    private static void sortFileList(List<RecordBean> dataList) {
        try {

            Collections.sort(dataList, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    if (!(lhs instanceof RecordBean) || !(rhs instanceof RecordBean)) {
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }

                    RecordBean pdto1 = (RecordBean) lhs;
                    RecordBean pdto2 = (RecordBean) rhs;

                    String time1 = "" + pdto1.modifyTime;
                    String time2 = "" + pdto2.modifyTime;
                    return (time2).compareTo(time1);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startService() {
        int deviceType = ModuleConfig.get_DeviceType(mContext);
        String addresServr_ip = Config_DeviceType.getAddressByType(deviceType);

        // The address comes from the configured device type; port 9528 is fixed.
        startService_v2(addresServr_ip, 9528);
    }

    private void startService_v2(String serverIp, int serverPort) {
        try {

            // Repeated refreshes reuse the running service instead of opening a second connection.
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

        @Override
        public void onDisconnect() {
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onDisconnect() _v2 !!>>>>>>>>>>>>>>");

            // Clearing the service first means the next doRefresh or page request builds a new
            // connection.
            stopService_v2();

            handle_onDisconnect();
        }

        @Override
        public void onReceivedData(boolean success, RequestParam_V2 mRequestParam, byte[] data) {
            Log.d("onReceivedData", "<<<<<<<<<<<<<<<<<<onReceivedData  _v2>>>>>>>>>>>>>>success:");
        }

    };

    /**
     * On the UI thread, stops the panel's refresh indicator, hides the dialog and shows the
     * connection error toast; also used when a request is attempted with no service.
     */
    private void handle_onDisconnect() {

        getRoot().post(new Runnable() {
            @Override
            public void run() {

                mBaseListPanel.onRequest_Stop();

                showLoading(false, "");

                String tips = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                showReqErrorDialog(tips);

            }
        });
    }

    private void downLoadFile(final int clickIndex, String fileNam) {
        RequestParam_V2 mRequestParam = new RequestParam_V2();
        mRequestParam.reqCmd = CmdParser.genCmd_getPhotoFile(clickIndex, fileNam);
        mRequestParam.waitTime = 100;
        // Each download gets a fresh UUID file name under the temp path, so repeated taps do not
        // write to the same file.
        String savePath = ModuleConfig.getTempPath(mContext) + File.separator + UIDUtil.getUUID();

        Request_V2 mRequest_v2 = new Request_V2();
        mRequest_v2.mReqParam = mRequestParam;
        mRequest_v2.mReqCallback = null;
        mRequest_v2.mBaseRunnable = new ReqFileRunnable(null, null, mRequestParam.reqCmd, savePath, new ServiceListener() {
            @Override
            public void onFinish(String fileNam, boolean success, byte[] fileData) {

            }

            // fileNam here is the callback's argument, which hides the outer parameter; CmdParser
            // turns it back into the remote file name that decides between video and photo
            // handling.
            @Override
            public void onFinish_file(String fileNam, boolean success, String filePath) {
                Log.w("onFinish", ">>>>>>>>>onFinish>>>>>>>>" + success);

                try {

                    if (!success) {
                        String tips = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                        showReqErrorDialog(tips);
                    } else {

                        int deviceType = ModuleConfig.get_DeviceType(mContext);

                        String fileName_remote = CmdParser.parserCmd_getPhotoFile(fileNam);
                        fileName_remote = fileName_remote.trim();

                        Log.d("onFinish_file", ">>>>fileName_remote >>>" + fileName_remote);
                        if (RecordHelper.checkFileType(fileName_remote) == RecordBean.TYPE_VIDEO) {
                            new Handle_getVideoFile(mContext, deviceType, true).handle_getVideoFile(fileNam, true, filePath);
                            // Returning here still runs the finally block, so the dialog is hidden
                            // for videos too.
                            return;
                        }
                        byte[] fileData = FileUtil.readFileToBytes(filePath);
                        Handle_getPhotoFile mHandle_getPhotoFile = new Handle_getPhotoFile(mContext, null, deviceType, false);
                        boolean success_handle = mHandle_getPhotoFile.handle_getPhotoFile(fileNam, true, fileData);

                        if (success_handle) {
                            //-reset recordbean_select
                            String uId_remote = mHandle_getPhotoFile.getFileUID_remote();

                            String localPath = ModuleConfig.getTempPath(mContext);
                            RecordTable mRecordTable = new RecordTable(localPath);
                            // The photo handler's remote UID is looked up in the RecordTable under
                            // the temp path; a null result is ignored by openRecord.
                            RecordBean recordBeanNew = mRecordTable.queryRecord(uId_remote);

                            openRecord(recordBeanNew);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success, failure and exceptions alike, so the dialog and refresh
                    // indicator are cleared in every case.
                    handle_onFinish_request();
                }
            }

            @Override
            public void onReqError() {

            }
        });

        int fileType = RecordHelper.checkFileType(fileNam);
        // Video files get 2000 as the runnable's wait time instead of the 100 set on the request
        // parameters.
        if (fileType == RecordBean.TYPE_VIDEO) {
            mRequest_v2.mBaseRunnable.setWaitTime(2000);//for video
        }

        if (null != mBaseSocketService) {
            showLoading(true, "");
            mBaseSocketService.doRequest(mRequest_v2);
        } else {
            // With no service there is nothing to send; the disconnect path shows the error
            // instead.
            handle_onDisconnect();
        }

    }

    private void doRequest_remote(final int pageNum) {
        try {

            startService();
            // startService leaves the service null if constructing it threw; the request is then
            // dropped without a dialog or toast.
            if (null == mBaseSocketService) {
                return;
            }

            String tips = LangHelp.getValueByKey(mContext, 0, LangKey_Com.loadingTips);
            showLoading(true, tips);
            // ---set cmd
            RequestParam_V2 mRequestParam = new RequestParam_V2();
            // Asks for page pageNum of directory Dir with PFMax entries per page.
            mRequestParam.reqCmd = CmdParser.genCmd_getPhotoDir(112, Dir, pageNum, PFMax);
            mRequestParam.waitTime = 100;

            // --set runnable_request
            Request_V2 mRequest_v2 = new Request_V2();
            mRequest_v2.mReqParam = mRequestParam;
            mRequest_v2.mReqCallback = null;
            mRequest_v2.mBaseRunnable = new ReqDirRunnable(null, null, mRequestParam.reqCmd, 0, new ServiceListener() {
                @Override
                public void onFinish(String fileName, boolean success, byte[] data) {

                    Log.d("onFinish", ">>>>>>>>>onFinish>>>>>>>>" + success);

                    List<DataParser_Page.SmallImg> smallImgs = null;

                    if (success) {
                        // smallImgs stays null when the request fails, and handle_getPhotoDir then
                        // marks the list finished and shows the error.
                        smallImgs = DataParser_Page.parserData(data);
                    }
                    handle_getPhotoDir(success, smallImgs);

                    handle_onFinish_request();

                }

                @Override
                public void onReqError() {

                    String tips = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                    showReqErrorDialog(tips);
                }

                @Override
                public void onFinish_file(String fileName, boolean success, String filePath) {

                }

            });
            mRequest_v2.mBaseRunnable.setWaitTime(100);

            // --send msg
            mBaseSocketService.doRequest(mRequest_v2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cleanTempData_small() {
        String tempPath_small = ModuleConfig.getTempPath(mContext);
        File file_temp = new File(tempPath_small);

        FileUtil.delFile(file_temp);
    }

    /**
     * Each thumbnail gets its own UUID subfolder under the temp path, is saved there as a file and
     * becomes a RecordBean keyed by the MD5 of its trimmed remote name; the new beans are appended
     * to the panel on the UI thread.
     */
    private void handle_getPhotoDir(boolean success, List<DataParser_Page.SmallImg> smallImgs) {
        try {

            final List<RecordBean> data_New = new ArrayList<RecordBean>();

            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(DataParser_Page.width, DataParser_Page.height, Bitmap.Config.ARGB_8888);
            }

            if (success && smallImgs != null) {
                // Advanced before the loop, so the next request asks for the following page even
                // when some entries are skipped.
                Page++;

                for (DataParser_Page.SmallImg dto : smallImgs) {
                    // -write to local.
                    String tempPath_small = ModuleConfig.getTempPath(mContext);
                    FileUtil.createDir(tempPath_small);

                    String fileName_remote = dto.name.trim();
                    // uId depends only on the trimmed remote name, so the same remote file gets
                    // the same uId on every refresh while its folder name changes.
                    String uId = MD5Util.getMD5String(fileName_remote, MD5Util.yanma1);
                    String myDirPath = tempPath_small + File.separator + UIDUtil.getUUID();
                    String myFilePath = myDirPath + File.separator + dto.name;

                    // Names that resolve outside the fresh subfolder are skipped: temp/u1/a.jpg
                    // passes, while a name of ../x.jpg gives temp/u1/../x.jpg, which resolves to
                    // temp/x.jpg and fails.
                    if (!isInsideDir(myDirPath, myFilePath)) {
                        continue;
                    }

                    FileUtil.createDir(myDirPath);

                    // Copies the pixel array into the shared bitmap with a row stride equal to its
                    // width; an array shorter than width*height throws, and the outer catch then
                    // drops the rest of the page.
                    bitmap.setPixels(dto.pixes, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    FileUtil.saveBitmap(bitmap, myFilePath);

                    RecordBean recordBean = new RecordBean();
                    recordBean.isRemoteFile = true;
                    recordBean.fileType = RecordBean.TYPE_IMG;
                    recordBean.name_remote = fileName_remote;
                    recordBean.uId = uId;
                    // Both times are the moment of parsing, not values from the device, so the
                    // thumbnails of one page carry near-identical times.
                    recordBean.captureTime = "" + System.currentTimeMillis();
                    recordBean.modifyTime = "" + System.currentTimeMillis();
                    recordBean.imgPath_small = myFilePath;
                    Log.d("onFinish", ">>>>>>>>>onResult_getPhotoDir >>>>>>>>" + " name_remote:" + fileName_remote + "&uId:" + uId);
                    data_New.add(recordBean);

                }
            }

            // A failed request, an unparsable reply or a short page all end paging; with PFMax 25
            // a page of 25 keeps paging open and a page of 10 closes it. Skipped entries still
            // count, since the size of smallImgs is checked.
            if (!success || smallImgs == null || smallImgs.size() < PFMax) {
                Log.e("onFinish", ">>>>>>>>>onResult_getPhotoDir noMoreData>>>>>>>>" + " success:" + success);
                noMoreData = true;
            }

            // Nothing is posted for an empty result; addData appends, so earlier pages stay in the
            // grid.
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
     * Canonical paths resolve .. and symbolic links, and the trailing separator keeps a sibling
     * such as /t/ab from counting as inside /t/a. An IOException propagates to
     * handle_getPhotoDir's catch, which skips the rest of that page, including the noMoreData
     * check and addData.
     */
    private static boolean isInsideDir(String dirPath, String filePath) throws IOException {
        String base = new File(dirPath).getCanonicalPath();
        String target = new File(filePath).getCanonicalPath();
        return target.startsWith(base + File.separator);
    }

    /**
     * Posted so it can be called from socket callback threads.
     */
    private void showReqErrorDialog(final String tips) {

        getRoot().post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShortMsg(mContext, tips);
            }
        });

    }


    /**
     * Ends a request on the UI thread: hides the dialog (the text is ignored when hiding), redraws
     * the grid and stops the refresh indicator.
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

    // -remote--
    public void downLoad_Bat(List<RecordBean> select_list, final int downloadId) {

        // Counters are reset per batch; an empty selection sends nothing and leaves the dialog
        // untouched.
        downloadCount = 0;

        List<String> cmds = new ArrayList<String>();

        for (RecordBean dto : select_list) {
            // Every command in the batch carries the same downloadId.
            String cmdTemp = CmdParser.genCmd_getPhotoFile(downloadId, dto.name_remote);
            cmds.add(cmdTemp);
            Log.d("onFinish", ">>>>>>>>>need reqFileRunnable file>>>>>>>>" + dto.name_remote);
        }
        downloadCount_all = cmds.size();

        if (cmds.size() > 0) {

            String tips = LangHelp.getValueByKey(mContext, 0, LangKey_Com.loadingTips);
            showLoading(true, tips);

            // --set runnable_request
            RequestParam_V2 mRequestParam = new RequestParam_V2();
            Request_V2 mRequest_v2 = new Request_V2();
            ReqFileRunnable_bat mBaseRunnable = new ReqFileRunnable_bat(mContext);
            mRequest_v2.mBaseRunnable = mBaseRunnable;
            mRequest_v2.mReqParam = mRequestParam;
            mBaseRunnable.setCmds(cmds, new ServiceListener() {
                @Override
                public void onFinish(String reqCmd, boolean success, byte[] data) {

                }

                @Override
                public void onFinish_file(String fileName, boolean success, String filePath) {

                    Log.d("onFinish_file", ">>>>onFinish_file >>>" + fileName + "_" + filePath);

                    // An empty file name is treated as the end of the batch: it only hides the
                    // dialog and refreshes the panel.
                    if (TextUtils.isEmpty(fileName)) {
                        handle_onFinish_request();
                        return;
                    }

                    if (success) {

                        int deviceType = ModuleConfig.get_DeviceType(mContext);

                        String fileName_remote = CmdParser.parserCmd_getPhotoFile(fileName);
                        fileName_remote = fileName_remote.trim();

                        Log.d("onFinish_file", ">>>>fileName_remote >>>" + fileName_remote);
                        if (RecordHelper.checkFileType(fileName_remote) == RecordBean.TYPE_VIDEO) {
                            new Handle_getVideoFile(mContext, deviceType, true).handle_getVideoFile(fileName, true, filePath);
                        } else {
                        byte[] fileData = FileUtil.readFileToBytes(filePath);
                        // Unlike the single-tap download, the photo handler gets true as its last
                        // argument here, and its result is only logged; nothing is opened.
                        Handle_getPhotoFile mHandle_getPhotoFile = new Handle_getPhotoFile(mContext, null, deviceType, true);
                        boolean success_handle = mHandle_getPhotoFile.handle_getPhotoFile(fileName, true, fileData);

                        Log.d("onFinish_file", ">>>>success_handle >>>" + success_handle);
                        }

                        // Counted only on success, so with 5 files of which one fails the progress
                        // text stops at 4/5.
                        downloadCount++;

                        // Showing with true again just replaces the dialog text with the progress,
                        // e.g. 3/5.
                        showLoading(true, downloadCount + "/" + downloadCount_all);

                    }
                }

                @Override
                public void onReqError() {

                }
            });

            // This check comes after the dialog is shown, so the no-service path relies on
            // handle_onDisconnect to hide it.
            if (null != mBaseSocketService) {
                mBaseSocketService.doRequest(mRequest_v2);
            } else {
                handle_onDisconnect();
            }
        }
    }

    private void openRecord(final RecordBean recordBeanNew) {
        getRoot().post(new Runnable() {
            @Override
            public void run() {

                if (recordBeanNew != null) {
                    // Opened on the UI thread through the same handler that the local folder uses
                    // for taps.
                    RecordHelper.handle_onItemClick(mContext, recordBeanNew);
                }

            }
        });
    }

    /**
     * Progress counters for downLoad_Bat, written from its callback and read only to build the
     * dialog text.
     */
    int downloadCount_all = 0;
    int downloadCount = 0;

    public static int DL_type_cover = 110;
    public static int DL_type_new = 112;
}
