/*
 * Adds draggable measurement objects to the camera panel's drag view and keeps the object list and
 * the comparison list in step with it. addDragView checks the object limit before registering a
 * new object with both the drag view and the data panel. The delete and focus callbacks wired by
 * bindClick remove objects together with their comparisons, and build comparison pairs across two
 * focus events. The pending first object and the onCompare_ing flag are the state shared between
 * those focus events, and both are cleared after each pairing attempt.
 */
package com.mitezo.uti384h.home;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.widget.DragView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.language.LangHelp;
import com.mitezo.uti384h.record.edit.EditUtil;
import com.mitezo.uti384h.record.edit.Handler_AreaCounter;

/**
 * 内部类 拖拽view
 */
public class InHandler_DragView {

    /**
     * The data panels are read from this panel on every call rather than cached here.
     */
    CameraPanel cameraPanel;
    Bmp_ExtInf mBmp_ExtInf;
    Context mContext;
    DragView mDragView;
    /**
     * First object of a pending comparison pair, or null when none is waiting.
     */
    public DataObj mDataObj_Compare;
    /**
     * Set outside this class; while true, the next focus change completes a pair instead of
     * storing a new first object.
     */
    public boolean onCompare_ing;
    public InHandler_DragView(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        mContext = cameraPanel.getContext();
        mDragView = cameraPanel.drag_view;

        // bindClick dereferences mDragView, so the panel's drag_view must already exist when this
        // is constructed.
        bindClick();
    }

    public void addDragView(View view, DataObj objData) {
        DataPanel dataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
        DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;
        if (mDragView == null || dataPanel == null)
            return;
       // Refuses the add when six or more objects are present, so at most six exist: with 5 the
       // add goes ahead to 6, and with 6 the dialog is shown instead.
       if(dataPanel.countObj()>5){
           //超过限定值
            String value = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_All);
            EditUtil.showErrorDialog(mContext,mDragView,value);
            return;
        }

        // The drag view creates the layout and returns its DataObj, and that same object is what
        // the data panel stores.
        DataObj moveLayout = mDragView.addDragView(view, objData, movedListener);
        dataPanel.addData(moveLayout);
        Log.d("addDragView",">>>>>>>>>>>>>>addDragView>>>>>>>>>>>>");
    }

    /**
     * Called as an object is moved or resized; builds a new DataObj holding the new id and bounds
     * plus the copied name, type, uuId and temperature fields.
     */
    public MoveLayout.MovedListener movedListener = new MoveLayout.MovedListener() {
        @Override
        public void onLayout(DataObj dataObj, int id, int left, int right, int top, int bottom) {
            DataObj objData = new DataObj();
            objData.type = dataObj.type;
            objData.name = dataObj.name;
            objData.id = id;
            objData.uuId = dataObj.uuId;
            objData.left = left;
            objData.right = right;
            objData.top = top;
            objData.bottom = bottom;
            objData.minTemp = dataObj.minTemp;
            objData.maxTemp = dataObj.maxTemp;
            objData.averageTemp = dataObj.averageTemp;

            // The child list and parent are assigned by reference, so the new object shares them
            // with the original.
            objData.childList = dataObj.childList;
            if (dataObj.parentObj != null)
                objData.parentObj = dataObj.parentObj;

            Message msg = new Message();
            msg.what = Handler_AreaCounter.ACTION_count;
            msg.obj = objData;
        }
    };

    private void bindClick() {
        //去除移动布局
        mDragView.mDeleteMoveLayout = new MoveLayout.DeleteMoveLayout() {
            @Override
            public void onDeleteMoveLayout(int id) {
                DataPanel dataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
                DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;

                if (dataPanel != null) {
                    // Comparisons are keyed by uuId rather than by view id, so they are removed
                    // only when an object with this id was found.
                    DataObj find = dataPanel.findDataById(id);
                    dataPanel.deleteData(find);
                    if (mDataPanel_Compare != null && find != null) {
                        mDataPanel_Compare.deleteCompareBean_ById(find.uuId);
                    }
                }
            }
        };
        //对象焦点改变
        mDragView.mFocusChangeListener = new MoveLayout.FocusChangeListener() {
            @Override
            public void onFocusChange(int id, boolean b) {
                // Pairing takes two steps. A focus while the stored object is null or no longer in
                // the panel just stores the focused object. Once onCompare_ing is set, the next
                // focus pairs it with the stored one, adding the comparison or removing it if that
                // pair already exists. While onCompare_ing is false the focused object is stored.
                DataPanel dataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
                DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;
                if (dataPanel != null) {
                    DataObj dataObj = dataPanel.findDataById(id);
                    //是否是比较模式内
                    if (mDataObj_Compare != null && dataPanel.checkExit(mDataObj_Compare) && onCompare_ing) {
                        if (onCompare_ing == true) {
                            //开始比较，生成比较参数，新建或删除比较
                            CompareBean compareBean = EditUtil.genCompareBean(mDataObj_Compare, dataObj);
                            if (compareBean != null) {
                                // A pair not yet stored is added unless six comparisons already
                                // exist, in which case the pending state is reset before the
                                // dialog so the next focus starts fresh; focusing a stored pair
                                // again removes it.
                                if (mDataPanel_Compare.checkExit(compareBean) == false) {
                                    //不存在
                                    if (mDataPanel_Compare.getCount() >= 6) {
                                        //超过限定值
                                        mDataObj_Compare = null;
                                        onCompare_ing = false;

                                        String value = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_All);
                                    EditUtil.showErrorDialog(mContext,mDragView,value);
                                        return;
                                    } else {

                                        mDataPanel_Compare.addData(compareBean);
                                    }
                                } else {

                                    mDataPanel_Compare.deleteCompareBean(compareBean);
                                }
                            }

                            // Reached whether the pair was added, removed or could not be built
                            // (genCompareBean returned null), so each attempt ends compare mode.
                            mDataObj_Compare = null;
                            onCompare_ing = false;
                            mDragView.cleanFocusStatus();

                            // The outer listener hears only of focus changes that complete a
                            // pairing.
                            if (cameraPanel != null && cameraPanel.mMyListener != null)
                                cameraPanel.mMyListener.onObjectFocusChange(id, b);
                        }
                    } else {
                        //非比较模式
                        mDataObj_Compare = dataObj;
                    }


                }
            }
        };

    }
}
