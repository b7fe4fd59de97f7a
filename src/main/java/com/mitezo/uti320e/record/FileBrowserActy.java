/*
 * Shows one saved thermal-image record passed in the launch Intent as a RecordBean, and lets the
 * user view its details, add a remark, edit it, build a PDF report, share it or delete it. The raw
 * image is loaded synchronously. A worker thread then parses the record's JSON extension data into
 * two Bmp_ExtInf objects and queues creation of the native image-algorithm instance on the UI
 * thread. After that, a read-only FileEditPanel is opened, polled until it reports init, and its
 * captured bitmap replaces the one on screen. Overlay panels are detached and re-attached to the
 * root RelativeLayout on demand, share the mBmp_ExtInf state written from several threads, and the
 * native instance is released in onDestroy only if it was created.
 */
package com.mitezo.uti320e.record;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.evdato.android.IA_NativeMethods;
import com.mitezo.common.BaseActivity;
import com.mitezo.common.bean.ReportInfo;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.AssetsUtil;
import com.mitezo.common.util.BitmapUtil;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.common.util.PermissionUtil;
import com.mitezo.common.util.ShareUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.bean.RecordBean;
import com.mitezo.uti320e.config.Config_DeviceType;
import com.mitezo.uti320e.config.ImageAlgConfig;
import com.mitezo.uti320e.config.ModuleConfig;
import com.mitezo.uti320e.language.LangHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileBrowserActy extends BaseActivity {
    private final String TAG = "FileBrowserActy";
    public static final int requestCode_startActy = 1;
    private ComTitleBar mComTitleBar;
    private BottomBar_Img_Browser mBottomBar;
    private RecordBean mRecordBean;
    /**
     * Path of the raw image file; it is read into bitmap and measured for uFileSize.
     */
    private String filePath_edit;
    /**
     * Holds the raw image at first, later the panel screenshot from showShotBitmap; whichever is
     * current goes to the PDF panel and is recycled in onDestroy.
     */
    private Bitmap bitmap;
    private ImageView imageView;
    private FileEditPanel fileEditPanel;
    /**
     * Both objects are parsed from the same JSON text. This one is filled with device fields and
     * receives remark and report edits.
     */
    private Bmp_ExtInf mBmp_ExtInf;
    /**
     * Handed unmodified to FileEditPanel; openEditPanel does nothing while it is null or lacks
     * plat_byte.
     */
    private Bmp_ExtInf mBmp_ExtInf_4Temp;
    PhotoInfoPanel mPhotoInfoPanel;
    PhotoRemarkPanel mPhotoRemarkPanel;
    PdfReportPanel_Edit mPdfReportPanelEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A missing extra makes the next line throw, which lands in the catch below; it shows
            // a toast and closes before any view is inflated.
            mRecordBean = (RecordBean) getIntent().getSerializableExtra("RecordBean");
            if (mRecordBean.isRemoteFile){
                filePath_edit = mRecordBean.imgPath_Raw;
            }else {
                filePath_edit = mRecordBean.imgPath_Raw;
            }

            // Loaded on the UI thread before setContentView, so a missing image ends the activity
            // without touching any view.
            reloadImg();
            if (bitmap == null) {//图片可能不存在
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLongMsg(the, e.getMessage());
            finish();
            return;
        }
        // Views must exist before initView and showShotBitmap, because the background work later
        // looks up R.id.root and posts through imageView and the bottom bar.
        View rootView = View.inflate(this, R.layout._320e_acty_file_browser, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(rootView);
        setContentView(rootView);
        initView();
        showShotBitmap();
        PermissionUtil.CheckPermission_Audio(the);
    }

    private void reloadImg() {
        bitmap = BitmapUtil.getBitmapByPath(this.filePath_edit);
    }

    /**
     * Rereads the extension data on a worker thread, then posts reFreshImg to the UI thread
     * through the bottom bar's view. It runs after an edit is saved, and any exception is only
     * printed.
     */
    private void loadData_ExtInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    loadData_ExtInfo_syn();
                    mBottomBar.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            reFreshImg();
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 102 or 104, any denied permission closes the screen.
        switch (requestCode) {
            case 102:
                if (!PermissionUtil.hasAllPermissionsGranted(grantResults)) {
                    finish();
                }
            case 104:
                if (!PermissionUtil.hasAllPermissionsGranted(grantResults)) {
                    finish();
                    return;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is taken from name_remote on every resume, so it stays in sync when returning
        // from other screens.
        if (mRecordBean != null) mComTitleBar.setTitle(mRecordBean.name_remote);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode: any child screen returning 1
        // (RESULT_FIRST_USER) closes this one as well, with RESULT_OK.
        switch (resultCode) {
            case 1:
                goBack();
                break;
        }
    }

    /**
     * Reloads the raw file from disk rather than keeping the screenshot; if the file is gone the
     * activity closes.
     */
    private void reFreshImg() {
        reloadImg();
        if (bitmap == null) {
            finish();
            return;
        }
        showImg(bitmap);
    }

    /**
     * Sizes the image container to the full device width while keeping the bitmap's aspect ratio.
     */
    private void showImg(Bitmap bitmap) {
        if (bitmap == null) return;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: a 320x240 bitmap gives 0.75, so on a 1080 px wide device the container height
        // becomes 810 px.
        double propor = (float) height / (float) width;
        double height_real = DeviceUtil.getDeviceWidth(this) * propor;
        this.findViewById(R.id.lay_img).getLayoutParams().height = Double.valueOf(height_real).intValue();
        BitmapDrawable bmp = new BitmapDrawable(FileBrowserActy.this.getResources(), bitmap);
        // Set as the background, so the drawable is stretched to fill the resized view.
        imageView.setBackground(bmp);
    }

    private void initView() {
        imageView = findViewById(R.id.imageView);
        initTitleBar();
        initBottomBar(true);
    }

    private void initTitleBar() {
        LinearLayout lay_header = findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(this);
        // -1, -1 are MATCH_PARENT for width and height.
        lay_header.addView(mComTitleBar.getRoot(), -1, -1);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // The casts assume both title buttons sit in a RelativeLayout; each button becomes a 25 dp
        // square with a 10 dp outer margin.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_back()
                .getLayoutParams();
        lp.height = DeviceUtil.dip2px(this, 25);
        lp.width = DeviceUtil.dip2px(this, 25);
        lp.leftMargin = DeviceUtil.dip2px(this, 10);
        // The right button is turned into a share icon. Tapping it opens the PDF panel with
        // needSharePdf true, so a newly made PDF is shared without a confirmation dialog.
        mComTitleBar.getBtn_right().setText("");
        mComTitleBar.getBtn_right().setBackground(getDrawable(R.drawable._com_ic_share));
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_right()
                .getLayoutParams();
        lp2.height = DeviceUtil.dip2px(this, 25);
        lp2.width = DeviceUtil.dip2px(this, 25);
        lp2.rightMargin = DeviceUtil.dip2px(this, 10);
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPdfEditPanel(true, true);
            }
        });
    }

    /**
     * Set on every initPdfEditPanel call and read later in the posted onPdfCreated runnable to
     * choose between sharing directly and asking first.
     */
    boolean needSharePdf;

    /**
     * Shares the record's PDF. If no PDF file exists yet, it opens the PDF panel in share mode
     * instead, and creating the PDF calls back here.
     */
    private void handleShare() {
        try {
            if (mRecordBean != null && !TextUtils.isEmpty(filePath_edit)) {
                String path_new = mRecordBean.dataPath_Pdf;
                if (FileUtil.checkFileExit(path_new)) {
                } else {
                    initPdfEditPanel(true, true);
                    return;
                }
                // With a report title, the PDF is copied into the temp directory as title.pdf so
                // the shared file has that name. For example, title "Roof" yields <temp>/Roof.pdf,
                // and any older copy is deleted first.
                if (mBmp_ExtInf.mReportInfo != null && !TextUtils.isEmpty(mBmp_ExtInf.mReportInfo.title)) {
                    String path_Tem = ModuleConfig.getTempPath(the);
                    FileUtil.createDir(path_Tem);
                    String fileName_new = mBmp_ExtInf.mReportInfo.title + ".pdf";
                    String path_dest = path_Tem + File.separator + fileName_new;
                    FileUtil.delFile(new File(path_dest));
                    FileUtil.copy(path_new, path_dest, 2048);
                    path_new = path_dest;
                }
                //分享
                List<String> strings_path = new ArrayList<>();
                strings_path.add(path_new);
                // The path goes in as a one-element list, with empty text.
                ShareUtil.shareOne(the, "", null, strings_path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress dialog before the thread starts. The extension data is loaded off the UI
     * thread, then the dialog is hidden and an editable panel is opened on the UI thread.
     */
    private void handleEditClick() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadData_ExtInfo_syn();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                showProgressDialog(false, "");
                                openEditPanel(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        showProgressDialog(true, "");
        thread.start();
    }

    /**
     * Creates the info panel once and reuses it. It is detached before each add, because Android
     * refuses to add a view that already has a parent.
     */
    private void initPhotoInfoPanel(boolean isShow) {
        if (mPhotoInfoPanel == null) {
            mPhotoInfoPanel = new PhotoInfoPanel(the, the);
        }
        LayoutUtil.removeView(mPhotoInfoPanel.getRoot());
        if (isShow) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ViewGroup root = findViewById(R.id.root);
            root.addView(mPhotoInfoPanel.getRoot(), params);
        }
    }

    /**
     * Creates the bottom bar and its callbacks only once. The bar is detached on every call and
     * re-added to the bottom LinearLayout only when show is true.
     */
    private void initBottomBar(boolean show) {
        if (mBottomBar == null) {
            mBottomBar = new BottomBar_Img_Browser(this);
            mBottomBar.setCheckListioner(new BottomBar_Img_Browser.MyCallBack() {
                @Override
                public void onClickInfo() {
                    // The panel is attached first and filled only when the extension data has been
                    // loaded; otherwise it keeps whatever it showed before.
                    initPhotoInfoPanel(true);
                    if (mRecordBean != null && mBmp_ExtInf != null) {
                        String modelNum = mBmp_ExtInf.uModelNum;
                        // uFileSize is in bytes and is shown in K with one decimal; for example,
                        // 153600 bytes gives 150.0 before the suffix.
                        String size = MathUtil.doubleValueChange((float) mBmp_ExtInf.uFileSize / 1024, 1) + "K";
                        String time = "" + RecordHelper.getTime_display(mRecordBean.captureTime);
                        String resolution = mBmp_ExtInf.uResolution;
                        String att_Describe = mBmp_ExtInf.uMessageData;
                        String att_Emissivity = mBmp_ExtInf.uEmissivity;
                        String att_Humidity = mBmp_ExtInf.uHumidity;
                        // "." is the placeholder kept whenever the temperature fields cannot be
                        // parsed.
                        String att_DefaultTemp = ".";
                        try {
                            // Field 0 is the temperature value and field 1 its unit type. Field 2
                            // is parsed only as a check: a non-integer jumps to the catch and
                            // keeps ".". The value is then converted to the user's chosen unit and
                            // shown with one decimal plus the unit name.
                            String[] strings = mBmp_ExtInf.getTemperatureParam();
                            float temp_mid = Float.valueOf(strings[0].trim());
                            int srcUnitType = Integer.valueOf(strings[1].trim());
                            Integer.valueOf(strings[2].trim()).intValue();
                            int chooseUnitType = ModuleConfig.getHotUnitType(the);
                            String unitName = HotUnitUtil.getNameByType(chooseUnitType);
                            temp_mid = (float) HotUnitUtil.ChangeValue_Smart(temp_mid, srcUnitType, chooseUnitType);
                            att_DefaultTemp = MathUtil.doubleValueChange(temp_mid, 1) + unitName;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Stays "." unless both distance fields parse; in that case it becomes
                        // empty, and the parsed values are discarded.
                        String att_Reflected = ".";
                        try {
                            String[] strings = mBmp_ExtInf.getDistanceParam();
                            Float.valueOf(strings[0].trim()).floatValue();
                            Integer.valueOf(strings[1].trim()).intValue();
                            att_Reflected = "";
                        } catch (Exception e) {
                        }
                        // Argument positions follow setData's parameter order; " " and "" fill the
                        // slots for which no value is gathered here.
                        mPhotoInfoPanel.setData(att_Emissivity
                                , time
                                , size
                                , " "
                                , resolution
                                , att_DefaultTemp
                                , att_Humidity
                                , att_Reflected
                                , modelNum
                                , att_Describe
                                , ""
                                , ""
                        );
                    }
                }

                @Override
                public void onClickComment() {
                    initPhotoRemarkPanel(true);
                }

                @Override
                public void onClickEdit() {
                    handleEditClick();
                }

                @Override
                public void onClickPdf() {
                    // Opened with needSharePdf false, so a newly made PDF brings up the share
                    // confirmation dialog.
                    initPdfEditPanel(true, false);
                }

                @Override
                public void onClickDelete() {
                    // After confirmation, the record is deleted through RecordTable at the local
                    // path on a worker thread. The finally block closes the screen even if the
                    // delete threw.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(the);
                    dialog.setTitle(LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title));
                    dialog.setMessage(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips));
                    dialog.setPositiveButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            showProgressDialog(true, "");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                                        recordTable.deleteRecord(the, mRecordBean.uId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        try {
                                            // Posted through imageView so that hiding the dialog
                                            // and finishing run on the UI thread.
                                            imageView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showProgressDialog(false, "");
                                                    finish();
                                                }
                                            });
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            }).start();
                        }
                    });
                    // The No button has no action; the AlertDialog dismisses itself.
                    dialog.setNegativeButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    dialog.create().show();
                }
            });
        }
        LayoutUtil.removeView(mBottomBar.getRoot());
        if (show) {
            LinearLayout linearLayout = findViewById(R.id.bottom);
            linearLayout.addView(mBottomBar.getRoot(), -1, -1);
        }
        // Remote records cannot be deleted from this screen.
        if (mRecordBean.isRemoteFile){
            mBottomBar.setDeleteAble(false);
        }
    }

    private void initBottomBarListener() {

    }

    /**
     * Replaces any current edit panel: the old one is detached and destroyed, then a new one is
     * built and attached full size to the root. If the temp info or its plat_byte is missing,
     * nothing happens and fileEditPanel keeps its previous value.
     */
    private void openEditPanel(boolean editAble) {
        if (mBmp_ExtInf_4Temp == null) return;
        if (mBmp_ExtInf_4Temp.plat_byte == null) return;
        if (fileEditPanel != null) {
            LayoutUtil.removeView(fileEditPanel.getRoot());
            fileEditPanel.onDestroy();
        }
        fileEditPanel = new FileEditPanel(the, the, new RecordEditListener() {
            @Override
            public void onSaved(boolean isSaved) {
                // After a save, the panel is removed, and the extension data and image are
                // reloaded asynchronously.
                if (isSaved) {
                    LayoutUtil.removeView(fileEditPanel.getRoot());
                    loadData_ExtInfo();
                }
            }
        });
        LayoutUtil.removeView(fileEditPanel.getRoot());
        RelativeLayout root = findViewById(R.id.root);
        root.addView(fileEditPanel.getRoot(), -1, -1);
        // loadData_ExtInfo_syn queues createInstance_TMix on the UI thread before its callers
        // queue this method, so instance creation is attempted first. mPInstance is passed as the
        // same array that receives the native handle.
        fileEditPanel.setTMixInstance(mPInstance, mNativeMethods);
        fileEditPanel.setEditAble(editAble);
        fileEditPanel.openRecord(mRecordBean, mBmp_ExtInf_4Temp);
    }

    /**
     * Records the share mode, builds the panel and listener once, and re-attaches it. When shown,
     * it receives the record, the current bitmap (possibly the screenshot) and mBmp_ExtInf.
     */
    private void initPdfEditPanel(boolean isShow, boolean needSharePdf) {
        this.needSharePdf = needSharePdf;
        if (mPdfReportPanelEdit == null) {
            mPdfReportPanelEdit = new PdfReportPanel_Edit(the, the, new PdfReportPanel_Edit.OnPdfEditListener() {
                @Override
                public void onProcessDialog(boolean isShow) {
                    // Called on the UI thread; posted so the progress dialog change is queued in
                    // order with the posted rendering.
                    mComTitleBar.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            showProgressDialog(isShow, " ");
                        }
                    });
                }

                @Override
                public void onPdfCreated(boolean success, String path, ReportInfo reportInfo) {
                    try {
                        if (!success) {
                            return;
                        }
                        String path_Save = ModuleConfig.getLocalPath(the);
                        if (mRecordBean.isRemoteFile)
                            path_Save = ModuleConfig.getTempPath(the);
                        RecordTable recordTable = new RecordTable(path_Save);
                        recordTable.saveRecordPdf(mRecordBean.uId, path);
                        mBmp_ExtInf.mReportInfo = reportInfo;
                        mComTitleBar.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                if (FileBrowserActy.this.needSharePdf) {
                                    handleShare();
                                } else {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(FileBrowserActy.this);
                                    dialog.setTitle("");
                                    dialog.setMessage(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_pdfCreated));
                                    dialog.setPositiveButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            handleShare();
                                        }
                                    });
                                    dialog.setNegativeButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    });
                                    dialog.create().show();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        LayoutUtil.removeView(mPdfReportPanelEdit.getRoot());
        if (isShow) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ViewGroup root = findViewById(R.id.root);
            root.addView(mPdfReportPanelEdit.getRoot(), params);
            mPdfReportPanelEdit.setBmp_ExtInf(this.mRecordBean, this.bitmap, mBmp_ExtInf);
        }
    }

    /**
     * Creates the remark panel once. Saving puts the text into mBmp_ExtInf and persists it on a
     * worker thread. Remote records make the panel read-only on every call.
     */
    private void initPhotoRemarkPanel(boolean isShow) {
        if (mPhotoRemarkPanel == null) {
            mPhotoRemarkPanel = new PhotoRemarkPanel(the, the, new PhotoRemarkPanel.RemarkListener() {
                @Override
                public void onSave(String text_Remark) {
                    if (mBmp_ExtInf != null) mBmp_ExtInf.uMessageData = text_Remark;
                    saveBmp_ExtInf();
                }
            });
            mPhotoRemarkPanel.setPauseMode(false);
        }
        LayoutUtil.removeView(mPhotoRemarkPanel.getRoot());
        if (isShow) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ViewGroup root = findViewById(R.id.root);
            root.addView(mPhotoRemarkPanel.getRoot(), params);
            // When shown, the panel is refreshed with the current remark and the record's audio
            // path.
            if (mBmp_ExtInf != null) {
                mPhotoRemarkPanel.setText_Remark(mBmp_ExtInf.uMessageData);
            }
            mPhotoRemarkPanel.setAudioPath(mRecordBean.dataPath_Audio);
        }
        if (mRecordBean.isRemoteFile){
            Log.d("isRemoteFile", ">>>>>>>isRemoteFile>>>>>>>>>>" + mRecordBean.isRemoteFile);
            mPhotoRemarkPanel.setEditAble(false);
        }
    }

    /**
     * Clones the shared info, copies the remark in explicitly, serialises it with Gson and stores
     * it through RecordTable on a worker thread; failures are only printed.
     */
    private void saveBmp_ExtInf() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bmp_ExtInf bmp_extInf = RecordHelper.cloneBmp_ExtInf(mBmp_ExtInf);
                    bmp_extInf.uMessageData = mBmp_ExtInf.uMessageData;
                    String extData = new Gson().toJson(bmp_extInf);
                    RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                    recordTable.saveRecordExtData(mRecordBean.uId, extData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Reports RESULT_OK to the caller, then closes.
     */
    private void goBack() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Loads the extension data, opens a read-only edit panel, waits for it to initialise, then
     * shows the panel's captured bitmap in place of the raw image.
     */
    private void showShotBitmap() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadData_ExtInfo_syn();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                openEditPanel(false);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            long timestamp = System.currentTimeMillis();
                                            boolean flag = true;
                                            // Checks every 500 ms. Once hasInit is seen, it waits
                                            // one more second before capturing. Example: init seen
                                            // at about 1000 ms means the capture happens at about
                                            // 2000 ms. If init never comes, the check at about
                                            // 4500 ms passes the 4000 ms limit and the capture
                                            // happens anyway.
                                            while (flag) {
                                                // A null panel (openEditPanel returned early) ends
                                                // the wait at once, and the raw bitmap stays on
                                                // screen.
                                                if (fileEditPanel == null) {
                                                    break;
                                                }
                                                if (fileEditPanel.hasInit) flag = false;
                                                if (flag == false) {
                                                    Thread.sleep(1000);
                                                    break;
                                                }
                                                if (System.currentTimeMillis() - timestamp > 1000 * 4) {
                                                    break;
                                                }
                                                Thread.sleep(500);
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (fileEditPanel != null) {
                                                        // The screenshot replaces the bitmap field. The
                                                        // panel is detached but kept; the next openEditPanel
                                                        // destroys it.
                                                        bitmap = fileEditPanel.catchShotBitmap();
                                                        showImg(bitmap);
                                                        LayoutUtil.removeView(fileEditPanel.getRoot());
                                                    } else {
                                                        showImg(bitmap);
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Blocking; it is called only from worker threads here. Missing or empty JSON leaves both info
     * objects as they were, so mBmp_ExtInf_4Temp can stay null.
     */
    private void loadData_ExtInfo_syn() {
        try {
            String extFilePath = mRecordBean.dataPath_ExtData;
            String extData = FileUtil.readFileContend(extFilePath);
            if (!TextUtils.isEmpty(extData)) {
                // Parsed twice to get two separate objects, so edits to one never show in the
                // other.
                mBmp_ExtInf = new Gson().fromJson(extData, Bmp_ExtInf.class);
                mBmp_ExtInf_4Temp = new Gson().fromJson(extData, Bmp_ExtInf.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Device fields overwrite whatever the JSON held. A non-numeric captureTime throws at
        // parseLong and skips the resolution line.
        try {
            if (mBmp_ExtInf == null) mBmp_ExtInf = new Bmp_ExtInf();
            mBmp_ExtInf.uModelNum = Config_DeviceType.getDevNameByType(mRecordBean.deviceType);
            mBmp_ExtInf.uFileSize = Math.round(FileUtil.getFileSize(filePath_edit));
            mBmp_ExtInf.uCreatedTime = Long.parseLong(mRecordBean.captureTime);
            mBmp_ExtInf.uResolution = "320" + "*" + "240";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The offsets are read here on the worker thread; the instance itself is created later,
        // when the UI thread runs the queued task.
        int tm_offSet_X = mBmp_ExtInf.tm_offSet_X;
        int tm_offSet_Y = mBmp_ExtInf.tm_offSet_Y;
        // create the algorithm instance on the main thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createInstance_TMix(tm_offSet_X, tm_offSet_Y);
            }
        });
    }

    /**
     * True once the native instance was created. It blocks a second creation and gates deletion.
     */
    boolean result;
    long start;
    /**
     * One-element array that receives the native instance handle.
     */
    private long[] mPInstance = new long[1];
    private IA_NativeMethods mNativeMethods = new IA_NativeMethods();

    /**
     * Copies the algorithm config asset into the app's external files directory, overwrites it
     * with content generated from the offsets, and creates the native instance from that file.
     * After a success, later calls (and their offsets) are ignored; a failed creation is tried
     * again on the next call.
     */
    public void createInstance_TMix(int tm_offset_x, int tm_offset_y) {
        if (!result) {
            Context context = the;
            //path
            String path_algSdk_new = context.getExternalFilesDir(null)
                    .getAbsolutePath() + File.separator + ImageAlgConfig.fileName;
            AssetsUtil.copyAssertFile(context, ImageAlgConfig.fileName//资源名字
                    , path_algSdk_new //粘贴到
            );
            //content
            String content_algSdk = ImageAlgConfig.genContent(tm_offset_x, tm_offset_y);
            FileUtil.SaveFile(path_algSdk_new, content_algSdk);
            Log.e("", ">>>>>>>>>createInstance:" + content_algSdk);
            result = mNativeMethods.createInstance(mPInstance, path_algSdk_new);
        }
    }

    /**
     * Deletes the native instance only if creation succeeded.
     */
    private void onDestroyInstance_TMix() {
        if (result && mNativeMethods != null) {
            mNativeMethods.deleteInstance(mPInstance);
        }
    }

    private boolean calCoordinate() {
        return true;
    }

    /**
     * Panels are destroyed before the native instance they were given is deleted. Any exception is
     * printed so that super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            if (fileEditPanel != null) {
                fileEditPanel.onDestroy();
            }
            if (mPhotoRemarkPanel != null) {
                mPhotoRemarkPanel.onDestroy();
            }
            onDestroyInstance_TMix();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * The remark panel's onDestroy is called on every stop, as well as in onDestroy.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            if (mPhotoRemarkPanel != null) {
                mPhotoRemarkPanel.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
