/*
 * Shows an editable PDF report preview for one infrared capture and renders it to a temporary PDF
 * file. The caller constructs the panel with a listener, then calls setBmp_ExtInf. That call
 * stores the record and its extended info, builds the visible-light bitmap, sizes both image
 * containers to the screen width and fills the info rows and the title and remark fields. Tapping
 * the title bar's right button checks that a title was entered. It then renders contendView to a
 * file and reports the outcome, the path and the typed title and remark through OnPdfEditListener.
 * The back button only detaches the panel's root.
 */
package com.mitezo.uti260v.record;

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
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.bean.Bmp_ExtInf;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.language.LangHelp;

import java.io.File;

public class PdfReportPanel_Edit extends BaseWidget {
    //显示尺寸与红外图片的比例
    private double ration_X = 1D;
    /**
     * Set together with ration_X in initDragViewSize. Because the displayed height keeps the
     * image's aspect ratio, both end up equal: a 256x192 image on a 1080-pixel screen gives
     * 1080/256 = 810/192 = 4.21875.
     */
    private double ration_Y = 1D;
    //显示尺寸与屏幕截图尺寸的比例
    private double ration_X_screen = 1D;
    /**
     * Displayed width and height divided by the stored WIDTH_screen and HIGHT_screen of the
     * capture; both stay 1 until initDragViewSize runs.
     */
    private double ration_Y_screen = 1D;

    ComTitleBar mComTitleBar;
    //图片
    Bitmap mBitmap_VIS = null;
    Bitmap mBitmap = null;
    //图片的容器
    RelativeLayout lay_visible;
    RelativeLayout lay_infrared;

    //记录信息
    RecordBean recordBean;
    //拓展信息(包含文件生成时间)
    Bmp_ExtInf mBmp_ExtInf;
    //用于生成PDF
    View contendView;
    /**
     * Holds a header with the title bar and a container with contendView. Only contendView is
     * handed to PdfUtil.generatePdf, so the title bar is not part of what gets rendered.
     */
    ComLayout_Acty mComLayout_Acty;

    //拍摄时间
    TextView txt_time_capture;
    //pdf生成时间
    TextView txt_time_pdf;
    //gps信息
    TextView txt_gps;
    //分辨率
    TextView txt_resolution;
    //温度信息
    TextView txt_temp;
    //湿度
    TextView txt_humtity;
    //距离
    TextView txt_distant;
    //设备类型
    TextView txt_device;
    //反射温度
    TextView txt_temp_reflect;
    //发射率
    TextView txt_emissivity;
    //透过率
    TextView txt_transmit;
    //备注
    TextView txt_comment;

    EditText etx_title;
    EditText etx_remark;

    /**
     * May be null: every callback is guarded, and without a listener the create button still
     * writes the file but the path is not passed anywhere.
     */
    OnPdfEditListener mOnPdfEditListener;

    public PdfReportPanel_Edit(Context context, Activity ct, OnPdfEditListener listener) {
        super(context, ct);
        mOnPdfEditListener = listener;
        // bindClick and updateTheme dereference mComTitleBar and txt_comment, which are created
        // only in initView, so the view must already be built when super returns.
        bindClick();
        updateTheme();
    }

    @Override
    protected View initView() {
        mComLayout_Acty = new ComLayout_Acty(mContext);
        contendView = LayoutInflater.from(mContext).inflate(R.layout._260v_pdf_edit_panel, null);
        // -1, -1 means MATCH_PARENT in both directions, so the report fills the container below
        // the header.
        mComLayout_Acty.getLay_container().addView(contendView, -1, -1);
        //图片
        lay_infrared = contendView.findViewById(R.id.lay_infrared);
        lay_visible = contendView.findViewById(R.id.lay_visible);
        ///////////////////////////////
        //拍摄时间
        txt_time_capture = contendView.findViewById(R.id.txt_time_capture);
        //pdf生成时间
        txt_time_pdf = contendView.findViewById(R.id.txt_time_pdf);
        //gps信息
        txt_gps = contendView.findViewById(R.id.txt_gps);
        //分辨率
        txt_resolution = contendView.findViewById(R.id.txt_resolution);
        //温度信息
        txt_temp = contendView.findViewById(R.id.txt_temp);
        //湿度
        txt_humtity = contendView.findViewById(R.id.txt_humtity);
        //距离
        txt_distant = contendView.findViewById(R.id.txt_distant);
        //设备类型
        txt_device = contendView.findViewById(R.id.txt_device);
        //反射温度
        txt_temp_reflect = contendView.findViewById(R.id.txt_temp_reflect);
        //发射率
        txt_emissivity = contendView.findViewById(R.id.txt_emissivity);
        //透过率
        txt_transmit = contendView.findViewById(R.id.txt_transmit);
        //备注
        txt_comment = contendView.findViewById(R.id.txt_comment);
        //标题/备注
        etx_title = contendView.findViewById(R.id.etx_title);
        etx_remark = contendView.findViewById(R.id.etx_remark);
        // Must run after mComLayout_Acty is created, because initTitleBar adds the title bar to
        // its header.
        initTitleBar();
        return mComLayout_Acty.getRoot();
    }

