/*
 * Capture mode settings, kept in MKV where the live screens read them on each shutter press:
 * capture_mode (0 single photo, 1 timed photos) with capture_Interval (s, default 5) and
 * capture_cnt (default 1); recording_mode (0 manual, 1 timed recording) with recording_delay (s,
 * default 3) and recording_time (s, default 60); recording_type (0 MP4, 1 UIR). The recording
 * timer also sets recording_delay_enable (1 on, 0 off), which the live screens need before they
 * apply the delay. The timer rows toggle, the value rows open a Popup_WheelPicker, and each change
 * redraws from storage.
 */
package com.mitezo.device.ut384eplus.page.Setting.CaptureMode;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.mybasemodule.utils.popup.WheelPicker.GoodsCategoryBean;
import com.example.mybasemodule.utils.popup.WheelPicker.Popup_WheelPicker;
import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.R;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.utils.MKV;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity keeps no setting in its fields. Every handler reads MKV, writes MKV and then calls
 * updateUiSheet, so the rows always show what is stored rather than a local copy.
 */
public class ActCaptureMode extends BaseActivity {
    ImageButton ib_CaptureTimer;
    ImageButton ib_RecordingTimer;
    TextView tv_CaptureInterval;
    TextView tv_CaptureCnt;
    TextView tv_RecordingDelay;
    TextView tv_RecordingTime;
    TextView tv_RecordingType;
    /**
     * Holds the picker opened most recently. The Confirm callback reads its key through this
     * field, so it always takes the pick from the last picker shown.
     */
    Popup_WheelPicker popup;

