/*
 * Parses the first .jpg the camera serves, read straight from the camera's folder, with
 * DataParser_ImgFile, and checks what comes from the data block after the JPEG. Each test gets its
 * camera from Host.camera(), and @After closes it and clears device.host for the next test. The
 * second test shows that dropping the block, or keeping only the file's tail, fails either at
 * parsing or at building the Bmp_ExtInf.
 */
package com.mitezo.uti260t.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.BitmapFactory;

import com.mitezo.uti260t.Host;
import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.socket.parser.DataParser_ImgFile;

import camera.CameraStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The camera's capture file: a JPEG with the data block behind it, read from the tail backwards
 * (what the camera album's download stores as the record's data).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptureFileTest {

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

    private byte[] firstPhoto() throws Exception {
        String name = cam.fileNames().stream().filter(n -> n.endsWith(".jpg")).findFirst().get();
        // findFirst().get() throws when the camera lists no .jpg, failing the test before parsing;
        // the bytes come from root21/SDCARD/DCIM under the camera's folder.
        return Files.readAllBytes(new File(cam.folder, "root21/SDCARD/DCIM/" + name).toPath());
    }

    @Test
    public void tailBlockGivesTheRecordData() throws Exception {
        byte[] file = firstPhoto();
        DataParser_ImgFile parser = new DataParser_ImgFile(null);
        assertTrue(parser.parserDataM_Out(file));
        assertEquals("UTi260T", parser.gen_BmpExtInf_uModelNum().trim());
        // 256 by 192 is the raw size read from the block.
        assertEquals(256, parser.get_width_raw());
        assertEquals(192, parser.get_height_raw());
        assertTrue(parser.gen_BmpExtInf_CreateTime() > 0);
        // The main JPEG at the front and the visible image both decode.
        assertNotNull(BitmapFactory.decodeByteArray(parser.getMImage(), 0, parser.getMImage().length));
        assertNotNull(BitmapFactory.decodeByteArray(parser.getImgData_VS(), 0, parser.getImgData_VS().length));

        Bmp_ExtInf data = Handle_getPhotoFile.getBmp_ExtInfo_ByParser(parser);
        assertNotNull(data);
        // The temperatures are checked against bounds, not exact values: the maximum must lie
        // between 55 and 70 and the minimum between 21 and 27.
        assertTrue("max " + data.MaxTemper, data.MaxTemper > 55 && data.MaxTemper < 70);
        assertTrue("min " + data.MinTemper, data.MinTemper > 21 && data.MinTemper < 27);
    }

    @Test
    public void aPlainJpegOrACutBlockGivesNoData() throws Exception {
        byte[] file = firstPhoto();
        DataParser_ImgFile parser = new DataParser_ImgFile(null);
        assertTrue(parser.parserDataM_Out(file));
        // getMImage yields the JPEG part alone; with no block behind it, parserDataM_Out must
        // return false.
        byte[] plain = parser.getMImage();
        assertFalse(new DataParser_ImgFile(null).parserDataM_Out(plain));
        DataParser_ImgFile cut = new DataParser_ImgFile(null);
        // Only the last 3000 bytes are kept; the test passes if parsing refuses them or if
        // getBmp_ExtInfo_ByParser then returns null.
        boolean parsed = cut.parserDataM_Out(Arrays.copyOfRange(file, file.length - 3000, file.length));
        assertTrue(!parsed || Handle_getPhotoFile.getBmp_ExtInfo_ByParser(cut) == null);
    }
}
