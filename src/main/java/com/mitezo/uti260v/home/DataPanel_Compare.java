/*
 * Keeps comparison entries (CompareBean), each naming two measurement objects by uuId and holding
 * the absolute differences of their min, max and average temperatures, and shows them in the same
 * two-column grid and row layout as the single-object panel. genCompareBean builds an entry from
 * two DataObj. addData, updateData and the delete methods find existing entries through
 * checkEqual, which tests id lists rather than object identity, and then copy the list into the
 * inner adapter. The adapter converts each difference with HotUnitUtil_Compare between the unit
 * types held in the two HotUnitBean fields.
 */
package com.mitezo.uti260v.home;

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
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class DataPanel_Compare {
	private List<CompareBean> mDataList = new ArrayList<CompareBean>();
	public HotUnitBean mHotUnitBean = new HotUnitBean();
	private HotUnitBean mHotUnitBean_Display = new HotUnitBean();
	
	private View root;
	private GridView mListView;
	private Context mContext;
	private DataAdapter mDataAdapter;
	
	public DataPanel_Compare(Context context) {
		mContext = context;
		initView();
	}
	public View getRoot(){
		return root;
	}
	/**
	 * Copies id, type and name into the panel's own beans. Each copy is guarded on its own, so a
	 * null for one argument leaves that bean unchanged without blocking the other.
	 */
	public void setmHotUnitBean(HotUnitBean mHotUnitBean,HotUnitBean mHotUnitBean_Display){
		
		try {
			this.mHotUnitBean.id = mHotUnitBean.id;
			this.mHotUnitBean.type = mHotUnitBean.type;
			this.mHotUnitBean.name = mHotUnitBean.name;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			this.mHotUnitBean_Display.id = mHotUnitBean_Display.id;
			this.mHotUnitBean_Display.type = mHotUnitBean_Display.type;
			this.mHotUnitBean_Display.name = mHotUnitBean_Display.name;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void initView() {
		LinearLayout rootLayout = new LinearLayout(mContext);
		
		mListView = new GridView(mContext);
		mListView.setNumColumns(2);
		mDataAdapter = new DataAdapter(mContext);
		mListView.setAdapter(mDataAdapter);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout.addView(mListView, lp);

		rootLayout.setBackground(null);

		root = rootLayout;
		
	}
	public void updateTheme(){
		mDataAdapter.notifyDataSetChanged();
	}

	/**
	 * Tests each entry with checkEqual(obj, item). On the first match only the three differences
	 * are overwritten and the old name stays; with no match the given bean itself is appended. A
	 * null list is recreated first, and any exception is printed.
	 */
	public void addData(final CompareBean obj) {
		if (obj == null)
			return;
		if (mDataList == null)
			mDataList = new ArrayList<CompareBean>();

		boolean isFind = false;
		CompareBean obj_ = null;
		try {
			for (CompareBean item : mDataList) {
				if (checkEqual(obj,item) ) {
					isFind = true;
					obj_ = item;
					break;
				}
			}
			
			if (!isFind) {
				mDataList.add((CompareBean) obj);
			} else {
				obj_.minTemp = obj.minTemp;
				obj_.maxTemp = obj.maxTemp;
				obj_.averageTemp = obj.averageTemp;
			}

			mDataAdapter.setDataList(mDataList);
			mDataAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean checkExit(CompareBean obj) {
		try {
			for (CompareBean item : mDataList) {
				if (checkEqual(obj,item) ) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * True when every id in item.objIds, trimmed, occurs as a substring of obj.getObjIdsStr(). The
	 * test runs one way only, so argument order can change the result, and callers here use both
	 * orders. An item with no ids matches any obj whose id string can be read, and any exception,
	 * such as a null obj, gives false. Example: item ids [a, b] and an obj whose id string
	 * contains both a and b give true.
	 */
	private boolean checkEqual(CompareBean obj, CompareBean item) {
		boolean isFind = true;
		try {
			String objIdsStr = obj.getObjIdsStr();

			for (int i = 0; i < item.objIds.size(); i++) {
				String id_ = item.objIds.get(i);
				if (!objIdsStr.contains(id_.trim())) {
					isFind = false;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			isFind = false;
		}
		return isFind;
	}
	
	public void updateStatus(CompareBean obj) {
		findData(obj);
	}
	
	/**
	 * Overwrites the three differences and the name of the entry findData returns. An unknown bean
	 * is not appended, but the adapter is still refreshed.
	 */
	public void updateData(final CompareBean obj){
		if(obj == null) return;
		
		try {
			CompareBean obj_ =  findData(obj);
			if(obj_!=null){
				obj_.minTemp = obj.minTemp;
				obj_.maxTemp = obj.maxTemp;
				obj_.averageTemp = obj.averageTemp;
				obj_.name = obj.name;
				
			}
			mDataAdapter.setDataList(mDataList);
			mDataAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the first entry for which checkEqual(item, obj) holds, meaning the entry's ids all
	 * occur in obj's id string; this is the reverse order from addData. An exception is printed
	 * and yields null.
	 */
	private CompareBean findData(final CompareBean obj){
		if(obj == null) return null;
		try {
			for(CompareBean item :mDataList){
				if(checkEqual(item,obj) ){
					return item;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Collects every match first and removes them in a second loop, since removing from mDataList
	 * inside its own for-each would throw ConcurrentModificationException. All matching entries
	 * go, not just the first.
	 */
	public void deleteCompareBean(CompareBean obj){
		if(obj == null) return;
		try {
			boolean isFind =false;
			
			List<CompareBean> dataList = new ArrayList<CompareBean>();
			for(CompareBean item :mDataList){
				if(checkEqual(item,obj) ){
					dataList.add(item);
					isFind = true;
				}
			}
			if(isFind){
				for (CompareBean item : dataList) {
					mDataList.remove(item);
				}
			}
			
			mDataAdapter.setDataList(mDataList);
			mDataAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Removes every entry whose joined id string contains objId as a substring. Example: entries
	 * whose id strings contain a and b, b and c, and c and d, with objId b, lose the first two and
	 * keep the third.
	 */
	public void deleteCompareBean_ById(String objId){
		if(objId == null) return;
		try {
			boolean isFind =false;
			
			List<CompareBean> dataList = new ArrayList<CompareBean>();
			for(CompareBean item :mDataList){
				String string = item.getObjIdsStr();
				if(string.contains(objId)  ){
					dataList.add(item);
					isFind = true;
				}
			}
			if(isFind){
				for (CompareBean item : dataList) {
					mDataList.remove(item);
				}
			}
			mDataAdapter.setDataList(mDataList);
			mDataAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the caller's list itself while the adapter gets its own copy of the references. After
	 * a null argument, getDataList returns null until addData recreates an empty list.
	 */
	public void setDataList(List<CompareBean> dataList){
		this.mDataList = dataList;
		mDataAdapter.setDataList(mDataList);
	}

	/**
	 * Returns the live list, not a copy, so edits made through it reach the grid only after a
	 * later refresh.
	 */
	public List<CompareBean> getDataList(){
		return mDataList;
	}
	
	public void notifyDataSetChanged() {		
		if(mDataAdapter==null) return;
		mDataAdapter.notifyDataSetChanged();
	}

	/**
	 * 创建数据比较对象
	 * @param obj1
	 * @param obj2
	 * @return
	 */
	public static CompareBean genCompareBean(DataObj obj1,DataObj obj2) {

		try {
			// Returns null for the same object twice (compared by trimmed uuId), for any pair that
			// includes a type 1 object, and when anything throws, such as a null object or uuId.
			if(obj1.uuId.trim().equals( obj2.uuId.trim()) ) return null ;
			
			//	点 和 其他的数据对象不比较
			if(obj1.type ==1 || obj2.type ==1 ) return null ;
			
			CompareBean compareBean = new CompareBean();
			compareBean.objIds.add(obj1.uuId);
			compareBean.objIds.add(obj2.uuId);
			// The differences are absolute, so argument order does not change them: averages 40.0
			// and 35.5 give 4.5 either way. The name joins both names with an ampersand in
			// argument order.
			compareBean.averageTemp = Math.abs( obj1.averageTemp -  obj2.averageTemp ) ;
			compareBean.maxTemp = Math.abs( obj1.maxTemp -  obj2.maxTemp ) ;
			compareBean.minTemp = Math.abs( obj1.minTemp -  obj2.minTemp ) ;
			compareBean.name = obj1.name+"&"+obj2.name;
			
			String msg1 = obj1.name+" max:"+obj1.maxTemp+" main:"+obj1.minTemp+" avg:"+obj1.averageTemp;
			String msg2 = obj2.name+" max:"+obj2.maxTemp+" main:"+obj2.minTemp+" avg:"+obj2.averageTemp;
			
			return compareBean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Size of the panel's list, or 0 when the list is null, through the caught exception.
	 */
	public int getCount(){
		try {
			return mDataList.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public class DataAdapter extends BaseAdapter{
		List<CompareBean> mDataList = new ArrayList<CompareBean>();
		private Context mContext;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout._260v_data_item, null);
				holder = new Holder();
				holder.viewName = (TextView) convertView.findViewById(R.id.txt_name);
				holder.viewMax = (TextView) convertView.findViewById(R.id.txt_max);
				holder.viewMin = (TextView) convertView.findViewById(R.id.txt_min);
				holder.viewAverage = (TextView) convertView.findViewById(R.id.txt_average);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			
			CompareBean itemObj = mDataList.get(position);
			
			double maxTemp = itemObj.maxTemp ;
			double minTemp = itemObj.minTemp ;
			double avgTemp = itemObj.averageTemp ;
			
			ModuleConfig.getHotUnitName(mContext);
			ModuleConfig.getHotUnitType(mContext);
			
			maxTemp =HotUnitUtil_Compare.ChangeValue_Smart((float) maxTemp, mHotUnitBean.type, mHotUnitBean_Display.type);
			minTemp =HotUnitUtil_Compare.ChangeValue_Smart((float) minTemp, mHotUnitBean.type, mHotUnitBean_Display.type);
			avgTemp =HotUnitUtil_Compare.ChangeValue_Smart((float) avgTemp, mHotUnitBean.type, mHotUnitBean_Display.type);
			
			maxTemp =MathUtil.doubleValueChange((float) maxTemp, 1);
			minTemp =MathUtil.doubleValueChange((float) minTemp, 1);
			avgTemp =MathUtil.doubleValueChange((float) avgTemp, 1);
			
			holder.viewName.setText(mDataList.get(position).name);

			// A type 1 entry shows only its average under the point-temperature label, and the
			// other two views are INVISIBLE. Both branches set every visibility because rows are
			// recycled.
			if(mDataList.get(position).type == 1){
				holder.viewMax.setVisibility(View.VISIBLE);
				holder.viewMin.setVisibility(View.INVISIBLE);
				holder.viewAverage.setVisibility(View.INVISIBLE);
				holder.viewMax.setText(LangHelp.getValueByKey(mContext,0,LangKey_Com.com_dataPanel_pointTemp)+ avgTemp);
			}else{
				// 设置数据
				holder.viewMax.setText(LangHelp.getValueByKey(mContext,0,LangKey_Com.com_dataPanel_max)+ maxTemp);
				holder.viewMin.setText(LangHelp.getValueByKey(mContext,0,LangKey_Com.com_dataPanel_min)+ minTemp);
				holder.viewAverage.setText(LangHelp.getValueByKey(mContext,0,LangKey_Com.com_dataPanel_avg)+ avgTemp);
				holder.viewMax.setVisibility(View.VISIBLE);
				holder.viewMin.setVisibility(View.VISIBLE);
				holder.viewAverage.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}
		
		private String genTempStr(double temp){
			String text = String.format("%.2f", temp);
			return text;
		}
		/**
		 * Clears and refills from the given list so the panel can keep changing its own. A null
		 * argument leaves the grid empty, and the method notifies by itself.
		 */
		public void setDataList(List<CompareBean> data) {
			mDataList.clear();
			if(data != null){
				mDataList.addAll(data);
			}
			notifyDataSetChanged();
		}
		public class Holder{
			TextView viewName;
			TextView viewMax;
			TextView viewMin;
			TextView viewAverage;
		}
	}
	
}
