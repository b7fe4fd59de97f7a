/*
 * Converts measurement shapes between serialized AnalyseBean records and the in-memory
 * AnalysisBeanSet. The records use integer type codes: 0 point, 1 line, 2 rectangle, 3 oval and 4
 * edge. An edge is kept twice: as an AnalysisBean holding its bounding box in BeanList, and as a
 * NewBeanPlus in zgNB.beanList. Export and rescaling find the second by the first one's name. The
 * remaining methods build scaled UTi640H export records and rescale stored coordinates in place
 * between two resolutions.
 */
package com.mitezo.device.x640.baen.utils;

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
import com.mitezo.device.x640.utils.MyLog;

import java.util.List;

public class BeanUtils {
    public static AnalysisBeanSet createAnalysisBeanSet(List<AnalyseBean> source) {
        AnalysisBeanSet result = new AnalysisBeanSet();
        // A null source yields an empty set rather than null.
        if (source == null) return result;
        // Any exception ends the loop early; shapes already added stay in the returned set, and
        // cancelFocus is not reached.
        try {
            for (int i = 0, n = source.size(); i < n; i++) {
                AnalyseBean selData = source.get(i);
                AnalysisBean data = null;
                // A point record becomes a bean whose start and end are the same location.
                if (selData.getType() == 0) {
                    Point start = new Point(selData.getPoint().x, selData.getPoint().y);
                    Point end = new Point(selData.getPoint().x, selData.getPoint().y);
                    data = new AnalysisBean("", AnalysisBean.AnalysisType.Point, start, end);
                    result.addBean(data);
                } else if (selData.getType() == 1) {
                    Point start = new Point(selData.getLine().start.x, selData.getLine().start.y);
                    Point end = new Point(selData.getLine().end.x, selData.getLine().end.y);
                    data = new AnalysisBean("", AnalysisBean.AnalysisType.Line, start, end);
                    result.addBean(data);
                } else if (selData.getType() == 2) {
                    MyLog.e("", "设置画框的数据 left:" + selData.getRect().left + " top:" + selData.getRect().top
                            + " right:" + selData.getRect().right + " bottom:" + selData.getRect().bottom);
                    Point start = new Point(selData.getRect().left, selData.getRect().top);
                    Point end = new Point(selData.getRect().right, selData.getRect().bottom);
                    data = new AnalysisBean("", AnalysisBean.AnalysisType.Rect, start, end);
                    result.addBean(data);
                } else if (selData.getType() == 3) {
                    // Oval bounds are floats; the int cast drops the fraction toward zero, so 12.7
                    // becomes 12.
                    Point start = new Point((int) selData.getOval().left, (int) selData.getOval().top);
                    Point end = new Point((int) selData.getOval().right, (int) selData.getOval().bottom);
                    data = new AnalysisBean("", AnalysisBean.AnalysisType.Circle, start, end);
                    result.addBean(data);
                } else if (selData.getType() == 3) {
                    Point start = new Point((int) selData.getOval().left, (int) selData.getOval().top);
                    Point end = new Point((int) selData.getOval().right, (int) selData.getOval().bottom);
                    data = new AnalysisBean("", AnalysisBean.AnalysisType.Circle, start, end);
                    result.addBean(data);
                } else if (selData.getType() == 4) {
                    Edge edge = selData.getEdge();
                    Rect rect = new Rect(edge.getLeft(), edge.getTop(), edge.getRight(), edge.getBottom());
                    // The edge's outline points and bounding rectangle build the NewBeanPlus that
                    // holds the edge's own data. setCollectionFromStr then loads the stored bool
                    // array against the same rectangle.
                    NewBeanPlus nb = new NewBeanPlus("",
                            BaseNewBean.Type.Edge,
                            edge.getPoints(),
                            rect
                            , 0.95f
                    );
                    nb.setCollectionFromStr(edge.getBoolArray(), rect);
                    // Registering in zgNB.beanList is what later name lookups search; the
                    // AnalysisBean below carries only the bounding box and the point list.
                    result.zgNB.beanList.add(nb);
                    nb.setMaxValue(selData.getMaxTemp());
                    nb.setMinValue(selData.getMinTemp());
                    nb.setAvgValue(selData.getAvgTemp());
                    data = new AnalysisBean("", AnalysisBean.AnalysisType.Edge,
                            new Point(rect.left, rect.top),
                            new Point(rect.right, rect.bottom));
                    data.points = nb.getPointList();
                    result.addBean(data);
                }
                // Type codes other than 0 to 4 leave data null, so the record is skipped and
                // nothing is added.
                if (data != null) {
                    data.maxValue = selData.getMaxTemp();
                    data.minValue = selData.getMinTemp();
                    data.avgValue = selData.getAvgTemp();
                }
            }
            result.cancelFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static AnalyseBean[] createAnalysisBeanArray(AnalysisBeanSet source) {
        // The output array is index-aligned with BeanList; an entry stays null when an Edge name
        // resolves to a bean of another type.
        AnalyseBean[] result = new AnalyseBean[source.BeanList.size()];
        for (int i = 0; i < source.BeanList.size(); i++) {
            AnalysisBean selData = source.BeanList.get(i);
            AnalyseBean item = null;
            if (selData.type == AnalysisBean.AnalysisType.Edge) {
                // Every Edge entry needs a bean with the same name in zgNB, since the lookup
                // result is used without a null check.
                NewBeanPlus nbq = source.zgNB.getByName(selData.name);
                if (nbq.getType() == BaseNewBean.Type.Edge) {
                    Rect srcExtRect = nbq.getSrcExtRect();
                    // The Edge constructor receives the bounds as left, right, top, bottom, in
                    // that order.
                    Edge edge = new Edge(nbq.getPointList(),nbq.boolArray,srcExtRect.left,srcExtRect.right,srcExtRect.top,srcExtRect.bottom);
                    item = new AnalyseBean(4,edge);
                    item.setMaxTemp(nbq.getMaxValue());
                    item.setMinTemp(nbq.getMinValue());
                    item.setAvgTemp(nbq.getAvgValue());
                }
            } else {
                if (selData.type == AnalysisBean.AnalysisType.Point) {
                    // Only endPoint is written for a point; for beans built by
                    // createAnalysisBeanSet it equals startPoint.
                    item = new AnalyseBean(0, selData.endPoint);
                } else if (selData.type == AnalysisBean.AnalysisType.Line) {
                    item = new AnalyseBean(1, new Line(selData.startPoint, selData.endPoint));
                } else if (selData.type == AnalysisBean.AnalysisType.Rect) {
                    item = new AnalyseBean(2, new Rect(selData.startPoint.x, selData.startPoint.y, selData.endPoint.x, selData.endPoint.y));
                } else if (selData.type == AnalysisBean.AnalysisType.Circle) {
                    item = new AnalyseBean(3, new RectF(selData.startPoint.x, selData.startPoint.y, selData.endPoint.x, selData.endPoint.y));
                }
                item.setMaxTemp(selData.maxValue);
                item.setMinTemp(selData.minValue);
                item.setAvgTemp(selData.avgValue);
            }
            result[i] = item;
        }

        return result;
    }

    /**
     * Builds export records with every coordinate scaled by dst/src on each axis, multiplying
     * before dividing. With srcWidth 640 and dstWidth 320, x 101 becomes 101*320/640 = 50. Edge
     * entries are left null in the array.
     */
    public static AnalyseBean_UTi640H[] createAnalysisBeanArray_UTi640H(AnalysisBeanSet source, int dstWidth, int dstHeight, int srcWidth, int srcHeight) {
        AnalyseBean_UTi640H[] result = new AnalyseBean_UTi640H[source.BeanList.size()];
        for (int i = 0; i < source.BeanList.size(); i++) {
            AnalysisBean selData = source.BeanList.get(i);
            AnalyseBean_UTi640H item = null;
            int xLeft = selData.startPoint.x * dstWidth / srcWidth;
            int yTop = selData.startPoint.y * dstHeight / srcHeight;
            int xRight = selData.endPoint.x * dstWidth / srcWidth;
            int yBottom = selData.endPoint.y * dstHeight / srcHeight;
            // Width and height come from the scaled corners, so a point, whose corners match, gets
            // 0 by 0.
            int width = xRight - xLeft;
            int height = yBottom - yTop;
            if (selData.type == AnalysisBean.AnalysisType.Edge) {
            } else if (selData.type == AnalysisBean.AnalysisType.Point) {
                // The label is the first character of the name, so names must be non-empty, and
                // maxPoint and minPoint must be set. Type codes 0 to 3 match the serialized ones.
                item = new AnalyseBean_UTi640H(selData.name.substring(0, 1), i, 0, selData.maxValue, selData.maxPoint.x * dstWidth / srcWidth, selData.maxPoint.y * dstHeight / srcHeight,
                        selData.minValue, selData.minPoint.x * dstWidth / srcWidth, selData.minPoint.y * dstHeight / srcHeight,
                        selData.avgValue, xLeft, yTop, width, height);

            } else if (selData.type == AnalysisBean.AnalysisType.Line) {
                item = new AnalyseBean_UTi640H(selData.name.substring(0, 1), i, 1, selData.maxValue, selData.maxPoint.x * dstWidth / srcWidth, selData.maxPoint.y * dstHeight / srcHeight,
                        selData.minValue, selData.minPoint.x * dstWidth / srcWidth, selData.minPoint.y * dstHeight / srcHeight,
                        selData.avgValue, xLeft, yTop, width, height);
            } else if (selData.type == AnalysisBean.AnalysisType.Rect) {
                item = new AnalyseBean_UTi640H(selData.name.substring(0, 1), i, 2, selData.maxValue, selData.maxPoint.x * dstWidth / srcWidth, selData.maxPoint.y * dstHeight / srcHeight,
                        selData.minValue, selData.minPoint.x * dstWidth / srcWidth, selData.minPoint.y * dstHeight / srcHeight,
                        selData.avgValue, xLeft, yTop, width, height);
            } else if (selData.type == AnalysisBean.AnalysisType.Circle) {
                item = new AnalyseBean_UTi640H(selData.name.substring(0, 1), i, 3, selData.maxValue, selData.maxPoint.x * dstWidth / srcWidth, selData.maxPoint.y * dstHeight / srcHeight,
                        selData.minValue, selData.minPoint.x * dstWidth / srcWidth, selData.minPoint.y * dstHeight / srcHeight,
                        selData.avgValue, xLeft, yTop, width, height);
            }
            result[i] = item;
        }

        return result;
    }


    //数据坐标转换，内容在 new BeanPlus内部
    public static AnalysisBeanSet tranPosFromDevice(AnalysisBeanSet set, int wSrc, int hSrc, int wDst, int hDst) {
        // Rescales the set in place and returns the same object; wSrc and hSrc must be nonzero.
        List<AnalysisBean> BeanList = set.BeanList;
        for (int i = 0; i < BeanList.size(); i++) {
            AnalysisBean bean = BeanList.get(i);
            if (bean.type == AnalysisBean.AnalysisType.Edge) {
                NewBeanPlus nb = set.zgNB.getByName(bean.name);
                // For Edge beans the NewBeanPlus outline points are scaled; the AnalysisBean's own
                // start and end points are left unchanged here.
                for (int j = 0; j < nb.getPointList().size(); j++) {
                    Point p = nb.getPointList().get(j);
                    p.x = p.x * wDst / wSrc;
                    p.y = p.y * hDst / hSrc;
                }
                // Derived data is rebuilt only after every point has moved, so updateSrc and
                // createRect see the new coordinates.
                nb.updateSrc(false);
                nb.createRect();
            } else {
                // With wSrc 640 and wDst 1280, x 10 becomes 20. Going back halves with truncation,
                // so 21 becomes 10.
                bean.startPoint.x = bean.startPoint.x * wDst / wSrc;
                bean.startPoint.y = bean.startPoint.y * hDst / hSrc;
                bean.endPoint.x = bean.endPoint.x * wDst / wSrc;
                bean.endPoint.y = bean.endPoint.y * hDst / hSrc;
            }
        }
        return set;
    }

    /**
     * Mutates the given Point and returns that same instance, so any holder of it sees the scaled
     * value.
     */
    public static Point tranPosFromPoint(Point point, int wSrc, int hSrc, int wDst, int hDst) {
        point.x = point.x * wDst / wSrc;
        point.y = point.y * hDst / hSrc;
        return point;
    }
}
