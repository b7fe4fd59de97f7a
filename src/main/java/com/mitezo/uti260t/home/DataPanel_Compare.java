/*
 * Shows comparisons between pairs of measurement objects in a two-column grid, one cell per pair
 * with its name and its max, min and average differences. genCompareBean builds a CompareBean from
 * two DataObj entries by taking absolute differences. The panel then adds, updates or deletes such
 * beans, matching them through checkEqual on their object id lists rather than on one id. Each
 * change to membership copies the panel list into the adapter's own list, and getView converts
 * values between the two HotUnitBean units. Most public methods catch and print exceptions instead
 * of throwing them.
 */
package com.mitezo.uti260t.home;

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
import com.mitezo.uti260t.R;
import com.mitezo.uti260t.config.ModuleConfig;
import com.mitezo.uti260t.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class DataPanel_Compare {
    private View root;
    private DataAdapter mDataAdapter;

    private GridView mListView;
    private Context mContext;

    /**
     * List of comparisons owned by the panel; setDataList replaces it with the caller's list
     * itself, and getDataList returns it as it is, possibly null.
     */
    private List<CompareBean> mDataList = new ArrayList<>();
    /**
     * Unit of the stored differences and conversion source in getView; public, so callers may also
     * set it directly.
     */
    public HotUnitBean mHotUnitBean = new HotUnitBean();

    private HotUnitBean mHotUnitBean_Display = new HotUnitBean();
    public View getRoot() {
        return root;
    }

    public DataPanel_Compare(Context context) {
        mContext = context;
        initView();
    }

    /**
     * Copies id, type and name into the panel's own beans. A null argument is caught and printed
     * and leaves only its own bean unchanged. Call notifyDataSetChanged afterwards to redraw.
     */
    public void setmHotUnitBean(HotUnitBean temp,HotUnitBean display){
        try {
            mHotUnitBean.id = temp.id;
            mHotUnitBean.type = temp.type;
            mHotUnitBean.name = temp.name;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mHotUnitBean_Display.id = display.id;
            mHotUnitBean_Display.type = display.type;
            mHotUnitBean_Display.name = display.name;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initView() {
        LinearLayout rootView = new LinearLayout(mContext);
        mListView = new GridView(mContext);
        mListView.setNumColumns(2);
        mDataAdapter = new DataAdapter(mContext);
        mListView.setAdapter(mDataAdapter);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(mListView, param);

        rootView.setBackground(null);
        root = rootView;
    }

    public void updateTheme(){
        mDataAdapter.notifyDataSetChanged();
    }
    /**
     * Upserts through checkEqual(obj, existing): the first existing bean all of whose ids occur in
     * obj's id string gets obj's three differences, while its name and ids stay. Otherwise obj
     * itself is added, not a copy, so the caller's later edits to it show on the next redraw.
     */
    public void addData(CompareBean obj) {
        if (obj == null) {
            return;
        }
        try {
            boolean checkExit = false;
            CompareBean temp  = null;
            for (CompareBean compareBean : mDataList) {
                if (checkEqual(obj,compareBean)) {
                    checkExit = true;
                    temp = compareBean;
                    break;
                }
            }
            if (!checkExit) {
                mDataList.add(obj);
            }else{
                //不进行添加到列表，只做更新
                temp.minTemp = obj.minTemp;
                temp.maxTemp = obj.maxTemp;
                temp.averageTemp = obj.averageTemp;
            }
            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Uses the same test and argument order as addData, so it tells whether addData would update
     * rather than add.
     */
    public boolean checkExit(CompareBean obj){
        try {
            for (CompareBean compareBean : mDataList) {
                if (checkEqual(obj,compareBean)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Returns true when every id in temp.objIds, trimmed, occurs as a substring of
     * obj.getObjIdsStr(), so only whether each id appears in the string is checked, not where. The
     * test is one-sided: only temp's ids are looked up in obj's string, so swapping the arguments
     * can change the answer, and an empty temp.objIds always matches. Any exception, such as a
     * null list or string, gives false.
     */
    private boolean checkEqual(CompareBean obj,CompareBean temp){
        try {
            String objIdsStr = obj.getObjIdsStr();
            for(int i = 0 ; i < temp.objIds.size(); i++){
                String objId = temp.objIds.get(i);
                if(!objIdsStr.contains(objId.trim())){
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
    public void updateStatus(CompareBean obj) {
        findData(obj);
    }
    /**
     * Looks up with checkEqual(existing, obj), the reverse argument order of addData, and
     * overwrites the three differences and the name of the first match; the grid is refreshed even
     * when nothing matches.
     */
    public void updateData(CompareBean obj) {
        if (obj == null) {
            return;
        }
        try {
            CompareBean temp = findData(obj);
            if(temp != null){
                temp.minTemp = obj.minTemp;
                temp.maxTemp = obj.maxTemp;
                temp.averageTemp = obj.averageTemp;
                temp.name = obj.name;
            }
            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first bean for which checkEqual(bean, obj) holds, or null for a null obj or no
     * match.
     */
    private CompareBean findData(CompareBean obj){
        if (obj == null) {
            return null;
        }
        try {
            for (CompareBean dataObj : mDataList) {
                if (checkEqual(dataObj,obj)) {
                    return dataObj;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Removes every matching bean, not just the first. Matches are gathered during the scan and
     * removed after it, since removing from mDataList inside its own for-each can throw
     * ConcurrentModificationException.
     */
    public void deleteCompareBean(CompareBean obj) {
        if (obj == null) {
            return;
        }
        try {
            boolean checkExit = false;
            List<CompareBean> deleteList = new ArrayList<>();
            for (CompareBean compareBean : mDataList) {
                if (checkEqual(compareBean,obj)) {
                    checkExit = true;
                    deleteList.add(compareBean);
                }
            }
            if (checkExit) {
                for(CompareBean temp : deleteList){
                    mDataList.remove(temp);
                }
            }

            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every bean whose id string contains objId as a substring, so dropping one object
     * removes all comparisons it takes part in; matches are gathered first and removed after the
     * scan for the same reason as in deleteCompareBean.
     */
    public void deleteCompareBean_ById(String objId) {
        if (objId == null) {
            return;
        }
        try {
            boolean checkExit = false;
            List<CompareBean> deleteList = new ArrayList<>();
            for (CompareBean compareBean : mDataList) {
                if (compareBean.getObjIdsStr().contains(objId)) {
                    checkExit = true;
                    deleteList.add(compareBean);
                }
            }
            if (checkExit) {
                for(CompareBean temp : deleteList){
                    mDataList.remove(temp);
                }
            }

            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Keeps the caller's list itself; the adapter copies its references and redraws. A null list
     * shows an empty grid, and getCount then returns 0 through its catch.
     */
    public void setDataList(List<CompareBean> list) {
        mDataList = list;
        mDataAdapter.setDataList(mDataList);
    }
    public List<CompareBean> getDataList(){
        return mDataList;
    }
    public void notifyDataSetChanged(){
        if(mDataAdapter==null){
            return ;
        }
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * Static, so it needs no panel. Returns null when the two uuIds are equal after trimming, when
     * either object is of type 1, or when an exception occurs, such as a null argument or uuId.
     * Otherwise the ids are stored in argument order and each value is an absolute difference, so
     * swapping the arguments gives the same numbers: max 40.0 and 35.5 give maxTemp 4.5 either
     * way. The name joins both names with &, so A and B give A&B.
     */
    public static  CompareBean  genCompareBean(DataObj obj,DataObj temp){
        try {
            //两个id相同，不能比较
            if(obj.uuId.trim().equals(temp.uuId.trim())){
                return null;
            }
            //点，不能比较
            if(obj.type == 1 || temp.type == 1){
                return null;
            }
            CompareBean result = new CompareBean();
            result.objIds.add(obj.uuId);
            result.objIds.add(temp.uuId);

            result.averageTemp =  Math.abs(obj.averageTemp - temp.averageTemp);
            result.maxTemp =  Math.abs(obj.maxTemp - temp.maxTemp);
            result.minTemp =  Math.abs(obj.minTemp - temp.minTemp);

            result.name = obj.name + "&" + temp.name;

            String objName = obj.name;
            double objMaxT = obj.maxTemp;
            double objMinT = obj.minTemp;
            double objAvgT = obj.averageTemp;
            String tempName = temp.name;
            double tempMaxT = temp.maxTemp;
            double tempMinT = temp.minTemp;
            double tempAvgT = temp.averageTemp;

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * Number of comparisons in the panel list; a null list throws inside the try, which returns 0.
     */
    public int getCount(){
        try {
            return mDataList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
    /**
     * Inner adapter that reads the panel's HotUnitBean fields when converting; its own mDataList
     * holds the copy made by setDataList.
     */
    public class DataAdapter extends BaseAdapter{
        private Context mContext;
        List<CompareBean> mDataList = new ArrayList<>();
        public DataAdapter(Context context){
            mContext = context;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int i) {
            return mDataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }



        /**
         * Reuses a recycled cell through its Holder tag and inflates the shared item layout only
         * for a new cell. Each difference is converted with HotUnitUtil_Compare, passed with 1 to
         * MathUtil.doubleValueChange and appended to its localized label.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder = null;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout._260t_data_item, null);
                holder = new Holder();
                holder.viewName = (TextView) view.findViewById(R.id.txt_name);
                holder.viewMax = (TextView) view.findViewById(R.id.txt_max);
                holder.viewMin = (TextView) view.findViewById(R.id.txt_min);
                holder.viewAverage = (TextView) view.findViewById(R.id.txt_average);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            CompareBean obj = mDataList.get(i);
            double max = obj.maxTemp;
            double min = obj.minTemp;
            double average = obj.averageTemp;

            ModuleConfig.getHotUnitName(mContext);
            ModuleConfig.getHotUnitType(mContext);

            // Values are differences, so they are converted from the stored unit to the display
            // unit without the scale offset.
            float max_changeBase = (float) HotUnitUtil_Compare.ChangeValue_Smart((float) max,mHotUnitBean.type,mHotUnitBean_Display.type);
            double max_change = MathUtil.doubleValueChange(max_changeBase, 1);

            float min_changeBase = (float) HotUnitUtil_Compare.ChangeValue_Smart((float) min,mHotUnitBean.type,mHotUnitBean_Display.type);
            double min_change = MathUtil.doubleValueChange(min_changeBase, 1);

            float avg_changeBase = (float) HotUnitUtil_Compare.ChangeValue_Smart((float) average,mHotUnitBean.type,mHotUnitBean_Display.type);
            double avg_change = MathUtil.doubleValueChange(avg_changeBase, 1);

            //显示名称
            holder.viewName.setText(mDataList.get(i).name);
            //显示数据
            //点
            if(mDataList.get(i).type == 1){
                holder.viewMax.setVisibility(View.VISIBLE);
                holder.viewMin.setVisibility(View.INVISIBLE);
                holder.viewAverage.setVisibility(View.INVISIBLE);

                holder.viewMax.setText(LangHelp.getValueByKey(mContext, 0,LangKey_Com.com_dataPanel_pointTemp) + avg_change);
            }else{
                holder.viewMax.setText(LangHelp.getValueByKey(mContext, 0,LangKey_Com.com_dataPanel_max) + max_change);
                holder.viewMin.setText(LangHelp.getValueByKey(mContext, 0,LangKey_Com.com_dataPanel_min) + min_change);
                holder.viewAverage.setText(LangHelp.getValueByKey(mContext, 0,LangKey_Com.com_dataPanel_avg) + avg_change);

                holder.viewMax.setVisibility(View.VISIBLE);
                holder.viewMin.setVisibility(View.VISIBLE);
                holder.viewAverage.setVisibility(View.VISIBLE);
            }

            return view;
        }

        private String genTempStr(double temp){
            return String.format("%.2f", temp);
        }
        //没有该方法，调用不显示
        public void setDataList(List<CompareBean> list){
            // Clearing first means a null list leaves the grid empty rather than keeping old rows;
            // the grid is notified at the end.
            mDataList.clear();
            if (list != null) {
                mDataList.addAll(list);
            }
            notifyDataSetChanged();
        }

        /**
         * Caches a cell's four TextViews so lookups happen once per inflated cell.
         */
        public class Holder{
            TextView viewName;
            TextView viewMax;
            TextView viewMin;
            TextView viewAverage;
        }
    }
}
