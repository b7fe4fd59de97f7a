/*
 * Computes temperature statistics for one measurement shape drawn over a thermal image and writes
 * them back to the shape's data object. The shape's display bounds are divided by the bitmap
 * ratios to get bitmap pixel coordinates, and a list of pixels to sample is built according to the
 * shape type. Bmp_ExtInf.countTemper turns that list into a maximum and a minimum pixel. Those
 * pixels are scaled back to display coordinates and stored on the data object, or on its parent
 * when the shape belongs to a line.
 */
package com.mitezo.uti260t.home;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.PixObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti260t.bean.Bmp_ExtInf;

import java.util.ArrayList;
import java.util.List;

public class AreaCounter implements Runnable {

    /**
     * Set by run from doAction's result; left unchanged when run finds no temperature data.
     */
    boolean success;
    Context mContext;
    Bmp_ExtInf mBmp_ExtInf;
    DataObj mDataObj;

    public AreaCounter(Context context, Bmp_ExtInf mBmp_ExtInf, DataObj dataObj) {
        this.mContext = context;
        this.mBmp_ExtInf = mBmp_ExtInf;
        this.mDataObj = dataObj;
    }

    @Override
    public void run() {
        // Without a temperature plane there is nothing to sample, so the work is skipped and only
        // an error is logged.
        if (mBmp_ExtInf != null && mBmp_ExtInf.plat_temper != null) {
            success = doAction();
        } else {
            Log.e("AreaCounter", ">>>>>>>>>>>>AreaCounter no plat_temper!!>>>>>>>>>>>>");
        }
    }


