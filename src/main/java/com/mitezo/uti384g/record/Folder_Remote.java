/*
 * Shows the image files on a device's FTP share in a grid and opens one when it is tapped.
 * setDeviceBean stores the device and starts a background thread. That thread logs in, moves into
 * SourceImage, lists the directory and posts the resulting records into the embedded FtpFolder on
 * the UI thread. A tap on a file pauses FtpFolder's preview download thread and downloads the file
 * into the module temp directory. It then stores the file in a RecordTable, opens FileBrowserActy
 * for images and resumes the preview thread. Most public methods forward to mFtpFolder and swallow
 * exceptions.
 */
package com.mitezo.uti384g.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mitezo.common.BaseActivity;
import com.mitezo.common.bean.DeviceBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.FtpHelper;
import com.mitezo.common.util.MD5Util;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.uti384g.R;
import com.mitezo.uti384g.bean.RecordBean;
import com.mitezo.uti384g.common.ModuleConfig_384G;
import com.mitezo.uti384g.config.Config_DeviceType;
import com.mitezo.uti384g.language.LangHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;

public class Folder_Remote extends BaseWidget {

    /**
     * Target device: its address is the FTP host and its type is copied into downloaded records.
     * It stays null until setDeviceBean runs; while it is null, showRemoteFile only logs, and a
     * tap fails inside the download thread's try block.
     */
    DeviceBean mDeviceBean;

    Button txt_connect;
    Button txt_reconnect;
    Button txt_showFile;
    Button btn_back;

    LinearLayout lay_contend;
    /**
     * Grid widget that owns the adapter and the preview download thread. It is created in
     * initView, so every forwarding method below needs initView to have run first.
     */
    FtpFolder mFtpFolder;

    public Folder_Remote(Context context, Activity activity) {
        super(context, activity);
    }

