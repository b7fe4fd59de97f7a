/*
 * Opens ImageEditActivity on a temporary copy of the first file listed in the camera's SourceImage
 * folder and reads the parameter text, whose label = value pairs the value helper parses. Each
 * test waits for the parameters, presses parameter buttons through clickAfterPause and, where a
 * dialog opens, types into it through enter. The tests then check the toast or the parsed values:
 * manual dimming takes the photo's max and min, emissivity 150 is refused while 50 raises the max,
 * and a decimal reflected temperature is refused and survives a later change. clickAfterPause
 * resets the screen's static lastClickTime, and enter idles the main looper so a dialog's result
 * is applied before the assertions.
 */
package com.mitezo.uti384g;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitezo.uti384g.record.ImageEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import camera.CameraStandIn;

/** The expert editor opens a camera photo, shows its picture and parameters, and switches dimming to the photo's own range. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditTest {

    private CameraStandIn cam;
    private ActivityController<ImageEditActivity> screen;
    private Application app;

    @Before
    public void setUp() throws Exception {
        cam = Uti384gRun.startCamera();
        app = Uti384gRun.phone(cam.host());
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
        if (cam != null) cam.close();
    }

    @Test
    public void manualDimmingTakesThePhotosRange() throws Exception {
        // Working on a temp copy leaves the camera's file untouched; listFiles has no defined
        // order, so source[0] is whichever file the platform lists first.
        File photo = File.createTempFile("IRI_", ".jpg");
        File[] source = new File(cam.folder, "root384g/SourceImage").listFiles();
        Files.copy(source[0].toPath(), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // setup drives create, start and resume with the path extra, so the screen starts loading
        // the photo before the waits below.
        screen = Robolectric.buildActivity(ImageEditActivity.class,
                new Intent(app, ImageEditActivity.class).putExtra("path", photo.getPath())).setup();
        ImageEditActivity acty = screen.get();
        TextView params = acty.findViewById(R.id.tv_image_params);
        ImageView picture = acty.findViewById(R.id.iv_edit);
        // Both must be present before reading: the parameter text must carry the max label, and
        // the ImageView must have a drawable.
        assertTrue(Uti384gRun.await(() -> params.getText().toString().contains("最高温") && picture.getDrawable() != null, 10000));
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // The bitmap must be 384 pixels wide, whatever the size of the view that holds it.
        assertEquals(384, shown.getWidth());
        float max = value(params, "最高温 = "), min = value(params, "最低温 = ");
        // The photo's hot spot keeps max between 60 and 70; min is kept only for the comparison
        // after dimming.
        assertTrue("max " + max, max > 60 && max < 70);

        clickAfterPause(acty.findViewById(R.id.btn_dim_set));
        assertTrue(Uti384gRun.await(() -> params.getText().toString().contains("手动调光"), 5000));
        // the manual scale spans the photo's own temperatures, read back in tenths
        assertEquals(max, value(params, "手动调光温度上限 = "), 0.11f);
        assertEquals(min, value(params, "手动调光温度下限 = "), 0.11f);
    }

    @Test
    public void emissivityIsCheckedThenChangesTheTemperatures() throws Exception {
        File photo = File.createTempFile("IRI_", ".jpg");
        File[] source = new File(cam.folder, "root384g/SourceImage").listFiles();
        Files.copy(source[0].toPath(), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        screen = Robolectric.buildActivity(ImageEditActivity.class,
                new Intent(app, ImageEditActivity.class).putExtra("path", photo.getPath())).setup();
        ImageEditActivity acty = screen.get();
        TextView params = acty.findViewById(R.id.tv_image_params);
        assertTrue(Uti384gRun.await(() -> params.getText().toString().contains("最高温"), 10000));
        float max = value(params, "最高温 = ");
        // The photo opens with emissivity 0.95, the baseline both entries below are compared
        // against.
        assertEquals(0.95f, value(params, "发射率 = "), 0.001f);

        // out of 1..100: refused, nothing changes
        clickAfterPause(acty.findViewById(R.id.btn_emiss_set));
        enter("150");
        // ShadowToast keeps the text of the latest toast, so this checks the toast raised by the
        // refused entry.
        assertEquals("输入有误！", ShadowToast.getTextOfLatestToast());
        assertEquals(0.95f, value(params, "发射率 = "), 0.001f);

        // 50: a less emissive surface, so the same radiation means a hotter object
        clickAfterPause(acty.findViewById(R.id.btn_emiss_set));
        enter("50");
        // The entry is in percent, so 50 reads back as 0.5; the await allows for the change
        // appearing after the dialog closes.
        assertTrue(Uti384gRun.await(() -> Math.abs(value(params, "发射率 = ") - 0.5f) < 0.001f, 5000));
        // Halving emissivity must raise max by more than 10 degrees over the value read before.
        assertTrue(value(params, "最高温 = ") > max + 10);
    }

    @Test
    public void aDecimalReflectTemperatureIsRefused() throws Exception {
        File photo = File.createTempFile("IRI_", ".jpg");
        File[] source = new File(cam.folder, "root384g/SourceImage").listFiles();
        Files.copy(source[0].toPath(), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        screen = Robolectric.buildActivity(ImageEditActivity.class,
                new Intent(app, ImageEditActivity.class).putExtra("path", photo.getPath())).setup();
        ImageEditActivity acty = screen.get();
        TextView params = acty.findViewById(R.id.tv_image_params);
        assertTrue(Uti384gRun.await(() -> params.getText().toString().contains("最高温"), 10000));
        // Read before any change so the later comparison has a baseline.
        float reflect = value(params, "反射温度 = ");

        // the dialog takes decimals, but the value is whole tenths: refused, nothing changes
        clickAfterPause(acty.findViewById(R.id.btn_reflect_t_set));
        enter("25.5");
        assertEquals("输入有误！", ShadowToast.getTextOfLatestToast());
        // a later accepted change refreshes every parameter; the reflected temperature is kept
        clickAfterPause(acty.findViewById(R.id.btn_emiss_set));
        enter("50");
        assertTrue(Uti384gRun.await(() -> Math.abs(value(params, "发射率 = ") - 0.5f) < 0.001f, 5000));
        assertEquals(reflect, value(params, "反射温度 = "), 0.001f);
    }

    /**
     * Clicks as a user does, more than the screen's 2 s double-click guard after the last click
     * (its last click time is static, so it spans the tests in this class).
     */
    private static void clickAfterPause(android.view.View button) throws InterruptedException {
        // The static field is reset before each click, so the guard compares against 0 instead of
        // a click from an earlier step or test.
        org.robolectric.util.ReflectionHelpers.setStaticField(ImageEditActivity.class, "lastClickTime", 0L);
        Uti384gRun.click(button);
    }

    /** Types into the open value dialog and confirms it. */
    private static void enter(String text) {
        // Takes the dialog the last click opened; the cast requires an AlertDialog holding an
        // EditText and a positive button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first EditText in the dialog's view tree receives the text.
        Uti384gRun.find(dialog.getWindow().getDecorView(), EditText.class).get(0).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the tasks the positive click posted, so the toast and the
        // parameter text are updated before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static float value(TextView t, String label) {
        // The value is the run of optional minus, digits and dots right after the quoted label,
        // e.g. a label followed by 65.4 gives 65.4; when the label is missing, the assertion fails
        // with the label as its message.
        Matcher m = Pattern.compile(Pattern.quote(label) + "(-?[0-9.]+)").matcher(t.getText());
        assertTrue(label, m.find());
        return Float.parseFloat(m.group(1));
    }
}
