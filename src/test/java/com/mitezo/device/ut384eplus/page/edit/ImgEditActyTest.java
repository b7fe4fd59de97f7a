/*
 * Opens a 384E+ capture in the image editor, adds a rectangle measurement, switches the palette,
 * saves, and then parses the saved file to confirm the edits reached its trailing record. Native
 * graphics mode is on so that the before and after bitmaps hold real pixels that can differ. The
 * steps depend on one another: the record must be parsed before any tool is used, and the palette
 * change is checked before the save writes it out.
 */
package com.mitezo.device.ut384eplus.page.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testsupport.HostSupport.click;
import static testsupport.HostSupport.waitFor;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.example.mybasemodule.utils.other.BytesUtils;
import com.example.mybasemodule.utils.other.PathUtils;
import com.mitezo.device.Captures;
import com.mitezo.device.R;
import com.mitezo.device.ut384eplus.bean.AnalysisBean;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.x640.baen.utils.x640JsonUtil;
import com.mitezo.device.x640.config.DeviceConfig;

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

/** Editing a saved 384E+ picture: open it, add a rectangle, change the palette, save it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImgEditActyTest {

    @Test
    public void addShapeChangePaletteThenSaveWritesThePictureBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Captures.ut384e writes the source picture into the app's external "captures" directory;
        // its path is passed as the FilePath extra, and its name is reused later to find the saved
        // copy.
        File src = Captures.ut384e(app.getExternalFilesDir("captures"), "IMG20260101120500.jpg");
        ImgEditActy act = Robolectric.buildActivity(ImgEditActy.class,
                new Intent(app, ImgEditActy.class).putExtra("FilePath", src.getPath())).setup().get();
        ImgEditView view = act.mImgEditView;

        // The manager's thread parses the record; the screen is ready once the views have its data.
        assertTrue(waitFor(() -> act.handle_initData != null && act.handle_initData.hasInit, 10000));
        // The title shows the file name and the image view holds a bitmap; both are filled only
        // once the record is parsed.
        assertEquals(src.getName(), view.tv_title.getText().toString());
        assertNotNull(((BitmapDrawable) view.iv_ActEdit.getDrawable()).getBitmap());

        // Analysis tools, rectangle: one shape, whose readings come from the file's temperatures.
        click(view.getRoot().findViewById(R.id.ib_toolBarItem_3));
        // Toolbar item 3 opens the analysis tools and tool item 3 adds a rectangle; exactly one
        // shape must exist afterwards.
        click(view.getRoot().findViewById(R.id.ib_tool_item_3));
        assertEquals(1, view.AnalysisView_RT.getAnalysisBeanSet().BeanList.size());
        AnalysisBean rect = view.AnalysisView_RT.getAnalysisBeanSet().BeanList.get(0);
        // The max point's TAG becomes non-empty only once readings have been computed for the
        // shape, so the test polls for it instead of checking at once.
        assertTrue(waitFor(() -> rect.getMaxPoint().TAG != null && !rect.getMaxPoint().TAG.isEmpty(), 5000));

        // Palette bar, second palette: the picture is drawn again with it.
        Bitmap before = ((BitmapDrawable) view.iv_ActEdit.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        // The bitmap copied just before this is immutable, so it keeps the old pixels even if the
        // view's bitmap is redrawn in place.
        click(view.getRoot().findViewById(R.id.ib_toolBarItem_5));
        click(view.getRoot().findViewById(R.id.ib_PaletteItem_2));
        // A fixed 300 ms pause (the condition never holds) gives the redraw time to finish before
        // the index and the pixels are compared.
        waitFor(() -> false, 300);
        // FocusIndex_PaletteItem is expected to equal the number of the tapped item, 2.
        assertEquals(2, view.FocusIndex_PaletteItem);
        Bitmap after = ((BitmapDrawable) view.iv_ActEdit.getDrawable()).getBitmap();
        assertTrue(!before.sameAs(after));

        // Save: the save button, then yes.
        click(view.getRoot().findViewById(R.id.ib_save));
        // The save button opens a confirmation dialog; the test fetches the most recently shown
        // dialog from Robolectric and taps its yes button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.bt_confirm_yes));

        // The saved copy goes under the pictures path for DeviceConfig.MEDIA_PATH and keeps the
        // source file's name.
        File saved = new File(PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH), src.getName());
        assertTrue(saved.exists());
        byte[] bytes = Files.readAllBytes(saved.toPath());
        // The last 20 bytes hold the model tag, padded; once trimmed it must read UTi384E.
        assertEquals("UTi384E", BytesUtils.byteArrayToAsciiString(Arrays.copyOfRange(bytes, bytes.length - 20, bytes.length)).trim());
        // Parsing the saved file back must show palette 2, the one shape with type 2, and the
        // remark and serial the test expects from the source record, all unchanged by the save.
        Bean_640X back = x640JsonUtil.getBean_640X(app, saved.getPath());
        assertEquals(2, back.getChooseColor());
        assertEquals(1, back.analyseBeanList.size());
        assertEquals(2, back.analyseBeanList.get(0).getType());
        assertEquals("north wall", back.saveMedia.getSaveImage().getRemarks());
        assertEquals("SN123456", back.saveMedia.getSN());
    }
}
