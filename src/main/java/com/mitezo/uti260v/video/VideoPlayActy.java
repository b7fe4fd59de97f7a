/*
 * Plays one recorded video inside the activity with a VideoView and offers share and delete
 * actions for its record. onCreate reads a RecordBean from the "RecordBean" intent extra and takes
 * its videoPath. It then builds the title bar, the player and the bottom bar, in that order.
 * onPause stores the playback position and onResume seeks back to it, so playback continues where
 * it stopped. Sharing copies the file into a new temporary folder under a new name before handing
 * it to ShareUtil. Deleting removes the record on a worker thread and then closes the activity.
 */
package com.mitezo.uti260v.video;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.mitezo.common.BaseActivity;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.ShareUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.language.LangHelp;
import com.mitezo.uti260v.record.RecordTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VideoPlayActy extends BaseActivity {

    private String videoPath;

    private VideoView mVideoView;

    private ComTitleBar          mComTitleBar;
    private BottomBar_Video_Browser mBottomBar;
    private ComTabItem.CheckListioner mCheckListioner_vissiable;
    private ComTabItem.CheckListioner mCheckListioner_delete;
    private ComTabItem.CheckListioner mCheckListioner_share;
    private RecordBean mRecordBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If the extra is missing or is not a RecordBean, the exception is caught here and
            // videoPath stays null.
            mRecordBean= (RecordBean) getIntent().getSerializableExtra("RecordBean");
            videoPath=mRecordBean.videoPath;

        }catch (Exception e){
            e.printStackTrace();
        }
        View inflate = View.inflate(this, R.layout._260v_acty_video_play, null);
        //适配状态栏、刘海屏等
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(inflate);
        setContentView(inflate);
        initView();
    }

    private void initView() {
        //标题栏
        initTitleBar();
        //播放器
        initSystemPlayer();
        //底部button
        initBottomBar(true);
    }

    /**
     * Playback position in milliseconds, saved in onPause. It starts at 0, so the first onResume
     * after onCreate seeks to the start.
     */
    int currentPosition;
    @Override
    protected void onPause() {
        super.onPause();
        if(mVideoView !=null){
            mVideoView.pause();
            currentPosition=  mVideoView.getCurrentPosition();
            Log.d("onPause",">>>>>>>VideoView onPause>>>>>>>>>"+currentPosition);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mVideoView !=null){
            // Runs on every resume, including the first one right after onCreate has already
            // called start. It also runs when the file was missing, because mVideoView is assigned
            // before that check.
            mVideoView.seekTo(currentPosition);
            Log.d("onResume",">>>>>>>VideoView onResume>>>>>>>>>"+currentPosition);
            mVideoView.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mVideoView !=null){
            // suspend frees the underlying player's resources when the activity goes away.
            mVideoView.suspend();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

//========================================= 系统播放器 start ========================================================
    boolean audioAble;
    private void initSystemPlayer() {
        try {
            // The view is looked up before the existence check, so the lifecycle methods can still
            // reach it. When the file is missing, only a toast is shown and no video path is set.
            mVideoView = (VideoView) findViewById(R.id.videoView);
            //本地播放
            boolean checkFileExit = FileUtil.checkFileExit(videoPath);
            if(!checkFileExit){
                ToastUtil.showShortMsg(the,"!checkFileExit");
                return;
            }
            //播放网络和本地的播放地址
            MediaController mediaController = new MediaController(VideoPlayActy.this);
            mediaController.show();
            mVideoView.setMediaController(mediaController);
            mVideoView.setVideoPath(videoPath);

            mVideoView.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

//========================================= 系统播放器 end ========================================================

//========================================= 标题栏 start ========================================================
    private void initTitleBar() {
        LinearLayout header = (LinearLayout) findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(this);
        View titlebar_v = mComTitleBar.getRoot();
        // -1 is MATCH_PARENT for both width and height.
        header.addView(titlebar_v,-1,-1);

        //标题
        mComTitleBar.setTitle(" ");
        mComTitleBar.setTxt_title_sub(" ");
        //返回键
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayActy.this.finish();
            }
        });

        //右边按钮-----触摸区域过小，修改margin大小
        RelativeLayout.LayoutParams param= (RelativeLayout.LayoutParams)mComTitleBar.getBtn_right().getLayoutParams();
        // Sets the right button to a 30dp square with a 3dp right margin. It is then hidden with
        // GONE, so these values matter only if it is shown later.
        param.height= DeviceUtil.dip2px(this,30);
        param.width= DeviceUtil.dip2px(this,30);
        param.rightMargin= DeviceUtil.dip2px(this,3);

        mComTitleBar.getBtn_right().setVisibility(View.GONE);
        mComTitleBar.getBtn_right().setText("");
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    /*初始化底部栏*/
    private void initBottomBar(boolean isShow) {
        // The bar is built only once. initBottomBarListener must run before setCheckListioner,
        // because until then the listener fields are still null.
        if(mBottomBar==null){
            mBottomBar = new BottomBar_Video_Browser(this);
            //侦听器
            initBottomBarListener();
            //管控，入口只有一个
            mBottomBar.setCheckListioner(mCheckListioner_share, mCheckListioner_vissiable, mCheckListioner_delete);
        }
        //解绑之前的视图
        LayoutUtil.removeView(mBottomBar.getRoot());
        // Android throws if addView gets a view that already has a parent. Detaching the root
        // first lets this method be called again to show or hide the bar.
        if (isShow) {
            LinearLayout bottom = (LinearLayout) findViewById(R.id.bottom);
            bottom.addView(mBottomBar.getRoot(), -1, -1);
        }
    }

    private void initBottomBarListener() {
        /*底部的分享按钮*/
        mCheckListioner_share = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comChkBtn) {
                try {
                    //临时目录
                    String shareDir=ModuleConfig.getTempPath(the)+File.separator+ UUID.randomUUID().toString();
                    FileUtil.createDir(shareDir);

                    // This check comes after the folder is made, so an early return here still
                    // leaves an empty folder behind.
                    if(mRecordBean ==null || TextUtils.isEmpty(videoPath)){
                        return;
                    }

                    List<String> sharePaths=new ArrayList<>();
                        //视频在哪个完整路径
                        String  path_video=videoPath;
                        // xxx.BIN  --> xxx + 后缀
                        String shareName= mRecordBean.name_remote.split("\\.")[0]+mRecordBean.sufFIX;

                        //复制到临时目录
                        boolean checkFileExit = FileUtil.checkFileExit(path_video);
                        if(!checkFileExit){
                            return;
                        }

                        // shareName keeps the text before the first dot of name_remote and appends
                        // sufFIX. For example, "REC01.BIN" with ".mp4" gives "REC01.mp4"; a name
                        // with no dot is kept whole.
                        String pathDesc=shareDir+File.separator+shareName;
                        FileUtil.copy(path_video,pathDesc,1024);

                        //分享的文件绝对路径
                        boolean checkFileExit2 = FileUtil.checkFileExit(pathDesc);
                        // A path is added only if the copy exists afterwards. sharePaths therefore
                        // holds at most one entry, and a failed copy ends the action without a
                        // message.
                        if(checkFileExit2){
                            sharePaths.add(pathDesc);
                        }else {
                            return;
                        }

                    //分享文件
                    String asay="";
                    ShareUtil.shareOne(the,asay,null,sharePaths);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unChecked(ComTabItem comChkBtn) {
            }
        };


        //底部的可见按钮---不使用
        mCheckListioner_vissiable = null;
        /*底部的删除按钮*/
        mCheckListioner_delete = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comChkBtn) {
                AlertDialog.Builder builder = new AlertDialog.Builder(the);
                // All three texts come from LangHelp, so the dialog follows the app's language
                // tables.
                String tips = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips);
                String yes = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes);
                String no = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no);
                builder.setMessage(tips);
                builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The record is deleted off the UI thread. finish is then posted through
                        // the header view so that it runs on the UI thread again. The activity
                        // closes even when mRecordBean is null and nothing was deleted.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                RecordTable recordTable = new RecordTable( ModuleConfig.getLocalPath(the));
                                if (mRecordBean != null) {
                                    recordTable.deleteRecord(the,mRecordBean.uId);
                                }
                                VideoPlayActy.this.findViewById(R.id.header).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        VideoPlayActy.this.finish();
                                    }
                                });
                            }
                        }).start();
                    }
                });
                // The handler is empty; AlertDialog buttons dismiss the dialog by default, so this
                // just closes it.
                builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
            }
            @Override
            public void unChecked(ComTabItem comChkBtn) {

            }
        };


    }

//========================================= 标题栏 end ========================================================


}
