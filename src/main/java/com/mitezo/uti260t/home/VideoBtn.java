/*
 * A two-state video button: setStatus stores the given value and sets the stop drawable as
 * background for BtnStatus_video_ing, or the start drawable for any other value.
 */
package com.mitezo.uti260t.home;

import android.content.Context;
import android.view.View;

import com.mitezo.common.R;
import com.mitezo.common.widget.BaseWidget;

public class VideoBtn extends BaseWidget {

    public static final int BtnStatus_video_ing=1;
    public static final int BtnStatus_video_stop=0;

    public VideoBtn(Context context) {

        super(context);
    }

    @Override
    protected View initView() {
        return new View(mContext);
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * Stored exactly as passed, so getStatus returns values other than 0 and 1 unchanged.
     */
    private int curBtnStatus=BtnStatus_video_stop;

    public void setStatus(int btnStatus_video) {
        curBtnStatus=btnStatus_video;
        if (curBtnStatus==BtnStatus_video_ing){
            root.setBackground(mContext.getDrawable(R.drawable._com_ic_btn_video_stop));
        }else {
            root.setBackground(mContext.getDrawable(R.drawable._com_ic_btn_video_start));

        }
    }
    public int getStatus( ) {
        return curBtnStatus;
    }
}
