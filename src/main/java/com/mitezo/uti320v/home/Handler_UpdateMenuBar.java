/*
 * Replays the mark toggles, colour plane, image mode, colour-scale mode and fuse value stored in a
 * Bmp_ExtInf into the menu panel by calling its outward listener, as though the user had chosen
 * each one. The calls are posted to the panel's root view, so they run on its UI thread, and the
 * menu's checked state is cleared afterwards.
 */
package com.mitezo.uti320v.home;

import android.content.Context;

import com.mitezo.uti320v.bean.Bmp_ExtInf;
import com.mitezo.uti320v.bean.MenuID;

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
			// Posting defers the calls to the UI thread, so the listener runs later than this
			// method returns.
			menuPanel.getRoot().post(new Runnable() {
				@Override
				public void run() {

					try {
						// Each of the four mark types is set from its stored flag.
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
						// The fuse value is sent as a percentage; the cast truncates, so 0.357
						// becomes 35.
						menuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null,
								(int) (extInf.mImageModeState.fuseValue * 100), true);
						// Runs after every listener call, so the menu is left unchecked whatever
						// those calls selected.
						menuPanel.unCheckAll();
					} catch (Exception e) {
						// An exception here skips the remaining calls, including unCheckAll.
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
