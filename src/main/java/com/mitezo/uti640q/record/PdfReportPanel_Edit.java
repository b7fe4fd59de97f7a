/*
 * Shows a form that previews a thermal record before it is exported as a PDF. The caller passes
 * the record, the infrared bitmap and its extra-info object to setBmp_ExtInf. That method builds
 * the visible-light bitmap, sizes both image areas to the screen width and fills the info labels
 * and the editable title and remark. The title bar's right button requires a non-empty title, then
 * renders the content view to a temporary PDF and gives the result, the path and a ReportInfo with
 * the edited title and remark to OnPdfEditListener. The back button removes the panel's root view.
 */
package com.mitezo.uti640q.record;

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
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.bean.Bmp_ExtInf;
import com.mitezo.uti640q.bean.RecordBean;
import com.mitezo.uti640q.config.ModuleConfig;
import com.mitezo.uti640q.language.LangHelp;

import java.io.File;

/**
 * 生成pdf前，对部分字段进行编辑的页面
 *
 */
public class PdfReportPanel_Edit extends BaseWidget {

    ComLayout_Acty mComLayout_Acty;
    ComTitleBar mComTitleBar;

    /**
     * Holds both the inflated form and the view passed to PdfUtil.generatePdf, so the PDF is made
     * from this view and not from the title bar.
     */
    View contendView;

    TextView txt_time_capture, txt_time_pdf, txt_gps, txt_resolution, txt_temp,
            txt_humtity, txt_distant, txt_device, txt_temp_reflect, txt_emissivity, txt_transmit,
        txt_comment;
    EditText etx_title, etx_remark;
    RelativeLayout lay_infrared, lay_visible;
    RecordBean recordBean;

    /**
     * mBitmap is the infrared image handed in by the caller; mBitmap_VIS is built from the
     * visible-light pixels in mBmp_ExtInf and stays null when there are none.
     */
    Bitmap mBitmap, mBitmap_VIS;

    Bmp_ExtInf mBmp_ExtInf;
    OnPdfEditListener mOnPdfEditListener;

    /**
     * onProcessDialog(true) is sent before the PDF is written and onProcessDialog(false) after
     * onPdfCreated; the ReportInfo holds the title and remark as typed.
     */
    public interface OnPdfEditListener {
        void onPdfCreated(boolean result, String pdfPath, ReportInfo reportInfo);

        void onProcessDialog(boolean isShow);
    }


    /**
     * bindClick and updateTheme use mComTitleBar and txt_comment, which initView creates, so they
     * need those views to exist by the time super returns.
     */
    public PdfReportPanel_Edit(Context context, Activity activity, OnPdfEditListener l) {
        super(context, activity);

        mOnPdfEditListener = l;

        bindClick();

        updateTheme();

    }

