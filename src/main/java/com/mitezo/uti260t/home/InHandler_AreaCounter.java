/*
 * Recomputes the temperature results for the shapes on the camera panel's data panel, then
 * refreshes the comparisons between them. doCount first runs an AreaCounter over each data object
 * with the given ext info. It then rewrites the max, min and average of every compare bean that
 * refers to an object. Each stage has its own try, so an error in the first does not stop the
 * second.
 */
package com.mitezo.uti260t.home;

import android.content.Context;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.widget.DragView;
import com.mitezo.uti260t.bean.Bmp_ExtInf;

import java.util.ArrayList;
import java.util.List;

/**
 * 各区域计算，以view_DataObj_ select 进行计算操作，并把结果存入view
 *
 */
public class InHandler_AreaCounter {

    CameraPanel cameraPanel;

    Context mContext;

    DragView mDragView;

    public InHandler_AreaCounter(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        mContext = cameraPanel.getContext();
        mDragView = cameraPanel.drag_view;
    }

    Bmp_ExtInf mBmp_ExtInf;

    public void doCount(Bmp_ExtInf mExtInf) {

        this.mBmp_ExtInf = mExtInf;

        // 点 线 框
        try {
            DataPanel_Compare mComparePanel;
            DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
            mComparePanel = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;

            // 点 线 框 的 温度
            for (DataObj mDataObj : new ArrayList<>(mDataPanel.getDataList())) {
                AreaCounter mCheckRange = new AreaCounter(mContext, mExtInf, mDataObj);

                // Each counter is built, run and destroyed in turn, one object at a time.
                mCheckRange.run();

                mCheckRange.onDestroy();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 更新温差信息
        try {
            DataPanel_Compare mComparePanel;
            DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
            mComparePanel = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;

            // Comparisons are refreshed only when a compare panel exists.
            if (mComparePanel != null) {
                List<DataObj> mDataObjList = new ArrayList<>(mDataPanel.getDataList());
                List<CompareBean> mList = new ArrayList<>(mComparePanel.getDataList());

                for (DataObj mDataObj : mDataObjList) {
                    for (CompareBean bean : mList) {
                        if (bean.getObjIdsStr() == null) {
                            continue;
                        }

                        // Matches by substring of the bean's id string. A bean that refers to two
                        // listed objects is recomputed once for each of them.
                        if (bean.getObjIdsStr().contains(mDataObj.uuId)) {
                            // The pair is rebuilt from the bean's first two ids, looked up again
                            // in the data panel.
                            DataObj mDataObj_1 = mDataPanel.findDataByUId(bean.objIds.get(0));
                            DataObj mDataObj_2 = mDataPanel.findDataByUId(bean.objIds.get(1));

                            CompareBean newBean = DataPanel_Compare.genCompareBean(mDataObj_1,
                                                                                   mDataObj_2);
                            // When no new bean can be built, the old values stay.
                            if (newBean != null) {
                                // 更新温差对象信息
                                bean.maxTemp = newBean.maxTemp;
                                bean.minTemp = newBean.minTemp;
                                bean.averageTemp = newBean.averageTemp;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
