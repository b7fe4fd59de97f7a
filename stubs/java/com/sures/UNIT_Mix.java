// Stand-in for the sures image library's UNIT_Mix (vendor, native): fuses an infrared image with the visible
// image cut to the infrared field of view that its YAML config names.
package com.sures;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UNIT_Mix {
    private static final Pattern ENTRY = Pattern.compile("^\\s*(\\w+)\\s*:\\s*(.*)$");
    private static final Pattern NUMBER = Pattern.compile("-?\\d+");

    /** The infrared field of view inside the visible image: left, top, width, height; null for the whole image. */
    private int[] alignRect;
    private int leftOffset;
    private int topOffset;

    /**
     * Reads ImgAlignRect: [left, top, width, height], ImgLeftOffset and ImgTopOffset from the config; an
     * unreadable config aligns the whole visible image.
     */
    public UNIT_Mix(String configPath) {
        if (configPath == null) {
            return;
        }
        try {
            for (String line : Files.readAllLines(Paths.get(configPath), StandardCharsets.UTF_8)) {
                Matcher entry = ENTRY.matcher(line);
                if (!entry.matches()) {
                    continue;
                }
                List<Integer> numbers = new ArrayList<>();
                Matcher number = NUMBER.matcher(entry.group(2));
                while (number.find()) {
                    numbers.add(Integer.parseInt(number.group()));
                }
                String key = entry.group(1);
                if (key.equals("ImgAlignRect") && numbers.size() == 4 && numbers.get(2) > 0 && numbers.get(3) > 0) {
                    alignRect = new int[]{numbers.get(0), numbers.get(1), numbers.get(2), numbers.get(3)};
                } else if (key.equals("ImgLeftOffset") && numbers.size() == 1) {
                    leftOffset = numbers.get(0);
                } else if (key.equals("ImgTopOffset") && numbers.size() == 1) {
                    topOffset = numbers.get(0);
                }
            }
        } catch (IOException e) {
            Log.e("UNIT_Mix", "Cannot read config " + configPath, e);
        }
    }

    /** mode 1 (T_MIX): the thermal colours carrying the visible image's edges; else (MIX) both images half and half. */
    public Bitmap imageFusion(Bitmap ir, Bitmap vi, int mode) {
        return imageFusion(ir, vi, leftOffset, topOffset, mode);
    }

    /** As above, with the given offsets in place of the config's. The result has the infrared image's size. */
    public Bitmap imageFusion(Bitmap ir, Bitmap vi, int alignLeft, int alignTop, int mode) {
        int w = ir.getWidth();
        int h = ir.getHeight();
        int[] irPx = new int[w * h];
        ir.getPixels(irPx, 0, w, 0, 0, w, h);
        int[] viPx = aligned(vi, w, h, alignLeft, alignTop);
        int[] out = new int[w * h];
        if (mode == 1) {
            int[] lum = new int[w * h];
            for (int i = 0; i < lum.length; i++) {
                int c = viPx[i];
                lum[i] = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            }
            int[] blur = UNIT_Image.boxBlur(lum, w, h);
            for (int i = 0; i < out.length; i++) {
                int detail = 2 * (lum[i] - blur[i]);
                int c = irPx[i];
                out[i] = Color.rgb(clamp(Color.red(c) + detail), clamp(Color.green(c) + detail), clamp(Color.blue(c) + detail));
            }
        } else {
            for (int i = 0; i < out.length; i++) {
                int a = irPx[i];
                int b = viPx[i];
                out[i] = Color.rgb((Color.red(a) + Color.red(b)) / 2, (Color.green(a) + Color.green(b)) / 2,
                        (Color.blue(a) + Color.blue(b)) / 2);
            }
        }
        return toBitmap(out, w, h);
    }

    /** The part of the visible image that the infrared image sees, at the infrared image's size. */
    public Bitmap imagePip(Bitmap ir, Bitmap vi) {
        int w = ir.getWidth();
        int h = ir.getHeight();
        return toBitmap(aligned(vi, w, h, leftOffset, topOffset), w, h);
    }

    /** Holds no native memory; nothing to free. */
    public void Destroy() {
    }

    private int[] aligned(Bitmap vi, int w, int h, int dx, int dy) {
        int vw = vi.getWidth();
        int vh = vi.getHeight();
        int[] viPx = new int[vw * vh];
        vi.getPixels(viPx, 0, vw, 0, 0, vw, vh);
        int[] rect = alignRect != null ? alignRect : new int[]{0, 0, vw, vh};
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            int sy = Math.max(0, Math.min(vh - 1, rect[1] + dy + (int) ((y + 0.5f) * rect[3] / h)));
            for (int x = 0; x < w; x++) {
                int sx = Math.max(0, Math.min(vw - 1, rect[0] + dx + (int) ((x + 0.5f) * rect[2] / w)));
                out[y * w + x] = viPx[sy * vw + sx];
            }
        }
        return out;
    }

    private static Bitmap toBitmap(int[] px, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(255, v);
    }
}
