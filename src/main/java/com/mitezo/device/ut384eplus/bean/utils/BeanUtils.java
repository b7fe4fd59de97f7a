/*
 * Converts measurement regions between an AnalyseBean list and an AnalysisBeanSet, and rescales
 * region coordinates between sizes. createAnalysisBeanSet and createAnalysisBeanArray map in
 * opposite directions and share the type codes 0 point, 1 line, 2 rect, 3 oval and 4 edge. An edge
 * region is held twice: as an AnalysisBean in BeanList and as a NewBeanPlus in zgNB. The two are
 * matched by name. createAnalysisBeanArray_UTi640H flattens the set into scaled records, and the
 * tranPos methods change coordinates in place using integer multiply-then-divide.
 */
package com.mitezo.device.ut384eplus.bean.utils;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.mitezo.device.ut384eplus.bean.AnalysisBean;
import com.mitezo.device.ut384eplus.bean.AnalysisBeanSet;
import com.mitezo.device.x640.baen.JSON.AnalyseBean;
import com.mitezo.device.x640.baen.JSON.Edge;
import com.mitezo.device.x640.baen.JSON.Line;
import com.mitezo.device.x640.baen.JSON.uit640h.AnalyseBean_UTi640H;
import com.mitezo.device.x640.baen.newbean.BaseNewBean;
import com.mitezo.device.x640.baen.newbean.NewBeanPlus;
import com.mitezo.device.x640.config.Config_384EPlus;

import java.util.List;

public class BeanUtils {

    public static AnalysisBeanSet createAnalysisBeanSet(List<AnalyseBean> AnalyseAlarm) {

        AnalysisBeanSet aBS = new AnalysisBeanSet();

        // A null list yields an empty set, never null.
        if (AnalyseAlarm == null) {
            return aBS;
        }

        // Each input element produces at most one AnalysisBean; a type code outside 0 to 4 adds
        // nothing and leaves n_aB null.
        int n = AnalyseAlarm.size();
        for (int i = 0; i < n; i++) {
            AnalyseBean aB = AnalyseAlarm.get(i);

            AnalysisBean n_aB = null;

            if (aB.getType() == 0) { // point
                // A point is stored as a zero-length segment: start and end are two separate Point
                // objects with equal coordinates, so later edits to one do not move the other.
                Point start = new Point(aB.getPoint().x, aB.getPoint().y);
                Point end = new Point(aB.getPoint().x, aB.getPoint().y);
                n_aB = new AnalysisBean("", AnalysisBean.AnalysisType.Point, start, end);
                aBS.addBean(n_aB);

            } else if (aB.getType() == 1) { //Line
                Line line = aB.getLine();
                Point start = new Point(line.start.x, line.start.y);
                Point end = new Point(line.end.x, line.end.y);
                n_aB = new AnalysisBean("", AnalysisBean.AnalysisType.Line, start, end);
                aBS.addBean(n_aB);

            } else if (aB.getType() == 2) { // Rect
                Rect rt = aB.getRect();
                Point start = new Point(rt.left, rt.top);
                Point end = new Point(rt.right, rt.bottom);
                n_aB = new AnalysisBean("", AnalysisBean.AnalysisType.Rect, start, end);
                aBS.addBean(n_aB);

            } else if (aB.getType() == 3) { // circle
                RectF rt = aB.getOval();
                // Casting the float oval bounds to int truncates toward zero, so 10.7 becomes 10
                // and -0.5 becomes 0.
                Point start = new Point((int) rt.left, (int) rt.top);
                Point end = new Point((int) rt.right, (int) rt.bottom);
                n_aB = new AnalysisBean("", AnalysisBean.AnalysisType.Circle, start, end);
                aBS.addBean(n_aB);

            } else if (aB.getType() == 3) { // ellipse
                RectF oval = aB.getOval();
                Point start = new Point((int) oval.left, (int) oval.top);
                Point end = new Point((int) oval.right, (int) oval.bottom);
                n_aB = new AnalysisBean("", AnalysisBean.AnalysisType.Circle, start, end);
                aBS.addBean(n_aB);

            } else if (aB.getType() == 4) { // Edge
                Edge edge = aB.getEdge();
                // The bounding box is rebuilt in Rect order (left, top, right, bottom) from the
                // Edge getters.
                Rect rt = new Rect(edge.getLeft(), edge.getTop(), edge.getRight(), edge.getBottom());

                NewBeanPlus nb = new NewBeanPlus("",
                        BaseNewBean.Type.Edge,
                        edge.getPoints(),
                        rt,
                        0.95f);
                nb.setCollectionFromStr(edge.getBoolArray(), rt);
                // The NewBeanPlus goes straight into zgNB.beanList; createAnalysisBeanArray and
                // tranPosFromDevice later find it there with getByName(ab.name), so this object
                // and the edge AnalysisBean must keep matching names.
                aBS.zgNB.beanList.add(nb);

                nb.setMaxValue(aB.getMaxTemp());
                nb.setMinValue(aB.getMinTemp());
                nb.setAvgValue(aB.getAvgTemp());

                // The AnalysisBean mirror spans the bounding box corners and takes its points from
                // nb's point list.
                n_aB = new AnalysisBean("", AnalysisBean.AnalysisType.Edge, new Point(rt.left, rt.top), new Point(rt.right, rt.bottom));
                n_aB.points = nb.getPointList();
                aBS.addBean(n_aB);

            }

            // Temperatures are copied onto every created bean here; for edges this repeats the
            // values already set on nb, so both objects agree.
            if(n_aB != null){
                n_aB.maxValue = aB.getMaxTemp();
                n_aB.minValue = aB.getMinTemp();
                n_aB.avgValue = aB.getAvgTemp();
            }

        }

        aBS.cancelFocus();



        return aBS;

    }

