/*
 * Shows the records stored under a local root path in a grid and lets the host switch and read
 * multi-selection. doRequest sets the root path, and doRefresh or the panel's pull-to-refresh
 * reuse it. Each load runs on a new thread that queries a RecordTable for that path, orders the
 * records by modifyTime newest first and marks them local, then posts the list to the UI thread,
 * where datas is refilled and handed to the GridPanel.
 */
package com.mitezo.uti384h.record;

import android.content.Context;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti384h.bean.RecordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 本地文件夹
 */
public class Folder_Local extends BaseWidget {

    /**
     * Created in initView; most selection wrappers below catch any exception, so calls made before
     * it exists return false or null instead of throwing.
     */
    GridPanel mGridPanel;
    String recordRootPath;
    /**
     * Backing list given to the panel; it is changed only inside the runnable posted to the UI
     * thread, never from the loader thread.
     */
    List<RecordBean> datas = new ArrayList<RecordBean>();

    public Folder_Local(Context context) {
        super(context);
    }

    @Override
    protected View initView() {

        mGridPanel = new GridPanel(mContext, null, new GridPanel.MyCallback() {
            @Override
            public void onItemClick(RecordBean mItem) {
                RecordHelper.handle_onItemClick(mContext, mItem);
            }

            @Override
            public void onRequest_Refresh() {
                loadData();
            }

            // Left empty because each load returns the whole table at once, so there is no next
            // page to fetch.
            @Override
            public void onRequest_Next() {

            }
        });

        View root = mGridPanel.getRoot();

        return root;
    }

    @Override
    protected void updateTheme() {
    }

    public boolean isSelectMode() {
        try {
            return mGridPanel.isSelectMode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void setSelectMode(boolean toSelect) {
        try {
            mGridPanel.setSelectMode(toSelect);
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

    public void doRefresh() {

        loadData();
    }

    /**
     * Stores the root path that every later doRefresh and pull-to-refresh reuse, then loads from
     * it.
     */
    public void doRequest(String recordRootPath) {

        this.recordRootPath = recordRootPath;

        loadData();
    }

    private void loadData() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                List<RecordBean> dataNew = null;
                try {

                    dataNew = getFileData();

                    // If getFileData returns null, this loop throws, the catch logs it and result
                    // stays null, so the panel is given the previous datas again.
                    for (RecordBean dto : dataNew) {
                        dto.isRemoteFile = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs in finally so the panel's refresh indicator stops even when the
                    // query or sort throws. If the load failed, datas keeps the previous load;
                    // datas is only refilled on the UI thread.
                    final List<RecordBean> result = dataNew;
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
        List<RecordBean> dataList = null;

        RecordTable mRecordTable = new RecordTable(recordRootPath);
        dataList = mRecordTable.queryRecordList("");
        sortFileList(dataList);

        return dataList;
    }

    /**
     * 按修改时间倒序排序
     */
    private static void sortFileList(List<RecordBean> dataList) {
        try {

            Collections.sort(dataList, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    if (!(lhs instanceof RecordBean) || !(rhs instanceof RecordBean)) {
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }

                    RecordBean pdto1 = (RecordBean) lhs;
                    RecordBean pdto2 = (RecordBean) rhs;

                    // Timestamps are compared as text with time2 first, so the order is
                    // descending; this matches numeric order only for strings of equal length,
                    // e.g. "1700" before "1650", while "999" sorts ahead of "1000", and a null
                    // modifyTime becomes "null".
                    String time1 = "" + pdto1.modifyTime;
                    String time2 = "" + pdto2.modifyTime;
                    return (time2).compareTo(time1);
                }
            });

        } catch (Exception e) {
            // A failed comparison is logged and swallowed here, so getFileData still returns the
            // list.
            e.printStackTrace();
        }
    }

}
