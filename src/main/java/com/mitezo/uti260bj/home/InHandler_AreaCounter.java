/*
 * Recomputes the measurement values on the camera panel from a new thermal frame. First each data
 * object in the data panel is run through its own AreaCounter. Then every compare entry that names
 * one of those objects has its max, min and average temperatures refreshed from the first two
 * objects it lists.
 */
package com.mitezo.uti260bj.home;

import android.content.Context;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.widget.DragView;
import com.mitezo.uti260bj.bean.Bmp_ExtInf;

import java.util.ArrayList;
import java.util.List;

/**
 * 热像测温
 */
public class InHandler_AreaCounter {
    CameraPanel cameraPanel;
    Context mContext;
    DragView mDragView;

    Bmp_ExtInf mBmp_ExtInf;

    public InHandler_AreaCounter(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        mContext = cameraPanel.getContext();
        mDragView = cameraPanel.drag_view;
    }

    /**
     * The two passes sit in separate try blocks, so a failure while counting still lets the
     * compare values refresh; both iterate copies of the panel lists, so changes to the panels
     * during the loops do not disturb iteration.
     */
    public void doCount(Bmp_ExtInf mBmp_ExtInf) {
        try {
            this.mBmp_ExtInf = mBmp_ExtInf;
            DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
            DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;
            for (DataObj mDataObj : new ArrayList<>(mDataPanel.getDataList())) {
                // A new counter is made for each object, run, and destroyed before the next one.
                AreaCounter mAreaCount = new AreaCounter(mContext, mBmp_ExtInf, mDataObj);
                mAreaCount.run();
                mAreaCount.onDestroy();
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        try {
            DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
            DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;
            if (mDataPanel_Compare != null) {
                List<DataObj> mDataObjList = new ArrayList<>(mDataPanel.getDataList());
                List<CompareBean> mCompareBeanList = new ArrayList<>(mDataPanel_Compare.getDataList());
                for (DataObj mDataObj : mDataObjList) {
                    for (CompareBean mCompareBean : mCompareBeanList) {
                        // An entry that lists two of the objects is recomputed once for each of
                        // them.
                        if (mCompareBean.getObjIdsStr() != null && mCompareBean.getObjIdsStr().contains(mDataObj.uuId)) {

                            List<String> objIds = mCompareBean.objIds;
                            DataObj mDataObj_1 = mDataPanel.findDataByUId(objIds.get(0));
                            // Only the first two ids are used; when genCompareBean returns null,
                            // the entry keeps its old values.
                            DataObj mDataObj_2 = mDataPanel.findDataByUId(objIds.get(1));
                            CompareBean mCompareBeanTmp = DataPanel_Compare.genCompareBean(mDataObj_1, mDataObj_2);
                            if(mCompareBeanTmp!=null){
                                mCompareBean.maxTemp = mCompareBeanTmp.maxTemp;
                                mCompareBean.minTemp = mCompareBeanTmp.minTemp;
                                mCompareBean.averageTemp = mCompareBeanTmp.averageTemp;
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
