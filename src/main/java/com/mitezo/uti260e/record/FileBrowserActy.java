package com.mitezo.uti260e.record;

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
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.bean.RecordBean;
import com.mitezo.uti260e.config.Config_DeviceType;
import com.mitezo.uti260e.config.ImageAlgConfig;
import com.mitezo.uti260e.config.ModuleConfig;
import com.mitezo.uti260e.language.LangHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图像浏览页面
 */
public class FileBrowserActy extends BaseActivity {
    private final String TAG = "FileBrowserActy";
    public static final int requestCode_startActy = 1;

    private ComTitleBar mComTitleBar;
    private ImageView imageView;
    private FileEditPanel fileEditPanel;
    private Bitmap bitmap;
    /**
     * mBmp_ExtInf is the info shown and saved by this screen. mBmp_ExtInf_4Temp is a separate
     * parse of the same JSON, handed only to the edit panel.
     */
    private Bmp_ExtInf mBmp_ExtInf, mBmp_ExtInf_4Temp;
    private RecordBean mRecordBean;
    /**
     * 图像文件可编辑路径
     */
    private String filePath_edit;
    PhotoInfoPanel mPhotoInfoPanel;
    private BottomBar_Img_Browser mBottomBar;
    PhotoRemarkPanel mPhotoRemarkPanel;
    PdfReportPanel_Edit mPdfReportPanelEdit;
    boolean needSharePdf;
    /**
     * A one-slot array, filled by createInstance with the native handle. The edit panel is given
     * the same array, so it sees the handle even when the handle is filled in later.
     */
    private long[] mPInstance = new long[1];
    /**
     * True only after createInstance succeeds. It prevents a second creation and gates
     * deleteInstance in onDestroy.
     */
    boolean result;
    private IA_NativeMethods mNativeMethods = new IA_NativeMethods();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing extra throws here. The catch shows the message and closes the screen
            // before any layout is set.
            mRecordBean = (RecordBean) getIntent().getSerializableExtra("RecordBean");
            if (mRecordBean.isRemoteFile) {
                filePath_edit = mRecordBean.imgPath_Raw;
            } else {
                filePath_edit = mRecordBean.imgPath_Raw;
            }
            reloadImg();
            // Stops here when the file does not decode, so the code below can count on a non-null
            // bitmap at start.
            if (bitmap == null) {
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLongMsg(the, e.getMessage());
            finish();
            return;
        }
        View view = View.inflate(this, R.layout._260e_acty_file_browser, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(view);
        setContentView(view);
        initView();
        showShotBitmap();
        PermissionUtil.CheckPermission_Audio(the);
    }

    private void reloadImg() {
        bitmap = BitmapUtil.getBitmapByPath(filePath_edit);
    }

    private void loadData_ExtInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mBmp_ExtInf = loadData_ExtInfo_syn();
                    // Posted to the main thread because reFreshImg changes views.
                    mBottomBar.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            reFreshImg();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 102: {
                if (!PermissionUtil.hasAllPermissionsGranted(grantResults)) {
                    finish();
                }
            }
            case 104: {
                if (!PermissionUtil.hasAllPermissionsGranted(grantResults)) {
                    finish();
                    return;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mRecordBean != null) {
            mComTitleBar.setTitle(mRecordBean.name_remote);
        }
    }

    /**
     * Decodes the image again from filePath_edit, so after a save the file image replaces any
     * snapshot. If the file no longer decodes, the screen closes.
     */
    private void reFreshImg() {
        reloadImg();
        Bitmap bitmap = this.bitmap;
        if (bitmap == null) {
            finish();
            return;
        }
        showImg(bitmap);
    }

    private void showImg(Bitmap bitmap) {
        if (bitmap == null) return;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The cast to float avoids integer division. A 256*192 image gives 0.75, so on a 1080 px
        // wide device the image area becomes 810 px tall.
        double radio = (float) height / width;
        double heightDouble = DeviceUtil.getDeviceWidth(this) * radio;
        findViewById(R.id.lay_img).getLayoutParams().height = Double.valueOf(heightDouble).intValue();
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        imageView.setBackground(bitmapDrawable);
    }

