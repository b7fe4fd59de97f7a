/*
 * Recomputes statistics for each marked object in the camera panel's data list, then refreshes the
 * temperature-difference entries that refer to those objects. doCount keeps the given Bmp_ExtInf
 * and runs one AreaCounter per DataObj. For each CompareBean whose id string contains an object's
 * uuId, it rebuilds max, min and average from that bean's first two referenced objects. The two
 * phases are in separate try blocks, so a failure in the first does not stop the second.
 */
package com.mitezo.uti384h.home;

import android.content.Context;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.widget.DragView;
import com.mitezo.uti384h.bean.Bmp_ExtInf;

import java.util.ArrayList;
import java.util.List;

/**
 * 分区统计
 *
 */
public class InHandler_AreaCounter {
    CameraPanel cameraPanel;
    Context mContext;
    DragView mDragView;

    Bmp_ExtInf mBmp_ExtInf;//数据

    public InHandler_AreaCounter(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        mContext = cameraPanel.getContext();
        mDragView = cameraPanel.drag_view;
    }

    /**
     * 分区统计
     *
     * @param extInf
     */
    public void doCount(Bmp_ExtInf extInf) {
        try {
            this.mBmp_ExtInf = extInf;
            //对于点线面等区域进行分析
            try {
                DataPanel dataPanel_source = cameraPanel.mInHandler_DataPanel.mDataPanel;
                DataPanel_Compare dataPanel_dest = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;
                // Iterating over a copy means that changes to the panel's list during the loop
                // cannot cause a ConcurrentModificationException.
                for (DataObj mDataObj : new ArrayList<>(dataPanel_source.getDataList())) {
                    // A fresh counter is made for each object and destroyed right after its run.
                    AreaCounter mAreaCounter = new AreaCounter(mContext, this.mBmp_ExtInf, mDataObj);
                    mAreaCounter.run();
                    mAreaCounter.onDestroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //更新温差
            try {
                DataPanel dataPanel_source = cameraPanel.mInHandler_DataPanel.mDataPanel;
                DataPanel_Compare dataPanel_dest = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;
                // With no compare panel there is nothing to refresh; this return exits doCount.
                if (dataPanel_dest == null) {
                    return;
                }
                List<DataObj> list_head = new ArrayList<>(dataPanel_source.getDataList());
                List<CompareBean> list = new ArrayList<>(dataPanel_dest.getDataList());
                // A bean that refers to two listed objects matches twice and is recomputed twice
                // with the same result; for example, 3 objects and 2 beans make 6 checks.
                for (DataObj mDataObj : list_head) {
                    for (CompareBean mCompareBean : list) {
                        //修改统计温度
                        if (mCompareBean.getObjIdsStr() != null) {
                            // This is a substring test on the joined id string, not an exact id
                            // match.
                            if (mCompareBean.getObjIdsStr().contains(mDataObj.uuId)) {
                                // Reads objIds at index 0 and 1; if there are fewer than two, the
                                // exception ends the whole refresh loop.
                                CompareBean localCompareBean = DataPanel_Compare.genCompareBean(
                                        dataPanel_source.findDataByUId(mCompareBean.objIds.get(0)),
                                        dataPanel_source.findDataByUId(mCompareBean.objIds.get(1)));
                                // If genCompareBean returns null, the bean keeps its previous
                                // values.
                                if (localCompareBean != null) {
                                    mCompareBean.maxTemp = localCompareBean.maxTemp;
                                    mCompareBean.minTemp = localCompareBean.minTemp;
                                    mCompareBean.averageTemp = localCompareBean.averageTemp;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
