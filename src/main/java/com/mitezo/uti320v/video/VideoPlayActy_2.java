/*
 * Shows a recorded video's screen without inline playback: it checks that the file exists, and a
 * button hands the file to another app through a chooser. onCreate reads the RecordBean extra and
 * its videoPath, builds the title bar, the open button and the bottom bar, and then runs the file
 * check and sets the button text. That order is needed because btn_open is assigned in initView.
 * The bottom bar's share and delete listeners use the same bean and path: share copies the file to
 * a new temp folder and passes it to ShareUtil, and delete confirms, removes the record on a
 * worker thread and closes the screen. Two static helpers build a video MIME type from the file
 * extension and start an ACTION_VIEW intent, one with the raw path and one through a FileProvider.
 */
package com.mitezo.uti320v.video;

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
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.bean.RecordBean;
import com.mitezo.uti320v.config.ModuleConfig;
import com.mitezo.uti320v.language.LangHelp;
import com.mitezo.uti320v.record.RecordTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VideoPlayActy_2 extends BaseActivity {


    boolean audioAble;

    private RecordBean mRecordBean;
    /**
     * Stays null when the extra is missing, because onCreate catches the exception from reading a
     * null bean; the open button then passes null to playVideo_byOther.
     */
    private String videoPath;
    Button btn_open;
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
        View view = View.inflate(this, R.layout._320v_acty_video_play_2, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(view);
        setContentView(view);
        initView();
        initSystemPlayer();
        btn_open.setText(LangHelp.getValueByKey(the, 2, LangKey_Com.openByOtherApp));
    }

    private void initView() {
        btn_open = findViewById(R.id.btn_open);
        initTitleBar();
        initBottomBar(true);
        // Taps routed to onSingleClick open the file in an external player; onFastClick does
        // nothing.
        btn_open.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                //调用播放器播放
                playVideo_byOther(the,videoPath);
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

    /**
     * 系统播放器
     */
    private void initSystemPlayer() {
            boolean isFileExit = FileUtil.checkFileExit(videoPath);
            if (!isFileExit) {
                ToastUtil.showShortMsg(the, "!checkFileExit");
            }
    }

    /**
     * Builds the same title bar as the inline player: blank title and subtitle, a back button that
     * closes the screen, and a hidden right button.
     */
    private void initTitleBar() {
        LinearLayout layout = findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(this);
        layout.addView(mComTitleBar.getRoot(), -1, -1);
        mComTitleBar.setTitle(" ");
        mComTitleBar.setTxt_title_sub(" ");
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The cast requires the right button's parent to be a RelativeLayout; the button is sized
        // 30x30 dp with a 3 dp right margin.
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
     * Creates the bar and its listeners once, then detaches the bar and re-adds it to the bottom
     * layout only when isVideo is true, so it is never added twice.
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
                    // Each share gets its own random folder under the temp path, so earlier copies
                    // are never overwritten.
                    String tempPathDir = ModuleConfig.getTempPath(the)
                            + File.separator + UUID.randomUUID();
                    FileUtil.createDir(tempPathDir);
                    if (mRecordBean != null && !TextUtils.isEmpty(videoPath)) {
                        List<String> shareFiles = new ArrayList<>();
                        String filePath = videoPath;
                        // Text before the first dot plus sufFIX: "a.b.mp4" with sufFIX ".mp4"
                        // becomes "a.mp4", and a name that starts with a dot yields just sufFIX.
                        String name_remote = mRecordBean.name_remote.split("\\.")[0] + mRecordBean.sufFIX;
                        boolean isFileExit = FileUtil.checkFileExit(filePath);
                        if (isFileExit) {
                            String shareFile = tempPathDir + File.separator + name_remote;
                            FileUtil.copy(filePath, shareFile, 1024);
                            // Shares only a copy that exists after copying; a failed copy shares
                            // nothing.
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
        // No listener is given for the middle slot.
        mCheckListioner_vissiable = null;
        mCheckListioner_delete = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem v) {

                // Yes starts the deletion; No just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(the);
                String tipsStr = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips);
                String yesStr = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes);
                String noStr = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no);
                builder.setMessage(tipsStr);
                builder.setPositiveButton(yesStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // RecordTable is opened on the module's local path, and the record
                                // is removed by its uId away from the main thread.
                                RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                                if (mRecordBean != null) {
                                    recordTable.deleteRecord(the, mRecordBean.uId);
                                }
                                // finish is posted through the header view so it runs on the main
                                // thread after deleteRecord returns, even when the bean is null.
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


    /**
     * 使用第三方的应用打开
     *
     * @param context   上下文
     * @param videoPath 视频的路径
     */
    public static void playVideo(Context context, String videoPath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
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
            context.startActivity(intent);
        }catch (Exception ignored){
            ignored.printStackTrace();
        }
    }

    /**
     * Has no try block, so exceptions from FileProvider or startActivity reach the caller. From
     * API 24 it uses a content Uri from the provider whose authority is the package name plus
     * ".fileProvider2", which needs a matching provider declared in the manifest; older versions
     * pass a plain file Uri.
     */
    public static void playVideo_byOther(Context context,String  videoPath){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(videoPath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName()+".fileProvider2", file);
        }else {
            uri = Uri.fromFile(file);
        }
        String type = "";
        // Example: "/x/CLIP.MOV" gives "video/quicktime".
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
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK );
        // Lets the app that receives the intent read the provider Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "video/" + type);
        // The chooser has an empty title, and the user picks the player each time.
        context.startActivity(Intent.createChooser(intent, ""));
    }
}
