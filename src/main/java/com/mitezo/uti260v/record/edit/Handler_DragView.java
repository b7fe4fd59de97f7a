/*
 * Connects the panel's drag view, which holds the on-image measurement objects, to the data panel
 * that lists them and to the compare panel that pairs them. The constructor installs delete and
 * focus callbacks on mOuter.mDragView, so that view must already exist. Adding and moving objects
 * both end by posting one ACTION_count message to handler_AreaCounter, carrying the object to
 * recount. Focus events drive a two-pick selection held in mOuter.mDataObj_Compare and
 * mOuter.onCompare_ing, fields shared with the rest of the panel.
 */
package com.mitezo.uti260v.record.edit;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti260v.language.LangHelp;
import com.mitezo.uti260v.record.FileEditPanel;

public class Handler_DragView {
    private FileEditPanel mOuter;

    /**
     * Keeps no copy of panel state; every callback reads the panel's fields at the moment it
     * fires, so a later replacement of mDataPanel or mDataPanel_Compare is picked up.
     */
    public Handler_DragView(FileEditPanel outer) {
        this.mOuter = outer;
        bindClick();
    }

    /**
     * Passed to every drag view created in addDragView; each layout change yields a fresh DataObj
     * that keeps the source's type, name, uuId, temperatures and childList reference but takes the
     * new id and bounds.
     */
    public MoveLayout.MovedListener movedListener = new MoveLayout.MovedListener() {
        @Override
        public void onLayout(DataObj obj, int id, int left, int right, int top, int bottom) {
            DataObj movedObj = new DataObj();
            movedObj.type = obj.type;
            movedObj.name = obj.name;
            movedObj.id = id;
            movedObj.uuId = obj.uuId;
            movedObj.left = left;
            movedObj.right = right;
            movedObj.top = top;
            movedObj.bottom = bottom;
            movedObj.minTemp = obj.minTemp;
            movedObj.maxTemp = obj.maxTemp;
            movedObj.averageTemp = obj.averageTemp;
            movedObj.childList = obj.childList;
            if (obj.parentObj != null) {
                movedObj.parentObj = obj.parentObj;
            }
            Message msg = new Message();
            msg.what = Handler_AreaCounter.ACTION_count;
            msg.obj = movedObj;
            // Removing before sending collapses a burst of layout callbacks, so only the last one
            // posted within the 10 ms window reaches the area counter.
            mOuter.handler_AreaCounter.removeMessages(Handler_AreaCounter.ACTION_count);
            mOuter.handler_AreaCounter.sendMessageDelayed(msg, 10);

            // Layout callbacks within 2000 ms of initTime do not mark the file modified; a
            // callback at initTime + 1500 ms is ignored, one at initTime + 2500 ms sets it.
            if (System.currentTimeMillis() - mOuter.initTime > 2 * 1000) {
                mOuter.setModified();
            }
        }
    };

