/*
 * Sends real requests to the camera on port 9527, and to small local servers, through exchange,
 * which runs one request runnable per fresh socket. A null result from exchange means the request
 * reported failure. The init, frame and capture tests check reply lengths and parsed fields
 * against camera state set beforehand. replyOf serves hand-made byte chunks so the read loop's
 * stopping rules can be checked: a split reply, one extra byte, and a reply cut short.
 */
package com.mitezo.uti260t.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mitezo.uti260t.Host;
import com.mitezo.uti260t.bean.MenuID;
import com.mitezo.uti260t.socket.cmd.CmdType_Live;
import com.mitezo.uti260t.socket.parser.ParserFrame_Live;
import com.mitezo.uti260t.socket.parser.Parser_InitData;
import com.mitezo.uti260t.socket.parser.Parser_PhotoCap;
import com.mitezo.uti260t.socket.request.Req_GetOneFrame;
import com.mitezo.uti260t.socket.request.Req_InitData;
import com.mitezo.uti260t.socket.request.Req_PhotoCap;
import com.mitezo.uti260t.socket.v2.BaseRunnable;

import camera.CameraStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The replies the live jobs rest on: init, frame and capture replies read off the socket until
 * their length field is met, and parsed; an incomplete or overlong reply fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReplyParsingTest {

    private CameraStandIn cam;

    @Before
    public void start() throws Exception {
        cam = Host.camera();
    }

    @After
    public void stop() {
        cam.close();
        System.clearProperty("device.host");
    }

    /** Runs one request on a fresh connection, as ClientSocket_V2 does; returns the bytes read or null. */
    private static byte[] exchange(String host, int port, RequestFactory make) throws Exception {
        // The AtomicReference carries the result out of the listener; onFinish stores null on
        // failure, and if onFinish is never called the result also stays null.
        AtomicReference<byte[]> got = new AtomicReference<>();
        ServiceListener listener = new ServiceListener() {
            @Override
            public void onFinish(String msg, boolean isSuc, byte[] data) {
                got.set(isSuc ? data : null);
            }

            @Override
            public void onFinish_file(String msg, boolean isSuc, String mFilePath) {
            }

            @Override
            public void onReqError() {
            }
        };
        try (Socket socket = new Socket(host, port)) {
            // The 2000 ms read timeout makes a short reply end in failure rather than blocking;
            // replyOf holds its socket open longer than that.
            socket.setSoTimeout(2000);
            BaseRunnable request = make.create(listener);
            // The streams must be set before run; run is called directly on the test thread, and
            // the socket closes only after it returns.
            request.setStream(socket.getOutputStream(), socket.getInputStream());
            request.run();
        }
        return got.get();
    }

    /**
     * exchange creates the listener, so each test supplies a factory that builds its request
     * around it.
     */
    interface RequestFactory {
        BaseRunnable create(ServiceListener listener);
    }

    @Test
    public void initReplyCarriesTheCameraSettings() throws Exception {
        // The camera state is set before the request, so the init reply must carry the lava
        // palette and section scale mode.
        cam.state.palette = MenuID.ColorMap.Index_Lava;
        cam.state.scaleMode = MenuID.ColorScaleMode.Type_Scale_Section;
        byte[] reply = exchange(cam.host(), 9527, l -> new Req_InitData(null, null, CmdType_Live.CMD_init, l));
        assertNotNull(reply);
        // The init reply is exactly 160 bytes, and the cut-down copy below keeps only 100 of them.
        assertEquals(160, reply.length);
        Parser_InitData init = new Parser_InitData();
        assertTrue(init.parserData(reply));
        assertEquals(MenuID.ColorMap.Index_Lava, init.index_colorPlane);
        assertEquals(MenuID.ColorScaleMode.Type_Scale_Section, init.mColorScaleState.scaleSelect);
        assertEquals("0.95", init.gen_BmpExtInf_Emissivity());

        // A reply cut short does not parse: frames never start on it.
        assertFalse(new Parser_InitData().parserData(Arrays.copyOf(reply, 100)));
    }

    @Test
    public void frameReplyHoldsPictureKeyTemperaturesAndRawGrid() throws Exception {
        byte[] reply = exchange(cam.host(), 9527, l -> new Req_GetOneFrame(null, null, null, l));
        assertNotNull(reply);
        // Traced: 9 bytes before the 4-byte length field, 640*480*3 = 921600, then 12, then
        // 256*192*4 = 196608, then 2, for 1118235 bytes in all.
        assertEquals(9 + 4 + 640 * 480 * 3 + 12 + 256 * 192 * 4 + 2, reply.length);
        ParserFrame_Live frame = new ParserFrame_Live(reply);
        // Sizes go in as 640 by 480 first, then the raw 256 by 192, the same order as the blocks
        // counted above.
        frame.setSize(640, 480, 256, 192);
        frame.run();
        assertTrue(frame.success);
        assertTrue(frame.hasTempData);
        float[] grid = ParserFrame_Live.genTempArray(frame.buffer_TemperatureData);
        float max = -1000, min = 1000;
        // The extremes of the raw grid are computed here to check the parser's key temperatures
        // against them.
        for (float t : grid) {
            max = Math.max(max, t);
            min = Math.min(min, t);
        }
        // The key temperatures agree with the raw grid they summarise.
        assertEquals(max, frame.getMaxTemp(), 0.5);
        assertEquals(min, frame.getMinTemp(), 0.5);
        assertTrue(frame.getCenterTemp() >= min && frame.getCenterTemp() <= max);

        // Without the raw grid (a shorter length field) the picture still parses, with no temperatures.
        byte[] noGrid = new byte[9 + 4 + 640 * 480 * 3 + 12 + 2];
        // The first length minus 2 bytes are copied: everything up to the grid. The last 2 bytes
        // stay zero, and the length field at offset 9 is rewritten, big-endian by ByteBuffer
        // default, to 921627.
        System.arraycopy(reply, 0, noGrid, 0, noGrid.length - 2);
        ByteBuffer.wrap(noGrid, 9, 4).putInt(noGrid.length);
        ParserFrame_Live picture = new ParserFrame_Live(noGrid);
        picture.setSize(640, 480, 256, 192);
        picture.run();
        assertTrue(picture.success);
        assertFalse(picture.hasTempData);

        // A frame cut inside the picture fails.
        ParserFrame_Live cut = new ParserFrame_Live(Arrays.copyOf(reply, 5000));
        cut.setSize(640, 480, 256, 192);
        cut.run();
        assertFalse(cut.success);
    }

    @Test
    public void captureReplyCarriesTheMeterReadingWhenTheCameraHasOne() throws Exception {
        byte[] reply = exchange(cam.host(), 9527, l -> new Req_PhotoCap(null, null, null, l));
        Parser_PhotoCap cap = new Parser_PhotoCap(reply);
        cap.setSize(640, 480, 256, 192);
        cap.run();
        assertTrue(cap.success);
        assertTrue(cap.hasTempData);
        // With the camera's default state, the meter reading in the capture reply starts with
        // "3,".
        assertTrue(cap.gen_smartMeterInfo().startsWith("3,"));

        cam.state.meterInfo = null;   // a camera with no meter paired
        byte[] plain = exchange(cam.host(), 9527, l -> new Req_PhotoCap(null, null, null, l));
        Parser_PhotoCap noMeter = new Parser_PhotoCap(plain);
        noMeter.setSize(640, 480, 256, 192);
        noMeter.run();
        assertTrue(noMeter.success);
        // With no meter reading, either null or a blank string is accepted.
        assertTrue(noMeter.gen_smartMeterInfo() == null || noMeter.gen_smartMeterInfo().trim().isEmpty());
    }

    /** A device that answers a request with the given chunks, then stays silent. */
    private static byte[] replyOf(byte[]... chunks) throws Exception {
        // Port 0 picks a free port; the server binds to loopback with a backlog of 1.
        try (ServerSocket device = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread answer = new Thread(() -> {
                try (Socket s = device.accept()) {
                    // Up to 64 bytes of the request are read and not checked before answering.
                    s.getInputStream().read(new byte[64]);
                    OutputStream out = s.getOutputStream();
                    for (byte[] c : chunks) {
                        out.write(c);
                        out.flush();
                        // The 50 ms pause between chunks lets each chunk arrive separately, so the
                        // read loop has to join them.
                        Thread.sleep(50);
                    }
                    // Staying open for 2500 ms, beyond exchange's 2000 ms timeout, means a short
                    // reply ends by timing out, not by the stream closing.
                    Thread.sleep(2500);
                } catch (Exception ignored) {
                }
            });
            answer.start();
            byte[] got = exchange(device.getInetAddress().getHostAddress(), device.getLocalPort(),
                    l -> new Req_InitData(null, null, CmdType_Live.CMD_init, l));
            // Joining lets the answering thread finish before the server socket is closed.
            answer.join();
            return got;
        }
    }

    @Test
    public void replyIsReadUntilItsLengthExactly() throws Exception {
        byte[] reply = exchange(cam.host(), 9527, l -> new Req_InitData(null, null, CmdType_Live.CMD_init, l));
        // The length field split across two reads still ends the read at the right byte.
        assertTrue(Arrays.equals(reply, replyOf(Arrays.copyOf(reply, 8), Arrays.copyOfRange(reply, 8, reply.length))));
        // One byte more than the length field says: the request fails.
        ByteArrayOutputStream longer = new ByteArrayOutputStream();
        longer.write(reply);
        longer.write(0);
        // 161 bytes against a length field that says 160 must give null.
        assertEquals(null, replyOf(longer.toByteArray()));
        // Fewer bytes: the read times out and the request fails.
        assertEquals(null, replyOf(Arrays.copyOf(reply, 100)));
    }
}
