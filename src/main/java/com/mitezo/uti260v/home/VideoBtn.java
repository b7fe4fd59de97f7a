/*
 * Provides a video button that stores a record status and swaps its background between the stop
 * and start drawables to match it.
 */
package com.mitezo.uti260v.home;

import android.content.Context;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260v.R;

public class VideoBtn extends BaseWidget {

    public static final int BtnStatus_video_stop = 0;
    public static final int BtnStatus_video_ing = 1;

    public VideoBtn(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        View root = new View(mContext);
        return root;
    }

    /**
     * Every mode other than BtnStatus_video_ing, including unknown values, shows the start
     * drawable, but the raw value is still stored and returned by getStatus.
     */
    public void setStatus(int mode) {
        curBtnStatus = mode;
        if (curBtnStatus == BtnStatus_video_ing) {
            root.setBackground(mContext.getDrawable(R.drawable._com_ic_btn_video_stop));
        } else {
            root.setBackground(mContext.getDrawable(R.drawable._com_ic_btn_video_start));
        }
    }

    private int curBtnStatus = BtnStatus_video_stop;

    public int getStatus() {
        return curBtnStatus;
    }

    @Override
    protected void updateTheme() {

    }
}
