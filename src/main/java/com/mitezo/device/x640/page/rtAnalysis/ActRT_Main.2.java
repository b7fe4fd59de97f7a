/*
 * Builds the live thermal analysis screen by wiring the capture-mode picker, palette and parameter
 * pickers, temperature popups, preset dialogs and the AnalysisView so they share one state. Saved
 * measurement parameters are loaded from MKV into bean_640X's ParameterSetting before the
 * parameter picker is built, and are written back whenever that picker reports a change. The
 * palette range lives on AnalysisView_RT as two fractions, top and bottom position. The
 * temperature pickers convert these to and from degrees using tempMath min, max and difference,
 * and update_Ui rebuilds the color map from them. initUi reads bean_640X, ImgView_W, ImgView_H and
 * confirmDialog directly, so those must be ready before it runs.
 */
package com.mitezo.device.x640.page.rtAnalysis;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mybasemodule.mView.MyImageView;
import com.example.mybasemodule.utils.other.DebugLog;
import com.example.mybasemodule.utils.other.PathUtils;
import com.example.mybasemodule.utils.popup.AnalysisInfoPopup;
import com.example.mybasemodule.utils.popup.ConfirmDialog;
import com.example.mybasemodule.utils.popup.SmartMeterPopup;
import com.example.mybasemodule.utils.popup.TempInfoPopup;
import com.example.mybasemodule.utils.popup.ToastPopup;
import com.example.mybasemodule.utils.widget.HorizontalWheelPicker.HorizontalPickerView_TextItem;
import com.google.gson.Gson;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.ralsanix.ut_basemodule.utils.LocationUtils;
import com.mitezo.device.ActConnect;
import com.mitezo.device.R;
import com.mitezo.device.x640.baen.AnalysisBean;
import com.mitezo.device.x640.baen.AnalysisBeanSet;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.x640.baen.CompareBean;
import com.mitezo.device.x640.baen.JSON.ParameterSetting;
import com.mitezo.device.x640.baen.newbean.NewBean;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.utils.PalettesRGB888;
import com.mitezo.device.x640.utils.ParameterUtils;
import com.mitezo.device.x640.utils.TempMath_x640;
import com.mitezo.device.x640.utils.myStrUtils;
import com.mitezo.device.x640.utils.popup.picker.PalettePickerPopup;
import com.mitezo.device.x640.utils.popup.picker.ParameterPickerPopup;
import com.mitezo.device.x640.widget.AnalysisView;

import java.io.File;
import java.util.Objects;
import java.util.Timer;

public class ActRT_Main extends BaseActivity {

    Bean_640X bean_640X;

    private Timer CapIntervalTimer;
    private Timer CapDelayTimer;

    //button
    ImageButton ib_capture;
    ImageButton ib_toImageAlbum;
    /**
     * Index of the selected capture-mode item, starting at 1 to match setItemIndex(1). Only mode 0
     * keeps freeze, only mode 1 keeps the delay and interval timers, and only mode 2 keeps
     * recording.
     */
    int captureMode = 1;

    //textView
    TextView tv_ActRt_delayText;
    TextView tv_ActRT_FPS;

    //Popup
    AnalysisInfoPopup analysisInfoPopup;
    TempInfoPopup tempInfoPopup;
    ParameterPickerPopup parameterPickerPopup;
    PalettePickerPopup palettePickerPopup;

    //Dialog
    ConfirmDialog presetDialog;

    HorizontalPickerView_TextItem captureModeView;
    FrameLayout fl_ActRT;
    AnalysisView AnalysisView_RT;
    LinearLayout ly_toolBar;
    MyImageView iv_main_View;
    DeviceType deviceType;

    ToastPopup toastPopup;
    Bitmap bitmap_LB;

    ImageView iv_alarmView_main;

    int ImgView_W;
    int ImgView_H;

    TempMath_x640 tempMath_x640;

