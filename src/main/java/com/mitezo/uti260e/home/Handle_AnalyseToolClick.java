/*
 * Turns an analysis-tool menu choice into an action on the camera panel's drag-view handler.
 * Choices 1 to 4 each build a view and a DataObj box at a fixed spot on screen and hand both to
 * addDragView. Choice 5 turns on compare mode and shows a short message, and choice 6 removes the
 * focused drag view. Any exception is printed and ignored, so a failed click leaves the panel as
 * it was.
 */
package com.mitezo.uti260e.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.language.LangHelp;

public class Handle_AnalyseToolClick {

    CameraPanel cameraPanel;
    Context mContext;


    public Handle_AnalyseToolClick(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        this.mContext = cameraPanel.getContext();
    }

    /**
     * ID selects the action; a value outside 1 to 6 matches no branch and does nothing.
     */
    public void handleAnalyseToolClick(int ID) {
        try {

            final CameraPanel p = this.cameraPanel;

            // Each new box starts with its top-left at a third of the device width and a sixth of
            // its height; on a 1080 by 1920 screen that is x = 360, y = 320.
            int x = DeviceUtil.getDeviceWidth(p.getActivity()) / 3;
            int y = DeviceUtil.getDeviceHeigh(p.getActivity()) / 6;

            if (ID == 1) { //温度点_Spot:(点轨迹.)
                TextView ivTarget = new TextView(p.getContext());
                ivTarget.setBackground(p.getContext().getDrawable(R.drawable._com_shap_obj_point));


                DataObj dataobj = new DataObj();
                dataobj.genUUID();
                dataobj.left = x;
                dataobj.top = y;
                // A spot box is 80 wide and 60 high from that corner and has a fixed size, so on
                // the example screen it spans 360..440 by 320..380.
                dataobj.right = dataobj.left + 80;
                dataobj.bottom = dataobj.top + 60;
                dataobj.isFixedSize = true;
                dataobj.whitebg = false;
                dataobj.type = 1;
                // Only the spot type sets a minimum width and height, 35 dp each converted to
                // pixels.
                dataobj.minwidth = DeviceUtil.dip2px(p.getContext(), 35);
                dataobj.minheight = DeviceUtil.dip2px(p.getContext(), 35);

                p.mInHandler_DragView.addDragView(ivTarget, dataobj);

            } else if (ID == 2) {//直线距离筛--分析点--取最大、最小温度
                FocusView ivTarget = new FocusView(p.getContext());
                ivTarget.setBackground(p.getContext().getDrawable(R.drawable._com_shap_obj_line));

                DataObj dataobj = new DataObj();
                dataobj.genUUID();
                dataobj.left = x;
                dataobj.top = y;
                // The line tool uses a square 80 by 80 box that cannot be resized.
                dataobj.right = dataobj.left + 80;
                dataobj.bottom = dataobj.top + 80;
                dataobj.isFixedSize = true;
                dataobj.whitebg = false;
                dataobj.type = 2;

                p.mInHandler_DragView.addDragView(ivTarget, dataobj);

            } else if (ID == 3) {//矩形分析
                FocusView ivTarget = new FocusView(p.getContext());
                ivTarget.setBackground(p.getContext().getDrawable(R.drawable._com_shap_obj_rect));

                DataObj dataobj = new DataObj();
                dataobj.genUUID();
                dataobj.left = x;
                dataobj.top = y;
                // Rectangle and oval boxes start at 380 by 360 and are resizable, because
                // isFixedSize is false.
                dataobj.right = dataobj.left + 380;
                dataobj.bottom = dataobj.top + 360;
                dataobj.isFixedSize = false;
                dataobj.whitebg = false;
                dataobj.type = 3;

                p.mInHandler_DragView.addDragView(ivTarget, dataobj);

            } else if (ID == 4) {  //圆形分析
                TextView ivTarget = new TextView(p.getContext());
                ivTarget.setBackground(p.getContext().getDrawable(R.drawable._com_shap_obj_oval));


                DataObj dataobj = new DataObj();
                dataobj.genUUID();
                dataobj.left = x;
                dataobj.top = y;
                dataobj.right = dataobj.left + 380; //边界 横向
                dataobj.bottom = dataobj.top + 360;  //边界 纵向
                dataobj.isFixedSize = false;
                dataobj.whitebg = false;
                dataobj.type = 4;

                p.mInHandler_DragView.addDragView(ivTarget, dataobj);
            } else if (ID == 5) {  //对比
                // Compare mode is only a flag on the drag-view handler; this branch adds no view.
                p.mInHandler_DragView.onCompare_ing = true;
                ToastUtil.showShortMsg(p.getContext(),
                        LangHelp.getValueByKey(p.getContext(), 2, LangKey_Com.compareTo)
                );
            } else if (ID == 6) {
                // Deleting needs an existing drag view; the focused one is removed by its focusId,
                // and with none present nothing happens.
                if(p.mInHandler_DragView.mDragView !=null){
                    p.mInHandler_DragView.mDragView.onDeleteMoveLayout(p.mInHandler_DragView.mDragView.focusId);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
