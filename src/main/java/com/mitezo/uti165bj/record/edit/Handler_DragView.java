/*
 * Connects the drag-view layer of the edit panel to its data panel and its area counter. Adding a
 * measurement object first checks a total cap and a per-type cap, then creates the view, stores
 * the returned data and schedules a recount. The constructor registers delete and focus listeners
 * on mOuter.mDragView, so that view must already exist when this class is built. Delete, focus and
 * layout callbacks all read and write the panel's public fields directly. Recounts go through
 * handler_AreaCounter as a delayed ACTION_count message, and any pending one is dropped first.
 */
package com.mitezo.uti165bj.record.edit;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti165bj.language.LangHelp;
import com.mitezo.uti165bj.record.FileEditPanel;

public class Handler_DragView {

    private FileEditPanel mOuter;

    public Handler_DragView(FileEditPanel outer) {
        this.mOuter = outer;
        bindClick();
    }

    public void addDragView(View view, final DataObj obj) {
        if (mOuter.mDragView == null)
            return;

        if (mOuter.mDataPanel == null)
            return;
        // The total check runs before any per-type check, so once the panel holds more than five
        // objects the general tip is shown whatever the type.
        if (mOuter.mDataPanel.countObj() > 5) {
            String tips = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_All);
            EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), tips);
            return;
        }
        if (obj.type == 1 && mOuter.mDataPanel.count_point >= 5) {
            //最多点
            String tips = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_Point);
            EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), tips);
            return;
        } else if (obj.type == 2 && mOuter.mDataPanel.count_line >= 1) {
            //最多线
            String tips = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_Line);
            EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), tips);
            return;
        } else if (obj.type == 3 && mOuter.mDataPanel.count_rect >= 3) {
            //最多矩形
            String tips = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_areas);
            EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), tips);
            return;
        } else if (obj.type == 4 && mOuter.mDataPanel.count_ovl >= 3) {

            //最多椭圆
            String tips = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_ovl);
            EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), tips);
            return;
        }


        //添加视图
        DataObj obj_temp = mOuter.mDragView.addDragView(view, obj, movedListener);
        mOuter.mDataPanel.addData(obj_temp);// add DataPanel

        Log.d("addDragView", ">>>>>>>>>>>>>>addDragView>>>>>>>>>>>>");
        Message msg_cal = new Message();
        msg_cal.what = Handler_AreaCounter.ACTION_count;
        msg_cal.obj = obj;

        // Pending count messages are removed first, so several adds within 10 ms produce one
        // recount. That recount carries the most recent obj.
        mOuter.handler_AreaCounter.removeMessages(Handler_AreaCounter.ACTION_count);
        mOuter.handler_AreaCounter.sendMessageDelayed(msg_cal, 10);

    }


    private void bindClick() {
        // Removes the deleted view's data. If the lookup found an object, any compare pairs that
        // use its uuId are also removed.
        mOuter.mDragView.mDeleteMoveLayout = new MoveLayout.DeleteMoveLayout() {
            @Override
            public void onDeleteMoveLayout(int bindViewId) {

                if (mOuter.mDataPanel != null) {
                    DataObj obj = mOuter.mDataPanel.findDataById(bindViewId);
                    mOuter.mDataPanel.deleteData(obj);

                    //remove compare obj
                    if (mOuter.mDataPanel_Compare != null && obj != null) {
                        mOuter.mDataPanel_Compare.deleteCompareBean_ById(obj.uuId);
                    }
                }
            }
        };
        // Compare selection works in two steps. A focused object becomes the compare source when
        // none is stored or the stored one has left the panel. If a valid source exists and
        // compare mode is off, focus changes do nothing.
        mOuter.mDragView.mFocusChangeListener = new MoveLayout.FocusChangeListener() {
            @Override
            public void onFocusChange(int id, boolean hasFocus) {

                if (mOuter.mDataPanel != null) {
                    DataObj obj = mOuter.mDataPanel.findDataById(id);
                    if (mOuter.mDataObj_Compare == null || !mOuter.mDataPanel.checkExit(mOuter.mDataObj_Compare)) {
                        mOuter.mDataObj_Compare = obj;
                        return;
                    }
                    // The second pick toggles the pair: an existing pair is deleted and a new one
                    // is added. Afterwards the compare state, the focus and the contrast tab are
                    // all reset, so the next focus starts a new selection.
                    if (mOuter.onCompare_ing) {
                        CompareBean compareBean = EditUtil.genCompareBean(mOuter.mDataObj_Compare, obj);
                        if (compareBean != null) {
                            if (!mOuter.mDataPanel_Compare.checkExit(compareBean)) {
                                mOuter.mDataPanel_Compare.addData(compareBean);
                            } else {
                                mOuter.mDataPanel_Compare.deleteCompareBean(compareBean);
                            }
                        }
                        mOuter.mDataObj_Compare = null;
                        mOuter.onCompare_ing = false;
                        mOuter.mDragView.cleanFocusStatus();
                        if (mOuter != null && mOuter.mMenuPanel != null) {
                            mOuter.mMenuPanel.setChecked_contrastTab(false);
                        }
                    }

                }

            }
        };


    }


    /**
     * Called on each layout of a dragged view. It builds a fresh DataObj with the view id and the
     * new bounds, and copies name, uuId and temperatures from obj. childList is assigned, not
     * copied, so both objects share one list.
     */
    public MoveLayout.MovedListener movedListener = new MoveLayout.MovedListener() {
        @Override
        public void onLayout(DataObj obj, int viewId, int left, int right, int top, int bottom) {

            DataObj obj_cloned = new DataObj();

            obj_cloned.type = obj.type;
            obj_cloned.name = obj.name;
            obj_cloned.id = viewId;
            obj_cloned.uuId = obj.uuId;

            obj_cloned.left = left;
            obj_cloned.right = right;
            obj_cloned.top = top;
            obj_cloned.bottom = bottom;

            //temp
            obj_cloned.minTemp = obj.minTemp;
            obj_cloned.maxTemp = obj.maxTemp;
            obj_cloned.averageTemp = obj.averageTemp;

            obj_cloned.childList = obj.childList;
            if (obj.parentObj != null) {
                obj_cloned.parentObj = obj.parentObj;
            }

            //set
            Message msg_cal = new Message();
            msg_cal.what = Handler_AreaCounter.ACTION_count;
            msg_cal.obj = obj_cloned;

            mOuter.handler_AreaCounter.removeMessages(Handler_AreaCounter.ACTION_count);
            mOuter.handler_AreaCounter.sendMessageDelayed(msg_cal, 10);

            // Layouts in the first two seconds after initTime, such as the initial placement, do
            // not mark the record modified.
            if ((System.currentTimeMillis() - mOuter.initTime) > 1000 * 2) {
                mOuter.setModified();
            }
        }
    };


}
