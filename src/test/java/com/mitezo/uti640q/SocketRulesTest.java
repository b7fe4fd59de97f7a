package com.mitezo.uti640q;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.BitmapFactory;

import com.mitezo.common.util.FileUtil;
import com.mitezo.uti640q.socket.ServiceListener;
import com.mitezo.uti640q.socket.SocketListener;
import com.mitezo.uti640q.socket.cmd.CmdType_Live;
import com.mitezo.uti640q.socket.parser.CmdParser;
import com.mitezo.uti640q.socket.parser.DataParser_ImgFile;
import com.mitezo.uti640q.socket.parser.DataParser_Page;
import com.mitezo.uti640q.socket.parser.ExDataParser_Remark;
import com.mitezo.uti640q.socket.parser.ParserFrame_Live;
import com.mitezo.uti640q.socket.parser.Parser_InitData;
import com.mitezo.uti640q.socket.request.ReqDirRunnable;
import com.mitezo.uti640q.socket.request.ReqFileRunnable;
import com.mitezo.uti640q.socket.request.Req_GetOneFrame;
import com.mitezo.uti640q.socket.request.Req_InitData;
import com.mitezo.uti640q.socket.request.Req_SendOnly;
import com.mitezo.uti640q.socket.v2.BaseRunnable;
import com.mitezo.uti640q.socket.v2.RequestParam_V2;
import com.mitezo.uti640q.socket.v2.Request_V2;
import com.mitezo.uti640q.socket.v2.SocketService_V2;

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
 * frames and the init reply (8086), the binary album's pages and capture files (8087), and the
 * socket's reconnecting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocketRulesTest {

    private CameraStandIn cam;
    private Application app;
    private SocketService_V2 service;

    @Before
    public void setUp() throws Exception {
        app = Uti640qRun.phone();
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

    /** Runs the live request built by make (given the listener to report to) and returns its reply. */
    private byte[] call(java.util.function.Function<ServiceListener, BaseRunnable> make) throws Exception {
        CompletableFuture<byte[]> reply = new CompletableFuture<>();
        Request_V2 req = new Request_V2();
        req.mBaseRunnable = make.apply(new ServiceListener() {
            @Override public void onFinish(byte[] cmd, boolean success, byte[] data) { reply.complete(success ? data : null); }
            @Override public void onFinish_file(byte[] cmd, boolean success, String path) { }
            @Override public void onReqError() { }
        });
        service.doRequest(req);
        return reply.get(20, TimeUnit.SECONDS);
    }

    private <T> T run(BaseRunnable runnable, CompletableFuture<T> result) throws Exception {
        Request_V2 req = new Request_V2();
        req.mBaseRunnable = runnable;
        service.doRequest(req);
        return result.get(20, TimeUnit.SECONDS);
    }

    private List<DataParser_Page.SmallImg> page(int page) throws Exception {
        CompletableFuture<List<DataParser_Page.SmallImg>> result = new CompletableFuture<>();
        return run(new ReqDirRunnable(app, null, null, CmdParser.genCmd_getPhotoDir(112, "", page, 25), 0,
                new ReqDirRunnable.ServiceListener() {
                    @Override public void onFinish(byte[] cmd, boolean success, List<DataParser_Page.SmallImg> value) {
                        result.complete(success ? value : null);
                    }
                    @Override public void onReqError() { }
                }), result);
    }

    @Test
    public void framesAndInitReply() throws Exception {
        cam = Uti640qRun.startCamera();
        connect(8086);

        // a frame: 600x480 RGB888, the key temperatures, then 640x512 little-endian floats
        byte[] frame = call(l -> new Req_GetOneFrame(null, null, CmdType_Live.CMD_vFrame.getBytes(), l));
        assertNotNull(frame);
        ParserFrame_Live live = parse(frame);
        assertTrue(live.success && live.hasTempData);
        assertEquals(600 * 480, ParserFrame_Live.rgb888ToPix(live.buffer_pixes).length);
        float[] temps = ParserFrame_Live.genTempArray(live.buffer_TemperatureData);
        assertEquals(640 * 512, temps.length);
        assertEquals(22f + 4f * 256.5f / 512, temps[256 * 640 + 5], 0.05f);  // the wall at the left edge

        // without the temperature block (a shorter length) the picture alone is read
        int bare = 9 + 4 + 600 * 480 * 3 + 12;
        byte[] noTemps = Arrays.copyOf(frame, bare + 2);
        ByteBuffer.wrap(noTemps).putInt(9, bare + 2);
        ParserFrame_Live pictureOnly = parse(noTemps);
        assertTrue(pictureOnly.success);
        assertFalse(pictureOnly.hasTempData);
        // a frame cut inside its picture fails
        assertFalse(parse(Arrays.copyOf(frame, 9 + 4 + 1000)).success);

        // init reports what the camera was set to
        Request_V2 palette = new Request_V2();
        palette.mBaseRunnable = new Req_SendOnly(null, null, (CmdType_Live.CMD_colorChange + "+5").getBytes(), null);
        service.doRequest(palette);  // send-only: no reply to wait for
        byte[] init = call(l -> new Req_InitData(null, null, CmdType_Live.CMD_init.getBytes(), l));
        Parser_InitData state = new Parser_InitData();
        assertTrue(state.parserData(init));
        assertEquals(5, state.index_colorPlane);
        assertTrue(state.mTempMarkBean.markAble_Cent && !state.mTempMarkBean.markAble_Data);
        assertFalse(new Parser_InitData().parserData(Arrays.copyOf(init, 60)));
    }

    private static ParserFrame_Live parse(byte[] reply) {
        ParserFrame_Live p = new ParserFrame_Live(reply);
        p.setSize(600, 480, 640, 512);
        p.run();
        return p;
    }

    @Test
    public void albumPagesAndCaptureFile() throws Exception {
        cam = CameraStandIn.start("640q", 30);
        System.setProperty("device.host", cam.host());
        connect(8087);

        // 30 photos and a video: a full page of 25, then the last, shorter page (pages count from 1)
        List<DataParser_Page.SmallImg> page1 = page(1), page2 = page(2);
        assertEquals(25, page1.size());
        assertEquals(6, page2.size());
        assertEquals(cam.fileNames().get(25), page2.get(0).name);
        assertNotNull(BitmapFactory.decodeFile(page1.get(0).filePath));
        // the video is listed by its thumbnail and asked for by its own name
        String listed = page2.get(5).name;
        assertTrue(listed, listed.endsWith("_mp4.jpg"));
        assertEquals(cam.fileNames().get(30), CmdParser.getRealReqName(listed));

        // a request names its file in the JSON after the command byte and the length
        String name = page1.get(0).name;
        byte[] cmd = CmdParser.genCmd_getPhotoFile(7, name);
        assertEquals(2, cmd[0]);
        assertEquals(cmd.length - 7, ByteBuffer.wrap(cmd, 1, 4).getInt());
        assertEquals(name, CmdParser.parserCmd_getPhotoFile(cmd));
        assertEquals("", CmdParser.parserCmd_getPhotoFile(new byte[3]));

        // a capture file: the JPEG, then the data blocks, read from the tail backwards
        String path = app.getCacheDir() + File.separator + "file.bin";
        CompletableFuture<String> saved = new CompletableFuture<>();
        run(new ReqFileRunnable(null, null, cmd, path, null, new ReqFileRunnable.ServiceListener() {
            @Override public void onFinish_file(byte[] sendData, boolean success, String filePath, ReqFileRunnable.MyParam p) {
                saved.complete(success ? filePath : null);
            }
            @Override public void onReqError() { }
        }), saved);
        byte[] file = FileUtil.readFileToBytes(path);
        DataParser_ImgFile img = new DataParser_ImgFile(file);
        assertTrue(img.parserData());
        assertEquals("UTi640Q", img.gen_BmpExtInf_uModelNum().trim());
        assertEquals(640, img.get_width_raw());
        assertEquals(512, img.get_height_raw());
        assertEquals(0.95, Double.parseDouble(img.gen_BmpExtInf_Emissivity().trim()), 0.001);
        int[][] grey = new int[512][640];
        float[][] temps = new float[512][640];
        assertTrue(img.gen_BmpExtInf_plat_byte(grey, temps));
        assertEquals(22f + 4f * 0.5f / 512, temps[0][3], 0.05f);
        assertTrue(grey[0][3] >= 0 && grey[0][3] < 256);
        assertNotNull(BitmapFactory.decodeByteArray(img.getMImage(), 0, img.getMImage().length));
        assertNotNull(BitmapFactory.decodeByteArray(img.getImgData_VS(), 0, img.getImgData_VS().length));
        // a file cut short no longer matches its length fields
        assertFalse(new DataParser_ImgFile(Arrays.copyOf(file, file.length - 100)).parserData());
    }

    @Test
    public void remarkWithoutPlaceKeepsItsCaptureTime() {
        // a capture whose position description was left empty: the fields stay in their places
        ExDataParser_Remark remark = new ExDataParser_Remark("22.0:22.0:22.0:50:0.95:1.0:note:0:0:0:0:20240101120000000:");
        assertTrue(remark.parserData());
        assertEquals("20240101120000000", remark.captureTime);
        assertEquals("", remark.positionDesc);
        assertEquals("note", remark.photoRemark);
    }

    @Test
    public void videoWithUnderscoresIsAskedForByItsWholeName() {
        assertEquals("IR_20240101_1200.mp4", CmdParser.getRealReqName("IR_20240101_1200_mp4.jpg"));
    }

    @Test
    public void reconnectsWhenTheCameraComesBack() throws Exception {
        // an address far above those the other tests take first (they count up from 127.0.0.1)
        String host = "127.0.0." + (200 + new java.util.Random().nextInt(50));

        CountDownLatch up = new CountDownLatch(1), down = new CountDownLatch(1);
        service = new SocketService_V2(app);
        service.startService(host, 8086, listener(up, down));
        assertTrue(down.await(20, TimeUnit.SECONDS));  // nobody answers: reported, and tried again
        assertEquals(1, up.getCount());

        cam = new CameraStandIn(CameraStandIn.Module.M640Q, host, 1);
        assertTrue(up.await(30, TimeUnit.SECONDS));
    }
}
