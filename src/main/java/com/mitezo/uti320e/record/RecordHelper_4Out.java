/*
 * Turns the local record table into FolderBean items for a folder view and maps folder actions
 * back to records. Each FolderBean carries the full RecordBean as Gson JSON in extData, which the
 * click handler decodes to reuse RecordHelper's viewer dispatch. Deletion goes through RecordTable
 * by uId.
 */
package com.mitezo.uti320e.record;

import android.content.Context;

import com.google.gson.Gson;
import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.uti320e.bean.RecordBean;
import com.mitezo.uti320e.config.ModuleConfig;

import java.util.ArrayList;
import java.util.List;

public class RecordHelper_4Out {

    //本地记录转换为文件夹显示数据
    public static List<FolderBean> getFolderData(Context context){
        List<FolderBean> folderBeanList = new ArrayList<>();
        String path = ModuleConfig.getLocalPath(context);
        RecordTable recordTable = new RecordTable(path);
        // An empty filter string is passed to load the local records.
        List<RecordBean>  recordDataList =  recordTable.queryRecordList("");//加载本地数据
        for (RecordBean recordBean:recordDataList){
            recordBean.isRemoteFile = false;
            FolderBean folderBean = new FolderBean();
            folderBean.id=recordBean.id;
            folderBean.uId=recordBean.uId;
            folderBean.name=recordBean.name;
            folderBean.name_remote=recordBean.name_remote;
            folderBean.fileType=recordBean.fileType;
            folderBean.deviceType=recordBean.deviceType;
            folderBean.imgPath_small = recordBean.imgPath_small;
            folderBean.imgPath_big = recordBean.imgPath_Raw;
            folderBean.videoPath = recordBean.videoPath;
            // Serialised after isRemoteFile is set false, so records decoded from extData are
            // marked local.
            folderBean.extData = new Gson().toJson(recordBean);
            folderBean.modifyTime = recordBean.modifyTime;
            folderBean.captureTime = recordBean.captureTime;
            folderBeanList.add(folderBean);
        }
        return folderBeanList;
    }

    //item点击   注意这里要统一转换格式
    public static void handle_onItemClick(Context context,final FolderBean folderBean){
        try{
            // A null or malformed extData ends in the catch, so no viewer opens.
            RecordBean recordBean =  new Gson().fromJson(folderBean.extData,RecordBean.class);
            RecordHelper.handle_onItemClick(context,recordBean);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 删除手机本地文件
     */
    public static void deleteFolderData(Context context,final FolderBean folderBean){
        RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(context));
        recordTable.deleteRecord(context,folderBean.uId);
    }




}
