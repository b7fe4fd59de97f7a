/*
 * Builds two table panels on the camera panel's drag_view layer and keeps them current: measured
 * objects go at the bottom left, comparison entries at the top right. The constructor creates and
 * attaches both panels once. updateDataPanel later copies the current stored and display
 * temperature units from cameraPanel.mBmp_ExtInf into each panel. It then asks drag_view to redraw
 * the temperature of every object listed in the main panel.
 */
package com.mitezo.uti165bj.home;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.DragView;
import com.mitezo.uti165bj.bean.Bmp_ExtInf;

import java.util.ArrayList;

public class InHandler_DataPanel {
	CameraPanel cameraPanel;
	Context mContext;
	/**
	 * Taken from cameraPanel at construction; when it is null the panels are still created but
	 * never attached.
	 */
	RelativeLayout drag_view;
	DataPanel mDataPanel;
	DataPanel_Compare mDataPanel_Compare;
	
	public InHandler_DataPanel(CameraPanel cameraPanel){
		this.cameraPanel=cameraPanel;
		mContext=cameraPanel.getContext();
		drag_view=cameraPanel.drag_view;
		
		// Both panels are built here, so after construction they are non-null unless creation
		// threw, since the catch blocks only print the error.
		initDataPanel(true);//初始化主数据表
		initDataPanel_Compare(true);
	}
	//数据面板
	private void initDataPanel(boolean visible){
		try {
			ArrayList<DataObj> obj_list=new ArrayList<DataObj>();
			// Each panel is created only once; later calls reuse it and only redo its placement,
			// so the empty list is installed only the first time.
			if(mDataPanel==null){
				mDataPanel=new DataPanel(mContext);
				mDataPanel.setDataList(obj_list);//必须设置。
			}
			
			// Removing the root from its current parent first lets a repeated call re-add it
			// without the view already having a parent.
			LayoutUtil.removeView(mDataPanel.getRoot());
			if(visible){
				// Width is fixed at 120 dp converted to pixels and height follows the content; the
				// margins below are raw pixels, not dp.
				LayoutParams lp=new LayoutParams(DeviceUtil.dip2px(mContext,120),LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp.leftMargin=5;
				lp.bottomMargin=5;
				
				if(drag_view!=null) drag_view.addView(mDataPanel.getRoot(), lp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void initDataPanel_Compare(boolean visible){
		try {
			ArrayList<CompareBean> obj_list=new ArrayList<CompareBean>();
			if(mDataPanel_Compare==null){
				mDataPanel_Compare=new DataPanel_Compare(mContext);
				mDataPanel_Compare.setDataList(obj_list);//必须设置。
			}
			
			LayoutUtil.removeView(mDataPanel_Compare.getRoot());
			if(visible){
				LayoutParams lp=new LayoutParams(DeviceUtil.dip2px(mContext,120),LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// The right margin is the larger of 100 px and 50 dp in pixels: at density 3, 50
				// dp is about 150 px and wins, while at density 1.5 it is about 75 px, so 100 is
				// used.
				lp.rightMargin=Math.max(100, DeviceUtil.dip2px(mContext, 50));
				lp.topMargin=5;
				if(drag_view!=null) drag_view.addView(mDataPanel_Compare.getRoot(), lp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**更新温度数据库UI*/
	public void updateDataPanel(){
		// This local shadows the field and is typed DragView, which provides updateTemp.
		DragView drag_view=cameraPanel.drag_view;
		Bmp_ExtInf mBmp_ExtInf=cameraPanel.mBmp_ExtInf;
		if(mDataPanel!=null){//1.更新温度单位
			mDataPanel.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
			mDataPanel.notifyDataSetChanged();
		}
		if(mDataPanel_Compare!=null){//1.更新温度单位
			mDataPanel_Compare.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
			mDataPanel_Compare.notifyDataSetChanged();
		}
		//2.更新数据库控件UI
		for(DataObj obj_data: mDataPanel.getDataList()){
			DataObj obj_update=null;
			// A type-6 entry whose parent is type 2 is refreshed through its parent object, so the
			// parent's temperatures are redrawn instead of the child's.
			if(obj_data.type==6 && obj_data.parentObj.type==2){
				obj_update=obj_data.parentObj;//直线的特殊处理。
			}else{
				obj_update=obj_data;
			}
			
			
			if(drag_view!=null&&obj_update!=null) drag_view.updateTemp(obj_update);
		}
	}

}
