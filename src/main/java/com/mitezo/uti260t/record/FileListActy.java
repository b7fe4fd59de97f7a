/*
 * Activity that lists the recordings in the local library folder and lets the user select, share
 * or delete them. onCreate builds the title bar and bottom bar first, then creates a Folder_Local
 * grid and loads the local path into it. The title bar's right button toggles select mode, and a
 * second button selects or clears every item. The bottom bar's share and delete tabs act on the
 * grid's current selection. Share copies files into a fresh temp subfolder on a worker thread;
 * delete removes records on a worker thread and reloads the grid on the UI thread. Leaving the
 * screen clears the temp folder.
 */
package com.mitezo.uti260t.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitezo.common.BaseActivity;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.ShareUtil;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.uti260t.R;
import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.config.ModuleConfig;
import com.mitezo.uti260t.language.LangHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 文件列表界面
 * */
public class FileListActy extends BaseActivity {
    Folder_Local mFolder_Local;

    BottomBar_Folder mBottomBar_Folder;
    int Dir;
    int Page;
    int PFMax;
    LinearLayout header;
    LinearLayout bottom;
    RelativeLayout content;

    ComTitleBar mComTitleBar;

    public FileListActy() {
        this.Dir = 0;
        this.Page = 0;
        this.PFMax = 25;
    }

    /**
     * initView has to run before showDefaultView, because showDefaultView uses the bottom bar that
     * initBottom creates.
     */
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(this, R.layout._260t_acty_file_list, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(contentView);
        this.setContentView(contentView);
        this.initView();
        this.showDefaultView();
    }

