/*
 * Shows a thermal capture as an editable report page and turns that page into a PDF. A caller
 * passes the record, the infrared bitmap and its Bmp_ExtInf to setBmp_ExtInf. That method builds
 * the visible-light bitmap from its pixel array, sizes both image layouts to the device width, and
 * fills the labelled info lines and the title and remark fields. Tapping the right title-bar
 * button checks that the title is not empty, renders contendView to a temp PDF, and reports the
 * result through OnPdfEditListener, bracketed by show and hide progress calls. The back button
 * detaches the panel's root view.
 */
package com.mitezo.uti260e.record;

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
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.bean.RecordBean;
import com.mitezo.uti260e.config.ModuleConfig;
import com.mitezo.uti260e.language.LangHelp;

import java.io.File;

public class PdfReportPanel_Edit extends BaseWidget {
    //欲转为PDF的布局
    View contendView;

    /**
     * Scale from bitmap pixels to displayed pixels, set by initDragViewSize; e.g. a 256-pixel-wide
     * image on a 1080-pixel-wide device gives 1080/256 = 4.21875. Both stay 1 until that method
     * runs, or if it fails before reaching them.
     */
    private double ration_X = 1;
    private double ration_Y = 1;
    /**
     * Computed against Bmp_ExtInf.WIDTH_screen and HIGHT_screen rather than the bitmap size, using
     * the same displayed size as the two fields above.
     */
    private double ration_X_screen = 1;	//实际屏幕和原始模拟屏幕的比例
    private double ration_Y_screen = 1;

    //相关view
    RelativeLayout lay_infrared;	//红外图片
    RelativeLayout lay_visible;	//可见光图片

    TextView txt_time_capture;	//拍摄时间
    TextView txt_time_pdf;	//pdf创建时间
    TextView txt_gps;	//经纬度
    TextView txt_resolution;	//分辨率
    TextView txt_temp;	//环境温度 = xxx 单位
    TextView txt_humtity;	//湿度
    TextView txt_distant;	//距离
    TextView txt_device;	//创建的设备
    TextView txt_temp_reflect;	//反射温度
    TextView txt_emissivity;	//发射率
    TextView txt_transmit;	//透射率

    TextView txt_comment;	//“定性描述”
    EditText etx_title;	//定性描述 标题
    EditText etx_remark;	//定性描述 内容

    //标题栏
    ComLayout_Acty mComLayout_Acty;
    ComTitleBar mComTitleBar;

    //数据
    Bitmap mBitmap;
    Bitmap mBitmap_VIS;

    Bmp_ExtInf mBmp_ExtInf;
    RecordBean recordBean;

    /**
     * Receives the progress and result callbacks from handleCreate; when it is null, the PDF is
     * still written but no one is told.
     */
    OnPdfEditListener mOnPdfEditListener;

    /**
     * bindClick and updateTheme read mComTitleBar and txt_comment, so the views built by initView
     * must exist by this point. updateTheme also replaces the fixed title and button text set in
     * initTitleBar with localized strings.
     */
    public PdfReportPanel_Edit(Context context, Activity activity, OnPdfEditListener listener) {
        super(context, activity);
        this.mOnPdfEditListener = listener;
        bindClick();
        updateTheme();
    }

    @Override
    protected View initView() {
        mComLayout_Acty = new ComLayout_Acty(mContext);
        // contendView is both the on-screen content and the view handed to PdfUtil.generatePdf, so
        // what is laid out here is what the PDF shows; -1,-1 makes it match the container in both
        // directions.
        contendView = LayoutInflater.from(mContext).inflate(R.layout._260e_pdf_edit_panel, null);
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

        // Built after mComLayout_Acty exists, because the title bar is added to its header.
        initTitleBar();
        return mComLayout_Acty.getRoot();
    }

