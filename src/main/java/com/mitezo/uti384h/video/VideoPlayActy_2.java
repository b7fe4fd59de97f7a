/*
 * Shows a recorded video's screen without an embedded player; the Open button hands the file to an
 * external app through an ACTION_VIEW chooser. onCreate reads the RecordBean extra, inflates the
 * layout, sets up the title bar, the bottom bar and the button, then initSystemPlayer only checks
 * that the file exists. Share copies the file into a UUID-named temporary folder and shares the
 * copy, while delete confirms, removes the record row on a worker thread and then finishes. The
 * two static helpers map the file extension to a video MIME subtype before launching the viewer
 * intent.
 */
package com.mitezo.uti384h.video;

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
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.config.ModuleConfig;
import com.mitezo.uti384h.language.LangHelp;
import com.mitezo.uti384h.record.RecordTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VideoPlayActy_2 extends BaseActivity {

    private ComTitleBar mComTitleBar;
    private BottomBar_Video_Browser mBottomBar;
    private ComTabItem.CheckListioner mCheckListioner_share;
    private ComTabItem.CheckListioner mCheckListioner_vissiable;
    private ComTabItem.CheckListioner mCheckListioner_delete;


    boolean audioAble;

    /*视频数据相关*/
    private RecordBean mRecordBean;
    private String videoPath;
    Button btn_open;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing or mistyped extra makes this throw; the exception is only logged and
            // mRecordBean and videoPath remain null.
            mRecordBean = (RecordBean) getIntent().getSerializableExtra("RecordBean");
            videoPath = mRecordBean.videoPath;
        } catch (Exception e)  {
            e.printStackTrace();
        }
        View decorView = View.inflate(this, R.layout._384h_acty_video_play_2, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(decorView);
        setContentView(decorView);
        initView();
        // The file check runs after initView, so the bars and Open button already exist when its
        // toast may appear.
        initSystemPlayer();
    }

    private void initView() {
        btn_open = findViewById(R.id.btn_open);
        initTitleBar();
        initBottomBar(true);
        // Only onSingleClick launches the external player; onFastClick is left empty.
        btn_open.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The path is used as read in onCreate; if it is null, new File(path) in
                // playVideo_byOther throws, and this listener does not catch it.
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
     * 解析本地Url
     */
    private void initSystemPlayer() {
        // Only an existence check happens here: a missing file shows a toast, and the Open button
        // stays enabled either way.
        if (!FileUtil.checkFileExit(videoPath)){
            ToastUtil.showShortMsg(the,"!checkFileExit");
            return;
        }
    }

    ///////////////////////////////////////////////////////////////
    //////////////////////////标题栏//////////////////////////////////
    ///////////////////////////////////////////////////////////////
    private void initTitleBar() {
        LinearLayout layout = findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(this);
        layout.addView(mComTitleBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mComTitleBar.setTitle(" ");
        mComTitleBar.setTxt_title_sub(" ");
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The cast requires the right button to sit in a RelativeLayout, or a ClassCastException
        // is thrown.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_right().getLayoutParams();
        layoutParams.height = DeviceUtil.dip2px(this, 30);
        layoutParams.width = DeviceUtil.dip2px(this, 30);
        layoutParams.rightMargin = DeviceUtil.dip2px(this, 3);
        // After sizing it to 30dp with a 3dp margin the button is hidden with GONE, and its click
        // handler is empty.
        mComTitleBar.getBtn_right().setVisibility(View.GONE);
        mComTitleBar.getBtn_right().setText("");
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }});

    }

    ///////////////////////////////////////////////////////////////
    //////////////////////////底部菜单//////////////////////////////////
    ///////////////////////////////////////////////////////////////
    private void initBottomBar(boolean sibling) {
        // The bar is created and wired to the listeners only once; later calls only move the
        // existing root.
        if (mBottomBar == null) {
            mBottomBar = new BottomBar_Video_Browser(this);
            initBottomBarListener();
            mBottomBar.setCheckListioner(
                    mCheckListioner_share
                    ,
                    mCheckListioner_vissiable
                    ,
                    mCheckListioner_delete);
        }
        LinearLayout layout = findViewById(R.id.bottom);
        // Removing the root from any current parent first keeps addView from throwing
        // IllegalStateException; with sibling false the bar stays detached.
        LayoutUtil.removeView(mBottomBar.getRoot());
        if (sibling) {
            layout.addView(mBottomBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


    private void initBottomBarListener() {
        mCheckListioner_share = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                try {
                    //把这个视频复制到临时目录，再分享出去
                    String tmpDir_dlg = ModuleConfig.getTempPath(the)+ File.separator+ UUID.randomUUID();
                    FileUtil.createDir(tmpDir_dlg);
                    if (mRecordBean==null){return;}
                    if (TextUtils.isEmpty(videoPath)){return;}
                    List<String> mSelectList = new ArrayList<>();
                    {
                        String srcPathStr = videoPath;
                        // The name is name_remote up to its first dot plus sufFIX, for example
                        // "rec.part.dat" with ".mp4" becomes rec.mp4.
                        String destName = mRecordBean.name_remote.split("\\.")[0];      //最终名字
                        destName += mRecordBean.sufFIX;
                        if (FileUtil.checkFileExit(srcPathStr)){
                            String destPathStr = tmpDir_dlg+File.separator+destName;
                            FileUtil.copy(srcPathStr, destPathStr, 1024);
                            // The copy is shared only when it exists at its destination after
                            // FileUtil.copy returns; otherwise nothing is shared and no message is
                            // shown.
                            if (FileUtil.checkFileExit(destPathStr)){
                                mSelectList.add(destPathStr);
                                ShareUtil.shareOne(the,"",null, mSelectList);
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

        // No listener is supplied for the middle tab; setCheckListioner receives null there.
        mCheckListioner_vissiable = null;

        mCheckListioner_delete = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {

                // The prompt and button texts come from LangHelp using the common photo dialog
                // keys.
                AlertDialog.Builder dialog = new AlertDialog.Builder(the);
                String dialog_deleteTips = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips);
                String str_y = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes);
                String str_n = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no);
                dialog.setMessage(dialog_deleteTips);

                dialog.setPositiveButton(str_y, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dlg, int which) {

                        // Deletion runs on a separate thread to keep the database call off the UI
                        // thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                /*01 删除数据库记录*/
                                RecordTable dbOpHelper = new RecordTable(ModuleConfig.getLocalPath(the));
                                // Only the database row with this uId is removed; the video file
                                // itself stays on disk as far as this code goes.
                                if (mRecordBean != null) {
                                    dbOpHelper.deleteRecord(the, mRecordBean.uId);            //uid唯一索引，可以删除
                                }
                                // Posting finish through a view returns to the UI thread, so the
                                // screen closes after the row has been deleted.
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

                dialog.setNegativeButton(str_n, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dlg, int which) {
                    }
                });
                dialog.create().show();


            }
            @Override
            public void unChecked(ComTabItem comTabItem) {

            }
        };



    }


    /**
     * 调用系统方法进行播放
     * @param context
     * @param path
     */
    public static void playVideo(Context context, String path) {
        // Every exception, including no app being able to handle the intent, is caught and logged,
        // so callers see no error.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The subtype comes from the lowercased extension: "Clip.MOV" gives video/quicktime
            // and "a.3gp" gives video/3gpp; any other extension leaves type empty, and the MIME
            // type becomes just "video/".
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
            Log.d("playVideo", ">>>>>>>>>>>>>>>>playVideo>>>>" + type);
            // Uri.parse gets the raw path, so a plain file path yields a Uri with no scheme.
            intent.setDataAndType(Uri.parse(path), "video/" + type);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用系统方法进行播放
     * @param context
     * @param path
     */
    public static void playVideo_byOther(Context context, String path) {
        // Unlike playVideo there is no try block, so exceptions from FileProvider, new File or
        // startActivity reach the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider2", file);
        } else {
            uri = Uri.fromFile(file);
        }
        String type = "";
        // Same extension-to-subtype mapping as playVideo: "x.wmv" gives video/x-ms-wmv, and an
        // unlisted extension leaves only "video/".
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
        // NEW_TASK allows starting from a Context that is not an Activity; CLEAR_TASK is combined
        // with it for the viewing intent that the chosen app receives.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The read grant lets the receiving app open the content Uri, which it could not read
        // otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "video/" + type);
        // Wrapping the intent in a chooser makes the user pick the player app rather than a
        // default handler opening it directly.
        context.startActivity(Intent.createChooser(intent, ""));
    }
}
