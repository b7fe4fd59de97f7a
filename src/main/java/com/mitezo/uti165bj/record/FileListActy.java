/*
 * Activity that lists the records in the local folder and lets the user select them to share or
 * delete. onCreate builds the title bar and bottom bar, then mounts Folder_Local in the content
 * area and loads the local path. setSelectMode keeps the bottom bar, the all-select button, the
 * title text and the folder's select state in step. Share copies the chosen files into a fresh
 * temp directory on a worker thread before handing them to ShareUtil. Delete removes records on a
 * worker thread and then reloads the list on the UI thread. onResume refreshes the folder each
 * time the screen returns.
 */
package com.mitezo.uti165bj.record;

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
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.bean.RecordBean;
import com.mitezo.uti165bj.config.ModuleConfig;
import com.mitezo.uti165bj.language.LangHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FileListActy extends BaseActivity {
    int Dir = 0;
    int Page = 0;
    int PFMax = 25;
    ComTitleBar mComTitleBar;
    LinearLayout header;
    LinearLayout bottom;
    RelativeLayout content;
    Folder_Local mFolder_Local;
    BottomBar_Folder mBottomBar_Folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mView = View.inflate(FileListActy.this, R.layout._165bj_acty_file_list, null);
        setContentView(mView);
        // Applies the status-bar insets to the inflated root before the child views are built.
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(mView);
        initView();
        showDefaultView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-applies the localized title and makes the right button text match the folder's
        // current select mode. It depends on mFolder_Local, which onCreate has already created.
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

    /**
     * The folder has to exist before setSelectMode, because setSelectMode ends by calling
     * mFolder_Local.setSelectMode.
     */
    private void showDefaultView() {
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

    private void initFolder_Local(boolean addView) {
        if (mFolder_Local == null) {
            mFolder_Local = new Folder_Local(the);
        }
        // Detaches the folder root from any previous parent, because an Android view can have only
        // one parent. With addView false, this detach is the only effect.
        LayoutUtil.removeView(mFolder_Local.getRoot());
        if (addView) {
            content.removeAllViews();
            // -1 for both width and height is MATCH_PARENT, so the folder fills the content area.
            content.addView(mFolder_Local.getRoot(), -1, -1);
            mFolder_Local.doRequest(ModuleConfig.getLocalPath(the));
        }
    }

    private void updateTheme() {
        mComTitleBar.setTitle(LangHelp.getValueByKey(the, 2, LangKey_Com.local_image));
        if (mFolder_Local.isSelectMode()) {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listCancel));
        } else {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listSelect));
        }
    }

    private void initTitleBar() {
        /** 导航 **/
        mComTitleBar = new ComTitleBar(FileListActy.this);
        header.addView(mComTitleBar.getRoot(), -1, -1);
        mComTitleBar.setTitleEndImg(false, null);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An empty ColorDrawable clears the right button's default background and leaves only its
        // text.
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Toggles select mode from the folder's current state; an exception here is
                    // swallowed.
                    if (mFolder_Local.isSelectMode()) {
                        setSelectMode(false);
                    } else {
                        setSelectMode(true);
                    }
                } catch (Exception ex) {
                }
            }
        });
        mComTitleBar.getTxt_titleView().getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        //文件夹全选按钮
        TextView mBtn_allSelect = mComTitleBar.getBtn_right_2();
        // The all-select button is sized to a 25dp square converted to pixels.
        int widthDP = DeviceUtil.dip2px(the, 25);
        mBtn_allSelect.getLayoutParams().width = widthDP;
        mBtn_allSelect.getLayoutParams().height = widthDP;
        mBtn_allSelect.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // Clears the selection when every item is already selected and selects all
                // otherwise; the check icon follows the new state.
                if (mFolder_Local.checkAllSelected()) {
                    mFolder_Local.cleanSelectStatus();
                    setAllBtnStatus(false);
                } else {
                    mFolder_Local.setAllSelect();
                    setAllBtnStatus(true);
                }
            }

            @Override
            protected void onFastClick(View view) {

            }
        });
    }

    private void showAllBtn(boolean open) {
        TextView mBtn_allSelect = mComTitleBar.getBtn_right_2();
        if (open) {
            mBtn_allSelect.setVisibility(View.VISIBLE);
        } else {
            mBtn_allSelect.setVisibility(View.GONE);
        }
    }

    private void setAllBtnStatus(boolean isAllSelect) {
        try {
            TextView mBtn_allSelect = mComTitleBar.getBtn_right_2();
            if (isAllSelect) {
                mBtn_allSelect.setBackground(the.getDrawable(R.drawable._com_ic_check_ed));
            } else {
                mBtn_allSelect.setBackground(the.getDrawable(R.drawable._com_ic_check_un));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Both branches reset the all-select icon to unchecked. INVISIBLE, unlike GONE, keeps the
     * bottom bar's space in the layout when select mode ends.
     */
    private void setSelectMode(boolean isOpen) {
        try {
            if (isOpen) {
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
            mFolder_Local.setSelectMode(isOpen);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void copyAndShare(Activity activity, List<RecordBean> list) {
        // The dialog is shown on the calling thread and hidden from the worker thread's finally
        // block.
        showProgressDialog(true, LangHelp.getValueByKey(activity, 0, LangKey_Com.loadingTips));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> sendtoUri = new ArrayList<>();
                    // A random UUID gives each share run its own temp directory, so runs do not
                    // mix files.
                    String path_tempShare = ModuleConfig.getTempPath(activity) + File.separator + UUID.randomUUID();// 临时分享目录
                    FileUtil.createDir(path_tempShare);
                    String path_src = "";
                    String path_dst = "";
                    for (RecordBean mRecordBean : list) {
                        if (mRecordBean == null)
                            continue;
                        Log.d("xxx", ">>>>>>>>>>>>>>>>list_src>" + mRecordBean.fileType + "_" + mRecordBean.name_remote);
                        // Photos default to imgPath_Raw with a .jpg name; videos switch to
                        // videoPath with .mp4. The base name is the text before the first dot,
                        // e.g. a video named "clip.avi" becomes "clip.mp4".
                        String sufFIX = ".jpg";
                        path_src = mRecordBean.imgPath_Raw;
                        path_dst = path_tempShare + File.separator + mRecordBean.name_remote.split("\\.")[0] + sufFIX;
                        if (mRecordBean.fileType == RecordBean.TYPE_VIDEO) {
                            sufFIX = ".mp4";
                            path_src = mRecordBean.videoPath;
                            path_dst = path_tempShare + File.separator + mRecordBean.name_remote.split("\\.")[0] + sufFIX;
                        }

                        // Records whose source file is missing are skipped and add nothing to the
                        // share list.
                        if (!FileUtil.checkFileExit(path_src))
                            continue;

                        String name_dst = new File(path_dst).getName();
                        // Avoids overwriting earlier copies by adding a counter prefix: if
                        // "clip.mp4" exists, it tries "1_clip.mp4", then "2_clip.mp4", and so on.
                        int n = 1;
                        while (FileUtil.checkFileExit(path_dst))
                            path_dst = path_tempShare + File.separator + (n++) + "_" + name_dst;
                        FileUtil.copy(path_src, path_dst, 1024);
                        // A path is shared only if the copy actually produced the file.
                        if (!FileUtil.checkFileExit(path_dst))
                            continue;

                        sendtoUri.add(path_dst);
                    }
                    // One file goes to shareOne and two or more go to sendMail; when no file was
                    // copied, nothing is sent.
                    if (sendtoUri.size() == 1) {
                        String msg = "";
                        String toEmail = null;
                        ShareUtil.shareOne(activity, msg, toEmail, sendtoUri);
                    } else if (sendtoUri.size() > 1) {
                        String msg = "";
                        String toEmail = null;
                        ShareUtil.sendMail(activity, msg, toEmail, sendtoUri);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    showProgressDialog(false, "");
                }
            }
        }).start();
    }

    private void initBottom() {
        //底部按钮
        mBottomBar_Folder = new BottomBar_Folder(this);
        bottom.addView(mBottomBar_Folder.getRoot(), -1, -1);

        //底部按钮处理
        ComTabItem.CheckListioner shareListener = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                try {
                    // An empty or null selection makes share a no-op.
                    List<RecordBean> list_tagert = mFolder_Local.getSelectedList();
                    if (list_tagert == null || list_tagert.size() == 0)
                        return;
                    copyAndShare(the, list_tagert);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
            }
        };
        ComTabItem.CheckListioner deleteListener = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // The confirm dialog appears only when something is selected.
                if (mFolder_Local.getSelectedList() == null || mFolder_Local.getSelectedList().size() == 0) {
                    return;
                }
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(FileListActy.this);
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
                                    // Each selected record is deleted from the local table by uId
                                    // on a worker thread, so the disk work stays off the UI
                                    // thread.
                                    RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                                    List<RecordBean> list = mFolder_Local.getSelectedList();
                                    for (RecordBean mRecordBean : list) {
                                        mRecordTable.deleteRecord(the, mRecordBean.uId);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                } finally {
                                    try {
                                        // Posting to the folder's root view moves the dialog
                                        // dismissal and the list reload back onto the UI thread;
                                        // any exception from posting is ignored.
                                        mFolder_Local.getRoot().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showProgressDialog(false, "");
                                                mFolder_Local.doRequest(ModuleConfig.getLocalPath(the));
                                            }
                                        });
                                    } catch (Exception ex) {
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
                android.app.AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public void unChecked(ComTabItem item) {
            }
        };

        // The middle slot gets null, so only the share and delete tabs react to checks.
        mBottomBar_Folder.setCheckListioner(shareListener, null, deleteListener);
    }

    /**
     * Builds a new list with the elements in reverse order, e.g. [a, b, c] becomes [c, b, a]; the
     * source list is left unchanged.
     */
    private List<RecordBean> reverseList(List<RecordBean> list_src) {
        List<RecordBean> list_new = new ArrayList<>();
        for (int i = list_src.size() - 1; i >= 0; i--) {
            list_new.add(list_src.get(i));
        }
        return list_new;
    }

    private void openFile(RecordBean mRecordBean) {
    }
}
