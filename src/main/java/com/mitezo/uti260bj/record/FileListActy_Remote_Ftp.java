/*
 * Activity that shows a remote record folder, lets the user pick items in selection mode and
 * starts batch downloads of the picked items. onCreate inflates the layout and builds the title
 * bar and bottom bar in initView. showDefaultView then creates the Folder_Remote_Ftp widget,
 * places it in the content area, refreshes it and leaves selection mode off. onStart then relabels
 * the title bar, which needs that widget to exist already. The title bar's right button toggles
 * selection mode, the select-all button toggles every item, and the bottom bar's download tab
 * hands the selection to the folder widget.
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
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.bean.RecordBean;
import com.mitezo.uti260bj.config.ModuleConfig;
import com.mitezo.uti260bj.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class FileListActy_Remote_Ftp extends BaseActivity {
    /**
     * Created in initFolder_Remote and reused afterwards; most handlers dereference it without a
     * null check, so they rely on onCreate having run showDefaultView first.
     */
    Folder_Remote_Ftp mFolder_Remote;
    LinearLayout      header, bottom;
    RelativeLayout    content;
    BottomBar_Folder mBottomBar_Folder;
    ComTitleBar mComTitleBar;
    int            downloadCount   = 0;
    long           lastRefreshTime = System.currentTimeMillis();
