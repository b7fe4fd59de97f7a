/*
 * Manages the draggable measurement objects on the camera view and keeps them in step with the
 * data and compare panels owned by InHandler_DataPanel. addDragView enforces total and per-type
 * limits before letting the DragView create an object, then records the returned object in the
 * data panel. bindClick installs delete and focus callbacks on the DragView. Deletion removes the
 * object and its compare entries, and focus drives a two-step selection that turns a pair of
 * objects into a compare entry while onCompare_ing is set.
 */
package com.mitezo.uti260t.home;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.widget.DragView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.language.LangHelp;
import com.mitezo.uti260t.record.edit.EditUtil;
import com.mitezo.uti260t.record.edit.Handler_AreaCounter;

/**
 * @Description: 画面上可拖动测温对象的处理
 */
public class InHandler_DragView {

    CameraPanel cameraPanel;
    Context mContext;

    public InHandler_DragView(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        this.mContext = cameraPanel.getContext();
        // bindClick dereferences mDragView, so the camera panel's drag_view must already exist
        // when this constructor runs.
        this.mDragView = cameraPanel.drag_view;
        bindClick();
    }

    /**
     * 拖动indicator层
     */
    public MoveLayout.MovedListener movedListener = new MoveLayout.MovedListener() {
        @Override
        public void onLayout(DataObj dataObj, int id, int left, int right, int top, int bottom) {
            // Builds a new object from the moved one, using the id passed to the listener and the
            // new bounds, while the temperatures carry over from the last reading. childList and
            // parentObj are the same references, not copies.
            DataObj dataObj_Change = new DataObj();
            dataObj_Change.type = dataObj.type;
            dataObj_Change.name = dataObj.name;
            dataObj_Change.id = id;
            dataObj_Change.uuId = dataObj.uuId;
            dataObj_Change.left = left;
            dataObj_Change.right = right;
            dataObj_Change.top = top;
            dataObj_Change.bottom = bottom;
            dataObj_Change.minTemp = dataObj.minTemp;
            dataObj_Change.maxTemp = dataObj.maxTemp;
            dataObj_Change.averageTemp = dataObj.averageTemp;
            dataObj_Change.childList = dataObj.childList;
            // parentObj is assigned only when present, so a root object keeps whatever a new
            // DataObj starts with.
            if (dataObj.parentObj != null) {
                dataObj_Change.parentObj = dataObj.parentObj;
            }
            Message mess = new Message();
            mess.what = Handler_AreaCounter.ACTION_count;
            mess.obj = dataObj_Change;
        }
    };
    Bmp_ExtInf mBmp_ExtInf;
    DragView mDragView;

    public void addDragView(View view, DataObj data) {
        // Both panels are read through cameraPanel.mInHandler_DataPanel on each call, so that
        // handler must already be set on the camera panel.
        DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
        DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;
        // If the DragView or the data panel is missing, the request is dropped without any
        // message.
        if(mDragView != null && mDataPanel != null) {
            // The total check runs first. With countObj() at 6, any new object is refused with the
            // general message even if its own type still has room.
            if(mDataPanel.countObj() > 5){
                String errorInfo = LangHelp.getValueByKey(mContext,2,LangKey_Com.objLimitTips_All);
                EditUtil.showErrorDialog(mContext,mDragView,errorInfo);
                return;
            }
            // Per-type caps by type code: type 1 up to 5, type 2 only one, and types 3 and 4 up to
            // 3 each. For example, a sixth type-1 object is refused once count_point is 5.
            if (data.type == 1
                    && mDataPanel.count_point >= 5) {
                String errorInfo = LangHelp.getValueByKey(mContext,2,LangKey_Com.objLimitTips_Point);
                EditUtil.showErrorDialog(mContext,mDragView,errorInfo);
                return;
            }
            if (data.type == 2
                    && mDataPanel.count_line >= 1) {
                String errorInfo = LangHelp.getValueByKey(mContext,2,LangKey_Com.objLimitTips_Line);
                EditUtil.showErrorDialog(mContext,mDragView,errorInfo);
                return;
            }
            if (data.type == 3
                    && mDataPanel.count_rect >= 3) {
                String errorInfo = LangHelp.getValueByKey(mContext,2,LangKey_Com.objLimitTips_areas);
                EditUtil.showErrorDialog(mContext,mDragView,errorInfo);
                return;
            }
            if (data.type == 4
                    && mDataPanel.count_ovl >= 3) {
                String errorInfo = LangHelp.getValueByKey(mContext,2,LangKey_Com.objLimitTips_ovl);
                EditUtil.showErrorDialog(mContext,mDragView,errorInfo);
                return;
            }
            // The object returned by the DragView, not the argument, goes into the data panel;
            // movedListener is attached so later drags report through onLayout.
            DataObj dataObj = mDragView.addDragView(view, data, movedListener);
            mDataPanel.addData(dataObj);
            Log.d("addDragView", ">>>>>>>>>>>>>>addDragView>>>>>>>>>>>>");
        }
    }

