/*
 * Turns a tool choice into an action on the camera panel's drag-view handler. Choices 1 to 4 each
 * build a view and a DataObj that gives its starting box, then add both through addDragView.
 * Choice 5 switches the handler into compare mode and shows a toast. Choice 6 deletes the
 * currently focused drawn object. Every new shape starts at the same spot, one third across the
 * device width and one sixth down its height, so new shapes stack until moved; an index outside 1
 * to 6 does nothing, and any exception is printed and swallowed.
 */
package com.mitezo.uti260v.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.language.LangHelp;

/**
 * 输入工具按钮、处理器
 */
public class Handle_AnalyseToolClick {
    //region 【parm】
    CameraPanel cameraPanel;
    Context mContext;
    //endregion

    //region 【初始化】========================
    public Handle_AnalyseToolClick(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        mContext = cameraPanel.getContext();
    }
    //endregion


    //region 【执行】工具点击=================

    /**
     * @param index   1：点，2：线，3：矩形，4：椭圆，5：差异，6：删除，
     */
    public void handleAnalyseToolClick(int index) {
        try {

            // Width in pixels of the point and line boxes; the rectangle and oval use their own
            // larger literal sizes.
            int defaultSize = 80;
            //region 基本参数

            int T_100 = DeviceUtil.getDeviceWidth(cameraPanel.getActivity()) / 3;
            int dragViewHeight = DeviceUtil.getDeviceHeigh(cameraPanel.getActivity());
            // Start position uses integer division at each step: on a 1080 by 2340 device, T_100
            // is 1080 / 3 = 360 and T_dragViewHeight is 2340 / 2 / 3 = 390.
            int T_dragViewHeight = dragViewHeight / 2 / 3;
            //endregion


            //region PointDrawObj
            if (index == 1) {
                TextView childView = new TextView(cameraPanel.getContext());
                childView.setBackground(cameraPanel.getContext().getDrawable(R.drawable._com_shap_obj_point));
                DataObj item = new DataObj();

                item.genUUID();

                item.left = T_100;
                item.top = T_dragViewHeight;
                item.right = item.left + defaultSize;
                // The point box is 80 wide but only 60 high, so at the example start it spans
                // 360..440 across and 390..450 down.
                item.bottom = item.top + 60;

                // The point is marked fixed-size and is also given a 35 dp minimum on each side,
                // converted to pixels for this screen's density.
                item.isFixedSize = true;
                item.whitebg = false;
                item.type = 1;


                item.minwidth = DeviceUtil.dip2px(cameraPanel.getContext(), 35);
                item.minheight = DeviceUtil.dip2px(cameraPanel.getContext(), 35);

                cameraPanel.mInHandler_DragView.addDragView(childView, item);
                return;
            }
            //endregion


            //region LineDrawObj
            if (index == 2) {
                FocusView childView = new FocusView(cameraPanel.getContext());
                childView.setBackground(cameraPanel.getContext().getDrawable(R.drawable._com_shap_obj_line));//设置边框
                DataObj item = new DataObj();//参数对象

                item.genUUID();

                item.left = T_100;
                item.top = T_dragViewHeight;
                item.right = item.left + defaultSize;
                item.bottom = item.top + defaultSize;

                // The line starts as an 80 by 80 fixed-size box, and type 2 tags it as the line
                // object.
                item.isFixedSize = true;
                item.whitebg = false;
                item.type = 2;

                cameraPanel.mInHandler_DragView.addDragView(childView, item);
                return;
            }
            //endregion


            //region RectDrawObj
            if (index == 3) {

                FocusView childView = new FocusView(cameraPanel.getContext());
                childView.setBackground(cameraPanel.getContext().getDrawable(R.drawable._com_shap_obj_rect));//设置边框
                DataObj item = new DataObj();//参数对象

                item.genUUID();

                item.left = T_100;
                item.top = T_dragViewHeight;
                item.right = item.left + 380;
                item.bottom = item.top + 360;

                // The rectangle and the oval are the only shapes created resizable, both starting
                // at 380 by 360 pixels from the shared start point.
                item.isFixedSize = false;
                item.whitebg = false;
                item.type = 3;

                cameraPanel.mInHandler_DragView.addDragView(childView, item);
                return;
            }
            //endregion


            //region CicleDrawObj
            if (index == 4) {
                TextView childView = new TextView(cameraPanel.getContext());
                childView.setBackground(cameraPanel.getContext().getDrawable(R.drawable._com_shap_obj_oval));

                DataObj item = new DataObj();//参数对象

                item.genUUID();

                item.left = T_100;
                item.top = T_dragViewHeight;
                item.right = item.left + 380;
                item.bottom = item.top + 360;

                item.isFixedSize = false;
                item.whitebg = false;
                item.type = 4;

                cameraPanel.mInHandler_DragView.addDragView(childView, item);
                return;
            }
            //endregion


            //region DrawObj_0
            if (index == 5) {
                // Only raises the handler's onCompare_ing flag and tells the user through a toast
                // whose text is looked up by language key; nothing is drawn here.
                cameraPanel.mInHandler_DragView.onCompare_ing = true;

                ToastUtil.showShortMsg(cameraPanel.getContext(), LangHelp.getValueByKey(cameraPanel.getContext(), 2, LangKey_Com.compareTo));
                return;
            }
            //endregion


            //region DrawObj_1
            if (index == 6) {
                // Deletion needs a current drag view; with none, index 6 just returns, and the
                // object removed is the one whose id is held in focusId.
                if (cameraPanel.mInHandler_DragView.mDragView != null) {
                    cameraPanel.mInHandler_DragView.mDragView.onDeleteMoveLayout(cameraPanel.mInHandler_DragView.mDragView.focusId);
                }
                return;
            }
            //endregion
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion


}
