/*
 * Keeps a video button's state as one of two status values and shows it as the button's
 * background: the stop image while recording, the start image for any other value. setStatus is
 * the only way to change the state, and it redraws at once; initView supplies a plain empty View.
 */
package com.mitezo.uti260e.home;

import android.content.Context;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260e.R;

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

    public void setStatus(int status) {
        curBtnStatus = status;
        if (curBtnStatus == BtnStatus_video_ing) {
            root.setBackground(mContext.getDrawable(R.drawable._com_ic_btn_video_stop));
        } else {
            root.setBackground(mContext.getDrawable(R.drawable._com_ic_btn_video_start));
        }
    }

    public int getStatus(){
        return curBtnStatus;
    }

    @Override
    protected View initView() {
        View content = new View(mContext);
        return content;
    }
}
