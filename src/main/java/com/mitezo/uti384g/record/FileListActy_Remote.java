/*
 * Shows the remote records of one device in a grid and lets the user select some and download
 * them. onCreate reads the DeviceBean from the intent, builds the title bar and the bottom bar,
 * then attaches a Folder_Remote to the content area and hands it the device. The title bar's right
 * button toggles select mode, which shows the bottom bar and a select-all toggle. The bottom bar's
 * download tab runs a DownloadRecordThread on a worker thread while preview loading is paused.
 * Progress and completion come back through callbacks that post to the UI thread to update the
 * dialog and the grid.
 */
package com.mitezo.uti384g.record;

import android.app.Activity;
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
import com.mitezo.common.bean.DeviceBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.ShareUtil;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.uti384g.R;
import com.mitezo.uti384g.bean.RecordBean;
import com.mitezo.uti384g.language.LangHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FileListActy_Remote extends BaseActivity {

    LinearLayout header, bottom;
    RelativeLayout content;
    ComTitleBar mComTitleBar;
    BottomBar_Folder mBottomBar_Folder;
    Folder_Remote mFolder_Remote;
    /**
     * A new instance is created on each download tap; it is kept here so onDestroy can stop the
     * latest one.
     */
    DownloadRecordThread downloadRecordThread;
    DeviceBean mDeviceBean;
    String picDir_current = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            // A missing extra yields null and a wrong type throws ClassCastException, which is
            // caught; either way mDeviceBean stays null and the folder later receives null.
            mDeviceBean = (DeviceBean) intent.getSerializableExtra("DeviceBean");
        } catch (Exception e) {
            e.printStackTrace();
        }

        View view = View.inflate(this, R.layout.m384g_acty_file_list, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(view);
        setContentView(view);

        cleanDownLoadStatus();
        // initView must run first because it creates mComTitleBar and mBottomBar_Folder, which
        // showDefaultView and setSelectMode use.
        initView();
        showDefaultView();
    }

    /**
     * Counts the records finished in the current download batch. It is reset on each download tap
     * and only changed on the UI thread, so the progress text reads, for example, 3/10.
     */
    int downloadCount = 0;
    /**
     * Holds the time of the last item refresh that came more than a second after the previous one;
     * it is only written, in onFinish_One.
     */
    long lastRefreshTime = System.currentTimeMillis();

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate, so mFolder_Remote already exists here. The texts are
        // reloaded through LangHelp each time the activity becomes visible.
        updateTheme();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        try {
            // Both helpers are stopped before teardown. An exception from either is only logged,
            // so super.onDestroy still runs.
            if (mFolder_Remote != null)
                mFolder_Remote.onDestroy();
            if (downloadRecordThread != null)
                downloadRecordThread.onDestroy();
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

    private void cleanDownLoadStatus() {
    }

    private void cleanTempData_small() {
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

    private void initFolder_Remote(boolean b) {
        if (mFolder_Remote == null) {
            // The folder is created once and reused; later calls only re-attach the same root.
            mFolder_Remote = new Folder_Remote(the, the);
        }
        // A view can have only one parent, so the root is detached from wherever it sits before
        // being added again; with b false it stays detached.
        LayoutUtil.removeView(mFolder_Remote.getRoot());
        if (b) {
            content.removeAllViews();
            // -1 is MATCH_PARENT for both width and height.
            content.addView(mFolder_Remote.getRoot(), -1, -1);
            mFolder_Remote.setDeviceBean(mDeviceBean);
        }
    }

    private void showListViewType(int i) {

    }

    private void updateTheme() {
        mComTitleBar.setTitle(
                LangHelp.getValueByKey(the, 2, LangKey_Com.remote_image));

        // The right button text follows the current mode, so coming back to the screen while
        // selecting still shows the cancel label.
        if (mFolder_Remote.isSelectMode()) {
            mComTitleBar.getBtn_right().setText(
                    LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listCancel));
        } else {
            mComTitleBar.getBtn_right().setText(
                    LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listSelect));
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
        // An empty ColorDrawable has color 0, which makes the button background transparent.
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The same button switches select mode on and off; setSelectMode also swaps
                    // its label.
                    if (mFolder_Remote.isSelectMode()) {
                        setSelectMode(false);
                    } else {
                        setSelectMode(true);
                    }
                } catch (Exception ex) {
                }
            }
        });

        mComTitleBar.getTxt_titleView().getLayoutParams().height = -1;

        //全选
        TextView btn_right2 = mComTitleBar.getBtn_right_2();
        // Sizes the select-all button as a 25dp square, converted to pixels for the current screen
        // density.
        btn_right2.getLayoutParams().width = DeviceUtil.dip2px(the, 25);
        btn_right2.getLayoutParams().height = DeviceUtil.dip2px(the, 25);

        btn_right2.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // When every item is already selected, a tap clears the selection; otherwise it
                // selects all. The icon is then set to match the new state.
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

    private void showAllBtn(boolean b) {
        TextView btn_right2 = mComTitleBar.getBtn_right_2();
        if (b) {
            btn_right2.setVisibility(View.VISIBLE);
        } else {
            btn_right2.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps between the checked and unchecked icon; a failure while loading the drawable is only
     * logged.
     */
    private void setAllBtnStatus(boolean b) {
        try {
            TextView btn_right2 = mComTitleBar.getBtn_right_2();

            if (b) {
                btn_right2.setBackground(the.getDrawable(R.drawable._com_ic_check_ed));
            } else {
                btn_right2.setBackground(the.getDrawable(R.drawable._com_ic_check_un));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSelectMode(boolean b) {
        try {
            // Entering select mode shows the bottom bar and an unchecked select-all button.
            if (b) {
                mBottomBar_Folder.getRoot().setVisibility(View.VISIBLE);
                mComTitleBar.getBtn_right().setText(
                        LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listCancel));
                showAllBtn(true);
                setAllBtnStatus(false);
            } else {
                // INVISIBLE hides the bar but keeps its space in the layout. The select-all button
                // is hidden and reset to unchecked.
                mBottomBar_Folder.getRoot().setVisibility(View.INVISIBLE);
                mComTitleBar.getBtn_right().setText(
                        LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listSelect));
                showAllBtn(false);
                setAllBtnStatus(false);
            }
            // The folder is switched last, after the bars; if any earlier step throws, the folder
            // keeps its old mode.
            mFolder_Remote.setSelectMode(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openFile(RecordBean bean) {
    }

    private void copyAndShare(Activity activity, List<RecordBean> list_src) {
        // The dialog is shown before the worker starts and hidden once copying ends, before
        // sharing begins.
        showProgressDialog(true, LangHelp.getValueByKey(activity, 0, LangKey_Com.loadingTips));
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> list = new ArrayList<>();
                // A new random folder name per call keeps the copies from separate calls apart.
                String targetFolderPath = File.separator + UUID.randomUUID();
                FileUtil.createDir(targetFolderPath);

                for (RecordBean recordBean : list_src) {
                    if (recordBean == null) continue;
                    // Records whose small image file is missing are skipped, so only existing
                    // images get copied.
                    if (!FileUtil.checkFileExit(recordBean.imgPath_small)) continue;

                    //copy 到指定目录,使用原文件名
                    String fileName = recordBean.name_remote.split("\\.")[0];
                    fileName += ".jpg";
                    String targeFiletPath = targetFolderPath + File.separator + fileName;
                    String srcFiletPath = recordBean.imgPath_small;
                    FileUtil.copy(srcFiletPath, targeFiletPath, 1024);

                    if (recordBean == null) continue;
                    // Only copies that exist after the copy step are shared.
                    if (!FileUtil.checkFileExit(targeFiletPath)) continue;
                    list.add(targeFiletPath);
                }
                showProgressDialog(false, "");

                // One file goes to shareOne and several go to sendMail; with none, nothing is
                // shared.
                if (list.size() == 1) {
                    ShareUtil.shareOne(activity, "", null, list);
                } else if (list.size() > 1) {
                    ShareUtil.sendMail(activity, "", null, list);
                }
            }
        }).start();
    }

    private void initBottom() {
        mBottomBar_Folder = new BottomBar_Folder(this);
        bottom.addView(mBottomBar_Folder.getRoot(), -1, -1);

        //下载
        ComTabItem.CheckListioner listener_downLoad = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // The counter is reset before the new batch so progress starts again from 0.
                downloadCount = 0;
                Log.d("onFinish", ">>>>>>>>>listener_downLoad >>>>>>>>！");
                // The selected list is captured at tap time. The thread is only constructed here;
                // it runs later on a worker.
                downloadRecordThread = new DownloadRecordThread(
                        the,
                        mFolder_Remote.getSelectedList(),
                        mDeviceBean,
                        new DownloadRecordThread.DownloadCallBack() {
                            @Override
                            public void onFinish_One(RecordBean recordBean) {
                                // The download runs on a worker thread, so every change to state
                                // and views is posted to the UI thread through the bottom view.
                                bottom.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            downloadCount++;
                                            recordBean.downLoaded = true;
                                            // The denominator is re-read from the folder's current
                                            // selection each time, giving for example 4/12 after
                                            // the fourth of twelve records.
                                            updateProgressDialog(downloadCount + "/" + mFolder_Remote.getSelectedList().size());
                                            //刷新页面
                                            if (mFolder_Remote.checkItemVisible(recordBean)) {
                                                // Only a record currently visible in the grid is
                                                // redrawn on its own; onFinish_All later refreshes
                                                // the whole grid.
                                                mFolder_Remote.notifyDataSetChanged_One(recordBean);
                                                // The timestamp is updated only when more than 1000
                                                // ms have passed since the last recorded refresh.
                                                if (System.currentTimeMillis() - lastRefreshTime > 1000l) {
                                                    lastRefreshTime = System.currentTimeMillis();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFinish_All(RecordBean recordBean) {
                                bottom.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Closes the progress dialog and redraws the whole grid
                                        // once the batch ends.
                                        showProgressDialog(false, "");
                                        mFolder_Remote.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                );

                // The dialog is shown before the worker starts; onFinish_One then fills in the
                // count text.
                showProgressDialog(true, "");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Preview loading is paused, and 100 ms pass before the record
                            // download starts.
                            mFolder_Remote.stopDownload_Preview();
                            Thread.sleep(100);
                            // run() is called directly, so the download executes on this worker
                            // thread and returns when it is done.
                            downloadRecordThread.run();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block restarts preview loading even if the download or
                            // the sleep throws.
                            mFolder_Remote.startDownload_Preview();
                        }
                    }
                }).start();
            }

            @Override
            public void unChecked(ComTabItem item) {
            }
        };

        // Only the download tab gets a listener; the other two slots are null.
        mBottomBar_Folder.setCheckListioner(null, listener_downLoad, null);
    }

    private void showReqErrorDialog() {
        // Posting to the title bar's root runs the log call on the UI thread. The method only logs
        // and shows no dialog.
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                Log.e("Request", "请求失败，请检查网络(Request Failed,please check network)!");
            }
        });
    }

    private void showNetworkErrorDialog(String tips) {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                String title = LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title);
                String ts_conTips = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
                String ts_yes = LangHelp.getValueByKey(the, 0, LangKey_Com.dialog_yes);
                // An empty or null tips argument falls back to the generic connection tip.
                String msgStr = TextUtils.isEmpty(tips) ? ts_conTips : tips;
                AlertDialog.Builder mbuilder = new AlertDialog.Builder(the);
                mbuilder.setTitle("");
                mbuilder.setMessage(msgStr);
                // The button has no action of its own, so clicking it only dismisses the dialog.
                mbuilder.setPositiveButton(ts_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                mbuilder.create().show();
            }
        });
    }

    //倒序
    private List<RecordBean> reverseList(List<RecordBean> list) {
        // Builds a new list and leaves the input unchanged. An empty list gives an empty result,
        // and a null list throws.
        List<RecordBean> list_new = new ArrayList<RecordBean>();
        for (int i = list.size() - 1; i >= 0; i--) {
            list_new.add(list.get(i));
        }
        return list_new;
    }

    //==============================================handle==========================================

    private void handle_getPhotoFile(String err, boolean islocalData, byte[] fileData) {
        // Only remote, non-local results lead to the request error log.
        if (!islocalData) {
            showReqErrorDialog();
        }
    }

    private void handle_onDisconnect() {
        // Hides any progress dialog, then shows the connection tip. showNetworkErrorDialog posts
        // again, so the dialog appears in a later UI pass.
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(false, "");
                String ts_conTips = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
                showNetworkErrorDialog(ts_conTips);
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
}
