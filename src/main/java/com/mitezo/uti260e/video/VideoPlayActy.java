/*
 * Plays one recorded video inside the screen and offers share and delete actions for its record.
 * onCreate reads a RecordBean from the intent extra "RecordBean", keeps its videoPath, inflates
 * the layout, then builds the title bar, the VideoView player and the bottom bar in that order.
 * The share listener copies the video into a fresh temp folder under a name built from the record
 * and passes that copy to the share helper. The delete listener asks for confirmation, removes the
 * record on a worker thread and closes the screen on the UI thread. onPause and onResume carry the
 * playback position across through currentPosition.
 */
package com.mitezo.uti260e.video;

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
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.bean.RecordBean;
import com.mitezo.uti260e.config.ModuleConfig;
import com.mitezo.uti260e.language.LangHelp;
import com.mitezo.uti260e.record.RecordTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VideoPlayActy extends BaseActivity {
    private RecordBean mRecordBean;
    /**
     * The visibility listener is set to null in initBottomBarListener, so the bottom bar receives
     * null in that slot.
     */
    private ComTabItem.CheckListioner mCheckListioner_share, mCheckListioner_vissiable, mCheckListioner_delete;

    private BottomBar_Video_Browser mBottomBar;
    private ComTitleBar mComTitleBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        try {
            // A missing extra or a null bean throws here, and the catch leaves mRecordBean and
            // videoPath null. Later steps then see nulls: share returns early, and the player
            // setup reaches its file check with a null path.
            mRecordBean = (RecordBean) getIntent().getSerializableExtra("RecordBean");
            videoPath = mRecordBean.videoPath;

        } catch (Exception e) {
            e.printStackTrace();
        }


        View layout = View.inflate(this, R.layout._260e_acty_video_play, null);

        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(layout);


        setContentView(layout);


        // Must run after setContentView, because every findViewById in the init methods looks up
        // ids in the inflated layout.
        initView();
    }

    private void initView() {


        initTitleBar();

        initSystemPlayer();

        initBottomBar(true);

    }


    private void initTitleBar() {
        LinearLayout ll_header = findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(this);
        ll_header.addView(mComTitleBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mComTitleBar.setTitle(" ");
        mComTitleBar.setTxt_title_sub(" ");

        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The params object is changed in place to 30 dp by 30 dp with a 3 dp right margin, each
        // converted to pixels for this device. The button is then set to GONE, so it takes no
        // space.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_right().getLayoutParams();
        layoutParams.height = DeviceUtil.dip2px(this, 30); //设置当前控件布局的高度
        layoutParams.width = DeviceUtil.dip2px(this, 30);//设置当前控件布局的宽度
        layoutParams.rightMargin = DeviceUtil.dip2px(this, 3);//设置当前控件布局的边距
        mComTitleBar.getBtn_right().setVisibility(View.GONE);

        mComTitleBar.getBtn_right().setText("");
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * The bar and its listeners are built only on the first call and reused after that.
     * initBottomBarListener must run before setCheckListioner, because it is what assigns the
     * three listener fields; otherwise nulls would be passed. With isShow false, the bar is only
     * detached from its parent.
     */
    private void initBottomBar(boolean isShow) {
        if (mBottomBar == null) {
            mBottomBar = new BottomBar_Video_Browser(this);

            initBottomBarListener();
            mBottomBar.setCheckListioner(mCheckListioner_share, mCheckListioner_vissiable, mCheckListioner_delete);

        }

        // ViewGroup.addView throws if the child already has a parent, so the bar is detached
        // first.
        LayoutUtil.removeView(mBottomBar.getRoot()); //从父view移除

        if (isShow) {
            LinearLayout ll_bottom = findViewById(R.id.bottom);
            ll_bottom.addView(mBottomBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void initBottomBarListener() {

        mCheckListioner_share = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                try {


                    // A random UUID folder per share keeps one share's copy from overwriting
                    // another's.
                    String projectPath = ModuleConfig.getTempPath(the) + File.separator + UUID.randomUUID();
                    FileUtil.createDir(projectPath);

                    if (mRecordBean == null)
                        return;
                    if (TextUtils.isEmpty(videoPath))
                        return;

                    List<String> fileArr = new ArrayList<>();


                    String path_source1 = videoPath;
                    // Only the text before the first dot of name_remote is kept. For example,
                    // "abc.dat" with a sufFIX of ".mp4" gives "abc.mp4". A null name_remote
                    // throws, and the catch below absorbs it.
                    String name1 = mRecordBean.name_remote.split("\\.")[0] + mRecordBean.sufFIX;

                    if (FileUtil.checkFileExit(path_source1)) {
                        String path_dest1 = projectPath + File.separator + name1;
                        FileUtil.copy(path_source1, path_dest1, 1024);
                        // The share starts only after the copy is confirmed to exist, so a failed
                        // copy shares nothing.
                        if (FileUtil.checkFileExit(path_dest1)) {
                            fileArr.add(path_dest1);
                            ShareUtil.shareOne(the, "", null, fileArr);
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

        mCheckListioner_vissiable = null;
        mCheckListioner_delete = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {

                AlertDialog.Builder builder = new AlertDialog.Builder(the);

                String tips = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips);
                String yes = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes);
                String no = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no);

                builder.setMessage(tips);

                builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The record is deleted on a separate thread, off the UI thread. finish()
                        // is then posted back through a view, because View.post runs the Runnable
                        // on the main thread.
                        Thread localThread = new Thread(new Runnable() {
                            @Override
                            public void run() {

                                RecordTable recordTab = new RecordTable(ModuleConfig.getLocalPath(the));
                                if (mRecordBean != null) {
                                    recordTab.deleteRecord(the, mRecordBean.uId);
                                }


                                findViewById(R.id.header).post(new Runnable() {


                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                });

                            }
                        });
                        localThread.start();
                    }
                });
                builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.create().show();

            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
            }
        };


    }


    String videoPath;


    private VideoView mVideoView;
    /**
     * Milliseconds, as returned by VideoView.getCurrentPosition.
     */
    int currentPosition; // 记录假前播放进度


    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            // Pausing first means the position read on the next line is the one resumed from.
            mVideoView.pause();//保存播放进度
            currentPosition = mVideoView.getCurrentPosition();
            Log.d("onPause", ">>>>>>>VideoView onPause>>>>>>>>>" + currentPosition);
        }


    }


    /**
     * This also runs right after onCreate. There currentPosition is still 0, so playback seeks to
     * the start. mVideoView is assigned before the file check in initSystemPlayer, so it is
     * non-null here even when the file is missing.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mVideoView != null) {

            mVideoView.seekTo(currentPosition); //恢复播放进度

            Log.d("onResume", ">>>>>>>VideoView onResume>>>>>>>>>" + currentPosition);
            mVideoView.start();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mVideoView != null) {
            // suspend releases the VideoView's playback resources when the screen is destroyed.
            mVideoView.suspend();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }


    private void initSystemPlayer() {
        try {

            // Assigned before the existence check, so onResume and onDestroy still find the view
            // when the check fails.
            mVideoView = findViewById(R.id.videoView);

            if (!FileUtil.checkFileExit(videoPath)) {
                ToastUtil.showShortMsg(the, "!checkFileExit");
                return;
            }


            // The controller supplies play, pause and seek controls once it is attached to the
            // VideoView.
            MediaController mediaController = new MediaController(this);
            mediaController.show();
            mVideoView.setMediaController(mediaController);

            mVideoView.setVideoPath(videoPath);
            mVideoView.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    boolean audioAble;


}
