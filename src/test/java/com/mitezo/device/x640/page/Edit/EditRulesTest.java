/*
 * Checks what an edit keeps across a save and a reopen, and that a picture without its record
 * closes the editor. open builds the editor on a file and waits up to ten seconds for the loader
 * thread and the first palette draw. The first test changes palette, display mode and temperature
 * mode, saves, then opens the saved file in a new editor and compares. The second test keeps only
 * the JPEG part of a capture, up to the first FF D9 marker, so the record after it is gone.
 */
package com.mitezo.device.x640.page.Edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.HostSupport.click;
import static testsupport.HostSupport.field;
import static testsupport.HostSupport.waitFor;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.example.mybasemodule.utils.other.PathUtils;
import com.mitezo.device.Captures;
import com.mitezo.device.R;
import com.mitezo.device.ut384eplus.bean.AnalysisBean;
import com.mitezo.device.ut384eplus.bean.constant.LightMode;
import com.mitezo.device.ut384eplus.bean.constant.TempMode;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.utils.file.myFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The capture file through the editor: what a save keeps when the picture is opened again, and a picture without a record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditRulesTest {

    /**
     * Tests read the view or click only after this wait returns, that is, once tempMath_x640 is
     * set and the view's private paletteShown flag is true.
     */
    private static ActEdit open(Application app, File picture) {
        ActEdit act = Robolectric.buildActivity(ActEdit.class,
                new Intent(app, ActEdit.class).putExtra("FilePath", picture.getPath())).setup().get();
        assertTrue(waitFor(() -> act.tempMath_x640 != null && (boolean) field(act.AnalysisView_RT, "paletteShown"), 10000));
        return act;
    }

    @Test
    public void aSavedEditOpensWithItsPaletteModeIsothermAndShape() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File src = Captures.x640(app.getExternalFilesDir("captures"), "IMG20260101140000.jpg");
        ActEdit act = open(app, src);
        AnalysisBean before = act.AnalysisView_RT.getAnalysisBeanSet().BeanList.get(0);
        // The shape is kept as text so it can be compared with the reopened editor's shape without
        // sharing objects.
        String shapeBefore = before.type + " " + before.startPoint + " " + before.endPoint;

        // Each item is clicked after its toolbar button: palette item 2, display item 5, then
        // temperature item 4.
        click(act.findViewById(R.id.ib_toolBarItem_5_ActEdit));
        click(act.findViewById(R.id.ib_PaletteItem_2_ActEdit));
        click(act.findViewById(R.id.ib_toolBarItem_2_ActEdit));
        click(act.findViewById(R.id.ib_LightMode_item_5_ActEdit));
        click(act.findViewById(R.id.ib_toolBarItem_1_ActEdit));
        click(act.findViewById(R.id.ib_tmpMode_item_4_ActEdit));
        // Item 4 of the temperature bar gives TempMode.Up.
        assertEquals(TempMode.Up, act.tempMode);
        click(act.findViewById(R.id.bt_confirm_ActEdit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.bt_confirm_yes));

        File saved = new File(PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH), src.getName());
        byte[] bytes = Files.readAllBytes(saved.toPath());
        // the picture part is the edited view, at the view's size
        byte[] jpeg = myFileUtils.splitAtFFD9(bytes)[0];
        assertEquals(act.ImgView_W, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());

        // Reopening reads the saved record back, so palette 2, PIP from display item 5 and Up must
        // all be restored.
        ActEdit again = open(app, saved);
        assertEquals(2, again.FocusIndex_PaletteItem);
        assertEquals(LightMode.PIP, again.LightMode);
        assertEquals(TempMode.Up, again.tempMode);
        assertEquals(1, again.AnalysisView_RT.getAnalysisBeanSet().BeanList.size());
        AnalysisBean after = again.AnalysisView_RT.getAnalysisBeanSet().BeanList.get(0);
        // Type and both corner points match as text, so the shape was saved at the same
        // coordinates.
        assertEquals(shapeBefore, after.type + " " + after.startPoint + " " + after.endPoint);
    }

    @Test
    public void aPictureWithoutRecordClosesTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] whole = Files.readAllBytes(Captures.x640(app.getExternalFilesDir("captures"), "IMG20260101140500.jpg").toPath());
        File plain = new File(app.getExternalFilesDir("captures"), "plain.jpg");
        // Only the bytes up to the first FF D9 are written, so the file is a plain JPEG with
        // nothing after it.
        Files.write(plain.toPath(), Arrays.copyOf(whole, myFileUtils.splitAtFFD9(whole)[0].length));
        ActEdit act = Robolectric.buildActivity(ActEdit.class,
                new Intent(app, ActEdit.class).putExtra("FilePath", plain.getPath())).setup().get();
        // Right after setup the page is still open; it closes only later.
        assertFalse(act.isFinishing());
        // the one-second check finds no record and closes the page
        assertTrue(waitFor(act::isFinishing, 3000));
    }
}
