/*
 * Shows pairwise comparisons between measurement regions in a two-column grid, each row giving a
 * pair's name and the absolute differences of the two regions' max, min and average temperatures.
 * genCompareBean builds a CompareBean from two DataObj. The panel keeps a list of these beans and
 * matches them through checkEqual by the region ids each one carries, not by a single id. As in
 * the single-region panel, every add, update or delete edits mDataList and then copies it into the
 * adapter, which converts values from mHotUnitBean to mHotUnitBean_Display when drawing. Many
 * public methods catch and print exceptions instead of passing them on.
 */
package com.mitezo.uti260e.home;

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
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.config.ModuleConfig;
import com.mitezo.uti260e.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class DataPanel_Compare {
    private Context mContext;
    private View root;
    private GridView mListView;
    private DataAdapter mDataAdapter;
    /**
     * Master list of pairs. The adapter keeps its own copy of the references, which each mutating
     * method refreshes.
     */
    private List<CompareBean> mDataList = new ArrayList<>();
    public HotUnitBean mHotUnitBean = new HotUnitBean();//开放接口出来用于动态更改热单位
    private HotUnitBean mHotUnitBean_Display = new HotUnitBean();//开放接口出来用于显示实际温度单位

    public DataPanel_Compare(Context context) {
        this.mContext = context;
        initView();
    }



    public View getRoot() {
        return root;
    }

    /**
     * Copies the fields so later changes to the caller's beans do not leak in. A null bean leaves
     * its copy unchanged, and the grid is not redrawn here.
     */
    public void setmHotUnitBean(HotUnitBean hotUnitBean, HotUnitBean hotUnitBean_display) {

        //两个bean分别拷贝，一个失败不影响另一个
        try {
            mHotUnitBean.id = hotUnitBean.id;
            mHotUnitBean.type = hotUnitBean.type;
            mHotUnitBean.name = hotUnitBean.name;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mHotUnitBean_Display.id = hotUnitBean_display.id;
            mHotUnitBean_Display.type = hotUnitBean_display.type;
            mHotUnitBean_Display.name = hotUnitBean_display.name;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the view once: a full-size LinearLayout wrapping a two-column GridView bound to the
     * adapter.
     */
    private void initView() {
        LinearLayout p = new LinearLayout(mContext);
        mListView = new GridView(mContext);
        mListView.setNumColumns(2);
        mDataAdapter = new DataAdapter(mContext);
        mListView.setAdapter(mDataAdapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        p.addView(mListView, params);

        p.setBackground(null);
        root = p;
    }


    public void updateTheme() {
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * Upserts: the first stored pair that matches gets its three differences replaced, keeping its
     * name and ids; otherwise the new pair is appended.
     */
    public void addData(CompareBean PdataObj) {
        if (PdataObj == null) return;
        try {
            boolean isFound = false;
            CompareBean data_exit = null;
            for (CompareBean d : mDataList) {
                // The new bean is passed first here, so a stored pair matches when all of its ids
                // appear in the new bean's id string.
                if (checkEqual(PdataObj, d)) {
                    isFound = true;
                    data_exit = d;
                    break;
                }
            }
            if (!isFound) {
                mDataList.add(PdataObj);
            } else {
                data_exit.minTemp = PdataObj.minTemp;
                data_exit.maxTemp = PdataObj.maxTemp;
                data_exit.averageTemp = PdataObj.averageTemp;
            }
            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty list gives false; a null argument makes checkEqual throw internally, and it reports
     * false.
     */
    public boolean checkExit(CompareBean PdataObj) {
        try {
            for (CompareBean d : mDataList) {
                if (checkEqual(PdataObj, d)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //判断aim的每个id是否都包含在PdataObj的id串中
    private boolean checkEqual(CompareBean PdataObj, CompareBean aim) {
        // Matching is by substring and ignores order. Example: stored ids a and b match a bean
        // whose id string contains both, whichever comes first. An id that is part of a longer id
        // also matches. A bean with no ids matches everything, because the loop never runs. Any
        // exception, such as one from a null bean, gives false.
        try {
            String s_PdataObj_ids = PdataObj.getObjIdsStr();
            for (int i = 0; i < aim.objIds.size(); i++) {
                if (!s_PdataObj_ids.contains(aim.objIds.get(i).trim())) {
                    return false;
                }
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public void updateStatus(CompareBean dataObj) {
        findData(dataObj);
    }

    /**
     * Never inserts. The first matching pair gets its differences and its name replaced, and the
     * grid is re-synced whether or not a pair was found.
     */
    public void updateData(CompareBean dataObj) {
        if (dataObj == null) return;
        try {
            CompareBean data_exit = findData(dataObj);
            if (data_exit != null) {
                data_exit.minTemp = dataObj.minTemp;
                data_exit.maxTemp = dataObj.maxTemp;
                data_exit.averageTemp = dataObj.averageTemp;
                data_exit.name = dataObj.name;
            }
            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //寻找数据表中是否存在imp对象，若有则返回该数据对象
    private CompareBean findData(CompareBean imp) {
        // Argument order is the reverse of addData: a stored pair matches when every id of imp
        // appears in that pair's id string. Returns the first such pair, or null.
        if (imp == null) return null;
        try {
            for (CompareBean d : mDataList) {
                if (checkEqual(d, imp)) {

                    return d;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Removes every matching pair, not just the first, so a bean with no ids clears the whole
     * list.
     */
    public void deleteCompareBean(CompareBean bean) {
        if (bean == null) return;
        try {
            boolean isFound = false;
            // Matches are collected first and removed after the scan, because removing from an
            // ArrayList inside a for-each over it throws ConcurrentModificationException.
            List<CompareBean> dataObjList = new ArrayList<>();
            for (CompareBean d : mDataList) {
                if (checkEqual(d, bean)) {
                    isFound = true;
                    dataObjList.add(d);
                }
            }
            if (isFound) {
                for (CompareBean compareBean : dataObjList) {
                    mDataList.remove(compareBean);
                }
            }
            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops every pair whose id string contains uuid as a substring, so all pairs involving that
     * id go in one call. A null uuid returns at once.
     */
    public void deleteCompareBean_ById(String uuid) {
        if (uuid == null) return;
        try {
            boolean isFound = false;
            List<CompareBean> dataObjList = new ArrayList<>();
            for (CompareBean d : mDataList) {
                if (d.getObjIdsStr().contains(uuid)) {
                    isFound = true;
                    dataObjList.add(d);
                }
            }
            if (isFound) {
                for (CompareBean compareBean : dataObjList) {
                    mDataList.remove(compareBean);
                }
            }
            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the caller's list object rather than a copy. A null list empties the grid but leaves
     * mDataList null.
     */
    public void setDataList(List<CompareBean> dataList) {
        this.mDataList = dataList;
        mDataAdapter.setDataList(mDataList);
    }

    /**
     * Returns the live list; callers' edits reach the grid only after the next re-sync.
     */
    public List<CompareBean> getDataList() {
        return mDataList;
    }


    public void notifyDataSetChanged() {
        if (mDataAdapter == null) return;
        mDataAdapter.notifyDataSetChanged();
    }


    /**
     * Static factory. It returns null when both regions have the same uuId after trimming, when
     * either is type 1, or on any exception such as one from a null uuId. Example: averages 30.5
     * and 25.0 give averageTemp 5.5, and names A and B give the name A&B. The ids are stored
     * untrimmed.
     */
    public static CompareBean genCompareBean(DataObj d1, DataObj d2) {
        try {
            if (d1.uuId.trim().equals(d2.uuId.trim())) return null;
            if (d1.type == 1 || d2.type == 1) return null;
            CompareBean cb = new CompareBean();
            cb.objIds.add(d1.uuId);
            cb.objIds.add(d2.uuId);
            // Absolute values make the differences independent of argument order, though the name
            // still follows it.
            cb.averageTemp = Math.abs(d1.averageTemp - d2.averageTemp);
            cb.maxTemp = Math.abs(d1.maxTemp - d2.maxTemp);
            cb.minTemp = Math.abs(d1.minTemp - d2.minTemp);
            cb.name = d1.name + "&" + d2.name;
            return cb;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Size of the panel's own list, or 0 when it is null.
     */
    public int getCount() {
        try {
            return mDataList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Inner class, so drawing can read the panel's unit beans directly.
     */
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
        public Object getItem(int i) {
            return mDataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0.
            return 0;
        }

        /**
         * Unlike the single-region adapter, this has no try block, so an exception while filling a
         * row reaches the caller of getView.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            // A recycled view carries its Holder in the tag, so the four findViewById lookups run
            // once per row view.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout._260e_data_item, null);
                holder = new Holder();

                holder.viewName = view.findViewById(R.id.txt_name);
                holder.viewMax = view.findViewById(R.id.txt_max);
                holder.viewMin = view.findViewById(R.id.txt_min);
                holder.viewAverage = view.findViewById(R.id.txt_average);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }


            CompareBean cp = mDataList.get(i);

            double max, min, avg;
            max = cp.maxTemp;
            min = cp.minTemp;
            avg = cp.averageTemp;
            ModuleConfig.getHotUnitName(mContext);
            ModuleConfig.getHotUnitType(mContext);

            // Stored differences are converted from mHotUnitBean to the display unit with
            // HotUnitUtil_Compare, so the absolute-temperature offset is not applied.
            max = HotUnitUtil_Compare.ChangeValue_Smart((float) max, mHotUnitBean.type, mHotUnitBean_Display.type);
            min = HotUnitUtil_Compare.ChangeValue_Smart((float) min, mHotUnitBean.type, mHotUnitBean_Display.type);
            avg = HotUnitUtil_Compare.ChangeValue_Smart((float) avg, mHotUnitBean.type, mHotUnitBean_Display.type);

            // Applied to the already converted value, so it acts on the display unit.
            max = MathUtil.doubleValueChange((float) max, 1);
            min = MathUtil.doubleValueChange((float) min, 1);
            avg = MathUtil.doubleValueChange((float) avg, 1);

            holder.viewName.setText(mDataList.get(i).name);


            // Visibility is set in both branches because a recycled row may last have shown the
            // other layout. Type 1 shows only the average, in the max slot.
            if (mDataList.get(i).type == 1) {
                holder.viewMax.setVisibility(View.VISIBLE);
                holder.viewMin.setVisibility(View.INVISIBLE);
                holder.viewAverage.setVisibility(View.INVISIBLE);
                holder.viewMax.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_pointTemp) + avg);
            } else {
                holder.viewMax.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_max) + max);
                holder.viewMin.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_min) + min);
                holder.viewAverage.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_avg) + avg);
                holder.viewMax.setVisibility(View.VISIBLE);
                holder.viewMin.setVisibility(View.VISIBLE);
                holder.viewAverage.setVisibility(View.VISIBLE);
            }


            return view;
        }

        /**
         * Two-decimal format in the default locale.
         */
        private String genTempStr(double temp) {
            return String.format("%.2f", temp);
        }

        /**
         * Copies references, so the adapter's list is never the panel's list object.
         */
        public void setDataList(List<CompareBean> dataList) {
            this.mDataList.clear();
            if (dataList != null)
                this.mDataList.addAll(dataList);
            notifyDataSetChanged();
        }

        public class Holder {
            TextView viewName;
            TextView viewMax;
            TextView viewMin;
            TextView viewAverage;
        }
    }
}
