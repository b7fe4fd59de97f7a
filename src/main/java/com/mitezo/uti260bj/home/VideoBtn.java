/*
 * A two-state button widget whose background shows recording status: setStatus stores the given
 * code and picks the stop or start drawable for the base widget's root, and getStatus returns the
 * stored code. Its view is a plain View from initView.
 */
package com.mitezo.uti260bj.home;

import android.content.Context;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260bj.R;

public class VideoBtn extends BaseWidget {


    public static final int BtnStatus_video_stop = 0;
    public static final int BtnStatus_video_ing = 1;
    /**
     * Starts as stopped, but no background is set until setStatus is first called.
     */
    private int curBtnStatus = BtnStatus_video_stop;
    public VideoBtn(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        return new View(mContext);
    }

    /**
     * The recording code shows the stop icon; any other value, including unknown ones, is stored
     * as given and shows the start icon.
     */
    public void setStatus(int status){
       this.curBtnStatus = status;
        switch (curBtnStatus){
            case BtnStatus_video_ing:
                root.setBackground(mContext.getDrawable(R.drawable._com_ic_btn_video_stop));
                break;
            default:
                root.setBackground(mContext.getDrawable(R.drawable._com_ic_btn_video_start));
        }
    }
    public int getStatus(){
        return curBtnStatus;
    }

    @Override
    protected void updateTheme() {

    }
}
