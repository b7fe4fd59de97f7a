package com.mitezo.uti384h.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mitezo.common.widget.BaseWidget;

/**
 * Recording timer laid over the live screen while a video records: one line of text with the
 * elapsed time, set through setTxt_time.
 */
public class RecordTimeView extends BaseWidget {
    private TextView txt_time;

    public RecordTimeView(Context mContext) {
        super(mContext);
    }

    @Override
    protected View initView() {
        txt_time = new TextView(mContext);
        txt_time.setTextColor(Color.RED);
        txt_time.setTextSize(16);
        txt_time.setGravity(Gravity.CENTER);
        return txt_time;
    }

    public void setTxt_time(String time) {
        txt_time.setText(time);
    }

    @Override
    protected void updateTheme() {

    }
}
