/*
 * Shows an editable preview of a thermal capture and turns it into a PDF report. A caller passes
 * the record, the infrared bitmap and the extended info to setBmp_ExtInf. That method builds the
 * visible-light bitmap, sizes both image areas to the screen width, and fills the labelled
 * metadata and the title and remark fields. When the title is non-empty, pressing the right
 * title-bar button renders the whole edit view to a timestamped temp file. It then reports the
 * result, the path and the entered title and remark through OnPdfEditListener, which also opens
 * and closes a progress dialog around the work.
 */
package com.mitezo.uti384h.record;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.config.ModuleConfig;
import com.mitezo.uti384h.language.LangHelp;

import java.io.File;

public class PdfReportPanel_Edit extends BaseWidget {
    View contendView;
    ComLayout_Acty mComLayout_Acty;
    ComTitleBar mComTitleBar;
    EditText etx_title, etx_remark;

    /**
     * Two image areas: the infrared bitmap and, when present, the visible-light bitmap are set as
     * their backgrounds, and initDragViewSize gives them their sizes.
     */
    RelativeLayout lay_infrared, lay_visible;
    TextView txt_time_capture, txt_time_pdf, txt_gps, txt_resolution, txt_temp, txt_humtity, txt_distant,
            txt_device, txt_temp_reflect,
            txt_emissivity, txt_transmit, txt_comment;

    /**
     * setInfoStr, initDragViewSize and getBitmap_Visible all read mBmp_ExtInf, so they depend on
     * setBmp_ExtInf having stored it first.
     */
    Bmp_ExtInf mBmp_ExtInf;
    RecordBean recordBean;
    Bitmap mBitmap, mBitmap_VIS;
    OnPdfEditListener mOnPdfEditListener;

    /**
     * Scale factors to the displayed size, from image pixels (ration_X/Y) and from the stored
     * screen size (ration_X_screen/Y_screen); all start at 1 and initDragViewSize recomputes them.
     */
    private double ration_X = 1;
    private double ration_Y = 1;
    private double ration_X_screen = 1;
    private double ration_Y_screen = 1;

    /**
     * During report creation onProcessDialog is called with true before rendering, and with false
     * right after onPdfCreated.
     */
    public interface OnPdfEditListener {
        void onPdfCreated(boolean success, String pdfPath, ReportInfo reportInfo);

        void onProcessDialog(boolean show);
    }

    /**
     * 程序初始化函数的公共入口
     */
    public PdfReportPanel_Edit(Context mContext, Activity mActivity, OnPdfEditListener onPdfEditListener) {
        // bindClick and updateTheme below dereference mComTitleBar, which only initTitleBar
        // assigns from within initView, so they rely on the superclass constructor having built
        // the view by this point.
        super(mContext, mActivity);
        mOnPdfEditListener = onPdfEditListener;

        bindClick();

        updateTheme();

    }

    /**
     * 初始化视图
     */
    @Override
    protected View initView() {
        mComLayout_Acty = new ComLayout_Acty(mContext);
        contendView = LayoutInflater.from(mContext).inflate(R.layout._384h_pdf_edit_panel, null);
        mComLayout_Acty.getLay_container().addView(contendView, -1, -1);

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

        /* 3. 返回当前的视图 */
        return mComLayout_Acty.getRoot();
    }

