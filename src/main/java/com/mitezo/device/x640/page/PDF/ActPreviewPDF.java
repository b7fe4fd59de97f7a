/*
 * Builds an on-screen report page for one saved thermal capture, and can export that page as a
 * single-page PDF or share it. onCreate reads the capture file and splits it into a thermal
 * picture and a JSON block. It picks the camera model from the file's trailing bytes and sets the
 * DeviceConfig state and the WIDTH and HEIGHT fields before loadJsonDat parses the JSON into
 * bean_640X, the visible-light image and the temperature statistics. onCreate then fills the
 * report fields, appends one analysis row for the whole image plus one per region, and builds a
 * smart-meter table. save renders the root layout into a PdfDocument after hiding editing hints,
 * and share sends whichever file save last put in pdfFile.
 */
package com.mitezo.device.x640.page.PDF;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;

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
import com.ralsanix.lib.algo.temp.util.TempUtils;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.mitezo.device.R;
import com.mitezo.device.ut384eplus.bean.AnalysisBean;
import com.mitezo.device.ut384eplus.bean.AnalysisBeanSet;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.x640.baen.JSON.ParameterSetting;
import com.mitezo.device.x640.baen.newbean.NewBean;
import com.mitezo.device.x640.baen.smartMeter.SmartMeterBean;
import com.mitezo.device.x640.baen.utils.BeanUtils;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.config.Config_384EPlus;
import com.mitezo.device.x640.config.Config_384HPlus;
import com.mitezo.device.x640.config.Config_384X;
import com.mitezo.device.x640.config.Config_384XH;
import com.mitezo.device.x640.config.Config_640Ex;
import com.mitezo.device.x640.config.Config_640H;
import com.mitezo.device.x640.config.Config_640X;
import com.mitezo.device.x640.config.Config_640XH;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.utils.ImgUtils;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.utils.MyFileUtil;
import com.mitezo.device.x640.utils.TempMath_x640;
import com.mitezo.device.x640.utils.file.myFileUtils;
import com.mitezo.device.x640.utils.MyStrUtils;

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
 * Activity whose views act as the report template; the layout drawn by save is exactly what ends
 * up in the PDF, so every text set here appears in the export.
 */
public class ActPreviewPDF extends BaseActivity {
    TextView tv_ActPreviewPDF_title,
            tv_pdf_company, tv_pdf_reporter,
            tv_pdf_img1, tv_pdf_img2,
            tv_pdf_device, tv_pdf_sn, tv_pdf_res, tv_pdf_img_size,
            tv_pdf_cap_time, tv_pdf_pdf_time,
            tv_pdf_distance, tv_pdf_humidity, tv_pdf_dew, tv_pdf_env_temp, tv_pdf_ems, tv_pdf_ref_tmp, tv_pdf_atmo_temp,
            tv_pdf_date;
    EditText et_pdf_title, et_pdf_remark, et_pdf_auditor;
    ImageView iv_pdf_img1, iv_pdf_img2;
    /**
     * Path passed in the launching Intent under "FilePath"; imgFile wraps it, and its base name is
     * the default PDF name and the label under both images.
     */
    String imgPath;
    File imgFile;
    /**
     * Assigned by save and by ib_ActPreview_share and read by share, so share sends whichever file
     * was assigned last.
     */
    File pdfFile;
    /**
     * Visible-light picture decoded from the capture's camera data; stays null for models not
     * matched in loadJsonDat, which hides the second image panel.
     */
    Bitmap srcViImg;
    ImgUtils imgUtils;
    Bean_640X bean_640X;
    AnalysisBeanSet analysisBeanSet;
    TempMath_x640 tempMath_x640;
    LinearLayout ly_pdf_analysis, ly_pdf_smart_meter;

