/*
 * Replays the state saved in a Bmp_ExtInf through the menu panel's listener so the rest of the UI
 * matches it. UpdateMenuBar posts the work to the panel root view's queue. It passes on the four
 * mark flags, the colour palette, the image mode, the scale mode and the fuse value, then unchecks
 * all menu items.
 */
package com.mitezo.uti320e.home;

import android.content.Context;

import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.bean.MenuID;

public class Handler_UpdateMenuBar {
	String TAG = "Handler_ColorMap";
	MenuPanel menuPanel;
	Bmp_ExtInf extInf;
	Context mContext;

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
						menuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Cent,
								extInf.mTempMarkBean.markAble_Cent);
						menuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Max,
								extInf.mTempMarkBean.markAble_Max);
						menuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Min,
								extInf.mTempMarkBean.markAble_Min);
						menuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Data,
								extInf.mTempMarkBean.markAble_Data);
						menuPanel.mMenuPanelListener_4OutCall.onClick_colorStyle(extInf.index_colorPlane, null);

						menuPanel.mMenuPanelListener_4OutCall.onClick_imgMode(extInf.mImageModeState.imageSelect);
						menuPanel.mMenuPanelListener_4OutCall.onClick_colorScaleMode(extInf.mColorScaleState.scaleSelect);
						// The fuse value is scaled to a percentage and truncated to an int, so 0.5
						// gives 50.
						menuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, (int) (extInf.mImageModeState.fuseValue * 100),
								true);
						// Runs after every listener call, so the menu ends with nothing checked.
						menuPanel.unCheckAll();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
