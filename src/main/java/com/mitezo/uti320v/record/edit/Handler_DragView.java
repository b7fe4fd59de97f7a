/*
 * Connects the panel's drag view to its object store and compare list, and limits how many objects
 * of each kind can be added. A delete callback removes the matching object and any compare entry
 * tied to its uuId. A focus callback pairs two objects: the first one focused is kept in
 * mOuter.mDataObj_Compare, and a later focus while onCompare_ing is set toggles a compare entry
 * for the pair. Adding an object and moving one both post a count message to handler_AreaCounter,
 * debounced to the latest request. All state lives on the shared FileEditPanel, so these callbacks
 * read and change each other's fields there.
 */
package com.mitezo.uti320v.record.edit;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti320v.language.LangHelp;
import com.mitezo.uti320v.record.FileEditPanel;

/**
 * 拖放视图的管理
 */

public class Handler_DragView {
    /**
     * Strong reference to the owning panel; every list, counter and flag this class touches is a
     * field on it.
     */
    private FileEditPanel mOuter;

    /**
     * mOuter.mDragView must already exist when this is constructed, because bindClick assigns
     * listeners on it straight away.
     */
    public Handler_DragView(FileEditPanel outer) {
        mOuter = outer;
        bindClick();
    }

    private void bindClick()
    {
        //删除按钮 点击事件
        mOuter.mDragView.mDeleteMoveLayout = new MoveLayout.DeleteMoveLayout() {
            @Override
            public void onDeleteMoveLayout(int index_id) {
                if(mOuter.mDataPanel!=null){
                    // findDataById can return null for an unknown layer id; the compare cleanup
                    // below is skipped in that case.
                    DataObj dataObj=mOuter.mDataPanel.findDataById(index_id);//IR的对象根据层 id 得到数据
                    mOuter.mDataPanel.deleteData(dataObj);//删除IR的对象
                    //IR融合 删除对比关系的操作
                    if(mOuter.mDataPanel_Compare!=null && dataObj!=null){
                        // Compare entries are keyed by the object's uuId, not its layer id, so
                        // every entry tied to the deleted object is removed this way.
                        mOuter.mDataPanel_Compare.deleteCompareBean_ById(dataObj.uuId);
                    }
                }
            }
        };

        //对应的IR对比关系  焦点改变 点击事件
        mOuter.mDragView.mFocusChangeListener = new MoveLayout.FocusChangeListener() {
            @Override
            public void onFocusChange(int index_id, boolean hasFocus) {
                // hasFocus is not read, so gaining and losing focus both follow the same path.
                if(mOuter.mDataPanel!=null){
                    DataObj dataObj = mOuter.mDataPanel.findDataById(index_id);//IR的对象根据层 id 得到数据

                    // A stored object that has since been deleted from the panel counts as absent,
                    // so the else branch replaces it with the newly focused one.
                    if (mOuter.mDataObj_Compare != null && mOuter.mDataPanel.checkExit(mOuter.mDataObj_Compare)) {
                        //存在对象
                        if (mOuter.onCompare_ing) {
                            //激活状态
                            CompareBean compareBean = EditUtil.genCompareBean(mOuter.mDataObj_Compare, dataObj);
                            // If a compare object is stored but onCompare_ing is false, nothing
                            // changes and the stored object is kept.
                            if (compareBean != null) {
                                // A pair that already has an entry is removed and a new pair is
                                // added, so picking the same two objects twice undoes the
                                // comparison.
                                if (!mOuter.mDataPanel_Compare.checkExit(compareBean)) {
                                    //添加对比信息
                                    mOuter.mDataPanel_Compare.addData(compareBean);
                                } else {
                                    //已经对比过了，移出对比
                                    mOuter.mDataPanel_Compare.deleteCompareBean(compareBean);
                                }
                            }
                            // Resetting both fields ends compare mode after one pair, so the next
                            // focus starts a fresh selection.
                            mOuter.mDataObj_Compare = null;
                            mOuter.onCompare_ing = false;
                            //清除所有焦点
                            mOuter.mDragView.cleanFocusStatus();
                            if (mOuter != null && mOuter.mMenuPanel != null) {
                                //取消对比按钮的选中状态
                                mOuter.mMenuPanel.setChecked_contrastTab(false);
                            }
                        }
                    }else{
                        //不存在对象 先保存
                        mOuter.mDataObj_Compare = dataObj;
                    }
                }
            }
        };

    }

