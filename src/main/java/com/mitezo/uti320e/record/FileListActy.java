/*
 * Screen that lists local records in a Folder_Local view, with a title bar to enter and leave
 * select mode and a bottom bar for acting on the selection. In select mode a select-all button
 * toggles every item, share copies the selected files into a fresh temp folder and hands them to
 * ShareUtil, and delete asks for confirmation, removes the records on a background thread, then
 * reloads the list on the UI thread. onCreate builds the views and creates mFolder_Local before
 * onStart and onResume use it.
 */
package com.mitezo.uti320e.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitezo.common.BaseActivity;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.ShareUtil;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.bean.RecordBean;
import com.mitezo.uti320e.config.ModuleConfig;
import com.mitezo.uti320e.language.LangHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FileListActy extends BaseActivity {
  LinearLayout header;
  LinearLayout bottom;
  RelativeLayout content;
  int Dir = 0;
  int Page = 0;
  int PFMax = 25;
  ComTitleBar mComTitleBar;
  BottomBar_Folder mBottomBar_Folder;
  Folder_Local mFolder_Local;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View inflate = View.inflate(this, R.layout._320e_acty_file_list, null);
    DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(inflate);
    setContentView(inflate);
    initView();
    showDefaultView();
  }

  @Override protected void onStart() {
    super.onStart();
    // Relies on mFolder_Local, which showDefaultView creates in onCreate before onStart runs.
    updateTheme();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  @Override public void onResume() {
    super.onResume();
    // Reloads the list each time the screen comes back to the foreground.
    if (mFolder_Local != null) mFolder_Local.doRefresh();
  }


  private void showDefaultView() {
    mBottomBar_Folder.showViewMode(BottomBar_Folder.Type_Local);
    initFolder_Local(true);
    setSelectMode(false);
  }

  private void initView() {
    header = (LinearLayout) findViewById(R.id.header);
    bottom = (LinearLayout) findViewById(R.id.bottom);
    content = (RelativeLayout) findViewById(R.id.content);
    initTitleBar();
    initBottom();
  }

  private void initFolder_Local(boolean showInContent) {
    // The folder view is created once and reused. Its root is detached from any previous parent
    // before it is added again, so it is never attached to two parents.
    if (mFolder_Local == null) mFolder_Local = new Folder_Local(the);
    LayoutUtil.removeView(mFolder_Local.getRoot());
    if (showInContent) {
      content.removeAllViews();
      // The -1 values for width and height are MATCH_PARENT, so the list fills the content area.
      content.addView(mFolder_Local.getRoot(), -1, -1);
      mFolder_Local.doRequest(ModuleConfig.getLocalPath(the));
    }
  }


  private void updateTheme() {
    mComTitleBar.setTitle(LangHelp.getValueByKey(the, 2, LangKey_Com.local_image));
    if (mFolder_Local.isSelectMode()) {
      mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listCancel));
    } else {
      mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listSelect));
    }
  }

  private void initTitleBar() {
    mComTitleBar = new ComTitleBar(this);
    header.addView(mComTitleBar.getRoot(), -1, -1);
    mComTitleBar.setTitleEndImg(false, null);
    mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
    mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          // The title-bar right button toggles select mode. Any exception is swallowed, so a
          // failed toggle leaves the UI as it was.
          if (mFolder_Local.isSelectMode()) setSelectMode(false);else setSelectMode(true);
        } catch (Exception e) {
        }
      }
    });
    TextView txt_titleView = mComTitleBar.getTxt_titleView();
    txt_titleView.getLayoutParams().height = -1;
    //  Select-all button
    TextView mTextView = mComTitleBar.getBtn_right_2();
    mTextView.getLayoutParams().width = DeviceUtil.dip2px(the, 25);
    mTextView.getLayoutParams().height = DeviceUtil.dip2px(the, 25);

    mTextView.setOnClickListener(new ComClickListener() {
      @Override protected void onSingleClick(View v) {
        // If everything is already selected the tap clears the selection, otherwise it selects
        // all. The check icon is updated to match.
        if (mFolder_Local.checkAllSelected()) {
          mFolder_Local.cleanSelectStatus();
          setAllBtnStatus(false);
        } else {
          mFolder_Local.setAllSelect();
          setAllBtnStatus(true);
        }
      }

      @Override protected void onFastClick(View v) {

      }
    });
  }

  private void showAllBtn(boolean show) {
    TextView mTextView = mComTitleBar.getBtn_right_2();
    if (show) {
      mTextView.setVisibility(View.VISIBLE);
    } else {
      mTextView.setVisibility(View.GONE);
    }
  }

  private void setAllBtnStatus(boolean select) {
    try {
      TextView mTextView = mComTitleBar.getBtn_right_2();
      if (select) mTextView.setBackground(the.getDrawable(R.drawable._com_ic_check_ed));
      else mTextView.setBackground(the.getDrawable(R.drawable._com_ic_check_un));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Entering or leaving select mode always resets the select-all icon to unchecked. The bottom bar
   * uses INVISIBLE rather than GONE, so it keeps its layout space, while the select-all button is
   * removed from layout with GONE.
   */
  private void setSelectMode(boolean select) {
    try {
      if (select) {
        mBottomBar_Folder.getRoot().setVisibility(View.VISIBLE);
        mComTitleBar.getBtn_right()
            .setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listCancel));
        showAllBtn(true);
        setAllBtnStatus(false);
      } else {
        mBottomBar_Folder.getRoot().setVisibility(View.INVISIBLE);
        mComTitleBar.getBtn_right()
            .setText(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listSelect));
        showAllBtn(false);
        setAllBtnStatus(false);
      }
      mFolder_Local.setSelectMode(select);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void copyAndShare(Activity the, List<RecordBean> list_src) {
    showProgressDialog(true, LangHelp.getValueByKey(the, 0, LangKey_Com.loadingTips));
    Thread thread = new Thread(new Runnable() {
      @Override public void run() {
        try {
          List<String> list = new ArrayList<>();
          String tempPath =
              ModuleConfig.getTempPath(the) + File.separator + UUID.randomUUID();
          FileUtil.createDir(tempPath);
          for (RecordBean record : list_src) {
            if (record == null) continue;
            Log.d("xxx", ">>>>>>>>>>>>>>>>list_src>" + record.fileType + "_" + record.name_remote);
            String srcFilePath = record.imgPath_Raw;
            // The output name is the text before the first dot plus ".jpg", or ".mp4" for videos,
            // so "img.v1.bmp" becomes "img.jpg". Records whose source file is missing are skipped.
            String rawName = record.name_remote.split("\\.")[0] + ".jpg";
            if (record.fileType == RecordBean.TYPE_VIDEO) {
              srcFilePath = record.videoPath;
              rawName = record.name_remote.split("\\.")[0] + ".mp4";
            }
            if (!FileUtil.checkFileExit(srcFilePath)) continue;
            String tempFilePath = tempPath + File.separator + rawName;
            int n = 1;
            // Name clashes get a counter prefix, so a second "img.jpg" becomes "1_img.jpg" and a
            // third becomes "2_img.jpg".
            while (FileUtil.checkFileExit(tempFilePath))
                tempFilePath = tempPath + File.separator + (n++) + "_" + rawName;
            FileUtil.copy(srcFilePath, tempFilePath, 1024);
            if (FileUtil.checkFileExit(tempFilePath)) list.add(tempFilePath);
          }

          // One file goes to shareOne and several go to sendMail. If no file was copied, nothing
          // is shared.
          if (list.size() == 1) ShareUtil.shareOne(the, "", null, list);
          else if (list.size() > 1) ShareUtil.sendMail(the, "", null, list);
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          // The progress dialog is hidden whether copying succeeded or threw.
          showProgressDialog(false, "");
        }
      }
    });
    thread.start();
  }


  private void initBottom() {
    final ComTabItem.CheckListioner mShareListener = new ComTabItem.CheckListioner() {
      @Override public void onChecked(ComTabItem mComTabItem) {
        try {
          List<RecordBean> selectedList = mFolder_Local.getSelectedList();
          // An empty or null selection does nothing, so no progress dialog or thread is started.
          if (selectedList == null || selectedList.size() == 0) return;
          copyAndShare(the, selectedList);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override public void unChecked(ComTabItem mComTabItem) {

      }
    };
    final ComTabItem.CheckListioner mDeleteListener = new ComTabItem.CheckListioner() {
      @Override public void onChecked(ComTabItem mComTabItem) {
        if (mFolder_Local.getSelectedList() == null || mFolder_Local.getSelectedList().size() == 0) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(FileListActy.this);
        builder.setTitle(LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title));
        builder.setMessage(LangHelp.getValueByKey(the, 2,
            LangKey_Com.photo_dialog_deleteTips));

        builder.setPositiveButton(
            LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes),
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                showProgressDialog(true, "");
                // Deletion runs off the UI thread. Hiding the dialog and reloading are posted back
                // through the folder view's root.
                new Thread(new Runnable() {
                  @Override public void run() {
                    try {
                      RecordTable mRecordTable =
                          new RecordTable(ModuleConfig.getLocalPath(the));
                      for (RecordBean record : mFolder_Local.getSelectedList()) {
                        // Each selected record is deleted by its uId from the table in the local
                        // root.
                        mRecordTable.deleteRecord(the, record.uId);
                      }
                    } catch (Exception e) {
                      e.printStackTrace();
                    } finally {
                      try {
                        mFolder_Local.getRoot().post(new Runnable() {
                          @Override public void run() {
                            showProgressDialog(false, "");
                            mFolder_Local.doRequest(ModuleConfig.getLocalPath(the));
                          }
                        });
                      } catch (Exception e) {
                      }
                    }
                  }
                }).start();
              }
            });
        builder.setNegativeButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no),
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
              }
            });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
      }

      @Override public void unChecked(ComTabItem mComTabItem) {
      }
    };

    mBottomBar_Folder = new BottomBar_Folder(this);
    bottom.addView(mBottomBar_Folder.getRoot(), -1, -1);
    // The share listener takes the first slot and the delete listener the third. The middle slot
    // is passed null.
    mBottomBar_Folder.setCheckListioner(mShareListener, null, mDeleteListener);
  }

  /***
   *列表翻转
   */
  private List<RecordBean> reverseList(List<RecordBean> fileList) {
    // Builds a new list in reverse order and leaves the input unchanged. An empty input gives an
    // empty list.
    List<RecordBean> list = new ArrayList<>();
    for (int j = fileList.size() - 1; j >= 0; j--) {
      list.add(fileList.get(j));
    }
    return list;
  }

  private void openFile(RecordBean mRecordBean) {

  }
}