    /**
     * Must run after setContentView, because every view here is looked up in the content view.
     */
    void initUi() {
        TitleBarView title = (TitleBarView) findViewById(R.id.titleBar_ActSettingCaptureMode);
        title.setTitleText(getString(R.string.setting_item1));
        title.backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { BackPressed(); }
        });
        ib_CaptureTimer = (ImageButton) findViewById(R.id.ib_CaptureTimer);
        ib_RecordingTimer = (ImageButton) findViewById(R.id.ib_RecordingTimer);
        tv_CaptureInterval = (TextView) findViewById(R.id.tv_CaptureInterval);
        tv_CaptureCnt = (TextView) findViewById(R.id.tv_CaptureCnt);
        tv_RecordingDelay = (TextView) findViewById(R.id.tv_RecordingDelay);
        tv_RecordingTime = (TextView) findViewById(R.id.tv_RecordingTime);
        tv_RecordingType = (TextView) findViewById(R.id.tv_RecordingType);
        // Runs only after all seven views are bound, because updateUiSheet writes to each of them.
        updateUiSheet();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ut384e_set_act_capture_mode);
        // initUi comes after setContentView; before it, findViewById would return null and
        // updateUiSheet would throw.
        initUi();
    }

    /** Redraws every row from MKV; the value rows of a mode that is off are drawn grey. */
    public void updateUiSheet() {
        // Any nonzero value counts as on, so these checks agree with the 0/1 writes of the toggle
        // handlers.
        boolean captureTimer = MKV.getInt("capture_mode") != 0;
        boolean recordingTimer = MKV.getInt("recording_mode") != 0;
        ib_CaptureTimer.setImageResource(captureTimer ? com.example.mybasemodule.R.drawable.ic_item_ischeck : com.example.mybasemodule.R.drawable.ic_item_uncheck);
        ib_RecordingTimer.setImageResource(recordingTimer ? com.example.mybasemodule.R.drawable.ic_item_ischeck : com.example.mybasemodule.R.drawable.ic_item_uncheck);
        // These defaults match the def passed to showPicker for the same key, so a fresh install
        // shows the value the wheel opens on, for example 5s for the capture interval.
        tv_CaptureInterval.setText(MKV.getInt("capture_Interval", 5) + "s");
        tv_CaptureCnt.setText(String.valueOf(MKV.getInt("capture_cnt", 1)));
        tv_RecordingDelay.setText(MKV.getInt("recording_delay", 3) + "s");
        tv_RecordingTime.setText(MKV.getInt("recording_time", 60) + "s");
        // Only 0 shows MP4; any other stored value shows UIR, which agrees with the toggle at the
        // bottom.
        tv_RecordingType.setText(MKV.getInt("recording_type") == 0 ? "MP4" : "UIR");
        // Only the four timer value rows grey out. The recording type row keeps its colour in
        // every mode.
        setRowColor(R.id.bt_CaptureInterval, tv_CaptureInterval, captureTimer);
        setRowColor(R.id.bt_CaptureCnt, tv_CaptureCnt, captureTimer);
        setRowColor(R.id.bt_RecordingDelay, tv_RecordingDelay, recordingTimer);
        setRowColor(R.id.bt_RecordingTime, tv_RecordingTime, recordingTimer);
    }

    private void setRowColor(int buttonId, TextView value, boolean enabled) {
        int color = getColor(enabled ? com.example.mybasemodule.R.color.base_text_white : com.example.mybasemodule.R.color.text_gray);
        ((Button) findViewById(buttonId)).setTextColor(color);
        value.setTextColor(color);
    }

    /** A wheel of min..max (unit after each value) on the stored value; Confirm stores the pick. */
    private void showPicker(String key, int def, int min, int max, String unit) {
        // One item per whole number, keyed by that number. For example min 1, max 60 and unit "s"
        // give the 60 items 1s to 60s.
        List<GoodsCategoryBean> mData = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            mData.add(new GoodsCategoryBean(i, i + unit));
        }
        // The wheel starts on the stored value, or on def when the key was never written; an unset
        // capture_cnt opens on 1.
        popup = new Popup_WheelPicker(this, mData, MKV.getInt(key, def));
        popup.registerCallback(new Popup_WheelPicker.Callback() {
            @Override
            public void onCallback(Popup_WheelPicker.TypeOfCallback typeOfCallback) {
                if (typeOfCallback == Popup_WheelPicker.TypeOfCallback.Confirm) {
                    // getKey is the chosen item's key, which is the plain number without the unit.
                    MKV.putInt(key, popup.getKey());
                    updateUiSheet();
                }
            }
        });
        popup.show(getWindow().getDecorView());
    }

    public void CaptureMode_CaptureTimer(View v) {
        // Flips 0 to 1, and any other value to 0.
        MKV.putInt("capture_mode", MKV.getInt("capture_mode") == 0 ? 1 : 0);
        updateUiSheet();
    }

    public void CaptureMode_CaptureInterval(View v) {
        // A value row does nothing while its timer is off, matching the grey colour set in
        // updateUiSheet.
        if (MKV.getInt("capture_mode") == 0) return;
        showPicker("capture_Interval", 5, 1, 60, "s");
    }

    public void CaptureMode_CaptureCnt(View v) {
        if (MKV.getInt("capture_mode") == 0) return;
        showPicker("capture_cnt", 1, 1, 100, "");
    }

    public void CaptureMode_RecordingTimer(View v) {
        MKV.putInt("recording_mode", MKV.getInt("recording_mode") == 0 ? 1 : 0);
        // Reads back the value just written, so after each toggle recording_delay_enable equals
        // recording_mode: 1 when on, 0 when off.
        MKV.putInt("recording_delay_enable", MKV.getInt("recording_mode"));
        updateUiSheet();
    }

    public void CaptureMode_RecordingDelay(View v) {
        if (MKV.getInt("recording_mode") == 0) return;
        showPicker("recording_delay", 3, 1, 60, "s");
    }

    public void CaptureMode_RecordingTime(View v) {
        if (MKV.getInt("recording_mode") == 0) return;
        // The recording length goes up to 600 s, so this wheel holds 600 items.
        showPicker("recording_time", 60, 1, 600, "s");
    }

    public void CaptureMode_RecordingType(View v) {
        // Toggles between MP4 (0) and UIR (1). Unlike the value rows, this row has no timer gate.
        MKV.putInt("recording_type", MKV.getInt("recording_type") == 0 ? 1 : 0);
        updateUiSheet();
    }
}
