/*
 * Gatekeeps and wires the draggable measurement objects on the camera layer. addDragView checks
 * per-type limits against the data list before asking the drag view to create an object, then
 * stores the result in the list. bindClick installs two drag-view callbacks: a delete removes the
 * object from the data list and from its comparisons, and focus changes drive a two-step
 * comparison. Both panels are fetched through cameraPanel.mInHandler_DataPanel on every call, so
 * that handler must exist before objects are added or touched.
 */
package com.mitezo.uti260bj.home;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.widget.DragView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.language.LangHelp;
import com.mitezo.uti260bj.record.edit.EditUtil;
import com.mitezo.uti260bj.record.edit.Handler_AreaCounter;

public class InHandler_DragView {
	CameraPanel cameraPanel;
	Context mContext;
	DragView mDragView;
	Bmp_ExtInf mBmp_ExtInf;
	
	public DataObj mDataObj_Compare;//更新对比数据用 单点 选中
	/**
	 * Public flag that outside code sets; the focus callback clears it after each comparison
	 * attempt.
	 */
	public boolean onCompare_ing;//对比操作进行中
	public InHandler_DragView(CameraPanel cameraPanel) {
		this.cameraPanel = cameraPanel;
		this.mContext = cameraPanel.getContext();
		this.mDragView = cameraPanel.drag_view;
		// bindClick writes into mDragView directly, so cameraPanel.drag_view must be non-null when
		// this handler is built.
		bindClick();
	}
	
	public void addDragView(View obj,DataObj dataObj){
		DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
		DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;
		if(mDragView == null){
			return;
		}
		if(mDataPanel == null){
			return;
		}
		// This total check runs first. With 4 points and 1 line listed, a fifth point passes both
		// checks; at six or more objects, every type is refused whatever its own count.
		if(mDataPanel.countObj() > 5){
			String msg = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_All);
			EditUtil.showErrorDialog(mContext,mDragView, msg);
			return;
		}
		// The per-type caps are checked against the panel's counters: type 1 up to 5, type 2 up to
		// 1, and types 3 and 4 up to 3 each. Other types face only the total check.
		if(dataObj.type == 1 && mDataPanel.count_point >= 5){
			String msg = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_Point);
			EditUtil.showErrorDialog(mContext,mDragView, msg);
			return;
		}
		if(dataObj.type == 2 && mDataPanel.count_line >= 1){
			String msg = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_Line);
			EditUtil.showErrorDialog(mContext,mDragView, msg);
			return;
		}
		if(dataObj.type == 3 && mDataPanel.count_rect >= 3){
			String msg = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_areas);
			EditUtil.showErrorDialog(mContext,mDragView, msg);
			return;
		}
		if(dataObj.type == 4 && mDataPanel.count_ovl >= 3){
			String msg = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_ovl);
			EditUtil.showErrorDialog(mContext,mDragView, msg);
			return;
		}
		
		// Each object is created with the shared movedListener, and the list stores whatever the
		// drag view's addDragView returns for it.
		mDataPanel.addData(mDragView.addDragView(obj, dataObj,movedListener));
		Log.d("addDragView", ">>>>>>>>>>>>>>addDragView>>>>>>>>>>>>");
	}
	
	
	
	//////////////////////////////////////////////////////////////
	public MoveLayout.MovedListener movedListener = new MoveLayout.MovedListener() {
		
		@Override
		public void onLayout(DataObj obj,int id,int left,int right,int top,int bottom) {
			// The snapshot carries the new bounds and layout id plus the source's type, name, uuId
			// and temperatures. childList and parentObj are the same references as on the source,
			// not copies.
			DataObj baseInfo = new DataObj();
			baseInfo.type = obj.type;
			baseInfo.name = obj.name;
			baseInfo.id = id;
			baseInfo.uuId = obj.uuId;
			baseInfo.left = left;
			baseInfo.right = right;
			baseInfo.top = top;
			baseInfo.bottom = bottom;
			baseInfo.minTemp = obj.minTemp;
			baseInfo.maxTemp = obj.maxTemp;
			baseInfo.averageTemp = obj.averageTemp;
			baseInfo.childList = obj.childList;
			if(obj.parentObj!=null){
				baseInfo.parentObj = obj.parentObj;
			}
			Message msg = new Message();
			msg.what = Handler_AreaCounter.ACTION_count;
			msg.obj = baseInfo;
		}
	};
	
		private void bindClick(){
			mDragView.mDeleteMoveLayout = new MoveLayout.DeleteMoveLayout() {
				
				@Override
				public void onDeleteMoveLayout(int id) {
					DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
					DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;
					if(mDataPanel != null){
						/*删除对应dataObj*/
						DataObj obj = mDataPanel.findDataById(id);
						mDataPanel.deleteData(obj);
						if(mDataPanel_Compare != null && obj != null){
							mDataPanel_Compare.deleteCompareBean_ById(obj.uuId);
						}
					}					
				}
			};
			
			
			mDragView.mFocusChangeListener = new MoveLayout.FocusChangeListener() {
				
				@Override
				public void onFocusChange(int id, boolean hasFocus) {
					DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
					DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;
					if(mDataPanel != null){
						DataObj obj = mDataPanel.findDataById(id);
						// The first focus, a stored pick that is no longer in the list, or any
						// focus outside a comparison only records the object as the comparison
						// source.
						if(mDataObj_Compare == null || !mDataPanel.checkExit(mDataObj_Compare) || !onCompare_ing){
							mDataObj_Compare = obj;
						}else{
							if(onCompare_ing){
								//generate new Compard Data
								CompareBean compareBean = EditUtil.genCompareBean(mDataObj_Compare, obj);
								if(compareBean != null){
									if(!mDataPanel_Compare.checkExit(compareBean)){
										//限制对比个数
										if(mDataPanel_Compare.getCount() >= 6){
											mDataObj_Compare = null;
											onCompare_ing = false;
											String msg = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_All);
											EditUtil.showErrorDialog(mContext,mDragView, msg);
											return;
										}
										mDataPanel_Compare.addData(compareBean);
									}else{
										mDataPanel_Compare.deleteCompareBean(compareBean);
									}
								}
								// This is reached after every completed attempt, including a null
								// bean, so the next focus starts a fresh pick. The camera listener
								// hears only about these completions, not about a plain first
								// pick.
								mDataObj_Compare = null;
								onCompare_ing = false;
								mDragView.cleanFocusStatus();
								//数据对象控件获取焦点 回调
								if(cameraPanel != null && cameraPanel.mMyListener != null){
									cameraPanel.mMyListener.onObjectFocusChange(id, hasFocus);
								}
							}
						}						
					}
				}
			};
		}
	
}
