/*
 * Opens one saved thermal image file for editing and saves it back in the same layout. The file is
 * split at the JPEG end marker: the first part is a thumbnail, shown at once, and the second part
 * holds serialized settings and data, parsed on a worker thread. From that data the code rebuilds
 * the device configuration, the temperature model, the analysis shapes and the annotations. All
 * drawing goes through update_AllMap, which filters the stored thermal bytes once, caches the
 * result, maps it through the chosen palette span and combines it with the visible image according
 * to LightMode. Toolbar state is kept in integer focus indices; each click handler toggles one and
 * then calls a matching check…Style method, which repaints the buttons and pushes the state into
 * AnalysisView_RT and the popups. saveCapture flattens the views into a JPEG and appends the
 * serialized data, a length and a 20-byte model tag.
 */
package com.mitezo.device.x640.page.Edit;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mybasemodule.utils.other.BytesUtils;
import com.example.mybasemodule.utils.other.DebugLog;
import com.example.mybasemodule.utils.other.MyBitmapUtils;
import com.example.mybasemodule.utils.other.PathUtils;
import com.example.mybasemodule.utils.other.ScreenUtils;
import com.example.mybasemodule.utils.other.scanMediaFile;
import com.example.mybasemodule.utils.popup.AnalysisInfoPopup;
import com.example.mybasemodule.utils.popup.ConfirmDialog;
import com.example.mybasemodule.utils.popup.TempInfoPopup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sures.UNIT_Image;
import com.sures.UNIT_Mix;
import com.sures.UNIT_SuRes;
import com.sures.UNIT_Utils;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.ralsanix.ut_basemodule.utils.LocationUtils;
import com.mitezo.common.util.AssetsUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.device.R;
import com.mitezo.device.ut384eplus.bean.AnalysisBean;
import com.mitezo.device.ut384eplus.bean.AnalysisBeanSet;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.ut384eplus.bean.CompareBean;
import com.mitezo.device.x640.baen.newbean.NewBean;
import com.mitezo.device.x640.baen.smartMeter.SmartMeterBean;
import com.mitezo.device.x640.baen.utils.BeanUtils;
import com.mitezo.device.x640.baen.utils.x640JsonUtil;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.config.Config_380Ex;
import com.mitezo.device.x640.config.Config_384HPlus;
import com.mitezo.device.x640.config.Config_384X;
import com.mitezo.device.x640.config.Config_384XH;
import com.mitezo.device.x640.config.Config_640Ex;
import com.mitezo.device.x640.config.Config_640H;
import com.mitezo.device.x640.config.Config_640X;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.config.ImageAlgConfig_384HPlus;
import com.mitezo.device.x640.page.fileManager.ReFreshFlag;
import com.mitezo.device.ut384eplus.bean.constant.LightMode;
import com.mitezo.device.ut384eplus.bean.constant.TempMode;
import com.mitezo.device.x640.uir.UirUtils;
import com.mitezo.device.x640.utils.DrawUtils;
import com.mitezo.device.x640.utils.ImgUtils;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.utils.MyFileUtil;
import com.mitezo.device.x640.utils.MyLog;
import com.mitezo.device.x640.utils.PalettesRGB888;
import com.mitezo.device.x640.utils.ParameterUtils;
import com.mitezo.device.x640.utils.TempMath_x640;
import com.mitezo.device.x640.utils.WaterMark;
import com.mitezo.device.x640.utils.file.myFileUtils;
import com.mitezo.device.x640.utils.MyStrUtils;
import com.mitezo.device.x640.utils.popup.picker.PalettePickerPopup;
import com.mitezo.device.x640.utils.popup.picker.ParameterPickerPopup;
import com.mitezo.device.x640.widget.AnalysisView;
import com.mitezo.device.x640.widget.DrawView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import static com.mitezo.device.ut384eplus.bean.constant.LightMode.Channel_2;
import static com.mitezo.device.ut384eplus.bean.constant.LightMode.IR;
import static com.mitezo.device.ut384eplus.bean.constant.LightMode.MIX;
import static com.mitezo.device.ut384eplus.bean.constant.LightMode.PIP;
import static com.mitezo.device.ut384eplus.bean.constant.LightMode.T_MIX;
import static com.mitezo.device.ut384eplus.bean.constant.LightMode.VI;
import static com.mitezo.device.ut384eplus.bean.constant.TempMode.Auto;
import static com.mitezo.device.ut384eplus.bean.constant.TempMode.Center;
import static com.mitezo.device.ut384eplus.bean.constant.TempMode.Down;
import static com.mitezo.device.ut384eplus.bean.constant.TempMode.Manual;
import static com.mitezo.device.ut384eplus.bean.constant.TempMode.Touch;
import static com.mitezo.device.ut384eplus.bean.constant.TempMode.Up;

/**
 * One instance edits one file, named by the "FilePath" intent extra. Its fields are written both
 * on the UI thread and on the loader thread started in initJson, so most of them are unusable
 * until loadJsonDat has run.
 */
public class ActEdit extends BaseActivity {
    /**
     * Holds the GPS EXIF data read from the source file in initUi. saveCapture writes it onto the
     * new JPEG so the location survives the save.
     */
    ExifInterface exifInterface;
    /**
     * Fusion engine, built lazily on first use in createViIMG or update_AllMap. For the 384H
     * series it is built by initTMix_384HPlus, otherwise from the asset named by T_Mix_Config.
     * onDestroy releases it through Destroy.
     */
    UNIT_Mix unitMix;
    /**
     * Created on the first super-resolution pass in update_AllMap, with the "cpu" argument, and
     * reused after that.
     */
    UNIT_SuRes unitSuRes;
    ConfirmDialog presetDialog;//设置菜单内部的弹窗
    ConfirmDialog saveConfirmDialog;//保存确认弹窗
    ImgUtils imgUtils;
    TempInfoPopup tempInfo;//测温信息
    TempMath_x640 tempMath_x640;
    FrameLayout fl_ActEdit;
    FrameLayout fl_ActEdit_Vi;
    DrawView dv_ActEdit;//批注
    ImageView iv_ActEdit;//红外图
    ImageView iv_ActEdit_Vi;//专门用来放可见光二通道的
    AnalysisView AnalysisView_RT;
    AnalysisInfoPopup analysisInfoPopup;
    PalettePickerPopup palettePickerPopup;
    ParameterPickerPopup parameterPickerPopup;//参数设置弹窗
    /**
     * Parsed model of the file's data block. It stays null until loadJsonDat runs on the worker
     * thread. The one-second check in onCreate closes the page if it is still null or has no save
     * image by then.
     */
    Bean_640X bean_640X;

    /**
     * Asset name for the fusion config. initTMix overwrites it from the device series and lens
     * type before createViIMG first builds unitMix. Once unitMix exists, a later change to this
     * name has no effect.
     */
    String T_Mix_Config = "imageAlgConfig_18.yaml";

    /**
     * Thermal frame size used by the filters, super-resolution and TempMath_x640. onCreate sets it
     * from the device type; a type that matches no branch keeps 400×300.
     */
    int WIDTH = 400;
    int HEIGHT = 300;
    /**
     * On-screen image size. The width is the full screen width and the height keeps the
     * WIDTH:HEIGHT ratio. Analysis coordinates, PIP rects and the saved bitmap are all expressed
     * in this space.
     */
    int ImgView_W, ImgView_H;
    /**
     * Runs the white-balance (TWB) and IREdge filters inside update_AllMap.
     */
    UNIT_Image unitImage = new UNIT_Image("");
    /**
     * Filter results, computed at most once each in update_AllMap; null means not computed yet. No
     * shown code clears them, so later renders reuse the first results.
     */
    byte[]
            irDat_SR,//超分图像
            irDat_WTB = null,//白平衡图像
            irDat_IrEdge = null;//IREdge图像
    //滤镜
    boolean isSR = true, isTWB = true, isIrEdge = true;
    /**
     * Fused PIP image from createViIMG, with the thermal image placed over the visible one. It is
     * used in PIP and Channel_2 modes and as the second-channel watermark in saveCapture.
     */
    Bitmap viImg;
    /**
     * Raw decoded visible image, used directly in VI, MIX and T_MIX modes. When it is null,
     * checkToolBarStyle disables the display-mode button.
     */
    Bitmap srcViImg;
    /**
     * 0 means no toolbar item is open; 1 to 6 select the temperature, display, analysis,
     * parameter, palette and annotation bars. checkScrollViewVisible shows only the bar matching
     * this value.
     */
    int FocusIndex = 0;//功能栏焦点栏
    /**
     * Restored from the file's isothermal type at the end of loadJsonDat. Palette items 8 to 10
     * also force it to Up, Down or Center.
     */
    TempMode tempMode = Auto;//测温点测温模式
    DeviceType deviceType;
    /**
     * This field has the same name as its enum type, so expressions such as LightMode.create and
     * LightMode.getValue in this class resolve through the field.
     */
    LightMode LightMode = IR;//显示模式 红外、混合 画中画
    String FilePath;//图片路径
    int FocusIndex_ToolItem = 0;//分析工具焦点
    /**
     * Holds a palette button number from 1 to 11. Tapping the selected button again falls back to
     * 4. The palette index passed to ImgUtils and PalettesRGB888 is this value minus one.
     */
    int FocusIndex_PaletteItem = 4;// 配色方案焦点
    /**
     * Set to false while palette item 8, 9 or 10 is active in bar 5. onActEdit_toolBarItem_1 then
     * ignores taps and the button shows its disabled icon.
     */
    boolean TempModeEnable = true;//是否禁用测温工具
    int FocusIndex_ParameterItem = 0;//图片参数焦点
    int FocusIndex_DrawItem = 0;//图片批注焦点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUi must run first: it reads FilePath from the intent, and the next lines build a
        // File from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_edit);

        initUi();
        fl_ActEdit = findViewById(R.id.fl_ActEdit);
        fl_ActEdit_Vi = findViewById(R.id.fl_ActEdit_Vi);
        // The device type is taken from the file here. initJson later calls DeviceConfig's setters
        // again from the model tag at the end of the file, but does not change this field or
        // WIDTH/HEIGHT.
        deviceType = DeviceConfig.getDeviceTypeByFile(new File(FilePath));
        DebugLog.e(">>>>>>>>>>>actEdit DeviceType:" + deviceType);

        // Each branch fixes the thermal frame size and switches DeviceConfig's global settings to
        // that model. Several models share the same frame size but keep separate configs.
        if (DeviceConfig.isXSeries(deviceType)) {
            WIDTH = 640;
            HEIGHT = 512;
            DeviceConfig.setUTi640X();
        } else if (deviceType == DeviceType.UTi640H) {
            WIDTH = 640;
            HEIGHT = 480;
            DeviceConfig.setUTi640H();
        } else if (deviceType == DeviceType.UTi384X) {
            WIDTH = 400;
            HEIGHT = 300;
            DeviceConfig.setUTi384X();
        } else if (deviceType == DeviceType.UTi384HPlus) {
            WIDTH = 400;
            HEIGHT = 300;
            DeviceConfig.setUTi384H();
        } else if (deviceType == DeviceType.UTi380Ex) {
            WIDTH = 400;
            HEIGHT = 300;
            DeviceConfig.setUTi380Ex();
        } else if (deviceType == DeviceType.UTi640Ex) {
            WIDTH = 640;
            HEIGHT = 480;
            DeviceConfig.setUTi640Ex();
        } else if (deviceType == DeviceType.UTi384XH) {
            WIDTH = 400;
            HEIGHT = 300;
            DeviceConfig.setUTi384XH();
        }
        ImgView_W = ScreenUtils.getScreenWidth(this);
        // Integer arithmetic keeps the sensor aspect ratio. For example, a 1080-pixel-wide screen
        // with a 640×512 frame gives 1080*512/640 = 864.
        ImgView_H = ImgView_W * HEIGHT / WIDTH;
        Log.d("xx", ">>>>>>>>onCreate ImgView_W :" + ImgView_W + "_" + ImgView_H);
        // Both frames get the same size, so the second-channel visible view lines up exactly with
        // the thermal view.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ImgView_W, ImgView_H);

        fl_ActEdit.setLayoutParams(layoutParams);
        fl_ActEdit_Vi.setLayoutParams(layoutParams);

        iv_ActEdit = findViewById(R.id.iv_ActEdit);
        iv_ActEdit_Vi = findViewById(R.id.iv_ActEdit_Vi);
        // Must run after iv_ActEdit is found, because initJson puts the thumbnail into it before
        // its worker thread starts.
        initJson();