    //将 isSelectMode 属性转发到当前 adapter
    public boolean isSelectMode(){
        // Falls back to false when the forwarded call throws.
        boolean b=false;
        try{
            b=mFtpFolder.isSelectMode();
        }catch(Exception e){
            e.printStackTrace();
        }
        return b;
    }
    public void setSelectMode(boolean b){
        try{
            mFtpFolder.setSelectMode(b);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public List<RecordBean> getSelectedList(){
        // Returns null, not an empty list, when the forwarded call throws.
        List<RecordBean> list=null;
        try{
            list=mFtpFolder.getSelectedList();
        }catch(Exception e){
            e.printStackTrace();
        }
        return list;
    }
    public void setAllSelect(){
        // Marks every item as selected and then redraws the grid so the checkmarks appear.
        mFtpFolder.setAllSelected();
        mFtpFolder.notifyDataChange();
    }
    public void cleanSelectStatus(){
        try{
            mFtpFolder.cleanSelectStatus();
            mFtpFolder.notifyDataChange();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public boolean checkAllSelected(){
        boolean b=false;
        try{
            b=mFtpFolder.checkAllSelected();
        }catch(Exception e){
            e.printStackTrace();
        }
        return b;
    }

    public void stopDownload_Preview(){
        try{
            mFtpFolder.stopDownload_Preview();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public void startDownload_Preview(){
        try{
            mFtpFolder.startDownload_Preview();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void notifyDataSetChanged(){
        try{
            mFtpFolder.notifyDataSetChanged();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public void notifyDataSetChanged_One(RecordBean recordBean){
        mFtpFolder.notifyDataSetChanged_One(recordBean);
    }
    public boolean checkItemVisible(RecordBean recordBean){
        boolean b=false;
        try{
            b=mFtpFolder.checkItemVisible(recordBean);
        }catch(Exception e){
            e.printStackTrace();
        }
        return b;
    }

    @Override
    protected View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.m384g_folder_remote_main, null);

        txt_connect = view.findViewById(R.id.txt_connect);
        txt_reconnect=view.findViewById(R.id.txt_reconnect);
        txt_showFile=view.findViewById(R.id.txt_showFile);
        btn_back=view.findViewById(R.id.btn_back);

        lay_contend = view.findViewById(R.id.lay_contend);
        mFtpFolder = new FtpFolder(mContext, mActivity, new FtpFolder.MyCallback() {
            @Override
            public void onItemClick(RecordBean recordBean) {
                // Guards against a tap on a position that has no record.
                if (recordBean == null) {
                    return;
                }

                if (recordBean.fileType == RecordBean.TYPE_FOLDER) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }).start();
                } else {
                    // The loading dialog is shown before the worker starts and is hidden in
                    // finally, so it closes on every path, including failures.
                    showLoading(true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FtpHelper ftpHelper = null;

                            try {

                                // Pauses the preview thread so that its FTP traffic does not run
                                // alongside this download; the 100 ms sleep gives it time to
                                // actually stop.
                                stopDownloadThread_Preview();
                                //让文件夹预览的下载线程。真的停止下来
                                Thread.sleep(100);

                                String path=ModuleConfig_384G.getTempPath(mContext);//存放文件夹
                                // Prefixing the current millis keeps repeated downloads of the
                                // same remote name apart; with millis 123 and name IRI_a.jpg the
                                // target is <temp>/123_IRI_a.jpg.
                                String filePath= path + File.separator+System.currentTimeMillis()+"_"+ recordBean.name_remote;//要下载到的本地文件

                                FileUtil.createDir(path);

                                //1、连接服务器
                                ftpHelper = new FtpHelper();
                                // Opens a separate connection from the preview thread, using the
                                // fixed port and credentials from Config_DeviceType. If login
                                // fails nothing is downloaded, and finally still disconnects and
                                // resumes the previews.
                                boolean init = ftpHelper.init(mDeviceBean.address, Config_DeviceType.port_ftp, Config_DeviceType.user_ftp, Config_DeviceType.pwd_ftp);
                                // Moves into SourceImage before downloading so the bare remote
                                // name resolves there, the same directory the listing came from.
                                if (init) {

                                    //2、跳转到目标目录
                                    goToDir_SourceImage(ftpHelper);

                                    //3、下载文件
                                    ftpHelper.ftpDownload(recordBean.name_remote, filePath);

                                    if(init){
                                        // The record is built once the download call returns.
                                        RecordBean recordBeanNew=new RecordBean();
                                        recordBeanNew.isRemoteFile=true;
                                        recordBeanNew.name_remote = ""+recordBean.name_remote;
                                        // The uId is the MD5 of the remote name, so tapping the
                                        // same remote file twice yields the same uId, and
                                        // deleteRecord below targets the row saved for it earlier.
                                        recordBeanNew.uId = MD5Util.getMD5String(recordBeanNew.name_remote,MD5Util.yanma1);
                                        recordBeanNew.fileType = RecordHelper.checkFileType(recordBeanNew.name_remote);
                                        recordBeanNew.modifyTime = System.currentTimeMillis()+"";
                                        // captureTime is parsed from the file name, while
                                        // modifyTime is simply the moment of download.
                                        recordBeanNew.captureTime = RecordHelper.parserFileNameToTime(recordBeanNew.name_remote)+"";
                                        recordBeanNew.deviceType=mDeviceBean.type;

                                        RecordTable table=new RecordTable(path);
                                        table.deleteRecord(mContext,recordBeanNew.uId);
                                        // Each table step runs only if the previous one returned
                                        // true; saveRecordPhoto ties the uId to the local file
                                        // path.
                                        boolean isOk_DbInsert=table.saveRecord(recordBeanNew);
                                        if(isOk_DbInsert){
                                            isOk_DbInsert=table.saveRecordPhoto(recordBeanNew.uId,filePath);
                                        }
                                        if(isOk_DbInsert){
                                            // Reads the record back from the table, and the posted
                                            // Runnable captures that copy; if the query returns
                                            // null, nothing opens.
                                            RecordBean recordBeanNew2=table.queryRecord(recordBeanNew.uId);

                                            // startActivity runs on the UI thread through post;
                                            // only TYPE_IMG records open a viewer, and other types
                                            // end silently.
                                            getRoot().post(new Runnable() {
                                                @Override
                                                public void run() {

                                                    if(recordBeanNew2!=null){

                                                        //跳转到另一个界面，显示文件内容
                                                        if(recordBeanNew2.fileType== RecordBean.TYPE_IMG){
                                                            Intent intent = new Intent(mContext, FileBrowserActy.class);
                                                            intent.putExtra("RecordBean",recordBeanNew2);
                                                            intent.setFlags(0);
                                                            mContext.startActivity(intent);

                                                        }
                                                    }
                                                }
                                            });
                                        }

                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                try{
                                    if (ftpHelper != null) {
                                        ftpHelper.ftpDisconnect();
                                    }
                                    // Resumes the preview thread even after a failure, because it
                                    // was paused at the start of this worker.
                                    startDownloadThread_Preview();
                                    showLoading(false);
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();


                }
            }
        });
        lay_contend.addView(mFtpFolder.getRoot());

        bindClick();

        return view;
    }


    /**
     * Returns true when the stop call did not throw; the tap handler ignores the result.
     */
    public boolean stopDownloadThread_Preview(){
        boolean b=false;
        try{
            mFtpFolder.stopDownload_Preview();
            b=true;
        }catch(Exception e){
            e.printStackTrace();
        }
        return b;
    }
    public void startDownloadThread_Preview(){
        try{
            mFtpFolder.startDownload_Preview();
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    public void onDestroy(){
        // Stops the preview thread first, then deletes the temp directory that holds every
        // downloaded file.
        try{

            mFtpFolder.onDestroy();//就是 预览时候的 那个更新图片的线程。

            File file=new File(ModuleConfig_384G.getTempPath(mContext));
            FileUtil.delFile(file);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void showLoading(boolean b){

        // Posts the dialog change to the root view so it can be called from worker threads; it
        // does nothing when there is no activity.
        try{
            if(mActivity!=null){
                getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        if(b){
                            ((BaseActivity)mActivity).showProgressDialog(true, LangHelp.getValueByKey(mContext,2, LangKey_Com.loadingTips));
                        }else{
                            ((BaseActivity)mActivity).showProgressDialog(false, "");
                        }
                    }
                });
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void setDeviceBean(DeviceBean deviceBean){
        // Needs initView to have run, because it uses mFtpFolder. Each call starts a fresh listing
        // thread, so calling it again reloads the grid.
        mDeviceBean = deviceBean;
        mFtpFolder.setDeviceBean(deviceBean);
        showRemoteFile();
    }

    private void showRemoteFile(){

        // All FTP work runs on this worker; only the final setData reaches the UI thread, through
        // post inside showDirFiles_Current.
        new Thread(new Runnable() {
            @Override
            public void run() {

                FtpHelper ftpHelper = null;
                try {
                    if(mDeviceBean!=null) {
                        //1 连接 FTP 服务器
                        Log.d("connectFtp",">>>>>>>>>>>>>>>>connectFtp");
                        ftpHelper = new FtpHelper();
                        boolean init = ftpHelper.init(mDeviceBean.address, Config_DeviceType.port_ftp
                                , Config_DeviceType.user_ftp, Config_DeviceType.pwd_ftp);
                        Log.i("connectFtp",">>>>>>>>>>>>>>>>connectFtp "+init);
                        if(init){
                            //2 查看默认目录内容
                            showDirFiles_Default(ftpHelper);
                        }
                    }else{
                        Log.i("connectFtp",">>>>>>>>>>>>>>>>connectFtp null" );
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // Disconnect errors are ignored so a failed logout cannot escape the worker.
                    if(ftpHelper!=null){
                        try {
                            ftpHelper.ftpDisconnect();
                        }catch (Exception e){}
                    }
                }
            }
        }).start();

    }





    @Override
    protected void updateTheme() {

    }

    private void bindClick(){
        txt_connect.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View view) {
            }

            @Override
            protected void onFastClick(View view) {

            }
        });
    }




    private void showDirFiles_Default(FtpHelper ftpHelper){

        //1、 确保一定要跳到默认目录 （比如：SourceImage 目录）
        goToDir_SourceImage(ftpHelper);

        //2、 显示当前目录的内容
        showDirFiles_Current(ftpHelper,true);


    }

    private void goToDir_Parent(FtpHelper ftpHelper){
        try{
            ftpHelper.changeToParentDirectory();
        }catch(Exception e){
        }
    }
    private void goToDir_SourceImage(FtpHelper ftpHelper){
        // Moves up one level, ignoring any failure there, and then into the child SourceImage.
        goToDir_Parent(ftpHelper);
        ftpHelper.goToChildDir("SourceImage");
    }


    //给一个当前目录，显示当前目录下面的文件
    private void showDirFiles_Current(FtpHelper ftpHelper,boolean isFileOnly){
        // With isFileOnly true, folder records are dropped; with false, folders come first and
        // files follow. Each part is sorted on its own inside getRecordList.
        try{
            FTPFile[] ftps_Dir = ftpHelper.getDir();//获得目录下的子目录
            FTPFile[] ftp_file = ftpHelper.getFile();//获得目录下的子文件

            final List<RecordBean> useTo=new ArrayList<>();

            //1、 对FTPFile[] ftps_Dir 进行处理
            List<RecordBean> recordList_Folder=getRecordList(ftps_Dir);
            List<RecordBean> recordList_file=getRecordList(ftp_file);
            if(isFileOnly){
                useTo.addAll(recordList_file);
            }else{
                useTo.addAll(recordList_Folder);
                useTo.addAll(recordList_file);
            }
            // The adapter is touched only on the UI thread. Clearing with an empty list first does
            // not start a download, because setData ignores empty lists; the next setData replaces
            // the preview thread.
            getRoot().post(new Runnable() {
                @Override
                public void run() {
                    mFtpFolder.setData(new ArrayList<RecordBean>());
                    mFtpFolder.setData(useTo);
                }
            });

        }catch(Exception e){
            e.printStackTrace();
        }
    }



    private static List<RecordBean> getRecordList(FTPFile[] files){

        // Only entries that are not directories and whose names start with IRI_ and end in .jpg or
        // .JPG are added. Folders and other files get a fileType but are dropped; for IRI_1.jpg,
        // IRI_2.JPG, a.jpg and IRI_3.png, two records are kept.
        List<RecordBean> recordList=new ArrayList<>();
        if(files!=null){
            for(FTPFile file:files){
                try{
                    //1 获得RecordBean。并设置属性
                    RecordBean recordBean=new RecordBean();
                    recordBean.name_remote=file.getName();
                    recordBean.uId= MD5Util.getMD5String(recordBean.name_remote,MD5Util.yanma1);
                    recordBean.isRemoteFile=true;
                    recordBean.captureTime=System.currentTimeMillis()+"";
                    recordBean.modifyTime=System.currentTimeMillis()+"";

                    // Replaces the placeholder times. If getTimestamp returns null, the resulting
                    // exception is caught and the entry is skipped, because adding it is the last
                    // step.
                    recordBean.modifyTime = file.getTimestamp().getTime().getTime()+"";
                    recordBean.captureTime = RecordHelper.parserFileNameToTime(recordBean.name_remote)+"";

                    // Type 1 is FTPFile.DIRECTORY_TYPE in Apache Commons Net.
                    if(file.getType()==1){//是 文件夹
                        recordBean.fileType=RecordBean.TYPE_FOLDER;
                    }else{//是文件
                        String name2=recordBean.name_remote;
                        if(name2.startsWith("IRI_") && (name2.endsWith(".jpg") || name2.endsWith(".JPG"))){
                            recordBean.fileType=RecordBean.TYPE_IMG;
                            recordList.add(recordBean);
                        }else{
                            recordBean.fileType=RecordBean.TYPE_UNDEFINE;
                        }

                    }
                }catch(Exception e){e.printStackTrace();}
            }
        }
        sortFileList(recordList);

        return recordList;
    }
    private static void sortFileList(List<RecordBean> recordBeans){
        // Sorts in place, newest first, because the comparator compares t1's captureTime against
        // o's. It compares strings, so for equal-length values such as 1700 and 1800, 1800 comes
        // first.
        try{
            //按 captureTime 降序排列
            Collections.sort(recordBeans, new Comparator() {
                @Override
                public int compare(Object o, Object t1) {
                    //强制转化类型
                    if (!(o instanceof RecordBean) || !(t1 instanceof RecordBean)) {
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }
                    RecordBean s1 = (RecordBean)o;
                    RecordBean s2 = (RecordBean)t1;
                    String s1Time=""+s2.captureTime;
                    String s2Time=""+s1.captureTime;
                    return s1Time.compareTo(s2Time);
                }
            });

        }catch(Exception e){
            e.printStackTrace();
        }

    }
}
