/*
 * A selectable item showing a color-style preview, a caption and a check box. The preview is
 * either a plain image view or a BitmapSurfaceView; each setBitmap variant shows one of them and
 * hides the other. A click on the root toggles the checked state and reports it to the
 * CheckListioner, while setCheckStatus changes the state without reporting.
 */
package com.mitezo.uti260v.setting;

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
import com.mitezo.uti260v.R;

public class ColorStyleItem extends BaseWidget {
	private CheckBox mCheckBox;
	private TextView mTextView;

	/**
	 * Both are checked for null whenever the check box is synced. Until setDrawableTop runs both
	 * are null, so state changes leave the check box untouched.
	 */
	private Drawable drawable_top_Normal, drawable_top_Down;
	private boolean isChecked;
	private CheckListioner mCheckListioner;
	private BitmapSurfaceView mSurfaceView;
	private ImageView img;
	private int[] mColormap;
	private Bitmap mBitmap;

	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * Null arguments are replaced with defaults, so after this call both drawables are non-null
	 * and every state change updates the check box.
	 */
	public void setDrawableTop(Drawable drawable_Normal, Drawable drawable_Down) {
		this.drawable_top_Normal = drawable_Normal;
		this.drawable_top_Down = drawable_Down;

		if (drawable_top_Normal == null)
			drawable_top_Normal = new ColorDrawable();
		if (drawable_top_Down == null)
			drawable_top_Down = mContext.getDrawable(R.drawable._com_shap_trans);

	}

	public TextView getTextView() {
		return mTextView;
	}

	/**
	 * Visibility is switched even when bitmap is null. In that case the previous mBitmap stays and
	 * the image view keeps its old background.
	 */
	public void setBitmap(Bitmap bitmap) {
		if (mSurfaceView.getVisibility() == View.VISIBLE)
			mSurfaceView.setVisibility(View.GONE);
		if (img.getVisibility() == View.GONE)
			img.setVisibility(View.VISIBLE);
		if (bitmap != null) {
			this.mBitmap = bitmap;
			if (img != null)
				img.setBackground(new BitmapDrawable(mContext.getResources(), this.mBitmap));
		}
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	/**
	 * Shares mBitmap with setBitmap, so getBitmap returns whichever non-null bitmap either method
	 * set last.
	 */
	public void setBitmap_Surface(Bitmap bitmap) {
		if (img.getVisibility() == View.VISIBLE)
			img.setVisibility(View.GONE);
		if (mSurfaceView.getVisibility() == View.GONE)
			mSurfaceView.setVisibility(View.VISIBLE);

		if (bitmap != null) {
			this.mBitmap = bitmap;
			if (mSurfaceView != null)
				mSurfaceView.drawBitmap(this.mBitmap);
		}

	}

	public void setColormap(int... colormap) {
		this.mColormap = colormap;
	}

	public int[] getColormap() {
		return mColormap;
	}



	public int mId;

	public ColorStyleItem(Context context) {
		super(context);
	}

	@Override
	public View getRoot() {
		return root;
	}

	/**
	 * 状态改变接口
	 */
	public static interface CheckListioner {
		public abstract void onChecked(ColorStyleItem item);

		public abstract void unChecked(ColorStyleItem item);
	}

	public void setCheckListener(CheckListioner mCheckListioner) {
		this.mCheckListioner = mCheckListioner;
	}

	public void setText(String text) {
		if (text != null) {
			mTextView.setText(text);
		}
	}

	/**
	 * Sets the state silently: unlike a click, it does not call the listener.
	 */
	public void setCheckStatus(boolean isChecked) {

		this.isChecked = isChecked;
		if (isChecked) {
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
	 * Used by the click handler: it syncs the check box first and then notifies the listener with
	 * this item.
	 */
	private void onClickCheck(boolean click) {
		isChecked = click;
		if (isChecked) {
			if (drawable_top_Down != null) {
				mCheckBox.setChecked(true);
			}
			if (mCheckListioner != null)
				mCheckListioner.onChecked(this);
		} else {
			if (drawable_top_Normal != null) {
				mCheckBox.setChecked(false);
			}
			if (mCheckListioner != null)
				mCheckListioner.unChecked(this);
		}
	}

	@Override
	protected View initView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout._260v_color_style_bar_item, null);

		root = v;
		img = v.findViewById(R.id.img);
		mSurfaceView = v.findViewById(R.id.surface_view);
		mCheckBox = v.findViewById(R.id.cb);
		mTextView = v.findViewById(R.id.text);
		// onFastClick is empty, so only onSingleClick changes the state.
		root.setOnClickListener(new ComClickListener() {
			@Override
			protected void onSingleClick(View v) {
				// The state is flipped here before onClickCheck runs; onClickCheck stores the same
				// value again and then notifies.
				if (ColorStyleItem.this.isChecked) {
					ColorStyleItem.this.isChecked = false;
				} else {
					ColorStyleItem.this.isChecked = true;
				}
				onClickCheck(ColorStyleItem.this.isChecked);
			}

			@Override
			protected void onFastClick(View v) {

			}
		});

		return v;
	}

	@Override
	protected void updateTheme() {

	}
}
