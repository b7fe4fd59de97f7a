/*
 * Applies an image-mode choice from the menu. The choice is stored in the bitmap's image-mode
 * state. For Type_inner, the stored fuse value is pushed to the menu's progress listener and a
 * movable rectangle is added whose layout changes are written back into pipGeo. Every other mode
 * calls cleanGroup_B instead. All paths end with an image refresh, and exceptions are printed and
 * swallowed.
 */
package com.mitezo.uti320e.record.edit;

import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.bean.MenuID;
import com.mitezo.uti320e.record.FileEditPanel;
import com.mitezo.uti320e.record.MenuPanel_Folder;

import java.lang.ref.WeakReference;

public class Handle_ImgModeChange {
    private WeakReference<FileEditPanel> mOuter;

    public Handle_ImgModeChange(FileEditPanel fileEditPanel) {
        this.mOuter = new WeakReference<FileEditPanel>(fileEditPanel);
    }

    public void handleImgModeChange(int optPos)
    {
        try {
            final FileEditPanel outer=mOuter.get();

            final Bmp_ExtInf mBmp_ExtInf=outer.mBmp_ExtInf;
            final MenuPanel_Folder mMenuPanel=outer.mMenuPanel;

            if(mBmp_ExtInf.mImageModeState!=null)
            {
                // Stored before branching, so the refresh at the end sees the new mode. When
                // mImageModeState is null nothing is stored, and the code falls to the else
                // branch, which still cleans the group.
                mBmp_ExtInf.mImageModeState.imageSelect=optPos;
                Log.d("xx",">>>>>>>>>>handleImgModeChange："+optPos+" "+mBmp_ExtInf.mImageModeState.pipGeo.x+"-"+mBmp_ExtInf.mImageModeState.pipGeo.y+"-"+mBmp_ExtInf.mImageModeState.pipGeo.w+"-"+mBmp_ExtInf.mImageModeState.pipGeo.h);
            }

            if(optPos== MenuID.ImgMode.Type_inner&&mBmp_ExtInf.mImageModeState!=null)
            {
                // fuseValue is scaled by 100 and truncated, for example 0.35 becomes 35. The same
                // call is made for Type_ronghe below.
                mMenuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null,(int)(mBmp_ExtInf.mImageModeState.fuseValue*100),true);
                View view=new FocusView(outer.getContext());
                view.setBackground(outer.getContext().getDrawable(R.drawable._com_shap_obj_rect_pip));
                view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);

                // dip2px of 0 gives 0, so the rectangle matches pipGeo exactly. A non-zero offset
                // would push left and top out by that amount, while right and bottom stay at x+w
                // and y+h.
                int offset_w=DeviceUtil.dip2px(outer.getContext(),0);
                int offset_h=offset_w;
                DataObj dataObj=new DataObj();
                dataObj.left=mBmp_ExtInf.mImageModeState.pipGeo.x-offset_w;
                dataObj.top=mBmp_ExtInf.mImageModeState.pipGeo.y-offset_h;
                dataObj.right=dataObj.left+mBmp_ExtInf.mImageModeState.pipGeo.w+offset_w;
                dataObj.bottom=dataObj.top+mBmp_ExtInf.mImageModeState.pipGeo.h+offset_h;
                dataObj.isFixedSize=false;
                dataObj.whitebg=false;
                dataObj.type=3;
                // Every layout of the rectangle writes back into pipGeo and redraws. For example
                // l=50, r=250, t=40, b=190 gives x=50, y=40, w=200, h=150.
                outer.mDragView.addDragView_B(view,dataObj, 100,100, new MoveLayout.MovedListener() {
                    @Override
                    public void onLayout(DataObj data_obj, int id, int l, int r, int t, int b) {
                        mBmp_ExtInf.mImageModeState.pipGeo.x=l;
                        mBmp_ExtInf.mImageModeState.pipGeo.y=t;
                        mBmp_ExtInf.mImageModeState.pipGeo.w=r-l;
                        mBmp_ExtInf.mImageModeState.pipGeo.h=b-t;
                        outer.handler_ImgRefresh.onImgRefresh(false,false);
                    }
                });

            }else
            {
                if(optPos==MenuID.ImgMode.Type_ronghe&&mBmp_ExtInf.mImageModeState!=null)
                {
                    mMenuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null,(int)(mBmp_ExtInf.mImageModeState.fuseValue*100),true);
                }

                // Any mode other than Type_inner calls cleanGroup_B, the counterpart of
                // addDragView_B above. This also covers Type_inner when no image-mode state
                // exists.
                outer.mDragView.cleanGroup_B();
            }
            outer.handler_ImgRefresh.onImgRefresh(false,false);

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
