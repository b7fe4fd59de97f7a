/*
 * Converts between the in-app AnalysisBeanSet and serialized shape lists, and rescales coordinates
 * between view sizes. Shape kinds are encoded as integer codes in both directions: 0 for point, 1
 * for line, 2 for rect, 3 for circle and 4 for edge. Edge shapes live in two places, an
 * AnalysisBean in BeanList and a NewBeanPlus in zgNB, which are linked by name. So the conversion
 * functions look up or create both, and rely on AnalysisBeanSet.addBean renaming them
 * consistently.
 */
package com.mitezo.device.ut384eplus.bean;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.mitezo.device.x640.baen.JSON.AnalyseBean;
import com.mitezo.device.x640.baen.JSON.Edge;
import com.mitezo.device.x640.baen.JSON.Line;
import com.mitezo.device.x640.baen.JSON.uit640h.AnalyseBean_UTi640H;
import com.mitezo.device.x640.baen.newbean.BaseNewBean;
import com.mitezo.device.x640.baen.newbean.NewBeanPlus;
import com.mitezo.device.x640.config.Config_384EPlus;

import java.util.List;

public class BeanUtils {

    /**
     * 类数组转对象
     */
    public static AnalysisBeanSet createAnalysisBeanSet(List<AnalyseBean> beanList) {
        // Returns an empty set, not null, when the input list is null.
        AnalysisBeanSet beanSet = new AnalysisBeanSet();

        //数组为空，直接返回
        if (beanList == null) return beanSet;

        int count = beanList.size();
        for (int i = 0; i < count; i++) {
            AnalyseBean item = beanList.get(i);
            AnalysisBean bean = null;
            if (item.getType() == 0) {
                // A point uses the same coordinates for start and end; separate Point objects keep
                // the two from aliasing.
                Point start = new Point(item.getPoint().x, item.getPoint().y);
                Point end = new Point(item.getPoint().x, item.getPoint().y);
                bean = new AnalysisBean("", AnalysisBean.AnalysisType.Point, start, end);
                beanSet.addBean(bean);
            } else if (item.getType() == 1) {
                Point start = new Point(item.getLine().start.x, item.getLine().start.y);
                Point end = new Point(item.getLine().end.x, item.getLine().end.y);
                bean = new AnalysisBean("", AnalysisBean.AnalysisType.Line, start, end);
                beanSet.addBean(bean);
            } else if (item.getType() == 2) {
                Point start = new Point(item.getRect().left, item.getRect().top);
                Point end = new Point(item.getRect().right, item.getRect().bottom);
                bean = new AnalysisBean("", AnalysisBean.AnalysisType.Rect, start, end);
                beanSet.addBean(bean);
            } else if (item.getType() == 3) {
                // Oval bounds are floats and are truncated toward zero to fit integer Points.
                Point start = new Point((int) item.getOval().left, (int) item.getOval().top);
                Point end = new Point((int) item.getOval().right, (int) item.getOval().bottom);
                bean = new AnalysisBean("", AnalysisBean.AnalysisType.Circle, start, end);
                beanSet.addBean(bean);
            } else if (item.getType() == 3) {
                Point start = new Point((int) item.getOval().left, (int) item.getOval().top);
                Point end = new Point((int) item.getOval().right, (int) item.getOval().bottom);
                bean = new AnalysisBean("", AnalysisBean.AnalysisType.Circle, start, end);
                beanSet.addBean(bean);
            }
            else if (item.getType() == 4) {
                Edge edge = item.getEdge();
                Rect rect = new Rect(edge.getLeft(), edge.getTop(), edge.getRight(), edge.getBottom());
                NewBeanPlus nb = new NewBeanPlus("", BaseNewBean.Type.Edge, edge.getPoints(), rect, 0.95f);

                nb.setCollectionFromStr(edge.getBoolArray(), rect);
                // The NewBeanPlus is added to zgNB before addBean runs, so reName can find it at
                // the matching index and give it the same "O" name as its AnalysisBean.
                beanSet.zgNB.beanList.add(nb);
                nb.setMaxValue(item.getMaxTemp());
                nb.setMinValue(item.getMinTemp());
                nb.setAvgValue(item.getAvgTemp());

                bean = new AnalysisBean("", AnalysisBean.AnalysisType.Edge, new Point(rect.left, rect.top), new Point(rect.right, rect.bottom));
                bean.points = nb.getPointList();
                beanSet.addBean(bean);
            }

            // Statistics are copied after addBean, so every branch that produced a bean gets the
            // stored max, min and average. Unknown type codes produce no bean and are skipped.
            if (bean != null) {
                bean.maxValue = item.getMaxTemp();
                bean.minValue = item.getMinTemp();
                bean.avgValue = item.getAvgTemp();
            }
        }

        // Leaves the loaded set with nothing selected, including inside zgNB.
        beanSet.cancelFocus();
        return beanSet;
    }

