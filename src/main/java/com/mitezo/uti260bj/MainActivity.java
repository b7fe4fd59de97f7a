/*
 * Runs the main screen for a networked imaging device: it shows live frames, takes photos, records
 * video and changes display settings. onCreate builds the title bar, camera panel and menu panel,
 * then asks for permissions. Once they are granted, initVModel creates VModelMain and starts the
 * service. Live frames come back through VModelMain.MyCallback and go to CameraPanel; while
 * recording, scaled copies also go to VideoHelper. Menu actions go to small handler objects that
 * read and change viewModel.mBmp_ExtInf. Photo and video records are kept in RecordTable, and the
 * newest record's small image is shown on the menu panel.
 */
package com.mitezo.uti260bj;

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
import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.bean.MenuID;
import com.mitezo.uti260bj.bean.RecordBean;
import com.mitezo.uti260bj.common.SoundPoolUtil;
import com.mitezo.uti260bj.config.Config_DeviceType;
import com.mitezo.uti260bj.config.ModuleConfig;
import com.mitezo.uti260bj.home.CameraPanel;
import com.mitezo.uti260bj.home.Handle_AnalyseToolClick;
import com.mitezo.uti260bj.home.Handler_ColorMap;
import com.mitezo.uti260bj.home.Handler_ImgMode;
import com.mitezo.uti260bj.home.Handler_MarkTool;
import com.mitezo.uti260bj.home.Handler_PhotoCap;
import com.mitezo.uti260bj.home.Handler_ScaleChange;
import com.mitezo.uti260bj.home.Handler_TMix;
import com.mitezo.uti260bj.home.Handler_UpdateMenuBar;
import com.mitezo.uti260bj.home.MenuPanel;
import com.mitezo.uti260bj.home.VModelMain;
import com.mitezo.uti260bj.language.LangHelp;
import com.mitezo.uti260bj.record.RecordHelper;
import com.mitezo.uti260bj.record.RecordMainActy;
import com.mitezo.uti260bj.record.RecordTable;
import com.mitezo.uti260v.video.OnRecordListener;
import com.mitezo.uti260v.video.RecordTimeView;
import com.mitezo.uti260bj.video.VideoHelper;

import rx.functions.Action1;

public class MainActivity extends BaseActivity {

    /**
     * root is used to post UI work from the recording callbacks; lay_header and lay_menuBoard are
     * the containers the title bar, menu panel and timer view are added to.
     */
    FrameLayout root;
    LinearLayout lay_header;
    ComTitleBar mComTitleBar;
    RelativeLayout lay_menuBoard;
    CameraPanel mCameraPanel;
    MenuPanel mMenuPanel;
    RecordTimeView mRecordTimeView;

    VModelMain viewModel;
    VideoHelper mVideoHelper;
    /**
     * Row created when a recording starts; onFinished deletes it if the clip is too short, or
     * otherwise saves a thumbnail for it.
     */
    RecordBean recordBean_curVideo;

    /**
     * While this is true, live frames are not added to the video even if recording.
     */
    boolean catchBitmap_ing = false;
    /**
     * Set by the colour, scale-mode, image-mode and fusion-slider handlers; onCapture refuses any
     * capture within 2000 ms of it.
     */
    long lastClickTime;//保存上次点击的时间
    /**
     * Set in onCreate and whenever the service or control mode starts; onStart only restarts when
     * more than 1000 ms have passed since this value.
     */
    long lastStartTime;
    /**
     * Spaces accepted captures at least 2000 ms apart.
     */
    long lastCaptureTime;