    DeviceType deviceType;
    /**
     * Thermal sensor dimensions used for the crop ratio and by TempMath_x640; these defaults are
     * replaced in onCreate once the model is known, e.g. 640 by 512 for the fallback model.
     */
    int WIDTH = 400;
    int HEIGHT = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_act_perview_pdf);
        imgPath = getIntent().getStringExtra("FilePath");
        imgFile = new File(imgPath);
        if (!imgFile.exists()) {
            getOnBackPressedDispatcher().onBackPressed();
        }
        initUi();

        // The whole capture file is read at once; a null result skips parsing and leaves bean_640X
        // null, so the check after this block finishes the activity.
        byte[] imageArray = myFileUtils.readFileToByteArray(imgPath);

        if (imageArray != null) {
            // parts[0] holds the thermal picture and parts[1] the data after it; with fewer than
            // two parts nothing is parsed and the activity finishes below.
            byte[][] parts = myFileUtils.splitAtFFD9(imageArray);

            if (parts.length >= 2) {
                // Its pixel size becomes max_w and max_h in loadJsonDat, the coordinate space for
                // the analysis regions and the temperature lookup.
                Bitmap thermalBit = ImgUtils.getThumbnailFromArray(parts[0]);
                DebugLog.e(thermalBit.getWidth() + "," + thermalBit.getHeight());

                iv_pdf_img1.setImageBitmap(thermalBit);

                // Drops the last 24 bytes of the second part so only the JSON text is passed to
                // loadJsonDat.
                byte[] jsonArray = Arrays.copyOfRange(parts[1], 0, parts[1].length - 24);

                // The model name is read as ASCII from the final 20 bytes of the whole file and
                // compared by prefix below.
                String DeviceStr = BytesUtils.byteArrayToAsciiString(Arrays.copyOfRange(imageArray, imageArray.length - 20, imageArray.length));
                Log.d("xx", ">>>>>>>>>>DeviceType PDF:");

                // Matching uses startsWith in a fixed order, so if one model name were a prefix of
                // a later one the earlier branch would win. Each branch must set DeviceConfig,
                // because loadJsonDat reads DeviceConfig.deviceType to pick the camera decoder.
                if (DeviceStr.startsWith(Config_640H.Device)) {
                    DeviceConfig.setUTi640H();
                    deviceType = DeviceType.UTi640H;
                    WIDTH = 640;
                    HEIGHT = 480;
                } else if (DeviceStr.startsWith(Config_384HPlus.Device)) {
                    DeviceConfig.setUTi384H();
                    deviceType = DeviceType.UTi384HPlus;
                    WIDTH = 400;
                    HEIGHT = 300;
                    DebugLog.e(DeviceStr);
                } else if (DeviceStr.startsWith("UTi380Ex")) {
                    DeviceConfig.setUTi380Ex();
                    deviceType = DeviceType.UTi380Ex;
                    WIDTH = 400;
                    HEIGHT = 300;
                    DebugLog.e(DeviceStr);
                } else if (DeviceStr.startsWith(Config_640Ex.Device)) {
                    DeviceConfig.setUTi640Ex();
                    deviceType = DeviceType.UTi640Ex;
                    WIDTH = 640;
                    HEIGHT = 480;
                } else if (DeviceStr.startsWith(Config_640XH.Device)) {
                    DeviceConfig.setUTi640XH();
                    deviceType = DeviceType.UTi640XH;
                    WIDTH = 640;
                    HEIGHT = 512;
                } else if (DeviceStr.startsWith(Config_384XH.Device)) {
                    DeviceConfig.setUTi384XH();
                    deviceType = DeviceType.UTi384XH;
                    WIDTH = 400;
                    HEIGHT = 300;
                    DebugLog.e(DeviceStr);
                } else if (DeviceStr.startsWith(Config_384X.Device)) {
                    DeviceConfig.setUTi384X();
                    deviceType = DeviceType.UTi384X;
                    WIDTH = 400;
                    HEIGHT = 300;
                    DebugLog.e(DeviceStr);
                } else if (DeviceStr.startsWith(Config_384EPlus.Device)) {
                    DeviceConfig.setUTi384E();
                    deviceType = DeviceType.UTi384EPlus;
                    WIDTH = Config_384EPlus.WIDTH;
                    HEIGHT = Config_384EPlus.HEIGHT;
                    DebugLog.e(DeviceStr);
                } else {
                    DeviceConfig.setUTi640X();
                    deviceType = DeviceType.UTi640X;
                    WIDTH = 640;
                    HEIGHT = 512;
                    DebugLog.e(DeviceStr);
                }

                DebugLog.e("DeviceStr:" + DeviceStr);

                // Must run after the model branch above, since the decoder choice and the WIDTH
                // and HEIGHT handed to TempMath_x640 depend on it.
                loadJsonDat(jsonArray, thermalBit.getWidth(), thermalBit.getHeight());
            }
        }

        // Single exit for every parse failure above: no file data, too few parts, or JSON that
        // yielded no saved image or no thermal data. The toast is posted before finish so the user
        // sees why the page closed.
        if (bean_640X == null ||
                bean_640X.saveMedia == null ||
                bean_640X.saveMedia.getSaveImage() == null ||
                tempMath_x640 == null) {
            runOnUiThread(() -> showToast(getString(R.string.toast_message_img_error)));
            finish();
            return;
        }
        // Holds the measurement environment (distance, humidity, temperatures, emissivity, unit)
        // shown in the parameter table below.
        ParameterSetting parameterSetting = bean_640X.saveMedia.getSaveImage().parameterSetting;
        tv_ActPreviewPDF_title.setText(imgFile.getName());
        // Organisation and reporter names come from values stored in MKV, so they are the same for
        // every report rather than taken from the capture.
        tv_pdf_company.setText(MKV.getString("pdf_organization"));
        tv_pdf_reporter.setText(getString(R.string.pdf_text_reporter_)+":"+MKV.getString("pdf_person"));
        tv_pdf_img1.setText(imgFile.getName());
        tv_pdf_img2.setText(imgFile.getName());


        // A null serial number is shown as an empty field rather than as the text "null".
        String sn = bean_640X.saveMedia.getSN();
        if (sn == null || sn.isEmpty()) {
            tv_pdf_sn.setText("");
        } else {
            tv_pdf_sn.setText(sn);
        }

        // Display name and resolution text are chosen from deviceType; the resolution strings are
        // fixed labels and are not read from WIDTH and HEIGHT.
        if (deviceType == DeviceType.UTi640X) {
            tv_pdf_device.setText(Config_640X.Device);
            tv_pdf_res.setText("640*512");
        } else if (deviceType == DeviceType.UTi640XH) {
            tv_pdf_device.setText(Config_640XH.Device);
            tv_pdf_res.setText("640*512");
        } else if (deviceType == DeviceType.UTi640H) {
            tv_pdf_device.setText(Config_640H.Device);
            tv_pdf_res.setText("640*480");
        } else if (deviceType == DeviceType.UTi384HPlus) {
            tv_pdf_device.setText(Config_384HPlus.Device_Display);
            tv_pdf_res.setText("400*300");
        } else if (deviceType == DeviceType.UTi380Ex) {
            tv_pdf_device.setText("UTi380Ex");
            tv_pdf_res.setText("400*300");
        } else if (deviceType == DeviceType.UTi640Ex) {
            tv_pdf_device.setText(Config_640Ex.Device);
            tv_pdf_res.setText("640*480");
        } else if (deviceType == DeviceType.UTi384XH) {
            tv_pdf_device.setText(Config_384XH.Device_Display);
            tv_pdf_res.setText("400*300");
        } else if (deviceType == DeviceType.UTi384X) {
            tv_pdf_device.setText(Config_384X.Device_Display);
            tv_pdf_res.setText("400*300");
        } else if (deviceType == DeviceType.UTi384EPlus) {
            tv_pdf_device.setText(Config_384EPlus.Device_Display);
            tv_pdf_res.setText("384*288");
        }

        long saveDate = bean_640X.saveMedia.getSaveDate();
        // these series store the capture time in seconds
        if((DeviceConfig.isSeries_640H(deviceType) || DeviceConfig.isSeries_384H(deviceType) || DeviceConfig.isSeries_384E(deviceType)) && saveDate < 10_000_000_000L){
            // Worked example: a stored value of 1,500,000,000 is below the 10,000,000,000
            // threshold and becomes 1,500,000,000,000 milliseconds. A value already in
            // milliseconds lies far above the threshold and is left unchanged.
            saveDate = saveDate * 1000L;
        }
        tv_pdf_img_size.setText(MyFileUtil.getFileSize(imgPath));
        tv_pdf_cap_time.setText(TimestampConverter.timestampToDate2(saveDate));

        // Uses the default locale and time zone; the same formatter supplies both the PDF creation
        // date and the footer date, so the two always match.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        tv_pdf_pdf_time.setText(sdf.format(new Date()));

        tv_pdf_distance.setText(MyStrUtils.getDistanceStr(parameterSetting.getDistance(), parameterSetting.getDistanceUnit()));
        tv_pdf_humidity.setText("" + MyStrUtils.getPerStr(parameterSetting.getHum()));
        // Dew point is derived from the stored environment temperature and humidity, not measured;
        // all four temperatures below are formatted with the same unit argument, the stored unit
        // minus one.
        float dewPointTemp = TempUtils.calDewPointTemp(parameterSetting.getTempEnv(), parameterSetting.getHum());
        tv_pdf_dew.setText("" + MyStrUtils.getTempStr(dewPointTemp, parameterSetting.getUnit() - 1));

        tv_pdf_env_temp.setText(MyStrUtils.getTempStr(parameterSetting.getTempEnv(), parameterSetting.getUnit() - 1));
        tv_pdf_ems.setText("" + parameterSetting.getEms());
        tv_pdf_ref_tmp.setText(MyStrUtils.getTempStr(parameterSetting.getReflexTemp(), parameterSetting.getUnit() - 1));
        tv_pdf_atmo_temp.setText(MyStrUtils.getTempStr(parameterSetting.getTempAir(), parameterSetting.getUnit() - 1));

        et_pdf_remark.setText(bean_640X.saveMedia.getSaveImage().getRemarks());
        tv_pdf_date.setText(getString(R.string.pdf_text_date_)+": "+sdf.format(new Date()));

        // The first analysis row always covers the whole image using tempMath_x640's statistics,
        // so it relies on loadJsonDat having created tempMath_x640.
        addAnalysis(getString(R.string.pdf_area_all), tempMath_x640.getMaxPoint().TAG, tempMath_x640.getMinPoint().TAG, tempMath_x640.getAvgString());

        // One row per region follows in list order; each region's max, min and average were filled
        // earlier by valueForAnalysisBean in loadJsonDat.
        List<AnalysisBean> list = analysisBeanSet.BeanList;
        for (int i = 0; i < list.size(); i++) {
            AnalysisBean analysisBean = list.get(i);
            addAnalysis(analysisBean.name, analysisBean.getMaxPoint().TAG, analysisBean.getMinPoint().TAG, analysisBean.getAvgStr());
        }

        // Runs last so its rows follow the analysis table; it hides its own section when the
        // capture has no meter data.
        setSmartMeter();
    }

    /**
     * Looks up every view used by onCreate and the PDF helpers; it must run before any setText
     * call, which is why onCreate calls it before parsing.
     */
    void initUi() {
        // Hides the status and navigation bars so the report fills the whole screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        ImageView iv_pdf_logo = findViewById(R.id.iv_pdf_logo);

        int width = MKV.getInt("pdf_logo_width");
        int height = MKV.getInt("pdf_logo_height");
        String base64Str = MKV.getString("pdf_logo");

        // The custom logo is drawn only when a width, a height and the stored string are all set;
        // otherwise the layout's own image stays.
        if (width != 0 && height != 0 && !Objects.equals(base64Str, "")) {
            Bitmap logoBit = MyBitmapUtils.createBitmapFromByteArray(MathUtil.decodeStringToBytes(base64Str), width, height);
            iv_pdf_logo.setImageBitmap(logoBit);
        }

        tv_ActPreviewPDF_title = findViewById(R.id.tv_ActPreviewPDF_title);
        tv_pdf_company = findViewById(R.id.tv_pdf_company);
        tv_pdf_reporter = findViewById(R.id.tv_pdf_reporter);
        et_pdf_title = findViewById(R.id.et_pdf_title);
        iv_pdf_img1 = findViewById(R.id.iv_pdf_img1);
        tv_pdf_img1 = findViewById(R.id.tv_pdf_img1);
        iv_pdf_img2 = findViewById(R.id.iv_pdf_img2);
        tv_pdf_img2 = findViewById(R.id.tv_pdf_img2);
        tv_pdf_device = findViewById(R.id.tv_pdf_device);
        tv_pdf_sn = findViewById(R.id.tv_pdf_sn);
        tv_pdf_res = findViewById(R.id.tv_pdf_res);
        tv_pdf_img_size = findViewById(R.id.tv_pdf_img_size);
        tv_pdf_cap_time = findViewById(R.id.tv_pdf_cap_time);
        tv_pdf_pdf_time = findViewById(R.id.tv_pdf_pdf_time);
        tv_pdf_distance = findViewById(R.id.tv_pdf_distance);
        tv_pdf_humidity = findViewById(R.id.tv_pdf_humidity);
        tv_pdf_dew = findViewById(R.id.tv_pdf_dew);
        tv_pdf_env_temp = findViewById(R.id.tv_pdf_env_temp);
        tv_pdf_ems = findViewById(R.id.tv_pdf_ems);
        tv_pdf_ref_tmp = findViewById(R.id.tv_pdf_ref_tmp);
        tv_pdf_atmo_temp = findViewById(R.id.tv_pdf_atmo_temp);
        ly_pdf_analysis = findViewById(R.id.ly_pdf_analysis);
        ly_pdf_smart_meter = findViewById(R.id.ly_pdf_smart_meter);

        et_pdf_remark = findViewById(R.id.et_pdf_remark);
        et_pdf_auditor = findViewById(R.id.et_pdf_auditor);
        tv_pdf_date = findViewById(R.id.tv_pdf_date);

    }

    /**
     * Reads a JSON array of smart-meter entries from the saved image and adds one name-and-value
     * row per entry to ly_pdf_smart_meter.
     */
    void setSmartMeter() {
        List<SmartMeterBean> list = null;
        String json = bean_640X.saveMedia.getSaveImage().getSmartMeterData();

        if (json != null && !json.isEmpty()) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<SmartMeterBean> type, so
            // Gson builds SmartMeterBean elements instead of generic maps.
            list = gson.fromJson(json, new TypeToken<List<SmartMeterBean>>() {
            }.getType());
        }

        // A missing string and an empty array both hide the whole section, so no empty table
        // reaches the PDF.
        if (list == null || list.isEmpty()) {
            final LinearLayout smart_meter_layout_ = findViewById(R.id.smart_meter_layout_);
            smart_meter_layout_.setVisibility(View.GONE);
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            SmartMeterBean bean = list.get(i);
            StringBuilder stringBuilder = new StringBuilder();
            // Joins the entry's values with " / " and no trailing separator, e.g. "1.2", "3.4" and
            // "5.6" become "1.2 / 3.4 / 5.6"; an empty list gives an empty string.
            for (int j = 0; j < bean.getValue().size(); j++) {
                String tag = bean.getValue().get(j);
                stringBuilder.append(tag);
                if (j != bean.getValue().size() - 1) {
                    stringBuilder.append(" / ");
                }
            }
            addSmartMeter(bean.getName(), stringBuilder.toString());
        }

    }


    /**
     * Parses the capture JSON into bean_640X, decodes the visible image, maps the regions to the
     * thermal picture and computes temperatures for every region; max_w and max_h are the thermal
     * picture's pixel dimensions.
     */
    void loadJsonDat(byte[] jsonBytes, int max_w, int max_h) {
        // Source and view dimensions are both the thermal picture's size, so no scaling between
        // device and view space happens here.
        bean_640X = new Bean_640X(max_w, max_h, max_w, max_h);

        String json = new String(jsonBytes, StandardCharsets.UTF_8);
        // setSave fills the bean from the JSON text; if the JSON gives no thermal data, all
        // computation below is skipped.
        bean_640X.setSave(json);

        if (bean_640X == null) {
            DebugLog.e("bean_640X is null");
        } else if (bean_640X.getThermalImageData() == null) {
            DebugLog.e("bean_640X.thermalImageData is null");
        } else {
            imgUtils = new ImgUtils();

            byte[] cameraImageData = bean_640X.getCameraImageData();
            // The camera data layout differs by model: UTi640X and the 384X series use the
            // YUV420SP decoder, while the 640H, 384H and 384E series use the YVU420 one; any other
            // model leaves srcViImg null.
            if (DeviceConfig.deviceType == DeviceType.UTi640X) {
                // UT640X
                srcViImg = imgUtils.getViMapFromYUV420SP(cameraImageData);
            } else if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType) || DeviceConfig.isSeries_384H(DeviceConfig.deviceType) || DeviceConfig.isSeries_384E(DeviceConfig.deviceType)) {
                // UT640H || UT384H || UT384E
                srcViImg = imgUtils.getViMapFromYVU420(cameraImageData);
            } else if (DeviceConfig.isSeries_384X(deviceType)) {
                srcViImg = imgUtils.getViMapFromYUV420SP(cameraImageData);
            }

            if (srcViImg != null) {
                // Cropped to the thermal aspect ratio so both report images match in shape, e.g.
                // 640 by 512 gives 1.25 and 400 by 300 about 1.33.
                srcViImg = ImgUtils.cropBitmapToRatio(srcViImg, WIDTH*1.f/HEIGHT);
            }

            // The region list is rebuilt from the beans in the capture and then passed through
            // tranPosFromDevice with identical source and target sizes.
            analysisBeanSet = BeanUtils.createAnalysisBeanSet(bean_640X.analyseBeanList);
            analysisBeanSet.View_W = max_w;
            analysisBeanSet.View_H = max_h;
            analysisBeanSet = BeanUtils.tranPosFromDevice(analysisBeanSet, max_w, max_h, max_w, max_h);

            // These are static fields, so the values stay set for all NewBean use after this page
            // opens.
            NewBean.PosWidth = max_w;
            NewBean.PosHeight = max_h;

            // realFPA from the capture's parameters is handed to TempMath_x640 together with the
            // sensor size chosen in onCreate and the thermal picture's size.
            float realFPA = bean_640X.getParameterSetting().getRealFPA();
            // 新建计算类
            tempMath_x640 = new TempMath_x640(bean_640X.getTempData(), bean_640X.getThermalImageData(),WIDTH,HEIGHT, max_w, max_h, realFPA);
            tempMath_x640.reFresh(bean_640X.getParameterSetting());// 设置环境参数

            // Each region gets its max, min and average from the same calculator after reFresh has
            // applied the environment parameters, so reFresh must stay before this loop.
            for (int i = 0; i < analysisBeanSet.BeanList.size(); i++) {
                AnalysisBean bean = analysisBeanSet.getBean(i);
                // 对局部区域进行温度计算
                tempMath_x640.valueForAnalysisBean(bean);
            }
        }

        // Hides the second image panel when no visible image could be decoded, so the PDF has no
        // empty frame; called from onCreate on the UI thread, the block runs at once.
        runOnUiThread(() -> {
            if (srcViImg != null) {
                iv_pdf_img2.setImageBitmap(srcViImg);
            } else {
                final LinearLayout ll_pdf_img2 = findViewById(R.id.ll_pdf_img2);
                ll_pdf_img2.setVisibility(View.GONE);
            }
        });
    }

    // 一行内添加四个值
    public void addAnalysis(String name, String maxTag, String minTag, String avg) {
        // 创建一个LinearLayout作为容器
        LinearLayout linearLayout = new LinearLayout(this);

        // 创建四个TextView并设置属性
        TextView tvName = new TextView(this);
        TextView tvMaxTag = new TextView(this);
        TextView tvMinTag = new TextView(this);
        TextView tvAvg = new TextView(this);

        // All four cells get the same grid style, so each row forms four equal bordered columns.
        setTextViewProperties(tvName, name);
        setTextViewProperties(tvMaxTag, maxTag);
        setTextViewProperties(tvMinTag, minTag);
        setTextViewProperties(tvAvg, avg);

        // 将TextView添加到LinearLayout中
        linearLayout.addView(tvName);
        linearLayout.addView(tvMaxTag);
        linearLayout.addView(tvMinTag);
        linearLayout.addView(tvAvg);

        // 将LinearLayout添加到ly_pdf_analysis中
        ly_pdf_analysis.addView(linearLayout);
    }


    /**
     * Adds one table row to ly_pdf_smart_meter: a fixed-width name cell followed by a value cell
     * that fills the rest of the width.
     */
    public void addSmartMeter(String name, String value) {
        // 创建一个LinearLayout作为容器
        LinearLayout linearLayout = new LinearLayout(this);

        // 创建两个TextView并设置属性
        TextView tvName = new TextView(this);
        TextView tvValue = new TextView(this);

        setTextViewProperties_SmartMeter1(tvName, name);
        setTextViewProperties_SmartMeter2(tvValue, value);

        // 将TextView添加到LinearLayout中
        linearLayout.addView(tvName);
        linearLayout.addView(tvValue);
        ly_pdf_smart_meter.addView(linearLayout);
    }

    // 设置TextView的属性
    public void setTextViewProperties(TextView textView, String text) {
        // Zero width with weight 1 gives each of the row's four cells an equal share of the row,
        // whatever their text length.
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        textView.setBackgroundResource(com.example.mybasemodule.R.drawable.bordered_layout_pdf_grid);
        textView.setGravity(17);
        textView.setText(text);
        textView.setTextColor(android.graphics.Color.BLACK);
        textView.setTextSize(10);
    }

    // 设置TextView的属性
    public void setTextViewProperties_SmartMeter1(TextView textView, String text) {
        // The name column is fixed at 100 dp, converted to pixels for this screen, so names line
        // up across rows.
        textView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dip2px(this, 100f), LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setBackgroundResource(com.example.mybasemodule.R.drawable.bordered_layout_pdf_grid);
        textView.setPadding(ScreenUtils.dip2px(this, 10f), 0, 0, 0);
        textView.setText(text);
        textView.setTextColor(android.graphics.Color.BLACK);
        textView.setTextSize(10);
    }

    // 设置TextView的属性
    public void setTextViewProperties_SmartMeter2(TextView textView, String text) {
        // Zero width with weight 1 lets the value cell take all the width left after the 100 dp
        // name cell.
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        textView.setBackgroundResource(com.example.mybasemodule.R.drawable.bordered_layout_pdf_grid);
        textView.setPadding(ScreenUtils.dip2px(this, 10f), 0, 0, 0);
        textView.setText(text);
        textView.setTextColor(android.graphics.Color.BLACK);
        textView.setTextSize(10);
    }

    /**
     * Restores the editing look after a PDF render: hints and dashed borders show which fields can
     * be typed into.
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
     * Strips hints and editing borders before drawing, so empty fields render blank in the PDF and
     * only the remark field keeps a plain border; clearFocus keeps the cursor off the rendered
     * page.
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
     * Saves with the toast shown, so the user sees the written path.
     */
    public void ib_ActPreview_save(View view) {
        save(true);
    }

    /**
     * Shares the PDF named after the capture, creating it first only when that file is missing.
     */
    public void ib_ActPreview_share(View view) {
        String name = PathUtils.getFileNameWithoutExtension(imgFile);
        pdfFile = new File(PathUtils.getPdfFolder(this), name + ".pdf");
        // save may name the file after the typed title instead and reassign pdfFile, so share then
        // sends the newly written file.
        if (!pdfFile.exists()) save(false);
        share();
    }

    /**
     * Renders ly_pdf_main as one PDF page at its current on-screen pixel size and writes it to
     * disk; show controls the success toast. The layout must already be measured, since its width
     * and height become the page size.
     */
    public void save(boolean show) {
        // Editing decorations are removed before the draw and restored right after it, so they
        // show on screen but not in the file.
        disableEditText();
        LinearLayout linearLayout = findViewById(R.id.ly_pdf_main);
        PdfDocument document = new PdfDocument();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
                linearLayout.getWidth(), linearLayout.getHeight(), 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        // Draws the view tree straight onto the page canvas, so the PDF is a picture of what the
        // layout shows, including both images and the generated rows.
        linearLayout.draw(page.getCanvas());
        document.finishPage(page);
        enableEditText();

        // A non-empty title typed by the user replaces the capture's base name as the file name.
        String name = PathUtils.getFileNameWithoutExtension(imgFile);
        String name2 = et_pdf_title.getText().toString();
        if (!name2.isEmpty()) {
            name = name2;
        }

        pdfFile = new File(PathUtils.getPdfFolder(this), name + ".pdf");

        // Only custom titles are numbered: a file named after the capture is overwritten on each
        // save, while a title that already exists is tried as title_1, title_2 and so on.
        if (!name.equals(PathUtils.getFileNameWithoutExtension(imgFile))) {
            int i = 0;
            while (true) {
                if (pdfFile.exists()) {
                    i++;
                    // Numbered candidates are built under getDocumentsPathWith("xLink_PDF"); the
                    // loop stops after _101 and uses that name whether or not it exists.
                    pdfFile = new File(PathUtils.getDocumentsPathWith("xLink_PDF"), name + "_" + i + ".pdf");
                    if (i > 100) break;
                } else break;
            }
        }

        // A write failure is printed and the partial file removed, and the toast check below rests
        // on whether the file exists.
        try (FileOutputStream outputStream = new FileOutputStream(pdfFile)) {
            document.writeTo(outputStream);
        } catch (IOException e) {
            e.printStackTrace();
            pdfFile.delete();
        }

        // Closed whether or not writing succeeded, which releases the document's page resources.
        document.close();

        if (pdfFile.exists() && show)
            showToast(getString(R.string.toast_message_save_succeed) + ":" + pdfFile.getAbsolutePath());

    }

    /**
     * Does nothing when no PDF has been assigned or the file is gone; otherwise hands its absolute
     * path to ShareFileUtils.
     */
    public void share() {
        if (pdfFile == null ||
                !pdfFile.exists())
            return;

        ShareFileUtils.shareFile(this, pdfFile.getAbsolutePath());
    }

}
