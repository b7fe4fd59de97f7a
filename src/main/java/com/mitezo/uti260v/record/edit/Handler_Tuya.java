/*
 * Builds a freehand drawing overlay and its pen toolbar and places them on the edit panel it is
 * given. initTuyaDrawView creates the TouchDrawView only once, loads it with the saved draw paths
 * from the panel's mBmp_ExtInf, and links its change callback to the panel's setModified. It also
 * creates the ColorPenBar only once, with its undo and color controls passed on to the draw view.
 * Both methods size the overlay to the device width with a 4:3 height and add it to the root's
 * content layout when it is not visible. initTuyaDrawView has to run before showTuyaDrawView,
 * because showTuyaDrawView adds mTouchDrawView without creating it.
 */
package com.mitezo.uti260v.record.edit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.TouchDrawView;
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.record.FileEditPanel;
import com.mitezo.uti260v.widget.ColorPenBar;

public class Handler_Tuya {
    /**
     * Strong reference to the panel, unlike the other handlers here, which hold the panel only
     * weakly.
     */
    private FileEditPanel mOuter;
    /**
     * Created once and then reused; the save and clear handlers read it directly to get or reset
     * the stroke paths.
     */
    public TouchDrawView mTouchDrawView;
    public ColorPenBar mColorPenBar;

    public Handler_Tuya(FileEditPanel outer) {
        this.mOuter = outer;
    }

    public void initTuyaDrawView(boolean isTouchAble) {
        // Creation happens only on the first call, so later calls only re-place the view and
        // change touch mode, and strokes drawn so far are kept.
        if (mTouchDrawView == null) {
            mTouchDrawView = new TouchDrawView(mOuter.getContext(), null);
            if (mOuter.mBmp_ExtInf != null) {
                // Restores strokes saved with the image; with no extra info the overlay starts
                // with nothing drawn.
                mTouchDrawView.setSavePath(mOuter.mBmp_ExtInf.drawPathList);
            }
            mTouchDrawView.mOnDrawListioner = new TouchDrawView.OnDrawListioner() {
                @Override
                public void onModifyed(boolean isModifyed) {
                    // The isModifyed argument is ignored: every stroke change marks the whole
                    // panel modified.
                    mOuter.setModified();
                }
            };
        }
        if (mColorPenBar == null) {
            mColorPenBar = new ColorPenBar(mOuter.getContext());
            // Although the setter is named Redo, this click undoes the last change on the draw
            // view; the second argument is passed as null.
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
                public void onColorSelected(int panColor) {
                    if (mTouchDrawView != null) {
                        mTouchDrawView.setPenColor(panColor);
                    }
                }
            });
        }

        int width = DeviceUtil.getDeviceWidth(mOuter.getActivity());
        // Height is three quarters of the width, e.g. a 1080 px wide screen gives 1080 * 3 / 4 =
        // 810 px.
        int height = width * 3 / 4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // Pen bar spans the parent width, is 50 dp tall and sits 15 dp above the bottom of its
        // parent.
        RelativeLayout.LayoutParams params_2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(mOuter.getContext(), 50));
        params_2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params_2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params_2.bottomMargin = DeviceUtil.dip2px(mOuter.getContext(), 15);

        RelativeLayout con = mOuter.getRoot().findViewById(R.id.content);
        // Removing before adding detaches the view from any earlier parent, since an Android view
        // can have only one parent.
        if (!LayoutUtil.checkVissiable(mTouchDrawView)) {
            LayoutUtil.removeView(mTouchDrawView);
            con.addView(mTouchDrawView, params);
        }
        // The bar is always detached first, so it is never added twice and stays hidden in the
        // non-touch case.
        LayoutUtil.removeView(mColorPenBar.getRoot());
        if (isTouchAble) {
            // If the content layout or menu panel is missing, the bar stays detached and touch
            // input is not switched on.
            if (con != null && mOuter.mMenuPanel != null) {
                mOuter.mMenuPanel.getLay_toolBar_sub().addView(mColorPenBar.getRoot(), params_2);
                mTouchDrawView.setTouchAble(true);
            }
        } else {
            // Strokes stay on screen but drawing input is turned off.
            mTouchDrawView.setTouchAble(false);
        }
    }

    /**
     * Shows or hides only the overlay and leaves the pen bar and touch mode unchanged; hiding
     * removes the view from its parent.
     */
    public void showTuyaDrawView(boolean isvis) {
        int width = DeviceUtil.getDeviceWidth(mOuter.getActivity());
        int height = width * 3 / 4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        if (isvis) {
            RelativeLayout con = mOuter.getRoot().findViewById(R.id.content);

            if (!LayoutUtil.checkVissiable(mTouchDrawView)) {
                LayoutUtil.removeView(mTouchDrawView);
                con.addView(mTouchDrawView, params);
            }
        } else {
            LayoutUtil.removeView(mTouchDrawView);
        }
    }
}
