/*
 * Keeps the list of comparison entries for one comparison panel and pushes every change to a
 * DataPanelView_Compare_Com that the constructor builds; that view's root is what getRoot hands
 * out. Entries are matched by their object ids, not by identity. addData inserts or refreshes an
 * entry, updateData only refreshes one, and the two delete methods remove entries by bean or by a
 * single id; each ends by handing the whole list to the view through setDataList. genCompareBean
 * builds a new entry from two DataObj values as absolute temperature differences. Most methods
 * catch and print any exception, so a failure stops the work part way instead of propagating.
 */
package com.mitezo.common.widget;

import android.content.Context;
import android.view.View;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.HotUnitBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// 负责管理比较框数据
public class DataPanel_Compare {
    Context mContext;
    View root;

    /**
     * Set once by initView during construction and never reassigned, so the data methods call it
     * without a null check; updateTheme and notifyDataSetChanged still check it.
     */
    DataPanelView_Compare_Com mDataPanelView_New;

    /**
     * Backing list handed to the view on every change; setDataList replaces it with the caller's
     * own list object, so later adds and deletes change that caller's list as well.
     */
    List<CompareBean> mDataList = new ArrayList<>();

    /**
     * Local copies of the id, type and name fields, filled by setmHotUnitBean; the view receives
     * the caller's original objects, not these copies.
     */
    HotUnitBean mHotUnitBean = new HotUnitBean();
    HotUnitBean mHotUnitBean_Display = new HotUnitBean();
    public DataPanel_Compare(Context context) {
        mContext = context;
        initView();
    }

    public View getRoot() {
        return root;
    }

    public void setmHotUnitBean(HotUnitBean hotUnitBean, HotUnitBean hotUnitBeantDisplay){
        // Each bean is copied in its own try, so a null first argument still lets the display bean
        // be copied, and the other way round.
        try {
            mHotUnitBean.id = hotUnitBean.id;
            mHotUnitBean.type = hotUnitBean.type;
            mHotUnitBean.name = hotUnitBean.name;
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            mHotUnitBean_Display.id = hotUnitBeantDisplay.id;
            mHotUnitBean_Display.type = hotUnitBeantDisplay.type;
            mHotUnitBean_Display.name = hotUnitBeantDisplay.name;
        }catch (Exception e){
            e.printStackTrace();
        }

        mDataPanelView_New.setHotUnitBean(hotUnitBean, hotUnitBeantDisplay);
    }

    /**
     * Must run before any data method, because those methods use mDataPanelView_New directly.
     */
    private void initView(){
        DataPanelView_Compare_Com dataPanelView_com = new DataPanelView_Compare_Com(mContext);
        mDataPanelView_New = dataPanelView_com;
        root = dataPanelView_com.getRoot();
    }

    public void updateTheme(){
        if(mDataPanelView_New != null){
            mDataPanelView_New.notifyDataSetChanged();
        }
    }

