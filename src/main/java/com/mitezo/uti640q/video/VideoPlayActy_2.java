/*
 * Plays one recorded video with an ExoPlayer instance shown in a PlayerView, under the same title
 * bar and share/delete bottom bar layout, and also offers two static helpers that hand a video
 * path to an outside player through a view intent. onCreate reads the "RecordBean" extra, builds
 * the views, then sets up the player. A background thread posts the player setup back to the UI
 * thread while a progress dialog is shown. onPause stores the player's playWhenReady in
 * playOnResume and pauses; onResume reapplies it, and onDestroy releases the player and detaches
 * it from the view. Sharing copies the file into a random temp folder before sharing it, and
 * deleting removes the record on a background thread before finishing.
 */
package com.mitezo.uti640q.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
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

public class VideoPlayActy_2 extends BaseActivity {

    private PlayerView mVideoView;
    private String videoPath;
    int currentPosition;
    /**
     * Whether playback should run after a resume; it starts true, and onPause overwrites it with
     * the player's playWhenReady, so a video the user paused stays paused when the screen comes
     * back.
     */
    boolean playOnResume = true;
    boolean audioAble;


    /**
     * Record from the launching intent; it stays null when the extra is missing, which the share
     * and delete handlers check.
     */
    private RecordBean mRecordBean;
    private ComTitleBar mComTitleBar;
    private BottomBar_Video_Browser mBottomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // With no extra the cast gives null and reading videoPath throws; the catch leaves
            // videoPath null, and the file check in initSystemPlayer then stops player creation.
            mRecordBean = (RecordBean) getIntent().getSerializableExtra("RecordBean");
            videoPath = mRecordBean.videoPath;
        } catch (Exception e) {
            e.printStackTrace();
        }

        View view = View.inflate(this, R.layout._640q_acty_video_play_2, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(view);
        setContentView(view);
        // initView must run before initSystemPlayer, because the posted player setup uses
        // mComTitleBar and mVideoView, which initView assigns.
        initView();
        initSystemPlayer();
    }

    private void initView() {
        mVideoView = findViewById(R.id.videoView_2);
        initTitleBar();
        initBottomBar(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            // The player is null when the file was missing or when the posted setup has not run
            // yet, and pausing is then skipped.
            if (mVideoView.getPlayer() != null) {
                playOnResume = mVideoView.getPlayer().getPlayWhenReady();
                // Setting playWhenReady to false pauses without releasing, so the player keeps its
                // own position and currentPosition is not needed here.
                mVideoView.getPlayer().setPlayWhenReady(false);
            }
            Log.d("onPause", ">>>>>>>VideoView onPause>>>>>>>>>" + currentPosition);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mVideoView != null) {
            if (mVideoView.getPlayer() != null) {
                // If no player exists yet this does nothing; the setup itself starts playback with
                // playWhenReady true.
                mVideoView.getPlayer().setPlayWhenReady(playOnResume);
            }
            Log.d("onResume", ">>>>>>>VideoView onResume>>>>>>>>>" + currentPosition);

        }
    }

    @Override
    public void onDestroy() {
        // The player is released before super.onDestroy; the cast relies on the view holding only
        // the SimpleExoPlayer built in initSystemPlayer, and clearing it leaves the view no
        // reference to the released instance.
        if (mVideoView != null && mVideoView.getPlayer() != null) {
            ((SimpleExoPlayer) mVideoView.getPlayer()).release();
            mVideoView.setPlayer(null);
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    private void initSystemPlayer() {


        // On a missing file, a toast is shown and no player is ever created, so every player null
        // check in the lifecycle methods skips its work.
        if (!FileUtil.checkFileExit(videoPath)) {
            ToastUtil.showShortMsg(the, "!checkFileExit");
            return;
        }

        // The dialog is dismissed as the first step of the posted setup; the thread does no work
        // itself and only posts that setup to the title bar root, so the player is built and bound
        // on the UI thread.
        showProgressDialog(true, "....");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mComTitleBar.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            showProgressDialog(false, "....");

                            //实例化SimpleExoPlayer
                            SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(the);
                            // The player is bound to the view before it is prepared, so the view
                            // shows the video once the first frames decode.
                            mVideoView.setPlayer(player);
                            //实例化DefaultDataSourceFactory
                            DefaultDataSourceFactory dataSourceFactory =
                                    new DefaultDataSourceFactory(the, Util.getUserAgent(the, "com.mitezo.thermal_link"));
                            //实例化ProgressiveMediaSource
                            ProgressiveMediaSource videoSource =
                                    new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoPath));
                            // Uri.parse of a plain path gives a Uri with no scheme, which
                            // ExoPlayer's default data source reads as a local file.
                            player.prepare(videoSource);

                            // Playback begins by itself as soon as preparation finishes.
                            player.setPlayWhenReady(true);

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();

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


        // The cast relies on the right button sitting in a RelativeLayout in ComTitleBar; it is
        // sized to 30 dp square, then hidden, with a click handler that does nothing.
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
     * The bar and its listeners are created once; each call detaches the root through LayoutUtil
     * before re-adding it, so it is never added while it still has a parent.
     */
    private void initBottomBar(boolean isShow) {

        if (mBottomBar == null) {
            mBottomBar = new BottomBar_Video_Browser(this);

            // The listeners must be built before setCheckListioner, or the bar would get null
            // fields.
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
     * Callbacks for the bar's share, second and delete tabs; the second is set to null.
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
                    // A fresh UUID subfolder per share keeps a new copy from overwriting an
                    // earlier one.
                    String tempPath_uuid = tempPath + File.separator + UUID.randomUUID();

                    FileUtil.createDir(tempPath_uuid);


                    if (mRecordBean != null && !TextUtils.isEmpty(videoPath)) {
                        List<String> paths = new ArrayList<>();

                        String oldPath = videoPath;
                        // The part of name_remote from its first dot is dropped and sufFIX added;
                        // "clip.data" with ".mp4" becomes "clip.mp4". A null name_remote throws,
                        // and the catch ends the share.
                        String name_new = mRecordBean.name_remote.split("\\.")[0] + mRecordBean.sufFIX;
                        String newPath;
                        if (FileUtil.checkFileExit(oldPath)) {
                            newPath = tempPath_uuid + File.separator + name_new;
                            FileUtil.copy(oldPath, newPath, 1024);
                            // The copy is shared only if it exists after copying.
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
                        // The record is deleted off the UI thread; finish is posted through the
                        // header view so it runs on the UI thread after the delete returns.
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


    /**
     * The MIME subtype comes from the lowercased extension; "/sdcard/A.MOV" gives
     * "video/quicktime", while an unlisted extension leaves the type as just "video/". The path is
     * parsed as is, and any failure, such as no app handling the intent, is caught and printed.
     */
    public static void playVideo(Context mContext, String videoPath) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            String type = "";
            if (videoPath.toLowerCase().endsWith(".mp4")) {
                type = "mp4";
            } else if (videoPath.toLowerCase().endsWith(".3gp")) {
                type = "3gpp";
            } else if (videoPath.toLowerCase().endsWith(".mov")) {
                type = "quicktime";
            } else if (videoPath.toLowerCase().endsWith(".wmv")) {
                type = "x-ms-wmv";
            } else if (videoPath.toLowerCase().endsWith(".avi")) {
                type = "avi";
            }
            Log.d("playVideo", ">>>>>>>>>>>>>>>>playVideo>>>>" + type);
            intent.setDataAndType(Uri.parse(videoPath), "video/" + type);
            mContext.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * From Android N onward, a content Uri is built through FileProvider with authority package
     * name plus ".fileProvider2", which must match a provider in the manifest or getUriForFile
     * throws; older versions get a file Uri. Nothing in this method catches exceptions, so they
     * reach the caller.
     */
    public static void playVideo_2(Context mContext, String videoPath) {
        //调用系统自带的播放器
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(videoPath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider2", file);

        } else {
            uri = Uri.fromFile(file);
        }
        String type = "";
        // Same extension-to-subtype mapping as playVideo; an unlisted extension leaves the type as
        // "video/".
        if (videoPath.toLowerCase().endsWith(".mp4")) {
            type = "mp4";
        } else if (videoPath.toLowerCase().endsWith(".3gp")) {
            type = "3gpp";
        } else if (videoPath.toLowerCase().endsWith(".mov")) {
            type = "quicktime";
        } else if (videoPath.toLowerCase().endsWith(".wmv")) {
            type = "x-ms-wmv";
        } else if (videoPath.toLowerCase().endsWith(".avi")) {
            type = "avi";
        }


        // NEW_TASK lets this start from a non-activity Context, and CLEAR_TASK clears the task the
        // viewer opens in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The read grant lets the receiving player open the FileProvider content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.setDataAndType(uri, "video/" + type);
        mContext.startActivity(intent);
    }
}
