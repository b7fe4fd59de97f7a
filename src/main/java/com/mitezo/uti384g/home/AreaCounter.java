/*
 * Computes max, min and average temperatures for one marker drawn over the image. doAction maps
 * the marker's screen box to raw data pixels by dividing by Bmp_ExtInf's ration_X and ration_Y,
 * collects the pixels inside the shape, and hands them to countTemper. The two returned pixels are
 * scaled back to screen coordinates and written into the marker's DataObj, or into its parent line
 * for a type 6 child. run lets this work go to another thread and keeps the outcome in success.
 * onDestroy drops every reference, after which doAction returns false.
 */
package com.mitezo.uti384g.home;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.PixObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti384g.bean.Bmp_ExtInf;

import java.util.ArrayList;
import java.util.List;

public class AreaCounter implements Runnable {

    Context mContext;
    Bmp_ExtInf mBmp_ExtInf;
    DataObj mDataObj ;
    /**
     * Written only by run; holds whether the last threaded computation produced results.
     */
    boolean success;

    public AreaCounter(Context context, Bmp_ExtInf bmp_extInf,DataObj mm){
        mContext = context;
        mBmp_ExtInf = bmp_extInf;
        mDataObj = mm ;
    }

    @Override
    public void run() {
        success = doAction();
    }

