/*
 * Computes temperature statistics for one drawn measurement shape on a thermal frame. run checks
 * that the frame info has a temperature table and stores the result of doAction in success.
 * doAction divides the shape's screen bounds by the frame's display ratios, collects the frame
 * pixels the shape covers (a rectangle, oval, point or two-handle line) and hands them to
 * countTemper. It takes the first two returned points as maximum and minimum, scales them back to
 * the screen, and writes them and their temperatures into the DataObj, or into its parent for a
 * line's child.
 */
package com.mitezo.uti320e.home;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.PixObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti320e.bean.Bmp_ExtInf;

import java.util.ArrayList;
import java.util.List;

public class AreaCounter implements Runnable {

    Bmp_ExtInf mBmp_ExtInf;
    DataObj mDataObj;
    Context mContext;
    /**
     * Stays false until run completes doAction successfully; run leaves it unchanged when the
     * frame info or its temperature table is missing.
     */
    boolean success;

    public AreaCounter(Context context, Bmp_ExtInf bmp_extInf, DataObj dataObj) {
        mContext = context;
        mBmp_ExtInf = bmp_extInf;
        mDataObj = dataObj;
    }

    @Override
    public void run() {
        // Without a temperature table there is nothing to measure, so doAction is never reached.
        if (mBmp_ExtInf == null || mBmp_ExtInf.plat_temper == null) {
            Log.e("AreaCounter", ">>>>>>>>>>>>AreaCounter no plat_temper!!>>>>>>>>>>>>");
            return;
        }
        success = doAction();
    }

