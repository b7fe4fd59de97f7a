/*
 * Builds an on-screen report from one saved capture file and turns it into a single-page PDF that
 * can be saved or shared. onCreate reads the file and splits it at the JPEG end marker. The first
 * part becomes the thermal thumbnail, and the second, minus its 24 trailing bytes, is parsed as
 * JSON by loadJsonDat into bean_640X. loadJsonDat also builds the visible-light image, the
 * analysis regions and the TempMath_x640 calculator, and it must run before onCreate fills the
 * text fields and analysis rows from them. save renders the ly_pdf_main layout into a PDF, and
 * share reuses pdfFile, saving first when no PDF exists yet.
 */
package com.mitezo.device.ut384eplus.page.PDF;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.example.mybasemodule.utils.other.BytesUtils;
import com.example.mybasemodule.utils.other.DebugLog;
import com.example.mybasemodule.utils.other.MathUtil;
import com.example.mybasemodule.utils.other.MyBitmapUtils;
import com.example.mybasemodule.utils.other.PathUtils;
import com.example.mybasemodule.utils.other.ScreenUtils;
import com.example.mybasemodule.utils.other.ShareFileUtils;
import com.example.mybasemodule.utils.other.TimestampConverter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsanix.lib.algo.temp384e.util.TempUtils;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.mitezo.device.R;
import com.mitezo.device.ut384eplus.bean.AnalysisBean;
import com.mitezo.device.ut384eplus.bean.AnalysisBeanSet;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.x640.baen.JSON.ParameterSetting;
import com.mitezo.device.x640.baen.newbean.NewBean;
import com.mitezo.device.x640.baen.smartMeter.SmartMeterBean;
import com.mitezo.device.ut384eplus.bean.utils.BeanUtils;
import com.mitezo.device.x640.utils.ImgUtils;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.utils.MyFileUtil;
import com.mitezo.device.x640.utils.MyStrUtils;
import com.mitezo.device.x640.utils.TempMath_x640;
import com.mitezo.device.x640.utils.file.myFileUtils;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.config.Config_384EPlus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * One activity instance holds one report: the parsed data, the derived images and the last PDF
 * target all live in fields that onCreate, save and share share.
 */
public class ActPreviewPDF extends BaseActivity {
    /**
     * Visible-light picture decoded from the camera bytes and cropped to the WIDTH:HEIGHT ratio;
     * when it stays null the second image panel is hidden.
     */
    Bitmap srcViImg;
    TextView tv_pdf_img1, tv_pdf_img2;
    TextView tv_pdf_img_size, tv_pdf_res, tv_pdf_sn, tv_pdf_device;
    TextView tv_pdf_distance, tv_pdf_humidity, tv_pdf_dew, tv_pdf_env_temp, tv_pdf_ems, tv_pdf_ref_tmp, tv_pdf_atmo_temp;
    ImageView iv_pdf_img1, iv_pdf_img2;
    LinearLayout ly_pdf_analysis, ly_pdf_smart_meter;
    EditText et_pdf_title, et_pdf_remark, et_pdf_auditor;

    /**
     * Filled by loadJsonDat; if it, its saveMedia or its saved image is null, onCreate shows an
     * error toast and finishes.
     */
    Bean_640X bean_640X;
    DeviceType deviceType;
    ImgUtils imgUtils;
    TextView tv_ActPreviewPDF_title;
    TextView tv_pdf_company, tv_pdf_date, tv_pdf_reporter, tv_pdf_cap_time, tv_pdf_pdf_time;

    File imgFile;
    /**
     * Taken from the "FilePath" intent extra; both the report labels and the default PDF name come
     * from this file.
     */
    String imgPath;

