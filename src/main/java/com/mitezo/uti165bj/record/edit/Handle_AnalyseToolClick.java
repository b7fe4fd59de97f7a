/*
 * Turns an analysis toolbar choice into an action on the edit panel. Choices 1 to 4 each build a
 * view and a DataObj with a fresh UUID, place it at a start point one third across and one sixth
 * down the screen, and hand both to the panel's drag handler. Choice 5 switches the panel into
 * compare mode with a hint, and choice 6 deletes the focused drag object. Any other id does
 * nothing.
 */
package com.mitezo.uti165bj.record.edit;

import android.widget.TextView;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.language.LangHelp;
import com.mitezo.uti165bj.record.FileEditPanel;

import java.lang.ref.WeakReference;

public class Handle_AnalyseToolClick {

    /**
     * The reference is weak so this handler does not keep the panel alive; the panel must still be
     * reachable when a click arrives, because the method dereferences it straight away.
     */
    private WeakReference<FileEditPanel> mOuter;
    public Handle_AnalyseToolClick(FileEditPanel context)
    {
        mOuter = new WeakReference<>(context);
    }

    // analyseTypeId: 1 spot, 2 line, 3 rect, 4 oval, 5 compare, 6 delete focused
    public void handleAnalyseToolClick(int analyseTypeId) {
        final FileEditPanel outer = mOuter.get();
        // On a 1080x1920 screen the start point is (360, 320).
        int startX = DeviceUtil.getDeviceWidth(outer.getActivity()) / 3;
        int startY = DeviceUtil.getDeviceHeigh(outer.getActivity()) / 6;
        // The spot is a fixed-size 80x60 box with a 35dp minimum width and height, and it uses a
        // plain TextView rather than a FocusView.
        if (analyseTypeId == 1) {
            TextView mfocusView = new TextView(outer.getContext());
            mfocusView.setBackground(outer.getContext().getDrawable(R.drawable._com_shap_obj_point));
            DataObj obj = new DataObj();
            obj.genUUID();
            obj.left = startX;
            obj.top = startY;
            obj.right = obj.left + 80;
            obj.bottom = obj.top + 60;
            obj.isFixedSize = true;
            obj.whitebg = false;
            obj.type = 1;
            obj.minwidth = DeviceUtil.dip2px(outer.getContext(), 35);
            obj.minheight = DeviceUtil.dip2px(outer.getContext(), 35);
            outer.handler_DragView.addDragView(mfocusView, obj);
        } else if (analyseTypeId == 2) {
            FocusView mfocusView = new FocusView(outer.getContext());
            mfocusView.setBackground(outer.getContext().getDrawable(R.drawable._com_shap_obj_line));
            DataObj obj = new DataObj();
            obj.genUUID();
            obj.left = startX;
            obj.top = startY;
            obj.right = obj.left + 80;
            obj.bottom = obj.top + 80;
            obj.isFixedSize = true;
            obj.whitebg = false;
            obj.type = 2;
            outer.handler_DragView.addDragView(mfocusView, obj);

        } else if (analyseTypeId == 3) {
            FocusView mfocusView = new FocusView(outer.getContext());
            mfocusView.setBackground(outer.getContext().getDrawable(R.drawable._com_shap_obj_rect));
            DataObj obj = new DataObj();
            obj.genUUID();
            obj.left = startX;
            obj.top = startY;
            obj.right = obj.left + 380;
            obj.bottom = obj.top + 360;
            obj.isFixedSize = false;
            obj.whitebg = false;
            obj.type = 3;
            outer.handler_DragView.addDragView(mfocusView, obj);

        } else if (analyseTypeId == 4) {
            TextView mfocusView = new TextView(outer.getContext());
            mfocusView.setBackground(outer.getContext().getDrawable(R.drawable._com_shap_obj_oval));
            DataObj obj = new DataObj();
            obj.genUUID();
            obj.left = startX;
            obj.top = startY;
            obj.right = obj.left + 380;
            obj.bottom = obj.top + 360;
            obj.isFixedSize = false;
            obj.whitebg = false;
            obj.type = 4;
            outer.handler_DragView.addDragView(mfocusView, obj);
        } else if (analyseTypeId == 5)
        {
            // No object is created here; the panel's compare flag is set and the localized
            // compareTo hint is shown.
            outer.onCompare_ing=true;
            ToastUtil.showShortMsg(outer.getContext(), LangHelp.getValueByKey(outer.getContext(), 2,LangKey_Com.compareTo));
        }else if (analyseTypeId == 6)
        {
            // Does nothing when the panel has no drag view; otherwise it removes the object whose
            // id is the drag view's focusId.
            if(outer.mDragView!=null)
                outer.mDragView.onDeleteMoveLayout(outer.mDragView.focusId);
        }
    }
}