    public boolean doAction() {
        try {
            // The rectangle is pulled in by 2 dp on every side before mapping. For example, with a
            // 4 px inset and a ration_X of 2, left 100 and right 300 give a min_X of 52 and a
            // max_X of 148.
            int one_side = DeviceUtil.dip2px(mContext, 2);
            int min_X = (int) Math.rint((mDataObj.left + one_side) / mBmp_ExtInf.ration_X);
            int max_X = (int) Math.rint((mDataObj.right - one_side) / mBmp_ExtInf.ration_X);
            int min_Y = (int) Math.rint((mDataObj.top + one_side) / mBmp_ExtInf.ration_Y);
            int max_Y = (int) Math.rint((mDataObj.bottom - one_side) / mBmp_ExtInf.ration_Y);
            // type 1 uses the bounds without the inset
            if (mDataObj.type == 1) {
                min_X = (int) Math.rint(mDataObj.left / mBmp_ExtInf.ration_X);
                max_X = (int) Math.rint(mDataObj.right / mBmp_ExtInf.ration_X);
                min_Y = (int) Math.rint(mDataObj.top / mBmp_ExtInf.ration_Y);
                max_Y = (int) Math.rint(mDataObj.bottom / mBmp_ExtInf.ration_Y);
            }
            boolean checkLine = false;
            PixObj line_point1 = new PixObj();
            PixObj line_point2 = new PixObj();
            // Each line end is the child's left and top moved in by padding on both axes, then
            // divided by the ratios into frame pixels.
            int padding = DeviceUtil.dip2px(mContext, 15);
            // A type 2 line needs at least two children; a shorter childList throws, and the catch
            // below turns that into a false result.
            if (mDataObj.type == 2) {
                checkLine = true;
                DataObj line1 = mDataObj.childList.get(0);
                DataObj line2 = mDataObj.childList.get(1);

                line_point1.PostX = (int) Math.rint((line1.left + padding) / mBmp_ExtInf.ration_X);
                line_point1.PostY = (int) Math.rint((line1.top + padding) / mBmp_ExtInf.ration_Y);

                line_point2.PostX = (int) Math.rint((line2.left + padding) / mBmp_ExtInf.ration_X);
                line_point2.PostY = (int) Math.rint((line2.top + padding) / mBmp_ExtInf.ration_Y);


                // The box runs from the smaller child left to the right edge of the child with the
                // larger left. For example, with padding 15, lefts 40 and 200 and rights 70 and
                // 230 give 55 to 215 before scaling.
                min_X = (int) Math.rint(((line1.left < line2.left ? line1.left : line2.left) + padding) / mBmp_ExtInf.ration_X);
                max_X = (int) Math.rint(((line1.left < line2.left ? line2.right : line1.right) - padding) / mBmp_ExtInf.ration_X);
                min_Y = (int) Math.rint(((line1.top < line2.top ? line1.top : line2.top) + padding) / mBmp_ExtInf.ration_Y);
                max_Y = (int) Math.rint(((line1.top < line2.top ? line2.bottom : line1.bottom) - padding) / mBmp_ExtInf.ration_Y);
            } else if (mDataObj.type == 6 && mDataObj.parentObj.type == 2) {
                checkLine = true;
                DataObj line1 = mDataObj.parentObj.childList.get(0);
                DataObj line2 = mDataObj.parentObj.childList.get(1);

                line_point1.PostX = (int) Math.rint((line1.left + padding) / mBmp_ExtInf.ration_X);
                line_point1.PostY = (int) Math.rint((line1.top + padding) / mBmp_ExtInf.ration_Y);

                line_point2.PostX = (int) Math.rint((line2.left + padding) / mBmp_ExtInf.ration_X);
                line_point2.PostY = (int) Math.rint((line2.top + padding) / mBmp_ExtInf.ration_Y);


                min_X = (int) Math.rint(((line1.left < line2.left ? line1.left : line2.left) + padding) / mBmp_ExtInf.ration_X);
                max_X = (int) Math.rint(((line1.left < line2.left ? line2.right : line1.right) - padding) / mBmp_ExtInf.ration_X);
                min_Y = (int) Math.rint(((line1.top < line2.top ? line1.top : line2.top) + padding) / mBmp_ExtInf.ration_Y);
                max_Y = (int) Math.rint(((line1.top < line2.top ? line2.bottom : line1.bottom) - padding) / mBmp_ExtInf.ration_Y);
            }

            PixObj mCenterPoint = new PixObj();
            // Integer division truncates before rint, so a min_X of 51 and a max_X of 148 give a
            // center column of 99.
            mCenterPoint.PostX = (int) Math.rint((min_X + max_X) / 2);
            mCenterPoint.PostY = (int) Math.rint((min_Y + max_Y) / 2);

            PixObj mTopLeftPoint = new PixObj();
            mTopLeftPoint.PostX = min_X;
            mTopLeftPoint.PostY = min_Y;
            PixObj mBottomRightPoint = new PixObj();
            mBottomRightPoint.PostX = max_X;
            mBottomRightPoint.PostY = max_Y;
            List<PixObj> pixObjs = new ArrayList<>();
            // Other shapes never visit max_X or max_Y, so max == min gathers no pixels for them.
            // A line includes its end row and column, so a level or upright line still has pixels.
            for (int y = min_Y; y < max_Y + (checkLine ? 1 : 0); y++) {
                for (int x = min_X; x < max_X + (checkLine ? 1 : 0); x++) {
                    PixObj mPixObj = new PixObj();
                    mPixObj.PostX = x;
                    mPixObj.PostY = y;
                    // A type 4 oval keeps only the pixels that inOval_Ext places inside the box; a
                    // type 3 rectangle keeps every visited pixel.
                    if (mDataObj.type == 4) {
                        if (MathUtil.inOval_Ext(mPixObj, mTopLeftPoint, mBottomRightPoint, mCenterPoint))
                            pixObjs.add(mPixObj);
                    }else
                    if (mDataObj.type == 3)
                        pixObjs.add(mPixObj);
                    else if (checkLine) {
                        if (MathUtil.JudgePtInLine(mPixObj, line_point1, line_point2)) {
                            pixObjs.add(mPixObj);
                        }
                    } else {
                        // Type 1 adds the shared center object once per row and then leaves the
                        // row, so a box three rows tall passes three references to one point.
                        // Other types that are not lines add nothing.
                        if (mDataObj.type == 1) {
                            pixObjs.add(mCenterPoint);
                            break;
                        }
                    }
                }
            }
            // The list returned here is read below with index 0 as the maximum point and index 1
            // as the minimum point.
            pixObjs = mBmp_ExtInf.countTemper(pixObjs);
            if (pixObjs == null || pixObjs.size() < 2) {
                Log.e("AreaCounter", ">>>>>>>>>>>>AreaCounter no data!!>>>>>>>>>>>>");
                return false;
            }
            // Maps the result points back to screen coordinates with truncation; for example,
            // frame column 52 at a ration_X of 2.5 becomes 130.
            for (PixObj p : pixObjs) {
                p.PostX = (int) (p.PostX * mBmp_ExtInf.ration_X);
                p.PostY = (int) (p.PostY * mBmp_ExtInf.ration_Y);
            }
            // Results for a line's type 6 child go to the parent, so the parent holds the line's
            // values.
            if (mDataObj.type == 6 && mDataObj.parentObj.type == 2) {
                mDataObj.parentObj.maxPix = pixObjs.get(0);
                mDataObj.parentObj.minPix = pixObjs.get(1);
                mDataObj.parentObj.averageTemp = mDataObj.parentObj.maxPix.levTemper;
                mDataObj.parentObj.maxTemp = mDataObj.parentObj.maxPix.mTemper;
                mDataObj.parentObj.minTemp = mDataObj.parentObj.minPix.mTemper;
            } else {
                mDataObj.maxPix = pixObjs.get(0);
                mDataObj.minPix = pixObjs.get(1);
                // The average is read from the levTemper of the maximum point, not computed here.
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
     * After this call, run only logs and returns, and a direct doAction call fails into its catch
     * and returns false.
     */
    public void onDestroy() {
        mBmp_ExtInf = null;
        mDataObj = null;
        mContext = null;
    }
}