    /**
     * Last PDF target chosen by save or share; share only acts when it is set and the file exists.
     */
    File pdfFile;
    /**
     * Created in loadJsonDat only when thermal image data is present; onCreate reads its max, min
     * and average for the whole-area row.
     */
    TempMath_x640 tempMath_x640;
    /**
     * Analysis regions in thumbnail coordinates, each filled with its temperatures by
     * tempMath_x640.
     */
    AnalysisBeanSet analysisBeanSet;
    /**
     * Defaults that onCreate replaces with Config_384EPlus sizes before loadJsonDat uses them as
     * the thermal grid size and the crop ratio (400/300 ≈ 1.333 for the defaults).
     */
    int WIDTH = 400;
    int HEIGHT = 300;

    /**
     * Must run after setContentView, because every lookup here reads the inflated layout.
     */
    void initUi() {

        // Hides the status and navigation bars; with sticky immersive mode they return only
        // briefly after a swipe.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        ImageView imageView = (ImageView) findViewById(R.id.iv_pdf_logo);
        int logoWidth = MKV.getInt("pdf_logo_width");
        int logoHeight = MKV.getInt("pdf_logo_height");
        String logo = MKV.getString("pdf_logo");
        // The stored logo is only drawn when both stored dimensions are non-zero and the stored
        // string is not empty; otherwise the layout's own image stays.
        if (logoWidth != 0 && logoHeight != 0 && !Objects.equals(logo, "")) {
            // The preference string is turned back into raw bytes, which are then wrapped into a
            // bitmap of the stored width and height.
            byte[] byteArray = MathUtil.decodeStringToBytes(logo);
            Bitmap bitmap = MyBitmapUtils.createBitmapFromByteArray(byteArray, logoWidth, logoHeight);
            imageView.setImageBitmap(bitmap);
        }

        tv_ActPreviewPDF_title = (TextView) findViewById(R.id.tv_ActPreviewPDF_title);
        tv_pdf_company = (TextView) findViewById(R.id.tv_pdf_company);
        tv_pdf_reporter = (TextView) findViewById(R.id.tv_pdf_reporter);
        et_pdf_title = (EditText) findViewById(R.id.et_pdf_title);
        iv_pdf_img1 = (ImageView) findViewById(R.id.iv_pdf_img1);
        tv_pdf_img1 = (TextView) findViewById(R.id.tv_pdf_img1);
        iv_pdf_img2 = (ImageView) findViewById(R.id.iv_pdf_img2);
        tv_pdf_img2 = (TextView) findViewById(R.id.tv_pdf_img2);

        tv_pdf_device = (TextView) findViewById(R.id.tv_pdf_device);
        tv_pdf_sn = (TextView) findViewById(R.id.tv_pdf_sn);
        tv_pdf_res = (TextView) findViewById(R.id.tv_pdf_res);
        tv_pdf_img_size = (TextView) findViewById(R.id.tv_pdf_img_size);
        tv_pdf_cap_time = (TextView) findViewById(R.id.tv_pdf_cap_time);
        tv_pdf_pdf_time = (TextView) findViewById(R.id.tv_pdf_pdf_time);

        tv_pdf_distance = (TextView) findViewById(R.id.tv_pdf_distance);
        tv_pdf_humidity = (TextView) findViewById(R.id.tv_pdf_humidity);
        tv_pdf_dew = (TextView) findViewById(R.id.tv_pdf_dew);
        tv_pdf_env_temp = (TextView) findViewById(R.id.tv_pdf_env_temp);
        tv_pdf_ems = (TextView) findViewById(R.id.tv_pdf_ems);
        tv_pdf_ref_tmp = (TextView) findViewById(R.id.tv_pdf_ref_tmp);
        tv_pdf_atmo_temp = (TextView) findViewById(R.id.tv_pdf_atmo_temp);

        ly_pdf_analysis = (LinearLayout) findViewById(R.id.ly_pdf_analysis);
        ly_pdf_smart_meter = (LinearLayout) findViewById(R.id.ly_pdf_smart_meter);
        et_pdf_remark = (EditText) findViewById(R.id.et_pdf_remark);
        et_pdf_auditor = (EditText) findViewById(R.id.et_pdf_auditor);

        tv_pdf_date = (TextView) findViewById(R.id.tv_pdf_date);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.ut384e_activity_act_perview_pdf);
        // Pads the root view by the system bar insets so that, with edge-to-edge on, content is
        // not drawn under the bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        imgPath = getIntent().getStringExtra("FilePath");
        imgFile = new File(this.imgPath);
        // Back navigation is only requested here and onCreate keeps going; if nothing is parsed,
        // the null-bean check below finishes the activity.
        if (!imgFile.exists()) {
            getOnBackPressedDispatcher().onBackPressed();
        }
        initUi();
        // Expected layout: JPEG bytes ending with FFD9, then the JSON text, then 24 trailing
        // bytes, of which the last 20 are read as the device string.
        byte[] imgBuffer = myFileUtils.readFileToByteArray(this.imgPath);
        if (imgBuffer != null) {
            byte[][] imgPart = myFileUtils.splitAtFFD9(imgBuffer);
            // With fewer than two parts there is no metadata, bean_640X stays null and the check
            // below ends the activity.
            if (imgPart.length >= 2) {
                byte[] jpgData = imgPart[0];
                Bitmap bitmap = ImgUtils.getThumbnailFromArray(jpgData);
                iv_pdf_img1.setImageBitmap(bitmap);
                // Drops the 24 trailing bytes; for example, a 1000-byte second part gives JSON
                // bytes 0 to 975.
                byte[] json_dat = Arrays.copyOfRange(imgPart[1], 0, imgPart[1].length - 24);
                byte[] deviceTypeData = Arrays.copyOfRange(imgBuffer, imgBuffer.length - 20, imgBuffer.length);
                // The device string is only logged; the device type is set to UTi384EPlus whatever
                // these bytes contain.
                String deviceStr = BytesUtils.byteArrayToAsciiString(deviceTypeData);
                deviceType = DeviceType.UTi384EPlus;
                // The sizes must be set before loadJsonDat, which passes them to TempMath_x640 and
                // uses them for the crop ratio.
                WIDTH = Config_384EPlus.WIDTH;
                HEIGHT = Config_384EPlus.HEIGHT;
                DebugLog.e(deviceStr);
                DebugLog.e("DeviceStr:" + deviceStr);
                // The thumbnail's pixel size serves as both view size and position space for the
                // parsed data.
                loadJsonDat(json_dat, bitmap.getWidth(), bitmap.getHeight());
            }
        }

