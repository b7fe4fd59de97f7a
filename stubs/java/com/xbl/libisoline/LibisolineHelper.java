// Stand-in for the xbl isotherm library's LibisolineHelper (vendor, native): marching squares over a temperature
// map, giving the line segments where it crosses the given temperature.
package com.xbl.libisoline;

import com.xbl.libisoline.bean.InputParam;
import com.xbl.libisoline.bean.OutputObj;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class LibisolineHelper {
    // Cell edges: 0 top, 1 right, 2 bottom, 3 left. Corner bits: 1 top-left, 2 top-right, 4 bottom-right,
    // 8 bottom-left, set where the corner is at or above the temperature. A saddle (5, 10) whose cell mean is
    // at or above the temperature joins its high corners, so it takes the other saddle's pair of segments.
    private static final int[][] SEGMENTS = {
            {}, {3, 0}, {0, 1}, {3, 1}, {1, 2}, {3, 0, 1, 2}, {0, 2}, {3, 2},
            {2, 3}, {0, 2}, {0, 1, 2, 3}, {1, 2}, {3, 1}, {0, 1}, {3, 0}, {}
    };

    /** The native library's setup call; the Java version needs none. */
    public void init(int mode) {
    }

    /**
     * Writes the isotherm's segments into output.byte_data (as many as fit) and returns their number, also
     * set in output.count; -1 when the input does not hold width x height floats.
     */
    public int isothermProcess(InputParam input, OutputObj output) {
        output.count = 0;
        int w = input.width;
        int h = input.height;
        if (w < 2 || h < 2 || input.bytes_temp == null || output.byte_data == null
                || input.headOffset < 0 || input.bytes_temp.length - input.headOffset < 4L * w * h) {
            return -1;
        }
        ByteBuffer in = ByteBuffer.wrap(input.bytes_temp).order(ByteOrder.LITTLE_ENDIAN);
        float[] t = new float[w * h];
        for (int i = 0; i < t.length; i++) {
            t[i] = in.getFloat(input.headOffset + 4 * i);
        }
        float iso = input.temperature;
        ByteBuffer out = ByteBuffer.wrap(output.byte_data).order(ByteOrder.LITTLE_ENDIAN);
        int max = output.byte_data.length / 16;
        int n = 0;
        float[] ex = new float[4];
        float[] ey = new float[4];
        for (int y = 0; y < h - 1 && n < max; y++) {
            for (int x = 0; x < w - 1 && n < max; x++) {
                float tl = t[y * w + x];
                float tr = t[y * w + x + 1];
                float br = t[(y + 1) * w + x + 1];
                float bl = t[(y + 1) * w + x];
                if (Float.isNaN(tl + tr + br + bl)) {
                    continue;
                }
                int c = (tl >= iso ? 1 : 0) | (tr >= iso ? 2 : 0) | (br >= iso ? 4 : 0) | (bl >= iso ? 8 : 0);
                if (c == 0 || c == 15) {
                    continue;
                }
                ex[0] = x + frac(tl, tr, iso);
                ey[0] = y;
                ex[1] = x + 1;
                ey[1] = y + frac(tr, br, iso);
                ex[2] = x + frac(bl, br, iso);
                ey[2] = y + 1;
                ex[3] = x;
                ey[3] = y + frac(tl, bl, iso);
                int[] seg = SEGMENTS[c];
                if ((c == 5 || c == 10) && (tl + tr + br + bl) / 4 >= iso) {
                    seg = SEGMENTS[15 - c];
                }
                for (int s = 0; s < seg.length && n < max; s += 2) {
                    out.putFloat(ex[seg[s]]).putFloat(ey[seg[s]]).putFloat(ex[seg[s + 1]]).putFloat(ey[seg[s + 1]]);
                    n++;
                }
            }
        }
        output.count = n;
        return n;
    }

    private static float frac(float a, float b, float iso) {
        return a == b ? 0.5f : Math.max(0f, Math.min(1f, (iso - a) / (b - a)));
    }
}
