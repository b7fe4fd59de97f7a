/*
 * Draws a list of DataObj measurements as rows of small item views in the two columns of the
 * _com_datapanel_new layout. setDataList copies the given list and rebuilds every row through
 * notifyDataSetChanged. Each row is a new ItemView whose setData converts the temperatures from
 * the source hot-unit type to the display type before showing them with localized labels.
 * setHotUnitBean only copies unit fields, so a unit change shows on the next rebuild.
 */
package com.mitezo.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.R;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.config.ModuleConfig_Com;
import com.mitezo.common.language.LangHelp_Com;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;

import java.util.ArrayList;
import java.util.List;

public class DataPanelView_Com  extends BaseWidget {
    /**
     * The unit the stored temperatures are in; mHotUnitBean_Display is the unit they are shown in,
     * and every ItemView.setData call reads both.
     */
    public HotUnitBean mHotUnitBean = new HotUnitBean();
    LinearLayout lay_column_1,lay_column_2;
    private HotUnitBean mHotUnitBean_Display = new HotUnitBean();
    /**
     * Rows per column: items from this index on spill into the second column.
     */
    int RowSize = 6;
    /**
     * One panel row, inflated fresh from _com_data_item each time it is created; it reads the
     * outer view's unit beans when it is filled.
     */
    public class ItemView{
        TextView viewName,viewMax, viewMin, viewAverage;
        View rootV;
        ItemView(){
            rootV = LayoutInflater.from(mContext).inflate( R.layout._com_data_item,null );
            this.viewName = (TextView)rootV.findViewById(R.id.txt_name);
            this.viewMax = (TextView)rootV.findViewById(R.id.txt_max);
            this.viewMin = (TextView)rootV.findViewById(R.id.txt_min);
            this.viewAverage = (TextView)rootV.findViewById(R.id.txt_average);
        }
        public void setData(DataObj data){
            try{
                double tempMax = data.maxTemp ;
                double tempMin = data.minTemp ;
                double tempAverage = data.averageTemp ;
                // Each value goes from the mHotUnitBean type to the mHotUnitBean_Display type,
                // then through MathUtil.doubleValueChange with 1; all three are converted even
                // when only one is shown.
                tempMax =   HotUnitUtil.ChangeValue_Smart((float) tempMax, mHotUnitBean.type ,mHotUnitBean_Display.type  );
                tempMax =  MathUtil.doubleValueChange((float)tempMax,1) ;

                tempMin =   HotUnitUtil.ChangeValue_Smart((float) tempMin, mHotUnitBean.type ,mHotUnitBean_Display.type  );
                tempMin =  MathUtil.doubleValueChange((float)tempMin,1) ;

                tempAverage =   HotUnitUtil.ChangeValue_Smart((float) tempAverage, mHotUnitBean.type ,mHotUnitBean_Display.type  );
                tempAverage =  MathUtil.doubleValueChange((float)tempAverage,1) ;

                this.viewName.setText( data.name );
                // Type 1 shows a single value: the average temperature, labelled as the point
                // temperature, goes into the max field. The min and average fields become
                // INVISIBLE, so they still take their space.
                if(data.type==1){
                    this.viewMax.setVisibility(View.VISIBLE);
                    this.viewMin.setVisibility(View.INVISIBLE);
                    this.viewAverage.setVisibility(View.INVISIBLE);
                    this.viewMax.setText( LangHelp_Com.getValueByKey(mContext, ModuleConfig_Com.get_langType(mContext), 0, LangKey_Com.com_dataPanel_pointTemp) + tempAverage );
                }else{
                    this.viewMax.setText(LangHelp_Com.getValueByKey(mContext, ModuleConfig_Com.get_langType(mContext), 0, LangKey_Com.com_dataPanel_max)+ tempMax );
                    this.viewMin.setText(LangHelp_Com.getValueByKey(mContext, ModuleConfig_Com.get_langType(mContext), 0, LangKey_Com.com_dataPanel_min)+ tempMin );
                    this.viewAverage.setText(LangHelp_Com.getValueByKey(mContext, ModuleConfig_Com.get_langType(mContext), 0, LangKey_Com.com_dataPanel_avg)+ tempAverage );
                    this.viewMax.setVisibility(View.VISIBLE);
                    this.viewMin.setVisibility(View.VISIBLE);
                    this.viewAverage.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
	public DataPanelView_Com(Context context) {
		super(context);
	}
	@Override
	protected View initView() {
		View rootv=View.inflate( mContext, R.layout. _com_datapanel_new , null );
		lay_column_1 = (LinearLayout) rootv.findViewById(R.id.lay_column_1);
		lay_column_2 = (LinearLayout) rootv.findViewById(R.id.lay_column_2);


		return rootv;
	}

	@Override
	protected void updateTheme() {

	}
    /**
     * Fields are copied rather than the objects kept, so later changes to the caller's beans are
     * not seen, and nothing is redrawn here.
     */
    public void setHotUnitBean(HotUnitBean mHotUnitBean,HotUnitBean mHotUnitBean_Display) {
        try{
            this.mHotUnitBean.id = mHotUnitBean.id ;
            this.mHotUnitBean.type  = mHotUnitBean.type ;
            this.mHotUnitBean.name = mHotUnitBean.name ;
        }catch(Exception e){
            e.printStackTrace();
        }
        try{
            this.mHotUnitBean_Display.id = mHotUnitBean_Display.id ;
            this.mHotUnitBean_Display.type  = mHotUnitBean_Display.type ;
            this.mHotUnitBean_Display.name = mHotUnitBean_Display.name ;
        }catch(Exception e){
            e.printStackTrace();
        }

    }
    private List<DataObj> mDataList = new ArrayList<DataObj>();
    /**
     * The list is copied into this view's own list, so later changes to the caller's list show
     * only after another setDataList call.
     */
    public void setDataList(List<DataObj> dataList) {
        try{
            this.mDataList.clear();
            this.mDataList.addAll(dataList);
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void notifyDataSetChanged(){
        try{
            // Everything is rebuilt from scratch: old rows are removed, both columns hidden, then
            // column 1 is shown for any data and column 2 only above RowSize items. Example with 8
            // items: items 0 to 5 go to column 1 and items 6 and 7 to column 2; with 0 items both
            // columns stay GONE.
            lay_column_1.removeAllViews();
            lay_column_2.removeAllViews();
            lay_column_1.setVisibility(View.GONE);
            lay_column_2.setVisibility(View.GONE);
            if(mDataList.size()>0){
                lay_column_1.setVisibility(View.VISIBLE);
                if(mDataList.size()>RowSize){
                    lay_column_2.setVisibility(View.VISIBLE);
                }
            }
            // Every row gets the same fixed 120 by 50 dp size, converted to pixels for this
            // device.
            int width = DeviceUtil.dip2px(mContext,120);
            int height = DeviceUtil.dip2px(mContext,50);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);
            int i=0 ;
            // the first RowSize items go to column 1, the rest to column 2
            for(DataObj data:mDataList){
                if(i< RowSize){
                    View mItemView = newItemView( data ).rootV;
                    lay_column_1.addView(mItemView,params);
                }else{
                    View mItemView = newItemView( data ).rootV;
                    lay_column_2.addView(mItemView,params);
                }
                i++ ;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

	private ItemView newItemView(DataObj data){
        ItemView mItemV = new ItemView();
        mItemV.setData( data );
        return mItemV;
    }

}
