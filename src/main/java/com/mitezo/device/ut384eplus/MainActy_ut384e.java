/*
 * Runs the home screen for a thermal-camera device. It builds a HomeView, starts the
 * HomeConnectMgr singleton with a listener, and routes HomeView's UI callbacks through
 * homeViewCall to small handler objects for recording, capture, alarm, freeze and projection.
 * Image frames arrive on the listener and are passed to imgHandler, which reapplies the palette
 * style and draws the bitmap. The first temperature callback finishes the one-time setup and
 * closes the loading dialog. HomeView must exist before initConnectMgr and bindViewListener run,
 * because both read its sizes and setters, and onDestroy releases everything that onCreate
 * started.
 */
package com.mitezo.device.ut384eplus;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;

import com.example.mybasemodule.mView.MyImageView;
import com.tencent.mmkv.MMKV;
import com.ralsanix.ut_basemodule.utils.LocationUtils;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.ut384eplus.bean.constant.CaptureMode;
import com.mitezo.device.ut384eplus.bean.constant.LightMode;
import com.mitezo.device.ut384eplus.bean.constant.ProjectionMode;
import com.mitezo.device.x640.baen.JSON.ParameterSetting;
import com.mitezo.device.ut384eplus.connect.HomeConnectMgr;
import com.mitezo.device.ut384eplus.page.Setting.ActSetting;
import com.mitezo.device.ut384eplus.page.home.Handle_SR;
import com.mitezo.device.ut384eplus.page.home.Handle_alarm;
import com.mitezo.device.ut384eplus.page.home.Handle_capture;
import com.mitezo.device.ut384eplus.page.home.Handle_capture_DelayTime;
import com.mitezo.device.ut384eplus.page.home.Handle_capture_IntervalTime;
import com.mitezo.device.ut384eplus.page.home.Handle_heart;
import com.mitezo.device.ut384eplus.page.home.Handle_projectionMode;
import com.mitezo.device.ut384eplus.page.home.Handle_record;
import com.mitezo.device.ut384eplus.page.home.Handle_setFreeze;
import com.mitezo.device.ut384eplus.page.home.HomeHandle;
import com.mitezo.device.ut384eplus.page.home.HomeView;
import com.mitezo.device.ut384eplus.page.home.HomeViewCall;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.ut384eplus.widget.AnalysisLayout;
import com.mitezo.device.ut384eplus.widget.PaletteBar;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.page.fileManager.ActFolderManager;
import com.mitezo.device.x640.utils.OrientationDetector;
import com.mitezo.device.x640.utils.rxbus.BusMessage;
import com.mitezo.device.x640.utils.rxbus.RxBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

public class MainActy_ut384e extends BaseActivity {

    /**
     * Image view size read from HomeView in onCreate; the same pair is passed to Bean_640X twice.
     */
    int imgW
            , imgH;

    private OrientationDetector mOrientationDetector;
    /**
     * Created with the activity, so it is ready before any callback; used for palette, parameter
     * and first-frame setup.
     */
    HomeHandle homeHandle = new HomeHandle();
    public Handle_record mHandle_record;
    public Handle_alarm mHandle_alarm;
    Handle_projectionMode handle_projectionMode;
    Handle_setFreeze handleSetFreeze;
    Handle_capture_DelayTime mHandle_capture_DelayTime;
    Handle_capture_IntervalTime mHandle_capture_IntervalTime;

    private Handler timerHandler;

    private Runnable timerRunnable;

    Handle_heart mHandle_heart;

    HomeView mHomeView;
    Bean_640X mDataBean;
    LocationUtils locationUtils;

    /**
     * The msg.what value that marks a frame message sent by onImgCallback and handled by
     * imgHandler.
     */
    int UPDATE_IMAGE = 1;
    /**
     * False until the first temperature callback runs the one-time setup; no shown code sets it
     * back, so that setup runs once per activity instance.
     */
    boolean initFinished = false;
    MyImageView iv_main_View;

    // 当前方向
    private int currentOrientation = 0;

