/*
 * Turns raw touches on a relative-layout board into callbacks: each down, move and up is passed to
 * one TouchListener as integer coordinates, and a horizontal drag inside a gesture becomes at most
 * one page-change call. The down position is kept so that move handling can measure the drag from
 * it. A flag is set on the first page change and cleared on the next down, so later moves of the
 * same gesture cannot fire again.
 */
package com.mitezo.uti384h.home;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;

public class TouchBoard extends RelativeLayout {
    private TouchListener touchListener;
    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface TouchListener{
        void onTouchUp(int x, int y);
        void onTouchDown(int x,int y);
        void onTouchMove(int x,int y);
        void onNextPage();
        void onPrePage();
    }

    private float cur_x;
    private float cur_y;
    private float detaX;
    private float detaY;
    /**
     * Gesture origin; each move measures detaX and detaY from here, not from the previous move.
     */
    private float downX;
    private float downY;
    private boolean isPageEnd;
    /**
     * Drag threshold of 25 dp converted to pixels; getContext is usable here because Java runs
     * field initializers after the RelativeLayout constructor has returned.
     */
    private int pageLength = DeviceUtil.dip2px(getContext(),25);

    public TouchBoard(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cleared on every new gesture so the next swipe can change page again.
                isPageEnd = false;
                touchDown(x,y);
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x,y);
                break;
            case MotionEvent.ACTION_UP:
                touchUp(x,y);
                break;
            default:
                break;
        }
        invalidate();
        // Consuming every event, the down included, keeps the move and up events of the gesture
        // coming to this view.
        return true;
    }

    private void touchDown(float x, float y) {
        downX = x;
        downY = y;
        cur_x = x;
        cur_y = y;
        if(null != touchListener)touchListener.onTouchDown((int)x,(int)y);
    }

    private void touchMove(float x, float y) {
        cur_x = x;
        cur_y = y;
        detaX = x - downX;
        detaY = y - downY;

        if(null != touchListener){
            touchListener.onTouchMove((int)x,(int)y);
            // A mostly horizontal swipe longer than pageLength switches the page once per gesture
            if(!isPageEnd && Math.abs(detaX) > pageLength && Math.abs(detaX) > Math.abs(detaY)) {
                // The sign gives the direction. With pageLength at 50 px, detaX = -80 and detaY =
                // 20 pass the test above and fail detaX > 50, so onNextPage is called: dragging
                // left goes forward and dragging right goes back.
                if(detaX > pageLength){
                    touchListener.onPrePage();
                }else if(detaX < pageLength){
                    touchListener.onNextPage();
                }
                isPageEnd = true;
            }
        }
    }

    private void touchUp(float x, float y) {
        cur_x = x;
        cur_y = y;
        if(null != touchListener)touchListener.onTouchUp((int)x,(int)y);
    }
}