    @Override
    protected void updateTheme() {
        // Replaces the fixed texts set in initTitleBar with localized ones; this works only
        // because the constructor calls it after initView has built the title bar.
        mComTitleBar.setTitle(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_report_title));
        mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_report_createBtn));
        txt_comment.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark));
    }

    /**
     * 设置有关的信息
     */
    public void setBmp_ExtInf(RecordBean recordBean, Bitmap bitmap, Bmp_ExtInf bmp_extInf) {
        try {
            this.recordBean = recordBean;
            this.mBmp_ExtInf = bmp_extInf;
            this.mBitmap = bitmap;
            // mBmp_ExtInf is assigned first because getBitmap_Visible reads it. mBitmap_VIS must
            // be set before initDragViewSize, which resizes lay_visible only when a visible image
            // exists.
            this.mBitmap_VIS = getBitmap_Visible();
            initDragViewSize();
            // If any step throws, the remaining steps are skipped while the fields assigned above
            // keep their new values.
            lay_infrared.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
            lay_visible.setBackground(new BitmapDrawable(mContext.getResources(), mBitmap_VIS));
            setInfoStr();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 将信息显示到界面
     */
    private boolean setInfoStr() {
        // Returns true once every row is filled and false if any step throws, for example when
        // mBmp_ExtInf is null; rows set before the failure keep their text.
        try {
            //拍摄时间
            String strCapturTime = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_createTime) + ":";
            //pdf生成时间
            String strCreateTime = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_pdfCreateTime) + ":";
            //gps信息
            String strGpsInfo = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_gps) + ":";
            //分辨率
            String strResolution = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_resolution) + ":";
            //温度信息
            String strTempe = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_temper) + ":";
            //湿度
            String strHumidity = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_humidity) + ":";
            //距离
            String strDistance = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_distant) + ":";
            //设备类型
            String strDeviceKind = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_deviceName) + ":";
            //反射温度
            String strReflectTemp = LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_tempParam_reflectTemp) + ":";
            //发射率
            String strEmmisity = LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_sendRate) + ":";
            //透过率
            String strTransRate = LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_tempParam_transmittance) + ":";

            //温度信息,解析失败时显示"."
            String definitionTempe;
            // Parses the first entry of getTemperatureParam as float and the second as int, then
            // converts them to the unit chosen in ModuleConfig. A null array, fewer than three
            // entries or text such as "abc" throws, and the row then shows "." while the rest of
            // the panel is still filled.
            try {
                String temperParam[] = mBmp_ExtInf.getTemperatureParam();
                float emi = Float.valueOf(temperParam[0].trim());
                int distance = Integer.valueOf(temperParam[1].trim());
                int reflecttemp = Integer.valueOf(temperParam[2].trim()).intValue();
                //温度单位
                int tempUnit = ModuleConfig.getHotUnitType(mContext);
                //将温度转换为当前单位
                float value = (float) HotUnitUtil.ChangeValue_Smart(
                        emi, distance, tempUnit
                );

                //温度单位
                String tempUnitName = HotUnitUtil.getNameByType(tempUnit);
                definitionTempe = MathUtil.doubleValueChange(value, 1) + tempUnitName;
            } catch (Exception e) {
                e.printStackTrace();
                definitionTempe = ".";
            }

            ////////////////////////////////////////////
            //拍摄时间
            String timeCapture = strCapturTime + TimeUtil.long2String(mBmp_ExtInf.uCreatedTime, TimeUtil.FM_yyyy_MM_dd_HH_mm_ss);
            //pdf生成时间
            String timePDFCreate = strCreateTime + TimeUtil.long2String(System.currentTimeMillis(), TimeUtil.FM_yyyy_MM_dd_HH_mm_ss);
            //gps信息
            String gpsInfo = strGpsInfo;
            //分辨率
            String resolution = strResolution
                    + " " + getRealString(mBmp_ExtInf.uResolution);

            //温度信息
            String tempeature = strTempe + " " + getRealString(definitionTempe);
            //湿度
            String htumidity = strHumidity + " " + getRealString(mBmp_ExtInf.uHumidity);
            //距离
            String distanceStr = "" + strDistance;
            //设备类型
            String devicekind = strDeviceKind + " " + getRealString(mBmp_ExtInf.uModelNum);
            //反射温度
            String reflectTemp = strReflectTemp
                    + " " + getRealString(mBmp_ExtInf.uTemperature_reflect);
            //发射率
            String strEmissity = strEmmisity + " "
                    + getRealString(mBmp_ExtInf.uEmissivity);

            //透过率
            String strTrans = strTransRate + " " + getRealString(mBmp_ExtInf.uTransmittance);


            txt_time_capture.setText(timeCapture);
            // This stamp is taken when setBmp_ExtInf runs, so a report created later still shows
            // the time the panel was filled, not the time of the tap.
            txt_time_pdf.setText(timePDFCreate);
            // The GPS row carries only its label and colon, with no value appended.
            txt_gps.setText(gpsInfo);
            txt_resolution.setText(resolution);
            txt_temp.setText(tempeature);
            txt_humtity.setText(htumidity);
            txt_distant.setText(distanceStr);
            // The distance row gets its label and is then hidden, so it does not appear on screen
            // or in the rendered PDF.
            txt_distant.setVisibility(View.GONE);
            txt_device.setText(devicekind);
            txt_temp_reflect.setText(reflectTemp);
            txt_emissivity.setText(strEmissity);
            txt_transmit.setText(strTrans);
            //EDT的
            etx_title.setText("");
            // Both fields are cleared first so that text from a previously shown record does not
            // remain when a value below is missing.
            etx_remark.setText("");
            //正常使用备注
            if (!TextUtils.isEmpty(mBmp_ExtInf.uMessageData)) {
                etx_remark.setText(mBmp_ExtInf.uMessageData);
            }
            //使用之前创建的标题
            if (mBmp_ExtInf.mReportInfo != null) {
                // A saved report takes precedence over the record's own message. With uMessageData
                // "old note" and mReportInfo.desc "site A" the remark shows "site A"; an empty
                // desc leaves "old note".
                if (!TextUtils.isEmpty(mBmp_ExtInf.mReportInfo.title)) {
                    etx_title.setText(mBmp_ExtInf.mReportInfo.title);
                }
                if (!TextUtils.isEmpty(mBmp_ExtInf.mReportInfo.desc)) {
                    etx_remark.setText(mBmp_ExtInf.mReportInfo.desc);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Maps both null and empty strings to "", so a missing field shows as a blank after its label
     * instead of the text null.
     */
    private String getRealString(String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 调整图片的长度
     */
    private void initDragViewSize() {
        // Sizes both image containers to the full screen width with a height that keeps the
        // infrared image's aspect ratio. It also records the scale factors to image coordinates
        // and to screen-capture coordinates.
        try {
            //宽度为屏幕宽度;高度根据图片长宽比计算
            int infrared_image_width = mBmp_ExtInf.getWIDTH();
            int infrared_image_hight = mBmp_ExtInf.getHIGHT();
            double width = DeviceUtil.getDeviceWidth(mActivity);
            //==屏幕的宽度
            double hight = (((float) infrared_image_hight / (float) infrared_image_width) * width);
            ration_X = width / (double) infrared_image_width;
            ration_Y = hight / (double) infrared_image_hight;

            // The casts truncate, so a computed height of 810.6 becomes 810 pixels.
            int width_edit = (int) width;
            int hight_edit = (int) hight;
            lay_infrared.getLayoutParams().width = width_edit;
            lay_infrared.getLayoutParams().height = hight_edit;

            // Without a visible image, lay_visible keeps whatever size it had before.
            if (mBitmap_VIS != null) {
                lay_visible.getLayoutParams().width = width_edit;
                lay_visible.getLayoutParams().height = hight_edit;
            }

            int vis_screenWidth = mBmp_ExtInf.WIDTH_screen;
            int vis_screenHight = mBmp_ExtInf.HIGHT_screen;

            ration_X_screen = width
                    / (double) vis_screenWidth;
            ration_Y_screen = hight
                    / (double) vis_screenHight;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取可见光图像
     *
     * @return
     */
    public Bitmap getBitmap_Visible() {
        Bitmap result = null;
        try {
            // Returns null when the extended info, its visible image or its pixel array is
            // missing. It also returns null when createBitmap throws, for example because the
            // array holds fewer than width*height pixels.
            if (mBmp_ExtInf != null && mBmp_ExtInf.bmp_visible != null && mBmp_ExtInf.bmp_visible.pixes_rgb != null) {
                int[] pixes = mBmp_ExtInf.bmp_visible.pixes_rgb;
                int width = mBmp_ExtInf.bmp_visible.width;
                int hight = mBmp_ExtInf.bmp_visible.height;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = 1;
                // Each int is read as one ARGB pixel; RGB_565 stores 16 bits per pixel and drops
                // alpha.
                result = Bitmap.createBitmap(pixes, width, hight, Bitmap.Config.RGB_565);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 初始化导航信息
     */
    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(mContext);
        //设置标题
        mComTitleBar.setTitle("PDF报表");
        //设置生成按钮
        mComTitleBar.getBtn_right().getLayoutParams().width = -2;
        mComTitleBar.getBtn_right().getLayoutParams().height = DeviceUtil.dip2px(mContext, 30);
        mComTitleBar.getBtn_right().setText("生成");
        // A ColorDrawable built without a color is transparent, which removes the button's default
        // background.
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());

        mComLayout_Acty.getHeader().addView(mComTitleBar.getRoot(), -1, -1);
        mComLayout_Acty.getHeader().setBackgroundColor(mContext.getColor(R.color.titleBar));
    }

    /**
     * 绑定点击事件
     */
    private void bindClick() {
        mComTitleBar.getBtn_back().setOnClickListener(new com.mitezo.common.widget.ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Detaching the root closes the panel without notifying the listener.
                LayoutUtil.removeView(getRoot());
            }

            @Override
            protected void onFastClick(View v) {
            }
        });

        mComTitleBar.getBtn_right().setOnClickListener(new com.mitezo.common.widget.ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // An empty title stops here, before the dialog or the rendering starts.
                if (TextUtils.isEmpty(etx_title.getText().toString())) {
                    ToastUtil.showShortMsg(mContext, LangHelp.getValueByKey(
                            mContext, 2, LangKey_Com.photo_reportTitle_noEmpty));
                    return;
                }
                //显示dialog
                if (mOnPdfEditListener != null) {
                    mOnPdfEditListener.onProcessDialog(true);
                }
                // Rendering is posted to the UI thread, which owns the views, so both listener
                // callbacks below arrive on the UI thread. The title and remark are also read
                // here, after rendering finishes.
                contendView.post(new Runnable() {
                    @Override
                    public void run() {
                        //获得保存的路径
                        String path = ModuleConfig.getTempPath(mContext)
                                + File.separator
                                + "temp_" + System.currentTimeMillis() + RecordHelper.SUFFIX_pdf;
                        //生成PDF
                        boolean isCreateOK = PdfUtil.generatePdf(contendView, path);
                        //生成完成的报表
                        ReportInfo reportInfo = new ReportInfo();
                        reportInfo.title = etx_title.getText().toString();
                        reportInfo.desc = etx_remark.getText().toString();
                        // onPdfCreated comes before onProcessDialog(false), so the dialog stays up
                        // while the listener handles the result.
                        if (mOnPdfEditListener != null) {
                            mOnPdfEditListener.onPdfCreated(isCreateOK, path, reportInfo);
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
     * PDF生成的相关回调
     */
    public interface OnPdfEditListener {

        /**
         * @param show 提示框
         */
        public void onProcessDialog(boolean show);

        /**
         * 创建PDF完成
         *
         * @param isCreateOK
         * @param path       文件保存路径
         * @param info       输入的标题与备注信息
         */
        public void onPdfCreated(boolean isCreateOK, String path, ReportInfo info);
    }
}
