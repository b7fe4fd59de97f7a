/*
 * Shows the live thermal image from a connected device and watches that the stream stays healthy.
 * onCreate sizes the image area from the screen width, registers a disconnect callback, shows a
 * loading dialog and then starts decoding, socket parsing and a chain of delayed device commands.
 * The flag word state holds one bit group per data kind, and two main-thread watchdogs read it.
 * stateRunnable runs once, 7500 ms after start, and hands over to scheckConnectRunnable, which
 * repeats every 7500 ms. Each watchdog clears state after its check, so a data flag only counts if
 * it is set again within the next interval. Decoded frames arrive at imgHandler, which applies the
 * current palette settings and shows the bitmap.
 */
package com.mitezo.device.x640.page.rtAnalysis;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mybasemodule.mView.MyImageView;
import com.example.mybasemodule.utils.other.DebugLog;
import com.example.mybasemodule.utils.other.ScreenUtils;
import com.example.mybasemodule.utils.popup.AnalysisInfoPopup;
import com.example.mybasemodule.utils.popup.ConfirmDialog;
import com.example.mybasemodule.utils.popup.SmartMeterPopup;
import com.example.mybasemodule.utils.popup.TempInfoPopup;
import com.example.mybasemodule.utils.popup.ToastPopup;
import com.example.mybasemodule.utils.widget.HorizontalWheelPicker.HorizontalPickerView_TextItem;
import com.sures.UNIT_Mix;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.ralsanix.ut_basemodule.utils.LocationUtils;
import com.mitezo.device.ActConnect;
import com.mitezo.device.R;
import com.mitezo.device.ut384eplus.connect.FFmpegManage;
import com.mitezo.device.ut384eplus.bean.constant.LightMode;
import com.mitezo.device.ut384eplus.bean.constant.TempMode;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.x640.baen.JSON.ParameterSetting;
import com.mitezo.device.x640.baen.smartMeter.SmartMeterBean;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.page.Connect.ScpiManage;
import com.mitezo.device.x640.page.Connect.SocketClient;
import com.mitezo.device.x640.uir.UirRec;
import com.mitezo.device.x640.utils.ImgUtils;
import com.mitezo.device.x640.utils.MyLog;
import com.mitezo.device.x640.utils.MyRecord;
import com.mitezo.device.x640.utils.OrientationUtils;
import com.mitezo.device.x640.utils.PalettesRGB888;
import com.mitezo.device.x640.utils.TempMath_x640;
import com.mitezo.device.x640.utils.popup.picker.PalettePickerPopup;
import com.mitezo.device.x640.utils.popup.picker.ParameterPickerPopup;
import com.mitezo.device.x640.widget.AnalysisView;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import com.example.mybasemodule.utils.other.PathUtils;
import com.google.gson.Gson;
import com.mitezo.device.ut384eplus.bean.AnalysisBean;
import com.mitezo.device.ut384eplus.bean.AnalysisBeanSet;
import com.mitezo.device.ut384eplus.bean.CompareBean;
import com.mitezo.device.x640.baen.newbean.NewBean;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.utils.ParameterUtils;
import com.mitezo.device.x640.utils.MyStrUtils;
import java.io.File;
import java.util.Objects;
import android.util.Log;
import com.sures.UNIT_Utils;
import com.mitezo.device.ut384eplus.connect.ImgPS;
import com.google.gson.reflect.TypeToken;
import com.mitezo.device.x640.baen.JSON.AnalyseBean;
import com.mitezo.device.x640.baen.JSON.LensInfoBean;
import com.mitezo.device.x640.baen.utils.BeanUtils;
import com.mitezo.device.x640.config.GlobalState;
import com.mitezo.device.x640.data.DataPsCallback;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import android.content.res.AssetFileDescriptor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.HorizontalScrollView;
import com.mitezo.device.x640.config.SocketConfig;
import com.mitezo.device.x640.page.Setting.ActSetting;
import com.mitezo.device.x640.page.fileManager.ActFolderManager;
import java.io.IOException;
import android.location.Location;
import com.example.mybasemodule.utils.other.BytesUtils;
import com.example.mybasemodule.utils.other.MathUtil;
import com.example.mybasemodule.utils.other.MyBitmapUtils;
import com.example.mybasemodule.utils.other.scanMediaFile;
import com.mitezo.device.x640.baen.utils.x640JsonUtil;
import com.mitezo.device.x640.page.fileManager.ReFreshFlag;
import com.mitezo.device.x640.uir.UirUtils;
import com.mitezo.device.x640.utils.MyFileUtil;
import com.mitezo.device.x640.utils.WaterMark;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import android.content.Intent;
import com.mitezo.common.util.AssetsUtil;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.device.x640.config.Config_384HPlus;
import com.mitezo.device.x640.config.Config_384X;
import com.mitezo.device.x640.config.Config_384XH;
import com.mitezo.device.x640.config.Config_640Ex;
import com.mitezo.device.x640.config.Config_640H;
import com.mitezo.device.x640.config.Config_640X;
import com.mitezo.device.x640.config.Config_640XH;
import com.mitezo.device.x640.config.ImageAlgConfig_384HPlus;

/**
 * Most fields are written from socket callbacks and read on the UI thread, so they hold the latest
 * value received rather than a consistent snapshot.
 */
/***
 *  通用实时页面
 */
public class ActRT_Main extends BaseActivity {
    //region 变量初始化

    public static final int ERROR = 0xFF000000;//错误
    /**
     * ON_LOADING, Y16_WELL and Y8_WELL each fill their own byte, and ERROR the top byte, so they
     * can be OR'ed into state and tested on their own; e.g. state 0x00FFFF has both data flags and
     * no error or loading bit.
     */
    public static final int ON_LOADING = 0xFF0000;//读取参数
    public static final int Y16_WELL = 0x00FF00;//Y16_WELL
    public static final int Y8_WELL = 0x000000FF;//Y8_WELL

    TempMath_x640 tempMath_x640;

    AnalysisView AnalysisView_RT;
    MyImageView iv_main_View;
    MyImageView iv_vi_View;
    ImageView iv_alarmView_main;
    TextView tv_ActRT_FPS;
    TextView tv_ActRt_delayText;

    DeviceType deviceType;

    FrameLayout fl_ActRT;
    LinearLayout ly_toolBar;

    Bitmap bitmap_LB, uirFirstMap;

    TempInfoPopup tempInfoPopup;

    int lastgLensType;

    int connectCnt = 0;
    Bean_640X bean_640X;
    List<SmartMeterBean> smartMeterBeanList;
    String smartMeter_json;
    /**
     * ImgView_W and ImgView_H are set in onCreate from the screen width and the device aspect
     * ratio.
     */
    int alignLeft, alignTop, ImgView_W, ImgView_H;

    int captureMode = 1;
    /**
     * Static, so its value is shared by every instance of this activity and survives recreate().
     */
    public static int tempGears = 0;
    public int framesNumber = 10;
    public String SN = "";//设备SN

    FFmpegManage irStream;
    FFmpegManage viStream;
    PalettesRGB888 palettesRGB888 = new PalettesRGB888();
    int FPS = 0;

    Bitmap scaleBitmap_save;
    Bitmap combineMap_1;
    Bitmap combineMap_2;
    byte[] viMapData;

    ImageButton ib_toImageAlbum, ib_capture;
    ImgUtils imgUtils = new ImgUtils();

    OrientationUtils orientation;
    LocationUtils locationUtils;
    UNIT_Mix unitMix;
    String T_Mix_Config = "imageAlgConfig_18.yaml";
    /**
     * A single worker thread, so submitted mixing tasks run one at a time in submission order.
     */
    ExecutorService executor_Mix = Executors.newSingleThreadExecutor();

    //报警
    float heightValue;
    float lowValue;
    boolean onHeightAlarm = false;
    boolean onLowAlarm = false;
    MediaPlayer mediaPlayer = new MediaPlayer();

    //拍照、录像计时
    private Timer CapDelayTimer;
    private Timer CapIntervalTimer;
    private Timer RecDelayTimer;
    private Timer RecTimer;
    private Timer fpsTimer;
    int Cnt = 0;
    int FocusIndex = 0;
    int CaptureInterval = 5;
    int delayIntervalTimerCnt = 5;
    int CaptureCnt = 1;
    int CaptureCnt_Real = 0;
    int CapDelay = 3;
    int RecordingDelay = 3;
    int RecordingTime = 60;
    int RecTimerCnt = 0;
    boolean isFreeze = false;
    UirRec uirRec = new UirRec();
    /**
     * This Handler constructor binds to the Looper of the thread that builds the activity
     * instance.
     */
    private Handler capHandler = new Handler();
    int timeLen = 0;
    int lastPalette = -1;
    LightMode lastLightMode = LightMode.NULL;
    ProjectionMode projectionMode = ProjectionMode.Bilateral;

    //状态位：ERROR | ON_LOADING | Y16_WELL | Y8_WELL
    int state = 0;
    /**
     * Bound to the main Looper, so both watchdogs run on the UI thread, where the dialog is
     * dismissed and finish() or recreate() is called.
     */
    private Handler stateHandler = new Handler(Looper.getMainLooper());

    //首次加载检测：无数据则断开、重连或重建页面
    Runnable stateRunnable = new Runnable() {
        @Override
        public void run() {
            // Both flags are read before state is changed below, so the later branches see the
            // data state as it arrived.
            boolean noY8 = (state & Y8_WELL) == 0;
            boolean noY16 = (state & Y16_WELL) == 0;
            // While the image is frozen or the stream is paused no frames are expected, so the
            // check is skipped and only the periodic check is scheduled.
            if (!isFreeze && !irStream.isPause() && !irStream.isFreeze()) {
                DebugLog.d("state:" + state);
                if (noY8 || noY16) {
                    state |= ERROR;
                }
                // The first check always ends the loading dialog, whatever the outcome, and clears
                // ON_LOADING so that later checks do not dismiss it again.
                if ((state & ON_LOADING) != 0 && dialogLoading.isShowing()) {
                    dialogLoading.dismiss();
                    state &= ~ON_LOADING;
                }
                if ((state & ERROR) != 0) {
                    stateHandler.removeCallbacks(stateRunnable);
                    // With both streams missing, the connection is dropped with reason -2, which
                    // matches the timeout branch of the callback registered in onCreate.
                    if (noY8 && noY16) {
                        DebugLog.d("超时主动断联");
                        ActConnect.socketClient.disconnect(-2);
                    } else {
                        DebugLog.e("recreate()");
                        if (DeviceConfig.isXSeries(deviceType) || DeviceConfig.isSeries_384X(deviceType)) {
                            ActConnect.socketClient.reConnect();
                        }
                        boolean isHSeries = DeviceConfig.isSeries_640H(deviceType)
                                || DeviceConfig.isSeries_384H(deviceType);
                        // && binds tighter than ||, so this reads (noY16 && UTi640H) || isHSeries:
                        // any 640H or 384H series device finishes here even when only Y8 is
                        // missing.
                        if (noY16 && deviceType == DeviceType.UTi640H || isHSeries) {
                            showToast(getString(R.string.message_net_error));
                            finish();
                        } else {
                            recreate();
                        }
                    }
                    return;
                }
            }
            // Clearing state means the next check sees only flags set after this point.
            state = 0;
            stateHandler.removeCallbacks(stateRunnable);
            // The first periodic check follows after 1000 ms, or after 5000 ms for the 640H and
            // 384H series.
            long delay = 1000L;
            if (!DeviceConfig.isXSeries(deviceType)) {
                if (DeviceConfig.isSeries_640H(deviceType) || DeviceConfig.isSeries_384H(deviceType)) {
                    delay = 5000L;
                } else {
                    DeviceConfig.isSeries_384X(deviceType);
                }
            }
            stateHandler.postDelayed(scheckConnectRunnable, delay);
        }
    };

    //周期性连接检测
    Runnable scheckConnectRunnable = new Runnable() {
        @Override
        public void run() {
            boolean noY8 = (state & Y8_WELL) == 0;
            boolean noY16 = (state & Y16_WELL) == 0;
            // Unlike the first check, the stream's own freeze flag is not tested here.
            if (!isFreeze && !irStream.isPause()) {
                if (noY8 || noY16) {
                    state |= ERROR;
                }
                if ((state & ON_LOADING) != 0 && dialogLoading.isShowing()) {
                    dialogLoading.dismiss();
                    state &= ~ON_LOADING;
                }
                if ((state & ERROR) != 0) {
                    // Entered when at least one of the two streams is still arriving.
                    if (!noY8 || !noY16) {
                        // Parsed as (noY16 && 640H series) || 384H series; returning here skips
                        // the reschedule at the end, so the periodic check stops.
                        if (noY16 && DeviceConfig.isSeries_640H(deviceType)
                                || DeviceConfig.isSeries_384H(deviceType)) {
                            return;
                        }
                        DebugLog.e("recreate()");
                        stateHandler.removeCallbacks(scheckConnectRunnable);
                        if (DeviceConfig.isXSeries(deviceType) || DeviceConfig.isSeries_384X(deviceType)) {
                            ActConnect.socketClient.reConnect();
                        }
                        boolean isHSeries = DeviceConfig.isSeries_640H(deviceType)
                                || DeviceConfig.isSeries_384H(deviceType);
                        // recreate() runs only for devices outside the H series, and never for a
                        // UTi640H with Y16 missing.
                        if ((!noY16 || deviceType != DeviceType.UTi640H) && !isHSeries) {
                            recreate();
                        }
                        return;
                    }
                    // Reached when both streams are missing; the check only warns and then falls
                    // through to reset state and schedule the next round.
                    if (DeviceConfig.isXSeries(deviceType)) {
                        showToast(getString(R.string.message_image_error));
                    } else {
                        DeviceConfig.isSeries_384X(deviceType);
                    }
                    DebugLog.e("设备端可能已经挂起");
                }
            }
            state = 0;
            stateHandler.removeCallbacks(scheckConnectRunnable);
            // From here on the health check repeats every 7500 ms.
            stateHandler.postDelayed(scheckConnectRunnable, 7500L);
        }
    };

