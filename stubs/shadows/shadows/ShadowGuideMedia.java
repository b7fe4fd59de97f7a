// Stand-in for libGuideMediaStream, the native library behind com.valvatec.guidelibrary.GuideMedia
// (System.loadLibrary("GuideMediaStream") in GuideStreamHandler), which cannot be had: a Robolectric
// shadow (named in src/test/resources/robolectric.properties) doing in Java the native methods that
// uti384g calls through GuideStreamHandler.
//
// Live stream: OpenStream(ip) connects over TCP to ip:23022 and reads frames until CloseStream. The
// camera pushes frames one after another (the client sends nothing), all numbers big-endian as
// java.io.DataOutputStream writes them:
//   "GFRM"                       4 ASCII bytes
//   int y8Width, int y8Height    size of the displayed picture (both even)
//   Y8 picture, YUV420 planar:   y8Width*y8Height Y bytes, then (y8Width/2)*(y8Height/2) U (Cb), then as many V (Cr);
//                                full-range BT.601 (JPEG) YCbCr of the palette-coloured thermal picture
//   int[20] parameters           PARAMS below, in that order (temperatures in 0.1 C, emissivity in %)
//   short[irWidth*irHeight]      Y16, row by row: apparent (blackbody) temperature in 0.1 C
// Photo file (what slap and saveImage write, what openImage reads; the camera's FTP SourceImage files):
//   a JPEG, then the block  int[20] PARAMS, short[irWidth*irHeight] Y16, int analyserCount,
//   per analyser: UTF name (writeUTF), int analyser_type, int mark_type, int pointCount, pointCount x (int x, int y);
//   then int blockLength, then the 8 ASCII bytes "GUIDEIR1".
package shadows;

import android.graphics.Bitmap;

import com.valvatec.guidelibrary.GuideAnalyser;
import com.valvatec.guidelibrary.GuideMedia;
import com.valvatec.guidelibrary.GuidePoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

@Implements(GuideMedia.class)
public class ShadowGuideMedia {

    public static final int STREAM_PORT = 23022;
    static final byte[] FRAME_MAGIC = "GFRM".getBytes(StandardCharsets.US_ASCII);
    static final byte[] FILE_MAGIC = "GUIDEIR1".getBytes(StandardCharsets.US_ASCII);

    /** The 20 parameters of a frame or photo, in their order. */
    public static final int PALETTE = 0, EMISS = 1, AMBIENT = 2, HUMIDITY = 3, DISTANCE = 4, REFLECT_T = 5,
            IR_WIDTH = 6, IR_HEIGHT = 7, DIMMING_MODE = 8, TMAX_MAPPING = 9, TMIN_MAPPING = 10, ISO_TYPE = 11,
            ISO_TMAX = 12, ISO_TMIN = 13, ISO_COLOR = 14, ISO_OTHER_COLOR = 15, RANGE_INDEX = 16, RANGE_MAX = 17,
            RANGE_MIN = 18, OPTICAL_TRANSMITTANCE = 19, PARAMS = 20;

    /** A thermal picture: its parameters, Y16 plane and (photos) analysers. */
    static class Thermal {
        int[] params = new int[PARAMS];
        short[] y16;
        GuideAnalyser[] analysers = new GuideAnalyser[0];
        // live frames: the displayed picture
        int y8Width, y8Height;
        byte[] y, u, v;
    }

    /** One open stream; a stream replaced by a new OpenStream ends without state reports. */
    private static class Stream {
        Socket socket;
        Thread reader;
        volatile boolean quiet;
    }

    private volatile Stream stream;
    private volatile Thermal lastFrame;

    private Thermal image;
    private String imagePath;
    private GuideMedia imageCallback;

    // ---- live stream

    @Implementation
    protected int openY8AndY16Camera(String IP, GuideMedia guidemedia) {
        Stream old = stream;
        if (old != null) {
            old.quiet = true;
            stop(old);
        }
        Stream st = new Stream();
        st.socket = new Socket();
        try {
            st.socket.connect(new InetSocketAddress(IP, STREAM_PORT), 2000);
        } catch (IOException e) {
            try {
                st.socket.close();
            } catch (IOException ignored) {
            }
            guidemedia.OnY8CameraDataRecvStateChanged(-1);
            guidemedia.OnY16CameraDataRecvStateChanged(-1);
            return -1;
        }
        stream = st;
        guidemedia.OnY8CameraDataRecvStateChanged(1);
        guidemedia.OnY16CameraDataRecvStateChanged(1);
        st.reader = new Thread(() -> readFrames(st, guidemedia), "GuideMediaStream");
        st.reader.start();
        return 1;
    }

