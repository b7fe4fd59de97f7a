/*
 * Draws the measurement layer of the live and edit views: the hottest/coldest/centre markers with
 * their readings, the measurement shapes (point, line, rectangle, circle, edge outline), the
 * smart-edge regions and the picture-in-picture frame. Labels are kept inside the view.
 */
package com.mitezo.device.x640.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.mitezo.device.ut384eplus.bean.AnalysisBean;
import com.mitezo.device.x640.baen.newbean.NewBeanPlus;

import java.util.List;

public class PainterUtil_Analysis {
    private static final int MARK = 12;

    public static void drawMask_Point(String tag, int x, int y, Canvas canvas, Paint textPaint, int color, int viewW, int viewH) {
        drawMask_Point(tag, x, y, canvas, textPaint, color, viewW, viewH, false);
    }

    /** A triangle marker in color (none when color is 0) and the reading next to it; large for the frame's extremes. */
    public static void drawMask_Point(String tag, int x, int y, Canvas canvas, Paint textPaint, int color, int viewW, int viewH, boolean large) {
        int s = large ? MARK * 3 / 2 : MARK;
        if (color != 0) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(color);
            p.setStyle(Paint.Style.FILL);
            Path tri = new Path();
            tri.moveTo(x, y);
            tri.lineTo(x - s / 2f, y - s);
            tri.lineTo(x + s / 2f, y - s);
            tri.close();
            canvas.drawPath(tri, p);
        }
        drawLabel(tag, x, y - s, canvas, textPaint, viewW, viewH);
    }

    /** A cross at the centre of the view and its reading. */
    public static void drawMask_CenterPoint(String tag, int x, int y, Canvas canvas, int viewW, int viewH) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xFFFFFFFF);
        p.setStrokeWidth(3);
        canvas.drawLine(x - MARK, y, x + MARK, y, p);
        canvas.drawLine(x, y - MARK, x, y + MARK, p);
        p.setTextSize(28);
        drawLabel(tag, x + MARK, y - MARK, canvas, p, viewW, viewH);
    }

    public static void drawAnalysisBean(AnalysisBean bean, Canvas canvas, Paint paint) {
        drawAnalysisBean(bean, canvas, paint, false);
    }

    /** The shape by its type; a focused shape also gets handles at its two defining points. */
    public static void drawAnalysisBean(AnalysisBean bean, Canvas canvas, Paint paint, boolean focused) {
        if (bean == null || bean.startPoint == null || bean.endPoint == null) return;
        Point a = bean.startPoint, b = bean.endPoint;
        Paint stroke = new Paint(paint);
        stroke.setStyle(Paint.Style.STROKE);
        switch (bean.type) {
            case Point:
                canvas.drawLine(b.x - MARK, b.y, b.x + MARK, b.y, stroke);
                canvas.drawLine(b.x, b.y - MARK, b.x, b.y + MARK, stroke);
                break;
            case Line:
                canvas.drawLine(a.x, a.y, b.x, b.y, stroke);
                break;
            case Rect:
                canvas.drawRect(a.x, a.y, b.x, b.y, stroke);
                break;
            case Circle:
                canvas.drawOval(a.x, a.y, b.x, b.y, stroke);
                break;
            case Edge:
                canvas.drawPath(outline(bean.points), stroke);
                break;
            default:
                break;
        }
        if (focused && bean.type != AnalysisBean.AnalysisType.Point) {
            canvas.drawCircle(a.x, a.y, MARK / 2f, stroke);
            canvas.drawCircle(b.x, b.y, MARK / 2f, stroke);
        }
    }

    /** A smart-edge region's outline; the focused one is filled lightly with fillPaint. */
    public static void drawAnalysisBean(NewBeanPlus bean, Canvas canvas, Paint linePaint, Paint fillPaint, boolean focused) {
        Path path = outline(bean.getPointList());
        if (focused) {
            Paint fill = new Paint(fillPaint);
            fill.setStyle(Paint.Style.FILL);
            fill.setAlpha(60);
            canvas.drawPath(path, fill);
        }
        Paint stroke = new Paint(linePaint);
        stroke.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, stroke);
    }

    public static void drawPipRect(int left, int top, int right, int bottom, Canvas canvas, Paint paint) {
        Paint stroke = new Paint(paint);
        stroke.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, top, right, bottom, stroke);
    }

    private static Path outline(List<Point> points) {
        Path path = new Path();
        if (points == null) return path;
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        path.close();
        return path;
    }

    private static void drawLabel(String tag, float x, float y, Canvas canvas, Paint textPaint, int viewW, int viewH) {
        if (tag == null || tag.isEmpty()) return;
        float w = textPaint.measureText(tag);
        float tx = Math.max(0, Math.min(x - w / 2, viewW - w));
        float ty = Math.max(textPaint.getTextSize(), Math.min(y, viewH));
        canvas.drawText(tag, tx, ty, textPaint);
    }
}
