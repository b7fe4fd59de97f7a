/*
 * The preview page's still image: with scale type MATRIX it fits the bitmap centred into the view,
 * then a pinch zooms it (1x to 4x about the fingers), one finger pans a zoomed image and a double
 * tap goes back to the fitted view.
 */
package com.mitezo.device.x640.page.fileManager;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class ZoomImageView extends androidx.appcompat.widget.AppCompatImageView {

    /**
     * This is the upper limit on the cumulative pinch scale; the lower limit is 1, the fitted
     * view.
     */
    private static final float MAX_SCALE = 4f;
    /**
     * This maps the drawable's intrinsic size into the view, centred and fitted.
     */
    private final Matrix fitMatrix = new Matrix();
    /**
     * This holds the user's zoom and pan in view coordinates and is applied after fitMatrix.
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * This is the cumulative scale in zoomMatrix, kept in step with it so the limits can be
     * checked.
     */
    private float zoom = 1f;
    private float lastX, lastY;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new total is clamped to 1..MAX_SCALE, and only the ratio to the old total is
                // posted. For example, zoom 3.5 with a gesture factor of 1.5 gives next 4 and
                // factor 4/3.5 ≈ 1.14, so zoom and the matrix stay equal.
                float next = Math.max(1f, Math.min(MAX_SCALE, zoom * detector.getScaleFactor()));
                float factor = next / zoom;
                zoom = next;
                // Scaling happens about the fingers' focus point, so the spot under the fingers
                // stays put.
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                resetZoom();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap is confirmed only after the double-tap window passes. It still
                // reaches the view's click listener.
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image always starts fitted and unzoomed.
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so it is recomputed whenever the size changes.
        resetZoom();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        if (scaleType == ScaleType.MATRIX) {
            resetZoom();
        }
    }

    /** Back to the bitmap fitted and centred in the view. */
    public void resetZoom() {
        // The superclass constructor can call setImageDrawable or setScaleType before these fields
        // are assigned, and this check returns early in that case.
        if (zoomMatrix == null || fitMatrix == null) return;
        zoom = 1f;
        zoomMatrix.reset();
        Drawable d = getDrawable();
        fitMatrix.reset();
        // Without a drawable, or before layout, fitMatrix stays the identity.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            fitMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void apply() {
        // For other scale types the view ignores the image matrix, so nothing is set.
        if (getScaleType() != ScaleType.MATRIX) return;
        Matrix m = new Matrix(fitMatrix);
        // With postConcat, the zoom acts on the already fitted picture in view pixels.
        m.postConcat(zoomMatrix);
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This covers other scale types or no image: the default touch handling applies.
        if (getScaleType() != ScaleType.MATRIX || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // Both detectors must see every event so they can follow the pinch and tap sequences.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning happens only when zoomed in, not during a pinch, and with one finger
                // down.
                if (zoom > 1f && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    apply();
                }
                // The last position is updated on every move, even when not panning, so the first
                // pan step after a pinch does not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // While zoomed the pager must not take the drag.
        if (getParent() != null) {
            // This releases the parent again as soon as the zoom is back to 1.
            getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        }
        // Every event is consumed so the detectors receive the whole gesture.
        return true;
    }
}
