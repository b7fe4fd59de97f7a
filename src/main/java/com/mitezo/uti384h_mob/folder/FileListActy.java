/*
 * Shows a grid of images held on a connected device, paging through the device's photo directory
 * and downloading full-size files when asked. onCreate builds the title bar, the selection bottom
 * bar and the grid panel, wipes the remote image directory and its preference table, opens the
 * command socket, and starts on the local big-image folder with paging closed. Paging runs through
 * the grid's load-more callback into requestPhotoDir, whose replies reach onDirListing; that
 * method saves a thumbnail per entry and stores a JSON record per file in
 * "sp_table_record_remote", keyed by an id derived from the remote name. requestFiles queues file
 * commands, and onFileResult writes each returned file and then opens it, copies it, or reuses or
 * renames a local copy. Socket callbacks post their UI work to the title bar view, so that work
 * runs on the main thread.
 */
package com.mitezo.uti384h_mob.folder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import app.util.AppUtils;
import app.main.BaseActivity;
import app.filebrowser.ui.FilePanel;
import app.filebrowser.ui.BottomBar;
import app.filebrowser.ui.DeleteConfirmListener;
import app.filebrowser.ui.DirPickClick;
import app.filebrowser.ui.DirPickerDialog;
import app.filebrowser.ui.DownloadCheckListener;
import app.filebrowser.ui.FileGridPanel;
import app.filebrowser.ui.FileListFinishListener;
import app.filebrowser.ui.FileListTipRunnable;
import app.filebrowser.ui.ModeToggleClick;
import app.filebrowser.ui.RemoteReportPrefs;
import app.filebrowser.ui.ReportPrefs;
import app.filebrowser.ui.RequestErrorLogger;
import app.filebrowser.ui.ShareListener;
import app.filebrowser.ui.VideoPlayActy;
import app.thermal.main.files.CryptoUtils;
import app.thermal.files.ThermalFiles;
import app.res.text.TextKey;
import app.thermal.DeviceConfig;
import app.thermal.FileObj;
import app.thermal.NamedItem;
import app.socket.CommandSocketThread;
import app.socket.DataParser;
import app.socket.FrameInfo;
import app.socket.PhotoCommands;
import app.socket.ServiceCallback;
import app.net.Worker;
import app.ui2.TitleBar;

import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.MyApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.mitezo.common.util.FileUtil;

public class FileListActy extends BaseActivity {
    public TitleBar titleBar;
    public RelativeLayout contentLayout;
    public DirPickerDialog dataHelper;
    public LinearLayout headerLayout;
    public BottomBar selectBar;
    public LinearLayout bottomLayout;
    public FilePanel photoList;
    /**
     * When true, onLoadMore returns at once. finishLoading, markNoMoreData and a short or failed
     * listing set it, and restartList clears it.
     */
    public boolean noMoreData;
    /**
     * The next page to request. Each successful listing with data increments it, and restartList
     * resets it to 0.
     */
    public int pageIndex = 0;
    /**
     * Sent as the page size in getPhotoDir and compared with each reply's entry count, so a reply
     * with fewer than 25 entries ends paging.
     */
    public int pageSize = 25;
    /**
     * When set, a file reply whose type id equals pendingFileId and whose remote name matches this
     * file's is opened in place of being stored locally.
     */
    public FileObj selectedFile;
    public CommandSocketThread socketClient;
    /**
     * The folder the grid shows. While it equals imgBigDir, load-more requests nothing from the
     * device.
     */
    public String currentDir = ThermalFiles.imgBigDir;

    /**
     * A single 160x120 bitmap, created on the first listing and reused as the pixel buffer for
     * every saved thumbnail.
     */
    public Bitmap bmp_thumb;
    /**
     * Sent as the second argument of the getPhotoDir command.
     */
    public int folderType = 0;

    /**
     * Starts at creation time and drops by one per saved thumbnail, so entries in a listing get
     * distinct stamps in their names, such as 1000, 999 and 998.
     */
    public long seed_timeStamp =  System.currentTimeMillis();
    public int pendingFileId;

    /**
     * Type ids read back from a file command's first parameter. When a local record already
     * exists, 110 overwrites its big image, 112 stores a copy under a new name, and any other id
     * leaves the local record alone.
     */
    public int pid_Reuse =  110;
    public int pid_Rename =  112;

    /**
     * The grid's callback: loads the next page, and gives the grid's adapter this screen.
     */
    public class FileItemListener implements FileGridPanel.LoadMoreCallback {
        public final FileListActy owner = FileListActy.this;

