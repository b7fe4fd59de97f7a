/*
 * Activity that lists the records in the local folder and lets the user select several of them to
 * share or delete. The Folder_Local list fills the content area, the title bar switches select
 * mode and toggles select-all, and the bottom bar holds the share and delete actions. Sharing
 * copies the selected files into a new temp folder on a background thread and passes the copies to
 * ShareUtil. Deleting asks for confirmation, removes the records from the local RecordTable on a
 * background thread, and then reloads the list on the UI thread.
 */
package com.mitezo.uti384h.record;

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
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.config.ModuleConfig;
import com.mitezo.uti384h.language.LangHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FileListActy extends BaseActivity {

    LinearLayout header;
    LinearLayout bottom;
    RelativeLayout content;

    ComTitleBar mComTitleBar;
    BottomBar_Folder mBottomBar_Folder;
    Folder_Local mFolder_Local;

    int Dir = 0;
    int Page = 0;
    int PFMax = 25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(this, R.layout._384h_acty_file_list, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(rootView);
        setContentView(rootView);
        initView();
        showDefaultView();


    }

    @Override
    protected void onStart() {
        super.onStart();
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
        if (mFolder_Local != null) {
            mFolder_Local.doRefresh();
        }

    }

    private void showDefaultView() {
        // The list is attached before setSelectMode is called, because setSelectMode calls into
        // mFolder_Local.
        mBottomBar_Folder.showViewMode(BottomBar_Folder.Type_Local);
        initFolder_Local(true);
        setSelectMode(false);
    }

    private void initView() {
        header = (LinearLayout) findViewById(R.id.header);
        bottom = (LinearLayout) findViewById(R.id.bottom);
        content = (RelativeLayout) findViewById(R.id.content);
        initTitleBar();
        initBottom();
    }

    private void initFolder_Local(boolean isShow) {
        // The list view is created once and reused. It is detached from any current parent first,
        // because Android rejects addView for a view that already has a parent; with isShow false
        // it is only detached.
        if (mFolder_Local == null) {
            mFolder_Local = new Folder_Local(the);
        }
        LayoutUtil.removeView(mFolder_Local.getRoot());
        if (isShow == true) {
            content.removeAllViews();
            content.addView(mFolder_Local.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mFolder_Local.doRequest(ModuleConfig.getLocalPath(the));
        }
    }

    private void updateTheme() {
        // Title and right-button text follow the list's current select mode, so they match after
        // the screen returns.
        mComTitleBar.setTitle(LangHelp.getValueByKey(the, 2, LangKey_Com.local_image));
        if (mFolder_Local.isSelectMode()) {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listCancel));
        } else {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listSelect));
        }
    }

    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(this);
        header.addView(mComTitleBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mComTitleBar.setTitleEndImg(false, null);


        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileListActy.this.finish();
            }
        });

        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        // The right button toggles select mode; setSelectMode already catches its own exceptions.
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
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

        //全选按钮
        TextView btn_right_2 = mComTitleBar.getBtn_right_2();
        // The select-all button is a 25 dp square whose checked or unchecked look comes from
        // setAllBtnStatus.
        btn_right_2.getLayoutParams().width = DeviceUtil.dip2px(the, 25);
        btn_right_2.getLayoutParams().height = DeviceUtil.dip2px(the, 25);
        btn_right_2.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // If every item is already selected, the click clears the selection; otherwise it
                // selects all, and the icon is updated to match either way.
                if (mFolder_Local.checkAllSelected()) {
                    //整体选中
                    mFolder_Local.cleanSelectStatus();
                    setAllBtnStatus(false);
                } else {
                    mFolder_Local.setAllSelect();
                    setAllBtnStatus(true);
                }
            }

            // Left empty, so a click routed here by ComClickListener does nothing.
            @Override
            protected void onFastClick(View v) {

            }
        });
    }

    private void showAllBtn(boolean all_Un_Btn) {
        TextView btn_right2 = mComTitleBar.getBtn_right_2();
        if (all_Un_Btn) {
            btn_right2.setVisibility(View.VISIBLE);
        } else {
            btn_right2.setVisibility(View.GONE);
        }
    }

    /**
     * The button shows its state only through its background drawable; loading errors are logged
     * and the old background stays.
     */
    private void setAllBtnStatus(boolean check) {
        try {
            TextView btn_right2 = mComTitleBar.getBtn_right_2();
            if (check) {
                btn_right2.setBackground(the.getDrawable(R.drawable._com_ic_check_ed));
            } else {
                btn_right2.setBackground(the.getDrawable(R.drawable._com_ic_check_un));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches reset the select-all icon to unchecked. INVISIBLE keeps the bottom bar's
     * layout space, so the list does not resize when the mode changes.
     */
    private void setSelectMode(boolean isSelectMode) {
        try {
            if (isSelectMode) {
                mBottomBar_Folder.getRoot().setVisibility(View.VISIBLE);
                mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listCancel));
                showAllBtn(true);
                setAllBtnStatus(false);
            } else {
                mBottomBar_Folder.getRoot().setVisibility(View.INVISIBLE);
                mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listSelect));
                showAllBtn(false);
                setAllBtnStatus(false);
            }
            mFolder_Local.setSelectMode(isSelectMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The progress dialog is shown on the caller's thread, and the file work runs on a new thread.
     * Each share uses its own temp folder named by a random UUID, so copies from earlier shares do
     * not collide.
     */
    private void copyAndShare(final Activity activity, final List<RecordBean> list_src) {
        showProgressDialog(true, LangHelp.getValueByKey(activity, 0, LangKey_Com.loadingTips));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> list = new ArrayList<>();
                    String temp = ModuleConfig.getTempPath(activity)
                            + File.separator
                            + UUID.randomUUID();
                    FileUtil.createDir(temp);
                    for (RecordBean r : list_src) {
                        if (r == null) {
                            continue;
                        }
                        Log.d("xxx", ">>>>>>>>>>>>>>>>list_src>" + r.fileType + "_" + r.name_remote);
                        String srcImg = r.imgPath_Raw;
                        String baseName = new File(r.name_remote).getName();
                        // Only the text before the first dot is kept, e.g. "clip.2.avi" becomes
                        // "clip.jpg", or "clip.mp4" for a video. The video branch also switches
                        // the source from imgPath_Raw to videoPath.
                        String newName = baseName.split("\\.")[0] + ".jpg";
                        if (r.fileType == RecordBean.TYPE_VIDEO) {
                            srcImg = r.videoPath;
                            newName = baseName.split("\\.")[0] + ".mp4";
                        }
                        if (!FileUtil.checkFileExit(srcImg)) {
                            continue;
                        }
                        String tempPath = temp + File.separator + newName;
                        int n = 1;
                        // Duplicate names get a counter prefix: a second "clip.mp4" becomes
                        // "1_clip.mp4", and a third becomes "2_clip.mp4".
                        while (FileUtil.checkFileExit(tempPath))
                            tempPath = temp + File.separator + (n++) + "_" + newName;
                        FileUtil.copy(srcImg, tempPath, 1024);
                        // A copy that did not produce a file is skipped rather than passed on for
                        // sharing.
                        if (!FileUtil.checkFileExit(tempPath)) {
                            continue;
                        }
                        list.add(tempPath);
                    }
                    // One file uses shareOne and several use sendMail; when no file was copied,
                    // nothing is shared and only the dialog is closed.
                    if (list.size() == 1) {
                        ShareUtil.shareOne(activity, "", null, list);
                    } else if (list.size() > 1) {
                        ShareUtil.sendMail(activity, "", null, list);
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
        bottom.addView(mBottomBar_Folder.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ComTabItem.CheckListioner checkListioner_share = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view) {
                try {
                    //copy to temp
                    List<RecordBean> list_src = mFolder_Local.getSelectedList();
                    // With an empty or null selection the share tab does nothing; the null passed
                    // to setCheckListioner below leaves the middle tab without a listener.
                    if (list_src == null || list_src.size() == 0) {
                        return;
                    }
                    copyAndShare(the, list_src);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unChecked(ComTabItem view) {

            }
        };

        ComTabItem.CheckListioner checkListioner_delete = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view) {


                // No confirmation dialog is shown when nothing is selected.
                if (mFolder_Local.getSelectedList() == null || mFolder_Local.getSelectedList().size() == 0) {
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(FileListActy.this);
                builder.setTitle(LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title));
                builder.setMessage(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips));
                builder.setPositiveButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressDialog(true, "");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Records are deleted from the local folder table by uId, one
                                    // by one, on a background thread.
                                    RecordTable mTable = new RecordTable(ModuleConfig.getLocalPath(the));
                                    for (RecordBean r : mFolder_Local.getSelectedList()) {
                                        mTable.deleteRecord(the, r.uId);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        // Posting through the list's root view brings the dialog
                                        // dismissal and the reload back onto the UI thread; the
                                        // reload runs even if a deletion failed.
                                        mFolder_Local.getRoot().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showProgressDialog(false, "");
                                                mFolder_Local.doRequest(ModuleConfig.getLocalPath(the));
                                            }
                                        });
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }).start();
                    }
                });
                builder.setNegativeButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog ad = builder.create();
                ad.show();
            }

            @Override
            public void unChecked(ComTabItem view) {

            }
        };
        mBottomBar_Folder.setCheckListioner(checkListioner_share, null, checkListioner_delete);

    }

    private List<RecordBean> reverseList(List<RecordBean> list) {
        List<RecordBean> list_temp = new ArrayList<>();
        // Builds a new list in reverse order, e.g. [a, b, c] becomes [c, b, a], and leaves the
        // input list unchanged.
        for (int i = list.size() - 1; i >= 0; i--) {
            list_temp.add(list.get(i));
        }
        return list_temp;
    }


    private void openFile(RecordBean record) {
    }


}
