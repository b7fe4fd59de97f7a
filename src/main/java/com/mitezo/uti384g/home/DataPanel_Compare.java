/*
 * Keeps a list of pairs, each naming two measurement objects by uuId and holding the absolute
 * differences of their max, min and average temperatures, and shows them in a ListView built in
 * code through a nested BaseAdapter. genCompareBean builds such a pair from two DataObj entries.
 * Callers then add, update or delete pairs, which are matched by their id lists through checkEqual
 * rather than by object identity. Each change copies the panel's list into the adapter and asks it
 * to redraw, and values are converted from the stored unit to the display unit set through
 * setmHotUnitBean as each row is rendered.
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

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.HotUnitUtil_Compare;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti384g.R;
import com.mitezo.uti384g.common.ModuleConfig_384G;
import com.mitezo.uti384g.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测面板（列出点、线、矩等的 min、max、average）
 */
public class DataPanel_Compare {
    /**
     * Panel's list. setDataList makes it the caller's list itself and getDataList returns it
     * directly, so edits made on either side show on the other.
     */
    private List<CompareBean> mDataList = new ArrayList<>();
    /**
     * Unit the stored differences are in. It stays the same instance, since setmHotUnitBean copies
     * fields into it.
     */
    public HotUnitBean mHotUnitBean = new HotUnitBean();
    /**
     * Unit the rows are shown in; getView converts from mHotUnitBean.type to this bean's type.
     */
    private HotUnitBean mHotUnitBean_Display = new HotUnitBean();


    private ListView mListView;

    private DataAdapter mDataAdapter;
    private View root;

    private Context mContext;

    public DataPanel_Compare(Context context) {
        this.mContext = context;
        initView();
    }

    public View getRoot() {
        return root;
    }


