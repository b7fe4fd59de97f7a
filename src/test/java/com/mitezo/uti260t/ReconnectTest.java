package com.mitezo.uti260t;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.uti260t.language.LangHelp;

import camera.CameraStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The live link when the camera goes away and comes back: the screen reports the lost link, the
 * socket is rebuilt, init runs again and frames resume.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReconnectTest extends WithCamera {

    @Test
    public void lostCameraIsReportedAndFramesResumeWhenItReturns() throws Exception {
        // This camera goes away mid-test: it takes a loopback address of its own, out of the way of
        // cameras that tests running side by side start on the first free ones.
        cam.close();
        String host = null;
        for (int i = 200; host == null; i++) {
            try {
                cam = new CameraStandIn(CameraStandIn.Module.M260T, "127.0.0." + i, 4);
                host = cam.host();
            } catch (java.net.BindException e) {
                if (i == 250) throw e;
            }
        }
        System.setProperty("device.host", host);
        MainActivity screen = openLive();

        cam.close();   // the camera is switched off
        assertTrue("link lost", Host.waitFor(() -> !screen.viewModel.checkConnected(), 30000));
        String tip = LangHelp.getValueByKey(app, 0, LangKey_Com.com_conTips);
        assertTrue("user told", Host.waitFor(() -> tip.equals(ShadowToast.getTextOfLatestToast()), 5000));

        cam = new CameraStandIn(CameraStandIn.Module.M260T, host, 4);   // and on again
        assertTrue("reconnected", Host.waitFor(screen.viewModel::checkConnected, 30000));
        assertNotNull(cam.awaitCommand("UTi_cmdsys:init", 10000));
        assertTrue("frames again", Host.sent(cam, "UTi_cmdsys:vFrame", 10000));
    }

    @Test
    public void pausedServiceHoldsTheLinkUntilResumed() {
        MainActivity screen = openLive();
        screen.viewModel.pauseService();
        Host.pass(1500);   // the request in hand finishes
        long frames = cam.commands().stream().filter(c -> c.equals("UTi_cmdsys:vFrame")).count();
        Host.pass(2500);
        assertTrue("no requests while paused", frames == cam.commands().stream().filter(c -> c.equals("UTi_cmdsys:vFrame")).count());
        assertTrue("still connected", screen.viewModel.checkConnected());
        screen.viewModel.resumeService();
        assertTrue("frames again", Host.waitFor(() -> cam.commands().stream().filter(c -> c.equals("UTi_cmdsys:vFrame")).count() > frames, 5000));
    }
}
