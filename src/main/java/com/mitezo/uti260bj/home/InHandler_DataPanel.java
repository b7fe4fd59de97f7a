/*
 * Builds two 120dp-wide list panels on the camera's drag layer: a data list pinned bottom-left and
 * a comparison list pinned top-right. Both panels are created in the constructor, which reads
 * cameraPanel.drag_view, so that field must already be set. updateDataPanel pushes the unit pair
 * from cameraPanel.mBmp_ExtInf into both lists and refreshes them. It then hands each listed
 * object back to the drag view so the on-screen temperature readouts follow.
 */
package com.mitezo.uti260bj.home;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.DragView;
import com.mitezo.uti260bj.bean.Bmp_ExtInf;

import java.util.ArrayList;

public class InHandler_DataPanel {
	CameraPanel cameraPanel;
	Context mContext;
	RelativeLayout drag_view;
	
	//data
	DataPanel mDataPanel;
	DataPanel_Compare mDataPanel_Compare;//支持对比
	public InHandler_DataPanel(CameraPanel cameraPanel) {
		this.cameraPanel = cameraPanel;
		this.mContext = cameraPanel.getContext();
		this.drag_view = cameraPanel.drag_view;
		initDataPanel(true);//数据列表，对比数据列表
		initDataPanel_Compare(true);
		
	}
	
	/**
	 * 数据列表
	 * @param show
	 */
	private void initDataPanel(boolean show){
	
		try {
			// The empty list is used only when the panel is created on this call; on any later
			// call it is discarded and the existing contents stay.
			ArrayList<DataObj> data = new ArrayList<DataObj>();
			if(mDataPanel == null){
				mDataPanel = new DataPanel(mContext);
				mDataPanel.setDataList(data);
			}
			// The root is passed to LayoutUtil.removeView before any add, so with show false the
			// panel ends up off the layer, and with show true it is re-added with fresh params.
			LayoutUtil.removeView(mDataPanel.getRoot());
			if(show){
				RelativeLayout.LayoutParams lp 
				= new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120), RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp.leftMargin = 5;
				lp.bottomMargin = 5;
				if(drag_view != null){
					drag_view.addView(mDataPanel.getRoot(), lp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * 对比数据列表
	 * @param show
	 */
	private void initDataPanel_Compare(boolean show){
		
		try {
			ArrayList<CompareBean> data = new ArrayList<CompareBean>();
			if(mDataPanel_Compare == null){
				mDataPanel_Compare = new DataPanel_Compare(mContext);
				mDataPanel_Compare.setDataList(data);
			}
			LayoutUtil.removeView(mDataPanel_Compare.getRoot());
			if(show){
				RelativeLayout.LayoutParams lp
				= new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120), RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// The top margin here is raw pixels, while the 120 width goes through dip2px.
				lp.rightMargin = Math.max(100, DeviceUtil.dip2px(mContext, 50));//避开色标尺
				lp.topMargin = 5;
				if(drag_view != null){
					drag_view.addView(mDataPanel_Compare.getRoot(), lp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新数据对象
	 */
	public void updateDataPanel(){
		//android dragView控件需要更新自身温度，拖拽框才能正常显示温度
		DragView dragView = cameraPanel.drag_view;
		Bmp_ExtInf mBmp_ExtInf = cameraPanel.mBmp_ExtInf;
		if(mDataPanel != null){
			mDataPanel.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean,mBmp_ExtInf.mHotUnitBean_Display);
			mDataPanel.notifyDataSetChanged();
		}
		
		if(mDataPanel_Compare != null){
			mDataPanel_Compare.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean,mBmp_ExtInf.mHotUnitBean_Display);
			mDataPanel_Compare.notifyDataSetChanged();
		}
		
		//update main drag view
		for(DataObj dataObj:mDataPanel.getDataList()){
			DataObj point = dataObj;
			// An object of type 6 whose parent has type 2 is replaced by that parent, so the drag
			// view updates the parent rather than the child.
			if(point.type == 6 && point.parentObj.type == 2){
				point = point.parentObj;//获取对比区域对象
			}
			if(dragView != null && point != null){
				dragView.updateTemp(point);
			}
		}
	}
}
