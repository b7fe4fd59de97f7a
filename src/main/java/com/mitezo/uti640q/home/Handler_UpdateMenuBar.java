/*
 * Replays the mark toggles, colour plane, image mode, colour-scale mode and fusion value stored in
 * a Bmp_ExtInf through the menu panel's outward listener. This brings the menu, and whatever
 * listens to it, in line with that data.
 */
package com.mitezo.uti640q.home;

import android.content.Context;

import com.mitezo.uti640q.bean.Bmp_ExtInf;
import com.mitezo.uti640q.bean.MenuID;

public class Handler_UpdateMenuBar {
   String TAG = "Handler_ColorMap";
   MenuPanel menuPanel;
   Bmp_ExtInf extInf;
   Context mContext;

   public Handler_UpdateMenuBar(MenuPanel menuPanel, Bmp_ExtInf extInf) {
      this.menuPanel = menuPanel;
      this.extInf = extInf;
      mContext = this.menuPanel.getContext();
   }

   public void UpdateMenuBar() {
      try {
         // post queues the work on the root view's UI thread, so it runs later and reads extInf as
         // it is at that moment.
         menuPanel.getRoot().post(new Runnable() {
            @Override
            public void run() {
               // All calls share one try, so an exception in any of them skips the calls after it.
               try {
                  menuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Cent, extInf.mTempMarkBean.markAble_Cent);
                  menuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Max, extInf.mTempMarkBean.markAble_Max);
                  menuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Min, extInf.mTempMarkBean.markAble_Min);
                  menuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Data, extInf.mTempMarkBean.markAble_Data);
                  menuPanel.mMenuPanelListener_4OutCall.onClick_colorStyle(extInf.index_colorPlane, null);
                  menuPanel.mMenuPanelListener_4OutCall.onClick_imgMode(extInf.mImageModeState.imageSelect);
                  menuPanel.mMenuPanelListener_4OutCall.onClick_colorScaleMode(extInf.mColorScaleState.scaleSelect);
                  // Get the real vis parameter value for initialization
                  int iSch_percent_vis = (int) (extInf.mImageModeState.fuseValue * 100);
                  menuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, iSch_percent_vis, true);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         });
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
