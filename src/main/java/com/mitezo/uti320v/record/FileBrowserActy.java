/*
 * Shows one recorded thermal image, passed in as a RecordBean, and offers info, remark, edit, PDF
 * report, share and delete actions through a title bar and a bottom bar. onCreate decodes the
 * image file and inflates the layout. A worker thread then reads the record's JSON extra data into
 * two Bmp_ExtInf objects and posts creation of a native image-algorithm instance to the UI thread.
 * A read-only edit panel is opened next so that its rendered shot can replace the displayed
 * bitmap. Panels are built lazily and attached to or detached from the root layout; remark and PDF
 * changes are written back through RecordTable.
 */
package com.mitezo.uti320v.record;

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
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.bean.Bmp_ExtInf;
import com.mitezo.uti320v.bean.RecordBean;
import com.mitezo.uti320v.config.Config_DeviceType;
import com.mitezo.uti320v.config.ImageAlgConfig;
import com.mitezo.uti320v.config.ModuleConfig;
import com.mitezo.uti320v.language.LangHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 单张文件 浏览、编辑、分享
 */
public class FileBrowserActy extends BaseActivity {
    /**
     * Displays the image as its background drawable, so the image stretches to whatever height
     * showImg gives its container.
     */
    private           ImageView         imageView;
    /**
     * First decoded from filePath_edit, then possibly replaced by the edit panel's captured shot;
     * recycled in onDestroy.
     */
    private           Bitmap            bitmap;//原图
    private           ComTitleBar       mComTitleBar;
    private           BottomBar_Img_Browser mBottomBar;
    /**
     * Record read from the intent extra "RecordBean"; supplies the image, extra-data, PDF and
     * audio paths and the uId used for table updates.
     */
    private           RecordBean mRecordBean;
    /**
     * Compared against the resultCode in onActivityResult; a matching result closes this screen
     * through goBack.
     */
    public static final int requestCode_startActy=1;

