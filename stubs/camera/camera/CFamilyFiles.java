// Part of the stand-in for the Wi-Fi thermal camera: the album of version C's models, served by
// FTP (x640/config/DeviceConfig, x640/page/fileManager/FTPManager). At start it computes the photos,
// a video, a radiometric video (.uir) and a report from the scene (each at its own time) and writes
// them into the FTP home:
//   family X (FTP 2121, admin/admin): pic/IMG<yyyyMMddHHmmss>.jpg, video/VIDEO<...>.mp4 and UIR<...>.uir,
//     pdf/PDF<...>.pdf, and in pic_thumbnail/ one thumbnail per file with the prefix doubled:
//     IMGIMG<...>.jpg, VIDEOVIDEO<...>.jpg, UIRUIR<...>.jpg, PDFPDF<...>.jpg (FTPManager.getNameFromThumbnail);
//   family H (FTP 21, root): UDISK/SourceImage/<yyyy-MM-dd>/IMG<...>.jpg, VIDEO<...>.mp4, UIR<...>.uir (a
//     folder per day), UDISK/ThumbnailImage/IMG<...>.jpg, VIDEO<...>.jpg, UIR<...>.jpg (same names),
//     UDISK/pdf/PDF<...>.pdf;
//   384E+ (FTP 21, root): the same under SDCARD/ but with no day folders (FTPManager adds none for it),
//     its reports in UDISK/pdf (Config_384EPlus).
// A photo is laid out as the live screens save one (ActRT_Main.saveCapture) and the editors read it
// back: the JPEG of the view, the SaveMedia JSON (parameterSetting, base64 Y8 thermal image, Y16
// temperature data, visible image as NV21 (X) or YVU420 planar (H, 384E+)), the JSON's length (4 bytes
// BE) and the model name in a 20-byte tag (DeviceConfig.getDeviceTypeByFile). An H-family .uir is the
// MP4 followed by the same record (x640/uir/uir_640h/UirDatPs_UTi640H); family X's, see uirX.
package camera;

