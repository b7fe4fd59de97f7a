/*
 * Turns a marker drawn on the display into bitmap pixel coordinates and fills in that marker's
 * max, min and average temperature. run first checks that the frame has plat_temper and then calls
 * doAction. doAction divides display coordinates by ration_X and ration_Y, gathers the pixels the
 * shape covers and hands them to countTemper. It then scales the two returned pixels back to
 * display space. Results are written into the DataObj, or into its parent for a child of a compare
 * line, so callers read them there once run finishes.
 */
package com.mitezo.uti165bj.home;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.PixObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti165bj.bean.Bmp_ExtInf;

import java.util.ArrayList;
import java.util.List;

/**
 * 框选测温器
 *
 */

public class AreaCounter implements Runnable{


    Context mContext;
    Bmp_ExtInf mBmp_ExtInf;
    DataObj mDataObj;
    /**
     * Result of the last doAction started by run; left unchanged when run returns early on missing
     * plat_temper.
     */
    boolean success;


    public AreaCounter(Context context, Bmp_ExtInf mBmp_ExtInf, DataObj mDataObj){
        this.mContext = context;
        this.mBmp_ExtInf = mBmp_ExtInf;
        this.mDataObj = mDataObj;
    }

    @Override
    public void run(){
        // Without per-pixel temperature data there is nothing to sample, so the marker keeps its
        // previous values. This also covers a counter whose fields were cleared by onDestroy.
        if(mBmp_ExtInf == null || mBmp_ExtInf.plat_temper == null){
            Log.e("AreaCounter", ">>>>>>>>>>>>AreaCounter no plat_temper!!>>>>>>>>>>>>");
            return;
        }
        success = doAction();
    }