    private void initView() {
        imageView = findViewById(R.id.imageView);
        initTitleBar();
        initBottomBar(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This switches on the result code, not the request code. Any started activity that
        // returns 1 closes this screen as well, with RESULT_OK.
        switch (resultCode) {
            case 1:
                goBack();
                break;
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        // Each release is guarded, and exceptions are swallowed so super.onDestroy always runs.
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

    private void initTitleBar() {
        LinearLayout layout_title = findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(this);
        // -1 is MATCH_PARENT for both width and height.
        layout_title.addView(mComTitleBar.getRoot(), -1, -1);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        RelativeLayout.LayoutParams params_back = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_back().getLayoutParams();
        params_back.height = DeviceUtil.dip2px(this, 25);
        params_back.width = DeviceUtil.dip2px(this, 25);
        params_back.leftMargin = DeviceUtil.dip2px(this, 10);
        mComTitleBar.getBtn_right().setText("");
        mComTitleBar.getBtn_right().setBackground(getDrawable(R.drawable._com_ic_share));
        RelativeLayout.LayoutParams params_right = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_right().getLayoutParams();
        params_right.height = DeviceUtil.dip2px(this, 25);
        params_right.width = DeviceUtil.dip2px(this, 25);
        params_right.rightMargin = DeviceUtil.dip2px(this, 10);
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the PDF panel in share mode. Sharing follows once the PDF has been
                // created.
                initPdfEditPanel(true, true);
            }
        });
    }

