package app.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.BitmapFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import app.thermal.files.ByteUtils;
import camera.CameraStandIn;

/** The album's reading of a #getPhotofile reply: the frame around the file, then the capture file's tail blocks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataParserTest {

    private CameraStandIn cam;
    private File capture;
    private byte[] file;

    @Before
    public void setUp() throws Exception {
        cam = CameraStandIn.start("320e", 1);
        capture = new File(cam.folder, "root21/SDCARD/DCIM").listFiles((d, n) -> n.endsWith(".jpg"))[0];
        file = Files.readAllBytes(capture.toPath());
    }

    @After
    public void tearDown() {
        cam.close();
    }

    /** The camera's reply: 4-byte id, BE length, 50-byte name, the file, CR LF. */
    private byte[] reply(byte[] data, int length, byte[] end) {
        return ByteBuffer.allocate(4 + 4 + 50 + data.length + end.length).put("FIL:".getBytes(StandardCharsets.US_ASCII))
                .putInt(length).put(Arrays.copyOf(capture.getName().getBytes(StandardCharsets.US_ASCII), 50))
                .put(data).put(end).array();
    }

    @Test
    public void readsTheCaptureFileBlocks() {
        DataParser p = new DataParser(reply(file, 50 + file.length, new byte[]{0x0D, 0x0A}));
        assertTrue(p.parserFile());
        assertArrayEquals(file, p.fileData);
        assertEquals(capture.getName(), ByteUtils.bytesToString(p.bytes_fileName).trim());
        assertEquals(320, p.x);
        assertEquals(240, p.y);
        assertEquals("UTi320E", ByteUtils.bytesToString(p.dataRawModelNum).trim());
        assertEquals(capture.lastModified() / 1000, p.getTimeStamp() / 1000);
        // the main picture and the visible picture are whole JPEGs
        assertNotNull(BitmapFactory.decodeByteArray(p.dataRawMImg, 0, p.dataRawMImg.length));
        assertNotNull(BitmapFactory.decodeByteArray(p.dataRawVImg, 0, p.dataRawVImg.length));
        // per pixel: temperatures and grey values
        int[][] grey = new int[p.y][p.x];
        float[][] celsius = new float[p.y][p.x];
        assertTrue(p.parseData(grey, celsius));
        assertTrue(celsius[p.y / 2][p.x / 2] > -20f && celsius[p.y / 2][p.x / 2] < 550f);
    }

    @Test
    public void refusesABrokenReply() {
        byte[] crlf = {0x0D, 0x0A};
        // no CR LF at the end
        assertFalse(new DataParser(reply(file, 50 + file.length, new byte[]{0, 0})).parserFile());
        // the length field does not match what came
        assertFalse(new DataParser(reply(file, 50 + file.length + 1, crlf)).parserFile());
        // a file cut short loses its tail blocks (resolution, voice length)
        assertFalse(new DataParser(reply(Arrays.copyOf(file, 3), 53, crlf)).parserFile());
        // a file whose resolution field is not W x H
        byte[] bad = file.clone();
        Arrays.fill(bad, bad.length - 14, bad.length - 4, (byte) 'z');
        assertFalse(new DataParser(reply(bad, 50 + bad.length, crlf)).parserFile());
    }
}
