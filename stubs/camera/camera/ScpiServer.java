// Part of the stand-in for the Wi-Fi thermal camera: version C's family H (UTi640H / 640Ex / 384H+ /
// 380Ex) and 384E+ control socket (TCP 21210). Both ways a frame is FF 5A 5A FF, LEN (uint32 LE, the
// bytes after the 10-byte header), byte 8 type, byte 9 spare, then the payload (ScpiManage.getScpiDat,
// x640/data/DataPs_640H and DataPs_384H, ut384eplus/connect/DataPs_UT384E). The phone sends SCPI text:
//   :SYSTem:ALL?  (and :SYSTem:TempRange?)  -> type 0, the All_Bean JSON (tempRange, tempConfig low/high, ...)
//   :SYSTem:TMIXAlgOperation?              -> type 0, "alignLeft:<n> alignTop:<n>"
//   :SYSTem:TempY16 ON / OFF               -> type 1 Y16 frames start / stop
//   :SYSTem:RtspSwitch, ProjectionMode, TempRange N, PALEtte N, ImgMode N, Markup <what><0|1>, SHUTter,
//   Heart (the phone's heartbeat, every 2 to 3.5 s)     -> state only, no reply.
// Y16 frames (type 1): family H: byte 10 gain, 11 temperature mode (0 low, 1 high), 14-15 FPA x100
// uint16 LE, 16-21 spare, W x H uint16 LE from byte 22; 384E+: byte 10 gain, 11 temperature mode,
// 14-17 FPA float LE, W x H uint16 LE from byte 18. Values: Kelvin x 64, from the scene.
package camera;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

final class ScpiServer extends SocketService {

    ScpiServer(CameraStandIn cam, int port) throws IOException {
        super(cam, port);
    }

    static boolean isFrameAt(byte[] d, int i) {
        return i + 10 <= d.length && d[i] == (byte) 0xFF && d[i + 1] == 0x5A && d[i + 2] == 0x5A && d[i + 3] == (byte) 0xFF;
    }

