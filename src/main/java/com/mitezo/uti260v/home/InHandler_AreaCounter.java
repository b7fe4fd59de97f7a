/*
 * Recounts each data area in the camera panel's data panel against a new Bmp_ExtInf, then
 * refreshes the comparison entries that refer to those areas. The two steps sit in separate try
 * blocks, so a failure in the counting step does not stop the comparison refresh.
 */
package com.mitezo.uti260v.home;

import android.content.Context;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.widget.DragView;
import com.mitezo.uti260v.bean.Bmp_ExtInf;

import java.util.ArrayList;
import java.util.List;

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

    public void doCount(Bmp_ExtInf mBmp_ExtInf) {
        try {
            this.mBmp_ExtInf = mBmp_ExtInf;
            DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
            DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;

            AreaCounter areaCounter;
            // Iterates over a copy of the list, so changes to the panel's list during counting do
            // not disturb the loop. Each area gets its own AreaCounter, which is run and then
            // destroyed.
            for (DataObj dataObj : new ArrayList<>(mDataPanel.getDataList())) {
                areaCounter = new AreaCounter(mContext, mBmp_ExtInf, dataObj);
                areaCounter.run();
                areaCounter.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
            DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;

            // Comparison refresh runs only when a compare panel exists.
            if (mDataPanel_Compare != null) {
                List<DataObj> listDataObj = new ArrayList<>(mDataPanel.getDataList());
                List<CompareBean> listCompare = new ArrayList<>(mDataPanel_Compare.getDataList());

                CompareBean compareBean_new;
                for (DataObj dataObj : listDataObj) {
                    for (CompareBean compareBean : listCompare) {
                        // Matching is a substring test on the ids string. A comparison linking two
                        // listed areas matches twice and is recomputed twice with the same result.
                        if (compareBean.getObjIdsStr() != null && compareBean.getObjIdsStr().contains(dataObj.uuId)) {
                            // Uses the first two ids. Only max, min and average are copied over,
                            // and the old values stay when genCompareBean returns null.
                            compareBean_new = DataPanel_Compare.genCompareBean(mDataPanel.findDataByUId(compareBean.objIds.get(0)), mDataPanel.findDataByUId(compareBean.objIds.get(1)));
                            if(compareBean_new!=null){
                                compareBean.maxTemp = compareBean_new.maxTemp;
                                compareBean.minTemp = compareBean_new.minTemp;
                                compareBean.averageTemp = compareBean_new.averageTemp;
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
