/*
 * Shows absolute temperature differences between pairs of measurement objects in a two-column grid
 * and keeps the list of comparison entries behind it. genCompareBean builds an entry from two
 * DataObj values. addData, updateData, findData and the delete methods match entries through
 * checkEqual on their object ids instead of on a single key. Each change copies the panel list
 * into the inner DataAdapter and refreshes it. setmHotUnitBean supplies the source and display
 * units that getView uses to convert each difference.
 */
package com.mitezo.uti165bj.home;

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
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.config.ModuleConfig;
import com.mitezo.uti165bj.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class DataPanel_Compare {

    private Context mContext;
    private View root;
    private GridView mListView;

    /**
     * setDataList stores the caller's list itself, and unlike DataPanel.getDataList, a null list
     * is returned as is.
     */
    private List<CompareBean> mDataList = new ArrayList<>();
    private DataAdapter mDataAdapter;

    public HotUnitBean mHotUnitBean = new HotUnitBean();//开机默认的单位
    private HotUnitBean mHotUnitBean_Display = new HotUnitBean();//用户选择的单位

    public DataPanel_Compare(Context context){
        mContext = context;
        initView();
    }
    public View getRoot(){
        return root;
    }
    /**
     * Copies fields so the panel keeps its own beans. A null argument throws in its own try block
     * and leaves that bean unchanged, while the other bean is still copied.
     */
    public void setmHotUnitBean(HotUnitBean bean,HotUnitBean unitBean){

        try {
            mHotUnitBean.id = bean.id;
            mHotUnitBean.type = bean.type;
            mHotUnitBean.name = bean.name;
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            mHotUnitBean_Display.id = unitBean.id;
            mHotUnitBean_Display.type = unitBean.type;
            mHotUnitBean_Display.name = unitBean.name;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void initView(){
        LinearLayout root_layout = new LinearLayout(mContext);
        mListView = new GridView(mContext);

        mListView.setNumColumns(2);

        mDataAdapter = new DataAdapter(mContext);
        mListView.setAdapter(mDataAdapter);

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        root_layout.addView(mListView,lp1);

        root_layout.setBackground(null);

        root = root_layout;

    }
    public void updateTheme() {
        mDataAdapter.notifyDataSetChanged();
    }
    /**
     * Updates or inserts by object ids: checkEqual(data, stored) tests whether every id of the
     * stored entry appears in the new entry's id string. On a match only the three temperatures
     * are overwritten; otherwise the new entry is appended. An exception is logged and leaves the
     * list as it was at that point.
     */
    public void addData(CompareBean data){
        if(data == null)return;

        try {
            boolean isExit = false;
            CompareBean data_target = null;
            for (CompareBean dataObj : mDataList) {
                if (checkEqual(data, dataObj)) {
                    isExit = true;
                    data_target = dataObj;
                    break;
                }
            }
            if (!isExit) {
                mDataList.add(data);
            } else {
                data_target.minTemp = data.minTemp;
                data_target.maxTemp = data.maxTemp;
                data_target.averageTemp = data.averageTemp;

            }
            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    public boolean checkExit(CompareBean data) {
        boolean isExit = false;
        try {
            for(CompareBean date:mDataList){
                if(checkEqual(data,date)){
                    isExit = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExit;
    }
    // equal when every object id of bean2 appears in bean1's id string
    private boolean checkEqual(CompareBean bean1,CompareBean bean2){
        // Starts true, so a bean2 with no object ids equals any bean1, while a null bean or id
        // list throws and gives false. Example: if bean1's id string contains both "a" and "b",
        // then a bean2 with ids [a, b] or [b, a] is equal, so order does not matter.
        boolean isEqual = true;
        try {
            String objId = bean1.getObjIdsStr();
            for(int i=0;i<bean2.objIds.size();i++){
                // trim strips surrounding whitespace from each id before the containment test, so
                // padded ids still match.
                if(!objId.contains(bean2.objIds.get(i).trim())){
                    isEqual = false;
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            isEqual = false;
        }
        return isEqual;
    }
    public void updateStatus(CompareBean data){
        findData(data);
    }
    /**
     * Never adds an entry. Only an existing match has its temperatures and name replaced, and the
     * grid is reloaded either way.
     */
    public void updateData(CompareBean data){
        if(data == null)return;
        try {
            CompareBean data_target = findData(data);
            if (data_target != null) {
                data_target.minTemp = data.minTemp;
                data_target.maxTemp = data.maxTemp;
                data_target.averageTemp = data.averageTemp;

                data_target.name = data.name;
            }
            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Passes the stored entry as bean1, the reverse of addData and checkExit. It therefore returns
     * the first stored entry whose id string holds every id of the argument.
     */
    private CompareBean findData(CompareBean data){
        if(data == null)return null;
        try {
            for (CompareBean date : mDataList) {
                if (checkEqual(date,data)) {
                    return date;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Removes every matching entry, not just the first. Matches are gathered first and removed
     * afterwards, because removing inside the for-each loop would throw
     * ConcurrentModificationException.
     */
    public void deleteCompareBean(CompareBean data){
        if(data == null)return;
        try {
            boolean isExit = false;
            List<CompareBean> target = new ArrayList<>();
            for (CompareBean me : mDataList) {
                if (checkEqual(me, data)) {
                    isExit = true;
                    target.add(me);
                }
            }
            if (isExit) {
                for (CompareBean dataBean : target) {
                    mDataList.remove(dataBean);
                }
            }
            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Removes every entry whose id string contains the given id, which takes out all comparisons
     * that involve one object. Example: with entries for pairs (A,B), (B,C) and (C,D), if B's id
     * appears only in the first two id strings, those two are removed and (C,D) stays.
     */
    public void deleteCompareBean_ById(String id){
        if(id == null)return;
        try {
            boolean isExit = false;
            List<CompareBean> target = new ArrayList<>();
            for (CompareBean me : mDataList) {
                if (me.getObjIdsStr().contains(id)) {
                    isExit = true;
                    target.add(me);
                }
            }
            if (isExit) {
                for (CompareBean dataBean : target) {
                    mDataList.remove(dataBean);
                }
            }
            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setDataList(List<CompareBean> dataList){
        mDataList = dataList;
        mDataAdapter.setDataList(mDataList);
    }
    public List<CompareBean> getDataList(){
        return mDataList;
    }

    public void notifyDataSetChanged() {
        if(mDataAdapter == null){
            return;
        }
        mDataAdapter.notifyDataSetChanged();
    }
    /**
     * The exception is caught, so a null list gives 0 instead of a crash.
     */
    public int getCount(){
        int count = 0;
        try {
            count = mDataList.size();
        }catch (Exception e){
            e.printStackTrace();
        }
        return count;
    }
    // points (type 1) and identical objects cannot be compared
    public static CompareBean genCompareBean(DataObj dataObj1,DataObj dataObj2){
        // A null object or uuId throws and is caught, so the method returns null. Callers must
        // handle null for invalid pairs as well as for rejected ones.
        try {
            if(dataObj1.uuId.trim().equals(dataObj2.uuId.trim())){
                return null;
            }
            if(dataObj1.type == 1 || dataObj2.type == 1){
                return null;
            }
            CompareBean compareBean = new CompareBean();
            compareBean.objIds.add(dataObj1.uuId);
            compareBean.objIds.add(dataObj2.uuId);

            // Differences are taken as dataObj1 minus dataObj2 and then made absolute, so swapping
            // the arguments gives the same temperatures but reverses the ids and the name.
            // Example: max temperatures of 40.0 and 35.5 give 4.5 in either order, and names "A"
            // and "B" give "A&B".
            double maxTemp = dataObj1.maxTemp - dataObj2.maxTemp;
            double minTemp = dataObj1.minTemp - dataObj2.minTemp;
            double averageTemp = dataObj1.averageTemp - dataObj2.averageTemp;

            compareBean.averageTemp = Math.abs(averageTemp);
            compareBean.maxTemp = Math.abs(maxTemp);
            compareBean.minTemp = Math.abs(minTemp);
            compareBean.name = dataObj1.name + "&" + dataObj2.name;

            String name1 = dataObj1.name;
            double max1 = dataObj1.maxTemp;
            double min1 = dataObj1.minTemp;
            double avg1 = dataObj1.averageTemp;

            String name2 = dataObj2.name;
            double max2 = dataObj2.maxTemp;
            double min2 = dataObj2.minTemp;
            double avg2 = dataObj2.averageTemp;
            return compareBean;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same binding scheme as DataPanel's adapter, but converts through
     * HotUnitUtil_Compare and catches nothing, so an error while binding reaches the grid.
     */
    public class DataAdapter extends BaseAdapter {
        private Context mContext;
        List<CompareBean> mDataList = new ArrayList<>();
        public DataAdapter(Context context) {
            mContext = context;
        }
        @Override
        public int getCount() {
            return mDataList.size();
        }
        public void setDataList(List<CompareBean> dataList){
            // Copies into its own list, so the panel must call this again after a change in
            // membership for the grid to see it.
            mDataList.clear();
            if(dataList != null){
                mDataList.addAll(dataList);
            }
            notifyDataSetChanged();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout._165bj_data_item, null);

                holder = new Holder();

                holder.viewName = (TextView) convertView.findViewById(R.id.txt_name);
                holder.viewMax = (TextView) convertView.findViewById(R.id.txt_max);
                holder.viewMin = (TextView) convertView.findViewById(R.id.txt_min);
                holder.viewAverage = (TextView) convertView.findViewById(R.id.txt_average);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            final CompareBean data = mDataList.get(position);
            double maxTemp = data.maxTemp;
            double minTemp = data.minTemp;
            double averageTemp = data.averageTemp;

            //根据用户选择的单位对温度进行转换
            ModuleConfig.getHotUnitName(mContext);
            ModuleConfig.getHotUnitType(mContext);

            // Converts each difference from mHotUnitBean's unit type to mHotUnitBean_Display's,
            // both read from the outer panel at draw time, then passes it through
            // MathUtil.doubleValueChange with 1.
            float maxTempUnit = (float) HotUnitUtil_Compare.ChangeValue_Smart((float) maxTemp, mHotUnitBean.type, mHotUnitBean_Display.type);
            maxTemp = MathUtil.doubleValueChange(maxTempUnit, 1);

            float minTempUnit = (float) HotUnitUtil_Compare.ChangeValue_Smart((float) minTemp, mHotUnitBean.type, mHotUnitBean_Display.type);
            minTemp = MathUtil.doubleValueChange(minTempUnit, 1);

            float averageTempUnit = (float) HotUnitUtil_Compare.ChangeValue_Smart((float) averageTemp, mHotUnitBean.type, mHotUnitBean_Display.type);
            averageTemp = MathUtil.doubleValueChange(averageTempUnit, 1);


            holder.viewName.setText(mDataList.get(position).name);

            // a point only has a single temperature
            if (mDataList.get(position).type == 1) {
                holder.viewMax.setVisibility(View.VISIBLE);
                holder.viewMin.setVisibility(View.INVISIBLE);
                holder.viewAverage.setVisibility(View.INVISIBLE);
                // For type 1 only the average difference is shown, in the max field, and the early
                // return skips the visibility reset below.
                holder.viewMax.setText(LangHelp.getValueByKey(mContext,0,LangKey_Com.com_dataPanel_pointTemp) + averageTemp);
                return convertView;
            } else {
                holder.viewMax.setText(LangHelp.getValueByKey(mContext,0,LangKey_Com.com_dataPanel_max) + maxTemp);
                holder.viewMin.setText(LangHelp.getValueByKey(mContext,0,LangKey_Com.com_dataPanel_min) + minTemp);
                holder.viewAverage.setText(LangHelp.getValueByKey(mContext,0,LangKey_Com.com_dataPanel_avg) + averageTemp);
            }
            // Resets visibility because a recycled row may come from a type 1 entry whose min and
            // average fields were hidden.
            holder.viewMax.setVisibility(View.VISIBLE);
            holder.viewMin.setVisibility(View.VISIBLE);
            holder.viewAverage.setVisibility(View.VISIBLE);

            return convertView;
        }
        private String genTempStr(double tempF){
            return String.format("%.2f",tempF);
        }
        public class Holder{
            TextView viewName,viewMax,viewMin,viewAverage;
        }
    }
}
