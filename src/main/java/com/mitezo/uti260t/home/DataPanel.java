/*
 * Keeps a list of measurement objects (DataObj) and shows them in a two-column GridView, one cell
 * per object with its name and converted temperatures. Callers add, update, delete or replace
 * entries through the panel, which matches entries by their int id, so addData never creates two
 * entries for one id. After each change to membership the panel passes its list to DataAdapter,
 * which copies the references into its own list, so the grid shows that snapshot until the next
 * setDataList. Values are converted between the two HotUnitBean units set by setmHotUnitBean.
 * getRoot gives the view to place on screen.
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

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti260t.R;
import com.mitezo.uti260t.config.ModuleConfig;
import com.mitezo.uti260t.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class DataPanel {
    private View root;
    private DataAdapter mDataAdapter;

    private GridView mListView;
    private Context mContext;

    /**
     * Backing list owned by the panel; setDataList replaces it with the caller's list itself, so
     * later edits by the caller change what the panel sees, though the grid only changes once the
     * adapter copy is refreshed.
     */
    private List<DataObj> mDataList = new ArrayList<>();
    /**
     * Unit the stored temperatures are in; public, so callers may also set it directly, and
     * getView reads its type as the conversion source.
     */
    public HotUnitBean mHotUnitBean = new HotUnitBean();

    /**
     * Unit the values are shown in; getView converts from mHotUnitBean.type to this type.
     */
    private HotUnitBean mHotUnitBean_Display = new HotUnitBean();

    /**
     * The four counters are only current right after countObj, which recounts them from mDataList.
     */
    public int count_point = 0;//点数量
    public int count_line = 0;//线数量
    public int count_rect = 0;//矩形数量
    public int count_ovl = 0;//椭圆数量

    public View getRoot() {
        return root;
    }

    /**
     * initView runs here, so getRoot returns a ready view as soon as the constructor ends.
     */
    public DataPanel(Context context) {
        mContext = context;
        initView();
    }

    /**
     * Copies id, type and name into the panel's own beans instead of keeping the arguments, so
     * later changes to the caller's beans do not reach the panel. Each copy has its own try: a
     * null temp is caught and printed and leaves mHotUnitBean unchanged, while display is still
     * copied. Call notifyDataSetChanged afterwards to redraw the cells in the new unit.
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
    /**
     * Builds a LinearLayout holding only the GridView, which fills its parent; the adapter is
     * attached before any data is given, so the grid starts empty.
     */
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

    /**
     * Only redraws cells from the adapter's current copy; it does not recopy mDataList.
     */
    public void updateTheme(){
        mDataAdapter.notifyDataSetChanged();
    }
    /**
     * Works as an upsert by id: if an entry with the same id exists, only its min, max and average
     * temperatures are overwritten, and its name, type, bounds and counting state stay. For
     * example, adding id 7 twice leaves one entry holding the second call's temperatures. A null
     * obj is ignored and the grid is not refreshed.
     */
    public void addData(DataObj obj) {
        if (obj == null) {
            return;
        }
        boolean checkExit = false;
        DataObj temp  = null;
        for (DataObj dataObj : mDataList) {
            if (dataObj.id == obj.id) {
                checkExit = true;
                temp = dataObj;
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
        // The adapter copy must be refreshed here, otherwise a newly added entry would not appear
        // in the grid.
        mDataAdapter.setDataList(mDataList);
        mDataAdapter.notifyDataSetChanged();
    }
    /**
     * Sets isCounting on the entry with the same id; no redraw is triggered here, and a null obj
     * or unknown id changes nothing.
     */
    public void updateStatus(DataObj obj) {
        DataObj temp = findData(obj);
        if(temp != null){
            temp.isCounting = obj.isCounting;
        }
        return;
    }
    /**
     * Unlike addData, an unknown id is not added, but the grid is refreshed either way. A matched
     * entry gets the new temperatures and the left, right, top and bottom bounds.
     */
    public void updateData(DataObj obj) {
        if (obj == null) {
            return;
        }
        DataObj temp = findData(obj);
        if(temp != null){
            temp.minTemp = obj.minTemp;
            temp.maxTemp = obj.maxTemp;
            temp.averageTemp = obj.averageTemp;

            temp.left = obj.left;
            temp.right = obj.right;
            temp.top = obj.top;
            temp.bottom = obj.bottom;
        }
        mDataAdapter.setDataList(mDataList);
        mDataAdapter.notifyDataSetChanged();
    }
    /**
     * Linear search returning the first entry with this id, or null when none has it.
     */
    public DataObj findDataById(int id){
        try {
            for (DataObj byId : mDataList) {
                if (byId.id == id) {
                    return byId;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Compares with uuId.equals, so an entry whose uuId is null throws, is caught, and makes the
     * method return null even if a later entry matches.
     */
    public DataObj findDataByUId(String uuId){
        try {
            for (DataObj byUid : mDataList) {
                if (byUid.uuId.equals(uuId)) {
                    return byUid;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Shared lookup for updateStatus and updateData; returns the first entry with the same id, or
     * null for a null obj or no match.
     */
    private DataObj findData(DataObj obj){
        if (obj == null) {
            return null;
        }
        for (DataObj dataObj : mDataList) {
            if (dataObj.id == obj.id) {
                return dataObj;
            }
        }
        return null;
    }
    /**
     * A null obj on a non-empty list throws on obj.id, which is caught, so the answer is false.
     */
    public boolean checkExit(DataObj obj){
        try {
            for (DataObj dataObj : mDataList) {
                if (dataObj.id == obj.id) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void notifyDataSetChanged(){
        if(mDataAdapter==null){
            return ;
        }
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * Removes at most one entry, the first whose id matches; an unknown id leaves the list as it
     * was, but the grid is still refreshed.
     */
    public void deleteData(DataObj obj) {
        if (obj == null) {
            return;
        }
        boolean checkExit = false;
        DataObj temp = null;
        for (DataObj dataObj : mDataList) {
            if (dataObj.id == obj.id) {
                checkExit = true;
                temp = dataObj;
                break;
            }
        }
        if (checkExit) {
            mDataList.remove(temp);
        }

        mDataAdapter.setDataList(mDataList);
        mDataAdapter.notifyDataSetChanged();
    }
    /**
     * Keeps the caller's list itself, not a copy, and copies its references into the adapter,
     * which redraws. A null list shows an empty grid, and getDataList later replaces it with a new
     * empty list.
     */
    public void setDataList(List<DataObj> list) {
        mDataList = list;
        mDataAdapter.setDataList(mDataList);
    }
    /**
     * Returns the live backing list; changes made through it reach the grid only after setDataList
     * or another call that refreshes the adapter copy.
     */
    public List<DataObj> getDataList(){
        if(mDataList == null){
            mDataList = new ArrayList<>();
        }
        return mDataList;
    }
    /**
     * Recounts the per-type counters, then returns the total number of entries, which also
     * includes entries whose type is not 1 to 4.
     */
    public int countObj(){
        count();
        return mDataList.size();
    }

    /**
     * Each entry adds to at most one counter: type 1 to count_point, 2 to count_line, 3 to
     * count_rect, 4 to count_ovl. For example, types 1, 2, 2 and 9 give 1, 2, 0 and 0, and
     * countObj returns 4.
     */
    private int count(){
        count_point = 0;//点数量
        count_line = 0;//线数量
        count_rect = 0;//矩形数量
        count_ovl = 0;//椭圆数量

        for (DataObj dataObj : mDataList) {
            if(dataObj.type == 1){
                count_point++;
            }
            if(dataObj.type == 2){
                count_line++;
            }
            if(dataObj.type == 3){
                count_rect++;
            }
            if(dataObj.type == 4){
                count_ovl++;
            }
        }
        return 0;
    }
    /**
     * Inner, non-static adapter, so getView reads the panel's two HotUnitBean fields directly; its
     * own mDataList shadows the panel's and holds the copy made by setDataList.
     */
    public class DataAdapter extends BaseAdapter{
        private Context mContext;
        List<DataObj> mDataList = new ArrayList<>();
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
         * Reuses a recycled cell through the Holder stored as its tag, inflating the layout only
         * when no view is given. Each temperature is converted from mHotUnitBean.type to
         * mHotUnitBean_Display.type, passed with 1 to MathUtil.doubleValueChange and appended to
         * its localized label. Any exception is printed and the view is returned as it stands, so
         * a recycled cell may keep an earlier entry's text.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            try {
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

                DataObj obj = mDataList.get(i);
                double max = obj.maxTemp;
                double min = obj.minTemp;
                double average = obj.averageTemp;

                ModuleConfig.getHotUnitName(mContext);
                ModuleConfig.getHotUnitType(mContext);

                float max_changeBase = (float) HotUnitUtil.ChangeValue_Smart((float) max,mHotUnitBean.type,mHotUnitBean_Display.type);
                double max_change = MathUtil.doubleValueChange(max_changeBase, 1);

                float min_changeBase = (float) HotUnitUtil.ChangeValue_Smart((float) min,mHotUnitBean.type,mHotUnitBean_Display.type);
                double min_change = MathUtil.doubleValueChange(min_changeBase, 1);

                float avg_changeBase = (float) HotUnitUtil.ChangeValue_Smart((float) average,mHotUnitBean.type,mHotUnitBean_Display.type);
                double avg_change = MathUtil.doubleValueChange(avg_changeBase, 1);

                holder.viewName.setText(mDataList.get(i).name);
                // Type 1 shows one value, the average, in the max field under the point label, and
                // the other two fields turn invisible but keep their space. Both branches set
                // every visibility because a recycled cell may come from the other kind.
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
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        private String genTempStr(double temp){
            return String.format("%.2f", temp);
        }
        //没有该方法，调用不显示
        public void setDataList(List<DataObj> list){
            // Clearing first means a null list leaves the grid empty rather than keeping old rows;
            // the grid is notified at the end.
            mDataList.clear();
            if (list != null) {
                mDataList.addAll(list);
            }
            notifyDataSetChanged();
        }

        /**
         * Caches a cell's four TextViews so findViewById runs only when the cell is first
         * inflated.
         */
        public class Holder{
            TextView viewName;
            TextView viewMax;
            TextView viewMin;
            TextView viewAverage;
        }
    }
}
