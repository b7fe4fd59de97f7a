/*
 * Lists photos stored on a connected device in a paged grid, saves each page's thumbnails to a
 * local temp folder, and downloads full files one at a time on click or as a batch. A refresh
 * starts the socket service, clears the grid and temp folder, and requests page 0; each directory
 * reply is parsed into thumbnails, written to disk, wrapped in RecordBean objects and posted to
 * the GridPanel, and the next page is fetched when the panel asks until a short page arrives. The
 * socket service is created lazily, shared by every request, and set back to null on disconnect or
 * destroy so the next request reconnects. Results arrive on callback threads, so every panel,
 * toast and dialog update is posted to the root view.
 */
package com.mitezo.uti320e.record;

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
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.bean.RecordBean;
import com.mitezo.uti320e.config.Config_DeviceType;
import com.mitezo.uti320e.config.ModuleConfig;
import com.mitezo.uti320e.language.LangHelp;
import com.mitezo.uti320e.socket.BaseSocketService;
import com.mitezo.uti320e.socket.ServiceListener;
import com.mitezo.uti320e.socket.SocketListener;
import com.mitezo.uti320e.socket.parser.CmdParser;
import com.mitezo.uti320e.socket.parser.DataParser_Page;
import com.mitezo.uti320e.socket.request.ReqDirRunnable;
import com.mitezo.uti320e.socket.request.ReqFileRunnable;
import com.mitezo.uti320e.socket.request.ReqFileRunnable_bat;
import com.mitezo.uti320e.socket.v2.RequestParam_V2;
import com.mitezo.uti320e.socket.v2.Request_V2;
import com.mitezo.uti320e.socket.v2.SocketService_V2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 功能描述：远程文件录入图片列表
 */

public class Folder_Remote extends BaseWidget {

    /**
     * Grid that shows the thumbnails; bindClick in the constructor dereferences it, so it must
     * already be set by initView when the constructor body runs.
     */
    GridPanel mBaseListPanel;

    LinearLayout lay_contend;

    /**
     * Random id from 1 to 100 (Math.random() below 1, so 0.999*100+1 = 100.9 becomes 100), passed
     * as the first argument of the single-file download command.
     */
    int clickId;

    /**
     * Last clicked bean, stored before the null check, so it can hold null.
     */
    RecordBean fileObj_click;

    public Folder_Remote(Context context, Activity activity){
        super(context,activity);
        bindClick();
    }

    public void setDeviceBean(){
    }

    public void notifyDataSetChanged(){
    }

    /**
     * startService does nothing if a service already exists, so a refresh reuses the live
     * connection and only reconnects after a disconnect has cleared it.
     */
    public void doRefresh(){
        //清除旧数据，重新连接设备
        startService();
        mBaseListPanel.cleanData();
        doRefresh_remote();
    }

