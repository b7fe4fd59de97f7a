/*
 * Builds one settings-style row from an inflated layout with a title, a value shown as plain text,
 * an edit box or a switch, and a left and a right icon. initView looks up every child view, so
 * every other method needs it to have run first. The show methods switch which value widget is
 * visible: showInut and showText first clear every value widget through hideSomeAll, while
 * showSwitch flips only the text and the switch. setTxt_value fills the text and the edit box
 * alike, so the row shows the same value in either mode.
 */
package com.mitezo.common.widget;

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

import com.mitezo.common.R;

public class ComKeyValueView extends BaseWidget {

    private TextView txt_title;
    private TextView txt_value;
    private EditText etx_value;
    private ImageView img;
    private ImageView img_right;
    private Switch swt;

    public ComKeyValueView(Context context) {
        super(context);
    }

    /**
     * Reads the edit box whether or not it is visible; after setTxt_value it returns that same
     * string until the user edits it.
     */
    public String getInput() {
        return etx_value.getText().toString();
    }

    /**
     * 如果是switch就显示switch,如果是textview就显示textview
     */
    public void showSwitch(boolean isVisable) {
        // Leaves the edit box and the icon as they are, so calling this after showInut(true) can
        // show the switch and the edit box together.
        if (isVisable) {
            txt_value.setVisibility(View.GONE);
            swt.setVisibility(View.VISIBLE);
        } else {
            txt_value.setVisibility(View.VISIBLE);
            swt.setVisibility(View.GONE);
        }
    }


    public void showIcon(boolean isShow) {
        if (isShow) {
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Because hideSomeAll runs first, passing false leaves no value widget visible, and the left
     * icon is made INVISIBLE either way.
     */
    public void showInut(boolean isShow) {
        hideSomeAll();
        if (isShow) {
            etx_value.setVisibility(View.VISIBLE);
        } else {
            etx_value.setVisibility(View.GONE);
        }
    }

    public void showText(boolean isShow) {
        hideSomeAll();
        if (isShow) {
            txt_value.setVisibility(View.VISIBLE);
        } else {
            txt_value.setVisibility(View.GONE);
        }
    }

    public void setInputStyle(int type) {
        etx_value.setInputType(type);
    }

    /**
     * The icon is made INVISIBLE rather than GONE, so it keeps its space and the title does not
     * shift, while the value widgets collapse.
     */
    public void hideSomeAll() {
        txt_value.setVisibility(View.GONE);
        etx_value.setVisibility(View.GONE);
        swt.setVisibility(View.GONE);
        img.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * 给出View的main文件
     */
    @Override
    protected View initView() {
        // Inflating with a null parent means the layout_ attributes on the layout's root element
        // are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout._com_key_value_view, null);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_value = (TextView) view.findViewById(R.id.txt_value);
        etx_value = (EditText) view.findViewById(R.id.etx_value);
        img = (ImageView) view.findViewById(R.id.img);
        img_right = (ImageView) view.findViewById(R.id.img_right);
        swt = (Switch) view.findViewById(R.id.swt);
        // Lets a value longer than the text view's height scroll inside the row instead of being
        // cut off.
        txt_value.setMovementMethod(ScrollingMovementMethod.getInstance());
        return view;
    }

    public void setTxt_title(String titile) {
        txt_title.setText(titile);
    }

    public void setTxt_value(String str) {
        txt_value.setText(str);
        etx_value.setText(str);

    }

    /**
     * A null left icon is made GONE and a null right icon INVISIBLE, so only the right one keeps
     * its space; a later non-null drawable sets the background but does not make a hidden icon
     * visible again.
     */
    public void setImg(Drawable drawable, Drawable drawable1) {
        img.setBackground(drawable);
        img_right.setBackground(drawable1);
        if (drawable == null) {
            img.setVisibility(View.GONE);
        }
        if (drawable1 == null) {
            img_right.setVisibility(View.INVISIBLE);
        }

    }

    public void setBigger() {
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
    }

    public void setOnclick(View.OnClickListener onClickListener) {
        root.setOnClickListener(onClickListener);
        txt_value.setOnClickListener(onClickListener);
    }

    /**
     * Turning clicks off stops taps from toggling the switch, but setCheckStatus can still change
     * it from code.
     */
    public void setCheckAble(boolean isAble) {
        if (isAble) {
            swt.setClickable(true);
        } else {
            swt.setClickable(false);
        }
    }

    public void setCheckStatus(boolean isCheck) {
        swt.setChecked(isCheck);
    }

    public boolean getCheckStatus() {
        return swt.isChecked();
    }

    public void setOnCheck(CompoundButton.OnCheckedChangeListener onCheck) {
        swt.setOnCheckedChangeListener(onCheck);
    }


}
