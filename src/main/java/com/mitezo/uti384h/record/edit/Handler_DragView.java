/*
 * Connects the movable measurement boxes on the image to the panel's data list, area counter and
 * comparison list. When a box is laid out or moved, a copy of its DataObj with the new bounds is
 * queued to the area counter. Any count message still pending is dropped first, so a burst of
 * moves ends in a single count. addDragView checks an object limit before adding a box and
 * registering it in the data panel. The constructor installs delete and focus callbacks on
 * mOuter.mDragView. Focus changes run a two-step comparison: the first focus picks a base object,
 * and the second builds a CompareBean from the pair.
 */
package com.mitezo.uti384h.record.edit;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti384h.language.LangHelp;
import com.mitezo.uti384h.record.FileEditPanel;

/**
 * 多拖拽控件的移动监听
 *
 */
public class Handler_DragView {
    private FileEditPanel mOuter;
    /**
     * Passed to every box added through addDragView. Each callback builds a fresh DataObj rather
     * than changing dataObjInit. childList and parentObj are shared by reference, not copied.
     */
    public MoveLayout.MovedListener movedListener = new MoveLayout.MovedListener() {

        @Override
        public void onLayout(DataObj dataObjInit, int index, int left, int right,
                             int top, int bottom) {
            DataObj dataObj = new DataObj();
            dataObj.type = dataObjInit.type;
            dataObj.name = dataObjInit.name;

            // The id comes from the index argument, not from dataObjInit.id.
            dataObj.id = index;
            dataObj.uuId = dataObjInit.uuId;
            dataObj.left = left;
            dataObj.right = right;
            dataObj.top = top;
            dataObj.bottom = bottom;

            dataObj.minTemp = dataObjInit.minTemp;
            dataObj.maxTemp = dataObjInit.maxTemp;
            dataObj.averageTemp = dataObjInit.averageTemp;

            dataObj.childList = dataObjInit.childList;

            if (dataObjInit.parentObj != null) {
                dataObj.parentObj = dataObjInit.parentObj;
            }

            Message msg = new Message();
            msg.what = Handler_AreaCounter.ACTION_count;
            msg.obj = dataObj;
            // Dropping the pending count before posting a new one means only the latest bounds are
            // counted. For example, ten layout callbacks within 10 ms produce one count.
            mOuter.handler_AreaCounter.removeMessages(Handler_AreaCounter.ACTION_count);
            mOuter.handler_AreaCounter.sendMessageDelayed(msg, 10);

            // 初始化2秒后的移动才算修改
            long during = System.currentTimeMillis() - mOuter.initTime;
            // A callback 1500 ms after initTime does not mark the panel modified. One 2500 ms
            // after does.
            if(during>2000){
                mOuter.setModified();
            }

        }
    };

    /**
     * bindClick dereferences mOuter.mDragView at once, so the panel's drag view must already exist
     * when this handler is built.
     */
    public Handler_DragView(FileEditPanel panel) {
        mOuter = panel;
        bindClick();
    }

    public void addDragView(View v, DataObj dataObj) {
        if (mOuter.mDragView != null && mOuter.mDataPanel != null) {
            int count = mOuter.mDataPanel.countObj();
            // The check runs before the new box is added. With 5 objects a sixth is accepted; with
            // 6 or more the error dialog is shown and nothing is added.
            if (count > 5) {
                String msg = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_All);
                EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), msg);
                return;
            }

            // The data panel stores the object returned by the drag view. The count message below
            // carries the caller's dataObj instead.
            DataObj addedObj = mOuter.mDragView.addDragView(v, dataObj, movedListener);
            mOuter.mDataPanel.addData(addedObj);
            Log.d("addDragView", ">>>>>>>>>>>>>>addDragView>>>>>>>>>>>>");
            Message msg = new Message();
            msg.what = Handler_AreaCounter.ACTION_count;
            msg.obj = dataObj;
            mOuter.handler_AreaCounter.removeMessages(Handler_AreaCounter.ACTION_count);
            mOuter.handler_AreaCounter.sendMessageDelayed(msg, 10);

        }
    }

    private void bindClick() {
        // Removes a deleted box's data by id. If the object was found, comparison entries keyed by
        // its uuId are removed as well.
        mOuter.mDragView.mDeleteMoveLayout = new MoveLayout.DeleteMoveLayout() {

            @Override
            public void onDeleteMoveLayout(int id) {
                if (mOuter.mDataPanel != null) {
                    DataObj dataObj = mOuter.mDataPanel.findDataById(id);
                    mOuter.mDataPanel.deleteData(dataObj);
                    // 处理对比条目
                    if(mOuter.mDataPanel_Compare != null){
                        if(dataObj != null){
                            mOuter.mDataPanel_Compare.deleteCompareBean_ById(dataObj.uuId);
                        }
                    }
                }

            }
        };
        // Runs the pairing. A focus with no valid base sets the base. A later focus while
        // onCompare_ing is true pairs the base with the newly focused object.
        mOuter.mDragView.mFocusChangeListener = new MoveLayout.FocusChangeListener() {

            @Override
            public void onFocusChange(int id, boolean hasFocus) {
                if (mOuter.mDataPanel != null) {
                    DataObj dataObj = mOuter.mDataPanel.findDataById(id);
                    // A base that is no longer in the data panel, for example because it was
                    // deleted, is replaced by the focused object, and nothing else happens.
                    if (mOuter.mDataObj_Compare == null  ||  !mOuter.mDataPanel.checkExit(mOuter.mDataObj_Compare)) {
                        mOuter.mDataObj_Compare = dataObj;
                        return;
                    }
                    if (mOuter.onCompare_ing) {
                        CompareBean bean = EditUtil.genCompareBean(mOuter.mDataObj_Compare, dataObj);
                        if(bean != null){
                            // Works as a toggle: a pair not yet listed is added, and a pair
                            // already listed is removed.
                            if (!(mOuter.mDataPanel_Compare.checkExit(bean))) {
                                int count = mOuter.mDataPanel_Compare.getCount();
                                // At 6 entries the comparison mode is cancelled and the limit
                                // dialog is shown. The method returns before the reset steps
                                // below.
                                if (count >= 6) {
                                    mOuter.mDataObj_Compare = null;
                                    mOuter.onCompare_ing = false;

                                    // 提示
                                    String msg2 = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_All);
                                    EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), msg2);

                                    return;

                                }
                                mOuter.mDataPanel_Compare.addData(bean);
                            } else {
                                mOuter.mDataPanel_Compare.deleteCompareBean(bean);
                            }
                        }
                        // After a pair is handled, or when genCompareBean returns null, the base
                        // and compare mode are cleared. Box focus is cleared and the contrast tab
                        // is unchecked, so the next comparison starts from scratch.
                        mOuter.mDataObj_Compare = null;
                        mOuter.onCompare_ing = false;
                        mOuter.mDragView.cleanFocusStatus();

                        if(mOuter!= null && mOuter.mMenuPanel !=  null){
                            mOuter.mMenuPanel.setChecked_contrastTab(false);
                        }
                    }
                }

            }
        };

    }
}
