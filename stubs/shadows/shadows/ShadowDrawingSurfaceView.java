// Stand-in for the display surface behind android.view.SurfaceView, which the host (Robolectric)
// does not have: its holder's lockCanvas() gives null, so nothing drawn on a SurfaceView shows.
// This shadow gives each SurfaceView a surface the size of the view, backed by a Bitmap: the holder
// reports surfaceCreated when the view is attached and surfaceChanged when the view's size differs
// from the surface's, lockCanvas() draws into the Bitmap, unlockCanvasAndPost() posts it.
// Tests name it in @Config(shadows = ...) and read what was shown with shown(view).
package shadows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowDrawingSurfaceView extends ShadowSurfaceView {

    @RealObject
    private SurfaceView view;
    private final BitmapHolder holder = new BitmapHolder();

    /** The last picture posted to the view's surface, or null if none was. */
    public static Bitmap shown(SurfaceView view) {
        ShadowDrawingSurfaceView s = Shadow.extract(view);
        return s.holder.posted;
    }

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    @Implementation
    protected void onAttachedToWindow() {
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
    }

    class BitmapHolder extends FakeSurfaceHolder {
        Bitmap surface, posted;

        @Override
        public Canvas lockCanvas() {
            int w = view.getWidth(), h = view.getHeight();
            if (w <= 0 || h <= 0) return null;
            if (surface == null || surface.getWidth() != w || surface.getHeight() != h) {
                surface = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                emitSurfaceChanged(PixelFormat.RGBA_8888, w, h);
            }
            return new Canvas(surface);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            posted = surface.copy(Bitmap.Config.ARGB_8888, false);
        }

        @Override
        public Rect getSurfaceFrame() {
            return surface == null ? new Rect() : new Rect(0, 0, surface.getWidth(), surface.getHeight());
        }
    }
}
