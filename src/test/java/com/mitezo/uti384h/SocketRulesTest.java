package com.mitezo.uti384h;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.BitmapFactory;

import com.mitezo.common.util.FileUtil;
import com.mitezo.uti384h.socket.ServiceListener;
import com.mitezo.uti384h.socket.SocketListener;
import com.mitezo.uti384h.socket.cmd.CmdType_Live;
import com.mitezo.uti384h.socket.parser.CmdParser;
import com.mitezo.uti384h.socket.parser.DataParser_ImgFile;
import com.mitezo.uti384h.socket.parser.DataParser_Page;
import com.mitezo.uti384h.socket.parser.ImgDataParser_Base;
import com.mitezo.uti384h.socket.parser.ParserFrame_Live;
import com.mitezo.uti384h.socket.parser.Parser_InitData;
import com.mitezo.uti384h.socket.parser_jx003.DataParser_ImgFile_jx003;
import com.mitezo.uti384h.socket.request.ReqDirRunnable;
import com.mitezo.uti384h.socket.request.ReqFileRunnable;
import com.mitezo.uti384h.socket.request.Req_GetOneFrame;
import com.mitezo.uti384h.socket.request.Req_InitData;
import com.mitezo.uti384h.socket.request.Req_SendOnly;
import com.mitezo.uti384h.socket.v2.BaseRunnable;
import com.mitezo.uti384h.socket.v2.RequestParam_V2;
import com.mitezo.uti384h.socket.v2.Request_V2;
import com.mitezo.uti384h.socket.v2.SocketService_V2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import camera.CameraStandIn;

