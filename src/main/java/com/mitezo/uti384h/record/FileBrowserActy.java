/*
 * Shows one captured thermal image record and hosts the panels that act on it: info, remark, edit,
 * PDF report and delete. onCreate reads a RecordBean from the intent and decodes the raw image.
 * showShotBitmap then reads the record's JSON extra data on a worker thread and creates the native
 * instance on the UI thread. It opens a read-only FileEditPanel, waits a few seconds for it to
 * initialise, and replaces the shown bitmap with the panel's rendered shot. The bitmap, both
 * Bmp_ExtInf copies and the native handle in mPInstance are shared between worker threads and the
 * UI thread, and the native instance is released in onDestroy only if its creation succeeded.
 */
package com.mitezo.uti384h.record;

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
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.config.Config_DeviceType;
import com.mitezo.uti384h.config.ImageAlgConfig;
import com.mitezo.uti384h.config.ModuleConfig;
import com.mitezo.uti384h.language.LangHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 文件 浏览页 编辑页
 */
public class FileBrowserActy extends BaseActivity {

    public static final int requestCode_startActy = 1;

    private final String TAG = FileBrowserActy.class.getSimpleName();

    private ImageView imageView;
    private ComTitleBar mComTitleBar;
    private BottomBar_Img_Browser mBottomBar;

    /**
     * Image currently displayed: first the raw file decoded from filePath_edit, later replaced by
     * the edit panel's rendered shot in showShotBitmap; it is also handed to the PDF panel and
     * recycled in onDestroy.
     */
    private Bitmap bitmap;
    /**
     * Created lazily by initPhotoRemarkPanel on first use; onStop and onDestroy both call its
     * onDestroy when it exists.
     */
    PhotoRemarkPanel mPhotoRemarkPanel;
    /**
     * Created once by initPdfEditPanel; its listener stays the same for the activity's life, so
     * per-call choices are passed through fields such as needSharePdf.
     */
    PdfReportPanel_Edit mPdfReportPanelEdit;
    /**
     * 编辑 面版
     */
    private FileEditPanel fileEditPanel;

    /**
     * 元数据
     */
    private RecordBean mRecordBean;
    /**
     * Path of the raw image, taken from imgPath_Raw; reloadImg decodes it, loadData_ExtInfo_syn
     * measures its size and handleShare requires it to be non-empty.
     */
    private String filePath_edit;

    /**
     * Extra data parsed from the record's JSON and then filled with device model, file size,
     * capture time and resolution; the info panel, remark saving and PDF report all read this
     * copy.
     */
    private Bmp_ExtInf mBmp_ExtInf;

    /**
     * Second parse of the same JSON that skips the supplemental fields; only this copy is passed
     * to FileEditPanel.openRecord, and openEditPanel does nothing while it or its plat_byte is
     * null.
     */
    private Bmp_ExtInf mBmp_ExtInf_4Temp;

    /**
     *点温功能 声明句柄
     */
    private long[] mPInstance = new long[1];
    /**
     * createInstance receives mPInstance and a config file path and returns success; the same
     * array and methods object are passed to FileEditPanel, and deleteInstance releases them in
     * onDestroy.
     */
    private IA_NativeMethods mNativeMethods = new IA_NativeMethods();

    /**
     * 信息 面版
     */
    PhotoInfoPanel mPhotoInfoPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing extra makes mRecordBean null and the next line throw; the catch below then
            // shows the message as a toast and closes the activity before any layout is inflated.
            mRecordBean = (RecordBean) getIntent().getSerializableExtra("RecordBean");
            if(mRecordBean.isRemoteFile) {
                filePath_edit = mRecordBean.imgPath_Raw;
            }else{
                filePath_edit = mRecordBean.imgPath_Raw;
            }

            // The raw image is decoded synchronously before the layout exists; a null result ends
            // the activity here, so later code can assume bitmap was non-null at start-up.
            reloadImg();
            if (bitmap == null ) {
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLongMsg(the, e.getMessage());
            finish();
            return;
        }


        View view = View.inflate(this, R.layout._384h_acty_file_browser, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(view);
        setContentView(view);
        // initView must run after setContentView because it looks up views by id, and before
        // showShotBitmap, whose callbacks use imageView and the bottom bar.
        initView();

        // Starts the asynchronous extra-data load and shot rendering; until it finishes nothing
        // has been drawn into imageView.
        showShotBitmap();

        PermissionUtil.CheckPermission_Audio(the);
    }

