/*
 * Shows per-region temperature readings in a two-column grid and keeps the panel's list of
 * readings, matched by integer id. Callers add, update or delete readings through this panel. Each
 * change copies the whole list into the adapter's own list, which then redraws. When a row is
 * drawn, its max, min and average are converted from the unit type in mHotUnitBean to the one in
 * mHotUnitBean_Display, so setmHotUnitBean decides which unit is shown. countObj recounts the list
 * by region type into the public count fields.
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

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.config.ModuleConfig;
import com.mitezo.uti384h.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class DataPanel
{
	private Context mContext;
	private GridView mListView;
	private View root;
	private DataAdapter mDataAdapter;
	
	/**
	 * Master list of readings. The adapter holds a separate copy, so a direct change to this list
	 * shows on screen only after setDataList or a mutating method pushes it to the adapter.
	 */
	private List<DataObj> mDataList = new ArrayList<DataObj>();
	
	/**
	 * Unit type the stored temperatures are in; getView converts from this type.
	 */
	public HotUnitBean mHotUnitBean = new HotUnitBean();// 单位系统
	/**
	 * Unit type shown in the grid; getView converts to this type.
	 */
	private HotUnitBean mHotUnitBean_Display = new HotUnitBean();// 显示单位

	// 当前选区（点线面）的数量
	public int count_point = 0;
	public int count_line = 0;
	public int count_rect = 0;
	public int count_ovl = 0;

	public DataPanel(Context context)
	{
		this.mContext = context;

		initView();
	}

	public View getRoot()
	{
		return root;
	}

	/**
	 * Copies id, type and name into the panel's own beans instead of keeping the caller's objects,
	 * so later edits to the arguments do not change the display. Each bean is copied in its own
	 * try block: a null argument throws, is caught, and leaves only that bean as it was.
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

	/**
	 * The view is built in code: a LinearLayout holding one two-column GridView that fills the
	 * parent. The adapter is created here, so it is set once the constructor returns.
	 */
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

	/**
	 * Only redraws the rows, so each visible row re-reads its labels from LangHelp and runs the
	 * unit conversion again.
	 */
	public void updateTheme()
	{
		mDataAdapter.notifyDataSetChanged();
	}

	/**
	 * Inserts or updates by id. An unseen id is appended, while a known id only gets min, max and
	 * average copied in, and the stored name, type and bounds stay as they were. If ids repeat,
	 * the first match is updated.
	 */
	public void addData(DataObj dataObj)
	{
		if (dataObj == null)
		{
			return;
		}

		boolean isNeedAdd = true;
		DataObj data = null;
		for (DataObj x : mDataList)
		{
			if (x.id == dataObj.id)
			{
				isNeedAdd = false;
				data = x;
				break;
			}
		}

		if (isNeedAdd)
		{
			mDataList.add(dataObj);
		}
		else
		{
			data.minTemp = dataObj.minTemp;
			data.maxTemp = dataObj.maxTemp;
			data.averageTemp = dataObj.averageTemp;
		}

		// Pushes the list into the adapter's own copy; without this the grid would keep showing
		// the old items.
		mDataAdapter.setDataList(mDataList);
		mDataAdapter.notifyDataSetChanged();
	}

	/**
	 * Copies only the isCounting flag onto the stored item with the same id and does not refresh
	 * the grid. A null argument or an unknown id changes nothing.
	 */
	public void updateStatus(DataObj dataObj)
	{
		DataObj data = findData(dataObj);
		if (data != null)
		{
			data.isCounting = dataObj.isCounting;
		}
	}

	/**
	 * Copies temperatures and the left, right, top and bottom bounds onto the stored item with the
	 * same id. An unknown id adds nothing, but the grid is still refreshed.
	 */
	public void updateData(DataObj dataObj)
	{
		if (dataObj == null)
		{
			return;
		}

		DataObj data = findData(dataObj);

		if (data != null)
		{
			data.minTemp = dataObj.minTemp;
			data.maxTemp = dataObj.maxTemp;
			data.averageTemp = dataObj.averageTemp;
			data.left = dataObj.left;
			data.right = dataObj.right;
			data.top = dataObj.top;
			data.bottom = dataObj.bottom;
		}

		mDataAdapter.setDataList(mDataList);
		mDataAdapter.notifyDataSetChanged();
	}

	public DataObj findDataById(int roiId)
	{
		try
		{
			for (DataObj dataObj : mDataList)
			{
				if (dataObj.id == roiId)
				{
					return dataObj;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns the first item whose uuId equals uid. An item with a null uuId met before the match
	 * throws, which is caught, and the method then returns null.
	 */
	public DataObj findDataByUId(String uid)
	{
		try
		{
			for (DataObj dataObj : mDataList)
			{
				if (dataObj.uuId.equals(uid))
				{
					return dataObj;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private DataObj findData(DataObj dataObj)
	{
		if (dataObj == null)
		{
			return null;
		}

		for (DataObj m : mDataList)
		{
			if (m.id == dataObj.id)
			{
				return m;
			}
		}
		return null;
	}

	/**
	 * An empty list gives false. A null argument on a non-empty list throws inside the loop, which
	 * is caught, so it also gives false.
	 */
	public boolean checkExit(DataObj dataObj)
	{
		try
		{
			for (DataObj data : mDataList)
			{
				if (data.id == dataObj.id)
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

	public void notifyDataSetChanged()
	{
		if (mDataAdapter == null)
		{
			return;
		}

		mDataAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Removes the first stored item with the same id. If the id is not in the list, the list is
	 * unchanged, but the adapter copy is still refreshed.
	 */
	public void deleteData(DataObj dataObj)
	{
		if (dataObj == null)
		{
			return;
		}

		boolean isNeedDelete = false;
		DataObj data = null;
		for (DataObj x : mDataList)
		{
			if (x.id == dataObj.id)
			{
				isNeedDelete = true;
				data = x;
				break;
			}
		}

		if (isNeedDelete)
		{
			mDataList.remove(data);
		}
		
		mDataAdapter.setDataList(mDataList);
		mDataAdapter.notifyDataSetChanged();
	}

	/**
	 * Keeps the caller's list object itself, so later add and delete calls change that list too. A
	 * null list leaves the adapter empty.
	 */
	public void setDataList(List<DataObj> mDataList) {
		this.mDataList = mDataList;
		this.mDataAdapter.setDataList(this.mDataList);
	}

	/**
	 * Replaces a null master list with a new empty one, so callers always get a list.
	 */
	public List<DataObj> getDataList()
	{
		if(mDataList == null)
		{
			this.mDataList = new ArrayList<>();
		}
		return mDataList;
	}

	public class DataAdapter extends BaseAdapter
	{
		private Context mContext;
		List<DataObj> mDataList = new ArrayList<DataObj>();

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

		/**
		 * Every row reports the same id of 0.
		 */
		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			try
			{
				// A recycled row is reused, and its four TextViews come from the Holder stored in
				// its tag instead of being looked up again.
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

				DataObj data = mDataList.get(position);
				double dataMax = data.maxTemp;
				double dataMin = data.minTemp;
				double dataAverage = data.averageTemp;

				ModuleConfig.getHotUnitName(mContext);
				ModuleConfig.getHotUnitType(mContext);

				// Each value goes from the source unit type to the display unit type, then through
				// MathUtil.doubleValueChange with argument 1, before it is appended to its label.
				dataMax = HotUnitUtil.ChangeValue_Smart(
						(float) dataMax, mHotUnitBean.type,
						mHotUnitBean_Display.type);

				dataMax = MathUtil.doubleValueChange(
						(float) dataMax, 1);

				dataMin = HotUnitUtil.ChangeValue_Smart(
						(float) dataMin, mHotUnitBean.type,
						mHotUnitBean_Display.type);

				dataMin = MathUtil.doubleValueChange(
						(float) dataMin, 1);

				dataAverage = HotUnitUtil.ChangeValue_Smart(
						(float) dataAverage, mHotUnitBean.type,
						mHotUnitBean_Display.type);

				dataAverage = MathUtil.doubleValueChange(
						(float) dataAverage, 1);

				holder.viewName.setText(mDataList.get(position).name);

				// Type 1, which count tallies as a point, shows a single line: the point label
				// with the average in the max field. The min and average rows are hidden but keep
				// their space. Every other type shows all three lines.
				if (mDataList.get(position).type == 1)
				{
					holder.viewMax.setVisibility(View.VISIBLE);
					holder.viewMin.setVisibility(View.INVISIBLE);
					holder.viewAverage.setVisibility(View.INVISIBLE);

					String val = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_pointTemp);
							
					holder.viewMax.setText(val + dataAverage);
				}
				else
				{

					holder.viewMax.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_max) + dataMax);
					holder.viewMin.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_min) + dataMin);
					holder.viewAverage.setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dataPanel_avg) + dataAverage);

					holder.viewMax.setVisibility(View.VISIBLE);
					holder.viewMin.setVisibility(View.VISIBLE);
					holder.viewAverage.setVisibility(View.VISIBLE);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return convertView;
		}

		
		private String genTempStr(double temp) {
			return String.format("%.2f", temp);
		}

		/**
		 * Clears and refills the adapter's list from dataArr, so the adapter never shares the
		 * caller's list; null leaves it empty. The call also redraws the grid.
		 */
		public void setDataList(List<DataObj> dataArr)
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
	
	public int countObj()
	{
		count();
		
		return mDataList.size();
	}

	/**
	 * Resets the counters first so repeated calls do not add up. The return value is always 0; the
	 * counts are only in the fields.
	 */
	private int count()
	{
		count_point = 0;
		count_line = 0;
		count_rect = 0;
		count_ovl = 0;

		for(DataObj dataObj : mDataList)
		{
			if (dataObj.type == 1)
			{
				count_point++;
			}

			if (dataObj.type == 2)
			{
				count_line++;
			}

			if (dataObj.type == 3)
			{
				count_rect++;
			}

			if (dataObj.type == 4)
			{
				count_ovl++;
			}
		}
		
		
		return 0;
	}
}
