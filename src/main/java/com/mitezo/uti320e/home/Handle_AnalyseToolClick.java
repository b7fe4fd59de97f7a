/*
 * Turns a clicked analysis-tool id into an action on the camera panel's drag-view handler. Ids 1
 * to 4 each build a view with a shape drawable and a DataObj box, then hand both to addDragView.
 * Id 5 sets that handler's onCompare_ing flag and shows a toast, and id 6 deletes the currently
 * focused drag view. Any other id does nothing, and any exception is printed and swallowed.
 */
package com.mitezo.uti320e.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.language.LangHelp;

public class Handle_AnalyseToolClick {
    CameraPanel cameraPanel;
    Context mContext;

    public Handle_AnalyseToolClick(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        // The context is read once here, but the click handler reads it again from the panel on
        // each call.
        mContext = this.cameraPanel.getContext();
    }


    public void handleAnalyseToolClick(int toolId) {
        try {

            CameraPanel p = cameraPanel;
            //设计未添加到新的panel中的View的坐标
            int x = DeviceUtil.getDeviceWidth(p.getActivity()) / 3;
            // New shapes start one third across and one sixth down the screen; on a 1080 x 2340
            // device that is x = 360, y = 390.
            int y = DeviceUtil.getDeviceHeigh(p.getActivity()) / 6;
            // toolId is also copied into dataObj.type, so the type of each new box matches the
            // tool that made it.
            if (toolId == 1) {
                //点图标
                TextView tv_popup = new TextView(p.getContext());
                tv_popup.setBackground(p.getContext().getDrawable(R.drawable._com_shap_obj_point));
                DataObj dataObj = new DataObj();
                dataObj.genUUID();
                dataObj.left = x;
                dataObj.top = y;
                // The point marker is an 80 x 60 box that stays fixed in size.
                dataObj.right = dataObj.left + 80;
                dataObj.bottom = dataObj.top + 60;
                dataObj.isFixedSize = true;
                dataObj.whitebg = false;
                dataObj.type = 1;
                // A 35 dp minimum is set only for the point marker; the other shapes leave these
                // fields unset.
                dataObj.minwidth = DeviceUtil.dip2px(p.getContext(), 35);
                dataObj.minheight = DeviceUtil.dip2px(p.getContext(), 35);
                p.mInHandler_DragView.addDragView(tv_popup, dataObj);

            } else if (toolId == 2) {
                //线图标
                View view = new FocusView(p.getContext());
                // The line shape uses a FocusView in an 80 x 80 fixed-size box.
                view.setBackground(p.getContext().getDrawable(R.drawable._com_shap_obj_line));
                DataObj dataObj = new DataObj();
                dataObj.genUUID();
                dataObj.left = x;
                dataObj.top = y;
                dataObj.right = dataObj.left + 80;
                dataObj.bottom = dataObj.top + 80;
                dataObj.isFixedSize = true;
                dataObj.whitebg = false;
                dataObj.type = 2;
                p.mInHandler_DragView.addDragView(view, dataObj);

            } else if (toolId == 3) {
                //框图标
                View view = new FocusView(p.getContext());
                // The rectangle starts as a 380 x 360 box that the user may resize, because
                // isFixedSize is false.
                view.setBackground(p.getContext().getDrawable(R.drawable._com_shap_obj_rect));
                DataObj dataObj = new DataObj();
                dataObj.genUUID();
                dataObj.left = x;
                dataObj.top = y;

                dataObj.right = dataObj.left + 380;
                dataObj.bottom = dataObj.top + 360;
                dataObj.isFixedSize = false;
                dataObj.whitebg = false;
                dataObj.type = 3;

                p.mInHandler_DragView.addDragView(view, dataObj);

            } else if (toolId == 4) {
                //圆形图标
                TextView tv_popup = new TextView(p.getContext());
                // The oval uses the same 380 x 360 resizable box as the rectangle, but on a
                // TextView.
                tv_popup.setBackground(p.getContext().getDrawable(R.drawable._com_shap_obj_oval));
                DataObj dataObj = new DataObj();
                dataObj.genUUID();
                dataObj.left = x;
                dataObj.top = y;
                dataObj.right = dataObj.left + 380;
                dataObj.bottom = dataObj.top + 360;
                dataObj.isFixedSize = false;
                dataObj.whitebg = false;
                dataObj.type = 4;
                p.mInHandler_DragView.addDragView(tv_popup, dataObj);

            } else if (toolId == 5) {
                // Only the flag and the toast happen here; any comparison that follows is left to
                // the drag-view handler, which reads onCompare_ing.
                p.mInHandler_DragView.onCompare_ing = true;
                ToastUtil.showShortMsg(p.getContext(), LangHelp.getValueByKey(p.getContext(), 2, LangKey_Com.compareTo));
            } else if (toolId == 6) {
                // With no focused drag view, delete does nothing.
                if (p.mInHandler_DragView.mDragView != null) {
                    p.mInHandler_DragView.mDragView.onDeleteMoveLayout(p.mInHandler_DragView.mDragView.focusId);
                }

            }

        } catch (Exception e) {
            // Failures are only logged, so a bad click leaves the panel unchanged and nothing
            // reaches the caller.
            e.printStackTrace();
        }
    }

}
