/*
 * Shows a recorded video's actions without an embedded player and opens the file in an external
 * app. onCreate reads the RecordBean extra and builds the title bar, the bottom bar and an "open
 * with another app" button. It then checks that the file exists and labels the button from the
 * language table. The button calls playVideo_byOther, which wraps the file in a content URI on
 * newer Android versions and shows a system chooser. The share and delete actions behave like the
 * in-app player screen: share copies the file to a temporary folder, and delete removes the
 * database record on a worker thread before finishing. The lifecycle overrides only call their
 * super methods, because no playback state is held here.
 */
package com.mitezo.uti165bj.video;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.mitezo.common.BaseActivity;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.ShareUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.ComClickListener;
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

public class VideoPlayActy_2 extends BaseActivity {

    /**
     * Looked up in initView, so it is null until initView has run.
     */
    Button btn_open;

    boolean audioAble;

    private ComTitleBar mComTitleBar;

    private RecordBean mRecordBean;
    private String videoPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A missing or wrong extra is caught and leaves mRecordBean and videoPath null. The
            // open button then passes null to playVideo_byOther, where new File(null) throws.
            mRecordBean = (RecordBean) getIntent().getSerializableExtra("RecordBean");
            videoPath = mRecordBean.videoPath;
        } catch (Exception e) {
            e.printStackTrace();
        }

        View rootView = View.inflate(this, R.layout._165bj_acty_video_play_2, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(rootView);
        this.setContentView(rootView);

        // initView must run before the button's text is set because it is what assigns btn_open.
        initView();

        initSystemPlayer();
        // The button label is looked up by language key with argument 2.
        btn_open.setText(LangHelp.getValueByKey(this.the, 2, LangKey_Com.openByOtherApp));
    }

    private void initView() {
        btn_open = (Button) findViewById(R.id.btn_open);


        initTitleBar();

        initBottomBar(true);

        // 用其他应用打开视频
        btn_open.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // A single click opens the current videoPath in an external player.
                playVideo_byOther(the, videoPath);
            }

            // Rapid repeat clicks, as detected by ComClickListener, are ignored so the chooser
            // does not open twice.
            @Override
            protected void onFastClick(View view) {
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    private void initSystemPlayer() {
        // Only warns with a toast when the file is missing; nothing is played on this screen.
        if (!FileUtil.checkFileExit(videoPath)) {
            ToastUtil.showShortMsg(the, "!checkFileExit");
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


    private void initBottomBar(boolean enable) {
        if (mBottomBar == null) {
            mBottomBar = new BottomBar_Video_Browser(this);
            initBottomBarListener();

            mBottomBar.setCheckListioner(
                    mCheckListioner_share,
                    mCheckListioner_vissiable,
                    mCheckListioner_delete);
        }

        // The bar is detached before re-adding, because adding a view that already has a parent
        // throws IllegalStateException.
        LayoutUtil.removeView(mBottomBar.getRoot());
        if (enable) {
            LinearLayout bottomlayout = findViewById(R.id.bottom);
            bottomlayout.addView(mBottomBar.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }

    }

    private ComTabItem.CheckListioner mCheckListioner_share;
    private ComTabItem.CheckListioner mCheckListioner_vissiable;
    private ComTabItem.CheckListioner mCheckListioner_delete;


    private void initBottomBarListener() {
        mCheckListioner_share = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view) {
                try {
                    // A new UUID-named folder per share keeps copies from colliding with earlier
                    // shares.
                    String tempPath = ModuleConfig.getTempPath(VideoPlayActy_2.this.the) + File.separator + UUID.randomUUID();
                    FileUtil.createDir(tempPath);
                    if (mRecordBean != null && !TextUtils.isEmpty(videoPath)) {

                        List<String> listPath = new ArrayList<>();//分享列表

                        String path = videoPath;//源文件

                        // Keeps only the part of name_remote before its first dot and appends
                        // sufFIX. A name without a dot is used whole, followed by the suffix.
                        String fileName2 = mRecordBean.name_remote.split("\\.")[0] + mRecordBean.sufFIX;

                        if (FileUtil.checkFileExit(path)) {
                            String dstPath = tempPath + File.separator + fileName2;
                            // Only a copy that is confirmed to exist after copying is passed to
                            // the share sheet.
                            FileUtil.copy(path, dstPath, 1024);
                            if (FileUtil.checkFileExit(dstPath)) {
                                listPath.add(dstPath);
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


        // No listener is set for the middle tab.
        mCheckListioner_vissiable = null;


        mCheckListioner_delete = new ComTabItem.CheckListioner() {

            @Override
            public void onChecked(ComTabItem view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(the);
                String msg = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips);
                String yes = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes);
                String no = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no);

                builder.setMessage(msg);
                builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The delete runs off the UI thread, so the database work does not block
                        // the dialog callback.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String dataBasePath = ModuleConfig.getLocalPath(the);
                                RecordTable mRecordTable = new RecordTable(dataBasePath);
                                if (mRecordBean != null) {
                                    mRecordTable.deleteRecord(the, mRecordBean.uId);
                                }
                                // After the delete, finish() is posted through the header view so
                                // it runs on the UI thread.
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


    public static void playVideo(Context mContext, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // An extension not in the list leaves this empty, so the type becomes the bare
            // "video/".
            String mimeType = "";
            // Extensions are compared in lower case, so "A.MP4" matches ".mp4". Only the final
            // suffix of the string counts.
            if (url.toLowerCase().endsWith(".mp4")) {
                mimeType = "mp4";
            } else if (url.toLowerCase().endsWith(".3gp")) {
                mimeType = "3gpp";
            } else if (url.toLowerCase().endsWith(".mov")) {
                mimeType = "quicktime";
            } else if (url.toLowerCase().endsWith(".wmv")) {
                mimeType = "x-ms-wmv";
            } else if (url.toLowerCase().endsWith(".avi")) {
                mimeType = "avi";
            }
            Log.d("playVideo", ">>>>>>>>>>>>>>>>playVideo>>>>" + mimeType);
            // The string is parsed as a URI as given, with no FileProvider wrapping, so it suits
            // URLs or URIs rather than raw file paths.
            intent.setDataAndType(Uri.parse(url), "video/" + mimeType);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void playVideo_byOther(Context context, String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(fileName);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider2", file);
        } else {
            //7.0以下
            uri = Uri.fromFile(file);
        }

        // The same extension-to-subtype mapping as playVideo. For example, "/x/a.MOV" gives
        // "video/quicktime", and an unknown extension gives "video/".
        String mimeType = "";
        if (fileName.toLowerCase().endsWith(".mp4")) {
            mimeType = "mp4";
        } else if (fileName.toLowerCase().endsWith(".3gp")) {
            mimeType = "3gpp";
        } else if (fileName.toLowerCase().endsWith(".mov")) {
            mimeType = "quicktime";
        } else if (fileName.toLowerCase().endsWith(".wmv")) {
            mimeType = "x-ms-wmv";
        } else if (fileName.toLowerCase().endsWith(".avi")) {
            mimeType = "avi";
        }

        // NEW_TASK is added because the context may not be an activity, and CLEAR_TASK is added
        // together with it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without the read grant, the chosen app could not open the content URI built above.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "video/" + mimeType);
        // Always shows the system chooser, with an empty title. Unlike playVideo, nothing here is
        // caught, so an exception from FileProvider or startActivity reaches the caller.
        context.startActivity(Intent.createChooser(intent, ""));
    }


}
