/*
 * Connects the camera panel's DragView to the tables held by InHandler_DataPanel. addDragView
 * checks total and per-type limits before putting a new shape on screen and recording it in the
 * data panel. bindClick installs two listeners. The delete listener drops a removed shape and its
 * comparison from the tables. The focus listener pairs two focused shapes into a comparison entry.
 * The constructor calls bindClick at once, so cameraPanel.drag_view must already be set, and
 * cameraPanel.mInHandler_DataPanel must exist before any of these run.
 */
package com.mitezo.uti165bj.home;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.widget.DragView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.language.LangHelp;
import com.mitezo.uti165bj.record.edit.EditUtil;
import com.mitezo.uti165bj.record.edit.Handler_AreaCounter;

public class InHandler_DragView {
	CameraPanel cameraPanel;
	Context mContext;
	DragView mDragView;
	Bmp_ExtInf mBmp_ExtInf;
	
	/**
	 * Runs after a shape is moved or resized and builds a new object with the new bounds, pos as
	 * its id, and the old name, uuId and temperatures carried over.
	 */
	public MoveLayout.MovedListener movedListener=new MoveLayout.MovedListener(){
		@Override
		public void onLayout(DataObj pre_obj,int pos, int left, int right,
				int top, int bottom) {
			//after move or resize
			
			DataObj obj=new DataObj();
			obj.type=pre_obj.type;
			obj.name=pre_obj.name;
			obj.id=pos;
			obj.uuId=pre_obj.uuId;
			obj.left = left;
			obj.right = right;
			obj.top = top;
			obj.bottom =bottom;
			//把原对象的数据都先传递过来
			obj.minTemp=pre_obj.minTemp;
			obj.maxTemp=pre_obj.maxTemp;
			obj.averageTemp=pre_obj.averageTemp;
			// childList and parentObj are assigned by reference, so the new object shares them
			// with pre_obj.
			obj.childList=pre_obj.childList;
			if(pre_obj.parentObj!=null) obj.parentObj=pre_obj.parentObj;
			
			// 消息只被构建，并未发送
			Message msg=new Message();
			msg.what=Handler_AreaCounter.ACTION_count;
			msg.obj=obj;
		}
	};
	
