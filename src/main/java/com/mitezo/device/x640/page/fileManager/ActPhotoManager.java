/*
 * Shows a three-column grid of media thumbnails grouped under date headers, taken from one of
 * several sources picked by the "FilePath" intent extra: a local folder, a database-backed album
 * ("vLink_" tables such as favorites or custom albums), FTP thumbnails, or the PDF folder.
 * loading() runs off the main thread, picks the source, and the load_* methods append header and
 * file entries to the shared itemList (and file entries to PreViewItemList.itemList) one page at a
 * time, tracked by lastIndex and mediaFileList. updateItem posts adapter refreshes to the main
 * looper, and scrolling to the bottom fetches the next page. reLoading clears both lists so the
 * next load starts again from the first file. The adapter's choose mode drives a SwitchPopup whose
 * buttons share, delete, add to an album or download the selected paths.
 */
package com.mitezo.device.x640.page.fileManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mybasemodule.utils.MyMMKV;
import com.example.mybasemodule.utils.mFTP.DownloadTask;
import com.example.mybasemodule.utils.other.DBHelper;
import com.example.mybasemodule.utils.other.DebugLog;
import com.example.mybasemodule.utils.other.MathUtil;
import com.example.mybasemodule.utils.other.MyBitmapUtils;
import com.example.mybasemodule.utils.other.PathUtils;
import com.example.mybasemodule.utils.other.ScreenUtils;
import com.example.mybasemodule.utils.other.ShareFileUtils;
import com.example.mybasemodule.utils.popup.AlbumSelectPopup;
import com.example.mybasemodule.utils.popup.EditTextDialog;
import com.example.mybasemodule.utils.popup.SwitchPopup;
import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.device.R;
import com.mitezo.device.old.config.DeviceTypeHelper_OldExt;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.config.AppConfig;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.page.PDF.ActPdfViewer;
import com.mitezo.device.x640.page.fileManager.adapter.MyAdapter;
import com.mitezo.device.x640.page.fileManager.adapter.preview.PreViewItemList;
import com.mitezo.device.x640.page.fileManager.bean.FileViewItem;
import com.mitezo.device.x640.utils.AppInfo;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.utils.MyFileUtil;
import com.mitezo.device.x640.utils.file.myFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

/**
 * Uses members it does not declare, such as context, activity, confirmDialog, dialogLoading,
 * showToast and toActivity, which it inherits from BaseActivity.
 */
public class ActPhotoManager extends BaseActivity {
    private static final String TAG = "ActPhotoManager";

    TitleBarView titleBar;
    ImageButton ib_upload;
    ImageButton ib_share;
    ImageButton ib_favorite;
    ImageButton ib_delete;

    //选择模式下，批量操作
    SwitchPopup switchPopup;
    ImageButton ib_select_all;//批量选择

    /**
     * A page stops once cnt reaches this value, after that file has been added, so each page holds
     * LOAD_CNT + 1 files (19), plus any header rows.
     */
    public static final int LOAD_CNT = 18;

    TextView tv_photomanage_list_1;
    TextView tv_photomanage_list_2;
    TextView tv_photomanage_list_3;

    AlbumSelectPopup albumSelectPopup;
    DBHelper dbHelper;

    RecyclerView rv_photoList;
    MyAdapter adapter;
    /**
     * The adapter and the span lookup hold this same list, and the load methods change it on
     * background threads before they post a refresh.
     */
    List<FileViewItem> itemList = new ArrayList<>();//按时间轴的节点
    Handler updateItem_Handler;


    /**
     * Download state shared by the polling thread in downloadList and the FTP callback: the
     * callback advances download_index and clears onDownload, and that reopens the gate for the
     * next file.
     */
    int download_index = 0;
    boolean onDownload = false;//当前是否正在下载
    int succeedCnt = 0;
    int failedCnt = 0;
    /**
     * The thumbnail path of the download in progress, where the callback writes the regenerated
     * thumbnail.
     */
    File thumbnailFile_onDownloadFtp;

    /**
     * Used only when the intent has no non-empty FilePath; loading() overwrites it otherwise.
     */
    String mIrPath = "/storage/emulated/0/test/ir";
    String FileName;
    String FilePath;

    /**
     * Index in mediaFileList of the next file to show. It is reset to 0 only when itemList is
     * empty at the start of a load.
     */
    int lastIndex = 0;//上次加载到的文件

    /**
     * Built once per full reload and then read page by page. Its order decides the order of the
     * headers.
     */
    List<File> mediaFileList;//根据时间排列好的文件

