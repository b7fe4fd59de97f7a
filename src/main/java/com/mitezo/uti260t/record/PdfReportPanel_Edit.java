/*
 * Shows an editable PDF report preview for one thermal capture and turns it into a PDF file.
 * initView inflates the layout inside a ComLayout_Acty and builds the title bar, and the
 * constructor then wires the buttons and applies localized texts. A caller passes the record,
 * infrared bitmap and extended info to setBmp_ExtInf. That method decodes the visible-light image,
 * sizes both image areas to the screen width, and fills the info labels and the title and remark
 * fields. The create button checks the title, renders contendView into a temporary PDF, and
 * reports the path and the typed title and remark through OnPdfEditListener.
 */
package com.mitezo.uti260t.record;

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
import com.mitezo.uti260t.R;
import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.config.ModuleConfig;
import com.mitezo.uti260t.language.LangHelp;

import java.io.File;

/**
 * PDF报表编辑界面，布局文件是_260t_pdf_edit_panel
 */
public class PdfReportPanel_Edit extends BaseWidget
{
    /**
     * Body inflated from the panel layout. It is both the content placed in the ComLayout_Acty
     * container and the view rendered into the PDF, and its post queue runs the generation step.
     */
    View contendView;
    ComTitleBar mComTitleBar;
    ComLayout_Acty mComLayout_Acty;
    RecordBean recordBean;
    /**
     * Extended capture info that setInfoStr, initDragViewSize and getBitmap_Visible all read, so
     * it must be assigned before any of them runs.
     */
    Bmp_ExtInf mBmp_ExtInf;
    RelativeLayout lay_infrared, lay_visible;
    /**
     * mBitmap is the infrared image as passed in; mBitmap_VIS is decoded from mBmp_ExtInf and is
     * null when no visible-light pixels exist.
     */
    Bitmap mBitmap, mBitmap_VIS;
    EditText etx_title, etx_remark;
    TextView txt_time_capture, txt_time_pdf, txt_gps, txt_resolution, txt_temp, txt_humtity, txt_distant,
            txt_device, txt_temp_reflect, txt_emissivity, txt_transmit, txt_comment;
    /**
     * Receives the progress and result callbacks of the create button; when null, the PDF is still
     * written but no one is told.
     */
    OnPdfEditListener mOnPdfEditListener;

    /**
     * bindClick and updateTheme dereference mComTitleBar and txt_comment, which are only assigned
     * in initView, so initView must have run before these two calls.
     */
    public PdfReportPanel_Edit(Context context, Activity activity, OnPdfEditListener onPdfEditListener)
    {
        super(context, activity);
        mOnPdfEditListener = onPdfEditListener;
        bindClick();
        updateTheme();
    }

    @Override
    protected View initView()
    {
        mComLayout_Acty = new ComLayout_Acty(mContext);
        // Inflated with a null parent, then added to the container with -1, -1, which is
        // MATCH_PARENT in both directions.
        contendView = LayoutInflater.from(mContext).inflate(R.layout._260t_pdf_edit_panel, null);
        mComLayout_Acty.getLay_container().addView(contendView, -1, -1);

        lay_infrared = (RelativeLayout) contendView.findViewById(R.id.lay_infrared);
        lay_visible = (RelativeLayout) contendView.findViewById(R.id.lay_visible);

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
        // Runs after the view lookups; it creates mComTitleBar, which bindClick and updateTheme
        // depend on.
        initTitleBar();
        return mComLayout_Acty.getRoot();
    }

