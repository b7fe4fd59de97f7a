/*
 * Shows one recorded video without an embedded player: a button hands the file to another app
 * through a chooser, and a bottom bar offers share and delete. onCreate reads the RecordBean
 * extra, inflates the layout and runs initView. initView finds the open button and builds the
 * title bar and bottom bar. onCreate then checks that the file exists and finally labels the
 * button, which needs btn_open to be set already. Sharing copies the video into a new temporary
 * folder under a new name; deleting removes the record on a worker thread and closes the activity.
 * Two static helpers build ACTION_VIEW intents whose MIME type comes from the file extension.
 */
package com.mitezo.uti260v.video;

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
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.language.LangHelp;
import com.mitezo.uti260v.record.RecordTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

//视频界面---不内置播放器，通过其他应用打开视频
public class VideoPlayActy_2 extends BaseActivity {

    private String videoPath;

    private ComTitleBar          mComTitleBar;
    private BottomBar_Video_Browser mBottomBar;
    private ComTabItem.CheckListioner mCheckListioner_vissiable;
    private ComTabItem.CheckListioner mCheckListioner_delete;
    private ComTabItem.CheckListioner mCheckListioner_share;
    private RecordBean mRecordBean;

    boolean audioAble;
    Button btn_open;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing or wrongly typed extra is caught here and leaves videoPath null.
            mRecordBean= (RecordBean) getIntent().getSerializableExtra("RecordBean");
            videoPath=mRecordBean.videoPath;

        }catch (Exception e){
            e.printStackTrace();
        }
        View inflate = View.inflate(this, R.layout._260v_acty_video_play_2, null);
        //适配状态栏、刘海屏等
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(inflate);
        setContentView(inflate);
        initView();
        initSystemPlayer();

        // Must come after initView, which assigns btn_open; calling it earlier would throw a
        // NullPointerException.
        btn_open.setText(LangHelp.getValueByKey(the, 2, LangKey_Com.openByOtherApp));
    }

    private void initView() {
        // Looked up first so that the click listener set at the end of this method has a target.
        btn_open = (Button)findViewById(R.id.btn_open);

        //标题栏
        initTitleBar();

        //底部button
        initBottomBar(true);


        // A single tap opens the file in another app through playVideo_byOther. onFastClick is
        // empty, so taps that ComClickListener sends there do nothing. Exceptions from
        // playVideo_byOther are not caught here.
        btn_open.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View view) {
                playVideo_byOther(the,videoPath);
            }

            @Override
            protected void onFastClick(View view) {
            }

        });

    }



    /**
     * Nothing to pause, resume or release here, because playback happens in the other app.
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




//========================================= 系统播放器 start ========================================================

    private void initSystemPlayer() {
        //本地播放
        boolean checkFileExit = FileUtil.checkFileExit(videoPath);
        // Only shows a toast. The open button stays wired, and the share action checks for the
        // file again on its own.
        if(!checkFileExit){
            ToastUtil.showShortMsg(the,"!checkFileExit");
        }
    }

//========================================= 系统播放器 end ========================================================

//========================================= 标题栏 start ========================================================
    private void initTitleBar() {
        LinearLayout header = (LinearLayout) findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(this);
        View titlebar_v = mComTitleBar.getRoot();
        // -1 makes the title bar fill the header in both directions.
        header.addView(titlebar_v,-1,-1);

        //标题
        mComTitleBar.setTitle(" ");
        mComTitleBar.setTxt_title_sub(" ");
        //返回键
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayActy_2.this.finish();
            }
        });

        //右边按钮-----触摸区域过小，修改margin大小
        RelativeLayout.LayoutParams param= (RelativeLayout.LayoutParams)mComTitleBar.getBtn_right().getLayoutParams();
        // Gives the right button a 30dp square and a 3dp right margin, then hides it with GONE.
        // The sizes apply only if it is shown later.
        param.height= DeviceUtil.dip2px(this,30);
        param.width= DeviceUtil.dip2px(this,30);
        param.rightMargin= DeviceUtil.dip2px(this,3);

        mComTitleBar.getBtn_right().setVisibility(View.GONE);
        mComTitleBar.getBtn_right().setText("");
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    /*初始化底部栏*/
    private void initBottomBar(boolean isShow) {
        // Built once. The listener fields must be filled before setCheckListioner reads them,
        // which is why initBottomBarListener runs first.
        if(mBottomBar==null){
            mBottomBar = new BottomBar_Video_Browser(this);
            //侦听器
            initBottomBarListener();
            //管控，入口只有一个
            mBottomBar.setCheckListioner(mCheckListioner_share, mCheckListioner_vissiable, mCheckListioner_delete);
        }
        //解绑之前的视图
        LayoutUtil.removeView(mBottomBar.getRoot());
        // The root was detached just above. A second call with true can therefore add it again
        // without Android's error for a view that already has a parent.
        if (isShow) {
            LinearLayout bottom = (LinearLayout) findViewById(R.id.bottom);
            bottom.addView(mBottomBar.getRoot(), -1, -1);
        }
    }

    private void initBottomBarListener() {
        /*底部的分享按钮*/
        mCheckListioner_share = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comChkBtn) {
                try {
                    //临时目录
                    String shareDir=ModuleConfig.getTempPath(the)+File.separator+ UUID.randomUUID().toString();
                    FileUtil.createDir(shareDir);

                    // This check runs after the folder is created, so returning here leaves that
                    // empty folder in place.
                    if(mRecordBean ==null || TextUtils.isEmpty(videoPath)){
                        return;
                    }

                    List<String> sharePaths=new ArrayList<>();
                    //视频在哪个完整路径
                    String  path_video=videoPath;
                    // xxx.BIN  --> xxx + 后缀
                    String shareName= mRecordBean.name_remote.split("\\.")[0]+mRecordBean.sufFIX;

                    //复制到临时目录
                    boolean checkFileExit = FileUtil.checkFileExit(path_video);
                    if(!checkFileExit){
                        return;
                    }

                    // The copy is named from name_remote up to its first dot, plus sufFIX. For
                    // example, "REC01.BIN" with ".mp4" becomes "REC01.mp4" inside shareDir.
                    String pathDesc=shareDir+File.separator+shareName;
                    FileUtil.copy(path_video,pathDesc,1024);

                    //分享的文件绝对路径
                    boolean checkFileExit2 = FileUtil.checkFileExit(pathDesc);
                    // Only a copy that exists is shared, so at most one path reaches ShareUtil,
                    // and a failed copy ends without a message.
                    if(checkFileExit2){
                        sharePaths.add(pathDesc);
                    }else {
                        return;
                    }

                    //分享文件
                    String asay="";
                    ShareUtil.shareOne(the,asay,null,sharePaths);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unChecked(ComTabItem comChkBtn) {
            }
        };


        //底部的可见按钮---不使用
        mCheckListioner_vissiable = null;
        /*底部的删除按钮*/
        mCheckListioner_delete = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comChkBtn) {
                AlertDialog.Builder builder = new AlertDialog.Builder(the);
                // Dialog texts come from LangHelp and follow the app's language tables.
                String tips = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips);
                String yes = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes);
                String no = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no);
                builder.setMessage(tips);
                builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The record is deleted on a worker thread. finish is posted through the
                        // header view so it runs on the UI thread. The activity closes even if
                        // mRecordBean is null and nothing was deleted.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                RecordTable recordTable = new RecordTable( ModuleConfig.getLocalPath(the));
                                if (mRecordBean != null) {
                                    recordTable.deleteRecord(the,mRecordBean.uId);
                                }
                                VideoPlayActy_2.this.findViewById(R.id.header).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        VideoPlayActy_2.this.finish();
                                    }
                                });
                            }
                        }).start();
                    }
                });
                // No action; the dialog's default dismiss on button click is enough.
                builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
            }
            @Override
            public void unChecked(ComTabItem comChkBtn) {

            }
        };


    }

