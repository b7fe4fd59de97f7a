/*
 * Manages the doodle overlay of the edit panel. It lazily creates a TouchDrawView bound to the
 * record's saved draw paths, and a ColorPenBar whose undo and color callbacks drive that view.
 * initTuyaDrawView places the draw view over the image at full device width with a 640:512 aspect.
 * In edit mode it also puts the pen bar into the menu's sub toolbar and enables touch.
 * showTuyaDrawView only attaches or detaches the draw view and expects it to have been created by
 * initTuyaDrawView.
 */
package com.mitezo.uti640q.record.edit;

import android.view.View;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.TouchDrawView;
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.record.FileEditPanel;
import com.mitezo.uti640q.widget.ColorPenBar;

public class Handler_Tuya {
    /**
     * Holds the panel strongly, unlike the handlers that use a WeakReference.
     */
    private FileEditPanel mOuter;

    /**
     * Public so other handlers can reach the draw view, as the clear handler does to drop its
     * paths.
     */
    public TouchDrawView mTouchDrawView;
    public ColorPenBar mColorPenBar;

    public Handler_Tuya(FileEditPanel mOuter) {
        this.mOuter = mOuter;
    }

    public void initTuyaDrawView(boolean showBtnSavePanel) {
        //涂鸦
        if(mTouchDrawView==null)
        {
            mTouchDrawView = new TouchDrawView(mOuter.getContext(), null);
            if(mOuter.mBmp_ExtInf!=null)
                mTouchDrawView.setSavePath(mOuter.mBmp_ExtInf.drawPathList);
            mTouchDrawView.mOnDrawListioner = new TouchDrawView.OnDrawListioner() {
                @Override
                public void onModifyed(boolean isModifyed) {
                   // Any stroke change marks the panel as modified.
                   mOuter.setModified();
                }
            };
        }
        if(mColorPenBar==null)
        {
            mColorPenBar = new ColorPenBar(mOuter.getContext());
            // The button set by setClickListener_Redo calls undo() on the draw view; no second
            // listener is given.
            mColorPenBar.setClickListener_Redo(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mTouchDrawView != null)
                        mTouchDrawView.undo();
                }
            }, null);
            mColorPenBar.setmColorSelectListioner(new ColorPenBar.ColorSelectListioner() {
                @Override
                public void onColorSelected(int color) {
                    if (mTouchDrawView != null) {
                        mTouchDrawView.setPenColor(color);
                    }
                }
            });
        }
        int deviceWidth = DeviceUtil.getDeviceWidth(mOuter.getActivity());
        // Height follows width at the 640:512 image ratio with integer division; e.g. 1080 px wide
        // gives 864 px high.
        int deviceHight=deviceWidth*512/640;
        RelativeLayout.LayoutParams lp_cus = new RelativeLayout.LayoutParams(deviceWidth, deviceHight);
        lp_cus.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp_cus.addRule(RelativeLayout.ALIGN_PARENT_LEFT);


        RelativeLayout.LayoutParams lp_bar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DeviceUtil.dip2px(mOuter.getContext(), 50));
        lp_bar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp_bar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The pen bar is 50 dp high and sits 15 dp above the bottom of its parent.
        lp_bar.bottomMargin=DeviceUtil.dip2px(mOuter.getContext(), 15);

        RelativeLayout rl_parent = (RelativeLayout) mOuter.getRoot().findViewById(R.id.content);
        // The draw view is re-added only when not already visible, and is first removed from any
        // old parent, since a view can have only one parent.
        boolean flag = LayoutUtil.checkVissiable(mTouchDrawView);
        if (!flag) {
            LayoutUtil.removeView(mTouchDrawView);
            rl_parent.addView(mTouchDrawView,
                    lp_cus);
        }
        // The pen bar is always detached first so repeated calls never add it twice; it is
        // re-added only in edit mode.
        LayoutUtil.removeView(mColorPenBar.getRoot());
        if(showBtnSavePanel) {//编辑状态显示画笔ToolBar ，查看状态下不显示
            // Without a menu panel the bar stays detached and the draw view's touch state is left
            // as it was.
            if (rl_parent != null && mOuter.mMenuPanel != null) {
                mOuter.mMenuPanel.getLay_toolBar_sub().addView(mColorPenBar.getRoot(), lp_bar);
                mTouchDrawView.setTouchAble(true);
            }
        }
        else
            mTouchDrawView.setTouchAble(false);
    }

    public void showTuyaDrawView(boolean isShow)
    {
        // Same top-left, 640:512 geometry as initTuyaDrawView, so showing the view again gives it
        // the same placement.
        int deviceWidth = DeviceUtil.getDeviceWidth(mOuter.getActivity());
        int deviceHight=deviceWidth*512/640;
        RelativeLayout.LayoutParams lp_cus = new RelativeLayout.LayoutParams(deviceWidth, deviceHight);
        lp_cus.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp_cus.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        if(isShow) {
            RelativeLayout rl_parent = (RelativeLayout) mOuter.getRoot().findViewById(R.id.content);
            boolean flag = LayoutUtil.checkVissiable(mTouchDrawView);
            if (!flag) {
                LayoutUtil.removeView(mTouchDrawView);
                 rl_parent.addView(mTouchDrawView,
                        lp_cus);
           }
        }else {
            // Hiding detaches the view; its paths stay on the view for when it is added back.
            LayoutUtil.removeView(mTouchDrawView);
            }
    }


}
