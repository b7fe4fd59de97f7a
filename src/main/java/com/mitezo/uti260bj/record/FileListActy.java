/*
 * Activity that lists the records under the local path in a Folder_Local view. Its title bar
 * toggles select mode and offers a select-all button, and a bottom bar offers share and delete for
 * the selection. onCreate builds the title bar and bottom bar before showDefaultView creates the
 * folder view; onStart and onResume then rely on those objects to relabel and refresh. Share
 * copies the selected files into a fresh temp directory on a background thread and hands them to
 * ShareUtil. Delete asks for confirmation, removes the records on a background thread, then posts
 * a reload to the UI thread.
 */
package com.mitezo.uti260bj.record;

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
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.bean.RecordBean;
import com.mitezo.uti260bj.config.ModuleConfig;
import com.mitezo.uti260bj.language.LangHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FileListActy extends BaseActivity {

    int Dir = 0;
    int Page = 0;
    int PFMax = 25;

    /**
     * Host for the folder view; initFolder_Local replaces whatever it holds.
     */
    RelativeLayout content;
    LinearLayout header;
    LinearLayout bottom;

    BottomBar_Folder mBottomBar_Folder;
    ComTitleBar mComTitleBar;

    Folder_Local mFolder_Local;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This local content shadows the field, which is only assigned later in initView by
        // findViewById.
        View content = View.inflate(this, R.layout._260bj_acty_file_list, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(content);
        setContentView(content);
        // initView must run first, because showDefaultView uses the bottom bar and title bar it
        // creates.
        initView();
        showDefaultView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Relabels the title bar each time the activity becomes visible. It depends on
        // mFolder_Local already existing from onCreate.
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
        // Reloads the list on every return to the foreground, such as after a share screen closes.
        if (mFolder_Local != null) {
            mFolder_Local.doRefresh();
        }
    }

    private void showDefaultView() {
        {
            mBottomBar_Folder.showViewMode(BottomBar_Folder.Type_Local);
            initFolder_Local(true);
            // Starts outside select mode, so the bottom bar is hidden and the select-all button is
            // gone.
            setSelectMode(false);
        }
    }


    private void initView() {
        header = findViewById(R.id.header);
        bottom = findViewById(R.id.bottom);
        content = findViewById(R.id.content);
        initTitleBar();
        initBottom();
    }


    private void initFolder_Local(boolean show) {
        // The folder view is created once and reused on later calls.
        if (mFolder_Local == null) {
            mFolder_Local = new Folder_Local(the);
        }
        // Detaches the root from any earlier parent first, because Android's addView throws if the
        // child already has a parent.
        LayoutUtil.removeView(mFolder_Local.getRoot());
        if (show) {
            content.removeAllViews();
            // The -1, -1 arguments are MATCH_PARENT for width and height.
            content.addView(mFolder_Local.getRoot(), -1, -1);
            mFolder_Local.doRequest(ModuleConfig.getLocalPath(FileListActy.this.the));
        }
    }

    private void updateTheme() {
        mComTitleBar.setTitle(LangHelp.getValueByKey(the, 2, LangKey_Com.local_image));
        // The right button reads Cancel while selecting and Select otherwise, matching what
        // setSelectMode sets.
        if (mFolder_Local.isSelectMode()) {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listCancel));
        } else {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listSelect));
        }
    }

    private void initTitleBar() {
        {
            mComTitleBar = new ComTitleBar(this);
            header.addView(mComTitleBar.getRoot(), -1, -1);
            mComTitleBar.setTitleEndImg(false, null);
            mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // An empty ColorDrawable clears the button's background so only its text shows.
            mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
            mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Toggles select mode; setSelectMode updates the label, the bottom bar and
                        // the folder view together.
                        if (mFolder_Local.isSelectMode()) {
                            setSelectMode(false);
                        } else {
                            setSelectMode(true);
                        }
                    } catch (Exception e) {
                    }
                }
            });


            // -1 is MATCH_PARENT, so the title text fills the bar's height.
            mComTitleBar.getTxt_titleView().getLayoutParams().height = -1;
        }


        {
            TextView btn_right_2 = mComTitleBar.getBtn_right_2();
            // The select-all button is sized as a 25dp square converted to pixels.
            btn_right_2.getLayoutParams().width = DeviceUtil.dip2px(the, 25);
            btn_right_2.getLayoutParams().height = DeviceUtil.dip2px(the, 25);
            // onFastClick is left empty, so whatever ComClickListener routes there has no effect.
            btn_right_2.setOnClickListener(new ComClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    // Acts as a toggle: if everything is already selected it clears the selection,
                    // otherwise it selects all. The check icon is then updated to match.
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
    }

    private void showAllBtn(boolean showAll) {
        TextView btn_right_2 = mComTitleBar.getBtn_right_2();
        // GONE also frees the button's space in the title bar.
        if (showAll) {
            btn_right_2.setVisibility(View.VISIBLE);
        } else {
            btn_right_2.setVisibility(View.GONE);
        }
    }

    private void setAllBtnStatus(boolean allSelect) {
        try {
            TextView btn_right_2 = mComTitleBar.getBtn_right_2();
            if (allSelect) {
                btn_right_2.setBackground(the.getDrawable(R.drawable._com_ic_check_ed));
            } else {
                btn_right_2.setBackground(the.getDrawable(R.drawable._com_ic_check_un));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入选中模式
     */
    private void setSelectMode(boolean selectMode) {
        try {
            // Entering select mode shows the bottom bar and an unchecked select-all button.
            // Leaving it hides the bar as INVISIBLE, which keeps its space, and the select-all
            // button is removed.
            if (selectMode) {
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
            // The folder view is told last, after the title and bottom bars are already updated.
            mFolder_Local.setSelectMode(selectMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 复制文件 --> 分享(mailTo)
     */
    private void copyAndShare(final Activity the, final List<RecordBean> list_src) {
        // The progress dialog is shown on the calling thread before the copy work starts in the
        // background.
        showProgressDialog(true, LangHelp.getValueByKey(the, 0, LangKey_Com.loadingTips));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> filePath_copyDestS = new ArrayList<>();
                    // A random UUID subdirectory gives each share its own folder, so file names
                    // from different shares never meet.
                    String shareDir = ModuleConfig.getTempPath(the) + File.separator + UUID.randomUUID();
                    FileUtil.createDir(shareDir);
                    for (RecordBean recordBean : list_src) {
                        if (recordBean == null) {
                            continue;
                        }

                        Log.d("xxx", ">>>>>>>>>>>>>>>>list_src>" + recordBean.fileType + "_" + recordBean.name_remote);
                        // Pictures default to the raw image with a .jpg name; videos switch to
                        // videoPath with a .mp4 name.
                        String filePath_copySrc = recordBean.imgPath_Raw;
                        // Only the text before the first dot is kept, so "clip.2.avi" becomes
                        // "clip.mp4" for a video.
                        String fileName_copyDest = recordBean.name_remote.split("\\.")[0] + ".jpg";
                        if (recordBean.fileType == RecordBean.TYPE_VIDEO) {
                            filePath_copySrc = recordBean.videoPath;
                            fileName_copyDest = recordBean.name_remote.split("\\.")[0] + ".mp4";
                        }
                        // Records whose source file is missing are skipped silently.
                        if (FileUtil.checkFileExit(filePath_copySrc)) {
                            String filePath_copyDest = shareDir + File.separator + fileName_copyDest;
                            int n = 1;
                            // Duplicate names get a counter prefix: if "a.jpg" already exists it
                            // tries "1_a.jpg", then "2_a.jpg", and so on.
                            while (FileUtil.checkFileExit(filePath_copyDest))
                                filePath_copyDest = shareDir + File.separator + (n++) + "_" + fileName_copyDest;
                            FileUtil.copy(filePath_copySrc, filePath_copyDest, 1024);
                            // A path is added to the share list only if the copy actually produced
                            // the file.
                            if (FileUtil.checkFileExit(filePath_copyDest)) {
                                filePath_copyDestS.add(filePath_copyDest);
                            }
                        }
                    }
                    // Exactly one file goes through shareOne and several go through sendMail. If
                    // no file was copied, nothing is shared and only the dialog closes.
                    if (filePath_copyDestS.size() == 1) {
                        ShareUtil.shareOne(the, "", null, filePath_copyDestS);
                    } else if (filePath_copyDestS.size() > 1) {
                        ShareUtil.sendMail(the, "", null, filePath_copyDestS);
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
        {
            mBottomBar_Folder = new BottomBar_Folder(this);
            bottom.addView(mBottomBar_Folder.getRoot(), -1, -1);

            ComTabItem.CheckListioner cListener_Share = new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem comTabItem) {
                    try {
                        List<RecordBean> list_src = mFolder_Local.getSelectedList();
                        // An empty or null selection does nothing.
                        if (list_src == null || list_src.size() == 0) {
                            return;
                        }
                        copyAndShare(the, list_src);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void unChecked(ComTabItem comTabItem) {

                }
            };

            // The share and delete listeners are later bound to the first and third slots of the
            // bottom bar, and the middle slot gets null.
            ComTabItem.CheckListioner cListener_Delete = new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem comTabItem) {

                    // Without a selection, no confirmation dialog is shown.
                    if (mFolder_Local.getSelectedList() == null || mFolder_Local.getSelectedList().size() == 0) {
                        return;
                    }

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(FileListActy.this);
                    alertDialog.setTitle(LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title));
                    alertDialog.setMessage(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips));
                    alertDialog.setPositiveButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    showProgressDialog(true, "");
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                String rootPath = ModuleConfig.getLocalPath(FileListActy.this.the);
                                                RecordTable recordTable = new RecordTable(rootPath);
                                                // The selection is read on the background thread and
                                                // each selected record is deleted by its uId from
                                                // the local table.
                                                List<RecordBean> list_select = mFolder_Local.getSelectedList();
                                                for (RecordBean recordBean : list_select) {
                                                    recordTable.deleteRecord(the, recordBean.uId);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            } finally {
                                                try {
                                                    // Posting to the folder view's root returns to the
                                                    // UI thread to hide the dialog and reload the list.
                                                    // Because this runs in finally, the list reloads
                                                    // even if a deletion threw.
                                                    mFolder_Local.getRoot().post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            showProgressDialog(false, "");
                                                            mFolder_Local.doRequest(ModuleConfig.getLocalPath(FileListActy.this.the));
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                }
                                            }
                                        }
                                    }).start();
                                }
                            });
                    alertDialog.setNegativeButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    // The negative button only closes the dialog.
                    alertDialog.create().show();
                }

                @Override
                public void unChecked(ComTabItem comTabItem) {

                }
            };

            //bindBottomBarListioner
            mBottomBar_Folder.setCheckListioner(cListener_Share, null, cListener_Delete);
        }
    }

    /**
     * Builds a new list in reverse order and leaves the input unchanged; an empty input gives an
     * empty list.
     */
    private List<RecordBean> reverseList(List<RecordBean> list) {
        List<RecordBean> list_new = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            list_new.add(list.get(i));
        }

        return list_new;
    }

    private void openFile(RecordBean recordBean) {

    }

}
