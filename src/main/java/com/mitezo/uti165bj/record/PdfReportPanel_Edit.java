/*
 * Shows an editable preview of one thermal record and renders that preview into a PDF file. The
 * preview holds the infrared image, an optional visible-light image, capture parameters, and title
 * and remark fields. The constructor stores the listener, wires the title-bar buttons and applies
 * localized titles. setBmp_ExtInf then loads a record, sizes the image boxes to the screen width
 * and fills the labels. When the create button is pressed with a non-empty title, rendering is
 * posted to the content view's queue, and the listener receives onPdfCreated with the file path
 * and the entered title and remark, bracketed by onProcessDialog calls.
 */
package com.mitezo.uti165bj.record;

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
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.bean.RecordBean;
import com.mitezo.uti165bj.config.ModuleConfig;
import com.mitezo.uti165bj.language.LangHelp;

import java.io.File;

public class PdfReportPanel_Edit extends BaseWidget {

    /**
     * Inflated panel body, placed in the container of mComLayout_Acty. Every finder below reads
     * from it, and it is the view handed to PdfUtil.generatePdf, so whatever it holds appears in
     * the PDF while the title bar in the header does not.
     */
    View contendView;
    ComLayout_Acty mComLayout_Acty;
    ComTitleBar mComTitleBar;
    RelativeLayout lay_infrared,lay_visible;
    TextView txt_time_capture,txt_time_pdf,txt_gps,txt_resolution,txt_temp,txt_humtity,txt_distant,txt_device,txt_temp_reflect,
            txt_emissivity,txt_transmit,txt_comment;
    EditText etx_title,etx_remark;

    /**
     * Relies on initView having already run, because bindClick and updateTheme use mComTitleBar
     * and txt_comment, which are created there. updateTheme runs last, so its localized title and
     * button text replace the fixed ones set in initTitleBar.
     */
    public PdfReportPanel_Edit(Context context, Activity activity, OnPdfEditListener m) {
        super(context, activity);

        mOnPdfEditListener = m;

        bindClick();
        updateTheme();
    }

    @Override
    protected View initView() {
        mComLayout_Acty = new ComLayout_Acty(mContext);
        contendView = LayoutInflater.from(mContext).inflate(R.layout._165bj_pdf_edit_panel, null);
        // Both -1 values mean MATCH_PARENT, so the body fills the container in width and height.
        mComLayout_Acty.getLay_container().addView(contendView,  -1, -1);

        lay_infrared = contendView.findViewById(R.id.lay_infrared);
        lay_visible = contendView.findViewById(R.id.lay_visible);

        txt_time_capture = contendView.findViewById(R.id.txt_time_capture);
        txt_time_pdf = contendView.findViewById(R.id.txt_time_pdf);
        txt_gps = contendView.findViewById(R.id.txt_gps);
        txt_resolution = contendView.findViewById(R.id.txt_resolution);
        txt_temp = contendView.findViewById(R.id.txt_temp);
        txt_humtity = contendView.findViewById(R.id.txt_humtity);
        txt_distant = contendView.findViewById(R.id.txt_distant);
        txt_device = contendView.findViewById(R.id.txt_device);
        txt_temp_reflect = contendView.findViewById(R.id.txt_temp_reflect);
        txt_emissivity = contendView.findViewById(R.id.txt_emissivity);
        txt_transmit = contendView.findViewById(R.id.txt_transmit);
        txt_comment = contendView.findViewById(R.id.txt_comment);

        etx_title = contendView.findViewById(R.id.etx_title);
        etx_remark = contendView.findViewById(R.id.etx_remark);

        initTitleBar();
        return mComLayout_Acty.getRoot();
    }

