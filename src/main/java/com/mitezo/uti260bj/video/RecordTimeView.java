package com.mitezo.uti260bj.video;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260bj.R;

/**
 * Recording timer shown over the live view while a video is recorded: one text with the elapsed
 * time, set by setTxt_time.
 */
public class RecordTimeView extends BaseWidget {

    private TextView txt_time;

    public RecordTimeView(Context mContext) {
        super(mContext);
    }

    @Override
    protected View initView() {
        txt_time = new TextView(mContext);
        txt_time.setTextColor(mContext.getResources().getColor(R.color.red));
        return txt_time;
    }

    public void setTxt_time(String time) {
        txt_time.setText(time);
    }

    @Override
    protected void updateTheme() {

    }
}
