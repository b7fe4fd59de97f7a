/*
 * Checks the module's byte parsers against real replies from the camera, without any screens.
 * ask() opens the live port, sends a command and collects bytes until the length field after the
 * reply's id says the reply is complete. Each test hands those bytes to one parser (init, live
 * frame, capture or the capture file's tail block). It then checks the decoded values against the
 * camera's state or against the raw data itself. It also feeds cut or tiny copies of the same
 * bytes and expects the parser to fail.
 */
package com.mitezo.uti260v;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.BitmapFactory;

import com.mitezo.uti260v.bean.Bmp_ExtInf;
import com.mitezo.uti260v.bean.MenuID;
import com.mitezo.uti260v.record.Handle_getPhotoFile;
import com.mitezo.uti260v.socket.parser.DataParser_ImgFile;
import com.mitezo.uti260v.socket.parser.ParserFrame_Live;
import com.mitezo.uti260v.socket.parser.Parser_InitData;
import com.mitezo.uti260v.socket.parser.Parser_PhotoCap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import camera.CameraStandIn;

/**
 * The byte layouts the jobs rest on, read by the module's own parsers from what the camera
 * stand-in sends: the init reply, the live frame, the capture reply and the capture file's tail
 * block, each with its error paths (short, cut or foreign data).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolRulesTest {

    /**
     * Picture size 640x480 and raw temperature grid 256x192, passed to every parser through
     * setSize.
     */
    static final int W = 640, H = 480, RAW_W = 256, RAW_H = 192;

    CameraStandIn cam;

    @Before
    public void setUp() throws Exception {
        cam = CameraStandIn.start("260v", 1);
    }

    @After
    public void tearDown() {
        cam.close();
    }

    /** Sends a command on the live port as the module does and reads the reply its length field announces. */
    byte[] ask(String command, int idLength) throws Exception {
        // One socket per command, closed by try-with-resources. The 10 s read timeout turns a
        // silent camera into an exception instead of a hang.
        try (Socket s = new Socket(cam.host(), CameraStandIn.PORT_LIVE)) {
            s.setSoTimeout(10000);
            OutputStream out = s.getOutputStream();
            out.write(command.getBytes(StandardCharsets.US_ASCII));
            out.flush();
            InputStream in = s.getInputStream();
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            byte[] buf = new byte[65536];
            // total stays -1 until the length field arrives. Until then the loop keeps reading
            // regardless of size.
            int total = -1;
            while (total < 0 || got.size() < total) {
                int n = in.read(buf);
                // If the stream ends early, the loop stops and returns what it has, so short
                // replies still reach the parsers.
                if (n < 0) {
                    break;
                }
                got.write(buf, 0, n);
                // The length field is the 4 bytes right after the id. For example, with a 9-byte
                // id it is read from bytes 9 to 12 once 13 bytes are in.
                if (total < 0 && got.size() >= idLength + 4) {
                    // ByteBuffer reads big-endian. The value is the length of the whole reply, id
                    // included, as the cut-frame test relies on when it rewrites it.
                    total = ByteBuffer.wrap(got.toByteArray(), idLength, 4).getInt();
                }
            }
            return got.toByteArray();
        }
    }

    static ParserFrame_Live parseFrame(byte[] frame) {
        ParserFrame_Live p = new ParserFrame_Live(frame);
        // The sizes must be set before run(), since the parser splits the frame by them.
        p.setSize(W, H, RAW_W, RAW_H);
        p.run();
        return p;
    }

    @Test
    public void initReply_setsPaletteScaleMarksAndUnit_andAShortReplyFails() throws Exception {
        // The camera's state is set before asking, so the init reply carries these exact values
        // for the parser to return.
        cam.state.palette = MenuID.ColorMap.Index_Lava;
        cam.state.scaleMode = MenuID.ColorScaleMode.Type_Scale_Section;
        cam.state.markFlags = 0b1001;   // centre and data on, max and min off
        cam.state.tempUnit = 1;
        byte[] reply = ask("UTi_cmdsys:init", 6);
        // The init reply is a fixed 160 bytes.
        assertEquals(160, reply.length);

        Parser_InitData init = new Parser_InitData();
        assertTrue(init.parserData(reply));
        assertEquals(MenuID.ColorMap.Index_Lava, init.index_colorPlane);
        assertEquals(MenuID.ColorScaleMode.Type_Scale_Section, init.mColorScaleState.scaleSelect);
        // The section scale limits (40 and 20) come from the reply as well; they are compared
        // within 0.001.
        assertEquals(40f, init.mColorScaleState.scaleUpValueText, 0.001f);
        assertEquals(20f, init.mColorScaleState.scaleDownValueText, 0.001f);
        assertTrue(init.mTempMarkBean.markAble_Cent);
        assertFalse(init.mTempMarkBean.markAble_Max);
        assertFalse(init.mTempMarkBean.markAble_Min);
        assertTrue(init.mTempMarkBean.markAble_Data);
        assertEquals(1, init.tempType);

        // The first 100 of the 160 bytes are not enough, and parserData returns false.
        assertFalse("cut reply", new Parser_InitData().parserData(Arrays.copyOf(reply, 100)));
    }

    @Test
    public void liveFrame_givesPictureReadingsAndRawTemperatures() throws Exception {
        byte[] frame = ask("UTi_cmdsys:vFrame", 9);
        ParserFrame_Live p = parseFrame(frame);
        assertTrue(p.success);
        assertTrue(p.hasTempData);
        // The picture is RGB888: 3 bytes per pixel, 640*480*3 = 921600 bytes.
        assertEquals(W * H * 3, p.buffer_pixes.length);
        // rgb888ToPix yields one value per pixel, 307200 for 640x480.
        assertEquals(W * H, ParserFrame_Live.rgb888ToPix(p.buffer_pixes).length);
        // The raw block gives one temperature per raw cell, 256*192 = 49152 values.
        float[] temps = ParserFrame_Live.genTempArray(p.buffer_TemperatureData);
        assertEquals(RAW_W * RAW_H, temps.length);
        // The test computes its own maximum and minimum over the raw temperatures, so the parser's
        // readings are checked against the data rather than fixed numbers.
        float max = -Float.MAX_VALUE, min = Float.MAX_VALUE;
        for (float t : temps) {
            max = Math.max(max, t);
            min = Math.min(min, t);
        }
        assertEquals(max, p.getMaxTemp(), 0.01f);
        assertEquals(min, p.getMinTemp(), 0.01f);
        // Centre index is (192/2)*256 + 256/2 = 96*256 + 128 = 24704.
        assertEquals(temps[(RAW_H / 2) * RAW_W + RAW_W / 2], p.getCenterTemp(), 0.01f);
        assertTrue(p.getMaxTemp() > p.getMinTemp());
    }

    @Test
    public void liveFrame_withoutTheTemperatureBlockShowsOnly_andACutFrameFails() throws Exception {
        byte[] frame = ask("UTi_cmdsys:vFrame", 9);
        // The same picture and readings with no raw block: the length field says so.
        int head = 9 + 4 + W * H * 3 + 12;
        byte[] noTemps = new byte[head + 2];
        System.arraycopy(frame, 0, noTemps, 0, head);
        // The frame's last 2 bytes are appended after the kept head, making 921627 bytes.
        System.arraycopy(frame, frame.length - 2, noTemps, head, 2);
        // The length field is rewritten to the new total so the frame is consistent; the parser
        // then finds no room for raw temperatures.
        ByteBuffer.wrap(noTemps, 9, 4).putInt(noTemps.length);
        ParserFrame_Live p = parseFrame(noTemps);
        assertTrue(p.success);
        assertFalse(p.hasTempData);
        assertEquals(W * H * 3, p.buffer_pixes.length);

        // 1013 bytes stop far inside the 921600-byte picture.
        assertFalse("picture cut short", parseFrame(Arrays.copyOf(frame, 9 + 4 + 1000)).success);
        // Five bytes are fewer than the 9-byte id and the 4-byte length field.
        assertFalse("no header", parseFrame(new byte[5]).success);
    }

    @Test
    public void captureReply_carriesScreenshotTemperaturesVisibleAndAlignment_andACutReplyFails() throws Exception {
        byte[] reply = ask("UTi_cmdsys:PhotoCap", 11);
        Parser_PhotoCap p = new Parser_PhotoCap(reply);
        p.setSize(W, H, RAW_W, RAW_H);
        p.run();
        assertTrue(p.success);
        assertTrue(p.hasTempData);
        // Both the screenshot and the visible image are checked by decoding them as bitmaps.
        assertNotNull(BitmapFactory.decodeByteArray(p.buffer_Screenshot, 0, p.buffer_Screenshot.length));
        assertNotNull(BitmapFactory.decodeByteArray(p.buffer_VIS, 0, p.buffer_VIS.length));
        // Four bytes per raw cell: 256*192*4 = 196608 bytes.
        assertEquals(RAW_W * RAW_H * 4, p.buffer_temperature.length);
        // The arrays are sized rows first (192 by 256), which gen_BmpExtInf_plat_byte fills.
        int[][] grey = new int[RAW_H][RAW_W];
        float[][] temps = new float[RAW_H][RAW_W];
        assertTrue(p.gen_BmpExtInf_plat_byte(grey, temps));
        // Only a range is checked for the centre cell, since the exact temperature is not fixed
        // here.
        assertTrue(temps[RAW_H / 2][RAW_W / 2] > -20 && temps[RAW_H / 2][RAW_W / 2] < 550);
        // Zero offsets: the capture reports no shift between the thermal and visible images.
        assertEquals(0, p.gen_BmpExtInf_tmOffset_X());
        assertEquals(0, p.gen_BmpExtInf_tmOffset_Y());

        // Half the reply is not enough for the parser, so success stays false.
        Parser_PhotoCap cut = new Parser_PhotoCap(Arrays.copyOf(reply, reply.length / 2));
        cut.setSize(W, H, RAW_W, RAW_H);
        cut.run();
        assertFalse(cut.success);
    }

    @Test
    public void captureFile_tailBlockGivesTheRecordsData_andACutFileFails() throws Exception {
        // The camera keeps its captures under root21/SDCARD/DCIM in its folder. The loop keeps the
        // last .jpg it lists.
        File dcim = new File(cam.folder, "root21/SDCARD/DCIM");
        File jpg = null;
        for (File f : dcim.listFiles()) {
            if (f.getName().endsWith(".jpg")) {
                jpg = f;
            }
        }
        assertNotNull(jpg);
        byte[] file = Files.readAllBytes(jpg.toPath());
        DataParser_ImgFile p = new DataParser_ImgFile(null);
        assertTrue(p.parserDataM_Out(file));
        // Text fields are trimmed before comparing, so surrounding padding does not matter.
        assertEquals("256x192", p.gen_BmpExtInf_uResolution().trim());
        assertEquals(cam.module.model, p.gen_BmpExtInf_uModelNum().trim());
        assertTrue(p.gen_BmpExtInf_CreateTime() > 0);
        // The main JPEG at the front decodes; the visible image is its own JPEG.
        byte[] main = p.getMImage();
        assertNotNull(BitmapFactory.decodeByteArray(main, 0, main.length));
        byte[] vis = p.getImgData_VS();
        assertNotNull(BitmapFactory.decodeByteArray(vis, 0, vis.length));
        // The arrays are sized from the raw height and width the parser itself reports.
        int[][] grey = new int[p.get_height_raw()][p.get_width_raw()];
        float[][] temps = new float[p.get_height_raw()][p.get_width_raw()];
        assertTrue(p.gen_BmpExtInf_plat_byte(grey, temps));
        // Builds the record's extra information from the parsed file the same way the app does
        // when it reads a photo file.
        Bmp_ExtInf ext = Handle_getPhotoFile.getBmp_ExtInfo_ByParser(p);
        assertNotNull(ext);
        assertEquals(RAW_W, ext.getWIDTH());
        assertTrue(ext.MaxTemper > ext.MinTemper);

        // Dropping the last 3000 bytes cuts into the tail block at the end of the file, so parsing
        // fails.
        byte[] cut = Arrays.copyOf(file, file.length - 3000);
        assertFalse(new DataParser_ImgFile(null).parserDataM_Out(cut));
        assertFalse(new DataParser_ImgFile(null).parserDataM_Out(new byte[10]));
    }
}
