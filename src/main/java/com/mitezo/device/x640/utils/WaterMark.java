/*
 * The marks laid over a saved picture: a panel listing the measurement parameters, a panel listing
 * the smart meter's readings, and addMap, which lays any such bitmap over a copy of the picture at
 * a given point.
 */
package com.mitezo.device.x640.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.mitezo.device.R;
import com.mitezo.device.x640.baen.smartMeter.SmartMeterBean;

import java.util.ArrayList;
import java.util.List;

public class WaterMark {
    /**
     * Returns a copy of src with map drawn on it, its top left corner at (x, y); src is unchanged.
     */
    public static Bitmap addMap(Bitmap src, Bitmap map, int x, int y) {
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        if (map != null) {
            new Canvas(out).drawBitmap(map, x, y, null);
        }
        return out;
    }

    /**
     * A width by height panel with one line "name: value" per parameter, in the slider's order.
     */
    public static Bitmap getParameterMap(Context context, ParameterUtils p, int width, int height) {
        List<String> lines = new ArrayList<>();
        lines.add(context.getString(R.string.parameter_ems) + ": " + p.getEmsStr());
        lines.add(context.getString(R.string.parameter_ref) + ": " + p.getRefStr());
        lines.add(context.getString(R.string.parameter_dis) + ": " + p.getDisStr());
        lines.add(context.getString(R.string.parameter_hum) + ": " + p.getHumStr());
        lines.add(context.getString(R.string.parameter_dew) + ": " + p.getDewStr());
        lines.add(context.getString(R.string.parameter_envTmp) + ": " + p.getEnvTmpStr());
        lines.add(context.getString(R.string.parameter_airTmp) + ": " + p.getAirTmpStr());
        lines.add(context.getString(R.string.parameter_airTran) + ": " + p.getAirTranStr());
        Bitmap map = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        drawPanel(new Canvas(map), lines, width, height);
        return map;
    }

    /**
     * A width by height transparent layer with, at its top left, one line per meter: its name and
     * its values joined by " / ".
     */
    public static Bitmap getSmartMeterMap(Context context, List<SmartMeterBean> list, int width, int height) {
        List<String> lines = new ArrayList<>();
        for (SmartMeterBean bean : list) {
            StringBuilder sb = new StringBuilder(bean.getName() == null ? "" : bean.getName()).append(": ");
            List<String> values = bean.getValue();
            if (values != null) sb.append(String.join(" / ", values));
            lines.add(sb.toString());
        }
        Bitmap map = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        // The panel takes at most 40% of the width and a line per 12th of the height.
        drawPanel(new Canvas(map), lines, (int) (width * 0.4f), Math.min(height, height * lines.size() / 12 + 1));
        return map;
    }

    /**
     * Lines fill the box from its top, each a line-height of box height / line count, on a
     * half-transparent black ground.
     */
    static void drawPanel(Canvas canvas, List<String> lines, int width, int height) {
        if (lines.isEmpty() || width <= 0 || height <= 0) return;
        Paint bg = new Paint();
        bg.setColor(0x80000000);
        canvas.drawRoundRect(new RectF(0, 0, width, height), 8, 8, bg);
        float lineH = (float) height / lines.size();
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.WHITE);
        text.setTextSize(lineH * 0.6f);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            // Lines too wide for the box are shrunk to fit.
            float w = text.measureText(line);
            Paint p = text;
            if (w > width - 8) {
                p = new Paint(text);
                p.setTextSize(text.getTextSize() * (width - 8) / w);
            }
            canvas.drawText(line, 4, lineH * i + lineH * 0.75f, p);
        }
    }
}
