/*
 * Shows an editable PDF report page for one thermal capture and renders that page to a PDF file.
 * initView builds the view tree and the title bar. setBmp_ExtInf then loads the infrared bitmap, a
 * visible-light bitmap built from raw RGB pixels, and the capture metadata, and sizes both image
 * areas to the screen width. When the right title-bar button is tapped with a non-empty title, the
 * content layout is rendered to a timestamped file in the temp folder. The result, the path and
 * the typed title and remark then go to OnPdfEditListener. bindClick and updateTheme read
 * mComTitleBar, so they rely on initView having run first.
 */
package com.mitezo.uti384g.record;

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
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.PdfUtil;
import com.mitezo.common.util.TimeUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComLayout_Acty;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.uti384g.R;
import com.mitezo.uti384g.bean.Bmp_ExtInf;
import com.mitezo.uti384g.bean.RecordBean;
import com.mitezo.uti384g.common.ModuleConfig_384G;
import com.mitezo.uti384g.language.LangHelp;

import java.io.File;

public class PdfReportPanel_Edit extends BaseWidget {
    ComLayout_Acty mComLayout_Acty;
    ComTitleBar mComTitleBar;
    View contendView;
    EditText etx_title;
    EditText etx_remark;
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
     * Scale from image pixels to on-screen pixels, set by initDragViewSize; both stay 1 until that
     * runs.
     */
    private double ration_X = 1;
    private double ration_Y = 1;
    /**
     * Scale from the capture's recorded screen size (WIDTH_screen, HIGHT_screen) to the on-screen
     * image size.
     */
    private double ration_X_screen = 1;
    private double ration_Y_screen = 1;
    Bitmap mBitmap, mBitmap_VIS;
    Bmp_ExtInf mBmp_ExtInf;
    RecordBean recordBean;
    OnPdfEditListener  mOnPdfEditListener;
    /**
     * bindClick and updateTheme dereference mComTitleBar, which only initTitleBar assigns, from
     * initView, so the view must already be built when these two calls run.
     */
    public PdfReportPanel_Edit(Context context, Activity activity,OnPdfEditListener mOnPdfEditListener) {
        super(context, activity);
        this.mOnPdfEditListener =mOnPdfEditListener;
        bindClick();
        updateTheme();
    }

    @Override
    protected View initView() {
        mComLayout_Acty = new ComLayout_Acty(mContext);
        contendView = LayoutInflater.from(mContext).inflate(R.layout.m384g_pdf_edit_panel, null);
        // -1, -1 is MATCH_PARENT on both sides, so the inflated page fills the container under the
        // header.
        mComLayout_Acty.getLay_container().addView(contendView, -1, -1);
        lay_infrared=contendView.findViewById(R.id.lay_infrared);
        lay_visible=contendView.findViewById(R.id.lay_visible);
        txt_time_capture= contendView.findViewById(R.id.txt_time_capture);
        txt_time_pdf=contendView.findViewById(R.id.txt_time_pdf);
        txt_gps=contendView.findViewById(R.id.txt_gps);
        txt_resolution=contendView.findViewById(R.id.txt_resolution);
        txt_temp=contendView.findViewById(R.id.txt_temp);
        txt_humtity=contendView.findViewById(R.id.txt_humtity);
        txt_distant=contendView.findViewById(R.id.txt_distant);
        txt_device=contendView.findViewById(R.id.txt_device);
        txt_temp_reflect=contendView.findViewById(R.id.txt_temp_reflect);
        txt_emissivity=contendView.findViewById(R.id.txt_emissivity);
        txt_transmit=contendView.findViewById(R.id.txt_transmit);
        txt_comment=contendView.findViewById(R.id.txt_comment);
        etx_title=contendView.findViewById(R.id.etx_title);
        etx_remark=contendView.findViewById(R.id.etx_remark);

        initTitleBar();
        // The device line stays hidden even though setInfoStr still fills its text.
        txt_device.setVisibility(View.GONE);
        return mComLayout_Acty.getRoot();
    }

