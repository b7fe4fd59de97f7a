/*
 * Turns an analysis toolbar choice into an action on the edit panel. Ids 1 to 4 each create a new
 * draggable marker (point, line, rectangle or oval) and hand it to the panel's drag-view handler,
 * id 5 switches compare mode, and id 6 deletes the focused marker. The panel is held weakly and
 * its fields are read directly on each call, so the panel must still be alive when a click
 * arrives. Any other id does nothing.
 */
package com.mitezo.uti260t.record.edit;

import android.view.View;
import android.widget.TextView;

import com.mitezo.common.R;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.uti260t.language.LangHelp;
import com.mitezo.uti260t.record.FileEditPanel;

import java.lang.ref.WeakReference;

public class Handle_AnalyseToolClick {
    /**
     * Weak so that this handler does not keep a closed panel in memory.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handle_AnalyseToolClick(FileEditPanel reference) {
        mOuter = new WeakReference<FileEditPanel>(reference);
    }

    public void handleAnalyseToolClick(int viewId, boolean newAdd) {
        FileEditPanel outerInstance = mOuter.get();
        // Every new marker starts a third of the way across and a sixth of the way down the
        // screen: on a 1080x1920 device that is (360, 320).
        int startX=DeviceUtil.  getDeviceWidth(outerInstance.getActivity())/3;
        int startY=DeviceUtil.  getDeviceHeigh(outerInstance.
        getActivity())/6;
        if(viewId==1) {//点标注按钮 1
            //点
            View tView=new TextView(outerInstance.getContext());
            tView.setBackground(outerInstance.getContext().getDrawable(R.drawable._com_shap_obj_point));
            DataObj dataObj =new DataObj();
            dataObj.genUUID();
            dataObj.left=startX;
            dataObj.top=startY;
            // Only the point sets a minimum size, 35 dp converted to pixels, while its starting
            // box is a fixed 80x60 pixels. Type 1 marks it as a point, and genCompareBean excludes
            // points from comparisons.
            int obj_d_w=DeviceUtil.dip2px(outerInstance.getContext(),35);
            dataObj.right=dataObj.left+80 ;
            dataObj.bottom=dataObj.top+60;
            dataObj.isFixedSize=true;
            dataObj.whitebg=false;
            dataObj.type=1;
            dataObj.minwidth=obj_d_w;
            dataObj.minheight=obj_d_w;
            outerInstance.handler_DragView.addDragView(tView,dataObj);
        }else if(viewId==2){//标注框按钮
            //线
            View tView=new FocusView(outerInstance.getContext());
            tView.setBackground(outerInstance.getContext().getDrawable(R.drawable._com_shap_obj_line));
            DataObj dataObj =new DataObj();
            dataObj.genUUID();
            dataObj.left=startX;
            dataObj.top=startY;
            // A line starts as a fixed-size 80x80 pixel box.
            int obj_w=80;
            int obj_h=80;
            dataObj.right=dataObj.left+obj_w ;
            dataObj.bottom=dataObj.top+obj_h;
            dataObj.isFixedSize=true;
            dataObj.whitebg=false;
            dataObj.type=2;
            outerInstance.handler_DragView.addDragView(tView,dataObj);
        }else if(viewId==3){//标注框按钮
            //矩形
            FocusView tView=new FocusView(outerInstance.getContext());
            tView.setBackground(outerInstance.getContext().getDrawable(R.drawable._com_shap_obj_rect));
            DataObj dataObj =new DataObj();
            dataObj.genUUID();
            dataObj.left=startX;
            dataObj.top=startY;
            // Rectangle and oval start at 380x360 pixels and are not fixed size, so a box starting
            // at (360, 320) ends at (740, 680).
            int obj_w=380;
            int obj_h=360;
            dataObj.right=dataObj.left+obj_w ;
            dataObj.bottom=dataObj.top+obj_h;
            dataObj.isFixedSize=false;
            dataObj.whitebg=false;
            dataObj.type=3;

            outerInstance.handler_DragView.addDragView(tView,dataObj);
        }else if(viewId==4){//标注框按钮
            //椭圆
            View tView=new TextView(outerInstance.getContext());
            tView.setBackground(outerInstance.getContext().getDrawable(R.drawable._com_shap_obj_oval));
            DataObj dataObj =new DataObj();
            dataObj.genUUID();
            dataObj.left=startX;
            dataObj.top=startY;
            int obj_w=380;
            int obj_h=360;
            dataObj.right=dataObj.left+obj_w ;
            dataObj.bottom=dataObj.top+obj_h;
            dataObj.isFixedSize=false;
            dataObj.whitebg=false;
            dataObj.type=4;

            outerInstance.handler_DragView.addDragView(tView,dataObj);
        }else if(viewId==5){
            //对比模式
            outerInstance.onCompare_ing=newAdd;
            ToastUtil.showShortMsg(outerInstance.getContext(), LangHelp.getValueByKey(outerInstance.getContext(), 2, LangKey_Com.compareTo));

        }else if(viewId==6){
            //删除当前选中的标注
            if(outerInstance.mDragView!=null){
                outerInstance.  mDragView.onDeleteMoveLayout(outerInstance.mDragView.focusId);
            }
        }
    }
}
