/*
 * Keeps the measurement objects shown on a data panel and forwards every change to a
 * DataPanelView_Com, whose root view getRoot returns. The panel's own list is the master copy,
 * matched by id. addData, updateData and deleteData edit it in place, then push the whole list to
 * the view, which copies it and redraws. updateStatus and setmHotUnitBean change state without a
 * redraw, so their effect shows after the next push or notifyDataSetChanged. countObj also
 * refreshes the four public per-type counters.
 */
package com.mitezo.common.widget;

import android.content.Context;
import android.view.View;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.HotUnitBean;

import java.util.ArrayList;
import java.util.List;

public class DataPanel {
    List<DataObj> mDataList = new ArrayList<DataObj>();
    HotUnitBean mHotUnitBean = new HotUnitBean();
    HotUnitBean mHotUnitBean_Display = new HotUnitBean();
    View root;
    Context mContext ;
    DataPanelView_Com mDataPanelView_New ;
    /**
     * The view is built here, and every method that calls mDataPanelView_New relies on that having
     * happened.
     */
    public DataPanel( Context context){
    	this.mContext = context ;
    	initView();
    }
    public View getRoot() {
		return root;
	}
    /**
     * Each copy is guarded on its own, so a null first bean still lets the display bean be copied;
     * the view gets the original arguments and copies their fields itself.
     */
    public void setmHotUnitBean(HotUnitBean mHotUnitBean,HotUnitBean mHotUnitBean_Display) {
        try{
            this.mHotUnitBean.id = mHotUnitBean.id ;
            this.mHotUnitBean.type  = mHotUnitBean.type ;
            this.mHotUnitBean.name = mHotUnitBean.name ;
        }catch(Exception e){
            e.printStackTrace();
        }
        try{
            this.mHotUnitBean_Display.id = mHotUnitBean_Display.id ;
            this.mHotUnitBean_Display.type  = mHotUnitBean_Display.type ;
            this.mHotUnitBean_Display.name = mHotUnitBean_Display.name ;
        }catch(Exception e){
            e.printStackTrace();
        }
        mDataPanelView_New.setHotUnitBean(mHotUnitBean,mHotUnitBean_Display);
        
	}
    private void initView() {
        mDataPanelView_New = new DataPanelView_Com(mContext) ;
        this.root = mDataPanelView_New.getRoot();
    }
    public void updateTheme(){
        if(mDataPanelView_New!=null){
            mDataPanelView_New.notifyDataSetChanged();
        }
    }
    /**
     * Inserts by id, or, if the id is already present, updates only the three temperatures of the
     * stored object, leaving its name, bounds and other fields as they were.
     */
    public void addData(DataObj data){
        if(data==null){
            return  ;
        }
        boolean exist = false ;
        DataObj find_obj = null ;
        for(DataObj item : mDataList){
            if(item.id == data.id ){
                exist= true ;
                find_obj=item  ;
                break ;
            }
        }
        if(!exist){
            mDataList.add(data);
        }else{
            find_obj.minTemp=data.minTemp;
            find_obj.maxTemp=data.maxTemp;
            find_obj.averageTemp=data.averageTemp;
        }
        mDataPanelView_New.setDataList(mDataList);
    }
    /**
     * Only sets isCounting on the matching object; the view is not redrawn.
     */
    public void updateStatus(DataObj data){
        DataObj findData = findData(data);
        if (findData != null) {
            findData.isCounting = data.isCounting ;
        }
    }
    //更新目标数据
	public void updateData(DataObj data){
		if(data==null){
			return  ;
		}
        // An unknown id changes nothing in the list, yet the view is still redrawn; unlike
        // addData, the bounds left, right, top and bottom are copied too.
        DataObj findData = findData(data);
		if(findData!=null){
            findData.minTemp = data.minTemp;
            findData.maxTemp = data.maxTemp;
            findData.averageTemp = data.averageTemp;
            findData.left = data.left;
            findData.right = data.right;
            findData.top = data.top;
            findData.bottom = data.bottom;
		}
        mDataPanelView_New.setDataList(mDataList);
	}
    public DataObj findDataById(int objId) {
        try{
            for (DataObj data : mDataList) {
                if (data.id == objId) {
                    return data;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  null;
    }
    public DataObj findDataByUId(String objId) {
        try{
            for (DataObj data : mDataList) {
                // An item with a null uuId throws inside the loop; the exception is caught and the
                // search ends with null.
                if (data.uuId.equals(objId)) {
                    return data;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  null;
    }
    private DataObj findData( DataObj data ){
        if (data == null) {
            return null;
        }
        DataObj find_obj = null;
        for (DataObj item : mDataList) {
            if (item.id == data.id) {
                find_obj = item;
                break;
            }
        }
        return find_obj;
    }
    /**
     * Matches by id; a null argument throws on a non-empty list, which is caught and gives false.
     */
    public boolean checkExit(DataObj data){
    	try{
            for (DataObj data1 : mDataList) {
                if (data1.id == data.id) {
                    return true;
                }
            }
		}catch(Exception e){
			e.printStackTrace();
		}

		return false ;
    }
    public void notifyDataSetChanged(){
        if(mDataPanelView_New ==null) {return;}
        mDataPanelView_New.notifyDataSetChanged();
    }
    public void deleteData(DataObj data ){
        if(data==null){
            return  ;
        }
        boolean exist = false ;
        DataObj find_obj = null ;
        for(DataObj item : mDataList){
            if(item.id == data.id ){
                exist= true ;
                find_obj=item  ;
                break ;
            }
        }
        if(exist){
            mDataList.remove(find_obj) ;
        }
        mDataPanelView_New.setDataList(mDataList);
    }

    public void setDataList(List<DataObj> dataList) {
        // The caller's list itself is kept, not a copy, so later addData or deleteData calls
        // change it too; the view receives its own copy.
        this.mDataList = dataList;
        mDataPanelView_New.setDataList(mDataList);
    }
    public List<DataObj> getDataList( ) {
        if(mDataList==null)
            mDataList = new ArrayList<DataObj>() ;
        return mDataList ;
    }
    /**
     * Example: objects of types 1, 1, 3 and 5 set count_point to 2, count_rect to 1 and the others
     * to 0, and the call returns 4, because the size counts every type while the counters cover
     * only 1 to 4.
     */
    public int countObj(){
        count();
        int count = mDataList.size(); ;
        return  count ;
    }
    public int count_point  = 0;
    public int count_line = 0 ;
    public int count_rect = 0 ;
    public int count_ovl = 0 ;
    /**
     * The return value is always 0; the result lives in the four counters, which are reset first
     * so repeated calls don't accumulate.
     */
    private int count(){
        count_point = 0 ;
        count_line = 0 ;
        count_rect = 0 ;
        count_ovl = 0 ;
        for(DataObj data: mDataList){
            if(data.type==1){
                count_point++ ;
            }
            if(data.type==2){
                count_line++ ;
            }
            if(data.type==3){
                count_rect++ ;
            }
            if(data.type==4){
                count_ovl++ ;
            }
        }

        return 0 ;
    }

}
