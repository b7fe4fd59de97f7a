/*
 * Shows the recordings kept on the device in a GridPanel, loading them from a RecordTable rooted
 * at the folder given to doRequest. Each load runs getFileData on a background thread, which
 * queries the table and sorts the result, marks every bean as a local file, then posts back to the
 * view's thread to swap the contents of datas and hand them to the grid. The selection methods
 * forward to the grid; most of them swallow exceptions and return false or null, which also covers
 * calls made before initView has created mGridPanel.
 */
package com.mitezo.uti640q.record;

import android.content.Context;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti640q.bean.RecordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Folder_Local extends BaseWidget {
    /**
     * Holds the list handed to the grid; it is only cleared and refilled inside the posted
     * runnable, so it is changed on the view's thread and not on the loader thread.
     */
    List<RecordBean> datas = new ArrayList<>();
    GridPanel mGridPanel;

    /**
     * Set by doRequest and reused by doRefresh and by the grid's pull-to-refresh, so those reload
     * whatever folder was last requested.
     */
    String recordRootPath;

    public Folder_Local(Context context) {
        super(context);
    }

    /**
     * A null mGridPanel or any failure in the grid is caught here and reported as not in select
     * mode.
     */
    public boolean isSelectMode() {
        try {
            return mGridPanel.isSelectMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setSelectMode(boolean isSlectMode) {
        try {
            this.mGridPanel.setSelectMode(isSlectMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, not an empty list, when the grid is missing or throws, so callers must check
     * for null.
     */
    public List<RecordBean> getSelectedList() {
        try {
            return mGridPanel.getSelectedList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike its neighbours this has no try block, so it needs initView to have run first.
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

    public void doRefresh() {
        loadData();
    }

    public void doRequest(String recordRootPath) {
        this.recordRootPath = recordRootPath;
        loadData();

    }

    /**
     * File reading happens off the view's thread; a fresh thread is started on each call, so
     * overlapping refreshes can finish in any order and the last one to post wins.
     */
    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //刷新
                List<RecordBean> newList = null;
                try {
                    newList = getFileData();
                    for (RecordBean recordBean : newList) {
                        recordBean.isRemoteFile = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    final List<RecordBean> result = newList;
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            // When the query or sort threw, result is null and the previous datas
                            // stay, but setData and onRequest_Stop still run so the grid's refresh
                            // indicator is always ended.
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
        List<RecordBean> fileList = new RecordTable(recordRootPath).queryRecordList("");
        sortFileList(fileList);
        return fileList;
    }

    @Override
    protected View initView() {
        // onRequest_Next does nothing because one query returns the whole folder; there are no
        // further pages to fetch.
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
                //加载更多
            }
        });
        return mGridPanel.getRoot();
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * Any failure while sorting is caught and printed, and the list is returned in whatever order
     * the sort left it.
     */
    private static void sortFileList(List<RecordBean> fileList) {
        try {
            Collections.sort(fileList, new Comparator() {
                public int compare(Object arg0, Object arg1) {
                    if (!(arg0 instanceof RecordBean) || !(arg1 instanceof RecordBean)) {
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }
                    RecordBean userInfo1 = (RecordBean) arg0;
                    RecordBean userInfo2 = (RecordBean) arg1;
                    // The arguments are swapped, so the list ends up in descending order of the
                    // string form of modifyTime, compared character by character as text rather
                    // than as numbers.
                    return (userInfo2.modifyTime + "").compareTo(userInfo1.modifyTime + "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
