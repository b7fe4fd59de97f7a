/*
 * Applies an image-mode choice to the panel's Bmp_ExtInf by first recording the selection. In
 * picture-in-picture mode it pushes the current fuse value to the menu slider and adds a resizable
 * frame whose moves are written back into pipGeo. In fusion mode it resets the fuse value to 0.5,
 * and that mode and all others remove the picture-in-picture frame. Both branches end with an
 * image refresh, and failures are caught and only printed.
 */
package com.mitezo.uti260bj.record.edit;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.bean.MenuID;
import com.mitezo.uti260bj.record.FileEditPanel;
import com.mitezo.uti260bj.record.MenuPanel_Folder;

import java.lang.ref.WeakReference;

public class Handle_ImgModeChange {
    private WeakReference<FileEditPanel> mOuter;

    public Handle_ImgModeChange(FileEditPanel outer) {
        mOuter = new WeakReference<FileEditPanel>(outer);
    }

    public void handleImgModeChange(final int imgeMode) {
        try {
            final FileEditPanel outer = mOuter.get();
            final Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
            final MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
            // Without mImageModeState the selection is not stored and neither mode-specific branch
            // runs; only cleanGroup_B and the refresh happen.
            if (mBmp_ExtInf.mImageModeState != null) {
                mBmp_ExtInf.mImageModeState.imageSelect = imgeMode;
            }
            if (imgeMode == MenuID.ImgMode.Type_inner
                    && mBmp_ExtInf.mImageModeState != null) //画中画
            {
                // fuseValue is a fraction shown as a percentage on the slider, so 0.35 sets it to
                // 35.
                mMenuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, (int) (mBmp_ExtInf.mImageModeState.fuseValue * 100), true);

                View dragView = new FocusView(outer.getContext());
                Drawable shape_inner = outer.getContext().getDrawable(R.drawable._com_shap_obj_rect_pip);
                dragView.setBackground(shape_inner);
                // This frame is drawn through a software layer rather than with hardware
                // acceleration.
                dragView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                //---移动模块模式
                int outSize = DeviceUtil.dip2px(outer.getContext(), 0);
                // With outSize at 0 the frame's bounds equal pipGeo: x=40, y=30, w=120, h=90 gives
                // left 40, top 30, right 160, bottom 120.
                DataObj obj0 = new DataObj();
                obj0.left = mBmp_ExtInf.mImageModeState.pipGeo.x - outSize;
                obj0.top = mBmp_ExtInf.mImageModeState.pipGeo.y - outSize;
                obj0.right = obj0.left + mBmp_ExtInf.mImageModeState.pipGeo.w + outSize;
                obj0.bottom = obj0.top + mBmp_ExtInf.mImageModeState.pipGeo.h + outSize;
                obj0.isFixedSize = false;
                obj0.whitebg = false;
                obj0.type = 3;
                outer.mDragView.addDragView_B(dragView, obj0, 100, 100, new MoveLayout.MovedListener() {
                    @Override
                    public void onLayout(DataObj obj, int index, int l, int r, int t, int b) {
                        mBmp_ExtInf.mImageModeState.pipGeo.x = l;
                        mBmp_ExtInf.mImageModeState.pipGeo.y = t;
                        mBmp_ExtInf.mImageModeState.pipGeo.w = r - l;
                        mBmp_ExtInf.mImageModeState.pipGeo.h = b - t;
                        outer.handler_ImgRefresh.onImgRefresh(false, false);
                    }
                });
            } else {
                if (imgeMode == MenuID.ImgMode.Type_ronghe && mBmp_ExtInf.mImageModeState != null) {
                    // Switching to fusion always restarts at an even blend, and the slider is set
                    // to 50 to match.
                    mBmp_ExtInf.mImageModeState.fuseValue = 0.5f;
                    mMenuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, (int) (mBmp_ExtInf.mImageModeState.fuseValue * 100), true);
                }
                // Leaving picture-in-picture removes the group-B frame that the branch above adds.
                outer.mDragView.cleanGroup_B();
            }
            outer.handler_ImgRefresh.onImgRefresh(false, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
