/*
 * Runs temperature counting for marker objects off the main thread and shows the results on the
 * data panel, the drag view and the comparison table. A message with what == ACTION_count and a
 * DataObj in obj is the only input. Each accepted object gets one job in a fixed pool of five
 * threads. The job posts an "is counting" update to the data panel's root view, runs AreaCounter
 * synchronously, and then posts the final update. Comparisons that refer to the object are
 * recomputed through EditUtil.genCompareBean. The isCounting flag on the DataObj is shared between
 * the two posts and is set only on the UI side.
 */
package com.mitezo.uti260v.record.edit;

import android.os.Handler;
import android.os.Message;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.uti260v.home.AreaCounter;
import com.mitezo.uti260v.home.DataPanel;
import com.mitezo.uti260v.record.FileEditPanel;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Handler_AreaCounter extends Handler {

    /**
     * Message code for a count request. callCountAll sends it with a copied DataObj.
     */
    public static int ACTION_count=100;

    /**
     * 绑定FileEditPanel，避免内存泄漏
     */
    private WeakReference<FileEditPanel> mOuter;

    /**
     * The pool has five threads and a queue of 20. When five jobs are running and 20 are waiting,
     * execute throws RejectedExecutionException. The catch below then drops that request.
     */
    private ThreadPoolExecutor fixThreadPoolExecutor = new ThreadPoolExecutor(5, 5, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(20));

    public Handler_AreaCounter(FileEditPanel outer){
        this.mOuter = new WeakReference<FileEditPanel>(outer);
        // Core threads also time out, so after 60 idle seconds the pool holds no threads.
        fixThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }


    @Override
    public void handleMessage(Message msg) {

        final FileEditPanel outer = mOuter.get();
        if(outer==null){
            return;
        }
        if(msg==null||msg.obj==null)
        {
            return;
        }
        // Counting needs the image's temperature data, and only types 1, 2, 3, 4 and 6 are
        // counted. Other types and missing data are ignored without any change to the panel.
        if(msg.what==ACTION_count){
            final DataObj obj= (DataObj) msg.obj;
            if(outer.mBmp_ExtInf==null||outer.mBmp_ExtInf.plat_temper==null)
            {
                return;
            }
            if(obj.type!=4&&obj.type!=3&&obj.type!=2&&obj.type!=6&&obj.type!=1){
                return;
            }

            // The Thread object is handed to the executor only as a Runnable, so its body runs on
            // a pool thread.
            Thread thread=new Thread(new Runnable() {
                @Override
                public void run() {

                    try{
                        if(outer.mDataPanel!=null)
                        {
                            // This first post marks the object as counting and refreshes its row
                            // before the work starts. A type 6 object whose parent is a line
                            // refreshes the parent row instead.
                            outer.mDataPanel.getRoot().post(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        obj.isCounting=true;
                                        if(obj.type==6&&obj.parentObj.type==2)
                                        {
                                            //线的子对象，更新父对象
                                            DataObj obj_tmp=obj.parentObj;
                                            outer.mDataPanel.updateData(obj_tmp);
                                        }else{
                                            //其他情况
                                            outer.mDataPanel.updateData(obj);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try{
                        // AreaCounter runs on the pool thread and is destroyed right afterwards.
                        // Its failure is caught, so the closing post still runs and clears
                        // isCounting.
                        AreaCounter areaCounter=new AreaCounter(outer.getContext(),outer.mBmp_ExtInf,obj);
                        areaCounter.run();
                        areaCounter.onDestroy();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try{
                        if(outer.mDataPanel!=null)
                        {
                            outer.mDataPanel.getRoot().post(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        obj.isCounting = false;
                                        DataObj obj_data_res=null;
                                        // The row to show is chosen by type. A line's child
                                        // updates the parent, a point updates itself without
                                        // touching the drag view, and any other type updates both
                                        // the panel and the drag view's temperature label.
                                        if(obj.type==6&&obj.parentObj.type==2)
                                        {
                                            //线的子对象，更新父对象
                                            DataObj obj_tmp=obj.parentObj;
                                            outer.mDataPanel.updateData(obj_tmp);
                                            obj_data_res=obj_tmp;
                                            if(outer.mDragView!=null){
                                                outer.mDragView.updateTemp(obj_tmp);
                                            }
                                        }else if(obj.type==1){
                                            //点
                                            outer.mDataPanel.updateData(obj);
                                            obj_data_res=obj;
                                        }else{
                                            //其他情况
                                            outer.mDataPanel.updateData(obj);
                                            obj_data_res=obj;
                                            if(outer.mDragView!=null){
                                                outer.mDragView.updateTemp(obj);
                                            }
                                        }
                                        //以上是对数据的单个处理回显

                                        //以下是外部因素修改刷新 比较表
                                        if(outer.mDataPanel_Compare!=null&&obj_data_res!=null){
                                            outer.mDataPanel.getDataList();
                                            for (CompareBean bean:outer.mDataPanel_Compare.getDataList()) {
                                                if(bean.getObjIdsStr()!=null&&obj_data_res.uuId!=null){
                                                    if(bean.getObjIdsStr().contains(obj_data_res.uuId)){
                                                        //比较
                                                        CompareBean bean_res = EditUtil.genCompareBean(outer.mDataPanel.findDataByUId(bean.objIds.get(0)),outer.mDataPanel.findDataByUId(bean.objIds.get(1)));
                                                        if(bean_res!=null){
                                                            //刷新
                                                            outer.mDataPanel_Compare.updateData(bean_res);
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
            try{
                fixThreadPoolExecutor.execute(thread);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }



    /**
     * Queues a count for each object on the data panel. It copies the type, id, bounds,
     * temperatures, child list and parent reference into a new DataObj. The copy shares the child
     * list and parent with the original.
     */
    private void callCountAll(DataPanel dataPanel,Handler mCountHander){
        for (DataObj obj:dataPanel.getDataList()) {
            DataObj obj_send = new DataObj();
            obj_send.type = obj.type;
            obj_send.id = obj.id;
            obj_send.left = obj.left;
            obj_send.right = obj.right;
            obj_send.top = obj.top;
            obj_send.bottom = obj.bottom;
            obj_send.minTemp = obj.minTemp;
            obj_send.maxTemp = obj.maxTemp;
            obj_send.averageTemp = obj.averageTemp;
            obj_send.childList = obj.childList;
            obj_send.isCounting = obj.isCounting;
            obj_send.childList = obj.childList;
            if(obj.parentObj!=null){
                obj_send.parentObj = obj.parentObj;
            }
            // Objects already being counted are skipped. Each other object is sent 10 ms later
            // through the given handler.
            if (!obj_send.isCounting){
                Message msg = new Message();
                msg.what = Handler_AreaCounter.ACTION_count;
                msg.obj = obj_send;
                mCountHander.sendMessageDelayed(msg,10);
            }
        }
    }


}
