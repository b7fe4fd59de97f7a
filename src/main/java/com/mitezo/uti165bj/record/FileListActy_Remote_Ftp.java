/*
 * Shows a screen listing remote pictures: a title bar goes in header, a Folder_Remote_Ftp widget
 * goes in content, and a bottom bar with a download tab goes in bottom. onCreate builds the views,
 * then showDefaultView puts the folder in content, starts its refresh and leaves select mode off.
 * The right title button toggles select mode through setSelectMode, which keeps the bottom bar,
 * the select-all check button and the folder's own select flag in step. Downloads of the selected
 * records go to the folder's downLoad_Bat. handle_DownloadClick first checks a local record table
 * for matching uIds on a background thread, then asks whether to cover, keep both or skip.
 */
package com.mitezo.uti165bj.record;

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
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.bean.RecordBean;
import com.mitezo.uti165bj.config.ModuleConfig;
import com.mitezo.uti165bj.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class FileListActy_Remote_Ftp extends BaseActivity {

    LinearLayout header, bottom;

    RelativeLayout content;
    ComTitleBar mComTitleBar;
    /**
     * Created once in initFolder_Remote and reused. onStart's updateTheme dereferences it, so it
     * relies on onCreate running showDefaultView before onStart.
     */
    Folder_Remote_Ftp mFolder_Remote;

    int downloadCount = 0;
    long lastRefreshTime = System.currentTimeMillis();
    BottomBar_Folder mBottomBar_Folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout._165bj_acty_file_list, null);
        setContentView(view);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(view);

        cleanDownLoadStatus();
        // initView must come first: showDefaultView calls mBottomBar_Folder, which only initBottom
        // creates.
        initView();
        showDefaultView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, replacing the fixed Chinese texts set in initTitleBar with
        // localized strings that match the current select mode.
        updateTheme();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        try {
            if (mFolder_Remote != null) {
                mFolder_Remote.onDestroy();
            }
            // Inside the try, so a failure here is only printed and super.onDestroy still runs.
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
     * Reuses the single folder instance and first detaches its root from any parent, because
     * Android refuses to add a view that already has one. With needRefresh false the root is only
     * detached and not re-added.
     */
    private void initFolder_Remote(boolean needRefresh) {
        if (mFolder_Remote == null) {
            mFolder_Remote = new Folder_Remote_Ftp(the, the);
        }
        LayoutUtil.removeView(mFolder_Remote.getRoot());

        if (needRefresh) {
            content.removeAllViews();
            // -1 is MATCH_PARENT, so the folder fills the content area in both directions.
            content.addView(mFolder_Remote.getRoot(), -1, -1);
            mFolder_Remote.doRefresh();
        }
    }

    private void showListViewType(int type) {
    }

    private void updateTheme() {
        mComTitleBar.setTitle(LangHelp.getValueByKey(the, 2, LangKey_Com.remote_image));
        if (mFolder_Remote.isSelectMode()) {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listCancel));//取消
        } else {
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listSelect));//选择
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
        mComTitleBar.getBtn_right().setText("选择");
        // An empty ColorDrawable is transparent, which clears the button's default background.
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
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

        mComTitleBar.getTxt_titleView().getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
        TextView btn_right_2 = mComTitleBar.getBtn_right_2();
        // btn_right_2 is the 25dp square select-all check button. Its look comes only from the
        // background that setAllBtnStatus swaps.
        btn_right_2.getLayoutParams().width = DeviceUtil.dip2px(the, 25);
        btn_right_2.getLayoutParams().height = DeviceUtil.dip2px(the, 25);
        // onFastClick is empty, so only clicks that the listener passes to onSingleClick change
        // the selection.
        btn_right_2.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Acts as a toggle: if every item is already selected, all marks are cleared and
                // the icon goes unchecked; otherwise everything is selected and the icon goes
                // checked.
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

    private void showAllBtn(boolean isShow) {
        TextView view = mComTitleBar.getBtn_right_2();

        if (isShow) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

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
     * Both branches reset the select-all icon to unchecked. The folder's flag is set last, so an
     * exception earlier in the method leaves the folder in its old mode.
     */
    private void setSelectMode(boolean isSelectMode) {
        try {
            if (isSelectMode) {
                //底栏
                mBottomBar_Folder.getRoot().setVisibility(View.VISIBLE);
                mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listCancel));//取消

                //顶栏
                showAllBtn(true);//"全选"
                setAllBtnStatus(false);
            } else {
                //底栏
                mBottomBar_Folder.getRoot().setVisibility(View.INVISIBLE);
                mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listSelect));//选择

                //顶栏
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
        bottom.addView(mBottomBar_Folder.getRoot(), -1, -1);

        // With nothing selected, this shows the noSelect tip in a dialog. Otherwise it starts a
        // batch download of the selected records with the cover type, without the duplicate check
        // in handle_DownloadClick.
        ComTabItem.CheckListioner listener_downLoad = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view) {
                List<RecordBean> list = mFolder_Remote.getSelectedList();
                if (list == null || list.size() == 0) {//"请选择照片"
                    Log.d("onFinish", ">>>>>>>>>listener_downLoad list.size()==0>>>>>>>>！");
                    String content = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_tips_noSelect);
                    showNetworkErrorDialog(content);
                } else {
                    //开始下载
                    mFolder_Remote.downLoad_Bat(list, Folder_Remote.DL_type_cover);
                }
            }

            @Override
            public void unChecked(ComTabItem view) {
            }
        };

        // Only the middle slot of the bottom bar gets a listener; the other two are passed as
        // null.
        mBottomBar_Folder.setCheckListioner(null, listener_downLoad, null);
    }

    /**
     * The table query runs off the UI thread. The records are split by whether queryRecord finds
     * their uId locally. Example: with three selected and one uId found, the dialog appears; cover
     * and keep-both download all three, while pass downloads only the two without a match. If none
     * are found, all are downloaded with the cover type back on the UI thread.
     */
    private void handle_DownloadClick(List<RecordBean> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //判断有无同名文件，并弹出选项框
                    List<RecordBean> hasDoubleName = new ArrayList<>();
                    List<RecordBean> noDoubleName = new ArrayList<>();
                    boolean isNeedDialog = false;
                    String localPath = ModuleConfig.getLocalPath(the);
                    RecordTable table = new RecordTable(localPath);

                    for(RecordBean mRecord:list){
                        RecordBean result = table.queryRecord(mRecord.uId);
                        if (result == null) {
                            noDoubleName.add(mRecord);
                        } else {
                            hasDoubleName.add(mRecord);
                            isNeedDialog = true;
                            Log.e("onFinish", ">>>>>>>>>hasDoubleName>>>" + mRecord.name_remote + "\n>>>>>>>>>>" + result.name_remote);
                        }
                    }
                    if (isNeedDialog) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String text_content = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_saveTypeTips);
                                String text_cover = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_saveType_cover);
                                String text_new = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_saveType_new);
                                DownloadConfirmView downView = new DownloadConfirmView(the, the);
                                //"覆盖","保留"
                                downView.setBtnTxt(text_cover, text_new, "c");
                                //"有重名文件需替换。"
                                downView.setTxt_contend(text_content);

                                // The popup is full device width and half the device height. It
                                // drops below the right title button, shifted by the bottom bar's
                                // width and a third of its height.
                                int winHeight = DeviceUtil.getDeviceHeigh(the) / 2;
                                PopupWindow mPopWin = new PopupWindow(downView.getRoot(), DeviceUtil.getDeviceWidth(the), winHeight, true);

                                mPopWin.showAsDropDown(mComTitleBar.getBtn_right(), bottom.getWidth(), bottom.getHeight() / 3);
                                downView.setMyListener(new DownloadConfirmView.MyListener() {
                                    @Override
                                    public void onCover() {

                                        mFolder_Remote.downLoad_Bat(list, Folder_Remote.DL_type_cover);
                                        mPopWin.dismiss();
                                    }

                                    @Override
                                    public void onNew() {
                                        mFolder_Remote.downLoad_Bat(list, Folder_Remote.DL_type_new);
                                        mPopWin.dismiss();
                                    }

                                    @Override
                                    public void onPass() {

                                        mFolder_Remote.downLoad_Bat(noDoubleName, Folder_Remote.DL_type_cover);
                                        mPopWin.dismiss();
                                    }

                                    @Override
                                    public void onClose() {
                                        mPopWin.dismiss();
                                    }
                                });
                            }
                        });

                    } else {//如果无重复直接开始下载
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

    /**
     * Despite its name, this only logs on the UI thread and shows nothing to the user.
     */
    private void showReqErrorDialog() {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                Log.e("Request", "请求失败，请检查网络(Request Failed,please check network)!");
            }
        });
    }

    private void showNetworkErrorDialog(String c) {
        // Posting to the title bar's root makes the dialog safe to request from background
        // threads. The default connection tip is replaced by c whenever c is non-empty.
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                String title = LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title);
                String content = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
                String yes = LangHelp.getValueByKey(the, 0, LangKey_Com.dialog_yes);

                if (!TextUtils.isEmpty(c)) {
                    content = c;
                }
                AlertDialog.Builder dialog = new AlertDialog.Builder(the);
                dialog.setTitle("");
                dialog.setMessage(content);
                dialog.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.create().show();
            }
        });
    }

    /**
     * Builds a new list and leaves the input unchanged, for example [a, b, c] becomes [c, b, a].
     */
    private List<RecordBean> reverseList(List<RecordBean> list) {

        List<RecordBean> result = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            result.add(list.get(i));
        }
        return result;
    }

    private void openFile(RecordBean record) {

    }

    private void handle_getPhotoFile(String res, boolean isSuccess, byte[] data) {
        // Only a failed request is handled; res and data are not read.
        if (!isSuccess) {
            showReqErrorDialog();
        }
    }

    private void handle_onDisconnect() {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                // The progress dialog is hidden first, so it does not stay on top of the
                // connection error dialog.
                showProgressDialog(false, "");

                String content = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
                showNetworkErrorDialog(content);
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

    private void cleanTempData_small() {

    }

    private void cleanDownLoadStatus() {
    }
}
