/*
 * A selectable palette tile: the inflated layout holds an ImageView and a BitmapSurfaceView for
 * the preview, a CheckBox and a TextView. setBitmap and setBitmap_Surface each show one preview
 * view and hide the other, remembering the last non-null bitmap. A click on the root toggles
 * isChecked and reports the new state to the CheckListioner, while setCheckStatus changes the
 * state without notifying it. The check-box follows the state only once setDrawableTop has run,
 * since each check-box update is gated on those drawables.
 */
package com.mitezo.uti260e.setting;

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
import com.mitezo.uti260e.R;

public class ColorStyleItem extends BaseWidget {
    private Drawable drawable_top_Normal;
    private Drawable drawable_top_Down;
    private TextView mTextView;


    private CheckBox mCheckBox;
    private boolean isChecked;
    private ImageView img;
    private BitmapSurfaceView mSurfaceView;

    private Bitmap mBitmap;
    /**
     * Stored as given; a varargs call made with an existing array keeps a reference to that same
     * array.
     */
    private int[] mColormap;
    /**
     * Public tag for callers to tell tiles apart; this class never reads it.
     */
    public int mId;

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Null arguments are replaced with defaults, so both drawables are non-null after this call,
     * which the check-box updates in setCheckStatus and onClickCheck depend on.
     */
    public void setDrawableTop(Drawable top_Normal, Drawable top_Down) {
        this.drawable_top_Normal = top_Normal;
        this.drawable_top_Down = top_Down;
        if (drawable_top_Normal == null) {
            drawable_top_Normal = new ColorDrawable();
        }
        if (drawable_top_Down == null) {
            drawable_top_Down = mContext.getDrawable(R.drawable._com_shap_trans);
        }

    }

    public TextView getTextView() {
        return mTextView;
    }

    public void setBitmap(Bitmap bitmap) {
        // Only one preview view is visible at a time: the image path hides the surface view and
        // shows the ImageView.
        if (mSurfaceView.getVisibility() == android.view.View.VISIBLE) {
            mSurfaceView.setVisibility(android.view.View.GONE);
        }
        if (img.getVisibility() == android.view.View.GONE) {
            img.setVisibility(android.view.View.VISIBLE);
        }
        // A null bitmap still switches the visible view but keeps the previous mBitmap and the old
        // background.
        if (bitmap != null) {
            mBitmap = bitmap;
            if (img != null) {
                img.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
            }
        }
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Mirror of setBitmap for the surface path: hides the ImageView and draws through
     * BitmapSurfaceView.drawBitmap.
     */
    public void setBitmap_Surface(Bitmap bitmap) {
        if (img.getVisibility() == android.view.View.VISIBLE) {
            img.setVisibility(android.view.View.GONE);
        }
        if (mSurfaceView.getVisibility() == android.view.View.GONE) {
            mSurfaceView.setVisibility(android.view.View.VISIBLE);
        }
        if (bitmap != null) {
            mBitmap = bitmap;
            if (mSurfaceView != null) {
                mSurfaceView.drawBitmap(bitmap);
            }
        }
    }

    public void setColormap(int... colormap) {
        mColormap = colormap;
    }

    public int[] getColormap() {
        return mColormap;
    }

    @Override
    public View getRoot() {
        return root;
    }

    private CheckListioner mCheckListioner;

    public void setCheckListener(CheckListioner mCheckListioner) {
        this.mCheckListioner = mCheckListioner;

    }

    public void setText(String text) {
        if (text != null) {
            this.mTextView.setText(text);
        }
    }

    public ColorStyleItem(Context context) {
        super(context);
    }


    /**
     * Updates the state and check-box without calling the listener, so selecting from code fires
     * no onChecked or unChecked; if drawable_top_Down is still null the box is left unchanged
     * while isChecked still flips.
     */
    public void setCheckStatus(boolean checkStatus) {
        isChecked = checkStatus;
        if (isChecked) {
            if (drawable_top_Down != null) {
                mCheckBox.setChecked(true);
            }
        } else {
            if (drawable_top_Normal != null) {
                mCheckBox.setChecked(false);
            }
        }
    }

    /**
     * Click path: the same check-box update as setCheckStatus, then the listener gets this tile so
     * it can read mId or the bitmap.
     */
    private void onClickCheck(boolean mIsChecked) {
        this.isChecked = mIsChecked;
        if (isChecked) {
            if (drawable_top_Down != null) {
                mCheckBox.setChecked(true);
            }
            if (mCheckListioner != null) {
                mCheckListioner.onChecked(this);
            }
        } else {
            if (drawable_top_Normal != null) {
                mCheckBox.setChecked(false);
            }
            if (mCheckListioner != null) {
                mCheckListioner.unChecked(this);
            }
        }
    }

    @Override
    protected View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout._260e_color_style_bar_item, null);
        root = view;
        img = (ImageView) root.findViewById(R.id.img);
        mSurfaceView = (BitmapSurfaceView) root.findViewById(R.id.surface_view);
        mCheckBox = (CheckBox) root.findViewById(R.id.cb);
        mTextView = (TextView) root.findViewById(R.id.text);
        // ComClickListener splits clicks into single and fast ones; onFastClick is empty, so those
        // clicks change nothing.
        root.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View view) {
                if (isChecked) {
                    isChecked = false;
                } else {
                    isChecked = true;
                }
                onClickCheck(isChecked);
            }

            @Override
            protected void onFastClick(View view) {

            }
        });
        return view;
    }

    @Override
    protected void updateTheme() {

    }


    public interface CheckListioner {
        public void onChecked(ColorStyleItem mItem);

        public void unChecked(ColorStyleItem mItem);
    }

}