    /**
     * Side length in pixels of a square grid cell: a third of the screen width minus dip2px(10).
     * For example, a 1080 px screen with a 30 px margin gives 360 - 30 = 330.
     */
    int Max_Width;
    /**
     * Date string of the last header that was emitted. A new header is added only when a file's
     * date string differs, so consecutive files with the same date share one header, and the value
     * carries over from one page to the next.
     */
    String timeStr_pre = "";
    String timeStr_this = "";
    /**
     * Id counter for file entries; headers always use -1. The click handler sends this id to
     * ActPreView as "ItemID".
     */
    int itemId = 0;
    /**
     * Selects ImageFile, VideoFile or AllFile from getMediaListWithTime. Only the
     * PhotoManage_List_* handlers change it, and each change triggers a reload.
     */
    int ItemFilter = 0;//0:全部文件 1:图像文件 2:影视文件
    /**
     * Static, so all instances share it. loading() returns at once while it is true, and every
     * exit path of a load has to reset it.
     */
    public static volatile boolean onLoadingBusy = false;
    /**
     * Set by the loaders: true for the folder and PDF sources, false for database albums. On
     * false, a delete only removes the database row and leaves the file.
     */
    public static boolean deleteReal = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mitezo.device.R.layout.activity_act_photo_manager);

        // FileName only sets the title. FilePath picks the data source and may be null.
        FileName =  getIntent().getStringExtra("FileName");
        FilePath =  getIntent().getStringExtra("FilePath");
        initUi();

        // Back closes things in priority order: the album popup first, then choose mode, and only
        // then the activity.
        setBackPressed(()->{
            if(albumSelectPopup.isShowing()){
                albumSelectPopup.dismiss();
            }else if(adapter.isChooseMode()){
                cancelChoseMode();
            }else{
                finish();
            }});
    }


    @Override
    protected void onResume() {
        super.onResume();

        // onStop sets both flags. reLoading itself clears needReLoad, so after this block runs the
        // next block is skipped; the next block runs only when needReLoad alone is set. updateItem
        // here refreshes the grid at once, and the background load fills it in later.
        if(ReFreshFlag.needRefresh) {
            ReFreshFlag.needRefresh=false;
            reLoading();
            updateItem();
        }
        //当删除结束之后，回到该界面
        if(ReFreshFlag.needReLoad){
            ReFreshFlag.needReLoad=false;
            reLoading();
            updateItem();
        }
    }


    void initUi(){

        titleBar = (TitleBarView)findViewById(R.id.titleBar_ActPhotoManager);
        titleBar.r_Mode=1;
        titleBar.initUi(context);
        // Falls back to the generic title when FileName is null or empty.
        titleBar.setTitleText(TextUtils.isEmpty(FileName)?getString(R.string.photo_manager_all):FileName);

        titleBar.backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BackPressed();
            }
        });


        titleBar.ib_rightBt_1.setImageResource(com.example.mybasemodule.R.drawable.ic_select_all_);
        titleBar.ib_rightBt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button toggles selection. Outside choose mode it shows the action popup and
                // enters select mode with nothing chosen; inside choose mode it closes the popup
                // and leaves the mode.
                if(!adapter.mChooseMode){

                    switchPopup.show(getWindow().getDecorView());
                    setAllSelect(false);
                }else{
                    switchPopup.dismiss();
                    cancelChoseMode();
                }
            }
        });

        //图像列表
        tv_photomanage_list_1 = (TextView)findViewById(R.id.tv_photomanage_list_1);
        tv_photomanage_list_2 = (TextView)findViewById(R.id.tv_photomanage_list_2);
        tv_photomanage_list_3 = (TextView)findViewById(R.id.tv_photomanage_list_3);


        //初始化
        {

            // The popup's buttons depend on the source. FTP offers only select-all and download,
            // PDF offers share and delete, and all other sources offer share, upload, favorite and
            // delete. Each button's string tag is what onCallback later compares against.
            switchPopup = new SwitchPopup(activity);
            switchPopup.setSheet(1);

            ib_select_all = new ImageButton(activity);
            ib_select_all.setImageResource(com.example.mybasemodule.R.drawable.ic_select_all_);
            switchPopup.addImageButton(ib_select_all,"ib_select_all",1);

            if(Objects.equals(FilePath, "vLink_FTP")){
                ImageButton ib_download = new ImageButton(activity);
                ib_download.setImageResource(com.example.mybasemodule.R.drawable.ic_download_);
                switchPopup.addImageButton( ib_download,"ib_download",1);
            }else if(Objects.equals(FilePath, "vLink_PDF")){
                ib_share = new ImageButton(activity);
                ib_share.setImageResource(com.example.mybasemodule.R.drawable.ic_share_);
                switchPopup.addImageButton(ib_share,"ib_share",2);

                ib_delete = new ImageButton(activity);
                ib_delete.setImageResource(com.example.mybasemodule.R.drawable.ic_delete_);
                switchPopup.addImageButton(ib_delete,"ib_delete",3);
            }else{
                ib_share = new ImageButton(activity);
                ib_share.setImageResource(com.example.mybasemodule.R.drawable.ic_share_);
                switchPopup.addImageButton(ib_share,"ib_share",2);

                ib_upload = new ImageButton(activity);
                ib_upload.setImageResource(com.example.mybasemodule.R.drawable.ic_upload_gray);
                switchPopup.addImageButton(ib_upload,"ib_upload",3);

                ib_favorite = new ImageButton(activity);
                ib_favorite.setImageResource(com.example.mybasemodule.R.drawable.ic_ablum_to_);
                switchPopup.addImageButton(ib_favorite,"ib_favorite",4);

                ib_delete = new ImageButton(activity);
                ib_delete.setImageResource(com.example.mybasemodule.R.drawable.ic_delete_);
                switchPopup.addImageButton(ib_delete,"ib_delete",5);
            }

            switchPopup.registerCallback(new SwitchPopup.Callback() {
                @Override
                public void onCallback(String ioStr) {
                    DebugLog.d(ioStr+" is Click!");
                    if(Objects.equals(ioStr, "ib_select_all")) {
                        // Toggles allChoose first, then picks the icon from its new value.
                        setAllSelect(!adapter.allChoose);
                        if(adapter.allChoose){
                            //全选按钮
                            ib_select_all.setImageResource(com.example.mybasemodule.R.drawable.ic_select_all2);
                        }else{
                            //取消全选按钮
                            ib_select_all.setImageResource(com.example.mybasemodule.R.drawable.ic_select_all_);
                        }
                    }else if(Objects.equals(ioStr, "ib_favorite")) {
                        //收藏
                        albumSelectPopup.setSelectItem(0);
                        dbHelper.setTableName("vLink_FAVORITE");
                        albumSelectPopup.show(getWindow().getDecorView());
                    }else if(Objects.equals(ioStr, "ib_share")) {
                        //分享
                        ShareList();
                    }else if(Objects.equals(ioStr, "ib_delete")) {
                        //删除
                        confirmDialog.show();
                    }else if(Objects.equals(ioStr, "ib_download")) {
                        // The download starts on a new thread, and downloadList starts another
                        // thread of its own for its polling loop.
                        ArrayList<String> filePathList = adapter.getChoosePaths();
                        if(filePathList == null){
                            return;
                        }
                        new Thread(()->{
                            downloadList(filePathList);
                        }).start();
                    }
                }
            });
        }

        confirmDialog.setMessage(getString(R.string.dialog_message_delete));
        confirmDialog.setYesBtText(getString(R.string.dialog_bt_yes));
        confirmDialog.setNoBtText(getString(R.string.dialog_bt_no));
        // Runs when the delete dialog is confirmed and handles each selected path as follows.
        // Missing paths are skipped. A path that resolves to a media folder is deleted through the
        // folder helper. A plain file is deleted from disk if deleteReal is set, and otherwise
        // only its database row is removed.
        confirmDialog.registerYesCallback(()-> {
            ArrayList<String> filePathList = adapter.getChoosePaths();
            if(filePathList == null){
                return;
            }
            boolean needToast = false;
            for (String filePath : filePathList) {
                File file = new File(filePath);
                if (file.exists()) {
                    //本地文件文件夹的时候
                    FolderBean folderBean = MyFileUtil.getMediaFolderBean(this, file.getName());
                    if(folderBean!=null){
                        //循环删除本地目录文件夹
                        DeviceTypeHelper_OldExt.deleteSelectFolder(this,folderBean);

                        continue;
                    }
                    //真正删除文件，否则只删除数据库记录
                    if(deleteReal){
                        boolean result = true;
                        // On Honor devices the return value of delete is ignored and result stays
                        // true, so those devices never show the error toast.
                        if(AppInfo.isHonorDevice()){
                            file.delete();
                        }else{
                            result = file.delete();
                        }
                        //同时删除uir的配套视频文件
                        if(file.getName().endsWith(".uir")
                                ||file.getName().endsWith(".UIR")){
                            // The companion video path is the full file path with
                            // AppConfig.UIR_VIDEO_ENDING appended. It is removed whether or not
                            // the main delete reported success.
                            File file2 = new File(file.getAbsolutePath()+ AppConfig.UIR_VIDEO_ENDING);
                            if(file2.exists())
                                file2.delete();
                        }


                        if(!result){
                            needToast = true;
                        }else{
                            //同时删除对应的录音文件
                            File commonFile = new File(PathUtils.getExternalFilesDir(activity,"xLink_audio") + "/" + file.getName() + ".3gp");
                            if(commonFile.exists())
                                commonFile.delete();
                        }
                    }else {
                        //delete for database
                        dbHelper.setTableName(mIrPath);
                        dbHelper.deleteData(filePath);
                    }
                }
            }

            if(needToast) {
                showToast(getString(R.string.toast_message_delete_error));
            }

            // Leaves choose mode, then rebuilds the list from its first file so that deleted
            // entries disappear.
            cancelChoseMode();
            reLoading();

        });

        //初始化专辑界面
        albumSelectPopup = new AlbumSelectPopup(activity,getString(R.string.album_new));

        //创建专辑按钮，默认存在的
        albumSelectPopup.bt_popup_album_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int albumCnt = ActFolderManager.getAlbumCnt();
                // The limit of 30 matches the 30 "photo_album_%d" slots that are scanned below.
                if (albumCnt >= 30) {
                    showToast(getString(R.string.toast_message_album_max));
                } else {
                    albumSelectPopup.editTextDialog.show();
                    albumSelectPopup.editTextDialog.setText(getString(R.string.album_new));
                }

            }
        });

        //设置专辑文本框的内容
        albumSelectPopup.editTextDialog.setTitle(getString(R.string.album_new));
        albumSelectPopup.editTextDialog.setCancelBtText(getString(R.string.dialog_bt_cancel));
        albumSelectPopup.editTextDialog.setConfirmBtText(getString(R.string.dialog_bt_confirm));
        albumSelectPopup.editTextDialog.registerYesCallback(new EditTextDialog.YesCallback() {
            @Override
            public void onCallback() {


                String nameStr = albumSelectPopup.editTextDialog.editTextStr;

                // Rejects an empty name, then a name already stored in any slot. Otherwise it
                // writes the name into the first empty slot. If all 30 slots are taken, nothing is
                // written, even though the dialog is already closed.
                if(Objects.equals(nameStr, "")){
                    showToast(getString(R.string.toast_message_input_null));
                    return;
                }

                for (int i = 0; i < 30; i++) {
                    String key = String.format("photo_album_%d",i);
                    String name = MKV.getString(key,"");
                    // An empty slot is a gap left by a removed album. It is skipped here, and the
                    // write loop below fills it first.
                    if(Objects.equals(name, "")) //相册数中有空位
                        continue;

                    if(Objects.equals(nameStr, name)){
                        showToast(getString(R.string.toast_message_album_exists));
                        return;
                    }
                }

                albumSelectPopup.editTextDialog.dismiss();

                //写入相册数
                for (int i = 0; i < 30; i++) {
                    String key = String.format("photo_album_%d",i);
                    String name = MKV.getString(key,"");
                    if(Objects.equals(name, "")) {
                        MKV.putString(key, nameStr);
                        // The item id doubles as a database table name. For example, slot 2 gives
                        // "vLink_photo_album_2". A FilePath of this form falls into loading's
                        // default branch. The new item goes at the end of the popup.
                        albumSelectPopup.addItem(nameStr,"vLink_"+key,albumSelectPopup.getItemCount());
                        break;
                    }
                }
            }
        });

        //额外添加收藏(数据库数据)
        albumSelectPopup.addItem(getString(R.string.album_mask),"vLink_FAVORITE",0);
        albumSelectPopup.setSelectItem(0);

        //收藏内容，默认表
        dbHelper = new DBHelper(context);
        dbHelper.setTableName("vLink_FAVORITE");

        //创建专辑内容，根据专辑数
        int showIndex = 1;
        for (int i = 0; i < 30; i++) {
            String str = String.format("photo_album_%d",i);
            String name = MKV.getString(str,"");
            if(Objects.equals(name, ""))
                continue;
            albumSelectPopup.addItem(name,"vLink_"+str,showIndex);
            showIndex++;
        }
        // "Confirm" adds each selected path to the current table unless it is already there. Any
        // other string is a table name and becomes the target table. The same dbHelper also serves
        // load_vLink and delete, and both of those set or rely on its table name.
        albumSelectPopup.registerCallback(new AlbumSelectPopup.Callback() {
            @Override
            public void onCallback(String str) {
                if(Objects.equals(str, "Confirm")){
                    //地址存放数据库

                    ArrayList<String> filePathList = adapter.getChoosePaths();

                    for (String filePath : filePathList) {
                        if(!dbHelper.checkIfDataExists(filePath)){
                            dbHelper.addData(filePath);
                        }
                    }
                    showToast(getString(R.string.move_complete));
                    albumSelectPopup.dismiss();

                }else{
                    dbHelper.setTableName(str);
                }
            }
        });

        // Bound to the main looper so that load threads can post adapter notifications.
        updateItem_Handler = new Handler(Looper.getMainLooper());

        Max_Width = ScreenUtils.getScreenWidth(context) / 3 - ScreenUtils.dip2px(context, 10);
        rv_photoList = findViewById(R.id.rv_photoList);
        //关闭item的刷新动画，减少卡顿
        rv_photoList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        rv_photoList.setItemAnimator(null);
        // Nested scrolling is turned off for the grid.
        rv_photoList.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        //直接在gridLayoutManager.setSpanSizeLookup中复写getSpanSize方法，
        // 即可根据不同的ViewType返回Item所占的列数
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers span all three columns and files take one. Positions outside itemList
                // fall back to one column.
                if(position < itemList.size() && position >= 0)
                    if(itemList.get(position).isHeader()){
                        return 3; // 标题占三列
                    }
                return 1; // 内容占单列
            }
        });
        rv_photoList.setLayoutManager(gridLayoutManager);

        rv_photoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops with the last item visible, it starts another page on a new
                // thread. loading returns at once if a load is running, and the loaders return
                // false once lastIndex reaches the end of mediaFileList.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 最后一个可见的
                    GridLayoutManager linearManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int lastPos = linearManager.findLastVisibleItemPosition();
                    // view的数量
                    int totalItemCount = linearManager.getItemCount();
                    // 判断是否滚动到底
                    if (lastPos == totalItemCount - 1) {
                        new Thread(() -> loading()).start();
                    }
                }
            }
        });



        // The preview list gets only file entries, in the order their itemId values are assigned.
        // For folder and album sources, the file with id n is at index n of this list until the
        // next reload.
        PreViewItemList.itemList = new ArrayList<>();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;     // 屏幕宽度（像素）


        // The adapter keeps a reference to itemList itself, so later additions to the list only
        // need a notify call.
        adapter = new MyAdapter(this, itemList,width);
        rv_photoList.setAdapter(adapter);
        adapter.updateList();
        // The first page loads off the main thread. The click callbacks are registered only after
        // that first load returns.
        new Thread(()->{
            loading();

            listenerItemClick();

        }).start();

    }


    /**
     * Checks the FTP connection first; if it is down, it disconnects, shows a toast and finishes
     * the activity. Otherwise it resets the counters and starts a thread that downloads the
     * selected thumbnails' files one at a time, then reports the success and failure counts.
     */
    void downloadList(ArrayList<String> filePathList){
        dialogLoading.show(true);

        if(!FTPManager.checkConnect()){
            FTPManager.disConnect();
            dismissLoadingDialog();
            onLoadingBusy = false;
            showToast(getString(R.string.message_ftp_disconnect));

            runOnUiThread(()->finish());
            return;
        }

        // Pressing back while the loading dialog is shown closes it and stops the current download
        // task.
        dialogLoading.setOnKeyListener((dialog, keyCode, event) -> {
            if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
                dialogLoading.dismiss();
                FTPManager.stopDownloadTask();
                DebugLog.d("用户通过返回键取消下载");
                return true;
            }
            return false;
        });

        download_index = 0;
        onDownload = false;
        succeedCnt = 0;
        failedCnt = 0;
        new Thread(()->{

            while(download_index < filePathList.size()){

                // onDownload acts as a gate so that only one transfer is in flight. It is set here
                // and cleared either by the failure branch below or by the download callback, and
                // the loop sleeps 200 ms after starting each transfer.
                if(!onDownload){
                    onDownload = true;

                    // A transfer that cannot start counts as a failure, and the loop moves
                    // straight on to the next path.
                    if(!Download(filePathList.get(download_index))){
                        failedCnt++;

                        if(download_index < filePathList.size()){
                            download_index++;
                        }else{
                            dialogLoading.dismiss();
                        }
                        onDownload = false;
                        continue;
                    }

                    thumbnailFile_onDownloadFtp = new File(filePathList.get(download_index));
                    // Registered for each file after its transfer has started. It counts the
                    // result, advances download_index and clears onDownload.
                    FTPManager.registerDownloadTaskCallback(new DownloadTask.DownloadCallback() {
                        @Override
                        public void onCallback(DownloadTask.DownloadStatus downloadStatus,File file) {
                        if(downloadStatus == DownloadTask.DownloadStatus.SUCCESS)
                            succeedCnt++;
                        else
                            failedCnt++;


                        if(download_index < filePathList.size()){
                            download_index++;
                        }else{
                            dialogLoading.dismiss();
                        }
                        onDownload = false;

                        if(downloadStatus != DownloadTask.DownloadStatus.SUCCESS || file == null){
                            return;
                        }
                        showToast(getString(R.string.toast_message_download_succeed) + ":" + file.getName());
                        // If a file with the downloaded name exists in the thumbnail folder, it is
                        // deleted. A new thumbnail is then built from the downloaded file and
                        // written to the selected thumbnail's path.
                        File target = new File(PathUtils.getThumbnailFolder(context), file.getName());
                        if (target.exists()){
                            target.delete();
                            //同时根据原图生成缩略图到指定目录
                            Bitmap src = MyFileUtil.getFileBitmap(context,file,true);
                            MyBitmapUtils.saveThumbTo(src,thumbnailFile_onDownloadFtp);
                        }
                        }

                        @Override
                        public void onProgress(long currentSize, long totalSize) {
                            // Integer percentage, for example 512 of 2048 bytes gives 512 * 100 /
                            // 2048 = 25.
                            int progress = (int) (currentSize * 100 / totalSize);

                            dialogLoading.setText(progress + "%");

                        }
                    });
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            dialogLoading.dismiss();
            // Runs once every index has been consumed, with a toast such as
            // "<succeed>:3,<failed>:1" built from the two counters.
            showToast(String.format(getString(R.string.toast_text_succeed)+":%d,"+ getString(R.string.toast_text_failed)+":%d", succeedCnt, failedCnt));
        }).start();
    }

    /**
     * Returns false, and so counts as a failure, for names starting "IMGP", for a missing local
     * thumbnail, or when the name lookup yields fewer than two entries. Otherwise it starts a
     * transfer from fileInfo[0] to the local file fileInfo[1]. Returning true only means the
     * transfer started; the result comes later through the callback.
     */
    boolean Download(String path){

        File file = new File(path);

        if(file.getName().startsWith("IMGP")){
            return false;
        }

        if(!file.exists()){
            DebugLog.e(file.getAbsolutePath()+"缩略图不存在，无法获取文件");
            return false;
        }

        String[] fileInfo = FTPManager.getFileInfoByThumbnailName(activity,file.getName());
        if(fileInfo.length<2){
            return false;
        }
        FTPManager.downloadFileOnTask(fileInfo[0],new File(fileInfo[1]));
        return true;
    }

    private void listenerItemClick(){
        // Media items open ActPreView with their id. FTP thumbnails first check the connection on
        // a worker thread and also pass their type, and finish the activity if the connection is
        // down. PDFs open ActPdfViewer with their name and path. Headers match no branch and do
        // nothing.
        adapter.registerItemClickCallback((itemObject) ->{
            int value1 = itemObject.getId();
            DebugLog.d("listenerItemClick itemObject.getType()="+itemObject.getType()+" key1:ItemID"+" value1:"+value1);
            if(itemObject.getType() == FileViewItem.Type.Media){
                toActivity(ActPreView.class,"ItemID",value1);
            }else if(itemObject.getType() == FileViewItem.Type.FTP_Thumbnail){


                new Thread(()->{
                    if(!FTPManager.checkConnect()){
                        FTPManager.disConnect();
                        onLoadingBusy = false;
                        showToast(getString(R.string.message_ftp_disconnect));

                        runOnUiThread(()->finish());
                    }else{
                        int FileViewItemType = FileViewItem.Type.FTP_Thumbnail.getValue();

                        runOnUiThread(()->toActivity(ActPreView.class,"ItemID", value1,"FileViewItem_Type",FileViewItemType));
                    }
                }).start();
            }  else if (itemObject.getType() == FileViewItem.Type.PDF) {
                Intent intent = new Intent(this, ActPdfViewer.class);
                intent.putExtra("title",itemObject.getName());
                intent.putExtra("pdfPath",itemObject.getFilePath());
                startActivity(intent);
            }
        });
        adapter.registerItemCheckCallback((itemObject, choose) -> {
        });

        adapter.registerChoseModeCallback((mode->{
            // The popup and title icon change on the UI thread to follow the adapter's choose-mode
            // state.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mode){
                        switchPopup.show(getWindow().getDecorView());
                        titleBar.ib_rightBt_1.setImageResource(com.example.mybasemodule.R.drawable.ic_select_all2);
                    }else{
                        switchPopup.dismiss();
                        titleBar.ib_rightBt_1.setImageResource(com.example.mybasemodule.R.drawable.ic_select_all_);
                    }
                }
            });
        }));
    }

    void ShareList(){
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> filePathList = adapter.getChoosePaths();
        if(filePathList == null){
            return;
        }
        // Only regular files become share URIs; folders and missing paths are skipped. The
        // authority must match the declared FileProvider, and choose mode ends after the share
        // intent is sent.
        for (String filePath:filePathList) {
            File file = new File(filePath);
            if(file.isFile()) {
                uris.add( FileProvider.getUriForFile(
                        this,
                        getPackageName() + ".fileProvider2",
                        new File(file.getAbsolutePath())
                ));
            }
        }
        ShareFileUtils.shareFileList(this,uris);
        cancelChoseMode();
    }

    public void cancelChoseMode() {

        // Clears allChoose and leaves the mode only if it is active, so it can be called at any
        // time, for example from every reload.
        adapter.allChoose = false;
        if( adapter.isChooseMode())
            adapter.quitMode();
        titleBar.ib_rightBt_1.setImageResource(com.example.mybasemodule.R.drawable.ic_select_all_);
    }

    public void setAllSelect(boolean allchoose) {

        // Sets allChoose before setSelectMode. The title icon always switches to the selected
        // look, whatever the argument is.
        adapter.allChoose = allchoose;
        adapter.setSelectMode();
        titleBar.ib_rightBt_1.setImageResource(com.example.mybasemodule.R.drawable.ic_select_all2);
    }

    public boolean loading(){

        // Returns at once while a load is running. It returns true here and at the normal end, and
        // false only when FTP is disconnected.
        synchronized (ActPhotoManager.class) {
            if(onLoadingBusy){
                return true;
            }
            onLoadingBusy = true;
        }
        showLoadingDialog();


        boolean res = false;

        // A non-empty FilePath replaces the default path. A path without the "vLink_" prefix has
        // to be an existing directory, otherwise nothing loads and res stays false.
        if (FilePath != null && !Objects.equals(FilePath, ""))
            mIrPath = FilePath;

        if( mIrPath.startsWith("vLink_")) {
            switch (mIrPath){
                case "vLink_CLOUD":
                    DebugLog.e("这是一个图片文件夹虚拟连接!");
                    res = load_vLink("vLink_CLOUD");
                    break;
                case "vLink_FAVORITE":
                    DebugLog.e("这是一个收藏文件夹虚拟连接!");
                    res = load_vLink("vLink_FAVORITE");
                    break;
                case "vLink_FTP":
                {
                    DebugLog.e("这是一个FTP文件夹虚拟连接!");

                    // FTP thumbnails are tracked in their own table, which load_vLink reads at the
                    // end of this branch.
                    dbHelper.setTableName("vLink_FTP");

                    // This early return skips the cleanup at the end of the method, so it hides
                    // the dialog and clears the busy flag here.
                    if(!FTPManager.checkConnect()){
                        FTPManager.disConnect();
                        dismissLoadingDialog();
                        onLoadingBusy = false;
                        showToast(getString(R.string.message_ftp_disconnect));

                        runOnUiThread(()->finish());
                        return false;
                    }

                    //获取最新缩略图列表
                    FTPManager.listAllFile(true);

                    //同样进行缩略图下载到另一个本地文件夹
                    List<String> ftpThumbnailList = FTPManager.getFtpThumbnailList();
                    if(ftpThumbnailList == null){
                        res= false;
                        break;

                    }
                    //1.同步，删除本机地缩略图目录下的缩略图(智能化适配ftp中的数据)
                    File ftpThumbnailFolderFileList_local = new File(PathUtils.getThumbnailFolder_FTP(context));
                    File[] fileList = ftpThumbnailFolderFileList_local.listFiles();
                    for (int i = 0; i < fileList.length; i++) {
                        //判定为无效数据的情况，删除掉
                        if (!ftpThumbnailList.contains(fileList[i].getName())){

                            //排除第一张vLink的预览图片
                            if(!fileList[i].getName().equals("theNewPicThumbnail.jpg")){

                                //删除本地
                                fileList[i].delete();
                            }
                        }
                    }
                    //2.下载当前最新的ftp缩略图
                    if(ftpThumbnailList != null)
                        for (int i = 0; i < ftpThumbnailList.size(); i++) {
                            String fileName = ftpThumbnailList.get(i);

                            File file = new File(PathUtils.getThumbnailFolder_FTP(context), fileName);
                            if(!file.exists()){
                                FTPManager.downloadFile("/"+ DeviceConfig.FTP_FOLDER_THUMBNAIL+"/"+fileName,file);
                                if(file.exists()){
                                    dbHelper.addData(file.getAbsolutePath());

                                    DebugLog.e("下载缩略图："+file.getAbsolutePath());
                                    // A downloaded thumbnail whose name starts with "UIR" is also
                                    // copied into the video bitmap folder under the name from
                                    // getNameFromThumbnail.
                                    if(file.getName().startsWith("UIR")){
                                        //将缩略图复制到视频图像文件夹，文件名为uir的全名
                                        String name = FTPManager.getNameFromThumbnail(file.getName());

                                        //copy
                                        myFileUtils.copyFile(file.getAbsolutePath(), PathUtils.getVideoBitmapFolder(context),name);
                                    }

                                }
                            }
                        }
                    res = load_vLink("vLink_FTP");
                }
                    break;
                case "vLink_PDF":
                    DebugLog.e("这是一个PDF文件夹虚拟连接!");
                    res = load_vLink_PDF();
                    break;
                default:
                    //这里是自定义相册
                    DebugLog.e("这是一个自定义相册虚拟连接!");

                    res = load_vLink(mIrPath);
                    break;
            }

        }else if(new File(mIrPath).isDirectory()){
            DebugLog.d("本地的全部视频和图片,路径:"+mIrPath);

            res =load_FolderFile(mIrPath);

        }

        //更新界面Item
        if(res)
            updateItem();

        // Clearing the dialog and the busy flag after every page lets the next scroll-to-bottom
        // start another load.
        dismissLoadingDialog();

        onLoadingBusy = false;


        return true;
    }
    void reLoading(){
        reLoading(true);
    }
    /**
     * Leaves choose mode and empties both lists. The empty itemList makes the next loader call
     * restart from the first file. Once any running load has ended, the lists are emptied on the
     * main thread and the load starts; with exe true this waiting and loading runs on a new
     * thread, with exe false on the calling thread.
     */
    void reLoading(boolean exe){
        cancelChoseMode();

        ReFreshFlag.needReLoad = false;
        if(exe)
            new Thread(()->clearAndLoad()).start();
        else{
            clearAndLoad();
        }
    }
    private void clearAndLoad(){
        while(true){
            synchronized (ActPhotoManager.class){
                if(!onLoadingBusy){
                    onLoadingBusy = true;
                    break;
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        // The grid reads itemList on the main thread, so the lists are emptied there, together
        // with the grid's refresh.
        Runnable clear = ()->{
            itemList.clear();
            PreViewItemList.itemList.clear();
            adapter.notifyDataSetChanged();
        };
        if(Looper.myLooper() == Looper.getMainLooper()){
            clear.run();
        }else{
            CountDownLatch cleared = new CountDownLatch(1);
            runOnUiThread(()->{
                clear.run();
                cleared.countDown();
            });
            try {
                cleared.await();
            } catch (InterruptedException e) {
                onLoadingBusy = false;
                return;
            }
        }
        onLoadingBusy = false;
        loading();
    }
    //在主线程刷新列表
    void updateItem(){
        // Posts a full refresh, so a call from any thread reaches the adapter on the main thread.
        updateItem_Handler.post(()->{
            adapter.notifyDataSetChanged();
        });
    }
    //在主线程通知插入
    void insertedItem(int index){
        // Posts a single-item insert notification at index to the main thread.
        updateItem_Handler.post(()->{
            adapter.notifyItemInserted(index);
        });
    }

    /**
     * Loads the whole PDF folder in one pass, with no paging. It builds a separate list and swaps
     * it into itemList in one step, so repeated calls rebuild the same list. It always returns
     * true, adds nothing to PreViewItemList, and hides the top filter bar.
     */
    public boolean load_vLink_PDF(){

        deleteReal=true;

        runOnUiThread(()-> ((LinearLayout)findViewById(R.id.tv_ActPhotoManager_topBar)).setVisibility(View.GONE));


        DebugLog.e("这是一个物理PDF文件夹连接!");

        List<File> fileList =  MyFileUtil.getFileWithTime(PathUtils.getPdfFolder(activity));

        if(!fileList.isEmpty()) {

            List<FileViewItem> newList = new ArrayList<>();
            int i=0;
            //文件分区->图像
            for (File f : fileList) {
                if (f.getName().toLowerCase().endsWith(".pdf")) {

                    //先对图像列表中的文件进行时间分区
                    timeStr_this = MathUtil.TimeToStr(f.lastModified());
                    // i == 0 forces a header for the first PDF, because timeStr_pre may still hold
                    // a date from an earlier load.
                    if ((i == 0) || !(timeStr_pre.equals(timeStr_this))) {
                        timeStr_pre = timeStr_this;
                        FileViewItem fileViewItem = new FileViewItem(FileViewItem.Type.Header, -1,"");

                        fileViewItem.setHeaderText(timeStr_this);

                        newList.add(fileViewItem);
                    }

                    // The counter advances only for PDF files, so other files take no id; for
                    // example "a.pdf", "b.txt", "c.pdf" get ids 0 and 1.
                    int j = i + 1;
                    FileViewItem fileViewItem = new FileViewItem(FileViewItem.Type.PDF,i ,f.getName());

                    //同时在这时简单的绑定PDF显示图片
                    Bitmap avatar = createPdfBitmap();
                    fileViewItem.setIcon(MyBitmapUtils.scaleBitmapMaintainAspectRatio(avatar, Max_Width, Max_Width));

                    //保存文件路径
                    fileViewItem.setFilePath(f.getAbsolutePath());

                    newList.add(fileViewItem);
                    i=j;
                }
            }

            itemList.clear();
            itemList.addAll(newList);

        }

        return true;
    }


    //加载虚拟链接
    public boolean load_vLink(String vLinkPath){

        // Album deletes must not remove the files, because a row here only refers to a file kept
        // elsewhere.
        deleteReal = false;

        // An empty itemList means a fresh load: the table is read again, the row of every path
        // that no longer exists is deleted, and the list is rebuilt by time and filter. A
        // non-empty list means the next page, or false once every file is shown.
        if(itemList.isEmpty()) {

            lastIndex = 0;
            dbHelper.setTableName(vLinkPath);

            MyFileUtil fileUtil = new MyFileUtil();
            dbHelper.setTableName(vLinkPath);
            List<String> dd = dbHelper.getAllDataInOrder();

            // The array keeps every path read from the table, including those whose rows were just
            // deleted.
            File[] files = new File[dd.size()];

            //删除数据库中已失效的文件记录
            for (int i = 0; i < dd.size(); i++) {
                files[i] = new File(dd.get(i));
                if (!files[i].exists()){
                    dbHelper.deleteData(dd.get(i));
                }
            }

            boolean isFTP = Objects.equals(vLinkPath, "vLink_FTP");

            if(ItemFilter == 1) {
                mediaFileList = fileUtil.getMediaListWithTime(files,isFTP).ImageFile;
            } else if(ItemFilter == 2) {
                mediaFileList = fileUtil.getMediaListWithTime(files,isFTP).VideoFile;
            } else {
                //全部部类的数据文件
                mediaFileList = fileUtil.getMediaListWithTime(files,isFTP)
                        .AllFile
                ;

            }
        itemId = 0;
        timeStr_pre = "";
        timeStr_this = "";

        MyMMKV.initialize(context);
        }else{
            if(mediaFileList != null){
                if(lastIndex == mediaFileList.size()){
                    //已经滑动到底部
                    return false;
                }
            }
        }


        int cnt = 0;
        for (int i = lastIndex; i < mediaFileList.size(); i++) {
            File f = mediaFileList.get(i);



            //增加时间轴
            boolean isFTP = Objects.equals(vLinkPath, "vLink_FTP");
            // FTP thumbnails get no date headers; every other album groups its files by the date
            // string of lastModified.
            if(!isFTP){
                timeStr_this = MathUtil.TimeToStr(f.lastModified());
                if ((i == 0) || !(timeStr_pre.equals(timeStr_this))) {
                    timeStr_pre = timeStr_this;
                    FileViewItem fileViewItem = new FileViewItem(FileViewItem.Type.Header, -1,"");

                    fileViewItem.setHeaderText(timeStr_this);
                    itemList.add(fileViewItem);

                }
            }


            Bitmap bitmap = MyFileUtil.getFileBitmap(context,f,true);



            String fileName = f.getName();
            FileViewItem.Type type = FileViewItem.Type.Media;

            //显示在界面上的文件名
            boolean ftp = Objects.equals(vLinkPath, "vLink_FTP");
            // FTP entries show the name from getNameFromThumbnail rather than the thumbnail name,
            // and use the FTP_Thumbnail type that the click handler checks for.
            if(ftp){
                fileName = FTPManager.getNameFromThumbnail(fileName);
                type = FileViewItem.Type.FTP_Thumbnail;
            }
            FileViewItem fileViewItem = new FileViewItem(type,itemId++,fileName);
            bitmap = MyBitmapUtils.cutImageWithRoundCorner( bitmap, 2 );

            // The duration stored under the display name in MyMMKV is parsed as milliseconds; 0
            // gives an empty label.
            long time_mms = Long.parseLong(MyMMKV.getString(fileViewItem.getName()));

            //缩放后绑定图像，视频文件另加播放图标
            bitmap = MyBitmapUtils.scaleBitmapMaintainAspectRatio(bitmap, Max_Width, Max_Width);
            // Names ending ".mp4" or ".uir" (case-sensitive) get the play icon drawn on their
            // thumbnail.
            if(!fileName.endsWith(".mp4") && !fileName.endsWith(".uir")){
                fileViewItem.setIcon(bitmap,time_mms==0?"":MathUtil.millisecond2mmss((int) time_mms));
            }else{
                fileViewItem.setIcon(MyBitmapUtils.addPlayerIcon(context,bitmap),time_mms==0?"":MathUtil.millisecond2mmss((int) time_mms));
            }

            //保存文件路径
            fileViewItem.setFilePath(f.getAbsolutePath());

            itemList.add(fileViewItem);
            PreViewItemList.itemList.add(fileViewItem);

            // With 40 files, the pages cover i = 0..18 and 19..37, leaving lastIndex at 19 and
            // then 38. The third page adds 38 and 39, ending at 40, and the next call returns
            // false.
            if(cnt==LOAD_CNT){
                lastIndex++;
                updateItem();
                break;

            }
            // Posts a refresh at every third index (0, 3, 6…), so the grid fills in while
            // thumbnails are still decoding.
            if(i%3==0){
                updateItem();
            }
            lastIndex++;
            cnt++;

        }
        return true;
    }

    /**
     * Pages through a local folder in the same way as load_vLink, but with headers for every file,
     * deletes that remove the file itself, and the first file also saved as the latest thumbnail.
     */
    public boolean load_FolderFile(String path){

        deleteReal = true;
        if(itemList.isEmpty()) {
            lastIndex = 0;


            MyFileUtil fileUtil = new MyFileUtil();

            //图像 视频
            if(ItemFilter == 1) {
                mediaFileList = fileUtil.getMediaListWithTime(this, path,PathUtils.getExternalFilesDir(this,DeviceConfig.MEDIA_PATH)).ImageFile;
            } else if(ItemFilter == 2) {
                mediaFileList = fileUtil.getMediaListWithTime(this, path,PathUtils.getExternalFilesDir(this,DeviceConfig.MEDIA_PATH)).VideoFile;
            } else {
                //全部部类的数据文件-图像与视频
                mediaFileList = fileUtil.getMediaListWithTime(this, path,PathUtils.getExternalFilesDir(this,DeviceConfig.MEDIA_PATH)).AllFile;
            }

            itemId = 0;
            timeStr_pre = "";
            timeStr_this = "";

            MyMMKV.initialize(context);
        }else{
            if(mediaFileList != null){
                if(lastIndex == mediaFileList.size()){
                    //已经滑动到底部
                    return false;
                }
            }
        }


        int cnt = 0;
        for (int i = lastIndex; i < mediaFileList.size(); i++) {
            File f = mediaFileList.get(i);



            //增加时间轴
            timeStr_this = MathUtil.TimeToStr(f.lastModified());
            if ((i == 0) || !(timeStr_pre.equals(timeStr_this))) {
                timeStr_pre = timeStr_this;
                FileViewItem fileViewItem = new FileViewItem(FileViewItem.Type.Header, -1,"");

                fileViewItem.setHeaderText(timeStr_this);
                itemList.add(fileViewItem);

            }


            FileViewItem.Type type = FileViewItem.Type.Media;
            final Bitmap[] bitmap = {null};

            bitmap[0] = MyFileUtil.getFileBitmap(context,f,true,false);
            //无法读取图像的文件直接删除，并重新加载
            if(bitmap[0] == null) {
                f.delete();
                reLoading();
                return true;
            }


            //显示在界面上的文件名
            String fileName = MyFileUtil.getMediaFileName(this, f.getName());



            FileViewItem fileViewItem = new FileViewItem(type,itemId++,fileName);
            Bitmap roundBitmap = MyBitmapUtils.cutImageWithRoundCorner( bitmap[0], 2 );

            long time_mms = Long.parseLong(MyMMKV.getString(fileViewItem.getName()));

            //缩放后绑定图像
            fileViewItem.setIcon(MyBitmapUtils.scaleBitmapMaintainAspectRatio(roundBitmap, Max_Width, Max_Width),time_mms<=0?"":MathUtil.millisecond2mmss((int) time_mms));


            //保存文件路径
            fileViewItem.setFilePath(f.getAbsolutePath());

            itemList.add(fileViewItem);


            PreViewItemList.itemList.add(fileViewItem);

            //保存第一张图作为最新缩略图
            if(i==0){
                MyBitmapUtils.saveThumbTo(bitmap[0],new File(PathUtils.getThumbnailFolder(context),"theNewPicThumbnail.jpg"));
            }



            // Same paging as load_vLink: LOAD_CNT + 1 files per call, with lastIndex left on the
            // next unshown file.
            if(cnt==LOAD_CNT){
                lastIndex++;
                updateItem();
                break;
            }

            if(i%3==0){
                updateItem();
            }
            lastIndex++;
            cnt++;
        }

        return true;
    }


    /**
     * Builds a square tile of Max_Width pixels filled with opaque 0xFF242424, with rounded
     * corners, and draws the PDF icon centred at 75% of the side. With Max_Width 330, the icon box
     * is (int) 247.5 = 247. A 247 px wide icon is drawn at 165 - 123 = 42 px from the left.
     */
    public Bitmap createPdfBitmap() {
        // 加载PDF图标原图
        Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), com.example.mybasemodule.R.drawable.ic_pdf_png_);
        Bitmap scaledBitmap = MyBitmapUtils.scaleBitmapMaintainAspectRatio(originalBitmap, (int) (Max_Width*0.75F),(int) (Max_Width*0.75F));



        // 创建正方形的背景图
        Bitmap newBitmap = Bitmap.createBitmap(Max_Width, Max_Width, Bitmap.Config.ARGB_8888);
        newBitmap.eraseColor(0xFF242424);

        //进行圆角矩形裁剪
        newBitmap = MyBitmapUtils.cutImageWithRoundCorner(newBitmap, 2);


        // 创建画布
        Canvas canvas2 = new Canvas(newBitmap);

        // 绘制图标，居中对齐
        Paint paint2 = new Paint();
        canvas2.drawBitmap(
                scaledBitmap,
                newBitmap.getWidth() / 2 - scaledBitmap.getWidth() / 2 ,
                newBitmap.getHeight() / 2 - scaledBitmap.getHeight()  / 2,
                paint2);


        return newBitmap;
    }


    /**
     * The three tab handlers take a View so they can serve as click handlers. Each returns if its
     * filter is already active; otherwise it sets the filter, reloads, and shows its own tab in
     * white and the other two in gray.
     */
    public void PhotoManage_List_1(View view) {
        if(ItemFilter == 0) {
            return;
        }
        ItemFilter = 0;
        reLoading();
        tv_photomanage_list_1.setTextColor(getResources().getColor(com.example.mybasemodule.R.color.base_text_white));
        tv_photomanage_list_2.setTextColor(getResources().getColor(com.example.mybasemodule.R.color.text_gray));
        tv_photomanage_list_3.setTextColor(getResources().getColor(com.example.mybasemodule.R.color.text_gray));
    }

    public void PhotoManage_List_2(View view) {
        if(ItemFilter == 1) {
            return;
        }
        ItemFilter = 1;
        reLoading();
        tv_photomanage_list_1.setTextColor(getResources().getColor(com.example.mybasemodule.R.color.text_gray));
        tv_photomanage_list_2.setTextColor(getResources().getColor(com.example.mybasemodule.R.color.base_text_white));
        tv_photomanage_list_3.setTextColor(getResources().getColor(com.example.mybasemodule.R.color.text_gray));
    }

    public void PhotoManage_List_3(View view) {
        if(ItemFilter == 2) {
            return;
        }
        ItemFilter = 2;
        reLoading();
        tv_photomanage_list_1.setTextColor(getResources().getColor(com.example.mybasemodule.R.color.text_gray));
        tv_photomanage_list_2.setTextColor(getResources().getColor(com.example.mybasemodule.R.color.text_gray));
        tv_photomanage_list_3.setTextColor(getResources().getColor(com.example.mybasemodule.R.color.base_text_white));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Both flags make onResume rebuild the list when the activity comes back, for example
        // after ActPreView has changed files.
        ReFreshFlag.needReLoad = true;
        ReFreshFlag.needRefresh=true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the action popup if it was ever created, so it is not left attached to the
        // destroyed window.
        if(switchPopup!=null){
            switchPopup.dismiss();
        }

    }


}
