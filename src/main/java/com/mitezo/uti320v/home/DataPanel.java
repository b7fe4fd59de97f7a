/*
 * Shows live temperature readings for measurement objects in a two-column grid, converting each
 * value from the data unit to the display unit before drawing it. The panel keeps its own list of
 * DataObj entries matched by integer id. addData, updateData, updateStatus and deleteData change
 * that list, and all of them except updateStatus then hand a copy to the inner adapter and refresh
 * the grid. getView reads both unit beans from the enclosing panel on every draw, so a call to
 * setmHotUnitBean takes effect at the next refresh. countObj recomputes per-type tallies into the
 * public counters.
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

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.config.ModuleConfig;
import com.mitezo.uti320v.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

/*
显示相关数据
 */
public class DataPanel
{

    private Context mContext;
    private List<DataObj> mDataList = new ArrayList<>();
    public HotUnitBean mHotUnitBean = new HotUnitBean();//数据所用的温度单位
    private HotUnitBean mHotUnitBean_Display = new HotUnitBean();//显示所用的温度单位

    private GridView mListView;

    private DataAdapter mDataAdapter;

    public int count_point = 0 ;//记录测温点个数
    public int count_line = 0;//记录测温线个数
    public int count_rect = 0;//记录测温面个数
    /**
     * Count of type-4 entries, filled by count() alongside the three counters above.
     */
    public int count_ovl = 0;

    /**
     * Top-level view built by initView; callers place getRoot() into their own layout.
     */
    private View root ;
    public View getRoot(){return root;}
    /**
     * Copies fields into the existing beans rather than swapping references, so the adapter sees
     * the new units on its next draw. Each copy has its own try, so a null for one argument still
     * lets the other apply.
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
     * Builds the view tree at once, so getRoot and the adapter are usable as soon as the
     * constructor returns.
     */
    public DataPanel(Context context)
    {
        mContext = context;
        initView();
    }
    //用于刷新主题
    public void updateTheme(){
        // Sends every visible cell through getView again without touching the stored data.
        DataAdapter adapter = (DataAdapter)mListView.getAdapter();
        adapter.notifyDataSetChanged();
    }


    private void initView()
    {
        LinearLayout layout = new LinearLayout(mContext);

        mListView = new GridView(mContext);
        // Two cells per row, filled row by row in list order.
        mListView.setNumColumns(2);
        mDataAdapter = new DataAdapter(mContext);
        mListView.setAdapter(mDataAdapter);
        LinearLayout.LayoutParams LP_MATCH = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        layout.addView(mListView,LP_MATCH);

        // Clears any background so whatever lies behind the panel shows through.
        layout.setBackground(null);

        root = layout;
    }
    //添加数据
    public void addData(DataObj dataObj)
    {
        // A null entry is ignored and the grid is not refreshed.
        if(dataObj == null){
            return;
        }

        DataObj repeatData = null;
        boolean isReapeat = false;
        // Identity is the integer id alone; name and uuId play no part in matching.
        for (DataObj obj : mDataList){
            if(obj.id == dataObj.id){
                repeatData = obj;
                isReapeat = true;
                break;
            }
        }

        if(isReapeat == false){
            mDataList.add(dataObj);
        }else{
            // The stored object is kept, so references held elsewhere stay valid; only the three
            // temperatures are copied, and name, type and bounds stay as they were.
            repeatData.minTemp = dataObj.minTemp;
            repeatData.maxTemp = dataObj.maxTemp;
            repeatData.averageTemp = dataObj.averageTemp;
        }

        // The adapter holds a separate list, so it must be refilled after every change or the grid
        // keeps showing the old entries.
        mDataAdapter.setDataList(mDataList);
        mDataAdapter.notifyDataSetChanged();
    }

