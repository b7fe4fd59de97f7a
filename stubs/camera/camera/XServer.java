// Part of the stand-in for the Wi-Fi thermal camera: version C's family X control socket (TCP 8899;
// UTi640X / 640XH / 384X / 384XH). The phone sends raw ASCII commands with no terminator, some back
// to back ("paletteInfoimageMode"), split here on the command words: tempInfo, focusInfo[: N],
// focusAtPoint:(x, y), paletteInfo[:N], imageMode[:N], changeGear:N. Its heartbeat AA 55 01 00 AA 55
// and the FF 5A 5A FF framed SCPI commands its live screen sends every model are logged and skipped.
// The camera answers in frames AA 55 TYPE LEN(uint32 LE, payload length) PAYLOAD 0D 0A, the layout
// x640/data/DataPs_640X and DataPs_384X read:
//   TYPE 0 Y16, sent from the connect on: payload 8 bytes (FPA temperature x100 as uint16 LE, 6
//          spare) then raw W x H uint16 LE (655,377 bytes in all for 640 x 512, 240,017 for 400 x 300);
//   TYPE 1 LensInfoBean JSON (reply to tempInfo);
//   TYPE 2 one byte of focus flags (reply to focusInfo; the phone set its next command to 2);
//   TYPE 3 smart-meter JSON array, every second;
//   TYPE 4 palette byte (reply to paletteInfo), TYPE 5 image-mode byte (reply to imageMode).
// Y16 values are the apparent temperature in Kelvin x 64 (what the temperature library's stand-in
// reads back), computed from the scene.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class XServer extends SocketService {

    private static final Pattern COMMAND = Pattern.compile(
            "focusAtPoint:\\(\\s*-?\\d+\\s*,\\s*-?\\d+\\s*\\)|focusInfo(?::\\s*\\d+)?|tempInfo|paletteInfo(?::\\d+)?"
                    + "|imageMode(?::\\d+)?|changeGear:\\d+|takePhoto");
    static final byte[] HEARTBEAT = {(byte) 0xAA, 0x55, 0x01, 0x00, (byte) 0xAA, 0x55};

    XServer(CameraStandIn cam, int port) throws IOException {
        super(cam, port);
    }

    @Override
    void serve(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        cam.log("X connect");
        Thread frames = new Thread(() -> stream(socket, out), "camera-x-y16");
        frames.setDaemon(true);
        frames.start();
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            while (LiveServer.readTogether(socket, in, pending, buf)) {
                handle(pending.toByteArray(), out);
                pending.reset();
            }
        } finally {
            frames.interrupt();
        }
    }

    private void handle(byte[] data, OutputStream out) throws IOException {
        StringBuilder text = new StringBuilder();
        int i = 0;
        while (i < data.length) {
            if (ScpiServer.isFrameAt(data, i)) {          // SCPI sent to every model: not family X's
                int len = ScpiServer.frameLength(data, i);
                cam.log("X skipped " + new String(data, i + 10, Math.max(0, Math.min(len, data.length - i - 10)),
                        StandardCharsets.US_ASCII).trim());
                i += 10 + Math.max(0, len);
            } else if (LiveServer.indexOf(data, HEARTBEAT, i) == i) {
                cam.log("X heartbeat");
                cam.state.hearts++;
                cam.state.lastHeart = System.currentTimeMillis();
                i += HEARTBEAT.length;
            } else {
                text.append((char) (data[i] & 0xff));
                i++;
            }
        }
        Matcher m = COMMAND.matcher(text);
        while (m.find()) command(m.group(), out);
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
        String arg = cmd.contains(":") ? cmd.substring(cmd.indexOf(':') + 1).trim() : null;
        if (cmd.startsWith("tempInfo")) {
            send(out, 1, lensInfoJson().getBytes(StandardCharsets.UTF_8));
        } else if (cmd.startsWith("focusAtPoint")) {
            // logged only: the focus point
        } else if (cmd.startsWith("focusInfo")) {
            if (arg == null) send(out, 2, new byte[]{(byte) s.focusFlags});
            else s.focusFlags = Integer.parseInt(arg);
        } else if (cmd.startsWith("paletteInfo")) {
            if (arg == null) send(out, 4, new byte[]{(byte) s.palette});
            else s.palette = Integer.parseInt(arg);
        } else if (cmd.startsWith("imageMode")) {
            if (arg == null) send(out, 5, new byte[]{(byte) s.imageMode});
            else s.imageMode = Integer.parseInt(arg);
        } else if (cmd.startsWith("changeGear")) {
            s.gear = Integer.parseInt(arg);
        }
    }

    /** LensInfoBean (x640/baen/JSON): lens info of the gear, lens type, temperature mode, gear, serial number. */
    String lensInfoJson() {
        CameraStandIn.State s = cam.state;
        return String.format(Locale.ROOT, "{\"lensInfo\":%s,\"lensType\":0,\"tempMode\":%d,\"gearRange\":%d,\"sn\":\"%s\"}",
                lensInfo(s.gear + 1, fpa()), s.gear == 1 ? 1 : 0, s.gear, serial(cam));
    }

    /** LensInfo (x640/baen/JSON): its id and the environment compensation (here the FPA temperature). */
    static String lensInfo(long id, float compensation) {
        return String.format(Locale.ROOT, "{\"lensInfoID\":%d,\"envCompensation0\":%.2f}", id, compensation);
    }

    static String serial(CameraStandIn cam) {
        return "SN" + cam.module.id.replace("+", "P").toUpperCase(Locale.ROOT) + "0001";
    }

    /** Temperature of the sensor (focal plane array): warms slowly from 30 C after the start. */
    float fpa() {
        return (float) (30.0 + Math.min(5.0, cam.sceneTime() / 120.0));
    }

    /** Sends a frame: AA 55 TYPE LEN(LE) PAYLOAD 0D 0A, whole, so frames never interleave. */
    void send(OutputStream out, int type, byte[] payload) throws IOException {
        if (cam.state.silent) return;
        ByteBuffer b = ByteBuffer.allocate(7 + payload.length + 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 0xAA).put((byte) 0x55).put((byte) type).putInt(payload.length).put(payload).put((byte) 0x0D).put((byte) 0x0A);
        synchronized (out) {
            out.write(b.array());
            out.flush();
        }
    }

    /** Y16 frames at y16Fps and a smart-meter reading every second, until the phone goes. */
    private void stream(Socket socket, OutputStream out) {
        long nextMeter = 0;
        try {
            while (!socket.isClosed() && !Thread.currentThread().isInterrupted()) {
                long start = System.currentTimeMillis();
                send(out, 0, y16Payload());
                if (cam.state.smartMeter && start >= nextMeter) {
                    send(out, 3, smartMeterJson().getBytes(StandardCharsets.UTF_8));
                    nextMeter = start + 1000;
                }
                long wait = 1000L / Math.max(1, cam.state.y16Fps) - (System.currentTimeMillis() - start);
                if (wait > 0) Thread.sleep(wait);
            }
        } catch (IOException | InterruptedException ignored) {
            // the phone went away
        }
    }

    /** 8-byte header (FPA x100 uint16 LE, 6 spare) and the W x H Y16 values, uint16 LE. */
    byte[] y16Payload() {
        CameraStandIn.Module m = cam.module;
        float[] g = Scene.grid(m.rawW, m.rawH, cam.sceneTime());
        ByteBuffer b = ByteBuffer.allocate(8 + g.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) Math.round(fpa() * 100)).put(new byte[6]);
        for (float f : g) b.putShort((short) y16(f));
        return b.array();
    }

    /** Y16 of a temperature: the apparent temperature in Kelvin x 64. */
    static int y16(float celsius) {
        return Math.max(0, Math.min(65535, Math.round((celsius + 273.15f) * 64f)));
    }

    /** SmartMeterBean list (x640/baen/smartMeter): the meter reading the scene's centre temperature. */
    String smartMeterJson() {
        float[] g = Scene.grid(16, 16, cam.sceneTime());
        return String.format(Locale.ROOT, "[{\"name\":\"meter\",\"value\":[\"%.1f °C\"],\"icons\":[\"Temperature\"]}]",
                g[8 * 16 + 8]);
    }
}
