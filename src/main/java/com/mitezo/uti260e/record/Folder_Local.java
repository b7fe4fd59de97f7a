/*
 * Loads the records stored under a local folder and shows them, newest first, in a GridPanel grid,
 * with selection calls forwarded straight to that panel. doRequest sets the root path and starts a
 * load. A load, or the panel's pull-to-refresh, reads the record table on a background thread,
 * marks every bean as local and sorts it. The result is then posted back to the UI thread, which
 * replaces the shared datas list and hands it to the panel.
 */
package com.mitezo.uti260e.record;

import android.content.Context;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260e.bean.RecordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Folder_Local extends BaseWidget {
    /**
     * Built in initView. Every selection method below only forwards to it; the wrapped ones log
     * any exception and return false or null instead of throwing.
     */
    GridPanel mGridPanel;

    String recordRootPath;
    /**
     * The list the panel displays. It is changed only inside the runnable posted by loadData, so
     * it is only touched on the UI thread, and setData receives this same list object on every
     * load.
     */
    List<RecordBean> datas = new ArrayList<>();

    public boolean isSelectMode() {
        try {
            return mGridPanel.isSelectMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setSelectMode(boolean bSelectMode) {
        try {
            mGridPanel.setSelectMode(bSelectMode);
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

    public Folder_Local(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        // A tap is handed to RecordHelper and pull-to-refresh reloads the folder. The next-page
        // request does nothing, because a load already returns every record at once.
        mGridPanel = new GridPanel(mContext, null, new GridPanel.MyCallback() {
            @Override
            public void onItemClick(RecordBean fileObj) {
                RecordHelper.handle_onItemClick(mContext, fileObj);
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

    @Override
    protected void updateTheme() {

    }

    /**
     * Sets the folder before loading. Until this runs, recordRootPath is null, and that null is
     * what doRefresh or a pull-to-refresh would hand to RecordTable.
     */
    public void doRequest(String recordRootPath) {
        this.recordRootPath = recordRootPath;
        loadData();
    }

    /**
     * The table read and the sort run off the UI thread. Only the posted runnable touches datas
     * and mGridPanel, which is why the results are handed across with getRoot().post.
     */
    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<RecordBean> datas_temp = null;
                try {
                    datas_temp = getFileData();
                    for (RecordBean bean : datas_temp) {
                        bean.isRemoteFile = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Running in finally means the UI is always updated, even when the query or
                    // the loop throws. In that case result is null, the previous list is kept, and
                    // setData and onRequest_Stop still run, so the panel's refresh indicator
                    // stops.
                    final List<RecordBean> result = datas_temp;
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
        // This local datas shadows the field. The query result is sorted in place and returned,
        // and the field is only filled later on the UI thread.
        List<RecordBean> datas = new RecordTable(recordRootPath).queryRecordList("");
        sortFileList(datas);
        return datas;
    }

    /**
     * Sorts in place, newest first, by comparing the string form of modifyTime with p2 and p1
     * swapped. For example, "1700" sorts before "1699". A non-RecordBean element throws
     * ClassCastException, which the catch logs, leaving the list unsorted or partly sorted.
     */
    private static void sortFileList(List<RecordBean> ps) {
        try {
            Collections.sort(ps, new Comparator() {
                public int compare(Object object1, Object object2) {
                    if (object1 instanceof RecordBean && object2 instanceof RecordBean) {
                        RecordBean p1 = (RecordBean) object1;
                        RecordBean p2 = (RecordBean) object2;
                        return (p2.modifyTime + "").compareTo(p1.modifyTime + "");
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
