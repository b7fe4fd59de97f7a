/*
 * A point marker widget. initView returns a LinearLayout holding a view drawn with the point
 * drawable and 8dp margins on each side. It also builds a white 15dip label with the data panel
 * background, 2dp padding and the text " OL". setText updates that label and hides it when the
 * text is empty.
 */
package com.mitezo.uti640q.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti640q.R;

public class PointView extends BaseWidget {
    private TextView mTextView;


    private View mPointView;


    public PointView(Context context) {
        super(context);

    }

    public View getTitleView() {
        return mTextView;
    }

    /**
     * Returns the whole root layout, not the inner point view.
     */
    public View getmPointView() {
        return root;
    }


    @Override
    public View initView() {
        // mTextView and mPointView are created here, which is why the setters below check for null
        // before using them.
        LinearLayout root = new LinearLayout(mContext);
        mTextView = new TextView(mContext);
        mTextView.setTextColor(-1);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        mTextView.setBackground(mContext.getDrawable(R.drawable._com_shap_data_panel));
        mTextView.setText(" OL");
        int p = DeviceUtil.dip2px(mContext, 2);
        mTextView.setPadding(p, p, p, p);


        mPointView = new View(mContext);
        Drawable drawable = mContext.getDrawable(R.drawable._com_shap_obj_point);
        mPointView.setBackground(drawable);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        int margin = DeviceUtil.dip2px(mContext, 8);
        params.setMargins(margin, margin, margin, margin);
        root.addView(mPointView, params);
        root.setBackground(null);
        return root;


    }


    /**
     * Null or empty text makes the label INVISIBLE rather than GONE, so it keeps its layout space.
     * Any other text shows it again.
     */
    public void setText(String str) {
        try {
            if (mTextView != null) {
                mTextView.setText(str);
                if (TextUtils.isEmpty(str)) {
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
     * This one-argument setTextSize uses the TextView default unit (sp), while initView sets the
     * size in dip.
     */
    public void setTextSize(int textSize) {
        if (mTextView != null) {
            mTextView.setTextSize(textSize);
        }
    }


    public void setBackground_Point(Drawable drawable) {
        if (mPointView != null)
            mPointView.setBackground(drawable);
    }

    @Override
    protected void updateTheme() {

    }
}
