// The host's display surface for android.view.SurfaceView: Robolectric's own surface holder hands
// out no canvas (lockCanvas returns null), so nothing a screen draws on a SurfaceView (the live
// views' common.widget.BitmapSurfaceView) would show. This shadow gives each SurfaceView a holder
// whose canvas draws into a picture of the view's laid-out size, tells the holder's callbacks of the
// surface (surfaceCreated, then surfaceChanged with that size) as a device does once the view has
// its size, and keeps the last posted picture. Tests name it in @Config(shadows = ...).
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
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowDrawingSurfaceView extends ShadowSurfaceView {

    @RealObject
    private SurfaceView surfaceView;
    private DrawingHolder holder;

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        if (holder == null) holder = new DrawingHolder(surfaceView);
        return holder;
    }

    /** The picture last posted by unlockCanvasAndPost, or null before the first. */
    public Bitmap getPostedPicture() {
        return holder == null ? null : holder.posted;
    }

    static final class DrawingHolder extends FakeSurfaceHolder {
        private final SurfaceView view;
        private Bitmap picture;
        private volatile Bitmap posted;

        DrawingHolder(SurfaceView view) {
            this.view = view;
        }

        @Override
        public synchronized Canvas lockCanvas() {
            int w = view.getWidth(), h = view.getHeight();
            if (w <= 0 || h <= 0) return null;  // not laid out yet: no surface
            if (picture == null || picture.getWidth() != w || picture.getHeight() != h) {
                boolean created = picture != null;
                picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                for (Callback c : getCallbacks()) {
                    if (!created) c.surfaceCreated(this);
                    c.surfaceChanged(this, PixelFormat.RGBA_8888, w, h);
                }
            }
            return new Canvas(picture);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            if (picture != null) posted = picture.copy(Bitmap.Config.ARGB_8888, false);
        }

        @Override
        public synchronized Rect getSurfaceFrame() {
            return picture == null ? new Rect() : new Rect(0, 0, picture.getWidth(), picture.getHeight());
        }
    }
}
