/*
 * Turns an analysis-tool choice into an action on the owning FileEditPanel. Actions 1 to 4 each
 * build a view and a DataObj that describe a new measurement shape, and hand both to the panel's
 * handler_DragView. Action 5 switches the panel into its comparing state, and action 6 deletes the
 * currently focused drag layout. The panel is held through a weak reference, so this helper does
 * not keep it alive.
 */
package com.mitezo.uti260e.record.edit;

import android.view.View;
import android.widget.TextView;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.language.LangHelp;
import com.mitezo.uti260e.record.FileEditPanel;

import java.lang.ref.WeakReference;

public class Handle_AnalyseToolClick {
    private WeakReference<FileEditPanel> mOuter;

    public Handle_AnalyseToolClick(FileEditPanel fileEditPanel) {
        mOuter = new WeakReference<>(fileEditPanel);
    }

    /**
     * Every new shape starts at one third of the screen width and one sixth of its height, so a
     * 1080 by 2340 screen gives left 360 and top 390. Values other than 1 to 6 do nothing. The
     * weak reference is read without a null check, so this must only run while the panel still
     * exists.
     */
    public void handleAnalyseToolClick(int actionType) {
        FileEditPanel mO = mOuter.get();
        int defaultWidth = DeviceUtil.getDeviceWidth(mO.getActivity()) / 3;
        int defaultHeight = DeviceUtil.getDeviceHeigh(mO.getActivity()) / 6;
        if (actionType == 1) {
            //垂直定点
            TextView iv_show = new TextView(mO.getContext());
            iv_show.setBackground(mO.getContext().getDrawable(R.drawable._com_shap_obj_point));
            DataObj dataObj = new DataObj();
            dataObj.genUUID();
            dataObj.left = defaultWidth;
            dataObj.top = defaultHeight;
            // Type 1 gets a fixed 80 by 60 box, giving right 440 and bottom 450 in the example
            // above, with a 35 dp minimum in each direction converted to pixels.
            dataObj.right = dataObj.left + 80;
            dataObj.bottom = dataObj.top + 60;
            dataObj.isFixedSize = true;
            dataObj.whitebg = false;
            dataObj.type = 1;
            dataObj.minwidth = DeviceUtil.dip2px(mO.getContext(), 35f);
            dataObj.minheight = DeviceUtil.dip2px(mO.getContext(), 35f);
            mO.handler_DragView.addDragView(iv_show, dataObj);
        } else if (actionType == 2) {
            //直线测量
            View iv_show = new FocusView(mO.getContext());
            iv_show.setBackground(mO.getContext().getDrawable(R.drawable._com_shap_obj_line));
            DataObj dataObj = new DataObj();
            dataObj.genUUID();
            dataObj.left = defaultWidth;
            dataObj.top = defaultHeight;
            // Type 2 is a fixed 80 by 80 box, drawn with the line shape on a FocusView.
            dataObj.right = dataObj.left + 80;
            dataObj.bottom = dataObj.top + 80;
            dataObj.isFixedSize = true;
            dataObj.whitebg = false;
            dataObj.type = 2;
            mO.handler_DragView.addDragView(iv_show, dataObj);
        } else if (actionType == 3) {
            //方形区域
            View iv_show = new FocusView(mO.getContext());
            iv_show.setBackground(mO.getContext().getDrawable(R.drawable._com_shap_obj_rect));
            DataObj dataObj = new DataObj();
            dataObj.genUUID();
            dataObj.left = defaultWidth;
            dataObj.top = defaultHeight;
            // Types 3 and 4 start at 380 by 360 and have isFixedSize false, unlike types 1 and 2.
            dataObj.right = dataObj.left + 380;
            dataObj.bottom = dataObj.top + 360;
            dataObj.isFixedSize = false;
            dataObj.whitebg = false;
            dataObj.type = 3;
            mO.handler_DragView.addDragView(iv_show, dataObj);
        } else if (actionType == 4) {
            //圆形区域
            TextView iv_show = new TextView(mO.getContext());
            iv_show.setBackground(mO.getContext().getDrawable(R.drawable._com_shap_obj_oval));
            DataObj dataObj = new DataObj();
            dataObj.genUUID();
            dataObj.left = defaultWidth;
            dataObj.top = defaultHeight;
            dataObj.right = dataObj.left + 380;
            dataObj.bottom = dataObj.top + 360;
            dataObj.isFixedSize = false;
            dataObj.whitebg = false;
            dataObj.type = 4;
            mO.handler_DragView.addDragView(iv_show, dataObj);
        } else if (actionType == 5) {
            //温差分析
            mO.onCompare_ing = true;
            // No shape is created for this action; the panel's onCompare_ing flag is set and a
            // localized compareTo toast is shown.
            ToastUtil.showShortMsg(mO.getContext(), LangHelp.getValueByKey(mO.getContext(), 2, LangKey_Com.compareTo));
        } else if (actionType == 6) {
            //删除
            if (mO.mDragView != null) {
                // Deletion targets the layout whose id is mDragView.focusId; when there is no
                // mDragView, nothing happens.
                mO.mDragView.onDeleteMoveLayout(mO.mDragView.focusId);
            }
        }
    }
}
