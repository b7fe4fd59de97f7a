// The host's EGL for javax.microedition.khronos.egl.EGLContext (on the test classpath before the
// android-all jar, whose class starts the phone's native EGL, com.google.android.gles_jni.EGLImpl,
// which the host lacks). The JVM loads javax.* outside Robolectric's sandbox, so no shadow can stand
// in; this class does. Used by common.util.BitmapUtil.getBitmapFromGLSurfaceView (uti384g's video
// recording) on the view's GL thread: getEGL() gives an EGL10 whose eglGetCurrentContext() is the
// context that thread's host surface made current (ShadowHostGLSurfaceView calls makeCurrent with
// its frame buffer), and that context's getGL() gives a GL10 whose glReadPixels reads the frame
// buffer in GL's layout: rows bottom-up, each pixel R, G, B, A bytes (an int 0xAABBGGRR in an
// IntBuffer). Other EGL and GL calls are not made by the app on the host and throw. (EGL10 is
// implemented by a class, not a reflection proxy: a proxy would initialize EGL10, whose constants
// start the native GL.)
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public abstract class EGLContext {

    /** Copies pixels of a frame buffer as android.graphics.Bitmap.getPixels does (ARGB, rows top-down). */
    public interface Pixels {
        void getPixels(int[] argb, int offset, int stride, int x, int y, int width, int height);
    }

    private static final ThreadLocal<EGLContext> CURRENT = new ThreadLocal<>();

    private static final EGL EGL_INSTANCE = new HostEGL();

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();

    /** Makes a frame buffer of width x height the calling thread's current surface. */
    public static void makeCurrent(int width, int height, Pixels frameBuffer) {
        GL gl = (GL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> {
                    if (!method.getName().equals("glReadPixels")) {
                        throw new UnsupportedOperationException(method.getName());
                    }
                    readPixels(width, height, frameBuffer, (int) args[0], (int) args[1], (int) args[2], (int) args[3],
                            (IntBuffer) args[6]);
                    return null;
                });
        CURRENT.set(new EGLContext() {
            @Override
            public GL getGL() {
                return gl;
            }
        });
    }

    private static void readPixels(int fbWidth, int fbHeight, Pixels frameBuffer, int x, int y, int w, int h, IntBuffer out) {
        int[] argb = new int[fbWidth * fbHeight];
        frameBuffer.getPixels(argb, 0, fbWidth, 0, 0, fbWidth, fbHeight);
        int base = out.position();
        for (int row = 0; row < h; row++) {
            int fy = fbHeight - 1 - (y + row);
            for (int col = 0; col < w; col++) {
                int fx = x + col;
                int p = fy >= 0 && fy < fbHeight && fx >= 0 && fx < fbWidth ? argb[fy * fbWidth + fx] : 0;
                out.put(base + row * w + col, p & 0xff00ff00 | (p >> 16) & 0xff | (p & 0xff) << 16);
            }
        }
    }

    /** The host's EGL10: only the calling thread's current context. */
    private static final class HostEGL implements EGL10 {
        public EGLContext eglGetCurrentContext() { return CURRENT.get(); }

        private static UnsupportedOperationException none() { return new UnsupportedOperationException("no EGL on the host"); }
        public boolean eglChooseConfig(EGLDisplay d, int[] a, EGLConfig[] c, int n, int[] m) { throw none(); }
        public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { throw none(); }
        public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { throw none(); }
        public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { throw none(); }
        public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { throw none(); }
        public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { throw none(); }
        public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { throw none(); }
        public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { throw none(); }
        public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int a, int[] v) { throw none(); }
        public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int n, int[] m) { throw none(); }
        public EGLDisplay eglGetCurrentDisplay() { throw none(); }
        public EGLSurface eglGetCurrentSurface(int r) { throw none(); }
        public EGLDisplay eglGetDisplay(Object d) { throw none(); }
        public int eglGetError() { throw none(); }
        public boolean eglInitialize(EGLDisplay d, int[] v) { throw none(); }
        public boolean eglMakeCurrent(EGLDisplay d, EGLSurface w, EGLSurface r, EGLContext c) { throw none(); }
        public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { throw none(); }
        public String eglQueryString(EGLDisplay d, int n) { throw none(); }
        public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { throw none(); }
        public boolean eglReleaseThread() { throw none(); }
        public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { throw none(); }
        public boolean eglTerminate(EGLDisplay d) { throw none(); }
        public boolean eglWaitGL() { throw none(); }
        public boolean eglWaitNative(int e, Object t) { throw none(); }
    }
}
