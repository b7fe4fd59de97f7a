/*
 * Shows a local folder of recorded images and videos: a title bar on top, a Folder_Local list in
 * the content area, and a BottomBar_Folder that is visible only in select mode. onCreate reads the
 * DeviceBean extra and inflates the layout. initView then builds both bars before showDefaultView
 * attaches the list and loads the local path, because the later steps use those bars. The title
 * bar's right button toggles select mode and its second right button toggles select-all. The
 * bottom bar shares the selected files by copying them to a fresh temp folder on a worker thread,
 * or deletes their records after a confirmation and reloads the list.
 */
package com.mitezo.uti384g.record;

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
import com.mitezo.common.bean.DeviceBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.ShareUtil;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.uti384g.R;
import com.mitezo.uti384g.bean.RecordBean;
import com.mitezo.uti384g.common.ModuleConfig_384G;
import com.mitezo.uti384g.language.LangHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 文件夹
 */
public class FileListActy extends BaseActivity {
    /**
     * Containers taken from the inflated layout in initView; the title bar, the bottom bar and the
     * folder list are added into them.
     */
    LinearLayout header, bottom;
    RelativeLayout content;
    /*view*/
    ComTitleBar mComTitleBar;
    /**
     * Holds the share and delete actions wired in initBottom; setSelectMode shows it only while
     * items can be selected.
     */
    BottomBar_Folder mBottomBar_Folder;
    /*Folder*/
    Folder_Local mFolder_Local;
    DeviceBean mDeviceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or wrongly typed extra is caught here, so mDeviceBean stays null instead of
        // the screen failing to open.
        try {
            mDeviceBean = (DeviceBean) getIntent().getSerializableExtra("DeviceBean");
        } catch (Exception e) {
            e.printStackTrace();
        }

        View view = View.inflate(this, R.layout.m384g_acty_file_list, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(view);
        setContentView(view);
        // initView must run before showDefaultView, since showDefaultView and setSelectMode use
        // mBottomBar_Folder and mComTitleBar.
        initView();
        showDefaultView();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Relabels the title and the right button on every start, so they match the current select
        // mode; this relies on mFolder_Local already having been created in onCreate.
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
        // Reloads the list each time the screen comes back, so changes made elsewhere show up.
        if (mFolder_Local != null) {
            mFolder_Local.doRefresh();
        }

    }

    /*关键参数*/
    int Dir = 0;
    int Page = 0;
    int PFMax = 25;

    private void showDefaultView() {
        // Puts the bar in local mode, attaches and loads the list, then leaves select mode, which
        // hides the bottom bar.
        mBottomBar_Folder.showViewMode(BottomBar_Folder.Type_Local);
        initFolder_Local(true);
        setSelectMode(false);
    }

    private void initView() {
        header = (findViewById(R.id.header));
        bottom = (findViewById(R.id.bottom));
        content = (findViewById(R.id.content));
        //初始化界面
        initTitleBar();
        initBottom();
    }


    private void initFolder_Local(boolean showView) {
        // Created lazily once, so repeated calls reuse the same list view and its selection state.
        if (mFolder_Local == null) {
            mFolder_Local = new Folder_Local(the);
        }
        // An Android view can have only one parent, so the root is removed before it is added to
        // content again.
        LayoutUtil.removeView(mFolder_Local.getRoot());
        if (showView) {
            content.removeAllViews();
            // Passing -1 for width and height means MATCH_PARENT, so the list fills the content
            // area.
            content.addView(mFolder_Local.getRoot(), -1, -1);
            mFolder_Local.doRequest(ModuleConfig_384G.getLocalPath(the));
        }
    }


    /*界面初始化*/

