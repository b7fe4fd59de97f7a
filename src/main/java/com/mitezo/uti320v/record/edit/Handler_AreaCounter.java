/*
 * Runs temperature counting for a drawn shape off the UI thread and pushes the results back into
 * the panel's lists. A message with what ACTION_count and a DataObj arrives on this handler. A
 * pool task then posts a "counting" update to the data panel, runs AreaCounter on the worker, and
 * posts the finished values to the data panel, the drag views and any comparison rows that include
 * the shape. Both UI updates go through the data panel root view's post, so they run on the UI
 * thread in that order.
 */
package com.mitezo.uti320v.record.edit;

import android.os.Handler;
import android.os.Message;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.uti320v.home.AreaCounter;
import com.mitezo.uti320v.home.DataPanel;
import com.mitezo.uti320v.record.FileEditPanel;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Handler_AreaCounter extends Handler {

    /**
     * Value of Message.what that requests a count; messages with any other value are ignored.
     */
    public static int ACTION_count = 100;

    /**
     * Up to five workers, which end when idle, and a queue of 20. Once all five are busy and 20 tasks wait, execute
     * throws, the catch below prints it, and that count request is lost.
     */
    private ThreadPoolExecutor fixThreadPoolExecutor = new ThreadPoolExecutor(5, 5, 60,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(20));

    // 使用弱引用方式持有外部类引用对象
    private WeakReference<FileEditPanel> mOuter;

    public Handler_AreaCounter(FileEditPanel activity) {
        // 通过弱引用方式获得外部类对象
        mOuter = new WeakReference<FileEditPanel>(activity);
        // Lets even the core threads end after 60 idle seconds, so the pool holds no threads while
        // no counts are pending.
        fixThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void handleMessage(Message msg) {
        // The panel is held weakly; once it has been collected, messages are dropped.
        final FileEditPanel activity = mOuter.get();
        if (activity == null) {
            return;
        }
        if (msg == null) {
            return;
        }
        if (msg.obj == null) {
            return;
        }
        if (msg.what == ACTION_count) {
            final DataObj tarObj = (DataObj) msg.obj;
            // Counting needs the image info and its plat_temper data. Without them, or for a type
            // other than 1, 2, 3, 4 or 6, the request is dropped.
            if(activity.mBmp_ExtInf != null && activity.mBmp_ExtInf.plat_temper != null) {
                if (tarObj.type == 4 ||tarObj.type == 3 ||tarObj.type == 2 ||tarObj.type == 6 || tarObj.type == 1) {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Each of the three phases has its own try, so a failure in posting or
                            // counting still lets the following phase run.
                            try {
                                if(activity.mDataPanel != null) {
                                    activity.mDataPanel.getRoot().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                tarObj.isCounting = true;
                                                // For a type 6 child of a line (type 2), the
                                                // parent's entry is updated rather than the child's.
                                                if(tarObj.type == 6 && tarObj.parentObj.type == 2) {
                                                    activity.mDataPanel.updateData(tarObj.parentObj);
                                                }else {
                                                    activity.mDataPanel.updateData(tarObj);
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            try {
                                // Runs synchronously on the worker thread, and onDestroy follows
                                // as soon as run returns.
                                AreaCounter mAreaCounter =  new AreaCounter(activity.getContext(), activity.mBmp_ExtInf, tarObj);
                                mAreaCounter.run();
                                mAreaCounter.onDestroy();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            try {
                                if(activity.mDataPanel != null) {
                                    activity.mDataPanel.getRoot().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                tarObj.isCounting = false;
                                                DataObj realUpdateObj = tarObj;
                                                if(tarObj.type == 6 && tarObj.parentObj.type == 2) {
                                                    realUpdateObj = tarObj.parentObj;
                                                    activity.mDataPanel.updateData(realUpdateObj);
                                                    if(activity.mDragView != null) {
                                                        activity.mDragView.updateTemp(realUpdateObj);
                                                    }
                                                }else if(tarObj.type == 1) {
                                                    activity.mDataPanel.updateData(tarObj);
                                                }else {
                                                    activity.mDataPanel.updateData(tarObj);
                                                    if(activity.mDragView != null) {
                                                        activity.mDragView.updateTemp(tarObj);
                                                    }
                                                }
                                                if(activity.mDataPanel_Compare != null && realUpdateObj != null ) {
                                                    List<DataObj> list =  activity.mDataPanel.getDataList();
                                                    List<CompareBean> compareList = activity.mDataPanel_Compare.getDataList();
                                                    // The id match is a substring test on getObjIdsStr,
                                                    // and each matching row is rebuilt from the data
                                                    // panel's current objects. genCompareBean returns
                                                    // null for a pair that includes a point or two equal
                                                    // ids, so such rows are left unchanged.
                                                    for(CompareBean cb:compareList) {
                                                        if(cb.getObjIdsStr()!= null && realUpdateObj.uuId != null && cb.getObjIdsStr().contains(realUpdateObj.uuId)) {
                                                            DataObj arealObj = activity.mDataPanel.findDataByUId(cb.objIds.get(0));
                                                            DataObj bechinObj = activity.mDataPanel.findDataByUId(cb.objIds.get(1));
                                                            CompareBean cbNew = EditUtil.genCompareBean(arealObj,bechinObj);
                                                            if(cbNew != null) {
                                                                activity.mDataPanel_Compare.updateData(cbNew);
                                                            }
                                                        }
                                                    }
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    try {
                        fixThreadPoolExecutor.execute(thread);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Queues a count for every object in the panel list that is not already counting. Each object
     * is sent as a copy holding type, id, bounds, temperatures and the counting flag. The copy
     * shares childList and parentObj with the original instead of cloning them.
     */
    private void callCountAll(DataPanel dataPanel, Handler handler){
        List<DataObj> dataObjs = dataPanel.getDataList();
        for(DataObj dataObj : dataObjs){
            DataObj dataObj_new = new DataObj();
            dataObj_new.type = dataObj.type;
            dataObj_new.id = dataObj.id;
            dataObj_new.left = dataObj.left;
            dataObj_new.right = dataObj.right;
            dataObj_new.top = dataObj.top;
            dataObj_new.bottom = dataObj.bottom;
            dataObj_new.minTemp = dataObj.minTemp;
            dataObj_new.maxTemp = dataObj.maxTemp;
            dataObj_new.averageTemp = dataObj.averageTemp;
            dataObj_new.childList = dataObj.childList;
            dataObj_new.isCounting = dataObj.isCounting;
            dataObj_new.childList = dataObj.childList;
            if(dataObj.parentObj != null) {
                dataObj_new.parentObj = dataObj.parentObj;
            }
            if(!dataObj_new.isCounting) {
                // 每个对象延时10毫秒后开始计算
                Message msg = new Message();
                msg.what =  ACTION_count;
                msg.obj =  dataObj_new;
                handler.sendMessageDelayed(msg,10);
            }
        }
    }

}
