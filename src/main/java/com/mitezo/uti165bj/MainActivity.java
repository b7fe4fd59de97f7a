/*
 * Runs the live camera screen. It lays out a title bar, a camera panel and a bottom menu panel,
 * then, once the base permission group is granted, creates a VModelMain whose callbacks push each
 * decoded frame into the camera panel and, while a recording runs, into VideoHelper as scaled
 * frames. Menu callbacks send capture, recording, colour map, scale, image mode and mark actions
 * to short-lived handler objects that all work on the shared viewModel and its mBmp_ExtInf. The
 * service connection follows onStart and onStop, and the thumbnail of the newest RecordTable row
 * is refreshed on resume, after a successful capture and after a recording that is kept. A video
 * row is written to RecordTable before recording starts and is deleted again if the recording
 * lasts under five seconds.
 */
package com.mitezo.uti165bj;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.mitezo.common.BaseActivity;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.BitmapUtil;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.PermissionUtil_Base;
import com.mitezo.common.util.TimeUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.bean.MenuID;
import com.mitezo.uti165bj.bean.RecordBean;
import com.mitezo.uti165bj.common.SoundPoolUtil;
import com.mitezo.uti165bj.config.Config_DeviceType;
import com.mitezo.uti165bj.config.ModuleConfig;
import com.mitezo.uti165bj.home.CameraPanel;
import com.mitezo.uti165bj.home.Handle_AnalyseToolClick;
import com.mitezo.uti165bj.home.Handler_ColorMap;
import com.mitezo.uti165bj.home.Handler_ImgMode;
import com.mitezo.uti165bj.home.Handler_MarkTool;
import com.mitezo.uti165bj.home.Handler_PhotoCap;
import com.mitezo.uti165bj.home.Handler_ScaleChange;
import com.mitezo.uti165bj.home.Handler_TMix;
import com.mitezo.uti165bj.home.Handler_UpdateMenuBar;
import com.mitezo.uti165bj.home.MenuPanel;
import com.mitezo.uti165bj.home.VModelMain;
import com.mitezo.uti165bj.language.LangHelp;
import com.mitezo.uti165bj.record.RecordHelper;
import com.mitezo.uti165bj.record.RecordMainActy;
import com.mitezo.uti165bj.record.RecordTable;
import com.mitezo.uti260v.video.OnRecordListener;
import com.mitezo.uti260v.video.RecordTimeView;
import com.mitezo.uti165bj.video.VideoHelper;

import rx.functions.Action1;

/**
 * Holds the panels, the view model and the timing fields that the menu and recording callbacks
 * share; every callback it registers reads or writes these fields directly.
 */
public class MainActivity extends BaseActivity {

    /**
     * Built once in initMenuBoardPanel; showLastImg reads it from a worker thread and returns
     * early while it is still null.
     */
    MenuPanel mMenuPanel;
    /**
     * Built once in initCameraPanel; it receives every live frame through onResult_LiveData and
     * supplies the data lists copied into viewModel before a photo capture.
     */
    CameraPanel mCameraPanel;
    ComTitleBar mComTitleBar;//标题栏

    /**
     * Parent of both the bottom-aligned menu panel and the top-centred record timer overlay.
     */
    RelativeLayout lay_menuBoard;
    LinearLayout lay_header;
    FrameLayout root;

    /**
     * Stays null until the permission request succeeds; startService, stopService and checkConnect
     * test for null before using it.
     */
    VModelMain viewModel;

    /**
     * Stamped by colour style, scale mode, image mode and fusion slider changes; onCapture refuses
     * a capture within 2000 ms of it. For example, a colour map change at t = 10 000 ms blocks
     * capture until t = 12 000 ms.
     */
    long lastClickTime;
    /**
     * Set only when a capture passes both 2000 ms checks, so a rejected tap does not restart the
     * window.
     */
    long lastCaptureTime;

    //////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////Video///////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////
    VideoHelper mVideoHelper;
    /**
     * Created lazily by initRecordTimeView, attached to lay_menuBoard when recording starts and
     * removed when it finishes.
     */
    RecordTimeView mRecordTimeView;
    /**
     * startTime_video is the base for the shown elapsed time and for the five-second length check;
     * processTime_last holds the last progress value that updated the display.
     */
    long startTime_video, processTime_last;

