/*
 * Connects the panel's drag view to its data panel and comparison panel. addDragView checks the
 * per-type object limits, adds the view, records its data and schedules an area recount.
 * movedListener turns each layout pass of a view into a recount request and, once loading is over,
 * into a modified flag. bindClick runs from the constructor and installs the delete and focus
 * listeners, so the panel's drag view must exist before this object is built. The focus listener
 * makes comparisons in two steps: the first focused object is remembered, and the second one pairs
 * with it.
 */
package com.mitezo.uti260e.record.edit;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti260e.language.LangHelp;
import com.mitezo.uti260e.record.FileEditPanel;

public class Handler_DragView {

    /**
     * The panel whose drag view, data panels, comparison state, menu and area-counter handler
     * every method here reads and writes.
     */
    private FileEditPanel mOuter;

    public Handler_DragView(FileEditPanel panel) {

        mOuter=panel;

        bindClick();
    }

    //add a new view -------------------------------------------------------------------------------
    public void addDragView(View view, DataObj obj) {
        // Nothing is added while either the drag view or the data panel is missing.
        if ((mOuter.mDragView != null) && (mOuter.mDataPanel != null)) {
            //勾选项
            int count = mOuter.mDataPanel.countObj();
            // Once countObj reports more than five objects, any new object is refused with a
            // localized dialog and nothing is added.
            if(count>5){
                String title2 = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_All);
                EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), title2);
                return;
            }
            //点
        if(obj.type == 1){
            // Per the type codes, 1 is a point, 2 a line, 3 an area and 4 an isotherm. Adding is
            // refused at five points, one line, three areas or three isotherms, and each refusal
            // returns before the view is created.
            if(mOuter.mDataPanel.count_point>=5){
                String title2 = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_Point);
                EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), title2);
                return;
            }
        }
             //线
        if(obj.type == 2){
            if(mOuter.mDataPanel.count_line>=1){
                String title2 = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_Line);
                EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), title2);
                return;
            }
        }
             //区
        if(obj.type == 3){
            if(mOuter.mDataPanel.count_rect>=3){
                String title2 = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_areas);
                EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), title2);
                return;
            }
        }
             //等温线
        if(obj.type == 4) {
            if (mOuter.mDataPanel.count_ovl >= 3) {
                String title2 = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_ovl);
                EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), title2);
                return;
            }
        }

            // The view is registered with movedListener so its later moves reach the recount
            // below. The DataObj returned by the drag view, not the argument, is what the data
            // panel stores.
            DataObj data = mOuter.mDragView.addDragView(view, obj,movedListener);
            mOuter.mDataPanel.addData(data);

            Log.d("addDragView", ">>>>>>>>>>>>>>addDragView>>>>>>>>>>>>");

            //自动刷新报表信息-----------------
            Message msg=new Message();
            msg.what=Handler_AreaCounter.ACTION_count;
            msg.obj=obj;
            // Removing any pending count first coalesces rapid calls, so only the last request
            // within the 10 ms delay reaches the counter, carrying the argument obj.
            mOuter.handler_AreaCounter.removeMessages(Handler_AreaCounter.ACTION_count);
            mOuter.handler_AreaCounter.sendMessageDelayed(msg,10);

        }
    }



    public MoveLayout.MovedListener movedListener=new MoveLayout.MovedListener() {
        @Override
        public void onLayout(DataObj obj,int id , int l, int r, int t, int b) {
            // Builds a fresh DataObj from the reported id and bounds, so the queued message
            // carries the geometry of this layout pass rather than a later one.
            DataObj dataObj = new DataObj();
            dataObj.type = obj.type;
            dataObj.name = obj.name;
            dataObj.id = id;
            dataObj.uuId = obj.uuId;
            dataObj.left = l;
            dataObj.right = r;
            dataObj.top = t;
            dataObj.bottom = b;
            dataObj.minTemp=obj.minTemp;
            dataObj.maxTemp=obj.maxTemp;
            dataObj.averageTemp=obj.averageTemp;

            // The child list is shared by reference, not copied. parentObj keeps its default
            // unless the source has one.
            dataObj.childList=obj.childList;
            if(obj.parentObj!=null){
                dataObj.parentObj=obj.parentObj;
            }

            //自动刷新报表信息-----------------
            Message msg=new Message();
            msg.what=Handler_AreaCounter.ACTION_count;
            msg.obj=dataObj;
            // As in addDragView, each new count request replaces one still waiting, so a drag that
            // fires many layouts yields one recount per quiet 10 ms.
            mOuter.handler_AreaCounter.removeMessages(Handler_AreaCounter.ACTION_count);
            mOuter.handler_AreaCounter.sendMessageDelayed(msg,10);

            //判断为修改文件--------------------
            long temp_delay=System.currentTimeMillis()-mOuter.initTime;

            // Layouts within 2000 ms of initTime do not mark the file. For example, a layout 1500
            // ms after init is ignored, while one at 2500 ms calls setModified.
            if(temp_delay>2000) {
                mOuter.setModified();
            }

        }
    };

    //bind click ----------------------------------------------------------------------------------
    private void bindClick() {
        //delete listener --------------
        mOuter.mDragView.mDeleteMoveLayout = new MoveLayout.DeleteMoveLayout() {
            @Override
            public void onDeleteMoveLayout(int view_Id) {
                // On delete, the matching data is removed from the data panel, and every
                // comparison built on its uuId is removed as well.
                if (mOuter.mDataPanel != null) {
                    DataObj data = mOuter.mDataPanel.findDataById(view_Id);
                    // deleteData receives the lookup result even when no data matched the id.
                    mOuter.mDataPanel.deleteData(data);

                    if(mOuter.mDataPanel_Compare!=null){
                        if(data!=null){
                            mOuter.mDataPanel_Compare.deleteCompareBean_ById(data.uuId);
                        }
                    }
                }
            }
        };

        //focus change listener: first selection is remembered, second selection builds or removes a comparison
        mOuter.mDragView.mFocusChangeListener = new MoveLayout.FocusChangeListener() {

            @Override
            public void onFocusChange(int view_Id, boolean onFocus) {
                if (mOuter.mDataPanel != null) {
                    // The previous pick counts only if it is set and still present in the data
                    // panel. Otherwise the newly focused object becomes the first pick.
                    DataObj objNew = mOuter.mDataPanel.findDataById(view_Id);

                    if ((mOuter.mDataObj_Compare != null)&&mOuter.mDataPanel.checkExit(mOuter.mDataObj_Compare)) {//判断是否存在----有区，线，点
                            // While no comparison is in progress, focusing a second object leaves
                            // the first pick and all state unchanged.
                            if (mOuter.onCompare_ing) {
                                CompareBean bean_compare= EditUtil.genCompareBean(mOuter.mDataObj_Compare,objNew);

                                if(bean_compare!=null){
                                    // Picking the same pair again toggles their comparison: an
                                    // existing bean is deleted, and a new one is added.
                                    boolean isExits=mOuter.mDataPanel_Compare.checkExit(bean_compare);

                                    if(!isExits) {
                                        int count = mOuter.mDataPanel_Compare.getCount();
                                        // With six or more comparisons already listed, the pick
                                        // and the flag are reset before the limit dialog, so the
                                        // next focus starts a fresh selection.
                                        if(count>=6){
                                            mOuter.mDataObj_Compare = null;
                                            mOuter.onCompare_ing = false;
                                            String title2 = LangHelp.getValueByKey(mOuter.getContext(), 2, LangKey_Com.objLimitTips_All);
                                            EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), title2);
                                            return;
                                        }

                                        mOuter.mDataPanel_Compare.addData(bean_compare);
                                    }else{
                                        mOuter.mDataPanel_Compare.deleteCompareBean(bean_compare);
                                    }
                                }

                                // After a pair is handled, the selection, the in-progress flag,
                                // the view focus and the contrast tab are all cleared. The next
                                // focus is then treated as a new first pick.
                                mOuter.mDataObj_Compare = null;
                                mOuter.onCompare_ing = false;

                                mOuter.mDragView.cleanFocusStatus();
                                if(mOuter!=null) {
                                    if(mOuter.mMenuPanel!=null){
                                        mOuter.mMenuPanel.setChecked_contrastTab(false);
                                    }
                                }
                            }
                    } else {
                        mOuter.mDataObj_Compare = objNew;//选择第一个;
                    }
                }
            }
        };
    }
}
