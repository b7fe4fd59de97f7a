/*
 * Shows a recorded video's screen without an in-app player: it only checks that the file exists
 * and offers a button that hands the file to another app through a chooser. onCreate reads the
 * RecordBean from the "RecordBean" extra, inflates the layout, builds the title bar, bottom bar
 * and open button, then checks the file and sets the button's localized label. On the bottom bar,
 * share copies the video into a fresh temp folder before passing it on, and delete confirms,
 * removes the record on a worker thread and then closes the screen on the UI thread. Two static
 * helpers build ACTION_VIEW intents whose video MIME subtype is chosen from the file extension.
 */
package com.mitezo.uti260t.video;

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
import com.mitezo.uti260t.R;
import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.config.ModuleConfig;
import com.mitezo.uti260t.language.LangHelp;
import com.mitezo.uti260t.record.RecordTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VideoPlayActy_2 extends BaseActivity {
    private ComTitleBar mComTitleBar;
    private BottomBar_Video_Browser mBottomBar;
    private String videoPath;
    boolean audioAble;
    private RecordBean mRecordBean;
    /**
     * Found in initView; onCreate sets its text afterwards, so initView has to run first.
     */
    Button btn_open;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent mIntent = getIntent();
            // If the extra is missing, getSerializableExtra gives null, the dereference throws
            // inside the try, and videoPath stays null.
            mRecordBean = (RecordBean) mIntent.getSerializableExtra("RecordBean");
            videoPath = mRecordBean.videoPath;
        } catch (Exception e) {
            e.printStackTrace();
        }

        View rootView = View.inflate(this, R.layout._260t_acty_video_play_2, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(rootView);
        setContentView(rootView);


        initView();

        // Nothing is played on this screen; this step only warns when the file is missing.
        initSystemPlayer();

        // The label comes from LangHelp, so the button text follows the app's language setting.
        btn_open.setText(LangHelp.getValueByKey(the, 2, LangKey_Com.openByOtherApp));
    }


    private void initView() {
        btn_open = findViewById(R.id.btn_open);
        initTitleBar();
        initBottomBar(true);

        // Only onSingleClick opens the file; onFastClick is empty, so clicks the listener treats
        // as fast do nothing.
        btn_open.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // videoPath is passed as is, and playVideo_byOther builds a File from it with no
                // null check.
                playVideo_byOther(the, videoPath);
            }

            @Override
            protected void onFastClick(View v) {
            }
        });

    }


    /**
     * With no player on this screen, the lifecycle overrides only call super.
     */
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

        // A missing file only produces a toast; the open button stays enabled.
        if (!FileUtil.checkFileExit(videoPath)) {
            ToastUtil.showShortMsg(the, "!checkFileExit");
        }

    }

    private void initTitleBar() {
        LinearLayout ll = findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(VideoPlayActy_2.this);
        // -1 is MATCH_PARENT, so the title bar fills the header container in both directions.
        ll.addView(mComTitleBar.getRoot(), -1, -1);

        mComTitleBar.setTitle(" ");
        mComTitleBar.setTxt_title_sub(" ");

        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right button is sized to 30x30 dp with a 3 dp margin, but GONE removes it from the
        // layout, so the size only applies if it is shown later.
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
        // Created once; later calls reuse the same bar and only detach it and, if isAttach is
        // true, attach it again.
        if (mBottomBar == null) {
            mBottomBar = new BottomBar_Video_Browser(this);
            initBottomBarListener();
            // The listener fields must be filled before this call because their current values are
            // passed; the middle tab gets null.
            mBottomBar.setCheckListioner(mCheckListioner_share, mCheckListioner_vissiable, mCheckListioner_delete);
        }
        // Detaching first avoids the IllegalStateException addView throws when a child already has
        // a parent.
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
                    // A UUID-named folder per share keeps repeated shares from overwriting each
                    // other's copies.
                    String path = ModuleConfig.getTempPath(the) + File.separator + UUID.randomUUID();
                    FileUtil.createDir(path);
                    if (mRecordBean != null) {
                        if (!TextUtils.isEmpty(videoPath)) {
                            List<String> lt = new ArrayList<>();
                            String target = videoPath;
                            // First segment of name_remote before a dot plus sufFIX; for example
                            // "clip.bin" with ".mp4" becomes "clip.mp4". A null name_remote throws
                            // and is caught below.
                            String a = mRecordBean.name_remote.split("\\.")[0] + mRecordBean.sufFIX;
                            if (FileUtil.checkFileExit(target)) {
                                String _p = path + File.separator + a;
                                // The share is offered only if the copy exists afterwards;
                                // failures are printed and nothing is shared.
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
                                // On the worker thread the record is removed by uId from the table
                                // at the local path; a null bean skips the delete but the screen
                                // still closes.
                                RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                                if (mRecordBean != null) {
                                    mRecordTable.deleteRecord(the, mRecordBean.uId);
                                }
                                // finish() is posted to the header view so it runs on the UI
                                // thread after the delete completes.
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
     * The three tab listeners, filled by initBottomBarListener and handed to the bottom bar
     * together.
     */
    private ComTabItem.CheckListioner mCheckListioner_share;

    private ComTabItem.CheckListioner mCheckListioner_vissiable;

    private ComTabItem.CheckListioner mCheckListioner_delete;

    public static void playVideo(Context mContext, String path) {
        try {
            // The path is parsed straight into a URI with no FileProvider or read grant; any
            // exception, such as ActivityNotFoundException when no app handles the type, is
            // printed.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String type = "";
            // The suffix check is done on the lowercased path, so "CLIP.MP4" gives "video/mp4".
            // ".3gp", ".mov", ".wmv" and ".avi" map to 3gpp, quicktime, x-ms-wmv and avi, and any
            // other suffix leaves the type as "video/".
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
            mContext.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike playVideo this has no try block, so exceptions from FileProvider or startActivity
     * reach the caller.
     */
    public static void playVideo_byOther(Context mContext, String path) {
        Intent mIntent2 = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider2", file);
        } else {
            uri = Uri.fromFile(file);
        }
        String type = "";
        // Same suffix-to-subtype mapping as playVideo, with the same "video/" result for unknown
        // suffixes.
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
        mIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The read grant lets the chosen app open the content URI built above.
        mIntent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mIntent2.setDataAndType(uri, "video/" + type);
        // The chooser has an empty title and lets the user pick the app for each launch.
        mContext.startActivity(Intent.createChooser(mIntent2, ""));
    }
}