        @Override
        public void onLoadMore() {
            Log.e("onFinish",">>>>>>>>> onRequest_Next>>>>>>>> noMoreData:"+noMoreData);

            // Once paging is closed, the grid's load-more requests are ignored until restartList
            // reopens it.
            if(noMoreData){
                return;
            }

            // Pages are fetched only while the grid shows a folder other than the local big-image
            // one.
            if(!(ThermalFiles.imgBigDir.equals(currentDir))) {
                requestPhotoDir(pageIndex);
            }
        }
    }

    /**
     * Handed to the FileGridPanel built in onCreate.
     */
    public FileGridPanel.LoadMoreCallback loadMoreListener = new FileItemListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_file_list);

        // The three image directories are created before any thumbnail or file is written to them.
        FileUtil.createDir(ThermalFiles.imgDir);
        FileUtil.createDir(ThermalFiles.imgBigDir);
        FileUtil.createDir(ThermalFiles.imgRemoteDir);

        headerLayout = findViewById(R.id.header);
        bottomLayout = findViewById(R.id.bottom);
        contentLayout = findViewById(R.id.content);

        titleBar = new TitleBar(this);
        headerLayout.addView(titleBar.view, -1, -1);
        titleBar.titleView.setText("所有图片");
        titleBar.endImageView.setVisibility(View.VISIBLE);
        titleBar.backButton.setOnClickListener(new FileListFinishListener(this));
        titleBar.rightButton.setText("选择");
        titleBar.rightButton.setBackground(new ColorDrawable());
        titleBar.rightButton.setOnClickListener(new ModeToggleClick(this));
        DirPickClick dirPickClick = new DirPickClick(this);
        titleBar.titleView.setOnClickListener(dirPickClick);
        titleBar.endImageView.setOnClickListener(dirPickClick);

        selectBar = new BottomBar(this);
        bottomLayout.addView(selectBar.view, -1, -1);
        ShareListener shareListener = new ShareListener(this);
        DownloadCheckListener downloadListener = new DownloadCheckListener(this);
        DeleteConfirmListener deleteListener = new DeleteConfirmListener(this);
        selectBar.shareCallback = shareListener;
        selectBar.downloadCallback = downloadListener;
        selectBar.deleteCallback = deleteListener;

        // photoList is a field, so on a fresh instance it is still null and this branch runs only
        // if a panel was set earlier.
        if (photoList != null) {
            photoList.resetState();
            AppUtils.removeFromParent(photoList.view);
        }
        photoList = new FileGridPanel(activity, activity,loadMoreListener);
        contentLayout.addView(photoList.view, -1, -1);


        // A failure while reading the config or connecting is caught, so the screen still opens.
        // socketClient then stays null and requestPhotoDir returns early.
        try{
            DeviceConfig deviceConfig = MyApp.instance.getConfig().deviceConfig;
            connectSocket(deviceConfig.ipAddress,deviceConfig.clientPort);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Remote copies and the remote record table are wiped on every creation, so records from
        // an earlier session are rebuilt only by new listings.
        FileUtil.delFile(new File(ThermalFiles.imgRemoteDir));
        try{
            this.activity.getSharedPreferences("sp_table_record_remote",0).edit().clear().commit();
        }catch (Exception e){
            e.printStackTrace();
        }


        // The list starts on the local big-image folder, titled with the first source option and
        // out of selection mode.
        selectBar.setMode(BottomBar.currentMode);
        currentDir = ThermalFiles.imgBigDir;
        photoList.setFilePath(currentDir);
        titleBar.titleView.setText(buildSourceOptions().get(0).itemName);
        setSelectMode(false);

        // Paging starts closed, so nothing is fetched from the device until restartList opens it.
        finishLoading();
    }

    @Override
    public void onDestroy() {
        // The socket is destroyed and cleared before super.onDestroy. The null value makes later
        // requestPhotoDir calls return early.
        try{
            if(socketClient!=null){
                socketClient.destroy();
                socketClient = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if(photoList!=null){
            photoList.resetState();
        }

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The button reads Cancel while the list is in selection mode, and Select otherwise.
        titleBar.rightButton.setText(AppUtils.getMenuText(2, (photoList.isSelectionMode()
                ? TextKey.photo_listCancel : TextKey.photo_listSelect)));
    }

    /**
     * fileType 1 opens the image viewer and any other type opens the video player. The type is
     * also the request code, and onActivityResult reloads the grid on RESULT_OK whatever the code.
     */
    public final void openPhoto(FileObj fileObj){
        Intent intent;
        if(fileObj.fileType == 1){
            intent = new Intent(activity, FileBrowserActy.class);
            intent.putExtra("FileObj", fileObj);
        }else{
            intent = new Intent(activity, VideoPlayActy.class);
            intent.putExtra("FileObj", fileObj);
        }

        MyApp.instance.getTopActivity().startActivityForResult(intent,fileObj.fileType);
    }

    public final void requestPhotoDir(int pageIndex){
        if(socketClient==null){
            return;
        }

        // Loading stays visible until the transfer listener's onTransferEnd hides it.
        showLoading(true, AppUtils.getMenuText(0, TextKey.loadingTips));

        // For folderType 0, page 2 and size 25 this sends "#getPhotoDir(112,0,2,25)" followed by
        // CRLF. The reply arrives in onDirListing.
        String arg = "(112,"+folderType+","+pageIndex+","+pageSize+")";
        socketClient.setPhotoCommand("#getPhotoDir"+arg+"\r\n");
    }

    /**
     * Looks up each file's stored remote record by segmentName and skips files that have none. A
     * command is built only when the record's big image is not on disk, and pid becomes the first
     * parameter that onFileResult reads back as its type id.
     */
    public final void requestFiles(List<FileObj> fileList, int pid){
        List<String> list = new ArrayList<>();

        for (FileObj fileObj:fileList){
            FileObj fileRecord = RemoteReportPrefs.loadReport(app,fileObj.segmentName);

            if(fileRecord == null){
                Log.e("onFinish",">>>>>>>>>fileRecord Null>>>>>>>>！");
                continue;
            }

            String filePath_remote = fileRecord.remotePath;

            if(!FileUtil.checkFileExit(fileRecord.bigPath)){
                // 向设备请求大图
                String cmd_req_remotePhoto = PhotoCommands.buildPhotoCommand(pid,fileRecord.remoteName);
                list.add(cmd_req_remotePhoto);

                Log.d("onFinish",">>>>>>>>>need reqFileRunnable file>>>>>>>>"+fileRecord.remoteName);
            }
        }

        // When every file already has its big image, nothing is sent and no loading is shown.
        if(list.size()>0){
            showLoading(true, AppUtils.getMenuText(0, TextKey.loadingTips));

            socketClient.setCommandQueue(list);
        }
    }

    /**
     * INVISIBLE keeps the bar's space in the layout. Any exception is printed, leaving the grid's
     * mode unchanged if it comes before the last call.
     */
    public final void setSelectMode(boolean enable) {
        try {
            if (enable) {
                selectBar.view.setVisibility(View.VISIBLE);
                titleBar.rightButton.setText(AppUtils.getMenuText(2, TextKey.photo_listCancel));
            } else {
                selectBar.view.setVisibility(View.INVISIBLE);
                titleBar.rightButton.setText(AppUtils.getMenuText(2, TextKey.photo_listSelect));
            }

            photoList.setSelectionMode(enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes paging and redraws the grid from what is already stored.
     */
    public final void finishLoading() {
        noMoreData = true;
        photoList.reloadFiles();
    }

    /**
     * Builds a new list on each call, in a fixed order: local with id -100, remote with id 0, then
     * Qc1 to Qc5 with ids 1 to 5. Index 0 gives the starting title in onCreate.
     */
    public static List<NamedItem> buildSourceOptions() {
        NamedItem localOption = new NamedItem();
        localOption.itemId = -100;
        localOption.itemName = "本地照片(Local)";

        NamedItem remoteOption = new NamedItem();
        remoteOption.itemId = 0;
        remoteOption.itemName = "远程照片(Remote)";

        NamedItem qc1Option = new NamedItem();
        qc1Option.itemId = 1;
        qc1Option.itemName = "Qc1";

        NamedItem qc2Option = new NamedItem();
        qc2Option.itemId = 2;
        qc2Option.itemName = "Qc2";

        NamedItem qc3Option = new NamedItem();
        qc3Option.itemId = 3;
        qc3Option.itemName = "Qc3";

        NamedItem qc4Option = new NamedItem();
        qc4Option.itemId = 4;
        qc4Option.itemName = "Qc4";

        NamedItem qc5Option = new NamedItem();
        qc5Option.itemId = 5;
        qc5Option.itemName = "Qc5";

        List<NamedItem> sourceItems = new ArrayList<>();
        sourceItems.add(localOption);
        sourceItems.add(remoteOption);
        sourceItems.add(qc1Option);
        sourceItems.add(qc2Option);
        sourceItems.add(qc3Option);
        sourceItems.add(qc4Option);
        sourceItems.add(qc5Option);

        return sourceItems;
    }

    /**
     * Static wrapper around showLoading, used by the socket callbacks.
     */
    public static void setLoadingStatus(FileListActy acty,boolean start, String tips){
        acty.showLoading(start, tips);
    }

    public static void setLoadingIndicator(FileListActy acty,boolean start, String tips){
        acty.showLoading(start, tips);
    }

    /**
     * Reopens paging from page 0, deletes the thumbnail directory, and requests the first page.
     * onDirListing creates the directory again for each entry it saves.
     */
    public static void restartList(FileListActy acty){
        acty.noMoreData = false;
        acty.pageIndex = 0;

        FileUtil.delFile(new File(ThermalFiles.imgDir));
        acty.requestPhotoDir(acty.pageIndex);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode==RESULT_OK){
            photoList.reloadFiles();
        }
    }

    /**
     * Closes paging and redraws, as finishLoading does, for callers holding only the activity.
     */
    public static void markNoMoreData(FileListActy acty){
        acty.noMoreData = true;
        acty.photoList.reloadFiles();
    }

    /**
     * The socket thread is created and started only once. A later call while socketClient is set
     * does nothing.
     */
    public void connectSocket(String ip, int port) {
        if(socketClient == null){
            socketClient= new CommandSocketThread(ip, port,new ServiceCallback() {
                @Override
                public void onDisconnect() {
                    Log.d("ClientSocket_Live","<<<<<<<<<<<<<<<<<<onConnected() !!>>>>>>>>>>>>>>");
                }

                @Override
                public void onConnected() {
                    Log.w("ClientSocket_Live","<<<<<<<<<<<<<<<<<<onDisconnect() !!>>>>>>>>>>>>>>");

                    // Once connected, the loading indicator is hidden, a tip runnable is queued,
                    // and the grid view is refreshed, all on the main thread.
                    titleBar.view.post(new Runnable() {
                        @Override
                        public void run() {
                            setLoadingStatus(FileListActy.this,false,"...");
                            titleBar.view.post(new FileListTipRunnable(FileListActy.this, null));

                            photoList.refreshView();
                        }
                    });
                }

                @Override
                public void onResponse(boolean success, Worker worker, byte[] data) {
                }
            }, new CommandSocketThread.TransferListener() {
                @Override
                public void onTransferEnd() {
                    // The end of a transfer hides loading on the main thread before the list
                    // refreshes.
                    titleBar.view.post(new Runnable() {
                        @Override
                        public void run() {
                            setLoadingIndicator(FileListActy.this,false,"...");
                            photoList.refreshList();
                        }
                    });
                }

                @Override
                public void onDirListing(boolean success, List<FrameInfo> data) {
                    try {
                        // Allocated once and reused for every thumbnail, since each frame
                        // overwrites all of its pixels.
                        if(bmp_thumb==null){
                            bmp_thumb = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
                        }

                        if(success && data!=null){
                            // pageIndex advances only on a successful reply with data. A failed
                            // reply leaves it and closes paging below.
                            pageIndex++;

                            for (FrameInfo frameItem : data) {
                                String dir = ThermalFiles.imgDir;
                                FileUtil.createDir(dir);

                                // The id from CryptoUtils.encryptWithKey over the trimmed name
                                // keys both the file name and the stored record. If encryption
                                // throws, the id stays null.
                                String name_remote = frameItem.text.trim();
                                String id_file = null;

                                try{
                                    id_file = CryptoUtils.encryptWithKey(name_remote, "28dc757");
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                // The name combines the id, the decrementing seed and the current
                                // time, so two entries in one listing never share a seed stamp.
                                String fileName_local = ThermalFiles.buildImageName(id_file, seed_timeStamp--, System.currentTimeMillis());
                                String filePath_local = dir + File.separator + fileName_local;

                                // Copies frame values into the full 160x120 bitmap with the width
                                // as stride, so values needs at least 19200 ints. A shorter array
                                // throws to the outer catch, which skips the rest of the loop and
                                // the grid reload.
                                bmp_thumb.setPixels(frameItem.values, 0, bmp_thumb.getWidth(), 0, 0, bmp_thumb.getWidth(), bmp_thumb.getHeight());
                                FileUtil.saveBitmap(bmp_thumb, filePath_local);

                                FileObj fileStat = new FileObj();
                                fileStat.remoteName = frameItem.text;
                                fileStat.localName = fileName_local;
                                fileStat.recordId = id_file;
                                fileStat.localPath = filePath_local;

                                // 填充2大路径
                                FileObj fileRemoteRecord = RemoteReportPrefs.loadReport(activity, id_file);

                                if (fileRemoteRecord != null) {
                                    fileStat.bigPath = fileRemoteRecord.bigPath;
                                    fileStat.remotePath = fileRemoteRecord.remotePath;
                                }

                                Log.d("onFinish", ">>>>>>>>>onResult_getPhotoDir >>>>>>>> name_remote:" + fileStat.remoteName + "&uId:" + id_file);

                                try {
                                    AppUtils.putPreferenceString("sp_table_record_remote", activity, id_file, new Gson().toJson(fileStat));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // A full page of 25 keeps paging open, while 24 entries, a null list or a
                        // failure closes it.
                        if((!success) || (data==null || data.size() < pageSize)){
                            Log.e("onFinish",">>>>>>>>>onResult_getPhotoDir noMoreData>>>>>>>> success:"+success);
                            noMoreData = true;
                        }

                        // The grid reloads after every listing, and a failed one also posts the
                        // error logger.
                        photoList.reloadFiles();
                        if(!success){
                            titleBar.view.post(new RequestErrorLogger(FileListActy.this));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onOtherResult(String CMD_TYPE, boolean success, byte[] data) {

                }

                @Override
                public void onFileResult(String CMD_TYPE, boolean success, byte[] data) {
                    if(success){
                        try{
                            // If parsing fails, the method returns without posting the error
                            // logger.
                            DataParser parser = new DataParser(data);

                            boolean success_ok = parser.parserFile();
                            if(!success_ok){
                                return;
                            }

                            // 参数解析
                            String params = "";
                            // For a command such as "#getPhotofile(110,a.jpg)", removing '#', '('
                            // and ')' gives "getPhotofile110,a.jpg", and the part after the comma
                            // is "a.jpg". If there is no comma, params becomes an empty string.
                            try{
                                params = CMD_TYPE;
                                params = params.replace("#","");
                                params = params.replace("(","");
                                params = params.replace(")","");

                                String[] param_split  = params.split(",");
                                params = param_split[1];
                            } catch (Exception e) {
                                e.printStackTrace();
                                params = "";
                            }

                            Log.e("onFinish", ">>>>>>>>>onResult_getPhotoFile>>>>>>>>"+success+"&fileName_remote:"+params);
                            String name_remote = params.trim();
                            String id_file = null;

                            try{
                                id_file = CryptoUtils.encryptWithKey(name_remote, "28dc757");
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // A reply with no stored remote record is logged and dropped, with
                            // nothing written.
                            FileObj fileRemoteRecord = RemoteReportPrefs.loadReport(app, id_file);
                            if(fileRemoteRecord == null){
                                Log.w("onFinish", ">>>>>>>>>onResult_getPhotoFile Error,no record found!!!>>>>>>>>uId:"+id_file+"&&fileName_remote:"+params);
                                return;
                            }

                            String dir_remote = ThermalFiles.imgRemoteDir;
                            String dir_bigFile = ThermalFiles.imgBigDir;

                            FileUtil.createDir(dir_bigFile);
                            FileUtil.createDir(dir_remote);

                            // The name uses the timestamp the parser read from the reply, and the
                            // same name is used in both the remote and the big-image directories.
                            String fileName_remote = ThermalFiles.buildImageName(id_file, parser.getTimeStamp(), System.currentTimeMillis());

                            String filePath_big = dir_bigFile + File.separator + fileName_remote;
                            String filePath_remote = dir_remote + File.separator + fileName_remote;

                            // Everything below runs only when the remote copy is new. A reply for
                            // a file already written does nothing further.
                            boolean fileExist_remote = FileUtil.checkFileExit(filePath_remote);

                            if(!fileExist_remote){
                                // 写外存，远程目录
                                success_ok = FileUtil.writeBytesToFileClassic(parser.fileData,filePath_remote);
                                if(success_ok){
                                    Log.d("onFinish", ">>>>>>>>>onResult_getPhotoFile  Update OK!>>>>>>>>"+success);
                                }else{
                                    return;
                                }

                                // 请求类型：命令的第一个参数
                                int type_id = -1;

                                try{
                                    String typeIdStr = CMD_TYPE;
                                    typeIdStr = typeIdStr.replace("#getPhotofile","");
                                    typeIdStr = typeIdStr.replace("(","");
                                    typeIdStr = typeIdStr.replace(")","");

                                    String[] arrParam = typeIdStr.split(",");
                                    typeIdStr = arrParam[0];

                                    type_id = Integer.valueOf(typeIdStr);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // A reply for the file the user is waiting on opens it and
                                // returns. In this case no local record is made and the remote
                                // record is not saved again.
                                boolean isPendingFile = (selectedFile!=null) && (type_id == pendingFileId) && (selectedFile.remoteName.trim().equals(params.trim()));

                                if(isPendingFile){
                                    selectedFile.bigPath = filePath_big;
                                    selectedFile.remotePath = filePath_remote;
                                    // 显示大图
                                    openPhoto(selectedFile);

                                    return;
                                }

                                // With no local record yet, a new one keyed by ReportPrefs.encrypt
                                // of the remote name is saved, and the file is copied into the
                                // big-image folder.
                                FileObj localStatRecord = ReportPrefs.loadReport(app, id_file);
                                if(localStatRecord == null){
                                    FileObj newLocalRecord = new FileObj();

                                    newLocalRecord.remoteName = fileRemoteRecord.remoteName;
                                    newLocalRecord.recordId = ReportPrefs.encrypt(newLocalRecord.remoteName);
                                    newLocalRecord.bigPath = filePath_big;

                                    FileUtil.copy(filePath_remote,filePath_big,2048);

                                    ReportPrefs.saveReport(activity, newLocalRecord.recordId, newLocalRecord);

                                    fileRemoteRecord.bigPath = filePath_big;
                                }else{
                                    if(type_id == pid_Reuse||type_id == pid_Rename){
                                        FileObj fileToStore = null;
                                        String pathBigFile = "";

                                        if(type_id == pid_Reuse){
                                            // 覆写大图
                                            ThermalFiles.removeRelatedFiles2(activity, localStatRecord.bigPath, fileRemoteRecord.recordId);
                                            FileUtil.copy(filePath_remote,localStatRecord.bigPath,2048);
                                            fileToStore = localStatRecord;

                                            pathBigFile = fileToStore.bigPath;
                                        }else if(type_id == pid_Rename){
                                            // 防重名！
                                            String random = AppUtils.generateUuid();
                                            random = random.substring(random.length()-4,random.length()-1);

                                            localStatRecord = new FileObj();

                                            localStatRecord.remoteName = fileRemoteRecord.remoteName.split("\\.")[0]+"_"+random+".jpg";
                                            localStatRecord.recordId = ReportPrefs.encrypt(localStatRecord.remoteName);

                                            String fileName_remote_new = ThermalFiles.buildImageName(localStatRecord.recordId, parser.getTimeStamp(), System.currentTimeMillis());
                                            filePath_big = dir_bigFile + File.separator + fileName_remote_new;
                                            localStatRecord.bigPath = filePath_big;

                                            Log.e("onFinish", ">>>>>>>>>set name_remote>>>>>>>>"+localStatRecord.remoteName);

                                            // copy一份
                                            FileUtil.copy(filePath_remote,filePath_big,2048);

                                            fileToStore = localStatRecord;
                                            pathBigFile = fileToStore.bigPath;
                                        }

                                        // Either branch leaves the chosen record in fileToStore,
                                        // and the remote record then points at that record's big
                                        // image.
                                        ReportPrefs.saveReport(activity, fileToStore.recordId, fileToStore);
                                        fileRemoteRecord.bigPath = pathBigFile;
                                    }
                                }

                                // Every non-pending reply that reaches here saves its remote path
                                // and stores the remote record again as JSON under its id.
                                fileRemoteRecord.remotePath = filePath_remote;
                                try {
                                    AppUtils.putPreferenceString("sp_table_record_remote", activity, fileRemoteRecord.recordId, new Gson().toJson(fileRemoteRecord));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    // Only a reply marked unsuccessful posts the error logger. Parse failures and
                    // missing records above return silently.
                    if(!success){
                        titleBar.view.post(new RequestErrorLogger(FileListActy.this));
                    }
                }
            });
            socketClient.start();
        }
    }
}
