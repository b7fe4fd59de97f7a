/*
 * Shows a recorded video's page with the same title bar and bottom share and delete bar as the
 * in-app player, but hands playback to another app: the open button calls playVideo_byOther, which
 * builds a VIEW intent with a video MIME type and shows a chooser. onCreate reads the "RecordBean"
 * extra, inflates the layout, builds the views, and then only warns if the file is missing.
 * playVideo is a second static helper that passes the raw path as a URI instead of going through
 * FileProvider. The lifecycle overrides only call through to the superclass.
 */
package com.mitezo.uti320e.video;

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
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.bean.RecordBean;
import com.mitezo.uti320e.config.ModuleConfig;
import com.mitezo.uti320e.language.LangHelp;
import com.mitezo.uti320e.record.RecordTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 视频播放界面
 *
 */
public class VideoPlayActy_2 extends BaseActivity {

    private String videoPath;

    boolean audioAble;

    Button btn_open;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A missing or wrong-typed extra is caught here and leaves mRecordBean and videoPath
            // null; the share and delete handlers test mRecordBean before using it.
            mRecordBean = (RecordBean) getIntent().getSerializableExtra("RecordBean");
            videoPath = mRecordBean.videoPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        View v = View.inflate(this, R.layout._320e_acty_video_play_2, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(v);

        setContentView(v);

        initView();

        // Runs after initView so the missing-file toast appears over the built page; no playback
        // is started on this screen.
        initSystemPlayer();

    }


    private void initView() {
        btn_open = (Button) findViewById(R.id.btn_open);


        initTitleBar();
        initBottomBar(true);


        // Only onSingleClick opens the video; onFastClick is left empty, so clicks reported as
        // fast do nothing.
        btn_open.setOnClickListener(new ComClickListener()
        {
            @Override
            protected void onSingleClick(View v) {

                // videoPath is read when the button is clicked, so it is the value set in
                // onCreate.
                playVideo_byOther(the,videoPath);

            }

            @Override
            protected void onFastClick(View v) {

            }
        });



    }

    @Override
    protected void onPause() { //后台
        super.onPause();

    }


    @Override
    protected void onResume() { //切换到前台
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
        // Only warns; the open button stays active when the file is missing.
        if(!FileUtil.checkFileExit(videoPath)){
            ToastUtil.showShortMsg(the,"!checkFileExit");
        }
    }


    private ComTitleBar mComTitleBar;