    /**
     * Returns true only when countTemper gives back at least two pixels. Fewer pixels, or any
     * exception, gives false; exceptions include a line with under two children or a type 6 marker
     * without a parent.
     */
    public boolean doAction() {
        try {
            int left = 0 ;
            int right = 0 ;
            int top = 0 ;
            int bottom = 0 ;
            // The 2dp margin pulls each side inward before conversion, so the marker's own border
            // is left out. With left 100px, a 4px margin and ration_X 2, left becomes rint(104 /
            // 2) = 52.
            int margin = DeviceUtil.dip2px(mContext,2);
            left = (int) Math.rint((mDataObj.left + margin) / mBmp_ExtInf.ration_X);
            right = (int) Math.rint((mDataObj.right - margin) / mBmp_ExtInf.ration_X);
            top = (int) Math.rint((mDataObj.top + margin) / mBmp_ExtInf.ration_Y);
            bottom = (int) Math.rint((mDataObj.bottom - margin) / mBmp_ExtInf.ration_Y);
            // A point keeps its full box, since only its centre is used.
            if(mDataObj.type == 1){ //测温点 只要中点的数据
                left = (int) Math.rint(mDataObj.left / mBmp_ExtInf.ration_X);
                right = (int) Math.rint(mDataObj.right / mBmp_ExtInf.ration_X);
                top = (int) Math.rint(mDataObj.top / mBmp_ExtInf.ration_Y);
                bottom = (int) Math.rint(mDataObj.bottom / mBmp_ExtInf.ration_Y);
            }
            PixObj mm3 = new PixObj() ;
            PixObj mm4 = new PixObj() ;

            boolean Jright = false ;
            // Each line end is its child marker's top-left moved 15dp right and down. The box runs
            // from the further-left child's left plus 15dp to the other child's right minus 15dp,
            // and likewise vertically using top.
            int mid = DeviceUtil.dip2px(mContext,15);
            if(mDataObj.type == 2){//直线
                DataObj r1 = mDataObj.childList.get(0);
                DataObj r2 = mDataObj.childList.get(1);
                mm3.PostX = (int) Math.rint((r1.left+mid)/mBmp_ExtInf.ration_X);
                mm3.PostY = (int) Math.rint((r1.top+mid)/mBmp_ExtInf.ration_Y);
                mm4.PostX = (int) Math.rint((r2.left+mid)/mBmp_ExtInf.ration_X);
                mm4.PostY = (int) Math.rint((r2.top+mid)/mBmp_ExtInf.ration_Y);
                left = (int) Math.rint(((r1.left < r2.left ? r1.left:r2.left)+mid)/mBmp_ExtInf.ration_X);
                right = (int) Math.rint(((r1.left < r2.left ? r2.right:r1.right)-mid)/mBmp_ExtInf.ration_X);
                top = (int) Math.rint(((r1.top < r2.top ? r1.top:r2.top)+mid)/mBmp_ExtInf.ration_Y);
                bottom = (int) Math.rint(((r1.top < r2.top ? r2.bottom:r1.bottom)-mid)/mBmp_ExtInf.ration_Y);
                Jright = true ;
            } else if(mDataObj.type == 6 && mDataObj.parentObj.type == 2){//直线
                DataObj r1 = mDataObj.parentObj.childList.get(0);
                DataObj r2 = mDataObj.parentObj.childList.get(1);
                mm3.PostX = (int) Math.rint((r1.left+mid)/mBmp_ExtInf.ration_X);
                mm3.PostY = (int) Math.rint((r1.top+mid)/mBmp_ExtInf.ration_Y);
                mm4.PostX = (int) Math.rint((r2.left+mid)/mBmp_ExtInf.ration_X);
                mm4.PostY = (int) Math.rint((r2.top+mid)/mBmp_ExtInf.ration_Y);
                left = (int) Math.rint(((r1.left < r2.left ? r1.left:r2.left)+mid)/mBmp_ExtInf.ration_X);
                right = (int) Math.rint(((r1.left < r2.left ? r2.right:r1.right)-mid)/mBmp_ExtInf.ration_X);
                top = (int) Math.rint(((r1.top < r2.top ? r1.top:r2.top)+mid)/mBmp_ExtInf.ration_Y);
                bottom = (int) Math.rint(((r1.top < r2.top ? r2.bottom:r1.bottom)-mid)/mBmp_ExtInf.ration_Y);
                Jright = true ;
            }
            PixObj mm1 = new PixObj() ;
            // The sum is divided as int before Math.rint, so left 10 and right 15 give centre 12.
            mm1.PostX = (int) Math.rint((left + right)/2) ;
            mm1.PostY = (int) Math.rint((top+bottom)/2) ;

            // mm5 and mm6 are the box corners, which bound the oval test below.
            PixObj mm5 = new PixObj() ;
            mm5.PostX = left ;
            mm5.PostY = top ;
            PixObj mm6 = new PixObj() ;
            mm6.PostX = right ;
            mm6.PostY = bottom ;

            List<PixObj> list = new ArrayList<>();
            // Other shapes skip the right column and bottom row, so equal bounds collect no pixel.
            // A line includes its end row and column, so a level or upright line still has pixels.
            for(int i= top ; i<bottom + (Jright ? 1 : 0) ; i++){
                for(int j=left ;j<right + (Jright ? 1 : 0);j++){
                    PixObj mm2 = new PixObj() ;
                    mm2.PostX = j ;
                    mm2.PostY = i ;
                    // Circles test each pixel against the oval in the box, rectangles take every
                    // pixel, and lines keep the pixels that JudgePtInLine accepts. Any type not
                    // handled here adds nothing.
                    if(mDataObj.type == 4){//圆
                        if(MathUtil.inOval_Ext(mm2,mm5,mm6,mm1)){
                            list.add(mm2) ;
                        }
                    }else if(mDataObj.type == 3){//矩形
                        list.add(mm2) ;
                    }else if(Jright){//直线
                        if(MathUtil.JudgePtInLine(mm2,mm3,mm4)){
                            list.add(mm2) ;
                        }
                    }else if(mDataObj.type == 1){//点测温
                        list.add(mm1) ;
                        break;
                    }
                }
            }
            // Index 0 becomes maxPix and index 1 minPix; the average is taken from the first
            // pixel's levTemper.
            List<PixObj> list2 = mBmp_ExtInf.countTemper(list);
            if(list2 != null && list2.size()>= 2){
                for(PixObj mm : list2){
                    // Multiplying back gives screen coordinates, truncated by the cast: raw x 52
                    // with ration_X 2 gives 104.
                    mm.PostX =(int) (mm.PostX*mBmp_ExtInf.ration_X);
                    mm.PostY =(int) (mm.PostY*mBmp_ExtInf.ration_Y);
                }
                if(mDataObj.type == 6 && mDataObj.parentObj.type == 2) {
                    mDataObj.parentObj.maxPix = list2.get(0);
                    mDataObj.parentObj.minPix = list2.get(1);
                    mDataObj.parentObj.averageTemp = mDataObj.parentObj.maxPix.levTemper;
                    mDataObj.parentObj.maxTemp = mDataObj.parentObj.maxPix.mTemper;
                    mDataObj.parentObj.minTemp = mDataObj.parentObj.minPix.mTemper;
                }else {
                    mDataObj.maxPix = list2.get(0);
                    mDataObj.minPix = list2.get(1);
                    mDataObj.averageTemp = mDataObj.maxPix.levTemper;
                    mDataObj.maxTemp = mDataObj.maxPix.mTemper;
                    mDataObj.minTemp = mDataObj.minPix.mTemper;
                }
                return true;
            }
            Log.e("AreaCounter",">>>>>>>>>>>>AreaCounter no data!!>>>>>>>>>>>>");
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Clears the context, image info and marker, so a later doAction fails on null and returns
     * false.
     */
    public void onDestroy() {
        mBmp_ExtInf = null;
        mDataObj = null;
        mContext = null;
    }
}
