/*
 * Plays a single recorded video inside the app and offers share and delete actions for it.
 * onCreate reads a RecordBean from the intent extra "RecordBean" and takes the file path from it.
 * It then builds the title bar, starts an embedded VideoView with the system MediaController, and
 * attaches a bottom bar of actions. onPause and onResume save and restore the playback position,
 * so playback continues where it stopped after the activity returns to the front. Share copies the
 * file under a new name into a unique temporary folder before handing it to the system share
 * sheet. Delete removes the database record on a worker thread and then closes the screen on the
 * UI thread.
 */
package com.mitezo.uti165bj.video;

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
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.bean.RecordBean;
import com.mitezo.uti165bj.config.ModuleConfig;
import com.mitezo.uti165bj.language.LangHelp;
import com.mitezo.uti165bj.record.RecordTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VideoPlayActy extends BaseActivity {

    
    boolean audioAble;

    private VideoView mVideoView;

    private ComTitleBar mComTitleBar;

    // 播放器当前进度
    int currentPosition = 0;

    private RecordBean mRecordBean;
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If the extra is missing or not a RecordBean, the exception is caught and both
            // mRecordBean and videoPath stay null; the later existence check then shows the
            // "!checkFileExit" toast instead of playing.
            mRecordBean = (RecordBean) getIntent().getSerializableExtra("RecordBean");
            videoPath = mRecordBean.videoPath;
        } catch (Exception e) {
            e.printStackTrace();
        }


        View rootView = View.inflate(this, R.layout._165bj_acty_video_play, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(rootView);
        this.setContentView(rootView);
        // This must run after setContentView because every init step looks up views such as
        // R.id.header, R.id.videoView and R.id.bottom in the inflated layout.
        initView();
    }

    private void initView() {
        initTitleBar();
        initSystemPlayer();
        initBottomBar(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
            // The position is read after pausing, in milliseconds, so onResume can seek back to
            // the exact frame the user left.
            currentPosition = mVideoView.getCurrentPosition();
            Log.d("onPause", ">>>>>>>VideoView onPause>>>>>>>>>" + currentPosition);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            // onResume also runs right after onCreate, so the first call seeks to 0 and calls
            // start a second time on the freshly prepared view.
            mVideoView.seekTo(currentPosition);
            Log.d("onResume", ">>>>>>>VideoView onResume>>>>>>>>>" + currentPosition);

            mVideoView.start();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            // Suspends the VideoView when the activity is destroyed.
            mVideoView.suspend();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    private void initSystemPlayer() {
        try {
            mVideoView = (VideoView) findViewById(R.id.videoView);

            // When the file is missing, only a toast is shown; mVideoView is still assigned, so
            // the lifecycle methods still act on a view with no source.
            if (!FileUtil.checkFileExit(videoPath)) {
                ToastUtil.showShortMsg(the, "!checkFileExit");
            } else {
                //系统提供的控制面板
                MediaController mediaController = new MediaController(this);
                // Shows the system playback controls when the player is set up.
                mediaController.show();

                mVideoView.setMediaController(mediaController);

                // The URI comes from ShareUtil rather than from a plain file path.
                mVideoView.setVideoURI(ShareUtil.getShareFileUri(the, videoPath));

                mVideoView.start();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initBottomBar(boolean enable) {
        // The bar and its listeners are built only once; later calls only detach the bar and, if
        // enable is true, re-attach it.
        if (mBottomBar == null) {
            mBottomBar = new BottomBar_Video_Browser(this);
            // The listener fields must be filled before setCheckListioner reads them, so this call
            // has to come before it.
            initBottomBarListener();

            mBottomBar.setCheckListioner(
                    mCheckListioner_share,
                    mCheckListioner_vissiable,
                    mCheckListioner_delete);
        }

        // The bar's root is detached from any current parent before it is re-added, because
        // Android throws IllegalStateException when a view that already has a parent is added
        // again.
        LayoutUtil.removeView(mBottomBar.getRoot());
        if (enable) {
            LinearLayout bottomlayout = findViewById(R.id.bottom);
            bottomlayout.addView(mBottomBar.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }

    }


    private void initTitleBar() {
        LinearLayout headerlayout = findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(this);
        headerlayout.addView(mComTitleBar.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        mComTitleBar.setTitle(" ");
        mComTitleBar.setTxt_title_sub(" ");
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_right().getLayoutParams();
        layoutparams.height = DeviceUtil.dip2px(this, 30);
        layoutparams.width = DeviceUtil.dip2px(this, 30);
        layoutparams.rightMargin = DeviceUtil.dip2px(this, 3);
        mComTitleBar.getBtn_right().setVisibility(View.GONE);
        mComTitleBar.getBtn_right().setText("");
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }


    /*********************************************
     *
     * 底部 按钮.
     *
     * ********************************************
     */
    private BottomBar_Video_Browser mBottomBar;

    private ComTabItem.CheckListioner mCheckListioner_share;
    private ComTabItem.CheckListioner mCheckListioner_vissiable;
    private ComTabItem.CheckListioner mCheckListioner_delete;


    private void initBottomBarListener() {
        mCheckListioner_share = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view) {
                try {
                    // Each share gets a fresh folder named with a random UUID under the module's
                    // temp path, so copies from repeated shares never overwrite each other.
                    String tempPath = ModuleConfig.getTempPath(VideoPlayActy.this.the) + File.separator + UUID.randomUUID();
                    FileUtil.createDir(tempPath);
                    if (mRecordBean != null && !TextUtils.isEmpty(videoPath)) {

                        List<String> listPath = new ArrayList<>();//分享列表

                        String path = videoPath;//源文件

                        // The shared name is everything before the first dot of name_remote plus
                        // sufFIX. For example, "clip.001.mp4" gives "clip" followed by the suffix.
                        String fileName2 = mRecordBean.name_remote.split("\\.")[0] + mRecordBean.sufFIX;

                        if (FileUtil.checkFileExit(path)) {
                            String dstPath = tempPath + File.separator + fileName2;
                            // The copy is made with a 1024 buffer-size argument, and only a copy
                            // confirmed to exist afterwards is shared.
                            FileUtil.copy(path, dstPath, 1024);
                            if (FileUtil.checkFileExit(dstPath)) {
                                listPath.add(dstPath);
                                // The share list always holds exactly one path, the temporary
                                // copy.
                                ShareUtil.shareOne(the, "", null, listPath);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unChecked(ComTabItem view) {
            }
        };


        // The middle tab gets no listener, so tapping it does nothing here.
        mCheckListioner_vissiable = null;


        mCheckListioner_delete = new ComTabItem.CheckListioner() {

            @Override
            public void onChecked(ComTabItem view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(the);
                // The dialog texts are looked up by key through LangHelp with argument 2, so they
                // follow the app's language settings.
                String msg = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips);
                String yes = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes);
                String no = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no);

                builder.setMessage(msg);
                builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The database delete runs on a new thread so the dialog's click handler
                        // returns at once.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String dataBasePath = ModuleConfig.getLocalPath(the);
                                RecordTable mRecordTable = new RecordTable(dataBasePath);
                                if (mRecordBean != null) {
                                    // Only the database record with this uId is deleted here.
                                    mRecordTable.deleteRecord(the, mRecordBean.uId);
                                }
                                // Posting through the header view puts finish() back on the UI
                                // thread after the delete completes, so the screen closes only
                                // once the record is gone.
                                findViewById(R.id.header).post(new Runnable() {//删除结束后，通知 当前activity处理
                                    @Override
                                    public void run() {
                                        //主线程 设置界面
                                        finish();
                                    }
                                });
                            }
                        }).start();

                    }
                });
                // The negative button has an empty handler, so it just dismisses the dialog.
                builder.setNegativeButton(no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.create().show();
            }

            @Override
            public void unChecked(ComTabItem view) {
            }
        };
    }

}
