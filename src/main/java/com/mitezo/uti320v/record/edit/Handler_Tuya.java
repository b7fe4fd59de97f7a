/*
 * Adds a freehand drawing layer and a pen-colour bar to the file edit panel. initTuyaDrawView
 * builds both views once and then reuses them. It sizes the drawing view to the device width by
 * three quarters of that width and pins it to the top-left of the panel's content layout. It moves
 * the colour bar into the menu panel's sub toolbar only while drawing is switched on.
 * showTuyaDrawView later attaches or detaches just the drawing view, and it relies on the instance
 * that initTuyaDrawView created.
 */
package com.mitezo.uti320v.record.edit;

import android.view.View;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.TouchDrawView;
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.record.FileEditPanel;
import com.mitezo.uti320v.widget.ColorPenBar;

public class Handler_Tuya {
    private FileEditPanel mOuter;

    /**
     * Public so the clear and save handlers can reset or read its stored paths. It is created on
     * the first initTuyaDrawView call and kept afterwards, so its state survives hiding and
     * showing.
     */
    public TouchDrawView mTouchDrawView;
    public ColorPenBar mColorPenBar;

    public Handler_Tuya(FileEditPanel mOuter) {
        this.mOuter = mOuter;
    }

    public void initTuyaDrawView(boolean visiable) {
        int drawWidth;
        int drawHeight;
        //理论宽，高
        int theoreWidth = DeviceUtil.getDeviceWidth(mOuter.getActivity());
        // Integer arithmetic truncates: a 1080 px wide device gives 1080 * 3 / 4 = 810 px, and a
        // 1081 px one also gives 810.
        int theoreHigth = theoreWidth * 3 / 4;
        //画板视图
        {
            if (mTouchDrawView == null) {
                // Built only once, so the saved paths from the record are restored and the
                // listener attached only on first creation; later calls reuse this instance.
                mTouchDrawView = new TouchDrawView(mOuter.getContext(), null);
                if (mOuter.mBmp_ExtInf != null) {
                    mTouchDrawView.setSavePath(mOuter.mBmp_ExtInf.drawPathList);
                }
                // Any change reported by the canvas flags the whole panel as modified, so the edit
                // is picked up by a later save.
                mTouchDrawView.mOnDrawListioner = new TouchDrawView.OnDrawListioner() {
                    @Override
                    public void onModifyed(boolean draw) {

                        mOuter.setModified();
                    }
                };
            }
        }
        //颜色面板
        {
            if (mColorPenBar == null) {
                mColorPenBar = new ColorPenBar(mOuter.getContext());
                // The bar's redo click listener calls undo on the drawing view, guarded in case
                // the drawing view is absent.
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
        }

        {
            drawWidth = theoreWidth;
            drawHeight = theoreHigth;

        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(drawWidth, drawHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);


        //颜色面板
        RelativeLayout.LayoutParams layoutParams_colorPenBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DeviceUtil.dip2px(mOuter.getContext(), 50));
        layoutParams_colorPenBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams_colorPenBar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The bar is 50 dp high with a 15 dp gap to the bottom, both converted to pixels for this
        // device, and spans the full parent width.
        layoutParams_colorPenBar.bottomMargin = DeviceUtil.dip2px(mOuter.getContext(), 15);

        RelativeLayout lay_content = (RelativeLayout) mOuter.getRoot().findViewById(R.id.content);

        // removeView runs before addView because Android refuses to add a view that still has a
        // parent. When checkVissiable already reports true, the view is left where it is.
        if (!LayoutUtil.checkVissiable(mTouchDrawView)) {
            LayoutUtil.removeView(mTouchDrawView);
            lay_content.addView(mTouchDrawView, layoutParams);
        }
        // The colour bar is always detached first, so a call with visiable false leaves it off
        // screen and a call with true never adds it twice.
        LayoutUtil.removeView(mColorPenBar.getRoot());


        // Touch input follows the flag, so with visiable false the strokes stay on screen but
        // cannot be edited.
        if (visiable) {
            if (lay_content != null && mOuter.mMenuPanel != null) {
                mOuter.mMenuPanel.getLay_toolBar_sub().addView(mColorPenBar.getRoot(), layoutParams_colorPenBar);
                mTouchDrawView.setTouchAble(true);
            }
        } else {
            mTouchDrawView.setTouchAble(false);
        }
    }


    /**
     * Only attaches or detaches the drawing view, using the same width-by-three-quarters size; the
     * colour bar and touch setting stay as they were.
     */
    public void showTuyaDrawView(boolean show) {
        int theoreWidth;
        int theoreHigth;
        int drawWidth;
        int drawHeight;
        {
            theoreWidth = DeviceUtil.getDeviceWidth(mOuter.getActivity());
            theoreHigth = theoreWidth * 3 / 4;
        }

        {
            drawWidth = theoreWidth;
            drawHeight = theoreHigth;

        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(drawWidth, drawHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        if (show) {

            RelativeLayout lay_content = (RelativeLayout) mOuter.getRoot().findViewById(R.id.content);

            if (!LayoutUtil.checkVissiable(mTouchDrawView)) {
                LayoutUtil.removeView(mTouchDrawView);
                lay_content.addView(mTouchDrawView, layoutParams);
            }
        } else {
            LayoutUtil.removeView(mTouchDrawView);
        }
    }
}
