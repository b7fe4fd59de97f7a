/*
 * Turns raw touches into left/right page-turn events for a full-area layout. Each press resets the
 * state, and each move compares the distance from the press point with a fixed threshold. A mostly
 * horizontal drag past that threshold fires onPrePage (finger moved right) or onNextPage (finger
 * moved left), at most once per press. Down, move and up positions are also forwarded as integers.
 */
package com.mitezo.uti260v.home;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;

/**
 *@Desc:触摸面板，左右滑动时通知切换页面
 */
public class TouchBoard extends RelativeLayout{

    /** 当前的x y点 */
    private float cur_x,cur_y;
    /** 按压点的x y点，以此算移动距离 */
    private float downX,downY;

    /**
     * 相差
     */
    private float detaX,detaY;

    /**
     * 页长
     */
    private int pageLength = DeviceUtil.dip2px(getContext(),25);

    /** 本次按下后是否已触发过翻页 */
    private boolean isPageEnd;

    public interface TouchListener{
        /** 按下 **/
        void onTouchDown(int x, int y);
        /** 移动 **/
        void onTouchMove(int x, int y);
        /** 弹起 **/
        void onTouchUp(int x, int y);
        void onNextPage();
        void onPrePage();
    }



    private TouchListener touchListener;
    public void setTouchListener(TouchListener listener){
        this.touchListener = listener;
    }
    public TouchBoard(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        float x =  event.getX();
        float y = event.getY();
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                isPageEnd = false;
                downX = x;
                downY = y;

                cur_x = x;
                cur_y = y;
                if(touchListener != null) touchListener.onTouchDown((int)x,(int)y);
                break;
            case MotionEvent.ACTION_MOVE:
                cur_x = x;
                cur_y = y;
                detaX = x-downX;
                detaY = y-downY;
                if(touchListener != null) {
                    touchListener.onTouchMove((int)x,(int)y);
                    // Example with pageLength 50: dx = -60, dy = 20 passes (60 > 50 and 60 > 20)
                    // and, not being above 50, reaches the second branch, so onNextPage fires; dx
                    // = 40 or dx = -60 with dy = 80 fires nothing.
                    if(!isPageEnd && Math.abs(detaX)>pageLength && Math.abs(detaX)> Math.abs(detaY)){
                        if(detaX>pageLength){
                            touchListener.onPrePage();
                        }else if(detaX<pageLength){
                            touchListener.onNextPage();
                        }
                        isPageEnd = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                cur_x = x;
                cur_y = y;
                if(touchListener != null) touchListener.onTouchUp((int)x,(int)y);
                break;
        }
        invalidate();
        // Returning true consumes ACTION_DOWN, which is what makes the later MOVE and UP events of
        // the gesture arrive here.
        return true;
    }

}