//==================================================================================================

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(this, R.layout._260bj_acty_file_list, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(root);
        setContentView(root);
        // Order matters: initView must create content, header, bottom and both bars before
        // showDefaultView uses mBottomBar_Folder, content and the title bar.
        cleanDownLoadStatus();
        initView();
        showDefaultView();
    }

    @Override protected void onStart() {
        super.onStart();
        // Runs on each start, after onCreate has created mFolder_Remote, which updateTheme reads
        // to pick the right-button label.
        updateTheme();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Any exception from destroying the folder widget or clearing the module's temp path is
        // logged and swallowed, so super.onDestroy still runs.
        try {
            if (mFolder_Remote != null) { mFolder_Remote.onDestroy();}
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

//==================================================================================================

    private void showDefaultView() {
        mBottomBar_Folder.showViewMode(BottomBar_Folder.Type_Remote);
        initFolder_Remote(true);
        setSelectMode(false);
    }

    private void cleanTempData_small() {}

//==================================================================================================

    private void initFolder_Remote(boolean show) {
        // The widget is created only once; both constructor arguments are this activity.
        if (mFolder_Remote == null) { mFolder_Remote = new Folder_Remote_Ftp(the,the);}
        // The root is passed to LayoutUtil.removeView before being added, since Android's addView
        // throws if the child still has a parent.
        LayoutUtil.removeView(mFolder_Remote.getRoot());
        if (show) {
            content.removeAllViews();
            // A width and height of -1 are MATCH_PARENT, so the folder fills the content area;
            // doRefresh then reloads its list.
            content.addView(mFolder_Remote.getRoot(), -1, -1);
            mFolder_Remote.doRefresh();
        }
    }

    private void openFile(RecordBean bean) {}
//==================================================================================================

    private void initView() {
        header = (LinearLayout) findViewById(R.id.header);
        bottom = (LinearLayout) findViewById(R.id.bottom);
        content = (RelativeLayout) findViewById(R.id.content);
        initTitleBar();
        initBottom();
        showListViewType(0);
    }

    private void updateTheme() {
     mComTitleBar.setTitle(LangHelp.getValueByKey(the, 2, LangKey_Com.remote_image));
        // The right button reads Cancel while selecting and Select otherwise, the same labels
        // setSelectMode applies.
        if (mFolder_Remote.isSelectMode()) {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listCancel));
        } else {
          mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listSelect));
        }
    }

    private void initBottom() {
        mBottomBar_Folder = new BottomBar_Folder(this);
        bottom.addView(mBottomBar_Folder.getRoot(), -1, -1);
        ComTabItem.CheckListioner listener_downLoad;
        listener_downLoad = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // Pressing the download tab sends the whole selection, with the cover type,
                // straight to the folder; a null or empty selection instead shows the localized
                // no-selection notice.
                List<RecordBean> list = mFolder_Remote.getSelectedList();
                if (list == null || list.size() == 0) {
                    Log.d("onFinish", ">>>>>>>>>listener_downLoad list.size()==0>>>>>>>>！");
                    String content = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_tips_noSelect);
                    showNetworkErrorDialog(content);
                } else {
                    mFolder_Remote.downLoad_Bat(list, Folder_Remote.DL_type_cover);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {}
        };
        mBottomBar_Folder.setCheckListioner(null, listener_downLoad, null);
    }

    /** 点击bottom下载--检查是否在本地存在同名文件，存在同名--> dialog prompt:cover,new,pass,close  **/
    private void handle_DownloadClick(final List<RecordBean> list) {
        // The duplicate lookup reads the local record table, so it runs on a new thread and pushes
        // the dialog and downloads back with runOnUiThread. An item counts as existing when the
        // table at the module's local path returns a record for its uId. Example: with 3 selected
        // and 1 found locally, list_unExit holds 2, so Pass downloads 2 while Cover and New
        // download all 3. Exceptions in the worker are only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean          hasDoubleName     = false;
                    List<RecordBean> list_exist        = new ArrayList<>();
                    List<RecordBean> list_unExit       = new ArrayList<>();
                    String           choSdDirPath      = ModuleConfig.getLocalPath(the);
                    RecordTable      localRecordTable  = new RecordTable(choSdDirPath);
                    for (RecordBean pic : list) {
                        RecordBean recordBean = localRecordTable.queryRecord(pic.uId);
                        if (recordBean != null) {
                            list_exist.add(pic);
                            hasDoubleName = true;
                            Log.e("onFinish", ">>>>>>>>>hasDoubleName>>>" + pic.name_remote + "\n>>>>>>>>>>" + recordBean.name_remote);
                        } else {
                            list_unExit.add(pic);
                        }
                    }
                    if (hasDoubleName) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String               tips_repeatable  = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_saveTypeTips);
                                String               btn1_desc        = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_saveType_cover);
                                String               btn2_desc        = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_saveType_new);
                                final DownloadConfirmView dialog = new DownloadConfirmView(the, the);
                                dialog.setBtnTxt(btn1_desc, btn2_desc, "c");
                                dialog.setTxt_contend(tips_repeatable);
                                int     height1 = DeviceUtil.getDeviceHeigh(the)/2;
                                // The popup spans the full device width and half the device
                                // height; the true flag makes it focusable, and every listener
                                // branch below dismisses it.
                                final PopupWindow pop     = new PopupWindow(dialog.getRoot(), DeviceUtil.getDeviceWidth(the), height1, true);
                                pop.showAsDropDown(mComTitleBar.getBtn_right(), bottom.getWidth(), bottom.getHeight()/3);// 根据anchor、偏移量xoff、yoff，定位停靠位置。
                                dialog.setMyListener(new DownloadConfirmView.MyListener() {
                                    @Override public void onPass() {// 跳过存在文件--继续下载不存在的文件
                                        mFolder_Remote.downLoad_Bat(list_unExit, Folder_Remote.DL_type_cover);
                                        pop.dismiss();
                                    }

                                    @Override public void onCover() {// 覆盖已存在文件
                                        mFolder_Remote.downLoad_Bat(list, Folder_Remote.DL_type_cover);
                                        pop.dismiss();
                                    }

                                    @Override public void onNew() {// 保存新文件
                                        mFolder_Remote.downLoad_Bat(list, Folder_Remote.DL_type_new);
                                        pop.dismiss();
                                    }

                                    @Override public void onClose() {
                                        pop.dismiss();
                                    }
                                });
                            }
                        });
                    } else {// 不存在重复文件--保存所有新文件
                        // No selected item is in the local table, so every item goes to the folder
                        // with the cover type.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mFolder_Remote.downLoad_Bat(list, Folder_Remote.DL_type_cover);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

//==================================================================================================

    private void setSelectMode(boolean bool) {
        // Both branches reset the select-all icon to unchecked, so entering or leaving selection
        // mode never starts with it shown as checked. INVISIBLE keeps the bottom bar's space in
        // the layout rather than collapsing it.
        try {
            if (bool) {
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
            mFolder_Remote.setSelectMode(bool);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showListViewType(int type) {}

    private void showNetworkErrorDialog(final String requestStr) {
        // Posting to the title bar's view queue lets callers on worker threads show the dialog on
        // the UI thread. A null or empty requestStr falls back to the com_conTips text; the
        // positive button does nothing beyond closing the dialog.
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                String title     = LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title);
                String defaulTxt = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
                String btnDesc   = LangHelp.getValueByKey(the, 0, LangKey_Com.dialog_yes);
                if (!TextUtils.isEmpty(requestStr)) {
                    defaulTxt = requestStr;
                }
                AlertDialog.Builder build = new AlertDialog.Builder(the);
                build.setTitle("");
                build.setMessage(defaulTxt);
                build.setPositiveButton(btnDesc, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog dialog = build.create();
                dialog.show();
            }
        });
    }

    private void showReqErrorDialog() {
        // Only writes a log line on the UI thread; nothing is shown to the user.
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                Log.e("Request", "请求失败，请检查网络(Request Failed,please check network)!");
            }
        });
    }

    private List<RecordBean> reverseList(List<RecordBean> list) {
        // Builds a new list in reverse order and leaves the input untouched; for [a, b, c] it
        // returns [c, b, a], and an empty input gives an empty list.
        List<RecordBean> temp = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            temp.add(list.get(i));
        }
        return temp;
    }
