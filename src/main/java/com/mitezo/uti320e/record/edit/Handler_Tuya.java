/*
 * Manages the doodle layer of the edit panel. It creates, once, a touch drawing view tied to the
 * image's saved path list and a color pen bar whose undo button and color picks drive that view.
 * initTuyaDrawView places the drawing view at the top of the content area, device width by three
 * quarters of it, and shows the pen bar only when touch is wanted; showTuyaDrawView adds or
 * removes the drawing view alone. Every change reported by the drawing view marks the panel
 * modified.
 */
package com.mitezo.uti320e.record.edit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.TouchDrawView;
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.record.FileEditPanel;
import com.mitezo.uti320e.widget.ColorPenBar;

/**
 * 图片涂鸦相关操作
 */
public class Handler_Tuya {
    public ColorPenBar mColorPenBar;//涂鸦画笔Bar
    public TouchDrawView mTouchDrawView;//涂鸦画面

    private FileEditPanel mOuter;

    public Handler_Tuya(FileEditPanel outer) {
        super();
        this.mOuter = outer;
    }

    /**
     * Both views are created on the first call and reused. The save path is set only at creation,
     * so if mBmp_ExtInf is null then, this method never sets it.
     */
    public void initTuyaDrawView(boolean isNeedTouch) {

        if (mTouchDrawView == null) {
            mTouchDrawView = new TouchDrawView(mOuter.getContext(), null);
            if (mOuter.mBmp_ExtInf != null) {
                mTouchDrawView.setSavePath(mOuter.mBmp_ExtInf.drawPathList);
            }
            mTouchDrawView.mOnDrawListioner = new TouchDrawView.OnDrawListioner() {
                @Override
                public void onModifyed(boolean isTrue) {
                    mOuter.setModified();
                }
            };
        }

        if (mColorPenBar == null) {
            mColorPenBar = new ColorPenBar(mOuter.getContext());
            // The listener given to the redo setter performs undo; the second listener is null.
            mColorPenBar.setClickListener_Redo(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTouchDrawView != null) {
                        mTouchDrawView.undo();
                    }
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
        // A 4:3 area, for example 1080 wide gives 810 high.
        int deviceHight = deviceWidth * 3 / 4;
        RelativeLayout.LayoutParams touchViewLayoutParams = new RelativeLayout.LayoutParams(deviceWidth, deviceHight);
        touchViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);//顶对齐
        touchViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//左对齐

        RelativeLayout.LayoutParams colorBarLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(mOuter.getContext(), 50));
        colorBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        colorBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        colorBarLayoutParams.bottomMargin = DeviceUtil.dip2px(mOuter.getContext(), 15);

        RelativeLayout content = mOuter.getRoot().findViewById(R.id.content);

        // The view is detached first because adding a view that still has a parent throws
        // IllegalStateException; it is re-added only when not already visible.
        if (!LayoutUtil.checkVissiable(mTouchDrawView)) {
            LayoutUtil.removeView(mTouchDrawView);
            content.addView(mTouchDrawView, touchViewLayoutParams);
        }

        // The bar is always detached so that touch mode adds it once and non-touch mode leaves it
        // hidden.
        LayoutUtil.removeView(mColorPenBar.getRoot());

        if (!isNeedTouch) {
            mTouchDrawView.setTouchAble(false);
        } else {
            // Without the content view or menu panel, the bar stays hidden and touchability is
            // unchanged.
            if (content != null && mOuter.mMenuPanel != null) {
                mOuter.mMenuPanel.getLay_toolBar_sub().addView(mColorPenBar.getRoot(),
                        colorBarLayoutParams);
                mTouchDrawView.setTouchAble(true);
            }
        }
    }

    /**
     * Expects initTuyaDrawView to have created mTouchDrawView; the content view is looked up only
     * when showing.
     */
    public void showTuyaDrawView(boolean isShow) {
        int deviceWidth = DeviceUtil.getDeviceWidth(mOuter.getActivity());
        int deviceHight = deviceWidth * 3 / 4;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(deviceWidth, deviceHight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);//顶对齐
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//左对齐
        if (isShow) {
            RelativeLayout content = mOuter.getRoot().findViewById(R.id.content);
            if (!LayoutUtil.checkVissiable(mTouchDrawView)) {
                LayoutUtil.removeView(mTouchDrawView);
                content.addView(mTouchDrawView, layoutParams);
            }

        } else {
            LayoutUtil.removeView(mTouchDrawView);
        }
    }
}
