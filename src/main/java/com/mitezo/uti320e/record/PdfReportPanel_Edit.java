/*
 * Builds an editable PDF report page for one thermal record, with the infrared image and an
 * optional visible-light image each in its own frame. setBmp_ExtInf takes the record, the infrared
 * bitmap and its extended info, and rebuilds the visible image from raw pixels. It then scales
 * both frames to the device width and fills the labelled info lines and the title and remark
 * fields. Tapping the title bar's right button checks that a title was typed, renders the whole
 * content view to a timestamped PDF in the temp folder, and hands the result, the path and the
 * typed texts to the OnPdfEditListener, with show and hide progress calls around it. The
 * constructor's bindClick and updateTheme use views that only initView creates, so those views
 * must exist when the base constructor returns.
 */
package com.mitezo.uti320e.record;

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
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.bean.RecordBean;
import com.mitezo.uti320e.config.ModuleConfig;
import com.mitezo.uti320e.language.LangHelp;

import java.io.File;

public class PdfReportPanel_Edit extends BaseWidget {

    /**
     * Receives the PDF result and the progress-dialog requests; when it is null, the PDF is still
     * generated but no one is told.
     */
    OnPdfEditListener mOnPdfEditListener;

    public PdfReportPanel_Edit(Context context, Activity activity
    ,OnPdfEditListener onPdfEditListener
    ) {
        super(context, activity);
        this.mOnPdfEditListener = onPdfEditListener;
        bindClick();
        updateTheme();
    }

    ComLayout_Acty mComLayout_Acty;
    /**
     * Root of the inflated panel layout: it is the parent of every info view and the exact view
     * PdfUtil renders, so what it shows is what the report contains.
     */
    View contendView;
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
    EditText etx_title;
    EditText etx_remark;

