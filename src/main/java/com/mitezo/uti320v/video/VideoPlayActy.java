/*
 * Plays one recorded video inside the screen and lets the user share or delete it. onCreate reads
 * a RecordBean from the intent extra "RecordBean" and takes its videoPath. It then builds the
 * title bar, a VideoView with a MediaController, and a bottom bar whose share and delete listeners
 * act on that same bean and path. onPause stores the playback position, and onResume seeks back to
 * it and restarts. Share copies the file into a new temp folder under a name built from the record
 * and hands it to ShareUtil; delete asks for confirmation, removes the record on a worker thread
 * and closes the screen.
 */
package com.mitezo.uti320v.video;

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
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.bean.RecordBean;
import com.mitezo.uti320v.config.ModuleConfig;
import com.mitezo.uti320v.language.LangHelp;
import com.mitezo.uti320v.record.RecordTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VideoPlayActy extends BaseActivity {

    boolean audioAble;
    private VideoView mVideoView;
    /**
     * Playback position in milliseconds, saved in onPause and restored in onResume; it is 0 on the
     * first resume, so playback starts from the beginning.
     */
    int currentPosition;
    private RecordBean mRecordBean;
    /**
     * Stays null when the extra is missing, because reading the field of a null bean throws and
     * onCreate catches it.
     */
    private String videoPath;

    private BottomBar_Video_Browser mBottomBar;
    private ComTabItem.CheckListioner mCheckListioner_share;
    private ComTabItem.CheckListioner mCheckListioner_vissiable;
    private ComTabItem.CheckListioner mCheckListioner_delete;
    private ComTitleBar mComTitleBar;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mRecordBean = (RecordBean) getIntent().getSerializableExtra("RecordBean");
            videoPath = mRecordBean.videoPath;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        View view = View.inflate(this, R.layout._320v_acty_video_play, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(view);
        setContentView(view);
        // Runs after setContentView because initView looks up views in the inflated layout.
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
            // Pausing before reading the position keeps the saved value at the frame where
            // playback stopped.
            mVideoView.pause();
            currentPosition = mVideoView.getCurrentPosition();
            Log.d("onPause", ">>>>>>>VideoView onPause>>>>>>>>>" + currentPosition);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so start is called a second time there, at
        // position 0. mVideoView is assigned before the file check in initSystemPlayer, so this
        // block also runs when no path was set.
        if (mVideoView != null) {
            mVideoView.seekTo(currentPosition);
            Log.d("onResume", ">>>>>>>VideoView onResume>>>>>>>>>" + currentPosition);
            mVideoView.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // suspend releases the VideoView's media player.
        if (mVideoView != null) mVideoView.suspend();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 系统播放器
     */
    private void initSystemPlayer() {
        try {
            mVideoView = findViewById(R.id.videoView);
            boolean isFileExit = FileUtil.checkFileExit(videoPath);
            if (!isFileExit) {
                ToastUtil.showShortMsg(the, "!checkFileExit");
                return;
            }
            //创建MediaController对象
            MediaController controller = new MediaController(this);
            controller.show();
            mVideoView.setMediaController(controller);
            mVideoView.setVideoPath(videoPath);
            //开始播放
            mVideoView.start();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    private void initTitleBar() {
        LinearLayout layout = findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(this);
        // -1 is MATCH_PARENT for both width and height.
        layout.addView(mComTitleBar.getRoot(), -1, -1);
        mComTitleBar.setTitle(" ");
        mComTitleBar.setTxt_title_sub(" ");
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The cast requires the right button's parent to be a RelativeLayout. The button is then
        // sized 30x30 dp with a 3 dp right margin, hidden, and given an empty click handler.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_right()
                .getLayoutParams();
        params.height = DeviceUtil.dip2px(this, 30);
        params.width = DeviceUtil.dip2px(this, 30);
        params.rightMargin = DeviceUtil.dip2px(this, 3);
        mComTitleBar.getBtn_right().setVisibility(View.GONE);
        mComTitleBar.getBtn_right().setText("");
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Listeners are created and attached once, on the first call. The bar is then removed from
     * whatever parent holds it and re-added to the bottom layout only when isVideo is true, so
     * repeated calls never add it twice, and false leaves it detached.
     */
    private void initBottomBar(boolean isVideo) {
        if (mBottomBar == null) {
            mBottomBar = new BottomBar_Video_Browser(this);
            initBottomBarListener();
            mBottomBar.setCheckListioner(mCheckListioner_share, mCheckListioner_vissiable, mCheckListioner_delete);
        }
        LayoutUtil.removeView(mBottomBar.getRoot());
        if (isVideo) {
            LinearLayout layout_bottom = findViewById(R.id.bottom);
            layout_bottom.addView(mBottomBar.getRoot(), -1, -1);
        }
    }

    private void initBottomBarListener() {
        mCheckListioner_share = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem v) {
                try {
                    // A fresh random folder for each share keeps copies from earlier shares from
                    // being overwritten.
                    String tempPathDir = ModuleConfig.getTempPath(the)
                            + File.separator + UUID.randomUUID();
                    FileUtil.createDir(tempPathDir);
                    if (mRecordBean != null && !TextUtils.isEmpty(videoPath)) {
                        List<String> shareFiles = new ArrayList<>();
                        String filePath = videoPath;
                        // Keeps the text before the first dot of name_remote and appends sufFIX;
                        // for example "a.b.mp4" with sufFIX ".mp4" gives "a.mp4". A null
                        // name_remote throws, and the catch drops the share.
                        String name_remote = mRecordBean.name_remote.split("\\.")[0] + mRecordBean.sufFIX;
                        boolean isFileExit = FileUtil.checkFileExit(filePath);
                        if (isFileExit) {
                            String shareFile = tempPathDir + File.separator + name_remote;
                            FileUtil.copy(filePath, shareFile, 1024);
                            // The copy is shared only if it exists after copying.
                            if (FileUtil.checkFileExit(shareFile)) {
                                shareFiles.add(shareFile);
                                ShareUtil.shareOne(the, "", null, shareFiles);
                            }
                        }
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            @Override
            public void unChecked(ComTabItem v) {

            }
        };
        // The middle listener slot is passed as null.
        mCheckListioner_vissiable = null;
        mCheckListioner_delete = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem v) {

                // Dialog texts come from LangHelp; only the positive button does work, and the
                // negative one just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(the);
                String tipsStr = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips);
                String yesStr = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes);
                String noStr = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no);
                builder.setMessage(tipsStr);
                builder.setPositiveButton(yesStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The record table is changed on a separate thread, and the screen closes
                        // only after deleteRecord returns.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                                if (mRecordBean != null) {
                                    // If the bean is null, nothing is deleted, but the screen
                                    // still closes.
                                    recordTable.deleteRecord(the, mRecordBean.uId);
                                }
                                // finish is posted through a view so it runs back on the main
                                // thread.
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
                builder.setNegativeButton(noStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();

            }

            @Override
            public void unChecked(ComTabItem v) {

            }
        };
    }

}
