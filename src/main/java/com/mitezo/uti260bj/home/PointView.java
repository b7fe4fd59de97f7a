/*
 * Marker widget. It draws a dot with 8 dp margins inside a transparent LinearLayout. It also
 * builds a white 15 dp text label, but that label is not added to the layout here; it is handed
 * out through getTitleView for the caller to place. setText hides the label when the text is
 * empty.
 */
package com.mitezo.uti260bj.home;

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
import com.mitezo.uti260bj.R;

/**
 * @description 带文字标签的点控件
 */
public class PointView extends BaseWidget {

    /**
     * 控件
     */
    private TextView mTextView;
    private View mPointView;

    public PointView(Context mContext) {
        super(mContext);
    }

    public View getTitleView(){
        return mTextView;
    }

    /**
     * Returns root, the outer layout holding the dot, not mPointView itself.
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
        mTextView.setText(" OL");
        // 2 dp is converted to pixels on this device's density, because setPadding takes pixels.
        int dp2_= DeviceUtil.dip2px(mContext, 2);
        mTextView.setPadding( dp2_,dp2_,dp2_,dp2_);

        mPointView = new View(mContext);
        mPointView.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_point));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        int margin = DeviceUtil.dip2px(mContext, 8);
        lp.setMargins(margin, margin, margin, margin);
        layout.addView(mPointView, lp);
        layout.setBackground(null);
        return layout;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both hide the label. INVISIBLE keeps its
     * space in the layout.
     */
    public void setText(String txt){
        try {
            if(mTextView!=null){
                mTextView.setText(txt);
                if(TextUtils.isEmpty(txt)){
                    mTextView.setVisibility(View.INVISIBLE);
                }else {
                    mTextView.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The one-argument setTextSize uses sp, while initView sets the initial size in dp.
     */
    public void setTextSize(int size) {
        if(mTextView!=null){
            mTextView.setTextSize(size);
        }
    }


    /**
     * Replaces only the dot's drawable; the outer layout keeps its null background.
     */
    public void setBackground_Point(Drawable drawable) {
        if(mPointView!=null){
            mPointView.setBackground(drawable);
        }
    }

    @Override
    protected void updateTheme() {

    }
}
