/*
 * Presents local records as generic FolderBean items and routes item clicks and deletions back
 * through RecordTable and RecordHelper, using the record JSON kept in each item's extData.
 */
package com.mitezo.uti260e.record;

import android.content.Context;

import com.google.gson.Gson;
import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.uti260e.bean.RecordBean;
import com.mitezo.uti260e.config.ModuleConfig;

import java.util.ArrayList;
import java.util.List;

public class RecordHelper_4Out {


    public static List<FolderBean> getFolderData(Context context) {
        List<FolderBean> folderList = new ArrayList<>();

        String path_parent = ModuleConfig.getLocalPath(context);
        RecordTable dbHelper = new RecordTable(path_parent);
        List<RecordBean> t_list = dbHelper.queryRecordList("");
        // Each record is marked local before serialization, so extData always carries isRemoteFile
        // false.
        for (RecordBean record : t_list) {
            record.isRemoteFile = false;
            FolderBean folder = new FolderBean();
            folder.id = record.id;
            folder.uId = record.uId;
            folder.name = record.name;
            folder.name_remote = record.name_remote;

            folder.fileType = record.fileType;
            folder.deviceType = record.deviceType;

            folder.imgPath_small = record.imgPath_small;
            folder.imgPath_big = record.imgPath_Raw;
            folder.videoPath = record.videoPath;
            // The full record is kept as JSON, so handle_onItemClick can rebuild it without
            // another query.
            folder.extData = new Gson().toJson(record);
            folder.modifyTime = record.modifyTime;
            folder.captureTime = record.captureTime;

            folderList.add(folder);
        }

        return folderList;
    }

    /**
     * Rebuilds the RecordBean from extData and hands it to RecordHelper; if extData is unusable,
     * the failure is caught and the click does nothing.
     */
    public static void handle_onItemClick(Context context, FolderBean folderBean) {
        try {
            RecordBean recordBean = new Gson().fromJson(folderBean.extData, RecordBean.class);
            RecordHelper.handle_onItemClick(context, recordBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteFolderData(Context context, FolderBean folderBean) {
        String path_parent = ModuleConfig.getLocalPath(context);
        RecordTable dbHelper = new RecordTable(path_parent);

        // The deletion is keyed only by the item's uId.
        dbHelper.deleteRecord(context, folderBean.uId);
    }
}