    @Override
    protected View initView() {
        // ComLayout_Acty gives a header, which holds the title bar, and a container, which holds
        // the inflated form.
        mComLayout_Acty = new ComLayout_Acty(mContext);
        //..内容
        contendView = LayoutInflater.from(mContext)
            .inflate(R.layout._640q_pdf_edit_panel, null);
        mComLayout_Acty.getLay_container()
            .addView(contendView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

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
        //..titleBar
        initTitleBar();

        return mComLayout_Acty.getRoot();
    }

    /**
     * Replaces the fixed placeholder texts that initTitleBar puts on the title and right button
     * with localized strings.
     */
    @Override
    protected void updateTheme() {
        mComTitleBar.setTitle(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_report_title));
        mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_report_createBtn));

        txt_comment.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark));
    }

    /**
     * Order matters: mBmp_ExtInf must be set before getBitmap_Visible reads it, and mBitmap_VIS
     * must exist before initDragViewSize decides whether to resize the visible layout. An
     * exception in any step skips the steps after it.
     */
    public void setBmp_ExtInf(RecordBean recordBean, Bitmap bitmap_infrared, Bmp_ExtInf bmp_ExtInf) {
        try {
            this.recordBean = recordBean;
            this.mBmp_ExtInf = bmp_ExtInf;
            mBitmap = bitmap_infrared;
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
     * 从bmp_extInf获取pdf的各项信息
     */
    private boolean setInfoStr() {
        // Returns true once every label and edit field is filled. Any exception is printed and
        // yields false, and every field after the failing step keeps its old text.
        try {
            String label_create_time = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_createTime) + ":";
            String label_create_time_pdf = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_pdfCreateTime) + ":";
            String label_gps = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_gps) + ":";
            String label_resolution = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_resolution) + ":";
            String label_temper = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_temper) + ":";
            String label_humidity = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_humidity) + ":";
            String label_distant = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_distant) + ":";
            String label_deviceName = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_deviceName) + ":";

            String label_reflect_temper = LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_tempParam_reflectTemp) + ":";
            String label_send_rate = LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_sendRate) + ":";
            String label_transmittance = LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_tempParam_transmittance) + ":";


            String str_create_time = label_create_time + TimeUtil.long2String(mBmp_ExtInf.uCreatedTime, TimeUtil.FM_yyyy_MM_dd_HH_mm_ss);
            // This time is taken when the form is filled, not when the PDF is generated.
            String str_create_time_pdf = label_create_time_pdf + TimeUtil.long2String(System.currentTimeMillis(), TimeUtil.FM_yyyy_MM_dd_HH_mm_ss);
            String str_resolution = label_resolution + " " + getRealString(mBmp_ExtInf.uResolution);
            String str_humidity = label_humidity + " " + getRealString(mBmp_ExtInf.uHumidity);
            // The replace runs on the whole line, label included. For example, a value of "45%RH"
            // ends up as the label followed by " 45%".
            if (!TextUtils.isEmpty(str_humidity))
                str_humidity = str_humidity.replace("RH", "");
            // The GPS and distance lines get only their labels; the distance line is hidden
            // further down.
            String str_gps = label_gps;

            // Both temperatures start empty and are filled inside their own try, so a bad
            // temperature parameter does not abort the rest of the form.
            String str_tempEnv = ""; //环境温度
            String str_tempReflect = ""; //反射温度
            String str_deviceName = label_deviceName + " " + getRealString(mBmp_ExtInf.uModelNum);
            String str_distant = label_distant;
            String str_emissivity = label_send_rate + " " + getRealString(mBmp_ExtInf.uEmissivity);
            String str_transmittance = label_transmittance + " " + getRealString(mBmp_ExtInf.uTransmittance);

            try {
                // Index 0 is parsed as a float, and indexes 1 and 2 as integers. If the array is
                // shorter or any of the three fails to parse, both temperatures fall back to the
                // catch values, even though index 1 is not used afterwards.
                String[] str_strs = mBmp_ExtInf.getTemperatureParam();
                float temp_reflect = Float.valueOf(str_strs[0].trim());
                int temp_distant = Integer.valueOf(str_strs[1].trim());
                int temp_temper = Integer.valueOf(str_strs[2].trim());

                int hotUnit_type = ModuleConfig.getHotUnitType(mContext);
                String hotUnitStr = HotUnitUtil.getNameByType(hotUnit_type);

                // Each value is converted by HotUnitUtil.ChangeValue_Smart for the configured unit
                // type, passed through MathUtil.doubleValueChange with 1, and followed by the unit
                // name.
                str_tempEnv = str_tempEnv + MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(temp_reflect, temp_temper, hotUnit_type), 1) + hotUnitStr;
                str_tempReflect = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(Float.valueOf(mBmp_ExtInf.uTemperature_reflect), temp_temper, hotUnit_type), 1) + hotUnitStr;
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the environment temperature shows "." and the reflected temperature
                // shows nothing after its label.
                str_tempEnv = ".";
                str_tempReflect = "";
            }
            // getRealString turns null or empty into "", so the label still shows, followed only
            // by a space.
            String str_temper = label_temper + " " + getRealString(str_tempEnv);
            String str_reflectTemp = label_reflect_temper + " " + getRealString(str_tempReflect);

            txt_time_capture.setText(str_create_time);
            txt_time_pdf.setText(str_create_time_pdf);
            txt_gps.setText(str_gps);
            txt_resolution.setText(str_resolution);
            txt_temp.setText(str_temper);
            txt_humtity.setText(str_humidity);
            txt_distant.setText(str_distant);
            txt_distant.setVisibility(View.GONE);
            txt_device.setText(str_deviceName);
            txt_temp_reflect.setText(str_reflectTemp);
            txt_emissivity.setText(str_emissivity);
            txt_transmit.setText(str_transmittance);

            // Clears both fields first so text from an earlier record does not carry over. A
            // non-empty uMessageData then fills the remark, and a saved ReportInfo title or desc,
            // when non-empty, overrides both.
            etx_title.setText("");
            etx_remark.setText("");
            if (!TextUtils.isEmpty(mBmp_ExtInf.uMessageData)) {
                etx_remark.setText(mBmp_ExtInf.uMessageData);
            }
            if (mBmp_ExtInf.mReportInfo != null) {
                if (!TextUtils.isEmpty(mBmp_ExtInf.mReportInfo.title))
                    etx_title.setText(mBmp_ExtInf.mReportInfo.title);
                if (!TextUtils.isEmpty(mBmp_ExtInf.mReportInfo.desc))
                    etx_remark.setText(mBmp_ExtInf.mReportInfo.desc);

            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns src unchanged unless it is null or empty, in which case it returns "".
     */
    private String getRealString(String src) {
        try {
            if (!TextUtils.isEmpty(src))
                return src;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Scale factors from the data grid and from the stored screen size to the on-screen image;
     * initDragViewSize sets them, and they stay 1 if it fails early.
     */
    private double ration_X = 1;
    private double ration_Y = 1;
    private double ration_X_screen = 1;
    private double ration_Y_screen = 1;

    /**
     * 初始化拖动控件的Size
     */
    private void initDragViewSize() {
        try {

            //...红外坐标系统坐标最大值
            int DATA_WIDTH = mBmp_ExtInf.getWIDTH();
            int DATA_HIGHT = mBmp_ExtInf.getHIGHT();

            //...屏幕宽度
            double SCREEN_WIDTH = DeviceUtil.getDeviceWidth(mActivity);

            //...图片View的最大宽高（根据图片数据宽高等比获取）
            double pic_width_border = SCREEN_WIDTH;//...图片宽度限制在屏幕宽度
            // The height keeps the data aspect ratio. For example, data 640x480 on a 1080-wide
            // screen gives 480/640*1080 = 810, so both ration_X and ration_Y are 1080/640 =
            // 1.6875.
            double pic_height_border = DATA_HIGHT / (float) DATA_WIDTH * pic_width_border;//..等比高度

            //...图片结果缩放比例X/Y
            ration_X = pic_width_border / DATA_WIDTH;
            ration_Y = pic_height_border / DATA_HIGHT;

            // intValue truncates, so a height such as 810.9 becomes 810.
            int width = Double.valueOf(pic_width_border).intValue();
            int height = Double.valueOf(pic_height_border).intValue();

            lay_infrared.getLayoutParams().width = width;
            lay_infrared.getLayoutParams().height = height;
            // The visible layout keeps its inflated size when there is no visible bitmap.
            if (mBitmap_VIS != null) {
                lay_visible.getLayoutParams().width = width;
                lay_visible.getLayoutParams().height = height;
            }

            //...屏幕缩放比例X/Y
            int width_Screen = mBmp_ExtInf.WIDTH_screen;
            int height_Screen = mBmp_ExtInf.HIGHT_screen;
            // The divisions are floating point, so a zero screen size gives Infinity rather than
            // an exception.
            ration_X_screen = pic_width_border / width_Screen;
            ration_Y_screen = pic_height_border / height_Screen;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when mBmp_ExtInf, bmp_visible or its pixel array is missing, or when creation
     * throws.
     */
    public Bitmap getBitmap_Visible() {
        Bitmap bitmap = null;
        try {
            if (mBmp_ExtInf != null && mBmp_ExtInf.bmp_visible != null && mBmp_ExtInf.bmp_visible.pixes_rgb != null) {
                int[] pixels = mBmp_ExtInf.bmp_visible.pixes_rgb;
                int iWidth = mBmp_ExtInf.bmp_visible.width;
                int iHigh = mBmp_ExtInf.bmp_visible.height;

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // 缩放比，表示最终显示的图片时，长和宽的像素是原始的几分之一，比如2，最终
                // 显示的是(iWidth/2)*(iHigh/2)分辨率的图片
                options.inSampleSize = 1;
                // Bitmap.createBitmap throws unless width and height are positive and pixels holds
                // at least width*height entries; that exception is caught and null is returned.
                // RGB_565 drops alpha and stores fewer bits per colour.
                Bitmap mCreateBitmap = Bitmap.createBitmap(pixels, iWidth, iHigh, Bitmap.Config.RGB_565);
                bitmap = mCreateBitmap;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * The title and button texts set here are placeholders; updateTheme, run from the constructor,
     * replaces them.
     */
    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(mContext);
        mComTitleBar.setTitle("PDF报表");
        mComTitleBar.getBtn_right().getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mComTitleBar.getBtn_right().getLayoutParams().height = DeviceUtil.dip2px(mContext, 30);
        mComTitleBar.getBtn_right().setText("生成");
        // An empty ColorDrawable has color 0, so the button background is transparent.
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());

        mComLayout_Acty.getHeader().addView(mComTitleBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mComLayout_Acty.getHeader().setBackgroundColor(mContext.getColor(R.color.titleBar));

    }

    private void bindClick() {
        // Back removes the panel without notifying the listener.
        mComTitleBar.getBtn_back().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                LayoutUtil.removeView(getRoot());
            }

            @Override
            protected void onFastClick(View v) {
            }
        });

        //生成
        mComTitleBar.getBtn_right().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                //..标题是必填项
                if (TextUtils.isEmpty(etx_title.getText().toString())) {
                    ToastUtil.showShortMsg(mContext, LangHelp.getValueByKey(mContext,
                        2, LangKey_Com.photo_reportTitle_noEmpty));
                    return;
                }
                if (mOnPdfEditListener != null)
                    mOnPdfEditListener.onProcessDialog(true);

                // The PDF is written, the edit fields are read and both listener callbacks fire on
                // the UI thread, which owns the views.
                contendView.post(new Runnable() {
                    @Override
                    public void run() {
                        //...生成PDF文档
                        String path = ModuleConfig.getTempPath(mContext) + File.separator + "temp_" + System.currentTimeMillis() + RecordHelper.SUFFIX_pdf;
                        boolean result = PdfUtil.generatePdf(contendView, path);
                        //...生成reportInfo
                        ReportInfo reportInfo = new ReportInfo();
                        // The title and remark are read after the PDF is written, so ReportInfo
                        // holds exactly what was rendered.
                        reportInfo.title = etx_title.getText().toString();
                        reportInfo.desc = etx_remark.getText().toString();

                        // Without a listener both callbacks are skipped, and the PDF is still
                        // written to path.
                        if (mOnPdfEditListener != null) {
                            mOnPdfEditListener.onPdfCreated(result, path, reportInfo);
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

}
