/*
 * Turns a toolbar choice into a new draggable analysis shape on the edit panel, or into compare
 * mode, or into deletion of the focused shape. Each new shape gets a fresh DataObj with a
 * generated id and a starting box placed a third of the device width from the left and a sixth of
 * the height from the top. It also gets a matching background drawable, and it is handed to the
 * panel's drag-view handler together with its view. The panel is held only weakly, so this handler
 * does not keep it alive.
 */
package com.mitezo.uti640q.record.edit;

import android.view.View;
import android.widget.TextView;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.language.LangHelp;
import com.mitezo.uti640q.record.FileEditPanel;

import java.lang.ref.WeakReference;

public class Handle_AnalyseToolClick {

    private WeakReference<FileEditPanel> mOuter;
    public Handle_AnalyseToolClick(FileEditPanel outer){
        this.mOuter = new WeakReference(outer);
    }

    /**
     * Type codes 1 to 4 each create one shape with its own drawable. Code 5 only sets the panel's
     * compare flag and shows a prompt. Code 6 deletes the focused shape. Any other value does
     * nothing.
     */
    public void handleAnalyseToolClick(final int type) {
        final FileEditPanel outer = mOuter.get();
        // On a 1080x2340 screen, a new shape starts at left 360 and top 390.
        int left = DeviceUtil.getDeviceWidth(outer.getActivity())/3;
        int top = DeviceUtil.getDeviceHeigh(outer.getActivity())/6;
        if (type==1){
            TextView drawPoint = new TextView(outer.getContext());
            drawPoint.setBackground(outer.getContext().getDrawable(R.drawable._com_shap_obj_point));
            DataObj objPoint = new DataObj();
            objPoint.genUUID();
            objPoint.left = left;
            objPoint.top = top;
            // Types 1 and 2 start as fixed-size boxes 80 wide, 60 high for type 1 and 80 high for
            // type 2. Only type 1 also gets a 35dp minimum width and height, converted to pixels.
            objPoint.right = objPoint.left + 80;
            objPoint.bottom = objPoint.top + 60;
            objPoint.isFixedSize = true;
            objPoint.whitebg = false;
            objPoint.type = 1;
            objPoint.minwidth = DeviceUtil.dip2px(outer.getContext(),35);
            objPoint.minheight = DeviceUtil.dip2px(outer.getContext(),35);
            outer.handler_DragView.addDragView(drawPoint,objPoint);
        }else if (type==2){
            View drawLine = new FocusView(outer.getContext());
            drawLine.setBackground(outer.getContext().getDrawable(R.drawable._com_shap_obj_line));
            DataObj obj = new DataObj();
            obj.genUUID();
            obj.left = left;
            obj.top = top;
            obj.right = obj.left + 80;
            obj.bottom = obj.top + 80;
            obj.isFixedSize = true;
            obj.whitebg = false;
            obj.type = 2;
            outer.handler_DragView.addDragView(drawLine,obj);
        }else if (type==3){
            View drawRect = new FocusView(outer.getContext());
            drawRect.setBackground(outer.getContext().getDrawable(R.drawable._com_shap_obj_rect));
            DataObj obj = new DataObj();
            obj.genUUID();
            obj.left = left;
            obj.top = top;
            obj.right = obj.left + 380;
            obj.bottom = obj.top + 360;
            // Types 3 and 4 start at 380x360 and are not fixed size, unlike types 1 and 2.
            obj.isFixedSize = false;
            obj.whitebg = false;
            obj.type = 3;
            outer.handler_DragView.addDragView(drawRect,obj);
        }else if (type==4){
            TextView drawPoint = new TextView(outer.getContext());
            drawPoint.setBackground(outer.getContext().getDrawable(R.drawable._com_shap_obj_oval));
            DataObj objPoint = new DataObj();
            objPoint.genUUID();
            objPoint.left = left;
            objPoint.top = top;
            objPoint.right = objPoint.left + 380;
            objPoint.bottom = objPoint.top + 360;
            objPoint.isFixedSize = false;
            objPoint.whitebg = false;
            objPoint.type = 4;
            outer.handler_DragView.addDragView(drawPoint,objPoint);
        }else if (type==5){
            // This branch creates no shape; it only sets the flag and shows the localized prompt.
            outer.onCompare_ing = true;
            ToastUtil.showShortMsg(outer.getContext(),LangHelp.getValueByKey(outer.getContext(),2, LangKey_Com.compareTo));
        }else if (type==6){
            // del
            if (outer.mDragView!=null){
                // Deletion goes through the drag view using its current focus id; nothing happens
                // when the drag view is null.
                outer.mDragView.onDeleteMoveLayout(outer.mDragView.focusId);
            }
        }

    }

}
