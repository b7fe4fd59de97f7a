// Stand-in for the sures image library's UNIT_Image (vendor, native): Y8 contrast balance, edge enhancement
// and the smart edge that snaps a traced path to the object it encloses.
package com.sures;

import android.graphics.Point;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class UNIT_Image {
    private static final int[] DX = {-1, -1, 0, 1, 1, 1, 0, -1};
    private static final int[] DY = {0, -1, -1, -1, 0, 1, 1, 1};

    /** The path of a model file; these filters need none. */
    public UNIT_Image(String modelPath) {
    }

    /** Grey-level balance: stretches the levels between the 1st and 99th percentile over 0..255. */
    public byte[] imageTWB(byte[] y8, int w, int h, int mode) {
        int n = w * h;
        int[] hist = new int[256];
        for (int i = 0; i < n; i++) {
            hist[y8[i] & 0xFF]++;
        }
        int clip = n / 100;
        int lo = 0;
        for (int sum = hist[0]; sum <= clip && lo < 255; sum += hist[++lo]) {
        }
        int hi = 255;
        for (int sum = hist[255]; sum <= clip && hi > 0; sum += hist[--hi]) {
        }
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            int v = y8[i] & 0xFF;
            out[i] = (byte) (hi <= lo ? v : clamp((v - lo) * 255 / (hi - lo)));
        }
        return out;
    }

    /** Edge enhancement: adds level/4 times the difference from the 3x3 mean to each pixel. */
    public byte[] imageIREdge(byte[] y8, int w, int h, int level, int mode) {
        int n = w * h;
        int[] v = new int[n];
        for (int i = 0; i < n; i++) {
            v[i] = y8[i] & 0xFF;
        }
        int[] blur = boxBlur(v, w, h);
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            out[i] = (byte) clamp(v[i] + level * (v[i] - blur[i]) / 4);
        }
        return out;
    }

    /**
     * Takes the path traced around an object (view coordinates over a viewW x viewH view of the w x h image),
     * splits the enclosed levels in two by Otsu's threshold, keeps the largest connected part on the other side
     * of the threshold from the path itself, and returns that part's outline in view coordinates; null when the
     * path encloses no such part.
     */
    public List<Point> smartEdge(List<Point> points, byte[] y8, int w, int h, int viewW, int viewH) {
        if (points == null || points.size() < 3 || y8 == null || viewW <= 0 || viewH <= 0) {
            return null;
        }
        int m = points.size();
        float[] px = new float[m];
        float[] py = new float[m];
        int minX = w, minY = h, maxX = -1, maxY = -1;
        long pathSum = 0;
        for (int i = 0; i < m; i++) {
            px[i] = points.get(i).x * (float) w / viewW;
            py[i] = points.get(i).y * (float) h / viewH;
            int x = Math.max(0, Math.min(w - 1, (int) px[i]));
            int y = Math.max(0, Math.min(h - 1, (int) py[i]));
            pathSum += y8[y * w + x] & 0xFF;
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
        }
        int pathLevel = (int) (pathSum / m);

        boolean[] inside = new boolean[w * h];
        int[] hist = new int[256];
        for (int y = minY; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) {
                float cx = x + 0.5f;
                float cy = y + 0.5f;
                boolean in = false;
                for (int i = 0, j = m - 1; i < m; j = i++) {
                    if ((py[i] > cy) != (py[j] > cy) && cx < (px[j] - px[i]) * (cy - py[i]) / (py[j] - py[i]) + px[i]) {
                        in = !in;
                    }
                }
                if (in) {
                    inside[y * w + x] = true;
                    hist[y8[y * w + x] & 0xFF]++;
                }
            }
        }
        int threshold = otsu(hist);
        boolean objectHigh = pathLevel < threshold;
        boolean[] object = new boolean[w * h];
        for (int i = 0; i < object.length; i++) {
            object[i] = inside[i] && ((y8[i] & 0xFF) >= threshold) == objectHigh;
        }

        int start = largestComponent(object, w, h);
        if (start < 0) {
            return null;
        }
        List<Point> outline = new ArrayList<>();
        for (int p : trace(object, w, h, start)) {
            int x = p % w;
            int y = p / w;
            outline.add(new Point((2 * x + 1) * viewW / (2 * w), (2 * y + 1) * viewH / (2 * h)));
        }
        return outline.size() < 3 ? null : outline;
    }

    /** Keeps only the largest 4-connected part of mask; returns its first pixel in raster order, or -1. */
    private static int largestComponent(boolean[] mask, int w, int h) {
        int[] label = new int[mask.length];
        int best = 0, bestSize = 0, bestStart = -1, next = 0;
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int s = 0; s < mask.length; s++) {
            if (!mask[s] || label[s] != 0) {
                continue;
            }
            label[s] = ++next;
            queue.add(s);
            int size = 0;
            while (!queue.isEmpty()) {
                int p = queue.poll();
                size++;
                int x = p % w;
                int y = p / w;
                int[] nb = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1};
                for (int q : nb) {
                    if (q >= 0 && mask[q] && label[q] == 0) {
                        label[q] = next;
                        queue.add(q);
                    }
                }
            }
            if (size > bestSize) {
                best = next;
                bestSize = size;
                bestStart = s;
            }
        }
        for (int i = 0; i < mask.length; i++) {
            mask[i] = label[i] == best && best != 0;
        }
        return bestStart;
    }

    /** Moore-neighbour tracing of the outer boundary, clockwise from start (the part's first pixel in raster order). */
    private static List<Integer> trace(boolean[] mask, int w, int h, int start) {
        List<Integer> outline = new ArrayList<>();
        outline.add(start);
        int p = start;
        int back = 0; // the pixel west of start is outside the part
        int startBack = back;
        for (int steps = 0; steps < 4 * mask.length; steps++) {
            int x = p % w;
            int y = p / w;
            int found = -1;
            for (int k = 1; k <= 8; k++) {
                int d = (back + k) % 8;
                int nx = x + DX[d];
                int ny = y + DY[d];
                if (nx >= 0 && ny >= 0 && nx < w && ny < h && mask[ny * w + nx]) {
                    found = d;
                    break;
                }
            }
            if (found < 0) {
                break;
            }
            int prev = (found + 7) % 8;
            int bx = x + DX[prev];
            int by = y + DY[prev];
            p = (y + DY[found]) * w + x + DX[found];
            int qx = p % w;
            int qy = p / w;
            for (int d = 0; d < 8; d++) {
                if (qx + DX[d] == bx && qy + DY[d] == by) {
                    back = d;
                    break;
                }
            }
            if (p == start && back == startBack) {
                break;
            }
            outline.add(p);
        }
        return outline;
    }

    private static int otsu(int[] hist) {
        long total = 0, sum = 0;
        for (int i = 0; i < 256; i++) {
            total += hist[i];
            sum += (long) i * hist[i];
        }
        long weightLow = 0, sumLow = 0;
        double bestVar = -1;
        int best = 128;
        for (int t = 0; t < 255; t++) {
            weightLow += hist[t];
            sumLow += (long) t * hist[t];
            long weightHigh = total - weightLow;
            if (weightLow == 0 || weightHigh == 0) {
                continue;
            }
            double meanLow = (double) sumLow / weightLow;
            double meanHigh = (double) (sum - sumLow) / weightHigh;
            double var = (double) weightLow * weightHigh * (meanLow - meanHigh) * (meanLow - meanHigh);
            if (var > bestVar) {
                bestVar = var;
                best = t + 1;
            }
        }
        return best;
    }

    /** 3x3 mean, edges repeated. */
    static int[] boxBlur(int[] v, int w, int h) {
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sum = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    int yy = Math.max(0, Math.min(h - 1, y + dy));
                    for (int dx = -1; dx <= 1; dx++) {
                        sum += v[yy * w + Math.max(0, Math.min(w - 1, x + dx))];
                    }
                }
                out[y * w + x] = sum / 9;
            }
        }
        return out;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(255, v);
    }
}