    /**
     * Decodes the file at filePath_edit into the bitmap field; used at start-up and again by
     * reFreshImg after an edit is saved, and callers close the activity when it yields null.
     */
    private void reloadImg() {
            bitmap = BitmapUtil.getBitmapByPath(filePath_edit);
    }

    /**
     * Re-reads the extra data on a background thread, then posts reFreshImg through the bottom
     * bar's view so the image reload and display run on the UI thread; called after the edit panel
     * reports a successful save.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request codes 102 and 104, any denied permission closes the activity through the
        // check after the switch; any other request code returns without action.
        switch (requestCode) {
            case 102:
                if(!PermissionUtil.hasAllPermissionsGranted(grantResults)) {
                    finish();
                }
                break;
            case 104:
                break;
            default:
                return;
        }

        if(!PermissionUtil.hasAllPermissionsGranted(grantResults)) {
            finish();
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Guarded because onCreate can finish early with no record; the title is re-applied on
        // every resume from name_remote.
        if(mRecordBean!=null) {
            mComTitleBar.setTitle(mRecordBean.name_remote);
        }
    }

    /**
     * Shows the raw file again rather than a rendered shot, and closes the activity if the file
     * can no longer be decoded.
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
     * Scales the image to the full device width and sets the container height by the image's
     * aspect ratio. For a 384 by 288 bitmap on a 1080 px wide device, acc is 288 / 384 = 0.75, so
     * the height is 1080 × 0.75 = 810. The bitmap is set as the view's background rather than its
     * source, so it is stretched to fill the view.
     */
    private void showImg(Bitmap bitmap) {
        if(bitmap==null) {
            return;
        }
        int bitmap_W = bitmap.getWidth();
        int bitmap_h = bitmap.getHeight();
        double acc = (float) bitmap_h / bitmap_W;
        double devW = DeviceUtil.getDeviceWidth(this);
        double imgWidth = devW;
        double imgHeight = imgWidth * acc;
        // intValue truncates the fraction, so a computed height of 810.9 becomes 810 px.
        findViewById(R.id.lay_img).getLayoutParams().height = Double.valueOf(imgHeight).intValue();

        BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
        imageView.setBackground(bd);
    }

    private void initView() {
        imageView = findViewById(R.id.imageView);
        initTitleBar();
        // initBottomBar reads mRecordBean.isRemoteFile, so it depends on onCreate having set the
        // record first.
        initBottomBar(true);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A child activity returning code 1 (Activity.RESULT_FIRST_USER) closes this one too,
        // passing RESULT_OK up through goBack.
        if (resultCode == 1) {
            goBack();
        }
    }

    @Override
    public void onDestroy() {

        Log.i(TAG, "onDestroy");

        // Cleanup runs inside one try so that an exception from any step is logged and
        // super.onDestroy is still reached; steps after a failing one are skipped.
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }

            if(fileEditPanel!=null) {
                fileEditPanel.onDestroy();
            }


            if(mPhotoRemarkPanel!=null) {
                mPhotoRemarkPanel.onDestroy();
            }

            // Releases the native instance only if createInstance_TMix succeeded earlier.
            onDestroyInstance_TMix();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs each time the activity leaves the screen, in addition to the call made again in
        // onDestroy.
        try {
            if(mPhotoRemarkPanel!=null) {
                mPhotoRemarkPanel.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back button leaves through goBack. The right button becomes a 25 dp share icon that
     * opens the PDF panel with sharing requested, so a freshly created report is shared without a
     * prompt.
     */
    private void initTitleBar() {
        LinearLayout header = findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(this);
        header.addView(mComTitleBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        // The cast assumes the title bar's buttons sit in a RelativeLayout; the margins keep both
        // 25 dp icons 10 dp from the screen edges.
        RelativeLayout.LayoutParams layoutParams_back = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_back().getLayoutParams();
        layoutParams_back.height = DeviceUtil.dip2px(this, 25);
        layoutParams_back.width = DeviceUtil.dip2px(this, 25);
        layoutParams_back.leftMargin = DeviceUtil.dip2px(this, 10);


        mComTitleBar.getBtn_right().setText("");
        mComTitleBar.getBtn_right().setBackground(getDrawable(R.drawable._com_ic_share));
        RelativeLayout.LayoutParams layoutParams_right = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_right().getLayoutParams();
        layoutParams_right.height = DeviceUtil.dip2px(this, 25);
        layoutParams_right.width = DeviceUtil.dip2px(this, 25);
        layoutParams_right.rightMargin = DeviceUtil.dip2px(this, 10);

        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Sharing always goes through the PDF panel first; handleShare runs later from
              // onPdfCreated once the report exists.
              initPdfEditPanel(true,true);
            }
        });
    }

