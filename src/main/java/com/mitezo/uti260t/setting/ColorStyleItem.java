/*
 * Builds one selectable palette entry. initView inflates a layout holding an image, a surface
 * view, a check box and a text, and makes a click on the root toggle isChecked. A preview bitmap
 * appears in either the image view or the surface view, and showing one hides the other. The entry
 * also stores a color map array for callers. Clicks notify the registered CheckListioner, while
 * setCheckStatus changes the state without telling it.
 */
package com.mitezo.uti260t.setting;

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

import com.mitezo.common.R;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.BitmapSurfaceView;
import com.mitezo.common.widget.ComClickListener;

public class ColorStyleItem extends BaseWidget {

    private ImageView img;
    private BitmapSurfaceView mSurfaceView;
    private TextView mTextView;
    private Drawable drawable_top_Normal;
    private Drawable drawable_top_Down;
    /**
     * Tracks the check state; both clicks and setCheckStatus write it.
     */
    private boolean isChecked;
    public int mId;
    private CheckListioner mCheckListioner;
    private Bitmap mBitmap;
    private int[] mColormap;
    private CheckBox mCheckBox;

    public interface CheckListioner {
        public void onChecked(ColorStyleItem tabItem);

        public void unChecked(ColorStyleItem tabItem);
    }

    public ColorStyleItem(Context mContext) {
        super(mContext);

    }

    public boolean isChecked() {

        return isChecked;
    }


    /**
     * 上：选中，非选中
     */
    public void setDrawableTop(Drawable drawable_normal, Drawable drawable_down) {
        // A null argument is replaced by a default, so both drawables are non-null after this
        // call. Before it runs, both are null, and the check-state methods update isChecked
        // without touching the check box.
        drawable_top_Normal = drawable_normal;
        drawable_top_Down = drawable_down;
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

    public void setBitmap(Bitmap mBitmap) {
        // Switches to the image view. A null bitmap still switches the views but keeps the
        // previous bitmap and background. This relies on the views created in initView.
        if (mSurfaceView.getVisibility() == View.VISIBLE) {
            mSurfaceView.setVisibility(View.GONE);
        }
        if (img.getVisibility() == View.GONE) {
            img.setVisibility(View.VISIBLE);
        }
        if (mBitmap != null) {
            this.mBitmap = mBitmap;
            if (img != null) {
                img.setBackground(new BitmapDrawable(mContext.getResources(), mBitmap));
            }
        }
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap_Surface(Bitmap mBitmap) {
        // This is the reverse of setBitmap: it hides the image and draws into the surface view,
        // with the same null handling.
        if (img.getVisibility() == View.VISIBLE) {
            img.setVisibility(View.GONE);
        }
        if (mSurfaceView.getVisibility() == View.GONE) {
            mSurfaceView.setVisibility(View.VISIBLE);
        }
        if (mBitmap != null) {
            this.mBitmap = mBitmap;
            if (mSurfaceView != null) {
                mSurfaceView.drawBitmap(mBitmap);
            }
        }
    }

    /**
     * Stores the array reference itself. If the caller passes an existing array, later changes to
     * it show through getColormap.
     */
    public void setColormap(int... colormap) {
        mColormap = colormap;
    }

    public int[] getColormap() {
        return mColormap;
    }

    @Override
    protected void updateTheme() {
    }

    @Override
    public View getRoot() {

        return root;
    }

    public void setCheckListener(CheckListioner mCheckListioner) {
        this.mCheckListioner = mCheckListioner;
    }

    public void setText(String str) {
        if (str != null) {
            mTextView.setText(str);
        }
    }

    /**
     * Changes the state without calling the listener, so a listener can call this on other items
     * without being re-entered.
     */
    public void setCheckStatus(boolean isChecked) {
        this.isChecked = isChecked;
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
     * The click path does the same check-box update as setCheckStatus, then calls onChecked or
     * unChecked with this item.
     */
    private void onClickCheck(boolean isChecked) {
        this.isChecked = isChecked;
        if (isChecked) {

            if (drawable_top_Down != null) {
                mCheckBox.setChecked(true);
            }
            if (mCheckListioner != null) {
                mCheckListioner.onChecked(ColorStyleItem.this);
            }
        } else {

            if (drawable_top_Normal != null) {
                mCheckBox.setChecked(false);
            }
            if (mCheckListioner != null) {
                mCheckListioner.unChecked(ColorStyleItem.this);
            }
        }
    }


    @Override
    protected View initView() {
        root = LayoutInflater.from(mContext).inflate(com.mitezo.uti260t.R.layout._260t_color_style_bar_item, null);
        img = (ImageView) root.findViewById(com.mitezo.uti260t.R.id.img);
        mSurfaceView = (BitmapSurfaceView) root.findViewById(com.mitezo.uti260t.R.id.surface_view);
        mCheckBox = (CheckBox) root.findViewById(com.mitezo.uti260t.R.id.cb);
        mTextView = (TextView) root.findViewById(com.mitezo.uti260t.R.id.text);
        root.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Clicking a checked item again unchecks it and reports unChecked.
                if (isChecked) {
                    isChecked = false;
                } else {
                    isChecked = true;
                }
                onClickCheck(isChecked);
            }

            // A click that ComClickListener routes here does nothing.
            @Override
            protected void onFastClick(View v) {

            }
        });
        return root;
    }

}
