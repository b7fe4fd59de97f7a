/*
 * Shows the locally stored images and videos in a Folder_Local grid panel and lets the user share
 * or delete a selection. onCreate builds the title bar and the bottom bar, then showDefaultView
 * creates the panel, starts loading and turns select mode off, and onResume asks the panel to
 * refresh. The title bar's right button toggles select mode, which shows or hides the bottom bar
 * and the select-all box. The panel's onItemModify callback keeps the select-all icon in step with
 * the selection. Share copies the selected files into a fresh temp folder on a worker thread
 * before passing them to ShareUtil. Delete asks for confirmation, deletes on a worker thread, then
 * reloads the panel on the UI thread.
 */
package com.mitezo.thermal_link.folder;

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
import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.common.bean.folder.FolderType;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.ShareUtil;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.thermal_link.R;
import com.mitezo.thermal_link.common.FileUtil_App;
import com.mitezo.thermal_link.language.LangHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FileListActy_Local extends BaseActivity {

    LinearLayout header;
    LinearLayout bottom;
    RelativeLayout content;

    ComTitleBar mComTitleBar;
    BottomBar_Folder mBottomBar_Folder;
    Folder_Local mFolder_Local;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view=View.inflate(this, R.layout._app_acty_file_list,null);
        setContentView(view);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(view);
        initView();
        showDefaultView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start so the title and right-button texts follow the current language; it
        // depends on mFolder_Local, which showDefaultView creates during onCreate before onStart
        // is reached.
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
        // Refreshes the panel on every resume, including the first one, which comes right after
        // onCreate has already called doRequest.
        if (mFolder_Local != null) {
            mFolder_Local.doRefresh();
        }
    }


    /**
     * Order matters: initView must have built the bottom bar before showViewMode, and
     * initFolder_Local must create the panel before setSelectMode calls
     * mFolder_Local.setSelectMode.
     */
    private void showDefaultView(){
        mBottomBar_Folder.showViewMode(0);
        initFolder_Local(true);
        setSelectMode(false);
    }

    private void initView(){
        header=(LinearLayout)findViewById(R.id.header);
        bottom=(LinearLayout)findViewById(R.id.bottom);
        content=(RelativeLayout)findViewById(R.id.content);
        initTitleBar();
        initBottom();
    }

    /**
     * Creates the panel only once and reuses it afterwards. The panel is always detached from its
     * current parent. With needRequest true it then becomes the only child of content, filling it
     * in both directions (-1, -1), and loading starts; with false it is only detached.
     */
    private void initFolder_Local(boolean needRequest){
        if(mFolder_Local==null){
            mFolder_Local=new Folder_Local(the);
            mFolder_Local.setListener(new GridPanel.MyCallback() {
                @Override
                public void onRequest_Next() {

                }
                @Override
                public void onRequest_Refresh() {

                }
                @Override
                public void onItemClick(FolderBean fileBean) {
                }
                @Override
                public void onItemModify(FolderBean fileBean,int count) {
                    // The icon shows checked only while every item is selected, so deselecting one
                    // item after select-all switches it back to unchecked.
                    if(mFolder_Local.checkAllSelected()){
                        setAllBtnStatus(true);
                    } else {
                        setAllBtnStatus(false);
                    }
                }
            });
        }
        LayoutUtil.removeView(mFolder_Local.getRoot());
        if(needRequest){
            content.removeAllViews();
            content.addView(mFolder_Local.getRoot(),-1,-1);
            mFolder_Local.doRequest();
        }
    }


    private void updateTheme(){
        mComTitleBar.setTitle(LangHelp.getValueByKey(2,LangKey_Com.local_image));
        // The right button's text depends on select mode, so after a language change it still
        // reads Cancel while selecting and Select otherwise.
        if(mFolder_Local.isSelectMode()){
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(2,LangKey_Com.photo_listCancel));
        } else {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(2,LangKey_Com.photo_listSelect));
        }
    }
    private void initTitleBar() {
        mComTitleBar=new ComTitleBar(this);
        header.addView(mComTitleBar.getRoot(),-1,-1);
        mComTitleBar.setTitleEndImg(false,null);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Toggles between select mode and browse mode based on the panel's current
                    // state.
                    if (mFolder_Local.isSelectMode()) {
                        setSelectMode(false);
                    } else {
                        setSelectMode(true);
                    }
                }catch (Exception e){}
            }
        });
        mComTitleBar.getTxt_titleView().getLayoutParams().height= ViewGroup.LayoutParams.MATCH_PARENT;
        TextView btn_allselect=mComTitleBar.getBtn_right_2();
        // The second right button is made a 25 dp square; its background works as the checkbox
        // image that setAllBtnStatus swaps.
        btn_allselect.getLayoutParams().width=DeviceUtil.dip2px(the,25);
        btn_allselect.getLayoutParams().height=DeviceUtil.dip2px(the,25);
        btn_allselect.setOnClickListener(new ComClickListener() {
            @Override
            protected void onFastClick(View view) {

            }

            @Override
            protected void onSingleClick(View view) {
                // When everything is already selected, a tap clears the selection; otherwise it
                // selects all, and in both cases the icon is updated to match.
                if(mFolder_Local.checkAllSelected()){
                    mFolder_Local.cleanSelectStatus();
                    setAllBtnStatus(false);
                } else {
                    mFolder_Local.setAllSelect();
                    setAllBtnStatus(true);
                }
            }
        });
    }
    private void showAllBtn(boolean show){
        TextView btn_allselect=mComTitleBar.getBtn_right_2();
        if(show) {
            btn_allselect.setVisibility(View.VISIBLE);
        }else {
            btn_allselect.setVisibility(View.GONE);
        }
    }
    /**
     * The show flag picks the checked or unchecked drawable for the select-all button; it does not
     * change visibility.
     */
    private void setAllBtnStatus(boolean show){
        try{
            TextView btn_allselect=mComTitleBar.getBtn_right_2();
            if(show) {
                btn_allselect.setBackground(the.getDrawable(R.drawable._com_ic_check_ed));
            }else {
                btn_allselect.setBackground(the.getDrawable(R.drawable._com_ic_check_un));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Entering or leaving select mode always resets the select-all icon to unchecked. Leaving uses
     * INVISIBLE rather than GONE, so the bottom bar keeps its space.
     */
    private void setSelectMode(boolean show){
        try {
            if (show) {
                mBottomBar_Folder.getRoot().setVisibility(View.VISIBLE);
                mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(2,LangKey_Com.photo_listCancel));
                showAllBtn(true);
                setAllBtnStatus(false);
            } else {
                mBottomBar_Folder.getRoot().setVisibility(View.INVISIBLE);
                mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(2,LangKey_Com.photo_listSelect));
                showAllBtn(false);
                setAllBtnStatus(false);
            }
            mFolder_Local.setSelectMode(show);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void initBottom() {
        mBottomBar_Folder = new BottomBar_Folder(this);
        bottom.addView(mBottomBar_Folder.getRoot(), -1, -1);
        ComTabItem.CheckListioner listener_share = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                try {
                    // Sharing does nothing when the selection is null or empty.
                    List<FolderBean> list = mFolder_Local.getSelectedList();
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    copyAndShare(the, list);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void unChecked(ComTabItem item) {

            }
        };
        ComTabItem.CheckListioner listener_delete = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // The confirmation dialog appears only when at least one item is selected.
                if (mFolder_Local.getSelectedList() == null || mFolder_Local.getSelectedList().size() == 0) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(the);
                builder.setTitle(LangHelp.getValueByKey(0,LangKey_Com.com_dialog_Title));
                builder.setMessage(LangHelp.getValueByKey(2,LangKey_Com.photo_dialog_deleteTips));
                builder.setPositiveButton(LangHelp.getValueByKey(2,LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The progress dialog is shown on the UI thread and the deletion runs on a
                        // new thread. The finally block posts through the panel's root view, so
                        // hiding the dialog and reloading with doRequest happen on the UI thread
                        // whether or not deletion threw.
                        showProgressDialog(true, "");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mFolder_Local.deleteSelectData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        mFolder_Local.getRoot().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showProgressDialog(false, "");
                                                mFolder_Local.doRequest();
                                            }
                                        });
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }).start();
                    }
                });
                builder.setNegativeButton(LangHelp.getValueByKey(2,LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
            @Override
            public void unChecked(ComTabItem item) {

            }
        };
        mBottomBar_Folder.setCheckListener(listener_share,listener_delete);
    }
    /**
     * Copies each selected file into a new directory under the app temp path, named by a random
     * UUID so separate shares never mix files, then shares the copies. Each copy keeps only the
     * text before the first dot of name_remote plus a fixed extension; for example, photo
     * "a.b.png" becomes "a.jpg" and video "clip.avi" becomes "clip.mp4".
     */
    private void copyAndShare(final Activity the, final List<FolderBean> srcList) {
        showProgressDialog(true, LangHelp.getValueByKey(0,LangKey_Com.loadingTips));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> list_dest = new ArrayList<>();
                    String path_temp = FileUtil_App.getTempPath(the) + File.separator + UUID.randomUUID();
                    FileUtil.createDir(path_temp);
                    for (FolderBean file : srcList) {
                        if(file==null){
                            continue;
                        }
                        Log.d("xxx", ">>>>>>>>>>>>>>>>list_src>" + file.fileType + "_" + file.name_remote);
                        // Photos are copied from imgPath_big and videos from videoPath. A source
                        // that does not exist is skipped, and a copy is listed only if the
                        // destination file exists afterwards.
                        String src_temp = file.imgPath_big;
                        String name_temp = file.name_remote.split("\\.")[0] + ".jpg";
                        if (file.fileType == FolderType.TYPE_VIDEO) {
                            src_temp = file.videoPath;
                            name_temp = file.name_remote.split("\\.")[0] + ".mp4";
                        }
                        if(!FileUtil.checkFileExit(src_temp)){
                            continue;
                        }
                        String path_temp2 = path_temp + File.separator + name_temp;
                        FileUtil.copy(src_temp, path_temp2, 1024);
                        if(FileUtil.checkFileExit(path_temp2)){
                            list_dest.add(path_temp2);
                        }
                    }
                    // One copied file goes through shareOne and two or more through sendMail; with
                    // none, nothing is shared, and the finally block closes the progress dialog in
                    // every case.
                    if (list_dest.size() == 1) {
                        ShareUtil.shareOne(the, "", null, list_dest);
                    } else if (list_dest.size() > 1) {
                        ShareUtil.sendMail(the, "", null, list_dest);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    showProgressDialog(false, "");
                }
            }
        }).start();
    }

    private List<FolderBean> reverseList(List<FolderBean> photoTabInfos) {
        List<FolderBean> list = new ArrayList<>();
        for (int i = photoTabInfos.size() - 1; i >= 0; i--) {
            list.add(photoTabInfos.get(i));
        }
        return list;
    }

    private void openFile(final FolderBean fileBean){

    }


}
