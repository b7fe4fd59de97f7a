/*
 * Runs the main camera screen, which has a title bar, a camera preview panel and a bottom menu
 * panel built in onCreate, plus a view model created only once the base permission group is
 * granted. The view model pushes live frames and initial state back through a callback. Frames go
 * to the camera panel and, while recording, are throttled, scaled and fed to VideoHelper. Menu
 * callbacks send image-mode, colour-map, scale, mark and analysis clicks to short-lived handler
 * objects, and trigger photo capture or the start and stop of recording. The service connection
 * follows onStart/onStop, and a recording listener drives the elapsed-time overlay and deletes
 * clips shorter than five seconds.
 */
package com.mitezo.uti260v;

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
import com.mitezo.uti260v.bean.Bmp_ExtInf;
import com.mitezo.uti260v.bean.MenuID;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.common.SoundPoolUtil;
import com.mitezo.uti260v.config.Config_DeviceType;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.home.CameraPanel;
import com.mitezo.uti260v.home.Handle_AnalyseToolClick;
import com.mitezo.uti260v.home.Handler_ColorMap;
import com.mitezo.uti260v.home.Handler_ImgMode;
import com.mitezo.uti260v.home.Handler_MarkTool;
import com.mitezo.uti260v.home.Handler_PhotoCap;
import com.mitezo.uti260v.home.Handler_ScaleChange;
import com.mitezo.uti260v.home.Handler_UpdateMenuBar;
import com.mitezo.uti260v.home.MenuPanel;
import com.mitezo.uti260v.home.VModelMain;
import com.mitezo.uti260v.language.LangHelp;
import com.mitezo.uti260v.record.RecordHelper;
import com.mitezo.uti260v.record.RecordMainActy;
import com.mitezo.uti260v.record.RecordTable;
import com.mitezo.uti260v.video.OnRecordListener;
import com.mitezo.uti260v.video.RecordTimeView;
import com.mitezo.uti260v.video.VideoHelper;

import rx.functions.Action1;

public class MainActivity extends BaseActivity {

    /**
     * Used as the main-thread anchor for posting recorder-listener and dialog work.
     */
    FrameLayout root;
    ComTitleBar mComTitleBar;
    LinearLayout lay_header;
    RelativeLayout lay_menuBoard;
    CameraPanel mCameraPanel;
    MenuPanel mMenuPanel;
    VModelMain viewModel;
    /**
     * Record row created when recording starts and re-read from the table; onFinished uses its uId
     * to delete the record or to store a thumbnail.
     */
    RecordBean recordBean_curVideo;
    /**
     * Set on the main thread when the recorder reports start; subtracted from progress and finish
     * times.
     */
    long startTime_video;//视频开始录制时间
    /**
     * Time of the last overlay refresh; an update happens only when a new progress time is more
     * than 500 ms past it.
     */
    long processTime_last;//上一次更新进度的播放时间

    VideoHelper mVideoHelper;
    RecordTimeView mRecordTimeView;

    /**
     * Stamped by image-mode, fuse, colour-style and scale-mode changes; capture is refused within
     * 2 s after any of them.
     */
    long lastClickTime;
    long lastCaptureTime;
    /**
     * Spaces frames added to the video more than 50 ms apart, so at most about 20 frames per
     * second are encoded.
     */
    long lastAddFrameTime;

