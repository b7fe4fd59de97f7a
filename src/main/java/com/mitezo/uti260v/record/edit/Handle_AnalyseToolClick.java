/*
 * Turns a tool button index from the analysis bar into an action on the edit panel. Indexes 1 to 4
 * create a new draggable marker view with its own UUID and type and add it through the panel's
 * drag handler. Index 5 switches the panel into compare mode, and index 6 deletes the focused
 * marker. The panel is reached through a weak reference read at the start of each call, so a new
 * marker's type and geometry come from here while placement and drawing belong to the panel's drag
 * view.
 */
package com.mitezo.uti260v.record.edit;

import android.view.View;
import android.widget.TextView;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.language.LangHelp;
import com.mitezo.uti260v.record.FileEditPanel;

import java.lang.ref.WeakReference;

public class Handle_AnalyseToolClick {

    /**
     * 绑定FileEditPanel，避免内存泄漏
     */
    private WeakReference<FileEditPanel> mOuter;
    public Handle_AnalyseToolClick(FileEditPanel outer){
        this.mOuter = new WeakReference<FileEditPanel>(outer);
    }

    /**
     * 分析工具块点击事件
     */
    public  void handleAnalyseToolClick(int index) {
        // Every new marker starts at one third of the device width and one sixth of its height.
        // For example, a 1080x2340 screen gives a left of 360 and a top of 390.
        final FileEditPanel outer = mOuter.get();
        int x = DeviceUtil.getDeviceWidth(outer.getActivity())/3;
        int y = DeviceUtil.getDeviceHeigh(outer.getActivity())/6;
        //点按钮
        if( index == 1){
            TextView point_v = new TextView(outer.getContext());
            point_v.setBackground(outer.getContext().getDrawable(R.drawable._com_shap_obj_point));
            DataObj area_tag = new DataObj();
            area_tag.genUUID();
            area_tag.left = x;
            area_tag.top = y;
            area_tag.right = area_tag.left + 80;
            area_tag.bottom = area_tag.top + 60;
            area_tag.isFixedSize = true;
            area_tag.whitebg = false;
            area_tag.type = 1;
            area_tag.minwidth = DeviceUtil.dip2px(outer.getContext(),35);
            area_tag.minheight = DeviceUtil.dip2px(outer.getContext(),35);
            outer.handler_DragView.addDragView(point_v,area_tag);
            return;
        }
        //线按钮
        if(index ==2 ){
            FocusView line_v = new FocusView(outer.getContext());
            line_v.setBackground(outer.getContext().getDrawable(R.drawable._com_shap_obj_line));
            DataObj area_tag = new DataObj();
            area_tag.genUUID();
            area_tag.left = x;
            area_tag.top = y;
            area_tag.right = area_tag.left + 80;
            area_tag.bottom = area_tag.top + 80;
            area_tag.isFixedSize = true;
            area_tag.whitebg = false;
            area_tag.type = 2;

            outer.handler_DragView.addDragView(line_v,area_tag);
            return ;
        }
        //矩形按钮
        if( index ==3 ){
            FocusView rect_v = new FocusView(outer.getContext());
            rect_v.setBackground(outer.getContext().getDrawable(R.drawable._com_shap_obj_rect));
            DataObj area_tag = new DataObj();
            area_tag.genUUID();
            area_tag.left = x;
            area_tag.top = y;
            area_tag.right = area_tag.left + 380;
            area_tag.bottom = area_tag.top + 360;
            area_tag.isFixedSize = false;
            area_tag.whitebg = false;
            area_tag.type = 3;
            outer.handler_DragView.addDragView(rect_v,area_tag);
            return ;
        }
        //圆形按钮
        if(index ==4 ){
            TextView oval_v = new TextView(outer.getContext());
            oval_v.setBackground(outer.getContext().getDrawable(R.drawable._com_shap_obj_oval));
            DataObj area_tag = new DataObj();
            area_tag.genUUID();
            area_tag.left = x;
            area_tag.top = y;
            area_tag.right = area_tag.left + 380;
            area_tag.bottom = area_tag.top + 360;
            area_tag.isFixedSize = false;
            area_tag.whitebg = false;
            area_tag.type = 4;
            outer.handler_DragView.addDragView(oval_v,area_tag);
            return ;
        }
        //比较按钮
        if(index ==5 ){
            outer.onCompare_ing = true;
            ToastUtil.showShortMsg(outer.getContext(),LangHelp.getValueByKey(outer.getContext(), 2, LangKey_Com.compareTo));
            return ;
        }
        //删除按钮
        if(index ==6 ){
            // Delete acts on the drag view's focused id. Without a drag view, or for any index
            // outside 1 to 6, the method does nothing.
            if(outer.mDragView!=null){
                outer.mDragView.onDeleteMoveLayout(outer.mDragView.focusId);
                return ;
            }
            return ;
        }

    }

}
