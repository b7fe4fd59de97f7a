/*
 * Drives the picture editor under Robolectric with native graphics on a generated capture. The
 * activity loads the file on its own thread, so the test polls with waitFor before touching its
 * fields. It then clicks toolbar and item buttons to change palette and display mode, confirms the
 * save dialog, and reads the written file back through x640JsonUtil. The checks cover the stored
 * palette, image mode, shape list and remark. click, the reflective field read and the polling
 * come from HostSupport.
 */
package com.mitezo.device.x640.page.Edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testsupport.HostSupport.click;
import static testsupport.HostSupport.field;
import static testsupport.HostSupport.waitFor;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.example.mybasemodule.utils.other.BytesUtils;
import com.example.mybasemodule.utils.other.PathUtils;
import com.mitezo.device.Captures;
import com.mitezo.device.R;
import com.mitezo.device.ut384eplus.bean.AnalysisBean;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.x640.baen.utils.x640JsonUtil;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.widget.AnalysisView;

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

/** Editing a saved X-series picture: open it, change palette and display mode, read the shape, save it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActEditTest {

    /**
     * The cast assumes the editor set a BitmapDrawable and fails otherwise.
     */
    private static Bitmap shown(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    /**
     * The capture holds one rectangle whose maximum reading is expected to start with 6, and the
     * save goes to the public Pictures folder under the source name.
     */
    @Test
    public void editPaletteAndModeThenSaveWritesThePictureBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The editor receives the picture's path through the FilePath extra.
        File src = Captures.x640(app.getExternalFilesDir("captures"), "IMG20260101120000.jpg");
        ActEdit act = Robolectric.buildActivity(ActEdit.class,
                new Intent(app, ActEdit.class).putExtra("FilePath", src.getPath())).setup().get();

        // The loader thread parses the record; the first full render replaces the thumbnail and
        // draws the palette bar.
        assertTrue(waitFor(() -> act.tempMath_x640 != null && (boolean) field(act.AnalysisView_RT, "paletteShown"), 10000));
        // A condition that is never true makes waitFor simply wait its 200 ms, letting pending
        // work settle before the page is checked.
        waitFor(() -> false, 200);
        assertTrue(!act.isFinishing());
        AnalysisView analysis = act.AnalysisView_RT;
        assertEquals(1, analysis.getAnalysisBeanSet().BeanList.size());
        AnalysisBean rect = analysis.getAnalysisBeanSet().BeanList.get(0);
        // The readings are worked out on the view's temperature threads.
        assertTrue(waitFor(() -> rect.getMaxPoint().TAG != null && !rect.getMaxPoint().TAG.isEmpty(), 5000));
        // The tag doubles as the failure message, so a wrong reading shows in the report.
        assertTrue(rect.getMaxPoint().TAG, rect.getMaxPoint().TAG.startsWith("6"));

        // Palette bar, first palette: the image is drawn again in other colours.
        Bitmap before = shown(act.iv_ActEdit).copy(Bitmap.Config.ARGB_8888, false);
        // The palette toolbar is opened first so its items can be clicked; item 1 sets
        // FocusIndex_PaletteItem to 1.
        click(act.findViewById(R.id.ib_toolBarItem_5_ActEdit));
        click(act.findViewById(R.id.ib_PaletteItem_1_ActEdit));
        assertEquals(1, act.FocusIndex_PaletteItem);
        Bitmap palette1 = shown(act.iv_ActEdit);
        // The sample point, an eighth across and halfway down, is scaled into the earlier copy's
        // size, e.g. x 80 in a 640-wide image becomes 40 in a 320-wide copy.
        int x = palette1.getWidth() / 8, y = palette1.getHeight() / 2;
        assertNotEquals(before.getPixel(x * before.getWidth() / palette1.getWidth(), y * before.getHeight() / palette1.getHeight()),
                palette1.getPixel(x, y));

        // Display modes: fusion with the visible picture.
        click(act.findViewById(R.id.ib_toolBarItem_2_ActEdit));
        // Item 3 of the display-mode bar selects MIX, which draws the visible picture, so srcViImg
        // must be loaded.
        click(act.findViewById(R.id.ib_LightMode_item_3_ActEdit));
        assertEquals(com.mitezo.device.ut384eplus.bean.constant.LightMode.MIX, act.LightMode);
        assertNotNull(act.srcViImg);

        // Save: confirm, yes.
        click(act.findViewById(R.id.bt_confirm_ActEdit));
        // Save only opens a dialog, and its yes button performs the save.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.bt_confirm_yes));

        // The saved file keeps the source name inside the media folder under Pictures.
        File saved = new File(PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH), src.getName());
        assertTrue(saved.exists());
        byte[] bytes = Files.readAllBytes(saved.toPath());
        // The last 20 bytes are read as ASCII and trimmed to the model tag.
        assertEquals("uti760x", BytesUtils.byteArrayToAsciiString(Arrays.copyOfRange(bytes, bytes.length - 20, bytes.length)).trim());
        Bean_640X back = x640JsonUtil.getBean_640X(app, saved.getPath());
        assertEquals(1, back.getChooseColor());
        // The record stores the image mode as one below the LightMode enum value.
        assertEquals(com.mitezo.device.ut384eplus.bean.constant.LightMode.MIX.getValue() - 1, back.getParameterSetting().getImageMode());
        assertEquals(1, back.analyseBeanList.size());
        // The remark comes from the source capture and survives the edit.
        assertEquals("north wall", back.saveMedia.getSaveImage().getRemarks());
        assertTrue(saved.getPath().startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()));
    }
}