    /**
     * If the PDF exists, it is shared. When the report has a title, the PDF is first copied into
     * the temp dir as "title.pdf", replacing any earlier copy, so the shared file carries that
     * name. If no PDF exists yet, the panel is opened in share mode, and its onPdfCreated comes
     * back here.
     */
    private void handleShare() {
        try {
            if ((mRecordBean == null) || TextUtils.isEmpty(filePath_edit)) return;
            // 分享pdf
            String pdfPath = mRecordBean.dataPath_Pdf;
            if (FileUtil.checkFileExit(pdfPath)) {
                String filePath_copy_pdf = pdfPath;
                if ((mBmp_ExtInf.mReportInfo != null)
                        && !TextUtils.isEmpty(mBmp_ExtInf.mReportInfo.title)) {
                    String dirPath = ModuleConfig.getTempPath(the);
                    FileUtil.createDir(dirPath);
                    String fileName = mBmp_ExtInf.mReportInfo.title + ".pdf";
                    filePath_copy_pdf = dirPath + File.separator + fileName;
                    FileUtil.delFile(new File(filePath_copy_pdf));
                    FileUtil.copy(pdfPath, filePath_copy_pdf, 2048);
                }
                List<String> path_share = new ArrayList<>();
                path_share.add(filePath_copy_pdf);
                ShareUtil.shareOne(the, "", null, path_share);
            } else {
                initPdfEditPanel(true, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 编辑点击处理
     */
    private void handleEditClick() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadData_ExtInfo_syn();
                    FileBrowserActy.this.runOnUiThread(new Runnable() {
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
        // Shown before the thread starts so it is already up when the main-thread hide runs.
        showProgressDialog(true, "");
        thread.start();
    }

    private void initPhotoInfoPanel(boolean show) {
        if (mPhotoInfoPanel == null) {
            mPhotoInfoPanel = new PhotoInfoPanel(the, the);
        }
        // A view that still has a parent cannot be added again. Each panel is detached first so
        // repeated opens do not throw.
        LayoutUtil.removeView(mPhotoInfoPanel.getRoot());
        if (show) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ((ViewGroup) findViewById(R.id.root)).addView(mPhotoInfoPanel.getRoot(), params);
        }
    }

    private void initBottomBar(boolean show) {
        if (mBottomBar == null) {
            mBottomBar = new BottomBar_Img_Browser(this);
            mBottomBar.setCheckListioner(new BottomBar_Img_Browser.MyCallBack() {
                @Override
                public void onClickInfo() {
                    initPhotoInfoPanel(true);
                    if (mRecordBean == null || mBmp_ExtInf == null) return;

                    String equipment = mBmp_ExtInf.uModelNum;
                    // Bytes to kilobytes, one decimal place. For example, 153600 bytes shows as
                    // 150.0K.
                    String fileSize = MathUtil.doubleValueChange(mBmp_ExtInf.uFileSize / 1024f, 1) + "K";
                    String captureTime = "" + RecordHelper.getTime_display(mRecordBean.captureTime);

                    String resolution = mBmp_ExtInf.uResolution;
                    String userRemark = mBmp_ExtInf.uMessageData;
                    String emissivity = mBmp_ExtInf.uEmissivity;
                    String humidity = mBmp_ExtInf.uHumidity;
                    String temperature = ".";
                    try {
                        // Field 0 is the temperature and field 1 the distance passed to the unit
                        // conversion. If any field fails to parse, the text stays ".".
                        String[] params_tm = mBmp_ExtInf.getTemperatureParam();
                        float tem = Float.valueOf(params_tm[0].trim());
                        int distance = Integer.valueOf(params_tm[1].trim());
                        // Parsed only as a check. A non-integer third field makes the whole
                        // temperature fall back to ".".
                        Integer.valueOf(params_tm[2].trim());
                        int hotUnitType = ModuleConfig.getHotUnitType(the);

                        String hotUnitName = HotUnitUtil.getNameByType(hotUnitType);
                        temperature = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(tem, distance, hotUnitType), 1) + hotUnitName;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String shootDistance = ".";
                    try {
                        String[] params_distance = mBmp_ExtInf.getDistanceParam();
                        Float.valueOf(params_distance[0].trim());
                        Integer.valueOf(params_distance[1].trim());
                        // Both values are parsed only as a check. On success the distance text
                        // becomes empty; on failure it stays ".".
                        shootDistance = "";
                    } catch (Exception e) {
                    }
                    mPhotoInfoPanel.setData(emissivity
                            , captureTime
                            , fileSize
                            , " "
                            , resolution
                            , temperature
                            , humidity
                            , shootDistance
                            , equipment
                            , userRemark
                            , ""
                            , "");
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
                    initPdfEditPanel(true, false);
                }

                @Override
                public void onClickDelete() {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(the);
                    dialog.setTitle(LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title));
                    dialog.setMessage(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips));
                    dialog.setPositiveButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showProgressDialog(true, "");
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                String localPath = ModuleConfig.getLocalPath(the);
                                                new RecordTable(localPath).deleteRecord(FileBrowserActy.this.the, mRecordBean.uId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            } finally {
                                                try {
                                                    imageView.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            showProgressDialog(false, "");
                                                            FileBrowserActy.this.finish();
                                                        }
                                                    });
                                                } catch (Exception e2) {
                                                }
                                            }
                                        }
                                    }).start();
                                }
                            });
                    dialog.setNegativeButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    dialog.create().show();
                }
            });
        }
        // Detached first so a second call can add the bar again without throwing.
        LayoutUtil.removeView(mBottomBar.getRoot());
        if (show) {
            ((LinearLayout) findViewById(R.id.bottom)).addView(mBottomBar.getRoot(), -1, -1);
        }

        if (mRecordBean.isRemoteFile) {//云端文件不可删除
            mBottomBar.setDeleteAble(false);
        }
    }

    private void openEditPanel(boolean editable) {
        // Without parsed info carrying plat_byte, no panel is opened and fileEditPanel keeps its
        // previous value.
        if (mBmp_ExtInf_4Temp == null || mBmp_ExtInf_4Temp.plat_byte == null) return;
        // A new panel is made on each call. After a successful save it is removed and the info and
        // image are reloaded from disk.
        if (fileEditPanel != null) {
            LayoutUtil.removeView(fileEditPanel.getRoot());
            fileEditPanel.onDestroy();
        }
        fileEditPanel = new FileEditPanel(the, the, new RecordEditListener() {
            @Override
            public void onSaved(boolean ok) {
                if (ok) {
                    LayoutUtil.removeView(fileEditPanel.getRoot());
                    loadData_ExtInfo();
                }
            }
        });
        LayoutUtil.removeView(fileEditPanel.getRoot());
        ((RelativeLayout) findViewById(R.id.root)).addView(fileEditPanel.getRoot(), -1, -1);
        fileEditPanel.setTMixInstance(mPInstance, mNativeMethods);
        fileEditPanel.setEditAble(editable);
        fileEditPanel.openRecord(mRecordBean, mBmp_ExtInf_4Temp);
    }

    /**
     * Kept in a field because the listener is created only once and reads the field. A later call
     * with a different flag therefore changes what onPdfCreated does.
     */
    private void initPdfEditPanel(boolean show, boolean needSharePdf) {
        this.needSharePdf = needSharePdf;
        if (mPdfReportPanelEdit == null) {
            mPdfReportPanelEdit = new PdfReportPanel_Edit(the, the, new PdfReportPanel_Edit.OnPdfEditListener() {
                @Override
                public void onProcessDialog(boolean show) {
                    // Called on the main thread; posted so the dialog change is queued in order
                    // with the posted rendering.
                    mComTitleBar.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            showProgressDialog(show, " ");
                        }
                    });
                }

                @Override
                public void onPdfCreated(boolean ok, String pdfPath, ReportInfo info) {
                    try {
                        if (!ok) {
                            return;
                        }
                        String localPath = ModuleConfig.getLocalPath(the);
                        String value = localPath;
                        // For remote records the PDF path is stored in the table under the temp
                        // path, not the local path.
                        if (mRecordBean.isRemoteFile) {
                            value = ModuleConfig.getTempPath(the);
                        }
                        new RecordTable(value).saveRecordPdf(mRecordBean.uId, pdfPath);
                        mBmp_ExtInf.mReportInfo = info;
                        mComTitleBar.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                if (FileBrowserActy.this.needSharePdf) {
                                    handleShare();
                                } else {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(FileBrowserActy.this);
                                    dialog.setTitle("");
                                    dialog.setMessage(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_pdfCreated));
                                    dialog.setPositiveButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes),
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    handleShare();
                                                }
                                            });
                                    dialog.setNegativeButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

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
        if (show) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ((ViewGroup) findViewById(R.id.root)).addView(mPdfReportPanelEdit.getRoot(), params);

            mPdfReportPanelEdit.setBmp_ExtInf(mRecordBean, bitmap, mBmp_ExtInf);
        }
    }

    private void initPhotoRemarkPanel(boolean show) {
        if (mPhotoRemarkPanel == null) {
            mPhotoRemarkPanel = new PhotoRemarkPanel(the, the, new PhotoRemarkPanel.RemarkListener() {
                @Override
                public void onSave(String text) {
                    if (mBmp_ExtInf != null) {
                        mBmp_ExtInf.uMessageData = text;
                    }
                    saveBmp_ExtInf();
                }
            });
        }
        LayoutUtil.removeView(mPhotoRemarkPanel.getRoot());
        if (show) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ((ViewGroup) findViewById(R.id.root)).addView(mPhotoRemarkPanel.getRoot(), params);
            // Skipped while mBmp_ExtInf has not been loaded yet.
            if (mBmp_ExtInf != null) {
                mPhotoRemarkPanel.setText_Remark(mBmp_ExtInf.uMessageData);
            }
            mPhotoRemarkPanel.setAudioPath(mRecordBean.dataPath_Audio);
        }
        // Applied on every call, so a reused panel stays read-only for remote records.
        if (mRecordBean.isRemoteFile) {
            Log.d("isRemoteFile", ">>>>>>>" + "isRemoteFile" + ">>>>>>>>>>" + mRecordBean.isRemoteFile);
            mPhotoRemarkPanel.setEditAble(false);
        }
    }

    private void saveBmp_ExtInf() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The remark is saved by writing a copy of mBmp_ExtInf as JSON into the
                    // local-path table, keyed by the record's uId, off the main thread.
                    Bmp_ExtInf bExf = RecordHelper.cloneBmp_ExtInf(mBmp_ExtInf);
                    bExf.uMessageData = mBmp_ExtInf.uMessageData;
                    Gson gson = new Gson();
                    String json = gson.toJson(bExf);
                    String localPath = ModuleConfig.getLocalPath(the);
                    new RecordTable(localPath).saveRecordExtData(mRecordBean.uId, json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void goBack() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Builds the on-screen image in three hops. A background thread loads the extra info. The main
     * thread opens a read-only edit panel. A second background thread waits for that panel, and
     * then the main thread takes a snapshot from it. The snapshot replaces the image that was
     * decoded from the file.
     */
    private void showShotBitmap() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mBmp_ExtInf = loadData_ExtInfo_syn();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                openEditPanel(false);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            long start = System.currentTimeMillis();
                                            boolean flag = false;
                                            // Polls every 500 ms for the panel to finish
                                            // initialising. If it never does, the loop ends at the
                                            // first check past 4 s, about 4.5 s in all, and the
                                            // snapshot is taken anyway. If the panel is ready at
                                            // the first check, the snapshot follows after 1 s.
                                            do {
                                                // fileEditPanel is only set by openEditPanel. If
                                                // that returned early, the image decoded in onCreate
                                                // is shown.
                                                if (fileEditPanel == null) {
                                                    break;
                                                }
                                                if (fileEditPanel.hasInit) {
                                                    flag = true;
                                                }
                                                if (flag) {
                                                    Thread.sleep(1000);
                                                    break;
                                                } else if (System.currentTimeMillis() - start > 4 * 1000) {
                                                    break;
                                                } else {
                                                    Thread.sleep(500);
                                                }
                                            } while (true);
                                            FileBrowserActy.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (fileEditPanel != null) {
                                                        // From here on, this.bitmap is the snapshot. The PDF
                                                        // panel and the recycle in onDestroy both act on it,
                                                        // not on the file image.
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
        }).start();
    }


    long start;

    /**
     * Always returns an object, even when the JSON file is missing or empty. Model name, file
     * size, created time and the fixed resolution are written over whatever the JSON held. As side
     * effects it refreshes mBmp_ExtInf_4Temp and schedules creation of the native instance on the
     * main thread. It runs on background threads.
     */
    private Bmp_ExtInf loadData_ExtInfo_syn() {
        Bmp_ExtInf bmp_extInf = null;
        try {
            String path_ExtInfo = mRecordBean.dataPath_ExtData;
            String json = FileUtil.readFileContend(path_ExtInfo);
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                bmp_extInf = gson.fromJson(json, Bmp_ExtInf.class);
                // The JSON is parsed a second time so the edit panel gets its own object, separate
                // from the one shown and saved here. When the JSON is empty, the previous value is
                // kept.
                mBmp_ExtInf_4Temp = gson.fromJson(json, Bmp_ExtInf.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (bmp_extInf == null) {
                bmp_extInf = new Bmp_ExtInf();
            }
            bmp_extInf.uModelNum = Config_DeviceType.getDevNameByType(mRecordBean.deviceType);
            bmp_extInf.uFileSize = Math.round(FileUtil.getFileSize(filePath_edit));
            // captureTime must parse as a long. If it does not, the catch skips the resolution
            // line, while the model name and file size set above are kept.
            bmp_extInf.uCreatedTime = Long.parseLong(mRecordBean.captureTime);
            bmp_extInf.uResolution = "256*192";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copied into locals so the Runnable can capture them.
        int tm_offSet_X = bmp_extInf.tm_offSet_X;
        int tm_offSet_Y = bmp_extInf.tm_offSet_Y;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createInstance_TMix(tm_offSet_X, tm_offSet_Y);
            }
        });
        return bmp_extInf;
    }

    private boolean calCoordinate() {
        return true;
    }

    private void initBottomBarListener() {

    }

    /**
     * Creates the native instance at most once per activity. The result flag is set only on
     * success, so a failed attempt is retried on the next load. Offsets passed after a success are
     * ignored. The asset is copied to external files and the content generated from the offsets is
     * saved to the same path before createInstance reads it.
     */
    public void createInstance_TMix(int tm_offSet_X, int tm_offSet_Y) {
        if (!result) {
            Context con = the;
            //得到外部存储 不是内部存储
            String path_files = con.getExternalFilesDir(null).getAbsolutePath() + File.separator + ImageAlgConfig.fileName;
            AssetsUtil.copyAssertFile(con, ImageAlgConfig.fileName, path_files);
            String content = ImageAlgConfig.genContent(tm_offSet_X, tm_offSet_Y);
            FileUtil.SaveFile(path_files, content);
            Log.e("", ">>>>>>>>>createInstance:" + content);
            result = mNativeMethods.createInstance(mPInstance, path_files);
        }
    }

    /**
     * Releases the native instance only when createInstance succeeded.
     */
    private void onDestroyInstance_TMix() {
        if (result) {
            if (mNativeMethods != null) {
                mNativeMethods.deleteInstance(mPInstance);
            }
        }
    }

}
