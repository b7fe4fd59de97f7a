/*
 * Edits a rate preset with three pickers: a fixed label column, a kind column and a value column.
 * createView inflates them and the constructor fills them from the given rate. After that,
 * KindSelectedListener and ValueSelectedListener write each choice into that same rate object and
 * report it to listener.
 */
package app.setting.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import app.res.text.TextKey;
import app.thermal.Preset;
import app.ui2.BaseView;
import app.ui2.TitleBar;
import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.setting.RateValuePicker;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class RateSettingView extends BaseView
{
    public LinearLayout container;
    public LinearLayout header;
    public RateValuePicker kindPicker;
    public RateValuePicker labelPicker;
    public RateValuePicker.OnSelectedListener listener;
    public Preset rate;
    public TitleBar titleBar;
    public RateValuePicker valuePicker;

    public RateSettingView(Context context, Preset rate) {
        super(context);
        this.rate = rate;
        // With a null rate the pickers get no data, but the listeners below are still attached;
        // they ignore selections while rate stays null.
        if (this.rate != null) {
            try {
                final List<Preset> list = new ArrayList<Preset>();
                final Preset item = new Preset();
                // The label column holds one entry, so it only shows the localized title.
                item.presetMode = 2;
                item.presetLabel = AppUtils.getMenuText(1, TextKey.set_sendRate_title);
                item.presetValue = -1.0;
                list.add(item);
                this.labelPicker.setData(list);
                final List<Preset> data = new ArrayList<Preset>();
                // The Custom kind carries Preset.presetCount as its id, which is the id
                // KindSelectedListener and buildOptionsFor test for to offer the 0.01 to 1.00
                // steps. The other kind yields a single value.
                data.add(new Preset(Preset.presetCount, "Custom(\u81ea\u5b9a\u4e49)", Preset.defaultMin));
                data.add(new Preset(1, "Black(\u9ed1\u4f53)", Preset.defaultMax));
                this.kindPicker.setData(data);
                this.kindPicker.setSelectedItem(this.rate.copy(), false);
                this.valuePicker.setData(this.buildOptionsFor(this.rate.copy()));
                this.valuePicker.setSelectedItem(new Preset(this.rate.presetId, this.rate.presetLabel, this.rate.presetValue), false);
            }
            catch (Exception ex) {
                // A failure here is only logged, leaving the pickers partly filled.
                ex.printStackTrace();
            }
        }
        // Listeners are attached only after the initial data and selections, so that setup cannot
        // report to them.
        this.valuePicker.setOnSelectedListener(new ValueSelectedListener(this));
        this.kindPicker.setOnSelectedListener(new KindSelectedListener(this));
        // Replaces the literal title set in createView.
        this.titleBar.titleView.setText(AppUtils.getMenuText(1, TextKey.set_sendRate_title));
    }

    public final List<Preset> buildOptionsFor(final Preset preset) {
        List<Preset> list;
        // Example: a presetId equal to Preset.presetCount gives the 100 steps, while presetId 1
        // with value 0.95 gives one option labelled "0.95" with id -1.
        if (preset.presetId == Preset.presetCount) {
            list = this.buildStepOptions();
        }
        else {
            list = new ArrayList<Preset>();
            list.add(new Preset(-1, "" + preset.presetValue, preset.presetValue));
        }
        return list;
    }

    // Values 0.01 to 1.00 in steps of 0.01
    public final List<Preset> buildStepOptions() {
        final List<Preset> list = new ArrayList<Preset>();
        double n = 0.0;
        int i = 0;
        while (i < 100) {
            final Preset item = new Preset();
            item.presetId = i;
            // Rounding each step to two decimals stops float drift from piling up across the 100
            // additions. Each id 0..99 therefore maps to the double nearest (id + 1) / 100; for
            // example, id 49 gives 0.5 labelled "0.5" and id 99 gives 1.0.
            n = Math.round((n + 0.01) * 100.0) / 100.0;
            item.presetValue = n;
            item.presetLabel = new StringBuilder("").append(item.presetValue).toString();
            ++i;
            list.add(item);
        }
        return list;
    }

    @Override
    public View createView() {
        final View contentView = LayoutInflater.from(this.context).inflate(R.layout.com_layout_acty, null);
        this.container = (LinearLayout)contentView.findViewById(R.id.lay_container);
        this.header = (LinearLayout)contentView.findViewById(R.id.header);
        // The picker panel is full width and 200 dp tall.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, DeviceUtil.dip2px(this.context, 200.0f));
        View view = LayoutInflater.from(this.context).inflate(R.layout.setting_sentrate_panel, null);
        this.labelPicker = (RateValuePicker)view.findViewById(R.id.ratePicker_label);
        this.kindPicker = (RateValuePicker)view.findViewById(R.id.ratePicker_kind);
        this.valuePicker = (RateValuePicker)view.findViewById(R.id.ratePicker_value);
        this.container.addView(view, layoutParams);
        this.titleBar = new TitleBar(this.context);
        this.header.addView(this.titleBar.view, -1, -1);
        this.titleBar.titleView.setText("\u53d1\u5c04\u7387");
        this.titleBar.backButton.setOnClickListener(new RateCancelListener(this));
        this.titleBar.rightButton.setVisibility(View.GONE);
        return contentView;
    }
}
