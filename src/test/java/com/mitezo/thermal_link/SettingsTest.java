/*
 * Exercises SettingActy's rows through their dialogs and checks what each choice stores in MyApp's
 * shared ConfigBean and shows as the row's value. settings() opens the screen from the start
 * screen's title bar and stops the start screen. Tests then finish the settings and restart the
 * start screen, whose resume pushes unit and language into the modules' own configs. pick() and
 * dialog() find the latest dialog and choose a list entry by its text; About shows a bundled page
 * and Help a PDF from the assets.
 */
package com.mitezo.thermal_link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.PackageUtils;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.thermal_link.language.LangHelp;
import com.mitezo.thermal_link.beans.ConfigBean;
import com.mitezo.thermal_link.setting.HelpActy;
import com.mitezo.thermal_link.setting.SettingActy;
import com.mitezo.thermal_link.setting.SettingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The settings rows and help. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends FromStart {

    /**
     * Kept in a field so tests can reach the start screen after settings() returns.
     */
    private MainActivity main;

    /**
     * Opened offline, so no camera is involved. The start screen is paused and stopped as the
     * settings screen would leave it, so a later restart().resume() runs the resume that pushes
     * settings to the modules.
     */
    private SettingActy settings() {
        grant();
        online(false);
        main = startScreen();
        ComTitleBar bar = field(guider(main), "mComTitleBar");
        click(bar.getBtn_right());
        SettingActy settings = next(main, SettingActy.class);
        startController.pause().stop();
        return settings;
    }

    /**
     * Each row is a private SettingItem field of SettingActy, read by that field's name.
     */
    private static SettingItem item(SettingActy settings, String name) {
        return field(settings, name);
    }

    /** The dialog a row opened. */
    private static Dialog dialog() {
        // The most recently created dialog, which must also be showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * The first entry whose text contains the name or whose SelectorBean name equals it is
     * clicked, with its position as both position and id.
     */
    private static void pick(Dialog dialog, String name) {
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class).get(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().contains(name)
                    || ((com.mitezo.common.bean.SelectorBean) list.getAdapter().getItem(i)).name.equals(name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        // No entry matched, so the test fails with the name it looked for.
        throw new AssertionError("no entry " + name);
    }

    @Test
    public void theTemperatureUnitIsStoredAndPushedToTheModules() {
        SettingActy settings = settings();
        click(item(settings, "item_HotUnit").getRoot());
        // The ℉ entry stores unit id 1 and the row shows its name.
        pick(dialog(), "\u2109");
        assertEquals(1, MyApp.getInstance().getConfigBean().mHotUnitBean.id);
        assertEquals("\u2109", ((TextView) item(settings, "item_HotUnit").getRoot().findViewById(R.id.txt_value)).getText().toString());

        // Back on the start screen the modules get the unit.
        assertEquals(0, com.mitezo.uti260t.config.ModuleConfig.getHotUnitType(app));
        // The module still had unit 0 after the pick. Only after the start screen resumes do two
        // modules report 1, so the push happens on that resume.
        settings.finish();
        startController.restart().resume();
        assertEquals(1, com.mitezo.uti260t.config.ModuleConfig.getHotUnitType(app));
        assertEquals(1, com.mitezo.uti165bj.config.ModuleConfig.getHotUnitType(app));
    }

    @Test
    public void theLanguageChangesTheSettingsTexts() {
        SettingActy settings = settings();
        TextView title = item(settings, "item_Lang").getRoot().findViewById(R.id.txt_title);
        String before = title.getText().toString();
        click(item(settings, "item_Lang").getRoot());
        // Picking the 中文 entry stores language id 0.
        pick(dialog(), "\u4e2d\u6587");
        assertEquals(0, MyApp.getInstance().getConfigBean().mLangBean.id);
        // The row's title is retranslated at once: it equals set_lang looked up with 1 as
        // LangHelp's first argument, and differs from the text before the pick.
        assertEquals(LangHelp.getValueByKey(1, LangKey_Com.set_lang), title.getText().toString());
        assertNotEquals(before, title.getText().toString());

        // Back on the start screen the modules get the language.
        settings.finish();
        // Resuming the start screen pushes language 0 into two modules' configs.
        startController.restart().resume();
        assertEquals(0, com.mitezo.uti260t.config.ModuleConfig.get_langType(app));
        assertEquals(0, com.mitezo.uti384g.common.ModuleConfig_384G.get_langType(app));
    }

    private static String value(SettingActy settings, String name) {
        return ((TextView) item(settings, name).getRoot().findViewById(R.id.txt_value)).getText().toString();
    }

    private static ConfigBean config() {
        return MyApp.getInstance().getConfigBean();
    }

    // The distance unit, alarm, send rate, distance and mark rows are built but not shown on this
    // screen (SettingActy hides them, and adds no mark row); their own views still open the dialogs.

    @Test
    public void theDistanceRowsStoreTheUnitAndTheDistance() {
        SettingActy settings = settings();
        click(item(settings, "item_DistanceUnit").getRoot());
        // The Ft entry stores distance unit id 1 and the row shows "Ft".
        pick(dialog(), "Ft");
        assertEquals(1, config().mDistanceUnitBean.id);
        assertEquals("Ft", value(settings, "item_DistanceUnit"));

        click(item(settings, "item_SentDistant").getRoot());
        Dialog distance = dialog();
        find(distance.getWindow().getDecorView(), EditText.class).get(0).setText("2.5");
        // btn_back closes this dialog and stores the typed distance: afterwards it is gone,
        // refDistant is 2.5 and the row shows "2.5".
        click(distance.findViewById(R.id.btn_back));
        assertFalse(distance.isShowing());
        assertEquals(2.5f, config().refDistant, 0);
        assertEquals("2.5", value(settings, "item_SentDistant"));
    }

    @Test
    public void theAlarmRowStoresOnlyLimitsInRange() {
        SettingActy settings = settings();
        click(item(settings, "item_HotAlarm").getRoot());
        Dialog alarm = dialog();
        View root = alarm.getWindow().getDecorView();
        // The alarm is on by default: the switch turns it off.
        click(find(root, Switch.class).get(0));
        assertFalse(config().mTempMarkBean.almarmAble);
        assertEquals(LangHelp.getValueByKey(1, LangKey_Com.set_tmpMart_off), value(settings, "item_HotAlarm"));

        // Kept to show that a rejected entry leaves the stored maximum unchanged.
        double max = config().mTempMarkBean.almarmMax;
        // The switch row's own input field is hidden; the two shown are the maximum and the minimum.
        List<EditText> limits = find(root, EditText.class);
        // find() returns fields in depth-first order, so after dropping hidden ones index 0 is the
        // maximum and 1 the minimum.
        limits.removeIf(e -> e.getVisibility() != View.VISIBLE);
        // A maximum of 10 with a minimum of 80 is rejected.
        limits.get(0).setText("10");
        limits.get(1).setText("80");
        click(alarm.findViewById(R.id.btn_back));
        // The maximum below the minimum: a notice, the dialog stays, nothing stored.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals(LangHelp.getValueByKey(0, LangKey_Com.com_valueTips), shadowOf(notice).getMessage().toString());
        assertTrue(alarm.isShowing());
        assertEquals(max, config().mTempMarkBean.almarmMax, 0);

        // A maximum of 120 over a minimum of -5 is accepted: the dialog closes and both values are
        // stored.
        limits.get(0).setText("120");
        limits.get(1).setText("-5");
        click(alarm.findViewById(R.id.btn_back));
        assertFalse(alarm.isShowing());
        assertEquals(120, config().mTempMarkBean.almarmMax, 0);
        assertEquals(-5, config().mTempMarkBean.almarmMin, 0);
    }

    @Test
    public void theRateAndMarkRowsStoreTheirChoices() {
        SettingActy settings = settings();
        click(item(settings, "item_SentRation").getRoot());
        Dialog rate = dialog();
        // The kind wheel from black body to custom (its default 1.0), then the value wheel five rows down.
        drag(rate.findViewById(R.id.ratePicker_kind), 1);
        assertEquals(com.mitezo.common.bean.SRateBean.TypeId_Custom, config().mSRateBean.typeId);
        assertEquals(1.0, config().mSRateBean.value, 0);
        drag(rate.findViewById(R.id.ratePicker_value), 5);
        assertEquals(0.95, config().mSRateBean.value, 1e-9);
        assertEquals("0.95", value(settings, "item_SentRation"));

        click(item(settings, "item_HotMark").getRoot());
        List<Switch> marks = find(dialog().getWindow().getDecorView(), Switch.class);
        // Tapping the first mark switch stores markAble_Max true, and the row shows the on text.
        click(marks.get(0));
        assertTrue(config().mTempMarkBean.markAble_Max);
        assertEquals(LangHelp.getValueByKey(1, LangKey_Com.set_tmpMart_on), value(settings, "item_HotMark"));
    }

    @Test
    public void aboutShowsTheVersionAndTheAgreement() {
        SettingActy settings = settings();
        click(item(settings, "item_About").getRoot());
        Dialog about = dialog();
        View root = about.getWindow().getDecorView();
        // Some TextView in the dialog shows the version name PackageUtils reads for the app.
        assertTrue(find(root, TextView.class).stream()
                .anyMatch(t -> t.getText().toString().equals(PackageUtils.getVersionName(app))));

        TextView agreement = find(root, TextView.class).stream()
                .filter(t -> t.getText().toString().equals(LangHelp.getValueByKey(1, LangKey_Com.set_agreementText)))
                .findFirst().get();
        // The tap goes to the agreement text's parent view, which loads the bundled agreement page
        // into the dialog's WebView.
        click((View) agreement.getParent());
        WebView page = find(root, WebView.class).get(0);
        assertEquals("file:///android_asset/user_protocal.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void helpShowsTheManualFromTheAssets() {
        SettingActy settings = settings();
        click(item(settings, "item_Help").getRoot());
        // The Help row starts HelpActy from the settings screen.
        HelpActy help = next(settings, HelpActy.class);
        PDFView pdf = find(help.getWindow().getDecorView(), PDFView.class).get(0);
        // The manual's PDF loads in the background; its single page must be counted within 5 s.
        assertTrue(waitFor(() -> pdf.getPageCount() == 1, 5000));
    }
}
