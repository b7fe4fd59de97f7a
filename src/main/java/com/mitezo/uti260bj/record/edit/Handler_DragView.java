/*
 * Places measurement objects on the drag layer and keeps the data panel, the comparison panel and
 * a delayed area-count job in step with what the user adds, moves, deletes or focuses. The
 * constructor wires delete and focus callbacks into the outer panel's drag view, so that view must
 * exist before this handler is built. Adds and layout changes post the same message kind to
 * handler_AreaCounter after dropping any pending one, so a burst of events collapses into one
 * recount 10 ms after the last. Focus changes drive a two-pick comparison that toggles a pair in
 * the comparison panel.
 */
package com.mitezo.uti260bj.record.edit;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti260bj.language.LangHelp;
import com.mitezo.uti260bj.record.FileEditPanel;

public class Handler_DragView {

    /**
     * Owning editor panel; the drag view, data panels, comparison pick and flags are all read and
     * written through it.
     */
    private FileEditPanel mOuter;

    public Handler_DragView(FileEditPanel mContext) {
        this.mOuter = mContext;

        bindClick();
    }

    /**
     * Adds nothing unless both the drag view and data panel exist. The total is checked first,
     * then the per-type count for types 1 to 4, and the first limit hit shows its localized tip
     * and stops. Example: with count_point at 5, a type 1 object is refused even when the total is
     * below the cap.
     */
    public void addDragView(View child, final DataObj obj) {
        if (mOuter.mDragView != null && mOuter.mDataPanel != null) {
            int count = mOuter.mDataPanel.countObj();
            if (count > 5) {
                String str_tips = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_All);
                EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), str_tips);
                return;
            }

            if (obj.type == 1 && mOuter.mDataPanel.count_point >= 5) {
                String str_tips = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_Point);
                EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), str_tips);
                return;
            }

            if (obj.type == 2 && mOuter.mDataPanel.count_line >= 1) {
                String str_tips = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_Line);
                EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), str_tips);
                return;
            }

            if (obj.type == 3 && mOuter.mDataPanel.count_rect >= 3) {
                String str_tips = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_areas);
                EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), str_tips);
                return;
            }

            if (obj.type == 4 && mOuter.mDataPanel.count_ovl >= 3) {
                String str_tips = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_ovl);
                EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), str_tips);
                return;
            }

            // The drag view builds the movable view and returns the object the panel records;
            // movedListener reports its later position changes.
            DataObj d = mOuter.mDragView.addDragView(child, obj, movedListener);
            mOuter.mDataPanel.addData(d);

            Log.d("addDragView", ">>>>>>>>>>>>>>addDragView>>>>>>>>>>>>");

            Message msg_count = new Message();
            msg_count.what = Handler_AreaCounter.ACTION_count;
            msg_count.obj = obj;
            // Dropping the pending message first means only the newest count request is delivered
            // when several adds arrive within 10 ms.
            mOuter.handler_AreaCounter.removeMessages(Handler_AreaCounter.ACTION_count);

            mOuter.handler_AreaCounter.sendMessageDelayed(msg_count, 10);
        }
    }

    /**
     * Builds a fresh object from _obj with the new edges instead of changing _obj, copying
     * identity and temperature fields but sharing the same childList reference.
     */
    public MoveLayout.MovedListener movedListener = new MoveLayout.MovedListener() {
        @Override
        public void onLayout(final DataObj _obj, final int _id, final int _L, final int _R, final int _T, final int _B) {
            DataObj dataObj = new DataObj();
            dataObj.type = _obj.type;
            dataObj.name = _obj.name;
            dataObj.id = _id;
            dataObj.uuId = _obj.uuId;
            dataObj.left = _L;
            dataObj.right = _R;
            dataObj.top = _T;
            dataObj.bottom = _B;
            dataObj.minTemp = _obj.minTemp;
            dataObj.maxTemp = _obj.maxTemp;
            dataObj.averageTemp = _obj.averageTemp;
            dataObj.childList = _obj.childList;

            if (_obj.parentObj != null) {
                dataObj.parentObj = _obj.parentObj;
            }

            Message msg = new Message();
            msg.what = Handler_AreaCounter.ACTION_count;
            msg.obj = dataObj;

            mOuter.handler_AreaCounter.removeMessages(Handler_AreaCounter.ACTION_count);

            mOuter.handler_AreaCounter.sendMessageDelayed(msg, 10);

            // Layout callbacks within two seconds of initTime do not mark the file modified; later
            // ones do.
            if (System.currentTimeMillis() - mOuter.initTime > 2000) {
                mOuter.setModified();
            }
        }
    };

    private void bindClick() {
        // Removes the object with that view id from the data panel and any comparison entries
        // keyed by its uuId; the comparison step is skipped when no object matches the id.
        mOuter.mDragView.mDeleteMoveLayout = new MoveLayout.DeleteMoveLayout() {
            @Override
            public void onDeleteMoveLayout(int _id) {
                if (mOuter.mDataPanel != null) {
                    DataObj obj = mOuter.mDataPanel.findDataById(_id);
                    mOuter.mDataPanel.deleteData(obj);

                    if (mOuter.mDataPanel_Compare != null && obj != null) {
                        mOuter.mDataPanel_Compare.deleteCompareBean_ById(obj.uuId);
                    }
                }
            }
        };

        // 对比操作
        {
            mOuter.mDragView.mFocusChangeListener = new MoveLayout.FocusChangeListener() {
                @Override
                public void onFocusChange(int _id, boolean _hasFocus) {//焦点变化
                    if (mOuter.mDataPanel != null) {
                        DataObj cur_obj = mOuter.mDataPanel.findDataById(_id);

                        if (mOuter.mDataObj_Compare != null && mOuter.mDataPanel.checkExit(mOuter.mDataObj_Compare)) {

                        } else {
                            mOuter.mDataObj_Compare = cur_obj;
                            return;
                        }

                        if (mOuter.onCompare_ing) {
                            CompareBean bean = EditUtil.genCompareBean(mOuter.mDataObj_Compare, cur_obj);
                            if (bean != null) {
                                // Choosing the same pair twice toggles it: the first time adds the
                                // comparison, the second removes it.
                                if (!mOuter.mDataPanel_Compare.checkExit(bean)) {
                                    mOuter.mDataPanel_Compare.addData(bean);
                                } else {
                                    mOuter.mDataPanel_Compare.deleteCompareBean(bean);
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
    }

}
