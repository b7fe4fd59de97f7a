/*
 * Provides one selectable palette entry for the settings screen: a preview image, a checkbox and a
 * text label. initView inflates the layout and looks up the child views that the other methods
 * use, so it must have run before they are called. A preview bitmap goes either into an ImageView
 * background or into a BitmapSurfaceView, and each setter hides the other view. A click toggles
 * the item's own checked flag, mirrors it on the checkbox and notifies the CheckListioner.
 * setCheckStatus changes the same state without notifying.
 */
package com.mitezo.uti384h.setting;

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
import com.mitezo.uti384h.R;

public class ColorStyleItem extends BaseWidget {
    private ImageView img;
    private BitmapSurfaceView mSurfaceView;

    private Bitmap mBitmap;
    /**
     * setColormap stores the varargs array itself, so a caller passing an existing array shares it
     * with this item.
     */
    private int[] mColormap;

    private CheckBox mCheckBox;
    private Drawable drawable_top_Normal;//top icon
    private Drawable drawable_top_Down;
    private CheckListioner mCheckListioner;
    private TextView mTextView;

    /**
     * The item's own checked state; mCheckBox only mirrors it, and the click handler toggles this
     * field, not the checkbox.
     */
    private boolean isChecked;
    public int mId;

    public ColorStyleItem(Context context) {
        super(context);

    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * After this call both drawables are non-null: a null normal drawable becomes an empty
     * ColorDrawable and a null down drawable becomes the transparent shape. Until it is called,
     * check changes update isChecked but leave the checkbox untouched.
     */
    public void setDrawableTop(Drawable drawableNormal, Drawable drawableDown) {
        this.drawable_top_Normal = drawableNormal;
        this.drawable_top_Down = drawableDown;
        if (drawableNormal == null)
            this.drawable_top_Normal = new ColorDrawable();
        if (drawable_top_Down == null)
            this.drawable_top_Down = mContext.getDrawable(R.drawable._com_shap_trans);
    }

    public TextView getTextView() {
        return mTextView;
    }

    public void setBitmap(Bitmap bm) {
        // setBitmap and setBitmap_Surface are exclusive: each hides the other's view. A null
        // bitmap still switches views but keeps the previous mBitmap and image.
        if (mSurfaceView.getVisibility() == View.VISIBLE)
            mSurfaceView.setVisibility(View.GONE);
        if (img.getVisibility() == View.GONE)
            img.setVisibility(View.VISIBLE);
        if (bm != null) {
            mBitmap = bm;
            if (img != null)
                img.setBackground(new BitmapDrawable(mContext.getResources(), bm));
        }
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Same switching as setBitmap, but the bitmap is drawn into the surface view instead of set as
     * a background.
     */
    public void setBitmap_Surface(Bitmap bm) {
        if (img.getVisibility() == View.VISIBLE)
            img.setVisibility(View.GONE);
        if (mSurfaceView.getVisibility() == View.GONE)
            mSurfaceView.setVisibility(View.VISIBLE);
        if (bm != null) {
            mBitmap = bm;
            if (mSurfaceView != null)
                mSurfaceView.drawBitmap(bm);
        }
    }

    public void setColormap(int... colors) {
        this.mColormap = colors;
    }

    public int[] getColormap() {
        return mColormap;
    }


    @Override
    public View getRoot() {
        return root;
    }

    public void setCheckListener(CheckListioner l) {
        this.mCheckListioner = l;
    }

    public void setText(String text) {
        if (text != null)
            mTextView.setText(text);
    }

    /**
     * Sets the state from code without calling the listener, unlike the click path through
     * onClickCheck.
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
     * Only reached from a click; it updates the checkbox like setCheckStatus and then reports the
     * new state to the listener, onChecked for 0 to 1 and unChecked for 1 to 0.
     */
    private void onClickCheck(boolean isChecked) {
        this.isChecked = isChecked;
        if (isChecked) {//0->1
            if (drawable_top_Down != null) {
                mCheckBox.setChecked(true);

            }
            if (mCheckListioner != null) {
                mCheckListioner.onChecked(this);
            }

        } else {//1->0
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
        View view = LayoutInflater.from(mContext).inflate(R.layout._384h_color_style_bar_item, null);
        root = view;
        img = (ImageView) view.findViewById(R.id.img);
        mSurfaceView = (BitmapSurfaceView) view.findViewById(R.id.surface_view);
        mCheckBox = (CheckBox) view.findViewById(R.id.cb);
        mTextView = (TextView) view.findViewById(R.id.text);
        root.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // Each single click flips the state, so a second click on a checked item unchecks
                // it and fires unChecked.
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


    /**
     * Called with the item itself, so a listener can read mId, the bitmap or the colormap of the
     * entry that changed.
     */
    public interface CheckListioner {
        void onChecked(ColorStyleItem imgButton);

        void unChecked(ColorStyleItem imgButton);
    }

}
