// Part of the stand-in for the Wi-Fi thermal camera: uti384g's HTTP control on port 23021
// (HttpManager / model/RequestHelper). Each POST /api/v1/measure/<name> carries form fields; a
// set... post stores them, and every reply is 200 with {"message":"<JSON string>"}: the fields
// just set, or for get<X> the fields last set by set<X> (getTempTagType and getTempUnit start at
// all marks on and unit 0). The posts that set a measurement also set the camera state, which
// the live stream (GuideStream) reports.
package camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class HttpControl implements Closeable {

    private final HttpServer server;
    private final CameraStandIn cam;

    HttpControl(CameraStandIn cam, int port) throws IOException {
        this.cam = cam;
        cam.state.http.put("setTempTagType", map("maxType", "1", "minType", "1", "centerType", "1"));
        cam.state.http.put("setTempUnit", map("index", "0"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(cam.bindAddress), port), 0);
        server.createContext("/api/v1/measure/", this::handle);
        server.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        Map<String, String> message;
        if (name.startsWith("get")) {
            message = cam.state.http.getOrDefault("set" + name.substring(3), new LinkedHashMap<>());
        } else {
            cam.state.http.put(name, form);
            message = form;
            apply(name, form);
        }
        // logged once applied, so whoever sees the command sees its effect
        cam.log("POST " + path + (body.isEmpty() ? "" : " " + body));
        byte[] reply = ("{\"message\":\"" + json(message).replace("\\", "\\\\").replace("\"", "\\\"") + "\"}")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    private void apply(String name, Map<String, String> form) {
        CameraStandIn.State s = cam.state;
        try {
            switch (name) {
                case "setPaletteId": s.palette = Integer.parseInt(form.get("palette_id").trim()); break;
                case "setEmission": s.emissivity = Float.parseFloat(form.get("emission").trim()) / 100f; break;
                case "setEnvironmentTemperature": s.ambient = Float.parseFloat(form.get("environmentTemperature").trim()) / 10f; break;
                case "setReflectTemperature": s.reflected = Float.parseFloat(form.get("reflect_temp").trim()) / 10f; break;
                case "setTempUnit": s.tempUnit = Integer.parseInt(form.get("index").trim()); break;
                case "setTempTagType":
                    s.markFlags = ("1".equals(form.get("centerType")) ? 1 : 0) | ("1".equals(form.get("maxType")) ? 2 : 0)
                            | ("1".equals(form.get("minType")) ? 4 : 0) | (s.markFlags & 8);
                    break;
                default: // kept in state.http only (dimWithLock, setIsothermApp, setOpticalTransmittance, ...)
            }
        } catch (RuntimeException e) {
            System.err.println("camera stand-in: bad post " + name + " " + form + ": " + e);
        }
    }

    /** Flat JSON object; numbers stay numbers so optInt reads them. */
    private static String json(Map<String, String> m) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : m.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            String v = e.getValue();
            sb.append('"').append(e.getKey()).append("\":")
                    .append(v.matches("-?\\d+(\\.\\d+)?") ? v : "\"" + v.replace("\"", "\\\"") + "\"");
        }
        return sb.append('}').toString();
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
