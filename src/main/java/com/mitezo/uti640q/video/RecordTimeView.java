package com.mitezo.uti640q.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mitezo.common.widget.BaseWidget;

/**
 * Recording timer shown over the live view while a video is recorded.
 */
public class RecordTimeView extends BaseWidget {
    private TextView txt_time;

    public RecordTimeView(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        txt_time = new TextView(mContext);
        txt_time.setGravity(Gravity.CENTER);
        txt_time.setTextColor(Color.WHITE);
        txt_time.setBackgroundColor(0x80FF0000);
        txt_time.setPadding(20, 5, 20, 5);
        return txt_time;
    }

    @Override
    protected void updateTheme() {

    }

    public void setTxt_time(String time) {
        txt_time.setText(time);
    }
}
