/*
 * Sets up freehand drawing over the edited image. A TouchDrawView is created once and layered into
 * the panel's content layout, and a ColorPenBar in the menu's sub toolbar feeds it pen colours and
 * undo. Strokes saved in mBmp_ExtInf.drawPathList seed the view, and any change marks the outer
 * panel modified. initTuyaDrawView(true) shows the bar and enables touch, while false detaches the
 * bar and freezes the drawing; showTuyaDrawView only attaches the view at a fixed 4:3 size or
 * removes it.
 */
package com.mitezo.uti260bj.record.edit;

import android.view.View;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.TouchDrawView;
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.config.Config_DeviceType;
import com.mitezo.uti260bj.record.FileEditPanel;
import com.mitezo.uti260bj.widget.ColorPenBar;

public class Handler_Tuya {
    public ColorPenBar mColorPenBar;
    public TouchDrawView mTouchDrawView;
    /**
     * Held as a strong reference, unlike the other edit handlers, which wrap the panel in a
     * WeakReference.
     */
    private FileEditPanel mOuter;

    public Handler_Tuya(FileEditPanel fileEditPanel) {
        this.mOuter = fileEditPanel;
    }

    public void initTuyaDrawView(boolean isStart) {
        // Both widgets are built lazily and reused, so repeated calls only re-run the layout steps
        // below; saved paths are applied only when the view is created.
        if (this.mTouchDrawView == null) {
            this.mTouchDrawView = new TouchDrawView(this.mOuter.getContext(), null);
            if (this.mOuter.mBmp_ExtInf != null) {
                this.mTouchDrawView.setSavePath(this.mOuter.mBmp_ExtInf.drawPathList);
            }
            this.mTouchDrawView.mOnDrawListioner = new TouchDrawView.OnDrawListioner() {
                @Override
                public void onModifyed(boolean isModifyed) {
                    // Any change report marks the panel modified, whatever flag is passed in.
                    Handler_Tuya.this.mOuter.setModified();
                }
            };
        }
        if (this.mColorPenBar == null) {
            this.mColorPenBar = new ColorPenBar(this.mOuter.getContext());
            this.mColorPenBar.setClickListener_Redo(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bar's redo button steps the drawing back with undo().
                    if (Handler_Tuya.this.mTouchDrawView != null) {
                        Handler_Tuya.this.mTouchDrawView.undo();
                    }
                }
            }, null);
            this.mColorPenBar.setmColorSelectListioner(new ColorPenBar.ColorSelectListioner() {
                @Override
                public void onColorSelected(int color) {
                    if (Handler_Tuya.this.mTouchDrawView != null) {
                        Handler_Tuya.this.mTouchDrawView.setPenColor(color);
                    }
                }
            });
        }
        int deviceWidth = DeviceUtil.getDeviceWidth(this.mOuter.getActivity());
        // Height follows the device's height-to-width ratio, truncated by the int cast; e.g. width
        // 1080 at rate 0.75 gives 810.
        int h = (int) (((float) deviceWidth) * Config_DeviceType.getHeightToWidthRate());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(deviceWidth, h);
        // align parent top / left
        layoutParams.addRule(10);
        layoutParams.addRule(9);
        RelativeLayout.LayoutParams params_colorPenBar = new RelativeLayout.LayoutParams(-1, DeviceUtil.dip2px(this.mOuter.getContext(), 50.0f));
        // align parent bottom / left
        params_colorPenBar.addRule(12);
        params_colorPenBar.addRule(9);
        params_colorPenBar.bottomMargin = DeviceUtil.dip2px(this.mOuter.getContext(), 15.0f);
        RelativeLayout lay_content = (RelativeLayout) this.mOuter.getRoot().findViewById(R.id.content);
        // Re-adding only when not visible avoids attaching the view twice, and removing it from
        // any old parent first keeps addView from failing on a view that already has a parent.
        if (!LayoutUtil.checkVissiable(this.mTouchDrawView)) {
            LayoutUtil.removeView(this.mTouchDrawView);
            lay_content.addView(this.mTouchDrawView, layoutParams);
        }
        // The bar is always detached first, so it appears only when isStart reattaches it.
        LayoutUtil.removeView(this.mColorPenBar.getRoot());
        if (isStart) {
            // Needs both the content layout and the menu panel; if either is missing, the bar
            // stays hidden and touch is not enabled.
            if (!(lay_content == null || this.mOuter.mMenuPanel == null)) {
                this.mOuter.mMenuPanel.getLay_toolBar_sub().addView(this.mColorPenBar.getRoot(), params_colorPenBar);
                this.mTouchDrawView.setTouchAble(true);
            }
        } else {
            this.mTouchDrawView.setTouchAble(false);
        }
    }

    public void showTuyaDrawView(boolean isStart) {
        int Width = DeviceUtil.getDeviceWidth(this.mOuter.getActivity());
        // Fixed 4:3 size rather than the configured ratio: width 1080 gives (1080*3)/4 = 810, with
        // integer division dropping any remainder.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Width, (Width * 3) / 4);
        // align parent top / left
        layoutParams.addRule(10);
        layoutParams.addRule(9);
        if (isStart) {
            RelativeLayout lay_content = (RelativeLayout) this.mOuter.getRoot().findViewById(R.id.content);
            if (!LayoutUtil.checkVissiable(this.mTouchDrawView)) {
                LayoutUtil.removeView(this.mTouchDrawView);
                lay_content.addView(this.mTouchDrawView, layoutParams);
                return;
            }
            return;
        }
        // Stopping removes the view entirely rather than only disabling touch.
        LayoutUtil.removeView(this.mTouchDrawView);
    }
}
