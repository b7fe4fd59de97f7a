/*
 * Receives Handler messages that each carry a DataObj whose temperatures need recounting, and runs
 * the count on a bounded pool of five threads. For each object, a worker first posts a counting
 * update to the data panel's root view and then runs AreaCounter synchronously on itself. It then
 * posts a second update that clears the flag, pushes the result to the data panel and drag view,
 * and rebuilds any compare entries that reference the object. Posting through the data panel root
 * keeps view updates and isCounting changes on that view's thread, while the count itself runs on
 * the pool thread.
 */
package com.mitezo.uti640q.record.edit;

import android.os.Handler;
import android.os.Message;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.uti640q.home.AreaCounter;
import com.mitezo.uti640q.home.DataPanel;
import com.mitezo.uti640q.record.FileEditPanel;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Handler_AreaCounter extends Handler {
    /**
     * The only message code handleMessage acts on; any other what value is ignored.
     */
    public static int ACTION_count = 100;

    /**
     * Five core and five maximum threads with a queue of 20. Once 5 tasks are running and 20 are
     * waiting, execute throws a RejectedExecutionException, which is caught below, so that request
     * is dropped.
     */
    private ThreadPoolExecutor fixThreadPoolExecutor = new ThreadPoolExecutor(5, 5, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue(20));

    private WeakReference<FileEditPanel> mOuter;
    public Handler_AreaCounter(FileEditPanel outer){
        this.mOuter = new WeakReference(outer);
        // Lets idle core threads end after 60 seconds, so the pool holds no threads while no
        // counts are pending.
        fixThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void handleMessage(Message msg) {
        final FileEditPanel outer = mOuter.get();
        // A cleared panel reference, or a message without an object, ends handling silently.
        if (outer==null || msg==null || msg.obj==null){
            return;
        }
        if (msg.what == ACTION_count) {
            // handle
            final DataObj obj = (DataObj) msg.obj;
            // Counting needs the panel's image info and its plat_temper data; without them, the
            // message is dropped.
            if (outer.mBmp_ExtInf!=null && outer.mBmp_ExtInf.plat_temper!=null){
                // Only types 1, 2, 3, 4 and 6 are counted; other types are ignored.
                if (obj.type==4 || obj.type==3 || obj.type==2 || obj.type==6 || obj.type==1){
                    // This Thread serves only as a Runnable handed to the pool. It is never
                    // started itself, so a pool thread runs its body.
                    Thread calThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (outer.mDataPanel!=null){
                                    outer.mDataPanel.getRoot().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                obj.isCounting = true;
                                                // A type 6 object whose parent is type 2 reports
                                                // through its parent, so the panel refreshes the
                                                // parent's entry. For type 6, parentObj must be
                                                // non-null here; otherwise the catch prints the
                                                // error and the panel is not updated.
                                                if (obj.type==6 && obj.parentObj.type==2){
                                                    // 不能包含关系 手动触发 currentObj
                                                    outer.mDataPanel.updateData(obj.parentObj);
                                                }else {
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


                            try {
                                // Runs the count on the pool thread and releases the counter
                                // afterwards. A failure is printed, and the second post below
                                // still runs, so isCounting is cleared.
                                AreaCounter mAreaCounter = new AreaCounter(outer.getContext(), outer.mBmp_ExtInf, obj);
                                mAreaCounter.run();
                                mAreaCounter.onDestroy();
                            }catch (Exception e){
                                e.printStackTrace();
                            }


                            try {
                                if (outer.mDataPanel!=null){
                                    outer.mDataPanel.getRoot().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // The flag is cleared before the updates, so the
                                                // panel and drag view receive a finished object.
                                                obj.isCounting = false;
                                                DataObj currentObj = null;
                                                if (obj.type==6 && obj.parentObj.type==2){
                                                    // 不能包含关系 手动触发 currentObj
                                                    currentObj = obj.parentObj;
                                                    outer.mDataPanel.updateData(currentObj);
                                                    if (outer.mDragView!=null){
                                                        outer.mDragView.updateTemp(currentObj);
                                                    }
                                                }else if (obj.type==1){
                                                    currentObj = obj;
                                                    outer.mDataPanel.updateData(currentObj);
                                                }else {
                                                    currentObj = obj;
                                                    outer.mDataPanel.updateData(currentObj);
                                                    if (outer.mDragView!=null){
                                                        outer.mDragView.updateTemp(currentObj);
                                                    }
                                                }

                                                // 【compare】检查下keyCompareBean 相关的 是否需要 更新
                                                if (outer.mDataPanel_Compare!=null && currentObj!=null){
                                                    List<DataObj> onList = outer.mDataPanel.getDataList();
                                                    List<CompareBean> cbList = outer.mDataPanel_Compare.getDataList();
                                                    for (CompareBean cbObj : cbList){
                                                        // contains is a substring test against the joined id
                                                        // string, not an exact match on each id.
                                                        if (cbObj.getObjIdsStr()!=null && currentObj.uuId!=null && cbObj.getObjIdsStr().contains(currentObj.uuId)){
                                                            // refresh
                                                            CompareBean uCompare = EditUtil.genCompareBean(
                                                                    outer.mDataPanel.findDataByUId(cbObj.objIds.get(0)),
                                                                    outer.mDataPanel.findDataByUId(cbObj.objIds.get(1)));
                                                            // genCompareBean returns null for identical ids, a
                                                            // type 1 member or a missing object; in that case
                                                            // the existing compare entry is left unchanged.
                                                            if (uCompare != null){
                                                                // 刷新
                                                                outer.mDataPanel_Compare.updateData(uCompare);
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
                    try {
                        fixThreadPoolExecutor.execute(calThread);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Queues a recount for each object in the given panel that is not already counting. Each
     * request is a new DataObj copying type, id, box, temperatures, children and parent, sent to
     * the given handler with what ACTION_count. Because the message carries the copy, the
     * isCounting flag set during counting lands on the copy, not on the panel's object.
     */
    private void callCountAll(DataPanel mDataPanelo, Handler mHandler){
        List<DataObj> onList = mDataPanelo.getDataList();
        for (DataObj obj : onList){
            DataObj uObj = new DataObj();
            uObj.type = obj.type; uObj.id = obj.id;
            uObj.left = obj.left; uObj.right = obj.right; uObj.top = obj.top; uObj.bottom = obj.bottom;
            uObj.minTemp = obj.minTemp; uObj.maxTemp = obj.maxTemp; uObj.averageTemp = obj.averageTemp;
            uObj.childList = obj.childList;
            uObj.isCounting = obj.isCounting;
            uObj.childList = obj.childList;
            if (obj.parentObj!=null){
                uObj.parentObj = obj.parentObj;
            }
            if (!uObj.isCounting){
                // add to handler
                Message msg = new Message();
                msg.what = Handler_AreaCounter.ACTION_count;
                msg.obj = uObj;
                // Each request is delivered 10 ms later rather than handled immediately.
                mHandler.sendMessageDelayed(msg,10);
            }
        }
    }

}