    /**
     * The Handler is built with a Callback only, so it binds to the looper of the thread that
     * creates the activity, which is the main thread. Frames from any thread therefore reach the
     * ImageView here.
     */
    Handler imgHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == UPDATE_IMAGE) {
                try {
                    PaletteBar paletteBar = mHomeView.getPaletteBar();
                    // Resends the palette style with every frame. The focus index is shifted by
                    // one, and each palette position p becomes 255 - p*255 truncated to int. For
                    // example, p = 0.25 gives 191.25, cast to 191, and p = 1.0 gives 0.
                    HomeConnectMgr.getInstance().setIrStyle(
                            mHomeView.FocusIndex_PaletteItem - 1
                            , (int) (255 - paletteBar.getPalettePos_Up() * 255)
                            , (int) (255 - paletteBar.getPalettePos_Down() * 255)
                            , mHomeView.getPaletteBar().isFlip(), false);
                    Bitmap _bitmap = ((Bitmap) msg.obj);
                    iv_main_View.setImageBitmap(_bitmap);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true marks frame messages as consumed; every other what value returns
                // false.
                return true;
            } else {
                return false;
            }
        }
    });
    /**
     * Registered when the activity object is created; nothing is received until registerObservable
     * subscribes in onCreate.
     */
    Observable<BusMessage> observable = RxBus.getInstance().register(BusMessage.class);

    /**
     * 收到消息后暂停视频流 2 秒
     */
    private void registerObservable() {
        // Messages are observed on the main thread, so the Handler below binds to the main looper.
        // Code 1 pauses stream 0 and schedules a resume 2000 ms later; other codes are ignored.
        // Each message schedules its own resume.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(busMessage -> {
            if (busMessage.getCode() == 1) {
                HomeConnectMgr.getInstance()
                        .pauseStream(0, true);
                new Handler().postDelayed(() -> {
                    HomeConnectMgr.getInstance()
                            .pauseStream(0, false);
                }, 2000);

            }
        });
    }

    private void unRegisterObservable() {
        // Guarded because unregister is called from onDestroy regardless of how far onCreate got.
        if (observable != null) {
            RxBus.getInstance().unregister(BusMessage.class, observable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 保持屏幕开启
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Subscribes before the stream is started, so a pause request can be handled from the
        // first frame.
        registerObservable();
        // 初始化 MMKV
        MMKV.initialize(activity);
        // Both key-value stores are set up before HomeView is built and before any callback reads
        // MKV values such as mark_location.
        MKV.initialize(this);

        mHomeView = new HomeView(this, this);
        setContentView(mHomeView.getRoot());

        iv_main_View = mHomeView.getIv_main_View();
        imgW
                = mHomeView.getImgView_W();
        imgH = mHomeView.getImgView_H();
        // Starts with a fresh ParameterSetting; the connection manager receives this Bean_640X in
        // initConnectMgr.
        mDataBean = new Bean_640X(imgW, imgH, imgW, imgH);
        ParameterSetting parameterSetting = new ParameterSetting();
        mDataBean.setParameterSetting(parameterSetting);
        Log.d("xx", ">>>>>onCreate Size:" + imgW + "_" + imgH);

        // initConnectMgr needs mHomeView and imgHandler to exist, and bindViewListener hands
        // homeViewCall to the view. Location updates start here and are stopped in onDestroy.
        initConnectMgr();
        initLocation();
        bindViewListener();// 绑定各个控件事件
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(mHomeView.getRoot(), Color.parseColor("#000000"));

        mHandle_record = new Handle_record(activity
                , MainActy_ut384e.this
                , HomeConnectMgr.getInstance().getDeviceType());
        handle_projectionMode = new Handle_projectionMode(this, mHomeView);
        // The listener is empty; the detector is only enabled in onResume and disabled in onPause,
        // and layout changes are handled in onConfigurationChanged instead.
        mOrientationDetector = new OrientationDetector(this, 3);
        mOrientationDetector.setOrientationListener(new OrientationDetector.OrientationListener() {
            @Override
            public void onOrientationChanged(int orientation) {
            }

        });


        // Shows the loading dialog for at most 5000 ms; the first temperature callback or onExt
        // can dismiss it sooner.
        if (null != dialogLoading && !dialogLoading.isShowing()) {
            dialogLoading.show();
        }
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> {
                    if (null != dialogLoading && dialogLoading.isShowing()) {
                        dialogLoading.dismiss();
                    }
                }, 5000);


        // 监听报警
        mHandle_alarm = new Handle_alarm(this, this);
        // The alarm count timer and the heart timer run from here until onDestroy; onPause and
        // onResume only disable or pause them.
        mHandle_alarm.startCntTimer();
        handleSetFreeze = new Handle_setFreeze(this, mHomeView);
        mHandle_capture_DelayTime = new Handle_capture_DelayTime(this, mHomeView);
        mHandle_capture_IntervalTime = new Handle_capture_IntervalTime(this, mHomeView);

        mHandle_heart = new Handle_heart(this);
        mHandle_heart.startTimer();


    }


    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the album thumbnail on every return, so captures saved elsewhere appear.
        if (mHomeView != null) {
            mHomeView.setFirstThumbnail();// 设置相册那边的最后一张图
        }

        // 启动方向检测器
        if (mOrientationDetector != null) {
            mOrientationDetector.enable();
        }
        if (mHandle_alarm != null) {
            // Alarm parameters are re-read before alarms are enabled, picking up changes made in
            // the settings screen.
            mHandle_alarm.reGetParam();
            mHandle_alarm.setEnableAlarm(true);
        }
        // Called on every resume; the shown code has no matching pause call on the manager.
        HomeConnectMgr.getInstance().onResume();
        if (mHandle_heart != null) {
            mHandle_heart.setPause(false);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 停止方向检测器
        if (mOrientationDetector != null) {
            mOrientationDetector.disable();
        }

        // Re-reads parameters and disables alarms while the screen is in the background; onStop
        // then stops any alarm still sounding.
        if (mHandle_alarm != null) {
            mHandle_alarm.reGetParam();
            mHandle_alarm.setEnableAlarm(false);
        }

        if (mHandle_heart != null) {
            mHandle_heart.setPause(true);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mHandle_alarm != null) {
            mHandle_alarm.stopAlarm();
        }
    }

    /**
     * 监听横竖屏，切换时显示或隐藏工具栏并切换全屏
     *
     * @param newConfig The new device configuration.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Android calls this only when the activity handles configuration changes itself;
        // otherwise it recreates the activity and onCreate runs again.
        super.onConfigurationChanged(newConfig);
        if (mHomeView != null) {
            LinearLayout llFunctionLayout_top = mHomeView.getLlFunctionLayout();
            LinearLayout llToobarActRT_top = mHomeView.getLlToobarActRT();
            Space spacerActRT_top = mHomeView.getSpacerActRT();

            // Portrait clears full screen and shows the top function bar, toolbar and spacer;
            // landscape sets full screen and uses GONE so the hidden bars free their space for the
            // image.
            if (isPortrait(this)) {
                // 切换回竖屏时恢复状态栏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                Log.e("MainActy_ut384e", "======用户切换了竖屏");
                llFunctionLayout_top.setVisibility(View.VISIBLE);
                llToobarActRT_top.setVisibility(View.VISIBLE);
                spacerActRT_top.setVisibility(View.VISIBLE);
                mHomeView.updatePortraitFrameLayout();
            } else {
                Log.e("MainActy_ut384e", "======用户切换了横屏");
                // 设置全屏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                llFunctionLayout_top.setVisibility(View.GONE);
                llToobarActRT_top.setVisibility(View.GONE);
                spacerActRT_top.setVisibility(View.GONE);
                mHomeView.updateLandFrameLayout();
            }
        }
    }

    /**
     * 判断当前布局是否为竖屏
     */
    public static boolean isPortrait(Context context) {
        // Any orientation other than portrait, including undefined, counts as not portrait and
        // takes the landscape branch.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onDestroy() {
        Log.w("MainActy_384EPlus", ">>>>>>>>onDestroy unInit...");
        // The bus is unregistered first so no pause or resume request arrives during teardown.
        unRegisterObservable();

        dismissLoadingDialog();
        // The connection is closed before the view and handlers are destroyed, so no more frames
        // or temperature callbacks reach them. The members below are assumed non-null because
        // onCreate created them.
        HomeConnectMgr.getInstance().unInit();
        locationUtils.stopLocationUpdates();
        mHomeView.onDestroy();
        mHandle_record.onDestroy();
        mHandle_alarm.stopCntTimer();
        mHandle_heart.stopTimer();
        super.onDestroy();

    }

    private void initLocation() {
        // 位置信息
        locationUtils = new LocationUtils(this);
        locationUtils.startLocationUpdates();
    }

    private void initConnectMgr() {
        // 目标尺寸
        int w = mHomeView.getImgView_W();
        int h = mHomeView.getImgView_H();

        // Frames, temperature data, stream size changes and exit requests all arrive through this
        // listener.
        HomeConnectMgr.MyListener myListener = new HomeConnectMgr.MyListener() {
            @Override
            public void onImgCallback(LightMode _style, Bitmap _bitmap) {
                try {

                    // The bitmap is passed to the main thread as the message object; obtainMessage
                    // takes a message from the pool instead of allocating one.
                    Message message = imgHandler.obtainMessage(UPDATE_IMAGE, _bitmap);
                    imgHandler.sendMessage(message);

                    if (_style != LightMode.IR
                            && _style != LightMode.VI
                            && _style != LightMode.MIX
                            && _style != LightMode.T_MIX
                            && _style != LightMode.PIP) {
                        LightMode _mode = LightMode.Channel_2;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onConnected(boolean isOk) {

            }

            @Override
            public void onError(int errorCode, String message) {

            }

            @Override
            public void onExt() {
                // Closes the loading dialog before finishing, so the dialog does not outlive the
                // activity window.
                dismissLoadingDialog();
                MainActy_ut384e.this.finish();
            }

            @Override
            public void onCallback_Temp(byte[] bytes, float realTemp) {
                // 分析UI
                AnalysisLayout mAnalysisView_RT = mHomeView.getmAnalysisView_RT();
                // When mark_location is true, the location text is written only if it is empty or
                // differs from the current location. When it is false, the text is cleared on
                // every callback.
                boolean isRec = MKV.getBoolean("mark_location");
                if (isRec) {
                    if (!TextUtils.isEmpty(mAnalysisView_RT.getLocationText())) {
                        if (!mAnalysisView_RT.getLocationText().equals(locationUtils.getLocationText())) {
                            mAnalysisView_RT.setLocationText(locationUtils.getLocationText());
                        }
                    } else {
                        mAnalysisView_RT.setLocationText(locationUtils.getLocationText());
                    }
                } else {
                    // 清空位置信息
                    mAnalysisView_RT.setLocationText("");
                }

                PaletteBar paletteBar = mHomeView.getPaletteBar();
                Bean_640X dataBean = HomeConnectMgr.getInstance().getDataBean();
                HomeConnectMgr.getInstance().getDeviceType();
                // The temperature formula is read again on every callback and given to both the
                // analysis view and the palette bar before the bar and the temperatures are
                // redrawn.
                mAnalysisView_RT.setTempMath(HomeConnectMgr.getInstance().getTempMath384E());// 温度计算式
                paletteBar.setTempMath(HomeConnectMgr.getInstance().getTempMath384E());
                mHomeView.updatePaletteBar_Ui();
                mAnalysisView_RT.updateTemp(dataBean.getParameterSetting(), false);
                // The one-time setup pushes the view's light mode to the device, sets the bar's
                // temperature mode from the current parameters, runs setMartInit and closes the
                // loading dialog.
                if (!initFinished) {
                    LightMode lightMode = mHomeView.lightMode;
                    HomeConnectMgr.getInstance().setLightMode(lightMode);
                    paletteBar.setTempMode(dataBean.getParameterSetting().getTempMode());


                    homeHandle.setMartInit();
                    initFinished = true;

                    dismissLoadingDialog();
                    // 更新主题
                    mHomeView.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            mHomeView.updateTheme();
                            if (!paletteBar.isShown()) {
                                paletteBar.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                }

            }

            @Override
            public void onSizeChange_viStream(int w_stream, int h_stream) {
                // 通道切换
                runOnUiThread(() -> {


                    if (isFinishing()) {
                        return;
                    }

                    // Bilateral projection forces IR and Screen forces VI; any other projection
                    // mode keeps the current light mode, and the item style is refreshed in every
                    // case.
                    if (mHomeView.projectionMode == ProjectionMode.Bilateral) {
                        HomeConnectMgr.getInstance().setLightMode(LightMode.IR);
                    } else if (mHomeView.projectionMode == ProjectionMode.Screen) {
                        HomeConnectMgr.getInstance().setLightMode(LightMode.VI);
                    }
                    mHomeView.checkLightModeItemStyle();

                });
            }

        };


        // Callbacks to myListener can begin once init returns; w and h are the view size read
        // above.
        HomeConnectMgr.getInstance().init(activity, mDataBean, w, h
                , myListener);
    }

    private void bindViewListener() {

        // The view's own back button and the system back gesture both end in handle_BackClick,
        // which just finishes the activity.
        mHomeView.setHomeViewCall(homeViewCall);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handle_BackClick();
            }
        });

    }


    private void handle_BackClick() {
        MainActy_ut384e.this.finish();
    }

    public HomeView getHomeView() {
        return mHomeView;
    }

    public LocationUtils getLocationUtil() {
        return locationUtils;
    }

    /**
     * Receives every user action from HomeView and passes it to the connection manager or to a
     * handler object.
     */
    HomeViewCall homeViewCall = new HomeViewCall() {

        @Override
        public void onLightModeChange(LightMode _selectLightMode) {
            HomeConnectMgr.getInstance().setLightMode(_selectLightMode);
        }

        @Override
        public void onPaletteChange(int Palette) {
            homeHandle.sendPalette2Device(Palette);
        }

        @Override
        public void onParamChange(ParameterSetting parameterSetting) {
            // 更新参数设置
            homeHandle.saveParamSett(parameterSetting);
        }

        @Override
        public void onCaptureClick(int mode) {

            // A new MKV instance is made per click and only used for reads below.
            MKV mkv = new MKV();
            // Freeze toggles its own state and skips all recording and capture cleanup.
            if (CaptureMode.Mode_Freeze == mode) {
                // 冻结功能
                boolean isFreeze = !handleSetFreeze.isFreeze();
                handleSetFreeze.setFreeze(isFreeze);

            } else {
                // Choosing capture stops recording, and choosing record stops any running delay or
                // interval capture timer, so only one kind of timed job runs at a time.
                if (CaptureMode.Mode_Record != mode) {
                    mHandle_record.stopRec();
                }
                if (CaptureMode.Mode_Capture != mode) {
                    if (mHandle_capture_DelayTime != null && mHandle_capture_DelayTime.isRunning()) {
                        mHandle_capture_DelayTime.stopCapDelayTimer();
                    }
                    if (mHandle_capture_IntervalTime != null && mHandle_capture_IntervalTime.isRunning()) {
                        mHandle_capture_IntervalTime.stopCapIntervalTimer();
                    }
                }

                // recording_delay_enable counts as on only when it is 1; a missing key reads as 0,
                // which is off.
                boolean enableDelay = mkv.getInt("recording_delay_enable", 0) == 1;
                if (CaptureMode.Mode_Capture == mode) {
                    // Capture uses the interval timer when capture_mode is interval, otherwise the
                    // delay timer when delay is enabled, otherwise it takes one photo at once with
                    // a new Handle_capture.
                    if (mkv.getInt("capture_mode") == CaptureMode.ImgTimeMode.Mode_Interval) {
                        mHandle_capture_IntervalTime.startCapIntervalTimer();
                    } else if (enableDelay) {
                        mHandle_capture_DelayTime.startCapDelayTimer();
                    } else {
                        new Handle_capture(activity, MainActy_ut384e.this
                                , HomeConnectMgr.getInstance().getDeviceType()).onCapture();
                    }
                } else if (CaptureMode.Mode_Record == mode) {


                    // In total-time mode the delay flag is passed to startRecDelayTimer in both
                    // branches; any other recording mode starts MP4 recording at once.
                    if (mkv.getInt("recording_mode")
                            == CaptureMode.VideoTimeMode.Mode_TotalTime) {
                        if (enableDelay) {
                            mHandle_record.startRecDelayTimer(enableDelay);
                        } else {
                            mHandle_record.startRecDelayTimer(enableDelay);
                        }

                    } else {
                        mHandle_record.onRecMP4();
                    }
                }
            }
        }

        @Override
        public void onPipChange(int width, int height, int centerX_ur, int centerY_ur) {
            // The PIP size and centre are passed to the device unchanged.
            HomeConnectMgr.getInstance().setPipParam(width, height, centerX_ur, centerY_ur);
        }


        @Override
        public void onSettingClick() {
            // Settings open only when both checkOnRec calls return true; the album button uses the
            // same guard.
            if (mHandle_record.checkOnRec() && mHandle_capture_IntervalTime.checkOnRec()) {
                // 执行跳转逻辑
                toActivity(ActSetting.class);
            }
        }

        @Override
        public void onBackClick() {
            handle_BackClick();
        }

        @Override
        public void onCaptureModeChange(int mode) {
            // Leaving freeze mode always clears freeze, and leaving record mode stops recording,
            // including a recording still in its delay phase.
            if (mode != CaptureMode.Mode_Freeze && handleSetFreeze != null) {
                handleSetFreeze.setFreeze(false);
            }
            // 停止录制 , 录像有个延时状态
            if (mode != CaptureMode.Mode_Record) {
                mHandle_record.stopRec();
            }
        }

        @Override
        public void onClick_toImageAlbum() {
            if (mHandle_record.checkOnRec() && mHandle_capture_IntervalTime.checkOnRec()) {
                Intent intent = new Intent(activity, ActFolderManager.class);
                activity.startActivity(intent);
            }
        }

        @Override
        public void onProjectModeChange() {

            // The mode change is started with a null argument each time.
            handle_projectionMode.onChangeMode(null);

        }

        @Override
        public void onClick_SR() {
            // A new Handle_SR is built for every click, so it keeps no state between clicks.
            new Handle_SR(MainActy_ut384e.this, mHomeView)
                    .handle_SR();
        }
    };


}
