/*
 * Recalculates the temperature statistics of every region in the data panel against new image
 * data, then refreshes the compare entries that reference them. The two stages have separate try
 * blocks, so a failure in the first still lets the compare refresh run.
 */
package com.mitezo.uti260e.home;

import android.content.Context;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.widget.DragView;
import com.mitezo.uti260e.bean.Bmp_ExtInf;

import java.util.ArrayList;
import java.util.List;

public
class InHandler_AreaCounter {
	CameraPanel cameraPanel;
	Context mContext;
	DragView mDragView;

	Bmp_ExtInf mBmp_ExtInf;

	public InHandler_AreaCounter(CameraPanel cameraPanel) {
		this.cameraPanel = cameraPanel;
		mContext = this.cameraPanel.getContext();
		mDragView = this.cameraPanel.drag_view;
	}


	public void doCount(Bmp_ExtInf mBmp_ExtInf) {
		try {
			this.mBmp_ExtInf = mBmp_ExtInf;
			try {
				DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
				DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;
				// The list is copied so AreaCounter can change the panel's data without disturbing
				// this loop; each counter is destroyed right after it runs.
				for (DataObj dataObj : new ArrayList<>(mDataPanel.getDataList())) {
					AreaCounter mAreaCounter = new AreaCounter(mContext, mBmp_ExtInf, dataObj);
					mAreaCounter.run();
					mAreaCounter.onDestroy();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
				DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;
				if (mDataPanel_Compare != null) {
					List<DataObj> dataSourceList = new ArrayList<>(mDataPanel.getDataList());
					List<CompareBean> compareList = new ArrayList<>(mDataPanel_Compare.getDataList());
					for (DataObj dataObj : dataSourceList) {
						for (CompareBean mCompareBean : compareList) {
							// Matching is a substring test on the joined id string; a compare
							// entry that names two listed regions is recalculated once for each of
							// them.
							if ((mCompareBean.getObjIdsStr() != null) && mCompareBean.getObjIdsStr().contains(dataObj.uuId)) {
								// The first two ids are the compared pair; an entry with fewer ids
								// throws and ends this stage through the catch.
								DataObj parserObj1 = mDataPanel.findDataByUId(mCompareBean.objIds.get(0));
								DataObj parserObj2 = mDataPanel.findDataByUId(mCompareBean.objIds.get(1));
								CompareBean mCompareBean_Update = DataPanel_Compare.genCompareBean(parserObj1, parserObj2);
								// When no comparison can be built, the entry keeps its old max,
								// min and average.
								if (mCompareBean_Update != null) {
									mCompareBean.maxTemp = mCompareBean_Update.maxTemp;
									mCompareBean.minTemp = mCompareBean_Update.minTemp;
									mCompareBean.averageTemp = mCompareBean_Update.averageTemp;
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
