/*
 * Builds a camera screen from a title bar, a camera preview panel and a bottom menu board, and
 * routes each menu action to a short-lived handler object that acts on one shared view model. The
 * view model exists only after the base permission group is granted. Once created, it delivers
 * preview frames and device state through a callback, and show or hide progress events through
 * LiveData. The stream service is started with the address for the configured device type on port
 * 8086, stopped in onStop and started again in onStart. Recording feeds scaled preview frames to a
 * VideoHelper; each video record is stored first and deleted if it lasts under five seconds.
 */
package com.mitezo.uti640q;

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
import com.mitezo.uti640q.bean.Bmp_ExtInf;
import com.mitezo.uti640q.bean.MenuID;
import com.mitezo.uti640q.bean.RecordBean;
import com.mitezo.uti640q.common.SoundPoolUtil;
import com.mitezo.uti640q.config.Config_DeviceType;
import com.mitezo.uti640q.config.ModuleConfig;
import com.mitezo.uti640q.home.CameraPanel;
import com.mitezo.uti640q.home.Handle_AnalyseToolClick;
import com.mitezo.uti640q.home.Handler_ColorMap;
import com.mitezo.uti640q.home.Handler_ImgMode;
import com.mitezo.uti640q.home.Handler_MarkTool;
import com.mitezo.uti640q.home.Handler_PhotoCap;
import com.mitezo.uti640q.home.Handler_ScaleChange;
import com.mitezo.uti640q.home.Handler_UpdateMenuBar;
import com.mitezo.uti640q.home.MenuPanel;
import com.mitezo.uti640q.home.VModelMain;
import com.mitezo.uti640q.language.LangHelp;
import com.mitezo.uti640q.record.RecordHelper;
import com.mitezo.uti640q.record.RecordMainActy;
import com.mitezo.uti640q.record.RecordTable;
import com.mitezo.uti260v.video.OnRecordListener;
import com.mitezo.uti260v.video.RecordTimeView;
import com.mitezo.uti320v.video.VideoHelper;

