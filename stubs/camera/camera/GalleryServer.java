// Part of the stand-in for the Wi-Fi thermal camera: the photo album sockets.
// Port 9528 (uti260e, uti320e, uti384h, the older app): text requests ending in "\r\n",
//   #getPhotoDir(reqId,dir,page,count)  -> 4-byte id, BE N, N bytes of records (50-byte name +
//                                          160x120 RGB888 thumbnail), 0D 0A; page 0 first, a short
//                                          page is the last (socket/parser/DataParser_Page)
//   #getPhotofile(reqId,name)           -> 4-byte id, BE N, 50-byte name + file (N = 50 + size), 0D 0A
//                                          (uti384h: no name field, N = size; DataParser_ImgFile)
//   #getProductModel()                  -> 8 bytes, the model name
//   uti384h's *GPD?, *GPF? take the same arguments; *IDN?, *DEV? answer the model and "\r\n".
// Port 8087 (uti640q), binary requests: command byte, BE length, JSON, "\r\n" (socket/parser/CmdParser);
//   0x01 {"page","count",...} -> 0x01, BE count, per file BE name length, name (a video's: <time>_mp4.jpg),
//                                BE size, thumbnail JPEG, 0D 0A
//   0x02 {"name":...}         -> 0x02, BE size, file, 0D 0A          (request/ReqHelper, ReqDirRunnable)
package camera;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class GalleryServer extends SocketService {

    private static final byte[] END = {0x0D, 0x0A};
    private static final Pattern ARGS = Pattern.compile("\\((.*)\\)");
    private final boolean binary;

    GalleryServer(CameraStandIn cam, int port, boolean binary) throws IOException {
        super(cam, port);
        this.binary = binary;
    }

    @Override
    void serve(Socket socket) throws IOException {
        if (binary) serveBinary(new DataInputStream(socket.getInputStream()), socket.getOutputStream());
        else serveText(socket.getInputStream(), socket.getOutputStream());
    }

    private void serveText(InputStream in, OutputStream out) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            line.write(c);
            String s = line.toString(StandardCharsets.UTF_8);
            if (!s.endsWith("\n")) continue;
            line.reset();
            s = s.trim();
            if (s.isEmpty()) continue;
            try {
                out.write(answer(s));
                out.flush();
            } finally {
                // logged once answered, so whoever sees the request sees its effect
                cam.log(s);
            }
        }
    }

    private byte[] answer(String request) throws IOException {
        String[] args = arguments(request);
        if (request.startsWith("#getPhotoDir") || request.startsWith("*GPD?")) {
            int page = args.length > 2 ? Integer.parseInt(args[2].trim()) : 0;
            int count = args.length > 3 ? Integer.parseInt(args[3].trim()) : 25;
            ByteArrayOutputStream records = new ByteArrayOutputStream();
            List<CaptureFiles.Entry> all = cam.files.entries;
            for (int i = page * count; i < Math.min(all.size(), (page + 1) * count); i++) {
                records.writeBytes(Arrays.copyOf(Scene.ascii(all.get(i).name), 50));
                records.writeBytes(Scene.rgb888(cam.files.thumbnail(all.get(i).sceneTime)));
            }
            return frame("DIR:", records.toByteArray());
        }
        if (request.startsWith("#getPhotofile") || request.startsWith("*GPF?")) {
            String name = args.length > 1 ? args[1].trim() : "";
            CaptureFiles.Entry e = cam.files.find(name);
            byte[] data = e == null ? new byte[0] : cam.files.content(e);
            if (cam.module == CameraStandIn.Module.M384H && !(e != null && e.video)) return frame("FIL:", data);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.writeBytes(Arrays.copyOf(name.getBytes(StandardCharsets.UTF_8), 50));
            body.writeBytes(data);
            return frame("FIL:", body.toByteArray());
        }
        if (request.startsWith("#getProductModel")) return Arrays.copyOf(Scene.ascii(cam.module.model), 8);
        if (request.startsWith("*IDN?") || request.startsWith("*DEV?")) return Scene.ascii(cam.module.model + "\r\n");
        return Scene.ascii("ERR\r\n");
    }

    private static String[] arguments(String request) {
        Matcher m = ARGS.matcher(request);
        if (m.find()) return m.group(1).split(",");
        int q = request.indexOf('?');
        return q < 0 ? new String[0] : request.substring(q + 1).trim().split("[, ]+");
    }

    private static byte[] frame(String id, byte[] payload) {
        return ByteBuffer.allocate(4 + 4 + payload.length + 2).put(Scene.ascii(id)).putInt(payload.length)
                .put(payload).put(END).array();
    }

    private void serveBinary(DataInputStream in, OutputStream out) throws IOException {
        while (true) {
            int cmd = in.read();
            if (cmd < 0) return;
            byte[] json = new byte[in.readInt()];
            in.readFully(json);
            in.readFully(new byte[2]);
            String body = new String(json, StandardCharsets.UTF_8);
            cam.log((char) ('0' + cmd) + " " + body);
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            reply.write(cmd);
            if (cmd == 1) {
                int page = number(body, "page", 1), count = number(body, "count", 25);
                List<CaptureFiles.Entry> photos = new ArrayList<>();
                for (CaptureFiles.Entry e : cam.files.entries) if (!e.video || e.name.endsWith(".mp4")) photos.add(e);
                List<CaptureFiles.Entry> shown = photos.subList(Math.min(photos.size(), (page - 1) * count),
                        Math.min(photos.size(), page * count));
                reply.writeBytes(ByteBuffer.allocate(4).putInt(shown.size()).array());
                for (CaptureFiles.Entry e : shown) {
                    // a video is listed by its thumbnail "<name>_mp4.jpg"
                    byte[] name = (e.video ? e.name.replace(".mp4", "_mp4.jpg") : e.name).getBytes(StandardCharsets.UTF_8);
                    byte[] thumb = Scene.jpeg(cam.files.thumbnail(e.sceneTime), 160, 120);
                    reply.writeBytes(ByteBuffer.allocate(4).putInt(name.length).array());
                    reply.writeBytes(name);
                    reply.writeBytes(ByteBuffer.allocate(4).putInt(thumb.length).array());
                    reply.writeBytes(thumb);
                }
            } else {
                Matcher m = Pattern.compile("\"name\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
                CaptureFiles.Entry e = m.find() ? cam.files.find(m.group(1)) : null;
                byte[] data = e == null ? new byte[0] : cam.files.content(e);
                reply.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
                reply.writeBytes(data);
            }
            reply.writeBytes(END);
            out.write(reply.toByteArray());
            out.flush();
        }
    }

    private static int number(String json, String key, int fallback) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(-?\\d+)").matcher(json);
        return m.find() ? Integer.parseInt(m.group(1)) : fallback;
    }
}
