/*
 * A two-state record/stop button: setStatus stores the state and swaps the root background between
 * the stop and start drawables, and getStatus returns the stored state.
 */
package com.mitezo.uti320v.home;

import android.content.Context;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti320v.R;

public class VideoBtn extends BaseWidget {

    public static final int BtnStatus_video_stop = 0;
    public static final int BtnStatus_video_ing = 1;
    private int curBtnStatus = BtnStatus_video_stop;

    public VideoBtn(Context context) {
        super(context);
    }

    @Override
    protected void updateTheme() {

    }

    @Override
    protected View initView() {
        return new View(mContext);
    }

    /**
     * Any value other than BtnStatus_video_ing shows the start image, but the value is still
     * stored as given.
     */
    public void setStatus(int status) {
        curBtnStatus = status;

        if (status == BtnStatus_video_ing) {
            root.setBackground(mContext.getDrawable(R.drawable._com_ic_btn_video_stop));
        } else {
            root.setBackground(mContext.getDrawable(R.drawable._com_ic_btn_video_start));
        }

    }

    public int getStatus() {
        return curBtnStatus;
    }
}
