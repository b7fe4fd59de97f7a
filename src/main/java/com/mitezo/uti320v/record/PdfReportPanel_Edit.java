/*
 * Shows an editable preview of one thermal photo report and renders it to a PDF file. A caller
 * passes the record, the infrared bitmap and its extra info to setBmp_ExtInf, which sizes both
 * image areas to the screen width, builds the visible-light bitmap from raw pixels and fills the
 * info labels and editors. The title bar's create button checks the title, then renders
 * contendView to a temp PDF on the UI thread and reports the path, result and typed title and
 * remark through OnPdfEditListener. The back button removes the panel's root view.
 */
package com.mitezo.uti320v.record;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitezo.common.bean.ReportInfo;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.common.util.PdfUtil;
import com.mitezo.common.util.TimeUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComLayout_Acty;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.bean.Bmp_ExtInf;
import com.mitezo.uti320v.bean.RecordBean;
import com.mitezo.uti320v.config.ModuleConfig;
import com.mitezo.uti320v.language.LangHelp;

import java.io.File;

public class PdfReportPanel_Edit extends BaseWidget {

    RelativeLayout lay_infrared;
    RelativeLayout lay_visible;

    TextView txt_time_capture;
    TextView txt_time_pdf;
    TextView txt_gps;
    TextView txt_resolution;
    TextView txt_temp;
    TextView txt_humtity;
    TextView txt_distant;
    TextView txt_device;
    TextView txt_temp_reflect;
    TextView txt_emissivity;
    TextView txt_transmit;
    TextView txt_comment;

    /**
     * The inflated content is also what PdfUtil.generatePdf draws, so every label, image and
     * edited text placed in it ends up in the PDF.
     */
    View contendView;

    EditText etx_title;
    EditText etx_remark;

    /**图片对象,自定义类**/
    Bmp_ExtInf mBmp_ExtInf;
    /**实际像素的bitmap**/
    Bitmap mBitmap;
    /**
     * Null when the extra info carries no visible-light pixels; see getBitmap_Visible.
     */
    Bitmap mBitmap_VIS;
    RecordBean recordBean;

    /**
     * May be null. Both the click handler and the posted render task check it before each
     * callback.
     */
    OnPdfEditListener mOnPdfEditListener;
    ComLayout_Acty mComLayout_Acty;
    ComTitleBar mComTitleBar;
    /**
     * 监听回调
     */
    public interface OnPdfEditListener{
        void onProcessDialog(boolean isShow);
        void onPdfCreated(boolean bResult,String filePath,ReportInfo info);
    }

    /**
     * bindClick and updateTheme dereference mComTitleBar, which is created only in initView
     * through initTitleBar. The view must therefore already be built when they run here, or both
     * would throw.
     */
    public PdfReportPanel_Edit(Context context,Activity activity,OnPdfEditListener listener) {
        super(context,activity);
        mOnPdfEditListener = listener;
        bindClick();
        updateTheme();
    }