    /**
     * Live frames are added to the recording only while this is false.
     */
    boolean catchBitmap_ing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated and given the status-bar inset listener before setContentView, so
        // insets apply to the root view from the first layout pass.
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        View v = View.inflate(this,R.layout.activity_main_260v,null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(v);
        setContentView(v);

        // Initialised before any capture can play the shutter sound.
        SoundPoolUtil.getInstance().init(this);

        root = findViewById(R.id.root);
        lay_header = findViewById(R.id.lay_header);
        lay_menuBoard = findViewById(R.id.lay_menuBoard);

        // The panels are built in this order: title, camera, menu. Only the view model waits for
        // permissions, so viewModel stays null if they are refused.
        initTitlePanel(true);
        initCameraPanel(true);
        initMenuBoardPanel(true);

        mVideoHelper = new VideoHelper(this);

        String[] baseGroup = PermissionUtil_Base.getBaseGroup(the);
        // RxPermissions emits one combined boolean for the group, true only when every permission
        // is granted.
        RxPermissions.getInstance(this).request(baseGroup).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    Log.i("SDKDemo", "permissions 获取成功");
                    // onStart's startService does nothing while viewModel is null, so initVModel
                    // starts the service itself once the model exists.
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
        // Refreshes the last-record thumbnail each time the screen returns, for example after the
        // record browser closes.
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
        // The device service is tied to the visible lifecycle: started here and stopped in onStop.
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
        try {
            super.onDestroy();
            // Stops any running recording so the encoder is closed when the activity goes away;
            // any exception is only printed.
            if (mVideoHelper != null) {
                mVideoHelper.stopRecording();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the overlay lazily. open=true attaches it top-centre in lay_menuBoard and open=false
     * detaches it; the time text is set afterwards.
     */
    private void initRecordTimeView(boolean open, String timeStr_mmss) {
        if (mRecordTimeView == null) {
            mRecordTimeView = new RecordTimeView(this);
        }
        if (open) {
            // Already shown: returning here skips setTxt_time, so a second open call leaves the
            // displayed time unchanged.
            if (LayoutUtil.checkVissiable(mRecordTimeView.getRoot())) {
                return;
            }

            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            p.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ViewGroup mainView = (ViewGroup) findViewById(R.id.lay_menuBoard);
            mainView.addView(mRecordTimeView.getRoot(), p);
        } else {
            LayoutUtil.removeView(mRecordTimeView.getRoot());
        }

        mRecordTimeView.setTxt_time(timeStr_mmss);

    }

    /**
     * TitleBar 的设置
     */
    private void initTitlePanel(boolean open) {

        // The bar is built and titled once from the device type; later calls only detach and
        // re-attach it.
        if (mComTitleBar == null) {
            mComTitleBar = new ComTitleBar(the);
            mComTitleBar.setTitle( Config_DeviceType.getDevNameByType(ModuleConfig.get_DeviceType(the)));
			//设置
            mComTitleBar.getBtn_right().getLayoutParams().width = DeviceUtil.dip2px(the, 30);
            mComTitleBar.getBtn_right().getLayoutParams().height = DeviceUtil.dip2px(the, 30);
            mComTitleBar.getBtn_right().setBackground(getDrawable(R.drawable._com_ic_tab_shezhi));
            // INVISIBLE rather than GONE keeps the 30 dp button's space in the bar while hiding
            // it.
            mComTitleBar.getBtn_right().setVisibility(View.INVISIBLE);
        }
        // A view can have only one parent, so it is detached before being added to lay_header
        // again.
        LayoutUtil.removeView(mComTitleBar.getRoot());
        if (open) {
            lay_header.addView(mComTitleBar.getRoot(),ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Listeners are reassigned on every call; the settings click does nothing.
        mComTitleBar.getBtn_right().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
            }
            @Override
            protected void onFastClick(View v) {}
        });
        mComTitleBar.getBtn_back().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // A single click on back closes this screen; fast clicks are ignored.
                MainActivity.this.finish();
            }

            @Override
            protected void onFastClick(View v) {

            }
        });

    }

    /**
     * 主相机模块、图片模式面板
     * @param open
     */
    private void initCameraPanel(boolean open) {
        LinearLayout lay_camera = findViewById(R.id.lay_camera);
        if (mCameraPanel == null) {
            mCameraPanel = new CameraPanel(this, the);
            mCameraPanel.setMyListener(new CameraPanel.MyListener() {
                @Override
                public void onLevelValueChange(float max, float min) {
                    // Which bound is sent depends on the current scale mode. For example, in
                    // Scale_UP with max 40 and min 20 only changeValue_Min(20) runs, Scale_Down
                    // sends only max, and any other mode sends both.
                    Handler_ScaleChange handler_scaleChange = new Handler_ScaleChange(viewModel);
                    int sMode = viewModel.mBmp_ExtInf.mColorScaleState.scaleSelect;
                    if (sMode == MenuID.ColorScaleMode.Type_Scale_UP) {
                        handler_scaleChange.changeValue_Min(min);
                    } else if (sMode == MenuID.ColorScaleMode.Type_Scale_Down) {
                        handler_scaleChange.changeValue_Max(max);
                    } else {
                        handler_scaleChange.changeValue_Max(max);
                        handler_scaleChange.changeValue_Min(min);
                    }

                }

                @Override
                public void onObjectFocusChange(int index, boolean onFocus) {
                    // Focusing an object on the preview unchecks the contrast tab in the menu.
                    mMenuPanel.setChecked_contrastTab(false);
                }
            });
        }
        if (open) {
            // Re-attaches only when the panel is not already visible, so repeated opens do not add
            // it twice.
            if (!LayoutUtil.checkVissiable(mCameraPanel.getRoot())) {
                LayoutUtil.removeView(mCameraPanel.getRoot());
                lay_camera.addView(mCameraPanel.getRoot());
            }
        } else {
            LayoutUtil.removeView(mCameraPanel.getRoot());
        }
    }


    /**
     * 初始化VM
     */
    private void initVModel() {
        try {
            // The model is scoped to this activity, so it survives configuration changes.
            viewModel = ViewModelProviders.of(this).get(VModelMain.class);
            int width_display = DeviceUtil.getDeviceWidth(the);
            // Display height is fixed at 4:3 of the device width using integer division; a width
            // of 1081 gives 3243 / 4 = 810.
            int height_display = width_display * 3 / 4;
            viewModel.setSize_Display_Local(width_display, height_display);
            viewModel.setMyCallback(new VModelMain.MyCallback() {
                @Override
                public void onResult_LiveData(boolean isNewShutter, Bitmap bitmap, Bmp_ExtInf ext) {
                    try {
                        // A null frame is logged and dropped before reaching the panel or the
                        // recorder.
                        if (bitmap == null) {
                            Log.e("parserFrame_live", "<<<<<<<<<<<<<<<<<<onChanged  bitmap Null！");
                            return;
                        }
                        mCameraPanel.onPreviewResult(bitmap,ext);
                        // Posting runs the dialog changes on the main thread whichever thread
                        // delivers the frame; the first frame that arrives hides the progress
                        // dialog.
                        mCameraPanel.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                showAttachGuiderPanel(false);
                                showProgressDialog(false," ...");
                            }
                        });
                        if (mVideoHelper.checkRecording()) {
                            // Throttle: with frames 30 ms apart, frames at 0 ms and 60 ms are
                            // added and the one at 30 ms is skipped.
                            if (System.currentTimeMillis() - lastAddFrameTime > 50 && (!catchBitmap_ing)) {
                                lastAddFrameTime = System.currentTimeMillis();
                                LinearLayout lay_camera = findViewById(R.id.lay_camera);
                                // Each frame is scaled to the current camera area, the same view
                                // whose size set the encoder dimensions in onStartRecord.
                                Bitmap sBitmap = BitmapUtil.getScaleBitmap(bitmap, lay_camera.getWidth(), lay_camera.getHeight());
                                if (sBitmap != null) {
                                    mVideoHelper.addFrame(sBitmap);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResult_InitData(boolean isNewShutter, Bmp_ExtInf ext) {
                    try {
                        // Initial state refreshes the menu bar; only the inner image mode is then
                        // re-applied to the camera panel, posted to the main thread.
                        new Handler_UpdateMenuBar(mMenuPanel, ext).UpdateMenuBar();
                        if (ext.mImageModeState.imageSelect == MenuID.ImgMode.Type_inner) {
                            mComTitleBar.getRoot().post(new Runnable() {
                                @Override
                                public void run() {
                                    new Handler_ImgMode(viewModel, mCameraPanel).handleImgModeChange(ext.mImageModeState.imageSelect,true);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // These LiveData observers are tied to this activity's lifecycle, so they fire only
            // while it is started.
            viewModel.mCallback_showProcess.observe(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    showProgressDialog(true,"");
                }
            });
            viewModel.mCallback_hideProcess.observe(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    showProgressDialog(false," ...");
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
        startService();
    }
    /**
     * Connects to the address chosen by device type on port 9527; this does nothing until the view
     * model exists.
     */
    private void startService() {
        if (viewModel != null) {
            viewModel.startService(Config_DeviceType.getAddressByType(ModuleConfig.get_DeviceType(the)),9527);
        }
    }
    private void stopService() {
        if (viewModel != null) {
            viewModel.stopService();
        }
    }

    /**
     * 底部 分析 面板、参数设置面板
     */
    private void initMenuBoardPanel(boolean open) {
        if (mMenuPanel == null) {
            // Created once; later calls only re-enable the fuse bar and re-attach the panel.
            mMenuPanel = new MenuPanel(this, this, new MenuPanel.MenuPanelListener() {
                @Override
                public void onClick_Browser() {
                    Intent intent = new Intent(the, RecordMainActy.class);
                    startActivity(intent);
                }
                @Override
                public void onClick_imgMode(int mode) {
                    // Stamping the click time makes a capture within the next 2 s show the
                    // too-frequent tip.
                    lastClickTime = System.currentTimeMillis();
                    new Handler_ImgMode(viewModel, mCameraPanel).handleImgModeChange(mode,true);
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    lastClickTime = System.currentTimeMillis();
                    new Handler_ImgMode(viewModel, mCameraPanel).doRequest_fuse(progress);
                }

                @Override
                public void onClick_param(int menuId, boolean value) {}
                @Override
                public void onClick_tuYa(boolean addText) {}
                @Override
                public void onClick_analyse(int tool) {
                    // Analysis tools act on the camera panel only and do not go through the view
                    // model.
                    new Handle_AnalyseToolClick(mCameraPanel).handleAnalyseToolClick(tool);
                }
                @Override
                public void onClick_colorStyle(int style, int[] mColors) {
                    lastClickTime = System.currentTimeMillis();
                    new Handler_ColorMap(viewModel).doRequest(style);
                }
                @Override
                public void onClick_colorScaleMode(int mode) {
                    lastClickTime = System.currentTimeMillis();
                    try {
                        Handler_ScaleChange handler_scaleChange = new Handler_ScaleChange(viewModel);
                        handler_scaleChange.changeMode(mode);
                        // After the mode switch, the stored values are re-sent to match it.
                        // Scale_UP sends the down value as min, and Scale_Down sends the up value
                        // as max (for example changeValue_Max(45.0)). Auto and Ratio send nothing,
                        // and any other mode sends both.
                        float value_up = viewModel.mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                        float value_down = viewModel.mBmp_ExtInf.mColorScaleState.scaleDownValueText;
                        if (mode == MenuID.ColorScaleMode.Type_Scale_UP) {
                            handler_scaleChange.changeValue_Min(value_down);
                        } else if (mode == MenuID.ColorScaleMode.Type_Scale_Down) {
                            handler_scaleChange.changeValue_Max(value_up);
                        } else if (mode == MenuID.ColorScaleMode.Type_Scale_Auto
                                || mode == MenuID.ColorScaleMode.Type_Scale_Ratio) {
                        } else {
                            handler_scaleChange.changeValue_Max(value_up);
                            handler_scaleChange.changeValue_Min(value_down);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClick_mark(int type, boolean isAdd) {
                    new Handler_MarkTool(viewModel).handleMarkToolClick(type,isAdd);
                }

                @Override
                public void onCapture() {
                    Log.d("onCapture", ">>>>>>>>>>>>>>>onCapture click");
                    // Two 2-second guards apply, one after the last setting change and one after
                    // the last capture. For example, a tap 1.0 s after a colour-style click is
                    // refused with a toast.
                    long current = System.currentTimeMillis();
                    if (current - lastClickTime < 2 * 1000) {
                        String tips = LangHelp.getValueByKey(the, 0, LangKey_Com.com_tooFrequentTips);
                        ToastUtil.showShortMsg(the, tips);
                        return;
                    }
                    if (current - lastCaptureTime < 2 * 1000) {
                        String tips = LangHelp.getValueByKey(the, 0, LangKey_Com.com_tooFrequentTips);
                        ToastUtil.showShortMsg(the, tips);
                        return;
                    }
                    // Set only after both guards pass, so refused taps do not extend the wait. It
                    // is set before the connection check, so a disconnected attempt still blocks
                    // the next 2 s.
                    lastCaptureTime = current;
                    if (checkConnect() ) {
                        //拍照：播放声音
                        SoundPoolUtil.getInstance().play(SoundPoolUtil.SID_Shutter,1);
                        Handler_PhotoCap handler_photoCap = new Handler_PhotoCap(viewModel,mCameraPanel);
                        // The preview's overlay object lists are attached to the view model's ext
                        // info before capture, so the saved photo carries them.
                        viewModel.mBmp_ExtInf.dataObjList = mCameraPanel.getDataList();
                        viewModel.mBmp_ExtInf.compareBeanList = mCameraPanel.getDataList_Compare();
                        handler_photoCap.do_PhotoCap(new Handler_PhotoCap.MyCallback() {
                            @Override
                            public void onCapFinish(boolean ok,RecordBean bean) {
                                if (ok) {
                                    // After a successful save, the thumbnail is reloaded from the
                                    // newest record.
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
                        if (checkConnect()) {
                            if (mVideoHelper.checkRecording()) {
                                mVideoHelper.stopRecording();
                            } else {
                                recordBean_curVideo = RecordHelper.newRecord_Video(ModuleConfig.get_DeviceType(the));
                                RecordTable dbHelper = new RecordTable(ModuleConfig.getLocalPath(the));
                                dbHelper.saveRecord(recordBean_curVideo);//保存到数据库
                                // The saved row is re-read by uId so the stored paths are used;
                                // the recorder receives the video path without the mp4 suffix.
                                recordBean_curVideo = dbHelper.queryRecord(recordBean_curVideo.uId);//根据ID读取
                                String filePath = recordBean_curVideo.videoPath.replace(RecordHelper.SUFFIX_mp4,"");

                                // Odd measured sizes are rounded up in the layout params. The
                                // encoder size then takes the larger of measured and params values
                                // per axis, so a 721x541 area records at 722x542, and
                                // MATCH_PARENT's negative value loses to the measured size.
                                resetLayParam_Camera();
                                LinearLayout lay_camera = findViewById(R.id.lay_camera);
                                int width = lay_camera.getWidth();
                                int height = lay_camera.getHeight();
                                int maxHeight = lay_camera.getLayoutParams().height;
                                int maxWidth = lay_camera.getLayoutParams().width;
                                if (maxWidth > width) {
                                    width = maxWidth;
                                }
                                int size_encode_h = maxHeight > height ? maxHeight : height;
                                boolean startOK = mVideoHelper.startRecording(filePath, width, size_encode_h, mOnRecordListener);
                                // If the start fails, stopRecording runs to release the recorder
                                // state.
                                if (!startOK) {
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
            });
        }
        // The fuse bar is enabled on every call, including when the panel is already shown or is
        // being closed.
        mMenuPanel.SetFuseBarAble(true);
        if (open) {
            if (LayoutUtil.checkVissiable(mMenuPanel.getRoot())) {
                return;
            }
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Docked full-width at the bottom of lay_menuBoard, where the record-time overlay also
            // goes, but at the top.
            p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ViewGroup mainView = (ViewGroup) findViewById(R.id.lay_menuBoard);
            mainView.addView(mMenuPanel.getRoot(), p);
            mMenuPanel.getRoot().setVisibility(View.VISIBLE);

        } else {
            LayoutUtil.removeView(mMenuPanel.getRoot());
        }
    }

    /**
     * 网络失败提示
     */
    private void showNetworkErrorDialog() {
        // Posted to the main thread because the view model's LiveData triggers it; the user sees a
        // short toast with the connection tip.
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                String title = LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title);
                String msg = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
                String okStr = LangHelp.getValueByKey(the, 0, LangKey_Com.dialog_yes);
                ToastUtil.showShortMsg(the, msg);
            }
        });

    }
    /**
     * Reports false when the view model does not exist yet or its check throws.
     */
    private boolean checkConnect() {
        try {
            if (viewModel != null) {
                return viewModel.checkConnected();
            }
        } catch (Exception e) { }
        return false;
    }

    /**
     * Reads the newest record on a new thread and posts the thumbnail update, or clears it when
     * the table is empty, to the menu panel's view.
     */
    private void showLastImg() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mMenuPanel == null) {
                        return;
                    }
                    RecordTable dbHelper = new RecordTable(ModuleConfig.getLocalPath(the));
                    RecordBean lastDbBean = dbHelper.getLastRecord();
                    if (lastDbBean != null) {
                        mMenuPanel.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                mMenuPanel.showLastImg(lastDbBean.imgPath_small);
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
    private void showConfirmDialog(final String msgStr) {
        root.post(new Runnable() {
            @Override
            public void run() {
                String title = LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title);
                String okStr = LangHelp.getValueByKey(the, 0, LangKey_Com.dialog_yes);
                // A null or empty message shows as an empty body; the OK button only closes the
                // dialog.
                String msg = !TextUtils.isEmpty(msgStr) ? msgStr : "";

                AlertDialog.Builder builder = new AlertDialog.Builder(the);
                builder.setTitle(title);
                builder.setMessage(msg);
                builder.setPositiveButton(okStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
            }
        });

    }

    /**
     * 将相机区域的宽高调整为偶数
     */
    private void resetLayParam_Camera() {
        // Only the params of an odd dimension are changed, in place; for example, a measured width
        // of 721 sets params width 722. onStartRecord reads these params right after.
        LinearLayout lay_camera = findViewById(R.id.lay_camera);
        ViewGroup.LayoutParams _lp = lay_camera.getLayoutParams();
        int width = lay_camera.getWidth();
        int height = lay_camera.getHeight();
        if (width % 2 != 0) {
            width = width + 1;
            _lp.width = width;
        }
        if (height % 2 != 0) {
            height = height + 1;
            _lp.height = height;
        }
    }

    /**
     * Recorder callbacks may arrive off the main thread, so each view change is posted to root.
     */
    OnRecordListener mOnRecordListener = new OnRecordListener() {

        @Override
        public void onStart(long mm) {
            root.post(new Runnable() {
                @Override
                public void run() {
                    // Both times are set together, so the first overlay refresh comes after 500 ms
                    // of recording.
                    startTime_video = processTime_last = System.currentTimeMillis();
                    initRecordTimeView(true, "0:0:0");
                }
            });

        }
        @Override
        public void onFinished(final String videoPath) {
            // The finish time is taken before posting, so the 5-second check measures when
            // recording ended, not when the post ran.
            final long finishTime = System.currentTimeMillis();
            root.post(new Runnable() {
                @Override
                public void run() {
                    processTime_last = finishTime;
                    initRecordTimeView(false, "" + TimeUtil.long2HH_mm_ss(0));
                }
            });

            // A recording that stopped 3200 ms after start is under 5000 ms, so its record is
            // deleted and the limit tip is shown; returning skips the thumbnail and the reload.
            if (finishTime - startTime_video < 5 * 1000) {
                if (recordBean_curVideo != null) {
                    RecordTable dbHelper = new RecordTable(ModuleConfig.getLocalPath(the));
                    dbHelper.deleteRecord(the, recordBean_curVideo.uId);

                    root.post(new Runnable() {
                        @Override
                        public void run() {
                            String msg = LangHelp.getValueByKey(the, 0, LangKey_Com.recordTimeLimitTips);
                            showConfirmDialog(msg);
                        }
                    });
                }
                return;
            }
            //保存缩略图
            if (recordBean_curVideo != null && mVideoHelper != null) {
                RecordTable dbHelper = new RecordTable(ModuleConfig.getLocalPath(the));
                // The first encoded frame becomes the record's stored thumbnail.
                dbHelper.saveRecordPhoto_thumb(recordBean_curVideo.uId, mVideoHelper.getBitmap_first());
            }
            // Reloads the newest-record thumbnail after the video is kept.
            showLastImg();
        }

        @Override
        public void onProcessTime(final long processTime) {
            root.post(new Runnable() {
                @Override
                public void run() {
                    if (mRecordTimeView != null) {
                        // With the last refresh at 1000 ms, a progress time of 1400 is skipped and
                        // 1600 updates the text to the time elapsed since startTime_video.
                        long offsetTime = processTime - processTime_last;
                        if (offsetTime > 500) {
                            Log.d("onProcessTime", ">>>>>>>>>>>>>>>>>onProcessTime>>>>>>>" + offsetTime);
                            mRecordTimeView.setTxt_time(""+TimeUtil.long2HH_mm_ss(processTime - startTime_video));
                            processTime_last = processTime;
                        }
                    }
                }
            });
        }
    };


    /**
     * 定位引导面板，当前无操作
     * @param open
     */
    private void showAttachGuiderPanel(boolean open) {
    }

}
