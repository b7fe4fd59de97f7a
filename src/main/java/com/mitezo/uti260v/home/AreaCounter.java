/*
 * Turns one analysis shape drawn over the preview into a set of temperature-grid cells and stores
 * the hottest, coldest and average readings back on that shape. The shape's screen box is divided
 * by the Bmp_ExtInf display ratios to get grid indices. The cells are then filtered by shape type
 * (centre point, rectangle, oval or line), and Bmp_ExtInf.countTemper reduces them to a max and a
 * min pixel. run() skips frames without temperatures and records the outcome in success, while
 * onDestroy drops the held references.
 */
package com.mitezo.uti260v.home;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.PixObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti260v.bean.Bmp_ExtInf;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域计算的工具类，负责根据图形的位置获取区域的最大最小平均温
 */
public class AreaCounter implements Runnable{

    /**
     * Used only to turn dp paddings into pixels through DeviceUtil.dip2px.
     */
    Context mContext;
    /**
     * Frame data that supplies the screen-to-grid ratios and does the temperature reduction; run()
     * does nothing unless it holds plat_temper.
     */
    Bmp_ExtInf mBmp_ExtInf;
    /**
     * Shape being measured; results are written back onto it, or onto its parent when it is an end
     * point of a line.
     */
    DataObj mDataObj;
    /**
     * Outcome of the last doAction call; it starts false and is left unchanged when run() returns
     * early.
     */
    boolean success;

    /**
     * Stores references only, so the shape and frame are read as they stand when run() executes.
     */
    public AreaCounter(Context context, Bmp_ExtInf bmp_ExtInf, DataObj dataObj) {
        this.mContext = context;
        this.mBmp_ExtInf = bmp_ExtInf;
        this.mDataObj = dataObj;
    }

    /**
     * 输入信息更新后运行
     */
    @Override
    public void run() {
        // Without a temperature grid there is nothing to sample, so doAction is skipped and
        // success keeps its previous value.
        if (mBmp_ExtInf == null || mBmp_ExtInf.plat_temper == null) {
            Log.e("AreaCounter", ">>>>>>>>>>>>AreaCounter no plat_temper!!>>>>>>>>>>>>");
            return;
        }
        success = doAction();
    }