	public InHandler_DragView(CameraPanel cameraPanel){
		this.cameraPanel=cameraPanel;
		mContext=cameraPanel.getContext();
		// bindClick writes into mDragView at once, so a null drag_view here makes construction
		// throw a NullPointerException.
		mDragView=cameraPanel.drag_view;
		
		bindClick();
	}
	/**添加拖动的 控件到屏幕***/
	public void addDragView(
			View view,//
			DataObj obj
			){
		DataPanel dataPanel=cameraPanel.mInHandler_DataPanel.mDataPanel;
		DataPanel_Compare dataPanel_Compare=cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;
		if(mDragView==null|| dataPanel==null) return;
		//1.防呆，防错
		//1.1总数量防呆
		if(dataPanel.countObj()>5){
			String errorTips=LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_All);
			EditUtil.showErrorDialog(mContext, mDragView, errorTips);
			return;
		}
		//1.2单个元素防呆
		if(obj.type==1&&dataPanel.count_point>=5){//最多5个点
			String errorTips=LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_Point);
			EditUtil.showErrorDialog(mContext, mDragView, errorTips);
			return;
		}
		if(obj.type==2&&dataPanel.count_line>=1){//最多1条线
			String errorTips=LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_Line);
			EditUtil.showErrorDialog(mContext, mDragView, errorTips);
			return;
		}
		if(obj.type==3&&dataPanel.count_rect>=3){//最多3个矩形
			String errorTips=LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_areas);
			EditUtil.showErrorDialog(mContext, mDragView, errorTips);
			return;
		}
		if(obj.type==4&&dataPanel.count_ovl>=3){//最多3个椭圆
			String errorTips=LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_ovl);
			EditUtil.showErrorDialog(mContext, mDragView, errorTips);
			return;
		}
		//2.添加
		dataPanel.addData(mDragView.addDragView(view, obj, movedListener));
		Log.d("addDragView", ">>>>>>>>>>>>>>addDragView>>>>>>>>>>>>");
	}
	
	// <<<<<<<<<<<<<<数据库控制  比较 区域 >>>>>>>>>>>>>>>> 
	public DataObj mDataObj_Compare;
	/**
	 * Nothing in this class sets it true; while it is false, each focus change only replaces
	 * mDataObj_Compare.
	 */
	public boolean onCompare_ing;
	private void bindClick(){
		// 1.测量区域 删除监听
		// 删除选区//在dragview里面的 adddragview里面处理逻辑//千万不要在这个地方直接删除，因为每个view都有个dragview的引用。dragview但凡一个执行删除动作，其他的都没了。
		mDragView.mDeleteMoveLayout = new MoveLayout.DeleteMoveLayout() {	
			@Override
			public void onDeleteMoveLayout(int block_id) {
				//对于list的删除 
				DataPanel dataPanel=cameraPanel.mInHandler_DataPanel.mDataPanel;
				DataPanel_Compare dataPanel_Compare=cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;
				if(dataPanel==null) return;
				// The object is looked up before deletion so its uuId can still be used to drop
				// comparison entries; when no object matches block_id, that step is skipped.
				DataObj obj_delete=dataPanel.findDataById(block_id);
				dataPanel.deleteData(obj_delete);//删除Obj[一个]在obj[一个]中一起删除了dataobj，对比的时候，不能弄成Obj[0-n],因为如果有个子data删除，就没有了
				if(dataPanel_Compare!=null&&obj_delete!=null) dataPanel_Compare.deleteCompareBean_ById(obj_delete.uuId);//只能删除第一个匹配到的，其他的也许有共同点。
			}
		};
		// 2.测量区域 获取焦点监听
		// 获取点击
		mDragView.mFocusChangeListener = new MoveLayout.FocusChangeListener() {

			@Override
			public void onFocusChange(int block_id, boolean isFocus) {
				DataPanel dataPanel=cameraPanel.mInHandler_DataPanel.mDataPanel;
				DataPanel_Compare dataPanel_Compare=cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;
				if(dataPanel==null) return;

				// Comparing takes two picks. A focus with no valid first object, or while
				// onCompare_ing is false, stores it as mDataObj_Compare. A later focus while
				// onCompare_ing is true pairs it with that object.
				DataObj obj = dataPanel.findDataById(block_id);
				// The first pick must still be in the data list; if it was deleted meanwhile,
				// control falls to the else branch and the newly focused object becomes the first
				// pick.
				if(mDataObj_Compare!=null&&dataPanel.checkExit(mDataObj_Compare)&&onCompare_ing){//如果对比的第一个元素，存在对象列表中，就继续。
					if(onCompare_ing){//如果正在对比函数的设置
						//对比完成，增加到对比表格中。
						CompareBean compareBean= EditUtil.genCompareBean(mDataObj_Compare, obj);
						if(compareBean!=null){
							//先检查对比是否已经存在表格中。
							if(dataPanel_Compare.checkExit(compareBean)){//如果已经有 同ID对比则删除。
								dataPanel_Compare.deleteCompareBean(compareBean);
							}else{
								//如果列表已满，提醒用户不要加入
								if(dataPanel_Compare.getCount()>=6) {
									//如果已经在点击了 插上了旗子。然后又点击其他的元素。就出现了这里的错误。
									mDataObj_Compare=null;
									onCompare_ing=false;
									String errorTips=LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_All);
									EditUtil.showErrorDialog(mContext, mDragView, errorTips);
									
									return;
								}
								dataPanel_Compare.addData(compareBean);
							}
						}
						//设置标记完成后，再回过来。
						mDataObj_Compare=null;
						onCompare_ing=false;
						// Focus is cleared and the outer listener is notified only on this path,
						// after a pair has been handled.
						mDragView.cleanFocusStatus();
						
						//是否需要去回调 刷新旗子
						if(cameraPanel!=null&&cameraPanel.mMyListener!=null){
							cameraPanel.mMyListener.onObjectFocusChange(block_id, isFocus);
						}
					}
				}else{
					//对比的第一个元素不存在，指定第一个
					mDataObj_Compare=obj;
				}
			}
		};

	}

}