//========================================= 标题栏 end ========================================================



    /**
     * 播放视频
     *
     * @param mContext
     * @param path
     */
    public static void playVideo(Context mContext,String path) {
        // Any exception, such as ActivityNotFoundException when no app accepts the intent, is
        // caught and printed, so the call then does nothing.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String type="";
            // The extension check ignores case, e.g. "A.MOV" gives "video/quicktime". Any
            // other extension leaves type empty, so the MIME type becomes "video/".
            if (path.toLowerCase().endsWith(".mp4")) {
                type="mp4";
            } else if (path.toLowerCase().endsWith(".3gp")) {
                type="3gpp";
            } else if (path.toLowerCase().endsWith(".mov")) {
                type="quicktime";
            } else if (path.toLowerCase().endsWith(".wmv")) {
                type="x-ms-wmv";
            } else if (path.toLowerCase().endsWith(".avi")) {
                type="avi";
            }

            Log.d("playVideo", ">>>>>>>>>>>>>>>>playVideo>>>>" +type);
            // The path string goes into the intent as it is; playVideo_byOther instead builds a
            // file or content URI.
            Uri uri = Uri.parse(path);
            intent.setDataAndType(uri, "video/"+type);
            mContext.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 通过其他应用播放视频
     * @param mContext
     * @param path
     */
    public static void playVideo_byOther(Context mContext,String path) {
        // Unlike playVideo, nothing here is caught, so a failure reaches the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkFile = new File(path);

       Uri uri_apk = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider2", apkFile)
                : Uri.fromFile(apkFile);

        // Same extension table as playVideo, ignoring case. For example, "clip.AVI" gives
        // "video/avi", and an unlisted extension gives just "video/".
        String type="";
        if (path.toLowerCase().endsWith(".mp4")) {
            type="mp4";
        } else if (path.toLowerCase().endsWith(".3gp")) {
            type="3gpp";
        } else if (path.toLowerCase().endsWith(".mov")) {
            type="quicktime";
        } else if (path.toLowerCase().endsWith(".wmv")) {
            type="x-ms-wmv";
        } else if (path.toLowerCase().endsWith(".avi")) {
            type="avi";
        }

        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a Context that is not an Activity;
        // CLEAR_TASK has effect only together with NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Lets the chosen app read the content URI without needing its own storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri_apk, "video/"+type);
        // createChooser, here with an empty title, makes the user pick an app each time instead of
        // going straight to a default.
        mContext.startActivity(Intent.createChooser(intent,""));
    }

}