    ///=====user data==========
    PalettesRGB888 palettesRGB888 = new PalettesRGB888();
    /**
     * Set to 3 when an analysis bean is touched and back to 0 when the touch lands elsewhere;
     * checkToolBarStyle runs after each change.
     */
    int FocusIndex = 0;
    boolean isFreeze = false;
    int FocusIndex_ToolItem = 0;
    /**
     * One-based palette choice: callers subtract 1, so the starting value 4 selects palette index
     * 3.
     */
    int FocusIndex_PaletteItem = 4;

    SmartMeterPopup smartMeterPopup;

    /**
     * Finds the views, builds the popups and dialogs, and registers every callback. The picker and
     * dialog callbacks only read AnalysisView_RT when they fire, so it may be bound later in this
     * method than the callbacks that use it.
     */
    void initUi() {
        iv_alarmView_main = findViewById(R.id.iv_alarmView_main);
        //TextView
        tv_ActRt_delayText = (TextView) findViewById(R.id.tv_ActRt_delayText);
        tv_ActRT_FPS = (TextView) findViewById(R.id.tv_ActRT_FPS);
        toastPopup = new ToastPopup(this);

        ib_capture = (ImageButton) findViewById(R.id.ib_capture);

        // Shrinks the button to 90% while pressed and restores it on release. Returning false
        // leaves the event unconsumed so normal click handling still runs.
        ib_capture.setOnTouchListener((view1, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ib_capture.setScaleX(0.9f);
                ib_capture.setScaleY(0.9f);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                ib_capture.setScaleX(1f);
                ib_capture.setScaleY(1f);
            }
            return false;
        });


        analysisInfoPopup = new AnalysisInfoPopup(this);

        smartMeterPopup = new SmartMeterPopup(this);

        captureModeView = (HorizontalPickerView_TextItem) findViewById(R.id.captureModeView);
        captureModeView.clearItem();
        captureModeView.addItem(getString(R.string.main_mode_bar_1));
        captureModeView.addItem(getString(R.string.main_mode_bar_2));
        captureModeView.addItem(getString(R.string.main_mode_bar_3));
        captureModeView.setItemIndex(1);

        ly_toolBar = (LinearLayout) findViewById(R.id.ly_toolBar);

        // Switching mode tears down whatever belongs to other modes. For example, choosing mode 2
        // unfreezes the image and stops any pending delay or interval capture, but keeps recording
        // alive.
        captureModeView.registerCallback(mode -> {
            captureMode = mode;
            if (mode != 0) {
                setFreeze(false);
            }
            if (mode != 2) {
                stopRec();
            }
            if (mode != 1) {
                if (CapDelayTimer != null) {
                    stopCapDelayTimer();
                }
                if (CapIntervalTimer != null) {
                    stopCapIntervalTimer();
                }
            }
            DebugLog.d("拍照模式:" + captureMode);
        });

        tempInfoPopup = new TempInfoPopup(this);

        tempInfoPopup.registerCallback(TAG -> {
            // The top label opens the "min" picker at the bottom marker's temperature, bounded by
            // the top marker's temperature and tempMath min. With min 20, dif 20 and bottom 0.75
            // the shown value is 20 + 20 * 0.25 = 25.
            if (Objects.equals(TAG, "tv_TOP")) {
                ImageButton ib_PaletteItem_1 = findViewById(R.id.ib_PaletteItem_1);
                TempMath_x640 tempMath = AnalysisView_RT.getTempMath();

                palettePickerPopup.show(ib_PaletteItem_1,
                        "min",
                        tempMath.getMinValue() + tempMath.getDifValue() * (1f - AnalysisView_RT.getPaletteBottomPos()),
                        tempMath.getMaxValue() - tempMath.getDifValue() * AnalysisView_RT.getPaletteTopPos(),
                        tempMath.getMinValue());
            }
            // The bottom label opens the "max" picker at the top marker's temperature. With max
            // 40, dif 20 and top 0.25 that is 40 - 5 = 35, bounded by tempMath max and the bottom
            // marker's temperature.
            if (Objects.equals(TAG, "tv_BOTTOM")) {
                ImageButton ib_PaletteItem_1 = findViewById(R.id.ib_PaletteItem_1);
                TempMath_x640 tempMath = AnalysisView_RT.getTempMath();

                palettePickerPopup.show(ib_PaletteItem_1,
                        "max",
                        tempMath.getMaxValue() - tempMath.getDifValue() * AnalysisView_RT.getPaletteTopPos(),
                        tempMath.getMaxValue(),
                        tempMath.getMinValue() + tempMath.getDifValue() * (1f - AnalysisView_RT.getPaletteBottomPos()));
            }
        });

