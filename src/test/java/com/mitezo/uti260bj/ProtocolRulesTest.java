/*
 * Builds camera replies by hand in the byte layouts that ParserFrame_Live2 and Parser_InitData
 * read, then checks what each parser extracts from them. A frame is checked for pixel colour, key
 * temperatures and its raw temperature grid in both four-byte and two-byte forms, and an init
 * reply for its mark flags, image mode, palette, scale and unit. Two more tests use a live camera
 * from CameraStandIn: SocketService_V2 must report the missing camera, then reconnect and fetch a
 * frame, and a capture file must yield its tail block. W, H, RAW_W and RAW_H feed both the
 * builders and parse(), so built sizes always match what the parser is told.
 */
package com.mitezo.uti260bj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;

import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.bean.MenuID;
import com.mitezo.uti260bj.record.Handle_getPhotoFile;
import com.mitezo.uti260bj.socket.parser.DataParser_ImgFile;
import com.mitezo.uti260bj.socket.ServiceListener;
import com.mitezo.uti260bj.socket.SocketListener;
import com.mitezo.uti260bj.socket.request.Req_GetOneFrame;
import com.mitezo.uti260bj.socket.v2.RequestParam_V2;
import com.mitezo.uti260bj.socket.v2.Request_V2;
import com.mitezo.uti260bj.socket.v2.SocketService_V2;
import com.mitezo.uti260bj.socket.parser.ParserFrame_Live2;
import com.mitezo.uti260bj.socket.parser.Parser_InitData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import camera.CameraStandIn;

