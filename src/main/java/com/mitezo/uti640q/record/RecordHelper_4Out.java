/*
 * Bridges the local record table to a generic folder list. getFolderData turns each stored record
 * into a FolderBean and embeds the whole record as JSON in extData. handle_onItemClick parses that
 * JSON back into a RecordBean and opens it through RecordHelper, and deleteFolderData removes a
 * record by uId.
 */
package com.mitezo.uti640q.record;

import android.content.Context;

import com.google.gson.Gson;
import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.uti640q.bean.RecordBean;
import com.mitezo.uti640q.config.ModuleConfig;

import java.util.ArrayList;
import java.util.List;

public class RecordHelper_4Out
{


 public static List<FolderBean> getFolderData(Context context)
 {
  List<FolderBean> dataList = new ArrayList<FolderBean>();
  RecordTable mRecordTable_local = new RecordTable(ModuleConfig.getLocalPath(context));
  List<RecordBean> recordBeanList_local = mRecordTable_local.queryRecordList("");
  for(RecordBean mRecordBean : recordBeanList_local)
  {
   // Set before serialization below, so the embedded JSON also marks the record local.
   mRecordBean.isRemoteFile = false;

   FolderBean mFolderBean = new FolderBean();
   mFolderBean.id = mRecordBean.id;
   mFolderBean.uId = mRecordBean.uId;
   mFolderBean.name = mRecordBean.name;
   mFolderBean.name_remote = mRecordBean.name_remote;
   mFolderBean.fileType = mRecordBean.fileType;
   mFolderBean.deviceType = mRecordBean.deviceType;
   mFolderBean.imgPath_small = mRecordBean.imgPath_small;
   mFolderBean.imgPath_big = mRecordBean.imgPath_Raw;
   mFolderBean.videoPath = mRecordBean.videoPath;
   // extData carries the full record, and handle_onItemClick rebuilds the record only from this
   // field.
   mFolderBean.extData = new Gson().toJson(mRecordBean);
   mFolderBean.modifyTime = mRecordBean.modifyTime;
   mFolderBean.captureTime = mRecordBean.captureTime;


   dataList.add(mFolderBean);
   /**是否显示本控件的参数*/
   mFolderBean.hideFileType = true;
  }
  return dataList;
 }



 /**
  * 文件夹模块文件点击事件处理
  *
  * @param context
  * @param mFolderBean
  */
 public static void handle_onItemClick(Context context, FolderBean mFolderBean)
 {
  try
  {
   // Malformed extData is caught here, so the click does nothing.
   RecordBean mRecordBean_remote = new Gson().fromJson(mFolderBean.extData, RecordBean.class);
   RecordHelper.handle_onItemClick(context,mRecordBean_remote);
  } catch(Exception e)
  {
   e.printStackTrace();
  }
 }

 /**
  * 删除文件
  *
  * @param context
  * @param mFolderBean
  */
 public static void deleteFolderData(final Context context, final FolderBean mFolderBean)
 {
  RecordTable mRecordTable_local = new RecordTable(ModuleConfig.getLocalPath(context));
  mRecordTable_local.deleteRecord(context, mFolderBean.uId);
 }


}
