/*
 * Replays the menu state stored in a Bmp_ExtInf through the menu panel's outward listener, so the
 * menu matches settings such as those of a loaded record. All calls are posted to the panel's root
 * view, so they run on the UI thread even when UpdateMenuBar is called from elsewhere.
 */
package com.mitezo.uti260e.home;

import android.content.Context;

import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.bean.MenuID;

public
class Handler_UpdateMenuBar {
	String TAG = "Handler_ColorMap";

	Context mContext;
	MenuPanel menuPanel;
	Bmp_ExtInf extInf;


	public Handler_UpdateMenuBar(MenuPanel menuPanel, Bmp_ExtInf extInf) {
		this.menuPanel = menuPanel;
		this.extInf = extInf;

		mContext = menuPanel.getContext();
	}

	public void UpdateMenuBar() {
		try {
			menuPanel.getRoot().post(new Runnable() {
				@Override
				public void run() {
					try {
						// The four temperature marks are set first, then the color palette, image
						// mode and color scale mode.
						menuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Cent, extInf.mTempMarkBean.markAble_Cent);
						menuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Max, extInf.mTempMarkBean.markAble_Max);
						menuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Min, extInf.mTempMarkBean.markAble_Min);
						menuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Data, extInf.mTempMarkBean.markAble_Data);


						menuPanel.mMenuPanelListener_4OutCall.onClick_colorStyle(extInf.index_colorPlane, null);
						int imageMode = extInf.mImageModeState.imageSelect;
						menuPanel.mMenuPanelListener_4OutCall.onClick_imgMode(imageMode);
						int color_scaleMode = extInf.mColorScaleState.scaleSelect;
						menuPanel.mMenuPanelListener_4OutCall.onClick_colorScaleMode(color_scaleMode);

						float mValue = extInf.mImageModeState.fuseValue;
						// The fuse value is passed as a percentage with truncation, for example
						// 0.357 becomes 35.
						menuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, (int) (mValue * 100), true);
						// Clears the checked state left by the replayed clicks.
						menuPanel.unCheckAll();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e){
			e.printStackTrace();
		}
	}
}
