/*
 * Creates the two data panels, places them on the camera panel's drag_view, and refreshes them
 * with the current hot-unit data. The constructor puts the object-list panel at the bottom left
 * and the temperature-difference panel at the top right, each 120 dp wide with wrapped height.
 * updateDataPanel passes both panels the camera panel's current pair of hot-unit beans and tells
 * them to redraw.
 */
package com.mitezo.uti384h.home;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.uti384h.bean.Bmp_ExtInf;

import java.util.ArrayList;

/**
 * 数据面板处理
 *
 */
public class InHandler_DataPanel {
    CameraPanel cameraPanel;
    Context mContext;
    RelativeLayout drag_view;
    /**
     * Also read by InHandler_AreaCounter through the camera panel, as the source of objects and
     * compare beans.
     */
    DataPanel mDataPanel;//数据列表
    DataPanel_Compare mDataPanel_Compare;//温差数据列表

    public InHandler_DataPanel(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        mContext = cameraPanel.getContext();
        drag_view = cameraPanel.drag_view;
        initDataPanel(true);
        initDataPanel_Compare(true);
    }

    /**
     * 点线面数据面板初始化
     */
    private void initDataPanel(boolean isAutoAdd) {
        // A panel is created only once; on later calls it already exists, and the new empty list
        // is built but not used.
        try {
            ArrayList<DataObj> dataList = new ArrayList<DataObj>();
            if (mDataPanel == null) {
                mDataPanel = new DataPanel(mContext);
                mDataPanel.setDataList(dataList);
            }
            //先移除自己，防止形成二次依附
            LayoutUtil.removeView(mDataPanel.getRoot());
            //------------------------------------------
            if (isAutoAdd) {
                // The width is 120 dp converted to pixels by DeviceUtil.dip2px, while the 5
                // margins below are raw pixels.
                RelativeLayout.LayoutParams mRelativeLayoutParams_v = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120), RelativeLayout.LayoutParams.WRAP_CONTENT);
                mRelativeLayoutParams_v.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mRelativeLayoutParams_v.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                mRelativeLayoutParams_v.leftMargin = 5;
                mRelativeLayoutParams_v.bottomMargin = 5;
                //------------------------------------------
                if (drag_view != null) {
                    drag_view.addView(mDataPanel.getRoot(), mRelativeLayoutParams_v);
                }
            }
        } catch (Exception mException) {
            mException.printStackTrace();
        }
    }

    /**
     * 初始化温差数据面板
     *
     * @param isAutoAdd
     */
    private void initDataPanel_Compare(boolean isAutoAdd) {
        try {
            ArrayList<CompareBean> compareList = new ArrayList<CompareBean>();
            if (mDataPanel_Compare == null) {
                mDataPanel_Compare = new DataPanel_Compare(mContext);
                mDataPanel_Compare.setDataList(compareList);
            }
            //先移除自己，防止形成二次依附
            LayoutUtil.removeView(mDataPanel_Compare.getRoot());
            //------------------------------------------
            if (isAutoAdd) {
                RelativeLayout.LayoutParams mRelativeLayoutParams_v = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120), RelativeLayout.LayoutParams.WRAP_CONTENT);
                mRelativeLayoutParams_v.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mRelativeLayoutParams_v.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // The panel sits top-right, at least 100 px in from the right edge, clear of the 50dp
                // colour bar.
                mRelativeLayoutParams_v.rightMargin = Math.max(100, DeviceUtil.dip2px(mContext, 50));
                mRelativeLayoutParams_v.topMargin = 5;
                //------------------------------------------
                if (drag_view != null) {
                    drag_view.addView(mDataPanel_Compare.getRoot(), mRelativeLayoutParams_v);
                }
            }
        } catch (Exception mException) {
            mException.printStackTrace();
        }
    }

    /**
     * 数据更新
     */
    public void updateDataPanel() {
        // Both panels get the same pair of beans, read from the camera panel at call time; a panel
        // that was never created is skipped.
        Bmp_ExtInf extInf = cameraPanel.mBmp_ExtInf;
        //----------------------------------------------------------------------
        //点线面数据更新
        if (this.mDataPanel != null) {
            this.mDataPanel.setmHotUnitBean(extInf.mHotUnitBean, extInf.mHotUnitBean_Display);
            this.mDataPanel.notifyDataSetChanged();
        }
        //温差数据更新
        if (this.mDataPanel_Compare != null) {
            this.mDataPanel_Compare.setmHotUnitBean(extInf.mHotUnitBean, extInf.mHotUnitBean_Display);
            this.mDataPanel_Compare.notifyDataSetChanged();
        }
    }
}
