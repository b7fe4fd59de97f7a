/*
 * Lists the records of a local record table in a GridPanel, with the newest first by modifyTime.
 * doRequest sets the table's root path and loads it, and doRefresh and the panel's pull-to-refresh
 * reload from that same path. Each load reads the table on a new thread, marks every record as
 * local, and posts the result to the UI thread, where it replaces the shared datas list that is
 * handed to the panel. The selection methods pass straight to the panel. All but setAllSelect
 * catch exceptions and return false or null instead.
 */
package com.mitezo.uti260v.record;

import android.content.Context;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260v.bean.RecordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Folder_Local extends BaseWidget {


    /**
     * This is set only by doRequest. doRefresh and pull-to-refresh reuse whatever path is here.
     */
    String recordRootPath;

    GridPanel mGridPanel;


    public Folder_Local(Context context) {
        super(context);
    }

    //============================================

    public boolean isSelectMode() {
        try {
            return mGridPanel.isSelectMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setSelectMode(boolean isSelectMode) {
        try {
            mGridPanel.setSelectMode(isSelectMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<RecordBean> getSelectedList() {
        try {
            return mGridPanel.getSelectedList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the other selection methods, this has no try block, so a null panel or other failure
     * reaches the caller.
     */
    public void setAllSelect() {
        mGridPanel.setAllSelected();
        mGridPanel.notifyDataChange();
    }

    public void cleanSelectStatus() {
        try {
            mGridPanel.cleanSelectStatus();
            mGridPanel.notifyDataChange();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean checkAllSelected() {
        try {
            return mGridPanel.checkAllSelected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    //----------------------------------------

    public void doRefresh() {
        loadData();
    }

    public void doRequest(String recordRootPath) {
        this.recordRootPath = recordRootPath;
        loadData();
    }

    /**
     * This list is only changed inside the runnable posted to the UI thread. The same instance is
     * given to setData on every load.
     */
    List<RecordBean> datas = new ArrayList<>();

    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<RecordBean> lastGroupFileList = null;
                try {
                    lastGroupFileList = getFileData();
                    // If getFileData throws, datas keeps its previous contents, and those are what
                    // get shown.
                    // A null result keeps them too.
                    for (RecordBean bean : lastGroupFileList) {
                        // Records from this table are marked as local.
                        bean.isRemoteFile = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    final List<RecordBean> result = lastGroupFileList;
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null) {
                                datas.clear();
                                datas.addAll(result);
                            }
                            // The panel is updated and told to stop its refresh state even when
                            // the load failed. A failed pull-to-refresh then ends, and the old
                            // data stays on screen.
                            mGridPanel.setData(datas);
                            mGridPanel.onRequest_Stop();
                        }
                    });
                }
            }
        }).start();
    }

    private List<RecordBean> getFileData() {
        RecordTable table = new RecordTable(recordRootPath);

        List<RecordBean> beanList = table.queryRecordList("");
        sortFileList(beanList);
        return beanList;
    }

    @Override
    protected void updateTheme() {
    }

    ;

    @Override
    protected View initView() {
        // A tap opens the record through RecordHelper, and pull-to-refresh reloads the data.
        // Requests for a next page do nothing, so the whole table is loaded at once.
        mGridPanel = new GridPanel(mContext, null, new GridPanel.MyCallback() {
            @Override
            public void onItemClick(RecordBean recordBean) {
                RecordHelper.handle_onItemClick(mContext, recordBean);
            }

            @Override
            public void onRequest_Refresh() {
                loadData();
            }

            @Override
            public void onRequest_Next() {
            }
        });
        return mGridPanel.getRoot();
    }

    private static void sortFileList(List<RecordBean> lastGroupFileList) {
        try {
            // 创建一个 Comparator 来指定排序的顺序
            Comparator<Object> comparator = new Comparator<Object>() {
                @Override
                public int compare(Object obj1, Object obj2) {
                    if (obj1 instanceof RecordBean && obj2 instanceof RecordBean) {
                        RecordBean i1 = (RecordBean) obj1;
                        RecordBean i2 = (RecordBean) obj2;
                        // Values are compared by their decimal text, with the arguments swapped so
                        // the order is descending. For example, with modifyTime 1700 and 1500,
                        // "1500".compareTo("1700") is negative, so 1700 is placed first.
                        return (i2.modifyTime + "").compareTo(i1.modifyTime + ""); // 按修改时间降序
                    } else {
                        // This exception, and any other from sorting, is caught below and printed.
                        // getFileData still returns the list.
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }
                }
            };
            // 使用 Collections.sort() 方法进行排序
            Collections.sort(lastGroupFileList, comparator);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
