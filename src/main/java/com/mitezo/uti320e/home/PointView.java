/*
 * Point marker: a LinearLayout with no background that holds one View drawn with the point shape,
 * inset 8dp on every side, plus a separate label TextView. The label is styled here but never
 * added to the layout. Callers reach it through getTitleView and place it themselves, and setText
 * hides it while its text is empty.
 */
package com.mitezo.uti320e.home;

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
import com.mitezo.uti320e.R;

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
     * Returns the whole container, not mPointView.
     */
    public View getmPointView() {
        return root;
    }

    @Override
    public View initView() {

        LinearLayout lay = new LinearLayout(mContext);

        mTextView = new TextView(mContext);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        mTextView.setBackground(mContext.getDrawable(R.drawable._com_shap_data_panel));
        // The label shows " OL" until setText is first called.
        mTextView.setText(" OL");
        int pad=DeviceUtil.dip2px(mContext,2);
        mTextView.setPadding(pad,pad,pad,pad);


        mPointView = new View(mContext);
        mPointView.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_point));
        LinearLayout.LayoutParams mPointviewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        int margin = DeviceUtil.dip2px(mContext, 8);
        mPointviewLp.setMargins(margin,margin,margin,margin);

        lay.addView(mPointView, mPointviewLp);

        lay.setBackground(null);
        return lay;
    }

    public void setText(String text) {
        try {
            if (mTextView!=null){
                mTextView.setText(text);
                // Null or empty text makes the label INVISIBLE, so it keeps its space in its
                // parent instead of collapsing.
                if (TextUtils.isEmpty(text)){
                    mTextView.setVisibility(View.INVISIBLE);
                }else{
                    mTextView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTextSize(int size) {
        // The int goes to TextView.setTextSize(float), which uses sp units, whereas initView sized
        // the text in dp.
        if (mTextView!=null)
        mTextView.setTextSize(size);
    }

    public void setBackground_Point(Drawable drawable) {
        // A no-op when initView has not yet built mPointView.
        if (mPointView!=null)
        mPointView.setBackground(drawable);
    }

    @Override
    protected void updateTheme() {

    }
}
