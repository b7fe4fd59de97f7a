/*
 * Draws one measured point: initView returns a container holding only the point view, inset 8 dp
 * on every side. The white label with its data-panel background is created but never added to that
 * container; callers get it through getTitleView and place it themselves. setText shows the label
 * only when the text is non-empty.
 */
package com.mitezo.uti320v.home;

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
import com.mitezo.uti320v.R;

/**
 * 测量对象（点）外观绘制类
 */
public class PointView extends BaseWidget {

    //===================================================================================
    //    Area of sub view
    //===================================================================================
    private View mPointView;// 点

    private TextView mTextView;// 参数字符显示，下方参数区


    //===================================================================================
    //    Area of internal method
    //===================================================================================
    /**
     * 构造器
     * @param mContext
     */
    public PointView(Context mContext) {
        super(mContext);
    }

    /**
     * The label has no parent here, so it shows only once the caller adds it somewhere.
     */
    public View getTitleView() {
        return mTextView;
    }
    /**
     * Returns root, the container, not mPointView.
     */
    public View getmPointView() {
        return root;
    }


    @Override
    public View initView() {
        // init ...
        LinearLayout content = new LinearLayout(mContext);

        mTextView = new TextView(mContext);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        mTextView.setBackground(mContext.getDrawable(R.drawable._com_shap_data_panel));
        // Starts as " OL", so the label is visible until setText is first called.
        mTextView.setText(" OL");
        int padding = DeviceUtil.dip2px(mContext,2);
        mTextView.setPadding(padding,padding,padding,padding);



        mPointView = new View(mContext);
        mPointView.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_point));

        // add view ...
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(-1, -1);
        int padding_N = DeviceUtil.dip2px(mContext, 8);
        mParams.setMargins(padding_N, padding_N, padding_N, padding_N);
        // MATCH_PARENT with 8 dp margins, so the point fills the container minus 8 dp on each
        // side.
        content.addView(mPointView, mParams);
        content.setBackground(null);
        return content;
    }

    /**
     * @param text
     */
    public void setText(String text) {
        try {
            if (mTextView == null) {
                return;
            }

            mTextView.setText(text);
            // Null or empty text uses INVISIBLE, not GONE, so the label keeps its space and its
            // position stays steady.
            if (TextUtils.isEmpty(text)) {
                mTextView.setVisibility(View.INVISIBLE);
            } else {
                mTextView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置字体大小
     *
     * @param sp sp
     */
    public void setTextSize(int sp) {

        if (mTextView == null) {
            return;
        }
        // The one-argument setTextSize takes sp, while initView sets 15 in dip units, so the same
        // number can look different on screen.
        mTextView.setTextSize(sp);
    }
    /**
     * 设置大圆环背景
     *
     */
    public void setBackground_Point(Drawable mBackground) {
        if (mPointView == null) {
            return;
        }
        mPointView.setBackground(mBackground);
    }

    @Override
    protected void updateTheme() {

    }
}