    @Override
    protected View initView() {
        mComLayout_Acty = new ComLayout_Acty(mContext);
        contendView = LayoutInflater.from(mContext).inflate(R.layout._320e_pdf_edit_panel, null);
        // The content fills the wrapper's container, and the wrapper's root is what initView
        // returns and what the back button later detaches.
        mComLayout_Acty.getLay_container().addView(contendView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
        // Overwrites the title and button texts that initTitleBar set with localized strings, and
        // sets the remark label.
        mComTitleBar.setTitle(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_report_title));
        mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_report_createBtn));
        txt_comment.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark));
    }

    /**
     * State from the last setBmp_ExtInf call; setInfoStr and initDragViewSize read mBmp_ExtInf and
     * only catch and log errors while it is unset.
     */
    RecordBean recordBean;
    Bmp_ExtInf mBmp_ExtInf;
    Bitmap mBitmap_VIS;
    Bitmap mBitmap;

    public void setBmp_ExtInf(RecordBean recordBean,Bitmap mBitmap, Bmp_ExtInf bmp_extInf) {
        try {
            this.recordBean = recordBean;
            this.mBmp_ExtInf = bmp_extInf;
            this.mBitmap = mBitmap;
            // The visible bitmap must be built before initDragViewSize, which sizes the visible
            // frame only when mBitmap_VIS is non-null.
            mBitmap_VIS = getBitmap_Visible();
            initDragViewSize();
            lay_infrared.setBackground(new BitmapDrawable(mContext.getResources(), mBitmap));
            lay_visible.setBackground(new BitmapDrawable(mContext.getResources(), mBitmap_VIS));
            setInfoStr();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds each info line as a localized label, a colon and a value, then writes them to the
     * text views and preloads the title and remark edits. It returns false if anything throws,
     * though setBmp_ExtInf ignores the result.
     */
    private boolean setInfoStr() {
        boolean result = true;
        try {

            String time_capture = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_createTime) + ":";
            String time_pdf = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_pdfCreateTime) + ":";
            String gps = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_gps) + ":";
            String resolution = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_resolution) + ":";
            String temper = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_temper) + ":";
            String humidity = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_humidity) + ":";
            String distant = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_distant) + ":";
            String deviceName = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_deviceName) + ":";
            String temp_reflect = LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_tempParam_reflectTemp) + ":";
            String emissivity = LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_sendRate) + ":";
            String transmit = LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_tempParam_transmittance) + ":";

            // Stays "." when the temperature parameter array is missing, too short or not numeric,
            // so the line still shows something.
            String str_temper = ".";
            try {
                // Index 0 is parsed as a float, and indices 1 and 2 as integers; Integer.valueOf
                // rejects a decimal such as "0.95", which also falls back to ".".
                String[] Str_Param = mBmp_ExtInf.getTemperatureParam();
                float ambientTemperature = Float.valueOf(Str_Param[0].trim());
                int emi = Integer.valueOf(Str_Param[1].trim());
                int transmittance = Integer.valueOf(Str_Param[2].trim());
                int uUnitType = ModuleConfig.getHotUnitType(mContext);
                String name = HotUnitUtil.getNameByType(uUnitType);
                // The ambient value and emi go to HotUnitUtil.ChangeValue_Smart with the
                // configured unit type. The result goes through MathUtil.doubleValueChange with 1,
                // and the unit name for the same type is appended.
                str_temper = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(ambientTemperature, emi, uUnitType), 1) + name;
            } catch (Exception e) {
                e.printStackTrace();
            }

            time_capture +=TimeUtil.long2String(mBmp_ExtInf.uCreatedTime, TimeUtil.FM_yyyy_MM_dd_HH_mm_ss);
            // The PDF time is taken when the record is loaded here, not when the PDF is generated.
            time_pdf+=TimeUtil.long2String(System.currentTimeMillis(), TimeUtil.FM_yyyy_MM_dd_HH_mm_ss);
            // Each value passes through getRealString, so a null field shows as an empty value
            // rather than the text "null" that concatenation would give.
            resolution += " " + getRealString(mBmp_ExtInf.uResolution);
            temper += " " + getRealString(str_temper);
            humidity += " " + getRealString(mBmp_ExtInf.uHumidity);
            deviceName += " " + getRealString(mBmp_ExtInf.uModelNum);
            temp_reflect += " " + getRealString(mBmp_ExtInf.uTemperature_reflect);
            emissivity += " " + getRealString(mBmp_ExtInf.uEmissivity);
            transmit += " " + getRealString(mBmp_ExtInf.uTransmittance);


            txt_time_capture.setText(time_capture);
            txt_time_pdf.setText(time_pdf);
            // The GPS line shows only its label; no value is appended to it.
            txt_gps.setText(gps);
            txt_resolution.setText(resolution);
            txt_temp.setText(temper);
            txt_humtity.setText(humidity);
            txt_distant.setText(distant);
            // The distance line is filled but set to GONE, so it takes no space in the layout or
            // in the rendered page.
            txt_distant.setVisibility(View.GONE);
            txt_device.setText(deviceName);
            txt_temp_reflect.setText(temp_reflect);
            txt_emissivity.setText(emissivity);
            txt_transmit.setText(transmit);

            // Both edits are cleared first so a reused panel does not keep the previous record's
            // text. The record's message then fills the remark, and a saved report title or
            // description, when non-empty, takes precedence. For example, with message "hot spot"
            // and description "" the remark is "hot spot"; with description "check" it is "check".
            etx_title.setText("");
            etx_remark.setText("");
            if(!TextUtils.isEmpty(mBmp_ExtInf.uMessageData)){
                etx_remark.setText(mBmp_ExtInf.uMessageData);
            }
            if(mBmp_ExtInf.mReportInfo!=null){
                if(!TextUtils.isEmpty(mBmp_ExtInf.mReportInfo.title)){
                    etx_title.setText(mBmp_ExtInf.mReportInfo.title);
                }
                if(!TextUtils.isEmpty(mBmp_ExtInf.mReportInfo.desc)){
                    etx_remark.setText(mBmp_ExtInf.mReportInfo.desc);
                }
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Maps null or empty to "" and returns any other string unchanged, including one made only of
     * spaces.
     */
    private String getRealString(String str) {
        String result = "";
        try {
            if (!TextUtils.isEmpty(str)) {
                result = str;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Scale factors from image pixels, and from the capture screen size, to on-screen pixels; they
     * stay 1 until initDragViewSize sets them.
     */
    private double ration_X = 1;
    private double ration_Y = 1;
    private double ration_X_screen = 1;
    private double ration_Y_screen = 1;

    /**
     * Sizes both frames to the full device width and a height that keeps the infrared image's
     * aspect ratio. For example, a 256x192 image on a 1080-pixel-wide device gives Real_Height =
     * 192 / 256.0 * 1080 = 810, so the frames are 1080x810 and ration_X = ration_Y = 4.21875.
     */
    private void initDragViewSize() {
        try {
            int width = mBmp_ExtInf.getWIDTH();
            int hight = mBmp_ExtInf.getHIGHT();
            double Real_Width = DeviceUtil.getDeviceWidth(mActivity);
            // Casting width to float keeps the division fractional; the integer division 192 / 256
            // would give 0 and a zero height.
            double Real_Height = hight / (float) width * Real_Width;
            ration_X = Real_Width / width;
            ration_Y = Real_Height / hight;
            // intValue truncates, so a height of 810.9 becomes 810 pixels.
            int WIDTH_X = Double.valueOf(Real_Width).intValue();
            int HIGHT_X = Double.valueOf(Real_Height).intValue();

            lay_infrared.getLayoutParams().width = WIDTH_X;
            lay_infrared.getLayoutParams().height = HIGHT_X;
            // Without a visible image, the visible frame keeps its layout-defined size.
            if (mBitmap_VIS != null) {
                lay_visible.getLayoutParams().width = WIDTH_X;
                lay_visible.getLayoutParams().height = HIGHT_X;
            }

            int WIDTH_screen = mBmp_ExtInf.WIDTH_screen;
            int HIGHT_screen = mBmp_ExtInf.HIGHT_screen;
            // This is double division, so a zero screen width yields Infinity here instead of
            // throwing.
            ration_X_screen = Real_Width / WIDTH_screen;
            ration_Y_screen = Real_Height / HIGHT_screen;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取可见光bitmap
     */
    public Bitmap getBitmap_Visible() {
        try {
            // Returns null unless the extended info, its visible image and its pixel array all
            // exist; with null, initDragViewSize leaves the visible frame unsized.
            if (mBmp_ExtInf != null && mBmp_ExtInf.bmp_visible != null && mBmp_ExtInf.bmp_visible.pixes_rgb != null) {
                int[] m_RGB_Array = mBmp_ExtInf.bmp_visible.pixes_rgb;
                int Width = mBmp_ExtInf.bmp_visible.width;
                int Hight = mBmp_ExtInf.bmp_visible.height;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = 1;
                // The int array is read as packed colours, row by row, and stored as RGB_565, so
                // alpha is dropped. createBitmap throws if the array holds fewer than Width*Hight
                // entries or a dimension is not positive, and the catch then returns null.
                Bitmap mbmp = Bitmap.createBitmap(m_RGB_Array, Width, Hight, Bitmap.Config.RGB_565);
                return mbmp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    ComTitleBar mComTitleBar;

    /**
     * Called from initView; updateTheme later overwrites the title and button text set here with
     * localized strings.
     */
    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(mContext);
        mComTitleBar.setTitle("PDF报表");
        // The right button is sized to its text, 30dp high, with an empty ColorDrawable as a
        // transparent background, so it reads as a text button.
        mComTitleBar.getBtn_right().getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mComTitleBar.getBtn_right().getLayoutParams().height = DeviceUtil.dip2px(mContext, 30);
        mComTitleBar.getBtn_right().setText("生成");
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        mComLayout_Acty.getHeader().addView(mComTitleBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mComLayout_Acty.getHeader().setBackgroundColor(mContext.getColor(R.color.titleBar));
    }

    /**
     * Runs in the constructor after initView has built mComTitleBar.
     */
    private void bindClick() {
        mComTitleBar.getBtn_back().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Back only detaches the panel from its parent; the listener is not notified.
                LayoutUtil.removeView(getRoot());
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
        mComTitleBar.getBtn_right().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // An empty title stops generation with a toast; a title of only spaces passes,
                // because isEmpty does not trim.
                if(TextUtils.isEmpty(etx_title.getText().toString())){
                    ToastUtil.showShortMsg(mContext, LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_reportTitle_noEmpty));
                    return;
                }
                if(mOnPdfEditListener!=null){
                    // Progress is requested before posting, so the dialog can appear before the
                    // rendering in the posted runnable starts.
                    mOnPdfEditListener.onProcessDialog(true);
                }
                // Rendering is posted to the UI thread, which owns the views, so both listener
                // callbacks run on the UI thread.
                contendView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The millisecond timestamp gives each attempt its own file name in the
                        // temp folder.
                        String path = ModuleConfig.getTempPath(mContext) + File.separator
                                + "temp_" + System.currentTimeMillis() + RecordHelper.SUFFIX_pdf;
                        // The result and path are passed on even when generation fails, so the
                        // listener must check result before using the file.
                        boolean result = PdfUtil.generatePdf(contendView, path);
                        // The typed title and remark go back as a new ReportInfo; setInfoStr reads
                        // a record's mReportInfo back into these same fields.
                        ReportInfo reportInfo = new ReportInfo();
                        reportInfo.title = etx_title.getText().toString();
                        reportInfo.desc = etx_remark.getText().toString();
                        if(mOnPdfEditListener!=null){
                            mOnPdfEditListener.onPdfCreated(result, path, reportInfo);
                            // The dialog is hidden only after onPdfCreated returns; with a null
                            // listener, neither call happens.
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
     * Host callbacks: onPdfCreated receives the success flag, the file path and the typed texts,
     * and onProcessDialog(true) and onProcessDialog(false) bracket each generation.
     */
    public interface OnPdfEditListener{
        void onPdfCreated(boolean result, String pdfPath, ReportInfo reportInfo);
        void onProcessDialog(boolean isShow);
    }
}
