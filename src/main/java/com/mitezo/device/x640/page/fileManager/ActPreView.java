/*
 * Shows a swipeable full-screen preview of the media files in the static PreViewItemList.itemList,
 * opening at the index passed as the "ItemID" extra. initUi builds the ViewPager2 adapter, the
 * title bar and a bottom SwitchPopup whose buttons depend on whether the pages are local media or
 * FTP thumbnails. The page-change callback keeps selectFilePath, the title and the button
 * visibility in step with the shown page, and it stops or rebinds video and .uir pages around a
 * swipe. Every button handler reads selectFilePath when it runs, so that field always names the
 * file the action applies to.
 */
package com.mitezo.device.x640.page.fileManager;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.example.mybasemodule.utils.mFTP.DownloadTask;
import com.example.mybasemodule.utils.other.DebugLog;
import com.example.mybasemodule.utils.other.FileIOUtils;
import com.example.mybasemodule.utils.other.MyBitmapUtils;
import com.example.mybasemodule.utils.other.PathUtils;
import com.example.mybasemodule.utils.other.ShareFileUtils;
import com.example.mybasemodule.utils.popup.ConfirmDialog;
import com.example.mybasemodule.utils.popup.ImageInfoPopup;
import com.example.mybasemodule.utils.popup.RemarkDialog;
import com.example.mybasemodule.utils.popup.SwitchPopup;
import com.example.mybasemodule.utils.popup.TextPopup;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.mitezo.device.R;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.x640.baen.utils.x640JsonUtil;
import com.mitezo.device.ut384eplus.page.PDF.ActPreviewPDF;
import com.mitezo.device.ut384eplus.page.edit.ImgEditActy;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.page.Edit.ActEdit;
import com.mitezo.device.x640.page.fileManager.adapter.preview.ImageViewHolder;
import com.mitezo.device.x640.page.fileManager.adapter.preview.ImageViewPagerAdapter;
import com.mitezo.device.x640.page.fileManager.adapter.preview.PreViewItemList;
import com.mitezo.device.x640.page.fileManager.bean.FileViewItem;
import com.mitezo.device.x640.page.fileManager.bean.FileViewItem.Type;
import com.mitezo.device.x640.page.fileManager.bean.preview.previewImageItem;
import com.mitezo.device.x640.utils.MyFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import static com.mitezo.device.x640.config.DeviceConfig.MEDIA_PATH;

