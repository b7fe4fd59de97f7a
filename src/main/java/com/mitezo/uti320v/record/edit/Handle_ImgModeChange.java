/*
 * Applies an image display mode chosen in the menu: it records the mode in the image state, sets
 * the fusion slider and the picture-in-picture frame to match, then asks the panel to redraw. In
 * the inner mode a draggable frame is built from the stored pipGeo. Each move or resize of that
 * frame is written back to pipGeo before another redraw, so the geometry follows the frame.
 * Leaving that mode clears the frame group again.
 */
package com.mitezo.uti320v.record.edit;

import android.view.View;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.bean.Bmp_ExtInf;
import com.mitezo.uti320v.bean.MenuID;
import com.mitezo.uti320v.record.FileEditPanel;
import com.mitezo.uti320v.record.MenuPanel_Folder;

import java.lang.ref.WeakReference;

public class Handle_ImgModeChange {

    // 使用弱引用方式持有外部类引用对象
    private WeakReference<FileEditPanel> mOuter;

    public Handle_ImgModeChange(FileEditPanel activity) {
        mOuter = new WeakReference<FileEditPanel>(activity);
    }

    public void handleImgModeChange(int modeIndex) {
        try {
            // 获得弱引用中的实际对象
            FileEditPanel activity = mOuter.get();
            Bmp_ExtInf mBmp_ExtInf = activity.mBmp_ExtInf;
            MenuPanel_Folder mMenuPanel = activity.mMenuPanel;
            // Without image-mode state the index is not stored and neither mode branch does any
            // work, but the redraw at the end still runs.
            if (mBmp_ExtInf.mImageModeState != null) {
                mBmp_ExtInf.mImageModeState.imageSelect = modeIndex;
            }
            if (modeIndex == MenuID.ImgMode.Type_inner) {
                if (mBmp_ExtInf.mImageModeState != null) {
                    // The slider gets the fusion value as a percentage, so 0.5 shows as 50.
                    mMenuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, (int) (mBmp_ExtInf.mImageModeState.fuseValue * 100), true);
                    FocusView pipView = new FocusView(activity.getContext());
                    pipView.setBackground(activity.getContext().getDrawable(R.drawable._com_shap_obj_rect_pip));
                    pipView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    // A 0 dp padding converts to 0 px, so the frame matches pipGeo exactly: x 40,
                    // y 30, w 120, h 90 gives left 40, top 30, right 160, bottom 120.
                    int padding = DeviceUtil.dip2px(activity.getContext(), 0.0F);
                    DataObj pipObj = new DataObj();
                    pipObj.left = mBmp_ExtInf.mImageModeState.pipGeo.x - padding;
                    pipObj.top = mBmp_ExtInf.mImageModeState.pipGeo.y - padding;
                    pipObj.right = pipObj.left + mBmp_ExtInf.mImageModeState.pipGeo.w + padding;
                    pipObj.bottom = pipObj.top + mBmp_ExtInf.mImageModeState.pipGeo.h+ padding;
                    pipObj.isFixedSize = false;
                    pipObj.whitebg = false;
                    pipObj.type = 3;
                    activity.mDragView.addDragView_B(pipView, pipObj, 100, 100, new MoveLayout.MovedListener() {
                        @Override
                        public void onLayout(DataObj af_data, int id, int af_left, int af_right, int af_top, int af_bottom) {
                            // Width and height are recovered from the new edges: left 50 and right
                            // 170 store w 120.
                            mBmp_ExtInf.mImageModeState.pipGeo.x = af_left;
                            mBmp_ExtInf.mImageModeState.pipGeo.y = af_top;
                            mBmp_ExtInf.mImageModeState.pipGeo.w = af_right - af_left;
                            mBmp_ExtInf.mImageModeState.pipGeo.h = af_bottom - af_top;
                            activity.handler_ImgRefresh.onImgRefresh(false,false);
                        }

                    });
                }
            } else {
                if (modeIndex == MenuID.ImgMode.Type_ronghe && mBmp_ExtInf.mImageModeState != null) {
                    // Switching to the fusion mode resets the blend to one half and pushes 50 to
                    // the slider.
                    mBmp_ExtInf.mImageModeState.fuseValue = 0.5f;
                    mMenuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, (int) (mBmp_ExtInf.mImageModeState.fuseValue * 100), true);
                }
                // Every mode other than inner, fusion included, clears the B group of drag views,
                // which is where the inner-mode frame was added.
                activity.mDragView.cleanGroup_B();
            }
            activity.handler_ImgRefresh.onImgRefresh(false,false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
