/*
 * Shows a list of CompareBean results as rows in the two columns of the _com_datapanel_new layout,
 * each row built from the _com_data_item layout. setDataList copies the caller's list into this
 * view and calls notifyDataSetChanged, which discards all rows and creates a new ItemView per
 * bean. ItemView.setData converts each temperature from the mHotUnitBean type to the
 * mHotUnitBean_Display type before printing it after a localized label. Unit beans set through
 * setHotUnitBean take effect only on the next rebuild.
 */
package com.mitezo.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.R;
import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.config.ModuleConfig_Com;
import com.mitezo.common.language.LangHelp_Com;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;

import java.util.ArrayList;
import java.util.List;

public class DataPanelView_Compare_Com extends BaseWidget {
    /**
     * Source unit of the bean temperatures, read together with mHotUnitBean_Display whenever a row
     * is filled.
     */
    public HotUnitBean mHotUnitBean = new HotUnitBean();
    LinearLayout lay_column_1,lay_column_2;
    private HotUnitBean mHotUnitBean_Display = new HotUnitBean();
    /**
     * Capacity of the first column; a seventh bean and later ones go into the second column.
     */
    int RowSize = 6;
    /**
     * A single row, created anew for every bean on every rebuild, so no row state survives a
     * refresh.
     */
    public class ItemView{
        TextView viewName, viewMax, viewMin, viewAverage;
        View rootV;
        ItemView(){
            rootV = LayoutInflater.from(mContext).inflate( R.layout._com_data_item,null );
            this.viewName = (TextView)rootV.findViewById(R.id.txt_name);
            this.viewMax = (TextView)rootV.findViewById(R.id.txt_max);
            this.viewMin = (TextView)rootV.findViewById(R.id.txt_min);
            this.viewAverage = (TextView)rootV.findViewById(R.id.txt_average);
        }
        public void setData(CompareBean data){
            try{
                double tempMax = data.maxTemp ;
                double tempMin = data.minTemp ;
                double tempAverage = data.averageTemp ;
                // The unit change runs before MathUtil.doubleValueChange with 1, and the minimum
                // and average take the same two steps, even for a type 1 bean that shows only the
                // average.
                tempMax =   HotUnitUtil.ChangeValue_Smart((float) tempMax, mHotUnitBean.type ,mHotUnitBean_Display.type  );
                tempMax =  MathUtil.doubleValueChange((float)tempMax,1) ;

                tempMin =   HotUnitUtil.ChangeValue_Smart((float) tempMin, mHotUnitBean.type ,mHotUnitBean_Display.type  );
                tempMin =  MathUtil.doubleValueChange((float)tempMin,1) ;

                tempAverage =   HotUnitUtil.ChangeValue_Smart((float) tempAverage, mHotUnitBean.type ,mHotUnitBean_Display.type  );
                tempAverage =  MathUtil.doubleValueChange((float)tempAverage,1) ;

                this.viewName.setText( data.name );
                // A type 1 bean puts its average, labelled as the point temperature, into the max
                // field and hides the min and average fields as INVISIBLE, keeping their space in
                // the row.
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
    public DataPanelView_Compare_Com(Context context) {
		super(context);
	}
	@Override
	protected View initView() {
		View rootv= View.inflate( mContext, R.layout._com_datapanel_new, null );
		lay_column_1 = (LinearLayout) rootv.findViewById(R.id.lay_column_1);
		lay_column_2 = (LinearLayout) rootv.findViewById(R.id.lay_column_2);


		return rootv;
	}

	@Override
	protected void updateTheme() {

	}
    /**
     * Only id, type and name are copied, into beans this view owns, so the caller can reuse its
     * objects; no redraw is triggered.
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
    private List<CompareBean> mDataList = new ArrayList<CompareBean>();
    /**
     * The view keeps its own copy; a null argument is caught after clear(), leaving the copy empty
     * without a redraw.
     */
    public void setDataList(List<CompareBean> dataList) {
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
            // A full rebuild: rows are cleared, both columns are hidden, then column 1 is shown
            // when any bean exists and column 2 when there are more than RowSize. Example with 9
            // beans: indexes 0 to 5 fill column 1 and 6 to 8 fill column 2.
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
            // All rows share one LayoutParams of 120 by 50 dp, converted to pixels through
            // DeviceUtil.dip2px.
            int width = DeviceUtil.dip2px(mContext,120);
            int height = DeviceUtil.dip2px(mContext,50);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);
            int i=0 ;
            // the first RowSize items go to column 1, the rest to column 2
            for(CompareBean data:mDataList){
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

	/**
	 * Builds the row and fills it at once, so the row's text reflects the unit beans held at this
	 * moment.
	 */
	private ItemView newItemView(CompareBean data){
		ItemView mItemV = new ItemView();
		mItemV.setData( data );
		return mItemV;
	}

}