    @Override
    protected void updateTheme()
    {
        // Overwrites the fixed Chinese title and button text set in initTitleBar with localized
        // strings.
        mComTitleBar.setTitle(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_report_title));
        mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_report_createBtn));
        txt_comment.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark));
    }

    /**
     * Entry point for showing a capture. The steps run in this order because getBitmap_Visible
     * reads mBmp_ExtInf, and initDragViewSize sizes lay_visible only when mBitmap_VIS is already
     * non-null. Any exception is printed and swallowed, so a failure part way leaves the earlier
     * steps applied and skips the rest.
     */
    public void setBmp_ExtInf(RecordBean recordBean_temp, Bitmap bitmap, Bmp_ExtInf bmpExtInf)
    {
        try
        {
            this.recordBean = recordBean_temp;
            this.mBmp_ExtInf = bmpExtInf;


            this.mBitmap = bitmap;
            mBitmap_VIS = getBitmap_Visible();
            initDragViewSize();


            // The bitmaps are used as backgrounds, so they stretch to the sizes initDragViewSize
            // has just assigned.
            lay_infrared.setBackground(new BitmapDrawable(mContext.getResources(), mBitmap));

            lay_visible.setBackground(new BitmapDrawable(mContext.getResources(), mBitmap_VIS));

            setInfoStr();


        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Fills each label with a localized key, a colon and its value, then seeds the title and
     * remark fields. Returns true when all of it ran, and false if an exception stopped it part
     * way.
     */
    private boolean setInfoStr()
    {
        try
        {
            String key_title_createTime = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_createTime) + ":";
            String key_title_pdfCreateTime = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_pdfCreateTime) + ":";
            String key_title_gps = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_gps) + ":";
            String key_title_resolution = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_resolution) + ":";
            String key_title_temper = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_temper) + ":";
            String key_title_humidity = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_humidity) + ":";
            String key_title_distant = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_distant) + ":";
            String key_title_deviceName = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_deviceName) + ":";
            String key_title_temper_reflect = LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_tempParam_reflectTemp) + ":";
            String key_title_emissivity = LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_sendRate) + ":";
            String key_title_transmittance = LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_tempParam_transmittance) + ":";

            // Shown when the environment temperature cannot be read; the inner try keeps that
            // failure from blocking the other labels.
            String temp = ".";
            try
            {
                // Expected layout is [0] the temperature, [1] the unit type it is stored in, and
                // [2] an integer that is only parsed. A missing element or non-numeric text throws
                // and leaves temp as ".".
                String[] env_temper_range = mBmp_ExtInf.getTemperatureParam();
                float environment_temperature = Float.valueOf(env_temper_range[0].trim());
                //C温度值要换算成当前单位的值
                int unitType = Integer.valueOf(env_temper_range[1].trim());
                // 第三个参数只做格式校验
                Integer.valueOf(env_temper_range[2].trim()).intValue();

                int tempUnitType = ModuleConfig.getHotUnitType(mContext);
                String unit = HotUnitUtil.getNameByType(tempUnitType);

                // Converts from the stored unit to the unit chosen in ModuleConfig, formats the
                // result with precision argument 1, and appends that unit's name.
                float temper = (float) HotUnitUtil.ChangeValue_Smart(environment_temperature, unitType, tempUnitType);
                temp = MathUtil.doubleValueChange(temper, 1) + unit;
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            String emissivity = "" + mBmp_ExtInf.uManual;
            this.txt_time_capture.setText(key_title_createTime + TimeUtil.long2String(mBmp_ExtInf.uCreatedTime, TimeUtil.FM_yyyy_MM_dd_HH_mm_ss));
            // The PDF time is when this method runs, not when the PDF is later generated.
            this.txt_time_pdf.setText(key_title_pdfCreateTime + TimeUtil.long2String(System.currentTimeMillis(), TimeUtil.FM_yyyy_MM_dd_HH_mm_ss));
            this.txt_gps.setText(key_title_gps);
            this.txt_resolution.setText(key_title_resolution + " " + getRealString(mBmp_ExtInf.uResolution));
            this.txt_temp.setText(key_title_temper + " " + getRealString(temp));
            this.txt_humtity.setText(key_title_humidity + " " + getRealString(mBmp_ExtInf.uHumidity));
            this.txt_distant.setText(key_title_distant + emissivity);
            this.txt_device.setText(key_title_deviceName + " " + getRealString(mBmp_ExtInf.uModelNum));
            this.txt_temp_reflect.setText(key_title_temper_reflect + " " + getRealString(mBmp_ExtInf.uTemperature_reflect));
            this.txt_emissivity.setText(key_title_emissivity + " " + getRealString(mBmp_ExtInf.uEmissivity));
            this.txt_transmit.setText(key_title_transmittance + " " + getRealString(mBmp_ExtInf.uTransmittance));

            //预设标题和备注
            etx_title.setText("");
            // Both fields are cleared first so that text from a capture shown earlier in this
            // panel does not carry over.
            etx_remark.setText("");
            if (!TextUtils.isEmpty(mBmp_ExtInf.uMessageData))
            {
                etx_remark.setText(mBmp_ExtInf.uMessageData);
            }

            // A saved ReportInfo overrides uMessageData for the remark when its desc is non-empty,
            // and it is the only source of the title.
            if (mBmp_ExtInf.mReportInfo != null)
            {
                if (!TextUtils.isEmpty(mBmp_ExtInf.mReportInfo.title))
                {
                    etx_title.setText(mBmp_ExtInf.mReportInfo.title);
                }
                if (!TextUtils.isEmpty(mBmp_ExtInf.mReportInfo.desc))
                {
                    etx_remark.setText(mBmp_ExtInf.mReportInfo.desc);
                }
            }

            return true;
        } catch (Exception e)
        {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * Maps null or empty to "" so that labels never show the text "null".
     */
    private String getRealString(String str)
    {
        try
        {
            if (!TextUtils.isEmpty(str))
            {
                return str;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Set by initDragViewSize as the display size divided by the photo's pixel size (ration_X/Y)
     * and by the stored screen size (ration_X_screen/Y_screen). They stay 1 until that method
     * runs.
     */
    private double ration_X = 1;// 实际界面和实际照片之间比例
    private double ration_Y = 1;
    private double ration_X_screen = 1;// 实际界面和截图后手机屏幕分辨率之间比例
    private double ration_Y_screen = 1;

    // 根据照片实际大小，安排空间
    private void initDragViewSize()
    {
        try
        {
            // Scales the photo to the full device width and keeps its aspect ratio. Example: a
            // 256×192 photo on a 1080-pixel-wide screen gives a height of 192/256×1080 = 810, so
            // ration_X = 1080/256 = 4.21875 and ration_Y = 810/192 = 4.21875.
            int rawWidth = mBmp_ExtInf.getWIDTH();
            int rawHeight = mBmp_ExtInf.getHIGHT();

            double width = DeviceUtil.getDeviceWidth(mActivity);//屏幕宽度
            // The float cast makes the division fractional; as int division, 192/256 would give 0
            // and a zero height.
            double height = (float) rawHeight / rawWidth * width;

            //屏幕显示和实际水平的比例
            ration_X = width / (double) rawWidth;
            ration_Y = height / (double) rawHeight;
            // intValue truncates the fraction, so 810.9 would become 810.
            int width_new = Double.valueOf(width).intValue();
            int height_new = Double.valueOf(height).intValue();


            this.lay_infrared.getLayoutParams().width = width_new;
            this.lay_infrared.getLayoutParams().height = height_new;

            // Without a visible image, lay_visible keeps the size from the layout file.
            if (this.mBitmap_VIS != null) {
                this.lay_visible.getLayoutParams().width = width_new;
                this.lay_visible.getLayoutParams().height = height_new;

            }

            int width_screen = mBmp_ExtInf.WIDTH_screen;
            int hight_screen = mBmp_ExtInf.HIGHT_screen;
            // Same display size, compared this time with the screen size stored with the capture
            // rather than with the photo's pixel size.
            ration_X_screen = width / (double) width_screen;
            ration_Y_screen = height / (double) hight_screen;

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * 将可见光的像素值转换成图像
     */
    public Bitmap getBitmap_Visible()
    {
        Bitmap bitmap = null;
        try
        {
            // Returns null when the info, its visible part or its pixel array is missing, and
            // setBmp_ExtInf stores that null as mBitmap_VIS.
            if (mBmp_ExtInf == null)
            {
                return null;
            }
            if (mBmp_ExtInf.bmp_visible == null)
            {
                return null;
            }
            if (mBmp_ExtInf.bmp_visible.pixes_rgb == null)
            {
                return null;
            }

            int[] pixes_RGB = this.mBmp_ExtInf.bmp_visible.pixes_rgb;
            int WIDTH = this.mBmp_ExtInf.bmp_visible.width;
            int HIGHT = this.mBmp_ExtInf.bmp_visible.height;

            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
            newOpts.inSampleSize = 1;
            // Each int is read as a packed ARGB color and stored as RGB_565, so alpha is dropped.
            // createBitmap throws if the array is shorter than width×height or a dimension is not
            // positive, and the catch turns that into null.
            bitmap = Bitmap.createBitmap(pixes_RGB, WIDTH, HIGHT, Bitmap.Config.RGB_565);
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }


    /**
     * 初始化标题栏
     */
    private void initTitleBar()
    {
        // The fixed title and button text here are overwritten by updateTheme once the constructor
        // calls it.
        mComTitleBar = new ComTitleBar(mContext);
        mComTitleBar.setTitle("PDF报表");
        // -2 is WRAP_CONTENT, so the button widens to fit its text. The ColorDrawable with no
        // color set is transparent, leaving only the text visible.
        mComTitleBar.getBtn_right().getLayoutParams().width = -2;
        mComTitleBar.getBtn_right().getLayoutParams().height = DeviceUtil.dip2px(mContext, 30);
        mComTitleBar.getBtn_right().setText("生成");
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());

        // The bar fills the header, and the header gets the titleBar color behind it.
        mComLayout_Acty.getHeader().addView(mComTitleBar.getRoot(), -1, -1);
        mComLayout_Acty.getHeader().setBackgroundColor(mContext.getColor(R.color.titleBar));
    }

    private void bindClick()
    {
        mComTitleBar.getBtn_back().setOnClickListener(new ComClickListener()
        {
            @Override
            protected void onSingleClick(View view)
            {
                // Back removes the panel's root from its parent, and the typed title and remark
                // are discarded.
                LayoutUtil.removeView(getRoot());
            }

            @Override
            protected void onFastClick(View view)
            {

            }
        });
        mComTitleBar.getBtn_right().setOnClickListener(new ComClickListener()
        {
            @Override
            protected void onSingleClick(View view)
            {
                // An empty title stops generation and shows a localized message instead; the
                // remark may stay empty.
                if (TextUtils.isEmpty(etx_title.getText().toString()))
                {
                    ToastUtil.showShortMsg(mContext, LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_reportTitle_noEmpty));
                    return;
                }
                if (mOnPdfEditListener != null)
                {
                    // The progress indicator is requested before posting, so it is up during the
                    // deferred rendering.
                    mOnPdfEditListener.onProcessDialog(true);
                }
                // PDF generation is posted to the UI thread, which owns the views, so both later
                // listener calls happen on the UI thread.
                contendView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Each run writes a new file in the module temp path named by the current
                        // milliseconds, so earlier temporary reports are not overwritten unless
                        // two runs fall in the same millisecond.
                        String pdfPath = ModuleConfig.getTempPath(mContext) + File.separator + "temp_" + System.currentTimeMillis()+RecordHelper.SUFFIX_pdf;
                        // The result is passed on even when false, together with the intended
                        // path.
                        boolean resultPdf = PdfUtil.generatePdf(contendView, pdfPath);
                        //保存报表数据
                        ReportInfo mReportInfo = new ReportInfo();
                        // Title and remark are read after rendering, exactly as the user typed
                        // them.
                        mReportInfo.title = etx_title.getText().toString();
                        mReportInfo.desc = etx_remark.getText().toString();
                        if (mOnPdfEditListener != null)
                        {
                            // onPdfCreated is called before the progress indicator is hidden, so
                            // the listener handles the result while the indicator is still
                            // showing.
                            mOnPdfEditListener.onPdfCreated(resultPdf, pdfPath, mReportInfo);
                            mOnPdfEditListener.onProcessDialog(false);

                        }
                    }
                });
            }

            // Left empty, so a click routed here by ComClickListener has no effect.
            @Override
            protected void onFastClick(View view)
            {

            }
        });
    }

    /**
     * Callbacks for the create button. All of them come from the UI thread.
     */
    public interface OnPdfEditListener
    {
        /**
         * result is false when generatePdf reported failure, and pdfPath still names the intended
         * file.
         */
        void onPdfCreated(boolean result, String pdfPath, ReportInfo mReportInfo);

        /**
         * Called with true once the title check passes, and with false right after onPdfCreated
         * returns.
         */
        void onProcessDialog(boolean visible);
    }
}
