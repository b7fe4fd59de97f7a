/*
 * Shows a screen of remote records that the user can select and download. onCreate inflates a
 * layout with header, content and bottom slots, fills the header with a ComTitleBar and the bottom
 * with a BottomBar_Folder, then puts a Folder_Remote view into the content slot and asks it to
 * refresh. Selection state lives in mFolder_Remote: setSelectMode switches the bottom bar, the
 * right button label and the select-all button together, then passes the flag on to the folder.
 * The download tab hands the folder's selected records to downLoad_Bat. Dialog and progress
 * updates are posted through the title bar's root view so they run on the UI thread.
 */
package com.mitezo.uti384h.record;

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
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.config.ModuleConfig;
import com.mitezo.uti384h.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class FileListActy_Remote extends BaseActivity {
    /**
     * Built in initTitleBar; besides showing title and buttons, its root view is the View whose
     * post() queues the dialog and progress work below.
     */
    ComTitleBar mComTitleBar;

    LinearLayout bottom;
    RelativeLayout content;
    LinearLayout header;

    /**
     * Created once in initFolder_Remote and reused; it owns the record list and selection, so
     * later methods assume it is non-null after onCreate.
     */
    Folder_Remote mFolder_Remote;
    BottomBar_Folder mBottomBar_Folder;

    int downloadCount = 0;
    long lastRefreshTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(this, R.layout._384h_acty_file_list, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(rootView);
        setContentView(rootView);

        // initView must come before showDefaultView, because showDefaultView needs
        // mBottomBar_Folder, content and mComTitleBar to exist already.
        cleanDownLoadStatus();
        initView();
        showDefaultView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the localized title and the Select/Cancel label are reapplied
        // when the user returns, matching the folder's current select mode.
        updateTheme();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {
        // The try block keeps a failing cleanup from skipping super.onDestroy below.
        try {
            if (mFolder_Remote != null) {
                mFolder_Remote.onDestroy();
            }
            //清理文件临时目录
            ModuleConfig.cleanTempPath(the);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    private void showDefaultView() {

        // The bottom bar mode is set first, then the folder is attached and refreshed, and select
        // mode is turned off so the screen opens in plain browse mode.
        mBottomBar_Folder.showViewMode(BottomBar_Folder.Type_Remote);
        initFolder_Remote(true);
        setSelectMode(false);


    }


    private void initView() {
        header = (LinearLayout) findViewById(R.id.header);
        bottom = (LinearLayout) findViewById(R.id.bottom);
        content = (RelativeLayout) findViewById(R.id.content);
        initTitleBar();
        initBottom();
        showListViewType(0);
    }


    private void initFolder_Remote(boolean isdoRefresh) {
        if (mFolder_Remote == null) {
            mFolder_Remote = new Folder_Remote(the, the);
        }
        // A View may have only one parent, so it is detached before being added again. With
        // isdoRefresh false it is only detached and not put back.
        LayoutUtil.removeView(mFolder_Remote.getRoot());
        if (isdoRefresh) {
            content.removeAllViews();
            // -1 is MATCH_PARENT, so the folder view fills the content area in both directions.
            content.addView(mFolder_Remote.getRoot(), -1, -1);
            mFolder_Remote.doRefresh();
        }
    }


    private void updateTheme() {
        mComTitleBar.setTitle(LangHelp.getValueByKey(the, 2, LangKey_Com.remote_image)); //远程图片
        if (mFolder_Remote.isSelectMode()) {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listCancel));//photo_listCancel
        } else {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listSelect)); //photo_listSelect
        }
    }

    //头部按钮样式===================
    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(FileListActy_Remote.this);
        header.addView(mComTitleBar.getRoot(), -1, -1);
        // Placeholder title and label; setSelectMode and updateTheme replace them with strings
        // from LangHelp.
        mComTitleBar.setTitle("远程图片");
        mComTitleBar.setTitleEndImg(false, null);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mComTitleBar.getBtn_right().setText("选择");//photo_listSelect
        // An empty ColorDrawable clears the button's default background.
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tapping the right button flips select mode; any exception is swallowed, so a
                    // failed switch leaves the screen as it was.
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
        TextView btn_right_all = mComTitleBar.getBtn_right_2();
        // The select-all button is sized to a 25dp square, converted to pixels for this device.
        btn_right_all.getLayoutParams().width = DeviceUtil.dip2px(the, 25f);
        btn_right_all.getLayoutParams().height = DeviceUtil.dip2px(the, 25f);
        // Only onSingleClick acts; taps that ComClickListener routes to onFastClick do nothing.
        btn_right_all.setOnClickListener(new ComClickListener() {
            @Override
            protected void onFastClick(View v) {
            }

            @Override
            protected void onSingleClick(View v) {
                // A fully selected list is cleared; any other state, including a partial
                // selection, becomes all selected. The check icon is then set to match.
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

    private void showAllBtn(boolean bo) {
        TextView btn_right_all = mComTitleBar.getBtn_right_2();
        if (bo) {
            btn_right_all.setVisibility(View.VISIBLE);
        } else {
            // GONE, not INVISIBLE, so the button gives up its space in the title bar.
            btn_right_all.setVisibility(View.GONE);
        }
    }

    private void setAllBtnStatus(boolean bo) {
        try {
            TextView btn_right_all = mComTitleBar.getBtn_right_2();
            if (bo) {
                btn_right_all.setBackground(the.getDrawable(R.drawable._com_ic_check_ed));
            } else {
                btn_right_all.setBackground(the.getDrawable(R.drawable._com_ic_check_un));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches reset the select-all icon to unchecked, so a new selection session never
     * starts with a stale checked icon. The folder is told the new mode last.
     */
    private void setSelectMode(boolean isSelectMode) {
        try {
            if (isSelectMode) {
                mBottomBar_Folder.getRoot().setVisibility(View.VISIBLE);
                mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listCancel));//photo_listCancel
                showAllBtn(true);
                setAllBtnStatus(false);
            } else {
                // INVISIBLE keeps the bottom bar's height reserved, so the list does not jump when
                // select mode toggles.
                mBottomBar_Folder.getRoot().setVisibility(View.INVISIBLE);
                mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listSelect)); //photo_listSelect
                showAllBtn(false);
                setAllBtnStatus(false);
            }
            mFolder_Remote.setSelectMode(isSelectMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBottom() {
        mBottomBar_Folder = new BottomBar_Folder(FileListActy_Remote.this);
        bottom.addView(mBottomBar_Folder.getRoot(), -1, -1);

        ComTabItem.CheckListioner listener_downLoad = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                List<RecordBean> list = mFolder_Remote.getSelectedList();
                // With no selection the user sees the no-selection tip in a dialog, and no
                // download is started.
                if (list == null || list.size() == 0) {
                    Log.d("onFinish", ">>>>>>>>>listener_downLoad list.size()==0>>>>>>>>！");
                    String msgStr = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_tips_noSelect);
                    showNetworkErrorDialog(msgStr);
                    return;
                }
                mFolder_Remote.downLoad_Bat(list, 0);
            }

            @Override
            public void unChecked(ComTabItem item) {
            }
        };

        // Only the middle slot of the bottom bar gets a listener; the other two are passed null.
        mBottomBar_Folder.setCheckListioner(null, listener_downLoad, null);
    }


    private void showListViewType(int type) {
    }


    //恢复下载状态
    private void cleanDownLoadStatus() {
    }

    //清理temp目录
    private void cleanTempData_small() {
    }


    private void openFile(RecordBean bean) {

    }


    /**
     * Despite the name, this only logs on the UI thread and shows nothing.
     */
    private void showReqErrorDialog() {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                Log.e("Request", "请求失败，请检查网络(Request Failed,please check network)!");
            }
        });
    }

    private void showNetworkErrorDialog(String msg) {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                String dialogTitle = LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title);
                String TipsStr = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
                String yesStr = LangHelp.getValueByKey(the, 0, LangKey_Com.dialog_yes);
                // A non-empty msg replaces the default connection tip; null or "" keeps the
                // default.
                if (!TextUtils.isEmpty(msg)) {
                    TipsStr = msg;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(the);
                builder.setTitle("");
                builder.setMessage(TipsStr);
                // The positive button has an empty handler; AlertDialog dismisses itself when the
                // button is pressed.
                builder.setPositiveButton(yesStr, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * Builds a new list in reverse order, e.g. [a, b, c] gives [c, b, a]; the input list is not
     * changed, and a null input throws.
     */
    private List<RecordBean> reverseList(List<RecordBean> list) {
        List<RecordBean> list_temp = new ArrayList();
        for (int i = list.size() - 1; i >= 0; i--) {
            list_temp.add(list.get(i));
        }
        return list_temp;
    }

    private void handle_getPhotoFile(String fileName, boolean result, byte[] bytes) {
        // Only failure is handled; on success fileName and bytes are not used here.
        if (!result) {
            showReqErrorDialog();
        }
    }

    private void handle_onDisconnect() {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                // Hides the progress dialog first. showNetworkErrorDialog posts again, so the
                // dialog opens on a later pass of the UI loop.
                showProgressDialog(false, "");
                String TipsStr = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
                showNetworkErrorDialog(TipsStr);
            }
        });
    }

    private void handle_onFinish_request() {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                // Hides the progress dialog once a request finishes.
                showProgressDialog(false, "...");
            }
        });
    }

}
