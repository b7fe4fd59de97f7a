/*
 * Builds a selectable item widget that shows a bitmap, either in an ImageView or drawn on a
 * BitmapSurfaceView, together with a check box and a caption. initView inflates the layout, binds
 * the views and makes each single click flip the checked flag and report it to a CheckListioner.
 * setCheckStatus changes the state from code without calling the listener. An int colormap can be
 * stored with the item for callers to read back.
 */
package com.mitezo.uti260bj.setting;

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
import com.mitezo.uti260bj.R;

public class ColorStyleItem extends BaseWidget {
	
	/**
	 * Holds the checked state itself; the check box only mirrors it.
	 */
	private boolean isChecked;
	private CheckBox mCheckBox;
	public int mId;
	private Drawable drawable_top_Down;
	private Drawable drawable_top_Normal;

	private Bitmap mBitmap;
	private ImageView img;
	private TextView mTextView;
	
	private BitmapSurfaceView mSurfaceView;

	private CheckListioner mCheckListioner;
	private int[] mColormap;
	
	public ColorStyleItem(Context context) {
		super(context);
	}

	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * Null arguments are replaced with defaults. After this call both drawables are non-null, so
	 * setCheckStatus and clicks will always update the check box.
	 */
	public void setDrawableTop(Drawable drawable_top_Normal,Drawable drawable_top_Down) {
		this.drawable_top_Normal = drawable_top_Normal;
		this.drawable_top_Down = drawable_top_Down;
		
		if(drawable_top_Normal == null) {
			this.drawable_top_Normal = new ColorDrawable();
		}
		
		if(this.drawable_top_Down == null) {
			this.drawable_top_Down = mContext.getDrawable(R.drawable._com_shap_trans);
		}
		
	}

	public TextView getTextView() {
		return mTextView;
	}
	
	/**
	 * Switches to ImageView mode before the null check. A null argument therefore still swaps the
	 * visible view but leaves the previous bitmap and image in place.
	 */
	public void setBitmap(Bitmap mBitmap) {
		if(mSurfaceView.getVisibility() == View.VISIBLE) {
			mSurfaceView.setVisibility(View.GONE);
		}
		
		if(img.getVisibility() == View.GONE) {
			img.setVisibility(View.VISIBLE);
		}
		
		if(mBitmap == null) {
			return;
		} else {
			this.mBitmap = mBitmap;
		}

		if(img != null) {
			img.setBackground(new BitmapDrawable(mContext.getResources(),mBitmap));
		}
	}
	
	/**
	 * Returns the last non-null bitmap given to either setBitmap or setBitmap_Surface, since both
	 * store into the same field.
	 */
	public Bitmap getBitmap() {
		return mBitmap;
	}
	
	/**
	 * Mirrors setBitmap: the ImageView is hidden and the surface view shown, and the bitmap is
	 * drawn on the surface instead of set as a background.
	 */
	public void setBitmap_Surface(Bitmap mBitmap) {
		if(img.getVisibility() == View.VISIBLE) {
			img.setVisibility(View.GONE);
		}
		
		if(mSurfaceView.getVisibility() == View.GONE) {
			mSurfaceView.setVisibility(View.VISIBLE);
		}
		
		if(mBitmap == null) {
			return;
		} else {
			this.mBitmap = mBitmap;
		}

		if(mSurfaceView != null) {
			mSurfaceView.drawBitmap(mBitmap);
		}
		
		
	}
	
	/**
	 * Keeps the varargs array itself. A caller passing an existing int[] shares it with this item,
	 * and a call with no arguments stores an empty array.
	 */
	public void setColormap(int...string) {
		mColormap = string;
	}

	public int[] getColormap() {
		return mColormap;
	}

	@Override
	public View getRoot() {
		return root;
	}

	public void setCheckListener(CheckListioner mCheckListioner) {
		this.mCheckListioner = mCheckListioner;
	}

	public void setText(String mText) {
		if(mText != null) {
			mTextView.setText(mText);
		}
	}

	/**
	 * Sets the state from code without notifying the listener. Until setDrawableTop has been
	 * called both drawables are null, so only the flag changes and the check box is left as it
	 * was.
	 */
	public void setCheckStatus(boolean isChecked) {
		this.isChecked = isChecked;
		if(isChecked) {
			if(drawable_top_Down != null) {
				mCheckBox.setChecked(true);
			}
		} else {
			if(drawable_top_Normal != null) {
				mCheckBox.setChecked(false);
			}
		}
	}
	
	/**
	 * Handles the click path: it updates the check box the same way as setCheckStatus, then
	 * reports the new state through onChecked or unChecked.
	 */
	private void onClickCheck(boolean isChecked) {
		this.isChecked = isChecked;
		if (isChecked) {
			if(drawable_top_Down != null) {
				mCheckBox.setChecked(true);
			}
			if (mCheckListioner != null) {
				mCheckListioner.onChecked(this);
			}
		} else {
			if(drawable_top_Normal != null) {
				mCheckBox.setChecked(false);
			}
			if (mCheckListioner != null) {
				mCheckListioner.unChecked(this);
			}
		}
	}
	
	public interface CheckListioner {
		void onChecked(ColorStyleItem tabItem);

		void unChecked(ColorStyleItem tabItem);
	}
	
	@Override
	protected View initView() {
		// Inflated with no parent, so the caller must add getRoot() to a container itself.
		View view = LayoutInflater.from(mContext)
				.inflate(R.layout._260bj_color_style_bar_item, null);
		root = view;
		
		img = (ImageView) view.findViewById(R.id.img);
		mSurfaceView = (BitmapSurfaceView) view.findViewById(R.id.surface_view);
		mCheckBox = (CheckBox) view.findViewById(R.id.cb);
		mTextView = (TextView) view.findViewById(R.id.text);
		
		root.setOnClickListener(new ComClickListener() {
			@Override
			protected void onSingleClick(View v) {
				// Toggle the checked state on each click
				if (ColorStyleItem.this.isChecked) {
					ColorStyleItem.this.isChecked = false;
				} else {
					ColorStyleItem.this.isChecked = true;
				}

				onClickCheck(ColorStyleItem.this.isChecked);
			}

			// Left empty, so only onSingleClick changes the checked state.
			@Override
			protected void onFastClick(View v) {

			}
		});
		
		return view;
	}
	
	@Override
	protected void updateTheme() {

	}

}