/**
 * The byte layouts the live screen rests on: the I420 frame with its key and raw temperatures, and
 * the init reply's state block.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolRulesTest {

    /**
     * W by H is the I420 picture and RAW_W by RAW_H the temperature grid; parse() hands the same
     * four values to setSize.
     */
    static final int W = 240, H = 320, RAW_W = 192, RAW_H = 256;

    /** 9-byte id, BE total length, I420 pixels, max/min/centre (BE floats), raw grid, end tag. */
    static byte[] frame(int y, int u, int v, float[] keys, float rawValue, boolean withRaw) {
        // I420 keeps a full Y plane plus U and V at a quarter size each: 240*320*3/2 = 115200
        // bytes.
        int pix = W * H * 3 / 2;
        // Four bytes per float: 192*256*4 = 196608 bytes, or none when the grid is left out.
        int raw = withRaw ? RAW_W * RAW_H * 4 : 0;
        // Without a raw grid: 9 + 4 + 115200 + 12 + 2 = 115227; the length counts the whole frame,
        // id and end tag included.
        int total = 9 + 4 + pix + 12 + raw + 2;
        ByteBuffer b = ByteBuffer.allocate(total);
        // The length goes out big-endian, the ByteBuffer default.
        b.put("UTi_frame".getBytes()).putInt(total);
        // Each plane is filled with one value, so every pixel converts to the same colour.
        for (int i = 0; i < W * H; i++) b.put((byte) y);
        for (int i = 0; i < W * H / 4; i++) b.put((byte) u);
        for (int i = 0; i < W * H / 4; i++) b.put((byte) v);
        for (float k : keys) b.putFloat(k);
        // The order changes only after the key floats, so the keys stay big-endian and the raw
        // grid is little-endian.
        b.order(ByteOrder.LITTLE_ENDIAN);
        // The loop condition writes nothing when withRaw is false; values rise 0.01 per column and
        // repeat on each row, so column 191 holds rawValue + 1.91.
        for (int i = 0; i < RAW_W * RAW_H && withRaw; i++) b.putFloat(rawValue + i % RAW_W * 0.01f);
        b.put((byte) 0x0D).put((byte) 0x0A);
        return b.array();
    }

    /**
     * setSize must come before run, and run is called directly, so parsing finishes on the test
     * thread before the result is read.
     */
    ParserFrame_Live2 parse(byte[] data) {
        ParserFrame_Live2 p = new ParserFrame_Live2(data);
        p.setSize(W, H, RAW_W, RAW_H);
        p.run();
        return p;
    }

    @Test
    public void frame_i420PixelsKeyTemperaturesAndRawGrid() {
        ParserFrame_Live2 p = parse(frame(200, 128, 128, new float[]{41.5f, 18.25f, 30f}, 25f, true));
        assertTrue(p.success);
        int[] px = p.rgb888ToPix(p.buffer_pixes);
        assertEquals(W * H, px.length);
        // Neutral chroma (128) turns each pixel into grey equal to Y; checking the first and last
        // pixels shows the whole plane was converted.
        assertEquals(Color.rgb(200, 200, 200), px[0]);
        assertEquals(Color.rgb(200, 200, 200), px[W * H - 1]);
        assertEquals(41.5f, p.getMaxTemp(), 0f);
        assertEquals(18.25f, p.getMinTemp(), 0f);
        assertEquals(30f, p.getCenterTemp(), 0f);
        assertTrue(p.hasTempData);
        float[] temps = p.genTempArray(p.buffer_TemperatureData);
        assertEquals(RAW_W * RAW_H, temps.length);
        assertEquals(25f, temps[0], 1e-4);
        // The last column of the first row: 25 + 191*0.01 = 26.91.
        assertEquals(25f + 191 * 0.01f, temps[RAW_W - 1], 1e-4);
    }

    @Test
    public void frame_colourFromChromaAndMissingRawGrid() {
        // strong V (red) over mid grey: red rises, blue falls
        ParserFrame_Live2 p = parse(frame(128, 128, 255, new float[]{1, 2, 3}, 0, false));
        assertTrue(p.success);
        assertFalse(p.hasTempData);
        // Row 2, column 5 of the converted picture.
        int c = p.rgb888ToPix(p.buffer_pixes)[W * 2 + 5];
        assertTrue(Color.red(c) > 240 && Color.blue(c) < 140 && Color.green(c) < 128);
    }

    @Test
    public void frame_twoByteRawGridAfterAFourByteFrame() {
        assertTrue(parse(frame(200, 128, 128, new float[]{41.5f, 18.25f, 30f}, 25f, true)).success);
        // 2-byte raw pixels (LE, 1/64 K): 19398 / 64 - 273.15 = 29.94 C
        byte[] four = frame(200, 128, 128, new float[]{41.5f, 18.25f, 30f}, 0, false);
        // Two bytes per raw pixel: 192*256*2 = 98304 bytes added to the frame built without a
        // grid.
        int raw = RAW_W * RAW_H * 2, total = four.length + raw;
        ByteBuffer b = ByteBuffer.allocate(total);
        // Copies everything except the end tag, then rewrites the length at offset 9 (just past
        // the id) with the new total; the absolute putInt leaves the position unchanged.
        b.put(four, 0, four.length - 2).putInt(9, total).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < RAW_W * RAW_H; i++) b.putShort((short) 19398);
        b.put((byte) 0x0D).put((byte) 0x0A);
        ParserFrame_Live2 p = parse(b.array());
        assertTrue(p.success);
        assertTrue(p.hasTempData);
        float[] temps = p.genTempArray(p.buffer_TemperatureData);
        assertEquals(RAW_W * RAW_H, temps.length);
        // Reading the last grid value shows the parser walked the whole two-byte grid.
        assertEquals(29.94f, temps[RAW_W * RAW_H - 1], 0.01f);
    }

    @Test
    public void frame_cutShortFails() {
        byte[] full = frame(10, 128, 128, new float[]{1, 2, 3}, 0, false);
        // Keeps the header and the first 1000 pixel bytes while the length field still declares
        // the full frame.
        byte[] cut = new byte[9 + 4 + 1000];
        System.arraycopy(full, 0, cut, 0, cut.length);
        assertFalse(parse(cut).success);
    }

    /** 160 bytes as the camera answers UTi_cmdsys:init. */
    static byte[] init(int markBits, int imageMode, int palette, int scaleMode, float up, float down, int unit) {
        // Most init fields are little-endian.
        ByteBuffer b = ByteBuffer.allocate(160).order(ByteOrder.LITTLE_ENDIAN);
        b.put("UTi_in".getBytes());
        // Only the length is big-endian, as in a frame, and the order switches back straight after
        // it.
        b.order(ByteOrder.BIG_ENDIAN).putInt(160).order(ByteOrder.LITTLE_ENDIAN);
        // Mark bits fill one byte, followed by three padding bytes.
        b.put((byte) markBits).put(new byte[3]);
        // Image mode, then 60, 90, 120, 160, which the test reads back as pip geometry (x = 60, h
        // = 160), then two floats, the second of which comes back as fuseValue.
        b.putInt(imageMode).putInt(60).putInt(90).putInt(120).putInt(160).putFloat(1.5f).putFloat(50f);
        // Slider values come first, then the text values up - 1 and down + 1, so the test can tell
        // which pair the parser keeps.
        b.putInt(palette).putInt(scaleMode).putFloat(up).putFloat(down).putFloat(up - 1).putFloat(down + 1);
        b.putFloat(0.95f).putFloat(25f).putFloat(24f).putInt(55).putInt(100);
        b.put(new byte[12]);
        b.putInt(unit);
        // Bytes before position 158 that were never written stay zero, and the end tag fills the
        // last two bytes.
        b.position(158);
        b.put((byte) 0x0D).put((byte) 0x0A);
        return b.array();
    }

    @Test
    public void initReply_marksModePaletteScaleAndUnit() {
        Parser_InitData p = new Parser_InitData();
        // 0b1011 sets bits 0, 1 and 3; the expected flags are centre, max and data on, with min
        // off.
        assertTrue(p.parserData(init(0b1011, MenuID.ImgMode.Type_ronghe, 3, MenuID.ColorScaleMode.Type_Scale_Section, 40f, 20f, 1)));
        assertTrue(p.mTempMarkBean.markAble_Cent);
        assertTrue(p.mTempMarkBean.markAble_Max);
        assertFalse(p.mTempMarkBean.markAble_Min);
        assertTrue(p.mTempMarkBean.markAble_Data);
        assertEquals(MenuID.ImgMode.Type_ronghe, p.mImageModeState.imageSelect);
        assertEquals(60, p.mImageModeState.pipGeo.x);
        assertEquals(160, p.mImageModeState.pipGeo.h);
        assertEquals(50f, p.mImageModeState.fuseValue, 0f);
        assertEquals(3, p.index_colorPlane);
        // a section scale keeps the text values, not the slider values
        assertEquals(39f, p.mColorScaleState.scaleUpValueText, 0f);
        assertEquals(21f, p.mColorScaleState.scaleDownValueText, 0f);
        // tempType comes from the unit field written near the end of the reply.
        assertEquals(1, p.tempType);
    }

    @Test
    public void initReply_outOfRangeScaleAndPaletteFallBackAndShortReplyFails() {
        Parser_InitData p = new Parser_InitData();
        // Palette 9 and scale mode 7 are expected to fall back to palette 0 and auto scale.
        assertTrue(p.parserData(init(0, 0, 9, 7, 40f, 20f, 0)));
        assertEquals(0, p.index_colorPlane);
        assertEquals(MenuID.ColorScaleMode.Type_Scale_Auto, p.mColorScaleState.scaleSelect);
        // auto takes the slider values
        assertEquals(40f, p.mColorScaleState.scaleUpValueText, 0f);
        assertEquals(20f, p.mColorScaleState.scaleDownValueText, 0f);

        byte[] shortReply = new byte[100];
        // The first 100 bytes of a valid reply, whose length field still says 160.
        System.arraycopy(init(0, 0, 0, 0, 1, 0, 0), 0, shortReply, 0, 100);
        assertFalse(new Parser_InitData().parserData(shortReply));
    }

    @Test
    public void socket_reportsTheLostCameraAndReconnectsWhenItIsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.wifiConnected(app);
        // an address far above those the other tests take first (they count up from 127.0.0.1)
        String host = "127.0.0." + (200 + new java.util.Random().nextInt(50));
        AtomicInteger connects = new AtomicInteger(), disconnects = new AtomicInteger();
        SocketService_V2 service = new SocketService_V2(app);
        service.startService(host, 9527, new SocketListener() {
            public void onConnected() { connects.incrementAndGet(); }
            public void onDisconnect() { disconnects.incrementAndGet(); }
            public void onReceivedData(boolean ok, RequestParam_V2 p, byte[] d) { }
        });
        CameraStandIn cam = null;
        try {
            // Nothing is listening at the chosen address yet, so a disconnect must be reported and
            // no connect.
            assertTrue("no camera: disconnect reported", Host.waitFor(() -> disconnects.get() > 0, 20000));
            assertEquals(0, connects.get());
            // Set before the camera starts and cleared in finally.
            System.setProperty("camera.bind", host);
            cam = CameraStandIn.start("260bj");
            // Exactly one connect means the same service reconnected once without being restarted.
            assertTrue("camera back: connected", Host.waitFor(() -> connects.get() == 1, 20000));

            AtomicReference<byte[]> reply = new AtomicReference<>();
            Request_V2 req = new Request_V2();
            req.mBaseRunnable = new Req_GetOneFrame(null, null, null, new ServiceListener() {
                public void onFinish_file(String t, boolean ok, String f) { }
                // The reply is kept only when the request succeeded.
                public void onFinish(String t, boolean ok, byte[] d) { if (ok) reply.set(d); }
                public void onReqError() { }
            });
            service.doRequest(req);
            assertTrue(Host.waitFor(() -> reply.get() != null, 10000));
            // The fetched frame must parse with this test's own sizes.
            assertTrue(parse(reply.get()).success);
        } finally {
            System.clearProperty("camera.bind");
            service.stopService();
            // cam stays null if the camera never started.
            if (cam != null) cam.close();
        }
    }

    @Test
    public void captureFile_tailBlockReadBackwardsAndCutFileRefused() throws Exception {
        CameraStandIn cam = CameraStandIn.start("260bj", 1);
        try {
            java.io.File dcim = new java.io.File(cam.folder, "root21/SDCARD/DCIM");
            // Uses the first .jpg in the DCIM folder; the array access throws if there is none.
            java.io.File jpg = dcim.listFiles((d, n) -> n.endsWith(".jpg"))[0];
            byte[] file = java.nio.file.Files.readAllBytes(jpg.toPath());

            DataParser_ImgFile parser = new DataParser_ImgFile(null);
            assertTrue(parser.parserDataM_Out(file));
            Bmp_ExtInf ext = Handle_getPhotoFile.getBmp_ExtInfo_ByParser(parser);
            assertEquals(RAW_W, ext.getWIDTH());
            assertEquals(RAW_H, ext.getHIGHT());
            assertTrue(ext.MinTemper < ext.MaxTemper);
            assertTrue(ext.CenterTemper >= ext.MinTemper && ext.CenterTemper <= ext.MaxTemper);
            // Emissivity is held as text, so it is trimmed before parsing.
            assertEquals(0.95f, Float.parseFloat(ext.uEmissivity.trim()), 1e-3);
            // the main picture at the front still decodes as a JPEG
            assertTrue(android.graphics.BitmapFactory.decodeByteArray(file, 0, file.length) != null);

            // Only the last 3000 bytes: the tail remains but the front is gone, and the parser
            // must refuse it.
            byte[] cut = java.util.Arrays.copyOfRange(file, file.length - 3000, file.length);
            assertFalse(new DataParser_ImgFile(null).parserDataM_Out(cut));
        } finally {
            cam.close();
        }
    }
}