        // Shows the analysis info popup after 500 ms; it needs the window's decor view. The
        // isFinishing guard skips this when the page is already closing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    analysisInfoPopup.show(getWindow().getDecorView());
                }
            }
        }, 500);

        // A single check after one second. If the worker has not yet produced a bean with a save
        // image, a toast is shown and the page closes, so it only sees what the loader thread has
        // produced by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    if (bean_640X == null
                            || bean_640X.saveMedia == null
                            || bean_640X.saveMedia.getSaveImage() == null) {
                        runOnUiThread(() -> {
                            showToast(getString(R.string.toast_message_img_error));
                        });
                        finish();
                    }
                }
            }
        }, 1000);
    }

    /**
     * Reads the file path and GPS data and wires all popup, dialog and AnalysisView callbacks.
     * Several callbacks read tempMath_x640 and bean_640X, which are set only in loadJsonDat, so
     * these callbacks rely on user interaction happening after loading.
     */
    void initUi() {//定义测温信息和分析界面的信息
        //分析界面信息
        analysisInfoPopup = new AnalysisInfoPopup(this);

        // A missing extra gives null here, and new File(null) on the next line throws
        // NullPointerException.
        FilePath = getIntent().getStringExtra("FilePath");

        File file = new File(FilePath);
        exifInterface = LocationUtils.getGPSInfoFromImage(file.getAbsolutePath());//获取位置信息

        ((TextView) findViewById(R.id.tv_ActEdit_Title)).setText(file.getName());
        //测温信息
        tempInfo = new TempInfoPopup(this);
        // Tapping a label in the temperature info popup reopens the palette picker. Because
        // tempInfo's text fields are the only thing it updates, its labels stay in step with the
        // picker values.
        tempInfo.registerCallback(str -> {

            if (Objects.equals(str, "tv_TOP")) {
                ImageButton view = findViewById(R.id.ib_PaletteItem_1_ActEdit);

                // Arguments are the current bottom temperature, the current top temperature and
                // the scene minimum. Example: min 20, difference 30, top pos 0.2, bottom pos 0.9
                // gives 20+30*0.1 = 23, 50-30*0.2 = 44, and 20.
                TempMath_x640 tempMath_x640 = AnalysisView_RT.getTempMath();
                palettePickerPopup.show(view, "min",
                        tempMath_x640.getMinValue() + tempMath_x640.getDifValue() * (1 - AnalysisView_RT.getPaletteBottomPos()),
                        tempMath_x640.getMaxValue() - tempMath_x640.getDifValue() * AnalysisView_RT.getPaletteTopPos(),
                        tempMath_x640.getMinValue()
                );
            }
            // For "max" the arguments are the current top temperature, the scene maximum and the
            // current bottom temperature. With the same numbers as above that is 44, 50 and 23.
            if (Objects.equals(str, "tv_BOTTOM")) {
                ImageButton view = findViewById(R.id.ib_PaletteItem_1_ActEdit);
                TempMath_x640 tempMath = AnalysisView_RT.getTempMath();
                palettePickerPopup.show(view, "max",
                        tempMath.getMaxValue() - tempMath.getDifValue() * AnalysisView_RT.getPaletteTopPos(),
                        tempMath.getMaxValue(),
                        tempMath.getMinValue() + tempMath.getDifValue() * (1 - AnalysisView_RT.getPaletteBottomPos()));
            }
        });
        //配色方案中的温度范围选择
        palettePickerPopup = new PalettePickerPopup(activity);
        // Turns a picked temperature back into a palette position measured from the top. It
        // updates both the picker text and the matching tempInfo line, so all three stay
        // consistent.
        palettePickerPopup.registerCallback((key, value) -> {
            if (Objects.equals(key, "max")) {
                // Example: min 20, difference 30, picked 44 gives 1-(44+0.05-20)/30 = 1-0.8017 =
                // 0.198. The 0.05 offset moves the stored position slightly away from the exact
                // value.
                AnalysisView_RT.setPaletteTopPos(1 - (value + 0.05f - tempMath_x640.getMinValue()) / tempMath_x640.getDifValue());
                String tempStr = MyStrUtils.getTempStr(value, bean_640X.getUnit());
                palettePickerPopup.setText(key, tempStr);
                tempInfo.setText_2(tempStr);
            } else if (Objects.equals(key, "min")) {
                // Example: min 20, difference 30, picked 23 gives 1-(23-0.05-20)/30 = 1-0.0983 =
                // 0.902 for the bottom position.
                AnalysisView_RT.setPaletteBottomPos(1 - (value - 0.05f - tempMath_x640.getMinValue()) / tempMath_x640.getDifValue());
                String tempStr = MyStrUtils.getTempStr(value, bean_640X.getUnit());
                palettePickerPopup.setText(key, tempStr);
                tempInfo.setText_1(tempStr);
            }
        });
        //DrawView 最顶层批注
        dv_ActEdit = findViewById(R.id.dv_ActEdit);
        //AnalysisView 测温工具
        AnalysisView_RT = findViewById(R.id.AnalysisView_Edit);
        // A flip changes both the image orientation and the palette bar, so the whole render is
        // redone.
        AnalysisView_RT.setOnFlipListener(enable -> update_AllMap());
        // Dragging the palette handles relabels both ends and rerenders. top = max - dif*max_y and
        // bottom = min + dif*(1-min_y), the inverse of the picker formulas above. The render is
        // posted to the UI thread because the listener's thread is not guaranteed.
        AnalysisView_RT.setPaletteChangListener((max_y, min_y) -> {
            AnalysisView_RT.setPaletteTopStr(MyStrUtils.getTempStr(tempMath_x640.getMaxValue() - tempMath_x640.getDifValue() * max_y, bean_640X.getUnit()));
            AnalysisView_RT.setPaletteBottomStr(MyStrUtils.getTempStr(tempMath_x640.getMinValue() + tempMath_x640.getDifValue() * (1 - min_y), bean_640X.getUnit()));
            runOnUiThread(() -> update_AllMap());
        });
        // Any temperature update from the view refreshes the analysis popup's per-shape readings.
        AnalysisView_RT.setUpdateTempListener(flag -> updateAnalysisInfoPopup());
        AnalysisView_RT.setPipSizeListener((x0, y0, x1, y1) -> update_AllMap());
        // Pinch zoom is applied only to the two image views. The analysis overlay scales itself,
        // so all three stay aligned.
        AnalysisView_RT.setOnScaleListener(new AnalysisView.OnScaleListener() {
            @Override
            public void onViewScale(float scale) {
                iv_ActEdit.setScaleX(scale);
                iv_ActEdit.setScaleY(scale);
                iv_ActEdit_Vi.setScaleX(scale);
                iv_ActEdit_Vi.setScaleY(scale);

            }
        });
        // Touching a shape opens the analysis tool bar (3). Finishing an edge drawing clears the
        // active tool. Touching elsewhere closes every bar and drops the shape focus.
        // checkToolBarStyle then applies the change.
        AnalysisView_RT.setOnTouchBeanListener(callbackType -> {
            if (callbackType == AnalysisView.CallbackType.TouchBean) {
                FocusIndex = 3;
            } else if (callbackType == AnalysisView.CallbackType.EndEdge) {
                FocusIndex_ToolItem = 0;
            } else if (callbackType == AnalysisView.CallbackType.TouchOther) {
                FocusIndex = 0;
                AnalysisView_RT.getAnalysisBeanSet().cancelFocus();
            }

            checkToolBarStyle();
        });

        //工具栏的弹窗处理逻辑
        confirmDialog.setMessage(getString(R.string.dialog_message_delete));
        // The shared confirmDialog becomes the delete confirmation; analysis tool item 9 opens it.
        confirmDialog.setYesBtText(getString(R.string.dialog_bt_yes));
        confirmDialog.setNoBtText(getString(R.string.dialog_bt_no));
        // Comparison entries are always cleared. Then only the focused shape is removed if one is
        // focused, otherwise every shape. The popup is then rebuilt to match.
        confirmDialog.registerYesCallback(() -> {
            AnalysisView_RT.getAnalysisBeanSet().CompareList.clear();
            if (AnalysisView_RT.getAnalysisBeanSet().FocusBean != null) {
                AnalysisView_RT.getAnalysisBeanSet().removeBeanByFocus();
            } else {
                AnalysisView_RT.getAnalysisBeanSet().clearBean();
            }
            AnalysisView_RT.postInvalidate();
            updateAnalysisInfoPopup();

        });
        //保存确认弹窗
        saveConfirmDialog = new ConfirmDialog(activity);
        // Confirming this dialog runs saveCapture, which writes the edited image.
        saveConfirmDialog.setMessage(getString(R.string.dialog_message_save));
        saveConfirmDialog.setYesBtText(getString(R.string.dialog_bt_yes));
        saveConfirmDialog.setNoBtText(getString(R.string.dialog_bt_no));
        saveConfirmDialog.registerYesCallback(() -> saveCapture());
        //工具栏内部弹窗
        presetDialog = new ConfirmDialog(activity);
        // One dialog serves both templates. checkToolItemStyle sets its TAG to Preset_1 or
        // Preset_2 before showing it. The yes button loads the template and the no button saves
        // the current shapes into it.
        presetDialog.setMessage(getString(R.string.dialog_message_preset1));
        presetDialog.setYesBtText(getString(R.string.dialog_bt_read));
        // Loading replaces the whole shape set with the JSON stored under the TAG's key. A missing
        // or empty entry leaves the current shapes unchanged. Only the Preset_1 branch calls
        // initCallback after deserializing.
        presetDialog.registerYesCallback(() -> {
            String TAG = presetDialog.getTAG();
            if (Objects.equals(TAG, "Preset_1")) {
                Gson gson = new Gson();
                String json = MKV.getString("Preset_1");
                if (json != null && !json.equals("")) {
                    AnalysisView_RT.setAnalysisBeanSet(gson.fromJson(json, AnalysisBeanSet.class));

                    AnalysisView_RT.getAnalysisBeanSet().initCallback();
                }
            } else if (Objects.equals(TAG, "Preset_2")) {
                Gson gson = new Gson();
                String json = MKV.getString("Preset_2");
                if (json != null && !json.equals("")) {
                    AnalysisView_RT.setAnalysisBeanSet(gson.fromJson(json, AnalysisBeanSet.class));
                }
            }
            // Runs after either branch, even when nothing was loaded. It sets NewBean's static
            // size to the view size in tempMath, which affects every NewBean.
            NewBean.PosWidth = AnalysisView_RT.tempMath.View_W;
            NewBean.PosHeight = AnalysisView_RT.tempMath.View_H;
        });
        presetDialog.setNoBtText(getString(R.string.dialog_bt_save));
        // Saving serializes the current shape set with Gson under the TAG's key, replacing
        // whatever template was stored there.
        presetDialog.registerNoCallback(() -> {
            String TAG = presetDialog.getTAG();
            if (Objects.equals(TAG, "Preset_1")) {
                MKV.putString("Preset_1", new Gson().toJson(AnalysisView_RT.getAnalysisBeanSet()));
            } else if (Objects.equals(TAG, "Preset_2")) {
                MKV.putString("Preset_2", new Gson().toJson(AnalysisView_RT.getAnalysisBeanSet()));
            }
        });

    }

    /**
     * Rebuilds the analysis popup from the current shape set. Mode 0 lists every shape; mode 1
     * lists comparison entries; any other mode only updates the icon and keeps the old rows.
     */
    void updateAnalysisInfoPopup() {
        AnalysisBeanSet _AnalysisBeanSet = AnalysisView_RT.getAnalysisBeanSet();
        // 更新状态
        analysisInfoPopup.setIcon(_AnalysisBeanSet.mode);
        // Per-shape rows: a shape with no reading shows "--" in all three columns. Otherwise it
        // shows the TAG text of its max and min points and its average string. A row is
        // highlighted when its name equals the focused shape's name.
        if (_AnalysisBeanSet.mode == 0) {
            analysisInfoPopup.clear();
            for (int i = 0; i < _AnalysisBeanSet.BeanList.size(); i++) {
                AnalysisBean bean = _AnalysisBeanSet.BeanList.get(i);
                boolean focus = false;
                if (_AnalysisBeanSet.FocusBean != null) {
                    if (Objects.equals(bean.name, _AnalysisBeanSet.FocusBean.name)) {
                        focus = true;
                    }
                }
                if (bean.isNone()) {
                    analysisInfoPopup.addItem(bean.name, "--", "--", "--", focus);
                } else {
                    analysisInfoPopup.addItem(bean.name, bean.getMaxPoint().TAG, bean.getMinPoint().TAG, bean.getAvgStr(), focus);
                }
            }
        } else if (_AnalysisBeanSet.mode == 1) {
            // Comparison rows are highlighted when their name contains the focused shape's name.
            // Entries with fewer than two member shapes are left out.
            analysisInfoPopup.clear();
            for (int i = 0; i < _AnalysisBeanSet.CompareList.size(); i++) {
                CompareBean bean = _AnalysisBeanSet.CompareList.get(i);
                boolean focus = false;
                if (_AnalysisBeanSet.FocusBean != null) {
                    if (bean.getName().contains(_AnalysisBeanSet.FocusBean.name)) {
                        focus = true;
                    }
                }
                if (bean.getBeanSize() >= 2) {
                    analysisInfoPopup.addItem(bean.getName(), bean.getMax(), bean.getMin(), bean.getAvg(), focus);
                }
            }
        }
    }

    /**
     * Builds the fused PIP image. The thermal map uses palette 0 over the full 0 to 255 span. The
     * visible frame is decoded with the pixel layout of the device series, and unitMix places the
     * thermal map over it. Returns null when no visible frame could be decoded. Also sets srcViImg
     * as a side effect, which VI, MIX and T_MIX rendering reads later.
     */
    Bitmap createViIMG(byte[] irData, byte[] viData) {
        Log.d("xx", ">>>>>>>>createViIMG ImgUtils :" + DeviceConfig.WIDTH + "_" + DeviceConfig.HEIGHT);
        // Needs imgUtils, which initJson creates before it calls loadJsonDat.
        Bitmap irMap = imgUtils.getIrMap(irData, 0, 255, 0, AnalysisView_RT.isFlip(), false);
        // X and 384X data is decoded as YUV420SP, 640H and 384H as YVU420. Any other series leaves
        // srcViImg unchanged.
        if (DeviceConfig.isXSeries(deviceType)) {
            srcViImg = imgUtils.getViMapFromYUV420SP(viData);
        } else if (DeviceConfig.isSeries_640H(deviceType) || DeviceConfig.isSeries_384H(deviceType)) {
            srcViImg = imgUtils.getViMapFromYVU420(viData);
        } else if (DeviceConfig.isSeries_384X(deviceType)) {
            srcViImg = imgUtils.getViMapFromYUV420SP(viData);
        }

        if (srcViImg == null) {
            return null;
        }
        // Same lazy build as in update_AllMap. Whichever runs first creates the engine, using the
        // name initTMix has already chosen.
        if (unitMix == null) {
            if (DeviceConfig.isSeries_384H(deviceType)) {
                initTMix_384HPlus();
            } else {
                unitMix = new UNIT_Mix(UNIT_Utils.getFilePathFromAssets(this, T_Mix_Config));
            }
        }


        return unitMix.imagePip(irMap, srcViImg);
    }

    //读取图片文件并加载其中的数据
    public void initJson() {
        // Reads the whole file. A null result skips everything, and the one-second check in
        // onCreate then closes the page.
        byte[] bytes = myFileUtils.readFileToByteArray(FilePath);
        if (bytes != null) {
            // Splits the file at the JPEG end marker FF D9. At least two parts are needed: the
            // JPEG and the appended data block.
            byte[][] arrays = myFileUtils.splitAtFFD9(bytes);
            if (arrays.length >= 2) {
                // Shown at once on the UI thread while the slower parsing runs on the worker
                // thread. Its size is also used as the frame size for the 384XH branch.
                Bitmap bitmap = ImgUtils.getThumbnailFromArray(arrays[0]);//缩略图
                DebugLog.e("缩略图w:" + bitmap.getWidth() + ",缩略图h:" + bitmap.getHeight());
                iv_ActEdit.setImageBitmap(bitmap);

                // Parsing, temperature setup and image fusion all run off the UI thread. UI
                // changes made from here go through runOnUiThread, in setIrMap, setViMap and the
                // final checkToolBarStyle.
                new Thread(() -> {
                    try {
                        showLoadingDialog();

                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        imgUtils = new ImgUtils();
                        byte[] jsonDat = arrays[1];
                        // Drops the last 24 bytes of the data part. These include the 20-byte
                        // model tag that saveCapture appends after the data and its length.
                        byte[] dat = Arrays.copyOfRange(jsonDat, 0, jsonDat.length - 24);
                        // The model tag is read from the final 20 bytes of the whole file, where
                        // saveCapture writes sizeKey.
                        byte[] MODELArray = Arrays.copyOfRange(bytes, bytes.length - 20, bytes.length);
                        String MODEL = BytesUtils.byteArrayToAsciiString(MODELArray);
                        // Matched by prefix in this order, so a tag goes to the first branch whose
                        // device string it starts with. Anything unmatched is treated as 640X.
                        if (MODEL.startsWith(Config_640H.Device))//UTi640H
                        {
                            DeviceConfig.setUTi640H();
                            loadJsonDat(dat, 640, 480);
                        } else if (MODEL.startsWith(Config_384X.Device))//UTi 384X
                        {
                            DeviceConfig.setUTi384X();
                            loadJsonDat(dat, Config_384X.WIDTH_window, Config_384X.HEIGHT_window);
                        } else if (MODEL.startsWith(Config_384HPlus.Device))//UTi384HPlus
                        {
                            DeviceConfig.setUTi384H();
                            loadJsonDat(dat, Config_384HPlus.WIDTH_window, Config_384HPlus.HEIGHT_window);
                        } else if (MODEL.startsWith("UTi380Ex"))//UTi380Ex
                        {
                            DeviceConfig.setUTi380Ex();
                            loadJsonDat(dat, Config_380Ex.WIDTH_window, Config_380Ex.HEIGHT_window);
                        } else if (MODEL.startsWith(Config_640Ex.Device))//UTi 640Ex
                        {
                            DeviceConfig.setUTi640Ex();
                            loadJsonDat(dat, 640, 480);
                        } else if (MODEL.startsWith(Config_384XH.Device))//UTi 384XH
                        {
                            // The 384XH branch passes the thumbnail's own dimensions instead of
                            // fixed window constants.
                            DeviceConfig.setUTi384XH();
                            loadJsonDat(dat, w, h);
                        } else//640X
                        {
                            // Fallback for every tag not matched above.
                            DeviceConfig.setUTi640X();
                            loadJsonDat(dat, Config_640X.WIDTH_window, Config_640X.HEIGHT_window);
                        }
                        dismissLoadingDialog();
                    } catch (Exception ex) {
                        // Errors are printed, the loading dialog is closed and the page closes
                        // with the image error message.
                        ex.printStackTrace();
                        dismissLoadingDialog();
                        runOnUiThread(() -> {
                            showToast(getString(R.string.toast_message_img_error));
                            finish();
                        });
                    }
                }).start();
            }
        }
    }

    /**
     * Runs on the loader thread. Parses the data block into bean_640X and then builds everything
     * that depends on it, in this order: fusion config name, analysis shapes, temperature model,
     * palette span, visible image, parameter popup and restored display settings. It finishes by
     * refreshing the toolbar on the UI thread.
     */
    void loadJsonDat(byte[] dat, int w, int h) {
        // Writes a copy of the raw block to Json.dat under the documents path on every load.
        MyFileUtil.saveBytesToFile(dat, PathUtils.getDocumentsPathWith("") + "Json.dat");

        // The bean gets the stored frame size w×h and the view size. Its W and H below are the
        // coordinate space of the saved shape positions.
        bean_640X = new Bean_640X(w, h, ImgView_W, ImgView_H);
        bean_640X.setSave(new String(dat, StandardCharsets.UTF_8));
        int realWidth = bean_640X.W;
        int realHeight = bean_640X.H;
        MyLog.e("", "加载图片的尺寸计算jsonPosW:" + realWidth + " jsonPosH:" + realHeight + " ImgView_W:" + ImgView_W + " ImgView_H:" + ImgView_H);
        // Puts the shared temperature-mode setting in MyStrUtils back to what the image was
        // captured with. This changes how all temperature strings are formatted from now on.
        MyStrUtils.tempMode = bean_640X.getParameterSetting().getTempMode();//将图片的测温模式设置恢复为拍摄图片时刻的模式


        if (bean_640X == null) {
            DebugLog.e("bean_640X is null");
        } else {
            // Must run before createViIMG, which builds unitMix from the config name chosen here.
            initTMix();

            if (bean_640X.getThermalImageData() != null) {
                // Saved shapes are in the device's coordinate space (realWidth×realHeight).
                // tranPosFromDevice converts them to view coordinates before they go to the view.
                AnalysisBeanSet tempSet = BeanUtils.createAnalysisBeanSet(bean_640X.analyseBeanList);
                tempSet.View_W = ImgView_W;
                tempSet.View_H = ImgView_H;
                AnalysisView_RT.setAnalysisBeanSet(BeanUtils.tranPosFromDevice(tempSet, realWidth, realHeight, ImgView_W, ImgView_H));

                // NewBean's size is static, so every shape created later uses view coordinates.
                NewBean.PosWidth = ImgView_W;
                NewBean.PosHeight = ImgView_H;
                float FPA = bean_640X.getParameterSetting().getRealFPA();
                // Uses the sensor WIDTH/HEIGHT from onCreate, not the w/h passed to this method,
                // plus the view size for mapping touches, and the FPA value stored in the file.
                tempMath_x640 = new TempMath_x640(
                        bean_640X.getTempData(),
                        bean_640X.getThermalImageData(),
                        WIDTH, HEIGHT
                        ,
                        ImgView_W, ImgView_H/*预览大分辨率*/,
                        FPA);
                tempMath_x640.setY8(bean_640X.getThermalImageData());
                AnalysisView_RT.setTempMath(tempMath_x640);
                //更新温度
                AnalysisView_RT.updateTemp(bean_640X.getParameterSetting(), true, new AnalysisView.TempCallBack() {
                    @Override
                    public void result() {
                        // Both stored fractions being exactly 0 is taken as "no fractions saved".
                        // The positions are then derived from the stored absolute temperatures
                        // instead.
                        if (bean_640X.saveMedia.getSaveImage().parameterSetting.getDownTempYPer() == 0 && bean_640X.saveMedia.getSaveImage().parameterSetting.getUpTempYPer() == 0) {
                            float range = tempMath_x640.getMaxValue() - tempMath_x640.getMinValue();
                            // A flat scene (max equal to min) would divide by zero, so the default
                            // span is kept.
                            if (range == 0) {
                                return;
                            }
                            // Example: min 20, max 50, saved up temperature 44 and down
                            // temperature 23 give top = 1-24/30 = 0.2 and bottom = 1-3/30 = 0.9.
                            float top = 1 - (bean_640X.saveMedia.getSaveImage().parameterSetting.getUpTempY() - tempMath_x640.getMinValue()) / range;
                            float bottom = 1 - (bean_640X.saveMedia.getSaveImage().parameterSetting.getDownTempY() - tempMath_x640.getMinValue()) / range;   //重新计算百分比
                            // Up pins the top at 0 and Down pins the bottom at 1. Manual is turned
                            // back into Auto but keeps both derived positions.
                            if (tempMode == Up) {
                                AnalysisView_RT.setPaletteTopPos(0);
                                AnalysisView_RT.setPaletteBottomPos(bottom);
                            } else if (tempMode == Down) {
                                AnalysisView_RT.setPaletteBottomPos(1);
                                AnalysisView_RT.setPaletteTopPos(top);
                            } else if (tempMode == Manual) {
                                tempMode = TempMode.Auto;
                                AnalysisView_RT.setPaletteTopPos(top);
                                AnalysisView_RT.setPaletteBottomPos(bottom);
                            } else {
                                AnalysisView_RT.setPaletteTopPos(top);
                                AnalysisView_RT.setPaletteBottomPos(bottom);
                            }
                        } else {
                            // The names look crossed: DownTempYPer feeds the top position and
                            // UpTempYPer the bottom. saveCapture stores them the same crossed way,
                            // so the round trip keeps the span.
                            AnalysisView_RT.setPaletteTopPos(bean_640X.saveMedia.getSaveImage().parameterSetting.getDownTempYPer());
                            AnalysisView_RT.setPaletteBottomPos(bean_640X.saveMedia.getSaveImage().parameterSetting.getUpTempYPer());
                        }
                    }
                });
                // Puts the GPS text stored with the image on the analysis view, when there is any.
                String loc = bean_640X.saveMedia.getGps();
                if (loc != null && !loc.isEmpty()) {
                    AnalysisView_RT.setLocationText(loc);
                }

                // Passes the Y8 thermal image as the thermal source. A
                // null result leaves PIP and Channel_2 without a visible layer.
                viImg = createViIMG(bean_640X.getThermalImageData(), bean_640X.getCameraImageData());//可见光图片

                //参数设置功能
                parameterPickerPopup = new ParameterPickerPopup(activity, bean_640X.getParameterSetting(), new ParameterUtils());
                parameterPickerPopup.registerCallback(() -> {
                    AnalysisView_RT.updateTemp(bean_640X.getParameterSetting());
                });

                //启用自定义调色盘
                FocusIndex_PaletteItem = bean_640X.getChooseColor();
                if (FocusIndex_PaletteItem == 11) {
                    runOnUiThread(() -> {
                        ImageButton viewById = findViewById(R.id.ib_PaletteItem_11_ActEdit);
                        viewById.setVisibility(View.VISIBLE);
                    });
                }

                // The file stores the display mode counting from 0 and the enum counts from 1,
                // hence the +1. saveCapture subtracts 1 again.
                LightMode = LightMode.create(bean_640X.getParameterSetting().getImageMode() + 1);
                // The filter flags must be restored before the first update_AllMap, because that
                // call fills the filter caches once and never again.
                isSR = bean_640X.getParameterSetting().isSupresOn();
                isTWB = bean_640X.getParameterSetting().isTwbOn();
                isIrEdge = bean_640X.getParameterSetting().isIrEdgeOn();


                Log.d("ActEdit", "jsonPosW =" + realWidth + " jsonPosH=" + realHeight + " ImgView_W=" + ImgView_W + " ImgView_H=" + ImgView_H);
                // Converts the saved PIP rect from device coordinates to view coordinates, the
                // space AnalysisView_RT keeps pipStart/pipEnd in.
                Rect rect = bean_640X.getPipRect(realWidth, realHeight, ImgView_W, ImgView_H);
                Log.d("ActEdit", "left =" + rect.left + " top=" + rect.top + " right=" + rect.right + " bottom=" + rect.bottom);
                AnalysisView_RT.setPipRect(rect.left, rect.top, rect.right, rect.bottom);

                // Isothermal type is stored from 0 and the enum starts at 1. saveCapture writes
                // getValue()-1 back.
                tempMode = TempMode.create(bean_640X.saveMedia.getSaveImage().parameterSetting.getIsothermalType() + 1);//等温模式
            } else {
                DebugLog.e("bean_640X.thermalImageData is null");
            }
            // Restores the saved freehand annotations. This runs whether or not the thermal data
            // was present.
            DrawUtils drawUtils = new DrawUtils(this, bean_640X.drawPointList);
            dv_ActEdit.setDrawUtils(drawUtils);
        }
        // This is the first full render. checkToolBarStyle reaches update_AllMap through the
        // light-mode and palette checks, which replaces the thumbnail.
        runOnUiThread(() -> {
            checkToolBarStyle();
        });
    }

    /**
     * Picks the fusion config asset. 640H and 384H get fixed names. 384X and all other series
     * choose by lens type 1 to 6. Any other lens value keeps the current name,
     * imageAlgConfig_18.yaml by default. For 384H the name is set but unused, because fusion for
     * that series is built by initTMix_384HPlus.
     */
    private void initTMix() {//配置初始化
        if (DeviceConfig.isSeries_640H(deviceType)) {
            T_Mix_Config = "imageAlgConfig_UTi640H.yaml";
        } else if (DeviceConfig.isSeries_384H(deviceType)) {
            T_Mix_Config = "imageAlgConfig_UTi384H.yaml";
        } else if (DeviceConfig.isSeries_384X(deviceType)) {
            // Lens types 1 and 2 share one config, as do 3 and 6.
            int lensType = bean_640X.getParameterSetting().getLensType();
            if (lensType == 1) {
                T_Mix_Config = "imageAlgConfig_384x_96.yaml";
            } else if (lensType == 2) {
                T_Mix_Config = "imageAlgConfig_384x_96.yaml";
            } else if (lensType == 3) {
                T_Mix_Config = "imageAlgConfig_384x_18.yaml";
            } else if (lensType == 4) {
                T_Mix_Config = "imageAlgConfig_384x_36.yaml";
            } else if (lensType == 5) {
                T_Mix_Config = "imageAlgConfig_384x_62.yaml";
            } else if (lensType == 6) {
                T_Mix_Config = "imageAlgConfig_384x_18.yaml";
            }
        } else {
            // Same lens mapping as the 384X branch, using the assets without the 384x prefix.
            int lensType = bean_640X.getParameterSetting().getLensType();
            if (lensType == 1) {
                T_Mix_Config = "imageAlgConfig_96.yaml";
            } else if (lensType == 2) {
                T_Mix_Config = "imageAlgConfig_96.yaml";
            } else if (lensType == 3) {
                T_Mix_Config = "imageAlgConfig_18.yaml";
            } else if (lensType == 4) {
                T_Mix_Config = "imageAlgConfig_36.yaml";
            } else if (lensType == 5) {
                T_Mix_Config = "imageAlgConfig_62.yaml";
            } else if (lensType == 6) {
                T_Mix_Config = "imageAlgConfig_18.yaml";
            }
        }
        DebugLog.d("T_Mix_Config:" + T_Mix_Config);
    }

    /**
     * Safe to call from the loader thread, because the bitmap is applied on the UI thread.
     */
    void setIrMap(Bitmap bitmap) {
        runOnUiThread(() -> {
            iv_ActEdit.setImageBitmap(bitmap);
        });
    }

    /**
     * Runs only when a fused visible image exists. It shows the bitmap passed in, which
     * update_AllMap always makes viImg.
     */
    void setViMap(Bitmap bitmap) {
        runOnUiThread(() -> {
            if (viImg != null) {
                iv_ActEdit_Vi.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Renders the current state into the image views and the palette bar. It builds unitMix if
     * needed and starts from the raw thermal image. White balance is applied, then IREdge (on the
     * white-balanced data when present), and IREdge output is preferred over white balance, which
     * is preferred over raw. Super-resolved data is used only in IR mode. The result goes through
     * the palette span and is combined with the visible image according to LightMode. Every filter
     * result is computed once and cached.
     */
    void update_AllMap() {
        if (unitMix == null) {
            if (DeviceConfig.isSeries_384H(deviceType)) {
                initTMix_384HPlus();
            } else {
                unitMix = new UNIT_Mix(UNIT_Utils.getFilePathFromAssets(this, T_Mix_Config));
            }
        }

        // Y8 thermal image from the file. It is not the temperature data; filters and palettes
        // work on these bytes.
        byte[] irData = bean_640X.getThermalImageData();
        // The white-balance result is cached in irDat_WTB, so later renders skip this step.
        if (isTWB && irDat_WTB == null) {
            irDat_WTB = unitImage.imageTWB(irData, WIDTH, HEIGHT, 1);
        }
        // Runs on the white-balanced bytes when they exist, so turning both filters on chains
        // them.
        if (isIrEdge && irDat_IrEdge == null) {
            irDat_IrEdge = unitImage.imageIREdge((irDat_WTB == null ? irData : irDat_WTB), WIDTH, HEIGHT, 6, 1);
        }
        // 优先使用IREdge图像，其次白平衡图像
        byte[] filteredData = irDat_IrEdge != null ? irDat_IrEdge : irDat_WTB;
        // When neither filter produced output, the raw bytes stay in use.
        if (filteredData != null) {
            irData = filteredData;
        }
        // Super-resolution runs on the already filtered bytes. Its output is cached even when the
        // current mode is not IR.
        if (isSR && irDat_SR == null) {
            if (unitSuRes == null) {
                unitSuRes = new UNIT_SuRes(this, "cpu");
            }
            irDat_SR = unitSuRes.imageSuperRes(irData, WIDTH, HEIGHT, 1);
        }
        // Only IR mode shows super-resolved data. The fusion and PIP modes keep the sensor-size
        // data, presumably so the sizes match the visible image.
        if (isSR) {
            if (irDat_SR != null && LightMode == IR) {
                irData = irDat_SR;
            }
        }

        Log.d("xx", ">>>>>>>>update_AllMap ImgUtils :" + DeviceConfig.WIDTH + "_" + DeviceConfig.HEIGHT);
        // Span mapping: top pos 0 gives 255 and bottom pos 1 gives 0. Example: top 0.2 gives
        // (int)(255-51) = 204, and bottom 0.9 gives (int)(255-229.5) = 25. The last argument
        // compares references, telling getIrMap whether it received the super-resolved array.
        Bitmap mapIR = imgUtils.getIrMap(irData,
                FocusIndex_PaletteItem - 1,
                (int) (255 - AnalysisView_RT.getPaletteTopPos() * 255),
                (int) (255 - AnalysisView_RT.getPaletteBottomPos() * 255),
                AnalysisView_RT.isFlip(),
                irData == irDat_SR);
        if (LightMode == IR) {
            setIrMap(mapIR);
        }
        // VI shows the raw visible frame with no palette. checkLightModeItemStyle hides the
        // overlay in this mode.
        if (LightMode == VI) {
            if (srcViImg != null) {
                iv_ActEdit.setImageBitmap(srcViImg);
            }
        }
        // MIX and T_MIX both fuse the rendered thermal map with the raw visible frame and differ
        // only in the mode argument (2 or 1).
        if (LightMode == MIX) {
            if (srcViImg != null) {
                Bitmap map = unitMix.imageFusion(mapIR, srcViImg, 2);
                setIrMap(map);
            }
        }
        if (LightMode == T_MIX) {
            if (srcViImg != null) {
                Bitmap map = unitMix.imageFusion(mapIR, srcViImg, 1);
                setIrMap(map);
            }
        }
        // The PIP mode composites onto the fused viImg, not onto srcViImg. Nothing changes when
        // viImg is null.
        if (LightMode == PIP) {
            if (viImg != null) {
                Log.d("ActEdit", "pipStartX =" + AnalysisView_RT.pipStartX + " AnalysisView_RT.getWidth()=" + AnalysisView_RT.getWidth());
                Log.d("ActEdit", "pipStartY =" + AnalysisView_RT.pipStartY + " AnalysisView_RT.getHeight()=" + AnalysisView_RT.getHeight());
                Log.d("ActEdit", "pipEndX =" + AnalysisView_RT.pipEndX + " AnalysisView_RT.getWidth()=" + AnalysisView_RT.getWidth());
                Log.d("ActEdit", "pipEndY =" + AnalysisView_RT.pipEndY + " AnalysisView_RT.getHeight()=" + AnalysisView_RT.getHeight());

                // Converts the PIP rect from view pixels to viImg pixels, multiplying before
                // dividing to keep integer precision. Example: pipStartX 270, view width 1080,
                // image width 640 gives 270*640/1080 = 160.
                int x0 = AnalysisView_RT.pipStartX * viImg.getWidth() / AnalysisView_RT.getWidth();//计算图片的x坐标
                int y0 = AnalysisView_RT.pipStartY * viImg.getHeight() / AnalysisView_RT.getHeight();//计算图片的y坐标
                int x1 = AnalysisView_RT.pipEndX * viImg.getWidth() / AnalysisView_RT.getWidth();
                int y1 = AnalysisView_RT.pipEndY * viImg.getHeight() / AnalysisView_RT.getHeight();

                Bitmap mergedBitmap = ImgUtils.getPipMap(viImg, mapIR,
                        x0,
                        y0,
                        x1,
                        y1);
                Log.d("ActEdit", "bottomMap Width=" + viImg.getWidth() + " Height=" + viImg.getHeight());
                Log.d("ActEdit", "生成画中画的x0=" + x0 + " y0=" + y0 + " x1=" + x1 + " y1=" + y1);

                setIrMap(mergedBitmap);
            }
        }
        // Channel_2 shows the thermal map in the main frame and viImg in the second frame, which
        // checkLightModeItemStyle makes visible.
        if (LightMode == Channel_2) {
            setIrMap(mapIR);
            if (viImg != null) {
                setViMap(viImg);
            }
        }

        // The palette bar uses the same palette index, span and flip as the image, so the legend
        // matches the render.
        AnalysisView_RT.setPaletteMap(PalettesRGB888.getPaletteMap(FocusIndex_PaletteItem - 1,
                (int) (255 - AnalysisView_RT.getPaletteTopPos() * 255),
                (int) (255 - AnalysisView_RT.getPaletteBottomPos() * 255),
                AnalysisView_RT.isFlip()));
    }

    //工具部分的功能
    public void onActEdit_toolBarItem_1(View view) {
        //.. 测温工具
        if (!TempModeEnable) {
            return;
        }
        // Toggle: tapping an open bar closes it (0), tapping another bar opens it. The same
        // pattern repeats for items 2 to 6.
        if (FocusIndex != 1)//非自己，为自己
        {
            FocusIndex = 1;
        } else {
            FocusIndex = 0;
        }
        checkToolBarStyle();
    }

    /**
     * Opens or closes the display-mode bar. The button itself is disabled by checkToolBarStyle
     * when there is no visible image.
     */
    public void onActEdit_toolBarItem_2(View view) {
        //.. 显示模式
        if (FocusIndex != 2)//非自己，为自己
        {
            FocusIndex = 2;

        } else {
            FocusIndex = 0;
        }
        checkToolBarStyle();
    }

    /**
     * Opens or closes the analysis tool bar. Touching a shape on the overlay opens the same bar
     * through the listener in initUi.
     */
    public void onActEdit_toolBarItem_3(View view) {
        //分析工具
        if (FocusIndex != 3)//非自己，为自己
        {
            FocusIndex = 3;
        } else {
            FocusIndex = 0;
        }
        checkToolBarStyle();
    }

    /**
     * Opens or closes the parameter bar. checkParameterItemStyle shows the picker only while this
     * bar is open.
     */
    public void onActEdit_toolBarItem_4(View view) {
        //图片参数
        if (FocusIndex != 4)//非自己，为自己
        {
            FocusIndex = 4;
        } else {
            FocusIndex = 0;
        }
        checkToolBarStyle();
    }

    /**
     * Opens or closes the palette bar. Palette items 8 to 10 only open their pickers while this
     * bar is open.
     */
    public void onActEdit_toolBarItem_5(View view) {
        //配色方案
        if (FocusIndex != 5)//非自己，为自己
        {
            FocusIndex = 5;
        } else {
            FocusIndex = 0;
        }
        checkToolBarStyle();
    }

    /**
     * Opens or closes the annotation bar. Drawing on dv_ActEdit is enabled only while that bar is
     * visible.
     */
    public void onActEdit_toolBarItem_6(View view) {
        //图片批注
        if (FocusIndex != 6)//非自己，为自己
        {
            FocusIndex = 6;
        } else {
            FocusIndex = 0;
        }
        checkToolBarStyle();
    }

    /**
     * Central refresh after any focus change. It repaints the six toolbar icons and then calls
     * checkScrollViewVisible, which runs every sub-bar check. Because the light-mode and palette
     * checks both call update_AllMap, each call here renders the image twice.
     */
    public void checkToolBarStyle() {
        ImageButton ib_toolBarItem_1 = findViewById(R.id.ib_toolBarItem_1_ActEdit);//测温工具
        ImageButton ib_toolBarItem_2 = findViewById(R.id.ib_toolBarItem_2_ActEdit);//画中画，混合，可见光等
        ImageButton ib_toolBarItem_3 = findViewById(R.id.ib_toolBarItem_3_ActEdit);//点、线等设置
        ImageButton ib_toolBarItem_4 = findViewById(R.id.ib_toolBarItem_4_ActEdit);//发射率、距离等设置
        ImageButton ib_toolBarItem_5 = findViewById(R.id.ib_toolBarItem_5_ActEdit);//调色盘设置
        ImageButton ib_toolBarItem_6 = findViewById(R.id.ib_toolBarItem_6_ActEdit);//画笔设置
        // Repaints item 1 with the current TempModeEnable, which palette items 8 to 10 can have
        // switched off.
        setTempModeEnable(TempModeEnable);

        // Without a decoded visible frame, the display modes other than IR have nothing to show,
        // so the button is disabled and gets its own icon.
        if (srcViImg == null) {
            ib_toolBarItem_2.setEnabled(false);
            ib_toolBarItem_2.setImageResource(com.example.mybasemodule.R.drawable.ic_light_no);
        } else {
            ib_toolBarItem_2.setEnabled(true);
            if (FocusIndex == 2) {
                ib_toolBarItem_2.setImageResource(com.example.mybasemodule.R.drawable.ic_light_enable);
            } else {
                ib_toolBarItem_2.setImageResource(com.example.mybasemodule.R.drawable.ic_light_);
            }
        }
        if (FocusIndex == 3) {
            ib_toolBarItem_3.setImageResource(com.example.mybasemodule.R.drawable.ic_tool_enable);
        } else {
            ib_toolBarItem_3.setImageResource(com.example.mybasemodule.R.drawable.ic_tool_);
        }
        if (FocusIndex == 4) {
            ib_toolBarItem_4.setImageResource(com.example.mybasemodule.R.drawable.ic_parameter_enable);
        } else {
            ib_toolBarItem_4.setImageResource(com.example.mybasemodule.R.drawable.ic_parameter_);
        }
        if (FocusIndex == 5) {
            ib_toolBarItem_5.setImageResource(com.example.mybasemodule.R.drawable.ic_palette_enable);
        } else {
            ib_toolBarItem_5.setImageResource(com.example.mybasemodule.R.drawable.ic_palette_);
        }
        if (FocusIndex == 6) {
            ib_toolBarItem_6.setImageResource(com.example.mybasemodule.R.drawable.ic_draw_focus);
        } else {
            ib_toolBarItem_6.setImageResource(com.example.mybasemodule.R.drawable.ic_draw_);
        }

        // Must come after the icons, because it also runs the sub-bar checks that depend on the
        // new FocusIndex.
        checkScrollViewVisible();
    }

    /**
     * Shows only the sub bar for the current FocusIndex. It then reapplies every sub-bar check,
     * because those read FocusIndex and the bar visibility.
     */
    public void checkScrollViewVisible() {
        LinearLayout ly_tmpMode = findViewById(R.id.ly_tmpMode_ActEdit);
        LinearLayout ly_light = findViewById(R.id.ly_light_ActEdit);
        HorizontalScrollView hs_tool = findViewById(R.id.hs_tool_ActEdit);
        HorizontalScrollView hs_parameter = findViewById(R.id.hs_parameter_ActEdit);
        HorizontalScrollView hs_palette = findViewById(R.id.hs_palette_ActEdit);
        LinearLayout ly_draw = findViewById(R.id.ly_draw_ActEdit);
        if (FocusIndex == 1) { //测温工具
            ly_tmpMode.setVisibility(View.VISIBLE);
        } else {
            ly_tmpMode.setVisibility(View.GONE);
        }
        if (FocusIndex == 2) //显示模式
        {
            ly_light.setVisibility(View.VISIBLE);
        } else {
            ly_light.setVisibility(View.GONE);
        }
        if (FocusIndex == 3) //分析工具
        {
            hs_tool.setVisibility(View.VISIBLE);
        } else {
            hs_tool.setVisibility(View.GONE);
        }
        if (FocusIndex == 4) //图片参数
        {
            hs_parameter.setVisibility(View.VISIBLE);
        } else {
            hs_parameter.setVisibility(View.GONE);
        }
        if (FocusIndex == 5) //配色方案
        {
            hs_palette.setVisibility(View.VISIBLE);
        } else {
            hs_palette.setVisibility(View.GONE);
        }
        if (FocusIndex == 6) //图片批注
        {
            ly_draw.setVisibility(View.VISIBLE);
        } else {
            ly_draw.setVisibility(View.GONE);
        }
        // Mask gestures on the overlay are active only while the temperature-mode bar is open.
        if (FocusIndex == 1) //是否启用遮罩手势
        {
            AnalysisView_RT.enableMaskTouch(true);//启用遮罩手势
        } else {
            AnalysisView_RT.enableMaskTouch(false);//禁用遮罩手势
        }
        // Order matters: checkDrawItemStyle reads ly_draw's visibility, which was set above, to
        // decide whether drawing is allowed.
        checkTmpModeItemStyle();
        checkLightModeItemStyle();
        checkToolItemStyle();
        checkParameterItemStyle();
        checkPaletteItemStyle();
        checkDrawItemStyle();
    }

    //子工具条 :::::>>>  S
    //测温模式
    public void onTmpModeItemClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ib_tmpMode_item_1_ActEdit) {
            if (tempMode != Auto) {
                tempMode = Auto;
            } else {
                tempMode = Auto;
            }
        } else if (viewId == R.id.ib_tmpMode_item_2_ActEdit) {
            if (tempMode != Manual) {
                tempMode = Manual;
            } else {
                tempMode = Auto;
            }
        } else if (viewId == R.id.ib_tmpMode_item_3_ActEdit) {
            if (tempMode != Touch) {
                tempMode = Touch;
            } else {
                tempMode = Auto;
            }
        } else if (viewId == R.id.ib_tmpMode_item_4_ActEdit) {
            if (tempMode != Up) {
                tempMode = Up;
            } else {
                tempMode = Auto;
            }
        } else if (viewId == R.id.ib_tmpMode_item_5_ActEdit) {
            if (tempMode != Down) {
                tempMode = Down;
            } else {
                tempMode = Auto;
            }
        } else if (viewId == R.id.ib_tmpMode_item_6_ActEdit) {
            if (tempMode != Center) {
                tempMode = Center;
            } else {
                tempMode = Auto;
            }
        }
        checkTmpModeItemStyle();
    }

    /**
     * Repaints the mode icons and, only when no bar or the temperature bar is open, sends the mode
     * to the overlay. Codes: Auto 0 (which also resets the span to 0 and 1), Up 1, Down 2, Center
     * 3, Touch 4. Manual also sends 0 but leaves the span unchanged.
     */
    void checkTmpModeItemStyle() {
        ImageButton ib_tmpMode_item_1 = findViewById(R.id.ib_tmpMode_item_1_ActEdit);
        ImageButton ib_tmpMode_item_2 = findViewById(R.id.ib_tmpMode_item_2_ActEdit);
        ImageButton ib_tmpMode_item_3 = findViewById(R.id.ib_tmpMode_item_3_ActEdit);
        ImageButton ib_tmpMode_item_4 = findViewById(R.id.ib_tmpMode_item_4_ActEdit);
        ImageButton ib_tmpMode_item_5 = findViewById(R.id.ib_tmpMode_item_5_ActEdit);
        ImageButton ib_tmpMode_item_6 = findViewById(R.id.ib_tmpMode_item_6_ActEdit);
        if (tempMode == Auto) {
            ib_tmpMode_item_1.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode1_enable);
        } else {
            ib_tmpMode_item_1.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode1_);
        }
        // The Manual button is always kept hidden.
        if (ib_tmpMode_item_2.getVisibility() != View.GONE) {
            ib_tmpMode_item_2.setVisibility(View.GONE);
        }
        if (tempMode == Touch) {
            ib_tmpMode_item_3.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode3_enable);
        } else {
            ib_tmpMode_item_3.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode3_);
        }
        if (tempMode == Up) {
            ib_tmpMode_item_4.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode4_enable);
        } else {
            ib_tmpMode_item_4.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode4_);
        }
        if (tempMode == Down) {
            ib_tmpMode_item_5.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode5_enable);
        } else {
            ib_tmpMode_item_5.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode5_);
        }
        if (tempMode == Center) {
            ib_tmpMode_item_6.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode6_enable);
        } else {
            ib_tmpMode_item_6.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode6_);
        }
        // Because checkScrollViewVisible calls this on every toolbar change, Auto with no bar open
        // resets the palette span to full on each such call.
        if (FocusIndex == 1 || FocusIndex == 0) {
            if (tempMode == Auto) {
                AnalysisView_RT.setTempMode(0);
                AnalysisView_RT.setPaletteTopPos(0);
                AnalysisView_RT.setPaletteBottomPos(1);
            } else if (tempMode == Touch) {
                AnalysisView_RT.setTempMode(4);
            } else if (tempMode == Up) {
                AnalysisView_RT.setTempMode(1);
            } else if (tempMode == Down) {
                AnalysisView_RT.setTempMode(2);
            } else if (tempMode == Center) {
                AnalysisView_RT.setTempMode(3);
            } else {
                AnalysisView_RT.setTempMode(0);
            }
        }

    }

    //显示模式
    public void onLightModeItemClick(View view) {
        // Tapping the active mode returns to IR, and IR stays IR.
        int viewId = view.getId();
        if (viewId == R.id.ib_LightMode_item_1_ActEdit) {
            if (LightMode != IR) {
                LightMode = IR;
            } else {
                LightMode = IR;
            }
        } else if (viewId == R.id.ib_LightMode_item_2_ActEdit) {
            if (LightMode != VI) {
                LightMode = VI;
            } else {
                LightMode = IR;
            }
        } else if (viewId == R.id.ib_LightMode_item_3_ActEdit) {
            if (LightMode != MIX) {
                LightMode = MIX;
            } else {
                LightMode = IR;
            }
        } else if (viewId == R.id.ib_LightMode_item_4_ActEdit) {
            if (LightMode != T_MIX) {
                LightMode = T_MIX;
            } else {
                LightMode = IR;
            }
        } else if (viewId == R.id.ib_LightMode_item_5_ActEdit) {
            if (LightMode != PIP) {
                LightMode = PIP;
            } else {
                LightMode = IR;
            }
        } else if (viewId == R.id.ib_LightMode_item_6_ActEdit) {
            if (LightMode != Channel_2) {
                LightMode = Channel_2;
            } else {
                LightMode = IR;
            }
        }
        checkLightModeItemStyle();
    }

    /**
     * Repaints the mode icons and applies the mode. PIP dragging is allowed only while bar 2 is
     * open. The second frame shows only in Channel_2. VI hides the overlay and the analysis popup.
     * The method ends with a full rerender.
     */
    void checkLightModeItemStyle() {
        ImageButton ib_LightMode_item_1 = findViewById(R.id.ib_LightMode_item_1_ActEdit);
        ImageButton ib_LightMode_item_2 = findViewById(R.id.ib_LightMode_item_2_ActEdit);
        ImageButton ib_LightMode_item_3 = findViewById(R.id.ib_LightMode_item_3_ActEdit);
        ImageButton ib_LightMode_item_4 = findViewById(R.id.ib_LightMode_item_4_ActEdit);
        ImageButton ib_LightMode_item_5 = findViewById(R.id.ib_LightMode_item_5_ActEdit);
        ImageButton ib_LightMode_item_6 = findViewById(R.id.ib_LightMode_item_6_ActEdit);
        if (LightMode == IR) {
            ib_LightMode_item_1.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode1_enable);
        } else {
            ib_LightMode_item_1.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode1_);
        }
        if (LightMode == VI) {
            ib_LightMode_item_2.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode2_enable);
        } else {
            ib_LightMode_item_2.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode2_);
        }
        if (LightMode == MIX) {
            ib_LightMode_item_3.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode3_enable);
        } else {
            ib_LightMode_item_3.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode3_);
        }
        if (LightMode == T_MIX) {
            ib_LightMode_item_4.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode4_enable);
        } else {
            ib_LightMode_item_4.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode4_);
        }
        if (LightMode == PIP) {
            ib_LightMode_item_5.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode5_enable);
        } else {
            ib_LightMode_item_5.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode5_);
        }
        if (LightMode == Channel_2) {
            ib_LightMode_item_6.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode6_enable);
        } else {
            ib_LightMode_item_6.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode6_);
        }
        AnalysisView_RT.enablePipTouch(FocusIndex == 2 && LightMode == PIP);//可移动画中画
        // Channel_2 is not offered for the 640H and 384H series.
        if (DeviceConfig.isSeries_640H(deviceType) || DeviceConfig.isSeries_384H(deviceType)) {
            ib_LightMode_item_6.setVisibility(View.GONE);//多通道
        }
        if (LightMode == Channel_2) {
            fl_ActEdit_Vi.setVisibility(View.VISIBLE);
        } else {
            fl_ActEdit_Vi.setVisibility(View.GONE);
        }
        if (LightMode == VI) {
            AnalysisView_RT.setVisibility(View.GONE);
        } else {
            AnalysisView_RT.setVisibility(View.VISIBLE);
        }
        // Analysis and its popup are switched off only when entering VI and back on only when
        // leaving it. The isEnableAnalyse checks stop repeated show and dismiss calls on each
        // refresh.
        if (LightMode == VI) {
            if (AnalysisView_RT.isEnableAnalyse()) {
                AnalysisView_RT.setEnableAnalyse(false);
                analysisInfoPopup.dismiss();
            }
        } else {
            if (!AnalysisView_RT.isEnableAnalyse()) {
                AnalysisView_RT.setEnableAnalyse(true);
                analysisInfoPopup.show(getWindow().getDecorView());
            }
        }

        // Every display-mode change, and every toolbar refresh that reaches here, renders the
        // image again.
        update_AllMap();
    }

    //分析工具
    public void onToolItemClick(View view) {
        // Items 1 to 8 toggle FocusIndex_ToolItem. Item 9 clears the selection and opens the
        // delete confirmation.
        int viewId = view.getId();
        if (viewId == R.id.ib_tool_item_1_ActEdit) {
            if (FocusIndex_ToolItem != 1) {
                FocusIndex_ToolItem = 1;
            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (viewId == R.id.ib_tool_item_2_ActEdit) {
            if (FocusIndex_ToolItem != 2) {
                FocusIndex_ToolItem = 2;
            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (viewId == R.id.ib_tool_item_3_ActEdit) {
            if (FocusIndex_ToolItem != 3) {
                FocusIndex_ToolItem = 3;

            } else {
                FocusIndex_ToolItem = 0;
            }

        } else if (viewId == R.id.ib_tool_item_4_ActEdit) {
            if (FocusIndex_ToolItem != 4) {
                FocusIndex_ToolItem = 4;
            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (viewId == R.id.ib_tool_item_5_ActEdit) {
            if (FocusIndex_ToolItem != 5) {
                FocusIndex_ToolItem = 5;

            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (viewId == R.id.ib_tool_item_6_ActEdit) {
            if (FocusIndex_ToolItem != 6) {
                FocusIndex_ToolItem = 6;

            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (viewId == R.id.ib_tool_item_7_ActEdit)//模板2
        {
            if (FocusIndex_ToolItem != 7) {
                FocusIndex_ToolItem = 7;
            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (viewId == R.id.ib_tool_item_8_ActEdit) {
            if (FocusIndex_ToolItem != 8) {
                FocusIndex_ToolItem = 8;

            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (viewId == R.id.ib_tool_item_9_ActEdit) {
            FocusIndex_ToolItem = 0;
            confirmDialog.show();
        }

        // Items 1 to 4 add a shape at once and reset the selection, so they act as one-shot
        // buttons and never stay highlighted. Item 5 (edge) stays selected and drops the current
        // shape focus.
        if (AnalysisView_RT != null) {
            if (FocusIndex_ToolItem == 1) {
                AnalysisView_RT.addAnalysisBean(AnalysisBean.AnalysisType.Point);
                FocusIndex_ToolItem = 0;
            } else if (FocusIndex_ToolItem == 2) {
                AnalysisView_RT.addAnalysisBean(AnalysisBean.AnalysisType.Line);
                FocusIndex_ToolItem = 0;
            } else if (FocusIndex_ToolItem == 3) {
                AnalysisView_RT.addAnalysisBean(AnalysisBean.AnalysisType.Rect);
                FocusIndex_ToolItem = 0;
            } else if (FocusIndex_ToolItem == 4) {
                AnalysisView_RT.addAnalysisBean(AnalysisBean.AnalysisType.Circle);
                FocusIndex_ToolItem = 0;
            } else if (FocusIndex_ToolItem == 5) {
                AnalysisView_RT.getAnalysisBeanSet().cancelFocus();
                AnalysisView_RT.postInvalidate();
            }
        }
        checkToolItemStyle();
    }

    /**
     * Repaints the analysis tool buttons and applies the selection. Items 6 and 7 open the
     * template dialog and are reset at once. The selected item scrolls into view. The overlay gets
     * the matching shape type, or null. Item 8 switches the popup to comparison mode.
     */
    void checkToolItemStyle() {
        HorizontalScrollView hs_tool = findViewById(R.id.hs_tool_ActEdit);
        ImageButton ib_point = findViewById(R.id.ib_tool_item_1_ActEdit);
        ImageButton ib_line = findViewById(R.id.ib_tool_item_2_ActEdit);
        ImageButton ib_rect = findViewById(R.id.ib_tool_item_3_ActEdit);
        ImageButton ib_circle = findViewById(R.id.ib_tool_item_4_ActEdit);
        ImageButton ib_smart = findViewById(R.id.ib_tool_item_5_ActEdit);
        ImageButton ib_preset1 = findViewById(R.id.ib_tool_item_6_ActEdit);
        ImageButton ib_preset2 = findViewById(R.id.ib_tool_item_7_ActEdit);
        ImageButton ib_road = findViewById(R.id.ib_tool_item_8_ActEdit);
        // The edge tool (item 5) is hidden for the 640H and 384H series and shown for X and 384X.
        if (DeviceConfig.isSeries_640H(deviceType) || DeviceConfig.isSeries_384H(deviceType)) {
            ib_smart.setVisibility(View.GONE);
        } else if (DeviceConfig.isXSeries(deviceType)) {
            ib_smart.setVisibility(View.VISIBLE);
        } else if (DeviceConfig.isSeries_384X(deviceType)) {
            ib_smart.setVisibility(View.VISIBLE);
        }
        // The TAG chosen here decides which stored template the dialog's callbacks read or write.
        // Resetting to 0 first means the template buttons are never left highlighted.
        if (FocusIndex_ToolItem == 6) {
            FocusIndex_ToolItem = 0;
            presetDialog.setTAG("Preset_1");
            presetDialog.setMessage(getString(R.string.dialog_message_preset1));
            presetDialog.show();
        } else if (FocusIndex_ToolItem == 7) {
            FocusIndex_ToolItem = 0;
            presetDialog.setTAG("Preset_2");
            presetDialog.setMessage(getString(R.string.dialog_message_preset2));
            presetDialog.show();
        }
        // smoothScrollTo brings the selected tool to the left edge of the scroll bar.
        if (FocusIndex_ToolItem == 1) {
            hs_tool.smoothScrollTo(ib_point.getLeft(), 0);
            ib_point.setImageResource(com.example.mybasemodule.R.drawable.ic_point_enable);

        } else {
            ib_point.setImageResource(com.example.mybasemodule.R.drawable.ic_point_);
        }
        if (FocusIndex_ToolItem == 2) {
            hs_tool.smoothScrollTo(ib_line.getLeft(), 0);
            ib_line.setImageResource(com.example.mybasemodule.R.drawable.ic_line_enable);
        } else {
            ib_line.setImageResource(com.example.mybasemodule.R.drawable.ic_line_);
        }
        if (FocusIndex_ToolItem == 3) {
            hs_tool.smoothScrollTo(ib_rect.getLeft(), 0);
            ib_rect.setImageResource(com.example.mybasemodule.R.drawable.ic_rect_enable);
        } else {
            ib_rect.setImageResource(com.example.mybasemodule.R.drawable.ic_rect_);
        }

        if (FocusIndex_ToolItem == 4) {
            hs_tool.smoothScrollTo(ib_circle.getLeft(), 0);
            ib_circle.setImageResource(com.example.mybasemodule.R.drawable.ic_circle_enable);
        } else {
            ib_circle.setImageResource(com.example.mybasemodule.R.drawable.ic_circle_);
        }

        if (FocusIndex_ToolItem == 5) {
            hs_tool.smoothScrollTo(ib_smart.getLeft(), 0);
            ib_smart.setImageResource(com.example.mybasemodule.R.drawable.ic_smart_edge_focus);
        } else {
            // Leaving the edge tool ends any unfinished edge drawing on the shape set.
            AnalysisView_RT.getAnalysisBeanSet().onDrawingEdge = false;
            ib_smart.setImageResource(com.example.mybasemodule.R.drawable.ic_smart_edge_);
        }
        if (FocusIndex_ToolItem == 6) {
            hs_tool.smoothScrollTo(ib_preset1.getLeft(), 0);
            ib_preset1.setImageResource(com.example.mybasemodule.R.drawable.ic_template1_enable);
        } else {
            ib_preset1.setImageResource(com.example.mybasemodule.R.drawable.ic_template1_);
        }
        if (FocusIndex_ToolItem == 7) {
            hs_tool.smoothScrollTo(ib_preset2.getLeft(), 0);
            ib_preset2.setImageResource(com.example.mybasemodule.R.drawable.ic_template2_enable);
        } else {
            ib_preset2.setImageResource(com.example.mybasemodule.R.drawable.ic_template2_);
        }
        if (FocusIndex_ToolItem == 8) {
            hs_tool.smoothScrollTo(ib_road.getLeft(), 0);
            ib_road.setImageResource(com.example.mybasemodule.R.drawable.ic_dbgj_enable);
        } else {
            ib_road.setImageResource(com.example.mybasemodule.R.drawable.ic_dbgj_);
        }

        // Any selection other than 1 to 5, including 0, clears the overlay's drawing type, so
        // touches no longer create shapes.
        if (AnalysisView_RT != null) {
            if (FocusIndex_ToolItem == 1) {
                AnalysisView_RT.setAnalysisType(AnalysisBean.AnalysisType.Point);
            } else if (FocusIndex_ToolItem == 2) {
                AnalysisView_RT.setAnalysisType(AnalysisBean.AnalysisType.Line);
            } else if (FocusIndex_ToolItem == 3) {
                AnalysisView_RT.setAnalysisType(AnalysisBean.AnalysisType.Rect);
            } else if (FocusIndex_ToolItem == 4) {
                AnalysisView_RT.setAnalysisType(AnalysisBean.AnalysisType.Circle);
            } else if (FocusIndex_ToolItem == 5) {
                AnalysisView_RT.setAnalysisType(AnalysisBean.AnalysisType.Edge);
            } else {
                AnalysisView_RT.setAnalysisType(null);
            }


            // Comparison mode is active only while item 8 stays selected. Any other state returns
            // the popup to per-shape rows before it is rebuilt.
            AnalysisBeanSet _AnalysisBeanSet = AnalysisView_RT.getAnalysisBeanSet();
            if (FocusIndex_ToolItem == 8) {
                _AnalysisBeanSet.mode = 1;
            } else {
                _AnalysisBeanSet.mode = 0;
            }
            updateAnalysisInfoPopup();

        }
    }

    //配色方案
    public void onPaletteItemClick(View view) {
        // Tapping the selected palette again falls back to palette 4. Tapping 4 while it is
        // selected leaves it selected.
        int viewId = view.getId();
        if (viewId == R.id.ib_PaletteItem_1_ActEdit) {
            if (FocusIndex_PaletteItem != 1) {
                FocusIndex_PaletteItem = 1;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewId == R.id.ib_PaletteItem_2_ActEdit) {
            if (FocusIndex_PaletteItem != 2) {
                FocusIndex_PaletteItem = 2;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewId == R.id.ib_PaletteItem_3_ActEdit) {
            if (FocusIndex_PaletteItem != 3) {
                FocusIndex_PaletteItem = 3;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewId == R.id.ib_PaletteItem_4_ActEdit) {
            if (FocusIndex_PaletteItem != 4) {
                FocusIndex_PaletteItem = 4;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewId == R.id.ib_PaletteItem_5_ActEdit) {
            if (FocusIndex_PaletteItem != 5) {
                FocusIndex_PaletteItem = 5;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewId == R.id.ib_PaletteItem_6_ActEdit) {
            if (FocusIndex_PaletteItem != 6) {
                FocusIndex_PaletteItem = 6;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewId == R.id.ib_PaletteItem_7_ActEdit) {
            if (FocusIndex_PaletteItem != 7) {
                FocusIndex_PaletteItem = 7;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewId == R.id.ib_PaletteItem_8_ActEdit) {
            if (FocusIndex_PaletteItem != 8) {
                FocusIndex_PaletteItem = 8;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewId == R.id.ib_PaletteItem_9_ActEdit) {
            if (FocusIndex_PaletteItem != 9) {
                FocusIndex_PaletteItem = 9;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewId == R.id.ib_PaletteItem_10_ActEdit) {
            if (FocusIndex_PaletteItem != 10) {
                FocusIndex_PaletteItem = 10;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewId == R.id.ib_PaletteItem_11_ActEdit) {
            if (FocusIndex_PaletteItem != 11) {
                FocusIndex_PaletteItem = 11;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        }

        checkPaletteItemStyle();
    }

    /**
     * Repaints and scrolls the palette buttons, rerenders, and, while the palette bar is open,
     * handles the three isotherm palettes. Item 8 forces Up, 9 Down and 10 Center. Each opens the
     * range picker and tempInfo and disables the temperature tool. Any other palette turns the
     * tool back on and resets the overlay to mode 0.
     */
    void checkPaletteItemStyle() {
        HorizontalScrollView hs_palette = findViewById(R.id.hs_palette_ActEdit);
        ImageButton ib_1 = findViewById(R.id.ib_PaletteItem_1_ActEdit);
        ImageButton ib_2 = findViewById(R.id.ib_PaletteItem_2_ActEdit);
        ImageButton ib_3 = findViewById(R.id.ib_PaletteItem_3_ActEdit);
        ImageButton ib_4 = findViewById(R.id.ib_PaletteItem_4_ActEdit);
        ImageButton ib_5 = findViewById(R.id.ib_PaletteItem_5_ActEdit);
        ImageButton ib_6 = findViewById(R.id.ib_PaletteItem_6_ActEdit);
        ImageButton ib_7 = findViewById(R.id.ib_PaletteItem_7_ActEdit);
        ImageButton ib_8 = findViewById(R.id.ib_PaletteItem_8_ActEdit);
        ImageButton ib_9 = findViewById(R.id.ib_PaletteItem_9_ActEdit);
        ImageButton ib_10 = findViewById(R.id.ib_PaletteItem_10_ActEdit);
        ImageButton ib_11 = findViewById(R.id.ib_PaletteItem_11_ActEdit);
        if (FocusIndex_PaletteItem == 1) {
            hs_palette.smoothScrollTo(ib_1.getLeft(), 0);
            ib_1.setImageResource(com.example.mybasemodule.R.drawable.ic_palette1_enable);

        } else {
            ib_1.setImageResource(com.example.mybasemodule.R.drawable.ic_palette1_);
        }
        if (FocusIndex_PaletteItem == 2) {
            hs_palette.smoothScrollTo(ib_2.getLeft(), 0);
            ib_2.setImageResource(com.example.mybasemodule.R.drawable.ic_palette2_enable);
        } else {
            ib_2.setImageResource(com.example.mybasemodule.R.drawable.ic_palette2_);
        }
        if (FocusIndex_PaletteItem == 3) {
            hs_palette.smoothScrollTo(ib_3.getLeft(), 0);
            ib_3.setImageResource(com.example.mybasemodule.R.drawable.ic_palette3_enable);
        } else {
            ib_3.setImageResource(com.example.mybasemodule.R.drawable.ic_palette3_);
        }
        if (FocusIndex_PaletteItem == 4) {
            hs_palette.smoothScrollTo(ib_4.getLeft(), 0);
            ib_4.setImageResource(com.example.mybasemodule.R.drawable.ic_palette4_enable);
        } else {
            ib_4.setImageResource(com.example.mybasemodule.R.drawable.ic_palette4_);
        }
        if (FocusIndex_PaletteItem == 5) {
            hs_palette.smoothScrollTo(ib_5.getLeft(), 0);
            ib_5.setImageResource(com.example.mybasemodule.R.drawable.ic_palette5_enable);
        } else {
            ib_5.setImageResource(com.example.mybasemodule.R.drawable.ic_palette5_);
        }
        if (FocusIndex_PaletteItem == 6) {
            hs_palette.smoothScrollTo(ib_6.getLeft(), 0);
            ib_6.setImageResource(com.example.mybasemodule.R.drawable.ic_palette6_enable);
        } else {
            ib_6.setImageResource(com.example.mybasemodule.R.drawable.ic_palette6_);
        }
        if (FocusIndex_PaletteItem == 7) {
            hs_palette.smoothScrollTo(ib_7.getLeft(), 0);
            ib_7.setImageResource(com.example.mybasemodule.R.drawable.ic_palette7_enable);
        } else {
            ib_7.setImageResource(com.example.mybasemodule.R.drawable.ic_palette7_);
        }
        if (FocusIndex_PaletteItem == 8) {
            hs_palette.smoothScrollTo(ib_8.getLeft(), 0);
            ib_8.setImageResource(com.example.mybasemodule.R.drawable.ic_palette8_enable);
        } else {
            ib_8.setImageResource(com.example.mybasemodule.R.drawable.ic_palette8_);
        }
        if (FocusIndex_PaletteItem == 9) {
            hs_palette.smoothScrollTo(ib_9.getLeft(), 0);
            ib_9.setImageResource(com.example.mybasemodule.R.drawable.ic_palette9_enable);
        } else {
            ib_9.setImageResource(com.example.mybasemodule.R.drawable.ic_palette9_);
        }
        if (FocusIndex_PaletteItem == 10) {
            hs_palette.smoothScrollTo(ib_10.getLeft(), 0);
            ib_10.setImageResource(com.example.mybasemodule.R.drawable.ic_palette10_enable);
        } else {
            ib_10.setImageResource(com.example.mybasemodule.R.drawable.ic_palette10_);
        }
        if (FocusIndex_PaletteItem == 11) {
            hs_palette.smoothScrollTo(ib_11.getLeft(), 0);
            ib_11.setImageResource(com.example.mybasemodule.R.drawable.ic_custom_color_foucus);
        } else {
            ib_11.setImageResource(com.example.mybasemodule.R.drawable.ic_custom_color_);
        }
        // Always true for values set by the click handler and the 1 to 11 buttons. A restored
        // value outside that range skips the rerender.
        if (FocusIndex_PaletteItem >= 1 && FocusIndex_PaletteItem <= 11) {
            update_AllMap();
        }



        //工具栏数值范围提示

        if (FocusIndex == 5) {//在配色方案情况下
            // Read through the view rather than the field. loadJsonDat gives both the same object.
            TempMath_x640 tempMath = AnalysisView_RT.getTempMath();
            // Palette 8 works like Up: the overlay gets mode 1 with false as the second argument,
            // and the picker edits the lower bound ("min"). Its arguments are the current bottom
            // temperature, the scene maximum and the scene minimum.
            if (FocusIndex_PaletteItem == 8) {
                AnalysisView_RT.setTempMode(1, false);
                tempMode = TempMode.Up;


                palettePickerPopup.show(ib_1, "min",
                        tempMath.getMinValue() + tempMath.getDifValue() * (1 - AnalysisView_RT.getPaletteBottomPos()),
                        tempMath.getMaxValue(),
                        tempMath.getMinValue()
                );


                tempInfo.show(getWindow().getDecorView(), ScreenUtils.getScreenWidth(this));
                tempInfo.setMode(1);
                setTempModeEnable(false);
            } else if (FocusIndex_PaletteItem == 9) {
                // Palette 9 works like Down: mode 2, and the picker edits the upper bound ("max"),
                // starting at the current top temperature within the scene minimum and maximum.
                AnalysisView_RT.setTempMode(2, false);
                tempMode = TempMode.Down;
                palettePickerPopup.show(ib_1, "max",
                        tempMath.getMaxValue() - tempMath.getDifValue() * AnalysisView_RT.getPaletteTopPos(),
                        tempMath.getMaxValue(), tempMath.getMinValue());

                tempInfo.show(getWindow().getDecorView(), ScreenUtils.getScreenWidth(this));
                tempInfo.setMode(2);
                setTempModeEnable(false);
            } else if (FocusIndex_PaletteItem == 10) {
                // Palette 10 works like Center: mode 3 and the "min" picker. tempInfo starts with
                // the scene minimum and maximum as its two labels.
                AnalysisView_RT.setTempMode(3, false);
                tempMode = TempMode.Center;
                palettePickerPopup.show(ib_1, "min",
                        tempMath.getMinValue() + tempMath.getDifValue() * (1 - AnalysisView_RT.getPaletteBottomPos()),
                        tempMath.getMaxValue(),
                        tempMath.getMinValue()
                );
                tempInfo.show(getWindow().getDecorView(), ScreenUtils.getScreenWidth(this));
                tempInfo.setMode(3);
                tempInfo.setText_1(MyStrUtils.getTempStr(tempMath.getMinValue(), bean_640X.getUnit()));
                tempInfo.setText_2(MyStrUtils.getTempStr(tempMath.getMaxValue(), bean_640X.getUnit()));
                setTempModeEnable(false);
            } else {
                // Choosing an ordinary palette undoes items 8 to 10: the temperature tool is
                // enabled again, the pickers close and the overlay returns to mode 0 with true.
                setTempModeEnable(true);
                palettePickerPopup.dismiss();
                tempInfo.dismiss();
                AnalysisView_RT.setTempMode(0, true);
            }
        } else {
            // Leaving the palette bar only closes the popups. The isotherm mode and the disabled
            // temperature tool stay as they were.
            palettePickerPopup.dismiss();
            tempInfo.dismiss();
        }

    }

    /**
     * Stores the flag and repaints toolbar item 1: highlighted when enabled and open, plain when
     * enabled and closed, and the "no" icon when disabled.
     */
    void setTempModeEnable(boolean enable) {
        this.TempModeEnable = enable;
        ImageButton ib_toolBarItem_1 = findViewById(R.id.ib_toolBarItem_1_ActEdit);
        if (TempModeEnable) {
            if (FocusIndex == 1) {
                ib_toolBarItem_1.setImageResource(com.example.mybasemodule.R.drawable.ic_tem_mode_enable);
            } else {
                ib_toolBarItem_1.setImageResource(com.example.mybasemodule.R.drawable.ic_tem_mode_);
            }
        } else {
            ib_toolBarItem_1.setImageResource(com.example.mybasemodule.R.drawable.ic_tem_mode_no);
        }
    }

    //图片参数
    public void onParameterItemClick(View view) {
        // Toggles parameter items 1 to 8; tapping the selected one clears it to 0.
        int viewId = view.getId();
        if (viewId == R.id.ib_parameter_item_1_ActEdit) {
            if (FocusIndex_ParameterItem != 1) {
                FocusIndex_ParameterItem = 1;
            } else {
                FocusIndex_ParameterItem = 0;
            }
        } else if (viewId == R.id.ib_parameter_item_2_ActEdit) {
            if (FocusIndex_ParameterItem != 2) {
                FocusIndex_ParameterItem = 2;
            } else {
                FocusIndex_ParameterItem = 0;
            }
        } else if (viewId == R.id.ib_parameter_item_3_ActEdit) {
            if (FocusIndex_ParameterItem != 3) {
                FocusIndex_ParameterItem = 3;
            } else {
                FocusIndex_ParameterItem = 0;
            }
        } else if (viewId == R.id.ib_parameter_item_4_ActEdit) {
            if (FocusIndex_ParameterItem != 4) {
                FocusIndex_ParameterItem = 4;
            } else {
                FocusIndex_ParameterItem = 0;
            }
        } else if (viewId == R.id.ib_parameter_item_5_ActEdit) {
            if (FocusIndex_ParameterItem != 5) {
                FocusIndex_ParameterItem = 5;
            } else {
                FocusIndex_ParameterItem = 0;
            }
        } else if (viewId == R.id.ib_parameter_item_6_ActEdit) {
            if (FocusIndex_ParameterItem != 6) {
                FocusIndex_ParameterItem = 6;
            } else {
                FocusIndex_ParameterItem = 0;
            }
        } else if (viewId == R.id.ib_parameter_item_7_ActEdit) {
            if (FocusIndex_ParameterItem != 7) {
                FocusIndex_ParameterItem = 7;
            } else {
                FocusIndex_ParameterItem = 0;
            }
        } else if (viewId == R.id.ib_parameter_item_8_ActEdit) {
            if (FocusIndex_ParameterItem != 8) {
                FocusIndex_ParameterItem = 8;
            } else {
                FocusIndex_ParameterItem = 0;
            }
        }

        checkParameterItemStyle();
    }

    /**
     * Repaints the eight parameter buttons and, while bar 4 is open, shows the picker for the
     * selected parameter by key. The picker always anchors on the first button. No selection or a
     * closed bar dismisses it.
     */
    void checkParameterItemStyle() {
        ImageButton ib_1 = findViewById(R.id.ib_parameter_item_1_ActEdit);
        ImageButton ib_2 = findViewById(R.id.ib_parameter_item_2_ActEdit);
        ImageButton ib_3 = findViewById(R.id.ib_parameter_item_3_ActEdit);
        ImageButton ib_4 = findViewById(R.id.ib_parameter_item_4_ActEdit);
        ImageButton ib_5 = findViewById(R.id.ib_parameter_item_5_ActEdit);
        ImageButton ib_6 = findViewById(R.id.ib_parameter_item_6_ActEdit);
        ImageButton ib_7 = findViewById(R.id.ib_parameter_item_7_ActEdit);
        ImageButton ib_8 = findViewById(R.id.ib_parameter_item_8_ActEdit);
        if (FocusIndex_ParameterItem == 1) {
            ib_1.setImageResource(com.example.mybasemodule.R.drawable.ic_ems_focus);

        } else {
            ib_1.setImageResource(com.example.mybasemodule.R.drawable.ic_ems_);
        }
        if (FocusIndex_ParameterItem == 2) {
            ib_2.setImageResource(com.example.mybasemodule.R.drawable.ic_ref_focus);
        } else {
            ib_2.setImageResource(com.example.mybasemodule.R.drawable.ic_ref_);
        }
        if (FocusIndex_ParameterItem == 3) {
            ib_3.setImageResource(com.example.mybasemodule.R.drawable.ic_dis_focus);
        } else {
            ib_3.setImageResource(com.example.mybasemodule.R.drawable.ic_dis_);
        }
        if (FocusIndex_ParameterItem == 4) {
            ib_4.setImageResource(com.example.mybasemodule.R.drawable.ic_hum_focus_);
        } else {
            ib_4.setImageResource(com.example.mybasemodule.R.drawable.ic_hum__);
        }
        if (FocusIndex_ParameterItem == 5) {
            ib_5.setImageResource(com.example.mybasemodule.R.drawable.ic_dew_focus_);
        } else {
            ib_5.setImageResource(com.example.mybasemodule.R.drawable.ic_dew__);
        }
        if (FocusIndex_ParameterItem == 6) {
            ib_6.setImageResource(com.example.mybasemodule.R.drawable.ic_env_tmp_focus);
        } else {
            ib_6.setImageResource(com.example.mybasemodule.R.drawable.ic_env_tmp_);
        }
        if (FocusIndex_ParameterItem == 7) {
            ib_7.setImageResource(com.example.mybasemodule.R.drawable.ic_air_tmp_focus);
        } else {
            ib_7.setImageResource(com.example.mybasemodule.R.drawable.ic_air_tmp_);
        }
        if (FocusIndex_ParameterItem == 8) {
            ib_8.setImageResource(com.example.mybasemodule.R.drawable.ic_dqtgl_focus);
        } else {
            ib_8.setImageResource(com.example.mybasemodule.R.drawable.ic_dqtgl_);
        }
        // 弹窗统一以第一个参数按钮为锚点
        if (FocusIndex == 4) {
            // Keys in order: emissivity, reflected temperature, distance, humidity, dew point,
            // ambient temperature, air temperature, air transmittance.
            if (FocusIndex_ParameterItem == 1)//发射率
            {
                parameterPickerPopup.show(ib_1, "ems");
            } else if (FocusIndex_ParameterItem == 2)//反射温度
            {
                parameterPickerPopup.show(ib_1, "ref");
            } else if (FocusIndex_ParameterItem == 3)//距离
            {
                parameterPickerPopup.show(ib_1, "dis");
            } else if (FocusIndex_ParameterItem == 4)//湿度
            {
                parameterPickerPopup.show(ib_1, "hum");

            } else if (FocusIndex_ParameterItem == 5)//露点
            {
                parameterPickerPopup.show(ib_1, "dew");

            } else if (FocusIndex_ParameterItem == 6)//环境温度
            {
                parameterPickerPopup.show(ib_1, "envTmp");

            } else if (FocusIndex_ParameterItem == 7)//大气温度
            {
                parameterPickerPopup.show(ib_1, "airTmp");

            } else if (FocusIndex_ParameterItem == 8)//大气透过率
            {
                parameterPickerPopup.show(ib_1, "airTran");
            } else {
                parameterPickerPopup.dismiss();
            }
        } else {
            parameterPickerPopup.dismiss();
        }

    }

    //图片批注
    public void onDrawItemClick(View view) {
        // Undo and clear act at once and leave the pen selection unchanged. Pen buttons toggle
        // between their number and 0.
        int viewId = view.getId();

        if (viewId == R.id.ib_DrawCancel_ActEdit) {
            dv_ActEdit.reDo();//撤销
        } else if (viewId == R.id.ib_DrawClean_ActEdit) {
            dv_ActEdit.clear();//清除
        } else if (viewId == R.id.ib_DrawPen_1_ActEdit) {
            if (FocusIndex_DrawItem != 1) {
                FocusIndex_DrawItem = 1;
            } else {
                FocusIndex_DrawItem = 0;
            }
        } else if (viewId == R.id.ib_DrawPen_2_ActEdit) {
            if (FocusIndex_DrawItem != 2) {
                FocusIndex_DrawItem = 2;
            } else {
                FocusIndex_DrawItem = 0;
            }
        } else if (viewId == R.id.ib_DrawPen_3_ActEdit) {
            if (FocusIndex_DrawItem != 3) {
                FocusIndex_DrawItem = 3;
            } else {
                FocusIndex_DrawItem = 0;
            }
        } else if (viewId == R.id.ib_DrawPen_4_ActEdit) {
            if (FocusIndex_DrawItem != 4) {
                FocusIndex_DrawItem = 4;
            } else {
                FocusIndex_DrawItem = 0;
            }
        } else if (viewId == R.id.ib_DrawPen_5_ActEdit) {
            if (FocusIndex_DrawItem != 5) {
                FocusIndex_DrawItem = 5;
            } else {
                FocusIndex_DrawItem = 0;
            }
        }


        checkDrawItemStyle();
    }

    /**
     * Repaints the pen buttons and sets the DrawView color. With no pen selected (0) the previous
     * color stays. Touch drawing follows the annotation bar's current visibility.
     */
    void checkDrawItemStyle() {
        ImageButton ib_1 = findViewById(R.id.ib_DrawPen_1_ActEdit);
        ImageButton ib_2 = findViewById(R.id.ib_DrawPen_2_ActEdit);
        ImageButton ib_3 = findViewById(R.id.ib_DrawPen_3_ActEdit);
        ImageButton ib_4 = findViewById(R.id.ib_DrawPen_4_ActEdit);
        ImageButton ib_5 = findViewById(R.id.ib_DrawPen_5_ActEdit);
        if (FocusIndex_DrawItem == 1) {
            ib_1.setImageResource(com.example.mybasemodule.R.drawable.ic_white_focus);

        } else {
            ib_1.setImageResource(com.example.mybasemodule.R.drawable.ic_white_);
        }
        if (FocusIndex_DrawItem == 2) {
            ib_2.setImageResource(com.example.mybasemodule.R.drawable.ic_red_focus);
        } else {
            ib_2.setImageResource(com.example.mybasemodule.R.drawable.ic_red_);
        }
        if (FocusIndex_DrawItem == 3) {
            ib_3.setImageResource(com.example.mybasemodule.R.drawable.ic_yellow_focus);
        } else {
            ib_3.setImageResource(com.example.mybasemodule.R.drawable.ic_yelow_);
        }
        if (FocusIndex_DrawItem == 4) {
            ib_4.setImageResource(com.example.mybasemodule.R.drawable.ic_green_focus);
        } else {
            ib_4.setImageResource(com.example.mybasemodule.R.drawable.ic_green_);
        }
        if (FocusIndex_DrawItem == 5) {
            ib_5.setImageResource(com.example.mybasemodule.R.drawable.ic_black_focus);
        } else {
            ib_5.setImageResource(com.example.mybasemodule.R.drawable.ic_black_);
        }
        // Pens 1 to 5 map to white, red, yellow, green and black.
        if (FocusIndex_DrawItem == 1) {
            dv_ActEdit.setColor(Color.WHITE);
        } else if (FocusIndex_DrawItem == 2) {
            dv_ActEdit.setColor(Color.RED);
        } else if (FocusIndex_DrawItem == 3) {
            dv_ActEdit.setColor(Color.YELLOW);
        } else if (FocusIndex_DrawItem == 4) {
            dv_ActEdit.setColor(Color.GREEN);
        } else if (FocusIndex_DrawItem == 5) {
            dv_ActEdit.setColor(Color.BLACK);
        }
        // Relies on checkScrollViewVisible having already set ly_draw's visibility for the current
        // FocusIndex.
        LinearLayout ly_draw = findViewById(R.id.ly_draw_ActEdit);
        if (ly_draw.getVisibility() == View.VISIBLE) {
            dv_ActEdit.setEnableTouch(true);
        } else {
            dv_ActEdit.setEnableTouch(false);
        }
    }

    //<<<<<<:: E 子工具条

    public void onBack_ActEdit(View view) {
        // The back button delegates to BackPressed.
        BackPressed();
    }

    /**
     * Clears FocusIndex and the shape focus before asking. The refresh that follows closes every
     * sub bar and dismisses the palette, parameter and temperature popups.
     */
    public void onConfirm_ActEdit(View view) {
        FocusIndex = 0;
        AnalysisView_RT.getAnalysisBeanSet().cancelFocus();
        checkToolBarStyle();
        saveConfirmDialog.show();
    }

    /**
     * Copies the edited state into bean_640X, flattens the three views into one bitmap, adds the
     * optional watermarks and writes a JPEG under the media folder with the original file name. It
     * then appends the serialized data, its length and a 20-byte model tag, which initJson reads
     * back from the file end. It also flags the file list for refresh and writes a thumbnail.
     */
    public void saveCapture() {
        // Enum values are stored minus one, the inverse of the +1 in loadJsonDat.
        bean_640X.setChooseColor(FocusIndex_PaletteItem);
        bean_640X.getParameterSetting().setImageMode(LightMode.getValue() - 1);
        bean_640X.setPipRect(AnalysisView_RT.getPipRect());
        bean_640X.saveMedia.getSaveImage().parameterSetting.setIsothermalType(tempMode.getValue() - 1);
        // Top position goes into DownTempYPer and bottom into UpTempYPer, matching the crossed
        // reads in loadJsonDat's callback.
        bean_640X.saveMedia.getSaveImage().parameterSetting.setDownTempYPer(AnalysisView_RT.getPaletteTopPos());
        bean_640X.saveMedia.getSaveImage().parameterSetting.setUpTempYPer(AnalysisView_RT.getPaletteBottomPos());
        bean_640X.saveMedia.getSaveImage().parameterSetting.setAnalyzeWidth(ImgView_W);
        bean_640X.saveMedia.getSaveImage().parameterSetting.setAnalyzeHeight(ImgView_H);
        // imgUtils normally already exists from initJson. It is created here so saving still works
        // when it does not.
        if (imgUtils == null) {
            imgUtils = new ImgUtils();
        }
        // The flattened image contains the thermal view, the analysis overlay and the annotation
        // layer. It is then scaled to exactly ImgView_W×ImgView_H.
        Bitmap bitmap = imgUtils.getBitmapMergeView(iv_ActEdit, AnalysisView_RT, dv_ActEdit);
        bitmap = Bitmap.createScaledBitmap(bitmap, ImgView_W, ImgView_H, true);
        Bitmap markedBitmap = bitmap;
        // Parameter watermark: a box 30% wide and 60% high, placed at x = 20 and y = 40% of the
        // height. For a 1080×864 view that is a 324×518 box at (20, 345).
        if (MKV.getBoolean("mark_parameter")) {
            markedBitmap = WaterMark.addMap(bitmap, WaterMark.getParameterMap(activity, parameterPickerPopup.getParameterUtils(), (int) (ImgView_W * 0.30f), (int) (ImgView_H * 0.60f)), 20, (int) (ImgView_H * 0.40));
        }
        // The smart-meter watermark is drawn full size at (0, 0), and only when the stored JSON
        // holds at least one entry.
        if (MKV.getBoolean("mark_smart_meter")) {
            String smartMeterData = bean_640X.saveMedia.getSaveImage().getSmartMeterData();
            if (smartMeterData != null && !smartMeterData.isEmpty()) {
                List<SmartMeterBean> smartInfoList = new Gson().fromJson(smartMeterData, new TypeToken<List<SmartMeterBean>>() {
                }.getType());
                if (smartInfoList != null && !smartInfoList.isEmpty()) {
                    markedBitmap = WaterMark.addMap(markedBitmap, WaterMark.getSmartMeterMap(activity, smartInfoList, ImgView_W, ImgView_H), 0, 0);
                }
            }
        }
        // Channel_2 adds the visible image as an inset: 45% size, corner radius 8, placed at 52%
        // of each side. For 1080×864 that is a 486×388 inset at (561, 449).
        if (LightMode == Channel_2) {
            //多通道水印
            Bitmap viBitmap = Bitmap.createScaledBitmap(viImg, (int) (ImgView_W * 0.45), (int) (ImgView_H * 0.45), true);
            viBitmap = MyBitmapUtils.getRoundImage(viBitmap, 8);
            markedBitmap = WaterMark.addMap(markedBitmap, viBitmap, (int) (ImgView_W * 0.52), (int) (ImgView_H * 0.52));
        }

        //信息 AnalysisBeanSet
        String strInfo = "";
        // X and 384X use getSave. 640H and 384H use getSave_UTi640H, which also gets the view
        // size. Other series save an empty string.
        if (DeviceConfig.isXSeries(deviceType)
                || DeviceConfig.isSeries_384X(deviceType)) {
            strInfo = bean_640X.getSave(AnalysisView_RT.getAnalysisBeanSet());
        } else if (DeviceConfig.isSeries_640H(deviceType) || DeviceConfig.isSeries_384H(deviceType)) {
            strInfo = bean_640X.getSave_UTi640H(AnalysisView_RT.getAnalysisBeanSet(), ImgView_W, ImgView_H);
        }

        // getBytes uses the platform default charset. The length field written next holds the
        // byte count of that data.
        byte[] jsonDats = strInfo.getBytes();
        int trueLen = jsonDats.length;
        byte[] trueLens = BytesUtils.intToByteArray(trueLen);
        // A 20-byte slot holding DeviceConfig.Device. initJson reads exactly the last 20 bytes of
        // the file and matches them by prefix.
        byte[] sizeKey = new byte[20];
        UirUtils.storeStringInByteArray(DeviceConfig.Device, sizeKey);

        File oldFile = new File(FilePath);
        // The JPEG is written first, under the media pictures folder with the source file's name.
        File saveFIle = MyFileUtil.saveBitmapAsJPG(markedBitmap,
                PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH) + "/" + oldFile.getName());
        // GPS tags are written before the data block is appended, so the appended bytes stay last,
        // where initJson expects the model tag.
        if (exifInterface != null) {
            LocationUtils.addGPSInfoToImage(saveFIle.getAbsolutePath(), exifInterface);
        }
        // Layout appended after the JPEG: data bytes, then the length, then the 20-byte model tag.
        jsonDats = BytesUtils.mergeByteArrays(jsonDats, trueLens, sizeKey);
        saveFIle = MyFileUtil.appendByteArrayToFile(saveFIle.getAbsolutePath(), jsonDats);
        // Registers the saved file with the media scanner.
        scanMediaFile.scanImageFile(context, saveFIle);

        // Tells the file manager page to reload its list.
        ReFreshFlag.needRefresh = true;

        // Stores the bean for other pages, then saves a thumbnail of the marked bitmap under the
        // same name in the thumbnail folder.
        x640JsonUtil.setBean_640X(bean_640X);
        File thumbFile = new File(PathUtils.getThumbnailFolder(context), saveFIle.getName());
        MyBitmapUtils.saveThumbTo(markedBitmap, thumbFile);

        showToast(getString(R.string.toast_message_save_succeed));
    }

    @Override
    protected void onDestroy() {
        // Closes every popup so none outlives the window, then releases the fusion engine if it
        // was created.
        super.onDestroy();
        if (analysisInfoPopup != null) {
            analysisInfoPopup.dismiss();
        }
        analysisInfoPopup.cleanupPopup();
        if (parameterPickerPopup != null) {
            parameterPickerPopup.dismiss();
        }
        if (palettePickerPopup != null) {
            palettePickerPopup.dismiss();
        }
        if (tempInfo != null) {
            tempInfo.dismiss();
        }


        // unitMix exists only if a render or createViIMG ran; Destroy releases the engine's
        // resources.
        if (unitMix != null) {
            unitMix.Destroy();
        }

    }

    /**
     * 点击空白处 取消选中
     */
    public void onSpaceClick(View view) {
        // A tap on empty space sends the same TouchOther callback that the listener in initUi
        // handles by closing bars and clearing focus.
        AnalysisView_RT.OnCallback(AnalysisView.CallbackType.TouchOther);
    }

    /**
     * 384HPlus 融合配置
     */
    private void initTMix_384HPlus() {
        // Builds the 384H fusion engine. The config asset is copied to the app's external files
        // folder, and content generated from the alignment offsets stored in this image is written
        // to that same path. unitMix is then built from it. If anything fails, unitMix stays null
        // and the next render tries again.
        try {
            new ImageAlgConfig_384HPlus();
            // The alignment offsets come from the image's own saved settings, so bean_640X must
            // already be loaded.
            int align_left = bean_640X.getParameterSetting().getAlignLeft();
            int align_top = bean_640X.getParameterSetting().getAlignTop();
            String path = getExternalFilesDir(null).getAbsolutePath() + File.separator + ImageAlgConfig_384HPlus.fileName;
            // Copying first makes sure the file exists at the path before the generated content is
            // written to it.
            AssetsUtil.copyAssertFile(this, ImageAlgConfig_384HPlus.fileName, path);
            String c = ImageAlgConfig_384HPlus.genContent(align_left, align_top);//配置内容
            FileUtil.SaveFile(path, c);
            Log.w("", ">>>>>>>>>createInstance force:" + c);
            // The engine reads the file written just above, so each image's fusion uses that
            // image's own offsets.
            unitMix = new UNIT_Mix(path);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
