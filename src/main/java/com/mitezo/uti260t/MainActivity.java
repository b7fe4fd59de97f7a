/*
 * Runs the main live-view screen. onCreate builds the title bar, camera panel and menu panel, then
 * asks for permissions, and only a grant runs initVModel, which creates the shared viewModel and
 * starts its service. Frames from the viewModel callback go to mCameraPanel, and while VideoHelper
 * is recording, scaled copies are added at most once every 50 ms. Menu actions are handed to
 * short-lived Handler_* objects built on the shared viewModel and mCameraPanel. The service starts
 * in onStart and stops in onStop, but only once viewModel exists, and recordings shorter than 5 s
 * are deleted when they finish.
 */
package com.mitezo.uti260t;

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
import androidx.lifecycle.ViewModelProvider;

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
import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.bean.MenuID;
import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.common.SoundPoolUtil;
import com.mitezo.uti260t.config.Config_DeviceType;
import com.mitezo.uti260t.config.ModuleConfig;
import com.mitezo.uti260t.home.CameraPanel;
import com.mitezo.uti260t.home.Handle_AnalyseToolClick;
import com.mitezo.uti260t.home.Handler_ColorMap;
import com.mitezo.uti260t.home.Handler_ImgMode;
import com.mitezo.uti260t.home.Handler_MarkTool;
import com.mitezo.uti260t.home.Handler_PhotoCap;
import com.mitezo.uti260t.home.Handler_ScaleChange;
import com.mitezo.uti260t.home.Handler_UpdateMenuBar;
import com.mitezo.uti260t.home.MenuPanel;
import com.mitezo.uti260t.home.VModelMain;
import com.mitezo.uti260t.language.LangHelp;
import com.mitezo.uti260t.record.RecordHelper;
import com.mitezo.uti260t.record.RecordMainActy;
import com.mitezo.uti260t.record.RecordTable;
import com.mitezo.uti260v.video.OnRecordListener;
import com.mitezo.uti260v.video.RecordTimeView;
import com.mitezo.uti260v.video.VideoHelper;

import rx.functions.Action1;

/**
 * Activity that owns every panel and timing field below; callbacks from the panels, the view model
 * and the recorder all read and write this shared state.
 */
public class MainActivity extends BaseActivity {


    /**
     * Created once in initCameraPanel; capture, image-mode and analysis handlers all act on this
     * same instance.
     */
    CameraPanel mCameraPanel;
    ComTitleBar mComTitleBar;
    MenuPanel mMenuPanel;

    /**
     * Built lazily by initRecordTimeView and reused for later recordings; it is attached only
     * while a recording runs.
     */
    RecordTimeView mRecordTimeView;

    /**
     * lay_header hosts the title bar, and lay_menuBoard hosts both the menu panel at the bottom
     * and the record timer at the top.
     */
    LinearLayout lay_header;
    /**
     * root is the view that recording callbacks post to, so their UI work runs on the main thread.
     */
    FrameLayout root;
    RelativeLayout lay_menuBoard;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        View contentView = null;
        // userRelateLayout is false from its field initialiser, so _260t_activity_main is inflated
        // unless the field was changed before this point.
        if(userRelateLayout){
            contentView = View.inflate(this, R.layout._260t_activity_main_2, null);
            setContentView(contentView);
        }else{
            contentView = View.inflate(this, R.layout._260t_activity_main, null);
            setContentView(contentView);
        }


        // Takes the inflated view rather than a layout id, which is why the view is kept in
        // contentView instead of being passed straight to setContentView.
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(contentView);

        // Initialised before the menu panel exists, so the shutter sound played in onCapture is
        // ready.
        SoundPoolUtil.getInstance().init(this);

        root= findViewById(R.id.root);
        lay_header = findViewById(R.id.lay_header);

        lay_menuBoard = findViewById(R.id.lay_menuBoard);

        // The three panels are built in this order, all attached, before viewModel exists; their
        // listeners read viewModel only when the user acts.
        initTitlePanel(true);

        initCameraPanel(true);

        initMenuBoardPanel(true);

        // Created before permissions are granted so that onDestroy, onStartRecord and the frame
        // callback can always reach it.
        mVideoHelper = new VideoHelper(this);