    @Override
    protected void updateTheme() {
        // Runs after initTitleBar and replaces its hard-coded title and button texts with values
        // from the language table.
        mComTitleBar.setTitle(LangHelp.getValueByKey(mContext,2, LangKey_Com.photo_report_title));
        mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(mContext,2, LangKey_Com.photo_report_createBtn));
        txt_comment.setText(LangHelp.getValueByKey(mContext,2, LangKey_Com.photo_info_label_remark));
    }

    @Override
    protected View initView() {
        mComLayout_Acty = new ComLayout_Acty(mContext);

        contendView = LayoutInflater.from(mContext).inflate(R.layout._320v_pdf_edit_panel,null);
        // The -1, -1 sizes are MATCH_PARENT for both width and height.
        mComLayout_Acty.getLay_container().addView(contendView,-1,-1);

        lay_infrared = (RelativeLayout)contendView.findViewById(R.id.lay_infrared);
        lay_visible = (RelativeLayout)contendView.findViewById(R.id.lay_visible);

        txt_time_capture = (TextView)contendView.findViewById(R.id.txt_time_capture);
        txt_time_pdf = (TextView)contendView.findViewById(R.id.txt_time_pdf);
        txt_gps = (TextView)contendView.findViewById(R.id.txt_gps);
        txt_resolution = (TextView)contendView.findViewById(R.id.txt_resolution);
        txt_temp = (TextView)contendView.findViewById(R.id.txt_temp);
        txt_humtity = (TextView)contendView.findViewById(R.id.txt_humtity);
        txt_distant = (TextView)contendView.findViewById(R.id.txt_distant);
        txt_device = (TextView)contendView.findViewById(R.id.txt_device);
        txt_temp_reflect = (TextView)contendView.findViewById(R.id.txt_temp_reflect);
        txt_emissivity = (TextView)contendView.findViewById(R.id.txt_emissivity);
        txt_transmit = (TextView)contendView.findViewById(R.id.txt_transmit);
        txt_comment = (TextView)contendView.findViewById(R.id.txt_comment);
        etx_title = (EditText)contendView.findViewById(R.id.etx_title);
        etx_remark = (EditText)contendView.findViewById(R.id.etx_remark);

        initTitleBar();

        return mComLayout_Acty.getRoot();
    }

    /**
     * Scale factors from image pixels (ration_X/Y) and from the recorded screen size
     * (ration_X_screen/Y_screen) to on-screen size. They stay 1 until initDragViewSize computes
     * them.
     */
    private double ration_X = 1;
    private double ration_Y = 1;
    private double ration_X_screen = 1;
    private double ration_Y_screen = 1;
    /**
     *
     * @param recordBean 照片对象
     * @param bitmap  原始像素图片(像素红外图片)
     * @param bmp_extInf  pdf基础数据
     */
    public void setBmp_ExtInf(RecordBean recordBean, Bitmap bitmap, Bmp_ExtInf bmp_extInf){
        // The order is needed: getBitmap_Visible reads mBmp_ExtInf, so that field is set first.
        // initDragViewSize checks mBitmap_VIS, so the visible bitmap is built before sizing. Any
        // exception is only printed, which can leave the panel partly filled.
        try {
            this.recordBean          = recordBean;
            this.mBmp_ExtInf         = bmp_extInf;
            this.mBitmap             = bitmap;
            this.mBitmap_VIS         = getBitmap_Visible();

            initDragViewSize();

            lay_infrared.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
            // If mBitmap_VIS is null, the drawable has no bitmap and the visible area keeps the
            // size from its layout.
            lay_visible.setBackground(new BitmapDrawable(mContext.getResources(), mBitmap_VIS));
            setInfoStr();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds every "label: value" line from mBmp_ExtInf and resets the title and remark editors.
     * It returns false only if something outside the inner temperature block throws. A failure
     * there can leave some labels with their earlier text.
     */
    private boolean setInfoStr() {
        try {
            String labCreateTime = LangHelp.getValueByKey(mContext,2, LangKey_Com.photo_info_label_createTime)+":";
            String labPdfTime    = LangHelp.getValueByKey(mContext,2, LangKey_Com.photo_info_label_pdfCreateTime)+":";
            String labGps        = LangHelp.getValueByKey(mContext,2, LangKey_Com.photo_info_label_gps)+":";
            String labResolution = LangHelp.getValueByKey(mContext,2, LangKey_Com.photo_info_label_resolution)+":";
            String labTemper     = LangHelp.getValueByKey(mContext,2, LangKey_Com.photo_info_label_temper)+":";
            String labHumdity    = LangHelp.getValueByKey(mContext,2, LangKey_Com.photo_info_label_humidity)+":";
            String labDistant    = LangHelp.getValueByKey(mContext,2, LangKey_Com.photo_info_label_distant)+":";
            String labDevice     = LangHelp.getValueByKey(mContext,2, LangKey_Com.photo_info_label_deviceName)+":";
            String labTReflect   = LangHelp.getValueByKey(mContext,1, LangKey_Com.set_tempParam_reflectTemp)+":";
            String labEmiss      = LangHelp.getValueByKey(mContext,1, LangKey_Com.set_sendRate)+":";
            String labTrans      = LangHelp.getValueByKey(mContext,1, LangKey_Com.set_tempParam_transmittance)+":";


            // If the temperature parameters are missing or fail to parse, the inner catch leaves
            // this "." and the line shows the label followed by ".".
            String strTemper = ".";
            try {
                // Index 0 holds the temperature value and index 1 the flag passed to the unit
                // conversion. Each entry is trimmed before parsing, so "25.3 " parses to 25.3.
                String[] uTemperature_Param = mBmp_ExtInf.getTemperatureParam();

                float fTemper        = Float.valueOf(uTemperature_Param[0].trim());
                int float_flag  = Integer.valueOf(uTemperature_Param[1].trim());
                int int_digt    = Integer.valueOf(uTemperature_Param[2].trim());

                int unitType = ModuleConfig.getHotUnitType(mContext);
                String unitStr = HotUnitUtil.getNameByType(unitType);

                // Converts the stored value into the unit chosen in ModuleConfig, then appends
                // that unit's name from HotUnitUtil.
                float smartTemp = (float) HotUnitUtil.ChangeValue_Smart(fTemper, float_flag, unitType);
                strTemper = MathUtil.doubleValueChange(smartTemp, 1)+unitStr;
            }catch (Exception e){
                e.printStackTrace();
            }
            String createTimeStr = labCreateTime+TimeUtil.long2String(mBmp_ExtInf.uCreatedTime, TimeUtil.FM_yyyy_MM_dd_HH_mm_ss);
            String pdfTimeStr    = labPdfTime   +TimeUtil.long2String(System.currentTimeMillis(), TimeUtil.FM_yyyy_MM_dd_HH_mm_ss);
            // The GPS and distance lines get only their labels, with no value appended. The
            // distance line is also hidden below.
            String gpsStr        = labGps;
            // Each value goes through getRealString, so a null field shows as an empty value
            // instead of the text "null".
            String resolutionStr = labResolution+" "+ getRealString(mBmp_ExtInf.uResolution);
            String temperStr     = labTemper    +" "+ getRealString(strTemper);
            String humdityStr    = labHumdity   +" "+ getRealString(mBmp_ExtInf.uHumidity);
            String distantStr    = ""+labDistant;
            String deviceStr     = labDevice    +" "+ getRealString(mBmp_ExtInf.uModelNum);
            String tReflectStr   = labTReflect  +" "+ getRealString(mBmp_ExtInf.uTemperature_reflect);
            String emissStr      = labEmiss     +" "+ getRealString(mBmp_ExtInf.uEmissivity);
            String transStr      = labTrans     +" "+ getRealString(mBmp_ExtInf.uTransmittance);

            txt_time_capture.setText(createTimeStr);
            txt_time_pdf.setText(pdfTimeStr);
            txt_gps.setText(gpsStr);
            txt_resolution.setText(resolutionStr);
            txt_temp.setText(temperStr);
            txt_humtity.setText(humdityStr);
            txt_distant.setText(distantStr);
            txt_distant.setVisibility(View.GONE);
            txt_device.setText(deviceStr);
            txt_temp_reflect.setText(tReflectStr);
            txt_emissivity.setText(emissStr);
            txt_transmit.setText(transStr);

            // Both editors are cleared first so a reused panel never keeps the text of an earlier
            // photo.
            etx_title.setText("");
            etx_remark.setText("");

            // The photo's own message is the default remark. A non-empty description in a saved
            // ReportInfo, checked next, overrides it, and a saved title fills the title editor.
            if (!TextUtils.isEmpty(mBmp_ExtInf.uMessageData)) {
                etx_remark.setText(mBmp_ExtInf.uMessageData);
            }

            if(mBmp_ExtInf.mReportInfo != null){
                if(!TextUtils.isEmpty(mBmp_ExtInf.mReportInfo.title)){
                    etx_title.setText(mBmp_ExtInf.mReportInfo.title);
                }
                if(!TextUtils.isEmpty(mBmp_ExtInf.mReportInfo.desc)){
                    etx_remark.setText(mBmp_ExtInf.mReportInfo.desc);
                }
            }

            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns content unchanged when it is non-empty, and "" for null or empty input.
     */
    private String getRealString(String content){
        String val = "";
        try {
            if(!TextUtils.isEmpty(content)){
                return content;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Fits the infrared image to the full device width and keeps its aspect ratio. The visible
     * area gets the same size only when a visible bitmap exists.
     */
    private void initDragViewSize(){
        try {
            int bw = mBmp_ExtInf.getWIDTH();
            int bh = mBmp_ExtInf.getHIGHT();
            double screenWidth = (double) DeviceUtil.getDeviceWidth(mActivity);

            // bh is cast to float before dividing, which avoids integer division. For example,
            // bw=256, bh=192 and width 1080 give 192/256*1080 = 810.
            double screenHight = (float) bh / bw * screenWidth;

            // With the numbers above, ration_X = 1080/256 = 4.21875 and ration_Y = 810/192 =
            // 4.21875. The two are equal, apart from float rounding, because the height keeps the
            // aspect ratio.
            ration_X = screenWidth / bw;
            ration_Y = screenHight / bh;

            // The layout sizes are truncated to int, so 810.9 becomes 810.
            int ww = Double.valueOf(screenWidth).intValue();
            int hh = Double.valueOf(screenHight).intValue();

            lay_infrared.getLayoutParams().width = ww;
            lay_infrared.getLayoutParams().height = hh;

            if(mBitmap_VIS != null) {
                lay_visible.getLayoutParams().width = ww;
                lay_visible.getLayoutParams().height = hh;
            }

            int sw = mBmp_ExtInf.WIDTH_screen;
            int sh = mBmp_ExtInf.HIGHT_screen;

            // These map coordinates recorded against WIDTH_screen/HIGHT_screen onto the same
            // on-screen width and height.
            ration_X_screen = screenWidth / sw;
            ration_Y_screen = screenHight / sh;

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns null unless mBmp_ExtInf, its bmp_visible and that object's pixel array are all
     * present.
     */
    public Bitmap getBitmap_Visible() {
        Bitmap bitmap = null;
        try {
            if (mBmp_ExtInf != null) {
                if(mBmp_ExtInf.bmp_visible != null) {
                    if (mBmp_ExtInf.bmp_visible.pixes_rgb != null) {
                        int[] pix_rgb_new = mBmp_ExtInf.bmp_visible.pixes_rgb;
                        int cam_width_new = mBmp_ExtInf.bmp_visible.width;
                        int cam_hight_new = mBmp_ExtInf.bmp_visible.height;

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inSampleSize = 1;
                        // Builds an RGB_565 bitmap, which has no alpha, from the ARGB int array.
                        // If the array holds fewer than width*height values, createBitmap throws,
                        // the catch prints the error, and null is returned.
                        bitmap = Bitmap.createBitmap(pix_rgb_new, cam_width_new, cam_hight_new, Bitmap.Config.RGB_565);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(mContext);

        mComTitleBar.setTitle("PDF报表");

        // The right button is made to wrap its text at 30dp high. Its background is an empty
        // ColorDrawable, so it shows only its text.
        mComTitleBar.getBtn_right().getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mComTitleBar.getBtn_right().getLayoutParams().height = DeviceUtil.dip2px(mContext,30);
        mComTitleBar.getBtn_right().setText("生成");
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());

        mComLayout_Acty.getHeader().addView(mComTitleBar.getRoot(),-1,-1);
        mComLayout_Acty.getHeader().setBackgroundColor(mContext.getColor(R.color.titleBar));

    }

    private void bindClick(){
        mComTitleBar.getBtn_back().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // Back simply detaches this panel's root view. No listener callback is made.
                LayoutUtil.removeView(getRoot());
            }

            @Override
            protected void onFastClick(View view) {

            }
        });
        mComTitleBar.getBtn_right().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // An empty title blocks generation: a toast is shown, and neither the dialog nor
                // the PDF is started.
                if(TextUtils.isEmpty(etx_title.getText().toString())){
                    ToastUtil.showShortMsg(mContext,LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_reportTitle_noEmpty));
                    return;
                }

                if(mOnPdfEditListener != null){
                    // The progress dialog is shown here. It is hidden only from the posted task
                    // below, and only if a listener is set.
                    mOnPdfEditListener.onProcessDialog(true);
                }

                // Rendering is posted to the UI thread, which owns the views, so both listener
                // callbacks run on the UI thread. The editor text is also read there.
                contendView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each export gets a new name from the current milliseconds in the module
                        // temp folder, such as temp_<millis> followed by the PDF suffix. Earlier
                        // files are not overwritten.
                        String pdfPath = ModuleConfig.getTempPath(mContext) + File.separator+"temp_"+System.currentTimeMillis()+ RecordHelper.SUFFIX_pdf;
                        // Renders the whole content view, so the title and remark as currently
                        // typed appear in the PDF.
                        boolean bResult = PdfUtil.generatePdf(contendView,pdfPath);

                        ReportInfo info = new ReportInfo();
                        // The typed title and remark are returned separately, so the listener gets
                        // the text itself as well as the rendered file.
                        info.title = etx_title.getText().toString();
                        info.desc = etx_remark.getText().toString();


                        if(mOnPdfEditListener != null){
                            // onPdfCreated runs before the dialog is hidden. It receives the path
                            // even when bResult is false.
                            mOnPdfEditListener.onPdfCreated(bResult,pdfPath,info);
                            mOnPdfEditListener.onProcessDialog(false);
                        }
                    }
                });


            }

            @Override
            protected void onFastClick(View view) {

            }
        });
    }
}