    /**
     * 更新主题语言
     */
    @Override
    protected void updateTheme() {
        // Replaces the fixed title and button text that initTitleBar sets with localized strings.
        mComTitleBar.setTitle(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_report_title));
        mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_report_createBtn));

        txt_comment.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark));
    }

    /**
     * @param mBitmap 红外图片
     */
    public void setBmp_ExtInf(RecordBean recordBean, Bitmap mBitmap, Bmp_ExtInf mBmp_ExtInf) {
        try {
            this.recordBean = recordBean;
            this.mBmp_ExtInf = mBmp_ExtInf;
            this.mBitmap = mBitmap;

            // The fields are stored before this call because getBitmap_Visible reads mBmp_ExtInf,
            // and the visible bitmap must exist before initDragViewSize, which sizes lay_visible
            // only when the bitmap is non-null.
            mBitmap_VIS = getBitmap_Visible();
            initDragViewSize();

            /* 2. 更新bmp 背景 */
            lay_infrared.setBackground(new BitmapDrawable(mContext.getResources(), mBitmap));
            lay_visible.setBackground(new BitmapDrawable(mContext.getResources(), mBitmap_VIS));

            setInfoStr();

        } catch (Exception e) {
            // A failure is only logged; every step after the failing one, such as setting
            // backgrounds or filling text, is skipped.
            e.printStackTrace();
        }
    }

    private boolean setInfoStr() {
        boolean result = true;

        try {
            /* left_key */
            String str_timeCreate = "" + LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_createTime) + ":";
            String str_timeCreate_pdf = "" + LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_pdfCreateTime) + ":";
            String str_gps = "" + LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_gps) + ":";
            String str_resolution = "" + LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_resolution) + ":";

            String str_temper = "" + LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_temper) + ":";
            String str_humity = "" + LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_humidity) + ":";
            String str_distant = "" + LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_distant) + ":";
            String str_deviceName = "" + LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_deviceName) + ":";

            String str_temper_reflect = "" + LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_tempParam_reflectTemp) + ":";
            String str_sendRate = "" + LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_sendRate) + ":";
            String str_transmit = "" + LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_tempParam_transmittance) + ":";

             /* right_val */
            String temperStr = ".";
            try {
                String[] temperInfo = mBmp_ExtInf.getTemperatureParam();
                // temperInfo holds the raw value, a decimal count and a unit type as strings; a
                // missing entry or a parse failure jumps to the catch and leaves temperStr at its
                // initial value.
                float temper = Float.valueOf(temperInfo[0].trim());
                int dotNum = Integer.valueOf(temperInfo[1].trim());
                int hotUnitType = Integer.valueOf(temperInfo[2].trim());
                // The unit parsed from the record is replaced by the currently configured unit,
                // and that configured unit is what ChangeValue_Smart and the unit name use.
                hotUnitType = ModuleConfig.getHotUnitType(mContext);
                String unitName = HotUnitUtil.getNameByType(hotUnitType);
                temper = (float) HotUnitUtil.ChangeValue_Smart(temper, dotNum, hotUnitType);
                temperStr = MathUtil.doubleValueChange(temper, 1) + unitName;
            } catch (Exception e) {
                e.printStackTrace();
            }

            String tv_timeCreateStr = str_timeCreate + "" + TimeUtil.long2String(mBmp_ExtInf.uCreatedTime, TimeUtil.FM_yyyy_MM_dd_HH_mm_ss);
            // The PDF time is taken each time the panel is filled, not from the capture.
            String tv_timeCreateStr_pdf = str_timeCreate_pdf + "" + TimeUtil.long2String(System.currentTimeMillis(), TimeUtil.FM_yyyy_MM_dd_HH_mm_ss);
            String tv_resolutionStr = str_resolution + " " + getRealString(mBmp_ExtInf.uResolution);
            // The GPS and distance rows show only their label, and the distance row is then
            // hidden.
            String tv_gpsStr = str_gps + "";
            String tv_temperStr = str_temper + " " + getRealString(temperStr);
            String tv_humityStr = str_humity + " " + getRealString(mBmp_ExtInf.uHumidity);
            String tv_distantStr = str_distant + "";
            String tv_deviceNameStr = str_deviceName + " " + getRealString(mBmp_ExtInf.uModelNum);
            String tv_temper_reflectStr = str_temper_reflect + " " + getRealString(mBmp_ExtInf.uTemperature_reflect);
            String tv_emissivityStr = str_sendRate + " " + getRealString(mBmp_ExtInf.uEmissivity);
            String tv_transmitStr = str_transmit + " " + getRealString(mBmp_ExtInf.uTransmittance);

            /* 设置情况和功能 */
            txt_time_capture.setText(tv_timeCreateStr);
            txt_time_pdf.setText(tv_timeCreateStr_pdf);
            txt_gps.setText(tv_gpsStr);
            txt_resolution.setText(tv_resolutionStr);

            txt_temp.setText(tv_temperStr);
            txt_humtity.setText(tv_humityStr);
            txt_distant.setText(tv_distantStr);
            txt_distant.setVisibility(View.GONE);
            txt_device.setText(tv_deviceNameStr);

            txt_temp_reflect.setText(tv_temper_reflectStr);
            txt_emissivity.setText(tv_emissivityStr);
            txt_transmit.setText(tv_transmitStr);

            // Both fields are cleared first so a panel reused for another capture keeps no old
            // text. The remark starts from the capture's message, and an earlier report's
            // non-empty title or description then takes precedence.
            etx_title.setText("");
            etx_remark.setText("");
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

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Turns null or empty into an empty string so the concatenations above print nothing rather
     * than "null".
     */
    private String getRealString(String value) {
        String result = "";

        try {
            if (!TextUtils.isEmpty(value)) {
                result = value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sizes the image areas to the full device width while keeping the image's aspect ratio.
     * Example: a 384x288 image on a 1080-pixel-wide screen gives ratio 0.75, height 810, and
     * ration_X = ration_Y = 2.8125. All divisions are floating-point, so a zero stored size yields
     * infinite or NaN ratios rather than an exception.
     */
    private void initDragViewSize() {
        try {
            /* 1. 图片的最大大小 */
            int WIDTH_IMG = mBmp_ExtInf.getWIDTH();
            int HIGHT_IMG = mBmp_ExtInf.getHIGHT();

            double WIDTH = DeviceUtil.getDeviceWidth(mActivity);
            // The cast to float before dividing keeps the ratio from being truncated by integer
            // division; 288 / 384 in ints would give 0.
            float ratio = (float) HIGHT_IMG / WIDTH_IMG;
            double HIGHT = ratio * WIDTH;

            ration_X = WIDTH / WIDTH_IMG;
            ration_Y = HIGHT / HIGHT_IMG;

            int WIDTH_init = Double.valueOf(WIDTH).intValue();
            int HIGHT_init = Double.valueOf(HIGHT).intValue();

            lay_infrared.getLayoutParams().width = WIDTH_init;
            lay_infrared.getLayoutParams().height = HIGHT_init;

            // Without a visible bitmap the visible area keeps its layout size.
            if (mBitmap_VIS != null) {
                lay_visible.getLayoutParams().width = WIDTH_init;
                lay_visible.getLayoutParams().height = HIGHT_init;
            }


            /* 2. 控件经存储到真实屏幕上的改变比例 */
            int WIDTH_IMG_screen = mBmp_ExtInf.WIDTH_screen;
            int HIGHT_IMG_screen = mBmp_ExtInf.HIGHT_screen;
            // The same display width divided by the stored screen size; for example 1080 / 540
            // gives 2.0.
            ration_X_screen = WIDTH / WIDTH_IMG_screen;
            ration_Y_screen = HIGHT / HIGHT_IMG_screen;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an RGB_565 bitmap from the visible-light pixel array. It returns null when the info,
     * its visible part or the pixels are missing, or when createBitmap rejects the input, for
     * example an array shorter than width times height.
     */
    public Bitmap getBitmap_Visible() {
        Bitmap bitmap = null;
        try {
            if (mBmp_ExtInf != null && mBmp_ExtInf.bmp_visible != null && mBmp_ExtInf.bmp_visible.pixes_rgb != null) {
                int[] pixes = mBmp_ExtInf.bmp_visible.pixes_rgb;
                int WIDTH = mBmp_ExtInf.bmp_visible.width;
                int HIGHT = mBmp_ExtInf.bmp_visible.height;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;   //这里可以选择ARGB_8888/RGB_565
                options.inSampleSize = 1;
                bitmap = Bitmap.createBitmap(pixes, WIDTH, HIGHT, Bitmap.Config.RGB_565);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(mContext);
        // The right button wraps its text width at a 30dp height, with an empty ColorDrawable as
        // background, which draws nothing; updateTheme replaces the title and button strings set
        // here.
        mComTitleBar.setTitle("PDF报表");

        (mComTitleBar.getBtn_right()).getLayoutParams().width = -2;
        (mComTitleBar.getBtn_right()).getLayoutParams().height = DeviceUtil.dip2px(mContext, 30);
        mComTitleBar.getBtn_right().setText("生成");
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        mComLayout_Acty.getHeader().addView(mComTitleBar.getRoot(), -1, -1);

        mComLayout_Acty.getHeader().setBackgroundColor(mContext.getColor(R.color.titleBar));
    }

    private void bindClick() {
        // Back closes the panel by passing its root to LayoutUtil.removeView; on both buttons only
        // onSingleClick acts, and onFastClick is left empty.
        mComTitleBar.getBtn_back().setOnClickListener(new ComClickListener() {
            @Override
            protected void onFastClick(View v) {
            }

            @Override
            protected void onSingleClick(View v) {
                LayoutUtil.removeView(getRoot());
            }
        });

        /* edit 完后生成PDF */
        mComTitleBar.getBtn_right().setOnClickListener(new ComClickListener() {
            @Override
            protected void onFastClick(View v) {
            }

            @Override
            protected void onSingleClick(View v) {
                // An empty title stops here with a toast, so no dialog is shown and no file is
                // written.
                if (TextUtils.isEmpty(etx_title.getText().toString())) {
                    ToastUtil.showShortMsg(mContext, LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_reportTitle_noEmpty));
                } else {
                    /* 1. 从这里进入pdf生成 对话框 */
                    /* callback */
                    if (mOnPdfEditListener != null) {
                        // Shown on the UI thread before rendering is posted. With no listener, no
                        // dialog is shown and the result is not delivered.
                        mOnPdfEditListener.onProcessDialog(true);
                    }

                    /* 3. 开始生成 pdf */
                    contendView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The name carries the current time in milliseconds, so presses in
                            // different milliseconds write different temp files.
                            String pdfTempPath = ModuleConfig.getTempPath(mContext) + "" + File.separator + "temp_" + System.currentTimeMillis() + RecordHelper.SUFFIX_pdf;
                            // Renders the edit view, including the current text fields, on the
                            // UI thread, which owns the views.
                            boolean isSuccess = PdfUtil.generatePdf(contendView, pdfTempPath);
                            // The report info is read from the fields after rendering and is
                            // passed even when generation failed.
                            ReportInfo reportInfo = new ReportInfo();
                            reportInfo.title = "" + etx_title.getText().toString();
                            reportInfo.desc = "" + etx_remark.getText().toString();

                            if (mOnPdfEditListener != null) {
                                // Both callbacks run on the UI thread.
                                mOnPdfEditListener.onPdfCreated(isSuccess, pdfTempPath, reportInfo);
                                mOnPdfEditListener.onProcessDialog(false);
                            }
                        }
                    });
                }
            }
        });
    }
}
