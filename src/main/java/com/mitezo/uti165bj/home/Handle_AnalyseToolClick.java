/*
 * Turns an analysis-tool menu choice into an on-screen overlay or a panel state change. For codes
 * 1 to 4 it builds a view with a shape background and fills a DataObj with a fresh id, a default
 * box and the tool code as its type. It then hands both to the panel's drag-view handler. Code 5
 * sets that handler's compare flag and shows a toast, code 6 removes the handler's focused view,
 * and any other code does nothing.
 */
package com.mitezo.uti165bj.home;

import android.content.Context;
import android.widget.TextView;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.language.LangHelp;

/**
 * 处理分析工具
 */
public class Handle_AnalyseToolClick {

    CameraPanel cameraPanel;
    Context mContext;

    public Handle_AnalyseToolClick(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        this.mContext = cameraPanel.getContext();
    }


    /**
     * Any exception, such as a failed drawable lookup, is printed and dropped, so a failed click
     * adds nothing and the caller never sees an error.
     */
    public void handleAnalyseToolClick(int analyseTool) {
        try {
            // Every new shape starts at a third of the screen width and a sixth of its height; on
            // a 1080x1920 screen that is (360, 320).
            int defaultPosX = DeviceUtil.getDeviceWidth(cameraPanel.getActivity()) / 3;
            int defaultPosY = DeviceUtil.getDeviceHeigh(cameraPanel.getActivity()) / 6;

            if (analyseTool == 1) {
                TextView point = new TextView(cameraPanel.getContext());
                point.setBackground(cameraPanel.getContext().getDrawable(R.drawable._com_shap_obj_point));
                DataObj baseObj = new DataObj();
                baseObj.genUUID();
                baseObj.left = defaultPosX;
                baseObj.top = defaultPosY;
                // The point box is 80 by 60 pixels and fixed in size; from (360, 320) it spans to
                // (440, 380). Its minimum width and height are 35 dp converted to pixels.
                baseObj.right = baseObj.left + 80;
                baseObj.bottom = baseObj.top + 60;
                baseObj.isFixedSize = true;
                baseObj.whitebg = false;
                baseObj.type = 1;
                baseObj.minwidth = DeviceUtil.dip2px(cameraPanel.getContext(), 35);
                baseObj.minheight = DeviceUtil.dip2px(cameraPanel.getContext(), 35);
                cameraPanel.mInHandler_DragView.addDragView(point, baseObj);
            } else if (analyseTool == 2) {
                FocusView line = new FocusView(cameraPanel.getContext());
                line.setBackground(cameraPanel.getContext().getDrawable(R.drawable._com_shap_obj_line));
                DataObj baseObj = new DataObj();
                baseObj.genUUID();
                baseObj.left = defaultPosX;
                baseObj.top = defaultPosY;
                baseObj.right = baseObj.left + 80;
                baseObj.bottom = baseObj.top + 80;
                baseObj.isFixedSize = true;
                baseObj.whitebg = false;
                baseObj.type = 2;
                cameraPanel.mInHandler_DragView.addDragView(line, baseObj);
            } else if (analyseTool == 3) {
                FocusView rect = new FocusView(cameraPanel.getContext());
                rect.setBackground(cameraPanel.getContext().getDrawable(R.drawable._com_shap_obj_rect));
                DataObj baseObj = new DataObj();
                baseObj.genUUID();
                baseObj.left = defaultPosX;
                baseObj.top = defaultPosY;
                // Rectangle and oval start at 380 by 360 pixels and, unlike point and line, are
                // not fixed in size, so the user can resize them.
                baseObj.right = baseObj.left + 380;
                baseObj.bottom = baseObj.top + 360;
                baseObj.isFixedSize = false;
                baseObj.whitebg = false;
                baseObj.type = 3;
                cameraPanel.mInHandler_DragView.addDragView(rect, baseObj);
            } else if (analyseTool == 4) {
                TextView round = new TextView(cameraPanel.getContext());
                round.setBackground(cameraPanel.getContext().getDrawable(R.drawable._com_shap_obj_oval));
                DataObj baseObj = new DataObj();
                baseObj.genUUID();
                baseObj.left = defaultPosX;
                baseObj.top = defaultPosY;
                baseObj.right = baseObj.left + 380;
                baseObj.bottom = baseObj.top + 360;
                baseObj.isFixedSize = false;
                baseObj.whitebg = false;
                baseObj.type = 4;
                cameraPanel.mInHandler_DragView.addDragView(round, baseObj);
            } else if (analyseTool == 5) {
                // Only the flag is set here; what the comparison does with it is up to the
                // drag-view handler.
                cameraPanel.mInHandler_DragView.onCompare_ing = true;
                ToastUtil.showShortMsg(cameraPanel.getContext(), LangHelp.getValueByKey(cameraPanel.getContext(), 2, LangKey_Com.compareTo));
            } else if (analyseTool == 6) {
                // The null check keeps a delete with no focused shape from reaching the catch; the
                // focused view is asked to delete itself by its own focus id.
                if (cameraPanel.mInHandler_DragView.mDragView != null)
                    cameraPanel.mInHandler_DragView.mDragView.onDeleteMoveLayout(cameraPanel.mInHandler_DragView.mDragView.focusId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }





}
