/*
 * A RelativeLayout that consumes every touch event and reports it to an optional TouchListener. It
 * reports down, move and up positions as integer coordinates and fires at most one page turn per
 * gesture. On ACTION_DOWN it stores the press point and clears isPageEnd. On each ACTION_MOVE it
 * measures the offset from that point. The first time the horizontal offset passes pageLength and
 * outweighs the vertical one, it fires onPrePage for a rightward drag or onNextPage for a leftward
 * one, then sets isPageEnd until the next down. With no listener set, events are still consumed
 * but nothing is reported and page detection is skipped.
 */
package com.mitezo.uti384g.home;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;

public class TouchBoard extends RelativeLayout {

    public TouchBoard(Context context) {
        super(context);
    }

    private TouchListener touchListener;

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Field initializers run after super(context), so getContext() is already available here;
     * where one dp is 3 px, this gives 75 px.
     */
    private int pageLength = DeviceUtil.dip2px(getContext(), 25);
    private float downX = 0;
    private float downY = 0;

    private float detaX = 0;
    private float detaY = 0;
    private float cur_x = 0;
    private float cur_y = 0;
    private boolean isPageEnd = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // These locals shadow the cur_x and cur_y fields, which are written through this.
        float cur_x = event.getX();
        float cur_y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPageEnd = false;
                //记录按下的坐标
                downX = cur_x;
                downY = cur_y;
                this.cur_x = cur_x;
                this.cur_y = cur_y;

                if (touchListener != null) {
                    touchListener.onTouchDown((int) cur_x, (int) cur_y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                this.cur_x = cur_x;
                this.cur_y = cur_y;
                detaX = cur_x - downX;
                detaY = cur_y - downY;

                if (touchListener != null) {
                    touchListener.onTouchMove((int) cur_x, (int) cur_y);

                    // a mostly horizontal swipe longer than pageLength turns the page once per gesture
                    if (!isPageEnd) {
                        // With pageLength 75 px and a press at (100, 200): a move to (190, 220)
                        // gives detaX 90 and detaY 20, so onPrePage fires; a move to (10, 220)
                        // gives detaX -90, so onNextPage fires.
                        if (Math.abs(detaX) > pageLength && Math.abs(detaX) > Math.abs(detaY)) {
                            if (detaX > pageLength) {
                                touchListener.onPrePage();
                            } else if (detaX < pageLength) {
                                touchListener.onNextPage();
                            }

                            isPageEnd = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                this.cur_x = cur_x;
                this.cur_y = cur_y;
                if (touchListener != null) {
                    touchListener.onTouchUp((int) cur_x, (int) cur_y);
                }
                break;
        }
        invalidate();
        // Returning true claims the whole gesture, so later MOVE and UP events keep arriving here.
        return true;

    }

    /**
     * Coordinates are in this view's own space, cast from float by truncation.
     */
    public interface TouchListener {
        void onTouchDown(int x, int y);

        void onTouchMove(int x, int y);

        void onTouchUp(int x, int y);

        void onPrePage();

        void onNextPage();

    }

}
