/*
 * Robolectric tests of two slider popups. ParameterPickerPopup maps seek bar steps to emissivity,
 * distance or dew point; it writes them to the ParameterSetting and to the ParameterUtils behind
 * the watermark and calls its callback once per change. PalettePickerPopup maps steps to a
 * temperature between given bounds and reports it with its key. Each popup is shown against a
 * plain Activity's decor view and moved by DPAD key presses, and expected values are computed from
 * the progress the key actually produced.
 */
package com.mitezo.device.x640.utils.popup.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import com.mitezo.device.x640.baen.JSON.ParameterSetting;
import com.mitezo.device.x640.utils.ParameterUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The sliders of the measurement parameters and of the palette span: steps to values, values to the setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerPopupsTest {
    private Activity activity;
    private View anchor;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        anchor = activity.getWindow().getDecorView();
    }

    private static void key(SeekBar bar, int keyCode) {
        // The step a DPAD key makes is the bar's own key increment, so the tests read the progress
        // afterwards instead of assuming one step.
        bar.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void parameterSlidersWriteTheSettingAndTheWatermarkValues() {
        ParameterSetting setting = new ParameterSetting();
        setting.setEms(0.95f);
        setting.setDistance(2.0f);
        ParameterUtils utils = new ParameterUtils();
        ParameterPickerPopup popup = new ParameterPickerPopup(activity, setting, utils);
        int[] calls = {0};
        popup.registerCallback(() -> calls[0]++);
        // the watermark's values start from the picture's setting
        assertEquals(0.95f, popup.getParameterUtils().getEms(), 1e-6);

        popup.show(anchor, "ems");
        SeekBar bar = popup.sb_parameter_picker;
        // Progress is ems * 100 - 1, so 0.95 gives 94 and the maximum 99 gives 1.00.
        assertEquals(99, bar.getMax());            // 0.01 .. 1.00 in hundredths
        assertEquals(94, bar.getProgress());
        key(bar, KeyEvent.KEYCODE_DPAD_LEFT);
        int steps = 94 - bar.getProgress();
        // For example, one step left gives progress 93, and (95 - 1) / 100 = 0.94.
        float ems = (95 - steps) / 100f;
        assertEquals(ems, setting.getEms(), 1e-6);
        assertEquals(ems, utils.getEms(), 1e-6);
        assertEquals(String.format("%.2f", ems), popup.tv_parameter_picker_value.getText().toString());
        // The callback has run once, for the single change.
        assertEquals(1, calls[0]);

        // distance in tenths of a metre, from 0.1 m
        popup.show(anchor, "dis");
        // Distance is in tenths from 0.1 m, so 2.0 m is 20 - 1 = 19.
        assertEquals(19, bar.getProgress());
        key(bar, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals((20 + bar.getProgress() - 19) / 10f, setting.getDistance(), 1e-6);
        assertEquals(2, calls[0]);

        // dew point has no place in the setting: only the watermark's values change
        popup.show(anchor, "dew");
        key(bar, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Only the watermark values are checked, since dew has no field in the setting.
        assertTrue(utils.getDew() > 0.5f);
    }

    @Test
    public void paletteSliderGivesTemperaturesBetweenItsBounds() {
        PalettePickerPopup popup = new PalettePickerPopup(activity);
        List<String> keys = new ArrayList<>();
        List<Float> values = new ArrayList<>();
        popup.registerCallback((key, value) -> {
            keys.add(key);
            values.add(value);
            popup.setText(key, "picked");
        });
        // Current 35 with top 40 and bottom 20 over 1000 steps: (35 - 20) / 20 = 0.75, hence
        // progress 750.
        popup.show(anchor, "max", 35f, 40f, 20f);
        SeekBar bar = popup.sb_palette_picker;
        assertEquals(750, bar.getProgress());
        key(bar, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("max", keys.get(0));
        // Value is bottom + span * progress / 1000; for example, progress 751 gives 20 + 20 *
        // 0.751 = 35.02.
        assertEquals(20f + 20f * bar.getProgress() / 1000f, values.get(0), 1e-4);
        assertTrue(values.get(0) > 35f && values.get(0) <= 40f);
        assertEquals("picked", popup.tv_palette_picker_value.getText().toString());

        // text for the other end is not shown here
        popup.setText("min", "other");
        assertEquals("picked", popup.tv_palette_picker_value.getText().toString());
        popup.dismiss();
    }
}
