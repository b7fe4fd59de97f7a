// Part of the stand-in for the Wi-Fi thermal camera: the live socket (9527; uti640q uses 8086).
// Commands arrive as raw ASCII "UTi_cmdsys:<name>[+args]" with no terminator (two are binary with
// a length field). init, vFrame and PhotoCap get one framed reply, whose big-endian length field
// counts the whole reply; every other command only changes the camera state and gets no reply,
// as the modules' Req_SendOnly expects. Layouts follow socket/parser/Parser_InitData,
// ParserFrame_Live and Parser_PhotoCap of the modules: ints in the init reply little-endian
// (ByteUtil.bytes2int_Big), floats read with ByteUtil_Float flag true little-endian, flag false
// big-endian. The older app (app.socket.SocketConnector) sends "a#b" instead and reads one bare
// 400x300 RGB888 frame.
package camera;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

final class LiveServer extends SocketService {

    static final String PREFIX = "UTi_cmdsys:";
    private static final byte[] PREFIX_BYTES = Scene.ascii(PREFIX);
    private static final byte[] END = {0x0D, 0x0A};
    private static final byte[] OLD_APP_FRAME = Scene.ascii("a#b");

    LiveServer(CameraStandIn cam, int port) throws IOException {
        super(cam, port);
    }

    @Override
    void serve(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (readTogether(socket, in, pending, buf)) {
            byte[] rest = handle(pending.toByteArray(), out);
            pending.reset();
            pending.write(rest, 0, rest.length);
        }
    }

    /**
     * Reads the next bytes into pending, with what arrives together with them: a command has no
     * terminator, so that is taken before splitting. False once the phone closed the connection.
     */
    static boolean readTogether(Socket socket, InputStream in, ByteArrayOutputStream pending, byte[] buf)
            throws IOException {
        int n;
        socket.setSoTimeout(0);
        if ((n = in.read(buf)) < 0) return false;
        pending.write(buf, 0, n);
        socket.setSoTimeout(15);
        try {
            while ((n = in.read(buf)) > 0) pending.write(buf, 0, n);
            if (n < 0) return false;
        } catch (SocketTimeoutException ignored) {
        }
        return true;
    }

    /** Runs every complete command in data; returns the bytes of an incomplete binary command. */
    private byte[] handle(byte[] data, OutputStream out) throws IOException {
        int pos = indexOf(data, PREFIX_BYTES, 0);
        for (int i = indexOf(data, OLD_APP_FRAME, 0); i >= 0 && (pos < 0 || i < pos); i = indexOf(data, OLD_APP_FRAME, i + 3)) {
            cam.log("a#b");
            out.write(oldAppFrame());
            out.flush();
        }
        while (pos >= 0) {
            String head = new String(data, pos, Math.min(data.length - pos, 40), StandardCharsets.ISO_8859_1);
            int end;
            if (head.startsWith(PREFIX + "scaleUpdata") || head.startsWith(PREFIX + "pipRectMove")) {
                int nameLen = PREFIX.length() + 11;  // both names are 11 characters
                if (data.length - pos < nameLen + 4) return Arrays.copyOfRange(data, pos, data.length);
                int len = ByteBuffer.wrap(data, pos + nameLen, 4).getInt();
                if (len < nameLen + 4 || data.length - pos < len) return Arrays.copyOfRange(data, pos, data.length);
                end = pos + len;
                binary(Arrays.copyOfRange(data, pos, end));
            } else {
                int next = indexOf(data, PREFIX_BYTES, pos + PREFIX_BYTES.length);
                end = next < 0 ? data.length : next;
                text(new String(data, pos, end - pos, StandardCharsets.UTF_8).trim(), out);
            }
            pos = indexOf(data, PREFIX_BYTES, end);
        }
        return new byte[0];
    }

