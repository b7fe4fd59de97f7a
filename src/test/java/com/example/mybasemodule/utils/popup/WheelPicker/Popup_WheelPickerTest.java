/*
 * Shows the wheel picker popup over the activity's decor view with 121 rows, each keyed by its
 * value from -20 to 100, starting on key 45. Closing it with confirm and then with cancel reports
 * the closing button's name to the callback each time. getKey still gives 45 both times, because
 * nothing was scrolled in between.
 */
package com.example.mybasemodule.utils.popup.WheelPicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.example.mybasemodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The alarm limit picker: starts on the stored value, reports which button closed it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Popup_WheelPickerTest {

    @Test
    public void startsOnTheGivenKeyAndReportsConfirmOrCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<GoodsCategoryBean> rows = new ArrayList<>();
        for (int i = -20; i <= 100; i++) rows.add(new GoodsCategoryBean(i, i + "°C"));
        Popup_WheelPicker picker = new Popup_WheelPicker(activity, rows, 45);
        List<String> heard = new ArrayList<>();
        // getKey is read when the callback fires, so each entry shows the selection at the moment
        // the popup closed.
        picker.registerCallback(type -> heard.add(type + " " + picker.getKey()));

        picker.show(activity.getWindow().getDecorView());
        picker.popupView.findViewById(R.id.bt_wheel_picker_confirm).performClick();
        picker.show(activity.getWindow().getDecorView());
        picker.popupView.findViewById(R.id.bt_wheel_picker_cancel).performClick();
        // Idling once at the end runs anything the two clicks posted before heard is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("Confirm 45", "Cancel 45"), heard);
    }
}
