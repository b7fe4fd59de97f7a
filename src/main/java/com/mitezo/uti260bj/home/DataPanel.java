/*
 * Keeps a list of measurement objects and shows them in a two-column grid, with each temperature
 * converted from the measuring unit to a display unit. Callers add, update and delete objects
 * through the panel, which matches them by integer id. After each such change the panel pushes its
 * list to the inner adapter, which holds its own copy, and then redraws. Both units are read again
 * on every row draw, so setmHotUnitBean takes effect at the next refresh. countObj fills the
 * public per-type counters from the same list.
 */
package com.mitezo.uti260bj.home;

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
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.config.ModuleConfig;
import com.mitezo.uti260bj.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据面板
 */
public class DataPanel {
    private Context mContext;
    private View root;
    private DataAdapter mDataAdapter;
    private GridView mListView;
    /**
     * The panel's own list, matched by DataObj.id. The grid never reads it directly, only the
     * adapter's copy made in DataAdapter.setDataList, so every method that changes it pushes it
     * again.
     */
    private List<DataObj> mDataList = new ArrayList<DataObj>();

    /**
     * 测量单位  （由外部主动设置进来）
     */
    public HotUnitBean mHotUnitBean = new HotUnitBean();
    /**
     * @warn 注意，这儿是展示用的热度单位
     */
    private HotUnitBean mHotUnitBean_Display = new HotUnitBean();

    /**
     * Per-type tallies, filled only by countObj and stale until it is called again: type 1 goes to
     * count_point, 2 to count_line, 3 to count_rect and 4 to count_ovl.
     */
    public int count_point = 0;
    public int count_line = 0;
    public int count_rect = 0;
    public int count_ovl = 0;

    public View getRoot() {
        return root;
    }

