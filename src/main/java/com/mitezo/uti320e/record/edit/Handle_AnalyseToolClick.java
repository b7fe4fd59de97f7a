/*
 * Turns an analysis toolbar code into an action on the edit panel. Codes 1 to 4 each build a view
 * and a new DataObj (point, line, rectangle, oval) and hand both to the panel's drag handler. Code
 * 5 only raises the panel's compare flag, and code 6 deletes the focused shape. Any other code
 * does nothing.
 */
package com.mitezo.uti320e.record.edit;

import android.view.View;
import android.widget.TextView;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.language.LangHelp;
import com.mitezo.uti320e.record.FileEditPanel;

import java.lang.ref.WeakReference;

public class Handle_AnalyseToolClick {
    /**
     * A weak reference, so this handler does not keep the panel alive; get() returns null once the
     * panel has been collected.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handle_AnalyseToolClick(FileEditPanel fileEditPanel) {
        this.mOuter = new WeakReference<FileEditPanel>(fileEditPanel);
    }

    public void handleAnalyseToolClick(int obj)
    {
        final FileEditPanel outer=mOuter.get();
        // Every new shape starts at one third of the screen width and one sixth of its height. On
        // a 1080x1920 screen that is (360, 320).
        final int x=DeviceUtil.getDeviceWidth(outer.getActivity())/3;
        final int y=DeviceUtil.getDeviceHeigh(outer.getActivity())/6;

        if(obj==1)//分析图形-点
        {
            TextView view=new TextView(outer.getContext());
            view.setBackground(outer.getContext().getDrawable(R.drawable._com_shap_obj_point));
            final DataObj dataObj=new DataObj();
            // The generated uuId is what EditUtil.genCompareBean and the compare refresh use to
            // identify the shape.
            dataObj.genUUID();
            dataObj.left=x;
            dataObj.top=y;
            // The point is an 80x60 px fixed-size box with type 1, which genCompareBean excludes
            // from comparisons. Its minimum size of 35 dp is converted to px for the current
            // density.
            dataObj.right=dataObj.left+80;
            dataObj.bottom=dataObj.top+60;
            dataObj.isFixedSize=true;
            dataObj.whitebg=false;
            dataObj.type=1;
            dataObj.minwidth= DeviceUtil.dip2px(outer.getContext(),35);
            dataObj.minheight=DeviceUtil.dip2px(outer.getContext(),35);
            outer.handler_DragView.addDragView(view,dataObj);

        }else  if(obj==2)//分析图形-线
        {
            final FocusView view=new FocusView(outer.getContext());
            view.setBackground(outer.getContext().getDrawable(R.drawable._com_shap_obj_line));
            final DataObj dataObj=new DataObj();
            dataObj.genUUID();
            dataObj.left=x;
            dataObj.top=y;
            // The line is an 80x80 px fixed-size box with type 2.
            dataObj.right=dataObj.left+80;
            dataObj.bottom=dataObj.top+80;
            dataObj.isFixedSize=true;
            dataObj.whitebg=false;
            dataObj.type=2;

            outer.handler_DragView.addDragView(view,dataObj);
        }
        else if(obj==3)//分析图形-矩形
        {
            final FocusView view=new FocusView(outer.getContext());
            view.setBackground(outer.getContext().getDrawable(R.drawable._com_shap_obj_rect));
            DataObj dataObj=new DataObj();
            dataObj.genUUID();
            dataObj.left=x;
            dataObj.top=y;
            // Rectangles and ovals start at 380x360 px with isFixedSize false; their types are 3
            // and 4.
            dataObj.right=dataObj.left+380;
            dataObj.bottom=dataObj.top+360;
            dataObj.isFixedSize=false;
            dataObj.whitebg=false;
            dataObj.type=3;
            outer.handler_DragView.addDragView(view,dataObj);

        }
        else if(obj==4)//分析图形-椭圆形
        {
            final TextView view=new TextView(outer.getContext());
            view.setBackground(outer.getContext().getDrawable(R.drawable._com_shap_obj_oval));
            DataObj dataObj=new DataObj();
            dataObj.genUUID();
            dataObj.left=x;
            dataObj.top=y;
            dataObj.right=dataObj.left+380;
            dataObj.bottom=dataObj.top+360;
            dataObj.isFixedSize=false;
            dataObj.whitebg=false;
            dataObj.type=4;
            outer.handler_DragView.addDragView(view,dataObj);

        }
        else if(obj==5)
        {
            // No shape is created here; only the panel flag is set and a localized hint is
            // toasted.
            outer.onCompare_ing=true;
            ToastUtil.showShortMsg(outer.getContext(),LangHelp.getValueByKey(outer.getContext(),2, LangKey_Com.compareTo));
        }else  if(obj==6)
        {
            // Removes the view whose id is the drag view's current focusId; nothing happens when
            // mDragView is null.
            if(outer.mDragView!=null) outer.mDragView.onDeleteMoveLayout(outer.mDragView.focusId);
        }
    }
}
