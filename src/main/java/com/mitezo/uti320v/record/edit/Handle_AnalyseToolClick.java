/*
 * Turns a numbered analysis-tool click into an action on the owning edit panel. Ids 1 to 4 build a
 * view and a DataObj for a new point, line, rectangle or oval and pass both to the panel's
 * drag-view handler, id 5 switches the panel into compare mode, and id 6 deletes the focused drag
 * object. Every new shape starts at the same spot, a third of the screen width across and a sixth
 * of its height down, so several new shapes stack there until moved. The panel is reached through
 * a weak reference.
 */
package com.mitezo.uti320v.record.edit;

import android.view.View;
import android.widget.TextView;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.language.LangHelp;
import com.mitezo.uti320v.record.FileEditPanel;

import java.lang.ref.WeakReference;

public class Handle_AnalyseToolClick {

    // 使用弱引用方式持有外部类引用对象
    private WeakReference<FileEditPanel> mOuter;

    public Handle_AnalyseToolClick(FileEditPanel activity) {
        mOuter = new WeakReference<FileEditPanel>(activity);
    }

    /**
     * The start position is computed before the id is checked: on a 1080x2400 screen it is left
     * 360, top 400. Ids outside 1 to 6 do nothing.
     */
    public void handleAnalyseToolClick(int id) {
        FileEditPanel activity = mOuter.get();
        int new_left = DeviceUtil.getDeviceWidth(activity.getActivity())/3;
        int new_top = (DeviceUtil.getDeviceHeigh(activity.getActivity()))/6;
        // A point is a fixed-size 80x60 box, 360,400 to 440,460 in the example above, with a 35 dp
        // minimum width and height, type 1.
        if (id == 1) {
            TextView dragView = new TextView(activity.getContext());
            dragView.setBackground(activity.getContext().getDrawable(R.drawable._com_shap_obj_point));
            DataObj newData = new DataObj();
            newData.genUUID();
            newData.left =  new_left;
            newData.top =  new_top;
            newData.right = newData.left + 80;
            newData.bottom = newData.top + 60;
            newData.isFixedSize = true;
            newData.whitebg = false;
            newData.type = 1;
            newData.minwidth = DeviceUtil.dip2px(activity.getContext(), 35.0F);
            newData.minheight = DeviceUtil.dip2px(activity.getContext(), 35.0F);
            activity.handler_DragView.addDragView(dragView, newData);
        } else if (id == 2) {
            View lineView = new FocusView(activity.getContext());
            lineView.setBackground(activity.getContext().getDrawable(R.drawable._com_shap_obj_line));
            DataObj newData = new DataObj();
            newData.genUUID();
            newData.left =  new_left;
            newData.top =  new_top;
            newData.right = newData.left +80;
            newData.bottom = newData.top + 80;
            newData.isFixedSize = true;
            newData.whitebg = false;
            newData.type = 2;
            activity.handler_DragView.addDragView(lineView, newData);
        } else if (id == 3) {
            View rectView = new FocusView(activity.getContext());
            rectView.setBackground(activity.getContext().getDrawable(R.drawable._com_shap_obj_rect));
            DataObj newData = new DataObj();
            newData.genUUID();
            newData.left =  new_left;
            newData.top =  new_top;
            newData.right = newData.left + 380;
            newData.bottom = newData.top + 360;
            newData.isFixedSize = false;
            newData.whitebg = false;
            newData.type = 3;
            activity.handler_DragView.addDragView(rectView, newData);
        } else if (id == 4) {
            TextView ovalView = new TextView(activity.getContext());
            ovalView.setBackground(activity.getContext().getDrawable(R.drawable._com_shap_obj_oval));
            DataObj newData = new DataObj();
            newData.genUUID();
            newData.left =  new_left;
            newData.top =  new_top;
            newData.right = newData.left + 380;
            newData.bottom = newData.top + 360;
            newData.isFixedSize = false;
            newData.whitebg = false;
            newData.type = 4;
            activity.handler_DragView.addDragView(ovalView, newData);
        } else if (id == 5) {
            // Only raises the panel's compare flag and shows a short localized toast; no shape is
            // touched here.
            activity.onCompare_ing = true;
            String toastMsg = LangHelp.getValueByKey(activity.getContext(),2,LangKey_Com.compareTo);
            ToastUtil.showShortMsg(activity.getContext(), toastMsg);
        } else if (id == 6) {
            // With no drag-view container there is nothing to delete; otherwise the object whose
            // id is focusId is removed.
            if(activity.mDragView == null){
                return;
            }
            activity.mDragView.onDeleteMoveLayout(activity.mDragView.focusId);
        }
    }
}
