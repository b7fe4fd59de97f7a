/*
 * Builds, places and toggles the freehand drawing layer that sits over the edited image in a
 * FileEditPanel. initTuyaDrawView creates one TouchDrawView and one ColorPenBar the first time it
 * runs and reuses them afterwards. It ties draw changes to the panel's modified flag, and the
 * bar's undo button and color choices to the draw view. It then lays the draw view over the top of
 * the content layout and shows the bar only when drawing is enabled. showTuyaDrawView later
 * attaches or detaches the same draw view, so initTuyaDrawView must run first.
 */
package com.mitezo.uti260e.record.edit;

import android.view.View;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.TouchDrawView;
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.record.FileEditPanel;
import com.mitezo.uti260e.widget.ColorPenBar;

public class Handler_Tuya {
    public ColorPenBar mColorPenBar;
    /**
     * Shared with other handlers: the save and clear handlers read this field directly to get or
     * reset its paths.
     */
    public TouchDrawView mTouchDrawView;

    private FileEditPanel mOuter;

    public Handler_Tuya(FileEditPanel mOuter) {
        this.mOuter = mOuter;
    }


    public void initTuyaDrawView(final boolean isEnableDraw) {
        if (mTouchDrawView == null) {
            mTouchDrawView = new TouchDrawView(mOuter.getContext(), null);
            // Earlier strokes are restored from the loaded image's extra info; with no extra info
            // the view starts empty.
            if (mOuter.mBmp_ExtInf != null) {
                mTouchDrawView.setSavePath(mOuter.mBmp_ExtInf.drawPathList);
            }

            // Every stroke change marks the panel as modified, whatever the isNewDraw flag says.
            mTouchDrawView.mOnDrawListioner = new TouchDrawView.OnDrawListioner() {
                @Override
                public void onModifyed(boolean isNewDraw) {
                    mOuter.setModified();
                }
            };
        }

        if (mColorPenBar == null) {
            mColorPenBar = new ColorPenBar(mOuter.getContext());
            // This listener calls undo, and the null check covers a missing draw view; the second
            // argument is null.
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

        int screen_width = DeviceUtil.getDeviceWidth(mOuter.getActivity());
        // The draw area has a 4:3 shape, so a 1080 px wide screen gives 1080*3/4 = 810 px of
        // height.
        int screen_hight = (screen_width * 3) / 4;
        RelativeLayout.LayoutParams params_draw = new RelativeLayout.LayoutParams(screen_width, screen_hight);
        params_draw.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params_draw.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // -1 is MATCH_PARENT, so the bar spans the full width, 50 dp tall and 15 dp above the
        // bottom.
        RelativeLayout.LayoutParams params_penbar = new RelativeLayout.LayoutParams(-1, DeviceUtil.dip2px(mOuter.getContext(), 50));
        params_penbar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params_penbar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params_penbar.bottomMargin = DeviceUtil.dip2px(mOuter.getContext(), 15);

        RelativeLayout lay_content = (RelativeLayout) mOuter.getRoot().findViewById(R.id.content);

        // The view is re-added only when checkVissiable reports it not showing, and it is removed
        // from any old parent first, since Android lets a view have only one parent.
        if (!LayoutUtil.checkVissiable(mTouchDrawView)) {
            LayoutUtil.removeView(mTouchDrawView);
            lay_content.addView(mTouchDrawView, params_draw);
        }

        // The bar is always detached so repeat calls never add it twice; only the enabled branch
        // puts it back.
        LayoutUtil.removeView(mColorPenBar.getRoot());

        if (isEnableDraw) {
            // If drawing is enabled but the content layout or menu panel is null, the bar stays
            // detached and touch is left as it was.
            if (lay_content != null && mOuter.mMenuPanel != null) {
                mOuter.mMenuPanel.getLay_toolBar_sub().addView(mColorPenBar.getRoot(), params_penbar);
                mTouchDrawView.setTouchAble(true);
            }
        } else {
            mTouchDrawView.setTouchAble(false);
        }
    }

    /**
     * Uses the same 4:3 top-left placement as initTuyaDrawView; hiding only detaches the view, and
     * the object is kept for a later show.
     */
    public void showTuyaDrawView(boolean show) {
        int screen_width = DeviceUtil.getDeviceWidth(mOuter.getActivity());
        int screen_hight = (screen_width * 3) / 4;
        RelativeLayout.LayoutParams params_draw = new RelativeLayout.LayoutParams(screen_width, screen_hight);
        params_draw.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params_draw.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        if (show) {
            RelativeLayout lay_content = (RelativeLayout) mOuter.getRoot().findViewById(R.id.content);
            if (!LayoutUtil.checkVissiable(mTouchDrawView)) {
                LayoutUtil.removeView(mTouchDrawView);
                lay_content.addView(mTouchDrawView, params_draw);
            }


        } else {
            LayoutUtil.removeView(mTouchDrawView);
        }

    }
}