        // RxPermissions reports a single Boolean for the whole group; if it is false, viewModel
        // stays null, startService and stopService do nothing, and checkConnect returns false.
        String[] permissions = PermissionUtil_Base.getBaseGroup(the);//获取权限
        RxPermissions.getInstance(this).request(permissions).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isGranted) {
                if (isGranted) {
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
        // Re-reads the newest record on every resume, so the thumbnail follows changes made in
        // RecordMainActy.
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
        // Does nothing on the first start because viewModel is still null; initVModel starts the
        // service itself, and later starts restart it.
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
        // A running recording is stopped and the temp path cleaned; errors are only printed, so
        // super.onDestroy still runs.
        try{
            if(mVideoHelper != null){
                mVideoHelper.stopRecording();
            }
            ModuleConfig.cleanTempPath(the);
        }catch(Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * isRegisterReceiver true attaches the timer at the top centre of lay_menuBoard, and false
     * detaches it. If the timer is already visible, the early return also skips the text update
     * below.
     */
    private  void initRecordTimeView(boolean isRegisterReceiver, String time){
        if(mRecordTimeView == null){
            mRecordTimeView = new RecordTimeView(this);
        }

        if(isRegisterReceiver){
            if(LayoutUtil.checkVissiable(mRecordTimeView.getRoot())){
                return;
            }

            RelativeLayout.LayoutParams slp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            slp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            slp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ViewGroup viewGroup = findViewById(R.id.lay_menuBoard);
            // Each call makes a new LayoutParams; the visibility check above stops the same view
            // being added twice.
            viewGroup.addView(mRecordTimeView.getRoot(), slp);
        }else{
            LayoutUtil.removeView(mRecordTimeView.getRoot());
        }

        mRecordTimeView.setTxt_time(time);

    }


    /**
     * The bar is built once, titled with the device name for the stored device type, and its right
     * button is sized to 30 dp and made INVISIBLE, so it keeps its space but is not shown.
     */
    private void initTitlePanel(boolean isSetHeaderView){
        if(mComTitleBar == null){
            mComTitleBar = new ComTitleBar(the);
            mComTitleBar.setTitle(Config_DeviceType.getDevNameByType(ModuleConfig.get_DeviceType(the)));

            mComTitleBar.getBtn_right().getLayoutParams().width = DeviceUtil.dip2px(the, 30);
            mComTitleBar.getBtn_right().getLayoutParams().height = DeviceUtil.dip2px(the, 30);
            mComTitleBar.getBtn_right().setBackground(this.getDrawable(com.mitezo.common.R.drawable._com_ic_tab_shezhi));
            mComTitleBar.getBtn_right().setVisibility(View.INVISIBLE);

        }

        // Detaching first keeps repeated calls from adding a view that already has a parent, which
        // Android rejects; with isSetHeaderView false the bar is only removed.
        LayoutUtil.removeView(mComTitleBar.getRoot());
        if(isSetHeaderView){
            lay_header.addView(mComTitleBar.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }

        // Listeners are set again on every call; the right button has empty handlers.
        mComTitleBar.getBtn_right().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
            }

            @Override
            protected void onFastClick(View v) {
            }
        });


        // Only onSingleClick leads to exit, because onFastClick is empty.
        mComTitleBar.getBtn_back().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                handle_backClick();
            }
            @Override
            protected void onFastClick(View v) {
            }
        });

    }


    /**
     * Shows the progress dialog, waits one second on a worker thread, then hides it and finishes;
     * the finally block means the exit still happens if the sleep is interrupted.
     */
    private void handle_backClick(){

        showProgressDialog(true,"");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    Thread.sleep(1000);

                }catch(Exception e){
                    e.printStackTrace();
                }finally {
                    showProgressDialog(false,"");
                    finish();
                }
            }
        }).start();


    }


    /**
     * With userRelateLayout set, lay_camera takes the full device width at a 4:3 height, e.g. a
     * width of 1080 gives 1080*3/4 = 810.
     */
    private void initCameraPanel(boolean isSetHeaderView){

        LinearLayout lay_camera = findViewById(R.id.lay_camera);

        if(userRelateLayout){
            int dev_w = DeviceUtil.getDeviceWidth(the);
            int dev_h = dev_w*3/4;

            lay_camera.getLayoutParams().width = dev_w;
            lay_camera.getLayoutParams().height = dev_h;
        }

        if(mCameraPanel == null){
            mCameraPanel = new CameraPanel(this, the);
            // The panel's level changes are turned into scale-value requests, and object focus
            // changes uncheck the menu's contrast tab.
            mCameraPanel.setMyListener(new CameraPanel.MyListener() {
                @Override
                public void onLevelValueChange(float max, float min) {
                    // Which bound is sent depends on the current scale mode: Type_Scale_UP sends
                    // only min, Type_Scale_Down sends only max, and any other mode sends both, max
                    // first.
                    Handler_ScaleChange handler_scaleChange = new Handler_ScaleChange(viewModel);
                    int mode = viewModel.mBmp_ExtInf.mColorScaleState.scaleSelect;
                    if(mode == MenuID.ColorScaleMode.Type_Scale_UP){
                        handler_scaleChange.changeValue_Min(min);
                    }else if(mode == MenuID.ColorScaleMode.Type_Scale_Down){
                        handler_scaleChange.changeValue_Max(max);
                    }else{
                        handler_scaleChange.changeValue_Max(max);
                        handler_scaleChange.changeValue_Min(min);
                    }

                }

                @Override
                public void onObjectFocusChange(int position, boolean hasFocus) {
                    // Runs for any position and either focus state.
                    mMenuPanel.setChecked_contrastTab(false);
                }
            });


        }


        if(isSetHeaderView){
            // The panel is only moved into lay_camera when it is not already visible; with
            // isSetHeaderView false it is detached.
            if(!LayoutUtil.checkVissiable(mCameraPanel.getRoot())){
                LayoutUtil.removeView(mCameraPanel.getRoot());
                lay_camera.addView(mCameraPanel.getRoot());
            }
        }else{
            LayoutUtil.removeView(mCameraPanel.getRoot());
        }

    }


    /**
     * Assigned only in initVModel, after permissions are granted; until then it is null.
     */
    VModelMain viewModel;
    VideoHelper mVideoHelper;

    private void initVModel(){

        try{
            // Through ViewModelProvider the model is scoped to this activity, so calling this
            // again returns the same VModelMain instance.
            ViewModelProvider.AndroidViewModelFactory factory= ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication());
            viewModel = new ViewModelProvider(the,factory).get(VModelMain.class);

            int dev_w = DeviceUtil.getDeviceWidth(the);
            // Uses the same 4:3 size as the camera layout, e.g. 720 wide gives 540 high.
            int dev_h = dev_w*3/4;
            viewModel.setSize_Display_Local(dev_w,dev_h);
            viewModel.setMyCallback(new VModelMain.MyCallback() {
                @Override
                public void onResult_LiveData(boolean preSucOrNot, Bitmap bitmap, Bmp_ExtInf bmp_extInf) {

                    try{
                        // A null frame is logged and dropped, so no panel update or recording
                        // happens for it.
                        if(bitmap == null){
                            Log.e("parserFrame_live",  "<<<<<<<<<<<<<<<<<<onChanged  bitmap Null！");
                            return;
                        }

                        mCameraPanel.onPreviewResult(bitmap, bmp_extInf);
                        // Posting to the camera root runs the dialog hide on the main thread,
                        // whichever thread delivered the frame.
                        mCameraPanel.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                showAttachGuiderPanel(false);
                                showProgressDialog(false," ...");
                            }
                        });

                        // At most one frame per 50 ms reaches the recorder. With the last add at
                        // t=0, frames at 30 ms and 50 ms are skipped because neither is over 50,
                        // and a frame at 60 ms is added and becomes the new reference.
                        if(mVideoHelper.checkRecording()
                                && System.currentTimeMillis() - lastAddFrameTime > 50
                                && !catchBitmap_ing) {
                            lastAddFrameTime = System.currentTimeMillis();

                            LinearLayout lay_camera = findViewById(R.id.lay_camera);
                            // Frames are scaled to the camera container's current measured size; a
                            // null result is not added.
                            Bitmap bitmap_small  = BitmapUtil.getScaleBitmap(bitmap, lay_camera.getWidth(), lay_camera.getHeight());
                            if(bitmap_small != null){
                                mVideoHelper.addFrame(bitmap_small);
                            }
                        }

                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResult_InitData(boolean isSuc, final Bmp_ExtInf bmp_extInf) {
                    try{
                        // Syncs the menu state with the device state reported at init.
                        Handler_UpdateMenuBar mHandler_updateMenuBar = new Handler_UpdateMenuBar( mMenuPanel, bmp_extInf);
                        mHandler_updateMenuBar.UpdateMenuBar();

                        // Only the inner image mode is re-applied here, and it is posted so that
                        // Handler_ImgMode runs on the main thread.
                        if(bmp_extInf.mImageModeState.imageSelect == MenuID.ImgMode.Type_inner){
                            mComTitleBar.getRoot().post(new Runnable() {
                                @Override
                                public void run() {
                                    Handler_ImgMode handler_imgMode = new Handler_ImgMode(viewModel, mCameraPanel);
                                    handler_imgMode.handleImgModeChange(bmp_extInf.mImageModeState.imageSelect, true);
                                }
                            });

                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });


            // These observers are tied to this activity's lifecycle; the String value is ignored,
            // and only the event itself triggers the action.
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


        }catch(Exception e){
            e.printStackTrace();
        }

        // This runs after the catch, so it is reached even when part of the setup above threw;
        // startService checks only that viewModel is non-null.
        startService();
    }


    private void startService(){
        if(viewModel != null){
            // The address comes from the stored device type, and the second argument is the fixed
            // number 9527.
            viewModel.startService(Config_DeviceType.getAddressByType(ModuleConfig.get_DeviceType(the)), 9527);
        }
    }

    private void stopService(){
        if(viewModel != null){
            viewModel.stopService();
        }
    }


    /**
     * lastClickTime is set by the colour, scale, image-mode and fuse actions; lastCaptureTime by
     * captures; lastAddFrameTime by the frame throttle.
     */
    long lastClickTime;
    long lastCaptureTime;
    long lastAddFrameTime;
    /**
     * startTime_video and processTime_last are set in mOnRecordListener and drive the timer text
     * and the 5 s minimum length.
     */
    long startTime_video;
    long processTime_last;
    /**
     * Record row for the video in progress; set when recording starts and used when it finishes.
     */
    RecordBean recordBean_curVideo;

    private void initMenuBoardPanel(boolean isSetHeaderView){

        if(mMenuPanel == null) {
            mMenuPanel = new MenuPanel(this, this, new MenuPanel.MenuPanelListener() {
                    @Override
                    public void onCapture() {
                        Log.d("onCapture", ">>>>>>>>>>>>>>>onCapture click");

                        long curTime = System.currentTimeMillis();

                        // Capture is refused within 2 s of any settings action, e.g. a colour
                        // change at 10.0 s blocks a capture at 11.5 s because 1.5 s is under 2 s.
                        if(curTime - lastClickTime < 2*1000){
                            String tooFrequentTips = LangHelp.getValueByKey(MainActivity.this.the,0,LangKey_Com.com_tooFrequentTips);
                            ToastUtil.showShortMsg(MainActivity.this.the, tooFrequentTips);
                            return;
                        }

                        // The same 2 s gap applies between captures; lastCaptureTime is updated
                        // before the connection check, so a refused attempt while disconnected
                        // still starts a new window.
                        if(curTime - lastCaptureTime < 2*1000){
                            String tooFrequentTips = LangHelp.getValueByKey(MainActivity.this.the,0,LangKey_Com.com_tooFrequentTips);
                            ToastUtil.showShortMsg(MainActivity.this.the, tooFrequentTips);
                            return;
                        }
                        lastCaptureTime = curTime;


                        if(checkConnect()){
                            SoundPoolUtil.getInstance().play(SoundPoolUtil.SID_Shutter,1);
                            Handler_PhotoCap handler_photoCap = new Handler_PhotoCap(viewModel, mCameraPanel);

                            // Copies the panel's measurement and compare lists into the shared
                            // mBmp_ExtInf before capturing, so the capture handler reads the
                            // current overlay data.
                            viewModel.mBmp_ExtInf.dataObjList = mCameraPanel.getDataList();
                            viewModel.mBmp_ExtInf.compareBeanList = mCameraPanel.getDataList_Compare();

                            showProgressDialog(true,"");

                            handler_photoCap.do_PhotoCap(new Handler_PhotoCap.MyCallback() {
                            @Override
                            public void onCapFinish(boolean isSuc, RecordBean recordBean_pic) {

                                // The dialog is hidden whether the capture succeeded or not; the
                                // thumbnail is refreshed only on success.
                                showProgressDialog(false,"");

                                if(isSuc){
                                    showLastImg();
                                }

                            }
                        });

                        }else{
                            Log.w("onCapture", ">>>>>>>>>>>>>>>onCapture isRtspOpenSuc false");
                        }


                    }

                    @Override
                    public void onStartRecord() {
                        try{
                           if(checkConnect()){
                               // The same action toggles recording: if already recording it stops,
                               // otherwise it starts.
                               if(mVideoHelper.checkRecording()){
                                   mVideoHelper.stopRecording();
                               }else{

                                   int deviceType = ModuleConfig.get_DeviceType(the);
                                   recordBean_curVideo =  RecordHelper.newRecord_Video(deviceType);

                                   RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                                   recordTable.saveRecord(recordBean_curVideo);

                                   // The record is read back by uId after saving, so videoPath and
                                   // the other fields are the stored values.
                                   recordBean_curVideo = recordTable.queryRecord(recordBean_curVideo.uId);


                                   // VideoHelper receives the path without the mp4 suffix.
                                   String fullPath = recordBean_curVideo.videoPath.replace(RecordHelper.SUFFIX_mp4,"");

                                   // resetLayParam_Camera changes only the layout params, so
                                   // getWidth and getHeight keep the old measured size until the
                                   // next layout pass; e.g. measured 1079x809 gives params
                                   // 1080x810 while getWidth still returns 1079.
                                   resetLayParam_Camera();

                                   LinearLayout lay_camera = findViewById(R.id.lay_camera);
                                   int width = lay_camera.getWidth();
                                   int height = lay_camera.getHeight();

                                   // Because of that, the larger of the measured size and the
                                   // layout-param size is used, for width and height.
                                   if(lay_camera.getLayoutParams().width > width){
                                       width = lay_camera.getLayoutParams().width; //保证是偶数
                                   }
                                   if(lay_camera.getLayoutParams().height > height){
                                       height = lay_camera.getLayoutParams().height; //保证是偶数
                                   }


                                   boolean isSuc = mVideoHelper.startRecording(fullPath,width,height, mOnRecordListener);
                                   // A failed start calls stopRecording to reset the helper; the
                                   // record row saved above is not removed here.
                                   if(!isSuc){
                                       mVideoHelper.stopRecording();
                                   }

                               }

                           }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStopRecord() {
                        mVideoHelper.stopRecording();
                    }

                    @Override
                    public void onClick_Browser() {
                        // On return from the browser, onResume refreshes the thumbnail.
                        Intent intent = new Intent(the, RecordMainActy.class);
                        startActivity(intent);

                    }

                    @Override
                    public void onClick_colorStyle(int id, int[] colorTable) {

                        // Marks a settings action, which blocks captures for the next 2 s; the
                        // colorTable argument is not used, only id is sent.
                        lastClickTime = System.currentTimeMillis();

                        Handler_ColorMap handler_colorMap = new Handler_ColorMap(viewModel);
                        handler_colorMap.doRequest(id);

                    }

                    @Override
                    public void onClick_colorScaleMode(int id) {

                        lastClickTime = System.currentTimeMillis();

                        try{
                            Handler_ScaleChange handler_scaleChange = new Handler_ScaleChange(viewModel);
                            // The mode is changed first, then the stored bounds are read back and
                            // re-sent according to the new mode.
                            handler_scaleChange.changeMode(id);

                            float scale_max_temp = viewModel.mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                            float scale_min_temp = viewModel.mBmp_ExtInf.mColorScaleState.scaleDownValueText;

                            if(id == MenuID.ColorScaleMode.Type_Scale_UP){

                                // In the up mode only the lower bound is sent again, and in the
                                // down mode only the upper bound.
                                handler_scaleChange.changeValue_Min(scale_min_temp);
                            }else if(id == MenuID.ColorScaleMode.Type_Scale_Down){

                                handler_scaleChange.changeValue_Max(scale_max_temp);
                            }else if( id == MenuID.ColorScaleMode.Type_Scale_Auto
                                    ||id == MenuID.ColorScaleMode.Type_Scale_Ratio){
                                // auto and ratio modes set no fixed values
                            }else{

                                // Any other mode id re-sends both bounds, max first.
                                handler_scaleChange.changeValue_Max(scale_max_temp);
                                handler_scaleChange.changeValue_Min(scale_min_temp);
                            }


                        }catch(Exception e){
                            e.printStackTrace();
                        }




                    }

                    @Override
                    public void onClick_mark(int id, boolean isChecked) {

                        // Mark tools change the viewModel state, while analysis tools below act on
                        // the camera panel only.
                        Handler_MarkTool handler_markTool = new Handler_MarkTool(viewModel);
                        handler_markTool.handleMarkToolClick(id, isChecked);


                    }

                    @Override
                    public void onClick_tuYa(boolean isChecked) {

                    }

                    @Override
                    public  void onClick_analyse(int id, boolean isChecked){

                        Handle_AnalyseToolClick handleAnalyseToolClick = new Handle_AnalyseToolClick(mCameraPanel);
                        handleAnalyseToolClick.handleAnalyseToolClick(id, isChecked);

                    }

                    @Override
                    public  void onClick_param(int id, boolean isChecked){

                    }

                    @Override
                    public void onClick_imgMode(int mode){

                        lastClickTime = System.currentTimeMillis();

                        Handler_ImgMode handler_imgMode = new Handler_ImgMode(viewModel, mCameraPanel);
                        handler_imgMode.handleImgModeChange(mode, true);
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
                        // Runs for every progress change, whether fromUser is true or not, and
                        // each change sends a fuse request and counts as a settings action.
                        lastClickTime = System.currentTimeMillis();

                        Handler_ImgMode handler_imgMode = new Handler_ImgMode(viewModel, mCameraPanel);
                        handler_imgMode.doRequest_fuse(progress);
                    }

                }

            );
        }

        // The fuse bar is disabled on every call, including the first.
        mMenuPanel.SetFuseBarAble(false);

        if(isSetHeaderView){

            // If the menu is already visible, the method returns and leaves it in place.
            if(LayoutUtil.checkVissiable(mMenuPanel.getRoot())){
                return;
            }

            // The menu spans the full width and sits at the bottom of lay_menuBoard, below the
            // record timer, which is added at the top.
            RelativeLayout.LayoutParams slp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            slp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ViewGroup viewGroup = findViewById(R.id.lay_menuBoard);
            viewGroup.addView(mMenuPanel.getRoot(), slp);
            mMenuPanel.getRoot().setVisibility(View.VISIBLE);
        }else{
            LayoutUtil.removeView(mMenuPanel.getRoot());
        }


    }


    private void showNetworkErrorDialog(){
        // Shows the connection tip as a short toast, posted through the title bar root so that it
        // runs on the main thread.
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {

                String title = LangHelp.getValueByKey(the,0, LangKey_Com.com_dialog_Title);
                String msg = LangHelp.getValueByKey(the,0, LangKey_Com.com_conTips);
                String btn_yes = LangHelp.getValueByKey(the,0, LangKey_Com.dialog_yes);

                ToastUtil.showShortMsg(the, msg);

            }
        });


    }

    /**
     * Returns false when viewModel is null or when the check throws.
     */
    private boolean checkConnect(){
        boolean isRtspOpenSuc = false;
        try{
            if(viewModel != null){
                isRtspOpenSuc = viewModel.checkConnected();
            }
        }catch(Exception e){

        }

        return isRtspOpenSuc;
    }


    /**
     * While true, live frames are not added to the recording.
     */
    boolean catchBitmap_ing = false;
    Bitmap bitmap_dragView = null;
    long lastCutViewTime;


    /**
     * Reads the newest record on a worker thread and posts the thumbnail update to the main
     * thread; with no records, the thumbnail is cleared.
     */
    private void showLastImg(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Checked first because onResume can call this before the menu panel has been
                    // set.
                    if(mMenuPanel == null){
                        return;
                    }
                    RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                    RecordBean lastRecord = recordTable.getLastRecord();

                    if(lastRecord != null){
                        mMenuPanel.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                mMenuPanel.showLastImg(lastRecord.imgPath_small);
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



                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        }).start();

    }


    OnRecordListener mOnRecordListener = new OnRecordListener() {
        @Override
        public void onStart(final long startTime) {
            root.post(new Runnable() {
                @Override
                public void run() {

                    // Both times come from System.currentTimeMillis when the post runs, not from
                    // the startTime argument.
                    processTime_last = startTime_video = System.currentTimeMillis();

                    initRecordTimeView(true, "0:0:0");

                }
            });

        }

        @Override
        public void onFinished(final String path) {

            root.post(new Runnable() {
                @Override
                public void run() {

                    processTime_last = System.currentTimeMillis();

                    // Detaches the timer and resets its text to the formatted zero duration.
                    initRecordTimeView(false, ""+TimeUtil.long2HH_mm_ss(0));

                }
            });


            // The length is measured from startTime_video, e.g. a start at 100000 ms and a finish
            // at 103200 ms give 3200 ms, under 5000, so the record is deleted and the tip is
            // shown.
            if(System.currentTimeMillis() - startTime_video < 5*1000){
                if(recordBean_curVideo != null){
                    RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                    recordTable.deleteRecord(the, recordBean_curVideo.uId);

                    root.post(new Runnable() {
                        @Override
                        public void run() {
                            String recordTimeLimitTips = LangHelp.getValueByKey(the,0, LangKey_Com.recordTimeLimitTips);
                            showConfirmDialog( recordTimeLimitTips);
                        }
                    });

                }

            }else{ //>=5s时可保存
                if(recordBean_curVideo != null && mVideoHelper != null){
                    RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                    // The first recorded frame is stored as the record's thumbnail before the
                    // thumbnail is refreshed.
                    recordTable.saveRecordPhoto_thumb(recordBean_curVideo.uId, mVideoHelper.getBitmap_first());
                }
                showLastImg();

            }

        }

        @Override
        public void onProcessTime(final long processTime) {
            root.post(new Runnable() {
                @Override
                public void run() {

                    if(mRecordTimeView != null){
                        long diff = processTime - processTime_last;
                        if(diff > 500){
                            Log.d("onProcessTime", ">>>>>>>>>>>>>>>>>onProcessTime>>>>>>>"+diff);
                            mRecordTimeView.setTxt_time(""+ TimeUtil.long2HH_mm_ss(processTime-startTime_video));
                            processTime_last = processTime;
                        }
                    }

                }
            });

        }
    };



    /**
     * Builds the dialog on the main thread with one button whose handler is empty, so clicking it
     * only dismisses the dialog; a null or empty message is shown as an empty string.
     */
    private void showConfirmDialog(String msgStr) {

        root.post(new Runnable() {
            @Override
            public void run() {

                String title = LangHelp.getValueByKey(the,0, LangKey_Com.com_dialog_Title);
                String btn_yes = LangHelp.getValueByKey(the,0, LangKey_Com.dialog_yes);

                String message = msgStr;
                if(TextUtils.isEmpty(message)){
                    message = "" ;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(the);
                builder.setTitle(title);
                builder.setMessage(message);

                builder.setPositiveButton( btn_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });


                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

    }



    /**
     * Chooses between the two main layouts in onCreate and turns on the 4:3 camera sizing in
     * initCameraPanel.
     */
    boolean userRelateLayout = false;

    /**
     * Rounds an odd measured width or height up to the next even number in the layout params, e.g.
     * 1079 becomes 1080; even sizes leave the params untouched.
     */
    private void resetLayParam_Camera(){

        LinearLayout lay_root = findViewById(R.id.lay_camera);

        ViewGroup.LayoutParams lp_root = lay_root.getLayoutParams();

        int w = lay_root.getWidth();
        int h = lay_root.getHeight();
        Log.d("xx", ">>>>>>>>initCameraPanel:"+w+"_"+h);

        if(w%2 != 0){
            w += 1;
            lp_root.width = w;
        }

        if(h%2 != 0){
            h += 1;
            lp_root.height = h;
        }

    }

    private void showAttachGuiderPanel(boolean isShow){


    }






}
