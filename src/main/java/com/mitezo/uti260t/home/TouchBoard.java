/*
 * Turns raw touch events into callbacks. Down, move and up coordinates are forwarded to a
 * TouchListener as ints. A mostly horizontal drag longer than 25 dp also fires one page change per
 * gesture. ACTION_DOWN resets the origin and the page flag that ACTION_MOVE then checks.
 */
package com.mitezo.uti260t.home;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;

public class TouchBoard extends RelativeLayout {
    /**
     * Swipe threshold in pixels; getContext() works here because field initializers run after the
     * super(context) call.
     */
    private int pageLength=DeviceUtil.dip2px(getContext(),25);

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    private TouchListener touchListener;

    public interface TouchListener {
        public void onTouchDown(int x, int y);

        public void onTouchUp(int x, int y);

        public void onTouchMove(int x, int y);

        public void onNextPage();

        public void onPrePage();
    }

    private float downX, downY;
    private float cur_x, cur_y;
    /**
     * Offset of the current point from the down point, recomputed on every move.
     */
    private float detaX, detaY;

    /**
     * Set once a move has triggered a page change and cleared only on the next ACTION_DOWN.
     */
    private boolean isPageEnd;

    public TouchBoard(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isPageEnd=false;
                downX = x;
                downY = y;
                cur_x = x;
                cur_y = y;
                if(touchListener!=null){
                    touchListener.onTouchDown((int) x,(int) y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                cur_x = x;
                cur_y = y;
                detaX = cur_x - downX;
                detaY = cur_y - downY;
                if(touchListener!=null){
                    touchListener.onTouchMove((int) x,(int) y);
                    // one page switch per gesture, only for a mostly horizontal swipe
                    if(!isPageEnd){
                        // Example with a 50 px threshold: a drag to detaX = -60, detaY = 20 passes
                        // both tests and triggers a page change; detaX = 40 fails the length test,
                        // and detaX = 60 with detaY = -70 fails the horizontal test.
                        if (Math.abs(detaX) > pageLength && Math.abs(detaX) > Math.abs(detaY)) {
                            // A rightward drag goes to the previous page. A leftward one reaches
                            // the next branch only when detaX is below minus the threshold.
                            if (detaX > pageLength) {
                                touchListener.onPrePage();
                            } else if (detaX < pageLength) {
                                touchListener.onNextPage();
                            }
                            isPageEnd=true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                cur_x = x;
                cur_y = y;
                if(touchListener!=null){
                    touchListener.onTouchUp((int) x,(int) y);
                }
                break;
        }
        // Returning true claims the gesture, so MOVE and UP events keep arriving after DOWN.
        invalidate();
        return true;
    }
}
