/*
 * Builds two overlay panels on the camera panel's drag view and keeps them in step with
 * temperature data. The constructor creates a data list panel pinned bottom-left and a compare
 * panel pinned top-right, each 120 dp wide, and attaches both to the drag view read from the
 * CameraPanel at that moment. updateDataPanel later pushes the unit settings from the camera
 * panel's Bmp_ExtInf into both panels. It then walks the data panel's list so the drag view
 * recomputes each object's temperatures.
 */
package com.mitezo.uti260v.home;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.DragView;
import com.mitezo.uti260v.bean.Bmp_ExtInf;

import java.util.ArrayList;
import java.util.List;

public class InHandler_DataPanel {
    Context mContext;
    DataPanel mDataPanel;
    DataPanel_Compare mDataPanel_Compare;
    RelativeLayout drag_view;
    CameraPanel cameraPanel;

    public InHandler_DataPanel(CameraPanel cameraPanel){
        this.cameraPanel = cameraPanel;
        mContext =   cameraPanel.getContext();
        drag_view = cameraPanel.drag_view;

        initDataPanel(true);
        initDataPanel_Compare(true);
    }


    /**
     * Creates the panel only on the first call, with an empty list. It then detaches its root
     * before any re-add, because Android rejects adding a view that already has a parent. With
     * visble false the panel stays created but detached. Exceptions are printed and swallowed so a
     * layout failure cannot abort the constructor.
     */
    private void initDataPanel(boolean visble){
        try{
            ArrayList<DataObj> defaultList = new ArrayList<>();
            if(null == mDataPanel){
                mDataPanel = new DataPanel(mContext);
                mDataPanel.setDataList(defaultList);
            }

            LayoutUtil.removeView(mDataPanel.getRoot());

            if(visble){
                RelativeLayout.LayoutParams layoutParams_data = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext,120), LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams_data.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams_data.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // These margins are raw pixels, while the width above is converted with dip2px.
                layoutParams_data.leftMargin = 5;
                layoutParams_data.bottomMargin = 5;

                if(null != drag_view){
                    drag_view.addView(mDataPanel.getRoot(),layoutParams_data);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initDataPanel_Compare( boolean visble){
        try{
            ArrayList<CompareBean> defaultList = new ArrayList<>();
            if(null == mDataPanel_Compare){
                mDataPanel_Compare = new DataPanel_Compare(mContext);
                mDataPanel_Compare.setDataList(defaultList);
            }

            LayoutUtil.removeView(mDataPanel_Compare.getRoot());
            if(visble){
                RelativeLayout.LayoutParams layoutParams_data = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext,120), LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams_data.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams_data.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Takes the larger of 100 pixels and the converted 50 value. The hot bar is laid
                // out at the right edge with that same dip2px(50) width, so this keeps the compare
                // panel to its left.
                layoutParams_data.rightMargin = Math.max(100, DeviceUtil.dip2px(mContext, 50));
                layoutParams_data.topMargin = 5;

                if(null != drag_view){
                    drag_view.addView(mDataPanel_Compare.getRoot(),layoutParams_data);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Expects cameraPanel.mBmp_ExtInf to be set, since its unit beans are read without a null
     * check. The drag view is read fresh from the camera panel here rather than taken from the
     * field copy.
     */
    public void updateDataPanel(){
        DragView mDragView = cameraPanel.drag_view;
        Bmp_ExtInf mBmp_ExtInf = cameraPanel.mBmp_ExtInf;

        if(null != mDataPanel){
            mDataPanel.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean , mBmp_ExtInf.mHotUnitBean_Display);
            mDataPanel.notifyDataSetChanged();
        }

        if(null != mDataPanel_Compare){
            mDataPanel_Compare.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean , mBmp_ExtInf.mHotUnitBean_Display);
            mDataPanel_Compare.notifyDataSetChanged();
        }

        // Iterates the list the data panel returns and has the drag view recompute temperatures
        // for each entry, after both panels have received the new units.
        List<DataObj> realdataList = mDataPanel.getDataList();
        for(DataObj dataObj: realdataList){
            DataObj updateData = null;
            // a type 6 child of a type 2 object is updated through its parent
            if(dataObj.type == 6 && dataObj.parentObj.type == 2){
                updateData = dataObj.parentObj;
            }else{
                updateData = dataObj;
            }

            // Without a drag view nothing is recomputed, but the panels above have still been
            // refreshed.
            if(null != mDragView && null != updateData){
                mDragView.updateTemp(updateData);
            }
        }
    }

}
