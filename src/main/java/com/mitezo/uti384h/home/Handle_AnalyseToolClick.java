/*
 * Turns a tool choice from the camera panel's analysis menu into an action on the panel's
 * drag-view handler. Modes 1 to 4 each build a new marker view with a shape background and a
 * DataObj describing its box, then hand both to mInHandler_DragView.addDragView. Mode 5 only
 * switches that handler into compare mode, and mode 6 deletes the currently focused marker. Every
 * new marker starts at the same spot, so markers added in a row overlap until moved.
 */
package com.mitezo.uti384h.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.language.LangHelp;

public class Handle_AnalyseToolClick {
    CameraPanel cameraPanel;
    Context mContext;

    public Handle_AnalyseToolClick(CameraPanel panel) {
        super();
        this.cameraPanel=panel;
        this.mContext=cameraPanel.getContext();
    }

    /**
     * Values outside 1 to 6 fall through every branch and do nothing. Any exception thrown while
     * building or adding a view is caught and printed, so the caller gets no signal of failure.
     */
    public void handleAnalyseToolClick(int select_ToolMode) {
        try {


            // The start position comes from the device size. On a 1080 by 1920 screen this gives
            // left 360 and top 320, so the point marker below spans 360 to 440 across and 320 to
            // 380 down.
            int w_left = DeviceUtil.getDeviceWidth(this.cameraPanel.getActivity()) / 3;
            int h_top = DeviceUtil.getDeviceHeigh(this.cameraPanel.getActivity()) / 6;

            if (select_ToolMode == 1) {//点温



                final TextView mTextView = new TextView(this.cameraPanel.getContext());
                Drawable drawable = this.cameraPanel.getContext().getDrawable(R.drawable._com_shap_obj_point);
                mTextView.setBackground(drawable);

                DataObj old_dataObj = new DataObj();
                // A new id is generated for every marker, even though the starting box is the same
                // each time.
                old_dataObj.genUUID();
                old_dataObj.left = w_left;
                old_dataObj.top = h_top;
                old_dataObj.right = old_dataObj.left + 80;
                old_dataObj.bottom = old_dataObj.top + 60;
                // Point and line markers are created fixed size, while the rectangle and oval set
                // isFixedSize false and start larger, at 380 by 360.
                old_dataObj.isFixedSize = true;
                old_dataObj.whitebg = false;
                old_dataObj.type = 1;
                // Only the point marker sets a minimum size: 35 dp converted to pixels for this
                // device's density.
                old_dataObj.minwidth=DeviceUtil.dip2px(this.cameraPanel.getContext(),35);
                old_dataObj.minheight=DeviceUtil.dip2px(this.cameraPanel.getContext(),35);

                this.cameraPanel.mInHandler_DragView.addDragView(mTextView, old_dataObj);
            } else if (select_ToolMode == 2) {//线温

                // The line and rectangle use FocusView rather than TextView. Apart from an 80 by
                // 80 box and type 2, the rest of the setup matches the point case.
                final View mTextView = new FocusView(this.cameraPanel.getContext());
                Drawable drawable = this.cameraPanel.getContext().getDrawable(R.drawable._com_shap_obj_line);
                mTextView.setBackground(drawable);

                DataObj old_dataObj = new DataObj();
                old_dataObj.genUUID();
                old_dataObj.left = w_left;
                old_dataObj.top = h_top;
                old_dataObj.right = old_dataObj.left + 80;
                old_dataObj.bottom = old_dataObj.top + 80;
                old_dataObj.isFixedSize = true;
                old_dataObj.whitebg = false;
                old_dataObj.type = 2;

                this.cameraPanel.mInHandler_DragView.addDragView(mTextView, old_dataObj);
            } else if (select_ToolMode == 3) {//矩形

                final View mTextView;

                mTextView = new FocusView(this.cameraPanel.getContext());

                Drawable drawable = this.cameraPanel.getContext().getDrawable(R.drawable._com_shap_obj_rect);
                mTextView.setBackground(drawable);


                DataObj old_dataObj = new DataObj();
                old_dataObj.genUUID();
                old_dataObj.left = w_left;
                old_dataObj.top = h_top;
                old_dataObj.right = old_dataObj.left + 380;
                old_dataObj.bottom = old_dataObj.top + 360;
                old_dataObj.isFixedSize = false;
                old_dataObj.whitebg = false;
                old_dataObj.type = 3;

                this.cameraPanel.mInHandler_DragView.addDragView(mTextView, old_dataObj);
            } else if (select_ToolMode == 4) {//椭圆

                final TextView mTextView;

                mTextView = new TextView(this.cameraPanel.getContext());

                Drawable drawable = this.cameraPanel.getContext().getDrawable(R.drawable._com_shap_obj_oval);
                mTextView.setBackground(drawable);


                DataObj old_dataObj = new DataObj();
                old_dataObj.genUUID();
                old_dataObj.left = w_left;
                old_dataObj.top = h_top;
                old_dataObj.right = old_dataObj.left + 380;
                old_dataObj.bottom = old_dataObj.top + 360;
                old_dataObj.isFixedSize = false;
                old_dataObj.whitebg = false;
                old_dataObj.type = 4;

                this.cameraPanel.mInHandler_DragView.addDragView(mTextView, old_dataObj);
            }   else if (select_ToolMode == 5) {//对比测温

                // No view is created here. The flag tells the drag handler that a comparison is
                // under way, and the toast shows the localized compareTo prompt.
                this.cameraPanel.mInHandler_DragView.onCompare_ing=true;


                ToastUtil.showShortMsg(this.cameraPanel.getContext(), LangHelp.getValueByKey(this.cameraPanel.getContext(), 2, LangKey_Com.compareTo));
            } else if (select_ToolMode == 6) {//删除

                // Deleting needs a current drag view; with none, the click is ignored. The drag
                // view's own focusId picks which marker is removed.
                if(this.cameraPanel.mInHandler_DragView.mDragView!=null){
                    this.cameraPanel.mInHandler_DragView.mDragView.onDeleteMoveLayout(this.cameraPanel.mInHandler_DragView.mDragView.focusId);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
