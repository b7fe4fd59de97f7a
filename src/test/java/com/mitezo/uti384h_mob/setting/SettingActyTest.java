/*
 * Drives the settings screen through its rows under Robolectric and checks the shared config held
 * by MyApp.instance after each one. Most rows open a dialog, so every test clicks a row, idles the
 * main looper and digs the dialog's views out by type, text or child position. The helpers find
 * and dialogRows do that search, and dialogBack leaves a dialog through its own back button. Where
 * persistence matters, the config is saved, the cached field is cleared and it is read back
 * through getConfig.
 */
package com.mitezo.uti384h_mob.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import android.app.Dialog;
import android.widget.TextView;
import org.robolectric.shadows.ShadowDialog;

import com.mitezo.uti384h_mob.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.res.text.TextKey;
import app.thermal.Preset;
import app.thermal.Settings2;
import com.mitezo.common.widget.WheelPicker;
import com.mitezo.thermal_link.R;
import app.util.AppUtils;

/** The settings rows change and keep B's Settings2, and open help and about. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingActyTest {

    /**
     * Depth-first search in pre-order: v itself is tested before its children, and children are
     * visited in index order. The first match wins, and null comes back when nothing under v has
     * the type.
     */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Same walk as the type search, but it matches only a TextView whose whole text equals text
     * exactly. A partial or differently spaced string returns null.
     */
    public static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void rowsChangeLanguageShowAboutAndOpenHelp() {
        Application app = RuntimeEnvironment.getApplication();
        SettingActy a = Robolectric.buildActivity(SettingActy.class, new Intent(app, SettingActy.class)).setup().get();

        // language: the row opens the list; picking English switches every text and is kept
        a.langItem.view.performClick();
        // The row's click shows the language list in a dialog, so the looper must run before
        // ShadowDialog.getLatestDialog can return it.
        shadowOf(Looper.getMainLooper()).idle();
        // The list is found by type in the dialog's decor view, so this assumes the dialog holds
        // only one ListView, or that the wanted one comes first in the walk.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        shadowOf(list).populateItems();
        // The shadow ListView creates no item views until populateItems is called. Only then can
        // position 1 be clicked, and that position is expected to be English.
        shadowOf(list).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking list position 1 is expected to store infoId 2. The title then comes from
        // getMenuText with language 1, so the whole screen has switched language, not only this
        // row.
        assertEquals(2, MyApp.instance.getConfig().keyInfo.infoId);
        assertEquals("English", a.langItem.valueText.getText().toString());
        assertEquals(AppUtils.getMenuText(1, TextKey.set_title), a.titleBar.titleView.getText().toString());
        // With the config field cleared after the save, the next getConfig is expected to hand
        // back the saved infoId. This checks that the choice outlives the in-memory object.
        MyApp.instance.saveConfig(MyApp.instance.getConfig());
        MyApp.instance.config = null;
        assertEquals(2, MyApp.instance.getConfig().keyInfo.infoId);

        // about: the app's version rows, in the language just chosen
        a.aboutItem.view.performClick();
        // The about dialog is also shown through the looper. Its rows are matched by their full
        // translated labels, so a missing or untranslated label fails the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertNotNull(find(about.getWindow().getDecorView(), AppUtils.getMenuText(1, TextKey.set_about_appVer)));
        assertNotNull(find(about.getWindow().getDecorView(), AppUtils.getMenuText(1, TextKey.set_about_modVer)));

        // help: opens the help screen
        a.helpItem.view.performClick();
        // The help row only starts an activity. The shadow records that Intent, and the test
        // compares its component class name with HelpActy.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HelpActy.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aboutShowsModelAndSerialNumber() {
        Application app = RuntimeEnvironment.getApplication();
        SettingActy a = Robolectric.buildActivity(SettingActy.class, new Intent(app, SettingActy.class)).setup().get();
        a.aboutItem.view.performClick();
        // dialogRows idles the looper first, so the rows of the dialog just opened are in place
        // before they are searched.
        ViewGroup rows = dialogRows();
        assertNotNull(find(rows, AppUtils.getMenuText(1, TextKey.set_about_modName)));
        assertNotNull(find(rows, AppUtils.getMenuText(1, TextKey.set_about_modSer)));
    }

    @Test
    public void markShowsMasterAndAverageSwitches() {
        Application app = RuntimeEnvironment.getApplication();
        SettingActy a = Robolectric.buildActivity(SettingActy.class, new Intent(app, SettingActy.class)).setup().get();
        a.tempMarkItem.view.performClick();
        ViewGroup rows = dialogRows();
        // The mark dialog is expected to have exactly five rows. The first row is the master row
        // and carries the title and the master switch.
        assertEquals(5, rows.getChildCount());
        assertNotNull(find(rows.getChildAt(0), AppUtils.getMenuText(1, TextKey.set_tmpMart_title)));
        // the master switch sets every mark, the average's too
        Switch master = find(rows.getChildAt(0), Switch.class);
        master.performClick();
        // After the click the master switch's state must equal tempConfig.modeA, whichever way the
        // click turned it.
        assertEquals(master.isChecked(), MyApp.instance.getConfig().tempConfig.modeA);
        assertNotNull(find(rows, AppUtils.getMenuText(1, TextKey.set_tmpMart_avg)));
    }

    @Test
    public void backKeyOnWrongAlarmLimitsWarnsOnce() {
        Application app = RuntimeEnvironment.getApplication();
        SettingActy a = Robolectric.buildActivity(SettingActy.class, new Intent(app, SettingActy.class)).setup().get();
        a.tempAlarmItem.view.performClick();
        ViewGroup rows = dialogRows();
        // Child 1 and child 2 hold the two limit fields. Here 10 goes in the first and 50 in the
        // second, which puts the first below the second, the case the dialog rejects.
        find(rows.getChildAt(1), EditText.class).setText("10");
        find(rows.getChildAt(2), EditText.class).setText("50");
        Dialog alarm = ShadowDialog.getLatestDialog();
        // The count of dialogs shown so far is taken first, so that after the key press the test
        // can see that exactly one more appeared.
        int shown = ShadowDialog.getShownDialogs().size();
        // one press of the back key: down, then up
        alarm.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        alarm.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // The back key's down and up both reach the dialog, yet only one warning dialog may
        // appear. Two would mean each event was handled on its own.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        // The warning is an AlertDialog whose message is the com_valueTips text in language 0. The
        // alarm dialog stays open behind it, so the wrong limits are not accepted.
        assertEquals(AppUtils.getMenuText(0, TextKey.com_valueTips), shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertTrue(alarm.isShowing());
    }

    /** The rows of the latest settings dialog, top to bottom. */
    private static ViewGroup dialogRows() {
        // Runs the looper before the lookup, so a dialog opened by the preceding click is the
        // latest one and its lay_container is inflated.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.lay_container);
    }

    /**
     * Presses the dialog's own btn_back and then idles the looper, so work posted on close has run
     * before the next assertion.
     */
    private static void dialogBack() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The unit, alarm, mark, emissivity and distance rows (B hides them, but keeps their dialogs). */
    @Test
    public void hiddenRowsChangeUnitAlarmMarkEmissivityAndDistance() {
        // All steps share one config object from getConfig. Each assertion therefore reads the
        // in-memory state changed by the dialogs, until it is saved and reloaded at the end.
        Application app = RuntimeEnvironment.getApplication();
        SettingActy a = Robolectric.buildActivity(SettingActy.class, new Intent(app, SettingActy.class)).setup().get();
        Settings2 config = MyApp.instance.getConfig();
        String on = AppUtils.getMenuText(1, TextKey.set_tmpMart_valueOn), off = AppUtils.getMenuText(1, TextKey.set_tmpMart_valueOff);

        // temperature unit: Fahrenheit; the alarm limits are converted with it
        a.tempUnitItem.view.performClick();
        // List position 1 in the unit dialog is expected to set unitCode 1 and to show the
        // Fahrenheit sign on the row.
        ListView units = find(dialogRows(), ListView.class);
        shadowOf(units).populateItems();
        shadowOf(units).performItemClick(1);
        assertEquals(1, config.sizeConfig.unitCode);
        assertEquals("\u2109", a.tempUnitItem.valueText.getText().toString());
        // The limits change with the unit: 98.6 and 32.0 are the Fahrenheit forms of 37 and 0 °C,
        // so both stored limits must have been converted, not just the label.
        assertEquals(98.6, config.tempConfig.lowTemp, 0.01);
        assertEquals(32.0, config.tempConfig.highTemp, 0.01);
        dialogBack();

        // alarm: switched off, limits kept only when the first is above the second
        a.tempAlarmItem.view.performClick();
        ViewGroup rows = dialogRows();
        // Child 0 of the alarm dialog is its on/off switch. One click is expected to leave
        // modeEnabled false and the row showing the off text.
        find(rows.getChildAt(0), Switch.class).performClick();
        assertEquals(false, config.tempConfig.modeEnabled);
        assertEquals(off, a.tempAlarmItem.valueText.getText().toString());
        find(rows.getChildAt(1), EditText.class).setText("10");
        find(rows.getChildAt(2), EditText.class).setText("50");
        // Leaving with the first limit (10) below the second (50) raises the com_valueTips
        // warning. lowTemp keeps its converted 98.6, so nothing from the rejected pair is stored.
        dialogBack();
        assertEquals(AppUtils.getMenuText(0, TextKey.com_valueTips), shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals(98.6, config.tempConfig.lowTemp, 0.01);
        // The dialog is still open after the warning, so the same row views stay valid. With 200
        // above 50 the pair is acceptable.
        find(rows.getChildAt(1), EditText.class).setText("200");
        // The back button is found through the rows' root view, not dialogBack, because the latest
        // dialog is now the warning, not the alarm dialog.
        rows.getRootView().findViewById(R.id.btn_back).performClick();
        // The accepted pair is stored as typed: the first field's 200 in lowTemp and the second
        // field's 50 in highTemp.
        assertEquals(200.0, config.tempConfig.lowTemp, 0.0);
        assertEquals(50.0, config.tempConfig.highTemp, 0.0);

        // mark: the hottest spot's switch (below the master switch) turns the mark on
        a.tempMarkItem.view.performClick();
        // In the mark dialog, child 1 sits below the master row. Switching it on is expected to
        // set modeB and turn the row's value to the on text.
        find(dialogRows().getChildAt(1), Switch.class).performClick();
        assertTrue(config.tempConfig.modeB);
        assertEquals(on, a.tempMarkItem.valueText.getText().toString());
        dialogBack();

        // emissivity: the custom kind, then a value of its list
        a.sendRateItem.view.performClick();
        ((WheelPicker<?>) dialogRows().findViewById(R.id.ratePicker_kind)).setCurrentPosition(0, false);
        // Wheel position 0 of the kind picker is expected to select the custom kind, stored as
        // presetMode equal to Preset.presetCount.
        assertEquals(Preset.presetCount, config.presetConfig.presetMode);
        ((WheelPicker<?>) dialogRows().findViewById(R.id.ratePicker_value)).setCurrentPosition(49, false);
        // Position 49 of the value wheel must give an emissivity of 0.5, and the row shows it as
        // "0.5".
        assertEquals(0.5, config.presetConfig.presetValue, 0.0);
        assertEquals("0.5", a.sendRateItem.valueText.getText().toString());
        dialogBack();

        // distance: typed in, kept on leaving the dialog
        a.distantItem.view.performClick();
        // The typed distance is stored only when the dialog is left, so dialogBack comes before
        // the check.
        find(dialogRows().getChildAt(0), EditText.class).setText("2.5");
        dialogBack();
        // The text "2.5" is expected to be stored as the float 2.5 and shown on the row unchanged.
        assertEquals(2.5f, config.distance, 0f);
        assertEquals("2.5", a.distantItem.valueText.getText().toString());

        // the live screen keeps the config when it stops (MainActivity.onStop)
        MyApp.instance.saveConfig(config);
        MyApp.instance.config = null;
        Settings2 kept = MyApp.instance.getConfig();
        assertEquals(1, kept.sizeConfig.unitCode);
        assertEquals(200.0, kept.tempConfig.lowTemp, 0.0);
        assertTrue(kept.tempConfig.modeB);
        assertEquals(0.5, kept.presetConfig.presetValue, 0.0);
        assertEquals(2.5f, kept.distance, 0f);
    }
}
