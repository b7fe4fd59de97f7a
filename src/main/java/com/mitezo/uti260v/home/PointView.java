/*
 * Builds a point marker: a dot drawable inset 8dp inside a transparent container, plus a
 * separately created label TextView. The label is styled white at 15dip on a drawable background,
 * but it is not added to the container; getTitleView hands it to the caller to place. setText
 * shows or hides the label depending on its text.
 */
package com.mitezo.uti260v.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260v.R;

public class PointView extends BaseWidget {
    private View mPointView;
    private TextView mTextView;

    public PointView(Context _mContext) {
        super(_mContext);
    }

    public View getTitleView() {
        return mTextView;
    }

    public View getmPointView() {
        return root;
    }

    @Override
    public View initView() {
        LinearLayout contentview = new LinearLayout(mContext);
        mTextView = new TextView(mContext);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mTextView.setBackground(mContext.getDrawable(R.drawable._com_shap_data_panel));
        // Placeholder text shown until setText is called.
        mTextView.setText(" OL");
        int padding = DeviceUtil.dip2px(mContext, 2);
        mTextView.setPadding(padding, padding, padding, padding);

        mPointView = new View(mContext);
        mPointView.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_point));
        // -1 is MATCH_PARENT, so the dot fills the container less 8dp on each side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        int margin = DeviceUtil.dip2px(mContext, 8);
        params.setMargins(margin, margin, margin, margin);
        contentview.addView(mPointView, params);
        contentview.setBackground(null);
        return contentview;
    }

    public void setText(String str) {
        try {
            if (mTextView != null) {
                mTextView.setText(str);
                // Null or empty text hides the label with INVISIBLE, which keeps its size in the
                // layout; any other text shows it.
                if (TextUtils.isEmpty(str))
                    mTextView.setVisibility(View.INVISIBLE);
                else
                    mTextView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTextSize(int size) {
        if (mTextView != null) {
            // The one-argument setTextSize uses scaled pixels, whereas initView set the size in
            // dip.
            mTextView.setTextSize(size);
        }
    }

    public void setBackground_Point(Drawable background_obj) {
        if (mPointView != null)
            mPointView.setBackground(background_obj);
    }

    @Override
    protected void updateTheme() {

    }
}
