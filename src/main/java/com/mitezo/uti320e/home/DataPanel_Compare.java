/*
 * Keeps a list of comparison entries, each holding the absolute temperature differences between
 * two measurement objects, and shows them in a two-column grid. Entries have no single id;
 * checkEqual matches them by the uuIds stored in objIds when adding, updating, finding and
 * deleting. genCompareBean builds an entry from two objects, and callers then pass it to addData.
 * Each change edits the panel's list and copies it into the inner adapter, which converts values
 * from the background unit to the display unit set by setmHotUnitBean.
 */
package com.mitezo.uti320e.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.HotUnitUtil_Compare;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.config.ModuleConfig;
import com.mitezo.uti320e.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class DataPanel_Compare {
    private Context mContext;
    private View root;
    private GridView mListView;
    private DataAdapter mDataAdapter;

    public DataPanel_Compare(Context context) {
        mContext = context;
        initView();
    }

    public View getRoot(){
        return root;
    }


    /**
     * Copies fields rather than keeping the caller's beans. A null in one argument is caught and
     * leaves only that bean unchanged.
     */
    public void setmHotUnitBean(HotUnitBean value, HotUnitBean value_display) {
        try {
            mHotUnitBean.id=value.id;
            mHotUnitBean.type=value.type;
            mHotUnitBean.name=value.name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mHotUnitBean_Display.id=value_display.id;
            mHotUnitBean_Display.type=value_display.type;
            mHotUnitBean_Display.name=value_display.name;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView() {
        LinearLayout view = new LinearLayout(mContext);
        mListView = new GridView(mContext);
        mListView.setNumColumns(2);
        mDataAdapter = new DataAdapter(mContext);
        mListView.setAdapter(mDataAdapter);
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.addView(mListView, mainParams);
        view.setBackground(null);
        root = view;
    }

    public void updateTheme() {
        mDataAdapter.notifyDataSetChanged();
    }


    /**
     * Adds or updates by id set. If checkEqual finds a stored entry whose ids all appear in the
     * new entry's id text, that entry takes the new min, max and average and keeps its name.
     * Otherwise the new entry is appended. Example: stored A&B with an average difference of 1.0,
     * then a new bean for the same pair with 2.5, updates in place and the grid still shows one
     * row. Exceptions are caught, and the list may then be left unrefreshed.
     */
    public void addData(CompareBean data) {
        if (data == null) {
            return;
        }

        try {
            //判断是否存在
            CompareBean oldData = null;
            boolean isExit = false;
            for (CompareBean dataObj : mDataList) {
                if (checkEqual(data, dataObj)) {
                    oldData = dataObj;
                    isExit = true;
                    break;
                }
            }
            if (!isExit) {
                mDataList.add(data);
            } else {
                oldData.minTemp = data.minTemp;
                oldData.maxTemp = data.maxTemp;
                oldData.averageTemp = data.averageTemp;
            }

            //刷新界面
            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Uses the same match and argument order as addData; a null argument or a failing bean is
     * caught and reported as not existing.
     */
    public boolean checkExit(CompareBean data){
        try {
            //判断是否存在
            boolean isExit = false;
            for (CompareBean dataObj : mDataList) {
                if (checkEqual(data, dataObj)) {
                    isExit = true;
                    break;
                }
            }
            return isExit;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * 判断data：CompareBean相等
     * @param data
     * @param dataObj
     * @return
     */
    private boolean checkEqual(CompareBean data, CompareBean dataObj) {

        // Matching is by substring: true when every trimmed id of the second bean occurs in the
        // first bean's getObjIdsStr text. Only containment is tested, so if that text holds both
        // ids, a pair stored as A then B matches one built as B then A. A second bean with no ids
        // matches anything, and a null bean or id throws, giving false. The test is
        // one-directional: addData and checkExit pass the new bean first, while findData and
        // deleteCompareBean pass the stored one first.
        try {
            String d1 = data.getObjIdsStr();
            for (int i = 0; i < dataObj.objIds.size(); i++) {
                String d2 = dataObj.objIds.get(i).trim();
                if (!d1.contains(d2)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }


    public void updateStatus(CompareBean data) {
        findData(data);
    }

    /**
     * Updates the first match found by findData with the new min, max, average and name. Unlike
     * addData it never appends, so an unknown pair is ignored; the adapter is refreshed either
     * way.
     */
    public void updateData(CompareBean data) {
        if (data == null) {
            return;
        }
        try {
            //刷新List<DataObj>
            CompareBean temp = findData(data);
            if (temp != null) {
                temp.minTemp = data.minTemp;
                temp.maxTemp = data.maxTemp;
                temp.averageTemp = data.averageTemp;
                temp.name = data.name;
            }
            //刷新界面
            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Returns the first stored entry whose id text contains every id of the given bean, or null
     * when none does or a null is passed.
     */
    private CompareBean findData(CompareBean data) {
        if (data == null) {
            return null;
        }
        try {
            for (CompareBean d : mDataList) {
                if (checkEqual(d, data)) {
                    return d;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes every matching entry, not just the first. Matches are gathered into tempList and
     * removed after the loop, because removing from mDataList inside its own for-each would throw
     * ConcurrentModificationException.
     */
    public void deleteCompareBean(CompareBean data) {

        if (data == null) {
            return;
        }
        try {
            List<CompareBean> tempList = new ArrayList<>();
            boolean isExit = false;
            for (CompareBean dataObj : mDataList) {
                if (checkEqual(dataObj, data)) {
                    isExit = true;
                    tempList.add(dataObj);
                }
            }

            if (isExit) {
                for (CompareBean dataObj : tempList) {
                    mDataList.remove(dataObj);
                }

            }
            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every entry whose id text contains the given id as a substring. Example: with
     * entries A&B, A&C and B&C, deleting A leaves only B&C, provided A appears in the id text of
     * the first two. Matches are collected before removal for the same reason as in
     * deleteCompareBean.
     */
    public void deleteCompareBean_ById(String id) {

        if (id == null) {
            return;
        }
        try {
            List<CompareBean> tempList = new ArrayList<>();
            boolean isExit = false;
            for (CompareBean dataObj : mDataList) {
                String itemId=dataObj.getObjIdsStr();
                if (itemId.contains(id)) {
                    isExit = true;
                    tempList.add(dataObj);
                }
            }

            if (isExit) {
                for (CompareBean dataObj : tempList) {
                    mDataList.remove(dataObj);
                }

            }
            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the caller's list by reference, so later edits through this panel change it too; the
     * adapter receives a copy.
     */
    public void setDataList(List<CompareBean> list) {
        mDataList = list;
        mDataAdapter.setDataList(mDataList);
    }

    /**
     * Unit the stored differences are in; getView converts from its type.
     */
    public HotUnitBean mHotUnitBean = new HotUnitBean();//背景单位信息
    /**
     * Unit shown to the user; getView converts into its type.
     */
    private HotUnitBean mHotUnitBean_Display = new HotUnitBean();//数据显示单位信息

    private List<CompareBean> mDataList = new ArrayList<>();


    /**
     * Returns the live list itself, which is null after setDataList(null).
     */
    public List<CompareBean> getDataList() {
        return mDataList;
    }

    public void notifyDataSetChanged(){
        if(mDataAdapter==null){return;}
        mDataAdapter.notifyDataSetChanged();
    }


    /**
     * Builds a comparison without adding it. Returns null when both objects have the same trimmed
     * uuId, when either is a point, or when a null argument or uuId throws. Differences are
     * absolute, so argument order changes only the name and the objIds order. Example: averages
     * 30.5 and 28.0 and maxima 41.0 and 45.0 give averageTemp 2.5 and maxTemp 4.0, and names A and
     * B give the name A&B.
     */
    public static CompareBean genCompareBean(DataObj data, DataObj dataObj) {
        try {

            if (data.uuId.trim().equals(dataObj.uuId.trim())) {
                return null;
            }
            // points (type 1) are not compared
            if (data.type == 1||dataObj.type == 1) {
                return null;
            }


            CompareBean compareBean = new CompareBean();
            compareBean.objIds.add(data.uuId);
            compareBean.objIds.add(dataObj.uuId);
            compareBean.averageTemp=Math.abs(data.averageTemp-dataObj.averageTemp);
            compareBean.maxTemp=Math.abs(data.maxTemp-dataObj.maxTemp);
            compareBean.minTemp=Math.abs(data.minTemp-dataObj.minTemp);
            compareBean.name=data.name+"&"+dataObj.name;
            return compareBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public class DataAdapter extends BaseAdapter {
        /**
         * A separate copy of the panel's list, refilled by setDataList; it holds the same bean
         * objects.
         */
        List<CompareBean> mDataList = new ArrayList<>();
        private Context mContext;

        public DataAdapter(Context context) {
            this.mContext = context;
        }

        /**
         * Clears first so repeated calls never duplicate rows; null leaves the grid empty.
         */
        public void setDataList(List<CompareBean> dataList) {
            mDataList.clear();
            if (dataList != null) {
                mDataList.addAll(dataList);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // Unlike the single-object panel, there is no try block here, so an exception during
            // binding reaches the caller.
            Holder holder = null;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout._320e_data_item, null);
                holder = new Holder();
                holder.viewName = view.findViewById(R.id.txt_name);
                holder.viewMax = view.findViewById(R.id.txt_max);
                holder.viewMin = view.findViewById(R.id.txt_min);
                holder.viewAverage = view.findViewById(R.id.txt_average);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            CompareBean bean = mDataList.get(position);
            double max_temp = bean.maxTemp;
            double min_temp = bean.minTemp;
            double avg_temp = bean.averageTemp;


            ModuleConfig.getHotUnitName(mContext);
            ModuleConfig.getHotUnitType(mContext);

            // Conversion goes through HotUnitUtil_Compare, not the converter the single-object
            // panel uses, from the background unit type to the display unit type.
            max_temp = MathUtil.doubleValueChange((float) HotUnitUtil_Compare.ChangeValue_Smart((float) max_temp, mHotUnitBean.type, mHotUnitBean_Display.type), 1);
            min_temp = MathUtil.doubleValueChange((float) HotUnitUtil_Compare.ChangeValue_Smart((float) min_temp, mHotUnitBean.type, mHotUnitBean_Display.type), 1);
            avg_temp = MathUtil.doubleValueChange((float) HotUnitUtil_Compare.ChangeValue_Smart((float) avg_temp, mHotUnitBean.type, mHotUnitBean_Display.type), 1);
            holder.viewName.setText(mDataList.get(position).name);

            // point: only a single temperature is shown
            if (mDataList.get(position).type == 1) {
                // Both branches set all three visibilities because a recycled row keeps whatever
                // state the previous row left.
                holder.viewMax.setVisibility(View.VISIBLE);
                holder.viewMin.setVisibility(View.INVISIBLE);
                holder.viewAverage.setVisibility(View.INVISIBLE);
                holder.viewMax.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_pointTemp) + avg_temp);
                return view;
            }
            holder.viewMax.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_max) + max_temp);
            holder.viewMin.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_min) + min_temp);
            holder.viewAverage.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_avg) + avg_temp);
            holder.viewMax.setVisibility(View.VISIBLE);
            holder.viewMin.setVisibility(View.VISIBLE);
            holder.viewAverage.setVisibility(View.VISIBLE);
            return view;

        }

        private String genTempStr(double temp) {
            return String.format("%.2f", temp);
        }


        public class Holder {
            TextView viewName;
            TextView viewMax, viewMin, viewAverage;
        }

    }

    /**
     * Number of comparison entries; if the list is null, the exception is caught and 0 is
     * returned.
     */
    public int getCount(){
        try {
            return mDataList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


}
