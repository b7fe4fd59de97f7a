/*
 * Places measurement shapes on the edit panel's drag layer and keeps the panel's data table and
 * comparison list in step with them. addDragView enforces a total limit and per-type limits (type
 * 1 up to 5, type 2 up to 1, types 3 and 4 up to 3 each), and shows a localized error dialog when
 * one is hit; otherwise it adds the view with movedListener attached and records the result. The
 * constructor installs delete and focus callbacks on mOuter.mDragView, so that layer must exist
 * before this object is built. Every add or move posts a debounced ACTION_count message to the
 * panel's area counter handler.
 */
package com.mitezo.uti260t.record.edit;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti260t.language.LangHelp;
import com.mitezo.uti260t.record.FileEditPanel;

//拖动/删除/选中-画框
public class Handler_DragView {

    /**
     * Panel whose drag layer, data panels, comparison state and handlers this class reads and
     * writes directly; held strongly for the life of this object.
     */
    private FileEditPanel mOuter;

    public Handler_DragView(FileEditPanel mOuter) {
        this.mOuter = mOuter;
        bindClick();
    }

    public void addDragView(View gIv, DataObj dataObj) {
        // Returns without a dialog when either layer is missing.
        if (mOuter.mDragView == null || mOuter.mDataPanel == null)return;
        //判断是否溢出——数量不能超过
        int countAll = mOuter.mDataPanel.countObj();
        // countObj is read before the add, so this rejects only when more than 5 already exist;
        // with exactly 5 the add goes ahead and the total becomes 6.
        if(countAll >5){
            String countTips = LangHelp.getValueByKey(mOuter.getContext(),2, LangKey_Com.objLimitTips_All);
            EditUtil.showErrorDialog(mOuter.getContext(),mOuter.getRoot(),countTips);
            return;
        }
        //其次判断是否溢出——各类型数量不能超过预设数量（1点 2线 3框 4椭圆）
        if(dataObj.type ==1 && mOuter.mDataPanel.count_point >=5){
            String countTips_obj = LangHelp.getValueByKey(mOuter.getContext(),2, LangKey_Com.objLimitTips_Point);
            EditUtil.showErrorDialog(mOuter.getContext(),mOuter.getRoot(),countTips_obj);
            return;
        }
        if(dataObj.type ==2 && mOuter.mDataPanel.count_line >=1){
            String countTips_obj = LangHelp.getValueByKey(mOuter.getContext(),2, LangKey_Com.objLimitTips_Line);
            EditUtil.showErrorDialog(mOuter.getContext(),mOuter.getRoot(),countTips_obj);
            return;
        }
        if(dataObj.type ==3 && mOuter.mDataPanel.count_rect >=3){
            String countTips_obj = LangHelp.getValueByKey(mOuter.getContext(), 2,LangKey_Com.objLimitTips_areas);
            EditUtil.showErrorDialog(mOuter.getContext(),mOuter.getRoot(),countTips_obj);
            return;
        }
        if(dataObj.type ==4 && mOuter.mDataPanel.count_ovl >=3){

            String countTips_obj = LangHelp.getValueByKey(mOuter.getContext(), 2,LangKey_Com.objLimitTips_ovl);
            EditUtil.showErrorDialog(mOuter.getContext(),mOuter.getRoot(),countTips_obj);
            return;
        }
        //添加监听拖动对象同步
        DataObj dataObj1 = mOuter.mDragView.addDragView(gIv, dataObj,movedListener);
        mOuter.mDataPanel.addData(dataObj1);

        Log.d("addDragView",">>>>>>>>>>>>>>addDragView>>>>>>>>>>>>");

        //显示区域
        Message msg = new Message();
        msg.what = Handler_AreaCounter.ACTION_count;
        msg.obj =  dataObj;
        // Clearing pending ACTION_count messages before a 10 ms delayed send collapses bursts of
        // adds or moves into one count for the latest object.
        mOuter.handler_AreaCounter.removeMessages(Handler_AreaCounter.ACTION_count);
        mOuter.handler_AreaCounter.sendMessageDelayed(msg,10);
    }

