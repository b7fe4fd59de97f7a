/*
 * RelativeLayout that consumes every touch and reports the down, move and up positions, truncated
 * to int, to one TouchListener. While moving, it also detects a mostly horizontal drag longer than
 * pageLength. It fires a single previous-page or next-page event for each gesture, and isPageEnd
 * is reset on every ACTION_DOWN.
 */
package com.mitezo.uti320e.home;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;

public class TouchBoard extends RelativeLayout {

    private float cur_x;
    private float cur_y;
    private float downX;
    private float downY;

    /**
     * Offsets of the latest point from the ACTION_DOWN point, recomputed on every move.
     */
    private float detaX;
    private float detaY;

    /**
     * 上下两页翻页时的距离
     */
    private int pageLength = DeviceUtil.dip2px(getContext(),25);
    private boolean isPageEnd;//本次触摸已翻页

   /**
    * pageLength is initialised after super(context) returns, so its getContext() call already has
    * the context.
    */
   public TouchBoard(Context context) {
        super(context);

    }

    private TouchListener touchListener;

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Returns true for every event so the view keeps receiving the rest of the gesture. Only DOWN,
     * MOVE and UP do any work, and every event ends with invalidate.
     */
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

                if (touchListener!=null)
                    touchListener.onTouchDown((int)x,(int)y);
                break;
            case MotionEvent.ACTION_MOVE:
                cur_x = x;
                cur_y = y;

                detaX = x - downX;
                detaY = y - downY;
                // Page detection runs only while a listener is set.
                if (touchListener!=null){

                    touchListener.onTouchMove((int)x,(int)y);

                    //-------------上下翻页----------------
                    if (!isPageEnd && Math.abs(detaX)>pageLength && Math.abs(detaX) > Math.abs(detaY)) {
                        // Example with pageLength 75: down at (100,100), move to (200,120) gives
                        // detaX 100 and detaY 20, so onPrePage fires. A move to (0,100) gives
                        // detaX -100; it fails the first test and, being below pageLength, fires
                        // onNextPage.
                        if (detaX > pageLength) {
                            //上翻
                            touchListener.onPrePage();

                        } else if (detaX < pageLength) {
                            //下翻
                            touchListener.onNextPage();
                        }
                        // Blocks further page events until the next ACTION_DOWN, however far the
                        // finger keeps moving.
                        isPageEnd = true;
                    }
                    //-------------上下翻页----------------
                }
                break;
            case MotionEvent.ACTION_UP:
                cur_x = x;
                cur_y = y;
                if (touchListener!=null)
                    touchListener.onTouchUp((int)x,(int)y);


                break;
        }
        invalidate();
        return true;

    }

    public interface TouchListener {
        void onTouchDown(int x, int y);

        void onTouchUp(int x, int y);

        void onTouchMove(int x, int y);

        void onPrePage();

        void onNextPage();
    }

}
