/*
 * Shows the photo and video list of a remote device in a grid and downloads files from it over a
 * socket service. A refresh starts the service if none is running, clears the grid and the temp
 * folder, and then asks for pages of thumbnails. Each answer is decoded into pixels, saved as a
 * small image under the temp folder and added to the grid as a RecordBean, until a page comes back
 * short. Tapping an item downloads that one file, and downLoad_Bat fetches a selection as one
 * batch. The paging fields, the shared service and the reused Bitmap are shared state, and UI work
 * is posted to the root view because the service listeners run off the UI thread.
 */
package com.mitezo.uti320v.record;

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
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.bean.RecordBean;
import com.mitezo.uti320v.config.Config_DeviceType;
import com.mitezo.uti320v.config.ModuleConfig;
import com.mitezo.uti320v.language.LangHelp;
import com.mitezo.uti320v.socket.BaseSocketService;
import com.mitezo.uti320v.socket.ServiceListener;
import com.mitezo.uti320v.socket.SocketListener;
import com.mitezo.uti320v.socket.parser.CmdParser;
import com.mitezo.uti320v.socket.parser.DataParser_Page;
import com.mitezo.uti320v.socket.request.ReqDirRunnable;
import com.mitezo.uti320v.socket.request.ReqFileRunnable;
import com.mitezo.uti320v.socket.request.ReqFileRunnable_bat;
import com.mitezo.uti320v.socket.v2.RequestParam_V2;
import com.mitezo.uti320v.socket.v2.Request_V2;
import com.mitezo.uti320v.socket.v2.SocketService_V2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Folder_Remote extends BaseWidget {

    public static int DL_type_cover = 110;
    public static int DL_type_new = 112;

    /**
     * Null means no service is running. startService creates it lazily, and stopService_v2 sets it
     * back to null so that the next request builds a fresh one.
     */
    BaseSocketService mBaseSocketService = null;

    /**
     * Sent as the directory argument of each page request; nothing shown here changes it from 0.
     */
    int Dir = 0;
    /**
     * Index of the next page to request. doRefresh_remote resets it to 0, and it only moves
     * forward after a successful page, so a failed page is asked for again with the same index.
     */
    int Page = 0;
    /**
     * Page size sent with each request and also the end-of-list test: a page with fewer than 25
     * items sets noMoreData.
     */
    int PFMax = 25;

    LinearLayout lay_contend;

    GridPanel mBaseListPanel;
    GridPanel.MyCallback myCallback = new GridPanel.MyCallback() {

        @Override
        public void onItemClick(RecordBean fileObj_click) {
            // The clicked item and a new id are stored before the null check. (int)(1 +
            // Math.random() * 100) gives 1 to 100, because Math.random() is below 1.
            Folder_Remote.this.fileObj_click = fileObj_click;
            clickId = (int) (1 + Math.random() * 100);
            if (fileObj_click == null) {
                return;
            }
            // clickId is passed on as the first argument of the single-file download command.
            downLoadFile(clickId, fileObj_click.name_remote);
        }

        @Override
        public void onRequest_Refresh() {
            doRefresh();
        }

        @Override
        public void onRequest_Next() {
            Log.e("onFinish", ">>>>>>>>> onRequest_Next>>>>>>>> noMoreData:" + noMoreData);
            if (noMoreData) {
                return;
            }
            // Asks for the page at the current Page index, which handle_getPhotoDir has already
            // advanced past the pages loaded so far.
            doRequest_remote(Page);
        }

    };

    private void bindClick() {
        // Needs mBaseListPanel to be created by initView before the constructor body reaches this
        // call; if it is null, this throws NullPointerException.
        mBaseListPanel.setMyCallback(myCallback);
    }

    /**
     * The service is started first so the page request has a connection; the grid is cleared
     * before paging restarts so old items don't mix with new ones.
     */
    public void doRefresh() {
        startService();
        mBaseListPanel.cleanData();
        doRefresh_remote();
    }

    /**
     * Like the other selection helpers, this passes the call to the grid and swallows exceptions,
     * returning false here and null from getSelectedList when the grid throws.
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


    public Folder_Remote(Context context, Activity mActivity) {
        super(context, mActivity);

        bindClick();
    }


    public void notifyDataSetChanged() {

    }


    @Override
    protected View initView() {
        // The grid panel is built in code and stretched to fill lay_contend inside the inflated
        // layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout._320v_folder_remote_main, null);
        lay_contend = view.findViewById(R.id.lay_contend);

        mBaseListPanel = new GridPanel(mContext, mActivity, null);

        lay_contend.addView(mBaseListPanel.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        return view;
    }

    @Override
    protected void updateTheme() {

    }

    public void onDestroy() {
        // Stops the socket service so its connection does not outlive the widget.
        stopService_v2();
    }

    private void doRefresh_remote() {
        // noMoreData is reset before the request so that onRequest_Next works again after the list
        // had ended.
        noMoreData = false;
        Page = 0;
        // Deletes the whole temp folder, which holds the thumbnails of earlier pages and the
        // single-file downloads, before page 0 is requested again.
        cleanTempData_small();
        doRequest_remote(Page);
    }

    private void showLoading(final boolean toShow, final String tips) {
        try {
            String loadingTips = LangHelp.getValueByKey(mContext, 2, LangKey_Com.loadingTips);
            if (mActivity != null) {
                // Posted through the root view so it can be called from socket callback threads.
                // When toShow is false the tips are ignored and an empty text is passed.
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
     * Sorts newest first by comparing modifyTime as strings, with o2 before o1. String order
     * matches number order only when the lengths are equal: "999" sorts above "1000".
     */
    private static void sortFileList(List<RecordBean> fileList) {
        try {

            Collections.sort(fileList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    if (o1 instanceof RecordBean && o2 instanceof RecordBean) {
                        RecordBean fileObj1 = (RecordBean) o1;
                        RecordBean fileObj2 = (RecordBean) o2;
                        return ("" + fileObj2.modifyTime).compareTo("" + fileObj1.modifyTime);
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
        // The address comes from the configured device type; the port is fixed at 9528.
        String ip_service = Config_DeviceType.getAddressByType(ModuleConfig.get_DeviceType(mContext));
        startService_v2(ip_service, 9528);
    }


    private void startService_v2(String ip, int port) {
        try {
            // The null check makes repeat calls do nothing while a service exists, so doRefresh
            // and every page request can call startService freely.
            if (mBaseSocketService == null) {
                initSocketMgr();
                if (mBaseSocketService != null) {
                    mBaseSocketService.startService(ip, port, mSocketListener_v2);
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


    private void stopService_v2() {
        try {
            if (mBaseSocketService != null) {
                mBaseSocketService.stopService();
                // Set to null so that a later startService builds a new service instead of reusing
                // the stopped one.
                mBaseSocketService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connection events for the service. Request results arrive through each runnable's own
     * ServiceListener, so onReceivedData only logs.
     */
    SocketListener mSocketListener_v2 = new SocketListener() {
        @Override
        public void onConnected() {
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onConnected() _v2 !!>>>>>>>>>>>>>>");
        }

        @Override
        public void onDisconnect() {
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onDisconnect() _v2 !!>>>>>>>>>>>>>>");
            // The service is dropped before the UI is told, so the next refresh or page request
            // reconnects.
            stopService_v2();
            handle_onDisconnect();
        }

        @Override
        public void onReceivedData(boolean success, RequestParam_V2 mReqParam_v2, byte[] data) {
            Log.d("onReceivedData", "<<<<<<<<<<<<<<<<<<onReceivedData  _v2>>>>>>>>>>>>>>success:");
        }
    };

    private void handle_onDisconnect() {
        // Runs on the UI thread: stops the grid's request state, hides the loading dialog and
        // shows a connection message.
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                mBaseListPanel.onRequest_Stop();
                showLoading(false, "");
                String message = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                showReqErrorDialog(message);
            }
        });

    }

    private void doRequest_remote(final int reqPageNum) {
        try {
            startService();
            // If the service could not be created, the method returns without showing loading or
            // telling the user.
            if (mBaseSocketService == null) {
                return;
            }
            String cmd = "";
            showLoading(true, LangHelp.getValueByKey(mContext, 0, LangKey_Com.loadingTips));

            RequestParam_V2 mReqParam_v2 = new RequestParam_V2();
            // Builds the directory listing command from the literal type 112, Dir, the requested
            // page and the page size.
            cmd = CmdParser.genCmd_getPhotoDir(112, this.Dir, reqPageNum, PFMax);
            mReqParam_v2.reqCmd = cmd;
            mReqParam_v2.waitTime = 100L;

            Request_V2 mRequest_v2 = new Request_V2();
            mRequest_v2.mReqParam = mReqParam_v2;
            // Results are not taken from a request callback; they arrive through the
            // ServiceListener given to ReqDirRunnable.
            mRequest_v2.mReqCallback = null;
            ReqDirRunnable mRunnable = new ReqDirRunnable(null, null, cmd, 0, new ServiceListener() {
                @Override
                public void onFinish(String cmd, boolean success, byte[] data) {
                    Log.d("onFinish", ">>>>>>>>>onFinish>>>>>>>>" + success);
                    List<DataParser_Page.SmallImg> smallImgs = null;
                    if (success) {
                        // Data is parsed only on success; on failure smallImgs stays null, and
                        // handle_getPhotoDir treats that as the end of the list and shows the
                        // error.
                        smallImgs = DataParser_Page.parserData(data);

                    }
                    handle_getPhotoDir(success, smallImgs);
                    // Runs after the page is handled so the loading dialog is hidden and the grid
                    // stops its refresh or load-more state.
                    handle_onFinish_request();
                }

                @Override
                public void onFinish_file(String cmd, boolean success, String filePath) {

                }

                @Override
                public void onReqError() {
                    // Only shows a message; the loading dialog opened above is not hidden on this
                    // path.
                    String message = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                    showReqErrorDialog(message);
                }
            });

            mRunnable.setWaitTime(100);
            mRequest_v2.mBaseRunnable = mRunnable;
            mBaseSocketService.doRequest(mRequest_v2);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The same temp path is used for thumbnails and downloads and is given to RecordTable, so this
     * deletes everything under it.
     */
    private void cleanTempData_small() {
        String tempPath = ModuleConfig.getTempPath(mContext);
        FileUtil.delFile(new File(tempPath));
    }


    /**
     * One Bitmap, sized DataParser_Page.width by height, is reused for every thumbnail; each
     * SmallImg's pixes must hold at least width times height values for setPixels.
     */
    Bitmap bitmap;

    private void handle_getPhotoDir(boolean success, List<DataParser_Page.SmallImg> smallImgs) {
        try {
            String name_remote;
            String uId;
            final List<RecordBean> data_New = new ArrayList<>();
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(DataParser_Page.width, DataParser_Page.height, Bitmap.Config.ARGB_8888);//创建一个空的Bitmap
            }

            if (success && smallImgs != null) {

                // Advanced once per successful page, even if some items in it are skipped below.
                Page++;
                for (DataParser_Page.SmallImg smallImg : smallImgs) {
                    String tempPath_root = ModuleConfig.getTempPath(mContext);
                    FileUtil.createDir(tempPath_root);//创建文件夹
                    name_remote = smallImg.name.trim();
                    // The record id is the MD5 of the trimmed remote name, so the same remote file
                    // always gets the same uId.
                    uId = MD5Util.getMD5String(name_remote, MD5Util.yanma1);

                    // Each thumbnail gets its own UUID subfolder so that equal names from the
                    // device never overwrite each other. The file keeps the untrimmed name.
                    String smallFileDirPath = tempPath_root + File.separator + UIDUtil.getUUID();
                    String smallFilePath = smallFileDirPath + File.separator + smallImg.name;
                    // A name that leaves the subfolder is skipped: "../x.jpg" resolves to the temp
                    // root itself, so the prefix test fails and the item is logged and dropped.
                    if (!isInsideDir(new File(smallFileDirPath), new File(smallFilePath))) {
                        Log.e("onFinish", ">>>>>>>>>onResult_getPhotoDir invalid name>>>>>>>> name_remote:" + name_remote);
                        continue;
                    }
                    FileUtil.createDir(smallFileDirPath);


                    // Copies the whole thumbnail into the shared Bitmap, with the row stride equal
                    // to the bitmap width.
                    bitmap.setPixels(smallImg.pixes, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

                    FileUtil.saveBitmap(bitmap, smallFilePath);


                    RecordBean fileObj_New = new RecordBean();
                    fileObj_New.isRemoteFile = true;
                    fileObj_New.fileType = RecordBean.TYPE_IMG;
                    fileObj_New.name_remote = name_remote;
                    fileObj_New.uId = uId;
                    // Both times are set to when the thumbnail was received on the phone, not to
                    // any time reported by the device.
                    fileObj_New.captureTime = "" + System.currentTimeMillis();
                    fileObj_New.modifyTime = "" + System.currentTimeMillis();
                    fileObj_New.imgPath_small = smallFilePath;
                    Log.d("onFinish", ">>>>>>>>>onResult_getPhotoDir >>>>>>>> name_remote:" + name_remote + "&uId:" + uId);

                    data_New.add(fileObj_New);
                }
            }

            // Paging ends on failure, on a null list or on a short page: 25 items keep it open, 24
            // close it. A final page of exactly 25 causes one more request, which then comes back
            // short.
            if (!success || smallImgs == null || smallImgs.size() < PFMax) {
                Log.e("onFinish", ">>>>>>>>>onResult_getPhotoDir noMoreData>>>>>>>> success:" + success);
                noMoreData = true;
            }

            if (data_New.size() > 0) {
                // The new items are added on the UI thread; data_New is final so the Runnable can
                // capture it.
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        mBaseListPanel.addData(data_New);
                    }
                });
            }

            if (!success) {
                String message = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                showReqErrorDialog(message);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private static boolean isInsideDir(File dir, File file) {
        try {
            // Canonical paths resolve ".." and links, and the trailing separator stops a sibling
            // from passing: "/t/ab/x" does not start with "/t/a/". An IOException counts as
            // outside.
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }


    private void showReqErrorDialog(final String message) {
        // Despite its name, this shows a short toast, posted to the UI thread so socket threads
        // can call it.
        getRoot().post(new Runnable() {
            @Override
            public void run() {

                ToastUtil.showShortMsg(mContext, message);
            }
        });
    }


    public void setDeviceBean() {
    }


    /**
     * Once true, onRequest_Next sends nothing until doRefresh_remote clears it.
     */
    boolean noMoreData;

    int clickId;
    RecordBean fileObj_click;


    //******************
    // getPhotoFile
    //******************
    private void downLoadFile(final int clickId_param, final String fileName_remote) {
        // Downloads one file: the command carries clickId and the remote name, and the file is
        // written to a new UUID-named path under the temp folder.
        RequestParam_V2 mReqParam_v2 = new RequestParam_V2();
        String cmd;

        cmd = CmdParser.genCmd_getPhotoFile(clickId_param, fileName_remote);
        mReqParam_v2.reqCmd = cmd;
        mReqParam_v2.waitTime = 100L;

        final String filePath = ModuleConfig.getTempPath(mContext) + File.separator + UIDUtil.getUUID();

        Request_V2 mRequest_v2 = new Request_V2();
        mRequest_v2.mReqParam = mReqParam_v2;
        mRequest_v2.mReqCallback = null;
        ReqFileRunnable mRunnable = new ReqFileRunnable(null, null, cmd, filePath, new ServiceListener() {
            @Override
            public void onFinish(String cmd, boolean success, byte[] data) {

            }

            @Override
            public void onFinish_file(final String cmd, boolean success, String filePath) {
                Log.w("onFinish", ">>>>>>>>>onFinish>>>>>>>>" + success);
                try {
                    if (!success) {
                        String message = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                        showReqErrorDialog(message);
                    } else {
                        // The remote name is read back from the command that came with the result,
                        // not from the fileName_remote argument.
                        String fileName_remote = CmdParser.parserCmd_getPhotoFile(cmd);
                        fileName_remote = fileName_remote.trim();
                        // JPG files are read into memory and handled as photos; if that succeeds,
                        // the record is looked up by its remote UID and opened in the file
                        // browser.
                        if (fileName_remote.endsWith(RecordHelper.Suffix_JPG)) {
                            byte[] imgBytes = FileUtil.readFileToBytes(filePath);
                            int devType_new = ModuleConfig.get_DeviceType(mContext);
                            Handle_getPhotoFile mHandleRequest = new Handle_getPhotoFile(mContext, null, devType_new, false);
                            boolean result = mHandleRequest.handle_getPhotoFile(cmd, true, imgBytes);
                            if (result) {
                                String fileUID_remote = mHandleRequest.getFileUID_remote();
                                RecordTable recordTable = new RecordTable(ModuleConfig.getTempPath(mContext));
                                RecordBean recordBean = recordTable.queryRecord(fileUID_remote);
                                openRecord(recordBean);
                            }

                        } else {
                            // Every other file goes to the video handler with the downloaded path;
                            // nothing is opened afterwards.
                            int devType_new = ModuleConfig.get_DeviceType(mContext);
                            Handle_getVideoFile mHandleRequest = new Handle_getVideoFile(mContext, devType_new, true);
                            mHandleRequest.handle_getVideoFile(cmd, success, filePath);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In finally so that the loading dialog is hidden and the grid is reset even
                    // when handling throws.
                    handle_onFinish_request();
                }

            }

            @Override
            public void onReqError() {

            }
        });
        // Video files get a wait time of 2000 instead of the runnable's default.
        if (RecordHelper.checkFileType(fileName_remote) == RecordBean.TYPE_VIDEO) {
            mRunnable.setWaitTime(2000);
        }
        mRequest_v2.mBaseRunnable = mRunnable;

        // Unlike page requests, this does not start the service; with no service it skips the
        // request and shows the disconnect message instead.
        if (mBaseSocketService != null) {
            showLoading(true, "");
            mBaseSocketService.doRequest(mRequest_v2);
        } else {
            handle_onDisconnect();
        }
    }

    private void handle_onFinish_request() {
        // Posted to the UI thread: hides loading, redraws the grid with any new data and ends the
        // grid's request state.
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                showLoading(false, "...");
                mBaseListPanel.notifyDataChange();
                mBaseListPanel.onRequest_Stop();
            }
        });
    }


    private void openRecord(final RecordBean recordBeanNew) {
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                // Only image records open the browser; a null result from the table lookup is
                // ignored.
                if (recordBeanNew != null && recordBeanNew.fileType == RecordBean.TYPE_IMG) {
                    Intent intent = new Intent(mContext, FileBrowserActy.class);
                    intent.putExtra("RecordBean", recordBeanNew);
                    intent.setFlags(0);
                    mContext.startActivity(intent);
                }


            }
        });

    }


    /**
     * Total and finished file counts of the current batch, used for the progress text such as
     * "3/10".
     */
    int downloadCount_all = 0;
    int downloadCount = 0;

    /**
     * Fetches a selection as one batch: one command per record, with downType passed where a
     * single download passes clickId, all run by one ReqFileRunnable_bat.
     */
    public void downLoad_Bat(List<RecordBean> selectedList, final int downType) {
        downloadCount = 0;
        List<String> reqCmds = new ArrayList<>();
        for (RecordBean record : selectedList) {
            String cmd = CmdParser.genCmd_getPhotoFile(downType, record.name_remote);

            reqCmds.add(cmd);
            Log.d("onFinish", ">>>>>>>>>need reqFileRunnable file>>>>>>>>" + record.name_remote);
        }

        downloadCount_all = reqCmds.size();
        // An empty selection sends nothing and shows no loading dialog.
        if (reqCmds.size() > 0) {

            showLoading(true, LangHelp.getValueByKey(mContext, 0, LangKey_Com.loadingTips));
            RequestParam_V2 mReqParam_v2 = new RequestParam_V2();
            Request_V2 mRequest_v2 = new Request_V2();
            ReqFileRunnable_bat mRunnable = new ReqFileRunnable_bat(mContext);
            mRequest_v2.mBaseRunnable = mRunnable;
            mRequest_v2.mReqParam = mReqParam_v2;

            mRunnable.setCmds(reqCmds, new ServiceListener() {
                @Override
                public void onFinish(String cmd, boolean success, byte[] data) {
                }

                @Override
                public void onFinish_file(String cmd, boolean success, String filePath) {
                    Log.d("onFinish_file", ">>>>onFinish_file >>>" + cmd + "_" + filePath);
                    // an empty command marks the end of the batch
                    if (TextUtils.isEmpty(cmd)) {
                        handle_onFinish_request();
                        return;
                    }

                    // Failed files are skipped without a message and are not counted, so the
                    // progress can end below the total.
                    if (success) {
                        String fileName_remote = CmdParser.parserCmd_getPhotoFile(cmd);
                        fileName_remote = fileName_remote.trim();
                        Log.d("onFinish_file", ">>>>fileName_remote >>>" + fileName_remote);
                        int DeviceType = ModuleConfig.get_DeviceType(mContext);

                        // As in the single download, JPG files are handled as photos and all
                        // others as videos, but here the photo handler gets true as its last
                        // argument.
                        if (fileName_remote.endsWith(RecordHelper.Suffix_JPG)) {
                            byte[] imgBytes = FileUtil.readFileToBytes(filePath);
                            Handle_getPhotoFile mHandleRequest = new Handle_getPhotoFile(mContext, null, DeviceType, true);
                            boolean success_handle = mHandleRequest.handle_getPhotoFile(cmd, true, imgBytes);

                            Log.d("onFinish_file", ">>>>success_handle >>>" + success_handle);

                        } else {
                            Handle_getVideoFile mHandleRequest = new Handle_getVideoFile(mContext, DeviceType, true);
                            mHandleRequest.handle_getVideoFile(cmd, success, filePath);
                        }
                        downloadCount++;
                        // After the third successful file of ten, the dialog text becomes "3/10".
                        showLoading(true, downloadCount + "/" + downloadCount_all);

                    }
                }

                @Override
                public void onReqError() {

                }
            });
            // The loading dialog is already showing here; with no service, handle_onDisconnect
            // hides it and tells the user.
            if (mBaseSocketService != null) {
                mBaseSocketService.doRequest(mRequest_v2);

            } else {
                handle_onDisconnect();
            }
        }
    }
}
