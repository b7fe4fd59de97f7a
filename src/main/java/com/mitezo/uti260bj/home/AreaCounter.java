/*
 * Measures temperatures inside one marked shape on a thermal frame, and runs as a Runnable. It
 * maps the shape's display rectangle into frame pixels by dividing by the display ratios. It then
 * gathers the pixels the shape covers according to its type and passes them to
 * Bmp_ExtInf.countTemper. The first two returned pixels are read as the maximum and minimum
 * readings. They are scaled back to display coordinates and written into the DataObj, or into its
 * parent line when the object is a handle of a line. The context, frame info and DataObj are held
 * from construction until onDestroy clears them.
 */
package com.mitezo.uti260bj.home;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.PixObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti260bj.bean.Bmp_ExtInf;

import java.util.ArrayList;
import java.util.List;

public class AreaCounter implements Runnable {

    Context mContext;

    Bmp_ExtInf mBmp_ExtInf;

    DataObj mDataObj;

    public AreaCounter(Context context, Bmp_ExtInf extInf, DataObj obj) {
        mContext = context;
        mBmp_ExtInf = extInf;
        mDataObj = obj;
    }

    /**
     * Set only by run, from doAction's result. It starts false and is left unchanged when run
     * finds no plat_temper.
     */
    boolean success;

    @Override
    public void run() {
        // Without frame temperature data there is nothing to measure, so doAction is skipped and
        // only an error is logged.
        if (mBmp_ExtInf != null && mBmp_ExtInf.plat_temper != null) {
            success = doAction();
        } else {
            Log.e("AreaCounter", ">>>>>>>>>>>>AreaCounter no plat_temper!!>>>>>>>>>>>>");
        }
    }

