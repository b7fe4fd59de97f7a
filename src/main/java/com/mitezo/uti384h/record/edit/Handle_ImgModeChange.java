/*
 * Applies an image display mode chosen in the menu to the open record. It records the mode in the
 * bitmap's mode state, sets a fuse value for the inner and ronghe modes and reports it to the menu
 * slider. For the inner mode it also adds a draggable rectangle whose moves write back into
 * pipGeo. Every path that does not throw ends with an image refresh, so the rendered image follows
 * the new state.
 */
package com.mitezo.uti384h.record.edit;

import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.bean.MenuID;
import com.mitezo.uti384h.record.FileEditPanel;
import com.mitezo.uti384h.record.MenuPanel_Folder;

import java.lang.ref.WeakReference;

public class Handle_ImgModeChange {
    /**
     * Weak so that holding this handler does not keep the panel from being collected.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handle_ImgModeChange(FileEditPanel outer) {
        mOuter = new WeakReference<>(outer);
    }

    /**
     * The mode is stored, when there is an image state, before branching. Any exception is
     * printed and swallowed, which can leave the state partly updated.
     */
    public void handleImgModeChange(int mode) {
        try {
            FileEditPanel outer = mOuter.get();
            Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
            MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
            if (mBmp_ExtInf.mImageModeState != null) {
                mBmp_ExtInf.mImageModeState.imageSelect = mode;
                Log.d("xx", ">>>>>>>>>>handleImgModeChange：" + mode + " " + mBmp_ExtInf.mImageModeState.pipGeo.x + "-" + mBmp_ExtInf.mImageModeState.pipGeo.y + "-" + mBmp_ExtInf.mImageModeState.pipGeo.w + "-" + mBmp_ExtInf.mImageModeState.pipGeo.h);
            }
            if (mode == MenuID.ImgMode.Type_inner && mBmp_ExtInf.mImageModeState != null) {
                mBmp_ExtInf.mImageModeState.fuseValue = 0.9f;
                // The fuse value is scaled by 100 for the menu listener, so 0.9 is sent as 90.
                mMenuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, (int) (mBmp_ExtInf.mImageModeState.fuseValue * 100), true);
                FocusView object_rect = new FocusView(outer.getContext());
                object_rect.setBackground(outer.getContext().getDrawable(R.drawable._com_shap_obj_rect_pip));
                // The software layer type makes this view draw without hardware acceleration.
                object_rect.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                int offset_y = DeviceUtil.dip2px(outer.getContext(), 0);

                DataObj dataObj = new DataObj();
                // Left and top move out by offset_y, while right and bottom land on x+w and y+h
                // because the offset cancels out.
                dataObj.left = mBmp_ExtInf.mImageModeState.pipGeo.x - offset_y;
                dataObj.top = mBmp_ExtInf.mImageModeState.pipGeo.y - offset_y;
                dataObj.right = dataObj.left + mBmp_ExtInf.mImageModeState.pipGeo.w + offset_y;
                dataObj.bottom = dataObj.top + mBmp_ExtInf.mImageModeState.pipGeo.h + offset_y;
                dataObj.isFixedSize = false;
                dataObj.whitebg = false; //显示边框
                dataObj.type = 3; // rectangle
                outer.mDragView.addDragView_B(object_rect, dataObj, 100, 100, new MoveLayout.MovedListener() {
                    @Override
                    public void onLayout(DataObj layoutBg_data, int curIndex, int left, int right, int top, int bottom) {
                        // Each move or resize rewrites pipGeo from the new bounds, for example
                        // left 100 and right 300 give w 200, then refreshes the image so it
                        // follows the rectangle.
                        mBmp_ExtInf.mImageModeState.pipGeo.x = left;
                        mBmp_ExtInf.mImageModeState.pipGeo.y = top;
                        mBmp_ExtInf.mImageModeState.pipGeo.w = right - left;
                        mBmp_ExtInf.mImageModeState.pipGeo.h = bottom - top;
                        outer.handler_ImgRefresh.onImgRefresh(false, false);
                    }
                });
            } else {
                // Non-inner modes drop the group-B overlays, removing any rectangle left from
                // inner mode; ronghe also resets the fuse value to 0.5, which is sent as 50.
                if (mode == MenuID.ImgMode.Type_ronghe && mBmp_ExtInf.mImageModeState != null) {
                    mBmp_ExtInf.mImageModeState.fuseValue = 0.5f;
                    mMenuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, (int) (mBmp_ExtInf.mImageModeState.fuseValue * 100), true);
                }
                outer.mDragView.cleanGroup_B();
            }
            outer.handler_ImgRefresh.onImgRefresh(false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
