/*
 * Applies an image display mode chosen in the menu to the panel's Bmp_ExtInf state and keeps the
 * on-screen picture-in-picture frame in step with it. In the inner mode the fuse slider is set to
 * the stored fuse value, and a draggable frame is added. Each move of that frame writes back into
 * pipGeo and triggers a redraw. Leaving that mode clears the frame group. The panel is reached
 * through a weak reference, and each call ends with an image refresh.
 */
package com.mitezo.uti165bj.record.edit;

import android.view.View;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.bean.MenuID;
import com.mitezo.uti165bj.record.FileEditPanel;
import com.mitezo.uti165bj.record.MenuPanel_Folder;

import java.lang.ref.WeakReference;

public class Handle_ImgModeChange {
    /**
     * The panel must still be reachable when the mode changes; a collected panel throws inside the
     * try, and the change is dropped.
     */
    private WeakReference<FileEditPanel> mOuter;
    public Handle_ImgModeChange(FileEditPanel context)
    {
        mOuter = new WeakReference<>(context);
    }

    /**
     * Stores the mode first when a mode state exists. The inner mode adds a draggable frame over
     * pipGeo, and every other mode, or any mode without a state, removes that frame group. The
     * image is refreshed in every case. All exceptions are caught and only printed.
     */
    public void handleImgModeChange(int mode) {
        try {
            final FileEditPanel outer = mOuter.get();
            final Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
            final MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
            if (mBmp_ExtInf.mImageModeState != null) {
                mBmp_ExtInf.mImageModeState.imageSelect = mode;
            }
            if (mode == MenuID.ImgMode.Type_inner && mBmp_ExtInf.mImageModeState != null) {

                // The slider receives the stored fuse fraction as a percentage, so 0.35 becomes
                // 35; the cast truncates, so 0.355 also gives 35.
                mMenuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, (int)(mBmp_ExtInf.mImageModeState.fuseValue * 100), true);

                FocusView mfocusView = new FocusView(outer.getContext());
                mfocusView.setBackground(outer.getContext().getDrawable(R.drawable._com_shap_obj_rect_pip));
                mfocusView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                // With 0dp the pen width is 0, so the frame matches pipGeo exactly: x=40, y=30,
                // w=100, h=80 gives left 40, top 30, right 140 and bottom 110.
                int penWidth = DeviceUtil.dip2px(outer.getContext(),0);
                DataObj obj = new DataObj();
                obj.left =  mBmp_ExtInf.mImageModeState.pipGeo.x-penWidth;
                obj.top = mBmp_ExtInf.mImageModeState.pipGeo.y-penWidth;
                obj.right = obj.left + mBmp_ExtInf.mImageModeState.pipGeo.w+penWidth;
                obj.bottom = obj.top + mBmp_ExtInf.mImageModeState.pipGeo.h+penWidth;
                obj.isFixedSize = false;
                obj.whitebg = false;
                obj.type = 3;
                // Each move or resize of the frame rewrites pipGeo from the new edges, so left 50
                // and right 170 give w 120, and then redraws the image so the inset follows the
                // frame.
                MoveLayout.MovedListener moveListener = new MoveLayout.MovedListener() {

                    @Override
                    public void onLayout(DataObj mDataObj,int index, int left, int right, int top, int bottom) {
                        mBmp_ExtInf.mImageModeState.pipGeo.x = left;
                        mBmp_ExtInf.mImageModeState.pipGeo.y = top;
                        mBmp_ExtInf.mImageModeState.pipGeo.w = right-left;
                        mBmp_ExtInf.mImageModeState.pipGeo.h = bottom-top;
                        outer.handler_ImgRefresh.onImgRefresh(false,false);
                    }
                };
                outer.mDragView.addDragView_B(mfocusView, obj, 100, 100,moveListener);
            } else {

                // Type_ronghe resets fuseValue to 0.5 and moves the slider to 50; the other
                // non-inner modes leave fuseValue as it was.
                if(mode ==MenuID.ImgMode.Type_ronghe && mBmp_ExtInf.mImageModeState != null) {
                    mBmp_ExtInf.mImageModeState.fuseValue = 0.5f;
                    mMenuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, (int) (mBmp_ExtInf.mImageModeState.fuseValue * 100), true);
                }

                outer.mDragView.cleanGroup_B();
            }
            // This refresh covers both branches; later drags of the frame refresh through the move
            // listener instead.
            outer.handler_ImgRefresh.onImgRefresh(false,false);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
