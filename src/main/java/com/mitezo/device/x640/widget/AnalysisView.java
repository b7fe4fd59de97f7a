/*
 * x640's analysis overlay: the ut384eplus AnalysisLayout (measurement shapes, pip frame, location
 * text) with the ut384eplus PaletteBar (palette bar, max/min cursors, flip button) drawn and
 * touched inside the same view, as x640's screens hold both in one view. The palette shows once a
 * palette map is set; a press on its cursors or flip button goes to the palette, any other press
 * to the shapes.
 */
package com.mitezo.device.x640.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mitezo.device.x640.baen.JSON.ParameterSetting;
import com.mitezo.device.ut384eplus.widget.AnalysisLayout;
import com.mitezo.device.ut384eplus.widget.PaletteBar;
import com.mitezo.device.x640.baen.SharedLock;
import com.mitezo.device.x640.utils.TempMath_x640;

public class AnalysisView extends AnalysisLayout {
    /**
     * True while a frame of the overlay is being painted; the recorder skips that frame.
     */
    public static volatile boolean isDrawing = false;
    /**
     * The temperature frame given to setTempMath (the first one, as AnalysisLayout keeps it).
     */
    public TempMath_x640 tempMath;

    private PaletteBar paletteBar;
    private boolean paletteShown = false;
    /**
     * Set on a press the palette took, so the rest of that gesture goes to the palette too.
     */
    private boolean paletteGesture = false;

    private OnUpdateTempListener userUpdateTempListener;
    private TempCallBack tempCallBack;

    public AnalysisView(Context context) {
        super(context);
        init(context);
    }

    public AnalysisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnalysisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paletteBar = new PaletteBar(context);
        // Temperature updates label the palette's ends with the frame's highest and lowest
        // temperatures, reach the caller's listener and then a pending TempCallBack once.
        super.setUpdateTempListener(args -> {
            TempMath_x640 m = getTempMath();
            if (m != null) {
                paletteBar.setMaxMinText(m.getMaxPoint().TAG, m.getMinPoint().TAG);
                postInvalidate();
            }
            if (userUpdateTempListener != null) userUpdateTempListener.onTemChang(args);
            TempCallBack cb = tempCallBack;
            tempCallBack = null;
            if (cb != null) cb.result();
        });
    }

    public interface TempCallBack {
        void result();
    }

    @Override
    public void setUpdateTempListener(OnUpdateTempListener listener) {
        userUpdateTempListener = listener;
    }

    /**
     * Refreshes the temperatures like updateTemp(parameterSetting, isDelay) and calls back once
     * the values are computed.
     */
    public void updateTemp(ParameterSetting parameterSetting, boolean isDelay, TempCallBack callBack) {
        tempCallBack = callBack;
        updateTemp(parameterSetting, isDelay);
    }

    @Override
    public void setTempMath(TempMath_x640 tempMath) {
        super.setTempMath(tempMath);
        paletteBar.setTempMath(tempMath);
        this.tempMath = getTempMath();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        paletteBar.layout(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        synchronized (SharedLock.lock_analysisView) {
            isDrawing = true;
            try {
                super.onDraw(canvas);
                if (paletteShown) paletteBar.draw(canvas);
            } finally {
                isDrawing = false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            paletteGesture = paletteShown && paletteBar.onTouchEvent(event);
            if (paletteGesture) {
                postInvalidate();
                return true;
            }
        } else if (paletteGesture) {
            paletteBar.onTouchEvent(event);
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                paletteGesture = false;
            }
            postInvalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setScaleMode(boolean scaleMode) {
        super.setScaleMode(scaleMode);
        paletteBar.setEnableTouch(!scaleMode);
    }

    //region palette
    public void setPaletteMap(Bitmap bitmap) {
        paletteBar.setPaletteMap(bitmap);
        paletteShown = bitmap != null;
        postInvalidate();
    }

    /**
     * 0 auto (no cursor), 1 the low cursor, 2 the high cursor, 3 both, 4 a press picks both.
     */
    public void setTempMode(int tempMode) {
        paletteBar.setTempMode(tempMode);
        postInvalidate();
    }

    public void setTempMode(int tempMode, boolean force) {
        paletteBar.setTempMode(tempMode, force);
        postInvalidate();
    }

    /**
     * Positions are fractions of the bar from its top: the high cursor and the low cursor.
     */
    public float getPaletteTopPos() {
        return paletteBar.getPalettePos_Up();
    }

    public void setPaletteTopPos(float pos) {
        paletteBar.setPalettePos_Up(pos);
        postInvalidate();
    }

    public float getPaletteBottomPos() {
        return paletteBar.getPalettePos_Down();
    }

    public void setPaletteBottomPos(float pos) {
        paletteBar.setPalettePos_Down(pos);
        postInvalidate();
    }

    /**
     * Labels of the high and low cursors.
     */
    public void setPaletteTopStr(String str) {
        paletteBar.setPaletteStr_Up(str);
        postInvalidate();
    }

    public void setPaletteBottomStr(String str) {
        paletteBar.setPaletteStr_Down(str);
        postInvalidate();
    }

    public void setPaletteChangListener(PaletteBar.OnPaletteChangListener listener) {
        paletteBar.setPaletteChangListener(listener);
    }

    public void enableMaskTouch(boolean touch) {
        paletteBar.enableMaskTouch(touch);
        postInvalidate();
    }

    public boolean isFlip() {
        return paletteBar.isFlip();
    }

    /**
     * The flip button sits on the palette bar, so its listener is the palette's.
     */
    @Override
    public void setOnFlipListener(OnFlipListener onFlipListener) {
        paletteBar.setOnFlipListener(onFlipListener == null ? null : onFlipListener::onFlipCallback);
    }
    //endregion
}
