/*
 * The title bar at the top of the module's screens: a back button, the title and up to two action
 * buttons on the right. r_Mode is how many right buttons a screen uses (0, 1 or 2); a screen that
 * uses them sets r_Mode and calls initUi again.
 */
package com.example.mybasemodule.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mybasemodule.R;

public class TitleBarView extends LinearLayout {
    public ImageButton backBt;
    public ImageButton ib_rightBt_1;
    public ImageButton ib_rightBt_2;
    public int r_Mode = 0;
    TextView tv_titleBar_title;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar_layout, this, true);
        backBt = findViewById(R.id.backBt);
        ib_rightBt_1 = findViewById(R.id.ib_rightBt_1);
        ib_rightBt_2 = findViewById(R.id.ib_rightBt_2);
        tv_titleBar_title = findViewById(R.id.tv_titleBar_title);
        initUi(context);
    }

    /** Shows as many right buttons as r_Mode says. */
    public void initUi(Context context) {
        ib_rightBt_1.setVisibility(r_Mode >= 1 ? View.VISIBLE : View.INVISIBLE);
        ib_rightBt_2.setVisibility(r_Mode >= 2 ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitleText(String title) {
        tv_titleBar_title.setText(title);
    }
}
