/*
 * Turns every locally stored record into a FolderBean for a generic folder list, copying the
 * display fields and packing the whole record as Gson JSON into extData. A click on a list item
 * decodes that JSON back into a RecordBean and passes it to RecordHelper. Deleting an item removes
 * the record folder whose name equals the bean's uId.
 */
package com.mitezo.uti165bj.record;

import android.content.Context;

import com.google.gson.Gson;
import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.uti165bj.bean.RecordBean;
import com.mitezo.uti165bj.config.ModuleConfig;

import java.util.ArrayList;
import java.util.List;

public class RecordHelper_4Out {

	public static List<FolderBean> getFolderData(Context context) 
	{
		List<FolderBean> tempFolderList = new ArrayList<FolderBean>();
		List<RecordBean> recordList = new RecordTable(ModuleConfig.getLocalPath(context)).queryRecordList("");
		for (RecordBean currRecord : recordList) 
		{
			// Set before serializing, so the JSON kept in extData marks the record as local.
			currRecord.isRemoteFile = false;
			FolderBean bean = new FolderBean();
			bean.id = currRecord.id;
			bean.uId = currRecord.uId;
			bean.name = currRecord.name;
			bean.name_remote = currRecord.name_remote;
			
			bean.fileType = currRecord.fileType;
			bean.deviceType = currRecord.deviceType;
			bean.imgPath_small = currRecord.imgPath_small;
			// For video records queryRecord has already set imgPath_Raw to the video file path, so
			// the big image path points at the video.
			bean.imgPath_big = currRecord.imgPath_Raw;
			bean.videoPath = currRecord.videoPath;
			// handle_onItemClick decodes this JSON, so any RecordBean field needed later must
			// survive this Gson round trip.
			bean.extData = new Gson().toJson(currRecord);
			bean.modifyTime = currRecord.modifyTime;
	    	bean.captureTime = currRecord.captureTime;
			tempFolderList.add(bean);
			// The bean is already in the list, but it is the same object, so setting the flag here
			// still reaches the list.
			if (".avi".equals(currRecord.sufFIX))
			{
				bean.hideFileType = true;
			}
		}
		return tempFolderList;
	}
	
	public static void handle_onItemClick(Context context, FolderBean innerBean) 
	{
		RecordBean recordBean;
		// Both a JSON parse failure and any exception from RecordHelper are only printed, so a bad
		// item click does nothing visible.
		try {
			recordBean = new Gson().fromJson(innerBean.extData, RecordBean.class);
			RecordHelper.handle_onItemClick(context, recordBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void deleteFolderData(Context context, FolderBean innerBean) {
		new RecordTable(ModuleConfig.getLocalPath(context)).deleteRecord(context, innerBean.uId);
	}
}