        ParameterSetting parameterSetting = bean_640X.getParameterSetting();
        // Each saved value falls back to the setting's current value, so on a first run with
        // nothing saved the defaults stay in place.
        parameterSetting.setEms(MKV.getFloat("Parameter_ems", parameterSetting.getEms()));
        parameterSetting.setReflexTemp(MKV.getFloat("Parameter_reflexTemp", parameterSetting.getReflexTemp()));
        parameterSetting.setDistance(MKV.getFloat("Parameter_distance", parameterSetting.getDistance()));
        parameterSetting.setHum(MKV.getFloat("Parameter_hum", parameterSetting.getHum()));
        parameterSetting.setTempEnv(MKV.getFloat("Parameter_tempEnv", parameterSetting.getTempEnv()));
        parameterSetting.setTempAir(MKV.getFloat("Parameter_tempAir", parameterSetting.getTempAir()));
        parameterSetting.setAirTrans(MKV.getFloat("Parameter_airTrans", parameterSetting.getAirTrans()));


        // Created after the restore above so the picker opens with the saved values. The callback
        // persists the same ParameterSetting object the picker was given.
        parameterPickerPopup = new ParameterPickerPopup(activity, bean_640X.getParameterSetting(), new ParameterUtils());
        parameterPickerPopup.registerCallback(() -> {
            ParameterSetting PS = bean_640X.getParameterSetting();
            MKV.putFloat("Parameter_ems", PS.getEms());
            MKV.putFloat("Parameter_reflexTemp", PS.getReflexTemp());
            MKV.putFloat("Parameter_distance", PS.getDistance());
            MKV.putFloat("Parameter_hum", PS.getHum());
            MKV.putFloat("Parameter_tempEnv", PS.getTempEnv());
            MKV.putFloat("Parameter_tempAir", PS.getTempAir());
            MKV.putFloat("Parameter_airTrans", PS.getAirTrans());
        });

        palettePickerPopup = new PalettePickerPopup(activity);
        palettePickerPopup.registerCallback((TAG, value) -> {
            if (Objects.equals(TAG, "max")) {
                // 设置顶部位置（反向）
                AnalysisView_RT.setPaletteTopPos(1.0f - (0.05f + value - tempMath_x640.getMinValue()) / tempMath_x640.getDifValue());
                String s = myStrUtils.getTempStr(value, bean_640X.getUnit());
                palettePickerPopup.setText("max", s);
                tempInfoPopup.setText_2(s);
            }
            if (Objects.equals(TAG, "min")) {
                // 设置底部位置（反向）
                AnalysisView_RT.setPaletteBottomPos(1.0f - (value - 0.05f - tempMath_x640.getMinValue()) / tempMath_x640.getDifValue());
                String s = myStrUtils.getTempStr(value, bean_640X.getUnit());
                palettePickerPopup.setText("min", s);
                tempInfoPopup.setText_1(s);
            }
        });

        //绑定父容器
        fl_ActRT = (FrameLayout) findViewById(R.id.fl_ActRT);

        //绑定自定义AnalysisView（AnalysisView_RT）
        AnalysisView_RT = (AnalysisView) findViewById(R.id.AnalysisView_RT);
        // The initial map spans the full 0 to 255 range. Later changes go through update_Ui, which
        // narrows the range to the marker positions.
        AnalysisView_RT.setPaletteMap(PalettesRGB888.getPaletteMap(FocusIndex_PaletteItem - 1, 255, 0, AnalysisView_RT.isFlip()));

        // The color map depends on the flip state, so a flip rebuilds it.
        AnalysisView_RT.setOnFlipListener(new AnalysisView.OnFlipListener() {
            @Override
            public void onFlipCallback(boolean isFlip) {
                DebugLog.i("onFlipCallback");
                update_Ui();
            }
        });

