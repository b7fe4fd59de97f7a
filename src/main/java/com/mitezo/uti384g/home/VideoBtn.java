/*
 * A plain View used as the record button: it stores a stop or recording status and swaps its
 * background drawable to match. TouchBoardPanel reads this status to block page changes and to
 * answer isRecording.
 */
package com.mitezo.uti384g.home;

import android.content.Context;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti384g.R;

public class VideoBtn extends BaseWidget {

    //停止视频
    public static final int BtnStatus_video_stop=0;
    //开始视频
    public static final int BtnStatus_video_ing=1;

    private int curBtnStatus=BtnStatus_video_stop;

    public VideoBtn(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        return new View(mContext);
    }

    public void setStatus(int status){
        this.curBtnStatus=status;
        // While recording, the stop drawable is shown, so the icon offers the next action. Any
        // value other than BtnStatus_video_ing shows the start drawable.
        if(status==BtnStatus_video_ing){
            root.setBackground(mContext.getDrawable(R.drawable._com_ic_btn_video_stop));
        }else{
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
