/*
 * Shows a recorded video's screen without an embedded player. A button hands the file to another
 * app through a chooser, and a bottom bar offers share and delete actions. The RecordBean from the
 * "RecordBean" intent extra supplies the path, the naming data for the shared copy and the uId for
 * deletion. playVideo_byOther builds a FileProvider content URI on Android 7.0 and later and a
 * file URI before that, picks a video MIME subtype from the extension, and grants read access to
 * the receiving app. The lifecycle overrides only call their superclass versions, and
 * initSystemPlayer only checks that the file exists.
 */
package com.mitezo.uti260bj.video;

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
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.bean.RecordBean;
import com.mitezo.uti260bj.config.ModuleConfig;
import com.mitezo.uti260bj.language.LangHelp;
import com.mitezo.uti260bj.record.RecordTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VideoPlayActy_2 extends BaseActivity {
    Button btn_open;

    private String videoPath;
    private ComTitleBar mComTitleBar;

    boolean audioAble;
    private BottomBar_Video_Browser mBottomBar;
    private RecordBean mRecordBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A missing extra makes the field access throw. The catch leaves videoPath null, which
            // later reaches the file check and the open button.
            mRecordBean = (RecordBean) getIntent().getSerializableExtra("RecordBean");
            videoPath = mRecordBean.videoPath;
        } catch (Exception e) {
            e.printStackTrace();
        }

        View rootView = View.inflate(this, R.layout._260bj_acty_video_play_2, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(rootView);
        setContentView(rootView);
        // initView assigns btn_open, so it must run before the setText call below, or that call
        // would hit a null field.
        initView();
        initSystemPlayer();
        btn_open.setText(LangHelp.getValueByKey(the, 2, LangKey_Com.openByOtherApp));
    }

    private void initView() {
        btn_open = findViewById(R.id.btn_open);
        initTitleBar();
        initBottomBar(true);

        // Only onSingleClick opens the external player; onFastClick is left empty, so those taps
        // do nothing.
        btn_open.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Any exception from playVideo_byOther, such as one caused by a null videoPath, is
                // not caught in this handler.
                playVideo_byOther(the, videoPath);
            }

            @Override
            protected void onFastClick(View v) {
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
        try {

            // Only the existence check and its toast remain; nothing is loaded, because playback
            // is left to an external app.
            if (!FileUtil.checkFileExit(videoPath)) {
                ToastUtil.showShortMsg(the, "!checkFileExit");
                return;
            }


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
        // square, then hidden and given an empty handler, so only the back button is usable.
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
        // The bar is built only once. initBottomBarListener must run before setCheckListioner,
        // because it assigns the three listener fields passed there.
        if (mBottomBar == null) {
            mBottomBar = new BottomBar_Video_Browser(this);
            initBottomBarListener();
            mBottomBar.setCheckListioner(mCheckListioner_share, mCheckListioner_vissiable, mCheckListioner_delete);
        }
        // The root is detached from any parent before being added, which avoids the "already has a
        // parent" error. With focusAble false, the bar is only removed.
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
                    // Each tap creates a new random folder before the bean and path are checked,
                    // so a share that does nothing can still leave an empty folder.
                    String shareRootPath = ModuleConfig.getTempPath(the) + File.separator + UUID.randomUUID();
                    FileUtil.createDir(shareRootPath);
                    if (mRecordBean != null && !TextUtils.isEmpty(videoPath)) {
                        List<String> shareFiles = new ArrayList<>();
                        String _filePath = videoPath;
                        // The shared name is the part of name_remote before its first dot,
                        // followed by sufFIX. For example, "rec01.mp4" with ".mp4" gives
                        // "rec01.mp4". A name with no dot is used whole.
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
                        // The record is deleted on a new thread. finish is posted through the
                        // header view to run on the main thread. The screen closes even when
                        // mRecordBean is null.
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
                // The negative button only dismisses the dialog.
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

    /**
     * Passes the raw path to Uri.parse, so a plain file path becomes a URI with no scheme, and no
     * read permission is granted. Failures such as a null path or no matching app are caught and
     * only printed.
     */
    public static void playVideo(Context context, String path) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);//ACTION_VIEW="android.intent.action.VIEW"
            String type = "";
            // Lower-casing makes the extension match ignore case. An unknown extension leaves the
            // type as "video/" with an empty subtype.
            if (path.toLowerCase().endsWith(".mp4")) {
                type = "mp4";
            } else if (path.toLowerCase().endsWith(".3gp")) {
                type = "3gpp";
            } else if (path.toLowerCase().endsWith(".mov")) {
                type = "quicktime";
            } else if (path.toLowerCase().endsWith(".wmv")) {
                type = "x-ms-wmv";
            } else if (path.toLowerCase().endsWith(".avi")) {
                type = "avi";
            }
            Log.d("playVideo", ">>>>>>>>>>>>>>>>playVideo>>>>" + type);
            intent.setDataAndType(Uri.parse(path), "video/" + type);
            context.startActivity(intent);


        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Unlike playVideo, this method catches nothing. A null path, or a FileProvider lookup that
     * fails, throws to the caller.
     */
    public static void playVideo_byOther(Context context, String path) {

        Intent intent = new Intent("android.intent.action.VIEW");
        File file = new File(path);
        Uri uri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            // The authority must match a provider declared for the package name plus
            // ".fileProvider2", and the file must lie under one of that provider's configured
            // paths; otherwise getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider2", file);
        } else {
            // Before Android 7.0 a direct file URI is used, so no FileProvider setup is needed
            // there.
            uri = Uri.fromFile(file);
        }

        // The extension match ignores case, e.g. "A.MOV" gives "video/quicktime". An unknown
        // extension leaves the type as "video/" with an empty subtype.
        String type = "";
        if (path.toLowerCase().endsWith(".mp4")) {
            type = "mp4";
        } else if (path.toLowerCase().endsWith(".3gp")) {
            type = "3gpp";
        } else if (path.toLowerCase().endsWith(".mov")) {
            type = "quicktime";
        } else if (path.toLowerCase().endsWith(".wmv")) {
            type = "x-ms-wmv";
        } else if (path.toLowerCase().endsWith(".avi")) {
            type = "avi";
        }

        // These flags apply to the activity chosen from the chooser. It starts in a new task, and
        // any existing task for it is cleared first.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The read grant lets the chosen app open the content URI produced by FileProvider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "video/" + type);
        // The chooser lets the user pick which app plays the file; its title is left empty.
        context.startActivity(Intent.createChooser(intent, ""));
    }
}
