/*
 * Drives the live view of a networked thermal camera. It renders the camera's YUV frames on a GL
 * surface and turns each Y16 frame into temperatures. It overlays centre, max and min markers,
 * user-drawn measurement regions and a colour bar, and saves photos and videos as records. The
 * device bean and address come from the launching intent; onResume and onStop open and close the
 * stream on a single-thread executor. Each Y16 callback updates the shared Bmp_ExtInf model and,
 * unless held back, sends REFRESHPARAM so the main-thread handler redraws panels, markers, hot bar
 * and menu. A capture goes from slapPicture to onSlapFinish, which merges the marks overlay into
 * the photo and stores the record on a worker thread.
 */
package com.mitezo.uti384g;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvatec.guidelibrary.GLFrameRenderer;
import com.valvatec.guidelibrary.GLFrameSurface;
import com.valvatec.guidelibrary.GuideStreamHandler;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.mitezo.common.BaseActivity;
import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.DeviceBean;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.BitmapUtil;
import com.mitezo.common.util.ColorUtil;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.common.util.MathUtil;
import com.mitezo.common.util.PermissionUtil_Base;
import com.mitezo.common.util.TimeUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.util.ViewScreenshotResult;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.common.widget.DragView;
import com.mitezo.common.widget.FocusView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.common.widget.progress.ProgressView;
import com.mitezo.uti384g.bean.Bmp_ExtInf;
import com.mitezo.uti384g.bean.HumidityBean;
import com.mitezo.uti384g.bean.MenuBean;
import com.mitezo.uti384g.bean.RecordBean;
import com.mitezo.uti384g.bean.SRateBean;
import com.mitezo.uti384g.bean.TemperatureBean;
import com.mitezo.uti384g.bean.TransmittanceBean;
import com.mitezo.uti384g.common.ColorBoard_384g;
import com.mitezo.uti384g.common.ModuleConfig_384G;
import com.mitezo.uti384g.common.SoundPoolUtil_384g;
import com.mitezo.uti384g.home.AreaCounter;
import com.mitezo.uti384g.home.DataPanel;
import com.mitezo.uti384g.home.DataPanel_Compare;
import com.mitezo.uti384g.home.MenuPanel;
import com.mitezo.uti384g.home.PointView;
import com.mitezo.uti384g.language.LangHelp;
import com.mitezo.uti384g.model.RequestHelper;
import com.mitezo.uti384g.record.RecordHelper;
import com.mitezo.uti384g.record.RecordMainActy;
import com.mitezo.uti384g.record.RecordTable;
import com.mitezo.uti384g.record.Utils;
import com.mitezo.uti384g.setting.MeasureParamPanel;
import com.mitezo.uti260v.video.OnRecordListener;
import com.mitezo.uti260v.video.RecordTimeView;
import com.mitezo.uti260v.video.VideoHelper;
import com.mitezo.uti384g.widget.HotBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import rx.functions.Action1;

/**
 * Listens to the stream handler, which pushes YUV frames, Y16 temperature frames, connection
 * status and capture completion straight into this activity.
 */
public class MainActivity_384g extends BaseActivity implements View.OnClickListener, GuideStreamHandler.GuideStreamListener {

    private static final String TAG = "MainActivity";
    /**
     * Debounce window in milliseconds. onClick drops a second tap on button1 or button2 that comes
     * less than this long after the last accepted tap.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so every instance of this activity shares one timestamp. The colour-style and
     * scale-mode menu handlers also overwrite it. That both debounces the stream buttons and holds
     * back the automatic UI refresh for 2 s at the end of the Y16 callback.
     */
    private static long lastClickTime;
    DeviceBean mDeviceBean;

    /**
     * Shared model of the current frame: key temperatures and their sensor positions, palette
     * index, colour-scale state, marker switches and units. The Y16 callback writes it, the
     * refresh methods read it, and onSlapFinish clones it to save with a photo.
     */
    private Bmp_ExtInf mBmp_ExtInf = new Bmp_ExtInf();

    /**
     * Overlay that holds the centre, max and min point markers. Its width and height are also
     * passed to mBmp_ExtInf as the display size, which maps sensor coordinates to screen pixels.
     */
    private RelativeLayout lay_mark;
    /**
     * Holds the user measurement regions, both data panels and the hot bar. It is the view
     * captured into viewBitmap when the shutter is pressed.
     */
    private DragView mDragView;
    private PointView mPointView_Center;//中心点
    private PointView mPointView_Max;
    private PointView mPointView_Min;
    private MenuPanel mMenuPanel;
    private FrameLayout root;
    private LinearLayout lay_header;
    private ComTitleBar mComTitleBar;
    DataPanel mDataPanel;
    DataPanel_Compare mDataPanel_Compare;
    DataObj mDataObj_Compare;
    HotBar mHotBar;
    //红外流
    private GuideStreamHandler guideStreamHandler;
    //用于渲染数据的类
    private GLFrameRenderer render;
    private GLFrameSurface gLFrameSurface;
    /**
     * Set on the stream executor from the result of openStream and read from callbacks and menu
     * handlers. It gates rendering, photo capture and starting a video.
     */
    private boolean isRtspOpenSuc = false;
    /**
     * One worker thread, so open and close requests run off the main thread in the order they were
     * queued.
     */
    private final ExecutorService streamExecutor = Executors.newSingleThreadExecutor();
    /**
     * Makes sure the renderer gets the frame size once before the first plane data. Closing the
     * stream does not reset it.
     */
    private boolean isFirst = false;

    //测温对象
    private TemperatureHelper temperatureHelper;

    /**
     * Last status reported by onY8Y16Status. isY8Y16LoadSuccess treats STATE_FINISH (4) as loaded.
     */
    private int mY8Y16state = 0;
    private static final int STATE_FINISH = 4;

    /**
     * True from slapPicture until the onSlapFinish worker finishes, or until the YUV callback
     * clears it after 4 s. While it is set, frames are not rendered and further shutter presses
     * return early.
     */
    private boolean isPhotoing;

    /**
     * Holds the raw Y16 frame and measurement parameters from the latest callback. The measurement
     * parameter panel also reads its defaults from here.
     */
    private TempParams tempParams = new TempParams();

    /**
     * Device address taken from the intent's DeviceBean. It is used both to open the stream and to
     * initialise HTTP.
     */
    private String ip = "";

    private static final int REFRESHPARAM = 1;

    /**
     * Start time of the current capture. The YUV callback compares against it so the render pause
     * expires even if onSlapFinish never clears isPhotoing.
     */
    private long lastTime_beginCapture;

    MeasureParamPanel mMeasureParamPanel;

