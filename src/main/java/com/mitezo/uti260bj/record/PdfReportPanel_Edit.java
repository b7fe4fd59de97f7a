/*
 * Shows an editable preview of a thermal photo report and renders it into a PDF file.
 * setBmp_ExtInf takes the record, the infrared screen bitmap and its Bmp_ExtInf. It then builds
 * the visible-light bitmap, sizes the two image areas to the device width, and fills the info
 * labels and the title and remark fields. When the title bar's right button is pressed with a
 * non-empty title, the whole content view is drawn into a temporary PDF. The result, the file path
 * and a ReportInfo holding the typed title and remark are then passed to OnPdfEditListener. Call
 * setBmp_ExtInf before the button is used, so the labels and images hold data.
 */
package com.mitezo.uti260bj.record;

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
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.bean.RecordBean;
import com.mitezo.uti260bj.config.ModuleConfig;
import com.mitezo.uti260bj.language.LangHelp;

import java.io.File;

/**
 *  保存为pdf编辑面板
 */
public class PdfReportPanel_Edit extends BaseWidget {

    /**
     * Device-width pixels per source image pixel, set by initDragViewSize; the two stay equal
     * because the area height is scaled by the image's aspect ratio.
     */
    private double ration_X =1;
    private double ration_Y =1;

    /**
     * Device pixels per pixel of the screen-sized image (Bmp_ExtInf.WIDTH_screen and
     * HIGHT_screen), also set by initDragViewSize.
     */
    private double ration_X_screen =1;
    private double ration_Y_screen =1;

    Bitmap mBitmap;


    /**
     * Visible-light image rebuilt from Bmp_ExtInf.bmp_visible; it is null when that data is
     * absent, and then lay_visible keeps its layout size from the XML.
     */
    Bitmap mBitmap_VIS;
    Bmp_ExtInf mBmp_ExtInf;

    RecordBean recordBean;

    ComTitleBar mComTitleBar;

    View contendView;
    ComLayout_Acty mComLayout_Acty;


    TextView txt_time_capture, txt_time_pdf;
    TextView txt_gps, txt_resolution, txt_temp, txt_humtity, txt_distant, txt_device;
    TextView txt_temp_reflect, txt_emissivity, txt_transmit;

    TextView txt_comment;
    EditText etx_title, etx_remark;


    RelativeLayout lay_infrared, lay_visible;

    /**
     * Callbacks for the create button: onProcessDialog(true) is sent before rendering, then
     * onPdfCreated, and finally onProcessDialog(false).
     */
    public interface OnPdfEditListener {
        void onProcessDialog(boolean show);

        void onPdfCreated(boolean succ, String pdfPath, ReportInfo reportInfo);
    }

    OnPdfEditListener mOnPdfEditListener;

    /**
     * bindClick and updateTheme use mComTitleBar and txt_comment, which initView creates, so they
     * throw a NullPointerException unless initView has already run.
     */
    public PdfReportPanel_Edit(Context context, Activity mActivity, OnPdfEditListener mOnPdfEditListener) {
        super(context, mActivity);
        this.mOnPdfEditListener = mOnPdfEditListener;
        bindClick();
        updateTheme();
    }

