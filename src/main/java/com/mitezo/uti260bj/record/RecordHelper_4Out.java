/*
 * Exposes locally stored records as generic FolderBean entries and maps folder actions back onto
 * them. getFolderData reads every record through RecordTable and copies the shared fields. It also
 * keeps the whole record as JSON in extData. handle_onItemClick parses that JSON back into a
 * RecordBean and passes it on. deleteFolderData removes the record folder named by uId.
 */
package com.mitezo.uti260bj.record;

import android.content.Context;

import com.google.gson.Gson;
import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.uti260bj.bean.RecordBean;
import com.mitezo.uti260bj.config.ModuleConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * record 对外提供的 folder 数据
 */
public class RecordHelper_4Out {

    // -----------封装对folder的操作-----------------------
    // RecordBean 转换为 FolderBean，原始数据以 json 存在 extData 中
    public static List<FolderBean> getFolderData(Context context) {
        List<FolderBean> list = new ArrayList();
        String mRootDir = ModuleConfig.getLocalPath(context);

        RecordTable recordTable = new RecordTable(mRootDir);
        List<RecordBean> listTemp = recordTable.queryRecordList("");
        for (RecordBean recordBean : listTemp) {
            // Set before serialization so the JSON stored in extData marks the record as local.
            recordBean.isRemoteFile = false;
            FolderBean folderBean = new FolderBean();
            folderBean.id = recordBean.id;
            folderBean.uId = recordBean.uId;
            folderBean.name = recordBean.name;
            folderBean.name_remote = recordBean.name_remote;
            folderBean.fileType = recordBean.fileType;
            folderBean.deviceType = recordBean.deviceType;
            folderBean.imgPath_small = recordBean.imgPath_small;
            // For video records RecordTable has already pointed imgPath_Raw at the video file, so
            // the big image path is the video path too.
            folderBean.imgPath_big = recordBean.imgPath_Raw;
            folderBean.videoPath = recordBean.videoPath;
            folderBean.extData = new Gson().toJson(recordBean);
            folderBean.modifyTime = recordBean.modifyTime;
            folderBean.captureTime = recordBean.captureTime;
            list.add(folderBean);
            
            //3 avi 视频不显示文件类型
            if (".avi".equals(recordBean.sufFIX)) {
                folderBean.hideFileType = true;
            }

        }
        return list;
    }

    // 从 extData 还原 RecordBean 后处理点击
    public static void handle_onItemClick(Context context, FolderBean folderBean) {

        try {
            // A parse or handler failure is printed and swallowed, so bad extData makes the click
            // do nothing.
            RecordBean recordBean = new Gson().fromJson(folderBean.extData, RecordBean.class);

            RecordHelper.handle_onItemClick(context, recordBean);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteFolderData(Context context, FolderBean folderBean) {
        String mRootDir = ModuleConfig.getLocalPath(context);

        RecordTable recordTable = new RecordTable(mRootDir);
        recordTable.deleteRecord(context, folderBean.uId);
    }
}
