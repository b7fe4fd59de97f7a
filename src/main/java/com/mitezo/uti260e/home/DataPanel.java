/*
 * Keeps a list of measurement objects, each identified by an int id, and shows them in a
 * two-column grid whose rows give a name and the max, min and average temperatures. Callers add,
 * update or delete entries through the outer class. Each of those methods edits mDataList in place
 * and then hands it to DataAdapter, which copies the references into its own list and redraws.
 * Temperatures are stored in the unit held by mHotUnitBean and are converted to the unit in
 * mHotUnitBean_Display only when a row is drawn; until setmHotUnitBean is called, both beans keep
 * their default types. countObj refreshes the four public per-type counters as it reports the
 * total.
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

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.config.ModuleConfig;
import com.mitezo.uti260e.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 测量点线面List界面
 */
public class DataPanel {
    private Context mContext;
    private View root;
    private GridView mListView;
    private DataAdapter mDataAdapter;
    /**
     * Master list owned by the panel. The adapter holds a separate copy of its references, so
     * appends and removals show only after the adapter is re-synced, while edits to existing
     * objects show at the next redraw.
     */
    private List<DataObj> mDataList = new ArrayList<>();
    /**
     * Only its type is read when drawing, as the source unit of every conversion.
     */
    public HotUnitBean mHotUnitBean = new HotUnitBean();//开放接口出来用于动态更改热单位

    /**
     * Target unit of those conversions; only its type is read.
     */
    private HotUnitBean mHotUnitBean_Display = new HotUnitBean();//开放接口出来用于显示实际温度单位

    /**
     * Per-type tallies recomputed by countObj. They go stale whenever the list changes, until
     * countObj runs again.
     */
    public int count_point = 0;
    public int count_line = 0;
    public int count_rect = 0;
    public int count_ovl = 0;

    public DataPanel(Context context) {
        this.mContext = context;
        initView();
    }

    public View getRoot() {
        return root;
    }

    /**
     * Copies fields rather than keeping the given beans, so later changes to the caller's objects
     * do not reach the panel. The grid is not redrawn here. A null argument throws before any
     * assignment in its block, so that bean stays unchanged.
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
     * Builds the view tree once: a LinearLayout filling its parent, holding a two-column GridView
     * bound to the adapter, exposed through getRoot.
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


    /**
     * Only redraws the rows, so each row re-reads its labels and units without the data changing.
     */
    public void updateTheme() {
        mDataAdapter.notifyDataSetChanged();
    }