    private void updateTheme() {
        mComTitleBar.setTitle(LangHelp.getValueByKey(the, 2, LangKey_Com.local_image));
        if (mFolder_Local.isSelectMode()) {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listCancel));
        } else {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listSelect));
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

        // A plain ColorDrawable with no color is transparent, so only the button's text shows.
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Flips between select and normal mode; any exception is swallowed, so a
                    // failed toggle leaves the screen unchanged.
                    if (mFolder_Local.isSelectMode()) {
                        setSelectMode(false);
                    } else {
                        setSelectMode(true);
                    }


                } catch (Exception e) {

                }
            }
        });
        mComTitleBar.getTxt_titleView().getLayoutParams().height = -1;
        //全选
        TextView btn_right_2 = mComTitleBar.getBtn_right_2();
        // The select-all checkbox is fixed at 25dp square, converted to pixels for the screen
        // density.
        btn_right_2.getLayoutParams().width = (DeviceUtil.dip2px(the, 25));
        btn_right_2.getLayoutParams().height = (DeviceUtil.dip2px(the, 25));

        // onFastClick has an empty body, so rapid repeat taps on select-all are ignored.
        btn_right_2.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // If every item is already selected, a tap clears them all and shows the unchecked
                // icon; otherwise it selects all and shows the checked icon. For example, with 3
                // of 5 items selected, the tap selects all 5.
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


    /**
     * GONE rather than INVISIBLE, so the hidden checkbox takes no space in the title bar.
     */
    private void showAllBtn(boolean showAllBtn) {
        TextView btn_right_2 = mComTitleBar.getBtn_right_2();
        if (showAllBtn) {
            btn_right_2.setVisibility(View.VISIBLE);
        } else {
            btn_right_2.setVisibility(View.GONE);
        }
    }

    private void setAllBtnStatus(boolean isSelectAll) {
        try {
            TextView btn_right_2 = mComTitleBar.getBtn_right_2();
            if (isSelectAll) {
                btn_right_2.setBackground(the.getDrawable(R.drawable._com_ic_check_ed));
            } else {
                btn_right_2.setBackground(the.getDrawable(R.drawable._com_ic_check_un));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches reset the checkbox to unchecked, so select-all always starts cleared. Leaving
     * select mode hides the bottom bar as INVISIBLE, so it keeps its layout space. The list's own
     * mode is set last, after the bars are updated.
     */
    private void setSelectMode(boolean show) {
        try {
            if (show) {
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
            mFolder_Local.setSelectMode(show);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Copies each selected file into a new temp subfolder on a background thread, then hands the
     * copies to a share call.
     */
    private void copyAndShare(Activity the, List<RecordBean> list_src) {
        showProgressDialog(true, LangHelp.getValueByKey(the, 0, LangKey_Com.loadingTips));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    /*复制文件到分享路径下，分享全部文件*/
                    List<String> list = new ArrayList<>();
                    String sharePath = ModuleConfig_384G.getTempPath(the);
                    // A random UUID subfolder keeps files from separate shares apart, even when
                    // their names match.
                    String destfilepath_dir = sharePath + File.separator + UUID.randomUUID();
                    FileUtil.createDir(destfilepath_dir);/*为了防止分享文件名称重复，创建一个文件夹进行存放*/
                    String raw;
                    String destfilepath;
                    String fileName;
                    for (RecordBean mRecordBean : list_src) {
                        if (mRecordBean == null) {
                            continue;
                        }
                        Log.d("xxx", ">>>>>>>>>>>>>>>>list_src>" + mRecordBean.fileType + "_" + mRecordBean.name_remote);

                        raw = mRecordBean.imgPath_Raw;/*默认是图片路径*/
                        // The name is the part of name_remote before its first dot, plus ".jpg";
                        // for example "A12.raw" becomes "A12.jpg". Videos switch to videoPath and
                        // ".mp4".
                        fileName = mRecordBean.name_remote.split("\\.")[0] + ".jpg";

                        if (mRecordBean.fileType == RecordBean.TYPE_VIDEO) {
                            raw = mRecordBean.videoPath;
                            fileName = mRecordBean.name_remote.split("\\.")[0] + ".mp4";
                        }
                        // Entries whose source file does not exist are skipped silently.
                        if (FileUtil.checkFileExit(raw)) {
                            destfilepath = destfilepath_dir + File.separator + fileName;
                            int n = 1;
                            // On a name clash the counter is put in front of the original name:
                            // "A12.jpg", then "1_A12.jpg", then "2_A12.jpg", until a free name is
                            // found.
                            while (FileUtil.checkFileExit(destfilepath))
                                destfilepath = destfilepath_dir + File.separator + (n++) + "_" + fileName;
                            FileUtil.copy(raw, destfilepath, 1024);
                            // Only copies that actually exist after copying are added to the share
                            // list.
                            if (FileUtil.checkFileExit(destfilepath)) {
                                list.add(destfilepath);
                            }
                        }
                    }

                    // Exactly one file goes to shareOne and several go to sendMail. If nothing was
                    // copied, nothing is shared, but the finally block still closes the progress
                    // dialog.
                    if (list.size() == 1) {
                        ShareUtil.shareOne(the, "", null, list);
                    } else if (list.size() > 1) {
                        ShareUtil.sendMail(the, "", null, list);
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

        // The bottom bar is built here and must exist before showDefaultView and setSelectMode
        // run.
        mBottomBar_Folder = new BottomBar_Folder(this);
        bottom.addView(mBottomBar_Folder.getRoot(), -1, -1);

        ComTabItem.CheckListioner listener_right = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                try {
                    /*获取选中列表*/
                    List<RecordBean> list_src = mFolder_Local.getSelectedList();

                    // With an empty or null selection the share action does nothing.
                    if (list_src == null || list_src.size() == 0) {
                        return;
                    }

                    FileListActy.this.copyAndShare(the, list_src);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unChecked(ComTabItem item) {

            }
        };


        ComTabItem.CheckListioner listener_right_2 = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // With nothing selected the delete action returns before any confirmation dialog
                // appears.
                if (mFolder_Local.getSelectedList() == null || mFolder_Local.getSelectedList().size() == 0) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(FileListActy.this);
                builder.setTitle(LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title));
                builder.setMessage(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips));
                builder.setPositiveButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The record deletions run off the main thread while the progress dialog
                        // is shown.
                        showProgressDialog(true, "");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    /*从记录表删除选中项*/
                                    RecordTable mRecordTable;
                                    // A RecordTable on the local path deletes each selected entry
                                    // by its uId.
                                    mRecordTable = new RecordTable(ModuleConfig_384G.getLocalPath(the));
                                    for (RecordBean mRecordBean : mFolder_Local.getSelectedList()) {
                                        mRecordTable.deleteRecord(the, mRecordBean.uId);
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        // Posting through the list's root view runs the dialog
                                        // dismissal and the list reload on the UI thread, whether
                                        // or not the deletions succeeded.
                                        mFolder_Local.getRoot().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                //刷新列表
                                                showProgressDialog(false, "");
                                                mFolder_Local.doRequest(ModuleConfig_384G.getLocalPath(the));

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
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
            }

            @Override
            public void unChecked(ComTabItem item) {

            }
        };


        // The middle slot is given null, so only the first (share) and third (delete) actions
        // respond.
        mBottomBar_Folder.setCheckListioner(listener_right, null, listener_right_2);
    }


    /*列表逆序*/
    private List<RecordBean> reverseList(List<RecordBean> list) {
        // Builds a new list from last to first and leaves the input unchanged; for example [a, b,
        // c] gives [c, b, a], and an empty list gives an empty list.
        List<RecordBean> tempList = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            tempList.add(list.get(i));
        }
        return tempList;
    }


    private void openFile(RecordBean mRecordBean) {

    }

}
