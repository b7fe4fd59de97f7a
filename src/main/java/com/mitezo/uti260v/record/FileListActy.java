/*
 * Shows the locally stored records in a Folder_Local list placed in the content area, with a title
 * bar above and a BottomBar_Folder below. The title bar's right button switches select mode. While
 * select mode is on, a select-all button and the bottom bar appear, and setSelectMode keeps the
 * title text, icons, bar visibility and the folder's own mode in step. Share copies the selected
 * records' files into a fresh temp folder on a background thread and hands them to ShareUtil.
 * Delete asks for confirmation, removes the records through RecordTable off the main thread, then
 * reloads the list.
 */
package com.mitezo.uti260v.record;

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
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.language.LangHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Local files
 */
public class FileListActy extends BaseActivity {

    ComTitleBar mComTitleBar;
    LinearLayout header, bottom;
    RelativeLayout content;
    Folder_Local mFolder_Local;
    BottomBar_Folder mBottomBar_Folder;
    int Dir = 0;
    int Page = 0;
    int PFMax = 25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View root = View.inflate(this, R.layout._260v_acty_file_list, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(root);
        setContentView(root);

        // initView creates the title and bottom bars that showDefaultView then configures, so
        // these two calls must keep this order.
        initView();
        showDefaultView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after onCreate has created mFolder_Local, which updateTheme reads; the localized
        // text is read again from LangHelp on every start.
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
        // mFolder_Local is set in onCreate, so this refresh runs on first display as well as on
        // each return to the foreground.
        if (mFolder_Local != null)
            mFolder_Local.doRefresh();
    }

