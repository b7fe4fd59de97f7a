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
        new Timer().schedule(new TimerTask() {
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
}
