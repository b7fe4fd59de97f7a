/*
 * Turns locally stored records into the shared folder-list model and back again. getFolderData
 * reads every record under the module's local path through RecordTable and copies each one into a
 * FolderBean, keeping the whole record as JSON in extData. handle_onItemClick parses that JSON
 * back into a RecordBean and passes it to RecordHelper. deleteFolderData removes a record's folder
 * by its uId.
 */
package com.mitezo.uti320v.record;

import android.content.Context;

import com.google.gson.Gson;
import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.uti320v.bean.RecordBean;
import com.mitezo.uti320v.config.ModuleConfig;

import java.util.ArrayList;
import java.util.List;

public class RecordHelper_4Out {

    public static List<FolderBean> getFolderData(Context act) {
        List<FolderBean> result = new ArrayList<>();
        String rootPath = ModuleConfig.getLocalPath(act);
        RecordTable recordTable = new RecordTable(rootPath);
        List<RecordBean> recordList = recordTable.queryRecordList("");

        for (RecordBean recordBean : recordList) {
            // Set before the bean is serialized into extData below, so the stored JSON marks the
            // record as local.
            recordBean.isRemoteFile = false;

            FolderBean folderBean = new FolderBean();
            folderBean.id = recordBean.id;
            folderBean.uId = recordBean.uId;
            folderBean.name = recordBean.name;
            folderBean.name_remote = recordBean.name_remote;
            folderBean.fileType = recordBean.fileType;
            folderBean.deviceType = recordBean.deviceType;
            folderBean.imgPath_small = recordBean.imgPath_small;
            // For video records, queryRecord has already replaced imgPath_Raw with the video path,
            // so imgPath_big then points at the video file.
            folderBean.imgPath_big = recordBean.imgPath_Raw;
            folderBean.videoPath = recordBean.videoPath;
            folderBean.extData = new Gson().toJson(recordBean);
            folderBean.modifyTime = recordBean.modifyTime;
            folderBean.captureTime = recordBean.captureTime;

            result.add(folderBean);

            // This check runs after the add, which still works because the list holds the same
            // FolderBean reference.
            if (".avi".equals(recordBean.sufFIX)) {
                folderBean.hideFileType = true;//avi文件隐藏文件类型标识
            }
        }

        return result;
    }

    public static void handle_onItemClick(Context act, FolderBean folderBean) {
        try {
            // extData holds the JSON that getFolderData wrote; a parse failure or any exception
            // from the handler is caught and only logged.
            RecordBean bean = new Gson().fromJson(folderBean.extData, RecordBean.class);
            RecordHelper.handle_onItemClick(act, bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteFolderData(Context act, FolderBean bean) {
        String rootPath = ModuleConfig.getLocalPath(act);
        RecordTable recordTable = new RecordTable(rootPath);
        // uId is the name of the record folder, so the whole folder and every file in it is
        // removed.
        recordTable.deleteRecord(act, bean.uId);
    }
}
