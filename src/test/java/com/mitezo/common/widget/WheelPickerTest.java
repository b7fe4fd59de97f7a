/*
 * Places a WheelPicker in a FrameLayout, gives it five string items and a 200 x 200 layout, and
 * records each onWheelSelected call as "position:item". One test checks that setCurrentPosition
 * reports a selection even for an out-of-range index by clamping it to the ends of the list. The
 * other checks that dragging and releasing settles on the nearest row and reports only that row.
 */
package com.mitezo.common.widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WheelPickerTest {
    private final List<String> selected = new ArrayList<>();

    private WheelPicker<String> picker() {
        WheelPicker<String> p = new WheelPicker<>(RuntimeEnvironment.getApplication());
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(p);
        p.setDataList(new ArrayList<>(Arrays.asList("2.0", "4.0", "8.0", "16.0", "32.0")));
        p.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener<String>() {
            @Override
            public void onWheelSelected(String item, int position) {
                selected.add(position + ":" + item);
            }
        });
        p.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        p.layout(0, 0, 200, 200);
        return p;
    }

    @Test
    public void setCurrentPosition_selectsAndClampsToTheList() {
        WheelPicker<String> p = picker();
        // Position 2 is "8.0"; whether the second argument is true or false, the selection is
        // reported.
        p.setCurrentPosition(2, true);
        // an item not found gives the list size as position: the last item is taken
        p.setCurrentPosition(5, false);
        // -1 clamps to position 0, "2.0", just as 5 above became 4, "32.0".
        p.setCurrentPosition(-1, false);
        assertEquals(Arrays.asList("2:8.0", "4:32.0", "0:2.0"), selected);
    }

    @Test
    public void dragSettlesOnTheNearestItem() {
        WheelPicker<String> p = picker();
        p.setCurrentPosition(1, false);
        // Drops the entry the starting position produced, so only the drag's selection is counted.
        selected.clear();
        // one row is 40 dp; dragging up by 1.6 rows brings the item two below into the middle
        long t = SystemClock.uptimeMillis();
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 150, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 110, 0));
        // Total travel is 150 - 86 = 64 px, that is 1.6 rows of 40, which settles 2 rows on:
        // position 1 + 2 = 3, "16.0", reported once.
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 86, 0));
        assertEquals(Arrays.asList("3:16.0"), selected);
    }
}
