/*
 * Gathers the locally stored folder entries of every supported device family into one list ordered
 * newest first. getFileData asks each package's RecordHelper_4Out.getFolderData for its beans and
 * appends them in a fixed package order. It then sorts the merged list in place with sortFileList.
 * Nothing is cached, so each call rebuilds the list from scratch.
 */
package com.mitezo.device.old.folder;

import android.content.Context;

import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.uti260v.record.RecordHelper_4Out;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocalDataHelper {



    public static List<FolderBean> getFileData(Context context) {
        List<FolderBean> globalList = new ArrayList<>();

        List<FolderBean> folderData = RecordHelper_4Out.getFolderData(context);
        List<FolderBean> folderDataUti320v = com.mitezo.uti320v.record.RecordHelper_4Out.getFolderData(context);
        List<FolderBean> folderDataUti260e = com.mitezo.uti260e.record.RecordHelper_4Out.getFolderData(context);
        List<FolderBean> folderDataUti320e = com.mitezo.uti320e.record.RecordHelper_4Out.getFolderData(context);
        List<FolderBean> folderDataUti384h = com.mitezo.uti384h.record.RecordHelper_4Out.getFolderData(context);
        List<FolderBean> folderDataUti384g = com.mitezo.uti384g.record.RecordHelper_4Out.getFolderData(context);
        List<FolderBean> folderDataUti640q = com.mitezo.uti640q.record.RecordHelper_4Out.getFolderData(context);
        List<FolderBean> folderDataUti260t = com.mitezo.uti260t.record.RecordHelper_4Out.getFolderData(context);
        List<FolderBean> folderDataUti165bj = com.mitezo.uti165bj.record.RecordHelper_4Out.getFolderData(context);
        List<FolderBean> folderDataUti260bj = com.mitezo.uti260bj.record.RecordHelper_4Out.getFolderData(context);


        // Each helper must return a non-null list, because addAll on null throws
        // NullPointerException and getFileData does not catch it. This append order also decides
        // the order of beans with equal modifyTime, since Collections.sort is stable.
        globalList.addAll(folderData);
        globalList.addAll(folderDataUti320v);
        globalList.addAll(folderDataUti260e);
        globalList.addAll(folderDataUti320e);
        globalList.addAll(folderDataUti384h);
        globalList.addAll(folderDataUti384g);
        globalList.addAll(folderDataUti640q);
        globalList.addAll(folderDataUti260t);
        globalList.addAll(folderDataUti165bj);
        globalList.addAll(folderDataUti260bj);


        //日期排序进行排序
        sortFileList(globalList);


        return globalList;
    }



    //排序
    private static void sortFileList(List<FolderBean> list) {
        try {
            // Compares the string forms of modifyTime with the arguments swapped, which gives
            // descending order: for example, modifyTime 200 sorts ahead of 100. Any exception from
            // sorting, including the ClassCastException below, is printed and swallowed, so
            // getFileData still returns the list.
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    int result = 0;
                    if (o1 instanceof FolderBean && o2 instanceof FolderBean) {
                        FolderBean o1_bean_charge = (FolderBean) o1;
                        FolderBean o2_bean_charge = (FolderBean) o2;
                        //降序(递减)
                        result = (o2_bean_charge.modifyTime + "").compareTo(o1_bean_charge.modifyTime + "");
                    } else {
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }
                    return result;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