    @Implementation
    protected int closeStream() {
        Stream st = stream;
        stream = null;
        if (st == null) {
            return 0;
        }
        stop(st);
        return 1;
    }

    private static void stop(Stream st) {
        try {
            st.socket.close();
        } catch (IOException ignored) {
        }
        try {
            if (st.reader != Thread.currentThread()) {
                st.reader.join(2000);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void readFrames(Stream st, GuideMedia media) {
        boolean treating = false;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(st.socket.getInputStream(), 1 << 16))) {
            while (true) {
                byte[] magic = new byte[4];
                in.readFully(magic);
                if (!Arrays.equals(magic, FRAME_MAGIC)) {
                    throw new IOException("not a frame");
                }
                Thermal f = new Thermal();
                f.y8Width = in.readInt();
                f.y8Height = in.readInt();
                f.y = new byte[f.y8Width * f.y8Height];
                f.u = new byte[(f.y8Width / 2) * (f.y8Height / 2)];
                f.v = new byte[f.u.length];
                in.readFully(f.y);
                in.readFully(f.u);
                in.readFully(f.v);
                readParamsAndY16(in, f);
                lastFrame = f;
                if (!treating) {
                    treating = true;
                    media.OnY8CameraDataTreatStateChanged(1);
                    media.OnY16CameraDataTreatStateChanged(1);
                }
                media.OnY8CameraDataTreatYUVDataArrived(f.y8Width, f.y8Height, f.y, f.u, f.v);
                int[] p = f.params;
                // the slots GuideStreamHandler hands on to its listener, in the listener's order
                media.OnY16CameraDataTreatY16DataArrived(f.y16, p[PALETTE], p[EMISS], 0, p[AMBIENT], p[HUMIDITY],
                        p[DISTANCE], p[REFLECT_T], p[IR_WIDTH], p[IR_HEIGHT], p[DIMMING_MODE], p[TMAX_MAPPING],
                        p[TMIN_MAPPING], p[ISO_TYPE], p[ISO_TMAX], p[ISO_TMIN], p[ISO_COLOR], p[ISO_OTHER_COLOR],
                        p[RANGE_INDEX], p[RANGE_MAX], p[RANGE_MIN], 0, 0, 0, 0, 0, 0, 0, 0, 0, p[OPTICAL_TRANSMITTANCE]);
            }
        } catch (IOException e) {
            // closed by CloseStream or by the camera
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (!st.quiet) {
            if (treating) {
                media.OnY8CameraDataTreatStateChanged(0);
                media.OnY16CameraDataTreatStateChanged(0);
            }
            media.OnY8CameraDataRecvStateChanged(0);
            media.OnY16CameraDataRecvStateChanged(0);
        }
    }

    private static void readParamsAndY16(DataInputStream in, Thermal t) throws IOException {
        for (int i = 0; i < PARAMS; i++) {
            t.params[i] = in.readInt();
        }
        int n = t.params[IR_WIDTH] * t.params[IR_HEIGHT];
        byte[] raw = new byte[n * 2];
        in.readFully(raw);
        t.y16 = new short[n];
        ByteBuffer.wrap(raw).asShortBuffer().get(t.y16);
    }

    /**
     * Writes the latest frame as a photo to the given path (the app passes a file path here) on
     * a worker thread, then reports through onSlapStateCallBack. 1: started; -1: no frame yet.
     */
    @Implementation
    protected int slap(String macID, GuideMedia guidemedia) {
        Thermal f = lastFrame;
        if (f == null) {
            return -1;
        }
        new Thread(() -> {
            GuideAnalyser[] analysers = guidemedia.onGetAnalysersCallBack();
            guidemedia.onGetFileParamCallBack();
            boolean ok;
            try {
                Thermal photo = new Thermal();
                photo.params = f.params.clone();
                photo.y16 = f.y16;
                photo.analysers = analysers == null ? new GuideAnalyser[0] : analysers;
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                yuvToBitmap(f).compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
                writePhoto(macID, jpeg.toByteArray(), photo);
                ok = true;
            } catch (Exception e) {
                e.printStackTrace();
                ok = false;
            }
            guidemedia.onSlapStateCallBack(ok ? 1 : 0);
        }, "GuideMediaSlap").start();
        return 1;
    }

    // ---- photo files

    /**
     * Reads a photo; reports its parameters and key temperatures through onImageParamCallBack
     * (when guidemedia is given). 1: opened; -1: not a photo.
     */
    @Implementation
    protected int openImage(String path, GuideMedia guidemedia) {
        try {
            byte[] file = Files.readAllBytes(new File(path).toPath());
            int start = blockStart(file);
            if (start < 0) {
                return -1;
            }
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(file, start, file.length - start));
            Thermal t = new Thermal();
            readParamsAndY16(in, t);
            t.analysers = new GuideAnalyser[in.readInt()];
            for (int i = 0; i < t.analysers.length; i++) {
                String name = in.readUTF();
                int type = in.readInt(), mark = in.readInt();
                GuidePoint[] points = new GuidePoint[in.readInt()];
                for (int k = 0; k < points.length; k++) {
                    points[k] = new GuidePoint();
                    points[k].x = in.readInt();
                    points[k].y = in.readInt();
                }
                t.analysers[i] = new GuideAnalyser(name, type, mark, points);
            }
            image = t;
            imagePath = path;
            imageCallback = guidemedia;
            reportImage();
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Implementation
    protected void closeImage() {
        image = null;
        imagePath = null;
        imageCallback = null;
    }

    /** Writes the open photo's data after the picture now in its file (which the app may have redrawn). */
    @Implementation
    protected int saveImage() {
        if (image == null) {
            return -1;
        }
        try {
            byte[] file = Files.readAllBytes(new File(imagePath).toPath());
            int start = blockStart(file);
            byte[] jpeg = start < 0 ? file : Arrays.copyOf(file, start);
            writePhoto(imagePath, jpeg, image);
            return 1;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Implementation
    protected Vector<GuideAnalyser> getAnalysers() {
        return image == null ? null : new Vector<>(Arrays.asList(image.analysers));
    }

    /** The open photo rendered with its palette, scale and isotherm; returns the pixel count. */
    @Implementation
    protected int getBitmap(int[] buffer, int pw) {
        if (image == null) {
            return -1;
        }
        int[] argb = render(image);
        System.arraycopy(argb, 0, buffer, 0, Math.min(Math.min(pw, buffer.length), argb.length));
        return argb.length;
    }

    @Implementation
    protected void getTempArray(float[] temptmp) {
        Thermal t = image != null ? image : lastFrame;
        if (t == null) {
            return;
        }
        for (int i = 0; i < Math.min(temptmp.length, t.y16.length); i++) {
            temptmp[i] = temperature(t.y16[i], t.params);
        }
    }

    @Implementation
    protected float getTemperatureWithY16(short y16val) {
        Thermal t = image != null ? image : lastFrame;
        return temperature(y16val, t == null ? null : t.params);
    }

    @Implementation
    protected int setPallet(int index) {
        return setImageParam(PALETTE, index);
    }

    @Implementation
    protected int setEmiss(int emiss) {
        return setImageParam(EMISS, emiss);
    }

    @Implementation
    protected int setEnvironmentTemperature(int envTemp) {
        return setImageParam(AMBIENT, envTemp);
    }

    @Implementation
    protected int setHumidity(int humidity) {
        return setImageParam(HUMIDITY, humidity);
    }

    @Implementation
    protected int setOpticalTransmittance(int value) {
        return setImageParam(OPTICAL_TRANSMITTANCE, value);
    }

    @Implementation
    protected int setReflectTemp(int value) {
        return setImageParam(REFLECT_T, value);
    }

    /** mode 0: automatic scale; otherwise the two bounds (0.1 C, either order) fix it. */
    @Implementation
    protected int setDimmingMode(int dimmingMode, float gainTemp, float levelTemp) {
        if (image == null) {
            return -1;
        }
        image.params[DIMMING_MODE] = dimmingMode;
        if (dimmingMode != 0) {
            image.params[TMAX_MAPPING] = Math.round(Math.max(gainTemp, levelTemp));
            image.params[TMIN_MAPPING] = Math.round(Math.min(gainTemp, levelTemp));
        }
        reportImage();
        return 1;
    }

    /** type (1 above, 2 below, 3 outside, 4 inside the bounds; 0 none) and two bounds in 0.1 C. */
    @Implementation
    protected int setIsothermType(int minPercent, int midPercent, int maxPercent) {
        if (image == null) {
            return -1;
        }
        image.params[ISO_TYPE] = minPercent;
        image.params[ISO_TMIN] = Math.min(midPercent, maxPercent);
        image.params[ISO_TMAX] = Math.max(midPercent, maxPercent);
        reportImage();
        return 1;
    }

    private int setImageParam(int which, int value) {
        if (image == null) {
            return -1;
        }
        image.params[which] = value;
        reportImage();
        return 1;
    }

    private void reportImage() {
        GuideMedia media = imageCallback;
        Thermal t = image;
        if (media == null || t == null) {
            return;
        }
        int[] p = t.params;
        int w = p[IR_WIDTH], h = p[IR_HEIGHT];
        int maxI = 0, minI = 0;
        double sum = 0;
        for (int i = 0; i < t.y16.length; i++) {
            if (t.y16[i] > t.y16[maxI]) {
                maxI = i;
            }
            if (t.y16[i] < t.y16[minI]) {
                minI = i;
            }
            sum += t.y16[i];
        }
        float avg = temperature((short) Math.round(sum / t.y16.length), p);
        float centre = temperature(t.y16[(h / 2) * w + w / 2], p);
        // in the order GuideStreamHandler's listeners read them
        media.onImageParamCallBack(p[PALETTE], p[EMISS], p[AMBIENT], p[HUMIDITY], p[DISTANCE], p[REFLECT_T], w, h,
                p[DIMMING_MODE], p[TMAX_MAPPING], p[TMIN_MAPPING], p[ISO_TYPE], p[ISO_TMAX], p[ISO_TMIN], p[ISO_COLOR],
                p[ISO_OTHER_COLOR], p[RANGE_MAX], p[RANGE_MIN], p[OPTICAL_TRANSMITTANCE], maxI % w, maxI / w,
                temperature(t.y16[maxI], p), minI % w, minI / w, temperature(t.y16[minI], p), avg, centre);
    }

    // ---- temperatures, rendering, files

    /**
     * Object temperature (C) from an apparent one (y16 / 10), corrected for emissivity, reflected
     * temperature and optical transmittance (ambient behind the window) by the radiation balance.
     */
    static float temperature(short y16, int[] p) {
        float apparent = y16 / 10f;
        if (p == null) {
            return apparent;
        }
        double e = p[EMISS] > 0 ? Math.min(p[EMISS], 100) / 100.0 : 1;
        double tau = p[OPTICAL_TRANSMITTANCE] > 0 ? Math.min(p[OPTICAL_TRANSMITTANCE], 100) / 100.0 : 1;
        double wMeasured = Math.pow(apparent + 273.15, 4);
        double wReflected = Math.pow(p[REFLECT_T] / 10.0 + 273.15, 4);
        double wAmbient = Math.pow(p[AMBIENT] / 10.0 + 273.15, 4);
        double wObject = (wMeasured - (1 - tau) * wAmbient - tau * (1 - e) * wReflected) / (tau * e);
        if (wObject <= 0) {
            return apparent;
        }
        return (float) (Math.pow(wObject, 0.25) - 273.15);
    }

    static int[] render(Thermal t) {
        int[] p = t.params;
        int n = t.y16.length;
        float[] temps = new float[n];
        float lo = Float.MAX_VALUE, hi = -Float.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            temps[i] = temperature(t.y16[i], p);
            lo = Math.min(lo, temps[i]);
            hi = Math.max(hi, temps[i]);
        }
        if (p[DIMMING_MODE] != 0) {
            lo = Math.min(p[TMAX_MAPPING], p[TMIN_MAPPING]) / 10f;
            hi = Math.max(p[TMAX_MAPPING], p[TMIN_MAPPING]) / 10f;
        }
        int[] colours = palette(p[PALETTE]);
        int[] grey = palette(6);
        float isoLo = p[ISO_TMIN] / 10f, isoHi = p[ISO_TMAX] / 10f;
        int[] out = new int[n];
        for (int i = 0; i < n; i++) {
            int index = hi <= lo ? 0 : Math.max(0, Math.min(255, (int) ((temps[i] - lo) / (hi - lo) * 255)));
            float tc = temps[i];
            boolean inBand;
            switch (p[ISO_TYPE]) {
                case 1: inBand = tc >= isoLo; break;
                case 2: inBand = tc <= isoHi; break;
                case 3: inBand = tc < isoLo || tc > isoHi; break;
                case 4: inBand = tc >= isoLo && tc <= isoHi; break;
                default: inBand = true;
            }
            out[i] = inBand ? colours[index] : grey[index];
        }
        return out;
    }

    private static final int[][] PALETTE_STOPS = {
            {0x000000, 0x800000, 0xff0000, 0xff8000, 0xffffff},           // 0 red hot
            {0x000080, 0x0000ff, 0x00ffff, 0x00ff00, 0xffff00, 0xff0000, 0xffffff}, // 1 rainbow, high contrast
            {0x0000ff, 0x00ffff, 0x00ff00, 0xffff00, 0xff0000},           // 2 rainbow
            {0x000000, 0x1e0a78, 0x8c1e5a, 0xe6501e, 0xffc832, 0xffffff}, // 3 lava
            {0x000000, 0x20008c, 0x9c00a0, 0xe0401c, 0xffa000, 0xffffe0}, // 4 iron
            {0xffffff, 0x000000},                                         // 5 black hot
            {0x000000, 0xffffff},                                         // 6 white hot
    };

    /** 256 opaque colours of palette index (uti384g's order), cold to hot. */
    static int[] palette(int index) {
        int[] stops = PALETTE_STOPS[Math.floorMod(index, PALETTE_STOPS.length)];
        int[] out = new int[256];
        for (int i = 0; i < 256; i++) {
            float pos = i / 255f * (stops.length - 1);
            int s = Math.min(stops.length - 2, (int) pos);
            float a = pos - s;
            int c0 = stops[s], c1 = stops[s + 1];
            int r = Math.round(((c0 >> 16) & 0xff) * (1 - a) + ((c1 >> 16) & 0xff) * a);
            int g = Math.round(((c0 >> 8) & 0xff) * (1 - a) + ((c1 >> 8) & 0xff) * a);
            int b = Math.round((c0 & 0xff) * (1 - a) + (c1 & 0xff) * a);
            out[i] = 0xff000000 | r << 16 | g << 8 | b;
        }
        return out;
    }

    private static Bitmap yuvToBitmap(Thermal f) {
        int w = f.y8Width, h = f.y8Height;
        int[] argb = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float lum = f.y[y * w + x] & 0xff;
                int c = (y / 2) * (w / 2) + x / 2;
                float cb = (f.u[c] & 0xff) - 128, cr = (f.v[c] & 0xff) - 128;
                int r = clamp(lum + 1.402f * cr), g = clamp(lum - 0.344f * cb - 0.714f * cr), b = clamp(lum + 1.772f * cb);
                argb[y * w + x] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float v) {
        return Math.max(0, Math.min(255, Math.round(v)));
    }

    /** Start of the data block in a photo file, or -1 when it has none. */
    private static int blockStart(byte[] file) {
        int n = file.length;
        if (n < 12 || !Arrays.equals(Arrays.copyOfRange(file, n - 8, n), FILE_MAGIC)) {
            return -1;
        }
        int length = ByteBuffer.wrap(file, n - 12, 4).getInt();
        int start = n - 12 - length;
        return start < 0 ? -1 : start;
    }

    private static void writePhoto(String path, byte[] jpeg, Thermal t) throws IOException {
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(block);
        for (int v : t.params) {
            out.writeInt(v);
        }
        for (short v : t.y16) {
            out.writeShort(v);
        }
        out.writeInt(t.analysers.length);
        for (GuideAnalyser a : t.analysers) {
            out.writeUTF(a.name == null ? "" : a.name);
            out.writeInt(a.analyser_type);
            out.writeInt(a.mark_type);
            GuidePoint[] points = a.points == null ? new GuidePoint[0] : a.points;
            out.writeInt(points.length);
            for (GuidePoint point : points) {
                out.writeInt(point.x);
                out.writeInt(point.y);
            }
        }
        out.flush();
        try (FileOutputStream file = new FileOutputStream(path)) {
            file.write(jpeg);
            block.writeTo(file);
            file.write(ByteBuffer.allocate(4).putInt(block.size()).array());
            file.write(FILE_MAGIC);
        }
    }
}
