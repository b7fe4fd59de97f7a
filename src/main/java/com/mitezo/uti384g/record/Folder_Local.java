/*
 * Lists the records stored under one folder path in a GridPanel and exposes the grid's selection
 * state. doRequest sets the path and loads; doRefresh and refresh requests from the grid reload
 * from the same path. Loading reads and sorts a RecordTable on a background thread, then posts the
 * result to the UI thread, where it replaces datas and is handed to the grid. Selection calls go
 * straight to the grid, and most of them catch and log any exception.
 */
package com.mitezo.uti384g.record;

import android.content.Context;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti384g.bean.RecordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Folder_Local extends BaseWidget {
    GridPanel mGridPanel;
    /**
     * Changed only on the UI thread, inside loadData's posted runnable; the grid receives this
     * same list instance.
     */
    List<RecordBean> datas = new ArrayList<>();
    /**
     * Null until doRequest is called; doRefresh and grid refreshes reuse it.
     */
    String recordRootPath;

    public Folder_Local(Context context) {
        super(context);
    }

    public boolean isSelectMode() {
        try {
            return mGridPanel.isSelectMode();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setSelectMode(boolean b) {
        try {
            mGridPanel.setSelectMode(b);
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
        // Returns null when the grid call throws, so callers get null rather than an empty list.
        return null;
    }

    public void setAllSelect() {
        // Unlike the other delegates, this one does not catch, so an exception reaches the caller.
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
            return false;
        }
    }

    //外部方法
    public void doRefresh() {
        loadData();
    }

    public void doRequest(String folderPath) {
        this.recordRootPath = folderPath;
        loadData();
    }

    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<RecordBean> list = null;
                try {
                    list = getFileData();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs even when getFileData throws. In that case result is null and
                    // datas keeps its previous contents, but the grid is still given the data and
                    // told the request stopped, so its loading state ends.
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
        RecordTable mRecordTable = new RecordTable(recordRootPath);
        List<RecordBean> list = mRecordTable.queryRecordList("");
        // Sorting happens here on the worker thread, so the UI only receives a finished list.
        sortFileList(list);
        return list;
    }

    @Override
    protected View initView() {
        mGridPanel = new GridPanel(mContext, null, new GridPanel.MyCallback() {
            @Override
            public void onItemClick(RecordBean bean) {
                RecordHelper.handle_onItemClick(
                        mContext,
                        bean);
            }

            @Override
            public void onRequest_Refresh() {
                loadData();
            }

            // Nothing is loaded for a next page, because loadData always reads the whole table.
            @Override
            public void onRequest_Next() {

            }
        });
        return mGridPanel.getRoot();
    }

    @Override
    protected void updateTheme() {
    }

    //按时间倒序
    private static void sortFileList(List<RecordBean> files) {
        try {
            // Compares the string forms of modifyTime with f2 first, which gives descending
            // character-by-character order, so a time of 9 sorts ahead of 10. A non-RecordBean
            // element or a null list makes the sort throw; the exception is logged and the list
            // stays as it was.
            Collections.sort(files, new Comparator() {
                public int compare(Object o1, Object o2) {
                    if (o1 instanceof RecordBean && o2 instanceof RecordBean) {
                        RecordBean f1 = (RecordBean) o1;
                        RecordBean f2 = (RecordBean) o2;
                        String time1 = "" + f2.modifyTime;
                        String time2 = "" + f1.modifyTime;
                        return time1.compareTo(time2);
                    } else {
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