    /**
     * The frame gate in onResult_LiveData adds a video frame only while this is false.
     */
    boolean catchBitmap_ing = false;
    /**
     * With the 50 ms gap check in onResult_LiveData, at most one frame is added every 50 ms, about
     * 20 frames per second.
     */
    long lastAddFrameTime;
    /**
     * Row created in onStartRecord and re-read from the table; onFinished uses its uId either to
     * delete the row or to attach a thumbnail to it.
     */
    RecordBean recordBean_curVideo;

    /**
     * Passed to VideoHelper.startRecording. Each UI change is posted to root so that it runs on
     * the main thread, whichever thread delivers the callback.
     */
    OnRecordListener mOnRecordListener = new OnRecordListener() {
        @Override
        public void onStart(long startTime) {
            root.post(new Runnable() {
                @Override
                public void run() {
                    // The wall clock at the moment the post runs is used, not the startTime
                    // argument.
                    startTime_video = System.currentTimeMillis();
                    processTime_last = startTime_video;
                    initRecordTimeView(true, "0:0:0");
                }
            });
        }

        @Override
        public void onProcessTime(final long processTime) {
            root.post(new Runnable() {
                @Override
                public void run() {
                    if (mRecordTimeView != null) {
                        // Display updates are limited to progress steps over 500. With a last
                        // value of 1000, a report of 1200 gives diff 200 and is skipped; 1600
                        // gives diff 600, updates the text and becomes the new last value.
                        long diff = processTime - processTime_last;
                        if (diff > 500) {
                            Log.d("onProcessTime", ">>>>>>>>>>>>>>>>>onProcessTime>>>>>>>" + diff);
                            // Elapsed time is shown relative to startTime_video, formatted by
                            // TimeUtil.long2HH_mm_ss.
                            mRecordTimeView.setTxt_time("" + TimeUtil.long2HH_mm_ss(processTime - startTime_video));
                            processTime_last = processTime;
                        }
                    }
                }
            });
        }

        @Override
        public void onFinished(String videoPath) {
            root.post(new Runnable() {
                @Override
                public void run() {
                    // Detaches the timer overlay and resets its text to zero elapsed time.
                    processTime_last = System.currentTimeMillis();
                    initRecordTimeView(false, "" + TimeUtil.long2HH_mm_ss(0));
                }
            });

            //检查录制时长
            long diffFirst = System.currentTimeMillis() - startTime_video;
            // A recording shorter than 5 * 1000 ms (5 s) is not kept. Its table record is deleted
            // and a dialog is shown instead. The length is measured from startTime_video to
            // the time the recording finished.
            if (diffFirst < 5 * 1000) {
                //不保存，提示用户
                if (recordBean_curVideo != null) {
                    //删除异常记录
                    new RecordTable(ModuleConfig.getLocalPath(the)).deleteRecord(the, recordBean_curVideo.uId);

                    //提示用户
                    root.post(new Runnable() {
                        @Override
                        public void run() {
                            // The tip text comes from LangHelp and is shown through
                            // showConfirmDialog, which posts to root again before building the
                            // dialog.
                            String titleStr = LangHelp.getValueByKey(the, 0, LangKey_Com.recordTimeLimitTips);
                            showConfirmDialog(titleStr);
                        }
                    });
                }
            } else {
                // For a kept recording, the first frame captured by VideoHelper becomes the row's
                // thumbnail. Without a current row nothing is saved, but showLastImg still
                // refreshes the menu thumbnail.
                if (recordBean_curVideo != null && mVideoHelper != null) {
                    //保存缩略图
                    Bitmap bitmap_thumb = mVideoHelper.getBitmap_first();
                    new RecordTable(ModuleConfig.getLocalPath(the)).saveRecordPhoto_thumb(recordBean_curVideo.uId, bitmap_thumb);
                }
                //显示用户最后一次录制
                showLastImg();
            }
        }
    };

