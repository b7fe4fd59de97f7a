/*
 * Applies a colour-scale mode chosen from the menu. The mode is stored, the scale text bounds are
 * reset to the image's current max and min, and the HotBar indicator mode is set for that mode.
 * The max, min and scale values are then converted from the data unit to the display unit and
 * pushed to the HotBar before the image is refreshed. Only Type_Scale_Menu replaces the max and
 * min, using the configured temp_range bounds. Any exception, including a collected panel, is
 * printed and swallowed.
 */
package com.mitezo.uti320e.record.edit;

import android.util.Log;

import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.bean.MenuID;
import com.mitezo.uti320e.record.FileEditPanel;
import com.mitezo.uti320e.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_ColorScaleChange {
    private WeakReference<FileEditPanel> mOuter;

    public Handler_ColorScaleChange(FileEditPanel fileEditPanel) {
        this.mOuter = new WeakReference<FileEditPanel>(fileEditPanel);
    }

    public  void handleColorScaleChange(int optIndex)
    {
        try {
            final FileEditPanel outer=mOuter.get();
            Log.d("handleColorScaleChange",">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex>>>>>"+optIndex);

            final Bmp_ExtInf mBmp_ExtInf=outer.mBmp_ExtInf;
            HotBar mHotBar=outer.mHotBar;
            // Stored first, so the refresh at the end draws with the new mode.
            mBmp_ExtInf.mColorScaleState.scaleSelect=optIndex;

            float maxTemp=mBmp_ExtInf.MaxTemper;
            float minTemp=mBmp_ExtInf.MinTemper;
            // Each call overwrites both scale text values with the image's MaxTemper and
            // MinTemper, replacing whatever they held before.
            mBmp_ExtInf.mColorScaleState.scaleUpValueText=maxTemp;
            mBmp_ExtInf.mColorScaleState.scaleDownValueText=minTemp;

            // All four values start from those bounds; only Type_Scale_Menu changes the first two.
            double fburh_maxTempNew=mBmp_ExtInf.mColorScaleState.scaleUpValueText;
            double fburh_minTempNew=mBmp_ExtInf.mColorScaleState.scaleDownValueText;
            double scaleUpValue_New=mBmp_ExtInf.mColorScaleState.scaleUpValueText;
            double scaleDownValue_New=mBmp_ExtInf.mColorScaleState.scaleDownValueText;

            // The max view is shown by default and hidden only for Type_Scale_Auto.
            mHotBar.setMaxViewVisible(true);
            if(optIndex== MenuID.ColorScaleMode.Type_Scale_Auto)
            {
                // The two flags passed to setIndicatorMode depend on the mode. Down gets (true,
                // false), UP gets (false, true), and Section and Menu get (true, true). Auto,
                // Ratio and any other mode get (false, false).
                mHotBar.setIndicatorMode(optIndex,false,false);
                mHotBar.setMaxViewVisible(false);
            }else if(optIndex== MenuID.ColorScaleMode.Type_Scale_Ratio )
            {
                mHotBar.setIndicatorMode(optIndex,false,false);

            }else if(optIndex== MenuID.ColorScaleMode.Type_Scale_Down)
            {
                mHotBar.setIndicatorMode(optIndex,true,false);
            }else if(optIndex== MenuID.ColorScaleMode.Type_Scale_UP)
            {
                mHotBar.setIndicatorMode(optIndex,false,true);

            }else if(optIndex== MenuID.ColorScaleMode.Type_Scale_Section)
            {
                mHotBar.setIndicatorMode(optIndex,true,true);

            }else if(optIndex== MenuID.ColorScaleMode.Type_Scale_Menu)
            {
                mHotBar.setIndicatorMode(optIndex,true,true);


                // The configured range is converted from unit type 0 into the data unit
                // mHotUnitBean.type. The shared conversion below then takes it on to the display
                // unit. For menu mode that means two conversions in a row.
                fburh_maxTempNew=(float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_max,0,mBmp_ExtInf.mHotUnitBean.type);
                fburh_minTempNew=(float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_min,0,mBmp_ExtInf.mHotUnitBean.type);
                Log.e("handleColorScaleChange",">>>>>>>>>>>>>>>>>>handleColorScaleChange>"+fburh_maxTempNew+"_"+fburh_minTempNew+"_"+mBmp_ExtInf.mHotUnitBean.type+"_"+mBmp_ExtInf.mHotUnitBean_Display.type);


            }else
            {
                mHotBar.setIndicatorMode(optIndex,false,false);
            }

            // Each value goes from mHotUnitBean.type to mHotUnitBean_Display.type and then through
            // MathUtil.doubleValueChange with 1. The float casts narrow the doubles before
            // conversion.
            double maxTempNew= MathUtil.doubleValueChange( (float) HotUnitUtil.ChangeValue_Smart( (float) fburh_maxTempNew,mBmp_ExtInf.mHotUnitBean.type,mBmp_ExtInf.mHotUnitBean_Display.type),1);
            double minTempNew=MathUtil.doubleValueChange( (float) HotUnitUtil.ChangeValue_Smart( (float) fburh_minTempNew,mBmp_ExtInf.mHotUnitBean.type,mBmp_ExtInf.mHotUnitBean_Display.type),1);

            scaleUpValue_New=MathUtil.doubleValueChange( (float) HotUnitUtil.ChangeValue_Smart( (float) scaleUpValue_New,mBmp_ExtInf.mHotUnitBean.type,mBmp_ExtInf.mHotUnitBean_Display.type),1);
            scaleDownValue_New=MathUtil.doubleValueChange( (float) HotUnitUtil.ChangeValue_Smart( (float) scaleDownValue_New,mBmp_ExtInf.mHotUnitBean.type,mBmp_ExtInf.mHotUnitBean_Display.type),1);

            // The argument order is max, min, scale up, scale down.
            mHotBar.setKeyTemp((float) maxTempNew,(float) minTempNew,(float) scaleUpValue_New,(float) scaleDownValue_New);
            // The values are passed as strings built by concatenating a double, so 36.5 becomes
            // "36.5" and 36.0 becomes "36.0".
            mHotBar.setText(mBmp_ExtInf.mHotUnitBean_Display.name,maxTempNew+"",minTempNew+"");

            Log.d("handleColorScaleChange",">>>>>>>>>>>>>>>>>>handleColorScaleChange>>>maxTempNew>>"+maxTempNew+"minTempNew:"+minTempNew+"scaleUpValue_New:"+scaleUpValue_New+"scaleDownValue_New:"+scaleDownValue_New);

            // Redraws the image after the HotBar holds the new values.
            outer.handler_ImgRefresh.onImgRefresh(false,false);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