    @Override
    protected void updateTheme() {
        mComTitleBar.setTitle(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_report_title));
        mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_report_createBtn));
        txt_comment.setText(LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_info_label_remark));
    }

    RecordBean recordBean;
    Bmp_ExtInf mBmp_ExtInf;
    Bitmap mBitmap,mBitmap_VIS;
    /**
     * Order matters here: mBmp_ExtInf must be set before getBitmap_Visible reads it, and
     * mBitmap_VIS before initDragViewSize, which resizes the visible box only when that bitmap
     * exists. Any exception is printed and skips the remaining steps, so the panel can hold the
     * new record while still showing the old labels.
     */
    public void setBmp_ExtInf(RecordBean recordBean, Bitmap map, Bmp_ExtInf bmp_extInf) {
        try {
            this.recordBean = recordBean;
            this.mBmp_ExtInf = bmp_extInf;
            this.mBitmap = map;
            this.mBitmap_VIS = getBitmap_Visible();

            initDragViewSize();

            // A null bitmap gives a drawable that draws nothing, so a record without visible
            // pixels shows an empty visible box.
            lay_infrared.setBackground(new BitmapDrawable(mContext.getResources(), mBitmap));
            lay_visible.setBackground(new BitmapDrawable(mContext.getResources(), mBitmap_VIS));

            setInfoStr();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Builds each line from a localized label, a ':' and a value, then writes the lines to the
     * text views and prefills the edit fields. Returns false if any step throws, and the views
     * already set keep their new text.
     */
    private boolean setInfoStr() {
        boolean bRet = true;

        try {
            String str_temp = LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_info_label_createTime)+":";
            String title_taketime = LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_info_label_pdfCreateTime)+":";
            String title_gps = LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_info_label_gps)+":";
            String title_resolution = LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_info_label_resolution)+":";
            String title_temp = LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_info_label_temper)+":";
            String title_humtidty = LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_info_label_humidity)+":";
            String title_distant = LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_info_label_distant)+":";
            String title_devicekind = LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_info_label_deviceName)+":";
            String title_reflecttemp = LangHelp.getValueByKey(mContext, 1,LangKey_Com.set_tempParam_reflectTemp)+":";
            String title_emissivity = LangHelp.getValueByKey(mContext, 1,LangKey_Com.set_sendRate)+":";
            String title_transmit = LangHelp.getValueByKey(mContext, 1,LangKey_Com.set_tempParam_transmittance)+":";

            String create_time = str_temp+ TimeUtil.long2String(mBmp_ExtInf.uCreatedTime, TimeUtil.FM_yyyy_MM_dd_HH_mm_ss);

            // Uses the moment this method runs, not the capture time or the later moment the PDF
            // is written.
            String pdf_create_time = title_taketime+TimeUtil.long2String(System.currentTimeMillis(),TimeUtil.FM_yyyy_MM_dd_HH_mm_ss);
            // The GPS line shows only its label, and the resolution line is fixed text; neither is
            // read from the record.
            String gps = title_gps;
            String resolution = title_resolution+" 160*120";
            String temp_env = "";
            try {
                // The array is read as a value, a unit type and a third integer. A short array or
                // any non-numeric entry, the third included, lands in the catch, and the line then
                // shows '.'.
                String[] temPar = mBmp_ExtInf.getTemperatureParam();
                float temp_val = Float.valueOf(temPar[0].trim());
                int tempType = Integer.valueOf(temPar[1].trim());
                Integer.valueOf(temPar[2].trim());
                int mUnitType = ModuleConfig.getHotUnitType(mContext);
                String btn_unit = HotUnitUtil.getNameByType(mUnitType);
                // convert the stored temperature into the unit chosen in the settings
                temp_val = (float) HotUnitUtil.ChangeValue_Smart(temp_val, tempType, mUnitType);
                temp_env = ""+MathUtil.doubleValueChange(temp_val, 1)+btn_unit;
            } catch (Exception err) {
                err.printStackTrace();
                temp_env = ".";
            }

            temp_env = title_temp+" "+getRealString(temp_env);
            String humtidity = title_humtidty+" "+getRealString(mBmp_ExtInf.uHumidity);
            // The distance line carries only its label and is hidden further down.
            String distant = "";
            distant = distant+title_distant;
            String devicekind = title_devicekind+" "+getRealString(mBmp_ExtInf.uModelNum);
            String reflecttemp = title_reflecttemp+" "+getRealString(mBmp_ExtInf.uTemperature_reflect);
            String emissivity = title_emissivity+" "+getRealString(mBmp_ExtInf.uEmissivity);
            String transmit = title_transmit+" "+getRealString(mBmp_ExtInf.uTransmittance);

            txt_time_capture.setText(create_time);
            txt_time_pdf.setText(pdf_create_time);
            txt_gps.setText(gps);
            txt_resolution.setText(resolution);
            txt_temp.setText(temp_env);
            txt_humtity.setText(humtidity);
            txt_distant.setText(distant);
            txt_distant.setVisibility(View.GONE);
            txt_device.setText(devicekind);

            txt_temp_reflect.setText(reflecttemp);
            txt_emissivity.setText(emissivity);
            txt_transmit.setText(transmit);

            // Both fields are cleared first so that text from a previously loaded record does not
            // carry over when the new record has none.
            etx_title.setText("");
            etx_remark.setText("");

            // The remark is prefilled from the record's message data; the report's stored desc,
            // if present, replaces it.
            if(!TextUtils.isEmpty(mBmp_ExtInf.uMessageData)){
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

        } catch (Exception err) {
            err.printStackTrace();
            bRet = false;
        }

        return bRet;
    }

    /**
     * Returns src unchanged when it is non-null and non-empty, otherwise "". A missing field
     * therefore leaves just the label and its trailing space.
     */
    private String getRealString(String src){
        String ret = "";

        try {
            if(!TextUtils.isEmpty(src)){
                return src;
            }

        } catch (Exception err) {
            err.printStackTrace();
        }

        return ret;
    }

    private double ration_X = 1;
    private double ration_Y = 1;
    private double ration_X_screen = 1;
    private double ration_Y_screen = 1;
    /**
     * Scales both image boxes to the full device width while keeping the image's aspect ratio. For
     * example, a 160×120 image on a 1080-pixel-wide device gives ff 0.75, phone_h 810, and
     * ration_X and ration_Y both 6.75. The screen ratios repeat the same calculation against
     * WIDTH_screen and HIGHT_screen.
     */
    private void initDragViewSize(){
        try {
            int w = mBmp_ExtInf.getWIDTH();
            int h = mBmp_ExtInf.getHIGHT();
            double phone_w = DeviceUtil.getDeviceWidth(mActivity);

            // h is cast before the division, so this is float division; integer division would
            // give 0 for any image wider than it is tall.
            float ff = (float) h/w;
            double phone_h = ff*phone_w;

            this.ration_X = phone_w/w;
            this.ration_Y = phone_h/h;
            // intValue truncates, so a height of 810.9 becomes 810.
            int phone_w_Int = Double.valueOf(phone_w).intValue();
            int phone_h_Int = Double.valueOf(phone_h).intValue();
            lay_infrared.getLayoutParams().width = phone_w_Int;
            lay_infrared.getLayoutParams().height = phone_h_Int;
            if(mBitmap_VIS != null){
                lay_visible.getLayoutParams().width = phone_w_Int;
                lay_visible.getLayoutParams().height = phone_h_Int;
            }
            w = mBmp_ExtInf.WIDTH_screen;
            h = mBmp_ExtInf.HIGHT_screen;
            ration_X_screen = phone_w/w;
            ration_Y_screen = phone_h/h;
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /************ 取目标数据 ******************/
    public Bitmap getBitmap_Visible(){
        // Builds an RGB_565 bitmap from the stored visible-light pixel array, or returns null when
        // the record, its visible part or the pixel array is absent. Bitmap.createBitmap throws
        // IllegalArgumentException when the array holds fewer than width×height entries; that
        // exception is caught and also yields null.
        Bitmap bmp = null;

        try {
            if(null != mBmp_ExtInf
                    && null != mBmp_ExtInf.bmp_visible
                    && null != mBmp_ExtInf.bmp_visible.pixes_rgb){
                int[] rgb = mBmp_ExtInf.bmp_visible.pixes_rgb;
                int w = mBmp_ExtInf.bmp_visible.width;
                int h = mBmp_ExtInf.bmp_visible.height;

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = 1;

                bmp = Bitmap.createBitmap(rgb, w, h, Bitmap.Config.RGB_565);
            }

        } catch (Exception err) {
            err.printStackTrace();
            bmp = null;
        }

        return bmp;
    }

    /**
     * Builds the header bar; updateTheme later replaces the fixed title and button text set here.
     * The right button is sized to its text and given an empty ColorDrawable, which draws nothing,
     * so the button has no visible background.
     */
    private void initTitleBar(){
        mComTitleBar = new ComTitleBar(mContext);
        mComTitleBar.setTitle("PDF报表");
        mComTitleBar.getBtn_right().getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mComTitleBar.getBtn_right().getLayoutParams().height = DeviceUtil.dip2px(mContext, 30);
        mComTitleBar.getBtn_right().setText("生成");
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());

        mComLayout_Acty.getHeader().addView(mComTitleBar.getRoot(), -1, -1);
        mComLayout_Acty.getHeader().setBackgroundColor(mContext.getColor(R.color.titleBar));
    }

    private void bindClick(){
        // Back removes the whole panel from its parent. The onFastClick bodies are empty, so only
        // onSingleClick acts on either button.
        mComTitleBar.getBtn_back().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                LayoutUtil.removeView(getRoot());
            }

            @Override
            protected void onFastClick(View v) {

            }
        });

        mComTitleBar.getBtn_right().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // An empty title stops here with a toast, while an empty remark is accepted.
                if(TextUtils.isEmpty(etx_title.getText().toString())){
                    ToastUtil.showShortMsg(mContext, LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_reportTitle_noEmpty));
                    return;
                }

                if (mOnPdfEditListener != null) {
                    // Shown on the UI thread before rendering is posted, and hidden after
                    // onPdfCreated.
                    mOnPdfEditListener.onProcessDialog(true);
                }

                // Posting defers rendering to a later pass of the UI thread's queue, after this
                // click handler has returned.
                contendView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The millisecond timestamp gives presses in different milliseconds
                        // different names, and the file is placed in the module's temp directory.
                        String file = ModuleConfig.getTempPath(mContext)+ File.separator+ "temp_"+System.currentTimeMillis()+ RecordHelper.SUFFIX_pdf;
                        boolean bOK = PdfUtil.generatePdf(contendView, file);

                        // Title and remark are read from the same edit fields that were just
                        // rendered, so they match the text shown in the PDF.
                        ReportInfo reportInfo = new ReportInfo();
                        reportInfo.title = etx_title.getText().toString();
                        reportInfo.desc = etx_remark.getText().toString();

                        if (mOnPdfEditListener != null) {
                            // Called on the UI thread, which owns the views, and also when
                            // generation fails (bOK false).
                            mOnPdfEditListener.onPdfCreated(bOK, file, reportInfo);
                            mOnPdfEditListener.onProcessDialog(false);
                        }
                    }
                });
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
    }

    /**
     * Assigned only in the constructor, and every use is null-checked. With a null listener, the
     * create button still writes the PDF but sends no callbacks.
     */
    OnPdfEditListener mOnPdfEditListener;
    public interface OnPdfEditListener {
        void onProcessDialog(boolean bstart);
        void onPdfCreated(boolean bOK, String path, ReportInfo reportInfo);
    }
}