    /**
     * Upserts by id: a new id is appended, while a known id only gets its three temperatures
     * replaced, keeping the existing name, bounds and status. Example: with id 5 stored at max 40,
     * adding another id 5 at max 42 leaves one entry showing 42.
     */
    public void addData(DataObj dataObj) {
        if (dataObj == null) return;
        boolean isFound = false;
        DataObj data_exit = null;
        for (DataObj d : mDataList) {
            if (d.id == dataObj.id) {
                isFound = true;
                data_exit = d;
                break;
            }
        }
        if (!isFound) {
            mDataList.add(dataObj);
        } else {
            data_exit.minTemp = dataObj.minTemp;
            data_exit.maxTemp = dataObj.maxTemp;
            data_exit.averageTemp = dataObj.averageTemp;
        }
        // Re-syncing the adapter's copy is what makes appends appear; setDataList already
        // notifies, so the next call only triggers a second redraw.
        mDataAdapter.setDataList(mDataList);
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * Changes only the counting flag of the matching entry and does not redraw. The change shows
     * at the next refresh because the adapter shares the same object.
     */
    public void updateStatus(DataObj dataObj) {
        DataObj data_exit = findData(dataObj);
        if (data_exit != null) {
            data_exit.isCounting = dataObj.isCounting;
        }
    }

    /**
     * Unlike addData, this never inserts: an unknown id is ignored, and a known one gets its
     * temperatures and its left, right, top and bottom bounds replaced.
     */
    public void updateData(DataObj dataObj) {
        if (dataObj == null) return;
        DataObj data_exit = findData(dataObj);
        if (data_exit != null) {
            data_exit.minTemp = dataObj.minTemp;
            data_exit.maxTemp = dataObj.maxTemp;
            data_exit.averageTemp = dataObj.averageTemp;
            data_exit.left = dataObj.left;
            data_exit.right = dataObj.right;
            data_exit.top = dataObj.top;
            data_exit.bottom = dataObj.bottom;
        }
        mDataAdapter.setDataList(mDataList);
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first entry with that id, or null when none matches.
     */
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
     * Matches on uuId, not the int id. An entry with a null uuId throws inside the loop, and the
     * catch turns that into a null result without checking later entries.
     */
    public DataObj findDataByUId(String id) {
        try {
            for (DataObj d : mDataList) {
                if (d.uuId.equals(id)) {
                    return d;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same id lookup that updateStatus and updateData use; a null argument yields null instead of
     * throwing.
     */
    private DataObj findData(DataObj dataObj) {
        if (dataObj == null) return null;
        for (DataObj d : mDataList) {
            if (d.id == dataObj.id) {
                return d;
            }
        }
        return null;
    }

    /**
     * An empty list gives false. A null argument throws at the first comparison, and the catch
     * reports false.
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
        if (mDataAdapter == null) return;
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * Removes at most one entry, the first with a matching id. The adapter is re-synced even when
     * nothing was found.
     */
    public void deleteData(DataObj dataObj) {
        if (dataObj == null) return;
        boolean isFound = false;
        DataObj data_exit = null;
        for (DataObj d : mDataList) {
            if (d.id == dataObj.id) {
                isFound = true;
                data_exit = d;
                break;
            }
        }
        if (isFound) {
            mDataList.remove(data_exit);
        }
        mDataAdapter.setDataList(mDataList);
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the caller's list itself, so later add and delete calls change that list. Changes the
     * caller makes afterwards reach the grid only at the next re-sync. A null list empties the
     * grid.
     */
    public void setDataList(List<DataObj> dataList) {
        this.mDataList = dataList;
        mDataAdapter.setDataList(mDataList);
    }

    /**
     * Replaces a null list with an empty one, so callers get a usable list that stays shared with
     * the panel.
     */
    public List<DataObj> getDataList() {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        return mDataList;
    }

    /**
     * Counters are refreshed before the total is returned. The total also includes entries whose
     * type is outside 1 to 4, which no counter records.
     */
    public int countObj() {
        count();
        return mDataList.size();
    }

    /**
     * All four counters are reset first so that repeated calls do not accumulate. Example: types
     * 1, 1, 3 and 7 give count_point 2, count_rect 1 and the other two 0.
     */
    private int count() {
        count_point = 0;
        count_line = 0;
        count_rect = 0;
        count_ovl = 0;

        for (DataObj dataObj : mDataList) {
            if (dataObj.type == 1) {
                count_point++;
            }
            if (dataObj.type == 2) {
                count_line++;
            }
            if (dataObj.type == 3) {
                count_rect++;
            }
            if (dataObj.type == 4) {
                count_ovl++;
            }
        }
        return 0;
    }


    /**
     * Inner class, so getView can read the panel's two unit beans directly. Its own list is filled
     * only through setDataList.
     */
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
        public Object getItem(int i) {
            return mDataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0.
            return 0;
        }

        /**
         * Reuses a recycled row when one is given, caching its four text views in a Holder stored
         * as the view tag, so the lookups run once per row view.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            // Any failure while filling the row is printed and the view is still returned,
            // possibly with text left from its previous use.
            try {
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
                DataObj dataObj = mDataList.get(i);
                double max, min, avg;
                max = dataObj.maxTemp;
                min = dataObj.minTemp;
                avg = dataObj.averageTemp;
                ModuleConfig.getHotUnitName(mContext);
                ModuleConfig.getHotUnitType(mContext);

                // Each stored value is narrowed to float and converted from the stored unit to the
                // display unit.
                max = HotUnitUtil.ChangeValue_Smart((float) max, mHotUnitBean.type, mHotUnitBean_Display.type);
                min = HotUnitUtil.ChangeValue_Smart((float) min, mHotUnitBean.type, mHotUnitBean_Display.type);
                avg = HotUnitUtil.ChangeValue_Smart((float) avg, mHotUnitBean.type, mHotUnitBean_Display.type);

                // Applied after conversion, so it acts on the value in the display unit.
                max = MathUtil.doubleValueChange((float) max, 1);
                min = MathUtil.doubleValueChange((float) min, 1);
                avg = MathUtil.doubleValueChange((float) avg, 1);

                holder.viewName.setText(mDataList.get(i).name);


                // Visibility is set in both branches because a recycled row may last have shown
                // the other layout. Type 1 shows only the average, in the max slot, and INVISIBLE
                // keeps the hidden views' space.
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


            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        /**
         * Formats with two decimals using the default locale.
         */
        private String genTempStr(double temp) {
            return String.format("%.2f", temp);
        }

        /**
         * Copies references, so the adapter never holds the panel's list object. Clearing first
         * keeps the rows equal to the given list.
         */
        public void setDataList(List<DataObj> dataList) {
            this.mDataList.clear();
            if (dataList != null)
                this.mDataList.addAll(dataList);
            notifyDataSetChanged();
        }

        /**
         * Caches one row's text views.
         */
        public class Holder {
            TextView viewName;
            TextView viewMax;
            TextView viewMin;
            TextView viewAverage;
        }
    }
}
