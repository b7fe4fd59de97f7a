package com.mitezo.uti320v;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Host stand-in for a SurfaceView's display surface (Robolectric's surface holder gives no canvas,
 * so a frame drawn on the live screen's BitmapSurfaceView would be dropped): lockCanvas draws
 * into a bitmap of the view's size, and each post keeps a copy that tests read with shown().
 */
@Implements(SurfaceView.class)
public class ShadowBitmapSurface extends ShadowSurfaceView {

    @RealObject
    SurfaceView view;

    private final Surface surface = new Surface();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return surface;
    }

    /** What the surface showed after the last post; null before the first. */
    public Bitmap shown() {
        return surface.shown;
    }

    class Surface extends FakeSurfaceHolder {
        Bitmap canvasBitmap;
        volatile Bitmap shown;

        @Override
        public Canvas lockCanvas() {
            int w = Math.max(1, view.getWidth());
            int h = Math.max(1, view.getHeight());
            if (canvasBitmap == null || canvasBitmap.getWidth() != w || canvasBitmap.getHeight() != h) {
                canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                for (SurfaceHolder.Callback c : getCallbacks()) {
                    c.surfaceChanged(this, 0, w, h);
                }
            }
            return new Canvas(canvasBitmap);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            shown = canvasBitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
    }
}
