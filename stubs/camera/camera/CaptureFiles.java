// Part of the stand-in for the Wi-Fi thermal camera: the photos and the video it holds. At start
// it computes capture files from the scene (each at its own time, so each shows the hot spot
// elsewhere) and writes them into the FTP roots:
//   root21/SDCARD/DCIM/IR_<time>.jpg and IR_<time>.avi (uti640q: <time>.mp4), root21/thumb/<name> and thumb/<base>-avi.jpg
//   root384g/SourceImage/IRI_<time>.jpg (uti384g's photo layout, see GuideStream),
//   root384g/ThumbnailImage/THUMB_IRI_<time>.jpg
// A capture file is a JPEG with the camera's data block behind it, laid out the way the module's
// socket/parser/DataParser_ImgFile reads it back from the end (see the layout methods below).
package camera;

import java.io.File;
import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class CaptureFiles {

    /** One photo or video of the camera. */
    static final class Entry {
        final String name;
        final long time;
        final double sceneTime;
        final boolean video;
        final File file;

        Entry(String name, long time, double sceneTime, boolean video, File file) {
            this.name = name;
            this.time = time;
            this.sceneTime = sceneTime;
            this.video = video;
            this.file = file;
        }
    }

    private final CameraStandIn cam;
    final File root21, root384g;
    final List<Entry> entries = new ArrayList<>();

    CaptureFiles(CameraStandIn cam, int photos) throws IOException {
        this.cam = cam;
        root21 = new File(cam.folder, "root21");
        root384g = new File(cam.folder, "root384g");
        File dcim = mkdirs(new File(root21, "SDCARD/DCIM")), thumb = mkdirs(new File(root21, "thumb"));
        File source = mkdirs(new File(root384g, "SourceImage")), thumb384g = mkdirs(new File(root384g, "ThumbnailImage"));
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT);
        long now = System.currentTimeMillis() / 1000 * 1000;
        for (int i = 0; i <= photos; i++) {
            boolean video = i == photos;
            long time = now - (photos + 1 - i) * 600_000L;   // ten minutes apart, the video last
            double t = i * 2.1;
            String base = "IR_" + stamp.format(new Date(time));
            // uti640q's camera records MP4 and names a video by its time alone (its gallery lists
            // "<name>_mp4.jpg" thumbnails, socket/parser/CmdParser.getRealReqName)
            boolean mp4 = video && cam.module == CameraStandIn.Module.M640Q;
            if (mp4) base = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(time));
            File file = new File(dcim, base + (mp4 ? ".mp4" : video ? ".avi" : ".jpg"));
            if (mp4) {
                Files.write(file.toPath(), Scene.mp4(320, 240, 10, 5, t, cam.state.palette));
            } else if (video) {
                Files.write(file.toPath(), Scene.avi(320, 240, 10, 5, t, cam.state.palette));
                write(new File(thumb, base + "-avi.jpg"), thumbnailJpeg(t), time);
            } else {
                Files.write(file.toPath(), capture(cam.module, cam.state, t, time));
                write(new File(thumb, file.getName()), thumbnailJpeg(t), time);
                String name384g = "IRI_" + stamp.format(new Date(time)) + ".jpg";
                write(new File(source, name384g), GuideStream.photo(cam, cam.module.layout == CameraStandIn.Layout.GUIDE
                        ? cam.module : CameraStandIn.Module.M384G, t), time);
                write(new File(thumb384g, "THUMB_" + name384g), thumbnailJpeg(t), time);
            }
            file.setLastModified(time);
            entries.add(new Entry(file.getName(), time, t, video, file));
        }
    }

    List<String> names() {
        List<String> n = new ArrayList<>();
        for (Entry e : entries) n.add(e.name);
        return n;
    }

    Entry find(String name) {
        String base = new File(name.trim()).getName();
        for (Entry e : entries) if (e.name.equals(base)) return e;
        return null;
    }

    /** 160 x 120 RGB ints of the scene at time t (the gallery thumbnails). */
    int[] thumbnail(double t) {
        float[] g = Scene.grid(80, 60, t);
        return Scene.render(160, 120, g, 80, 60, Scene.min(g), Scene.max(g), cam.state, t);
    }

    private byte[] thumbnailJpeg(double t) {
        return Scene.jpeg(thumbnail(t), 160, 120);
    }

    /** The file a gallery request sends for this entry, in the module's layout. */
    byte[] content(Entry e) throws IOException {
        if (e.video || cam.module.layout == CameraStandIn.Layout.TAIL || cam.module.layout == CameraStandIn.Layout.SR_MARK)
            return Files.readAllBytes(e.file.toPath());
        return capture(cam.module, cam.state, e.sceneTime, e.time);
    }

    /**
     * Grey value of a pixel as the module stores it: uti165bj and uti640q keep the 8-bit AGC grey of
     * the frame (its palette index, 0..255 over the frame's range; uti640q's edit panel indexes its
     * palette with it), the others the raw Y16.
     */
    static int grey(CameraStandIn.Module m, float celsius, float lo, float hi) {
        if (m == CameraStandIn.Module.M165BJ || m == CameraStandIn.Module.M640Q) return hi > lo ? Math.round((celsius - lo) / (hi - lo) * 255f) : 0;
        return y16(celsius);
    }

    /** Raw grey (Y16) value of a temperature. */
    static int y16(float celsius) {
        return Math.max(0, Math.min(65535, Math.round((celsius + 50f) * 100f)));
    }

    static byte[] capture(CameraStandIn.Module m, CameraStandIn.State s, double t, long time) {
        switch (m.layout) {
            case L384H: return capture384h(m, s, t, time);
            case L640Q: return capture640q(m, s, t, time);
            default: return captureTail(m, s, t, time);   // GUIDE modules keep this layout in SDCARD/DCIM
        }
    }

    /**
     * Layout of DataParser_ImgFile in 165bj, 260bj, 260e, 260t, 260v, 320e, 320v (read from the
     * end): voice mark 4 (320e: voice length 4; both zero), [165bj/260bj: SR mark 1], resolution 10
     * ("WxH"), ambient 10 ("<value>_<display unit>_<stored unit>", the value in the display unit
     * and the pixel temperatures in the stored unit, 0 = C, 1 = F, 2 = K), humidity 10, manual 10, creation time 8 (BE long ms + 8 h), emissivity 10,
     * model 10, software 10, hardware 10, QR 1970, custom measurements 336, image state 40, colour
     * scale 132, menu 16, reserved 1000, message 476, per pixel 8 bytes (BE float temperature, 2
     * spare, BE unsigned grey), visible JPEG length (BE), visible JPEG; the main JPEG in front.
     */
    static byte[] captureTail(CameraStandIn.Module m, CameraStandIn.State s, double t, long time) {
        int w = m.fileW, h = m.fileH;
        float[] g = Scene.grid(w, h, t);
        float lo = Scene.min(g), hi = Scene.max(g);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(Scene.jpeg(Scene.render(m.remoteW, m.remoteH, g, w, h, lo, hi, s, t), m.remoteW, m.remoteH));
        byte[] vis = Scene.jpeg(Scene.visibleImage(m.remoteW, m.remoteH, t), m.remoteW, m.remoteH);
        out.writeBytes(vis);
        out.writeBytes(be(4).putInt(vis.length).array());
        ByteBuffer seek = be(w * h * 8);
        for (float f : g) seek.putFloat(f).putShort((short) 0).putShort((short) grey(m, f, lo, hi));
        out.writeBytes(seek.array());
        out.writeBytes(text("Stand-in capture " + m.model, 476));
        out.writeBytes(new byte[1000]);                           // reserved: alignment offsets 0
        out.writeBytes(be(16).putInt(s.markFlags).putInt(s.imageMode).putInt(s.palette).putInt(s.scaleMode).array());
        ByteBuffer scale = be(132).putInt(s.scaleMode);
        for (String v : new String[]{fmt(hi), fmt(hi), "", fmt(lo), fmt(lo), "", ""}) scale.put(text(v, 16));
        out.writeBytes(scale.putFloat(hi).putFloat(lo).putFloat(-20f).putFloat(550f).array());
        out.writeBytes(be(40).putInt(s.imageMode).putInt(s.pipX).putInt(s.pipY).putInt(s.pipW).putInt(s.pipH)
                .putFloat(s.distanceCm / 100f).putFloat(s.fuse).putInt(0).putInt(0).putFloat(1f).array());
        out.writeBytes(new byte[336]);                            // no custom measurements
        out.writeBytes(new byte[1970]);                           // no QR code
        out.writeBytes(text("V1.0", 10));
        out.writeBytes(text("V1.0.0", 10));
        out.writeBytes(text(m.model, 10));
        out.writeBytes(text(fmt(s.emissivity), 10));
        out.writeBytes(be(8).putLong(time + 28_800_000L).array());
        out.writeBytes(new byte[10]);                             // manual URL
        out.writeBytes(text(String.valueOf(s.humidity), 10));
        out.writeBytes(text(ambientField(s), 10));
        out.writeBytes(text(w + "x" + h, 10));
        if (m.layout == CameraStandIn.Layout.SR_MARK) out.write(0);
        out.writeBytes(new byte[4]);
        return out.toByteArray();
    }

    /**
     * uti384h's DataParser_ImgFile (fixed 384x288): main BMP, visible BMP in 640*480*4 bytes, its
     * length (BE), 112128 entries of 8 bytes (10 header entries, then per pixel an LE float
     * temperature and RGB), message 476, reserved 1000, IR YUV 384*288*2, IR RGBA 384*288*4, menu
     * 16, colour scale 132, image state 40, custom 240, QR 1970, hardware, software, model 10 each,
     * emissivity 10 (LE float), creation time 8 (LE long seconds + 8 h), distance, humidity, ambient
     * 10 each (LE floats), resolution 10, voice length 4 (BE, 0).
     */
    static byte[] capture384h(CameraStandIn.Module m, CameraStandIn.State s, double t, long time) {
        int w = m.fileW, h = m.fileH;
        float[] g = Scene.grid(w, h, t);
        float lo = Scene.min(g), hi = Scene.max(g);
        int[] ir = Scene.render(w, h, g, w, h, lo, hi, s, t);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(Scene.bmp(Scene.render(m.remoteW, m.remoteH, g, w, h, lo, hi, s, t), m.remoteW, m.remoteH));
        byte[] vis = Arrays.copyOf(Scene.bmp(Scene.visibleImage(640, 480, t), 640, 480), 640 * 480 * 4);
        out.writeBytes(vis);
        out.writeBytes(be(4).putInt(vis.length).array());
        ByteBuffer seek = le(112128 * 8);
        seek.position(10 * 8);
        for (int i = 0; i < g.length; i++)
            seek.putFloat(g[i]).put((byte) (ir[i] >> 16)).put((byte) (ir[i] >> 8)).put((byte) ir[i]).put((byte) 0);
        out.writeBytes(seek.array());
        out.writeBytes(text("Stand-in capture " + m.model, 476));
        out.writeBytes(new byte[1000]);
        ByteBuffer yuv = le(w * h * 2), rgba = le(w * h * 4);
        for (int c : ir) {
            int grey = (int) (((c >> 16) & 255) * 0.299 + ((c >> 8) & 255) * 0.587 + (c & 255) * 0.114);
            yuv.put((byte) grey).put((byte) 128);
            rgba.put((byte) (c >> 16)).put((byte) (c >> 8)).put((byte) c).put((byte) 255);
        }
        out.writeBytes(yuv.array());
        out.writeBytes(rgba.array());
        out.writeBytes(be(16).putInt(s.markFlags).putInt(Integer.reverseBytes(palette384h(s.palette))).putInt(0).putInt(s.scaleMode).array());
        out.writeBytes(new byte[132 + 40 + 240 + 1970]);
        out.writeBytes(text("V1.0", 10));
        out.writeBytes(text("V1.0.0", 10));
        out.writeBytes(text(m.model, 10));
        out.writeBytes(Arrays.copyOf(le(4).putFloat(s.emissivity).array(), 10));
        out.writeBytes(le(8).putLong(time / 1000 + 28_800L).array());
        out.writeBytes(Arrays.copyOf(le(4).putFloat(s.distanceCm / 100f).array(), 10));
        out.writeBytes(Arrays.copyOf(le(4).putFloat(s.humidity).array(), 10));
        out.writeBytes(Arrays.copyOf(le(4).putFloat(s.ambient).array(), 10));
        out.writeBytes(text(w + "x" + h, 10));
        out.writeBytes(new byte[4]);
        return out.toByteArray();
    }

    /** uti384h's file palette code for the app's palette index (its colorIndex maps them back). */
    private static int palette384h(int p) {
        switch (p) {
            case 2: return 0;   // white hot
            case 4: return 1;   // black hot
            case 5: return 3;   // lava
            case 3: return 4;   // red hot
            case 1: return 5;   // rainbow
            default: return 2;  // iron
        }
    }

    /**
     * uti640q's DataParser_ImgFile: main JPEG, then BE length + data of QR code, raw (one grey byte
     * per pixel), temperatures (40-byte header, BE floats), visible JPEG, voice, JSON (remark,
     * imageState, tempUnit, pesudo), then 20 bytes model, and the main JPEG's length (BE) last.
     */
    static byte[] capture640q(CameraStandIn.Module m, CameraStandIn.State s, double t, long time) {
        int w = m.fileW, h = m.fileH;
        float[] g = Scene.grid(w, h, t);
        float lo = Scene.min(g), hi = Scene.max(g);
        byte[] main = Scene.jpeg(Scene.render(m.remoteW, m.remoteH, g, w, h, lo, hi, s, t), m.remoteW, m.remoteH);
        byte[] raw = new byte[g.length];
        ByteBuffer temps = be(40 + g.length * 4);
        temps.position(40);
        for (int i = 0; i < g.length; i++) {
            raw[i] = (byte) Math.round(255 * (g[i] - lo) / Math.max(0.01f, hi - lo));
            temps.putFloat(g[i]);
        }
        String when = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT).format(new Date(time));
        String json = "{\"remark\":\"" + fmt(s.ambient) + ":" + fmt(s.reflected) + ":" + fmt(s.ambient) + ":" + s.humidity
                + ":" + s.emissivity + ":" + (s.distanceCm / 100f) + ":Stand-in capture:0:0:0:0:" + when + ":lab\","
                + "\"imageState\":{\"state\":" + s.imageMode + ",\"isPipOpen\":" + (s.imageMode == 3)
                + ",\"pipStartPointX\":" + s.pipX + ",\"pipStartPointY\":" + s.pipY + ",\"pipEndPointX\":" + (s.pipX + s.pipW)
                + ",\"pipEndPointY\":" + (s.pipY + s.pipH) + ",\"isIsoOpen\":false,\"isoTemperature\":0"
                + ",\"isShowCenterTem\":" + ((s.markFlags & 1) != 0) + ",\"isShowMaxTem\":" + ((s.markFlags & 2) != 0)
                + ",\"isShowMinTem\":" + ((s.markFlags & 4) != 0) + ",\"isAIOpen\":false,\"aiData\":\"\",\"fuseValue\":"
                + Math.round(s.fuse) + "},\"toolState\":\"\",\"tempUnit\":" + s.tempUnit + ",\"pesudo\":" + s.palette + "}";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(main);
        for (byte[] part : new byte[][]{new byte[0], raw, temps.array(),
                Scene.jpeg(Scene.visibleImage(m.remoteW, m.remoteH, t), m.remoteW, m.remoteH), new byte[0], Scene.ascii(json)}) {
            out.writeBytes(be(4).putInt(part.length).array());
            out.writeBytes(part);
        }
        out.writeBytes(text(m.model, 20));
        out.writeBytes(be(4).putInt(main.length).array());
        return out.toByteArray();
    }

    /** The tail's ambient field: the ambient (kept in C) in the camera's unit, then that unit and C's. */
    static String ambientField(CameraStandIn.State s) {
        int unit = s.tempUnit;
        float v = unit == 1 ? s.ambient * 9f / 5f + 32f : unit == 2 ? s.ambient + 273.15f : s.ambient;
        return fmt(v) + "_" + unit + "_0";
    }

    private static String fmt(float f) {
        return String.format(Locale.ROOT, "%.2f", f);
    }

    private static byte[] text(String s, int size) {
        return Arrays.copyOf(Scene.ascii(s), size);
    }

    private static ByteBuffer be(int n) {
        return ByteBuffer.allocate(n);
    }

    private static ByteBuffer le(int n) {
        return ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN);
    }

    static File mkdirs(File dir) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        return dir;
    }

    static void write(File f, byte[] data, long time) throws IOException {
        Files.write(f.toPath(), data);
        f.setLastModified(time);
    }

    static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
