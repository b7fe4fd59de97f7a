/*
 * Shows a list of remote images served through an FTP folder view. It uses the same layout as the
 * other remote list: a title bar with a Select or Cancel toggle and a select-all check button, the
 * Folder_Remote_Ftp view in the content area, and a bottom bar whose center tab batch-downloads
 * the selected items. The folder owns the selection state, and the activity keeps the bars in step
 * with it. onCreate must build the bars before attaching the folder, because onStart reads the
 * folder's mode. The back button finishes at once, and the folder is released and the temp path
 * cleaned only in onDestroy.
 */
package com.mitezo.uti260e.record;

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
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.bean.RecordBean;
import com.mitezo.uti260e.config.ModuleConfig;
import com.mitezo.uti260e.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class FileListActy_Remote_Ftp extends BaseActivity {
    /**
     * Built lazily in initFolder_Remote and then reused; it is non-null from the end of onCreate
     * on, which updateTheme relies on.
     */
    Folder_Remote_Ftp mFolder_Remote;
    LinearLayout header;
    LinearLayout bottom;
    RelativeLayout content;

    ComTitleBar mComTitleBar;
    BottomBar_Folder mBottomBar_Folder;

    int downloadCount = 0;
    long lastRefreshTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header, bottom and content containers looked up in initView come from this layout.
        View inflate = View.inflate(this, R.layout._260e_acty_file_list, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(inflate);
        setContentView(inflate);

        {
            // initView must run first, since showDefaultView calls setSelectMode on the title bar
            // and bottom bar it creates.
            cleanDownLoadStatus();
            initView();
            showDefaultView();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Swaps the hard-coded Chinese title and button text for localized ones, using the
        // folder's mode to choose Cancel or Select.
        updateTheme();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Exceptions are printed and ignored so that super.onDestroy is always reached.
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

    /**
     * Opens with the folder attached and refreshed and select mode off, so the bottom bar starts
     * invisible and the select-all button gone.
     */
    private void showDefaultView() {
        mBottomBar_Folder.showViewMode(BottomBar_Folder.Type_Remote);
        initFolder_Remote(true);
        setSelectMode(false);
    }

    private void showListViewType(int type) {
    }

    private void initView() {
        header = (LinearLayout) findViewById(R.id.header);
        bottom = (LinearLayout) findViewById(R.id.bottom);
        content = (RelativeLayout) findViewById(R.id.content);


        initTitleBar();
        initBottom();
        showListViewType(0);
    }

    /**
     * Detaches the folder view first, so it can be re-added without a parent conflict. Unlike the
     * non-FTP list, it refreshes without first setting device info.
     */
    private void initFolder_Remote(boolean bAdd) {
        if (mFolder_Remote == null) {
            mFolder_Remote = new Folder_Remote_Ftp(the, the);
        }
        LayoutUtil.removeView(mFolder_Remote.getRoot());
        if (bAdd) {
            content.removeAllViews();
            content.addView(mFolder_Remote.getRoot(), -1, -1);
            mFolder_Remote.doRefresh();
        }
    }

    private void updateTheme() {
        mComTitleBar.setTitle(LangHelp.getValueByKey(the, 2, LangKey_Com.remote_image));//远程图片
        if (mFolder_Remote.isSelectMode()) {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listCancel));//取消
        } else {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listSelect));//选择
        }
    }

    private void initTitleBar() {
        {
            mComTitleBar = new ComTitleBar(this);
            header.addView(mComTitleBar.getRoot(), -1, -1);
            mComTitleBar.setTitle("远程图片");
            mComTitleBar.setTitleEndImg(false, null);
            // Finishes right away, with no progress dialog and no debounce; the folder is released
            // later in onDestroy.
            mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            mComTitleBar.getBtn_right().setText("选择");
            mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
            // The new mode is the opposite of the folder's current one. Errors are caught and
            // dropped silently.
            mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (mFolder_Remote.isSelectMode()) {
                            setSelectMode(false);
                        } else {
                            setSelectMode(true);
                        }
                    } catch (Exception e) {
                    }
                }
            });

        }
        {
            TextView txt_titleView = mComTitleBar.getTxt_titleView();
            txt_titleView.getLayoutParams().height = -1;
        }
        {
            // The select-all button is 25 dp on each side and visible only in select mode.
            TextView btn_right_2 = mComTitleBar.getBtn_right_2();
            ViewGroup.LayoutParams layoutParams = btn_right_2.getLayoutParams();
            layoutParams.width = DeviceUtil.dip2px(the, 25);
            layoutParams.height = DeviceUtil.dip2px(the, 25);
            btn_right_2.setOnClickListener(new ComClickListener() {
                @Override
                protected void onSingleClick(View view) {
                    // The click toggles between "all selected" and "none selected", based on the
                    // folder's check. Fast repeat clicks fall to the empty onFastClick.
                    if (mFolder_Remote.checkAllSelected()) {
                        mFolder_Remote.cleanSelectStatus();
                        setAllBtnStatus(false);
                    } else {
                        mFolder_Remote.setAllSelect();
                        setAllBtnStatus(true);
                    }
                }

                @Override
                protected void onFastClick(View view) {
                }
            });

        }
    }

    private void showAllBtn(boolean bShow) {
        TextView btn_right_2 = mComTitleBar.getBtn_right_2();
        if (bShow) {
            btn_right_2.setVisibility(View.VISIBLE);
        } else {
            btn_right_2.setVisibility(View.GONE);
        }
    }

    /**
     * Sets only the check or uncheck icon; the folder's selection is left as it is.
     */
    private void setAllBtnStatus(boolean bSelect) {
        try {
            TextView btn_right_2 = mComTitleBar.getBtn_right_2();
            if (bSelect) {
                btn_right_2.setBackground(the.getDrawable(R.drawable._com_ic_check_ed));
            } else {
                btn_right_2.setBackground(the.getDrawable(R.drawable._com_ic_check_un));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置是否选择模式
    private void setSelectMode(boolean bMode) {
        // Both modes reset the select-all icon to unchecked. The bottom bar goes INVISIBLE and
        // keeps its height, while the select-all button goes GONE. The folder's own mode is set
        // after the bars.
        try {
            if (bMode) {
                mBottomBar_Folder.getRoot().setVisibility(View.VISIBLE);
                mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listCancel));//取消
                showAllBtn(true);
                setAllBtnStatus(false);
            } else {
                mBottomBar_Folder.getRoot().setVisibility(View.INVISIBLE);
                mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listSelect));//选择
                showAllBtn(false);
                setAllBtnStatus(false);
            }
            mFolder_Remote.setSelectMode(bMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBottom() {
        mBottomBar_Folder = new BottomBar_Folder(this);
        bottom.addView(mBottomBar_Folder.getRoot(), -1, -1);

        ComTabItem.CheckListioner listener_left = null;
        ComTabItem.CheckListioner listener_center = null;
        ComTabItem.CheckListioner listener_right = null;

        //下载
        listener_center = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // An empty or null selection gives the no-selection tip, and nothing is
                // downloaded. Otherwise all selected records are passed in one batch call with
                // return type 0.
                List<RecordBean> list = mFolder_Remote.getSelectedList();
                if (list == null || list.size() == 0) {
                    Log.d("onFinish", ">>>>>>>>>listener_downLoad list.size()==0>>>>>>>>！");
                    String tips = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_tips_noSelect);
                    showNetworkErrorDialog(tips);
                    return;
                }
                //批量下载
                int iRetType = 0;
                mFolder_Remote.downLoad_Bat(list, iRetType);
            }

            @Override
            public void unChecked(ComTabItem item) {
            }
        };
        //设置
        mBottomBar_Folder.setCheckListioner(listener_left, listener_center, listener_right);
    }

    /**
     * Only writes an error log line, on the UI thread; the user sees nothing.
     */
    private void showReqErrorDialog() {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                Log.e("Request", "请求失败，请检查网络(Request Failed,please check network)!");
            }
        });
    }


    /**
     * Runs on the UI thread through the title bar's post. The default connection tip is shown
     * unless msgStr is non-empty. The dialog has an empty title and one button that just closes
     * it.
     */
    private void showNetworkErrorDialog(String msgStr) {
        mComTitleBar.getRoot().post(new Runnable() {
            public void run() {
                String title = LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title);//提示
                String msg = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
                String btn1 = LangHelp.getValueByKey(the, 0, LangKey_Com.dialog_yes);//确认

                if (!TextUtils.isEmpty(msgStr)) {
                    msg = msgStr;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(the);
                builder.setTitle("");
                builder.setMessage(msg);
                builder.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    private void cleanDownLoadStatus() {
    }

    private void cleanTempData_small() {
    }


    /**
     * Returns a fresh reversed copy: [a, b, c] becomes [c, b, a]. The input list is not modified.
     */
    private List<RecordBean> reverseList(List<RecordBean> listBeens) {
        List<RecordBean> list = new ArrayList<>();
        for (int i = listBeens.size() - 1; i >= 0; i--) {
            list.add(listBeens.get(i));
        }
        return list;
    }


    private void openFile(RecordBean fileBean) {
    }

    //-----------------------------------------------------------------------------------
    private void handle_getPhotoFile(final String filepath, final boolean bSuccess, final byte[] data) {
        if (!bSuccess) {
            showReqErrorDialog();
        }
    }

    /**
     * On disconnect, the progress dialog is hidden and the default connection tip is shown in a
     * dialog.
     */
    private void handle_onDisconnect() {
        mComTitleBar.getRoot().post(new Runnable() {
            public void run() {
                showProgressDialog(false, "");
                {
                    String tipsStr = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
                    showNetworkErrorDialog(tipsStr);
                }
            }
        });
    }

    /**
     * Posted to the UI thread; it only hides the progress dialog.
     */
    private void handle_onFinish_request() {
        mComTitleBar.getRoot().post(new Runnable() {
            public void run() {
                showProgressDialog(false, "...");
            }
        });
    }

}
