/*
 * Connects the camera panel's DragView to the data panels. It adds draggable measurement objects,
 * with a limit of ten, and listens for their layout changes, deletion and focus. Deleting an
 * object removes it from DataPanel along with its comparison entries. Focus events pair two
 * objects into a CompareBean, which is toggled in DataPanel_Compare. Both panels are read through
 * cameraPanel.mInHandler_DataPanel on each call rather than cached, and the pending first object
 * of a comparison is held in mDataObj_Compare.
 */
package com.mitezo.uti640q.home;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.widget.DragView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti640q.bean.Bmp_ExtInf;
import com.mitezo.uti640q.language.LangHelp;
import com.mitezo.uti640q.record.edit.EditUtil;
import com.mitezo.uti640q.record.edit.Handler_AreaCounter;

public class InHandler_DragView {
    Context mContext;
    CameraPanel cameraPanel;
    DragView mDragView;

    Bmp_ExtInf mBmp_ExtInf;


    /**
     * Public flag. While it is true, the next focus event completes a pair with mDataObj_Compare,
     * and the focus listener clears it after each pair.
     */
    public boolean onCompare_ing;
    /**
     * First object of a pending comparison; it is reset to null once a pair is handled.
     */
    public DataObj mDataObj_Compare;


    public InHandler_DragView(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        this.mContext = cameraPanel.getContext();
        this.mDragView = cameraPanel.drag_view;
        // bindClick dereferences mDragView, so cameraPanel.drag_view must already be set when this
        // handler is built.
        bindClick();

    }



    public void addDragView(View view, DataObj dataObj) {
        DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
        DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;

        if (mDragView != null && mDataPanel != null) {

            // The limit counts objects already in DataPanel, so with nine present the tenth add
            // succeeds and the eleventh shows the error dialog instead.
            if (mDataPanel.countObj() >= 10) {
                String msg = LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_All_640q);
                EditUtil.showErrorDialog(mContext, mDragView, msg);
                return;
            }

            // The DataObj that DragView returns, not the argument, goes into DataPanel, and
            // movedListener is attached so later moves report back here.
            DataObj resultObj = mDragView.addDragView(view, dataObj, movedListener);
            mDataPanel.addData(resultObj);
            Log.d("addDragView", ">>>>>>>>>>>>>>addDragView>>>>>>>>>>>>");
        }

    }



    /**
     * Copies the moved object's identity, temperatures and children into a fresh DataObj with the
     * new bounds, leaving the original unchanged; childList is shared by reference, not copied.
     */
    public MoveLayout.MovedListener movedListener = new MoveLayout.MovedListener() {
        @Override
        public void onLayout(DataObj dataObj, int id, int left, int right, int top, int bottom) {

            DataObj dataObj_new = new DataObj();
            dataObj_new.type = dataObj.type;
            dataObj_new.name = dataObj.name;

            dataObj_new.id = id;
            dataObj_new.uuId = dataObj.uuId;

            dataObj_new.left = left;
            dataObj_new.right = right;
            dataObj_new.top = top;
            dataObj_new.bottom = bottom;

            dataObj_new.minTemp = dataObj.minTemp;
            dataObj_new.maxTemp = dataObj.maxTemp;
            dataObj_new.averageTemp = dataObj.averageTemp;

            dataObj_new.childList = dataObj.childList;


            if (dataObj.parentObj != null) {
                dataObj_new.parentObj = dataObj.parentObj;
            }
            Message message = new Message();
            message.what = Handler_AreaCounter.ACTION_count;
            message.obj = dataObj_new;

        }
    };


    private void bindClick() {

        mDragView.mDeleteMoveLayout = new MoveLayout.DeleteMoveLayout() {
            @Override
            public void onDeleteMoveLayout(int id) {
                DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
                DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;

                if (mDataPanel != null) {
                    // The id is the view id DragView reports, and the matching object's uuId keys
                    // the compare entries.
                    DataObj result = mDataPanel.findDataById(id);
                    mDataPanel.deleteData(result);

                    /**清除已经相关的比较数据**/
                    if (mDataPanel_Compare != null && result != null) {
                        mDataPanel_Compare.deleteCompareBean_ById(result.uuId);
                    }
                }
            }
        };

        mDragView.mFocusChangeListener = new MoveLayout.FocusChangeListener() {
            @Override
            public void onFocusChange(int id, boolean focused) {
                DataPanel mDataPanel = cameraPanel.mInHandler_DataPanel.mDataPanel;
                DataPanel_Compare mDataPanel_Compare = cameraPanel.mInHandler_DataPanel.mDataPanel_Compare;
                DataObj result = null;

                if (mDataPanel != null) {

                    result = mDataPanel.findDataById(id);

                    // The stored first object is replaced when it is gone from the panel or while
                    // onCompare_ing is false.
                    if (mDataObj_Compare == null || !mDataPanel.checkExit(mDataObj_Compare) || !onCompare_ing) {
                        mDataObj_Compare = result;
                    } else if (onCompare_ing) {
                        // Example: with onCompare_ing true and A stored, focusing B builds the
                        // pair (A, B); if the compare panel already holds it, it is removed, so
                        // choosing the same pair twice toggles it off.
                        CompareBean compareBean = EditUtil.genCompareBean(mDataObj_Compare, result);

                        if (compareBean != null) {
                            if (!mDataPanel_Compare.checkExit(compareBean)) {
                                mDataPanel_Compare.addData(compareBean);
                            } else {
                                mDataPanel_Compare.deleteCompareBean(compareBean);
                            }
                        }

                        // Both fields reset, so the next focus starts a new pair and another
                        // comparison needs onCompare_ing set again.
                        mDataObj_Compare = null;
                        onCompare_ing = false;

                    }
                }
            }
        };
    }

}