    /**
     * 根据框的显示坐标计算框内的最高、最低和平均温度
     *
     */
    public boolean doAction(){
        try{
            // Shrinks the box by 2 dp on each side before the display-to-bitmap division. Example:
            // with a 4 px margin, left 100 and ration_X 2.0, the left column is rint(104 / 2.0) =
            // 52.
            int margin = DeviceUtil.dip2px(mContext, 2);//向内缩进，避开边框线
            int fuckXLeft = (int) Math.rint((mDataObj.left + margin) / mBmp_ExtInf.ration_X);
            int fuckXRight = (int) Math.rint((mDataObj.right - margin) / mBmp_ExtInf.ration_X);
            int fuckYTop = (int) Math.rint((mDataObj.top + margin) / mBmp_ExtInf.ration_Y);
            int fuckYBottom = (int) Math.rint((mDataObj.bottom - margin) / mBmp_ExtInf.ration_Y);
            // Type 1 uses the bounds without the inset; its only sample is the centre chosen in
            // the loop below.
            if (mDataObj.type == 1) {
                fuckXLeft = (int) Math.rint(mDataObj.left / mBmp_ExtInf.ration_X);
                fuckXRight = (int) Math.rint(mDataObj.right / mBmp_ExtInf.ration_X);
                fuckYTop = (int) Math.rint(mDataObj.top / mBmp_ExtInf.ration_Y);
                fuckYBottom = (int) Math.rint(mDataObj.bottom / mBmp_ExtInf.ration_Y);
            }

            PixObj fuckPix_Start = new PixObj();
            PixObj fuckPix_End = new PixObj();
            boolean isCpmpare = false;
            // For a compare line (type 2, or a type 6 child whose parent is type 2), the two
            // children are the line ends. Each end point is its child's left/top plus 15 dp. The
            // bounding box runs from the smaller left/top plus inCut to the other child's
            // right/bottom minus inCut.
            int inCut = DeviceUtil.dip2px(mContext, 15);
            if (mDataObj.type == 2) {
                isCpmpare = true;
                // Needs at least two children; with fewer, get throws and the catch below returns
                // false.
                DataObj lineA = mDataObj.childList.get(0);
                DataObj lineB = mDataObj.childList.get(1);
                fuckPix_Start.PostX = (int) Math.rint((lineA.left + inCut) / mBmp_ExtInf.ration_X);
                fuckPix_Start.PostY = (int) Math.rint((lineA.top + inCut) / mBmp_ExtInf.ration_Y);
                fuckPix_End.PostX = (int) Math.rint((lineB.left + inCut) / mBmp_ExtInf.ration_X);
                fuckPix_End.PostY = (int) Math.rint((lineB.top + inCut) / mBmp_ExtInf.ration_Y);
                fuckXLeft = (int) Math.rint(((lineA.left < lineB.left) ? lineA.left + inCut : lineB.left + inCut) / mBmp_ExtInf.ration_X);
                fuckXRight = (int) Math.rint(((lineA.left < lineB.left) ? lineB.right - inCut : lineA.right - inCut) / mBmp_ExtInf.ration_X);
                fuckYTop = (int) Math.rint(((lineA.top < lineB.top) ? lineA.top + inCut : lineB.top + inCut) / mBmp_ExtInf.ration_Y);
                fuckYBottom = (int) Math.rint(((lineA.top < lineB.top) ? lineB.bottom - inCut : lineA.bottom - inCut) / mBmp_ExtInf.ration_Y);
            } else if (mDataObj.type == 6 && mDataObj.parentObj.type == 2) {
                isCpmpare = true;
                DataObj lineA = mDataObj.parentObj.childList.get(0);
                DataObj lineB = mDataObj.parentObj.childList.get(1);
                fuckPix_Start.PostX = (int) Math.rint((lineA.left + inCut) / mBmp_ExtInf.ration_X);
                fuckPix_Start.PostY = (int) Math.rint((lineA.top + inCut) / mBmp_ExtInf.ration_Y);
                fuckPix_End.PostX = (int) Math.rint((lineB.left + inCut) / mBmp_ExtInf.ration_X);
                fuckPix_End.PostY = (int) Math.rint((lineB.top + inCut) / mBmp_ExtInf.ration_Y);
                fuckXLeft = (int) Math.rint(((lineA.left < lineB.left) ? lineA.left + inCut : lineB.left + inCut) / mBmp_ExtInf.ration_X);
                fuckXRight = (int) Math.rint(((lineA.left < lineB.left) ? lineB.right - inCut : lineA.right - inCut) / mBmp_ExtInf.ration_X);
                fuckYTop = (int) Math.rint(((lineA.top < lineB.top) ? lineA.top + inCut : lineB.top + inCut) / mBmp_ExtInf.ration_Y);
                fuckYBottom = (int) Math.rint(((lineA.top < lineB.top) ? lineB.bottom - inCut : lineA.bottom - inCut) / mBmp_ExtInf.ration_Y);
            }

            // The centre and the two opposite corners, in bitmap pixels, define the ellipse tested
            // for type 4.
            PixObj centerPix = new PixObj();
            centerPix.PostX = (int) Math.rint((fuckXLeft + fuckXRight) / 2);
            centerPix.PostY = (int) Math.rint((fuckYTop + fuckYBottom) / 2);
            PixObj pix1 = new PixObj();
            pix1.PostX = fuckXLeft;
            pix1.PostY = fuckYTop;
            PixObj pix2 = new PixObj();
            pix2.PostX = fuckXRight;
            pix2.PostY = fuckYBottom;
            List<PixObj> pixList = new ArrayList<>();
            // Other shapes exclude right and bottom; if no pixel is gathered the method returns false.
            // A line includes its end row and column, so a level or upright line still has pixels.
            for (int i = fuckYTop; i < fuckYBottom + (isCpmpare ? 1 : 0); ++i) {
                for (int j = fuckXLeft; j < fuckXRight + (isCpmpare ? 1 : 0); ++j) {
                    PixObj curPix = new PixObj();
                    curPix.PostX = j;
                    curPix.PostY = i;
                    // Type 4 keeps pixels inside the ellipse and type 3 keeps the whole rectangle.
                    // A compare line keeps pixels that JudgePtInLine places between its two end
                    // points, type 1 adds the centre, and any other type adds nothing.
                    if (mDataObj.type == 4) {
                        if (MathUtil.inOval_Ext(curPix, pix1, pix2, centerPix)) {
                            pixList.add(curPix);
                        }
                    } else if (mDataObj.type == 3) {
                        pixList.add(curPix);
                    } else if (isCpmpare) {
                        if (MathUtil.JudgePtInLine(curPix, fuckPix_Start, fuckPix_End)) {
                            pixList.add(curPix);
                        }
                    } else if (mDataObj.type == 1) {
                        // The break leaves only the inner loop, so the same centre pixel is added
                        // once for every row of the box.
                        pixList.add(centerPix);
                        break;
                    }
                }
            }

            // Only the first two entries are read: index 0 gives the maximum and, through its
            // levTemper, the average; index 1 gives the minimum.
            List<PixObj> ans = mBmp_ExtInf.countTemper(pixList);
            if (ans != null && ans.size() >= 2) {
                //坐标转换一下
                for (PixObj pix : ans) {
                    // Maps back from bitmap to display coordinates with the same ratios, truncated
                    // by the int cast. Column 52 with ration_X 2.0 gives 104.
                    pix.PostX = (int) (pix.PostX * mBmp_ExtInf.ration_X);
                    pix.PostY = (int) (pix.PostY * mBmp_ExtInf.ration_Y);
                }
                // For a type 6 child of a compare line, the results are stored on the parent, not
                // on the child itself.
                if (mDataObj.type == 6 && mDataObj.parentObj.type == 2) {
                    mDataObj.parentObj.maxPix = ans.get(0);
                    mDataObj.parentObj.minPix = ans.get(1);
                    mDataObj.parentObj.averageTemp = mDataObj.parentObj.maxPix.levTemper;
                    mDataObj.parentObj.maxTemp = mDataObj.parentObj.maxPix.mTemper;
                    mDataObj.parentObj.minTemp = mDataObj.parentObj.minPix.mTemper;
                } else {
                    mDataObj.maxPix = ans.get(0);
                    mDataObj.minPix = ans.get(1);
                    mDataObj.averageTemp = mDataObj.maxPix.levTemper;
                    mDataObj.maxTemp = mDataObj.maxPix.mTemper;
                    mDataObj.minTemp = mDataObj.minPix.mTemper;
                }
                return true;
            } else {
                Log.e("AreaCounter", ">>>>>>>>>>>>AreaCounter no data!!>>>>>>>>>>>>");
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }


    /**
     * After this, a later run stops at its null check without touching any marker.
     */
    public void onDestroy(){
        mBmp_ExtInf = null;
        mDataObj = null;
        mContext = null;
    }

}
