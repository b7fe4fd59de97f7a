/*
 * Marker widget made of a dot view inside a container, plus a separate caption TextView. The
 * caption is styled here but never added to the container. Callers get it from getTitleView, place
 * it themselves, and update it through setText and setTextSize.
 */
package com.mitezo.uti260e.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260e.R;

public class PointView extends BaseWidget {
    private View mPointView;
    private TextView mTextView;

    public PointView(Context context) {
        super(context);
    }


    @Override
    protected void updateTheme() {

    }

    public View getTitleView() {
        return mTextView;
    }

    /**
     * Returns the base widget's root, not mPointView itself.
     */
    public View getmPointView() {
        return root;
    }

    @Override
    public View initView() {
        LinearLayout mRoot = new LinearLayout(mContext);

        mTextView = new TextView(mContext);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTextView.setBackground(mContext.getDrawable(R.drawable._com_shap_data_panel));
        // Starts with a placeholder caption, which stays visible until setText is given an empty
        // value.
        mTextView.setText(" OL");
        int pad = DeviceUtil.dip2px(mContext, 2);
        mTextView.setPadding(pad, pad, pad, pad);

        /*----初始化 point------*/
        mPointView = new View(mContext);
        mPointView.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_point));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 8dp on every side keeps the dot inset within the container that holds it.
        int margin = DeviceUtil.dip2px(mContext, 8);
        params.setMargins(margin, margin, margin, margin);
        mRoot.addView(mPointView, params);
        mRoot.setBackground(null);

        return mRoot;
    }

    public void setText(String s) {
        try {
            if (mTextView != null) {
                mTextView.setText(s);
                // INVISIBLE, unlike GONE, keeps the caption's space in the layout; a null string
                // counts as empty.
                if (TextUtils.isEmpty(s)) {
                    mTextView.setVisibility(View.INVISIBLE);
                } else {
                    mTextView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTextSize(int size) {
        if (mTextView != null) {
            // The single-argument setTextSize takes scaled pixels, the same unit as the 15sp set
            // in initView.
            mTextView.setTextSize(size);
        }
    }

    public void setBackground_Point(Drawable backgroundPoint) {
        if (mPointView != null) {
            mPointView.setBackground(backgroundPoint);
        }
    }

}
