/*
 * Shows comparison results between pairs of measurement objects in a two-column grid, with
 * temperatures converted from the measuring unit to a display unit. genCompareBean builds each
 * result from two objects as the absolute differences of their min, max and average. The panel
 * does not identify results by a numeric id: checkEqual tests whether one bean's object ids all
 * appear in another's joined id string. Add, update and delete go through that test or through a
 * single source id. Each change pushes the panel's list as a copy to the inner adapter before the
 * redraw.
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

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.HotUnitUtil_Compare;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.config.ModuleConfig;
import com.mitezo.uti260bj.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 测量对象比较面板
 *
 *
 */
public class DataPanel_Compare {
    private Context mContext;
    private View root;
    private DataAdapter mDataAdapter;
    private GridView mListView;
    /**
     * The panel's comparison list. The adapter only sees the copy it receives in
     * DataAdapter.setDataList.
     */
    private List<CompareBean> mDataList = new ArrayList<CompareBean>();

    /**
     * 测量单位  （由外部主动设置进来）
     */
    public HotUnitBean mHotUnitBean = new HotUnitBean();
    /**
     * @warn 注意，这儿是展示用的热度单位
     */
    private HotUnitBean mHotUnitBean_Display = new HotUnitBean();

    public View getRoot() {
        return root;
    }