    static int frameLength(byte[] d, int i) {
        return ByteBuffer.wrap(d, i + 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    @Override
    void serve(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        cam.log("SCPI connect");
        Thread frames = new Thread(() -> stream(socket, out), "camera-scpi-y16");
        frames.setDaemon(true);
        frames.start();
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            int n;
            while ((n = in.read(buf)) >= 0) {
                pending.write(buf, 0, n);
                byte[] d = pending.toByteArray();
                int i = 0;
                while (i < d.length) {
                    if (d[i] != (byte) 0xFF) {           // not a frame: skip the byte
                        i++;
                        continue;
                    }
                    if (i + 10 > d.length) break;        // header incomplete
                    if (!isFrameAt(d, i)) {
                        i++;
                        continue;
                    }
                    int len = frameLength(d, i);
                    if (len < 0 || len > 1 << 20) {
                        i += 4;
                        continue;
                    }
                    if (i + 10 + len > d.length) break;  // payload incomplete
                    String text = new String(d, i + 10, len, StandardCharsets.UTF_8);
                    i += 10 + len;
                    for (String line : text.split("\n")) if (!line.trim().isEmpty()) command(line.trim(), out);
                }
                pending.reset();
                pending.write(d, i, d.length - i);
            }
        } finally {
            frames.interrupt();
        }
    }

    private void command(String cmd, OutputStream out) throws IOException {
        try {
            act(cmd, out);
        } finally {
            // logged once done, so whoever sees the command sees its effect
            cam.log(cmd);
        }
    }

    private void act(String cmd, OutputStream out) throws IOException {
        CameraStandIn.State s = cam.state;
        String upper = cmd.toUpperCase(Locale.ROOT);
        String arg = cmd.contains(" ") ? cmd.substring(cmd.indexOf(' ') + 1).trim() : "";
        try {
            if (upper.startsWith(":SYSTEM:ALL?") || upper.startsWith(":SYSTEM:TEMPRANGE?")) {
                send(out, 0, allJson().getBytes(StandardCharsets.UTF_8));
            } else if (upper.startsWith(":SYSTEM:TMIXALGOPERATION?")) {
                send(out, 0, ("alignLeft:" + s.alignLeft + " alignTop:" + s.alignTop).getBytes(StandardCharsets.US_ASCII));
            } else if (upper.startsWith(":SYSTEM:TEMPY16")) {
                s.y16On = arg.equalsIgnoreCase("ON");
            } else if (upper.startsWith(":SYSTEM:RTSPSWITCH")) {
                s.rtspOn = arg.equalsIgnoreCase("ON");
            } else if (upper.startsWith(":SYSTEM:PROJECTIONMODE")) {
                s.projectionMode = Integer.parseInt(arg);
            } else if (upper.startsWith(":SYSTEM:TEMPRANGE")) {
                s.tempRange = Integer.parseInt(arg);
            } else if (upper.startsWith(":SYSTEM:PALETTE")) {
                s.palette = Integer.parseInt(arg);
            } else if (upper.startsWith(":SYSTEM:IMGMODE")) {
                s.imageMode = Integer.parseInt(arg);
            } else if (upper.startsWith(":SYSTEM:MARKUP")) {
                // "Centre1", "High0", "Lowe1", "DisValue1"
                String what = arg.replaceAll("\\d+$", "");
                s.markup.put(what, arg.substring(what.length()));
            } else if (upper.startsWith(":SYSTEM:SHUTTER")) {
                s.calibrations++;
            } else if (upper.startsWith(":SYSTEM:HEART")) {
                s.hearts++;
                s.lastHeart = System.currentTimeMillis();
            }
        } catch (RuntimeException e) {
            System.err.println("camera stand-in: bad SCPI command " + cmd + ": " + e);
        }
    }

    /** Temperature mode of the frames: the range set, auto (2) going high above 120 C. */
    int tempMode(float[] g) {
        int r = cam.state.tempRange;
        if (r == 2) return Scene.max(g) > 120f ? 1 : 0;
        return r == 1 ? 1 : 0;
    }

    /** All_Bean (ut384eplus/bean/json), the UTi640H_All_Bean of family H: the camera's settings. */
    String allJson() {
        CameraStandIn.State s = cam.state;
        float fpa = fpa();
        return String.format(Locale.ROOT, "{\"BATL\":5,\"BATS\":\"CHARge\",\"BRIG\":3,\"HOT\":\"OFF\",\"HotX\":-1,\"HotY\":-1,"
                        + "\"PALE\":\"%d\",\"PIP\":\"%s\",\"TIMESTAMP\":%d,\"ZOOM\":1.0,\"tempRange\":%d,\"tempScale\":1.0,\"tempUnit\":%d,"
                        + "\"tempConfig\":{\"low\":%s,\"high\":%s}}",
                s.palette, s.imageMode == 3 ? "ON" : "OFF", System.currentTimeMillis() / 1000, s.tempRange, s.tempUnit,
                XServer.lensInfo(1, fpa), XServer.lensInfo(2, fpa));
    }

    float fpa() {
        return (float) (30.0 + Math.min(5.0, cam.sceneTime() / 120.0));
    }

    /** Sends a frame: FF 5A 5A FF LEN(LE) TYPE 00 PAYLOAD, whole. */
    void send(OutputStream out, int type, byte[] payload) throws IOException {
        if (cam.state.silent) return;
        ByteBuffer b = ByteBuffer.allocate(10 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 0xFF).put((byte) 0x5A).put((byte) 0x5A).put((byte) 0xFF).putInt(payload.length)
                .put((byte) type).put((byte) 0).put(payload);
        synchronized (out) {
            out.write(b.array());
            out.flush();
        }
    }

    /** Y16 frames at y16Fps while TempY16 is on, until the phone goes. */
    private void stream(Socket socket, OutputStream out) {
        try {
            while (!socket.isClosed() && !Thread.currentThread().isInterrupted()) {
                long start = System.currentTimeMillis();
                if (cam.state.y16On) send(out, 1, y16Payload());
                long wait = 1000L / Math.max(1, cam.state.y16Fps) - (System.currentTimeMillis() - start);
                if (wait > 0) Thread.sleep(wait);
            }
        } catch (IOException | InterruptedException ignored) {
            // the phone went away
        }
    }

    /** The payload after the 10-byte header: family H 12 bytes then pixels, 384E+ 8 bytes then pixels. */
    byte[] y16Payload() {
        CameraStandIn.Module m = cam.module;
        float[] g = Scene.grid(m.rawW, m.rawH, cam.sceneTime());
        int mode = tempMode(g);
        boolean e = m.layout == CameraStandIn.Layout.E;
        ByteBuffer b = ByteBuffer.allocate((e ? 8 : 12) + g.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) mode).put((byte) mode).putShort((short) 0);   // gain, temperature mode, spare
        if (e) b.putFloat(fpa());
        else b.putShort((short) Math.round(fpa() * 100)).put(new byte[6]);
        for (float f : g) b.putShort((short) XServer.y16(f));
        return b.array();
    }
}