import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class CFamilyFiles {

    private final CameraStandIn cam;
    /** The FTP home. */
    final File root;
    final List<String> names = new ArrayList<>();

    CFamilyFiles(CameraStandIn cam, int photos) throws IOException {
        this.cam = cam;
        CameraStandIn.Module m = cam.module;
        root = new File(cam.folder, "ftpC");
        boolean x = m.layout == CameraStandIn.Layout.X, e = m.layout == CameraStandIn.Layout.E;
        String disk = e ? "SDCARD/" : "UDISK/";
        File pic = CaptureFiles.mkdirs(new File(root, x ? "pic" : disk + "SourceImage"));
        File video = x ? CaptureFiles.mkdirs(new File(root, "video")) : pic;
        File thumbs = CaptureFiles.mkdirs(new File(root, x ? "pic_thumbnail" : disk + "ThumbnailImage"));
        File pdf = CaptureFiles.mkdirs(new File(root, x ? "pdf" : "UDISK/pdf"));
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        long now = System.currentTimeMillis() / 1000 * 1000;
        int files = photos + 3;                                  // the photos, a video, a radiometric video, a report
        for (int i = 0; i < files; i++) {
            long time = now - (files - i) * 600_000L;           // ten minutes apart, oldest first
            double t = i * 2.1;
            boolean isVideo = i == photos, isUir = i == photos + 1, isPdf = i == photos + 2;
            String prefix = isVideo ? "VIDEO" : isUir ? "UIR" : isPdf ? "PDF" : "IMG";
            String base = prefix + stamp.format(new Date(time));
            String name = base + (isVideo ? ".mp4" : isUir ? ".uir" : isPdf ? ".pdf" : ".jpg");
            File dir = isPdf ? pdf : isVideo || isUir ? video : pic;
            if (!x && !e && !isPdf) dir = CaptureFiles.mkdirs(new File(dir, day.format(new Date(time))));
            byte[] data = isVideo ? Scene.mp4(320, 240, 10, 5, t, cam.state.palette)
                    : isUir ? (x ? uirX(t) : uirH(t, time)) : isPdf ? report(t, time) : photo(t, time);
            CaptureFiles.write(new File(dir, name), data, time);
            // family X doubles the prefix of every thumbnail; H keeps the name (no thumbnail for a report)
            if (x) CaptureFiles.write(new File(thumbs, prefix + base + ".jpg"), thumbnail(t), time);
            else if (!isPdf) CaptureFiles.write(new File(thumbs, base + ".jpg"), thumbnail(t), time);
            names.add(name);
        }
    }

    /** JPEG of the view, then the record (see record). */
    byte[] photo(double t, long time) {
        CameraStandIn.Module m = cam.module;
        float[] g = Scene.grid(m.rawW, m.rawH, t);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(Scene.jpeg(Scene.render(m.rawW, m.rawH, g, m.rawW, m.rawH, Scene.min(g), Scene.max(g), cam.state, t), m.rawW, m.rawH));
        out.writeBytes(record(t, time, null));
        return out.toByteArray();
    }

    /** Family H / 384E+ radiometric video (x640/uir/uir_640h): the MP4, then the record with its length in seconds. */
    byte[] uirH(double t, long time) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(Scene.mp4(cam.module.rawW, cam.module.rawH, 10, 5, t, 2));
        out.writeBytes(record(t, time, "2"));
        return out.toByteArray();
    }

    /**
     * Family X radiometric video (the layout x640/uir/UirRec writes, numbers LE): "UIR0", width, height,
     * record count, thumbnail offset and length, video offset and length, per record offset, JSON
     * length, Y16 length; the thumbnail JPEG, the records (parameter JSON, Y16 frame; two a second),
     * the MP4 (grey IR pictures) and the 20-byte model tag.
     */
    byte[] uirX(double t) {
        CameraStandIn.Module m = cam.module;
        CameraStandIn.State s = cam.state;
        int w = m.rawW, h = m.rawH, frames = 10, fps = 5, n = frames * 2 / fps;
        float[] g0 = Scene.grid(w, h, t);
        byte[] thumb = Scene.jpeg(Scene.render(w, h, g0, w, h, Scene.min(g0), Scene.max(g0), s, t), w, h);
        byte[] video = Scene.mp4(w, h, frames, fps, t, 2);
        List<byte[]> jsons = new ArrayList<>(), temps = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            float[] g = Scene.grid(w, h, t + i * 0.5);
            JsonObject p = parameters(w, h);
            p.addProperty("analyzeData", "[]");
            jsons.add(p.toString().getBytes(StandardCharsets.UTF_8));
            ByteBuffer y16 = ByteBuffer.allocate(g.length * 2).order(ByteOrder.LITTLE_ENDIAN);
            for (float f : g) y16.putShort((short) XServer.y16(f));
            temps.add(y16.array());
        }
        int headLen = 4 + 4 * 3 + 8 + 4 + 8 + 8 + n * (8 + 4 + 4);
        long thumbAdd = headLen, offset = thumbAdd + thumb.length;
        ByteBuffer head = ByteBuffer.allocate(headLen).order(ByteOrder.LITTLE_ENDIAN);
        head.put("UIR0".getBytes(StandardCharsets.US_ASCII)).putInt(w).putInt(h).putInt(n);
        long records = 0;
        for (int i = 0; i < n; i++) records += jsons.get(i).length + temps.get(i).length;
        head.putLong(thumbAdd).putInt(thumb.length).putLong(offset + records).putLong(video.length);
        for (int i = 0; i < n; i++) {
            head.putLong(offset).putInt(jsons.get(i).length).putInt(temps.get(i).length);
            offset += jsons.get(i).length + temps.get(i).length;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(head.array());
        out.writeBytes(thumb);
        for (int i = 0; i < n; i++) {
            out.writeBytes(jsons.get(i));
            out.writeBytes(temps.get(i));
        }
        out.writeBytes(video);
        out.writeBytes(Arrays.copyOf(m.model.getBytes(StandardCharsets.US_ASCII), 20));
        return out.toByteArray();
    }

    /**
     * The record a photo or an H-family .uir carries: the SaveMedia JSON (parameterSetting, base64 Y8
     * thermal image, Y16 temperature data, visible image), its length (4 bytes BE) and the 20-byte
     * model tag; seconds, for a video, its length.
     */
    byte[] record(double t, long time, String seconds) {
        CameraStandIn.Module m = cam.module;
        int w = m.rawW, h = m.rawH;
        float[] g = Scene.grid(w, h, t);
        float lo = Scene.min(g), hi = Scene.max(g);
        byte[] y8 = new byte[g.length];
        boolean headerY16 = m.layout == CameraStandIn.Layout.H;     // family H's Y16 keeps its 8-byte header
        ByteBuffer y16 = ByteBuffer.allocate((headerY16 ? 8 : 0) + g.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        if (headerY16) y16.putShort((short) 3000).put(new byte[6]);
        for (int i = 0; i < g.length; i++) {
            y8[i] = (byte) Math.round((g[i] - lo) / Math.max(0.01f, hi - lo) * 255f);
            y16.putShort((short) XServer.y16(g[i]));
        }
        byte[] vis = Scene.i420(Scene.visibleImage(m.remoteW, m.remoteH, t), m.remoteW, m.remoteH);
        vis = m.layout == CameraStandIn.Layout.X ? nv21(vis, m.remoteW, m.remoteH) : yvu420(vis, m.remoteW, m.remoteH);

        JsonObject p = parameters(w, h);
        JsonObject img = new JsonObject();
        img.addProperty("deviceName", m.model);
        img.addProperty("thermalImageData", Base64.getEncoder().encodeToString(y8));
        img.addProperty("cameraImageData", Base64.getEncoder().encodeToString(vis));
        img.addProperty("tempData", Base64.getEncoder().encodeToString(y16.array()));
        img.addProperty("analyzeData", "[]");
        img.addProperty("draw", "[]");
        img.addProperty("smartMeterData", "[]");
        img.addProperty("remarks", "");
        img.add("parameterSetting", p);
        JsonObject media = new JsonObject();
        media.add("saveImage", img);
        media.addProperty("saveDate", time);
        media.addProperty("SN", XServer.serial(cam));
        media.addProperty("gps", "--");
        if (seconds != null) media.addProperty("seconds", seconds);
        byte[] json = media.toString().getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(json);
        out.writeBytes(ByteBuffer.allocate(4).putInt(json.length).array());
        out.writeBytes(Arrays.copyOf(m.model.getBytes(StandardCharsets.US_ASCII), 20));
        return out.toByteArray();
    }

    /** ParameterSetting (x640/baen/JSON) of the camera's state, analysed at w x h. */
    JsonObject parameters(int w, int h) {
        CameraStandIn.State s = cam.state;
        JsonObject lens = new JsonObject();
        lens.addProperty("lensInfoID", 1);
        lens.addProperty("envCompensation0", 30f);
        JsonObject p = new JsonObject();
        p.addProperty("ems", s.emissivity);
        p.addProperty("reflexTemp", s.reflected);
        p.addProperty("distance", s.distanceCm / 100f);
        p.addProperty("distanceUnit", 1);
        p.addProperty("hum", (float) s.humidity);
        p.addProperty("tempEnv", s.ambient);
        p.addProperty("tempAir", s.ambient);
        p.addProperty("airTrans", 1.0f);
        p.addProperty("realFPA", 30f);
        p.addProperty("lensType", 0);
        p.add("lensInfo", lens);
        p.addProperty("LensInfoID", 1);
        p.addProperty("unit", s.tempUnit + 1);
        p.addProperty("chooseColor", s.palette);
        p.addProperty("imageMode", s.imageMode);
        p.addProperty("analyzeWidth", w);
        p.addProperty("analyzeHeight", h);
        p.addProperty("tempMode", 0);
        return p;
    }

    /** A one-page PDF report of the scene at time t: model, date, highest, lowest and centre temperature. */
    byte[] report(double t, long time) {
        float[] g = Scene.grid(64, 48, t);
        String[] lines = {
                "Report " + cam.module.model + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(time)),
                String.format(Locale.ROOT, "Max %.1f C  Min %.1f C  Centre %.1f C", Scene.max(g), Scene.min(g), g[24 * 64 + 32])};
        StringBuilder content = new StringBuilder("BT /F1 14 Tf 50 780 Td");
        for (String l : lines) content.append(" (").append(l.replace("(", "\\(").replace(")", "\\)")).append(") Tj 0 -24 Td");
        content.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    byte[] thumbnail(double t) {
        float[] g = Scene.grid(80, 60, t);
        return Scene.jpeg(Scene.render(160, 120, g, 80, 60, Scene.min(g), Scene.max(g), cam.state, t), 160, 120);
    }

    /** I420 (Y, U, V planes) to NV21 (Y, then V and U interleaved). */
    static byte[] nv21(byte[] i420, int w, int h) {
        byte[] out = Arrays.copyOf(i420, i420.length);
        int y = w * h, q = y / 4;
        for (int k = 0; k < q; k++) {
            out[y + 2 * k] = i420[y + q + k];
            out[y + 2 * k + 1] = i420[y + k];
        }
        return out;
    }

    /** I420 to YVU420 planar (Y, V, U planes). */
    static byte[] yvu420(byte[] i420, int w, int h) {
        byte[] out = Arrays.copyOf(i420, i420.length);
        int y = w * h, q = y / 4;
        System.arraycopy(i420, y + q, out, y, q);
        System.arraycopy(i420, y, out, y + q, q);
        return out;
    }
}
