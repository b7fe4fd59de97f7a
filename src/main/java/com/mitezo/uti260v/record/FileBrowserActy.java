/*
 * Shows one saved capture record at full width, with a bottom bar for info, remarks, editing, PDF
 * reports and deletion, and a share action in the title bar. onCreate decodes the raw image and
 * shows it. showShotBitmap then loads the JSON extension data into mBmp_ExtInf and
 * mBmp_ExtInf_4Temp, creates the native algorithm instance, opens a read-only FileEditPanel, waits
 * for it to initialise, swaps the shown bitmap for the panel's rendered snapshot and removes the
 * panel. File and database work runs on worker threads, which post their view changes back to the
 * UI thread. loadData_ExtInfo_syn must run before openEditPanel, because the panel opens only when
 * mBmp_ExtInf_4Temp holds plat_byte data.
 */
package com.mitezo.uti260v.record;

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
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.bean.Bmp_ExtInf;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.config.Config_DeviceType;
import com.mitezo.uti260v.config.ImageAlgConfig;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.language.LangHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录文件浏览界面
 */
public class FileBrowserActy extends BaseActivity {
    private final String TAG = "FileBrowserActy";
    /**
     * onActivityResult compares the incoming result code, not the request code, with this value,
     * and closes the screen with RESULT_OK when they match.
     */
    public static final int requestCode_startActy = 1;
    /**
     * Bitmap on screen that is also handed to the PDF panel. It starts as the decoded raw file,
     * showShotBitmap replaces it with the edit panel's snapshot, and it goes back to the raw file
     * whenever reFreshImg runs. It is recycled in onDestroy.
     */
    private Bitmap bitmap;

    private RecordBean mRecordBean;
    private String filePath_edit;//编辑图片原始路径
    /**
     * Working copy of the extension data. loadData_ExtInfo_syn fills it from JSON or creates an
     * empty one, then overwrites model, file size, creation time and resolution. Remarks and
     * report info are written into it and saved from it.
     */
    private Bmp_ExtInf mBmp_ExtInf;
    /**
     * Parsed from the same JSON as mBmp_ExtInf but passed only to the edit panel, so changes that
     * the remark, info and PDF code make to mBmp_ExtInf never reach it.
     */
    private Bmp_ExtInf mBmp_ExtInf_4Temp;//编辑图片原始路径获取
    private ImageView imageView;


    PhotoInfoPanel mPhotoInfoPanel;

    private BottomBar_Img_Browser mBottomBar;
    private FileEditPanel fileEditPanel;
    PdfReportPanel_Edit mPdfReportPanelEdit;
    PhotoRemarkPanel mPhotoRemarkPanel;

    private ComTitleBar mComTitleBar;

    long start;


    /**
     * The record and bitmap are loaded before setContentView, so a missing extra or an unreadable
     * image (bitmap null) ends the activity before any view exists. The exception path also shows
     * the message as a toast. initView must run before showShotBitmap, because the snapshot flow
     * draws into imageView and adds panels to the root layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            mRecordBean = (RecordBean) intent.getSerializableExtra("RecordBean");
            // Both branches take imgPath_Raw, so remote and local records are decoded from the
            // same field.
            if (mRecordBean.isRemoteFile) {
                filePath_edit = mRecordBean.imgPath_Raw;
            } else {
                filePath_edit = mRecordBean.imgPath_Raw;
            }

            reloadImg();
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

        View view = View.inflate(this, R.layout._260v_acty_file_browser, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(view);
        setContentView(view);
        initView();
        showShotBitmap();

        PermissionUtil.CheckPermission_Audio(the);
    }

    /**
     * Decodes filePath_edit from disk into the bitmap field. The field is null when decoding
     * fails, and callers treat that as a reason to finish.
     */
    private void reloadImg() {
        bitmap = BitmapUtil.getBitmapByPath(filePath_edit);
    }

    /**
     * Re-reads the extension data on a worker thread, then posts reFreshImg through the bottom
     * bar's view so the image reloads on the UI thread. It runs after the edit panel saves, so the
     * view then shows the raw file rather than the earlier snapshot.
     */
    private void loadData_ExtInfo() {
        new Thread(new Runnable() {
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
        }).start();
    }


