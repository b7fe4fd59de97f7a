/*
 * Button widget whose background switches between a start icon and a stop icon to show whether
 * video recording is in progress, with the current state kept in an int.
 */
package com.mitezo.uti165bj.home;

import android.content.Context;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti165bj.R;

public class VideoBtn extends BaseWidget {
    /**
     * Holds the last value passed to setStatus, starting at the stop constant.
     */
    private int curBtnStatus = BtnStatus_video_stop;

    public VideoBtn(Context mContext) {
        super(mContext);
    }

    @Override
    protected View initView() {
        return new View(mContext);
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * Any value other than BtnStatus_video_ing, including unknown codes, shows the start icon; the
     * raw value is still stored and returned by getStatus.
     */
    public void setStatus(int status) {
        this.curBtnStatus = status;
        switch (status){
            default:
                this.root.setBackground(mContext.getDrawable(R.drawable._com_ic_btn_video_start));
                break;
            case BtnStatus_video_ing:
                this.root.setBackground(mContext.getDrawable(R.drawable._com_ic_btn_video_stop));
                break;
        }
    }

    public int getStatus() {
        return curBtnStatus;
    }


    public static final int BtnStatus_video_stop =0;
    public static final int BtnStatus_video_ing =1;
}
