/*
 * Shows recordings from every supported device module in one grid. loadData collects each module's
 * folder list through its RecordHelper_4Out, merges the lists, sorts them and hands the result to
 * a GridPanel built in initView. Selection calls pass through to that panel, whose adapter holds
 * the selected beans. deleteSelectData sends each selected bean back to the module that matches
 * its deviceType. A pull-to-refresh on the panel comes back here as onRequest_Refresh and reloads;
 * item clicks go to MainHelper, and item changes go to the listener set by setListener.
 */
package com.mitezo.device.old.folder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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

/**
 * 本地数据管理面板
 */
public class Folder_Local extends BaseWidget {
    /**
     * Created in initView and null until then. Before that, the try-wrapped calls below land in
     * their catch blocks and return false or null.
     */
    GridPanel mGridPanel;
    /**
     * Outside listener set by setListener. Only its onItemModify is used, forwarded from the
     * panel's callback.
     */
    GridPanel.MyCallback callback;
    /**
     * The panel receives this same list instance from setData, so the panel and its adapter then
     * read this list. loadData refills it in place with clear and addAll.
     */
    List<FolderBean> datas = new ArrayList<>();

    public Folder_Local(Context context) {
        super(context);
    }

    /**
     * 是否选择模式
     */
    public boolean isSelectMode() {
        // Returns false if the panel or its adapter has not been built yet.
        try {
            return mGridPanel.isSelectMode();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置选择模式
     */
    public void setSelectMode(boolean isSelectMode) {
        try {
            mGridPanel.setSelectMode(isSelectMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取选择的数据
     */
    public List<FolderBean> getSelectedList() {
        // Returns the adapter's own selection list, not a copy, so later selection changes show up
        // in it. Returns null if the panel has not been built yet.
        try {
            return mGridPanel.getSelectedList();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 全选
     */
    public void setAllSelect() {
        // Marks every bean as checked first, then redraws so the checkboxes match.
        mGridPanel.setAllSelected();
        mGridPanel.notifyDataChange();
    }

    /**
     * 清理选择状态
     */
    public void cleanSelectStatus() {
        try {
            // Unchecks the selected beans and empties the selection, then redraws. The select-mode
            // flag itself does not change.
            mGridPanel.cleanSelectStatus();
            mGridPanel.notifyDataChange();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否全选
     */
    public boolean checkAllSelected() {
        try {
            // True when the selection count equals the item count. This also holds for an empty
            // list (0 == 0).
            return mGridPanel.checkAllSelected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * 加载数据
     */
    public void doRefresh() {
        // Both entry points reload in the same way, through loadData.
        loadData();
    }

    public void doRequest() {
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Reads the modules on a worker thread, then posts to the main thread to refill datas and
        // push the list into the panel. Because the post sits in finally, onRequest_Stop still
        // runs when reading a module fails, so the refresh spinner and the panel's isRequesting
        // flag are cleared.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<FolderBean> list_mem = null;
                try {
                    list_mem = getFileData();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    final List<FolderBean> result = list_mem;
                    // Not getRoot().post: the root may not be attached yet, and a post from
                    // another thread can then miss the attach and never run.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // If getFileData threw, result is null, so datas keeps its old
                            // contents and the panel is given the old list again.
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

    /**
     * Queries every module's RecordHelper_4Out in a fixed order and joins the results. None of
     * these calls is guarded here, so an exception from any one module aborts the whole load.
     */
    private List<FolderBean> getFileData() {
        List<FolderBean> list_mem = new ArrayList<>();
        List<FolderBean> list_mem_260v = RecordHelper_4Out.getFolderData(mContext);
        List<FolderBean> list_mem32 = com.mitezo.uti320v.record.RecordHelper_4Out.getFolderData(mContext);
        List<FolderBean> list_mem26 = com.mitezo.uti260e.record.RecordHelper_4Out.getFolderData(mContext);
        List<FolderBean> list_3 = com.mitezo.uti320e.record.RecordHelper_4Out.getFolderData(mContext);
        List<FolderBean> list_4 = com.mitezo.uti384h.record.RecordHelper_4Out.getFolderData(mContext);
        List<FolderBean> lis_Dhhz = com.mitezo.uti384g.record.RecordHelper_4Out.getFolderData(mContext);
        List<FolderBean> lis_Dhkf = com.mitezo.uti640q.record.RecordHelper_4Out.getFolderData(mContext);
        List<FolderBean> lis_5 = com.mitezo.uti260t.record.RecordHelper_4Out.getFolderData(mContext);
        List<FolderBean> lis_6 = com.mitezo.uti165bj.record.RecordHelper_4Out.getFolderData(mContext);
        List<FolderBean> lis_7 = com.mitezo.uti260bj.record.RecordHelper_4Out.getFolderData(mContext);

        list_mem.addAll(list_mem_260v);
        list_mem.addAll(list_mem32);
        list_mem.addAll(list_mem26);
        list_mem.addAll(list_3);
        list_mem.addAll(list_4);
        list_mem.addAll(lis_Dhhz);
        list_mem.addAll(lis_Dhkf);
        list_mem.addAll(lis_5);
        list_mem.addAll(lis_6);
        list_mem.addAll(lis_7);
        // Sorted after merging, so entries from different modules mix by modifyTime instead of
        // staying grouped by module.
        sortFileList(list_mem);
        return list_mem;
    }

    /**
     * 删除选择的数据
     */
    public void deleteSelectData() {
        // Only deletes through the module helpers. It neither reloads datas nor clears the
        // selection, so the grid keeps showing the removed beans until loadData runs. A null
        // selection, before the panel exists, ends in the catch.
        try {
            List<FolderBean> list = getSelectedList();
            // The catch sits outside the loop, so an exception from any helper stops the loop and
            // leaves later beans in the selection undeleted.
            for (FolderBean bean : list) {
                Log.d("xx", ">>>>>>>>>>>>>deleteSelectData " + bean.deviceType +"\n"+ bean.imgPath_big);
                // Each deviceType code, or the same code with 001 appended, selects the one module
                // helper that handles that bean. Codes 110, 104, 105 and 108 appear here without
                // an appended form.
                if (bean.deviceType == 107 || bean.deviceType == 107001) {
                    RecordHelper_4Out.deleteFolderData(mContext, bean);
                }
                else if (bean.deviceType == 106 || bean.deviceType == 106001) {
                    com.mitezo.uti320v.record.RecordHelper_4Out.deleteFolderData(mContext, bean);
                }
                else if (bean.deviceType == 101 || bean.deviceType == 101001) {
                    com.mitezo.uti320e.record.RecordHelper_4Out.deleteFolderData(mContext, bean);
                }
                else if (bean.deviceType == 103 || bean.deviceType == 103001) {
                    com.mitezo.uti260e.record.RecordHelper_4Out.deleteFolderData(mContext, bean);
                }
                else if (bean.deviceType == 102 || bean.deviceType == 102001 || bean.deviceType == 110) {
                    com.mitezo.uti384h.record.RecordHelper_4Out.deleteFolderData(mContext, bean);
                }
                else if (bean.deviceType == 104 || bean.deviceType == 105) {
                    com.mitezo.uti384g.record.RecordHelper_4Out.deleteFolderData(mContext, bean);
                }
                else if (bean.deviceType == 108) {
                    com.mitezo.uti640q.record.RecordHelper_4Out.deleteFolderData(mContext, bean);
                }
                else if (bean.deviceType == 109 || bean.deviceType == 109001) {
                    com.mitezo.uti260t.record.RecordHelper_4Out.deleteFolderData(mContext, bean);
                }
                else if (bean.deviceType == 111 || bean.deviceType == 111001) {
                    com.mitezo.uti165bj.record.RecordHelper_4Out.deleteFolderData(mContext, bean);
                }
                else if (bean.deviceType == 112 || bean.deviceType == 112001) {
                    com.mitezo.uti260bj.record.RecordHelper_4Out.deleteFolderData(mContext, bean);
                } else {
                    Log.d("xx", ">>>>>>>>>>>>>deleteSelectData undefine "+ bean.deviceType );
                    // 未知设备类型：从所有模块中删除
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View initView() {
        // The panel is built with a null Activity. Its callback links grid events to this class:
        // clicks open the item through MainHelper, changes reach the outside listener, refresh
        // reloads, and next-page requests do nothing, since loadData always returns the full list.
        mGridPanel = new GridPanel(mContext, null, new GridPanel.MyCallback() {
            @Override
            public void onItemClick(FolderBean bean) {
                MainHelper.handle_ItemClick_Local(mContext, bean);
            }

            @Override
            public void onItemModify(FolderBean bean, int type) {
                if (callback != null) {
                    callback.onItemModify(bean, type);
                }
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

    private static void sortFileList(List<FolderBean> datas) {
        try {
            // Sorts by the string form of modifyTime, comparing right to left, so the larger
            // string comes first. The comparison is by character, not by number: "9" sorts ahead
            // of "10".
            Collections.sort(datas, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    if (lhs instanceof FolderBean && rhs instanceof FolderBean) {
                        FolderBean lft = (FolderBean) lhs;
                        FolderBean right = (FolderBean) rhs;
                        return (right.modifyTime + "").compareTo(lft.modifyTime + "");
                    } else {
                        // The raw Comparator rejects non-FolderBean elements here. The catch below
                        // then leaves the list in whatever order the sort had reached.
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件监听
     */
    public void setListener(GridPanel.MyCallback callback) {
        // May be null; the forwarding call in initView checks for that.
        this.callback = callback;
    }
}
