/*
 * Plays one recorded video inside the app with the platform VideoView and MediaController, reading
 * the record from the "RecordBean" intent extra in onCreate. onCreate inflates the layout, then
 * builds the title bar, the player and the bottom bar in that order, since each looks up views in
 * the content view set just before. The playback position is kept in currentPosition across
 * onPause and onResume, and the view is suspended in onDestroy. The bottom bar offers sharing a
 * copy of the file and deleting the record after a confirmation dialog.
 */
package com.mitezo.uti320e.video;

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
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.bean.RecordBean;
import com.mitezo.uti320e.config.ModuleConfig;
import com.mitezo.uti320e.language.LangHelp;
import com.mitezo.uti320e.record.RecordTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 视频播放界面
 *
 */
public class VideoPlayActy extends BaseActivity {

    private String videoPath;

    private VideoView mVideoView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // If the extra is missing or of another type, the exception is caught here and
            // mRecordBean and videoPath stay null; the share and delete handlers both test
            // mRecordBean for null before using it.
            mRecordBean = (RecordBean) getIntent().getSerializableExtra("RecordBean");
            videoPath = mRecordBean.videoPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        View v = View.inflate(this, R.layout._320e_acty_video_play, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(v);

        setContentView(v);

        // Must run after setContentView, because its helpers find header, videoView and bottom in
        // this layout.
        initView();


    }


    private void initView() {

        initTitleBar();
        initSystemPlayer();
        // true attaches the bar to the bottom container; false would only detach it.
        initBottomBar(true);

    }

    @Override
    protected void onPause() { //后台
        super.onPause();

        if(mVideoView != null){
            mVideoView.pause();
            // Read after pausing so the saved value is where playback stopped; onResume seeks back
            // to it.
            currentPosition = mVideoView.getCurrentPosition();

            Log.d("onPause",">>>>>>>VideoView onPause>>>>>>>>>"+currentPosition);
        }

    }

