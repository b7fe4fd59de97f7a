/*
 * Connects the camera panel's DragView to its data panels. addDragView enforces per-type count
 * limits before a measurement object is placed on the view and recorded in DataPanel. The
 * listeners that the constructor installs keep DataPanel and DataPanel_Compare in step when an
 * object is deleted or focused. Both panels are re-read from cameraPanel.mInHandler_DataPanel on
 * every call instead of being cached, so either may be replaced or null at any time. The
 * comparison state in mDataObj_Compare and onCompare_ing is shared between the focus listener and
 * outside callers.
 */
package com.mitezo.uti260e.home;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.widget.DragView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.language.LangHelp;
import com.mitezo.uti260e.record.edit.EditUtil;
import com.mitezo.uti260e.record.edit.Handler_AreaCounter;

public class InHandler_DragView {
    CameraPanel cameraPanel;
    Context mContext;
    DragView mDragView;
    /**
     * Source object of a pending comparison; the focus listener sets it, and clears it once a pair
     * is handled or the compare limit is hit.
     */
    public DataObj mDataObj_Compare;
    /**
     * Compare-mode flag; this class only ever clears it, so pairing happens only after a caller
     * sets it true while a source is held.
     */
    public boolean onCompare_ing;
    Bmp_ExtInf mBmp_ExtInf;

    public InHandler_DragView(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        this.mContext = cameraPanel.getContext();
        this.mDragView = cameraPanel.drag_view;
        // bindClick dereferences mDragView, so cameraPanel.drag_view must already exist when this
        // handler is built.
        bindClick();
    }

