/*
 * A selectable list item that shows a preview, either as an ImageView background or drawn on a
 * BitmapSurfaceView, together with a text label and a check box. initView inflates the layout and
 * wires a click on the root that flips isChecked and hands it to onClickCheck, which updates the
 * check box and tells the listener. setCheckStatus sets the same state from code without calling
 * the listener. The two bitmap setters switch which preview view is visible, so only the one used
 * last is shown.
 */
package com.mitezo.uti165bj.setting;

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
import com.mitezo.uti165bj.R;

public class ColorStyleItem extends BaseWidget {
    private Bitmap mBitmap;
    private ImageView img;
    private BitmapSurfaceView mSurfaceView;
    private CheckBox  mCheckBox;
    private TextView mTextView;

    /**
     * Check box updates are made only when these are non-null; setDrawableTop replaces nulls with
     * defaults, so before it is called a state change leaves the check box as it was.
     */
    private Drawable drawable_top_Normal,drawable_top_Down;
    private boolean isChecked;
    /**
     * The varargs array is stored as passed, so calling setColormap with an existing int[] keeps
     * that same array, not a copy.
     */
    private int[] mColormap;
    public int mId;

    private CheckListioner mCheckListioner;

    public ColorStyleItem(Context mContext) {
        super(mContext);
    }
    public boolean isChecked() {return isChecked;}
    //设置选中和未选中的drawable
    public void setDrawableTop(Drawable drawable_top_Normal, Drawable drawable_top_Down) {
        this.drawable_top_Normal = drawable_top_Normal;
        this.drawable_top_Down = drawable_top_Down;
        if(drawable_top_Normal == null){
            this.drawable_top_Normal = new ColorDrawable();
        }
        if(this.drawable_top_Down == null){
            this.drawable_top_Down= mContext.getDrawable(R.drawable._com_shap_trans);
        }
    }
    public TextView getTextView() {
        return mTextView;
    }
    /**
     * Visibility is switched even when bitmap is null; a null bitmap keeps the previous mBitmap
     * and background.
     */
    public void setBitmap(Bitmap bitmap) {
        if(mSurfaceView.getVisibility() == View.VISIBLE){
            mSurfaceView.setVisibility(View.GONE);
        }
        if(img.getVisibility() == View.GONE){
            img.setVisibility(View.VISIBLE);
        }
        if (bitmap != null) {
            this.mBitmap = bitmap;
            if (img != null) {
                img.setBackground(new BitmapDrawable(mContext.getResources(),bitmap));
            }
        }
    }
    public Bitmap getBitmap() {
        return mBitmap;
    }
    /**
     * Reverse of setBitmap: it shows the surface view, hides the ImageView and draws there; a null
     * bitmap again only switches visibility.
     */
    public void setBitmap_Surface(Bitmap bitmap) {
        if(img.getVisibility() == View.VISIBLE){
            img.setVisibility(View.GONE);
        }
        if(mSurfaceView.getVisibility() == View.GONE){
            mSurfaceView.setVisibility(View.VISIBLE);
        }
        if(bitmap!=null){
            this.mBitmap=bitmap;
            if(mSurfaceView!=null){
                mSurfaceView.drawBitmap(mBitmap);
            }
        }
    }

    public void setColormap(int... color) {
        this.mColormap=color;
    }
    public int[] getColormap() {
        return mColormap;
    }

    @Override
    public View getRoot() {
      return root;
    }
    public void setCheckListener(CheckListioner mCheckListioner){
        this.mCheckListioner=mCheckListioner;
    }
    public void setText(String text){if(text != null){ mTextView.setText(text);}  }
    /**
     * Changes state without calling the listener, unlike the click path through onClickCheck.
     */
    public void setCheckStatus(boolean checked) {
        this.isChecked = checked;
        if(isChecked){
            if(drawable_top_Down != null){
                mCheckBox.setChecked(true);
            }
        }else {
            if(drawable_top_Normal != null){
                mCheckBox.setChecked(false);
            }
        }
    }
    /**
     * After setting the check box it reports onChecked or unChecked to the listener, if one is
     * set.
     */
    private void onClickCheck(boolean getCheckState) {

        this.isChecked = getCheckState;
        if(isChecked){
            if(drawable_top_Down != null){
                mCheckBox.setChecked(true);
            }
            if(mCheckListioner != null){ mCheckListioner.onChecked(this); }
        }else {
            if(drawable_top_Normal != null){
                mCheckBox.setChecked(false);
            }
            if(mCheckListioner != null){ mCheckListioner.unChecked(this); }
        }

    }

    @Override
    protected void updateTheme() {
    }

    @Override
    protected View initView() {

        root = LayoutInflater.from(mContext).inflate(R.layout._165bj_color_style_bar_item, null);
        img = (ImageView) root.findViewById(R.id.img);
        mSurfaceView = (BitmapSurfaceView) root.findViewById(R.id.surface_view);
        mCheckBox = (CheckBox) root.findViewById(R.id.cb);
        mTextView=(TextView) root.findViewById(R.id.text);
        // A single click toggles isChecked, so false becomes true and onChecked fires; clicks that
        // ComClickListener counts as fast do nothing.
        root.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                switch (v.getId()) {
                    default:
                        if(isChecked == true){
                            isChecked = false;
                        }else {
                            isChecked = true;
                        }
                        onClickCheck(isChecked);
                        break;
                }
            }
            @Override
            protected void onFastClick(View v) {

            }
        });
        return root;
    }

    public  interface CheckListioner{
        void onChecked(ColorStyleItem mColorStyleItem);
        void unChecked(ColorStyleItem mColorStyleItem);
    }



}
