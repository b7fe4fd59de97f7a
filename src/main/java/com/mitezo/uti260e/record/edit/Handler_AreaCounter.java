/*
 * Runs temperature calculations for measurement objects away from the UI thread and publishes the
 * results. A message whose what equals ACTION_count carries a DataObj, and handleMessage checks it
 * and queues a job on a small thread pool. The job marks the object as counting on the data panel
 * and runs AreaCounter over the bitmap's temperature data. It then posts the results to the data
 * panel, the drag view and every compare entry that includes the object. The owning FileEditPanel
 * is held weakly, and each UI change is posted through the data panel's root view.
 */
package com.mitezo.uti260e.record.edit;

import android.os.Handler;
import android.os.Message;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.uti260e.home.AreaCounter;
import com.mitezo.uti260e.home.DataPanel;
import com.mitezo.uti260e.record.FileEditPanel;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Handler_AreaCounter extends Handler {
    /**
     * The message code this handler acts on; messages with any other what value are ignored.
     */
    public static int ACTION_count = 100;

    /**
     * Up to 5 workers, which exit when idle, with a queue of 20. When all workers are busy and the queue is full,
     * execute throws; the catch below drops that request.
     */
    private ThreadPoolExecutor fixThreadPoolExecutor = new ThreadPoolExecutor(
            5,
            5,
            60,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(20));

    private WeakReference<FileEditPanel> mOuter;

    public Handler_AreaCounter(FileEditPanel fileEditPanel) {
        mOuter = new WeakReference<>(fileEditPanel);
        fixThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages without a payload, a panel that has been collected, or a bitmap without
        // plat_temper are dropped silently, so nothing is counted and no state changes.
        if (msg == null || msg.obj == null) {
            return;
        }

        FileEditPanel outer = mOuter.get();
        if (outer == null) {
            return;
        }

        if (msg.what == ACTION_count) {
            final DataObj obj = (DataObj) msg.obj;
            if (outer.mBmp_ExtInf == null || outer.mBmp_ExtInf.plat_temper == null) {
                return;
            }

            // Only types 1, 2, 3, 4 and 6 are counted; objects of any other type are ignored.
            if (obj.type == 4 || obj.type == 3 || obj.type == 2 || obj.type == 6 || obj.type == 1) {
                //测温计算
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (outer.mDataPanel != null) {
                                // This first post runs on the UI thread before the calculation: it
                                // sets isCounting and refreshes the panel entry. A type 6 object
                                // whose parent is type 2 is shown through its parent's entry.
                                outer.mDataPanel.getRoot().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            obj.isCounting = true;
                                            if (obj.type == 6 && obj.parentObj.type == 2) {
                                                outer.mDataPanel.updateData(obj.parentObj);
                                            } else {
                                                outer.mDataPanel.updateData(obj);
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
                            // AreaCounter runs synchronously on the pool thread and is released
                            // with onDestroy. A failure is printed, and the result post below
                            // still runs and clears isCounting.
                            AreaCounter counter = new AreaCounter(outer.getContext(), outer.mBmp_ExtInf, obj);
                            counter.run();
                            counter.onDestroy();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (outer.mDataPanel != null) {
                                outer.mDataPanel.getRoot().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // isCounting is cleared on the UI thread, the same
                                            // thread where the first post set it.
                                            obj.isCounting = false;
                                            // checkObj is the object whose numbers changed: the
                                            // type 2 parent for a type 6 child, otherwise the
                                            // object itself. Type 1 objects update only the data
                                            // panel; the others also push their temperatures to
                                            // the drag view.
                                            DataObj checkObj = obj;

                                            //点数据直接父原属数据
                                            if (obj.type == 6 && obj.parentObj.type == 2) {
                                                checkObj = obj.parentObj;
                                                outer.mDataPanel.updateData(checkObj);
                                                if (outer.mDragView != null) {
                                                    outer.mDragView.updateTemp(checkObj);
                                                }
                                            } else {
                                                if (obj.type == 1) {
                                                    checkObj = obj;
                                                    outer.mDataPanel.updateData(checkObj);
                                                } else {
                                                    checkObj = obj;
                                                    outer.mDataPanel.updateData(checkObj);
                                                    if (outer.mDragView != null) {
                                                        outer.mDragView.updateTemp(checkObj);
                                                    }
                                                }
                                            }

                                            //更新差分图
                                            if (outer.mDataPanel_Compare != null && checkObj != null) {
                                                outer.mDataPanel.getDataList();
                                                // Each compare entry whose id string contains
                                                // checkObj's uuId is rebuilt from the current
                                                // data-panel objects for its first two ids. A null
                                                // result from genCompareBean leaves the old entry
                                                // unchanged; that happens for identical ids, for a
                                                // type 1 object, or when either lookup yields null.
                                                for (CompareBean cBean : outer.mDataPanel_Compare.getDataList()) {
                                                    if (cBean.getObjIdsStr() != null
                                                            && checkObj.uuId != null
                                                            && cBean.getObjIdsStr().contains(checkObj.uuId)) {
                                                        CompareBean bean = EditUtil.genCompareBean(
                                                                outer.mDataPanel.findDataByUId(cBean.objIds.get(0)),
                                                                outer.mDataPanel.findDataByUId(cBean.objIds.get(1)));
                                                        if (bean != null) {
                                                            outer.mDataPanel_Compare.updateData(bean);
                                                        }
                                                    }
                                                }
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
                    }
                });

                try {
                    // The Thread object serves only as a Runnable here: the pool calls its run
                    // method on a worker thread.
                    fixThreadPoolExecutor.execute(thread);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Queues a recount for each data-panel object that is not already counting, 10 ms later on
     * delayHandler. Each request carries a new DataObj that copies type, id, bounds and
     * temperatures but shares the childList and parentObj references with the original.
     */
    private void callCountAll(DataPanel mDataPanel, Handler delayHandler) {
        for (DataObj obj : mDataPanel.getDataList()) {
            //调用测温请求
            DataObj objCopy = new DataObj();
            objCopy.type = obj.type;
            objCopy.id = obj.id;
            objCopy.left = obj.left;
            objCopy.right = obj.right;
            objCopy.top = obj.top;
            objCopy.bottom = obj.bottom;
            objCopy.minTemp = obj.minTemp;
            objCopy.maxTemp = obj.maxTemp;
            objCopy.averageTemp = obj.averageTemp;
            objCopy.childList = obj.childList;
            objCopy.isCounting = obj.isCounting;
            objCopy.childList = obj.childList;
            if (obj.parentObj != null) {
                objCopy.parentObj = obj.parentObj;
            }
            if (!objCopy.isCounting) {
                Message msg = new Message();
                msg.what = Handler_AreaCounter.ACTION_count;
                msg.obj = objCopy;
                delayHandler.sendMessageDelayed(msg, 10);
            }
        }
    }
}
