/*
 * Shows temperature differences between pairs of measurement objects in a two-column grid, using
 * the same cell layout and unit-conversion steps as the single-object panel. genCompareBean builds
 * a CompareBean from two DataObj entries, holding their uuIds and the absolute gaps in average,
 * max and min. Stored beans are matched by checkEqual, which tests whether all ids of one bean
 * appear within the id string of another, so add, update and delete work on id containment rather
 * than on equality. Each of these changes refills the adapter's own copy of the list, and getView
 * reads the panel's two unit beans on every draw.
 */
package com.mitezo.uti320v.home;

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
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.config.ModuleConfig;
import com.mitezo.uti320v.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

/*
显示相关数据
 */
public class DataPanel_Compare{

    private Context mContext;
    private List<CompareBean> mDataList = new ArrayList<>();
    public HotUnitBean mHotUnitBean = new HotUnitBean();//数据所用的温度单位
    private HotUnitBean mHotUnitBean_Display = new HotUnitBean();//显示所用的温度单位


    private GridView mListView;

    private DataAdapter mDataAdapter;

    private View root ;

    public View getRoot(){return root;}
    /**
     * Copies fields into the existing beans rather than swapping references, so the adapter picks
     * up new units on its next draw. Each copy has its own try, so a null for one argument still
     * applies the other.
     */
    public void setmHotUnitBean(HotUnitBean mHotUnitBean_data,HotUnitBean mHotUnitBean_display)
    {
        //更新最新的设置
        try {
            this.mHotUnitBean.id = mHotUnitBean_data.id;
            this.mHotUnitBean.type = mHotUnitBean_data.type;
            this.mHotUnitBean.name = mHotUnitBean_data.name;
        }catch (Exception e){e.printStackTrace();}

        try {
            this.mHotUnitBean_Display.id = mHotUnitBean_display.id;
            this.mHotUnitBean_Display.type = mHotUnitBean_display.type;
            this.mHotUnitBean_Display.name = mHotUnitBean_display.name;
        }catch (Exception e){e.printStackTrace();}

    }
    /**
     * Builds the view tree at once, so getRoot and the adapter are ready when the constructor
     * returns.
     */
    public DataPanel_Compare(Context context)
    {
        mContext = context;
        initView();
    }
    //用于刷新主题
    public void updateTheme(){
        // Redraws every visible cell from the adapter's current copy without changing data.
        DataAdapter adapter = (DataAdapter)mListView.getAdapter();
        adapter.notifyDataSetChanged();
    }

