/*
 * Opens the help screen under Robolectric. It checks that the PDF view holds one page once the
 * main looper's posted tasks have run, and that the title bar's back button finishes the activity.
 */
package com.mitezo.uti384h_mob.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The help screen shows the bundled help document. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpActyTest {

    @Test
    public void showsHelpPdfAndGoesBack() {
        Application app = RuntimeEnvironment.getApplication();
        HelpActy a = Robolectric.buildActivity(HelpActy.class, new Intent(app, HelpActy.class)).setup().get();
        // Runs everything posted to the main looper so the page count is read only after those
        // tasks, not straight after setup.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, a.pdfView.getPageCount());
        a.titleBar.backButton.performClick();
        assertTrue(a.isFinishing());
    }
}
