/*
 * A checkable item showing a color style preview, a caption and a CheckBox. setBitmap puts the
 * preview on an ImageView and setBitmap_Surface on a BitmapSurfaceView, and each call hides the
 * other view. A tap flips isChecked and notifies the CheckListioner, while setCheckStatus changes
 * the state without notifying it. Every setter uses views that initView looks up, so initView must
 * run first. The CheckBox follows the state only once setDrawableTop has supplied its drawables.
 */
package com.mitezo.uti384g.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.BitmapSurfaceView;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.uti384g.R;

public class ColorStyleItem extends BaseWidget {

    /**
     * Read only as non-null gates for updating the CheckBox; never drawn here.
     */
    private Drawable drawable_top_Normal ,drawable_top_Down;
    private boolean isChecked ;
    public int mId;
    private CheckBox mCheckBox ;
    private CheckListioner mCheckListioner ;
    private BitmapSurfaceView mSurfaceView ;
    private ImageView img ;
    private TextView mTextView;
    private Bitmap mBitmap ;
    private int[] mColormap ;

    public ColorStyleItem(Context context) {
        super(context);
    }

    public boolean isChecked(){
        return isChecked;
    }

    /**
     * A null argument is replaced by a default drawable, so after this call both gates are
     * non-null and the CheckBox tracks every state change.
     */
    public void setDrawableTop(Drawable topN, Drawable topD){
        drawable_top_Normal = topN ;
        drawable_top_Down = topD ;
        if(drawable_top_Normal == null ){
            drawable_top_Normal = new ColorDrawable();
        }
        if(drawable_top_Down == null ){
            drawable_top_Down = mContext.getDrawable(R.drawable._com_shap_trans);
        }
    }

    public TextView getTextView() {
        return mTextView;
    }

    /**设置背景ImageView的图像*/
    public void setBitmap(Bitmap bitmap){
        // Switches to image mode before the null check, so a null bitmap still swaps the views but
        // keeps the previous mBitmap.
        if(mSurfaceView.getVisibility() == View.VISIBLE){
            mSurfaceView.setVisibility(View.GONE);
        }
        if(img.getVisibility() == View.GONE){
            img.setVisibility(View.VISIBLE);
        }
        if(bitmap != null){
            mBitmap = bitmap ;
            if(img != null){
                img.setBackground(new BitmapDrawable(mContext.getResources(),bitmap));
            }
        }
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Mirrors setBitmap for the surface view, passing the bitmap to drawBitmap instead of wrapping
     * it as a background.
     */
    public void setBitmap_Surface(Bitmap bitmap){
        if(img.getVisibility() == View.VISIBLE){
            img.setVisibility(View.GONE);
        }
        if(mSurfaceView.getVisibility() == View.GONE){
            mSurfaceView.setVisibility(View.VISIBLE);
        }
        if(bitmap != null){
            mBitmap = bitmap ;
            if(mSurfaceView != null){
                mSurfaceView.drawBitmap(bitmap);
            }
        }
    }

    /**
     * Varargs keeps the caller's array when one is passed, so later changes to that array show
     * through getColormap.
     */
    public void setColormap(int... colormap) {
        this.mColormap = colormap;
    }

    public int[] getColormap() {
        return mColormap;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public void setCheckListener(CheckListioner listioner){
        mCheckListioner = listioner ;
    }

    public interface CheckListioner {
        void onChecked(ColorStyleItem tab);
        void unChecked(ColorStyleItem tab);
    }

    public void setText(String message){
        if(message != null){
            mTextView.setText(message);
        }
    }

    /**
     * Unlike a tap, this does not call the listener.
     */
    public void setCheckStatus(boolean isCheck){
        isChecked = isCheck;
        if(isChecked){
            if(drawable_top_Down != null){
                mCheckBox.setChecked(true);
            }
        }else {
            if(drawable_top_Normal != null) {
                mCheckBox.setChecked(false);
            }
        }
    }

    /**
     * Updates the CheckBox first, then calls onChecked or unChecked with this item.
     */
    private void onClickCheck(boolean isCheck){
        isChecked = isCheck ;
        if(isChecked){
            if(drawable_top_Down != null){
                mCheckBox.setChecked(true);
            }
            if(mCheckListioner != null) {
                mCheckListioner.onChecked(this);
            }
        }else {
            if(drawable_top_Normal != null) {
                mCheckBox.setChecked(false);
            }
            if(mCheckListioner != null) {
                mCheckListioner.unChecked(this);
            }
        }
    }

    @Override
    protected View initView() {
        // Inflated without a parent, so the layout root's own layout params are dropped until a
        // container adds the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.m384g_color_style_bar_item, null);
        root = view ;
        img = (ImageView) view.findViewById(R.id.img);
        mSurfaceView = (BitmapSurfaceView)view.findViewById(R.id.surface_view);
        mCheckBox = (CheckBox) view.findViewById(R.id.cb);
        mTextView = (TextView) view.findViewById(R.id.text);
        // Only single clicks toggle the state; onFastClick is left empty.
        root.setOnClickListener(new ComClickListener() {
            @Override
            protected void onFastClick(View v) {
            }

            @Override
            protected void onSingleClick(View v) {
                if(isChecked){
                    isChecked = false ;
                }else{
                    isChecked = true ;
                }
                onClickCheck(isChecked);
            }
        });
        return root;
    }

    @Override
    protected void updateTheme() {

    }

}
