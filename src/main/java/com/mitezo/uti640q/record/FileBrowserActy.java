/*
 * Displays one saved image record passed in the launching Intent, together with its extended
 * measurement info, and offers info, remark, edit, PDF report, share and delete actions. onCreate
 * decodes the bitmap from the record's raw image path, builds the title bar and bottom bar, then
 * loadData_ExtInfo fills mBmp_ExtInf on a worker thread, either from the cached JSON file or by
 * parsing the image bytes, and posts an image refresh back to the UI thread. The bottom-bar
 * callbacks and the share button open overlay panels that read and update mBmp_ExtInf. PDF
 * creation feeds back into handleShare. initView must run before loadData_ExtInfo, because the
 * loader posts its refresh through mBottomBar.
 */
package com.mitezo.uti640q.record;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.mitezo.common.BaseActivity;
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
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.bean.Bmp_ExtInf;
import com.mitezo.uti640q.bean.RecordBean;
import com.mitezo.uti640q.config.Config_DeviceType;
import com.mitezo.uti640q.config.ModuleConfig;
import com.mitezo.uti640q.language.LangHelp;
import com.mitezo.uti640q.socket.parser.DataParser_ImgFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileBrowserActy extends BaseActivity {

    private final String TAG = FileBrowserActy.class.getSimpleName();
    /**
     * Record received through the Intent extra keyed by RecordBean's simple class name; most
     * methods dereference it without a null check.
     */
    private RecordBean mRecordBean;
    /**
     * Extended image info shared across threads: it is assigned and filled on worker threads, then
     * read and changed by the panels on the UI thread.
     */
    private Bmp_ExtInf mBmp_ExtInf;
    private BottomBar_Img_Browser mBottomBar;
    private FileEditPanel fileEditPanel;
    /**
     * Path of the image that is decoded for display and whose size is reported in the info panel.
     */
    private String filePath_edit;
    private ComTitleBar mComTitleBar;
    /**
     * Currently decoded image; each reloadImg replaces it, and onDestroy recycles it.
     */
    private Bitmap bitmap;
    private ImageView imageView;
    PhotoInfoPanel mPhotoInfoPanel;
    /**
     * Compared against the result code, not the request code, in onActivityResult.
     */
    public static final int requestCode_startActy = 1;
    PdfReportPanel_Edit mPdfReportPanelEdit;
    PhotoRemarkPanel mPhotoRemarkPanel;
    /**
     * Read later, inside the PDF-created callback, so the flag from the most recent
     * initPdfEditPanel call decides whether sharing starts at once or after asking.
     */
    boolean needSharePdf;
    /**
     * Time of the previous back press, used by onBackPressed to require a double press. It starts
     * at 0, so the first press never exits.
     */
    long lastClickTime_back;
    long start;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A missing extra leaves mRecordBean null, and the next line then throws; the catch
            // below shows the message and closes the screen.
            mRecordBean = (RecordBean) getIntent().getSerializableExtra(RecordBean.class.getSimpleName());
            if(mRecordBean.isRemoteFile){
                filePath_edit = mRecordBean.imgPath_Raw;
            } else {
                filePath_edit = mRecordBean.imgPath_Raw;
            }
            // The image is decoded before any layout is inflated, so a file that cannot be decoded
            // closes the activity without building the UI.
            reloadImg();
            if(bitmap  == null ){
                finish();
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
            ToastUtil.showLongMsg(the,e.getMessage());
            finish();
            return;
        }

        // The steps below run in this order for a reason: initView creates mBottomBar and
        // imageView, showImg needs imageView, and loadData_ExtInfo later posts through mBottomBar.
        View view  = View.inflate(this,R.layout._640q_acty_file_browser,null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(view);
        setContentView(view);
        initView();
        showImg(bitmap);
        loadData_ExtInfo();
        PermissionUtil.CheckPermission_Audio(the);
    }

    private void reloadImg(){
        // Decodes the image from disk again on every call. Because of this, a refresh picks up
        // changes the edit panel has written to the same file.
        bitmap  =  BitmapUtil.getBitmapByPath(filePath_edit);

    }

    private void loadData_ExtInfo() {
        // The dialog is hidden in the worker's finally block, so it closes whether loading
        // succeeded or failed.
        showProgressDialog(true, " ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String dataPath_ExtData = mRecordBean.dataPath_ExtData;
                    String imgPath_Raw = mRecordBean.imgPath_Raw;
                    String ExtData_Str = FileUtil.readFileContend(dataPath_ExtData);
                    // Cached JSON takes priority. On a repeat call with an empty cache file, the
                    // previous mBmp_ExtInf is kept, so the image is not parsed again.
                    if (false==TextUtils.isEmpty(ExtData_Str)) {
                        mBmp_ExtInf = new Gson().fromJson(ExtData_Str, Bmp_ExtInf.class);
                    }
                    if (mBmp_ExtInf == null) {
                        // When there is no cached info, it is extracted from the image file itself
                        // and written to dataPath_ExtData. Later calls can then read the JSON
                        // instead of parsing again.
                        byte[] photoData = FileUtil.readFileToBytes(imgPath_Raw);
                        DataParser_ImgFile bmpDataParser  = new DataParser_ImgFile(photoData);
                        //返回解析到的扩展信息
                        if(bmpDataParser.parserData()){
                            Bmp_ExtInf mBmp_ExtInf_Temp = Handle_getPhotoFile.getBmp_ExtInfo_ByParser(bmpDataParser);
                            FileUtil.SaveFile(dataPath_ExtData,new Gson().toJson(mBmp_ExtInf_Temp));
                            mBmp_ExtInf = mBmp_ExtInf_Temp;
                            //提取音频文件
                            if(bmpDataParser.bytes_uVoiceData != null&&bmpDataParser.bytes_uVoiceData.length>0){
                                //保存到临时文件夹
                                String dir_temp  = ModuleConfig.getTempPath(the);
                                FileUtil.createDir(dir_temp);
                                // File name is the current time in milliseconds plus "_.m4a", so
                                // each extraction writes a new file rather than overwriting an
                                // older one.
                                String file_audio = dir_temp+ File.separator+System.currentTimeMillis()+"_"+".m4a";
                                FileUtil.writeBytesToFileClassic(bmpDataParser.bytes_uVoiceData,file_audio);
                                //写入数据库
                                if(mRecordBean.isRemoteFile){
                                    new RecordTable(ModuleConfig.getTempPath(the)).saveRecordAudio(mRecordBean.uId,file_audio);
                                }else{
                                    new RecordTable(ModuleConfig.getLocalPath(the)).saveRecordAudio(mRecordBean.uId,file_audio);
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    showProgressDialog(false, " ");
                }

                try {
                    // Ensures the fields below always have an object to fill, even when both the
                    // cache and the parser failed.
                    if (mBmp_ExtInf == null) {
                        mBmp_ExtInf = new Bmp_ExtInf();
                    }
                    // These device and file fields are overwritten on every load, whatever the
                    // JSON or the parser supplied.
                    mBmp_ExtInf.uModelNum = Config_DeviceType.getDevNameByType(mRecordBean.deviceType);
                    mBmp_ExtInf.uFileSize = Math.round(FileUtil.getFileSize(filePath_edit));
                    // A captureTime that is not numeric throws here, which skips the refresh
                    // posted below. The exception is only printed.
                    mBmp_ExtInf.uCreatedTime = Long.parseLong(mRecordBean.captureTime);
                    mBmp_ExtInf.uResolution = "640*512";
                    // Posting through a view moves reFreshImg onto the UI thread, because this
                    // code runs on the worker thread.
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
        // Only request codes 102 and 104 are handled; results for any other code return at once.
        switch (requestCode){
            case 102:
            case 104:
                break;
            default:
                return;
        }
        // If any of the requested permissions is denied, the screen closes.
        if(!PermissionUtil.hasAllPermissionsGranted(grantResults)){
            finish();
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
            // Re-decodes the image on each resume, so edits saved while the activity was in the
            // background show up. If the file is gone, the activity finishes.
            reFreshImg();
            if(mRecordBean!= null){
                mComTitleBar.setTitle(mRecordBean.name_remote);
            }
    }

    @Override
    public void onBackPressed() {
        System.out.println("按下了back键   onBackPressed()");
        // Back exits only on a second press within 1000 ms. For example, presses at 5000 ms and
        // 5600 ms differ by 600, which is below 1000, so the second press exits; a gap of 1200
        // only records the new time.
        long cTime = System.currentTimeMillis();
        if(cTime - lastClickTime_back<1000){
            super.onBackPressed();
        }
        lastClickTime_back = cTime;
    }

    private void reFreshImg(){
           reloadImg();
             // A file that has disappeared or cannot be decoded closes the screen instead of
             // keeping a stale image.
             if(bitmap == null){
                 finish();
                 return;
             }
            showImg(bitmap);
    }

    private void showImg(Bitmap bitmap){
        if(bitmap  == null){
            return;
        }
        int bmp_W = bitmap.getWidth();
        int bmp_H = bitmap.getHeight();
        // The image container gets the device width times the image's height/width ratio. For
        // example, a 640x512 image gives r = 0.8, and on a 1080 px wide device the container is
        // 864 px tall.
        double r = (float) bmp_H / bmp_W;
        double n = DeviceUtil.getDeviceWidth(this) * r;
        findViewById(R.id.lay_img).getLayoutParams().height = Double.valueOf(n).intValue();
        BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
        // The bitmap is set as the background, so it stretches to the container whose height was
        // just set to keep the aspect ratio.
        imageView.setBackground(bd);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode. A child activity that returns 1 makes this screen also finish
        // with RESULT_OK.
        switch (resultCode) {
            case requestCode_startActy:
                goBack();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG,"onDestroy");
        try{
            // The bitmap is recycled only once, and the field is cleared so later code sees null
            // rather than a recycled bitmap.
            if(bitmap != null&&bitmap.isRecycled()==false){
                bitmap.recycle();
                bitmap = null;
            }
            if(fileEditPanel !=null){
                fileEditPanel.onDestroy();
            }
            if(mPhotoRemarkPanel!= null){
                mPhotoRemarkPanel.onDestroy();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        try{
            // The remark panel is released whenever the activity stops, and again in onDestroy.
            // initPhotoRemarkPanel reuses the same instance if it is opened again.
            if(mPhotoRemarkPanel != null){
                mPhotoRemarkPanel.onDestroy();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void initTitleBar() {
        LinearLayout header = findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(this);
        // The -1 values are MATCH_PARENT for both width and height.
        header.addView(mComTitleBar.getRoot(), -1, -1);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_back().getLayoutParams();
        buttonLayoutParams.height = DeviceUtil.dip2px(this, 25);
        buttonLayoutParams.width = DeviceUtil.dip2px(this, 25);
        buttonLayoutParams.leftMargin = DeviceUtil.dip2px(this, 10);

        // The right button's text is replaced by a share icon, and the button is sized to 25 dp
        // with a 10 dp right margin, the same as the back button.
        mComTitleBar.getBtn_right().setText("");
        mComTitleBar.getBtn_right().setBackground(getDrawable(R.drawable._com_ic_share));
        RelativeLayout.LayoutParams bt_layoutParams = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_right().getLayoutParams();
        bt_layoutParams.height = DeviceUtil.dip2px(this, 25);
        bt_layoutParams.width = DeviceUtil.dip2px(this, 25);
        bt_layoutParams.rightMargin = DeviceUtil.dip2px(this, 10);

        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing always goes through the PDF panel with the share flag set. After
                // creation, the callback calls handleShare.
                initPdfEditPanel(true,true);
            }
        });

    }

    private void handleShare() {
        try{
            if (mRecordBean == null||TextUtils.isEmpty(filePath_edit)) {
                return;
            }
            String filePath_pdf = mRecordBean.dataPath_Pdf;
            // Without an existing PDF, the report panel is opened in share mode and this call
            // ends; handleShare runs again from the PDF-created callback.
            if(!FileUtil.checkFileExit(filePath_pdf)){
                initPdfEditPanel(true,true);
              return;
            }


            // With a report title, the PDF is copied into the temp folder as "<title>.pdf", so the
            // shared file carries that name. For example, the title Roof gives temp/Roof.pdf. Any
            // earlier copy of that name is deleted first.
            if(mBmp_ExtInf.mReportInfo != null&&TextUtils.isEmpty(mBmp_ExtInf.mReportInfo.title)==false){
                String dir = ModuleConfig.getTempPath(the);
                FileUtil.createDir(dir);
                String newName  =  mBmp_ExtInf.mReportInfo.title+".pdf";
                String newPath  = dir+File.separator+newName;
                File newFile = new File(newPath);
                FileUtil.delFile(newFile);
                FileUtil.copy(filePath_pdf,newPath,2048);
                filePath_pdf  = newPath;
            }

            List<String> bmpList = new ArrayList<>();
            bmpList.add(filePath_pdf);
            // Shares a one-element list holding the PDF path, which is either the original or the
            // renamed copy.
            ShareUtil.shareOne(the, "", null, bmpList);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void handleEditClick() {
    }

    private void initPhotoInfoPanel(boolean isShow) {
        // The panel is created once and reused. removeView detaches it from any earlier parent
        // before it is added again, because an Android view cannot be added while it still has a
        // parent.
        if (mPhotoInfoPanel == null) {
            mPhotoInfoPanel = new PhotoInfoPanel(the,the);
        }
        LayoutUtil.removeView(mPhotoInfoPanel.getRoot());
        if (isShow) {
            // The panel fills the root RelativeLayout and is pinned to its top-left, overlaying
            // the image.
            RelativeLayout.LayoutParams rule_layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rule_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rule_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            RelativeLayout rootView = (RelativeLayout) findViewById(R.id.root);
            rootView.addView(mPhotoInfoPanel.getRoot(), rule_layoutParams);
        }
    }

    private void initBottomBar(boolean isShow) {
        if (mBottomBar == null) {
            mBottomBar = new BottomBar_Img_Browser(this);
            mBottomBar.setCheckListioner(new BottomBar_Img_Browser.MyCallBack() {
                @Override
                public void onClickInfo() {
                    // The panel is shown before the data check, so it opens empty when the
                    // extended info has not loaded yet.
                    initPhotoInfoPanel(true);
                    if (mRecordBean == null || mBmp_ExtInf == null) {
                        return;
                    }
                    String photoName = mBmp_ExtInf.uModelNum;
                    // Bytes are converted to KB with one decimal. For example, 327680 bytes gives
                    // 320.0K.
                    float fileSize_k = mBmp_ExtInf.uFileSize / 1024.0f;
                    String photoSize = MathUtil.doubleValueChange(fileSize_k, 1) + "K";
                    String photoTime = "" + RecordHelper.getTime_display(mRecordBean.captureTime);
                    String photoResolution = mBmp_ExtInf.uResolution;
                    String comment = mBmp_ExtInf.uMessageData;
                    String emissivity = mBmp_ExtInf.uEmissivity;
                    String humidity = mBmp_ExtInf.uHumidity;
                    if(!TextUtils.isEmpty(humidity)){
                        // A value such as "60RH" has its "RH" text removed before display, leaving
                        // "60".
                        humidity = humidity.replace("RH","");
                    }
                    String distance = ".";
                    String reflectTemperature = mBmp_ExtInf.uTemperature_reflect;
                    String centralPoint_Tamp = "";
                    try{
                        // The temperature parameters are read by index: [0] is the centre value,
                        // [1] must parse as an integer, and [2] is the precision passed to the
                        // unit conversion.
                        String [] tAll = mBmp_ExtInf.getTemperatureParam();
                        float ctPoint  = Float.valueOf(tAll[0].trim());
                        String centralPoint_Tamp_unit = "";
                        int dataRaw = Integer.valueOf(tAll[1].trim());
                        int dataPrecion = Integer.valueOf(tAll[2].trim());

                        int unitType = ModuleConfig.getHotUnitType(the);
                        //转换温度单位
                        centralPoint_Tamp_unit = HotUnitUtil.getNameByType(unitType);
                        // The centre value is converted to the user's chosen unit, rounded to one
                        // decimal, and given that unit's name as a suffix.
                        ctPoint = (float) HotUnitUtil.ChangeValue_Smart(ctPoint, dataPrecion, unitType);
                        centralPoint_Tamp = MathUtil.doubleValueChange(ctPoint, 1)+centralPoint_Tamp_unit ;

                        //转换反射温度单位
                        float  Temp_reflect_f = Float.valueOf(reflectTemperature);
                        // The reflected temperature is converted with the same precision and unit
                        // as the centre value.
                        Temp_reflect_f = (float) HotUnitUtil.ChangeValue_Smart(Temp_reflect_f, dataPrecion,unitType);
                        reflectTemperature = MathUtil.doubleValueChange(Temp_reflect_f, 1)+centralPoint_Tamp_unit;

                    }catch (Exception e){
                        e.printStackTrace();
                        // Any parse failure, including one in the reflected temperature, sets the
                        // centre value to "."; reflectTemperature keeps whatever value it had
                        // reached.
                        centralPoint_Tamp = ".";
                    }
                    //距离参数能解析时不显示占位符
                    try{
                        String [] distances = mBmp_ExtInf.getDistanceParam();
                        Float.valueOf(distances[0].trim());
                        Integer.valueOf(distances[1].trim());
                        distance = "";
                    }catch (Exception e){
                    }
                    mPhotoInfoPanel.setData(emissivity, photoTime, photoSize, " ", photoResolution, centralPoint_Tamp, humidity, distance, photoName, comment, reflectTemperature, "");
                }

                @Override
                public void onClickComment() {
                    //打开备注面板
                    initPhotoRemarkPanel(true);
                }

                @Override
                public void onClickEdit() {

                    openEditPanel();
                }

                @Override
                public void onClickPdf() {
                    initPdfEditPanel(true,false);
                }

                @Override
                public void onClickDelete() {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(the);
                    dialog.setTitle(LangHelp.getValueByKey(the,0,LangKey_Com.com_dialog_Title));
                    dialog.setMessage(LangHelp.getValueByKey(the,2,LangKey_Com.photo_dialog_deleteTips));
                    dialog.setPositiveButton(LangHelp.getValueByKey(the,2,LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            showProgressDialog(true,"");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Deletion always targets the table under the local path.
                                        // For remote records, the delete button is disabled
                                        // further below.
                                        new RecordTable(ModuleConfig.getLocalPath(the)).deleteRecord(the,mRecordBean.uId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        // The screen closes after the attempt even when the delete
                                        // failed, because the finally block posts the close to the
                                        // UI thread.
                                        imageView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showProgressDialog(false,"");
                                                finish();
                                            }
                                        });
                                    }
                                }
                            }).start();
                        }
                    });
                    dialog.setNegativeButton(LangHelp.getValueByKey(the,2,LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    dialog.create().show();
                }
            });
        }
        // The bar is detached before being added again, so that this method can be called more
        // than once.
        LayoutUtil.removeView(mBottomBar.getRoot());
        if (isShow) {

            LinearLayout bottom = findViewById(R.id.bottom);
            bottom.addView(mBottomBar.getRoot(), -1, -1);
        }
        // Records from the device cannot be deleted from this screen.
        if (mRecordBean.isRemoteFile) {
            mBottomBar.setDeleteAble(false);
        }

    }

    private void initBottomBarListener() {

    }

    private void openEditPanel() {
        // Editing requires the extended info together with its plat_byte data; otherwise the edit
        // action does nothing.
        if(mBmp_ExtInf == null||mBmp_ExtInf.plat_byte == null){
            return;
        }
        // A new edit panel is built on every call and replaces the field; the previous one is
        // released first.
        if (fileEditPanel != null) {
            LayoutUtil.removeView(fileEditPanel.getRoot());
            fileEditPanel.onDestroy();
        }
        fileEditPanel = new FileEditPanel(the,the, new RecordEditListener() {
            @Override
            public void onSaved(boolean isSaved) {
                // After a successful save, the panel is removed and the extended info is reloaded.
                // That reload also re-decodes the image. When nothing was saved, the panel stays
                // open.
                if (isSaved) {
                    LayoutUtil.removeView(fileEditPanel.getRoot());
                    loadData_ExtInfo();
                }
            }
        });

        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.root);
        rootView.addView(fileEditPanel.getRoot(), -1, -1);
        // The panel is attached to the root before the record and the current extended info are
        // handed to it.
        fileEditPanel.openRecord(mRecordBean, mBmp_ExtInf);
    }

    private void initPdfEditPanel(boolean isShow,boolean isNeedShare) {
        needSharePdf = isNeedShare;
        // The panel and its listener are created once; later calls only change needSharePdf and
        // re-attach the panel.
        if(mPdfReportPanelEdit == null){
            mPdfReportPanelEdit = new PdfReportPanel_Edit(the,the, new PdfReportPanel_Edit.OnPdfEditListener() {
                @Override
                public void onProcessDialog(boolean isShow) {
                    // The progress callback may come from a worker thread, so showProgressDialog
                    // is posted to the UI thread.
                    mComTitleBar.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            showProgressDialog(isShow," ");
                        }
                    });
                }

                @Override
                public void onPdfCreated(boolean isSuc, String filePath, ReportInfo mReportInfo) {
                    try{
                        if (!isSuc) {
                            return;
                        }
                        //写入数据库
                        String localPath = ModuleConfig.getLocalPath(the);
                        //远程文件也存在临时文件夹
                        String dbPath  = mRecordBean.isRemoteFile ?ModuleConfig.getTempPath(the):localPath;
                        new RecordTable(dbPath).saveRecordPdf(mRecordBean.uId,filePath);
                        // Storing the report info here lets handleShare name the shared copy after
                        // the report title.
                        mBmp_ExtInf.mReportInfo = mReportInfo;

                        mComTitleBar.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                // In share mode the PDF is shared at once; otherwise the user is
                                // asked first.
                                if(needSharePdf){
                                    handleShare();
                                }else {
                                    //提示用户是否进行分享
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(FileBrowserActy.this);
                                    dialog.setTitle("");
                                    dialog.setMessage(LangHelp.getValueByKey(the,2,LangKey_Com.photo_dialog_pdfCreated));
                                    dialog.setPositiveButton(LangHelp.getValueByKey(the,2,LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            handleShare();
                                        }
                                    });
                                    dialog.setNegativeButton(LangHelp.getValueByKey(the,2,LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    });
                                    dialog.create().show();
                                }
                            }
                        });

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }

        LayoutUtil.removeView(mPdfReportPanelEdit.getRoot());
        if(isShow){
            RelativeLayout.LayoutParams rule_layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rule_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rule_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            RelativeLayout rootView = (RelativeLayout) findViewById(R.id.root);
            rootView.addView(mPdfReportPanelEdit.getRoot(), rule_layoutParams);
            // The panel gets the current record, bitmap and extended info each time it is shown,
            // so it reflects the latest reload.
            mPdfReportPanelEdit.setBmp_ExtInf(mRecordBean,bitmap,mBmp_ExtInf);
        }
    }

    private void initPhotoRemarkPanel(boolean isShow) {
        if (mPhotoRemarkPanel == null) {
            mPhotoRemarkPanel = new PhotoRemarkPanel(the,the, new PhotoRemarkPanel.RemarkListener() {
                @Override
                public void onSave(String remark) {
                    // The remark is kept in memory only when info exists, but saveBmp_ExtInf is
                    // called either way.
                    if(mBmp_ExtInf != null){
                        mBmp_ExtInf.uMessageData  = remark;
                    }
                    saveBmp_ExtInf();
                }
            });
        }
        LayoutUtil.removeView(mPhotoRemarkPanel.getRoot());
        if (isShow) {
            RelativeLayout.LayoutParams rule_layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rule_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rule_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            RelativeLayout rootView = (RelativeLayout) findViewById(R.id.root);
            rootView.addView(mPhotoRemarkPanel.getRoot(), rule_layoutParams);
            // Skipped while mBmp_ExtInf has not been loaded yet.
            if (mBmp_ExtInf != null) {
                // The audio path is set on every show, whether or not extended info has loaded.
                mPhotoRemarkPanel.setText_Remark(mBmp_ExtInf.uMessageData);
            }
            mPhotoRemarkPanel.setAudioPath(mRecordBean.dataPath_Audio);
        }
        // Remote records are shown read-only in the remark panel.
        if(mRecordBean.isRemoteFile){
            Log.d("isRemoteFile",">>>>>>>isRemoteFile>>>>>>>>>>"+mRecordBean.isRemoteFile);
            mPhotoRemarkPanel.setEditAble(false);
        }
    }
    /**
     * 修改Bmp_ExtInf  写入到ExtData
     */
    private void saveBmp_ExtInf(){
        // Serializes a copy of the current info, with the current remark copied onto it, and
        // stores it in the record table under the local path. This runs on a worker thread, and an
        // exception is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bmp_ExtInf bmp_ExtInf = RecordHelper.cloneBmp_ExtInf(mBmp_ExtInf);
                    bmp_ExtInf.uMessageData = mBmp_ExtInf.uMessageData;
                    String ExtData_Str = new Gson().toJson(bmp_ExtInf);
                    new RecordTable(ModuleConfig.getLocalPath(the)).saveRecordExtData(mRecordBean.uId, ExtData_Str);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    private boolean calCoordinate() {
        boolean isSuc = true;

        return isSuc;
    }


    private void goBack() {
        // Returns RESULT_OK to the caller before closing; both the back button and
        // onActivityResult use this path.
        setResult(RESULT_OK);
        finish();
    }

}