    /**
     * 设置当前模块的单位，显示的单位
     */
    public void setmHotUnitBean(HotUnitBean hotUnitBean, HotUnitBean hotUnitBean_display) {
        // Fields are copied rather than the caller's beans kept, and each copy is guarded
        // separately, so a null current-unit bean still lets the display unit be set. No redraw
        // happens until the adapter is notified.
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
     * Redraws from the adapter's current copy without refilling it from mDataList. Only in-place
     * edits to stored pairs show this way.
     */
    public void notifyDataSetChanged() {
        if (mDataAdapter == null) {
            return;
        }
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * Root is a LinearLayout holding one ListView that fills it. The adapter is created here so it
     * exists before any other method uses it.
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
     * 添加一项，已存在则更新温度
     */
    public void addData(CompareBean compareBean) {
        if (compareBean == null) {
            return;
        }
        try {
            boolean isExist = false;
            CompareBean compareBean_find = null;
            for (CompareBean bean : mDataList) {
                // Arguments are (new, stored): every id of the stored pair must appear in the new
                // pair's joined id string, so a new pair of A and B matches a stored pair of B and
                // A. A found pair keeps its name and id list and takes only the three differences.
                if (checkEqual(compareBean, bean)) {
                    isExist = true;
                    compareBean_find = bean;
                    break;
                }
            }
            if (isExist == false) {
                mDataList.add(compareBean);
            } else {
                compareBean_find.minTemp = compareBean.minTemp;
                compareBean_find.maxTemp = compareBean.maxTemp;
                compareBean_find.averageTemp = compareBean.averageTemp;
            }
            // The adapter holds its own copy, so it is refilled after each change before it is
            // notified.
            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same id-list match as addData, so a pair with its two ids swapped counts as
     * present. Any error gives false.
     */
    public boolean checkExit(CompareBean compareBean) {
        try {
            for (CompareBean bean : mDataList) {
                if (checkEqual(compareBean, bean)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * uuid 一致，可能顺序不同
     */
    private boolean checkEqual(CompareBean bean1, CompareBean bean2) {
        // Each trimmed id of bean2 is tested for substring containment in bean1's joined id
        // string. Order does not matter, bean1 may hold extra ids, and a bean2 with an empty list
        // matches anything. Example: bean1 ids A and B, bean2 ids B and A gives true. Any
        // exception, such as from a null bean, gives false.
        try {
            String uuid_str1 = bean1.getObjIdsStr();
            for (int i = 0; i < bean2.objIds.size(); i++) {
                if (!uuid_str1.contains(bean2.objIds.get(i).trim())) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public void updateStatus(CompareBean compareBean) {
        findData(compareBean);
    }

    /**
     * Copies the three differences and the name into the matching pair. An unknown pair is not
     * added, and the adapter is refilled regardless.
     */
    public void updateData(CompareBean compareBean) {
        if (compareBean == null) {
            return;
        }

        try {
            CompareBean compareBean_find = findData(compareBean);
            if (compareBean_find != null) {
                compareBean_find.minTemp = compareBean.minTemp;
                compareBean_find.maxTemp = compareBean.maxTemp;
                compareBean_find.averageTemp = compareBean.averageTemp;
                compareBean_find.name = compareBean.name;
            }
            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 查询 CompareBean
     */
    private CompareBean findData(CompareBean compareBean) {
        // Null gives null at once, without scanning.
        if (compareBean == null) {
            return null;
        }

        try {
            CompareBean dataObj_find = null;
            for (CompareBean obj : mDataList) {
                // Arguments are (stored, given), the reverse of addData and checkExit, so here
                // each id of the given pair must appear in the stored pair's id string.
                if (checkEqual(obj, compareBean)) {
                    dataObj_find = obj;
                    break;
                }
            }
            return dataObj_find;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Every matching pair is collected first and removed after the loop, because removing while
     * iterating the list would throw ConcurrentModificationException. All matches are removed,
     * whereas addData updates only the first.
     */
    public void deleteCompareBean(CompareBean compareBean) {
        if (compareBean == null) {
            return;
        }

        try {

            List<CompareBean> toDelete = new ArrayList<>();
            boolean isExist = false;
            for (CompareBean bean : mDataList) {
                if (checkEqual(bean, compareBean)) {
                    isExist = true;
                    toDelete.add(bean);
                }
            }

            if (isExist == true) {
                for (CompareBean bean : toDelete) {
                    mDataList.remove(bean);
                }
            }
            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Removes each pair whose joined id string contains objIds as a substring, so passing one
     * object's uuId removes every pair that object belongs to.
     */
    public void deleteCompareBean_ById(String objIds) {
        if (objIds == null) {
            return;
        }

        try {

            List<CompareBean> toDelete = new ArrayList<>();
            boolean isExist = false;
            for (CompareBean bean : mDataList) {
                if (bean.getObjIdsStr().contains(objIds)) {
                    isExist = true;
                    toDelete.add(bean);
                }
            }

            if (isExist == true) {
                for (CompareBean bean : toDelete) {
                    mDataList.remove(bean);
                }
            }
            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Keeps the caller's list by reference while the adapter copies its elements. A null list
     * leaves the adapter with no rows.
     */
    public void setDataList(List<CompareBean> dataList) {
        this.mDataList = dataList;
        mDataAdapter.setDataList(mDataList);
    }

    public List<CompareBean> getDataList() {
        return mDataList;
    }


    /**
     * Returns null when both uuIds are equal after trimming, when either object is type 1, or when
     * an exception such as from a null argument occurs. Otherwise the uuIds are stored untrimmed
     * in argument order. The differences are absolute, so argument order does not change them:
     * averages 30.5 and 28.0 give 2.5 either way. The name joins both names with an ampersand.
     */
    public static CompareBean genCompareBean(DataObj dataObj1, DataObj dataObj2) {
        try {
            if (dataObj1.uuId.trim().equals(dataObj2.uuId.trim())) {
                return null;
            }

            // 点不参与对比
            if (dataObj1.type == 1 || dataObj2.type == 1) {
                return null;
            }

            CompareBean compareBean = new CompareBean();
            compareBean.objIds.add(dataObj1.uuId);
            compareBean.objIds.add(dataObj2.uuId);
            compareBean.averageTemp = Math.abs(dataObj1.averageTemp - dataObj2.averageTemp);
            compareBean.maxTemp = Math.abs(dataObj1.maxTemp - dataObj2.maxTemp);
            compareBean.minTemp = Math.abs(dataObj1.minTemp - dataObj2.minTemp);

            String name = dataObj1.name + "&" + dataObj2.name;
            compareBean.name = name;

            return compareBean;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Rows come only from this adapter's own list, filled through setDataList. Unit beans are read
     * from the outer panel at render time.
     */
    public class DataAdapter extends BaseAdapter {
        List<CompareBean> mDataList = new ArrayList<>();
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


            // Differences go through HotUnitUtil_Compare rather than the HotUnitUtil that
            // DataPanel uses for readings. Each result is then passed through
            // MathUtil.doubleValueChange with 1 before it is appended to its label.
            value_Max = HotUnitUtil_Compare.ChangeValue_Smart((float) value_Max, mHotUnitBean.type, mHotUnitBean_Display.type);
            value_Max = MathUtil.doubleValueChange((float) value_Max, 1);

            value_Min = HotUnitUtil_Compare.ChangeValue_Smart((float) value_Min, mHotUnitBean.type, mHotUnitBean_Display.type);
            value_Min = MathUtil.doubleValueChange((float) value_Min, 1);

            value_Average = HotUnitUtil_Compare.ChangeValue_Smart((float) value_Average, mHotUnitBean.type, mHotUnitBean_Display.type);
            value_Average = MathUtil.doubleValueChange((float) value_Average, 1);

            holder.viewName.setText(mDataList.get(position).name);
            // The branch depends on the type value the stored CompareBean carries, since
            // genCompareBean does not set it. Visibility is reset in both branches because rows
            // are recycled.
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
         * Clears the list and copies the given one in, so null leaves no rows. It notifies itself
         * so the list redraws.
         */
        public void setDataList(List<CompareBean> dataObjList) {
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
