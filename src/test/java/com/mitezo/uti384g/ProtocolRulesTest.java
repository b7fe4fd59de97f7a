package com.mitezo.uti384g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mitezo.common.bean.TempMarkBean;
import com.mitezo.uti384g.bean.RecordBean;
import com.mitezo.uti384g.model.RequestHelper;
import com.mitezo.uti384g.record.RecordHelper;
import com.valvatec.guidelibrary.GuideStreamHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;

import camera.CameraStandIn;

/** The rules the jobs rest on: the HTTP mark replies, the frame's key temperatures, the photo names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolRulesTest {

    @Test
    public void markRepliesSetTheMarksAndFailuresLeaveThem() throws Exception {
        CameraStandIn cam = Uti384gRun.startCamera();
        try {
            HttpManager.initHttp(cam.host());
            TempMarkBean sent = new TempMarkBean();
            sent.markAble_Max = false;
            sent.markAble_Min = true;
            sent.markAble_Cent = true;
            RequestHelper.mark_set(sent, null);
            assertNotNull(cam.awaitCommand("POST /api/v1/measure/setTempTagType maxType=0&minType=1&centerType=1", 15000));

            // the reply {"message":"{...}"} is read twice: only 1 enables a mark
            TempMarkBean read = new TempMarkBean();
            read.markAble_Max = true;
            read.markAble_Min = false;
            read.markAble_Cent = false;
            RequestHelper.mark_get(read);
            assertTrue(Uti384gRun.await(() -> !read.markAble_Max && read.markAble_Min && read.markAble_Cent, 3000));
        } finally {
            cam.close();
        }

        // no camera: the request fails and the marks stay as they were
        TempMarkBean kept = new TempMarkBean();
        kept.markAble_Max = true;
        RequestHelper.mark_get(kept);
        Thread.sleep(1500);
        Uti384gRun.await(() -> true, 0);
        assertTrue(kept.markAble_Max);
    }

    @Test
    public void keyTemperaturesComeFromTheY16Frame() {
        TemperatureHelper helper = new TemperatureHelper(new GuideStreamHandler(RuntimeEnvironment.getApplication()));
        // 4 x 3, apparent temperatures in 0.1 C; two equal maxima: the first in row order counts
        short[] y16 = {250, 251, 252, 253,
                       249, 640, 300, 640,
                       220, 260, 260, 260};
        TempParams params = new TempParams();
        helper.calcOverallTemperatureAndPoint(4, 3, y16, params);
        assertEquals(64.0f, helper.getMaxTemp(), 0.001f);
        assertEquals(1, helper.getMaxTempPoint().x);
        assertEquals(1, helper.getMaxTempPoint().y);
        assertEquals(22.0f, helper.getMinTemp(), 0.001f);
        assertEquals(0, helper.getMinTempPoint().x);
        assertEquals(2, helper.getMinTempPoint().y);
        // the centre of an even size is the lower right of the middle: row 1, column 2
        assertEquals(30.0f, helper.getCentreTemp(), 0.001f);
        // the mean Y16 is truncated: 3835 / 12 = 319.6 -> 319 -> 31.9 C
        assertEquals(31.9f, helper.getAvgTemp(), 0.001f);
        assertEquals(64.0f, params.getMaxTemp(), 0.001f);
    }

    @Test
    public void photoNamesGiveTypeAndTime() throws Exception {
        assertEquals(RecordBean.TYPE_IMG, RecordHelper.checkFileType("IRI_20220325_131415.jpg"));
        assertEquals(RecordBean.TYPE_VIDEO, RecordHelper.checkFileType("IRI_20220325_131415.mp4"));
        assertEquals(-1, RecordHelper.checkFileType("IRI_20220325_131415.avi"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2022-03-25 13:14:15").getTime(),
                RecordHelper.parserFileNameToTime("IRI_20220325_131415.jpg"));
        // a name without the time fields counts as now
        long before = System.currentTimeMillis();
        long t = RecordHelper.parserFileNameToTime("photo.jpg");
        assertFalse(t < before);
    }
}
