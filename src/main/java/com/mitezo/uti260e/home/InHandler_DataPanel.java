/*
 * Builds the region data panel and the compare panel once and places them over the camera's drag
 * view, the first at bottom left and the second at top right, both 120 dp wide. updateDataPanel
 * later passes the current hot unit settings to both and asks them to redraw.
 */
package com.mitezo.uti260e.home;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.uti260e.bean.Bmp_ExtInf;

import java.util.ArrayList;

public
class InHandler_DataPanel {
	CameraPanel cameraPanel;
	Context mContext;
	RelativeLayout drag_view;

	DataPanel mDataPanel;
	DataPanel_Compare mDataPanel_Compare;

	public InHandler_DataPanel(CameraPanel cameraPanel) {
		this.cameraPanel = cameraPanel;
		mContext = this.cameraPanel.getContext();
		drag_view = this.cameraPanel.drag_view;

		boolean displayDataPanel = true;
		initDataPanel(displayDataPanel);
		boolean displayDataCompPanel = true;
		initDataPanel_Compare(displayDataCompPanel);
	}

	private void initDataPanel(boolean display) {
		try {
			ArrayList<DataObj> dataList = new ArrayList<>();
			// The panel is created only once, but it is removed from any parent before being added
			// again, since Android throws when a view that already has a parent is added.
			if (mDataPanel == null) {
				mDataPanel = new DataPanel(mContext);
				mDataPanel.setDataList(dataList);
			}
			LayoutUtil.removeView(mDataPanel.getRoot());
			if (display) {
				int width_dataPanel = DeviceUtil.dip2px(mContext, 120);
				// -2 is RelativeLayout's WRAP_CONTENT, so the panel grows with its rows.
				int height_dataPanel = -2;
				RelativeLayout.LayoutParams layoutParams_dataPanel = new RelativeLayout.LayoutParams(width_dataPanel, height_dataPanel);
				layoutParams_dataPanel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams_dataPanel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams_dataPanel.leftMargin = 5;
				layoutParams_dataPanel.bottomMargin = 5;
				if (drag_view != null) {
					drag_view.addView(mDataPanel.getRoot(), layoutParams_dataPanel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initDataPanel_Compare(boolean display) {
		try {
			ArrayList<CompareBean> compareList = new ArrayList<>();
			if (mDataPanel_Compare == null) {
				mDataPanel_Compare = new DataPanel_Compare(mContext);
				mDataPanel_Compare.setDataList(compareList);
			}
			LayoutUtil.removeView(mDataPanel_Compare.getRoot());
			if (display) {
				int width_dataPanel = DeviceUtil.dip2px(mContext, 120);
				int height_dataPanel = -2;
				RelativeLayout.LayoutParams layoutParams_dataPanel = new RelativeLayout.LayoutParams(width_dataPanel, height_dataPanel);
				layoutParams_dataPanel.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParams_dataPanel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// The right margin is the larger of 100 px and 50 dp, which keeps the panel clear
				// of the right edge on low-density screens too.
				layoutParams_dataPanel.rightMargin = Math.max(100, DeviceUtil.dip2px(mContext, 50));
				layoutParams_dataPanel.topMargin = 5;
				if (drag_view != null) {
					drag_view.addView(mDataPanel_Compare.getRoot(), layoutParams_dataPanel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateDataPanel() {
		// Reads the camera panel's current info; it must be non-null here, since its hot unit
		// beans are read without a check.
		Bmp_ExtInf mBmp_ExtInf = cameraPanel.mBmp_ExtInf;
		if (mDataPanel != null) {
			mDataPanel.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
			mDataPanel.notifyDataSetChanged();
		}
		if (mDataPanel_Compare != null) {
			mDataPanel_Compare.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
			mDataPanel_Compare.notifyDataSetChanged();
		}
	}
}
