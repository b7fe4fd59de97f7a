/*
 * Main screen of the app: it builds a title bar, a camera panel and a menu panel, then shows live
 * frames from a view model, takes photos and records videos. A view model is created only after
 * the base permissions are granted. From then on its callback hands each decoded frame to the
 * camera panel and, while recording, to the video helper. Menu button callbacks are routed to
 * short-lived handler objects that act on the shared view model and camera panel. The view model
 * service is started in onStart and stopped in onStop. A record listener drives an on-screen
 * recording timer and keeps or deletes the saved video record by its length. The panels must exist
 * before the view model, because its callbacks write to them.
 */
package com.mitezo.uti320v;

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
import com.mitezo.uti320v.bean.Bmp_ExtInf;
import com.mitezo.uti320v.bean.MenuID;
import com.mitezo.uti320v.bean.RecordBean;
import com.mitezo.uti320v.common.SoundPoolUtil;
import com.mitezo.uti320v.config.Config_DeviceType;
import com.mitezo.uti320v.config.ModuleConfig;
import com.mitezo.uti320v.home.CameraPanel;
import com.mitezo.uti320v.home.Handle_AnalyseToolClick;
import com.mitezo.uti320v.home.Handler_ColorMap;
import com.mitezo.uti320v.home.Handler_ImgMode;
import com.mitezo.uti320v.home.Handler_MarkTool;
import com.mitezo.uti320v.home.Handler_PhotoCap;
import com.mitezo.uti320v.home.Handler_ScaleChange;
import com.mitezo.uti320v.home.Handler_UpdateMenuBar;
import com.mitezo.uti320v.home.MenuPanel;
import com.mitezo.uti320v.home.VModelMain;
import com.mitezo.uti320v.language.LangHelp;
import com.mitezo.uti320v.record.RecordHelper;
import com.mitezo.uti320v.record.RecordMainActy;
import com.mitezo.uti320v.record.RecordTable;
import com.mitezo.uti260v.video.OnRecordListener;
import com.mitezo.uti260v.video.RecordTimeView;
import com.mitezo.uti320v.video.VideoHelper;

import rx.functions.Action1;

/**
 * Holds the shared UI state (panels, view model, video helper) and the timestamps used to throttle
 * captures, frame feeding and timer updates.
 */
public class MainActivity extends BaseActivity {

    /**
     * Null until permission is granted and initVModel runs; startService, stopService and
     * checkConnect check for null, while the menu callbacks use it directly.
     */
    VModelMain viewModel;

    FrameLayout root;

    /**
     * Container in the header area that receives the title bar root.
     */
    LinearLayout lay_header;
    /**
     * Hosts the menu panel, aligned to the bottom, and the record time view, aligned to the top
     * centre while recording.
     */
    RelativeLayout lay_menuBoard;

    ComTitleBar mComTitleBar;

    CameraPanel mCameraPanel;

    MenuPanel mMenuPanel;
    /**
     * Created lazily by initRecordTimeView and attached only while a recording is running.
     */
    RecordTimeView mRecordTimeView;

    VideoHelper mVideoHelper;
    /**
     * Record saved to the table when recording starts; onFinished deletes it when the video is
     * under 5000 ms, or stores the first frame as its thumbnail otherwise.
     */
    RecordBean recordBean_curVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when this window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        View rootView = View.inflate(this, R.layout.activity_main_320v, null);
        // The insets listener is installed on the inflated root before it becomes the content
        // view.
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(rootView);
        setContentView(rootView);
        // The sound pool is initialised here so the shutter sound played in onCapture is
        // available.
        SoundPoolUtil.getInstance().init(this);
        root = findViewById(R.id.root);

        lay_header = findViewById(R.id.lay_header);
        lay_menuBoard = findViewById(R.id.lay_menuBoard);

        // Panels are built in this order before the permission request, so mMenuPanel and
        // mCameraPanel exist by the time the view model callbacks can fire.
        initTitlePanel(true);
        initCameraPanel(true);
        initMenuBoardPanel(true);