    /**
     * 统计图形区域内的最高、最低及平均温度
     *
     * @return 统计成功返回true
     */
    public boolean doAction(){
        // A type 2 line with fewer than two children, or a type 6 shape whose parentObj or
        // childList is null, throws inside this block and ends in the catch with false.
        try {
            //待测区域（在温度数列中选取）
            int padding = DeviceUtil.dip2px(mContext, 2);
            // Screen pixels become grid indices by dividing by the ratio and rounding to the
            // nearest integer after insetting each side by the padding; e.g. with ration_X 2, left
            // 100, right 300 and a padding of 4 px, left becomes rint(104/2)=52 and right
            // rint(296/2)=148.
            int left = (int)Math.rint((mDataObj.left + padding) / mBmp_ExtInf.ration_X);
            int right = (int)Math.rint((mDataObj.right - padding) / mBmp_ExtInf.ration_X);
            int top = (int)Math.rint((mDataObj.top + padding) / mBmp_ExtInf.ration_Y);
            int bottom = (int)Math.rint((mDataObj.bottom - padding) / mBmp_ExtInf.ration_Y);
            // Type 1 keeps the full box with no inset; only its centre is sampled later.
            if (mDataObj.type == 1) {//不留边距
                left = (int)Math.rint((mDataObj.left ) / mBmp_ExtInf.ration_X);
                right = (int)Math.rint((mDataObj.right ) / mBmp_ExtInf.ration_X);
                top = (int)Math.rint((mDataObj.top) / mBmp_ExtInf.ration_Y);
                bottom = (int)Math.rint((mDataObj.bottom) / mBmp_ExtInf.ration_Y);
            }
            PixObj pixStart = new PixObj();
            PixObj pixEnd = new PixObj();
            //线
            int line = 0;
            // Line shapes reuse the variable with 15 dp, added to each end point's left and top to
            // get the sampled end position.
            padding = DeviceUtil.dip2px(mContext, 15);
            // A line takes its end points from its first two children; the box runs from the
            // smaller child left/top to the right/bottom of the other child, inset by the padding,
            // and line=1 makes the loops include the last row and column.
            if (mDataObj.type == 2) {//线
                DataObj chA = mDataObj.childList.get(0);
                DataObj chB = mDataObj.childList.get(1);
                pixStart.PostX = (int)Math.rint((chA.left + padding) / mBmp_ExtInf.ration_X);
                pixStart.PostY = (int)Math.rint((chA.top + padding) / mBmp_ExtInf.ration_Y);
                pixEnd.PostX = (int)Math.rint((chB.left + padding) / mBmp_ExtInf.ration_X);
                pixEnd.PostY = (int)Math.rint((chB.top + padding) / mBmp_ExtInf.ration_Y);
                left = (int)Math.rint(((chA.left < chB.left ? chA.left : chB.left) + padding) / mBmp_ExtInf.ration_X);
                right = (int)Math.rint(((chA.left < chB.left ? chB.right : chA.right) - padding) / mBmp_ExtInf.ration_X);
                top = (int)Math.rint(((chA.top < chB.top ? chA.top : chB.top) + padding) / mBmp_ExtInf.ration_Y);
                bottom = (int)Math.rint(((chA.top < chB.top ? chB.bottom : chA.bottom) - padding) / mBmp_ExtInf.ration_Y);
                line = 1;
            } else if (mDataObj.type == 6 && mDataObj.parentObj.type == 2) {//线的端点（子级）
                DataObj chA = mDataObj.parentObj.childList.get(0);
                DataObj chB = mDataObj.parentObj.childList.get(1);
                pixStart.PostX = (int)Math.rint((chA.left + padding) / mBmp_ExtInf.ration_X);
                pixStart.PostY = (int)Math.rint((chA.top + padding) / mBmp_ExtInf.ration_Y);
                pixEnd.PostX = (int)Math.rint((chB.left + padding) / mBmp_ExtInf.ration_X);
                pixEnd.PostY = (int)Math.rint((chB.top + padding) / mBmp_ExtInf.ration_Y);
                left = (int)Math.rint(((chA.left < chB.left ? chA.left : chB.left) + padding) / mBmp_ExtInf.ration_X);
                right = (int)Math.rint(((chA.left < chB.left ? chB.right : chA.right) - padding) / mBmp_ExtInf.ration_X);
                top = (int)Math.rint(((chA.top < chB.top ? chA.top : chB.top) + padding) / mBmp_ExtInf.ration_Y);
                bottom = (int)Math.rint(((chA.top < chB.top ? chB.bottom : chA.bottom) - padding) / mBmp_ExtInf.ration_Y);
                line = 1;
            }

            //圆
            PixObj middle = new PixObj();
            // Integer division happens before Math.rint, so the centre is truncated; e.g. left 3
            // and right 8 give 5.
            middle.PostX = (int)Math.rint((left + right)/2);
            middle.PostY = (int)Math.rint((top + bottom)/2);
            // Box corners, passed with the centre to MathUtil.inOval_Ext for the oval test.
            PixObj ovallt = new PixObj();
            ovallt.PostX = left;
            ovallt.PostY = top;
            PixObj ovalrb = new PixObj();
            ovalrb.PostX = right;
            ovalrb.PostY = bottom;

            List<PixObj> pixobjList = new ArrayList<>();
            // Other shapes never sample the bottom row or right column, so equal bounds give none.
            // A line includes its end row and column, so a level or upright line still has pixels.
            for(int y = top; y < bottom + line; y++){
                for(int x = left; x < right + line; x++){
                    PixObj pix = new PixObj();
                    pix.PostX = x;
                    pix.PostY = y;
                    // Type 4 keeps cells that inOval_Ext accepts, type 3 keeps every cell in the
                    // box, and lines keep cells JudgePtInLine accepts for the two end points.
                    if(mDataObj.type == 4){
                        if(MathUtil.inOval_Ext(pix, ovallt, ovalrb, middle)){//在圆内
                            pixobjList.add(pix);//圆内的温度
                        }
                    }else if(mDataObj.type == 3) {
                        pixobjList.add(pix);//矩形的温度
                    }else if (line != 0) {
                        if(MathUtil.JudgePtInLine(pix, pixStart, pixEnd)){//在线上
                            pixobjList.add(pix);//线上的温度
                        }
                    }else if(mDataObj.type == 1){
                        pixobjList.add(middle);//中心点的温度
                        break;
                    }
                }
            }
            // The code below expects index 0 to be the hottest pixel, index 1 the coldest, and
            // levTemper on the hottest to carry the average.
            List<PixObj> result = mBmp_ExtInf.countTemper(pixobjList);
            // Fewer than two results give no max/min pair, so nothing is written and false is
            // returned.
            if (result == null || result.size() < 2) {
                Log.e("AreaCounter", ">>>>>>>>>>>>AreaCounter no data!!>>>>>>>>>>>>");
                return false;
            }

            //还原xy坐标
            for(PixObj pix : result){
                // Grid indices are scaled back to screen pixels by multiplying by the same ratios
                // and truncating; e.g. index 52 at ration_X 2 becomes 104, the cell's screen
                // position rather than the exact drawn point.
                pix.PostX = (int)(pix.PostX * mBmp_ExtInf.ration_X);
                pix.PostY = (int)(pix.PostY * mBmp_ExtInf.ration_Y);
            }

            // Results for a line's end point go on the parent line, matching the cells measured
            // above.
            if (mDataObj.type == 6 && mDataObj.parentObj.type == 2) {//子点
                mDataObj.parentObj.maxPix = result.get(0);
                mDataObj.parentObj.minPix = result.get(1);
                mDataObj.parentObj.averageTemp = mDataObj.parentObj.maxPix.levTemper;
                mDataObj.parentObj.maxTemp = mDataObj.parentObj.maxPix.mTemper;
                mDataObj.parentObj.minTemp = mDataObj.parentObj.minPix.mTemper;
            } else {//普通图形
                mDataObj.maxPix = result.get(0);
                mDataObj.minPix = result.get(1);
                // The average is taken from levTemper of the max pixel, not computed here.
                mDataObj.averageTemp = mDataObj.maxPix.levTemper;
                mDataObj.maxTemp = mDataObj.maxPix.mTemper;
                mDataObj.minTemp = mDataObj.minPix.mTemper;
            }

            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * After this, run() stops at its null check and leaves success unchanged.
     */
    public void onDestroy() {
        mBmp_ExtInf = null;
        mDataObj = null;
        mContext = null;
    }
}
