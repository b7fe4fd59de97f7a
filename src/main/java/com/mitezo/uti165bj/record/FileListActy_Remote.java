/*
 * Shows a device's remote record list inside a screen with a title bar on top and an action bar at
 * the bottom. onCreate inflates the layout, builds both bars into the header and bottom
 * containers, then puts the Folder_Remote view into the content area and refreshes it in
 * non-select mode. The title bar's right button toggles select mode, which shows the bottom bar
 * and a select-all button. The bottom bar's download tab passes the current selection to
 * Folder_Remote for a batch download. Dialogs and progress changes are posted through the title
 * bar's root view so they run on the UI thread.
 */
package com.mitezo.uti165bj.record;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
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
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.bean.RecordBean;
import com.mitezo.uti165bj.config.ModuleConfig;
import com.mitezo.uti165bj.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

/***
* @description: Remote file list.
*/
public class FileListActy_Remote extends BaseActivity {

    /**
     * Created in initTitleBar; its root view is also the handler used to post dialog and progress
     * work onto the UI thread.
     */
    ComTitleBar mComTitleBar;
    LinearLayout header, bottom;
    RelativeLayout content;

    /**
     * Created lazily by initFolder_Remote; owns the list, its select mode and selection, and is
     * queried by every title-bar and bottom-bar action.
     */
    Folder_Remote mFolder_Remote;
    /**
     * Created in initBottom; shown only while select mode is on.
     */
    BottomBar_Folder mBottomBar_Folder;
    int downloadCount = 0;
    long lastRefreshTime = System.currentTimeMillis();

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        View view = View.inflate ( this, R.layout._165bj_acty_file_list, null );
        setContentView ( view );
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars ( view );

