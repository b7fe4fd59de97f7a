/*
 * Builds the two floating result panels and places them on the camera panel's drag view: the
 * ordinary data panel in the bottom-left corner and the comparison panel in the top-right corner.
 * The constructor creates and attaches both panels. updateDataPanel later gives each panel the raw
 * and display hot-unit beans from the camera panel's current Bmp_ExtInf and refreshes it.
 */
package com.mitezo.uti320e.home;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.uti320e.bean.Bmp_ExtInf;

import java.util.ArrayList;

public class InHandler_DataPanel {
	RelativeLayout drag_view;
	// 普通
	DataPanel mDataPanel;
	// 对比
	DataPanel_Compare mDataPanel_Compare;
	Context mContext;
	CameraPanel cameraPanel;

	public InHandler_DataPanel(CameraPanel cameraPanel) {
		this.cameraPanel = cameraPanel;
		mContext = cameraPanel.getContext();
		drag_view = cameraPanel.drag_view;
		initDataPanel(true);
		initDataPanel_Compare(true);
	}

	private void initDataPanel(boolean show_2_renderLayer) {
		try {
			ArrayList<DataObj> dataList = new ArrayList<>();
			// The panel is created once with an empty list. Later calls reuse it, and the new list
			// is discarded.
			if (mDataPanel == null) {
				mDataPanel = new DataPanel(mContext);
				mDataPanel.setDataList(dataList);
			}
			// Detaching the view first lets it be added again, because Android throws when a view
			// that already has a parent is added.
			LayoutUtil.removeView(mDataPanel.getRoot());
			if (show_2_renderLayer) {
				// The panel is 120dp wide and wraps its content in height. It sits 5 px from the
				// bottom and left edges.
				RelativeLayout.LayoutParams area_Params_left_tip2 = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(
						mContext, 120), RelativeLayout.LayoutParams.WRAP_CONTENT);
				area_Params_left_tip2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				area_Params_left_tip2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				area_Params_left_tip2.leftMargin = 5;
				area_Params_left_tip2.bottomMargin = 5;
				// Without a drag view, the panel exists but is never shown.
				if (drag_view != null) {
					drag_view.addView(mDataPanel.getRoot(), area_Params_left_tip2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initDataPanel_Compare(boolean show_2_renderLayer) {
		try {
			ArrayList<CompareBean> dataList = new ArrayList<>();
			if (mDataPanel_Compare == null) {
				// 对比
				mDataPanel_Compare = new DataPanel_Compare(mContext);
				mDataPanel_Compare.setDataList(dataList);
			}
			LayoutUtil.removeView(mDataPanel_Compare.getRoot());
			if (show_2_renderLayer) {
				RelativeLayout.LayoutParams area_Params_right_tip2 = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(
						mContext, 120), RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The panel is anchored top-right with a 5 px top margin. When 50dp converts to
				// less than 100 px, the right margin stays at 100.
				area_Params_right_tip2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				area_Params_right_tip2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// The right margin, at least 100 px, keeps the compare panel clear of the 50dp colour bar.
				area_Params_right_tip2.rightMargin = Math.max(100, DeviceUtil.dip2px(mContext, 50));
				area_Params_right_tip2.topMargin = 5;
				if (drag_view != null) {
					drag_view.addView(mDataPanel_Compare.getRoot(), area_Params_right_tip2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateDataPanel() {
		// Reads the camera panel's current Bmp_ExtInf on each call, so that field must be set
		// before this runs.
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
