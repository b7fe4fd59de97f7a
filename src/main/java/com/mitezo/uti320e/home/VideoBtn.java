/*
 * A bare View used as the record button, whose background shows the state: BtnStatus_video_ing
 * shows the stop drawable, and any other value shows the start drawable.
 */
package com.mitezo.uti320e.home;

import android.content.Context;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti320e.R;

public class VideoBtn extends BaseWidget {

    public static final int BtnStatus_video_ing = 1;
    public static final int BtnStatus_video_stop = 0;
    private int curBtnStatus = BtnStatus_video_stop;

    public VideoBtn(Context context) {
        super(context);
    }

    @Override
    protected void updateTheme() {

    }

    @Override
    protected View initView() {
        View v = new View(mContext);

        return v;
    }

    /**
     * The value is stored as given, so getStatus returns it even when it is neither constant.
     */
    public void setStatus(int status) {
        curBtnStatus = status;
        if (curBtnStatus == BtnStatus_video_ing) {
            root.setBackground(mContext.getDrawable(R.drawable._com_ic_btn_video_stop));
        } else {
            root.setBackground(mContext.getDrawable(R.drawable._com_ic_btn_video_start));
        }
    }

    public int getStatus() {
        return curBtnStatus;
    }
}