    private void bindClick(){
        //删除事件
        mOuter.mDragView .mDeleteMoveLayout = new MoveLayout.DeleteMoveLayout() {
            @Override
            public void onDeleteMoveLayout(int id) {
                if(mOuter.mDataPanel != null){
                    DataObj obj = mOuter.mDataPanel.findDataById(id);
                    mOuter.mDataPanel.deleteData(obj);
                    //同时把对比的去掉
                    if(mOuter.mDataPanel_Compare != null && obj != null){
                        mOuter.mDataPanel_Compare.deleteCompareBean_ById(obj.uuId);
                    }
                }
            }
        };
        //对比事件
        mOuter.mDragView .mFocusChangeListener = new MoveLayout.FocusChangeListener() {
            @Override
            public void onFocusChange(int id, boolean hasFocus) {
                if(mOuter.mDataPanel != null){
                    DataObj obj = mOuter.mDataPanel.findDataById(id);
                    if(mOuter.mDataObj_Compare == null || !mOuter.mDataPanel.checkExit(mOuter.mDataObj_Compare)){
                        //第一次定义值失效没赋值
                        mOuter.mDataObj_Compare =obj;
                    }else{
                        if(mOuter.onCompare_ing){
                            CompareBean compareBean = EditUtil.genCompareBean(mOuter.mDataObj_Compare,obj);
                            if(compareBean != null){
                                // A new pair is added unless the list already holds 6 or more, in
                                // which case the pick and compare mode are reset and a dialog
                                // shown; a pair already present is toggled off instead.
                                if(!mOuter.mDataPanel_Compare.checkExit(compareBean)){
                                    if(mOuter.mDataPanel_Compare.getCount() >=6){
                                        //数量溢出
                                        mOuter.mDataObj_Compare =null;
                                        mOuter.onCompare_ing = false;
                                        String countTips = LangHelp.getValueByKey(mOuter.getContext(),2,LangKey_Com.objLimitTips_All);
                                        EditUtil.showErrorDialog(mOuter.getContext(),mOuter.getRoot(),countTips);
                                        return;
                                    }
                                    mOuter.mDataPanel_Compare.addData(compareBean);
                                }else{
                                    //存在就删除
                                    mOuter.mDataPanel_Compare.deleteCompareBean(compareBean);
                                }
                            }
                            // After any pairing attempt, including one where genCompareBean
                            // returned null, compare mode ends, focus is cleared on the drag layer
                            // and the contrast tab is unchecked.
                            mOuter.mDataObj_Compare =null;
                            mOuter.onCompare_ing = false;
                            mOuter.mDragView.cleanFocusStatus();

                            if(mOuter !=null && mOuter.mMenuPanel != null){
                                mOuter.mMenuPanel.setChecked_contrastTab(false);
                            }
                        }
                    }
                }
            }
        };
    }

    //拖动图层，刷新数据平台表
    public MoveLayout.MovedListener movedListener = new MoveLayout.MovedListener() {
        // Builds a fresh DataObj from the moved shape with the new id and bounds, copying its
        // temperature values and sharing its childList and parentObj references, and sends that
        // copy to the area counter.
        @Override
        public void onLayout(DataObj dataObj, int id, int left, int right, int top, int bottom) {
            DataObj dataObj1 = new DataObj();
            dataObj1.type = dataObj.type;
            dataObj1.name = dataObj.name;
            dataObj1.id = id;
            dataObj1.uuId = dataObj.uuId;
            dataObj1.left = left;
            dataObj1.right = right;
            dataObj1.top = top;
            dataObj1.bottom = bottom;
            dataObj1.minTemp = dataObj.minTemp;
            dataObj1.maxTemp = dataObj.maxTemp;
            dataObj1.averageTemp = dataObj.averageTemp;
            dataObj1.childList = dataObj.childList;
            if(dataObj.parentObj != null){
                dataObj1.parentObj = dataObj.parentObj;
            }

            //刷新值
             Message msg = new Message();
                msg.what = Handler_AreaCounter.ACTION_count;
            msg.obj =  dataObj1;
            mOuter.handler_AreaCounter.removeMessages(Handler_AreaCounter.ACTION_count);
            mOuter.handler_AreaCounter.sendMessageDelayed(msg,10);

            //标记内容有修改
            if((System.currentTimeMillis()-mOuter.initTime) > 2000){
                mOuter.setModified();
            }
        }
    };
}
