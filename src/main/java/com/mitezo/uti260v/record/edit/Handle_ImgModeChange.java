/*
 * Applies a picture mode chosen from the menu to the opened image. It stores the mode, syncs the
 * fuse slider and then redraws. In the "inner" mode with mode state present, it adds a resizable
 * picture-in-picture frame. The frame's layout callback writes its bounds back into pipGeo and
 * triggers a redraw, so dragging the frame resizes the inset image. Every other mode removes that
 * frame group. Any exception is caught and printed.
 */
package com.mitezo.uti260v.record.edit;

import android.view.View;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.bean.Bmp_ExtInf;
import com.mitezo.uti260v.bean.MenuID;
import com.mitezo.uti260v.record.FileEditPanel;
import com.mitezo.uti260v.record.MenuPanel_Folder;

import java.lang.ref.WeakReference;

public class Handle_ImgModeChange {
    /**
     * 绑定FileEditPanel，避免内存泄漏
     */
    private WeakReference<FileEditPanel> mOuter;
    public Handle_ImgModeChange(FileEditPanel outer){
        this.mOuter = new WeakReference<FileEditPanel>(outer);
    }

    /**
     * 图片模式切换
     */
    public void handleImgModeChange(int modeIndex) {
        try{
            final FileEditPanel outer = mOuter.get();
            final Bmp_ExtInf bef = outer.mBmp_ExtInf;
            final MenuPanel_Folder mMenuPanel=outer.mMenuPanel;

            // The selected mode is stored before branching, so the refresh at the end draws with
            // the new mode.
            if(bef.mImageModeState!=null){
                bef.mImageModeState.imageSelect = modeIndex;
            }
            // The fuse value is reported to the menu as a percentage. For example, 0.5 becomes
            // progress 50.
            if(modeIndex==MenuID.ImgMode.Type_inner&&bef.mImageModeState!=null){
                //可见光
                mMenuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null,(int)(bef.mImageModeState.fuseValue * 100),true);

                FocusView pip_v = new FocusView(outer.getContext());
                pip_v.setBackground(outer.getContext().getDrawable(R.drawable._com_shap_obj_rect_pip));
                pip_v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                int w=DeviceUtil.dip2px(outer.getContext(),0);
                DataObj area_tag = new DataObj();
                // The frame starts exactly on the stored pipGeo rectangle, offset by w on each
                // side.
                area_tag.left = bef.mImageModeState.pipGeo.x-w;
                area_tag.top = bef.mImageModeState.pipGeo.y-w;
                area_tag.right = area_tag.left + bef.mImageModeState.pipGeo.w+w;
                area_tag.bottom = area_tag.top + bef.mImageModeState.pipGeo.h+w;
                area_tag.isFixedSize = false;
                area_tag.whitebg = false;
                area_tag.type = 3;
                //添加子框，处理触摸对应上图视野边框&&触摸 重设PIP 大小
                outer.mDragView.addDragView_B(pip_v,area_tag,100,100, new MoveLayout.MovedListener() {
                    @Override
                    public void onLayout(DataObj obj,int i, int l, int r, int t, int b) {
                        // The callback's arguments are converted back into x, y, width and height.
                        // For example, l=100, t=50, r=400 and b=250 give w=300 and h=200.
                        bef.mImageModeState.pipGeo.x = l;
                        bef.mImageModeState.pipGeo.y = t;
                        bef.mImageModeState.pipGeo.w = r - l;
                        bef.mImageModeState.pipGeo.h = b - t;
                        //PIP 图像刷新
                        outer.handler_ImgRefresh.onImgRefresh(false,false);
                    }
                });

            }else{
                // Choosing "ronghe" resets the fuse value to 0.5 and pushes 50 to the slider. If
                // the mode state is null, the flow also falls into this branch, which then only
                // clears the frame group.
                if(modeIndex==MenuID.ImgMode.Type_ronghe&&bef.mImageModeState!=null){
                    //融合
                    bef.mImageModeState.fuseValue = 0.5f;
                    mMenuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null,(int)(bef.mImageModeState.fuseValue * 100),true);
                }
                outer.mDragView.cleanGroup_B();
            }

            // The refresh runs for every mode after the frame has been added or removed.
            outer.handler_ImgRefresh.onImgRefresh(false,false);

        }catch (Exception e){
            e.printStackTrace();
        }


    }

}
