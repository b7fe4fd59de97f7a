/*
 * Applies an image display mode chosen from the menu to the edit panel's stored image state. The
 * selection is saved first. For Type_inner and Type_ronghe, a default fuse ratio is set and pushed
 * through the menu panel's progress listener as a percentage. Type_inner also adds a resizable
 * picture-in-picture frame whose moves write back into the stored frame geometry and redraw the
 * image. Every other mode clears that frame group. The image is redrawn at the end in all cases,
 * and any exception is printed and swallowed.
 */
package com.mitezo.uti640q.record.edit;

import android.view.View;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.bean.Bmp_ExtInf;
import com.mitezo.uti640q.bean.MenuID;
import com.mitezo.uti640q.record.FileEditPanel;
import com.mitezo.uti640q.record.MenuPanel_Folder;

import java.lang.ref.WeakReference;

public class Handle_ImgModeChange {

    private WeakReference<FileEditPanel> mOuter;
    public Handle_ImgModeChange(FileEditPanel outer){
        this.mOuter = new WeakReference(outer);
    }

    public void handleImgModeChange(final int imageSelect) {
        try {
            final FileEditPanel outer = mOuter.get();
            final Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
            MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
            if (mBmp_ExtInf.mImageModeState!=null){
                mBmp_ExtInf.mImageModeState.imageSelect = imageSelect;
            }
            // Type_inner defaults the ratio to 0.9, reported to the listener as 90; Type_ronghe
            // below uses 0.5, reported as 50. When mImageModeState is null, both branches are
            // skipped and only the frame group is cleared.
            if (imageSelect == MenuID.ImgMode.Type_inner && mBmp_ExtInf.mImageModeState!=null){
                mBmp_ExtInf.mImageModeState.fuseValue = 0.9f;// 设置默认融合比例
                mMenuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, (int)(mBmp_ExtInf.mImageModeState.fuseValue*100), true);
                // 初始化一个画中画框
                final View drawRect = new FocusView(outer.getContext());
                drawRect.setBackground(outer.getContext().getDrawable(R.drawable._com_shap_obj_rect_pip));
                drawRect.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                // dip2px of 0 gives a zero adjustment, so the frame box matches the stored pipGeo
                // exactly.
                int pipSize_adj = DeviceUtil.dip2px(outer.getContext(),0);
                DataObj obj = new DataObj();
                obj.left = mBmp_ExtInf.mImageModeState.pipGeo.x-pipSize_adj; obj.top = mBmp_ExtInf.mImageModeState.pipGeo.y-pipSize_adj;
                obj.right = obj.left + mBmp_ExtInf.mImageModeState.pipGeo.w+pipSize_adj; obj.bottom = obj.top + mBmp_ExtInf.mImageModeState.pipGeo.h+pipSize_adj;
                obj.isFixedSize = false;obj.whitebg = false;obj.type = 3;
                // The listener keeps pipGeo in step with the frame. A layout of l=100, r=300,
                // t=50, b=200 stores x 100, y 50, w 200 and h 150, then redraws the image.
                outer.mDragView.addDragView_B(drawRect,obj,100, 100, new MoveLayout.MovedListener() {
                    @Override
                    public void onLayout(DataObj nowObj, int mtype, int l, int r, int t, int b) {
                        mBmp_ExtInf.mImageModeState.pipGeo.x = l;
                        mBmp_ExtInf.mImageModeState.pipGeo.y = t;
                        mBmp_ExtInf.mImageModeState.pipGeo.w = r - l;
                        mBmp_ExtInf.mImageModeState.pipGeo.h = b - t;
                        outer.handler_ImgRefresh.onImgRefresh(false);
                    }
                });
            } else if (imageSelect == MenuID.ImgMode.Type_ronghe && mBmp_ExtInf.mImageModeState!=null){
                mBmp_ExtInf.mImageModeState.fuseValue = 0.5f;// 设置默认融合比例
                mMenuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, (int)(mBmp_ExtInf.mImageModeState.fuseValue*100), true);
                // remove
                outer.mDragView.cleanGroup_B();
            } else {
                // remove
                outer.mDragView.cleanGroup_B();
            }
            // refresh img
            outer.handler_ImgRefresh.onImgRefresh(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
