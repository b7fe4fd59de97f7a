/*
 * Shows the FTP remote record list in a screen with a title bar, a swappable content area and a
 * bottom bar, and lets the user pick records to download. onCreate builds the title bar and bottom
 * bar, then creates a Folder_Remote_Ftp, puts its view into the content area and refreshes it. The
 * title bar's select button switches select mode, which shows or hides the bottom bar and the
 * select-all button and passes the mode on to the folder. The bottom bar's download tab sends the
 * folder's selected records to the folder's batch download. Callbacks that may come from
 * background threads post their UI work to the title bar's view, so dialogs are built on the UI
 * thread.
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
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class FileListActy_Remote_Ftp extends BaseActivity {


    LinearLayout header;
    LinearLayout bottom;
    RelativeLayout content;


    ComTitleBar mComTitleBar;
    BottomBar_Folder mBottomBar_Folder;
    Folder_Remote_Ftp mFolder_Remote;

    int downloadCount = 0;

    long lastRefreshTime = System.currentTimeMillis();// 在 Activity 开始时获取当前时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = View.inflate(this, R.layout._260v_acty_file_list, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(inflate);
        setContentView(inflate);
        {
            cleanDownLoadStatus();
            initView();
            showDefaultView();
        }
    }

    private void cleanDownLoadStatus() {

    }


    @Override
    protected void onStart() {
        super.onStart();
        updateTheme();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The try keeps a failure in the folder's teardown or in ModuleConfig.cleanTempPath from
     * skipping super.onDestroy, which must still run.
     */
    @Override
    public void onDestroy() {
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

    private void cleanTempData_small() {
    }

    /**
     * This runs from onCreate, so mFolder_Remote exists before onStart calls updateTheme, which
     * reads mFolder_Remote.isSelectMode() without a null check.
     */
    private void showDefaultView() {
        mBottomBar_Folder.showViewMode(BottomBar_Folder.Type_Remote);
        initFolder_Remote(true);
        setSelectMode(false);
    }

    private void initView() {
        header = (LinearLayout) findViewById(R.id.header);
        bottom = (LinearLayout) findViewById(R.id.bottom);
        content = (RelativeLayout) findViewById(R.id.content);
        {
            initTitleBar();
            initBottom();
        }
        showListViewType(0);
    }


    /**
     * @定义标题
     **/
    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(this);
        header.addView(mComTitleBar.getRoot(), -1, -1);

        // This fixed title is replaced in onStart by the localized remote_image text from
        // updateTheme.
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
        // The button toggles select mode from the folder's own state. Any exception, such as a
        // null folder, is swallowed so the click does nothing.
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
        {
            // This makes the title text view fill the bar's height.
            ViewGroup.LayoutParams layoutParams = mComTitleBar.getTxt_titleView().getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        TextView btn_right_2 = mComTitleBar.getBtn_right_2();
        {
            // The select-all button is set to a 25 dp square. It stays hidden until select mode
            // turns on.
            btn_right_2.getLayoutParams().width = DeviceUtil.dip2px(the, 25);
            btn_right_2.getLayoutParams().height = DeviceUtil.dip2px(the, 25);

            // If every item is already selected, a click clears the selection and shows the
            // unchecked icon. Otherwise it selects all items and shows the checked icon. Fast
            // clicks are ignored.
            btn_right_2.setOnClickListener(new ComClickListener() {
                @Override
                protected void onSingleClick(View view) {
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

    /**
     * GONE takes the button out of the layout, so the title bar's other items can use its space.
     */
    private void showAllBtn(boolean show) {
        TextView btn_right_2 = mComTitleBar.getBtn_right_2();
        if (show) {
            btn_right_2.setVisibility(View.VISIBLE);
        } else {
            btn_right_2.setVisibility(View.GONE);
        }
    }

    /**
     * The icon shows only what is passed in and does not read the folder's selection. Callers keep
     * it in step.
     */
    private void setAllBtnStatus(boolean selectMode) {
        try {
            TextView btn_right_2 = mComTitleBar.getBtn_right_2();
            if (selectMode) {
                btn_right_2.setBackground(the.getDrawable(R.drawable._com_ic_check_ed));

            } else {
                btn_right_2.setBackground(the.getDrawable(R.drawable._com_ic_check_un));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entering or leaving select mode both reset the select-all icon to unchecked. The bottom bar
     * uses INVISIBLE, so it keeps its space and the content does not shift. The folder is told
     * last, after the title bar and bottom bar are set.
     */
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

    /**
     * The select button's label is taken again from the folder's mode, so after a return from
     * another screen it reads Cancel in select mode and Select otherwise.
     */
    private void updateTheme() {
        mComTitleBar.setTitle(LangHelp.getValueByKey(the, 2, LangKey_Com.remote_image));

        if (mFolder_Remote.isSelectMode()) {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listCancel));
        } else {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listSelect));
        }
    }

    private void showListViewType(int type) {
    }

    /**
     * 远程查看文件
     */
    private void initFolder_Remote(boolean clear) {
        if (mFolder_Remote == null) {
            mFolder_Remote = new Folder_Remote_Ftp(the, the);
        }
        // The view is detached first, because adding a view that still has a parent throws an
        // IllegalStateException.
        LayoutUtil.removeView(mFolder_Remote.getRoot());
        if (clear) {
            content.removeAllViews();
            content.addView(mFolder_Remote.getRoot(), -1, -1);
            mFolder_Remote.doRefresh();
        }
    }

    /**
     * @定义底部: 下载
     **/
    private void initBottom() {
        mBottomBar_Folder = new BottomBar_Folder(this);
        bottom.addView(mBottomBar_Folder.getRoot(), -1, -1);

        // An empty or null selection shows the localized no-selection tip in a dialog instead of
        // starting a download. Any selection is downloaded with DL_type_cover.
        ComTabItem.CheckListioner listener_downLoad = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                List<RecordBean> list = mFolder_Remote.getSelectedList();
                if (list == null || list.size() == 0) {
                    Log.d("onFinish", ">>>>>>>>>listener_downLoad list.size()==0>>>>>>>>！");
                    String tipStr = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_tips_noSelect);
                    showNetworkErrorDialog(tipStr);
                    return;
                }
                mFolder_Remote.downLoad_Bat(list, Folder_Remote.DL_type_cover);
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {

            }
        };

        // Only the download tab gets a listener. Share and delete are given null.
        ComTabItem.CheckListioner listener_share = null;
        ComTabItem.CheckListioner listener_delete = null;
        {
            mBottomBar_Folder.setCheckListioner(listener_share, listener_downLoad, listener_delete);
        }
    }

    /**
     * The local record table lookups run on a new thread. All folder and popup work is posted back
     * with runOnUiThread.
     */
    private void handle_DownloadClick(List<RecordBean> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<RecordBean> hasDoubleName = new ArrayList<>();
                    List<RecordBean> list_unExit = new ArrayList<>();
                    boolean repeated = false;
                    String fileRootPath = ModuleConfig.getLocalPath(the);
                    RecordTable table = new RecordTable(fileRootPath);
                    // Each selected record is looked up by uId in the local table. Found records
                    // go to hasDoubleName and the rest go to list_unExit. For example, if 5 are
                    // selected and 2 are already stored, the lists hold 2 and 3.
                    for (RecordBean recordBean : list) {
                        RecordBean recordBean_new = table.queryRecord(recordBean.uId);
                        if (recordBean_new != null) {
                            hasDoubleName.add(recordBean);
                            repeated = true;
                            Log.e("onFinish", ">>>>>>>>>hasDoubleName>>>" + recordBean.name_remote + "\n>>>>>>>>>>" + recordBean_new.name_remote);
                        } else {
                            list_unExit.add(recordBean);
                        }
                    }
                    // With no record already stored, the whole selection downloads with
                    // DL_type_cover and no prompt.
                    if (repeated == false) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mFolder_Remote.downLoad_Bat(list, Folder_Remote.DL_type_cover);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String photo_saveTypeTips = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_saveTypeTips);
                                String photo_saveType_cover = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_saveType_cover);
                                String photo_saveType_new = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_saveType_new);

                                DownloadConfirmView downloadConfirmView = new DownloadConfirmView(the, the);

                                downloadConfirmView.setBtnTxt(photo_saveType_cover, photo_saveType_new, "c");//"覆盖已有","另存为"
                                downloadConfirmView.setTxt_contend(photo_saveTypeTips);
                                int hight = DeviceUtil.getDeviceHeigh(the) / 2;
                                // The popup is as wide as the device and half its height. It is
                                // focusable, so a touch outside it can dismiss it.
                                PopupWindow popupWindow = new PopupWindow(downloadConfirmView.getRoot(), DeviceUtil.getDeviceWidth(the), hight, true);
                                // The popup is anchored to the select button, with an x offset
                                // equal to the bottom bar's width and a y offset of one third of
                                // its height.
                                popupWindow.showAsDropDown(mComTitleBar.getBtn_right(), bottom.getWidth(), bottom.getHeight() / 3);
                                downloadConfirmView.setMyListener(new DownloadConfirmView.MyListener() {
                                    @Override
                                    public void onPass() {
                                        mFolder_Remote.downLoad_Bat(list_unExit, Folder_Remote.DL_type_cover);
                                        popupWindow.dismiss();
                                    }

                                    @Override
                                    public void onClose() {
                                        popupWindow.dismiss();
                                    }

                                    @Override
                                    public void onCover() {
                                        mFolder_Remote.downLoad_Bat(list, Folder_Remote.DL_type_cover);
                                        popupWindow.dismiss();
                                    }

                                    @Override
                                    public void onNew() {
                                        mFolder_Remote.downLoad_Bat(list, Folder_Remote.DL_type_new);
                                        popupWindow.dismiss();
                                    }
                                });
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * This only logs a fixed message, posted to the UI queue. Nothing is shown to the user.
     */
    private void showReqErrorDialog() {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                String tipStr = "请求失败，请检查网络(Request Failed,please check network)!";

                Log.e("Request", tipStr);
            }
        });
    }

    /**
     * The dialog defaults to the localized com_conTips text, and a non-empty msgStr replaces it.
     * The title is set to an empty string. The yes button has an empty handler and relies on
     * AlertDialog closing itself when a button is pressed.
     */
    private void showNetworkErrorDialog(String msgStr) {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                String titleStr = LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title);
                String tipStr = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
                String yes = LangHelp.getValueByKey(the, 0, LangKey_Com.dialog_yes);
                AlertDialog.Builder builder;
                AlertDialog alertDialog;
                if (!TextUtils.isEmpty(msgStr)) {
                    tipStr = msgStr;
                }
                builder = new AlertDialog.Builder(the);
                builder.setTitle("");
                builder.setMessage(tipStr);
                builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    /**
     * The result is a new list, and the input is left unchanged. For example, [a, b, c] gives [c,
     * b, a], and an empty list gives an empty list.
     */
    private List<RecordBean> reverseList(List<RecordBean> list) {
        List<RecordBean> reversedList = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            reversedList.add(list.get(i));
        }
        return reversedList;
    }

    /**
     * Only a failed result does anything: it logs through showReqErrorDialog. A successful result
     * with its path and data is ignored.
     */
    private void handle_getPhotoFile(String path, boolean res, byte[] data) {
        if (!res) {
            showReqErrorDialog();
            return;
        }
    }

    private void handle_onDisconnect() {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                {
                    // showProgressDialog is called with false before the connection tip dialog
                    // opens, so the two do not appear together.
                    showProgressDialog(false, "");
                    String tipStr = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
                    showNetworkErrorDialog(tipStr);
                }
            }
        });
    }

    private void handle_onFinish_request() {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(false, "...");
            }
        });
    }

    private void openFile(RecordBean recordBean) {
    }

}
