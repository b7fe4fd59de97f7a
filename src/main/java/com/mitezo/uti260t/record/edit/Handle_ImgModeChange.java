/*
 * Applies an image display mode chosen in the menu to the shared bitmap state and refreshes the
 * preview. Inner (picture-in-picture) mode adds a resizable box, and each move of that box is
 * written back into the stored PIP geometry. Fusion mode resets the blend. Every path that does
 * not throw ends with an image refresh.
 */
package com.mitezo.uti260t.record.edit;

import android.view.View;

import com.mitezo.common.R;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.bean.MenuID;
import com.mitezo.uti260t.record.FileEditPanel;
import com.mitezo.uti260t.record.MenuPanel_Folder;

import java.lang.ref.WeakReference;

public class Handle_ImgModeChange {
    private WeakReference<FileEditPanel> mOuter;

    public Handle_ImgModeChange(FileEditPanel reference) {
        mOuter = new WeakReference<FileEditPanel>(reference);
    }

    /***********************************************************************************
     * 控制图像状态
     **************************************************************************************/
    public void handleImgModeChange(int imgModeType) {
        try {
            final FileEditPanel outerInstance = mOuter.get();


            final Bmp_ExtInf mBmp_ExtInf =outerInstance. mBmp_ExtInf;
            final MenuPanel_Folder mMenuPanel =outerInstance.mMenuPanel;
            // The chosen mode is recorded only when mode state exists; without it, inner mode
            // falls through to the else branch below.
            if (mBmp_ExtInf.mImageModeState != null) {
                mBmp_ExtInf.mImageModeState.imageSelect = imgModeType;
            }

            boolean pipExpectVideo = imgModeType == MenuID.ImgMode.Type_inner&&mBmp_ExtInf.mImageModeState != null;
            if (pipExpectVideo) {
                // Entering inner mode or fusion mode resets the blend to 0.5 and pushes 50
                // (0.5*100) to the menu's progress listener, so the slider matches the blend.
                mBmp_ExtInf.mImageModeState.fuseValue = 0.5f;
                mMenuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, (int) (mBmp_ExtInf.mImageModeState.fuseValue * 100), true);
                FocusView tView = new FocusView(outerInstance.getContext());
                tView.setBackground(outerInstance.getContext().getDrawable(R.drawable._com_shap_obj_rect_pip));
                tView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                int obj_d_w = DeviceUtil.dip2px(outerInstance.getContext(), 0);
                DataObj dataObj = new DataObj();
                // The box is placed from the stored PIP geometry, shifted by obj_d_w on its top
                // and left.
                dataObj.left = mBmp_ExtInf.mImageModeState.pipGeo.x - obj_d_w;
                dataObj.top = mBmp_ExtInf.mImageModeState. pipGeo.y - obj_d_w;
                dataObj.right = dataObj.left + mBmp_ExtInf.mImageModeState.pipGeo.w+obj_d_w ;
                dataObj.bottom = dataObj.top + mBmp_ExtInf.mImageModeState.pipGeo.h+obj_d_w;
                dataObj.isFixedSize = false;
                dataObj.whitebg = false;
                dataObj.type = 3;

                // On each move or resize the listener stores the new bounds as x, y, width and
                // height (left 100 and right 300 give w 200), then refreshes the image so the
                // inset follows the box.
                outerInstance.mDragView.addDragView_B(tView, dataObj, 100, 100, new MoveLayout.MovedListener() {
                    @Override
                    public void onLayout(DataObj movedObj, int viewId, int left, int right, int top, int bottom) {
                        mBmp_ExtInf.mImageModeState.pipGeo.x = left;
                        mBmp_ExtInf.mImageModeState.pipGeo.y = top;
                        mBmp_ExtInf.mImageModeState.pipGeo.w = right - left;
                        mBmp_ExtInf.mImageModeState.pipGeo.h = bottom - top;
                        outerInstance. handler_ImgRefresh. onImgRefresh(false, false);
                    }
                });
            } else {

                if (imgModeType == MenuID.ImgMode.Type_ronghe && mBmp_ExtInf.mImageModeState != null) {//融合模式
                    mBmp_ExtInf.mImageModeState.fuseValue = 0.5f;
                    mMenuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, (int) (mBmp_ExtInf.mImageModeState.fuseValue * 100), true);
                }
                // Any case other than inner mode with state present, fusion included, clears the
                // drag view's B group.
                outerInstance.mDragView.cleanGroup_B();
            }
            // The refresh also runs right after the box is set up, not only after it moves; any
            // exception before this point only prints a trace.
            outerInstance. handler_ImgRefresh. onImgRefresh(false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
