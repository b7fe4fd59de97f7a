/*
 * Lists the records stored locally under recordRootPath in a GridPanel, newest first by
 * modifyTime. loadData reads and sorts the records on a worker thread, marks them as local and
 * posts the result to the view thread, where datas is refreshed and handed to the panel. The
 * selection methods delegate to mGridPanel; most of them catch errors and return false or null
 * instead.
 */
package com.mitezo.uti320e.record;

import android.content.Context;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti320e.bean.RecordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 本地文件夹
 */
public class Folder_Local extends BaseWidget {
    /**
     * Set by doRequest and read by getFileData. doRefresh reloads from whatever value was last
     * set.
     */
    String recordRootPath;
    /**
     * Holds the list handed to the panel. It is changed only inside the posted UI-thread runnable,
     * so the worker never touches it.
     */
    List<RecordBean> datas = new ArrayList<>();

    GridPanel mGridPanel;

    public Folder_Local(Context context) {
        super(context);

    }

    //===============================================================
    public boolean isSelectMode() {
        try {
            return mGridPanel.isSelectMode();
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public void setSelectMode(boolean isSelectMode) {
        try {
            mGridPanel.setSelectMode(isSelectMode);
        }catch (Exception e){
            e.printStackTrace();
        }
     }

    /**
     * Returns null if the panel throws, so callers must check for null as well as an empty list.
     */
    public List<RecordBean> getSelectedList(){
        try {
           return mGridPanel.getSelectedList();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike its neighbours, this lets exceptions from the panel propagate to the caller.
     */
    public void setAllSelect(){
        mGridPanel.setAllSelected();
        mGridPanel.notifyDataChange();
    }

    public void cleanSelectStatus(){
        try {
            mGridPanel.cleanSelectStatus();
            mGridPanel.notifyDataChange();
        }catch (Exception e){
            e.printStackTrace();
        }
     }

    public boolean checkAllSelected(){

        try {
            return mGridPanel.checkAllSelected();
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    //======= ==============================================================
    public void doRefresh(){
        loadData();
    }

    public void doRequest(String serverFolderPath){

        this.recordRootPath = serverFolderPath;
        loadData();

    }



    //==================================================================
    private void loadData(){

        new Thread(new Runnable() {
            @Override
            public void run() {

                List<RecordBean> list = null;
                try {
                    // If getFileData throws, list stays null and the loop below is skipped.
                    list = getFileData();


                    //设置标志位
                    for (RecordBean item:list){
                        item.isRemoteFile =false;
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }finally {

                    // Runs in finally so the panel's loading state is always stopped, even when
                    // reading fails.
                    final List<RecordBean> result = list;
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            // A null result keeps the previous datas, so a failed load shows the
                            // old records again instead of an empty grid.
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
   private List<RecordBean> getFileData(){

       RecordTable mRecordTable = new RecordTable(recordRootPath);
       List<RecordBean> list = mRecordTable.queryRecordList("");

       // Sorts in place, then returns the same list.
       sortFileList(list);

       return list;
   }

  protected View initView() {
       mGridPanel = new GridPanel(mContext, null, new GridPanel.MyCallback() {
           @Override
           public void onItemClick(RecordBean mRecordBean) {
               RecordHelper.handle_onItemClick(mContext,mRecordBean);

           }

           @Override
           public void onRequest_Refresh() {
               // A pull-to-refresh reloads everything. The next-page request below does nothing.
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



    //----------------------------
    private static void sortFileList(List<RecordBean> list){

        try {
            Collections.sort(list, new Comparator(){
                @Override
                public int compare(Object o1, Object o2) {
                    if (!(o1 instanceof RecordBean && o2 instanceof RecordBean)) {
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }

                    RecordBean fileBean1 = (RecordBean) o1;
                    RecordBean fileBean2 = (RecordBean) o2;


                    // The arguments are swapped and compared as decimal strings, so the order is
                    // descending by that text. For example, 1699 and 1700 give
                    // "1700".compareTo("1699") > 0, so the 1700 record comes first.
                    String str1 = fileBean2.modifyTime +"";
                    String str2 = fileBean1.modifyTime +"";

                    return str1.compareTo(str2);

                }

            });
        }catch (Exception e){
            // If sorting fails, the list is still returned in whatever order it was left.
            e.printStackTrace();;
        }


    }

}
