/*
 * Builds one selectable palette tile from an inflated layout holding an image view, a surface
 * view, a check box and a label. Each single click on the root flips isChecked, syncs the check
 * box and reports the new state to the CheckListioner through onChecked or unChecked.
 * setCheckStatus changes the same state without notifying anyone, so parent panels can set
 * selection quietly. The preview shows either as a background bitmap on the image view or drawn on
 * the surface view, and each of the two setters hides the view the other one uses.
 */
package com.mitezo.uti640q.setting;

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
import com.mitezo.uti640q.R;

public class ColorStyleItem extends BaseWidget {
    private boolean isChecked;
    private ImageView img;
    private CheckBox mCheckBox;
    private TextView mTextView;
    /**
     * Until setDrawableTop runs, these stay null, and while null the check box is not updated by
     * setCheckStatus or by clicks.
     */
    private Drawable drawable_top_Normal;
    private Drawable drawable_top_Down;
    private CheckListioner mCheckListioner;
    public int mId;
    private int[] mColormap;
    private Bitmap mBitmap;
    private BitmapSurfaceView mSurfaceView;

    public ColorStyleItem(Context context) {
        super(context);
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Substitutes an empty ColorDrawable and the _com_shap_trans drawable for null arguments, so
     * later check changes find both drawables set and update the check box.
     */
    public void setDrawableTop(Drawable normal, Drawable down) {
        drawable_top_Normal = normal;
        drawable_top_Down = down;
        if (null == drawable_top_Normal) {
            drawable_top_Normal = new ColorDrawable();
        }
        if (null == drawable_top_Down) {
            drawable_top_Down = mContext.getDrawable(R.drawable._com_shap_trans);
        }
    }

    public TextView getTextView() {
        return mTextView;
    }

    /**
     * Switches to image mode by hiding the surface view and showing the image view; a null bitmap
     * still switches views but keeps the previous mBitmap and background.
     */
    public void setBitmap(Bitmap bitmap) {
        if (mSurfaceView.getVisibility() == View.VISIBLE){
            mSurfaceView.setVisibility(View.GONE);
        }
        if (img.getVisibility() == View.GONE) {
            img.setVisibility(View.VISIBLE);
        }
        if (null != bitmap) {
            mBitmap = bitmap;
            if (null != img) {
                BitmapDrawable drawable=new BitmapDrawable(mContext.getResources(),bitmap);
                img.setBackground(drawable);
            }
        }
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Surface mode: hides the image view, shows the surface view and has it draw the bitmap; null
     * switches views but leaves mBitmap unchanged.
     */
    public void setBitmap_Surface(Bitmap bitmap){
        if (img.getVisibility() == View.VISIBLE){
            img.setVisibility(View.GONE);
        }
        if (mSurfaceView.getVisibility() == View.GONE) {
            mSurfaceView.setVisibility(View.VISIBLE);
        }
        if (null != bitmap) {
            mBitmap = bitmap;
            if (null != mSurfaceView) {
                mSurfaceView.drawBitmap(bitmap);
            }
        }
    }

    public void setColormap(int... colors) {
        mColormap = colors;
    }

    public int[] getColormap() {
        return mColormap;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public void setCheckListener(CheckListioner listioner) {
        this.mCheckListioner = listioner;
    }

    public void setText(String text) {
        if (null != text) {
            mTextView.setText(text);
        }
    }

    /**
     * Sets the state with no listener call, so a parent can re-check or clear items from inside
     * its own listener without re-entering it.
     */
    public void setCheckStatus(boolean check) {
        this.isChecked = check;
        if (this.isChecked) {
            if (null != drawable_top_Down) {
                mCheckBox.setChecked(true);
            }
        } else {
            if (null != drawable_top_Normal) {
                mCheckBox.setChecked(false);
            }
        }
    }

    private void onClickCheck(boolean check) {
        this.isChecked = check;
        if (this.isChecked) {
            if (null != drawable_top_Down) {
                mCheckBox.setChecked(true);
            }
            if (null != mCheckListioner)
                mCheckListioner.onChecked(this);
        } else {
            if (null != drawable_top_Normal) {
                mCheckBox.setChecked(false);
            }
            if (null != mCheckListioner)
                mCheckListioner.unChecked(this);
        }
    }

    @Override
    protected View initView() {
        root = LayoutInflater.from(mContext).inflate(R.layout._640q_color_style_bar_item, null);
        img = root.findViewById(R.id.img);
        mSurfaceView = root.findViewById(R.id.surface_view);
        mCheckBox = root.findViewById(R.id.cb);
        mTextView = root.findViewById(R.id.text);
        // Only onSingleClick toggles; onFastClick does nothing, so taps routed there leave the
        // state unchanged.
        root.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (isChecked) {
                    isChecked = false;
                } else {
                    isChecked = true;
                }
                    onClickCheck(isChecked);
            }

            @Override
            protected void onFastClick(View v) {

            }
        });

        return root;
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * Fired only by user clicks: onChecked after a click turns the item on, unChecked after one
     * turns it off.
     */
    public interface CheckListioner {
        void onChecked(ColorStyleItem item);

        void unChecked(ColorStyleItem item);
    }
}
