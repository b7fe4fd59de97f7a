/*
 * Computes temperature statistics for one measured object per message, off the UI thread, and
 * shows the result in the panel's data list, drag view and comparison list. A message with code
 * ACTION_count and a DataObj is first checked. A pool job then posts a counting state to the UI,
 * runs AreaCounter on the bitmap data, and posts the final values back. callCountAll can queue
 * such messages for every listed object that is not already counting.
 */
package com.mitezo.uti260t.record.edit;

import android.os.Handler;
import android.os.Message;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.uti260t.home.AreaCounter;
import com.mitezo.uti260t.home.DataPanel;
import com.mitezo.uti260t.record.FileEditPanel;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Handler_AreaCounter extends Handler {

    /**
     * At most five jobs run at once and twenty more wait. When both are full, execute throws
     * RejectedExecutionException, which is caught below, and that request is dropped. Because the
     * constructor allows core threads to time out, idle threads end after 60 seconds.
     */
    private ThreadPoolExecutor fixThreadPoolExecutor = new ThreadPoolExecutor(5, 5, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(20));
    private WeakReference<FileEditPanel> mOuter;


    public Handler_AreaCounter(FileEditPanel reference) {
        mOuter = new WeakReference<FileEditPanel>(reference);
        fixThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    public static int ACTION_count = 100;

    @Override
    public void handleMessage(final Message msg) {
        final FileEditPanel outerInstance = mOuter.get();
        if (outerInstance == null || msg == null || msg.obj == null || msg.what != ACTION_count) {
            return;
        }


        final DataObj obj = (DataObj) msg.obj;
        // Counting needs the bitmap info and its temperature array; without them nothing is
        // queued.
        if (outerInstance.mBmp_ExtInf == null || outerInstance.mBmp_ExtInf.plat_temper == null) {
            return;
        }
         // Only types 1, 2, 3, 4 and 6 are counted: the four toolbar marker types, plus type 6,
         // which is handled here as a possible child of a line.
         if(obj.type!=4 &&obj.type!=3&&obj.type!=2&&obj.type!=6&&obj.type!=1){//点是否为辐射测温点
            return;
        }
        // This Thread is never started. The pool calls its run method on a pool thread, so it only
        // serves as a Runnable.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (outerInstance.mDataPanel != null) {
                        outerInstance.mDataPanel.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // isCounting is set and cleared only inside UI posts, so the
                                    // flag that callCountAll reads changes on the UI thread.
                                    obj.isCounting = true;
                                    // A type 6 object whose parent is a line shows its parent
                                    // instead, so the list updates the whole line rather than the
                                    // child.
                                    if (obj.type == 6 && obj.parentObj.type == 2) {
                                        //线
                                        outerInstance.mDataPanel.updateData(obj.parentObj);
                                    } else {
                                        outerInstance.mDataPanel.updateData(obj);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // A failure here is only printed, and the final post below still runs, so
                    // isCounting is cleared either way.
                    AreaCounter areaCounter = new AreaCounter(outerInstance.getContext(), outerInstance.mBmp_ExtInf, obj);
                    areaCounter.run();
                    areaCounter.onDestroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (outerInstance.mDataPanel != null) {
                        outerInstance.mDataPanel.getRoot().post(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    obj.isCounting = false;
                                    DataObj dataObj3 = null;

                                    if (obj.type == 6 && obj.parentObj.type == 2) {//线

                                        dataObj3 = obj.parentObj;
                                        outerInstance.mDataPanel.updateData(obj.parentObj);
                                        if (outerInstance.mDragView != null)
                                            outerInstance.mDragView.updateTemp(obj.parentObj);

                                    }else if (obj.type == 1) {//点
                                        dataObj3 = obj;
                                        outerInstance.mDataPanel.updateData(obj);
                                    } else {
                                        dataObj3 = obj;
                                        outerInstance.mDataPanel.updateData(obj);
                                        if (outerInstance.mDragView != null)
                                            outerInstance.mDragView.updateTemp(obj);
                                    }
                                    if (outerInstance.mDataPanel_Compare != null && dataObj3 != null) {
                                        List<DataObj> dataObjList = outerInstance.mDataPanel.getDataList();
                                        List<CompareBean> compareBeanList = outerInstance.mDataPanel_Compare.getDataList();
                                        for (CompareBean compareBean : compareBeanList) {
                                            // The match is a substring test on the id string. Each
                                            // comparison whose ids contain the changed uuId is
                                            // rebuilt from both current objects. A null result
                                            // from genCompareBean, for example for identical ids,
                                            // leaves the old entry as it was.
                                            if (compareBean.getObjIdsStr() != null && dataObj3.uuId != null && compareBean.getObjIdsStr().contains(dataObj3.uuId)) {//此对比对象改变，更新对比组件
                                                DataObj dataObj1 = outerInstance.mDataPanel.findDataByUId(compareBean.objIds.get(0));
                                                DataObj dataObj2 = outerInstance.mDataPanel.findDataByUId(compareBean.objIds.get(1));
                                                CompareBean newCompareBean = EditUtil.genCompareBean(dataObj1, dataObj2);
                                                if (newCompareBean != null)
                                                    outerInstance.mDataPanel_Compare.updateData(newCompareBean);
                                            }
                                        }
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch
                (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            fixThreadPoolExecutor.execute(thread);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues one recount, 10 ms later on the given handler, for each listed object that is not
     * already counting. Each message carries a new DataObj with the geometry and temperatures
     * copied. The childList and parentObj references are shared with the original object, so the
     * job works on the copy while still reaching the same children and parent.
     */
    private void callCountAll(DataPanel dataPanel, Handler handler) {
        List<DataObj> list = dataPanel.getDataList();

        for (DataObj dataObj : list) {

            DataObj dataObj1 = new DataObj();
            dataObj1.type = dataObj.type;
            dataObj1.id = dataObj.id;
            dataObj1.left = dataObj.left;
            dataObj1.right = dataObj.right;
            dataObj1.top = dataObj.top;
            dataObj1.bottom = dataObj.bottom;
            dataObj1.minTemp = dataObj.minTemp;
            dataObj1.maxTemp = dataObj.maxTemp;
            dataObj1.averageTemp = dataObj.averageTemp;
            dataObj1.childList = dataObj.childList;
            dataObj1.isCounting = dataObj.isCounting;
            dataObj1.childList = dataObj.childList;
            if (dataObj.parentObj != null)
                dataObj1.parentObj = dataObj.parentObj;

            if (!dataObj1.isCounting) {
                Message message = new Message();
                message.what = ACTION_count;
                message.obj = dataObj1;
                handler.sendMessageDelayed(message, 10);
            }
        }


    }
}
