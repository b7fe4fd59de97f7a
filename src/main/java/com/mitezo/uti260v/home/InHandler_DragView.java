/*
 * Connects the drag view's object events to the data panel and the compare panel owned by
 * cameraPanel.mInHandler_DataPanel, which are looked up at each call. addDragView enforces count
 * limits, then places a measurement object on the drag view and records it in the data panel.
 * bindClick, run from the constructor, installs two handlers on the drag view. The delete handler
 * removes an object and its comparisons. The focus handler builds comparisons, holding the first
 * focused object in mDataObj_Compare and pairing it with the next one when onCompare_ing is true.
 * The drag view must be set on the CameraPanel before construction, because bindClick writes
 * fields on it.
 */
package com.mitezo.uti260v.home;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.widget.DragView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti260v.bean.Bmp_ExtInf;
import com.mitezo.uti260v.language.LangHelp;
import com.mitezo.uti260v.record.edit.EditUtil;
import com.mitezo.uti260v.record.edit.Handler_AreaCounter;

public class InHandler_DragView {
    Context mContext;
    DragView mDragView;
    CameraPanel cameraPanel;
    /**
     * When true, the next focus event completes a comparison instead of replacing the pending
     * object. This class only ever clears it, after a pair is handled or the compare limit is hit.
     */
    public boolean onCompare_ing;
    /**
     * First object of a pending comparison, set by the focus handler and cleared once a pair is
     * formed or rejected.
     */
    public DataObj mDataObj_Compare;

    Bmp_ExtInf mBmp_ExtInf;

    public InHandler_DragView(CameraPanel  cameraPanel){
        this.cameraPanel = cameraPanel;
        mContext =   cameraPanel.getContext();
        mDragView = cameraPanel.drag_view;
        bindClick();
    }

    /**
     * Checks run in order and the first failing one shows a localized error dialog and returns.
     * For example, a fourth area (type 3) with three already present is refused even though the
     * overall count may still be under its limit.
     */
    public void addDragView(View bindView, DataObj dataObj) {
        DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
        DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;

        if(null == mDragView || null == mDataPanel){
            return ;
        }

        // The overall check uses a strict greater-than. Six or more existing objects block any
        // add, while five still lets one more through.
        if(mDataPanel.countObj() > 5){
            String text = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_All);
            EditUtil.showErrorDialog(mContext, mDragView,text);
            return;
        }

        //point
        if(dataObj.type == 1 && mDataPanel.count_point >= 5){
            String text = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_Point);
            EditUtil.showErrorDialog(mContext, mDragView,text);
            return;
        }

        //line
        if(dataObj.type == 2 && mDataPanel.count_line >= 1){
            String text = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_Line);
            EditUtil.showErrorDialog(mContext, mDragView,text);
            return;
        }

        //area
        if(dataObj.type == 3 && mDataPanel.count_rect >= 3){
            String text = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_areas);
            EditUtil.showErrorDialog(mContext, mDragView,text);
            return;
        }

        //ovl
        if(dataObj.type == 4 && mDataPanel.count_ovl >= 3){
            String text = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_ovl);
            EditUtil.showErrorDialog(mContext, mDragView,text);
            return;
        }
        // Stores the object the drag view returns rather than the argument. It also registers
        // movedListener so later layout changes of this object call back into this class.
        DataObj dataObjNew = mDragView.addDragView(bindView, dataObj, movedListener);
        mDataPanel.addData(dataObjNew);

        Log.d("addDragView", ">>>>>>>>>>>>>>addDragView>>>>>>>>>>>>");
    }

    /**
     * Builds a fresh DataObj from the moved object's identity and last temperatures, taking the id
     * and bounds from the layout callback. childList and parentObj are shared references, not
     * copies.
     */
    public MoveLayout.MovedListener movedListener = new MoveLayout.MovedListener(){
        @Override
        public void onLayout(DataObj dataObj, int id, int left, int right, int top, int bottom) {
            DataObj mObj = new DataObj();
            mObj.type = dataObj.type;
            mObj.name = dataObj.name;
            mObj.id = id;
            mObj.uuId = dataObj.uuId;
            mObj.left = left;
            mObj.right = right;
            mObj.top = top;
            mObj.bottom = bottom;
            mObj.minTemp = dataObj.minTemp;
            mObj.maxTemp = dataObj.maxTemp;
            mObj.averageTemp = dataObj.averageTemp;
            mObj.childList = dataObj.childList;
            if (dataObj.parentObj != null) {
                mObj.parentObj = dataObj.parentObj;
            }
            // Wraps the snapshot as a Handler_AreaCounter count request.
            Message message = new Message();
            message.what = Handler_AreaCounter.ACTION_count;
            message.obj = mObj;
        }
    };

    /**
     * Installs the delete and focus callbacks on the drag view. Both look up the panels at event
     * time, so panels recreated later are still reached.
     */
    private void bindClick(){
        mDragView.mDeleteMoveLayout = new MoveLayout.DeleteMoveLayout() {
            @Override
            public void onDeleteMoveLayout(int id) {
                DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
                DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;
                if (mDataPanel != null) {
                    // Comparisons are keyed by uuId rather than the view id, so the object is
                    // looked up first to obtain its uuId.
                    DataObj dataObj = mDataPanel.findDataById(id);
                    mDataPanel.deleteData(dataObj);

                    // delete data complare from DataPanel_Compare
                    if (mDataPanel_Compare != null && dataObj != null) {
                        mDataPanel_Compare.deleteCompareBean_ById(dataObj.uuId);
                    }
                }
            }
        };

        // Example with onCompare_ing true. Focusing A sets it pending. Focusing B then forms the
        // pair (A,B): it is added if new, or removed if already present. The pending object and
        // flag are then cleared, focus status is reset and the camera panel listener is notified.
        // With onCompare_ing false, each focus just replaces the pending object.
        mDragView.mFocusChangeListener = new MoveLayout.FocusChangeListener() {
            @Override
            public void onFocusChange(int id, boolean hasFocus) {
                DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
                DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;
                if (mDataPanel != null ) {
                    DataObj dataObj = mDataPanel.findDataById(id);

                    //for Compare
                    if(null != mDataObj_Compare && mDataPanel.checkExit(mDataObj_Compare)){
                        if (onCompare_ing == true) {
                            CompareBean compareBean = EditUtil.genCompareBean(mDataObj_Compare, dataObj);
                            if(null != compareBean){
                                if(false == mDataPanel_Compare.checkExit(compareBean)){
                                    // The compare panel holds at most six pairs. On overflow the
                                    // pending state is dropped and the method returns before focus
                                    // is reset or the listener is told.
                                    if(mDataPanel_Compare.getCount() >= 6){
                                        mDataObj_Compare = null;
                                        onCompare_ing = false;
                                        String text = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_All);
                                        EditUtil.showErrorDialog(mContext,mDragView,text);
                                        return;
                                    }else{
                                        mDataPanel_Compare.addData(compareBean);
                                    }
                                }else{
                                    // already compared: delete
                                    mDataPanel_Compare.deleteCompareBean(compareBean);
                                }
                            }
                            // This cleanup runs even when genCompareBean returns null, so a failed
                            // pairing still ends compare mode.
                            mDataObj_Compare = null;
                            onCompare_ing = false;
                            mDragView.cleanFocusStatus();

                            if(null != cameraPanel && null != cameraPanel.mMyListener){
                                cameraPanel.mMyListener.onObjectFocusChange(id, hasFocus);
                            }
                        }else{
                            mDataObj_Compare = dataObj;
                        }
                    }else{
                        mDataObj_Compare = dataObj;
                    }
                }
            }
        };
    }
}
