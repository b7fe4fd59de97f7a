/*
 * Drives the settings pages one at a time under Robolectric, with no camera connected. It checks
 * what each click leaves in MKV, in the default shared preferences, or in the intents the page
 * starts. Each test opens its page through open, so the views exist and listeners are attached
 * before any click. A page that shows a value stored by another page is paused and resumed to see
 * the change. The first assertions of several tests read the defaults a page shows when nothing
 * has been stored.
 */
package com.mitezo.device.x640.page.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mybasemodule.utils.popup.WheelPicker.Popup_WheelPicker;
import com.mitezo.common.widget.WheelPicker;
import com.mitezo.device.ActConnect;
import com.mitezo.device.R;
import com.mitezo.device.ut384eplus.page.Setting.CaptureMode.ActCaptureMode;
import com.mitezo.device.ut384eplus.page.Setting.Pdf.ActPdf;
import com.mitezo.device.x640.page.PDF.ActPdfViewer;
import com.mitezo.device.x640.page.Setting.Language.ActLanguage;
import com.mitezo.device.x640.page.Setting.Mask.ActMask;
import com.mitezo.device.x640.page.Setting.Unit.ActUnit;
import com.mitezo.device.x640.page.Setting.Unit.ActUnit_Temperature;
import com.mitezo.device.x640.page.Setting.about.ActAbout;
import com.mitezo.device.x640.page.Setting.about.ActPrivacy;
import com.mitezo.device.x640.utils.MKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import testsupport.HostSupport;

