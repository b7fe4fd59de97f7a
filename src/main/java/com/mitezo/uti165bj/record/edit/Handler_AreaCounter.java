/*
 * Recomputes temperature statistics for a measurement object off the UI thread when an
 * ACTION_count message carrying a DataObj arrives. Each request runs as a task on a shared fixed
 * pool. The task first marks the object as counting and shows it in the data panel, then runs
 * AreaCounter on the panel's Bmp_ExtInf. It then posts back to the data panel's root view to clear
 * the flag, show the new values in the data panel and drag view, and rebuild any comparison that
 * includes the object. The panel is held weakly, and messages are dropped when the panel or its
 * temperature data is gone.
 */
package com.mitezo.uti165bj.record.edit;

import android.os.Handler;
import android.os.Message;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.uti165bj.home.AreaCounter;
import com.mitezo.uti165bj.home.DataPanel;
import com.mitezo.uti165bj.record.FileEditPanel;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Handler_AreaCounter extends Handler {
    private WeakReference<FileEditPanel> mOuter;
    /**
     * The pool is shared by all handlers and has 5 fixed threads and a queue of 20. With all of them
     * busy, execute throws. That exception is caught below, and the request is dropped.
     */
    private static ThreadPoolExecutor fixThreadPoolExecutor = new ThreadPoolExecutor(5, 5,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(20));

    /**
     * Only messages with this what code are handled. It is public and static so senders can build
     * matching messages, as callCountAll does.
     */
    public static int ACTION_count=100;
    public  Handler_AreaCounter(FileEditPanel context)
    {
        mOuter = new WeakReference<>(context);
    }
    @Override
    public void handleMessage(Message msg)
    {
        final FileEditPanel outer = mOuter.get();
        // Messages that arrive after the panel is collected, empty messages and other codes are
        // dropped silently.
        if(outer==null||msg==null||msg.obj==null||msg.what!=ACTION_count)
            return;
        // Precondition: obj must be a DataObj, or this cast throws on the handler's thread.
        final DataObj obj = (DataObj) msg.obj;
        // Without plat_temper there is nothing to count, so the request ends before any task is
        // queued.
        if(outer.mBmp_ExtInf==null||outer.mBmp_ExtInf.plat_temper==null)
            return;
        // Only types 1, 2, 3, 4 and 6 are counted; objects of other types are ignored.
        if((obj.type==4
                ||obj.type==3
                ||obj.type==2
                ||obj.type==6
                ||obj.type==1)) {

            // The Thread object serves only as a Runnable for the pool and is never started
            // itself, so the work runs on a pool thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (outer.mDataPanel != null) {
                            // The counting flag and the first panel update are posted to the data
                            // panel's root view, because panel views may only be touched on the UI
                            // thread.
                            outer.mDataPanel.getRoot().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        obj.isCounting = true;
                                        // a point on a line reports through its parent line
                                        if(obj.type==6&&obj.parentObj.type==2)
                                        {
                                            outer.mDataPanel.updateData(obj.parentObj);
                                        }else
                                            outer.mDataPanel.updateData(obj);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try {
                        // This runs synchronously on the pool thread; onDestroy follows run only
                        // when run returns normally, because an exception jumps straight to the
                        // catch.
                        AreaCounter areaCounter =new AreaCounter(outer.getContext(), outer.mBmp_ExtInf, obj);
                        areaCounter.run();
                        areaCounter.onDestroy();
                    }catch ( Exception e)
                    {
                        e.printStackTrace();
                    }

                    try {
                        if (outer.mDataPanel != null) {
                            // This second post is queued after the first, so isCounting is cleared
                            // only after it has been set.
                            outer.mDataPanel.getRoot().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        obj.isCounting = false;
                                        // mDataObj is the object whose values changed: the parent
                                        // line for a type-6 child of a type-2 line, otherwise obj
                                        // itself. Comparisons are matched against its uuId.
                                        DataObj mDataObj = obj;
                                        if(obj.type==6&&obj.parentObj.type==2)
                                        {
                                            mDataObj = obj.parentObj;
                                            outer.mDataPanel.updateData(mDataObj);
                                            if(outer.mDragView!=null) {
                                                outer.mDragView.updateTemp(mDataObj);
                                            }

                                        }else if(obj.type==1)
                                        {
                                            // Type 1 only refreshes the data panel; the drag
                                            // view's updateTemp is not called for it.
                                            outer.mDataPanel.updateData(obj);
                                        }else {
                                            outer.mDataPanel.updateData(obj);
                                            if(outer.mDragView!=null) {
                                                outer.mDragView.updateTemp(obj);
                                            }
                                        }

                                        // Each comparison whose id string contains the uuId is
                                        // rebuilt from the panel's current copies of both objects.
                                        // Nothing is updated when genCompareBean returns null,
                                        // which happens when the two objects share an id, when one
                                        // is type 1, or when a lookup returns null.
                                        if(outer.mDataPanel_Compare!=null&&mDataObj!=null) {
                                            outer.mDataPanel.getDataList();
                                            for (CompareBean compareBean_temp : outer.mDataPanel_Compare.getDataList()) {
                                                if(compareBean_temp.getObjIdsStr()!=null&&mDataObj.uuId!=null&&compareBean_temp.getObjIdsStr().contains(mDataObj.uuId)) {
                                                    DataObj mDataObj0 = outer.mDataPanel.findDataByUId(compareBean_temp.objIds.get(0));
                                                    DataObj mDataObj1 = outer.mDataPanel.findDataByUId(compareBean_temp.objIds.get(1));
                                                    CompareBean compareBean = EditUtil.genCompareBean(mDataObj0, mDataObj1);
                                                    if(compareBean!=null) {
                                                        outer.mDataPanel_Compare.updateData(compareBean);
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
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            try {
                fixThreadPoolExecutor.execute(thread);
            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * Queues one count request, delayed 10 ms, for each data panel entry that is not already
     * counting. Each request carries a new DataObj filled from the entry's type, id, bounds,
     * temperatures and counting flag; childList and parentObj refer to the same objects as the
     * entry's.
     */
    private void callCountAll(DataPanel mDataPanel,Handler mHandler)
    {
        for (DataObj obj_temp:mDataPanel.getDataList()) {
            DataObj obj = new DataObj();
            obj.type  = obj_temp.type;
            obj.id = obj_temp.id;
            obj.left = obj_temp.left;
            obj.right = obj_temp.right;
            obj.top = obj_temp.top;
            obj.bottom = obj_temp.bottom;
            obj.minTemp = obj_temp.minTemp;
            obj.maxTemp = obj_temp.maxTemp;
            obj.averageTemp = obj_temp.averageTemp;
            obj.childList = obj_temp.childList;
            obj.isCounting = obj_temp.isCounting;
            obj.childList = obj_temp.childList;
            if(obj_temp.parentObj!=null)
                obj.parentObj = obj_temp.parentObj;
            if(!obj.isCounting) {
                Message message = new Message();
                message.what = Handler_AreaCounter.ACTION_count;
                message.obj = obj;
                mHandler.sendMessageDelayed(message, 10);
            }
        }
    }
}