    /**
     * Returns true after writing max, min and average readings into the DataObj or its parent.
     * Returns false when countTemper gives fewer than two pixels or any step throws, for example
     * when a line has fewer than two children.
     */
    public boolean doAction() {
        try {
            // Insets each edge by 2 dp before converting display coordinates to frame pixels.
            // Example: if the offset is 4 px, left is 100 and ration_X is 2.0, then realLeft =
            // rint(104 / 2.0) = 52.
            int offset = DeviceUtil.dip2px(mContext, 2);

            int realLeft = (int) Math.rint((mDataObj.left + offset) / mBmp_ExtInf.ration_X);
            int realRigth = (int) Math.rint((mDataObj.right - offset) / mBmp_ExtInf.ration_X);
            int realTop = (int) Math.rint((mDataObj.top + offset) / mBmp_ExtInf.ration_Y);
            int realBottom = (int) Math.rint((mDataObj.bottom - offset) / mBmp_ExtInf.ration_Y);

            // point: no inset
            if (mDataObj.type == 1) {
                realLeft = (int) Math.rint((mDataObj.left) / mBmp_ExtInf.ration_X);
                realRigth = (int) Math.rint((mDataObj.right) / mBmp_ExtInf.ration_X);
                realTop = (int) Math.rint((mDataObj.top) / mBmp_ExtInf.ration_Y);
                realBottom = (int) Math.rint((mDataObj.bottom) / mBmp_ExtInf.ration_Y);
            }

            PixObj linePix1 = new PixObj();
            PixObj linePix2 = new PixObj();

            boolean isLine = false;

            // Line handles are measured from their left/top plus 15 dp, for both end points and
            // for the bounding box below.
            int offset2 = DeviceUtil.dip2px(mContext, 15);

            // line: bounds come from its two end handles
            if (mDataObj.type == 2) {
                isLine = true;

                // Index 0 and index 1 are taken as the two end handles; a shorter childList
                // throws, and doAction returns false.
                DataObj dataObj1 = mDataObj.childList.get(0);
                DataObj dataObj2 = mDataObj.childList.get(1);

                linePix1.PostX = (int) Math.rint((dataObj1.left + offset2) / mBmp_ExtInf.ration_X);
                linePix1.PostY = (int) Math.rint((dataObj1.top + offset2) / mBmp_ExtInf.ration_Y);

                linePix2.PostX = (int) Math.rint((dataObj2.left + offset2) / mBmp_ExtInf.ration_X);
                linePix2.PostY = (int) Math.rint((dataObj2.top + offset2) / mBmp_ExtInf.ration_Y);

                // The left/top edges come from the handle further left or up, plus offset2. The
                // right edge comes from the other handle's right minus offset2, chosen by
                // comparing lefts, and the bottom edge is chosen the same way by comparing tops.
                realLeft = (int) Math.rint(((dataObj1.left < dataObj2.left ? dataObj1.left : dataObj2.left) + offset2) / mBmp_ExtInf.ration_X);
                realRigth = (int) Math.rint(((dataObj1.left < dataObj2.left ? dataObj2.right : dataObj1.right) - offset2) / mBmp_ExtInf.ration_X);
                realTop = (int) Math.rint(((dataObj1.top < dataObj2.top ? dataObj1.top : dataObj2.top) + offset2) / mBmp_ExtInf.ration_Y);
                realBottom = (int) Math.rint(((dataObj1.top < dataObj2.top ? dataObj2.bottom : dataObj1.bottom) - offset2) / mBmp_ExtInf.ration_Y);
            } else if (mDataObj.type == 6 && mDataObj.parentObj.type == 2) {
                isLine = true;

                DataObj dataObj1 = mDataObj.parentObj.childList.get(0);
                DataObj dataObj2 = mDataObj.parentObj.childList.get(1);

                linePix1.PostX = (int) Math.rint((dataObj1.left + offset2) / mBmp_ExtInf.ration_X);
                linePix1.PostY = (int) Math.rint((dataObj1.top + offset2) / mBmp_ExtInf.ration_Y);

                linePix2.PostX = (int) Math.rint((dataObj2.left + offset2) / mBmp_ExtInf.ration_X);
                linePix2.PostY = (int) Math.rint((dataObj2.top + offset2) / mBmp_ExtInf.ration_Y);

                realLeft = (int) Math.rint(((dataObj1.left < dataObj2.left ? dataObj1.left : dataObj2.left) + offset2) / mBmp_ExtInf.ration_X);
                realRigth = (int) Math.rint(((dataObj1.left < dataObj2.left ? dataObj2.right : dataObj1.right) - offset2) / mBmp_ExtInf.ration_X);
                realTop = (int) Math.rint(((dataObj1.top < dataObj2.top ? dataObj1.top : dataObj2.top) + offset2) / mBmp_ExtInf.ration_Y);
                realBottom = (int) Math.rint(((dataObj1.top < dataObj2.top ? dataObj2.bottom : dataObj1.bottom) - offset2) / mBmp_ExtInf.ration_Y);
            }

            PixObj centerPix = new PixObj();
            // Integer division happens before rint, so the centre rounds down: left 10 and right
            // 15 give 12.
            centerPix.PostX = (int) Math.rint(((realLeft + realRigth) / 2));
            centerPix.PostY = (int) Math.rint(((realTop + realBottom) / 2));

            PixObj leftTopPix = new PixObj();
            leftTopPix.PostX = realLeft;
            leftTopPix.PostY = realTop;
            PixObj rightBottomPix = new PixObj();
            rightBottomPix.PostX = realRigth;
            rightBottomPix.PostY = realBottom;

            List<PixObj> tempPixList = new ArrayList<PixObj>();
            // Ranges are half-open: the bottom row and right column are skipped, except for lines,
            // which include them so a horizontal or vertical line still covers its end points. An
            // inverted box yields no pixels.
            for (int i = realTop; i < realBottom + (isLine ? 1 : 0); i++) {
                for (int j = realLeft; j < realRigth + (isLine ? 1 : 0); j++) {
                    PixObj mPixObj = new PixObj();
                    mPixObj.PostX = j;
                    mPixObj.PostY = i;

                    // Type 4 keeps pixels inside the oval fitted to the box, type 3 keeps every
                    // pixel, and lines keep pixels on the segment from linePix1 to linePix2. Any
                    // other type except a point adds nothing, so countTemper gets an empty list.
                    if (mDataObj.type == 4) {
                        if (MathUtil.inOval_Ext(mPixObj, leftTopPix, rightBottomPix, centerPix)) {
                            tempPixList.add(mPixObj);
                        }
                    } else if (mDataObj.type == 3) {
                        tempPixList.add(mPixObj);
                    } else {
                        if (isLine) {
                            if (MathUtil.JudgePtInLine(mPixObj, linePix1, linePix2)) {
                                tempPixList.add(mPixObj);
                            }
                        } else {
                            // A point adds the centre once per row and then leaves that row. A box
                            // spanning three rows adds centerPix three times, and a zero-height
                            // box adds none.
                            if (mDataObj.type == 1) {
                                tempPixList.add(centerPix);
                                break;
                            }
                        }
                    }
                }
            }

            // countTemper receives pixels in frame coordinates; its results at index 0 and 1 are
            // read as the maximum and the minimum.
            List<PixObj> resultPixList = mBmp_ExtInf.countTemper(tempPixList);

            if (resultPixList != null && resultPixList.size() >= 2) {
                for (PixObj pix : resultPixList) {
                    // Converts the result pixels back to display coordinates in place, truncating:
                    // x = 52 with ration_X 2.0 becomes 104.
                    pix.PostX = (int) (pix.PostX * mBmp_ExtInf.ration_X);
                    pix.PostY = (int) (pix.PostY * mBmp_ExtInf.ration_Y);
                }

                // Results for a line handle are stored on the parent line, not on the handle.
                if (mDataObj.type == 6 && mDataObj.parentObj.type == 2) {
                    mDataObj.parentObj.maxPix = resultPixList.get(0);
                    mDataObj.parentObj.minPix = resultPixList.get(1);

                    // The average is read from levTemper of the max pixel.
                    mDataObj.parentObj.averageTemp = mDataObj.parentObj.maxPix.levTemper;
                    mDataObj.parentObj.maxTemp = mDataObj.parentObj.maxPix.mTemper;
                    mDataObj.parentObj.minTemp = mDataObj.parentObj.minPix.mTemper;
                } else {
                    mDataObj.maxPix = resultPixList.get(0);
                    mDataObj.minPix = resultPixList.get(1);

                    mDataObj.averageTemp = mDataObj.maxPix.levTemper;
                    mDataObj.maxTemp = mDataObj.maxPix.mTemper;
                    mDataObj.minTemp = mDataObj.minPix.mTemper;
                }
                return true;
            } else {
                Log.e("AreaCounter", ">>>>>>>>>>>>AreaCounter no data!!>>>>>>>>>>>>");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Drops the references, after which run only logs the missing plat_temper.
     */
    public void onDestroy() {

        mBmp_ExtInf = null;

        mDataObj = null;

        mContext = null;
    }
}
