/*
 * Tests whether a touch point falls inside any polygon in an Edge bean's splitList, using the
 * even-odd ray-casting rule. checkOnEdge first rejects beans that are not Edge type, that have
 * fewer than four srcPoints, or that have no splitList. CheckTask then halves the polygon list
 * until each piece holds at most 100 polygons, scans each piece, and ORs the answers together.
 */
package com.mitezo.device.x640.baen.newbean;

import android.graphics.Point;

import java.util.List;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.RecursiveTask;

public class PolygonChecker {
    public static boolean checkOnEdge(Point point, NewBean newBean) {
        if (newBean.type != BaseNewBean.Type.Edge) return false;
        if (newBean.srcPoints == null) return false;
        if (newBean.srcPoints.size() < 4) return false;
        if (newBean.splitList == null) return false;
        ForkJoinPool pool = new ForkJoinPool();
        //在splitList中检查point是否在框内
        boolean result = pool.invoke(new CheckTask(point, newBean.splitList));
        return result;
    }

    private static class CheckTask extends RecursiveTask<Boolean> {
        private static final int THRESHOLD = 100;  // 阈值
        private final Point point;
        private final List<List<Point>> splitList;

        public CheckTask(Point point, List<List<Point>> splitList) {
            this.point = point;
            this.splitList = splitList;
        }

        @Override
        protected Boolean compute() {
            if (splitList.size() <= THRESHOLD) {
                return checkInSplitList(point, splitList);
            } else {
                // Splitting 250 polygons gives 125 and 125; each is still above 100, so each
                // splits again into 62 and 63 before scanning.
                int middle = splitList.size() / 2;
                CheckTask leftTask = new CheckTask(point, splitList.subList(0, middle));
                CheckTask rightTask = new CheckTask(point, splitList.subList(middle, splitList.size()));

                // Only the left half is forked; the right half runs on this thread, so the worker
                // keeps computing while it waits.
                leftTask.fork();   // 异步地执行左侧的任务
                boolean rightResult = rightTask.compute(); // 同步地执行右侧的任务
                boolean leftResult = leftTask.join(); // 等待左侧的任务完成并合并结果

                return leftResult || rightResult;
            }
        }

        private boolean checkInSplitList(Point pt, List<List<Point>> poly) {
            //点在任一多边形内 返回true
            float Xinters = 0.0f;
            int x = pt.x;
            int y = pt.y;

            for (List<Point> polygon : poly) {
                if (polygon == null) continue;
                int nCross = 0;
                int size = polygon.size();
                // j trails i by one vertex and starts at the last vertex, so the closing edge from
                // the last point back to the first is tested too.
                for (int i = 0, j = size - 1; i < size; j = i++) {
                    Point p1 = polygon.get(i);
                    Point p2 = polygon.get(j);
                    double dy = p2.y - p1.y;
                    // The half-open test includes the low end and excludes the high end, so a ray
                    // through a shared vertex counts once. Horizontal edges are skipped, which
                    // also keeps dy nonzero for the division.
                    if (dy != 0 && (((p1.y <= y) && (y < p2.y)) || ((p2.y <= y) && (y < p1.y)))) {
                        // This is the x where the horizontal line at y meets the edge. For p1
                        // (0,0), p2 (10,10) and y 4, Xinters is 10*4/10+0 = 4, so a point with x 3
                        // lies left of it and toggles the parity.
                        Xinters = (p2.x - p1.x) * (y - p1.y) / (float) dy + p1.x;
                        if (x < Xinters) {
                            nCross ^= 1; // 射线与多边形某边有交点时切换奇偶标志
                        }
                    }
                }
                if (nCross != 0) return true;
            }
            return false;
        }
    }
}