    @Override
    protected void onStart() {
        // The language-based titles are applied on every start. This relies on mFolder_Local,
        // which onCreate has already created.
        super.onStart();
        updateTheme();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {
        try {
            // Removes share copies and other temp files. An exception is only printed, so
            // super.onDestroy still runs.
            ModuleConfig.cleanTempPath(the);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Refreshes the grid on each return to this screen, so changes made elsewhere show up.
     */
    public void onResume() {
        super.onResume();
        if(mFolder_Local!=null){
            mFolder_Local.doRefresh();
        }
    }

    /**
     * Shows the local mode of the bottom bar, loads the grid at once and starts outside select
     * mode.
     */
    private void showDefaultView() {
        mBottomBar_Folder.showViewMode(BottomBar_Folder.Type_Local);
        this.initFolder_Local(true);
        setSelectMode(false);
    }

    private void initView() {
        header = findViewById(R.id.header);
        bottom = findViewById(R.id.bottom);
        content = findViewById(R.id.content);
        //titleBar
        this.initTitleBar();
        //底部ActionBar
        this.initBottom();
    }

    /**
     * The grid and its listener are created only once. Later calls reuse them and, when requestNow
     * is true, reload the content from the local path.
     */
    private void initFolder_Local(boolean requestNow) {
        if (this.mFolder_Local == null) {
            this.mFolder_Local = new Folder_Local(the);
            this.mFolder_Local.setListener(new GridPanel.MyCallback() {
                public void onRequest_Refresh() {
                }

                public void onRequest_Next() {
                }

                public void onItemClick(final RecordBean info) {
                }

                // Each selection change updates the select-all icon, so it shows checked only
                // while every item is selected.
                public void onItemModify(RecordBean info, int size) {
                    if(mFolder_Local.checkAllSelected()){
                        setAllBtnStatus(true);
                    }else{
                        setAllBtnStatus(false);
                    }
                }
            });
        }
        // Detaches the grid root from any current parent, because a view can belong to only one
        // parent before it is added to content.
        LayoutUtil.removeView(this.mFolder_Local.getRoot());
        if (requestNow) {
            this.content.removeAllViews();
            // The -1 values are MATCH_PARENT for width and height.
            this.content.addView(this.mFolder_Local.getRoot(), -1, -1);
            this.mFolder_Local.doRequest(ModuleConfig.getLocalPath(the));
        }
    }

    /**
     * The right button text follows the grid's state: "cancel" while in select mode and "select"
     * otherwise.
     */
    private void updateTheme() {
        mComTitleBar.setTitle(LangHelp.getValueByKey(the, 2,LangKey_Com.local_image));
        if(mFolder_Local.isSelectMode()){
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2,LangKey_Com.photo_listCancel));
        }else{
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2,LangKey_Com.photo_listSelect));
        }
    }

    private void initTitleBar() {
        /*Header*/
        mComTitleBar = new ComTitleBar(this);
        this.header.addView(this.mComTitleBar.getRoot(), -1, -1);
        this.mComTitleBar.setTitleEndImg( false, null);
        this.mComTitleBar.getBtn_back().setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View v) {
                FileListActy.this.finish();
            }
        });
        this.mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        // Toggles select mode; any exception during the toggle is ignored.
        this.mComTitleBar.getBtn_right().setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View v) {
                try {
                    if (FileListActy.this.mFolder_Local.isSelectMode()) {
                        FileListActy.this.setSelectMode(false);
                    }
                    else {
                        FileListActy.this.setSelectMode(true);
                    }
                }
                catch (Exception ex) {}
            }
        });
        this.mComTitleBar.getTxt_titleView().getLayoutParams().height = -1;
        final TextView btn_right_2 = this.mComTitleBar.getBtn_right_2();
        // The select-all button is a 25dp square icon, and setAllBtnStatus swaps its background
        // image.
        btn_right_2.getLayoutParams().width = DeviceUtil.dip2px(the, 25.0f);
        btn_right_2.getLayoutParams().height = DeviceUtil.dip2px(the, 25.0f);
        btn_right_2.setOnClickListener((ComClickListener)new ComClickListener() {
            // Fast repeated clicks are ignored; only single clicks toggle.
            protected void onFastClick(final View v) {
            }

            // If every item is already selected, a click clears them all; otherwise it selects
            // them all. The icon is updated to match.
            protected void onSingleClick(final View v) {
                if (FileListActy.this.mFolder_Local.checkAllSelected()) {
                    FileListActy.this.mFolder_Local.cleanSelectStatus();
                    FileListActy.this.setAllBtnStatus(false);
                }
                else {
                    FileListActy.this.mFolder_Local.setAllSelect();
                    FileListActy.this.setAllBtnStatus(true);
                }
            }
        });
    }

    /**
     * The select-all button is visible only in select mode; GONE also takes its space out of the
     * layout.
     */
    private void showAllBtn(final boolean selectMode) {
        final TextView btn_right_2 = this.mComTitleBar.getBtn_right_2();
        if (selectMode) {
            btn_right_2.setVisibility(View.VISIBLE);
        }
        else {
            btn_right_2.setVisibility(View.GONE);
        }
    }

    private void setAllBtnStatus(final boolean selectAll) {
        try {
            final TextView btn_right_2 = this.mComTitleBar.getBtn_right_2();
            if (selectAll) {
                btn_right_2.setBackground(the.getDrawable(R.drawable._com_ic_check_ed));
            }
            else {
                btn_right_2.setBackground(the.getDrawable(R.drawable._com_ic_check_un));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches reset the select-all icon to unchecked. The bottom bar is made INVISIBLE
     * rather than GONE, so it keeps its space when hidden.
     */
    private void setSelectMode(final boolean selectMode) {

        try {
            if (selectMode) {
                this.mBottomBar_Folder.getRoot().setVisibility(View.VISIBLE);
                this.mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2,LangKey_Com.photo_listCancel));
                this.showAllBtn(true);
                setAllBtnStatus(false);
            }
            else {
                this.mBottomBar_Folder.getRoot().setVisibility(View.INVISIBLE);
                this.mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2,LangKey_Com.photo_listSelect));
                this.showAllBtn(false);
                setAllBtnStatus(false);
            }
            this.mFolder_Local.setSelectMode(selectMode);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*复制到分享目录并分享*/
    private void copyAndShare(final Activity the, final List<RecordBean> list_src) {
        showProgressDialog(true, LangHelp.getValueByKey(the, 0,LangKey_Com.loadingTips));
        new Thread(new Runnable() {
            public void run() {
                try {
                    List<String> paths = new ArrayList<>();
                    // A random UUID folder keeps each share run apart from earlier ones.
                    String temp = ModuleConfig.getTempPath(the) + File.separator + UUID.randomUUID();
                    FileUtil.createDir(temp);
                    for (RecordBean recordBean : list_src) {
                        if (recordBean != null) {
                            Log.d("xxx", ">>>>>>>>>>>>>>>>list_src>" + recordBean.fileType + "_" + recordBean.name_remote);
                            String src = recordBean.imgPath_Raw;
                            // Takes the name up to the first dot and appends .jpg, using the raw
                            // image. For videos the source is videoPath with .mp4 instead, e.g.
                            // "IR_0003.avi" becomes "IR_0003.mp4".
                            String name = recordBean.name_remote.split("\\.")[0] + ".jpg";
                            if(recordBean.fileType==RecordBean.TYPE_VIDEO){
                                src = recordBean.videoPath;
                                name = recordBean.name_remote.split("\\.")[0] + ".mp4";
                            }
                            if (FileUtil.checkFileExit(src)) {
                                String dst = temp + File.separator + name;
                                int n = 1;
                                // Avoids name clashes by adding a counter prefix, e.g. a second
                                // "IR_0003.jpg" is stored as "1_IR_0003.jpg" and a third as
                                // "2_IR_0003.jpg".
                                while (FileUtil.checkFileExit(dst))
                                    dst = temp + File.separator + (n++) + "_" + name;
                                FileUtil.copy(src, dst, 1024);
                                // Only copies that actually exist after copying are offered for
                                // sharing.
                                if (FileUtil.checkFileExit(dst)) {
                                    paths.add(dst);
                                }

                            }
                        }
                    }
                    // One file goes to shareOne and several go to sendMail. When no copy was made,
                    // nothing is shared.
                    if (paths.size() == 1) {
                        ShareUtil.shareOne(the, "", null, paths);
                    }
                    else if (paths.size() > 1) {
                        ShareUtil.sendMail(the, "", null, paths);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    FileListActy.this.showProgressDialog(false, "");
                }
            }
        }).start();
    }

    private void initBottom() {
        this.mBottomBar_Folder = new BottomBar_Folder(this);
        this.bottom.addView(this.mBottomBar_Folder.getRoot(), -1, -1);
        final ComTabItem.CheckListioner mCheckListioner_check_share = (ComTabItem.CheckListioner)new ComTabItem.CheckListioner() {
            public void unChecked(final ComTabItem tabItem) {
            }

            // Sharing starts only when the selection is non-empty.
            public void onChecked(final ComTabItem tabItem) {
                try {
                    List<RecordBean> list_src = mFolder_Local.getSelectedList();
                    if (list_src != null&&list_src.size()!=0) {
                        copyAndShare(the, list_src);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        final ComTabItem.CheckListioner mComTabItem_Listen_delete = (ComTabItem.CheckListioner)new ComTabItem.CheckListioner() {

            @Override
            public void onChecked(ComTabItem tabItem) {
                // Delete does nothing without a selection; otherwise it asks for confirmation
                // first.
                if (mFolder_Local.getSelectedList() == null||mFolder_Local.getSelectedList().size()==0) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(FileListActy.this);
                builder.setTitle(LangHelp.getValueByKey(the, 0,LangKey_Com.com_dialog_Title));
                builder.setMessage(LangHelp.getValueByKey(the, 2,LangKey_Com.photo_dialog_deleteTips));
                builder.setPositiveButton(LangHelp.getValueByKey(the, 2,LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressDialog(true,"");
                        (new Thread(){
                            public void run(){
                                try {
                                    RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                                    // Iterates over the grid's selection as it is at the moment
                                    // the worker runs.
                                    for (RecordBean info :mFolder_Local.getSelectedList()){
                                        mRecordTable.deleteRecord(the,info.uId);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }finally {
                                    try {
                                        // Posting through the grid's root view brings the dialog
                                        // close and the reload back onto the UI thread after the
                                        // worker has finished.
                                        mFolder_Local.getRoot().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showProgressDialog(false,"");
                                                mFolder_Local.doRequest(ModuleConfig.getLocalPath(the));
                                            }
                                        });
                                    }catch (Exception e){

                                    }
                                }
                            }
                        }).start();
                    }
                });
                builder.setNegativeButton(LangHelp.getValueByKey(the, 2,LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public void unChecked(ComTabItem tabItem) {

            }
        };

        // The second listener slot is passed null, so only the share and delete tabs have handlers
        // here.
        this.mBottomBar_Folder.setCheckListioner(mCheckListioner_check_share,null,mComTabItem_Listen_delete);
    }

    private void openFile(final RecordBean info) {
    }

    /**
     * Builds a new list in reverse order and leaves the input unchanged, e.g. [a, b, c] gives [c,
     * b, a]; an empty input gives an empty list.
     */
    private List<RecordBean> reverseList(final List<RecordBean> in) {
        final List<RecordBean> out = new ArrayList<RecordBean>();
        for (int x = in.size() - 1; x >= 0; --x) {
            out.add(in.get(x));
        }
        return out;
    }
}
