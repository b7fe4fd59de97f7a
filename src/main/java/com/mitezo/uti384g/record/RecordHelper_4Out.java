/*
 * Exposes the local record store as generic folder items. getFolderData turns each RecordBean from
 * queryRecordList into a FolderBean and stores the whole record as JSON in extData.
 * handle_onItemClick turns that JSON back into a RecordBean and passes it to
 * RecordHelper.handle_onItemClick. deleteFolderData removes a record by its uId.
 */
package com.mitezo.uti384g.record;

import android.content.Context;

import com.google.gson.Gson;
import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.uti384g.bean.RecordBean;
import com.mitezo.uti384g.common.ModuleConfig_384G;

import java.util.ArrayList;
import java.util.List;

public class RecordHelper_4Out
{
    public static List<FolderBean> getFolderData(Context context)
    {
        List<FolderBean> list = new ArrayList<>();
        String localPath = ModuleConfig_384G.getLocalPath(context);
        RecordTable recordTable = new RecordTable(localPath);
        List<RecordBean> all = recordTable.queryRecordList("");

        for (RecordBean recordBean : all)
        {
            // Set before serialization, so every record rebuilt from extData is marked local.
            recordBean.isRemoteFile = false;
            FolderBean folderBean = new FolderBean();
            folderBean.id = recordBean.id;
            folderBean.uId = recordBean.uId;
            folderBean.name = recordBean.name;
            folderBean.name_remote = recordBean.name_remote;
            folderBean.fileType = recordBean.fileType;
            folderBean.deviceType = recordBean.deviceType;
            folderBean.imgPath_small = recordBean.imgPath_small;
            folderBean.imgPath_big = recordBean.imgPath_Raw;
            folderBean.videoPath = recordBean.videoPath;
            folderBean.extData = new Gson().toJson(recordBean);
            folderBean.modifyTime = recordBean.modifyTime;
            folderBean.captureTime = recordBean.captureTime;

            list.add(folderBean);
        }
        return list;
    }


    public static void handle_onItemClick(Context context, FolderBean folderBean)
    {
        try
        {
            // Malformed extData throws here and is caught, so nothing opens.
            RecordBean recordBean = new Gson().fromJson(folderBean.extData, RecordBean.class);
            RecordHelper.handle_onItemClick(context, recordBean);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void deleteFolderData(Context context, FolderBean folderBean)
    {
        RecordTable recordTable = new RecordTable(ModuleConfig_384G.getLocalPath(context));
        recordTable.deleteRecord(context, folderBean.uId);
    }
}
