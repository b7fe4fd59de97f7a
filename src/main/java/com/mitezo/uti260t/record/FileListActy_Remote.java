/*
 * Shows the screen that lists remote pictures. onCreate builds the title bar and the folder bottom
 * bar, then places a lazily created Folder_Remote in the content area and asks it to refresh.
 * Select mode is the shared state: setSelectMode switches the bottom bar, the right title button
 * text and the all-select button together, and passes the flag to Folder_Remote. The download
 * listener then takes the selected records from Folder_Remote. Dialog and progress work is posted
 * through the title bar view so it runs on the UI thread, and teardown destroys the folder and
 * clears the module temp path.
 */
package com.mitezo.uti260t.record;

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
import com.mitezo.uti260t.R;
import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.config.ModuleConfig;
import com.mitezo.uti260t.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class FileListActy_Remote extends BaseActivity {


    LinearLayout header;
    LinearLayout bottom;
    RelativeLayout content;
    ComTitleBar mComTitleBar;
    BottomBar_Folder mBottomBar_Folder;

    Folder_Remote mFolder_Remote;

    int downloadCount = 0;
    long lastRefreshTime = System.currentTimeMillis();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout._260t_acty_file_list, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(view);

        setContentView(view);


        cleanDownLoadStatus();

        // initView must run before showDefaultView, because showDefaultView uses mBottomBar_Folder
        // and content, which initView creates.
        initView();

        showDefaultView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Relies on onCreate having already created mFolder_Remote through showDefaultView.
        // Localized texts are read again on each start, so the title and button text match the
        // current select state.
        updateTheme();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Exceptions are caught and printed so that super.onDestroy is still reached.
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
        mBottomBar_Folder.showViewMode(BottomBar_Folder.Type_Remote);

        // Starts in non-select mode, so the bottom bar begins hidden and the all-select button
        // gone.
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

    private void initFolder_Remote(boolean isShow) {
        // Created on the first call and reused on later calls.
        if (mFolder_Remote == null) {
            mFolder_Remote = new Folder_Remote(the, the);

        }
        // Detaches the folder view from any parent, since Android rejects adding a view that
        // already has one. With isShow false, this step alone takes the folder off screen.
        LayoutUtil.removeView(mFolder_Remote.getRoot());
        if (isShow) {
            content.removeAllViews();
            // -1 and -1 are MATCH_PARENT for width and height.
            content.addView(mFolder_Remote.getRoot(), -1, -1);
            mFolder_Remote.setDeviceBean();
            // The device bean is set on the folder before its refresh is started.
            mFolder_Remote.doRefresh();
        }
    }


    //region ================================updateTheme==================================
    private void updateTheme() {

        String resourString = "";

        mComTitleBar.setTitle(LangHelp.getValueByKey(the, 2, LangKey_Com.remote_image));

        if (mFolder_Remote.isSelectMode()) {
            resourString = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listCancel);
            mComTitleBar.getBtn_right().setText(resourString);
        } else {
            resourString = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listSelect);
            mComTitleBar.getBtn_right().setText(resourString);
        }
    }
    //endregion

    //region=======================titleBar===================================

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(this);
        header.addView(mComTitleBar.getRoot(), -1, -1);

        // These literal texts are only placeholders; showDefaultView and updateTheme replace them
        // with localized strings.
        mComTitleBar.setTitle("远程图片");
        mComTitleBar.setTitleEndImg(false, null);
        //返回按钮事件
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                finish();
            }
        });
        //编辑按钮事件
        mComTitleBar.getBtn_right().setText("选择");
        // An empty ColorDrawable has color 0, so the button background becomes transparent.
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Each click flips select mode. setSelectMode updates the button text itself,
                    // and any exception is swallowed.
                    if (mFolder_Remote.isSelectMode()) {
                        setSelectMode(false);

                    } else {
                        setSelectMode(true);

                    }
                } catch (Exception e) {
                }

            }
        });

        // -1 sets the title view height to MATCH_PARENT.
        mComTitleBar.getTxt_titleView().getLayoutParams().height = -1;


        // 全选按钮：已全选时取消全选，否则全选
        TextView mTxt_right_2 = mComTitleBar.getBtn_right_2();
        // 25 dp is converted to pixels, so the check icon keeps the same physical size across
        // screen densities.
        mTxt_right_2.getLayoutParams().width = DeviceUtil.dip2px(the, 25);
        mTxt_right_2.getLayoutParams().height = DeviceUtil.dip2px(the, 25);
        mTxt_right_2.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // If every item is already selected, the click clears the selection and shows the
                // unchecked icon; otherwise it selects all and shows the checked icon.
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

    private void showAllBtn(boolean show) {

        TextView btn = mComTitleBar.getBtn_right_2();
        if (show) {
            btn.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike INVISIBLE, frees the button's space in the title bar.
            btn.setVisibility(View.GONE);
        }

    }

    private void setAllBtnStatus(boolean isSelect) {
        try {
            TextView btn = mComTitleBar.getBtn_right_2();
            if (isSelect) {
                btn.setBackground(the.getDrawable(R.drawable._com_ic_check_ed));
            } else {
                btn.setBackground(the.getDrawable(R.drawable._com_ic_check_un));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSelectMode(boolean isSelect) {
        try {
            // Both branches reset the all-select icon to unchecked, so entering select mode never
            // starts with the icon showing checked.
            if (isSelect) {
                mBottomBar_Folder.getRoot().setVisibility(View.VISIBLE);
                String resourString = LangHelp.getValueByKey(the, 2,
                        LangKey_Com.photo_listCancel);
                mComTitleBar.getBtn_right().setText(resourString);
                showAllBtn(true);

                setAllBtnStatus(false);

            } else {
                // INVISIBLE keeps the bottom bar's space reserved, so the content area does not
                // resize when select mode toggles.
                mBottomBar_Folder.getRoot().setVisibility(View.INVISIBLE);
                String resourString = LangHelp.getValueByKey(the, 2,
                        LangKey_Com.photo_listSelect);
                mComTitleBar.getBtn_right().setText(resourString);
                showAllBtn(false);

                setAllBtnStatus(false);
            }

            // The folder is told only after the title and bottom bar are updated; if an earlier
            // step throws, this call is skipped.
            mFolder_Remote.setSelectMode(isSelect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion  ---end

    //region ----------------------initBottom----------------------
    private void initBottom() {
        mBottomBar_Folder = new BottomBar_Folder(this);
        bottom.addView(mBottomBar_Folder.getRoot(), -1, -1);

        // Only the middle of the three slots gets a listener; the other two are null.
        mBottomBar_Folder.setCheckListioner(null, listener_downLoad, null);
    }


    ComTabItem.CheckListioner listener_downLoad = new ComTabItem.CheckListioner() {

        @Override
        public void onChecked(ComTabItem view) {
            List<RecordBean> list = mFolder_Remote.getSelectedList();
            // A null or empty selection shows the localized no-selection message instead of
            // starting a download.
            if (list == null || list.size() == 0) {
                Log.d("onFinish", ">>>>>>>>>listener_downLoad list.size()==0>>>>>>>>！");
                String msg = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_tips_noSelect);
                showNetworkErrorDialog(msg);
                return;
            }

            // Passes the selected records to downLoad_Bat together with 0.
            mFolder_Remote.downLoad_Bat(list, 0);
        }

        @Override
        public void unChecked(ComTabItem view) {
        }
    };

    private void showReqErrorDialog() {
        // Only writes an error log line, posted through the title bar view.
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
                String title = LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title);
                String tips = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
                String btnTxt = LangHelp.getValueByKey(the, 0, LangKey_Com.dialog_yes);

                // A null or empty msgStr falls back to the localized connection tips text.
                String msg = (!TextUtils.isEmpty(msgStr) ? msgStr : tips);

                AlertDialog.Builder builder = new AlertDialog.Builder(the);
                builder.setTitle("");
                builder.setMessage(msg);
                // The button handler does nothing extra; AlertDialog dismisses itself when one of
                // its buttons is pressed.
                builder.setPositiveButton(btnTxt, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }
    //endregion  ---end-----


    //region--------handler-----

    private List<RecordBean> reverseList(List<RecordBean> list) {
        // Builds a new list in reverse order, for example [a, b, c] gives [c, b, a]. The input
        // list is left unchanged, and an empty list gives an empty list.
        List<RecordBean> backList = new ArrayList<>();

        for (int i = list.size() - 1; i >= 0; i--) {
            backList.add(list.get(i));
        }
        return backList;
    }

    private void handle_getPhotoFile(String origin, boolean rs, byte[] fileData) {

        // Only the result flag is checked here; a failed request leads to the logged request
        // error.
        if (!rs) {
            showReqErrorDialog();
        }
    }

    // 连接断开处理
    private void handle_onDisconnect() {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                // Closes any open progress dialog before showing the disconnect message.
                showProgressDialog(false, "");

                // The connection tips text is passed as the message, so the dialog always shows it
                // for a disconnect.
                String title = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
                showNetworkErrorDialog(title);
            }
        });

    }

    /**
     * 请求结束，关闭进度框
     */
    private void handle_onFinish_request() {

        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                // Posted so the progress dialog is closed on the UI thread even when the request
                // ends on another thread.
                showProgressDialog(false, "...");
            }
        });
    }
    //endregion


    //---region==============openFile==============
    private void openFile(RecordBean bean) {

    }

    //endregion


    private void showListViewType(int i) {

    }


    //region=============清理========================
    private void cleanDownLoadStatus() {

    }

    private void cleanTempData_small() {

    }

    //endregion   ---- end -----------------------
}
