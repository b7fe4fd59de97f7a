/*
 * Shows the device's remote photos and videos in a grid panel and fetches files from it over a
 * socket service. A refresh starts the service if none is running, clears the panel and the temp
 * folder, then requests directory pages of PFMax entries. Each reply's thumbnails are written as
 * bitmaps into fresh subfolders of the temp path and become RecordBean rows. Tapping a row
 * downloads that one file, while downLoad_Bat queues many downloads in one request and reports
 * progress. The service field is shared by all requests and is cleared on disconnect or destroy,
 * so the next request builds a new one.
 */
package com.mitezo.uti260bj.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.BaseActivity;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.util.UIDUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.bean.RecordBean;
import com.mitezo.uti260bj.config.Config_DeviceType;
import com.mitezo.uti260bj.config.ModuleConfig;
import com.mitezo.uti260bj.language.LangHelp;
import com.mitezo.uti260bj.socket.BaseSocketService;
import com.mitezo.uti260bj.socket.ServiceListener;
import com.mitezo.uti260bj.socket.SocketListener;
import com.mitezo.uti260bj.socket.parser.CmdParser;
import com.mitezo.uti260bj.socket.parser.DataParser_Page;
import com.mitezo.uti260bj.socket.request.ReqDirRunnable;
import com.mitezo.uti260bj.socket.request.ReqFileRunnable;
import com.mitezo.uti260bj.socket.request.ReqFileRunnable_bat;
import com.mitezo.uti260bj.socket.v2.RequestParam_V2;
import com.mitezo.uti260bj.socket.v2.Request_V2;
import com.mitezo.uti260bj.socket.v2.SocketService_V2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Widget whose view holds a GridPanel; the panel's callback sends item taps, pull-to-refresh and
 * load-more requests back into this class.
 */
public class Folder_Remote extends BaseWidget {

  /**
   * Created lazily by initSocketMgr and set back to null by stopService_v2; a null value tells
   * startService_v2 to build and start a new service.
   */
  BaseSocketService mBaseSocketService = null;

  LinearLayout lay_contend;

  GridPanel mBaseListPanel;

  /**
   * bindClick uses mBaseListPanel, so the panel must already be set when this call runs.
   */
  public Folder_Remote(Context context, Activity activity) {
    super(context, activity);
    bindClick();
  }

  /**
   * The service is started before the panel is cleared so the page request that follows has a
   * connection; doRefresh_remote then resets paging to page 0.
   */
  public void doRefresh() {
    startService();
    mBaseListPanel.cleanData();
    // 刷新远程文件列表
    doRefresh_remote();
  }

