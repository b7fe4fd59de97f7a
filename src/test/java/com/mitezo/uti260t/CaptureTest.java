package com.mitezo.uti260t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.mitezo.common.util.FileUtil;
import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.config.ModuleConfig;
import com.mitezo.uti260t.record.RecordTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The capture button saves the camera's photo as a record in the module's local folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = shadows.ShadowDrawingSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureTest extends WithCamera {

    /** Presses the live screen's capture button and waits for the record it saves. */
    static RecordBean capture(MainActivity screen, Application app) {
        // Capture is refused within 2 s of a settings change (the init reply sets the fuse bar).
        Host.pass(2000);
        Object touchBoard = Host.field(screen.mMenuPanel, "mTouchBoardPanel");
        Host.click(Host.field(Host.field(touchBoard, "mPhotoBtn"), "root"));
        RecordTable table = new RecordTable(ModuleConfig.getLocalPath(app));
        assertTrue("record saved", Host.waitFor(() -> {
            List<RecordBean> all = table.queryRecordList("");
            if (all.isEmpty()) return false;
            Bmp_ExtInf data = Host.savedJson(all.get(0).dataPath_ExtData, Bmp_ExtInf.class);
            return data != null && data.plat_temper != null;
        }, 20000));
        return table.queryRecordList("").get(0);
    }

    @Test
    public void captureSavesPhotoThumbnailAndData() {
        MainActivity screen = openLive();
        RecordBean record = capture(screen, app);

        assertTrue(Host.sent(cam, "UTi_cmdsys:PhotoCap", 0));
        assertEquals(RecordBean.TYPE_IMG, record.fileType);
        assertEquals(Host.TYPE, record.deviceType);
        Bitmap photo = BitmapFactory.decodeFile(record.imgPath_Raw);
        assertNotNull("photo", photo);
        assertNotNull("thumbnail", BitmapFactory.decodeFile(record.imgPath_small));

        // The data block: the camera's raw temperature grid, its offsets and the meter reading.
        Bmp_ExtInf data = new Gson().fromJson(FileUtil.readFileContend(record.dataPath_ExtData), Bmp_ExtInf.class);
        assertTrue("max " + data.MaxTemper, data.MaxTemper > 55 && data.MaxTemper < 70);
        assertTrue(data.MinTemper > 21 && data.MinTemper < 27);
        assertNotNull(data.smartMeterInfo);
        assertTrue(data.smartMeterInfo, data.smartMeterInfo.startsWith("3,") && data.smartMeterInfo.contains(",C"));
        // The live screen goes on showing frames after the capture.
        int frames = (int) cam.commands().stream().filter(c -> c.equals("UTi_cmdsys:vFrame")).count();
        assertTrue(Host.waitFor(() -> cam.commands().stream().filter(c -> c.equals("UTi_cmdsys:vFrame")).count() > frames, 10000));
    }
}
