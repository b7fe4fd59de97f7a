/*
 * Saves edited thermal-image records to the local record table and builds new records, display
 * names and composite images for them. Save actions from an edit panel either write at once or go
 * through confirmation dialogs. Each save runs on a worker thread that calls
 * updateRecordData_Local, then posts back to the panel's root view to hide its progress dialog and
 * report success. New records get a timestamped name that is made unique against the table, and
 * their uId is derived from that name. The other helpers classify files by suffix, convert between
 * names, millisecond strings and display times, copy extension data, and open the matching viewer
 * activity for a record.
 */
package com.mitezo.uti640q.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.BitmapUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.DragView;
import com.mitezo.common.widget.TouchDrawView;
import com.mitezo.uti640q.bean.Bmp_ExtInf;
import com.mitezo.uti640q.bean.RecordBean;
import com.mitezo.uti640q.config.ModuleConfig;
import com.mitezo.uti640q.language.LangHelp;
import com.mitezo.uti640q.video.VideoPlayActy;
import com.mitezo.uti640q.video.VideoPlayActy_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecordHelper
{
 /**
  * Prefix of every name built here; the suffixes below are matched with case-sensitive endsWith.
  */
 public static String Prefix_IRI = "Q_";
 public static String Prefix_VIS = "VIS_";
 public static String SUFFIX_mp4 = ".mp4";
 public static String SUFFIX_avi = ".avi";
 public static String SUFFIX_pdf = ".pdf";
 public static String Suffix_JPG = ".jpg";

 /**
  * Saves a remote record's edits locally. If the local table has no row with the same uId, the
  * save starts at once; otherwise the user is asked whether to overwrite or save as new.
  */
 public static void onSaveClick_Remote(final Activity activity, final FileEditPanel editPanel)
 {
  RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(activity));
  RecordBean mRecordBean_local = mRecordTable.queryRecord(editPanel.mRecordBean.uId);
  final Bitmap cloneBitmap = BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);//保存前先克隆图像 因为异步保存 后存并且修改图像会出现异常数据

  //保存
  if(mRecordBean_local == null)//不存在 直接保存
  {
   editPanel.showProgressDialog(true, " ");
   // Table and file writes run off the UI thread, and every panel UI call goes back through post
   // on the root view.
   new Thread(new Runnable()
   {
    @Override
    public void run()
    {
     try
     {
      // On success the progress dialog is hidden and the callback is told. A false result or an
      // exception only hides the dialog, through the finally block.
      if(updateRecordData_Local(activity, editPanel.mRecordBean, editPanel.mBmp_ExtInf, editPanel.filePath_edit_copy, cloneBitmap))
      {
       //更新SD卡里存储的记录数据
       editPanel.getRoot().post(new Runnable()
       {
        @Override
        public void run()
        {
         editPanel.showProgressDialog(false, " ");
         if(editPanel.callback != null)
          editPanel.callback.onSaved(true);
        }
       });

      }
     } catch(Exception e)
     {
      e.printStackTrace();
     } finally
     {
      // Runs whether the save succeeded, failed or threw, so the dialog is dismissed in every
      // case; on success it is hidden twice.
      editPanel.getRoot().post(new Runnable()
      {
       @Override
       public void run()
       {
        editPanel.showProgressDialog(false, " ");
       }
      });
     }
    }
   }).start();
  } else//已经存在该记录 提示覆盖
  {
   showCoverDialog(activity, editPanel);
  }

 }

 /**
  * 本地文件时的保存按钮
  *
  * @param activity
  * @param editPanel
  */
 public static void onSaveClick_Local(final Activity activity, final FileEditPanel editPanel)
 {
  //保存弹窗提示
  AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
  // Asks for confirmation first. The yes button leads to the same overwrite-or-new choice as a
  // remote save, and no saves nothing.
  mBuilder.setTitle(LangHelp.getValueByKey(activity, 0, LangKey_Com.com_dialog_Title));
  mBuilder.setMessage(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_dialog_saveTips));
  mBuilder.setPositiveButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener()
  {
   @Override
   public void onClick(DialogInterface dialog, int which)
   {
    //弹出窗口选择
    showCoverDialog(activity, editPanel);
   }
  });
  // The empty listener just lets the dialog close.
  mBuilder.setNegativeButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener()
  {
   @Override
   public void onClick(DialogInterface dialog, int which)
   {

   }
  });
  mBuilder.create().show();
 }

 /**
  * Offers to overwrite the panel's record or to save a copy as a new record. Both choices read the
  * edited image from disk on the UI thread before their worker starts.
  */
 private static void showCoverDialog(final Activity activity, final FileEditPanel editPanel)
 {
  //弹出窗口选择
  AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
  mBuilder.setTitle(LangHelp.getValueByKey(activity, 0, LangKey_Com.com_dialog_Title));
  mBuilder.setMessage(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_saveTypeTips));
  mBuilder.setPositiveButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_saveType_cover), new DialogInterface.OnClickListener()
  {
   @Override
   public void onClick(DialogInterface dialog, int which)
   {
    //覆盖
    editPanel.showProgressDialog(true, " ");
    final Bitmap cloneBitmap = BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);//保存前先克隆图像 因为异步保存 后存并且修改图像会出现异常数据
    new Thread(new Runnable()
    {
     @Override
     public void run()
     {
      try
      {
       // Overwrite keeps the same uId, so the stored row and its files are replaced with the
       // panel's current data.
       if(updateRecordData_Local(activity, editPanel.mRecordBean, editPanel.mBmp_ExtInf, editPanel.filePath_edit_copy, cloneBitmap))
       {
        editPanel.getRoot().post(new Runnable()
        {
         @Override
         public void run()
         {
          editPanel.showProgressDialog(false, " ");
          if(editPanel.callback != null)
           editPanel.callback.onSaved(true);
         }
        });
       }
      } catch(Exception e)
      {
       e.printStackTrace();
      } finally
      {
       editPanel.getRoot().post(new Runnable()
       {
        @Override
        public void run()
        {
         editPanel.showProgressDialog(false, " ");
        }
       });

      }
     }
    }).start();

   }
  });
  mBuilder.setNegativeButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_saveType_new), new DialogInterface.OnClickListener()
  {
   @Override
   public void onClick(DialogInterface dialog, int which)
   {
    //另存为新记录
    final Bitmap cloneBitmap = BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);//保存前先克隆图像 因为异步保存 后存并且修改图像会出现异常数据
    editPanel.showProgressDialog(true, " ");
    new Thread(new Runnable()
    {
     @Override
     public void run()
     {
      try
      {
       // The copy gets a fresh unique name and uId from newRecord. File type, device type and both
       // times come from the edited record, and the copy is marked local.
       final RecordBean mRecordBean = editPanel.mRecordBean;
       RecordBean mRecordBeanClone = newRecord(activity, editPanel.mRecordBean.deviceType);
       mRecordBeanClone.fileType = mRecordBean.fileType;
       mRecordBeanClone.isRemoteFile = false;
       mRecordBeanClone.deviceType = mRecordBean.deviceType;
       mRecordBeanClone.captureTime = mRecordBean.captureTime;
       mRecordBeanClone.modifyTime = mRecordBean.modifyTime;
       RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(activity));
       if(mRecordTable.saveRecord(mRecordBeanClone))//保存记录数据成功 再保存其他文件
       {
        updateRecordData_Local(activity, mRecordBeanClone, editPanel.mBmp_ExtInf, editPanel.filePath_edit_copy, cloneBitmap);
       }
      } catch(Exception e)
      {
       e.printStackTrace();
      } finally
      {
       // This branch never calls the panel callback; it only hides the progress dialog.
       editPanel.getRoot().post(new Runnable()
       {
        @Override
        public void run()
        {
         editPanel.showProgressDialog(false, " ");
        }
       });

      }
     }
    }).start();

   }
  });
  mBuilder.create().show();
 }

 /**
  * 保存各个文件
  */
 private static boolean updateRecordData_Local(Context context, RecordBean mRecordBean, Bmp_ExtInf mBmp_ExtInf, String filePath_edit_copy, Bitmap cloneBitmap)
 {
  // Writes the record row, the image copies and the serialized extension data for one record. It
  // returns true only if the last file step it tried succeeded, and any exception yields false
  // through finally.
  boolean result = false;
  try
  {
   // A missing context, record or extension data returns false and writes nothing.
   if(context == null || mRecordBean == null || mBmp_ExtInf == null)
   {
    Log.d("saveData", ">>>>>>>>>>saveData failed>>>>>>>>>>>>null");
    return result;
   }
   // Stores the modify time as epoch milliseconds in a string, the form getTime_display parses.
   mRecordBean.modifyTime = "" + System.currentTimeMillis();
   // The children's parentObj links are cleared in place, so the caller's objects lose them too.
   if(mBmp_ExtInf.dataObjList != null)//避免序列化数据时变成双向引用造成崩溃
   {
    for(DataObj item : mBmp_ExtInf.dataObjList)
    {
     if(item.childList != null)
     {
      for(DataObj temp : item.childList)
       temp.parentObj = null;
     }
    }
   }
   /** 保存记录数据 */
   RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(context));
   mRecordTable.saveRecord(mRecordBean);
   // Reloads the row by uId so the path check below compares against the stored raw image path. If
   // no row comes back, later reads of it throw and the method returns false.
   mRecordBean = mRecordTable.queryRecord(mRecordBean.uId);

   /** 保存各个文件 保存失败要做重新命名保存记录或者提示保存失败 */
   if(FileUtil.checkFileExit(filePath_edit_copy))
   {
    // Copying is skipped when the edit copy already is the stored raw image, which leaves result
    // unchanged.
    if(!filePath_edit_copy.equals(mRecordBean.imgPath_Raw))
    {
     // A failed photo save ends the save; otherwise the thumbnail save decides.
     result = mRecordTable.saveRecordPhoto(mRecordBean.uId, filePath_edit_copy);
     if (!result) return false;
     result = mRecordTable.saveRecordPhoto_thumb(mRecordBean.uId, filePath_edit_copy);
    }
   }
   if(cloneBitmap != null)
   {
    // A non-null clone replaces result, so its outcome alone decides the next step. For example, a
    // failed thumbnail followed by a saved clone still leads to the extension data being written.
    result = mRecordTable.saveRecordPhoto_Clone(mRecordBean.uId, cloneBitmap);
   }
   // Extension data is written only when an earlier step set result true. With no edit copy on
   // disk and no clone bitmap, result stays false and the JSON is not saved.
   if(result)
   {
    String json = new Gson().toJson(mBmp_ExtInf);
    result = mRecordTable.saveRecordExtData(mRecordBean.uId, json);
   }
  } catch(Exception e)
  {
   e.printStackTrace();
  } finally
  {
   return result;
  }
 }

 //region 水印相关
 public static Bitmap getWatermark(Activity activity, View series_first, View series_second, DragView temper_ll, TouchDrawView im_draw)
 {
  // Builds one bitmap of what is on screen: first the base image, then the draggable temperature
  // view merged on it, then the drawing. Returns null on any exception or when no base image is
  // found.
  try
  {
   Bitmap g_draw = null;
   if(im_draw != null)
   {
    Bitmap bm_draw = im_draw.getBitmap();//画笔
    g_draw = bm_draw;
   }
   Bitmap g_visiable = null;
   View parentView = null;
   if(LayoutUtil.checkVissiable(series_first))//可视光
   {
    Bitmap bm = BitmapUtil.getViewBitmap(series_first);
    parentView = (View) series_first.getParent();
    g_visiable = bm;
   }
   Bitmap g_iri = null;
   if(LayoutUtil.checkVissiable(series_second))//红外
   {
    // When both series views are visible, the infrared view's parent is the one used because it is
    // assigned second.
    parentView = (View) series_second.getParent();
    Bitmap bm = BitmapUtil.getViewBitmap(series_second);
    g_iri = bm;
   }
   Bitmap g_dragView = BitmapUtil.getViewBitmap(temper_ll);
   Bitmap bitmap_all = null;
   // Capturing the parent takes both series views in their layout at once. The separate bitmaps
   // are combined below only when no parent was found.
   if(parentView != null)//可视化
   {
    bitmap_all = BitmapUtil.getViewBitmap(parentView);
   } else if(g_visiable != null)//画中画 画布大小一样 不用计算
   {
    bitmap_all = g_visiable;
    if(g_iri != null)//红外
    {
     bitmap_all = BitmapUtil.mergeBitmap(g_visiable, g_iri, activity.getWindowManager());
    }
   } else if(g_iri != null)//红外
   {
    bitmap_all = g_iri;
   }
   if(bitmap_all == null)
   {
    // Shows a toast with fixed debug text before returning null.
    ToastUtil.showShortMsg(activity, "bitmap_all==null");
    return null;
   }
   //叠加拖动View
   if(g_dragView != null)
   {
    // The drag view is merged before the drawing, so the drawing is the last layer applied.
    bitmap_all = BitmapUtil.mergeBitmap(bitmap_all, g_dragView, activity.getWindowManager());
   }
   //叠加画笔
   if(g_draw != null)
   {
    bitmap_all = BitmapUtil.mergeBitmap(bitmap_all, g_draw, activity.getWindowManager());
   }
   return bitmap_all;
  } catch(Exception e)
  {
   e.printStackTrace();
  }
  return null;
 }
 //endregion

 /**
  * 根据记录生成新的记录bean
  *
  * @param mRecordBean_source
  */
 public static RecordBean cloneRecord(RecordBean mRecordBean_source)
 {
  // Copies identity, type and capture time into a new local record and keeps the source uId. File
  // paths are not copied, and modifyTime is reset to now. A null source ends in the catch, which
  // returns null.
  try
  {
   RecordBean mRecordBean = new RecordBean();
   mRecordBean.uId = mRecordBean_source.uId;
   mRecordBean.name_remote = mRecordBean_source.name_remote;
   mRecordBean.isRemoteFile = false;
   mRecordBean.deviceType = mRecordBean_source.deviceType;
   mRecordBean.fileType = mRecordBean_source.fileType;
   mRecordBean.captureTime = mRecordBean_source.captureTime;
   mRecordBean.modifyTime = System.currentTimeMillis() + "";
   return mRecordBean;
  } catch(Exception e)
  {
   e.printStackTrace();
  }
  return null;
 }

 /**
  * Builds an image record. Its display name is the first unused timestamped name, its uId is the
  * MD5 of that name computed with MD5Util.yanma1, and both times are set to now.
  */
 public static RecordBean newRecord(Context mContext, int deviceType)
 {
  RecordBean mRecordBean = new RecordBean();
  mRecordBean.name_remote = genDisplayFileName_Local(mContext, System.currentTimeMillis());
  mRecordBean.uId = "" + MD5Util.getMD5String(mRecordBean.name_remote, MD5Util.yanma1);
  mRecordBean.deviceType = deviceType;
  mRecordBean.fileType = RecordBean.TYPE_IMG;
  mRecordBean.modifyTime = System.currentTimeMillis() + "";
  mRecordBean.captureTime = System.currentTimeMillis() + "";
  return mRecordBean;
 }

 /**
  * Same as newRecord but for video, with an mp4 name and sufFIX set to ".mp4".
  */
 public static RecordBean newRecord_Video(Context mContext, int deviceType)
 {
  RecordBean mRecordBean = new RecordBean();
  mRecordBean.name_remote = genDisplayFileName_Video(mContext, System.currentTimeMillis());
  mRecordBean.uId = "" + MD5Util.getMD5String(mRecordBean.name_remote, MD5Util.yanma1);
  mRecordBean.deviceType = deviceType;
  mRecordBean.fileType = RecordBean.TYPE_VIDEO;
  mRecordBean.sufFIX = RecordHelper.SUFFIX_mp4;
  mRecordBean.modifyTime = System.currentTimeMillis() + "";
  mRecordBean.captureTime = System.currentTimeMillis() + "";
  return mRecordBean;
 }


 /**
  * Formats the time, strips the dashes and colons, and joins the date and time with no separator
  * after "Q_". A time of 9:05:07 becomes "090507". genFileName_Number then adds "_n.mp4". Returns
  * an empty string on error.
  */
 public static String genDisplayFileName_Video(Context mContext, long date)
 {
  try
  {
   SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
   String[] timearry = format.format(new Date(date)).split(" ");
   timearry[1] = timearry[1].replace(":", "");
   String fileName = Prefix_IRI + timearry[0].replace("-", "") + timearry[1];
   return genFileName_Number(mContext, fileName, SUFFIX_mp4);
  } catch(Exception e)
  {
   e.printStackTrace();
  }
  return "";
 }

 /**
  * Same as the video version but with the ".jpg" suffix.
  */
 public static String genDisplayFileName_Local(Context mContext, long date)
 {
  try
  {
   SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
   String[] timearry = format.format(new Date(date)).split(" ");
   timearry[1] = timearry[1].replace(":", "");
   String fileName = Prefix_IRI + timearry[0].replace("-", "") + timearry[1];
   return genFileName_Number(mContext, fileName, Suffix_JPG);
  } catch(Exception e)
  {
   e.printStackTrace();
  }
  return "";
 }

 /**
  * Tries counters 0 to 999, such as "Q_<date><time>_0.jpg" and then "_1.jpg". It returns the first
  * name whose RecordTable.genRecordId has no row, and an empty string when all 1000 are taken.
  * Each try opens a new RecordTable.
  */
 private static String genFileName_Number(Context mContext, String fileName, String suffixName)
 {
  String filePath_vir = "";
  for(int i = 0; i < 1000; i++)//最多生成1000个
  {
   filePath_vir = fileName + "_" + i + suffixName;
   RecordBean mRecordBean = new RecordTable(ModuleConfig.getLocalPath(mContext)).queryRecord(RecordTable.genRecordId(filePath_vir));
   if(mRecordBean == null)
   {
    return filePath_vir;
   }
  }
  return "";
 }


 /**
  * 根据文件名称识别文件类型
  *
  * @param fileName
  */
 public static int checkFileType(String fileName)
 {
  // Classifies by case-sensitive suffix only. Any other suffix, or a null name caught as an
  // exception, gives -1.
  try
  {
   if(fileName.endsWith(Suffix_JPG))
    return RecordBean.TYPE_IMG;
   else if(fileName.endsWith(SUFFIX_mp4))
    return RecordBean.TYPE_VIDEO;
   else if(fileName.endsWith(SUFFIX_avi))
    return RecordBean.TYPE_VIDEO;
  } catch(Exception e)
  {
   e.printStackTrace();
  }
  return -1;
 }

 public static String getPrefix_End(String fileName)
 {
  try
  {
   // Returns the matched suffix itself, or an empty string for any other name or for null.
   if(fileName.endsWith(Suffix_JPG))
    return Suffix_JPG;
   else if(fileName.endsWith(SUFFIX_mp4))
    return SUFFIX_mp4;
   else if(fileName.endsWith(SUFFIX_avi))
    return SUFFIX_avi;
  } catch(Exception e)
  {
   e.printStackTrace();
  }
  return "";
 }

 /**
  * 文件名转时间
  */
 public static long parserFileNameToTime(String fileName)
 {
  try
  {
   // Expects underscore-separated fields with "yyyyMMdd" in the second and "HHmmss" in the third,
   // rebuilt as "yyyy-MM-dd HH:mm:ss". A missing or short field, or a failed parse, returns the
   // current time instead.
   String[] array = fileName.split("_");
   String date = array[1];
   String time = array[2];
   String time_temp = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8) + " " + time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
   Log.d("xxx", ">>>>>>>>>>>parserFileNameToTime>>>>>>>>" + time_temp);
   //time
   SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
   Date date_time = format.parse(time_temp);
   return date_time.getTime();
  } catch(Exception e)
  {
   e.printStackTrace();
  }
  return System.currentTimeMillis();
 }

 public static String getTime_display(String time)
 {
  try
  {
   // Takes epoch milliseconds as a decimal string, as stored in modifyTime and captureTime. A null
   // or non-numeric value returns an empty string.
   long time_l = Long.parseLong(time);
   SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
   String timestr = format.format(new Date(time_l));
   return timestr;
  } catch(Exception e)
  {
   e.printStackTrace();
  }
  return "";
 }

 /**
  * Gray and temperature arrays are set through setters using the source width and height. The
  * DataObj tree is rebuilt field by field two levels deep. The visible bitmap, draw paths and
  * report info are shared references, compareBeanList starts empty, and copied children get no
  * parentObj.
  */
 public static Bmp_ExtInf cloneBmp_ExtInf(Bmp_ExtInf mBmp_ExtInf)//clone
 {
  try
  {
   Bmp_ExtInf mBmp_ExtInf_1 = new Bmp_ExtInf();
   mBmp_ExtInf_1.bmp_visible = mBmp_ExtInf.bmp_visible;
   mBmp_ExtInf_1.uMessageData = mBmp_ExtInf.uMessageData;
   mBmp_ExtInf_1.uEmissivity = mBmp_ExtInf.uEmissivity;
   mBmp_ExtInf_1.index_colorPlane = mBmp_ExtInf.index_colorPlane;
   mBmp_ExtInf_1.mColorScaleState.dimmingMode = mBmp_ExtInf.mColorScaleState.dimmingMode;
   mBmp_ExtInf_1.mColorScaleState.scaleSelect = mBmp_ExtInf.mColorScaleState.scaleSelect;
   mBmp_ExtInf_1.mColorScaleState.temp_range_max = mBmp_ExtInf.mColorScaleState.temp_range_max;
   mBmp_ExtInf_1.mColorScaleState.temp_range_min = mBmp_ExtInf.mColorScaleState.temp_range_min;
   mBmp_ExtInf_1.setGrayData(mBmp_ExtInf.getWIDTH(), mBmp_ExtInf.getHIGHT(), mBmp_ExtInf.plat_byte);
   mBmp_ExtInf_1.setKeyTemper(mBmp_ExtInf.MaxTemper, mBmp_ExtInf.MinTemper, mBmp_ExtInf.CenterTemper);
   mBmp_ExtInf_1.setTempData(mBmp_ExtInf.getWIDTH(), mBmp_ExtInf.getHIGHT(), mBmp_ExtInf.plat_temper);
   mBmp_ExtInf_1.setDisplaySize(mBmp_ExtInf.WIDTH_screen, mBmp_ExtInf.HIGHT_screen);
   mBmp_ExtInf_1.mColorScaleState.scaleSelect = mBmp_ExtInf.mColorScaleState.scaleSelect;
   mBmp_ExtInf_1.mColorScaleState.scaleUpValueText = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
   mBmp_ExtInf_1.mColorScaleState.scaleDownValueText = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
   mBmp_ExtInf_1.uCreatedTime = mBmp_ExtInf.uCreatedTime;
   mBmp_ExtInf_1.dataObjList = new ArrayList<>();
   mBmp_ExtInf_1.compareBeanList = new ArrayList<>();
   if(mBmp_ExtInf.dataObjList != null)
   {
    for(DataObj mDataObj_1 : mBmp_ExtInf.dataObjList)
    {
     DataObj mDataObj_2 = new DataObj();
     mDataObj_2.name = mDataObj_1.name;
     mDataObj_2.type = mDataObj_1.type;
     mDataObj_2.right = mDataObj_1.right;
     mDataObj_2.left = mDataObj_1.left;
     mDataObj_2.bottom = mDataObj_1.bottom;
     mDataObj_2.top = mDataObj_1.top;
     mDataObj_2.isParent = mDataObj_1.isParent;
     mDataObj_2.isFixedSize = mDataObj_1.isFixedSize;
     mDataObj_2.maxTemp = mDataObj_1.maxTemp;
     mDataObj_2.minTemp = mDataObj_1.minTemp;
     mDataObj_2.averageTemp = mDataObj_1.averageTemp;
     if(mDataObj_1.childList != null)
     {
      for(DataObj mDataObj_3 : mDataObj_1.childList)
      {
       DataObj mDataObj_4 = new DataObj();
       mDataObj_4.name = mDataObj_3.name;
       mDataObj_4.type = mDataObj_3.type;
       mDataObj_4.right = mDataObj_3.right;
       mDataObj_4.left = mDataObj_3.left;
       mDataObj_4.bottom = mDataObj_3.bottom;
       mDataObj_4.top = mDataObj_3.top;
       mDataObj_4.isParent = mDataObj_3.isParent;
       mDataObj_4.isFixedSize = mDataObj_3.isFixedSize;
       mDataObj_4.maxTemp = mDataObj_3.maxTemp;
       mDataObj_4.minTemp = mDataObj_3.minTemp;
       mDataObj_4.averageTemp = mDataObj_3.averageTemp;
       // Adds to the new object's childList, which must already exist after construction;
       // otherwise the exception makes the whole copy return null.
       mDataObj_2.childList.add(mDataObj_4);
      }
     }
     mBmp_ExtInf_1.dataObjList.add(mDataObj_2);
    }
   }
   if(mBmp_ExtInf.drawPathList != null)
   {
    mBmp_ExtInf_1.drawPathList = mBmp_ExtInf.drawPathList;
   }
   //TODO drawPathList  需要clone
   mBmp_ExtInf_1.mReportInfo = mBmp_ExtInf.mReportInfo;
   return mBmp_ExtInf_1;
  } catch(Exception e)
  {
   e.printStackTrace();
  }
  return null;
 }


 /**
  * Opens images in FileBrowserActy. A video opens in VideoPlayActy when its videoPath ends in
  * ".mp4", and in VideoPlayActy_2 otherwise, including ".avi", an unknown or a null path. The
  * record is passed as the "RecordBean" extra, and other file types open nothing.
  */
 public static void handle_onItemClick(Context context, RecordBean mRecordBean)
 {
  try
  {
   if(mRecordBean.fileType == RecordBean.TYPE_IMG)
   {
    Intent intent = new Intent(context, FileBrowserActy.class);
    intent.putExtra("RecordBean", mRecordBean);
    intent.setFlags(0);
    context.startActivity(intent);
   } else if(mRecordBean.fileType == RecordBean.TYPE_VIDEO)
   {
    String preFix = RecordHelper.getPrefix_End(mRecordBean.videoPath);
    if(preFix.endsWith(RecordHelper.SUFFIX_mp4))
    {
     Intent intent = new Intent(context, VideoPlayActy.class);
     intent.putExtra("RecordBean", mRecordBean);
     intent.setFlags(0);
     context.startActivity(intent);
    } else
    {
     Intent intent = new Intent(context, VideoPlayActy_2.class);
     intent.putExtra("RecordBean", mRecordBean);
     intent.setFlags(0);
     context.startActivity(intent);
    }
   }
  } catch(Exception e)
  {
   e.printStackTrace();
  }
 }
}