        //设置回调
        AnalysisView_RT.setPaletteChangListener((topPos, bottomPos) -> {
            // Until tempMath_x640 exists the labels are left alone, but the color map is still
            // rebuilt from the new positions.
            if (tempMath_x640 == null) {
                DebugLog.d("tempMath_x640==null");
            } else {
                AnalysisView_RT.setPaletteTopStr(myStrUtils.getTempStr(tempMath_x640.getMaxValue() - tempMath_x640.getDifValue() * topPos, MKV.Unit));
                AnalysisView_RT.setPaletteBottomStr(myStrUtils.getTempStr(tempMath_x640.getMinValue() + tempMath_x640.getDifValue() * (1.0f - bottomPos), MKV.Unit));
            }
            update_Ui();
        });
        AnalysisView_RT.setReFreshUiListener(new AnalysisView.OnReFreshUiListener() {
            @Override
            public void onReFreshUiCallback() {

            }
        });
        // Each temperature update refreshes the per-bean readings in the analysis popup.
        AnalysisView_RT.setUpdateTempListener(temp -> {
            updateAnalysisInfoPopup();
        });

        //绑定缩放监听,设置回调
        AnalysisView_RT.setOnScaleListener(new AnalysisView.OnScaleListener() {

            // Holds the pending label-clear task so each new scale event cancels the previous one.
            // The zoom text therefore vanishes 500 ms after the last change, not after the first.
            private Runnable taskRunnable;
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void onViewScale(float scale) {
                TextView tv_ActRt_scaleText = (TextView) findViewById(R.id.tv_ActRt_scaleText);
                iv_main_View.setScaleX(scale);
                iv_main_View.setScaleY(scale);
                tv_ActRt_scaleText.setText(String.format("%.1fx", scale));
                if (taskRunnable != null) {
                    handler.removeCallbacks(taskRunnable);
                }
                taskRunnable = () -> tv_ActRt_scaleText.setText("");
                handler.postDelayed(taskRunnable, 500);
            }
        });

