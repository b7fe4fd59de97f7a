/*
 * Builds a point marker. The root layout holds only a dot view with 8 dp margins. A white label
 * TextView with 15 dp text is also created but never attached; getTitleView hands it out for the
 * caller to place. setText updates the label and hides it when empty, and the other setters
 * restyle the label or the dot once they exist.
 */
package com.mitezo.uti260t.home;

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
import com.mitezo.uti260t.R;

public class PointView extends BaseWidget {
    public PointView(Context mContext) {
        super(mContext);
    }

    private TextView mTextView;

    public View getTitleView() {
        return mTextView;
    }

    private View mPointView;

    /**
     * Returns the root layout, not the dot view held in mPointView.
     */
    public View getmPointView() {
        return root;
    }

    @Override
    public View initView() {
        LinearLayout layout = new LinearLayout(mContext);

        mTextView = new TextView(mContext);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mTextView.setBackground(mContext.getDrawable(R.drawable._com_shap_data_panel));
        // The label starts with this text and stays visible until setText is given an empty value.
        mTextView.setText(" OL");
        int padding = DeviceUtil.dip2px(mContext, 2);
        mTextView.setPadding(padding, padding, padding, padding);

        mPointView = new View(mContext);
        mPointView.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_point));
        LinearLayout.LayoutParams rl_params = new LinearLayout.LayoutParams(-1, -1);
        int margin = DeviceUtil.dip2px(mContext, 8);
        rl_params.setMargins(margin, margin, margin, margin);

        layout.addView(mPointView, rl_params);
        layout.setBackground(null);

        return layout;
    }

    public void setText(String data) {
        try {
            if (mTextView != null) {
                mTextView.setText(data);
                // TextUtils.isEmpty treats null and "" alike, so either one hides the label.
                // INVISIBLE keeps its space in whatever layout holds it.
                if (TextUtils.isEmpty(data)) {
                    mTextView.setVisibility(View.INVISIBLE);
                } else {
                    mTextView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * TextView.setTextSize(float) uses sp units, unlike the dip unit set in initView.
     */
    public void setTextSize(int size) {
        if (mTextView != null)
            mTextView.setTextSize(size);
    }

    public void setBackground_Point(Drawable drawable) {
        if (mPointView != null)
            mPointView.setBackground(drawable);
    }

    @Override
    protected void updateTheme() {

    }
}