    @Override
    protected View initView() {
        // ComLayout_Acty supplies a header for the title bar and a container holding the inflated
        // panel; contendView is the view that is later drawn into the PDF.
        mComLayout_Acty = new ComLayout_Acty(mContext);
        contendView = LayoutInflater.from(mContext).inflate(R.layout._260bj_pdf_edit_panel, null);
        mComLayout_Acty.getLay_container().addView(contendView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        lay_infrared = contendView.findViewById(R.id.lay_infrared);
        lay_visible = contendView.findViewById(R.id.lay_visible);

        txt_time_capture = (TextView) contendView.findViewById(R.id.txt_time_capture);
        txt_time_pdf = (TextView) contendView.findViewById(R.id.txt_time_pdf);

        txt_gps = (TextView) contendView.findViewById(R.id.txt_gps);
        txt_resolution = (TextView) contendView.findViewById(R.id.txt_resolution);
        txt_temp = (TextView) contendView.findViewById(R.id.txt_temp);
        txt_humtity = (TextView) contendView.findViewById(R.id.txt_humtity);
        txt_distant = (TextView) contendView.findViewById(R.id.txt_distant);
        txt_device = (TextView) contendView.findViewById(R.id.txt_device);

        txt_temp_reflect = (TextView) contendView.findViewById(R.id.txt_temp_reflect);
        txt_emissivity = (TextView) contendView.findViewById(R.id.txt_emissivity);
        txt_transmit = (TextView) contendView.findViewById(R.id.txt_transmit);

        txt_comment = (TextView) contendView.findViewById(R.id.txt_comment);
        etx_title = (EditText) contendView.findViewById(R.id.etx_title);
        etx_remark = (EditText) contendView.findViewById(R.id.etx_remark);


        // Builds mComTitleBar, which the constructor's bindClick and updateTheme depend on.
        initTitleBar();
        return mComLayout_Acty.getRoot();
    }

    @Override
    protected void updateTheme() {
        // Replaces the placeholder title and button texts set in initTitleBar with localized ones.
        this.mComTitleBar.setTitle(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_report_title));
        this.mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_report_createBtn));

        this.txt_comment.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark));
    }

    /**
     * Stores the inputs and refreshes the whole panel; any exception is printed and the remaining
     * steps are skipped, which leaves the panel partly filled.
     */
    public void setBmp_ExtInf(RecordBean recordBean, Bitmap mBitmap_screen, Bmp_ExtInf mBmp_ExtInf) {
        try {
            this.recordBean = recordBean;
            this.mBmp_ExtInf = mBmp_ExtInf;

            // mBmp_ExtInf must be assigned before getBitmap_Visible reads it, and mBitmap_VIS must
            // be set before initDragViewSize decides whether to size lay_visible.
            this.mBitmap = mBitmap_screen;
            this.mBitmap_VIS = getBitmap_Visible();
            initDragViewSize();

            lay_infrared.setBackground(new BitmapDrawable(mContext.getResources(), mBitmap_screen));
            lay_visible.setBackground(new BitmapDrawable(mContext.getResources(), mBitmap_VIS));

            setInfoStr();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Writes localized "label: value" texts into every info view and preloads the title and remark
     * fields; returns true only if no exception stops it part way.
     */
    private boolean setInfoStr() {
        boolean succ = false;
        try {

            String str_photo_time = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_createTime) + ":";
            String str_pdf_time = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_pdfCreateTime) + ":";
            String str_gps = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_gps) + ":";
            String str_resolution = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_resolution) + ":";
            String str_temp = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_temper) + ":";
            String str_humtity = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_humidity) + ":";
            String str_distant = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_distant) + ":";
            String str_device = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_deviceName) + ":";

            String str_temp_reflect = LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_tempParam_reflectTemp) + ":";
            String str_emissivity = LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_sendRate) + ":";
            String str_transmit = LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_tempParam_transmittance) + ":";

            String str_temp_value = ".";

            // Temperature parsing has its own try, so a malformed parameter array only leaves
            // str_temp_value at its default while the other labels are still filled.
            try {
                //获取温度
                String[] strArr_param = mBmp_ExtInf.getTemperatureParam();
                // The parameter array is read as temperature, emissivity and reflected temperature
                // at indexes 0 to 2; a short array or a non-numeric entry throws here.
                float temperature = Float.valueOf(strArr_param[0].trim());
                int emissivity = Integer.valueOf(strArr_param[1].trim());
                int reflectedTemperature = Integer.valueOf(strArr_param[2].trim());

                int hotUnitType_index = ModuleConfig.getHotUnitType(mContext);
                String unitName = HotUnitUtil.getNameByType(hotUnitType_index);

                // The value is converted to the unit chosen in ModuleConfig and formatted with one
                // decimal, and then the unit name is appended.
                double valueDouble = HotUnitUtil.ChangeValue_Smart(temperature, emissivity, hotUnitType_index);
                str_temp_value = MathUtil.doubleValueChange((float) valueDouble, 1) + unitName;
            } catch (Exception e) {
                e.printStackTrace();

            }


            str_photo_time += TimeUtil.long2String(mBmp_ExtInf.uCreatedTime, TimeUtil.FM_yyyy_MM_dd_HH_mm_ss);
            str_pdf_time += TimeUtil.long2String(System.currentTimeMillis(), TimeUtil.FM_yyyy_MM_dd_HH_mm_ss);

            // The resolution text is fixed and does not come from mBmp_ExtInf.
            str_resolution += " 256*192";
            str_temp += " " + getRealString(str_temp_value);
            str_humtity += " " + getRealString(mBmp_ExtInf.uHumidity);
            // Distance shows only its caption, and that view is hidden below; the GPS label
            // likewise gets no value.
            str_distant += "";
            str_device += " " + getRealString(mBmp_ExtInf.uModelNum);

            str_temp_reflect += " " + getRealString(mBmp_ExtInf.uTemperature_reflect);
            str_emissivity += " " + getRealString(mBmp_ExtInf.uEmissivity);
            str_transmit += " " + getRealString(mBmp_ExtInf.uTransmittance);


            this.txt_time_capture.setText(str_photo_time);
            this.txt_time_pdf.setText(str_pdf_time);

            this.txt_gps.setText(str_gps);
            this.txt_resolution.setText(str_resolution);
            this.txt_temp.setText(str_temp);
            this.txt_humtity.setText(str_humtity);
            this.txt_distant.setText(str_distant);
            this.txt_distant.setVisibility(View.GONE);
            this.txt_device.setText(str_device);


            this.txt_temp_reflect.setText(str_temp_reflect);
            this.txt_emissivity.setText(str_emissivity);
            this.txt_transmit.setText(str_transmit);

            // Both fields are cleared first so that text from an earlier record does not remain.
            // The remark then takes uMessageData, and a non-empty mReportInfo.desc overrides it,
            // as a non-empty mReportInfo.title does for the title.
            this.etx_title.setText("");
            this.etx_remark.setText("");
            if (!TextUtils.isEmpty(mBmp_ExtInf.uMessageData)) {
                etx_remark.setText(mBmp_ExtInf.uMessageData);
            }

            if (mBmp_ExtInf.mReportInfo != null) {
                if (!TextUtils.isEmpty(mBmp_ExtInf.mReportInfo.title)) {
                    etx_title.setText(mBmp_ExtInf.mReportInfo.title);
                }
                if (!TextUtils.isEmpty(mBmp_ExtInf.mReportInfo.desc)) {
                    etx_remark.setText(mBmp_ExtInf.mReportInfo.desc);
                }
            }

            succ = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return succ;
    }

    /**
     * Turns null or empty into an empty string, so the labels never show the text "null" that
     * concatenating a null String would produce.
     */
    private String getRealString(String str_Name) {
        String str_Real = "";

        try {
            if (!TextUtils.isEmpty(str_Name)) {
                str_Real = str_Name;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return str_Real;
    }

    /**
     * Fits the infrared area to the device width while keeping the image's aspect ratio. Example:
     * a 256*192 image on a 1080-pixel-wide device gives a height of 192/256*1080 = 810, and both
     * ration_X and ration_Y are 1080/256 = 4.21875.
     */
    private void initDragViewSize() {
        try {
            int mWidth = mBmp_ExtInf.getWIDTH();
            int mHeight = mBmp_ExtInf.getHIGHT();

            //计算高度
            double deviceWidth = DeviceUtil.getDeviceWidth(mActivity);

            // Float division; a zero image width gives an infinite or NaN height rather than an
            // exception.
            double deviceHeight = (float) mHeight / (float) mWidth * deviceWidth;

            ration_X = (deviceWidth / mWidth);
            ration_Y = (deviceHeight / mHeight);

            // Fractions are truncated when converting to pixel sizes, for example 810.9 becomes
            // 810.
            int width_region = Double.valueOf(deviceWidth).intValue();
            int height_region = Double.valueOf(deviceHeight).intValue();


            this.lay_infrared.getLayoutParams().width = width_region;
            this.lay_infrared.getLayoutParams().height = height_region;

            if (this.mBitmap_VIS != null) {
                this.lay_visible.getLayoutParams().width = width_region;
                this.lay_visible.getLayoutParams().height = height_region;
            }


            int screen_mWidth = mBmp_ExtInf.WIDTH_screen;
            int screen_mHeight = mBmp_ExtInf.HIGHT_screen;
            // Double division, so a zero screen size yields Infinity instead of throwing.
            ration_X_screen = (deviceWidth / screen_mWidth);
            ration_Y_screen = (deviceHeight / screen_mHeight);


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Builds an RGB_565 bitmap from the int color array of the visible image. Returns null when
     * any part of bmp_visible is missing, or when createBitmap rejects the input, for example an
     * array shorter than width*height.
     */
    public Bitmap getBitmap_Visible() {
        Bitmap mBitmap_v = null;
        try {
            if (this.mBmp_ExtInf != null
                    && this.mBmp_ExtInf.bmp_visible != null
                    && this.mBmp_ExtInf.bmp_visible.pixes_rgb != null) {
                int[] pixes_rgb = this.mBmp_ExtInf.bmp_visible.pixes_rgb;
                int nWidth = this.mBmp_ExtInf.bmp_visible.width;
                int nHeight = this.mBmp_ExtInf.bmp_visible.height;
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                opts.inSampleSize = 1;
                mBitmap_v = Bitmap.createBitmap(pixes_rgb, nWidth, nHeight, Bitmap.Config.RGB_565);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return mBitmap_v;
    }

    /**
     * The right button is sized to its text at 30dp high and given an empty ColorDrawable, which
     * is transparent; the texts set here are replaced by updateTheme.
     */
    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(mContext);
        this.mComTitleBar.setTitle("PDF报表");
        mComTitleBar.getBtn_right().getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mComTitleBar.getBtn_right().getLayoutParams().height = DeviceUtil.dip2px(mContext, 30);
        mComTitleBar.getBtn_right().setText("生成");
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());

        this.mComLayout_Acty.getHeader().addView(this.mComTitleBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mComLayout_Acty.getHeader().setBackgroundColor(mContext.getColor(R.color.titleBar));
    }

    private void bindClick() {
        // Back closes the panel through LayoutUtil.removeView on its root; clicks that
        // ComClickListener routes to onFastClick do nothing.
        this.mComTitleBar.getBtn_back().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View mView) {
                LayoutUtil.removeView(getRoot());
            }

            @Override
            protected void onFastClick(View mView) {

            }
        });

        this.mComTitleBar.getBtn_right().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View mView) {
                // An empty title stops generation with a toast; the remark may stay empty.
                if (TextUtils.isEmpty(etx_title.getText().toString())) {
                    ToastUtil.showShortMsg(mContext, LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_reportTitle_noEmpty));
                    return;
                }
                if (mOnPdfEditListener != null) {
                    mOnPdfEditListener.onProcessDialog(true);
                }
                // The PDF is generated on the UI thread, which owns the views, so onPdfCreated and
                // onProcessDialog(false) are also called on the UI thread.
                contendView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each run writes a new file under the module temp path, named with the
                        // current millisecond, so earlier PDFs are not overwritten.
                        String str_pdf_path = ModuleConfig.getTempPath(PdfReportPanel_Edit.this.mContext) + File.separator + "temp_" + System.currentTimeMillis() + RecordHelper.SUFFIX_pdf;
                        // The PDF is drawn from contendView, so it contains whatever the panel
                        // currently shows, including the typed title and remark.
                        boolean succ = PdfUtil.generatePdf(contendView, str_pdf_path);


                        // The ReportInfo is built from the fields even when generation failed, and
                        // the path is passed along with succ, so the listener decides what to do
                        // with a failed result.
                        ReportInfo mReportInfo = new ReportInfo();
                        mReportInfo.title = etx_title.getText().toString();
                        mReportInfo.desc = etx_remark.getText().toString();


                        if (null != mOnPdfEditListener) {
                            mOnPdfEditListener.onPdfCreated(succ, str_pdf_path, mReportInfo);
                            mOnPdfEditListener.onProcessDialog(false);
                        }
                    }
                });

            }

            @Override
            protected void onFastClick(View mView) {

            }
        });
    }


}