    int currentPosition ;
    boolean audioAble;
    @Override
    protected void onResume() { //切换到前台
        super.onResume();

        if(mVideoView != null){
            // onResume also runs right after onCreate, while currentPosition is still 0, so on
            // first display it seeks to the start and calls start again.
            mVideoView.seekTo(currentPosition);
            Log.d("onResume",">>>>>>>VideoView onResume>>>>>>>>>"+currentPosition);
            mVideoView.start();

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(mVideoView != null){
            // suspend releases the resources the view holds for playback once the activity is
            // gone.
            mVideoView.suspend();
        }

    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }

    private void initSystemPlayer() {
        try {

            //1、找控件
            mVideoView = (VideoView) findViewById(R.id.videoView);

            // mVideoView is assigned before this check, so when the file is missing the view stays
            // non-null without a path, and the lifecycle methods still call pause, seekTo and
            // start on it.
            if(!FileUtil.checkFileExit(videoPath)){
                ToastUtil.showShortMsg(the,"!checkFileExit");

                return;
            }

            //2. 播放器需要一个控制面板: 在VideoView里面封装
            MediaController mediaController = new MediaController(this);//获取系统提供控制器
            mediaController.show();

//3、关联控制面板
            mVideoView.setMediaController(mediaController);
//4、 设置播放地址
            mVideoView.setVideoPath(videoPath);
//5. 开始播放
            mVideoView.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private ComTitleBar mComTitleBar;


    private void initTitleBar() {
        final LinearLayout header = findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(this);

        // -1 is MATCH_PARENT for both width and height, so the title bar fills the header
        // container.
        header.addView(mComTitleBar.getRoot(), -1, -1);

        mComTitleBar.setTitle(" ");

        mComTitleBar.setTxt_title_sub(" ");


        //设置左边按钮：TOP 取消
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });


        //设置 右边按钮（隐藏）
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_right().getLayoutParams();
        // The cast holds only if ComTitleBar lays the right button out in a RelativeLayout; the
        // button is sized 30 dp square with a 3 dp right margin, then hidden with GONE so it takes
        // no space.
        layoutParams.height = DeviceUtil.dip2px(this, 30);
        layoutParams.width = DeviceUtil.dip2px(this, 30);
        layoutParams.rightMargin = DeviceUtil.dip2px(this, 3);


        mComTitleBar.getBtn_right().setVisibility(View.GONE);
        mComTitleBar.getBtn_right().setText("");
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }


    private BottomBar_Video_Browser mBottomBar;

    private void initBottomBar(boolean isAdd) {

        // The bar and its three listeners are created once; later calls reuse the same instance
        // and listeners.
        if (mBottomBar == null) {
            mBottomBar = new BottomBar_Video_Browser(this);
            initBottomBarListener();
            mBottomBar.setCheckListioner(mCheckListioner_share, mCheckListioner_vissiable, mCheckListioner_delete);

        }
        // Detaching first lets a repeat call add the same root again, since ViewGroup.addView
        // rejects a child that already has a parent.
        LayoutUtil.removeView(mBottomBar.getRoot());

        if (isAdd) {
            LinearLayout bottom = findViewById(R.id.bottom);
            bottom.addView(mBottomBar.getRoot(), -1, -1);
        }


    }


    private ComTabItem.CheckListioner mCheckListioner_share;
    private ComTabItem.CheckListioner mCheckListioner_vissiable;
    private ComTabItem.CheckListioner mCheckListioner_delete;

    private void initBottomBarListener() {

        mCheckListioner_share = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tran) {
                try {

                    // Each share gets its own folder named by a random UUID, so the copy can keep
                    // a readable name without clashing with files from earlier shares.
                    String tempSharePath = ModuleConfig.getTempPath(the) + File.separator + UUID.randomUUID();
                    FileUtil.createDir(tempSharePath);

                    if (mRecordBean != null) {
                        if (!TextUtils.isEmpty(videoPath)) {

                            List<String> filesPaths = new ArrayList<>();

                            String  video_jDevice_path = videoPath;
                            // The shared name is the remote name up to its first dot with sufFIX
                            // appended; for example a name_remote of rec01.avi yields rec01
                            // followed by sufFIX, and a name with no dot is used whole.
                            String  video_anothername = mRecordBean.name_remote.split("\\.")[0] + mRecordBean.sufFIX;


                            if (FileUtil.checkFileExit(video_jDevice_path)) {

                                String video_share_path = tempSharePath + File.separator + video_anothername;

                                FileUtil.copy(video_jDevice_path, video_share_path, 1024);

                                // Sharing starts only if the copy exists; any exception in this
                                // handler is caught and printed, so a failed copy shares nothing.
                                if (FileUtil.checkFileExit(video_share_path)) {

                                    filesPaths.add(video_share_path);

                                    ShareUtil.shareOne(the, "", null, filesPaths);

                                }

                            }

                        }

                    }


                } catch (Exception e) {

                    e.printStackTrace();
                }

            }

            @Override
            public void unChecked(ComTabItem tran) {


            }
        };


        // The middle slot of setCheckListioner is given no listener.
        mCheckListioner_vissiable = null;


        mCheckListioner_delete = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tran) {

                AlertDialog.Builder builder = new AlertDialog.Builder(the);
                String delete = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips);// delete
                String yes = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes);// yes
                String no = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no);// no

                builder.setMessage(delete);
                builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The record is deleted on a background thread so the table work stays off
                        // the main thread; finish is then posted through the header view back to
                        // the main thread, and it runs whether or not mRecordBean was set.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRecordBean != null)
                                    new RecordTable(ModuleConfig.getLocalPath(the)).deleteRecord(the, mRecordBean.uId);


                                findViewById(R.id.header).post(new Runnable()
                                {
                                    @Override
                                    public void run() {


                                        finish();
                                    }
                                });



                            }
                        }).start();


                    }
                });

                builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.create().show();


            }

            @Override
            public void unChecked(ComTabItem tran) {

            }
        };

    }


    private RecordBean mRecordBean;

}