        // Created before any frame can arrive, because the live-data callback calls checkRecording
        // on it for every frame.
        mVideoHelper = new VideoHelper(this);

        // The view model is created only when the callback receives true; on denial only a log
        // line is written, so no live data arrives and startService and stopService do nothing.
        String[] permissionGroup = PermissionUtil_Base.getBaseGroup(the);
        RxPermissions.getInstance(this).request(permissionGroup).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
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
        // Refreshes the last-record thumbnail on each resume, so the thumbnail reflects any
        // records added or removed while this screen was in the background.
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
        // Runs on every onStart but does nothing until the view model exists; on first launch
        // initVModel starts the service itself once the model is created.
        startService();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("SDKDemo", ">>>>>>>>Override onStop");
        // Paired with onStart, so the view model service runs only while the activity is visible.
        stopService();
    }

    @Override
    public void onDestroy() {
        // Any recording still in progress is stopped during teardown; exceptions are printed
        // rather than rethrown.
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
     * Set by the colour, scale, image-mode and fuse-slider actions; onCapture refuses a capture
     * within 2000 ms of it.
     */
    long lastClickTime;

    /**
     * With showRecordTime true, adds the timer at the top centre of lay_menuBoard; with false,
     * detaches it. The text is set to time in both cases, for example "0:0:0" when recording
     * starts.
     */
    private void initRecordTimeView(boolean showRecordTime, String time) {
        if (mRecordTimeView == null) {
            mRecordTimeView = new RecordTimeView(this);
        }

        if (showRecordTime) {
            // If the timer is already shown, the method returns without re-adding it and without
            // updating the text; onProcessTime then sets the text directly.
            if (LayoutUtil.checkVissiable(mRecordTimeView.getRoot())) {
                return;
            }

            RelativeLayout.LayoutParams layParams_root = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layParams_root.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layParams_root.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ((ViewGroup) findViewById(R.id.lay_menuBoard)).addView(mRecordTimeView.getRoot(), layParams_root);
        } else {
            LayoutUtil.removeView(mRecordTimeView.getRoot());
        }
        mRecordTimeView.setTxt_time(time);
    }

    /**
     * The title bar is built once, titled with the device name for the configured device type. Its
     * right button is sized to 30 dp and made invisible. Its click listeners are reassigned on
     * every call. The back button finishes the activity.
     */
    private void initTitlePanel(boolean visiable) {
        if (mComTitleBar == null) {
            mComTitleBar = new ComTitleBar(the);
            mComTitleBar.setTitle(Config_DeviceType.getDevNameByType(ModuleConfig.get_DeviceType(the)));

            mComTitleBar.getBtn_right().getLayoutParams().width = DeviceUtil.dip2px(the, 30);
            mComTitleBar.getBtn_right().getLayoutParams().height = DeviceUtil.dip2px(the, 30);
            mComTitleBar.getBtn_right().setBackground(getDrawable(R.drawable._com_ic_tab_shezhi));
            // INVISIBLE rather than GONE, so the button still takes its 30 dp of space in the bar.
            mComTitleBar.getBtn_right().setVisibility(View.INVISIBLE);
        }
        // Detaching first lets the bar be re-added on repeated calls, because a view with a parent
        // cannot be added to another container.
        LayoutUtil.removeView(mComTitleBar.getRoot());

        if (visiable) {
            lay_header.addView(mComTitleBar.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }

        mComTitleBar.getBtn_right().setOnClickListener(new ComClickListener() {
            @Override
            protected void onFastClick(View v) {

            }

            @Override
            protected void onSingleClick(View v) {

            }
        });

        mComTitleBar.getBtn_back().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                finish();
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
    }


    /**
     * Builds the camera panel once and attaches it to lay_camera, or detaches it when visiable is
     * false.
     */
    private void initCameraPanel(boolean visiable) {
        LinearLayout lay_camera = findViewById(R.id.lay_camera);
        if (mCameraPanel == null) {
            mCameraPanel = new CameraPanel(this, the);
            mCameraPanel.setMyListener(new CameraPanel.MyListener() {
                @Override
                public void onLevelValueChange(float max, float min) {
                    Handler_ScaleChange handler_scaleChange = new Handler_ScaleChange(viewModel);

                    final int colorMode = viewModel.mBmp_ExtInf.mColorScaleState.scaleSelect;
                    if (colorMode == MenuID.ColorScaleMode.Type_Scale_UP) {
                        handler_scaleChange.changeValue_Min(min);
                    } else if (colorMode == MenuID.ColorScaleMode.Type_Scale_Down) {
                        handler_scaleChange.changeValue_Max(max);
                    } else {
                        handler_scaleChange.changeValue_Max(max);
                        handler_scaleChange.changeValue_Min(min);
                    }
                }

                @Override
                public void onObjectFocusChange(int which_object, boolean hasFocus) {
                    // Any change of object focus on the camera panel unchecks the contrast tab in
                    // the menu panel.
                    mMenuPanel.setChecked_contrastTab(false);
                }
            });
        }

        if (visiable) {
            // Attaches the panel only when it is not already visible, removing it from any earlier
            // parent first.
            if (!LayoutUtil.checkVissiable(mCameraPanel.getRoot())) {
                LayoutUtil.removeView(mCameraPanel.getRoot());
                lay_camera.addView(mCameraPanel.getRoot());
            }
        } else {
            LayoutUtil.removeView(mCameraPanel.getRoot());
        }
    }

    /**
     * Creates the view model and wires its frame callback and LiveData observers. Any exception is
     * printed, and the service is then started only if the model was assigned.
     */
    private void initVModel() {
        try {
            viewModel = ViewModelProviders.of(this).get(VModelMain.class);

            int deviceWidth = DeviceUtil.getDeviceWidth(the);
            // The local display size assumes a 4:3 image; for example, a device width of 1080
            // gives a height of 810.
            int deviceHeight_old = deviceWidth * 3 / 4;
            viewModel.setSize_Display_Local(deviceWidth, deviceHeight_old);

            viewModel.setMyCallback(new VModelMain.MyCallback() {
                @Override
                public void onResult_LiveData(boolean result, Bitmap rtDisplayBitmap, Bmp_ExtInf extInf) {
                    try {
                        // Null frames are logged and dropped, so nothing below runs for them.
                        if (rtDisplayBitmap == null) {
                            Log.e("parserFrame_live", "<<<<<<<<<<<<<<<<<<onChanged  bitmap Null！");
                            return;
                        }
                        mCameraPanel.onPreviewResult(rtDisplayBitmap, extInf);
                        // Posted to the UI thread on every frame, so the guider panel and progress
                        // dialog are hidden once live frames arrive.
                        mCameraPanel.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                showAttachGuiderPanel(false);
                                showProgressDialog(false, " ...");
                            }
                        });

                        //VideoHelper视频录制逻辑
                        if (mVideoHelper.checkRecording()) {
                            // While recording, a frame is handed to the encoder only if more than
                            // 50 ms have passed since the last one and catchBitmap_ing is false.
                            // For example, frames at 1000, 1030 and 1060 ms add the first and
                            // third frames.
                            long currentTimeMillis = System.currentTimeMillis();

                            long delTime = currentTimeMillis - lastAddFrameTime;
                            if (delTime > 50 && !catchBitmap_ing) {
                                lastAddFrameTime = currentTimeMillis;

                                LinearLayout lay_camera = findViewById(R.id.lay_camera);
                                int camera_width = lay_camera.getWidth();
                                int camera_height = lay_camera.getHeight();

                                // Each frame is scaled to lay_camera's current size before being
                                // queued; a null scale result skips that frame.
                                Bitmap scaleBitmap = BitmapUtil.getScaleBitmap(rtDisplayBitmap, camera_width, camera_height);
                                if (scaleBitmap != null) {
                                    mVideoHelper.addFrame(scaleBitmap);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResult_InitData(boolean result, Bmp_ExtInf extInf) {
                    try {
                        // Syncs the menu bar with the state reported by the device; if the image
                        // mode is inner, that mode is re-applied to the camera panel on the UI
                        // thread.
                        Handler_UpdateMenuBar handler_updateMenuBar = new Handler_UpdateMenuBar(mMenuPanel, extInf);
                        handler_updateMenuBar.UpdateMenuBar();

                        final int imgSelect = extInf.mImageModeState.imageSelect;
                        if (imgSelect == MenuID.ImgMode.Type_inner) {
                            mComTitleBar.getRoot().post(new Runnable() {
                                @Override
                                public void run() {
                                    Handler_ImgMode handler_imgMode = new Handler_ImgMode(viewModel, mCameraPanel);
                                    handler_imgMode.handleImgModeChange(extInf.mImageModeState.imageSelect, true);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // These three observers are bound to this activity's lifecycle; they show or hide the
            // progress dialog, or report a network error.
            viewModel.mCallback_showProcess.observe(this, new Observer<String>() {
                @Override
                public void onChanged(String his_viewData) {
                    showProgressDialog(true, "");
                }
            });

            viewModel.mCallback_hideProcess.observe(this, new Observer<String>() {
                @Override
                public void onChanged(String his_viewData) {
                    showProgressDialog(false, " ...");
                }
            });

            viewModel.mCallback_showNetworkErrorDialog.observe(this, new Observer<String>() {
                @Override
                public void onChanged(String his_viewData) {
                    showNetworkErrorDialog();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even if setup threw; startService then does nothing if the view model was not
        // created.
        startService();
    }

    private void startService() {
        if (viewModel != null) {
            // Connects to the address configured for the current device type, passing 9527 as the
            // second argument.
            viewModel.startService(Config_DeviceType.getAddressByType(ModuleConfig.get_DeviceType(the)), 9527);
        }
    }


    private void stopService() {
        if (viewModel != null) {
            viewModel.stopService();
        }
    }

    /**
     * Time of the last frame handed to the video helper; starting at 0 lets the first recorded
     * frame pass the 50 ms check.
     */
    long lastAddFrameTime;

    // 初始化菜单栏按钮
    private void initMenuBoardPanel(boolean visiable) {
        // The panel and its listener are created only once; each listener method delegates to a
        // handler built for that single action.
        if (mMenuPanel == null) {
            mMenuPanel = new MenuPanel(this, this, new MenuPanel.MenuPanelListener() {
                @Override
                public void onCapture() {
                    // A capture is rejected with a toast if it comes within 2000 ms of a settings
                    // change (lastClickTime) or of the last accepted capture. For example,
                    // captures at 10000 and 11500 ms give 1500 < 2000, so the second shows the
                    // too-frequent tip.
                    Log.d("onCapture", ">>>>>>>>>>>>>>>onCapture click");
                    long currentTimeMillis = System.currentTimeMillis();
                    boolean erroTips = false;
                    if (currentTimeMillis - lastClickTime < 2000) {
                        erroTips = true;
                    } else if (currentTimeMillis - lastCaptureTime < 2000) {
                        erroTips = true;
                    }

                    if (erroTips) {
                        String tips = LangHelp.getValueByKey(the, 0, LangKey_Com.com_tooFrequentTips);
                        ToastUtil.showShortMsg(the, tips);
                        return;
                    }

                    // Stored before the connection check, so an attempt made while disconnected
                    // still blocks the next attempt for 2000 ms.
                    lastCaptureTime = currentTimeMillis;

                    // 检测连接
                    final boolean isConnect = checkConnect();
                    if (!isConnect) {
                        Log.w("onCapture", ">>>>>>>>>>>>>>>onCapture isRtspOpenSuc false");
                        return;
                    }

                    // The shutter sound plays only after the connection is confirmed.
                    SoundPoolUtil.getInstance().play(SoundPoolUtil.SID_Shutter, 1);
                    Handler_PhotoCap handler_photoCap = new Handler_PhotoCap(viewModel, mCameraPanel);

                    // Copies the camera panel's current measurement and comparison lists into the
                    // view model's ext info before the capture handler, which holds the same view
                    // model, runs.
                    viewModel.mBmp_ExtInf.dataObjList = mCameraPanel.getDataList();
                    viewModel.mBmp_ExtInf.compareBeanList = mCameraPanel.getDataList_Compare();


                    handler_photoCap.do_PhotoCap(new Handler_PhotoCap.MyCallback() {
                        @Override
                        public void onCapFinish(boolean isSuc, RecordBean recordBean_photo) {
                            // On a successful capture, the thumbnail is refreshed from the newest
                            // record.
                            if (isSuc) {
                                showLastImg();
                            }
                        }
                    });
                }

                @Override
                public void onStartRecord() {
                    try {

                        // 是否连接
                        final boolean isConnect = checkConnect();
                        if (!isConnect) {
                            return;
                        }

                        if (mVideoHelper.checkRecording()) {
                            mVideoHelper.stopRecording();
                        } else {
                            final int module_devType_suffix = ModuleConfig.get_DeviceType(the);
                            recordBean_curVideo = RecordHelper.newRecord_Video(module_devType_suffix);

                            RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                            mRecordTable.saveRecord(recordBean_curVideo);
                            // Re-queried by uId, so the bean used afterwards is the record as
                            // stored in the table.
                            recordBean_curVideo = mRecordTable.queryRecord(recordBean_curVideo.uId);

                            // The video helper is given the path with the mp4 suffix removed.
                            String noSuffuxPath = recordBean_curVideo.videoPath.replace(RecordHelper.SUFFIX_mp4, "");

                            // The camera layout params are rounded up to even sizes first; each
                            // dimension then takes the larger of the measured size and the param.
                            // For example, a measured 1079 x 809 becomes 1080 x 810.
                            resetLayParam_Camera();
                            LinearLayout lay_camera = findViewById(R.id.lay_camera);
                            int camera_width = lay_camera.getWidth();

                            int camera_height = lay_camera.getHeight();
                            if (lay_camera.getLayoutParams().width > camera_width) {
                                camera_width = lay_camera.getLayoutParams().width;
                            }
                            int lay_camera_top = lay_camera.getLayoutParams().height;
                            if (lay_camera_top > camera_height) {
                                camera_height = lay_camera_top;
                            }

                            // If the recorder cannot be created, stopRecording is called to leave
                            // the helper in its not-recording state.
                            boolean isCreateRecord = mVideoHelper.startRecording(noSuffuxPath, camera_width, camera_height, mOnRecordListener);
                            if (!isCreateRecord) {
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
                    Intent intent = new Intent(the, RecordMainActy.class);
                    startActivity(intent);
                }

                @Override
                public void onClick_tuYa(boolean checkStatus) {
                }

                @Override
                public void onClick_colorStyle(int colorStyle, int[] islandNum) {
                    // Marks a settings change, which blocks captures for the next 2000 ms.
                    lastClickTime = System.currentTimeMillis();

                    Handler_ColorMap handler_colorMap = new Handler_ColorMap(viewModel);
                    handler_colorMap.doRequest(colorStyle);
                }

                @Override
                public void onClick_colorScaleMode(int scaleMode) {
                    lastClickTime = System.currentTimeMillis();
                    try {
                        Handler_ScaleChange handler_scaleChange = new Handler_ScaleChange(viewModel);

                        // After the mode switch, the stored limits are pushed back according to
                        // the mode. Scale-up pushes the low value, scale-down pushes the high
                        // value, auto and ratio push none, and any other mode pushes both.
                        handler_scaleChange.changeMode(scaleMode);
                        final float hiValue = viewModel.mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                        final float lowValue = viewModel.mBmp_ExtInf.mColorScaleState.scaleDownValueText;

                        if (scaleMode == MenuID.ColorScaleMode.Type_Scale_UP) {
                            handler_scaleChange.changeValue_Min(lowValue);
                        } else if (scaleMode == MenuID.ColorScaleMode.Type_Scale_Down) {
                            handler_scaleChange.changeValue_Max(hiValue);
                        } else if (scaleMode == MenuID.ColorScaleMode.Type_Scale_Auto || scaleMode == MenuID.ColorScaleMode.Type_Scale_Ratio) {
                            // Auto and ratio modes leave the values unchanged
                        } else {
                            handler_scaleChange.changeValue_Max(hiValue);
                            handler_scaleChange.changeValue_Min(lowValue);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClick_mark(int which_mark, boolean checkStatus) {
                    // Mark tool clicks go straight to the handler with the mark id and its checked
                    // state.
                    Handler_MarkTool handle_markTool = new Handler_MarkTool(viewModel);
                    handle_markTool.handleMarkToolClick(which_mark, checkStatus);
                }

                @Override
                public void onClick_param(int which_adjust, boolean checkStatus) {

                }

                @Override
                public void onClick_imgMode(int imgMode) {
                    lastClickTime = System.currentTimeMillis();
                    // Applies the chosen image mode to the view model and camera panel, and counts
                    // as a settings change for capture throttling.
                    Handler_ImgMode handler_imgMode = new Handler_ImgMode(viewModel, mCameraPanel);
                    handler_imgMode.handleImgModeChange(imgMode, true);
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    lastClickTime = System.currentTimeMillis();
                    Handler_ImgMode handler_imgMode = new Handler_ImgMode(viewModel, mCameraPanel);
                    // Every progress event of the fuse slider sends the new fusion value and also
                    // restarts the capture cooldown.
                    handler_imgMode.doRequest_fuse(progress);
                }


                @Override
                public void onClick_analyse(int which_analyse) {
                    Handle_AnalyseToolClick handler = new Handle_AnalyseToolClick(mCameraPanel);
                    handler.handleAnalyseToolClick(which_analyse);
                }
            });
        }
        // The fuse bar is enabled on every call, whether the panel is shown or hidden.
        mMenuPanel.SetFuseBarAble(true);

        if (visiable) {
            // Returns early if the panel is already visible, so it is never added twice.
            if (LayoutUtil.checkVissiable(mMenuPanel.getRoot())) {
                return;
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((ViewGroup) findViewById(R.id.lay_menuBoard)).addView(mMenuPanel.getRoot(), layoutParams);
            mMenuPanel.getRoot().setVisibility(View.VISIBLE);
        } else {
            LayoutUtil.removeView(mMenuPanel.getRoot());
        }
    }

    private void showAttachGuiderPanel(boolean show) {
    }

    /**
     * Time of the last accepted capture, checked by onCapture.
     */
    long lastCaptureTime;
    boolean catchBitmap_ing = false;
    /**
     * Last time the recording timer text changed; onProcessTime updates the label only when more
     * than 500 ms have passed since it.
     */
    long processTime_last;
    /**
     * Wall-clock start of the current video, used for the timer label and for the minimum-length
     * check.
     */
    long startTime_video;

    /**
     * Recording events change the UI only through root.post, so those changes run on the main
     * thread whatever thread calls the listener.
     */
    OnRecordListener mOnRecordListener = new OnRecordListener() {
        @Override
        public void onStart(long videoStartTime) {
            root.post(new Runnable() {
                @Override
                public void run() {
                    // Both the timer baseline and the video start time come from the clock when
                    // the posted runnable runs.
                    processTime_last = startTime_video = System.currentTimeMillis();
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
                    // Hides the timer view once recording finishes.
                    initRecordTimeView(false, TimeUtil.long2HH_mm_ss(0) + "");
                }
            });
            // Length is measured from startTime_video. Videos shorter than 5000 ms have their
            // record deleted and a time-limit dialog shown; for example, a 3200 ms video is
            // discarded. Longer videos keep their record and get the helper's first frame as a
            // thumbnail.
            long videoLength_ms = System.currentTimeMillis() - startTime_video;
            if (videoLength_ms < 5000) {
                if (recordBean_curVideo != null) {
                    RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                    mRecordTable.deleteRecord(the, recordBean_curVideo.uId);

                    root.post(new Runnable() {
                        @Override
                        public void run() {
                            String key_tips = LangHelp.getValueByKey(the, 0, LangKey_Com.recordTimeLimitTips);
                            showConfirmDialog(key_tips);
                        }
                    });
                }
                return;
            }

            if (recordBean_curVideo != null) {
                if (mVideoHelper != null) {
                    RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                    mRecordTable.saveRecordPhoto_thumb(recordBean_curVideo.uId, mVideoHelper.getBitmap_first());
                }
            }

            // Reached only for kept videos, so the thumbnail shows the new video.
            showLastImg();
        }


        @Override
        public void onProcessTime(long processTime) {
            root.post(new Runnable() {
                @Override
                public void run() {
                    if (mRecordTimeView != null) {
                        long delTime = processTime - processTime_last;
                        if (delTime > 500) {
                            Log.d("onProcessTime", ">>>>>>>>>>>>>>>>>onProcessTime>>>>>>>" + delTime);
                            mRecordTimeView.setTxt_time(TimeUtil.long2HH_mm_ss(processTime - startTime_video) + "");
                            processTime_last = processTime;
                        }
                    }
                }
            });
        }
    };

    /**
     * Shows the localised connection tip as a short toast, posted to the UI thread.
     */
    private void showNetworkErrorDialog() {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                String title = LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title);
                String msg = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
                String btn_yes = LangHelp.getValueByKey(the, 0, LangKey_Com.dialog_yes);

                ToastUtil.showShortMsg(the, msg);
            }
        });
    }

    /**
     * 检测连接
     */
    private boolean checkConnect() {
        // Returns false when the view model is missing or its check throws, so every caller treats
        // those cases as disconnected.
        boolean isRtspOpenSuc = false;
        try {
            if (viewModel != null) {
                isRtspOpenSuc = viewModel.checkConnected();
            }
        } catch (Exception e) {
        }
        return isRtspOpenSuc;
    }

    /**
     * Reads the newest record on a new background thread, then posts back to the UI thread to show
     * its small image or to clear the thumbnail when the table is empty.
     */
    private void showLastImg() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Returns if called before the menu panel exists, because the result is posted
                    // through the panel's root.
                    if (mMenuPanel == null) {
                        return;
                    }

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
        });
        thread.start();
    }

    /**
     * Shows a titled dialog with one button that only dismisses it; a null or empty message is
     * shown as an empty message.
     */
    private void showConfirmDialog(final String msgStr) {
        root.post(new Runnable() {
            @Override
            public void run() {
                String title = LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title);
                String btn_master = LangHelp.getValueByKey(the, 0, LangKey_Com.dialog_yes);
                String msg = "";
                if (!TextUtils.isEmpty(msgStr)) {
                    msg = msgStr;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(the);
                builder.setTitle(title);
                builder.setMessage(msg);
                builder.setPositiveButton(btn_master, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int whichButton) {
                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * Changes only the layout params, and only when the measured size is odd, for example 1079
     * becomes 1080. onStartRecord reads these params afterwards as the lower bound for the
     * recording size.
     */
    private void resetLayParam_Camera() {
        LinearLayout lay_camera = findViewById(R.id.lay_camera);
        ViewGroup.LayoutParams layoutParams = lay_camera.getLayoutParams();
        int width = lay_camera.getWidth();
        int height = lay_camera.getHeight();

        // Round odd camera layout sizes up to even numbers
        if (width % 2 != 0) {
            width += 1;
            layoutParams.width = width;
        }

        if (height % 2 != 0) {
            height += 1;
            layoutParams.height = height;
        }
    }

}
