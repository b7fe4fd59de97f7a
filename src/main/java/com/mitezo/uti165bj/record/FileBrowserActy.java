/*
 * Shows one saved thermal image record in full-screen width, with a title bar for back and share
 * and a bottom bar for info, remark, edit, PDF and delete. onCreate reads a RecordBean from the
 * intent and decodes its raw image. If the record parsed, showShotBitmap loads the JSON extension
 * info on a worker thread, creates the native TMix instance and opens a read-only FileEditPanel.
 * It then captures that panel's rendering as the displayed bitmap. Overlay panels are created
 * once, kept in fields, and detached before each re-attach. The native instance is shared with the
 * edit panel through mPInstance and released in onDestroy.
 */
package com.mitezo.uti165bj.record;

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
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.bean.RecordBean;
import com.mitezo.uti165bj.config.Config_DeviceType;
import com.mitezo.uti165bj.config.ImageAlgConfig;
import com.mitezo.uti165bj.config.ModuleConfig;
import com.mitezo.uti165bj.language.LangHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//文件浏览界面
public class FileBrowserActy extends BaseActivity {
    /**
     * Compared against the result code in onActivityResult; a returning activity that reports 1
     * makes this screen go back with RESULT_OK.
     */
    public final static int requestCode_startActy = 1;
    // 配置
    private String filePath_edit;//当前查看的文件的路径
    /**
     * Bitmap currently on screen; starts as the decoded raw file and may be replaced by the
     * snapshot captured from the edit panel; recycled in onDestroy.
     */
    private Bitmap bitmap = null;
    /**
     * Record passed in through the intent extra "RecordBean"; nearly every method dereferences it,
     * so it must be set before initView runs.
     */
    private RecordBean mRecordBean;
    // 相关类
    private Bmp_ExtInf mBmp_ExtInf;//当前查看的文件的扩展信息
    /**
     * A second, separately parsed copy of the same JSON as mBmp_ExtInf; the edit panel receives
     * this one, so the fields written into mBmp_ExtInf (model, size, remark, report info) do not
     * reach it.
     */
    private Bmp_ExtInf mBmp_ExtInf_4Temp;//本地文件的扩展信息,用于热点

    // 界面
    private final String TAG = "FileBrowserActy";
    private ComTitleBar mComTitleBar;
    private ImageView imageView;
    private BottomBar_Img_Browser mBottomBar;      //底部菜单栏
    /**
     * One-element array holding the native TMix instance; the same array is given to
     * createInstance, to the edit panel and to deleteInstance.
     */
    private long[] mPInstance = new long[1];
    private IA_NativeMethods mNativeMethods = new IA_NativeMethods();

    /**
     * The raw image path is used whether or not the record is remote. A record whose file cannot
     * be decoded, or any exception while reading the extra, closes the screen before a layout is
     * set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        try {
            mRecordBean = (RecordBean) getIntent().getSerializableExtra("RecordBean");
            if (mRecordBean.isRemoteFile) {
                filePath_edit = mRecordBean.imgPath_Raw;
            } else {
                filePath_edit = mRecordBean.imgPath_Raw;
            }

            reloadImg();
            if (bitmap == null) {
                //文件损坏等异常情况
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLongMsg(the, e.getMessage());
            finish();
            return;
        }

        View root = View.inflate(this, R.layout._165bj_acty_file_browser, null);
        setContentView(root);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(root);

        initView();

        //如果解析失败，那么直接处理
        if (!mRecordBean.success_parserOK) {
            reFreshImg();
            mBottomBar.getRoot().setVisibility(View.INVISIBLE);
            mComTitleBar.getBtn_right().setVisibility(View.INVISIBLE);
        } else {
            showShotBitmap();
            PermissionUtil.CheckPermission_Audio(the);
        }
    }

    /**
     * Decodes the image again from filePath_edit on every call, so edits saved to disk appear when
     * reFreshImg runs.
     */
    private void reloadImg() {
        bitmap = BitmapUtil.getBitmapByPath(filePath_edit);
    }

    /**
     * Reloads the extension info off the UI thread and then redraws the image. It is called after
     * the edit panel reports a successful save.
     */
    private void loadData_ExtInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //同步加载数据
                    loadData_ExtInfo_syn();
                    // Posting through a view returns the redraw to the UI thread. An exception
                    // while loading skips the redraw.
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

