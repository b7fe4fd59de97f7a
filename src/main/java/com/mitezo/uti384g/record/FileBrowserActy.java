/*
 * Shows one saved thermal record image full-width and lets the user view its details, add a
 * remark, edit it, build a PDF report, share that report or delete the record. onCreate reads a
 * RecordBean from the intent, decodes the bitmap from its raw image path and closes the page if
 * that fails. A worker thread then reads the record's JSON extra data into a Bmp_ExtInf and fills
 * in model, size, time and resolution. It then opens the image in a GuideStreamHandler on the UI
 * thread, and the handler's parameter callback writes measurement values back into that same
 * object. Buttons on the bottom bar add overlay panels over the root view, all of which read or
 * update the shared mBmp_ExtInf.
 */
package com.mitezo.uti384g.record;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.valvatec.guidelibrary.GuideStreamHandler;
import com.mitezo.common.BaseActivity;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.bean.ReportInfo;
import com.mitezo.common.language.LangKey_Com;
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
import com.mitezo.uti384g.ImageParams;
import com.mitezo.uti384g.R;
import com.mitezo.uti384g.bean.Bmp_ExtInf;
import com.mitezo.uti384g.bean.RecordBean;
import com.mitezo.uti384g.common.ModuleConfig_384G;
import com.mitezo.uti384g.config.Config_DeviceType;
import com.mitezo.uti384g.language.LangHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileBrowserActy extends BaseActivity implements GuideStreamHandler.GuideImageListener {
    private final String TAG = FileBrowserActy.class.getSimpleName();
    /**
     * onActivityResult compares the returned result code, not the request code, against this value
     * of 1.
     */
    final public static int requestCode_startActy = 1;
    private GuideStreamHandler guideStreamHandler;
    private ImageView imageView;
    /**
     * Set from elapsedRealtime just before each openImage call.
     */
    long start;
    /**
     * Replaced with a new object on every parameter callback, so it stays null until the first
     * callback arrives; onClickInfo uses that to decide whether to show the measurement fields.
     */
    private ImageParams imageParams;
    boolean doneInit;
    /**
     * Filled on a worker thread by loadData_ExtInfo, so it can still be null when a panel opens
     * early; the parameter callback and every panel read or change this same instance.
     */
    private Bmp_ExtInf mBmp_ExtInf;
    private RecordBean mRecordBean;
    PhotoInfoPanel mPhotoInfoPanel;
    /**
     * Path of the raw image file; it is decoded for display, opened in the guide handler and
     * measured for the file size.
     */
    private String filePath_edit;
    private ComTitleBar mComTitleBar;
    private BottomBar_Img_Browser mBottomBar;
    private FileEditPanel fileEditPanel;//编辑遮罩视图
    PhotoRemarkPanel mPhotoRemarkPanel;
    PdfReportPanel_Edit mPdfReportPanelEdit;
    /**
     * Kept on the activity because the PDF panel and its listener are built only once;
     * onPdfCreated reads the value from the latest initPdfEditPanel call.
     */
    boolean needSharePdf;

    /**
     * The bitmap shown now; each reloadImg replaces it, and onDestroy recycles it.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If the extra is missing, the null cast makes the field access below throw; the catch
            // then shows the message and closes the page before any layout is inflated.
            mRecordBean = (RecordBean) getIntent().getSerializableExtra(RecordBean.class.getSimpleName());
            if (mRecordBean.isRemoteFile) {
                filePath_edit = mRecordBean.imgPath_Raw;
            } else {
                filePath_edit = mRecordBean.imgPath_Raw;
            }
            // The image is decoded before the layout is inflated, so a missing or unreadable file
            // ends the page without building any views.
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

        View root = View.inflate(this, R.layout.m384g_acty_file_browser, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(root);
        setContentView(root);
        // initView must run before showImg because showImg needs imageView and the lay_img
        // container from the inflated layout.
        initView();
        showImg(bitmap);
        loadData_ExtInfo();
        PermissionUtil.CheckPermission_Audio(the);
    }
    private void reloadImg(){
        // Each call decodes the file again, so changes written to it by the edit panel appear on
        // the next reload.
        bitmap = BitmapUtil.getBitmapByPath(filePath_edit);
    }
    private void loadData_ExtInfo() {
        // File reading and JSON parsing run off the UI thread; only the handler opening step is
        // posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A read or parse failure is only logged, so a missing or malformed extra-data
                    // file still leads to a default object below instead of an error.
                    try {
                        String json = FileUtil.readFileContend(mRecordBean.dataPath_ExtData);
                        if (!TextUtils.isEmpty(json))
                            mBmp_ExtInf = new Gson().fromJson(json, Bmp_ExtInf.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // When parsing fails on a later reload, the object from the earlier load is
                    // kept here rather than replaced.
                    if (mBmp_ExtInf == null)
                        mBmp_ExtInf = new Bmp_ExtInf();
                    mBmp_ExtInf.uModelNum = Config_DeviceType.getDevNameByType(mRecordBean.deviceType);
                    // Stored as whole units; onClickInfo divides it by 1024 and appends K.
                    mBmp_ExtInf.uFileSize = Math.round(FileUtil.getFileSize(filePath_edit));
                    // A captureTime that is not a number throws here, and the outer catch then
                    // skips the posted step, so the image is never opened in the handler and
                    // editing stays enabled.
                    mBmp_ExtInf.uCreatedTime = Long.parseLong(mRecordBean.captureTime);
                    int WIDTH_Raw = Config_DeviceType.getWIDTH_Raw(mRecordBean.deviceType);
                    int height_Raw = Config_DeviceType.getHeight_Raw(mRecordBean.deviceType);
                    // For example, a raw size of 384 by 288 gives "384*288"; the parameter
                    // callback later replaces it with the IR width and height it reports.
                    mBmp_ExtInf.uResolution = WIDTH_Raw + "*" + height_Raw;
                    // Posted to a view so that the handler is created and the bottom bar changed
                    // on the UI thread.
                    mBottomBar.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            // If the image cannot be opened, the edit button is turned off; if it
                            // opens, the bitmap is decoded again and shown.
                            if (!openGuideImg(filePath_edit)) {
                                mBottomBar.setEditAble(false);
                            }else {
                                reFreshImg();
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
     * Each call closes the previous handler's image and creates a new handler, replacing the
     * field. A negative return code or any exception reports failure, and the caller then
     * disables editing.
     */
    private boolean openGuideImg(String filePath_edit) {
        try {
            if (guideStreamHandler != null) {
                // The old handler's image is closed before the field is replaced, so only one open
                // image is held at a time.
                guideStreamHandler.closeImage();
            }
            guideStreamHandler = new GuideStreamHandler(the);
            // The listener is registered before openImage so that any parameter callback it
            // produces reaches onImageParamCallBack.
            guideStreamHandler.setGuideImageListener(this);
            start = SystemClock.elapsedRealtime();
            Log.d("openGuideImg", ">>>>>>>>Browser openGuideImg begin >>>>> ");
            int iRet = guideStreamHandler.openImage(filePath_edit);
            Log.d("openGuideImg", ">>>>>>>>Browser openGuideImg end >>>>> ");
            if (iRet < 0) {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // only requests 102 and 104 close the page when permissions are denied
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
        // Code 104 reaches only this check, so a denial there closes the page; any other code has
        // already returned above.
        if (!PermissionUtil.hasAllPermissionsGranted(grantResults)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Decodes the image file again each time the page returns to the front, so edits saved
        // while it was paused are shown.
        reFreshImg();
        if (mRecordBean != null) {
            // The title shows the record's name_remote field.
            mComTitleBar.setTitle(mRecordBean.name_remote);
        }
    }

    private void reFreshImg() {
        reloadImg();
        // A file that can no longer be decoded, for example after deletion, closes the page.
        if (bitmap == null) {
            finish();
            return;
        }
        showImg(bitmap);
    }

    private void showImg(Bitmap bitmap) {
        if (bitmap == null) return;
        int bmp_Width = bitmap.getWidth();
        int bmp_Height = bitmap.getHeight();
        // The height goes into a float before the division so the ratio is not truncated by
        // integer division; 288 / 384 gives 0.75.
        float bl = bmp_Height;
        bl = bl / bmp_Width;
        int dv_W = DeviceUtil.getDeviceWidth(this);
        // With a device width of 1080 and a ratio of 0.75, the container becomes 810 pixels tall,
        // keeping the image's aspect ratio at full width.
        double showHeight = dv_W * (double) bl;

        View lay_img = findViewById(R.id.lay_img);
        // intValue truncates, so a height such as 810.9 becomes 810.
        lay_img.getLayoutParams().height = Double.valueOf(showHeight).intValue();


        BitmapDrawable bop = new BitmapDrawable(getResources(), bitmap);
        // The bitmap is set as the view's background, so it is stretched to fill the container
        // sized above.
        imageView.setBackground(bop);
    }

    private void initView() {
        imageView = findViewById(R.id.imageView);
        initTitleBar();
        // Passing true attaches the bar to the bottom container.
        initBottomBar(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // A returned result code of 1 sets RESULT_OK on this page too and closes it.
            case requestCode_startActy:
                goBack();
                break;
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        // The steps share one try block, so an exception in any step skips the ones after it,
        // while super.onDestroy still runs.
        try {
            if (guideStreamHandler != null) {
                Log.i(TAG, ">>>>>>>>>>closeImage begin");
                guideStreamHandler.closeImage();
                Log.i(TAG, ">>>>>>>>>>closeImage end");
            }
            // The isRecycled check keeps a bitmap from being recycled twice.
            if(bitmap != null && !bitmap.isRecycled()){
                bitmap.recycle();
                bitmap = null;
            }
            if (fileEditPanel != null)
                fileEditPanel.onDestroy();
            if (mPhotoRemarkPanel != null)
                mPhotoRemarkPanel.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // The remark panel is torn down on every stop, and onDestroy calls its onDestroy again
            // later.
            if (mPhotoRemarkPanel != null)
                mPhotoRemarkPanel.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTitleBar() {
        LinearLayout lay_head = findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(this);
        lay_head.addView(mComTitleBar.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_back().getLayoutParams();
        // Both title buttons are made 25dp square and placed 10dp from their edge; dip2px converts
        // to pixels for the current density.
        layoutParams.height = DeviceUtil.dip2px(this, 25);
        layoutParams.width = DeviceUtil.dip2px(this, 25);
        layoutParams.leftMargin = DeviceUtil.dip2px(this, 10);

        // The right button's text is cleared so that only the share icon set as its background
        // shows.
        mComTitleBar.getBtn_right().setText("");
        mComTitleBar.getBtn_right().setBackground(getDrawable(R.drawable._com_ic_share));

        layoutParams = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_right().getLayoutParams();
        layoutParams.height = DeviceUtil.dip2px(this, 25);
        layoutParams.width = DeviceUtil.dip2px(this, 25);
        layoutParams.rightMargin = DeviceUtil.dip2px(this, 10);
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share button opens the PDF panel with sharing requested, so once a PDF is
                // created handleShare runs without asking first.
                initPdfEditPanel(true, true);
            }
        });
    }

    /**
     * Shares the record's stored PDF; if there is none yet, it opens the PDF panel so one is
     * created and shared afterwards.
     */
    private void handleShare() {
        try {
            if (mRecordBean == null)
                return;
            if (TextUtils.isEmpty(filePath_edit))
                return;

            String dataPath_Pdf = mRecordBean.dataPath_Pdf;
            if (FileUtil.checkFileExit(dataPath_Pdf)) {//存在
                // If a report title is set, the PDF is copied to the temp folder under that title
                // so the shared file has that name; for example, a title of Roof gives Roof.pdf.
                // If mBmp_ExtInf is still null, this line throws and the catch below ends the
                // share.
                if (mBmp_ExtInf.mReportInfo != null && !TextUtils.isEmpty(mBmp_ExtInf.mReportInfo.title)) {
                    //改名字
                    String latePath_cache = ModuleConfig_384G.getTempPath(the);
                    FileUtil.createDir(latePath_cache);
                    String pdfName = mBmp_ExtInf.mReportInfo.title + ".pdf";
                    String dataPath_Pdf_tem = latePath_cache + File.separator + pdfName;

                    File file = new File(dataPath_Pdf_tem);
                    // An older copy with the same title is deleted first so the copy starts from
                    // an empty file.
                    FileUtil.delFile(file);

                    FileUtil.copy(dataPath_Pdf, dataPath_Pdf_tem, 2048);
                    dataPath_Pdf = dataPath_Pdf_tem;
                }

                List<String> list = new ArrayList<>();
                list.add(dataPath_Pdf);
                ShareUtil.shareOne(the, "", null, list);
            } else {
                //未生成，先生成
                initPdfEditPanel(true, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The panel is created once and then detached before it is added again, because adding a view
     * that already has a parent throws; passing false only removes it.
     */
    private void initPhotoInfoPanel(boolean isShow) {
        if (mPhotoInfoPanel == null) {
            mPhotoInfoPanel = new PhotoInfoPanel(the, the);
        }
        LayoutUtil.removeView(mPhotoInfoPanel.getRoot());
        if (isShow) {
            RelativeLayout.LayoutParams rr1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rr1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rr1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ViewGroup viewGroup = findViewById(R.id.root);
            viewGroup.addView(mPhotoInfoPanel.getRoot(), rr1);
        }
    }

    private void initBottomBar(boolean b) {
        if (mBottomBar == null) {
            mBottomBar = new BottomBar_Img_Browser(this);
            mBottomBar.setCheckListioner(new BottomBar_Img_Browser.MyCallBack() {
                @Override
                public void onClickInfo() {
                    initPhotoInfoPanel(true);
                    // Details are filled only once both the record and its extra info exist;
                    // before that, the panel appears without new data.
                    if(mRecordBean != null && mBmp_ExtInf != null){
                        String uModelNum = mBmp_ExtInf.uModelNum;
                        // For example, a size of 51200 divided by 1024 gives 50, which is passed
                        // with a precision of 1 and shown with a K suffix.
                        String size_text = MathUtil.doubleValueChange(mBmp_ExtInf.uFileSize / 1024f,
                                1) + "K";
                        String s = "" + RecordHelper.getTime_display(mRecordBean.captureTime);
                        String uResolution = mBmp_ExtInf.uResolution;

                        String emissivity = null;
                        String distance = null;
                        String reflectTemperature = null;
                        String humidity = null;
                        String reflect = null;
                        // A non-null imageParams means the parameter callback has run and written
                        // the measurement strings; before that, empty strings are shown.
                        if (imageParams != null) {
                            emissivity = mBmp_ExtInf.uEmissivity;
                            distance = mBmp_ExtInf.uTemperature;
                            humidity = mBmp_ExtInf.uHumidity;
                            reflectTemperature = mBmp_ExtInf.uTemperature_reflect;
                            reflect = mBmp_ExtInf.uTransmittance;
                        }else {
                            emissivity = "";
                            distance = "";
                            humidity = "";
                            reflectTemperature = "";
                            reflect = "";
                        }
                        // setData takes twelve strings by position, so the order here must match
                        // the panel's parameter order.
                        mPhotoInfoPanel.setData(emissivity, s, size_text
                                , " ", uResolution, distance, humidity
                                , "", uModelNum, "", reflectTemperature, reflect);

                    }
                }

                @Override
                public void onClickComment() {
                    initPhotoRemarkPanel(true);
                }

                @Override
                public void onClickEdit() {
                    openEditPanel();
                }

                @Override
                public void onClickPdf() {
                    initPdfEditPanel(true, false);
                }

                @Override
                public void onClickDelete() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(the);
                    builder.setTitle(LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title));
                    builder.setMessage(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips));
                    builder.setPositiveButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The progress dialog is shown before the worker starts and is closed
                            // in the finally block, so the page also closes when the delete
                            // throws.
                            showProgressDialog(true, "");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Records are deleted from the table at the local storage
                                        // path, using the record's uId.
                                        RecordTable recordTable = new RecordTable(ModuleConfig_384G.getLocalPath(the));
                                        recordTable.deleteRecord(the, mRecordBean.uId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        try {
                                            // Posted to imageView because dialog and finish calls
                                            // have to run on the UI thread, not the worker.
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
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                }
            });
        }
        // The bar is detached before it is added again so that a repeated call does not add a view
        // that already has a parent.
        LayoutUtil.removeView(mBottomBar.getRoot());
        if (b) {
            LinearLayout layout = findViewById(R.id.bottom);
            layout.addView(mBottomBar.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        // Records from a remote source cannot be deleted from this page.
        if (mRecordBean.isRemoteFile) {
            mBottomBar.setDeleteAble(false);
        }
    }

    private void openEditPanel() {
        // Any earlier edit panel is detached and destroyed, so each opening starts with a new
        // panel.
        if (fileEditPanel != null) {
            LayoutUtil.removeView(fileEditPanel.getRoot());
            fileEditPanel.onDestroy();
        }
        fileEditPanel = new FileEditPanel(the, the, new RecordEditListener() {

            @Override
            public void onSaved(boolean saved) {
                if (saved) {
                    LayoutUtil.removeView(fileEditPanel.getRoot());
                    // After a save the extra info is read again, which also reopens the image in
                    // the handler and decodes the updated bitmap.
                    loadData_ExtInfo();
                }
            }
        });
        ViewGroup viewGroup = findViewById(R.id.root);
        viewGroup.addView(fileEditPanel.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The panel receives the current mBmp_ExtInf, which is still null if loadData_ExtInfo has
        // not finished.
        fileEditPanel.openRecord(mRecordBean, mBmp_ExtInf);
    }

    @Override
    public void onImageParamCallBack(int palette, int emiss, int ambient, int humidity, int distance,
                                     int reflectT, int width, int height, int manual, int tmax,
                                     int tmin, int iso_type, int iso_tmax, int iso_tmin, int iso_color,
                                     int iso_othercolor, int temp_range_max, int temp_range_min,
                                     int opticalTransmittance, int maxTempX, int maxTempY, float maxTemp,
                                     int minTempX, int minTempY, float minTemp, float avgTemp, float centreTemp) {
        // A new ImageParams is made on every callback, so values from an earlier open never carry
        // over.
        imageParams = new ImageParams();
        imageParams.irWidth = width;
        imageParams.irHeight = height;
        // An ARGB_8888 bitmap at the reported IR size, using 4 bytes per pixel, which getBitmap
        // fills.
        Bitmap bmp = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        if (imageParams.tempArray == null) {
            // Holds one float per IR pixel; for example, 384 by 288 gives 110592 entries.
            imageParams.tempArray = new float[width * height];
        }

        imageParams.palette_index = palette;
        imageParams.emiss = emiss;
        imageParams.opticalTransmittance = opticalTransmittance;
        imageParams.reflectT = reflectT;
        imageParams.ambient = ambient;

        imageParams.humidity = humidity;
        imageParams.distance = distance;
        imageParams.manual_mapping = manual;
        imageParams.tmax_mapping = tmax;
        imageParams.tmin_mapping = tmin;
        imageParams.iso_type = iso_type;
        imageParams.iso_tmax = iso_tmax;
        imageParams.iso_tmin = iso_tmin;
        imageParams.iso_color = iso_color;
        imageParams.iso_othercolor = iso_othercolor;
        imageParams.temp_range_max = temp_range_max;
        imageParams.temp_range_min = temp_range_min;

        imageParams.maxTempPoint = new Point(maxTempX, maxTempY);
        imageParams.minTempPoint = new Point(minTempX, minTempY);
        imageParams.maxTemp = maxTemp;
        imageParams.minTemp = minTemp;
        imageParams.avgTemp = avgTemp;
        imageParams.centreTemp = centreTemp;
        // 伪彩图
        if (guideStreamHandler.getBitmap(bmp) > 0) {
            imageView.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        if (!doneInit) {
            doneInit = false;
        }
        // The measurement strings are only written once the extra info has loaded; a callback that
        // arrives earlier leaves them empty.
        if (mBmp_ExtInf != null) {
            //设置温度单位
            HotUnitBean hotUnitBean = new HotUnitBean();
            // The display unit comes from the module's current temperature unit setting, not from
            // the record.
            hotUnitBean.name = ModuleConfig_384G.getHotUnitName(this);
            hotUnitBean.id = ModuleConfig_384G.getHotUnitType(the);
            hotUnitBean.type = ModuleConfig_384G.getHotUnitType(the);
            mBmp_ExtInf.mHotUnitBean_Display = hotUnitBean;

            if (imageParams != null) {
                // Ambient and reflected temperatures arrive in tenths, so 253 becomes 25.3 and is
                // converted from the record's unit to the display unit before formatting with 2
                // decimals.
                double ambientTemp = HotUnitUtil.ChangeValue_Smart(imageParams.ambient / 10f, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                String ambientText = MathUtil.doubleValueChange((float) ambientTemp, 2) + mBmp_ExtInf.mHotUnitBean_Display.name;

                double reflectTemp = HotUnitUtil.ChangeValue_Smart(imageParams.reflectT / 10f, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                String reflectText = MathUtil.doubleValueChange((float) reflectTemp, 2) + mBmp_ExtInf.mHotUnitBean_Display.name;

                mBmp_ExtInf.uTemperature = ambientText;
                mBmp_ExtInf.uTemperature_reflect = reflectText;
                // Emissivity arrives in hundredths, so 95 becomes "0.95"; humidity and
                // transmittance are shown as percentages.
                mBmp_ExtInf.uEmissivity = imageParams.emiss / 100f + "";
                mBmp_ExtInf.uHumidity = imageParams.humidity + "%";
                // Replaces the raw resolution set in loadData_ExtInfo with the IR width and height
                // reported by the handler.
                mBmp_ExtInf.uResolution = imageParams.irWidth + "*" + imageParams.irHeight;
                mBmp_ExtInf.uTransmittance = imageParams.opticalTransmittance + "%";
            }
        }
    }

    private void initPdfEditPanel(boolean isShow, boolean _needSharePdf) {
        this.needSharePdf = _needSharePdf;
        // The panel and its listener are built once; later calls only update needSharePdf, attach
        // the panel and give it fresh data.
        if (mPdfReportPanelEdit == null) {
            mPdfReportPanelEdit = new PdfReportPanel_Edit(the, the, new PdfReportPanel_Edit.OnPdfEditListener() {
                @Override
                public void onProcessDialog(boolean to) {
                    // Called on the UI thread; posted so the progress dialog change is queued in
                    // order with the posted rendering.
                    mComTitleBar.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            showProgressDialog(to, " ");
                        }
                    });

                }

                @Override
                public void onPdfCreated(boolean success, String pdfPath, ReportInfo pdfInfo) {
                    try {
                        if (!success) {
                            return;
                        }
                        String localPath = ModuleConfig_384G.getLocalPath(the);
                        // For remote records, the PDF path is stored in the table at the temp
                        // folder instead of local storage.
                        if (mRecordBean.isRemoteFile) {
                            String tempPath = ModuleConfig_384G.getTempPath(the);
                            localPath = tempPath;
                        }
                        RecordTable recordTable = new RecordTable(localPath);
                        recordTable.saveRecordPdf(mRecordBean.uId, pdfPath);
                        // Storing the report info lets handleShare name the shared copy by the
                        // report title.
                        mBmp_ExtInf.mReportInfo = pdfInfo;
                        // Posted to the title bar view so that the dialog and sharing run on the
                        // UI thread.
                        mComTitleBar.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                if (needSharePdf) {
                                    handleShare();
                                } else {
                                    // Without a share request, the user is asked whether to share
                                    // the new PDF, and yes calls handleShare.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(FileBrowserActy.this);
                                    builder.setTitle("");
                                    builder.setMessage(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_pdfCreated));
                                    builder.setPositiveButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            handleShare();
                                        }
                                    });
                                    builder.setNegativeButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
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
        if (isShow) {
            RelativeLayout.LayoutParams rr1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rr1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rr1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ViewGroup viewGroup = findViewById(R.id.root);
            viewGroup.addView(mPdfReportPanelEdit.getRoot(), rr1);
            // The record, the bitmap shown now and the extra info are passed each time the panel
            // is shown, so it always works on current data.
            mPdfReportPanelEdit.setBmp_ExtInf(mRecordBean, bitmap, mBmp_ExtInf);
        }
    }

    private void initPhotoRemarkPanel(boolean isShow) {
        if (mPhotoRemarkPanel == null) {
            mPhotoRemarkPanel = new PhotoRemarkPanel(the, the, new PhotoRemarkPanel.RemarkListener() {
                @Override
                public void onSave(String remark) {
                    // The remark is written into the shared object only when it has loaded, but
                    // the save below is started either way.
                    if (mBmp_ExtInf != null)
                        mBmp_ExtInf.uMessageData = remark;
                    saveBmp_ExtInf();
                }
            });
        }
        // Detached first so that it can be added again without a parent conflict; passing false
        // only removes it.
        LayoutUtil.removeView(mPhotoRemarkPanel.getRoot());
        if (isShow) {
            RelativeLayout.LayoutParams rr1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rr1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rr1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ViewGroup viewGroup = findViewById(R.id.root);
            viewGroup.addView(mPhotoRemarkPanel.getRoot(), rr1);
            if (mBmp_ExtInf != null) {
                mPhotoRemarkPanel.setText_Remark(mBmp_ExtInf.uMessageData);
            }
            // The audio path comes from the record, and the panel is given it each time the panel
            // is shown.
            mPhotoRemarkPanel.setAudioPath(mRecordBean.dataPath_Audio);
        }
        // Remarks on remote records are shown but cannot be edited.
        if (mRecordBean.isRemoteFile) {
            Log.d("isRemoteFile", ">>>>>>>isRemoteFile>>>>>>>>>>" + mRecordBean.isRemoteFile);

            mPhotoRemarkPanel.setEditAble(false);
        }
    }

    private boolean calCoordinate() {
        // Returns true without any computation.
        return true;
    }

    private void goBack() {
        // RESULT_OK tells the calling screen that this page closed normally.
        setResult(RESULT_OK);
        finish();
    }

    private void saveBmp_ExtInf() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A clone is serialised on the worker, with the remark copied in explicitly,
                    // so the JSON holds the remark just saved.
                    Bmp_ExtInf bmp_extInf = RecordHelper.cloneBmp_ExtInf(mBmp_ExtInf);
                    bmp_extInf.uMessageData = mBmp_ExtInf.uMessageData;
                    String json = new Gson().toJson(bmp_extInf);
                    String loacalPath = ModuleConfig_384G.getLocalPath(the);
                    RecordTable recordTable = new RecordTable(loacalPath);
                    // The JSON is written to the table at local storage under the record's uId,
                    // which is what loadData_ExtInfo reads next time.
                    recordTable.saveRecordExtData(mRecordBean.uId, json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void initBottomBarListener() {
    }

    private void handleEditClick() {
    }

}
