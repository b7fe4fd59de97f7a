/*
 * Keeps and shows comparison items. Each item is a CompareBean built from two region readings and
 * holds the absolute differences of their max, min and average temperatures. Items are not matched
 * by one id but by checkEqual, which tests whether one bean's id string contains every object id
 * of the other. Add, update and delete change the panel list and then copy it into the adapter,
 * which converts values between the two unit types when drawing. genCompareBean is the static
 * factory that pairs two readings.
 */
package com.mitezo.uti384h.home;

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
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.config.ModuleConfig;
import com.mitezo.uti384h.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class DataPanel_Compare
{
	private Context mContext;
	private GridView mListView;
	private View root;
	private DataAdapter mDataAdapter;

	/**
	 * Master list. The adapter keeps its own copy, which setDataList fills.
	 */
	private List<CompareBean> mDataList = new ArrayList<CompareBean>();

	public HotUnitBean mHotUnitBean = new HotUnitBean();// 单位系统
	private HotUnitBean mHotUnitBean_Display = new HotUnitBean();// 显示单位

	public DataPanel_Compare(Context context)
	{
		this.mContext = context;

		initView();
	}

	public View getRoot()
	{
		return root;
	}

	/**
	 * Copies fields into the panel's own beans rather than keeping the caller's objects. Separate
	 * try blocks mean a null first argument still lets the display bean be copied.
	 */
	public void setmHotUnitBean(HotUnitBean hotUnitBean,
			HotUnitBean mHotUnitBean_Display)
	{
		try
		{
			mHotUnitBean.id = hotUnitBean.id;
			mHotUnitBean.type = hotUnitBean.type;
			mHotUnitBean.name = hotUnitBean.name;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			this.mHotUnitBean_Display.id = mHotUnitBean_Display.id;
			this.mHotUnitBean_Display.type = mHotUnitBean_Display.type;
			this.mHotUnitBean_Display.name = mHotUnitBean_Display.name;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initView()
	{
		LinearLayout root_temp = new LinearLayout(mContext);
		mListView = new GridView(mContext);
		mListView.setNumColumns(2);

		mDataAdapter = new DataAdapter(mContext);
		mListView.setAdapter(mDataAdapter);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		root_temp.addView(mListView, params);

		root_temp.setBackground(null);

		root = root_temp;
	}

	public void updateTheme()
	{
		mDataAdapter.notifyDataSetChanged();
	}

	/**
	 * Here the test is whether the new bean's id string holds all ids of a stored bean, the
	 * reverse of findData and the delete methods. On a match only the three differences are
	 * copied, and the stored name is kept.
	 */
	public void addData(CompareBean compareBean)
	{
		if (compareBean == null)
		{
			return;
		}

		try
		{
			boolean isNeedAdd = true;
			CompareBean data = null;
			for (CompareBean x : mDataList)
			{
				if (checkEqual(compareBean, x))
				{
					isNeedAdd = false;
					data = x;
					break;
				}
			}

			if (isNeedAdd)
			{
				mDataList.add(compareBean);
			}
			else
			{
				data.minTemp = compareBean.minTemp;
				data.maxTemp = compareBean.maxTemp;
				data.averageTemp = compareBean.averageTemp;
			}

			mDataAdapter.setDataList(mDataList);
			mDataAdapter.notifyDataSetChanged();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same match direction as addData. Any exception during the scan is caught and gives
	 * false.
	 */
	public boolean checkExit(CompareBean compareBean)
	{
		try
		{
			for (CompareBean data : mDataList)
			{
				if (checkEqual(compareBean, data))
				{
					return true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}

	// Matches when every object id of bean2 occurs in bean1's id string
	private boolean checkEqual(CompareBean bean1, CompareBean bean2)
	{
		// String.contains tests substrings, so an id found inside a longer id in bean1's string
		// also counts: an id "2" is found in a string holding "12". A bean2 with no ids matches
		// any bean1. A null bean or id list throws and ends in false through the catch.
		try
		{
			String ids = bean1.getObjIdsStr();

			for (int i = 0; i < bean2.objIds.size(); i++)
			{
				if (!ids.contains(bean2.objIds.get(i).trim()))
				{
					return false;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public void updateStatus(CompareBean compareBean)
	{
		findData(compareBean);
	}

	/**
	 * Copies the three differences and the name onto the first stored bean whose id string
	 * contains all of compareBean's ids. If none matches, nothing is added, but the grid still
	 * refreshes.
	 */
	public void updateData(CompareBean compareBean)
	{
		if (compareBean == null)
		{
			return;
		}

		try
		{
			CompareBean data = findData(compareBean);

			if (data != null)
			{
				data.minTemp = compareBean.minTemp;
				data.maxTemp = compareBean.maxTemp;
				data.averageTemp = compareBean.averageTemp;
				data.name = compareBean.name;
			}

			mDataAdapter.setDataList(mDataList);
			mDataAdapter.notifyDataSetChanged();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first stored bean m for which checkEqual(m, compareBean) holds, or null.
	 */
	private CompareBean findData(CompareBean compareBean)
	{
		if (compareBean == null)
		{
			return null;
		}

		try
		{
			for (CompareBean m : mDataList)
			{
				if (checkEqual(m, compareBean))
				{
					return m;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	public void deleteCompareBean(CompareBean compareBean)
	{
		if (compareBean == null)
		{
			return;
		}

		try
		{

			// Matches are gathered in a second list and removed afterwards, because removing from
			// mDataList inside the for-each loop over it would throw
			// ConcurrentModificationException. Unlike DataPanel.deleteData, every match is
			// removed, not only the first.
			boolean isNeedDelete = false;
			List<CompareBean> datas = new ArrayList<>();
			for (CompareBean x : mDataList)
			{
				if (checkEqual(x, compareBean))
				{
					isNeedDelete = true;
					datas.add(x);
				}
			}

			if (isNeedDelete)
			{
				for (CompareBean x : datas)
				{
					mDataList.remove(x);
				}
			}

			mDataAdapter.setDataList(mDataList);
			mDataAdapter.notifyDataSetChanged();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes every bean whose id string contains ids as a substring, so a short id string can
	 * also remove beans whose longer ids include it.
	 */
	public void deleteCompareBean_ById(String ids)
	{
		if (ids == null)
		{
			return;
		}
		
		try
		{

			boolean isNeedDelete = false;
			List<CompareBean> datas = new ArrayList<>();
			for (CompareBean x : mDataList)
			{
				if(x.getObjIdsStr().contains(ids))
				{
					isNeedDelete = true;
					datas.add(x);
				}
			}

			if (isNeedDelete)
			{
				for (CompareBean x : datas)
				{
					mDataList.remove(x);
				}
			}

			mDataAdapter.setDataList(mDataList);
			mDataAdapter.notifyDataSetChanged();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the caller's list itself, so later add and delete calls change it.
	 */
	public void setDataList(List<CompareBean> mDataList)
	{
		this.mDataList = mDataList;
		this.mDataAdapter.setDataList(this.mDataList);
	}

	/**
	 * Returns the master list itself, which is null after setDataList(null).
	 */
	public List<CompareBean> getDataList()
	{
		return mDataList;
	}

	public void notifyDataSetChanged()
	{
		if (mDataAdapter == null)
		{
			return;
		}

		mDataAdapter.notifyDataSetChanged();
	}

	public class DataAdapter extends BaseAdapter
	{
		private Context mContext;
		List<CompareBean> mDataList = new ArrayList<CompareBean>();

		public DataAdapter(Context context)
		{
			this.mContext = context;
		}

		@Override
		public int getCount()
		{
			return mDataList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		/**
		 * This getView has no catch, so an exception while binding a row reaches the GridView.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Holder holder = null;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout._384h_data_item, null);
				holder = new Holder();

				holder.viewName = (TextView) convertView
						.findViewById(R.id.txt_name);
				holder.viewMax = (TextView) convertView
						.findViewById(R.id.txt_max);
				holder.viewMin = (TextView) convertView
						.findViewById(R.id.txt_min);
				holder.viewAverage = (TextView) convertView
						.findViewById(R.id.txt_average);

				convertView.setTag(holder);
			}
			else
			{
				holder = (Holder) convertView.getTag();
			}

			CompareBean data = mDataList.get(position);
			double dataMax = data.maxTemp;
			double dataMin = data.minTemp;
			double dataAverage = data.averageTemp;

			ModuleConfig.getHotUnitName(mContext);
			ModuleConfig.getHotUnitType(mContext);

			// Conversion uses HotUnitUtil_Compare instead of HotUnitUtil, from the source unit
			// type to the display type. The result then goes through MathUtil.doubleValueChange
			// with argument 1.
			dataMax = HotUnitUtil_Compare.ChangeValue_Smart((float) dataMax,
					mHotUnitBean.type, mHotUnitBean_Display.type);

			dataMax = MathUtil.doubleValueChange((float) dataMax, 1);

			dataMin = HotUnitUtil_Compare.ChangeValue_Smart((float) dataMin,
					mHotUnitBean.type, mHotUnitBean_Display.type);

			dataMin = MathUtil.doubleValueChange((float) dataMin, 1);

			dataAverage = HotUnitUtil_Compare.ChangeValue_Smart(
					(float) dataAverage, mHotUnitBean.type,
					mHotUnitBean_Display.type);

			dataAverage = MathUtil.doubleValueChange((float) dataAverage, 1);

			holder.viewName.setText(mDataList.get(position).name);

			// A bean of type 1 shows only the average under the point label; any other type shows
			// max, min and average.
			if (mDataList.get(position).type == 1)
			{
				holder.viewMax.setVisibility(View.VISIBLE);
				holder.viewMin.setVisibility(View.INVISIBLE);
				holder.viewAverage.setVisibility(View.INVISIBLE);

				String val = LangHelp.getValueByKey(mContext, 0,
						LangKey_Com.com_dataPanel_pointTemp);

				holder.viewMax.setText(val + dataAverage);
			}
			else
			{

				holder.viewMax.setText(LangHelp.getValueByKey(mContext, 0,
						LangKey_Com.com_dataPanel_max)
						+ dataMax);
				holder.viewMin.setText(LangHelp.getValueByKey(mContext, 0,
						LangKey_Com.com_dataPanel_min)
						+ dataMin);
				holder.viewAverage.setText(LangHelp.getValueByKey(mContext, 0,
						LangKey_Com.com_dataPanel_avg)
						+ dataAverage);

				holder.viewMax.setVisibility(View.VISIBLE);
				holder.viewMin.setVisibility(View.VISIBLE);
				holder.viewAverage.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		private String genTempStr(double temp)
		{
			return String.format("%.2f", temp);
		}

		/**
		 * Clears and refills the adapter's own list from dataArr; null leaves it empty. The call
		 * also redraws the grid.
		 */
		public void setDataList(List<CompareBean> dataArr)
		{
			mDataList.clear();
			if (dataArr != null)
			{
				mDataList.addAll(dataArr);
			}
			notifyDataSetChanged();
		}

		public class Holder
		{
			TextView viewName;
			TextView viewMax;
			TextView viewMin;
			TextView viewAverage;
		}

	}

	/**
	 * Returns null when both readings have the same uuId after trimming, when either is type 1, or
	 * when a null reading or uuId throws. Otherwise the bean holds both uuIds in argument order,
	 * the absolute differences, and the name "first&second". Example: averages 30.5 and 28.0 give
	 * an averageTemp of 2.5, and names A and B give "A&B".
	 */
	public static CompareBean genCompareBean(DataObj data1, DataObj data2)
	{
		try
		{
			if (data1.uuId.trim().equals(data2.uuId.trim()))
			{
				return null;
			}

			if (data1.type == 1 || data2.type == 1)
			{
				return null;
			}

			CompareBean mCompareBean = new CompareBean();
			mCompareBean.objIds.add(data1.uuId);
			mCompareBean.objIds.add(data2.uuId);

			mCompareBean.averageTemp = Math.abs(data1.averageTemp - data2.averageTemp);
			mCompareBean.maxTemp = Math.abs(data1.maxTemp - data2.maxTemp);
			mCompareBean.minTemp = Math.abs(data1.minTemp - data2.minTemp);
			mCompareBean.name = data1.name + "&" + data2.name;

			String name1 = data1.name;
			double dataMax1 = data1.maxTemp;
			double dataMin1 = data1.minTemp;
			double dataAverage1 = data1.averageTemp;

			String name2 = data2.name;
			double dataMax2 = data2.maxTemp;
			double dataMin2 = data2.minTemp;
			double dataAverage2 = data2.averageTemp;

			return mCompareBean;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * A null master list throws inside the try and gives 0.
	 */
	public int getCount()
	{
		try
		{
			return mDataList.size();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}
}
