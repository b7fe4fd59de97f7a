/*
 * Recalculates measurement results from a Bmp_ExtInf. doCount runs an AreaCounter over each
 * ordinary measurement object in the data panel. It then refreshes the max, min and average of
 * each comparison whose id string mentions one of those objects. The two stages sit in separate
 * try blocks, so a failure in the first still lets the comparisons update.
 */
package com.mitezo.uti320e.home;

import android.content.Context;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.widget.DragView;
import com.mitezo.uti320e.bean.Bmp_ExtInf;

import java.util.ArrayList;
import java.util.List;

public class InHandler_AreaCounter {
	Bmp_ExtInf mBmp_ExtInf;
	Context mContext;
	CameraPanel cameraPanel;
	DragView mDragView;

	public InHandler_AreaCounter(CameraPanel cameraPanel) {
		this.cameraPanel = cameraPanel;
		mContext = cameraPanel.getContext();
		mDragView = cameraPanel.drag_view;
	}

	public void doCount(Bmp_ExtInf mBmp_ExtInf) {
		try {
			this.mBmp_ExtInf = mBmp_ExtInf;
			DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
			DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;

			// 1、普通测试对象
			for (DataObj dataObj : new ArrayList<>(mDataPanel.getDataList())) {
				AreaCounter areaCounter = new AreaCounter(mContext, mBmp_ExtInf, dataObj);
				areaCounter.run();
				areaCounter.onDestroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// 2、计算对比对象
			DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
			DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;
			if (mDataPanel_Compare != null) {
				List<DataObj> list_DataObj = new ArrayList<>(mDataPanel.getDataList());
				List<CompareBean> list_CompareBean = new ArrayList<>(mDataPanel_Compare.getDataList());
				for (DataObj dataObj : list_DataObj) {
					for (CompareBean compareBean : list_CompareBean) {
						// The match is a substring test on the joined id string. A comparison that
						// names two listed objects is recomputed once for each of them.
						if (compareBean.getObjIdsStr() != null && compareBean.getObjIdsStr().contains(dataObj.uuId)) {
							// The first two ids are used as left and right. The figures are
							// replaced only when genCompareBean returns a bean.
							DataObj left = mDataPanel.findDataByUId(compareBean.objIds.get(0));
							DataObj right = mDataPanel.findDataByUId(compareBean.objIds.get(1));
							CompareBean compareBean2 = DataPanel_Compare.genCompareBean(left, right);
							if (compareBean2 != null) {
								compareBean.maxTemp = compareBean2.maxTemp;
								compareBean.minTemp = compareBean2.minTemp;
								compareBean.averageTemp = compareBean2.averageTemp;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
