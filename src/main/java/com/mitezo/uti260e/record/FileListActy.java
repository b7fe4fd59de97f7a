/*
 * Screen that lists the local record folder in a Folder_Local view and offers selection, sharing
 * and deletion. onCreate inflates the layout, builds the title bar and the bottom bar, then shows
 * the folder with selection turned off; onResume reloads it. The title bar's right button toggles
 * selection mode, which shows the bottom bar and a select-all check button. The bottom bar's
 * actions share or delete the selected records on background threads behind a progress dialog, and
 * after a delete the list is reloaded on the folder view's thread.
 */
package com.mitezo.uti260e.record;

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
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.bean.RecordBean;
import com.mitezo.uti260e.config.ModuleConfig;
import com.mitezo.uti260e.language.LangHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FileListActy extends BaseActivity {

    LinearLayout header ;
    RelativeLayout content ;
    LinearLayout bottom ;

    ComTitleBar mComTitleBar;

    Folder_Local mFolder_Local;

    BottomBar_Folder mBottomBar_Folder;

    int Dir =0;
    int Page =0;
    int PFMax=25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout._260e_acty_file_list,null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(view);
        setContentView(view);
        // initView must run first, because showDefaultView uses the content layout and the bottom
        // bar that it creates.
        initView();
        showDefaultView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Relies on onCreate having already created mFolder_Local, since updateTheme reads its
        // select mode.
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
        if (mFolder_Local !=null){
            // Reloads the folder each time the screen comes back to the foreground.
            mFolder_Local.doRefresh();
        }
    }


    private void showDefaultView() {
        // Starts in local view mode with the bottom bar hidden and selection off.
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

    private void initFolder_Local(boolean isShow) {
        // Created once and reused each time the folder is shown again.
        if(mFolder_Local ==null) {
            mFolder_Local = new Folder_Local(the);
        }
        // Detaches the root from any previous parent, because an Android View can have only one
        // parent and adding it again would throw.
        LayoutUtil.removeView(mFolder_Local.getRoot());
        if(isShow){
            content.removeAllViews();
            // A value of -1 is MATCH_PARENT, so the folder fills the content area.
            content.addView(mFolder_Local.getRoot(),-1,-1);
            mFolder_Local.doRequest(ModuleConfig.getLocalPath(the));
        }
    }

    private void updateTheme(){
        mComTitleBar.setTitle(LangHelp.getValueByKey(the, 2, LangKey_Com.local_image));

        // The right button reads Cancel while selecting and Select otherwise.
        if (mFolder_Local.isSelectMode()){
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listCancel));
        }else{
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listSelect));
        }
    }

    private void initTitleBar(){
        mComTitleBar = new ComTitleBar(this);
        header.addView(mComTitleBar.getRoot(),-1,-1);
        mComTitleBar.setTitleEndImg(false,null);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileListActy.this.finish();
            }
        });
        // A ColorDrawable with no color set is transparent, so the button loses its background.
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Toggles selection mode; any exception is swallowed, so the click then does
                    // nothing.
                    if (mFolder_Local.isSelectMode()) {
                        setSelectMode(false);
                    } else {
                        setSelectMode(true);
                    }
                }catch (Exception e){}
            }
        });
        // MATCH_PARENT height for the title text.
        mComTitleBar.getTxt_titleView().getLayoutParams().height=-1;

        TextView btn_right_2 = mComTitleBar.getBtn_right_2();
        // Sizes the select-all button to a 25dp square.
        btn_right_2.getLayoutParams().width = DeviceUtil.dip2px(the,25);
        btn_right_2.getLayoutParams().height = DeviceUtil.dip2px(the,25);
        btn_right_2.setOnClickListener(new ComClickListener() {
            @Override
            protected void onFastClick(View view) {

            }

            @Override
            protected void onSingleClick(View view) {
                // Acts as a toggle: if everything is selected the selection is cleared, otherwise
                // all items are selected, and the check drawable follows the new state.
                if (mFolder_Local.checkAllSelected()){
                    mFolder_Local.cleanSelectStatus();
                    setAllBtnStatus(false);
                }else {
                    mFolder_Local.setAllSelect();
                    setAllBtnStatus(true);
                }
            }
        });
    }

    private void showAllBtn(boolean isShow){
        TextView btn_right_2 = mComTitleBar.getBtn_right_2();
        if (isShow){
            btn_right_2.setVisibility(View.VISIBLE);
        }else {
            // GONE removes the button from the layout, so it takes no space outside selection
            // mode.
            btn_right_2.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps between the checked and unchecked check drawables; a failure is only logged.
     */
    private void setAllBtnStatus(boolean isChecked){
        try {
            TextView btn_right_2 = mComTitleBar.getBtn_right_2();
            if (isChecked){
                btn_right_2.setBackground(the.getDrawable(R.drawable._com_ic_check_ed));
            }else {
                btn_right_2.setBackground(the.getDrawable(R.drawable._com_ic_check_un));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Both branches reset select-all to unchecked, and the folder is told the new mode last.
     * Leaving selection uses INVISIBLE, so the bottom bar keeps its space in the layout.
     */
    private void setSelectMode(boolean isSelect){
        try {
            if (isSelect) {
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
            mFolder_Local.setSelectMode(isSelect);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog, then on a new thread copies each selected file into a fresh temp
     * folder under a share name, and shares one file directly or several through mail.
     */
    private void copyAndShare(Activity the, List<RecordBean> list_src){
        showProgressDialog(true, LangHelp.getValueByKey(the, 0,LangKey_Com.loadingTips));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> list_uri = new ArrayList<>();
                    // A random UUID gives each share its own folder, so files from earlier shares
                    // are not mixed in.
                    String tempSharePath = ModuleConfig.getTempPath(the) + File.separator + UUID.randomUUID();
                    FileUtil.createDir(tempSharePath);
                    for (RecordBean value : list_src) {
                        // Null entries in the selection are skipped.
                        if(value==null){
                            continue;
                        }
                        Log.d("xxx",">>>>>>>>>>>>>>>>list_src>"+value.fileType+"_"+value.name_remote);
                        String fileshare = value.imgPath_Raw;
                        String baseName = new File(value.name_remote).getName();
                        // The text before the first dot is kept; for example, dir/IR_001.avi
                        // becomes IR_001.jpg, or IR_001.mp4 for a video.
                        String sharename = baseName.split("\\.")[0]+".jpg";
                        if(value.fileType ==RecordBean.TYPE_VIDEO){
                            fileshare = value.videoPath;
                            sharename = baseName.split("\\.")[0]+".mp4";
                        }
                        // Only source files that exist are copied, and a copy is shared only if it
                        // exists afterwards.
                        if(FileUtil.checkFileExit(fileshare)){
                            String newPath = tempSharePath+File.separator + sharename;
                            int n = 1;
                            while (FileUtil.checkFileExit(newPath))
                                newPath = tempSharePath + File.separator + (n++) + "_" + sharename;
                            FileUtil.copy(fileshare,newPath,1024);
                            if(FileUtil.checkFileExit(newPath)) {
                                list_uri.add(newPath);
                            }
                        }
                    }
                    // When no file was copied, nothing is shared.
                    if(list_uri.size() ==1){
                        ShareUtil.shareOne(the,"", null,list_uri);
                    }else if(list_uri.size() >1){
                        String msg ="";
                        ShareUtil.sendMail(the, msg, null,list_uri);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // Hides the progress dialog whether sharing finished or threw.
                    showProgressDialog(false, "");
                }
            }
        }).start();

    }

    private void initBottom() {
        mBottomBar_Folder = new BottomBar_Folder(this);
        bottom.addView(mBottomBar_Folder.getRoot(),-1,-1);

        ComTabItem.CheckListioner mCheckListioner_copyShare = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                try {
                    List<RecordBean> list_src = mFolder_Local.getSelectedList();
                    // A null or empty selection does nothing.
                    if (list_src == null || list_src.size() == 0) {

                    } else {
                        copyAndShare(the, list_src);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unChecked(ComTabItem item) {

            }
        };

        // No listener is given for the cancel tab.
        ComTabItem.CheckListioner mCheckListioner_cancel = null;

        ComTabItem.CheckListioner mCheckListioner_DeLocal = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // Asks for confirmation only when something is selected.
                if (mFolder_Local.getSelectedList()==null || mFolder_Local.getSelectedList().size()==0){

                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FileListActy.this);
                    builder.setTitle(LangHelp.getValueByKey(FileListActy.this.the,0,LangKey_Com.com_dialog_Title));
                    builder.setMessage(LangHelp.getValueByKey(FileListActy.this.the, 2, LangKey_Com.photo_dialog_deleteTips));

                    builder.setPositiveButton(LangHelp.getValueByKey(FileListActy.this.the, 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showProgressDialog(true,"");
                            new  Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Deletes each selected record from the local table; an
                                        // exception ends the loop, so the records after it are not
                                        // deleted.
                                        RecordTable table = new RecordTable(ModuleConfig.getLocalPath(the));
                                        for (RecordBean mRecordBean : mFolder_Local.getSelectedList()) {
                                            table.deleteRecord(the, mRecordBean.uId);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }finally {
                                        try {
                                            // Posting to the folder view runs the dialog dismissal
                                            // and the reload on the UI thread instead of the
                                            // worker thread.
                                            mFolder_Local.getRoot().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showProgressDialog(false,"");
                                                    mFolder_Local.doRequest(ModuleConfig.getLocalPath(the));
                                                }
                                            });
                                        }catch (Exception e){}
                                    }
                                }
                            }).start();
                        }
                    });
                    // The negative button only closes the dialog.
                    builder.setNegativeButton(LangHelp.getValueByKey(FileListActy.this.the,2,LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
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


        // Listeners are passed in the order copy and share, cancel, delete.
        mBottomBar_Folder.setCheckListioner(mCheckListioner_copyShare, mCheckListioner_cancel, mCheckListioner_DeLocal);

    }

    /**
     * Returns a new list in reverse order and leaves the input untouched; for example, [a, b, c]
     * gives [c, b, a], and an empty list gives an empty list.
     */
    private List<RecordBean> reverseList(List<RecordBean> list_local){
        List<RecordBean> list = new ArrayList<>();
        for (int i = list_local.size()-1; i >=0; i--) {
            list.add(list_local.get(i));
        }
        return list;
    }

    private void openFile(RecordBean currentBean){


    }
}
