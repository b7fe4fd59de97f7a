/*
 * Shows locally stored records in a folder view and lets the user pick several of them to share or
 * delete. onCreate builds the title bar, the bottom action bar and the folder view, then loads the
 * folder from the module's local path with selection mode off. Every handler works on the one
 * folder view, reading its selected list. The title bar's right button turns selection mode on and
 * off, and a second button selects or clears all items. Sharing copies the chosen files into a
 * fresh temp folder on a worker thread; deleting asks for confirmation, removes the records on a
 * worker thread, then reloads the folder on the UI thread.
 */
package com.mitezo.uti640q.record;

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
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.bean.RecordBean;
import com.mitezo.uti640q.config.ModuleConfig;
import com.mitezo.uti640q.language.LangHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Lifecycle methods rely on onCreate having built mFolder_Local before onStart runs, since
 * updateTheme and the click handlers use it without a null check.
 */
public class FileListActy extends BaseActivity {
    RelativeLayout content;
    LinearLayout header;
    LinearLayout bottom;
    ComTitleBar mComTitleBar;
    BottomBar_Folder mBottomBar_Folder;
    /**
     * Created once, lazily, and reused; every list, selection and reload goes through this
     * instance.
     */
    Folder_Local mFolder_Local;

    int Dir = 0;
    int Page = 0;
    int PFMax = 25;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(this, R.layout._640q_acty_file_list, null);
        // The inset listener is attached to the inflated root before it becomes the content view,
        // so the layout is padded for the system status bars.
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(contentView);
        setContentView(contentView);
        initView();
        // Must follow initView, because showDefaultView uses the bottom bar and title bar that
        // initView creates.
        showDefaultView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start, so the title and the Select/Cancel label are set again from the
        // folder's current selection mode.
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
            // Reloads the list each time the screen returns to the foreground; the null check only
            // matters if onResume ran before the folder was built.
            mFolder_Local.doRefresh();
        }
    }

    private void showDefaultView() {
        //default look local file
        mBottomBar_Folder.showViewMode(BottomBar_Folder.Type_Local);
        // Builds the folder view and starts the first load before setSelectMode runs, because
        // setSelectMode ends by calling into mFolder_Local.
        initFolder_Local(true);
        // Starting outside selection mode hides the bottom bar and the select-all button, and sets
        // the right button to its Select label.
        setSelectMode(false);
    }

    private void initView() {
        header = findViewById(R.id.header);
        bottom = findViewById(R.id.bottom);
        content = findViewById(R.id.content);
        // header and bottom must be found first, because initTitleBar and initBottom add their
        // views into them.
        initTitleBar();
        initBottom();
    }

    private void initFolder_Local(boolean isShow) {
        if (mFolder_Local == null) mFolder_Local = new Folder_Local(the);
        // The root is taken off any current parent first, since Android refuses to add a view that
        // already has one; with isShow false the view is only removed.
        LayoutUtil.removeView(mFolder_Local.getRoot());
        if (isShow) {
            content.removeAllViews();
            // -1 for width and height is MATCH_PARENT, so the folder view fills the content area.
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
        mComTitleBar = new ComTitleBar(this);
        header.addView(mComTitleBar.getRoot(), -1, -1);
        mComTitleBar.setTitleEndImg(false, null);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        // Toggles selection mode from the folder's own flag, so the label and the folder cannot
        // drift apart; any exception is swallowed.
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mFolder_Local.isSelectMode()) setSelectMode(false);
                    else setSelectMode(true);
                } catch (Exception e) {
                }
            }
        });
        mComTitleBar.getTxt_titleView().getLayoutParams().height = -1;
        TextView btn_right_2 = mComTitleBar.getBtn_right_2();
        // Sizes the select-all button to 25dp square; it stays hidden until selection mode is
        // entered.
        btn_right_2.getLayoutParams().width = DeviceUtil.dip2px(the, 25);
        btn_right_2.getLayoutParams().height = DeviceUtil.dip2px(the, 25);
        btn_right_2.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Toggles everything as a whole: with 3 of 5 items picked, checkAllSelected is
                // false, so all 5 become selected and the icon shows checked; a second tap clears
                // them all and shows unchecked.
                if (mFolder_Local.checkAllSelected()) {
                    mFolder_Local.cleanSelectStatus();
                    setAllBtnStatus(false);
                } else {
                    mFolder_Local.setAllSelect();
                    setAllBtnStatus(true);
                }
            }

            // Fast repeat taps are ignored, so one burst of taps flips the selection only once.
            @Override
            protected void onFastClick(View v) {

            }
        });
    }


    private void showAllBtn(boolean isShow) {
        TextView btn_right_2 = mComTitleBar.getBtn_right_2();
        if (isShow) {
            btn_right_2.setVisibility(View.VISIBLE);
        } else {
            btn_right_2.setVisibility(View.GONE);
        }
    }

    private void setAllBtnStatus(boolean status) {
        try {
            TextView btn_right_2 = mComTitleBar.getBtn_right_2();
            if (status) {
                btn_right_2.setBackground(the.getDrawable(R.drawable._com_ic_check_ed));
            } else {
                btn_right_2.setBackground(the.getDrawable(R.drawable._com_ic_check_un));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Entering and leaving both reset the select-all icon to unchecked. Leaving uses INVISIBLE
     * rather than GONE, so the bottom bar keeps its space and the content area does not jump. The
     * folder's mode is changed last, after the bar and buttons are updated.
     */
    private void setSelectMode(boolean status) {
        try {
            if (status) {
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
            mFolder_Local.setSelectMode(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBottom() {
        mBottomBar_Folder = new BottomBar_Folder(this);
        bottom.addView(mBottomBar_Folder.getRoot(), -1, -1);
        ComTabItem.CheckListioner listioner_share = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                try {
                    // With nothing selected (null or empty) the share tap does nothing and no
                    // progress dialog appears.
                    List<RecordBean> selectedList = mFolder_Local.getSelectedList();
                    if (selectedList != null && selectedList.size() != 0) {
                        copyAndShare(the, selectedList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unChecked(ComTabItem item) {

            }
        };
        ComTabItem.CheckListioner listioner_delete = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // The confirmation dialog only appears when at least one item is selected.
                if (mFolder_Local.getSelectedList() != null && mFolder_Local.getSelectedList().size() != 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FileListActy.this);
                    builder.setTitle(LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title));
                    builder.setMessage(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips));
                    builder.setPositiveButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The progress dialog is shown on the UI thread before the worker
                            // starts and is hidden only by the posted runnable in the finally
                            // block.
                            showProgressDialog(true, "");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        RecordTable _RecordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                                        // The selection is read again on the worker thread at
                                        // delete time. If one deleteRecord throws, the rest of the
                                        // list is skipped, yet the finally block still reloads the
                                        // folder.
                                        List<RecordBean> selectedList = mFolder_Local.getSelectedList();
                                        for (RecordBean bean : selectedList) {
                                            _RecordTable.deleteRecord(the, bean.uId);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        try {
                                            // Posting to the folder's root view moves the dialog
                                            // dismissal and the reload back onto the UI thread, as
                                            // view updates require.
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
                    builder.create().show();
                }
            }

            @Override
            public void unChecked(ComTabItem item) {

            }
        };

        // The middle slot gets no listener, so only share and delete react to taps.
        mBottomBar_Folder.setCheckListioner(listioner_share, null, listioner_delete);
    }

    private List<RecordBean> reverseList(List<RecordBean> list) {
        List<RecordBean> del = new ArrayList<>();
        for (int k = list.size() - 1; k >= 0; k--) {
            del.add(list.get(k));
        }
        return del;
    }


    private void copyAndShare(Activity the, List<RecordBean> list_finally) {
        showProgressDialog(true, LangHelp.getValueByKey(the, 0, LangKey_Com.loadingTips));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> selectPath = new ArrayList<>();
                    // A random UUID subfolder keeps the copies from each share apart, so a new
                    // share never overwrites files from an earlier one.
                    String des = ModuleConfig.getTempPath(the) + File.separator + UUID.randomUUID();
                    FileUtil.createDir(des);
                    for (RecordBean list_src : list_finally) {
                        if (list_src == null) continue;
                        Log.d("xxx", ">>>>>>>>>>>>>>>>list_src>" + list_src.fileType + "_" + list_src.name_remote);
                        // Images are copied from imgPath_Raw and named with a .jpg ending, while
                        // videos use videoPath and .mp4.
                        String str_format = "jpg";
                        String src1 = list_src.imgPath_Raw;
                        // The base name is the part of name_remote before its first dot:
                        // "IMG_01.raw.dat" becomes "IMG_01.jpg".
                        String des1 = list_src.name_remote.split("\\.")[0] + "." + str_format;
                        if (list_src.fileType == RecordBean.TYPE_VIDEO) {
                            src1 = list_src.videoPath;
                            des1 = list_src.name_remote.split("\\.")[0] + ".mp4";
                        }
                        // Records whose source file is missing are skipped quietly.
                        if (FileUtil.checkFileExit(src1)) {
                            String desFilePath = des + File.separator + des1;
                            int n = 1;
                            // Avoids name clashes by adding a counter in front of the name: if
                            // "IMG_01.jpg" already exists, the copy becomes "1_IMG_01.jpg", then
                            // "2_IMG_01.jpg", and so on.
                            while (FileUtil.checkFileExit(desFilePath))
                                desFilePath = des + File.separator + (n++) + "_" + des1;
                            FileUtil.copy(src1, desFilePath, 1024);
                            // A path is kept only if the copy really exists afterward, so failed
                            // copies are left out of the share.
                            if (FileUtil.checkFileExit(desFilePath)) {
                                selectPath.add(desFilePath);
                            }
                        }
                    }
                    // Exactly one file goes to shareOne and several go to sendMail; if nothing was
                    // copied, nothing is shared.
                    if (selectPath.size() == 1) {
                        ShareUtil.shareOne(the, "", null, selectPath);
                    } else if (selectPath.size() > 1) {
                        ShareUtil.sendMail(the, "", null, selectPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block hides the progress dialog even when copying or sharing
                    // throws.
                    showProgressDialog(false, "");
                }
            }
        }).start();
    }

    private void openFile(RecordBean bean) {
    }
}
