/*
 * Measures one region on a pool thread. It turns the region's view bounds into data-grid
 * coordinates by dividing by the fragment's scale factors, gathers the grid samples that fall
 * inside the shape, and asks dataSource.findExtremePoints for readings. The first two returned
 * points are scaled back and stored, with average, minimum and maximum, on the region, or on its
 * parent when the region is a line end. Those results are written from the pool thread, while lock
 * changes and panel updates go through topBar.rootView.post in the order MarkBusyTask,
 * RefreshTask, ClearBusyTask.
 */
package app.ui;

import android.app.Activity;

import app.thermal.Region;
import app.thermal.Sample;
import com.mitezo.common.util.DeviceUtil;
import app.thermal.files.ToastTask;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class TempCalcTask implements Runnable {
    public final CameraFragment fragment;
    public final Region region;

    public TempCalcTask(CameraFragment.FrameHandler frameHandler, CameraFragment fragment, Region region) {
        this.fragment = fragment;
        this.region = region;
    }

    @Override
    public void run() {
        // Posted rather than set here, so the flag changes on the UI thread; a missing topBar is
        // only printed and the measurement still runs.
        try {
            fragment.topBar.rootView.post(new MarkBusyTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Sample startPoint = new Sample();
            Sample endPoint = new Sample();
            // Bounds are shrunk by 2 dp on each side before scaling; with a 4 px inset, left 100
            // and scaleX 2 give startX = rint(104 / 2) = 52. Math.rint rounds halves to even, so
            // 52.5 becomes 52.
            int ADS_CMD_LEFT = DeviceUtil.dip2px(fragment.activity,2);
            int startX = (int) Math.rint(((double) (region.left + ADS_CMD_LEFT) / fragment.scaleX));
            int endX = (int) Math.rint(((double) (region.right - ADS_CMD_LEFT) / fragment.scaleX));
            int startY = (int) Math.rint(((double) (region.top + ADS_CMD_LEFT) / fragment.scaleY));
            int endY = (int) Math.rint(((double) (region.bottom - ADS_CMD_LEFT) / fragment.scaleY));

            boolean isLine = false;
            // Shape type 1 uses its bounds without the inset.
            if (region.shapeType == 1) {
                startX = (int) Math.rint(((double) region.left / fragment.scaleX));
                endX = (int) Math.rint(((double) region.right / fragment.scaleX));
                startY = (int) Math.rint(((double) region.top / fragment.scaleY));
                endY = (int) Math.rint(((double) region.bottom / fragment.scaleY));
            }

            // Each line end's point lies 15 dp right of and below that child's top-left corner;
            // with a 30 px offset, a child at left 70 and scaleX 2 give sampleX = rint(100 / 2) =
            // 50.
            int grap = DeviceUtil.dip2px(fragment.activity, 15);
            // two-point line: measure along the segment between its two children
            if (region.shapeType == 2) {
                // Needs at least two children. The box runs from the smaller left edge to the
                // right edge of the child lying further right (the first child when both lefts
                // match), inset by the same offset.
                Region region1 = region.children.get(0);
                Region region2 = region.children.get(1);
                isLine = true;
                startPoint.sampleX = (int) Math.rint(((double) (region1.left + grap) / fragment.scaleX));
                startPoint.sampleY = (int) Math.rint(((double) (region1.top + grap) / fragment.scaleY));
                endPoint.sampleX = (int) Math.rint(((double) (region2.left + grap) / fragment.scaleX));
                endPoint.sampleY = (int) Math.rint(((double) (region2.top + grap) / fragment.scaleY));
                startX = (int) Math.rint(((double) (Math.min(region1.left, region2.left) + grap) / fragment.scaleX));
                endX = (int) Math.rint(((double) ((region1.left < region2.left ? region2.right : region1.right) - grap) / fragment.scaleX));
                startY = (int) Math.rint(((double) (Math.min(region1.top, region2.top) + grap) / fragment.scaleY));
                endY = (int) Math.rint(((double) ((region1.top < region2.top ? region2.bottom : region1.bottom) - grap) / fragment.scaleY));
            } else if (region.shapeType == 6
                    && region.parent.shapeType == 2) {
                Region region1 = region.parent.children.get(0);
                Region region2 = region.parent.children.get(1);
                isLine = true;
                startPoint.sampleX = (int) Math.rint(((double) (region1.left + grap) / fragment.scaleX));
                startPoint.sampleY = (int) Math.rint(((double) (region1.top + grap) / fragment.scaleY));
                endPoint.sampleX = (int) Math.rint(((double) (region2.left + grap) / fragment.scaleX));
                endPoint.sampleY = (int) Math.rint(((double) (region2.top + grap) / fragment.scaleY));
                startX = (int) Math.rint(((double) (Math.min(region1.left, region2.left) + grap) / fragment.scaleX));
                endX = (int) Math.rint(((double) ((region1.left < region2.left ? region2.right : region1.right) - grap) / fragment.scaleX));
                startY = (int) Math.rint(((double) (Math.min(region1.top, region2.top) + grap) / fragment.scaleY));
                endY = (int) Math.rint(((double) ((region1.top < region2.top ? region2.bottom : region1.bottom) - grap) / fragment.scaleY));
            }

            Sample center = new Sample();
            // The sum is divided as integers before rint, so the centre truncates: 51 + 52 gives
            // 51.
            center.sampleX = (int) Math.rint((startX + endX) / 2);
            center.sampleY = (int) Math.rint((startY + endY) / 2);

            ArrayList<Sample> sampleList = new ArrayList<>();
            // The ranges are half-open, so endX and endY are excluded, and no sample is collected
            // when an end does not exceed its start.
            for (int y = startY; y < endY; y++) {
                for (int t = startX; t < endX; t++) {
                    Sample sample = new Sample();
                    sample.sampleX = t;
                    sample.sampleY = y;
                    // The test equals dx²/rx² + dy²/ry² > 1. With rx 10 and ry 5, a point 5 rows
                    // from the centre gives 25 * 4 = 100, which is not above 100, so boundary
                    // points stay. Both radii are positive whenever the body runs, so the ratio
                    // never divides by zero.
                    if (region.shapeType == 4) {
                        float rx = (float) (endX - startX) / 2;
                        float ry = (float) (endY - startY) / 2;
                        // skip samples outside the ellipse
                        if (Math.pow((double) sample.sampleX - center.sampleX, 2.0D) +
                                Math.pow((double) sample.sampleY - center.sampleY, 2.0D) *
                                        (rx / ry) * (rx / ry) > rx * rx)
                            continue;
                    } else if (region.shapeType != 3) {
                        // Type 3 skips this branch and keeps every cell of the rectangle. Here, a
                        // region that is neither a line nor type 1, such as a type 6 without a
                        // type 2 parent, keeps nothing.
                        if (!isLine) {
                            // shape type 1 is measured at its centre only
                            if (region.shapeType == 1) {
                                // break leaves only the inner loop, so the same centre object is
                                // added once per row; rows 10 to 19 give ten identical entries.
                                sampleList.add(center);
                                break;
                            }
                            continue;
                        } else if (!AppUtils.isCollinear(sample, startPoint, endPoint)) {
                            // Samples that AppUtils.isCollinear rejects against the two end points
                            // are skipped.
                            continue;
                        }
                    }

                    sampleList.add(sample);
                }
            }

            // Element 0's weight is read as the average and its sampleValue as the minimum, and
            // element 1's sampleValue as the maximum; fewer than two elements count as no data.
            List<Sample> extremePoints = this.fragment.dataSource.findExtremePoints(sampleList);
            if (extremePoints != null && extremePoints.size() >= 2) {
                for (Sample sample : extremePoints) {
                    // Found points are mapped back to view coordinates in place, truncated by the
                    // cast rather than rounded: 52 * 2.0 gives 104.
                    sample.sampleX = (int) ((double) sample.sampleX * fragment.scaleX);
                    sample.sampleY = (int) ((double) sample.sampleY * fragment.scaleY);
                }

                // A line end stores the reading on its parent line, which RefreshTask then
                // redraws.
                if (region.shapeType == 6 && region.parent.shapeType == 2) {
                    region.parent.startPoint = extremePoints.get(0);
                    region.parent.endPoint = extremePoints.get(1);
                    region.parent.avgTemp = region.parent.startPoint.weight;
                    region.parent.minTemp = region.parent.startPoint.sampleValue;
                    region.parent.maxTemp = region.parent.endPoint.sampleValue;

                } else {
                    region.startPoint = extremePoints.get(0);
                    region.endPoint = extremePoints.get(1);
                    region.avgTemp = region.startPoint.weight;
                    region.minTemp = region.startPoint.sampleValue;
                    region.maxTemp = region.endPoint.sampleValue;
                }
            } else {
                // With no data, a toast is posted only if dragView exists, the lock is still
                // released, and the early return skips RefreshTask.
                final Activity activity = this.fragment.activity;
                if (this.fragment.dragView != null) {
                    this.fragment.dragView.post(new ToastTask(activity, "countTemper no data!"));
                }
                fragment.topBar.rootView.post(new ClearBusyTask(this));
                return;
            }
        } catch (Exception e) {
            // Any failure, such as missing children, is printed and the task carries on, so the
            // refresh and unlock below are still posted.
            e.printStackTrace();
        }

        try {
            if (this.fragment.topBar != null) {
                fragment.topBar.rootView.post(new RefreshTask(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Posted after RefreshTask on the same view, so the lock is released only after the
            // panel update has run.
            fragment.topBar.rootView.post(new ClearBusyTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
