/*
 * Grid widget that lists locally stored records. loadData reads a RecordTable at recordRootPath on
 * a background thread, marks each record as local, sorts the records newest first by modifyTime
 * and posts the result to the UI thread for the grid. The selection methods pass straight through
 * to the inner GridPanel. Item changes are forwarded to the callback set by setListener. doRequest
 * sets the path; doRefresh and pull-to-refresh reload from the last path set.
 */
package com.mitezo.uti260t.record;

import android.content.Context;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260t.bean.RecordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Folder_Local extends BaseWidget{
    String recordRootPath;
    GridPanel mGridPanel;
    /**
     * This one list instance is always the list handed to the grid; each load clears and refills
     * it.
     */
    List<RecordBean> datas = new ArrayList<>();
    GridPanel.MyCallback callback;
    public Folder_Local(Context context) {
        super(context);
    }
    @Override
    protected void updateTheme() {

    }
    /**
     * 获取选择模式
     */
    public boolean isSelectMode(){
        // Any exception, including a grid that is not yet created, is logged and reported as
        // false.
        try {
            return mGridPanel.isSelectMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置选择模式
     */
    public void setSelectMode(boolean isSelectMode){
        try {
            mGridPanel.setSelectMode(isSelectMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取被选择的文件
     */
    public List<RecordBean> getSelectedList(){
        try {
            // Returns null rather than an empty list when the grid call fails.
            return mGridPanel.getSelectedList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置全部选中状态
     */
    public void setAllSelect(){
        mGridPanel.setAllSelected();
        // notifyDataChange redraws the grid so the new check states show.
        mGridPanel.notifyDataChange();
    }

    /**
     * 清除选择（重置所有文件为未选择）
     */
    public void cleanSelectStatus(){
        try {
            mGridPanel.cleanSelectStatus();
            mGridPanel.notifyDataChange();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否被全部选中
     * @return true:全选状态,false:没有全选
     */
    public boolean checkAllSelected(){
        try {
            return mGridPanel.checkAllSelected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取文件列表数据并更新
     */
    public void doRefresh(){
        loadData();
    }

    public  void doRequest(String path){
        // The path is kept so that later doRefresh and pull-to-refresh calls reload the same
        // table.
        recordRootPath=path;
        loadData();
    }

    private  void loadData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<RecordBean> recordBeanList = null;
                try {
                    recordBeanList = getFileData();
                    // If the query or this loop throws, recordBeanList stays null or keeps the
                    // fetched list, and the finally block still runs.
                    for (RecordBean recordBean : recordBeanList) {
                        recordBean.isRemoteFile = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    final List<RecordBean> result = recordBeanList;
                    // Always posts to the UI thread, even after a failure, so the grid's refresh
                    // indicator is always stopped.
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            // A null result keeps the previously shown records instead of clearing
                            // them.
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
        RecordTable recordTable = new RecordTable(recordRootPath);
        List<RecordBean> recordBeans = recordTable.queryRecordList("");
        sortFileList(recordBeans);
        return recordBeans;
    }

    @Override
    protected View initView() {
        mGridPanel=new GridPanel(mContext, null, new GridPanel.MyCallback() {
            @Override
            public void onItemClick(RecordBean dataBean) {
                // Item clicks are handled by RecordHelper, not by the external callback.
                RecordHelper.handle_onItemClick(mContext,dataBean);
            }

            @Override
            public void onItemModify(RecordBean dataBean,int position) {
                // The external callback is optional, so it is null-checked before each call.
                if(null != callback){
                    callback.onItemModify(dataBean, position);
                }
            }

            @Override
            public void onRequest_Refresh() {
                // Pull-to-refresh reloads from the current recordRootPath.
                loadData();
            }

            @Override
            public void onRequest_Next() {

            }
        });

        return mGridPanel.getRoot();
    }

    //对获取的文件数据排序
    private static void sortFileList(List<RecordBean> recordBeans) {
        try {
            // Sorts in descending order by the string form of modifyTime; for example, "200" sorts
            // before "150". A failure is logged and the list is returned as it is.
            Collections.sort(recordBeans, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    RecordBean fileBean_1, fileBean_2;
                    if (o1 instanceof RecordBean && o2 instanceof RecordBean) {
                        fileBean_1 = (RecordBean) o1;
                        fileBean_2 = (RecordBean) o2;
                    } else throw new ClassCastException("不能转换为 RecordBean 类型");
                    return (fileBean_2.modifyTime + "").compareTo(fileBean_1.modifyTime + "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(GridPanel.MyCallback listener){
        this.callback=listener;

    }
}
