/*
 * Shows remotely held records in a Folder_Remote list, laid out like the local screen with a title
 * bar, a content area and a BottomBar_Folder. The title bar switches select mode and select-all,
 * and setSelectMode keeps the labels, icons, bar visibility and the folder's mode together. The
 * bottom bar's one action downloads the selected records through the folder's downLoad_Bat, or
 * shows a tip when nothing is selected. The dialog and status helpers post their work to the title
 * bar view so that it runs on the main thread. onDestroy releases the folder and clears the module
 * temp path.
 */
package com.mitezo.uti260v.record;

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
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * Remote files
 */
public class FileListActy_Remote extends BaseActivity {

    ComTitleBar mComTitleBar;
    LinearLayout header, bottom;
    RelativeLayout content;
    Folder_Remote mFolder_Remote;
    BottomBar_Folder mBottomBar_Folder;
    int downloadCount = 0;
    long lastRefreshTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View root = View.inflate(this, R.layout._260v_acty_file_list, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(root);
        setContentView(root);

        cleanDownLoadStatus();

        // initView builds the bars that showDefaultView then sets up, so these two calls must keep
        // this order.
        initView();
        showDefaultView();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Replaces the fixed title and button text set in initTitleBar with localized strings from
        // LangHelp; mFolder_Remote exists by now because onCreate created it.
        updateTheme();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The cleanup is wrapped so that a failure in the folder or in clearing the temp path
        // still lets super.onDestroy run.
        try {
            if (mFolder_Remote != null)
                mFolder_Remote.onDestroy();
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
        // The folder must exist before setSelectMode passes the mode to it; the screen starts with
        // the bar in its remote layout and selection off.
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

    private void initFolder_Remote(boolean show) {
        if (mFolder_Remote == null) {
            // One Folder_Remote is created and then reused on later calls.
            mFolder_Remote = new Folder_Remote(the, the);
        }

        // Detaches the view from any earlier parent so it can be added again; with show false it
        // is only detached.
        LayoutUtil.removeView(mFolder_Remote.getRoot());

        if (show) {
            content.removeAllViews();
            content.addView(mFolder_Remote.getRoot(), -1, -1);
            // Unlike the local screen, the remote list loads through doRefresh instead of a
            // request for a path.
            mFolder_Remote.doRefresh();
        }

    }

    private void updateTheme() {
        mComTitleBar.setTitle(LangHelp.getValueByKey(the, 2, LangKey_Com.remote_image));
        if (mFolder_Remote.isSelectMode())
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listCancel));
        else
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listSelect));
    }

    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(this);
        header.addView(mComTitleBar.getRoot(), -1, -1);

        // This fixed title and the button text below are shown only until onStart, when
        // updateTheme sets localized text.
        mComTitleBar.setTitle("远程图片");
        mComTitleBar.setTitleEndImg(false, null);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mComTitleBar.getBtn_right().setText("选择");
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The toggle reads the folder's reported mode; an exception is swallowed and
                    // the current state stays.
                    if (mFolder_Remote.isSelectMode())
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
        // The select-all button is a 25 dp square whose icon is its background.
        btn_right_2.getLayoutParams().width = DeviceUtil.dip2px(the, 25);
        btn_right_2.getLayoutParams().height = DeviceUtil.dip2px(the, 25);
        btn_right_2.setOnClickListener(new ComClickListener() {

            @Override
            protected void onSingleClick(View v) {

                // If all items are selected, a tap clears them; otherwise it selects all, and the
                // icon is updated to match.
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

    private void showAllBtn(boolean showAll) {
        TextView btn_right_2 = mComTitleBar.getBtn_right_2();
        if (showAll) {
            btn_right_2.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the button from the layout rather than leaving a gap.
            btn_right_2.setVisibility(View.GONE);
        }
    }

    private void setAllBtnStatus(boolean isAllSelect) {
        try {
            TextView btn_right_2 = mComTitleBar.getBtn_right_2();
            if (isAllSelect) {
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
                // Both branches reset the select-all icon to unchecked, so select mode always
                // starts with it cleared.
                mBottomBar_Folder.getRoot().setVisibility(View.VISIBLE);
                mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listCancel));
                showAllBtn(true);
                setAllBtnStatus(false);
            } else {
                // INVISIBLE keeps the bar's space, so the list does not resize when the mode
                // changes.
                mBottomBar_Folder.getRoot().setVisibility(View.INVISIBLE);
                mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listSelect));
                showAllBtn(false);
                setAllBtnStatus(false);
            }
            // The mode is set last, so if an earlier step throws, the folder keeps its previous
            // mode.
            mFolder_Remote.setSelectMode(enableSelectMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBottom() {
        mBottomBar_Folder = new BottomBar_Folder(this);
        bottom.addView(mBottomBar_Folder.getRoot(), -1, -1);

        //download
        ComTabItem.CheckListioner listener_downLoad = new ComTabItem.CheckListioner() {

            @Override
            public void onChecked(ComTabItem view) {
                List<RecordBean> list_select = mFolder_Remote.getSelectedList();

                // A null or empty selection shows the no-selection tip in the shared message
                // dialog instead of starting a download.
                if (list_select == null || list_select.size() == 0) {
                    Log.d("onFinish", ">>>>>>>>>listener_downLoad list.size()==0>>>>>>>>！");
                    String tips = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_tips_noSelect);
                    showNetworkErrorDialog(tips);
                    return;
                }
                // The download itself is carried out by Folder_Remote with the whole selection.
                mFolder_Remote.downLoad_Bat(list_select, 0);
            }

            @Override
            public void unChecked(ComTabItem view) {

            }
        };
        // Only the middle slot gets a listener on this screen; the other two are null.
        mBottomBar_Folder.setCheckListioner(null, listener_downLoad, null);
    }

    private List<RecordBean> reverseList(List<RecordBean> list_src) {
        // Returns a new list in reverse order and leaves list_src unchanged; for example, [a, b,
        // c] gives [c, b, a].
        List<RecordBean> list_new = new ArrayList<>();
        for (int i = list_src.size() - 1; i >= 0; i--) {
            list_new.add(list_src.get(i));
        }
        return list_new;
    }

    private void handle_onFinish_request() {

        // View.post moves the dismissal onto the main thread, so this helper can be called from a
        // worker thread.
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(false, "...");
            }
        });

    }

    private void showReqErrorDialog() {

        // Despite the name, this only writes an error log entry on the main thread; no dialog is
        // shown.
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
                String msg = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
                String yes = LangHelp.getValueByKey(the, 0, LangKey_Com.dialog_yes);
                // A non-empty msgStr replaces the default connection tip as the dialog's message.
                if (!TextUtils.isEmpty(msgStr))
                    msg = msgStr;
                AlertDialog.Builder builder = new AlertDialog.Builder(the);
                builder.setTitle("");
                builder.setMessage(msg);
                // The single button only closes the dialog.
                builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();

            }
        });

    }

    private void handle_onDisconnect() {

        // Dismisses the progress dialog on the main thread, then shows the connection tip;
        // showNetworkErrorDialog posts again, so the dialog appears on a later main-loop pass.
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(false, "");
                String tips = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
                showNetworkErrorDialog(tips);
            }
        });

    }

    private void handle_getPhotoFile(String type, boolean isSuccess, byte[] data) {
        // Only a failed result is acted on, by logging through showReqErrorDialog; a success does
        // nothing here.
        if (!isSuccess) {
            showReqErrorDialog();
        }
    }

    private void cleanDownLoadStatus() {
    }

    private void cleanTempData_small() {
    }

    private void openFile(RecordBean bean) {
    }

    private void showListViewType(int type) {
    }

}
