/*
 * A settings row widget that inflates _app_setting_item and keeps references to its title, value
 * text, editable field, switch, left icon and right arrow. Callers choose which value widget is
 * visible. showInut and showText first call hideSomeAll, so after either call at most one value
 * widget is visible and the left icon is INVISIBLE. setTxt_value writes the same string into both
 * the value text and the edit field, so the shown value survives a switch between those two modes.
 */
package com.mitezo.thermal_link.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.thermal_link.R;

/**
 * 设置项
 */
public class SettingItem extends BaseWidget {
    private TextView txt_title;
    private TextView txt_value;
    private EditText etx_value;

    private Switch swt;

    private ImageView img;
    private ImageView img_right;

    public SettingItem(Context context) {
        super(context);
    }

    public String getInput() {
        return etx_value.getText().toString();
    }

    /**
     * Swaps between the value text and the switch only; the edit field and the left icon keep
     * their current visibility.
     */
    public void showSwitch(boolean show) {
        if (show) {
            txt_value.setVisibility(View.GONE);
            swt.setVisibility(View.VISIBLE);
        } else {
            txt_value.setVisibility(View.VISIBLE);
            swt.setVisibility(View.GONE);
        }
    }

    public void showIcon(boolean show) {
        if (show) {
            img.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the title stays at the same
            // horizontal position whether or not the icon shows.
            img.setVisibility(View.INVISIBLE);
        }
    }

    public void showInut(boolean show) {
        // Clearing everything first means showInut(false) leaves no value widget visible and the
        // left icon hidden.
        hideSomeAll();
        if (show) {
            etx_value.setVisibility(View.VISIBLE);
        } else {
            etx_value.setVisibility(View.GONE);
        }
    }

    public void showText(boolean show) {
        hideSomeAll();
        if (show) {
            txt_value.setVisibility(View.VISIBLE);
        } else {
            txt_value.setVisibility(View.GONE);
        }
    }

    public void setInputStyle(int inputtype) {
        etx_value.setInputType(inputtype);
    }

    public void hideSomeAll() {
        txt_value.setVisibility(View.GONE);
        etx_value.setVisibility(View.GONE);
        swt.setVisibility(View.GONE);

        // The icon goes INVISIBLE, not GONE, so its space is kept when the value widgets are
        // cleared.
        img.setVisibility(View.INVISIBLE);
    }

    @Override
    protected View initView() {
        // Inflated with a null parent, so layout params from the XML root are not applied; the
        // caller supplies them when adding the root (SettingActy uses full width by 50dp).
        View rootView = LayoutInflater.from(mContext).inflate(R.layout._app_setting_item, null);
        txt_title = rootView.findViewById(R.id.txt_title);
        txt_value = rootView.findViewById(R.id.txt_value);
        etx_value = rootView.findViewById(R.id.etx_value);
        img = rootView.findViewById(R.id.img);
        img_right = rootView.findViewById(R.id.img_right);
        swt = rootView.findViewById(R.id.swt);
        // A movement method lets a long value scroll inside the TextView; it also makes that
        // TextView clickable.
        txt_value.setMovementMethod(ScrollingMovementMethod.getInstance());
        return rootView;
    }

    public void setTxt_title(String title) {
        txt_title.setText(title);
    }

    public void setTxt_value(String value) {
        txt_value.setText(value);
        etx_value.setText(value);
    }

    public void setImg(Drawable left, Drawable right) {
        // A left null collapses the left icon with GONE, while a right null makes the arrow
        // INVISIBLE and keeps its space at the row's end.
        img.setBackground(left);
        img_right.setBackground(right);

        if (left == null) {
            img.setVisibility(View.GONE);
        }

        if (right == null) {
            img_right.setVisibility(View.INVISIBLE);
        }

    }

    public void setBigger() {
        //如果需要某个地方更大些的
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
    }

    public void setOnclick(View.OnClickListener listener) {
        root.setOnClickListener(listener);
        // Because the value TextView is clickable after initView sets its movement method, it
        // would take taps meant for the row; giving it the same listener keeps the whole row
        // responsive.
        txt_value.setOnClickListener(listener);
    }

    public void setCheckAble(boolean checkAble) {
        if (checkAble) {
            swt.setClickable(true);
        } else {
            swt.setClickable(false);
        }
    }

    /**
     * Switch.setChecked calls any listener set through setOnCheck when the state actually changes,
     * even if setCheckAble(false) was used.
     */
    public void setCheckStatus(boolean status) {
        swt.setChecked(status);
    }

    public boolean getCheckStatus() {
        return swt.isChecked();
    }

    public void setOnCheck(CompoundButton.OnCheckedChangeListener listener) {
        swt.setOnCheckedChangeListener(listener);
    }

    @Override
    protected void updateTheme() {

    }
}
