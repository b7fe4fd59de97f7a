/*
 * Shows a captured frame as stacked image layers: an infrared image, a mark overlay and two
 * visible-light images, one full-size for fused display and one small inset. initView inflates the
 * layout and keeps the four ImageViews in fields. updateBitmap and cleanBitmap change what those
 * views show. The mode setters attach or detach the two visible-light views inside lay_img_vis, so
 * the chosen mode decides which visible bitmap can be seen. setFuseRateAlpha fades the fused
 * layer.
 */
package com.mitezo.uti260t.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260t.R;

public class ScreenShotPanel extends BaseWidget {
    RelativeLayout lay_img;
    RelativeLayout lay_img_vis;
    ImageView img_ir;
    ImageView img_mark;
    ImageView img_vis_fuse;
    ImageView img_vis_inner;

    public ScreenShotPanel(Context context, Activity activity) {
        super(context, activity);
    }

    @Override
    protected View initView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout._260t_screen_shot_panel, null);
        lay_img = inflate.findViewById(R.id.lay_img);
        lay_img_vis = inflate.findViewById(R.id.lay_img_vis);
        img_ir = inflate.findViewById(R.id.img_ir);
        img_mark = inflate.findViewById(R.id.img_mark);
        img_vis_fuse = inflate.findViewById(R.id.img_vis_fuse);
        img_vis_inner = inflate.findViewById(R.id.img_vis_inner);
        return inflate;
    }

    /**
     * A null argument leaves that view's current image unchanged, so callers can refresh only some
     * layers; use cleanBitmap to blank them.
     */
    public void updateBitmap(Bitmap b_ir,Bitmap b_mark,Bitmap b_vis_fuse,Bitmap b_vis_inner){
        try {
            if(b_ir!=null){
                img_ir.setImageBitmap(b_ir);
            }
            if(b_vis_fuse!=null){
                img_vis_fuse.setImageBitmap(b_vis_fuse);
            }
            if(b_vis_inner!=null){
                img_vis_inner.setImageBitmap(b_vis_inner);
            }
            if(b_mark!=null){
                img_mark.setImageBitmap(b_mark);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears all four layers whatever the mode, including a visible-light view that is currently
     * detached from lay_img_vis.
     */
    public void cleanBitmap(){
        try {
            img_ir.setImageBitmap(null);
            img_vis_fuse.setImageBitmap(null);
            img_vis_inner.setImageBitmap(null);
            img_mark.setImageBitmap(null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setFuseMode(){
        // The inset is detached before the fused view is re-added, so at most one visible-light
        // layer is attached after this call.
        this.showInnerView(false,null);
        this.showFuseView(true,null);
    }

    public void setInnerMode(){
        this.showFuseView(false,null);
        this.showInnerView(true,null);
    }

    /**
     * Detaches both visible-light views, leaving only the infrared and mark layers on screen.
     */
    public void setInfraredMode(){
        this.showFuseView(false,null);
        this.showInnerView(false,null);
    }

    /**
     * View alpha runs from 0 (fully transparent) to 1 (opaque), and only the fused visible layer
     * is faded.
     */
    public void setFuseRateAlpha(float alpha){
        if(img_vis_fuse!=null){
            img_vis_fuse.setAlpha(alpha);
        }
    }

    public void setFuse_OffSet(float x,float y,float scale){

    }

    private void showFuseView(boolean visible, Bitmap inner_bmp){
        // The view is detached before addView, which lets this method run repeatedly, since a view
        // cannot be added while it still has a parent.
        LayoutUtil.removeView(img_vis_fuse);
        if(visible){
            // Full-size and pinned to the top-left corner, so it covers the whole of lay_img_vis.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lay_img_vis.addView(img_vis_fuse,lp);
        }
        // Passing a bitmap also replaces the image; every caller in this class passes null, so
        // only attachment changes.
        if(inner_bmp!=null){
            img_vis_fuse.setImageBitmap(inner_bmp);
        }
    }

    private void showInnerView(boolean visible,Bitmap inner_bmp){
        LayoutUtil.removeView(img_vis_inner);
        if(visible){
            // The inset is 120 by 160 dp, converted to pixels and anchored to the bottom-right
            // corner of lay_img_vis.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext,120),DeviceUtil.dip2px(mContext,160));
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lay_img_vis.addView(img_vis_inner,lp);
        }
        if(inner_bmp!=null){
            img_vis_inner.setImageBitmap(inner_bmp);
        }
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * Builds a panel and runs each public operation once; the null bitmaps mean updateBitmap
     * changes nothing.
     */
    public static void main(Context context,String[] args){
        ScreenShotPanel panel = new ScreenShotPanel(context,null);
        panel.cleanBitmap();
        panel.setFuseMode();
        panel.updateBitmap(null,null,null,null);
        panel.setFuse_OffSet(0,0,0);
        panel.setFuseRateAlpha(50);
    }
}
