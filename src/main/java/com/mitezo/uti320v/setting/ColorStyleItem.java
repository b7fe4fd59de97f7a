/*
 * A selectable item widget that shows a preview either as an ImageView background or on a
 * BitmapSurfaceView, plus a text label and a CheckBox. initView inflates the layout and wires a
 * click listener that flips isChecked and reports the change through CheckListioner;
 * setCheckStatus sets the same state from code without notifying anyone. The CheckBox is only
 * changed when the matching drawable from setDrawableTop is non-null, so setDrawableTop has to run
 * before the check state becomes visible. mBitmap and mColormap are stored for callers to read
 * back.
 */
package com.mitezo.uti320v.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.BitmapSurfaceView;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.uti320v.R;

public class ColorStyleItem extends BaseWidget {


	private ImageView img;
	private Bitmap mBitmap;
	private BitmapSurfaceView mSurfaceView;
	private Drawable drawable_top_Normal;
	private Drawable drawable_top_Down;
	private CheckBox mCheckBox;


	private boolean isChecked;
	private TextView mTextView;
	private CheckListioner mCheckListioner;

	/**
	 Item 的ID号
	 */
	public int mId;

	private int[] mColormap;
	public ColorStyleItem(Context context) {
		super(context);
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setDrawableTop(Drawable drawable_top_Normal, Drawable drawable_top_Down) {
		this.drawable_top_Normal = drawable_top_Normal;
		this.drawable_top_Down = drawable_top_Down;

		// A null argument is replaced by a default, so both drawables end up non-null; that is
		// what lets setCheckStatus and onClickCheck update the CheckBox.
		if (this.drawable_top_Normal == null) {
			this.drawable_top_Normal = new ColorDrawable();
		}
		if (this.drawable_top_Down == null) {
			this.drawable_top_Down = mContext.getDrawable(R.drawable._com_shap_trans);
		}

	}

	public TextView getTextView() {
		return mTextView;
	}

	/**
	 * Shows the ImageView and hides the surface view. A null bitmap only switches the visible view
	 * and keeps the previous mBitmap.
	 */
	public void setBitmap(Bitmap bitmap) {
		//判断 显示的操作类型View 哪个在显示
		if (mSurfaceView.getVisibility() == View.VISIBLE) {
			mSurfaceView.setVisibility(View.GONE);
		}
		if (img.getVisibility() == View.GONE) {
			img.setVisibility(View.VISIBLE);
		}

		//更新显示
		if (bitmap != null) {
			mBitmap = bitmap;
			if (img != null)
				img.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
		}
	}

	public Bitmap getBitmap() {
		return this.mBitmap;
	}

	/**
	 * Mirror of setBitmap: the surface view becomes the visible one and draws the bitmap.
	 */
	public void setBitmap_Surface(Bitmap bitmap) {

		//判断 显示的操作类型View 哪个在显示
		if (img.getVisibility() == View.VISIBLE) {
			img.setVisibility(View.GONE);
		}
		if (mSurfaceView.getVisibility() == View.GONE) {
			mSurfaceView.setVisibility(View.VISIBLE);
		}

		if (bitmap != null) {
			mBitmap = bitmap;
			if (mSurfaceView != null)
				mSurfaceView.drawBitmap(bitmap);
		}
	}


	/**
	 * Stores the varargs array itself, so a caller that passes an int[] shares that array with
	 * this item.
	 */
	public void setColormap(int... type) {
		this.mColormap = type;
	}

	public int[] getColormap() {
		return this.mColormap;
	}

	@Override
	public View getRoot() {
		return this.root;
	}

	public void setCheckListener(CheckListioner listioner) {
		this.mCheckListioner = listioner;
	}

	public void setText(String s) {
		if (s != null)
			mTextView.setText(s);
	}

	/**
	 设置是否选中
	 */
	public void setCheckStatus(boolean isCheck) {
		// Does not call the CheckListioner; only clicks notify it.
		this.isChecked = isCheck;
		if (isCheck) {
			if (drawable_top_Down != null) {
				mCheckBox.setChecked(true);
			}
		} else {
			if (drawable_top_Normal != null) {
				mCheckBox.setChecked(false);
			}
		}
	}

	/**
	 点击时更新选中状态并通知监听
	 */
	private void onClickCheck(boolean isCheck) {
		this.isChecked = isCheck;
		if (isCheck) {
			if (drawable_top_Down != null) {
				mCheckBox.setChecked(true);
			}
			if (mCheckListioner != null)
				mCheckListioner.onChecked(this);
		}
		else
		{
			if (drawable_top_Normal != null) {
				mCheckBox.setChecked(false);
			}
			if (mCheckListioner != null)
				mCheckListioner.unChecked(this);
		}
	}

	@Override
	protected View initView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout._320v_color_style_bar_item, null);
		this.root = view;
		this.img = (ImageView) view.findViewById(R.id.img);
		this.mSurfaceView = (BitmapSurfaceView) view.findViewById(R.id.surface_view);
		this.mCheckBox = (CheckBox) view.findViewById(R.id.cb);
		this.mTextView = (TextView) view.findViewById(R.id.text);

		// Each single click toggles isChecked and then notifies the listener through onChecked or
		// unChecked; fast clicks do nothing.
		root.setOnClickListener(new ComClickListener() {
			@Override
			protected void onSingleClick(View v) {
				if (isChecked) {
					isChecked = false;
				} else {
					isChecked = true;
				}
				onClickCheck(isChecked);
			}

			@Override
			protected void onFastClick(View v) {

			}
		});

		return view;
	}

	@Override
	protected void updateTheme() {

	}

	public interface CheckListioner {
		void onChecked(ColorStyleItem item);

		void unChecked(ColorStyleItem item);
	}
}
