/*
 * Measures temperature statistics for one marked region of a frame, and runs as a Runnable. run
 * first checks that the frame info has plat_temper, then doAction maps the region's display
 * coordinates into frame pixels through ration_X and ration_Y. It then gathers the pixels that the
 * region's type selects and passes them to Bmp_ExtInf.countTemper. The first two returned points
 * are scaled back to display coordinates and become the max and min pixels and temperatures of the
 * DataObj, or of its parent when the region is a type 6 child of a type 2 line. onDestroy drops
 * all three references.
 */
package com.mitezo.uti640q.home;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.PixObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti640q.bean.Bmp_ExtInf;

import java.util.ArrayList;
import java.util.List;

public class AreaCounter implements Runnable {
    Context mContext;
    Bmp_ExtInf mBmp_ExtInf;
    DataObj mDataObj;

    /**
     * Result of the last doAction made through run; it is not written when run returns early
     * because there is no frame info or no plat_temper.
     */
    boolean success;

    public AreaCounter(Context context, Bmp_ExtInf bmpExtInf, DataObj dataObj) {
        this.mContext = context;
        this.mBmp_ExtInf = bmpExtInf;
        this.mDataObj = dataObj;
    }

    @Override
    public void run() {
        // Without plat_temper there is nothing to count against, so success is left as it was and
        // the DataObj keeps its previous values.
        if (mBmp_ExtInf == null || mBmp_ExtInf.plat_temper == null) {
            Log.e("AreaCounter", ">>>>>>>>>>>>AreaCounter no plat_temper!!>>>>>>>>>>>>");
            return;
        }
        success = doAction();
    }

