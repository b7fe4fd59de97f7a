/*
 * Turns an analysis-tool button code into an on-screen marker on the camera panel, or into a
 * compare or delete action. For codes 1 to 4 it builds a view with a shape background and a
 * DataObj box placed a third of the way across and a sixth of the way down the device screen, then
 * hands both to the panel's mInHandler_DragView. Code 5 only sets that handler's compare flag and
 * shows a toast, and code 6 removes the drag view that currently holds focus. Any other code does
 * nothing, and any exception is printed and swallowed.
 */
package com.mitezo.uti260bj.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.language.LangHelp;

public class Handle_AnalyseToolClick {

    CameraPanel cameraPanel;
    Context mContext;

    public Handle_AnalyseToolClick(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        this.mContext = cameraPanel.getContext();
    }

    /**
     * All four marker shapes start at the same anchor. For example, on a 1080 x 1920 screen startX
     * is 1080 / 3 = 360 and startY is 1920 / 6 = 320, so a point marker spans 360..440 by
     * 320..380. Integer division drops remainders.
     */
    public void handleAnalyseToolClick(final int type) {
        try {
            int startX  = DeviceUtil.getDeviceWidth(cameraPanel.getActivity()) / 3;
            int startY = (DeviceUtil.getDeviceHeigh(cameraPanel.getActivity())) / 6;

            if (type == 1) {
                //点
                TextView textView = new TextView(cameraPanel.getContext());
                textView.setBackground(cameraPanel.getContext().getDrawable(R.drawable._com_shap_obj_point));

                DataObj dataObj = new DataObj();
                // Each new marker gets its own UUID, so adding the same tool twice creates two
                // separate objects rather than replacing one.
                dataObj.genUUID();
                dataObj.left = startX;
                dataObj.top = startY;
                dataObj.right = dataObj.left + 80;
                dataObj.bottom = dataObj.top + 60;
                // Point and line markers are fixed at a small 80-pixel-wide box, while rect and
                // oval (types 3 and 4) start at 380 x 360 with isFixedSize false, so only those
                // two can be resized.
                dataObj.isFixedSize = true;
                dataObj.whitebg = false;

                dataObj.type = 1;
                // Only the point marker sets a minimum size, 35 dp converted to pixels.
                dataObj.minwidth = DeviceUtil.dip2px(cameraPanel.getContext(), 35);
                dataObj.minheight = DeviceUtil.dip2px(cameraPanel.getContext(), 35);
                //坐标
                cameraPanel.mInHandler_DragView.addDragView(textView, dataObj);
            } else if (type == 2) {
                //线
                View view = new FocusView(cameraPanel.getContext());
                view.setBackground(cameraPanel.getContext().getDrawable(R.drawable._com_shap_obj_line));

                DataObj dataObj = new DataObj();
                dataObj.genUUID();
                dataObj.left = startX;
                dataObj.top = startY;
                dataObj.right = dataObj.left + 80;
                dataObj.bottom = dataObj.top + 80;
                dataObj.isFixedSize = true;
                dataObj.whitebg = false;

                dataObj.type = 2;
                //坐标
                cameraPanel.mInHandler_DragView.addDragView(view, dataObj);
            } else if (type == 3) {
                //方框
                View view = new FocusView(cameraPanel.getContext());
                view.setBackground(cameraPanel.getContext().getDrawable(R.drawable._com_shap_obj_rect));

                DataObj dataObj = new DataObj();
                dataObj.genUUID();
                dataObj.left = startX;
                dataObj.top = startY;
                dataObj.right = dataObj.left + 380;
                dataObj.bottom = dataObj.top + 360;
                dataObj.isFixedSize = false;
                dataObj.whitebg = false;

                dataObj.type = 3;
                //坐标
                cameraPanel.mInHandler_DragView.addDragView(view, dataObj);
            } else if (type == 4) {
                //圆形
                TextView textView = new TextView(cameraPanel.getContext());
                textView.setBackground(cameraPanel.getContext().getDrawable(R.drawable._com_shap_obj_oval));

                DataObj dataObj = new DataObj();
                dataObj.genUUID();
                dataObj.left = startX;
                dataObj.top = startY;
                dataObj.right = dataObj.left + 380;
                dataObj.bottom = dataObj.top + 360;
                dataObj.isFixedSize = false;
                dataObj.whitebg = false;

                dataObj.type = 4;
                //坐标
                cameraPanel.mInHandler_DragView.addDragView(textView, dataObj);
            } else if (type == 5) {
                //对比
                cameraPanel.mInHandler_DragView.onCompare_ing = true;

                // The compare flag is set before the toast, so the next interaction handled by
                // mInHandler_DragView sees compare mode even if the toast call fails.
                ToastUtil.showShortMsg(cameraPanel.getContext(), LangHelp.getValueByKey(cameraPanel.getContext(),2, LangKey_Com.compareTo));
            }
            else if (type == 6) {
                //删除
                if(cameraPanel.mInHandler_DragView.mDragView != null){
                    cameraPanel.mInHandler_DragView.mDragView.onDeleteMoveLayout(cameraPanel.mInHandler_DragView.mDragView.focusId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
