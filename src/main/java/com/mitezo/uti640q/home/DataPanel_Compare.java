/*
 * Shows comparison results between pairs of measurement objects in a two-column grid, using the
 * same cell layout as the single-object panel. genCompareBean builds a CompareBean from two
 * DataObj values; the bean holds both uuIds in objIds and the absolute differences of their
 * temperatures. Beans are matched not by a single id but by checkEqual, which tests whether each
 * id of one bean occurs as text inside the id string of another; addData, checkExit, updateData
 * and deleteCompareBean use it. As in the single-object panel, mDataList is the owned list and the
 * adapter keeps a copy that is refreshed after each change, with values converted between the two
 * unit beans on display.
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

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.HotUnitUtil_Compare;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.config.ModuleConfig;
import com.mitezo.uti640q.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class DataPanel_Compare {
    private Context mContext;

    private View root;
    private GridView mListView;
    private DataAdapter mDataAdapter;
    private List<CompareBean> mDataList = new ArrayList<>();
    /**
     * Unit of the stored differences; getView converts from its type to the type of
     * mHotUnitBean_Display.
     */
    public HotUnitBean mHotUnitBean = new HotUnitBean();
    private HotUnitBean mHotUnitBean_Display = new HotUnitBean();

    public DataPanel_Compare(Context context) {
        mContext = context;
        initView();
    }

    public View getRoot() {
        return root;
    }

    /**
     * Copies the fields into the panel's own beans. Each copy sits in its own try, so a null
     * argument leaves only that bean unchanged. The grid is not refreshed here.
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
     * Creates the adapter that later add, update and delete calls use without a null check, which
     * is why it runs from the constructor.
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
     * Replacement is decided by checkEqual(dataObj, obj): a stored bean matches when each of its
     * ids appears in the new bean's id string, and the first such bean gets only its three
     * temperatures overwritten. With no match, the new bean itself is appended.
     */
    public void addData(CompareBean dataObj) {
        if (dataObj == null) {
            return;
        }
        boolean myContain = false;
        CompareBean myDataObj = null;
        try {
            for (CompareBean obj : mDataList) {
                if (checkEqual(dataObj, obj)) {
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
            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same matching as addData. An exception inside checkEqual is caught there and counts
     * as no match, so this method returns true only on an actual match.
     */
    public boolean checkExit(CompareBean dataObj) {
        try {
            for (CompareBean obj : mDataList) {
                if (checkEqual(dataObj, obj)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Direction matters: every trimmed id in dataObj2.objIds must occur somewhere inside
     * dataObj1's id string, tested with contains, so the match is textual and not exact. Example:
     * if dataObj1's string contains the text of ids A and B, a dataObj2 listing B then A matches,
     * because order is not checked. An empty objIds in dataObj2 returns true, and any exception,
     * such as one from a null argument, gives false.
     */
    private boolean checkEqual(CompareBean dataObj1, CompareBean dataObj2) {
        try {
            String mStr = dataObj1.getObjIdsStr();
            for (int i = 0; i < dataObj2.objIds.size(); i++) {
                String tempId = dataObj2.objIds.get(i).trim();
                if (!mStr.contains(tempId)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void updateStatus(CompareBean dataObj) {
        findData(dataObj);
    }

    /**
     * findData passes the stored bean first, so a stored bean matches when each id of dataObj
     * occurs in its id string. A match gets its temperatures and name replaced; no match adds
     * nothing, but the adapter is refreshed either way.
     */
    public void updateData(CompareBean dataObj) {
        if (dataObj == null) {
            return;
        }
        try {
            CompareBean objdata = findData(dataObj);
            if (objdata != null) {
                objdata.minTemp = dataObj.minTemp;
                objdata.maxTemp = dataObj.maxTemp;
                objdata.averageTemp = dataObj.averageTemp;
                objdata.name = dataObj.name;

            }
            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first stored bean whose id string contains every id of dataObj, or null for a
     * null argument or no match.
     */
    private CompareBean findData(CompareBean dataObj) {
        if (dataObj == null) {
            return null;
        }
        try {
            for (CompareBean obj : mDataList) {
                if (checkEqual(obj, dataObj)) {
                    return obj;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike findData, removes every matching bean, not only the first. Matches are gathered in a
     * second list and removed after the loop, because removing from mDataList while iterating it
     * would throw ConcurrentModificationException.
     */
    public void deleteCompareBean(CompareBean dataObj) {
        if (dataObj == null) {
            return;
        }
        try {
            boolean myContain = false;
            List<CompareBean> objList = new ArrayList<>();
            for (CompareBean obj : mDataList) {
                if (checkEqual(obj, dataObj)) {
                    myContain = true;
                    objList.add(obj);
                }
            }
            if (myContain) {
                for (CompareBean obj : objList) {
                    mDataList.remove(obj);
                }

            }
            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every bean whose id string contains mStrId as a substring, so each comparison
     * listing that id goes, and so does any bean whose id string holds mStrId inside a longer id.
     * Example: with beans for pairs (A,B) and (A,C), deleting by A's uuId removes both. An
     * exception during the scan leaves the list unchanged, since removal starts only after the
     * scan.
     */
    public void deleteCompareBean_ById(String mStrId) {
        if (mStrId == null) {
            return;
        }
        try {
            boolean myContain = false;
            List<CompareBean> objList = new ArrayList<>();
            for (CompareBean obj : mDataList) {
                String mString = obj.getObjIdsStr();
                if (mString.contains(mStrId)) {
                    myContain = true;
                    objList.add(obj);
                }
            }
            if (myContain) {
                for (CompareBean obj : objList) {
                    mDataList.remove(obj);
                }

            }
            mDataAdapter.setDataList(mDataList);
            mDataAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the caller's list itself, so later adds and deletes modify that list; a null list
     * reaches the adapter as an empty grid.
     */
    public void setDataList(List<CompareBean> list) {
        mDataList = list;
        mDataAdapter.setDataList(mDataList);
    }

    /**
     * Returns the owned list itself. Membership changes the caller makes reach the grid only after
     * a panel method copies the list into the adapter again.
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

    /**
     * Returns null when both objects have the same uuId after trimming, when either one is a point
     * (type 1), or when any exception is thrown, for example from a null argument or a null uuId.
     * Otherwise the bean holds both uuIds in argument order and the absolute difference of each
     * temperature. Example: averages of 40.5 and 32.0 give an averageTemp of 8.5, and names "A"
     * and "B" give "A&B".
     */
    public static CompareBean genCompareBean(DataObj mObj1, DataObj mObj2) {
        try {
            if (mObj1.uuId.trim().equals(mObj2.uuId.trim())) {
                //如果是同一个对象则取消
                return null;
            }
            if (mObj1.type == 1 || mObj2.type == 1) {//不支持点对应的比较
                return null;
            }
            CompareBean mCompareBean = new CompareBean();
            mCompareBean.objIds.add(mObj1.uuId);
            mCompareBean.objIds.add(mObj2.uuId);
            // Math.abs makes the temperatures independent of argument order, while objIds and name
            // still list mObj1 first.
            mCompareBean.averageTemp = Math.abs(mObj1.averageTemp - mObj2.averageTemp);
            mCompareBean.maxTemp = Math.abs(mObj1.maxTemp - mObj2.maxTemp);
            mCompareBean.minTemp = Math.abs(mObj1.minTemp - mObj2.minTemp);
            mCompareBean.name = mObj1.name + "&" + mObj2.name;
            return mCompareBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Binds cells as the single-object panel does, but over CompareBean copies, and converts
     * values with HotUnitUtil_Compare.
     */
    public class DataAdapter extends BaseAdapter {
        private Context mContext;
        List<CompareBean> mDataList = new ArrayList<CompareBean>();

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
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Not wrapped in a try, so an exception while binding propagates to the grid.
            Holder holder;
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
            CompareBean dataObj = mDataList.get(position);
            double maxTemp = dataObj.maxTemp;
            double minTemp = dataObj.minTemp;
            double averageTemp = dataObj.averageTemp;
            ModuleConfig.getHotUnitName(mContext);
            ModuleConfig.getHotUnitType(mContext);
            // Each difference is converted with HotUnitUtil_Compare.ChangeValue_Smart from the
            // source unit type to the display unit type, then passed to MathUtil.doubleValueChange
            // with 1.
            double m = MathUtil.doubleValueChange((float) HotUnitUtil_Compare.ChangeValue_Smart((float) maxTemp, mHotUnitBean.type, mHotUnitBean_Display.type), 1);
            double n = MathUtil.doubleValueChange((float) HotUnitUtil_Compare.ChangeValue_Smart((float) minTemp, mHotUnitBean.type, mHotUnitBean_Display.type), 1);
            double t = MathUtil.doubleValueChange((float) HotUnitUtil_Compare.ChangeValue_Smart((float) averageTemp, mHotUnitBean.type, mHotUnitBean_Display.type), 1);
            holder.viewName.setText(mDataList.get(position).name);
            //判断是点还是区域
            if (mDataList.get(position).type == 1) {
                //点
                holder.viewMax.setVisibility(View.VISIBLE);
                holder.viewMin.setVisibility(View.INVISIBLE);
                holder.viewAverage.setVisibility(View.INVISIBLE);
                // A bean whose type is 1 shows only its average, under the point label, in
                // viewMax.
                holder.viewMax.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_pointTemp) + t);
            } else {
                //区域
                holder.viewMax.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_max) + m);
                holder.viewMin.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_min) + n);
                holder.viewAverage.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_avg) + t);

                // Visibility is reset on every bind because a recycled cell may have its min and
                // average views hidden.
                holder.viewMax.setVisibility(View.VISIBLE);
                holder.viewMin.setVisibility(View.VISIBLE);
                holder.viewAverage.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        private String genTempStr(double temp) {
            return String.format("%.2f", temp);
        }

        /**
         * Clears and refills this copy; passing null empties the grid.
         */
        public void setDataList(List<CompareBean> dataList) {
            mDataList.clear();
            if (dataList != null) {
                mDataList.addAll(dataList);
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
