// The host's OpenGL ES for android.opengl.GLSurfaceView (uti384g's live view, GLFrameSurface with
// GLFrameRenderer): the host has no GPU or EGL, so Robolectric starts no working GL thread and a
// renderer never draws. This shadow runs the view's renderer on a host "GL thread" of its own
// (onSurfaceCreated, onSurfaceChanged with the view's laid-out size, onDrawFrame on each
// requestRender) and runs queueEvent tasks there, with the view's frame buffer (a picture of the
// view's size) current on that thread: ShadowGLProgram draws into it. getFrame() gives the last
// drawn picture. Tests name it and ShadowGLProgram in @Config(shadows = ...), with the phone
// reporting OpenGL ES 2.0 (ActivityManager's ConfigurationInfo.reqGlEsVersion 0x20000) as every
// phone that runs the app does. The frame buffer is also made the GL thread's current EGL surface
// (the host EGLContext in stubs/shadows/javax), so glReadPixels reads it back.
package shadows;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.egl.EGLContext;

@Implements(GLSurfaceView.class)
public class ShadowHostGLSurfaceView extends ShadowGLSurfaceView {

    /** The frame buffer of the surface whose GL thread is running. */
    static final ThreadLocal<Bitmap> CURRENT = new ThreadLocal<>();

    @RealObject
    private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    private ExecutorService glThread;
    private volatile Bitmap frameBuffer;
    private volatile Bitmap lastFrame;

    @Implementation
    protected void setEGLContextClientVersion(int version) {
    }

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        glThread = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "HostGLThread");
            t.setDaemon(true);
            return t;
        });
        run(() -> renderer.onSurfaceCreated(null, null));
    }

    @Implementation
    protected void requestRender() {
        if (renderer == null) {
            return;
        }
        run(() -> {
            renderer.onDrawFrame(null);
            Bitmap fb = CURRENT.get();
            lastFrame = fb.copy(Bitmap.Config.ARGB_8888, false);
        });
    }

    @Implementation
    protected void queueEvent(Runnable r) {
        if (glThread != null) {
            run(r);
        }
    }

    @Implementation
    protected void onDetachedFromWindow() {
        if (glThread != null) {
            glThread.shutdown();
        }
    }

    /** The picture the renderer last drew, or null before the first frame. */
    public Bitmap getFrame() {
        return lastFrame;
    }

    private void run(Runnable task) {
        if (glThread.isShutdown()) {
            return;
        }
        glThread.execute(() -> {
            int w = Math.max(1, view.getWidth()), h = Math.max(1, view.getHeight());
            if (frameBuffer == null || frameBuffer.getWidth() != w || frameBuffer.getHeight() != h) {
                frameBuffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                CURRENT.set(frameBuffer);
                EGLContext.makeCurrent(w, h, frameBuffer::getPixels);
                renderer.onSurfaceChanged(null, w, h);
            }
            CURRENT.set(frameBuffer);
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
    }
}
