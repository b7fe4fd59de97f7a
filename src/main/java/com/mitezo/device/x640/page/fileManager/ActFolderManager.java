/*
 * Shows a two-column grid of photo albums: fixed system entries (all images, a local file list,
 * favorites, PDFs and the FTP or remote device folder), followed by up to 30 user albums whose
 * names are stored in MKV keys photo_album_0 to photo_album_29. Each onResume runs reLoading on a
 * worker thread, which rebuilds every entry's rounded thumbnail and count label, and posts the new
 * entries and adapter refreshes through a main-looper Handler. The FTP entry's thumbnail and count
 * are filled in afterwards by connectToFtp on its own thread, guarded by ThreadBusy. A selection
 * mode, driven by the adapter and a SwitchPopup, offers select-all, renaming one album and
 * deleting the chosen albums, and each of these ends with reLoading.
 */
package com.mitezo.device.x640.page.fileManager;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mybasemodule.utils.mFTP.FTPUtil;
import com.example.mybasemodule.utils.other.DBHelper;
import com.example.mybasemodule.utils.other.DebugLog;
import com.example.mybasemodule.utils.other.MyBitmapUtils;
import com.example.mybasemodule.utils.other.PathUtils;
import com.example.mybasemodule.utils.other.ScreenUtils;
import com.example.mybasemodule.utils.popup.EditTextDialog;
import com.example.mybasemodule.utils.popup.SwitchPopup;
import com.example.mybasemodule.utils.widget.TitleBarView;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.common.util.BitmapUtil;
import com.mitezo.device.R;
import com.mitezo.device.old.config.DeviceTypeHelper_OldExt;
import com.mitezo.device.old.folder.FileListActy_Local;
import com.mitezo.device.old.folder.LocalDataHelper;
import com.mitezo.device.old.request.FolderRemoteHelper;
import com.mitezo.device.old.request.HSeriesFolderRemoteHelper;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.config.Config_384EPlus;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.config.SocketConfig;
import com.mitezo.device.x640.page.Connect.SocketClient;
import com.mitezo.device.x640.page.fileManager.adapter.MyAdapter;
import com.mitezo.device.x640.page.fileManager.bean.FileViewItem;
import com.mitezo.device.x640.page.fileManager.bean.VLinkInfo;
import com.mitezo.device.x640.page.fileManager.bean.VLinkUtils;
import com.mitezo.device.x640.utils.MyFileUtil;
import com.mitezo.device.x640.utils.UTFileFilter;
import com.mitezo.device.x640.widget.FTPLoginDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ActFolderManager extends BaseActivity {

    MyAdapter adapter;
    VLinkUtils vLink;

    RecyclerView rv_folderList;
    FileViewItem item_FTP;
    String FTP_user;
    String FTP_password;
    FTPLoginDialog loginDialog;

    /**
     * Shared with MyAdapter, which is built on this same list, so clearing or appending here
     * changes what the grid shows once a notify call is posted; loading() always builds it in the
     * order All, All2, favorites, PDF, FTP, then user albums.
     */
    List<FileViewItem> itemList = new ArrayList<>();
    SwitchPopup switchPopup;
    Handler updateItem_Handler;
    /**
     * Side of every square album icon in pixels, set to half the screen width in initUi; for
     * example a 1080 px wide screen gives 540.
     */
    int Max_Width;
    protected EditTextDialog editTextDialog_rename;

    TitleBarView titleBar;
    ImageButton ib_select_all, ib_rename, ib_delete;
    Thread ftpConnectThread;
    /**
     * Folder whose filtered image files are counted and sorted to build the "all" album entry.
     */
    String mIrPath = PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH);
    /**
     * Set while an FTP or remote refresh thread runs; connectToFtp returns at once while it is
     * true, so a second refresh never starts on top of a running one.
     */
    volatile boolean ThreadBusy = false;
    boolean isErrorToast = false;
    /**
     * Result of the last FTPManager.connect call; 0 means connected, and 1, 2 and any other value
     * pick different error messages in connectToFtp.
     */
    public int connectStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_folder_manager);
        vLink = new VLinkUtils(context);
        initUi();
        // Back first leaves selection mode if it is active, and only a second back with no
        // selection closes the screen.
        setBackPressed(()->{
            if(adapter.isChooseMode()) {
                cancelChoseMode();
            }else {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Albums, counts and thumbnails are rebuilt on every resume, so changes made in other
        // screens appear on return; file listing and bitmap decoding happen off the main thread.
        new Thread(()->{
            reLoading();
        }).start();
    }

    void initUi(){
        // Called before any of the setup below runs.
        MKV.initialize(this);

        titleBar = findViewById(R.id.titleBar_ActFolderManager);
        titleBar.r_Mode = 2;
        titleBar.initUi(context);

        titleBar.ib_rightBt_1.setImageResource(com.example.mybasemodule.R.drawable.ic_new_folder);
        titleBar.ib_rightBt_2.setImageResource(com.example.mybasemodule.R.drawable.ic_select_all_);

        titleBar.setTitleText(getString(R.string.photo_manager));
        titleBar.backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackPressed();
            }
        });

        titleBar.ib_rightBt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any running selection is ended first; a new album is refused once all 30 name
                // slots are used, since registerNewFolder only writes into a free slot.
                cancelChoseMode();
                int cnt = getAlbumCnt();
                if(cnt >= 30) {
                    showToast(getString(R.string.toast_message_album_max));
                }else{
                    showEditTextPopup();
                    editTextDialog.setText(getString(R.string.album_new));
                }
            }
        });
        titleBar.ib_rightBt_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside selection mode this enters it with nothing chosen and shows the action
                // popup; inside it, the same button leaves selection mode.
                if(!adapter.mChooseMode){
                    setAllSelect(false);
                }else{
                    cancelChoseMode();
                }
            }
        });

        // The popup's three buttons are told apart by the string tags passed to addImageButton,
        // which the callback below compares; rename starts hidden and is shown by the check
        // callback only while exactly one album is chosen.
        switchPopup = new SwitchPopup(activity);
        switchPopup.setSheet(1);
        ib_select_all = new ImageButton(activity);
        ib_select_all.setImageResource(com.example.mybasemodule.R.drawable.ic_select_all_);
        switchPopup.addImageButton(ib_select_all,"ib_select_all",1);
        ib_rename = new ImageButton(activity);
        ib_rename.setImageResource(com.example.mybasemodule.R.drawable.ic_rename_);
        ib_rename.setVisibility(View.GONE);
        switchPopup.addImageButton(ib_rename,"ib_rename",2);
        ib_delete = new ImageButton(activity);
        ib_delete.setImageResource(com.example.mybasemodule.R.drawable.ic_delete_);
        switchPopup.addImageButton(ib_delete,"ib_delete",3);

        switchPopup.registerCallback(new SwitchPopup.Callback() {
            @Override
            public void onCallback(String myStr) {
                DebugLog.d(myStr + " is Click!");
                if(Objects.equals(myStr, "ib_select_all")){
                    // Flips the adapter's select-all state and then swaps the popup icon to match
                    // it.
                    setAllSelect(!adapter.allChoose);
                    checkSwitchPopupSheet();
                }
                else if(Objects.equals(myStr, "ib_rename")) {
                    editTextDialog_rename.show();
                }
                else if(Objects.equals(myStr, "ib_delete")) {
                    // Every chosen path gets its DB table cleared; paths with the vLink_ prefix
                    // also lose their MKV entry, for example vLink_photo_album_3 removes key
                    // photo_album_3, which frees that album slot before the list is rebuilt.
                    ArrayList<String> pathList = adapter.getChoosePaths();
                    DBHelper dbHelper = new DBHelper(context);
                    for(int i = 0 ; i < pathList.size() ; i++){
                        String path = pathList.get(i);
                        if(path.startsWith("vLink_")) {
                            com.mitezo.device.x640.utils.MKV.removeString(path.substring("vLink_".length()));
                        }
                        dbHelper.clearTable(path);
                    }
                    reLoading();
                }
            }
        });

        // Bound to the main looper so updateItem can be called from reLoading's worker thread and
        // from the FTP thread while adapter notifications still run on the UI thread.
        updateItem_Handler = new Handler(Looper.getMainLooper());

        // Both dialogs get their callbacks here, before the popup's rename button can be pressed,
        // because that button shows editTextDialog_rename directly.
        registerNewFolder();
        registerReNameFolder();


        Max_Width = ScreenUtils.getScreenWidth(context) / 2;

        rv_folderList = (RecyclerView) findViewById(R.id.rv_folderList);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rv_folderList.setLayoutParams(params);
        // Without an item animator, the full refreshes posted by updateItem redraw the cells
        // without item animations.
        rv_folderList.setItemAnimator(null);
        rv_folderList.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        rv_folderList.setLayoutManager(gridLayoutManager);

        rv_folderList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        DisplayMetrics metrics = new DisplayMetrics();//创建一个DisplayMetrics对象
        getWindowManager().getDefaultDisplay().getMetrics(metrics);//给对像赋值
        int width = metrics.widthPixels;//获取宽的像素
        // The adapter is given the full display width in pixels and the shared itemList; it has to
        // exist before listenerItemClick registers its callbacks.
        adapter = new MyAdapter(this,itemList,width);
        rv_folderList.setAdapter(adapter);
        adapter.updateList();


        // Credentials must be set before listenerItemClick, because the login dialog is built with
        // FTP_user and FTP_password at that point.
        initFTPUserAndPassword(); // init FTP username and password
        listenerItemClick();
    }

    /**
     * Picks FTP credentials by DeviceConfig.deviceType: UTi640X and the 384X series read the
     * values saved by the login dialog, falling back to DeviceConfig defaults, while the other
     * named models use fixed values and any unlisted type uses the DeviceConfig defaults.
     */
    public void initFTPUserAndPassword(){
        if(DeviceConfig.deviceType == DeviceType.UTi640X) {
            FTP_user = com.mitezo.device.x640.utils.MKV.getString("ftp_user", DeviceConfig.FTP_USERNAME);
            FTP_password = com.mitezo.device.x640.utils.MKV.getString("ftp_password", DeviceConfig.FTP_PASSWORD);
        }else if(DeviceConfig.deviceType == DeviceType.UTi640H) {
            FTP_user = "root";
            FTP_password = "YOUR_FTP_PASSWORD";
        }else if(DeviceConfig.deviceType == DeviceType.UTi640Ex) {
            FTP_user = "root";
            FTP_password = "YOUR_FTP_PASSWORD";
        }else if(DeviceConfig.isSeries_384X(DeviceConfig.deviceType)) {
            FTP_user = com.mitezo.device.x640.utils.MKV.getString("ftp_user", DeviceConfig.FTP_USERNAME);
            FTP_password = com.mitezo.device.x640.utils.MKV.getString("ftp_password", DeviceConfig.FTP_PASSWORD);
            DebugLog.d("UTi384X" + " FTP_user=" + FTP_user);
        }else if(DeviceConfig.deviceType == DeviceType.UTi384HPlus) {
            FTP_user = "root";
            FTP_password = "YOUR_FTP_PASSWORD";
        }else if(DeviceConfig.deviceType == DeviceType.UTi380Ex) {
            FTP_user = "root";
            FTP_password = "YOUR_FTP_PASSWORD";
        } else if (DeviceConfig.deviceType == DeviceType.UTi384EPlus) {
            FTP_user = Config_384EPlus.FTP_USERNAME;
            FTP_password = Config_384EPlus.FTP_PASSWORD;
        } else {
            FTP_user = DeviceConfig.FTP_USERNAME;
            FTP_password = DeviceConfig.FTP_PASSWORD;
        }
    }

    /**
     * Keeps the popup's select-all icon in step with adapter.allChoose after it is toggled.
     */
    private void checkSwitchPopupSheet() {
        if(adapter.allChoose){
            ib_select_all.setImageResource(com.example.mybasemodule.R.drawable.ic_select_all2);
        }else{
            ib_select_all.setImageResource(com.example.mybasemodule.R.drawable.ic_select_all_);
        }
    }

    /**
     * The new-album dialog rejects empty input and names already held by any slot, otherwise
     * stores the name in the first free slot and reloads the grid.
     */
    private void registerNewFolder() {
        editTextDialog.setTitle(getString(R.string.album_new));
        editTextDialog.setCancelBtText(getString(R.string.dialog_bt_cancel));
        editTextDialog.setConfirmBtText(getString(R.string.dialog_bt_confirm));
        editTextDialog.registerYesCallback(new EditTextDialog.YesCallback() {
            @Override
            public void onCallback() {
                String editTextStr = editTextDialog.editTextStr;
                if(Objects.equals(editTextStr, "")){
                    showToast(getString(R.string.toast_message_input_null));
                }else{
                    // All 30 slots are scanned for an exact, case-sensitive match before anything
                    // is written; on a duplicate the dialog stays open.
                    for(int i = 0; i < 30 ; i++){
                        String getString = com.mitezo.device.x640.utils.MKV.getString(String.format("photo_album_%d", i), "");
                        if(!Objects.equals(getString, "")) {
                            if (Objects.equals(editTextStr, getString)) {
                                showToast(getString(R.string.toast_message_album_exists));
                                return;
                            }
                        }
                    }
                    editTextDialog.dismiss();
                    // Slots are filled lowest index first; with slots 0 and 2 used, a new album
                    // goes to photo_album_1, and the loop stops at the first write.
                    for (int i = 0; i < 30 ; i++) {
                        String getString = com.mitezo.device.x640.utils.MKV.getString(String.format("photo_album_%d", i), "");
                        if (Objects.equals(getString, "")) {
                            com.mitezo.device.x640.utils.MKV.putString(String.format("photo_album_%d", i), editTextStr);
                            break;
                        }
                    }
                    reLoading();
                }
            }
        });
    }
    /**
     * The rename dialog applies the same empty and duplicate checks as creation, then writes the
     * new name over the chosen album's slot key.
     */
    private void registerReNameFolder() {
        editTextDialog_rename = new EditTextDialog(activity);
        editTextDialog_rename.setTitle(getString(R.string.dialog_message_edit_text));
        editTextDialog_rename.setCancelBtText(getString(R.string.dialog_bt_cancel));
        editTextDialog_rename.setConfirmBtText(getString(R.string.dialog_bt_confirm));
        editTextDialog_rename.registerYesCallback(new EditTextDialog.YesCallback() {
            @Override
            public void onCallback() {
                String editTextStr = editTextDialog_rename.editTextStr;
                if(Objects.equals(editTextStr, "")){
                    showToast(getString(R.string.toast_message_input_null));
                }else{
                    for(int i = 0; i < 30 ; i++){
                        String getString = com.mitezo.device.x640.utils.MKV.getString(String.format("photo_album_%d", i), "");
                        if(!Objects.equals(getString, "")) {
                            if (Objects.equals(editTextStr, getString)) {
                                showToast(getString(R.string.toast_message_album_exists));
                                return;
                            }
                        }
                    }
                    ArrayList<String> pathList = adapter.getChoosePaths();
                    // Rename is offered only while exactly one path is chosen, so the first chosen
                    // path is the album being renamed; a path without the vLink_ prefix leaves MKV
                    // unchanged, but the dialog still closes and the grid reloads.
                    String path = pathList.get(0);
                    if(path.startsWith("vLink_")){
                        com.mitezo.device.x640.utils.MKV.putString(path.substring("vLink_".length()), editTextStr);
                    }
                    editTextDialog_rename.dismiss();
                    reLoading();
                }
            }
        });
    }

    private void listenerItemClick() {
        loginDialog = new FTPLoginDialog(activity, FTP_user, FTP_password);
        loginDialog.registerYesCallback(new FTPLoginDialog.YesCallback() {
            @Override
            public void onCallback(String username, String password) {
                // Credentials entered in the dialog are saved under the keys
                // initFTPUserAndPassword reads, and then a connection is tried again with error
                // reporting on.
                com.mitezo.device.x640.utils.MKV.putString("ftp_user", username);
                com.mitezo.device.x640.utils.MKV.putString("ftp_password", password);
                DebugLog.d("loginDialog.registerYesCallback connectToFtp=");
                connectToFtp(username,password,false,true);
            }
        });
        // Routes a tap on an item: the item named FTP either opens the old-device link or, if no
        // FTP session exists yet, starts a connection and stops here; a connected FTP item falls
        // through to the photo screen.
        adapter.registerItemClickCallback(itemObject -> {
            DebugLog.d("registerItemClickCallback itemObject:" + itemObject.getName());
            if(Objects.equals(itemObject.getName(), "FTP")){ // 跳转FTP
                if (DeviceTypeHelper_OldExt.isOldDeviceIp(SocketConfig.SERVER_IP)) {
                    DebugLog.d("旧机种FTP跳转 RecordMainActy ");
                    DeviceTypeHelper_OldExt.openOldFtpPhotoLink(this);
                    return;
                } else { // 新机种FTP
                    // Connection errors are reported here, which may show the login dialog; the
                    // user taps the item again once connected.
                    if (!FTPManager.checkConnect()) {
                        connectToFtp(FTP_user,FTP_password,false,true);
                        return;
                    }
                }

            }else{ // 相册项点击
                // A user album whose count label is "0" only shows a toast and is not opened.
                if(Objects.equals(itemObject.getLB_text(), "0")){
                    showToast(getString(R.string.toast_message_album_null));
                    return;
                }
            }
            // An item with id 5, as item_All2 is given in loading, opens FileListActy_Local; every
            // other item opens ActPhotoManager with its name and file path.
            if (itemObject.getId() == 5) {
                toActivity(FileListActy_Local.class,"FileName",itemObject.getName(),"FilePath",itemObject.getFilePath());
            } else {
                toActivity(ActPhotoManager.class,"FileName",itemObject.getName(),"FilePath",itemObject.getFilePath());
            }
        });
        adapter.registerItemCheckCallback(new MyAdapter.ItemCheckCallback() {
            @Override
            public void onCallback(FileViewItem itemObject,boolean isChecked) {
                // Recomputed after every check change, so rename appears only when exactly one
                // item is chosen, for example hiding again when a second item is checked.
                if(adapter.getChoosePaths().size() == 1){
                    ib_rename.setVisibility(View.VISIBLE);
                    DebugLog.e(itemObject.getName());
                }else{
                    ib_rename.setVisibility(View.GONE);
                }
            }
        });

        adapter.registerChoseModeCallback(new MyAdapter.ChoseModeCallback() {
            @Override
            public void onCallback(boolean mChooseMode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
    }

    /**
     * Resets the title button icon, hides the popup and clears select-all before leaving the
     * adapter's selection mode; reLoading calls this before rebuilding, so a rebuild never keeps a
     * selection.
     */
    public void cancelChoseMode(){
        titleBar.ib_rightBt_2.setImageResource(com.example.mybasemodule.R.drawable.ic_select_all_);
        switchPopup.dismiss();
        adapter.allChoose = false;
        if(adapter.isChooseMode()) {
            adapter.quitMode();
        }
    }

    /**
     * Enters selection mode with the given select-all flag and shows the action popup anchored to
     * the window's decor view.
     */
    public void setAllSelect(boolean allChoose) {
        titleBar.ib_rightBt_2.setImageResource(com.example.mybasemodule.R.drawable.ic_select_all2);
        switchPopup.show(getWindow().getDecorView());
        adapter.allChoose = allChoose;
        adapter.setSelectMode();
    }

    /**
     * Builds the entries in order: All, All2, favorites, PDF, FTP, then user albums, and posts one
     * full refresh at the end, while connectToFtp may post another one later for the FTP icon.
     */
    public void loading() {
        List<FileViewItem> newItems = new ArrayList<>();
        File[] mIrFiles = new File(mIrPath).listFiles(new UTFileFilter());

        // Files ending in uir in the app's external media folder are counted separately and added
        // to the "all" count.
        File[] files = new File(PathUtils.getExternalFilesDir(activity, DeviceConfig.MEDIA_PATH) + "/").listFiles();
        int uirCount = 0;
        for (File file : files) {
            if (file.getName().endsWith("uir")) {
                uirCount++;
            }
        }

        // When the image folder cannot be listed, no entries are built, so the grid is emptied.
        if (mIrFiles == null) {
            DebugLog.e("mIrFiles==null");
            setItems(newItems);
            return;
        }

        // Sorts by creation time, oldest first, so the last element is the newest file; below API
        // 26 the comparator returns 0 and the listing order is kept.
        Arrays.sort(mIrFiles, (o1, o2) -> {
            try {
                BasicFileAttributes attrs1 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? Files.readAttributes(Paths.get(o1.getAbsolutePath()), BasicFileAttributes.class) : null;
                BasicFileAttributes attrs2 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? Files.readAttributes(Paths.get(o2.getAbsolutePath()), BasicFileAttributes.class) : null;

                // 按创建时间升序排序
                return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? attrs1.creationTime().compareTo(attrs2.creationTime()) : 0;
            } catch (IOException e) {
               return 0;
            }
        });

        Bitmap bitmap;
        File theNewPicThumbnail = new File(PathUtils.getThumbnailFolder(context), "theNewPicThumbnail.jpg");
        // With no images the "all" entry gets the placeholder icon, and the cached newest-picture
        // thumbnail file is deleted so it does not outlive the images.
        if (mIrFiles.length == 0) {
            DebugLog.e("mIrFiles.length == 0");
            bitmap = createNullBitmap();
            if (theNewPicThumbnail.exists()) {
                theNewPicThumbnail.delete();
            }
        } else {
            // After the ascending sort, the last file is the newest one and becomes the cover
            // picture.
            String theNewPicPath = mIrFiles[mIrFiles.length - 1].getAbsolutePath();
            bitmap = MyFileUtil.getFileBitmap(this, new File(theNewPicPath), true);
        }

        FileViewItem item_All = new FileViewItem(FileViewItem.Type.Folder_system,0,getString(R.string.album_all));

        // The label adds filtered images and .uir files; for example 12 images and 3 .uir files
        // show "15".
        item_All.setIcon(MyBitmapUtils.scaleBitmapMaintainAspectRatio(MyBitmapUtils.cutImageWithRoundCorner(bitmap,4), Max_Width, Max_Width),String.valueOf(mIrFiles.length + uirCount));
        item_All.setFilePath(mIrPath);
        newItems.add(item_All);

        FileViewItem item_All2 = new FileViewItem(FileViewItem.Type.Folder_system,5,getString(R.string.album_all_2));
        List<FolderBean> folderBeans = LocalDataHelper.getFileData(this);

        // The cover comes from the first FolderBean's small image and the label is the bean count;
        // with no beans the placeholder is used and the label is empty.
        if(!folderBeans.isEmpty()){
            // 从folderBeans中创建快照图,存放到FileViewItem item_All2
            Bitmap bitmap2 = BitmapUtil.getBitmapByPath(folderBeans.get(0).imgPath_small);
            bitmap2 = MyBitmapUtils.cutImageWithRoundCorner(bitmap2,4);
            item_All2.setIcon(MyBitmapUtils.scaleBitmapMaintainAspectRatio(bitmap2, Max_Width, Max_Width),folderBeans.size() + "");
        }else{
            Bitmap bitmap2 = createNullBitmap();
            bitmap2 = MyBitmapUtils.cutImageWithRoundCorner(bitmap2,4);
            item_All2.setIcon(MyBitmapUtils.scaleBitmapMaintainAspectRatio(bitmap2, Max_Width, Max_Width),"");
        }
        newItems.add(item_All2);

        FileViewItem item_Mark = new FileViewItem(FileViewItem.Type.Folder_system,1,getString(R.string.album_mask));

        // The favorites cover is the newest file in the vLink_FAVORITE link set, or the
        // placeholder when the set is empty; a 25 dp favorite badge is passed as a third icon
        // argument.
        VLinkInfo vLinkInfo = vLink.get_vLink_TheNewFile("vLink_FAVORITE");
        Bitmap markBitmap = vLinkInfo.size == 0 ? MyBitmapUtils.cutImageWithRoundCorner(createNullBitmap(),4) : MyFileUtil.getFileBitmap(context, vLinkInfo.file, true);
        markBitmap = MyBitmapUtils.cutImageWithRoundCorner(markBitmap,4);
        item_Mark.setIcon(MyBitmapUtils.scaleBitmapMaintainAspectRatio(markBitmap, Max_Width, Max_Width), String.valueOf(vLinkInfo.size),createFavoriteBitmap());
        item_Mark.setFilePath("vLink_FAVORITE");
        newItems.add(item_Mark);

        String pdfPath = PathUtils.getPdfFolder(activity);
        File file = new File(pdfPath);
        int pdfCnt = 0;
        // Counts every entry in the PDF folder, of any type; a missing folder or a failed listing
        // leaves the count at 0.
        if (file.exists() && file.isDirectory()) {
            // 获取文件夹中的所有文件
            File[] files2 = file.listFiles();
            if(files2 != null){
                pdfCnt = files2.length;
            }
        }
        FileViewItem item_pdf = new FileViewItem(FileViewItem.Type.Folder_system,3,getString(R.string.album_pdf));

        Bitmap pdfBitmap = createPdfBitmap();
        item_pdf.setIcon(MyBitmapUtils.scaleBitmapMaintainAspectRatio(pdfBitmap, Max_Width, Max_Width),String.valueOf(pdfCnt));
        item_pdf.setFilePath("vLink_PDF");
        newItems.add(item_pdf);

        item_FTP = new FileViewItem(FileViewItem.Type.Folder_system,4,getString(R.string.album_ftp));
        Bitmap bitmap_ftp = createNullBitmap();
        bitmap_ftp = MyBitmapUtils.cutImageWithRoundCorner(bitmap_ftp,4);
        // The FTP entry starts with the placeholder icon; its label is "0" or empty depending on
        // the device IP, until connectToFtp supplies a thumbnail and count.
        item_FTP.setIcon(MyBitmapUtils.scaleBitmapMaintainAspectRatio(bitmap_ftp, Max_Width, Max_Width),DeviceTypeHelper_OldExt.isShowTotalThumbNum(SocketConfig.SERVER_IP) ? "0" : "");
        item_FTP.setFilePath("vLink_FTP");
        newItems.add(item_FTP);

        // Runs in the background without error reporting, so merely opening the screen never shows
        // FTP toasts or the login dialog.
        connectToFtp(FTP_user,FTP_password,false,false);

        // Each non-empty slot becomes a user album whose cover is the newest file in its
        // vLink_photo_album_N set and whose label is that set's size; the item id is the slot
        // index plus 6.
        for(int i = 0; i < 30 ; i++){
            String key = String.format("photo_album_%d", i);
            String getString = com.mitezo.device.x640.utils.MKV.getString(key, "");
            if(!Objects.equals(getString, "")) {
                VLinkInfo vLinkInfo_ = vLink.get_vLink_TheNewFile("vLink_" + key);
                bitmap = vLinkInfo_.size == 0 ? MyBitmapUtils.cutImageWithRoundCorner(createNullBitmap(),4)
                        : MyFileUtil.getFileBitmap(context, vLinkInfo_.file, true);

                FileViewItem item = new FileViewItem(FileViewItem.Type.Folder, i + 6, getString);
                item.setIcon(MyBitmapUtils.scaleBitmapMaintainAspectRatio(MyBitmapUtils.cutImageWithRoundCorner(bitmap,4), Max_Width, Max_Width), String.valueOf(vLinkInfo_.size));
                item.setFilePath("vLink_" + key);
                newItems.add(item);
            }
        }
        // Posts the new entries and the refresh to the main thread, because loading runs on a
        // worker thread.
        setItems(newItems);

    }

    /**
     * Refreshes the FTP entry on a new thread, either through a remote folder helper or a direct
     * FTP login; isShowIpPort decides whether a failed login is reported to the user, and
     * isImageFiles is passed on to the FTP file listing.
     */
    void connectToFtp(String username, String password, boolean isImageFiles, boolean isShowIpPort) {
        // A refresh already in progress causes this call to be dropped, not queued.
        synchronized (this) {
            if(ThreadBusy)
                return;
            ThreadBusy = true;
        }

        isErrorToast = isShowIpPort;
        ftpConnectThread = new Thread(() -> {
            // Devices served by the socket folder helpers skip the FTP login; their success
            // callbacks set only the icon, with an empty label.
            if(DeviceTypeHelper_OldExt.isSupportSocketFolder(SocketConfig.SERVER_IP)) {
                // If the device IP shares a LAN with any of these four addresses,
                // FolderRemoteHelper is used; otherwise HSeriesFolderRemoteHelper is used. The
                // error callbacks do nothing, so the FTP entry keeps its placeholder icon.
                if (SocketClient.areInSameLan(SocketConfig.SERVER_IP, "192.168.10.10")
                        || SocketClient.areInSameLan(SocketConfig.SERVER_IP, "192.168.11.10")
                        || SocketClient.areInSameLan(SocketConfig.SERVER_IP, "192.168.15.10")
                        || SocketClient.areInSameLan(SocketConfig.SERVER_IP, "192.168.16.10")) {
                    FolderRemoteHelper.getInstance(context).doRefresh(new FolderRemoteHelper.OnFirstImageDownloadListener() {
                        @Override
                        public void onSuccess(String path) {
                            DebugLog.i("缩略图下载成功 path :" + path);
                            Bitmap zoom = MyBitmapUtils.scaleBitmapMaintainAspectRatio(MyBitmapUtils.cutImageWithRoundCorner(BitmapFactory.decodeFile(path),4), Max_Width, Max_Width);
                            item_FTP.setIcon(zoom, "");
                            updateItem();
                        }

                        @Override
                        public void onError(String msg) {

                        }
                    });
                } else {
                    HSeriesFolderRemoteHelper.getInstance(context).doRefresh(new HSeriesFolderRemoteHelper.OnFirstImageDownloadListener() {
                        @Override
                        public void onSuccess(String path) {
                            DebugLog.i("缩略图下载成功 path :" + path);
                            Bitmap zoom = MyBitmapUtils.scaleBitmapMaintainAspectRatio(MyBitmapUtils.cutImageWithRoundCorner(BitmapFactory.decodeFile(path),4), Max_Width, Max_Width);
                            item_FTP.setIcon(zoom, "");
                            updateItem();
                        }

                        @Override
                        public void onError(String msg) {

                        }
                    });
                }
            }else {
                // Logs in with the given credentials; on success the thumbnail list is read and
                // its last name is used as the cover.
                connectStatus = FTPManager.connect(DeviceConfig.FTP_HOST, DeviceConfig.FTP_PORT, username, password);
                if (connectStatus == FTPUtil.FTP_STATUS_SUCCESS) {
                    FTPManager.listAllFile(isImageFiles);
                    List<String> ftpThumbnailList = FTPManager.getFtpThumbnailList();
                    if (ftpThumbnailList != null && !ftpThumbnailList.isEmpty()) {
                        // The last name in the thumbnail list is taken as the cover, and the list
                        // size becomes the FTP label.
                        String itemString = ftpThumbnailList.get(ftpThumbnailList.size() - 1);
                        DebugLog.e("ftpIsConnect:" + ftpThumbnailList.size() + ":" + itemString);

                        File ThumbnailMapFile = new File(PathUtils.getThumbnailFolder(context), itemString);
                        // The download happens only when the local target stays inside the
                        // thumbnail folder and is not cached yet; a cached file counts as success
                        // without a network call.
                        boolean result = isInsideFolder(new File(PathUtils.getThumbnailFolder(context), "."), ThumbnailMapFile);
                        if (result && !ThumbnailMapFile.exists()) {
                            result = FTPManager.downloadFile("/" + DeviceConfig.FTP_FOLDER_THUMBNAIL + "/" + itemString, ThumbnailMapFile);
                        }
                        if (result) {
                            DebugLog.i("缩略图下载成功 ThumbnailMapFile :"+ThumbnailMapFile.getAbsolutePath());
                            Bitmap bitmap = MyBitmapUtils.cutImageWithRoundCorner(BitmapFactory.decodeFile(ThumbnailMapFile.getAbsolutePath()),4);
                            Bitmap zoom = MyBitmapUtils.scaleBitmapMaintainAspectRatio(bitmap, Max_Width, Max_Width);
                            // Thumbnail names starting with VIDEO or UIR get a player icon drawn
                            // over the cover.
                            if (itemString.startsWith("VIDEO") || itemString.startsWith("UIR")) {
                                item_FTP.setIcon(MyBitmapUtils.addPlayerIcon(context, zoom), String.valueOf(ftpThumbnailList.size()));
                            } else {
                                item_FTP.setIcon(zoom, String.valueOf(ftpThumbnailList.size()));
                            }
                            updateItem();
                        } else {
                            DebugLog.i("缩略图下载失败");
                        }
                    }
                } else if(isShowIpPort){
                    // Status 1 shows an IP error; status 2 opens the login dialog on X or 384X
                    // series devices, or a connect error on others; any other non-zero status
                    // tells the user to enable the device's FTP service.
                    if (FTPUtil.FTP_STATUS_IP_ERROR == connectStatus) {
                        showToast(getString(R.string.ftp_ip_error));
                    } else if (FTPUtil.FTP_STATUS_NAME_OR_PASSWORD_ERROR == connectStatus) {
                        runOnUiThread(() -> {
                            if(DeviceConfig.isXSeries(DeviceConfig.deviceType) || DeviceConfig.isSeries_384X(DeviceConfig.deviceType)) {
                                loginDialog.show();
                            }else{
                                showToast(getString(R.string.ftp_connect_error));
                            }
                        });
                    } else {
                        showToast(String.format(getString(R.string.ftp_enable_service),DeviceConfig.Device.toUpperCase(Locale.ROOT)));
                    }
                }
            }
            // Reset on every path through the thread, including errors, so later refreshes can
            // run.
            ThreadBusy = false;
        });
        ftpConnectThread.start();
    }

    /**
     * Compares canonical paths, so names holding .. or links are resolved first; the base gets a
     * trailing separator so that, for example, a folder /a/thumb does not count /a/thumbX/f as
     * inside. Any IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Leaves selection mode on the main thread and loads; the shared list is replaced with the
     * rebuilt entries on the main thread, so each rebuild starts from an empty grid.
     */
    void reLoading(){
        runOnUiThread(this::cancelChoseMode);
        loading();
    }

    private void setItems(List<FileViewItem> items) {
        updateItem_Handler.post(() -> {
            itemList.clear();
            itemList.addAll(items);
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Counts the non-empty slots among photo_album_0 to photo_album_29, which gives a result from
     * 0 to 30; the new-album button compares it to 30.
     */
    public static int getAlbumCnt(){
        int result = 0;
        for(int i = 0;i < 30;i++){
            String getString = com.mitezo.device.x640.utils.MKV.getString(String.format("photo_album_%d", i), "");
            if(!Objects.equals(getString, "")){
                result++;
            }
        }
        return result;
    }

    /**
     * Posted to the main-looper handler, so callers on any thread may use it.
     */
    void updateItem() {
        updateItem_Handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Posts an insert notice for a single position to the main thread.
     */
    void updateItem(int index) {
        updateItem_Handler.post(()->{
            adapter.notifyItemInserted(index);
        });
    }

    /**
     * Draws the PDF icon, scaled to 75% of Max_Width, centered on a dark Max_Width square with
     * rounded corners; for Max_Width 540 the icon fits within 405 px.
     */
    public Bitmap createPdfBitmap() {
        Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), com.example.mybasemodule.R.drawable.ic_pdf_png_);
        float proportion = 0.75F;
        Bitmap zoom = MyBitmapUtils.scaleBitmapMaintainAspectRatio(imageBitmap, (int) (Max_Width * proportion), (int) (Max_Width * proportion));
        Bitmap whiteBG = Bitmap.createBitmap(Max_Width, Max_Width, Bitmap.Config.ARGB_8888);
        whiteBG.eraseColor(0xFF242428);
        whiteBG = MyBitmapUtils.cutImageWithRoundCorner(whiteBG,4);
        Canvas canvas = new Canvas(whiteBG);
        Paint paint = new Paint();
        // Centering by half-size difference: a 540 px square and a 405 px icon give left = 270 -
        // 202 = 68, using integer division.
        int left = whiteBG.getWidth() / 2 - zoom.getWidth() / 2;
        int top = whiteBG.getHeight() / 2 - zoom.getHeight() / 2;
        canvas.drawBitmap(zoom, left, top, paint);
        return whiteBG;
    }

    /**
     * Same layout as createPdfBitmap but with the empty-image drawable; it serves as the
     * placeholder cover for empty or unloaded albums.
     */
    public Bitmap createNullBitmap() {
        Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), com.example.mybasemodule.R.drawable.bg_null_image_);
        float proportion = 0.75F;
        Bitmap zoom = MyBitmapUtils.scaleBitmapMaintainAspectRatio(imageBitmap, (int) (Max_Width * proportion), (int) (Max_Width * proportion));
        Bitmap whiteBG = Bitmap.createBitmap(Max_Width, Max_Width, Bitmap.Config.ARGB_8888);
        whiteBG.eraseColor(0xFF242428);
        whiteBG = MyBitmapUtils.cutImageWithRoundCorner(whiteBG,4);
        Canvas canvas = new Canvas(whiteBG);
        Paint paint = new Paint();
        int left = whiteBG.getWidth() / 2 - zoom.getWidth() / 2;
        int top = whiteBG.getHeight() / 2 - zoom.getHeight() / 2;
        canvas.drawBitmap(zoom, left, top, paint);
        return whiteBG;
    }

    /**
     * Returns the favorite icon scaled to fit 25 dp, used as the badge on the favorites entry.
     */
    public Bitmap createFavoriteBitmap() {
        Resources resources = getResources();
        Bitmap imageBitmap = BitmapFactory.decodeResource(resources, com.example.mybasemodule.R.drawable.ic_favorite_png);
        int size = ScreenUtils.dip2px(context,25.0F);
        imageBitmap = MyBitmapUtils.scaleBitmapMaintainAspectRatio(imageBitmap, size, size);
        return imageBitmap;
    }

    /**
     * Returns the cloud icon scaled to fit 25 dp, built the same way as the favorite badge.
     */
    public Bitmap createCloudBitmap() {
        Resources resources = getResources();
        Bitmap imageBitmap = BitmapFactory.decodeResource(resources, com.example.mybasemodule.R.drawable.ic_cloud_png_);
        int size = ScreenUtils.dip2px(context,25.0F);
        imageBitmap = MyBitmapUtils.scaleBitmapMaintainAspectRatio(imageBitmap, size, size);
        return imageBitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the popup and closes any open FTP session when the screen is destroyed.
        switchPopup.dismiss();
        if (FTPManager.checkConnect()) {
            FTPManager.disConnect();
        }
    }
}
