/*
 * Provides a freehand drawing canvas and a pen colour bar for the edit panel, creating each view
 * only once and reusing it afterwards. initTuyaDrawView builds both views: the canvas is seeded
 * with the saved drawing paths from the panel's image info, and any drawing change marks the panel
 * modified. It then places the canvas in the content layout and the bar in the menu's sub toolbar,
 * and turns touch on or off. showTuyaDrawView only attaches or detaches the canvas and never
 * creates it, so initTuyaDrawView must run first.
 */
package com.mitezo.uti165bj.record.edit;

import android.view.View;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.TouchDrawView;
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.config.Config_DeviceType;
import com.mitezo.uti165bj.record.FileEditPanel;
import com.mitezo.uti165bj.widget.ColorPenBar;

public class Handler_Tuya {
	public TouchDrawView mTouchDrawView;
	public ColorPenBar mColorPenBar;
	private FileEditPanel mOuter;
	public Handler_Tuya(FileEditPanel outer){
		mOuter = outer;
	}
	
	public void initTuyaDrawView(boolean show) {
		if (mTouchDrawView == null) {
			// Created lazily, so repeated calls keep the same canvas and its strokes.
			mTouchDrawView = new TouchDrawView(mOuter.getContext(), null);// 涂鸦画板
			if (mOuter.mBmp_ExtInf != null) {
				// Restores strokes that were saved with the image, so an earlier drawing reappears
				// when editing resumes.
				mTouchDrawView.setSavePath(mOuter.mBmp_ExtInf.drawPathList);
			}
			mTouchDrawView.mOnDrawListioner = new TouchDrawView.OnDrawListioner() {
				@Override
				public void onModifyed(boolean modified) {
					// Any drawing change flags the panel as modified, which lets save and exit
					// logic notice unsaved strokes.
					mOuter.setModified();
				}
			};
		}
		// 涂鸦画笔条
		if (mColorPenBar == null) {
			mColorPenBar = new ColorPenBar(mOuter.getContext());
			mColorPenBar.setClickListener_Redo(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This click listener undoes the last stroke, and the null check guards
					// against the canvas not having been built yet.
					if (mTouchDrawView != null)
						mTouchDrawView.undo();
				}
			}, null);

			mColorPenBar.setmColorSelectListioner(new ColorPenBar.ColorSelectListioner() {
				@Override
				public void onColorSelected(int index) {
					if (mTouchDrawView != null)
						mTouchDrawView.setPenColor(index);
				}
			});
		}

		// 添加到涂鸦画板的界面中
		int width = DeviceUtil.getDeviceWidth(mOuter.getActivity());
		// The height follows the configured ratio to the device width; for example, a width of
		// 1080 with a ratio of 0.75 gives 810.
		int hight = (int) (width * Config_DeviceType.getHeightToWidthRate());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, hight);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		RelativeLayout.LayoutParams params_bar = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DeviceUtil.dip2px(mOuter.getContext(), 50));
		params_bar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params_bar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params_bar.bottomMargin = DeviceUtil.dip2px(mOuter.getContext(), 15);

		RelativeLayout root = (RelativeLayout) (mOuter.getRoot()
				.findViewById(R.id.content));
		// Removing the view before adding it avoids an Android error about a view that already has
		// a parent.
		if (!LayoutUtil.checkVissiable(mTouchDrawView)) {
			LayoutUtil.removeView(mTouchDrawView);
			root.addView(mTouchDrawView, params);
		}
		//把画笔选择条从画板移除
		LayoutUtil.removeView(mColorPenBar.getRoot());

		if (show) {
			if (root != null) {
				
				//把画笔选择条从加入到画板所在的底部菜单栏
				if(mOuter.mMenuPanel!=null){
					mOuter.mMenuPanel.getLay_toolBar_sub().addView(mColorPenBar.getRoot(), params_bar);
					// Touch is enabled only when the menu panel exists; otherwise the touch state
					// is left as it was.
					mTouchDrawView.setTouchAble(true);
				}
			}
		} else {
			mTouchDrawView.setTouchAble(false);
		}
	}
	
	public void showTuyaDrawView(boolean show) {
		int width = DeviceUtil.getDeviceWidth(mOuter.getActivity());
		// Unlike initTuyaDrawView, this uses a fixed 3:4 ratio, so a width of 1080 gives a height
		// of 810.
		int hight = width * 3 / 4;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, hight);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		if(show){
			RelativeLayout root = (RelativeLayout) (mOuter.getRoot()
					.findViewById(R.id.content));
			if (!LayoutUtil.checkVissiable(mTouchDrawView)) {
				LayoutUtil.removeView(mTouchDrawView);
				root.addView(mTouchDrawView, params);
			}
		}else{
			// Hiding detaches the canvas from its parent but keeps the instance and its strokes.
			LayoutUtil.removeView(mTouchDrawView);
		}
	}
}
