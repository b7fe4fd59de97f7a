/*
 * Lists the records stored under the local path in a Folder_Local view and lets the user toggle a
 * selection mode to share or delete chosen records. The title bar's right button switches
 * selection mode, a second button selects or clears all, and the bottom bar carries the share and
 * delete handlers and is visible only in selection mode. Sharing copies each selected file into a
 * new temp folder on a background thread and hands the copies to ShareUtil. Deleting asks for
 * confirmation, removes records from the local RecordTable on a background thread, then reloads
 * the list on the UI thread. The list also reloads on every resume.
 */
package com.mitezo.uti320v.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.bean.RecordBean;
import com.mitezo.uti320v.config.ModuleConfig;
import com.mitezo.uti320v.language.LangHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FileListActy extends BaseActivity {

    LinearLayout header, bottom;
    RelativeLayout content;
    ComTitleBar mComTitleBar;

    Folder_Local mFolder_Local;
    BottomBar_Folder mBottomBar_Folder;


    int Dir = 0;
    int Page = 0;
    int PFMax = 25;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(this, R.layout._320v_acty_file_list, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(root);
        setContentView(root);
        // initView must run before showDefaultView, because showDefaultView uses the bottom bar
        // that initBottom creates.
        initView();
        showDefaultView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // updateTheme reads mFolder_Local, which is set because onCreate has already run
        // showDefaultView.
        updateTheme();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the folder each time the screen comes back, so records added or removed
        // elsewhere appear; the null check skips this if the folder was never created.
        if (mFolder_Local != null) {

            mFolder_Local.doRefresh();
        }
    }

    private void showDefaultView() {
        // The folder must be created before setSelectMode runs, since setSelectMode forwards the
        // mode to mFolder_Local.
        mBottomBar_Folder.showViewMode(BottomBar_Folder.Type_Local);
        initFolder_Local(true);
        setSelectMode(false);
    }

    private void initView() {

        header = findViewById(R.id.header);
        bottom = findViewById(R.id.bottom);
        content = findViewById(R.id.content);

        initTitleBar();
        initBottom();


    }

    //--------------------------------------------------------------------------------Folder_Local
    private void initFolder_Local(boolean isCover) {
        // The Folder_Local is created once and reused; its root is detached from any earlier
        // parent first, because Android refuses to add a view that still has a parent.
        if (mFolder_Local == null) {
            mFolder_Local = new Folder_Local(this);
        }
        LayoutUtil.removeView(mFolder_Local.getRoot());

        // With isCover false the root is only detached, not re-added or reloaded.
        if (isCover) {
            content.removeAllViews();
            // -1, -1 are MATCH_PARENT for width and height.
            content.addView(mFolder_Local.getRoot(), -1, -1);

            mFolder_Local.doRequest(ModuleConfig.getLocalPath(this));
        }
    }

    //--------------------------------------------------------------------------------
    private void updateTheme() {
        mComTitleBar.setTitle(LangHelp.getValueByKey(this, 2, LangKey_Com.local_image));
        // The right button text follows the folder's current selection state, so it is correct
        // again after the activity restarts.
        if (mFolder_Local.isSelectMode()) {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(this, 2, LangKey_Com.photo_listCancel));
        } else {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(this, 2, LangKey_Com.photo_listSelect));
        }
    }

    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(this);
        header.addView(mComTitleBar.getRoot(), -1, -1);
        mComTitleBar.setTitleEndImg(false, null);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();


            }
        });

        // A ColorDrawable with its default transparent colour removes the button's own background.
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // Toggles selection mode; any exception is caught and ignored, so a tap cannot
                    // crash the screen.
                    if (mFolder_Local.isSelectMode()) {
                        setSelectMode(false);
                    } else {
                        setSelectMode(true);
                    }


                } catch (Exception e) {
                }
            }
        });


        mComTitleBar.getTxt_titleView().getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        TextView btnRight_2 = mComTitleBar.getBtn_right_2();

        // The select-all button is sized to 25 dp square, converted to pixels for this display.
        btnRight_2.getLayoutParams().width = DeviceUtil.dip2px(this, 25);
        btnRight_2.getLayoutParams().height = DeviceUtil.dip2px(this, 25);
        btnRight_2.setOnClickListener(new ComClickListener() {

            @Override
            protected void onSingleClick(View v) {

                // If every item is already selected, the tap clears the selection; otherwise it
                // selects all, and the check image is set to match; the onFastClick override does
                // nothing.
                if (mFolder_Local.checkAllSelected()) {
                    mFolder_Local.cleanSelectStatus();
                    setAllBtnStatus(false);
                } else {
                    mFolder_Local.setAllSelect();
                    setAllBtnStatus(true);
                }
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
    }
    private void showAllBtn(boolean show){
        TextView btnRight_2 = mComTitleBar.getBtn_right_2();
        if (show){
            btnRight_2.setVisibility(View.VISIBLE);
        }else {
            btnRight_2.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the checked image when isAll is true and the unchecked image otherwise; a failure to
     * load the drawable is only logged.
     */
    private void setAllBtnStatus(boolean isAll) {
        try {
            TextView btnRight_2 = mComTitleBar.getBtn_right_2();
            if (isAll) {
                btnRight_2.setBackground(getDrawable(R.drawable._com_ic_check_ed));
            } else {
                btnRight_2.setBackground(getDrawable(R.drawable._com_ic_check_un));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches reset the select-all image to unchecked; leaving the mode makes the bottom bar
     * INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    private void setSelectMode(boolean isSelect) {
        try {

            if (isSelect) {
                mBottomBar_Folder.getRoot().setVisibility(View.VISIBLE);
                mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(this, 2, LangKey_Com.photo_listCancel));
                showAllBtn(true);
                setAllBtnStatus(false);
            } else {
                mBottomBar_Folder.getRoot().setVisibility(View.INVISIBLE);
                mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(this, 2, LangKey_Com.photo_listSelect));
                showAllBtn(false);
                setAllBtnStatus(false);
            }
            // The folder is switched last, after the title and bottom bars have been updated.
            mFolder_Local.setSelectMode(isSelect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //------------------------------
    private void copyAndShare(final Activity context, final List<RecordBean> list_src) {
        // The progress dialog is shown before the thread starts and hidden in the thread's finally
        // block whether or not copying succeeded.
        showProgressDialog(true, LangHelp.getValueByKey(context, 0, LangKey_Com.loadingTips));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> list = new ArrayList<>();

                    // A new UUID-named folder for each share keeps files from different shares
                    // apart.
                    String path_cache_share = ModuleConfig.getTempPath(context) + File.separator + UUID.randomUUID();
                    FileUtil.createDir(path_cache_share);

                    for (RecordBean mRecordBean : list_src) {
                        if (mRecordBean == null) {
                            continue;
                        }
                        Log.d("xxx", ">>>>>>>>>>>>>>>>list_src>" + mRecordBean.fileType + "_" + mRecordBean.name_remote);
                        String srcFile = mRecordBean.imgPath_Raw;
                        // The target name is the text before the first dot in name_remote plus
                        // ".jpg", or ".mp4" for videos; for example "IR_001.bmp" becomes
                        // "IR_001.jpg".
                        String desName = mRecordBean.name_remote.split("\\.")[0] + ".jpg";
                        if (mRecordBean.fileType == RecordBean.TYPE_VIDEO) {
                            srcFile = mRecordBean.videoPath;
                            desName = mRecordBean.name_remote.split("\\.")[0] + ".mp4";
                        }
                        // Records whose source file is not on disk are skipped without notice.
                        if (!FileUtil.checkFileExit(srcFile)) {
                            continue;
                        }

                        String desFile = path_cache_share + File.separator + desName;
                        int n = 1;
                        // Name clashes get a numeric prefix: if "IR_001.jpg" exists, the next try
                        // is "1_IR_001.jpg", then "2_IR_001.jpg", and so on.
                        while (FileUtil.checkFileExit(desFile))
                            desFile = path_cache_share + File.separator + (n++) + "_" + desName;
                        FileUtil.copy(srcFile, desFile, 1024);
                        // Only copies that exist after FileUtil.copy are added to the share list.
                        if (FileUtil.checkFileExit(desFile)) {
                            list.add(desFile);
                        }
                    }

                    // One file goes to shareOne and two or more to sendMail; if none were copied,
                    // nothing is shared.
                    if (list.size() == 1) {
                        ShareUtil.shareOne(context, "", null, list);
                    } else if (list.size() > 1) {
                        ShareUtil.sendMail(context, "", null, list);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    showProgressDialog(false, "");
                }
            }
        }).start();
    }

    private void initBottom() {
        mBottomBar_Folder = new BottomBar_Folder(this);
        bottom.addView(mBottomBar_Folder.getRoot(), -1, -1);

        ComTabItem.CheckListioner mShareL = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem mComTabItem) {


                try {

                    // Nothing happens when no record is selected.
                    List<RecordBean> list_src = mFolder_Local.getSelectedList();
                    if (list_src == null || list_src.size() == 0) {
                        return;
                    }
                    copyAndShare(FileListActy.this, list_src);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unChecked(ComTabItem mComTabItem) {
            }
        };

        ComTabItem.CheckListioner mDeleteL = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem mComTabItem) {
                // Without a selection, no confirmation dialog is shown.
                if (mFolder_Local.getSelectedList() == null || mFolder_Local.getSelectedList().size() == 0) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(FileListActy.this);
                builder.setTitle(LangHelp.getValueByKey(FileListActy.this, 0, LangKey_Com.com_dialog_Title));
                builder.setMessage(LangHelp.getValueByKey(FileListActy.this, 2, LangKey_Com.photo_dialog_deleteTips));
                builder.setPositiveButton(LangHelp.getValueByKey(FileListActy.this, 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        showProgressDialog(true, "");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Records are removed from the local-path table by uId, on a
                                    // background thread so the UI is not blocked.
                                    RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(FileListActy.this));
                                    for (RecordBean mRecordBean : mFolder_Local.getSelectedList()) {
                                        mRecordTable.deleteRecord(FileListActy.this, mRecordBean.uId);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        // Hiding the dialog and reloading are posted to the
                                        // folder's root view so they run on the UI thread, after
                                        // deletion ends whether or not it threw.
                                        mFolder_Local.getRoot().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showProgressDialog(false, "");
                                                mFolder_Local.doRequest(ModuleConfig.getLocalPath(FileListActy.this));
                                            }
                                        });
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }).start();

                    }
                });

                builder.setNegativeButton(LangHelp.getValueByKey(FileListActy.this, 2, LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public void unChecked(ComTabItem mComTabItem) {

            }
        };
        // No listener is passed for the middle slot; share and delete take the first and third.
        mBottomBar_Folder.setCheckListioner(mShareL, null, mDeleteL);
    }


    /**
     * Builds a new list in reverse order, for example [a, b, c] gives [c, b, a]; the input list is
     * not changed.
     */
    private List<RecordBean> reverseList(List<RecordBean> list) {

        List<RecordBean> list_rev = new ArrayList<RecordBean>();
        for (int i = list.size() - 1; i >= 0; i--) {
            list_rev.add(list.get(i));
        }
        return list_rev;
    }

    ////--------------------------------------------------------System
    private void openFile(RecordBean recordBean) {
    }
}
