/*
 * Connects the CameraPanel's DragView to the two panels held by cameraPanel.mInHandler_DataPanel.
 * addDragView checks per-type and total limits before placing a new draggable object and listing
 * the DataObj that the DragView returns. The delete callback removes the matching entry and its
 * comparisons by uuId. The focus callback pairs objects: a tap stores one in mDataObj_Compare, and
 * while onCompare_ing is true a second tap toggles a CompareBean for the pair, with at most six
 * kept. Nothing here sets onCompare_ing to true, and the compare path always resets it to false.
 */
package com.mitezo.uti320v.home;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.widget.DragView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti320v.bean.Bmp_ExtInf;
import com.mitezo.uti320v.language.LangHelp;
import com.mitezo.uti320v.record.edit.EditUtil;
import com.mitezo.uti320v.record.edit.Handler_AreaCounter;

public class InHandler_DragView {

    CameraPanel cameraPanel;
    Context mContext;
    DragView mDragView;

    /**
     * bindClick dereferences mDragView, so cameraPanel.drag_view must be non-null before this
     * runs.
     */
    public InHandler_DragView(CameraPanel view) {
        this.cameraPanel = view;
        this.mContext = cameraPanel.getContext();
        this.mDragView = cameraPanel.drag_view;

        bindClick();
    }