//==================================================================================================	

    private void handle_getPhotoFile(String fileName, boolean isOk, byte[] data) {
        // Only a failed fetch is acted on; fileName and data are not read here.
        if (!isOk) {showReqErrorDialog();}
    }

    private void handle_onDisconnect() {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                // Closes the progress dialog first, then shows the notice with the com_conTips
                // text.
                showProgressDialog(false,"");
                String content = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
                showNetworkErrorDialog(content);
            }
        });
    }

    private void handle_onFinish_request() {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(false,"...");
            }
        });
    }
//==================================================================================================

    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(this);
        header.addView(mComTitleBar.getRoot(), -1, -1);
        // updateTheme overwrites this title and the right-button text with localized strings in
        // onStart.
        mComTitleBar.setTitle("远程图片");
        mComTitleBar.setTitleEndImg(false, null);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mComTitleBar.getBtn_right().setText("选择");
        // A ColorDrawable with its default color is transparent, which clears the button's
        // background so only its text shows.
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The toggle follows the folder's own selection state rather than a field
                    // here, so the title bar stays in step with the widget; exceptions are
                    // ignored.
                    if (mFolder_Remote.isSelectMode()) {
                        setSelectMode(false);
                    } else {
                        setSelectMode(true);
                    }
                } catch (Exception e) {
                }
            }
        });

        // -1 is MATCH_PARENT, letting the title text view fill the bar's height.
        mComTitleBar.getTxt_titleView().getLayoutParams().height = -1;

        //增加 居顶的 选择all
        TextView titleEnd = mComTitleBar.getBtn_right_2();
        // The select-all checkbox is a 25 dp square; showAllBtn hides it outside selection mode.
        titleEnd.getLayoutParams().width = DeviceUtil.dip2px(the,25);
        titleEnd.getLayoutParams().height = DeviceUtil.dip2px(the,25);
        titleEnd.setOnClickListener(new ComClickListener() {
            /**
             * 全选 、 反选 按键
             */
            @Override
            protected void onSingleClick(View view) {
                // If every item is already selected the click clears them, otherwise it selects
                // all; in both cases the icon is updated to match.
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

    private void showAllBtn(boolean isShow) {
        TextView titleEnd = mComTitleBar.getBtn_right_2();
        if (isShow) {
            titleEnd.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the button from the layout, so the title bar reserves no room for it.
            titleEnd.setVisibility(View.GONE);
        }
    }

    private void setAllBtnStatus(boolean isChecked) {
        try {
            TextView titleEnd = mComTitleBar.getBtn_right_2();
            if (isChecked) {
                // Context.getDrawable(int) needs API level 21; a failure loading the icon is
                // logged and the previous background stays.
                titleEnd.setBackground(getDrawable(R.drawable._com_ic_check_ed));
            } else {
                titleEnd.setBackground(getDrawable(R.drawable._com_ic_check_un));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cleanDownLoadStatus() {}

}
