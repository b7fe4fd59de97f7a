/*
 * Manages the doodle overlay drawn over the image, along with its pen bar, which offers undo and
 * pen colour. The first call to initTuyaDrawView creates the draw view and pen bar, and later
 * calls reuse them. The draw view is seeded with any stroke paths saved in mBmp_ExtInf. It is
 * placed at the top left of the content layout, sized to the device width with a 4:3 height. The
 * pen bar goes into the menu's sub toolbar only in editable mode. showTuyaDrawView only attaches
 * or detaches the draw view, so initTuyaDrawView must have created it first.
 */
package com.mitezo.uti384h.record.edit;

import android.view.View;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.TouchDrawView;
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.record.FileEditPanel;
import com.mitezo.uti384h.widget.ColorPenBar;

/**
 * 处理图片涂鸦模块
 *
 */
public class Handler_Tuya {
    private FileEditPanel mOuter;
    /**
     * Public because other handlers use it: the clear handler resets its save path, and the save
     * handler reads its paths.
     */
    public TouchDrawView mTouchDrawView;
    public ColorPenBar mColorPenBar;

    public Handler_Tuya(FileEditPanel panel) {
        mOuter = panel;
    }

    /**
     * 初始化涂鸦view
     */
    public void initTuyaDrawView(boolean isViewAble) {
        if (mTouchDrawView == null) {
            mTouchDrawView = new TouchDrawView(mOuter.getContext(), null);

            if (mOuter.mBmp_ExtInf != null) {
                // Saved strokes are restored only when the view is first created, not on later
                // calls.
                mTouchDrawView.setSavePath(mOuter.mBmp_ExtInf.drawPathList);
            }
            // Every drawing change marks the panel modified. The flag argument is ignored.
            mTouchDrawView.mOnDrawListioner = new TouchDrawView.OnDrawListioner() {
                @Override
                public void onModifyed(boolean flag_modified) {
                    mOuter.setModified();
                }

            };
        }

        if (mColorPenBar == null) {
            mColorPenBar = new ColorPenBar(mOuter.getContext());
            // The button registered as redo calls undo on the draw view.
            mColorPenBar.setClickListener_Redo(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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

        int width = DeviceUtil.getDeviceWidth(mOuter.getActivity());
        // Integer arithmetic gives a 4:3 area; for example, a width of 1080 gives a height of 810.
        int hight = width * 3 / 4;
        RelativeLayout.LayoutParams relPrarm = new RelativeLayout.LayoutParams(width, hight);
        relPrarm.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        relPrarm.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        RelativeLayout.LayoutParams relPrarm_penBar = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT
                , DeviceUtil.dip2px(mOuter.getContext(), 50));
        relPrarm_penBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relPrarm_penBar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The pen bar is 50 dp tall and sits 15 dp above the bottom of the toolbar area.
        relPrarm_penBar.bottomMargin = DeviceUtil.dip2px(mOuter.getContext(), 15);

        RelativeLayout root = (RelativeLayout) (mOuter.getRoot().findViewById(R.id.content));

        // The view is re-added only when it is not visible. Detaching it first is required because
        // Android rejects adding a view that still has a parent.
        boolean bool_findViewInTuya = LayoutUtil.checkVissiable(mTouchDrawView);
        if (!bool_findViewInTuya) {
            LayoutUtil.removeView(mTouchDrawView);
            root.addView(mTouchDrawView, relPrarm);
        }
        // The pen bar is detached on every call, so switching to view-only mode leaves no bar
        // behind. It is attached again only when isViewAble is true.
        LayoutUtil.removeView(mColorPenBar.getRoot());
        if (isViewAble) {
            if (root != null && mOuter.mMenuPanel != null) {
                mOuter.mMenuPanel.getLay_toolBar_sub().addView(mColorPenBar.getRoot(), relPrarm_penBar);

                // Touch is enabled only when the pen bar was actually attached. When root or the
                // menu panel is missing, the touch state is left unchanged.
                mTouchDrawView.setTouchAble(true);
            }
        } else {
            mTouchDrawView.setTouchAble(false);
        }

    }


    /**
     * 是否展示Tuya view
     *
     * @param flag
     */
    public void showTuyaDrawView(boolean flag) {
        // Uses the same width and 4:3 height as initTuyaDrawView, so re-showing the view keeps its
        // size.
        int width = DeviceUtil.getDeviceWidth(mOuter.getActivity());
        int hight = width * 3 / 4;
        RelativeLayout.LayoutParams relPrarm = new RelativeLayout.LayoutParams(width, hight);
        relPrarm.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        relPrarm.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        if (flag) {

            RelativeLayout root = (RelativeLayout) (mOuter.getRoot().findViewById(R.id.content));
            boolean bool_findViewInTuya = LayoutUtil.checkVissiable(mTouchDrawView);
            if (!bool_findViewInTuya) {
                // 处理涂鸦模式的事件监听
                LayoutUtil.removeView(mTouchDrawView);
                root.addView(mTouchDrawView, relPrarm);
            }


        } else {
            LayoutUtil.removeView(mTouchDrawView);
        }
    }
}
