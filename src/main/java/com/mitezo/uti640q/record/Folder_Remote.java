/*
 * Lists the photos and videos stored on a remote device, fetches them over a socket service and
 * opens or saves them locally. A refresh connects to the device address on port 8087, empties the
 * grid and the temp folder, then asks for pages of PFMax thumbnails. Each reply is written to disk
 * as small images and appended to the grid. Page and noMoreData decide whether the grid's
 * load-more request sends another page. A tap downloads one file and opens it, and downLoad_Bat
 * downloads a selection while showing a count. The service field is shared by all requests. A
 * disconnect nulls it, so the next refresh reconnects.
 */
package com.mitezo.uti640q.record;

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
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.util.UIDUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.bean.RecordBean;
import com.mitezo.uti640q.config.Config_DeviceType;
import com.mitezo.uti640q.config.ModuleConfig;
import com.mitezo.uti640q.language.LangHelp;
import com.mitezo.uti640q.socket.BaseSocketService;
import com.mitezo.uti640q.socket.SocketListener;
import com.mitezo.uti640q.socket.parser.CmdParser;
import com.mitezo.uti640q.socket.parser.DataParser_Page;
import com.mitezo.uti640q.socket.request.ReqDirRunnable;
import com.mitezo.uti640q.socket.request.ReqFileRunnable;
import com.mitezo.uti640q.socket.request.ReqFileRunnable_bat;
import com.mitezo.uti640q.socket.v2.RequestParam_V2;
import com.mitezo.uti640q.socket.v2.Request_V2;
import com.mitezo.uti640q.socket.v2.SocketService_V2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Folder_Remote extends BaseWidget {

    /**
     * Null means not connected; startService creates it on demand and stopService_v2 sets it back
     * to null.
     */
    BaseSocketService mBaseSocketService = null;

    GridPanel mBaseListPanel;

    LinearLayout lay_contend;
    /**
     * Next page number to request; doRefresh_remote resets it to 1 and each successful reply
     * advances it by one.
     */
    int Page = 0;
    /**
     * Page size sent to the device; a reply with fewer items than this marks the end of the list.
     */
    int PFMax = 25;
    boolean noMoreData;
    String Dir = "";
    RecordBean fileObj_click;
    int clickId;
    public static int DL_type_cover = 110;
    public static int DL_type_new = 112;

    public Folder_Remote(Context context, Activity activity) {
        super(context, activity);
        // bindClick dereferences mBaseListPanel, which only initView assigns, so the panel must
        // already exist when the constructor reaches this line.
        bindClick();
    }

    public void notifyDataSetChanged() {

    }

    /**
     * Connects if needed, then clears the grid before reloading from page 1 so old and new pages
     * are not mixed.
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

    public void setSelectMode(boolean isSlectMode) {
        try {
            this.mBaseListPanel.setSelectMode(isSlectMode);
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
        View view = LayoutInflater.from(mContext).inflate(R.layout._640q_folder_remote_main, null);

        lay_contend = (LinearLayout) view.findViewById(R.id.lay_contend);

        mBaseListPanel = new GridPanel(mContext, mActivity, null);
        lay_contend.addView(mBaseListPanel.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        return view;
    }

    @Override
    protected void updateTheme() {

    }


    public void onDestroy() {
        stopService_v2();
    }

    /**
     * Deleting the temp folder removes the thumbnails written for earlier pages before page 1 is
     * fetched again.
     */
    private void doRefresh_remote() {
        noMoreData = false;
        Page = 1;
        cleanTempData_small();
        doRequest_remote(Page);
    }

    /**
     * The dialog call is posted to the view's thread so this can be used from socket callbacks,
     * and it does nothing when no activity was passed to the constructor.
     */
    private void showLoading(boolean isShow, String text) {
        try {
            LangHelp.getValueByKey(mContext, 2, LangKey_Com.loadingTips);
            TextUtils.isEmpty(text);
            if (mActivity != null) {
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShow) {
                            ((BaseActivity) mActivity).showProgressDialog(true, text);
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
        public void onItemClick(RecordBean recordBean) {
            fileObj_click = recordBean;
            // Math.random()*100+1 lies in [1, 101), so the cast gives an id from 1 to 100, which
            // is sent in the file request command.
            clickId = (int) (Math.random() * 100 + 1);
            if (recordBean == null) {
                return;
            }
            downLoadFile(clickId, recordBean.name_remote);
        }

        @Override
        public void onRequest_Refresh() {
            doRefresh();
        }

        @Override
        public void onRequest_Next() {
            Log.e("onFinish", "" + ">>>>>>>>> onRequest_Next>>>>>>>> noMoreData:" + noMoreData);
            // Once a short or failed page has set noMoreData, further scroll requests are ignored
            // until a refresh clears the flag.
            if (noMoreData) {
                return;
            }
            doRequest_remote(Page);
        }
    };

    private static void sortFileList(List<RecordBean> fileList) {
        try {
            Collections.sort(fileList, new Comparator() {
                public int compare(Object arg0, Object arg1) {

                    if (!(arg0 instanceof RecordBean) || !(arg1 instanceof RecordBean)) {
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }

                    RecordBean userInfo1 = (RecordBean) arg0;
                    RecordBean userInfo2 = (RecordBean) arg1;
                    return (userInfo2.modifyTime + "").compareTo(userInfo1.modifyTime + "");

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The host address is looked up from the configured device type, while the port is fixed.
     */
    private void startService() {
        String mHostIP = Config_DeviceType.getAddressByType(ModuleConfig.get_DeviceType(mContext));
        int mSocketPortN = 8087;
        startService_v2(mHostIP, mSocketPortN);
    }

    SocketListener mSocketListener_v2 = new SocketListener() {
        @Override
        public void onConnected() {
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onConnected() _v2 !!>>>>>>>>>>>>>>");
        }

        @Override
        public void onDisconnect() {
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onDisconnect() _v2 !!>>>>>>>>>>>>>>");
            // Dropping the service here lets the next startService build a new connection instead
            // of reusing the closed one.
            stopService_v2();
            handle_onDisconnect();
        }

        @Override
        public void onReceivedData(boolean success, RequestParam_V2 reqParam, byte[] reqData) {
            Log.d("onReceivedData", "<<<<<<<<<<<<<<<<<<onReceivedData  _v2>>>>>>>>>>>>>>success:");
        }
    };
    /**
     * Only starts a connection when none exists, so calling startService before every request does
     * not reconnect each time.
     */
    private void startService_v2(String mHostIP, int mSocketPortN) {
        try {
            if (this.mBaseSocketService == null) {
                initSocketMgr();
                if (mBaseSocketService != null) {
                    mBaseSocketService.startService(mHostIP, mSocketPortN, mSocketListener_v2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSocketMgr() {
        try {
            if (this.mBaseSocketService == null) {
                mBaseSocketService = new SocketService_V2(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopService_v2() {
        try {
            if (this.mBaseSocketService != null) {
                this.mBaseSocketService.stopService();
                this.mBaseSocketService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handle_onDisconnect() {
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                mBaseListPanel.onRequest_Stop();
                showLoading(false, "");
                String msg = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                showReqErrorDialog(msg);
            }
        });
    }

    Bitmap bitmap;

    /**
     * startService runs again here; if no service could be created the request is silently skipped
     * and no loading dialog is shown.
     */
    private void doRequest_remote(final int pageIndex) {
        try {
            // 开启服务
            startService();
            if (mBaseSocketService == null) {
                return;
            }
            //显示进度条
            showLoading(true, LangHelp.getValueByKey(mContext, 0, LangKey_Com.loadingTips));
            final RequestParam_V2 reqParam = new RequestParam_V2();
            // Asks for the directory listing of Dir, page pageIndex, with up to PFMax entries.
            reqParam.reqCmd = CmdParser.genCmd_getPhotoDir(
                    112, Dir, pageIndex, PFMax);
            reqParam.waitTime = 100;
            Request_V2 reqData = new Request_V2();
            reqData.mReqParam = reqParam;
            reqData.mReqCallback = null;
            reqData.mBaseRunnable = new ReqDirRunnable(mContext, null, null,
                    reqParam.reqCmd, 0, new ReqDirRunnable.ServiceListener() {

                @Override
                public void onFinish(byte[] bytes_send, boolean success, List<DataParser_Page.SmallImg> data) {
                    Log.d("onFinish", "" + ">>>>>>>>>onFinish>>>>>>>>" + success);
                    // Reply handling runs before the loading dialog is hidden and the grid's
                    // refresh indicator is stopped in handle_onFinish_request.
                    handle_getPhotoDir(success, data);
                    //去掉进度条
                    handle_onFinish_request();
                }

                @Override
                public void onReqError() {
                    String msg = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                    showReqErrorDialog(msg);
                }
            });

            reqData.mBaseRunnable.setWaitTime(100);
            mBaseSocketService.doRequest(reqData);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void cleanTempData_small() {
        String _path = ModuleConfig.getTempPath(mContext);
        FileUtil.delFile(new File(_path));
    }

    //获取小缩留图列表
    private void handle_getPhotoDir(boolean success, List<DataParser_Page.SmallImg> data) {
        try {
            final List<RecordBean> data_New = new ArrayList<RecordBean>();
            // One bitmap of the parser's thumbnail size is created once and reused for every item;
            // setPixels overwrites the whole area before each save.
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(DataParser_Page.width, DataParser_Page.height, Bitmap.Config.ARGB_8888);
            }
            RecordBean fileObj_ = null;
            if (success && data != null) {
                // Page is advanced once per successful reply, not per item, so the next load-more
                // asks for the following page.
                Page++;
                for (int i = 0; i < data.size(); i++) {
                    DataParser_Page.SmallImg smallImg = data.get(i);
                    String tempPath_ = ModuleConfig.getTempPath(mContext);
                    FileUtil.createDir(tempPath_);
                    String Name_Remote = smallImg.name.trim();
                    String RealName_Remote = CmdParser.getRealReqName(Name_Remote);
                    String uid = RecordTable.genRecordId(RealName_Remote);
                    // Each thumbnail gets its own UUID subfolder, giving a path like
                    // temp/<uuid>/<record id>.jpg, so two items that map to the same record id do
                    // not overwrite each other's image.
                    String tempPath = tempPath_ + File.separator + UIDUtil.getUUID();
                    String imgPath_small = tempPath + File.separator + uid + ".jpg";
                    FileUtil.createDir(tempPath);
                    if (smallImg.pixes != null) {
                        bitmap.setPixels(smallImg.pixes, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                        FileUtil.saveBitmap(bitmap, imgPath_small);
                    } else {
                        // Without pixel data an existing file is copied instead; if that file is
                        // missing no image is written but the bean is still added with this path.
                        if (FileUtil.checkFileExit(smallImg.filePath)) {
                            FileUtil.copy(smallImg.filePath, imgPath_small, 1024);
                        }
                    }
                    fileObj_ = new RecordBean();
                    fileObj_.isRemoteFile = true;
                    fileObj_.name_remote = RealName_Remote;

                    // Only a .mp4 suffix marks a video; every other name is treated as an image.
                    if (fileObj_.name_remote.endsWith(".mp4")) {
                        fileObj_.fileType = RecordBean.TYPE_VIDEO;
                    } else {
                        fileObj_.fileType = RecordBean.TYPE_IMG;
                    }
                    fileObj_.uId = uid;
                    // Times are the moment of listing, not values from the device, so all items in
                    // a page get nearly the same stamp.
                    fileObj_.captureTime = System.currentTimeMillis() + "";
                    fileObj_.modifyTime = System.currentTimeMillis() + "";
                    fileObj_.imgPath_small = imgPath_small;
                    Log.d("onFinish", ">>>>>>>>>onResult_getPhotoDir >>>>>>>> name_remote:" + RealName_Remote + "&uId:" + uid);
                    data_New.add(fileObj_);
                }
            }
            // Example: with PFMax 25, a reply of 25 items leaves noMoreData false, while 10 items,
            // a null list or a failure sets it true.
            if (!success || (data == null || data.size() < PFMax)) {
                Log.e("onFinish", ">>>>>>>>>onResult_getPhotoDir noMoreData>>>>>>>> success:" + success);
                noMoreData = true; //已经加载完所有图片
            }
            if (data_New.size() > 0) {
                // The new beans are appended on the view's thread, and only when the page produced
                // at least one.
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        mBaseListPanel.addData(data_New);
                    }
                });
            }
            if (!success) {
                String msg = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                showReqErrorDialog(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showReqErrorDialog(String msg) {
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShortMsg(mContext, msg);
            }
        });
    }

    /**
     * Unlike doRequest_remote this does not start the service; with no connection it shows the
     * disconnect message instead of sending.
     */
    private void downLoadFile(int clickId, String Name_Remote) {
        //下载Pixes
        final RequestParam_V2 reqParam = new RequestParam_V2();
        reqParam.reqCmd = CmdParser.genCmd_getPhotoFile(clickId, Name_Remote);
        reqParam.waitTime = 100;
        String tempPath = ModuleConfig.getTempPath(mContext);
        // Downloaded bytes are saved under a fresh UUID name inside the temp folder, which the
        // next refresh deletes.
        String tempPath_Save_pixes = tempPath + File.separator + UIDUtil.getUUID();
        Request_V2 reqData = new Request_V2();
        reqData.mReqParam = reqParam;
        reqData.mReqCallback = null;
        reqData.mBaseRunnable = new ReqFileRunnable(null, null,
                reqParam.reqCmd, tempPath_Save_pixes, null, new ReqFileRunnable.ServiceListener() {

            @Override
            public void onFinish_file(byte[] bytes_send, boolean success, String filePath, ReqFileRunnable.MyParam myParam) {
                Log.w("onFinish", "" + ">>>>>>>>>onFinish>>>>>>>>" + success);
                try {
                    if (!success) {
                        String msg = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                        showReqErrorDialog(msg);
                    } else {
                        // The file name is read back from the sent command, and its suffix picks
                        // the photo or the video handler.
                        String fileName_remote = CmdParser.parserCmd_getPhotoFile(bytes_send);
                        if (fileName_remote.trim().endsWith(RecordHelper.Suffix_JPG)) {
                            byte[] bytes_pixes = FileUtil.readFileToBytes(filePath);
                            Handle_getPhotoFile handle_getPhotoFile = new Handle_getPhotoFile(mContext, null, false, -1);
                            boolean success_handle = handle_getPhotoFile.handle_getPhotoFile(bytes_send, true, bytes_pixes);
                            if (success_handle) {
                                String FileUID = handle_getPhotoFile.getFileUID_remote();
                                // The handlers store the downloaded record in the RecordTable at
                                // the temp path, so it is looked up there by the id the handler
                                // reports and then opened.
                                RecordTable recordTable = new RecordTable(ModuleConfig.getTempPath(mContext));
                                RecordBean recordBeanNew = recordTable.queryRecord(FileUID);
                                openRecord(recordBeanNew);
                            }
                        } else {
                            Handle_getVideoFile handle_getVideoFile = new Handle_getVideoFile(mContext, false, -1, "");
                            boolean success_handle = handle_getVideoFile.handle_getVideoFile(bytes_send, success, filePath);
                            if (success_handle) {
                                String FileUID = handle_getVideoFile.getFileUID_remote();
                                RecordTable recordTable = new RecordTable(ModuleConfig.getTempPath(mContext));
                                RecordBean recordBeanNew = recordTable.queryRecord(FileUID);
                                openRecord(recordBeanNew);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    //去掉提示框
                    handle_onFinish_request();
                }

            }

            @Override
            public void onReqError() {

            }
        });
        int fileType = RecordHelper.checkFileType(Name_Remote);

        // Video requests get a wait time of 2000 instead of the 100 used for other requests.
        if (fileType == RecordBean.TYPE_VIDEO) {
            reqData.mBaseRunnable.setWaitTime(2000);
        }
        if (mBaseSocketService != null) {
            showLoading(true, "");
            mBaseSocketService.doRequest(reqData);
        } else {
            handle_onDisconnect();
        }
    }

    /**
     * Posted so it can be called from socket callbacks; it hides the dialog, redraws the grid and
     * ends its refresh indicator.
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

    private void openRecord(RecordBean recordBeanNew) {
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                if (recordBeanNew != null) {
                    RecordHelper.handle_onItemClick(mContext, recordBeanNew);
                }
            }
        });

    }

    int downloadCount_all = 0;
    int downloadCount = 0;

    /**
     * An empty list does nothing and shows no dialog; otherwise every selected bean goes into one
     * batch request whose listener is called once per file.
     */
    public void downLoad_Bat(List<RecordBean> fileObj_list, int DL_type) {
        downloadCount = 0;
        if (fileObj_list.size() > 0) {
            downloadCount_all = fileObj_list.size();
            showLoading(true, LangHelp.getValueByKey(mContext, 0, LangKey_Com.loadingTips));
            RequestParam_V2 reqParam_common = new RequestParam_V2();
            Request_V2 reqData = new Request_V2();
            ReqFileRunnable_bat reqFileRunnable_bat = new ReqFileRunnable_bat(mContext);

            reqData.mBaseRunnable = reqFileRunnable_bat;
            reqData.mReqParam = reqParam_common;
            reqFileRunnable_bat.setCmds(fileObj_list, new ReqFileRunnable.ServiceListener() {

                @Override
                public void onFinish_file(byte[] bytes_send, boolean success, String filePath, ReqFileRunnable.MyParam myParam) {
                    Log.d("onFinish_file", ">>>>onFinish_file >>>_" + filePath);
                    // A failed or empty reply hides the dialog and stops counting for that file.
                    if (!success || bytes_send == null) {
                        //去掉提示框
                        handle_onFinish_request();
                        return;
                    }
                    if (success) {
                        String fileName_remote = CmdParser.parserCmd_getPhotoFile(bytes_send);
                        fileName_remote = fileName_remote.trim();
                        Log.d("onFinish_file", ">>>>fileName_remote >>>" + fileName_remote);
                        if (fileName_remote.endsWith(RecordHelper.Suffix_JPG)) {
                            byte[] bytes_pixes = FileUtil.readFileToBytes(filePath);
                            // The true flag and DL_type are passed on to the handler, unlike a
                            // single tap, which passes false and -1.
                            Handle_getPhotoFile handle_getPhotoFile = new Handle_getPhotoFile(mContext, null, true, DL_type);
                            boolean success_handle = handle_getPhotoFile.handle_getPhotoFile(bytes_send, true, bytes_pixes);
                            Log.d("onFinish_file", ">>>>success_handle >>>" + success_handle);
                        } else {
                            Handle_getVideoFile handle_getVideoFile = new Handle_getVideoFile(mContext, true, DL_type, myParam.smallPath);
                            handle_getVideoFile.handle_getVideoFile(bytes_send, success, filePath);

                        }
                        // Progress is shown as done/total, for example 3/10 after the third of ten
                        // files has been handled.
                        downloadCount++;
                        showLoading(true, downloadCount + "/" + downloadCount_all);
                    }
                }

                @Override
                public void onReqError() {

                }
            });

            // As with a single download, the batch is only sent over an existing connection;
            // otherwise the disconnect message is shown.
            if (mBaseSocketService != null) {
                mBaseSocketService.doRequest(reqData);
            } else {
                handle_onDisconnect();
            }

        }

    }
}