    private void initTitleBar() {
        final LinearLayout header = findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(this);

        // -1 is MATCH_PARENT for both dimensions, so the title bar fills the header.
        header.addView(mComTitleBar.getRoot(), -1, -1);

        mComTitleBar.setTitle(" ");

        mComTitleBar.setTxt_title_sub(" ");


        //设置左边按钮：TOP 取消
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });


        //设置 右边按钮（隐藏）
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_right().getLayoutParams();
        // The cast holds only if ComTitleBar lays the right button out in a RelativeLayout; it is
        // sized 30 dp square with a 3 dp margin and then hidden with GONE.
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


    private BottomBar_Video_Browser mBottomBar;

    private void initBottomBar(boolean isAdd) {

        // The bar and its listeners are built once and reused on later calls.
        if (mBottomBar == null) {
            mBottomBar = new BottomBar_Video_Browser(this);
            initBottomBarListener();
            mBottomBar.setCheckListioner(mCheckListioner_share, mCheckListioner_vissiable, mCheckListioner_delete);

        }
        // Detaching first lets a repeat call re-add the same root, since ViewGroup.addView rejects
        // a child that already has a parent; with isAdd false the bar is only removed.
        LayoutUtil.removeView(mBottomBar.getRoot());

        if (isAdd) {
            LinearLayout bottom = findViewById(R.id.bottom);
            bottom.addView(mBottomBar.getRoot(), -1, -1);
        }


    }


    private ComTabItem.CheckListioner mCheckListioner_share;
    private ComTabItem.CheckListioner mCheckListioner_vissiable;
    private ComTabItem.CheckListioner mCheckListioner_delete;

    private void initBottomBarListener() {

        mCheckListioner_share = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tran) {
                try {

                    // A fresh UUID folder per share keeps the copy's name from clashing with files
                    // left by earlier shares.
                    String tempSharePath = ModuleConfig.getTempPath(the) + File.separator + UUID.randomUUID();
                    FileUtil.createDir(tempSharePath);

                    if (mRecordBean != null) {
                        if (!TextUtils.isEmpty(videoPath)) {

                            List<String> filesPaths = new ArrayList<>();

                            String  video_jDevice_path = videoPath;
                            // The remote name is cut at its first dot and sufFIX is appended: a
                            // name_remote of clip.mp4 gives clip followed by sufFIX, while split
                            // leaves a name with no dot whole.
                            String  video_anothername = mRecordBean.name_remote.split("\\.")[0] + mRecordBean.sufFIX;


                            if (FileUtil.checkFileExit(video_jDevice_path)) {

                                String video_share_path = tempSharePath + File.separator + video_anothername;

                                FileUtil.copy(video_jDevice_path, video_share_path, 1024);

                                // Share only when the copy exists; exceptions anywhere in the
                                // handler are printed and nothing is shared.
                                if (FileUtil.checkFileExit(video_share_path)) {

                                    filesPaths.add(video_share_path);

                                    ShareUtil.shareOne(the, "", null, filesPaths);

                                }

                            }

                        }

                    }


                } catch (Exception e) {

                    e.printStackTrace();
                }

            }

            @Override
            public void unChecked(ComTabItem tran) {


            }
        };


        // No listener is set for the middle slot.
        mCheckListioner_vissiable = null;


        mCheckListioner_delete = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tran) {

                AlertDialog.Builder builder = new AlertDialog.Builder(the);
                String delete = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips);// delete
                String yes = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes);// yes
                String no = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no);// no

                builder.setMessage(delete);
                builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Deletion runs off the main thread; finish is posted back to it through
                        // the header view's queue once deleteRecord returns, and runs even when
                        // mRecordBean was null.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRecordBean != null)
                                    new RecordTable(ModuleConfig.getLocalPath(the)).deleteRecord(the, mRecordBean.uId);


                                findViewById(R.id.header).post(new Runnable()
                                {
                                    @Override
                                    public void run() {


                                        finish();
                                    }
                                });



                            }
                        }).start();


                    }
                });

                // Cancelling only dismisses the dialog.
                builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.create().show();


            }

            @Override
            public void unChecked(ComTabItem tran) {

            }
        };

    }


    private RecordBean mRecordBean;

    /**
     * 使用第三方App打开视频。
     * @param context
     * @param videoPath
     */
    public static void playVideo(Context context, String videoPath) {

        try {

            Intent it1 = new Intent(Intent.ACTION_VIEW);
            String ext = "";
            // The MIME subtype comes from the lowercased extension, so a path ending in .MOV gives
            // video/quicktime; an extension outside the five listed leaves ext empty and the type
            // is just video/.
            if (videoPath.toLowerCase().endsWith(".mp4")) {
                ext = "mp4";
            } else if (videoPath.toLowerCase().endsWith(".3gp")) {

                ext = "3gpp";
            } else if (videoPath.toLowerCase().endsWith(".mov")) {

                ext = "quicktime";
            } else if (videoPath.toLowerCase().endsWith(".wmv")) {

                ext = "x-ms-wmv";
            } else if (videoPath.toLowerCase().endsWith(".avi")) {

                ext = "avi";
            }
            Log.d("playVideo",">>>>>>>>>>>>>>>>playVideo>>>>"+ext);

            // Uri.parse keeps the path as given, so a plain file path becomes a URI with no
            // scheme; if no app can handle the intent, startActivity throws
            // ActivityNotFoundException, which the catch prints.
            it1.setDataAndType(Uri.parse(videoPath), "video/" + ext);
            context.startActivity(it1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用第三方App打开视频。
     * @param context
     * @param videoPath_lowser
     */
    public static void playVideo_byOther(Context context, String videoPath_lowser) {
        String type = "";




        Intent intent = new Intent(Intent.ACTION_VIEW);
        /** 下面代码是播放本地视频。
         * 使用setDataAndType将播放的数据和MIME数据类型设置为显式值
         */

        File file = new File(videoPath_lowser);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //7.0以上调用这个方法获取文件的URI
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider2", file);
        } else { //低于7.0调用这个方法获取文件的URI
            uri = Uri.fromFile(file);
        }


        // Same extension to subtype mapping as playVideo, so clip.3GP gives video/3gpp; any other
        // extension leaves the type as video/.
        if (videoPath_lowser.toLowerCase().endsWith(".mp4")) {
            type = "mp4";
        } else if (videoPath_lowser.toLowerCase().endsWith(".3gp")) {
            type = "3gpp";
        } else if (videoPath_lowser.toLowerCase().endsWith(".mov")) {
            type = "quicktime";
        } else if (videoPath_lowser.toLowerCase().endsWith(".wmv")) {
            type = "x-ms-wmv";
        } else if (videoPath_lowser.toLowerCase().endsWith(".avi")) {
            type = "avi";
        }


        // The read grant lets the chosen app open the content URI built above; no try/catch wraps
        // this method, so a failing getUriForFile or startActivity propagates to the click
        // handler.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // 授予被赋予URI临时访问权限。
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        //设置intent的data和Type属性，//设置dataAndType属性
        intent.setDataAndType(uri, "video/" + type);
        //跳转
        context.startActivity(Intent.createChooser(intent, ""));


    }

}
