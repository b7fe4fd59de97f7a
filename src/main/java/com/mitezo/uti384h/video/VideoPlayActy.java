/*
 * Plays one recorded video inside the screen and offers share and delete actions for it. onCreate
 * reads a serialized RecordBean from the launching intent, takes its videoPath, inflates the
 * layout, then builds the title bar, the VideoView player and the bottom action bar in that order.
 * onPause stores the playback position in currentPosition, onResume seeks back to it, and
 * onDestroy suspends the view. Share copies the file into a fresh temporary folder and hands the
 * copy to ShareUtil; delete asks for confirmation, removes the record row on a worker thread and
 * then closes the screen.
 */
package com.mitezo.uti384h.video;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.config.ModuleConfig;
import com.mitezo.uti384h.language.LangHelp;
import com.mitezo.uti384h.record.RecordTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VideoPlayActy extends BaseActivity {

    private ComTitleBar mComTitleBar;
    private BottomBar_Video_Browser mBottomBar;
    private ComTabItem.CheckListioner mCheckListioner_share;
    private ComTabItem.CheckListioner mCheckListioner_vissiable;
    private ComTabItem.CheckListioner mCheckListioner_delete;

    private VideoView mVideoView;
    /**
     * Playback position in milliseconds, written in onPause and read by onResume; it is 0 until
     * the first pause, so the resume right after onCreate seeks to the start.
     */
    int currentPosition;
    boolean audioAble;

    /*视频数据相关*/
    private RecordBean mRecordBean;
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If the extra is absent or of another type, this line throws, the exception is only
            // logged, and mRecordBean and videoPath stay null; the share and delete listeners
            // check for that state.
            mRecordBean = (RecordBean) getIntent().getSerializableExtra("RecordBean");
            videoPath = mRecordBean.videoPath;
        } catch (Exception e)  {
            e.printStackTrace();
        }
        View decorView = View.inflate(this, R.layout._384h_acty_video_play, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(decorView);
        setContentView(decorView);
        // This must follow setContentView, because every init step looks up views such as header,
        // videoView and bottom in the inflated layout.
        initView();
    }

    private void initView() {
        initTitleBar();
        initSystemPlayer();
        initBottomBar(true);
    }

    //暂停播放并记录当前播放位置
    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView!=null){
            // Pausing before reading the position captures the point where playback stopped, which
            // onResume later seeks back to.
            mVideoView.pause();
            currentPosition = mVideoView.getCurrentPosition();
            Log.d("onPause", ">>>>>>>VideoView onPause>>>>>>>>>"+currentPosition);
        }
    }

    //onResume被回调，用于获取以前保持的数据
    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView!=null){
            // Seeking before start resumes from the stored position instead of from wherever the
            // player happens to be.
            mVideoView.seekTo(currentPosition);
            Log.d("onResume", ">>>>>>>VideoView onResume>>>>>>>>>"+currentPosition);
            mVideoView.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView!=null){
            // suspend releases the media player behind the VideoView once the activity is gone.
            mVideoView.suspend();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * 解析本地Url
     */
    private void initSystemPlayer() {
        try{
            // The view is assigned before the file check, so even when the file is missing the
            // lifecycle callbacks find a non-null mVideoView and still call pause, seekTo and
            // start on it.
            mVideoView = findViewById(R.id.videoView);
            // A missing file shows a short toast and skips controller setup and playback.
            if (!FileUtil.checkFileExit(videoPath)){
                ToastUtil.showShortMsg(the,"!checkFileExit");
                return;
            }
            //设置控制栏
            MediaController m = new MediaController(this);
            m.show();
            mVideoView.setMediaController(m);
            mVideoView.setVideoPath(videoPath);
            mVideoView.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    ///////////////////////////////////////////////////////////////
    //////////////////////////标题栏//////////////////////////////////
    ///////////////////////////////////////////////////////////////
    private void initTitleBar() {
        LinearLayout layout = findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(this);
        layout.addView(mComTitleBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mComTitleBar.setTitle(" ");
        mComTitleBar.setTxt_title_sub(" ");
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The cast needs the right button's parent inside ComTitleBar to be a RelativeLayout;
        // otherwise it throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_right().getLayoutParams();
        layoutParams.height = DeviceUtil.dip2px(this, 30);
        layoutParams.width = DeviceUtil.dip2px(this, 30);
        layoutParams.rightMargin = DeviceUtil.dip2px(this, 3);
        // The button is sized to 30dp square with a 3dp right margin, but GONE and an empty click
        // handler mean it takes no space and does nothing.
        mComTitleBar.getBtn_right().setVisibility(View.GONE);
        mComTitleBar.getBtn_right().setText("");
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }});

    }

    ///////////////////////////////////////////////////////////////
    //////////////////////////底部菜单//////////////////////////////////
    ///////////////////////////////////////////////////////////////
    private void initBottomBar(boolean sibling) {
        // The bar and its listeners are built only on the first call; later calls reuse the same
        // instance and just re-attach it.
        if (mBottomBar == null) {
            mBottomBar = new BottomBar_Video_Browser(this);
            initBottomBarListener();
            mBottomBar.setCheckListioner(
                    mCheckListioner_share
                    ,
                    mCheckListioner_vissiable
                    ,
                    mCheckListioner_delete);
        }
        LinearLayout layout = findViewById(R.id.bottom);
        // Detaching the root first avoids the IllegalStateException that addView throws for a
        // child that already has a parent.
        LayoutUtil.removeView(mBottomBar.getRoot());
        if (sibling) {
            layout.addView(mBottomBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


    private void initBottomBarListener() {
        mCheckListioner_share = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                try {
                    //把这个视频复制到临时目录，再分享出去
                    String tmpDir_dlg = ModuleConfig.getTempPath(the)+ File.separator+ UUID.randomUUID();
                    FileUtil.createDir(tmpDir_dlg);
                    if (mRecordBean==null){return;}
                    if (TextUtils.isEmpty(videoPath)){return;}
                    List<String> mSelectList = new ArrayList<>();
                    {
                        String srcPathStr = videoPath;
                        // The shared name is the text of name_remote before its first dot plus
                        // sufFIX; for name_remote "clip.raw.bin" and sufFIX ".mp4" the copy is
                        // named clip.mp4.
                        String destName = mRecordBean.name_remote.split("\\.")[0];      //最终名字
                        destName += mRecordBean.sufFIX;
                        if (FileUtil.checkFileExit(srcPathStr)){
                            String destPathStr = tmpDir_dlg+File.separator+destName;
                            FileUtil.copy(srcPathStr, destPathStr, 1024);
                            // Sharing starts only when the copy is found at the destination, and
                            // it is the copy, not the original, that is handed out.
                            if (FileUtil.checkFileExit(destPathStr)){
                                mSelectList.add(destPathStr);
                                ShareUtil.shareOne(the,"",null, mSelectList);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {

            }
        };

        // The middle tab gets no listener; null is passed through to setCheckListioner.
        mCheckListioner_vissiable = null;

        mCheckListioner_delete = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {

                AlertDialog.Builder dialog = new AlertDialog.Builder(the);
                String dialog_deleteTips = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips);
                String str_y = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes);
                String str_n = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no);
                dialog.setMessage(dialog_deleteTips);

                dialog.setPositiveButton(str_y, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dlg, int which) {

                        // The database deletion runs on a new thread so it stays off the UI
                        // thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                /*01 删除数据库记录*/
                                RecordTable dbOpHelper = new RecordTable(ModuleConfig.getLocalPath(the));
                                // Only the record keyed by uId is deleted here; the video file at
                                // videoPath is not touched by this code.
                                if (mRecordBean != null) {
                                    dbOpHelper.deleteRecord(the, mRecordBean.uId);            //uid唯一索引，可以删除
                                }
                                // finish is posted through the header view so it runs on the UI
                                // thread once the deletion has returned.
                                findViewById(R.id.header).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                });
                            }
                        }).start();

                    }
                });

                dialog.setNegativeButton(str_n, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dlg, int which) {
                    }
                });
                dialog.create().show();


            }
            @Override
            public void unChecked(ComTabItem comTabItem) {

            }
        };



    }

}