    /**
     * With isShow true, attaches the timer once (top centre of lay_menuBoard); with false,
     * detaches it. It then writes the given time text.
     */
    private void initRecordTimeView(boolean isShow, String time) {
        if (mRecordTimeView == null) {
            mRecordTimeView = new RecordTimeView(MainActivity.this);
        }
        if (isShow) {
            // If the timer is already visible, this early return also skips the setTxt_time call
            // at the end, so a repeated onStart does not add the view twice.
            if (LayoutUtil.checkVissiable(mRecordTimeView.getRoot())) {
                return;
            }
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ViewGroup main_lay = (ViewGroup) findViewById(R.id.lay_menuBoard);
            main_lay.addView(mRecordTimeView.getRoot(), mLayoutParams);
        } else {
            LayoutUtil.removeView(mRecordTimeView.getRoot());
        }
        mRecordTimeView.setTxt_time(time);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        View view = View.inflate(this, R.layout.activity_main_165bj, null);
        // The insets listener is set on the inflated root before it becomes the content view.
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(view);
        setContentView(view);

        // The sound pool is initialised here so the shutter sound can play on the first capture.
        SoundPoolUtil.getInstance().init(this);

        root = (FrameLayout) findViewById(R.id.root);

        lay_header = (LinearLayout) findViewById(R.id.lay_header);
        lay_menuBoard = (RelativeLayout) findViewById(R.id.lay_menuBoard);

        // All three panels are built and attached before permissions are requested, so the layout
        // shows even if the view model is never created.
        initTitlePanel(true);
        initCameraPanel(true);
        initMenuBoardPanel(true);

        // Created before the permission result so that onStartRecord and onDestroy can always call
        // it.
        mVideoHelper = new VideoHelper(MainActivity.this);

        // RxPermissions emits one Boolean that is true only when the whole group is granted; only
        // then is the view model created and the service started. On denial viewModel stays null.
        String[] baseGroup = PermissionUtil_Base.getBaseGroup(the);
        RxPermissions.getInstance(this)
                .request(baseGroup)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            Log.i("SDKDemo", "permissions 获取成功");
                            initVModel();
                        } else {
                            Log.i("SDKDemo", "permissions获取失败");
                        }
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the menu thumbnail each time the screen comes back to the foreground.
        showLastImg();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.i("SDKDemo", ">>>>>>>>Override onStart");
        // On the first onStart, viewModel is still null while permissions are pending, so this is
        // a no-op and initVModel starts the service itself.
        startService();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("SDKDemo", ">>>>>>>>Override onStop");
        // Stops the service whenever the screen leaves the foreground; onStart starts it again.
        stopService();
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // Any running recording is stopped on destroy; exceptions from super.onDestroy or
            // stopRecording are only printed.
            if (mVideoHelper != null) mVideoHelper.stopRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the title bar once, with a 30 dp right button set INVISIBLE so it keeps its space
     * without showing. Each call detaches the bar first, so re-attaching never adds it twice, and
     * the listeners are set again.
     */
    private void initTitlePanel(boolean isShow) {
        if (mComTitleBar == null) {
            mComTitleBar = new ComTitleBar(the);
            mComTitleBar.setTitle(Config_DeviceType.getDevNameByType(ModuleConfig.get_DeviceType(the)));

            //添加设备设置按钮
            mComTitleBar.getBtn_right().getLayoutParams().width = DeviceUtil.dip2px(the, 30);
            mComTitleBar.getBtn_right().getLayoutParams().height = DeviceUtil.dip2px(the, 30);
            mComTitleBar.getBtn_right().setBackground(getDrawable(R.drawable._com_ic_tab_shezhi));
            mComTitleBar.getBtn_right().setVisibility(View.INVISIBLE);
        }

        LayoutUtil.removeView(mComTitleBar.getRoot());
        if (isShow) {
            // MATCH_PARENT in both directions makes the bar fill lay_header.
            lay_header.addView(mComTitleBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        mComTitleBar.getBtn_right().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {

            }

            @Override
            protected void onFastClick(View v) {
            }
        });

        mComTitleBar.getBtn_back().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The back button closes this screen.
                finish();
            }

