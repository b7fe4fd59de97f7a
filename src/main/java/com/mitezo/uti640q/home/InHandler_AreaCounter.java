/*
 * Recomputes region statistics for every data object on the camera panel's data panel, then
 * refreshes each comparison entry that references one of those objects. Both steps read lists from
 * the panel's InHandler_DataPanel and write results back into the same DataObj and CompareBean
 * instances.
 */
package com.mitezo.uti640q.home;

import android.content.Context;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.widget.DragView;
import com.mitezo.uti640q.bean.Bmp_ExtInf;

import java.util.ArrayList;
import java.util.List;

/**
 * Region statistics
 */
public class InHandler_AreaCounter {
   CameraPanel cameraPanel;
   Bmp_ExtInf mBmp_ExtInf;
   Context mContext;
   DragView mDragView;

   public InHandler_AreaCounter(CameraPanel cameraPanel) {
      this.cameraPanel = cameraPanel;
      mContext = this.cameraPanel.getContext();
      mDragView = this.cameraPanel.drag_view;
   }

   public void doCount(Bmp_ExtInf ref_Bmp_ExtInf) {
      try {
         this.mBmp_ExtInf = ref_Bmp_ExtInf;
         DataPanel mDataPanel = this.cameraPanel.mInHandler_DataPanel.mDataPanel;
         DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;
         // Iterating a copy keeps the loop unaffected by changes to the panel's own list during
         // counting.
         List<DataObj> dataObjList = new ArrayList<>(mDataPanel.getDataList());
         for (DataObj obj : dataObjList) {
            // One AreaCounter is created, run and destroyed per object, with the shared Bmp_ExtInf
            // as its data source.
            AreaCounter mAreaCounter = new AreaCounter(mContext, ref_Bmp_ExtInf, obj);
            mAreaCounter.run();
            mAreaCounter.onDestroy();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      //Update comparison data
      try {
         DataPanel mDataPanel = this.cameraPanel.mInHandler_DataPanel.mDataPanel;
         DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;
         if (mDataPanel_Compare != null) {
            List<DataObj> dataList = new ArrayList<>(mDataPanel.getDataList());
            List<CompareBean> compare_objList = new ArrayList<>(mDataPanel_Compare.getDataList());
            for (DataObj obj : dataList) {
               for (CompareBean cb : compare_objList) {
                  // Matching is a substring test on the joined id string. A bean referencing two
                  // objects in the list is recomputed once for each of them.
                  if (cb.getObjIdsStr() != null && cb.getObjIdsStr().contains(obj.uuId)) {
                     // At least two ids are required; otherwise the exception ends all remaining
                     // comparisons for this call.
                     String objId0 = cb.objIds.get(0);
                     String objId1 = cb.objIds.get(1);
                     DataObj dataObj0 = mDataPanel.findDataByUId(objId0);
                     DataObj dataObj1 = mDataPanel.findDataByUId(objId1);
                     CompareBean cb_mbean = DataPanel_Compare.genCompareBean(dataObj0, dataObj1);
                     if (cb_mbean != null) {
                        cb.maxTemp = cb_mbean.maxTemp;
                        cb.minTemp = cb_mbean.minTemp;
                        cb.averageTemp = cb_mbean.averageTemp;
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