    /**
     * Panel wrappers below catch any exception and fall back to false or null, so callers must
     * handle a null selection list.
     */
    public boolean isSelectMode(){
        try {
            return mBaseListPanel.isSelectMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setSelectMode(boolean b){
        try {
            mBaseListPanel.setSelectMode(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public List<RecordBean> getSelectedList(){
        try {
            return mBaseListPanel.getSelectedList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike its neighbours this is not wrapped in a try, so a panel failure propagates to the
     * caller.
     */
    public void setAllSelect(){
        mBaseListPanel.setAllSelected();
        mBaseListPanel.notifyDataChange();
    }

    public void cleanSelectStatus(){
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


    @Override
    protected void updateTheme() {

    }

    @Override
    protected View initView() {
        // Inflated without a parent; the GridPanel root is then added to lay_contend filling both
        // directions.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout._320e_folder_remote_main, null);
        lay_contend = rootView.findViewById(R.id.lay_contend);
        mBaseListPanel = new GridPanel(mContext,mActivity,null);
        lay_contend.addView(mBaseListPanel.getRoot(),LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);

        return rootView;
    }

    /**
     * Stopping the service also nulls it, so any later request on this widget reconnects.
     */
    public void onDestroy(){
        stopService_v2();
    }



    /*******************************************************************************************
     * <p>功能：成员变量
     **********************************          ************************************************/

    // 批量下载
    public static int DL_type_cover = 110;//  0x6E ;
    /**
     * Values for the DL_type argument of downLoad_Bat, passed as the first argument of the file
     * command.
     */
    public static int DL_type_new = 112;// 0x70;

    /**
     * Directory index, page counter and page size sent with every directory command; Page advances
     * only after a successful reply, so a failed page is requested again on the next
     * onRequest_Next.
     */
    int Dir = 0;
    int Page = 0;
    int PFMax = 25;

    /**
     * Set once a reply returns fewer than PFMax entries; onRequest_Next then stops asking, and
     * doRefresh_remote clears it.
     */
    boolean noMoreData;
    /**
     * One bitmap reused for every thumbnail, created on first use at DataParser_Page.width by
     * height.
     */
    Bitmap bitmap;
    /*******************************************************************************************
     * <p>功能：方法：刷新列表，清空页面->延迟->下次请求
     **********************************          ************************************************/
    private void doRefresh_remote(){
        // Reset before the first request so paging restarts from page 0 and onRequest_Next is
        // allowed again.
        noMoreData = false;
        Page = 0;//设备重新计数相册文件
        // Deletes the whole temp folder, which also holds single downloads and the RecordTable
        // used when opening a photo, not just thumbnails.
        cleanTempData_small();

        //连接设备
        doRequest_remote(Page);
    }

    //数据加载动画
    private void showLoading(final boolean show,final String tips){
        try {
            // Default text is the localized loading tip; any non-empty tips argument replaces it.
            String str = LangHelp.getValueByKey(mContext, 2, LangKey_Com.loadingTips);
            if(!TextUtils.isEmpty(tips))str = tips;
            final String dialogTips = str;
            if(mActivity != null){
                // Posted to the root view so the dialog is shown or hidden on the UI thread even
                // when called from socket callbacks; mActivity must be a BaseActivity.
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        if(show){
                            ((BaseActivity)mActivity).showProgressDialog(true,dialogTips);
                        }else {
                            ((BaseActivity)mActivity).showProgressDialog(false,"");
                        }
                    }
                });


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindClick(){
        // Runs after field initializers have completed, so myCallback is already non-null here.
        mBaseListPanel.setMyCallback(myCallback);
    }
    GridPanel.MyCallback myCallback = new GridPanel.MyCallback() {
        @Override
        public void onItemClick(RecordBean recordBean) {
            fileObj_click = recordBean;
            // Gives a fresh id for each click; see clickId for the range.
            double v = Math.random() * 100 + 1;
            clickId = (int)v;
            if(recordBean == null)return;

            downLoadFile(clickId,recordBean.name_remote);

        }

        @Override
        public void onRequest_Refresh() {
            doRefresh();
        }

        @Override
        public void onRequest_Next() {
            Log.e("onFinish",">>>>>>>>> onRequest_Next>>>>>>>> noMoreData:"+noMoreData);
            // After a short page no further directory requests are sent until a refresh.
            if(noMoreData)return;
            doRequest_remote(Page);
        }
    };


    private static void sortFileList(List<RecordBean> list) {
        try {
            // Newest first: p2 is compared with p1 as strings, so equal-length millisecond times
            // sort descending, but "9" would sort above "10".
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    if (o1 instanceof RecordBean && o2 instanceof RecordBean) {
                        RecordBean p1 = (RecordBean)o1;
                        RecordBean p2 = (RecordBean)o2;
                        String tmp1 =""+p2.modifyTime;
                        String tmp2 =""+p1.modifyTime;
                        return tmp1.compareTo(tmp2);
                    } else {
                        // Thrown out of the comparator and caught below, where it is only printed.
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*******************************************************************************************
     * <p>功能：连接设备
     **********************************          ************************************************/

    BaseSocketService mBaseSocketService = null;
    private void startService() {
        // Address comes from the configured device type; the port is fixed at 9528.
        int deviceType = ModuleConfig.get_DeviceType(mContext);
        String ip = Config_DeviceType.getAddressByType(deviceType);
        startService_v2(ip,9528);
    }
    private void startService_v2(String IP,int port) {
        try {
            // Creates and starts a service only when none exists, so repeated calls never open a
            // second connection.
            if (mBaseSocketService == null) {
                initSocketMgr();
                // initSocketMgr swallows construction errors, leaving the field null, so the start
                // is skipped.
                if(mBaseSocketService != null){
                    mBaseSocketService.startService(IP,port, mSocketListener_v2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initSocketMgr() {
        try {
            if(mBaseSocketService == null) {
                mBaseSocketService = new SocketService_V2(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopService_v2(){
        try {
            if (mBaseSocketService != null) {
                // Nulled after stopping so startService builds a new service next time.
                mBaseSocketService.stopService();
                mBaseSocketService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    SocketListener mSocketListener_v2 = new SocketListener(){
        @Override
        public void onConnected() {
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onConnected() _v2 !!>>>>>>>>>>>>>>");

        }

        @Override
        public void onDisconnect() {
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onDisconnect() _v2 !!>>>>>>>>>>>>>>");
            // Clears the service before posting the error so the next request reconnects instead
            // of using the dead one.
            stopService_v2();
            handle_onDisconnect();
        }

        @Override
        public void onReceivedData(boolean success, RequestParam_V2 reqParam, byte[] data) {
            // Replies are consumed by each request's own ServiceListener; this generic callback
            // does not touch the data.
            Log.d("onReceivedData", "<<<<<<<<<<<<<<<<<<onReceivedData  _v2>>>>>>>>>>>>>>success:");


        }
    };

    private void handle_onDisconnect() {
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                // Ends the panel's refresh or load-more state so it can request again.
                mBaseListPanel.onRequest_Stop();

                showLoading(false,"");
                String msg = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                showReqErrorDialog(msg);
            }
        });
    }



    /*******************************************************************************************
     * <p>功能：请求远程文件
     **********************************          ************************************************/


    private void doRequest_remote(int page){

        try {
            // Ensures a connection first; if creation failed the field stays null and the request
            // is dropped silently.
            startService();
            if (mBaseSocketService == null){
                return;
            }
            showLoading(true,LangHelp.getValueByKey(mContext, 0, LangKey_Com.loadingTips));
            RequestParam_V2 reqObj = new RequestParam_V2();
            // Command carries the fixed directory, requested page and page size of 25.
            reqObj.reqCmd =  CmdParser.genCmd_getPhotoDir(112,Dir,page,PFMax);
            reqObj.waitTime = 100L;

            Request_V2 request_v2 = new Request_V2();
            request_v2.mReqParam = reqObj;
            request_v2.mReqCallback = null;
            // The runnable sends the directory command and reports the raw reply buffer to
            // onFinish.
            request_v2.mBaseRunnable = new ReqDirRunnable(null, null, reqObj.reqCmd, 0, new ServiceListener() {
                @Override
                public void onFinish(String cmd, boolean success,byte[] fileBuffer) {
                    Log.d("onFinish",">>>>>>>>>onFinish>>>>>>>>"+success);
                    List<DataParser_Page.SmallImg> imgs = null;
                    // Only a successful reply is parsed; on failure imgs stays null and
                    // handle_getPhotoDir shows the error toast.
                    if(success){
                        imgs = DataParser_Page.parserData(fileBuffer);
                    }

                    // Both calls post to the root view from this thread, so addData runs before
                    // notifyDataChange and the loading dialog is hidden after the page is added.
                    handle_getPhotoDir(success, imgs);
                    handle_onFinish_request();

                }

                @Override
                public void onFinish_file(String cmd, boolean success, String localFileName) {

                }

                @Override
                public void onReqError() {
                    String msg = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                    showReqErrorDialog(msg);
                }
            });
            request_v2.mBaseRunnable.setWaitTime(100);

            mBaseSocketService.doRequest(request_v2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*******************************************************************************************
     * <p>功能：文件本地暂存&&解析&&加入到列表显示
     **********************************          ************************************************/
    private void cleanTempData_small(){
        // Removes everything under the temp path, including any subfolders of earlier pages.
        String temPath = ModuleConfig.getTempPath(mContext);
        FileUtil.delFile(new File(temPath));
    }

    private void handle_getPhotoDir(boolean success,List<DataParser_Page.SmallImg> imgs){

        try {
            List<RecordBean> data_New = new ArrayList<>();
            if(bitmap == null){
                // Created once; setPixels below overwrites the full area, so leftover pixels from
                // the previous thumbnail never show.
                bitmap = Bitmap.createBitmap(DataParser_Page.width,DataParser_Page.height, Bitmap.Config.ARGB_8888);
            }
            // A failed or unparsed reply leaves Page unchanged and adds nothing.
            if(success && imgs != null){
                Page++;
                RecordBean bean;

                for (DataParser_Page.SmallImg smallImg : imgs) {
                    //文件存入本地临时文件夹
                    String name = smallImg.name.trim();


                    String dirName_small = ModuleConfig.getTempPath(mContext);
                    // Created on every entry in case the refresh just deleted the temp folder.
                    FileUtil.createDir(dirName_small);

                    // The list id is the MD5 of the trimmed remote name keyed with MD5Util.yanma1,
                    // so the same name gives the same uId on every page and refresh.
                    String md5_key = MD5Util.getMD5String(name, MD5Util.yanma1);

                    // Each thumbnail gets its own random subfolder, so two entries with the same
                    // name never overwrite each other's file.
                    String smallImgDir_uid = dirName_small+ File.separator+ UIDUtil.getUUID();
                    // Built from the untrimmed name, while name_remote and uId use the trimmed
                    // one.
                    String tempPicPath = smallImgDir_uid+File.separator+smallImg.name;
                    // Skips names whose canonical path leaves the subfolder, e.g. "../a.jpg"
                    // resolves to the temp folder itself; an IOException here jumps to the catch
                    // and drops the rest of the page.
                    if(!isInsideDir(new File(smallImgDir_uid), new File(tempPicPath))){
                        continue;
                    }

                    FileUtil.createDir(smallImgDir_uid);
                    // Copies the parsed pixel array row by row using the bitmap width as stride,
                    // so pixes needs at least width times height values.
                    bitmap.setPixels(smallImg.pixes,0,bitmap.getWidth(),0,0,bitmap.getWidth(),bitmap.getHeight());
                    FileUtil.saveBitmap(bitmap,tempPicPath);

                    //文件加入到列表
                    bean = new RecordBean();
                    bean.isRemoteFile = true;
                    bean.fileType = RecordBean.TYPE_IMG;
                    bean.name_remote = name;
                    bean.uId = md5_key;
                    // Both times are local time of arrival, not times reported by the device.
                    bean.captureTime = ""+ System.currentTimeMillis();
                    bean.modifyTime = ""+ System.currentTimeMillis();
                    bean.imgPath_small = tempPicPath;

                    Log.d("onFinish",">>>>>>>>>onResult_getPhotoDir >>>>>>>> name_remote:"+bean.name_remote+"&uId:"+bean.uId);
                    data_New.add(bean);
                }

            }

            //檢測远程文件载完成点
            if(success){
                // With PFMax 25, a page of 25 means more may follow and a page of 7 ends paging; a
                // successful reply with a null list throws here and is caught below.
                if(imgs.size() < PFMax){
                    Log.e("onFinish",">>>>>>>>>onResult_getPhotoDir noMoreData>>>>>>>> success:"+success);
                    noMoreData = true;
                }
            }


            // Nothing is posted for an empty page; data_New is captured by the runnable and not
            // reused afterwards.
            if(data_New.size()>0){
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        mBaseListPanel.addData(data_New);
                    }
                });

            }
            // Failure is reported only after any data has been posted.
            if(!success){
                String msg = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                showReqErrorDialog(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The separator is appended so "/t/ab" does not count "/t/abc/x" as inside, and the base
        // folder itself is never inside.
        return targetPath.startsWith(basePath + File.separator);
    }

    private void showReqErrorDialog(final String msg){
        // Toasts are posted so callers on socket threads can report errors.
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShortMsg(mContext,msg);

            }
        });
    }

    //**************************************下载远程文件**************************************************************************************************
    private void downLoadFile(final int id,String name_remote) {
        RequestParam_V2 reqObj = new RequestParam_V2();
        // Command built from the random click id and the remote name.
        reqObj.reqCmd =  CmdParser.genCmd_getPhotoFile(id,name_remote);
        reqObj.waitTime = 100L;
        String fileName_local = ModuleConfig.getTempPath(mContext);
        // Download target is a fresh UUID file directly in the temp folder, so repeated downloads
        // of one name never collide.
        fileName_local = fileName_local+File.separator+ UIDUtil.getUUID();


        Request_V2 request_v2 = new Request_V2();
        request_v2.mReqParam = reqObj;
        request_v2.mReqCallback = null;
        final String filePath = fileName_local;
        // The runnable writes the reply to filePath and reports through onFinish_file; onFinish
        // and onReqError do nothing for this request.
        request_v2.mBaseRunnable = new ReqFileRunnable(null, null, reqObj.reqCmd, filePath, new ServiceListener() {
            @Override
            public void onFinish(String cmd, boolean success, byte[] buffer) {
            }

            @Override
            public void onFinish_file(String cmd, boolean success,String localFileName) {
                Log.w("onFinish",">>>>>>>>>onFinish>>>>>>>>"+success);

                try {
                    if (false == success) {
                        String msg = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                        showReqErrorDialog(msg);

                    } else {
                        // The remote name is parsed back from the returned command rather than
                        // taken from the clicked bean.
                        String fileName_remote = CmdParser.parserCmd_getPhotoFile(cmd);
                        fileName_remote = fileName_remote.trim();

                        int deviceType = ModuleConfig.get_DeviceType(mContext);
                        // The JPG suffix picks the photo path; every other name goes to the video
                        // handler.
                        if(fileName_remote.trim().endsWith(RecordHelper.Suffix_JPG)) {

                            byte[] byData = FileUtil.readFileToBytes(localFileName);
                            // Reads the whole downloaded file into memory before handing it to the
                            // photo handler.
                            Handle_getPhotoFile o = new Handle_getPhotoFile(mContext, null, deviceType, false);

                            boolean b = o.handle_getPhotoFile(cmd, true, byData);
                            // On success the record stored under the handler's uId is read from
                            // the temp folder table and opened.
                            if (b) {
                                String uId = o.getFileUID_remote();
                                RecordTable table = new RecordTable(ModuleConfig.getTempPath(mContext));
                                RecordBean recordBeanNew = table.queryRecord(uId);
                                openRecord(recordBeanNew);
                            }
                        }else {
                            Handle_getVideoFile handle_getVideoFile = new Handle_getVideoFile(mContext, deviceType, true);
                            boolean b = handle_getVideoFile.handle_getVideoFile(cmd, success, localFileName);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {

                    // In finally so the loading dialog is hidden and the panel released whether
                    // handling succeeded, failed or threw.
                    handle_onFinish_request();
                }
            }

            @Override
            public void onReqError() {

            }
        });
        // Video downloads wait 2000 instead of the default 100 set on the command.
        int fileType = RecordHelper.checkFileType(name_remote);
        if(fileType == RecordBean.TYPE_VIDEO)
            request_v2.mBaseRunnable.setWaitTime(2000);

        // Unlike directory paging this does not reconnect; with no service it reports a disconnect
        // instead.
        if (mBaseSocketService != null) {
            showLoading(true,"");
            mBaseSocketService.doRequest(request_v2);
        }else {
            handle_onDisconnect();
        }

    }

    private void handle_onFinish_request() {
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                // The tip text is ignored because show is false.
                showLoading(false,"...");
                mBaseListPanel.notifyDataChange();
                mBaseListPanel.onRequest_Stop();
            }
        });
    }

    private void openRecord(RecordBean recordBeanNew){

        getRoot().post(new Runnable() {
            @Override
            public void run() {
            // Only non-null image records open the browser; anything else is silently ignored.
            if(recordBeanNew != null && recordBeanNew.fileType == RecordBean.TYPE_IMG){
                Intent intent = new Intent(mContext, FileBrowserActy.class);
                intent.putExtra("RecordBean", recordBeanNew);
                // Flags are cleared, so the activity is started from mContext with no extra flags.
                intent.setFlags(0);
                mContext.startActivity(intent);
            }
            }
        });
    }


    //处理多文件下载
    public void downLoad_Bat(List<RecordBean> array,int DL_type){

        // Progress counters are reset per batch and updated from the batch callback.
        downloadCount = 0;
        List<String> need_down = new ArrayList<>();

        for (RecordBean recordBeanNew : array) {
            // One file command per bean, all sharing the given DL_type.
            String reqCmd = CmdParser.genCmd_getPhotoFile(DL_type,recordBeanNew.name_remote);
            need_down.add(reqCmd);
            Log.d("onFinish",">>>>>>>>>need reqFileRunnable file>>>>>>>>"+recordBeanNew.name_remote);
        }
        downloadCount_all = need_down.size();
        // An empty list sends nothing and shows no dialog.
        if(need_down.size() > 0){
            showLoading(true,LangHelp.getValueByKey(mContext, 0, LangKey_Com.loadingTips));

            RequestParam_V2 reqObj = new RequestParam_V2();
            Request_V2 request_v2 = new Request_V2();
            // A single batch runnable carries all commands and reports each file through
            // onFinish_file.
            ReqFileRunnable_bat reqFileRunnable_bat = new ReqFileRunnable_bat(mContext);
            request_v2.mBaseRunnable = reqFileRunnable_bat;
            request_v2.mReqParam = reqObj;
            reqFileRunnable_bat.setCmds(need_down, new ServiceListener() {
                @Override
                public void onFinish(String cmd, boolean success, byte[] data) {

                }

                @Override
                public void onFinish_file(String cmd, boolean isOK, String localFileName) {
                    Log.d("onFinish_file",">>>>onFinish_file >>>"+cmd+"_"+localFileName);
                    // An empty cmd is treated as the end of the batch and closes the dialog.
                    if(TextUtils.isEmpty(cmd)){
                        handle_onFinish_request();
                    }else {
                        // Failed files are neither counted nor reported, so the progress text can
                        // stop short of the total.
                        if (isOK) {
                            String fileName_remote = CmdParser.parserCmd_getPhotoFile(cmd);
                            fileName_remote = fileName_remote.trim();
                            Log.d("onFinish_file",">>>>fileName_remote >>>"+fileName_remote);
                            int deviceType = ModuleConfig.get_DeviceType(mContext);
                            // Same JPG or video split as a single download, but the photo
                            // handler's last flag is true here and nothing is opened.
                            if(fileName_remote.trim().endsWith(RecordHelper.Suffix_JPG)) {

                                byte[] byData = FileUtil.readFileToBytes(localFileName);
                                Handle_getPhotoFile o = new Handle_getPhotoFile(mContext, null, deviceType, true);

                                boolean b = o.handle_getPhotoFile(cmd, true, byData);
                                Log.d("onFinish_file",">>>>success_handle >>>"+b);
                            }else {
                                Handle_getVideoFile handle_getVideoFile = new Handle_getVideoFile(mContext, deviceType, true);
                                boolean b = handle_getVideoFile.handle_getVideoFile(cmd, isOK, localFileName);
                            }
                            downloadCount++;
                            // Progress text such as "3/10" replaces the loading tip after each
                            // handled file.
                            showLoading(true,downloadCount+"/"+downloadCount_all);
                        }
                    }

                }

                @Override
                public void onReqError() {

                }
            });

            // With no live service the batch is not sent and the disconnect toast is shown,
            // leaving the counters at zero.
            if(mBaseSocketService != null){
                mBaseSocketService.doRequest(request_v2);
            }else {
                handle_onDisconnect();
            }
        }
    }

    /**
     * Total commands in the current batch and how many have completed successfully.
     */
    int downloadCount_all,downloadCount;

}
