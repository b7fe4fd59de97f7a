// Part of the stand-in for the Wi-Fi thermal camera: version C's RTSP video streams, read by the
// screens through com.mitezo.ut_media_ffmpeg.FFmpegStream (FFmpeg, rtsp_transport tcp). Family X:
// IR on rtsp://H:8554, visible light on rtsp://H:8555; family H and the 384E+: IR on
// rtsp://H:8555/unitlive/1, visible light on rtsp://H:8554/unitlive/0 (x640/config/Config_*).
// A minimal RTSP server: OPTIONS, DESCRIBE (an SDP with one MP2T track, RTP payload type 33), SETUP
// (RTP over the RTSP connection only, interleaved=0-1), PLAY, GET_PARAMETER, TEARDOWN. Each stream
// has one encoder, started with the camera: JavaCV's FFmpegFrameRecorder turns the scene's pictures
// into MPEG-2 video (a key frame every second) in an MPEG-TS stream, encoded while a phone plays and
// sent to each in RTP packets of seven TS packets, framed "$ channel length" on its connection. The IR stream is the grey (white hot, AGC over the frame)
// picture at the IR size, its luminance being the Y8 image the screens colour; the visible stream is
// the scene's visible image at the visible size.
package camera;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

final class RtspServer extends SocketService {

    private static final int TS = 188, TS_PER_RTP = 7;
    /** true: the infrared stream, false: the visible-light one. */
    private final boolean infrared;
    private final int width, height, fps;
    private final RtpOut rtp = new RtpOut();
    private final FFmpegFrameRecorder recorder;
    private final Frame frame;
    private final Thread encoder;
    private volatile boolean closed;
    /**
     * Frames still to encode without waiting: a phone that starts playing gets its first few dozen
     * at once, since FFmpeg opens a stream only after it has seen about twenty frames (3 s at 8 fps).
     */
    private volatile int burst;

    RtspServer(CameraStandIn cam, int port, boolean infrared) throws IOException {
        super(cam, port);
        this.infrared = infrared;
        CameraStandIn.Module m = cam.module;
        width = infrared ? m.rawW : m.remoteW;
        height = infrared ? m.rawH : m.remoteH;
        fps = Math.max(1, cam.state.streamFps);
        recorder = new FFmpegFrameRecorder(rtp, width, height, 0);
        recorder.setFormat("mpegts");
        recorder.setVideoCodec(avcodec.AV_CODEC_ID_MPEG2VIDEO);
        recorder.setPixelFormat(avutil.AV_PIX_FMT_YUV420P);
        recorder.setFrameRate(fps);
        recorder.setGopSize(fps);
        recorder.setVideoBitrate(4_000_000);
        recorder.setOption("muxdelay", "0");
        recorder.setOption("flush_packets", "1");
        frame = new Frame(width, height, Frame.DEPTH_UBYTE, 3);
        try {
            recorder.start();
        } catch (FFmpegFrameRecorder.Exception e) {
            super.close();
            throw new IOException("RTSP encoder: " + e.getMessage(), e);
        }
        encoder = new Thread(this::encode, "camera-rtsp-" + (infrared ? "ir" : "vi") + "-encoder");
        encoder.setDaemon(true);
        encoder.start();
    }

    @Override
    void serve(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        String session = Long.toHexString(System.nanoTime());
        try {
            while (true) {
                int first = in.read();
                if (first < 0) return;
                if (first == '$') {                     // interleaved data from the phone (RTCP): skip
                    in.read();
                    int len = (in.read() << 8) | in.read();
                    in.skipNBytes(Math.max(0, len));
                    continue;
                }
                Map<String, String> headers = new LinkedHashMap<>();
                String requestLine = line(in, first);
                for (String l = line(in, in.read()); !l.isEmpty(); l = line(in, in.read())) {
                    int colon = l.indexOf(':');
                    if (colon > 0) headers.put(l.substring(0, colon).trim().toLowerCase(Locale.ROOT), l.substring(colon + 1).trim());
                }
                int body = Integer.parseInt(headers.getOrDefault("content-length", "0"));
                if (body > 0) in.skipNBytes(body);
                String[] parts = requestLine.split(" ");
                if (parts.length < 2) continue;
                String method = parts[0], url = parts[1], cseq = headers.getOrDefault("cseq", "0");
                cam.log("RTSP " + method + " " + url);
                switch (method) {
                    case "OPTIONS":
                        reply(out, cseq, "Public: OPTIONS, DESCRIBE, SETUP, PLAY, GET_PARAMETER, TEARDOWN\r\n", null);
                        break;
                    case "DESCRIBE": {
                        String sdp = "v=0\r\no=- 0 0 IN IP4 " + cam.bindAddress + "\r\ns=" + cam.module.model
                                + (infrared ? " IR" : " VI") + "\r\nc=IN IP4 0.0.0.0\r\nt=0 0\r\n"
                                + "m=video 0 RTP/AVP 33\r\na=rtpmap:33 MP2T/90000\r\na=control:track1\r\n";
                        reply(out, cseq, "Content-Base: " + (url.endsWith("/") ? url : url + "/") + "\r\n"
                                + "Content-Type: application/sdp\r\n", sdp);
                        break;
                    }
                    case "SETUP": {
                        String transport = headers.getOrDefault("transport", "");
                        if (!transport.contains("TCP")) {
                            status(out, cseq, "461 Unsupported Transport", "");
                            break;
                        }
                        reply(out, cseq, "Transport: RTP/AVP/TCP;unicast;interleaved=0-1\r\nSession: " + session + "\r\n", null);
                        break;
                    }
                    case "PLAY":
                        reply(out, cseq, "Session: " + session + "\r\n", null);
                        rtp.players.add(out);
                        burst = 3 * fps;
                        break;
                    case "GET_PARAMETER":
                        reply(out, cseq, "Session: " + session + "\r\n", null);
                        break;
                    case "TEARDOWN":
                        reply(out, cseq, "Session: " + session + "\r\n", null);
                        return;
                    default:
                        status(out, cseq, "405 Method Not Allowed", "");
                }
            }
        } finally {
            rtp.players.remove(out);
        }
    }

