/*
 * Builds a tab from the _com_com_tab_item layout with an icon, a top indicator image and a label,
 * and keeps a checked flag. Each click on the root flips the flag, swaps the top image between the
 * normal and down drawables and reports the new state to the CheckListioner. setCheckStatus does
 * the same drawable swap but does not notify. The drawables come from setDrawableTop, so until it
 * is called a state change leaves the top image as it is. The constructor inflates the views at
 * once, so every setter works right after construction.
 */
package com.mitezo.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitezo.common.R;

/**
 * TabItem
 */

public class ComTabItem {
    private Context mContext;
    private View root;
    private ImageView img;
    private ImageView img_top;
    public int mId;
    private boolean isChecked;
    private CheckListioner mCheckListioner;
    private Drawable drawable_top_Normal;
    private Drawable drawable_top_Down;
    private TextView mTextView;

    public interface CheckListioner {
        void onChecked(ComTabItem mComTabItem);

        void unChecked(ComTabItem mComTabItem);
    }

    public ComTabItem(Context mContext) {
        this.mContext = mContext;
        initView();
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Stores the indicator pair used by both check paths. A null normal drawable becomes an empty
     * ColorDrawable and a null down drawable becomes the _com_shap_trans resource, so after this
     * call both paths always set a background.
     */
    public void setDrawableTop(Drawable drawable_normal,
            Drawable drawable_down) {
        this.drawable_top_Normal = drawable_normal;
        this.drawable_top_Down = drawable_down;
        if (drawable_top_Normal == null) {
            drawable_top_Normal = new ColorDrawable();
        }
        if (drawable_top_Down == null) {
            drawable_top_Down = mContext
                    .getDrawable(R.drawable._com_shap_trans);
        }
    }

    /**
     * A null argument leaves the icon's current background in place.
     */
    public void setDrawable_Icon(Drawable img_bg) {
        if (img_bg != null) {
            img.setBackground(img_bg);
        }

    }

    public View getRoot() {
        return root;
    }

    public void setCheckListener(CheckListioner mCheckListioner) {
        this.mCheckListioner = mCheckListioner;
    }

    /**
     * Writes straight into the icon's existing layout params without requesting a layout, so the
     * new size shows on the next layout pass.
     */
    public void setImgSize(int img_width, int img_height) {
        img.getLayoutParams().width = img_width;
        img.getLayoutParams().height = img_height;
    }

    public void setText(String txt_content) {
        if (txt_content != null) {
            mTextView.setText(txt_content);
        }
    }

    /**
     * Click path: unlike setCheckStatus, it also calls onChecked or unChecked on the listener
     * after switching the drawable.
     */
    private void onClickCheck(boolean Checked) {
        isChecked = Checked;
        if (isChecked) {
            if (drawable_top_Down != null) {
                img_top.setBackground(drawable_top_Down);
            }

            if (mCheckListioner != null) {
                mCheckListioner.onChecked(this);
            }

        } else {
            if (drawable_top_Normal != null) {
                img_top.setBackground(drawable_top_Normal);
            }

            if (mCheckListioner != null) {
                mCheckListioner.unChecked(this);
            }
        }
    }

    /**
     * Programmatic path: updates the flag and the indicator but fires no listener callback, so
     * setting a state from code never reaches the listener.
     */
    public void setCheckStatus(boolean Checked) {
        isChecked = Checked;
        if (isChecked) {
            if (drawable_top_Down != null) {
                img_top.setBackground(drawable_top_Down);
            }
        } else {
            if (drawable_top_Normal != null) {
                img_top.setBackground(drawable_top_Normal);
            }
        }
    }

    private void initView() {
        root = LayoutInflater.from(mContext).inflate(R.layout._com_com_tab_item,
                null);

        img = (ImageView) root.findViewById(R.id.img);
        img_top = (ImageView) root.findViewById(R.id.img_top);
        mTextView = (TextView) root.findViewById(R.id.text);
        // The toggle happens only in onSingleClick; onFastClick is empty, so clicks routed there
        // change nothing.
        root.setOnClickListener(new ComClickListener() {

            @Override
            protected void onSingleClick(View v) {
                if (isChecked) {
                    isChecked = false;
                } else {
                     isChecked = true;
                }
                // Passes the value that was just flipped; onClickCheck assigns it again, then
                // updates the image and notifies.
                onClickCheck(isChecked);
            }
            @Override
            protected void onFastClick(View v) {

            }
        });
    }
}
