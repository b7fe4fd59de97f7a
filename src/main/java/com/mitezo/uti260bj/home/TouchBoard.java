/*
 * Turns raw touches on a RelativeLayout into callbacks for one TouchListener. Every down, move and
 * up is passed on as integer coordinates. A drag from the down point that is mostly horizontal and
 * longer than 25 dp fires one page-turn callback per gesture: rightward gives onPrePage, leftward
 * gives onNextPage.
 */
package com.mitezo.uti260bj.home;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;

public class TouchBoard extends RelativeLayout {

    /**
     * downX/downY hold the ACTION_DOWN point, and detaX/detaY are measured from it, not from the
     * previous move.
     */
    private float downX,downY,detaX,detaY,cur_x,cur_y;
    private int pageLength = DeviceUtil.dip2px(getContext(), 25);
    /**
     * Set when a page callback fires and cleared on the next ACTION_DOWN, so one drag turns at
     * most one page.
     */
    private boolean isPageEnd;
    public TouchBoard(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPageEnd = false;
                downX = x;
                downY = y;
                cur_x = x;
                cur_y = y;
                if (touchListener != null){
                    touchListener.onTouchDown((int) x, (int) y);
                }

                break;
            case MotionEvent.ACTION_UP:
                cur_x = x;
                cur_y = y;
                if (touchListener != null){
                    touchListener.onTouchUp((int) x, (int) y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                cur_x = x;
                cur_y = y;
                detaX = x - downX;
                detaY = y - downY;
                if (touchListener != null){
                    touchListener.onTouchMove((int) x,(int) y);
                    // With a threshold of 50 px, a drag of dx=-60, dy=20 passes both tests and
                    // calls onNextPage, while dx=-60, dy=70 fails because it is more vertical.
                    if (!isPageEnd && Math.abs(detaX) > pageLength&& Math.abs(detaX) > Math.abs(detaY)) {
                        if (detaX > pageLength) {
                            touchListener.onPrePage();
                        } else if (detaX < pageLength) {
                            touchListener.onNextPage();
                        }
                        isPageEnd = true;
                    }
                }
                break;
        }
        invalidate();
        // Consuming every event, DOWN included, is what lets the later MOVE and UP events of the
        // gesture reach this view.
        return true;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    private TouchListener touchListener;

    public interface TouchListener{
        void onTouchUp(int x, int y);
        void onTouchDown(int x, int y);
        void onTouchMove(int x, int y);
        void onNextPage();
        void onPrePage();
    }
}
