/*
 * Lists remote files in the shared file-list layout, with the same title-bar select toggle,
 * select-all box and bottom download tab as FileListActy_Remote. onCreate inflates the layout and
 * builds the bars. It then attaches a Folder_Remote_Ftp, calls setDeviceBean on it, and refreshes
 * it. setSelectMode keeps the folder's mode, the right button label, the check icon and the bottom
 * bar visibility together. The download tab sends the selection straight to downLoad_Bat with mode
 * 0, with no local name-clash check, and onDestroy releases the folder and clears the module's
 * temp path.
 */
package com.mitezo.uti640q.record;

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
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.bean.RecordBean;
import com.mitezo.uti640q.config.ModuleConfig;
import com.mitezo.uti640q.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class FileListActy_Remote_Ftp extends BaseActivity {

    //   ---------------------Views----------------
    RelativeLayout content;
    LinearLayout header;
    LinearLayout bottom;
    ComTitleBar mComTitleBar;
    BottomBar_Folder mBottomBar_Folder;

    //    ---------------Folder--------------------
    Folder_Remote_Ftp mFolder_Remote;
    //    ---------------Temp data-------------------
    int downloadCount = 0;
    long lastRefreshTime = System.currentTimeMillis();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View root = View.inflate(this, R.layout._640q_acty_file_list, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(root);
        setContentView(root);
        cleanDownLoadStatus();
        // initView has to run before showDefaultView, because the latter uses the bars and the
        // content container that initView sets up.
        initView();
        showDefaultView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mFolder_Remote is set during onCreate, so updateTheme can read its select mode here; it
        // relabels the title and right button on every start.
        updateTheme();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        try {
            // This guards a destroy that happens before initFolder_Remote has created the folder.
            if (mFolder_Remote != null) {
                mFolder_Remote.onDestroy();
            }
            ModuleConfig.cleanTempPath(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after the try, so base cleanup is not skipped when the folder or temp-path
        // cleanup throws.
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


    //    -------------------------private function ....------------------------------------------
    private void showDefaultView() {
        // The folder is attached before setSelectMode(false), which ends by calling into it.
        mBottomBar_Folder.showViewMode(mBottomBar_Folder.Type_Remote);
        initFolder_Remote(true);
        setSelectMode(false);
    }


    private void initView() {
        // header and bottom must be found before initTitleBar and initBottom add children to them.
        header = findViewById(R.id.header);
        bottom = findViewById(R.id.bottom);
        content = findViewById(R.id.content);
        initTitleBar();
        initBottom();
        showListViewType(0);
    }


    private void initFolder_Remote(boolean show) {
        // There is a single instance for the activity's life; repeated calls reuse it.
        if (null == mFolder_Remote) {
            mFolder_Remote = new Folder_Remote_Ftp(FileListActy_Remote_Ftp.this, FileListActy_Remote_Ftp.this);
        }
        // Removing the root from its old parent first avoids the exception Android raises when a
        // view that already has a parent is added again.
        LayoutUtil.removeView(mFolder_Remote.getRoot());
        if (show) {
            content.removeAllViews();
            content.addView(mFolder_Remote.getRoot(), -1, -1);

            // Each time the folder is shown, setDeviceBean runs and then doRefresh, in that order.
            mFolder_Remote.setDeviceBean();
            mFolder_Remote.doRefresh();
        }
    }

    private void updateTheme() {
        mComTitleBar.setTitle(LangHelp.getValueByKey(this, 2, LangKey_Com.remote_image));
        // The label follows the folder's flag: cancel while selecting, select otherwise.
        if (mFolder_Remote.isSelectMode()) {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(FileListActy_Remote_Ftp.this, 2, LangKey_Com.photo_listCancel));
        } else {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(FileListActy_Remote_Ftp.this, 2, LangKey_Com.photo_listSelect));
        }
    }

    private void initTitleBar() {
        //   header ---------------------------------------------------
        mComTitleBar = new ComTitleBar(this);
        header.addView(mComTitleBar.getRoot(), -1, -1);
        // Both fixed labels set here are replaced with localized text by updateTheme on start.
        mComTitleBar.setTitle("远程图片");
        mComTitleBar.setTitleEndImg(false, null);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mComTitleBar.getBtn_right().setText("选择");
        // A blank ColorDrawable removes the default button background.
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Select mode is flipped based on the folder's flag; exceptions are swallowed.
                    if (mFolder_Remote.isSelectMode()) {
                        setSelectMode(false);
                    } else {
                        setSelectMode(true);
                    }
                } catch (Exception e) {
                }


            }
        });
        mComTitleBar.getTxt_titleView().getLayoutParams().height = -1;
        TextView txt = mComTitleBar.getBtn_right_2();
        // Width and height are both 25dp in pixels, giving a square check box.
        txt.getLayoutParams().width = DeviceUtil.dip2px(this, 25);
        txt.getLayoutParams().height = DeviceUtil.dip2px(this, 25);
        // onFastClick is empty, so only clicks delivered to onSingleClick do anything.
        txt.setOnClickListener(new ComClickListener() {
            @Override
            protected void onFastClick(View v) {

            }

            @Override
            protected void onSingleClick(View v) {
                // If all items are selected, a tap clears them and shows the unchecked icon;
                // otherwise it selects all and shows the checked icon.
                if (mFolder_Remote.checkAllSelected()) {
                    mFolder_Remote.cleanSelectStatus();
                    setAllBtnStatus(false);
                } else {
                    mFolder_Remote.setAllSelect();
                    setAllBtnStatus(true);
                }
            }
        });
    }

    private void showAllBtn(boolean show) {
        TextView txt = mComTitleBar.getBtn_right_2();
        if (show) {
            txt.setVisibility(View.VISIBLE);
        } else {
            // GONE hides the select-all box and removes its space.
            txt.setVisibility(View.GONE);
        }
    }

    private void setAllBtnStatus(boolean all) {
        try {
            TextView txt = mComTitleBar.getBtn_right_2();
            if (all) {
                txt.setBackground(getDrawable(R.drawable._com_ic_check_ed));
            } else {
                txt.setBackground(getDrawable(R.drawable._com_ic_check_un));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each switch resets the check icon to unchecked and ends by telling the folder; that last
     * step is skipped if an earlier step throws.
     */
    private void setSelectMode(boolean selectMode) {
        try {

            if (selectMode) {
                mBottomBar_Folder.getRoot().setVisibility(View.VISIBLE);
                mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(FileListActy_Remote_Ftp.this, 2, LangKey_Com.photo_listCancel));
                showAllBtn(true);
                setAllBtnStatus(false);
            } else {
                // INVISIBLE leaves the bottom bar's space reserved while it is hidden.
                mBottomBar_Folder.getRoot().setVisibility(View.INVISIBLE);
                mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(FileListActy_Remote_Ftp.this, 2, LangKey_Com.photo_listSelect));
                showAllBtn(false);
                setAllBtnStatus(false);
            }
            mFolder_Remote.setSelectMode(selectMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showListViewType(int type) {
    }

    private void initBottom() {
        mBottomBar_Folder = new BottomBar_Folder(FileListActy_Remote_Ftp.this);
        bottom.addView(mBottomBar_Folder.getRoot(), -1, -1);

        //下载
        ComTabItem.CheckListioner listener_downLoad = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                List<RecordBean> list = mFolder_Remote.getSelectedList(); //已选中的远端文件

                // An empty or null selection shows the no-selection tip in the shared error dialog
                // instead of starting a download.
                if (list == null || list.size() == 0) {
                    Log.d("onFinish", ">>>>>>>>>listener_downLoad list.size()==0>>>>>>>>！");
                    String error = LangHelp.getValueByKey(FileListActy_Remote_Ftp.this, 2, LangKey_Com.photo_tips_noSelect);
                    showNetworkErrorDialog(error);
                } else {
                    // The selection goes straight to downLoad_Bat with mode 0. There is no local
                    // table lookup and no overwrite prompt, unlike checkAndDownload in
                    // FileListActy_Remote.
                    mFolder_Remote.downLoad_Bat(list, 0);

                }


            }

            @Override
            public void unChecked(ComTabItem item) {

            }
        };
        ComTabItem.CheckListioner listener_set = null;
        ComTabItem.CheckListioner listener_cancel = null;
        // Only the download slot, the second argument, has a listener; cancel and set get null.
        mBottomBar_Folder.setCheckListioner(listener_cancel, listener_downLoad, listener_set);
    }

    /**
     * 请求失败提示
     */
    private void showReqErrorDialog() {
        // Runs on the UI thread via post and only writes an error log.
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                Log.e("Request", "请求失败，请检查网络(Request Failed,please check network)!");
            }
        });
    }


    /**
     * 网络错误提示
     */
    private void showNetworkErrorDialog(String msgStr) {
        // Posting lets background callers trigger this method; the dialog is built and shown on
        // the UI thread.
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {

                String title = LangHelp.getValueByKey(FileListActy_Remote_Ftp.this, 0, LangKey_Com.com_dialog_Title);
                String message = LangHelp.getValueByKey(FileListActy_Remote_Ftp.this, 0, LangKey_Com.com_conTips);
                String enSureStr = LangHelp.getValueByKey(FileListActy_Remote_Ftp.this, 0, LangKey_Com.dialog_yes);
                // A null or empty msgStr keeps the default localized connection tip as the
                // message.
                if (!TextUtils.isEmpty(msgStr)) {
                    message = msgStr;
                }

                AlertDialog.Builder ad = new AlertDialog.Builder(FileListActy_Remote_Ftp.this);
                ad.setTitle("");
                ad.setMessage(message);
                // The button has no click action; the dialog closes on the button press by
                // default.
                ad.setPositiveButton(enSureStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                });
                AlertDialog ad2 = ad.create();
                ad2.show();
            }
        });

    }


    /**
     * Returns a fresh reversed copy, e.g. [x, y] becomes [y, x]; a null list throws
     * NullPointerException at size().
     */
    private List<RecordBean> reverseList(List<RecordBean> list) {
        List<RecordBean> list_2 = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            list_2.add(list.get(i));
        }
        return list_2;
    }


    private void handle_getPhotoFile(String msgId, boolean isGetPhotoFiles, byte[] data) {
        // Only a false flag is acted on: it logs the request failure and returns.
        if (!isGetPhotoFiles) {
            showReqErrorDialog();
            return;
        }
    }

    private void handle_onDisconnect() {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                // Progress is hidden first and then the connection tip is shown, all on the UI
                // thread.
                showProgressDialog(false, "");
                String msg = LangHelp.getValueByKey(FileListActy_Remote_Ftp.this, 0, LangKey_Com.com_conTips);
                showNetworkErrorDialog(msg);
            }
        });
    }

    private void handle_onFinish_request() {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                // Hides the progress dialog from the UI thread once a request has finished.
                showProgressDialog(false, "...");

            }
        });
    }


    private void cleanDownLoadStatus() {
    }

    private void cleanTempData_small() {
    }


    private void openFile(RecordBean bean) {
    }

}