    /**
     * Does nothing when the drag view or data panel is missing. Limits are checked in order and
     * the first one hit shows its tip and aborts, so an object is created only when all pass.
     */
    public void addDragView(View source, DataObj sourceObj) {
        if (mOuter.mDragView != null && mOuter.mDataPanel != null) {
            // Strictly greater: with 5 objects a sixth is still allowed, with 6 or more nothing is
            // added. Per-type caps follow: 5 of type 1, 1 of type 2, 3 of type 3 and 3 of type 4.
            if (mOuter.mDataPanel.countObj() > 5) {
                String tips = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_All);
                EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), tips);
                return;
            }
            if (sourceObj.type == 1 && mOuter.mDataPanel.count_point >= 5) {
                String tips = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_Point);
                EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), tips);
                return;
            }
            if (sourceObj.type == 2 && mOuter.mDataPanel.count_line >= 1) {
                String tips = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_Line);
                EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), tips);
                return;
            }
            if (sourceObj.type == 3 && mOuter.mDataPanel.count_rect >= 3) {
                String tips = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_areas);
                EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), tips);
                return;
            }
            if (sourceObj.type == 4 && mOuter.mDataPanel.count_ovl >= 3) {
                String tips = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_ovl);
                EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), tips);
                return;
            }
            // The drag view builds the on-screen object and returns its data, which is registered
            // with the data panel before the recount is posted the same way as after a move.
            DataObj resultObj = mOuter.mDragView.addDragView(source, sourceObj, movedListener);
            mOuter.mDataPanel.addData(resultObj);
            Log.d("addDragView", ">>>>>>>>>>>>>>addDragView>>>>>>>>>>>>");
            Message msg = new Message();
            msg.what = Handler_AreaCounter.ACTION_count;
            // The recount request carries the resultObj returned by the drag view.
            msg.obj = resultObj;
            mOuter.handler_AreaCounter.removeMessages(Handler_AreaCounter.ACTION_count);
            mOuter.handler_AreaCounter.sendMessageDelayed(msg, 10);
        }
    }

    private void bindClick() {
        mOuter.mDragView.mDeleteMoveLayout = new MoveLayout.DeleteMoveLayout() {
            @Override
            public void onDeleteMoveLayout(int viewId) {
                // Looks the object up by view id before removing it, then drops every compare
                // pairing recorded under its uuId; the compare step is skipped when the lookup
                // finds nothing.
                if (mOuter.mDataPanel != null) {
                    DataObj deleteObj = mOuter.mDataPanel.findDataById(viewId);
                    mOuter.mDataPanel.deleteData(deleteObj);
                    if (mOuter.mDataPanel_Compare != null && deleteObj != null) {
                        mOuter.mDataPanel_Compare.deleteCompareBean_ById(deleteObj.uuId);
                    }
                }
            }
        };

        // A focus stores the object as the pending compare source. When a source is pending, still
        // present in the data panel, and onCompare_ing is set, the next focus pairs the two: an
        // unseen pair is added and an existing pair is removed, so picking the same pair twice
        // toggles it.
        mOuter.mDragView.mFocusChangeListener = new MoveLayout.FocusChangeListener() {
            @Override
            public void onFocusChange(int id, boolean isFocus) {
                if (mOuter.mDataPanel != null) {
                    DataObj sourceObj = mOuter.mDataPanel.findDataById(id);
                    // If the stored source has been deleted from the data panel, the newly focused
                    // object replaces it instead of being paired.
                    if (mOuter.mDataObj_Compare != null && mOuter.mDataPanel.checkExit(mOuter.mDataObj_Compare)) {
                        if (mOuter.onCompare_ing) {
                            CompareBean compareBean = EditUtil.genCompareBean(mOuter.mDataObj_Compare, sourceObj);
                            if (compareBean != null) {
                                if(!mOuter.mDataPanel_Compare.checkExit(compareBean)) {
                                    int count = mOuter.mDataPanel_Compare.getCount();
                                    // At six or more pairs the new one is refused and the
                                    // selection cleared; this early return leaves focus and the
                                    // contrast tab as they are.
                                    if (count >= 6) {
                                        mOuter.mDataObj_Compare = null;
                                        mOuter.onCompare_ing = false;
                                        String tips = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_All);
                                        EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), tips);
                                        return;
                                    } else {
                                        mOuter.mDataPanel_Compare.addData(compareBean);
                                    }
                                } else {
                                    mOuter.mDataPanel_Compare.deleteCompareBean(compareBean);
                                }
                            }
                            // Reached after an add, a removal or a null bean, so compare mode ends
                            // after the second pick unless the limit returned above.
                            mOuter.mDataObj_Compare = null;
                            mOuter.onCompare_ing = false;
                            mOuter.mDragView.cleanFocusStatus();
                            if (mOuter != null && mOuter.mMenuPanel != null) {
                                mOuter.mMenuPanel.setChecked_contrastTab(false);
                            }
                        }
                    } else {
                        mOuter.mDataObj_Compare = sourceObj;
                    }

                }
            }
        };
    }
}
