// Part of the stand-in for the Wi-Fi thermal camera: the synthetic scene it "sees". A warm wall
// (22..26 C from top to bottom) with a hot spot (about 65 C) circling the middle; temperatures
// are floats, pixels go through the camera's seven palettes; the visible-light image is a grey
// room with the hot object drawn dark. Also encodes JPEG images and an MJPEG .avi clip.
package camera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Computes the scene's temperatures and pictures from formulas of the scene time rather than from
 * a sensor, so the same time and state give the same frame. The temperature is 22 C at the top,
 * rising to 26 C at the bottom, plus a Gaussian peak of 43 C with a width of 0.07 of the frame;
 * the peak's centre circles the middle at 0.8 rad/s. grid samples that formula at pixel centres,
 * and min and max give the range that render spreads over a palette. render then picks IR,
 * visible, fusion or picture-in-picture for each pixel from State. jpeg, bmp, avi and mp4 build
 * their whole files in memory; avi and mp4 sample the grid at a quarter of the frame size and
 * stretch each frame between its own minimum and maximum.
 */
final class Scene {

    private Scene() {
    }

    /** Temperature in degrees C at (u, v) in [0,1] x [0,1] at scene time t seconds. */
    static float temperature(double u, double v, double t) {
        double cx = 0.5 + 0.28 * Math.cos(t * 0.8), cy = 0.5 + 0.25 * Math.sin(t * 0.8);
        double d2 = (u - cx) * (u - cx) + (v - cy) * (v - cy);
        return (float) (22.0 + 4.0 * v + 43.0 * Math.exp(-d2 / (2 * 0.07 * 0.07)));
    }

