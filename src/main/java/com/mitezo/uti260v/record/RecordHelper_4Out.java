/*
 * Turns the local record table into FolderBean rows for a shared folder list, and maps them back
 * again. Each bean keeps its source RecordBean as JSON in extData, so a click can rebuild the
 * record and hand it to RecordHelper. Deletion goes through RecordTable by uId. Each call opens a
 * new RecordTable at ModuleConfig's local path.
 */
package com.mitezo.uti260v.record;

import android.content.Context;

import com.google.gson.Gson;
import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.config.ModuleConfig;

import java.util.ArrayList;
import java.util.List;

public class RecordHelper_4Out {

    public static List<FolderBean> getFolderData(Context context) {
        List<FolderBean> folderBeans = new ArrayList<>();
        String recordDir = ModuleConfig.getLocalPath(context);
        RecordTable rd = new RecordTable(recordDir);
        List<RecordBean> rcs = rd.queryRecordList("");
        FolderBean folder;
        for (RecordBean rc : rcs) {
            // Set before the JSON copy is made, so the record rebuilt on click is also marked
            // local.
            rc.isRemoteFile = false;

            folder = new FolderBean();
            folder.id = rc.id;
            folder.uId = rc.uId;

            folder.name = rc.name;
            folder.name_remote = rc.name_remote;

            folder.fileType = rc.fileType;
            folder.deviceType = rc.deviceType;
            folder.imgPath_small = rc.imgPath_small;
            folder.imgPath_big = rc.imgPath_Raw;

            folder.videoPath = rc.videoPath;

            folder.extData = new Gson().toJson(rc);

            folder.modifyTime = rc.modifyTime;
            folder.captureTime = rc.captureTime;

            folderBeans.add(folder);

            // This runs after the add, but the list holds the same object, so the flag still shows
            // in the list. The suffix must match exactly, including case.
            if (".avi".equals(rc.sufFIX)) {
                // 视频为 avi 的，特殊处理一下
                folder.hideFileType = true;
            }
        }


        return folderBeans;
    }


    public static void handle_onItemClick(Context context, FolderBean bean) {
        try {
            // A bad or missing extData makes the parse throw. The error is printed and the click
            // does nothing.
            RecordBean rc = new Gson().fromJson(bean.extData, RecordBean.class);
            RecordHelper.handle_onItemClick(context, rc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteFolderData(Context context, FolderBean cur_FolderData) {
        String recordDir = ModuleConfig.getLocalPath(context);
        RecordTable rd = new RecordTable(recordDir);
        rd.deleteRecord(context, cur_FolderData.uId);

    }
}
