/*
 * Plays one recorded video, taken from the "RecordBean" extra of the launching intent, in a
 * platform VideoView with a MediaController, under a title bar and a bottom bar with share and
 * delete tabs. onCreate reads the record, inflates the layout, then builds the title bar, the
 * player and the bottom bar in that order. onPause saves the playback position in currentPosition,
 * and onResume seeks back to it and restarts playback. Sharing copies the video into a new random
 * folder under the module temp path before handing it to the share helper. Deleting removes the
 * record on a background thread, then closes the screen on the UI thread.
 */
package com.mitezo.uti640q.video;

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
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.bean.RecordBean;
import com.mitezo.uti640q.config.ModuleConfig;
import com.mitezo.uti640q.language.LangHelp;
import com.mitezo.uti640q.record.RecordTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Using System VideoView
 */
public class VideoPlayActy extends BaseActivity {

    private VideoView mVideoView;
    private String videoPath;
    /**
     * Playback position in milliseconds, written by onPause and read by onResume; it starts at 0,
     * so the first onResume after onCreate seeks to the start.
     */
    int currentPosition;
    boolean audioAble;


    /**
     * Record passed in by the launching intent; it stays null if the extra is missing, and both
     * the share and the delete handlers check for that.
     */
    private RecordBean mRecordBean;
    private ComTitleBar mComTitleBar;
    private BottomBar_Video_Browser mBottomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A missing extra makes the cast yield null, so reading videoPath throws; the catch
            // below swallows it and leaves videoPath null for the file check in initSystemPlayer.
            mRecordBean = (RecordBean) getIntent().getSerializableExtra("RecordBean");
            videoPath = mRecordBean.videoPath;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The layout must be set before initView, because every init step looks up views by id
        // (header, videoView, bottom).
        View view = View.inflate(this, R.layout._640q_acty_video_play, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(view);
        setContentView(view);
        initView();
    }

