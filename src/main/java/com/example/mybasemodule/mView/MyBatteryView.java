/*
 * A battery gauge: an outline with a terminal cap, filled in proportion to the charge level. The
 * fill is green, orange below 50 % and red below 20 %, and blue while charging.
 */
package com.example.mybasemodule.mView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MyBatteryView extends View {
    private int batteryPct = 100;
    private boolean isCharging = false;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyBatteryView(Context context) {
        this(context, null);
    }

    public MyBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** pct is clamped to 0..100; call invalidate/postInvalidate to redraw. */
    public void setBattery(int pct, boolean charging) {
        batteryPct = Math.max(0, Math.min(100, pct));
        isCharging = charging;
    }

    public int getBatteryPct() {
        return batteryPct;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        float stroke = Math.max(2, h / 12);
        float capW = w / 12;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.WHITE);
        canvas.drawRect(stroke / 2, stroke / 2, w - capW - stroke / 2, h - stroke / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(w - capW, h / 3, w, h * 2 / 3, paint);
        if (isCharging) paint.setColor(Color.rgb(41, 121, 255));
        else if (batteryPct < 20) paint.setColor(Color.RED);
        else if (batteryPct < 50) paint.setColor(Color.rgb(255, 152, 0));
        else paint.setColor(Color.rgb(0, 200, 83));
        float inner = w - capW - 2 * stroke;
        canvas.drawRect(stroke, stroke, stroke + inner * batteryPct / 100f, h - stroke, paint);
    }
}