    private void initView()
    {


        LinearLayout layout = new LinearLayout(mContext);

        mListView = new GridView(mContext);
        // Two cells per row, filled in list order.
        mListView.setNumColumns(2);
        mDataAdapter = new DataAdapter(mContext);
        mListView.setAdapter(mDataAdapter);
        LinearLayout.LayoutParams LP_MATCH = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        layout.addView(mListView,LP_MATCH);

        layout.setBackground(null);

        root = layout;
    }
    //添加数据
    public void addData(CompareBean dataObj)
    {
        // A null bean is ignored and the grid is not refreshed.
        if(dataObj == null){
            return;
        }

        try {
            CompareBean repeatData = null;
            boolean isReapeat = false;
            for (CompareBean obj : mDataList){
                // The new bean goes first, so a stored bean matches when all of its ids occur in
                // the new bean's id string.
                if(checkEqual(dataObj,obj)){//判断是否一致
                    repeatData = obj;
                    isReapeat = true;
                    break;
                }
            }

            if(isReapeat == false){
                mDataList.add(dataObj);
            }else{
                // On a match, only the three differences are copied into the stored bean, and its
                // name is left as it was; otherwise the new bean is appended.
                repeatData.minTemp = dataObj.minTemp;
                repeatData.maxTemp = dataObj.maxTemp;
                repeatData.averageTemp = dataObj.averageTemp;
            }


            // The adapter keeps a separate list, so it must be refilled after each change.
            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public boolean checkExit(CompareBean data)
    {
        // Passes the argument first to checkEqual, the same order addData uses, so both agree on
        // what counts as present; any failure returns false.
        try {
            //检测是否已经存在。
            for(CompareBean tmpData:mDataList){
                if(checkEqual(data,tmpData)){//注意  这里判断ID
                    return true;
                }
            }
        }catch (Exception e){e.printStackTrace();}
        return false;
    }
    /**
     * Asymmetric test: true when every trimmed id in data2.objIds occurs as a substring of
     * data1.getObjIdsStr(). For example, if data2 holds ids A1 and B2 and data1's id string
     * contains both, they match even if data1 holds more ids. An empty objIds in data2 matches
     * anything, and an exception such as a null bean gives false.
     */
    private boolean checkEqual(CompareBean data1,CompareBean data2){
        try {
            String str1 = data1.getObjIdsStr();
            boolean isEqual = true;
            for(int i =0;i<data2.objIds.size();i++){
                // Trimming applies only to data2's ids, not to the string they are searched in.
                String str2 = data2.objIds.get(i).trim();

                if(!str1.contains(str2)) {
                    isEqual = false;
                    break;
                }
            }
            return isEqual;
        }catch (Exception e){e.printStackTrace();}
        return false;
    }
    //更新状态
    public void updateStatus(CompareBean dataObj)
    {
        findData(dataObj);
    }
    //更新数据
    public void updateData(CompareBean dataObj)
    {
        // Looks up the stored bean by containment and copies the differences and the name into it;
        // an unmatched bean is not added, but the adapter is refilled either way.
        if(dataObj == null){return;}

        try {
            CompareBean data = findData(dataObj);
            if(data != null){
                data.minTemp = dataObj.minTemp;
                data.maxTemp = dataObj.maxTemp;
                data.averageTemp = dataObj.averageTemp;
                data.name = dataObj.name;
            }
            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the first stored bean whose id string contains all of dataObj's ids; here the stored
     * bean is the first argument, the reverse of the order addData uses.
     */
    private CompareBean findData(CompareBean dataObj)
    {
        if(dataObj == null)
        {
            return null;
        }

        try {
            for(CompareBean tmpData:mDataList)
            {
                if(checkEqual(tmpData,dataObj))//注意  这里判断ID包含关系
                {
                    return tmpData;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 删除一个测温对象，根据ID
     */
    public void deleteCompareBean(CompareBean dataObj)
    {
        // Removes every stored bean matched by containment, not only the first.
        if(dataObj == null) return;

        try {
            //找寻所有需要删除的对象
            List<CompareBean> needDeleteList = new ArrayList<>();
            boolean isReapeat = false;
            for (CompareBean obj : mDataList){
               if(checkEqual(obj,dataObj)){
                    needDeleteList.add(obj);
                    isReapeat = true;
                }
            }
            //删除
            if(isReapeat == true){
                for(CompareBean tmpObj:needDeleteList)
                   mDataList.remove(tmpObj);
            }
            //更新
            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    public void deleteCompareBean_ById(String Id)
    {
        // Deletes every bean whose id string contains Id as a plain substring, so removing one
        // object also drops each pair that includes it.
        if(Id == null) return;

        try {
            //找寻所有需要删除的对象
            List<CompareBean> needDeleteList = new ArrayList<>();
            boolean isReapeat = false;
            for (CompareBean obj : mDataList){
                if(obj.getObjIdsStr().contains(Id)){//直接包含关系即可
                    needDeleteList.add(obj);
                    isReapeat = true;
                }
            }
            //删除
            if(isReapeat == true){
                for(CompareBean tmpObj:needDeleteList)
                    mDataList.remove(tmpObj);
            }
            //更新
            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    public void setDataList(List<CompareBean> dataList)
    {
        // The panel adopts the caller's list itself, and the adapter keeps a copy.
        mDataList = dataList;
        mDataAdapter.setDataList(mDataList);
    }
    public List<CompareBean> getDataList()
    {
        // Returns the panel's list itself, which is null after setDataList(null); unlike the
        // single-object panel, no empty list is created here.
        return mDataList;
    }


    /**
     * 该方法将会刷新对应的界面
     */
    public void notifyDataSetChanged(){
        // Redraws from the adapter's copy; direct changes to the panel's list appear only after
        // setDataList.
        DataAdapter dataAdapter = (DataAdapter)mListView.getAdapter();
        if(dataAdapter == null){
            return;
        }
        dataAdapter.notifyDataSetChanged();

    }

    /**
     * Returns null when both objects share a uuId after trimming, when either is a point (type 1),
     * or when anything throws, such as a null argument or uuId.
     */
    public static CompareBean genCompareBean(DataObj obj1,DataObj obj2){
        try {
            if(obj1.uuId.trim().equals(obj2.uuId.trim())){//同一个数据
                return null;
            }
            //不能存在点
            if(obj1.type == 1 || obj2.type == 1)
            {
                return null;
            }
            //可以进行操作
            CompareBean cb = new CompareBean();
            cb.objIds.add(obj1.uuId);
            cb.objIds.add(obj2.uuId);
            // Each field is an absolute difference, so averages of 30.5 and 25.0 give 5.5
            // whichever object comes first.
            cb.averageTemp = Math.abs(obj1.averageTemp - obj2.averageTemp);
            cb.maxTemp = Math.abs(obj1.maxTemp - obj2.maxTemp);
            cb.minTemp = Math.abs(obj1.minTemp - obj2.minTemp);
            // Joins both names with & in argument order, so R1 and R2 give R1&R2; swapping the
            // arguments changes the name but not the differences.
            cb.name = obj1.name+"&"+obj2.name;//名字的组合

            String tmpDes = obj1.name + "-" + "avg"+ obj1.averageTemp + ","+"max"+ obj1.maxTemp + ","+"min"+ obj1.minTemp +"\n"+
            obj2.name + "-" + "avg"+ obj2.averageTemp + ","+"max"+ obj2.maxTemp + ","+"min"+ obj2.minTemp;

            return cb;
        }catch (Exception e){e.printStackTrace();}
        return null;
    }
    /**
     * Number of stored beans, or 0 when the list is null and size() throws.
     */
    public int getCount(){
        try {
            return mDataList.size();
        }catch (Exception e){e.printStackTrace();}
        return 0;
    }
    /**
     * Grid adapter that draws from its own copy of the beans and reads the unit beans of the
     * enclosing panel.
     */
    public class DataAdapter extends BaseAdapter
    {

        /**
         * Separate from the panel's list; only setDataList changes it.
         */
        List<CompareBean> mDataList = new ArrayList<>();
        private Context mContext;
        public DataAdapter(Context context)
        {
            mContext = context;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Unlike the single-object adapter, binding here has no try, so an exception from
            // conversion or lookup reaches the grid's caller.
            Holder holder;
            // Reuses the recycled cell and its cached Holder, and inflates only when no cell is
            // supplied.
            if (convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout._320v_data_item,null);
                holder = new Holder();

                holder.viewName = (TextView)convertView.findViewById(R.id.txt_name);
                holder.viewMax = (TextView)convertView.findViewById(R.id.txt_max);
                holder.viewMin = (TextView)convertView.findViewById(R.id.txt_min);
                holder.viewAverage = (TextView)convertView.findViewById(R.id.txt_average);

                convertView.setTag(holder);
            } else{

                holder = (Holder)convertView.getTag();
            }

            CompareBean dataObj = mDataList.get(position);
            double maxTemp_data = dataObj.maxTemp;
            double minTemp_data = dataObj.minTemp;
            double averageTemp_data = dataObj.averageTemp;

            //判断开尔文、摄氏度、华氏度显示
            ModuleConfig.getHotUnitName(mContext);
            ModuleConfig.getHotUnitType(mContext);

            //这里根据hotunit的情况再做特殊处理
            double maxTemp = MathUtil.doubleValueChange((float) HotUnitUtil_Compare.ChangeValue_Smart((float) maxTemp_data, mHotUnitBean.type, mHotUnitBean_Display.type), 1);
            double minTemp = MathUtil.doubleValueChange((float) HotUnitUtil_Compare.ChangeValue_Smart((float) minTemp_data, mHotUnitBean.type, mHotUnitBean_Display.type), 1);
            double averageTemp = MathUtil.doubleValueChange((float) HotUnitUtil_Compare.ChangeValue_Smart((float) averageTemp_data, mHotUnitBean.type, mHotUnitBean_Display.type), 1);



            holder.viewName.setText(mDataList.get(position).name);

            // Type 1 shows a single value in the max view with the point label; the other two
            // views are hidden but keep their space.
            if ( mDataList.get(position).type==1) {//点
                holder.viewMax.setVisibility(View.VISIBLE);
                holder.viewMin.setVisibility(View.INVISIBLE);
                holder.viewAverage.setVisibility(View.INVISIBLE);
                holder.viewMax.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_pointTemp)+averageTemp);
            } else {
                holder.viewMax.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_max)+maxTemp);
                holder.viewMin.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_min)+minTemp);
                holder.viewAverage.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_avg)+averageTemp);

                // Visibility is set again because a recycled cell may come from a type-1 bean with
                // two views hidden.
                holder.viewMax.setVisibility(View.VISIBLE);
                holder.viewMin.setVisibility(View.VISIBLE);
                holder.viewAverage.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        private String genTempStr(double temp)
        {
            String resultStr = String.format("%.2f",temp);
            return resultStr;
        }

        public void setDataList(List<CompareBean> dataList)
        {
            // Clears and then copies, so a null list empties the grid.
            mDataList.clear();
            if(dataList != null){
                mDataList.addAll(dataList);
            }
            notifyDataSetChanged();
        }
        /**
         * Cached child views stored as the cell's tag, so each inflated cell runs findViewById
         * only once.
         */
        public class Holder{
            TextView viewName;
            TextView viewMax;
            TextView viewMin;
            TextView viewAverage;
        }
    }
}
