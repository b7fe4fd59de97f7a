/*
 * Plays one recorded video inside the activity with a VideoView and a MediaController, and offers
 * share and delete actions from a bottom bar. The RecordBean passed in the intent under
 * "RecordBean" supplies the video path, the naming data used when sharing, and the uId used when
 * deleting. onPause stores the playback position, onResume seeks back to it and restarts, and
 * onDestroy suspends the view. Sharing first copies the video into a new temporary folder under a
 * derived name and then hands it to ShareUtil. Deleting asks for confirmation, removes the record
 * on a worker thread and then closes the activity.
 */
package com.mitezo.uti260bj.video;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.Uri;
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
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.bean.RecordBean;
import com.mitezo.uti260bj.config.ModuleConfig;
import com.mitezo.uti260bj.language.LangHelp;
import com.mitezo.uti260bj.record.RecordTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VideoPlayActy extends BaseActivity {

    private VideoView mVideoView;
    private String videoPath;
    private ComTitleBar mComTitleBar;

    boolean audioAble;
    private BottomBar_Video_Browser mBottomBar;
    private RecordBean mRecordBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A missing extra gives null here, and the field access throws. The catch leaves
            // videoPath null, and initSystemPlayer later runs its file check on that null value.
            mRecordBean = (RecordBean) getIntent().getSerializableExtra("RecordBean");
            videoPath = mRecordBean.videoPath;
        } catch (Exception e) {
            e.printStackTrace();
        }

        View rootView = View.inflate(this, R.layout._260bj_acty_video_play, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(rootView);
        setContentView(rootView);
        // initView has to follow setContentView, because its helpers look up header, videoView and
        // bottom in the inflated layout.
        initView();
    }

    private void initView() {
        initTitleBar();
        initSystemPlayer();
        initBottomBar(true);
    }

    /**
     * Playback position in milliseconds, saved by onPause. It starts at 0, so the first onResume
     * after onCreate seeks to the beginning and starts again.
     */
    int currentPosition;

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
            // Pausing before reading the position records the exact point where playback stopped,
            // which onResume restores.
            currentPosition = mVideoView.getCurrentPosition();
            Log.d("onPause", ">>>>>>>VideoView onPause>>>>>>>>>" + currentPosition);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            // Seeking before start makes playback continue from the saved point instead of where
            // the view would otherwise begin.
            mVideoView.seekTo(currentPosition);
            Log.d("onResume", ">>>>>>>VideoView onResume>>>>>>>>>" + currentPosition);
            mVideoView.start();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mVideoView != null) {
            // Releases the view's player resources when the activity goes away; the view object
            // itself stays assigned.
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
            // On a missing file the view gets no source, but mVideoView is already assigned, so
            // the lifecycle methods still call pause, seekTo and start on it.
            if (!FileUtil.checkFileExit(videoPath)) {
                ToastUtil.showShortMsg(the, "!checkFileExit");
                return;
            }
            MediaController controller = new MediaController(this);
            controller.show();
            mVideoView.setMediaController(controller);
            // The playback URI comes from the same ShareUtil helper used for sharing, not from a
            // plain file path.
            Uri uri = ShareUtil.getShareFileUri(the, videoPath);
            mVideoView.setVideoURI(uri);
            mVideoView.start();

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    private void initTitleBar() {

        LinearLayout header = (LinearLayout) this.findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(this);
        // -1 is MATCH_PARENT, so the title bar fills the header in both directions.
        header.addView(mComTitleBar.getRoot(), -1, -1);
        mComTitleBar.setTitle(" ");
        mComTitleBar.setTxt_title_sub(" ");

        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The cast requires the right button to sit in a RelativeLayout. It is sized to 30dp
        // square with a 3dp margin, but is then hidden and given an empty handler, so only the
        // back button is usable.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_right().getLayoutParams();
        params.height = DeviceUtil.dip2px(this, 30);
        params.width = DeviceUtil.dip2px(this, 30);
        params.rightMargin = DeviceUtil.dip2px(this, 3);

        mComTitleBar.getBtn_right().setVisibility(View.GONE);
        mComTitleBar.getBtn_right().setText("");

        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    private void initBottomBar(boolean focusAble) {
        // The bar and its listeners are built only once. initBottomBarListener must run before
        // setCheckListioner, because it assigns the three fields passed there.
        if (mBottomBar == null) {
            mBottomBar = new BottomBar_Video_Browser(this);
            initBottomBarListener();
            mBottomBar.setCheckListioner(mCheckListioner_share, mCheckListioner_vissiable, mCheckListioner_delete);
        }
        // The root is detached from any parent first, so it can be added again without the
        // "already has a parent" error. With focusAble false, the bar is only removed.
        LayoutUtil.removeView(mBottomBar.getRoot());
        if (focusAble) {
            LinearLayout bottom = (LinearLayout) findViewById(R.id.bottom);
            bottom.addView(mBottomBar.getRoot(), -1, -1);
        }
    }

    private ComTabItem.CheckListioner mCheckListioner_share, mCheckListioner_vissiable, mCheckListioner_delete;

    private void initBottomBarListener() {
        mCheckListioner_share = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                try {
                    // Each tap makes a new random folder, and it is created before the bean and
                    // path are checked, so a share that does nothing can still leave an empty
                    // folder behind.
                    String shareRootPath = ModuleConfig.getTempPath(the) + File.separator + UUID.randomUUID();
                    FileUtil.createDir(shareRootPath);
                    if (mRecordBean != null && !TextUtils.isEmpty(videoPath)) {
                        List<String> shareFiles = new ArrayList<>();
                        String _filePath = videoPath;
                        // The shared name is the part of name_remote before its first dot,
                        // followed by sufFIX. For example, "rec01.mp4" with a sufFIX of ".mp4"
                        // gives "rec01.mp4". A name with no dot is used whole.
                        String _fileName_pre = mRecordBean.name_remote.split("\\.")[0];
                        String _ext = mRecordBean.sufFIX;
                        String _fileName_share_pre = _fileName_pre + _ext;
                        if (FileUtil.checkFileExit(_filePath)) {
                            //有文件
                            String _file_shareTarget = shareRootPath + File.separator + _fileName_share_pre;
                            // The copy is checked for existence before sharing, so a failed copy
                            // silently shares nothing.
                            FileUtil.copy(_filePath, _file_shareTarget, 1024);
                            if (FileUtil.checkFileExit(_file_shareTarget)) {
                                shareFiles.add(_file_shareTarget);
                                ShareUtil.shareOne(the, "", null, shareFiles);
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
        // No handler is given for the visibility tab.
        mCheckListioner_vissiable = null;
        mCheckListioner_delete = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {

                AlertDialog.Builder builder = new AlertDialog.Builder(the);
                String msg_dialog_deleteTips = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips);
                String photo_dialog_yes = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes);
                String photo_dialog_no = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no);

                builder.setMessage(msg_dialog_deleteTips);
                builder.setPositiveButton(photo_dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The table deletion runs on a new thread, off the main thread. finish is
                        // posted through the header view so that it runs back on the main thread.
                        // The activity closes even when mRecordBean is null and nothing was
                        // deleted.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                RecordTable table = new RecordTable(ModuleConfig.getLocalPath(the));
                                if (mRecordBean != null) {
                                    table.deleteRecord(the, mRecordBean.uId);
                                }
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
                // The negative button only dismisses the dialog; nothing is changed.
                builder.setNegativeButton(photo_dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();

            }

            @Override
            public void unChecked(ComTabItem comTabItem) {

            }
        };
    }

}
