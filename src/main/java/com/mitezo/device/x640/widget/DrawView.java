/*
 * The free-hand pen layer over an edited picture: while touch is on, a finger draws strokes in the
 * chosen colour into the DrawUtils it was given; reDo takes back the last stroke, clear all.
 */
package com.mitezo.device.x640.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mitezo.device.x640.utils.DrawUtils;

public class DrawView extends View {
    private DrawUtils drawUtils;
    private boolean enableTouch = false;
    private int color = android.graphics.Color.WHITE;

    public DrawView(Context context) {
        super(context);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawUtils(DrawUtils drawUtils) {
        this.drawUtils = drawUtils;
        if (drawUtils != null) drawUtils.setPenColor(color);
        postInvalidate();
    }

    public void setColor(int color) {
        this.color = color;
        if (drawUtils != null) drawUtils.setPenColor(color);
    }

    public void setEnableTouch(boolean enableTouch) {
        this.enableTouch = enableTouch;
    }

    //撤销
    public void reDo() {
        if (drawUtils == null) return;
        drawUtils.undo();
        postInvalidate();
    }

    public void clear() {
        if (drawUtils == null) return;
        drawUtils.clear();
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch off the events pass to the views below.
        if (!enableTouch || drawUtils == null) return false;
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                drawUtils.touchDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                drawUtils.touchMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawUtils.touchUp();
                break;
        }
        postInvalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawUtils != null) drawUtils.draw(canvas);
    }
}