    public boolean doAction() {
        try {
            // An inset of 2, converted with DeviceUtil.dip2px, is trimmed from every side of the
            // region before mapping.
            int nOffset = 2;
            nOffset = DeviceUtil.dip2px(mContext, nOffset);
            // Display coordinates are divided by ration_X or ration_Y and rounded to frame pixels;
            // for example, with ration_X 2.0, an inset of 6 px, left 100 and right 300, startX is
            // rint(106 / 2) = 53 and endX is rint(294 / 2) = 147.
            int startX = (int) Math.rint((mDataObj.left + nOffset) / mBmp_ExtInf.ration_X);
            int endX = (int) Math.rint((mDataObj.right - nOffset) / mBmp_ExtInf.ration_X);
            int startY = (int) Math.rint((mDataObj.top + nOffset) / mBmp_ExtInf.ration_Y);
            int endY = (int) Math.rint((mDataObj.bottom - nOffset) / mBmp_ExtInf.ration_Y);


            // 按照实际分辨率来计算
            if (mDataObj.type == 1) {
                // Type 1 is mapped with no inset, using the region's exact edges.
                startX = (int) Math.rint(mDataObj.left / mBmp_ExtInf.ration_X);
                endX = (int) Math.rint((mDataObj.right) / mBmp_ExtInf.ration_X);
                startY = (int) Math.rint((mDataObj.top) / mBmp_ExtInf.ration_Y);
                endY = (int) Math.rint((mDataObj.bottom) / mBmp_ExtInf.ration_Y);
            }

            boolean isLine = false;
            PixObj startPoint = new PixObj();
            PixObj endPoint = new PixObj();
            // An offset of 15, converted with dip2px, is added to each child's left and top to get
            // the line's end points in display space before they are mapped to frame pixels.
            int nTempOffset = DeviceUtil.dip2px(mContext, 15);

            // A type 2 region is a line given by its first two children; a childList with fewer
            // than two entries throws, and doAction returns false through the catch.
            if (mDataObj.type == 2) {
                isLine = true;
                DataObj item1 = mDataObj.childList.get(0);
                DataObj item2 = mDataObj.childList.get(1);
                startPoint.PostX = (int) Math.rint((item1.left + nTempOffset) / mBmp_ExtInf.ration_X);
                startPoint.PostY = (int) Math.rint((item1.top + nTempOffset) / mBmp_ExtInf.ration_Y);
                endPoint.PostX = (int) Math.rint((item2.left + nTempOffset) / mBmp_ExtInf.ration_X);
                endPoint.PostY = (int) Math.rint((item2.top + nTempOffset) / mBmp_ExtInf.ration_Y);

                {
                    // The scan box starts at the smaller child left plus the offset and ends at
                    // the right edge of the child whose left is larger, minus the offset; Y is
                    // handled the same way with top and bottom. When both lefts are equal,
                    // item2.left and item1.right are used.
                    double dCountX1 = item1.left < item2.left ? item1.left : item2.left;
                    dCountX1 += nTempOffset;
                    dCountX1 /= mBmp_ExtInf.ration_X;
                    startX = (int) Math.rint(dCountX1);
                }
                {
                    double dCountX2 = item1.left < item2.left ? item2.right : item1.right;
                    dCountX2 -= nTempOffset;
                    dCountX2 /= mBmp_ExtInf.ration_X;
                    endX = (int) Math.rint(dCountX2);

                    double dCountY1 = item1.top < item2.top ? item1.top : item2.top;
                    dCountY1 += nTempOffset;
                    dCountY1 /= mBmp_ExtInf.ration_Y;
                    startY = (int) Math.rint(dCountY1);
                }

                {

                    double dCountY2 = item1.top < item2.top ? item2.bottom : item1.bottom;
                    dCountY2 -= nTempOffset;
                    dCountY2 /= mBmp_ExtInf.ration_Y;
                    endY = (int) Math.rint(dCountY2);
                }

            } else if (mDataObj.type == 6 && mDataObj.parentObj.type == 2) {
                isLine = true;
                DataObj item1 = mDataObj.parentObj.childList.get(0);
                DataObj item2 = mDataObj.parentObj.childList.get(1);
                startPoint.PostX = (int) Math.rint((item1.left + nTempOffset) / mBmp_ExtInf.ration_X);
                startPoint.PostY = (int) Math.rint((item1.top + nTempOffset) / mBmp_ExtInf.ration_Y);
                endPoint.PostX = (int) Math.rint((item2.left + nTempOffset) / mBmp_ExtInf.ration_X);
                endPoint.PostY = (int) Math.rint((item2.top + nTempOffset) / mBmp_ExtInf.ration_Y);

                {
                    double dCountX1 = item1.left < item2.left ? item1.left : item2.left;
                    dCountX1 += nTempOffset;
                    dCountX1 /= mBmp_ExtInf.ration_X;
                    startX = (int) Math.rint(dCountX1);
                }
                {
                    double dCountX2 = item1.left < item2.left ? item2.right : item1.right;
                    dCountX2 -= nTempOffset;
                    dCountX2 /= mBmp_ExtInf.ration_X;
                    endX = (int) Math.rint(dCountX2);

                    double dCountY1 = item1.top < item2.top ? item1.top : item2.top;
                    dCountY1 += nTempOffset;
                    dCountY1 /= mBmp_ExtInf.ration_Y;
                    startY = (int) Math.rint(dCountY1);
                }

                {

                    double dCountY2 = item1.top < item2.top ? item2.bottom : item1.bottom;
                    dCountY2 -= nTempOffset;
                    dCountY2 /= mBmp_ExtInf.ration_Y;
                    endY = (int) Math.rint(dCountY2);
                }
            }







            // The center is the integer mean of the bounds, taken before rint; for example, startX
            // 53 and endX 147 give 100. The corners and center are what the type 4 test receives.
            PixObj oval_center = new PixObj();
            oval_center.PostX = (int) Math.rint((startX + endX) / 2);
            oval_center.PostY = (int) Math.rint((startY + endY) / 2);

            PixObj oval_left_up = new PixObj();
            oval_left_up.PostX = startX;
            oval_left_up.PostY = startY;

            PixObj oval_right_down = new PixObj();
            oval_right_down.PostX = endX;
            oval_right_down.PostY = endY;


            List<PixObj> plat_Pix = new ArrayList<PixObj>();
            // Other shapes use half-open ranges, so if end is not beyond start no pixels are collected.
            // A line includes its end row and column, so a level or upright line still has pixels.
            for (int y = startY; y < endY + (isLine ? 1 : 0); y++) {
                for (int x = startX; x < endX + (isLine ? 1 : 0); x++) {
                    PixObj item = new PixObj();
                    item.PostX = x;
                    item.PostY = y;


                    // Type 4 keeps the pixels that MathUtil.inOval_Ext accepts, type 3 keeps the
                    // whole box, a line keeps the pixels that MathUtil.JudgePtInLine accepts, and
                    // type 1 keeps only the center. Any other type collects nothing, so
                    // countTemper gets an empty list.
                    if (mDataObj.type == 4) {
                        if (MathUtil.inOval_Ext(item, oval_left_up, oval_right_down, oval_center)) {
                            plat_Pix.add(item);
                        }
                    } else if (mDataObj.type == 3) {
                        plat_Pix.add(item);

                    } else {
                        if (isLine) {
                            if (MathUtil.JudgePtInLine(item, startPoint, endPoint)) {
                                plat_Pix.add(item);
                            }
                        } else {
                            // The break leaves only the inner loop, so the center is added once
                            // for each row of the scan; for example, startY 10 and endY 14 add it
                            // four times.
                            if (mDataObj.type == 1) {
                                plat_Pix.add(oval_center);
                                break;
                            }
                        }
                    }

                }
            }

            // Below, index 0 is read as the max point and index 1 as the min point; a null result
            // or fewer than two entries leaves the DataObj unchanged and returns false.
            List<PixObj> temperList = mBmp_ExtInf.countTemper(plat_Pix);
            if (temperList == null || temperList.size() < 2) {
                Log.e("AreaCounter", ">>>>>>>>>>>>AreaCounter no data!!>>>>>>>>>>>>");
                return false;
            }
            // Points come back in frame pixels and are scaled back by multiplying by the ratios
            // and truncating; for example, PostX 53 with ration_X 2.0 becomes 106.
            for (PixObj item : temperList) {
                item.PostX = (int) (item.PostX * mBmp_ExtInf.ration_X);
                item.PostY = (int) (item.PostY * mBmp_ExtInf.ration_Y);
            }
            // For a type 6 child of a line, the results go to the parent. averageTemp is taken
            // from the max point's levTemper.
            if (mDataObj.type == 6 && mDataObj.parentObj.type == 2) {
                mDataObj.parentObj.maxPix = temperList.get(0);
                mDataObj.parentObj.minPix = temperList.get(1);
                mDataObj.parentObj.averageTemp = mDataObj.parentObj.maxPix.levTemper;
                mDataObj.parentObj.maxTemp = mDataObj.parentObj.maxPix.mTemper;
                mDataObj.parentObj.minTemp = mDataObj.parentObj.minPix.mTemper;
            } else {
                mDataObj.maxPix = temperList.get(0);
                mDataObj.minPix = temperList.get(1);
                mDataObj.averageTemp = mDataObj.maxPix.levTemper;
                mDataObj.maxTemp = mDataObj.maxPix.mTemper;
                mDataObj.minTemp = mDataObj.minPix.mTemper;
            }

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Clearing mBmp_ExtInf makes a later run return at its null check without touching the frame.
     */
    public void onDestroy() {
        mBmp_ExtInf = null;
        mDataObj = null;
        mContext = null;
    }
}