    /**
     * Builds one AnalyseBean per BeanList entry, in the same order, using createAnalysisBeanSet's
     * type codes in reverse. An edge entry whose zgNB object is not of type Edge leaves its slot
     * null.
     */
    public static AnalyseBean[] createAnalysisBeanArray(AnalysisBeanSet aBS) {

        AnalyseBean[] aB = new AnalyseBean[aBS.BeanList.size()];

        for (int i = 0; i < aBS.BeanList.size(); i++) {
            AnalysisBean ab = aBS.BeanList.get(i);


            if (ab.type == AnalysisBean.AnalysisType.Edge) {
                // Edge data is taken from the matching NewBeanPlus in zgNB rather than from the
                // AnalysisBean, so the points and temperatures held by nb are the ones exported.
                NewBeanPlus nb = aBS.zgNB.getByName(ab.name);
                if (nb.getType() == BaseNewBean.Type.Edge) {
                    Rect rt = nb.getSrcExtRect();
                    // Edge takes its bounds in the order left, right, top, bottom, unlike the Rect
                    // constructor.
                    Edge edge = new Edge(nb.getPointList(), nb.boolArray, rt.left, rt.right, rt.top, rt.bottom);
                    aB[i] = new AnalyseBean(4, edge);
                    aB[i].setMaxTemp(nb.getMaxValue());
                    aB[i].setMinTemp(nb.getMinValue());
                    aB[i].setAvgTemp(nb.getAvgValue());
                }

            } else {

                if (ab.type == AnalysisBean.AnalysisType.Point) {
                    // A point exports only endPoint; createAnalysisBeanSet gives start and end the
                    // same coordinates.
                    aB[i] = new AnalyseBean(0, ab.endPoint);

                } else if (ab.type == AnalysisBean.AnalysisType.Line) {
                    aB[i] = new AnalyseBean(1, new Line(ab.startPoint, ab.endPoint));

                } else if (ab.type == AnalysisBean.AnalysisType.Rect) {
                    aB[i] = new AnalyseBean(2, new Rect(ab.startPoint.x, ab.startPoint.y, ab.endPoint.x, ab.endPoint.y));

                } else if (ab.type == AnalysisBean.AnalysisType.Circle) {
                    // The RectF receives int coordinates, so an oval passed through both methods
                    // keeps whole-number bounds.
                    aB[i] = new AnalyseBean(3, new RectF(ab.startPoint.x, ab.startPoint.y, ab.endPoint.x, ab.endPoint.y));

                }

                aB[i].setMaxTemp(ab.maxValue);
                aB[i].setMinTemp(ab.minValue);
                aB[i].setAvgTemp(ab.avgValue);

            }
        }

        return aB;

    }