    /**
     * For request codes 102 and 104, the screen closes unless every requested permission was
     * granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 102:
            case 104:
                if (!PermissionUtil.hasAllPermissionsGranted(grantResults)) {
                    finish();
                }
                break;
        }
    }


    /**
     * 调用场景:<br/>
     * 在onResume中调用.
     */
    @Override
    protected void onResume() {
        // The title is set on every resume from the record's name_remote field.
        super.onResume();
        if (mRecordBean != null) {
            mComTitleBar.setTitle(mRecordBean.name_remote);
        }
    }

    /**
     * If the file is gone, for example because it was deleted while this screen was open, there is
     * nothing to draw and the activity finishes.
     */
    private void reFreshImg() {
        reloadImg();
        //热像图显示
        if (bitmap == null) { //阅读界面中途删除，这种情况就下就不显示
            finish();
            return;
        }
        showImg(bitmap);
    }

    /**
     * Fits the image to the device width and keeps its aspect ratio by setting the height of the
     * lay_img container. Example: a 120 wide, 160 high bitmap on a 1080 px wide device gives a
     * ratio of 160/120 ≈ 1.333 and a container height of 1440 px.
     */
    private void showImg(Bitmap mBitmap) {
        if (mBitmap == null) return;
        int inH = mBitmap.getWidth();
        double ZoomRatio = (float) mBitmap.getHeight() / (float) inH; //放大倍数
        int OutWidth = DeviceUtil.getDeviceWidth(this);
        double OutHeight = ZoomRatio * OutWidth;
        // Setting the height field mutates the existing LayoutParams without calling
        // requestLayout; the background set just after is what triggers the redraw here.
        findViewById(R.id.lay_img).getLayoutParams().height = Double.valueOf(OutHeight).intValue();

        BitmapDrawable drawable = new BitmapDrawable(getResources(), mBitmap);
        imageView.setBackground(drawable);
    }

    /**
     * The title bar and bottom bar are added into containers of the inflated layout, so this must
     * run after setContentView.
     */
    private void initView() {
        imageView = findViewById(R.id.imageView);
        initTitleBar();
        initBottomBar(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The switch tests resultCode, not requestCode, so any child activity that returns 1 triggers
     * goBack.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case requestCode_startActy:
                goBack();
                break;
        }
    }

