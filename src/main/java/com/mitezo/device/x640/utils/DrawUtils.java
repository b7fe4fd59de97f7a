/*
 * The pen strokes of a picture's annotation: holds the list of paths (the record's own list, so
 * what is drawn is what the record saves), starts a path on a press, extends it while moving,
 * takes back the last path and clears all, and paints them. DrawView feeds it touches and draws it.
 */
package com.mitezo.device.x640.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.example.mybasemodule.utils.other.ScreenUtils;
import com.mitezo.device.ut384eplus.bean.DrawPath;

import java.util.ArrayList;
import java.util.List;

public class DrawUtils {
    private final List<DrawPath> pathList;
    private DrawPath curPath;
    private int penColor = Color.WHITE;
    private final Paint paint;

    public DrawUtils(Context context, List<DrawPath> pathList) {
        this.pathList = pathList != null ? pathList : new ArrayList<>();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(ScreenUtils.dip2px(context, 3));
    }

    public void setPenColor(int color) {
        penColor = color;
    }

    public void touchDown(int x, int y) {
        List<Point> points = new ArrayList<>();
        points.add(new Point(x, y));
        curPath = new DrawPath(penColor, points);
        pathList.add(curPath);
    }

    public void touchMove(int x, int y) {
        if (curPath != null) curPath.addPoint(new Point(x, y));
    }

    public void touchUp() {
        curPath = null;
    }

    /**
     * Takes back the last stroke.
     */
    public void undo() {
        curPath = null;
        if (!pathList.isEmpty()) pathList.remove(pathList.size() - 1);
    }

    public void clear() {
        curPath = null;
        pathList.clear();
    }

    public void draw(Canvas canvas) {
        for (DrawPath drawPath : new ArrayList<>(pathList)) {
            List<Point> points = drawPath.getList();
            if (points.isEmpty()) continue;
            paint.setColor(drawPath.penColor);
            if (points.size() == 1) {
                canvas.drawPoint(points.get(0).x, points.get(0).y, paint);
                continue;
            }
            Path path = new Path();
            path.moveTo(points.get(0).x, points.get(0).y);
            for (int i = 1; i < points.size(); i++) {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
            canvas.drawPath(path, paint);
        }
    }
}
