/*
 * Plays one recorded video in an in-app VideoView with the system media controller, under a title
 * bar and above a bottom bar that offers share and delete. onCreate reads the RecordBean from the
 * "RecordBean" intent extra and keeps its video path, then inflates the layout and builds the
 * title bar, player and bottom bar in that order. currentPosition is shared by onPause and
 * onResume, so playback continues where it stopped after the screen is left. Share copies the file
 * into a fresh temp folder before passing it on, and delete asks for confirmation, removes the
 * record on a worker thread and then closes the screen on the UI thread.
 */
package com.mitezo.uti260t.video;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.mitezo.uti260t.R;
import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.config.ModuleConfig;
import com.mitezo.uti260t.language.LangHelp;
import com.mitezo.uti260t.record.RecordTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VideoPlayActy extends BaseActivity {
    private ComTitleBar mComTitleBar;
    private BottomBar_Video_Browser mBottomBar;
    private VideoView mVideoView;
    private String videoPath;
    /**
     * Playback position in milliseconds, saved in onPause and restored in onResume; it starts at
     * 0, so the first onResume seeks to the beginning.
     */
    int currentPosition;
    boolean audioAble;
    private RecordBean mRecordBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent mIntent = getIntent();
            // getSerializableExtra returns null when the extra is absent; the dereference on the
            // next line then throws, the catch prints it, and videoPath stays null for every later
            // step.
            mRecordBean = (RecordBean) mIntent.getSerializableExtra("RecordBean");
            videoPath = mRecordBean.videoPath;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The root view is kept in a variable so the status-bar insets listener is attached to it
        // before it becomes the content view.
        View rootView = View.inflate(this, R.layout._260t_acty_video_play, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(rootView);
        setContentView(rootView);


        // Must run after setContentView, since every init step looks up its container by id in the
        // inflated layout.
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
        // mVideoView is assigned inside initSystemPlayer's try block, so it is checked before each
        // use.
        if (mVideoView != null) {
            mVideoView.pause();
            // Read after pause() so the saved position matches the last frame shown.
            currentPosition = mVideoView.getCurrentPosition();
            Log.d("onPause", ">>>>>>>VideoView onPause>>>>>>>>>" + currentPosition);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            // Seek first, then start, so playback continues from the position saved in onPause
            // instead of restarting.
            mVideoView.seekTo(currentPosition);
            Log.d("onResume", ">>>>>>>VideoView onResume>>>>>>>>>" + currentPosition);
            mVideoView.start();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            // suspend() lets the VideoView release its player when the activity goes away.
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
            // When the file is missing, only a toast is shown and the VideoView gets no path.
            if (!FileUtil.checkFileExit(videoPath)) {
                ToastUtil.showShortMsg(the, "!checkFileExit");
            } else {
                MediaController mMediaController = new MediaController(this);
                mMediaController.show();
                mVideoView.setMediaController(mMediaController);
                mVideoView.setVideoPath(videoPath);
                mVideoView.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTitleBar() {
        LinearLayout ll = findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(VideoPlayActy.this);
        // -1 is MATCH_PARENT for both width and height, so the title bar fills the header
        // container.
        ll.addView(mComTitleBar.getRoot(), -1, -1);

        mComTitleBar.setTitle(" ");
        mComTitleBar.setTxt_title_sub(" ");

        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right button is sized to 30x30 dp with a 3 dp right margin, but GONE takes it out of
        // the layout, so the sizing only applies if it is later made visible.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_right().getLayoutParams();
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

    //=================================================================底部栏
    private void initBottomBar(boolean isAttach) {
        // The bar and its listeners are built once; later calls only detach the same root view
        // and, if asked, attach it again.
        if (mBottomBar == null) {
            mBottomBar = new BottomBar_Video_Browser(this);
            initBottomBarListener();
            // initBottomBarListener must run first because the field values are passed here; the
            // visibility tab gets null.
            mBottomBar.setCheckListioner(mCheckListioner_share, mCheckListioner_vissiable, mCheckListioner_delete);
        }
        // Detaching first keeps the root from having two parents, which addView would reject with
        // an IllegalStateException.
        LayoutUtil.removeView(mBottomBar.getRoot());

        if (isAttach) {
            LinearLayout mLayout = (LinearLayout) findViewById(R.id.bottom);
            mLayout.addView(mBottomBar.getRoot(), -1, -1);
        }

    }

    private void initBottomBarListener() {
        mCheckListioner_share = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem mComTabVibe) {
                try {
                    // Each share gets its own UUID-named folder under the temp path, so repeated
                    // shares never overwrite an earlier copy.
                    String path = ModuleConfig.getTempPath(the) + File.separator + UUID.randomUUID();
                    FileUtil.createDir(path);
                    if (mRecordBean != null) {
                        if (!TextUtils.isEmpty(videoPath)) {
                            List<String> lt = new ArrayList<>();
                            String target = videoPath;
                            // The name is name_remote up to its first dot plus sufFIX; for example
                            // "rec_01.dat" with sufFIX ".mp4" gives "rec_01.mp4". A name without a
                            // dot is used whole.
                            String a = mRecordBean.name_remote.split("\\.")[0] + mRecordBean.sufFIX;
                            if (FileUtil.checkFileExit(target)) {
                                String _p = path + File.separator + a;
                                // The share runs only if the copy exists afterwards; any exception
                                // along the way is printed and nothing is shared.
                                FileUtil.copy(target, _p, 1024);
                                if (FileUtil.checkFileExit(_p)) {
                                    lt.add(_p);
                                    ShareUtil.shareOne(the, "", null, lt);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void unChecked(ComTabItem mComTabVibe) {
            }
        };
        mCheckListioner_vissiable = null;
        mCheckListioner_delete = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem mComTabVibe) {
                AlertDialog.Builder builder = new AlertDialog.Builder(the);
                String tipInfo = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips);
                String yes = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes);
                String no = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no);
                builder.setMessage(tipInfo);
                builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // start() executes the Runnable on a background thread, so the delete
                        // does not block the dialog's onClick.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the worker thread. With a null mRecordBean nothing is
                                // deleted, but the screen still closes.
                                RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                                if (mRecordBean != null) {
                                    mRecordTable.deleteRecord(the, mRecordBean.uId);
                                }
                                // Posting through a view's handler runs finish() on the UI thread
                                // once the delete has returned.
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
                builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
            }

            @Override
            public void unChecked(ComTabItem mComTabVibe) {
            }
        };
    }

    /**
     * Set by initBottomBarListener and null until initBottomBar first runs.
     */
    private ComTabItem.CheckListioner mCheckListioner_share;

    private ComTabItem.CheckListioner mCheckListioner_vissiable;

    private ComTabItem.CheckListioner mCheckListioner_delete;

}