    private void showDefaultView() {
        // initFolder_Local runs before setSelectMode because setSelectMode ends by passing the
        // mode to the folder; the screen starts with the bar in its local mode and selection off.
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

    private void initFolder_Local(boolean show) {
        // One Folder_Local is created and then reused on later calls.
        if (mFolder_Local == null) {
            mFolder_Local = new Folder_Local(the);
        }

        // Detaching first lets the same view be added again, since Android rejects adding a view
        // that still has a parent; with show false the view is only detached.
        LayoutUtil.removeView(mFolder_Local.getRoot());

        if (show) {
            content.removeAllViews();
            // -1, -1 is MATCH_PARENT for width and height, so the list fills the content area; it
            // then loads from the module's local path.
            content.addView(mFolder_Local.getRoot(), -1, -1);
            mFolder_Local.doRequest(ModuleConfig.getLocalPath(the));
        }

    }

    private void updateTheme(){
        mComTitleBar.setTitle(LangHelp.getValueByKey(the, 2, LangKey_Com.local_image));
        // The label follows the folder's current mode, so after a restart it still matches whether
        // selection is on.
        if(mFolder_Local.isSelectMode())
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listCancel));
        else
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listSelect));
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
        // An empty ColorDrawable replaces the button's default background.
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The toggle reads the folder's own mode, so repeated taps alternate between
                    // the two modes; any exception is swallowed and the current state stays.
                    if (mFolder_Local.isSelectMode())
                    {
                        setSelectMode(false);
                    } else {
                        setSelectMode(true);
                    }
                } catch (Exception e) {
                }
            }
        });
        mComTitleBar.getTxt_titleView().getLayoutParams().height = -1;

        TextView btn_right_2 = mComTitleBar.getBtn_right_2();
        // The select-all button is a 25 dp square, and its check icon is its background, set by
        // setAllBtnStatus.
        btn_right_2.getLayoutParams().width = DeviceUtil.dip2px(the, 25);
        btn_right_2.getLayoutParams().height = DeviceUtil.dip2px(the, 25);
        btn_right_2.setOnClickListener(new ComClickListener() {

            @Override
            protected void onSingleClick(View v) {

                // If every item is already selected, a tap clears the selection; otherwise it
                // selects all, and the icon is set to match.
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

    private void showAllBtn(boolean showAll) {
        TextView btn_right_2 = mComTitleBar.getBtn_right_2();
        if (showAll) {
            btn_right_2.setVisibility(View.VISIBLE);
        } else {
            // GONE takes the button out of the title bar's layout rather than leaving an empty
            // gap.
            btn_right_2.setVisibility(View.GONE);
        }
    }

    private void setAllBtnStatus(boolean isAllSelect) {
        try {
            TextView btn_right_2 = mComTitleBar.getBtn_right_2();
            if (isAllSelect) {
                // If loading the drawable fails, the error is printed and the button keeps its
                // previous background.
                btn_right_2.setBackground(the.getDrawable(R.drawable._com_ic_check_ed));
            } else {
                btn_right_2.setBackground(the.getDrawable(R.drawable._com_ic_check_un));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set select mode
     *
     * @param enableSelectMode
     */
    private void setSelectMode(boolean enableSelectMode) {
        try {
            if (enableSelectMode) {
                // Both branches reset the select-all icon to unchecked, so each entry into select
                // mode starts with it cleared.
                mBottomBar_Folder.getRoot().setVisibility(View.VISIBLE);
                mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listCancel));
                showAllBtn(true);
                setAllBtnStatus(false);
            } else {
                // INVISIBLE keeps the bottom bar's space, so the list area does not resize when
                // select mode toggles.
                mBottomBar_Folder.getRoot().setVisibility(View.INVISIBLE);
                mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listSelect));
                showAllBtn(false);
                setAllBtnStatus(false);
            }
            // The folder's mode is set last, so if an earlier step throws, the catch skips this
            // and the folder keeps its previous mode.
            mFolder_Local.setSelectMode(enableSelectMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void copyAndShare(Activity context, List<RecordBean> list_src) {
        // The progress dialog is shown on the calling thread, while copying and sharing run on a
        // new thread; the finally block takes the dialog down whether or not they succeed.
        showProgressDialog(true, LangHelp.getValueByKey(context, 0, LangKey_Com.loadingTips));
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Collects the destination paths of files actually copied. One path is shared
                    // with shareOne, more than one with sendMail, and an empty list shares
                    // nothing.
                    List<String> list_shareFile = new ArrayList<String>();
                    // A random UUID subfolder under the temp path gives each share its own folder,
                    // so only names from this batch can collide.
                    String dir_tempShare = ModuleConfig.getTempPath(context) + File.separator + UUID.randomUUID();
                    FileUtil.createDir(dir_tempShare);
                    for (RecordBean info : list_src) {
                        if (info == null)
                            continue;
                        Log.d("xxx", ">>>>>>>>>>>>>>>>list_src>" + info.fileType + "_" + info.name_remote);
                        // Photos default to the raw image path and a .jpg name; videos switch to
                        // videoPath and .mp4 below.
                        String filePath_src = info.imgPath_Raw;
                        // The export name is the part of name_remote before its first dot plus the
                        // new extension, e.g. "IMG_01.dat.x" -> "IMG_01.jpg". Records with the
                        // same base name get a numbered prefix, so each keeps its own path.
                        String fileName_dest = info.name_remote.split("\\.")[0] + ".jpg";
                        if (info.fileType == RecordBean.TYPE_VIDEO) {
                            filePath_src = info.videoPath;
                            fileName_dest = info.name_remote.split("\\.")[0] + ".mp4";
                        }
                        // Records whose source file is missing are skipped and add no shared file.
                        if (!FileUtil.checkFileExit(filePath_src)) {
                            continue;
                        }

                        String filePath_dest = dir_tempShare + File.separator + fileName_dest;
                        // Example: three records whose names all start with IMG_01 give
                        // IMG_01.jpg, then 1_IMG_01.jpg, then 2_IMG_01.jpg, as n counts up from 1
                        // past each name already taken.
                        int n = 1;
                        while (FileUtil.checkFileExit(filePath_dest))
                            filePath_dest = dir_tempShare + File.separator + (n++) + "_" + fileName_dest;
                        FileUtil.copy(filePath_src, filePath_dest, 1024);
                        // Only copies confirmed on disk are shared, so a copy that failed is
                        // dropped from the list.
                        if (FileUtil.checkFileExit(filePath_dest)) {
                            list_shareFile.add(filePath_dest);
                        }
                    }
                    // share
                    if (list_shareFile.size() == 1)
                        ShareUtil.shareOne(context, "", null, list_shareFile);
                    else if (list_shareFile.size() > 1)
                        ShareUtil.sendMail(context, "", null, list_shareFile);
                } catch (Exception e) {
                    // A failure while copying ends the batch before the share step, so nothing is
                    // shared.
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

        //share
        ComTabItem.CheckListioner listener_share = new ComTabItem.CheckListioner() {

            @Override
            public void onChecked(ComTabItem view) {
                try {
                    List<RecordBean> list_select = mFolder_Local.getSelectedList();
                    // Nothing happens when no record is selected.
                    if (list_select != null && list_select.size() != 0) {
                        copyAndShare(the, list_select);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unChecked(ComTabItem view) {
            }
        };
        //delete
        ComTabItem.CheckListioner listener_delete = new ComTabItem.CheckListioner() {

            @Override
            public void onChecked(ComTabItem view) {
                // No confirmation dialog appears when nothing is selected.
                if (mFolder_Local.getSelectedList() == null || mFolder_Local.getSelectedList().size() == 0) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(FileListActy.this);
                builder.setTitle(LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title));
                builder.setMessage(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips));
                builder.setPositiveButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion runs off the main thread while a progress dialog is shown.
                        showProgressDialog(true, "");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(the));
                                    // The selection is read here on the worker thread, when the
                                    // user confirms, not when the dialog opened.
                                    List<RecordBean> list_record = mFolder_Local.getSelectedList();
                                    for (RecordBean info : list_record) {
                                        // Each record is removed by uId; an exception stops the
                                        // remaining deletions, but the finally block still reloads
                                        // the list.
                                        mRecordTable.deleteRecord(the, info.uId);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                } finally {
                                    try {
                                        // post runs the dialog dismissal and the list reload on
                                        // the main thread after the worker is done.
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

                // The No button has no action beyond closing the dialog.
                builder.setNegativeButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
            }

            @Override
            public void unChecked(ComTabItem view) {
            }
        };
        // The share and delete listeners fill the first and third slots; the middle slot is null
        // on this screen.
        mBottomBar_Folder.setCheckListioner(listener_share, null, listener_delete);
    }

    private void openFile(RecordBean bean) {
    }

    /**
     * Returns a new list in reverse order and leaves list_src unchanged; for example, [a, b, c]
     * gives [c, b, a], and an empty list gives an empty one.
     */
    private List<RecordBean> reverseList(List<RecordBean> list_src) {
        List<RecordBean> list_new = new ArrayList<>();
        for (int i = list_src.size() - 1; i >= 0; i--) {
            list_new.add(list_src.get(i));
        }
        return list_new;
    }

}
