package com.mitezo.uti165bj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.BitmapFactory;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.PixObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.socket.ServiceListener;
import com.mitezo.uti165bj.socket.SocketListener;
import com.mitezo.uti165bj.socket.cmd.CmdType_Live;
import com.mitezo.uti165bj.socket.parser.DataParser_ImgFile;
import com.mitezo.uti165bj.socket.parser.ParserFrame_Live;
import com.mitezo.uti165bj.socket.parser.Parser_InitData;
import com.mitezo.uti165bj.socket.parser.Parser_PhotoCap;
import com.mitezo.uti165bj.socket.request.Req_GetOneFrame;
import com.mitezo.uti165bj.socket.request.Req_InitData;
import com.mitezo.uti165bj.socket.request.Req_PhotoCap;
import com.mitezo.uti165bj.socket.v2.BaseRunnable;
import com.mitezo.uti165bj.socket.v2.RequestParam_V2;
import com.mitezo.uti165bj.socket.v2.Request_V2;
import com.mitezo.uti165bj.socket.v2.SocketService_V2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import camera.CameraStandIn;

/**
 * The rules the live jobs rest on, against the camera stand-in: what a reply must hold to count,
 * how frames, the init reply, the capture and the capture file's tail block are read, and how the
 * socket loop reconnects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolRulesTest {

    CameraStandIn cam;
    Application app;

    @Before
    public void setUp() throws Exception {
        cam = CameraStandIn.start("165bj", 1);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (cam != null) cam.close();
    }

    /** Runs one request on a fresh connection to the camera; returns the reply bytes (null on failure). */
    byte[] exchange(BaseRunnable req, byte[][] received) throws Exception {
        try (Socket s = new Socket(cam.host(), CameraStandIn.PORT_LIVE)) {
            s.setSoTimeout(2000);
            req.setStream(s.getOutputStream(), s.getInputStream());
            req.run();
        }
        return received[0];
    }

    static ServiceListener into(byte[][] out, boolean[] ok) {
        return new ServiceListener() {
            public void onFinish(String req, boolean isSuccess, byte[] data) {
                ok[0] = isSuccess;
                out[0] = data;
            }
            public void onFinish_file(String fileName, boolean isSuccess, String fileNamePath) { }
            public void onReqError() { }
        };
    }

    /** A stream that hands the bytes over in small pieces, as a socket does. */
    static InputStream chunked(byte[] data, int piece) {
        return new ByteArrayInputStream(data) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, piece));
            }
        };
    }

    /** Feeds recorded reply bytes to a request as if the camera sent them. */
    static boolean replay(BaseRunnable req, InputStream in) {
        req.setStream(new ByteArrayOutputStream(), in);
        req.setWaitTime(0);
        req.run();
        return readSuccess(req);
    }

    static boolean readSuccess(BaseRunnable req) {
        try {
            java.lang.reflect.Field f = BaseRunnable.class.getDeclaredField("success");
            f.setAccessible(true);
            return f.getBoolean(req);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void liveFrame_parsesImageAndRawTemperatures_andOnlyAReplyOfExactlyItsLengthCounts() throws Exception {
        byte[][] reply = {null};
        boolean[] ok = {false};
        exchange(new Req_GetOneFrame(null, null, null, into(reply, ok)), reply);
        assertTrue(ok[0]);
        byte[] frame = reply[0];
        // 9-byte id, 4-byte BE total length (the whole reply), RGB888 240x320, 3 key floats, 120x160 floats, end tag
        assertEquals(frame.length, ByteBuffer.wrap(frame, 9, 4).getInt());
        assertEquals(9 + 4 + 240 * 320 * 3 + 12 + 120 * 160 * 4 + 2, frame.length);

        ParserFrame_Live parser = new ParserFrame_Live(frame);
        parser.setSize(240, 320, 120, 160);
        parser.run();
        assertTrue(parser.success);
        assertTrue(parser.hasTempData);
        assertEquals(240 * 320, ParserFrame_Live.rgb888ToPix(parser.buffer_pixes).length);
        float[] temps = ParserFrame_Live.genTempArray(parser.buffer_TemperatureData);
        assertEquals(120 * 160, temps.length);
        float max = parser.getMaxTemp(), min = parser.getMinTemp(), centre = parser.getCenterTemp();
        assertTrue(min < max && min <= centre && centre <= max);
        for (float t : temps) assertTrue(t >= min - 0.01f && t <= max + 0.01f);

        // the length field may arrive split over reads
        assertTrue(replay(new Req_GetOneFrame(null, null, null, null), chunked(frame, 7)));
        // one byte more than the length: the count passes it and the request fails
        assertFalse(replay(new Req_GetOneFrame(null, null, null, null), chunked(Arrays.copyOf(frame, frame.length + 1), 4096)));
        // the stream ends short of the length
        assertFalse(replay(new Req_GetOneFrame(null, null, null, null), chunked(Arrays.copyOf(frame, frame.length - 2), 4096)));

        // a frame whose length stops after the key readings carries no raw temperatures
        int noTemps = 9 + 4 + 240 * 320 * 3 + 12 + 2;
        byte[] imageOnly = Arrays.copyOf(frame, noTemps);
        ByteBuffer.wrap(imageOnly, 9, 4).putInt(noTemps);
        ParserFrame_Live short_ = new ParserFrame_Live(imageOnly);
        short_.setSize(240, 320, 120, 160);
        short_.run();
        assertTrue(short_.success);
        assertFalse(short_.hasTempData);
        assertEquals(max, short_.getMaxTemp(), 0f);
    }

    @Test
    public void initReply_carriesTheCameraSettings_outOfRangeOnesFallBack() throws Exception {
        cam.state.palette = 4;
        cam.state.scaleMode = 2;
        cam.state.imageMode = 2;
        byte[][] reply = {null};
        boolean[] ok = {false};
        exchange(new Req_InitData(null, null, CmdType_Live.CMD_init, into(reply, ok)), reply);
        assertTrue(ok[0]);
        assertEquals(160, reply[0].length);
        Parser_InitData init = new Parser_InitData();
        assertTrue(init.parserData(reply[0]));
        assertEquals(4, init.index_colorPlane);
        assertEquals(2, init.mColorScaleState.scaleSelect);
        assertEquals(2, init.mImageModeState.imageSelect);

        // a palette index past the seven palettes and an unknown scale mode read as the defaults
        cam.state.palette = 9;
        cam.state.scaleMode = 8;
        exchange(new Req_InitData(null, null, CmdType_Live.CMD_init, into(reply, ok)), reply);
        Parser_InitData init2 = new Parser_InitData();
        assertTrue(init2.parserData(reply[0]));
        assertEquals(0, init2.index_colorPlane);
        assertEquals(0, init2.mColorScaleState.scaleSelect);

        // a cut reply does not parse, so frames never start
        assertFalse(new Parser_InitData().parserData(Arrays.copyOf(reply[0], 40)));
    }

    @Test
    public void photoCapture_blocksGiveScreenshotTemperaturesAndPaletteGrey() throws Exception {
        byte[][] reply = {null};
        boolean[] ok = {false};
        exchange(new Req_PhotoCap(null, null, null, into(reply, ok)), reply);
        assertTrue(ok[0]);
        Parser_PhotoCap cap = new Parser_PhotoCap(reply[0]);
        cap.setSize(240, 320, 120, 160);
        cap.run();
        assertTrue(cap.success);
        assertTrue(cap.hasTempData);
        assertNotNull(BitmapFactory.decodeByteArray(cap.buffer_Screenshot, 0, cap.buffer_Screenshot.length));
        int[][] grey = new int[160][120];
        float[][] temps = new float[160][120];
        assertTrue(cap.gen_BmpExtInf_plat_byte(grey, temps));
        int hot = 0;
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 120; x++) {
                assertTrue(grey[y][x] >= 0 && grey[y][x] <= 255); // a palette index
                if (temps[y][x] > temps[hot / 120][hot % 120]) hot = y * 120 + x;
            }
        }
        assertEquals(255, grey[hot / 120][hot % 120]); // the hottest pixel takes the palette's top

        // a reply cut inside its blocks fails
        Parser_PhotoCap cut = new Parser_PhotoCap(Arrays.copyOf(reply[0], reply[0].length / 2));
        cut.setSize(240, 320, 120, 160);
        cut.run();
        assertFalse(cut.success && cut.hasTempData && cut.gen_BmpExtInf_plat_byte(new int[160][120], new float[160][120]));
    }

    @Test
    public void captureFile_tailBlockGivesModelTimeAndPerPixelData_aShortFileFails() throws Exception {
        File dcim = new File(cam.folder, "root21/SDCARD/DCIM");
        File photo = Arrays.stream(dcim.listFiles()).filter(f -> f.getName().endsWith(".jpg")).findFirst().get();
        byte[] data = Files.readAllBytes(photo.toPath());
        DataParser_ImgFile parser = new DataParser_ImgFile(null);
        assertTrue(parser.parserDataM_Out(data));
        assertEquals("UTi165B+", parser.gen_BmpExtInf_uModelNum().trim());
        assertEquals(120, parser.get_width_raw());
        assertEquals(160, parser.get_height_raw());
        long created = parser.gen_BmpExtInf_CreateTime();
        // the tail stores the capture time 8 h ahead; read back it is the file's own time
        assertEquals(photo.lastModified(), created, 2000);
        assertNotNull(BitmapFactory.decodeByteArray(parser.getMImage(), 0, parser.getMImage().length));
        int[][] grey = new int[160][120];
        float[][] temps = new float[160][120];
        assertTrue(parser.gen_BmpExtInf_plat_byte(grey, temps));
        assertTrue(temps[80][60] > -40f && temps[80][60] < 400f);

        // a file shorter than the tail block
        assertFalse(new DataParser_ImgFile(null).parserDataM_Out(Arrays.copyOf(data, 2000)));
    }

    @Test
    public void socketLoop_reconnectsAfterTheCameraComesBack_andWaitsWhileTheNetworkIsDown() throws Exception {
        AtomicInteger connects = new AtomicInteger(), disconnects = new AtomicInteger();
        SocketListener listener = new SocketListener() {
            public void onConnected() { connects.incrementAndGet(); }
            public void onDisconnect() { disconnects.incrementAndGet(); }
            public void onReceivedData(boolean isSuccess, RequestParam_V2 p, byte[] buff) { }
        };

        // no network: the loop reports a disconnect and never reaches the camera
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        SocketService_V2 offline = new SocketService_V2(app);
        offline.startService(cam.host(), CameraStandIn.PORT_LIVE, listener);
        assertTrue(Host.waitFor(() -> disconnects.get() > 0, 8000));
        offline.stopService();
        assertEquals(0, connects.get());
        assertTrue(cam.commands().isEmpty());

        Host.wifiConnected(app);
        disconnects.set(0);
        SocketService_V2 service = new SocketService_V2(app);
        service.startService(cam.host(), CameraStandIn.PORT_LIVE, listener);
        try {
            assertTrue(Host.waitFor(() -> connects.get() == 1, 10000));
            String host = cam.host();
            cam.close();
            // requests now fail; after more than three failures the socket is rebuilt, and while
            // the camera is away each connect attempt fails with a disconnect
            Thread poll = new Thread(() -> {
                while (disconnects.get() == 0) {
                    if (!service.checkExitRequest()) {
                        Request_V2 r = new Request_V2();
                        r.mBaseRunnable = new Req_GetOneFrame(null, null, null, null);
                        service.doRequest(r);
                    }
                    try { Thread.sleep(100); } catch (InterruptedException e) { return; }
                }
            });
            poll.start();
            assertTrue(Host.waitFor(() -> disconnects.get() > 0, 40000));
            poll.join();
            try {
                cam = new CameraStandIn(CameraStandIn.Module.M165BJ, host, 1);
            } catch (java.net.BindException e) {
                // a test run beside this one started its camera on the freed address; it answers too
            }
            assertTrue(Host.waitFor(() -> connects.get() == 2, 20000));
        } finally {
            service.stopService();
        }
    }

    @Test
    public void anAreaPartlyOffTheImageAveragesOnlyItsPointsOnTheImage() {
        Bmp_ExtInf ext = new Bmp_ExtInf();
        float[][] temps = new float[240][320];
        for (float[] row : temps) Arrays.fill(row, 30f);
        ext.setTempData(320, 240, temps);
        // The area's left edge was dragged two pixels past the image's: those two points are left out.
        List<PixObj> area = new ArrayList<>();
        for (int x = -2; x < 2; x++) {
            PixObj p = new PixObj();
            p.PostX = x;
            p.PostY = 5;
            area.add(p);
        }
        List<PixObj> maxAndMin = ext.countTemper(area);
        assertEquals(30, maxAndMin.get(0).levTemper, 1e-6);
        assertEquals(30, maxAndMin.get(1).levTemper, 1e-6);
    }

    @Test
    public void marksAndPipFollowADisplayWhoseSidesScaleDifferently() {
        Bmp_ExtInf ext = new Bmp_ExtInf();
        ext.setDisplaySize(640, 480);
        DataObj point = new DataObj();
        point.type = DataObj.TYPE_point;
        point.left = 90;
        point.right = 110;
        point.top = 40;
        point.bottom = 60;
        DataObj box = new DataObj();
        box.type = DataObj.TYPE_react;
        box.left = 10;
        box.right = 30;
        box.top = 20;
        box.bottom = 40;
        ext.dataObjList = new ArrayList<>(Arrays.asList(point, box));
        ext.mImageModeState.pipGeo.y = 100;
        // Twice as wide, three times as high.
        ext.updateDisplaySize(app, 1280, 1440);
        int pad = DeviceUtil.dip2px(app, 40);
        assertEquals(150 - pad / 2, point.top);
        assertEquals(150 + pad / 2, point.bottom);
        int edge = DeviceUtil.dip2px(app, 2);
        assertEquals(60 - edge, box.top);
        assertEquals(120 + edge, box.bottom);
        assertEquals(300, ext.mImageModeState.pipGeo.y);
    }
}
