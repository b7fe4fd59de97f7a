/*
 * Computes temperature statistics for one drawn region of the thermal map. run turns the region's
 * view-pixel bounds into map cells by dividing by scaleInfo's scale, collects the cells that fit
 * the shape, and passes them to scaleInfo.findExtremePoints. It then scales the first two results
 * back to view pixels and writes them, with average, minimum and maximum, onto the region, or onto
 * the parent line when the region is a line's child. The Region objects are read and changed in
 * place.
 */
package app.filebrowser.ui;

import android.content.Context;
import android.util.Log;

import app.util.AppUtils;
import app.thermal.Region;
import app.thermal.Sample;
import app.thermal.ThermalMap;
import com.mitezo.common.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class AreaCounter implements Runnable {
    public Context context;
    public ThermalMap scaleInfo;
    public Region region;

    public AreaCounter(Context context, ThermalMap scaleInfo, Region region) {
        this.context = context;
        this.scaleInfo = scaleInfo;
        this.region = region;
    }

    @Override
    public void run() {
        try {
            int startX, endX, startY, endY, i, j;
            // A 2dp inset keeps the border out of the box; each bound is divided by the scale and
            // rounded to a cell, e.g. left 100, inset 4 and scaleX 2 give rint(104 / 2) = 52.
            int margin = DeviceUtil.dip2px(context, 2.0F);
            startX = (int) Math.rint((region.left + margin) / scaleInfo.scaleX);
            endX = (int) Math.rint((region.right - margin) / scaleInfo.scaleX);
            startY = (int) Math.rint((region.top + margin) / scaleInfo.scaleY);
            endY = (int) Math.rint((region.bottom - margin) / scaleInfo.scaleY);
            // A point region uses its raw bounds with no inset.
            if (this.region.shapeType == 1) {
                startX = (int) Math.rint(region.left / scaleInfo.scaleX);
                endX = (int) Math.rint(region.right / scaleInfo.scaleX);
                startY = (int) Math.rint(region.top / scaleInfo.scaleY);
                endY = (int) Math.rint(region.bottom / scaleInfo.scaleY);
            }
            Sample A1 = new Sample();
            Sample A2 = new Sample();
            boolean aligned = false;
            margin = DeviceUtil.dip2px(context, 15.0F);
            // A line uses its first two children as handles; A1, A2 and the box around both are
            // taken 15dp in from the children's edges. Fewer than two children makes get throw,
            // and the catch below only prints it.
            if (this.region.shapeType == 2) {
                aligned = true;
                Region left = region.children.get(0);
                Region right = region.children.get(1);
                A1.sampleX = (int) Math.rint((left.left + margin) / scaleInfo.scaleX);
                A1.sampleY = (int) Math.rint((left.top + margin) / scaleInfo.scaleY);
                A2.sampleX = (int) Math.rint((right.left + margin) / scaleInfo.scaleX);
                A2.sampleY = (int) Math.rint((right.top + margin) / scaleInfo.scaleY);
                int edge = left.left < right.left ? left.left : right.left;
                startX = (int) Math.rint((edge + margin) / scaleInfo.scaleX);
                edge = left.left < right.left ? right.right : left.right;
                endX = (int) Math.rint((edge - margin) / scaleInfo.scaleX);
                edge = left.top < right.top ? left.top : right.top;
                startY = (int) Math.rint((edge + margin) / scaleInfo.scaleY);
                edge = left.top < right.top ? right.bottom : left.bottom;
                endY = (int) Math.rint((edge - margin) / scaleInfo.scaleY);
            } else if (this.region.shapeType == 6 && region.parent.shapeType == 2) {
                aligned = true;
                Region child1 = region.parent.children.get(0);
                Region child2 = region.parent.children.get(1);
                A1.sampleX = (int) Math.rint((child1.left + margin) / scaleInfo.scaleX);
                A1.sampleY = (int) Math.rint((child1.top + margin) / scaleInfo.scaleY);
                A2.sampleX = (int) Math.rint((child2.left + margin) / scaleInfo.scaleX);
                A2.sampleY = (int) Math.rint((child2.top + margin) / scaleInfo.scaleY);
                int left0 = child1.left < child2.left ? child1.left : child2.left;
                startX = (int) Math.rint((left0 + margin) / scaleInfo.scaleX);
                int right0 = child1.left < child2.left ? child2.right : child1.right;
                endX = (int) Math.rint((right0 - margin) / scaleInfo.scaleX);
                int top0 = child1.top < child2.top ? child1.top : child2.top;
                startY = (int) Math.rint((top0 + margin) / scaleInfo.scaleY);
                int bottom0 = child1.top < child2.top ? child2.bottom : child1.bottom;
                endY = (int) Math.rint((bottom0 - margin) / scaleInfo.scaleY);
            }
            Sample center = new Sample();
            // Integer division runs before rint, so startX 42 and endX 57 give a center of 99 / 2
            // = 49.
            center.sampleX = (int) Math.rint((startX + endX) / 2);
            center.sampleY = (int) Math.rint((startY + endY) / 2);
            // Only shapeTypes 1, 2, 3 and 4, and a 6 whose parent is a 2, add samples; any other
            // type leaves the list empty and ends in the no-data log.
            List<Sample> sampleList = new ArrayList<>();
            // End bounds are exclusive, so an empty or inverted box adds no samples.
            // A line includes its end row and column, so a level or upright line still has samples.
            for (j = startY; j < endY + (aligned ? 1 : 0); ++j) {
                for (i = startX; i < endX + (aligned ? 1 : 0); ++i) {
                    Sample sp = new Sample();
                    sp.sampleX = i;
                    sp.sampleY = j;
                    if (this.region.shapeType == 4) {
                        // keep only points inside the ellipse
                        float rx = (float) (endX - startX) / 2.0F;
                        float ry = (float) (endY - startY) / 2.0F;
                        double oval1 = Math.pow(sp.sampleX - center.sampleX, 2.0D);
                        double oval2 = Math.pow(rx / ry, 2.0D) * Math.pow(sp.sampleY - center.sampleY, 2.0D);
                        if (oval1 + oval2 <= Math.pow(rx, 2.0D)) {
                            sampleList.add(sp);
                        }
                    } else if (this.region.shapeType == 3) {
                        sampleList.add(sp);
                    } else if (aligned) {
                        // Keeps only cells that AppUtils.isCollinear accepts for the two handle
                        // points; the box just bounds the search.
                        if (AppUtils.isCollinear(sp, A1, A2)) {
                            sampleList.add(sp);
                        }
                    } else if (this.region.shapeType == 1) {
                        // a single point: only the center, once per row
                        sampleList.add(center);
                        // The same Sample object is added each time, so a box three cells tall
                        // gives findExtremePoints three references to one center.
                        break;
                    }
                }
            }
            // The result may be null; two entries are needed, the first giving avgTemp from its
            // weight and minTemp from its sampleValue, the second giving maxTemp.
            sampleList = scaleInfo.findExtremePoints(sampleList);
            if (null != sampleList && sampleList.size() >= 2) {
                // map back to view coordinates
                for (Sample sp : sampleList) {
                    // The int cast truncates back to view pixels, e.g. cell 52 at scaleX 2 gives
                    // 104.
                    sp.sampleX = (int) (sp.sampleX * scaleInfo.scaleX);
                    sp.sampleY = (int) (sp.sampleY * scaleInfo.scaleY);
                }
                if (this.region.shapeType == 6 && region.parent.shapeType == 2) {
                    region.parent.startPoint = sampleList.get(0);
                    region.parent.endPoint = sampleList.get(1);
                    region.parent.avgTemp = region.parent.startPoint.weight;
                    region.parent.minTemp = region.parent.startPoint.sampleValue;
                    region.parent.maxTemp = region.parent.endPoint.sampleValue;
                } else {
                    this.region.startPoint = sampleList.get(0);
                    this.region.endPoint = sampleList.get(1);
                    this.region.avgTemp = this.region.startPoint.weight;
                    this.region.minTemp = this.region.startPoint.sampleValue;
                    this.region.maxTemp = this.region.endPoint.sampleValue;
                }
            } else {
                // Reached when findExtremePoints gives null or fewer than two points; the region
                // keeps its earlier values.
                Log.e("AreaCounter", ">>>>>>>>>>>>AreaCounter no data!!>>>>>>>>>>>>");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