    //更新状态
    public void updateStatus(DataObj dataObj)
    {
        // Only the isCounting flag is copied, and the adapter is not refreshed, so the grid
        // changes only when a later call redraws it.
        DataObj data= findData(dataObj);
        if(data != null) {
            data.isCounting = dataObj.isCounting;
        }
    }
    //更新数据
    public void updateData(DataObj dataObj)
    {
        // Unlike addData, an unknown id is ignored rather than appended, and the bounds are copied
        // along with the temperatures.
        if(dataObj == null){return;}
        DataObj data= findData(dataObj);
        if(data != null){
            data.minTemp = dataObj.minTemp;
            data.maxTemp = dataObj.maxTemp;
            data.averageTemp = dataObj.averageTemp;
            data.left = dataObj.left;
            data.right = dataObj.right;
            data.top = dataObj.top;
            data.bottom = dataObj.bottom;
        }


        mDataAdapter.setDataList(mDataList);
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * 查找数据，根据ID。
     */
    public DataObj findDataById(int ID)
    {
        // Returns the first entry with that id, or null when none matches or the scan throws.
        DataObj resultData = null;
        try {
            for(DataObj dataObj : mDataList)
            {
                if(dataObj.id == ID)
                {
                    resultData = dataObj;
                    break;
                }
            }
        }catch (Exception e){e.printStackTrace();}
        return resultData;
    }
    /**
     * 查找数据，根据UId。
     */
    public DataObj findDataByUId(String uId)
    {
        // Uses equals on each stored uuId, so a stored entry with a null uuId throws; the catch
        // then returns null even if a later entry would match.
        DataObj resultData = null;
        try {
            for(DataObj dataObj : mDataList)
            {
                if(dataObj.uuId.equals(uId))
                {
                    resultData = dataObj;
                    break;
                }
            }
        }catch (Exception e){e.printStackTrace();}
        return resultData;
    }
    /**
     * Shared lookup for updateStatus and updateData: it returns the stored object itself, so
     * callers change the list entry in place.
     */
    private DataObj findData(DataObj data)
    {

        if(data == null)
        {
            return null;
        }

        DataObj reaptData = null;
        for(DataObj tmpData:mDataList)
        {
            if(tmpData.id == data.id)//注意  这里判断ID
            {
                reaptData = tmpData;//将查找结果返回
                break;
            }
        }
        return reaptData;
    }

    /**
     * True when an entry with the same id is stored; a null argument throws inside the try and
     * yields false.
     */
    public boolean checkExit(DataObj data)
    {
        try {
            //检测是否已经存在。
            for(DataObj tmpData:mDataList){
                if(tmpData.id == data.id){//注意  这里判断ID
                    return true;
                }
            }
        }catch (Exception e){e.printStackTrace();}
        return false;
    }
    /**
     * 该方法将会刷新对应的界面
     */
    public void notifyDataSetChanged(){
        // Redraws from the adapter's current copy; changes made straight to the list from
        // getDataList show only after they are passed through setDataList.
        DataAdapter dataAdapter = (DataAdapter)mListView.getAdapter();
        if(dataAdapter == null){
            return;
        }
        dataAdapter.notifyDataSetChanged();

    }

    /**
     * 删除一个测温对象，根据ID
     */
    public void deleteData(DataObj dataObj)
    {
        // Removes only the first entry with a matching id, then refills the adapter even when
        // nothing was removed.
        if(dataObj == null) return;

        DataObj repeatData = null;
        boolean isReapeat = false;
        for (DataObj obj : mDataList){
            if(obj.id == dataObj.id){
                repeatData = obj;
                isReapeat = true;
                break;
            }
        }

        if(isReapeat == true){
            mDataList.remove(repeatData);
        }

        mDataAdapter.setDataList(mDataList);
        mDataAdapter.notifyDataSetChanged();
    }
    public void setDataList(List<DataObj> dataList)
    {
        // The panel adopts the caller's list itself, so later addData and deleteData calls change
        // that list, while the adapter keeps its own copy.
        mDataList = dataList;
        mDataAdapter.setDataList(mDataList);
    }
    public List<DataObj> getDataList()
    {
        // setDataList may have stored null; a fresh empty list is created here so callers always
        // receive a list.
        if(mDataList == null){
            mDataList = new ArrayList<>();
        }
        return mDataList;
    }
    /**
     * Example: entries of types 1, 2, 2 and 5 leave count_point 1, count_line 2, count_rect 0 and
     * count_ovl 0, and the method returns 4, because the size counts every entry whatever its
     * type.
     */
    public int countObj(){
        count();
        return mDataList.size();
    }
    private int count(){
        // Counters are reset before tallying so repeated calls do not accumulate; an entry whose
        // type is outside 1 to 4 adds to none of them.
        count_point = 0;
        count_line = 0;
        count_rect = 0;
        count_ovl = 0;

        for(DataObj obj : mDataList)
        {
            if(obj.type == 1) {
                count_point ++ ;
            }
            if(obj.type == 2) {
                count_line ++ ;
            }
            if(obj.type == 3) {
                count_rect ++ ;
            }
            if(obj.type == 4) {
                count_ovl ++ ;
            }
        }
        return 0;
    }
    /**
     * Grid adapter that draws from its own copy of the entries and reads the unit beans of the
     * enclosing panel.
     */
    public class DataAdapter extends BaseAdapter
    {

        /**
         * Separate from the panel's list; only setDataList changes it.
         */
        List<DataObj> mDataList = new ArrayList<>();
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
            // Any failure while binding is printed, and the cell is returned as far as it was
            // filled.
            try {
                Holder holder;
                // Reuses a recycled cell and its cached Holder when the grid supplies one, and
                // inflates and looks up the four text views only for new cells.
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

                DataObj dataObj = mDataList.get(position);
                double maxTemp_data = dataObj.maxTemp;
                double minTemp_data = dataObj.minTemp;
                double averageTemp_data = dataObj.averageTemp;

                // 判断开尔文、摄氏度、华氏度显示
                ModuleConfig.getHotUnitName(mContext);
                ModuleConfig.getHotUnitType(mContext);
                //这里根据hotunit的情况再做特殊处理
                double maxTemp = MathUtil.doubleValueChange((float)HotUnitUtil.ChangeValue_Smart((float) maxTemp_data, mHotUnitBean.type, mHotUnitBean_Display.type), 1);
                double minTemp = MathUtil.doubleValueChange((float)HotUnitUtil.ChangeValue_Smart((float) minTemp_data, mHotUnitBean.type, mHotUnitBean_Display.type), 1);
                double averageTemp = MathUtil.doubleValueChange((float)HotUnitUtil.ChangeValue_Smart((float) averageTemp_data, mHotUnitBean.type, mHotUnitBean_Display.type), 1);

                holder.viewName.setText(mDataList.get(position).name);

                // A point has one reading, shown in the max view with the point label and the
                // average value; the other two views use INVISIBLE rather than GONE, so they keep
                // their space in the cell.
                if ( mDataList.get(position).type==1) {//点
                    holder.viewMax.setVisibility(View.VISIBLE);
                    holder.viewMin.setVisibility(View.INVISIBLE);
                    holder.viewAverage.setVisibility(View.INVISIBLE);
                    holder.viewMax.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_pointTemp)+averageTemp);
                } else {
                    holder.viewMax.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_max)+maxTemp);
                    holder.viewMin.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_min)+minTemp);
                    holder.viewAverage.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_avg)+averageTemp);

                    // Visibility is set again here because a recycled cell may come from a point
                    // entry whose min and average views were hidden.
                    holder.viewMax.setVisibility(View.VISIBLE);
                    holder.viewMin.setVisibility(View.VISIBLE);
                    holder.viewAverage.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return convertView;
        }

        private String genTempStr(double temp)
        {
            String resultStr = String.format("%.2f",temp);
            return resultStr;
        }

        public void setDataList(List<DataObj> dataList)
        {
            // Clears and then copies, so a null list empties the grid.
            mDataList.clear();
            if(dataList != null){
                mDataList.addAll(dataList);
            }
            notifyDataSetChanged();
        }
        /**
         * Cached child views, stored as the cell's tag, so findViewById runs only once for each
         * inflated cell.
         */
        public class Holder{
            TextView viewName;
            TextView viewMax;
            TextView viewMin;
            TextView viewAverage;
        }
    }
}
