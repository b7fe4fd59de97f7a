/*
 * Shows a recorded video's screen without an in-app player. A button hands the file to another app
 * through a chooser, and the bottom bar offers share and delete actions for the record. onCreate
 * reads the RecordBean extra, inflates the layout, runs initView, then initSystemPlayer, which
 * only shows a toast when the file is missing. The share listener copies the file into a new temp
 * folder and shares the copy. The delete listener confirms, deletes on a worker thread and
 * finishes on the UI thread. Two static helpers map the file extension to a video MIME subtype and
 * start an ACTION_VIEW intent.
 */
package com.mitezo.uti260e.video;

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
import android.view.ViewGroup;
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
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.bean.RecordBean;
import com.mitezo.uti260e.config.ModuleConfig;
import com.mitezo.uti260e.language.LangHelp;
import com.mitezo.uti260e.record.RecordTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VideoPlayActy_2 extends BaseActivity {
    private RecordBean mRecordBean;
    private ComTabItem.CheckListioner mCheckListioner_share, mCheckListioner_vissiable, mCheckListioner_delete;

    private BottomBar_Video_Browser mBottomBar;
    private ComTitleBar mComTitleBar;


    /**
     * Found in initView; its click opens the video in an external app through playVideo_byOther.
     */
    Button btn_open;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        try {
            mRecordBean = (RecordBean) getIntent().getSerializableExtra("RecordBean");
            // If the extra is missing, this throws and the catch leaves mRecordBean and videoPath
            // null.
            videoPath = mRecordBean.videoPath;

        } catch (Exception e) {
            e.printStackTrace();
        }


        View layout = View.inflate(this, R.layout._260e_acty_video_play_2, null);

        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(layout);


        setContentView(layout);


        initView();


        // Runs after initView, so the title and bottom bars are in place before any toast appears.
        initSystemPlayer();
    }

    private void initView() {

        btn_open = findViewById(R.id.btn_open);


        initTitleBar();


        initBottomBar(true);


        // Only onSingleClick acts. onFastClick is left empty, so clicks that ComClickListener
        // routes there do nothing.
        btn_open.setOnClickListener(new ComClickListener() {
            @Override
            protected void onFastClick(View v) {

            }

            @Override
            protected void onSingleClick(View v) {


                // The raw file path is passed on; playVideo_byOther turns it into a content or
                // file URI, depending on the Android version.
                playVideo_byOther(the, videoPath);


            }
        });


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

        // The params are set to 30 dp square with a 3 dp right margin, converted for this device.
        // The button is then hidden with GONE.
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
     * The bar is created once. initBottomBarListener fills the listener fields before they are
     * handed to the bar, and the bar is detached before being re-added, because addView rejects a
     * view that already has a parent.
     */
    private void initBottomBar(boolean isShow) {
        if (mBottomBar == null) {
            mBottomBar = new BottomBar_Video_Browser(this);

            initBottomBarListener();
            mBottomBar.setCheckListioner(mCheckListioner_share, mCheckListioner_vissiable, mCheckListioner_delete);

        }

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


                    // Each share gets its own UUID-named folder under the temp path, so copies
                    // never collide.
                    String projectPath = ModuleConfig.getTempPath(the) + File.separator + UUID.randomUUID();
                    FileUtil.createDir(projectPath);

                    if (mRecordBean == null)
                        return;
                    if (TextUtils.isEmpty(videoPath))
                        return;

                    List<String> fileArr = new ArrayList<>();


                    String path_source1 = videoPath;
                    // Keeps the part of name_remote before its first dot and adds sufFIX. For
                    // example, "abc.dat" plus ".mp4" becomes "abc.mp4".
                    String name1 = mRecordBean.name_remote.split("\\.")[0] + mRecordBean.sufFIX;

                    if (FileUtil.checkFileExit(path_source1)) {
                        String path_dest1 = projectPath + File.separator + name1;
                        FileUtil.copy(path_source1, path_dest1, 1024);
                        // Shares only when the copy is actually on disk.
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
                        // RecordTable.deleteRecord runs off the UI thread. finish() is posted
                        // through the header view so that it runs back on the main thread.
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


    /**
     * Only checks that the file exists. No player is set up on this screen, and playback happens
     * only through the open button.
     */
    private void initSystemPlayer() {
        if (!FileUtil.checkFileExit(videoPath)) {
            ToastUtil.showShortMsg(the, "!checkFileExit");

        }

    }


    boolean audioAble;


    /**
     * The extension is matched case-insensitively, so "clip.MOV" is sent with type
     * "video/quicktime".
     * The path is parsed as given, so it must already be a URI string. Any failure, including no
     * app to handle the intent, is only logged.
     */
    public static void playVideo(Context the, String videoPath) {
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            String mime_type = "";

            // The extension test is case-insensitive and checked in this order. For example,
            // "a.3GP" yields "3gpp", so the type becomes "video/3gpp". Any other extension leaves
            // the subtype empty, giving "video/".
            if (videoPath.toLowerCase().endsWith(".mp4")) {
                mime_type = "mp4";
            } else if (videoPath.toLowerCase().endsWith(".3gp")) {
                mime_type = "3gpp";
            } else if (videoPath.toLowerCase().endsWith(".mov")) {
                mime_type = "quicktime";
            } else if (videoPath.toLowerCase().endsWith(".wmv")) {
                mime_type = "x-ms-wmv";
            } else if (videoPath.toLowerCase().endsWith(".avi")) {
                mime_type = "avi";
            }

            Log.d("playVideo", ">>>>>>>>>>>>>>>>playVideo>>>>" + mime_type);

            Uri uri = Uri.parse(videoPath);

            intent.setDataAndType(uri, "video/" + mime_type);
            the.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike playVideo, this takes a filesystem path, turns it into a URI itself and shows a
     * chooser. It has no try/catch, so failures reach the caller.
     */
    public static void playVideo_byOther(Context the, String videoPath) {


        Intent intent = new Intent(Intent.ACTION_VIEW);

        File file = new File(videoPath);

        Uri uri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(the, the.getPackageName() + ".fileProvider2", file);

        } else {
            // Below N, a plain file URI can still be passed to other apps.
            uri = Uri.fromFile(file);


        }


        String mime_type = "";

        // The same case-insensitive extension-to-subtype mapping as in playVideo. For example,
        // "clip.MOV" gives "quicktime", and unknown extensions leave it empty.
        if (videoPath.toLowerCase().endsWith(".mp4")) {
            mime_type = "mp4";
        } else if (videoPath.toLowerCase().endsWith(".3gp")) {
            mime_type = "3gpp";
        } else if (videoPath.toLowerCase().endsWith(".mov")) {
            mime_type = "quicktime";
        } else if (videoPath.toLowerCase().endsWith(".wmv")) {
            mime_type = "x-ms-wmv";
        } else if (videoPath.toLowerCase().endsWith(".avi")) {
            mime_type = "avi";
        }


        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Lets the receiving app read the content URI without holding storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.setDataAndType(uri, "video/" + mime_type);

        // The chooser lets the user pick the viewing app; its title is an empty string.
        the.startActivity(Intent.createChooser(intent, ""));
    }


}
