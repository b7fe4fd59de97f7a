/*
 * One settings row inflated from setting_com_item: a title, a value text, an edit field, left and
 * right icons and a switch. Callers fill the public views directly and use the helpers to choose
 * which of the value text, edit field and switch is visible. setValueText keeps the value text and
 * edit field holding the same string.
 */
package app.setting.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import app.ui2.BaseView;

import com.mitezo.thermal_link.R;

public class SettingItemView extends BaseView {
    public TextView titleText;
    public TextView valueText;
    public EditText editValue;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public Switch switchView;

    public SettingItemView(Context c) {
        super(c);
    }

    @Override
    public View createView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.setting_com_item, null);
        titleText = view.findViewById(R.id.txt_title);
        valueText = view.findViewById(R.id.txt_value);
        editValue = view.findViewById(R.id.etx_value);
        leftIcon = view.findViewById(R.id.img);
        rightIcon = view.findViewById(R.id.img_right);
        switchView = view.findViewById(R.id.swt);

        return view;
    }

    /**
     * A null left drawable makes the left icon GONE, freeing its space. A null right drawable
     * makes the right icon INVISIBLE, so its space is kept. A non-null drawable does not change
     * visibility.
     */
    public void setIcons(Drawable leftDr, Drawable rightDr) {
        leftIcon.setBackground(leftDr);
        rightIcon.setBackground(rightDr);
        if (leftDr == null) {
            leftIcon.setVisibility(View.GONE);
        }
        if (rightDr == null) {
            rightIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Writes the same string to both the label and the edit field, so either one shows it.
     */
    public void setValueText(String value) {
        valueText.setText(value);
        editValue.setText(value);
    }

    /**
     * Hiding uses INVISIBLE, so the row keeps the icon's space and the title does not shift.
     */
    public void setLeftIconVisible(boolean left) {
        leftIcon.setVisibility(left ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean isSwitchChecked() {
        return switchView.isChecked();
    }

    public String getEditText() {
        return editValue.getText().toString();
    }

    /**
     * Switches between the switch and the value text; the edit field's visibility is left as it
     * is.
     */
    public void setSwitchVisible(boolean visible) {
        if (visible) {
            valueText.setVisibility(View.GONE);
            switchView.setVisibility(View.VISIBLE);
        } else {
            valueText.setVisibility(View.VISIBLE);
            switchView.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves only the title and the right icon as they were; the left icon keeps its space.
     */
    public void hideAll() {
        valueText.setVisibility(View.GONE);
        editValue.setVisibility(View.GONE);
        switchView.setVisibility(View.GONE);
        leftIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * hideAll runs first, so at most the edit field shows. Passing false leaves value, edit and
     * switch all hidden.
     */
    public void setEditVisible(boolean visible) {
        hideAll();
        editValue.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * hideAll runs first, so at most the value text shows.
     */
    public void setValueVisible(boolean visible) {
        hideAll();
        valueText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
