/*
 * Runs the main live-view screen: it builds a title bar, a camera preview panel and a menu panel,
 * then asks for permissions and creates the view model only if they are granted. The view model
 * delivers live frames to the camera panel. While recording, the same frames are scaled and passed
 * to the video helper. Menu actions are handed to short-lived handler objects that act on the view
 * model or the camera panel. Captures and videos are stored through RecordTable, and the thumbnail
 * of the newest record is refreshed after each change. The view model's service is started in
 * onStart and stopped in onStop, but only once the view model exists.
 */
package com.mitezo.uti260e;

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
import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.bean.MenuID;
import com.mitezo.uti260e.bean.RecordBean;
import com.mitezo.uti260e.common.SoundPoolUtil;
import com.mitezo.uti260e.config.Config_DeviceType;
import com.mitezo.uti260e.config.ModuleConfig;
import com.mitezo.uti260e.home.CameraPanel;
import com.mitezo.uti260e.home.Handle_AnalyseToolClick;
import com.mitezo.uti260e.home.Handler_ColorMap;
import com.mitezo.uti260e.home.Handler_ImgMode;
import com.mitezo.uti260e.home.Handler_MarkTool;
import com.mitezo.uti260e.home.Handler_PhotoCap;
import com.mitezo.uti260e.home.Handler_ScaleChange;
import com.mitezo.uti260e.home.Handler_UpdateMenuBar;
import com.mitezo.uti260e.home.MenuPanel;
import com.mitezo.uti260e.home.VModelMain;
import com.mitezo.uti260e.language.LangHelp;
import com.mitezo.uti260e.record.RecordHelper;
import com.mitezo.uti260e.record.RecordMainActy;
import com.mitezo.uti260e.record.RecordTable;
import com.mitezo.uti260v.video.OnRecordListener;
import com.mitezo.uti260v.video.RecordTimeView;
import com.mitezo.uti260v.video.VideoHelper;

import rx.functions.Action1;

public class MainActivity extends BaseActivity {
    VModelMain viewModel;
    CameraPanel mCameraPanel;
    MenuPanel mMenuPanel;

