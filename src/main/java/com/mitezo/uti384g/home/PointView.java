/*
 * Marker widget. initView builds a LinearLayout that holds a small View with a point drawable,
 * inset 8 dp on every side. It also creates a white 15 dp TextView with a panel background, 2 dp
 * padding and a default text. That TextView is not added to the layout built here; it is reachable
 * only through getTitleView. setText hides the label when the text is empty and shows it
 * otherwise, and the setters do nothing when called before initView has created their views.
 */
package com.mitezo.uti384g.home;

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
import com.mitezo.uti384g.R;

public class PointView extends BaseWidget {
    private TextView mTextView;
    private View mPointView;

    public PointView(Context mContext) {
        super(mContext);
    }

    @Override
    protected void updateTheme() {

    }

    public View getTitleView() {
        return mTextView;
    }

    /**
     * Returns the widget's root, not the inner mPointView.
     */
    public View getmPointView() {
        return root;
    }

    @Override
    public View initView() {
        LinearLayout panel = new LinearLayout(mContext);
        mTextView = new TextView(mContext);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mTextView.setBackground(mContext.getDrawable(R.drawable._com_shap_data_panel));
        mTextView.setText(" OL");
        int pa = DeviceUtil.dip2px(mContext, 2);
        mTextView.setPadding(pa, pa, pa, pa);

        mPointView = new View(mContext);
        mPointView.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_point));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int edge = DeviceUtil.dip2px(mContext, 8);
        lp.setMargins(edge, edge, edge, edge);
        panel.addView(mPointView, lp);
        panel.setBackground(null);
        return panel;

    }

    public void setText(final String txt) {
        try {
            if (mTextView != null) {
                mTextView.setText(txt);
                // TextUtils.isEmpty treats null and an empty string alike, so both hide the label;
                // INVISIBLE keeps its layout space, unlike GONE.
                if (TextUtils.isEmpty(txt)) {
                    mTextView.setVisibility(View.INVISIBLE);
                } else {
                    mTextView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public void setTextSize(int dp){
        if(mTextView!= null) {
            // The one-argument setTextSize uses scaled pixels, so the value is taken as sp, not as
            // the dip unit used in initView.
            mTextView.setTextSize(dp);
        }
    }
    public void setBackground_Point(Drawable drawable){
        if(mPointView!= null) {
            mPointView.setBackground(drawable);
        }
    }
}