        if (bean_640X == null || bean_640X.saveMedia == null || bean_640X.saveMedia.getSaveImage() == null) {
            // onCreate runs on the main thread, so this runs at once; finish then closes the
            // activity before any field is filled.
            runOnUiThread(() -> {
                showToast(getString(R.string.toast_message_img_error));
            });
            finish();
            return;
        }

        // All measurement labels below come from the parameters saved with the image, not from
        // current settings.
        ParameterSetting parameterSetting = bean_640X.saveMedia.getSaveImage().parameterSetting;
        tv_ActPreviewPDF_title.setText(imgFile.getName());
        tv_pdf_company.setText(MKV.getString("pdf_organization"));
        tv_pdf_reporter.setText(getString(R.string.pdf_text_reporter_) + ":" + MKV.getString("pdf_person"));
        tv_pdf_img1.setText(imgFile.getName());
        tv_pdf_img2.setText(imgFile.getName());
        String sn = bean_640X.saveMedia.getSN();
        if (sn != null && !sn.isEmpty()) {
            tv_pdf_sn.setText(sn);
        } else {
            tv_pdf_sn.setText("");
        }
        tv_pdf_device.setText(Config_384EPlus.Device_Display);
        // Fixed resolution text, not read from the file.
        tv_pdf_res.setText("384*288");
        tv_pdf_img_size.setText(MyFileUtil.getFileSize(imgPath));
        tv_pdf_cap_time.setText(TimestampConverter.timestampToDate2(bean_640X.saveMedia.getSaveDate()));
        // The same formatter supplies both the generation time and the report date; both use
        // today's date, while the capture time comes from the saved timestamp.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        tv_pdf_pdf_time.setText(simpleDateFormat.format(new Date()));
        tv_pdf_distance.setText(MyStrUtils.getDistanceStr(parameterSetting.getDistance(), parameterSetting.getDistanceUnit()));
        tv_pdf_humidity.setText("" + MyStrUtils.getPerStr(parameterSetting.getHum()));
        // Dew point is derived from the saved environment temperature and humidity.
        float dewTemp = TempUtils.calDewPointTemp(parameterSetting.getTempEnv(), parameterSetting.getHum());
        // The saved unit is shifted down by one before formatting; for example, a stored unit of 1
        // is passed as 0.
        tv_pdf_dew.setText("" + MyStrUtils.getTempStr(dewTemp, parameterSetting.getUnit() - 1));
        tv_pdf_env_temp.setText(MyStrUtils.getTempStr(parameterSetting.getTempEnv(), parameterSetting.getUnit() - 1));
        tv_pdf_ems.setText("" + parameterSetting.getEms());
        tv_pdf_ref_tmp.setText(MyStrUtils.getTempStr(parameterSetting.getReflexTemp(), parameterSetting.getUnit() - 1));
        tv_pdf_atmo_temp.setText(MyStrUtils.getTempStr(parameterSetting.getTempAir(), parameterSetting.getUnit() - 1));
        et_pdf_remark.setText(bean_640X.saveMedia.getSaveImage().getRemarks());
        tv_pdf_date.setText(getString(R.string.pdf_text_date_) + ": " + simpleDateFormat.format(new Date()));


