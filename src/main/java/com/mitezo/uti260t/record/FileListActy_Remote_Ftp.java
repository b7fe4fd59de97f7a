/*
 * Screen that lists remote images reached over FTP and lets the user select some of them and
 * download them in a batch. onCreate builds the title bar and bottom bar, then creates a
 * Folder_Remote_Ftp panel, places it in the content area and starts its first refresh. The right
 * title button toggles select mode, which together sets bottom-bar visibility, the select-all
 * button and the panel's own select mode. The download tab reads the panel's selected records and
 * asks the panel to batch-download them with the cover type, or shows a dialog when nothing is
 * selected. The panel's item-change callback keeps the select-all icon in step with its selection.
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
import com.mitezo.uti260t.R;
import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.config.ModuleConfig;
import com.mitezo.uti260t.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class FileListActy_Remote_Ftp extends BaseActivity {

    LinearLayout bottom, header;
    RelativeLayout content;

    BottomBar_Folder mBottomBar_Folder;
    ComTitleBar mComTitleBar;
    Folder_Remote_Ftp mFolder_Remote;

    int downloadCount = 0;
    long lastRefreshTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is inflated first so the window-insets listener can be attached before it
        // becomes the content view.
        View sv = View.inflate(this, R.layout._260t_acty_file_list, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(sv);
        setContentView(sv);
        cleanDownLoadStatus();
        // initView must run before showDefaultView, which uses mBottomBar_Folder and content; both
        // are created here.
        initView();
        showDefaultView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart always follows onCreate, so mFolder_Remote already exists. The localized title
        // and button text are reapplied each time the screen becomes visible.
        updateTheme();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy() {
        try {
            // The panel is released first. The try block lets super.onDestroy still run if the
            // release or the temp-path cleanup throws.
            if (mFolder_Remote != null) mFolder_Remote.onDestroy();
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
        // Sets the bottom bar's layout to the Type_Remote mode.
        mBottomBar_Folder.showViewMode(BottomBar_Folder.Type_Remote);
        // Passing true attaches the panel to the content area and starts its first data load.
        initFolder_Remote(true);
        // The screen opens outside select mode, so the bottom bar and the select-all button start
        // hidden.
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
     * Creates the panel only on the first call; later calls reuse the same instance and listener.
     * With isAddView false, the panel is only detached from its parent.
     */
    private void initFolder_Remote(boolean isAddView) {
        if (mFolder_Remote == null) {
            mFolder_Remote = new Folder_Remote_Ftp(the, the);
            //初始化监听器
            mFolder_Remote.setListener(new GridPanel.MyCallback() {

                @Override
                public void onItemClick(RecordBean dataBean) {
                }

                @Override
                public void onItemModify(RecordBean dataBean, int position) {
                    // After each item change, the select-all icon shows checked only when every
                    // item is selected.
                    if (mFolder_Remote.checkAllSelected()) setAllBtnStatus(true);
                    else setAllBtnStatus(false);
                }

                @Override
                public void onRequest_Refresh() {
                }

                @Override
                public void onRequest_Next() {
                }
            });
        }
        // The same root view is reused across calls, so it is detached before it is added again.
        LayoutUtil.removeView(mFolder_Remote.getRoot());
        if (isAddView) {
            content.removeAllViews();
            // -1 for width and height is MATCH_PARENT, so the panel fills the content area.
            content.addView(mFolder_Remote.getRoot(), -1, -1);
            mFolder_Remote.doRefresh();
        }
    }


    private void updateTheme() {
        // The text is looked up through LangHelp, so the title follows the app language. The right
        // button reads Cancel while selecting and Select otherwise.
        this.mComTitleBar.setTitle(LangHelp.getValueByKey(the, 2, LangKey_Com.remote_image));
        if (mFolder_Remote.isSelectMode()) {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listCancel));
        } else {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listSelect));
        }
    }

    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(this);
        header.addView(mComTitleBar.getRoot(), -1, -1);
        // This literal title and the button text below are replaced by localized strings in
        // updateTheme during onStart.
        mComTitleBar.setTitle("远程图片");
        mComTitleBar.setTitleEndImg(false, null);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //"选择" 按钮
        mComTitleBar.getBtn_right().setText("选择");
        // An empty ColorDrawable replaces the button's default background.
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles select mode from the panel's current state. Any exception is swallowed,
                // so a failed toggle leaves the UI unchanged.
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
        // -1 is MATCH_PARENT, which lets the title text take the full bar height.
        mComTitleBar.getTxt_titleView().getLayoutParams().height = -1;

        TextView btn_right_2 = mComTitleBar.getBtn_right_2();
        // The select-all button is made 25dp square, converted to pixels for this device.
        btn_right_2.getLayoutParams().width = DeviceUtil.dip2px(the, 25);
        btn_right_2.getLayoutParams().height = DeviceUtil.dip2px(the, 25);
        btn_right_2.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Acts as a toggle: if everything is selected it clears the selection, otherwise
                // it selects all. The icon is updated to match in either case.
                if (mFolder_Remote.checkAllSelected()) {
                    mFolder_Remote.cleanSelectStatus();
                    setAllBtnStatus(false);
                } else {
                    mFolder_Remote.setAllSelect();
                    setAllBtnStatus(true);
                }
            }

            // Empty, so clicks that ComClickListener routes here do nothing.
            @Override
            protected void onFastClick(View v) {

            }
        });

    }

    private void showAllBtn(boolean b) {
        TextView btn_right_2 = mComTitleBar.getBtn_right_2();
        if (b) {
            btn_right_2.setVisibility(View.VISIBLE);
        } else {
            btn_right_2.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the select-all background between the checked and unchecked drawables. A drawable
     * lookup failure is logged and the old icon stays.
     */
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
     * Both branches reset the select-all icon to unchecked, because entering or leaving select
     * mode starts with no selection shown. INVISIBLE keeps the bottom bar's space in the layout,
     * so the list does not shift.
     */
    private void setSelectMode(boolean isSelect) {
        try {
            if (isSelect) {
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
            // The panel is switched last, after the title and bottom bar already reflect the new
            // mode.
            mFolder_Remote.setSelectMode(isSelect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initBottom() {
        mBottomBar_Folder = new BottomBar_Folder(this);
        bottom.addView(mBottomBar_Folder.getRoot(), -1, -1);

        //下载 的监听
        ComTabItem.CheckListioner listener_downLoad = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view) {
                // A null or empty selection shows the no-selection tip instead of starting a
                // download.
                List<RecordBean> list = mFolder_Remote.getSelectedList();
                if (list == null || list.size() == 0) {
                    Log.d("onFinish", ">>>>>>>>>listener_downLoad list.size()==0>>>>>>>>！");
                    String tipsStr = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_tips_noSelect);
                    showNetworkErrorDialog(tipsStr);
                } else {
                    //直接覆盖
                    mFolder_Remote.downLoad_Bat(list, Folder_Remote.DL_type_cover);
                }

            }

            @Override
            public void unChecked(ComTabItem view) {

            }
        };

        // Only the middle slot of the bottom bar gets a listener; the other two are passed null.
        mBottomBar_Folder.setCheckListioner(null, listener_downLoad, null);

    }

    /**
     * Runs the lookup on a background thread: each selected item's uId is queried in the local
     * RecordTable. Items found go to doubleList and the rest to list_unExit. If any match exists,
     * a popup on the UI thread offers cover, new, skip or close. For example, with 3 selected and
     * 1 already saved, cover downloads all 3, new downloads all 3 with the new type, and pass
     * downloads only the 2 unsaved ones.
     */
    private void handle_DownloadClick(List<RecordBean> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List doubleList = new ArrayList();
                    List list_unExit = new ArrayList();
                    boolean hasDoubleName = false;
                    RecordTable mDb = new RecordTable(ModuleConfig.getLocalPath(the));
                    for (RecordBean item : list) {
                        RecordBean query = mDb.queryRecord(item.uId);
                        if (query != null) {
                            doubleList.add(item);
                            hasDoubleName = true;
                            Log.e("onFinish", ">>>>>>>>>hasDoubleName>>>" + item.name_remote + "\n>>>>>>>>>>" + query.name_remote);
                        } else {
                            list_unExit.add(item);
                        }
                    }
                    if (hasDoubleName) {
                        // The popup and the download call must run on the main thread, so they are
                        // posted back from the worker thread.
                        FileListActy_Remote_Ftp.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String contendStr = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_saveTypeTips);
                                String coverStr = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_saveType_cover);
                                String newStr = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_saveType_new);
                                DownloadConfirmView mDownloadConfirmView = new DownloadConfirmView(the, the);
                                mDownloadConfirmView.setBtnTxt(coverStr, newStr, "c");
                                mDownloadConfirmView.setTxt_contend(contendStr);
                                // The popup spans the full device width and half its height.
                                int w = DeviceUtil.getDeviceWidth(the);
                                int h = DeviceUtil.getDeviceHeigh(the) / 2;
                                PopupWindow mPopupWindow = new PopupWindow(mDownloadConfirmView.getRoot(), w, h, true);
                                // The popup is anchored below the right title button, offset by
                                // the bottom bar's width and a third of its height.
                                mPopupWindow.showAsDropDown(mComTitleBar.getBtn_right(), bottom.getWidth(), bottom.getHeight() / 3);
                                mDownloadConfirmView.setMyListener(new DownloadConfirmView.MyListener() {
                                    @Override
                                    public void onCover() {
                                        mFolder_Remote.downLoad_Bat(list, Folder_Remote.DL_type_cover);
                                        mPopupWindow.dismiss();
                                    }

                                    @Override
                                    public void onNew() {
                                        mFolder_Remote.downLoad_Bat(list, Folder_Remote.DL_type_new);
                                        mPopupWindow.dismiss();
                                    }

                                    @Override
                                    public void onPass() {
                                        mFolder_Remote.downLoad_Bat(list_unExit, Folder_Remote.DL_type_cover);
                                        mPopupWindow.dismiss();
                                    }

                                    @Override
                                    public void onClose() {
                                        mPopupWindow.dismiss();
                                    }
                                });
                            }
                        });
                    } else {
                        // With no existing records, everything is downloaded with the cover type
                        // and no prompt is shown.
                        FileListActy_Remote_Ftp.this.runOnUiThread(new Runnable() {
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

    private void showListViewType(int type) {
    }

    private void openFile(RecordBean fileBean_item) {
    }

    /**
     * Only logs a message; no dialog is shown to the user.
     */
    private void showReqErrorDialog() {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                Log.e("Request", "请求失败，请检查网络(Request Failed,please check network)!");
            }
        });
    }

    private void showNetworkErrorDialog(String msgStr) {
        // Posting to the title bar's view runs the dialog on the UI thread, whichever thread calls
        // this.
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                String contendStr = LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title);
                String errorStr = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
                String okStr = LangHelp.getValueByKey(the, 0, LangKey_Com.dialog_yes);
                // The generic connection tip is the default message; a non-empty msgStr replaces
                // it.
                if (!TextUtils.isEmpty(msgStr)) {
                    errorStr = msgStr;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(the);
                builder.setTitle("");
                builder.setMessage(errorStr);
                // The OK handler is empty; pressing the button simply closes the dialog.
                builder.setPositiveButton(okStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    private void handle_getPhotoFile(String fileName, boolean isSuccess, byte[] data) {
        // Only a failed request is acted on; on success nothing happens here.
        if (!isSuccess) {
            showReqErrorDialog();
        }
    }

    private void handle_onDisconnect() {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                // The progress dialog is hidden before the connection-error dialog appears, so the
                // two do not stack.
                showProgressDialog(false, "");
                String errorStr = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
                showNetworkErrorDialog(errorStr);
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

    /**
     * Builds a new list in reverse order and leaves the input unchanged; for example, [a, b, c]
     * becomes [c, b, a]. An empty input gives an empty list.
     */
    private List<RecordBean> reverseList(List<RecordBean> lastDataSource) {
        List lastDataSource1 = new ArrayList<>();
        for (int i = lastDataSource.size() - 1; i >= 0; i--) {
            lastDataSource1.add(lastDataSource.get(i));
        }
        return lastDataSource1;
    }

    private void cleanDownLoadStatus() {
    }

    private void cleanTempData_small() {

    }

}
