/*
 * Recomputes temperature statistics for the areas on the camera panel's data panel from a given
 * Bmp_ExtInf, then refreshes the comparison results that depend on them. doCount runs the two
 * stages in separate try blocks, so a failure while counting areas does not stop the comparison
 * update.
 */
package com.mitezo.uti165bj.home;

import android.content.Context;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.widget.DragView;
import com.mitezo.uti165bj.bean.Bmp_ExtInf;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算面 温度
 */
public class InHandler_AreaCounter {
    CameraPanel cameraPanel;
    Context mContext;
    DragView mDragView;
    Bmp_ExtInf mBmp_ExtInf;

    public InHandler_AreaCounter(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        this.mContext = cameraPanel.getContext();
        this.mDragView = cameraPanel.drag_view;
    }

    /**
     * The data panel and compare panel are read from cameraPanel.mInHandler_DataPanel on each
     * call.
     */
    public void doCount(Bmp_ExtInf extInf) {
        try {
            this.mBmp_ExtInf = extInf;

            {//对area 进行计算
                DataPanel DataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
                DataPanel_Compare DataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;

                // Iterates a copy of the panel's list, so changes the panel makes to its list
                // during this pass do not affect the loop. Each AreaCounter is run and destroyed
                // before the next one.
                List<DataObj> dataObjList = new ArrayList<>(DataPanel.getDataList());
                for (DataObj dataObj : dataObjList) {
                    AreaCounter areaCounter = new AreaCounter(mContext, extInf, dataObj);
                    areaCounter.run();
                    areaCounter.onDestroy();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            DataPanel DataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
            DataPanel_Compare DataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;

            {//更新对比结果
                // The comparison update is skipped when there is no compare panel.
                if (null != DataPanel_Compare) {
                    List<DataObj> dataObjList = new ArrayList<>(DataPanel.getDataList());
                    List<CompareBean> compareBeanList = new ArrayList<>(DataPanel_Compare.getDataList());

                    for (DataObj dataObj : dataObjList) {
                        for (CompareBean compareBean : compareBeanList) {
                            // The match is a substring test on the bean's id string. A bean
                            // linking two objects from the list is rebuilt once for each of them,
                            // always from its first two object ids.
                            if (null != compareBean.getObjIdsStr()
                                    && compareBean.getObjIdsStr().contains(dataObj.uuId)) {
                                DataObj dataObj_A = DataPanel.findDataByUId(compareBean.objIds.get(0));
                                DataObj dataObj_B = DataPanel.findDataByUId(compareBean.objIds.get(1));
                                CompareBean compareBean_result = DataPanel_Compare.genCompareBean(dataObj_A, dataObj_B);
                                // Only max, min and average are copied; if no result is produced,
                                // the old values stay.
                                if (null != compareBean_result) {
                                    compareBean.maxTemp = compareBean_result.maxTemp;
                                    compareBean.minTemp = compareBean_result.minTemp;
                                    compareBean.averageTemp = compareBean_result.averageTemp;
                                }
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
