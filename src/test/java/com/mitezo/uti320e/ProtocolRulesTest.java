/*
 * Feeds raw replies from CameraStandIn to the module's parsers and checks what they decode. ask
 * sends an ASCII request over a plain socket and reads until the reply's length field says it is
 * complete. Each test parses one kind of reply and checks the result against the camera's state or
 * the sizes W, H, RAW_W and RAW_H. It then hands the parser cut or tiny copies, which must make it
 * report failure. A new camera is started before each test and closed after it.
 */
package com.mitezo.uti320e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.BitmapFactory;

import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.bean.MenuID;
import com.mitezo.uti320e.record.Handle_getPhotoFile;
import com.mitezo.uti320e.socket.parser.CmdParser;
import com.mitezo.uti320e.socket.parser.DataParser_ImgFile;
import com.mitezo.uti320e.socket.parser.DataParser_Page;
import com.mitezo.uti320e.socket.parser.ParserFrame_Live;
import com.mitezo.uti320e.socket.parser.Parser_InitData;
import com.mitezo.uti320e.socket.parser.Parser_PhotoCap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import camera.CameraStandIn;

/**
 * The byte layouts the jobs rest on, read by the module's own parsers from what the camera
 * stand-in sends: the init reply, the live frame, the capture reply, the album page and the
 * capture file's tail block, each with its error paths (short or cut data).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolRulesTest {

    /**
     * Picture and raw grid sizes the parsers are given through setSize. A live picture is W*H*3 =
     * 921,600 RGB bytes, and the grid holds RAW_W*RAW_H = 76,800 values.
     */
    static final int W = 640, H = 480, RAW_W = 320, RAW_H = 240;

    private CameraStandIn cam;

    @Before
    public void setUp() throws Exception {
        // A new camera per test, so state set by one test never reaches another.
        cam = CameraStandIn.start("320e", 2);
    }

    @After
    public void tearDown() {
        cam.close();
    }

    /** Sends a request as the module does and reads the reply its length field (after idLength bytes) announces. */
    private byte[] ask(int port, String request, int idLength, int extra) throws Exception {
        // Each read blocks for at most 10 s before the socket throws.
        try (Socket s = new Socket(cam.host(), port)) {
            s.setSoTimeout(10000);
            OutputStream out = s.getOutputStream();
            out.write(request.getBytes(StandardCharsets.US_ASCII));
            out.flush();
            InputStream in = s.getInputStream();
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            byte[] buf = new byte[65536];
            // total stays -1 until idLength+4 bytes have arrived; then the big-endian int after
            // the id, plus extra, is the full size. For a gallery reply with idLength 4 and extra
            // 10, a field of 1000 means reading 1010 bytes. If the stream ends early, whatever
            // arrived is returned.
            int total = -1;
            while (total < 0 || got.size() < total) {
                int n = in.read(buf);
                if (n < 0) break;
                got.write(buf, 0, n);
                if (total < 0 && got.size() >= idLength + 4) {
                    total = ByteBuffer.wrap(got.toByteArray(), idLength, 4).getInt() + extra;
                }
            }
            return got.toByteArray();
        }
    }

    /**
     * Live replies pass extra 0: their length field counts the whole reply, as the frame rebuilt
     * without temperatures below shows.
     */
    private byte[] askLive(String command, int idLength) throws Exception {
        return ask(CameraStandIn.PORT_LIVE, command, idLength, 0);
    }

    /**
     * setSize has to come before run, since the sizes tell the parser how many picture and raw
     * bytes to expect.
     */
    private static ParserFrame_Live parseFrame(byte[] frame) {
        ParserFrame_Live p = new ParserFrame_Live(frame);
        p.setSize(W, H, RAW_W, RAW_H);
        p.run();
        return p;
    }

    @Test
    public void initReplySetsPaletteScaleAndMarksAndACutReplyFails() throws Exception {
        cam.state.palette = MenuID.ColorMap.Index_Lava;
        cam.state.scaleMode = MenuID.ColorScaleMode.Type_Scale_Section;
        cam.state.markFlags = 0b1001;   // centre and data on, max and min off
        // The init reply carries a 6-byte id before its length field.
        byte[] reply = askLive("UTi_cmdsys:init", 6);

        Parser_InitData init = new Parser_InitData();
        assertTrue(init.parserData(reply));
        assertEquals(MenuID.ColorMap.Index_Lava, init.index_colorPlane);
        assertEquals(MenuID.ColorScaleMode.Type_Scale_Section, init.mColorScaleState.scaleSelect);
        assertTrue(init.mTempMarkBean.markAble_Cent);
        assertFalse(init.mTempMarkBean.markAble_Max);
        assertFalse(init.mTempMarkBean.markAble_Min);

        // The first 100 bytes of the same reply must make parserData return false.
        assertFalse("cut reply", new Parser_InitData().parserData(Arrays.copyOf(reply, 100)));
    }

    @Test
    public void liveFrameGivesPictureReadingsAndRawTemperatures() throws Exception {
        // A live frame reply has a 9-byte id before its length field.
        byte[] frame = askLive("UTi_cmdsys:vFrame", 9);
        ParserFrame_Live p = parseFrame(frame);
        assertTrue(p.success);
        assertTrue(p.hasTempData);
        assertEquals(W * H * 3, p.buffer_pixes.length);
        assertEquals(W * H, ParserFrame_Live.rgb888ToPix(p.buffer_pixes).length);
        float[] temps = ParserFrame_Live.genTempArray(p.buffer_TemperatureData);
        assertEquals(RAW_W * RAW_H, temps.length);
        // The maximum starts at -Float.MAX_VALUE, because Float.MIN_VALUE is the smallest positive
        // float and would hide negative temperatures.
        float max = -Float.MAX_VALUE, min = Float.MAX_VALUE;
        for (float t : temps) {
            max = Math.max(max, t);
            min = Math.min(min, t);
        }
        assertTrue(max > min);
        // The coldest raw value must lie within 0.5 of 22.0.
        assertEquals(22.0, min, 0.5);
    }

    @Test
    public void liveFrameWithoutTheTemperatureBlockShowsOnlyAndACutFrameFails() throws Exception {
        byte[] frame = askLive("UTi_cmdsys:vFrame", 9);
        // The same picture and readings with no raw block: the length field says so.
        int head = 9 + 4 + W * H * 3 + 12;
        byte[] noTemps = new byte[head + 2];
        System.arraycopy(frame, 0, noTemps, 0, head);
        System.arraycopy(frame, frame.length - 2, noTemps, head, 2);
        ByteBuffer.wrap(noTemps, 9, 4).putInt(noTemps.length);
        ParserFrame_Live p = parseFrame(noTemps);
        assertTrue(p.success);
        assertFalse(p.hasTempData);
        assertEquals(W * H * 3, p.buffer_pixes.length);

        // The id and length field plus only 1000 picture bytes, 1013 bytes in all, must fail; so
        // must 5 bytes with no full header.
        assertFalse("picture cut short", parseFrame(Arrays.copyOf(frame, 9 + 4 + 1000)).success);
        assertFalse("no header", parseFrame(new byte[5]).success);
    }

    @Test
    public void captureReplyCarriesScreenshotTemperaturesAndVisibleAndACutReplyFails() throws Exception {
        // The capture reply has an 11-byte id before its length field.
        byte[] reply = askLive("UTi_cmdsys:PhotoCap", 11);
        Parser_PhotoCap p = new Parser_PhotoCap(reply);
        p.setSize(W, H, RAW_W, RAW_H);
        p.run();
        assertTrue(p.success);
        assertTrue(p.hasTempData);
        assertNotNull(BitmapFactory.decodeByteArray(p.buffer_Screenshot, 0, p.buffer_Screenshot.length));
        assertNotNull(BitmapFactory.decodeByteArray(p.buffer_VIS, 0, p.buffer_VIS.length));
        // Rows are RAW_H and columns RAW_W; gen_BmpExtInf_plat_byte fills both grids, and the
        // centre cell [120][160] is then checked.
        int[][] grey = new int[RAW_H][RAW_W];
        float[][] temps = new float[RAW_H][RAW_W];
        assertTrue(p.gen_BmpExtInf_plat_byte(grey, temps));
        // The centre temperature must lie strictly between -20 and 550.
        assertTrue(temps[RAW_H / 2][RAW_W / 2] > -20 && temps[RAW_H / 2][RAW_W / 2] < 550);

        // Half of a good reply must leave success false.
        Parser_PhotoCap cut = new Parser_PhotoCap(Arrays.copyOf(reply, reply.length / 2));
        cut.setSize(W, H, RAW_W, RAW_H);
        cut.run();
        assertFalse(cut.success);
    }

    @Test
    public void albumPageListsNamesWithThumbnailsAndAnEmptyPageListsNone() throws Exception {
        // Gallery replies use a 4-byte id and extra 10; the same request with 1 instead of 0 as
        // its third argument asks for the page after this one.
        byte[] page = ask(CameraStandIn.PORT_GALLERY, CmdParser.genCmd_getPhotoDir(112, 0, 0, 25), 4, 4 + 4 + 2);
        List<DataParser_Page.SmallImg> imgs = DataParser_Page.parserData(page);
        assertNotNull(imgs);
        assertEquals(cam.fileNames().size(), imgs.size());
        for (int i = 0; i < imgs.size(); i++) {
            // Names are trimmed before lookup, so padding in the fixed-width name field is
            // ignored.
            assertTrue(cam.fileNames().contains(imgs.get(i).name.trim()));
            assertEquals(DataParser_Page.width * DataParser_Page.height, imgs.get(i).pixes.length);
        }
        // The page after the last is empty.
        byte[] empty = ask(CameraStandIn.PORT_GALLERY, CmdParser.genCmd_getPhotoDir(112, 0, 1, 25), 4, 4 + 4 + 2);
        List<DataParser_Page.SmallImg> none = DataParser_Page.parserData(empty);
        // The empty page may parse to null or to an empty list.
        assertTrue(none == null || none.isEmpty());
    }

    @Test
    public void captureFileTailBlockGivesTheRecordsDataAndACutFileFails() throws Exception {
        String name = null;
        // Keeps the last .jpg name in fileNames order; at least one must exist.
        for (String n : cam.fileNames()) if (n.endsWith(".jpg")) name = n;
        assertNotNull(name);
        byte[] reply = ask(CameraStandIn.PORT_GALLERY, CmdParser.genCmd_getPhotoFile(7, name), 4, 4 + 4 + 2);
        // id 4, length 4, the 50-byte name, the file, end 2
        byte[] file = Arrays.copyOfRange(reply, 4 + 4 + 50, reply.length - 2);
        // Parsing the generated request gives back the requested name once padding is trimmed.
        assertEquals(name, CmdParser.parserCmd_getPhotoFile(CmdParser.genCmd_getPhotoFile(7, name)).trim());

        DataParser_ImgFile p = new DataParser_ImgFile(null);
        assertTrue(p.parserDataM_Out(file));
        assertEquals(RAW_W + "x" + RAW_H, p.gen_BmpExtInf_uResolution().trim());
        assertEquals(cam.module.model, p.gen_BmpExtInf_uModelNum().trim());
        assertTrue(p.gen_BmpExtInf_CreateTime() > 0);
        byte[] main = p.getMImage();
        assertNotNull(BitmapFactory.decodeByteArray(main, 0, main.length));
        byte[] vis = p.getImgData_VS();
        assertNotNull(BitmapFactory.decodeByteArray(vis, 0, vis.length));
        // The ext info built from the parsed file must match the raw grid size and cover more than
        // one temperature.
        Bmp_ExtInf ext = Handle_getPhotoFile.getBmp_ExtInfo_ByParser(p);
        assertNotNull(ext);
        assertEquals(RAW_W, ext.getWIDTH());
        assertEquals(RAW_H, ext.getHIGHT());
        assertTrue(ext.MaxTemper > ext.MinTemper);

        // Dropping the last 3000 bytes, or passing just 10 bytes, must make parsing return false.
        assertFalse(new DataParser_ImgFile(null).parserDataM_Out(Arrays.copyOf(file, file.length - 3000)));
        assertFalse(new DataParser_ImgFile(null).parserDataM_Out(new byte[10]));
    }
}
