/*
 * Turns an analysis-tool menu selection into an action on the edit panel. Codes 1 to 4 build a
 * marker view and a DataObj with a fresh id, then hand both to the panel's handler_DragView. Code
 * 5 puts the panel into compare mode and shows a localised toast, and code 6 deletes the focused
 * marker. Each new marker starts at one third of the device width and one sixth of its height. The
 * panel is held weakly and read again on each call.
 */
package com.mitezo.uti260bj.record.edit;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.language.LangHelp;
import com.mitezo.uti260bj.record.FileEditPanel;

import java.lang.ref.WeakReference;

public class Handle_AnalyseToolClick {
    /**
     * Held weakly so this handler does not keep the panel alive. handleAnalyseToolClick assumes
     * the panel still exists and throws NullPointerException once it has been collected.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handle_AnalyseToolClick(FileEditPanel outer) {
        mOuter = new WeakReference<FileEditPanel>(outer);
    }

    public void handleAnalyseToolClick(int analyseSelect) {
        FileEditPanel outer = mOuter.get();
        // Start offset: on a 1080x2340 screen the new marker's top-left corner is at (360, 390).
        int margin_X = DeviceUtil.getDeviceWidth(outer.getActivity()) / 3;
        int margin_Y = DeviceUtil.getDeviceHeigh(outer.getActivity()) / 6;
        // Type 1 is a fixed-size 80x60 point marker with a 35dp minimum size.
        // EditUtil.genCompareBean skips type-1 objects.
        if (analyseSelect == 1) {
            View view = new TextView(outer.getContext());
            Drawable drawable = outer.getContext().getDrawable(R.drawable._com_shap_obj_point);
            view.setBackground(drawable);
            DataObj obj0 = new DataObj();
            obj0.genUUID();   //设置随机ID
            obj0.left = margin_X;
            obj0.top = margin_Y;
            obj0.right = obj0.left + 80;
            obj0.bottom = obj0.top + 60;
            obj0.isFixedSize = true;
            obj0.whitebg = false;
            obj0.type = 1;
            obj0.minwidth = DeviceUtil.dip2px(outer.getContext(), 35.0F);
            obj0.minheight = DeviceUtil.dip2px(outer.getContext(), 35.0F);
            outer.handler_DragView.addDragView(view, obj0);
        } else if (analyseSelect == 2) {
            View view = new FocusView(outer.getContext());
            Drawable drawable = outer.getContext().getDrawable(R.drawable._com_shap_obj_line);
            view.setBackground(drawable);
            DataObj obj0 = new DataObj();
            obj0.genUUID();   //设置随机ID
            obj0.left = margin_X;
            obj0.top = margin_Y;
            obj0.right = obj0.left + 80;
            obj0.bottom = obj0.top + 80;
            obj0.isFixedSize = true;
            obj0.whitebg = false;
            obj0.type = 2;
            outer.handler_DragView.addDragView(view, obj0);
        } else if (analyseSelect == 3) {
            View view = new FocusView(outer.getContext());
            Drawable drawable = outer.getContext().getDrawable(R.drawable._com_shap_obj_rect);
            view.setBackground(drawable);
            DataObj obj0 = new DataObj();
            obj0.genUUID();   //设置随机ID
            obj0.left = margin_X;
            obj0.top = margin_Y;
            obj0.right = obj0.left + 380;
            obj0.bottom = obj0.top + 360;
            obj0.isFixedSize = false;
            obj0.whitebg = false;
            obj0.type = 3;
            outer.handler_DragView.addDragView(view, obj0);
        } else if (analyseSelect == 4) {
            View view = new TextView(outer.getContext());
            Drawable drawable = outer.getContext().getDrawable(R.drawable._com_shap_obj_oval);
            view.setBackground(drawable);
            DataObj obj0 = new DataObj();
            obj0.genUUID();   //设置随机ID
            obj0.left = margin_X;
            obj0.top = margin_Y;
            obj0.right = obj0.left + 380;
            obj0.bottom = obj0.top + 360;
            obj0.isFixedSize = false;
            obj0.whitebg = false;
            obj0.type = 4;
            outer.handler_DragView.addDragView(view, obj0);
        } else if (analyseSelect == 5) {
            // Only sets the panel's compare flag and tells the user; no object is created here.
            outer.onCompare_ing = true;
            ToastUtil.showShortMsg(outer.getContext(), LangHelp.getValueByKey(outer.getContext(), 2, LangKey_Com.compareTo));
        } else if (analyseSelect == 6) {
            // Without a drag container the delete request is ignored; otherwise the focused
            // marker's id is what gets removed.
            if (outer.mDragView != null) {
                outer.mDragView.onDeleteMoveLayout(outer.mDragView.focusId);
            }
        }
    }
}
