/*
 * Sets one measurement parameter of a picture or the live image on a slider, shown above the
 * parameter button: "ems", "ref", "dis", "hum", "dew", "envTmp", "airTmp" or "airTran". The value
 * is held in ParameterUtils' whole steps (ems and the fractions in hundredths, distance and the
 * temperatures in tenths, reflected temperature and humidity in ones) and written to both the
 * ParameterSetting (dew has no place there) and the ParameterUtils; each change tells the callback.
 * The ParameterUtils starts from the setting's values, so the parameter watermark shows them.
 */
package com.mitezo.device.x640.utils.popup.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mitezo.device.R;
import com.mitezo.device.x640.baen.JSON.ParameterSetting;
import com.mitezo.device.x640.utils.ParameterUtils;

/**
 * Holds one open key at a time, and one slider serves every key. The ParameterSetting and
 * ParameterUtils are the caller's own objects, so each edit here shows up in them at once.
 */
public class ParameterPickerPopup {
    public interface Callback {
        void onCallback();
    }

    private Callback callback;
    private final PopupWindow popupWindow;
    private final Context context;
    View popupView;
    TextView tv_parameter_picker_title, tv_parameter_picker_value;
    SeekBar sb_parameter_picker;
    private final ParameterSetting parameterSetting;
    private final ParameterUtils parameterUtils;
    /**
     * Stays empty until show sets it. The slider listener and the rest of the popup read this
     * field to know which parameter the slider edits.
     */
    private String key = "";
    /**
     * Lowest whole step of the open key; the slider's progress counts from it.
     */
    private int low;

