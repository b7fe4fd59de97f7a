/*
 * Shows a live camera preview supplied by a view model, with a title bar on top and a menu panel
 * below, and can record the preview as video or capture photos into a local record table. onCreate
 * builds the three panels and asks for permissions; only a granted request creates the view model,
 * wires its callbacks and starts its service, so viewModel stays null until then. Each incoming
 * frame goes to CameraPanel and, while recording, is also handed to VideoHelper at intervals of
 * more than 50 ms. Menu clicks are passed to small handler objects built per click. showLastImg
 * refreshes the latest-record thumbnail after captures, finished recordings and each resume.
 */
package com.mitezo.uti384h;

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
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.bean.MenuID;
import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.common.SoundPoolUtil;
import com.mitezo.uti384h.config.Config_DeviceType;
import com.mitezo.uti384h.config.ModuleConfig;
import com.mitezo.uti384h.home.CameraPanel;
import com.mitezo.uti384h.home.Handle_AnalyseToolClick;
import com.mitezo.uti384h.home.Handler_ColorMap;
import com.mitezo.uti384h.home.Handler_ImgMode;
import com.mitezo.uti384h.home.Handler_MarkTool;
import com.mitezo.uti384h.home.Handler_PhotoCap;
import com.mitezo.uti384h.home.Handler_ScaleChange;
import com.mitezo.uti384h.home.Handler_UpdateMenuBar;
import com.mitezo.uti384h.home.MenuPanel;
import com.mitezo.uti384h.home.VModelMain;
import com.mitezo.uti384h.language.LangHelp;
import com.mitezo.uti384h.record.RecordHelper;
import com.mitezo.uti384h.record.RecordMainActy;
import com.mitezo.uti384h.record.RecordTable;
import com.mitezo.uti260v.video.OnRecordListener;
import com.mitezo.uti260v.video.RecordTimeView;
import com.mitezo.uti260v.video.VideoHelper;

import rx.functions.Action1;

/**
 * Lifecycle hooks start and stop the view model's service with visibility, and onDestroy stops any
 * recording in progress.
 */
public class MainActivity extends BaseActivity {
    VModelMain viewModel;
    FrameLayout root;
    LinearLayout lay_header;
    RelativeLayout lay_menuBoard;
    CameraPanel mCameraPanel;
    RecordTimeView mRecordTimeView;

    /**
     * Wall-clock time of the last frame added to the video; frames are added only when more than
     * 50 ms have passed since it, so under 20 frames per second.
     */
    long lastAddFrameTime;
    /**
     * Frames are not added to the video while this is true.
     */
    boolean catchBitmap_ing = false;


    ComTitleBar mComTitleBar;
    MenuPanel mMenuPanel;

    VideoHelper mVideoHelper;
    /**
     * Stored record row of the video being recorded, set when recording starts; onFinished uses
     * its uId to delete the row or attach the thumbnail.
     */
    RecordBean recordBean_curVideo;

    /**
     * Wall-clock start of the current recording; the elapsed time shown is measured from it.
     */
    long startTime_video;
    /**
     * Time of the last label refresh; the recording time label is updated only after more than 500
     * ms have passed since it.
     */
    long processTime_last;

