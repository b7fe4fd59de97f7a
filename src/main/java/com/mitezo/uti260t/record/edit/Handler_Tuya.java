/*
 * Manages the freehand drawing layer of the edit panel. It has two parts: a TouchDrawView placed
 * over the content area, and a ColorPenBar placed in the menu panel's sub toolbar.
 * initTuyaDrawView builds both views lazily on the first call and reuses them later. It connects
 * the bar's undo and color callbacks to the draw view, and each drawing change marks the owning
 * panel as modified. showTuyaDrawView only attaches or detaches the draw view. The save and clear
 * handlers read the two public fields.
 */
package com.mitezo.uti260t.record.edit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.TouchDrawView;
import com.mitezo.uti260t.R;
import com.mitezo.uti260t.record.FileEditPanel;
import com.mitezo.uti260t.widget.ColorPenBar;

public class Handler_Tuya {
    /**
     * Null until the first initTuyaDrawView call, then kept and reused for the life of this
     * handler.
     */
    public TouchDrawView mTouchDrawView;
    public ColorPenBar mColorPenBar;

    private FileEditPanel mOuter;

    public Handler_Tuya(FileEditPanel edit) {
        mOuter = edit;
    }

    /**
     * When show is true, the color bar goes into the sub toolbar and touch drawing is enabled.
     * When show is false, the draw view stays attached but ignores touches. The bar is always
     * detached first, so repeated calls never add it twice.
     */
    public void initTuyaDrawView(boolean show) {
        if (mTouchDrawView == null) {
            //绘图组件初始化
            mTouchDrawView = new TouchDrawView(mOuter.getContext(), null);
            // Strokes saved with the record are handed back to the draw view, so reopening a
            // record keeps its drawing.
            if (mOuter.mBmp_ExtInf != null) {
                mTouchDrawView.setSavePath(mOuter.mBmp_ExtInf.drawPathList);
            }
            // Any stroke change marks the panel as modified.
            mTouchDrawView.mOnDrawListioner = new TouchDrawView.OnDrawListioner() {
                @Override
                public void onModifyed(boolean modify) {
                    mOuter.setModified();
                }
            };
        }
        if (mColorPenBar == null) {
            //绘图颜色条初始化
            mColorPenBar = new ColorPenBar(mOuter.getContext());
            // The bar's redo-slot button is wired to undo the last stroke on the draw view.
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
                public void onColorSelected(int colorRef) {
                    if (mTouchDrawView != null) {
                        mTouchDrawView.setPenColor(colorRef);
                    }
                }
            });

        }

        int devW = DeviceUtil.getDeviceWidth(mOuter.getActivity());
        // The draw area keeps a 4:3 shape from the device width. For example, a width of 1080 px
        // gives 1080*3/4 = 810 px high; integer division drops any remainder.
        int devH = devW * 3 / 4;

        RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(devW, devH);
        layParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // The color bar spans the full width at 50 dp high and sits 15 dp above the parent's
        // bottom edge.
        RelativeLayout.LayoutParams layParams_colBar = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(mOuter.getContext(), 50));
        layParams_colBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layParams_colBar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layParams_colBar.bottomMargin = DeviceUtil.dip2px(mOuter.getContext(), 15);

        RelativeLayout layout = (RelativeLayout) mOuter.getRoot().findViewById(R.id.content);

        // The draw view is re-added only when LayoutUtil reports it as not visible. It is removed
        // from any old parent first, because addView rejects a child that already has a parent.
        if (!LayoutUtil.checkVissiable(mTouchDrawView)) {
            LayoutUtil.removeView(mTouchDrawView);
            layout.addView(mTouchDrawView, layParams);
        }

        LayoutUtil.removeView(mColorPenBar.getRoot());

        if (show) {
            if (layout != null && mOuter.mMenuPanel != null) {

                mOuter.mMenuPanel.getLay_toolBar_sub().addView(mColorPenBar.getRoot(), layParams_colBar);

                mTouchDrawView.setTouchAble(true);
            }
        } else {
            mTouchDrawView.setTouchAble(false);
        }
    }

    /**
     * Attaches the draw view to the content area at the same 4:3 size when show is true, and
     * detaches it otherwise. It leaves touch handling and the color bar alone, and it expects
     * initTuyaDrawView to have created the draw view.
     */
    public void showTuyaDrawView(boolean show) {
        int devW = DeviceUtil.getDeviceWidth(mOuter.getActivity());
        int devH = devW * 3 / 4;

        RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(devW, devH);
        layParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        if (show) {
            RelativeLayout layout = (RelativeLayout) mOuter.getRoot().findViewById(R.id.content);
            if (!LayoutUtil.checkVissiable(mTouchDrawView)) {
                LayoutUtil.removeView(mTouchDrawView);
                layout.addView(mTouchDrawView, layParams);
            }
        } else {
            LayoutUtil.removeView(mTouchDrawView);
        }
    }

}
