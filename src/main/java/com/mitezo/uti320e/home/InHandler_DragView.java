/*
 * Connects the draggable measurement overlay to the data panels. addDragView enforces per-type and
 * total object limits, then lets the DragView create a layout and registers the returned object in
 * the DataPanel. The constructor installs delete and focus callbacks on the DragView. Deleting an
 * object removes it from the DataPanel and removes any comparison entries keyed by its uuId. Focus
 * changes drive a two-step comparison: a focus stores the object in mDataObj_Compare, and when
 * onCompare_ing is true and that object is still in the panel, the next focus pairs the two into a
 * CompareBean that is added or, if already present, removed.
 */
package com.mitezo.uti320e.home;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.widget.DragView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.language.LangHelp;
import com.mitezo.uti320e.record.edit.EditUtil;
import com.mitezo.uti320e.record.edit.Handler_AreaCounter;

public class InHandler_DragView {
    CameraPanel cameraPanel;
    DragView mDragView;
    Context mContext;
    /**
     * Cleared after each pairing attempt and when the pair limit is hit; this class never sets it
     * to true.
     */
    public boolean onCompare_ing ;
    Bmp_ExtInf mBmp_ExtInf;
    /**
     * First object of a pending comparison; replaced on every focus that does not complete a pair.
     */
    public  DataObj mDataObj_Compare;
    public MoveLayout.MovedListener movedListener = new MoveLayout.MovedListener() {
        @Override
        public void onLayout(DataObj viewObj, int id, int left, int right, int top, int bottom) {
            // Builds a fresh DataObj with the moved layout's new bounds plus the source's identity
            // and temperatures; childList is the same list reference, not a copy.
            DataObj child = new DataObj();
            child.type = viewObj.type;
            child.name = viewObj.name;

            child.id = id;
            child.uuId = viewObj.uuId;


            child.left = left;
            child.right = right;
            child.top = top;
            child.bottom = bottom;

            child.minTemp = viewObj.minTemp;
            child.maxTemp = viewObj.maxTemp;
            child.averageTemp = viewObj.averageTemp;
            child.childList = viewObj.childList;

            if(viewObj.parentObj != null){
                child.parentObj = viewObj.parentObj;
            }

            // Wraps the copy in a message tagged Handler_AreaCounter.ACTION_count.
            Message message = new Message();
            message.what = Handler_AreaCounter.ACTION_count;
            message.obj = child;
        }
    };
    public InHandler_DragView(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        this.mContext = cameraPanel.getContext();
        mDragView = cameraPanel.drag_view ;
        bindClick();
    }
    public void  addDragView(View child,DataObj viewObj){
        DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel ;
        DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare ;
        if (mDragView != null) {
            if (mDataPanel != null) {
                // The total check runs before the per-type checks. With 5 objects present a sixth
                // is allowed; with 6 or more the dialog is shown and nothing is added.
                if (mDataPanel.countObj() > 5) {
                    String info = LangHelp.getValueByKey(mContext,2, LangKey_Com.objLimitTips_All);
                    EditUtil.showErrorDialog(mContext, mDragView, info);
                } else {
                    // Per-type caps: type 1 up to 5, type 2 only one, types 3 and 4 three each. A
                    // blocked add shows the matching localized tip.
                    if (viewObj.type == 1 && mDataPanel.count_point >= 5) {
                        String info = LangHelp.getValueByKey(mContext,2, LangKey_Com.objLimitTips_Point);
                        EditUtil.showErrorDialog(mContext, mDragView, info);
                    } else if (viewObj.type == 2 && mDataPanel.count_line >= 1) {
                        String info = LangHelp.getValueByKey(mContext,2,LangKey_Com.objLimitTips_Line);
                        EditUtil.showErrorDialog(mContext, mDragView, info);
                    } else if (viewObj.type == 3 && mDataPanel.count_rect >= 3) {
                        String info =  LangHelp.getValueByKey(mContext,2,LangKey_Com.objLimitTips_areas);
                        EditUtil.showErrorDialog(mContext, mDragView, info);
                    } else if (viewObj.type == 4 && mDataPanel.count_ovl >= 3) {
                        String info =  LangHelp.getValueByKey(mContext,2,LangKey_Com.objLimitTips_ovl);
                        EditUtil.showErrorDialog(mContext, mDragView, info);
                    } else {
                        // DragView builds the layout with movedListener attached and returns the
                        // object that is then registered with the panel.
                        mDataPanel.addData(mDragView.addDragView(child, viewObj, movedListener));
                        Log.d("addDragView",">>>>>>>>>>>>>>addDragView>>>>>>>>>>>>");
                    }
                }

            }
        }
    }



    private void bindClick() {
        mDragView.mDeleteMoveLayout = new MoveLayout.DeleteMoveLayout() {
            @Override
            public void onDeleteMoveLayout(int id) {
                DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel ;
                DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare ;
                if (mDataPanel != null) {
                    // Compare entries are removed by the deleted object's uuId so no pair keeps
                    // pointing at it; this step is skipped when the id is not found.
                    DataObj deleteObj = mDataPanel.findDataById(id);
                    mDataPanel.deleteData(deleteObj);
                    if (mDataPanel_Compare != null) {
                        if (deleteObj != null) {
                            mDataPanel_Compare.deleteCompareBean_ById(deleteObj.uuId);
                        }
                    }

                }
            }
        };
        mDragView.mFocusChangeListener = new MoveLayout.FocusChangeListener() {
            @Override
            public void onFocusChange(int id, boolean hasFocus) {
                DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel ;
                DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare ;
                if (mDataPanel != null) {
                    DataObj areaObj = mDataPanel.findDataById(id);
                    // The stored first object must still be in the panel. If it was deleted
                    // meanwhile, or comparison mode is off, the newly focused object simply
                    // becomes the new first object.
                    if (mDataObj_Compare != null && mDataPanel.checkExit(mDataObj_Compare) && onCompare_ing) {
                        if (onCompare_ing) {
                            // If genCompareBean returns null, nothing is added or removed, but the
                            // pending state is still reset below.
                            CompareBean compareBean = EditUtil.genCompareBean(mDataObj_Compare, areaObj);
                            if (compareBean != null) {
                                // Toggle: a new pair is added unless 6 pairs already exist; an
                                // existing pair is removed instead.
                                if (!mDataPanel_Compare.checkExit(compareBean)) {
                                    // At the limit, the pending comparison is abandoned and the
                                    // method returns before clearing focus or notifying the
                                    // listener.
                                    if (mDataPanel_Compare.getCount() >= 6) {
                                        mDataObj_Compare = null;
                                        onCompare_ing = false;
                                        String info = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_All);
                                        EditUtil.showErrorDialog(mContext, mDragView, info);
                                        return;
                                    }
                                    mDataPanel_Compare.addData(compareBean);
                                } else {
                                    //如果已经存在则删除对比对象
                                    mDataPanel_Compare.deleteCompareBean(compareBean);
                                }
                            }
                            // Resets so the next focus starts a new comparison, and clears the
                            // DragView focus status.
                            mDataObj_Compare = null;
                            onCompare_ing = false;
                            mDragView.cleanFocusStatus();
                            // The outer listener hears only focus changes that complete a
                            // comparison.
                            if (cameraPanel != null && cameraPanel.mMyListener != null) {
                                cameraPanel.mMyListener.onObjectFocusChange(id, hasFocus);
                            }


                        }
                    } else {
                        // This also runs when hasFocus is false, so losing focus can replace the
                        // stored object.
                        mDataObj_Compare = areaObj;
                    }
                }
            }
        };
    }
}
