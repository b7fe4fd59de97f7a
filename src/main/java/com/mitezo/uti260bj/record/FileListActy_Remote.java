/*
 * Activity that lists remote records and lets the user select and download them. onCreate inflates
 * the layout, fills the header with a title bar and the bottom container with a BottomBar_Folder,
 * then places a Folder_Remote view in the content area, refreshes it and leaves select mode. The
 * title bar's right button switches select mode, which shows or hides the bottom bar and the
 * select-all button. The bottom bar's download tab hands the folder's selected records to its
 * batch download. Error and disconnect handlers post their dialogs through the title bar's view so
 * they run on the UI thread.
 */
package com.mitezo.uti260bj.record;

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
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.bean.RecordBean;
import com.mitezo.uti260bj.config.ModuleConfig;
import com.mitezo.uti260bj.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class FileListActy_Remote extends BaseActivity {

    LinearLayout header, bottom;
    RelativeLayout content;
    ComTitleBar mComTitleBar;
    BottomBar_Folder mBottomBar_Folder;
    Folder_Remote mFolder_Remote;
    int downloadCount = 0;
    long lastRefreshTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must create the title bar and bottom bar before
        // showDefaultView uses them, and showDefaultView must create mFolder_Remote before onStart
        // calls updateTheme, which reads it without a null check.
        super.onCreate(savedInstanceState);
        View root = View.inflate(this, R.layout._260bj_acty_file_list, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(root);
        this.setContentView(root);
        cleanDownLoadStatus();
        initView();
        showDefaultView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplies the localized title and button text on every start, replacing the hardcoded
        // strings set in initTitleBar.
        updateTheme();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Exceptions from the folder teardown or temp-path cleanup are caught here so that
        // super.onDestroy still runs.
        try {
            if (mFolder_Remote != null) {
                mFolder_Remote.onDestroy();
            }
            ModuleConfig.cleanTempPath(the);
        } catch (Exception e) {
            e.printStackTrace();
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


    private void showDefaultView() {
        // Runs after initView, so the bottom bar already exists; the folder is shown and refreshed
        // before select mode is turned off, because setSelectMode forwards the mode to
        // mFolder_Remote.
        mBottomBar_Folder.showViewMode(BottomBar_Folder.Type_Remote);
        initFolder_Remote(true);
        setSelectMode(false);
    }

    private void initView() {
        header = findViewById(R.id.header);
        bottom = findViewById(R.id.bottom);
        content = findViewById(R.id.content);
        initTitleBar();
        initBottom();
        showListViewType(0);
    }

    /**
     * Reuses one Folder_Remote for the activity's lifetime. Its root is always detached from any
     * current parent first, because a view cannot be added to a second parent. With enable true,
     * the content area is cleared, the root is added at MATCH_PARENT (-1) in both directions, and
     * the folder is bound and refreshed. With false, the view is only detached.
     */
    private void initFolder_Remote(boolean enable) {
        if (mFolder_Remote == null) {
            mFolder_Remote = new Folder_Remote(the, the);
        }
        LayoutUtil.removeView(mFolder_Remote.getRoot());
        if (enable) {
            content.removeAllViews();
            content.addView(mFolder_Remote.getRoot(), -1, -1);
            mFolder_Remote.setDeviceBean();
            mFolder_Remote.doRefresh();
        }
    }


    private void updateTheme() {
        // The right button's label follows the folder's current mode: cancel while selecting,
        // select otherwise, matching what setSelectMode writes.
        mComTitleBar.setTitle(LangHelp.getValueByKey(the, 2, LangKey_Com.remote_image));
        if (mFolder_Remote.isSelectMode()) {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listCancel));
        } else {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listSelect));
        }

    }

    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(this);
        header.addView(mComTitleBar.getRoot(), -1, -1);
        // Placeholder title; updateTheme replaces it with the localized value in onStart.
        mComTitleBar.setTitle("远程图片");
        //图片按钮
        mComTitleBar.setTitleEndImg(false, null);
        //返回
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //---右边按钮-----------编辑-------
        mComTitleBar.getBtn_right().setText("选择");
        // An empty ColorDrawable removes the button's default background, so only its text shows.
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Toggles by asking the folder for its current mode rather than keeping a
                    // separate flag, so the button and the list stay in step. Exceptions are
                    // swallowed.
                    if (mFolder_Remote.isSelectMode()) {
                        setSelectMode(false);
                    } else {
                        setSelectMode(true);
                    }
                } catch (Exception e) {

                }
            }
        });

        //强制让内容高度
        mComTitleBar.getTxt_titleView().getLayoutParams().height = -1;

        //---右边按钮 2--------全选-------
        TextView btn_right_2 = mComTitleBar.getBtn_right_2();
        //图标因背景设不同的图标文件即可
        btn_right_2.getLayoutParams().width = DeviceUtil.dip2px(the, 25.0F);
        // The select-all button is fixed at 25dp square, converted to pixels. Its checked or
        // unchecked state is shown only by its background drawable.
        btn_right_2.getLayoutParams().height = DeviceUtil.dip2px(the, 25.0F);
        btn_right_2.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // If every item is already selected, a tap clears the selection and shows the
                // unchecked icon; otherwise it selects all and shows the checked icon. The
                // onFastClick callback below does nothing.
                if (mFolder_Remote.checkAllSelected()) {
                    mFolder_Remote.cleanSelectStatus();
                    setAllBtnStatus(false);
                } else {
                    mFolder_Remote.setAllSelect();
                    setAllBtnStatus(true);
                }
            }

            @Override
            protected void onFastClick(View v) {
            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button takes no space in the title bar.
     */
    private void showAllBtn(boolean enable) {
        TextView btn_right_2 = mComTitleBar.getBtn_right_2();
        if (enable) {
            btn_right_2.setVisibility(View.VISIBLE);
        } else {
            btn_right_2.setVisibility(View.GONE);
        }
    }

    private void setAllBtnStatus(boolean isAll) {
        try {
            TextView btn_right_2 = mComTitleBar.getBtn_right_2();
            if (isAll) {
                btn_right_2.setBackground(the.getDrawable(R.drawable._com_ic_check_ed));
            } else {
                btn_right_2.setBackground(the.getDrawable(R.drawable._com_ic_check_un));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //选择模式2
    private void setSelectMode(boolean selectMode) {
        try {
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
            mFolder_Remote.setSelectMode(selectMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initBottom() {
        mBottomBar_Folder = new BottomBar_Folder(this);
        bottom.addView(mBottomBar_Folder.getRoot(), -1, -1);

        // The download tab reads the folder's selection when tapped. A null or empty list shows
        // the no-selection tip in a dialog; otherwise the whole list goes to downLoad_Bat with 0
        // as the second argument.
        ComTabItem.CheckListioner listener_downLoad = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                List<RecordBean> list = mFolder_Remote.getSelectedList();
                if (list != null && list.size() != 0) {
                    //执行下载
                    mFolder_Remote.downLoad_Bat(list, 0);
                } else {
                    Log.d("onFinish", ">>>>>>>>>listener_downLoad list.size()==0>>>>>>>>！");
                    String str = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_tips_noSelect);
                    showNetworkErrorDialog(str);
                }

            }

            @Override
            public void unChecked(ComTabItem item) {

            }
        };

        ComTabItem.CheckListioner listener_share = null;
        ComTabItem.CheckListioner listener_del = null;

        // Only the download listener is set; the share and delete slots receive null.
        mBottomBar_Folder.setCheckListioner(listener_share, listener_downLoad, listener_del);

    }

    private void cleanDownLoadStatus() {

    }

    private void cleanTempData_small() {

    }


    private void showReqErrorDialog() {
        // Posted to the title bar's view so it runs on the UI thread; the runnable only writes a
        // log entry.
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                Log.e("Request", "请求失败，请检查网络(Request Failed,please check network)!");
            }
        });
    }

    private void showNetworkErrorDialog(String msgStr) {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                // The message defaults to the connection tip and is replaced by msgStr when it is
                // non-empty. The dialog title is set to an empty string, and the OK button simply
                // closes the dialog.
                String title = LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title);
                String msg = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
                String btn = LangHelp.getValueByKey(the, 0, LangKey_Com.dialog_yes);

                if (!TextUtils.isEmpty(msgStr)) {
                    msg = msgStr;
                }
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(the);
                builder.setTitle("");
                builder.setMessage(msg);
                builder.setPositiveButton(btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                android.app.AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    private List<RecordBean> reverseList(List<RecordBean> mTabList) {
        // Returns a new list in reverse order and leaves the input unchanged, e.g. [a, b, c] gives
        // [c, b, a]; an empty input gives an empty list.
        List<RecordBean> ret = new ArrayList<>();
        for (int i = mTabList.size() - 1; i >= 0; i--) {
            ret.add(mTabList.get(i));
        }
        return ret;
    }

    private void showListViewType(int viewType) {

    }

    //获取远程文件信息
    private void handle_getPhotoFile(String cmd, boolean success, byte[] data) {

        // On a failed request the error is logged and nothing more is handled.
        if (!success) {
            showReqErrorDialog();
            return;
        }
    }


    private void handle_onDisconnect() {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                // Hides the progress dialog before showing the connection tip, so the two are not
                // on screen together.
                showProgressDialog(false, "");
                String msg = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
                showNetworkErrorDialog(msg);

            }
        });
    }

    //请求结束
    private void handle_onFinish_request() {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread through the title bar's view and only hides the progress
                // dialog.
                showProgressDialog(false, "...");
            }
        });
    }

    private void openFile(RecordBean bean) {


    }


}
