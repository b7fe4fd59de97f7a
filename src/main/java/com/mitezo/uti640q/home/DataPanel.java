/*
 * Keeps a list of measurement objects and shows them in a two-column GridView, one cell per object
 * with its name and temperatures. The panel owns mDataList, and its inner DataAdapter keeps a
 * separate list that is refilled from mDataList through setDataList after each add, update or
 * delete; both lists share the same DataObj instances. Objects are matched by their int id, so
 * adding an id that is already stored refreshes its temperatures instead of appending it. On
 * display, temperatures are converted from the unit in mHotUnitBean to the unit in
 * mHotUnitBean_Display, both set through setmHotUnitBean.
 */
package com.mitezo.uti640q.home;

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
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.config.ModuleConfig;
import com.mitezo.uti640q.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class DataPanel {
    private Context mContext;

    private View root;
    private GridView mListView;
    private DataAdapter mDataAdapter;
    private List<DataObj> mDataList = new ArrayList<>();
    /**
     * Source unit of the stored temperatures; getView reads its type as the unit to convert from.
     */
    public HotUnitBean mHotUnitBean = new HotUnitBean();
    /**
     * Display unit that getView converts into; being private, it changes only through
     * setmHotUnitBean.
     */
    private HotUnitBean mHotUnitBean_Display = new HotUnitBean();
    /**
     * Per-type tallies that hold current values only right after countObj runs; nothing else
     * updates them.
     */
    public int count_point = 0;
    public int count_line = 0;
    public int count_rect = 0;

    public DataPanel(Context context) {
        mContext = context;
        initView();
    }

    public View getRoot() {
        return root;
    }

    /**
     * Copies id, type and name into the panel's own beans instead of keeping the caller's objects,
     * so later changes to the arguments do not reach the display. Each copy sits in its own try,
     * so a null for one argument leaves that bean unchanged while the other is still copied. The
     * grid is not refreshed here, so visible cells keep the old unit until the adapter is
     * notified.
     */
    public void setmHotUnitBean(HotUnitBean mHotUnitBean, HotUnitBean dispalyBean) {
        try {
            this.mHotUnitBean.id = mHotUnitBean.id;
            this.mHotUnitBean.type = mHotUnitBean.type;
            this.mHotUnitBean.name = mHotUnitBean.name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.mHotUnitBean_Display.id = dispalyBean.id;
            this.mHotUnitBean_Display.type = dispalyBean.type;
            this.mHotUnitBean_Display.name = dispalyBean.name;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the view tree once: a LinearLayout holding a GridView that fills it and is bound to
     * the adapter. It runs from the constructor because most later methods use mDataAdapter
     * without a null check.
     */
    private void initView() {
        LinearLayout mRoot = new LinearLayout(mContext);
        mListView = new GridView(mContext);
        mListView.setNumColumns(2);
        mDataAdapter = new DataAdapter(mContext);
        mListView.setAdapter(mDataAdapter);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mRoot.addView(mListView, layoutParams);
        mRoot.setBackground(null);

        root = mRoot;
    }

    public void updateTheme() {
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * Matches by id only. A new id appends the caller's object itself, so later edits by the
     * caller show up in the grid. An existing id gets only minTemp, maxTemp and averageTemp
     * copied, and its stored name, type and bounds stay. Example: the list holds id 5 with max 30;
     * adding id 5 with max 42 leaves one entry, showing 42.
     */
    public void addData(DataObj dataObj) {
        if (dataObj == null) {
            return;
        }
        boolean myContain = false;
        DataObj myDataObj = null;
        for (DataObj obj : mDataList) {
            if (obj.id == dataObj.id) {
                myContain = true;
                myDataObj = obj;
                break;
            }
        }
        if (!myContain) {
            mDataList.add(dataObj);
        } else {
            myDataObj.minTemp = dataObj.minTemp;
            myDataObj.maxTemp = dataObj.maxTemp;
            myDataObj.averageTemp = dataObj.averageTemp;
        }
        // Re-copies the whole list into the adapter so the adapter's size matches after an append.
        mDataAdapter.setDataList(mDataList);
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * Copies only the isCounting flag and does not refresh the grid; an unknown id or a null
     * argument changes nothing.
     */
    public void updateStatus(DataObj dataObj) {
        DataObj objdata = findData(dataObj);
        if (objdata != null) {
            objdata.isCounting = dataObj.isCounting;
        }
    }

    /**
     * Unlike addData, an id not in the list is ignored rather than appended. A match gets its
     * temperatures and its left, right, top and bottom bounds replaced.
     */
    public void updateData(DataObj dataObj) {
        if (dataObj == null) {
            return;
        }
        DataObj objdata = findData(dataObj);
        if (objdata != null) {
            objdata.minTemp = dataObj.minTemp;
            objdata.maxTemp = dataObj.maxTemp;
            objdata.averageTemp = dataObj.averageTemp;
            objdata.left = dataObj.left;
            objdata.right = dataObj.right;
            objdata.top = dataObj.top;
            objdata.bottom = dataObj.bottom;

        }
        mDataAdapter.setDataList(mDataList);
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first object with this id, or null when none matches.
     */
    public DataObj findDataById(int id) {
        try {
            for (DataObj obj : mDataList) {
                if (obj.id == id) {
                    return obj;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Compares each stored uuId with equals. A stored null uuId throws; the exception is caught
     * and the method returns null, even if a later entry would match.
     */
    public DataObj findDataByUId(String uuId) {
        try {
            for (DataObj obj : mDataList) {
                if (obj.uuId.equals(uuId)) {
                    return obj;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shared lookup for updateStatus and updateData; the first match by id wins.
     */
    private DataObj findData(DataObj dataObj) {
        if (dataObj == null) {
            return null;
        }
        for (DataObj obj : mDataList) {
            if (obj.id == dataObj.id) {
                return obj;
            }
        }
        return null;
    }

    /**
     * Returns true when an object with the same id is stored. A null argument on a non-empty list
     * throws, is caught, and gives false.
     */
    public boolean checkExit(DataObj dataObj) {
        try {
            for (DataObj obj : mDataList) {
                if (obj.id == dataObj.id) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void notifyDataSetChanged() {
        if (mDataAdapter == null) {
            return;
        }
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * Removes only the first object with a matching id; the adapter is refreshed even when nothing
     * was removed.
     */
    public void deleteData(DataObj dataObj) {
        if (dataObj == null) {
            return;
        }
        boolean myContain = false;
        DataObj obj = null;
        for (DataObj temp : mDataList) {
            if (temp.id == dataObj.id) {
                myContain = true;
                obj = temp;
                break;
            }
        }
        if (myContain) {
            mDataList.remove(obj);
        }
        mDataAdapter.setDataList(mDataList);
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the caller's list itself, not a copy, so later addData and deleteData calls change
     * that list too; the adapter gets its own copy.
     */
    public void setDataList(List<DataObj> list) {
        //原来的数据如何保留
        mDataList = list;
        mDataAdapter.setDataList(mDataList);
    }

    /**
     * Replaces a null list with a new empty one, so callers never receive null. Membership changes
     * made through the returned list reach the grid only after a panel method copies the list into
     * the adapter again.
     */
    public List<DataObj> getDataList() {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        return mDataList;
    }

    /**
     * Refreshes count_point, count_line and count_rect as a side effect before returning the size.
     */
    public int countObj() {
        count();
        return mDataList.size();
    }

    /**
     * Type 1 goes to count_point, type 2 to count_line, and types 3 and 4 both go to count_rect;
     * any other type is counted by none. Example: types 1, 3, 4, 2, 5 give counts of 1, 1 and 2,
     * while countObj reports 5.
     */
    private int count() {
        count_point = 0;
        count_line = 0;
        count_rect = 0;
        for (DataObj obj : mDataList) {
            if (obj.type == 1) {
                count_point++;
            }
            if (obj.type == 2) {
                count_line++;
            }
            if (obj.type == 3 || obj.type == 4) {
                count_rect++;
            }
        }
        return 0;
    }

    /**
     * Grid adapter over its own copy of the list; each cell shows one DataObj.
     */
    public class DataAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * Filled only through setDataList; getCount and getView read this copy, not the panel's
         * list.
         */
        List<DataObj> mDataList = new ArrayList<DataObj>();

        public DataAdapter(Context context) {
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
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Any exception while binding is printed, and the cell is returned as far as it was
            // filled.
            try {
                Holder holder;
                // Reuses a recycled cell when the grid passes one, taking its TextViews from the
                // Holder stored as the view's tag; only a newly inflated cell looks them up by id.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout._640q_data_item, null);
                    holder = new Holder();
                    holder.viewName = (android.widget.TextView) convertView.findViewById(R.id.txt_name);
                    holder.viewMax = (android.widget.TextView) convertView.findViewById(R.id.txt_max);
                    holder.viewMin = (android.widget.TextView) convertView.findViewById(R.id.txt_min);
                    holder.viewAverage = (android.widget.TextView) convertView.findViewById(R.id.txt_average);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }
                DataObj dataObj = mDataList.get(position);
                double maxTemp = dataObj.maxTemp;
                double minTemp = dataObj.minTemp;
                double averageTemp = dataObj.averageTemp;
                ModuleConfig.getHotUnitName(mContext);
                ModuleConfig.getHotUnitType(mContext);
                // Each temperature is converted with HotUnitUtil.ChangeValue_Smart from the source
                // unit type to the display unit type, narrowed to float, then passed to
                // MathUtil.doubleValueChange with 1.
                double m = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) maxTemp, mHotUnitBean.type, mHotUnitBean_Display.type), 1);
                double n = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) minTemp, mHotUnitBean.type, mHotUnitBean_Display.type), 1);
                double t = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) averageTemp, mHotUnitBean.type, mHotUnitBean_Display.type), 1);
                holder.viewName.setText(mDataList.get(position).name);
                //判断是点还是区域
                if (mDataList.get(position).type == 1) {
                    //点
                    holder.viewMax.setVisibility(View.VISIBLE);
                    holder.viewMin.setVisibility(View.INVISIBLE);
                    holder.viewAverage.setVisibility(View.INVISIBLE);
                    // A point cell shows the average value t under the point label, using viewMax
                    // as its only visible line.
                    holder.viewMax.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_pointTemp) + t);
                } else {
                    //区域
                    holder.viewMax.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_max) + m);
                    holder.viewMin.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_min) + n);
                    holder.viewAverage.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_avg) + t);

                    // Visibility is set on every bind because a recycled cell may last have shown
                    // a point, with its min and average views hidden.
                    holder.viewMax.setVisibility(View.VISIBLE);
                    holder.viewMin.setVisibility(View.VISIBLE);
                    holder.viewAverage.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        private String genTempStr(double temp) {
            return String.format("%.2f", temp);
        }

        /**
         * Clears and refills this copy, so passing null empties the grid; this method notifies the
         * grid itself.
         */
        public void setDataList(List<DataObj> dataList) {
            mDataList.clear();
            if (dataList != null) {
                mDataList.addAll(dataList);
            }
            notifyDataSetChanged();
        }

        /**
         * Caches the four TextViews of one cell so that recycled cells skip findViewById.
         */
        public class Holder {
            TextView viewName;
            TextView viewMax;
            TextView viewMin;
            TextView viewAverage;
        }
    }
}
