/*
 * Turns an analysis-tool menu choice into an action on the file edit panel: tools 1 to 4 build a
 * new overlay view with a fresh DataObj and hand both to the panel's drag-view handler, 5 switches
 * the panel into compare mode, and 6 deletes the currently focused overlay. The panel is held
 * weakly and read on each call, and its drag-view handler, focus view and compare flag are the
 * shared state the tools act on.
 */
package com.mitezo.uti384h.record.edit;

import android.view.View;
import android.widget.TextView;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.language.LangHelp;
import com.mitezo.uti384h.record.FileEditPanel;

import java.lang.ref.WeakReference;

public class Handle_AnalyseToolClick {
    /**
     * Weak so that holding this handler does not keep the panel from being collected.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handle_AnalyseToolClick(FileEditPanel outer) {
        mOuter = new WeakReference<>(outer);
    }

    public void handleAnalyseToolClick(int toolSelect) {
        FileEditPanel outer = mOuter.get();
        int mWidth = DeviceUtil.getDeviceWidth(outer.getActivity());
        int mHeight = DeviceUtil.getDeviceHeigh(outer.getActivity());
        // Every new object starts at the same spot, a third across and a sixth down the screen: a
        // 1080*2340 screen gives left 360 and top 390.
        int add_offset_X = mWidth / 3;
        int add_offset_Y = mHeight / 6;

        if (toolSelect == 1) { // point
            TextView object_point = new TextView(outer.getContext());
            object_point.setBackground(outer.getContext().getDrawable(R.drawable._com_shap_obj_point));

            DataObj dataObj = new DataObj();
            dataObj.genUUID();
            dataObj.left = add_offset_X;
            dataObj.top = add_offset_Y;
            // A point is a fixed-size 80*60 box whose minimum size is 35dp in pixels each way;
            // genCompareBean later skips objects of type 1.
            dataObj.right = dataObj.left + 80;
            dataObj.bottom = dataObj.top + 60;
            dataObj.isFixedSize = true;
            dataObj.whitebg = false;//是否隐藏边框
            dataObj.type = 1;
            dataObj.minwidth = DeviceUtil.dip2px(outer.getContext(), 35);
            dataObj.minheight = DeviceUtil.dip2px(outer.getContext(), 35);
            outer.handler_DragView.addDragView(object_point, dataObj);
        } else if (toolSelect == 2) { // line
            View object_line = new FocusView(outer.getContext());
            object_line.setBackground(outer.getContext().getDrawable(R.drawable._com_shap_obj_line));

            DataObj dataObj = new DataObj();
            dataObj.genUUID();
            dataObj.left = add_offset_X;
            dataObj.top = add_offset_Y;
            dataObj.right = dataObj.left + 80;
            // A line starts as a fixed 80*80 box and, unlike the point, gets no minimum size.
            dataObj.bottom = dataObj.top + 80;
            dataObj.isFixedSize = true; //不可调
            dataObj.whitebg = false; //显示边框
            dataObj.type = 2;
            outer.handler_DragView.addDragView(object_line, dataObj);
        } else if (toolSelect == 3) { // rectangle
            View object_rect = new FocusView(outer.getContext());
            object_rect.setBackground(outer.getContext().getDrawable(R.drawable._com_shap_obj_rect));

            DataObj dataObj = new DataObj();
            dataObj.genUUID();
            dataObj.left = add_offset_X;
            dataObj.top = add_offset_Y;
            // Rectangles and ovals differ only in view class, background and type; both start at
            // 380*360 and can be resized.
            dataObj.right = dataObj.left + 380;
            dataObj.bottom = dataObj.top + 360;
            dataObj.isFixedSize = false;
            dataObj.whitebg = false;
            dataObj.type = 3;
            outer.handler_DragView.addDragView(object_rect, dataObj);
        } else if (toolSelect == 4) { // oval
            TextView object_oval = new TextView(outer.getContext());
            object_oval.setBackground(outer.getContext().getDrawable(R.drawable._com_shap_obj_oval));

            DataObj dataObj = new DataObj();
            dataObj.genUUID();
            dataObj.left = add_offset_X;
            dataObj.top = add_offset_Y;
            dataObj.right = dataObj.left + 380;
            dataObj.bottom = dataObj.top + 360;
            dataObj.isFixedSize = false;
            dataObj.whitebg = false;
            dataObj.type = 4;
            outer.handler_DragView.addDragView(object_oval, dataObj);
        } else if (toolSelect == 5) { // compare
            // Only raises the panel's compare flag and shows a localized hint; no object is
            // created here.
            outer.onCompare_ing = true;
            String info = LangHelp.getValueByKey(outer.getContext(), 2, LangKey_Com.compareTo);
            ToastUtil.showShortMsg(outer.getContext(), info);
        } else if (toolSelect == 6) { // delete the focused object
            // Does nothing when no drag view exists; otherwise removes whichever object id the
            // view marks as focused. Any other toolSelect value falls through with no effect.
            if (outer.mDragView != null) {
                outer.mDragView.onDeleteMoveLayout(outer.mDragView.focusId);
            }

        }
    }
}