/**
 * The byte rules the jobs rest on, over the module's own socket layer against the camera: live
 * frames, the init reply, the album's pages and capture files, and the socket's reconnecting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocketRulesTest {

    private CameraStandIn cam;
    private Application app;
    private SocketService_V2 service;

    @Before
    public void setUp() throws Exception {
        app = Uti384hRun.phone();
    }

    @After
    public void tearDown() {
        if (service != null) service.stopService();
        if (cam != null) cam.close();
    }

    private void connect(int port) throws Exception {
        CountDownLatch up = new CountDownLatch(1);
        service = new SocketService_V2(app);
        service.startService(cam.host(), port, listener(up, new CountDownLatch(1)));
        assertTrue(up.await(15, TimeUnit.SECONDS));
        Thread.sleep(1200);  // the socket serves requests a second after connecting
    }

    private static SocketListener listener(CountDownLatch connected, CountDownLatch disconnected) {
        return new SocketListener() {
            @Override public void onConnected() { connected.countDown(); }
            @Override public void onDisconnect() { disconnected.countDown(); }
            @Override public void onReceivedData(boolean isOK, RequestParam_V2 param, byte[] data) { }
        };
    }

    /** Runs the request built by make (given the listener to report to) and returns its reply. */
    private byte[] call(java.util.function.Function<ServiceListener, BaseRunnable> make) throws Exception {
        CompletableFuture<byte[]> reply = new CompletableFuture<>();
        Request_V2 req = new Request_V2();
        req.mBaseRunnable = make.apply(new ServiceListener() {
            @Override public void onFinish(String cmd, boolean success, byte[] data) { reply.complete(success ? data : null); }
            @Override public void onReqError() { }
            @Override public void onFinish_file(String cmd, boolean success, String path) {
                reply.complete(success ? FileUtil.readFileToBytes(path) : null);
            }
        });
        service.doRequest(req);
        return reply.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void framesAndInitReply() throws Exception {
        cam = Uti384hRun.startCamera();
        connect(9527);

        // a frame: 640x480 RGB888, the key temperatures, then 320x240 little-endian floats
        byte[] frame = call(l -> new Req_GetOneFrame(null, null, null, l));
        assertNotNull(frame);
        ParserFrame_Live live = parse(frame);
        assertTrue(live.success && live.hasTempData);
        assertEquals(640 * 480, ParserFrame_Live.rgb888ToPix(live.buffer_pixes).length);
        float[] temps = ParserFrame_Live.genTempArray(live.buffer_TemperatureData);
        assertEquals(320 * 240, temps.length);
        assertEquals(22f + 4f * 120.5f / 240, temps[120 * 320 + 5], 0.05f);  // the wall at the left edge

        // without the temperature block (a shorter length) the picture alone is read
        int bare = 9 + 4 + 640 * 480 * 3 + 12;
        byte[] noTemps = Arrays.copyOf(frame, bare + 2);
        ByteBuffer.wrap(noTemps).putInt(9, bare + 2);
        ParserFrame_Live pictureOnly = parse(noTemps);
        assertTrue(pictureOnly.success);
        assertFalse(pictureOnly.hasTempData);
        // a frame cut inside its picture fails
        assertFalse(parse(Arrays.copyOf(frame, 9 + 4 + 1000)).success);

        // init reports what the camera was set to
        Request_V2 palette = new Request_V2();
        palette.mBaseRunnable = new Req_SendOnly(null, null, CmdType_Live.CMD_colorChange + "+5", null);
        service.doRequest(palette);  // send-only: no reply to wait for
        byte[] init = call(l -> new Req_InitData(null, null, CmdType_Live.CMD_init, l));
        Parser_InitData state = new Parser_InitData();
        assertTrue(state.parserData(init));
        assertEquals(5, state.index_colorPlane);
        assertEquals(0.95f, state.ems, 0.001f);
        assertTrue(state.mTempMarkBean.markAble_Cent && !state.mTempMarkBean.markAble_Data);
        assertFalse(new Parser_InitData().parserData(Arrays.copyOf(init, 60)));
    }

    private static ParserFrame_Live parse(byte[] reply) {
        ParserFrame_Live p = new ParserFrame_Live(reply);
        p.setSize(640, 480, 320, 240);
        p.run();
        return p;
    }

    @Test
    public void albumPagesAndCaptureFile() throws Exception {
        cam = CameraStandIn.start("384h", 30);
        System.setProperty("device.host", cam.host());
        connect(9528);

        // 31 files: a full page of 25, then the last, shorter page
        List<DataParser_Page.SmallImg> page0 = DataParser_Page.parserData(call(l ->
                new ReqDirRunnable(null, null, CmdParser.genCmd_getPhotoDir(112, 0, 0, 25), 0, l)));
        List<DataParser_Page.SmallImg> page1 = DataParser_Page.parserData(call(l ->
                new ReqDirRunnable(null, null, CmdParser.genCmd_getPhotoDir(112, 0, 1, 25), 0, l)));
        assertEquals(25, page0.size());
        assertEquals(6, page1.size());
        assertEquals(cam.fileNames().get(25), page1.get(0).name);
        assertEquals(160 * 120, page0.get(0).pixes.length);

        // a capture file: the picture, then the data block read from the tail backwards
        String name = page0.get(0).name;
        String cmd = CmdParser.genCmd_getPhotoFile(7, name);
        assertEquals(name, CmdParser.parserCmd_getPhotoFile(cmd).trim());
        assertEquals(7, CmdParser.parserCmd_getPhotoFile_reqId(cmd));
        String path = app.getCacheDir() + File.separator + "file.bin";
        byte[] file = call(l -> new ReqFileRunnable(null, null, cmd, path, l));
        // read by the module's parser, and by the jx003 one that device type 110 uses
        for (ImgDataParser_Base img : new ImgDataParser_Base[]{new DataParser_ImgFile(file), new DataParser_ImgFile_jx003(file)}) {
            assertTrue(img.parserData());
            assertEquals("UTi384H", img.gen_BmpExtInf_uModelNum().trim());
            assertEquals(384, img.get_width_raw());
            assertEquals(288, img.get_height_raw());
            assertEquals(0.95, Double.parseDouble(img.gen_BmpExtInf_Emissivity().trim()), 0.001);
            int[][] grey = new int[288][384];
            float[][] temps = new float[288][384];
            assertTrue(img.gen_BmpExtInf_plat_byte(grey, temps));
            assertEquals(22f + 4f * 0.5f / 288, temps[0][3], 0.05f);
            assertNotNull(BitmapFactory.decodeByteArray(img.getMImage(), 0, img.getMImage().length));
            assertNotNull(BitmapFactory.decodeByteArray(img.getImgData_VS(), 0, img.getImgData_VS().length));
        }
        // a file cut short no longer matches its length field
        assertFalse(new DataParser_ImgFile(Arrays.copyOf(file, file.length - 100)).parserData());
        assertFalse(new DataParser_ImgFile_jx003(Arrays.copyOf(file, file.length - 100)).parserData());
    }

    @Test
    public void visiblePictureKeepsItsRightColumn() {
        // one row of two pixels, blue-green-red as in the capture file
        int[] pixes = DataParser_ImgFile.rgb888ToPix_bmp(new byte[]{10, 20, 30, 40, 50, 60}, 2, 1);
        assertEquals(android.graphics.Color.rgb(60, 50, 40), pixes[1]);
    }

    @Test
    public void reconnectsWhenTheCameraComesBack() throws Exception {
        // an address far above those the other tests take first (they count up from 127.0.0.1)
        String host = "127.0.0." + (200 + new java.util.Random().nextInt(50));

        CountDownLatch up = new CountDownLatch(1), down = new CountDownLatch(1);
        service = new SocketService_V2(app);
        service.startService(host, 9527, listener(up, down));
        assertTrue(down.await(20, TimeUnit.SECONDS));  // nobody answers: reported, and tried again

        cam = new CameraStandIn(CameraStandIn.Module.M384H, host, 1);
        assertTrue(up.await(30, TimeUnit.SECONDS));
    }
}
