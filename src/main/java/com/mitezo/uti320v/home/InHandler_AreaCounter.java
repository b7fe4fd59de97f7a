/*
 * Recomputes temperature statistics for every data object in the camera panel's data panel against
 * a given Bmp_ExtInf. It then refreshes the max, min and average of each comparison that
 * references those objects. The two passes sit in separate try blocks, so a failure in the first
 * does not stop the second.
 */
package com.mitezo.uti320v.home;

import android.content.Context;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.widget.DragView;
import com.mitezo.uti320v.bean.Bmp_ExtInf;

import java.util.ArrayList;
import java.util.List;

public class InHandler_AreaCounter {

	CameraPanel cameraPanel;

	DragView mDragView;

	Context mContext;

	/**
	 * Replaced on every doCount call.
	 */
	Bmp_ExtInf mBmp_ExtInf;

	
	public InHandler_AreaCounter(CameraPanel cameraPanel) {
		this.cameraPanel = cameraPanel;
		mContext=cameraPanel.getContext();
		mDragView = cameraPanel.drag_view;
	}
	

	public void doCount(final Bmp_ExtInf mBmp_ExtInf) {

		this.mBmp_ExtInf = mBmp_ExtInf;
		try {
			DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
			DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;

			// Iterates over a copy of the panel's list, so changes to the panel's list during
			// counting do not disturb the loop.
			List<DataObj> dataObjList = new ArrayList<>(mDataPanel.getDataList());
			for (DataObj mDataObj : dataObjList) {
				/* Count temperature */
				AreaCounter mAreaCounter = new AreaCounter(mContext, mBmp_ExtInf,
						mDataObj);
				// Each AreaCounter is run and then destroyed before the next object is handled.
				mAreaCounter.run();
				mAreaCounter.onDestroy();
			}

		} catch (Exception e) {
			// A failure stops counting for the remaining objects.
			e.printStackTrace();
		}

		/* Compare with dataObj for compare */
		try {
			DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
			DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;
			if(mDataPanel_Compare != null){
				 List<DataObj> dataObjList = new ArrayList<>(mDataPanel.getDataList());
				List<CompareBean> compareBeanList = new ArrayList<>(mDataPanel_Compare.getDataList());
				for (DataObj mDataObj : dataObjList) {
					for (CompareBean mCompareBean : compareBeanList) {
						// Matches when the joined id string contains the object's uuId as a
						// substring, and a comparison holding both objects is refreshed once for
						// each.
						if (mCompareBean.getObjIdsStr() != null
								&& mCompareBean.getObjIdsStr().contains(
										mDataObj.uuId)) {
							// only chosen two data to compare.
							DataObj objRef = mDataPanel.findDataByUId(mCompareBean.objIds
									.get(0));
							DataObj objRel = mDataPanel.findDataByUId(mCompareBean.objIds
									.get(1));
							CompareBean tmp = DataPanel_Compare.genCompareBean(
									objRef, objRel);
							// A null result leaves the bean's previous values in place.
							if (tmp != null) {
								mCompareBean.maxTemp = tmp.maxTemp;
								mCompareBean.minTemp = tmp.minTemp;
								mCompareBean.averageTemp = tmp.averageTemp;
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
