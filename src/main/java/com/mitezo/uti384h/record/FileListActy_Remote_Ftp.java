/*
 * Lists remote records backed by a Folder_Remote_Ftp and lets the user select and download them.
 * onCreate fills the header slot of the inflated layout with a ComTitleBar and the bottom slot
 * with a BottomBar_Folder, then puts the folder's view into the content slot and asks it to
 * refresh. The folder holds the selection; setSelectMode keeps the bottom bar, the right button
 * label and the select-all button in step with it. The download tab sends the selected records to
 * downLoad_Bat. UI work from dialogs and progress callbacks is posted through the title bar's root
 * view.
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

public class FileListActy_Remote_Ftp extends BaseActivity {
    /**
     * Created in initTitleBar; its root view also queues UI work through post() for the dialog and
     * progress helpers.
     */
    ComTitleBar mComTitleBar;

    LinearLayout bottom;
    RelativeLayout content;

    LinearLayout header;

    /**
     * Built once in initFolder_Remote and reused; it owns the records and their selection, so
     * later methods expect it to be non-null after onCreate.
     */
    Folder_Remote_Ftp mFolder_Remote;
    BottomBar_Folder mBottomBar_Folder;

    int downloadCount = 0;



    long lastRefreshTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(this, R.layout._384h_acty_file_list, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(rootView);
        setContentView(rootView);

        // Order matters: showDefaultView relies on the views and bars that initView creates.
        cleanDownLoadStatus();
        initView();
        showDefaultView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplies the localized title and the Select/Cancel label on each start, following the
        // folder's current select mode.
        updateTheme();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {
        // Cleanup errors are caught so super.onDestroy still runs.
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

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    private void showDefaultView() {
        // Sets the bottom bar mode, attaches and refreshes the folder, then leaves select mode so
        // the screen opens in browse mode.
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
            mFolder_Remote = new Folder_Remote_Ftp(the, the);
        }
        // Detaching first avoids adding a View that still has a parent; with isdoRefresh false the
        // view is left detached.
        LayoutUtil.removeView(mFolder_Remote.getRoot());
        if (isdoRefresh) {
            content.removeAllViews();
            // -1 means MATCH_PARENT for width and height.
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
        mComTitleBar = new ComTitleBar(FileListActy_Remote_Ftp.this);
        header.addView(mComTitleBar.getRoot(), -1, -1);
        // Placeholder text, later replaced by the LangHelp strings in setSelectMode and
        // updateTheme.
        mComTitleBar.setTitle("远程图片");
        mComTitleBar.setTitleEndImg(false, null);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mComTitleBar.getBtn_right().setText("选择");//photo_listSelect
        // Clears the button's default background.
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Toggles select mode; exceptions are swallowed silently.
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
        // The select-all button becomes a 25dp square, in device pixels.
        btn_right_all.getLayoutParams().width = DeviceUtil.dip2px(the, 25f);
        btn_right_all.getLayoutParams().height = DeviceUtil.dip2px(the, 25f);
        // Only single clicks do anything; onFastClick is left empty.
        btn_right_all.setOnClickListener(new ComClickListener() {
            @Override
            protected void onFastClick(View v) {
            }

            @Override
            protected void onSingleClick(View v) {
                // When every item is already selected the selection is cleared; otherwise all
                // items are selected. The icon follows the result.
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
            // GONE frees the button's space in the title bar.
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
     * The select-all icon is reset to unchecked in both modes before the folder gets the new mode.
     */
    private void setSelectMode(boolean isSelectMode) {
        try {
            if (isSelectMode) {
                mBottomBar_Folder.getRoot().setVisibility(View.VISIBLE);
                mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listCancel));//photo_listCancel
                showAllBtn(true);
                setAllBtnStatus(false);
            } else {
                // INVISIBLE keeps the bar's height, so the content area keeps its size.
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
        mBottomBar_Folder = new BottomBar_Folder(FileListActy_Remote_Ftp.this);
        bottom.addView(mBottomBar_Folder.getRoot(), -1, -1);

        ComTabItem.CheckListioner listener_downLoad = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                List<RecordBean> list = mFolder_Remote.getSelectedList();
                // An empty or null selection shows the no-selection tip and starts no download.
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

        // Only the middle bottom-bar slot gets a listener; the other two get null.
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
     * Logs the failure on the UI thread; no dialog is shown.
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
                // A non-empty msg overrides the default connection tip.
                if (!TextUtils.isEmpty(msg)) {
                    TipsStr = msg;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(the);
                builder.setTitle("");
                builder.setMessage(TipsStr);
                // The empty handler relies on AlertDialog closing itself when the button is
                // pressed.
                builder.setPositiveButton(yesStr, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * Copies the list back to front into a new ArrayList, e.g. [1, 2, 3] gives [3, 2, 1]; the
     * source list is not changed.
     */
    private List<RecordBean> reverseList(List<RecordBean> list) {
        List<RecordBean> list_temp = new ArrayList();
        for (int i = list.size() - 1; i >= 0; i--) {
            list_temp.add(list.get(i));
        }
        return list_temp;
    }

    private void handle_getPhotoFile(String fileName, boolean result, byte[] bytes) {
        // Acts only on failure; fileName and bytes are not read.
        if (!result) {
            showReqErrorDialog();
        }
    }

    private void handle_onDisconnect() {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                // Hides the progress dialog, then queues the connection-tip dialog through another
                // post.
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
                // Hides the progress dialog at the end of a request.
                showProgressDialog(false, "...");
            }
        });
    }

}