        // The first row covers the whole image and uses the TAG strings of tempMath_x640's max and
        // min points; it needs tempMath_x640, which loadJsonDat only builds when thermal data
        // exists.
        if (tempMath_x640 != null) {
            addAnalysis(getString(R.string.pdf_area_all), tempMath_x640.getMaxPoint().TAG, tempMath_x640.getMinPoint().TAG, tempMath_x640.getAvgString());
            List<AnalysisBean> mPointBeanSet = analysisBeanSet.BeanList;
            // One row per analysis region, in list order, after the whole-area row.
            for (int index = 0; index < mPointBeanSet.size(); index++) {
                AnalysisBean bean = mPointBeanSet.get(index);

                addAnalysis(bean.name, bean.getMaxPoint().TAG, bean.getMinPoint().TAG, bean.getAvgStr());
            }
        }
        setSmartMeter();


    }

    /**
     * Shows saved smart-meter readings as name/value rows, or hides the whole section when there
     * are none.
     */
    void setSmartMeter() {
        String smartMeterResult = bean_640X.saveMedia.getSaveImage().getSmartMeterData();
        List<SmartMeterBean> smartMeterBeans = null;
        if (smartMeterResult != null && !smartMeterResult.isEmpty()) {
            Gson gson = new Gson();
            // A TypeToken is needed so Gson builds a List of SmartMeterBean rather than a list of
            // generic maps.
            smartMeterBeans = gson.fromJson(smartMeterResult, new TypeToken<List<SmartMeterBean>>() {
            }.getType());
        }
        // Covers both a missing or empty JSON string and JSON that parses to no entries.
        if (smartMeterBeans == null || smartMeterBeans.isEmpty()) {
            LinearLayout layout = findViewById(R.id.smart_meter_layout_);
            layout.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < smartMeterBeans.size(); i++) {
            SmartMeterBean smartMeterBean = smartMeterBeans.get(i);
            StringBuilder sba = new StringBuilder();
            // Joins one meter's values; for example, values a, b and c become "a / b / c".
            for (int j = 0; j < smartMeterBean.getValue().size(); j++) {
                sba.append(smartMeterBean.getValue().get(j));
                // No separator after the last value, and a single value has none at all.
                if (j != smartMeterBean.getValue().size() - 1) {
                    sba.append(" / ");
                }
            }

            String text = sba.toString();
            addSmartMeter(smartMeterBean.getName(), text);

        }

    }

    /**
     * Parses the JSON, decodes the visible image, and prepares the analysis regions and
     * temperature calculator; onCreate needs all of this before it fills the report.
     */
    void loadJsonDat(byte[] json_dat, int imgWidth, int imgHeight) {

        // The thumbnail size is passed for both size pairs, so the data is kept in thumbnail
        // coordinates.
        bean_640X = new Bean_640X(imgWidth, imgHeight, imgWidth, imgHeight);
        bean_640X.setSave(new String(json_dat, StandardCharsets.UTF_8));
        if (bean_640X != null) {
            if (bean_640X.getThermalImageData() != null) {
                imgUtils = new ImgUtils();
                byte[] camera_16_byte = bean_640X.getCameraImageData();
                // The decoder depends on the device's camera byte layout; since onCreate always
                // sets UTi384EPlus, only the YVU420 branch runs from there.
                if (deviceType == DeviceType.UTi640X) {
                    srcViImg = imgUtils.getViMapFromYUV420SP(camera_16_byte);
                } else if (deviceType == DeviceType.UTi640H) {
                    srcViImg = imgUtils.getViMapFromYVU420(camera_16_byte);
                } else if (deviceType == DeviceType.UTi384X) {
                    srcViImg = imgUtils.getViMapFromYUV420SP(camera_16_byte);
                } else if (deviceType == DeviceType.UTi384EPlus) {
                    srcViImg = imgUtils.getViMapFromYVU420(camera_16_byte);
                }

                if (srcViImg != null) {
                    // Cropped to the WIDTH:HEIGHT ratio so the visible picture matches the thermal
                    // image's shape.
                    srcViImg = ImgUtils.cropBitmapToRatio(srcViImg, WIDTH * 1.0f / HEIGHT);
                }

                // Region positions are converted from device coordinates using the thumbnail size
                // as both source and target.
                analysisBeanSet = BeanUtils.createAnalysisBeanSet(bean_640X.analyseBeanList);
                analysisBeanSet.View_W = imgWidth;
                analysisBeanSet.View_H = imgHeight;
                analysisBeanSet = BeanUtils.tranPosFromDevice(analysisBeanSet, imgWidth, imgHeight, imgWidth, imgHeight);
                // These are static, so the thumbnail size applies to every NewBean, not just this
                // report.
                NewBean.PosWidth = imgWidth;
                NewBean.PosHeight = imgHeight;
                float fpaTemp = bean_640X.getParameterSetting().getRealFPA();

                // Receives the raw temperature data, thermal image, grid size, display size and
                // saved focal-plane temperature.
                tempMath_x640 = new TempMath_x640(bean_640X.getTempData(), bean_640X.getThermalImageData(),
                        WIDTH, HEIGHT, imgWidth, imgHeight, fpaTemp);
                // Settings are applied before any region is evaluated, so the per-region values
                // below use the saved parameters.
                tempMath_x640.reFresh(bean_640X.getParameterSetting());

                // Fills each region's max, min and average, which onCreate later turns into table
                // rows.
                for (int index = 0; index < analysisBeanSet.BeanList.size(); index++) {
                    AnalysisBean bean = analysisBeanSet.getBean(index);
                    tempMath_x640.valueForAnalysisBean(bean);
                }
            } else {
                DebugLog.e("bean_640X.thermalImageData is null");
            }

        } else {
            DebugLog.e("bean_640X is null");
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a decoded visible image the whole second image block is removed instead
                // of showing an empty frame.
                if (srcViImg != null) {
                    iv_pdf_img2.setImageBitmap(srcViImg);
                } else {
                    LinearLayout layout = findViewById(R.id.ll_pdf_img2);
                    layout.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Appends one table row of four cells: name, maximum, minimum and average.
     */
    public void addAnalysis(String name, String max, String min, String avg) {
        LinearLayout lys = new LinearLayout(this);
        TextView tv_1 = new TextView(this);
        TextView tv_2 = new TextView(this);
        TextView tv_3 = new TextView(this);
        TextView tv_4 = new TextView(this);
        setTextViewProperties(tv_1, name);
        setTextViewProperties(tv_2, max);
        setTextViewProperties(tv_3, min);
        setTextViewProperties(tv_4, avg);
        lys.addView(tv_1);
        lys.addView(tv_2);
        lys.addView(tv_3);
        lys.addView(tv_4);
        ly_pdf_analysis.addView(lys);
    }

    /**
     * Appends one smart-meter row: a fixed-width name cell and a value cell that fills the rest of
     * the width.
     */
    public void addSmartMeter(String name, String value) {
        LinearLayout lys = new LinearLayout(this);
        TextView tv_1 = new TextView(this);
        TextView tv_2 = new TextView(this);
        setTextViewProperties_SmartMeter1(tv_1, name);
        setTextViewProperties_SmartMeter2(tv_2, value);
        lys.addView(tv_1);
        lys.addView(tv_2);
        ly_pdf_smart_meter.addView(lys);
    }

    public void setTextViewProperties(TextView textView, String text) {
        // Zero width with weight 1 gives each cell an equal share of the row; four cells each get
        // a quarter.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        textView.setLayoutParams(layoutParams);
// 设置TextView背景
        textView.setBackgroundResource(com.example.mybasemodule.R.drawable.bordered_layout_pdf_grid);
// 设置TextView文字居中
        textView.setGravity(Gravity.CENTER);
// 设置TextView文字
        textView.setText(text);
        textView.setTextColor(Color.BLACK);
// 设置TextView字体大小
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }

    public void setTextViewProperties_SmartMeter1(TextView textView, String text) {
        // The name column is a fixed 100 dp, so names line up across rows whatever the value
        // length.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dip2px(this, 100), LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
// 设置TextView背景
        textView.setBackgroundResource(com.example.mybasemodule.R.drawable.bordered_layout_pdf_grid);
// 设置TextView文字
        textView.setText(text);
        // Padding is converted from 10 dp to pixels, so the indent looks the same on every screen
        // density.
        int leftMarginInPixels = ScreenUtils.dip2px(this, 10);
        textView.setPadding(leftMarginInPixels, 0, 0, 0);
        textView.setTextColor(Color.BLACK);
// 设置TextView字体大小
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }

    public void setTextViewProperties_SmartMeter2(TextView textView, String text) {
        // Weight 1 with zero width makes the value cell take all width left after the 100 dp name
        // cell.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        textView.setLayoutParams(layoutParams);
// 设置TextView背景
        textView.setBackgroundResource(com.example.mybasemodule.R.drawable.bordered_layout_pdf_grid);
// 设置TextView文字
        int leftMarginInPixels = ScreenUtils.dip2px(this, 10);
        textView.setPadding(leftMarginInPixels, 0, 0, 0);
        textView.setText(text);
        textView.setTextColor(Color.BLACK);
// 设置TextView字体大小
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }

    /**
     * Puts the fields back in editing style with hints and dashed borders after rendering; called
     * by save once the page is drawn.
     */
    void enableEditText() {
        et_pdf_title.setHint(getString(R.string.pdf_title_hint_));
        et_pdf_remark.setHint(getString(R.string.pdf_text_hint_));
        et_pdf_auditor.setHint(getString(R.string.pdf_text_hint_));
        et_pdf_title.setBackgroundResource(com.example.mybasemodule.R.drawable.dashed_bordered_shape_pdf);
        et_pdf_remark.setBackgroundResource(com.example.mybasemodule.R.drawable.dashed_bordered_shape_pdf);
        et_pdf_auditor.setBackgroundResource(com.example.mybasemodule.R.drawable.dashed_bordered_shape_pdf);
        et_pdf_title.clearFocus();
        et_pdf_remark.clearFocus();
        et_pdf_auditor.clearFocus();
    }

    /**
     * Strips hints and dashed borders so the rendered PDF shows only the typed text; the remark
     * keeps a plain border, the other two lose theirs.
     */
    void disableEditText() {
        et_pdf_title.setHint("");
        et_pdf_remark.setHint("");
        et_pdf_auditor.setHint("");
        et_pdf_title.setBackgroundResource(com.example.mybasemodule.R.drawable.drawable_null);
        et_pdf_remark.setBackgroundResource(com.example.mybasemodule.R.drawable.border_background);
        et_pdf_auditor.setBackgroundResource(com.example.mybasemodule.R.drawable.drawable_null);
        et_pdf_title.clearFocus();
        et_pdf_remark.clearFocus();
        et_pdf_auditor.clearFocus();
    }

    public void ib_ActPreview_back(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Saves and reports the saved path in a toast.
     */
    public void ib_ActPreview_save(View view) {
        save(true);
    }

    /**
     * Looks for a PDF named after the title, or after the image when the title is empty; if one
     * exists it is shared as is.
     */
    public void ib_ActPreview_share(View view) {

        String fileName = PathUtils.getFileNameWithoutExtension(imgFile);
        String text = et_pdf_title.getText().toString();
        if (!text.isEmpty()) {
            fileName = text;
        }
        pdfFile = new File(PathUtils.getPdfFolder(this), fileName + ".pdf");
        if (!pdfFile.exists()) {
            // Saves without a toast; save sets pdfFile to its own target, which share then uses.
            save(false);
        }
        share();
    }

    /**
     * Renders the report layout into a one-page PDF and writes it to the PDF folder; msg decides
     * whether a success toast is shown.
     */
    public void save(boolean msg) {
        // Editing decorations are removed before drawing and restored right after, so they never
        // appear in the PDF.
        disableEditText();
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ly_pdf_main);
        PdfDocument pdfDocument = new PdfDocument();
        // The page takes the layout's current pixel size, so the PDF matches what is on screen.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(linearLayout.getWidth(), linearLayout.getHeight(), 1).create();
        PdfDocument.Page page = pdfDocument.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        // Drawing the whole layout copies every visible view onto the page canvas.
        linearLayout.draw(canvas);
        pdfDocument.finishPage(page);
        enableEditText();
        String fileName = PathUtils.getFileNameWithoutExtension(imgFile);
        // A non-empty title replaces the image-based file name.
        String text = et_pdf_title.getText().toString();
        if (!text.isEmpty()) {
            fileName = text;
        }
        pdfFile = new File(PathUtils.getPdfFolder(this), fileName + ".pdf");
        // Only custom titles get a number suffix; the default name overwrites an existing file.
        // For example, if "Report.pdf" exists, "Report_1.pdf", "Report_2.pdf" and so on are tried
        // in the "xLink_PDF" documents path, stopping after num reaches 101 even if that file
        // exists.
        if (!fileName.equals(PathUtils.getFileNameWithoutExtension(imgFile))) {
            int num = 0;
            while (true) {
                if (!pdfFile.exists()) {
                    break;
                }
                num++;
                pdfFile = new File(PathUtils.getDocumentsPathWith("xLink_PDF"), fileName + "_" + num + ".pdf");
                if (num > 100) {
                    break;
                }
            }
        }

        // Write errors are printed and the partial file is removed; the existence check below
        // decides whether the toast appears.
        try (FileOutputStream fileOutputStream = new FileOutputStream(pdfFile)) {
            pdfDocument.writeTo(fileOutputStream);

        } catch (IOException e) {
            e.printStackTrace();
            pdfFile.delete();
        }
// 关闭PdfDocument
        pdfDocument.close();
        // No toast when the target file is missing after writing.
        if (!pdfFile.exists()) {
            return;
        }
        if (msg)
            showToast(getString(R.string.toast_message_save_succeed) + ":" + pdfFile.getAbsolutePath());
    }

    /**
     * Shares the last PDF chosen by save or share, and does nothing when none exists on disk.
     */
    public void share() {
        if (pdfFile != null && pdfFile.exists()) {
            ShareFileUtils.shareFile(this, pdfFile.getAbsolutePath());
        }
    }
}