    private void text(String cmd, OutputStream out) throws IOException {
        String[] p = cmd.substring(PREFIX.length()).split("\\+");
        CameraStandIn.State s = cam.state;
        try {
            switch (p[0]) {
                case "init": out.write(initReply()); out.flush(); break;
                case "vFrame": out.write(frame()); out.flush(); break;
                case "PhotoCap": out.write(photoCap()); out.flush(); break;
                case "colorChange": s.palette = Integer.parseInt(p[1]); break;
                case "scaleChange": s.scaleMode = Integer.parseInt(p[1]); break;
                case "imgModel": s.imageMode = Integer.parseInt(p[1]); break;
                case "markTool": s.markFlags ^= 1 << Integer.parseInt(p[1]); break;
                case "MenuHide": s.menuHidden = Integer.parseInt(p[1]); break;
                case "CalibraCam": s.calibrations++; break;
                case "measUnit":
                    if ("1".equals(p[1])) s.distanceUnit = Integer.parseInt(p[2]);
                    else s.tempUnit = Integer.parseInt(p[2]);
                    break;
                case "measParam":
                    cam.state.measParams.put(Integer.parseInt(p[1]), p[2]);
                    if ("6".equals(p[1])) s.fuse = Float.parseFloat(p[2]);
                    break;
                default: // other commands (lang, rtc, brig, ...) are logged only
            }
        } catch (RuntimeException e) {
            System.err.println("camera stand-in: bad command " + cmd + ": " + e);
        } finally {
            // logged once applied, so whoever sees the command sees its effect
            cam.log(cmd);
        }
    }

    /** scaleUpdata: name, BE length, LE int flag (1 max, 2 min), max, min, "/n/a"; pipRectMove: x, y, w, h LE shorts. */
    private void binary(byte[] b) {
        CameraStandIn.State s = cam.state;
        ByteBuffer le = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        if (new String(b, 0, 22, StandardCharsets.ISO_8859_1).equals(PREFIX + "scaleUpdata")) {
            int flag = le.getInt(26);
            float max = readFloat(b, 30), min = readFloat(b, 34);
            if (flag == 1) s.scaleUp = max;
            if (flag == 2) s.scaleDown = min;
            cam.log(PREFIX + "scaleUpdata+" + flag + "+" + (flag == 1 ? max : min));
        } else {
            s.pipX = le.getShort(26) & 0xffff;
            s.pipY = le.getShort(28) & 0xffff;
            s.pipW = le.getShort(30) & 0xffff;
            s.pipH = le.getShort(32) & 0xffff;
            cam.log(PREFIX + "pipRectMove+" + s.pipX + "+" + s.pipY + "+" + s.pipW + "+" + s.pipH);
        }
    }