    @Override
    protected void updateTheme() {
        mComTitleBar.setTitle(LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_report_title));
        mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_report_createBtn));
        txt_comment.setText(LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_info_label_remark));
    }


    /**
     * Order matters: mBmp_ExtInf must be stored before getBitmap_Visible and initDragViewSize read
     * it, and the visible bitmap must exist before initDragViewSize decides whether to resize
     * lay_visible. Exceptions are only logged, so a failure midway leaves the earlier fields and
     * views updated and the rest unchanged.
     */
    public void setBmp_ExtInf(RecordBean record, Bitmap bitmap,Bmp_ExtInf ext) {
        try{
            recordBean = record;
            mBmp_ExtInf = ext;
            //初始化基本数据
            mBitmap = bitmap;
            mBitmap_VIS = getBitmap_Visible();

            initDragViewSize();
            lay_infrared.setBackground(new BitmapDrawable(mContext.getResources(), mBitmap));
            lay_visible.setBackground(new BitmapDrawable(mContext.getResources(), mBitmap_VIS));

            setInfoStr();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * 设置显示字符串
     */
    private boolean setInfoStr() {
        try {
            String label_time_capture = LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_info_label_createTime) +":";	//拍摄时间
            String label_time_pdf = LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_info_label_pdfCreateTime) +":";	//pdf创建时间
            String label_gps = LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_info_label_gps) +":";	//经纬度
            String label_resolution = LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_info_label_resolution) +":";  //分辨率
            String label_temp = LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_info_label_temper) +":";	    //环境温度 = xxx 单位
            String label_humtity = LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_info_label_humidity) +":";	//湿度
            String label_distant = LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_info_label_distant) +":";	//距离
            String label_device = LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_info_label_deviceName) +":";	//创建的设备
            String label_temp_reflect = LangHelp.getValueByKey(mContext,1,LangKey_Com.set_tempParam_reflectTemp) +":";//反射温度
            String label_emissivity = LangHelp.getValueByKey(mContext,1, LangKey_Com.set_sendRate) +":";	//发射率
            String label_transmit = LangHelp.getValueByKey(mContext,1,LangKey_Com.set_tempParam_transmittance) +":";	//透射率

            // Shown as the ambient temperature when the parameter array is missing, too short, or
            // holds text that doesn't parse. The inner try keeps that failure from blanking all
            // the other lines.
            String temp_value = ".";
            try{
                String[] temperatureParam = mBmp_ExtInf.getTemperatureParam();
                // Index 0 is parsed as a float and index 1 as an int, and both go to
                // HotUnitUtil.ChangeValue_Smart with the current unit type. The result is passed
                // to MathUtil.doubleValueChange with 1, and the unit name is appended. Index 2 is
                // parsed too, so a bad value there also falls back to ".".
                float distant_value =  Float.valueOf(temperatureParam[0].trim());
                int amb_coefficient = Integer.valueOf(temperatureParam[1].trim());	//环境温度
                int wendu_coefficient = Integer.valueOf(temperatureParam[2].trim());	//手动增益因子

                int unit_dw = ModuleConfig.getHotUnitType(mContext);//当前单位
                String temp_String = HotUnitUtil.getNameByType(unit_dw);
                temp_value = MathUtil.doubleValueChange(((float)HotUnitUtil.ChangeValue_Smart(distant_value, amb_coefficient, unit_dw)),1)+temp_String;	//环境温度

            }catch (Exception e){
                e.printStackTrace();
            }


            String time_capture = label_time_capture+	TimeUtil.long2String(mBmp_ExtInf.uCreatedTime,TimeUtil.FM_yyyy_MM_dd_HH_mm_ss);
            // Stamped when the fields are filled, not when handleCreate later generates the PDF.
            String time_pdf =	label_time_pdf +	TimeUtil.long2String(System.currentTimeMillis(),TimeUtil.FM_yyyy_MM_dd_HH_mm_ss);
            String gps =	label_gps;
            // getRealString makes a null or empty value show as a blank after the label.
            String resolution =	label_resolution + " " + getRealString(mBmp_ExtInf.uResolution);  //分辨率
            String temp =	label_temp + " " + getRealString(temp_value);	//环境温度
            String humtity = label_humtity + " " + getRealString(mBmp_ExtInf.uHumidity);
            String distant =""+ label_distant;

            String device =	label_device + " " + getRealString(mBmp_ExtInf.uModelNum);	//相机类型
            String temp_reflect =	label_temp_reflect + " " + getRealString(mBmp_ExtInf.uTemperature_reflect); //反射温度
            String emissivity =  label_emissivity + " " + getRealString(mBmp_ExtInf.uEmissivity);  //发射率
            String transmit =	label_transmit + " " + getRealString(mBmp_ExtInf.uTransmittance);		//传输率

            //赋值
            txt_time_capture.setText(time_capture);
            txt_time_pdf.setText(time_pdf);
            txt_gps.setText(gps);
            txt_resolution.setText(resolution);
            txt_temp.setText(temp);
            txt_humtity.setText(humtity);
            txt_distant.setText(distant);
            // The distance line is filled but hidden, so it appears neither on screen nor in the
            // PDF.
            txt_distant.setVisibility(View.GONE);
            txt_device.setText(device);
            txt_temp_reflect.setText(temp_reflect);
            txt_emissivity.setText(emissivity);
            txt_transmit.setText(transmit);

            // Cleared first so a previous record's text doesn't carry over when the new one lacks
            // it; the title comes only from mReportInfo.title.
            etx_title.setText("");
            etx_remark.setText("");
            // The remark is seeded from uMessageData, then from mReportInfo.desc when it has one.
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

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Returns str unchanged unless it is null or empty, in which case it returns "", so a label
     * never gets "null" appended.
     */
    private String getRealString(String str){
        try{
            if(!TextUtils.isEmpty(str)){
                return str;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 拖动图片的layout
     */
    private void initDragViewSize() {
        // Fits the infrared layout to the full device width while keeping the image's aspect
        // ratio. For example, a 256x192 image on a 1080-pixel-wide device gives a height of
        // 192/256*1080 = 810, so the layout becomes 1080x810 and ration_X = ration_Y = 4.21875.
        try {
            //调整大小
            int width = mBmp_ExtInf.getWIDTH();
            int hight = mBmp_ExtInf.getHIGHT();

            double img_infrared_width = DeviceUtil.getDeviceWidth(mActivity);
            double img_infrared_hight = 1f*hight/width * img_infrared_width;

            ration_X = 1f *img_infrared_width/ width;
            ration_Y =  1f *img_infrared_hight/ hight;

            //调整 图片 大小
            int width_infrared = Double.valueOf(img_infrared_width).intValue();
            int hight_infrared = Double.valueOf(img_infrared_hight).intValue();
            lay_infrared.getLayoutParams().width = width_infrared;
            lay_infrared.getLayoutParams().height = hight_infrared;

            // The visible-light layout takes the same size only when a visible bitmap exists;
            // otherwise it keeps its size from the layout file.
            if(mBitmap_VIS!=null){
                lay_visible.getLayoutParams().width = width_infrared;
                lay_visible.getLayoutParams().height = hight_infrared;
            }

            int w_screen = mBmp_ExtInf.WIDTH_screen;
            int h_screen = mBmp_ExtInf.HIGHT_screen;
            // For example, a displayed width of 1080 over a screen width of 640 gives 1.6875.
            ration_X_screen = 1f *img_infrared_width/ w_screen;
            ration_Y_screen =  1f *img_infrared_hight/ h_screen;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取可见光图片
     * @return
     */
    public Bitmap getBitmap_Visible() {
        // Returns null when Bmp_ExtInf, its visible image or its pixel array is absent, or when
        // Bitmap.createBitmap throws, for instance when the array holds fewer than width*height
        // colours.
        Bitmap bitmap = null;
        try {
            if (mBmp_ExtInf!=null && mBmp_ExtInf.bmp_visible!=null && mBmp_ExtInf.bmp_visible.pixes_rgb != null) {
                int[] data_Src =  mBmp_ExtInf.bmp_visible.pixes_rgb;
                int WIDTH = mBmp_ExtInf.bmp_visible.width;
                int HIGHT = mBmp_ExtInf.bmp_visible.height;

                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = 1;
                // Each int in pixes_rgb is read as one ARGB colour and stored as RGB_565, so alpha
                // is dropped.
                bitmap = Bitmap.createBitmap(data_Src, WIDTH, HIGHT, Bitmap.Config.RGB_565);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void  initTitleBar(){
        mComTitleBar = new ComTitleBar(mContext);
        mComTitleBar.setTitle("PDF报表");
        // -2 is WRAP_CONTENT, so the button's width follows its localized text, while its height
        // is fixed at 30dp.
        mComTitleBar.getBtn_right().getLayoutParams().width = -2;
        mComTitleBar.getBtn_right().getLayoutParams().height = DeviceUtil.dip2px(mContext,30);
        mComTitleBar.getBtn_right().setText("生成");
        // A no-argument ColorDrawable is transparent, which clears the button's default
        // background.
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        mComLayout_Acty.getHeader().addView(mComTitleBar.getRoot(),-1,-1);
        mComLayout_Acty.getHeader().setBackgroundColor(mContext.getColor(R.color.titleBar));
    }

    private void bindClick(){
        //关闭 = 返回主界面
        mComTitleBar.getBtn_back().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // Closing only detaches the root from its parent; nothing is saved and the
                // listener is not notified.
                LayoutUtil.removeView(getRoot());
            }

            @Override
            protected void onFastClick(View view) {

            }
        });

        mComTitleBar.getBtn_right().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View view) {
               handleCreate();
            }

            @Override
            protected void onFastClick(View view) {

            }
        });
    }

    private void handleCreate() {
        // An empty title stops creation before the progress dialog is shown, so this path needs no
        // hide call.
        if(TextUtils.isEmpty(etx_title.getText().toString())){
            ToastUtil.showShortMsg(mContext,LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_reportTitle_noEmpty));
            return;
        }
        if(mOnPdfEditListener!=null){
            mOnPdfEditListener.onProcessDialog(true);
        }
        // The PDF is built on the UI thread, which owns the views, so both listener callbacks
        // below run on the UI thread too.
        contendView.post(new Runnable() {
            @Override
            public void run() {
                // Made unique per call by the current millisecond and placed in the module's temp
                // directory.
                String pdfPath = ModuleConfig.getTempPath(mContext)+File.separator+"temp_"+System.currentTimeMillis()+RecordHelper.SUFFIX_pdf;
                boolean isOK = PdfUtil.generatePdf(contendView,    pdfPath);
                ReportInfo reportInfo = new ReportInfo();
                reportInfo.title = etx_title.getText().toString();
                reportInfo.desc = etx_remark.getText().toString();
                if(mOnPdfEditListener!=null){
                    // The path and the entered title and remark are sent even when generation
                    // failed, so receivers must check isOK. Progress is hidden only after
                    // onPdfCreated returns.
                    mOnPdfEditListener.onPdfCreated(isOK,pdfPath,reportInfo);
                    mOnPdfEditListener.onProcessDialog(false);
                }
            }
        });
      }


    /**
     * Reports whether the title or remark differ from the stored mReportInfo. With no stored info,
     * any non-empty field counts as a change and two empty fields yield false; any exception also
     * yields false.
     */
    private boolean checkModify_ed() {
        try {
            ReportInfo reportInfo = new ReportInfo();
            reportInfo.title = etx_title.getText().toString();
            reportInfo.desc = etx_remark.getText().toString();
            ReportInfo mReportInfo = mBmp_ExtInf.mReportInfo;
            if(mReportInfo == null){
                if(TextUtils.isEmpty(reportInfo.title) && TextUtils.isEmpty(reportInfo.desc)){

                }else{
                    return true;
                }
            }

            if(!reportInfo.title.equals(mReportInfo.title)){
                return true;
            }

            if(!reportInfo.desc.equals(mReportInfo.desc)){
                return true;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * handleCreate calls onProcessDialog(true) before rendering, then onPdfCreated and
     * onProcessDialog(false) once the PDF attempt finishes.
     */
    public interface OnPdfEditListener{
        void onPdfCreated(boolean isOK, String pdfPath, ReportInfo info);
        void onProcessDialog(boolean show);
    }
}
