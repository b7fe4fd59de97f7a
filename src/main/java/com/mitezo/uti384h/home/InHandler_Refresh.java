/*
 * Refreshes the live readouts from the camera panel's current bitmap info. The key-point readings
 * update on the calling thread. The data panel and hot bar update later, in a runnable posted to
 * the panel's root view. Any exception is printed and swallowed.
 */
package com.mitezo.uti384h.home;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.widget.SlideView;

public class InHandler_Refresh {
	Context mContext;
	CameraPanel cameraPanel;
	RelativeLayout lay_mark;

	public InHandler_Refresh(CameraPanel cameraPanel) {
		this.cameraPanel = cameraPanel;
		mContext = cameraPanel.getContext();
		lay_mark = cameraPanel.lay_mark;
	}

	public void doRefresh() {
		try {
			// Read once, so the immediate key-view update and the later posted runnable use the
			// same object even if the panel's field is replaced in between.
			final Bmp_ExtInf mBmp_ExtInf = cameraPanel.mBmp_ExtInf;
			// 中心/最高/最低点读数刷新
			cameraPanel.mInHandler_KeyView.updateKeyView(mBmp_ExtInf);

			cameraPanel.getRoot().post(new Runnable() {
				@Override
				public void run() {
					cameraPanel.mInHandler_DataPanel.updateDataPanel();
					// While SlideView reports a touch, this refresh's hot bar update is skipped
					// outright and not retried.
					if (!SlideView.checkOnTouching()) {
						cameraPanel.mInHandler_HotBar.updateHotBar(
								mBmp_ExtInf);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
