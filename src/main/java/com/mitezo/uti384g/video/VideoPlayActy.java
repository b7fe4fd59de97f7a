/*
 * Plays one recorded video with the system VideoView and offers sharing and deleting that record
 * from a bottom bar. onCreate reads a RecordBean from the intent extra "RecordBean" and takes its
 * videoPath. It then inflates the layout and builds the title bar, the player and the bottom bar
 * in that order. The playback position is kept in currentPosition across pause and resume. Sharing
 * copies the video into a fresh temp folder before handing it to ShareUtil, and deleting removes
 * the record on a worker thread after confirmation, then closes the screen.
 */
package com.mitezo.uti384g.video;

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
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.uti384g.R;
import com.mitezo.uti384g.bean.RecordBean;
import com.mitezo.uti384g.common.ModuleConfig_384G;
import com.mitezo.uti384g.language.LangHelp;
import com.mitezo.uti384g.record.RecordTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 视频播放
 */
public class VideoPlayActy extends BaseActivity {
    /**
     * File to play; stays null when reading the extra fails, because the failure is only printed.
     */
    private String videoPath;
    private RecordBean mRecordBean;
    private ComTitleBar mComTitleBar;
    /**
     * Playback position in milliseconds, saved by onPause and restored by onResume; 0 until the
     * first pause.
     */
    int currentPosition;
    boolean audioAble;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing extra gives null and the field read throws, and a wrong type throws
            // ClassCastException; both land in the catch and leave videoPath null.
            mRecordBean = (RecordBean) this.getIntent().getSerializableExtra("RecordBean");
            videoPath = mRecordBean.videoPath;
        } catch (Exception e) {
            e.printStackTrace();
        }

        View root = View.inflate(VideoPlayActy.this, R.layout.m384g_acty_video_play, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(root);
        // The content view must be set before initView, because every init step looks up its views
        // with findViewById.
        setContentView(root);

        initView();
    }

    //别忘了在onDestroy中释放。
    @Override
    protected void onPause() {
        super.onPause();

        if (mVideoView != null) {
            mVideoView.pause();
            // Read after pausing, so the saved value is the point where playback stopped.
            currentPosition = mVideoView.getCurrentPosition();
            Log.d("onPause", ">>>>>>>VideoView onPause>>>>>>>>>" + currentPosition);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            // On the first resume after onCreate, currentPosition is still 0, so this seeks to the
            // start of the video that initSystemPlayer already started. After a pause at 12500 ms,
            // playback resumes from 12500.
            mVideoView.seekTo(currentPosition);
            Log.d("onResume", ">>>>>>>VideoView onResume>>>>>>>>>" + currentPosition);
            mVideoView.start();
        }
    }

    private void initView() {
        initTitleBar();

        // Title bar first, then the player, then the bottom bar; passing true attaches the bar to
        // the bottom container.
        initSystemPlayer();

        initBottomBar(true);
    }

    private VideoView mVideoView;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            // suspend releases the player's media resources; nothing restarts the view afterwards.
            mVideoView.suspend();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Attaches a MediaController for the on-screen transport controls, points the view at
     * videoPath and starts playback at once. Any exception is printed and the screen stays without
     * playback.
     */
    private void initSystemPlayer() {
        try {
            //videoview
            mVideoView = (VideoView) findViewById(R.id.videoView);

            // mediaController
            MediaController mMediaController = new MediaController(this);
            mMediaController.show();
            mVideoView.setMediaController(mMediaController);

            mVideoView.setVideoPath(videoPath);

            mVideoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the header with blank titles and a back button that finishes the activity. The right
     * button is sized to 30 dp square with a 3 dp right margin but then set GONE, so it takes no
     * space.
     */
    private void initTitleBar() {
        // 标题栏
        LinearLayout lay_header = findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(this);
        lay_header.addView(mComTitleBar.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        mComTitleBar.setTitle(" ");
        mComTitleBar.setTxt_title_sub(" ");

        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        // The cast holds only if the button's parent is a RelativeLayout; the params object is
        // changed in place.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_right().getLayoutParams();
        layoutParams.height = DeviceUtil.dip2px(VideoPlayActy.this, 30);
        layoutParams.width = DeviceUtil.dip2px(VideoPlayActy.this, 30);
        layoutParams.rightMargin = DeviceUtil.dip2px(VideoPlayActy.this, 3);

        mComTitleBar.getBtn_right().setVisibility(View.GONE);

        mComTitleBar.getBtn_right().setText("");
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
    }

    private BottomBar_Video_Browser mBottomBar;
    /**
     * Handlers for the three bottom-bar tabs. initBottomBarListener creates them before they are
     * handed to the bar, and the visibility one stays null.
     */
    private ComTabItem.CheckListioner mCheckListioner_share;
    private ComTabItem.CheckListioner mCheckListioner_vissiable;
    private ComTabItem.CheckListioner mCheckListioner_delete;


    /**
     * Creates the bottom bar once and keeps it in mBottomBar; later calls reuse it. creat decides
     * whether the bar goes back into the bottom container or stays detached.
     */
    private void initBottomBar(boolean creat) {
        if (mBottomBar == null) {
            mBottomBar = new BottomBar_Video_Browser(VideoPlayActy.this);

            // Must run before setCheckListioner, which receives the current field values; in the
            // other order the bar would get three nulls.
            initBottomBarListener();
            mBottomBar.setCheckListioner(mCheckListioner_share, mCheckListioner_vissiable, mCheckListioner_delete);

        }

        // Detaching first lets the same bar be added again, since Android refuses to add a view
        // that already has a parent.
        LayoutUtil.removeView(mBottomBar.getRoot());

        if (creat) {
            LinearLayout lay_bottomBar = findViewById(R.id.bottom);
            lay_bottomBar.addView(mBottomBar.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
    }

    private void initBottomBarListener() {

        mCheckListioner_share = new ComTabItem.CheckListioner() {
            @Override
            public void unChecked(ComTabItem comTabItem) {
            }

            @Override
            public void onChecked(ComTabItem comTabItem) {
                try {

                    // A new UUID folder for each share keeps copies from colliding: temp path T
                    // gives T/<random uuid>.
                    String dir = ModuleConfig_384G.getTempPath(the) + File.separator + UUID.randomUUID();
                    FileUtil.createDir(dir);

                    if (mRecordBean != null && !TextUtils.isEmpty(videoPath)) {

                        List<String> filepahts = new ArrayList<>();
                        String resouce = videoPath;
                        // The shared file keeps the remote name's part before the first dot and
                        // gets an .mp4 extension: "clip_01.avi" becomes "clip_01.mp4", and
                        // "a.b.mp4" becomes "a.mp4".
                        String name = mRecordBean.name_remote.split("\\.")[0];
                        name = name + ".mp4";
                        if (FileUtil.checkFileExit(resouce)) {

                            String tarfile = dir + File.separator + name;

                            FileUtil.copy(resouce, tarfile, 1024);

                            // Shares only when the copy exists, so a failed copy sends nothing.
                            if (FileUtil.checkFileExit(tarfile)) {
                                filepahts.add(tarfile);
                                ShareUtil.shareOne(the, "", null, filepahts);
                            }
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The visibility tab gets no handler; null is passed to the bottom bar.
        mCheckListioner_vissiable = null;

        mCheckListioner_delete = new ComTabItem.CheckListioner() {
            @Override
            public void unChecked(ComTabItem item) {
            }

            @Override
            public void onChecked(ComTabItem item) {

                // Asks for confirmation with texts looked up by language key; only the positive
                // button deletes.
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(the);
                String tips = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips);
                String yes = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes);
                String no = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no);
                alertBuilder.setMessage(tips);

                alertBuilder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                        // Deletion runs off the main thread and removes the record by uId from the
                        // table stored under the module's local path.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                RecordTable table = new RecordTable(ModuleConfig_384G.getLocalPath(the));
                                if (mRecordBean != null) {
                                    table.deleteRecord(the, mRecordBean.uId);
                                }

                                // Posting through a view of this activity brings finish back to
                                // the main thread after the delete call has returned.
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
                // Empty handler: the dialog closes and nothing changes.
                alertBuilder.setNegativeButton(no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });

                AlertDialog alertDialog = alertBuilder.create();
                alertDialog.show();

            }
        };

    }
}