    public void addData( CompareBean compareBean){
        if(compareBean == null){
            return;
        }
        try{

            // Linear scan that stops at the first match; checkEqual gets the new bean first, so a
            // match means every id of the existing entry occurs in the new bean's id string.
            boolean isExit = false;
            CompareBean compareBean1 = null;
            for(CompareBean compareBean_item : mDataList){
                if(checkEqual(compareBean, compareBean_item)){
                    isExit = true;
                    compareBean1 = compareBean_item;
                    break;
                }
            }

            // A new entry is appended at the end; an existing entry keeps its own object and name
            // and takes only the new min, max and average values.
            if(isExit == false){
                mDataList.add(compareBean);
            }else{
                if(compareBean1 != null){
                    compareBean1.minTemp = compareBean.minTemp;
                    compareBean1.maxTemp = compareBean.maxTemp;
                    compareBean1.averageTemp = compareBean.averageTemp;
                }
            }

            // The whole list is pushed to the view even when nothing changed.
            mDataPanelView_New.setDataList(mDataList);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public boolean checkExit(CompareBean compareBean){
        boolean isExit = false;
        try{
            for(CompareBean compareBean_item : mDataList){
                if(checkEqual(compareBean, compareBean_item)){
                    isExit = true;
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return isExit;
    }

    /**
     * Returns true when each trimmed id in src.objIds is a substring of sour.getObjIdsStr(), so
     * the order of ids does not matter and swapping the arguments can change the result. For src
     * ids x1 and y2, any sour whose id string contains both matches. An src with no ids matches
     * every sour, and any exception, such as a null argument, gives false.
     */
    private boolean checkEqual(CompareBean sour, CompareBean src){
        boolean bRet = true;

        try {
            String a1 = sour.getObjIdsStr();

            for(int k = 0; k < src.objIds.size(); k++ ){
                String b =  src.objIds.get(k).trim();
                if(a1.contains(b)){

                }else{
                    return false;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

        return bRet;
    }

    // 更新状态
    public void  updateStatus(CompareBean compareBean){
        findData(compareBean);
    }

    /**
     * Unlike addData this never inserts: an unmatched bean is ignored, and a matched entry also
     * takes the new name.
     */
    public void updateData(CompareBean compareBean){
        if(compareBean == null){
            return;
        }

        try {
            CompareBean compareBean1 = findData(compareBean);
            if (compareBean1 != null){
                compareBean1.minTemp = compareBean.minTemp;
                compareBean1.maxTemp = compareBean.maxTemp;
                compareBean1.averageTemp = compareBean.averageTemp;
                compareBean1.name = compareBean.name;
            }

            mDataPanelView_New.setDataList(mDataList);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Returns the first entry whose id string contains every id of the given bean, or null when
     * nothing matches or the bean is null.
     */
    private CompareBean findData(CompareBean compareBean){
        if (compareBean == null){
            return null;
        }

        CompareBean compareBean1 = null;
        try{
            for(CompareBean compareBean_item : mDataList){
                if(checkEqual(compareBean_item, compareBean)){
                    compareBean1 = compareBean_item;
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return compareBean1;
    }

    public void deleteCompareBean(CompareBean compareBean){
        if(compareBean == null){
            return;
        }

        try{
            // Matches are collected first and removed after the scan, because removing inside the
            // for-each over mDataList would throw ConcurrentModificationException; every match is
            // removed, not only the first.
            List<CompareBean> dels = new ArrayList<>();

            boolean isExit = false;
            for(CompareBean compareBean_item : mDataList){
                if(checkEqual(compareBean_item, compareBean)){
                    dels.add(compareBean_item);
                    isExit = true;
                }
            }

            if(isExit){
                for(CompareBean del_item : dels){
                    mDataList.remove(del_item);
                }
            }

            mDataPanelView_New.setDataList(mDataList);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void deleteCompareBean_ById(String infraBeanId){
        if(infraBeanId == null){
            return;
        }

        try{
            List<CompareBean> dels = new ArrayList<>();

            boolean isExit = false;
            for(CompareBean compareBean_item : mDataList){
                //所有ids是否包含
                String all_id = compareBean_item.getObjIdsStr();
                if(all_id.contains(infraBeanId)){
                    dels.add(compareBean_item);
                    isExit = true;
                }
            }

            if(isExit){
                for(CompareBean del_item : dels){
                    mDataList.remove(del_item);
                }
            }

            mDataPanelView_New.setDataList(mDataList);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * There is no null check; after a null list is stored, getCount returns 0 through its catch.
     */
    public void setDataList(List<CompareBean> dataList){
        mDataList = dataList;
        mDataPanelView_New.setDataList(dataList);
    }

    public List<CompareBean> getDataList() {
        return mDataList;
    }

    public void notifyDataSetChanged(){
        if(mDataPanelView_New == null){
            return;
        }

        mDataPanelView_New.notifyDataSetChanged();
    }


    // 生成新的 比较框数据
    public static CompareBean genCompareBean(DataObj data1, DataObj data2){
        CompareBean compareBean = null;
        try{
            // 同一对象不生成比较框
            if(data1.uuId.trim().equals(data2.uuId.trim())){
                return  compareBean;
            }

            if(data1.type == 1 || data2.type == 1
            ){
                return compareBean;
            }

            compareBean = new CompareBean();
            compareBean.objIds.add(data1.uuId);
            compareBean.objIds.add(data2.uuId);

            // The differences are absolute, so swapping data1 and data2 changes only the name
            // order; averages of 36.5 and 30.0 give 6.5 either way.
            compareBean.averageTemp = Math.abs(data1.averageTemp - data2.averageTemp);
            compareBean.maxTemp = Math.abs(data1.maxTemp - data2.maxTemp);
            compareBean.minTemp = Math.abs(data1.minTemp - data2.minTemp);

            // Names P1 and P2 give P1&P2.
            compareBean.name = data1.name + "&" +data2.name ;

            String str1 = data1.name + "-" + data1.maxTemp + "-"+ data1.minTemp + "-" + data1.averageTemp ;
            String str2 = data2.name + "-" + data2.maxTemp + "-"+ data2.minTemp + "-" + data2.averageTemp ;

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

        return compareBean;
    }


    public int getCount() {
        int cnt = 0;
        try {
            cnt = mDataList.size();
        }catch (Exception e){
            e.printStackTrace();
        }

        return cnt;
    }
}
