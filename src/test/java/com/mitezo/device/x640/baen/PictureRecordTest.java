/*
 * Builds saved-picture files in a temporary folder as a JPEG followed by the record JSON, a 4-byte
 * length and a 20-byte model tag. Checks that x640JsonUtil reads the record back, and that saving
 * rewrites the record without altering the JPEG or the tag and stores the record's byte length. A
 * JPEG with no record, or a missing file, must read as null. A last test saves and reloads a
 * drawing through Bean_640X's save text, with a 160x120 picture shown at 320x240, and requires its
 * points to stay the same.
 */
package com.mitezo.device.x640.baen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.example.mybasemodule.utils.other.BytesUtils;
import com.mitezo.device.ut384eplus.bean.AnalysisBeanSet;
import com.mitezo.device.x640.baen.utils.x640JsonUtil;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.uir.UirUtils;
import com.mitezo.device.x640.utils.file.myFileUtils;
import com.ralsanix.ut_basemodule.Config.DeviceType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** The record a saved X/H picture carries after its JPEG: read, remark changed, written back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PictureRecordTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * ImageIO builds a real JPEG in memory, so the file splits at its end marker; the pixel
     * formula only varies the colours.
     */
    private static byte[] jpeg(int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, (x * 7 + y * 13) * 0x010203);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** As the capture code writes it: JPEG, record JSON, its length, 20-byte model tag. */
    private static byte[] picture(byte[] jpeg, String json, String model) {
        // The model name goes into a fixed 20-byte array, so the tag is always the last 20 bytes
        // whatever the name's length.
        byte[] tag = new byte[20];
        UirUtils.storeStringInByteArray(model, tag);
        // The length written is json.length(), a character count, which equals the byte count only
        // when the JSON is ASCII.
        return BytesUtils.mergeByteArrays(jpeg, json.getBytes(), BytesUtils.intToByteArray(json.length()), tag);
    }

    @Test
    public void remarkIsReadAndWrittenBackKeepingPictureAndModel() throws Exception {
        byte[] jpeg = jpeg(160, 120);
        Bean_640X captured = new Bean_640X(160, 120, 160, 120);
        captured.saveMedia.getSaveImage().setRemarks("pipe joint");
        captured.saveMedia.getSaveImage().setAnalyzeData("[]");
        File file = tmp.newFile("IMG20260101120000.jpg");
        Files.write(file.toPath(), picture(jpeg, captured.getSave(), "uti760x"));

        // Reading must give back the remark and the 160x120 picture size held in the written
        // record.
        Bean_640X read = x640JsonUtil.getBean_640X(RuntimeEnvironment.getApplication(), file.getPath());
        assertEquals("pipe joint", read.saveMedia.getSaveImage().getRemarks());
        assertEquals(160, read.W);
        assertEquals(120, read.H);

        read.saveMedia.getSaveImage().setRemarks("valve, 2nd floor");
        // Saving in place rewrites the record; the checks below require the JPEG bytes to be
        // unchanged and the model tag to remain last.
        x640JsonUtil.save(RuntimeEnvironment.getApplication(), file.getPath(), read);

        byte[] after = Files.readAllBytes(file.toPath());
        byte[][] parts = myFileUtils.splitAtFFD9(after);
        // parts[0] holds everything up to the JPEG end marker and must equal the original JPEG
        // byte for byte.
        assertArrayEquals(jpeg, parts[0]);
        assertEquals("uti760x", BytesUtils.byteArrayToAsciiString(Arrays.copyOfRange(after, after.length - 20, after.length)).trim());
        assertEquals("valve, 2nd floor", x640JsonUtil.getBean_640X(RuntimeEnvironment.getApplication(), file.getPath())
                .saveMedia.getSaveImage().getRemarks());
    }

    @Test
    public void plainJpegHasNoRecord() throws Exception {
        File file = tmp.newFile("plain.jpg");
        Files.write(file.toPath(), jpeg(32, 24));
        assertNull(x640JsonUtil.getBean_640X(RuntimeEnvironment.getApplication(), file.getPath()));
        assertNull(x640JsonUtil.getBean_640X(RuntimeEnvironment.getApplication(), new File(tmp.getRoot(), "gone.jpg").getPath()));
    }

    @Test
    public void theLengthWrittenBackIsTheRecordsByteCount() throws Exception {
        byte[] jpeg = jpeg(160, 120);
        Bean_640X captured = new Bean_640X(160, 120, 160, 120);
        captured.saveMedia.getSaveImage().setAnalyzeData("[]");
        File file = tmp.newFile("IMG20260101120500.jpg");
        Files.write(file.toPath(), picture(jpeg, captured.getSave(), "uti760x"));

        Bean_640X read = x640JsonUtil.getBean_640X(RuntimeEnvironment.getApplication(), file.getPath());
        // The remark contains a non-ASCII character, so its UTF-8 byte count is larger than its
        // character count, and the length field must count bytes.
        read.saveMedia.getSaveImage().setRemarks("Kessel, 85 °C");
        x640JsonUtil.save(RuntimeEnvironment.getApplication(), file.getPath(), read);

        byte[] after = Files.readAllBytes(file.toPath());
        // parts[1] holds the record, the length and the tag; subtracting 24 (4 length bytes plus
        // the 20-byte tag) leaves the record's bytes, and ByteBuffer reads the length big-endian
        // from the 4 bytes before the tag.
        int recordBytes = myFileUtils.splitAtFFD9(after)[1].length - 24;
        assertEquals(recordBytes, ByteBuffer.wrap(after, after.length - 24, 4).getInt());
    }

    @Test
    public void aDrawingKeepsItsPlaceThroughSaveAndLoad() {
        // deviceType is a static global; it is set for this test and restored in finally so other
        // tests keep their value.
        DeviceType before = DeviceConfig.deviceType;
        DeviceConfig.deviceType = DeviceType.UTi640X;
        try {
            // a 160x120 picture shown at 320x240
            Bean_640X captured = new Bean_640X(160, 120, 320, 240);
            captured.saveMedia.getSaveImage().setAnalyzeData("[]");
            captured.saveMedia.getSaveImage().setDraw("[{\"penColor\":-16777216,\"list\":[{\"x\":10,\"y\":20},{\"x\":40,\"y\":60}]}]");

            // With the picture shown at twice its size, the point list after load, save and reload
            // must equal the one after the first load.
            Bean_640X opened = new Bean_640X(160, 120, 320, 240);
            opened.setSave(captured.getSave());
            String saved = opened.getSave(new AnalysisBeanSet());
            Bean_640X reopened = new Bean_640X(160, 120, 320, 240);
            reopened.setSave(saved);

            assertEquals(opened.drawPointList.get(0).getList(), reopened.drawPointList.get(0).getList());
        } finally {
            DeviceConfig.deviceType = before;
        }
    }
}
