/*
 * Loads records from a RecordTable at recordRootPath on a background thread, sorts them by
 * descending modifyTime text, marks them local, and hands them to the GridPanel built in initView.
 * doRequest sets the path and loads; doRefresh and the panel's refresh callback reload with the
 * current path. The selection methods forward to the panel, and most of them catch exceptions and
 * return false or null.
 */
package com.mitezo.uti165bj.record;

import android.content.Context;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti165bj.bean.RecordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 本地缓存
 */

public class Folder_Local extends BaseWidget {
    GridPanel mGridPanel;
    /**
     * The one list instance given to the panel. It is only cleared and refilled inside the posted
     * UI-thread runnable.
     */
    List<RecordBean> datas = new ArrayList<>();
    String recordRootPath;//待查询的 记录路径

    public Folder_Local(Context context) {
        super(context);
    }

    /**
     * Returns false when the panel call throws.
     */
    public boolean isSelectMode(){
        boolean result=false;
        try {
            result= mGridPanel.isSelectMode();
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
    public void setSelectMode(boolean isSelectMode){
        try {
            mGridPanel.setSelectMode(isSelectMode);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public List<RecordBean> getSelectedList(){
        List<RecordBean> result=null;
        try {
            result= mGridPanel.getSelectedList();
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public void setAllSelect(){
        // Unlike the other forwarding methods, exceptions here reach the caller.
        mGridPanel.setAllSelected();
        mGridPanel.notifyDataChange();
    }
    public void cleanSelectStatus(){
        try {
            mGridPanel.cleanSelectStatus();
            mGridPanel.notifyDataChange();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean checkAllSelected(){//是否“全部选中”
        boolean result=false;
        try {
            result= mGridPanel.checkAllSelected();
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public void doRefresh() {
        // Reloads with whatever path doRequest set last.
        loadData();
    }

    public void doRequest(String path) {
        recordRootPath = path;
        loadData();
    }

    //加载数据
    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<RecordBean> list = null;
                try {
                    list = getFileData();
                    // Every record is marked local whatever the table stored.
                    for (RecordBean record : list) {
                        record.isRemoteFile = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally, so the panel gets its data and the stop signal even after a
                    // failure. datas is cleared and refilled in place on the UI thread; if
                    // getFileData throws, the old contents stay.
                    final List<RecordBean> result = list;
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null) {
                                datas.clear();
                                datas.addAll(result);
                            }
                            mGridPanel.setData(datas);
                            mGridPanel.onRequest_Stop();
                        }
                    });
                }
            }
        }).start();
    }

    private List<RecordBean> getFileData() {
        String select = "";
        RecordTable table = new RecordTable(recordRootPath);
        List<RecordBean> data = table.queryRecordList(select);
        sortFileList(data);
        return data;
    }

    @Override
    protected View initView() {
        mGridPanel = new GridPanel(mContext, null, new GridPanel.MyCallback() {
            @Override
            public void onItemClick(RecordBean record) {
                RecordHelper.handle_onItemClick(mContext, record);
            }

            @Override
            public void onRequest_Next() {

            }

            @Override
            public void onRequest_Refresh() {
                loadData();

            }
        });
        return mGridPanel.getRoot();
    }

    /**
     * Compares modifyTime as text with r2 before r1, so the order is descending. For example, 1700
     * and 1600 sort with 1700 first. A failing sort is only printed and the list keeps its current
     * order.
     */
    private static void sortFileList(List<RecordBean> fileDtoList) {
        try {
            Collections.sort(fileDtoList, new Comparator() {
                @Override
                public int compare(Object f1, Object f2) {
                    if (!(f1 instanceof RecordBean) || !(f2 instanceof RecordBean)) {
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }
                    RecordBean r1 = (RecordBean) f1;
                    RecordBean r2 = (RecordBean) f2;
                    // 根据文件时间对进行排序
                    return ("" + r2.modifyTime).compareTo("" + r1.modifyTime);// 降序
                }
            });
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    @Override
    protected void updateTheme() {

    }
}