    @Override
    protected void updateTheme() {
        //标题栏语言资源
        mComTitleBar.setTitle(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_report_title));
        mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_report_createBtn));

        txt_comment.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark));
    }

    /**
     * Loads one capture into the page. The visible bitmap must be built before initDragViewSize,
     * which resizes lay_visible only when that bitmap is non-null. With no visible image, that
     * layout keeps its XML size and gets a drawable with no bitmap. An exception at any step stops
     * the remaining steps and is only printed.
     */
    public void setBmp_ExtInf(RecordBean mRecordBean, Bitmap bitmap_INF, Bmp_ExtInf mBmp_ExtInf) {
        try {
            this.recordBean=mRecordBean;
            this.mBmp_ExtInf = mBmp_ExtInf;
            this.mBitmap = bitmap_INF;
            mBitmap_VIS = getBitmap_Visible();
            initDragViewSize();
            lay_infrared.setBackground(new BitmapDrawable(mContext.getResources(), bitmap_INF));
            lay_visible.setBackground(new BitmapDrawable(mContext.getResources(), mBitmap_VIS));
            setInfoStr();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fills each label as a localized caption, a colon and a value, and seeds the two edit fields.
     * It returns false if anything throws, and views set before the failure keep their new text.
     */
    private boolean setInfoStr( ){
        try {
            //拍摄时间
            String str_FM_time = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_createTime) + ":";
            //PDF创建时间
            String str_FM_time_pdf = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_pdfCreateTime) + ":";
            //GPS
            String str_FM_resolution = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_gps) + ":";
            //分析参数，分辨率
            String str_resoution = LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_info_label_resolution)+":";
            //分析参数，温度
            String str_temperator = LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_info_label_temper)+":";
            //分析参数 湿度
            String str_humidit = LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_info_label_humidity)+":";
            //分析参数，距离
            String str_distent = LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_info_label_distant)+":";
            //设备型号
            String str_deviceKind = LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_info_label_deviceName)+":";
            //反射温度
            String str_reflect = LangHelp.getValueByKey(mContext,1,LangKey_Com.set_tempParam_reflectTemp)+":";
            //发射率：
            String str_emissivity = LangHelp.getValueByKey(mContext,1,LangKey_Com.set_sendRate)+":";
            //透射率：
            String str_transmittance = LangHelp.getValueByKey(mContext,1,LangKey_Com.set_tempParam_transmittance)+":";

            //拍摄参数，温度
            String temperator = null;
            try {
                temperator = mBmp_ExtInf.uTemperature;
            } catch (Exception e) {
                e.printStackTrace();
                temperator = ".";
            }
            // The PDF time is taken now, when the data is loaded, not when the create button is
            // tapped.
            String time_capture = str_FM_time + TimeUtil.long2String(mBmp_ExtInf.uCreatedTime, TimeUtil.FM_yyyy_MM_dd_HH_mm_ss);
            String time_pdf = str_FM_time_pdf + TimeUtil.long2String(System.currentTimeMillis(), TimeUtil.FM_yyyy_MM_dd_HH_mm_ss);
            String resoluton = str_resoution+" "+ getRealString(mBmp_ExtInf.uResolution);
            String temper = str_temperator+" "+getRealString(temperator);
            String humidity = str_humidit+" "+getRealString(mBmp_ExtInf.uHumidity);
            String distant = ""+str_distent;
            String device = str_deviceKind + " " + getRealString(mBmp_ExtInf.uModelNum);
            String reflect = str_reflect + " " + getRealString(mBmp_ExtInf.uTemperature_reflect);
            String emissivity = str_emissivity + " " + getRealString(mBmp_ExtInf.uEmissivity);
            String transmittance = str_transmittance + " " + getRealString(mBmp_ExtInf.uTransmittance);


            txt_time_capture.setText(time_capture);
            txt_time_pdf.setText(time_pdf);
            // The GPS line gets only its caption; no coordinate value is appended.
            txt_gps.setText(str_FM_resolution);
            txt_resolution.setText(resoluton);
            txt_temp.setText(temper);
            txt_humtity.setText(humidity);
            txt_distant.setText(distant);
            txt_distant.setVisibility(View.GONE);
            txt_device.setText(device);
            txt_temp_reflect.setText(reflect);
            txt_emissivity.setText(emissivity);
            txt_transmit.setText(transmittance);
            // The title starts empty. For the remark, a non-empty ReportInfo desc beats
            // uMessageData, which beats empty. Example: uMessageData "hot spot" with an empty desc
            // leaves the remark as "hot spot".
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

            return true;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Maps null or empty to "" so a missing value shows as the bare caption, for example
     * "Humidity: " rather than "Humidity: null".
     */
    private String getRealString(String str){
        try {
            if(!TextUtils.isEmpty(str)){
                return str;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Fits the image to the full screen width and keeps its aspect ratio. Example: a 384x288 image
     * on a 1080-pixel-wide screen gives a height of 288/384*1080 = 810, and ration_X = ration_Y =
     * 2.8125. Float and double division means a zero image width does not throw; it yields an
     * infinite or NaN height instead.
     */
    private void initDragViewSize() {
        try {
            int IMG_WIDTH = mBmp_ExtInf.getWIDTH();
            int IMG_HIGHT = mBmp_ExtInf.getHIGHT();

            int deviceWidth = DeviceUtil.getDeviceWidth(mActivity);
            double phone_w = deviceWidth;
            double deviceHeight = ((float) IMG_HIGHT / (float) IMG_WIDTH) * phone_w;
            ration_X = (phone_w) / Double.valueOf(IMG_WIDTH);
            ration_Y = (deviceHeight) / Double.valueOf(IMG_HIGHT);

            int dragview_width = Double.valueOf((double) Double.valueOf(phone_w)).intValue();
            int dragview_hight = Double.valueOf(deviceHeight).intValue();

            lay_infrared.getLayoutParams().width = dragview_width;
            lay_infrared.getLayoutParams().height = dragview_hight;
            if (mBitmap_VIS != null) {
                lay_visible.getLayoutParams().width = dragview_width;
                lay_visible.getLayoutParams().height = dragview_hight;
            }

            //屏幕的参数
            int IMG_WIDTH_screen = mBmp_ExtInf.WIDTH_screen;
            int IMG_HIGHT_screen = mBmp_ExtInf.HIGHT_screen;
            // Example: a capture screen 640 wide shown 1080 wide gives ration_X_screen = 1.6875.
            ration_X_screen = phone_w / (Double.valueOf(IMG_WIDTH_screen));
            ration_Y_screen = deviceHeight / (Double.valueOf(IMG_HIGHT_screen));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an RGB_565 bitmap from the visible image's packed pixel array. It returns null when
     * there is no ext info, no visible image or no pixel array. It also returns null when
     * createBitmap throws, for example when the array holds fewer than width*height entries. It
     * reads mBmp_ExtInf, so call it only after that field is set.
     */
    public Bitmap getBitmap_Visible() {
        Bitmap mBitmap = null;
        try {
            if (mBmp_ExtInf != null && mBmp_ExtInf.bmp_visible != null) {
                if (mBmp_ExtInf.bmp_visible.pixes_rgb == null) {
                    return null;
                }
                int[] pixes_rgb = mBmp_ExtInf.bmp_visible.pixes_rgb;
                int width = mBmp_ExtInf.bmp_visible.width;
                int height = mBmp_ExtInf.bmp_visible.height;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = 1;
                mBitmap = Bitmap.createBitmap(pixes_rgb, width, height, Bitmap.Config.RGB_565);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mBitmap;
    }

    /**
     * Text set here is only a placeholder until updateTheme localizes it.
     */
    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(mContext);
        mComTitleBar.setTitle("PDF报表");
        // -2 is WRAP_CONTENT, so the button's width follows its label; the empty ColorDrawable
        // gives it a transparent background.
        mComTitleBar.getBtn_right().getLayoutParams().width = -2;
        mComTitleBar.getBtn_right().getLayoutParams().height = DeviceUtil.dip2px(mContext,30);
        mComTitleBar.getBtn_right().setText("生成");
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        mComLayout_Acty.getHeader().addView(mComTitleBar.getRoot(), -1, -1);
        mComLayout_Acty.getHeader().setBackgroundColor(mContext.getColor(R.color.titleBar));
    }
    private void bindClick() {
        // Back detaches the panel's root from its parent without notifying the listener.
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
                // An empty title blocks generation; the toast is the only feedback and no listener
                // callback fires.
                if(TextUtils.isEmpty(etx_title.getText().toString())){
                    ToastUtil.showShortMsg(mContext, LangHelp.getValueByKey(mContext,2, LangKey_Com.photo_reportTitle_noEmpty));
                    return;
                }
                if(mOnPdfEditListener!=null){
                    mOnPdfEditListener.onProcessDialog(true);
                }

                // Rendering is posted to the UI thread, which owns the views, so both listener
                // callbacks after this point run on the UI thread.
                contendView.post(new Runnable() {
                    @Override
                    public void run() {
                        //生成PDF
                        String path = ModuleConfig_384G.getTempPath(mContext) + File.separator + "temp_" + System.currentTimeMillis() + RecordHelper.SUFFIX_pdf;
                        // Renders the content view, including the edit fields as currently typed,
                        // into the file. The title bar sits in the header outside contendView, so
                        // it is not part of the page.
                        boolean result =  PdfUtil.generatePdf(contendView,path);
                        // Title and remark are read from the same fields that were just rendered,
                        // so they match what the PDF shows.
                        ReportInfo mReportInfo = new ReportInfo();
                        mReportInfo.title = etx_title.getText().toString();
                        mReportInfo.desc = etx_remark.getText().toString();
                        if(mOnPdfEditListener!=null){
                            // The path is passed even when result is false, so receivers must
                            // check success before using the file.
                            mOnPdfEditListener.onPdfCreated(result,path,mReportInfo);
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
     * Callbacks for the create flow. onProcessDialog(true) arrives on the main thread before
     * rendering starts. onPdfCreated and then onProcessDialog(false) arrive afterwards, also on the
     * main thread.
     */
    public interface OnPdfEditListener{
        /**
         * pdf创建完毕
         * @param success 是否成功
         * @param path 路径
         */
        void onPdfCreated(boolean success,String path,ReportInfo reportInfo);

        /**
         * 显示加载弹窗
         * @param show 是否显示true-显示 false-不显示
         */
        void onProcessDialog(boolean show);
    }
}