    /** Row-major w x h grid of temperatures. */
    static float[] grid(int w, int h, double t) {
        float[] g = new float[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                g[y * w + x] = temperature((x + 0.5) / w, (y + 0.5) / h, t);
        return g;
    }

    static float min(float[] g) {
        float m = Float.MAX_VALUE;
        for (float f : g) m = Math.min(m, f);
        return m;
    }

    static float max(float[] g) {
        float m = -Float.MAX_VALUE;
        for (float f : g) m = Math.max(m, f);
        return m;
    }

    // Colour stops of the palettes 0..6: iron, rainbow, white hot, red hot, black hot, lava, rainbow HC.
    private static final int[][] PALETTES = {
            {0x000000, 0x2c0a6e, 0x9a1a8c, 0xe8401c, 0xfa9a00, 0xfff04a, 0xffffff},
            {0x0000a0, 0x00a0ff, 0x00d040, 0xffff00, 0xff8000, 0xff0000},
            {0x000000, 0xffffff},
            {0x000000, 0x808080, 0xff2020, 0xffffff},
            {0xffffff, 0x000000},
            {0x000000, 0x600000, 0xd03000, 0xff9000, 0xffff80},
            {0x000080, 0x0000ff, 0x00ffff, 0x00ff00, 0xffff00, 0xff0000, 0xff00ff, 0xffffff},
    };

    /** RGB of palette index p (0..6, others clamp) at x in [0,1]. */
    static int color(int p, float x) {
        int[] stops = PALETTES[Math.max(0, Math.min(PALETTES.length - 1, p))];
        float f = Math.max(0f, Math.min(1f, x)) * (stops.length - 1);
        int i = Math.min((int) f, stops.length - 2);
        float a = f - i;
        int c0 = stops[i], c1 = stops[i + 1];
        int r = (int) (((c0 >> 16) & 255) * (1 - a) + ((c1 >> 16) & 255) * a);
        int g = (int) (((c0 >> 8) & 255) * (1 - a) + ((c1 >> 8) & 255) * a);
        int b = (int) ((c0 & 255) * (1 - a) + (c1 & 255) * a);
        return (r << 16) | (g << 8) | b;
    }

    /** The visible-light view: a grey room brighter to the right, the hot object a dark disc. */
    static int visible(double u, double v, double t) {
        double cx = 0.5 + 0.28 * Math.cos(t * 0.8), cy = 0.5 + 0.25 * Math.sin(t * 0.8);
        boolean object = (u - cx) * (u - cx) + (v - cy) * (v - cy) < 0.09 * 0.09;
        int grey = object ? 45 : (int) (90 + 110 * u - 20 * v);
        return (grey << 16) | (grey << 8) | Math.min(255, grey + 15);
    }

    /**
     * The camera's rendered view, w x h RGB ints: the temperature grid (gw x gh) through the palette
     * between lo and hi, shown as the image mode asks (0 IR, 1 visible, 2 fusion at fuse %, 3 IR
     * picture-in-picture inside the pip rectangle given in view pixels).
     */
    static int[] render(int w, int h, float[] g, int gw, int gh, float lo, float hi, CameraStandIn.State s, double t) {
        int[] px = new int[w * h];
        float span = Math.max(0.01f, hi - lo);
        float alpha = s.fuse > 1 ? s.fuse / 100f : s.fuse;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double u = (x + 0.5) / w, v = (y + 0.5) / h;
                float temp = g[Math.min(gh - 1, (int) (v * gh)) * gw + Math.min(gw - 1, (int) (u * gw))];
                int ir = color(s.palette, (temp - lo) / span);
                int c;
                switch (s.imageMode) {
                    case 1: c = visible(u, v, t); break;
                    case 2: c = blend(visible(u, v, t), ir, alpha); break;
                    case 3: c = x >= s.pipX && x < s.pipX + s.pipW && y >= s.pipY && y < s.pipY + s.pipH ? ir : visible(u, v, t); break;
                    default: c = ir;
                }
                px[y * w + x] = c;
            }
        }
        return px;
    }

    private static int blend(int a, int b, float f) {
        f = Math.max(0f, Math.min(1f, f));
        int r = (int) (((a >> 16) & 255) * (1 - f) + ((b >> 16) & 255) * f);
        int g = (int) (((a >> 8) & 255) * (1 - f) + ((b >> 8) & 255) * f);
        int bl = (int) ((a & 255) * (1 - f) + (b & 255) * f);
        return (r << 16) | (g << 8) | bl;
    }

    static int[] visibleImage(int w, int h, double t) {
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                px[y * w + x] = visible((x + 0.5) / w, (y + 0.5) / h, t);
        return px;
    }

    static byte[] rgb888(int[] px) {
        byte[] out = new byte[px.length * 3];
        for (int i = 0; i < px.length; i++) {
            out[3 * i] = (byte) (px[i] >> 16);
            out[3 * i + 1] = (byte) (px[i] >> 8);
            out[3 * i + 2] = (byte) px[i];
        }
        return out;
    }

    /** I420: the Y plane, then U and V at half width and height (BT.601 full range). */
    static byte[] i420(int[] px, int w, int h) {
        byte[] out = new byte[w * h * 3 / 2];
        int u = w * h, v = u + w * h / 4;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x], r = (c >> 16) & 0xFF, gr = (c >> 8) & 0xFF, b = c & 0xFF;
                out[y * w + x] = (byte) clamp(Math.round(0.299f * r + 0.587f * gr + 0.114f * b));
                if (y % 2 == 0 && x % 2 == 0) {
                    int k = (y / 2) * (w / 2) + x / 2;
                    out[u + k] = (byte) clamp(Math.round(-0.169f * r - 0.331f * gr + 0.5f * b + 128));
                    out[v + k] = (byte) clamp(Math.round(0.5f * r - 0.419f * gr - 0.081f * b + 128));
                }
            }
        }
        return out;
    }

    private static int clamp(int x) {
        return x < 0 ? 0 : Math.min(255, x);
    }

    static byte[] jpeg(int[] px, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, w, h, px, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** 24-bit bottom-up BMP (54-byte header), as the uti384h file carries its images. */
    static byte[] bmp(int[] px, int w, int h) {
        int row = (w * 3 + 3) & ~3;
        ByteBuffer b = ByteBuffer.allocate(54 + row * h).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'B').put((byte) 'M').putInt(54 + row * h).putInt(0).putInt(54);
        b.putInt(40).putInt(w).putInt(h).putShort((short) 1).putShort((short) 24).putInt(0).putInt(row * h)
                .putInt(2835).putInt(2835).putInt(0).putInt(0);
        for (int y = h - 1; y >= 0; y--) {
            int start = b.position();
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                b.put((byte) c).put((byte) (c >> 8)).put((byte) (c >> 16));
            }
            b.position(start + row);
        }
        return b.array();
    }

    /** An MJPEG AVI clip of the scene: frames w x h at fps, starting at scene time t. */
    static byte[] avi(int w, int h, int frames, int fps, double t, int palette) {
        List<byte[]> jpegs = new ArrayList<>();
        int maxSize = 0;
        for (int i = 0; i < frames; i++) {
            double ti = t + (double) i / fps;
            float[] g = grid(w / 4, h / 4, ti);
            CameraStandIn.State s = new CameraStandIn.State();
            s.palette = palette;
            byte[] j = jpeg(render(w, h, g, w / 4, h / 4, min(g), max(g), s, ti), w, h);
            jpegs.add(j);
            maxSize = Math.max(maxSize, j.length);
        }
        ByteArrayOutputStream movi = new ByteArrayOutputStream();
        ByteBuffer idx = ByteBuffer.allocate(16 * frames).order(ByteOrder.LITTLE_ENDIAN);
        for (byte[] j : jpegs) {
            idx.put(ascii("00dc")).putInt(0x10).putInt(4 + movi.size()).putInt(j.length);
            chunk(movi, "00dc", j);
        }
        ByteBuffer avih = le(56).putInt(1000000 / fps).putInt(maxSize * fps).putInt(0).putInt(0x10).putInt(frames)
                .putInt(0).putInt(1).putInt(maxSize).putInt(w).putInt(h).putInt(0).putInt(0).putInt(0).putInt(0);
        ByteBuffer strh = le(56).put(ascii("vids")).put(ascii("MJPG")).putInt(0).putShort((short) 0).putShort((short) 0)
                .putInt(0).putInt(1).putInt(fps).putInt(0).putInt(frames).putInt(maxSize).putInt(-1).putInt(0)
                .putShort((short) 0).putShort((short) 0).putShort((short) w).putShort((short) h);
        ByteBuffer strf = le(40).putInt(40).putInt(w).putInt(h).putShort((short) 1).putShort((short) 24)
                .put(ascii("MJPG")).putInt(w * h * 3).putInt(0).putInt(0).putInt(0).putInt(0);
        ByteArrayOutputStream strl = new ByteArrayOutputStream();
        chunk(strl, "strh", strh.array());
        chunk(strl, "strf", strf.array());
        ByteArrayOutputStream hdrl = new ByteArrayOutputStream();
        chunk(hdrl, "avih", avih.array());
        list(hdrl, "strl", strl.toByteArray());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.writeBytes(ascii("AVI "));
        list(body, "hdrl", hdrl.toByteArray());
        list(body, "movi", movi.toByteArray());
        chunk(body, "idx1", idx.array());
        ByteArrayOutputStream riff = new ByteArrayOutputStream();
        chunk(riff, "RIFF", body.toByteArray());
        return riff.toByteArray();
    }

    /** The same clip as an MP4 (uti640q's camera records .mp4): JPEG samples in one video track. */
    static byte[] mp4(int w, int h, int frames, int fps, double t, int palette) {
        ByteArrayOutputStream mdat = new ByteArrayOutputStream();
        ByteBuffer stsz = ByteBuffer.allocate(12 + 4 * frames).putInt(0).putInt(0).putInt(frames);
        for (int i = 0; i < frames; i++) {
            double ti = t + (double) i / fps;
            float[] g = grid(w / 4, h / 4, ti);
            CameraStandIn.State s = new CameraStandIn.State();
            s.palette = palette;
            byte[] j = jpeg(render(w, h, g, w / 4, h / 4, min(g), max(g), s, ti), w, h);
            stsz.putInt(j.length);
            mdat.writeBytes(j);
        }
        byte[] ftyp = box("ftyp", ByteBuffer.allocate(16).put(ascii("isom")).putInt(512).put(ascii("isommp41")).array());
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        ByteBuffer mvhd = ByteBuffer.allocate(100).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(1000 * frames / fps)
                .putInt(0x10000).putShort((short) 0x100).put(new byte[10]);
        for (int m : matrix) mvhd.putInt(m);
        mvhd.put(new byte[24]).putInt(2);
        ByteBuffer tkhd = ByteBuffer.allocate(84).putInt(3).putInt(0).putInt(0).putInt(1).putInt(0).putInt(1000 * frames / fps)
                .put(new byte[8]).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0);
        for (int m : matrix) tkhd.putInt(m);
        tkhd.putInt(w << 16).putInt(h << 16);
        ByteBuffer mdhd = ByteBuffer.allocate(24).putInt(0).putInt(0).putInt(0).putInt(fps).putInt(frames)
                .putShort((short) 0x55c4).putShort((short) 0);
        byte[] hdlr = ByteBuffer.allocate(25).putInt(0).putInt(0).put(ascii("vide")).put(new byte[12]).put((byte) 0).array();
        byte[] vmhd = ByteBuffer.allocate(12).putInt(1).array();
        byte[] dinf = box("dinf", box("dref", concat(ByteBuffer.allocate(8).putInt(0).putInt(1).array(),
                box("url ", ByteBuffer.allocate(4).putInt(1).array()))));
        ByteBuffer entry = ByteBuffer.allocate(78).put(new byte[6]).putShort((short) 1).put(new byte[16])
                .putShort((short) w).putShort((short) h).putInt(0x480000).putInt(0x480000).putInt(0).putShort((short) 1)
                .put(new byte[32]).putShort((short) 24).putShort((short) -1);
        byte[] stsd = box("stsd", concat(ByteBuffer.allocate(8).putInt(0).putInt(1).array(), box("jpeg", entry.array())));
        byte[] stts = box("stts", ByteBuffer.allocate(16).putInt(0).putInt(1).putInt(frames).putInt(1).array());
        byte[] stsc = box("stsc", ByteBuffer.allocate(20).putInt(0).putInt(1).putInt(1).putInt(frames).putInt(1).array());
        ByteBuffer stco = ByteBuffer.allocate(12).putInt(0).putInt(1).putInt(0);
        byte[] moov = moov(mvhd, tkhd, mdhd, hdlr, vmhd, dinf, stsd, stts, stsc, stsz, stco.array());
        // the chunk offset: the samples start right after ftyp, moov and mdat's own 8-byte header
        stco.putInt(8, ftyp.length + moov.length + 8);
        moov = moov(mvhd, tkhd, mdhd, hdlr, vmhd, dinf, stsd, stts, stsc, stsz, stco.array());
        return concat(ftyp, moov, box("mdat", mdat.toByteArray()));
    }

    private static byte[] moov(ByteBuffer mvhd, ByteBuffer tkhd, ByteBuffer mdhd, byte[] hdlr, byte[] vmhd, byte[] dinf,
                               byte[] stsd, byte[] stts, byte[] stsc, ByteBuffer stsz, byte[] stco) {
        byte[] stbl = box("stbl", concat(stsd, stts, stsc, box("stsz", stsz.array()), box("stco", stco)));
        byte[] minf = box("minf", concat(box("vmhd", vmhd), dinf, stbl));
        byte[] mdia = box("mdia", concat(box("mdhd", mdhd.array()), box("hdlr", hdlr), minf));
        byte[] trak = box("trak", concat(box("tkhd", tkhd.array()), mdia));
        return box("moov", concat(box("mvhd", mvhd.array()), trak));
    }

    private static byte[] box(String type, byte[] data) {
        return ByteBuffer.allocate(8 + data.length).putInt(8 + data.length).put(ascii(type)).put(data).array();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.writeBytes(p);
        return out.toByteArray();
    }

    private static ByteBuffer le(int n) {
        return ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static void chunk(ByteArrayOutputStream out, String id, byte[] data) {
        out.writeBytes(ascii(id));
        out.writeBytes(le(4).putInt(data.length).array());
        out.writeBytes(data);
        if ((data.length & 1) == 1) out.write(0);
    }

    private static void list(ByteArrayOutputStream out, String type, byte[] data) {
        ByteArrayOutputStream l = new ByteArrayOutputStream();
        l.writeBytes(ascii(type));
        l.writeBytes(data);
        chunk(out, "LIST", l.toByteArray());
    }

    static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
