/*
 * Switches the color scale mode and reconfigures the HotBar to match. The scale's upper and lower
 * values are reset to the image's max and min temperatures. The HotBar's indicator mode is set
 * from the mode index, and the key temperatures and labels are converted into the display unit.
 * The image is then redrawn. Any exception, including a missing panel, is caught and printed.
 */
package com.mitezo.uti260v.record.edit;

import android.util.Log;

import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti260v.bean.Bmp_ExtInf;
import com.mitezo.uti260v.bean.MenuID;
import com.mitezo.uti260v.record.FileEditPanel;
import com.mitezo.uti260v.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_ColorScaleChange {
    /**
     * 绑定FileEditPanel，避免内存泄漏
     */
    private WeakReference<FileEditPanel> mOuter;
    public Handler_ColorScaleChange(FileEditPanel outer){
        this.mOuter = new WeakReference<FileEditPanel>(outer);
    }

    /**
     * 温标模式切换
     * @param modeIndex int
     */
    public void handleColorScaleChange(int modeIndex){
        try{
            final FileEditPanel outer = mOuter.get();
            Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex>>>>>" + modeIndex);
            final Bmp_ExtInf bef = outer.mBmp_ExtInf;
            final HotBar hotBar=outer.mHotBar;
            // The mode is stored first so that the image refresh at the end uses it.
            bef.mColorScaleState.scaleSelect = modeIndex;
            //温标上下限取图像最高、最低温
            float maxTemp = bef.MaxTemper;
            float minTemp = bef.MinTemper;
            bef.mColorScaleState.scaleUpValueText = maxTemp;
            bef.mColorScaleState.scaleDownValueText = minTemp;

            double scaleUpValue = bef.mColorScaleState.scaleUpValueText;
            double scaleDownValue = bef.mColorScaleState.scaleDownValueText;
            // Outside the menu mode, the key temperatures equal the scale values. For example, an
            // image at 36.2 max and 20.1 min gives 36.2/20.1 for both pairs before unit
            // conversion.
            double maxTempNew = bef.mColorScaleState.scaleUpValueText;
            double minTempNew = bef.mColorScaleState.scaleDownValueText;

            //设置热力条组件模式
            hotBar.setMaxViewVisible(true);
            if(modeIndex==MenuID.ColorScaleMode.Type_Scale_Auto){
                hotBar.setIndicatorMode(modeIndex,false,false);
                hotBar.setMaxViewVisible(false);
            }else if(modeIndex==MenuID.ColorScaleMode.Type_Scale_Ratio){
                hotBar.setIndicatorMode(modeIndex,false,false);
            }else if(modeIndex==MenuID.ColorScaleMode.Type_Scale_Down){
                hotBar.setIndicatorMode(modeIndex,true,false);
            }else if(modeIndex==MenuID.ColorScaleMode.Type_Scale_UP){
                hotBar.setIndicatorMode(modeIndex,false,true);
            }else if(modeIndex==MenuID.ColorScaleMode.Type_Scale_Section){
                hotBar.setIndicatorMode(modeIndex,true,true);
            }else if(modeIndex==MenuID.ColorScaleMode.Type_Scale_Menu){
                hotBar.setIndicatorMode(modeIndex,true,true);
                // In menu mode the key temperatures come from temp_range_max and temp_range_min.
                // These are first converted from unit type 0 into the image's own unit so that the
                // shared conversion below applies to them.
                maxTempNew = (float) HotUnitUtil.ChangeValue_Smart(bef.mColorScaleState.temp_range_max, 0,bef.mHotUnitBean.type);
                minTempNew = (float) HotUnitUtil.ChangeValue_Smart(bef.mColorScaleState.temp_range_min,0,bef.mHotUnitBean.type);
                Log.e("handleColorScaleChange",">>>>>>>>>>>>>>>>>>handleColorScaleChange>"+maxTempNew+"_"+minTempNew+"_"+bef.mHotUnitBean.type+"_"+bef.mHotUnitBean_Display.type);

            }else{
                hotBar.setIndicatorMode(modeIndex,false,false);
            }

            // All four values are converted from the image unit to the display unit and passed
            // through MathUtil.doubleValueChange with argument 1. The HotBar therefore always
            // shows display-unit numbers.
            maxTempNew = MathUtil.doubleValueChange((float)HotUnitUtil.ChangeValue_Smart((float)maxTempNew,bef.mHotUnitBean.type,bef.mHotUnitBean_Display.type),1);
            minTempNew = MathUtil.doubleValueChange((float)HotUnitUtil.ChangeValue_Smart((float)minTempNew,bef.mHotUnitBean.type,bef.mHotUnitBean_Display.type),1);
            scaleUpValue = MathUtil.doubleValueChange((float)HotUnitUtil.ChangeValue_Smart((float)scaleUpValue,bef.mHotUnitBean.type,bef.mHotUnitBean_Display.type),1);
            scaleDownValue = MathUtil.doubleValueChange((float)HotUnitUtil.ChangeValue_Smart((float)scaleDownValue,bef.mHotUnitBean.type,bef.mHotUnitBean_Display.type),1);
            //设置热力条显示键温
            hotBar.setKeyTemp((float) maxTempNew, (float) minTempNew, (float) scaleUpValue, (float) scaleDownValue);
            //设置热力条文本单位
            hotBar.setText(bef.mHotUnitBean_Display.name,""+maxTempNew,""+minTempNew);

            Log.d("handleColorScaleChange",  ">>>>>>>>>>>>>>>>>>handleColorScaleChange>>>maxTempNew>>" + maxTempNew
                    + "minTempNew:" + minTempNew
                    + "scaleUpValue_New:" + scaleUpValue
                    + "scaleDownValue_New:" + scaleDownValue);
            //刷新图像
            outer.handler_ImgRefresh.onImgRefresh(false,false);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

}