    /**
     * Passed to VideoHelper.startRecording. Every UI change is posted to root, so the label and
     * dialog are touched only on the main thread, whatever thread calls these methods.
     */
    OnRecordListener mOnRecordListener = new OnRecordListener() {
        @Override
        public void onStart(long startTime) {
            root.post(new Runnable() {
                @Override
                public void run() {
                    // Both fields are set to the same moment, so the label keeps "0:0:0" until the
                    // first progress tick more than 500 ms later.
                    startTime_video = processTime_last = System.currentTimeMillis();
                    initRecordTimeView(true, "0:0:0");
                }
            });
        }

        @Override
        public void onFinished(String videoPath) {
            root.post(new Runnable() {
                @Override
                public void run() {
                    processTime_last = System.currentTimeMillis();
                    // Removes the time view and resets its text to the formatted zero duration.
                    initRecordTimeView(false, ""+ TimeUtil.long2HH_mm_ss(0));
                }
            });



            // Recordings shorter than 5000 ms lose their record row and show a tip. Longer ones
            // get the first recorded frame as their thumbnail and refresh the last-image preview.
            // The span is taken from startTime_video to now.
            long videoTime = System.currentTimeMillis() - startTime_video;
            // 5*1000 is 5000 ms. A recording stopped 4900 ms after onStart is deleted, while one
            // stopped after exactly 5000 ms keeps its row.
            if (videoTime < 5*1000) {
                // delete
                if (recordBean_curVideo != null) {
                    // The row is deleted on the listener's thread; only the tip dialog is posted
                    // to the main thread.
                    new RecordTable(ModuleConfig.getLocalPath(the)).deleteRecord(the, recordBean_curVideo.uId);
                    root.post(new Runnable() {
                        @Override
                        public void run() {
                            String tips = LangHelp.getValueByKey(the, 0, LangKey_Com.recordTimeLimitTips);
                            showConfirmDialog(tips);
                        }
                    });
                }
            } else {
                // bind first image
                if (recordBean_curVideo != null && mVideoHelper != null) {
                    // The thumbnail is taken from the first frame VideoHelper kept for this
                    // recording.
                    new RecordTable(ModuleConfig.getLocalPath(the)).saveRecordPhoto_thumb(recordBean_curVideo.uId, mVideoHelper.getBitmap_first());
                }
                // Runs on its own background thread, so the thumbnail refresh does not block this
                // callback.
                showLastImg();
            }
        }

        @Override
        public void onProcessTime(long time) {
            root.post(new Runnable() {
                @Override
                public void run() {
                    if (mRecordTimeView != null) {
                        // time is compared with values taken from System.currentTimeMillis, so it
                        // must be on the same clock. Example: last 10000, tick 10400 gives 400 and
                        // is skipped; tick 10600 gives 600, shows 10600 minus the start time, and
                        // makes 10600 the new last.
                        long between = time - processTime_last;
                        if (between > 500) {
                            Log.d("onProcessTime", ">>>>>>>>>>>>>>>>>onProcessTime>>>>>>>"+between);
                            mRecordTimeView.setTxt_time(""+ TimeUtil.long2HH_mm_ss(time-startTime_video));
                            processTime_last = time;
                        }
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 隐藏遮挡
        // Window insets handling is set on the inflated root before it becomes the content view.
        View rootView = View.inflate(this, R.layout._384h_activity_main, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(rootView);
        this.setContentView(rootView);
        // The sound pool is set up here so that the shutter sound in onCapture has something to
        // play.
        SoundPoolUtil.getInstance().init(this);


        root = findViewById(R.id.root);
        lay_header = findViewById(R.id.lay_header);
        lay_menuBoard = findViewById(R.id.lay_menuBoard);

        // Each init attaches its panel to its slot in the layout: the title bar to lay_header, the
        // camera to lay_camera and the menu to lay_menuBoard. The camera listener refers to
        // mMenuPanel, which is created on the next line but one.
        initTitlePanel(true);
        initCameraPanel(true);
        initMenuBoardPanel(true);

        // Created before permissions are asked for, so the record handlers and onDestroy can reach
        // it even if the request is denied.
        mVideoHelper = new VideoHelper(this);

        String[] ps = PermissionUtil_Base.getBaseGroup(the);
        RxPermissions mRxP = RxPermissions.getInstance(this);
        // On denial only a log line is written and viewModel stays null. startService and
        // stopService then do nothing, and checkConnect returns false, so capture and recording
        // are skipped.
        mRxP.request(ps).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if(aBoolean) {
                    Log.i("SDKDemo","permissions 获取成功");
                    initVModel();
                }else {
                    Log.i("SDKDemo","permissions获取失败");
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the activity returns to the foreground, including the return from the
        // record browser.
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
        // On the first start viewModel is still null and nothing happens; initVModel starts the
        // service itself once it is ready. On later starts this restarts the service stopped in
        // onStop.
        startService();
    }
    @Override
    public void onStop() {
        super.onStop();
        Log.i("SDKDemo", ">>>>>>>>Override onStop");
        stopService();
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs before recording stops. Exceptions from either step are printed,
        // not rethrown.
        try {
            super.onDestroy();
            if (mVideoHelper != null) {
                mVideoHelper.stopRecording();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show record time
     */
    private void initRecordTimeView(boolean visiable, String time) {
        // Built once and reused, then attached or detached on each call.
        if (mRecordTimeView == null) {
            mRecordTimeView = new RecordTimeView(this);
        }
        if (visiable) {
            // When the view is already visible the method returns at once, so the time text passed
            // in is not applied.
            if (LayoutUtil.checkVissiable(mRecordTimeView.getRoot())) {
                return;
            } else {
                RelativeLayout.LayoutParams lp_timeView2 = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp_timeView2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp_timeView2.addRule(RelativeLayout.CENTER_HORIZONTAL);

                // Placed at the top centre of lay_menuBoard, while the menu panel sits at the
                // bottom of the same layout.
                ViewGroup view = findViewById(R.id.lay_menuBoard);
                view.addView(mRecordTimeView.getRoot(), lp_timeView2);
            }
        } else {
            // The hiding branch removes the view, and the text is still set on the detached view
            // below.
            LayoutUtil.removeView(mRecordTimeView.getRoot());
        }

        mRecordTimeView.setTxt_time(time);
    }

    /**
     * title bar
     */
    private void initTitlePanel(boolean visiable) {
        // Built once. The right button is sized 30 dp square and given an icon, but it is
        // INVISIBLE, so it keeps its space in the layout and shows nothing.
        if (mComTitleBar == null) {
            mComTitleBar = new ComTitleBar(the);
            int devType = ModuleConfig.get_DeviceType(the);
            String name = Config_DeviceType.getDevNameByType(devType);
            mComTitleBar.setTitle(name);
            mComTitleBar.getBtn_right().getLayoutParams().width = DeviceUtil.dip2px(the, 30);
            mComTitleBar.getBtn_right().getLayoutParams().height = DeviceUtil.dip2px(the, 30);
            mComTitleBar.getBtn_right().setBackground(getDrawable(R.drawable._com_ic_tab_shezhi));

            mComTitleBar.getBtn_right().setVisibility(View.INVISIBLE);
        }
        // The bar is removed from any parent before it is added again. Without this, a second call
        // would add a view that already has a parent, which addView rejects.
        LayoutUtil.removeView(mComTitleBar.getRoot());
        if (visiable) {
            lay_header.addView(mComTitleBar.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }

        // Listeners are reassigned on every call. The right button's handlers are both empty, so
        // tapping it does nothing.
        mComTitleBar.getBtn_right().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View view) {
            }

            @Override
            protected void onFastClick(View view) {
            }
        });
        mComTitleBar.getBtn_back().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // Only a single click closes the activity; the fast-click handler is empty.
                finish();
            }

            @Override
            protected void onFastClick(View view) {
            }
        });
    }

    private void initCameraPanel(boolean visiable) {
        LinearLayout lay_camera = findViewById(R.id.lay_camera);
        if (mCameraPanel == null) {
            mCameraPanel = new CameraPanel(this, the);
            mCameraPanel.setMyListener(new CameraPanel.MyListener() {
                @Override
                public void onLevelValueChange(float levelMax, float levelMin) {
                    // The current scale mode decides which bound the new level changes. In UP mode
                    // only the minimum changes, in Down mode only the maximum, and in any other
                    // mode both. Example: UP with (40, 20) sends only 20 as the new minimum.
                    Handler_ScaleChange mHandler_ScaleChange = new Handler_ScaleChange(viewModel);
                    int type_curScaleMode = viewModel.mBmp_ExtInf.mColorScaleState.scaleSelect;
                    if (type_curScaleMode == MenuID.ColorScaleMode.Type_Scale_UP) {
                        mHandler_ScaleChange.changeValue_Min(levelMin); // only change down
                    } else if (type_curScaleMode == MenuID.ColorScaleMode.Type_Scale_Down) {
                        mHandler_ScaleChange.changeValue_Max(levelMax); // only change up
                    } else {
                        mHandler_ScaleChange.changeValue_Max(levelMax);
                        mHandler_ScaleChange.changeValue_Min(levelMin);
                    }
                }

                @Override
                public void onObjectFocusChange(int type, boolean resert) {
                    // Any focus change unchecks the contrast tab; type and resert are not used.
                    mMenuPanel.setChecked_contrastTab(false);
                }
            });
        }
        if (visiable) {
            // A panel that is already visible is left as it is. Otherwise it is detached from any
            // old parent before being added to lay_camera.
            if (LayoutUtil.checkVissiable(mCameraPanel.getRoot())) {
                /*no op*/
            } else {
                LayoutUtil.removeView(mCameraPanel.getRoot());
                lay_camera.addView(mCameraPanel.getRoot());
            }
        } else {
            LayoutUtil.removeView(mCameraPanel.getRoot());
        }
    }

    private void initVModel() {
    try {
        // Scoped to this activity, so the provider returns the same VModelMain for as long as this
        // activity's ViewModel store holds it.
        viewModel = ViewModelProviders.of(this).get(VModelMain.class);

        int dev_width_display_local = DeviceUtil.getDeviceWidth(the);
        // Integer maths gives a 4:3 display height, rounded down. Width 1080 gives 810; width 1081
        // gives 3243 / 4, which is 810.
        int dev_height_display_local = dev_width_display_local *3/ 4;

        viewModel.setSize_Display_Local(dev_width_display_local, dev_height_display_local);

        viewModel.setMyCallback(new VModelMain.MyCallback() {
            @Override
            public void onResult_LiveData(boolean code, Bitmap liveData, Bmp_ExtInf ext) {
                try {
                    // Null frames are logged and dropped before they reach the preview or the
                    // video.
                    if (liveData == null) {
                        Log.e("parserFrame_live", "<<<<<<<<<<<<<<<<<<onChanged  bitmap Null！");
                        return;
                    }
                    // 展示图片
                    mCameraPanel.onPreviewResult(liveData, ext);
                    // Posted for every frame, so the progress dialog is told to hide on each one.
                    mCameraPanel.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            showAttachGuiderPanel(false); // 首帧后 关闭 引导面板
                                showProgressDialog(false, " ...");
                        }
                    });

                    // A frame is added only when a recording is running, more than 50 ms have
                    // passed since the last added frame and catchBitmap_ing is false. Example:
                    // frames at 0, 33 and 66 ms after the last add give only the 66 ms one.
                    if (mVideoHelper.checkRecording()
                            && System.currentTimeMillis() - lastAddFrameTime > 50
                            && !catchBitmap_ing) {
                        lastAddFrameTime = System.currentTimeMillis();
                        LinearLayout lay_camera = findViewById(R.id.lay_camera);
                        // The frame is scaled to lay_camera's measured size at this moment. The
                        // encoder was given the larger of the measured and layout-param sizes at
                        // start, and frames for which scaling returns null are skipped.
                        Bitmap finalBitmap = BitmapUtil.getScaleBitmap(liveData, lay_camera.getWidth(), lay_camera.getHeight());
                        if (finalBitmap != null) {
                            mVideoHelper.addFrame(finalBitmap);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult_InitData(boolean code, Bmp_ExtInf ext) {
                // 获取参数 菜单栏
                try {
                    // The menu bar is filled from the initial parameters on the callback's thread.
                    // Only the inner image mode also triggers a mode change, and that change is
                    // posted to the title bar's queue.
                    Handler_UpdateMenuBar job = new Handler_UpdateMenuBar(mMenuPanel, ext);
                    job.UpdateMenuBar();
                    // cur Mode
                    if (ext.mImageModeState.imageSelect == MenuID.ImgMode.Type_inner) {
                        mComTitleBar.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                Handler_ImgMode job = new Handler_ImgMode(viewModel, mCameraPanel);
                                job.handleImgModeChange(ext.mImageModeState.imageSelect, true);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // These observers are bound to this activity's lifecycle. The tips text is not used:
        // showing uses an empty message and hiding uses " ...".
        viewModel.mCallback_showProcess.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String tips) {
                showProgressDialog(true, "");
            }
        });
        viewModel.mCallback_hideProcess.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String tips) {
                showProgressDialog(false, " ...");
            }
        });
        viewModel.mCallback_showNetworkErrorDialog.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String tips) {
                showNetworkErrorDialog();
            }
        });


    } catch (Exception e) {
        e.printStackTrace();
    }
        // Called outside the try, so the service starts even if setup above threw, provided
        // viewModel was assigned.
        startService();
    }

    private void startService() {
        if (viewModel != null) {
            // The address depends on the configured device type; the port is fixed.
            viewModel.startService(Config_DeviceType.getAddressByType(ModuleConfig.get_DeviceType(the)), 9527);
        }
    }
    private void stopService() {
        if (viewModel != null) {
            viewModel.stopService();
        }
    }

    /**
     * menu Area
     */
    private void initMenuBoardPanel(boolean visiable) {
        if (mMenuPanel == null) {
            // Each callback builds a fresh handler over the current viewModel and camera panel,
            // and none of these objects is kept between clicks.
            mMenuPanel = new MenuPanel(this, this, new MenuPanel.MenuPanelListener() {
                @Override
                public void onCapture() {
                    Log.d("onCapture", ">>>>>>>>>>>>>>>onCapture click");
                    // Capture goes ahead only while the view model reports a connection: the
                    // shutter sound plays, and a saved photo refreshes the thumbnail.
                    boolean isRtspOpenSuc = checkConnect();
                    if (isRtspOpenSuc) {
                        SoundPoolUtil.getInstance().play(SoundPoolUtil.SID_Shutter, 1);

                        Handler_PhotoCap job = new Handler_PhotoCap(viewModel, mCameraPanel);
                        job.do_PhotoCap(new Handler_PhotoCap.MyCallback() {
                            @Override
                            public void onCapFinish(boolean isSave, RecordBean cur) {
                                if (isSave) {
                                    showLastImg();
                                }
                            }
                        });
                    } else {
                        Log.w("onCapture", ">>>>>>>>>>>>>>>onCapture isRtspOpenSuc false");
                    }
                }
                @Override
                public void onStartRecord() {
                    try {
                        boolean isRtspOpenSuc = checkConnect();
                        if (isRtspOpenSuc) {
                            // The same button toggles recording: a running recording is stopped,
                            // otherwise a new one starts.
                            boolean isRecordOnGoing = mVideoHelper.checkRecording();
                            if (isRecordOnGoing) {
                                mVideoHelper.stopRecording();
                            } else {
                                int devType = ModuleConfig.get_DeviceType(the);
                                // The new record is saved and then read back by uId, so
                                // recordBean_curVideo and its videoPath come from the stored row.
                                recordBean_curVideo = RecordHelper.newRecord_Video(devType);
                                RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                                mRecordTable.saveRecord(recordBean_curVideo);
                                recordBean_curVideo = mRecordTable.queryRecord(recordBean_curVideo.uId);

                                // String.replace removes every occurrence of SUFFIX_mp4, so
                                // VideoHelper receives the path without that suffix.
                                String videoPath = recordBean_curVideo.videoPath.replace(RecordHelper.SUFFIX_mp4, "");
                                // reset LayParam_camera
                                resetLayParam_Camera();
                                // start cap
                                LinearLayout lay_camera = findViewById(R.id.lay_camera);
                                // Each size is the larger of the measured size and the layout
                                // param. MATCH_PARENT and WRAP_CONTENT are negative, so only an
                                // explicit size, such as the even one set by resetLayParam_Camera,
                                // can win. Example: measured 1079 with width 1080 gives 1080.
                                int iWidth = lay_camera.getWidth();
                                int iHeight = lay_camera.getHeight();
                                int iHeight_LP = lay_camera.getLayoutParams().height;
                                if (lay_camera.getLayoutParams().width > iWidth) {
                                    iWidth = lay_camera.getLayoutParams().width;
                                }
                                if (iHeight_LP > iHeight) {
                                    iHeight = iHeight_LP;
                                }
                                boolean startRecordSuc = mVideoHelper.startRecording(videoPath, iWidth, iHeight, mOnRecordListener);
                                // A failed start is followed by stopRecording. The record row
                                // saved above is kept.
                                if (!startRecordSuc) {
                                    mVideoHelper.stopRecording();
                                }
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
                    // Opens the record browser, and onResume refreshes the thumbnail when it
                    // returns.
                    Intent intent = new Intent(the, RecordMainActy.class);
                    startActivity(intent);
                }

                @Override
                public void onClick_colorStyle(int type, int[] lutValue_orUnknow) {
                    // change ColorStyle
                    Handler_ColorMap job = new Handler_ColorMap(viewModel);
                    // Only the colour map type is sent; the int array argument is not used.
                    job.doRequest(type);
                }
                @Override
                public void onClick_colorScaleMode(int type) {
                    // 【mode和value 分开简单】
                    try {
                        // The mode is changed first, then the stored bounds are sent again for
                        // that mode. UP resends the minimum, Down the maximum, Auto and Ratio
                        // resend nothing, and any other mode resends both. The old values are read
                        // after changeMode.
                        Handler_ScaleChange mHandler_ScaleChange = new Handler_ScaleChange(viewModel);
                        mHandler_ScaleChange.changeMode(type);
                        Bmp_ExtInf cur = viewModel.mBmp_ExtInf;
                        float oldMax = cur.mColorScaleState.scaleUpValueText;
                        float oldMin = cur.mColorScaleState.scaleDownValueText;
                        if (type == MenuID.ColorScaleMode.Type_Scale_UP) {
                            mHandler_ScaleChange.changeValue_Min(oldMin);
                        } else if (type == MenuID.ColorScaleMode.Type_Scale_Down) {
                            mHandler_ScaleChange.changeValue_Max(oldMax);
                        } else if (type == MenuID.ColorScaleMode.Type_Scale_Auto
                                || type == MenuID.ColorScaleMode.Type_Scale_Ratio) {
                            // auto 内部处理
                        } else {
                            mHandler_ScaleChange.changeValue_Max(oldMax);
                            mHandler_ScaleChange.changeValue_Min(oldMin);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClick_mark(int type, boolean sel) {
                    // Passes the tool type and its selected state to the view model's mark
                    // handling.
                    Handler_MarkTool handler = new Handler_MarkTool(viewModel);
                    handler.handleMarkToolClick(type, sel);
                }

                @Override
                public void onClick_param(int type, boolean sel) {

                }

                @Override
                public void onClick_imgMode(int type) {
                    // Calls with the same true flag that onResult_InitData uses for the inner
                    // mode.
                    Handler_ImgMode job = new Handler_ImgMode(viewModel, mCameraPanel);
                    job.handleImgModeChange(type, true);

                }

                @Override
                public void onClick_analyse(int childId) {
                    // Analyse tools act only on the camera panel, not on the view model.
                    Handle_AnalyseToolClick job = new Handle_AnalyseToolClick(mCameraPanel);
                    job.handleAnalyseToolClick(childId);
                }

                @Override
                public void onClick_tuYa(boolean show) {

                }
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

            });
        }
        // The panel is attached full width at the bottom of lay_menuBoard and made visible, unless
        // it is already visible.
        if (visiable) {
            if (LayoutUtil.checkVissiable(mMenuPanel.getRoot())) {
                /*no op*/
            } else {
                RelativeLayout.LayoutParams lp_menuBoard = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp_menuBoard.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ViewGroup view = findViewById(R.id.lay_menuBoard);
                view.addView(mMenuPanel.getRoot(), lp_menuBoard);
                mMenuPanel.getRoot().setVisibility(View.VISIBLE);
            }
        } else {
            LayoutUtil.removeView(mMenuPanel.getRoot());
        }

    }

    /**
     * Returns false when viewModel is null or checkConnected throws, so callers treat both cases
     * as not connected.
     */
    private boolean checkConnect() {
        try {
            if (viewModel != null) {
                return viewModel.checkConnected();
            }
        } catch (Exception e) {
        }
        return false;
    }
    private void showLastImg() {
        // Each call starts a new thread, so the record table is read off the main thread; the
        // preview change is then posted to the menu panel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Returns at once if the menu panel has not been built, because both results
                    // are posted through it.
                    if (mMenuPanel == null) {
                        return;
                    }
                    RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                    RecordBean lastRecord = mRecordTable.getLastRecord();
                    if (lastRecord != null) {
                        mMenuPanel.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                mMenuPanel.showLastImg(lastRecord.imgPath_small);
                            }
                        });
                    } else {
                        // With no stored record left, the old preview is cleared rather than left
                        // on screen.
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

    /**  message dialog with a confirm button */
    private void showConfirmDialog(String msgStr) {
        // Built on the main thread. A null or empty message becomes an empty string, and the
        // confirm button has no handler of its own, so the dialog just closes.
        root.post(new Runnable() {
            @Override
            public void run() {
                String title = LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title);
                String btnT_sure = LangHelp.getValueByKey(the, 0, LangKey_Com.dialog_yes);
                String msg = !TextUtils.isEmpty(msgStr) ? msgStr : "";

                AlertDialog.Builder dialog = new AlertDialog.Builder(the);
                dialog.setTitle(title);
                dialog.setMessage(msg);
                dialog.setPositiveButton(btnT_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog show = dialog.create();
                show.show();
            }
        });
    }

    private void showAttachGuiderPanel(boolean show) {
    }
    private void showNetworkErrorDialog() {
    }

    /**
     * Any odd measured dimension is raised by one in the layout params, and even ones leave the
     * params unchanged. Example: 1079 x 809 becomes 1080 x 810. onStartRecord reads these params
     * right after this call.
     */
    private void resetLayParam_Camera() {
        LinearLayout lay_camera = findViewById(R.id.lay_camera);
        ViewGroup.LayoutParams lp = lay_camera.getLayoutParams();
        int w = lay_camera.getWidth();
        int h = lay_camera.getHeight();
        if (w % 2 != 0) {
            w = w + 1; // 使宽高为偶数
            lp.width = w;
        }
        if (h % 2 != 0) {
            h = h + 1;
            lp.height = h;
        }
    }


}
