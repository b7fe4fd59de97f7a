/*
 * Shows one saved image record, passed in the Intent as a RecordBean, and offers actions on it:
 * info, voice or text remark, editing, PDF report with sharing, and delete. onCreate decodes the
 * raw image file and closes the screen if that fails. showShotBitmap then loads the record's JSON
 * extra data on a worker thread, creates the native TMix instance once, and opens the edit panel
 * read-only. When that panel is ready, its snapshot replaces the displayed bitmap. The panels
 * share the bitmap, mBmp_ExtInf and the native handle in mPInstance, and onDestroy frees that
 * handle. mBmp_ExtInf stays null until the first extra-data load finishes, so panels opened before
 * then get no data.
 */
package com.mitezo.uti260bj.record;

import android.app.AlertDialog;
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
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.bean.RecordBean;
import com.mitezo.uti260bj.config.Config_DeviceType;
import com.mitezo.uti260bj.config.ImageAlgConfig;
import com.mitezo.uti260bj.config.ModuleConfig;
import com.mitezo.uti260bj.language.LangHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileBrowserActy extends BaseActivity {
    private final String TAG = FileBrowserActy.class.getSimpleName();
    private ComTitleBar mComTitleBar;
    private ImageView imageView;
    /**
     * Image currently on screen: decoded from filePath_edit at first, later replaced by the edit
     * panel's snapshot. It is handed to the PDF panel and recycled in onDestroy.
     */
    private Bitmap bitmap;
    private RecordBean mRecordBean;
    private BottomBar_Img_Browser mBottomBar;
    /**
     * Path of the raw image file, used both to decode the bitmap and to measure the file size
     * shown in the info panel.
     */
    private String filePath_edit;
    /**
     * Parsed extra data plus the fields overwritten in loadData_ExtInfo_syn. The info, remark, PDF
     * and share code read it. Remarks are written into it before being saved.
     */
    private Bmp_ExtInf mBmp_ExtInf;
    /**
     * Second, independent parse of the same JSON with no overrides applied. Only the edit panel
     * receives it, and openEditPanel does nothing unless its plat_byte is present.
     */
    private Bmp_ExtInf mBmp_ExtInf_4Temp;

    /**
     * Rebuilt on every openEditPanel call; the previous instance is detached and destroyed first.
     */
    private FileEditPanel fileEditPanel;
    PdfReportPanel_Edit mPdfReportPanelEdit;
    PhotoInfoPanel mPhotoInfoPanel;
    PhotoRemarkPanel mPhotoRemarkPanel;
    //-----------------------------------------------融合------------------------------
    private long[] mPInstance = new long[1];
    private IA_NativeMethods mNativeMethods = new IA_NativeMethods();
    /**
     * True once the native instance has been created. It stops a second creation and is the only
     * case in which onDestroy deletes the instance.
     */
    boolean result;
    long start;
    //-----------------------------------------------融合------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception while reading the bean or decoding the image shows its message as a toast
        // and closes the screen before a layout is set.
        try {

            // If the extra is missing, mRecordBean is null and the next line throws; the catch
            // below then ends the activity.
            mRecordBean = (RecordBean) getIntent().getSerializableExtra("RecordBean");
            if (mRecordBean.isRemoteFile) {
                filePath_edit = mRecordBean.imgPath_Raw;
            } else {
                filePath_edit = mRecordBean.imgPath_Raw;
            }
            reloadImg();
            // BitmapUtil returned no image, for example when the file is unreadable. The screen
            // closes before the layout is inflated.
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
        // The layout is inflated only after a valid bitmap exists. initView must run before
        // showShotBitmap, because later UI callbacks use imageView and the layout's containers.
        View _view = View.inflate(this, R.layout._260bj_acty_file_browser, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(_view);
        setContentView(_view);
        initView();
        showShotBitmap();
        // The permission results arrive in onRequestPermissionsResult, which can still close the
        // screen.
        PermissionUtil.CheckPermission_Audio(the);
    }

    /**
     * Replaces the bitmap field with a fresh decode of filePath_edit; the result is null when
     * decoding fails.
     */
    private void reloadImg() {
        bitmap = BitmapUtil.getBitmapByPath(filePath_edit);
    }

    /**
     * Reloads the extra data off the UI thread, then posts a redecode and redisplay of the file
     * image to the UI thread. The edit panel's save callback uses this.
     */
    private void loadData_ExtInfo() {
        Thread _thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadData_ExtInfo_syn();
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
        });
        _thread.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 102:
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
        // The title is set again on every resume from the bean's name_remote.
        super.onResume();
        if (mRecordBean != null) {
            mComTitleBar.setTitle(mRecordBean.name_remote);
        }
    }

    /**
     * Redecodes the file after an edit. If the file can no longer be decoded, the screen closes
     * instead of showing a stale image.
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
     * Example: a 192×256 bitmap on a 1080 px wide device gives ratio 256/192 = 1.3333 and a height
     * of 1440 px.
     */
    private void showImg(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float radio_h_w = (float) bitmapHeight / bitmapWidth;
        double viewHeight = (double) DeviceUtil.getDeviceWidth(this) * (double) radio_h_w;
        int viewHeight_int = Double.valueOf(viewHeight).intValue();

        findViewById(R.id.lay_img).getLayoutParams().height = viewHeight_int;

        BitmapDrawable _bd = new BitmapDrawable(getResources(), bitmap);
        // The bitmap is set as the view background, so it stretches to the container sized above.
        imageView.setBackground(_bd);
    }

    private void initView() {
        imageView = (ImageView) findViewById(R.id.imageView);
        initTitleBar();
        initBottomBar(true);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Despite its name, onActivityResult compares this value with the result code, not the request
     * code.
     */
    public static final int requestCode_startActy = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case requestCode_startActy:
                goBack();
                break;
            default:
                break;
        }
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
     * Back leaves through goBack with RESULT_OK. The right button is turned into a 25 dp share
     * icon, and it opens the PDF panel in share mode instead of sharing directly.
     */
    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(this);
        LinearLayout lay_header = (LinearLayout) findViewById(R.id.header);
        View _v = mComTitleBar.getRoot();
        // -1 is MATCH_PARENT for both width and height.
        lay_header.addView(_v, -1, -1);

        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        RelativeLayout.LayoutParams _lp = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_back().getLayoutParams();
        _lp.height = DeviceUtil.dip2px(this, 25);
        _lp.width = DeviceUtil.dip2px(this, 25);
        _lp.leftMargin = DeviceUtil.dip2px(this, 10);

        mComTitleBar.getBtn_right().setText("");
        mComTitleBar.getBtn_right().setBackground(getDrawable(R.drawable._com_ic_share));
        RelativeLayout.LayoutParams _lp_right = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_right().getLayoutParams();
        _lp_right.height = DeviceUtil.dip2px(this, 25);
        _lp_right.width = DeviceUtil.dip2px(this, 25);
        _lp_right.rightMargin = DeviceUtil.dip2px(this, 10);
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPdfEditPanel(true, true);
            }
        });
    }

    /**
     * Shares the record's PDF. If no PDF file exists yet, it opens the PDF panel in share mode,
     * and that panel's onPdfCreated callback calls this method again once the file is written.
     */
    private void handleShare() {
        try {
            if (mRecordBean == null || TextUtils.isEmpty(filePath_edit)) {
                return;
            }

            String fullPath = mRecordBean.dataPath_Pdf;
            if (!FileUtil.checkFileExit(fullPath)) {
                initPdfEditPanel(true, true);
                return;
            }
            // Share a copy named after the report title, if there is one
            if (mBmp_ExtInf.mReportInfo != null && !TextUtils.isEmpty(mBmp_ExtInf.mReportInfo.title)) {
                // Example: with title "Report A", the PDF is copied to tempPath/Report A.pdf. Any
                // older file with that name is deleted first, and the copy uses a 2048-byte
                // buffer.
                String tempPath = ModuleConfig.getTempPath(the);
                FileUtil.createDir(tempPath);
                String fielName = mBmp_ExtInf.mReportInfo.title + ".pdf";
                String fullPath_new = tempPath + File.separator + fielName;
                File file_new = new File(fullPath_new);
                FileUtil.delFile(file_new);
                FileUtil.copy(fullPath, fullPath_new, 2048);
                fullPath = fullPath_new;
            }

            List<String> pathList = new ArrayList<>();
            pathList.add(fullPath);

            // Shares exactly one file with empty text.
            ShareUtil.shareOne(the, "", null, pathList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog, reloads the extra data on a worker thread, then hides the dialog
     * and opens the edit panel in editable mode on the UI thread.
     */
    private void handleEditClick() {
        Thread _thread = new Thread(new Runnable() {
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
        _thread.start();
    }

    /**
     * Created once and reused. Its root is detached before each add, because Android throws if a
     * view that already has a parent is added again. Passing false only detaches it.
     */
    private void initPhotoInfoPanel(boolean isOpen) {
        if (mPhotoInfoPanel == null) {
            mPhotoInfoPanel = new PhotoInfoPanel(the, the);
        }
        LayoutUtil.removeView(mPhotoInfoPanel.getRoot());
        if (isOpen) {
            RelativeLayout.LayoutParams _lp = new RelativeLayout.LayoutParams(-1, -1);
            _lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            _lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ViewGroup _slayout = (ViewGroup) findViewById(R.id.root);
            _slayout.addView(mPhotoInfoPanel.getRoot(), _lp);
        }
    }

    /**
     * The listener is registered only when the bar is first created. Remote records always get a
     * bar without delete.
     */
    private void initBottomBar(boolean show) {
        if (mBottomBar == null) {
            mBottomBar = new BottomBar_Img_Browser(this);
            initBottomBarListener();
        }
        LayoutUtil.removeView(mBottomBar.getRoot());
        if (show) {
            LinearLayout lay_bottom = (LinearLayout) findViewById(R.id.bottom);
            View root = mBottomBar.getRoot();
            lay_bottom.addView(root, -1, -1);
        }
        if (mRecordBean.isRemoteFile) {
            mBottomBar.setDeleteAble(false);
        }
    }

    private void initBottomBarListener() {
        mBottomBar.setCheckListioner(new BottomBar_Img_Browser.MyCallBack() {
            @Override
            public void onClickInfo() {
                // The panel opens even when the record or extra data is missing; in that case it
                // is left unfilled.
                initPhotoInfoPanel(true);
                if (mRecordBean == null || mBmp_ExtInf == null) {
                    return;
                }
                String modelName = mBmp_ExtInf.uModelNum;
                // Example: a uFileSize of 51200 becomes 51200 / 1024 = 50, shown with one decimal
                // followed by "K".
                String fileSize = MathUtil.doubleValueChange((float) mBmp_ExtInf.uFileSize / (float) (1024), 1) + "K";
                String resolution = "256*192";
                String captureTime = "" + RecordHelper.getTime_display(mRecordBean.captureTime);
                String plat = " ";
                String remark = mBmp_ExtInf.uMessageData;
                String emi = mBmp_ExtInf.uEmissivity;
                String h = mBmp_ExtInf.uHumidity;
                //首先获取hotSpot
                String temp_a = ".";
                try {

                    // Element 0 is the value, 1 the precision and 2 the stored unit. A missing or
                    // non-numeric entry throws and leaves temp_a as ".". The value is converted to
                    // the unit chosen in ModuleConfig and formatted with one decimal.
                    String[] a_ = mBmp_ExtInf.getTemperatureParam();
                    float temp_ori = Float.valueOf(a_[0].trim());
                    int precise = Integer.valueOf(a_[1].trim());
                    int unit_ori = Integer.valueOf(a_[2].trim());
                    int unit_target = ModuleConfig.getHotUnitType(the);
                    String unit_target_name = HotUnitUtil.getNameByType(unit_target);
                    double temp_after = HotUnitUtil.ChangeValue_Smart(temp_ori, precise, unit_target);
                    temp_a = MathUtil.doubleValueChange((float) temp_after, 1) + unit_target_name;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Ends up as "" when the distance parameters parse and as "." when they throw. The
                // parsed numbers do not reach the display.
                String distance = ".";

                try {
                    String[] a_ = mBmp_ExtInf.getDistanceParam();
                    float distance_ori = Float.valueOf(a_[0].trim());
                    int unit_ori = Integer.valueOf(a_[1].trim());
                    distance = "";
                } catch (Exception e) {
                }
                String distance_a = distance;
                // The last two fields are passed as empty strings.
                mPhotoInfoPanel.setData(emi, captureTime, fileSize, plat, resolution, temp_a, h, distance_a, modelName, remark, "", "");

            }

            @Override
            public void onClickComment() {
                // Opens the remark panel. Edits are saved through the panel's onSave callback.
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

            // Asks for confirmation first. On yes, the record is deleted by uId from the table in
            // the local path on a worker thread. The finally block always closes the progress
            // dialog and the screen, even if the delete threw. The negative button only dismisses
            // the dialog.
            @Override
            public void onClickDelete() {

                AlertDialog.Builder builder = new AlertDialog.Builder(the);
                builder.setTitle(LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title));
                builder.setMessage(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips));

                builder.setPositiveButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressDialog(true, "");
                        Thread _thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    RecordTable rdt = new RecordTable(ModuleConfig.getLocalPath(the));
                                    rdt.deleteRecord(the, mRecordBean.uId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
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
                        });
                        _thread.start();
                    }
                });

                builder.setNegativeButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
            }
        });

    }

    /**
     * Returns without building a panel when the unmodified extra data or its plat_byte is missing.
     * In that case showShotBitmap keeps the plain file image. A successful save detaches the panel
     * and reloads both the extra data and the image.
     */
    private void openEditPanel(boolean canEdit) {
        if (mBmp_ExtInf_4Temp == null || mBmp_ExtInf_4Temp.plat_byte == null) {
            return;
        }
        if (fileEditPanel != null) {
            LayoutUtil.removeView(fileEditPanel.getRoot());
            fileEditPanel.onDestroy();
        }
        fileEditPanel = new FileEditPanel(the, the, new RecordEditListener() {
            @Override
            public void onSaved(boolean saved) {
                if (saved) {
                    LayoutUtil.removeView(fileEditPanel.getRoot());
                    loadData_ExtInfo();
                }
            }
        });
        LayoutUtil.removeView(fileEditPanel.getRoot());
        RelativeLayout _slayout = (RelativeLayout) findViewById(R.id.root);
        View root = fileEditPanel.getRoot();
        _slayout.addView(root, -1, -1);
        //-----------------------------------------------融合------------------------------
        fileEditPanel.setTMixInstance(mPInstance, mNativeMethods);
        //-----------------------------------------------融合------------------------------
        fileEditPanel.setEditAble(canEdit);
        // The panel gets the unmodified parse, not mBmp_ExtInf with its overwritten fields.
        fileEditPanel.openRecord(mRecordBean, mBmp_ExtInf_4Temp);
    }

    /**
     * Set on every initPdfEditPanel call and read when a PDF is created. True means share at once;
     * false means ask first.
     */
    boolean needSharePdf;

    /**
     * The panel and its listener are created once. The listener reads the needSharePdf field, so
     * the mode of the most recent open applies to the next created PDF.
     */
    private void initPdfEditPanel(boolean isOpen, boolean needSharePdf_) {
        needSharePdf = needSharePdf_;
        if (mPdfReportPanelEdit == null) {
            mPdfReportPanelEdit = new PdfReportPanel_Edit(the, the, new PdfReportPanel_Edit.OnPdfEditListener() {
                @Override
                public void onProcessDialog(boolean show) {
                    // Progress callbacks arrive on the UI thread; the dialog is toggled through a
                    // post so it is queued in order with the posted rendering.
                    mComTitleBar.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            showProgressDialog(show, " ");
                        }
                    });
                }

                @Override
                public void onPdfCreated(boolean isSuccess_, String fullPath, ReportInfo reportInfo) {
                    try {
                        if (!isSuccess_) {
                            return;
                        }
                        String localPath = ModuleConfig.getLocalPath(the);
                        String editPath = localPath;
                        if (mRecordBean.isRemoteFile) {
                            editPath = ModuleConfig.getTempPath(the);
                        }
                        RecordTable rdt = new RecordTable(editPath);
                        rdt.saveRecordPdf(mRecordBean.uId, fullPath);
                        mBmp_ExtInf.mReportInfo = reportInfo;
                        mComTitleBar.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                if (needSharePdf) {
                                    handleShare();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(FileBrowserActy.this);
                                    builder.setTitle("");
                                    builder.setMessage(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_pdfCreated));
                                    builder.setPositiveButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            handleShare();

                                        }
                                    });

                                    builder.setNegativeButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    builder.create().show();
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

        if (isOpen) {
            RelativeLayout.LayoutParams _lp = new RelativeLayout.LayoutParams(-1, -1);
            _lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            _lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ViewGroup _slayout = (ViewGroup) findViewById(R.id.root);
            _slayout.addView(mPdfReportPanelEdit.getRoot(), _lp);

            // Passes the current bitmap, which is the edit panel's snapshot once showShotBitmap
            // has finished.
            mPdfReportPanelEdit.setBmp_ExtInf(mRecordBean, bitmap, mBmp_ExtInf);
        }
    }

    /**
     * Created once. onSave writes the text into mBmp_ExtInf, when it is loaded, and then persists
     * it. Remote records get a read-only panel on every call.
     */
    private void initPhotoRemarkPanel(boolean openPanel) {
        if (mPhotoRemarkPanel == null) {
            mPhotoRemarkPanel = new PhotoRemarkPanel(the, the, new PhotoRemarkPanel.RemarkListener() {
                @Override
                public void onSave(String text_mark) {
                    if (mBmp_ExtInf != null) {
                        mBmp_ExtInf.uMessageData = text_mark;
                    }
                    saveBmp_ExtInf();
                }
            });
        }
        LayoutUtil.removeView(mPhotoRemarkPanel.getRoot());
        if (openPanel) {
            RelativeLayout.LayoutParams _lp = new RelativeLayout.LayoutParams(-1, -1);
            _lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            _lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ViewGroup _slayout = (ViewGroup) findViewById(R.id.root);
            _slayout.addView(mPhotoRemarkPanel.getRoot(), _lp);
            if (mBmp_ExtInf != null) {
                mPhotoRemarkPanel.setText_Remark(mBmp_ExtInf.uMessageData);
            }
            // The audio path comes from the bean and is set on every open.
            mPhotoRemarkPanel.setAudioPath(mRecordBean.dataPath_Audio);
        }
        if (mRecordBean.isRemoteFile) {
            Log.d("isRemoteFile", ">>>>>>>isRemoteFile>>>>>>>>>>" + mRecordBean.isRemoteFile);
            mPhotoRemarkPanel.setEditAble(false);
        }
    }

    /**
     * Serializes a clone of mBmp_ExtInf, including the current remark, with Gson on a worker
     * thread. It stores the JSON under the record's uId in the local-path table and gives no UI
     * feedback.
     */
    private void saveBmp_ExtInf() {
        Thread _thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bmp_ExtInf extInf_new = RecordHelper.cloneBmp_ExtInf(mBmp_ExtInf);
                    String data_new = mBmp_ExtInf.uMessageData;
                    extInf_new.uMessageData = data_new;
                    Gson gson = new Gson();
                    String Ext_S_before = gson.toJson(extInf_new);

                    RecordTable rdt = new RecordTable(ModuleConfig.getLocalPath(the));
                    rdt.saveRecordExtData(mRecordBean.uId, Ext_S_before);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        _thread.start();
    }

    /**
     * Reports RESULT_OK to the caller before closing.
     */
    private void goBack() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Two stages. The first worker loads the extra data, which also queues creation of the native
     * instance, and then opens the read-only edit panel on the UI thread. The second worker polls
     * for readiness and then swaps in the panel's snapshot.
     */
    private void showShotBitmap() {
        Thread _thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadData_ExtInfo_syn();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                openEditPanel(false);
                                // Wait up to 4 s for the edit panel to initialise, then take its snapshot
                                Thread _thread1 = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Polls every 500 ms for up to about 4 s. Once hasInit
                                            // is seen, it waits 1 s more before the snapshot.
                                            // Example: ready at the second check (500 ms) gives a
                                            // snapshot at about 1500 ms. If the panel never
                                            // becomes ready, the snapshot is still taken after
                                            // about 4 s.
                                            long start = System.currentTimeMillis();
                                            boolean shouldStopDialog = false;
                                            while (!shouldStopDialog) {
                                                // If openEditPanel returned early, fileEditPanel is
                                                // null; the file image is then shown as it is.
                                                if (fileEditPanel == null) {
                                                    break;
                                                }
                                                if (fileEditPanel.hasInit) {
                                                    shouldStopDialog = true;
                                                }
                                                if (shouldStopDialog) {
                                                    Thread.sleep(1000);
                                                    break;
                                                }
                                                if (System.currentTimeMillis() - start > 1000 * 4) {
                                                    break;
                                                }
                                                Thread.sleep(500);
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (fileEditPanel != null) {
                                                        // The snapshot becomes the bitmap field, so PDF
                                                        // reports use it. The panel is only detached here,
                                                        // not destroyed.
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
                                });
                                _thread1.start();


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
        _thread.start();
    }

    /**
     * Runs on worker threads. An empty or unreadable file leaves both fields as they were. On the
     * first load that means a default mBmp_ExtInf and a null mBmp_ExtInf_4Temp. The two parses are
     * independent, so the overrides below and later edits to one object do not change the other.
     */
    private void loadData_ExtInfo_syn() {
        try {
            String content = FileUtil.readFileContend(mRecordBean.dataPath_ExtData);
            if (!TextUtils.isEmpty(content)) {
                Gson gson = new Gson();
                mBmp_ExtInf = gson.fromJson(content, Bmp_ExtInf.class);
                mBmp_ExtInf_4Temp = gson.fromJson(content, Bmp_ExtInf.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mBmp_ExtInf == null) {
                mBmp_ExtInf = new Bmp_ExtInf();
            }
            // Model name, file size, creation time and resolution always come from the bean and
            // the file, not from the JSON. A non-numeric captureTime throws at the parse, so
            // uResolution is not set.
            mBmp_ExtInf.uModelNum = Config_DeviceType.getDevNameByType(mRecordBean.deviceType);
            mBmp_ExtInf.uFileSize = Math.round(FileUtil.getFileSize(filePath_edit));
            mBmp_ExtInf.uCreatedTime = Long.parseLong(mRecordBean.captureTime);
            mBmp_ExtInf.uResolution = "192*256";
        } catch (Exception e) {
            e.printStackTrace();
        }
        //-----------------------------------------------融合------------------------------
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clamp the fusion offsets to [-60, 60]
                int tm_offSet_X = mBmp_ExtInf.tm_offSet_X;
                int tm_offSet_Y = mBmp_ExtInf.tm_offSet_Y;
                // Example: stored offsets of 75 and -80 become 60 and -60; an offset of 12 is
                // passed unchanged.
                if (tm_offSet_X > 60) {
                    tm_offSet_X = 60;
                } else if (tm_offSet_X < -60) {
                    tm_offSet_X = -60;
                }
                if (tm_offSet_Y > 60) {
                    tm_offSet_Y = 60;
                } else if (tm_offSet_Y < -60) {
                    tm_offSet_Y = -60;
                }
                createInstance_TMix(tm_offSet_X, tm_offSet_Y);
            }
        });
        //-----------------------------------------------融合------------------------------
    }

    //---------------------------------------------------------------------------TMix------------------------------------
    public void createInstance_TMix(int xoffset, int yoffset) {
        if (!result) {
            String sdPath = the.getExternalFilesDir(null).getAbsolutePath();
            String fileTarget = sdPath + File.separator + ImageAlgConfig.fileName;

            AssetsUtil.copyAssertFile(the, ImageAlgConfig.fileName, fileTarget);
            String einstein_content = ImageAlgConfig.genContent(xoffset, yoffset);
            FileUtil.SaveFile(fileTarget, einstein_content);
            Log.e("", ">>>>>>>>>createInstance:" + einstein_content);
            result = mNativeMethods.createInstance(mPInstance, fileTarget);
        }
    }

//----------------------------------------------------------------------------

    private void onDestroyInstance_TMix() {
        if (result && mNativeMethods != null) {
            mNativeMethods.deleteInstance(mPInstance);
        }
    }

    /**
     * Returns true unconditionally.
     */
    private boolean calCoordinate() {
        return true;
    }

}
