/*
 * Recomputes temperatures for one measurement object away from the UI thread. A message carrying
 * ACTION_count and a DataObj is checked, then a pool task marks the object as counting, shows it
 * in the data panel and runs AreaCounter on it. Afterwards it posts back to the panel's root view
 * to clear the flag, show the result, update the drag view's temperature, and rebuild any
 * comparison rows that include the object. A type-6 object whose parent is type 2 is shown through
 * that parent. callCountAll queues one copy of each idle object in a data panel.
 */
package com.mitezo.uti260bj.record.edit;

import android.os.Handler;
import android.os.Message;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.uti260bj.home.AreaCounter;
import com.mitezo.uti260bj.home.DataPanel;
import com.mitezo.uti260bj.record.FileEditPanel;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Handler_AreaCounter extends Handler {
    /**
     * Message code for a count request; messages with any other what value are ignored.
     */
    public static int ACTION_count = 100;
    private WeakReference<FileEditPanel> mOuter;
    /**
     * The pool has up to 5 threads, which end when idle, and a queue of 20. Once both are full,
     * execute throws, the
     * exception is caught below, and the request is dropped.
     */
    private ThreadPoolExecutor fixThreadPoolExecutor = new ThreadPoolExecutor(5, 5, 60,
            TimeUnit.SECONDS, new LinkedBlockingQueue(20));

    public Handler_AreaCounter(FileEditPanel outer) {
        mOuter = new WeakReference<FileEditPanel>(outer);
        fixThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void handleMessage(Message msg) {
        final FileEditPanel outer = mOuter.get();
        // A collected panel, a null message, a null payload or a wrong message code each end
        // handling silently.
        if (outer == null) {
            return;
        }
        if (msg == null) {
            return;
        }
        if (msg.obj == null) {
            return;
        }
        if (msg.what != ACTION_count) {
            return;
        }
        final DataObj obj = (DataObj) msg.obj;
        // Counting needs the image's temperature matrix; without plat_temper nothing is queued.
        if (outer.mBmp_ExtInf == null
                || outer.mBmp_ExtInf.plat_temper == null) {
            return;
        }
        // Only types 1, 2, 3, 4 and 6 are counted; any other type returns here.
        if (obj.type == 4 || obj.type == 3
                || obj.type == 2 || obj.type == 6
                || obj.type == 1) {
        } else {
            return;
        }
        // The pool calls this Thread's run on one of its own workers; the Thread object serves
        // only as a Runnable.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (outer.mDataPanel != null) {
                        // UI changes go through the panel root's post because this code runs on a
                        // pool thread.
                        outer.mDataPanel.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // isCounting is raised here and lowered in the second post,
                                    // bracketing the AreaCounter run.
                                    obj.isCounting = true;
                                    // A type-6 object under a type-2 parent is shown as its
                                    // parent. A type-6 object with a null parentObj throws here,
                                    // and the catch absorbs it.
                                    if (obj.type == 6 && obj.parentObj.type == 2) {
                                        outer.mDataPanel.updateData(obj.parentObj);
                                    } else {
                                        outer.mDataPanel.updateData(obj);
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
                    // AreaCounter runs on this pool thread and is destroyed right after. A failure
                    // is printed, and the result post below still happens.
                    AreaCounter areaCounter = new AreaCounter(outer.getContext(), outer.mBmp_ExtInf, obj);
                    areaCounter.run();
                    areaCounter.onDestroy();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    if (outer.mDataPanel != null) {
                        outer.mDataPanel.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    obj.isCounting = false;
                                    DataObj obj_Show = null;
                                    // The same type-6-under-type-2 case shows the parent. A type-1
                                    // object updates only the data panel; other types also get
                                    // their drag-view temperature updated.
                                    if (obj.type == 6 && obj.parentObj.type == 2) {
                                        obj_Show = obj.parentObj;
                                        outer.mDataPanel.updateData(obj_Show);
                                        if (outer.mDragView != null) {
                                            outer.mDragView.updateTemp(obj_Show);
                                        }
                                    } else if (obj.type == 1) {
                                        obj_Show = obj;
                                        outer.mDataPanel.updateData(obj_Show);
                                    } else {
                                        obj_Show = obj;
                                        outer.mDataPanel.updateData(obj_Show);
                                        if (outer.mDragView != null) {
                                            outer.mDragView.updateTemp(obj);
                                        }
                                    }
                                    if (outer.mDataPanel_Compare != null && obj_Show != null) {
                                        outer.mDataPanel.getDataList();
                                        // Each comparison row whose id string contains this
                                        // object's uuId is rebuilt from the panel's current copies
                                        // of both objects. When genCompareBean returns null, for
                                        // the same object, a type-1 object or a failed lookup, the
                                        // row stays as it was.
                                        for (CompareBean compareBean : outer.mDataPanel_Compare.getDataList()) {
                                            if (compareBean.getObjIdsStr() == null || obj_Show.uuId == null) {
                                                continue;
                                            }
                                            if (compareBean.getObjIdsStr().contains(obj_Show.uuId)) {
                                                DataObj data1 = outer.mDataPanel.findDataByUId(compareBean.objIds.get(0));
                                                DataObj data2 = outer.mDataPanel.findDataByUId(compareBean.objIds.get(1));
                                                CompareBean compareBean_New = EditUtil.genCompareBean(data1, data2);
                                                if (compareBean_New != null) {
                                                    outer.mDataPanel_Compare.updateData(compareBean_New);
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

    /**
     * Sends each panel object whose isCounting is false to the given handler as an ACTION_count
     * message delayed by 10 ms. The message carries a new DataObj rather than the panel's own,
     * while childList and parentObj are shared references, not copies.
     */
    private void callCountAll(DataPanel dataPanel, Handler handler) {
        for (DataObj obj_old : dataPanel.getDataList()) {
            DataObj obj0 = new DataObj();
            obj0.type = obj_old.type;
            obj0.id = obj_old.id;
            obj0.left = obj_old.left;
            obj0.right = obj_old.right;
            obj0.top = obj_old.top;
            obj0.bottom = obj_old.bottom;
            obj0.minTemp = obj_old.minTemp;
            obj0.maxTemp = obj_old.maxTemp;
            obj0.averageTemp = obj_old.averageTemp;
            obj0.childList = obj_old.childList;
            obj0.isCounting = obj_old.isCounting;
            obj0.childList = obj_old.childList;
            if (obj_old.parentObj != null) {
                obj0.parentObj = obj_old.parentObj;
            }
            if (!obj0.isCounting) {
                Message msg = new Message();
                msg.what = ACTION_count;
                msg.obj = obj0;
                handler.sendMessageDelayed(msg, 10);
            }

        }
    }
}
