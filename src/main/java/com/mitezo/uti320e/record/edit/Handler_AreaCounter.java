/*
 * Recomputes the temperatures of one measured shape when an ACTION_count message carrying a
 * DataObj arrives. On the UI thread the shape is first marked as counting and shown. AreaCounter
 * then runs on a pool thread. Afterwards the results are posted back to the data panel, the drag
 * view and every compare entry that involves the shape. The UI updates go through the data panel
 * root view's post, so isCounting is set and cleared on the UI thread. The panel is held weakly
 * and each step catches its own exceptions.
 */
package com.mitezo.uti320e.record.edit;

import android.os.Handler;
import android.os.Message;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.uti320e.home.AreaCounter;
import com.mitezo.uti320e.home.DataPanel;
import com.mitezo.uti320e.record.FileEditPanel;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Handler_AreaCounter extends Handler {
    /**
     * The message code that handleMessage acts on; callCountAll sends it too.
     */
    public static int ACTION_count=100;
    private WeakReference<FileEditPanel> mOuter;

    /**
     * Up to five threads, which end when idle, at most 20 queued tasks; beyond that execute throws
     * RejectedExecutionException, caught below, and that request is dropped.
     */
    private ThreadPoolExecutor fixThreadPoolExecutor=new ThreadPoolExecutor(5, 5, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(20));
    public Handler_AreaCounter(FileEditPanel fileEditPanel) {
        this.mOuter = new WeakReference<FileEditPanel>(fileEditPanel);
        fixThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }
    @Override
    public void handleMessage(Message msg) {

        final FileEditPanel outer=mOuter.get();
        // Messages are dropped silently when the panel is gone or the message or its obj is null.
        if(!(outer!=null&&msg!=null&&msg.obj!=null)) return;
        if(msg.what==ACTION_count)
        {
            final DataObj dataObj_source=(DataObj)msg.obj;

            // Nothing is counted until the bitmap carries plat_temper data.
            if(!(outer.mBmp_ExtInf!=null&&outer.mBmp_ExtInf.plat_temper!=null)) return;
            // Only types 1, 2, 3, 4 and 6 are counted; for example, a type 5 object is ignored.
            if(!(dataObj_source.type==4||dataObj_source.type==3||dataObj_source.type==2||dataObj_source.type==6||dataObj_source.type==1)) return;

            // This Thread is never started itself. The pool calls its run() on a worker thread.
            Thread action=new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Posting the start, running the count and posting the result sit in
                        // separate try blocks. If AreaCounter throws, the final post still runs
                        // and clears isCounting.
                        if(outer.mDataPanel!=null)
                            outer.mDataPanel.getRoot().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        dataObj_source.isCounting=true;
                                        // A type 6 object whose parentObj is type 2 is shown
                                        // through its parent, so the parent's row is updated
                                        // instead.
                                        if(dataObj_source.type==6&&dataObj_source.parentObj.type==2)
                                        {
                                            outer.mDataPanel.updateData(dataObj_source.parentObj);
                                        }else{
                                            outer.mDataPanel.updateData(dataObj_source);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // AreaCounter runs synchronously on the worker thread, one instance per
                        // request, and onDestroy follows at once.
                        final AreaCounter mAreaCount=new AreaCounter(outer.getContext(),outer.mBmp_ExtInf,dataObj_source);
                        mAreaCount.run();
                        mAreaCount.onDestroy();

                    }catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                    try {
                        if(outer.mDataPanel!=null)
                            outer.mDataPanel.getRoot().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        final DataObj dataObj;

                                        dataObj_source.isCounting=false;
                                        if(dataObj_source.type==6&&dataObj_source.parentObj.type==2)
                                        {
                                            dataObj=dataObj_source.parentObj;
                                            outer.mDataPanel.updateData(dataObj);
                                            if(outer.mDragView!=null)
                                            {
                                                outer.mDragView.updateTemp(dataObj);
                                            }

                                        }else if(dataObj_source.type==1)
                                        {
                                            dataObj=dataObj_source;
                                            outer.mDataPanel.updateData(dataObj);
                                        }else{
                                            dataObj=dataObj_source;
                                            outer.mDataPanel.updateData(dataObj);
                                            if(outer.mDragView!=null)
                                            {
                                                outer.mDragView.updateTemp(dataObj);
                                            }
                                        }

                                        // Each compare entry whose id string contains this uuId is
                                        // rebuilt from the panel's current data, using the stored
                                        // id order. When genCompareBean returns null, because of a
                                        // same-id pair, a type 1 object or any exception inside
                                        // it, the entry is left unchanged.
                                        if(outer.mDataPanel_Compare!=null&&dataObj!=null)
                                        {
                                            outer.mDataPanel.getDataList();
                                            for(CompareBean item:outer.mDataPanel_Compare.getDataList()) {
                                                if (!(item.getObjIdsStr() != null && dataObj.uuId != null)) continue;
                                                // contains is a substring test on the joined id
                                                // string, not an exact id match.
                                                if (item.getObjIdsStr().contains(dataObj.uuId)) {
                                                    CompareBean mCompareBean = EditUtil.genCompareBean(
                                                            outer.mDataPanel.findDataByUId(item.objIds.get(0)),
                                                            outer.mDataPanel.findDataByUId(item.objIds.get(1))
                                                    );
                                                    if (mCompareBean != null) {
                                                        outer.mDataPanel_Compare.updateData(mCompareBean);
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            try {
                fixThreadPoolExecutor.execute(action);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // 重新运算所有区域温度
    private void callCountAll(DataPanel dataPanel, Handler handler)
    {
        for(DataObj item:dataPanel.getDataList())
        {
            DataObj dataObj=new DataObj();
            dataObj.type=item.type;
            dataObj.id=item.id;
            dataObj.left=item.left;dataObj.right=item.right;
            dataObj.top=item.top;dataObj.bottom=item.bottom;
            dataObj.minTemp=item.minTemp;dataObj.maxTemp=item.maxTemp;dataObj.averageTemp=item.averageTemp;
            dataObj.childList=item.childList;
            dataObj.isCounting=item.isCounting;
            dataObj.childList=item.childList;
            if(item.parentObj!=null) dataObj.parentObj=item.parentObj;
            // Skipping items already counting avoids queuing a second count while one is still
            // running.
            if( !dataObj.isCounting)
            {
                Message msg=new Message();
                msg.what=Handler_AreaCounter.ACTION_count;
                msg.obj=dataObj;
                handler.sendMessageDelayed(msg,10 );
            }
        }
    }
}
