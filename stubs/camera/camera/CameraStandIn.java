// Stand-in for the Wi-Fi thermal camera of the com.mitezo.uti* modules (a device, so it is not
// available here). It listens on the ports the modules use and answers in the byte layouts their
// parsers read: live socket (UTi_cmdsys:, port 9527; 8086 for uti640q), gallery socket 9528,
// uti640q's binary gallery 8087, FTP 21 (SDCARD/DCIM) and 21210 (uti384g), uti384g's HTTP control
// 23021 and live stream 23022 (the layout stubs/shadows ShadowGuideMedia reads). Version C's models
// (com.mitezo.device: 640x, 640xh, 384x, 384xh = family X; 640h, 640ex, 384h+, 380ex = family H;
// 384e = 384E+) listen on their own ports instead: family X the control socket 8899 (XServer),
// H and 384E+ the SCPI socket 21210 (ScpiServer); their albums on FTP 2121 / 21 (CFamilyFiles);
// their IR and visible-light streams on RTSP 8554 / 8555 (RtspServer). Frames and files
// are computed from a synthetic scene (see Scene), never canned bytes.
//
// Tests:   CameraStandIn cam = CameraStandIn.start("260t");
//          System.setProperty("device.host", cam.host());  ...  cam.close();
// Command: mvn -q test-compile exec:java -Dexec.classpathScope=test
//              -Dexec.mainClass=camera.CameraStandIn -Dexec.arguments=260t
//          (arguments: module[,photos[,address]]; -Dexec.args would also replace the build's aapt arguments)
package camera;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CameraStandIn implements Closeable {

    public static final int PORT_LIVE = 9527, PORT_GALLERY = 9528, PORT_FTP = 21;
    public static final int PORT_LIVE_640Q = 8086, PORT_GALLERY_640Q = 8087;
    public static final int PORT_FTP_384G = 21210, PORT_HTTP_384G = 23021, PORT_STREAM_384G = 23022;
    /** Version C: family X's socket and FTP, family H / 384E+'s SCPI socket (its FTP is 21), the RTSP streams. */
    public static final int PORT_X = 8899, PORT_FTP_X = 2121, PORT_SCPI = 21210, PORT_RTSP_8554 = 8554, PORT_RTSP_8555 = 8555;
    static final int[] PORTS = {PORT_LIVE, PORT_GALLERY, PORT_FTP, PORT_LIVE_640Q, PORT_GALLERY_640Q,
            PORT_FTP_384G, PORT_HTTP_384G, PORT_STREAM_384G};

    /**
     * One camera model: the sizes its module's VModelMain gives the frame parser, the raw grid of its
     * capture files and how its DataParser_ImgFile lays the file out.
     */
    public enum Module {
        //      name      model       remote W,H  raw W,H   file W,H  layout
        M165BJ("165bj", "UTi165B+", 240, 320, 120, 160, 120, 160, Layout.SR_MARK),
        M260BJ("260bj", "UTi260B+", 240, 320, 192, 256, 192, 256, Layout.SR_MARK),
        M260E("260e", "UTi260E", 640, 480, 320, 240, 256, 192, Layout.TAIL),
        M260T("260t", "UTi260T", 640, 480, 256, 192, 256, 192, Layout.TAIL),
        M260V("260v", "UTi260V", 640, 480, 256, 192, 256, 192, Layout.TAIL),
        M320E("320e", "UTi320E", 640, 480, 320, 240, 320, 240, Layout.TAIL),
        M320V("320v", "UTi320V+", 640, 480, 320, 240, 320, 240, Layout.TAIL),
        M384H("384h", "UTi384H", 640, 480, 320, 240, 384, 288, Layout.L384H),
        M640Q("640q", "UTi640Q", 600, 480, 640, 512, 640, 512, Layout.L640Q),
        M384G("384g", "UTi384G", 384, 288, 384, 288, 384, 288, Layout.GUIDE),
        M256G("256g", "UTi256G", 256, 192, 256, 192, 256, 192, Layout.GUIDE),
        // version C (com.mitezo.device): remote = visible stream size, raw/file = IR (Y16) size;
        // model = the Device name of the model's x640/config/Config_ class (file tags, JSON)
        M640X("640x", "uti760x", 1024, 738, 640, 512, 640, 512, Layout.X),
        M640XH("640xh", "uti760xh", 1024, 738, 640, 512, 640, 512, Layout.X),
        M384X("384x", "uti740x", 1024, 738, 400, 300, 400, 300, Layout.X),
        M384XH("384xh", "uti740xh", 1024, 738, 400, 300, 400, 300, Layout.X),
        M640H("640h", "UTi760H", 960, 720, 640, 480, 640, 480, Layout.H),
        M640EX("640ex", "UTi640Ex", 960, 720, 640, 480, 640, 480, Layout.H),
        M384HPLUS("384h+", "UTi740H+", 960, 720, 400, 300, 400, 300, Layout.H),
        M380EX("380ex", "UTi380Ex", 960, 720, 400, 300, 400, 300, Layout.H),
        M384E("384e", "UTi384E", 640, 480, 384, 288, 384, 288, Layout.E);

        public final String id, model;
        public final int remoteW, remoteH, rawW, rawH, fileW, fileH;
        final Layout layout;

        Module(String id, String model, int remoteW, int remoteH, int rawW, int rawH, int fileW, int fileH, Layout layout) {
            this.id = id;
            this.model = model;
            this.remoteW = remoteW;
            this.remoteH = remoteH;
            this.rawW = rawW;
            this.rawH = rawH;
            this.fileW = fileW;
            this.fileH = fileH;
            this.layout = layout;
        }

        public static Module of(String name) {
            String n = name.toLowerCase(Locale.ROOT).replace("uti", "").replace("plus", "+");
            for (Module m : values()) if (m.id.equals(n)) return m;
            if (n.endsWith("+")) return of(n.substring(0, n.length() - 1));
            throw new IllegalArgumentException("unknown camera module: " + name);
        }

        /** Version C's families: X (TCP 8899), H and 384E+ (TCP 21210). */
        public boolean isC() {
            return layout == Layout.X || layout == Layout.H || layout == Layout.E;
        }

        /** The ports this model listens on. */
        int[] ports() {
            switch (layout) {
                case X: return new int[]{PORT_X, PORT_FTP_X, PORT_RTSP_8554, PORT_RTSP_8555};
                case H:
                case E: return new int[]{PORT_SCPI, PORT_FTP, PORT_RTSP_8554, PORT_RTSP_8555};
                default: return PORTS;
            }
        }
    }

    /**
     * Capture-file layouts, read from each module's DataParser_ImgFile; X, H, E: version C's
     * families X (UTi640X/640XH/384X/384XH), H (UTi640H/640Ex/384H+/380Ex) and the 384E+.
     */
    enum Layout { TAIL, SR_MARK, L384H, L640Q, GUIDE, X, H, E }

    /**
     * What the camera currently reports: set by the send-only commands and the HTTP posts, read back
     * by the next init reply, frame and capture. Tests read it to see that a command arrived.
     */
    public static class State {
        public volatile int palette = 0;          // colorChange+i (0..6)
        public volatile int scaleMode = 0;        // scaleChange+m (0 auto .. 5)
        public volatile int imageMode = 0;        // imgModel+m (0 IR, 1 visible, 2 fusion, 3 PiP)
        public volatile int markFlags = 0b0111;   // markTool+id toggles bit id: 0 centre, 1 max, 2 min, 3 data
        public volatile int tempUnit = 0;         // measUnit+0+u
        public volatile int distanceUnit = 0;     // measUnit+1+u
        public volatile int menuHidden = 0;       // MenuHide+x
        public volatile int calibrations = 0;     // CalibraCam
        public volatile float scaleUp = 40f, scaleDown = 20f;   // scaleUpdata flag 1 / 2
        public volatile float fuse = 50f;         // measParam+6+v
        public volatile float emissivity = 0.95f, ambient = 25f, reflected = 25f;
        public volatile int humidity = 50, distanceCm = 100;
        public volatile int pipX, pipY, pipW, pipH;  // pipRectMove (view pixels); starts as the middle quarter
        public volatile String meterInfo = "3,%.1f,C";  // uti260t PhotoCap meter text (%.1f = centre temperature); null = none
        // version C (families X, H, 384E+)
        public volatile int focusFlags = 0x2;     // X focusInfo: N (0x2 auto, 0x4 touch, 0x8 continuous)
        public volatile int gear = 0;             // X changeGear:0..3
        public volatile int tempRange = 0;        // H/384E+ :SYSTem:TempRange 0 low, 1 high, 2 auto
        public volatile int projectionMode = 0;   // :SYSTem:ProjectionMode N
        public volatile boolean rtspOn = false;   // :SYSTem:RtspSwitch ON/OFF
        public volatile boolean y16On = false;    // :SYSTem:TempY16 ON/OFF (family X streams Y16 from the connect on)
        public volatile int alignLeft = 12, alignTop = 8;  // reply to :SYSTem:TMIXAlgOperation?
        public volatile int hearts = 0;           // :SYSTem:Heart received
        public volatile long lastHeart = 0;       // when the last one arrived (ms)
        public volatile int y16Fps = 4;           // Y16 frames per second on the control socket
        public volatile int streamFps = 8;        // RTSP frames per second
        public volatile boolean smartMeter = true;  // X: a smart-meter reading (type 3) every second
        /** While true the camera sends nothing (no Y16, replies or stream pictures): a camera gone silent. */
        public volatile boolean silent = false;
        /** :SYSTem:Markup Centre|High|Lowe|DisValue to its last value (1/0). */
        public final Map<String, String> markup = new ConcurrentHashMap<>();
        /** uti384g HTTP posts: path name (e.g. "setPaletteId") to the form fields last posted. */
        public final Map<String, Map<String, String>> http = new ConcurrentHashMap<>();
        final Map<Integer, String> measParams = new ConcurrentHashMap<>();
        final List<String> commands = Collections.synchronizedList(new ArrayList<>());
    }

    public final Module module;
    public final State state = new State();
    /** The generated photo folder (FTP roots and the gallery sockets' files). */
    public final File folder;
    final String bindAddress;
    final long startMillis = System.currentTimeMillis();
    final CaptureFiles files;
    /** Version C's album (its FTP home), null for the other modules. */
    final CFamilyFiles cFiles;
    private final List<Closeable> services = new ArrayList<>();

    public static CameraStandIn start(String module) throws IOException {
        return start(module, 4);
    }

    /** Starts a camera of the given module ("260t", "uti320e", ...) with that many photos (plus one video). */
    public static CameraStandIn start(String module, int photos) throws IOException {
        String wanted = System.getProperty("camera.bind");
        if (wanted != null && !wanted.isEmpty()) return new CameraStandIn(Module.of(module), wanted, photos);
        IOException failure = new IOException("no loopback address with the camera ports free");
        for (int i = 1; i < 250; i++) {
            String address = "127.0.0." + i;
            if (!portsFree(address, Module.of(module).ports())) continue;
            try {
                return new CameraStandIn(Module.of(module), address, photos);
            } catch (BindException e) {   // taken meanwhile by a camera of another test run
                failure = e;
            }
        }
        throw failure;
    }

    public CameraStandIn(Module module, String bindAddress, int photos) throws IOException {
        this.module = module;
        this.bindAddress = bindAddress;
        state.pipX = module.remoteW / 4;
        state.pipY = module.remoteH / 4;
        state.pipW = module.remoteW / 2;
        state.pipH = module.remoteH / 2;
        this.folder = Files.createTempDirectory("camera-" + module.id + "-").toFile();
        this.files = module.isC() ? null : new CaptureFiles(this, photos);
        this.cFiles = module.isC() ? new CFamilyFiles(this, photos) : null;
        try {
            if (module.isC()) {
                startC();
                return;
            }
            services.add(new LiveServer(this, PORT_LIVE));
            services.add(new LiveServer(this, PORT_LIVE_640Q));
            services.add(new GalleryServer(this, PORT_GALLERY, false));
            services.add(new GalleryServer(this, PORT_GALLERY_640Q, true));
            services.add(FtpServers.start(this, PORT_FTP, "root", files.root21));
            services.add(FtpServers.start(this, PORT_FTP_384G, "ftp", files.root384g));
            services.add(new HttpControl(this, PORT_HTTP_384G));
            services.add(new GuideStream(this));
        } catch (IOException | RuntimeException e) {
            close();
            throw e;
        }
    }

    /** Version C's services: the control socket of the family and the two RTSP streams. */
    private void startC() throws IOException {
        if (module.layout == Layout.X) {
            services.add(new XServer(this, PORT_X));
            services.add(FtpServers.start(this, PORT_FTP_X, "admin", cFiles.root));
        } else {
            services.add(new ScpiServer(this, PORT_SCPI));
            services.add(FtpServers.start(this, PORT_FTP, "root", cFiles.root));
        }
        // IR: X on 8554, H / 384E+ on 8555 (/unitlive/1); visible light on the other
        boolean x = module.layout == Layout.X;
        services.add(new RtspServer(this, PORT_RTSP_8554, x));
        services.add(new RtspServer(this, PORT_RTSP_8555, !x));
    }

    /**
     * The address the camera listens on: the system property camera.bind if set, else the first of
     * 127.0.0.1, 127.0.0.2, ... with every camera port free, so that cameras of test runs going on
     * side by side do not meet. Tests set the device.host property to it.
     */
    public String host() {
        return bindAddress;
    }

    /** Every command received so far, in order (live commands as sent, gallery/HTTP requests as text). */
    public List<String> commands() {
        synchronized (state.commands) {
            return new ArrayList<>(state.commands);
        }
    }

    /** Waits up to timeoutMs for a received command starting with prefix; returns it or null. */
    public String awaitCommand(String prefix, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            for (String c : commands()) if (c.startsWith(prefix)) return c;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Names of the capture files and videos the camera holds, oldest first. */
    public List<String> fileNames() {
        if (cFiles != null) return new ArrayList<>(cFiles.names);
        return files.names();
    }

    void log(String command) {
        synchronized (state.commands) {
            if (state.commands.size() >= 10000) state.commands.remove(0);
            state.commands.add(command);
        }
    }

    /** Seconds since start: the scene's clock, so each frame shows the hot spot moved on. */
    double sceneTime() {
        return (System.currentTimeMillis() - startMillis) / 1000.0;
    }

    @Override
    public synchronized void close() {
        for (Closeable c : services) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
        services.clear();
        CaptureFiles.delete(folder);
    }

    /** Whether every camera port is free on the address. */
    private static boolean portsFree(String address, int[] ports) {
        for (int port : ports) {
            try (ServerSocket s = new ServerSocket()) {
                s.setReuseAddress(true);
                s.bind(new InetSocketAddress(InetAddress.getByName(address), port));
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    /** Args: module (default 260t), number of photos (default 4), bind address (default 127.0.0.1). */
    public static void main(String[] args) throws Exception {
        String module = args.length > 0 ? args[0] : "260t";
        int photos = args.length > 1 ? Integer.parseInt(args[1]) : 4;
        String bind = args.length > 2 ? args[2] : "127.0.0.1";
        CameraStandIn cam = new CameraStandIn(Module.of(module), bind, photos);
        Runtime.getRuntime().addShutdownHook(new Thread(cam::close));
        if (cam.module.isC()) System.out.println("Camera stand-in " + cam.module.model + " on " + bind + ": ports "
                + java.util.Arrays.toString(cam.module.ports()) + "; files in " + cam.folder + " (Ctrl-C stops)");
        else System.out.println("Camera stand-in " + cam.module.model + " on " + bind + ": live " + PORT_LIVE + "/" + PORT_LIVE_640Q
                + ", gallery " + PORT_GALLERY + "/" + PORT_GALLERY_640Q + ", FTP " + PORT_FTP + "/" + PORT_FTP_384G
                + ", HTTP " + PORT_HTTP_384G + ", stream " + PORT_STREAM_384G + "; files in " + cam.folder + " (Ctrl-C stops)");
        Thread.currentThread().join();
    }
}
