/*
 * Keeps a list of measurement objects, each identified by an integer id, and shows their min, max
 * and average temperatures in a two-column grid. Callers add, update, remove or replace objects
 * through the panel. Each change edits the panel's list and then copies it into the inner adapter,
 * which redraws. Stored temperatures are converted for display using the two unit beans given to
 * setmHotUnitBean, so that call should come before rows are drawn if the converted unit is to
 * show. Per-shape-type counters are refreshed by countObj.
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

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.config.ModuleConfig;
import com.mitezo.uti320e.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class DataPanel {
    private Context mContext;
    private View root;
    private GridView mListView;
    private DataAdapter mDataAdapter;

    public DataPanel(Context context) {
        mContext = context;
        initView();
    }

    public View getRoot(){
        return root;
    }


    /**
     * Copies id, type and name into the panel's own beans instead of keeping the caller's objects,
     * so later edits to the arguments do not reach the display. Each copy has its own try block: a
     * null first argument leaves mHotUnitBean unchanged but the display bean still updates. The
     * new units show on rows drawn after the next notify.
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

    /**
     * Runs once from the constructor: a LinearLayout filling its parent holds a two-column
     * GridView bound to the adapter, and getRoot hands out that layout.
     */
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

    /**
     * Only redraws; getView re-reads the LangHelp labels and converts values again, so the rows
     * pick up current settings without the list changing.
     */
    public void updateTheme() {
        mDataAdapter.notifyDataSetChanged();
    }


    /**
     * Adds or updates by id. A new id is appended, while a known id only gets min, max and average
     * copied in, leaving the stored name, type and bounds as they were. Null input is ignored.
     * Example: the list holds id 3 with max 40.0; adding id 3 with max 42.5 keeps one row, which
     * shows 42.5.
     */
    public void addData(DataObj data) {
        if (data == null) {
            return;
        }
        //判断是否存在
        DataObj oldData = null;
        boolean isExit = false;
        for (DataObj dataObj : mDataList) {
            if (dataObj.id == data.id) {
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
    }


    /**
     * Copies only the isCounting flag onto the stored object with the same id and does not notify
     * the adapter. The adapter's list holds the same object references, so the change is seen at
     * the next redraw. Unknown ids are ignored.
     */
    public void updateStatus(DataObj data) {
        DataObj temp = findData(data);
        if (temp != null) {
            temp.isCounting = data.isCounting;
        }
    }


    /**
     * Unlike addData this never appends, so an id not in the list is dropped. A match gets the
     * temperatures plus left, right, top and bottom. The adapter is refreshed even when nothing
     * matched.
     */
    public void updateData(DataObj data) {
        //刷新List<DataObj>
        if (data == null) {
            return;
        }
        DataObj temp = findData(data);
        if (temp != null) {
            temp.minTemp = data.minTemp;
            temp.maxTemp = data.maxTemp;
            temp.averageTemp = data.averageTemp;
            temp.left = data.left;
            temp.right = data.right;
            temp.top = data.top;
            temp.bottom = data.bottom;
        }
        //刷新界面
        mDataAdapter.setDataList(mDataList);
        mDataAdapter.notifyDataSetChanged();
    }


    /**
     * Linear search that returns the first entry with this id, or null when none matches.
     */
    public DataObj findDataById(int id) {
        try {
            for (DataObj data : mDataList) {
                if (data.id == id) {
                    return data;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns the first entry whose stored uuId equals the argument; a null argument matches
     * nothing, since equals(null) is false.
     */
    public DataObj findDataByUId(String id) {
        try {

            for (DataObj data : mDataList) {
                if(data.uuId.equals(id)){
                    return data;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }




    /**
     * Shared lookup for updateStatus and updateData, matching on id only; a null argument returns
     * null before the loop.
     */
    private DataObj findData(DataObj data) {
        if (data == null) {
            return null;
        }
        for (DataObj d : mDataList) {
            if (d.id == data.id) {
                return d;
            }
        }
        return null;
    }

    /**
     * Unit the stored temperatures are in; getView converts from its type.
     */
    public HotUnitBean mHotUnitBean = new HotUnitBean();//背景单位信息
    /**
     * Unit shown to the user; getView converts into its type.
     */
    private HotUnitBean mHotUnitBean_Display = new HotUnitBean();//数据显示单位信息

    /**
     * True when any stored entry has the same id. A null argument throws inside the loop, which is
     * caught, so the method returns false.
     */
    public boolean checkExit(DataObj data){
        try {
            for (DataObj d : mDataList) {
                if (d.id == data.id) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void notifyDataSetChanged(){
        if(mDataAdapter==null){return;}
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the first entry with a matching id. It searches first and removes after the loop, so
     * the list is not changed while the for-each is running. The adapter is refreshed even if
     * nothing matched.
     */
    public void deleteData(DataObj data) {

        if (data == null) {
            return;
        }

        DataObj oldData = null;
        boolean isExit = false;
        for (DataObj dataObj : mDataList) {
            if (dataObj.id == data.id) {
                oldData = dataObj;
                isExit = true;
                break;
            }
        }

        if (isExit) {
            mDataList.remove(oldData);
        }


        mDataAdapter.setDataList(mDataList);
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, not a copy, so later add and delete calls change that list
     * too; the adapter gets its own copy.
     */
    public void setDataList(List<DataObj> list) {
        mDataList = list;
        mDataAdapter.setDataList(mDataList);
    }

    /**
     * Refreshes the four per-type counters before returning the total, so read count_point and the
     * others after calling this. Example: types 1, 3, 3, 5 give count_point 1 and count_rect 2,
     * with a total of 4; type 5 is counted in no counter.
     */
    public int countObj() {
        count();
        return mDataList.size();
    }

    // type: 1 point, 2 line, 3 rectangle, 4 oval
    private int count() {
        count_point = 0;
        count_line = 0;
        count_rect = 0;
        count_ovl = 0;
        for (DataObj obj : mDataList) {
            if (obj.type == 1) {
                count_point++;
            }
            if (obj.type == 2) {
                count_line++;
            }
            if (obj.type == 3) {
                count_rect++;
            }
            if (obj.type == 4) {
                count_ovl++;
            }
        }
        return 0;
    }

    /**
     * Written only by count(), so between countObj calls they can lag behind the list.
     */
    public int count_point = 0;
    public int count_line = 0;
    public int count_rect = 0;
    public int count_ovl = 0;

    private List<DataObj> mDataList = new ArrayList<>();


    /**
     * Returns the live list, creating an empty one if setDataList(null) left it null.
     */
    public List<DataObj> getDataList() {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        return mDataList;
    }

    //Adapter
    public class DataAdapter extends BaseAdapter {
        /**
         * The adapter's own list. setDataList replaces its contents with the panel's entries, so
         * it holds the same objects but is a separate list.
         */
        List<DataObj> mDataList = new ArrayList<>();
        private Context mContext;

        public DataAdapter(Context context) {
            this.mContext = context;
        }

        /**
         * Clears first so repeated calls never duplicate rows; null yields an empty grid.
         */
        public void setDataList(List<DataObj> dataList) {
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

            try {
                Holder holder = null;
                // Rows are inflated once and then recycled, with the Holder stored as the view's
                // tag to skip repeated findViewById lookups.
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


                DataObj bean = mDataList.get(position);
                double max_temp = bean.maxTemp;
                double min_temp = bean.minTemp;
                double avg_temp = bean.averageTemp;


                ModuleConfig.getHotUnitName(mContext);
                ModuleConfig.getHotUnitType(mContext);

                // Each value is converted from the background unit type to the display unit type,
                // then passed through MathUtil.doubleValueChange with 1 before it is shown.
                max_temp = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) max_temp, mHotUnitBean.type, mHotUnitBean_Display.type), 1);
                min_temp = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) min_temp, mHotUnitBean.type, mHotUnitBean_Display.type), 1);
                avg_temp = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) avg_temp, mHotUnitBean.type, mHotUnitBean_Display.type), 1);
                holder.viewName.setText(mDataList.get(position).name);

                // point: only a single temperature is shown
                if (mDataList.get(position).type == 1) {
                    // A point shows its average in the max field, and min and average are hidden
                    // with INVISIBLE, which keeps their space. Both branches set all three
                    // visibilities because a recycled row may come from the other kind.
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
            } catch (Exception e) {
                e.printStackTrace();
            }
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


}