    /**
     * startTime_video is the wall-clock start of the current recording; processTime_last limits
     * timer-label updates to one per more than 500 ms.
     */
    long startTime_video, processTime_last;
    /**
     * Passed to VideoHelper.startRecording; each callback does its view work inside a Runnable
     * posted to root, so that work runs on the main thread.
     */
    OnRecordListener mOnRecordListener = new OnRecordListener() {
        @Override
        public void onStart(long beginTimeMills){
            root.post(new Runnable() {
                @Override
                public void run() {
                    // Both stamps are reset together, so the first onProcessTime compares against
                    // the start time and the label starts from zero.
                    startTime_video = System.currentTimeMillis();
                    processTime_last = startTime_video;
                    initRecordTimeView(true, "0:0:0");
                }
            });
        }

        @Override
        public void onFinished(String absPath) {
            root.post(new Runnable() {
                @Override
                public void run() {
                    // This is posted, so it runs after the duration check below on the calling
                    // thread.
                    processTime_last = System.currentTimeMillis();
                    initRecordTimeView(false, "" + TimeUtil.long2HH_mm_ss(0));
                }
            });

            // The duration is measured from startTime_video, which was set when onStart's posted
            // Runnable ran. Example: stopping 3200 ms after the start gives 3200 < 5000, so the
            // row is deleted and a tip dialog is shown. Then the method returns, so no thumbnail
            // is saved and showLastImg is not called.
            long time_duration = System.currentTimeMillis() - startTime_video;
            if(time_duration < 5000){
                //停止录像过快，保存的是无效视频
                if(recordBean_curVideo != null){
                    RecordTable table = new RecordTable(ModuleConfig.getLocalPath(the));
                    table.deleteRecord(the, recordBean_curVideo.uId);

                    root.post(new Runnable() {
                        @Override
                        public void run() {
                            String str_recordTimeLimit = LangHelp.getValueByKey(the, 0, LangKey_Com.recordTimeLimitTips);
                            showConfirmDialog(str_recordTimeLimit);
                        }
                    });
                }
                return;
            }

            // A clip of 5000 ms or more keeps its row, gets VideoHelper's first frame as its
            // thumbnail, and then the last-image preview is refreshed.
            if(recordBean_curVideo != null && mVideoHelper != null){
                RecordTable table = new RecordTable(ModuleConfig.getLocalPath(the));
                table.saveRecordPhoto_thumb(recordBean_curVideo.uId, (mVideoHelper.getBitmap_first()));
            }
            showLastImg();
        }

        @Override
        public void onProcessTime(long processTimeMills) {
            root.post(new Runnable() {
                @Override
                public void run() {
                    if(mRecordTimeView != null) {
                        // Example: with processTime_last at 10000, a callback at 10300 (diff 300)
                        // is ignored. One at 10600 (diff 600) sets the label to the time since
                        // startTime_video and moves processTime_last to 10600.
                        long diff = processTimeMills - processTime_last;
                        if (diff > 500) {
                            Log.d("onProcessTime", ">>>>>>>>>>>>>>>>>onProcessTime>>>>>>>" + (diff));

                            long time_duration = processTimeMills - startTime_video;
                            mRecordTimeView.setTxt_time("" + TimeUtil.long2HH_mm_ss(time_duration));
                            processTime_last = processTimeMills;
                        }
                    }
                }
            });
        }
    };