    /** A float as ByteUtil_Float.float2byte_Test writes it: little-endian. */
    private static float readFloat(byte[] b, int at) {
        return ByteBuffer.wrap(b, at, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
    }

    /** 160 bytes: id 6, BE length, mark, image mode, colour scale, parameters, alarm, unit, ..., end. */
    byte[] initReply() {
        CameraStandIn.State s = cam.state;
        ByteBuffer b = ByteBuffer.allocate(160);
        b.put(Scene.ascii("UTinit")).putInt(160);
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) s.markFlags).put(new byte[3]);
        b.putInt(s.imageMode).putInt(s.pipX).putInt(s.pipY).putInt(s.pipX + s.pipW).putInt(s.pipY + s.pipH)
                .putFloat(s.distanceCm / 100f).putFloat(s.fuse);
        b.putInt(s.palette).putInt(s.scaleMode).putFloat(s.scaleUp).putFloat(s.scaleDown)
                .putFloat(s.scaleUp).putFloat(s.scaleDown);
        b.putFloat(s.emissivity).putFloat(s.ambient).putFloat(s.reflected).putInt(s.humidity).putInt(s.distanceCm);
        b.put(new byte[12]);                       // alarm
        b.putInt(s.tempUnit);
        b.put(new byte[8 + 8 + 4 + 12]);           // camera, other, laser, fuse XY
        b.put(Arrays.copyOf(Scene.ascii("V1.0.0 " + cam.module.model), 24));
        b.put(END);
        return b.array();
    }

    /** The scale the palette spans: the frame's own range in auto mode, else the set limits. */
    static float[] range(CameraStandIn.State s, float[] g) {
        if (s.scaleMode != 0 && s.scaleUp > s.scaleDown) return new float[]{s.scaleDown, s.scaleUp};
        return new float[]{Scene.min(g), Scene.max(g)};
    }

    /** id 9, BE total length, RGB888 view (I420 for 260bj), max/min/centre (BE floats), raw temperatures (LE floats), end. */
    byte[] frame() {
        CameraStandIn.Module m = cam.module;
        double t = cam.sceneTime();
        float[] g = Scene.grid(m.rawW, m.rawH, t);
        float[] r = range(cam.state, g);
        int[] view = Scene.render(m.remoteW, m.remoteH, g, m.rawW, m.rawH, r[0], r[1], cam.state, t);
        // uti260bj's ParserFrame_Live2 reads the view as I420 (isI420P), the others as RGB888
        byte[] rgb = m == CameraStandIn.Module.M260BJ ? Scene.i420(view, m.remoteW, m.remoteH) : Scene.rgb888(view);
        int total = 9 + 4 + rgb.length + 12 + g.length * 4 + 2;
        ByteBuffer b = ByteBuffer.allocate(total);
        b.put(Scene.ascii("UTi_frame")).putInt(total).put(rgb);
        b.putFloat(Scene.max(g)).putFloat(Scene.min(g)).putFloat(g[(m.rawH / 2) * m.rawW + m.rawW / 2]);
        b.order(ByteOrder.LITTLE_ENDIAN);
        for (float f : g) b.putFloat(f);
        b.put(END);
        return b.array();
    }

    /** The older app's frame: 400 x 300 RGB888, nothing else. */
    byte[] oldAppFrame() {
        double t = cam.sceneTime();
        float[] g = Scene.grid(200, 150, t);
        float[] r = range(cam.state, g);
        return Scene.rgb888(Scene.render(400, 300, g, 200, 150, r[0], r[1], cam.state, t));
    }

    /**
     * id 11, BE total length, then blocks (BE length + data): screenshot JPEG, temperatures (LE
     * floats), visible JPEG, Y16 (LE unsigned shorts), alignment X/Y (BE ints; not on uti640q),
     * uti260t's meter text; end.
     */
    byte[] photoCap() {
        CameraStandIn.Module m = cam.module;
        CameraStandIn.State s = cam.state;
        double t = cam.sceneTime();
        float[] g = Scene.grid(m.rawW, m.rawH, t);
        float[] r = range(s, g);
        byte[] shot = Scene.jpeg(Scene.render(m.remoteW, m.remoteH, g, m.rawW, m.rawH, r[0], r[1], s, t), m.remoteW, m.remoteH);
        ByteBuffer temps = ByteBuffer.allocate(g.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer y16 = ByteBuffer.allocate(g.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        float lo = Scene.min(g), hi = Scene.max(g);
        for (float f : g) {
            temps.putFloat(f);
            y16.putShort((short) CaptureFiles.grey(m, f, lo, hi));
        }
        byte[] vis = Scene.jpeg(Scene.visibleImage(m.remoteW, m.remoteH, t), m.remoteW, m.remoteH);
        ByteArrayOutputStream blocks = new ByteArrayOutputStream();
        block(blocks, shot);
        block(blocks, temps.array());
        block(blocks, vis);
        block(blocks, y16.array());
        if (m != CameraStandIn.Module.M640Q) block(blocks, ByteBuffer.allocate(8).putInt(0).putInt(0).array());
        if (m == CameraStandIn.Module.M260T && s.meterInfo != null)
            block(blocks, String.format(Locale.ROOT, s.meterInfo, g[(m.rawH / 2) * m.rawW + m.rawW / 2]).getBytes(StandardCharsets.UTF_8));
        int total = 11 + 4 + blocks.size() + 2;
        ByteBuffer b = ByteBuffer.allocate(total);
        b.put(Scene.ascii("UTiPhotoCap")).putInt(total).put(blocks.toByteArray()).put(END);
        return b.array();
    }

    private static void block(ByteArrayOutputStream out, byte[] data) {
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(data);
    }

    static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
