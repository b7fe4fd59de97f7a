// Part of the stand-in for the Wi-Fi thermal camera: uti384g's live stream (TCP 23022) and its
// photo files, in the layout that stubs/shadows/shadows/ShadowGuideMedia (the stand-in for the
// native libGuideMediaStream) reads. On connect the camera pushes frames, big-endian: "GFRM",
// Y8 width and height, the palette-coloured picture as YUV420 planar (full-range BT.601), the 20
// parameters, then Y16 = apparent temperature in 0.1 C per pixel. A photo file is a JPEG, then
// the parameters, the Y16 plane, an analyser count (0), the block's length and "GUIDEIR1".
package camera;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class GuideStream extends SocketService {

    static final int PORT = 23022;
    // parameter slots, as ShadowGuideMedia numbers them
    static final int PALETTE = 0, EMISS = 1, AMBIENT = 2, HUMIDITY = 3, DISTANCE = 4, REFLECT_T = 5, IR_WIDTH = 6,
            IR_HEIGHT = 7, DIMMING_MODE = 8, TMAX_MAPPING = 9, TMIN_MAPPING = 10, ISO_TYPE = 11, RANGE_MAX = 17,
            RANGE_MIN = 18, OPTICAL_TRANSMITTANCE = 19;

    GuideStream(CameraStandIn cam) throws IOException {
        super(cam, PORT);
    }

    @Override
    void serve(Socket socket) throws IOException {
        cam.log("stream " + PORT);
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream(), 1 << 16));
        while (true) {
            long next = System.currentTimeMillis() + 100;   // 10 frames a second
            double t = cam.sceneTime();
            CameraStandIn.Module m = cam.module;
            int[] p = params(cam, m);
            float[] g = Scene.grid(m.rawW, m.rawH, t);
            float[] range = p[DIMMING_MODE] == 1 && p[TMAX_MAPPING] > p[TMIN_MAPPING]
                    ? new float[]{p[TMIN_MAPPING] / 10f, p[TMAX_MAPPING] / 10f} : new float[]{Scene.min(g), Scene.max(g)};
            int[] px = Scene.render(m.remoteW, m.remoteH, g, m.rawW, m.rawH, range[0], range[1], cam.state, t);
            out.write(Scene.ascii("GFRM"));
            out.writeInt(m.remoteW);
            out.writeInt(m.remoteH);
            out.write(yuv420(px, m.remoteW, m.remoteH));
            writeThermal(out, p, g);
            out.flush();
            long wait = next - System.currentTimeMillis();
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** The 20 parameters from the state the HTTP control sets (temperatures in 0.1 C, emissivity in %). */
    static int[] params(CameraStandIn cam, CameraStandIn.Module m) {
        CameraStandIn.State s = cam.state;
        int[] p = new int[20];
        p[PALETTE] = s.palette;
        p[EMISS] = Math.round(s.emissivity * 100);
        p[AMBIENT] = Math.round(s.ambient * 10);
        p[HUMIDITY] = s.humidity;
        p[DISTANCE] = s.distanceCm / 10;
        p[REFLECT_T] = Math.round(s.reflected * 10);
        p[IR_WIDTH] = m.rawW;
        p[IR_HEIGHT] = m.rawH;
        p[DIMMING_MODE] = field(s, "dimWithLock", "lock_flag", 0);
        p[TMAX_MAPPING] = field(s, "dimWithLock", "high_temp", 0);
        p[TMIN_MAPPING] = field(s, "dimWithLock", "low_temp", 0);
        p[ISO_TYPE] = field(s, "setIsothermApp", "type", 0);
        p[RANGE_MAX] = 1500;
        p[RANGE_MIN] = -200;
        p[OPTICAL_TRANSMITTANCE] = field(s, "setOpticalTransmittance", "opticalTransmittance", 100);
        return p;
    }

    private static int field(CameraStandIn.State s, String post, String key, int fallback) {
        Map<String, String> form = s.http.get(post);
        try {
            return form != null && form.containsKey(key) ? Integer.parseInt(form.get(key).trim()) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Parameters, then Y16: the temperature the sensor sees through emissivity and transmittance, in 0.1 C. */
    static void writeThermal(DataOutputStream out, int[] p, float[] g) throws IOException {
        for (int v : p) out.writeInt(v);
        double e = Math.min(100, Math.max(1, p[EMISS])) / 100.0, tau = Math.min(100, Math.max(1, p[OPTICAL_TRANSMITTANCE])) / 100.0;
        double wRefl = Math.pow(p[REFLECT_T] / 10.0 + 273.15, 4), wAmb = Math.pow(p[AMBIENT] / 10.0 + 273.15, 4);
        for (float object : g) {
            double w = tau * e * Math.pow(object + 273.15, 4) + tau * (1 - e) * wRefl + (1 - tau) * wAmb;
            out.writeShort((int) Math.round((Math.pow(w, 0.25) - 273.15) * 10));
        }
    }

    /** A uti384g photo (FTP SourceImage): JPEG of the view, then the thermal block. */
    static byte[] photo(CameraStandIn cam, CameraStandIn.Module m, double t) {
        try {
            float[] g = Scene.grid(m.rawW, m.rawH, t);
            ByteArrayOutputStream block = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(block);
            writeThermal(out, params(cam, m), g);
            out.writeInt(0);                                   // no analysers
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            file.writeBytes(Scene.jpeg(Scene.render(m.remoteW, m.remoteH, g, m.rawW, m.rawH, Scene.min(g), Scene.max(g),
                    cam.state, t), m.remoteW, m.remoteH));
            block.writeTo(file);
            new DataOutputStream(file).writeInt(block.size());
            file.writeBytes("GUIDEIR1".getBytes(StandardCharsets.US_ASCII));
            return file.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Full-range BT.601 YCbCr, Y plane then 2x2-averaged Cb and Cr planes. */
    static byte[] yuv420(int[] px, int w, int h) {
        byte[] out = new byte[w * h + 2 * (w / 2) * (h / 2)];
        int u = w * h, v = u + (w / 2) * (h / 2);
        for (int i = 0; i < w * h; i++) {
            int c = px[i];
            out[i] = (byte) clamp(0.299 * ((c >> 16) & 255) + 0.587 * ((c >> 8) & 255) + 0.114 * (c & 255));
        }
        for (int y = 0; y < h / 2; y++) {
            for (int x = 0; x < w / 2; x++) {
                double r = 0, g = 0, b = 0;
                for (int k = 0; k < 4; k++) {
                    int c = px[(2 * y + k / 2) * w + 2 * x + k % 2];
                    r += ((c >> 16) & 255) / 4.0;
                    g += ((c >> 8) & 255) / 4.0;
                    b += (c & 255) / 4.0;
                }
                out[u++] = (byte) clamp(128 - 0.168736 * r - 0.331264 * g + 0.5 * b);
                out[v++] = (byte) clamp(128 + 0.5 * r - 0.418688 * g - 0.081312 * b);
            }
        }
        return out;
    }

    private static int clamp(double v) {
        return (int) Math.max(0, Math.min(255, Math.round(v)));
    }
}
