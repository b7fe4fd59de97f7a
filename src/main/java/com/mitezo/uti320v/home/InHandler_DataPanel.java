/*
 * Creates two list panels and attaches them to the CameraPanel's drag_view: a DataPanel of DataObj
 * at the bottom-left and a DataPanel_Compare of CompareBean at the top-right, each 120dp wide. The
 * constructor builds both at once. updateDataPanel later pushes the current unit pair from
 * cameraPanel.mBmp_ExtInf into both panels, then hands each listed object to the DragView so it
 * can refresh its temperatures. InHandler_DragView reads mDataPanel and mDataPanel_Compare
 * directly through cameraPanel.mInHandler_DataPanel.
 */
package com.mitezo.uti320v.home;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.DragView;
import com.mitezo.uti320v.bean.Bmp_ExtInf;

import java.util.ArrayList;

public class InHandler_DataPanel {

    CameraPanel cameraPanel;
    Context mContext;
    /**
     * Held here as a RelativeLayout; updateDataPanel reads the same cameraPanel field as a
     * DragView.
     */
    RelativeLayout drag_view;

    /**
     * cameraPanel.drag_view must already be set, otherwise both panels are created but never
     * attached.
     */
    public InHandler_DataPanel(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        this.mContext = cameraPanel.getContext();
        this.drag_view = cameraPanel.drag_view;

        initDataPanel(true);
        initDataPanel_Compare(true);
    }

    DataPanel mDataPanel;
    private void initDataPanel(boolean onDraw) {
        try {
            ArrayList<DataObj> lists = new ArrayList<>();
             // The panel is created only once, so a later call reuses the same instance and its
             // list.
             if (mDataPanel == null) {
                 mDataPanel = new DataPanel(mContext);
                 mDataPanel.setDataList(lists);
            }
             // Detaching the root before the add below keeps a repeat call from adding it twice;
             // with onDraw false the panel is left detached.
             LayoutUtil.removeView(mDataPanel.getRoot());

            if (onDraw) {
                // The margins of 5 are raw pixels, not dp.
                RelativeLayout.LayoutParams lllp = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
                lllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lllp.leftMargin = 5;
                lllp.bottomMargin = 5;
                if (drag_view != null) {
                    drag_view.addView(mDataPanel.getRoot(), lllp);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    DataPanel_Compare mDataPanel_Compare;
    private void initDataPanel_Compare(boolean onDraw) {
        try {
            ArrayList<CompareBean> lists = new ArrayList<>();
            if (mDataPanel_Compare == null) {
                mDataPanel_Compare = new DataPanel_Compare(mContext);
                mDataPanel_Compare.setDataList(lists);
            }
            LayoutUtil.removeView(mDataPanel_Compare.getRoot());

            if (onDraw) {
                RelativeLayout.LayoutParams lllp = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
                lllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Takes the larger of 100 px and 50dp in pixels: if 50dp converts to 75 px the
                // margin is 100, and if it converts to 150 px it is 150.
                lllp.rightMargin = Math.max(100, DeviceUtil.dip2px(mContext, 50));
                lllp.topMargin = 5;
                if (drag_view != null) {
                    drag_view.addView(mDataPanel_Compare.getRoot(), lllp);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void updateDataPanel() {
        DragView mDragView = cameraPanel.drag_view;
        Bmp_ExtInf mBmp_ExtInf = cameraPanel.mBmp_ExtInf;
        if (mDataPanel != null) {
            mDataPanel.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
            mDataPanel.notifyDataSetChanged();
        }
        if (mDataPanel_Compare != null) {
            mDataPanel_Compare.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
            mDataPanel_Compare.notifyDataSetChanged();
        }

        /**
         * 处理各个坐标信息
         */
        for (DataObj mDataObj : mDataPanel.getDataList()) {
            // A type 6 object whose parent has type 2 is replaced by that parent, so the DragView
            // updates the parent; all other objects are passed as they are.
            if (mDataObj.type == 6 && mDataObj.parentObj.type == 2) {
                mDataObj = mDataObj.parentObj;
            }
            if (mDragView != null && mDataObj != null) {
                mDragView.updateTemp(mDataObj);
            }
        }
    }
}
