/*
 * Keeps measurement objects (DataObj), matched by integer id, and shows them in a two-column grid.
 * addData, updateData and deleteData change the panel's list and then copy it into the inner
 * adapter, which keeps its own list of the same objects and redraws. updateStatus edits an object
 * in place without redrawing. When drawing, the adapter converts each temperature from the unit
 * type in mHotUnitBean to the one in mHotUnitBean_Display.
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

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class DataPanel {
	private List<DataObj> mDataList = new ArrayList<DataObj>();
	//1.点 2.线 3.区域  4.全部ovl
	public HotUnitBean mHotUnitBean = new HotUnitBean();
	private HotUnitBean mHotUnitBean_Display = new HotUnitBean();
	
	private View root;
	private GridView mListView;
	private Context mContext;
	private DataAdapter mDataAdapter;
	
	public DataPanel(Context context) {
		mContext = context;
		initView();
	}
	public View getRoot(){
		return root;
	}
	/**
	 * Copies id, type and name into the panel's own beans instead of keeping the arguments. Each
	 * copy has its own try, so a null first argument leaves mHotUnitBean unchanged while the
	 * display bean is still copied, and the reverse.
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
	 * Updates or appends by id. A matching entry gets only its three temperatures overwritten,
	 * keeping its name, type and bounds. Otherwise the argument itself is appended and shared with
	 * the caller. Example: with ids [3, 7], an incoming id 7 updates that entry and the size stays
	 * 2.
	 */
	public void addData(final DataObj obj){
		if(obj == null) return;
		boolean isFind =false;
		DataObj obj_ = null;
		
		for(DataObj item :mDataList){
			if(item.id == obj.id){
				isFind = true;
				obj_ = item;
				break;
			}
		}
		if(!isFind){
			mDataList.add((DataObj)obj);
		}else{
			obj_.minTemp = obj.minTemp;
			obj_.maxTemp = obj.maxTemp;
			obj_.averageTemp = obj.averageTemp;
		}
		
		mDataAdapter.setDataList(mDataList);
		mDataAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 	更新计算对象是否选中数据
	 * @param obj
	 */
	public void updateStatus(DataObj obj) {
		// Copies only isCounting onto the entry with the same id; unknown ids are ignored and
		// nothing is redrawn.
		DataObj obj_ =  findData(obj);
		if(obj_!=null){
			obj_.isCounting = obj.isCounting;
		}
	}
	
	/**
	 * Unlike addData, this never appends: an unknown id is ignored, a known one gets its
	 * temperatures and its left, right, top and bottom replaced, and the adapter is refreshed
	 * either way.
	 */
	public void updateData(final DataObj obj){
		if(obj == null) return;
		DataObj obj_ =  findData(obj);
		if(obj_!=null){
			obj_.minTemp = obj.minTemp;
			obj_.maxTemp = obj.maxTemp;
			obj_.averageTemp = obj.averageTemp;
			
			obj_.left = obj.left;
			obj_.right = obj.right;
			obj_.top = obj.top;
			obj_.bottom = obj.bottom;
		}
		mDataAdapter.setDataList(mDataList);
		mDataAdapter.notifyDataSetChanged();
	}
	
	public DataObj findDataById(int id) {
		try {
			for(DataObj item :mDataList){
				if(item.id == id){
					return item;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * An exception inside the loop, such as from a stored null uuId, is printed and the search
	 * returns null.
	 */
	public DataObj findDataByUId(String uuId) {
		try {
			for(DataObj item :mDataList){
				if(item.uuId .equals(uuId) ){
					return item;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	private DataObj findData(final DataObj obj){
		if(obj == null) return null;
		for(DataObj item :mDataList){
			if(item.id == obj.id){
				return item;
			}
		}
		return null;
	}
	
	public boolean checkExit(DataObj obj) {
		try {
			for (DataObj item : mDataList) {
				if (item.id == obj.id) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public void notifyDataSetChanged() {		
		if(mDataAdapter==null) return;
		mDataAdapter.notifyDataSetChanged();
	}

	/**
	 * Removes only the first entry with that id, found before removing so the list is not changed
	 * mid-iteration; the adapter is refreshed even when nothing matched.
	 */
	public void deleteData(DataObj obj) {
		if(obj == null) return;
		boolean isFind =false;
		DataObj obj_ = null;
		
		for(DataObj item :mDataList){
			if(item.id  == obj.id){
				isFind = true;
				obj_ = item;
				break;
			}
		}
		if(isFind){
			mDataList.remove(obj_);
		}
		
		mDataAdapter.setDataList(mDataList);
		mDataAdapter.notifyDataSetChanged();
	}
	/**
	 * Keeps the caller's list itself, while the adapter gets a copy of its references now. It sees
	 * later additions or removals only after another setDataList, add, update or delete.
	 */
	public void setDataList(List<DataObj> dataList){
		this.mDataList = dataList;
		mDataAdapter.setDataList(mDataList);
	}
	public List<DataObj> getDataList(){
		if(mDataList == null){
			mDataList = new ArrayList<DataObj>();
		}
		return mDataList;
	}
	/**
	 * Tallies filled by countObj: types 1 to 4 go to point, line, rect and ovl in turn, and any
	 * other type is counted in none of them.
	 */
	public int count_point = 0 ;
	public int count_line = 0 ;
	public int count_rect = 0 ;
	public int count_ovl = 0 ;
	
	/**
	 * Returns the total size, which includes objects of other types. Example: types [1, 3, 3, 5]
	 * give count_point 1, count_rect 2, the other two 0, and a return of 4.
	 */
	public int countObj(){
		count();
		return mDataList.size();
	}
	private int count() {
		count_point = 0 ;
		count_line = 0 ;
		count_rect = 0 ;
		count_ovl = 0 ;
		
		for(DataObj item :mDataList){
			if(item.type==1) count_point++;
			if(item.type==2) count_line++;
			if(item.type==3) count_rect++;
			if(item.type==4) count_ovl++;
		}
		return 0;
	}
	
	public class DataAdapter extends BaseAdapter{
		List<DataObj> mDataList = new ArrayList<DataObj>();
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
			
			try {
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
				
				DataObj itemObj = mDataList.get(position);
				
				double maxTemp = itemObj.maxTemp ;
				double minTemp = itemObj.minTemp ;
				double avgTemp = itemObj.averageTemp ;
				
				ModuleConfig.getHotUnitName(mContext);
				ModuleConfig.getHotUnitType(mContext);
				
				// Each double is narrowed to float for the unit conversion and again for
				// MathUtil.doubleValueChange.
				maxTemp =HotUnitUtil.ChangeValue_Smart((float) maxTemp, mHotUnitBean.type, mHotUnitBean_Display.type);
				minTemp =HotUnitUtil.ChangeValue_Smart((float) minTemp, mHotUnitBean.type, mHotUnitBean_Display.type);
				avgTemp =HotUnitUtil.ChangeValue_Smart((float) avgTemp, mHotUnitBean.type, mHotUnitBean_Display.type);
				
				maxTemp =MathUtil.doubleValueChange((float) maxTemp, 1);
				minTemp =MathUtil.doubleValueChange((float) minTemp, 1);
				avgTemp =MathUtil.doubleValueChange((float) avgTemp, 1);
				
				holder.viewName.setText(mDataList.get(position).name);

				// Type 1 rows show one value, the average, under the point-temperature label in
				// the max view, with min and average INVISIBLE so they keep their space. Both
				// branches set every visibility because a recycled row may come from the other
				// kind.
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
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return convertView;
		}
		
		private String genTempStr(double temp){
			String text = String.format("%.2f", temp);
			return text;
		}
		/**
		 * Copies references instead of keeping the list, so the panel can change its own list
		 * freely. A null argument leaves the adapter empty, and the method notifies by itself.
		 */
		public void setDataList(List<DataObj> data) {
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
