package com.mitezo.device.x640.page.rtAnalysis;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.example.mybasemodule.mView.MyImageView;
import com.mitezo.device.R;
import com.ralsanix.ut_basemodule.Config.DeviceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * ActRT_Main with a family X UTi384X, whose 400-wide IR stream FFmpeg decodes into padded rows (a
 * class of its own: the models' addresses are read once a test JVM, and each class has its own).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActRT_Main384XTest extends RtHost {

    @Test
    public void theLivePictureShowsTheScenesHotSpotAsOneCompactWarmRegion() throws Exception {
        camera("384x");
        ActivityController<ActRT_Main> screen = open(DeviceType.UTi384X);
        try {
            ActRT_Main act = screen.get();
            assertTrue("live", live(act, 10000));
            MyImageView iv = act.findViewById(R.id.iv_main_View);
            assertTrue("one compact hot spot", waitFor(() -> warmRegionCompact(iv.getImageBitmap()), 5000));
        } finally {
            close(screen);
            closeCamera();
        }
    }
}