  public boolean isSelectMode() {
    try {
      return mBaseListPanel.isSelectMode();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public void setSelectMode(boolean selectMode) {
    try {
      mBaseListPanel.setSelectMode(selectMode);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null, not an empty list, when the panel throws.
   */
  public List<RecordBean> getSelectedList() {
    try {
      return mBaseListPanel.getSelectedList();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public void setAllSelect() {
    mBaseListPanel.setAllSelected();
    mBaseListPanel.notifyDataChange();
  }

  public void notifyDataSetChanged() {

  }

  public void cleanSelectStatus() {
    try {
      mBaseListPanel.cleanSelectStatus();
      mBaseListPanel.notifyDataChange();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public boolean checkAllSelected() {
    try {
      return mBaseListPanel.checkAllSelected();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public void setDeviceBean() {

  }

  @Override
  protected View initView() {
    View v = LayoutInflater.from(mContext).inflate(R.layout._260bj_folder_remote_main, null);
    lay_contend = v.findViewById(R.id.lay_contend);
    mBaseListPanel = new GridPanel(mContext, mActivity, null);
    lay_contend.addView(mBaseListPanel.getRoot(), -1, -1);

    return v;
  }

  /**
   * Last tapped row, and the id from 1 to 100 sent as the command id of its download.
   */
  RecordBean fileObj_click;
  int clickId;

  GridPanel.MyCallback myCallback = new GridPanel.MyCallback() {

    @Override
    public void onItemClick(RecordBean fileObj) {
      fileObj_click = fileObj;
      // Math.random() is in [0,1), so the id ranges from 1 to 100; for example 0.4237 gives 42.37
      // + 1 = 43.37, cast to 43.
      clickId = (int) (Math.random() * 100 + 1);
      // A null row is still stored but no download starts.
      if (fileObj == null) {
        return;
      }
      downLoadFile(clickId, fileObj.name_remote);
    }

    @Override
    public void onRequest_Refresh() {
      doRefresh();
    }

    @Override
    public void onRequest_Next() {
      Log.e("onFinish", ">>>>>>>>> onRequest_Next>>>>>>>> noMoreData:" + noMoreData);
      // noMoreData is set once a page comes back short or failed; after that, load-more requests
      // are dropped until a refresh resets it.
      if (noMoreData) {
        return;
      }
      // Page was already advanced by the previous successful reply, so this asks for the next
      // page.
      doRequest_remote(Page);
    }
  };
  boolean noMoreData;

  @Override
  protected void updateTheme() {

  }

  public void onDestroy() {
    stopService_v2();
  }

  /**
   * The temp folder is deleted before the first page is requested, because the new replies'
   * thumbnails are written under it.
   */
  private void doRefresh_remote() {
    noMoreData = false;
    Page = 0;
    cleanTempData_small();
    doRequest_remote(Page);
  }

  /**
   * The dialog is toggled inside a Runnable posted to the root view so it runs on the view's
   * thread; mActivity is cast to BaseActivity there.
   */
  private void showLoading(boolean toShow, String tips) {
    try {
      LangHelp.getValueByKey(mContext, 2, LangKey_Com.loadingTips);
      final boolean toShow_1 = toShow;
      final String valueByKey_1 = tips;
      if (mActivity != null) {
        getRoot().post(new Runnable() {
          @Override
          public void run() {
            if (toShow_1 == true) {
              ((BaseActivity) mActivity).showProgressDialog(true, valueByKey_1);
            } else {
              ((BaseActivity) mActivity).showProgressDialog(false, "");
            }
          }
        });
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void bindClick() {
    mBaseListPanel.setMyCallback(myCallback);
  }

  private static void sortFileList(List<RecordBean> list) {
    // 按修改时间降序排列
    try {
      Collections.sort(list, new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
          if (o1 instanceof RecordBean && o2 instanceof RecordBean) {
            RecordBean f1 = (RecordBean) o1;
            RecordBean f2 = (RecordBean) o2;
            String t1 = "" + f2.modifyTime;
            String t2 = "" + f1.modifyTime;
            return t1.compareTo(t2);
          } else {
            throw new ClassCastException("不能转换为 RecordBean 类型");
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * The address comes from the configured device type and the port is fixed at 9528; both are
   * ignored when a service already exists.
   */
  private void startService() {
    int deviceType = ModuleConfig.get_DeviceType(mContext);
    String ip = Config_DeviceType.getAddressByType(deviceType);
    int port = 9528;
    startService_v2(ip, port);
  }

  /**
   * Acts only when no service exists, so repeated calls reuse one connection; if construction
   * throws, the field stays null and callers check for that.
   */
  private void startService_v2(String ip, int port) {
    try {
      if (mBaseSocketService == null) {
        initSocketMgr();
        if (mBaseSocketService != null) {
          mBaseSocketService.startService(ip, port, mSocketListener_v2);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initSocketMgr() {
    try {
      if (mBaseSocketService == null) {
        mBaseSocketService = new SocketService_V2(mContext);;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Nulling the field after stopping lets the next startService build a fresh service.
   */
  private void stopService_v2() {
    try {
      if (mBaseSocketService != null) {
        mBaseSocketService.stopService();
        mBaseSocketService = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  SocketListener mSocketListener_v2 = new SocketListener() {

    @Override
    public void onConnected() {

      Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onConnected() _v2 !!>>>>>>>>>>>>>>");

    }

    @Override
    public void onReceivedData(boolean success, RequestParam_V2 reqParam_V2, byte[] data) {
      Log.d("onReceivedData", "<<<<<<<<<<<<<<<<<<onReceivedData  _v2>>>>>>>>>>>>>>success:");
    }

    @Override
    public void onDisconnect() {
      Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onDisconnect() _v2 !!>>>>>>>>>>>>>>");
      // handle disconnect
      stopService_v2();
      handle_onDisconnect();
    }
  };

  /**
   * On the view's thread, ends the panel's refresh or load-more state, hides the dialog and shows
   * the connection tip as a toast.
   */
  private void handle_onDisconnect() {
    getRoot().post(new Runnable() {
      @Override
      public void run() {
        mBaseListPanel.onRequest_Stop();
        showLoading(false, "");
        String valueByKey = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
        showReqErrorDialog(valueByKey);
      }
    });
  }

  /**
   * Dir and the page size PFMax go into every directory command; Page counts pages already
   * received and advances only on a successful reply.
   */
  int Dir = 0;
  int Page = 0;
  int PFMax = 25;
  Bitmap bitmap;

  /**
   * Builds a directory command for the given page with PFMax entries and hands it to the service
   * with a wait time of 100. The reply lands in onFinish, which parses thumbnails only on success
   * and clears the loading state either way.
   */
  private void doRequest_remote(int page) {
    try {
      startService();
      if (mBaseSocketService == null) {
        // startService leaves the field null if building the service threw; nothing is requested
        // then.
        return;
      }
      showLoading(true, LangHelp.getValueByKey(mContext, 0, LangKey_Com.loadingTips));
      RequestParam_V2 requestParam_V2 = new RequestParam_V2();
      requestParam_V2.reqCmd = CmdParser.genCmd_getPhotoDir(112, Dir, page, PFMax);
      requestParam_V2.waitTime = 100;
      Request_V2 request_V2 = new Request_V2();
      request_V2.mReqParam = requestParam_V2;
      request_V2.mReqCallback = null;
      ReqDirRunnable reqDirRunnable = new ReqDirRunnable(null, null, requestParam_V2.reqCmd, 0, new ServiceListener() {
        @Override
        public void onFinish(String cmd, boolean success, byte[] data) {
          Log.d("onFinish", ">>>>>>>>>onFinish>>>>>>>>" + success);
          List<DataParser_Page.SmallImg> list = null;
          if (success) {
            list = DataParser_Page.parserData(data);
          }
          // 将小图单独保存成文件，并新建一个 新纪录RecordBean
          handle_getPhotoDir(success, list);
          handle_onFinish_request();
        }

        @Override
        public void onReqError() {
          String err = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
          showReqErrorDialog(err);
        }

        @Override
        public void onFinish_file(String cmd, boolean success, String localPath) {
        }

      });
      reqDirRunnable.setWaitTime(100);
      request_V2.mBaseRunnable = reqDirRunnable;
      mBaseSocketService.doRequest(request_V2);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void cleanTempData_small() {
    String tempPath = ModuleConfig.getTempPath(mContext);
    FileUtil.delFile(new File(tempPath));
  }

  /**
   * Turns each parsed thumbnail into a bitmap file and a RecordBean, then decides whether paging
   * is finished. One reusable bitmap of DataParser_Page.width by height is filled per thumbnail
   * and saved before the next one overwrites it.
   */
  private void handle_getPhotoDir(boolean success, List<DataParser_Page.SmallImg> list) {
    try {
      final List<RecordBean> listData = new ArrayList<>();

      if (bitmap == null) {
        bitmap = Bitmap.createBitmap(DataParser_Page.width, DataParser_Page.height, Bitmap.Config.ARGB_8888);
      }
      if (success && list != null) {
        // Page advances once per successful reply, before the items are processed, so the next
        // page request moves on even if some names are skipped.
        Page++;
        for (DataParser_Page.SmallImg smallImg : list) {

          String cacheDirPath = ModuleConfig.getTempPath(mContext);

          FileUtil.createDir(cacheDirPath);
          String name_remote = smallImg.name.trim();
          // The uid is an MD5 of the trimmed remote name, so the same remote file gets the same
          // uid on every refresh, unlike its random folder.
          String uid = MD5Util.getMD5String(name_remote, MD5Util.yanma1);

          // 根据小图创建一个新的记录

          String cacheDirPath_md5 = cacheDirPath + File.separator + UIDUtil.getUUID();

          // The path uses the untrimmed name, while name_remote is trimmed.
          String filePath = cacheDirPath_md5 + File.separator + smallImg.name;
          // Names that resolve outside the new subfolder, for example through '..' parts, are
          // logged and skipped before any folder or file is created.
          if (!isInsideDir(new File(cacheDirPath_md5), new File(filePath))) {
            Log.e("onFinish", ">>>>>>>>>onResult_getPhotoDir invalid name>>>>>>>> name_remote:" + name_remote);
            continue;
          }
          FileUtil.createDir(cacheDirPath_md5);

          // The stride equals the bitmap width, so pixes is read row by row as width times height
          // ARGB values.
          bitmap.setPixels(smallImg.pixes, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

          FileUtil.saveBitmap(bitmap, filePath);

          // 新建一个RecordBean 对象
          RecordBean fileObj = new RecordBean();
          fileObj.isRemoteFile = true;
          fileObj.fileType = RecordBean.TYPE_IMG;
          fileObj.name_remote = name_remote;
          fileObj.uId = uid;
          // Both times are the local time of parsing, not the device's file times.
          fileObj.captureTime = "" + System.currentTimeMillis();
          fileObj.modifyTime = "" + System.currentTimeMillis();
          fileObj.imgPath_small = filePath;

          Log.d("onFinish", ">>>>>>>>>onResult_getPhotoDir >>>>>>>> name_remote:" + name_remote + "&uId:" + uid);

          listData.add(fileObj);
        }
      }
      // A short page ends paging: with PFMax 25, a reply of 25 items keeps loading on, while 24
      // sets noMoreData; a failure or a missing list sets it too.
      if (!success || list == null || list.size() < PFMax) {
        Log.e("onFinish", ">>>>>>>>>onResult_getPhotoDir noMoreData>>>>>>>> success:" + success);
        noMoreData = true;
      }
      // Rows are added on the view's thread, and only when at least one thumbnail was saved.
      if (listData.size() > 0) {
        getRoot().post(new Runnable() {
          @Override
          public void run() {
            mBaseListPanel.addData(listData);
          }
        });
      }
      if (!success) {
        String err = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
        showReqErrorDialog(err);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Appending the separator to the canonical folder stops a sibling such as 'abc2' from matching
   * folder 'abc'. getCanonicalPath resolves '..' and may throw IOException, which ends the whole
   * handle_getPhotoDir loop in its catch.
   */
  private static boolean isInsideDir(File dir, File file) throws IOException {
    String base = dir.getCanonicalPath() + File.separator;
    return file.getCanonicalPath().startsWith(base);
  }

  private void showReqErrorDialog(String msg) {
    final String msg_1 = msg;
    getRoot().post(new Runnable() {
      @Override
      public void run() {
        ToastUtil.showShortMsg(mContext, msg_1);
      }
    });
  }

  /**
   * Downloads one file into a new UUID path under the temp folder. On success the remote name is
   * read back from the command. JPG names go through Handle_getPhotoFile; if that succeeds, the
   * record is looked up by uid in the temp folder's RecordTable and opened. Other names go to
   * Handle_getVideoFile. The finally block always clears the loading state.
   */
  private void downLoadFile(int clickId, String fileName_remote) {
    RequestParam_V2 requestParam_V2 = new RequestParam_V2();
    requestParam_V2.reqCmd = CmdParser.genCmd_getPhotoFile(clickId, fileName_remote);
    requestParam_V2.waitTime = 100;
    String tempPath = ModuleConfig.getTempPath(mContext);
    String get_path = tempPath + File.separator + UIDUtil.getUUID();
    Request_V2 request_V2 = new Request_V2();
    request_V2.mReqParam = requestParam_V2;
    request_V2.mReqCallback = null;
    request_V2.mBaseRunnable = new ReqFileRunnable(null, null, requestParam_V2.reqCmd, get_path, new ServiceListener() {
      @Override
      public void onFinish(String cmd, boolean success, byte[] data) {

      }

      @Override
      public void onReqError() {
      }

      @Override
      public void onFinish_file(String cmd, boolean success, String localPath) {
        Log.w("onFinish", ">>>>>>>>>onFinish>>>>>>>>" + success);
        try {
          if (success == false) {
            String err = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
            showReqErrorDialog(err);
          } else {
            String fileName_remote = CmdParser.parserCmd_getPhotoFile(cmd).trim();
            if (fileName_remote.trim().endsWith(RecordHelper.Suffix_JPG)) {
              byte[] data = FileUtil.readFileToBytes(localPath);
              int deviceType = ModuleConfig.get_DeviceType(mContext);
              Handle_getPhotoFile mHandle_getPhotoFile = new Handle_getPhotoFile(mContext, null, deviceType, false);
              boolean success_handle = mHandle_getPhotoFile.handle_getPhotoFile(cmd, success, data);
              if (success_handle) {
                String uId = mHandle_getPhotoFile.getFileUID_remote();
                RecordTable recordTable = new RecordTable(ModuleConfig.getTempPath(mContext));
                RecordBean recordBeanNew = recordTable.queryRecord(uId);
                openRecord(recordBeanNew);
              }
            } else {
              int deviceType = ModuleConfig.get_DeviceType(mContext);
              Handle_getVideoFile mHandle_getVideoFile = new Handle_getVideoFile(mContext, deviceType, true);
              mHandle_getVideoFile.handle_getVideoFile(cmd, success, localPath);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          handle_onFinish_request();
        }
      }
    });

    String fileName = fileName_remote;
    int type_ = RecordHelper.checkFileType(fileName);
    // Videos get a wait time of 2000 instead of 100.
    if (type_ == RecordBean.TYPE_VIDEO) {
      request_V2.mBaseRunnable.setWaitTime(2000);
    }
    // Unlike the page request, this does not start the service; without one, the disconnect
    // handling runs instead.
    if (mBaseSocketService != null) {
      showLoading(true, "");
      mBaseSocketService.doRequest(request_V2);
    } else {
      handle_onDisconnect();
    }
  }

  /**
   * On the view's thread, hides the dialog, redraws the grid and ends the panel's loading state.
   */
  private void handle_onFinish_request() {
    getRoot().post(new Runnable() {
      @Override
      public void run() {
        showLoading(false, "...");
        mBaseListPanel.notifyDataChange();
        mBaseListPanel.onRequest_Stop();
      }
    });
  }

  /**
   * Only image records open the viewer; a null or non-image record does nothing.
   */
  private void openRecord(RecordBean recordBeanNew) {
    getRoot().post(new Runnable() {
      @Override
      public void run() {
        RecordBean fileObj = recordBeanNew;
        // 直接打开远程文件
        if (fileObj != null && fileObj.fileType == RecordBean.TYPE_IMG) {
          // 打开图片
          Intent intent = new Intent(mContext, FileBrowserActy.class);
          intent.putExtra("RecordBean", recordBeanNew);
          intent.setFlags(0);
          mContext.startActivity(intent);
        }

      }
    });
  }
  
  
  /**
   * Progress counters for downLoad_Bat; downloadCount counts only successful files, so a run with
   * failures ends below downloadCount_all.
   */
  int downloadCount_all = 0;
  int downloadCount = 0;

  
  public static int DL_type_cover = 110;
  public static int DL_type_new = 112;
  
  /**
   * Queues one command per item, with the given type such as DL_type_cover or DL_type_new, in a
   * single batch request. The listener handles each finished file, and an empty command marks the
   * end of the batch. An empty list sets both counters to 0 and sends nothing.
   */
  public void downLoad_Bat(List<RecordBean> list, int type) {
    List<String> cmds = new ArrayList<>();
    for (RecordBean fileObj : list) {
      String cmd = CmdParser.genCmd_getPhotoFile(type, fileObj.name_remote);
      cmds.add(cmd);
      Log.d("onFinish", ">>>>>>>>>need reqFileRunnable file>>>>>>>>" + fileObj.name_remote);
    }
    downloadCount_all = cmds.size();
    downloadCount = 0;
    if (cmds.size() > 0) {
      showLoading(true, LangHelp.getValueByKey(mContext, 0, LangKey_Com.loadingTips));
      RequestParam_V2 requestParam_V2 = new RequestParam_V2();
      Request_V2 request_V2 = new Request_V2();
      ReqFileRunnable_bat reqFileRunnable = new ReqFileRunnable_bat(mContext);
      request_V2.mBaseRunnable = reqFileRunnable;
      request_V2.mReqParam = requestParam_V2;
      reqFileRunnable.setCmds(cmds, new ServiceListener() {

        @Override
        public void onFinish_file(String cmd_2, boolean success_2, String file) {
          Log.d("onFinish_file", ">>>>onFinish_file >>>" + cmd_2 + "_" + file);
          if (TextUtils.isEmpty(cmd_2)) {
            // 完成
            handle_onFinish_request();
          } else {
            if (success_2) {
              String fileName_remote = CmdParser.parserCmd_getPhotoFile(cmd_2).trim();
              Log.d("onFinish_file", ">>>>fileName_remote >>>" + fileName_remote);
              int deviceType = ModuleConfig.get_DeviceType(mContext);
              if (fileName_remote.endsWith(RecordHelper.Suffix_JPG)) {

                byte[] data = FileUtil.readFileToBytes(file);

                Handle_getPhotoFile mHandle_getPhotoFile = new Handle_getPhotoFile(mContext, null, deviceType, true);
                // true is passed as the success flag because only successful files reach this
                // branch.
                boolean success_handle = mHandle_getPhotoFile.handle_getPhotoFile(cmd_2, true, data);
                Log.d("onFinish_file", ">>>>success_handle >>>" + success_handle);
              } else {
                Handle_getVideoFile mHandle_getVideoFile = new Handle_getVideoFile(mContext, deviceType, true);
                mHandle_getVideoFile.handle_getVideoFile(cmd_2, success_2, file);
              }

              // Progress shows as done/total, for example 3/10 after the third successful file.
              downloadCount++;
              // 更新进度
              showLoading(true, downloadCount + "/" + downloadCount_all);
            }
          }
        }

        @Override
        public void onFinish(String cmd, boolean success, byte[] data) {

        }

        @Override
        public void onReqError() {
        }
      });
      // 放进请求队列
      if (mBaseSocketService != null) {
        mBaseSocketService.doRequest(request_V2);
      } else {
        handle_onDisconnect();
      }
    }
  }


}