    /**
     * For request codes 102 and 104, any denied permission closes the screen: 102 checks inside
     * its case, and both codes then reach the shared check below the switch. Any other request
     * code returns without action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 102:
                if (!PermissionUtil.hasAllPermissionsGranted(grantResults)) {
                    finish();
                }
                break;

            case 104:

                break;

            default:
                return;
        }
        if (!PermissionUtil.hasAllPermissionsGranted(grantResults)) {

            finish();
            return;
        }

    }


    /**
     * The title is reset from name_remote on every resume, for local records as well as remote
     * ones.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mRecordBean != null) {
            mComTitleBar.setTitle(mRecordBean.name_remote);
        }
    }


    /**
     * Loads the raw image from disk again instead of reusing the snapshot. An unreadable file
     * closes the screen.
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
     * 显示图片
     */
    private void showImg(Bitmap bitmap) {
        // Scales the image area to the device width while keeping the bitmap's aspect ratio. For
        // example, a 640x480 bitmap gives a ratio of 480/640 = 0.75, so on a 1080-pixel-wide
        // device the height is 810. The float cast stops the integer division from truncating the
        // ratio to zero. The bitmap is drawn as the ImageView background.
        if (bitmap == null) {
            return;
        }

        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();
        double pixProportion = imgHeight / (float) imgWidth;

        int deviceWidth = DeviceUtil.getDeviceWidth(this);
        double vHeight = deviceWidth * pixProportion;

        ViewGroup.LayoutParams lp = findViewById(R.id.lay_img).getLayoutParams();
        lp.height = Double.valueOf(vHeight).intValue();//每次重设，防止上个图太大（如横图），本图高度过高

        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        imageView.setBackground(drawable);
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


    /**
     * The switch is on resultCode. A child that returns requestCode_startActy as its result makes
     * this screen close too, passing RESULT_OK to its own caller.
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
     * Releases the bitmap, the edit panel, the remark panel and then the native instance before
     * the superclass runs. Any exception is logged, and super.onDestroy still runs.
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
     * The remark panel is torn down every time the screen stops, not only on destroy, so its
     * onDestroy can run more than once. The panel object itself is kept, and initPhotoRemarkPanel
     * shows it again.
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
     * Builds the title bar in code inside the header layout and shrinks the back and share buttons
     * to 25dp squares with 10dp outer margins. The share button opens the PDF panel with
     * needSharePdf set, so a newly created PDF is shared at once without the confirmation dialog.
     */
    private void initTitleBar() {
        //动态添加标题栏
        LinearLayout root = findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(this);
        root.addView(mComTitleBar.getRoot(), -1, -1);
        //左上角
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) mComTitleBar.getBtn_back().getLayoutParams();
        lp.height = DeviceUtil.dip2px(this, 25);
        lp.width = DeviceUtil.dip2px(this, 25);
        lp.leftMargin = DeviceUtil.dip2px(this, 10);
        //右上角分享
        mComTitleBar.getBtn_right().setText("");
        mComTitleBar.getBtn_right().setBackground(this.getDrawable(R.drawable._com_ic_share));
        lp = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_right().getLayoutParams();
        lp.height = DeviceUtil.dip2px(this, 25);
        lp.width = DeviceUtil.dip2px(this, 25);
        lp.rightMargin = DeviceUtil.dip2px(this, 10);
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPdfEditPanel(true, true);
            }
        });

    }


    /**
     * Shares the record's PDF. When no PDF file exists yet, it opens the PDF panel instead, and
     * sharing resumes from onPdfCreated once the file is generated. mBmp_ExtInf must be loaded,
     * because its report info is read.
     */
    private void handleShare() {
        try {
            if (mRecordBean == null || TextUtils.isEmpty(filePath_edit)) {
                return;
            }
            String pdf_path = mRecordBean.dataPath_Pdf;
            if (FileUtil.checkFileExit(pdf_path) == false) {
                initPdfEditPanel(true, true);
                return;
            }

            // When a report title exists, the PDF is copied into the temp directory under that
            // title so the shared file carries it; for example, the title "Pump 3" gives a copy
            // named "Pump 3.pdf". Any earlier copy with that name is deleted first, and the stored
            // PDF is left untouched.
            if (mBmp_ExtInf.mReportInfo != null && !TextUtils.isEmpty(mBmp_ExtInf.mReportInfo.title)) {
                //将临时文件的名字改为用户自定义的名字
                String tempFilePath = ModuleConfig.getTempPath(the);
                FileUtil.createDir(tempFilePath);
                String pdfName = mBmp_ExtInf.mReportInfo.title + ".pdf";
                String pdfTempFilePath = tempFilePath + File.separator + pdfName;
                FileUtil.delFile(new File(pdfTempFilePath));
                FileUtil.copy(pdf_path, pdfTempFilePath, 2048);
                pdf_path = pdfTempFilePath;
            }

            List<String> filePaths = new ArrayList<>();
            filePaths.add(pdf_path);
            ShareUtil.shareOne(the, "", null, filePaths);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 处理编辑按钮点击事件,并且会载入编辑面板
     */
    private void handleEditClick() {

        //异步加载图像算法参数，从而决定用户是否可以编辑图片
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

        // The progress dialog is shown on the UI thread before the worker starts. The worker
        // reloads the extension data and then hides the dialog on the UI thread before opening the
        // panel in editable mode. The reload also posts createInstance_TMix again, which does
        // nothing once the native instance exists.
        showProgressDialog(true, "");
        thread.start();

    }


    /**
     * The panel is built once. Removing its root before adding it keeps repeated calls from
     * attaching the view twice, and with isShow false the panel is only detached.
     */
    private void initPhotoInfoPanel(boolean isShow) {
        if (mPhotoInfoPanel == null) {
            mPhotoInfoPanel = new PhotoInfoPanel(the, the);
        }


        LayoutUtil.removeView(mPhotoInfoPanel.getRoot());
        if (isShow) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ViewGroup viewGroup = (ViewGroup) findViewById(R.id.root);
            viewGroup.addView(mPhotoInfoPanel.getRoot(), lp);
        }
    }


    /**
     * 显示底部条
     */
    private void initBottomBar(boolean isShow) {
        // The bar and its callbacks are built on the first call only. Later calls just detach the
        // same bar and, when isShow is true, attach it again.
        if (mBottomBar == null) {
            mBottomBar = new BottomBar_Img_Browser(this);
            mBottomBar.setCheckListioner(new BottomBar_Img_Browser.MyCallBack() {
                @Override
                public void onClickInfo() {
                    // The panel is shown before the data check, so with no record or extension
                    // data it appears without new values.
                    initPhotoInfoPanel(true);
                    if (mRecordBean == null || mBmp_ExtInf == null) {
                        return;
                    }

                    String modelNum = mBmp_ExtInf.uModelNum;
                    // uFileSize is in bytes: 51200 / 1024 = 50.0, shown as "50.0K" with one
                    // decimal.
                    String fileSize = MathUtil.doubleValueChange(FileBrowserActy.this.mBmp_ExtInf.uFileSize / 1024.0f, 1) + "K";
                    String photoTime = "" + RecordHelper.getTime_display(FileBrowserActy.this.mRecordBean.captureTime);
                    String imgSize = FileBrowserActy.this.mBmp_ExtInf.uResolution;
                    String remark = FileBrowserActy.this.mBmp_ExtInf.uMessageData;
                    String type = FileBrowserActy.this.mBmp_ExtInf.uEmissivity;
                    String huminity = FileBrowserActy.this.mBmp_ExtInf.uHumidity;

                    String temperature = ".";
                    String distance = ".";

                    // The parameters are parsed as environment temperature, emissivity and a third
                    // value that is parsed only so that a malformed entry also fails this block.
                    // Any parse failure leaves the text as ".". Otherwise the temperature is
                    // converted to the user's chosen unit, rounded to one decimal and followed by
                    // the unit name.
                    try {
                        String[] temps = FileBrowserActy.this.mBmp_ExtInf.getTemperatureParam();
                        float envirTemp = Float.valueOf(temps[0].trim());//环境温度
                        int emis = Integer.valueOf(temps[1].trim());//发射率
                        Integer.valueOf(temps[2].trim());//温升补偿 未使用

                        //转化温度单位
                        int currType = ModuleConfig.getHotUnitType(the);
                        String typeStr = HotUnitUtil.getNameByType(currType);
                        float tempValue = (float) HotUnitUtil.ChangeValue_Smart(envirTemp, emis, currType);
                        temperature = MathUtil.doubleValueChange(tempValue, 1) + typeStr;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A parse failure leaves distance as "." and a successful parse sets it to an
                    // empty string for every distance type.
                    try {
                        String[] distanceParams = mBmp_ExtInf.getDistanceParam();
                        float distValue = Float.valueOf(distanceParams[0].trim());//距离值
                        int distType = Integer.valueOf(distanceParams[1].trim());//距离类型(如米，厘米,不会出现负数)

                        if (distType == 0) {
                            distance = "";
                        } else {
                            distance = "";
                        }

                    } catch (Exception e) {
                    }
                    mPhotoInfoPanel.setData(type, photoTime, fileSize, " ", imgSize, temperature, huminity, distance, modelNum, remark, "", "");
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
                    // Asks for confirmation using localised texts. Only the positive button
                    // deletes; the negative button just dismisses the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(the);
                    builder.setTitle(LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title));
                    String dele = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips);
                    builder.setMessage(dele);
                    dele = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes);
                    builder.setPositiveButton(dele, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The progress dialog is shown before the worker starts. The worker
                            // reports back through imageView.post because dialogs, toasts and
                            // finish must run on the UI thread.
                            showProgressDialog(true, "");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Exception failure = null;
                                    try {

                                        // The record is deleted by uId from the local-path
                                        // database. The finally block closes the screen after a
                                        // successful delete; on failure it shows the error instead.
                                        RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                                        recordTable.deleteRecord(the, mRecordBean.uId);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        failure = e;
                                    } finally {
                                        final Exception error = failure;
                                        try {
                                            imageView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showProgressDialog(false, "");
                                                    if (error != null) {
                                                        ToastUtil.showLongMsg(the, error.toString());
                                                        return;
                                                    }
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

                    dele = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no);
                    builder.setNegativeButton(dele, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    builder.create().show();
                }
            });
        }
        LayoutUtil.removeView(mBottomBar.getRoot());
        if (isShow) {
            LinearLayout ll = (LinearLayout) findViewById(R.id.bottom);
            ll.addView(mBottomBar.getRoot(), -1, -1);
        }

        // Remote records cannot be deleted from this screen.
        if (mRecordBean.isRemoteFile) {
            mBottomBar.setDeleteAble(false);
        }


    }

    private void initBottomBarListener() {

    }


    /**
     * 从文件打开记录
     */
    private void openEditPanel(boolean editAble) {
        // Does nothing unless mBmp_ExtInf_4Temp has plat_byte, so loadData_ExtInfo_syn must have
        // read the JSON first. It posts createInstance_TMix to the UI thread before its callers
        // post this method, so the native instance, if creation succeeded, exists when it is
        // handed over. Each call destroys any existing panel and attaches a new full-size one
        // under the root layout. false gives the read-only panel used for snapshots, and true
        // gives the editable one.
        if (mBmp_ExtInf_4Temp == null || mBmp_ExtInf_4Temp.plat_byte == null) {
            return;
        }
        RecordEditListener recordEditListener = new RecordEditListener() {
            @Override
            public void onSaved(boolean successed) {
                // A failed save leaves the panel open. A successful save removes the panel and
                // reloads the extension data, which then re-reads the raw image.
                if (successed == false) {
                    return;
                }
                //关闭编辑面板
                LayoutUtil.removeView(fileEditPanel.getRoot());
                //刷新本页面状态
                loadData_ExtInfo();
                String msg = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_saveSuccess);
                ToastUtil.showShortMsg(the, msg);
            }
        };

        //动态加载从本地打开记录面板
        if (fileEditPanel != null) {
            LayoutUtil.removeView(fileEditPanel.getRoot());
            fileEditPanel.onDestroy();
        }
        fileEditPanel = new FileEditPanel(the, the, recordEditListener);
        LayoutUtil.removeView(fileEditPanel.getRoot());
        RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
        root.addView(fileEditPanel.getRoot(), -1, -1);

        fileEditPanel.setTMixInstance(mPInstance, mNativeMethods);

        fileEditPanel.setEditAble(editAble);
        fileEditPanel.openRecord(mRecordBean, mBmp_ExtInf_4Temp);
    }


    /**
     * Read by the PDF listener, which is created only once. Keeping the flag in a field lets each
     * initPdfEditPanel call decide whether the next created PDF is shared at once or offered in a
     * dialog.
     */
    boolean needSharePdf;
    /**
     * 加载pdf编辑界面
     *
     * @param isShow 是否加载
     */
    private void initPdfEditPanel(boolean isShow, boolean needSharePdf) {
        this.needSharePdf = needSharePdf;

        if (mPdfReportPanelEdit == null) {
            mPdfReportPanelEdit = new PdfReportPanel_Edit(the, the, new PdfReportPanel_Edit.OnPdfEditListener() {
                @Override
                public void onProcessDialog(boolean isShow) {
                    // The dialog change is posted through the title bar view, so it runs on the UI
                    // thread whichever thread reports progress.
                    mComTitleBar.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            showProgressDialog(isShow, " ");
                        }
                    });
                }

                @Override
                public void onPdfCreated(boolean successed, String pdfPath, ReportInfo reportInfo) {
                    // A failed creation does nothing. On success, the PDF path is saved against
                    // uId in the local-path database, or in the temp-path database for remote
                    // records. The report info is kept in mBmp_ExtInf so handleShare can name the
                    // shared copy after its title.
                    if (!successed) {
                        return;
                    }
                    try {
                        //保存pdf路径到db
                        String dbPath = ModuleConfig.getLocalPath(the);
                        if (mRecordBean.isRemoteFile) {
                            dbPath = ModuleConfig.getTempPath(the);
                        }
                        RecordTable dbTable = new RecordTable(dbPath);
                        dbTable.saveRecordPdf(mRecordBean.uId, pdfPath);
                        mBmp_ExtInf.mReportInfo = reportInfo;

                        //回应生成 pdf结果
                        mComTitleBar.getRoot().post(new Runnable() {
                            @Override
                            public void run() {


                                // The share-button path shares at once. The bottom-bar path asks
                                // first, and only the positive button shares.
                                if (FileBrowserActy.this.needSharePdf) {
                                    handleShare();
                                    return;
                                }


                                AlertDialog.Builder builder = new AlertDialog.Builder(FileBrowserActy.this);
                                builder.setTitle("");
                                String title = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_pdfCreated);
                                builder.setMessage(title);

                                title = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes);
                                builder.setPositiveButton(title, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        handleShare();
                                    }
                                });

                                title = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no);
                                builder.setNegativeButton(title, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });

                                builder.create().show();
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
        }

        // Detached and attached again on every call. Whenever it is shown, it receives the current
        // bitmap (after showShotBitmap, the snapshot) and the current extension data.
        LayoutUtil.removeView(mPdfReportPanelEdit.getRoot());
        if (isShow) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ViewGroup viewGroup = (ViewGroup) findViewById(R.id.root);
            viewGroup.addView(mPdfReportPanelEdit.getRoot(), lp);

            //设置数据
            mPdfReportPanelEdit.setBmp_ExtInf(mRecordBean, bitmap, mBmp_ExtInf);
        }
    }


    /**
     * Built once and attached again like the other panels. Its listener copies the saved remark
     * into mBmp_ExtInf before persisting it. When shown, the panel gets the current remark and the
     * record's audio path, and it is made read-only for remote records.
     */
    private void initPhotoRemarkPanel(boolean isShow) {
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
        if (isShow) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ViewGroup viewGroup = (ViewGroup) findViewById(R.id.root);
            viewGroup.addView(mPhotoRemarkPanel.getRoot(), lp);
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
     * On a worker thread, serialises a clone of mBmp_ExtInf, with the remark copied onto it
     * explicitly, to JSON and stores it against uId in the local-path database. Failures are only
     * logged.
     */
    private void saveBmp_ExtInf() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bmp_ExtInf bmp_ExtInf_envData = RecordHelper.cloneBmp_ExtInf(mBmp_ExtInf);

                    bmp_ExtInf_envData.uMessageData = mBmp_ExtInf.uMessageData;

                    //将环境参数保存到数据库
                    Gson gs = new Gson();
                    String json = gs.toJson(bmp_ExtInf_envData);

                    RecordTable dbTable = new RecordTable(ModuleConfig.getLocalPath(the));
                    dbTable.saveRecordExtData(mRecordBean.uId, json);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Returns RESULT_OK to the caller, both from the back button and from a matching child result.
     */
    private void goBack() {
        setResult(RESULT_OK);
        finish();
    }


    /**
     * Runs in three stages: a worker loads the extension data, the UI thread opens the read-only
     * edit panel, and a second worker waits for the panel to be ready before the snapshot is
     * captured on the UI thread.
     */
    private void showShotBitmap() {
        //异步加载数据，然后显示图片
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
                                            //等待，通过回调检查图形算法是否init完成

                                            long timeBegin = System.currentTimeMillis();
                                            // Checks hasInit every 500 ms and, once it is set,
                                            // waits another 1000 ms; for example, readiness at the
                                            // fourth check (about 1.5 s) gives a capture near 2.5
                                            // s. If hasInit never appears, the loop stops at the
                                            // first check past 4000 ms, around 4 to 4.5 s, and the
                                            // snapshot is taken anyway.
                                            boolean isDone = false;
                                            while (isDone == false) {
                                                if (fileEditPanel.hasInit) {
                                                    isDone = true;
                                                }
                                                if (isDone) {
                                                    //初始化完成后再等待1000ms
                                                    Thread.sleep(1000);
                                                    break;
                                                }

                                                if (System.currentTimeMillis() - timeBegin > 4 * 1000) {
                                                    break;
                                                }
                                                Thread.sleep(500);
                                            }


                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // The captured bitmap replaces both the field and
                                                    // the displayed image. The panel is then detached so
                                                    // only the snapshot stays visible.
                                                    if (fileEditPanel != null) {
                                                        bitmap = fileEditPanel.catchShotBitmap();

                                                        showImg(bitmap);

                                                        LayoutUtil.removeView(fileEditPanel.getRoot());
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
     * Called from worker threads. An empty or unreadable file leaves the earlier mBmp_ExtInf and
     * mBmp_ExtInf_4Temp in place, or an empty new mBmp_ExtInf. Device model, rounded file size and
     * capture time are then refreshed, and a non-numeric captureTime throws inside that block and
     * skips the resolution line. Finally, the stored offsets are passed to createInstance_TMix on
     * the UI thread.
     */
    private void loadData_ExtInfo_syn() {
        try {


            String bmp_ExtInfStr = FileUtil.readFileContend(mRecordBean.dataPath_ExtData);
            if (!TextUtils.isEmpty(bmp_ExtInfStr)) {
                Gson gs = new Gson();
                mBmp_ExtInf = gs.fromJson(bmp_ExtInfStr, Bmp_ExtInf.class);
                mBmp_ExtInf_4Temp = gs.fromJson(bmp_ExtInfStr, Bmp_ExtInf.class);//单独准备一份，供打开时使用
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (mBmp_ExtInf == null) {
                mBmp_ExtInf = new Bmp_ExtInf();
            }

            mBmp_ExtInf.uModelNum = Config_DeviceType.getDevNameByType(mRecordBean.deviceType);//设备型号
            mBmp_ExtInf.uFileSize = Math.round(FileUtil.getFileSize(filePath_edit));//图片文件大小
            mBmp_ExtInf.uCreatedTime = Long.parseLong(mRecordBean.captureTime);//创建时间
            // Resolution is set as fixed text, not read from the bitmap.
            mBmp_ExtInf.uResolution = "256*192";
        } catch (Exception e) {
            e.printStackTrace();
        }


        int newCoor_X = mBmp_ExtInf.tm_offSet_X;
        int newCoor_Y = mBmp_ExtInf.tm_offSet_Y;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {//创建算法实例
                createInstance_TMix(newCoor_X, newCoor_Y);
            }
        });

    }


    /**
     * One-element array passed to both createInstance and deleteInstance, so the same slot
     * identifies the instance at creation and at release.
     */
    private long[] mPInstance = new long[1];
    private IA_NativeMethods mNativeMethods = new IA_NativeMethods();

    /**
     * True once createInstance reports success. It blocks a second creation and gates deletion in
     * onDestroyInstance_TMix.
     */
    boolean result;


    /**
     * Only one instance can ever be created successfully. The asset config file is copied into the
     * app's external files directory, the content generated from the offsets is written to that
     * path, and the path is passed to createInstance. A false return leaves result unset, so the
     * next call tries again. Once an instance exists, offsets from later loads are ignored.
     */
    public void createInstance_TMix(final int newCoor_X, final int newCoor_Y) {
        if (!result) {

            Context context = the;
            String path = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + ImageAlgConfig.fileName;

            AssetsUtil.copyAssertFile(context, ImageAlgConfig.fileName, path);

            String content = ImageAlgConfig.genContent(newCoor_X, newCoor_Y);
            FileUtil.SaveFile(path, content);//保存算法相关的 配置参数(临点坐标)


            Log.e("", ">>>>>>>>>createInstance:" + content);

            result = mNativeMethods.createInstance(mPInstance, path);
        }
    }

    /**
     * Deletes the native instance only if its creation succeeded.
     */
    private void onDestroyInstance_TMix() {
        /**
         * 销毁算法实例
         */
        if (result) {
            if (mNativeMethods != null) {
                mNativeMethods.deleteInstance(mPInstance);
            }
        }
    }

    private boolean calCoordinate() {
        return true;
    }


}