    //刷新红外图像
    private Handler imgHandler = new Handler(new Handler.Callback() {
        // Frames arrive as UPDATE_IMAGE messages whose obj is a Bitmap; other codes return false
        // so that the Handler's own handleMessage can take them.
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == UPDATE_IMAGE) {
                // Palette positions are turned into 0–255 levels as 255 − pos × 255, cut off by
                // the int cast; e.g. a position of 0.25 gives 191.25, so 191. The palette index is
                // FocusIndex_PaletteItem − 1.
                irStream.getImgPS()
                        .setIrStyle(FocusIndex_PaletteItem - 1,
                                (int) (255.0F - AnalysisView_RT.getPaletteTopPos() * 255.0F),
                                (int) (255.0F - AnalysisView_RT.getPaletteBottomPos() * 255.0F),
                                AnalysisView_RT.isFlip(), false);
                Bitmap bitmap = (Bitmap) message.obj;
                iv_main_View.setImageBitmap(bitmap);
                return true;
            }
            return false;
        }
    });
    //endregion
    //=====================================================================

    //region 启动代码块

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation, image algorithm and location setup run before setContentView, as they do
        // not depend on the layout.
        super.onCreate(savedInstanceState);
        initOrientation();
        initImageAlog();
        initLocation();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_act_rt_main);
        // 1.获取屏幕宽度
        ImgView_W = ScreenUtils.getScreenWidth(this);
        // 2.根据屏幕宽度 设置 图片模块 宽度，高度由DeviceConfig的宽高比决定
        ImgView_H = ImgView_W * DeviceConfig.HEIGHT / DeviceConfig.WIDTH;

        MyLog.e("", "ActRT_Main onCreate 设备名称 :" + DeviceConfig.Device
                + " DeviceConfig.WIDTH:" + DeviceConfig.WIDTH
                + " ImgView_W:" + ImgView_W
                + " ImgView_H:" + ImgView_H);

        // ImgView_H is computed by multiplying before the integer division; e.g. a 1080 px screen
        // with a 640×480 device gives 1080 × 480 / 640 = 810. The bean gets this same size for
        // both of its width/height pairs.
        bean_640X = new Bean_640X(ImgView_W, ImgView_H, ImgView_W, ImgView_H);
        bean_640X.setParameterSetting(new ParameterSetting());

        //设置连接监听
        SocketClient.registerDisconnectCallback((reason) -> {
            // Whatever the reason, the UT640H parser bean is cleared and the activity finishes;
            // only the toast text depends on the reason.
            if (reason == -1) {//客户端非主动断开
                showToast(getString(R.string.disconnect_wifi_));
            } else if (reason == -2) {//超时断连
                // Resetting state here keeps leftover flags from being read by a watchdog that is
                // still pending.
                state = 0;
                if (DeviceConfig.isXSeries(deviceType)) {
                    showToast(getString(R.string.message_image_error));
                } else if (DeviceConfig.isSeries_384X(deviceType)) {
                    showToast(getString(R.string.message_image_error));
                } else {
                    showToast(getString(R.string.message_net_error));
                }
            }
            SocketClient.dataPs.getUT640hParser().setUT640HBeanNull();
            finish();
        });

        initUi();

        //显示正在加载中，超时未通则断开连接
        dialogLoading.show();
        // The loading bit lets the first watchdog know it must dismiss this dialog; that check
        // runs 7500 ms later.
        state |= ON_LOADING;
        stateHandler.postDelayed(stateRunnable, 7500);

        iv_main_View = findViewById(R.id.iv_main_View);
        iv_vi_View = findViewById(R.id.iv_vi_View);
        MyRecord.getInstance().setContext(this);

        // While MP4 recording is on, each callback merges the current IR bitmap with the analysis
        // overlay into one video frame; frames taken while the overlay is drawing are skipped.
        uirRec.setGetMapListener(lens -> {
            //录像
            if (uirRec.onMP4_Rec) {
                //等待图片画出前，会冻结分析，此时冻结图片不添加
                if (!AnalysisView.isDrawing) {
                    Bitmap bitmap_combine = imgUtils.getBitmapMergeView(iv_main_View.getImageBitmap(),
                            null,
                            AnalysisView_RT,
                            null);
                    uirRec.setMp4Bitmap(bitmap_combine);
                }
            }
        });
        //开启刷新界面FPS
        fpsTimer = new Timer();
        fpsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    tv_ActRT_FPS.setText("FPS:" + FPS);
                    FPS = 0;
                });
            }
        }, 0, 1000);

        //开启ffmpeg解码
        initStream();
        //开启socket解析
        initSocket();
        checkToolBarStyle();
        // The isFinishing guards in these delayed tasks stop them from acting after the activity
        // has already closed, e.g. through the disconnect callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    analysisInfoPopup.show(getWindow().getDecorView());
                }
            }
        }, 500);
        //开机，设置投屏模式，开启Y16温度数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    // After 50 ms the device is switched on first, then projection mode 0 and Y16
                    // temperature output are queued in that order.
                    ActConnect.socketClient.send(ScpiManage.SYSTem_SwitchON());
                    ActConnect.socketClient.posSend(ScpiManage.SYSTem_ProjectionMode(0));
                    ActConnect.socketClient.posSend(ScpiManage.getScpiDat(":SYSTem:TempY16 ON\n"));
                }
            }
        }, 50);

        // RTSP starts at 800 ms, after the start-up commands above have been sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    startRtsp();
                }
            }
        }, 800);

    }
    //endregion
    //=====================================================================

    int FocusIndex_ToolItem = 0;
    /**
     * The default of 4 reaches the image processor as palette index 3, because imgHandler
     * subtracts one.
     */
    int FocusIndex_PaletteItem = 4;
    int FocusIndex_ParameterItem = 0;
    boolean onTouchFocus = false;
    ConfirmDialog presetDialog;
    PalettePickerPopup palettePickerPopup;
    ParameterPickerPopup parameterPickerPopup;
    SmartMeterPopup smartMeterPopup;
    ToastPopup toastPopup;
    AnalysisInfoPopup analysisInfoPopup;


    HorizontalPickerView_TextItem captureModeView;


    Timer timer;
    boolean isMixWorking = false;
    int combineMap_Chose = 0;
    /**
     * The only message code that imgHandler handles.
     */
    private static final int UPDATE_IMAGE = 1;
    boolean isCombineWorking = false;


    /**
     * Bilateral and Screen are the two projection modes named in the comments beside them.
     */
    enum ProjectionMode {
        Bilateral,//双边
        Screen//单边
    }

    private long lasChangeModeTime = 0;

    TempMode tempMode = TempMode.Auto;
    LightMode lightMode = LightMode.IR;

    OrientationUtils.Direction screenDirection = OrientationUtils.Direction.Bottom;
    boolean enableAlarm = false;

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
                String s = MyStrUtils.getTempStr(value, bean_640X.getUnit());
                palettePickerPopup.setText("max", s);
                tempInfoPopup.setText_2(s);
            }
            if (Objects.equals(TAG, "min")) {
                // 设置底部位置（反向）
                AnalysisView_RT.setPaletteBottomPos(1.0f - (value - 0.05f - tempMath_x640.getMinValue()) / tempMath_x640.getDifValue());
                String s = MyStrUtils.getTempStr(value, bean_640X.getUnit());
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
                AnalysisView_RT.setPaletteTopStr(MyStrUtils.getTempStr(tempMath_x640.getMaxValue() - tempMath_x640.getDifValue() * topPos, MKV.Unit));
                AnalysisView_RT.setPaletteBottomStr(MyStrUtils.getTempStr(tempMath_x640.getMinValue() + tempMath_x640.getDifValue() * (1.0f - bottomPos), MKV.Unit));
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

    /**
     * Starts location updates and keeps the helper in locationUtils so the same instance stays
     * reachable.
     */
    void initLocation() {
        //========位置信息
        locationUtils = new LocationUtils(this);
        locationUtils.startLocationUpdates();
    }

    /*
     * Builds the live thermal view from two FFmpegManage streams, an infrared one and a visible-light
     * one, and picks the UNIT_Mix fusion config that matches the device series and lens type. Each IR
     * frame is a trigger: it reads the latest bitmap of one or both streams, fuses them for the
     * current lightMode, and posts the result to imgHandler as message 1. VI frames are posted only in
     * VI mode. Crash callbacks hand a stream index to crashReConnect, and a visible-size change resets
     * lightMode from projectionMode on the UI thread. framesNumber, lightMode, FPS and state are
     * shared by these callbacks.
     */
    void initImageAlog() {
        // Falls back to lens type 1 when no Bean_640X has been set.
        int gLensType = 1;
        if (bean_640X != null) {
            gLensType = this.bean_640X.getParameterSetting().getLensType();
        }
        // These series checks read the static DeviceConfig.deviceType.
        if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType)){
            this.T_Mix_Config = "imageAlgConfig_UTi640H.yaml";
        }else if (DeviceConfig.isSeries_384H(DeviceConfig.deviceType)){
            this.T_Mix_Config = "imageAlgConfig_UTi384H.yaml";
        }else {
            if (DeviceConfig.isSeries_384X(DeviceConfig.deviceType)) {
                // Lens types 1 and 2 share one config, and so do 3 and 6.
                if (gLensType == 1) {
                    T_Mix_Config = "imageAlgConfig_384x_96.yaml";
                } else if (gLensType == 2) {
                    T_Mix_Config = "imageAlgConfig_384x_96.yaml";
                } else if (gLensType == 3) {
                    T_Mix_Config = "imageAlgConfig_384x_18.yaml";
                } else if (gLensType == 4) {
                    T_Mix_Config = "imageAlgConfig_384x_36.yaml";
                } else if (gLensType == 5) {
                    T_Mix_Config = "imageAlgConfig_384x_62.yaml";
                } else if (gLensType == 6) {
                    T_Mix_Config = "imageAlgConfig_384x_18.yaml";
                }
            } else {
                if (gLensType == 1) {
                    T_Mix_Config = "imageAlgConfig_96.yaml";
                } else if (gLensType == 2) {
                    T_Mix_Config = "imageAlgConfig_96.yaml";
                } else if (gLensType == 3) {
                    T_Mix_Config = "imageAlgConfig_18.yaml";
                } else if (gLensType == 4) {
                    T_Mix_Config = "imageAlgConfig_36.yaml";
                } else if (gLensType == 5) {
                    T_Mix_Config = "imageAlgConfig_62.yaml";
                } else if (gLensType == 6) {
                    T_Mix_Config = "imageAlgConfig_18.yaml";
                }
            }
        }
        // 镜头类型变化时重新创建融合算法
        if (this.unitMix == null || lastgLensType != gLensType) {
            if (this.unitMix != null) this.unitMix.Destroy();
            this.unitMix = new UNIT_Mix(UNIT_Utils.getFilePathFromAssets(this, T_Mix_Config));
        }
        lastgLensType = gLensType;

    }



    void initStream() {


        irStream = new FFmpegManage(activity);// 热图
        irStream.getImgPS().registerImgCallback(new ImgPS.NewImgCallback() {

            // Drops frames that arrive while a previous frame is still being processed. The flag
            // is cleared only at the end of onCallback.
            boolean isWorking = false;
            @Override
            public void onCallback(Bitmap bitmap) {
                // With framesNumber at 0, IR frames 1 to 10 are discarded, and processing starts
                // once it reaches 10.
                if (framesNumber < 10) {
                    framesNumber++;
                    Log.d("xx", "irStream 丢掉图片帧数量==========" + framesNumber);
                    return;
                }
                if (isWorking) return;
                isWorking = true;
                if (lightMode == LightMode.IR) {
                    Message message = imgHandler.obtainMessage(UPDATE_IMAGE, bitmap);
                    imgHandler.sendMessage(message);
                } else if (lightMode == LightMode.MIX || lightMode == LightMode.T_MIX) {
                    // MIX, T_MIX, PIP and Channel_2 ignore the callback argument and read the
                    // latest bitmap held by each stream's ImgPS.
                    Bitmap irBitmap = irStream.getImgPS().getBitmap();
                    Bitmap viBitmap = viStream.getImgPS().getBitmap();
                    if (irBitmap != null && viBitmap != null) {
                        posToMix(irStream.getImgPS().getBitmap(), viStream.getImgPS().getBitmap());
                    }
                } else if (lightMode == LightMode.PIP) {
                    Bitmap irBitmap = irStream.getImgPS().getBitmap();
                    Bitmap viBitmap = viStream.getImgPS().getBitmap();
                    Bitmap pipBitmap = unitMix.imagePip(irBitmap, viBitmap);
                    if (pipBitmap != null) {

                        // Maps the overlay rectangle from AnalysisView_RT coordinates to bitmap
                        // pixels, with the multiply done before the integer divide. For example, a
                        // 640-wide bitmap in a 1280-wide view with pipStartX 320 gives
                        // 640*320/1280 = 160.
                        Bitmap temp = ImgUtils.getPipMap(pipBitmap, irBitmap,
                                pipBitmap.getWidth() * AnalysisView_RT.pipStartX / AnalysisView_RT.getWidth(),
                                pipBitmap.getHeight() * AnalysisView_RT.pipStartY / AnalysisView_RT.getHeight(),
                                pipBitmap.getWidth() * AnalysisView_RT.pipEndX / AnalysisView_RT.getWidth(),
                                pipBitmap.getHeight() * AnalysisView_RT.pipEndY / AnalysisView_RT.getHeight()
                        );
                        Message message = imgHandler.obtainMessage(UPDATE_IMAGE, temp);
                        imgHandler.sendMessage(message);
                    }
                } else if (lightMode == LightMode.Channel_2) {
                    Bitmap irBitmap = irStream.getImgPS().getBitmap();
                    Bitmap viBitmap = viStream.getImgPS().getBitmap();
                    Bitmap pipBitmap = unitMix.imagePip(irBitmap, viBitmap);
                    if (irBitmap != null && viBitmap != null)
                        pos2Channel(irBitmap, pipBitmap);
                }
                FPS++;
                // OR with 0xff sets the low eight bits to flag that data has arrived and leaves
                // any higher bits unchanged.
                state = state | 0xff; // 收到数据
                // While recording is on, the IR stream's getDat_ data is fed to uirRec for every
                // processed IR frame.
                if (uirRec.onUIR_Rec) {
                    uirRec.setUirRecY8(irStream.getImgPS().getDat_());
                }
                isWorking = false;
            }
        });
        irStream.getImgPS().registerCrashCallback(new ImgPS.crashCallback() {
            @Override
            public void onCallback(int i) { // 崩溃了 重连

                // Only -1 triggers a reconnect; index 0 selects the IR stream in crashReConnect.
                if (i == -1) {
                    crashReConnect(0);
                }
            }
        });

        viStream = new FFmpegManage(activity);// 可见光
        viStream.getImgPS().registerImgCallback(new ImgPS.NewImgCallback() {
            @Override
            public void onCallback(Bitmap bitmap) {
                // This check waits on the IR stream's counter, so visible frames pass only after
                // IR frames have brought framesNumber to 10.
                if (framesNumber < 10) {
                    Log.d("xx", "viStream 丢掉图片帧数量==========" + framesNumber);
                    return;
                }
                if (lightMode == LightMode.VI) {
                    Message message = imgHandler.obtainMessage(UPDATE_IMAGE, bitmap);
                    imgHandler.sendMessage(message);
                }
            }
        });

        viStream.getImgPS().registerCrashCallback(new ImgPS.crashCallback() {
            @Override
            public void onCallback(int i) {// =-1 崩溃了 需要重连
                // Each listed series reconnects stream 1 on -1, and the X and 384X branches also
                // log every crash callback. A device in none of these series gets no reconnect.
                if (DeviceConfig.isSeries_640H(deviceType) || DeviceConfig.isSeries_384H(deviceType)) {
                    if (i == -1) {
                        crashReConnect(1);
                    }
                } else if (DeviceConfig.isXSeries(deviceType)) {
                    if (i == -1) {
                        crashReConnect(1);
                    }
                    DebugLog.e("触发了可见光重连");
                } else if (DeviceConfig.isSeries_384X(deviceType)) {
                    if (i == -1) {
                        crashReConnect(1);
                    }
                    DebugLog.e("触发了可见光重连");
                }
            }
        });

        viStream.setSizeChangeCallback(new FFmpegManage.onSizeChangeCallback() { // 尺寸变化回调
            @Override
            public void onCallback(int i, int i1) {

                DebugLog.d(String.format("尺寸发生了变化:%d*%d", i, i1));

                // lightMode and the mode-item styling are changed on the UI thread, and the change
                // is skipped if the activity is finishing.
                runOnUiThread(() -> {
                    if (isFinishing()) {
                        return;
                    }
                    // A size change forces IR in Bilateral projection and VI in Screen projection,
                    // whatever mode was selected before.
                    if (projectionMode == ProjectionMode.Bilateral) {
                        lightMode = LightMode.IR;
                    } else if (projectionMode == ProjectionMode.Screen) {
                        lightMode = LightMode.VI;
                    }
                    checkLightModeItemStyle();
                });
            }
        });
    }

    /*
     * Drives a live thermal-camera screen by attaching callbacks to the shared socket data parser,
     * which deliver visible-light frames, lens and range info, focus flags, smart-meter readings,
     * device sync events, Y16 temperature frames and alignment commands. The Y16 callback is the hub:
     * on each frame it advances a short start-up handshake kept in GlobalState.initCnt, closes the
     * loading dialog, feeds recording and refreshes the temperature math behind the analysis view.
     * Alarm checks read the max and min from that same math object. Fusion of infrared and visible
     * bitmaps runs on one worker thread and returns its result to the UI through imgHandler.
     */

    /**
     * Callbacks are registered only when SocketClient.dataPs already exists; when it is null the
     * method just fetches the client instance and registers nothing, so it must be called again
     * once the parser is available.
     */
    void initSocket() {
        if (SocketClient.dataPs == null)
            ActConnect.socketClient = SocketClient.getInstance();
        else {
            // Runs on whatever thread delivers data; it stores the frame reference and logs its
            // arrival time and size.
            SocketClient.dataPs.setViMapCallback(new DataPsCallback.ViMapCallback() {
                @Override
                public void onCallback(byte[] data) {
                    viMapData = data;
                    DebugLog.e(String.valueOf(System.currentTimeMillis()));
                    DebugLog.d("收到可见光数据:" + viMapData.length);
                }
            });
            // Reduces the reported range to a gear: ranges 0 to 2 pass through, lens type 6 with a
            // range other than 3 gives 3, and everything else gives 0; for example range 4 with
            // lens 6 gives gear 3, range 3 gives 0.
            SocketClient.dataPs.registerTempInfoCallback(new DataPsCallback.TempInfoCallback() {
                @Override
                public void onCallback(LensInfoBean lensInfoBean) {
                    SN = lensInfoBean.sn;
                    int rg = lensInfoBean.gearRange;
                    int r = 0;
                    if (rg <= 2) {
                        r = rg;
                    } else if (rg != 3
                            && lensInfoBean.lensType == 6) {
                        r = 3;
                    } else
                        r = 0;
                    bean_640X.getParameterSetting().setLensInfo(lensInfoBean.lensInfo);
                    bean_640X.getParameterSetting().setLensType(lensInfoBean.lensType);
                    bean_640X.getParameterSetting().setTempMode(lensInfoBean.tempMode);
                    tempGears = r;
                    MyStrUtils.tempMode = r;
                    DebugLog.d("镜头参数：" + lensInfoBean.lensType + "，挡位：" + r + ",测温范围:" + rg);
                    // A range change is saved and initCnt is reset to 0, which makes the Y16
                    // callback run the focusInfo and tempInfo handshake again on the next frames.
                    if (rg != MKV.getInt("range_temperature")) {
                        MKV.putInt("range_temperature", rg);
                        // For lens type 6 the stored range is overwritten with 4, so the next
                        // comparison uses 4 rather than the reported value.
                        if (lensInfoBean.lensType == 6)
                            MKV.putInt("range_temperature", 4);
                        GlobalState.initCnt = 0;
                    }
                    // Reruns image setup each time lens info arrives, whether or not the range
                    // changed.
                    initImageAlog();
                }
            });
            SocketClient.dataPs.setFocusModeCallback(new DataPsCallback.FocusModeCallback() {
                @Override
                public void onCallback(int flags) {
                    DebugLog.d("focusMode:" + flags);
                    // Flag bits: 2 means auto, 4 touch, 8 continuous; flags 6 stores focus_auto 1,
                    // focus_touch true, focus_continuous false.
                    MKV.putInt("focus_auto", (flags & 2) == 2 ? 1 : 0);
                    MKV.putBoolean("focus_touch", (flags & 4) == 4);
                    MKV.putBoolean("focus_continuous", (flags & 8) == 8);
                }
            });
            SocketClient.dataPs.setSmartMeterCallback(new DataPsCallback.SmartMeterCallback() {
                // Number of popup items added at the last full rebuild; it lives in this callback
                // object, so it persists between messages.
                int count = 0;

                @Override
                public void onCallback(byte[] data) {

                    // Data is ignored while the smart-meter setting is off, so smartMeter_json
                    // keeps its last accepted value.
                    if (!MKV.getBoolean("mark_smart_meter")) return;
                    String json = new String(data, StandardCharsets.UTF_8);
                    smartMeter_json = json;
                    if (json.isEmpty()) return;
                    Gson gson = new Gson();
                    Type targetType = new TypeToken<List<SmartMeterBean>>() {
                    }.getType();
                    // Parses the whole payload as a JSON array of SmartMeterBean; a null or empty
                    // list leaves the popup as it is.
                    smartMeterBeanList = gson.fromJson(json, targetType);
                    if (smartMeterBeanList == null || smartMeterBeanList.isEmpty()) return;
                    if (!smartMeterPopup.isShowing()) {
                        runOnUiThread(() -> smartMeterPopup.show(getWindow().getDecorView()));
                    }
                    runOnUiThread(() -> {
                        // Rebuilds when the popup item count differs from count or nothing has
                        // been added yet; otherwise items are updated in place so the popup keeps
                        // its layout.
                        if (smartMeterPopup.size() != count || count == 0) {
                            smartMeterPopup.clear();
                            count = 0;
                            for (SmartMeterBean bean : smartMeterBeanList) {
                                for (int i = 0; i < bean.getValue().size(); i++) {
                                    // Each bean's icon list is indexed with the value indices, so
                                    // it needs at least as many entries as the value list.
                                    smartMeterPopup.addItem(bean.getIcons().get(i), bean.getValue().get(i));
                                    count++;
                                }
                            }
                        } else {
                            // 项数未变，按位置更新各项
                            int pos = 0;
                            // pos runs across all beans in order, matching the flat order used
                            // when the items were added.
                            for (int i = 0; i < smartMeterBeanList.size(); i++) {
                                SmartMeterBean bean = smartMeterBeanList.get(i);
                                for (int j = 0; j < bean.getValue().size(); j++) {
                                    smartMeterPopup.updateItem(pos, bean.getIcons().get(j), bean.getValue().get(j));
                                    pos++;
                                }

                            }

                        }

                    });

                }
            });
            SocketClient.dataPs.setDeviceSyncCallback(new DataPsCallback.DeviceSyncCallback() {
                @Override
                public void onCallback(int deviceType, int i, int j) {
                    // Only device type 1 is handled; other types are dropped.
                    if (deviceType == 1) {

                        runOnUiThread(() -> {
                            // Maps the device palette code j to a 1-based palette item; codes 7, 8
                            // and 9 all map to item 1, and unknown codes leave the current item
                            // unchanged.
                            if (i == 0) {//伪彩挡位
                                if (j == 4) FocusIndex_PaletteItem = 1;
                                if (j == 5) FocusIndex_PaletteItem = 2;
                                if (j == 6) FocusIndex_PaletteItem = 3;
                                if (j == 0) FocusIndex_PaletteItem = 4;
                                if (j == 2) FocusIndex_PaletteItem = 5;
                                if (j == 3) FocusIndex_PaletteItem = 6;
                                if (j == 1) FocusIndex_PaletteItem = 7;
                                if (j == 10) FocusIndex_PaletteItem = 8;
                                if (j == 11) FocusIndex_PaletteItem = 9;
                                if (j == 12) FocusIndex_PaletteItem = 10;
                                if (j == 7) FocusIndex_PaletteItem = 1;
                                if (j == 8) FocusIndex_PaletteItem = 1;
                                if (j == 9) FocusIndex_PaletteItem = 1;
                                checkPaletteItemStyle();
                            }
                            // Light mode codes 0 to 5 select IR, VI, MIX, T_MIX, PIP and
                            // Channel_2; other codes keep the current mode.
                            if (i == 1) {//亮度模式切换
                                if (j == 0) lightMode = LightMode.IR;
                                if (j == 1) lightMode = LightMode.VI;
                                if (j == 2) lightMode = LightMode.MIX;
                                if (j == 3) lightMode = LightMode.T_MIX;
                                if (j == 4) lightMode = LightMode.PIP;
                                if (j == 5) lightMode = LightMode.Channel_2;
                                checkLightModeItemStyle();
                            }
                        });
                    }
                }
            });
            SocketClient.dataPs.setMessageCallback(new DataPsCallback.MessageCallback() {
                @Override
                public void onCallback(String msg) {

                    // A range switch on this model triggers a fresh full parameter request.
                    if (msg.startsWith("TempModeChange_UTi640H")) {
                        DebugLog.d("UTi640H切档了,重新获取参数 ");
                        ActConnect.socketClient.posSend(ScpiManage.SYSTem_ALL());
                    }
                }
            });
            SocketClient.dataPs.setY16Callback(new DataPsCallback.Y16Callback() {
                Gson gson = new Gson();

                @Override
                public void onCallback(byte[] data, float fpa) {
                    // Frozen or paused frames are dropped before any state is touched, so the
                    // handshake counter only advances on live frames.
                    if (isFreeze) return;
                    if (irStream.isPause() || irStream.isFreeze()) return;
                    //机型初始化参数
                    if (GlobalState.initCnt >= 0 && GlobalState.initCnt < 3)
                        GlobalState.initCnt++;
                    // First frame: requests focus info and sets the parser's next command to 2.
                    if (GlobalState.initCnt == 1) {//第一次连接，获取对焦信息
                        SocketClient.dataPs.setNextCmd(2);
                        if (DeviceConfig.isXSeries(deviceType)) {
                            ActConnect.socketClient.send("focusInfo".getBytes());
                        } else if (DeviceConfig.isSeries_384X(deviceType)) {
                            ActConnect.socketClient.send("focusInfo".getBytes());
                        }
                    }

                    // Third frame: requests temperature info, then queries palette and image mode
                    // at 150 ms and again at 250 ms on the main thread.
                    if (GlobalState.initCnt >= 3) {
                        GlobalState.initCnt = -1;//不再继续请求
                        SocketClient.dataPs.setNextCmd(0);
                        if (DeviceConfig.isXSeries(deviceType)) {
                            ActConnect.socketClient.send("tempInfo".getBytes());
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                getPalette4Device();
                                getImageMode4Device();
                            }, 150);
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                getPalette4Device();
                                getImageMode4Device();
                            }, 250);
                        } else if (DeviceConfig.isSeries_384X(deviceType)) {

                            ActConnect.socketClient.send("tempInfo".getBytes());
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                getPalette4Device();
                                getImageMode4Device();
                            }, 150);
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                getPalette4Device();
                                getImageMode4Device();
                            }, 250);
                        }

                    }
                    boolean isHSeries = DeviceConfig.isSeries_640H(deviceType) || DeviceConfig.isSeries_384H(deviceType);
                    // On the second frame, H-series devices request all system parameters again if
                    // the UT640H bean has not been parsed yet.
                    if (isHSeries)
                        if (GlobalState.initCnt == 2)
                            //未取到UT640H参数时重新请求
                            if (SocketClient.dataPs.getUT640hParser().getUT640HBean() == null) {
                                ActConnect.socketClient.posSend(ScpiManage.SYSTem_ALL());
                                ActConnect.socketClient.posSend(ScpiManage.SYSTem_ALL());
                            }
                    //关闭加载动画
                    state |= 0xff00;
                    // The dialog closes only once, because bits 16-23 are cleared after dismissing
                    // it.
                    if ((state & 0xff) != 0 && ((state & 0xff0000) != 0)
                            && dialogLoading.isShowing()) {
                        dialogLoading.dismiss();
                        state &= ~0xff0000;
                    }

                    // During recording, the current palette, image mode and analysis shapes as
                    // JSON are written into the saved parameters before the raw Y16 frame is
                    // passed to the recorder.
                    if (uirRec.onUIR_Rec) {
                        bean_640X.setChooseColor(FocusIndex_PaletteItem);
                        // lightMode values are shifted down by one to get the image mode index
                        // stored with the recording.
                        bean_640X.getParameterSetting().setImageMode(lightMode.getValue() - 1);
                        //====正在录制
                        // 生成AnalyseBean数组
                        AnalyseBean[] analysisBeans = BeanUtils.createAnalysisBeanArray(
                                AnalysisView_RT.getAnalysisBeanSet());
                        String json = gson.toJson(analysisBeans);
                        if (json == null) json = "";
                        bean_640X.saveMedia.getSaveImage().parameterSetting.setAnalyzeData(json);
                        bean_640X.saveMedia.getSaveImage().setAnalyzeData(json);
                        bean_640X.setChooseColor(FocusIndex_PaletteItem);
                        uirRec.setUirRecY16(bean_640X.getParameterSetting(), data);
                    }
                    bean_640X.getParameterSetting().setRealFPA(fpa);
                    // The temperature math object is created from the first frame, sized from the
                    // sensor and view dimensions, and handed to the analysis view; later frames
                    // only replace its Y16 and Y8 data.
                    if (tempMath_x640 == null) {
                        tempMath_x640 = new TempMath_x640(data, irStream.getImgPS().getDat_(), DeviceConfig.WIDTH, DeviceConfig.HEIGHT, ImgView_W, ImgView_H, fpa);
                        AnalysisView_RT.setTempMath(tempMath_x640);
                    } else {
                        tempMath_x640.setY16(data, fpa);
                        tempMath_x640.setY8(irStream.getImgPS().getDat_());
                    }
                    // Refreshes the on-screen readouts from the data just loaded into
                    // tempMath_x640.
                    AnalysisView_RT.updateTemp(bean_640X.getParameterSetting(), isHSeries);
                }
            });
            SocketClient.dataPs.setCmdCallback(new DataPsCallback.CmdCallback() {
                @Override
                public void onCallback(List<String> list) {
                    try {
                        if (list.size() > 0) {
                            // Command "1" carries fusion alignment offsets x and y in the next two
                            // entries; a non-numeric or missing entry throws and is caught below.
                            if (list.get(0).equals("1")) {
                                int x = Integer.valueOf(list.get(1));
                                int y = Integer.valueOf(list.get(2));
                                Log.d("xx", ">>>CmdCallback imageFusion 3:" + x + "_" + y);
                                if (bean_640X != null) {
                                    bean_640X.saveMedia.getSaveImage().parameterSetting.setAlignLeft(x);
                                    bean_640X.saveMedia.getSaveImage().parameterSetting.setAlignTop(y);
                                }
                                // The offsets go to both the saved image parameters and the live
                                // fusion library, so new captures match the preview.
                                updateTMixLib(x, y);

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * 检测温度警报
     */
    void checkAlarm() {
        // Nothing is checked until the first Y16 frame has created the temperature math.
        if (null == tempMath_x640) return;
        if (Cnt >= 20) {
            if (MKV.getBoolean("alarm_height")) {

                // High alarm fires when the frame maximum exceeds heightValue, is enabled and Cnt
                // is at least 20.
                if (tempMath_x640.getMaxValue() > heightValue) {
                    if (Cnt >= 20) {
                        onHeightAlarm = true;
                    } else {
                        onHeightAlarm = false;
                    }
                }
                else{
                    onHeightAlarm=false;
                }
            }
            else {
                onHeightAlarm = false;
            }
        } else {
            onHeightAlarm = false;
        }



        // Low alarm is evaluated only while Cnt is below 20, against the frame minimum and
        // lowValue.
        if (Cnt < 20) {
            if (MKV.getBoolean("alarm_low")) {
                if (tempMath_x640.getMinValue() < lowValue) {
                    if (Cnt < 20) {
                        onLowAlarm = true;
                    } else {
                        onLowAlarm = false;
                    }
                }
                else{
                    onLowAlarm=false;
                }

            }
            else {
                onLowAlarm = false;
            }
        } else {
            onLowAlarm = false;
        }

        if (projectionMode == ProjectionMode.Screen) {
            onHeightAlarm = false;
            onLowAlarm = false;
        }
        // The voice depends only on enableAlarm, not on whether an alarm is active right now.
        if (enableAlarm) {
            playAlarmVoice();
        }

        // The icon is updated on the UI thread; the high alarm icon wins when both alarms are
        // active.
        runOnUiThread(() -> {
            if (onHeightAlarm || onLowAlarm) {
                iv_alarmView_main.setVisibility(View.VISIBLE);
                if (onHeightAlarm)
                    iv_alarmView_main.setImageResource(com.example.mybasemodule.R.drawable.ic_alarm_h_);
                else
                    iv_alarmView_main.setImageResource(com.example.mybasemodule.R.drawable.ic_alarm_l_);
            } else
                iv_alarmView_main.setVisibility(View.INVISIBLE);
        });

    }

    /**
     * Fusion mode is 1 for T_MIX and 2 for every other light mode.
     */
    void posToMix(Bitmap irMap, Bitmap viMap) {
        if (isMixWorking) return;  // 如果正在处理，直接跳过
        isMixWorking = true;

        executor_Mix.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 执行融合操作
                    Bitmap bmp = unitMix.imageFusion(irMap, viMap, lightMode == LightMode.T_MIX ? 1 : 2);

                    // 通过消息队列将结果发送到 UI 线程
                    Message msg = imgHandler.obtainMessage(UPDATE_IMAGE, bmp);
                    // The fused bitmap is delivered as message what 1 to imgHandler, which handles
                    // it on its own looper.
                    imgHandler.sendMessage(msg);

                } catch (Exception e) {
                    Log.w("ActRT_Main", "posToMix: ", e);
                } finally {
                    // Cleared in finally so a failed fusion does not block every later frame.
                    isMixWorking = false;  // 任务完成后释放标记
                }
            }
        });
    }

    /*
     * Drives a live thermal-camera screen that starts RTSP streams for the IR and visible channels,
     * merges their frames, raises alarm sounds and captures images on a timer. startRtsp first writes
     * the model-specific settings into SocketConfig and DeviceConfig, then opens the streams from
     * those values, and crashReConnect calls it again after a failure. A 50 ms counter timer refreshes
     * the location text and alarm checks. Toolbar taps set FocusIndex, and the check* methods redraw
     * the icons and panels from it. Focus choices are saved through MKV and sent to the device over
     * the shared ActConnect socket.
     */

    // Draws the IR and visible frames side by side into one of two alternating buffers
    void pos2Channel(Bitmap irMap,Bitmap viMap){
        if(isCombineWorking)return;
        isCombineWorking=true;
        executor_Mix.execute(new Runnable() {
            @Override
            public void run() {
                try {
                // Both buffers are made lazily on the first frame at the configured IR size and
                // are then reused for every frame.
                if(combineMap_1==null){
                    combineMap_1= Bitmap.createBitmap(DeviceConfig.WIDTH,DeviceConfig.HEIGHT,Bitmap.Config.ARGB_8888);
                    combineMap_2= Bitmap.createBitmap(DeviceConfig.WIDTH,DeviceConfig.HEIGHT,Bitmap.Config.ARGB_8888);
                }

                Bitmap img_Mix=combineMap_Chose%2==0?combineMap_1:combineMap_2;
                combineMap_Chose++;

                Canvas canvas=new Canvas(img_Mix);
                canvas.save();
                // Under the half scale, every coordinate below is halved. For a buffer 640 wide
                // and 480 high, the IR frame lands at (0,120) in the left half and the visible
                // frame at (320,120) in the right half, both drawn at half size.
                canvas.scale(0.5f,0.5f);
                canvas.drawColor(Color.BLACK);
                canvas.drawBitmap(irMap,0,img_Mix.getHeight()/2f,null);
                canvas.drawBitmap(viMap,img_Mix.getWidth()/1f,img_Mix.getHeight()/2f,null);
                canvas.restore();

                // Message what=1 carries the filled buffer to imgHandler on its thread.
                Message callbackMessage = imgHandler.obtainMessage
                        (1,img_Mix);
                imgHandler.sendMessage(callbackMessage);
                } finally {
                    isCombineWorking=false;
                }
            }
        });
    }
    void playAlarmVoice(){
        // With the voice setting off, any sound still playing is stopped.
        if(!MKV.getBoolean("alarm_voice")){stopAlarm();return;}

        // The high check runs first, so it wins when both alarms are on. For example, with
        // heightValue 50 and a max of 52 the sound starts and the low check is skipped.
        if(MKV.getBoolean("alarm_height")){
            if(tempMath_x640.getMaxValue()>heightValue){startAlarm();return;}
        }
        if(MKV.getBoolean("alarm_low")){
            if(tempMath_x640.getMinValue()<lowValue){startAlarm();return;}
        }
        stopAlarm();
    }

    /**
     * stopAlarm releases the player and sets it to null, so a new one is built here.
     */
    void startAlarm(){
        if(mediaPlayer==null){
            mediaPlayer = new MediaPlayer();
        }
        // Returning while the sound plays keeps a looping alarm from being given a data source and
        // prepared a second time.
        if(mediaPlayer.isPlaying())return;
        try {
            try (AssetFileDescriptor afd = getAssets().openFd("alarm_.mp3")) {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            }
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void stopAlarm(){
        if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
            mediaPlayer.stop();//停止播放
            mediaPlayer.reset();//重置为初始状态
            mediaPlayer.release();//释放资源
            mediaPlayer=null;
        }
    }

    void startCntTimer(){

        // Only one counter timer may run, and stopCntTimer clears the field so it can be started
        // again.
        if(timer!=null)return;

        timer=new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cnt runs 0 to 39 at 50 ms per tick, so the full cycle takes 2 s.
                Cnt++;

                if(Cnt>=40){
                    Cnt=0;
                }

                // The location text is refreshed once per 2 s cycle, at tick 20.
                if(Cnt==20){
                    if(MKV.getBoolean("mark_location")){
                        AnalysisView_RT.setLocationText(locationUtils.getLocationText());
                    }else{
                        AnalysisView_RT.setLocationText(null);
                    }
                }

                // Ticks 0 and 20 are 1 s apart, so checkAlarm runs once a second.
                if(Cnt==20||Cnt==0){
                    checkAlarm();
                }

            }
        },50,50);
    }

    void stopCntTimer(){
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
    }

    void startRtsp(){
        startRtsp(3);
    }

    // straemIndex: 0 = IR stream, 1 = visible stream, 3 = both
    void startRtsp(int straemIndex){

        // The model setters must run before the streams start, because the setConfig calls below
        // read RTSP_PATH and the frame sizes from DeviceConfig.
        if(DeviceConfig.isXSeries(deviceType)){
            if(deviceType==DeviceType.UTi640X){
                SocketConfig.setUTi640X();
                DeviceConfig.setUTi640X();
            }else if(deviceType==DeviceType.UTi640XH){
                SocketConfig.setUTi640XH();
                DeviceConfig.setUTi640XH();
            }
        }else{
            if(deviceType==DeviceType.UTi640H){
                SocketConfig.setUTi640H();
                DeviceConfig.setUTi640H();
                // For these non-X models, the SCPI command TempY16 ON is sent over the shared
                // socket before the streams open. The X and 384X models skip it.
                ActConnect.socketClient.posSend(ScpiManage.getScpiDat(":SYSTem:TempY16 ON\n"));
            }else if(deviceType==DeviceType.UTi384HPlus){
                SocketConfig.setUTi384H();
                DeviceConfig.setUTi384H();
                ActConnect.socketClient.posSend(ScpiManage.getScpiDat(":SYSTem:TempY16 ON\n"));
            }else if(deviceType==DeviceType.UTi380Ex){
                SocketConfig.setUTi380Ex();
                DeviceConfig.setUTi380Ex();
                ActConnect.socketClient.posSend(ScpiManage.getScpiDat(":SYSTem:TempY16 ON\n"));
            }
            else if(deviceType==DeviceType.UTi640Ex){
                SocketConfig.setUTi640Ex();
                DeviceConfig.setUTi640Ex();
                ActConnect.socketClient.posSend(ScpiManage.getScpiDat(":SYSTem:TempY16 ON\n"));
            }
            else if(deviceType==DeviceType.UTi384X){
                SocketConfig.setUTi384X();
                DeviceConfig.setUTi384X();
            }
            else if(deviceType==DeviceType.UTi384XH){
                SocketConfig.setUTi384XH();
                DeviceConfig.setUTi384XH();
            }
        }

        // All the listed families use the same stream settings. A device type matching none of
        // these branches starts no stream.
        if(deviceType==DeviceType.UTi640H){
            if(straemIndex==0||straemIndex==3){
                irStream.setConfig(DeviceConfig.RTSP_PATH,"rtsp", "YUV420", DeviceConfig.WIDTH,DeviceConfig.HEIGHT);
                irStream.start();
            }
            if(straemIndex==1||straemIndex==3){
                viStream.setConfig(DeviceConfig.RTSP_PATH_2,"rtsp","RGB888",DeviceConfig.VI_WIDTH,DeviceConfig.VI_HEIGHT);
                viStream.start();
            }
        }else if(DeviceConfig.isXSeries(deviceType)){
            if(straemIndex==0||straemIndex==3){
                irStream.setConfig(DeviceConfig.RTSP_PATH,"rtsp", "YUV420", DeviceConfig.WIDTH,DeviceConfig.HEIGHT);
                irStream.start();
            }
            if(straemIndex==1||straemIndex==3){
                viStream.setConfig(DeviceConfig.RTSP_PATH_2,"rtsp","RGB888",DeviceConfig.VI_WIDTH,DeviceConfig.VI_HEIGHT);
                viStream.start();
            }
        }else if(DeviceConfig.isSeries_384X(deviceType)){
            if(straemIndex==0||straemIndex==3){
                irStream.setConfig(DeviceConfig.RTSP_PATH,"rtsp", "YUV420", DeviceConfig.WIDTH,DeviceConfig.HEIGHT);
                irStream.start();
            }
            if(straemIndex==1||straemIndex==3){
                viStream.setConfig(DeviceConfig.RTSP_PATH_2,"rtsp","RGB888",DeviceConfig.VI_WIDTH,DeviceConfig.VI_HEIGHT);
                viStream.start();
            }
        }
        else if(deviceType==DeviceType.UTi384HPlus){
            if(straemIndex==0||straemIndex==3){
                irStream.setConfig(DeviceConfig.RTSP_PATH,"rtsp", "YUV420", DeviceConfig.WIDTH,DeviceConfig.HEIGHT);
                irStream.start();
            }
            if(straemIndex==1||straemIndex==3){
                viStream.setConfig(DeviceConfig.RTSP_PATH_2,"rtsp","RGB888",DeviceConfig.VI_WIDTH,DeviceConfig.VI_HEIGHT);
                viStream.start();
            }
        }else if(deviceType==DeviceType.UTi380Ex||deviceType==DeviceType.UTi640Ex){
            if(straemIndex==0||straemIndex==3){
                irStream.setConfig(DeviceConfig.RTSP_PATH,"rtsp", "YUV420", DeviceConfig.WIDTH,DeviceConfig.HEIGHT);
                irStream.start();
            }
            if(straemIndex==1||straemIndex==3){
                viStream.setConfig(DeviceConfig.RTSP_PATH_2,"rtsp","RGB888",DeviceConfig.VI_WIDTH,DeviceConfig.VI_HEIGHT);
                viStream.start();
            }
        }
    }

    void crashReConnect(int straemIndex){
        DebugLog.e("正在尝试重新连接rtsp");

        // The retry is given up at once, and the screen closed, when the phone's IP is not in the
        // same LAN as FTP_HOST or the control socket is down.
        if(!SocketClient.areInSameLan(SocketClient.getIpAddressString(), DeviceConfig.FTP_HOST)){
            showToast(getString(R.string.message_net_error));
            finish();
            return;
        }
        if(!ActConnect.socketClient.isConnect){
            showToast(getString(R.string.message_net_error));
            finish();
            return;
        }

        // A fresh one-shot timer retries only the requested stream index after 600 ms.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            int index= straemIndex;
            @Override
            public void run() {
                // connectCnt is never reset here, so the limit counts all retries together.
                // Retries proceed while the value before the increment is 0 to 6, which allows
                // seven in total, and the eighth call sees 7 and closes the screen.
                if(connectCnt++>6){
                    showToast(getString(R.string.message_net_error));
                    finish();
                    return;
                }else{
                    startRtsp(index);
                }
            }
        }, 600);
    }

    public void onActRT_Main_Back(View v) {
        BackPressed();
    }

    public void onActRT_Main_titleBarItem_1(View v) {
        showToast("开发中...");
    }

    public void onActRT_Main_Focus(View v) {
        onTouchFocus=!onTouchFocus;
        AnalysisView_RT.setEnableTouch(!onTouchFocus);
        // The value is saved before checkFocus, because setDeviceFocus reads focus_touch back from
        // MKV.
        MKV.putBoolean("focus_touch",onTouchFocus);
        checkFocus();
    }

    void checkFocus(){
        ImageButton imageButton_Focus=(ImageButton)findViewById(R.id.ib_ActRT_Focus);

        // A disabled button always shows the gray icon, whatever the focus state.
        if(!imageButton_Focus.isEnabled()){
            imageButton_Focus.setImageResource(com.example.mybasemodule.R.drawable.ic_focus_gray_);
        }else{
            if(onTouchFocus){
                imageButton_Focus.setImageResource(com.example.mybasemodule.R.drawable.ic_focus_);
            }else{
                imageButton_Focus.setImageResource(com.example.mybasemodule.R.drawable.ic_setting_5);
            }
        }

        setDeviceFocus();
    }

    // Focus flags sent to the device: 0x02 auto, 0x04 touch, 0x08 continuous
    void setDeviceFocus(){

        // For example, focus_auto 1, touch on and continuous off give 0x02|0x04 = 6, which is sent
        // as "focusInfo: 6".
        int posInt=0;

        if(MKV.getInt("focus_auto")==1){
            posInt|=0x02;
        }
        if(MKV.getBoolean("focus_touch")){
            posInt|=0x04;
        }
        if(MKV.getBoolean("focus_continuous")){
            posInt|=0x08;
        }

        String msg=String.format("focusInfo: %d", posInt);
        ActConnect.socketClient.send(msg.getBytes());
    }

    public void onActRT_Main_titleBarItem_2(View v) {
        // This flips the isSR flag on the IR image processor, and checkSR then redraws the button
        // from the new value.
        irStream.getImgPS().enableSuRes(!irStream.getImgPS().isSR());
        checkSR();
    }

    void checkSR(){
        ImageButton imageButton_Focus=(ImageButton)findViewById(R.id.ib_ActRT_SR);

        if(!imageButton_Focus.isEnabled()){
            imageButton_Focus.setImageResource(com.example.mybasemodule.R.drawable.ic_hd_gray_);
        }else{
            if(irStream.getImgPS().isSR()){
                imageButton_Focus.setImageResource(com.example.mybasemodule.R.drawable.ic_hd_enable);
            }else{
                imageButton_Focus.setImageResource(com.example.mybasemodule.R.drawable.ic_hd_);
            }
        }

    }

    public void onActRT_Main_titleBarItem_4(View v) {
        // Nothing is done when checkOnRec returns false.
        if(!checkOnRec())return;

        // The next command is set to 2 before the bare focusInfo request is sent and the settings
        // screen opens.
        SocketClient.dataPs.setNextCmd(2);
        ActConnect.socketClient.send("focusInfo".getBytes());
        toActivity(ActSetting.class);
    }

    public void onActRT_Main_toolBarItem_1(View v) {

        ImageButton imageButton_tmpModeItem=(ImageButton)findViewById(R.id.ib_toolBarItem_1);
        // Only item 1 checks its enabled state before changing the selection.
        if(!imageButton_tmpModeItem.isEnabled())return;

        if(FocusIndex!=1){
            FocusIndex=1;
        }else{
            FocusIndex=0;
        }
        checkToolBarStyle();
    }

    public void onActRT_Main_toolBarItem_2(View v) {
        if(FocusIndex!=2){
            FocusIndex=2;
        }else{
            FocusIndex=0;
        }
        checkToolBarStyle();
    }

    public void onActRT_Main_toolBarItem_3(View v) {
        if(FocusIndex!=3){
            FocusIndex=3;
        }else{
            FocusIndex=0;
        }
        checkToolBarStyle();
    }

    public void onActRT_Main_toolBarItem_4(View v) {
        if(FocusIndex!=4){
            FocusIndex=4;
        }else{
            FocusIndex=0;
        }
        checkToolBarStyle();
    }

    public void onActRT_Main_toolBarItem_5(View v) {
        if(FocusIndex!=5){
            FocusIndex=5;
        }else{
            FocusIndex=0;
        }
        checkToolBarStyle();
    }

    public void checkToolBarStyle() {

        ImageButton imageButton_tmpModeItem=(ImageButton)findViewById(R.id.ib_toolBarItem_1);
        ImageButton imageButton_light=(ImageButton)findViewById(R.id.ib_toolBarItem_2);
        ImageButton imageButton_toolItem=(ImageButton)findViewById(R.id.ib_toolBarItem_3);
        ImageButton imageButton_parametersModeItem=(ImageButton)findViewById(R.id.ib_toolBarItem_4);
        ImageButton imageButton_paletteItem=(ImageButton)findViewById(R.id.ib_toolBarItem_5);

        // The light button is forced visible on every refresh, before its icon is chosen.
        imageButton_light.setVisibility(View.VISIBLE);

        // Each button shows its gray icon when disabled, its enable icon when its index is
        // selected, and its normal icon otherwise.
        if(!imageButton_tmpModeItem.isEnabled()){
            imageButton_tmpModeItem.setImageResource(com.example.mybasemodule.R.drawable.ic_tem_mode_gray_);
        }else{
            if(FocusIndex==1){
                imageButton_tmpModeItem.setImageResource(com.example.mybasemodule.R.drawable.ic_tem_mode_enable);
            }else{
                imageButton_tmpModeItem.setImageResource(com.example.mybasemodule.R.drawable.ic_tem_mode_);
            }
        }

        if(!imageButton_light.isEnabled()){
            imageButton_light.setImageResource(com.example.mybasemodule.R.drawable.ic_light_gray_);
        }else{
            if(FocusIndex==2){
                imageButton_light.setImageResource(com.example.mybasemodule.R.drawable.ic_light_enable);
            }else{
                imageButton_light.setImageResource(com.example.mybasemodule.R.drawable.ic_light_);
            }
        }

        if(!imageButton_toolItem.isEnabled()){
            imageButton_toolItem.setImageResource(com.example.mybasemodule.R.drawable.ic_tool_gray_);
        }else{
            if(FocusIndex==3){
                imageButton_toolItem.setImageResource(com.example.mybasemodule.R.drawable.ic_tool_enable);
            }else{
                imageButton_toolItem.setImageResource(com.example.mybasemodule.R.drawable.ic_tool_);
            }
        }
        if(!imageButton_parametersModeItem.isEnabled()){
            imageButton_parametersModeItem.setImageResource(com.example.mybasemodule.R.drawable.ic_parameter_gray_);
        }else{
            if(FocusIndex==4){
                imageButton_parametersModeItem.setImageResource(com.example.mybasemodule.R.drawable.ic_parameter_enable);
            }else{
                imageButton_parametersModeItem.setImageResource(com.example.mybasemodule.R.drawable.ic_parameter_);
            }
        }
        if(!imageButton_paletteItem.isEnabled()){
            imageButton_paletteItem.setImageResource(com.example.mybasemodule.R.drawable.ic_palette_gray_);
        }else{
            if(FocusIndex==5){
                imageButton_paletteItem.setImageResource(com.example.mybasemodule.R.drawable.ic_palette_enable);
            }else{
                imageButton_paletteItem.setImageResource(com.example.mybasemodule.R.drawable.ic_palette_);
            }
        }

        checkScrollViewVisible();
    }

    public void checkScrollViewVisible() {
        LinearLayout ly_tmpMode=(LinearLayout)findViewById(R.id.ly_tmpMode);
        LinearLayout ly_light=(LinearLayout)findViewById(R.id.ly_light);
        HorizontalScrollView hs_tmpMode=findViewById(R.id.hs_tool);
        HorizontalScrollView hs_parameter=findViewById(R.id.hs_parameter);
        HorizontalScrollView hs_palette=findViewById(R.id.hs_palette);

        // Only the panel matching FocusIndex is shown, so a value of 0 hides all five.
        if(FocusIndex==1){
            ly_tmpMode.setVisibility(View.VISIBLE);
        }else{
            ly_tmpMode.setVisibility(View.GONE);
        }

        if(FocusIndex==2){
            ly_light.setVisibility(View.VISIBLE);
        }else{
            ly_light.setVisibility(View.GONE);
        }

        if(FocusIndex==3){
            hs_tmpMode.setVisibility(View.VISIBLE);
        }else{
            hs_tmpMode.setVisibility(View.GONE);
        }

        if(FocusIndex==4){
            hs_parameter.setVisibility(View.VISIBLE);
        }else{
            hs_parameter.setVisibility(View.GONE);
        }

        if(FocusIndex==5){
            hs_palette.setVisibility(View.VISIBLE);
        }else{
            hs_palette.setVisibility(View.GONE);
        }

        // Mask touch on the analysis view is on only while the temperature-mode panel (index 1) is
        // open.
        if(FocusIndex==1){
            AnalysisView_RT.enableMaskTouch(true);
        }else{
            AnalysisView_RT.enableMaskTouch(false);
        }

        // The items inside each panel are restarted after the panels change visibility.
        checkTmpModeItemStyle();
        checkLightModeItemStyle();
        checkToolItemStyle();
        checkParameterItemStyle();
        checkPaletteItemStyle();
    }

    public void toImageAlbum(View v) {
        if(!checkOnRec())return;
        toActivity(ActFolderManager.class);
    }
    // Counts down once per second and saves a capture each interval until CaptureCnt captures are taken
    private void startCapIntervalTimer() {
        // A second start is ignored while a capture run is active.
        if(CapIntervalTimer!=null)return;
        CapIntervalTimer=new Timer();
        CaptureCnt_Real=0;
        delayIntervalTimerCnt=CaptureInterval;
        CapIntervalTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The countdown, the text view and saveCapture are all used on the UI thread, so
                // every one-second tick is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_ActRt_delayText.setText(""+delayIntervalTimerCnt);

                        // With CaptureInterval 5, the ticks at 0 to 4 s show 5 down to 1, and the
                        // tick at 5 s shows 0 and saves. The reset to 5 makes each later capture
                        // come 6 s after the one before.
                        if(delayIntervalTimerCnt<1){
                            delayIntervalTimerCnt=CaptureInterval;
                            saveCapture();
                            CaptureCnt_Real++;

                            // The run stops on exact equality, so with CaptureCnt 1 it stops after
                            // the first capture. With CaptureCnt 0 or less, the equality is never
                            // met in this method.
                            if(CaptureCnt==CaptureCnt_Real){
                                stopCapIntervalTimer();
                            }
                        }else{
                            delayIntervalTimerCnt--;
                        }
                    }
                });
            }
        },0,1000);
    }

    /*
     * Runs the real-time capture screen: onCapture reads captureMode and either toggles a freeze of
     * both camera streams, takes a single, delayed or interval photo, or starts manual or automatic
     * MP4/UIR recording using settings read from MKV. Several java.util.Timer fields tick once per
     * second on a background thread and post their work through runOnUiThread, so counters and views
     * change only on the UI thread. A timer field being non-null marks its mode as active, guards
     * against starting it twice, and makes the next button press stop it instead. saveCapture collects
     * the thermal frame, Y16 temperature data, the visible frame and view settings into bean_640X,
     * renders a merged and optionally watermarked bitmap, writes the JPG with GPS and an appended
     * metadata trailer, and refreshes the thumbnails.
     */

    /**
     * The toast and the text clearing run even when no interval timer exists. Only the
     * cancel-and-null step is guarded, so calling this twice is harmless.
     */
    public void stopCapIntervalTimer() {
        showToast(getString(R.string.message_time_cap));
        DebugLog.d("已停止定时拍照");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_ActRt_delayText.setText("");
            }
        });

        if (CapIntervalTimer != null) {
            CapIntervalTimer.cancel();
            CapIntervalTimer = null;
        }
    }

    /*延迟拍照倒计时，每秒刷新一次*/
    void startCapDelayTimer() {
        // A second start while the countdown is running is ignored.
        if (CapDelayTimer != null) return;
        CapDelayTimer = new Timer();
        // The photo countdown reuses the recording_delay setting that onCapture loads into
        // RecordingDelay.
        CapDelay = RecordingDelay;
        // First tick is immediate. With a delay of 3 the ticks show 3, 2, 1 while decrementing,
        // and the fourth tick (about 3 s later) sees 0 and fires.
        CapDelayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    tv_ActRt_delayText.setText("" + CapDelay);
                    if (CapDelay <= 0) {
                        tv_ActRt_delayText.setText("");
                        // While automatic recording is counting, the countdown keeps ticking and
                        // clearing the text but never fires.
                        if (RecTimerCnt == 0) {
                            // capture_mode 0 means one photo; any other value starts interval
                            // capture.
                            if (MKV.getInt("capture_mode") == 0) {
                                saveCapture();
                            } else {
                                startCapIntervalTimer();
                            }
                            // Stopping right after firing makes the action run exactly once per
                            // countdown.
                            stopCapDelayTimer();
                        }
                    } else {
                        CapDelay--;
                    }
                });
            }
        }, 0L, 1000L);
    }

    /**
     * Cancels and nulls the timer so onCapture no longer sees a countdown; the label is cleared on
     * the UI thread.
     */
    public void stopCapDelayTimer() {
        showToast(getString(R.string.message_time_rec));
        DebugLog.d("已停止延迟倒计时");
        if (CapDelayTimer != null) {
            CapDelayTimer.cancel();
            CapDelayTimer = null;
        }
        runOnUiThread(() -> tv_ActRt_delayText.setText(""));
    }

    /*自动录制：可选延迟倒计时，达到持续时间后停止录制*/
    private void startRecDelayTimer(boolean isDelay) {
        // Ignores a second start while automatic recording is active.
        if (RecDelayTimer != null) return;
        RecDelayTimer = new Timer();
        RecTimerCnt = 0;
        // Without a delay, recording starts synchronously before the timer is scheduled, and every
        // tick only adds a second to RecTimerCnt.
        if (!isDelay) {//不延迟则立即开始录制
            if (MKV.getInt("recording_type") == 0) {
                onRecMP4();
            } else {
                onRecUIR();
            }
        }
        RecDelayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    // In delay mode the RecordingDelay field itself counts down; onCapture reloads
                    // it from MKV before the next start. The tick that reaches 0 starts recording
                    // once, while RecTimerCnt is still 0, and later ticks add to the count.
                    if (isDelay) {
                        tv_ActRt_delayText.setText("" + RecordingDelay);
                        if (RecordingDelay <= 0) {
                            tv_ActRt_delayText.setText("");
                            if (RecTimerCnt == 0) {
                                DebugLog.e("达到延迟时间");
                                if (MKV.getInt("recording_type") == 0) {
                                    onRecMP4();
                                } else {
                                    onRecUIR();
                                }
                            }
                            RecTimerCnt++;
                        } else {
                            RecordingDelay--;
                        }
                    } else {
                        RecTimerCnt++;
                    }
                    // Strictly greater than: with RecordingTime 60 and no delay, the first tick
                    // (at 0 ms) makes the count 1, so the 61st tick, about 60 s later, reaches 61
                    // and ends the run. The timer is stopped first, then the same recording entry
                    // point that started the run is called again.
                    if (RecTimerCnt > RecordingTime) {
                        RecTimerCnt = 0;
                        DebugLog.e("达到持续时间");
                        stopRecDelayTimer();
                        if (MKV.getInt("recording_type") == 0) {
                            onRecMP4();
                        } else {
                            onRecUIR();
                        }
                    }
                });
            }
        }, 0L, 1000L);
    }

    /**
     * Resetting RecTimerCnt here lets the photo countdown's RecTimerCnt == 0 check pass again.
     */
    public void stopRecDelayTimer() {
        showToast(getString(R.string.message_time_rec));
        DebugLog.d("已停止延迟倒计时");
        if (RecDelayTimer != null) {
            RecDelayTimer.cancel();
            RecTimerCnt = 0;
            RecDelayTimer = null;
        }
    }

    /**
     * Returns true after stopping a running interval capture or automatic recording, or when
     * nothing is running. Returns false after stopping an MP4 recording. Returns false with only a
     * toast when UIR recording is active.
     */
    boolean checkOnRec() {
        if (CapIntervalTimer != null) {
            stopRec();
            return true;
        }

        if (RecDelayTimer != null) {
            stopRec();
            return true;
        }
        if (uirRec.onMP4_Rec) {
            showToast(getString(R.string.message_stop_rec));
            stopRec();
            return false;
        }
        if (uirRec.onUIR_Rec) {
            showToast(getString(R.string.message_stop_rec));
            return false;
        }
        return true;

    }

    /*手动停止拍照，录制*/
    void stopRec() {
        // Everything runs on the UI thread because it touches views and is also reached from timer
        // ticks.
        runOnUiThread(() -> {
            if (RecDelayTimer != null) {
                stopRecDelayTimer();
            }
            if (CapIntervalTimer != null) {
                stopCapIntervalTimer();
            }
            if (uirRec.onMP4_Rec) {
                tv_ActRt_delayText.setText("");
                stopMp4();//停止mp4录制
            }
            if (uirRec.onUIR_Rec) {
                tv_ActRt_delayText.setText("");
                DebugLog.e("停止录制UIR");
                // The UIR thumbnail comes from the first recorded frame (uirFirstMap) merged with
                // the analysis overlay, scaled to the view size, and written under the same fixed
                // "latest" thumbnail name that saveCapture uses.
                Bitmap bitmap_LB_new = Bitmap.createScaledBitmap(ImgUtils.getBitmapMergeView(uirFirstMap, AnalysisView_RT, null), ImgView_W, ImgView_H, true);
                File new_File = new File(PathUtils.getThumbnailFolder(context), "theNewPicThumbnail.jpg");
                // The old file is deleted before writing; the return value is ignored, so a
                // missing file is fine.
                new_File.delete();
                MyBitmapUtils.saveThumbTo(bitmap_LB_new, new_File);
                bitmap_LB = bitmap_LB_new;
                setThumbnail();
                uirRec.stopUir(bitmap_LB_new);
                toastPopup.dismiss();
                // Stops only the elapsed-time display; the UIR recording itself was ended by
                // stopUir above.
                stopRecTimer();
            }
        });

    }

    /**
     * camIdx 0 = thermal, 1 = visible, 2 = both; any other value does nothing. pauseStream below
     * uses the same encoding.
     */
    void freezeStream(int camIdx, boolean isLock) {//0热成像，1可见光，2全部
        if (camIdx == 0 || camIdx == 2) {
            irStream.freezeVideo(isLock);
        }
        if (camIdx == 1 || camIdx == 2) {
            viStream.freezeVideo(isLock);
        }

    }

    void pauseStream(int camIdx, boolean isLock) {//0热成像，1可见光，2全部
        if (camIdx == 0 || camIdx == 2) {
            irStream.pauseVideo(isLock);
        }
        if (camIdx == 1 || camIdx == 2) {
            viStream.pauseVideo(isLock);
        }
    }


    /**
     * Freezing sets framesNumber to 0, locks both streams, disables overlay touch and hides the
     * toolbar. Unfreezing does not restore framesNumber, and it re-enables touch only when touch
     * focus is off.
     */
    void setFreeze(boolean isFreeze) {
        if (isFreeze) {
            framesNumber = 0;
            freezeStream(2, true);
            ib_capture.setImageResource(com.example.mybasemodule.R.drawable.ic_freeze_);//关闭冻结
            AnalysisView_RT.setEnableTouch(false);
            ly_toolBar.setVisibility(View.INVISIBLE);
            FocusIndex = 0;
            checkToolBarStyle();
        } else {
            freezeStream(2, false);
            ib_capture.setImageResource(com.example.mybasemodule.R.drawable.ic_pz_1);//打开冻结
            AnalysisView_RT.setEnableTouch(!onTouchFocus);
            ly_toolBar.setVisibility(View.VISIBLE);
        }
        this.isFreeze = isFreeze;
    }

    public void onCapture(View view) {
        // Freeze mode returns here, before any settings are read.
        if (captureMode == 0) {
            if (!isFreeze) {
                setFreeze(true);
            } else {
                setFreeze(false);
            }
            return;
        }
        // Settings are reread on every press, so changes apply on the next press. The defaults are
        // interval 5, count 1, delay 3 and duration 60.
        CaptureInterval = MKV.getInt("capture_Interval", 5);
        CaptureCnt = MKV.getInt("capture_cnt", 1);
        RecordingDelay = MKV.getInt("recording_delay", 3);
        RecordingTime = MKV.getInt("recording_time", 60);
        boolean Rec_Delay = MKV.getInt("recording_delay_enable", 0) == 1;

        if (captureMode == 1 || captureMode == 0) {//拍照模式
            if (captureMode == 0) {
                saveCapture();
            } else {
                // A press during interval capture or a photo countdown cancels it instead of
                // starting a new one.
                if (CapIntervalTimer != null) {
                    stopRec();
                    return;
                }
                if (CapDelayTimer != null) {
                    stopCapDelayTimer();
                    return;
                }
                if (Rec_Delay) {//开启延迟
                    startCapDelayTimer();
                    //开启倒计时
                } else {
                    if (MKV.getInt("capture_mode") == 0) {
                        saveCapture();
                    } else {
                        startCapIntervalTimer();
                    }
                }
            }

        } else if (captureMode == 2) {//录制模式
            // A press during automatic recording stops it. In manual mode every press calls the
            // MP4 or UIR entry point directly.
            if (RecDelayTimer != null) {
                stopRec();
                return;
            }
            if (MKV.getInt("recording_mode") == 0) {//手动模式
                if (MKV.getInt("recording_type") == 0) {//MP4
                    onRecMP4();
                } else {
                    onRecUIR();//UIR
                }
            } else {
                //自动模式
                if (Rec_Delay) {
                    // Both branches start the same timer with the delay flag; only the delayed
                    // branch returns early.
                    startRecDelayTimer(Rec_Delay);
                    //开启倒计时
                    return;
                } else {
                    startRecDelayTimer(Rec_Delay);//不开启倒计时，设置持续时间
                }
            }


        }
    }

    void saveCapture() {

        DebugLog.e(String.valueOf(System.currentTimeMillis()));
        if (DeviceConfig.isXSeries(deviceType)) {
            // The RGB visible frame is stored as NV21 for the X and 384X series and as YVU420P for
            // 640H/384H. Any other device type leaves viMapData holding its previous value.
            viMapData = ImgUtils.rgbToNV21(viStream.getImgPS().getDat_(), viStream.getWidth(), viStream.getHeight());

        } else if (DeviceConfig.isSeries_640H(deviceType) ||
                DeviceConfig.isSeries_384H(deviceType)) {
            viMapData = ImgUtils.rgbToYVU420P(viStream.getImgPS().getDat_(), viStream.getWidth(), viStream.getHeight());

        } else if (DeviceConfig.isSeries_384X(deviceType)) {
            viMapData = ImgUtils.rgbToNV21(viStream.getImgPS().getDat_(), viStream.getWidth(), viStream.getHeight());

        }
        // Resets the toolbar focus so the saved overlay is taken with the default toolbar state.
        FocusIndex = 0;
        checkToolBarStyle();
        String msg_save;
        bean_640X.setChooseColor(FocusIndex_PaletteItem);
        // The stored codes are offsets of in-app values: lightMode and tempMode values minus 1,
        // temperature and distance units plus 1.
        bean_640X.getParameterSetting().setImageMode(lightMode.getValue() - 1);
        bean_640X.getParameterSetting().setSupresOn(irStream.getImgPS().isSR());
        bean_640X.getParameterSetting().setTwbOn(irStream.getImgPS().isTWB());
        bean_640X.getParameterSetting().setIrEdgeOn(irStream.getImgPS().isIrEdge());
        bean_640X.setSize(ImgView_W, ImgView_H, ImgView_W, ImgView_H);
        bean_640X.setPipRect(AnalysisView_RT.getPipRect());
        bean_640X.saveMedia.getSaveImage().setDeviceName(DeviceConfig.Device);
        bean_640X.saveMedia.getSaveImage().parameterSetting.setUnit(MKV.getUnit() + 1);
        bean_640X.saveMedia.getSaveImage().parameterSetting.setDistanceUnit(MKV.getInt("unit_distance") + 1);
        bean_640X.saveMedia.getSaveImage().parameterSetting.setIsothermalType(tempMode.getValue() - 1);
        bean_640X.saveMedia.getSaveImage().parameterSetting.setDownTempYPer(AnalysisView_RT.getPaletteTopPos());
        bean_640X.saveMedia.getSaveImage().parameterSetting.setUpTempYPer(AnalysisView_RT.getPaletteBottomPos());
        bean_640X.saveMedia.getSaveImage().parameterSetting.setAnalyzeWidth(ImgView_W);
        bean_640X.saveMedia.getSaveImage().parameterSetting.setAnalyzeHeight(ImgView_H);
        byte[] imgData = irStream.getImgPS().getDat_();
        // The raw thermal frame bytes and the Y16 temperature bytes are Base64-encoded text inside
        // the save bean.
        String imageData = Base64.getEncoder().encodeToString(imgData);

        byte[] tempData = tempMath_x640.getY16();
        String tempDataData = Base64.getEncoder().encodeToString(tempData);

        String cameraImageData = "";//可见光图像base64

        bean_640X.saveMedia.getSaveImage().setThermalImageData(imageData);
        bean_640X.saveMedia.getSaveImage().setTempData(tempDataData);

        // Missing or empty smart-meter data is stored as "[]", so the field always holds JSON
        // array text.
        if (smartMeter_json != null && !smartMeter_json.isEmpty()) {
            bean_640X.saveMedia.getSaveImage().setSmartMeterData(smartMeter_json);
        } else {
            bean_640X.saveMedia.getSaveImage().setSmartMeterData("[]");
        }

        String AdressData = AnalysisView_RT.getLocationText();
        // GPS text is saved only when mark_location is on and the overlay has non-empty location
        // text; otherwise it is "--".
        if (MKV.getBoolean("mark_location") && AdressData != null && !AdressData.isEmpty()) {
            bean_640X.saveMedia.setGps(AnalysisView_RT.getLocationText());
        } else {
            bean_640X.saveMedia.setGps("--");
        }

        bean_640X.saveMedia.setSN(SN);


        // 根据 ImageView 的大小创建一个缩放后的 Bitmap
        Bitmap targetBitmap = imgUtils.getBitmapMergeView(iv_main_View, AnalysisView_RT, null);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(targetBitmap, ImgView_W, ImgView_H, true);

        scaleBitmap_save = null;

        // For a 640×480 view the parameter panel is 192×288 and is drawn at x 20, y 192.
        if (MKV.getBoolean("mark_parameter")) {
            Bitmap temp =
                    WaterMark.addMap(scaledBitmap
                            , WaterMark.getParameterMap(activity, parameterPickerPopup.getParameterUtils(), (int) (ImgView_W * 0.3f), (int) (ImgView_H * 0.6f))
                            , 20
                            , (int) (ImgView_H * 0.4)
                    );
            scaleBitmap_save = temp;

        } else {
            scaleBitmap_save = scaledBitmap;
        }

        // The smart-meter panel is drawn full-size at the origin, and only when there are meter
        // readings.
        if (MKV.getBoolean("mark_smart_meter")) {
            //水印智能仪表
            if (smartMeterBeanList != null && !smartMeterBeanList.isEmpty()) {

                Bitmap temp2 = WaterMark.addMap(
                        scaleBitmap_save,
                        WaterMark.getSmartMeterMap(activity, smartMeterBeanList, ImgView_W, ImgView_H),
                        0, 0);
                scaleBitmap_save = temp2;
            }
        }


        File new_File = new File(PathUtils.getThumbnailFolder(context), "theNewPicThumbnail.jpg");
        new_File.delete();
        MyBitmapUtils.saveThumbTo(scaleBitmap_save, new_File);
        // setThumbnail presents bitmap_LB as the latest capture.
        bitmap_LB = scaleBitmap_save;
        setThumbnail();


        // Visible-light data is attached only when a frame was converted, now or on an earlier
        // save.
        if (viMapData != null) {
            cameraImageData = Base64.getEncoder().encodeToString(viMapData);
            bean_640X.saveMedia.getSaveImage().setCameraImageData(cameraImageData);
            DebugLog.e("viMapData.length" + viMapData.length);
        } else {
            DebugLog.e("viMapData==null");
        }


        Long milliseconds = System.currentTimeMillis();
        bean_640X.saveMedia.setSaveDate(milliseconds);
        msg_save = "";

        // The serializer is chosen by device series; 640H/384H also gets the view size. Other
        // types leave msg_save empty, so the trailer holds an empty payload and a length of 0.
        if (DeviceConfig.isXSeries(deviceType)) {
            msg_save = bean_640X.getSave(AnalysisView_RT.getAnalysisBeanSet());
        } else if (DeviceConfig.isSeries_384X(deviceType)) {
            msg_save = bean_640X.getSave(AnalysisView_RT.getAnalysisBeanSet());
        } else if (DeviceConfig.isSeries_640H(deviceType) ||
                DeviceConfig.isSeries_384H(deviceType)) {
            msg_save = bean_640X.getSave_UTi640H(AnalysisView_RT.getAnalysisBeanSet(), ImgView_W, ImgView_H);
        }
        int msg_length = msg_save.getBytes().length;
        // A fixed 20-byte block that receives the device name as the trailer's type tag.
        byte[] msg_type = new byte[20];
        UirUtils.storeStringInByteArray(DeviceConfig.Device, msg_type);


        //保存文件
        Date date = new Date();
        // The name is IMG plus a 14-digit timestamp accurate to the second, so two saves in the
        // same second map to the same path.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String imageName = "IMG"+sdf.format(date)+".jpg";
        String filePath = PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH) + "/" + imageName;
        //保存图像
        File JPGFile = MyFileUtil.saveBitmapAsJPG(scaleBitmap_save, filePath);
        //添加定位信息
        Location location = locationUtils.getLocation();
        // EXIF GPS is written only when LocationUtils returns a fix.
        if (location != null) {
            LocationUtils.addGPSInfoToImage(JPGFile.getAbsolutePath(),
                    location.getLatitude(), location.getLongitude());
        }
        //添加元数据
        byte[] desBuffer = BytesUtils.mergeByteArrays(msg_save.getBytes(),
                BytesUtils.intToByteArray(msg_length),
                msg_type);
        File tempFile = MyFileUtil.appendByteArrayToFile(JPGFile.getAbsolutePath(), desBuffer);
        scanMediaFile.scanImageFile(context, tempFile);
        // Tells the file list page to reload on its next display.
        ReFreshFlag.needRefresh = true;//刷新文件列表标记
        x640JsonUtil.setBean_640X(bean_640X);
        //添加缩略图
        File thumbnailFile = new File(PathUtils.getThumbnailFolder(context), tempFile.getName());
        MyBitmapUtils.saveThumbTo(scaleBitmap_save, thumbnailFile);
        showToast(getString(R.string.toast_message_save_succeed));

    }
    /**
     * Shows elapsed recording time in toastPopup. The first tick comes one second after start, and
     * recording is stopped at 5999 s (1 h 39 min 59 s).
     */
    private void startRecTimer() {
        if (RecTimer != null) return;
        RecTimer = new Timer();
        timeLen = 0;
        runOnUiThread(() -> {
            toastPopup.setText(MathUtil.second2hhmmss(timeLen));
        });

        // 每秒执行一次
        RecTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    timeLen++;
                    toastPopup.setText(MathUtil.second2hhmmss(timeLen));
                    if (timeLen >= 5999) {
                        stopRec();
                    }
                });
            }
        }, 1 * 1000L, 1 * 1000L);
    }
    /**
     * timeLen is not reset here; startRecTimer resets it at the next start.
     */
    public void stopRecTimer() {
        if (RecTimer != null) {
            RecTimer.cancel();
            RecTimer = null;
        }
    }

    /*
     * Drives the live thermal view's capture and display controls. It toggles MP4 or UIR recording,
     * sends palette, image-mode and projection commands to the device through
     * `ActConnect.socketClient`, and keeps the toolbar icons in step with the selected temperature
     * mode and light mode. The two recorders share the `uirRec` flags `onMP4_Rec` and `onUIR_Rec`, and
     * starting one always first calls `stopRec()` when the other is running. `onChangeMode` flips
     * `projectionMode`, and 300 ms later `checkProjectionMode` enables or greys out the controls to
     * match. The `tempMode` and `lightMode` fields hold the current selections that the style-refresh
     * methods read back.
     */
    /**
     * Toggles MP4 recording on the UI thread. A running UIR recording is stopped first, outside
     * the posted runnable; the branch then follows `uirRec.onMP4_Rec`.
     */
    void onRecMP4() {
        if (uirRec.onUIR_Rec) stopRec();
        runOnUiThread(() -> {
            if (!uirRec.onMP4_Rec) {
                tv_ActRt_delayText.setText("");
                ib_capture.setImageResource(com.example.mybasemodule.R.drawable.ic_rec1);
                DebugLog.e("开始录制MP4");

                showToast(getString(R.string.message_rec_start));

                // The main image and the analysis overlay are merged into one bitmap, scaled
                // without filtering, and then serve as both the recorder's first frame and the
                // album thumbnail.
                Bitmap TempMap = imgUtils.getBitmapMergeView(iv_main_View, AnalysisView_RT, null);
                TempMap = Bitmap.createScaledBitmap(TempMap, ImgView_W, ImgView_H, false);
                // The file name is the current time as 14 digits, so two starts within the same
                // second produce the same path.
                String theName = MyStrUtils.getDateToString(System.currentTimeMillis(), "yyyyMMddHHmmss");
                uirRec.startRecord(PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH) + "/" + theName + ".mp4", TempMap);

                // The fixed thumbnail file is deleted before saving so the new frame replaces any
                // earlier one.
                File theNewPicFile = new File(PathUtils.getThumbnailFolder(context), "theNewPicThumbnail.jpg");
                theNewPicFile.delete();
                MyBitmapUtils.saveThumbTo(TempMap, theNewPicFile);
                bitmap_LB = TempMap;
                toastPopup.show(getWindow().getDecorView());
                startRecTimer();
            } else {
                showToast(getString(R.string.message_rec_stop));
                ib_capture.setImageResource(com.example.mybasemodule.R.drawable.ic_pz_1);
                stopMp4();
            }
        });
    }

    /**
     * Finishes an MP4 recording. The file returned by `stopRecord` is handed to the media scanner
     * before the thumbnail is refreshed, the status popup is hidden and the record timer is
     * stopped.
     */
    void stopMp4(){
        DebugLog.e("停止录制MP4");
        File f = uirRec.stopRecord();
        scanMediaFile.scanImageFile(context,f);
        setThumbnail();
        toastPopup.dismiss();
        stopRecTimer();
    }

    /**
     * Toggles UIR recording. Unlike `onRecMP4`, the check for a running MP4 recording happens
     * inside the UI-thread runnable, just before the start/stop decision.
     */
    void onRecUIR() {
        runOnUiThread(() -> {
            if (uirRec.onMP4_Rec) stopRec();
            if (!uirRec.onUIR_Rec) {
                //开始录制UIR
                tv_ActRt_delayText.setText("");
                showToast(getString(R.string.message_rec_start));
                ib_capture.setImageResource(com.example.mybasemodule.R.drawable.ic_rec1);

                DebugLog.e("开始录制UIR");
                // Captures the current frame now so that the thumbnail built at stop time shows
                // how the recording began, with the overlay as it is at stop.
                uirFirstMap = ImgUtils.getBitmapFromView(iv_main_View);
                // The 8-bit image comes from the stream's current frame, while the 16-bit data
                // below comes from `SocketClient.dataPs`; both are handed to `uirRec` before
                // `startUir`.
                uirRec.setUirRecY8(irStream.getImgPS().getDat_());

                // The analysis shapes are serialized as a JSON array and written to both the
                // parameter settings and the save image. A null result is replaced by an empty
                // string so the setters always get a value.
                AnalyseBean[] beans = BeanUtils.createAnalysisBeanArray(AnalysisView_RT.getAnalysisBeanSet());
                DebugLog.e("array size:" + beans.length);
                String json = new Gson().toJson(beans);
                if (json == null) json = "";
                bean_640X.saveMedia.getSaveImage().parameterSetting.setAnalyzeData(json);
                bean_640X.saveMedia.getSaveImage().setAnalyzeData(json);

                uirRec.setUirRecY16(bean_640X.getParameterSetting(), SocketClient.dataPs.getY16Dat());
                // UIR files go to the app's external files folder, whereas MP4 files go to the
                // pictures path.
                uirRec.startUir(PathUtils.getExternalFilesDir(this,DeviceConfig.MEDIA_PATH));
                toastPopup.show(getWindow().getDecorView());
                startRecTimer();

            } else {
                showToast(getString(R.string.message_rec_stop));
                ib_capture.setImageResource(com.example.mybasemodule.R.drawable.ic_pz_1);
                DebugLog.e("停止录制UIR");

                // The first-frame capture is merged with the current overlay and scaled with
                // filtering on, unlike the MP4 path. The result is saved as the thumbnail and
                // passed to `stopUir`.
                Bitmap LB = ImgUtils.getBitmapMergeView(uirFirstMap, AnalysisView_RT, null);
                LB = Bitmap.createScaledBitmap(LB, ImgView_W, ImgView_H, true);
                File theNewPicFile = new File(PathUtils.getThumbnailFolder(context), "theNewPicThumbnail.jpg");
                theNewPicFile.delete();
                MyBitmapUtils.saveThumbTo(LB, theNewPicFile);
                bitmap_LB = LB;
                setThumbnail();
                uirRec.stopUir(LB);
                toastPopup.dismiss();
                stopRecTimer();
            }
        });
    }

    /**
     * Sends the bare `paletteInfo` command with no value, as opposed to the `paletteInfo:<n>` form
     * used to set a palette.
     */
    void getPalette4Device() {
        ActConnect.socketClient.send("paletteInfo".getBytes());
    }
    /**
     * Converts the UI position to the device's palette number and sends it, but drops an immediate
     * repeat. For example, if the position maps to 3: the first call sends `paletteInfo:3` and
     * stores 3, the second call resets to -1 and sends nothing, and a third call sends again.
     */
    void setPalette2Device(int pos) {
        pos = Bean_640X.getUTi640XPaletteFromThis( pos);
        if (lastPalette == pos) {
            lastPalette = -1;
            return;
        } else {
            lastPalette = pos;
        }
        String str = "paletteInfo:" + lastPalette;
        ActConnect.socketClient.send(str.getBytes());
    }
    /**
     * Sends the bare `imageMode` command with no value.
     */
    void getImageMode4Device(){ ActConnect.socketClient.send("imageMode".getBytes()); }
    /**
     * Same repeat filter as `setPalette2Device`, keyed on `lastLightMode`.
     */
    void setImageMode2Device(LightMode v){
        if(lastLightMode==v){
            //防止一次修改，会发送两次，过滤
            lastLightMode= LightMode.NULL;
            return;
        }else{
            lastLightMode=v;
        }
        // The device value is the enum value minus one; for example, a mode whose `getValue()` is
        // 3 sends `imageMode:2`.
        String str="imageMode:"+(lastLightMode.getValue()-1);
        ActConnect.socketClient.send(str.getBytes());
    }

    /**
     * Only 640H and 384H series devices act on this; for other types nothing happens after the
     * rate-limit check. The method flips between dual view and screen projection.
     */
    public void onChangeMode(View v){
        if (System.currentTimeMillis() - lasChangeModeTime < 1500) return;
        lasChangeModeTime = System.currentTimeMillis();
        if(!DeviceConfig.isXSeries(deviceType)){
            DeviceConfig.isSeries_384X(deviceType);
        }
        if(DeviceConfig.isSeries_640H(deviceType)||DeviceConfig.isSeries_384H(deviceType)){
            //640H/384H系列，双画面全屏切换
            FocusIndex=0;
            // `FocusIndex` is reset before the toolbar style is redrawn, so the style check reads
            // the cleared focus.
            checkToolBarStyle();
            if(projectionMode==ProjectionMode.Bilateral){
                projectionMode=ProjectionMode.Screen;
            }else{
                projectionMode=ProjectionMode.Bilateral;
            }
            ImageButton changeMode = findViewById(R.id.ib_changeMode);
            if(projectionMode==ProjectionMode.Screen){
                //全屏显示
                pauseStream(0,true);
                stopAlarm();
                stopRec();
                if(CapDelayTimer!=null)stopCapDelayTimer();
                if(CapIntervalTimer!=null)stopCapIntervalTimer();
                ActConnect.socketClient.send(ScpiManage.SYSTem_ProjectionMode(1));
                AnalysisView_RT.setVisibility(View.INVISIBLE);
                changeMode.setImageResource(com.example.mybasemodule.R.drawable.ic_screen_mode_);
                captureModeView.setEnabled(false);
                analysisInfoPopup.dismiss();
            }else{
                //回位
                pauseStream(0,false);
                showLoading();
                new Handler(Looper.getMainLooper()).postDelayed(()->{
                    ActConnect.socketClient.send(ScpiManage.SYSTem_ProjectionMode(0));
                    ActConnect.socketClient.posSend(ScpiManage.SYSTem_ProjectionMode(0));
                    dismissLoading();
                },250);
                AnalysisView_RT.setVisibility(View.VISIBLE);
                changeMode.setImageResource(com.example.mybasemodule.R.drawable.ic_ftp_);
                captureModeView.setEnabled(true);
                // The analysis info popup is not shown in VI light mode.
                if(lightMode != LightMode.VI){
                    analysisInfoPopup.show(getWindow().getDecorView());
                }
                Log.d("xx",">>>>>>>onChangeMode:"+projectionMode);

            }
            // Runs after the 250 ms mode-0 send above, so the controls are restyled after the
            // device command has gone out.
            new Handler(Looper.getMainLooper()).postDelayed(()->checkProjectionMode(),300);
        }
    }
    /**
     * Enables every toolbar, focus, SR, settings, capture and album control in Bilateral mode and
     * disables them with grey icons in Screen mode. It then refreshes the toolbar, SR and focus
     * styles.
     */
    void checkProjectionMode(){
        ImageButton ibT1 = findViewById(R.id.ib_toolBarItem_1);
        ImageButton ibT2 = findViewById(R.id.ib_toolBarItem_2);
        ImageButton ibT3 = findViewById(R.id.ib_toolBarItem_3);
        ImageButton ibT4 = findViewById(R.id.ib_toolBarItem_4);
        ImageButton ibT5 = findViewById(R.id.ib_toolBarItem_5);
        ImageButton ib6 = findViewById(R.id.ib_ActRT_Focus);
        ImageButton ib7 = findViewById(R.id.ib_ActRT_SR);
        ImageButton ib8 = findViewById(R.id.ib_ActRT_setting);
        View v_toImageAlbum=findViewById(R.id.v_toImageAlbum_);
        if(projectionMode==ProjectionMode.Bilateral){
            ibT1.setEnabled(true);
            ibT2.setEnabled(true);
            ibT3.setEnabled(true);
            ibT4.setEnabled(true);
            ibT5.setEnabled(true);
            ib_capture.setEnabled(true);
            ib_capture.setImageResource(com.example.mybasemodule.R.drawable.ic_pz_1);
            ib6.setEnabled(true);
            ib7.setEnabled(true);
            ib8.setEnabled(true);
            ib8.setImageResource(com.example.mybasemodule.R.drawable.ic_setting);
            ib_toImageAlbum.setEnabled(true);
            v_toImageAlbum.setBackgroundResource(com.example.mybasemodule.R.drawable.bg_radius_white);
        }else if(projectionMode==ProjectionMode.Screen){
            ibT1.setEnabled(false);
            ibT2.setEnabled(false);
            ibT3.setEnabled(false);
            ibT4.setEnabled(false);
            ibT5.setEnabled(false);
            ib_capture.setEnabled(false);
            ib_capture.setImageResource(com.example.mybasemodule.R.drawable.ic_pz_1_gray_);
            ib6.setEnabled(false);
            ib7.setEnabled(false);
            ib8.setEnabled(false);
            ib8.setImageResource(com.example.mybasemodule.R.drawable.ic_setting_gray_);
            ib_toImageAlbum.setEnabled(false);
            v_toImageAlbum.setBackgroundResource(com.example.mybasemodule.R.drawable.bg_radius_gray_);
        }
        checkToolBarStyle();
        checkSR();
        checkFocus();
    }
    /**
     * Clicking an inactive mode selects it, and clicking the active mode again falls back to Auto.
     * Auto itself stays Auto either way.
     */
    public void onTmpModeItemClick(View v){
        int id = v.getId();
        if(id==R.id.ib_tmpMode_item_1){
            if(tempMode!= TempMode.Auto){tempMode= TempMode.Auto;}
            else{tempMode= TempMode.Auto;}
        }else if(id==R.id.ib_tmpMode_item_2){
            if(tempMode!= TempMode.Manual){tempMode= TempMode.Manual;}
            else{tempMode= TempMode.Auto;}
        }else if(id==R.id.ib_tmpMode_item_3){
            if(tempMode!= TempMode.Touch){tempMode= TempMode.Touch;}
            else{tempMode= TempMode.Auto;}
        }else if(id==R.id.ib_tmpMode_item_4){
            if(tempMode!= TempMode.Up){tempMode= TempMode.Up;}
            else{tempMode= TempMode.Auto;}
        }else if(id==R.id.ib_tmpMode_item_5){
            if(tempMode!= TempMode.Down){tempMode= TempMode.Down;}
            else{tempMode= TempMode.Auto;}
        }else if(id==R.id.ib_tmpMode_item_6){
            if(tempMode!= TempMode.Center){tempMode= TempMode.Center;}
            else{tempMode= TempMode.Auto;}
        }
        checkTmpModeItemStyle();
    }
    /**
     * Redraws the temperature-mode icons and pushes the mode to the analysis view. The Manual
     * button is always hidden here, and Manual has no branch below, so it reaches the view as 0,
     * the same as Auto.
     */
    void checkTmpModeItemStyle(){
        ImageButton ib1 = findViewById(R.id.ib_tmpMode_item_1);
        ImageButton ib2 = findViewById(R.id.ib_tmpMode_item_2);
        ImageButton ib3 = findViewById(R.id.ib_tmpMode_item_3);
        ImageButton ib4 = findViewById(R.id.ib_tmpMode_item_4);
        ImageButton ib5 = findViewById(R.id.ib_tmpMode_item_5);
        ImageButton ib6 = findViewById(R.id.ib_tmpMode_item_6);
        if(tempMode== TempMode.Auto){ ib1.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode1_enable);
        }else{ ib1.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode1_);            }
        if(ib2.getVisibility()!=View.GONE){ib2.setVisibility(View.GONE);}
        if(tempMode== TempMode.Touch){ ib3.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode3_enable);
        }else{ ib3.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode3_);            }
        if(tempMode== TempMode.Up){ ib4.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode4_enable);
        }else{ ib4.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode4_);            }
        if(tempMode== TempMode.Down){ ib5.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode5_enable);
        }else{ ib5.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode5_);            }
        if(tempMode== TempMode.Center){ ib6.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode6_enable);
        }else{ ib6.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode6_);            }

        // View codes are Auto 0, Up 1, Down 2, Center 3 and Touch 4. Auto also resets the palette
        // range to the full span, top 0 and bottom 1.
        if(tempMode== TempMode.Auto){
            AnalysisView_RT.setTempMode(0);//自动
            AnalysisView_RT.setPaletteTopPos(0f);
            AnalysisView_RT.setPaletteBottomPos(1f);
        }else if(tempMode== TempMode.Touch){
            AnalysisView_RT.setTempMode(4);
        }else if(tempMode== TempMode.Up){
            AnalysisView_RT.setTempMode(1);
        }else if(tempMode== TempMode.Down){
            AnalysisView_RT.setTempMode(2);
        }else if(tempMode== TempMode.Center){
            AnalysisView_RT.setTempMode(3);
        }else{
            AnalysisView_RT.setTempMode(0);//自动
        }
    }

    /**
     * Same toggle rule as the temperature modes, with IR as the fallback. After the icons are
     * redrawn, the new mode is sent to the device through the repeat filter.
     */
    public void onLightModeItemClick(View v){
        int id = v.getId();
        if(id==R.id.ib_LightMode_item_1){
            if(lightMode != LightMode.IR){lightMode = LightMode.IR;}
            else{lightMode = LightMode.IR;}
        }else if(id==R.id.ib_LightMode_item_2){
            if(lightMode !=  LightMode.VI){lightMode = LightMode.VI;}
            else{lightMode = LightMode.IR;}
        }else if(id==R.id.ib_LightMode_item_3){
            if(lightMode !=  LightMode.MIX){lightMode = LightMode.MIX;}
            else{lightMode = LightMode.IR;}
        }else if(id==R.id.ib_LightMode_item_4){
            if(lightMode !=  LightMode.T_MIX){lightMode = LightMode.T_MIX;}
            else{lightMode = LightMode.IR;}
        }else if(id==R.id.ib_LightMode_item_5){
            if(lightMode !=  LightMode.PIP){lightMode = LightMode.PIP;}
            else{lightMode = LightMode.IR;}
        }else if(id==R.id.ib_LightMode_item_6){
            if(lightMode !=  LightMode.Channel_2){lightMode = LightMode.Channel_2;}
            else{lightMode = LightMode.IR;}
        }
        checkLightModeItemStyle();
        setImageMode2Device(lightMode);

        // The T_MIX extra call runs for UTi384HPlus and UTi380Ex whenever item 4 is clicked,
        // including when that click toggles back to IR.
        if(id==R.id.ib_LightMode_item_4&&(deviceType == DeviceType.UTi384HPlus || deviceType == DeviceType.UTi380Ex)){
            Get_TMIXAlgOperation_384H();
        }

    }
    /**
     * Redraws the light-mode icons and sets dependent views. The second image view is visible only
     * in Channel_2, and the Channel_2 layout check runs only in Bilateral projection.
     */
    void checkLightModeItemStyle(){
        ImageButton ib1 = findViewById(R.id.ib_LightMode_item_1);
        ImageButton ib2 = findViewById(R.id.ib_LightMode_item_2);
        ImageButton ib3 = findViewById(R.id.ib_LightMode_item_3);
        ImageButton ib4 = findViewById(R.id.ib_LightMode_item_4);
        ImageButton ib5 = findViewById(R.id.ib_LightMode_item_5);
        ImageButton ib6 = findViewById(R.id.ib_LightMode_item_6);
        if(lightMode == LightMode.IR){ ib1.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode1_enable);
        }else{ ib1.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode1_);            }
        if(lightMode == LightMode.VI){ ib2.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode2_enable);
        }else{ ib2.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode2_);            }
        if(lightMode ==  LightMode.MIX){ ib3.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode3_enable);
        }else{ ib3.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode3_);            }
        if(lightMode ==  LightMode.T_MIX){ ib4.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode4_enable);
        }else{ ib4.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode4_);            }
        if(lightMode ==  LightMode.PIP){ ib5.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode5_enable);
        }else{ ib5.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode5_);            }
        if(lightMode ==  LightMode.Channel_2){ ib6.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode6_enable);
        }else{ ib6.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode6_);            }
        AnalysisView_RT.enablePipTouch(FocusIndex==2&&lightMode==LightMode.PIP);
        if(lightMode ==  LightMode.Channel_2){
            iv_vi_View.setVisibility(View.VISIBLE);
        }else{
            iv_vi_View.setVisibility(View.GONE);
        }
        if(projectionMode==ProjectionMode.Bilateral){
            checkChannel2Mode();
        }
    }

    /*
     * Runs the toolbars of the real-time image page: a tool strip whose buttons add point, line,
     * rectangle and circle analyses, switch edge analysis or mode 1 of the bean set, or open preset
     * dialogs, and a palette strip whose choice is sent on and, when the main toolbar focus is 5, puts
     * AnalysisView_RT into a lower, upper or centred temperature mode with picker and info popups.
     * Click handlers first update an integer focus index, then call the matching check...Style method,
     * which redraws every icon from that index, applies its effects to AnalysisView_RT and scrolls the
     * strip. checkChannel2Mode keeps analysis, scaling and the first four main toolbar buttons in line
     * with lightMode. All state lives in the activity's fields, so a style method must run after each
     * change to an index.
     */

    /**
     * Only Channel_2 turns on imgUtils' second-view scaling; VI turns analysis off and hides the
     * analysis popup, and every other mode turns analysis back on and shows it. Each switch is
     * guarded by the view's current state, so repeated calls never show or dismiss the popup
     * twice.
     */
    void checkChannel2Mode() {
        if (lightMode == LightMode.Channel_2)
            imgUtils.setView2ScaleEnable(true);
        else
            imgUtils.setView2ScaleEnable(false);
        if (lightMode == LightMode.VI)
            if (AnalysisView_RT.isEnableAnalyse()) {
                AnalysisView_RT.setEnableAnalyse(false);
                analysisInfoPopup.dismiss();
            }
        if (lightMode != LightMode.VI)
            if (!AnalysisView_RT.isEnableAnalyse()) {
                AnalysisView_RT.setEnableAnalyse(true);
                analysisInfoPopup.show(getWindow().getDecorView());
            }
        ImageButton ib_tool_item_1 = findViewById(R.id.ib_toolBarItem_1);
        ImageButton ib_tool_item_2 = findViewById(R.id.ib_toolBarItem_2);
        ImageButton ib_tool_item_3 = findViewById(R.id.ib_toolBarItem_3);
        ImageButton ib_tool_item_4 = findViewById(R.id.ib_toolBarItem_4);
        ImageButton ib_tool_item_5 = findViewById(R.id.ib_toolBarItem_5);
        // The enabled state of button 2 stands for the whole group, so the four buttons are
        // toggled and checkToolBarStyle runs only when the group actually changes state.
        if (lightMode == LightMode.VI || lightMode == LightMode.Channel_2) {
            if (lightMode == LightMode.Channel_2) {
                AnalysisView_RT.setScaleMode(true);
            }
            if (ib_tool_item_2.isEnabled()) {
                ib_tool_item_1.setEnabled(false);
                ib_tool_item_2.setEnabled(false);
                ib_tool_item_3.setEnabled(false);
                ib_tool_item_4.setEnabled(false);
                checkToolBarStyle();
            }
        } else {
            // Outside VI and Channel_2 scale mode is switched off unless a touch focus is active.
            if (!onTouchFocus)
                AnalysisView_RT.setScaleMode(false);
            if (!ib_tool_item_2.isEnabled()) {
                ib_tool_item_1.setEnabled(true);
                ib_tool_item_2.setEnabled(true);
                ib_tool_item_3.setEnabled(true);
                ib_tool_item_4.setEnabled(true);
                checkToolBarStyle();
            }
        }
    }

    /**
     * 实时界面-工具栏点击效果
     */
    public void onToolItemClick(View v) {
        // Items 1 to 8 toggle: pressing the selected item again sets the index to 0, meaning no
        // tool. Item 9 always clears the index and opens the confirm popup.
        int viewID = v.getId();
        if (viewID == R.id.ib_tool_item_1) {
            if (FocusIndex_ToolItem != 1) {
                FocusIndex_ToolItem = 1;
            } else {
                FocusIndex_ToolItem = 0;

            }
        } else if (viewID == R.id.ib_tool_item_2) {
            if (FocusIndex_ToolItem != 2) {
                FocusIndex_ToolItem = 2;
            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (viewID == R.id.ib_tool_item_3) {
            if (FocusIndex_ToolItem != 3) {
                FocusIndex_ToolItem = 3;
            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (viewID == R.id.ib_tool_item_4) {
            if (FocusIndex_ToolItem != 4) {
                FocusIndex_ToolItem = 4;
            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (viewID == R.id.ib_tool_item_5) {
            if (FocusIndex_ToolItem != 5) {
                FocusIndex_ToolItem = 5;
            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (viewID == R.id.ib_tool_item_6) {
            if (FocusIndex_ToolItem != 6) {
                FocusIndex_ToolItem = 6;
            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (viewID == R.id.ib_tool_item_7) {
            if (FocusIndex_ToolItem != 7) {
                FocusIndex_ToolItem = 7;
            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (viewID == R.id.ib_tool_item_8) {
            if (FocusIndex_ToolItem != 8) {
                FocusIndex_ToolItem = 8;
            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (viewID == R.id.ib_tool_item_9) {
            FocusIndex_ToolItem = 0;
            showConfirmPopup();
        }
        // When the view exists, items 1 to 4 act at once: a bean of that shape is added and the
        // index is reset to 0, so their toggle never persists and checkToolItemStyle draws them
        // unselected. Item 5 stays selected; its press clears the bean set's focused bean and
        // requests a redraw.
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
        // Runs after every click, including one that matches no item, so icons, analysis type and
        // mode always follow the final index.
        checkToolItemStyle();
    }

    /**
     * 检测工具选择样式
     */
    void checkToolItemStyle() {
        // Redraws the tool strip from FocusIndex_ToolItem and pushes the matching analysis type
        // and bean set mode into AnalysisView_RT.
        ImageButton ib_tool_item_1 = findViewById(R.id.ib_tool_item_1);
        ImageButton ib_tool_item_2 = findViewById(R.id.ib_tool_item_2);
        ImageButton ib_tool_item_3 = findViewById(R.id.ib_tool_item_3);
        ImageButton ib_tool_item_4 = findViewById(R.id.ib_tool_item_4);
        ImageButton ib_tool_item_5 = findViewById(R.id.ib_tool_item_5);
        ImageButton ib_tool_item_6 = findViewById(R.id.ib_tool_item_6);
        ImageButton ib_tool_item_7 = findViewById(R.id.ib_tool_item_7);
        ImageButton ib_tool_item_8 = findViewById(R.id.ib_tool_item_8);
        // 640H and 384H series hide the edge tool; X and 384X series show it.
        if (DeviceConfig.isSeries_640H(deviceType) || DeviceConfig.isSeries_384H(deviceType)) {
            ib_tool_item_5.setVisibility(View.GONE);
        } else if (DeviceConfig.isXSeries(deviceType)) {
            ib_tool_item_5.setVisibility(View.VISIBLE);
        } else if (DeviceConfig.isSeries_384X(deviceType)) {
            ib_tool_item_5.setVisibility(View.VISIBLE);
        }
        // Items 6 and 7 are one-shot: the index is reset to 0 before the icon pass, so their
        // enabled icons are not drawn and the preset dialog opens instead, its tag telling
        // Preset_1 from Preset_2.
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
        if (FocusIndex_ToolItem == 1) {
            ib_tool_item_1.setImageResource(com.example.mybasemodule.R.drawable.ic_point_enable);
        } else {
            ib_tool_item_1.setImageResource(com.example.mybasemodule.R.drawable.ic_point_);
        }
        if (FocusIndex_ToolItem == 2) {
            ib_tool_item_2.setImageResource(com.example.mybasemodule.R.drawable.ic_line_enable);
        } else {
            ib_tool_item_2.setImageResource(com.example.mybasemodule.R.drawable.ic_line_);
        }
        if (FocusIndex_ToolItem == 3) {
            ib_tool_item_3.setImageResource(com.example.mybasemodule.R.drawable.ic_rect_enable);
        } else {
            ib_tool_item_3.setImageResource(com.example.mybasemodule.R.drawable.ic_rect_);
        }
        if (FocusIndex_ToolItem == 4) {
            ib_tool_item_4.setImageResource(com.example.mybasemodule.R.drawable.ic_circle_enable);
        } else {
            ib_tool_item_4.setImageResource(com.example.mybasemodule.R.drawable.ic_circle_);
        }
        if (FocusIndex_ToolItem == 5) {
            ib_tool_item_5.setImageResource(com.example.mybasemodule.R.drawable.ic_smart_edge_focus);
        } else {
            // Any index other than 5 also stops edge drawing in progress on the bean set.
            AnalysisView_RT.getAnalysisBeanSet().onDrawingEdge = false;
            ib_tool_item_5.setImageResource(com.example.mybasemodule.R.drawable.ic_smart_edge_);
        }
        if (FocusIndex_ToolItem == 6) {
            ib_tool_item_6.setImageResource(com.example.mybasemodule.R.drawable.ic_template1_enable);
        } else {
            ib_tool_item_6.setImageResource(com.example.mybasemodule.R.drawable.ic_template1_);
        }
        if (FocusIndex_ToolItem == 7) {
            ib_tool_item_7.setImageResource(com.example.mybasemodule.R.drawable.ic_template2_enable);
        } else {
            ib_tool_item_7.setImageResource(com.example.mybasemodule.R.drawable.ic_template2_);
        }
        if (FocusIndex_ToolItem == 8) {
            ib_tool_item_8.setImageResource(com.example.mybasemodule.R.drawable.ic_dbgj_enable);
        } else {
            ib_tool_item_8.setImageResource(com.example.mybasemodule.R.drawable.ic_dbgj_);
        }
        // Index 0, 6, 7, 8 or any other value sets the analysis type to null, so only 1 to 5
        // choose a shape for new touches.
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
            AnalysisBeanSet analysisBeanSet = AnalysisView_RT.getAnalysisBeanSet();
            // Only tool 8 sets the bean set's mode to 1; every other index restores 0, so leaving
            // tool 8 always returns to mode 0 before the popup is refreshed.
            if (FocusIndex_ToolItem == 8) {
                analysisBeanSet.mode = 1;
            } else {
                analysisBeanSet.mode = 0;
            }
            updateAnalysisInfoPopup();

        }
        // Caps the bean set at 16 beans: at that size the focused bean and edge drawing are
        // cleared, tool 5 shows its normal icon and the index returns to 0, and the method returns
        // before scrolling so the strip stays where it is.
        if (AnalysisView_RT.getAnalysisBeanSet().BeanList.size() >= 16) {
            AnalysisView_RT.getAnalysisBeanSet().FocusBean = null;
            AnalysisView_RT.getAnalysisBeanSet().onDrawingEdge = false;
            ib_tool_item_5.setImageResource(com.example.mybasemodule.R.drawable.ic_smart_edge_);
            FocusIndex_ToolItem = 0;
            return;
        }
        HorizontalScrollView hs_tool = findViewById(R.id.hs_tool);
        // LeftWith is the full content width and RightWidth the visible width; with 1200 and 800,
        // indexes 4 and above scroll to 400, the right end, indexes 1 to 3 scroll to the start and
        // index 0 leaves the position unchanged.
        int LeftWith = hs_tool.getChildAt(0).getMeasuredWidth();
        int RightWidth = hs_tool.getWidth();
        if (FocusIndex_ToolItem >= 4) {
            hs_tool.scrollTo(LeftWith - RightWidth, 0);
        } else if (FocusIndex_ToolItem != 0) {
            hs_tool.scrollTo(0, 0);
        }
    }

    /**
     * 实时界面-调色板点击效果
     */
    public void onPaletteItemClick(View v) {
        // Pressing the selected palette again returns to palette 4, the default of
        // FocusIndex_PaletteItem, and pressing 4 always leaves 4 selected, so one palette is
        // always chosen.
        int viewID = v.getId();
        if (viewID == R.id.ib_PaletteItem_1) {
            if (FocusIndex_PaletteItem != 1) {
                FocusIndex_PaletteItem = 1;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewID == R.id.ib_PaletteItem_2) {
            if (FocusIndex_PaletteItem != 2) {
                FocusIndex_PaletteItem = 2;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewID == R.id.ib_PaletteItem_3) {
            if (FocusIndex_PaletteItem != 3) {
                FocusIndex_PaletteItem = 3;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewID == R.id.ib_PaletteItem_4) {
            if (FocusIndex_PaletteItem != 4) {
                FocusIndex_PaletteItem = 4;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewID == R.id.ib_PaletteItem_5) {
            if (FocusIndex_PaletteItem != 5) {
                FocusIndex_PaletteItem = 5;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewID == R.id.ib_PaletteItem_6) {
            if (FocusIndex_PaletteItem != 6) {
                FocusIndex_PaletteItem = 6;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewID == R.id.ib_PaletteItem_7) {
            if (FocusIndex_PaletteItem != 7) {
                FocusIndex_PaletteItem = 7;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewID == R.id.ib_PaletteItem_8) {
            if (FocusIndex_PaletteItem != 8) {
                FocusIndex_PaletteItem = 8;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewID == R.id.ib_PaletteItem_9) {
            if (FocusIndex_PaletteItem != 9) {
                FocusIndex_PaletteItem = 9;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewID == R.id.ib_PaletteItem_10) {
            if (FocusIndex_PaletteItem != 10) {
                FocusIndex_PaletteItem = 10;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        }
        // Style runs before setPalette2Device, so icons, temperature mode and popups are updated
        // before the index is sent; a click on no known palette still resends the current index.
        checkPaletteItemStyle();
        setPalette2Device(FocusIndex_PaletteItem);
    }

    /**
     * 检测调色板选择效果
     */
    void checkPaletteItemStyle() {
        // Redraws all ten palette icons from FocusIndex_PaletteItem, then applies the temperature
        // mode and scroll for that choice.
        ImageButton ib_PaletteItem_1 = findViewById(R.id.ib_PaletteItem_1);
        ImageButton ib_PaletteItem_2 = findViewById(R.id.ib_PaletteItem_2);
        ImageButton ib_PaletteItem_3 = findViewById(R.id.ib_PaletteItem_3);
        ImageButton ib_PaletteItem_4 = findViewById(R.id.ib_PaletteItem_4);
        ImageButton ib_PaletteItem_5 = findViewById(R.id.ib_PaletteItem_5);
        ImageButton ib_PaletteItem_6 = findViewById(R.id.ib_PaletteItem_6);
        ImageButton ib_PaletteItem_7 = findViewById(R.id.ib_PaletteItem_7);
        ImageButton ib_PaletteItem_8 = findViewById(R.id.ib_PaletteItem_8);
        ImageButton ib_PaletteItem_9 = findViewById(R.id.ib_PaletteItem_9);
        ImageButton ib_PaletteItem_10 = findViewById(R.id.ib_PaletteItem_10);
        if (FocusIndex_PaletteItem == 1) {
            ib_PaletteItem_1.setImageResource(com.example.mybasemodule.R.drawable.ic_palette1_enable);
        } else {
            ib_PaletteItem_1.setImageResource(com.example.mybasemodule.R.drawable.ic_palette1_);
        }
        if (FocusIndex_PaletteItem == 2) {
            ib_PaletteItem_2.setImageResource(com.example.mybasemodule.R.drawable.ic_palette2_enable);
        } else {
            ib_PaletteItem_2.setImageResource(com.example.mybasemodule.R.drawable.ic_palette2_);
        }
        if (FocusIndex_PaletteItem == 3) {
            ib_PaletteItem_3.setImageResource(com.example.mybasemodule.R.drawable.ic_palette3_enable);
        } else {
            ib_PaletteItem_3.setImageResource(com.example.mybasemodule.R.drawable.ic_palette3_);
        }
        if (FocusIndex_PaletteItem == 4) {
            ib_PaletteItem_4.setImageResource(com.example.mybasemodule.R.drawable.ic_palette4_enable);
        } else {
            ib_PaletteItem_4.setImageResource(com.example.mybasemodule.R.drawable.ic_palette4_);
        }
        if (FocusIndex_PaletteItem == 5) {
            ib_PaletteItem_5.setImageResource(com.example.mybasemodule.R.drawable.ic_palette5_enable);
        } else {
            ib_PaletteItem_5.setImageResource(com.example.mybasemodule.R.drawable.ic_palette5_);
        }
        if (FocusIndex_PaletteItem == 6) {
            ib_PaletteItem_6.setImageResource(com.example.mybasemodule.R.drawable.ic_palette6_enable);
        } else {
            ib_PaletteItem_6.setImageResource(com.example.mybasemodule.R.drawable.ic_palette6_);
        }
        if (FocusIndex_PaletteItem == 7) {
            ib_PaletteItem_7.setImageResource(com.example.mybasemodule.R.drawable.ic_palette7_enable);
        } else {
            ib_PaletteItem_7.setImageResource(com.example.mybasemodule.R.drawable.ic_palette7_);
        }
        if (FocusIndex_PaletteItem == 8) {
            ib_PaletteItem_8.setImageResource(com.example.mybasemodule.R.drawable.ic_palette8_enable);
        } else {
            ib_PaletteItem_8.setImageResource(com.example.mybasemodule.R.drawable.ic_palette8_);
        }
        if (FocusIndex_PaletteItem == 9) {
            ib_PaletteItem_9.setImageResource(com.example.mybasemodule.R.drawable.ic_palette9_enable);
        } else {
            ib_PaletteItem_9.setImageResource(com.example.mybasemodule.R.drawable.ic_palette9_);
        }
        if (FocusIndex_PaletteItem == 10) {
            ib_PaletteItem_10.setImageResource(com.example.mybasemodule.R.drawable.ic_palette10_enable);
        } else {
            ib_PaletteItem_10.setImageResource(com.example.mybasemodule.R.drawable.ic_palette10_);
        }
        update_Ui();
        ImageButton view = findViewById(R.id.ib_toolBarItem_1);
        // Outside toolbar focus 5 both popups are dismissed whatever palette is chosen, and the
        // temperature mode of the view is left untouched.
        if (FocusIndex == 5) {
            TempMath_x640 tempMath = AnalysisView_RT.getTempMath();
            // Palette 8 sets temp mode 1 and opens the picker on the lower bound: with min 20,
            // difference 30 and bottom position 0.8 it starts at 20 + 30 × (1 − 0.8) = 26, limited
            // by the current max and min. The first main toolbar button stays disabled while the
            // mode is on.
            if (FocusIndex_PaletteItem == 8) {
                AnalysisView_RT.setTempMode(1, false);
                tempMode = TempMode.Up;
                palettePickerPopup.show(ib_PaletteItem_1, "min", tempMath.getMinValue() + (tempMath.getDifValue()) * (1 - AnalysisView_RT.getPaletteBottomPos()), tempMath.getMaxValue(), tempMath.getMinValue());
                tempInfoPopup.show(getWindow().getDecorView(), ScreenUtils.getScreenWidth(this));
                tempInfoPopup.setMode(1);
                view.setEnabled(false);
            } else if (FocusIndex_PaletteItem == 9) {
                // Palette 9 works from the top: with max 50, difference 30 and top position 0.1
                // the upper bound starts at 50 − 30 × 0.1 = 47.
                AnalysisView_RT.setTempMode(2, false);
                tempMode = TempMode.Down;
                palettePickerPopup.show(ib_PaletteItem_1, "max", tempMath.getMaxValue() - (tempMath.getDifValue()) * (AnalysisView_RT.getPaletteTopPos()), tempMath.getMaxValue(), tempMath.getMinValue());
                tempInfoPopup.show(getWindow().getDecorView(), ScreenUtils.getScreenWidth(this));
                tempInfoPopup.setMode(2);
                view.setEnabled(false);
            } else if (FocusIndex_PaletteItem == 10) {
                // Palette 10 uses the same lower-bound formula as palette 8 and also writes the
                // current min and max, formatted in the unit from bean_640X, into the info popup.
                AnalysisView_RT.setTempMode(3, false);
                tempMode = TempMode.Center;
                palettePickerPopup.show(ib_PaletteItem_1, "min", tempMath.getMinValue() + (tempMath.getDifValue()) * (1 - AnalysisView_RT.getPaletteBottomPos()), tempMath.getMaxValue(), tempMath.getMinValue());
                tempInfoPopup.show(getWindow().getDecorView(), ScreenUtils.getScreenWidth(this));
                tempInfoPopup.setMode(3);
                tempInfoPopup.setText_1(MyStrUtils.getTempStr(tempMath.getMinValue(), bean_640X.getUnit()));
                tempInfoPopup.setText_2(MyStrUtils.getTempStr(tempMath.getMaxValue(), bean_640X.getUnit()));
                view.setEnabled(false);
            } else {
                // Any other palette leaves these modes: the button is enabled again, both popups
                // close and temp mode 0 is set with true as second argument, unlike the false
                // passed for modes 1 to 3.
                view.setEnabled(true);
                palettePickerPopup.dismiss();
                tempInfoPopup.dismiss();
                AnalysisView_RT.setTempMode(0, true);
            }
        } else {
            palettePickerPopup.dismiss();
            tempInfoPopup.dismiss();
        }
        //检测框往中压
        HorizontalScrollView hs_palette = findViewById(R.id.hs_palette);
        LinearLayout ly_palette = findViewById(R.id.ly_palette);
        ly_palette.getMeasuredWidth();
        int RightWidth = hs_palette.getWidth();
        // Palettes 6 to 10 scroll by half the visible width, so an 800-pixel strip moves to 400;
        // palettes 1 to 5 scroll back to the start.
        if (FocusIndex_PaletteItem >= 6) {
            hs_palette.scrollTo(RightWidth / 2, 0);
        } else if (FocusIndex_PaletteItem != 0) {
            hs_palette.scrollTo(0, 0);
        }
    }

    /*
     * Drives a live thermal-analysis screen for a camera reached over the local network. On resume it
     * finds the model by checking which model's host shares a LAN with the phone's IP, configures
     * socket and device settings for it, reloads saved preferences and restarts the stream, timers and
     * alarm. Pause freezes the stream and stops timers, recording and alarm. Destroy also stops both
     * video streams, removes handler callbacks, closes popups and disconnects or reconnects the shared
     * socket by model. Eight parameter buttons share one toggling focus index that drives their icons
     * and the picker page shown.
     */

    /**
     * Tapping the focused button again clears focus, and tapping another moves it: with focus 3,
     * tapping item 3 gives 0 and tapping item 5 gives 5. An unknown view id leaves the index as it
     * is but still refreshes the styles.
     */
    public void onParameterItemClick(View view) {
        int intId = view.getId();
        if (intId == R.id.ib_parameter_item_1) {
            if (FocusIndex_ParameterItem != 1) {
                FocusIndex_ParameterItem = 1;
            } else FocusIndex_ParameterItem = 0;
        } else if (intId == R.id.ib_parameter_item_2) {
            if (FocusIndex_ParameterItem != 2) {
                FocusIndex_ParameterItem = 2;
            } else FocusIndex_ParameterItem = 0;
        } else if (intId == R.id.ib_parameter_item_3) {
            if (FocusIndex_ParameterItem != 3) {
                FocusIndex_ParameterItem = 3;
            } else FocusIndex_ParameterItem = 0;
        } else if (intId == R.id.ib_parameter_item_4) {
            if (FocusIndex_ParameterItem != 4) {
                FocusIndex_ParameterItem = 4;
            } else FocusIndex_ParameterItem = 0;
        } else if (intId == R.id.ib_parameter_item_5) {
            if (FocusIndex_ParameterItem != 5) {
                FocusIndex_ParameterItem = 5;
            } else FocusIndex_ParameterItem = 0;
        } else if (intId == R.id.ib_parameter_item_6) {
            if (FocusIndex_ParameterItem != 6) {
                FocusIndex_ParameterItem = 6;
            } else FocusIndex_ParameterItem = 0;
        } else if (intId == R.id.ib_parameter_item_7) {
            if (FocusIndex_ParameterItem != 7) {
                FocusIndex_ParameterItem = 7;
            } else FocusIndex_ParameterItem = 0;
        } else if (intId == R.id.ib_parameter_item_8) {
            if (FocusIndex_ParameterItem != 8) {
                FocusIndex_ParameterItem = 8;
            } else FocusIndex_ParameterItem = 0;
        }
        // Must follow every index change so the icons and the picker match the new focus.
        checkParameterItemStyle();
    }

    /**
     * Every icon is set on each call, focused or plain, so at most one button looks highlighted
     * and stale highlights are always cleared.
     */
    void checkParameterItemStyle() {
        ImageButton ib_parameter_item_1 = findViewById(R.id.ib_parameter_item_1);
        ImageButton ib_parameter_item_2 = findViewById(R.id.ib_parameter_item_2);
        ImageButton ib_parameter_item_3 = findViewById(R.id.ib_parameter_item_3);
        ImageButton ib_parameter_item_4 = findViewById(R.id.ib_parameter_item_4);
        ImageButton ib_parameter_item_5 = findViewById(R.id.ib_parameter_item_5);
        ImageButton ib_parameter_item_6 = findViewById(R.id.ib_parameter_item_6);
        ImageButton ib_parameter_item_7 = findViewById(R.id.ib_parameter_item_7);
        ImageButton ib_parameter_item_8 = findViewById(R.id.ib_parameter_item_8);
        if (FocusIndex_ParameterItem == 1) {
            ib_parameter_item_1.setImageResource(com.example.mybasemodule.R.drawable.ic_ems_focus);
        } else
            ib_parameter_item_1.setImageResource(com.example.mybasemodule.R.drawable.ic_ems_);
        if (FocusIndex_ParameterItem == 2) {
            ib_parameter_item_2.setImageResource(com.example.mybasemodule.R.drawable.ic_ref_focus);
        } else
            ib_parameter_item_2.setImageResource(com.example.mybasemodule.R.drawable.ic_ref_);
        if (FocusIndex_ParameterItem == 3) {
            ib_parameter_item_3.setImageResource(com.example.mybasemodule.R.drawable.ic_dis_focus);
        } else
            ib_parameter_item_3.setImageResource(com.example.mybasemodule.R.drawable.ic_dis_);
        if (FocusIndex_ParameterItem == 4) {
            ib_parameter_item_4.setImageResource(com.example.mybasemodule.R.drawable.ic_hum_focus_);
        } else
            ib_parameter_item_4.setImageResource(com.example.mybasemodule.R.drawable.ic_hum__);
        if (FocusIndex_ParameterItem == 5) {
            ib_parameter_item_5.setImageResource(com.example.mybasemodule.R.drawable.ic_dew_focus_);
        } else
            ib_parameter_item_5.setImageResource(com.example.mybasemodule.R.drawable.ic_dew__);
        if (FocusIndex_ParameterItem == 6) {
            ib_parameter_item_6.setImageResource(com.example.mybasemodule.R.drawable.ic_env_tmp_focus);
        } else
            ib_parameter_item_6.setImageResource(com.example.mybasemodule.R.drawable.ic_env_tmp_);
        if (FocusIndex_ParameterItem == 7) {
            ib_parameter_item_7.setImageResource(com.example.mybasemodule.R.drawable.ic_air_tmp_focus);
        } else
            ib_parameter_item_7.setImageResource(com.example.mybasemodule.R.drawable.ic_air_tmp_);
        if (FocusIndex_ParameterItem == 8) {
            ib_parameter_item_8.setImageResource(com.example.mybasemodule.R.drawable.ic_dqtgl_focus);
        } else
            ib_parameter_item_8.setImageResource(com.example.mybasemodule.R.drawable.ic_dqtgl_);
        // The picker page key follows the focused item. With no item focused, or FocusIndex other
        // than 4, the picker is dismissed, so clearing focus also closes it.
        if (FocusIndex == 4) {
            if (FocusIndex_ParameterItem == 1) {
                parameterPickerPopup.show(ib_parameter_item_1, "ems");
            } else if (FocusIndex_ParameterItem == 2) {
                parameterPickerPopup.show(ib_parameter_item_1, "ref");
            } else if (FocusIndex_ParameterItem == 3) {
                parameterPickerPopup.show(ib_parameter_item_1, "dis");
            } else if (FocusIndex_ParameterItem == 4) {
                parameterPickerPopup.show(ib_parameter_item_1, "hum");
            } else if (FocusIndex_ParameterItem == 5) {
                parameterPickerPopup.show(ib_parameter_item_1, "dew");
            } else if (FocusIndex_ParameterItem == 6) {
                parameterPickerPopup.show(ib_parameter_item_1, "envTmp");
            } else if (FocusIndex_ParameterItem == 7) {
                parameterPickerPopup.show(ib_parameter_item_1, "airTmp");
            } else if (FocusIndex_ParameterItem == 8) {
                parameterPickerPopup.show(ib_parameter_item_1, "airTran");
            } else parameterPickerPopup.dismiss();
        } else parameterPickerPopup.dismiss();
    }

    /**
     * Taps on empty space are forwarded to the analysis view as a TouchOther event.
     */
    public void onSpaceClick(View view) {
        AnalysisView_RT.OnCallback(AnalysisView.CallbackType.TouchOther);
    }

    /**
     * The FPS label is shown only when the stored AppMode is 1; the default 0 hides it.
     */
    void setAppMode() {
        if (MKV.getInt("AppMode", 0) == 1) {
            tv_ActRT_FPS.setVisibility(View.VISIBLE);
        } else
            tv_ActRT_FPS.setVisibility(View.GONE);
    }

    void initOrientation() {
        //实例化方向控制类
        orientation = new OrientationUtils(this, direction -> {

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first model whose host shares a LAN with the phone's current IP wins, so the order
        // of checks decides ties. SocketConfig and DeviceConfig are always set together for the
        // same model. If nothing matches, deviceType keeps its previous value (null on first
        // resume) and neither config is changed.
        if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), Config_640X.FTP_HOST)) {
            SocketConfig.setUTi640X();
            DeviceConfig.setUTi640X();
            deviceType = DeviceType.UTi640X;
        } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), Config_640XH.FTP_HOST)) {
            SocketConfig.setUTi640XH();
            DeviceConfig.setUTi640XH();
            deviceType = DeviceType.UTi640XH;
        } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), Config_640H.FTP_HOST)) {
            SocketConfig.setUTi640H();
            DeviceConfig.setUTi640H();
            deviceType = DeviceType.UTi640H;
        } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), Config_384HPlus.FTP_HOST)) {
            SocketConfig.setUTi384H();
            DeviceConfig.setUTi384H();
            deviceType = DeviceType.UTi384HPlus;
        }else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.67.10")) {
            SocketConfig.setUTi380Ex();
            DeviceConfig.setUTi380Ex();
            deviceType = DeviceType.UTi380Ex;
        }else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), Config_640Ex.FTP_HOST)) {
            SocketConfig.setUTi640Ex();
            DeviceConfig.setUTi640Ex();
            deviceType = DeviceType.UTi640Ex;
        } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), Config_384X.FTP_HOST)) {
            SocketConfig.setUTi384X();
            DeviceConfig.setUTi384X();
            deviceType = DeviceType.UTi384X;
        } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), Config_384XH.FTP_HOST)) {
            SocketConfig.setUTi384XH();
            DeviceConfig.setUTi384XH();
            deviceType = DeviceType.UTi384XH;
        }

        // Settings are reread on each resume, so changes made on other screens apply when the user
        // returns.
        MyStrUtils.tempMode = tempGears;
        setAppMode();
        MKV.Unit = MKV.getUnit();
        MKV.DisUnit = MKV.getInt("unit_distance");

        irStream.getImgPS().enableTWB(MKV.getBoolean("focus_twb", false));
        irStream.getImgPS().enableIrEdge(MKV.getBoolean("focus_ir_edge", false));

        // Non-zero captureMode picks the freeze mode from the projection mode: Screen gives
        // freezeStream(1, false), anything else gives freezeStream(2, false). With the defaults
        // (captureMode 1, Bilateral) the result is freezeStream(2, false). captureMode 0 makes the
        // same call that onPause makes.
        if (captureMode != 0) {//根据投屏模式
            if (projectionMode == ProjectionMode.Screen) {
                freezeStream(1, false);
            } else
                freezeStream(2, false);
        } else {
            freezeStream(2, true);
        }
        // The cached bitmap is cleared before setThumbnail runs so the thumbnail is rebuilt.
        bitmap_LB = null;
        setThumbnail();//显示缩略图
        startCntTimer();
        // Only X-series and 384X-series models are asked for temperature info over the shared
        // socket, which must already exist for them; other models get no request.
        if (DeviceConfig.isXSeries(deviceType)) {
            ActConnect.socketClient.send("tempInfo".getBytes());
        } else if (DeviceConfig.isSeries_384X(deviceType)) {
            ActConnect.socketClient.send("tempInfo".getBytes());
        }
        // Alarm thresholds are reloaded on each resume. enableAlarm stays true until onPause turns
        // it off.
        heightValue = MKV.getFloat("alarm_height_value");
        lowValue = MKV.getFloat("alarm_low_value");
        enableAlarm = true;
        onTouchFocus = MKV.getBoolean("focus_touch");
        checkFocus();
    }

    /**
     * Shared by onPause and onDestroy. The capture timers are stopped only if they were created.
     */
    void stopSomething() {
        stopCntTimer();
        stopAlarm();
        stopRec();
        if (CapDelayTimer != null) {
            stopCapDelayTimer();
        }
        if (CapIntervalTimer != null) {
            stopCapIntervalTimer();
        }
    }

    @Override
    protected void onPause() {// 停止定时器
        super.onPause();
        // Makes the same freeze call as the captureMode 0 branch of onResume.
        freezeStream(2, true);
        stopSomething();
        enableAlarm = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // initCnt in GlobalState is reset when the screen is destroyed.
        GlobalState.initCnt = 0;
        state = 0;
        // locationUtils and irStream are used without null checks, so both must have been created
        // before the activity is destroyed. viStream is checked because it may never have been
        // started.
        locationUtils.stopLocationUpdates();
        irStream.getImgPS().unRegisterCallback();
        irStream.stopVideo();
        DebugLog.d("irStream.stopVideo()!!!");
        if (viStream != null) {
            viStream.getImgPS().unRegisterCallback();
            viStream.stopVideo();
        }
        if (deviceType==DeviceType.UTi640H) {
            DebugLog.e("发送UTi640H退出指令");
        }

        // 取消计时器
        stopSomething();
        if (fpsTimer != null) {
            fpsTimer.cancel();
        }
        executor_Mix.shutdown();
        orientation.unCallback();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        //取消定时获取信息
        stateHandler.removeCallbacks(stateRunnable);
        //取消检查连接正常运行定时器
        stateHandler.removeCallbacks(scheckConnectRunnable);
        if (parameterPickerPopup != null)
            parameterPickerPopup.dismiss();
        if (palettePickerPopup != null)
            palettePickerPopup.dismiss();
        if (analysisInfoPopup != null)
            analysisInfoPopup.dismiss();
        if (analysisInfoPopup != null) {
            analysisInfoPopup.cleanupPopup();
        }
        // 销毁TempInfoPopup
        if (tempInfoPopup != null)
            tempInfoPopup.dismiss();
        if (toastPopup != null)
            toastPopup.dismiss();

        //清除监听
        SocketClient.dataPs.setY16Callback(null);

        // The shared socket's fate depends on the model: X and 384X series disconnect, UTi640H
        // reconnects, and any other model leaves it as it is.
        if (DeviceConfig.isXSeries(deviceType)) {//取消socket连接
            if(ActConnect.socketClient!=null)
                ActConnect.socketClient.disconnect();
        } else if (DeviceConfig.isSeries_384X(deviceType)) {
            if(ActConnect.socketClient!=null)
                ActConnect.socketClient.disconnect();
        } else if (deviceType == DeviceType.UTi640H) {
            if(ActConnect.socketClient!=null)
                ActConnect.socketClient.reConnect();
        }
        //清除记录的flag
        SocketClient.dataPs.getUT640hParser().setUT640HBeanNull();

        //清理tmix
        if (null != unitMix) {
            // Releases the UNIT_Mix instance built for the 384HPlus and 380Ex models.
            unitMix.Destroy();
        }
    }

    /**
     * Disconnects X and 384X series and reopens the connect screen on a cleared task. It then
     * drops the static socket reference, finishes, and ends the process with System.exit(0), so
     * nothing after that call runs.
     */
    void reStart() {
        if (DeviceConfig.isXSeries(deviceType)) {
            ActConnect.socketClient.disconnect();
        } else if (DeviceConfig.isSeries_384X(deviceType)) {
            ActConnect.socketClient.disconnect();
        }
        Intent intent = new Intent(this, ActConnect.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        if (ActConnect.socketClient != null) {
            ActConnect.socketClient = null;
        }
        finish();
        System.exit(0);
    }

    public void onActRT_Main_titleBarItem_3(View view) {
    }

    /**
     * The offsets are always stored, but only UTi384HPlus and UTi380Ex trigger a forced UNIT_Mix
     * rebuild; other models keep the values for later builds.
     */
    public void updateTMixLib(int alignLeft, int alignTop) {
        this.alignLeft = alignLeft;
        this.alignTop = alignTop;
        if (deviceType == DeviceType.UTi384HPlus||deviceType==DeviceType.UTi380Ex) {
            createInstanceTMix_384H(true);
        }
    }

    /**
     * A forced build destroys any old instance and always rewrites the config. A non-forced build
     * happens only when there is no instance or the lens type changed. For example, with
     * lastgLensType 1 and a bean reporting 2, it rebuilds and stores 2, and the next call with 2
     * skips the rebuild.
     */
    private void createInstanceTMix_384H(boolean must) {
        ImageAlgConfig_384HPlus config = new ImageAlgConfig_384HPlus();

        if (must) {
            if (unitMix != null)
                unitMix.Destroy();
            // The asset config is copied into the app's external files folder and then overwritten
            // with generated content. UNIT_Mix is built from that file path, so the offsets reach
            // it through the file.
            String dest = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + config.fileName;
            AssetsUtil.copyAssertFile(context, config.fileName, dest);
            String content = config.genContent(alignLeft, alignTop);
            FileUtil.SaveFile(dest, content);
            Log.w("", ">>>>>>>>>createInstance force:" + content);
            unitMix = new UNIT_Mix(dest);
        } else {
            int gLensType = 1;
            if (bean_640X != null) {
                gLensType = bean_640X.getParameterSetting().getLensType();
            }
            if (unitMix == null || lastgLensType != gLensType) {
                String dest = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + config.fileName;
                AssetsUtil.copyAssertFile(context, config.fileName, dest);
                String content = config.genContent(alignLeft, alignTop);
                FileUtil.SaveFile(dest, content);
                Log.w("", ">>>>>>>>>createInstance normal:" + content);
                unitMix = new UNIT_Mix(dest);
            }
            lastgLensType = gLensType;
        }
    }

    /**
     * Builds the request with ScpiManage, sends it through the SocketClient singleton's posSend,
     * and logs the bytes as hex.
     */
    private void Get_TMIXAlgOperation_384H() {
        byte[] bytes = com.mitezo.device.ut384eplus.connect.ScpiManage.Get_TMIXAlgOperation();
        SocketClient.getInstance().posSend(bytes);
        DebugLog.e(">>>>>Get_TMIXAlgOperation jsonString:" + ByteUtil.Bytes2HexString(bytes));
    }
}