    /**
     * onDeleteMoveLayout 删除
     * mFocusChangeListener 聚焦
     */
    private void bindClick() {
        mDragView.mDeleteMoveLayout = new MoveLayout.DeleteMoveLayout() {
            @Override
            public void onDeleteMoveLayout(int deleteId) {
                // The object is looked up by its view id, and its compare entries are then removed
                // by matching its uuId rather than that id.
                DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
                DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;
                if (mDataPanel != null) {
                    DataObj obj = mDataPanel.findDataById(deleteId);
                    mDataPanel.deleteData(obj);
                    // If the id matches no object, compare entries are left untouched.
                    if(mDataPanel_Compare != null && obj != null){
                        mDataPanel_Compare.deleteCompareBean_ById(obj.uuId);
                    }
                }
            }
        };

        /**
         * 是否为compare模式
         */
        mDragView.mFocusChangeListener = new MoveLayout.FocusChangeListener() {
            @Override
            public void onFocusChange(int id, boolean isFocus) {
                DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
                DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;
                if (mDataPanel != null) {
                    // The first focus stores its object as the pending selection. The next focus
                    // pairs with it only if that object is still in the panel and compare mode is
                    // on. If the stored object was deleted, or compare mode is off, the newly
                    // focused one replaces it and the listener is not called.
                    DataObj DataObj_b = mDataPanel.findDataById(id);
                    if(mDataObj_Compare != null
                            && mDataPanel.checkExit(mDataObj_Compare) && onCompare_ing) {
                        if(onCompare_ing) {
                            // genCompareBean may return null; even then the selection is reset,
                            // focus is cleared and the listener is told below.
                            CompareBean mCompareBean = EditUtil.genCompareBean(mDataObj_Compare,DataObj_b);
                            if (mCompareBean != null) {
                                //判断是否已有比较组(若有则删除)
                                boolean isRemove = mDataPanel_Compare.checkExit(mCompareBean);
                                if (isRemove) {
                                    mDataPanel_Compare.deleteCompareBean(mCompareBean);
                                } else {
                                    // At most six compare entries are kept. With six present, a
                                    // new pair is refused and the pending selection and compare
                                    // mode are reset. The method then returns without clearing
                                    // focus or notifying the listener.
                                    if(mDataPanel_Compare.getCount() >= 6){
                                        mDataObj_Compare = null;
                                        onCompare_ing = false;
                                        String errorInfo = LangHelp.getValueByKey(mContext,2,LangKey_Com.objLimitTips_All);
                                        EditUtil.showErrorDialog(mContext,mDragView,errorInfo);
                                        return;
                                    }
                                    mDataPanel_Compare.addData(mCompareBean);
                                }
                            }
                            // Every pairing attempt ends compare mode, whether an entry was added,
                            // removed or none was built, so onCompare_ing must be set again for
                            // the next pair.
                            mDataObj_Compare = null;
                            onCompare_ing = false;
                            //清楚所有聚焦状态
                            mDragView.cleanFocusStatus();
                            if(cameraPanel != null
                                    && cameraPanel.mMyListener != null) {
                                // The camera panel's listener hears focus changes only from this
                                // pairing path, not when a first object is merely stored.
                                cameraPanel.mMyListener.onObjectFocusChange(id, isFocus);
                            }
                        }
                    }else {
                        // DataObj_b is null when no object has this id, and storing it then clears
                        // any pending selection.
                        mDataObj_Compare = DataObj_b;
                    }
                }
            }
        };
    }

    /**
     * 选中的对象
     */
    public DataObj mDataObj_Compare;

    /**
     * 是否为multi点选模式
     */
    public boolean onCompare_ing;
}
