/*
 * Loads the locally downloaded records from a RecordTable at a chosen root path and shows them in
 * a GridPanel, ordered by modifyTime in reverse. doRequest sets the path and loads. doRefresh and
 * the grid's refresh request reload from the last path. Loading runs on a worker thread and only
 * the grid update is posted back to the view, so datas is changed only on the UI thread. The
 * selection methods delegate to the grid and return false or null if it throws.
 */
package com.mitezo.uti260bj.record;

import android.content.Context;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260bj.bean.RecordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*功能描述：
 * 本地下载后的文件扫描--负责根据路径，生成文件列表数据。
 */
public class Folder_Local extends BaseWidget {
    GridPanel mGridPanel;
    /**
     * Handed to the grid on each load and refilled in place after a successful read, so the grid
     * keeps the same list instance.
     */
    List<RecordBean>  datas = new ArrayList<>();
    /**
     * Set only by doRequest; doRefresh and the grid's refresh reuse whatever path was last set.
     */
    String            recordRootPath;

    public Folder_Local(Context context) {
        super(context);
    }

    @Override protected void updateTheme() {}

    @Override
    protected View initView() {
        mGridPanel = new GridPanel(mContext, null, new GridPanel.MyCallback() {
            @Override public void onItemClick(RecordBean bean) {
                // Item taps are handled by RecordHelper; onRequest_Next is empty, since each load
                // reads the full record list at once.
                RecordHelper.handle_onItemClick(mContext,bean);
            }

            @Override
            public void onRequest_Refresh() {
                loadData();
            }

            @Override public void onRequest_Next() {}
        });
        return mGridPanel.getRoot();
    }

//==================================================================================================

    /** @return 是否为选择模式  **/
    public boolean isSelectMode() {
        try {
            return mGridPanel.isSelectMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** 设置为选择模式  **/
    public void setSelectMode(boolean bool) {
        try {
            mGridPanel.setSelectMode(bool);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 获取选择的图片列表 **/
    public List<RecordBean> getSelectedList() {
        try {
           return mGridPanel. getSelectedList();
        } catch (Exception e) {
            e.printStackTrace();
        }
       return null;
    }

    /** 全选 **/
    public void setAllSelect() {
        // The grid is told to redraw after its selection changes, the same pattern used in
        // cleanSelectStatus.
        mGridPanel.setAllSelected();
        mGridPanel.notifyDataChange();
    }

    /** 清除所有的已选择项 **/
    public void cleanSelectStatus() {
        try {
            mGridPanel.cleanSelectStatus();
            mGridPanel.notifyDataChange();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 检查是否全部已选择 **/
    public boolean checkAllSelected() {
        try {
           return mGridPanel. checkAllSelected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

//==================================================================================================

    public void doRefresh() {
        loadData();
    }

    public void doRequest(String dataPath) {
        recordRootPath = dataPath;
        loadData();
    }

    private void loadData() {
        // The loading runs on a background thread. Only the grid update is posted to the view's
        // queue.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<RecordBean> fileList = null;
                try {
                    fileList = getFileData();
                    // Every loaded record is flagged as local rather than remote before it reaches
                    // the grid.
                    for (RecordBean file : fileList) { file.isRemoteFile = false;}
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    final List<RecordBean> result = fileList;
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            // A null result means reading failed, and the previous datas are then
                            // kept; setData and onRequest_Stop run in every case.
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
        RecordTable localRec   = new RecordTable(recordRootPath);
        List<RecordBean> resultList = localRec.queryRecordList("");
        sortFileList(resultList);
        return resultList;
    }

//==================================================================================================

    // 按修改时间倒序排序
    private static void sortFileList(List<RecordBean> list) {
        try {
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    if (!(o1 instanceof RecordBean) || !(o2 instanceof RecordBean)) {
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }
                    RecordBean fileinfo1 = (RecordBean) o1;
                    RecordBean fileinfo2 = (RecordBean) o2;
                    // The operands are swapped, comparing the second record's modifyTime with the
                    // first's, which reverses the order; both times are compared as text.
                    String     o1_time   = "" + fileinfo2.modifyTime;
                    String     o2_time   = "" + fileinfo1.modifyTime;
                    return o1_time.compareTo(o2_time);// 倒序
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
