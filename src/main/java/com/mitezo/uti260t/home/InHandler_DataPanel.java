/*
 * Builds and places the two temperature data panels over the camera view and refreshes them. The
 * constructor creates both panels with empty lists and attaches them to the camera panel's
 * drag_view. The measurement list goes at the bottom left and the compare list at the top right,
 * each 120dp wide. updateDataPanel later pushes the source and display unit beans from the camera
 * panel's Bmp_ExtInf into both panels. It then asks the DragView to redraw the temperature of
 * every object in the measurement list.
 */
package com.mitezo.uti260t.home;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.DragView;
import com.mitezo.uti260t.bean.Bmp_ExtInf;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 测温点，线等数据面板
 */
public class InHandler_DataPanel {

    CameraPanel cameraPanel;
    Context mContext;
    RelativeLayout drag_view;

    public InHandler_DataPanel(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        this.mContext = cameraPanel.getContext();
        this.drag_view = cameraPanel.drag_view;
        // If creating a panel throws, the exception is only printed and that panel field stays
        // null, which is why later users check the fields before touching them.
        initDataPanel(true);
        initDataPanel_Compare(true);
    }

    DataPanel mDataPanel;

    private void initDataPanel(boolean isShow) {
        try {
            ArrayList<DataObj> dataList = new ArrayList<>();
            // The panel and its empty list are created only on the first call; later calls reuse
            // the same panel and keep its data.
            if(mDataPanel == null){
                mDataPanel = new DataPanel(mContext);
                mDataPanel.setDataList(dataList);
            }
            // The removeView call comes before the isShow check, so a false isShow returns right
            // after it without adding the root again.
            LayoutUtil.removeView(mDataPanel.getRoot());
            if(!isShow) {
                return;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    DeviceUtil.dip2px(mContext, 120),
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Margins are raw pixels, not dp, unlike the width.
            params.leftMargin = 5;
            params.bottomMargin = 5;
            // Without a drag_view the panel is built but never added to the screen.
            if(drag_view != null) {
                drag_view.addView(mDataPanel.getRoot(), params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    DataPanel_Compare mDataPanel_Compare;

    private void initDataPanel_Compare(boolean isShow) {
        try {
            ArrayList<CompareBean> dataList = new ArrayList<>();
            if(mDataPanel_Compare == null){
                mDataPanel_Compare = new DataPanel_Compare(mContext);
                mDataPanel_Compare.setDataList(dataList);
            }
            LayoutUtil.removeView(mDataPanel_Compare.getRoot());
            if(!isShow) {
                return;
            }
            // Same steps as initDataPanel but anchored at the top right. For example, if dip2px
            // for 50dp gives 150 the right margin is 150, and if it gives 75 the 100 floor wins.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    DeviceUtil.dip2px(mContext, 120),
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // At least 100 px from the right edge, clear of the 50dp colour bar, and 5 px from the top.
            params.rightMargin = Math.max(100, DeviceUtil.dip2px(mContext, 50));
            params.topMargin = 5;
            if(drag_view != null) {
                drag_view.addView(mDataPanel_Compare.getRoot(), params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新数据面板
     */
    public void updateDataPanel() {
        // drag_view is read again from the camera panel on each call, here typed as DragView, and
        // it shadows the RelativeLayout field.
        DragView drag_view = cameraPanel.drag_view;
        Bmp_ExtInf mBmp_ExtInf = cameraPanel.mBmp_ExtInf;
        if(mDataPanel != null){
            // Both panels receive the same pair of unit beans, source unit first and display unit
            // second, before they are redrawn.
            mDataPanel.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean,mBmp_ExtInf.mHotUnitBean_Display);
            mDataPanel.notifyDataSetChanged();
        }
        if(mDataPanel_Compare != null){
            mDataPanel_Compare.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean,mBmp_ExtInf.mHotUnitBean_Display);
            mDataPanel_Compare.notifyDataSetChanged();
        }
        /*********************更新所有对象**************************/
        List<DataObj> dataObjs = mDataPanel.getDataList();
        // A null drag_view skips only the per-object temperature redraw, not the panel refresh
        // above.
        for (DataObj item : dataObjs) {
            DataObj obj = item;
            //类型6且父对象为线(2)时，更新其父对象
            if(item.type == 6 && item.parentObj.type == 2){
                obj = item.parentObj;
            }
            if(drag_view != null && obj != null) {
                drag_view.updateTemp(obj);
            }
        }
    }
}
