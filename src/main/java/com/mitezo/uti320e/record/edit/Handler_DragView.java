/*
 * Enforces per-type limits when a draggable measurement object is added to the edit panel, and
 * wires the drag view's layout, delete and focus callbacks back into the outer FileEditPanel. Each
 * added object and each later layout change sends a debounced count request to
 * Handler_AreaCounter. Deletion removes the object from the data panel and any comparison built on
 * its uuId. Focus events drive a two-pick comparison: the first pick stores a candidate, and the
 * second pick toggles a CompareBean for the pair.
 */
package com.mitezo.uti320e.record.edit;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti320e.language.LangHelp;
import com.mitezo.uti320e.record.FileEditPanel;

public class Handler_DragView {
	
	/**
	 * Holds all shared state: the panels, the drag view, the compare candidate and the
	 * onCompare_ing flag.
	 */
	private FileEditPanel mOuter;
	
	public Handler_DragView(FileEditPanel outer) {
		this.mOuter = outer;
		// bindClick dereferences mOuter.mDragView without a null check, so the outer panel must
		// create its drag view before this constructor runs.
		bindClick();
	}
	
	public void addDragView(View localDragView,DataObj dataObj){
		if (mOuter.mDragView != null && mOuter.mDataPanel != null) {
			// The total limit is checked first: with 6 objects present the add is refused whatever
			// its type, and with 5 present the per-type check decides.
			if(mOuter.mDataPanel.countObj()>5){
				String msg = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_All);
				EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), msg);
				return;
			}
			// Type codes 1 to 4 are capped at 5, 1, 3 and 3 objects. Any other type skips these
			// checks.
			if(dataObj.type == 1 && mOuter.mDataPanel.count_point>=5){
				String msg = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_Point);
				EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), msg);
				
				return;
			}
			if(dataObj.type == 2 && mOuter.mDataPanel.count_line>=1){
				String msg = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_Line);
				EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), msg);
				return;
			}
			if(dataObj.type == 3 && mOuter.mDataPanel.count_rect>=3){
				String msg = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_areas);
				EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), msg);
				return;
			}
			
			if(dataObj.type == 4 && mOuter.mDataPanel.count_ovl>=3){
				String msg = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_ovl);
				EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), msg);
				return;
			}
				
			DataObj data = mOuter.mDragView.addDragView(localDragView,dataObj,movedListener);
			mOuter.mDataPanel.addData(data);
			Log.d("addDragView", ">>>>>>>>>>>>>>addDragView>>>>>>>>>>>>");
			//收到该消息后，重新计算区域最值等
			
			Message msg = new Message();
			msg.what = Handler_AreaCounter.ACTION_count;
			msg.obj = dataObj;
			// Dropping the pending request before the 10 ms delayed send means a burst of changes
			// produces only one count, carrying the latest object.
			mOuter.handler_AreaCounter.removeMessages(Handler_AreaCounter.ACTION_count);
			mOuter.handler_AreaCounter.sendMessageDelayed(msg, 10);
			
			
		}
	}

					 
//layout变动的监听
	public MoveLayout.MovedListener movedListener = new  MoveLayout.MovedListener() {
			@Override
			public void onLayout(DataObj dataObj,int id,int l, int r, int t, int b) {
				// A fresh object carries the new bounds in the message. childList and parentObj
				// are copied by reference, not duplicated.
				DataObj data = new DataObj();
				data.type = dataObj.type; 
				data.name = dataObj.name;
				data.id = id;
				data.uuId = dataObj.uuId;
				data.left = l;
				data.right = r;
				data.top = t;
				data.bottom = b;
				data.minTemp = dataObj.minTemp;
				data.maxTemp = dataObj.maxTemp;
				data.averageTemp = dataObj.averageTemp;
				data.childList = dataObj.childList;
				if(dataObj.parentObj != null){
					data.parentObj = dataObj.parentObj;
				}
				
				Message msg = new Message();
				msg.what = Handler_AreaCounter.ACTION_count;
				msg.obj = data;
				mOuter.handler_AreaCounter.removeMessages(Handler_AreaCounter.ACTION_count);
				mOuter.handler_AreaCounter.sendMessageDelayed(msg, 10);
				
				long now = System.currentTimeMillis();
				// Layout passes within 2000 ms of initTime do not mark the file as modified.
				if((now-mOuter.initTime) >2000){
					mOuter.setModified();
				}
			}
		};


//绑定点击关闭事件，获取焦点事件
	private void bindClick() {
		mOuter.mDragView.mDeleteMoveLayout = new MoveLayout.DeleteMoveLayout() {
			@Override
			public void onDeleteMoveLayout(int id) {
				if (mOuter.mDataPanel != null) {
					// findDataById can return null here, and that null still reaches deleteData.
					// Only the compare cleanup is guarded.
					DataObj delObj = mOuter.mDataPanel.findDataById(id);
					mOuter.mDataPanel.deleteData(delObj);
					
					if(mOuter.mDataPanel_Compare != null && delObj != null)
						mOuter.mDataPanel_Compare.deleteCompareBean_ById(delObj.uuId);
				}
			}
		};
		
		mOuter.mDragView.mFocusChangeListener = new MoveLayout.FocusChangeListener() {
			@Override
			public void onFocusChange(int id,boolean hasFocus) {
				if (mOuter.mDataPanel != null) {
					DataObj dataObj = mOuter.mDataPanel.findDataById(id);
					// A null candidate, or one no longer present in the data panel, is replaced by
					// the newly focused object instead of being compared.
					if(mOuter.mDataObj_Compare == null || !mOuter.mDataPanel.checkExit(mOuter.mDataObj_Compare)){
						mOuter.mDataObj_Compare = dataObj;
					} else {
						if(mOuter.onCompare_ing){
							CompareBean cb = EditUtil.genCompareBean(mOuter.mDataObj_Compare,dataObj);
							if(cb != null){
								// The same pair picked again removes its bean. A new pair is added
								// only while fewer than 6 beans exist; at 6 the compare state is
								// reset and an error is shown.
								if(!mOuter.mDataPanel_Compare.checkExit(cb)){
									
									if(mOuter.mDataPanel_Compare.getCount()>=6){
										mOuter.mDataObj_Compare = null;
										mOuter.onCompare_ing = false;
										
										String msg = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_All);
										EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), msg);
										return;
									}
									
									mOuter.mDataPanel_Compare.addData(cb);
								} else {
									mOuter.mDataPanel_Compare.deleteCompareBean(cb);
								}
							}
							// After any second pick the candidate, the flag, the focus and the
							// contrast tab are all cleared, even when no bean could be built.
							mOuter.mDataObj_Compare = null;
							mOuter.onCompare_ing = false;
							mOuter.mDragView.cleanFocusStatus();
							
							if(mOuter != null && mOuter.mMenuPanel != null)
								mOuter.mMenuPanel.setChecked_contrastTab(false);
						}
					}
				}
			}
		};
		
	};

	
					
					
}
