/*
 * Manages the measurement objects dragged onto the edited image. The constructor keeps a strong
 * reference to the panel and installs delete and focus listeners on its drag view, so mDragView
 * must already exist. addDragView caps the panel at 10 objects, adds the view and its data and
 * schedules an area count. movedListener schedules the same count with a snapshot of the new
 * bounds and marks the panel modified once 2000 ms have passed since initTime. The focus listener
 * pairs a previously selected object with the newly focused one and adds or removes their
 * comparison entry.
 */
package com.mitezo.uti640q.record.edit;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti640q.language.LangHelp;
import com.mitezo.uti640q.record.FileEditPanel;

public class Handler_DragView {

    private FileEditPanel mOuter;

    public Handler_DragView(FileEditPanel outer) {
        this.mOuter = outer;
        // bindClick dereferences mOuter.mDragView, so a null drag view throws here.
        bindClick();
    }

    public void addDragView(View svImage, DataObj dataObj) {
        // Without a drag view or data panel the call silently does nothing.
        if (mOuter.mDragView == null || mOuter.mDataPanel == null) {
            return;
        }

        //进行相应的判断：比如是否已经达到允许添加对象的个数不能再添加
        if (mOuter.mDataPanel.countObj() >= 10) {//最多可添加10个对象
            // With 10 or more objects already present, a localized error dialog is shown and
            // nothing is added.
            String tips = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_All_640q);

            EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), tips);
            return;
        }

        // The panel stores the DataObj returned by the drag view, while the count message below
        // carries the caller's original dataObj.
        DataObj dataObjNew = mOuter.mDragView.addDragView(svImage, dataObj, movedListener);
        mOuter.mDataPanel.addData(dataObjNew);

        Log.d("addDragView", ">>>>>>>>>>>>>>addDragView>>>>>>>>>>>>");

        Message message = new Message();
        message.what = Handler_AreaCounter.ACTION_count;
        message.obj = dataObj;
        // Dropping any pending count leaves only the latest one, so several adds within 10 ms
        // produce a single count.
        mOuter.handler_AreaCounter.removeMessages(Handler_AreaCounter.ACTION_count);
        mOuter.handler_AreaCounter.sendMessageDelayed(message, 10);

    }

    /**
     * Called by MoveLayout on layout; builds a fresh DataObj with the view id and new bounds and
     * copies the other fields, sharing the same childList object.
     */
    public MoveLayout.MovedListener movedListener = new MoveLayout.MovedListener() {
        @Override
        public void onLayout(DataObj dataObj, int viewId, int left, int right, int top, int bottom) {
            DataObj dataObjNew = new DataObj();
            dataObjNew.type = dataObj.type;
            dataObjNew.name = dataObj.name;
            dataObjNew.id = viewId;
            dataObjNew.uuId = dataObj.uuId;
            dataObjNew.left = left;
            dataObjNew.right = right;
            dataObjNew.top = top;
            dataObjNew.bottom = bottom;
            dataObjNew.minTemp = dataObj.minTemp;
            dataObjNew.maxTemp = dataObj.maxTemp;
            dataObjNew.averageTemp = dataObj.averageTemp;
            dataObjNew.childList = dataObj.childList;
            // parentObj is copied only when set; otherwise the new object keeps its default.
            if (dataObj.parentObj != null) {
                dataObjNew.parentObj = dataObj.parentObj;
            }

            Message message = new Message();
            message.what = Handler_AreaCounter.ACTION_count;
            message.obj = dataObjNew;
            mOuter.handler_AreaCounter.removeMessages(Handler_AreaCounter.ACTION_count);
            mOuter.handler_AreaCounter.sendMessageDelayed(message, 10);

            long time = System.currentTimeMillis();
            // Layout callbacks within 2000 ms of initTime do not mark the panel modified; one at
            // 2500 ms does.
            long offset = time - mOuter.initTime;
            if (offset > 2000) {
                mOuter.setModified();
            }

        }
    };

    private void bindClick() {
        mOuter.mDragView.mDeleteMoveLayout = new MoveLayout.DeleteMoveLayout() {
            @Override
            public void onDeleteMoveLayout(int viewId) {
                //执行相应的删除动作，这里只是做了简单的处理
                if (mOuter.mDataPanel != null) {
                    // The compare entry is removed by uuId only if an object was found for this
                    // view id.
                    DataObj dataObjDel = mOuter.mDataPanel.findDataById(viewId);
                    mOuter.mDataPanel.deleteData(dataObjDel);

                    //对比数据有同步增删
                    if (mOuter.mDataPanel_Compare != null && dataObjDel != null) {
                        mOuter.mDataPanel_Compare.deleteCompareBean_ById(dataObjDel.uuId);
                    }
                }
            }
        };

        // Runs whether focus is gained or lost, since hasFocus is not checked.
        mOuter.mDragView.mFocusChangeListener = new MoveLayout.FocusChangeListener() {
            @Override
            public void onFocusChange(int viewId, boolean hasFocus) {
                if (mOuter.mDataPanel != null) {
                    DataObj dataObj = mOuter.mDataPanel.findDataById(viewId);
                    //过滤判断
                    if (mOuter.mDataObj_Compare != null && mOuter.mDataPanel.checkExit(mOuter.mDataObj_Compare)) {
                        if (mOuter.onCompare_ing) {
                            // If no bean is produced, nothing is toggled, but the selection and
                            // flag are still cleared.
                            CompareBean compareBeanEdit = EditUtil.genCompareBean(mOuter.mDataObj_Compare, dataObj);
                            if (compareBeanEdit != null) {
                                // The same pair selected a second time removes its existing
                                // comparison instead of adding a duplicate.
                                if (!mOuter.mDataPanel_Compare.checkExit(compareBeanEdit)) {
                                    mOuter.mDataPanel_Compare.addData(compareBeanEdit);
                                } else {
                                    mOuter.mDataPanel_Compare.deleteCompareBean(compareBeanEdit);
                                }
                            }

                            mOuter.mDataObj_Compare = null;
                            mOuter.onCompare_ing = false;
                        }
                    } else {
                        mOuter.mDataObj_Compare = dataObj;
                    }
                }
            }
        };
    }

}
