/*
 * Shows a screen of remote records and lets the user select and download them. onCreate inflates
 * the layout, builds the title bar and bottom bar, then puts a Folder_Remote_Ftp widget into the
 * content area and asks it to refresh. The title bar's right button toggles select mode.
 * setSelectMode keeps the bottom bar's visibility, the right button's text, the select-all button
 * and the folder's own mode in step. The bottom bar's download tab passes the folder's selected
 * records to its batch download. Dialog helpers post to the title bar's root view, so callers on
 * any thread reach the UI thread.
 */
package com.mitezo.uti320v.record;

import android.app.AlertDialog;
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
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.bean.RecordBean;
import com.mitezo.uti320v.config.ModuleConfig;
import com.mitezo.uti320v.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class FileListActy_Remote_Ftp extends BaseActivity {
    LinearLayout header;
    LinearLayout bottom;
    RelativeLayout content;
    Folder_Remote_Ftp mFolder_Remote;
    BottomBar_Folder mBottomBar_Folder;
    ComTitleBar mComTitleBar;
    int downloadCount = 0;
    long lastRefreshTime = System.currentTimeMillis();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout._320v_acty_file_list, null);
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
        // updateTheme dereferences mFolder_Remote, so it relies on onCreate having already built
        // the folder in showDefaultView.
        updateTheme();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        try {
            // The null check covers an onCreate that failed before the folder was built. Any
            // exception here is printed, so super.onDestroy still runs.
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
        // Select mode is switched off last, which hides the bottom bar and the select-all button
        // right after the folder is attached.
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

    private void showListViewType(int mListAndGirdType) {

    }

    /**
     * The folder instance is created once and reused. Its root is detached from any old parent
     * first, because addView throws if the view still has a parent. With onRequest false, the root
     * stays detached and no refresh happens.
     */
    private void initFolder_Remote(boolean onRequest) {
        if (mFolder_Remote == null) {
            mFolder_Remote = new Folder_Remote_Ftp(the, the);
        }
        LayoutUtil.removeView(mFolder_Remote.getRoot());
        if (onRequest) {
            // Clearing content first leaves the folder as the only child.
            content.removeAllViews();
            content.addView(mFolder_Remote.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mFolder_Remote.doRefresh();
        }
    }


    /**
     * Replaces the literal texts set in initTitleBar with localized ones, choosing Cancel or
     * Select by the folder's current select mode.
     */
    private void updateTheme() {
        // remote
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
        mComTitleBar.setTitle("远程图片");
        mComTitleBar.setTitleEndImg(false, null);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // create right
        mComTitleBar.getBtn_right().setText("选择");
        // An empty ColorDrawable draws nothing, so the button has a transparent background.
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Flips the mode based on what the folder reports, not on a local flag, so the
                    // title bar and the folder cannot drift apart.
                    if (mFolder_Remote.isSelectMode()) {
                        setSelectMode(false);
                    } else {
                        setSelectMode(true);
                    }
                } catch (Exception e) {

                }
            }
        });
        mComTitleBar.getTxt_titleView().getLayoutParams().height=ViewGroup.LayoutParams.MATCH_PARENT;
        TextView btn_right_2 = mComTitleBar.getBtn_right_2();
        // The select-all button is fixed at 25dp by 25dp, converted to pixels for the device.
        btn_right_2.getLayoutParams().width = DeviceUtil.dip2px(the, 25);
        btn_right_2.getLayoutParams().height = DeviceUtil.dip2px(the, 25);
        // ComClickListener splits taps into single and fast clicks; fast clicks are ignored so a
        // double tap does not toggle twice.
        btn_right_2.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // If every item is already selected, the tap clears all of them; otherwise it
                // selects all. The icon is then set to match the new state.
                if (mFolder_Remote.checkAllSelected()) {
                    // 全不选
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
        TextView btn_right_2 = mComTitleBar.getBtn_right_2();
        if (show) {
            btn_right_2.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes no room in the title bar.
            btn_right_2.setVisibility(View.GONE);
        }
    }

    private void setAllBtnStatus(boolean status) {
        try {
            TextView btn_right_2 = mComTitleBar.getBtn_right_2();
            if (status) {
                // Only the background drawable changes between the checked and unchecked icons;
                // the button's text and size are untouched.
                btn_right_2.setBackground(the.getDrawable(R.drawable._com_ic_check_ed));
            } else {
                btn_right_2.setBackground(the.getDrawable(R.drawable._com_ic_check_un));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches reset the select-all icon to unchecked. The bottom bar is made INVISIBLE
     * rather than GONE, so its space stays reserved and the list height does not change between
     * modes. The folder is updated last.
     */
    private void setSelectMode(boolean edit) {
        try {
            if (edit) {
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
            mFolder_Remote.setSelectMode(edit);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initBottom() {
        mBottomBar_Folder = new BottomBar_Folder(this);
        bottom.addView(mBottomBar_Folder.getRoot(), -1, -1);

        ComTabItem.CheckListioner listener_downLoad = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                List<RecordBean> selectedList = mFolder_Remote.getSelectedList();
                // A null or empty selection shows the localized "nothing selected" message and
                // starts no download.
                if (selectedList == null || selectedList.size() == 0) {
                    Log.d("onFinish", ">>>>>>>>>listener_downLoad list.size()==0>>>>>>>>\uff01");
                    String contend = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_tips_noSelect);
                    showNetworkErrorDialog(contend);
                    return;
                }
                // Downloads the selection with the cover type straight away. The local duplicate
                // check in handle_DownloadClick is not used on this path.
                mFolder_Remote.downLoad_Bat(selectedList, Folder_Remote.DL_type_cover);
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
            }
        };

        // Only the middle slot of the bottom bar gets a listener; the other two are passed null.
        mBottomBar_Folder.setCheckListioner(null, listener_downLoad,
                null);
    }

    /**
     * 下载
     */
    private void handle_DownloadClick(final List<RecordBean> call_list_download) {
        // Runs on a background thread because it queries the local RecordTable for each record.
        // Any UI work is handed back to the UI thread through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<RecordBean> list_exist = new ArrayList<>();
                    List<RecordBean> list_unExit = new ArrayList<>();
                    String localPath = ModuleConfig.getLocalPath(the);
                    RecordTable table = new RecordTable(localPath);
                    boolean hasDoubleName = false;
                    for (RecordBean bean : call_list_download) {
                        // A record counts as already downloaded when the local table returns a row
                        // for its uId. Such records go to list_exist and set hasDoubleName; the
                        // rest go to list_unExit.
                        RecordBean bean_exist = table.queryRecord(bean.uId);
                        if (bean_exist != null) {
                            list_exist.add(bean);
                            hasDoubleName = true;
                            Log.e("onFinish", ">>>>>>>>>hasDoubleName>>>" + bean.name_remote + "\n" + ">>>>>>>>>>" + bean_exist.name_remote);
                        } else {
                            list_unExit.add(bean);
                        }
                    }
                    if (hasDoubleName) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String contend = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_saveTypeTips);
                                String type_cover = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_saveType_cover);
                                String type_new = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_saveType_new);
                                String type_pass = "c";
                                DownloadConfirmView confirmView = new DownloadConfirmView(the, the);
                                confirmView.setBtnTxt(type_cover, type_new, type_pass);
                                confirmView.setTxt_contend(contend);
                                // The popup spans the full device width and half its height, and
                                // it takes focus. Its offset from the right button is bottom's
                                // width horizontally and a third of bottom's height vertically;
                                // for example, a bottom bar 150 px high gives a 50 px drop.
                                int height = DeviceUtil.getDeviceHeigh(the) / 2;
                                int width = DeviceUtil.getDeviceWidth(the);
                                final PopupWindow popupWindow = new PopupWindow(confirmView.getRoot(), width, height, true);
                                popupWindow.showAsDropDown(mComTitleBar.getBtn_right(),
                                        bottom.getWidth(), bottom.getHeight() / 3);
                                confirmView.setMyListener(new DownloadConfirmView.MyListener() {
                                    @Override
                                    public void onCover() {
                                        // Cover and new both download the whole original list,
                                        // differing only in the download type passed.
                                        mFolder_Remote.downLoad_Bat(call_list_download, Folder_Remote.DL_type_cover);
                                        popupWindow.dismiss();
                                    }

                                    @Override
                                    public void onNew() {
                                        mFolder_Remote.downLoad_Bat(call_list_download, Folder_Remote.DL_type_new);
                                        popupWindow.dismiss();
                                    }

                                    @Override
                                    public void onPass() {
                                        // Pass downloads only the records not found locally, using
                                        // the cover type.
                                        mFolder_Remote.downLoad_Bat(list_unExit, Folder_Remote.DL_type_cover);
                                        popupWindow.dismiss();
                                    }

                                    @Override
                                    public void onClose() {
                                        popupWindow.dismiss();
                                    }
                                });
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // With no duplicates, the whole list is downloaded with the cover
                                // type and no prompt is shown.
                                mFolder_Remote.downLoad_Bat(call_list_download, Folder_Remote.DL_type_cover);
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
     * Builds a new list in reverse order and leaves the input unchanged; for example, [a, b, c]
     * gives [c, b, a], and an empty list gives an empty one.
     */
    private List<RecordBean> reverseList(List<RecordBean> list) {
        List<RecordBean> reversed = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            reversed.add(list.get(i));
        }
        return reversed;
    }

    private void cleanTempData_small() {
    }

    private void openFile(RecordBean bean) {
    }


    private void handle_getPhotoFile(String filePath, boolean success, byte[] bytes) {
        // Only failure is handled, by logging through showReqErrorDialog; a successful result is
        // not used here.
        if (!success) {
            showReqErrorDialog();
            return;
        }
    }

    private void showReqErrorDialog() {
        // Despite its name, this posts a log line to the UI thread rather than showing a dialog.
        mComTitleBar.getRoot().post(() -> Log.e("Request", "请求失败，请检查网络(Request Failed,please check network)!"));
    }


    /**
     * 监听FTP设备连接
     */
    private void handle_onDisconnect() {
        mComTitleBar.getRoot().post(() -> {
            // Hides any progress dialog before showing the connection message, so the two are
            // never on screen together.
            showProgressDialog(false, "");
            String contend = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
            showNetworkErrorDialog(contend);
        });
    }

    private void showNetworkErrorDialog(String msgStr) {
        mComTitleBar.getRoot().post(() -> {
            LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title);
            String contend_def = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
            String txt_yes = LangHelp.getValueByKey(the, 0, LangKey_Com.dialog_yes);
            String contend = msgStr;
            // A null or empty message falls back to the default connection-tips text.
            if (TextUtils.isEmpty(contend)) {
                contend = contend_def;
            }
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(the);
            alertDialog.setTitle("");
            alertDialog.setMessage(contend);
            // The positive button has an empty handler; AlertDialog dismisses itself when the
            // button is tapped.
            alertDialog.setPositiveButton(txt_yes, (dialogInterface, i) -> {

            });
            alertDialog.create().show();
        });
    }

    
    /**
     * 获取远程文件后回调,网络请求完成
     */
    private void handle_onFinish_request() {
        // Hides the progress dialog once the remote request has finished.
        mComTitleBar.getRoot().post(() -> showProgressDialog(false, "..."));
    }


    /**
     * 开机清理下载状态
     */
    private void cleanDownLoadStatus() {
    }

}