    public void addDragView(View addView, DataObj mObj) {
        DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
        DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;


        if (mDragView == null) {
            return;
        }
        if (mDataPanel == null) {
            return;
        }
        // The overall cap uses > 5, so it refuses only once six objects exist: with 5 present the
        // add still goes through and makes 6, unlike the per-type checks below, which use >=.
        if (mDataPanel.countObj() > 5) {
            String objLimitTips_All = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_All);
            EditUtil.showErrorDialog(mContext, mDragView, objLimitTips_All);
            return;
        }
        // Per-type caps by mObj.type: 1 allows 5, 2 allows 1, 3 allows 3 and 4 allows 3. With
        // count_rect at 3, for example, a type-3 add is refused with a localized dialog. Any other
        // type is limited only by the overall cap.
        if (mObj.type == 1) {
            if (mDataPanel.count_point >= 5) {
                String objLimitTips_All = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_Point);
                EditUtil.showErrorDialog(mContext, mDragView, objLimitTips_All);
                return;
            }
        }
        if (mObj.type == 2) {
            if (mDataPanel.count_line >= 1) {
                String objLimitTips_All = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_Line);
                EditUtil.showErrorDialog(mContext, mDragView, objLimitTips_All);
                return;
            }
        }
        if (mObj.type == 3) {
            if (mDataPanel.count_rect >= 3) {
                String objLimitTips_All = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_areas);
                EditUtil.showErrorDialog(mContext, mDragView, objLimitTips_All);
                return;
            }
        }
        if (mObj.type == 4) {
            if (mDataPanel.count_ovl >= 3) {
                String objLimitTips_All = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_ovl);
                EditUtil.showErrorDialog(mContext, mDragView, objLimitTips_All);
                return;
            }
        }
        // The DragView builds the on-screen layout wired to movedListener, and its return value is
        // what DataPanel stores.
        mDataPanel.addData(mDragView.addDragView(addView, mObj, movedListener));//装填大数组

        Log.d("addDragView",  ">>>>>>>>>>>>>>addDragView>>>>>>>>>>>>");
    }
    private void bindClick() {
        mDragView.mDeleteMoveLayout = new MoveLayout.DeleteMoveLayout() {
            @Override
            public void onDeleteMoveLayout(int id) {
                // The object is looked up by view id before removal so its uuId can then drop the
                // compare pairs keyed by it. deleteData runs even when the lookup found nothing;
                // the compare panel is touched only when both it and the object exist.
                DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
                DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;
                if (mDataPanel != null) {
                    DataObj mDataObj = mDataPanel.findDataById(id);
                    mDataPanel.deleteData(mDataObj);
                    if(mDataPanel_Compare==null){
                        return ;
                    }
                    if(mDataObj==null){
                        return ;
                    }
                    mDataPanel_Compare.deleteCompareBean_ById(mDataObj.uuId);
                }
            }
        };

        mDragView.mFocusChangeListener = new MoveLayout.FocusChangeListener() {
            @Override
            public void onFocusChange(int id, boolean hasFoucus) {
                DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
                DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;
                if (mDataPanel != null) {
                    // Pairing needs compare mode on and a source still present in DataPanel.
                    // Otherwise, including when the source was deleted, the newly focused object
                    // simply becomes the source.
                    DataObj mDataObj_Now = mDataPanel.findDataById(id);
                    // The first focused object becomes the compare source; a later focus while comparing pairs them
                    if (mDataObj_Compare != null && mDataPanel.checkExit(mDataObj_Compare) && onCompare_ing) {
                        if (onCompare_ing) {
                            CompareBean bean = EditUtil.genCompareBean(mDataObj_Compare, mDataObj_Now);
                            if (bean != null) {
                                // Focusing the same pair again toggles it: an existing bean is
                                // removed instead of added.
                                boolean isExit = mDataPanel_Compare.checkExit(bean);
                                if (!isExit) {
                                    // At most 6 compare pairs. At the limit the pending comparison
                                    // is cancelled, and the method returns before focus is cleared
                                    // or the panel listener is notified.
                                    if (mDataPanel_Compare.getCount() >= 6) {
                                        mDataObj_Compare = null;
                                        onCompare_ing = false;
                                        String objLimitTips_All = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_All);
                                        EditUtil.showErrorDialog(mContext, mDragView, objLimitTips_All);
                                        return;
                                    }
                                    mDataPanel_Compare.addData(bean);
                                } else {
                                    mDataPanel_Compare.deleteCompareBean(bean);
                                }
                            }
                            // Whether a pair was added, removed or not generated (null bean), the
                            // comparison ends here and all view focus is cleared.
                            mDataObj_Compare = null;
                            onCompare_ing = false;
                            mDragView.cleanFocusStatus();
                            // The panel listener hears about focus changes only from this pairing
                            // branch, not when an object merely becomes the source.
                            if (cameraPanel != null && cameraPanel.mMyListener != null) {
                                cameraPanel.mMyListener.onObjectFocusChange(id,hasFoucus);
                            }
                        }
                    } else {
                        mDataObj_Compare = mDataObj_Now;
                    }
                }
            }
        };
    }


    /**
     * Called with a MoveLayout's old data and new bounds. It builds a fresh DataObj holding the
     * new id and edges and keeping type, name, uuId and temperatures, then wraps it in a
     * Handler_AreaCounter.ACTION_count message.
     */
    public MoveLayout.MovedListener movedListener = new MoveLayout.MovedListener() {
        @Override
        public void onLayout(DataObj mDataObj_Old, int id, int left, int right, int top, int bottom) {
            DataObj mDataObj = new DataObj();
            mDataObj.type = mDataObj_Old.type;
            mDataObj.name = mDataObj_Old.name;

            mDataObj.id = id;
            mDataObj.uuId =mDataObj_Old.uuId;

            mDataObj.left = left;
            mDataObj.right = right;
            mDataObj.top = top;
            mDataObj.bottom = bottom;

            mDataObj.minTemp = mDataObj_Old.minTemp;
            mDataObj.maxTemp = mDataObj_Old.maxTemp;
            mDataObj.averageTemp = mDataObj_Old.averageTemp;
            // childList is assigned, not copied, so the old and new objects share one list.
            mDataObj.childList = mDataObj_Old.childList;
            if (mDataObj_Old.parentObj != null) {
                mDataObj.parentObj = mDataObj_Old.parentObj;
            }

            Message message = new Message();
            message.what = Handler_AreaCounter.ACTION_count;
            message.obj = mDataObj;
        }
    };
}