        // initView must run before showDefaultView, because showDefaultView uses mBottomBar_Folder
        // and content, which initView creates.
        cleanDownLoadStatus ();
        initView ();
        showDefaultView ();
    }

    @Override
    protected void onStart() {
        super.onStart ();
        // Re-applies localized labels on every start; relies on mFolder_Remote already existing
        // from onCreate.
        updateTheme ();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult ( requestCode, resultCode, data );

    }

    @Override
    public void onDestroy() {
        // Errors are caught and printed so super.onDestroy is still reached.
        try {
            if (mFolder_Remote != null) {
                mFolder_Remote.onDestroy ();
            }
            ModuleConfig.cleanTempPath ( the );
        } catch (Exception e) {
            e.printStackTrace ();
        }
        super.onDestroy ();
    }

    @Override
    public void onPause() {
        super.onPause ();
    }

    @Override
    public void onResume() {
        super.onResume ();
    }

    private void showDefaultView() {

        // Bottom bar mode is set before the folder is shown; setSelectMode(false) then hides the
        // bar again until the user enters select mode.
        mBottomBar_Folder.showViewMode ( BottomBar_Folder.Type_Remote );
        initFolder_Remote ( true );
        setSelectMode ( false );
    }

    private void initView() {
        header = findViewById ( R.id.header );
        bottom = findViewById ( R.id.bottom );
        content = findViewById ( R.id.content );

        initTitleBar ();
        initBottom ();
        showListViewType ( 0 );
    }

    private void showListViewType( int type ) {
    }

    //------------------------
    private void initFolder_Remote( boolean isShow ) {
        // Built once; later calls reuse the same instance and only re-attach its view.
        if (mFolder_Remote == null) {
            mFolder_Remote = new Folder_Remote ( the, the );

        }
        // A View can have only one parent, so the root is detached first; adding an attached view
        // would throw IllegalStateException.
        LayoutUtil.removeView ( mFolder_Remote.getRoot () );

        if (isShow) {
            content.removeAllViews ();
            // -1, -1 is MATCH_PARENT for both width and height.
            content.addView ( mFolder_Remote.getRoot (), -1, -1 );
            // The device is set before doRefresh so the refresh loads from it.
            mFolder_Remote.setDeviceBean ();
            mFolder_Remote.doRefresh ();
        }
    }

    private void updateTheme() {
        mComTitleBar.setTitle ( LangHelp.getValueByKey ( the,2,LangKey_Com.remote_image ) );
        // The right button reads Cancel while selecting and Select otherwise, matching the toggle
        // in its click handler.
        if (mFolder_Remote.isSelectMode ()) {
            mComTitleBar.getBtn_right ().setText ( LangHelp.getValueByKey ( the,2, LangKey_Com.photo_listCancel ) );
        } else {
            mComTitleBar.getBtn_right ().setText ( LangHelp.getValueByKey ( the,2,LangKey_Com.photo_listSelect ) );
        }
    }

    private void initTitleBar() {
        mComTitleBar = new ComTitleBar ( this );
        header.addView ( mComTitleBar.getRoot (), -1, -1 );
        // Fixed title and button text below are replaced with localized strings by updateTheme in
        // onStart.
        mComTitleBar.setTitle ( "远程图片" );
        mComTitleBar.setTitleEndImg ( false, null );
        mComTitleBar.getBtn_back ().setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick( View view ) {
                finish ();
            }
        } );
        mComTitleBar.getBtn_right ().setText ( "选择");
        // A ColorDrawable built with no color is fully transparent, clearing the button's
        // background.
        mComTitleBar.getBtn_right ().setBackground ( new ColorDrawable (  ) );
        mComTitleBar.getBtn_right ().setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick( View view ) {
                // Toggles select mode; any exception from the folder is swallowed so a click can't
                // crash the screen.
                try {
                    if (mFolder_Remote.isSelectMode ()) {
                        setSelectMode ( false );
                    } else {
                        setSelectMode ( true );
                    }
                } catch (Exception e) {

                }
            }
        } );

        // Title view fills the bar's height.
        mComTitleBar.getTxt_titleView ().getLayoutParams ().height=-1;
        TextView btn_right_2 = mComTitleBar.getBtn_right_2 ();
        // Select-all button is a 25dp square, converted to pixels for this device.
        btn_right_2.getLayoutParams ().width= DeviceUtil.dip2px(the,25);
        btn_right_2.getLayoutParams ().height= DeviceUtil.dip2px(the,25);
        // onFastClick is empty, so repeated quick taps are ignored. If every item is already
        // selected the selection is cleared, otherwise all are selected, and the icon is updated
        // to match.
        btn_right_2.setOnClickListener ( new ComClickListener () {//全选/取消全选
            @Override
            protected void onSingleClick( View view ) {
                if (mFolder_Remote.checkAllSelected ()) {
                    mFolder_Remote.cleanSelectStatus ();
                    setAllBtnStatus ( false );
                } else {
                    mFolder_Remote.setAllSelect ();
                    setAllBtnStatus ( true );
                }
            }

            @Override
            protected void onFastClick( View view ) {

            }
        } );
    }

    /**
     * GONE removes the button from layout, so the title bar lays out as if it were absent.
     */
    private void showAllBtn( boolean show ) {
        TextView btn_right_2 = mComTitleBar.getBtn_right_2 ();
        if(show){
            btn_right_2.setVisibility(View.VISIBLE);
        }else{
            btn_right_2.setVisibility(View.GONE);
        }
    }

    /**
     * Checked or unchecked icon; drawable lookup errors are printed, not thrown.
     */
    private void setAllBtnStatus( boolean allSelected ) {
        try {
            TextView btn_right_2 = mComTitleBar.getBtn_right_2();
            if (allSelected) {
                btn_right_2.setBackground(the.getDrawable(R.drawable._com_ic_check_ed));
            } else {
                btn_right_2.setBackground(the.getDrawable(R.drawable._com_ic_check_un));
            }
        }catch(Exception e){
            e.printStackTrace ();
        }
    }

    /**
     * Entering or leaving select mode resets the select-all icon to unchecked in both branches.
     * The bottom bar uses INVISIBLE, not GONE, so it keeps its space. The folder is told last,
     * after the bars are updated.
     */
    private void setSelectMode( boolean isSelectMode ) {
        try {
            if (isSelectMode) {
                mBottomBar_Folder.getRoot ().setVisibility ( View.VISIBLE );
                mComTitleBar.getBtn_right ().setText ( LangHelp.getValueByKey ( the, 2, LangKey_Com.photo_listCancel ) );
                showAllBtn ( true );
                setAllBtnStatus ( false );
            } else {
                mBottomBar_Folder.getRoot ().setVisibility ( View.INVISIBLE );
                mComTitleBar.getBtn_right ().setText ( LangHelp.getValueByKey ( the, 2, LangKey_Com.photo_listSelect ) );
                showAllBtn ( false );
                setAllBtnStatus ( false );
            }
            mFolder_Remote.setSelectMode ( isSelectMode );
        }catch(Exception e){
            e.printStackTrace ();
        }

    }


    private void initBottom() {
        mBottomBar_Folder = new BottomBar_Folder ( this );
        bottom.addView ( mBottomBar_Folder.getRoot (), -1, -1 );

        // A null or empty selection shows a "nothing selected" dialog; otherwise the whole
        // selection is handed to downLoad_Bat starting at index 0.
        ComTabItem.CheckListioner listener_downLoad = new ComTabItem.CheckListioner () {
            @Override
            public void onChecked( ComTabItem tabItem ) {
                List<RecordBean> list = mFolder_Remote.getSelectedList ();
                if (list == null || list.size () == 0) {
                    Log.d ( "onFinish" , ">>>>>>>>>listener_downLoad list.size()==0>>>>>>>>！" );
                    String tips = LangHelp.getValueByKey ( the,2,LangKey_Com.photo_tips_noSelect );
                    showNetworkErrorDialog ( tips );
                } else {
                    mFolder_Remote.downLoad_Bat ( list, 0 );
                }
            }

            @Override
            public void unChecked( ComTabItem tabItem ) {
            }
        };

        // Delete and save-to-like slots get null listeners, so only download is wired on this
        // screen.
        ComTabItem.CheckListioner listener_del = null;
        ComTabItem.CheckListioner listener_SaveToLike = null;
        mBottomBar_Folder.setCheckListioner ( listener_del, listener_downLoad, listener_SaveToLike );
    }

    private void showReqErrorDialog() {
        // Posted to the UI thread but only logs the failure text; no dialog is shown.
        mComTitleBar.getRoot ().post ( new Runnable () {
            @Override
            public void run() {
                String tips = "请求失败，请检查网络(Request Failed,please check network)!";
                Log.e ( "Request", tips );
            }
        } );
    }

    private void showNetworkErrorDialog( String msgStr ) {
        // Posted so the dialog is built on the UI thread whichever thread calls this.
        mComTitleBar.getRoot ().post ( new Runnable () {
            @Override
            public void run() {
                String title = LangHelp.getValueByKey ( the, 0, LangKey_Com.com_dialog_Title );
                String msg = LangHelp.getValueByKey ( the, 0, LangKey_Com.com_conTips );
                String btn_left = LangHelp.getValueByKey ( the, 0, LangKey_Com.dialog_yes );

                // A non-empty msgStr replaces the default connection tip; null or empty keeps it.
                if (!TextUtils.isEmpty ( msgStr )) {
                    msg = msgStr;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder ( the );
                builder.setTitle ( "" );
                builder.setMessage ( msg );
                // The listener does nothing; AlertDialog buttons dismiss the dialog by default.
                builder.setPositiveButton ( btn_left, new DialogInterface.OnClickListener () {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                    }
                } );

                AlertDialog dialog = builder.create ();
                dialog.show ();
            }
        } );
    }

    /**
     * Returns a new list in reverse order, leaving the input untouched, e.g. [a, b, c] gives [c,
     * b, a]; an empty list gives an empty list.
     */
    private List<RecordBean> reverseList( List<RecordBean> oList ) {
        List<RecordBean> listln = new ArrayList<RecordBean> ();
        for (int i = oList.size () - 1; i >= 0; i--) {
            listln.add ( oList.get  ( i ) );
        }
        return listln;
    }

    private void handle_getPhotoFile( String fullFileName, boolean isDownLoadOK, byte[] fileData ) {
        // Only a failed download has any effect here.
        if (!isDownLoadOK) {
            showReqErrorDialog ();
            return;
        }
    }



    private void handle_onDisconnect() {
        mComTitleBar.getRoot ().post ( new Runnable () {
            @Override
            public void run() {
                // The progress dialog is hidden before the connection tip appears, so both are not
                // on screen together.
                showProgressDialog ( false, "" );
                String msg = LangHelp.getValueByKey ( the, 0, LangKey_Com.com_conTips );
                showNetworkErrorDialog ( msg );
            }
        } );
    }

    private void handle_onFinish_request() {
        mComTitleBar.getRoot ().post ( new Runnable () {
            @Override
            public void run() {
                // Hides the progress dialog once a request finishes.
                showProgressDialog ( false, "..." );
            }
        } );
    }


    private void cleanTempData_small() {

    }
    private void openFile( RecordBean cloneFile ) {

    }

    private void cleanDownLoadStatus() {

    }
}