    /**
     * 对象转类数组
     */
    public static AnalyseBean[] createAnalysisBeanArray(AnalysisBeanSet beanSet) {

        // Array slots match BeanList positions. An Edge whose zgNB lookup is not of Edge type
        // leaves its slot null.
        AnalyseBean[] array = new AnalyseBean[beanSet.BeanList.size()];

        for (int i = 0; i < beanSet.BeanList.size(); i++) {
            AnalysisBean item = beanSet.BeanList.get(i);

            if (item.type == AnalysisBean.AnalysisType.Edge) {
                // The edge outline, its bounds and its statistics are taken from the zgNB entry
                // with the same name, not from the AnalysisBean.
                NewBeanPlus nb = beanSet.zgNB.getByName(item.name);
                if (nb.getType() == BaseNewBean.Type.Edge) {
                    Rect rect = nb.getSrcExtRect();
                    Edge edge = new Edge(nb.getPointList(), nb.boolArray, rect.left, rect.right, rect.top, rect.bottom);
                    array[i] = new AnalyseBean(4, edge);

                    array[i].setMaxTemp(nb.getMaxValue());
                    array[i].setMinTemp(nb.getMinValue());
                    array[i].setAvgTemp(nb.getAvgValue());
                }
            } else {
                if (item.type == AnalysisBean.AnalysisType.Point) {
                    array[i] = new AnalyseBean(0, item.endPoint);
                } else if (item.type == AnalysisBean.AnalysisType.Line) {
                    array[i] = new AnalyseBean(1, new Line(item.startPoint, item.endPoint));
                } else if (item.type == AnalysisBean.AnalysisType.Rect) {
                    // Relies on addBean having normalized start to top-left, so the Rect is not
                    // inverted.
                    array[i] = new AnalyseBean(2, new Rect(item.startPoint.x, item.startPoint.y, item.endPoint.x, item.endPoint.y));
                } else if (item.type == AnalysisBean.AnalysisType.Circle) {
                    array[i] = new AnalyseBean(3, new RectF(item.startPoint.x, item.startPoint.y, item.endPoint.x, item.endPoint.y));
                }
                array[i].setMaxTemp(item.maxValue);
                array[i].setMinTemp(item.minValue);
                array[i].setAvgTemp(item.avgValue);
            }
        }

        return array;
    }

