/*
 * Test screen that drives a MyBatteryView from two controls: a seek bar limited to 0–100 sets the
 * battery level, and a check box supplies the boolean flag passed with every setBattery call. Both
 * listeners read the other control's current state, so either change redraws the view with the
 * latest level and flag. The initial progress of 60 goes through the same listener path as a user
 * drag.
 */
package com.mitezo.device.x640.page;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.example.mybasemodule.mView.MyBatteryView;
import com.mitezo.device.R;

public class TestingActivity extends AppCompatActivity
{

    CheckBox checkBox;
    MyBatteryView batteryView;
    SeekBar seekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testing);
        checkBox = findViewById(R.id.checkBox);
        // Re-applies the view's current percentage with only the flag changed; this runs only
        // after a user tap, by which time batteryView below has been assigned.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                batteryView.setBattery(batteryView.getBatteryPct(),checkBox.isChecked());
            }
        });
        batteryView = findViewById(R.id.batteryView);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setMax(100);
        seekBar.setMin(0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // progress is already within 0–100 because of setMax and setMin above, so it is
                // passed through unchanged.
                batteryView.setBattery(progress,checkBox.isChecked());
                batteryView.postInvalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Set after the listener is attached, so the change from the default progress fires
        // onProgressChanged and the view starts drawn at 60.
        seekBar.setProgress(60);
    }


}