    /**
     * false here, so onStart and onStop use startService and stopService; when true they use the
     * control-mode calls instead.
     */
    boolean debugControlMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When onStart follows within 1000 ms of this stamp it does not start the service; the
        // first start then comes from initVModel after permissions are granted.
        lastStartTime = System.currentTimeMillis();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        View v_root = View.inflate(this, R.layout.activity_main_260bj, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(v_root);
        setContentView(v_root);
        SoundPoolUtil.getInstance().init(this);

        root = findViewById(R.id.root);
        lay_header = findViewById(R.id.lay_header);
        lay_menuBoard = findViewById(R.id.lay_menuBoard);

        // The panels are built before initVModel can run, because its callbacks use mCameraPanel
        // and mMenuPanel directly.
        initTitlePanel(true);
        initCameraPanel(true);
        initMenuBoardPanel(true);
        mVideoHelper = new VideoHelper(this);

        // RxPermissions emits true only when every requested permission is granted. On denial,
        // viewModel stays null, so startService, stopService and checkConnect do nothing and
        // capture and recording are refused.
        String[] permissionList = PermissionUtil_Base.getBaseGroup(the);
        RxPermissions rxPermissions = RxPermissions.getInstance(this);
        rxPermissions.request(permissionList).subscribe(new Action1<Boolean>() {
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

    /**
     * Creates the timer view on first use. Showing adds it at the top centre of lay_menuBoard; if
     * it is already visible, the method returns before the text is set. Hiding removes it and then
     * sets the text.
     */
    private void initRecordTimeView(boolean visiable, String timeStr) {
        if(mRecordTimeView == null){
            mRecordTimeView = new RecordTimeView(this);
        }

        if(visiable) {
            if(LayoutUtil.checkVissiable(mRecordTimeView.getRoot())){
                return;
            }

            RelativeLayout.LayoutParams layoutParamas_camera = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamas_camera.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParamas_camera.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ViewGroup rootLay = findViewById(R.id.lay_menuBoard);
            rootLay.addView(mRecordTimeView.getRoot(),layoutParamas_camera);

        }else{
            LayoutUtil.removeView(mRecordTimeView.getRoot());
        }

        mRecordTimeView.setTxt_time(timeStr);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the thumbnail each time the screen comes back, so it shows the newest stored
        // record.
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

        // Example: an onStart 1500 ms after the last start restarts the service; one 800 ms after
        // creation does not.
        if((System.currentTimeMillis() - lastStartTime) > 1000){
            if(debugControlMode){
                startControlMode();
            }else{
                startService();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("SDKDemo", ">>>>>>>>Override onStop");

        // Unlike onStart, there is no time check here; every onStop stops the service or control
        // mode.
        if(debugControlMode){
            stopControlMode();
        }else{
            stopService();
        }
    }

    @Override
    public void onDestroy() {
        // Shuts down the service and any recording in progress; any exception is printed so
        // destruction still finishes.
        try {
            super.onDestroy();
            stopService();
            if(mVideoHelper != null){
                mVideoHelper.stopRecording();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    //初始化标题栏
    private void initTitlePanel(boolean add) {
        // Built once. The title comes from the current device type, and the right button is sized
        // to 30 dp and set INVISIBLE, so it keeps its space but cannot be seen.
        if (mComTitleBar == null) {
            mComTitleBar = new ComTitleBar(the);
            mComTitleBar.setTitle(Config_DeviceType.getDevNameByType(ModuleConfig.get_DeviceType(the)));

            mComTitleBar.getBtn_right().getLayoutParams().width = DeviceUtil.dip2px(the, 30);
            mComTitleBar.getBtn_right().getLayoutParams().height = DeviceUtil.dip2px(the, 30);
            mComTitleBar.getBtn_right().setBackground(getDrawable(R.drawable._com_ic_tab_shezhi));
            mComTitleBar.getBtn_right().setVisibility(View.INVISIBLE);

        }

        // The view is detached first so it is never added twice; with add false it stays detached.
        LayoutUtil.removeView(mComTitleBar.getRoot());
        if(add) {
            lay_header.addView(mComTitleBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Listeners are set again on every call; the right button does nothing, and a single click
        // on back closes the activity.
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
                MainActivity.this.finish();
            }

            @Override
            protected void onFastClick(View v) {
            }
        });
    }

    //初始化相机界面
    private void initCameraPanel(boolean add) {
        // The panel is created and its listener attached only once; later calls only attach or
        // detach its view.
        LinearLayout lay_camera = findViewById(R.id.lay_camera);
        if (mCameraPanel == null) {
            mCameraPanel = new CameraPanel(this, the);

            mCameraPanel.setMyListener(new CameraPanel.MyListener() {
                @Override
                public void onLevelValueChange(float max, float min) {
                    Handler_ScaleChange scaleChange = new Handler_ScaleChange(viewModel);
                    int scaleMode = viewModel.mBmp_ExtInf.mColorScaleState.scaleSelect;
                    if (scaleMode == MenuID.ColorScaleMode.Type_Scale_UP) {
                        scaleChange.changeValue_Min(min);
                    } else if (scaleMode == MenuID.ColorScaleMode.Type_Scale_Down) {
                        scaleChange.changeValue_Max((max));
                    } else {
                        scaleChange.changeValue_Max(max);
                        scaleChange.changeValue_Min(min);
                    }
                }

                @Override
                public void onObjectFocusChange(int objIndex,  boolean isChecked) {
                    // Any focus change, whatever the index or checked state, clears the contrast
                    // tab on the menu panel.
                    mMenuPanel.setChecked_contrastTab(false);
                }

                @Override
                public void onTMixCal() {
                    // The calculation runs only while the image mode is Type_ronghe.
                    if(viewModel.mBmp_ExtInf.mImageModeState.imageSelect == MenuID.ImgMode.Type_ronghe){
                        new Handler_TMix(viewModel).doCal();
                    }
                }

            });
        }

        // The view is re-attached only when it is not already visible, which avoids adding it
        // twice.
        if (add) {
            if(!LayoutUtil.checkVissiable(mCameraPanel.getRoot())) {
                LayoutUtil.removeView(mCameraPanel.getRoot());
                lay_camera.addView(mCameraPanel.getRoot());
            }

        } else {
            LayoutUtil.removeView(mCameraPanel.getRoot());
        }
    }

    /**
     * Time of the last frame handed to VideoHelper; frames must be more than 50 ms apart, so fewer
     * than 20 are added per second.
     */
    long lastAddFrameTime;

    //初始化VModel
    private void initVModel() {
        try {
            // The view model is scoped to this activity, so the same VModelMain instance is
            // returned within this activity's lifetime.
            viewModel = ViewModelProviders.of(this).get(VModelMain.class);

            int width = DeviceUtil.getDeviceWidth(the);
            // The height is derived from the device width, e.g. a 1080 px width and a rate of 0.75
            // give 810.
            int height = (int) (width * Config_DeviceType.getHeightToWidthRate());
            viewModel.setSize_Display_Local(width, height);

            viewModel.setMyCallback(new VModelMain.MyCallback() {
                @Override
                public void onResult_LiveData(boolean result, Bitmap bitmap, Bmp_ExtInf bmp_ExtInf) {
                    try {
                        // A null frame is dropped before it reaches the camera panel or the
                        // recorder.
                        if (bitmap == null) {
                            Log.e("parserFrame_live", "<<<<<<<<<<<<<<<<<<onChanged  bitmap Null！");
                            return;
                        }

                        // Every frame first goes to the camera panel, whether or not a recording
                        // is running.
                        mCameraPanel.onPreviewResult(bitmap, bmp_ExtInf);

                        // Each frame posts a Runnable that closes the progress dialog, so a dialog
                        // opened through mCallback_showProcess closes once frames arrive.
                        mCameraPanel.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                showAttachGuiderPanel(   false );
                                showProgressDialog(false, " ...");
                            }
                        });


                        //录像处理
                        if (mVideoHelper.checkRecording() && (System.currentTimeMillis() - lastAddFrameTime) > 50 && ! catchBitmap_ing) {
                            lastAddFrameTime = System.currentTimeMillis();
                            LinearLayout lay_camera = findViewById(R.id.lay_camera);

                            // Frames are scaled to the camera area's current size, which matches
                            // the size chosen in onStartRecord; a null result is skipped.
                            Bitmap bitmap_scale = BitmapUtil.getScaleBitmap(bitmap,
                                    lay_camera.getWidth(), lay_camera.getHeight());

                            if(bitmap_scale != null) {
                                mVideoHelper.addFrame(bitmap_scale);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onResult_InitData(boolean result, Bmp_ExtInf bmp_ExtInf) {
                    try {
                        // In Type_inner mode the mode handling is applied again inside a Runnable
                        // posted to the title bar; the menu bar is then updated from the same
                        // state, whatever the mode.
                        if (bmp_ExtInf.mImageModeState.imageSelect == MenuID.ImgMode.Type_inner) {
                            mComTitleBar.getRoot().post(new Runnable() {
                                @Override
                                public void run() {
                                    Handler_ImgMode imgModeHandler = new Handler_ImgMode(viewModel, mCameraPanel);
                                    imgModeHandler.handleImgModeChange(bmp_ExtInf.mImageModeState.imageSelect, true);
                                }
                            });
                        }

                        Handler_UpdateMenuBar handlerUpdateMenuBar = new Handler_UpdateMenuBar(mMenuPanel, bmp_ExtInf);
                        handlerUpdateMenuBar.UpdateMenuBar();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // These observers are tied to this activity's lifecycle; the String value is ignored,
            // and each change only shows or hides the dialog or shows the network tip.
            viewModel.mCallback_showProcess.observe(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    showProgressDialog(true, "");
                }
            });
            viewModel.mCallback_hideProcess.observe(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    showProgressDialog(false, " ...");
                }
            });

            viewModel.mCallback_showNetworkErrorDialog.observe(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    showNetworkErrorDialog();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even if the setup above threw; with viewModel still null, startService does
        // nothing.
        startService();
    }

    private void startService(){
        if(viewModel != null){
            // Target comes from the stored device type; lastStartTime is restamped so onStart's
            // 1000 ms check measures from here.
            viewModel.startService(Config_DeviceType.getAddressByType(ModuleConfig.get_DeviceType(the)), 9527);
            lastStartTime = System.currentTimeMillis();
        }
    }

    private void stopService(){
        if(viewModel != null){
            viewModel.stopService();
        }
    }

    private void startControlMode(){
        if(viewModel != null){
            // Restamps lastStartTime in the same way as startService, for the control-mode path.
            viewModel.startControlMode();
            lastStartTime = System.currentTimeMillis();
        }
    }

    private void stopControlMode(){
        if(viewModel != null){
            viewModel.stopControlMode();
        }
    }

    private void initMenuBoardPanel(boolean add) {
        if (mMenuPanel == null) {
            // The panel and its listener are created once; every action below goes to a handler
            // built fresh for each call from the current viewModel or camera panel.
            mMenuPanel = new MenuPanel(this, this, new MenuPanel.MenuPanelListener() {
                @Override
                public void onCapture() {
                    Log.d("onCapture", ">>>>>>>>>>>>>>>onCapture click");

                    long currentTime = System.currentTimeMillis();
                    // Two throttles apply. Example: a colour click at 10000 makes a capture at
                    // 11500 fail (1500 < 2000). A capture at 12100 passes and sets
                    // lastCaptureTime; another at 13000 then fails the second check.
                    if ((currentTime - lastClickTime) < 2000) {
                        String str_showTips_too_Frequent = LangHelp.getValueByKey(the, 0, LangKey_Com.com_tooFrequentTips);
                        ToastUtil.showShortMsg(the, str_showTips_too_Frequent);
                        return;
                    }

                    if ((currentTime - lastCaptureTime) < 2000) {
                        String str_showTips_too_Frequent = LangHelp.getValueByKey(the, 0, LangKey_Com.com_tooFrequentTips);
                        ToastUtil.showShortMsg(the, str_showTips_too_Frequent);
                        return;
                    }

                    // Stamped before the connection check, so an attempt made while disconnected
                    // also starts the 2000 ms window.
                    lastCaptureTime = currentTime;

                    boolean isRtspOpenSuc = checkConnect();
                    if (isRtspOpenSuc) {
                        SoundPoolUtil.getInstance().play(SoundPoolUtil.SID_Shutter, 1);
                        Handler_PhotoCap handlerPhotoCap = new Handler_PhotoCap(viewModel, mCameraPanel);
                        // The panel's current object and compare lists are copied into
                        // viewModel.mBmp_ExtInf before the capture handler runs.
                        viewModel.mBmp_ExtInf.dataObjList = mCameraPanel.getDataList();
                        viewModel.mBmp_ExtInf.compareBeanList = mCameraPanel.getDataList_Compare();
                        handlerPhotoCap.do_PhotoCap(new Handler_PhotoCap.MyCallback() {
                            @Override
                            public void onCapFinish(boolean result, RecordBean recordBean) {

                                // Only a successful capture refreshes the thumbnail; a failed one
                                // leaves it unchanged.
                                if(result){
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
                        boolean isConnect = checkConnect();
                        if (isConnect) {
                            //录像
                            if (mVideoHelper.checkRecording()) {
                                mVideoHelper.stopRecording();
                                return;
                            }

                            int rootDeviceType = ModuleConfig.get_DeviceType(the);
                            //插入录像数据
                            recordBean_curVideo = RecordHelper.newRecord_Video(rootDeviceType);
                            RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                            recordTable.saveRecord(recordBean_curVideo);

                            //重新查询录像数据
                            recordBean_curVideo = recordTable.queryRecord(recordBean_curVideo.uId);
                            String mp4_outputFilePath = recordBean_curVideo.videoPath.replace(RecordHelper.SUFFIX_mp4, "");

                            //开始视频录制
                            resetLayParam_Camera();
                            LinearLayout lay_camera = findViewById(R.id.lay_camera);
                            int recordWidth = lay_camera.getWidth();
                            int recordHeight = lay_camera.getHeight();
                            int recordHeightParam = lay_camera.getLayoutParams().height;
                            int recordWidthParam = lay_camera.getLayoutParams().width;
                            if(recordWidthParam > recordWidth){
                                recordWidth = recordWidthParam;
                            }
                            if(recordHeightParam > recordHeight){
                                recordHeight = recordHeightParam;
                            }
                            boolean startRecordSuc = mVideoHelper.startRecording(mp4_outputFilePath, recordWidth, recordHeight,  mOnRecordListener);
                            // If the start fails, stopRecording is called so VideoHelper is left
                            // not recording.
                            if(!startRecordSuc) {
                                mVideoHelper.stopRecording();

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStopRecord(){
                    mVideoHelper.stopRecording();
                }

                @Override
                public void onClick_Browser() {
                    // Opens the record browser; when the user comes back, onResume refreshes the
                    // thumbnail.
                    Intent intent = new Intent(the, RecordMainActy.class);
                    MainActivity.this.startActivity(intent);
                }

                @Override
                public void onClick_tuYa(boolean isCheck) {
                }

                @Override
                public void onClick_colorStyle(int colorIndex , int[] colors) {
                    // Like the other display-setting handlers, this stamps lastClickTime so
                    // captures are refused for the next 2000 ms.
                    lastClickTime = System.currentTimeMillis();

                    Handler_ColorMap colorMapHandler = new Handler_ColorMap(viewModel);
                    colorMapHandler.doRequest(colorIndex);
                }

                @Override
                public void onClick_colorScaleMode(int modeIndex) {
                    lastClickTime = System.currentTimeMillis();

                    try {
                        // Changes the mode first, then sends the stored values again.
                        // Type_Scale_UP sends scaleDownValueText as min, Type_Scale_Down sends
                        // scaleUpValueText as max, Auto and Ratio send nothing, and any other mode
                        // sends both.
                        Handler_ScaleChange scaleChangeHandler = new Handler_ScaleChange(viewModel);
                        scaleChangeHandler.changeMode(modeIndex);

                        float maxValue = viewModel.mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                        float minValue = viewModel.mBmp_ExtInf.mColorScaleState.scaleDownValueText;

                        if(modeIndex == MenuID.ColorScaleMode.Type_Scale_UP){
                            scaleChangeHandler.changeValue_Min(minValue);
                        }else if(modeIndex == MenuID.ColorScaleMode.Type_Scale_Down){
                            scaleChangeHandler.changeValue_Max(maxValue);
                        }else if(modeIndex == MenuID.ColorScaleMode.Type_Scale_Auto || modeIndex == MenuID.ColorScaleMode.Type_Scale_Ratio){

                        }else{
                            scaleChangeHandler.changeValue_Max(maxValue);
                            scaleChangeHandler.changeValue_Min(minValue);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClick_mark(int checkedId, boolean isChecked) {
                    // Mark-tool clicks do not stamp lastClickTime, so they never block a capture.
                    Handler_MarkTool markToolHandler = new Handler_MarkTool(viewModel);
                    markToolHandler.handleMarkToolClick(checkedId, isChecked);
                }

                @Override
                public void onClick_imgMode(int imgModeIndex) {
                    lastClickTime = System.currentTimeMillis();

                    Handler_ImgMode imgModeHandler = new Handler_ImgMode(viewModel, mCameraPanel);
                    imgModeHandler.handleImgModeChange(imgModeIndex, true);
                }

                @Override
                public void onClick_param(int type, boolean isCheck){
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Each progress event stamps lastClickTime and sends a fusion request with the
                    // raw progress value.
                    lastClickTime = System.currentTimeMillis();

                    Handler_ImgMode imgModeHandler = new Handler_ImgMode(viewModel, mCameraPanel);
                    imgModeHandler.doRequest_fuse(progress);
                }

                @Override
                public void onClick_analyse(int btnId){
                    // Analysis tools act only on the camera panel and do not use viewModel.
                    Handle_AnalyseToolClick handler = new Handle_AnalyseToolClick(mCameraPanel);
                    handler.handleAnalyseToolClick(btnId);
                }

            });
        }

        // The fusion bar is enabled on every call, even when the panel is already attached.
        mMenuPanel.SetFuseBarAble(true);

        if (add) {
            // If the panel is already visible the method returns; otherwise it is added full width
            // at the bottom of lay_menuBoard.
            if(LayoutUtil.checkVissiable(mMenuPanel.getRoot())){
                return;
            }

            RelativeLayout.LayoutParams layoutParamas_menu = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamas_menu.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ViewGroup rootLay = findViewById(R.id.lay_menuBoard);
            rootLay.addView(mMenuPanel.getRoot(),layoutParamas_menu);
            mMenuPanel.getRoot().setVisibility(View.VISIBLE);

        } else {
            LayoutUtil.removeView(mMenuPanel.getRoot());
        }
    }

    private void showNetworkErrorDialog(){
        // The connection tip is shown as a short toast from a Runnable posted to the title bar.
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title);
                String str_content = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
                LangHelp.getValueByKey(the, 0, LangKey_Com.dialog_yes);

                ToastUtil.showShortMsg(the, str_content);
            }
        });
    }


    //显示确认对话框
    private void showConfirmDialog(String str_Content) {
        root.post(new Runnable() {
            @Override
            public void run() {
                String str_title = LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title);
                String str_ok = LangHelp.getValueByKey(the, 0, LangKey_Com.dialog_yes);
                // A null or empty message becomes an empty string; the OK button only closes the
                // dialog.
                String str_msg = !TextUtils.isEmpty(str_Content) ? str_Content : "";

                AlertDialog.Builder builder = new AlertDialog.Builder(the);
                builder.setTitle(str_title);
                builder.setMessage(str_msg);
                builder.setPositiveButton(str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.create().show();
            }
        });
    }


    //相机区域宽高调整为偶数
    private void resetLayParam_Camera(){
        // Example: a measured 721×480 area puts 722 into param.width and leaves the height param
        // untouched.
        LinearLayout lay_camera = findViewById(R.id.lay_camera);
        ViewGroup.LayoutParams param = lay_camera.getLayoutParams();

        int width = lay_camera.getWidth();
        int height = lay_camera.getHeight();
        if(width % 2 != 0){
            width++;
            param.width = width;
        }

        if(height % 2 != 0){
            height++;
            param.height = height;
        }

    }


    //导线处理界面
    private void showAttachGuiderPanel(boolean show) {
    }

    /**
     * Returns false when viewModel is null or the check throws, so callers treat both cases as not
     * connected.
     */
    private boolean checkConnect(){

        try {
            if (viewModel != null) {
                return viewModel.checkConnected();
            }
        }catch (Exception e){

        }
        return false;

    }

    private void showLastImg(){
        // Each call starts a new thread for the database read and posts the result to the menu
        // panel. The panel shows the newest record's small image, or is cleared when there is no
        // record.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    if(mMenuPanel == null){
                        return;
                    }

                    String dbPath = ModuleConfig.getLocalPath(the);
                    RecordTable recordTable = new RecordTable(dbPath);
                    RecordBean recordBean = recordTable.getLastRecord();
                    if(recordBean != null) {
                        mMenuPanel.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                mMenuPanel.showLastImg(recordBean.imgPath_small);
                            }
                        });
                    }else{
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
        };
        thread.start();
    }

}