    /**
     * The remark panel is torn down on every stop and again in onDestroy; the field keeps its
     * reference, so a later initPhotoRemarkPanel reuses that same object.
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

    /**
     * Each cleanup step shares one try block, so an exception in an earlier step skips the later
     * ones, including the native instance release.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        try {
            if (bitmap != null && (!bitmap.isRecycled())) {
                bitmap.recycle();
                bitmap = null;
            }

            if (fileEditPanel != null) {
                fileEditPanel.onDestroy();
            }
            if (mPhotoRemarkPanel != null) {
                mPhotoRemarkPanel.onDestroy();
            }

            // The native memory of the TMix instance is freed only here.
            onDestroyInstance_TMix();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Builds the title bar: back returns RESULT_OK, and the right button is restyled as a 25 dp
     * share icon.
     */
    private void initTitleBar() {
        LinearLayout lay_header = findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(this);
        lay_header.addView(mComTitleBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        RelativeLayout.LayoutParams mLayoutParam = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_back().getLayoutParams();
        mLayoutParam.height = DeviceUtil.dip2px(this, 25);
        mLayoutParam.width = DeviceUtil.dip2px(this, 25);
        mLayoutParam.leftMargin = DeviceUtil.dip2px(this, 10);


        mComTitleBar.getBtn_right().setText("");
        mComTitleBar.getBtn_right().setBackground(getDrawable(R.drawable._com_ic_share));
        mLayoutParam = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_right().getLayoutParams();
        mLayoutParam.height = DeviceUtil.dip2px(this, 25);
        mLayoutParam.width = DeviceUtil.dip2px(this, 25);
        mLayoutParam.rightMargin = DeviceUtil.dip2px(this, 10);

        // Share always goes through PDF generation in share mode; onPdfCreated then calls
        // handleShare once the file exists.
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPdfEditPanel(true, true);
            }
        });
    }

    /**
     * Shares the record's PDF. If a report title is set, the file is first copied into the temp
     * directory as "<title>.pdf" so the shared file carries that name. If no PDF exists at
     * dataPath_Pdf, the PDF panel is opened in share mode instead.
     */
    private void handleShare() {
        try {
            if (mRecordBean == null || TextUtils.isEmpty(filePath_edit)) {
                return;
            }

            // handleShare reads the path from mRecordBean.dataPath_Pdf, not from the path passed
            // to onPdfCreated.
            final String path = mRecordBean.dataPath_Pdf;

            if (FileUtil.checkFileExit(path)) {
                String srcPath = path;

                if (mBmp_ExtInf.mReportInfo != null && (!TextUtils.isEmpty(mBmp_ExtInf.mReportInfo.title))) {
                    String tempPath = ModuleConfig.getTempPath(the);
                    FileUtil.createDir(tempPath);
                    String fileName = mBmp_ExtInf.mReportInfo.title + ".pdf";
                    String newPath = tempPath + File.separator + fileName;
                    // Any earlier copy with the same title is deleted before copying.
                    FileUtil.delFile(new File(newPath));
                    FileUtil.copy(srcPath, newPath, 2 * 1024);
                    srcPath = newPath;
                }

                List<String> list = new ArrayList<>();
                list.add(srcPath);
                ShareUtil.shareOne(the, "",null,list);
            } else {
                initPdfEditPanel(true, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog, reloads the extension info on a worker thread, then hides the
     * dialog and opens the edit panel in editable mode on the UI thread.
     */
    private void handleEditClick() {
        Thread tt = new Thread(new Runnable() {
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
        // The dialog is shown before the worker starts, so the hide call posted later always comes
        // after it.
        showProgressDialog(true, "");
        tt.start();
    }

    /**
     * Creates the info panel once, then detaches its root before re-adding it. A view that already
     * has a parent cannot be added again, and the same pattern guards every overlay panel here.
     */
    private void initPhotoInfoPanel(boolean show) {
        if (mPhotoInfoPanel == null) {
            mPhotoInfoPanel = new PhotoInfoPanel(the, the);
        }
        LayoutUtil.removeView(mPhotoInfoPanel.getRoot());

        if (show) {
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ((ViewGroup) findViewById(R.id.root)).addView(mPhotoInfoPanel.getRoot(), mLayoutParams);
        }
    }

    /**
     * 底部按钮条/
     */
    private void initBottomBar(boolean show) {
        // The callbacks are attached only when the bar is first created. Later calls only detach
        // it, re-attach it and reapply the remote-file rule.
        if (mBottomBar == null) {
            mBottomBar = new BottomBar_Img_Browser(this);
            mBottomBar.setCheckListioner(new BottomBar_Img_Browser.MyCallBack() {
                // Opens the info panel first, so it appears even when the extension info is
                // missing; its data is filled only when both record and extension info exist.
                @Override
                public void onClickInfo() {
                    initPhotoInfoPanel(true);
                    if (mRecordBean == null || mBmp_ExtInf == null) {
                        return;
                    }
                    String model = mBmp_ExtInf.uModelNum;
                    // File size in bytes is divided by 1024 and suffixed with "K", for example
                    // 19200 bytes gives 18.75 before MathUtil formats it to one decimal.
                    String size = "" + MathUtil.doubleValueChange(mBmp_ExtInf.uFileSize / 1024f, 1) + "K";
                    String time = "" + RecordHelper.getTime_display(mRecordBean.captureTime);
                    String remark = mBmp_ExtInf.uMessageData;
                    String emissivity = mBmp_ExtInf.uEmissivity;
                    final String humidity = mBmp_ExtInf.uHumidity;

                    // Stays "." if any of the first two temperature parameters fails to parse.
                    // Otherwise the first value is a float and the second an int, both converted
                    // into the user's unit type and suffixed with that unit's name.
                    String pOBJ = ".";
                    try {
                        String[] tm_data = mBmp_ExtInf.getTemperatureParam();
                        final float emit = Float.valueOf(tm_data[0].trim());
                        final int hum = Integer.valueOf(tm_data[1].trim());
                        final int distance = Integer.valueOf(tm_data[2].trim());
                        int unitType = ModuleConfig.getHotUnitType(the);
                        String unitShow = HotUnitUtil.getNameByType(unitType);
                        float newValue = (float) HotUnitUtil.ChangeValue_Smart(emit, hum, unitType);
                        pOBJ = MathUtil.doubleValueChange(newValue, 1) + unitShow;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Becomes an empty string only when the first two distance parameters parse as
                    // a float and an int; otherwise it stays ".".
                    String t01Range = ".";
                    try {
                        String[] local = mBmp_ExtInf.getDistanceParam();
                        final float emit = Float.valueOf(local[0].trim());
                        final int hum = Integer.valueOf(local[1].trim());
                        t01Range = "";
                    } catch (Exception e) {
                    }
                    // The displayed resolution is a fixed string rather than a value read from the
                    // record.
                    String resolution = "160*120";
                    mPhotoInfoPanel.setData(emissivity, time, size, " ", resolution, pOBJ,humidity,t01Range,model, remark, "", "");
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

                // Asks for confirmation, then deletes the record from the local table on a worker
                // thread.
                @Override
                public void onClickDelete() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(the);
                    builder.setTitle(LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title));
                    builder.setMessage(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips));
                    builder.setPositiveButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showProgressDialog(true, "");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        RecordTable table = new RecordTable(ModuleConfig.getLocalPath(the));
                                        table.deleteRecord(the, mRecordBean.uId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        // The finally block hides the progress dialog and closes
                                        // the screen whether or not the delete succeeded.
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
                            }).start();
                        }
                    });
                    builder.setNegativeButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
        }
        LayoutUtil.removeView(mBottomBar.getRoot());
        if (show) {
            ((LinearLayout) findViewById(R.id.bottom)).addView(mBottomBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Remote records cannot be deleted from this screen.
        if (mRecordBean.isRemoteFile) {
            mBottomBar.setDeleteAble(false);
        }
    }

    private void initBottomBarListener() {
    }

    private FileEditPanel fileEditPanel;

    /**
     * Does nothing when the extension info or its plat_byte data is missing. In that case
     * fileEditPanel stays as it was, which may be null. Any previous panel is detached and
     * destroyed before a new one is built, so only one is live at a time.
     */
    private void openEditPanel(boolean editAble) {
        if (mBmp_ExtInf_4Temp == null || mBmp_ExtInf_4Temp.plat_byte == null) {
            return;
        }
        if (fileEditPanel != null) {
            LayoutUtil.removeView(fileEditPanel.getRoot());
            fileEditPanel.onDestroy();
        }
        // After a successful save, the panel is removed and the extension info and image are
        // reloaded from disk.
        fileEditPanel = new FileEditPanel(the, the, new RecordEditListener() {
            @Override
            public void onSaved(boolean success) {
                if (success) {
                    LayoutUtil.removeView(fileEditPanel.getRoot());
                    loadData_ExtInfo();
                }
            }
        });
        LayoutUtil.removeView(fileEditPanel.getRoot());
        ((RelativeLayout) findViewById(R.id.root)).addView(fileEditPanel.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The panel gets the same instance array that createInstance_TMix filled, so the instance
        // must already exist; showShotBitmap and handleEditClick arrange this by posting creation
        // first.
        fileEditPanel.setTMixInstance(mPInstance, mNativeMethods);
        fileEditPanel.setEditAble(editAble);
        fileEditPanel.openRecord(mRecordBean, mBmp_ExtInf_4Temp);
    }

    PdfReportPanel_Edit mPdfReportPanelEdit;

    /**
     * Kept in a field because the listener is created only once; each call to initPdfEditPanel
     * changes what onPdfCreated does next, sharing directly or asking first.
     */
    boolean needSharePdf = false;

    //显示PDF原始图-编辑界面
    private void initPdfEditPanel(boolean show, boolean isShare) {
        needSharePdf = isShare;
        if (mPdfReportPanelEdit == null) {
            mPdfReportPanelEdit = new PdfReportPanel_Edit(the, the, new PdfReportPanel_Edit.OnPdfEditListener() {
                @Override
                public void onProcessDialog(final boolean show) {
                    // Called on the UI thread; posted to queue in order with the posted rendering.
                    mComTitleBar.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            showProgressDialog(show, " ");
                        }
                    });
                }

                // On success, stores the new PDF path in the record table and keeps the returned
                // report info, whose title handleShare uses as the file name. Remote records are
                // stored in the temp-path table instead of the local one. A failed generation does
                // nothing further.
                @Override
                public void onPdfCreated(boolean success, final String rePath, ReportInfo mReportInfo) {
                    try {
                        if (!success) {
                            return;
                        }
                        String table_path = ModuleConfig.getLocalPath(the);
                        if (mRecordBean.isRemoteFile) {
                            table_path = ModuleConfig.getTempPath(the);
                        }

                        RecordTable recordTable = new RecordTable(table_path);
                        recordTable.saveRecordPdf(mRecordBean.uId, rePath);
                        mBmp_ExtInf.mReportInfo = mReportInfo;

                        //通知界面刷新
                        mComTitleBar.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                // In share mode the file is shared at once; otherwise the user is
                                // asked whether to share the newly created PDF.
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
                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // The panel receives the current bitmap and extension info on every show. If it opens
        // before showShotBitmap finishes, it receives the raw bitmap and possibly a null extension
        // info.
        LayoutUtil.removeView(mPdfReportPanelEdit.getRoot());
        if (show) {
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ((ViewGroup) findViewById(R.id.root)).addView(mPdfReportPanelEdit.getRoot(), mLayoutParams);
            mPdfReportPanelEdit.setBmp_ExtInf(mRecordBean, bitmap, mBmp_ExtInf);
        }
    }

    PhotoInfoPanel mPhotoInfoPanel;
    PhotoRemarkPanel mPhotoRemarkPanel;

    /**
     * Saving a remark writes it into mBmp_ExtInf and persists the whole extension info. Remote
     * records open the panel read-only; this is applied even when show is false.
     */
    private void initPhotoRemarkPanel(boolean show) {
        if (mPhotoRemarkPanel == null) {
            mPhotoRemarkPanel = new PhotoRemarkPanel(the, the, new PhotoRemarkPanel.RemarkListener() {
                @Override
                public void onSave(String remark) {
                    if (mBmp_ExtInf != null) {
                        mBmp_ExtInf.uMessageData = remark;
                    }
                    saveBmp_ExtInf();
                }
            });
        }
        LayoutUtil.removeView(mPhotoRemarkPanel.getRoot());
        if (show) {
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ((ViewGroup) findViewById(R.id.root)).addView(mPhotoRemarkPanel.getRoot(), mLayoutParams);

            if (mBmp_ExtInf != null) {
                mPhotoRemarkPanel.setText_Remark(mBmp_ExtInf.uMessageData);
            }
            mPhotoRemarkPanel.setAudioPath(mRecordBean.dataPath_Audio);
        }
        if (mRecordBean.isRemoteFile) {
            Log.d("isRemoteFile", ">>>>>>>isRemoteFile>>>>>>>>>>" + mRecordBean.isRemoteFile);
            mPhotoRemarkPanel.setEditAble(false);
        }

    }

    /**
     * Serializes a copy of the extension info, carrying the current remark, to JSON on a worker
     * thread and writes it into the local record table under the record's uId. Nothing is reported
     * back to the UI.
     */
    private void saveBmp_ExtInf() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bmp_ExtInf oldData = RecordHelper.cloneBmp_ExtInf(mBmp_ExtInf);
                    oldData.uMessageData = mBmp_ExtInf.uMessageData;
                    String json = new Gson().toJson(oldData);

                    RecordTable table = new RecordTable(ModuleConfig.getLocalPath(the));
                    table.saveRecordExtData(mRecordBean.uId, json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * RESULT_OK tells the caller this screen ended normally.
     */
    private void goBack() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Replaces the raw image with a snapshot of the edit panel's rendering. A worker loads the
     * extension info, and the UI thread opens the panel read-only. A second worker then waits for
     * the panel to initialise. Both runOnUiThread calls come from the same worker thread, so
     * createInstance_TMix runs before openEditPanel.
     */
    private void showShotBitmap() {
        new Thread(new Runnable() {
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
                                            long c_tt = System.currentTimeMillis();
                                            boolean loadOk = false;
                                            // Polls every 500 ms. Once hasInit is seen, it waits a
                                            // further second before capturing. If initialisation
                                            // is not seen, it gives up after about 4 to 4.5
                                            // seconds and captures anyway. If no panel exists, it
                                            // exits at once.
                                            while (!loadOk) {
                                                if (fileEditPanel == null) {
                                                    break;
                                                }
                                                if (fileEditPanel.hasInit) {
                                                    loadOk = true;
                                                }
                                                if (loadOk) {
                                                    Thread.sleep(1000);
                                                    break;
                                                }
                                                if (System.currentTimeMillis() - c_tt > 4000) {
                                                    break;
                                                }
                                                Thread.sleep(500);
                                            }
                                            // With a panel, its snapshot becomes the displayed
                                            // bitmap and the panel is removed from view without
                                            // being destroyed. Without a panel, the raw bitmap is
                                            // shown.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (fileEditPanel != null) {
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

    /**
     * Blocking load meant for worker threads. It parses the record's JSON into two separate
     * objects, fills fields taken from the record and the file, then queues native instance
     * creation with the stored offsets.
     */
    private void loadData_ExtInfo_syn() {
        //载入ExtInfo.各个字符表格中都是以Bmp_ExtInf.json字符串形式存储的
        try {
            String data = FileUtil.readFileContend(mRecordBean.dataPath_ExtData);
            if (!TextUtils.isEmpty(data)) {
                mBmp_ExtInf = new Gson().fromJson(data, Bmp_ExtInf.class);
                mBmp_ExtInf_4Temp = new Gson().fromJson(data, Bmp_ExtInf.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //扩展参数为空，或者不完整
        try {
            if (mBmp_ExtInf == null) {
                mBmp_ExtInf = new Bmp_ExtInf();
            }
            mBmp_ExtInf.uModelNum = Config_DeviceType.getDevNameByType(mRecordBean.deviceType);
            mBmp_ExtInf.uFileSize = Math.round(FileUtil.getFileSize(filePath_edit));
            mBmp_ExtInf.uCreatedTime = Long.parseLong(mRecordBean.captureTime);
            mBmp_ExtInf.uResolution="120*160";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The offsets are read here on the worker thread and passed as final values to the
        // UI-thread task.
        final int leftOffset=mBmp_ExtInf.tm_offSet_X;
        final int topOffset=mBmp_ExtInf.tm_offSet_Y;

        // Queued on the UI thread, so the instance is created after this method returns; callers
        // that post further UI work from the same thread get it in order.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createInstance_TMix(leftOffset,topOffset);
            }
        });
    }

    /**
     * TMix算法实例
     * result
     * 初始化.
     * 将assets中指定的配置文件拷贝到外部存储卡中;然后从外部存储卡中读取配置
     */
    boolean result;

    /**
     * Builds the native image-algorithm instance once. The asset config is copied into the app's
     * external files directory, overwritten there with content generated from the two offsets,
     * then loaded by createInstance. result records success, so a failed creation is retried on
     * the next call, and offsets passed after a success are ignored.
     */
    public void createInstance_TMix(int leftOffset, int topOffset) {

        if (!result) {
            //初始化
            Context context = the;
            String IA_path = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + ImageAlgConfig.fileName;
            AssetsUtil.copyAssertFile(the, ImageAlgConfig.fileName, IA_path);
            String content = ImageAlgConfig.genContent(leftOffset, topOffset);
            FileUtil.SaveFile(IA_path, content);
            Log.e("", ">>>>>>>>>createInstance:" + content);
            result = mNativeMethods.createInstance(mPInstance, IA_path);
        }

    }

    /**
     * 调用场景：在onDestroy中调用，不调用不能回收native层的内存.
     */
    private void onDestroyInstance_TMix() {
        //销毁
        if (result && mNativeMethods != null) {
            // Runs only if creation succeeded.
            mNativeMethods.deleteInstance(mPInstance);
        }
    }

    private boolean calCoordinate() {
        return true;
    }
}