    /**
     * 对象转类数组（640h）
     */
    public static AnalyseBean_UTi640H[] createAnalysisBeanArray_UTi640H(AnalysisBeanSet beanSet, int newW, int newH) {

        AnalyseBean_UTi640H[] array = new AnalyseBean_UTi640H[beanSet.BeanList.size()];

        for (int i = 0; i < beanSet.BeanList.size(); i++) {
            AnalysisBean item = beanSet.BeanList.get(i);

            // Maps view coordinates to the window size in Config_384EPlus. For example, a start x
            // at half of newW lands at half of WIDTH_window, with integer rounding down.
            int l = item.startPoint.x * Config_384EPlus.WIDTH_window / newW;
            int t = item.startPoint.y * Config_384EPlus.HEIGHT_window / newH;
            int r = item.endPoint.x * Config_384EPlus.WIDTH_window / newW;
            int b = item.endPoint.y * Config_384EPlus.HEIGHT_window / newH;

            // The width and height come from the already-scaled corners, so they are in window
            // units too.
            int w = r - l;
            int h = b - t;

            // Edge slots stay null in the returned array.
            if (item.type == AnalysisBean.AnalysisType.Edge) {
                //边缘不转换，保持为空
            } else if (item.type == AnalysisBean.AnalysisType.Point) {
                // The first character of the name is the type letter, for example "R2" gives "R".
                // The list index i and the type code are passed along with the scaled max and min
                // positions.
                array[i] = new AnalyseBean_UTi640H(item.name.substring(0, 1), i, 0, item.maxValue, item.maxPoint.x * Config_384EPlus.WIDTH_window / newW, item.maxPoint.y * Config_384EPlus.HEIGHT_window / newH, item.minValue, item.minPoint.x * Config_384EPlus.WIDTH_window / newW, item.minPoint.y * Config_384EPlus.HEIGHT_window / newH, item.avgValue, l, t, w, h);
            } else if (item.type == AnalysisBean.AnalysisType.Line) {
                array[i] = new AnalyseBean_UTi640H(item.name.substring(0, 1), i, 1, item.maxValue, item.maxPoint.x * Config_384EPlus.WIDTH_window / newW, item.maxPoint.y * Config_384EPlus.HEIGHT_window / newH, item.minValue, item.minPoint.x * Config_384EPlus.WIDTH_window / newW, item.minPoint.y * Config_384EPlus.HEIGHT_window / newH, item.avgValue, l, t, w, h);
            } else if (item.type == AnalysisBean.AnalysisType.Rect) {
                array[i] = new AnalyseBean_UTi640H(item.name.substring(0, 1), i, 2, item.maxValue, item.maxPoint.x * Config_384EPlus.WIDTH_window / newW, item.maxPoint.y * Config_384EPlus.HEIGHT_window / newH, item.minValue, item.minPoint.x * Config_384EPlus.WIDTH_window / newW, item.minPoint.y * Config_384EPlus.HEIGHT_window / newH, item.avgValue, l, t, w, h);
            } else if (item.type == AnalysisBean.AnalysisType.Circle) {
                array[i] = new AnalyseBean_UTi640H(item.name.substring(0, 1), i, 3, item.maxValue, item.maxPoint.x * Config_384EPlus.WIDTH_window / newW, item.maxPoint.y * Config_384EPlus.HEIGHT_window / newH, item.minValue, item.minPoint.x * Config_384EPlus.WIDTH_window / newW, item.minPoint.y * Config_384EPlus.HEIGHT_window / newH, item.avgValue, l, t, w, h);
            }
        }

        return array;
    }

    /**
     * 设备分析信息转APP中
     */
    public static AnalysisBeanSet tranPosFromDevice(AnalysisBeanSet beanSet, int oldW, int oldH, int newW, int newH) {
        // Changes the given set in place and returns the same object. Only start and end points,
        // or edge outline points, are rescaled; max and min points are left as they were.
        List<AnalysisBean> beanList = beanSet.BeanList;
        for (int i = 0; i < beanList.size(); i++) {
            AnalysisBean item = beanList.get(i);

            if (item.type == AnalysisBean.AnalysisType.Edge){
                NewBeanPlus nbp = beanSet.zgNB.getByName(item.name);

                // Edge outline points are scaled in place inside the zgNB entry found by name.
                // Afterwards updateSrc(false) and createRect are called on it so it is recomputed
                // from the moved points.
                for (int j = 0; j < nbp.getPointList().size(); j++) {
                    Point p = nbp.getPointList().get(j);
                    p.x = p.x * newW / oldW;
                    p.y = p.y * newH / oldH;
                }

                nbp.updateSrc(false);
                nbp.createRect();
            }else {
                item.startPoint.x = item.startPoint.x * newW / oldW;
                item.startPoint.y = item.startPoint.y * newH / oldH;
                item.endPoint.x = item.endPoint.x * newW / oldW;
                item.endPoint.y = item.endPoint.y * newH / oldH;
            }
        }
        return beanSet;
    }

    /**
     * 转换点集
     */
    public static Point tranPosFromPoint(Point item, int newW, int newH, int oldW, int oldH) {
        // Despite the parameter order, this maps from the new size to the old one. For example, x
        // 300 with newW 600 and oldW 400 becomes 300*400/600 = 200. The given Point is changed and
        // returned.
        item.x = item.x * oldW / newW;
        item.y = item.y * oldH / newH;

        return item;
    }

}