            @Override
            protected void onFastClick(View v) {
            }
        });
    }

    /**
     * Builds the camera panel and its listener once. Each call attaches the panel to lay_camera
     * when isShow is true and it is not visible, or detaches it when isShow is false.
     */
    private void initCameraPanel(boolean isShow) {
        LinearLayout lay_camera = (LinearLayout) findViewById(R.id.lay_camera);

        if (mCameraPanel == null) {
            mCameraPanel = new CameraPanel(this, the);
            mCameraPanel.setMyListener(new CameraPanel.MyListener() {
                @Override
                public void onTMixCal() {
                    try {
                        ModuleConfig.get_DeviceType(the);
                        // Only the fusion image mode (Type_ronghe) triggers the TMix calculation;
                        // any exception, including one from a null viewModel, is printed and
                        // ignored.
                        int imageSelect = viewModel.mBmp_ExtInf.mImageModeState.imageSelect;
                        if (imageSelect == MenuID.ImgMode.Type_ronghe) {
                            new Handler_TMix(viewModel).doCal();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLevelValueChange(float max, float min) {
                    // The scale mode decides which bound moves. Type_Scale_UP applies only min,
                    // Type_Scale_Down only max, and any other mode both. For example, in
                    // Type_Scale_UP with max 40 and min 20, only min 20 is applied.
                    Handler_ScaleChange handler = new Handler_ScaleChange(viewModel);
                    int scaleSelect = viewModel.mBmp_ExtInf.mColorScaleState.scaleSelect;
                    if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {
                        handler.changeValue_Min(min);
                    } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {
                        handler.changeValue_Max(max);
                    } else {
                        handler.changeValue_Max(max);
                        handler.changeValue_Min(min);
                    }
                }

                @Override
                public void onObjectFocusChange(int index, boolean isShowObjFocusTool) {
                    // Any focus change unchecks the contrast tab in the menu panel.
                    mMenuPanel.setChecked_contrastTab(false);
                }

            });
        }

        if (isShow) {
            // The panel is detached from any old parent before being added, because a view cannot
            // be added while it still has a parent.
            if (!LayoutUtil.checkVissiable(mCameraPanel.getRoot())) {
                LayoutUtil.removeView(mCameraPanel.getRoot());
                lay_camera.addView(mCameraPanel.getRoot());
            }
        } else {
            LayoutUtil.removeView(mCameraPanel.getRoot());
        }
    }

    private void initVModel() {
        try {
            // ViewModelProviders.of(this) scopes the view model to this activity, so it survives
            // configuration changes.
            viewModel = ViewModelProviders.of(this).get(VModelMain.class);

            //计算屏幕宽高，初始化采集宽高。
            int screenWidth_display_local = DeviceUtil.getDeviceWidth(the);
            // Display height is the width times the device ratio, truncated by the int cast; for
            // example, width 1080 with a ratio of 0.75 gives 810.
            int screenHeight_display_local = (int) (screenWidth_display_local * Config_DeviceType.getHeightToWidthRate());
            viewModel.setSize_Display_Local(screenWidth_display_local, screenHeight_display_local);

            viewModel.setMyCallback(new VModelMain.MyCallback() {
                @Override
                public void onResult_LiveData(boolean isSuc, Bitmap bitmap, Bmp_ExtInf mBmp_ExtInf) {
                    try {
                        // A null frame is dropped before it reaches rendering or recording.
                        if (bitmap == null) {
                            Log.e("parserFrame_live", "<<<<<<<<<<<<<<<<<<onChanged  bitmap Null！");
                            return;
                        }

                        //渲染图形
                        mCameraPanel.onPreviewResult(bitmap, mBmp_ExtInf);

                        //隐藏启动页
                        mCameraPanel.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                showAttachGuiderPanel(false);
                                showProgressDialog(false, " ...");
                            }
                        });

                        //录制视频
                        if (mVideoHelper.checkRecording()) {
                            if (System.currentTimeMillis() - lastAddFrameTime > 50 && !catchBitmap_ing) {
                                lastAddFrameTime = System.currentTimeMillis();
                                LinearLayout lay_camera = (LinearLayout) findViewById(R.id.lay_camera);
                                int lay_camera_width = lay_camera.getWidth();
                                int lay_camera_height = lay_camera.getHeight();

                                // Each frame is scaled to the current size of lay_camera, the same
                                // view whose size onStartRecord passes to startRecording.
                                Bitmap bitmap_record = BitmapUtil.getScaleBitmap(bitmap, lay_camera_width, lay_camera_height);
                                // If scaling returns null, the frame is skipped.
                                if (bitmap_record != null) mVideoHelper.addFrame(bitmap_record);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResult_InitData(boolean isSuc, final Bmp_ExtInf extInf) {
                    try {
                        // When the initial state is the inner image mode, that mode is applied on
                        // the main thread through the title bar's post. The menu bar is updated
                        // from extInf in every case.
                        if (extInf.mImageModeState.imageSelect == MenuID.ImgMode.Type_inner) {
                            mComTitleBar.getRoot().post(new Runnable() {
                                @Override
                                public void run() {
                                    new Handler_ImgMode(viewModel, mCameraPanel).handleImgModeChange(extInf.mImageModeState.imageSelect, true);
                                }
                            });
                        }

                        new Handler_UpdateMenuBar(mMenuPanel, extInf).UpdateMenuBar();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // These observers are bound to this activity's lifecycle. Their message payload is
            // ignored; each one only toggles the progress dialog or shows the network toast.
            viewModel.mCallback_showProcess.observe(this, new Observer<String>() {
                @Override
                public void onChanged(String msg) {
                    showProgressDialog(true, "");
                }
            });

            viewModel.mCallback_hideProcess.observe(this, new Observer<String>() {
                @Override
                public void onChanged(String msg) {
                    showProgressDialog(false, " ...");
                }
            });
            viewModel.mCallback_showNetworkErrorDialog.observe(this, new Observer<String>() {
                @Override
                public void onChanged(String msg) {
                    showNetworkErrorDialog();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the try block failed; if viewModel is still null, startService does
        // nothing.
        startService();
    }

    /**
     * The service address depends on the configured device type, and the port is the fixed 9527;
     * without a view model nothing starts.
     */
    private void startService() {
        if (viewModel != null) {
            String ipAddr = Config_DeviceType.getAddressByType(ModuleConfig.get_DeviceType(the));
            viewModel.startService(ipAddr, 9527);
        }
    }

    private void stopService() {
        if (viewModel != null) {
            viewModel.stopService();
        }
    }

    private void initMenuBoardPanel(boolean isShow) {
        if (mMenuPanel == null) {
            mMenuPanel = new MenuPanel(this, MainActivity.this, new MenuPanel.MenuPanelListener() {

                @Override
                public void onCapture() {
                    Log.d("onCapture", ">>>>>>>>>>>>>>>onCapture click");
                    long curTime = System.currentTimeMillis();
                    // Blocks a capture that follows a menu change too closely, and shows a
                    // localised toast.
                    if (curTime - lastClickTime < 2000) {
                        String content = LangHelp.getValueByKey(the, 0, LangKey_Com.com_tooFrequentTips);
                        ToastUtil.showShortMsg(the, content);
                        return;
                    }
                    if (curTime - lastCaptureTime < 2000) {
                        String content = LangHelp.getValueByKey(the, 0, LangKey_Com.com_tooFrequentTips);
                        ToastUtil.showShortMsg(the, content);
                        return;
                    }

                    // Stamped before the connection check, so a capture that then fails to connect
                    // still blocks the next 2000 ms.
                    lastCaptureTime = curTime;
                    //检查连接
                    boolean isRtspOpenSuc = checkConnect();
                    if (isRtspOpenSuc == false) {
                        Log.w("onCapture", ">>>>>>>>>>>>>>>onCapture isRtspOpenSuc false");
                        return;
                    }

                    SoundPoolUtil.getInstance().play(SoundPoolUtil.SID_Shutter, 1);
                    Handler_PhotoCap handler = new Handler_PhotoCap(viewModel, mCameraPanel);
                    viewModel.mBmp_ExtInf.dataObjList = mCameraPanel.getDataList();
                    viewModel.mBmp_ExtInf.compareBeanList = mCameraPanel.getDataList_Compare();
                    handler.do_PhotoCap(new Handler_PhotoCap.MyCallback() {
                        @Override
                        public void onCapFinish(boolean isSuc, RecordBean photoBean) {
                            if (isSuc) {
                                // The thumbnail is refreshed only when the capture succeeds.
                                showLastImg();
                            }
                        }
                    });

                }

                @Override
                public void onStartRecord() {
                    try {
                        boolean isRtspOpenSuc = checkConnect();
                        if (!isRtspOpenSuc) return;

                        if (mVideoHelper.checkRecording()) {
                            mVideoHelper.stopRecording();
                            return;
                        }
                        int deviceType = ModuleConfig.get_DeviceType(the);

                        // The row is saved before recording begins and read back by uId, so
                        // videoPath and the other fields come from the stored row.
                        recordBean_curVideo = RecordHelper.newRecord_Video(deviceType);
                        //保存数据库
                        RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                        mRecordTable.saveRecord(recordBean_curVideo);
                        recordBean_curVideo = mRecordTable.queryRecord(recordBean_curVideo.uId);

                        // VideoHelper receives the path without the mp4 suffix; for example,
                        // "clip.mp4" becomes "clip".
                        String videoPath = recordBean_curVideo.videoPath.replace(RecordHelper.SUFFIX_mp4, "");

                        //修正布局宽高，为偶数
                        resetLayParam_Camera();

                        // The recording size is the larger of the measured size and the layout
                        // parameter in each direction. If a measured 1079×809 was raised to params
                        // of 1080×810, then 1080×810 is used; a MATCH_PARENT param (-1) loses to
                        // the measured size.
                        LinearLayout lay_camera = (LinearLayout) findViewById(R.id.lay_camera);
                        int bitmap_record_width = lay_camera.getWidth();
                        int bitmap_record_height = lay_camera.getHeight();
                        ViewGroup.LayoutParams layoutParams = lay_camera.getLayoutParams();
                        int actualHeight = layoutParams.height;
                        int actualWidth = layoutParams.width;
                        if (actualWidth > bitmap_record_width) {
                            bitmap_record_width = actualWidth;
                        }
                        if (actualHeight > bitmap_record_height) {
                            bitmap_record_height = actualHeight;
                        }

                        boolean isSuc = mVideoHelper.startRecording(videoPath, bitmap_record_width, bitmap_record_height, mOnRecordListener);
                        // If start fails, stopRecording is called so VideoHelper is not left in a
                        // started state.
                        if (!isSuc) {
                            mVideoHelper.stopRecording();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onStopRecord() {
                    // Stopping leads to mOnRecordListener.onFinished, where the length check and
                    // thumbnail work happen.
                    mVideoHelper.stopRecording();
                }

                @Override
                public void onClick_Browser() {
                    // Opens the record browser screen.
                    Intent intent = new Intent(the, RecordMainActy.class);
                    startActivity(intent);
                }

                @Override
                public void onClick_analyse(int toolId) {
                    new Handle_AnalyseToolClick(mCameraPanel).handleAnalyseToolClick(toolId);
                }


                @Override
                public void onClick_colorStyle(int styleId, int[] colors) {
                    // Marks the time so onCapture waits 2000 ms, then asks Handler_ColorMap to
                    // apply the style.
                    lastClickTime = System.currentTimeMillis();
                    Handler_ColorMap handler = new Handler_ColorMap(viewModel);
                    handler.doRequest(styleId);
                }

                @Override
                public void onClick_colorScaleMode(int scaleMode) {
                    lastClickTime = System.currentTimeMillis();
                    try {
                        // After the mode changes, the stored bound values are applied again.
                        // Type_Scale_UP sets min from scaleDownValueText, Type_Scale_Down sets max
                        // from scaleUpValueText, Auto and Ratio set neither, and any other mode
                        // sets both. For example, in Type_Scale_Down with up 45.0, only max 45.0
                        // is applied.
                        Handler_ScaleChange handler = new Handler_ScaleChange(viewModel);
                        handler.changeMode(scaleMode);
                        float scaleUpValue = viewModel.mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                        float scaleDownValue = viewModel.mBmp_ExtInf.mColorScaleState.scaleDownValueText;

                        if (scaleMode == MenuID.ColorScaleMode.Type_Scale_UP) {
                            handler.changeValue_Min(scaleDownValue);
                        } else if (scaleMode == MenuID.ColorScaleMode.Type_Scale_Down) {
                            handler.changeValue_Max(scaleUpValue);
                        } else if (scaleMode == MenuID.ColorScaleMode.Type_Scale_Auto || scaleMode == MenuID.ColorScaleMode.Type_Scale_Ratio) {
                        } else {
                            handler.changeValue_Max(scaleUpValue);
                            handler.changeValue_Min(scaleDownValue);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onClick_mark(int type, boolean isSelected) {
                    // Mark tool clicks go straight to Handler_MarkTool with the selection state.
                    Handler_MarkTool handler = new Handler_MarkTool(viewModel);
                    handler.handleMarkToolClick(type, isSelected);
                }

                @Override
                public void onClick_imgMode(int imgModeType) {
                    lastClickTime = System.currentTimeMillis();
                    Handler_ImgMode handler = new Handler_ImgMode(viewModel, mCameraPanel);
                    // Applies the new image mode with the same true flag used for the initial
                    // inner mode.
                    handler.handleImgModeChange(imgModeType, true);
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    lastClickTime = System.currentTimeMillis();
                    Handler_ImgMode handler = new Handler_ImgMode(viewModel, mCameraPanel);
                    // Every slider change, whether from the user or not, is sent as a fusion
                    // request and restarts the 2000 ms capture throttle.
                    handler.doRequest_fuse(progress);
                }

                @Override
                public void onClick_tuYa(boolean isTuYa) {

                }

                @Override
                public void onClick_param(int paramType, boolean isParam) {

                }

            });
        }

        // The fusion bar is enabled on every call, even when the panel is already attached.
        mMenuPanel.SetFuseBarAble(true);
        if (isShow) {
            // If the panel is already visible, it is not added a second time.
            if (LayoutUtil.checkVissiable(mMenuPanel.getRoot())) {
                return;
            }

            //重新构建菜单栏布局
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Full-width and aligned to the bottom of lay_menuBoard, below the top-centred timer
            // overlay.
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ViewGroup main_lay = (ViewGroup) findViewById(R.id.lay_menuBoard);
            main_lay.addView(mMenuPanel.getRoot(), mLayoutParams);
            mMenuPanel.getRoot().setVisibility(View.VISIBLE);

        } else {
            LayoutUtil.removeView(mMenuPanel.getRoot());
        }
    }


    /**
     * The network error appears as a short toast, posted to the title bar so it shows on the main
     * thread.
     */
    private void showNetworkErrorDialog() {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title);
                String messageStr = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
                LangHelp.getValueByKey(the, 0, LangKey_Com.dialog_yes);

                ToastUtil.showShortMsg(the, messageStr);
            }
        });
    }

    /**
     * Returns false when viewModel is null or checkConnected throws; otherwise it returns the view
     * model's answer.
     */
    private boolean checkConnect() {
        try {
            if (viewModel != null) {
                return viewModel.checkConnected();
            }
            return false;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Each call reads the newest RecordTable row on a new thread and posts the result to the menu
     * panel's root. A record shows its small image, and no record clears the thumbnail.
     */
    private void showLastImg() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mMenuPanel == null) {
                        return;
                    }

                    // The table read runs off the main thread; only the panel update is posted
                    // back.
                    RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                    final RecordBean lastRecord = mRecordTable.getLastRecord();
                    if (lastRecord != null) {
                        mMenuPanel.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                mMenuPanel.showLastImg(lastRecord.imgPath_small);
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


    private void showAttachGuiderPanel(boolean isShow) {
    }

    /**
     * Posted to root so it can be called from any thread. A null or empty message becomes "", and
     * the single positive button only closes the dialog, as AlertDialog buttons do by default.
     */
    private void showConfirmDialog(final String msgStr) {
        root.post(new Runnable() {
            @Override
            public void run() {
                String titleStr = LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title);
                String yesBtnStr = LangHelp.getValueByKey(the, 0, LangKey_Com.dialog_yes);

                String message = "";
                if (!TextUtils.isEmpty(msgStr)) {
                    message = msgStr;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(the);
                builder.setTitle(titleStr);
                builder.setMessage(message);
                builder.setPositiveButton(yesBtnStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder.create().show();
            }
        });

    }

    /**
     * Rounds an odd measured width or height up by one and writes only the changed dimension into
     * lay_camera's layout params; for example, 1079×810 sets width to 1080 and leaves height
     * untouched.
     */
    private void resetLayParam_Camera() {
        ///录像：需要保证底图所在布局宽高是偶数
        LinearLayout lay_camera = (LinearLayout) findViewById(R.id.lay_camera);
        android.view.ViewGroup.LayoutParams layoutParams = lay_camera.getLayoutParams();

//      原始宽高
        int _width = lay_camera.getWidth();
        int _height = lay_camera.getHeight();

//      修正宽高
        if (_width % 2 != 0) {
            _width++;
            layoutParams.width = _width;
        }

        if (_height % 2 != 0) {
            _height++;
            layoutParams.height = _height;
        }

    }
}
