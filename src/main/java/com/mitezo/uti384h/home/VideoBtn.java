/*
 * A button widget with a recording state and a stopped state; setStatus stores the state and swaps
 * the root background to match.
 */
package com.mitezo.uti384h.home;

import android.content.Context;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti384h.R;

/***
 * 视频
 */
public class VideoBtn extends BaseWidget {
        public static final int BtnStatus_video_stop = 0;//停止状态
    public static final int BtnStatus_video_ing = 1;//录制中的状态

    private int curBtnStatus=BtnStatus_video_stop;
     /**
      * Any value other than BtnStatus_video_ing shows the start icon, but the raw value is still
      * stored.
      */
     public void setStatus(int state) {
         curBtnStatus = state;
         if (curBtnStatus == BtnStatus_video_ing) {
             root.setBackground(mContext.getDrawable(R.drawable._com_ic_btn_video_stop));
         } else {
             root.setBackground(mContext.getDrawable(R.drawable._com_ic_btn_video_start));
         }
     }
     public VideoBtn(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        // The returned view has no content of its own; the look comes from the root background set
        // in setStatus.
        return new View(mContext);

    }

    @Override
    protected void updateTheme() {
    }
    public int getStatus(){
        return  curBtnStatus;
    }
}