    /**
     * The title bar comes first and the bottom bar last; the player step may return early on a
     * missing file, but both bars are still built, so back and delete keep working.
     */
    private void initView() {

        initTitleBar();
        initSystemPlayer();
        initBottomBar(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            // Playback is paused before the position is read, so the saved value matches where the
            // picture stopped.
            mVideoView.pause();
            currentPosition = mVideoView.getCurrentPosition();
            Log.d("onPause", ">>>>>>>VideoView onPause>>>>>>>>>" + currentPosition);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mVideoView != null) {
            mVideoView.seekTo(currentPosition);
            Log.d("onResume", ">>>>>>>VideoView onResume>>>>>>>>>" + currentPosition);
            // The isPlaying check avoids a second start call when playback is already running.
            if (!mVideoView.isPlaying()) {
                mVideoView.start();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            // suspend frees the VideoView's media resources; it runs after super.onDestroy and
            // only if the view was found.
            mVideoView.suspend();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    private void initSystemPlayer() {

        try {
            mVideoView = findViewById(R.id.videoView);
            // This returns before a controller or path is attached, so the view stays empty;
            // mVideoView is already assigned, though, so the lifecycle methods still call pause,
            // seekTo and start on it.
            if (!FileUtil.checkFileExit(videoPath)) {
                ToastUtil.showShortMsg(the, "!checkFileExit");
                return;
            }

            //mediaController
            MediaController mMediaController = new MediaController(this);
            mMediaController.show();
            mVideoView.setMediaController(mMediaController);


            //Play
            mVideoView.setVideoPath(videoPath);
            // start may be called before the video is prepared; VideoView begins playing once
            // preparation finishes.
            mVideoView.start();

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    private void initTitleBar() {
        LinearLayout header = ((LinearLayout) findViewById(R.id.header));
        mComTitleBar = new ComTitleBar(this);
        header.addView(mComTitleBar.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mComTitleBar.setTitle(" ");
        mComTitleBar.setTxt_title_sub(" ");
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });


        // The cast relies on the right button sitting in a RelativeLayout inside ComTitleBar; it
        // is sized to 30 dp square, then hidden, and given a click handler that does nothing.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_right().getLayoutParams();
        layoutParams.height = DeviceUtil.dip2px(this, 30);
        layoutParams.width = DeviceUtil.dip2px(this, 30);
        layoutParams.rightMargin = DeviceUtil.dip2px(this, 3.0f);
        mComTitleBar.getBtn_right().setVisibility(View.GONE);
        mComTitleBar.getBtn_right().setText("");
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });//BUTTON_RIGHT
    }

    /**
     * The bar and its listeners are built only once; later calls just detach its root through
     * LayoutUtil and re-add it when isShow is true, which avoids adding a view that still has a
     * parent.
     */
    private void initBottomBar(boolean isShow) {

        if (mBottomBar == null) {
            mBottomBar = new BottomBar_Video_Browser(this);

            // The listeners must exist before setCheckListioner; otherwise the bar would receive
            // the still-null fields.
            initBottomBarListener();
            mBottomBar.setCheckListioner(mCheckListioner_share, mCheckListioner_vissiable, mCheckListioner_delete);
        }
        LayoutUtil.removeView(mBottomBar.getRoot());
        if (isShow) {
            LinearLayout layout_bottom = (LinearLayout) findViewById(R.id.bottom);
            layout_bottom.addView(mBottomBar.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Callbacks for the bar's share, second and delete tabs; the second one is left null.
     */
    private ComTabItem.CheckListioner mCheckListioner_share;
    private ComTabItem.CheckListioner mCheckListioner_vissiable;
    private ComTabItem.CheckListioner mCheckListioner_delete;

    private void initBottomBarListener() {
        mCheckListioner_share = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                try {
                    String tempPath = ModuleConfig.getTempPath(the);
                    // A random UUID subfolder keeps each shared copy apart, so sharing again does
                    // not overwrite an earlier copy.
                    String tempPath_uuid = tempPath + File.separator + UUID.randomUUID();

                    FileUtil.createDir(tempPath_uuid);


                    if (mRecordBean != null && !TextUtils.isEmpty(videoPath)) {
                        List<String> paths = new ArrayList<>();

                        String oldPath = videoPath;
                        // Everything from the first dot of name_remote is dropped and sufFIX
                        // appended; for example, "clip.data" with sufFIX ".mp4" gives "clip.mp4".
                        // A null name_remote throws, and the catch below ends the share.
                        String name_new = mRecordBean.name_remote.split("\\.")[0] + mRecordBean.sufFIX;
                        String newPath;
                        if (FileUtil.checkFileExit(oldPath)) {
                            newPath = tempPath_uuid + File.separator + name_new;
                            FileUtil.copy(oldPath, newPath, 1024);
                            // The copy is shared only if it actually exists after copying.
                            if (FileUtil.checkFileExit(newPath)) {
                                paths.add(newPath);
                                ShareUtil.shareOne(the, "", null, paths);
                            }
                        }
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }

            @Override
            public void unChecked(ComTabItem item) {

            }
        };

        mCheckListioner_vissiable = null;
        mCheckListioner_delete = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                //提示
                AlertDialog.Builder builder = new AlertDialog.Builder(the);
                String photo_dialog_photoDeleteTips = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips);
                String photo_dialog_yes = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes);
                String photo_dialog_no = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no);


                builder.setMessage(photo_dialog_photoDeleteTips);

                builder.setPositiveButton(photo_dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The record is deleted off the UI thread; finish is then posted through
                        // the header view so it runs on the UI thread once the delete returns.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                                if (mRecordBean != null) {
                                    recordTable.deleteRecord(the, mRecordBean.uId);
                                }

                                findViewById(R.id.header).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                });
                            }
                        });
                        thread.start();
                    }
                });

                builder.setNegativeButton(photo_dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
            }

            @Override
            public void unChecked(ComTabItem item) {

            }
        };
    }


}