/** The settings pages' stored values and their rules, as the user's clicks change them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsRulesTest extends HostSupport {

    /**
     * Builds the page with an explicit intent naming itself and runs Robolectric's setup, which
     * takes it through create, start, post-create, resume and visible, so findViewById and click
     * work at once. The controller is returned rather than the activity, so a caller can drive
     * later lifecycle steps such as pause and resume.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> page) {
        return Robolectric.buildActivity(page, new Intent(RuntimeEnvironment.getApplication(), page)).setup();
    }

    /**
     * The no-marks choice (item 1) and the single marks (items 2 and 3) exclude each other.
     * Choosing a mark clears mark_enable, and choosing no marks clears every mark again.
     */
    @Test
    public void noMarksExcludesTheOthersAndComesBackWhenTheLastIsOff() {
        // The location mark toggles only while the location permission is held, so permissions are
        // granted before the page is built.
        grantPermissions(RuntimeEnvironment.getApplication());
        ActMask page = open(ActMask.class).get();
        assertTrue("with nothing stored, no marks is chosen", MKV.getBoolean("mark_enable"));

        click(page.findViewById(R.id.ib_Mask_item2));
        click(page.findViewById(R.id.ib_Mask_item3));
        assertTrue(MKV.getBoolean("mark_center"));
        assertTrue(MKV.getBoolean("mark_high"));
        assertFalse(MKV.getBoolean("mark_enable"));

        // Choosing no marks while two marks are on turns mark_enable back on and clears both marks
        // in the same click.
        click(page.findViewById(R.id.ib_Mask_item1));
        assertTrue(MKV.getBoolean("mark_enable"));
        assertFalse(MKV.getBoolean("mark_center"));
        assertFalse(MKV.getBoolean("mark_high"));

        // the location mark toggles only with the location permission held
        click(page.findViewById(R.id.ib_Mask_showValue));
        // Turning the location mark on and off leaves mark_enable true, so the location mark
        // stands outside the group that no marks excludes.
        assertTrue(MKV.getBoolean("mark_location"));
        click(page.findViewById(R.id.ib_Mask_showValue));
        assertFalse(MKV.getBoolean("mark_location"));
        assertTrue(MKV.getBoolean("mark_enable"));
    }

    /**
     * The temperature page stores its choice twice: under unit_temperature in storage and in the
     * static MKV.Unit.
     */
    @Test
    public void theTemperatureUnitIsStoredCopiedToMkvUnitAndShownOnTheUnitsPage() {
        // The units page stays open behind the temperature page, as when the user came from it;
        // with nothing stored its label shows degrees Celsius.
        ActivityController<ActUnit> units = open(ActUnit.class);
        TextView shown = units.get().findViewById(R.id.tv_Unit_item1);
        assertEquals("℃", shown.getText().toString());

        ActUnit_Temperature page = open(ActUnit_Temperature.class).get();
        click(page.findViewById(R.id.ib_Unit_Temperature_item2));
        assertEquals(1, MKV.getInt("unit_temperature"));
        // MKV.Unit is a static field, so code that reads it sees the new unit without going back
        // to storage.
        assertEquals(1, MKV.Unit);

        // The label changes only after the units page runs its pause and resume again; the
        // temperature page's click alone does not touch the units page's view.
        units.pause().resume();
        assertEquals("℉", shown.getText().toString());
    }

    /**
     * Item 2 on the temperature page is the second unit, index 1, shown as degrees Fahrenheit once
     * the units page is resumed.
     */
    @Test
    public void timedCaptureValuesArePickedOnlyWhileTheTimerIsOn() {
        ActCaptureMode page = open(ActCaptureMode.class).get();
        TextView interval = page.findViewById(R.id.tv_CaptureInterval);
        assertEquals("5s", interval.getText().toString());

        // With single photos chosen, capture_mode is 0, and the interval button opens no picker.
        // The page's private popup field, read by reflection through field, stays null.
        click(page.findViewById(R.id.bt_CaptureInterval));
        assertNull("no picker while single photos are chosen", field(page, "popup"));

        // The timer button sets capture_mode to 1; only then does the same interval button build
        // the wheel picker.
        click(page.findViewById(R.id.ib_CaptureTimer));
        assertEquals(1, MKV.getInt("capture_mode"));
        click(page.findViewById(R.id.bt_CaptureInterval));
        Popup_WheelPicker popup = field(page, "popup");
        WheelPicker<?> wheel = field(popup, "wheel_picker_");
        // The wheel starts at 1 s, so the stored 5 s sits at position 4. Position 9 is therefore
        // 10 s, the value the later assertions expect to be stored and shown.
        assertEquals("the wheel starts on the stored 5 s", 4, (int) field(wheel, "mCurrentPosition"));
        wheel.setCurrentPosition(9, false);
        View picker = field(popup, "popupView");
        // The confirm button writes the wheel's value as capture_Interval and refreshes the label.
        // The default 5 passed to getInt is also the old value, so reading 10 shows that the write
        // took place.
        click(picker.findViewById(com.example.mybasemodule.R.id.bt_wheel_picker_confirm));
        assertEquals(10, MKV.getInt("capture_Interval", 5));
        assertEquals("10s", interval.getText().toString());

        // The recording-type button moves recording_type from its first value to 1, which the page
        // labels UIR.
        click(page.findViewById(R.id.bt_RecordingType));
        assertEquals(1, MKV.getInt("recording_type"));
        assertEquals("UIR", ((TextView) page.findViewById(R.id.tv_RecordingType)).getText().toString());
    }

    /**
     * The organization and person fields are stored straight from setText, with no save step.
     */
    @Test
    public void pdfReportDetailsAndThePickedLogoAreStored() throws Exception {
        ActPdf page = open(ActPdf.class).get();
        ((EditText) page.findViewById(R.id.et_organization)).setText("Acme Testing");
        ((EditText) page.findViewById(R.id.et_person)).setText("J. Smith");
        assertEquals("Acme Testing", MKV.getString("pdf_organization"));
        assertEquals("J. Smith", MKV.getString("pdf_person"));

        // The picked logo is 400 by 100 pixels. The page stores it at 200 by 50, half of each
        // side, keeping its 4:1 shape.
        Bitmap picked = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        picked.eraseColor(0xFF2060A0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picked.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Robolectric's content resolver hands out the PNG bytes for this URI, so the page's
        // decode reads a real image.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(page.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        // Clicking the logo starts a get-content pick for a result. The result is then delivered
        // back with the URI as its data, as the system picker would return it.
        click(page.findViewById(R.id.iv_Pdf_Logo));
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        assertEquals(200, MKV.getInt("pdf_logo_width"));
        assertEquals(50, MKV.getInt("pdf_logo_height"));
        // The logo is stored as a string of raw pixels. 200 × 50 pixels at 4 bytes each
        // (ARGB_8888) gives 40000 bytes once decoded.
        assertEquals(200 * 50 * 4, com.example.mybasemodule.utils.other.MathUtil.decodeStringToBytes(MKV.getString("pdf_logo")).length);
    }

    @Test
    public void choosingAnotherLanguageStoresItAndRestartsAtTheConnectScreen() {
        ActLanguage page = open(ActLanguage.class).get();
        // With nothing stored, the language index reads 1.
        assertEquals("English is chosen at first", 1, MKV.getInt("language"));
        assertEquals(View.GONE, page.findViewById(R.id.ll_chinese_ActLanguage).getVisibility());

        // Item 3 stores index 2 in MKV and the locale code fr under app_language in the default
        // shared preferences, so the choice is kept in two stores of two kinds.
        click(page.findViewById(R.id.ib_Language_item3));
        assertEquals(2, MKV.getInt("language"));
        assertEquals("fr", PreferenceManager.getDefaultSharedPreferences(page).getString("app_language", ""));
        // The page then starts ActConnect with FLAG_ACTIVITY_CLEAR_TOP, so screens above it are
        // dropped, and finishes itself; the app comes back at the connect screen in the new
        // language.
        Intent restart = shadowOf(page).getNextStartedActivity();
        assertEquals(ActConnect.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndPrivacyItsHtmlFromAssets() throws Exception {
        ActAbout about = open(ActAbout.class).get();
        // The expected text joins the app_version label, a colon and a space, and the package's
        // versionName, so it follows whatever version the build carries.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals(about.getString(R.string.app_version) + ": " + version,
                ((TextView) about.findViewById(R.id.ActAbout_appVersion_)).getText().toString());

        ActPrivacy privacy = open(ActPrivacy.class).get();
        WebView web = privacy.findViewById(R.id.wv_privacy_);
        // The privacy page loads the bundled HTML from the assets folder. A WebView load under
        // Robolectric only records the URL, so the file's presence in the assets is checked
        // separately below.
        assertEquals("file:///android_asset/user_protocal.html", shadowOf(web).getLastLoadedUrl());
        assertNotNull(privacy.getAssets().open("user_protocal.html"));
    }

    @Test
    public void helpOpensTheBundledPdfCopiedOutOfTheAssets() throws Exception {
        ActSetting page = open(ActSetting.class).get();
        // Settings item 9 is help. It copies the bundled PDF out of the assets into a file and
        // opens ActPdfViewer with type help and that file's path.
        click(page.findViewById(R.id.ly_SettingItem_9));
        Intent help = shadowOf(page).getNextStartedActivity();
        assertEquals(ActPdfViewer.class.getName(), help.getComponent().getClassName());
        assertEquals("help", help.getStringExtra("type"));
        byte[] pdf = java.nio.file.Files.readAllBytes(new java.io.File(help.getStringExtra("pdfPath")).toPath());
        // Every PDF file begins with the four ASCII bytes %PDF, so this shows the copied file is a
        // PDF and not empty.
        assertEquals("%PDF", new String(pdf, 0, 4, java.nio.charset.StandardCharsets.US_ASCII));
    }
}
