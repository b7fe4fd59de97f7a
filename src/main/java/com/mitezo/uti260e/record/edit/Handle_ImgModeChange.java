/*
 * Applies an image mode selection to the open file's image state and view. The chosen mode is
 * stored in mImageModeState. Picture-in-picture mode also places a draggable rectangle over the
 * pipGeo area and writes that rectangle's moves back into pipGeo. Every path ends with an image
 * refresh on the owning FileEditPanel.
 */
package com.mitezo.uti260e.record.edit;

import android.view.View;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.bean.MenuID;
import com.mitezo.uti260e.record.FileEditPanel;
import com.mitezo.uti260e.record.MenuPanel_Folder;

import java.lang.ref.WeakReference;

public class Handle_ImgModeChange {
    private WeakReference<FileEditPanel> mOuter;

    public Handle_ImgModeChange(FileEditPanel fileEditPanel) {
        mOuter = new WeakReference<>(fileEditPanel);
    }

    public void handleImgModeChange(int imageSelect) {
        try {
            FileEditPanel mO = mOuter.get();
            final Bmp_ExtInf mBmp_ExtInf = mO.mBmp_ExtInf;
            final MenuPanel_Folder mMenuPanel = mO.mMenuPanel;

            // Without mImageModeState the selection is not stored and inner mode adds no
            // rectangle, but the final refresh still runs.
            if (mBmp_ExtInf.mImageModeState != null) {
                mBmp_ExtInf.mImageModeState.imageSelect = imageSelect;
            }

            if (imageSelect == MenuID.ImgMode.Type_inner) {
                //画中画时候初始化进度条进度
                if (mBmp_ExtInf.mImageModeState != null) {
                    // fuseValue is multiplied by 100 and truncated by the int cast, so 0.6 becomes
                    // 60 and 0.455 becomes 45.
                    mMenuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, (int) (100 * mBmp_ExtInf.mImageModeState.fuseValue), true);

                    FocusView iv_show = new FocusView(mO.getContext());
                    iv_show.setBackground(mO.getContext().getDrawable(R.drawable._com_shap_obj_rect_pip));
                    iv_show.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                    int temp_dp = DeviceUtil.dip2px(mO.getContext(),0);
                    DataObj dataObj = new DataObj();
                    // The rectangle's bounds copy pipGeo: x and y become left and top, and adding
                    // w and h gives right and bottom.
                    dataObj.left = mBmp_ExtInf.mImageModeState.pipGeo.x - temp_dp;
                    dataObj.top = mBmp_ExtInf.mImageModeState.pipGeo.y - temp_dp;
                    dataObj.right = dataObj.left + mBmp_ExtInf.mImageModeState.pipGeo.w + temp_dp;
                    dataObj.bottom = dataObj.top + mBmp_ExtInf.mImageModeState.pipGeo.h + temp_dp;
                    dataObj.isFixedSize = false;
                    dataObj.whitebg = false;
                    dataObj.type = 3;
                    mO.mDragView.addDragView_B(iv_show, dataObj, 100, 100, new MoveLayout.MovedListener() {
                        @Override
                        public void onLayout(DataObj obj, int id, int l, int r, int t, int b) {
                            // Each layout change stores the new bounds back into pipGeo as
                            // position plus width r - l and height b - t, then re-renders through
                            // onImgRefresh.
                            mBmp_ExtInf.mImageModeState.pipGeo.x = l;
                            mBmp_ExtInf.mImageModeState.pipGeo.y = t;
                            mBmp_ExtInf.mImageModeState.pipGeo.w = r - l;
                            mBmp_ExtInf.mImageModeState.pipGeo.h = b - t;
                            mO.handler_ImgRefresh.onImgRefresh(false, false);
                        }
                    });
                }
            } else if (imageSelect == MenuID.ImgMode.Type_ronghe) {
                if (mBmp_ExtInf.mImageModeState != null) {
                    mMenuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, (int) (100 * mBmp_ExtInf.mImageModeState.fuseValue), true);
                }
                // Ronghe mode and every other mode call cleanGroup_B on the drag view instead of
                // adding the rectangle; ronghe still pushes fuseValue to the progress listener
                // first.
                mO.mDragView.cleanGroup_B();
            } else {
                mO.mDragView.cleanGroup_B();
            }

            //刷新
            mO.handler_ImgRefresh.onImgRefresh(false, false);
        } catch (Exception e) {
            // Any failure, including a panel that has already been collected, is printed, and the
            // rest of the mode change, including the refresh, is skipped.
            e.printStackTrace();
        }
    }
}
