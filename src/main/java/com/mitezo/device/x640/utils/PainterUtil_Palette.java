/*
 * Draws the palette bar: the colour map stretched by its matrix, the top and bottom readings in
 * their boxes, the flip button and the two level cursors (1 the upper red one, 2 the lower blue
 * one) with their readings.
 */
package com.mitezo.device.x640.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class PainterUtil_Palette {
    public static void drawMask_PaletteMap(Bitmap map, Matrix matrix, Canvas canvas, Paint paint) {
        if (map == null) return;
        canvas.drawBitmap(map, matrix, paint);
    }

    public static void drawMask_PaletteStr(String text, RectF box, Canvas canvas, Paint paint) {
        if (text == null || box == null) return;
        float w = paint.measureText(text);
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(text, box.centerX() - w / 2, box.centerY() - (fm.ascent + fm.descent) / 2, paint);
    }

    public static void drawMask_PaletteFlip(Bitmap icon, RectF box, Canvas canvas, Paint paint) {
        if (icon == null || box == null) return;
        canvas.drawBitmap(icon, null, box, paint);
    }

    public static void drawMask_PalettePos(String text, float x, float y, float w, float h, int which, Canvas canvas) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(which == 1 ? 0xFFFF0000 : 0xFF0000FF);
        p.setStrokeWidth(4);
        canvas.drawLine(x - w / 4, y, x + w, y, p);
        p.setTextSize(h);
        p.setColor(0xFFFFFFFF);
        if (text != null) canvas.drawText(text, x + w + 4, y + h / 3, p);
    }
}