    /**
     * Both objects are kept as they are, not copied.
     */
    public ParameterPickerPopup(Context context, ParameterSetting parameterSetting, ParameterUtils parameterUtils) {
        this.context = context;
        this.parameterSetting = parameterSetting;
        this.parameterUtils = parameterUtils;
        // Copies the setting's values into the utils before any show, so getValue and getValueStr
        // start from the setting. Dew has no setting value, so the utils keeps whatever dew it
        // already held.
        parameterUtils.setEms(parameterSetting.getEms());
        parameterUtils.setRef(parameterSetting.getReflexTemp());
        parameterUtils.setDis(parameterSetting.getDistance());
        parameterUtils.setHum(parameterSetting.getHum());
        parameterUtils.setEnvTmp(parameterSetting.getTempEnv());
        parameterUtils.setAirTmp(parameterSetting.getTempAir());
        parameterUtils.setAirTran(parameterSetting.getAirTrans());

        popupView = LayoutInflater.from(context).inflate(R.layout.popup_parameter_picker_layout, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tv_parameter_picker_title = popupView.findViewById(R.id.tv_parameter_picker_title);
        tv_parameter_picker_value = popupView.findViewById(R.id.tv_parameter_picker_value);
        sb_parameter_picker = popupView.findViewById(R.id.sb_parameter_picker);
        sb_parameter_picker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // show moves the thumb with setProgress, which also calls onProgressChanged but
                // with fromUser false. Without this check, opening the slider would write the
                // clamped slider value back into both stores and fire the callback.
                if (!fromUser) return;
                // The slider's progress counts from zero, so low is added back to get a whole
                // step. For example, envTmp has range -400..800, so progress 650 becomes whole
                // step 250.
                setValue(key, low + progress);
                // Reads the text back from the utils after the write, so it shows the value as
                // stored after the utils' conversion.
                tv_parameter_picker_value.setText(getValueStr(key));
                // Fires only after both the utils and the setting hold the new value.
                if (callback != null) callback.onCallback();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * The same instance given to the constructor, carrying every edit made on the slider.
     */
    public ParameterUtils getParameterUtils() {
        return parameterUtils;
    }

    /**
     * Whole-step range of each key: emissivity 0.01..1, reflected temperature -40..2000,
     * distance 0.1..100 m, humidity and the two fractions 0..100 %, temperatures -40.0..80.0.
     */
    static int[] range(String key) {
        // An unknown key falls to the default and gets 0..100. The slider's max is the span: ems
        // 1..100 gives max 99, and ref -40..2000 gives max 2040.
        switch (key) {
            case "ems":
                return new int[]{1, 100};
            case "ref":
                return new int[]{-40, 2000};
            case "dis":
                return new int[]{1, 1000};
            case "envTmp":
            case "airTmp":
                return new int[]{-400, 800};
            default://hum, dew, airTran
                return new int[]{0, 100};
        }
    }

    /**
     * Turns the utils' current value into a whole step. Here airTran and any unknown key share the
     * default.
     */
    int getValue(String key) {
        ParameterUtils u = parameterUtils;
        switch (key) {
            case "ems":
                return u.ems2Int(u.getEms());
            case "ref":
                return u.ref2Int(u.getRef());
            case "dis":
                return u.dis2Int(u.getDis());
            case "hum":
                return u.hum2Int(u.getHum());
            case "dew":
                return u.dew2Int(u.getDew());
            case "envTmp":
                return u.envTmp2Int(u.getEnvTmp());
            case "airTmp":
                return u.airTmp2Int(u.getAirTmp());
            default:
                return u.airTran2Int(u.getAirTran());
        }
    }

    /**
     * Each case first stores the converted value in the utils, then copies the utils' value into
     * the setting. This way both stores hold the same value. Dew is written only to the utils. A
     * key that matches no case changes nothing.
     */
    void setValue(String key, int value) {
        ParameterUtils u = parameterUtils;
        switch (key) {
            case "ems":
                u.setEms(u.Int2ems(value));
                parameterSetting.setEms(u.getEms());
                break;
            case "ref":
                u.setRef(u.Int2ref(value));
                parameterSetting.setReflexTemp(u.getRef());
                break;
            case "dis":
                u.setDis(u.Int2dis(value));
                parameterSetting.setDistance(u.getDis());
                break;
            case "hum":
                u.setHum(u.Int2hum(value));
                parameterSetting.setHum(u.getHum());
                break;
            case "dew":
                u.setDew(u.Int2dew(value));
                break;
            case "envTmp":
                u.setEnvTmp(u.Int2envTmp(value));
                parameterSetting.setTempEnv(u.getEnvTmp());
                break;
            case "airTmp":
                u.setAirTmp(u.Int2airTmp(value));
                parameterSetting.setTempAir(u.getAirTmp());
                break;
            case "airTran":
                u.setAirTran(u.Int2airTran(value));
                parameterSetting.setAirTrans(u.getAirTran());
                break;
        }
    }

    /**
     * Formatted from the utils. Unknown keys get the airTran text.
     */
    String getValueStr(String key) {
        ParameterUtils u = parameterUtils;
        switch (key) {
            case "ems":
                return u.getEmsStr();
            case "ref":
                return u.getRefStr();
            case "dis":
                return u.getDisStr();
            case "hum":
                return u.getHumStr();
            case "dew":
                return u.getDewStr();
            case "envTmp":
                return u.getEnvTmpStr();
            case "airTmp":
                return u.getAirTmpStr();
            default:
                return u.getAirTranStr();
        }
    }

    /**
     * String resource of the title, with airTran as the default.
     */
    static int titleOf(String key) {
        switch (key) {
            case "ems":
                return R.string.parameter_ems;
            case "ref":
                return R.string.parameter_ref;
            case "dis":
                return R.string.parameter_dis;
            case "hum":
                return R.string.parameter_hum;
            case "dew":
                return R.string.parameter_dew;
            case "envTmp":
                return R.string.parameter_envTmp;
            case "airTmp":
                return R.string.parameter_airTmp;
            default:
                return R.string.parameter_airTran;
        }
    }

    /**
     * Opens (or, when open, switches) the slider of key at its current value.
     */
    public void show(View anchor, String key) {
        // The key and low must be set before setProgress, because the listener and later moves
        // read them.
        this.key = key;
        int[] r = range(key);
        low = r[0];
        // Sets max before progress, because SeekBar clamps progress to the current max. If ref's
        // progress 500 were set while ems's max of 99 still held, the thumb would land at 99.
        sb_parameter_picker.setMax(r[1] - r[0]);
        // A stored value outside the range only puts the thumb at that end. For example, ref 2500
        // is clamped to 2000, giving progress 2040. The stored value itself is not changed, and
        // the text below still shows it.
        int value = Math.max(r[0], Math.min(r[1], getValue(key)));
        sb_parameter_picker.setProgress(value - low);
        tv_parameter_picker_title.setText(context.getString(titleOf(key)));
        tv_parameter_picker_value.setText(getValueStr(key));
        // When already open, only the content changes and the window is not moved.
        if (popupWindow.isShowing()) return;
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        // With BOTTOM gravity the y offset counts up from the window's bottom. Root height minus
        // the anchor's top puts the popup's lower edge on the anchor's top. For example, 1920 −
        // 1700 gives 220.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                anchor.getRootView().getHeight() - loc[1]);
    }

    /**
     * Safe to call when closed.
     */
    public void dismiss() {
        if (popupWindow.isShowing()) popupWindow.dismiss();
    }

    /**
     * Holds a single callback: a later one replaces an earlier one, and null stops the
     * notifications.
     */
    public void registerCallback(Callback callback) {
        this.callback = callback;
    }
}
