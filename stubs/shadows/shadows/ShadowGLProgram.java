// The host's GPU for com.valvatec.guidelibrary.GLProgram (uti384g's live view): the host runs no
// OpenGL ES, so this shadow does in Java what the program's GLES20 calls have the GPU do. The three
// uploaded planes (Y full size, U and V half size each way) are sampled over the quad that
// createBuffers sets (clip-space corners) and turned into colours with the fragment shader's
// formula (r = y + 1.402 v, g = y - 0.344 u - 0.714 v, b = y + 1.772 u, u and v less one half) into
// the frame buffer of the surface whose host GL thread runs (ShadowHostGLSurfaceView), cleared to
// black around the quad as onDrawFrame's glClear does.
package shadows;

import android.graphics.Bitmap;

import com.valvatec.guidelibrary.GLProgram;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@Implements(GLProgram.class)
public class ShadowGLProgram {

    private boolean built;
    private float[] quad = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private byte[] y, u, v;
    private int width, height;

    @Implementation
    protected boolean isProgramBuilt() {
        return built;
    }

    @Implementation
    protected void buildProgram() {
        built = true;
    }

    @Implementation
    protected void createBuffers(float[] vert) {
        quad = vert.clone();
    }

    @Implementation
    protected void buildTextures(Buffer yb, Buffer ub, Buffer vb, int w, int h) {
        width = w;
        height = h;
        y = plane(yb, w * h);
        u = plane(ub, (w / 2) * (h / 2));
        v = plane(vb, (w / 2) * (h / 2));
    }

    private static byte[] plane(Buffer b, int n) {
        ByteBuffer bb = ((ByteBuffer) b).duplicate();
        bb.position(0);
        byte[] out = new byte[Math.min(n, bb.remaining())];
        bb.get(out);
        return out;
    }

    @Implementation
    protected void drawFrame() {
        Bitmap fb = ShadowHostGLSurfaceView.CURRENT.get();
        if (fb == null || y == null) {
            return;
        }
        int fw = fb.getWidth(), fh = fb.getHeight();
        // the quad's corners in clip space (x right, y up) -> frame buffer pixels (y down)
        float x0 = Math.min(quad[0], quad[2]), x1 = Math.max(quad[0], quad[2]);
        float y0 = Math.min(quad[1], quad[5]), y1 = Math.max(quad[1], quad[5]);
        int left = Math.round((x0 + 1) / 2 * fw), right = Math.round((x1 + 1) / 2 * fw);
        int top = Math.round((1 - y1) / 2 * fh), bottom = Math.round((1 - y0) / 2 * fh);
        int[] px = new int[fw * fh];
        for (int py = Math.max(0, top); py < Math.min(fh, bottom); py++) {
            int sy = Math.min(height - 1, (py - top) * height / Math.max(1, bottom - top));
            for (int pxx = Math.max(0, left); pxx < Math.min(fw, right); pxx++) {
                int sx = Math.min(width - 1, (pxx - left) * width / Math.max(1, right - left));
                float lum = (y[sy * width + sx] & 0xff) / 255f;
                int c = (sy / 2) * (width / 2) + sx / 2;
                float cu = (u[c] & 0xff) / 255f - 0.5f, cv = (v[c] & 0xff) / 255f - 0.5f;
                int r = clamp(lum + 1.402f * cv), g = clamp(lum - 0.344f * cu - 0.714f * cv), b = clamp(lum + 1.772f * cu);
                px[py * fw + pxx] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        // clear colour: opaque black
        for (int i = 0; i < px.length; i++) {
            if (px[i] == 0) px[i] = 0xff000000;
        }
        fb.setPixels(px, 0, fw, 0, 0, fw, fh);
    }

    private static int clamp(float f) {
        return Math.max(0, Math.min(255, Math.round(f * 255)));
    }
}