    /** One CRLF-ended line whose first byte was already read. */
    private static String line(InputStream in, int first) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c = first;
        while (c >= 0 && c != '\n') {
            if (c != '\r') b.write(c);
            c = in.read();
        }
        if (c < 0 && b.size() == 0) throw new IOException("closed");
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    private void reply(OutputStream out, String cseq, String headers, String body) throws IOException {
        status(out, cseq, "200 OK", headers + (body == null ? "" : "Content-Length: " + body.getBytes(StandardCharsets.US_ASCII).length + "\r\n"));
        if (body != null) write(out, body.getBytes(StandardCharsets.US_ASCII));
    }

    private void status(OutputStream out, String cseq, String status, String headers) throws IOException {
        write(out, ("RTSP/1.0 " + status + "\r\nCSeq: " + cseq + "\r\nServer: camera stand-in\r\n" + headers + "\r\n")
                .getBytes(StandardCharsets.US_ASCII));
    }

    private static void write(OutputStream out, byte[] b) throws IOException {
        synchronized (out) {
            out.write(b);
            out.flush();
        }
    }

    /**
     * Encodes the scene at streamFps into MPEG-TS while a phone plays, sent as RTP to every phone
     * playing. The encoder starts with the camera: JavaCV's grabber holds a lock shared with the
     * recorder's start while it opens a stream, so a recorder started for the grabber's own PLAY
     * would wait for it forever (the phone and the camera share one process in the tests).
     */
    private void encode() {
        try {
            while (!closed) {
                long start = System.currentTimeMillis();
                if (!rtp.players.isEmpty() && !cam.state.silent) {
                    fill(frame, picture(width, height), width, height);
                    recorder.record(frame);
                }
                long wait = 1000L / fps - (System.currentTimeMillis() - start);
                if (burst > 0) burst--;
                else if (wait > 0) Thread.sleep(wait);
            }
        } catch (InterruptedException | FFmpegFrameRecorder.Exception e) {
            if (!closed) System.err.println("camera stand-in: RTSP encoder stopped: " + e);
        }
    }

    @Override
    public void close() throws IOException {
        closed = true;
        encoder.interrupt();
        try {
            encoder.join(2000);
        } catch (InterruptedException ignored) {
        }
        super.close();
        try {
            recorder.stop();
            recorder.release();
        } catch (FFmpegFrameRecorder.Exception ignored) {
        }
    }

    /** The picture of this stream now: IR grey (hot white) over the frame's range, or the visible image. */
    int[] picture(int w, int h) {
        double t = cam.sceneTime();
        if (!infrared) return Scene.visibleImage(w, h, t);
        float[] g = Scene.grid(w, h, t);
        float lo = Scene.min(g), span = Math.max(0.01f, Scene.max(g) - lo);
        int[] px = new int[g.length];
        for (int i = 0; i < g.length; i++) {
            int y = Math.round((g[i] - lo) / span * 255f);
            px[i] = (y << 16) | (y << 8) | y;
        }
        return px;
    }

    /** RGB ints into the frame's BGR24 buffer. */
    private static void fill(Frame frame, int[] px, int w, int h) {
        ByteBuffer b = (ByteBuffer) frame.image[0];
        for (int y = 0; y < h; y++) {
            b.position(y * frame.imageStride);
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                b.put((byte) c).put((byte) (c >> 8)).put((byte) (c >> 16));
            }
        }
        b.position(0);
    }

    /** Collects the muxer's TS packets and sends each seven as one RTP packet, interleaved on channel 0, to every player. */
    private static final class RtpOut extends OutputStream {
        final Set<OutputStream> players = ConcurrentHashMap.newKeySet();
        private final byte[] pending = new byte[TS * TS_PER_RTP];
        private int fill, seq;
        private final int ssrc = (int) System.nanoTime();
        private final long start = System.nanoTime();

        @Override
        public void write(int b) {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            while (len > 0) {
                int n = Math.min(len, pending.length - fill);
                System.arraycopy(b, off, pending, fill, n);
                fill += n;
                off += n;
                len -= n;
                if (fill == pending.length) send();
            }
        }

        @Override
        public void flush() {
            if (fill >= TS) send();   // whole TS packets only; a partial one waits for the rest
        }

        private void send() {
            int whole = fill / TS * TS;
            long ts = (System.nanoTime() - start) * 9 / 100_000;   // 90 kHz
            ByteBuffer p = ByteBuffer.allocate(4 + 12 + whole);
            p.put((byte) '$').put((byte) 0).putShort((short) (12 + whole));
            p.put((byte) 0x80).put((byte) 33).putShort((short) seq++).putInt((int) ts).putInt(ssrc);
            p.put(pending, 0, whole);
            System.arraycopy(pending, whole, pending, 0, fill - whole);
            fill -= whole;
            for (OutputStream out : players) {
                try {
                    RtspServer.write(out, p.array());
                } catch (IOException e) {
                    players.remove(out);   // that phone went away
                }
            }
        }
    }
}