   public void addDragView(View itemView, DataObj mDataObj) {
       // The panels are read on each call rather than cached, so cameraPanel.mInHandler_DataPanel
       // must already exist.
       DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
       DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;

        if (mDragView != null && mDataPanel != null) {
            // The test is > 5, so with five objects listed a sixth is still accepted, and only a
            // seventh is refused.
            if (mDataPanel.countObj() > 5) {
                String tips = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_All);
                EditUtil.showErrorDialog(mContext, mDragView, tips);
                return;
            }
            // Type 1 allows up to five objects, type 2 only one, and types 3 and 4 three each; any
            // other type is bound only by the total limit.
            if (mDataObj.type == 1 && mDataPanel.count_point >= 5) {
                String tips = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_Point);
                EditUtil.showErrorDialog(mContext, mDragView, tips);
                return;
            }
            if (mDataObj.type == 2 && mDataPanel.count_line >= 1) {
                String tips = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_Line);
                EditUtil.showErrorDialog(mContext, mDragView, tips);
                return;
            }
            if (mDataObj.type == 3 && mDataPanel.count_rect >= 3) {
                String tips = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_areas);
                EditUtil.showErrorDialog(mContext, mDragView, tips);
                return;
            }
            if (mDataObj.type == 4 && mDataPanel.count_ovl >= 3) {
                String tips = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_ovl);
                EditUtil.showErrorDialog(mContext, mDragView, tips);
                return;
            }

            // The object returned by the DragView is the one stored, not the argument, and
            // movedListener is passed so that layout changes call onLayout.
            DataObj mDataObj_Temp = mDragView.addDragView(itemView, mDataObj, movedListener);
            mDataPanel.addData(mDataObj_Temp);
            Log.d("addDragView", ">>>>>>>>>>>>>>addDragView>>>>>>>>>>>>");
        }
    }

    /**
     * The first object of a pending comparison pair, or null when none is pending.
     */
    public DataObj mDataObj_Compare;
    public  boolean onCompare_ing = false;
    public MoveLayout.MovedListener movedListener = new MoveLayout.MovedListener() {
        @Override
        public void onLayout(DataObj mDataObj, int id_temp, int l, int r, int t, int b) {
            // The copy takes its id from id_temp and its bounds from l, r, t, b, and keeps name,
            // uuId and temperatures; childList is shared by reference.
            DataObj mDataObj_Temp = new DataObj();

            mDataObj_Temp.type = mDataObj.type;

            mDataObj_Temp.name = mDataObj.name;
            mDataObj_Temp.id = id_temp;
            mDataObj_Temp.uuId = mDataObj.uuId;
            mDataObj_Temp.left = l;
            mDataObj_Temp.right = r;
            mDataObj_Temp.top = t;
            mDataObj_Temp.bottom = b;

            mDataObj_Temp.minTemp = mDataObj.minTemp;
            mDataObj_Temp.maxTemp = mDataObj.maxTemp;
            mDataObj_Temp.averageTemp = mDataObj.averageTemp;

            mDataObj_Temp.childList = mDataObj.childList;
            // parentObj is copied only when set; otherwise the copy keeps its own default.
            if (mDataObj.parentObj != null) {
                mDataObj_Temp.parentObj = mDataObj.parentObj;
            }

            Message mEditMessage = new Message();
            mEditMessage.what = Handler_AreaCounter.ACTION_count;
            mEditMessage.obj = mDataObj_Temp;
        }
    };

    Bmp_ExtInf mBmp_ExtInf;
    /**
     * 绑定事件
     */
    private void bindClick() {

        mDragView.mDeleteMoveLayout = new MoveLayout.DeleteMoveLayout() {
            @Override
            public void onDeleteMoveLayout(int id) {
                DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
                DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;

                if (mDataPanel != null) {
                    // findDataById may return null; comparisons are then left untouched.
                    DataObj mDataObj = mDataPanel.findDataById(id);
                    mDataPanel.deleteData(mDataObj);

                    if (mDataPanel_Compare != null) {
                        if (mDataObj != null) {
                            // Comparisons are matched by uuId, so every comparison involving the
                            // deleted object is targeted.
                            mDataPanel_Compare.deleteCompareBean_ById(mDataObj.uuId);
                        }
                    }
                }
            }
        };

        mDragView.mFocusChangeListener = new MoveLayout.FocusChangeListener() {
            /**
             * 当点击一个拖动控件时，存储这个控件 如果同时存在两个，则触发比较
             *
             * @param id
             * @param flag
             */
            @Override
            public void onFocusChange(int id, boolean flag) {
                DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
               DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;

                if (mDataPanel == null) {
                    return;
                }
                DataObj mDataObj = mDataPanel.findDataById(id);
                /**
                 * 如果之前的点不在列表中，则以此点作为比较起点
                 */
                if (mDataObj_Compare == null || !mDataPanel.checkExit(mDataObj_Compare) || !onCompare_ing) {
                    mDataObj_Compare = mDataObj;
                }
                else {
                    if (onCompare_ing) {
                        // Bean order follows the taps: the stored object first, the current one
                        // second; a null result skips the toggle but still resets the pair below.
                        CompareBean mCompareBean = EditUtil.genCompareBean(mDataObj_Compare, mDataObj);
                        if (mCompareBean != null) {
                            // Tapping an already compared pair again removes that comparison
                            // instead of adding a duplicate.
                            boolean existComparBean = mDataPanel_Compare.checkExit(mCompareBean);
                            if(!existComparBean)   {
                                // The limit applies only to new pairs: with six beans a seventh is
                                // refused, but an existing pair can still be removed. This early
                                // return skips cleanFocusStatus and the listener call below.
                                if (mDataPanel_Compare.getCount() >= 6) {
                                    mDataObj_Compare = null;
                                    onCompare_ing = false;
                                    // 比较数量达到上限，弹出提示
                                    String tips = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_All);
                                    EditUtil.showErrorDialog(mContext, mDragView, tips);
                                    return;
                                }

                                mDataPanel_Compare.addData(mCompareBean);
                            }
                            else {
                                mDataPanel_Compare.deleteCompareBean(mCompareBean);

                            }
                        }
                        /**
                         * 取消之前的点
                         */
                        mDataObj_Compare = null;
                        // Resetting after each attempt makes the next tap start a fresh pair;
                        // focus is cleared and the listener is told only on this path, not on a
                        // first tap.
                        onCompare_ing = false;
                        mDragView.cleanFocusStatus();
                        if (cameraPanel != null && cameraPanel.mMyListener != null) {
                            cameraPanel.mMyListener.onObjectFocusChange(id, flag);
                        }
                    }
                }
            }
        };
    }

}
