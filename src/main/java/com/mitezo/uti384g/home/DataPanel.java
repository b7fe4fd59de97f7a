/*
 * Keeps a list of measurement objects and shows each one's name with its max, min and average
 * temperature in a ListView built in code. A nested BaseAdapter renders the rows. Callers add,
 * update, find and delete entries by their int id. Each change copies the panel's list into the
 * adapter and asks it to redraw, so the adapter holds its own list of the same object references.
 * Temperatures are stored in one unit and converted to a display unit at render time, using the
 * two unit beans set through setmHotUnitBean, and countObj also tallies entries by type into the
 * public counters.
 */
package com.mitezo.uti384g.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti384g.R;
import com.mitezo.uti384g.common.ModuleConfig_384G;
import com.mitezo.uti384g.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测面板（列出点、线、矩等的 min、max、average）
 */
public class DataPanel {
    /**
     * Panel's own list. setDataList replaces it with the caller's list itself, so later edits made
     * here also change that caller's list.
     */
    private List<DataObj> mDataList = new ArrayList<>();
    /**
     * Unit the stored temperatures are in. It stays the same instance, since setmHotUnitBean
     * copies fields into it rather than replacing it.
     */
    public HotUnitBean mHotUnitBean = new HotUnitBean();
    /**
     * Unit the rows are shown in; getView converts each value from mHotUnitBean.type to this
     * bean's type.
     */
    private HotUnitBean mHotUnitBean_Display = new HotUnitBean();
    /**
     * These three counters are filled only by count(), which countObj runs, so they are stale
     * until countObj is called again.
     */
    public int count_point = 0;
    public int count_line = 0;
    public int count_rect = 0;

    private ListView mListView;

    private DataAdapter mDataAdapter;
    private View root;

    private Context mContext;

    public DataPanel(Context context) {
        this.mContext = context;
        // The view is built at once, so getRoot and the adapter are ready as soon as the
        // constructor returns.
        initView();
    }

    public View getRoot() {
        return root;
    }