        //绑定触控监听AnalysisView_RT
        AnalysisView_RT.setOnTouchBeanListener(type -> {
            // TouchBean moves focus to the bean tools, EndEdge resets the tool item, and
            // TouchOther drops the bean focus both here and in the bean set.
            if (type == AnalysisView.CallbackType.TouchBean) {
                FocusIndex = 3;
            } else if (type == AnalysisView.CallbackType.EndEdge) {
                FocusIndex_ToolItem = 0;
            } else if (type == AnalysisView.CallbackType.TouchOther) {
                FocusIndex = 0;
                AnalysisView_RT.getAnalysisBeanSet().cancelFocus();
            }
            checkToolBarStyle();
        });
        //绑定触控监听AnalysisView_RT
        AnalysisView_RT.setOnTouchListener(new AnalysisView.OnTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                DebugLog.e("AnalysisView_RT.isEnableTouch():" + AnalysisView_RT.isEnableTouch());
                // Runs only when bean editing by touch is off and the image is live. On press it
                // maps view pixels to sensor pixels, so a tap at half the view width becomes
                // DeviceConfig.WIDTH / 2. It then sends the focusAtPoint text as bytes over the
                // connection socket.
                if (!AnalysisView_RT.isEnableTouch()) {
                    if (!isFreeze) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            int Xx = (int) (DeviceConfig.WIDTH * event.getX() / AnalysisView_RT.getWidth());
                            int Yy = (int) (DeviceConfig.HEIGHT * event.getY() / AnalysisView_RT.getHeight());
                            String msg = String.format("focusAtPoint:(%d, %d)", Xx, Yy);
                            DebugLog.e(msg);
                            ActConnect.socketClient.send(msg.getBytes());
                        }
                    }
                }
            }
        });

        confirmDialog.setMessage(getString(R.string.dialog_message_delete));
        confirmDialog.setYesBtText(getString(R.string.dialog_bt_yes));
        confirmDialog.setNoBtText(getString(R.string.dialog_bt_no));
        confirmDialog.registerYesCallback(() -> {
            // Comparisons are always cleared. The focused bean alone is removed if one exists;
            // otherwise every bean is removed.
            AnalysisView_RT.getAnalysisBeanSet().CompareList.clear();
            if (AnalysisView_RT.getAnalysisBeanSet().FocusBean != null) {
                AnalysisView_RT.getAnalysisBeanSet().removeBeanByFocus();
            } else {
                AnalysisView_RT.getAnalysisBeanSet().clearBean();
            }
            AnalysisView_RT.postInvalidate();
        });

        presetDialog = new ConfirmDialog(activity);
        presetDialog.setMessage(getString(R.string.dialog_message_preset1));
        presetDialog.setYesBtText(getString(R.string.dialog_bt_read));
        presetDialog.registerYesCallback(() -> {
            // The tag set on presetDialog picks the slot. A missing or empty stored string leaves
            // the current bean set unchanged.
            String TAG = presetDialog.getTAG();
            if (Objects.equals(TAG, "Preset_1")) {
                Gson gson = new Gson();
                String json = MKV.getString("Preset_1");
                if (json != null && !json.equals("")) {
                    AnalysisView_RT.setAnalysisBeanSet(gson.fromJson(json, AnalysisBeanSet.class));
                }
            } else if (Objects.equals(TAG, "Preset_2")) {
                Gson gson = new Gson();
                String json = MKV.getString("Preset_2");
                if (json != null && !json.equals("")) {
                    AnalysisView_RT.setAnalysisBeanSet(gson.fromJson(json, AnalysisBeanSet.class));
                }
            }
            // Runs after every read, even when nothing was loaded, so the bean position scale
            // always matches the current view size.
            NewBean.PosWidth = AnalysisView_RT.tempMath.View_W;
            NewBean.PosHeight = AnalysisView_RT.tempMath.View_H;
        });
        presetDialog.setNoBtText(getString(R.string.dialog_bt_save));
        // The No button is labelled save and stores the current bean set as JSON under the tagged
        // slot. Tags other than Preset_1 and Preset_2 do nothing.
        presetDialog.registerNoCallback(() -> {
            String TAG = presetDialog.getTAG();
            if (Objects.equals(TAG, "Preset_1")) {
                String json = new Gson().toJson(AnalysisView_RT.getAnalysisBeanSet());
                MKV.putString("Preset_1", json);
            } else if (Objects.equals(TAG, "Preset_2")) {
                String json = new Gson().toJson(AnalysisView_RT.getAnalysisBeanSet());
                MKV.putString("Preset_2", json);
            }
        });

        // Sizes the container to ImgView_W by ImgView_H, so those fields must be computed before
        // initUi.
        LinearLayout.LayoutParams P = new LinearLayout.LayoutParams(ImgView_W, ImgView_H);
        fl_ActRT.setLayoutParams(P);
        // focus button and mode icon depend on the device series
        ImageButton ib_ActRT_Focus = (ImageButton) findViewById(R.id.ib_ActRT_Focus);
        ImageButton ib_changeMode = (ImageButton) findViewById(R.id.ib_changeMode);
        deviceType = DeviceConfig.deviceType;
        // The H series hides manual focus. The X and 384X series show it with a gray mode icon,
        // and other device types keep the layout's defaults.
        if (DeviceConfig.isSeries_640H(deviceType) || DeviceConfig.isSeries_384H(deviceType)) {
            ib_ActRT_Focus.setVisibility(View.GONE);
            ib_changeMode.setImageResource(com.example.mybasemodule.R.drawable.ic_ftp_);
        } else if (DeviceConfig.isXSeries(deviceType)) {
            ib_ActRT_Focus.setVisibility(View.VISIBLE);
            ib_changeMode.setImageResource(com.example.mybasemodule.R.drawable.ic_ftp_gray);
        } else if (DeviceConfig.isSeries_384X(deviceType)) {
            ib_ActRT_Focus.setVisibility(View.VISIBLE);
            ib_changeMode.setImageResource(com.example.mybasemodule.R.drawable.ic_ftp_gray);
        }
    }

    /**
     * bitmap_LB is loaded only once and reused. It prefers the saved newest-picture thumbnail,
     * otherwise the first entry from listFiles, whose order is not defined. If nothing is found or
     * decodeFile yields null, a placeholder is shown at full size.
     */
    private void setThumbnail() {
        ib_toImageAlbum = (ImageButton) findViewById(R.id.ib_toImageAlbum);
        if (bitmap_LB == null) {
            File file = new File(PathUtils.getThumbnailFolder(context), "theNewPicThumbnail.jpg");
            if (file.exists()) {
                bitmap_LB = BitmapFactory.decodeFile(file.getAbsolutePath());
            } else {
                File[] fileArray = new File(PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH)).listFiles();
                if (fileArray != null && fileArray.length > 0) {
                    bitmap_LB = BitmapFactory.decodeFile(fileArray[0].getAbsolutePath());
                }
            }
        }
        if (bitmap_LB != null) {
            ib_toImageAlbum.setScaleX(0.9f);
            ib_toImageAlbum.setScaleY(0.9f);
            ib_toImageAlbum.setImageBitmap(bitmap_LB);
        } else {
            ib_toImageAlbum.setScaleX(1f);
            ib_toImageAlbum.setScaleY(1f);
            ib_toImageAlbum.setImageResource(com.example.mybasemodule.R.drawable.ic_null_image);
        }
    }

    private void update_Ui() {
        // Turns the fractional marker positions into 0 to 255 map bounds. For example, top 0.25
        // gives (int) 191.25 = 191 and bottom 0.75 gives 63.
        AnalysisView_RT.setPaletteMap(palettesRGB888.getPaletteMap2(FocusIndex_PaletteItem - 1, (int) (255.0f - AnalysisView_RT.getPaletteTopPos() * 255.0f), (int) (255.0f - AnalysisView_RT.getPaletteBottomPos() * 255.0f), AnalysisView_RT.isFlip()));
    }

    //弹窗显示更新
    void updateAnalysisInfoPopup() {

        // The icon always follows the mode, but the list is rebuilt only for mode 0 (single beans)
        // and mode 1 (comparisons); other modes keep the previous entries.
        AnalysisBeanSet analysisBeanSet = AnalysisView_RT.getAnalysisBeanSet();
        analysisInfoPopup.setIcon(analysisBeanSet.mode);

        if (analysisBeanSet.mode == 0) {
            analysisInfoPopup.clear();
            for (int i = 0; i < analysisBeanSet.BeanList.size(); i++) {
                boolean isFocus;
                AnalysisBean bean = analysisBeanSet.BeanList.get(i);
                //判断聚焦
                isFocus = analysisBeanSet.FocusBean != null && Objects.equals(bean.name, analysisBeanSet.FocusBean.name);
                //添加信息
                if (bean.isNone()) {
                    // A bean with no readings shows dashes instead of calling its point getters.
                    analysisInfoPopup.addItem(bean.name, "--", "--", "--", isFocus);
                } else {
                    analysisInfoPopup.addItem(bean.name, bean.getMaxPoint().TAG, bean.getMinPoint().TAG, bean.getAvgStr(), isFocus);
                }
            }
        } else if (analysisBeanSet.mode == 1) {
            analysisInfoPopup.clear();
            for (int i = 0; i < analysisBeanSet.CompareList.size(); i++) {
                boolean isFocus;
                CompareBean bean = analysisBeanSet.CompareList.get(i);
                //判断聚焦
                isFocus = analysisBeanSet.FocusBean != null && bean.getName().contains(analysisBeanSet.FocusBean.name);
                //添加信息
                if (bean.getBeanSize() < 2) {
                    //无效创建
                } else {
                    analysisInfoPopup.addItem(bean.getName(), bean.getMax(), bean.getMin(), bean.getAvg(), isFocus);
                }

            }
        }
    }

    LocationUtils locationUtils;

    /**
     * Starts location updates and keeps the helper in locationUtils so the same instance stays
     * reachable.
     */
    void initLocation() {
        //========位置信息
        locationUtils = new LocationUtils(this);
        locationUtils.startLocationUpdates();
    }

}
