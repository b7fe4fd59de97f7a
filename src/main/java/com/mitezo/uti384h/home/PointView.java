/*
 * Builds a marker widget: a layout holding a small dot with an 8dp margin, plus a separate white
 * label TextView with a padded background. The label is not added to the returned layout; it is
 * reached only through getTitleView, while getmPointView returns the layout root, not the dot
 * view. setText hides the label when the text is empty.
 */
package com.mitezo.uti384h.home;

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
import com.mitezo.uti384h.R;

public class PointView extends BaseWidget {
	private TextView mTextView;
	private View mPointView;

	public PointView(Context context) {
		super(context);

	}

	public View getTitleView() {
		return mTextView;
	}

	public View getmPointView() {
		// Returns the container layout, not mPointView.
		return root;
	}

	@Override
	public View initView(){
		LinearLayout layout = new LinearLayout(mContext);
		mTextView = new TextView(mContext);
		mTextView.setTextColor(Color.WHITE);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
		mTextView.setBackground(mContext.getDrawable(R.drawable._com_shap_data_panel));
		mTextView.setText(" OL");
		int inter = DeviceUtil.dip2px(mContext, 2);
		mTextView.setPadding(inter,inter,inter,inter);

		mPointView = new View(mContext);
		mPointView.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_point));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                int paddingValue = DeviceUtil.dip2px(mContext, 8);
		params.setMargins(paddingValue, paddingValue, paddingValue, paddingValue);

		layout.addView(mPointView, params);
		layout.setBackground(null);
		return layout;
	}

	/**
	 * Null or empty text makes the label INVISIBLE, so it keeps its space in whatever parent holds
	 * it; any other text makes it VISIBLE. Before initView runs, mTextView is null and nothing
	 * happens.
	 */
	public void setText(String text) {
		try{
			if (mTextView != null) {
				mTextView.setText(text);

				if(TextUtils.isEmpty(text)){
					mTextView.setVisibility(View.INVISIBLE);
				}else {
					mTextView.setVisibility(View.VISIBLE);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void setTextSize(int size) {
		if (mTextView != null) {
			// This one-argument setTextSize uses sp units, whereas initView set 15 in dip.
			mTextView.setTextSize(size);
		}
	}

	public void setBackground_Point(Drawable drawable) {
		if (mPointView != null) {
			mPointView.setBackground(drawable);
		}
	}

	@Override
	protected void updateTheme() {

	}
}
