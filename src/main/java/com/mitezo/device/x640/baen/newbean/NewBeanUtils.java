/*
 * Touch tests of the smart-edge shapes, in view coordinates: a touch within tolerance pixels of a
 * point, a line, a rectangle's or circle's outline, or inside an edge outline is Inside; otherwise
 * None.
 */
package com.mitezo.device.x640.baen.newbean;

import android.graphics.Point;
import android.graphics.RectF;

import java.util.List;

public class NewBeanUtils {
    public enum TouchStatus {
        None,
        Inside
    }

    /**
     * Only the first point of the list is tested, by straight-line distance: a touch 3 px across
     * and 4 px down from it is 5 px away, so it is Inside when tolerance is 5 or more. An empty
     * list gives None.
     */
    public TouchStatus touchOnPoint(Point p, NewBeanPlus nb, int tolerance) {
        List<Point> pts = nb.getPointList();
        if (pts.isEmpty()) return TouchStatus.None;
        Point a = pts.get(0);
        return Math.hypot(p.x - a.x, p.y - a.y) <= tolerance ? TouchStatus.Inside : TouchStatus.None;
    }

    public TouchStatus touchOnLine(Point p, NewBeanPlus nb, int tolerance) {
        List<Point> pts = nb.getPointList();
        // Only the first and last points are used, so any points between them are ignored. With
        // fewer than two points the result is None.
        if (pts.size() < 2) return TouchStatus.None;
        return segmentDistance(p, pts.get(0), pts.get(pts.size() - 1)) <= tolerance ? TouchStatus.Inside : TouchStatus.None;
    }

    public TouchStatus touchOnRect(Point p, NewBeanPlus nb, int tolerance) {
        RectF r = nb.getExtRectF();
        // The rectangle grown by tolerance on every side must contain the touch.
        boolean in = p.x >= r.left - tolerance && p.x <= r.right + tolerance && p.y >= r.top - tolerance && p.y <= r.bottom + tolerance;
        // The rectangle shrunk by tolerance must not contain it. For a rectangle from 0 to 100 and
        // tolerance 5, x=3 is in the outline band and (50,50) is too deep. When the rectangle is
        // narrower than twice the tolerance, deep is always false, so the whole grown rectangle
        // counts.
        boolean deep = p.x > r.left + tolerance && p.x < r.right - tolerance && p.y > r.top + tolerance && p.y < r.bottom - tolerance;
        return in && !deep ? TouchStatus.Inside : TouchStatus.None;
    }

    public TouchStatus touchOnCircle(Point p, NewBeanPlus nb, int inner, int tolerance) {
        RectF r = nb.getExtRectF();
        // The outer ellipse has the rectangle's half sizes grown by tolerance. A shape with no
        // size still gets radius tolerance.
        float rx = r.width() / 2 + tolerance, ry = r.height() / 2 + tolerance;
        if (rx <= 0 || ry <= 0) return TouchStatus.None;
        // The inner hole has the half sizes shrunk by inner. For a width of 100, inner 10 and
        // tolerance 5, the hole radius is 40 and the outer radius 55, so a touch 45 px from the
        // centre is Inside.
        float ix = r.width() / 2 - inner, iy = r.height() / 2 - inner;
        // When inner reaches the half size, there is no hole and the whole ellipse counts.
        if (ix > 0 && iy > 0) {
            float ex = (p.x - r.centerX()) / ix, ey = (p.y - r.centerY()) / iy;
            if (ex * ex + ey * ey < 1) return TouchStatus.None;
        }
        float dx = (p.x - r.centerX()) / rx, dy = (p.y - r.centerY()) / ry;
        return dx * dx + dy * dy <= 1 ? TouchStatus.Inside : TouchStatus.None;
    }

    public TouchStatus touchOnEdge(Point p, NewBeanPlus nb) {
        return PolygonChecker.checkOnEdge(p, nb) ? TouchStatus.Inside : TouchStatus.None;
    }

    private static double segmentDistance(Point p, Point a, Point b) {
        double vx = b.x - a.x, vy = b.y - a.y;
        double len = vx * vx + vy * vy;
        // The touch is projected onto the segment and the parameter is clamped to 0..1, so beyond
        // the ends the nearest end point counts. A zero-length segment measures to a.
        double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - a.x) * vx + (p.y - a.y) * vy) / len));
        return Math.hypot(p.x - (a.x + t * vx), p.y - (a.y + t * vy));
    }
}