    /**
     * Shares the record's PDF. If no PDF exists on disk, it opens the PDF panel with sharing
     * requested, and the panel's onPdfCreated calls back here. If the report has a title, the PDF
     * is copied into the temp directory under that title, so a title of "Panel A" is shared as
     * "Panel A.pdf" instead of the stored file name.
     */
    private void handleShare() {
        try {
            if(mRecordBean==null || TextUtils.isEmpty(filePath_edit)) {
                return;
            }

            String pdfPath = mRecordBean.dataPath_Pdf;
            if(!FileUtil.checkFileExit(pdfPath)) {
                //无pdf文件 则生成
                initPdfEditPanel(true,true);
                return;
            }

            if(mBmp_ExtInf.mReportInfo!=null && !TextUtils.isEmpty(mBmp_ExtInf.mReportInfo.title)) {
                //拷贝至临时目录，使用临时路径pdf分享
                String tempPath = ModuleConfig.getTempPath(the);
                FileUtil.createDir(tempPath);

                String pdfName = mBmp_ExtInf.mReportInfo.title + ".pdf";
                String dstPath = tempPath + File.separator + pdfName ;
                //删除掉前 拷贝的临时文件
                FileUtil.delFile(new File(dstPath));

                FileUtil.copy(pdfPath,dstPath,1024 * 2);
                pdfPath = dstPath;
            }

            List<String> pdfs = new ArrayList<>();
            pdfs.add(pdfPath);
            ShareUtil.shareOne(the, "", null, pdfs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog, reloads the extra data on a worker thread, then hides the dialog
     * and opens an editable panel on the UI thread. loadData_ExtInfo_syn posts createInstance_TMix
     * to the UI thread before this method's own runOnUiThread is queued, so the native instance
     * has been created before openEditPanel hands its handle over.
     */
    private void handleEditClick() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadData_ExtInfo_syn();

                    //允许编辑
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                showProgressDialog(false,"");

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
        showProgressDialog(true,"");
        thread.start();
    }

    /**
     * Lazily creates the info panel. It is always detached first and re-added on top of the root
     * layout when shown, so repeated calls never attach it twice; the bottom bar and the remark
     * and PDF panels follow the same pattern.
     */
    private void initPhotoInfoPanel(boolean show) {
        if(mPhotoInfoPanel==null){
            mPhotoInfoPanel = new PhotoInfoPanel(the, the);
        }
        LayoutUtil.removeView(mPhotoInfoPanel.getRoot());
        if(show){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ((ViewGroup) findViewById(R.id.root)).addView(mPhotoInfoPanel.getRoot(), layoutParams);
        }
    }

    /**
     * The listener is attached only when the bar is first created, so re-showing the bar does not
     * register callbacks again. Remote records have delete disabled.
     */
    private void initBottomBar(boolean show) {
        if(mBottomBar==null) {
            mBottomBar = new BottomBar_Img_Browser(this);
            initBottomBarListener();
        }
        LayoutUtil.removeView(mBottomBar.getRoot());

        if(show) {
            ((LinearLayout) findViewById(R.id.bottom)).addView(mBottomBar.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }

        //远程展示 不允许删除
        if(mRecordBean.isRemoteFile) {
            mBottomBar.setDeleteAble(false);
        }
    }

    /**
     * Any previous edit panel is detached and destroyed before a new one is built, so only one
     * panel at a time shares the native handle. On a successful save, the new panel detaches
     * itself and loadData_ExtInfo reloads the data and redraws the image.
     */
    private void openEditPanel(boolean editAble) {
        if(mBmp_ExtInf_4Temp==null || mBmp_ExtInf_4Temp.plat_byte==null) {
            return;
        }
        if (fileEditPanel != null) {
            LayoutUtil.removeView(fileEditPanel.getRoot());
            fileEditPanel.onDestroy();
        }
        fileEditPanel = new FileEditPanel(the, the, new RecordEditListener() {
            @Override
            public void onSaved(boolean updateSuccess) {
                if(updateSuccess){
                    LayoutUtil.removeView(fileEditPanel.getRoot());
                    loadData_ExtInfo();
                }
            }
        });
        LayoutUtil.removeView(fileEditPanel.getRoot());
        ((RelativeLayout) findViewById(R.id.root)).addView(fileEditPanel.getRoot(), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        //配置 功能实例 句柄
        fileEditPanel.setTMixInstance(mPInstance,mNativeMethods);
        fileEditPanel.setEditAble(editAble);
        fileEditPanel.openRecord(mRecordBean, mBmp_ExtInf_4Temp);
    }

    /**
     * Remembers whether the next PDF creation should be shared at once (true) or followed by a
     * yes/no share prompt (false); the latest call to initPdfEditPanel decides.
     */
    boolean needSharePdf;
    /**
     * The panel and its listener are created only once; later calls just update needSharePdf,
     * re-attach the panel and pass it the current record, bitmap and extra data.
     */
    private void initPdfEditPanel(boolean show,boolean needSharePdf) {
        this.needSharePdf = needSharePdf;
        if(mPdfReportPanelEdit ==null){
            mPdfReportPanelEdit = new PdfReportPanel_Edit(the, the, new PdfReportPanel_Edit.OnPdfEditListener() {
                @Override
                public void onProcessDialog(boolean show) {
                    // Called on the UI thread; posted so the dialog change is queued in order with
                    // the posted rendering.
                    mComTitleBar.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            showProgressDialog(show," ");
                        }
                    });
                }

                @Override
                public void onPdfCreated(boolean success,String path, ReportInfo reportInfo) {
                    try {
                        if (!success) {
                            return;
                        }
                        // Local records keep the PDF under the local path and remote ones under
                        // the temp path; RecordTable stores the PDF path for the record's uId, and
                        // reportInfo is kept so handleShare can name the shared copy after its
                        // title.
                        String curPath = ModuleConfig.getLocalPath(the);
                        String baseSavePath = curPath;

                        if(mRecordBean.isRemoteFile) {
                            baseSavePath = ModuleConfig.getTempPath(the);
                        }

                        RecordTable mRecordTable = new RecordTable(baseSavePath);
                        mRecordTable.saveRecordPdf(mRecordBean.uId,path);
                        mBmp_ExtInf.mReportInfo = reportInfo;

                        // The share or prompt is posted through the title bar's view so it runs on
                        // the UI thread.
                        mComTitleBar.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                if(FileBrowserActy.this.needSharePdf) {
                                    handleShare();
                                    return;
                                }else{
                                    //此处增加提示用户分享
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
        if(show){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ((ViewGroup) findViewById(R.id.root)).addView(mPdfReportPanelEdit.getRoot(), layoutParams);

            // Passes the bitmap currently on screen, which is the rendered shot once
            // showShotBitmap has finished.
            mPdfReportPanelEdit.setBmp_ExtInf(mRecordBean,bitmap,mBmp_ExtInf);

        }
    }

    /**
     * Lazily creates the remark panel. Its save callback writes the remark into mBmp_ExtInf and
     * persists the extra data in the background. Remote records are shown read-only.
     */
    private void initPhotoRemarkPanel(boolean show){
        if(mPhotoRemarkPanel==null){
            mPhotoRemarkPanel = new PhotoRemarkPanel(the, the, new PhotoRemarkPanel.RemarkListener() {
                @Override
                public void onSave(String remark) {
                    if(mBmp_ExtInf!=null) {
                        mBmp_ExtInf.uMessageData = remark;
                    }
                    saveBmp_ExtInf();
                }
            });
        }
        LayoutUtil.removeView(mPhotoRemarkPanel.getRoot());
        if(show){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ((ViewGroup) findViewById(R.id.root)).addView(mPhotoRemarkPanel.getRoot(), layoutParams);

            if (mBmp_ExtInf != null) {
                mPhotoRemarkPanel.setText_Remark(mBmp_ExtInf.uMessageData);
            }
            mPhotoRemarkPanel.setAudioPath(mRecordBean.dataPath_Audio);
        }
        //远程展示 不允许编辑
        if(mRecordBean.isRemoteFile) {
            Log.d("isRemoteFile",">>>>>>>isRemoteFile>>>>>>>>>>" + mRecordBean.isRemoteFile);
            mPhotoRemarkPanel.setEditAble(false);
        }
    }

    private void initBottomBarListener(){
        mBottomBar.setCheckListioner(new BottomBar_Img_Browser.MyCallBack() {
            @Override
            public void onClickInfo() {
                // The info panel is shown even when no data is available yet; it is filled only
                // when both the record and its extra data exist.
                initPhotoInfoPanel(true);

                if(mRecordBean == null || mBmp_ExtInf == null) {
                    return;
                }

                //设备型号
                String model = mBmp_ExtInf.uModelNum;
                //文件大小
                String size = MathUtil.doubleValueChange(mBmp_ExtInf.uFileSize / 1024.0F,1) + "K";
                //捕捉时间
                String time = RecordHelper.getTime_display(mRecordBean.captureTime) + "";
                //分辨率
                String resulution = mBmp_ExtInf.uResolution;
                //批注
                String remark = mBmp_ExtInf.uMessageData;
                String distance = ".";

                String emissivity,temperature,humidity;
                emissivity = mBmp_ExtInf.uEmissivity;
                //温度
                try{
                    // The first parameter is the temperature value and the second its unit type;
                    // the third is parsed only so that a malformed entry fails here. The value is
                    // converted into the unit the user has chosen. A missing or unparsable element
                    // falls into the catch and is shown as ".".
                    String[] params = mBmp_ExtInf.getTemperatureParam();
                    float emi = Float.valueOf(params[0].trim());
                    int eType = Integer.valueOf(params[1].trim());
                    Integer.valueOf(params[2].trim());
                    int unitType = ModuleConfig.getHotUnitType(the);
                    String unit = HotUnitUtil.getNameByType(unitType);
                    temperature = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(emi,eType,unitType) ,1) + unit;
                }catch (Exception e) {
                    e.printStackTrace();
                    temperature = ".";
                }
                //湿度
                humidity = mBmp_ExtInf.uHumidity;
                //距离
                try{
                    String[] distParams = mBmp_ExtInf.getDistanceParam();
                    Float.valueOf(distParams[0].trim());
                    Integer.valueOf(distParams[1].trim());
                    distance = "";
                }catch (Exception e) {
                }
                // The arguments are positional: emissivity, time, size, an unused blank,
                // resolution, temperature, humidity, distance, model, remark and two empty values.
                mPhotoInfoPanel.setData(emissivity,time,size," ",resulution,temperature,humidity,distance,model,remark,"","");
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
                initPdfEditPanel(true,false);
            }

            // After confirmation the record is deleted on a worker thread using the local path.
            // The finally block posts the dialog close and finish, so the activity closes whether
            // or not deletion succeeded.
            @Override
            public void onClickDelete() {
                //提示
                AlertDialog.Builder builder = new AlertDialog.Builder(the);
                builder.setTitle(LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title));
                builder.setMessage(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips));
                builder.setPositiveButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FileBrowserActy.this.showProgressDialog(true,"");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final String dir = ModuleConfig.getLocalPath(the);
                                    RecordTable mRecordTable = new RecordTable(dir);
                                    mRecordTable.deleteRecord(the, mRecordBean.uId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }finally {
                                    try {
                                        imageView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                FileBrowserActy.this.showProgressDialog(false,"");
                                                FileBrowserActy.this.finish();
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
                builder.create().show();

            }
        });
    }

    /**
     * Serialises a clone of mBmp_ExtInf with Gson and stores it as the record's extra data under
     * the local path, on a background thread. The local variable shadows the field of the same
     * name, so mBmp_ExtInf_4Temp itself is left unchanged. The remark is copied onto the clone
     * explicitly.
     */
    private void saveBmp_ExtInf() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bmp_ExtInf mBmp_ExtInf_4Temp = RecordHelper.cloneBmp_ExtInf(mBmp_ExtInf);
                    mBmp_ExtInf_4Temp.uMessageData = mBmp_ExtInf.uMessageData;

                    String content = new Gson().toJson(mBmp_ExtInf_4Temp);
                    final String dir = ModuleConfig.getLocalPath(FileBrowserActy.this.the);
                    RecordTable mRecordTable = new RecordTable(dir);
                    mRecordTable.saveRecordExtData(mRecordBean.uId,content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        thread.start();
    }

    /**
     * Reports RESULT_OK to the caller before closing.
     */
    private void goBack() {
        setResult(RESULT_OK);
        finish();
    }


    /**
     * Renders the record through a hidden, read-only edit panel and shows the panel's capture. A
     * third thread polls every 500 ms. Once hasInit is seen it waits 1 s more; it gives up after
     * more than 4 s. If hasInit turns true at 1.2 s, the check at 1.5 s sees it and the capture
     * happens at about 2.5 s. If it never turns true, the loop ends at about 4.5 s and captures
     * anyway.
     */
    private void showShotBitmap(){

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
                                            long start = System.currentTimeMillis();
                                            boolean canScreenShot_Div = false;
                                            while (!canScreenShot_Div) {
                                                // fileEditPanel stays null when openEditPanel
                                                // returned early for lack of plat_byte; the loop
                                                // then ends at once and the raw bitmap is shown.
                                                if (fileEditPanel == null) {
                                                    break;
                                                }
                                                if (fileEditPanel.hasInit) {
                                                    canScreenShot_Div = true;
                                                }
                                                if (canScreenShot_Div ) {
                                                    Thread.sleep(1000);
                                                    break;
                                                }
                                                if (System.currentTimeMillis() - start > 4 * 1000) { //4s超时
                                                    break;
                                                }
                                                Thread.sleep(500);
                                            }


                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (fileEditPanel != null) {
                                                        // The capture replaces the bitmap field, so later
                                                        // PDF creation uses the rendered shot, and the panel
                                                        // is then removed from the screen.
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
     * Runs on worker threads. The JSON is parsed twice so the editor's copy is a separate object
     * from the one that gets supplemental fields. An empty or unreadable file leaves both fields
     * as they were, and mBmp_ExtInf falls back to a new default object. A non-numeric captureTime
     * throws, and the fixed resolution assignment after it is skipped.
     */
    private void loadData_ExtInfo_syn() {
        //读取 额外信息
        try {
            String content = FileUtil.readFileContend(mRecordBean.dataPath_ExtData);
            if (!TextUtils.isEmpty(content)) {
                mBmp_ExtInf = new Gson().fromJson(content, Bmp_ExtInf.class);

                mBmp_ExtInf_4Temp = new Gson().fromJson(content, Bmp_ExtInf.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //补充 设备信息
        try {
            if(mBmp_ExtInf==null) {
                mBmp_ExtInf = new Bmp_ExtInf();
            }

            mBmp_ExtInf.uModelNum = Config_DeviceType.getDevNameByType(mRecordBean.deviceType);
            mBmp_ExtInf.uFileSize = Math.round(FileUtil.getFileSize(filePath_edit));
            mBmp_ExtInf.uCreatedTime = Long.parseLong(mRecordBean.captureTime);
            mBmp_ExtInf.uResolution = "384*288";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Offsets are copied into final locals before the native instance creation is posted to
        // the UI thread.
        final int leftOffset = mBmp_ExtInf.tm_offSet_X;
        final int topOffset = mBmp_ExtInf.tm_offSet_Y;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createInstance_TMix(leftOffset, topOffset);
            }
        });
    }

    /**
     * True once native creation has succeeded; it stops repeated creation and allows deletion in
     * onDestroy.
     */
    boolean result=false;
    long start;
    /**
     * Copies the algorithm config asset into the app's external files directory, writes a
     * generated config with the offsets to the same path, and creates the native instance from
     * that file. Once creation has succeeded, later calls do nothing, so the offsets from the
     * first successful call stay in effect.
     */
    public void createInstance_TMix(int leftOffset, int topOffset) {
        if(!result) {
            Context the = this.the;
            String filespath = the.getExternalFilesDir(null).getAbsolutePath() + File.separator + ImageAlgConfig.fileName;
            AssetsUtil.copyAssertFile(the, ImageAlgConfig.fileName, filespath);

            String config1 = ImageAlgConfig.genContent(leftOffset, topOffset);
            FileUtil.SaveFile(filespath, config1);

            Log.e("",">>>>>>>>>createInstance:" + config1);

            result = mNativeMethods.createInstance(mPInstance, filespath);
        }

    }

    /**
     * Skips deletion when no instance was created, so deleteInstance only ever receives a handle
     * that createInstance produced.
     */
    private void onDestroyInstance_TMix() {
        if(!result) {
            return;
        }

        if(mNativeMethods != null ){
            mNativeMethods.deleteInstance(mPInstance);
        }
    }

    private boolean calCoordinate() {
       return true;
    }
}