import rx.functions.Action1;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard from popping up when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The layout is inflated by hand so the system-bar insets listener can be attached before
        // the view becomes the content view.
        View view = View.inflate(this, R.layout._640q_activity_main, null);

        //设置适配系统栏
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(view);

        setContentView(view);

        // The sound pool is prepared before the menu panel exists, because onCapture plays the
        // shutter sound through it.
        SoundPoolUtil.getInstance().init(this);

        // These containers must be found before the init panel calls below, which add the title
        // bar, camera panel and menu panel into them.
        root = findViewById(R.id.root);
        lay_header = findViewById(R.id.lay_header);
        lay_menuBoard = findViewById(R.id.lay_menuBoard);

        //设置标题控件
        initTitlePanel(true);

        //设置摄像头显示、小窗口相关
        initCameraPanel(true);

        //设置相机动作控制面板 、滑动条面板
        initMenuBoardPanel(true);

        //视频录制处理器
        mVideoHelper = new VideoHelper(this);

        // initVModel runs only when every requested permission is granted. On denial the view
        // model stays null, so startService, stopService and checkConnect do nothing, and capture
        // and recording never start.
        String[] permisionArr = PermissionUtil_Base.getBaseGroup(the);
        RxPermissions.getInstance(MainActivity.this).request(permisionArr).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    // 已经获取权限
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
        // Refreshes the newest-record thumbnail on every resume, including the return from the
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
        // Until initVModel has created the view model this returns at once; the first start of the
        // service happens at the end of initVModel instead.
        startService();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("SDKDemo", ">>>>>>>>Override onStop");
        // Stopping in onStop pairs with onStart, so the stream runs only while the screen is
        // visible.
        stopService();
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // A recording still running when the screen is destroyed is stopped here; any
            // exception during teardown is only printed.
            if (mVideoHelper != null) {
                mVideoHelper.stopRecording();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates the view model, gives it the display size, then registers the frame and init
     * callbacks and the progress observers before starting the service, so no early result finds
     * them missing. A failure inside the try block is printed, and the service start after it is
     * still attempted.
     */
    private void initVModel() {
        try {
            //获取ViewModelProvider
            viewModel = ViewModelProviders.of(this).get(VModelMain.class);

            //长宽比固定为4:3
            int width = DeviceUtil.getDeviceWidth(the);
            // Height is three quarters of the device width, for a 4:3 frame; a 1080 px wide device
            // gives 1080 * 3 / 4 = 810.
            int height = width * 3 / 4;
            viewModel.setSize_Display_Local(width, height);

            //设置监听器
            viewModel.setMyCallback(new VModelMain.MyCallback() {
                // Receives each decoded frame: it hands the frame to the camera panel, hides the
                // progress dialog on the UI thread and, while recording, passes a scaled copy to
                // the video helper.
                @Override
                public void onResult_LiveData(boolean catchSuc, Bitmap bitmap, Bmp_ExtInf bmpExt_inf) {

                    try {
                        // A null frame is logged and dropped before it reaches the panel or the
                        // recorder.
                        if (bitmap == null) {
                            Log.e("parserFrame_live", "<<<<<<<<<<<<<<<<<<onChanged  bitmap Null！");
                            return;  //此时bitmap不可为null
                        }


                        mCameraPanel.onPreviewResult(bitmap, bmpExt_inf);

                        //隐藏转圈和瞄准引导
                        mCameraPanel.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                // The first arriving frame ends the waiting state, so the progress
                                // dialog is hidden from here on every frame.
                                showAttachGuiderPanel(false);
                                showProgressDialog(false, " ...");
                            }
                        });


                        //录制时收集帧数据
                        if ((mVideoHelper.checkRecording() && System.currentTimeMillis() - lastAddFrameTime > 50 && !catchBitmap_ing)) {
                            // A frame is collected only while recording, only when catchBitmap_ing
                            // is false, and only if more than 50 ms have passed since the last
                            // one, so at most about 20 frames per second are kept.
                            lastAddFrameTime = System.currentTimeMillis();
                            LinearLayout lay_camera = findViewById(R.id.lay_camera);
                            // Each frame is scaled to the camera container's current size. A null
                            // result from scaling is skipped rather than added.
                            Bitmap b = BitmapUtil.getScaleBitmap(bitmap, lay_camera.getWidth(), lay_camera.getHeight());
                            if (b != null) {
                                mVideoHelper.addFrame(b);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResult_InitData(boolean firstInit, Bmp_ExtInf bmpExt_inf) {
                    try {
                        // Each init result rebuilds the menu bar's selections from the device
                        // state held in bmpExt_inf.
                        new Handler_UpdateMenuBar(mMenuPanel, bmpExt_inf).UpdateMenuBar();

                        //处理图像模式
                        if (bmpExt_inf.mImageModeState.imageSelect == MenuID.ImgMode.Type_inner) {
                            // The inner image mode is applied through a post, so the camera panel
                            // changes on the UI thread.
                            mComTitleBar.getRoot().post(new Runnable() {
                                @Override
                                public void run() {

                                    new Handler_ImgMode(viewModel, mCameraPanel).handleImgModeChange(bmpExt_inf.mImageModeState.imageSelect, true);
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            });
            // The message carried by these LiveData events is ignored; each event only shows or
            // hides the progress dialog, bound to this activity's lifecycle.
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

        //启动视频流服务
        startService();

    }

    private void showAttachGuiderPanel(boolean show) {
    }

    private void startService() {
        // Guards against onStart running before permissions were granted.
        if (viewModel == null) return;

        // The address comes from the device type stored in the module config; the port is fixed at
        // 8086.
        viewModel.startService(Config_DeviceType.getAddressByType(ModuleConfig.get_DeviceType(the)), 8086);
    }

    private void stopService() {
        if (viewModel == null) return;
        viewModel.stopService();
    }

    private void initMenuBoardPanel(boolean visiable) {
        // The panel and its listener are created once; later calls only attach or detach its root
        // view.
        if (mMenuPanel == null) {

            mMenuPanel = new MenuPanel(this, MainActivity.this, new MenuPanel.MenuPanelListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onCapture() {
                    Log.d("onCapture", ">>>>>>>>>>>>>>>onCapture click");
                    // Capture needs a live connection. When connected, the shutter sound plays
                    // before the capture request, and the thumbnail is refreshed only after a
                    // successful capture.
                    if (checkConnect()) {

                        //播放音效
                        SoundPoolUtil.getInstance().play(SoundPoolUtil.SID_Shutter, 1);

                        new Handler_PhotoCap(viewModel, mCameraPanel).do_PhotoCap(new Handler_PhotoCap.MyCallback() {
                            @Override
                            public void onCapFinish(boolean catchSuc, RecordBean recordBean) {
                                if (catchSuc) {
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

                            // The same button toggles recording: a running recording is stopped,
                            // otherwise a new one is started.
                            if (mVideoHelper.checkRecording()) {
                                mVideoHelper.stopRecording();
                            } else {

                                //save recordBean to localDB, return by saveObj uid
                                int curDevice = ModuleConfig.get_DeviceType(the);
                                // The record is saved first and then read back by its uId, so the
                                // video path used below is the one stored in the table.
                                recordBean_curVideo = RecordHelper.newRecord_Video(the, curDevice);
                                RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                                recordTable.saveRecord(recordBean_curVideo);
                                recordBean_curVideo = recordTable.queryRecord(recordBean_curVideo.uId);

                                // The recorder receives the stored video path with its mp4 suffix
                                // removed.
                                String savePath_video_tmp = recordBean_curVideo.videoPath.replace(RecordHelper.SUFFIX_mp4, "");

                                //重新设定宽高
                                resetLayParam_Camera();

                                LinearLayout lay_camera = findViewById(R.id.lay_camera);
                                int width = lay_camera.getWidth();

                                int height = lay_camera.getHeight();
                                // Each dimension takes the larger of the measured size and the
                                // layout-param size. After rounding, a measured width of 1081 with
                                // a param width of 1082 gives 1082; a MATCH_PARENT param is -1, so
                                // the measured size wins.
                                int layH = lay_camera.getLayoutParams().height;
                                int layW = lay_camera.getLayoutParams().width;
                                width = layW > width ? layW : width;
                                height = layH > height ? layH : height;


                                // If the recorder reports a failed start, it is stopped at once so
                                // checkRecording does not report a half-started session.
                                if (!mVideoHelper.startRecording(savePath_video_tmp, width, height, mOnRecordListener)) {
                                    //启动失败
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
                    // Stopping leads to onFinished in mOnRecordListener, where the length check
                    // and thumbnail save happen.
                    mVideoHelper.stopRecording();
                }

                @Override
                public void onClick_Browser() {
                    // Opens the record browser; returning to this screen triggers onResume, which
                    // refreshes the thumbnail.
                    Intent intent = new Intent(the, RecordMainActy.class);
                    startActivity(intent);
                }

                @Override
                public void onClick_colorStyle(int colorType, int[] colorStyleArr) {
                    // Each color, scale, mark, image-mode and analysis click builds a fresh
                    // handler around the shared view model or camera panel, so no handler keeps
                    // state between clicks.
                    new Handler_ColorMap(viewModel).doRequest(colorType);
                }


                @Override
                public void onClick_colorScaleMode(int scaleMode) {
                    try {
                        //发送指令
                        new Handler_ScaleChange(viewModel).changeMode(scaleMode);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClick_mark(int type, boolean closed_this) {
                    new Handler_MarkTool(viewModel).handleMarkToolClick(type, closed_this);
                }

                @Override
                public void onClick_imgMode(int type) {
                    new Handler_ImgMode(viewModel, mCameraPanel).handleImgModeChange(type, true);
                }

                @Override
                public void onClick_analyse(int type) {
                    new Handle_AnalyseToolClick(mCameraPanel).handleAnalyseToolClick(type);
                }

                @Override
                public void onClick_param(int type, boolean closed_this) {

                }

                @Override
                public void onClick_tuYa(boolean closed_this) {

                }

            });
        }

        // Attaching is skipped when the root is already visible, which keeps repeated calls from
        // adding the panel twice; it is pinned to the bottom of the menu board.
        if (visiable) {
            if (LayoutUtil.checkVissiable(mMenuPanel.getRoot())) return;

            RelativeLayout.LayoutParams rl_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lay_menuBoard.addView(mMenuPanel.getRoot(), rl_param);
            mMenuPanel.getRoot().setVisibility(View.VISIBLE);
        } else {
            LayoutUtil.removeView(mMenuPanel.getRoot());
        }

    }

    /**
     * Returns false when the view model is null or the check throws, so callers treat both cases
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

    /**
     * Must be false for live frames to be collected into a recording.
     */
    boolean catchBitmap_ing = false;
    /**
     * Recording callbacks from the video helper. UI work is posted to the root view so it runs on
     * the main thread.
     */
    OnRecordListener mOnRecordListener = new OnRecordListener() {
        @Override
        public void onStart(long recordStartTime) {
            root.post(new Runnable() {
                @Override
                public void run() {
                    // The start time and the last display-update time begin at the same instant;
                    // the timer view then appears showing 0:0:0.
                    MainActivity.this.startTime_video = processTime_last = System.currentTimeMillis();
                    initRecordTimeView(true, "0:0:0");
                }
            });
        }

        @Override
        public void onFinished(String path) {
            root.post(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.processTime_last = System.currentTimeMillis();
                    // The timer view is removed at the end of a recording, with its text reset to
                    // a zero time.
                    initRecordTimeView(false, TimeUtil.long2HH_mm_ss(0) + "");
                }
            });

            //最短规定5秒视频
            if (System.currentTimeMillis() - startTime_video < 5000) {
                // A recording shorter than 5000 ms since startTime_video is removed from the table
                // and a tip dialog is shown. For example, stopping after 3200 ms deletes the
                // record.
                if (recordBean_curVideo != null) {
                    new RecordTable(ModuleConfig.getLocalPath(the)).deleteRecord(the, recordBean_curVideo.uId);
                    root.post(new Runnable() {
                        @Override
                        public void run() {
                            String msg = LangHelp.getValueByKey(the, 0, LangKey_Com.recordTimeLimitTips);
                            showConfirmDialog(msg);
                        }
                    });
                }
            } else {
                //确认视频录制时间后，进行资源保存
                if (recordBean_curVideo != null && mVideoHelper != null) {
                    // A recording long enough to keep gets a thumbnail from the first collected
                    // frame, and then the newest-record preview is refreshed.
                    new RecordTable(ModuleConfig.getLocalPath(the)).saveRecordPhoto_thumb(recordBean_curVideo.uId, mVideoHelper.getBitmap_first());
                }
                showLastImg();


            }
        }


        /**
         * 录制过程中时间变化回调
         * @param currentTime
         */
        @Override
        public void onProcessTime(final long currentTime) {

            root.post(new Runnable() {
                @Override
                public void run() {
                    if (mRecordTimeView != null) {
                        // The timer text changes only when more than 500 ms have passed since the
                        // last update. With a last update at 600 and a current time of 1200, delta
                        // is 600, so the text shows current minus start and the last time becomes
                        // 1200.
                        long detla = currentTime - processTime_last;
                        if (detla > 500) {
                            Log.d("onProcessTime", ">>>>>>>>>>>>>>>>>onProcessTime>>>>>>>" + detla);
                            mRecordTimeView.setTxt_time(TimeUtil.long2HH_mm_ss(currentTime - startTime_video) + "");
                            processTime_last = currentTime;
                        }
                    }
                }
            });
        }

    };

    /**
     * The table is read on a new background thread, and the result is posted to the menu panel's
     * view for display. Without a newest record, the preview is cleared.
     */
    private void showLastImg() {
        //从数据库读取后需要到主线程显示
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Does nothing if the menu panel has not been created yet.
                    if (mMenuPanel == null) return;
                    RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                    RecordBean recordBean_newest = recordTable.getLastRecord();
                    if (recordBean_newest != null) {
                        mMenuPanel.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                mMenuPanel.showLastImg(recordBean_newest.imgPath_small);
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

    /**
     * Builds the dialog inside a post, so it can be called from recorder callback threads; an
     * empty or null message becomes an empty string.
     */
    private void showConfirmDialog(final String msgStr) {
        root.post(new Runnable() {
            @Override
            public void run() {
                String dialogTitle = LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title);
                String postiveStr = LangHelp.getValueByKey(the, 0, LangKey_Com.dialog_yes);

                String msg = "";
                if (!TextUtils.isEmpty(msgStr)) {
                    msg = msgStr;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(the);
                builder.setTitle(dialogTitle);  //设置标题
                builder.setMessage(msg);  //设置内容
                builder.setPositiveButton(postiveStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //do nothing
                    }
                });


                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }


    /**
     * Views and helpers are created in onCreate and the init methods; viewModel stays null until
     * permissions are granted.
     */
    LinearLayout lay_header;
    RelativeLayout lay_menuBoard;
    ComTitleBar mComTitleBar;
    CameraPanel mCameraPanel;
    FrameLayout root;
    RecordTimeView mRecordTimeView;
    VideoHelper mVideoHelper;
    VModelMain viewModel;
    MenuPanel mMenuPanel;

    /**
     * The timer view is created once, attached at the top center of the menu board when shown and
     * detached when hidden; its text is set in both cases.
     */
    private void initRecordTimeView(boolean visiable, String timeStr) {
        if (mRecordTimeView == null) {
            mRecordTimeView = new RecordTimeView(this);
        }

        if (visiable) {
            // Already attached, so neither its position nor its text is changed.
            if (LayoutUtil.checkVissiable(mRecordTimeView.getRoot())) return; //已添加则返回

            RelativeLayout.LayoutParams rl_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl_param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rl_param.addRule(RelativeLayout.CENTER_HORIZONTAL);

            lay_menuBoard.addView(mRecordTimeView.getRoot(), rl_param);


        } else {
            LayoutUtil.removeView(mRecordTimeView.getRoot());
        }

        mRecordTimeView.setTxt_time(timeStr);

    }

    /**
     * The title bar is built once, with the device name as title and a 30 dp right button kept
     * invisible. Each call detaches it and attaches it again only when visible, so repeated calls
     * never add it twice.
     */
    private void initTitlePanel(boolean visiable) {

        int curDevice = ModuleConfig.get_DeviceType(the);

        //一次添加
        if (mComTitleBar == null) {
            mComTitleBar = new ComTitleBar(the);
            mComTitleBar.setTitle(Config_DeviceType.getDevNameByType(curDevice));
            ViewGroup.LayoutParams param = mComTitleBar.getBtn_right().getLayoutParams();
            param.width = DeviceUtil.dip2px(the, 30);
            param.height = DeviceUtil.dip2px(the, 30);
            mComTitleBar.getBtn_right().setBackground(getDrawable(R.drawable._com_ic_tab_shezhi));

            mComTitleBar.getBtn_right().setVisibility(View.INVISIBLE);
        }
        LayoutUtil.removeView(mComTitleBar.getRoot());

        if (visiable) {
            lay_header.addView(mComTitleBar.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }

        // The click listeners are set again on every call; only a single click on back does
        // anything, closing this screen.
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
                MainActivity.this.finish();
            }

            @Override
            protected void onFastClick(View view) {

            }
        });
    }

    /**
     * The camera panel is built once with a level listener, then attached to the camera container
     * only when it is not already visible.
     */
    private void initCameraPanel(boolean visiable) {
        LinearLayout lay_camera = findViewById(R.id.lay_camera);

        if (mCameraPanel == null) {
            mCameraPanel = new CameraPanel(this, the);
            mCameraPanel.setMyListener(new CameraPanel.MyListener() {
                @Override
                public void onLevelValueChange(float maxValue, float minValue) {
                    Handler_ScaleChange handler_scaleChange = new Handler_ScaleChange(viewModel);

                    // The current scale mode decides which bound a level change updates: only the
                    // minimum for scale up, only the maximum for scale down, and both otherwise.
                    int scaleMode = viewModel.mBmp_ExtInf.mColorScaleState.scaleSelect;
                    if (scaleMode == MenuID.ColorScaleMode.Type_Scale_UP) {
                        handler_scaleChange.changeValue_Min(minValue);
                    } else if (scaleMode == MenuID.ColorScaleMode.Type_Scale_Down) {
                        handler_scaleChange.changeValue_Max(maxValue);
                    } else {
                        handler_scaleChange.changeValue_Max(maxValue);
                        handler_scaleChange.changeValue_Min(minValue);
                    }
                }
            });
        }
        if (visiable) {
            if (!LayoutUtil.checkVissiable(mCameraPanel.getRoot())) {
                LayoutUtil.removeView(mCameraPanel.getRoot());
                lay_camera.addView(mCameraPanel.getRoot());
            }
        } else {
            LayoutUtil.removeView(mCameraPanel.getRoot());
        }
    }

    /**
     * Time of the last timer-text update, used to limit updates to one per 500 ms.
     */
    long processTime_last;
    /**
     * Recording start time set in onStart; onFinished and onProcessTime measure elapsed time from
     * it.
     */
    long startTime_video;
    /**
     * Record of the video being made, saved when recording starts and deleted or given a thumbnail
     * in onFinished.
     */
    RecordBean recordBean_curVideo;

    private void showNetworkErrorDialog() {

    }


    /**
     * Time the last frame was collected for recording, used for the 50 ms gap.
     */
    long lastAddFrameTime;

    /**
     * Rounds each odd dimension of the camera container up to the next even number and writes it
     * into its layout params; 1081 by 811 becomes 1082 by 812, and even sizes are left untouched.
     */
    private void resetLayParam_Camera() {
        LinearLayout lay_camera = findViewById(R.id.lay_camera);
        ViewGroup.LayoutParams lp = lay_camera.getLayoutParams();
        int w = lay_camera.getWidth();
        int h = lay_camera.getHeight();

        //宽高调整为2的倍数
        if (w % 2 != 0) {
            w += 1;
            lp.width = w;
        }
        if (h % 2 != 0) {
            h += 1;
            lp.height = h;
        }


    }


}
