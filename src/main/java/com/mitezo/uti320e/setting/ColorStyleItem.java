/*
 * A selectable tile for one colour palette, holding a label, a preview shown either in an
 * ImageView or in a BitmapSurfaceView, a checkbox and the palette's colour array. initView
 * inflates the layout and wires a click on the root view that flips the checked flag and tells the
 * CheckListioner. setCheckStatus changes the state from code without notifying anyone. The two
 * drawables from setDrawableTop must be non-null for either path to move the checkbox.
 */
package com.mitezo.uti320e.setting;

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
import com.mitezo.uti320e.R;

public class ColorStyleItem extends BaseWidget {

    private ImageView       img;
    private BitmapSurfaceView mSurfaceView;

    private   CheckBox         mCheckBox;
    private   TextView         mTextView;
    private   CheckListioner   mCheckListioner;
    private   boolean          isChecked;
    public    int              mId;
    /**
     * These two drawables are not drawn by this class; they only act as non-null gates before the
     * checkbox is changed in setCheckStatus and onClickCheck.
     */
    private   Drawable         drawable_top_Normal;
    private   Drawable         drawable_top_Down;
    private   Bitmap           mBitmap;
    private   int[]            mColormap;

    public ColorStyleItem(Context context) {
        super(context);
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Replaces a null argument with a fallback, so after this call both gates are open. If it is
     * never called, the checked flag still changes but the checkbox never does.
     */
    public void setDrawableTop(Drawable normal, Drawable checked) {
        drawable_top_Normal = normal;
        drawable_top_Down = checked;

        if (drawable_top_Normal == null)
            drawable_top_Normal = new ColorDrawable();
        if (drawable_top_Down == null)
            drawable_top_Down = mContext.getDrawable(R.drawable._com_shap_trans);
    }

    public TextView getTextView() {
        return mTextView;
    }

    /**
     * Switches the tile to image mode by hiding the surface view and showing the image view. A
     * null bitmap still switches the mode but keeps the previous bitmap and background.
     */
    public void setBitmap(Bitmap bitmap) {
        if (mSurfaceView.getVisibility() == View.VISIBLE)
            mSurfaceView.setVisibility(View.GONE);
        if (img.getVisibility() == View.GONE)
            img.setVisibility(View.VISIBLE);
        if (bitmap != null) {
            mBitmap = bitmap;
            if (img != null)
                img.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
        }
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Surface-mode counterpart of setBitmap: it hides the image view, shows the surface and draws
     * the bitmap there. A null bitmap again changes only the visibility.
     */
    public void setBitmap_Surface(Bitmap bitmap) {
        if (img.getVisibility() == View.VISIBLE)
            img.setVisibility(View.GONE);
        if (mSurfaceView.getVisibility() == View.GONE)
            mSurfaceView.setVisibility(View.VISIBLE);
        if (bitmap != null) {
            mBitmap = bitmap;
            if (mSurfaceView != null)
                mSurfaceView.drawBitmap(bitmap);
        }
    }

    /**
     * Keeps the given array reference as the palette for this tile; getColormap returns that same
     * reference.
     */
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

    public void setCheckListener(CheckListioner listener) {
        mCheckListioner = listener;
    }

    public void setText(String text) {
        if (text != null)
            mTextView.setText(text);
    }

    /**
     * Sets state from code without calling the listener, so a panel can sync every tile without
     * triggering its own selection handling.
     */
    public void setCheckStatus(boolean checked) {
        isChecked = checked;
        if (isChecked) {
            //选中装填
            if (drawable_top_Down != null)
                mCheckBox.setChecked(true);
        } else {
            if (drawable_top_Normal != null)
                mCheckBox.setChecked(false);
        }
    }

    /**
     * Same state change as setCheckStatus, followed by onChecked or unChecked on the listener.
     * Only a click on the root view reaches this method.
     */
    private void onClickCheck(boolean newStatus) {
        isChecked = newStatus;
        if (newStatus) {
            //选中装填
            if (drawable_top_Down != null)
                mCheckBox.setChecked(true);
            if (mCheckListioner != null)
                mCheckListioner.onChecked(this);
        } else {
            //取消选中
            if (drawable_top_Normal != null)
                mCheckBox.setChecked(false);
            if (mCheckListioner != null)
                mCheckListioner.unChecked(this);
        }
    }

    @Override
    protected View initView() {
        root = LayoutInflater.from(mContext).inflate(R.layout._320e_color_style_bar_item, null);
        img = root.findViewById(R.id.img);
        mSurfaceView = root.findViewById(R.id.surface_view);
        mCheckBox = root.findViewById(R.id.cb);
        mTextView = root.findViewById(R.id.text);

        // Each single click inverts isChecked before passing it on, so a checked tile reports
        // unChecked and an unchecked tile reports onChecked.
        root.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View view) {
                if (isChecked)
                    isChecked = false;
                else
                    isChecked = true;
                onClickCheck(isChecked);
            }

            @Override
            protected void onFastClick(View view) {

            }
        });
        return root;
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * Receives the tile itself, so one listener can tell tiles apart by mId.
     */
    public interface CheckListioner {
        void onChecked(ColorStyleItem item);

        void unChecked(ColorStyleItem item);
    }
}
