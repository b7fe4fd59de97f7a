/*
 * Turns an analysis-tool menu index into an action on the camera panel's drag-view handler.
 * Indices 1 to 4 each build a view with a shape background and a DataObj describing its starting
 * box, then pass both to addDragView. Index 5 sets the handler's onCompare_ing flag and shows a
 * localized toast, and index 6 deletes the current drag view if there is one. Every new box starts
 * at one third of the device width and one sixth of its height, so repeated adds land on the same
 * spot. Any exception is printed and swallowed.
 */
package com.mitezo.uti320v.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.language.LangHelp;

public class Handle_AnalyseToolClick {
    CameraPanel cameraPanel;
    Context mContext;

    public Handle_AnalyseToolClick(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        this.mContext = cameraPanel.getContext();
    }

    /**
     * Indices outside 1 to 6 match no branch and do nothing.
     */
    public void handleAnalyseToolClick(int i) {
        try {
            // This is the anchor for every new shape, e.g. a 1080x1920 device gives left 360 and
            // top 320, with integer division dropping any remainder.
            int width = DeviceUtil.getDeviceWidth(cameraPanel.getActivity()) / 3;
            int heigh = DeviceUtil.getDeviceHeigh(cameraPanel.getActivity()) / 6;
            if (i == 1) {
                TextView textView = new TextView(cameraPanel.getContext());
                textView.setBackground(cameraPanel.getContext().getDrawable(R.drawable._com_shap_obj_point));
                DataObj dataObj = new DataObj();
                dataObj.genUUID();
                dataObj.left = width;
                dataObj.top = heigh;
                // The point box is 80 by 60 pixels and fixed-size. Its minimum width and height
                // are 35dp converted to pixels for the current screen density.
                dataObj.right = dataObj.left + 80;
                dataObj.bottom = dataObj.top + 60;
                dataObj.isFixedSize = true;
                dataObj.whitebg = false;
                dataObj.type = 1;
                dataObj.minwidth = DeviceUtil.dip2px(cameraPanel.getContext(), 35.0f);
                dataObj.minheight = DeviceUtil.dip2px(cameraPanel.getContext(), 35.0f);
                cameraPanel.mInHandler_DragView.addDragView(textView, dataObj);
            } else if (i == 2) {
                // The line tool uses a FocusView rather than a TextView and an 80x80 fixed-size
                // box, and unlike type 1 it sets no minimum size.
                View focusView = new FocusView(cameraPanel.getContext());
                focusView.setBackground(cameraPanel.getContext().getDrawable(R.drawable._com_shap_obj_line));
                DataObj dataObj = new DataObj();
                dataObj.genUUID();
                dataObj.left = width;
                dataObj.top = heigh;
                dataObj.right = dataObj.left + 80;
                dataObj.bottom = dataObj.top + 80;
                dataObj.isFixedSize = true;
                dataObj.whitebg = false;
                dataObj.type = 2;
                cameraPanel.mInHandler_DragView.addDragView(focusView, dataObj);
            } else if (i == 3) {
                View focusView = new FocusView(cameraPanel.getContext());
                focusView.setBackground(cameraPanel.getContext().getDrawable(R.drawable._com_shap_obj_rect));
                DataObj dataObj = new DataObj();
                dataObj.genUUID();
                dataObj.left = width;
                dataObj.top = heigh;
                // The rectangle here and the oval (type 4) start larger, at 380x360 pixels, and
                // are not fixed-size. From left 360 the right edge is 740.
                dataObj.right = dataObj.left + 380;
                dataObj.bottom = dataObj.top + 360;
                dataObj.isFixedSize = false;
                dataObj.whitebg = false;
                dataObj.type = 3;
                cameraPanel.mInHandler_DragView.addDragView(focusView, dataObj);
            } else if (i == 4) {
                TextView textView = new TextView(cameraPanel.getContext());
                textView.setBackground(cameraPanel.getContext().getDrawable(R.drawable._com_shap_obj_oval));
                DataObj dataObj = new DataObj();
                dataObj.genUUID();
                dataObj.left = width;
                dataObj.top = heigh;
                dataObj.right = dataObj.left + 380;
                dataObj.bottom = dataObj.top + 360;
                dataObj.isFixedSize = false;
                dataObj.whitebg = false;
                dataObj.type = 4;
                cameraPanel.mInHandler_DragView.addDragView(textView, dataObj);
            } else if (i == 5) {
                // This only raises the comparison flag and notifies the user; no view is added
                // here.
                cameraPanel.mInHandler_DragView.onCompare_ing = true;
                ToastUtil.showShortMsg(cameraPanel.getContext(), LangHelp.getValueByKey(cameraPanel.getContext(), 2, LangKey_Com.compareTo));
            } else if (i == 6) {
                // mDragView can be null before any drag view exists. The delete passes that view's
                // own focusId to onDeleteMoveLayout.
                if (cameraPanel.mInHandler_DragView.mDragView != null) {
                    cameraPanel.mInHandler_DragView.mDragView.onDeleteMoveLayout(cameraPanel.mInHandler_DragView.mDragView.focusId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
