/*
 * A plain view whose background shows the action a tap will take: while the status is recording it
 * shows the stop image, and otherwise the start image. The panel reads the stored status back.
 */
package com.mitezo.uti640q.home;

import android.content.Context;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti640q.R;

public class VideoBtn extends BaseWidget{
    public final static int BtnStatus_video_stop = 0;
    public final static  int BtnStatus_video_ing = 1;
    private int curBtnStatus = BtnStatus_video_stop;
    public VideoBtn(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        View view=new View(mContext);
        return view;
    }

    /**
     * Any value other than BtnStatus_video_ing is stored as given but shows the start image. Until
     * the first call, the view has no background.
     */
    public void setStatus(int status) {
        curBtnStatus = status;
        if (curBtnStatus == BtnStatus_video_ing) {
            root.setBackground(mContext.getDrawable(R.drawable._com_ic_btn_video_stop));
        } else  {
            root.setBackground(mContext.getDrawable(R.drawable._com_ic_btn_video_start));
        }
    }

    public int getStatus() {
        return curBtnStatus;
    }
    @Override
    protected void updateTheme() {

    }
}