    /**
     * 设置当前模块的单位，显示的单位
     */
    public void setmHotUnitBean(HotUnitBean hotUnitBean, HotUnitBean hotUnitBean_display) {
        // Fields are copied rather than the caller's beans kept, so later changes to those beans
        // do not reach the panel. Each copy has its own try, so a null current-unit bean still
        // lets the display unit be set. Nothing is redrawn here; the new units show once the
        // adapter is notified.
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
     * Root is a LinearLayout holding one ListView that fills it. The adapter is created here so it
     * exists before any other method uses mDataAdapter.
     */
    private void initView() {
        LinearLayout layout = new LinearLayout(mContext);
        mListView = new ListView(mContext);
        mDataAdapter = new DataAdapter(mContext);
        mListView.setAdapter(mDataAdapter);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.addView(mListView, param);
        layout.setBackground(null);
        root = layout;
    }

    public void updateTheme() {
        // Only re-renders the rows, which makes getView read the labels and unit beans again.
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * Upsert keyed on the int id. A new id appends the given object itself, while a known id
     * copies only min, max and average into the stored object, so name, type and bounds stay as
     * first added. Null is ignored.
     */
    public void addData(DataObj dataObj) {
        if (dataObj == null) {
            return;
        }
        boolean isExist = false;
        DataObj dataObj_find = null;
        for (DataObj obj : mDataList) {
            if (obj.id == dataObj.id) {
                isExist = true;
                dataObj_find = obj;
                break;
            }
        }
        if (isExist == false) {
            mDataList.add(dataObj);
        } else {
            dataObj_find.minTemp = dataObj.minTemp;
            dataObj_find.maxTemp = dataObj.maxTemp;
            dataObj_find.averageTemp = dataObj.averageTemp;
        }
        // The adapter keeps its own copy of the list, so it is refilled after each change before
        // it is notified.
        mDataAdapter.setDataList(mDataList);
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * Copies only isCounting and does not refresh the adapter; getView does not show this flag. A
     * null argument or an unknown id changes nothing, because findData returns null.
     */
    public void updateStatus(DataObj dataObj) {
        DataObj obj = findData(dataObj);
        if (obj != null) {
            obj.isCounting = dataObj.isCounting;
        }
    }

    /**
     * Unlike addData, an unknown id is not added. A known one gets the temperatures and the left,
     * right, top and bottom bounds, and the adapter is refilled even when nothing matched.
     */
    public void updateData(DataObj dataObj) {
        if (dataObj == null) {
            return;
        }
        DataObj obj = findData(dataObj);
        if (obj != null) {
            obj.minTemp = dataObj.minTemp;
            obj.maxTemp = dataObj.maxTemp;
            obj.averageTemp = dataObj.averageTemp;
            obj.left = dataObj.left;
            obj.right = dataObj.right;
            obj.top = dataObj.top;
            obj.bottom = dataObj.bottom;
        }
        mDataAdapter.setDataList(mDataList);
        mDataAdapter.notifyDataSetChanged();

    }

    /**
     * 根据 id 查询 DataObj
     */
    public DataObj findDataById(int id) {
        // Linear scan that returns the first entry with this id, or null when none matches.
        DataObj dataObj_find = null;
        try {
            for (DataObj obj : mDataList) {
                if (obj.id == id) {
                    dataObj_find = obj;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataObj_find;
    }

    /**
     * Uses equals on each stored uuId, with no trimming. An exception during the scan, such as
     * from a stored null uuId, is printed and the result found so far, null, is returned.
     */
    public DataObj findDataByUId(String uuId) {
        DataObj dataObj_find = null;
        try {
            for (DataObj obj : mDataList) {
                if (obj.uuId.equals(uuId)) {
                    dataObj_find = obj;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataObj_find;
    }

    /**
     * 查询 DataObj
     */
    private DataObj findData(DataObj dataObj) {
        if (dataObj == null) {
            return null;
        }
        DataObj dataObj_find = null;
        for (DataObj obj : mDataList) {
            if (obj.id == dataObj.id) {
                dataObj_find = obj;
                break;
            }
        }
        return dataObj_find;
    }

    /**
     * True if any stored entry has the same id. A null argument throws inside the try on the first
     * entry and gives false.
     */
    public boolean checkExit(DataObj dataObj) {
        try {
            for (DataObj obj : mDataList) {
                if (obj.id == dataObj.id) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Redraws from the adapter's current copy. In-place edits to stored objects show because both
     * lists hold the same references, but added or removed entries need the adapter refilled
     * first.
     */
    public void notifyDataSetChanged() {
        if (mDataAdapter == null) {
            return;
        }
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * Removes only the first entry with the matching id, then refills the adapter even if nothing
     * was removed.
     */
    public void deleteData(DataObj dataObj) {
        if (dataObj == null) {
            return;
        }
        boolean isExist = false;
        DataObj dataObj_find = null;
        for (DataObj obj : mDataList) {
            if (obj.id == dataObj.id) {
                isExist = true;
                dataObj_find = obj;
                break;
            }
        }
        if (isExist == true) {
            mDataList.remove(dataObj_find);
        }

        mDataAdapter.setDataList(mDataList);
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list by reference while the adapter copies its elements. A null list is
     * accepted: the adapter shows no rows, and getDataList later swaps it for an empty list.
     */
    public void setDataList(List<DataObj> dataList) {
        this.mDataList = dataList;
        mDataAdapter.setDataList(mDataList);
    }

    public List<DataObj> getDataList() {
        if (mDataList == null) {
            mDataList = new ArrayList();
        }
        return mDataList;
    }

    public int countObj() {
        // Counters are refreshed before the total is returned, so they match the size only right
        // after this call.
        count();
        return mDataList.size();
    }

    private int count() {
        count_point = 0;
        count_line = 0;
        count_rect = 0;
        // Type 1 goes to count_point, type 2 to count_line, and types 3 and 4 to count_rect; any
        // other type counts toward the total only. Example: types 1, 2, 3, 4, 5 give 1, 1 and 2,
        // with countObj returning 5.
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
     * Rows come only from the adapter's own list, filled through setDataList. The unit beans are
     * read from the outer panel each time a row is rendered.
     */
    public class DataAdapter extends BaseAdapter {
        List<DataObj> mDataList = new ArrayList<>();
        private Context mContext;

        public DataAdapter(Context context) {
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
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            Holder holder = null;
            // A new row is inflated and its four TextViews cached in a Holder stored as the tag. A
            // recycled row reuses that Holder.
            if (view == null) {
                view = LayoutInflater.from(this.mContext).inflate(R.layout.m384g_data_item, null);
                holder = new Holder();
                holder.viewName = view.findViewById(R.id.txt_name);
                holder.viewMax = view.findViewById(R.id.txt_max);
                holder.viewMin = view.findViewById(R.id.txt_min);
                holder.viewAverage = view.findViewById(R.id.txt_average);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }


            double value_Max = mDataList.get(position).maxTemp;
            double value_Min = mDataList.get(position).minTemp;
            double value_Average = mDataList.get(position).averageTemp;

            ModuleConfig_384G.getHotUnitName(mContext);
            ModuleConfig_384G.getHotUnitType(mContext);


            // Each value is converted from the stored unit type to the display unit type, then
            // passed through MathUtil.doubleValueChange with 1 before being appended to its label.
            value_Max = HotUnitUtil.ChangeValue_Smart((float) value_Max, mHotUnitBean.type, mHotUnitBean_Display.type);
            value_Max = MathUtil.doubleValueChange((float) value_Max, 1);

            value_Min = HotUnitUtil.ChangeValue_Smart((float) value_Min, mHotUnitBean.type, mHotUnitBean_Display.type);
            value_Min = MathUtil.doubleValueChange((float) value_Min, 1);

            value_Average = HotUnitUtil.ChangeValue_Smart((float) value_Average, mHotUnitBean.type, mHotUnitBean_Display.type);
            value_Average = MathUtil.doubleValueChange((float) value_Average, 1);

            holder.viewName.setText(mDataList.get(position).name);
            // Visibility is set in both branches because recycled rows may have shown a different
            // type before.
            if (mDataList.get(position).type == 1) {
                holder.viewMax.setVisibility(View.GONE);
                holder.viewMin.setVisibility(View.GONE);
                holder.viewAverage.setVisibility(View.VISIBLE);

                // 点只显示一个值：max 标签配 average 温度
                holder.viewAverage.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_max) + value_Average);
            } else {
                holder.viewMax.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_max) + value_Max);
                holder.viewMin.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_min) + value_Min);
                holder.viewAverage.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_avg) + value_Average);
                holder.viewMax.setVisibility(View.VISIBLE);
                holder.viewMin.setVisibility(View.VISIBLE);
                holder.viewAverage.setVisibility(View.VISIBLE);
            }


            return view;
        }

        private String genTempStr(double value) {
            return String.format("%.2f", value);
        }

        /**
         * Clears the list and copies the given one in, so a null argument leaves no rows. It
         * notifies itself so the list redraws.
         */
        public void setDataList(List<DataObj> dataObjList) {
            mDataList.clear();
            if (dataObjList != null) {
                mDataList.addAll(dataObjList);
            }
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
