/*
 * Owns the data panel and the comparison panel overlaid on the camera panel's drag view. The
 * constructor creates both panels and places them in the view. updateDataPanel later pushes the
 * current hot-unit settings from the camera panel's Bmp_ExtInf into both panels and refreshes
 * them.
 */
package com.mitezo.uti640q.home;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.uti640q.bean.Bmp_ExtInf;

import java.util.ArrayList;

public class InHandler_DataPanel {
   DataPanel mDataPanel;
   DataPanel_Compare mDataPanel_Compare;
   CameraPanel cameraPanel;
   Context mContext;
   RelativeLayout drag_view;

   public InHandler_DataPanel(CameraPanel cameraPanel) {
      this.cameraPanel = cameraPanel;
      mContext = this.cameraPanel.getContext();
      drag_view = cameraPanel.drag_view;
      initDataPanel(true);
      initDataPanel_Compare(true);
   }

   /**
    * The panel and its empty list are created only once; later calls just detach the panel and, if
    * isShow is true, re-add it.
    */
   private void initDataPanel(boolean isShow) {
      try {
         ArrayList<DataObj> dataList = new ArrayList<>();
         if (mDataPanel == null) {
            mDataPanel = new DataPanel(mContext);
            mDataPanel.setDataList(dataList);
         }
         // Detaching first matters because Android refuses to add a view that already has a
         // parent.
         LayoutUtil.removeView(mDataPanel.getRoot());
         if (isShow) {
            // The panel is 120dp wide, sized to its content, and anchored bottom-left with 5-pixel
            // margins.
            RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120), RelativeLayout.LayoutParams.WRAP_CONTENT);
            pl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            pl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            pl.leftMargin = 5;
            pl.bottomMargin = 5;
            if (drag_view != null) {
               drag_view.addView(mDataPanel.getRoot(), pl);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void initDataPanel_Compare(boolean isShow) {
      try {
         ArrayList<CompareBean> cdataList = new ArrayList<>();
         if (mDataPanel_Compare == null) {
            mDataPanel_Compare = new DataPanel_Compare(mContext);
            mDataPanel_Compare.setDataList(cdataList);
         }
         LayoutUtil.removeView(mDataPanel_Compare.getRoot());
         if (isShow) {
            // Placed top-right with a right margin of at least 100 pixels, clear of the 50dp colour
            // bar.
            RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120), RelativeLayout.LayoutParams.WRAP_CONTENT);
            pl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            pl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // For example, at density 3, 50dp is 150 pixels, so the margin is 150; at density 1.5
            // it is 75, so the 100-pixel floor applies.
            pl.rightMargin = Math.max(100, DeviceUtil.dip2px(mContext, 50));
            pl.topMargin = 5;
            if (drag_view != null) {
               drag_view.addView(mDataPanel_Compare.getRoot(), pl);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Requires cameraPanel.mBmp_ExtInf to be non-null, since it is read without a check and outside
    * any try.
    */
   public void updateDataPanel() {
      Bmp_ExtInf mBmp_ExtInf = cameraPanel.mBmp_ExtInf;
      if (mDataPanel != null) {
         // Both the raw and the display hot-unit beans are passed before the refresh, so the rows
         // are redrawn with the current unit settings.
         mDataPanel.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
         mDataPanel.notifyDataSetChanged();
      }
      if (mDataPanel_Compare != null) {
         mDataPanel_Compare.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
         mDataPanel_Compare.notifyDataSetChanged();
      }
   }

}
