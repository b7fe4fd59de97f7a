// The host's read-back for com.google.android.gles_jni.GLImpl (the GL10 of the current EGL
// context), used by common.util.BitmapUtil.createBitmapFromGLSurface on uti384g's live view: the
// host has no GPU, so glReadPixels reads the frame buffer of the surface whose host GL thread runs
// (ShadowHostGLSurfaceView) in GL's layout: rows bottom-up, each pixel R, G, B, A bytes (an int
// 0xAABBGGRR in the IntBuffer the caller passes).
package shadows;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.Buffer;
import java.nio.IntBuffer;

@Implements(className = "com.google.android.gles_jni.GLImpl")
public class ShadowGLImpl {

    @Implementation
    protected void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
        Bitmap fb = ShadowHostGLSurfaceView.CURRENT.get();
        if (fb == null || !(pixels instanceof IntBuffer)) {
            return;
        }
        IntBuffer out = (IntBuffer) pixels;
        int base = out.position();
        for (int row = 0; row < height; row++) {
            int fy = fb.getHeight() - 1 - (y + row);
            for (int col = 0; col < width; col++) {
                int fx = x + col;
                int argb = fy >= 0 && fx < fb.getWidth() && fy < fb.getHeight() ? fb.getPixel(fx, fy) : 0;
                int a = argb >>> 24, r = (argb >> 16) & 0xff, g = (argb >> 8) & 0xff, b = argb & 0xff;
                out.put(base + row * width + col, a << 24 | b << 16 | g << 8 | r);
            }
        }
    }
}
