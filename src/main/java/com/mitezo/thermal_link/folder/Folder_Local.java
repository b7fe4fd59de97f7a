/*
 * Shows the local records of the supported camera models in one grid, merged and sorted newest
 * first, and sends each deletion to the helper for the model that owns the record. loadData
 * gathers records from ten per-model RecordHelper_4Out classes on a worker thread. It then posts
 * to the root view, so the copy into datas and the hand-off to GridPanel run on the UI thread. The
 * datas list is passed by reference to GridPanel and on to GridAdapter, so all three read the same
 * list. Selection calls are forwarded to GridPanel, and deleteSelectData acts on that selection
 * but does not reload the grid itself.
 */
package com.mitezo.thermal_link.folder;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.thermal_link.MainHelper;
import com.mitezo.uti260v.record.RecordHelper_4Out;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Folder_Local extends BaseWidget {
    /**
     * Assigned only in initView. Most wrappers below catch any exception from it and return false
     * or null as defaults.
     */
    GridPanel mGridPanel;
    /**
     * GridPanel.setData receives this same list object, so clearing and refilling it here changes
     * what the adapter shows. The list is reused, not replaced, on each load.
     */
    List<FolderBean> datas = new ArrayList<>();


    /**
     * Returns false when the panel call throws.
     */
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

    /**
     * Returns the adapter's live selection list, not a copy, or null if the call throws.
     * deleteSelectData iterates this list directly.
     */
    public List<FolderBean> getSelectedList() {
        try {
            return mGridPanel.getSelectedList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Marks every item, then redraws. Unlike the neighbouring wrappers it has no try/catch, so
     * exceptions from the panel reach the caller.
     */
    public void setAllSelect() {
        mGridPanel.setAllSelected();
        mGridPanel.notifyDataChange();
    }

    /**
     * Clears the checked flags and the selection list, then redraws so the visible checkboxes
     * update too.
     */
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

    public Folder_Local(Context mContext) {
        super(mContext);
    }

    /**
     * doRefresh and doRequest both perform the same full reload of every model's records.
     */
    public void doRefresh() {
        loadData();
    }


    public void doRequest() {
        loadData();
    }


    private void loadData() {
        // File scanning runs off the UI thread, and only the final step is posted back to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<FolderBean> list = null;
                try {
                    list = getFileData();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    final List<FolderBean> result = list;
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null) {
                                // Clearing and refilling in place keeps the list shared with
                                // GridPanel and GridAdapter instead of handing them a new object.
                                datas.clear();
                                datas.addAll(result);
                            }
                            // setData also makes GridAdapter clear its selection, so a reload
                            // drops any checked items.
                            mGridPanel.setData(datas);
                            mGridPanel.onRequest_Stop();
                        }
                    });
                }

            }
        }).start();
    }

    /**
     * Appends each model's records in a fixed order, then sorts. The final order depends on
     * modifyTime, and because Collections.sort is stable, equal times keep this concatenation
     * order. If any helper throws, the whole call throws and loadData keeps the old data.
     */
    private List<FolderBean> getFileData() {
        List<FolderBean> list = new ArrayList<>();

        List<FolderBean> list_260v = RecordHelper_4Out.getFolderData(mContext);
        List<FolderBean> list_320v = com.mitezo.uti320v.record.RecordHelper_4Out.getFolderData(mContext);
        List<FolderBean> list_260e = com.mitezo.uti260e.record.RecordHelper_4Out.getFolderData(mContext);
        List<FolderBean> list_320e = com.mitezo.uti320e.record.RecordHelper_4Out.getFolderData(mContext);
        List<FolderBean> list_384h = com.mitezo.uti384h.record.RecordHelper_4Out.getFolderData(mContext);
        List<FolderBean> list_384g = com.mitezo.uti384g.record.RecordHelper_4Out.getFolderData(mContext);
        List<FolderBean> list_q640 = com.mitezo.uti640q.record.RecordHelper_4Out.getFolderData(mContext);
        List<FolderBean> list_260t = com.mitezo.uti260t.record.RecordHelper_4Out.getFolderData(mContext);
        List<FolderBean> list_165bj = com.mitezo.uti165bj.record.RecordHelper_4Out.getFolderData(mContext);
        List<FolderBean> list_260bj = com.mitezo.uti260bj.record.RecordHelper_4Out.getFolderData(mContext);

        list.addAll(list_260v);
        list.addAll(list_320v);
        list.addAll(list_260e);
        list.addAll(list_320e);
        list.addAll(list_384h);
        list.addAll(list_384g);
        list.addAll(list_q640);
        list.addAll(list_260t);
        list.addAll(list_165bj);
        list.addAll(list_260bj);

        sortFileList(list);
        return list;
    }

    /**
     * Picks the per-model helper from bean.deviceType and lets that helper do the deletion. For
     * example, deviceType 110 matches the uti384h branch, and 104 and 105 both go to uti384g. If
     * any helper throws, the loop stops and later selected items are not processed; the exception
     * is only logged. A null selection is caught the same way.
     */
    public void deleteSelectData() {
        try {
            List<FolderBean> list_del = getSelectedList();
            for (FolderBean bean : list_del) {
                Log.d("xx", ">>>>>>>>>>>>>deleteSelectData " + bean.deviceType + "\n" + bean.imgPath_big);
                if (bean.deviceType == 107 || bean.deviceType == 107001) {
                    RecordHelper_4Out.deleteFolderData(mContext, bean);
                } else if (bean.deviceType == 106 || bean.deviceType == 106001) {
                    com.mitezo.uti320v.record.RecordHelper_4Out.deleteFolderData(mContext, bean);
                } else if (bean.deviceType == 101 || bean.deviceType == 101001) {
                    com.mitezo.uti320e.record.RecordHelper_4Out.deleteFolderData(mContext, bean);
                } else if (bean.deviceType == 102 || bean.deviceType == 102001 || 110 == bean.deviceType) {
                    com.mitezo.uti384h.record.RecordHelper_4Out.deleteFolderData(mContext, bean);
                } else if (bean.deviceType == 104 || bean.deviceType == 105) {
                    com.mitezo.uti384g.record.RecordHelper_4Out.deleteFolderData(mContext, bean);
                } else if (bean.deviceType == 103 || bean.deviceType == 103001) {
                    com.mitezo.uti260e.record.RecordHelper_4Out.deleteFolderData(mContext, bean);
                } else if (bean.deviceType == 108) {
                    com.mitezo.uti640q.record.RecordHelper_4Out.deleteFolderData(mContext, bean);
                } else if (bean.deviceType == 109 || bean.deviceType == 109001) {
                    com.mitezo.uti260t.record.RecordHelper_4Out.deleteFolderData(mContext, bean);
                } else if (bean.deviceType == 112 || bean.deviceType == 112001) {
                    com.mitezo.uti260bj.record.RecordHelper_4Out.deleteFolderData(mContext, bean);
                } else if (bean.deviceType == 111 || bean.deviceType == 111001) {
                    com.mitezo.uti165bj.record.RecordHelper_4Out.deleteFolderData(mContext, bean);
                } else {
                    Log.d("xx", ">>>>>>>>>>>>>deleteSelectData undefine " + bean.deviceType);
                    RecordHelper_4Out.deleteFolderData(mContext, bean);
                    com.mitezo.uti320v.record.RecordHelper_4Out.deleteFolderData(mContext, bean);
                    com.mitezo.uti320e.record.RecordHelper_4Out.deleteFolderData(mContext, bean);
                    com.mitezo.uti260e.record.RecordHelper_4Out.deleteFolderData(mContext, bean);
                    com.mitezo.uti384h.record.RecordHelper_4Out.deleteFolderData(mContext, bean);
                    com.mitezo.uti384g.record.RecordHelper_4Out.deleteFolderData(mContext, bean);
                    com.mitezo.uti640q.record.RecordHelper_4Out.deleteFolderData(mContext, bean);
                    com.mitezo.uti260t.record.RecordHelper_4Out.deleteFolderData(mContext, bean);
                    com.mitezo.uti165bj.record.RecordHelper_4Out.deleteFolderData(mContext, bean);
                    com.mitezo.uti260bj.record.RecordHelper_4Out.deleteFolderData(mContext, bean);
                }
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected View initView() {
        // Outside select mode, a tap opens the item through MainHelper. Modify events are relayed
        // to the listener given to setListener. That field is read when each event fires, so
        // setListener may be called before or after initView.
        mGridPanel = new GridPanel(mContext, null, new GridPanel.MyCallback() {
            @Override
            public void onItemClick(FolderBean item) {
                MainHelper.handle_ItemClick_Local(mContext, item);
            }

            @Override
            public void onItemModify(FolderBean fileObj, int pos) {
                if (callback != null) {
                    callback.onItemModify(fileObj, pos);
                }
            }

            // Pull-to-refresh reloads everything. GridPanel's isRequesting flag is cleared again
            // by the onRequest_Stop call in the posted result step.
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
     * Orders records newest first by comparing the string forms of modifyTime in reverse. For
     * modifyTime 1700 and 1650, s2.compareTo(s1) is "1650".compareTo("1700"), which is negative,
     * so the 1700 record comes first. A non-FolderBean element makes compare throw
     * ClassCastException. That exception is caught here, and the list order is then not
     * guaranteed.
     */
    private static void sortFileList(List<FolderBean> data) {
        try {
            Collections.sort(data, new Comparator() {
                public int compare(Object o1, Object o2) {
                    if ((o1 instanceof FolderBean) && (o2 instanceof FolderBean)) {
                        FolderBean r1 = (FolderBean) o1;
                        FolderBean r2 = (FolderBean) o2;

                        String s1 = r1.modifyTime + "";
                        String s2 = r2.modifyTime + "";

                        return s2.compareTo(s1);
                    } else {
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the listener that receives onItemModify from the grid. It may be null, in which case
     * those events are dropped.
     */
    public void setListener(GridPanel.MyCallback callback) {
        this.callback = callback;
    }

    GridPanel.MyCallback callback;
}