    /**
     * Copies the fields instead of keeping references. A separate try block for each bean means a
     * null argument skips only that unit and leaves its earlier values.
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

    public DataPanel_Compare(Context context) {
        this.mContext = context;
        initView();
    }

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

    public void updateTheme() {
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * Inserts or updates a comparison. When a stored bean matches, only its min, max and average
     * are replaced; its name stays. Any exception is caught, and the list is then not pushed.
     */
    public void addData(CompareBean dataObj) {
        if (dataObj == null) {
            return;
        }

        try {
            boolean isOldOne = false;
            CompareBean realObj = null;

            for (CompareBean dataObj_item : mDataList) {
                // The new bean is the first argument, so each stored bean's ids are looked up in
                // the new bean's joined id string.
                if (checkEqual(dataObj, dataObj_item)) {
                    isOldOne = true;
                    realObj = dataObj_item;
                    break;
                }
            }

            //如果不存在
            if (isOldOne == false) {
                mDataList.add(dataObj);
            } else {//存在
                realObj.minTemp = dataObj.minTemp;
                realObj.maxTemp = dataObj.maxTemp;
                realObj.averageTemp = dataObj.averageTemp;
            }

            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when any stored bean matches by checkEqual. A null argument makes checkEqual return
     * false for every stored bean.
     */
    public boolean checkExit(CompareBean dataObj) {
        try {
            for (CompareBean d : mDataList) {
                if (checkEqual(dataObj, d)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Takes d's joined id string from getObjIdsStr and returns true only when every trimmed id in
     * dataObj.objIds occurs in it as a substring. Example: stored ids "A" and "B" match a string
     * built from B and A in either order. An empty objIds list gives true, and any exception, such
     * as a null bean, gives false.
     */
    private boolean checkEqual(CompareBean d, CompareBean dataObj) {
        try {
            String objStr = d.getObjIdsStr();
            boolean res = true;
            for (int i = 0; i < dataObj.objIds.size(); i++) {
                if (!objStr.contains(dataObj.objIds.get(i).trim())) {
                    res = false;
                    break;
                }
            }
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void updateStatus(CompareBean d) {
        findData(d);
    }

    /**
     * Copies min, max, average and also the name onto the matching stored bean. No match changes
     * nothing, but the grid still refreshes.
     */
    public void updateData(CompareBean d) {
        if (d == null) {
            return;
        }
        try {
            CompareBean dataObj = findData(d);
            if (dataObj != null) {
                dataObj.minTemp = d.minTemp;
                dataObj.maxTemp = d.maxTemp;
                dataObj.averageTemp = d.averageTemp;
                dataObj.name = d.name;
            }

            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CompareBean findData(CompareBean d) {
        if (d == null) {
            return null;
        }
        try {
            for (CompareBean dataObj : mDataList) {
                if (checkEqual(dataObj, d)) {
                    return dataObj;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes every matching bean, not only the first.
     */
    public void deleteCompareBean(CompareBean d) {
        if (d == null) {
            return;
        }
        try {
            // Matches are collected first and removed after the loop, because removing from
            // mDataList while the for-each walks it would throw ConcurrentModificationException.
            List<CompareBean> cList = new ArrayList<>();
            boolean isOldOne = false;
            for (CompareBean dataObj_item : mDataList) {
                if (checkEqual(dataObj_item, d)) {
                    isOldOne = true;
                    cList.add(dataObj_item);
                }
            }

            if (isOldOne == true) {
                for (CompareBean c : cList) {
                    mDataList.remove(c);
                }
            }

            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据原始obj的id系列删除对应对象比较面板中的数据
     *
     * @param objId
     */
    public void deleteCompareBean_ById(String objId) {
        if (objId == null) {
            return;
        }
        try {
            List<CompareBean> cList = new ArrayList<>();
            boolean isOldOne = false;
            for (CompareBean dataObj_item : mDataList) {
                // A plain substring test on the joined id string, so each comparison that includes
                // objId is removed when that source object goes.
                if (dataObj_item.getObjIdsStr().contains(objId)) {
                    isOldOne = true;
                    cList.add(dataObj_item);
                }
            }

            if (isOldOne == true) {
                for (CompareBean c : cList) {
                    mDataList.remove(c);
                }
            }

            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The panel adopts the caller's list itself, and the adapter gets a copy. Later edits by the
     * caller change the panel's data, but they reach the grid only after another push.
     */
    public void setDataList(List<CompareBean> dataList) {
        this.mDataList = dataList;
        mDataAdapter.setDataList(mDataList);
    }

    /**
     * Returns the live list itself, not a copy.
     */
    public List<CompareBean> getDataList() {
        return mDataList;
    }

    public void notifyDataSetChanged() {
        if (mDataAdapter == null) {
            return;
        }
        mDataAdapter.notifyDataSetChanged();
    }

    public class DataAdapter extends BaseAdapter {
        private Context mContext;
        List<CompareBean> mDataList = new ArrayList<>();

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
         * Rows are recycled through a Holder cached in the view tag. Unlike DataPanel, nothing
         * here is wrapped in try, so an exception from a lookup or conversion goes to the caller.
         * Each value is converted with HotUnitUtil_Compare.ChangeValue_Smart from the measuring
         * unit to the display unit, passed through MathUtil.doubleValueChange with 1, and shown
         * after a localized label.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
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
            double minValue = mDataList.get(position).minTemp;
            double avgValue = mDataList.get(position).averageTemp;

            ModuleConfig.getHotUnitName(mContext);
            ModuleConfig.getHotUnitType(mContext);

            //经过单位转换过的热度值
            double maxValue_Dis = MathUtil.doubleValueChange((float) HotUnitUtil_Compare.ChangeValue_Smart(
                    (float) maxValue, mHotUnitBean.type, mHotUnitBean_Display.type), 1);
            double minValue_Dis = MathUtil.doubleValueChange((float) HotUnitUtil_Compare.ChangeValue_Smart(
                    (float) minValue, mHotUnitBean.type, mHotUnitBean_Display.type), 1);
            double avgValue_Dis = MathUtil.doubleValueChange((float) HotUnitUtil_Compare.ChangeValue_Smart(
                    (float) avgValue, mHotUnitBean.type, mHotUnitBean_Display.type), 1);
            //--------单位处理------------


            holder.viewName.setText(mDataList.get(position).name);

            // Type 1 shows only the average, in the first text view.
            if (mDataList.get(position).type == 1) {
                holder.viewMax.setVisibility(View.VISIBLE);
                holder.viewMin.setVisibility(View.INVISIBLE);
                holder.viewAverage.setVisibility(View.INVISIBLE);
                holder.viewMax.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_pointTemp)
                        + avgValue_Dis);
                return convertView;
            }
            holder.viewMax.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_max)
                    + maxValue_Dis);
            holder.viewMin.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_min)
                    + minValue_Dis);
            holder.viewAverage.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_avg)
                    + avgValue_Dis);

            // Recycled rows may come from a point row, so all three views are made visible again.
            holder.viewMax.setVisibility(View.VISIBLE);
            holder.viewMin.setVisibility(View.VISIBLE);
            holder.viewAverage.setVisibility(View.VISIBLE);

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
         * Clears and refills its own list, giving a shallow copy, and then redraws. A null
         * argument leaves the grid empty.
         */
        public void setDataList(List<CompareBean> dataList) {
            mDataList.clear();
            if (dataList != null) {
                mDataList.addAll(dataList);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 生成对比对象
     *
     * @return
     */
    public static CompareBean genCompareBean(DataObj bean, DataObj bean1) {
        // Returns null when both objects have the same trimmed uuId, when either is a point (type
        // 1), or on any exception such as a null bean or a null uuId.
        try {
            if (bean.uuId.trim().equals(bean1.uuId.trim())) {
                return null;
            }
            // 点类型对象不参与比较
            if (bean.type == 1 || bean1.type == 1) {
                return null;
            }
            CompareBean c = new CompareBean();
            c.objIds.add(bean.uuId);
            c.objIds.add(bean1.uuId);

            // Absolute differences, so swapping the arguments keeps the temperatures and changes
            // only the order of the ids and the name. Example: averages 36.5 and 30.0 give 6.5.
            c.averageTemp = Math.abs(bean.averageTemp - bean1.averageTemp);
            c.maxTemp = Math.abs(bean.maxTemp - bean1.maxTemp);
            c.minTemp = Math.abs(bean.minTemp - bean1.minTemp);
            // Joins the two names with "&". Example: "R1" and "R2" become "R1&R2".
            c.name = bean.name + "&" + bean1.name;

            return c;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Size of the panel's list. A null list throws, which is caught and gives 0.
     */
    public int getCount() {
        try {
            return mDataList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
