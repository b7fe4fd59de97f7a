/*
 * Shows the remote-record screen: a title bar, a Folder_Remote_Ftp list in the content area and a
 * BottomBar_Folder with a download tab. onCreate must build the title bar and bottom bar before
 * showDefaultView creates the folder, attaches it and asks it to refresh, because both steps use
 * those fields. updateTheme in onStart then relies on all three existing. The title-bar right
 * button toggles select mode, which shows or hides the bottom bar and a select-all button. The
 * download tab hands the folder's selected records to its batch download. Helpers post their work
 * to the title bar's view queue, so worker threads can trigger dialog and progress updates.
 */
package com.mitezo.uti320e.record;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitezo.common.BaseActivity;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.common.widget.DownloadConfirmView;
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.bean.RecordBean;
import com.mitezo.uti320e.config.ModuleConfig;
import com.mitezo.uti320e.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class FileListActy_Remote_Ftp extends BaseActivity {

    ComTitleBar mComTitleBar;
    LinearLayout header;
    BottomBar_Folder mBottomBar_Folder;

    RelativeLayout content;
    LinearLayout bottom;
    /**
     * Created lazily by initFolder_Remote. Most handlers below dereference it without a null
     * check, so they rely on showDefaultView having run first.
     */
    Folder_Remote_Ftp mFolder_Remote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View root = View.inflate(this,R.layout._320e_acty_file_list,null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(root);
        setContentView(root);

        // Called before initView, so it must not touch any view field.
        cleanDownLoadStatus();

        //初始化控件
        initView();
        // Must follow initView: it reads mBottomBar_Folder and, through setSelectMode,
        // mComTitleBar.
        showDefaultView();
   }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the title and right-button text are re-read from LangHelp,
        // replacing the hard-coded text set in initTitleBar.
        updateTheme();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Errors from the folder or the temp-path cleanup are caught here, so super.onDestroy
        // below is always reached.
        try {
            if (mFolder_Remote != null){
                mFolder_Remote.onDestroy();
            };
            ModuleConfig.cleanTempPath(the);
        }catch (Exception e){
            e.printStackTrace();;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void showDefaultView(){
        // Starts in non-select mode, so setSelectMode hides the bottom bar and select-all button
        // right after they are configured.
        mBottomBar_Folder.showViewMode(mBottomBar_Folder.Type_Remote);
        initFolder_Remote(true);//如果调用，即使为空，也会重新请求数据
        setSelectMode(false);

    }

    private void initView(){

        header =(LinearLayout) findViewById(R.id.header);
        bottom =(LinearLayout) findViewById(R.id.bottom);
        content =(RelativeLayout) findViewById(R.id.content);

        initTitleBar();
        initBottom();
        showListViewType(0);

    }

    /**
     * With needRestRequest true, the folder view replaces everything in content and its data is
     * requested again. With false, the folder root is only detached from any parent and not
     * re-added.
     */
    private void initFolder_Remote(boolean needRestRequest){
        if (mFolder_Remote == null){
            mFolder_Remote = new Folder_Remote_Ftp(the,the);
        }
        // Detaching first keeps the later addView from failing, since Android refuses to add a
        // view that already has a parent.
        LayoutUtil.removeView(mFolder_Remote.getRoot());

        if (needRestRequest){
            //清空之前的文件夹
            content.removeAllViews();

            //显示当前文件夹
            content.addView(mFolder_Remote.getRoot(),-1,-1);
            //获取那个文夹中的文件列表
            mFolder_Remote.doRefresh();
        }
    }

    private void updateTheme(){
        mComTitleBar.setTitle(LangHelp.getValueByKey(the,2, LangKey_Com.remote_image));
        // The right button reads Cancel while selecting and Select otherwise, matching the text
        // setSelectMode writes.
        if (mFolder_Remote.isSelectMode()){
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the,2, LangKey_Com.photo_listCancel));
        }else {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the,2, LangKey_Com.photo_listSelect));
        }
    }

    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(this);
        header.addView(mComTitleBar.getRoot(), -1, -1);
        mComTitleBar.setTitle("远程图片");

        mComTitleBar.setTitleEndImg(false, null);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mComTitleBar.getBtn_right().setText("选择");
        // An empty ColorDrawable clears the button's background so only its text shows.
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Toggles select mode. Any exception, for example from a folder not yet
                    // created, is swallowed so a tap never crashes the screen.
                    if (mFolder_Remote.isSelectMode()) {
                        setSelectMode(false);
                    } else {
                        setSelectMode(true);
                    }
                }catch (Exception e){
                    //ignore
                }
            }
        });

        mComTitleBar.getTxt_titleView().getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        //设置全选按钮
        TextView btn_right_2 =  mComTitleBar.getBtn_right_2();
        // Makes the select-all button a 25dp square, converted to pixels for the device.
        btn_right_2.getLayoutParams().width = DeviceUtil.dip2px(the,25);
        btn_right_2.getLayoutParams().height = DeviceUtil.dip2px(the,25);
        btn_right_2.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Acts as a toggle. If every item is already selected, all are cleared and the
                // icon shows unchecked; otherwise all are selected and the icon shows checked.
                if (mFolder_Remote.checkAllSelected()){
                    mFolder_Remote.cleanSelectStatus();
                    setAllBtnStatus(false);
                }else {
                    mFolder_Remote.setAllSelect();
                    setAllBtnStatus(true);
                }
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
    }

    private void showAllBtn(boolean isShow){
        TextView btn_right_2 = mComTitleBar.getBtn_right_2();
        if (isShow){
           btn_right_2.setVisibility(View.VISIBLE);
        }else {
            btn_right_2.setVisibility(View.GONE);
        }
    }

    /**
     * Only changes the check icon. Which items are actually selected stays in mFolder_Remote.
     */
    private void setAllBtnStatus(boolean isAll){
        try {
            TextView btn_right_2 =  mComTitleBar.getBtn_right_2();
            if (isAll){
                btn_right_2.setBackground(the.getDrawable(R.drawable._com_ic_check_ed));
            }else {
                btn_right_2.setBackground(the.getDrawable(R.drawable._com_ic_check_un));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Both branches reset the select-all icon to unchecked, so entering or leaving select mode
     * never shows a stale checked state. INVISIBLE still keeps the bottom bar's layout space.
     */
    private void setSelectMode(boolean isSelectMode){

        //如果是选择模式，则显示底部菜单栏
         try {
             if (isSelectMode){
                 mBottomBar_Folder.getRoot().setVisibility(View.VISIBLE);
                 mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the,2, LangKey_Com.photo_listCancel));
                 showAllBtn(true);
                 setAllBtnStatus(false);
             }else {
                 mBottomBar_Folder.getRoot().setVisibility(View.INVISIBLE);
                 mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the,2, LangKey_Com.photo_listSelect));
                 showAllBtn(false);
                 setAllBtnStatus(false);
             }
             // The folder is told last, after the title bar and bottom bar have been updated.
             mFolder_Remote.setSelectMode(isSelectMode);

         }catch (Exception e){
             e.printStackTrace();
         }

    }
    private void initBottom() {
        mBottomBar_Folder = new BottomBar_Folder(this);
        bottom.addView(mBottomBar_Folder.getRoot(),-1,-1);

        //设置事件
        ComTabItem.CheckListioner listener_downLoad = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem mComTabItem) {
                List<RecordBean> list=  mFolder_Remote.getSelectedList();
                // A null or empty selection opens a tip dialog instead of starting a download.
                if (list == null || list.size() == 0){
                    Log.d("onFinish",">>>>>>>>>listener_downLoad list.size()==0>>>>>>>>！");

                    String str = LangHelp.getValueByKey(the,2, LangKey_Com.photo_tips_noSelect);
                    showNetworkErrorDialog(str);

                }else {
                    // Downloads the selected records directly with the cover type, without the
                    // duplicate check done in handle_DownloadClick.
                    mFolder_Remote.downLoad_Bat(list,Folder_Remote.DL_type_cover);
                }


            }

            @Override
            public void unChecked(ComTabItem mComTabItem) {

            }
        };

        // Only the second slot of the bottom bar gets a listener.
        mBottomBar_Folder.setCheckListioner(null,listener_downLoad,null);
    }



    //----------------------
    private void showReqErrorDialog(){
        // Despite its name, this only writes a log entry on the UI thread; no dialog is shown.
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                Log.e("Request","请求失败，请检查网络(Request Failed,please check network)!");
            }
        });
    }
    private void showNetworkErrorDialog(String msgStr){
        // Posting lets callers on any thread use this method, because the dialog is built on the
        // UI thread.
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
               String Com_dialog_Title =LangHelp.getValueByKey(the,0, LangKey_Com.com_dialog_Title);

               String Com_dialog_Tips =LangHelp.getValueByKey(the,0, LangKey_Com.com_conTips);
               String dialog_yes =LangHelp.getValueByKey(the,0, LangKey_Com.dialog_yes);

               // A non-empty msgStr replaces the default tip text. A null or empty one keeps the
               // default.
               if ( !TextUtils.isEmpty(msgStr)){
                   Com_dialog_Tips = msgStr;
               }

               AlertDialog.Builder builder = new AlertDialog.Builder(the);
               builder.setTitle("");
               builder.setMessage(Com_dialog_Tips);
               // The handler is empty, so pressing the button only closes the dialog.
               builder.setPositiveButton(dialog_yes, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {

                   }
               });

               builder.create().show();
            }
        });
    }

    /**
     * Builds a new list and leaves the input untouched, for example [a, b, c] becomes [c, b, a].
     * An empty list gives an empty list.
     */
    private List<RecordBean> reverseList(List<RecordBean> list){
        //这里将列表倒序
        List<RecordBean> newList =new ArrayList<>();
        int size = list.size();
        for (int i = size -1;i>=0;i--){
            newList.add(list.get(i));
        }
        return  newList;
    }

    int downloadCount =0;
    long lastRefreshTime =System.currentTimeMillis();;

    private void handle_getPhotoFile(final String fileName, boolean isSuccess, final byte[] resData){

        // Only the failure path does anything; fileName and resData are not read.
        if (!isSuccess){
            showReqErrorDialog();
        }

    }

      private void handle_onDisconnect(){

        // Hides the progress dialog and then shows the connection tip. showNetworkErrorDialog
        // posts once more, so the dialog appears on a later UI pass.
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(false,"");
                String Com_dialog_Tips =LangHelp.getValueByKey(the,0, LangKey_Com.com_conTips);
                showNetworkErrorDialog(Com_dialog_Tips);
            }
        });
    }

   private void handle_onFinish_request(){
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(false,"...");
            }
        });
    }

    /**
     * Splits the list against the local RecordTable on a background thread, then returns to the UI
     * thread to download or to ask how duplicates should be saved.
     */
    private void handle_DownloadClick(final List<RecordBean> list){


        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                   List<RecordBean> list_unExit = new ArrayList<>();
                   List<RecordBean> existList = new ArrayList<>();

                    boolean hasDoubleName =false;
                    String rootPath  = ModuleConfig.getLocalPath(the);
                    RecordTable mRecordTable =new RecordTable(rootPath);


                    for (RecordBean item:list){
                        // A record counts as already saved when the table holds one with the same
                        // uId. For example, with uIds 1, 2 and 3 where only 2 is stored, existList
                        // is [2] and list_unExit is [1, 3].
                        RecordBean mRecordBean =  mRecordTable.queryRecord(item.uId);
                        if (mRecordBean != null){
                           existList.add(item);

                            Log.e("onFinish",">>>>>>>>>hasDoubleName>>>"+item.name_remote+"\n"+">>>>>>>>>>"+mRecordBean.name_remote);
                            hasDoubleName =true;
                            //存在重复文件

                        }else {
                            list_unExit.add(item);
                        }
                    }

                    if (hasDoubleName){

                        // The popup must be built on the UI thread, so it is posted from this
                        // worker thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //1.要保存的文件存在重复文件
                                String contentStr =LangHelp.getValueByKey(the,2, LangKey_Com.photo_saveTypeTips);
                                String saveTypeTips =LangHelp.getValueByKey(the,2, LangKey_Com.photo_saveType_cover);
                                String saveType_new =LangHelp.getValueByKey(the,2, LangKey_Com.photo_saveType_new);

                                DownloadConfirmView mDownloadConfirmView = new DownloadConfirmView(the, the);
                                mDownloadConfirmView.setBtnTxt(saveTypeTips,saveType_new,"c");
                                mDownloadConfirmView.setTxt_contend(contentStr);

                               int deviceHeigh= DeviceUtil.getDeviceHeigh(the);
                                // A focusable popup the size of the whole screen, anchored below
                                // the right title button and offset by the bottom bar's width and
                                // a third of its height.
                                final PopupWindow popupWindow =new PopupWindow(mDownloadConfirmView.getRoot(),DeviceUtil.getDeviceWidth(the),deviceHeigh,true);
                                popupWindow.showAsDropDown(mComTitleBar.getBtn_right(),bottom.getWidth(),bottom.getHeight()/3);
                                mDownloadConfirmView.setMyListener(new DownloadConfirmView.MyListener() {
                                    @Override
                                    public void onClose() {
                                        popupWindow.dismiss();
                                    }

                                    @Override
                                    public void onNew() {
                                        // Downloads the whole list, duplicates included, with the
                                        // new type.
                                        mFolder_Remote.downLoad_Bat(list,Folder_Remote.DL_type_new);
                                        popupWindow.dismiss();
                                    }

                                    @Override
                                    public void onCover() {
                                        // Downloads the whole list with the cover type.
                                        mFolder_Remote.downLoad_Bat(list,Folder_Remote.DL_type_cover);
                                        popupWindow.dismiss();
                                    }

                                    @Override
                                    public void onPass() {

                                        // Skips the duplicates: only list_unExit is downloaded. In
                                        // the example above, that means uIds 1 and 3.
                                        mFolder_Remote.downLoad_Bat(list_unExit,Folder_Remote.DL_type_cover);
                                        popupWindow.dismiss();
                                    }
                                });
                            }
                        });


                    }else {
                        //2.直接保存
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Without duplicates there is nothing to ask, so the whole list is
                                // downloaded with the cover type.
                                mFolder_Remote.downLoad_Bat(list,Folder_Remote.DL_type_cover);
                            }
                        });
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }


    //----------------------
    private void showListViewType(int type){

    }

    private void openFile(RecordBean mRecordBean) {

    }

    private void cleanDownLoadStatus(){

    }

    private void cleanTempData_small(){

    }



}