    FrameLayout root;
    LinearLayout lay_header;
    RelativeLayout lay_menuBoard;
    ComTitleBar mComTitleBar;
    VideoHelper mVideoHelper;
    RecordTimeView mRecordTimeView;
    /**
     * Wall-clock time when the current recording started; the elapsed-time label and the
     * minimum-length check are both measured from it.
     */
    long startTime_video;
    /**
     * Time of the last elapsed-time label refresh, used to limit refreshes to about two per
     * second.
     */
    long processTime_last;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        View main_view = View.inflate(this, R.layout.activity_main_260e, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(main_view);
        setContentView(main_view);
        // The sound pool is set up before the menu panel exists, so the shutter sound can be
        // played from the first capture on.
        SoundPoolUtil.getInstance().init(this);
        root = findViewById(R.id.root);
        lay_header = findViewById(R.id.lay_header);
        lay_menuBoard = findViewById(R.id.lay_menuBoard);

        // The camera panel is created before the menu panel because the menu listeners pass
        // mCameraPanel to their handlers.
        initTitlePanel(true);
        initCameraPanel(true);
        initMenuBoardPanel(true);
        mVideoHelper = new VideoHelper(this);

        // The view model is created only in the grant branch, so after a denial viewModel stays
        // null and checkConnect, startService and stopService do nothing.
        String[] permissions = PermissionUtil_Base.getBaseGroup(the);
        RxPermissions.getInstance(this).request(permissions).subscribe(new Action1<Boolean>() {
            @Override            public void call(Boolean grant) {
                if (grant) {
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
        // Refreshes the last-record thumbnail each time the screen returns, for example after the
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
        // Before permissions are granted viewModel is null and this call does nothing; initVModel
        // starts the service itself once the grant arrives.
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
            // Ends any recording still running so the video helper stops before the activity goes
            // away.
            if (mVideoHelper!=null) mVideoHelper.stopRecording();
            ModuleConfig.cleanTempPath(the);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //--视频响应
    private void initRecordTimeView(boolean show, String time) {
        // The time view is created once and then reused; it is attached or detached as recording
        // starts and stops.
        if (mRecordTimeView == null) {
            mRecordTimeView = new RecordTimeView(this);
        }
        if (show) {
            // If the view is already showing, the method returns here and the time text below is
            // not updated.
            if (LayoutUtil.checkVissiable(mRecordTimeView.getRoot()))    return;

            // Places the timer at the top centre of the menu board, above the menu panel, which is
            // aligned to the bottom.
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ViewGroup parent = findViewById(R.id.lay_menuBoard);
            parent.addView(mRecordTimeView.getRoot(), rl);
        } else {
            LayoutUtil.removeView(mRecordTimeView.getRoot());
        }
        // The text is also set when hiding, so the view holds a reset value the next time it is
        // shown.
        mRecordTimeView.setTxt_time(time);
    }

    /**
     * Receives recording events from the video helper. View changes are posted to root so they run
     * on the UI thread.
     */
    OnRecordListener mOnRecordListener = new OnRecordListener() {
        @Override
        public void onStart(long startTime) {
            //开始录像
            root.post(new Runnable() {
                public void run() {
                    // Both times start at the same instant, so the first timer refresh comes about
                    // 500 ms into the recording.
                    startTime_video = processTime_last = System.currentTimeMillis();
                    initRecordTimeView(true, "" + "0:0:0");
                }
            });
        }

        @Override
        public void onFinished(String fileName) {
            root.post(new Runnable() {
                public void run() {
                    processTime_last = System.currentTimeMillis();
                    initRecordTimeView(false, "" + TimeUtil.long2HH_mm_ss(0));
                }
            });
            // The end time is taken at once rather than in the posted runnable, so the duration
            // does not include the wait in the UI queue.
            long endTime_video = System.currentTimeMillis();

            // recordings shorter than 5 seconds are discarded
            if (endTime_video - startTime_video < 5000) {
                if (recordBean_curVideo!=null) {
                    RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                    mRecordTable.deleteRecord(the,recordBean_curVideo.uId);
                    root.post(new Runnable() {
                        public void run() {
                            String prompt = LangHelp.getValueByKey(the, 0, LangKey_Com.recordTimeLimitTips);
                            showConfirmDialog(prompt);
                        }
                    });
                }
                return;
            }
            // For a kept video, the first frame captured by the helper becomes the record's
            // thumbnail, and then the menu thumbnail is refreshed.
            if (recordBean_curVideo!=null&&mVideoHelper!=null) {
                RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                mRecordTable.saveRecordPhoto_thumb(recordBean_curVideo.uId, mVideoHelper.getBitmap_first());
            }
            showLastImg();
        }

        @Override
        public void onProcessTime(long processTime) {
            root.post(new Runnable() {
                public void run() {
                    if (mRecordTimeView != null) {
                        // Throttle example: last refresh at 1000 and processTime 1400 gives 400,
                        // so nothing happens; at 1600 it gives 600, so the label shows processTime
                        // minus the start and the last-refresh time moves to 1600.
                        long tt = processTime - processTime_last;
                        if (tt > 500) {
                            Log.d("onProcessTime", ">>>>>>>>>>>>>>>>>onProcessTime>>>>>>>" + (tt));
                            mRecordTimeView.setTxt_time("" + TimeUtil.long2HH_mm_ss(processTime - startTime_video));
                            processTime_last = processTime;
                        }
                    }
                }
            });
        }
    };

    //-增加标题栏
    private void initTitlePanel(boolean attach) {
        // The title bar is built once. Its right button is sized and given an icon but kept
        // invisible, and its click handlers are empty.
        if (mComTitleBar == null) {
            mComTitleBar = new ComTitleBar(the);
            mComTitleBar.setTitle(Config_DeviceType.getDevNameByType(ModuleConfig.get_DeviceType(the)));
            mComTitleBar.getBtn_right().getLayoutParams().width = DeviceUtil.dip2px(the, 30);
            mComTitleBar.getBtn_right().getLayoutParams().height = DeviceUtil.dip2px(the, 30);
            mComTitleBar.getBtn_right().setBackground(getDrawable( R.drawable._com_ic_tab_shezhi));
            mComTitleBar.getBtn_right().setVisibility(View.INVISIBLE);
        }
        // The bar is detached first, so calling this again never adds the same view to two
        // parents.
        LayoutUtil.removeView(mComTitleBar.getRoot());
        if (attach) lay_header.addView(mComTitleBar.getRoot(), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mComTitleBar.getBtn_right().setOnClickListener(new ComClickListener() { //--设置
            @Override            protected void onSingleClick(View v) {

            }
            @Override            protected void onFastClick(View v) {

            }
        });
        mComTitleBar.getBtn_back().setOnClickListener(new ComClickListener() {
            @Override            protected void onSingleClick(View v) {
                finish();
            }
            @Override            protected void onFastClick(View v) {

            }
        });
    }

    private void initCameraPanel(boolean attach) {
        LinearLayout lay_camera = findViewById(R.id.lay_camera);
        if (mCameraPanel == null) {
            mCameraPanel = new CameraPanel(this, the);
            mCameraPanel.setMyListener(new CameraPanel.MyListener() {
                @Override                public void onLevelValueChange(float max, float min) {
                    Handler_ScaleChange mChangeScale = new Handler_ScaleChange(viewModel);
                    // The current scale mode decides which bound the panel's level change may
                    // move. In UP mode only the minimum changes, in Down mode only the maximum
                    // changes, and in any other mode both change.
                    int scaleCur = viewModel.mBmp_ExtInf.mColorScaleState.scaleSelect;
                    if (scaleCur == MenuID.ColorScaleMode.Type_Scale_UP)
                        mChangeScale.changeValue_Min(min);
                    else if (scaleCur == MenuID.ColorScaleMode.Type_Scale_Down)
                        mChangeScale.changeValue_Max(max);
                    else {
                        mChangeScale.changeValue_Max(max);
                        mChangeScale.changeValue_Min(min);
                    }
                }

                @Override                public void onObjectFocusChange(int type, boolean isChanged) {
                    // A focus change on the preview unchecks the contrast tab in the menu panel.
                    mMenuPanel.setChecked_contrastTab(false);
                }
            });
        }
        if (attach) { //add
            // An already visible panel is left in place. Otherwise it is detached from any old
            // parent before being added to lay_camera.
            if (LayoutUtil.checkVissiable(mCameraPanel.getRoot()))  return;
            LayoutUtil.removeView(mCameraPanel.getRoot());
            lay_camera.addView(mCameraPanel.getRoot());
        } else { //remove
            LayoutUtil.removeView(mCameraPanel.getRoot());
        }
    }

    /**
     * Time the last frame was handed to the recorder, used to space frames at least 50 ms apart.
     */
    long lastAddFrameTime;
    /**
     * Record row created for the video in progress. onFinished uses it to delete a short clip or
     * to save the thumbnail of a kept one.
     */
    RecordBean recordBean_curVideo;
    /**
     * While this flag is true, live frames are not passed to the recorder.
     */
    boolean catchBitmap_ing=false;

    private void initVModel() {
        try {
            viewModel = ViewModelProviders.of(this).get(VModelMain.class);
            int dw = DeviceUtil.getDeviceWidth(the);
            // The display size is 4:3 based on the device width; for example, a width of 1080
            // gives a height of 810.
            int dh = dw * 3 / 4;
            viewModel.setSize_Display_Local(dw, dh);
            viewModel.setMyCallback(new VModelMain.MyCallback() {
                // Called for each decoded live frame. It feeds the preview, hides the progress
                // dialog on the UI thread and, while recording, forwards a scaled copy of the
                // frame.
                @Override public void onResult_LiveData(boolean isShow, Bitmap bitmap, Bmp_ExtInf extInf) {
                    try {
                        if (bitmap == null) {
                            Log.e("parserFrame_live", "<<<<<<<<<<<<<<<<<<onChanged  bitmap Null！");
                            return;
                        }
                        mCameraPanel.onPreviewResult(bitmap,extInf);
                        mCameraPanel.getRoot().post(new Runnable() {
                            public void run() {
                                showAttachGuiderPanel(false);
                                showProgressDialog(false, " ...");
                            }
                        });

                        //--调用录像
                        if (mVideoHelper.checkRecording()) {
                            long interval = System.currentTimeMillis() - lastAddFrameTime;
                            // Limits recording to at most one frame per 50 ms, about 20 frames per
                            // second. Frames arriving sooner are dropped, not queued.
                            if (interval > 50) {
                                if (!catchBitmap_ing) {
                                    lastAddFrameTime = System.currentTimeMillis();
                                    LinearLayout mWizard = findViewById(R.id.lay_camera);
                                    // Each frame is scaled to the current size of lay_camera,
                                    // which is the area whose size was passed to startRecording.
                                    Bitmap send_bitmap = BitmapUtil.getScaleBitmap(bitmap, mWizard.getWidth(), mWizard.getHeight());
                                    if (send_bitmap != null)    mVideoHelper.addFrame(send_bitmap);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override public void onResult_InitData(boolean isShow, Bmp_ExtInf mBmp_extInfo) {
                    try {
                        // Applies the device's initial state to the menu bar. If the image mode is
                        // the inner mode, that mode is applied again on the UI thread so the
                        // camera panel matches it.
                        new Handler_UpdateMenuBar(mMenuPanel,mBmp_extInfo).UpdateMenuBar();
                        if(mBmp_extInfo.mImageModeState.imageSelect== MenuID.ImgMode.Type_inner)
                            mComTitleBar.getRoot().post(new Runnable() {
                                @Override public void run() {
                                    new Handler_ImgMode(viewModel,mCameraPanel).handleImgModeChange(mBmp_extInfo.mImageModeState.imageSelect,true);
                                }
                            });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // These observers are tied to the activity lifecycle, so they only react while the
            // activity is active.
            viewModel.mCallback_showProcess.observe(this, new Observer<String>() {
                @Override                public void onChanged(String o) {
                    showProgressDialog(true, "");
                }
            });
            viewModel.mCallback_hideProcess.observe(this, new Observer<String>() {
                @Override                public void onChanged(String o) {
                    showProgressDialog(false, " ...");
                }
            });
            viewModel.mCallback_showNetworkErrorDialog.observe(this, new Observer<String>() {
                @Override                public void onChanged(String o) {
                    showNetworkErrorDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The service is started here because onStart has usually run already, before the
        // permission result arrived and while viewModel was still null.
        startService();
    }

    private void startService() {
        if (viewModel != null)
            viewModel.startService(Config_DeviceType.getAddressByType(ModuleConfig.get_DeviceType(the)), 9527);
    }

    private void stopService() {
        if (viewModel != null)    viewModel.stopService();
    }

    private void showAttachGuiderPanel(boolean b) {

    }

    //--操作栏
    private void initMenuBoardPanel(boolean attach) {
        if (mMenuPanel == null) {
            // The listener routes each menu action either to a handler object or to the recording
            // logic below.
            mMenuPanel = new MenuPanel(MainActivity.this,this, new MenuPanel.MenuPanelListener() {
                @Override public void onCapture() {
                    Log.d("onCapture", ">>>>>>>>>>>>>>>onCapture click");
                    // Without a connection, no shutter sound is played and no capture is
                    // attempted.
                    if (!checkConnect()) {
                        Log.w("onCapture", ">>>>>>>>>>>>>>>onCapture isRtspOpenSuc false");
                        return;
                    }
                    SoundPoolUtil.getInstance().play(SoundPoolUtil.SID_Shutter,1);
                    Handler_PhotoCap handler_photoCap=new Handler_PhotoCap(viewModel,mCameraPanel);
                    handler_photoCap.do_PhotoCap(new Handler_PhotoCap.MyCallback() {
                        // The thumbnail is refreshed only when the capture succeeded.
                        @Override                        public void onCapFinish(boolean success,RecordBean recordBean) {
                            if(success)showLastImg();
                        }
                    });
                }

                //--录像
                @Override public void onStartRecord() {
                    try {
                        if (!checkConnect()) return;

                        // The same button toggles recording: while recording, a press stops it and
                        // returns before any new record is created.
                        if (mVideoHelper.checkRecording()) {
                            mVideoHelper.stopRecording();
                            return;
                        }

                        //--保存信息
                        int deviceType=ModuleConfig.get_DeviceType(the);
                        // The record row is saved before recording starts and then read back by
                        // uId, so videoPath comes from the stored row.
                        recordBean_curVideo = RecordHelper.newRecord_Video(deviceType);

                        RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                        mRecordTable.saveRecord(recordBean_curVideo);
                        recordBean_curVideo = mRecordTable.queryRecord(recordBean_curVideo.uId);
                        //--获取录像区域尺寸
                        String videoPath_tmp = recordBean_curVideo.videoPath.replace(RecordHelper.SUFFIX_mp4, "");
                        //--必须是2的倍数
                        resetLayParam_Camera();
                        int w, h,hTmp;
                        LinearLayout mWizard = findViewById(R.id.lay_camera);
                        w = mWizard.getWidth();
                        h = mWizard.getHeight();
                        hTmp=mWizard.getLayoutParams().height;
                        // The larger of the measured size and the layout-param size is used.
                        // Example: measured 1080x811 with params of MATCH_PARENT (negative) by 812
                        // gives w=1080 and h=812.
                        if (mWizard.getLayoutParams().width>w) w=mWizard.getLayoutParams().width;
                        if (hTmp>h) h=hTmp;
                        //--大图尺寸
                        boolean ret = mVideoHelper.startRecording(videoPath_tmp,w,h, mOnRecordListener);
                        if (!ret) {
                            // If start fails, the helper is told to stop so it does not stay
                            // half-started. The record row saved above is not removed here.
                            mVideoHelper.stopRecording();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override public void onStopRecord() {
                    mVideoHelper.stopRecording();
                }

                @Override public void onClick_Browser() {
                    Intent intent = new Intent(the, RecordMainActy.class);
                    startActivity(intent);
                }

                @Override public void onClick_colorStyle(int index, int[] iColorPalette) {
                    new Handler_ColorMap(viewModel).doRequest(index);
                }

                @Override public void onClick_colorScaleMode(int index) {
                    try {
                        // After the mode changes, the stored bounds are applied again according to
                        // the new mode. Auto and Ratio modes apply neither bound.
                        Handler_ScaleChange mChangeScale = new Handler_ScaleChange(viewModel);
                        mChangeScale.changeMode(index);
                        float max = viewModel.mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                        float min = viewModel.mBmp_ExtInf.mColorScaleState.scaleDownValueText;

                        if (index == MenuID.ColorScaleMode.Type_Scale_UP)
                            mChangeScale.changeValue_Min(min);
                        else if (index == MenuID.ColorScaleMode.Type_Scale_Down)
                            mChangeScale.changeValue_Max(max);
                        else if (index != MenuID.ColorScaleMode.Type_Scale_Auto && index != MenuID.ColorScaleMode.Type_Scale_Ratio) {
                            mChangeScale.changeValue_Max(max);
                            mChangeScale.changeValue_Min(min);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override public void onClick_mark(int index, boolean isChecked) {
                    new Handler_MarkTool(viewModel).handleMarkToolClick(index,isChecked);
                }

                @Override public void onClick_imgMode(int index) {
                    new Handler_ImgMode(viewModel,mCameraPanel).handleImgModeChange(index,true);
                }

                @Override public void onClick_analyse(int index) {
                    new Handle_AnalyseToolClick(mCameraPanel).handleAnalyseToolClick(index);
                }

                @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override public void onClick_param(int index, boolean isChecked) {
                }

                @Override public void onClick_tuYa(boolean isChecked) {
                }
            });
        }
        if (attach) { //add
            if (LayoutUtil.checkVissiable(mMenuPanel.getRoot())) return;
            // The menu panel spans the full width at the bottom of the menu board, below the timer
            // view, which is aligned to the top.
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ViewGroup parent = findViewById(R.id.lay_menuBoard);
            parent.addView(mMenuPanel.getRoot(), rl);

            mMenuPanel.getRoot().setVisibility(View.VISIBLE);
        } else { //remove
            LayoutUtil.removeView(mMenuPanel.getRoot());
        }
    }

    private boolean checkConnect() {
        try {
            // Reports false when the view model is missing or the check throws, so callers treat
            // both cases as not connected.
            if (viewModel!=null) return viewModel.checkConnected();
            return false;
        } catch (Exception e) {
        }
        return false;
    }

    private void showNetworkErrorDialog() {
    }

    //#常用方法
    //--上一次拍摄结果图标显示
    private void showLastImg() {
        // The record table is read on a background thread, and the result is posted to the menu
        // panel's view so the UI is updated on the main thread.
        new Thread(new Runnable() {
            @Override            public void run() {
                try {
                    if (mMenuPanel == null) return;
                    RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                    RecordBean lastRecord = mRecordTable.getLastRecord();
                    if (lastRecord != null) {
                        mMenuPanel.getRoot().post(new Runnable() {
                            public void run() {
                                // Shows the small image of the newest record, or clears the
                                // thumbnail when the table has no records.
                                mMenuPanel.showLastImg(lastRecord.imgPath_small);
                            }
                        });
                    } else {
                        mMenuPanel.getRoot().post(new Runnable() {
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

    private void showConfirmDialog(String msgStr) {
        // Posted to root so the dialog is built on the UI thread even when this method is called
        // from a recorder callback.
        root.post(new Runnable() {
            public void run() {
                String title = LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title);
                String yesStr = LangHelp.getValueByKey(the, 0, LangKey_Com.dialog_yes);
                // A null or empty message becomes an empty string, and the dialog still opens.
                String msg = !TextUtils.isEmpty(msgStr) ? msgStr : "";
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(the);
                builder.setTitle(title);
                builder.setMessage(msg);
                // The single button has an empty handler; pressing it simply closes the dialog.
                builder.setPositiveButton(yesStr, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.create().show();
            }
        });
    }

    private void resetLayParam_Camera() {
        LinearLayout mWizard = findViewById(R.id.lay_camera);
        // The even values are written into the existing params object. onStartRecord then reads
        // them back with getLayoutParams, so the two calls must stay in this order.
        ViewGroup.LayoutParams lp = mWizard.getLayoutParams();
        int w, h;
        w = mWizard.getWidth();
        h = mWizard.getHeight();
        // Example: a width of 721 becomes 722 in lp.width. An even width of 720 leaves lp.width
        // unchanged.
        if(w%2!=0){w++;lp.width=w;}
        if(h%2!=0){h++;lp.height=h;}
    }
}
