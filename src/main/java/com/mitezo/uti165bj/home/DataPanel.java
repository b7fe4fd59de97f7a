/*
 * Shows temperature readings for measurement objects in a two-column grid and keeps the list of
 * objects behind it. Callers add, update, look up and delete DataObj entries by their int id, or
 * look one up by uuId. Each change copies the panel's list into the inner DataAdapter, which keeps
 * its own list of the same objects, and then refreshes the grid. setmHotUnitBean supplies the
 * source unit and the display unit that getView uses to convert every temperature. countObj
 * recomputes the public per-type counters from the current list.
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

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.config.ModuleConfig;
import com.mitezo.uti165bj.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class DataPanel {

    private Context mContext;
    private View root;
    private GridView mListView;

    /**
     * setDataList stores the caller's list itself, so entries added or removed through the
     * caller's reference reach this panel, but they only appear in the grid after the adapter's
     * copy is reloaded.
     */
    private List<DataObj> mDataList = new ArrayList<>();
    private DataAdapter mDataAdapter;

    public HotUnitBean mHotUnitBean = new HotUnitBean();//开机默认的单位
    private HotUnitBean mHotUnitBean_Display = new HotUnitBean();//用户选择的单位

    /**
     * Filled by count(); these values go stale until countObj is called again.
     */
    public int count_point = 0;
    public int count_line = 0;
    public int count_rect = 0;
    public int count_ovl = 0;

    public DataPanel(Context context){
        mContext = context;
        initView();
    }
    public View getRoot(){
        return root;
    }
    /**
     * Copies id, type and name field by field, so later changes to the caller's beans do not reach
     * the panel. A null bean throws inside its own try block and leaves that bean unchanged, while
     * the other bean is still copied.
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
    /**
     * Called once from the constructor; the adapter is attached before any data arrives, so the
     * grid starts empty.
     */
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
     * Inserts or updates by id. A new id is appended at the end; an existing id only has its min,
     * max and average overwritten, and its name, type and bounds stay. Example: with ids [1, 2],
     * adding id 2 keeps two entries, and adding id 3 makes three.
     */
    public void addData(DataObj data){
        if(data == null)return;

        boolean isExit = false;
        DataObj data_target = null;
        for(DataObj dataObj:mDataList){
            if(dataObj.id == data.id){
                isExit = true;
                data_target = dataObj;
                break;
            }
        }
        if(!isExit){
            mDataList.add(data);
        }else{
            data_target.minTemp = data.minTemp;
            data_target.maxTemp = data.maxTemp;
            data_target.averageTemp = data.averageTemp;
        }
        // The adapter holds its own copy of the list, so it must be reloaded after any change in
        // membership for the grid to show it.
        mDataAdapter.setDataList(mDataList);
        mDataAdapter.notifyDataSetChanged();
    }
    /**
     * Sets only isCounting and does not refresh the grid. The adapter shares the same object, so
     * the new value appears at the next redraw. A null argument finds nothing and changes nothing.
     */
    public void updateStatus(DataObj data){
        DataObj data_target = findData(data);
        if(data_target != null){
            data_target.isCounting = data.isCounting;
        }
    }
    /**
     * Never adds an entry. An unknown id changes nothing, but the grid is still reloaded; a known
     * id gets its temperatures and its four bounds replaced.
     */
    public void updateData(DataObj data){
        if(data == null)return;
        DataObj data_target = findData(data);
        if(data_target != null){
            data_target.minTemp = data.minTemp;
            data_target.maxTemp = data.maxTemp;
            data_target.averageTemp = data.averageTemp;

            data_target.left = data.left;
            data_target.right = data.right;
            data_target.top = data.top;
            data_target.bottom = data.bottom;
        }
        mDataAdapter.setDataList(mDataList);
        mDataAdapter.notifyDataSetChanged();
    }
    public DataObj findDataById(int id){
        DataObj dataObject = null;
        try {
            for(DataObj dataObject1:mDataList){
                if(id == dataObject1.id){
                    dataObject = dataObject1;
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return dataObject;
    }
    /**
     * A stored entry with a null uuId throws before later entries are checked. The exception is
     * caught and null is returned, because a match would already have ended the loop.
     */
    public DataObj findDataByUId(String uuId){
        DataObj dataObject = null;
        try {
            for(DataObj dataObject1:mDataList){
                if(dataObject1.uuId.equals(uuId)){
                    dataObject = dataObject1;
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return dataObject;
    }
    private DataObj findData(DataObj data){
        if(data == null)return null;
        for(DataObj date:mDataList){
            if(date.id == data.id){
                return date;
            }
        }
        return null;
    }
    /**
     * A null argument throws on the first comparison, which is caught, so the method returns
     * false; an empty list also gives false.
     */
    public boolean checkExit(DataObj data) {
        boolean isExit = false;
        try {
            for(DataObj date:mDataList){
                if(date.id == data.id){
                    isExit = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExit;
    }
    public void notifyDataSetChanged() {
        if(mDataAdapter == null){
            return;
        }
        mDataAdapter.notifyDataSetChanged();
    }
    /**
     * Removes only the first entry with a matching id, and the grid is reloaded even when nothing
     * was removed.
     */
    public void deleteData(DataObj data){
        if(data == null)return;
        boolean isExit = false;
        DataObj data_target = null;
        for(DataObj me:mDataList){
            if(me.id == data.id){
                isExit = true;
                data_target = me;
                break;
            }
        }
        if(isExit){
            mDataList.remove(data_target);
        }
        mDataAdapter.setDataList(mDataList);
        mDataAdapter.notifyDataSetChanged();
    }
    public void setDataList(List<DataObj> dataList){
        mDataList = dataList;
        mDataAdapter.setDataList(mDataList);
    }
    /**
     * Replaces a null list left by setDataList(null), so the caller always gets a non-null list
     * that is the panel's own.
     */
    public List<DataObj> getDataList(){
        if(mDataList == null){
            mDataList = new ArrayList<>();
        }
        return mDataList;
    }
    /**
     * Refreshes the four public counters as a side effect, then returns the total. Example: types
     * [1, 3, 3, 5] give count_point 1, count_rect 2, count_line 0, count_ovl 0 and a result of 4,
     * because type 5 matches no counter.
     */
    public int countObj(){
        count();
        return mDataList.size();
    }
    // type 1: point, 2: line, 3: rectangle, 4: oval
    private int count(){
        count_point = 0;
        count_line = 0;
        count_rect = 0;
        count_ovl = 0;
        for(DataObj data:mDataList){
            if(data.type == 1){
                count_point++;
            }
            if(data.type == 2){
                count_line++;
            }
            if(data.type == 3){
                count_rect++;
            }
            if(data.type == 4){
                count_ovl++;
            }
        }
        return 0;
    }


    public class DataAdapter extends BaseAdapter {
        private Context mContext;
        List<DataObj> mDataList = new ArrayList<>();
        public DataAdapter(Context context) {
            mContext = context;
        }
        @Override
        public int getCount() {
            return mDataList.size();
        }
        /**
         * Clears the list before copying, so passing null just empties the grid.
         */
        public void setDataList(List<DataObj> dataList){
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
            try {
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

                final DataObj data = mDataList.get(position);
                double maxTemp = data.maxTemp;
                double minTemp = data.minTemp;
                double averageTemp = data.averageTemp;

                //根据用户选择的单位对温度进行转换
                ModuleConfig.getHotUnitName(mContext);
                ModuleConfig.getHotUnitType(mContext);

                // Each value is converted from mHotUnitBean's unit type to mHotUnitBean_Display's,
                // both read from the outer panel at draw time. The result then goes through
                // MathUtil.doubleValueChange with 1 before it is appended to its label.
                float maxTempUnit = (float) HotUnitUtil.ChangeValue_Smart((float) maxTemp, mHotUnitBean.type, mHotUnitBean_Display.type);
                maxTemp = MathUtil.doubleValueChange(maxTempUnit, 1);

                float minTempUnit = (float) HotUnitUtil.ChangeValue_Smart((float) minTemp, mHotUnitBean.type, mHotUnitBean_Display.type);
                minTemp = MathUtil.doubleValueChange(minTempUnit, 1);

                float averageTempUnit = (float) HotUnitUtil.ChangeValue_Smart((float) averageTemp, mHotUnitBean.type, mHotUnitBean_Display.type);
                averageTemp = MathUtil.doubleValueChange(averageTempUnit, 1);


                holder.viewName.setText(mDataList.get(position).name);

                // a point only has a single temperature
                if (mDataList.get(position).type == 1) {
                    holder.viewMax.setVisibility(View.VISIBLE);
                    holder.viewMin.setVisibility(View.INVISIBLE);
                    holder.viewAverage.setVisibility(View.INVISIBLE);
                    // The point's value comes from averageTemp but is shown in the max field. The
                    // early return skips the code below that makes all three fields visible.
                    holder.viewMax.setText(LangHelp.getValueByKey(mContext,0,LangKey_Com.com_dataPanel_pointTemp) + averageTemp);
                    return convertView;
                } else {
                    holder.viewMax.setText(LangHelp.getValueByKey(mContext,0,LangKey_Com.com_dataPanel_max) + maxTemp);
                    holder.viewMin.setText(LangHelp.getValueByKey(mContext,0,LangKey_Com.com_dataPanel_min) + minTemp);
                    holder.viewAverage.setText(LangHelp.getValueByKey(mContext,0,LangKey_Com.com_dataPanel_avg) + averageTemp);
                }
                // A recycled row may come from a point row whose min and average fields were
                // hidden, so every non-point row must make all three visible again.
                holder.viewMax.setVisibility(View.VISIBLE);
                holder.viewMin.setVisibility(View.VISIBLE);
                holder.viewAverage.setVisibility(View.VISIBLE);


            } catch (Exception e) {
                e.printStackTrace();
            }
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
