package com.mitezo.uti165bj;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Host stand-in for a SurfaceView's display surface: Robolectric's holder hands out no canvas, so
 * nothing drawn on a surface would show. This holder draws into a bitmap of the view's size, which
 * tests read back through lastFrame().
 */
@Implements(SurfaceView.class)
public class ShadowCanvasSurfaceView extends ShadowSurfaceView {

    @RealObject
    SurfaceView realView;

    private final CanvasHolder holder = new CanvasHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** The surface's pixels as last posted, or null before anything was drawn. */
    public Bitmap lastFrame() {
        return holder.posted;
    }

    class CanvasHolder extends FakeSurfaceHolder {
        Bitmap drawing;
        volatile Bitmap posted;

        @Override
        public Canvas lockCanvas() {
            int w = Math.max(1, realView.getWidth());
            int h = Math.max(1, realView.getHeight());
            if (drawing == null || drawing.getWidth() != w || drawing.getHeight() != h) {
                drawing = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                for (SurfaceHolder.Callback c : getCallbacks()) {
                    c.surfaceChanged(this, 0, w, h);
                }
            }
            return new Canvas(drawing);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            posted = drawing.copy(Bitmap.Config.ARGB_8888, false);
        }
    }
}
