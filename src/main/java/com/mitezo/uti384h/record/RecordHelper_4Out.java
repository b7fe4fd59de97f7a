/*
 * Turns the records stored on the device into FolderBean entries for code outside this package,
 * and handles a click or delete on such an entry. Each call builds a fresh RecordTable on
 * ModuleConfig.getLocalPath(context), so no state is kept between calls. The whole RecordBean
 * travels inside extData as JSON, which lets handle_onItemClick rebuild it without reading the
 * disk again.
 */
package com.mitezo.uti384h.record;

import android.content.Context;

import com.google.gson.Gson;
import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.config.ModuleConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 提供给  外部 类使用的 API
 */
public class RecordHelper_4Out {


    // #region 查询部分

    /**
     * 获取记录列表
     *
     * @param context
     * @return
     */
    public static List<FolderBean> getFolderData(Context context) {
        List<FolderBean> newList = new ArrayList<>();

        String dir = ModuleConfig.getLocalPath(context);
        RecordTable recordTable = new RecordTable(dir);

        // The argument is ignored by RecordTable, so this is every local record, newest modifyTime
        // first, and the returned list keeps that order.
        List<RecordBean> oldList = recordTable.queryRecordList("");

        for (RecordBean item : oldList) {
            // Set before serialization so the JSON in extData also marks the record as local.
            item.isRemoteFile = false;

            FolderBean bean = new FolderBean();

            //TODO: id 与 uId 的关系
            bean.id = item.id;
            bean.uId = item.uId;
            bean.name = item.name;
            bean.name_remote = item.name_remote;
            bean.fileType=item.fileType;
            bean.deviceType = item.deviceType;
            bean.imgPath_small = item.imgPath_small;
            // imgPath_Raw holds the video path for video records, so imgPath_big may point to a
            // video file.
            bean.imgPath_big = item.imgPath_Raw;
            bean.videoPath = item.videoPath;
            bean.extData = new Gson().toJson(item);
            bean.modifyTime = item.modifyTime;
            bean.captureTime = item.captureTime;

            newList.add(bean);
        }

        return newList;
    }


    public static void handle_onItemClick(Context context, FolderBean bean) {
        try {
            // Any parse failure or exception from the handler is only printed; the click then does
            // nothing.
            RecordBean recordBean = new Gson().fromJson(bean.extData, RecordBean.class);

            RecordHelper.handle_onItemClick(context, recordBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteFolderData(Context context, FolderBean bean) {
        String rootDir = ModuleConfig.getLocalPath(context);
        RecordTable recordTable = new RecordTable(rootDir);
        // uId is the record's folder name, so the whole folder with all its files is removed.
        recordTable.deleteRecord(context, bean.uId);
    }

    // #endregion


}
