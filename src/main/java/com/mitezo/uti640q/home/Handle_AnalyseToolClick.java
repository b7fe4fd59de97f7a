/*
 * Turns an analysis-tool code into an action on the camera panel. Codes 1 to 4 each build a new
 * overlay view and a DataObj holding its bounds and resize rules, then hand both to the panel's
 * mInHandler_DragView. Code 5 switches that handler into compare mode and shows a localized toast.
 * Code 6 deletes the handler's focused drag view.
 */
package com.mitezo.uti640q.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.language.LangHelp;

public class Handle_AnalyseToolClick {

    Context mContext;
    CameraPanel cameraPanel;

    public Handle_AnalyseToolClick(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;

        mContext = cameraPanel.getContext();
    }

    /**
     * 分析工具-点击
     */
    public void handleAnalyseToolClick(int typeToolMeasue) {
        try {
            CameraPanel panel = cameraPanel;
            // Every new shape starts at the same point: a third of the screen width from the left
            // and a sixth of the height from the top. On a 1080 x 2340 screen that is (360, 390).
            int lx = DeviceUtil.getDeviceWidth(panel.getActivity()) / 3;
            int ly = DeviceUtil.getDeviceHeigh(panel.getActivity()) / 6;

            //点
            if (typeToolMeasue == 1) {

                TextView dragView = new TextView(panel.getContext());
                dragView.setBackground(panel.getContext().getDrawable(R.drawable._com_shap_obj_point));

                DataObj dataPoint = new DataObj();
                dataPoint.genUUID();
                dataPoint.left = lx;
                dataPoint.top = ly;
                // Points get an 80 x 60 box from that origin, so at (360, 390) the bounds run
                // 360..440 across and 390..450 down.
                dataPoint.right = dataPoint.left + 80;
                dataPoint.bottom = dataPoint.top + 60;
                dataPoint.isFixedSize = true;
                dataPoint.whitebg = false;
                // type carries the same code as the tool, 1 for a point; lines, rectangles and
                // ovals likewise store 2, 3 and 4.
                dataPoint.type = 1;
                // Only points set a minimum width and height, 35 dp converted to pixels for this
                // screen.
                dataPoint.minwidth = DeviceUtil.dip2px(panel.getContext(), 35);
                dataPoint.minheight = DeviceUtil.dip2px(panel.getContext(), 35);

                panel.mInHandler_DragView.addDragView(dragView, dataPoint);


            } else if (typeToolMeasue == 2) {//线

                // Lines use a FocusView instead of a plain TextView, with an 80 x 80 box whose
                // isFixedSize is true.
                View dragView = new FocusView(panel.getContext());
                dragView.setBackground(panel.getContext().getDrawable(R.drawable._com_shap_obj_line));

                DataObj dataLine = new DataObj();
                dataLine.genUUID();
                dataLine.left = lx;
                dataLine.top = ly;
                dataLine.right = dataLine.left + 80;
                dataLine.bottom = dataLine.top + 80;
                dataLine.isFixedSize = true;
                dataLine.whitebg = false;
                dataLine.type = 2;

                panel.mInHandler_DragView.addDragView(dragView, dataLine);

            } else if (typeToolMeasue == 3) { //矩形

                View dragView = new FocusView(panel.getContext());
                dragView.setBackground(panel.getContext().getDrawable(R.drawable._com_shap_obj_rect));

                DataObj dataRect = new DataObj();
                dataRect.genUUID();
                dataRect.left = lx;
                dataRect.top = ly;
                // Rectangles and ovals start larger, at 380 x 360, and are the only shapes created
                // with isFixedSize false.
                dataRect.right = dataRect.left + 380;
                dataRect.bottom = dataRect.top + 360;
                dataRect.isFixedSize = false;
                dataRect.whitebg = false;
                dataRect.type = 3;

                panel.mInHandler_DragView.addDragView(dragView, dataRect);

            } else if (typeToolMeasue == 4) {//椭圆形

                TextView dragView = new TextView(panel.getContext());
                dragView.setBackground(panel.getContext().getDrawable(R.drawable._com_shap_obj_oval));

                DataObj dataOval = new DataObj();
                dataOval.genUUID();
                dataOval.left = lx;
                dataOval.top = ly;
                dataOval.right = dataOval.left + 380;
                dataOval.bottom = dataOval.top + 360;
                dataOval.isFixedSize = false;
                dataOval.whitebg = false;
                dataOval.type = 4;

                panel.mInHandler_DragView.addDragView(dragView, dataOval);

            } else if (typeToolMeasue == 5) {//比较

                // Compare mode adds no view; it only raises the flag on the drag handler and shows
                // a message looked up in the language table.
                panel.mInHandler_DragView.onCompare_ing = true;
                ToastUtil.showShortMsg(panel.getContext(), LangHelp.getValueByKey(panel.getContext(), 2, LangKey_Com.compareTo));

            } else if (typeToolMeasue == 6) {//删除选中的
                // Delete acts on the handler's current drag view and its focusId. With none
                // selected the click does nothing, and any code outside 1 to 6 also has no effect.
                if (panel.mInHandler_DragView.mDragView != null)
                    panel.mInHandler_DragView.mDragView.onDeleteMoveLayout(panel.mInHandler_DragView.mDragView.focusId);
            }

        } catch (Exception e) {
            // Any exception while building or adding a view is printed and dropped, so the caller
            // never sees it.
            e.printStackTrace();
        }
    }
}