public class ActPreView extends BaseActivity {
    private ViewPager2 viewPager;
    private ImageViewPagerAdapter adapter;
    SwitchPopup switchPopup;
    ImageInfoPopup imageInfoPopup;
    TextPopup textPopup;
    ConfirmDialog deleteConfirmDialog;
    ConfirmDialog downloadConfirmDialog;
    Handler updateVideo_Handler;
    /**
     * One previewImageItem per entry of PreViewItemList.itemList, carrying the entry's list index
     * as its id; the adapter pages over this list.
     */
    List<previewImageItem> mediaFiles;
    /**
     * Path of the page currently shown. Share, download, edit, info, PDF, delete and remark all
     * read it at click time; onPageSelected and the delete flow replace it.
     */
    String selectFilePath;
    /**
     * -1 until the first onPageSelected, which only records the position; later it holds the page
     * being swiped away from, updated by the delayed tasks.
     */
    int beforePosition = -1;
    RemarkDialog remarkDialog;
    /**
     * Cached screen orientation; the overlay-visibility callback hides the bars only when this is
     * landscape.
     */
    int orientation;
    /**
     * Stays Media unless the "FileViewItem_Type" extra equals Type.FTP_Thumbnail's value.
     */
    FileViewItem.Type FileType = FileViewItem.Type.Media;
    /**
     * Index into PreViewItemList.itemList of the page to open first.
     */
    int ItemID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_pre_view);
        Intent intent = getIntent();
        ItemID = intent.getIntExtra("ItemID", 0);
        // Any index at or past the end closes the screen before UI setup, e.g. with 3 items an
        // ItemID of 3 finishes at once.
        if (ItemID >= PreViewItemList.itemList.size()) {
            finish();
            return;
        }
        // Set before initUi so the share button and the first title update have a path even before
        // any page callback fires.
        selectFilePath = PreViewItemList.itemList.get(ItemID).getFilePath();
        DebugLog.d("ActPreView onCreate selectFilePath=" + selectFilePath);
        initUi();

        // In landscape, back leaves full screen and puts both bars back on sheet 0 instead of
        // closing; in portrait, an open info popup is dismissed first and only a second back
        // finishes.
        setBackPressed(() -> {
            Configuration rnf_configuration = getResources().getConfiguration();
            orientation = rnf_configuration.orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                closeFullScreen();
                titleBarPopup.setSheet(0);
                switchPopup.setSheet(0);
            } else {
                if (imageInfoPopup.isShowing()) {
                    imageInfoPopup.dismiss();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        View activityRootView = findViewById(android.R.id.content);
        // Waits for the first layout pass so the title bar and switch popup are shown against a
        // laid-out decor view; the listener removes itself, so it runs once for each onStart.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                showTitleBarPopup();
                int currentItem = viewPager.getCurrentItem();
                // Child 0 of a ViewPager2 is its internal RecyclerView, which is how the holder
                // for the current adapter position is found.
                ImageViewHolder holder = (ImageViewHolder) ((RecyclerView) viewPager.getChildAt(0)).findViewHolderForAdapterPosition(currentItem);
                // The page's own overlay follows whether the title bar is showing, so both appear
                // or hide together.
                holder.setVisible(titleBarPopup.isShowing());
                switchPopup.show(getWindow().getDecorView());
                activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted to the main looper so the current page is rebound after resume, which redraws it
        // with any changes made by an edit or remark screen opened from here.
        updateVideo_Handler.post(new Runnable() {
            @Override
            public void run() {
                int currentItem = viewPager.getCurrentItem();
                adapter.notifyItemChanged(currentItem);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Turns off ViewPager2 paging while two or more fingers are down, so a pinch on the image
        // is not taken as a swipe.
        int action = ev.getActionMasked();// 获取手势操作
        int pointerCount = ev.getPointerCount(); // 有几个点在屏幕上
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // On ACTION_POINTER_DOWN the count already includes the finger just added, so a
                // second finger makes it 2 and disables paging.
                if (ev.getPointerCount() >= 2) {
                    viewPager.setUserInputEnabled(false);
                } else
                    viewPager.setUserInputEnabled(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // On ACTION_POINTER_UP the count still includes the finger being lifted: with two
                // fingers down, lifting one reports 2 and paging stays off until the final
                // ACTION_UP reports 1.
                if (pointerCount <= 1) {
                    viewPager.setUserInputEnabled(true);
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so the pages still receive the touches that this method
        // only observes.
        return super.dispatchTouchEvent(ev);
    }

    void initUi() {
        // The left title button goes through the same back handling as the system back key.
        titleBarPopup.ib_L_Bt.setOnClickListener(v -> {
            BackPressed();
        });
        titleBarPopup.ib_R_Bt.setImageResource(com.example.mybasemodule.R.drawable.ic_share_);
        // Shares only a regular file, through a content URI from the FileProvider authority
        // package name + ".fileProvider2"; a path outside that provider's configured roots throws
        // IllegalArgumentException, which ends in a toast instead of a crash.
        titleBarPopup.ib_R_Bt.setOnClickListener(v -> {
            ArrayList<Uri> uris = new ArrayList<>();
            File file = new File(selectFilePath);
            if (file.isFile()) {
                try {
                    Uri contentUri = FileProvider.getUriForFile(
                            this,
                            getPackageName() + ".fileProvider2",
                            file
                    );
                    uris.add(contentUri);
                    ShareFileUtils.shareFileList(this, uris);
                } catch (IllegalArgumentException e) {
                    Log.e("ActPreView", "FileProvider无法访问文件: " + selectFilePath, e);
                    showToast("无法分享该文件");
                }
            }
        });

        // Built once with its texts; the action it confirms is registered anew on each delete tap.
        deleteConfirmDialog = new ConfirmDialog(activity);
        deleteConfirmDialog.setMessage(getString(com.mitezo.device.R.string.dialog_message_delete));
        deleteConfirmDialog.setYesBtText(getString(com.mitezo.device.R.string.dialog_bt_yes));
        deleteConfirmDialog.setNoBtText(getString(com.mitezo.device.R.string.dialog_bt_no));

        switchPopup = new SwitchPopup(activity);

        // -2 is the default when the extra is missing; any value other than FTP_Thumbnail's keeps
        // the local Media mode.
        int FileViewItem_Type = getIntent().getIntExtra("FileViewItem_Type", -2);
        DebugLog.d("ActPreView initUi FileViewItem_Type=" + FileViewItem_Type);
        if (FileViewItem_Type == Type.FTP_Thumbnail.getValue()) {
            FileType = Type.FTP_Thumbnail;
        }

        // FTP thumbnails are not shared, so the share button is hidden (INVISIBLE keeps its space
        // in the bar) and only the download button is built.
        if (FileType == Type.FTP_Thumbnail) {
            initSwitchPopup_FTP();
            titleBarPopup.ib_R_Bt.setVisibility(View.INVISIBLE);
        } else {
            initSwitchPopup();
        }

        imageInfoPopup = new ImageInfoPopup(activity);

        // Main-looper handler used for every deferred rebind and playback stop; onResume posts to
        // it, so it must exist before the first onResume.
        updateVideo_Handler = new Handler(Looper.getMainLooper());

        mediaFiles = new ArrayList<>();
        // Copies name and path from each list entry, with the loop index as the item id, so page
        // positions line up with PreViewItemList.itemList indexes.
        for (int i = 0; i < PreViewItemList.itemList.size(); i++) {
            FileViewItem fileViewItem = PreViewItemList.itemList.get(i);
            previewImageItem item = new previewImageItem(i, fileViewItem.getName(), fileViewItem.getFilePath());
            mediaFiles.add(item);
        }

        viewPager = findViewById(R.id.vp2_preView);
        // 设置预加载数量为1页
        viewPager.setOffscreenPageLimit(1);

        adapter = new ImageViewPagerAdapter(mediaFiles, this, viewPager, FileType);
        viewPager.setAdapter(adapter);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                DebugLog.d("viewPager position:" + position);
                // A null path means the adapter has no current page, for example after the last
                // file was deleted, so the screen closes.
                selectFilePath = adapter.getCurrentImage();
                if (selectFilePath == null) {
                    finish();
                    return;
                }
                // Runs before the first-selection return, so the opening page also gets its title
                // and button states.
                updateTitleAndBottomBar();

                if (beforePosition < 0) {
                    beforePosition = position;
                    return;
                }

                // 使用 Handler 在视图层级稳定后操作
                updateVideo_Handler.post(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
                        ImageViewHolder holder = (ImageViewHolder) recyclerView.findViewHolderForAdapterPosition(beforePosition);
                        if (holder != null) {
                            String path = adapter.getImagePath(beforePosition);
                            DebugLog.d("暂停MP4的播放 path:" + path);
                            if (path != null && path.endsWith(".mp4")) {
                                if (holder.isPlaying)
                                    holder.playerStop();
                            } else if (path != null && FileType == Type.FTP_Thumbnail) {
                                File file = new File(path);
                                // Upper-casing makes the prefix test case-insensitive, so a
                                // thumbnail named "video_01.jpg" also matches "VIDEO".
                                String file_name = file.getName().toUpperCase();
                                if (file_name.startsWith("VIDEO")) {
                                    // Downloaded videos are looked up under the Pictures folder
                                    // for MEDIA_PATH, using the name FTPManager derives from the
                                    // thumbnail name.
                                    String targetVideoPath = PathUtils.getPicturesPathWith(MEDIA_PATH) + "/" + FTPManager.getNameFromThumbnail(file.getName());
                                    File targetVideo = new File(targetVideoPath);
                                    if (targetVideo.exists()) {
                                        if (holder.isPlaying) {
                                            holder.playerStop();
                                        }
                                    }
                                }
                            }
                        }
                    }
                });

                int currentItem = viewPager.getCurrentItem();
                RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
                ImageViewHolder holder = (ImageViewHolder) recyclerView.findViewHolderForAdapterPosition(currentItem);
                // The newly shown page takes the same overlay visibility as the title bar.
                holder.setVisible(titleBarPopup.isShowing());

                // After 300 ms, rebinds the page that was left by this swipe if that page is a
                // video, then records position as the new beforePosition.
                final int prevPosition = beforePosition;
                updateVideo_Handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String path = adapter.getImagePath(prevPosition);
                        if (path != null && path.endsWith(".mp4")) {
                            adapter.notifyItemChanged(prevPosition);
                        } else if (path != null && FileType == Type.FTP_Thumbnail) {
                            File file = new File(path);
                            String file_name = file.getName().toUpperCase();
                            if (file_name.startsWith("VIDEO")) {
                                String targetVideoPath = PathUtils.getPicturesPathWith(MEDIA_PATH) + "/" + FTPManager.getNameFromThumbnail(file.getName());
                                File targetVideo = new File(targetVideoPath);
                                if (targetVideo.exists()) {
                                    adapter.notifyItemChanged(prevPosition);
                                }
                            }
                        }
                        beforePosition = position;
                    }
                }, 300);

                // After 50 ms, does the same for .uir pages, matched in either case, and for FTP
                // thumbnails starting with UIR whose full file exists; it also records position as
                // beforePosition when it runs.
                updateVideo_Handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String path = adapter.getImagePath(beforePosition);
                        if ((path != null && (path.endsWith(".uir") || path.endsWith(".UIR")))) {
                            adapter.notifyItemChanged(beforePosition);
                        } else if (path != null && FileType == Type.FTP_Thumbnail) {
                            File file = new File(path);
                            String file_name = file.getName().toUpperCase();
                            if (file_name.startsWith("UIR")) {
                                // Full UIR files live in the app's external files folder for
                                // MEDIA_PATH, not in the Pictures folder used for videos; the
                                // download button checks the same two locations.
                                String targetVideoPath = PathUtils.getExternalFilesDir(activity, MEDIA_PATH) + "/" + FTPManager.getNameFromThumbnail(file.getName());
                                File targetVideo = new File(targetVideoPath);
                                if (targetVideo.exists()) {
                                    adapter.notifyItemChanged(beforePosition);
                                }
                            }
                        }
                        beforePosition = position;
                    }
                }, 50);
            }
        });
        // Called after the page callback is registered, so a page change it causes goes through
        // onPageSelected like a swipe.
        adapter.setCurrentPage(ItemID);

        // Registered on ImageViewHolder itself: true shows both bars; false hides them only in
        // landscape, so in portrait the bars stay up.
        ImageViewHolder.registerVisibleCallback(b -> {
            DebugLog.e(String.valueOf(b));
            if (b) {
                showTitleBarPopup();
                switchPopup.show(getWindow().getDecorView());
            } else {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    dismissTitleBarPopup();
                    switchPopup.dismiss();
                }
            }
        });

        // Landscape hides the status bar, puts the bars on sheet 1 and lets holders toggle the
        // overlay; portrait does the reverse. Any other orientation value leaves those settings as
        // they were.
        Configuration rnf_configuration = getResources().getConfiguration();
        orientation = rnf_configuration.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideStateBar();
            titleBarPopup.setSheet(1);
            switchPopup.setSheet(1);
            ImageViewHolder.enable_setVisible = true;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            displayStateBar();
            titleBarPopup.setSheet(0);
            switchPopup.setSheet(0);
            ImageViewHolder.enable_setVisible = false;
        }
    }

    /**
     * Returns early when the file is gone, leaving the title and buttons as they were. FTP pages
     * are titled with the name derived from the thumbnail, and local pages with MyFileUtil's
     * display name.
     */
    private void updateTitleAndBottomBar() {
        File file = new File(selectFilePath);
        if (!file.exists()) return;

        if (FileType == Type.FTP_Thumbnail) {
            titleBarPopup.setTitleText(FTPManager.getNameFromThumbnail(file.getName()));
        } else {
            String name = MyFileUtil.getMediaFileName(this, file.getName());
            titleBarPopup.setTitleText(name);
        }
        setSwitchStyle();
    }

    /**
     * Adds only the download button. A tap first checks whether the full file is already on the
     * device: VIDEO thumbnails in the Pictures media folder, UIR thumbnails in external files,
     * then the path FTPManager gives for the thumbnail. Any hit shows "downloaded"; otherwise the
     * confirm dialog opens.
     */
    void initSwitchPopup_FTP() {
        ImageButton ib1 = new ImageButton(activity);
        ib1.setImageResource(com.example.mybasemodule.R.drawable.ic_download_);
        switchPopup.addImageButton(ib1, "ib_download", 1);

        switchPopup.registerCallback(s -> {
            DebugLog.d(s + " is Click!");
            if (Objects.equals(s, "ib_download")) {
                File file = new File(selectFilePath);
                String file_name = file.getName().toUpperCase();
                if (file_name.startsWith("VIDEO")) {
                    String targetVideoPath = PathUtils.getPicturesPathWith(MEDIA_PATH) + "/" + FTPManager.getNameFromThumbnail(file.getName());
                    File targetVideo = new File(targetVideoPath);
                    if (targetVideo.exists()) {
                        runOnUiThread(() -> {
                            showToast(getString(com.mitezo.device.R.string.downloaded));
                        });
                        return;
                    }
                } else if (file_name.startsWith("UIR")) {
                    String targetVideoPath = PathUtils.getExternalFilesDir(context, MEDIA_PATH) + "/" + FTPManager.getNameFromThumbnail(file.getName());
                    File targetVideo = new File(targetVideoPath);
                    if (targetVideo.exists()) {
                        runOnUiThread(() -> {
                            showToast(getString(com.mitezo.device.R.string.downloaded));
                        });
                        return;
                    }
                }

                String localFilePath = FTPManager.getLocalFilePathFromThumbnail(activity, file.getName());
                File localFile = new File(localFilePath);
                if (localFile.exists()) {
                    runOnUiThread(() -> {
                        showToast(getString(com.mitezo.device.R.string.downloaded));
                    });
                } else {
                    DebugLog.e(localFile.getAbsolutePath());
                    downloadConfirmDialog.show();
                }
            }
        });

        // Created after the click callback is registered; that callback only uses it on a later
        // tap, by which point the field is set.
        downloadConfirmDialog = new ConfirmDialog(activity);
        downloadConfirmDialog.setMessage(getString(com.mitezo.device.R.string.dialog_message_download));
        downloadConfirmDialog.setYesBtText(getString(com.mitezo.device.R.string.dialog_bt_yes));
        downloadConfirmDialog.setNoBtText(getString(com.mitezo.device.R.string.dialog_bt_no));
        downloadConfirmDialog.registerYesCallback(new ConfirmDialog.YesCallback() {
            @Override
            public void onCallback() {
                // The thumbnail file is required because the remote and local paths are derived
                // from its name.
                File file = new File(selectFilePath);
                if (!file.exists()) {
                    DebugLog.e("缩略图不存在，无法获取文件");
                    return;
                }
                // A false result means nothing was started; a true result only means the download
                // began, and its outcome arrives through the task callback.
                if (!Download(file)) {
                    DebugLog.e("无法从FTP访问：" + file.getName() + "\n该文件也许不存在");
                    runOnUiThread(() -> {
                        showToast(getString(com.mitezo.device.R.string.toast_message_download_failed));
                    });
                }
            }
        });
    }

    /**
     * Starts the download of the full file behind a thumbnail. A name starting with "IMGP"
     * (case-sensitive) returns false at once, which the caller reports as a failed download.
     */
    boolean Download(File thumbnail) {
        String thumbnailFileName = thumbnail.getName();
        if (thumbnailFileName.startsWith("IMGP")) {
            return false;
        }

        if (!thumbnail.exists()) {
            DebugLog.e(thumbnail.getAbsolutePath() + "缩略图不存在，无法获取文件");
            return false;
        }

        // The result is read as [0] remote path and [1] local path; fewer than two elements means
        // no match and returns false.
        String[] result = FTPManager.getFileInfoByThumbnailName(activity, thumbnail.getName());
        if (result.length < 2) return false;

        String remoteFilePath = result[0];
        String localFilePath = result[1];
        File localFile = new File(localFilePath);
        Download(remoteFilePath, localFile);

        return true;
    }

    /**
     * Shows the cancellable loading dialog, starts the FTP task, then registers the callback that
     * reports the outcome and refreshes the page. Dismissing the dialog by the user stops the
     * task.
     */
    void Download(String remoteFilePath, File localFile) {
        dialogLoading.setCancelable(true);
        dialogLoading.show(true);
        FTPManager.downloadFileOnTask(remoteFilePath, localFile);
        FTPManager.registerDownloadTaskCallback(new DownloadTask.DownloadCallback() {
            @Override
            public void onCallback(DownloadTask.DownloadStatus status, File file) {
                // The dialog closes for every status; only SUCCESS and FAILED toast, while STOPPED
                // closes the whole screen.
                dialogLoading.dismiss();
                if (status == DownloadTask.DownloadStatus.SUCCESS) {
                    runOnUiThread(() -> {
                        showToast(getString(com.mitezo.device.R.string.toast_message_download_succeed));
                    });
                } else if (status == DownloadTask.DownloadStatus.FAILED) {
                    runOnUiThread(() -> {
                        showToast(getString(com.mitezo.device.R.string.toast_message_download_failed));
                    });
                } else if (status == DownloadTask.DownloadStatus.STOPPED) {
                    finish();
                }

                // If a thumbnail with the downloaded file's name sits in the thumbnail folder it
                // is deleted, and a new thumbnail made from the downloaded file is written over
                // the one at selectFilePath.
                File temp = new File(PathUtils.getThumbnailFolder(context), file.getName());
                if (temp.exists()) {
                    temp.delete();
                    MyBitmapUtils.saveThumbTo(MyFileUtil.getFileBitmap(context, file, true), new File(selectFilePath));
                }

                // Rebinds the page shown now so it picks up the new thumbnail or the local file.
                updateVideo_Handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int currentItem = viewPager.getCurrentItem();
                        adapter.notifyItemChanged(currentItem);
                    }
                });
            }

            @Override
            public void onProgress(long progress, long total) {
                // Multiplying before dividing keeps the percentage in integer math: 512 of 2048
                // bytes gives 51200 / 2048 = 25, shown as "25%", whereas 512 / 2048 first would
                // give 0.
                int p = (int) (progress * 100 / total);
                dialogLoading.setText(p + "%");
            }
        });

        dialogLoading.setDialogCancelable(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DebugLog.d("用户通过取消下载");
                // Cancelling the loading dialog stops the running FTP task.
                FTPManager.stopDownloadTask();
            }
        });
    }

    /**
     * Hides the PDF button for .uir and .mp4 and the edit button for .mp4, by lower-case suffix
     * only: "a.jpg" shows both, "a.uir" shows edit but not PDF.
     */
    void setSwitchStyle() {
        if (switchPopup == null) return;

        if (selectFilePath.endsWith(".uir") || selectFilePath.endsWith(".mp4")) {
            switchPopup.setBtVisible("ib_pdf", false);
        } else {
            switchPopup.setBtVisible("ib_pdf", true);
        }

        if (selectFilePath.endsWith(".mp4")) {
            switchPopup.setBtVisible("ib_edit", false);
        } else {
            switchPopup.setBtVisible("ib_edit", true);
        }
    }

    /**
     * Adds five buttons in positions 1 to 5; their keys must match the strings tested in the
     * callback below and in setSwitchStyle.
     */
    void initSwitchPopup() {
        ImageButton ib1 = new ImageButton(activity);
        ib1.setImageResource(com.example.mybasemodule.R.drawable.ic_edit_);
        switchPopup.addImageButton(ib1, "ib_edit", 1);

        ImageButton ib2 = new ImageButton(activity);
        ib2.setImageResource(com.example.mybasemodule.R.drawable.ic_info_);
        switchPopup.addImageButton(ib2, "ib_info", 2);

        ImageButton ib3 = new ImageButton(activity);
        ib3.setImageResource(com.example.mybasemodule.R.drawable.ic_note_);
        switchPopup.addImageButton(ib3, "ib_note", 3);

        ImageButton ib4 = new ImageButton(activity);
        ib4.setImageResource(com.example.mybasemodule.R.drawable.ic_pdf_switch);
        switchPopup.addImageButton(ib4, "ib_pdf", 4);

        ImageButton ib5 = new ImageButton(activity);
        ib5.setImageResource(com.example.mybasemodule.R.drawable.ic_delete_);
        switchPopup.addImageButton(ib5, "ib_delete", 5);

        switchPopup.registerCallback(new SwitchPopup.Callback() {
            @Override
            public void onCallback(String s) {
                DebugLog.d(s + " is Click!");

                // The device type read from the file picks between the UTi384EPlus screens and
                // utilities and the x640 ones.
                File aFile = new File(selectFilePath);
                DeviceType type = DeviceConfig.getDeviceTypeByFile(aFile);

                if (Objects.equals(s, "ib_edit")) {
                    // .uir files cannot be edited, so the tap only shows a message.
                    if (selectFilePath.endsWith(".uir")) {
                        runOnUiThread(() -> {
                            showToast(getString(com.mitezo.device.R.string.message_no_edit_uir));
                        });
                        return;
                    }
                    if (DeviceType.UTi384EPlus == type) {
                        toActivity(ImgEditActy.class, "FilePath", selectFilePath);
                    } else {
                        toActivity(ActEdit.class, "FilePath", selectFilePath);
                    }
                }

                if (Objects.equals(s, "ib_info")) {
                    // Info is shown only for an existing file; a false result from
                    // setImageInfoPopup means the file could not be read and shows an error toast.
                    if (new File(selectFilePath).exists()) {
                        boolean result = Utils_InfoPopup.setImageInfoPopup(activity, imageInfoPopup, selectFilePath);
                        if (!result) {
                            runOnUiThread(() -> {
                                showToast(getString(com.mitezo.device.R.string.toast_message_img_error));
                            });
                        }
                    }
                }

                if (Objects.equals(s, "ib_pdf")) {
                    if (DeviceType.UTi384EPlus == type) {
                        toActivity(ActPreviewPDF.class, "FilePath", selectFilePath);
                    } else {
                        toActivity(com.mitezo.device.x640.page.PDF.ActPreviewPDF.class, "FilePath", selectFilePath);
                    }
                }

                if (Objects.equals(s, "ib_delete")) {
                    // Registered on each tap, and selectFilePath is read when Yes is pressed. An
                    // existing, writable file is deleted, and a failed delete or a read-only file
                    // shows a toast. needReLoad is set whenever the file existed, even if deletion
                    // failed.
                    deleteConfirmDialog.registerYesCallback(new ConfirmDialog.YesCallback() {
                        @Override
                        public void onCallback() {
                            File file = new File(selectFilePath);
                            if (file.exists()) {
                                if (file.canWrite()) {
                                    if (!file.delete()) {
                                        DebugLog.e("File deletion failed: " + file.getAbsolutePath());
                                        runOnUiThread(() -> {
                                            showToast(getString(com.mitezo.device.R.string.toast_message_delete_other_error));
                                        });
                                    }
                                } else {
                                    runOnUiThread(() -> {
                                        showToast(getString(com.mitezo.device.R.string.toast_message_delete_error));
                                    });
                                }

                                ReFreshFlag.needReLoad = true;
                            }

                            // The page is removed from the adapter whether or not the file was
                            // deleted, and the position at beforePosition, clamped to 0 before the
                            // first swipe, is rebound.
                            adapter.deleteThisImage();
                            adapter.notifyItemChanged(Math.max(beforePosition, 0));

                            String file_ = PathUtils.getExternalFilesDir(activity, "xLink_audio") + "/" + file.getName() + ".3gp";
                            File a_file = new File(file_);
                            if (a_file.exists()) a_file.delete();

                            // A null path means no pages remain, so the title is left alone.
                            selectFilePath = adapter.getCurrentImage();
                            if (selectFilePath != null) updateTitleAndBottomBar();
                        }
                    });
                    deleteConfirmDialog.show();
                }

                // Without RECORD_AUDIO the tap only requests it with request code 100 and returns,
                // so the user taps again once it is granted.
                if (Objects.equals(s, "ib_note")) {
                    // 1.检查权限
                    if (ContextCompat.checkSelfPermission(activity,
                            Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED) {
                        // 2.请求权限
                        ActivityCompat.requestPermissions(
                                activity,
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                100);
                        return;
                    }

                    File file = new File(selectFilePath);
                    if (!file.exists()) {
                        DebugLog.e("!file.exists()");
                        return;
                    }

                    if (file.getName().endsWith(".uir")) {
                        String remarkFilePath = PathUtils.getExternalFilesDir(activity, "xLink_remark") + "/" + file.getName() + ".txt";
                        String audioFilePath = PathUtils.getExternalFilesDir(activity, "xLink_audio") + "/" + file.getName() + ".3gp";
                        String remark = FileIOUtils.readFromFile(remarkFilePath);
                        remarkDialog = new RemarkDialog(activity, audioFilePath, remark, getString(com.mitezo.device.R.string.remark_));
                        remarkDialog.setRemark_title_(getString(com.mitezo.device.R.string.remark_));
                        remarkDialog.registerYesCallback(new RemarkDialog.YesCallback() {
                            @Override
                            public void onCallback() {
                                FileIOUtils.writeToFile(remarkFilePath, remarkDialog.getRemarkText());
                            }
                        });
                        remarkDialog.show();
                    } else if (file.getName().endsWith(".mp4")) {
                        String remarkFilePath = PathUtils.getExternalFilesDir(activity, "xLink_remark") + "/" + file.getName() + ".txt";
                        String audioFilePath = PathUtils.getExternalFilesDir(activity, "xLink_audio") + "/" + file.getName() + ".3gp";
                        String remark = FileIOUtils.readFromFile(remarkFilePath);
                        remarkDialog = new RemarkDialog(activity, audioFilePath, remark, getString(com.mitezo.device.R.string.remark_));
                        remarkDialog.setRemark_title_(getString(com.mitezo.device.R.string.remark_));
                        remarkDialog.registerYesCallback(new RemarkDialog.YesCallback() {
                            @Override
                            public void onCallback() {
                                FileIOUtils.writeToFile(remarkFilePath, remarkDialog.getRemarkText());
                            }
                        });
                        remarkDialog.show();
                    } else {
                        // Other images keep the text remark inside the data read by x640JsonUtil:
                        // UTi384EPlus files use the ut384eplus utility and save with their device
                        // type, other files the x640 one. Missing data shows an error toast
                        // instead of a dialog.
                        if (DeviceType.UTi384EPlus == type) {
                            Bean_640X bean_384EPlus = x640JsonUtil.getBean_640X(activity, selectFilePath);
                            if (bean_384EPlus == null
                                    || bean_384EPlus.saveMedia == null
                                    || bean_384EPlus.saveMedia.getSaveImage() == null) {
                                runOnUiThread(() -> {
                                    showToast(getString(com.mitezo.device.R.string.toast_message_img_error));
                                });
                                return;
                            }

                            String remark = bean_384EPlus.saveMedia.getSaveImage().getRemarks();
                            DebugLog.i("进入了备注：" + remark);
                            String audioFilePath = PathUtils.getExternalFilesDir(activity, "xLink_audio") + "/" + file.getName() + ".3gp";

                            remarkDialog = new RemarkDialog(activity, audioFilePath, remark, getString(com.mitezo.device.R.string.remark_));
                            remarkDialog.setRemark_title_(getString(com.mitezo.device.R.string.remark_));
                            remarkDialog.registerYesCallback(new RemarkDialog.YesCallback() {
                                @Override
                                public void onCallback() {
                                    // Saving writes the whole loaded bean back to selectFilePath,
                                    // with only the remark changed.
                                    bean_384EPlus.saveMedia.getSaveImage().setRemarks(remarkDialog.getRemarkText());
                                    x640JsonUtil.save(activity, selectFilePath, bean_384EPlus, DeviceType.UTi384EPlus);
                                }
                            });
                            remarkDialog.show();
                        } else {
                            Bean_640X bean_640X = com.mitezo.device.x640.baen.utils.x640JsonUtil.getBean_640X(activity, selectFilePath);
                            if (bean_640X == null
                                    || bean_640X.saveMedia == null
                                    || bean_640X.saveMedia.getSaveImage() == null) {
                                runOnUiThread(() -> {
                                    showToast(getString(com.mitezo.device.R.string.toast_message_img_error));
                                });
                                return;
                            }

                            String remark = bean_640X.saveMedia.getSaveImage().getRemarks();
                            DebugLog.i("进入了备注：" + remark);
                            String audioFilePath = PathUtils.getExternalFilesDir(activity, "xLink_audio") + "/" + file.getName() + ".3gp";

                            remarkDialog = new RemarkDialog(activity, audioFilePath, remark, getString(com.mitezo.device.R.string.remark_));
                            remarkDialog.setRemark_title_(getString(com.mitezo.device.R.string.remark_));
                            remarkDialog.registerYesCallback(new RemarkDialog.YesCallback() {
                                @Override
                                public void onCallback() {
                                    bean_640X.saveMedia.getSaveImage().setRemarks(remarkDialog.getRemarkText());
                                    com.mitezo.device.x640.baen.utils.x640JsonUtil.save(activity, selectFilePath, bean_640X);
                                }
                            });
                            remarkDialog.show();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the remark dialog and stops the info popup's player, so nothing keeps playing
        // while the screen is hidden.
        if (remarkDialog != null) remarkDialog.dismiss();
        Utils_InfoPopup.stopPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each popup is null-checked, since a screen closed early in onCreate never built them.
        if (switchPopup != null) switchPopup.dismiss();
        if (imageInfoPopup != null) imageInfoPopup.dismiss();
        if (textPopup != null) textPopup.dismiss();
        // Recycles the pages still shown, so onViewRecycled stops their players too.
        if (viewPager != null) viewPager.setAdapter(null);
    }
}