    public boolean doAction() {
        try {
            int left;
            int right;
            int top;
            int bottom;
            // Each edge is inset by 2 dp before conversion; for example, with a 4 px inset and
            // ration_X of 2, display left 100 and right 200 become bitmap columns 52 and 98.
            int padding_area = DeviceUtil.dip2px(mContext, 2);

            left = (int) Math.rint((mDataObj.left + padding_area) / mBmp_ExtInf.ration_X);
            right = (int) Math.rint((mDataObj.right - padding_area) / mBmp_ExtInf.ration_X);
            top = (int) Math.rint((mDataObj.top + padding_area) / mBmp_ExtInf.ration_Y);
            bottom = (int) Math.rint((mDataObj.bottom - padding_area) / mBmp_ExtInf.ration_Y);

            // Type 1 recomputes the same bounds with no inset; its centre is the only pixel it
            // later samples.
            if (mDataObj.type == 1) {
                left = (int) Math.rint((mDataObj.left) / mBmp_ExtInf.ration_X);
                right = (int) Math.rint((mDataObj.right) / mBmp_ExtInf.ration_X);
                top = (int) Math.rint((mDataObj.top) / mBmp_ExtInf.ration_Y);
                bottom = (int) Math.rint((mDataObj.bottom) / mBmp_ExtInf.ration_Y);
            }

            PixObj start_line = new PixObj();
            PixObj end_line = new PixObj();
            boolean isLine = false;
            // Line endpoints are the children's top-left corners moved 15 dp right and down, and
            // the bounding box is shrunk by the same 15 dp.
            int padding = DeviceUtil.dip2px(mContext, 15);

            if (mDataObj.type == 2) {
                DataObj dataObjA = mDataObj.childList.get(0);
                DataObj dataObjB = mDataObj.childList.get(1);
                start_line.PostX = (int) Math.rint((dataObjA.left + padding) / mBmp_ExtInf.ration_X);
                start_line.PostY = (int) Math.rint((dataObjA.top + padding) / mBmp_ExtInf.ration_Y);
                end_line.PostX = (int) Math.rint((dataObjB.left + padding) / mBmp_ExtInf.ration_X);
                end_line.PostY = (int) Math.rint((dataObjB.top + padding) / mBmp_ExtInf.ration_Y);

                // Bounding box of the two children: left and top come from the child that starts
                // first on each axis, right and bottom from the other child.
                float left_temp = dataObjA.left < dataObjB.left ? dataObjA.left : dataObjB.left;
                float right_temp = dataObjA.left < dataObjB.left ? dataObjB.right : dataObjA.right;
                float top_temp = dataObjA.top < dataObjB.top ? dataObjA.top : dataObjB.top;
                float bottom_temp = dataObjA.top < dataObjB.top ? dataObjB.bottom : dataObjA.bottom;

                left = (int) Math.rint((left_temp + padding) / mBmp_ExtInf.ration_X);
                right = (int) Math.rint((right_temp - padding) / mBmp_ExtInf.ration_X);
                top = (int) Math.rint((top_temp + padding) / mBmp_ExtInf.ration_Y);
                bottom = (int) Math.rint((bottom_temp - padding) / mBmp_ExtInf.ration_Y);
                isLine = true;
            } else if (mDataObj.type == 6 && mDataObj.parentObj.type == 2) {
                DataObj dataObjA = mDataObj.parentObj.childList.get(0);
                DataObj dataObjB = mDataObj.parentObj.childList.get(1);
                start_line.PostX = (int) Math.rint((dataObjA.left + padding) / mBmp_ExtInf.ration_X);
                start_line.PostY = (int) Math.rint((dataObjA.top + padding) / mBmp_ExtInf.ration_Y);
                end_line.PostX = (int) Math.rint((dataObjB.left + padding) / mBmp_ExtInf.ration_X);
                end_line.PostY = (int) Math.rint((dataObjB.top + padding) / mBmp_ExtInf.ration_Y);

                float left_temp = dataObjA.left < dataObjB.left ? dataObjA.left : dataObjB.left;
                float right_temp = dataObjA.left < dataObjB.left ? dataObjB.right : dataObjA.right;
                float top_temp = dataObjA.top < dataObjB.top ? dataObjA.top : dataObjB.top;
                float bottom_temp = dataObjA.top < dataObjB.top ? dataObjB.bottom : dataObjA.bottom;

                left = (int) Math.rint((left_temp + padding) / mBmp_ExtInf.ration_X);
                right = (int) Math.rint((right_temp - padding) / mBmp_ExtInf.ration_X);
                top = (int) Math.rint((top_temp + padding) / mBmp_ExtInf.ration_Y);
                bottom = (int) Math.rint((bottom_temp - padding) / mBmp_ExtInf.ration_Y);
                isLine = true;
            }

            PixObj circle_center = new PixObj();
            // Integer division happens before Math.rint, so the centre rounds down: columns 52 and
            // 97 give 74.
            circle_center.PostX = (int) Math.rint((left + right) / 2);
            circle_center.PostY = (int) Math.rint((top + bottom) / 2);

            // These two corners and the centre are the arguments inOval_Ext receives for type 4.
            PixObj leftpix = new PixObj();
            leftpix.PostX = left;
            leftpix.PostY = top;

            PixObj rightpix = new PixObj();
            rightpix.PostX = right;
            rightpix.PostY = bottom;

            List<PixObj> checkPostList = new ArrayList<>();
            // Other shapes never sample row bottom or column right, so equal bounds give no pixels.
            // A line includes its end row and column, so a level or upright line still has pixels.
            for (int i = top; i < bottom + (isLine ? 1 : 0); i++) {
                for (int j = left; j < right + (isLine ? 1 : 0); j++) {
                    PixObj tempPix = new PixObj();
                    tempPix.PostX = j;
                    tempPix.PostY = i;
                    // Type 4 keeps pixels inside the ellipse, type 3 keeps every pixel of the box,
                    // a line keeps pixels JudgePtInLine accepts, type 1 adds its centre, and any
                    // other type adds nothing.
                    if (mDataObj.type == 4) {
                        boolean isInOval = MathUtil.inOval_Ext(tempPix, leftpix, rightpix, circle_center);
                        if (isInOval) {
                            checkPostList.add(tempPix);
                        }
                    } else if (mDataObj.type == 3) {
                        checkPostList.add(tempPix);
                    } else {
                        if (isLine) {
                            if (MathUtil.JudgePtInLine(tempPix, start_line, end_line)) {
                                checkPostList.add(tempPix);
                            }
                        } else {
                            if (mDataObj.type == 1) {
                                // The break leaves only the inner loop, so the same centre object
                                // is added once for each row from top to bottom minus one whenever
                                // left is below right, and never when top equals bottom.
                                checkPostList.add(circle_center);
                                break;
                            }
                        }
                    }

                }
            }

            // countTemper receives bitmap coordinates; its first two results are used as the
            // maximum and minimum pixels.
            List<PixObj> maxList = mBmp_ExtInf.countTemper(checkPostList);
            // Fewer than two results leaves the data object's readings unchanged and reports
            // failure.
            if (maxList == null || maxList.size() < 2) {
                Log.e("AreaCounter", ">>>>>>>>>>>>AreaCounter no data!!>>>>>>>>>>>>");
                return false;
            }

            // Converts back to display coordinates with truncation: bitmap column 75 with ration_X
            // 2 becomes 150.
            for (PixObj obj : maxList) {
                obj.PostX = (int) (obj.PostX * mBmp_ExtInf.ration_X);
                obj.PostY = (int) (obj.PostY * mBmp_ExtInf.ration_Y);
            }

            // Readings for a type 6 child of a line are stored on the parent line; every other
            // shape stores them on itself.
            if (mDataObj.type == 6 && mDataObj.parentObj.type == 2) {
                mDataObj.parentObj.maxPix = maxList.get(0);
                mDataObj.parentObj.minPix = maxList.get(1);
                mDataObj.parentObj.averageTemp = mDataObj.parentObj.maxPix.levTemper;
                mDataObj.parentObj.maxTemp = mDataObj.parentObj.maxPix.mTemper;
                mDataObj.parentObj.minTemp = mDataObj.parentObj.minPix.mTemper;
            } else {
                mDataObj.maxPix = maxList.get(0);
                mDataObj.minPix = maxList.get(1);
                // The average comes from the maximum pixel's levTemper field, not from a separate
                // result.
                mDataObj.averageTemp = mDataObj.maxPix.levTemper;
                mDataObj.maxTemp = mDataObj.maxPix.mTemper;
                mDataObj.minTemp = mDataObj.minPix.mTemper;
            }

            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * After this, run only logs an error, and a direct doAction call throws inside its try block
     * and returns false.
     */
    public void onDestroy() {
        mBmp_ExtInf = null;
        mDataObj = null;
        mContext = null;
    }

}
