/*
 * Marker widget: initView builds a root LinearLayout holding a dot drawn with a point shape, plus
 * a separate white text label. The label is not added to the root, and callers reach it through
 * getTitleView. setText hides the label when the text is empty, and the size and dot background
 * can be changed after creation.
 */
package com.mitezo.uti165bj.home;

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
import com.mitezo.uti165bj.R;

public class PointView extends BaseWidget {
    /*  控件变量  */
    private TextView mTextView;
    private View mPointView;

    @Override
    protected void updateTheme() {

    }

    public View getTitleView() {
        return mTextView;
    }

    public View getmPointView() {
        // Returns the whole root layout, not the inner dot view.
        return root;
    }

    public PointView(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        //------ 根布局
        LinearLayout rootView = new LinearLayout(mContext);


        //-----  标签
        mTextView = new TextView(mContext);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        mTextView.setBackground(mContext.getDrawable(R.drawable._com_shap_data_panel));

        mTextView.setText(" OL");

        // A 2 dp padding around the label, converted to pixels.
        int dipval = DeviceUtil.dip2px(mContext,2);
        mTextView.setPadding(dipval ,dipval,dipval,dipval);


        //------ 点
        mPointView = new View(mContext);
        mPointView.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_point));
        LinearLayout.LayoutParams item = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
         // The same variable is reused for an 8 dp margin around the dot, so the dot fills the
         // root less 8 dp on each side.
         dipval = DeviceUtil.dip2px(mContext,8);
        item.setMargins( dipval ,dipval,dipval,dipval);
        rootView.addView(mPointView, item);

        rootView.setBackground(null);
        return rootView;
    }

    public void setText(String textStr) {
        try {
            // Returns quietly if the view has not been built yet.
            if(mTextView==null){
                return;
            }

            this.mTextView.setText(textStr);
            // Null or empty text hides the label with INVISIBLE, so it keeps its space; any other
            // text shows it again.
            if(TextUtils.isEmpty(textStr)){
                mTextView.setVisibility(View.INVISIBLE);
            }else{
                mTextView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTextSize(int sp) {
        if (mTextView != null) {
            // setTextSize(float) reads the value as sp, so this replaces the 15 dip size set in
            // initView.
            mTextView.setTextSize(sp);
        }
    }

    public void setBackground_Point(Drawable drawable) {
        if (mPointView != null) {
            mPointView.setBackground(drawable);
        }
    }
}