    /**
     * The handler is built on the main looper, so the REFRESHPARAM message sent from the Y16
     * callback can touch views here. It is the only path by which frame data reaches the panels,
     * markers, hot bar and menu.
     */
    private Handler mhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == REFRESHPARAM) {
                // Order: data panels first, then the markers, then the hot bar, which also seeds
                // unset scale limits, and last the menu state.
                refreshData();
                updateKeyView();
                updateHotBar(mHotBar, mBmp_ExtInf);
                updateMenuBar();
            }
            return false;
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        View mRoot = View.inflate(this, R.layout.activity_main_384g, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(mRoot);
        setContentView(mRoot);

        // If the intent has no DeviceBean or the wrong type, the cast or the address read throws
        // and the activity is finished. The rest of onCreate still runs, because finish only
        // schedules teardown.
        try {
            SoundPoolUtil_384g.getInstance().init(this);
            mDeviceBean = (DeviceBean) getIntent().getSerializableExtra("DeviceBean");
            ip = mDeviceBean.address;
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        // The permission result arrives asynchronously. With RxPermissions, a multi-permission
        // request emits true only when every permission is granted, and only then are the temp and
        // local record folders created.
        String[] permissionGroup = PermissionUtil_Base.getBaseGroup(the);
        RxPermissions.getInstance(this)
                .request(permissionGroup)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            Log.i("SDKDemo", "permissions 获取成功");

                            String mPath = ModuleConfig_384G.getTempPath(the);
                            String localPath = ModuleConfig_384G.getLocalPath(the);
                            FileUtil.createDir(mPath);
                            FileUtil.createDir(localPath);
                        } else {
                            Log.i("SDKDemo", "permissions获取失败");
                        }
                    }
                });

        // initView must run first: it finds gLFrameSurface and mDragView, which initData attaches
        // panels to and initStream gives a renderer.
        initView();
        initData();
        registerListener();
        //红外流
        guideStreamHandler = new GuideStreamHandler(this);
        guideStreamHandler.setGuideStreamListener(this);

        temperatureHelper = new TemperatureHelper(guideStreamHandler);
        //初始化红外流
        initStream();
        // HTTP is pointed at the same device address as the stream.
        HttpManager.initHttp(ip);

        mVideoHelper = new VideoHelper(this);
    }


    /**
     * Attaches a GLFrameRenderer only when the device reports OpenGL ES 2.0 or newer.
     * reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 is 2.0 and 0x30002
     * (3.2) also passes. Without ES 2, render stays null and the YUV callback draws nothing.
     */
    public void initStream() {
        //检测是否支持2.0
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;

        if (supportsEs2) {
            // The client version is set before setRenderer, so the renderer's context is created
            // for ES 2.0.
            gLFrameSurface.setEGLContextClientVersion(2);
            render = new GLFrameRenderer(this, gLFrameSurface);
            gLFrameSurface.setRenderer(render);
        } else {
            Log.i("SDKDemo", ">>>>>>>>>>>>>>supportsEs2:" + supportsEs2);
        }

    }

    /**
     * Only caches views and wires the two stream buttons. The overlay panels are created in
     * initData.
     */
    private void initView() {
        root = findViewById(R.id.root);
        lay_header = findViewById(R.id.lay_header);
        lay_mark = findViewById(R.id.lay_mark);
        mDragView = findViewById(R.id.drag_view);

        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        gLFrameSurface = findViewById(R.id.gLFrameSurface);

    }

    /**
     * Creates each panel and attaches it: the title bar, the bottom menu, the data panel at the
     * bottom-left of the drag view and the compare panel at the top-right. The hot bar starts
     * hidden; updateHotBar makes it visible on the first refresh.
     */
    private void initData() {
        initTitlePanel(true);
        initMenuBoardPanel(true);
        initDataPanel(true);
        initDataPanel_Compare(true);
        initHotBar(false);
    }

    private void registerListener() {
        mComTitleBar.getBtn_back().setOnClickListener(new ComClickListener() {
            @Override
            protected void onFastClick(View v) {

            }

            @Override
            protected void onSingleClick(View v) {
                finish();
            }
        });

        // When a region is deleted from the drag view, its DataObj is removed from the data panel.
        // Every comparison that references its uuId is dropped as well, so no comparison keeps
        // pointing at a missing region.
        mDragView.mDeleteMoveLayout = new MoveLayout.DeleteMoveLayout() {
            @Override
            public void onDeleteMoveLayout(int id) {
                if (mDataPanel != null) {
                    DataObj _DataObj = mDataPanel.findDataById(id);
                    mDataPanel.deleteData(_DataObj);
                    if (mDataPanel_Compare != null && _DataObj != null) {
                        //删除对比组合
                        mDataPanel_Compare.deleteCompareBean_ById(_DataObj.uuId);
                    }
                }


            }
        };

        // Focus changes drive two-region comparison. The first focused region is remembered in
        // mDataObj_Compare. Once the compare tool (analyse position 5) sets onCompare_ing, the
        // next focused region is paired with the remembered one.
        mDragView.mFocusChangeListener = new MoveLayout.FocusChangeListener() {
            @Override
            public void onFocusChange(int focusId, boolean hasFocus) {
                if (mDataPanel != null) {
                    DataObj _DataObj = mDataPanel.findDataById(focusId);
                    // checkExit skips a remembered region that has since been deleted. In that
                    // case the newly focused region becomes the first target.
                    if (mDataObj_Compare != null && mDataPanel.checkExit(mDataObj_Compare)) {

                        //组合对比

                        if (onCompare_ing) {
                            // genCompareBean may return null, for example if the same or an
                            // unusable region is focused. Then nothing is added, but compare mode
                            // still ends below.
                            CompareBean _CompareBean = DataPanel_Compare.genCompareBean(mDataObj_Compare, _DataObj);
                            if (_CompareBean != null) {
                                if (!mDataPanel_Compare.checkExit(_CompareBean)) {
                                    mDataPanel_Compare.addData(_CompareBean);
                                } else {
                                    // Selecting a pair that already exists removes it, so the
                                    // compare tool toggles a comparison on and off.
                                    mDataPanel_Compare.deleteCompareBean(_CompareBean);
                                }
                            }
                            // Reset so the next comparison starts with a fresh first target.
                            mDataObj_Compare = null;
                            onCompare_ing = false;
                        } else {
                            // Outside compare mode, refocusing another region keeps the existing
                            // first target instead of replacing it.
                            return;
                        }
                    } else {
                        //选择目标一
                        mDataObj_Compare = _DataObj;
                    }
                }
            }
        };

    }

    @Override
    public void onClick(View view) {
        // Taps within MIN_CLICK_DELAY_TIME of the last accepted tap are ignored.
        if (isFastClick()) {
            return;
        }

        Log.i("sdkdemo", "点击事件");
        if (view.getId() == R.id.button1) {
            openStream();
        } else if(view.getId() == R.id.button2) {
            closeStream();
        }
    }

    private void openStream() {
        streamExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A return value of 1 counts as success and any other value sets the flag
                    // false. An exception leaves the previous value in place.
                    isRtspOpenSuc = guideStreamHandler.openStream(ip) == 1;
                    Log.i("sdkdemo", ">>>>>>>>>>>>isRtspOpenSuc:" + isRtspOpenSuc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void closeStream() {
        streamExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The flag is cleared only after closeStream returns without throwing.
                    guideStreamHandler.closeStream();
                    isRtspOpenSuc = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rejected taps do not move the timestamp. Example: an accepted tap at 5000 ms blocks one at
     * 5600 ms (600 < 1000), and a tap at 6100 ms is accepted. Continuous tapping therefore still
     * gets through about once per second.
     */
    private static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }


    /**
     * Receives the decoded Y, U and V planes of each frame and passes them to the GL renderer.
     * While a video is recording, it also grabs the surface as a bitmap for the encoder.
     */
    @Override
    public void OnY8CameraDataTreatYUVDataArrived(int width, int height, byte[] y_data, byte[] u_data, byte[] v_data) {

        //拍照期间不渲染，超时后复位
        if (isPhotoing) {
            // Safety reset: if the capture result takes more than 4000 ms, rendering resumes
            // without waiting for onSlapFinish. This frame is still skipped.
            if (System.currentTimeMillis() - lastTime_beginCapture > 1000 * 4) {
                isPhotoing = false;
            }
            return;
        }

        // Needs Wi-Fi with an IP and an open stream. isWifiConnected asks WifiManager again on
        // every frame.
        if (isWifiConnectedRtspOpenY8Y16LoadSuccess() && render != null) {
            // The frame size goes to the renderer once, on the first drawable frame. Every later
            // frame only pushes plane data.
            if (!isFirst) {
                isFirst = true;
                render.update(width, height);
            }
            render.update(y_data, u_data, v_data);

            // Throttle: at most one grab every 50 ms (about 20 frames per second), and none while
            // an earlier grab is still pending. The grab's result callback clears catchBitmap_ing.
            if (mVideoHelper.checkRecording() && (System.currentTimeMillis()-lastAddFrameTime)>50 && !catchBitmap_ing) {
                lastAddFrameTime = System.currentTimeMillis();
                catchBitmap_ing = true;
                BitmapUtil.getBitmapFromGLSurfaceView(gLFrameSurface, new ViewScreenshotResult() {
                    @Override
                    public void result(Bitmap _bitmap) {
                        try {
                            catchBitmap_ing = false;
                            if (_bitmap != null) {
                                countFrame++;
                                mVideoHelper.addFrame(_bitmap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        }
    }


    /**
     * True from the start of a GL screenshot until its result callback, so video frame grabs do
     * not overlap.
     */
    boolean catchBitmap_ing = false;
    /**
     * Recording callbacks from VideoHelper. UI work is posted to root so it runs on the main
     * thread.
     */
    OnRecordListener mOnRecordListener = new OnRecordListener() {
        @Override
        public void onStart(long startTime) {
            root.post(new Runnable() {
                @Override
                public void run() {
                    // startTime_video is the base for the elapsed time shown. processTime_last
                    // throttles how often the timer text changes.
                    startTime_video = processTime_last = System.currentTimeMillis();
                    initRecordTimeView(true, "0:0:0");
                }
            });

        }

        @Override
        public void onFinished(String mp4Path) {

            root.post(new Runnable() {
                @Override
                public void run() {
                    processTime_last = System.currentTimeMillis();
                    initRecordTimeView(false, "" + TimeUtil.long2HH_mm_ss(0));
                }
            });
            // Recordings shorter than 5000 ms are thrown away: the record row created in
            // onStartRecord is deleted and the time-limit message is shown. Longer recordings
            // refresh the last-record thumbnail.
            if (System.currentTimeMillis() - startTime_video < (1000 * 5)) {
                if (recordBean_curVideo != null) {
                    RecordTable mRecordTable = new RecordTable(ModuleConfig_384G.getLocalPath(the));
                    mRecordTable.deleteRecord(the, recordBean_curVideo.uId);
                    root.post(new Runnable() {
                        @Override
                        public void run() {
                            String msgStr = LangHelp.getValueByKey(the, 0, LangKey_Com.recordTimeLimitTips);
                            showErrorDialog(msgStr);
                        }
                    });
                }
                return;
            } else {
                showLastImg();
            }
        }

        @Override
        public void onProcessTime(long processTime) {
            root.post(new Runnable() {
                @Override
                public void run() {
                    if (mRecordTimeView != null) {

                        // The text updates only when more than 500 ms have passed since the last
                        // update. Example: with the last update at 10000, a callback at 10300 is
                        // skipped. One at 10600 shows the time since startTime_video and becomes
                        // the new reference.
                        long mTimeDif = processTime - processTime_last;
                        if (mTimeDif > 500) {
                            Log.d("onProcessTime", ">>>>>>>>>>>>>>>>>onProcessTime>>>>>>>" + mTimeDif);
                            mRecordTimeView.setTxt_time("" + TimeUtil.long2HH_mm_ss(processTime - startTime_video));
                            processTime_last = processTime;
                        }

                    }
                }
            });
        }
    };
    /**
     * Time of the last frame grab, used for the 50 ms video throttle.
     */
    long lastAddFrameTime;
    int countFrame;
    /**
     * Record row for the video in progress. It is saved before recording starts, so onFinished can
     * delete it if the clip is too short.
     */
    RecordBean recordBean_curVideo;
    long startTime_video;
    long processTime_last;
    RecordTimeView mRecordTimeView;


    Bitmap bitmap;
    Bitmap bitmap_video;
    // The marks overlay, drawn on the UI thread when the shutter is pressed; onSlapFinish runs on
    // the library's thread, where the views may not be drawn while the UI thread lays them out.
    Bitmap viewBitmap;


    /**
     * True between onStop and onResume. While set, Y16 frames do not send REFRESHPARAM.
     */
    boolean onStopStatus = false;  //是否在停止状态


    /**
     * slapPicture replaces this with a file in the temp folder. onSlapFinish reopens, merges and
     * saves whatever path this field holds at that moment.
     */
    private String imageFilePath = "/storage/emulated/0/DCIM/IRI_20220627_185406.jpg";

    /**
     * The stream is reopened and the latest record thumbnail reloaded every time the activity
     * comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        openStream();
        showLastImg();

        onStopStatus = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        closeStream();
        onStopStatus = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        closeStream();
        // The close task is queued before shutdown. Shutdown still runs tasks already submitted
        // and only refuses new ones.
        streamExecutor.shutdown();
        if(mVideoHelper!=null){
            mVideoHelper.stopRecording();
        }
    }

    private long lastClickTime_back;

    /**
     * Leaving needs two back presses within 1000 ms. Presses at 0 and 800 ms exit; presses at 0
     * and 1500 ms only re-arm the timer.
     */
    @Override
    public void onBackPressed() {
        System.out.println("按下了back键   onBackPressed()");
        long currentTime = System.currentTimeMillis();
        if((currentTime - lastClickTime_back) < 1000){
            super.onBackPressed();
        }
        lastClickTime_back = currentTime;
    }


    //把最新的数据赋予到画面
    private void refreshData() {
        // Pushes the current units to both panels, then copies each region's latest temperatures
        // into its drag-view label. Any exception is logged, so one bad region does not stop the
        // handler.
        try {
            updateDataPanel();

            List<DataObj> list = mDataPanel.getDataList();
            for (DataObj mDataObj : list) {
                if (mDragView != null) {
                    mDragView.updateTemp(mDataObj);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }


    /**
     * 拍照完成回调
     */
    @Override
    public void onSlapFinish(boolean current_rare_or_high) {
        // Runs after the handler has written the capture file. It reopens that file, overwrites
        // the JPEG with the marks overlay merged in, and has the handler save and close it. Then
        // it stores a record on a worker thread.
        Log.i("MainActivity", ">>>>>>>>>onSlapFinish 拍照成功" + current_rare_or_high);

        int openImage = guideStreamHandler.openImage(imageFilePath);
        // A result above 0 counts as success. On failure the file is left as the handler wrote it,
        // and the record step below still runs.
        if (openImage > 0) {
            Log.i("MainActivity", "开启文件成功");

            //把标记图层合并到照片
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap1 = BitmapFactory.decodeFile(imageFilePath, options);

            // The photo is first scaled to the overlay's pixel size so both layers line up in
            // mergeBitmap. If either bitmap is missing, the photo is written back unmerged.
            if (bitmap1 != null && viewBitmap != null) {
                Bitmap bitmap_ex = BitmapUtil.getScaleBitmap(bitmap1, viewBitmap.getWidth(), viewBitmap.getHeight());
                bitmap1 = BitmapUtil.mergeBitmap(bitmap_ex, viewBitmap, the.getWindowManager());
            }

            Utils.saveBitmap2file(bitmap1, imageFilePath);


            guideStreamHandler.saveImage();
            guideStreamHandler.closeImage();

            // Frees the decoded pixels once the file is written; from here on the file is the only
            // copy.
            bitmap1.recycle();
        } else {
            Log.i("MainActivity", "开启文件失败");
        }


        // Shows the progress view again. The worker's finally hides it and clears isPhotoing.
        showCaptureDialog(true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DataObj> unlinkedList = null;

                try {
                    // A record is stored only when the callback flag is true. Otherwise the worker
                    // only resets the flags.
                    if (current_rare_or_high) {

                        //保存数据
                        Bmp_ExtInf mBmp_ExtInf_clone = RecordHelper.cloneBmp_ExtInf(mBmp_ExtInf);
                        // The clone gets the panel's region and comparison lists for the JSON
                        // extras. Each child's parentObj points back to its parent, which would
                        // make the graph cyclic for Gson. So those links are nulled here and
                        // restored in finally, even if saving fails.
                        mBmp_ExtInf_clone.dataObjList = mDataPanel.getDataList();
                        unlinkedList = mBmp_ExtInf_clone.dataObjList;
                        mBmp_ExtInf_clone.compareBeanList = mDataPanel_Compare.getDataList();
                        if (mBmp_ExtInf_clone.dataObjList != null) {
                            for (DataObj dataObj : mBmp_ExtInf_clone.dataObjList) {
                                if (dataObj.childList != null) {
                                    for (DataObj child : dataObj.childList) {
                                        child.parentObj = null;
                                    }
                                }
                            }
                        }

                        // The record row is saved first. The photo copy and the JSON extras are
                        // keyed by its uId and are written only if the row was saved.
                        RecordBean record = RecordHelper.newRecord(mDeviceBean.type);
                        RecordTable mRecordTable = new RecordTable(ModuleConfig_384G.getLocalPath(the));
                        if (mRecordTable.saveRecord(record)) {
                            mRecordTable.saveRecordPhoto(record.uId, imageFilePath);

                            if (mBmp_ExtInf_clone != null) {
                                Gson gson = new Gson();
                                String extData_json = gson.toJson(mBmp_ExtInf_clone);
                                mRecordTable.saveRecordExtData(record.uId, extData_json);
                            }

                            showLastImg();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // unlinkedList is set only after the clone succeeded, so links are restored
                    // exactly on the objects whose links were cut.
                    if (unlinkedList != null) {
                        for (DataObj dataObj : unlinkedList) {
                            if (dataObj.childList != null) {
                                for (DataObj child : dataObj.childList) {
                                    child.parentObj = dataObj;
                                }
                            }
                        }
                    }
                    // Clearing isPhotoing here lets the YUV callback resume rendering and allows
                    // the next capture.
                    isPhotoing = false;
                    showCaptureDialog(false);
                }

            }
        }).start();


    }

    /**
     * 初始化 标题面板
     */
    private void initTitlePanel(boolean visibility) {
        // Built once. Each call detaches its root and re-adds it only when visible, so repeated
        // calls do not stack copies in lay_header.
        if (mComTitleBar == null) {
            mComTitleBar = new ComTitleBar(the);
            mComTitleBar.setTitle(mDeviceBean.name);
            mComTitleBar.getBtn_right().getLayoutParams().width = DeviceUtil.dip2px(the, 30);
            mComTitleBar.getBtn_right().getLayoutParams().height = DeviceUtil.dip2px(the, 30);
            mComTitleBar.getBtn_right().setBackground(getDrawable(R.drawable._com_ic_tab_shezhi));
            mComTitleBar.getBtn_right().setVisibility(View.INVISIBLE);
        }
        LayoutUtil.removeView(mComTitleBar.getRoot());
        if (visibility) {
            lay_header.addView(mComTitleBar.getRoot(), -1, -1);
        }
    }

    /**
     * A new empty list is created on every call but used only the first time, when the panel is
     * created.
     */
    private void initDataPanel(boolean visibility) {
        ArrayList<DataObj> objList = new ArrayList<>();
        if (mDataPanel == null) {
            mDataPanel = new DataPanel(the);
            mDataPanel.setDataList(objList);
        }
        LayoutUtil.removeView(mDataPanel.getRoot());
        if (visibility) {
            // 60 dp wide with wrap-content height (-2), pinned to the bottom-left of the drag view
            // with 5 px margins.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(the, 60), -2);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.leftMargin = 5;
            lp.bottomMargin = 5;
            if (mDragView != null) {
                mDragView.addView(mDataPanel.getRoot(), lp);
            }
        }

    }

    private void initDataPanel_Compare(boolean visibility) {
        ArrayList<CompareBean> objList = new ArrayList<>();
        if (mDataPanel_Compare == null) {
            mDataPanel_Compare = new DataPanel_Compare(the);
            mDataPanel_Compare.setDataList(objList);
        }
        LayoutUtil.removeView(mDataPanel_Compare.getRoot());
        if (visibility) {
            // Same 60 dp width as the data panel, but anchored top-right with a 100 px right
            // margin and a 5 px top margin.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(the, 60), -2);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.rightMargin = 100;
            lp.topMargin = 5;
            if (mDragView != null) {
                mDragView.addView(mDataPanel_Compare.getRoot(), lp);
            }
        }

    }

    /**
     * Rotation in degrees that initDataCenter reads to place the centre title. Values other than
     * 0, 90, 180, 270 or 360 leave the title unrotated at the top-left.
     */
    int orientationValue;

    /**
     * Adds the timer at the top centre of lay_menuBoard unless it is already visible, or removes
     * it. The text is set in both cases, even when showing returns early.
     */
    private void initRecordTimeView(boolean visibility, String timeStr) {
        if (mRecordTimeView == null) {
            mRecordTimeView = new RecordTimeView(this);
        }
        if (visibility) {
            if (LayoutUtil.checkVissiable(mRecordTimeView.getRoot())) {
                return;
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ((ViewGroup) findViewById(R.id.lay_menuBoard)).addView(mRecordTimeView.getRoot(), lp);
        } else {
            LayoutUtil.removeView(mRecordTimeView.getRoot());
        }
        mRecordTimeView.setTxt_time(timeStr);


    }


    VideoHelper mVideoHelper;

    /**
     * 初始化 底部菜单面板
     */
    private void initMenuBoardPanel(boolean visibility) {
        if (mMenuPanel == null) {
            mMenuPanel = new MenuPanel(this, this, new MenuPanel.MenuPanelListener() {
                @Override
                public void onCapture() {
                    Log.d("onCapture", ">>>>>>>>>>>>>>>onCapture click");
                    SoundPoolUtil_384g.getInstance().play(SoundPoolUtil_384g.SID_Shutter, 1);
                    // The shutter sound plays on every press, but a capture starts only while the
                    // stream is open.
                    if (isRtspOpenSuc) {
                        slapPicture();

                    } else {
                        Log.e("onCapture", ">>>>>>>>>>>>>>>onCapture isRtspOpenSuc false");
                    }

                }

                @Override
                public void onStartRecord() {
                    //开始录像
                    try {
                        if (isRtspOpenSuc) {
                            // The same menu entry toggles: while a recording runs, pressing it
                            // stops the recording and returns.
                            if (mVideoHelper.checkRecording()) {
                                mVideoHelper.stopRecording();
                                return;
                            }
                            // The record row is saved and then read back by uId, so videoPath is
                            // whatever the table stored. Recording starts at the GL surface's
                            // current pixel size.
                            int deviceType = ModuleConfig_384G.get_DeviceType(the);
                            recordBean_curVideo = RecordHelper.newRecord_Video(deviceType);

                            RecordTable mRecordTable = new RecordTable(ModuleConfig_384G.getLocalPath(the));
                            mRecordTable.saveRecord(recordBean_curVideo);
                            recordBean_curVideo = mRecordTable.queryRecord(recordBean_curVideo.uId);

                            FileUtil.createDir(ModuleConfig_384G.getTempPath(the));

                            long time_begin = System.currentTimeMillis();
                            // The mp4 suffix is removed before the path goes to VideoHelper.
                            // String.replace removes every occurrence, not just a trailing one.
                            String videoOutputPath = recordBean_curVideo.videoPath.replace(RecordHelper.SUFFIX_mp4, "");
                            int videoWidth = gLFrameSurface.getWidth();
                            int videoHeight = gLFrameSurface.getHeight();

                            boolean issuc = mVideoHelper.startRecording(videoOutputPath, videoWidth, videoHeight, mOnRecordListener);

                            if (!issuc) {
                                mVideoHelper.stopRecording();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStopRecord() {
                    mVideoHelper.stopRecording();
                }

                @Override
                public void onClick_Browser() {
                    //浏览大图
                    Intent mIntent = new Intent(MainActivity_384g.this, RecordMainActy.class);
                    mIntent.putExtra("DeviceBean", mDeviceBean);
                    startActivity(mIntent);
                }

                @Override
                public void onClick_param(int checkedIndex, boolean needShow) {
                    initMeasureParamPanel(true);
                }

                @Override
                public void onClick_colorStyle(int id, int[] groupColorsSlect) {//选择内置的色卡
                    lastClickTime = System.currentTimeMillis(); //2000毫秒内不自动刷新界面参数
                    RequestHelper.pallet_set(id, null);
                }

                // Mode 0 asks for auto dimming, 5 switches the device to the menu range, and any
                // other value is sent as an isotherm type. The 50 ms sleep runs on the calling
                // thread and blocks it.
                @Override
                public void onClick_colorScaleMode(int mode) {
                    lastClickTime = System.currentTimeMillis();
                    try {
                        if (mode == 0) {
                            RequestHelper.dim_set(MenuBean.ColorScaleMode.DimmingMode_Auto, mBmp_ExtInf.MaxTemper, mBmp_ExtInf.MinTemper);
                        } else if (mode == 5) {//切换到菜单模式
                            RequestHelper.dim_set(MenuBean.ColorScaleMode.DimmingMode_Menu_to, mBmp_ExtInf.MaxTemper, mBmp_ExtInf.MinTemper);
                        } else {       //菜单调光模式下先切回自动调光，再设置等温线
                            if (mBmp_ExtInf.mColorScaleState.dimmingMode == MenuBean.ColorScaleMode.DimmingMode_Menu) {
                                RequestHelper.dim_set(MenuBean.ColorScaleMode.DimmingMode_Auto, mBmp_ExtInf.MaxTemper, mBmp_ExtInf.MinTemper);
                                Thread.sleep(50);
                            }

                            RequestHelper.isotherm_set(mode, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onClick_mark(int markId, boolean isSelect) {

                    handleMarkToolClick(markId, isSelect);

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onClick_analyse(int pos) {
                    handleAnalyseToolClick(pos);
                }

                @Override
                public void onClick_imgMode(int pos) {

                }

                @Override
                public void onClick_tuYa(boolean toPingTu) {

                }


            });
        }

        // If the panel is already visible nothing is added again; otherwise it goes full width
        // along the bottom of lay_menuBoard.
        if (visibility) {
            if (LayoutUtil.checkVissiable(mMenuPanel.getRoot())) {
                return;
            }

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((ViewGroup) findViewById(R.id.lay_menuBoard)).addView(mMenuPanel.getRoot(), lp);
            mMenuPanel.getRoot().setVisibility(View.VISIBLE);
        } else {
            LayoutUtil.removeView(mMenuPanel.getRoot());
        }

    }


    /**
     * 拍照，结果在 onSlapFinish 回调
     */
    private void slapPicture() {
        // Returns early while a capture is in progress. The overlay is captured on the UI thread,
        // and the previous file at the temp path is deleted so the handler writes a fresh one. The
        // photo is completed in onSlapFinish.
        try {
            if (isPhotoing) {
                return;
            }
            showCaptureDialog(true);
            isPhotoing = true;
            // Captured before slap so the marks match the moment the shutter was pressed.
            viewBitmap = BitmapUtil.getViewBitmap(mDragView);

            lastTime_beginCapture = System.currentTimeMillis();
            imageFilePath = ModuleConfig_384G.getTempPath(the) + File.separator + "IRI_20220627_185406" + ".jpg";

            File mFileImg = new File(imageFilePath);
            if (mFileImg.exists()) {
                mFileImg.delete();
            }

            // Logged as success only when slap returns 1. If slap fails or never calls back,
            // isPhotoing stays true until the YUV callback clears it after 4 s.
            int byte_writeImage = guideStreamHandler.slap(imageFilePath);
            if (byte_writeImage == 1) {
                Log.i("capture_log", "slap成功");
            } else {
                Log.i("capture_log", "slap失败");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Hides the progress view as soon as slap returns. onSlapFinish shows it again for the
            // merge and save.
            showCaptureDialog(false);
        }
    }

    /**
     * 保存照片到本地
     */
    private void handleCaptureClick() {
        // Alternative capture that reads pixels straight from the GL surface and stores them as an
        // image record. The read has to happen on the GL thread where the EGL context is current,
        // so it is queued with queueEvent.
        try {
            Log.d(TAG, "<<<<<<<<<<<<<<handleCaptureClick>>>>>>>>>>>>.");
            showCaptureDialog(true);
            gLFrameSurface.queueEvent(new Runnable() {
                @Override
                public void run() {
                    EGL10 mEgl = (EGL10) EGLContext.getEGL();
                    EGLContext eglCtx = mEgl.eglGetCurrentContext();
                    GL10 gl = (GL10) eglCtx.getGL();
                    bitmap = BitmapUtil.createBitmapFromGLSurface(0, 0, gLFrameSurface.getWidth(), gLFrameSurface.getHeight(), gl);

                    if (bitmap != null) {

                        RecordBean record = new RecordBean();
                        record.name_remote = RecordHelper.genDisplayFileName_Local(System.currentTimeMillis());
                        // The uId is the MD5 string of the generated display name, so records
                        // created in the same millisecond would collide.
                        record.uId = "" + MD5Util.getMD5String(record.name_remote, MD5Util.yanma1);
                        record.fileType = RecordBean.TYPE_IMG;
                        record.modifyTime = "" + System.currentTimeMillis();
                        record.captureTime = "" + System.currentTimeMillis();

                        RecordTable mRecordTable = new RecordTable(ModuleConfig_384G.getLocalPath(the));
                        if (mRecordTable.saveRecord(record)) {
                            mRecordTable.saveRecordPhoto(record.uId, bitmap);
                        }

                    } else {
                        Log.e(TAG, "<<<<<<<<<<<<<<bitmap Null>>>>>>>>>>>>.");

                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The progress view is hidden back on the UI thread whether or not the
                            // bitmap was read.
                            showCaptureDialog(false);
                        }
                    });

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    ProgressView mExProgressDialog_Capture;


    /**
     * Posted to lay_mark, so callers on any thread are safe to use it. Show adds a 180×50 dp
     * progress view centred in lay_menuBoard unless it is already visible; hide detaches it. Posts
     * run in order, so a show followed by a hide from one thread ends hidden.
     */
    private void showCaptureDialog(final boolean visibility) {
        findViewById(R.id.lay_mark).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mExProgressDialog_Capture == null) {
                        mExProgressDialog_Capture = new ProgressView(the);
                    }
                    mExProgressDialog_Capture.setTvTip("");
                    if (visibility) {
                        if (LayoutUtil.checkVissiable(mExProgressDialog_Capture.getRoot())) {
                            return;
                        }
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(the, 180), DeviceUtil.dip2px(the, 50));
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                        ((ViewGroup) findViewById(R.id.lay_menuBoard)).addView(mExProgressDialog_Capture.getRoot(), lp);

                    } else {
                        if (mExProgressDialog_Capture != null) {
                            LayoutUtil.removeView(mExProgressDialog_Capture.getRoot());

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void showErrorDialog(String msgStr) {
        lay_mark.post(new Runnable() {
            @Override
            public void run() {
                String title = LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title);
                String msg = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
                String yesBtnStr = LangHelp.getValueByKey(the, 0, LangKey_Com.dialog_yes);
                // The generic tip is used unless a non-empty message is passed. The OK button only
                // dismisses the dialog.
                if (!TextUtils.isEmpty(msgStr)) {
                    msg = msgStr;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(the);

                //    设置标题
                builder.setTitle(title);
                //    设置提示内容
                builder.setMessage(msg);
                //    添加按钮
                builder.setPositiveButton(yesBtnStr, new DialogInterface.OnClickListener() {
                    //    onClick 方法是当点击后触发
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                //    创建按钮
                AlertDialog dialog = builder.create();
                //    显示完整Dialog
                dialog.show();
            }
        });


    }

    boolean onCompare_ing = false;

    /**
     * Positions 1 to 4 add a point, line, rectangle or oval region; 5 starts compare mode and 6
     * deletes the focused region. New regions start at one third of the screen width and one sixth
     * of its height: on a 1080×2340 screen that is (360, 390).
     */
    private void handleAnalyseToolClick(int pos) {
        int rnd_x = DeviceUtil.getDeviceWidth(the) / 3;
        int rnd_y = DeviceUtil.getDeviceHeigh(the) / 6;
        if (pos == 1) {
            TextView mPointView = new TextView(this);
            mPointView.setBackground(getDrawable(R.drawable._com_shap_obj_point));

            DataObj mDataObj = new DataObj();
            mDataObj.genUUID();
            mDataObj.left = rnd_x;
            mDataObj.top = rnd_y;
            // The point box is 80×60 px with a fixed size and a 35 dp minimum in each direction.
            mDataObj.right = mDataObj.left + 80;
            mDataObj.bottom = mDataObj.top + 60;
            mDataObj.isFixedSize = true;
            mDataObj.whitebg = false;
            mDataObj.type = 1;
            mDataObj.minwidth = DeviceUtil.dip2px(the, 35);
            mDataObj.minheight = DeviceUtil.dip2px(the, 35);

            addDragView(mPointView, mDataObj);

        } else if (pos == 2) {

            View mFocusView = new FocusView(the);
            mFocusView.setBackground(getDrawable(R.drawable._com_shap_obj_line));

            DataObj mDataObj = new DataObj();
            mDataObj.genUUID();
            mDataObj.left = rnd_x;
            mDataObj.top = rnd_y;
            mDataObj.right = mDataObj.left + 80;
            // The line box is 80×80 px with a fixed size.
            mDataObj.bottom = mDataObj.top + 80;
            mDataObj.isFixedSize = true;
            mDataObj.whitebg = false;
            mDataObj.type = 2;

            addDragView(mFocusView, mDataObj);

        } else if (pos == 3) {


            View mFocusView = new FocusView(the);
            mFocusView.setBackground(getDrawable(R.drawable._com_shap_obj_rect));

            DataObj mDataObj = new DataObj();
            mDataObj.genUUID();
            mDataObj.left = rnd_x;
            mDataObj.top = rnd_y;
            // The rectangle starts at 380×360 px and can be resized (isFixedSize false); the oval
            // below uses the same size.
            mDataObj.right = mDataObj.left + 380;
            mDataObj.bottom = mDataObj.top + 360;
            mDataObj.isFixedSize = false;
            mDataObj.whitebg = false;
            mDataObj.type = 3;

            addDragView(mFocusView, mDataObj);

        } else if (pos == 4) {

            TextView mFocusView = new TextView(the);
            mFocusView.setBackground(getDrawable(R.drawable._com_shap_obj_oval));

            DataObj mDataObj = new DataObj();
            mDataObj.genUUID();
            mDataObj.left = rnd_x;
            mDataObj.top = rnd_y;
            mDataObj.right = mDataObj.left + 380;
            mDataObj.bottom = mDataObj.top + 360;
            mDataObj.isFixedSize = false;
            mDataObj.whitebg = false;
            mDataObj.type = 4;

            addDragView(mFocusView, mDataObj);

        } else if (pos == 5) {

            // The focus listener now pairs the next focused region with the remembered first
            // target.
            onCompare_ing = true;


            ToastUtil.showShortMsg(the, LangHelp.getValueByKey(this, 2, LangKey_Com.compareTo));


        } else if (pos == 6) {

            //删除选框
            if (mDragView != null) {
                // Deletes whichever region the drag view reports as focused.
                mDragView.onDeleteMoveLayout(mDragView.focusId);
            }

        } else {
            Log.e("handleAnalyseToolClick", "handleAnalyseToolClick undefine" + pos);
        }

    }

    /**
     * Handed to every new region. On each relayout it copies the region's type, name, ids, new
     * bounds, temperatures and child/parent links into a fresh DataObj.
     */
    MoveLayout.MovedListener movedListener = new MoveLayout.MovedListener() {
        @Override
        public void onLayout(DataObj dataObj, int id, int left, int right, int top, int bottom) {

            DataObj _DataObj = new DataObj();
            _DataObj.type = dataObj.type;
            _DataObj.name = dataObj.name;
            _DataObj.id = id;
            _DataObj.uuId = dataObj.uuId;
            _DataObj.left = left;
            _DataObj.right = right;
            _DataObj.top = top;
            _DataObj.bottom = bottom;
            _DataObj.minTemp = dataObj.minTemp;
            _DataObj.maxTemp = dataObj.maxTemp;
            _DataObj.averageTemp = dataObj.averageTemp;
            _DataObj.childList = dataObj.childList;
            if (dataObj.parentObj != null) {
                _DataObj.parentObj = dataObj.parentObj;
            }


            Message msg = new Message();
            msg.what = ACTION_count;
            msg.obj = _DataObj;
        }
    };
    private int ACTION_count = 100;

    /**
     * Adds a region view to the drag view and its DataObj to the data panel. Both views must
     * exist, otherwise nothing happens.
     */
    public void addDragView(View point, DataObj _DataObj) {
        if (mDragView == null) {
            return;
        }
        if (mDataPanel == null) {
            return;
        }
        Log.e("addDragView", ">>>>>>>addDragView");

        // The limit check is `> 5`, so at most 6 regions exist. With 5 regions the check passes
        // and a sixth is added; with 6, the next attempt shows the limit dialog.
        int countDeviceByUId = mDataPanel.countObj();
        if (countDeviceByUId > 5) {
            String msgStr = LangHelp.getValueByKey(the, 2, LangKey_Com.objLimitTips_All);
            showErrorDialog(msgStr);
            return;
        }

        Log.e("addDragView", ">>>>>>>>>>>>>>addDragView begin>>>>>>>>>>>>");
        // The panel stores the DataObj returned by the drag view, and later lookups by view id and
        // uuId search that object.
        DataObj newDataObj = mDragView.addDragView(point, _DataObj, movedListener);
        mDataPanel.addData(newDataObj);
        Log.e("addDragView", ">>>>>>>>>>>>>>addDragView>>>>>>>>>>>>");

        Message msg = new Message();
        msg.what = ACTION_count;
        msg.obj = _DataObj;

    }

    /**
     * Updates one marker switch in the shared mark bean and sends the whole bean to the device. An
     * unknown id changes nothing but still resends the current state.
     */
    private void handleMarkToolClick(int pos, boolean _boolean) {
        try {

            if (pos == MenuBean.MarkMode.Type_markAble_Cent) {
                mBmp_ExtInf.mTempMarkBean.markAble_Cent = _boolean;
            } else if (pos == MenuBean.MarkMode.Type_markAble_Max) {
                mBmp_ExtInf.mTempMarkBean.markAble_Max = _boolean;
            } else if (pos == MenuBean.MarkMode.Type_markAble_Min) {
                mBmp_ExtInf.mTempMarkBean.markAble_Min = _boolean;
            } else if (pos == MenuBean.MarkMode.Type_markAble_Data) {
                mBmp_ExtInf.mTempMarkBean.markAble_Data = _boolean;
            }
            RequestHelper.mark_set(mBmp_ExtInf.mTempMarkBean, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the point and its title are removed on every call and re-added only when the switch is
     * on, so turning the centre mark off just removes them.
     */
    private void initDataCenter(boolean visibility) {
        if (mPointView_Center == null) {
            mPointView_Center = new PointView(the);
            mPointView_Center.setBackground_Point(the.getDrawable(R.drawable._com_ic_mark_center));
        }
        LayoutUtil.removeView(mPointView_Center.getTitleView());
        LayoutUtil.removeView(mPointView_Center.getmPointView());
        if (visibility) {
            if (lay_mark != null) {
                RelativeLayout.LayoutParams lp_Point = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(the, 40), DeviceUtil.dip2px(the, 40));
                lp_Point.addRule(RelativeLayout.CENTER_IN_PARENT);

                RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(-2, -2);
                lp_title.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp_title.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // 0 and 360 both mean no rotation.
                if (orientationValue == 0 || orientationValue == 360) {
                    mPointView_Center.getTitleView().setRotation(0);
                } else if (orientationValue == 90) {
                    // The 150 dp wide title is shifted left by its own width and rotated -90°
                    // about its top-right corner, which brings it back into view along the left
                    // edge, running down from the top.
                    int xxx = DeviceUtil.dip2px(the, 150);
                    lp_title.width = xxx;
                    lp_title.leftMargin = -xxx;

                    mPointView_Center.getTitleView().setPivotX(xxx);
                    mPointView_Center.getTitleView().setPivotY(0);
                    mPointView_Center.getTitleView().setRotation(-90);

                } else if (orientationValue == 180) {
                    lp_title.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp_title.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                    // lp_title.height is WRAP_CONTENT (-2), so the pivot Y here works out to -2 /
                    // 2 = -1.
                    mPointView_Center.getTitleView().setPivotX(-1);
                    mPointView_Center.getTitleView().setPivotY(lp_title.height / 2);
                    mPointView_Center.getTitleView().setRotation(-180);

                } else if (orientationValue == 270) {
                    // The title is anchored at the bottom-right, raised 2 px, and rotated 90°
                    // about its top-right corner.
                    int xxx = DeviceUtil.dip2px(the, 150);
                    lp_title.width = xxx;
                    lp_title.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp_title.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp_title.bottomMargin = 2;
                    mPointView_Center.getTitleView().setPivotX(xxx);
                    mPointView_Center.getTitleView().setPivotY(0);
                    mPointView_Center.getTitleView().setRotation(90);

                }
                lay_mark.addView(mPointView_Center.getmPointView(), lp_Point);
                lay_mark.addView(mPointView_Center.getTitleView(), lp_title);


                mPointView_Center.getmPointView().setOnClickListener(new ComClickListener(1000 * 3) {
                    @Override
                    protected void onFastClick(View v) {

                    }

                    @Override
                    protected void onSingleClick(View v) {

                    }
                });
            }

        }

    }

    /**
     * Centres the max marker on the hottest pixel by scaling its sensor position with ration_X and
     * ration_Y. Example: PostXMax 100 with ration_X 2.5 gives 250. With a 30 dp marker at 3x
     * density (90 px), leftMargin is 250 − 45 = 205.
     */
    private void initMaxView(boolean visibility) {
        if (mPointView_Max == null) {
            mPointView_Max = new PointView(the);
            mPointView_Max.setBackground_Point(the.getDrawable(R.drawable._com_ic_mark_max));
        }
        LayoutUtil.removeView(mPointView_Max.getTitleView());
        LayoutUtil.removeView(mPointView_Max.getmPointView());
        if (visibility) {
            if (lay_mark != null) {
                RelativeLayout.LayoutParams lp_Point = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(the, 30), DeviceUtil.dip2px(the, 30));
                lp_Point.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - lp_Point.width / 2;
                lp_Point.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - lp_Point.height / 2;
                // Right and bottom margins make leftMargin plus width plus rightMargin equal
                // lay_mark's width, and the same for the height.
                lp_Point.rightMargin = lay_mark.getWidth() - (lp_Point.leftMargin + lp_Point.width);
                lp_Point.bottomMargin = lay_mark.getHeight() - (lp_Point.topMargin + lp_Point.height);

                lay_mark.addView(mPointView_Max.getmPointView(), lp_Point);

                RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(-2, -2);
                lp_title.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - lp_Point.width / 2;
                // The title sits half a marker to the left and a full marker above the point. On
                // any side where it would leave the overlay, it is pushed one marker size back
                // inside. Example: hottest pixel at y 25 with a 90 px marker gives 25 − 90 = −65,
                // which is moved to 25.
                lp_title.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - lp_Point.height;
                if (lp_title.leftMargin < 0) {
                    lp_title.leftMargin = lp_title.leftMargin + lp_Point.width;
                } else if (lp_title.leftMargin > lay_mark.getWidth() - lp_Point.width) {
                    lp_title.leftMargin = lp_title.leftMargin - lp_Point.width;
                }

                if (lp_title.topMargin < 0) {
                    lp_title.topMargin = lp_title.topMargin + lp_Point.height;
                } else if (lp_title.topMargin > lay_mark.getHeight() - lp_Point.height) {
                    lp_title.topMargin = lp_title.topMargin - lp_Point.height;
                }

                lay_mark.addView(mPointView_Max.getTitleView(), lp_title);
            }
        }

    }

    /**
     * Uses the same placement rules as the max marker, based on the coldest pixel's position.
     */
    private void initMinView(boolean visibility) {

        if (mPointView_Min == null) {
            mPointView_Min = new PointView(the);
            mPointView_Min.setBackground_Point(the.getDrawable(R.drawable._com_ic_mark_min));
        }
        LayoutUtil.removeView(mPointView_Min.getTitleView());
        LayoutUtil.removeView(mPointView_Min.getmPointView());
        if (visibility) {
            if (lay_mark != null) {
                RelativeLayout.LayoutParams lp_Point = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(the, 30), DeviceUtil.dip2px(the, 30));
                lp_Point.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - lp_Point.width / 2;
                lp_Point.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - lp_Point.height / 2;
                lp_Point.rightMargin = lay_mark.getWidth() - (lp_Point.leftMargin + lp_Point.width);
                lp_Point.bottomMargin = lay_mark.getHeight() - (lp_Point.topMargin + lp_Point.height);


                lay_mark.addView(mPointView_Min.getmPointView(), lp_Point);


                RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(-2, -2);
                lp_title.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - lp_Point.width / 2;
                lp_title.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - lp_Point.height;
                if (lp_title.leftMargin < 0) {
                    lp_title.leftMargin = lp_title.leftMargin + lp_Point.width;
                } else if (lp_title.leftMargin > lay_mark.getWidth() - lp_Point.width) {
                    lp_title.leftMargin = lp_title.leftMargin - lp_Point.width;
                }

                if (lp_title.topMargin < 0) {
                    lp_title.topMargin = lp_title.topMargin + lp_Point.height;
                } else if (lp_title.topMargin > lay_mark.getHeight() - lp_Point.height) {
                    lp_title.topMargin = lp_title.topMargin - lp_Point.height;
                }
                lay_mark.addView(mPointView_Min.getTitleView(), lp_title);
            }
        }

    }

    /**
     * Posted to root so it runs on the main thread. The temperatures are converted to the display
     * unit and rounded to one decimal, the marker views are rebuilt, and then their labels are
     * filled.
     */
    private void updateKeyView() {
        root.post(new Runnable() {
            @Override
            public void run() {
                try {
                    double maxTemp = mBmp_ExtInf.MaxTemper; //摄氏
                    double minTemp = mBmp_ExtInf.MinTemper; //摄氏
                    double centerTemp = mBmp_ExtInf.CenterTemper; //摄氏
                    float upValue = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                    float downValue = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
                    int mode = mBmp_ExtInf.mColorScaleState.scaleSelect;
                    String preUnit = mBmp_ExtInf.mHotUnitBean_Display.name;
                    int unittype = mBmp_ExtInf.mHotUnitBean_Display.type;

                    // Key temperatures are stored in mHotUnitBean's unit and converted to the
                    // display unit chosen in settings.
                    maxTemp = HotUnitUtil.ChangeValue_Smart((float) maxTemp, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    minTemp = HotUnitUtil.ChangeValue_Smart((float) minTemp, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    centerTemp = HotUnitUtil.ChangeValue_Smart((float) centerTemp, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);

                    maxTemp = MathUtil.doubleValueChange((float) maxTemp, 1);
                    minTemp = MathUtil.doubleValueChange((float) minTemp, 1);
                    centerTemp = MathUtil.doubleValueChange((float) centerTemp, 1);

                    initDataCenter(mBmp_ExtInf.mTempMarkBean.markAble_Cent);
                    initMaxView(mBmp_ExtInf.mTempMarkBean.markAble_Max);
                    initMinView(mBmp_ExtInf.mTempMarkBean.markAble_Min);


                    // The range limits are converted from unit type 0 rather than from
                    // mHotUnitBean.type. In the Y16 callback they were stored as device tenths,
                    // integer-divided by 10.
                    double maxTemp_range = HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_max, 0, mBmp_ExtInf.mHotUnitBean_Display.type);
                    maxTemp_range = MathUtil.doubleValueChange((float) maxTemp_range, 1);
                    double minTemp_range = HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_min, 0, mBmp_ExtInf.mHotUnitBean_Display.type);
                    minTemp_range = MathUtil.doubleValueChange((float) minTemp_range, 1);
                    if (mPointView_Max != null) {
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            mPointView_Max.setText("" + maxTemp);
                            // A max above the range shows the limit with '>' instead. Example: max
                            // 160.2 with a range max of 150.0 gives ">150.0". The max and min
                            // labels carry no unit; only the centre label adds preUnit.
                            if (maxTemp > maxTemp_range) {
                                mPointView_Max.setText(">" + maxTemp_range);
                            }
                        } else {
                            mPointView_Max.setText("");
                        }
                    }
                    if (mPointView_Min != null) {
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            mPointView_Min.setText("" + minTemp);
                            if (minTemp < minTemp_range) {
                                mPointView_Min.setText("<" + minTemp_range);
                            }
                        } else {
                            mPointView_Min.setText("");
                        }
                    }
                    if (mPointView_Center != null) {
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            mPointView_Center.setText(centerTemp + preUnit);
                            // The centre label keeps its own value and only gets a '>' or '<'
                            // prefix, unlike max and min, which show the limit.
                            if (centerTemp > maxTemp_range) {
                                mPointView_Center.setText(">" + centerTemp + preUnit);
                            } else if (centerTemp < minTemp_range) {
                                mPointView_Center.setText("<" + centerTemp + preUnit);
                            }
                        } else {
                            mPointView_Center.setText("");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Created once and added to the right edge of the drag view. It is 50 dp wide, and its height
     * is set to the device width.
     */
    private void initHotBar(boolean visibility) {
        if (mHotBar == null) {
            mHotBar = new HotBar(this, new HotBar.HotBarListener() {

                @Override
                public void onValueChange(float mHigh, float mLow) {
                    Log.e("initHotBar", ">>>>>>>>>onValueChange>>>>>>>>" + mHigh + "-" + mLow);

                    // Values dragged on the bar are converted from the display unit back to the
                    // source unit, rounded to 5 decimals, and stored as the scale limits. Nothing
                    // is sent to the device from here.
                    double tempVal = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(mHigh, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type), 5);
                    mHigh = (float) tempVal;

                    tempVal = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(mLow, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type), 5);
                    mLow = (float) tempVal;
                    mBmp_ExtInf.mColorScaleState.scaleUpValueText = mHigh;
                    mBmp_ExtInf.mColorScaleState.scaleDownValueText = mLow;

                }
            });
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(this, 50), -1);
            lp.height = DeviceUtil.getDeviceWidth(the);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.rightMargin = 2;
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            if (mDragView != null) {
                mDragView.addView(mHotBar.getRoot(), lp);
            }

        }

        // The root is only hidden or shown, never detached, so its place in the drag view is kept.
        if (visibility) {
            if (mHotBar.getRoot().getVisibility() != View.VISIBLE) {
                mHotBar.getRoot().setVisibility(View.VISIBLE);
            }
        } else {
            mHotBar.getRoot().setVisibility(View.INVISIBLE);
        }


    }


    /**
     * 测量参数面板初始化
     */
    private void initMeasureParamPanel(boolean isOpen) {

        // The panel callbacks send values to the device scaled to its integer units: reflected and
        // ambient temperature ×10 (25.5 becomes 255), transmittance unchanged, emissivity ×100
        // (0.5 becomes 50). Humidity changes are not sent.
        if (mMeasureParamPanel == null) {
            mMeasureParamPanel = new MeasureParamPanel(the, null, new MeasureParamPanel.MyCallBack() {
                @Override
                public void onChange_Humidity(HumidityBean old_selectBean) {

                }

                @Override
                public void onChange_ReflectTemp(TemperatureBean old_selectBean) {
                    try {
                        RequestHelper.setReflectTemp((int) (old_selectBean.value * 10.0), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onChange_EnvTemp(TemperatureBean old_selectBean) {
                    try {
                        RequestHelper.setEnvTemp((int) (old_selectBean.value * 10.0), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onChange_Transmit(TransmittanceBean old_selectBean) {
                    try {
                        RequestHelper.setOpticalTransmittance((int) (old_selectBean.value), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onChange_SendRate(SRateBean old_selectBean) {
                    try {
                        RequestHelper.setEmission((int) (old_selectBean.value * 100.0), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBack() {

                }

            });


        }

        LayoutUtil.removeView(mMeasureParamPanel.getRoot());
        if (isOpen) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.leftMargin = 5;
            lp.bottomMargin = 5;
            root.addView(mMeasureParamPanel.getRoot(), -1, -1);
        }
        if (mBmp_ExtInf == null) {
            return;
        }


        try {

            // Defaults come from the parameters of the last Y16 frame. Emissivity is divided by
            // 100f (95 becomes 0.95), and reflected and ambient temperature are divided by 10, the
            // reverse of the scaling in the callbacks above.
            SRateBean mSRateBean = new SRateBean(10000, "xxx", tempParams.getEmiss() / 100f);
            mSRateBean.setClassInfo(SRateBean.TypeId_Custom, "");
            TransmittanceBean mTransmittanceBean = new TransmittanceBean();
            mTransmittanceBean.id = 10000;
            mTransmittanceBean.value = tempParams.getOpticalTransmittance();
            TemperatureBean mReflectTempBean = new TemperatureBean();
            mReflectTempBean.id = 10000;
            mReflectTempBean.value = tempParams.getReflectT() / 10;
            TemperatureBean mEnvTempBean = new TemperatureBean();
            mEnvTempBean.id = 10000;
            mEnvTempBean.value = tempParams.getAmbient() / 10;
            HumidityBean mHumidityBean = new HumidityBean();
            mHumidityBean.id = 10000;
            mHumidityBean.value = tempParams.getHumidity();


            mMeasureParamPanel.setDefaultBean(mSRateBean, mTransmittanceBean, mReflectTempBean, mEnvTempBean, mHumidityBean);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Looks up the newest record on a new thread and posts back to the menu panel's view either
     * the thumbnail path or a clear when there are no records.
     */
    private void showLastImg() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mMenuPanel == null) {
                        return;
                    }
                    RecordTable mRecordTable = new RecordTable(ModuleConfig_384G.getLocalPath(the));
                    RecordBean _RecordBean = mRecordTable.getLastRecord();
                    if (_RecordBean != null) {
                        mMenuPanel.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                mMenuPanel.showLastImg(_RecordBean.imgPath_small);
                            }
                        });

                    } else {
                        mMenuPanel.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                mMenuPanel.cleanLastImg();
                            }
                        });
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }).start();
    }

    private void updateUIStatus(Context the, View rootView, Bmp_ExtInf mBmp_ExtInf_item) {
        if (mBmp_ExtInf == null) {
            return;
        }
        if (rootView == null) {
            return;
        }
        rootView.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Makes the bar visible and picks which limit indicators to show from the dimming mode and
     * scale selection. It then gives the bar the palette colours, its range and the user limits,
     * all in the display unit rounded to one decimal.
     */
    private void updateHotBar(HotBar light, Bmp_ExtInf mData) {

        initHotBar(true);
        if (light == null) {
            return;
        }

        int scaleSelect = mData.mColorScaleState.scaleSelect;
        int dimmingMode = mData.mColorScaleState.dimmingMode;

        light.setMaxViewVisible(true);
        // Menu dimming shows both indicators. Otherwise: auto, empty and unknown show none; menu,
        // section and section_out show both; up shows only the upper one and down only the lower
        // one.
        if (dimmingMode == MenuBean.ColorScaleMode.DimmingMode_Menu) {
            light.setIndicatorMode(scaleSelect, true, true);
        } else {

            if (scaleSelect == MenuBean.ColorScaleMode.Type_Scale_Auto) {
                light.setIndicatorMode(scaleSelect, false, false);
            } else if (scaleSelect == MenuBean.ColorScaleMode.Type_Scale_Empty) {
                light.setIndicatorMode(scaleSelect, false, false);
            } else if (scaleSelect == MenuBean.ColorScaleMode.Type_Scale_Menu) {
                light.setIndicatorMode(scaleSelect, true, true);
            } else if (scaleSelect == MenuBean.ColorScaleMode.Type_Scale_UP) {
                light.setIndicatorMode(scaleSelect, true, false);
            } else if (scaleSelect == MenuBean.ColorScaleMode.Type_Scale_Down) {
                light.setIndicatorMode(scaleSelect, false, true);
            } else if (scaleSelect == MenuBean.ColorScaleMode.Type_Scale_Section) {
                light.setIndicatorMode(scaleSelect, true, true);
            } else if (scaleSelect == MenuBean.ColorScaleMode.Type_Scale_Section_out) {
                light.setIndicatorMode(scaleSelect, true, true);
            } else {
                light.setIndicatorMode(scaleSelect, false, false);
            }
        }

        {
            // A value at or below -1000 counts as unset, and both limits are then filled from the
            // frame's max and min.
            if (mBmp_ExtInf.mColorScaleState.scaleUpValueText <= -1000) {
                mBmp_ExtInf.mColorScaleState.scaleUpValueText = mBmp_ExtInf.MaxTemper;
                mBmp_ExtInf.mColorScaleState.scaleDownValueText = mBmp_ExtInf.MinTemper;
            }

            double upValue = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
            double downValue = mBmp_ExtInf.mColorScaleState.scaleDownValueText;

            double maxValue;
            double minValue;
            // In menu dimming the bar spans the device's configured range; otherwise it spans the
            // frame's live max and min.
            if (dimmingMode == MenuBean.ColorScaleMode.DimmingMode_Menu) {
                maxValue = mBmp_ExtInf.mColorScaleState.temp_range_max;
                minValue = mBmp_ExtInf.mColorScaleState.temp_range_min;
            } else {
                maxValue = mBmp_ExtInf.MaxTemper;
                minValue = mBmp_ExtInf.MinTemper;

            }

            double temp_range_max;
            double temp_range_min;
            double upValue_real;
            double downValue_real;
            temp_range_max = maxValue;
            temp_range_min = minValue;
            temp_range_max = HotUnitUtil.ChangeValue_Smart((float) temp_range_max, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
            temp_range_max = MathUtil.doubleValueChange((float) temp_range_max, 1);
            temp_range_min = HotUnitUtil.ChangeValue_Smart((float) temp_range_min, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
            temp_range_min = MathUtil.doubleValueChange((float) temp_range_min, 1);
            upValue_real = HotUnitUtil.ChangeValue_Smart((float) upValue, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
            upValue_real = MathUtil.doubleValueChange((float) upValue_real, 1);
            downValue_real = HotUnitUtil.ChangeValue_Smart((float) downValue, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
            downValue_real = MathUtil.doubleValueChange((float) downValue_real, 1);
            light.setColors_rgb888(ColorBoard_384g.getColors_rgb888(the, mBmp_ExtInf.index_colorPlane));
            light.setKeyTemp((float) temp_range_max, (float) temp_range_min, (float) upValue_real, (float) downValue_real);
            light.setText(mBmp_ExtInf.mHotUnitBean_Display.name, temp_range_max + "", temp_range_min + "");
        }
    }


    /**
     * Replays the current palette, scale mode and the four mark switches through the menu's
     * out-call listener so its selection follows the device state. The mark replay is skipped when
     * the mark bean is null.
     */
    private void updateMenuBar() {
        try {
            if (mMenuPanel != null) {
                mMenuPanel.mMenuPanelListener_4OutCall.onClick_colorStyle(mBmp_ExtInf.index_colorPlane, null);
                mMenuPanel.mMenuPanelListener_4OutCall.onClick_colorScaleMode(mBmp_ExtInf.mColorScaleState.scaleSelect);
                if (mBmp_ExtInf.mTempMarkBean != null) {
                    mMenuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuBean.MarkMode.Type_markAble_Cent, mBmp_ExtInf.mTempMarkBean.markAble_Cent);
                    mMenuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuBean.MarkMode.Type_markAble_Max, mBmp_ExtInf.mTempMarkBean.markAble_Max);
                    mMenuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuBean.MarkMode.Type_markAble_Min, mBmp_ExtInf.mTempMarkBean.markAble_Min);
                    mMenuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuBean.MarkMode.Type_markAble_Data, mBmp_ExtInf.mTempMarkBean.markAble_Data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the source unit and display unit to both panels before they redraw, so the listed
     * temperatures appear in the display unit.
     */
    private void updateDataPanel() {
        if (mDataPanel != null) {
            mDataPanel.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
            mDataPanel.notifyDataSetChanged();
        }
        if (mDataPanel_Compare != null) {
            mDataPanel_Compare.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
            mDataPanel_Compare.notifyDataSetChanged();
        }
    }

    public boolean isY8Y16LoadSuccess() {
        return mY8Y16state == STATE_FINISH;
    }

    /**
     * Checks Wi-Fi with an IP and the stream-open flag.
     */
    private boolean isWifiConnectedRtspOpenY8Y16LoadSuccess() {
        return isWifiConnected(this) && isRtspOpenSuc;
    }


    /**
     * 判断当前网络是否是WIFI网络
     *
     * @param context
     * @return boolean
     */
    public static boolean isWifiConnected(Context context) {
        // Counts Wi-Fi as connected only when it is enabled and the connection reports a non-zero
        // IPv4 address. A null manager gives false, and null connection info is treated as address
        // 0.
        WifiManager wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();

        return wifiManager.isWifiEnabled() && ipAddress != 0;

    }


    @Override
    public void onY8Y16Status(int status, boolean finish) {
        Log.i("MainActivity", "当前连接状态值：" + status);
        mY8Y16state = status;
        Log.i("MainActivity", "readFinish   " + finish);
        // The stored status is read by isY8Y16LoadSuccess. The visibility change is posted through
        // mhandler so it runs on the main thread, and the surface stays hidden until the status
        // reports finish.
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                if (finish) {
                    gLFrameSurface.setVisibility(View.VISIBLE);
                } else {
                    gLFrameSurface.setVisibility(View.INVISIBLE);
                }
            }
        });


    }

    /**
     * Per-frame measurement path: copy the parameters into tempParams, compute the overall max,
     * min and centre, and update mBmp_ExtInf. Then re-measure every region and comparison, read
     * back the marker switches, and finally request a UI refresh.
     */
    @Override
    public void OnY16CameraDataTreatY16DataArrived(short[] ints, int index_colorPlane, int emiss, int ambient, int humidity, int distance, int reflectT, int irWidth, int irHeight, int dimmingMode, int tmaxMapping, int tminMapping, int scaleSelect, int isoTmax, int isoTmin, int isoColor, int isoOthercolor, int temp_range_index, int temp_range_max, int temp_range_min, int opticalTransmittance) {
        tempParams.setY16Data(ints);

        tempParams.setPalette_index(index_colorPlane);
        tempParams.setEmiss(emiss);
        tempParams.setAmbient(ambient);
        tempParams.setHumidity(humidity);
        tempParams.setDistance(distance);
        tempParams.setReflectT(reflectT);
        tempParams.setIrWidth(irWidth);
        tempParams.setIrHeight(irHeight);
        tempParams.setManual_mapping(dimmingMode);
        tempParams.setTmax_mapping(tmaxMapping);
        tempParams.setTmin_mapping(tminMapping);
        tempParams.setIso_type(scaleSelect);
        tempParams.setIso_tmax(isoTmax);
        tempParams.setIso_tmin(isoTmin);
        tempParams.setIso_color(isoColor);
        tempParams.setIso_othercolor(isoOthercolor);
        tempParams.setTemp_range_index(temp_range_index);
        tempParams.setTemp_range_max(temp_range_max);
        tempParams.setTemp_range_min(temp_range_min);
        tempParams.setOpticalTransmittance(opticalTransmittance);

        // Must run before setKeyTemper below, which reads the max, min and centre this call
        // computes.
        temperatureHelper.calcOverallTemperatureAndPoint(irWidth, irHeight, ints, tempParams);


        if (mBmp_ExtInf != null) {
            mBmp_ExtInf.index_colorPlane = index_colorPlane;
            mBmp_ExtInf.mColorScaleState.dimmingMode = dimmingMode;
            mBmp_ExtInf.mColorScaleState.scaleSelect = scaleSelect;
            // The device sends tenths as ints, so this is integer division: 1505 becomes 150, and
            // the fractional degree is lost.
            mBmp_ExtInf.mColorScaleState.temp_range_max = temp_range_max / 10;
            mBmp_ExtInf.mColorScaleState.temp_range_min = temp_range_min / 10;
            mBmp_ExtInf.setGrayData(irWidth, irHeight, ColorUtil.TwoArray_short(irWidth, ints));

            mBmp_ExtInf.setKeyTemper(temperatureHelper.getMaxTemp(), temperatureHelper.getMinTemp(), temperatureHelper.getCentreTemp());
            mBmp_ExtInf.initData();

            // Maps sensor pixels to overlay pixels, giving the ratios the markers use. lay_mark
            // reports 0 × 0 until its first layout pass.
            mBmp_ExtInf.setDisplaySize(lay_mark.getWidth(), lay_mark.getHeight());
            mBmp_ExtInf.updateDisplaySize(the, lay_mark.getWidth(), lay_mark.getHeight());


            float _max = 0;
            float _min = 0;
            // In menu dimming the mapping range is shown as the user range; otherwise the isotherm
            // limits are used. Both are ints in tenths divided before the float cast, so 356
            // becomes 35.0.
            if (mBmp_ExtInf.mColorScaleState.dimmingMode == MenuBean.ColorScaleMode.DimmingMode_Menu) {
                _max = (float) (tmaxMapping / 10);
                _min = (float) (tminMapping / 10);
                mBmp_ExtInf.mColorScaleState.scaleSelect = 5;//使用用户输入的范围
            } else {
                _max = (float) (isoTmax / 10);
                _min = (float) (isoTmin / 10);
            }
            mBmp_ExtInf.mColorScaleState.scaleUpValueText = _max;
            mBmp_ExtInf.mColorScaleState.scaleDownValueText = _min;

            // The display unit is read from settings on every frame, so a unit change takes effect
            // on the next frame.
            HotUnitBean mHotUnitBean_Display = new HotUnitBean();
            mHotUnitBean_Display.name = ModuleConfig_384G.getHotUnitName(this);
            mHotUnitBean_Display.id = ModuleConfig_384G.getHotUnitType(this);
            mHotUnitBean_Display.type = ModuleConfig_384G.getHotUnitType(this);
            mBmp_ExtInf.mHotUnitBean_Display = mHotUnitBean_Display;

        }

        try {
            // Loops over a copy of the list, so changes to the panel's own list during the loop do
            // not affect this iteration.
            for (DataObj mDataObj : new ArrayList<>(mDataPanel.getDataList())) {
                AreaCounter mAreaCounter = new AreaCounter(the, mBmp_ExtInf, mDataObj);
                mAreaCounter.run();
                mAreaCounter.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //对比项目统计
            if (mDataPanel_Compare != null) {
                List<DataObj> uuObjList = new ArrayList<>(mDataPanel.getDataList());
                List<CompareBean> mCompareBeanList = new ArrayList<>(mDataPanel_Compare.getDataList());
                for (DataObj uuObj : uuObjList) {
                    for (CompareBean mCompareBean : mCompareBeanList) {
                        // A comparison is recomputed once for each of its regions found in the
                        // list, so a two-region pair is computed twice per frame. Matching is a
                        // substring test on the joined id string.
                        if (mCompareBean.getObjIdsStr() != null && mCompareBean.getObjIdsStr().contains(uuObj.uuId)) {
                            DataObj mDataObj_Compare0 = mDataPanel.findDataByUId(mCompareBean.objIds.get(0));
                            DataObj mDataObj_Compare1 = mDataPanel.findDataByUId(mCompareBean.objIds.get(1));
                            CompareBean mCompareBean_only = DataPanel_Compare.genCompareBean(mDataObj_Compare0, mDataObj_Compare1);
                            if (mCompareBean_only != null) {
                                mCompareBean.maxTemp = mCompareBean_only.maxTemp;
                                mCompareBean.minTemp = mCompareBean_only.minTemp;
                                mCompareBean.averageTemp = mCompareBean_only.averageTemp;
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Reads the device's current marker switches into the shared mark bean on every frame.
            RequestHelper.mark_get(mBmp_ExtInf.mTempMarkBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A refresh is sent only when no menu change or accepted tap happened in the last 2000 ms
        // and the activity is not stopped. Example: a palette tap at t=10000 blocks refreshes
        // until t passes 12000.
        if (System.currentTimeMillis() - lastClickTime > 1000 * 2 && !onStopStatus) {
            mhandler.sendEmptyMessage(REFRESHPARAM);
        }

    }

}
