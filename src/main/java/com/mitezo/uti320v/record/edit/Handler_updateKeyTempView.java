/*
 * Refreshes the edit panel's colour bar and temperature markers from the image's extra info held
 * in Bmp_ExtInf. updateKeyTempView reads the panel's fields once, then posts a Runnable to the
 * panel's root view so all view work runs on the UI thread. Inside the Runnable, every temperature
 * goes through HotUnitUtil.ChangeValue_Smart from its stored unit type to the display unit type,
 * then through MathUtil.doubleValueChange. The results drive the HotBar palette, limits and labels
 * and the max, min and centre PointViews. Any exception in the Runnable is caught and printed, so
 * views updated before the failure keep their new values.
 */
package com.mitezo.uti320v.record.edit;

import android.util.Log;

import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti320v.bean.Bmp_ExtInf;
import com.mitezo.uti320v.bean.MenuID;
import com.mitezo.uti320v.common.ColorBoard;
import com.mitezo.uti320v.home.PointView;
import com.mitezo.uti320v.record.FileEditPanel;
import com.mitezo.uti320v.record.MenuPanel_Folder;
import com.mitezo.uti320v.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_updateKeyTempView {

    /**
     * Weak reference to the panel whose fields and views this handler reads and updates.
     */
    private WeakReference<FileEditPanel> mOuter;
    public Handler_updateKeyTempView(FileEditPanel out) {
        mOuter = new WeakReference<FileEditPanel>(out);
    }

    public void updateKeyTempView(){
        FileEditPanel outer = mOuter.get();
        // These four fields are read now, on the calling thread, and the Runnable uses the
        // captured references; mPointView_Max and mPointView_Min are instead read from outer when
        // the Runnable runs.
        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        HotBar mHotBar = outer.mHotBar;
        MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
        PointView mPointView_Center = outer.mPointView_Center;

        // View.post queues the update on the UI thread, so the view setters below run there even
        // when updateKeyTempView is called from another thread.
        outer.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    try{

                        double MaxTemp = mBmp_ExtInf.MaxTemper;
                        double MinTemp = mBmp_ExtInf.MinTemper;
                        double CenterTemp = mBmp_ExtInf.CenterTemper;
                        // Colour-scale up and down values; they are converted below from
                        // mHotUnitBean.type like the image temperatures and passed to the HotBar
                        // as its third and fourth key temperatures.
                        double Top_Left_Mint = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                        double Down_Right_Min_Max = mBmp_ExtInf.mColorScaleState.scaleDownValueText;

                        //热棒上下限，默认使用图像的最大最小温度
                        double TopTemp = MaxTemp;
                        double DownTemp = MinTemp;
                        //菜单设定色标时，热棒使用设定的温度范围
                        if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu) {
                            TopTemp = mBmp_ExtInf.mColorScaleState.temp_range_max;
                            DownTemp = mBmp_ExtInf.mColorScaleState.temp_range_min;
                        }

                        //单位
                        String mText = mBmp_ExtInf.mHotUnitBean_Display.name;
                        int UnitState = mBmp_ExtInf.mHotUnitBean_Display.type;


                        //手机显示的小数位与端显示的小数位数
                        int digits = 1;

                        //热棒上下限格式调整
                        // The menu range is stored in unit type 0.
                        int rangeUnitType = mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu ? 0 : mBmp_ExtInf.mHotUnitBean.type;
                        // Outside menu mode, top and down start from MaxTemp and MinTemp and use
                        // the same unit type as Max and Min, so top equals Max and down equals
                        // Min.
                        double down = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) (DownTemp), rangeUnitType, mBmp_ExtInf.mHotUnitBean_Display.type), digits);
                        // Each value goes from the stored unit (rangeUnitType for top and down, else mHotUnitBean.type) to the display
                        // unit, then through doubleValueChange with digits.
                        double top = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float)(TopTemp), rangeUnitType, mBmp_ExtInf.mHotUnitBean_Display.type), digits);

                        //图像最大最小温度的格式调整
                        double Max = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float)(MaxTemp), mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), digits);
                        double Min = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float)(MinTemp), mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), digits);
						
                        CenterTemp = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float)CenterTemp, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), digits);

                        double Top_Left = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float)Top_Left_Mint, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), digits);
                        double Down_Right = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float)Down_Right_Min_Max, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), digits);


                        // The HotBar gets its palette from ColorBoard for index_colorPlane, then
                        // the converted limits, then labels built by concatenating the unit name
                        // with the doubles, so 36.5 is shown as "36.5".
                        if(mHotBar!=null){
                            Log.d("index_colorPlane", ">>>>>>>>>>>>>>>>>>>mBmp_ExtInf.index_colorPlane init:" + mBmp_ExtInf.index_colorPlane);
                            //更新 hotBar 的颜色板
                            mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(outer.getContext(), mBmp_ExtInf.index_colorPlane));
                            //更新 hotBar 上下限
                            mHotBar.setKeyTemp((float)top, (float)down, (float)Top_Left, (float)Down_Right);

                            //热棒显示 单位与上下限
                            mHotBar.setText(mText, top + "", down + "");
                        }


                        //温度范围上下限转换为显示单位（仅用于热像上的显示）
                        double temp_range_max = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_max, 0, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                        // Both range limits are read in unit type 0 and always use 1 rather than
                        // digits for doubleValueChange; they act as the clamps for the point
                        // labels below.
                        double temp_range_min = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_min, 0, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

                        //温度显示点
                        if(outer.mPointView_Max != null){
                            // When markAble_Data is false, the max and min labels are cleared; the
                            // centre label below does not depend on that flag.
                            if(mBmp_ExtInf.mTempMarkBean.markAble_Data){
                                outer.mPointView_Max.setText(Max + "");
                                // Above the range, the label shows the limit instead of the value.
                                // For example, with temp_range_max 150.0 and Max 162.3 it reads
                                // >150.0.
                                if(Max > temp_range_max){
                                    outer.mPointView_Max.setText(">" + temp_range_max);
                                }
                            }
                            else
                                outer.mPointView_Max.setText("");
                        }
                        if(outer.mPointView_Min != null){
                            if(mBmp_ExtInf.mTempMarkBean.markAble_Data){
                                outer.mPointView_Min.setText(Min + "");
                                // This is the same rule mirrored: a Min below temp_range_min shows
                                // < followed by the limit.
                                if(Min< temp_range_min){
                                    outer.mPointView_Min.setText("<" + temp_range_min);
                                }
                            }
                            else
                                outer.mPointView_Min.setText("");
                        }
                        if(mPointView_Center != null){

                            //点测温显示带单位
                            mPointView_Center.setText(CenterTemp + mText);
                            // Unlike the max and min labels, the centre label keeps its own value
                            // and unit and only gains a > or < prefix. For example, CenterTemp
                            // 162.3 over a limit of 150.0 gives >162.3 followed by mText.
                            if(CenterTemp > temp_range_max){
                                mPointView_Center.setText(">"+CenterTemp+mText);
                            }
                            else
                            if(CenterTemp<temp_range_min)
                            {
                                mPointView_Center.setText("<"+CenterTemp+mText);
                            }

                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
    }
}