    /**
     * 添加拖拽对象
     *
     * @param v       视图
     * @param dataObj 数据
     */
    public void addDragView(View v, DataObj dataObj) {

        if (mOuter.mDragView != null && mOuter.mDataPanel != null) {

            //判断是否超过5个限制
            if(mOuter.mDataPanel.countObj()>5){
                String tips= LangHelp.getValueByKey(mOuter.getContext(),
                        2,LangKey_Com.objLimitTips_All);
                EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), tips);
                return;
            }

            //IR对象 分类限制
            //点
            if(dataObj.type== 1 && mOuter.mDataPanel.count_point>=5) {
                String tips = LangHelp.getValueByKey(mOuter.getContext(),
                        2, LangKey_Com.objLimitTips_Point);
                EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), tips);
                return;
            }
            //线
            if(dataObj.type== 2 && mOuter.mDataPanel.count_line>=1) {
                String tips = LangHelp.getValueByKey(mOuter.getContext(),
                        2,  LangKey_Com.objLimitTips_Line);
                EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), tips);
                return;
            }
            //区域
            if(dataObj.type== 3 && mOuter.mDataPanel.count_rect>=3) {
                String tips = LangHelp.getValueByKey(mOuter.getContext(),
                        2, LangKey_Com.objLimitTips_areas);
                EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), tips);
                return;
            }
            //OV
            if(dataObj.type== 4 && mOuter.mDataPanel.count_ovl>=3) {
                String tips = LangHelp.getValueByKey(mOuter.getContext(),
                        2, LangKey_Com.objLimitTips_ovl);
                EditUtil.showErrorDialog(mOuter.getContext(), mOuter.getRoot(), tips);
                return;
            }

            // The drag view returns the DataObj it actually placed, and that returned object, not
            // the argument, is stored in the data panel.
            DataObj dataObj_addDraggerView = mOuter.mDragView.addDragView(v, dataObj, movedListener);
            //添加新对象至数据管理中
            mOuter.mDataPanel.addData(dataObj_addDraggerView);

            Log.d("addDragView", ">>>>>>>>>>>>>>addDragView>>>>>>>>>>>>");

            Message m = new Message();
            m.what = Handler_AreaCounter.ACTION_count;
            // The message carries the caller's dataObj, not the object returned by the drag view.
            m.obj = dataObj;

            // Removing any pending count message before queuing a new one means only the last
            // request in a 10 ms burst is processed.
            mOuter.handler_AreaCounter.removeMessages(Handler_AreaCounter.ACTION_count);
            mOuter.handler_AreaCounter.sendMessageDelayed(m, 10);
        }
    }

    /**
     * Initialised before the constructor body runs, so it is ready when addDragView passes it to
     * the drag view. The mOuter it reads is set by then because callbacks fire later.
     */
    public MoveLayout.MovedListener movedListener = new MoveLayout.MovedListener() {
        @Override
        public void onLayout(DataObj dataObj_origin, int id, int left, int right, int top, int bottom) {

            // A fresh DataObj is built for each layout so the message carries the new id and
            // bounds. The list field still refers to the origin's childList object because the
            // reference is copied, not the list.
            DataObj dataObj = new DataObj();
            dataObj.type = dataObj_origin.type;
            dataObj.name = dataObj_origin.name;
            dataObj.id = id;
            dataObj.uuId = dataObj_origin.uuId;
            dataObj.left = left;
            dataObj.right = right;
            dataObj.top = top;
            dataObj.bottom = bottom;
            dataObj.minTemp = dataObj_origin.minTemp;
            dataObj.maxTemp = dataObj_origin.maxTemp;
            dataObj.averageTemp = dataObj_origin.averageTemp;

            dataObj.childList = dataObj_origin.childList;
            if(dataObj_origin.parentObj!=null){
                //赋值父类对象
                dataObj.parentObj = dataObj_origin.parentObj;
            }


            Message m = new Message();
            m.what = Handler_AreaCounter.ACTION_count;
            m.obj = dataObj;
            mOuter.handler_AreaCounter.removeMessages(Handler_AreaCounter.ACTION_count);
            mOuter.handler_AreaCounter.sendMessageDelayed(m, 10);

            long time_now = System.currentTimeMillis();
            long result = time_now - mOuter.initTime;
            // Layout callbacks within 2000 ms of initTime do not mark the file modified. For
            // example, initTime 1000 and now 2500 gives 1500, so nothing happens, while now 3500
            // gives 2500 and calls setModified.
            if (result > 2000) {
                mOuter.setModified();
            }
        }
    };


}