    /**
     * Metadata shown in the info panel and changed by remarks and PDF reports; mBmp_ExtInf_4Temp
     * is a separate object parsed from the same JSON and handed only to the edit panel.
     */
    private Bmp_ExtInf mBmp_ExtInf;
    private Bmp_ExtInf mBmp_ExtInf_4Temp;
    /**
     * Image file that is decoded for display and whose size is reported as uFileSize.
     */
    private String filePath_edit;
    long start;
    private final String TAG="FileBrowserActy";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing, mRecordBean is null and the next line throws, so the catch
        // shows the message and finishes.
        try {
            Intent it=getIntent();
            mRecordBean=(RecordBean)it.getSerializableExtra("RecordBean");
            if(mRecordBean.isRemoteFile) {
                filePath_edit=mRecordBean.imgPath_Raw;
            }else{
                filePath_edit=mRecordBean.imgPath_Raw;
            }
            reloadImg();
            // A file that cannot be decoded closes the activity before any layout is inflated.
            if(bitmap==null){
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLongMsg(the,e.getMessage());
            finish();
            return;
        }
        View view = View.inflate(this, R.layout._320v_acty_file_browser, null);
        // Applies the system status bar insets to the inflated root.
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(view);
        setContentView(view);
        //
        initView();
        showShotBitmap();

        // Any permission result comes back through onRequestPermissionsResult.
        PermissionUtil.CheckPermission_Audio(the);
    }
    /**
     * Replaces the bitmap reference with a fresh decode, so the screen reflects the file currently
     * on disk.
     */
    private void reloadImg() {
        bitmap= BitmapUtil.getBitmapByPath(filePath_edit);
    }
    /**
     * Reloads the extra data off the UI thread, then posts reFreshImg through the bottom bar's
     * view. It is used after an edit is saved; if loading throws, the refresh is never posted.
     */
    private void loadData_ExtInfo(){
        final Runnable r=new Runnable() {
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
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        };
        new Thread(r).start();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only codes 102 and 104 reach the check after the switch; other codes return at once. For
        // both, any denied permission finishes the activity.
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
    @Override
    protected void onResume() {
        super.onResume();
        // The title is re-applied from name_remote on every resume.
        if(mRecordBean!=null) {
            mComTitleBar.setTitle(mRecordBean.name_remote);
        }
    }
    /**
     * Re-decodes from disk so that a saved edit appears; an unreadable file closes the screen.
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
     * Sizes the image container to the device width while keeping the bitmap's aspect ratio.
     */
    private void showImg(Bitmap bitmap) {
        if(bitmap==null){
            return;
        }
        //
        int w=bitmap.getWidth();
        int h=bitmap.getHeight();
        // Example: a 320×240 bitmap gives a ratio of 0.75, so on a 1080-pixel-wide device the
        // container becomes 810 pixels tall.
        double bl= (float)h/w;
        View lay_img=findViewById(R.id.lay_img);
        double imgh=DeviceUtil.getDeviceWidth(this)*bl;
        // intValue truncates any fractional pixel height.
        lay_img.getLayoutParams().height= Double.valueOf(imgh).intValue();
        BitmapDrawable bd=new BitmapDrawable(getResources(),bitmap);
        imageView.setBackground(bd);

    }
    /**
     * Both bars read mRecordBean, so this runs only after onCreate has loaded it.
     */
    private void initView() {
        imageView=(ImageView)findViewById(R.id.imageView);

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
        // The switch is on resultCode, so any child that returns requestCode_startActy as its
        // result makes this screen close with RESULT_OK.
        switch (resultCode){
            case FileBrowserActy.requestCode_startActy:
                goBack();
                break;
        }
    }

    /**
     * Releases the bitmap, the panels and the native instance. Exceptions are only logged, so
     * super.onDestroy always runs.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG,"onDestroy");
        try {
            if(bitmap!=null&&!bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap=null;
            }
            if(fileEditPanel!=null)
                fileEditPanel.onDestroy();
            if(mPhotoRemarkPanel!=null)
                mPhotoRemarkPanel.onDestroy();

            // Runs after the edit panel is destroyed, because that panel was handed the same
            // native handle in openEditPanel.
            onDestroyInstance_TMix();

        }catch(Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }
    @Override
    public void onStop() {
        super.onStop();
        try {
            if(mPhotoRemarkPanel!=null)
                mPhotoRemarkPanel.onDestroy();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Builds the title bar: back closes with RESULT_OK, and the right button becomes a 25 dp share
     * icon.
     */
    private void initTitleBar() {
        LinearLayout lay_Header=findViewById(R.id.header);
        mComTitleBar=new ComTitleBar(this);
        // -1 is MATCH_PARENT for both width and height.
        lay_Header.addView(mComTitleBar.getRoot(),-1,-1);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // The cast assumes the title bar places its buttons inside a RelativeLayout.
        RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) mComTitleBar.getBtn_back().getLayoutParams();
        lp.height=DeviceUtil.dip2px(this,25);
        lp.width=DeviceUtil.dip2px(this,25);
        lp.leftMargin=DeviceUtil.dip2px(this,10);

        // share
        mComTitleBar.getBtn_right().setText("");
        mComTitleBar.getBtn_right().setBackground(getDrawable(R.drawable._com_ic_share));

        lp= (RelativeLayout.LayoutParams) mComTitleBar.getBtn_right().getLayoutParams();
        lp.height=DeviceUtil.dip2px(this,25);
        lp.width=DeviceUtil.dip2px(this,25);
        lp.rightMargin=DeviceUtil.dip2px(this,10);

        // Share always goes through the PDF panel with needShare set, so the PDF is built or
        // rebuilt before handleShare runs.
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPdfEditPanel(true,true);
            }
        });
    }
    /**
     * Shares the record's PDF. If the file does not exist, the PDF panel opens instead, and
     * sharing follows once the PDF is created. When the report has a title, the PDF is first
     * copied into the temp directory under that name. For example, the title "Boiler" gives
     * <temp>/Boiler.pdf, so the recipient sees a readable file name. Exceptions, including a null
     * mBmp_ExtInf, are only logged.
     */
    private void handleShare(){
        try {
            if(mRecordBean!=null&&!TextUtils.isEmpty(filePath_edit)) {
                String pdfPath=mRecordBean.dataPath_Pdf;
                if(!FileUtil.checkFileExit(pdfPath)){
                    initPdfEditPanel(true, true);
                    return;
                }
                //copy pdf to new file
                if(mBmp_ExtInf.mReportInfo!=null&&!TextUtils.isEmpty(mBmp_ExtInf.mReportInfo.title)){
                    String dir=ModuleConfig.getTempPath(the);
                    FileUtil.createDir(dir);
                    String destF=mBmp_ExtInf.mReportInfo.title+".pdf";
                    pdfPath=dir+File.separator+destF;
                    {
                        // Deletes any earlier copy with the same title before copying over it.
                        FileUtil.delFile(new File(pdfPath));
                        FileUtil.copy(mRecordBean.dataPath_Pdf,pdfPath,2048);
                    }
                }
                List<String>list=new ArrayList<>();
                list.add(pdfPath);
                ShareUtil.shareOne(the,"",null,list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shared by the edit flow and the snapshot flow; openEditPanel replaces it on each call.
     */
    FileEditPanel fileEditPanel;
    /**
     * Shows a progress dialog, reloads the extra data on a worker thread, then on the UI thread
     * hides the dialog and opens the edit panel in editable mode. Reloading also gives the panel a
     * freshly parsed mBmp_ExtInf_4Temp.
     */
    private void handleEditClick(){
        Runnable r=new Runnable() {
            @Override
            public void run() {
                try{
                    loadData_ExtInfo_syn();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                showProgressDialog(false,"");
                                openEditPanel(true);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        Thread t=new Thread(r);
        showProgressDialog(true,"");
        t.start();
    }
    private void initBottomBarListener() {


    }

    PhotoInfoPanel mPhotoInfoPanel;
    /**
     * Creates the panel once and always detaches it first. Re-adding a view that still has a
     * parent would throw, so this pattern lets the same panel be shown repeatedly. toAdd=false
     * simply hides it.
     */
    private void initPhotoInfoPanel(boolean toAdd){
        if(mPhotoInfoPanel==null){
            mPhotoInfoPanel=new PhotoInfoPanel(the,the);
        }
        LayoutUtil.removeView(mPhotoInfoPanel.getRoot());
        if(toAdd){
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ((ViewGroup)findViewById(R.id.root)).addView(mPhotoInfoPanel.getRoot(),lp);
        }
    }
    /**
     * Creates the bottom bar and its callbacks once; later calls only detach the bar and
     * optionally re-attach it.
     */
    private void initBottomBar(boolean toAdd){
        if(mBottomBar==null){
            mBottomBar=new BottomBar_Img_Browser(FileBrowserActy.this);
            mBottomBar.setCheckListioner(new BottomBar_Img_Browser.MyCallBack() {
                @Override
                public void onClickInfo() {
                    initPhotoInfoPanel(true);
                    if(mRecordBean!=null&&mBmp_ExtInf!=null){
                        String md=mBmp_ExtInf.uModelNum;
                        // The size is in bytes divided by 1024; for example, 153600 bytes gives
                        // 150 before MathUtil formats it and the "K" is appended.
                        String size=""+ MathUtil.doubleValueChange(mBmp_ExtInf.uFileSize/1024f, 1)+"K";
                        String time=""+RecordHelper.getTime_display(mRecordBean.captureTime);
                        String resolution=mBmp_ExtInf.uResolution;
                        String remark=mBmp_ExtInf.uMessageData;
                        String ep=mBmp_ExtInf.uEmissivity;
                        String reflected=mBmp_ExtInf.uHumidity;

                        // "." remains as the shown value whenever parsing its parameter fails.
                        String center=".";
                        String mid_right=".";

                        try {
                            // ts[0] is converted for display, and ts[1] is passed as the area
                            // argument of the unit conversion. ts[2] is parsed only to validate
                            // it; any parse or index failure leaves center as ".".
                            String[] ts= mBmp_ExtInf.getTemperatureParam();
                            float pixHot = Float.valueOf(ts[0].trim());
                            int bArea = Integer.valueOf(ts[1].trim());
                            Integer.valueOf(ts[2].trim());

                            int hotUnitType = ModuleConfig.getHotUnitType(FileBrowserActy.this.the);
                            String unitName=HotUnitUtil.getNameByType(hotUnitType);
                            //
                            pixHot= (float) HotUnitUtil.ChangeValue_Smart(pixHot, bArea, hotUnitType);
                            center=""+ MathUtil.doubleValueChange(pixHot,1)+unitName;

                        }catch(Exception e){
                            e.printStackTrace();
                        }

                        try {
                            // The distance fields are parsed only as a check; if they parse,
                            // mid_right becomes empty, and otherwise it stays ".".
                            String[] ts= mBmp_ExtInf.getDistanceParam();
                            Float.valueOf(ts[0].trim());
                            Integer.valueOf(ts[1].trim());
                            mid_right="";

                        }catch(Exception e){}

                        mPhotoInfoPanel.setData(ep,time,size," ",resolution,center,reflected,mid_right,md,remark,"","");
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
                    initPdfEditPanel(true,false);
                }
                @Override
                public void onClickDelete() {
                    //Dialog confirm
                    AlertDialog.Builder builder = new AlertDialog.Builder(FileBrowserActy.this.the);
                    builder.setTitle(LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title));
                    builder.setMessage(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips));

                    builder.setPositiveButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            showProgressDialog(true,"");

                            Runnable r=new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        //删除记录
                                        {
                                            RecordTable recordTable=new RecordTable(ModuleConfig.getLocalPath(FileBrowserActy.this.the));
                                            recordTable.deleteRecord(FileBrowserActy.this.the,mRecordBean.uId);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }finally{
                                        try{
                                            imageView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showProgressDialog(false,"");
                                                    finish();
                                                }
                                            });
                                        }catch (Exception e){}
                                    }
                                }
                            };
                            // run() executes on the dialog's UI thread, and the finish step is
                            // still posted to imageView so it runs after this callback returns.
                            r.run();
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
        LayoutUtil.removeView(mBottomBar.getRoot());
        if(toAdd) {
            ((LinearLayout)findViewById(R.id.bottom)).addView(mBottomBar.getRoot(),-1,-1);
        }
        // 禁止删除
        if(mRecordBean.isRemoteFile){
            mBottomBar.setDeleteAble(false);
        }
    }
    /**
     * Needs a temp copy of the extra data with plat_byte set; otherwise it returns and
     * fileEditPanel keeps its previous value. On first load that value is null, so showShotBitmap
     * falls back to the decoded bitmap. Any existing panel is detached and destroyed before a new
     * one is built.
     */
    private void openEditPanel(boolean canEdit){
        if(mBmp_ExtInf_4Temp==null||mBmp_ExtInf_4Temp.plat_byte==null){
            return;
        }
        RecordEditListener mEditListener=new RecordEditListener() {
            @Override
            public void onSaved(boolean isSuccess) {
                // A successful save removes the panel and reloads both the extra data and the
                // image from disk.
                if(isSuccess) {
                    View r_edit_img=fileEditPanel.getRoot();
                    LayoutUtil.removeView(r_edit_img);
                    loadData_ExtInfo();
                }
            }
        };
        if (fileEditPanel != null) {
            LayoutUtil.removeView(fileEditPanel.getRoot());
            fileEditPanel.onDestroy();
        }
        fileEditPanel=new FileEditPanel(the,the,mEditListener);
        LayoutUtil.removeView(fileEditPanel.getRoot());
        RelativeLayout relativeLayout=(RelativeLayout)findViewById(R.id.root);
        relativeLayout.addView(fileEditPanel.getRoot(),-1, -1);
        //
        fileEditPanel.setTMixInstance(mPInstance,mNativeMethods);
        fileEditPanel.setEditAble(canEdit);
        fileEditPanel.openRecord(mRecordBean,mBmp_ExtInf_4Temp);
    }
    //pdf
    boolean needSharePdf=false;
    PdfReportPanel_Edit mPdfReportPanelEdit;
    /**
     * Creates the PDF panel once, with callbacks, then detaches it and optionally re-attaches it
     * full-size, refreshing its record, bitmap and metadata each time it is shown.
     */
    private void initPdfEditPanel(boolean toAdd,boolean needShare){
        needSharePdf=needShare;
        if(mPdfReportPanelEdit==null){
            mPdfReportPanelEdit=new PdfReportPanel_Edit(the, the, new PdfReportPanel_Edit.OnPdfEditListener() {
                @Override
                public void onProcessDialog(boolean toShow) {
                    // The callback may arrive off the UI thread, so the dialog change is posted
                    // through the title bar view.
                    mComTitleBar.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            showProgressDialog(toShow," ");
                        }
                    });
                }
                @Override
                public void onPdfCreated(boolean isSuccess,String filePath,ReportInfo reportInfo) {
                    try{
                        if (!isSuccess) {
                            return;
                        }
                        String localPathPath=ModuleConfig.getLocalPath(the);
                        String localPathPath_table=localPathPath;
                        // For remote records, the PDF path is saved to a table under the temp path
                        // instead of the local path.
                        if(mRecordBean.isRemoteFile){
                            localPathPath_table=ModuleConfig.getTempPath(the);
                        }
                        //
                        RecordTable recordTable=new RecordTable(localPathPath_table);
                        recordTable.saveRecordPdf(mRecordBean.uId,filePath);
                        // Keeping the report info lets handleShare name the shared copy after the
                        // report title.
                        mBmp_ExtInf.mReportInfo=reportInfo;

                        //

                        mComTitleBar.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                if(needSharePdf){
                                    handleShare();
                                }else {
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

                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
        LayoutUtil.removeView(mPdfReportPanelEdit.getRoot());
        if(toAdd) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ((ViewGroup)findViewById(R.id.root)).addView(mPdfReportPanelEdit.getRoot(),lp);
            // Passes the current bitmap, which may already be the edit panel's captured shot
            // rather than the raw file.
            mPdfReportPanelEdit.setBmp_ExtInf(mRecordBean, bitmap,mBmp_ExtInf);
        }
    }

    PhotoRemarkPanel mPhotoRemarkPanel;
    /**
     * Creates the remark panel once, fills it with the current remark and the audio path, and
     * makes it read-only for remote records.
     */
    private void initPhotoRemarkPanel(boolean toAdd){
        if(mPhotoRemarkPanel==null){
            mPhotoRemarkPanel=new PhotoRemarkPanel(the, the, new PhotoRemarkPanel.RemarkListener() {
                @Override
                public void onSave(String remarkText) {
                    // The remark is stored on the shown metadata first, and saveBmp_ExtInf then
                    // persists it.
                    if(mBmp_ExtInf!=null){
                        mBmp_ExtInf.uMessageData=remarkText;
                    }
                    //保存备注信息到对应记录的数据表
                    saveBmp_ExtInf();
                }
            });
        }
        LayoutUtil.removeView(mPhotoRemarkPanel.getRoot());
        if(toAdd) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ((ViewGroup)findViewById(R.id.root)).addView(mPhotoRemarkPanel.getRoot(),lp);
            if (mBmp_ExtInf != null) {
                mPhotoRemarkPanel.setText_Remark(mBmp_ExtInf.uMessageData);
            }
            mPhotoRemarkPanel.setAudioPath(mRecordBean.dataPath_Audio);
        }
        if(mRecordBean.isRemoteFile){
            Log.d("isRemoteFile",">>>>>>>isRemoteFile>>>>>>>>>>"+mRecordBean.isRemoteFile);
            mPhotoRemarkPanel.setEditAble(false);
        }
    }
    /**
     * Writes the remark to the record table by uId on a worker thread. A clone of mBmp_ExtInf,
     * with the remark copied in, is serialized with Gson. Failures are only logged.
     */
    private void saveBmp_ExtInf(){
        Runnable r=new Runnable() {
            @Override
            public void run() {
                try {
                    //
                    Bmp_ExtInf mBmp_ExtInf_NeedSave= RecordHelper.cloneBmp_ExtInf(mBmp_ExtInf);
                    mBmp_ExtInf_NeedSave.uMessageData =mBmp_ExtInf.uMessageData;
                    String extInf_json=new Gson().toJson(mBmp_ExtInf_NeedSave);
                    //
                    RecordTable recordTable=new RecordTable(ModuleConfig.getLocalPath(the));
                    recordTable.saveRecordExtData(mRecordBean.uId,extInf_json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(r).start();
    }



    private void goBack(){
        // The caller always sees RESULT_OK, whether the screen was left by back or by a child
        // result.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Captures the rendered image in three stages. A worker loads the extra data; the UI thread
     * opens a read-only edit panel; a second worker waits for it, then the UI thread takes its
     * shot. If the panel is initialised at 1.2 s, the 1.5 s poll sees it, waits 1 s more, and the
     * capture runs at about 2.5 s. If the panel never initialises, the loop gives up after just
     * over 4 s and captures anyway.
     */
    private void showShotBitmap(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    loadData_ExtInfo_syn();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                openEditPanel(false);

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{

                                            //wait catch bitmap
                                            long start=System.currentTimeMillis();
                                            boolean isOK=false;
                                            while(!isOK){
                                                // A null panel means openEditPanel returned early,
                                                // so the loop stops at once and the decoded bitmap
                                                // is shown.
                                                if (fileEditPanel == null) {
                                                    break;
                                                }
                                                if(fileEditPanel.hasInit){
                                                    isOK=true;
                                                }
                                                if(isOK){
                                                    // The extra second gives the initialised panel time
                                                    // to draw before its shot is taken.
                                                    Thread.sleep(1000);
                                                    break;
                                                }
                                                if(System.currentTimeMillis()-start>4000){
                                                    break;
                                                }
                                                Thread.sleep(500);
                                            }

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if(fileEditPanel!=null) {
                                                        // The shot replaces the displayed bitmap, and the
                                                        // panel is then detached but kept so that onDestroy
                                                        // can release it.
                                                        bitmap = fileEditPanel.catchShotBitmap();
                                                        showImg(bitmap);

                                                        //
                                                        LayoutUtil.removeView(fileEditPanel.getRoot());
                                                    } else {
                                                        showImg(bitmap);
                                                    }
                                                }
                                            });

                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();

    }
    /**
     * Reads the record's JSON extra data and parses it twice, so that the edit panel's copy is
     * independent of the displayed metadata. An empty or unreadable file keeps the earlier
     * objects, and mBmp_ExtInf gets a default if none exists. Model, size, time and a fixed
     * "320*240" resolution then overwrite the JSON values. If captureTime is not a number, the
     * resolution step is skipped.
     */
    private void loadData_ExtInfo_syn(){
        //
        try {
            String extInfo= FileUtil.readFileContend(mRecordBean.dataPath_ExtData);
            if(!TextUtils.isEmpty(extInfo)){
                mBmp_ExtInf=new Gson().fromJson(extInfo,Bmp_ExtInf.class);
                mBmp_ExtInf_4Temp=new Gson().fromJson(extInfo,Bmp_ExtInf.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            if (mBmp_ExtInf == null) {
                mBmp_ExtInf=new Bmp_ExtInf();
            }
            mBmp_ExtInf.uModelNum= Config_DeviceType.getDevNameByType(mRecordBean.deviceType);
            mBmp_ExtInf.uFileSize=Math.round(FileUtil.getFileSize(filePath_edit));
            mBmp_ExtInf.uCreatedTime=Long.parseLong(mRecordBean.captureTime);
            mBmp_ExtInf.uResolution="320"+"*"+"240";

        }catch (Exception e){
            e.printStackTrace();

        }


        // The offsets are read here on the worker and captured for the UI-thread runnable that
        // creates the native instance.
        final int off_x=mBmp_ExtInf.tm_offSet_X;
        final int off_y=mBmp_ExtInf.tm_offSet_Y;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createInstance_TMix(off_x,off_y);
            }
        });

    }
    //IA
    private boolean calCoordinate(){
        return true;
    }
    /**
     * Wrapper around the native algorithm calls; creates and deletes the instance through
     * mPInstance.
     */
    private IA_NativeMethods mNativeMethods=new IA_NativeMethods();// 构造对象，方便该算法的使用
    /**
     * One-element array that receives the native instance handle as an out-parameter.
     */
    private long[] mPInstance=new long[1];
    /**
     * Becomes true after a successful createInstance; it blocks re-creation and gates
     * deleteInstance.
     */
    boolean result=false;
    /**
     * Builds the algorithm config in the app's external files directory and creates the native
     * instance from it. The assets file is copied there first, then overwritten with content
     * generated from the offsets. Once creation succeeds, later calls do nothing, so offsets from
     * later reloads never reach the instance. A failed creation leaves result false, so the next
     * load tries again.
     */
    public void createInstance_TMix(int off_x,int off_y){
        if(!result) {
            Context context = FileBrowserActy.this.the;
            // 应用专属目录下的算法配置文件路径，算法实例初始化时传入该路径
            String innerPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + ImageAlgConfig.fileName;

            //拷贝assets中的算法配置文件到应用专属目录
            AssetsUtil.copyAssertFile(context, ImageAlgConfig.fileName, innerPath);

            String configJson = ImageAlgConfig.genContent(off_x,off_y);
            FileUtil.SaveFile(innerPath,configJson);
            //

            Log.e("",">>>>>>>>>createInstance:"+configJson);
            result = mNativeMethods.createInstance(mPInstance, innerPath);//创建算法的实例，并配置模型文件的路径

        }
    }
    /**
     * Deletes the native instance only if creation succeeded.
     */
    private void onDestroyInstance_TMix(){
        if(result) {
            if (mNativeMethods != null) {
                mNativeMethods.deleteInstance(mPInstance);
            }
        }
    }
}
