/*
 * Turns analysis toolbar taps on the camera panel into actions on the panel's drag-view handler.
 * Tool types 1 to 4 each create a new shape overlay, type 5 sets a compare flag, and type 6
 * deletes the selected overlay. Each shape gets a new view with a background drawable and a
 * DataObj box that starts at a point derived from the device size, and both are passed to
 * addDragView. The class keeps no state of its own beyond the panel and its context.
 */
package com.mitezo.uti260t.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mitezo.common.R;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.uti260t.language.LangHelp;

public class Handle_AnalyseToolClick {
    CameraPanel cameraPanel;
    Context mContext;

    public Handle_AnalyseToolClick(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        mContext = cameraPanel.getContext();
    }


    /**
     * Checks toolType against 1 to 6 and returns after the first match, so any other value does
     * nothing. pressed is read only by type 5, and any exception is printed and swallowed.
     */
    public void handleAnalyseToolClick(int toolType, boolean pressed) {
        try {
            // New shapes start at one third of the screen width and one sixth of its height, so a
            // 1080 x 2340 screen puts the top-left corner at (360, 390).
            int center_x = DeviceUtil.getDeviceWidth(cameraPanel.getActivity()) / 3;
            int center_y = DeviceUtil.getDeviceHeigh(cameraPanel.getActivity()) / 6;
            if (toolType == 1) {
                //点
                TextView pt = new TextView(cameraPanel.getContext());
                pt.setBackground(cameraPanel.getContext().getDrawable(R.drawable._com_shap_obj_point));
                DataObj dataObj = new DataObj();
                dataObj.genUUID();
                dataObj.left = center_x;
                dataObj.top = center_y;
                // A point is an 80 x 60 box of fixed size with a 35 dp minimum on both sides, and
                // its type matches the tool number.
                dataObj.right = dataObj.left + 80;
                dataObj.bottom = dataObj.top + 60;
                dataObj.isFixedSize = true;
                dataObj.whitebg = false;
                dataObj.type = 1;
                dataObj.minwidth = DeviceUtil.dip2px(cameraPanel.getContext(), 35);
                dataObj.minheight = DeviceUtil.dip2px(cameraPanel.getContext(), 35);
                cameraPanel.mInHandler_DragView.addDragView(pt, dataObj);
                return;
            }

            if (toolType == 2) {
                //线
                FocusView line = new FocusView(cameraPanel.getContext());
                line.setBackground(cameraPanel.getContext().getDrawable(R.drawable._com_shap_obj_line));
                DataObj dataObj = new DataObj();
                dataObj.genUUID();
                dataObj.left = center_x;
                dataObj.top = center_y;
                // A line starts as an 80 x 80 fixed-size FocusView box with no minimum size set.
                dataObj.right = dataObj.left + 80;
                dataObj.bottom = dataObj.top + 80;
                dataObj.isFixedSize = true;
                dataObj.whitebg = false;
                dataObj.type = 2;
                cameraPanel.mInHandler_DragView.addDragView(line, dataObj);
                return;
            }

            if (toolType == 3) {
                //矩形
                FocusView rect = new FocusView(cameraPanel.getContext());
                rect.setBackground(cameraPanel.getContext().getDrawable(R.drawable._com_shap_obj_rect));
                DataObj dataObj = new DataObj();
                dataObj.genUUID();
                dataObj.left = center_x;
                dataObj.top = center_y;
                // Rectangles start at 380 x 360 and, unlike points and lines, are marked as not
                // fixed in size.
                dataObj.right = dataObj.left + 380;
                dataObj.bottom = dataObj.top + 360;
                dataObj.isFixedSize = false;
                dataObj.whitebg = false;
                dataObj.type = 3;
                cameraPanel.mInHandler_DragView.addDragView(rect, dataObj);
                return;
            }

            if (toolType == 4) {
                //椭圆
                TextView rect = new TextView(cameraPanel.getContext());
                rect.setBackground(cameraPanel.getContext().getDrawable(R.drawable._com_shap_obj_oval));
                DataObj dataObj = new DataObj();
                dataObj.genUUID();
                dataObj.left = center_x;
                dataObj.top = center_y;
                dataObj.right = dataObj.left + 380;
                dataObj.bottom = dataObj.top + 360;
                dataObj.isFixedSize = false;
                dataObj.whitebg = false;
                dataObj.type = 4;
                cameraPanel.mInHandler_DragView.addDragView(rect, dataObj);
                return;
            }

            if (toolType == 5) {
                // onCompare_ing takes the pressed value directly, and the localized compare text
                // is shown as a short toast on every call, whether pressed is true or false.
                cameraPanel.mInHandler_DragView.onCompare_ing = pressed;
                ToastUtil.showShortMsg(cameraPanel.getContext(), LangHelp.getValueByKey(
                        cameraPanel.getContext(),
                        2, LangKey_Com.compareTo));
                return;
            }

            if (toolType == 6) {
                //删除选中
                if (cameraPanel.mInHandler_DragView.mDragView != null) {
                    cameraPanel.mInHandler_DragView.mDragView.onDeleteMoveLayout(cameraPanel.mInHandler_DragView.mDragView.focusId);
                }
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