    /**
     * Copies id, type and name into the panel's own beans instead of keeping the caller's objects,
     * so later changes to those objects are not seen here. Each bean has its own try block, so a
     * null hu leaves the measuring unit as it was but still lets the display unit update, and the
     * reverse.
     */
    public void setmHotUnitBean(HotUnitBean hu, HotUnitBean hu_display) {
        try {
            mHotUnitBean.id = hu.id;
            mHotUnitBean.type = hu.type;
            mHotUnitBean.name = hu.name;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mHotUnitBean_Display.id = hu_display.id;
            mHotUnitBean_Display.type = hu_display.type;
            mHotUnitBean_Display.name = hu_display.name;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DataPanel(Context context) {
        this.mContext = context;
        initView();
    }

    /**
     * Builds the view tree once from the constructor: a LinearLayout holding a GridView of two
     * columns that fills it. getRoot hands out that layout for the caller to attach.
     */
    private void initView() {
        LinearLayout ll = new LinearLayout(mContext);

        mListView = new GridView(mContext);
        mListView.setNumColumns(2);

        mDataAdapter = new DataAdapter(mContext);
        mListView.setAdapter(mDataAdapter);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        ll.addView(mListView, params);
        ll.setBackground(null);

        root = ll;
    }

    /**
     * Only redraws the rows, which reads the localized labels and the current units again through
     * getView.
     */
    public void updateTheme() {
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * Inserts or updates by id. Example: if id 5 is stored and another object with id 5 arrives,
     * only its min, max and average are copied onto the stored one; the stored name, type and
     * bounds stay, and the new object is not added.
     */
    public void addData(DataObj dataObj) {
        if (dataObj == null) {
            return;
        }

        boolean isOldOne = false;
        DataObj realObj = null;

        for (DataObj dataObj_item : mDataList) {
            if (dataObj_item.id == dataObj.id) {
                isOldOne = true;
                realObj = dataObj_item;
                break;
            }
        }

        if (isOldOne == false) {
            mDataList.add(dataObj);
        } else {
            realObj.minTemp = dataObj.minTemp;
            realObj.maxTemp = dataObj.maxTemp;
            realObj.averageTemp = dataObj.averageTemp;
        }

        // The adapter keeps a copy, so it must be given the list again before the redraw shows the
        // change.
        mDataAdapter.setDataList(mDataList);
        mDataAdapter.notifyDataSetChanged();
    }


    /**
     * Changes only isCounting and does not push the list. The adapter's copy holds the same object
     * references, so the change shows at the next redraw.
     */
    public void updateStatus(DataObj d) {
        DataObj dataObj = findData(d);
        if (dataObj != null) {
            dataObj.isCounting = d.isCounting;
        }
    }

    /**
     * Unlike addData, this also copies the bounds (left, right, top, bottom) and never inserts. An
     * unknown id changes nothing, but the grid is still refreshed.
     */
    public void updateData(DataObj d) {
        if (d == null) {
            return;
        }

        DataObj dataObj = findData(d);
        if (dataObj != null) {
            dataObj.minTemp = d.minTemp;
            dataObj.maxTemp = d.maxTemp;
            dataObj.averageTemp = d.averageTemp;
            dataObj.left = d.left;
            dataObj.right = d.right;
            dataObj.top = d.top;
            dataObj.bottom = d.bottom;
        }

        mDataAdapter.setDataList(mDataList);
        mDataAdapter.notifyDataSetChanged();
    }

    public DataObj findDataById(int id) {
        try {
            for (DataObj d : mDataList) {
                if (d.id == id) {
                    return d;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Compares with equals on each stored uuId. A stored null uuId throws, the exception is
     * caught, and null is returned without checking the rest of the list.
     */
    public DataObj findDataByUId(String uId) {
        try {
            for (DataObj d : mDataList) {
                if (d.uuId.equals(uId)) {
                    return d;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private DataObj findData(DataObj d) {
        if (d == null) {
            return null;
        }

        for (DataObj dataObj : mDataList) {
            if (dataObj.id == d.id) {
                return dataObj;
            }
        }
        return null;
    }

    /**
     * Matches by id. A null argument throws inside the loop, which is caught and yields false.
     */
    public boolean checkExit(DataObj dataObj) {
        try {
            for (DataObj d : mDataList) {
                if (d.id == dataObj.id) {
                    return true;
                }
            }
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
     * Removes the first stored object with the same id. When none matches, the list is unchanged
     * but is still pushed and redrawn.
     */
    public void deleteData(DataObj d) {
        if (d == null) {
            return;
        }

        boolean isOldOne = false;
        DataObj realObj = null;

        for (DataObj dataObj_item : mDataList) {
            if (dataObj_item.id == d.id) {
                isOldOne = true;
                realObj = dataObj_item;
                break;
            }
        }

        if (isOldOne == true) {
            mDataList.remove(realObj);
        }

        mDataAdapter.setDataList(mDataList);
        mDataAdapter.notifyDataSetChanged();
    }


    /**
     * The panel adopts the caller's list itself, so later edits by the caller change the panel's
     * data, while the adapter gets a copy. A null list reaches the adapter as an empty one.
     */
    public void setDataList(List<DataObj> dataList) {
        this.mDataList = dataList;
        mDataAdapter.setDataList(mDataList);
    }

    /**
     * Returns the live list and replaces a null one with an empty list first.
     */
    public List<DataObj> getDataList() {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        return mDataList;
    }

    /**
     * Recounts before returning the size. Example: types 1, 3, 3, 4 give count_point 1, count_rect
     * 2, count_ovl 1 and count_line 0, and the method returns 4. Types outside 1 to 4 add to the
     * size but to no counter.
     */
    public int countObj() {
        count();
        return mDataList.size();
    }

    private int count() {
        count_point = 0;
        count_line = 0;
        count_rect = 0;
        count_ovl = 0;

        for (DataObj d : mDataList) {
            if (d.type == 1) {
                count_point++;
            }

            if (d.type == 2) {
                count_line++;
            }

            if (d.type == 3) {
                count_rect++;
            }

            if (d.type == 4) {
                count_ovl++;
            }
        }

        return 0;
    }

    public class DataAdapter extends BaseAdapter {
        private Context mContext;
        List<DataObj> mDataList = new ArrayList<>();

        public DataAdapter(Context context) {
            this.mContext = context;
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

        /**
         * Any exception while filling the row is caught and printed, and the row view is returned
         * as it stands.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                Holder holder = null;
                // Recycles row views: a new one is inflated and its four text views are cached in
                // a Holder tag, and a reused one gives back its Holder from the tag.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout._260bj_data_item, null);
                    holder = new Holder();

                    holder.viewName = (TextView) convertView.findViewById(R.id.txt_name);
                    holder.viewMax = (TextView) convertView.findViewById(R.id.txt_max);
                    holder.viewMin = (TextView) convertView.findViewById(R.id.txt_min);
                    holder.viewAverage = (TextView) convertView.findViewById(R.id.txt_average);

                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }
                //--------单位处理------------
                double maxValue = mDataList.get(position).maxTemp;
                // Raw values are in mHotUnitBean's unit. Each is converted to
                // mHotUnitBean_Display's unit by HotUnitUtil.ChangeValue_Smart, passed through
                // MathUtil.doubleValueChange with 1, and appended to a localized label.
                double minValue = mDataList.get(position).minTemp;
                double avgValue = mDataList.get(position).averageTemp;

                ModuleConfig.getHotUnitName(mContext);
                ModuleConfig.getHotUnitType(mContext);

                //经过单位转换过的热度值
                double maxValue_Dis = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(
                        (float) maxValue, mHotUnitBean.type, mHotUnitBean_Display.type), 1);
                double minValue_Dis = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(
                        (float) minValue, mHotUnitBean.type, mHotUnitBean_Display.type), 1);
                double avgValue_Dis = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(
                        (float) avgValue, mHotUnitBean.type, mHotUnitBean_Display.type), 1);
                //--------单位处理------------

                holder.viewName.setText(mDataList.get(position).name);

                // Point objects (type 1) use only the first text view and show the average under
                // the point-temperature label.
                if (mDataList.get(position).type == 1) {
                    holder.viewMax.setVisibility(View.VISIBLE);
                    holder.viewMin.setVisibility(View.INVISIBLE);
                    holder.viewAverage.setVisibility(View.INVISIBLE);
                    holder.viewMax.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_pointTemp)
                            + avgValue_Dis);
                    // Returns early with min and average hidden. INVISIBLE keeps their space, so
                    // the row height stays the same.
                    return convertView;
                }

                holder.viewMax.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_max)
                        + maxValue_Dis);
                holder.viewMin.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_min)
                        + minValue_Dis);
                holder.viewAverage.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_avg)
                        + avgValue_Dis);

                // Rows are recycled, so a view last used for a point must have all three values
                // made visible again.
                holder.viewMax.setVisibility(View.VISIBLE);
                holder.viewMin.setVisibility(View.VISIBLE);
                holder.viewAverage.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        public class Holder {
            TextView viewName;
            TextView viewMax;
            TextView viewMin;
            TextView viewAverage;
        }

        private String genTempStr(double temp) {
            return String.format("%.2f", temp);
        }

        /**
         * Clears and refills its own list, which gives a shallow copy of the references, and then
         * redraws. A null argument leaves the grid empty.
         */
        public void setDataList(List<DataObj> dataList) {
            mDataList.clear();
            if (dataList != null) {
                mDataList.addAll(dataList);
            }
            notifyDataSetChanged();
        }
    }
}
