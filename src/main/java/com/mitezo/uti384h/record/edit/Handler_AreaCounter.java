/*
 * Runs temperature counting for measurement objects off the UI thread. Each ACTION_count message
 * carrying a DataObj is checked on the handler's thread. A task on a five-thread pool then marks
 * the object as counting on the data panel, runs an AreaCounter over the image, and posts results
 * back to the data panel, drag view and comparison list. The panel is held weakly, and its data
 * panel's root view is the route back to the UI thread, so all panel updates happen there while
 * the counting itself stays on a pool thread.
 */
package com.mitezo.uti384h.record.edit;

import android.os.Handler;
import android.os.Message;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.uti384h.home.AreaCounter;
import com.mitezo.uti384h.home.DataPanel;
import com.mitezo.uti384h.record.FileEditPanel;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Handler_AreaCounter extends Handler {
    /**
     * Message what code; handleMessage ignores every other value.
     */
    public static int ACTION_count = 100;
    /**
     * At most five tasks run at once and twenty wait; a further submission is rejected by execute,
     * the exception is caught, and that count is dropped.
     */
    private ThreadPoolExecutor fixThreadPoolExecutor = new ThreadPoolExecutor(
            5, 5,
            60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(20)
    );

    private WeakReference<FileEditPanel> mOuter;

    public Handler_AreaCounter(FileEditPanel outer) {
        mOuter = new WeakReference<>(outer);
        // Lets idle core threads end after 60 seconds, so the pool holds no threads while nothing
        // is being counted.
        fixThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void handleMessage(Message msg) {
        FileEditPanel outer = mOuter.get();
        // Quietly returns when the panel is gone, the message or its object is missing, or the
        // image has no plat_temper data.
        if (outer == null) return;
        if (msg == null) return;
        if (msg.obj == null) return;
        if (msg.what == ACTION_count) {
            DataObj obj = (DataObj) msg.obj;
            if (outer.mBmp_ExtInf == null) return;
            if (outer.mBmp_ExtInf.plat_temper == null) return;
            // only oval(4), rect(3), line(2), line counter(6) and point(1) are counted
            if (obj.type != 4 && obj.type != 3 && obj.type != 2 && obj.type != 6 && obj.type != 1) {
                return;
            } else {
                // Only its run method is used: the pool calls it on a worker thread, so this
                // thread is never started itself.
                Thread mThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //calStart
                        try {
                            if (outer.mDataPanel != null) {
                                outer.mDataPanel.getRoot().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The flag is set and the row refreshed on the UI
                                            // thread; a type 6 object whose parent is a line (type
                                            // 2) refreshes the parent's row instead.
                                            obj.isCounting = true;
                                            if (obj.type == 6 && obj.parentObj.type == 2) {
                                                outer.mDataPanel.updateData(obj.parentObj);
                                            } else {
                                                outer.mDataPanel.updateData(obj);
                                            }
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            //do count
                            AreaCounter mAreaCounter = new AreaCounter(outer.getContext(), outer.mBmp_ExtInf, obj);
                            mAreaCounter.run();
                            //获取到后
                            mAreaCounter.onDestroy();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            //update data
                            if (outer.mDataPanel != null) {
                                outer.mDataPanel.getRoot().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            //update obj temp
                                            obj.isCounting = false;
                                            DataObj obj_final = obj;
                                            if (obj.type == 6 && obj.parentObj.type == 2) {
                                                obj_final = obj.parentObj;
                                                outer.mDataPanel.updateData(obj_final);
                                                if (outer.mDragView != null) {
                                                    outer.mDragView.updateTemp(obj_final);
                                                }
                                            } else if (obj.type == 1) {
                                                outer.mDataPanel.updateData(obj_final);
                                            } else {
                                                outer.mDataPanel.updateData(obj_final);
                                                if (outer.mDragView != null) {
                                                    outer.mDragView.updateTemp(obj_final);
                                                }
                                            }

                                            //Compare list for every data callBack
                                            if (outer.mDataPanel_Compare != null && obj_final != null) {
                                                List<DataObj> mList_data = outer.mDataPanel.getDataList();// get data
                                                List<CompareBean> mList_compare = outer.mDataPanel_Compare.getDataList();//get compare from CompareBean
                                                // Any comparison whose joined id string contains
                                                // this object's uuId is rebuilt from the two
                                                // objects' current panel data. genCompareBean
                                                // returns null for a point or a same-id pair, and
                                                // then the old entry is kept.
                                                for (CompareBean compareBean : mList_compare) {
                                                    String ids = compareBean.getObjIdsStr();
                                                    if (ids != null && obj_final.uuId != null && ids.contains(obj_final.uuId)) {
                                                        CompareBean gen_new_combean = EditUtil.genCompareBean(outer.mDataPanel.findDataByUId(compareBean.objIds.get(0)), outer.mDataPanel.findDataByUId(compareBean.objIds.get(1)));
                                                        if (gen_new_combean != null) {
                                                            outer.mDataPanel_Compare.updateData(gen_new_combean);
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
                    fixThreadPoolExecutor.execute(mThread);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Queues a recount of every panel object that is not already counting, each 10 ms later
     * through the given handler. Each message carries a new DataObj copied from the panel's one,
     * so counting writes go to the copy; childList and parentObj are the same references as in the
     * original.
     */
    private void callCountAll(DataPanel mDataPanel, Handler mCounterHandler) {
        List<DataObj> mList_all = mDataPanel.getDataList();
        for (DataObj obj : mList_all) {
            DataObj obj_ = new DataObj();
            //must new
            obj_.type = obj.type;
            obj_.id = obj.id;
            obj_.left = obj.left;
            obj_.right = obj.right;
            obj_.top = obj.top;
            obj_.bottom = obj.bottom;
            obj_.minTemp = obj.minTemp;
            obj_.maxTemp = obj.maxTemp;
            obj_.averageTemp = obj.averageTemp;
            obj_.childList = obj.childList;
            obj_.isCounting = obj.isCounting;
            obj_.childList = obj.childList;
            if (obj.parentObj != null) {
                obj_.parentObj = obj.parentObj;
            }
            if (!obj_.isCounting) {
                Message message = new Message();
                message.what = ACTION_count;
                message.obj = obj_;
                mCounterHandler.sendMessageDelayed(message, 10);
            }
        }
    }
}
