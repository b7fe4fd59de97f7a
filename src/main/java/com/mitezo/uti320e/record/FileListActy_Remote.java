/*
 * Shows a screen listing remote records, where the user can select records and download them.
 * onCreate inflates the layout and builds the title bar and bottom bar. It then creates a
 * Folder_Remote, puts its view in the content area, refreshes it and leaves select mode. The title
 * bar's right button turns select mode on and off; the select-all button and bottom bar appear
 * only in select mode. The bottom bar's download tab sends the selected records to Folder_Remote
 * in cover mode. Dialogs are posted through the title bar's view queue.
 */
package com.mitezo.uti320e.record;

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
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.bean.RecordBean;
import com.mitezo.uti320e.config.ModuleConfig;
import com.mitezo.uti320e.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class FileListActy_Remote extends BaseActivity {

    ComTitleBar mComTitleBar;
    /**
     * Created on first use in initFolder_Remote and reused after that; updateTheme and every click
     * handler expect it to be non-null.
     */
    Folder_Remote mFolder_Remote;
    LinearLayout  bottom,header;
    RelativeLayout content;
    BottomBar_Folder mBottomBar_Folder;
    int downloadCount = 0;
    long lastRefreshTime = System.currentTimeMillis();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window-insets listener is applied to the inflated root before it becomes the content
        // view.
        View v = View.inflate(this, R.layout._320e_acty_file_list, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(v);
        setContentView(v);

        // initView must run before showDefaultView, because showDefaultView uses mBottomBar_Folder
        // and the content container that initView creates.
        cleanDownLoadStatus();
        initView();
        showDefaultView();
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

    @Override
    public void onDestroy() {
        // Exceptions from the folder's teardown or the temp-path cleanup are caught, so
        // super.onDestroy is still reached.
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


    private void showDefaultView() {//默认显示列表
        // setSelectMode(false) comes after initFolder_Remote because it ends by calling
        // mFolder_Remote.setSelectMode.
        mBottomBar_Folder.showViewMode(BottomBar_Folder.Type_Remote);
        initFolder_Remote(true);
        setSelectMode(false);
    }

    private void initView() {
        header = findViewById(R.id.header);
        bottom = findViewById(R.id.bottom);
        content = (RelativeLayout) findViewById(R.id.content);

        initTitleBar();
        initBottom();

        showListViewType(0);
    }

    private void initFolder_Remote(boolean isShow) {
        if (mFolder_Remote == null)
            mFolder_Remote = new Folder_Remote(the,the);

        // A View that already has a parent cannot be added to another ViewGroup (Android throws
        // IllegalStateException), so the root is detached first. With isShow false the method only
        // detaches the folder view.
        LayoutUtil.removeView(mFolder_Remote.getRoot());
        if (isShow) {
            content.removeAllViews();
            content.addView(mFolder_Remote.getRoot(), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The device is set before doRefresh, so the refresh runs against it.
            mFolder_Remote.setDeviceBean();
            mFolder_Remote.doRefresh();
        }
    }

    /**
     * Runs in onStart, after onCreate has created mFolder_Remote, and reloads the title and the
     * right-button label from the language table so the label matches the current select mode.
     */
    private void updateTheme() {
        mComTitleBar.setTitle(LangHelp.getValueByKey(the, 2,LangKey_Com.remote_image));
        if(mFolder_Remote.isSelectMode()){
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2,LangKey_Com.photo_listCancel));
        }else {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2,LangKey_Com.photo_listSelect));
        }
    }

    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(this);
        header.addView(mComTitleBar.getRoot(), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // This fixed title and the "选择" label below are replaced by updateTheme in onStart and by
        // setSelectMode.
        mComTitleBar.setTitle("远程图片");

        mComTitleBar.setTitleEndImg(false, null);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mComTitleBar.getBtn_right().setText("选择");
        // A ColorDrawable built with no color is transparent, so the right button shows only its
        // text.
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The button flips the folder's current select mode; any exception thrown
                    // during the switch is dropped.
                    if (mFolder_Remote.isSelectMode()) {
                        setSelectMode(false);
                    } else {
                        setSelectMode(true);
                    }

                } catch (Exception e) {
                }
            }
        });
        mComTitleBar.getTxt_titleView().getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
        TextView btn = mComTitleBar.getBtn_right_2();
        // The select-all button is a square, 25 dp on each side, converted to pixels.
        btn.getLayoutParams().width = DeviceUtil.dip2px(the, 25.0F);
        btn.getLayoutParams().height = DeviceUtil.dip2px(the, 25.0F);
        btn.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // If every item is already selected, a tap clears the selection; otherwise it
                // selects everything. The checkbox icon is then set to match.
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

    private void showAllBtn(boolean isSelectMode) {
        TextView btn = mComTitleBar.getBtn_right_2();
        if (isSelectMode) {
            btn.setVisibility(View.VISIBLE);
        } else {
            // GONE, rather than INVISIBLE, so the hidden button takes up no space in the title
            // bar.
            btn.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the checked or unchecked drawable as the button's background; errors while loading the
     * drawable are only printed.
     */
    private void setAllBtnStatus(boolean isChecked) {
        try {
            TextView btn = mComTitleBar.getBtn_right_2();
            if (isChecked) {
                btn.setBackground(the.getDrawable(R.drawable._com_ic_check_ed));
            } else {
                btn.setBackground(the.getDrawable(R.drawable._com_ic_check_un));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Entering or leaving select mode always resets the select-all icon to unchecked. The bottom
     * bar is made INVISIBLE, not GONE, so it keeps its space and the layout does not shift. The
     * new mode is passed to the folder last.
     */
    private void setSelectMode(boolean isSelectMode) {
        try {
            if (isSelectMode) {
                mBottomBar_Folder.getRoot().setVisibility(View.VISIBLE);
                mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2,LangKey_Com.photo_listCancel));
                showAllBtn(true);
                setAllBtnStatus(false);
            } else {
                mBottomBar_Folder.getRoot().setVisibility(View.INVISIBLE);
                mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2,LangKey_Com.photo_listSelect));
                showAllBtn(false);
                setAllBtnStatus(false);
            }
            mFolder_Remote.setSelectMode(isSelectMode);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void initBottom() {
        mBottomBar_Folder = new BottomBar_Folder(this);
        // The bar's root fills the bottom container, just as the title bar fills the header.
        bottom.addView(mBottomBar_Folder.getRoot(), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        ComTabItem.CheckListioner listener_downLoad = new ComTabItem.CheckListioner() {

            @Override
            public void onChecked(ComTabItem tabItem) {
                List<RecordBean> list = mFolder_Remote.getSelectedList();
                // A null or empty selection opens a dialog with the "no selection" text instead of
                // starting a download.
                if (list == null || list.size() == 0) {
                    Log.d("onFinish", ">>>>>>>>>listener_downLoad list.size()==0>>>>>>>>！");
                    String message = LangHelp.getValueByKey(the, 2,LangKey_Com.photo_tips_noSelect);
                    showNetworkErrorDialog(message);
                } else {
                    mFolder_Remote.downLoad_Bat(list, Folder_Remote.DL_type_cover);
                }
            }

            @Override
            public void unChecked(ComTabItem tabItem) {
            }
        };

        // Only the second listener slot gets a handler; the other two are passed as null.
        mBottomBar_Folder.setCheckListioner(null, listener_downLoad, null);
    }


    private void showReqErrorDialog() {
        // Posting to the title bar's view queue makes the Runnable run on the UI thread, so this
        // can be called from any thread. The Runnable only logs the message.
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                String message = "请求失败，请检查网络(Request Failed,please check network)!";
                Log.e("Request", message);
            }
        });
    }

    /**
     * A non-empty msgStr replaces the default connection message. The title is blanked just before
     * the dialog is built, and the single button only closes the dialog.
     */
    private void showNetworkErrorDialog(final String msgStr) {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                String title, message, back;
                title = LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title);
                message = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
                back = LangHelp.getValueByKey(the, 0, LangKey_Com.dialog_yes);
                title = "";

                if (!TextUtils.isEmpty(msgStr)) {
                    message = msgStr;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(the);
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setPositiveButton(back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * Returns a new list in reverse order and leaves the input unchanged; for example, [a, b, c]
     * gives [c, b, a]. An empty list gives an empty list.
     */
    private List<RecordBean> reverseList(List<RecordBean> list) {
        List<RecordBean> _list = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            _list.add(list.get(i));
        }
        return _list;
    }

    private void handle_getPhotoFile(String message, boolean isSuccess, byte data[]) {
        // Only a failed request gets a response; success data is not used here.
        if (!isSuccess) {
            showReqErrorDialog();
        }
    }

    private void handle_onDisconnect() {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                // The progress dialog is hidden before the error dialog opens.
                // showNetworkErrorDialog posts again, so the dialog appears on a later pass of the
                // queue.
                showProgressDialog(false, "");
                String message = LangHelp.getValueByKey(the, 0,LangKey_Com.com_conTips);
                showNetworkErrorDialog(message);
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
     * A background thread looks up each record's uId in the local RecordTable and sorts it into
     * records that already exist locally and records that do not. If any exist, a popup lets the
     * user choose. Pass downloads only the new records in cover mode; cover downloads all of them
     * in cover mode; new downloads all of them in new mode. Example: with 3 selected and 1 already
     * local, pass downloads 2 and the other two choices download 3.
     */
    private void handle_DownloadClick(final List<RecordBean> list) {//下载区
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<RecordBean> hasDoubleName = new ArrayList<>();
                    List<RecordBean> list_unExit = new ArrayList<>();

                    boolean hasDN = false;
                    // The local table is queried on this worker thread, off the UI thread; results
                    // go back through runOnUiThread.
                    final String localPath = ModuleConfig.getLocalPath(the);
                    RecordTable table = new RecordTable(localPath);
                    for (RecordBean bean : list) {
                        RecordBean bean_local = table.queryRecord(bean.uId);//遍历是否相同,相同则添加到相同区,不同则添加到不同区
                        if (bean_local != null) {
                            hasDoubleName.add(bean);
                            hasDN = true;
                            Log.e("onFinish", ">>>>>>>>>hasDoubleName>>>" + bean.name_remote + "\n>>>>>>>>>>" + bean_local.name_remote);
                        } else {
                            list_unExit.add(bean);
                        }
                    }

                    if (hasDN) {//有重复时显示弹出窗
                        FileListActy_Remote.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String message, message_cover, message_new;
                                message = LangHelp.getValueByKey(the, 2,LangKey_Com.photo_saveTypeTips);
                                message_cover = LangHelp.getValueByKey(the, 2,LangKey_Com.photo_saveType_cover);
                                message_new = LangHelp.getValueByKey(the, 2,LangKey_Com.photo_saveType_new);

                                DownloadConfirmView mDownloadConfirmView = new DownloadConfirmView(the, the);
                                mDownloadConfirmView.setBtnTxt(message_cover, message_new, "c");
                                mDownloadConfirmView.setTxt_contend(message);
                                int width = DeviceUtil.getDeviceWidth(the);
                                int height = DeviceUtil.getDeviceHeigh(the);
                                // A focusable popup the size of the device screen, shown below the
                                // right title button and offset by the bottom bar's width and a
                                // third of its height.
                                PopupWindow mPopupWindow = new PopupWindow(mDownloadConfirmView.getRoot(), width, height, true);
                                mPopupWindow.showAsDropDown(mComTitleBar.getBtn_right(), bottom.getWidth(), bottom.getHeight() / 3);
                                mDownloadConfirmView.setMyListener(new DownloadConfirmView.MyListener() {
                                    @Override
                                    public void onPass() {
                                        mFolder_Remote.downLoad_Bat(list_unExit, Folder_Remote.DL_type_cover);
                                        mPopupWindow.dismiss();
                                    }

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
                                    public void onClose() {
                                        mPopupWindow.dismiss();
                                    }
                                });
                            }
                        });
                        // Returning here stops the code below from also starting a cover download
                        // while the user is still choosing.
                        return;
                    }

                    FileListActy_Remote.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mFolder_Remote.downLoad_Bat(list, Folder_Remote.DL_type_cover);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void cleanDownLoadStatus() {
    }

    private void cleanTempData_small() {
    }



    private void openFile(final RecordBean bean) {
    }

    private void showListViewType(final int device) {

    }
}
