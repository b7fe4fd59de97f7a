/*
 * Shows the locally stored images and videos in a Folder_Local panel, under a title bar and above
 * a bottom bar. onCreate builds the title and bottom bars in initView, then showDefaultView
 * attaches the panel, requests its data and starts outside selection mode. Selection state lives
 * only in Folder_Local. The title bar's right button toggles selection mode, and its second button
 * selects or clears all items, with its check icon kept in step with
 * Folder_Local.checkAllSelected(). The bottom bar acts on the selected items: it copies them to a
 * temp folder and shares them, or deletes them after a confirmation dialog and reloads the list.
 */
package com.mitezo.device.old.folder;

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
import com.mitezo.device.R;
import com.mitezo.device.old.common.FileUtil_App;
import com.mitezo.device.old.config.ConfigHelper;
import com.mitezo.device.old.language.LangHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FileListActy_Local extends BaseActivity {

    LinearLayout header;
    RelativeLayout content;
    LinearLayout bottom;
    ComTitleBar mComTitleBar;

    /**
     * Created lazily by initFolder_Local and reused for the activity's whole life; updateTheme,
     * onResume and every bar action read it.
     */
    Folder_Local mFolder_Local;
    BottomBar_Folder mBottomBar_Folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View root = View.inflate(this, R.layout._app_acty_file_list, null);
        setContentView(root);

        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(root);

        // Must run before showDefaultView, which calls mBottomBar_Folder and mComTitleBar;
        // swapping the two calls would dereference null fields.
        initView();

        showDefaultView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart always follows onCreate, so mFolder_Local is already set when updateTheme reads
        // it.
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
        // Reloads the panel every time the activity comes back to the foreground.
        if (null != mFolder_Local) {
            mFolder_Local.doRefresh();
        }
    }

    ///////////////////////////////////////////////
    //业务
    ///////////////////////////////////////////////

    private void showDefaultView(){
        mBottomBar_Folder.showViewMode(0);
        initFolder_Local(true);
        // Starting with false hides the bottom bar and the select-all button and sets the right
        // button to its "select" label.
        setSelectMode(false);
    }

    private void initView() {
        header = (LinearLayout) findViewById(R.id.header);
        bottom = (LinearLayout) findViewById(R.id.bottom);
        content = (RelativeLayout) findViewById(R.id.content);
        initTitleBar();
        initBottom();
    }

    ///////////////////////////////////////////////
    //本地文件夹
    ///////////////////////////////////////////////
    private void initFolder_Local(boolean show_content){
        // The panel and its callback are built once; later calls only detach and reattach its root
        // view.
        if(mFolder_Local ==null){
            mFolder_Local =new Folder_Local(the);
            mFolder_Local.setListener(new GridPanel.MyCallback() {

                @Override
                public void onRequest_Refresh(){};

                @Override
                public void onRequest_Next()    {};

                @Override
                public void onItemClick(FolderBean bean) {
                }

                @Override
                public void onItemModify(FolderBean bean,int actionId) {

                    // Recomputes the state after each item change: the select-all icon is checked
                    // only while every item is selected, so deselecting one item of a full
                    // selection unchecks it.
                    if(mFolder_Local.checkAllSelected()){
                        setAllBtnStatus(true);
                    }else{
                        setAllBtnStatus(false);
                    }
                }

            });
        }

        // Detaches the root from any current parent first, because a View that already has a
        // parent cannot be added to another one.
        LayoutUtil.removeView(mFolder_Local.getRoot());

        if(show_content){
            content.removeAllViews();
            // -1, -1 are MATCH_PARENT for width and height, so the panel fills the content area.
            content.addView(mFolder_Local.getRoot(),-1,-1);
            mFolder_Local.doRequest();
        }

    }

    ///////////////////////////////////////////////
    //标题
    ///////////////////////////////////////////////

    private void updateTheme(){
        mComTitleBar.setTitle(LangHelp.getValueByKey(this, 2, LangKey_Com.local_image));

        // The label matches the current mode, as setSelectMode sets it: "cancel" while selecting
        // and "select" otherwise.
        if(mFolder_Local.isSelectMode()){
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(this, 2, LangKey_Com.photo_listCancel));
        }else{
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(this, 2, LangKey_Com.photo_listSelect));
        }
    }

    private void initTitleBar() {

        mComTitleBar = new ComTitleBar(this);
        // The title bar fills the header (-1 is MATCH_PARENT).
        header.addView(mComTitleBar.getRoot(), -1, -1);

        mComTitleBar.setTitleEndImg(false, null);

        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileListActy_Local.this.finish();
            }
        });

        //选择模式按钮
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Toggles selection mode. Any exception is swallowed, so a failed toggle
                    // leaves the screen unchanged.
                    if(mFolder_Local.isSelectMode()){
                        setSelectMode(false);
                    }else{
                        setSelectMode(true);
                    }
                }catch (Exception e){

                }
            }
        });

        mComTitleBar.getTxt_titleView().getLayoutParams().height =ViewGroup.LayoutParams.MATCH_PARENT;

        //全选按钮
        TextView all = mComTitleBar.getBtn_right_2();
        // The select-all button is a square 25dp on each side, converted to pixels for the layout
        // params.
        all.getLayoutParams().width  =DeviceUtil.dip2px(the,25);
        all.getLayoutParams().height =DeviceUtil.dip2px(the,25);

        all.setOnClickListener(new ComClickListener() {

            @Override
            protected void onSingleClick(View v) {
                // If everything is selected, a tap clears the selection; otherwise it selects all.
                // For example, with 3 of 5 selected, a tap selects all 5 and checks the icon.
                if(mFolder_Local.checkAllSelected()){
                    mFolder_Local.cleanSelectStatus();
                    setAllBtnStatus(false);
                }else{
                    mFolder_Local.setAllSelect();
                    setAllBtnStatus(true);
                }
            }

            // Fast clicks are given no action here.
            @Override
            protected void onFastClick(View v) {

            }

        });

    }

    /**
     * GONE removes the button from the layout entirely instead of only hiding it.
     */
    private void showAllBtn(boolean show){
        TextView all = mComTitleBar.getBtn_right_2();
        if(show){
            all.setVisibility(View.VISIBLE);
        }else{
            all.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the background between the checked and unchecked drawables. Failures are printed, not
     * thrown.
     */
    private void setAllBtnStatus(boolean isSelect){
        try {
            TextView all = mComTitleBar.getBtn_right_2();
            if(isSelect){
                all.setBackground(the.getDrawable(com.mitezo.common.R.drawable._com_ic_check_ed));
            }else{
                all.setBackground(the.getDrawable(com.mitezo.common.R.drawable._com_ic_check_un));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    ///////////////////////////////////////////////
    //选择模式
    ///////////////////////////////////////////////
    private void setSelectMode(boolean isSelectMode){

        try {
            if(isSelectMode){
                // When leaving selection mode the bottom bar is made INVISIBLE rather than GONE,
                // so it keeps its layout space in both modes.
                mBottomBar_Folder.getRoot().setVisibility(View.VISIBLE);
                mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listCancel));
                showAllBtn(true);
                // The select-all icon is reset to unchecked on every mode change, whichever way.
                setAllBtnStatus(false);
            }else{
                mBottomBar_Folder.getRoot().setVisibility(View.INVISIBLE);
                mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listSelect));
                showAllBtn(false);
                setAllBtnStatus(false);
            }
            // The panel is told last, so if an earlier step throws, the panel's mode stays
            // unchanged.
            mFolder_Local.setSelectMode(isSelectMode);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    ///////////////////////////////////////////////
    //底部
    ///////////////////////////////////////////////

    private void initBottom(){

        mBottomBar_Folder =new BottomBar_Folder(this);
        bottom.addView(mBottomBar_Folder.getRoot(), -1, -1);

        ComTabItem.CheckListioner list_copy =new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                try {
                    List<FolderBean> list = mFolder_Local.getSelectedList();
                    // A null or empty selection does nothing; otherwise the selected beans go to
                    // copyAndShare.
                    if(list ==null || list.size() ==0){
                    }else{
                        copyAndShare(the,list);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {

            }
        };

        ComTabItem.CheckListioner list_del =new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                // No confirmation dialog is shown when nothing is selected.
                if(mFolder_Local.getSelectedList() ==null || mFolder_Local.getSelectedList().size() ==0){
                    return;
                }

                int lang_type =ConfigHelper.getInstance(the).getConfig().mLangBean.type;
                AlertDialog.Builder builder =new AlertDialog.Builder(the);
                builder.setTitle(LangHelp.getValueByKey(the,0,LangKey_Com.com_dialog_Title));
                builder.setMessage(LangHelp.getValueByKey(the,2,LangKey_Com.photo_dialog_deleteTips));
                builder.setPositiveButton(LangHelp.getValueByKey(the,2,LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Shows progress, deletes the selection, then hides progress and reloads
                        // the list; the reload sits in finally, so it happens even when the delete
                        // throws.
                        showProgressDialog(true, "");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mFolder_Local.deleteSelectData();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }finally {
                                    try {
                                        // post queues this work through the panel's view, so the
                                        // progress dialog and the reload run on the UI thread.
                                        mFolder_Local.getRoot().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showProgressDialog(false, "");
                                                mFolder_Local.doRequest();
                                            }
                                        });
                                    }catch (Exception e1){

                                    }
                                }
                            }
                        }).start();

                    }
                });
                builder.setNegativeButton(LangHelp.getValueByKey(the,2,LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {

            }
        };

        mBottomBar_Folder.setCheckListener(list_copy, list_del);
    }

    //复制并分享
    private void copyAndShare(Activity activity,List<FolderBean> list_src){
        // Copies each selected file on a new thread into a fresh temp folder under a new name,
        // then shares the copies. The progress dialog covers the whole run and is hidden in
        // finally.
        showProgressDialog(true, LangHelp.getValueByKey(activity,0,LangKey_Com.loadingTips));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{

                    List<String> path =new ArrayList<>();

                    // A random UUID makes each run's folder unique, so copies from earlier shares
                    // are never overwritten.
                    String path_tmp= FileUtil_App.getTempPath(activity)+ File.separator+UUID.randomUUID();
                    FileUtil.createDir(path_tmp);

                    String src;
                    String des;
                    for(FolderBean bean : list_src){
                        if(bean ==null){
                            continue;
                        }
                        // Logs each item's type and name before it is copied.
                        Log.d("xxx", ">>>>>>>>>>>>>>>>list_src>"+bean.fileType+"_"+bean.name_remote);

                        src =bean.imgPath_big;
                        // The new name is name_remote up to its first dot, plus .jpg, or .mp4 for
                        // videos. For example, "IMG_01.bmp" becomes "IMG_01.jpg". A name with no
                        // dot is kept whole. Only the name changes; the bytes are copied as they
                        // are.
                        des =bean.name_remote.split("\\.")[0]+".jpg";
                        if(bean.fileType == FolderType.TYPE_VIDEO){
                            src =bean.videoPath;
                            des =bean.name_remote.split("\\.")[0]+".mp4";
                        }

                        // Items whose source file is missing are skipped without failing the
                        // batch.
                        if(!FileUtil.checkFileExit(src)){
                            continue;
                        }

                        des =path_tmp+ File.separator +des;
                        FileUtil.copy(src, des, 1024);
                        // Only copies that exist after the copy are shared.
                        if (FileUtil.checkFileExit(des)) {
                            path.add(des);
                        }
                    }

                    //执行分享
                    if(path.size() ==1){
                        ShareUtil.shareOne(activity, "", null, path);
                    }else if(path.size()>1){
                        ShareUtil.sendMail(activity, "", null, path);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    showProgressDialog(false, "");
                }
            }
        }).start();
    }

    ///////////////////////////////////////////////
    //预览模式
    ///////////////////////////////////////////////

    private void openFile(FolderBean bean){
    }

    ///////////////////////////////////////////////
    //业务
    ///////////////////////////////////////////////

    //逆序
    private List<FolderBean> reverseList(List<FolderBean> data){

        // Returns a new list in reverse order and leaves the input unchanged. For example, [a, b,
        // c] gives [c, b, a], and an empty list gives an empty list.
        List<FolderBean> list =new ArrayList<>();
        for(int i = data.size()-1;i>=0;i--){
            list.add(data.get(i));
        }
        return list;
    }


}
