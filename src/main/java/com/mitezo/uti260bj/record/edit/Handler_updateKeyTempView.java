/*
 * Refreshes the temperature readouts of a file edit panel: the color bar (HotBar) and the max, min
 * and center point labels. updateKeyTempView takes the panel's views and its Bmp_ExtInf reference
 * on the calling thread. It then posts a task to the panel's root view, so the view updates run on
 * that view's UI thread. The task converts every temperature into the display unit and gives the
 * bar its palette, range and scale marks. It marks the point labels with '>' or '<' when a value
 * falls outside the menu scale range held in mColorScaleState.
 */
package com.mitezo.uti260bj.record.edit;

import android.util.Log;

import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.bean.MenuID;
import com.mitezo.uti260bj.common.ColorBoard;
import com.mitezo.uti260bj.home.PointView;
import com.mitezo.uti260bj.record.FileEditPanel;
import com.mitezo.uti260bj.record.MenuPanel_Folder;
import com.mitezo.uti260bj.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_updateKeyTempView {

    /**
     * Held weakly so that a pending handler does not keep the panel and its views from being
     * collected.
     */
    private WeakReference<FileEditPanel> mOuter;

	public Handler_updateKeyTempView(FileEditPanel panel) {
        mOuter = new WeakReference<>(panel);
    }

	
	/**
	 * Only object references are captured here. The Bmp_ExtInf fields are read when the posted
	 * task runs, so the task shows the values present at that time rather than at the call.
	 */
	public void updateKeyTempView() {
		FileEditPanel outer = mOuter.get();
		
		final Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
		final HotBar mHotBar = outer.mHotBar;	
		final MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
		final PointView mPointView_Center = outer.mPointView_Center;
		
		outer.getRoot().post(new Runnable() {
		
			@Override
			public void run() {
				   // An exception thrown while converting or setting text is printed and ends the
				   // rest of the update. Views set before it keep their new text, and later views
				   // keep their old text.
				   try {
	               	 double tempMax = mBmp_ExtInf.MaxTemper;
	            	 double tempMin = mBmp_ExtInf.MinTemper;
	            	 double tempCenter = mBmp_ExtInf.CenterTemper;
             		 double temp_scaleUp = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
	               	 double temp_scaleDown = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
	               	 
	               	 // Range shown on the color bar: the menu-selected scale range, otherwise the measured extremes
	               	 double tempRangeMax;
	               	 double tempRangeMin;
               	 if(mBmp_ExtInf.mColorScaleState.scaleSelect  == MenuID.ColorScaleMode.Type_Scale_Menu) {
            		 
           		 tempRangeMax = mBmp_ExtInf.mColorScaleState.temp_range_max;
           		 tempRangeMin = mBmp_ExtInf.mColorScaleState.temp_range_min;
           	 } else {
           		 tempRangeMax = tempMax;
           		 tempRangeMin = tempMin;
           	 }
	               	 
          String name = mBmp_ExtInf.mHotUnitBean_Display.name;
          int type = mBmp_ExtInf.mHotUnitBean_Display.type;

           // Each temperature is cast to float and converted from mHotUnitBean.type (the bar range from rangeUnitType) to
           // mHotUnitBean_Display.type before being shown, so shown values carry float precision.
           // The menu range is stored in unit type 0.
           int rangeUnitType = mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu ? 0 : mBmp_ExtInf.mHotUnitBean.type;
           // totalTemperature is the top of the bar range and totalTemperature2 the bottom, both
           // in display units.
           double totalTemperature = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) tempRangeMax,rangeUnitType,mBmp_ExtInf.mHotUnitBean_Display.type), 1) ;
           double totalTemperature2 = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) tempRangeMin,rangeUnitType,mBmp_ExtInf.mHotUnitBean_Display.type), 1) ;
           
           double temp_Max = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) tempMax,mBmp_ExtInf.mHotUnitBean.type,mBmp_ExtInf.mHotUnitBean_Display.type), 1) ;
           double temp_Min = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) tempMin,mBmp_ExtInf.mHotUnitBean.type,mBmp_ExtInf.mHotUnitBean_Display.type), 1) ;
           
           double temp_Center = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) tempCenter,mBmp_ExtInf.mHotUnitBean.type,mBmp_ExtInf.mHotUnitBean_Display.type), 1) ;
           

         // The scale marks are converted from mHotUnitBean.type, the same source unit as the
         // measured extremes, even when the bar range comes from the menu.
         double temp_scaleUp_change = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) temp_scaleUp,mBmp_ExtInf.mHotUnitBean.type,mBmp_ExtInf.mHotUnitBean_Display.type), 1) ;
         double temp_scaleDown_change = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) temp_scaleDown,mBmp_ExtInf.mHotUnitBean.type,mBmp_ExtInf.mHotUnitBean_Display.type), 1) ;
         
	               	 if(mHotBar != null) {
		                 // 色带颜色赋值
	               		 
			                Log.d("index_colorPlane", ">>>>>>>>>>>>>>>>>>>mBmp_ExtInf.index_colorPlane init:"+mBmp_ExtInf.index_colorPlane);
			                // The palette is looked up from index_colorPlane on every refresh, so
			                // a palette change shows on the next call.
			                mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(outer.getContext(),mBmp_ExtInf.index_colorPlane));
			                mHotBar.setKeyTemp((float) totalTemperature, (float) totalTemperature2, (float) temp_scaleUp_change, (float) temp_scaleDown_change);
			               	// The end labels use Java's double-to-string form, so a value of 40
			               	// shows as "40.0" and 36.5 as "36.5".
			               	mHotBar.setText(name, totalTemperature+"", totalTemperature2+"");
	               	 }
	               	 
	                // These bounds always come from the menu range in unit 0, whatever scaleSelect
	                // is. So the '>' and '<' marks below compare against the menu range, not the
	                // bar range.
	                double hot_range_max = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_max,0,mBmp_ExtInf.mHotUnitBean_Display.type), 1) ;
					double hot_range_min = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_min,0,mBmp_ExtInf.mHotUnitBean_Display.type), 1) ;          
	               	
	               	 // The max and min labels depend on markAble_Data: when it is false their text
	               	 // is cleared. The center label below ignores that flag.
	               	 if(outer.mPointView_Max != null) {
		                 /////////////////////////进行Max字符的数值单位变换/////////////////////////
	               		 if(mBmp_ExtInf.mTempMarkBean.markAble_Data) {
			            	outer.mPointView_Max.setText(temp_Max+"");
	               		 	// Above the bound the label shows the bound rather than the reading:
	               		 	// with temp_Max 125.3 and hot_range_max 120.0 it reads ">120.0".
	               		 	if(temp_Max>hot_range_max){
	               		 		outer.mPointView_Max.setText(">"+hot_range_max);
	               		 	}
	               		 } else {
	               			outer.mPointView_Max.setText("");
	               		 }
	               	 }
	               	 
	        	      if(outer.mPointView_Min != null) {
	                 /////////////////////////进行Min字符的数值单位变换/////////////////////////
			            if(mBmp_ExtInf.mTempMarkBean.markAble_Data) {
				             outer.mPointView_Min.setText(temp_Min+"");
				            // The same rule, mirrored: with temp_Min 18.2 and hot_range_min 20.0
				            // the label reads "<20.0".
				            if(temp_Min<hot_range_min){
				             		outer.mPointView_Min.setText("<"+hot_range_min);
				             }
			            } else {
			            	outer.mPointView_Min.setText("");
			            }
	                }
 						
            	  if(mPointView_Center != null) {
                    mPointView_Center.setText(temp_Center+name);
            		  // Unlike the max and min labels, the center label keeps its own reading and
            		  // appends name. With temp_Center 125.3 above hot_range_max it shows ">125.3"
            		  // followed by name.
            		  if(temp_Center>hot_range_max){
               		 		mPointView_Center.setText(">"+temp_Center+name);
               		 } else if(temp_Center<hot_range_min){
               			mPointView_Center.setText("<"+temp_Center+name);
               		 }
                }

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
