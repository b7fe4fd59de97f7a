/*
 * Displays one recorded image, passed in as the "RecordBean" intent extra, and offers info,
 * remark, edit, PDF report, share and delete actions on it. Start-up decodes the raw image file. A
 * background thread then parses the record's JSON extra data into two separate Bmp_ExtInf objects.
 * UI-thread posts then create the native algorithm instance and open a read-only FileEditPanel,
 * whose rendering is captured to replace the plain bitmap. mBmp_ExtInf feeds the info panel,
 * remarks, PDF report and sharing, while mBmp_ExtInf_4Temp feeds only the edit panel. The native
 * instance in mPInstance lives until onDestroy, and record changes are written through RecordTable
 * on background threads.
 */
package com.mitezo.uti260t.record;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.evdato.android.IA_NativeMethods;
import com.mitezo.common.BaseActivity;
import com.mitezo.common.bean.ReportInfo;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.AssetsUtil;
import com.mitezo.common.util.BitmapUtil;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.common.util.PermissionUtil;
import com.mitezo.common.util.ShareUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.uti260t.R;
import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.config.Config_DeviceType;
import com.mitezo.uti260t.config.ImageAlgConfig;
import com.mitezo.uti260t.config.ModuleConfig;
import com.mitezo.uti260t.language.LangHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileBrowserActy extends BaseActivity {
  private final String TAG = "FileBrowserActy";
  /**
   * onActivityResult compares this value with the returned result code, not the request code, so a
   * child result of 1 closes this screen through goBack.
   */
  public static final int requestCode_startActy = 1;

  private ImageView imageView;

  /**
   * The bitmap on screen. It is first decoded from filePath_edit, may be replaced by the edit
   * panel's capture, and is recycled in onDestroy.
   */
  private Bitmap bitmap;

  private ComTitleBar mComTitleBar;

  private BottomBar_Img_Browser mBottomBar;
  /**
   * Path of the raw image file. Local and remote records both take it from imgPath_Raw, and it is
   * the source for every reload and for the file size shown in the info panel.
   */
  private String filePath_edit;

  private RecordBean mRecordBean;
  /**
   * Display copy of the extra data. mBmp_ExtInf_4Temp is a second object parsed from the same
   * JSON, so changes made inside the edit panel do not reach this copy.
   */
  private Bmp_ExtInf mBmp_ExtInf;
  //for tm edit
  private Bmp_ExtInf mBmp_ExtInf_4Temp;
  /**
   * Replaced by a new panel on each openEditPanel call. At start-up it is opened only to render
   * the capture shown on screen.
   */
  private FileEditPanel fileEditPanel;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    try {

      Intent intent = getIntent();
      // If the extra is missing, mRecordBean is null and the next line throws
      // NullPointerException. The catch then shows the message and closes the screen.
      mRecordBean = (RecordBean) intent.getSerializableExtra("RecordBean");
      //加载数据
      if (mRecordBean.isRemoteFile) {
        filePath_edit = mRecordBean.imgPath_Raw;
      } else {
        filePath_edit = mRecordBean.imgPath_Raw;
      }

      // The image is decoded before any layout is set, so an unreadable file closes the activity
      // without inflating views.
      reloadImg();
      if (bitmap == null) {
        finish();
        return;
      }

    } catch (Exception e) {
      e.printStackTrace();
      ToastUtil.showLongMsg(the, e.getMessage());
      finish();
      return;
    }

    View viewRoot = View.inflate(this, R.layout._260t_acty_file_browser, null);
    DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(viewRoot);
    setContentView(viewRoot);

    initView();
    // Starts the asynchronous extra-data load, the native instance creation and the capture that
    // replaces the decoded bitmap.
    showShotBitmap();
    PermissionUtil.CheckPermission_Audio(the);
  }

  private void reloadImg() {
    bitmap = BitmapUtil.getBitmapByPath(filePath_edit);
  }

  private void loadData_ExtInfo() {
    Thread thread = new Thread(new Runnable() {
      public void run() {
        try {
          loadData_ExtInfo_syn();
          // The refresh is posted through a view so that reloadImg and showImg run on the UI
          // thread, after the blocking file read has finished.
          mBottomBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
              reFreshImg();
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    thread.start();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Case 102 has no break, so a 102 result also runs the 104 check. A denied grant in either
    // case closes the screen.
    switch (requestCode) {
      case 102:
        if (!(PermissionUtil.hasAllPermissionsGranted(grantResults))) {
          finish();
        }
      case 104:
        if (!(PermissionUtil.hasAllPermissionsGranted(grantResults))) {
          finish();
          return;
        }
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (mRecordBean != null) {
      // The title is set again on every resume from the record's name_remote.
      mComTitleBar.setTitle(mRecordBean.name_remote);
    }
  }

  private void reFreshImg() {
    reloadImg();
    if (bitmap == null) {
      finish();
      return;
    }
    showImg(bitmap);
  }

  /**
   * Sizes the lay_img container to the device width at the image's aspect ratio, then draws the
   * bitmap as the ImageView background. For a 256x192 bitmap on a 1080-pixel-wide device, bi is
   * 0.75 and the height is 810. A null bitmap leaves the view as it was.
   */
  private void showImg(Bitmap bitmap) {
    if (bitmap == null) {
      return;
    }
    int imgWidth = bitmap.getWidth();
    int imgHeight = bitmap.getHeight();

    double bi = (float) imgHeight / (float) imgWidth;

    int width = DeviceUtil.getDeviceWidth(this);
    double height = width * bi;
    View layout = findViewById(R.id.lay_img);
    ViewGroup.LayoutParams lp = layout.getLayoutParams();
    // intValue drops the fraction, so a computed 810.9 becomes 810.
    lp.height = Double.valueOf(height).intValue();
    BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
    imageView.setBackground(bd);
  }

  private void initView() {
    imageView = (ImageView) findViewById(R.id.imageView);

    initTitleBar();
    initBottomBar(true);

  }


  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (resultCode) {
      case requestCode_startActy:
        goBack();
        break;
    }
  }

  @Override
  public void onDestroy() {
    Log.i(TAG, "onDestroy");

    try {
      // The guard keeps an already recycled or cleared bitmap from being recycled again.
      if (bitmap != null && !bitmap.isRecycled()) {
        bitmap.recycle();
        bitmap = null;
      }
      if (fileEditPanel != null) {
        fileEditPanel.onDestroy();
      }
      if (mPhotoRemarkPanel != null) {
        mPhotoRemarkPanel.onDestroy();
      }
      // The native algorithm instance is released after the panels that were given its handle are
      // torn down.
      onDestroyInstance_TMix();
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onDestroy();
  }

  /**
   * The remark panel's onDestroy runs on every stop, not only at final destruction, and it runs
   * again from onDestroy.
   */
  public void onStop() {
    super.onStop();
    try {
      if (mPhotoRemarkPanel != null) {
        mPhotoRemarkPanel.onDestroy();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initTitleBar() {
    LinearLayout viewGroup_header = findViewById(R.id.header);
    mComTitleBar = new ComTitleBar(this);
    viewGroup_header.addView(mComTitleBar.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        goBack();
      }
    });
   RelativeLayout.LayoutParams lp_back = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_back().getLayoutParams();
    // Both title-bar buttons are fixed at 25dp square with a 10dp outer margin.
    lp_back.height = DeviceUtil.dip2px(this, 25);
    lp_back.width = DeviceUtil.dip2px(this, 25);
    lp_back.leftMargin = DeviceUtil.dip2px(this, 10);

    mComTitleBar.getBtn_right().setText("");
    mComTitleBar.getBtn_right().setBackground(getDrawable(com.mitezo.common.R.drawable._com_ic_share));
    RelativeLayout.LayoutParams lp_right = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_right().getLayoutParams();
    lp_right.height = DeviceUtil.dip2px(this, 25);
    lp_right.width = DeviceUtil.dip2px(this, 25);
    lp_right.rightMargin = DeviceUtil.dip2px(this, 10);
    mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // The share button opens the PDF editor in sharing mode, so onPdfCreated shares the file
        // once it has been generated.
        initPdfEditPanel(true,true);
      }
    });

  }

  /**
   * Shares the record's PDF. If no PDF file exists yet, it opens the PDF editor in sharing mode
   * and returns, and the share then happens from onPdfCreated. When the report has a title, the
   * PDF is copied into the temp folder under that name. For example, the title "Pump A" gives
   * "<temp>/Pump A.pdf". Exceptions are only logged.
   */
  private void handleShare() {
    try {
      if (mRecordBean == null) {
        return;
      }
      if (TextUtils.isEmpty(filePath_edit)) {
        return;
      }

      String pdfPath = mRecordBean.dataPath_Pdf;

      if (!FileUtil.checkFileExit(pdfPath)) {
        //没报告,先去创建pdf
        initPdfEditPanel(true,true);
        return;
      }

      //如果有设置名字的，用设置的名字分享,不然用默认的名字
      if (!(mBmp_ExtInf.mReportInfo == null) && (!TextUtils.isEmpty(mBmp_ExtInf.mReportInfo.title))) {
        String pdfTempPath = ModuleConfig.getTempPath(the);
        FileUtil.createDir(pdfTempPath);
        String file_name = mBmp_ExtInf.mReportInfo.title + ".pdf";
        String pdfTempPath_File = pdfTempPath + File.separator + file_name;
        // Any earlier copy with the same title is deleted first, so the shared file is the current
        // PDF.
        FileUtil.delFile(new File(pdfTempPath_File));
        FileUtil.copy(pdfPath, pdfTempPath_File, 2048);
        pdfPath = pdfTempPath_File;
      }

      List<String> pathList = new ArrayList<>();
      pathList.add(pdfPath);
      ShareUtil.shareOne(the, "", null, pathList);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Re-reads the extra data on a background thread while a progress dialog shows. Then, on the UI
   * thread, it dismisses the dialog and opens the edit panel with editing enabled.
   */
  private void handleEditClick() {
    Thread thread = new Thread(new Runnable() {
      public void run() {
        try {
          loadData_ExtInfo_syn();
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              try {
                showProgressDialog(false, "");
                openEditPanel(true);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    });
    showProgressDialog(true, "");
    thread.start();
  }

  PhotoInfoPanel mPhotoInfoPanel;

  /**
   * The panel is created once and reused. Each call passes its root to LayoutUtil.removeView, and
   * only isShow true attaches it to the root layout again.
   */
  private void initPhotoInfoPanel(boolean isShow) {
    if (mPhotoInfoPanel == null) {
      mPhotoInfoPanel = new PhotoInfoPanel(the, the);
    }

    LayoutUtil.removeView(mPhotoInfoPanel.getRoot());

    if (isShow) {
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      RelativeLayout viewGroup_root = findViewById(R.id.root);
      viewGroup_root.addView(mPhotoInfoPanel.getRoot(), lp);
    }
  }

  private void initBottomBar(boolean isShow) {
    if (mBottomBar == null) {
      mBottomBar = new BottomBar_Img_Browser(this);
      mBottomBar.setCheckListioner(new BottomBar_Img_Browser.MyCallBack() {
        @Override
        public void onClickInfo() {
          // The panel is attached before the null checks, so with no record or extra data it
          // appears without setData being called.
          initPhotoInfoPanel(true);
          //显示基本信息
          if (mRecordBean == null) {
            return;
          }
          if (mBmp_ExtInf == null) {
            return;
          }

          //获取显示数据
          String str_model = mBmp_ExtInf.uModelNum;
          // uFileSize is in bytes. For example, 49152 / 1024 gives 48, which goes to
          // doubleValueChange with 1, and then "K" is appended.
          String str_size = MathUtil.doubleValueChange((float) mBmp_ExtInf.uFileSize / 1024, 1) + "K";
          String str_time = RecordHelper.getTime_display(mRecordBean.captureTime) + "";
          String str_res = mBmp_ExtInf.uResolution;
          String str_remark = mBmp_ExtInf.uMessageData;
          String str_m = mBmp_ExtInf.uEmissivity;
          String str_h = mBmp_ExtInf.uHumidity;
          String str_mark = ".";

          String str_environment = ".";

          try {
            // Index 0 is parsed as the ambient value and index 1 as its unit code. The value is
            // then converted to the unit type chosen in ModuleConfig. A missing or non-numeric
            // field leaves str_environment as ".".
            String arrayStrings[] = mBmp_ExtInf.getTemperatureParam();
            float ambientTemperatureValue = Float.valueOf(arrayStrings[0].trim());
            int uTUnit = Integer.valueOf(arrayStrings[1].trim());
            int uTempRange = Integer.valueOf(arrayStrings[2].trim());
            int type = ModuleConfig.getHotUnitType(the);
            String unitStr = HotUnitUtil.getNameByType(type);
            ambientTemperatureValue = (float) HotUnitUtil.ChangeValue_Smart(ambientTemperatureValue, uTUnit, type);
            str_environment = MathUtil.doubleValueChange(ambientTemperatureValue, 1) + unitStr;
          } catch (Exception e) {
            e.printStackTrace();
          }
          //distance
          try {
            // The distance value and unit are parsed but not used further. If either fails to
            // parse, str_mark stays "." instead of taking uManual.
            String arrayStrings[] = mBmp_ExtInf.getDistanceParam();

            float distanceValue = Float.valueOf(arrayStrings[0].trim());
            int uDistanceUnit = Integer.valueOf(arrayStrings[1].trim());
            str_mark = mBmp_ExtInf.uManual;
          } catch (Exception e) {

          }
          // setData takes its fields by position. The fourth, eleventh and twelfth are passed
          // blank.
          mPhotoInfoPanel.setData(
              str_m,
              str_time,
              str_size,
              " ",
              str_res,
              str_environment,
              str_h,
              str_mark,
              str_model,
              str_remark,
              "",
              ""
          );

        }

        @Override
        public void onClickComment() {
          initPhotoRemarkPanel(true);
        }

        @Override
        public void onClickEdit() {
          handleEditClick();
        }

        @Override
        public void onClickPdf() {
          initPdfEditPanel(true,false);
        }

        @Override
        public void onClickDelete() {
          // Deletion only starts after the user confirms. The No button does nothing.
          AlertDialog.Builder builder = new AlertDialog.Builder(the);
          builder.setTitle(LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title));
          builder.setMessage(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_deleteTips));
          builder.setPositiveButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              showProgressDialog(true, "");
              // The delete runs on a background thread. The finally block posts the dialog
              // dismissal and finish, so the screen closes even when deleteRecord throws.
              new Thread(new Runnable() {
                public void run() {
                  try {
                    String localRecordPath = ModuleConfig.getLocalPath(the);
                    RecordTable recordTable = new RecordTable(localRecordPath);
                    recordTable.deleteRecord(the, mRecordBean.uId);
                  } catch (Exception e) {
                    e.printStackTrace();
                  } finally {
                    try {
                      imageView.post(new Runnable() {
                        @Override
                        public void run() {
                          showProgressDialog(false, "");
                          finish();
                        }
                      });
                    } catch (Exception e) {

                    }
                  }
                }
              }).start();


            }
          });
          builder.setNegativeButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
          });

          AlertDialog alg = builder.create();
          alg.show();
        }
      });
    }
    LayoutUtil.removeView(mBottomBar.getRoot());
    if (isShow) {
      LinearLayout linearLayout_bottom = findViewById(R.id.bottom);
      linearLayout_bottom.addView(mBottomBar.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }
    if (mRecordBean.isRemoteFile) {
      // Remote records cannot be deleted from this screen.
      mBottomBar.setDeleteAble(false);
    }
  }

  private void initBottomBarListener() {

  }

  /**
   * Does nothing unless the edit copy of the extra data holds plat_byte. Any earlier panel is
   * detached and destroyed before a new one is built, so one FileEditPanel is live at a time. The
   * panel gets the shared native handle before openRecord runs. bOpenIrBtnPanel is false for the
   * start-up capture and true for user editing.
   */
  private void openEditPanel(boolean bOpenIrBtnPanel) {
    if (mBmp_ExtInf_4Temp != null && mBmp_ExtInf_4Temp.plat_byte != null) {
      if (fileEditPanel != null) {
        LayoutUtil.removeView(fileEditPanel.getRoot());
        fileEditPanel.onDestroy();
      }
      fileEditPanel = new FileEditPanel(the, the, new RecordEditListener() {
        @Override
        public void onSaved(boolean b) {
          // After a successful save, the panel is removed, then the extra data is reloaded and the
          // image is re-read from filePath_edit through reFreshImg.
          if (b) {
            //如果编辑成功了，刷新图片
            LayoutUtil.removeView(fileEditPanel.getRoot());
            loadData_ExtInfo();
          }
        }
      });
      LayoutUtil.removeView(fileEditPanel.getRoot());
      RelativeLayout viewGroup_root = findViewById(R.id.root);
      viewGroup_root.addView(fileEditPanel.getRoot(), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      fileEditPanel.setTMixInstance(mPInstance, mNativeMethods);
      fileEditPanel.setEditAble(bOpenIrBtnPanel);
      fileEditPanel.openRecord(mRecordBean, mBmp_ExtInf_4Temp);
    }
  }

  PdfReportPanel_Edit mPdfReportPanelEdit;

  /**
   * Kept as a field because the PDF listener is built once and reads it when a PDF is created. The
   * flag from the latest initPdfEditPanel call decides between sharing at once and asking first.
   */
  boolean needSharePdf;

  private void initPdfEditPanel(boolean isShow,boolean needSharePdf) {
    this.needSharePdf = needSharePdf;
    if (mPdfReportPanelEdit == null) {
      mPdfReportPanelEdit = new PdfReportPanel_Edit(the, the, new PdfReportPanel_Edit.OnPdfEditListener() {
        @Override
        public void onProcessDialog(boolean showDialog) {
          // Called on the UI thread; posted so the dialog change is queued in order with the
          // posted rendering.
          mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
              showProgressDialog(showDialog, " ");
            }
          });

        }

        @Override
        public void onPdfCreated(boolean isOk, String _filePath_Pdf, ReportInfo reportInfo) {
          try {
            if (!isOk) {
              return;
            }
            String localRecordPath = ModuleConfig.getLocalPath(the);
            if (mRecordBean.isRemoteFile) {
              //远程的图片放到Temp图片中
              localRecordPath = ModuleConfig.getTempPath(the);
            }
            RecordTable recordTable = new RecordTable(localRecordPath);
            //保存一下报告的路径
            recordTable.saveRecordPdf(mRecordBean.uId, _filePath_Pdf);
            // Stored so handleShare can name the shared copy after the report title.
            mBmp_ExtInf.mReportInfo = reportInfo;

            mComTitleBar.getRoot().post(new Runnable() {
              @Override
              public void run() {
                //如果是分享，执行分享涉及到
                if(FileBrowserActy.this.needSharePdf) {
                  handleShare();
                }else {
                  // When the PDF was made from the bottom bar, the user is asked before it is
                  // shared.
                  AlertDialog.Builder builder = new AlertDialog.Builder(FileBrowserActy.this);
                  builder.setTitle("");
                  builder.setMessage(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_pdfCreated));
                  builder.setPositiveButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                      handleShare();
                    }
                  });
                  builder.setNegativeButton(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                  });
                  AlertDialog alg = builder.create();
                  alg.show();
                }
              }
            });
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

      });
    }
    LayoutUtil.removeView(mPdfReportPanelEdit.getRoot());
    if (isShow) {
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      RelativeLayout viewGroup_root = findViewById(R.id.root);
      viewGroup_root.addView(mPdfReportPanelEdit.getRoot(), lp);
      // Each time the panel is shown, it gets the record, the current bitmap (possibly the
      // capture) and the display copy of the extra data.
      mPdfReportPanelEdit.setBmp_ExtInf(mRecordBean, bitmap, mBmp_ExtInf);
    }
  }

  PhotoRemarkPanel mPhotoRemarkPanel;

  /**
   * The panel is created once. Its onSave writes the remark into the display extra data and saves
   * it asynchronously, and the panel is read-only for remote records.
   */
  private void initPhotoRemarkPanel(boolean isShow) {
    if (mPhotoRemarkPanel == null) {
      mPhotoRemarkPanel = new PhotoRemarkPanel(the, the, new PhotoRemarkPanel.RemarkListener() {
        @Override
        public void onSave(String data) {
          //保存一下
          if (mBmp_ExtInf != null) {
            mBmp_ExtInf.uMessageData = data;
          }
          saveBmp_ExtInf();
        }
      });
    }
    LayoutUtil.removeView(mPhotoRemarkPanel.getRoot());
    if (isShow) {
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      RelativeLayout viewGroup_root = findViewById(R.id.root);
      viewGroup_root.addView(mPhotoRemarkPanel.getRoot(), lp);
      if (mBmp_ExtInf != null) {
        mPhotoRemarkPanel.setText_Remark(mBmp_ExtInf.uMessageData);
      }
      // Called for every shown record. The record's audio path is passed as it stands.
      mPhotoRemarkPanel.setAudioPath(mRecordBean.dataPath_Audio);
    }

    if (mRecordBean.isRemoteFile) {
      Log.d("isRemoteFile", ">>>>>>>isRemoteFile>>>>>>>>>>" + mRecordBean.isRemoteFile + "");
      mPhotoRemarkPanel.setEditAble(false);
    }

  }

  /**
   * Serializes a clone of the display extra data with Gson and writes it to the record table on a
   * background thread. uMessageData is copied onto the clone explicitly before serializing. The
   * local record path is always used, including for remote records.
   */
  private void saveBmp_ExtInf() {
    Thread thread = new Thread(new Runnable() {
      public void run() {
        try {
          Bmp_ExtInf bmp_ExtInf = RecordHelper.cloneBmp_ExtInf(mBmp_ExtInf);
          bmp_ExtInf.uMessageData = mBmp_ExtInf.uMessageData;
          //更新一下bean
          String ext_data = (new Gson()).toJson(bmp_ExtInf);
          String localRecordPath = ModuleConfig.getLocalPath(the);
          RecordTable recordTable = new RecordTable(localRecordPath);
          recordTable.saveRecordExtData(mRecordBean.uId, ext_data);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    thread.start();
  }

  private void goBack() {
    // RESULT_OK is set before finishing, both for the back button and for a child result of 1.
    setResult(RESULT_OK);
    finish();
  }

  /**
   * Loads the extra data, then opens the edit panel read-only. A further thread waits for the
   * panel to initialize, and the UI thread then takes its capture as the displayed bitmap and
   * detaches the panel's view. The panel object itself is kept until the next openEditPanel call
   * or onDestroy.
   */
  private void showShotBitmap() {
    Thread thread = new Thread(new Runnable() {
      public void run() {
        try {
          loadData_ExtInfo_syn();
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              try {
                openEditPanel(false);
                //截图
                Thread thread = new Thread(new Runnable() {
                  @Override
                  public void run() {
                    try {
                      long tTime = System.currentTimeMillis();
                      boolean isInitOk = false;
                      // Polls hasInit every 500 ms. Once it is true, the loop waits one more
                      // second before capturing. Otherwise it gives up after about 4 to 4.5
                      // seconds and captures anyway.
                      while (!isInitOk) {
                        if (fileEditPanel == null) {
                          break;
                        }
                        isInitOk = fileEditPanel.hasInit;
                        if (isInitOk) {
                          Thread.sleep(1000);
                          break;
                        }
                        if (System.currentTimeMillis() - tTime > (4 * 1000)) {
                          break;
                        }
                        Thread.sleep(500);

                      }
                      runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                          // fileEditPanel is null when openEditPanel was skipped for lack of
                          // plat_byte. In that case the decoded bitmap is shown unchanged.
                          if (fileEditPanel != null) {
                            bitmap = fileEditPanel.catchShotBitmap();
                            showImg(bitmap);
                            LayoutUtil.removeView(fileEditPanel.getRoot());
                          } else {
                            showImg(bitmap);
                          }
                        }
                      });
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                  }
                });
                thread.start();
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          });

        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    });
    thread.start();

  }

  /**
   * Blocking, and every caller shown runs it on a background thread. Each successful read parses
   * the JSON twice so that the two fields are separate objects. Empty or unreadable content leaves
   * both fields as they were, and mBmp_ExtInf is then created empty if it is still null, so only
   * mBmp_ExtInf_4Temp can remain null. Model, size, time and resolution are overwritten from the
   * record on every call.
   */
  private void loadData_ExtInfo_syn() {
    try {
      String content = FileUtil.readFileContend(mRecordBean.dataPath_ExtData);
      if (!TextUtils.isEmpty(content)) {
        mBmp_ExtInf = (new Gson()).fromJson(content, Bmp_ExtInf.class);
        mBmp_ExtInf_4Temp = (new Gson()).fromJson(content, Bmp_ExtInf.class);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      if (mBmp_ExtInf == null) {
        mBmp_ExtInf = new Bmp_ExtInf();
      }
      mBmp_ExtInf.uModelNum = Config_DeviceType.getDevNameByType(mRecordBean.deviceType);
      mBmp_ExtInf.uFileSize = Math.round(FileUtil.getFileSize(filePath_edit));
      // A non-numeric captureTime throws here, and the catch then leaves uResolution unset for
      // this call.
      mBmp_ExtInf.uCreatedTime = Long.parseLong(mRecordBean.captureTime);
      mBmp_ExtInf.uResolution = "256*192";
    } catch (Exception e) {
      e.printStackTrace();
    }
    int lens_x = mBmp_ExtInf.tm_offSet_X;
    int lens_y = mBmp_ExtInf.tm_offSet_Y;

    // This post is queued before the callers' own UI posts, so the native instance exists by the
    // time openEditPanel hands it to the panel.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        createInstance_TMix(lens_x, lens_y);
      }
    });
  }

  //for tm
  private long[] mPInstance = new long[1];
  /**
   * mPInstance is a one-element array passed to both createInstance and deleteInstance, so both
   * calls use the same slot.
   */
  private IA_NativeMethods mNativeMethods = new IA_NativeMethods();

  /**
   * Set only from createInstance's return value. It gates both re-creation and the delete in
   * onDestroy.
   */
  boolean result;

  /**
   * Runs on the UI thread through loadData_ExtInfo_syn. While no instance exists, it copies the
   * algorithm config asset into the app's external files folder and rewrites it with
   * ImageAlgConfig.genContent for the lens offsets. It then creates the native instance from that
   * file. After one success, later calls do nothing, so the first offsets stay in effect.
   */
  public void createInstance_TMix(int lens_x, int lens_y) {
    if (!result) {

      Context context = the;
      String algFilePat = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + ImageAlgConfig.fileName;
      AssetsUtil.copyAssertFile(context, ImageAlgConfig.fileName, algFilePat);
      String content = ImageAlgConfig.genContent(lens_x, lens_y);
      FileUtil.SaveFile(algFilePat, content);
      Log.e("", ">>>>>>>>>createInstance:" + content);
      result = mNativeMethods.createInstance(mPInstance, algFilePat);
    }
  }


  private void onDestroyInstance_TMix() {
    // The native instance is deleted only if creation succeeded.
    if (result && mNativeMethods != null) {
      mNativeMethods.deleteInstance(mPInstance);
    }
  }

  private boolean calCoordinate() {
    return true;
  }

  long start;


}
