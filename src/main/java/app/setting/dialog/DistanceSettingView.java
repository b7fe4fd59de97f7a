/*
 * Builds the one-field screen for editing the measuring distance. createView lays out the title
 * bar and a decimal input row prefilled from the config, and the constructor then sets the
 * localized titles and the full value. applyValue parses the field back into the config's
 * distance.
 */
package app.setting.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import app.res.text.TextKey;
import app.ui2.BaseView;
import app.ui2.TitleBar;
import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.MyApp;

import app.util.AppUtils;

public class DistanceSettingView extends BaseView
{
    public LinearLayout container;
    public LinearLayout header;
    public TitleBar titleBar;
    public SettingItemView valueInput;

    public DistanceSettingView(Context context) {
        super(context);
        // Needs titleBar and valueInput already built by createView; these localized texts replace
        // the literal titles set there.
        this.titleBar.titleView.setText(AppUtils.getMenuText(1, TextKey.set_sendDistant));
        this.valueInput.titleText.setText(AppUtils.getMenuText(1, TextKey.set_sendDistant_title));
        final SettingItemView settings = this.valueInput;
        final StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(MyApp.instance.getConfig().distance);
        // Overwrites the whole-number text createView wrote with the float's own text, so a
        // distance of 1.5 ends up showing "1.5" rather than "1".
        settings.setValueText(sb.toString());
    }

    @Override
    public View createView() {
        final View contentView = LayoutInflater.from(this.context).inflate(R.layout.com_layout_acty, null);
        this.container = (LinearLayout)contentView.findViewById(R.id.lay_container);
        this.header = (LinearLayout)contentView.findViewById(R.id.header);
        // Each row is full width and 50 dp tall.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, DeviceUtil.dip2px(this.context, 50.0f));
        (this.valueInput = new SettingItemView(this.context)).titleText.setText("\u6d4b\u6e29\u8ddd\u79bb(\u7c73)");
        final float distance = MyApp.instance.getConfig().distance;
        final SettingItemView valueInput = this.valueInput;
        final StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(Double.valueOf(distance).intValue());
        valueInput.setValueText(sb.toString());
        // 8194 is TYPE_CLASS_NUMBER with TYPE_NUMBER_FLAG_DECIMAL: digits and a decimal point,
        // with no minus sign.
        this.valueInput.editValue.setInputType(8194);
        this.valueInput.setLeftIconVisible(false);
        this.valueInput.setEditVisible(true);
        this.container.addView(this.valueInput.view, layoutParams);
        this.titleBar = new TitleBar(this.context);
        this.header.addView(this.titleBar.view, -1, -1);
        this.titleBar.titleView.setText("\u6d4b\u6e29\u8ddd\u79bb");
        this.titleBar.backButton.setOnClickListener(new DistanceCancelListener(this));
        this.titleBar.rightButton.setVisibility(View.GONE);
        return contentView;
    }

    public boolean applyValue() {
        try {
            // An empty or unparsable field throws here and yields false, leaving the config
            // untouched. No range is checked, so "2.5" is stored as 2.5f.
            final double doubleValue = Double.valueOf(this.valueInput.getEditText());
            MyApp.instance.getConfig().distance = (float)doubleValue;
            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public interface OnDistanceChangedListener
    {
        void onSelected(float value);
    }
}
