/*
 * Shows locally stored records in a GridPanel, read from a RecordTable at a root path. Selection
 * calls are passed on to the grid, and most of them catch and print any exception. Loading runs on
 * a background thread, marks each record as local, and posts the result back to the grid on the UI
 * thread. Records are sorted in descending order by the text form of their modifyTime.
 */
package com.mitezo.uti320v.record;

import android.content.Context;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti320v.bean.RecordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Folder_Local extends BaseWidget {

    GridPanel mGridPanel;
    String recordRootPath;
    /**
     * The same list instance is cleared and refilled on each load, so the grid always holds this
     * one reference.
     */
    List<RecordBean> datas = new ArrayList<>();

    public Folder_Local(Context context) {
        super(context);
    }

    /**
     * Returns false if the grid has not been built yet or throws.
     */
    public boolean isSelectMode() {
        boolean b = false;
        try {
            b = mGridPanel.isSelectMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    public void setSelectMode(boolean selectMode) {
        try {
            mGridPanel.setSelectMode(selectMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if the grid throws, so callers must handle null as well as an empty list.
     */
    public List<RecordBean> getSelectedList() {
        List<RecordBean> selectedList = null;
        try {
            List<RecordBean> allData = mGridPanel.getSelectedList();
            selectedList = allData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectedList;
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
        boolean result = false;
        try {
            result = mGridPanel.checkAllSelected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void doRefresh() {
        loadData();
    }

    /**
     * Stores the root path that later calls to doRefresh and the grid's refresh callback reload
     * from.
     */
    public void doRequest(String recordRootPath) {
        this.recordRootPath = recordRootPath;
        loadData();
    }

    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<RecordBean> fileData = null;
                try {
                    fileData = getFileData();
                    // If getFileData throws, fileData stays null and the loop is skipped, but the
                    // finally block still posts.
                    for (RecordBean bean : fileData) {
                        bean.isRemoteFile = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    final List<RecordBean> result = fileData;
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the previous contents of datas are kept. setData and
                            // onRequest_Stop still run, so the grid's refresh state always ends.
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
        RecordTable table = new RecordTable(recordRootPath);
        List<RecordBean> list = table.queryRecordList("");
        sortFileList(list);
        return list;
    }

    @Override
    protected View initView() {
        mGridPanel = new GridPanel(mContext, null, new GridPanel.MyCallback() {
            @Override
            public void onItemClick(RecordBean bean) {
                RecordHelper.handle_onItemClick(mContext, bean);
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

    private static void sortFileList(List<RecordBean> fileList) {
        try {
            Collections.sort(fileList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {

                    if (!(o1 instanceof RecordBean && o2 instanceof RecordBean)) {
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }
                    RecordBean record1 = (RecordBean) o1;
                    RecordBean record2 = (RecordBean) o2;
                    // The operands are swapped, so s1 comes from record2 and s2 from record1,
                    // which gives descending order; for example, times "200" and "100" put the
                    // "200" record first.
                    String s1 = "" + record2.modifyTime;
                    String s2 = "" + record1.modifyTime;
                    return s1.compareTo(s2);
                }
            });
        } catch (Exception e) {
            // A failing sort is only printed, and the list is returned without a guaranteed order.
            e.printStackTrace();
        }
    }
}