    // -----------for transfer
    public static AnalyseBean_UTi640H[] createAnalysisBeanArray_UTi640H(AnalysisBeanSet aBS, int parentW, int parentH) {

        // There is one slot per BeanList entry, so index i matches both the bean's position and
        // the id passed as the second constructor argument.
        AnalyseBean_UTi640H[] aB = new AnalyseBean_UTi640H[aBS.BeanList.size()];

        for (int i = 0; i < aBS.BeanList.size(); i++) {
            AnalysisBean ab = aBS.BeanList.get(i);

            int start_x = 0;
            int start_y = 0;
            int width_x = 0;
            int width_y = 0;

            // Each coordinate is scaled from parentW x parentH to Config_384EPlus.WIDTH x HEIGHT
            // by multiplying before dividing, and each width is the difference of two separately
            // truncated ends. For example, with parentW equal to twice WIDTH, start x 10 and end x
            // 51 give start_x 5 and width_x 25 - 5 = 20. A parentW or parentH of zero throws
            // ArithmeticException.
            start_x = ab.startPoint.x * Config_384EPlus.WIDTH / parentW;
            start_y = ab.startPoint.y * Config_384EPlus.HEIGHT / parentH;
            width_x = ab.endPoint.x * Config_384EPlus.WIDTH / parentW - start_x;
            width_y = ab.endPoint.y * Config_384EPlus.HEIGHT / parentH - start_y;

            if (ab.type == AnalysisBean.AnalysisType.Edge) {
                // edge regions are left out of the transfer array

            } else {

                if (ab.type == AnalysisBean.AnalysisType.Point) {
                    // substring(0, 1) needs a non-empty name and sends only its first character.
                    // The max and min positions are scaled like the corners. The four branches
                    // differ only in the type code 0 to 3.
                    aB[i] = new AnalyseBean_UTi640H(ab.name.substring(0, 1), i, 0, ab.maxValue, ab.maxPoint.x * Config_384EPlus.WIDTH / parentW, ab.maxPoint.y * Config_384EPlus.HEIGHT / parentH,
                            ab.minValue, ab.minPoint.x * Config_384EPlus.WIDTH / parentW, ab.minPoint.y * Config_384EPlus.HEIGHT / parentH, ab.avgValue,
                            start_x, start_y, width_x, width_y);

                } else if (ab.type == AnalysisBean.AnalysisType.Line) {
                    aB[i] = new AnalyseBean_UTi640H(ab.name.substring(0, 1), i, 1, ab.maxValue, ab.maxPoint.x * Config_384EPlus.WIDTH / parentW, ab.maxPoint.y * Config_384EPlus.HEIGHT / parentH,
                            ab.minValue, ab.minPoint.x * Config_384EPlus.WIDTH / parentW, ab.minPoint.y * Config_384EPlus.HEIGHT / parentH, ab.avgValue,
                            start_x, start_y, width_x, width_y);

                } else if (ab.type == AnalysisBean.AnalysisType.Rect) {
                    aB[i] = new AnalyseBean_UTi640H(ab.name.substring(0, 1), i, 2, ab.maxValue, ab.maxPoint.x * Config_384EPlus.WIDTH / parentW, ab.maxPoint.y * Config_384EPlus.HEIGHT / parentH,
                            ab.minValue, ab.minPoint.x * Config_384EPlus.WIDTH / parentW, ab.minPoint.y * Config_384EPlus.HEIGHT / parentH, ab.avgValue,
                            start_x, start_y, width_x, width_y);

                } else if (ab.type == AnalysisBean.AnalysisType.Circle) { // ellipse
                    aB[i] = new AnalyseBean_UTi640H(ab.name.substring(0, 1), i, 3, ab.maxValue, ab.maxPoint.x * Config_384EPlus.WIDTH / parentW, ab.maxPoint.y * Config_384EPlus.HEIGHT / parentH,
                            ab.minValue, ab.minPoint.x * Config_384EPlus.WIDTH / parentW, ab.minPoint.y * Config_384EPlus.HEIGHT / parentH, ab.avgValue,
                            start_x, start_y, width_x, width_y);

                }

            }
        }

        return aB;

    }

    // scales all positions from the old size to the new size
    public static AnalysisBeanSet tranPosFromDevice(AnalysisBeanSet aBS, int oldW, int oldH, int newW, int newH) {

        // Scaling changes the beans and points of aBS itself, and the returned set is that same
        // object.
        List<AnalysisBean> BeanList = aBS.BeanList;

        for (int i = 0; i <  BeanList.size(); i++) {
            AnalysisBean ab = BeanList.get(i);

            if(ab.type == AnalysisBean.AnalysisType.Edge) {
                // For edges, the outline points of the matching NewBeanPlus are scaled in place.
                // An oldW or oldH of zero throws ArithmeticException.
                NewBeanPlus nb = aBS.zgNB.getByName(ab.name);
                for (int j = 0; j < nb.getPointList().size(); j++) {
                    Point p = nb.getPointList().get(j);
                    // For example, x 100 going from oldW 320 to newW 640 gives 100 * 640 / 320 =
                    // 200. Going back down, x 5 from 640 to 320 gives 2, because integer division
                    // truncates.
                    p.x = p.x * newW /oldW;
                    p.y = p.y * newH / oldH;
                }
                // updateSrc(false) and createRect run after the whole point loop, so they work
                // from the fully scaled outline.
                nb.updateSrc(false);
                nb.createRect();
            }else {
                ab.startPoint.x = ab.startPoint.x * newW / oldW;
                ab.startPoint.y = ab.startPoint.y * newH / oldH;
                ab.endPoint.x = ab.endPoint.x * newW / oldW;
                ab.endPoint.y = ab.endPoint.y * newH / oldH;
            }
        }

        return aBS;

    }



    /**
     * Scales pos in place and returns the same Point, so any holder of pos sees the new value; it
     * truncates the same way as tranPosFromDevice.
     */
    public static Point tranPosFromPoint(Point pos, int oldW, int oldH, int newW, int newH) {

        pos.x = pos.x * newW / oldW;
        pos.y = pos.y * newH / oldH;
        return pos;

    }



}
